package indi.shinado.piping.pipes.impl.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web search: the executable is a search address ending in the query parameter, such as
 * "https://www.google.com/search?q="; the words typed after the name, or the text piped in, are
 * the query.
 */
public class WebPipe extends BasePipe {

    public WebPipe(int id) {
        super(id);
    }

    @Override
    public void execute(Pipe pipe) {
        open(pipe.getExecutable(), TextUtils.join(" ", pipe.getInstruction().params));
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        open(pipe.getExecutable(), input);
    }

    private void open(String address, String query) {
        try {
            Uri uri = Uri.parse(address + URLEncoder.encode(query, "utf-8"));
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
