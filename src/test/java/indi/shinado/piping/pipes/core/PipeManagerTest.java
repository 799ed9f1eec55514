package indi.shinado.piping.pipes.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.Apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PipeManagerTest {

    @Test
    public void appScriptResolvesToTheInstalledAppAndLaunchesIt() {
        Activity activity = Apps.activity();
        ComponentName notes = Apps.install(activity, "com.example.notes", "Notes");
        PipeManager manager = Apps.load(activity);

        // The id picks the base pipe and exe picks the item within it, so com.example.notes gives
        // the app installed above, labelled Notes.
        Pipe pipe = manager.getPipeByScript("pipe://id=2/exe=com.example.notes");
        assertEquals("Notes", pipe.getDisplayName());
        // Running the pipe starts the app's launcher activity, which the shadow records for the
        // assertions below.
        pipe.startExecution();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void scriptsOfMissingAppsPipesOrOtherHeadsResolveToNothing() {
        Activity activity = Apps.activity();
        Apps.install(activity, "com.example.notes", "Notes");
        // Pipe 2 is suppressed here, so the installed app cannot resolve through it.
        PipeManager manager = Apps.load(activity, 2);

        assertNull(manager.getBasePipeById(2));
        assertNull(manager.getPipeByScript("pipe://id=2/exe=com.example.notes"));
        assertNull(manager.getPipeByScript("pipe://id=99/exe=x"));
        assertNull(manager.getPipeByScript("http://id=4/exe=x"));
        assertNull(Apps.load(activity).getPipeByScript("pipe://id=2/exe=com.whatsapp"));
    }

    @Test
    public void typedTextFindsItemsByAnyWordOfTheirNameAndCarriesTheInstruction() {
        Activity activity = Apps.activity();
        Apps.install(activity, "com.example.notes", "Sticky Notes");
        Apps.install(activity, "com.example.maps", "Maps");
        PipeManager manager = Apps.load(activity);

        // The first word, NOT, matches the start of the word Notes regardless of case, so only
        // Sticky Notes is found. The words after it become the instruction, with shopping as its
        // first parameter.
        TreeSet<Pipe> found = manager.search("NOT shopping list");
        assertEquals(1, found.size());
        assertEquals("Sticky Notes", found.first().getDisplayName());
        assertEquals("shopping", found.first().getInstruction().params[0]);
        // "otes" lies inside a word rather than at its start, so nothing matches.
        assertTrue(manager.search("otes").isEmpty());
    }
}
