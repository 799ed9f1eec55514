package indi.shinado.piping.pipes;

import com.ss.aris.open.pipes.BasePipe;

import java.util.List;

/**
 * Supplies the base pipes a launcher offers.
 */
public interface IPipesLoader {
    List<BasePipe> getPipes();
}
