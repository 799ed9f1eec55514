/*
 * Checks that a file: executable, run through pipe 22's default pipe, opens the file for viewing.
 * An empty report.pdf is created on external storage, and the started intent must be ACTION_VIEW
 * with the PDF MIME type and a content URI for the file.
 */
package indi.shinado.piping.pipes.impl.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import indi.shinado.piping.pipes.Apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilePipeTest {

    @Test
    public void fileShownThroughTheDefaultPipeOpensInAViewerOfItsType() throws Exception {
        Activity activity = Apps.activity();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
        // createNewFile throws IOException when the parent folder is missing, so the Download
        // folder is created first.
        file.getParentFile().mkdirs();
        file.createNewFile();

        Pipe pipe = new Pipe(Apps.load(activity).getBasePipeById(22).getDefaultPipe());
        pipe.setExecutable(new PRI("file", file.getPath()).toString());
        pipe.startExecution();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected type matches the .pdf extension of a file that has no contents.
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.aris.launcher.sword.files/external/Download/report.pdf", view.getDataString());
    }
}
