/*
 * Checks the saved searches of pipe 5. An InstantEntity row is saved holding a pipe-4 script with
 * a URL prefix, a name and a type. It must show up after refresh(), and typing its name followed
 * by other words must open that URL with the words appended.
 */
package indi.shinado.piping.pipes.impl.action.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;

import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.core.PipeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstantRunPipeTest {

    @Test
    public void savedSearchAppearsOnRefreshAndSearchesTheWordsTyped() {
        Activity activity = Apps.activity();
        PipeManager manager = Apps.load(activity);
        InstantRunPipe instantRuns = (InstantRunPipe) manager.getBasePipeById(5);
        // Apps.activity() re-initialises the database, so the list starts empty.
        assertTrue(instantRuns.getInstantRunnables().isEmpty());

        String script = ScriptConvertor.getScript(4, "https://www.google.com/search?q=");
        // The row is saved straight to the database, and pipe 5 is checked only after refresh()
        // has read the rows again.
        new InstantEntity(script, "Google", "website").save();
        instantRuns.refresh();

        List<Pipe> runs = new ArrayList<>(instantRuns.getInstantRunnables());
        assertEquals(1, runs.size());
        assertEquals("website", runs.get(0).toInstantRun().type);

        // The first word matches the saved name, and the remaining two are joined with + and
        // appended to the prefix. So "black cats" gives ...?q=black+cats, opened with ACTION_VIEW.
        manager.search("google black cats").first().startExecution();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.google.com/search?q=black+cats", view.getDataString());
    }
}
