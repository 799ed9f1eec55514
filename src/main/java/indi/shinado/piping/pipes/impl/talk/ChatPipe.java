/*
 * Wraps a phone number in a pipe and, when run, opens the system messaging screen for it. ofNumber
 * puts the number in both the name and the executable, and execute reads the executable back into
 * an smsto URI.
 */
package indi.shinado.piping.pipes.impl.talk;

import android.content.Intent;
import android.net.Uri;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Chat with a phone number: opens a text message to it.
 */
public class ChatPipe extends BasePipe {

    public ChatPipe(int id) {
        super(id);
    }

    public Pipe ofNumber(String number) {
        Pipe pipe = getDefaultPipe();
        pipe.setDisplayName(number);
        pipe.setExecutable(number);
        return pipe;
    }

    @Override
    public void execute(Pipe pipe) {
        Uri uri = Uri.parse("smsto:" + pipe.getExecutable());
        // The new-task flag lets the start work even when the pipe's context is not an Activity.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
