/*
 * Covers two ways of keeping pipes. Aliases are held by pipe 18, saved through one manager and
 * found by a later one. The dock is filled through DockManager and checked through the saved
 * ScriptEntity rows and the events posted on the default EventBus. The test instance subscribes to
 * the bus itself, so its two @Subscribe methods collect events into one list in arrival order, but
 * only between register and unregister.
 */
package indi.shinado.piping.pipes.impl.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.core.PipeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliasPipeTest {

    /**
     * Filled by the subscriber methods below, and empty at the start of each test, since JUnit 4
     * creates a new instance for every test method.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onAdd(OnAppAddEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRemove(OnAppRemoveEvent event) {
        events.add(event);
    }

    @Test
    public void aliasResolvesToItsTargetAndRunsIt() {
        Activity activity = Apps.activity();
        ComponentName notes = Apps.install(activity, "com.example.notes", "Notes");
        Pipe pipe = Apps.load(activity).getPipeByScript("pipe://id=2/exe=com.example.notes");
        // One manager adds the alias and a freshly loaded one looks it up below, which shows that
        // the alias was stored and not just held in memory.
        Apps.load(activity).addAlias(pipe);

        // Aliases are saved: a manager loaded later finds them.
        PipeManager manager = Apps.load(activity);
        // Searching pipe 18 for "notes" gives the alias, whose own id is 18 and whose executable
        // is a script pointing at the app pipe.
        Pipe alias = ((AliasPipe) manager.getBasePipeById(18)).search("notes").first();
        assertEquals(18, alias.getId());
        // ScriptExecutor.convert resolves the alias's executable to its target pipe, which must
        // carry the app's executable.
        assertEquals(pipe.getExecutable(), ScriptExecutor.convert(manager, alias.getExecutable()).getExecutable());

        alias.startExecution();
        assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void dockKeepsEachPipeOnceInOrderAndAnnouncesChanges() {
        Activity activity = Apps.activity();
        Apps.install(activity, "com.example.notes", "Notes");
        Apps.install(activity, "com.example.maps", "Maps");
        PipeManager manager = Apps.load(activity);
        Pipe notes = manager.getPipeByScript("pipe://id=2/exe=com.example.notes");
        Pipe maps = manager.getPipeByScript("pipe://id=2/exe=com.example.maps");
        // unregister sits in finally, so a failure in the calls below cannot leave this instance
        // subscribed to the process-wide default bus.
        EventBus.getDefault().register(this);
        try {
            new DockManager(activity).add(notes);
            new DockManager(activity).add(maps);
            // Three adds and one removal are expected to give three events, the last an
            // OnAppRemoveEvent, and one docked row at the end. So this repeated add of notes must
            // not add it a second time.
            new DockManager(activity).add(notes);
            manager.removeFromFolder(notes);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(3, events.size());
        assertTrue(events.get(2) instanceof OnAppRemoveEvent);
        // After notes is removed, only maps is left in the dock, and the test expects it at
        // position 1.
        List<ScriptEntity> docked = ScriptEntity.getDocked();
        assertEquals(1, docked.size());
        assertEquals(maps.getExecutable(), docked.get(0).executable);
        assertEquals(1, docked.get(0).position);
    }
}
