/*
 * An abstract terminal-style launcher built on KeyboardStyleLauncher. doCreate sets fonts on the
 * display, result, input, indicator and hint views, attaches a widget that subclasses supply, and
 * sets up click handlers that open input. provideIOHelper and resetIOHelper choose between an
 * on-screen keyboard helper and a system input-method helper. Each entered command goes through
 * onEnter, which echoes a line built from the executing and console-output templates, calls the
 * superclass, may schedule onEnterCompleted, and logs the pipe name to analytics. Whenever results
 * are displayed or nothing is found, typeNextAutoInput may type the next configured auto-input
 * line. EventBus subscribers keep the auto-input state, the indicator and the result view up to
 * date.
 */
package com.ss.arison;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shinado.piping.keyboard.KeyboardIOHelper;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;
import com.ss.aris.open.util.TimeUtil;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.display.RecyclerDisplayView;
import com.ss.arison.events.AutoInputEnabledEvent;
import com.ss.arison.events.AutoInputStringEvent;
import com.ss.arison.events.UserNameChangedEvent;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.arison.result.horizontal.ResultViewChangedEvent;
import com.ss.berris.FullSettings;
import com.ss.berris.StateHolder;
import com.ss.berris.ValueCallback;
import com.ss.berris.ViewSupplier;
import com.ss.berris.adtracking.Analytics;
import com.ss.berris.impl.IconPack;
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher;
import remoteconfig.RemoteConfigManager;

import indi.shinado.piping.bridge.IInstantRun;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.SystemInfo;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.view.InputView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTerminalLauncher extends KeyboardStyleLauncher implements AdvanceConsole, ViewSupplier, IInstantRun {

    protected TextView inputHintView;
    protected TextView indicatorView;
    protected TextView inputDisplayView;

    /**
     * Auto-input lines, split on newlines. String.split always returns at least one element (an
     * empty source gives one empty string), so the modulo in typeNextAutoInput never divides by
     * zero.
     */
    private String[] autoInputLines;
    /**
     * Template for the echoed command line. While it is empty, buildPipeDisplayString returns ""
     * and onEnter echoes nothing. It is reloaded on every doCreate.
     */
    private String executingFormat = "";
    /**
     * Prefix placed before the first pipe of an echoed chain, with $t and $T expanded at echo
     * time.
     */
    private String consoleOutputFormat = "";

    /**
     * Chooses the PRI key that runWithInitText uses for the init text: "admin.ss.init.display"
     * when true, "admin.ss.init" otherwise.
     */
    private boolean useDisplayInit = false;

    /**
     * typeNextAutoInput types only while both this flag and autoTypingEnabled are true. This one
     * comes from configuration and AutoInputEnabledEvent, the other from
     * enable/disableAutoTypingEffect.
     */
    private boolean autoInputEnabled = false;
    private boolean autoTypingEnabled = true;

    /**
     * Keeps growing and is reduced modulo the number of lines on each use. Only a new auto-input
     * string resets it to 0.
     */
    private int autoInputIndex = 0;
    /**
     * Last chosen I/O mode, where 0 means the keyboard helper and any other value means the
     * input-method helper. createIOHelper sets it only on touch devices.
     */
    private int ioModeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial auto-input settings are read once here; after that only the EventBus subscribers
        // below change them.
        autoInputEnabled = configurations.isAutoInputEnabled();
        autoInputLines = configurations.getAutoInputString().split("\n");
    }

    @Override
    protected boolean doCreate() {
        // The superclass runs first so that the display and result views exist before their
        // typefaces are set.
        boolean first = super.doCreate();
        if (displayView != null) {
            displayView.setTypeface(getTypeface());
        }
        if (resultView != null) {
            resultView.setTypeface(getTypeface());
        }
        executingFormat = loadExecutingFormat();
        consoleOutputFormat = loadConsoleOutput();
        // These views are optional in a layout, so every later use in this method checks for null.
        inputDisplayView = (TextView) findViewById(R.id.inputDisplay);
        indicatorView = (TextView) findViewById(R.id.indicator);
        inputHintView = (TextView) findViewById(R.id.inputDisplayHint);
        if (inputDisplayView != null) {
            inputDisplayView.setTypeface(getInputTypeface());
        }
        if (indicatorView != null) {
            indicatorView.setTypeface(getTypeface());
        }
        if (inputHintView != null) {
            inputHintView.setTypeface(getTypeface());
        }

        attachWidget();

        View inputDisplayArea = findViewById(R.id.inputDisplayArea);
        if (inputDisplayArea != null) {
            inputDisplayArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInputAreaClicked();
                }
            });
        }

        // A tap on the touch view opens input only when the activity is not a StateHolder or is
        // ready. Unlike onInputAreaClicked, a tap while not ready is simply ignored and the
        // loading state is left shown.
        View touchView = getView();
        if (touchView != null) {
            touchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseTerminalLauncher.this instanceof StateHolder) {
                        if (!((StateHolder) BaseTerminalLauncher.this).isReady()) return;
                    }
                    showInputMethod(true);
                }
            });
        }

        return first;
    }

    /**
     * While a StateHolder is not ready, a tap hides its loading state and stops there. Only a
     * later tap, once ready, opens the input method.
     */
    protected void onInputAreaClicked() {
        if (this instanceof StateHolder) {
            if (!((StateHolder) this).isReady()) {
                ((StateHolder) this).hideLoading();
                return;
            }
        }
        showInputMethod(true);
    }

    /**
     * Hook for subclasses to give the input line a different font; by default it uses the shared
     * typeface.
     */
    protected Typeface getInputTypeface() {
        return getTypeface();
    }

    @Override
    public void input(String raw, OnMessageDisplayedCallback onMessageDisplayed) {
        if (onMessageDisplayed != null) {
            super.input(raw, onMessageDisplayed);
            return;
        }
        // Parsing as PRI splits input into non-http PRI heads and everything else (http, https or
        // text that does not parse). Both paths forward the raw text with a null callback.
        PRI pri = PRI.parse(raw);
        if (pri != null && !"http".equals(pri.head) && !"https".equals(pri.head)) {
            super.input(raw, onMessageDisplayed);
            return;
        }

        super.input(raw, null);
    }

    private void attachWidget() {
        ArisWidget widget = getArisWidget();
        if (widget != null) {
            attachWidgetView(widget);
        }
    }

    private void logPipeExecution(Pipe current, String raw) {
        String pipeName;
        if (current == null) {
            pipeName = "NULL";
        } else {
            // The class name of the base pipe becomes the analytics label. For alias pipes, the
            // executable is resolved through ScriptExecutor.convert so the alias target's class is
            // logged with an "alias_" prefix; if it can't be resolved, the alias pipe's own class
            // name is used.
            BasePipe basePipe = current.getBasePipe();

            if (basePipe == null) {
                pipeName = "BP_NULL";
            } else if (current.getId() == AliasPipe.ID) {
                //alias pipe, record as alias_base_pipe
                current = ScriptExecutor.convert(getPipeManager(), current.getExecutable());
                if (current != null && current.getBasePipe() != null) {
                    pipeName = "alias_" + current.getBasePipe().getClass().getSimpleName();
                } else {
                    pipeName = basePipe.getClass().getSimpleName();
                }
            } else {
                pipeName = basePipe.getClass().getSimpleName();
            }

            // ValueCallback receives the id of the resolved pipe, which is the alias target for
            // aliases. If an alias resolves to null, no callback is made.
            if (that instanceof ValueCallback) {
                if (current != null) {
                    ((ValueCallback) that).onValueChanged(current.getId());
                }
            }

        }

        // "Pipe" is stripped from the label, so a base pipe class FooPipe is logged as Foo, and as
        // alias_Foo when reached through an alias.
        Analytics.logPrefixedEvent(that, "exe_", raw, pipeName.replace("Pipe", ""));
    }

    @Subscribe
    public void onAutoInputChanged(AutoInputStringEvent event) {
        // A new auto-input text restarts the sequence at its first line.
        autoInputLines = event.getText().split("\n");
        autoInputIndex = 0;
    }

    @Subscribe
    public void onAutoInputChanged(AutoInputEnabledEvent event) {
        autoInputEnabled = event.isEnabled();
    }

    @Subscribe
    public void onUserNameChanged(UserNameChangedEvent userName) {
        // Rebuilds the indicator with the new user name. This also replaces any custom indicator
        // with the default "~" suffix.
        setIndicator(null);
    }

    @Override
    public void updateInstantRuns() {
        // Refreshes the base pipe registered under id 5. It is fetched without a null check.
        mPipeManager.getBasePipeById(5).refresh();
    }

    /**
     * When init display is allowed, the display is cleared first. For non-empty text, the runnable
     * runs only after the PRI message has been displayed, and the return stops it from running
     * twice. In every other case, including empty text or a disallowed display, the runnable runs
     * immediately.
     */
    private void inputThen(String key, String display, Runnable runnable) {
        if (isInitDisplayAllowed()) {
            if (displayView != null) {
                displayView.clear(true);
            }
            if (!display.isEmpty()) {
                input(
                        new PRI(key, display).toString(),
                        new OnMessageDisplayedCallback() {
                            @Override
                            public void onMessageDisplayed() {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        });
                return;
            }
        }

        if (runnable != null) {
            runnable.run();

        }
    }

    protected void runWithInitText(Runnable runnable) {
        // With empty init text, the runnable is posted with a 100 ms delay on a Handler bound to
        // the calling thread's Looper, so this must be called from a thread that has one.
        String text = buildInitText();
        if (text.isEmpty()) {
            new Handler().postDelayed(runnable, 100);
        } else {
            inputThen(useDisplayInit ? "admin.ss.init.display" : "admin.ss.init", text, runnable);
        }
    }

    protected boolean isInitDisplayAllowed() {
        return true;
    }

    protected String buildInitText() {
        // In the configured text, "//" becomes a line break, $t becomes the 12-hour time hh:mm:ss,
        // and $v becomes the app version name. For example, "boot//ver $v" with version name 1.2
        // becomes "boot" and "ver 1.2" on two lines.
        return configurations.getInitText().replaceAll("//", "\n")
                .replace("$t", new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(new Date()))
                .replace("$v", new SystemInfo(that).getVersionName());
    }

    @Override
    public void reconnectIO() {
        // Hands input back to the launcher's own input view and console helper after disconnectIO.
        mIOHelper.switchInputView(inputView, this.mConsoleHelper, false);
    }

    @Override
    public void disconnectIO() {
        mIOHelper.disconnect();
    }

    @Override
    public void notify(Pipe current) {

    }

    /**
     * This setter and the keyboard setters below only take effect while the on-screen keyboard
     * helper is active. With the input-method helper, each call is silently ignored.
     */
    public void setKeyboardStyle2(int style) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setKeyboardStyle(style);
        }
    }

    public void setKeyboardLayout(int layout) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setLayout(layout);
        }
    }

    public void setKeyboardVibrate2(int vibration) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setKeyboardVibrate(vibration);
        }
    }

    public void setKeyboardTextColor(int color) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setTextColor(color);
        }
    }

    public void setKeyboardBackgroundColor(int color) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setBackgroundColor(color);
        }
    }

    public void setKeyboardButtonColor(int color) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setButtonColor(color);
        }
    }

    public void setKeyboardSoundEnabled(boolean enabled) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setKeyboardSoundEffectEnabled(enabled);
        }
    }


    public void displaySymbols2(boolean displaySymbols) {
        if (mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).displaySymbols(displaySymbols);
        }
    }

    @Override
    public ArrayList<InstantEntity> getInstantRunnable() {
        // Collects instant-run entries from every loaded base pipe that implements InstantRunnable
        // and skips pipes whose toInstantRun returns null. Before the pipe manager exists, the
        // list is empty.
        ArrayList<InstantEntity> instantRuns = new ArrayList<>();
        if (mPipeManager != null) {
            for (BasePipe pipe : mPipeManager.getAllPipes()) {
                if (pipe instanceof InstantRunnable) {
                    for (Pipe p : ((InstantRunnable) pipe).getInstantRunnables()) {
                        InstantEntity instantRun = p.toInstantRun();
                        if (instantRun != null) {
                            instantRuns.add(instantRun);
                        }
                    }
                }
            }
        }
        return instantRuns;
    }

    /**
     * Subclasses return false to stop onEnter from scheduling onEnterCompleted.
     */
    protected boolean shouldDelayNextPrompt() {
        return true;
    }

    @Override
    public void onEnter(Pipe pipe, String raw) {
        String displayString = pipeDisplayText(pipe);

        // The echo line is typed before the superclass handles the pipe, so it appears ahead of
        // that pipe's output.
        if (!displayString.isEmpty()) {
            input(displayString);
        }

        super.onEnter(pipe, raw);

        if (shouldDelayNextPrompt()) {
            // onEnterCompleted is scheduled 200 ms later for a null pipe or for one that is
            // neither id 11 nor has results. Those other pipes get no call from here.
            if (pipe == null || (pipe.getId() != 11 && !pipe.hasResult())) {
                doDelay(new Runnable() {
                    @Override
                    public void run() {
                        BaseTerminalLauncher.this.onEnterCompleted();
                    }
                }, 200);
            }
        }

        // Logging runs last, after the superclass has processed the pipe.
        logPipeExecution(pipe, raw);
    }

    @Override
    public void onNothing() {
        super.onNothing();

        logDebug("onResultsDisplayed0");
        // An empty lookup also advances auto-input, so the sequence keeps going even when a line
        // matches nothing.
        typeNextAutoInput();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticking and the widget are paused together with the activity, and the input method is
        // hidden so it is not left open in the background.
        stopTicking();
        ArisWidget widget = getArisWidget();
        if (widget != null) {
            widget.onPause();
        }
        Logger.d("DefaultLauncher", "hide input on pause");
        hideInputMethod(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTicking();
        ArisWidget widget = getArisWidget();
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void doPostResume(boolean withResult) {
        // Only a plain resume, not a return with a result, may show the keyboard and look for
        // recently changed watched files.
        if (!withResult) {
            if (configurations.showKeyboardOnResume()) {
                Logger.d("DefaultLauncher", "show input on resume");
                showInputMethodDelayed();
            }
            showWatchedFiles();
        }
    }

    protected abstract ArisWidget getArisWidget();

    protected void showWatchedFiles() {
        // Watched directories are scanned only when READ_EXTERNAL_STORAGE is granted. The loop
        // stops at the first entry that displays a file, so at most one file result appears per
        // resume.
        if (ContextCompat.checkSelfPermission(that, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            List<InstantEntity> runs = InstantRunFactory.getWatchList();
            if (runs != null) {
                for (InstantEntity r : runs) {
                    boolean displayed = showRecentFileResult(r);
                    if (displayed) {
                        return;
                    }
                }
            }
        }

    }

    protected void showInputMethodDelayed() {
        // The input-method helper gets a 500 ms delay. Other helpers use 0, but the call is still
        // posted and so runs after the current message.
        long delay = 0;
        if (mIOHelper instanceof InputMethodIOHelper) {
            delay = 500;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(true);
            }
        }, delay);
    }

    private boolean showRecentFileResult(InstantEntity e) {
        // The entry's executable is treated as a directory path. f.list() returns null on an I/O
        // error, and that case shows nothing.
        String path = e.executable;
        File f = new File(path);

        long current = System.currentTimeMillis();

        if (f.exists() && f.isDirectory()) {
            // Get all files in directory
            String[] files = f.list();
            if (files == null) {
                return false;
            }
            for (String name : files) {
                String file = path + "/" + name;

                File tempF = new File(file);
                if (tempF.isFile()) {
                    // Only regular files changed within the last 60,000 ms qualify. A file changed
                    // 30 s ago (30,000 ≤ 60,000) is shown; one changed 90 s ago is skipped.
                    long last = current - tempF.lastModified();
                    if (last <= 1 * 60 * 1000) {
                        String uri = new PRI("file", file).toString();
                        // clipboardPref keeps a flag per file PRI, so each file URI is shown at
                        // most once. The flag is set before pipe 22 is looked up, so if that pipe
                        // is missing the file is still marked and never shown.
                        boolean displayed = clipboardPref.getBoolean("displayed_" + uri, false);

                        if (!displayed) {
                            clipboardPref.edit()
                                    .putBoolean("displayed_" + uri, true)
                                    .apply();

                            BasePipe basePipeById = getPipeManager().getBasePipeById(22);
                            if (basePipeById != null) {
                                Pipe pipe = new Pipe(basePipeById.getDefaultPipe());
                                pipe.setDisplayName("$/" + e.name + "/" + name);
                                pipe.setExecutable(uri);
                                displayResults(pipe);
                                return true;
                            }
                        }


                    }
                }
            }
        }

        return false;
    }


    @Override
    protected boolean onBackKeyPressed() {
        // Back is consumed only to close a visible on-screen keyboard. Otherwise the superclass
        // handles it.
        if (mIOHelper instanceof KeyboardIOHelper && mIOHelper.isShowing()) {
            mIOHelper.hideInput(true);
            return true;
        }
        return super.onBackKeyPressed();
    }

    @Override
    public void enableAutoTypingEffect() {
        autoTypingEnabled = true;
    }

    @Override
    public void disableAutoTypingEffect() {
        autoTypingEnabled = false;
    }

    @Override
    protected IDisplayView provideDisplayView() {
        return new RecyclerDisplayView();
    }

    @Override
    protected void loadPipes() {
        // The suppressed ids are registered before super.loadPipes, so suppression is already in
        // place when loading runs.
        int[] ids = getSuppressedPipeIds();
        for (int id : ids) {
            suppressPipe(id);
        }

        super.loadPipes();
    }

    /**
     * Overridable list of pipe ids that loadPipes suppresses.
     */
    protected int[] getSuppressedPipeIds() {
        int[] ids = new int[]{
                103,
                10,
                19,
                104,
                105,
                14,
                16,
                75,
                76,
        };
        return ids;
    }

    @Override
    protected void setupFeatures() {

    }

    @Override
    protected IOHelper provideIOHelper() {
        // Only FullSettings launchers choose a helper from configuration and locale. All others
        // always get the keyboard helper, and ioModeIndex stays 0.
        if (this instanceof FullSettings) {
            return createIOHelper(configurations.getInputMethod(getLanguageIndex()));
        }
        return new KeyboardIOHelper();
    }

    @Override
    protected IInputView provideInputView() {
        // Uses the input display and indicator views that doCreate looks up.
        return new InputView(inputDisplayView, indicatorView, provideConsole());
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new TerminalPipesLoader();
    }

    protected String pipeDisplayText(Pipe pipe) {
        return buildPipeDisplayString(pipe);
    }

    /**
     * Walks back through the chain of previous pipes recursively. The first pipe gets the expanded
     * console-output prefix, and each later one is appended after " -> ". With console output ">
     * ", format "$p" and a chain ls → grep, the result is "> ls -> grep". A null pipe, a "$#clear"
     * executable or an empty format yields "".
     */
    private String buildPipeDisplayString(Pipe pipe) {
        if (pipe == null) {
            return "";
        }

        if ("$#clear".equals(pipe.getExecutable())) {
            return "";
        }

        if (executingFormat.isEmpty()) {
            return "";
        }

        Pipe previous = pipe.getPrevious().get();

        if (previous != null) {
            if (executingFormat.isEmpty()) {
                return "";
            } else {
                return buildPipeDisplayString(previous) + " -> " + formatExecutingLine(pipe);
            }
        } else {
            if (executingFormat.isEmpty()) {
                return "";
            } else {
                return expandConsoleOutput() + formatExecutingLine(pipe);
            }
        }
    }

    private String expandConsoleOutput() {
        return expandVariables(consoleOutputFormat);
    }

    private String formatExecutingLine(Pipe pipe) {
        String s = pipe.getExecutable();
        // The executable is split on commas: $p takes the first part, and $c takes the second part
        // or the whole executable if there is no comma. "open,camera" gives $p=open and $c=camera;
        // "ls" gives ls for both. The replacements run in sequence, so placeholder text that
        // arrives inside the executable through $s is expanded as well.
        String[] args = s.split(",");
        String result = executingFormat.replace("$s", s)
                .replace("$t", TimeUtil.getTimeWithSecond())
                .replace("$T", TimeUtil.getDateTime())
                .replace("$p", args[0])
                .replace("$n", pipe.getDisplayName());

        if (executingFormat.contains("$c")) {
            if (args.length > 1) {
                result = result.replace("$c", args[1]);
            } else {
                result = result.replace("$c", s);
            }
        }
        return result;
    }

    /**
     * Only $t (time with seconds) and $T (date and time) are expanded in the console-output
     * prefix.
     */
    private String expandVariables(String consoleOutputFormat) {
        String result = consoleOutputFormat.replace("$t", TimeUtil.getTimeWithSecond())
                .replace("$T", TimeUtil.getDateTime());

        return result;
    }

    protected String loadExecutingFormat() {
        return configurations.getExecutingString();
    }

    protected String loadConsoleOutput() {
        return configurations.getConsoleOutput();
    }

    /**
     * Returns 0 (keyboard helper) when the default locale string contains any ';'-separated entry
     * from the remote keyboardLanguages value, and 1 otherwise. Locale "en_US" with "en;de" gives
     * 0. An empty remote value also gives 0, because split yields one empty entry and every string
     * contains "". Each call logs an analytics event.
     */
    public int getLanguageIndex() {
        String text = Locale.getDefault().toString();
        String result = new RemoteConfigManager().getString(RemoteConfigManager.Keys.keyboardLanguages());
        String[] languages = result.split(";");
        Analytics.logEvent(that, "io_default_" + text);
        logDebug("language: " + text + ", LANGS = " + languages);
        for (String s : languages) {
            if (text.contains(s)) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    private IOHelper createIOHelper(int index) {
        // Devices with a D-pad, trackball or wheel always get the input-method helper, and
        // ioModeIndex is left unchanged.
        if (hasNonTouchNavigation()) {
            return new InputMethodIOHelper();
        }
        ioModeIndex = index;

        if (index == 0) {
            return new KeyboardIOHelper();
        }
        return new InputMethodIOHelper();
    }

    public void toggleIOMode() {
        // Flips between the two modes: (0+1)%2 = 1 and (1+1)%2 = 0.
        resetIOHelper((ioModeIndex + 1) % 2);
    }

    public void resetIOHelper(int index) {
        // The old helper is destroyed before its replacement is created and connected. The new one
        // is then configured and shown, and onInputMethodReady is called last.
        if (mIOHelper != null) {
            mIOHelper.destroy();
        }

        mIOHelper = createIOHelper(index);
        if (mIOHelper != null) {
            Logger.d("KeyboardIOHelper", "connect on change");
            mIOHelper.connect(that, provideInputResultViewParent(), that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            configIOHelper();
        }
        showInputMethod(true);
        onInputMethodReady();
    }

    protected boolean hasNonTouchNavigation() {
        android.content.res.Configuration config = that.getResources().getConfiguration();

        // Counts as non-touch when the configuration reports D-pad, trackball or wheel navigation.
        return config.navigation == Configuration.NAVIGATION_DPAD || config.navigation == Configuration.NAVIGATION_TRACKBALL || config.navigation == Configuration.NAVIGATION_WHEEL;
    }

    @Override
    protected Map<String, IconPack> provideIconMap() {
        // Keys take the form "id=<pipe id>" and map those pipes to built-in drawables.
        Map<String, IconPack> packMap = new HashMap<>();
        packMap.put("id=2", new IconPack(R.drawable.ic_p_add, false));
        packMap.put("id=13", new IconPack(R.drawable.ic_uninstall, false));
        packMap.put("id=12", new IconPack(R.drawable.ic_p_info, false));
        packMap.put("id=28", new IconPack(R.drawable.ic_close_large, false));
        return packMap;
    }

    @Override
    public void startTicking() {
        if (inputView != null) {
            inputView.startTicking();
        }
    }

    @Override
    public View getView() {
        return findViewById(R.id.touchView);
    }

    @Override
    public void stopTicking() {
        if (inputView != null) {
            inputView.stopTicking();
        }
    }

    @Override
    protected IResultView provideResultView() {
        return new DefaultResultView();
    }

    protected void attachWidgetView(ArisWidget widget) {
        // The widget's onCreate runs even when the layout has no widgetLayout. When the container
        // exists, its previous children are replaced by the widget's view.
        widget.onCreate(that, this);
        ViewGroup root = (ViewGroup) findViewById(R.id.widgetLayout);
        if (root != null) {
            View view = widget.getView(root, "");

            root.removeAllViews();
            root.addView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArisWidget widget = getArisWidget();
        if (widget != null) {
            widget.onDestroy();
        }
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        mIOHelper.setInputType(inputType);
    }

    @Override
    protected boolean shouldImmerseWithSystemInput() {
        // Non-touch devices always use immersion with the system input. Other devices defer to the
        // superclass.
        if (hasNonTouchNavigation()) {
            return true;
        }
        return super.shouldImmerseWithSystemInput();
    }

    private void typeNextAutoInput() {
        if (autoInputEnabled && autoTypingEnabled) {
            // With lines ["a","b"], successive calls type a, b, a, and so on. An empty configured
            // string types one empty line each time.
            input(autoInputLines[(autoInputIndex++) % autoInputLines.length]);
        }
    }

    @Override
    protected void displayResult(Collection<Pipe> pipes, Instruction ins, int requestId) {
        if (pipes != null) {
            // Results are copied into an ArrayList for the result view. Auto-input advances even
            // when pipes is null.
            ArrayList<Pipe> p = new ArrayList<>(pipes);

            if (resultView != null) {
                resultView.displayResult(p);
            }

        }
        logDebug("onResultsDisplayed1");
        typeNextAutoInput();
    }

    @Override
    public void setIndicator(String indicator) {
        // Produces "<user>:~" by default, or "<user>:<indicator>". For user root and indicator
        // /sdcard, that is "root:/sdcard".
        String userName = configurations.getUserName();

        if (indicator == null) {
            indicatorView.setText(userName + ":~");
        } else {
            indicatorView.setText(userName + ":" + indicator);
        }
    }

    @Override
    public void clear() {
        // Clears results, display and pending input. Each step is skipped if its part is missing.
        if (resultView != null) {
            resultView.clear(false);
        }
        if (displayView != null) {
            displayView.clear(false);
        }
        if (mIOHelper != null) {
            mIOHelper.clearInput();
        }
    }

    @Override
    public void clearInput() {
        if (mIOHelper != null) {
            mIOHelper.clearInput();
        }
    }

    @Override
    public void setTextSize(int sizePixel) {
        super.setTextSize(sizePixel);

        // The superclass does not size the hint view, so it is resized here.
        if (inputHintView != null) {
            inputHintView.setTextSize(sizePixel);
        }
    }

    @Override
    public boolean isInputMethodShowing() {
        return mIOHelper.isShowing();
    }

    @Subscribe
    public void onResultViewChanged(ResultViewChangedEvent event) {
        // A change of result-view style resets the current result view.
        if (resultView != null) {
            resultView.reset();
        }
    }
}
