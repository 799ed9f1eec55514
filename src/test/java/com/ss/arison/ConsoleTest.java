package com.ss.arison;

import static org.junit.Assert.assertEquals;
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

import com.activeandroid.query.Select;
import com.shinado.piping.keyboard.KeyboardIOHelper;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.events.AutoInputEnabledEvent;
import com.ss.arison.events.AutoInputStringEvent;
import com.ss.arison.events.UserNameChangedEvent;

import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void setting(String key, String value) {
        app.getSharedPreferences("internal_configs_" + app.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    private ConsoleLauncher launch() {
        ConsoleLauncher launcher = Robolectric.buildActivity(ConsoleLauncher.class).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Presses the keys of the app's own keyboard. */
    private static void press(ConsoleLauncher launcher, String... keys) {
        for (String key : keys) {
            View view = find(launcher.findViewById(R.id.input_result_container), key);
            assertNotNull("key " + key, view);
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shown(ConsoleLauncher launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    @Test
    public void typingOnTheKeyboardAndEnterRunTheCommandWithItsEcho() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        ConsoleLauncher launcher = launch();
        assertTrue(launcher.io() instanceof KeyboardIOHelper);

        press(launcher, "w", "h", "a");
        assertEquals("wha", shown(launcher, R.id.inputDisplay).replace("_", ""));
        press(launcher, KeyboardIOHelper.KEY_ENTER);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
        assertEquals("> WhatsApp", launcher.getLastInput(0));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals("", shown(launcher, R.id.inputDisplay).replace("_", ""));
    }

    @Test
    public void echoLineFormatsEachPipeOfAChain() {
        setting("executing_string", "[$c] $n at $t");
        setting("console_output", "> ");
        ConsoleLauncher launcher = launch();
        Pipe first = new Pipe(2);
        first.setDisplayName("Notes");
        first.setExecutable("open,notes");
        Pipe second = new Pipe(4);
        second.setDisplayName("Web");
        second.setExecutable("search");
        second.setPrevious(first);

        String echo = launcher.pipeDisplayText(second);
        assertTrue(echo, echo.matches("> \\[notes] Notes at \\d\\d:\\d\\d:\\d\\d -> \\[search] Web at \\d\\d:\\d\\d:\\d\\d"));
        Pipe clear = new Pipe(4);
        clear.setExecutable("$#clear");
        assertEquals("", launcher.pipeDisplayText(clear));
    }

    @Test
    public void initTextBreaksLinesAndFillsTheVersionAndTime() {
        setting("init_text", "Hello//v$v at $t");
        assertTrue(launch().initText().matches("Hello\nv1\\.0 at \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void autoInputTypesTheNextLineAfterEachOutcomeAndCycles() {
        ConsoleLauncher launcher = launch();
        EventBus.getDefault().post(new AutoInputStringEvent("ls\npwd"));
        press(launcher, "q");
        assertEquals("", launcher.getLastInput(0));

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
        ConsoleLauncher launcher = launch();
        assertEquals("neo:~", shown(launcher, R.id.indicator));
        launcher.setIndicator("docs");
        assertEquals("neo:docs", shown(launcher, R.id.indicator));
        EventBus.getDefault().post(new UserNameChangedEvent());
        assertEquals("neo:~", shown(launcher, R.id.indicator));
    }

    @Test
    public void aNewFileInAWatchedFolderIsShownOnceOnResume() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        assertTrue(new File(folder, "notes.txt").createNewFile());

        ActivityController<ConsoleLauncher> controller = Robolectric.buildActivity(ConsoleLauncher.class).setup();
        ConsoleLauncher launcher = controller.get();
        assertEquals(1, launcher.shown.size());
        assertEquals("$/Download/notes.txt", launcher.shown.get(0).getDisplayName());
        assertEquals(22, launcher.shown.get(0).getId());

        controller.pause().resume();
        assertEquals(1, launcher.shown.size());
    }

    @Test
    public void ioModeFollowsTheLanguageAndToggles() {
        ConsoleLauncher launcher = launch();
        Locale.setDefault(Locale.US);
        assertEquals(0, launcher.getLanguageIndex());
        Locale.setDefault(Locale.CHINA);
        assertEquals(1, launcher.getLanguageIndex());

        launcher.toggleIOMode();
        assertTrue(launcher.io() instanceof InputMethodIOHelper);
        launcher.toggleIOMode();
        assertTrue(launcher.io() instanceof KeyboardIOHelper);
    }

    @Test
    public void suppressedPipesAreNotLoaded() {
        ActivityController<ConsoleLauncher> controller = Robolectric.buildActivity(ConsoleLauncher.class);
        controller.get().suppressed = new int[]{22};
        ConsoleLauncher launcher = controller.setup().get();
        assertNull(launcher.getPipeManager().getBasePipeById(22));
        assertNotNull(launcher.getPipeManager().getBasePipeById(2));
    }

    @Test
    public void firstRunDocksTheDefaultAppsAndSavesTheGoogleSearchOnce() {
        Apps.install(Apps.activity(), "com.whatsapp", "WhatsApp");
        launch();
        launch();
        assertEquals(1, ScriptEntity.getDocked().size());
        assertTrue(ScriptEntity.getDocked().get(0).executable.startsWith("com.whatsapp,"));
        assertEquals(1, new Select().from(InstantEntity.class).where("name = ?", "Google").execute().size());
    }

    @Test
    public void anAppsIntentSkipsOneResume() {
        ConsoleLauncher launcher = launch();
        int resumes = launcher.postResumes;
        launcher.onNewIntent(new Intent().putParcelableArrayListExtra("apps", new ArrayList<android.os.Parcelable>()));
        launcher.resume(false);
        assertEquals(resumes, launcher.postResumes);
        launcher.resume(false);
        assertEquals(resumes + 1, launcher.postResumes);
    }
}
