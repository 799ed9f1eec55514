/*
 * Drives a command console. Typed text reaches search through ConsoleHelper, and search asks
 * PipeManager for matches and hands them to the subclass's displayResult. Enter comes back through
 * ConsoleHelper to onEnter, which starts the chosen pipe. onCreate sets things up in a fixed
 * order: settings, layout, display and result views, the IO helper, pipe loading, and finally
 * onSystemReady, which runs the work that waitUntilReady queued. While a password is awaited,
 * searching stops and the next line typed goes to its callback instead of running a pipe.
 */
package indi.shinado.piping.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.shinado.piping.keyboard.KeyboardIOHelper;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent;
import indi.shinado.piping.pipes.core.PipeManager;

/**
 * The console engine. It runs as its own activity (mFrom 0, that is itself) or inside a host
 * activity that creates it, sets that and mFrom, and forwards the lifecycle; the window calls it
 * makes on itself then go to that.
 */
public abstract class DefaultLauncher extends Activity implements DeviceConsole {

    /**
     * The activity whose window, views and context are used. onCreate sets it to this only when
     * nothing set it first, so a host must set it before calling onCreate.
     */
    public Activity that;
    /**
     * Zero means the launcher is its own activity. Only then do the lifecycle methods call the
     * Activity super methods; a hosted instance skips them because it was never started as an
     * activity.
     */
    public int mFrom = 0;

    protected InternalConfigs configurations;
    protected PipeManager mPipeManager;
    protected IDisplayView displayView;
    protected IResultView resultView;
    protected IInputView inputView;
    protected IOHelper mIOHelper;
    protected ConsoleHelper mConsoleHelper;
    protected SharedPreferences clipboardPref;
    /**
     * Taken from getDefaultTextColor in onCreate, before any view is made.
     */
    protected int textColor;
    /**
     * Set by onSystemReady. Until then, waitUntilReady queues work in whenReady instead of running
     * it.
     */
    protected boolean isSystemReady = false;

    /**
     * Bound to the main looper, so doDelay runs its work on the UI thread whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Run in the order they were added, then emptied, by onSystemReady.
     */
    private final List<Runnable> whenReady = new ArrayList<>();
    /**
     * Set by onActivityResult and read once by the next resume, which clears it.
     */
    private boolean withResult = false;
    /**
     * The pipe inside startExecution; it lets displayResults mark that pipe as having shown a
     * result.
     */
    private Pipe executing;
    /**
     * Non-null while a password is awaited. search then does nothing, and onEnter hands the typed
     * line to it.
     */
    private SingleLineInputCallback passwordCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (that == null) that = this;
        // A hosted instance skips this call, so the host's own onCreate is the one that attaches
        // the window.
        if (mFrom == 0) super.onCreate(savedInstanceState);
        configurations = new InternalConfigs(that);
        clipboardPref = that.getSharedPreferences("clipboard", Context.MODE_PRIVATE);
        textColor = getDefaultTextColor();
        EventBus.getDefault().register(this);

        onInitCreate();
        setContentView();
        // The layout must exist before provideInputResultViewParent and the decor view lookups
        // below.
        onContentViewSet();

        // ConsoleHelper must exist before the IO helper is connected to it, and PipeManager before
        // the display view gets it.
        mConsoleHelper = new ConsoleHelper(this);
        mPipeManager = new PipeManager(that, this);
        displayView = provideDisplayView();
        if (displayView != null) {
            displayView.connect(that, this, mPipeManager, that.getWindow().getDecorView());
        }
        resultView = provideResultView();
        if (resultView != null) {
            // A tapped result runs at once through buildConnection, as if its name had been typed
            // and Enter pressed.
            resultView.connect(provideInputResultViewParent(), new IResultView.OnResultClickListener() {
                @Override
                public void onResultClick(Pipe pipe) {
                    buildConnection(pipe);
                }
            });
        }
        doCreate();

        inputView = provideInputView();
        mIOHelper = provideIOHelper();
        // The IO helper gets the input view and ConsoleHelper, whose calls lead to search and
        // onEnter. The orientation flag comes from resources.
        mIOHelper.connect(that, provideInputResultViewParent(), that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
        // configIOHelper reads mIOHelper, so it must come after provideIOHelper.
        configIOHelper();
        onInputMethodReady();
        setupFeatures();

        loadPipes();
        // Called as soon as load returns, so queued work runs then.
        onSystemReady();
    }

    /** Sets the launcher's layout. */
    protected abstract void setContentView();

    @Override
    public void setContentView(int layoutResID) {
        // When hosted, the layout goes into that's window, which is also where findViewById looks.
        if (that == this) super.setContentView(layoutResID);
        else that.setContentView(layoutResID);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return that == this ? super.<T>findViewById(id) : that.<T>findViewById(id);
    }

    protected void onInitCreate() {
    }

    protected void onContentViewSet() {
    }

    /** After the views are made and before the input is connected; true on the first create. */
    protected boolean doCreate() {
        return true;
    }

    protected void setupFeatures() {
    }

    protected abstract IDisplayView provideDisplayView();

    protected abstract IResultView provideResultView();

    protected abstract IInputView provideInputView();

    protected abstract IOHelper provideIOHelper();

    protected abstract IPipesLoader providePipesLoader();

    protected abstract AbsIconPackManager getIpManager(String packName);

    protected DeviceConsole provideConsole() {
        return this;
    }

    /** Where the keyboard and the result list go. */
    protected ViewGroup provideInputResultViewParent() {
        // Looks in the current layout, so it works only after setContentView.
        return findViewById(R.id.input_result_container);
    }

    /** Applies the settings to a new IO helper: the font, and the stored keyboard settings to the app's keyboard. */
    protected void configIOHelper() {
        if (mIOHelper instanceof IOHelper.Configurable) {
            ((IOHelper.Configurable) mIOHelper).setTypeface(getTypeface());
        }
        if (mIOHelper instanceof KeyboardIOHelper) {
            KeyboardIOHelper keyboard = (KeyboardIOHelper) mIOHelper;
            // The colour fallbacks match those that InternalConfigs.getCurrentKeyboardStyle uses.
            keyboard.setKeyboardStyle(configurations.getKeyboardStyle(0));
            keyboard.setLayout(configurations.getKeyboardLayout());
            keyboard.setTextColor(configurations.getKeyboardTextColor(Color.WHITE));
            keyboard.setBackgroundColor(configurations.getKeyboardBackground(Color.parseColor("#111111")));
            keyboard.setButtonColor(configurations.getKeyboardButtonColor(Color.parseColor("#333333")));
            keyboard.setKeyboardSoundEffectEnabled(configurations.isKeyboardSoundEffectEnabled());
            keyboard.setKeyboardVibrate(configurations.getKeyboardVibration());
            keyboard.displaySymbols(configurations.displaySymbols());
        }
    }

    protected void onInputMethodReady() {
    }

    protected boolean shouldImmerseWithSystemInput() {
        return false;
    }

    protected void suppressPipe(int id) {
        mPipeManager.suppressPipe(id);
    }

    protected void loadPipes() {
        mPipeManager.load(providePipesLoader(), new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int index) {
            }
        });
    }

    /** The pipes are loaded: the prompt shows and what waited for it runs. */
    public void onSystemReady() {
        isSystemReady = true;
        setIndicator(null);
        // Queued work runs in the order waitUntilReady added it, and the list is cleared so
        // nothing runs twice.
        for (Runnable runnable : whenReady) runnable.run();
        whenReady.clear();
        displayOnEmptyInput();
    }

    /** Searches what is typed; no match is onNothing, matches go to displayResult. A password typed is not searched. */
    void search(String text, int requestId) {
        // While a password is awaited nothing is searched, so the selection and results stay as
        // waitForPasswordInput left them.
        if (passwordCallback != null) return;
        // Blank text such as "  " skips the manager and counts as empty input.
        Collection<Pipe> results = text.trim().isEmpty() ? Collections.<Pipe>emptyList() : mPipeManager.search(text);
        // onResults stores the first result as the selection. It returns false, dropping the
        // results, when requestId is not ConsoleHelper's newest, for example after onEnter has
        // moved the counter on.
        if (!mConsoleHelper.onResults(results, requestId)) return;
        if (text.trim().isEmpty()) {
            displayOnEmptyInput();
        } else if (results.isEmpty()) {
            if (resultView != null) resultView.clear(false);
            onNothing();
        } else {
            // requestId is passed on so the subclass can tell which input these results belong to.
            displayResult(results, new Instruction(text), requestId);
        }
    }

    protected abstract void displayResult(Collection<Pipe> pipes, Instruction ins, int requestId);

    /** True while the next line typed is a password: no result shows. */
    protected boolean isWaitingForPassword() {
        return passwordCallback != null;
    }

    /** What the results show while nothing is typed: nothing, unless a launcher lists something. */
    protected void displayOnEmptyInput() {
        if (resultView != null) resultView.clear(false);
    }

    /** Shows one pipe as the result to run. */
    public void displayResults(Pipe pipe) {
        // Only set when this is called from inside startExecution in onEnter.
        if (executing != null) executing.setHasResult(true);
        mConsoleHelper.select(pipe);
        // Passes -1, an id that the search ids, which count up from 1, do not reach.
        displayResult(Collections.singletonList(pipe), new Instruction(pipe.getDisplayName()), -1);
    }

    /** A tapped result runs. */
    protected void buildConnection(Pipe pipe) {
        // The display name becomes the input without a search, so the blank check in onEnter
        // passes. With a blank display name, onEnter gets no pipe and nothing runs.
        mConsoleHelper.select(pipe);
        mConsoleHelper.onInputChangedQuietly(pipe.getDisplayName());
        mConsoleHelper.onEnter();
    }

    public void onNothing() {
    }

    /** Runs the pipe Enter chose, if any; a console waiting for a password hands it what was typed instead. */
    public void onEnter(Pipe pipe, String raw) {
        if (passwordCallback != null) {
            // A selected pipe, such as one from a tapped result, means the line is not a password.
            // Nothing happens, and the callback keeps waiting.
            if (pipe != null) return;
            SingleLineInputCallback callback = passwordCallback;
            // Cleared before the callback runs, so the callback can call waitForPasswordInput
            // again to ask for another line.
            passwordCallback = null;
            // Unmasked first, so a callback that asks for another password masks the input again.
            if (inputView != null) inputView.setMasked(false);
            callback.onUserInput(raw);
            return;
        }
        if (pipe == null) return;
        executing = pipe;
        try {
            pipe.startExecution();
        } finally {
            executing = null;
        }
    }

    /** The prompt is ready for the next command. */
    public void onEnterCompleted() {
        if (mIOHelper != null) mIOHelper.clearInput();
        displayOnEmptyInput();
    }

    /** The setting of what shows for an empty input changed: it shows at once if nothing is typed. */
    @Subscribe
    public void onRefreshPipe(RefreshPipeEvent event) {
        // Only an empty string counts here; spaces count as typed text, unlike in search.
        if (mConsoleHelper.getInput().isEmpty()) displayOnEmptyInput();
    }

    public void doDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void input(String command) {
        input(command, null);
    }

    @Override
    public void input(String command, OnMessageDisplayedCallback callback) {
        // Without a display view the callback runs at once, so a caller waiting on it goes on.
        if (displayView != null) displayView.input(command, callback);
        else if (callback != null) callback.onMessageDisplayed();
    }

    @Override
    public void display(String message) {
        input(message);
    }

    @Override
    public void display(String message, Pipe pipe) {
        if (displayView != null) displayView.display(message, pipe);
    }

    @Override
    public BasePipe.OutputCallback getOutputCallback() {
        // A new callback on each call; every output goes through input to the display view.
        return new BasePipe.OutputCallback() {
            @Override
            public void onOutput(String output) {
                input(output);
            }
        };
    }

    @Override
    public String getLastInput(int index) {
        // Returns "" when there is no display view.
        return displayView == null ? "" : displayView.getLastInput(index);
    }

    @Override
    public IPipeManager getPipeManager() {
        return mPipeManager;
    }

    @Override
    public boolean showInputMethod(boolean forced) {
        // Returns false when there is no IO helper.
        return mIOHelper != null && mIOHelper.showInput(forced);
    }

    @Override
    public boolean hideInputMethod(boolean forced) {
        return mIOHelper != null && mIOHelper.hideInput(forced);
    }

    @Override
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        // Requested through that with code 1, so the answer goes to that's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(that, permissions, 1);
    }

    @Override
    public void requestResult(Intent intent, ResultCallback consumer) {
        // The result goes to that's onActivityResult. When the launcher is its own activity, that
        // is this class, where the result sets withResult.
        that.startActivityForResult(intent, 1);
    }

    @Override
    public void requestOnResume(Intent intent, ResultCallback consumer) {
        that.startActivity(intent);
    }

    @Override
    public void waitUntilReady(Runnable runnable) {
        // Runs at once once the pipes are loaded; otherwise it waits for onSystemReady.
        if (isSystemReady) runnable.run();
        else whenReady.add(runnable);
    }

    @Override
    public void intercept() {
    }

    @Override
    public void waitForSingleLineInput(SingleLineInputCallback callback, boolean flag) {
    }

    /** The next line typed goes to callback, masked and unsearched: no result shows and no pipe runs. */
    @Override
    public void waitForPasswordInput(SingleLineInputCallback callback, boolean flag) {
        // The callback receives the next line that onEnter gets with no pipe selected.
        passwordCallback = callback;
        if (mIOHelper != null) mIOHelper.clearInput();
        // Clears any selection so that Enter hands the line to the callback instead of returning
        // early.
        mConsoleHelper.select(null);
        if (inputView != null) inputView.setMasked(true);
        if (resultView != null) resultView.clear(false);
    }

    @Override
    public void waitForCharacterInput(CharacterInputCallback callback) {
    }

    @Override
    public void blockInput() {
    }

    @Override
    public void releaseInput() {
    }

    @Override
    public void hold(Pipe pipe, String s) {
    }

    @Override
    public void held(Pipe pipe, String s) {
    }

    public Typeface getTypeface() {
        return Typeface.MONOSPACE;
    }

    protected int getDefaultTextColor() {
        return Color.WHITE;
    }

    public void setTextSize(int size) {
        if (displayView != null) displayView.setTextSize(size);
    }

    /** Redraws what is on screen, e.g. after the typeface changed. */
    public void refreshDisplay() {
        // Invalidates the window of that, which is the host's window when hosted.
        that.getWindow().getDecorView().invalidate();
    }

    /** Puts the settings back to their defaults. */
    public void reset() {
        // Clears the whole preference file, so every getter falls back to its default, including
        // the first-time flags.
        configurations.reset();
    }

    @Override
    public void onResume() {
        if (mFrom == 0) super.onResume();
        // A normal resume never counts as forced.
        resume(false);
    }

    /** Back on screen; withResult tells a return with an activity result. */
    public void resume(boolean force) {
        if (displayView != null) displayView.onResume();
        // For example: onActivityResult sets withResult, the next onResume calls
        // doPostResume(true), and the resume after that calls doPostResume(false).
        doPostResume(withResult);
        withResult = false;
    }

    protected void doPostResume(boolean withResult) {
    }

    @Override
    public void onPause() {
        if (mFrom == 0) super.onPause();
        if (displayView != null) displayView.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mFrom == 0) super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sets the flag even when hosted, which is how a host forwarding results reaches
        // doPostResume.
        if (mFrom == 0) super.onActivityResult(requestCode, resultCode, data);
        withResult = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity here;
        // what back does is left to onBackKeyPressed.
        onBackKeyPressed();
    }

    /** True when the back key was used. */
    protected boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mFrom == 0) super.onDestroy();
        // Pairs with the register call in onCreate, which delivers RefreshPipeEvent to
        // onRefreshPipe.
        EventBus.getDefault().unregister(this);
        if (mIOHelper != null) mIOHelper.destroy();
        if (displayView != null) displayView.stop();
        // mPipeManager is not null-checked and is set only in onCreate, so onCreate must have run
        // before this.
        mPipeManager.destroy();
    }
}
