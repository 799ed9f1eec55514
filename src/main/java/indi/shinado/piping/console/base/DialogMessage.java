package indi.shinado.piping.console.base;

/**
 * A message with a title, shown in the display as a block of its own.
 */
public class DialogMessage {

    public final String title;
    public final String message;

    public DialogMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
