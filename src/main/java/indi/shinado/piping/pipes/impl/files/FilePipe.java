/*
 * Opens the file an item names: it builds a FileProvider content URI for the file and sends a view
 * intent with the MIME type guessed from its extension.
 */
package indi.shinado.piping.pipes.impl.files;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.io.File;

/**
 * Files: a pipe's executable is "file://<path>"; running it opens the file in an app that views
 * its type.
 */
public class FilePipe extends BasePipe {

    public FilePipe(int id) {
        super(id);
    }

    @Override
    public void execute(Pipe pipe) {
        PRI pri = PRI.parse(pipe.getExecutable());
        // Also accepts a plain path: when the executable does not parse as a script, it is used as
        // the path itself.
        File file = new File(pri == null ? pipe.getExecutable() : pri.value);
        // The authority is the package name plus ".files", which must match a provider declared
        // for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
