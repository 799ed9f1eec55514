package com.ss.berris.profile.events;

/** The user's points changed. */
public class PointsChangedEvent {
    public final int points;

    public PointsChangedEvent(int points) {
        this.points = points;
    }
}
