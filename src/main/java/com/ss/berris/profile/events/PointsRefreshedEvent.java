package com.ss.berris.profile.events;

/** The points as the store shows them; it reaches the subscribers of PointsChangedEvent. */
public class PointsRefreshedEvent extends PointsChangedEvent {
    public PointsRefreshedEvent(int points) {
        super(points);
    }

    public int getPoints() {
        return points;
    }
}
