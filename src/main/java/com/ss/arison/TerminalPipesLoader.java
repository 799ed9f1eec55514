/*
 * Builds a fresh list of the launcher's base pipes on each call to getPipes. Each pipe gets the
 * number passed to its constructor as its id, except AliasPipe, which uses its own ID constant.
 */
package com.ss.arison;

import com.ss.aris.open.pipes.BasePipe;

import com.ss.arison.plugins.WidgetPipe;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.action.WebPipe;
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe;
import indi.shinado.piping.pipes.impl.apps.ApplicationPipe;
import indi.shinado.piping.pipes.impl.files.FilePipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.talk.ChatPipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base pipes of the terminal launcher, each under its id.
 */
public class TerminalPipesLoader implements IPipesLoader {

    @Override
    public List<BasePipe> getPipes() {
        // The ArrayList copy makes the returned list resizable, so a caller can add or remove
        // pipes. Other code looks pipes up by these numbers: 2 and 3 when picking result colours,
        // 58 in widget scripts, and 104 for the keyboard.
        return new ArrayList<BasePipe>(Arrays.asList(
                new ApplicationPipe(2),
                new ContactPipe(3),
                new WebPipe(4),
                new InstantRunPipe(5),
                new AliasPipe(AliasPipe.ID),
                new FilePipe(22),
                new ChatPipe(47),
                new WidgetPipe(58),
                new KeyboardPipe(104)));
    }
}
