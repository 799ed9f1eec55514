package indi.shinado.piping.bridge;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import java.util.ArrayList;

/**
 * A launcher that keeps instant runs: the pipes that can run at once from their saved entries.
 */
public interface IInstantRun {

    void updateInstantRuns();

    ArrayList<InstantEntity> getInstantRunnable();
}
