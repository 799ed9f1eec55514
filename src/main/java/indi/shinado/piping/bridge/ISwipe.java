package indi.shinado.piping.bridge;

/**
 * Which swipes on the display act: "up", "down" and "keyboard".
 */
public interface ISwipe {
    boolean isSwipeEnabled(String swipe);
}
