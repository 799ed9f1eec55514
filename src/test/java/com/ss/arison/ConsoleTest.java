/*
 * Robolectric tests of the terminal launcher A3isTerminalHome. Each test starts it through
 * Hosted.start, and Hosted.destroy runs after the test. Settings go into the
 * internal_configs_<package> shared preferences before or during a test. Helpers find the result
 * list inside input_result_container and find keys of the app's own keyboard by their label
 * through Hosted.find. After clicking keys they drain the main looper, so posted work has run
 * before any assertion.
 */
package com.ss.arison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shinado.piping.keyboard.KeyboardIOHelper;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.events.AutoInputEnabledEvent;
import com.ss.arison.events.AutoInputStringEvent;
import com.ss.arison.events.UserNameChangedEvent;
import com.ss.terminal.A3isTerminalHome;

import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void setting(String key, String value) {
        // apply updates the in-memory preferences at once, so the init text test can set init_text
        // after launch and buildInitText still reads the new value.
        app.getSharedPreferences("internal_configs_" + app.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    @org.junit.After
    public void destroy() {
        // Runs after every test, whether it passed or failed, to undo what Hosted.start set up.
        Hosted.destroy();
    }

    private A3isTerminalHome launch() {
        return Hosted.start();
    }

    /** The pipes the result list shows. */
    @SuppressWarnings("unchecked")
    public static List<Pipe> results(A3isTerminalHome launcher) {
        ViewGroup container = launcher.findViewById(R.id.input_result_container);
        // The result list is the first RecyclerView child of the container. Its adapter is cast to
        // BaseQuickAdapter to read its pipes, which is the unchecked cast the annotation silences.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof RecyclerView) {
                return ((BaseQuickAdapter<Pipe, ?>) ((RecyclerView) container.getChildAt(i)).getAdapter()).getData();
            }
        }
        throw new AssertionError("no result list");
    }

    /** Which keyboard is connected: the app's own keys, or the system's through a hidden field. */
    private static Class<?> keyboard(A3isTerminalHome launcher) {
        View container = launcher.findViewById(R.id.input_result_container);
        // When the container holds a key labelled KEY_ENTER, the app's own keyboard is connected.
        // Otherwise the system input method is taken as connected.
        if (Hosted.find(container, KeyboardIOHelper.KEY_ENTER) != null) return KeyboardIOHelper.class;
        return InputMethodIOHelper.class;
    }

    private static boolean keyboardShown(A3isTerminalHome launcher) {
        // Only valid while the app's own keyboard is connected, because the enter key is
        // dereferenced directly.
        return Hosted.find(launcher.findViewById(R.id.input_result_container), KeyboardIOHelper.KEY_ENTER).isShown();
    }

    /** Presses the keys of the app's own keyboard. */
    public static void press(A3isTerminalHome launcher, String... keys) {
        for (String key : keys) {
            View view = Hosted.find(launcher.findViewById(R.id.input_result_container), key);
            // A missing key fails with its label in the message, for example "key q".
            assertNotNull("key " + key, view);
            view.performClick();
        }
        // Idling once after all the clicks runs whatever they posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    public static String shown(A3isTerminalHome launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    @Test
    public void typingOnTheKeyboardAndEnterRunTheCommandWithItsEcho() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        A3isTerminalHome launcher = launch();
        assertEquals(KeyboardIOHelper.class, keyboard(launcher));

        press(launcher, "w", "h", "a");
        // The cursor underscore may or may not be showing, depending on the blink phase, so it is
        // removed before comparing.
        assertEquals("wha", shown(launcher, R.id.inputDisplay).replace("_", ""));
        press(launcher, KeyboardIOHelper.KEY_ENTER);

        // Typing "wha" then Enter starts the installed app, and the app's shadow records the
        // started intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
        // The echo is the output prefix "> " followed by the pipe's display name.
        assertEquals("> WhatsApp", launcher.getLastInput(0));
        // 250 ms of looper time lets the delayed clearing of the prompt run, which leaves it
        // empty.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals("", shown(launcher, R.id.inputDisplay).replace("_", ""));
    }

    @Test
    public void echoLineFormatsEachPipeOfAChain() {
        // In executing_string, $c takes the command part, so "open,notes" gives [notes]. $n takes
        // the display name and $t the time as hh:mm:ss.
        setting("executing_string", "[$c] $n at $t");
        setting("console_output", "> ");
        A3isTerminalHome launcher = launch();
        Pipe first = new Pipe(2);
        first.setDisplayName("Notes");
        first.setExecutable("open,notes");
        Pipe second = new Pipe(4);
        second.setDisplayName("Web");
        second.setExecutable("search");
        second.setPrevious(first);

        String echo = launcher.pipeDisplayText(second);
        // The previous pipe is echoed first and the two are joined by " -> ". The "> " prefix
        // appears only once, at the start.
        assertTrue(echo, echo.matches("> \\[notes] Notes at \\d\\d:\\d\\d:\\d\\d -> \\[search] Web at \\d\\d:\\d\\d:\\d\\d"));
        Pipe clear = new Pipe(4);
        clear.setExecutable("$#clear");
        // An executable of $#clear echoes as an empty string.
        assertEquals("", launcher.pipeDisplayText(clear));
    }

    @Test
    public void initTextBreaksLinesAndFillsTheVersionAndTime() {
        A3isTerminalHome launcher = launch();
        // In init_text, "//" becomes a line break and $v the version name, 1.0 here. So
        // "Hello//v$v at $t" gives "Hello", a newline, then "v1.0 at hh:mm:ss".
        setting("init_text", "Hello//v$v at $t");
        assertTrue(launcher.buildInitText().matches("Hello\nv1\\.0 at \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void autoInputTypesTheNextLineAfterEachOutcomeAndCycles() {
        A3isTerminalHome launcher = launch();
        // The lines are posted while auto input is still off, so the next key press leaves the
        // last input unchanged.
        EventBus.getDefault().post(new AutoInputStringEvent("ls\npwd"));
        String before = launcher.getLastInput(0);
        press(launcher, "q");
        assertEquals(before, launcher.getLastInput(0));

        // Once enabled, each key press types the next line in turn and wraps after the last one:
        // ls, pwd, ls.
        EventBus.getDefault().post(new AutoInputEnabledEvent(true));
        press(launcher, "q");
        assertEquals("ls", launcher.getLastInput(0));
        press(launcher, "q");
        assertEquals("pwd", launcher.getLastInput(0));
        press(launcher, "q");
        assertEquals("ls", launcher.getLastInput(0));
    }

    @Test
    public void promptShowsTheUserNameAndWhereItIs() {
        setting("user_name", "neo");
        A3isTerminalHome launcher = launch();
        // The indicator reads the user name, a colon, then the location, which starts as ~.
        assertEquals("neo:~", shown(launcher, R.id.indicator));
        // setIndicator replaces only the location part. A UserNameChangedEvent rebuilds the prompt
        // and resets the location to ~.
        launcher.setIndicator("docs");
        assertEquals("neo:docs", shown(launcher, R.id.indicator));
        EventBus.getDefault().post(new UserNameChangedEvent());
        assertEquals("neo:~", shown(launcher, R.id.indicator));
    }

    @Test
    public void aNewFileInAWatchedFolderIsShownOnceOnResume() throws Exception {
        // Read permission is granted first so the launcher can scan the Download folder when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        assertTrue(new File(folder, "notes.txt").createNewFile());

        A3isTerminalHome launcher = launch();
        assertEquals(1, results(launcher).size());
        // The file is offered under "$" plus its path below external storage, as a pipe with id
        // 22.
        assertEquals("$/Download/notes.txt", results(launcher).get(0).getDisplayName());
        assertEquals(22, results(launcher).get(0).getId());

        // After Enter completes and a pause and resume follow, the same file is not offered again,
        // so each new file is shown once.
        launcher.onEnterCompleted();
        launcher.onPause();
        launcher.onResume();
        assertEquals(0, results(launcher).size());
    }

    @Test
    public void ioModeFollowsTheLanguageAndToggles() {
        A3isTerminalHome launcher = launch();
        // The language index follows the current default locale on every call: US gives 0 and
        // CHINA gives 1.
        Locale.setDefault(Locale.US);
        assertEquals(0, launcher.getLanguageIndex());
        Locale.setDefault(Locale.CHINA);
        assertEquals(1, launcher.getLanguageIndex());

        // Each toggle swaps between the system input method and the app's keys, told apart by
        // whether the enter key is present.
        launcher.toggleIOMode();
        assertEquals(InputMethodIOHelper.class, keyboard(launcher));
        launcher.toggleIOMode();
        assertEquals(KeyboardIOHelper.class, keyboard(launcher));
    }

    @Test
    public void suppressedPipesAreNotLoaded() {
        A3isTerminalHome launcher = launch();
        // Pipe 103 must be absent from the pipe manager, while 104 is loaded.
        assertNull(launcher.getPipeManager().getBasePipeById(103));
        assertNotNull(launcher.getPipeManager().getBasePipeById(104));
    }

    @Test
    public void firstRunDocksTheDefaultAppsAndSavesTheGoogleSearchOnce() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        // The saved search is found by name at once: the host hands the change to the launcher.
        assertFalse(((AbsPipeManager) launch().getPipeManager()).search("google").isEmpty());
        // A second launch must leave the saved search as exactly one InstantEntity row. The docked
        // list then holds the installed app, whose executable starts with its package and a comma,
        // followed by the Keyboard pipe.
        launch();
        // The later run adds the keyboard pipe once.
        assertEquals(2, ScriptEntity.getDocked().size());
        assertTrue(ScriptEntity.getDocked().get(0).executable.startsWith("com.whatsapp,"));
        assertEquals("Keyboard", ScriptEntity.getDocked().get(1).name);
        assertEquals(1, new Select().from(InstantEntity.class).where("name = ?", "Google").execute().size());
    }

    @Test
    public void anAppsIntentSkipsOneResume() {
        A3isTerminalHome launcher = launch();
        assertTrue(keyboardShown(launcher));
        // An intent carrying an apps extra hides the app's keyboard. The next resume(false) keeps
        // it hidden, and only the one after it shows the keyboard again.
        launcher.onNewIntent(new Intent().putParcelableArrayListExtra("apps", new ArrayList<android.os.Parcelable>()));
        assertFalse(keyboardShown(launcher));
        launcher.resume(false);
        ShadowLooper.idleMainLooper();
        assertFalse(keyboardShown(launcher));
        launcher.resume(false);
        ShadowLooper.idleMainLooper();
        assertTrue(keyboardShown(launcher));
    }
}
