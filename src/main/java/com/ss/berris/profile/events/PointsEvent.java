package com.ss.berris.profile.events;

/** The points changed after a reward; it reaches the subscribers of the events it extends. */
public class PointsEvent extends PointsRefreshedEvent {
    public PointsEvent(int points) {
        super(points);
    }
}
