package com.ss.arison.sidebar

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.events.ConsoleStyleChangeEvent
import org.greenrobot.eventbus.Subscribe
import remoteconfig.RemoteConfigManager

/**
 * The start of the terminal home: on its first run the launch theme and the bundled theme are
 * applied; every start boots (init text, then the console), unless the screen is only being
 * recreated.
 */
abstract class A3isTutorialLauncher : BaseSideBarLauncher() {
    private var recreated = false

    val inputDisplay: TextView
        get() = inputDisplayView
    val indicatorTv: TextView
        get() = indicatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        recreated = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun onSystemReady() {
        super.onSystemReady()
        if (configurations.isFirstTimeUsing("launch_theme")) {
            loadThemeFromAssets()
            applyLaunchTheme()
        }
        setupThemeColor(themeTextColor)
        if (recreated) onBootSkipped() else boot {}
    }

    /** Applies the theme the launcher starts with. */
    open fun applyLaunchTheme() {
    }

    /** Imports the theme bundled in assets. */
    open fun loadThemeFromAssets() {
    }

    /** Types the init text, then runs then. */
    open fun boot(then: () -> Unit) {
        stopTicking()
        runWithInitText(Runnable { then() })
    }

    open fun onBootSkipped() {
        onBootCompleted()
    }

    /** The prompt is ready: the cursor blinks, and the keyboard shows if it shows on resume. */
    fun onBootCompleted() {
        setIndicator(null)
        startTicking()
        if (configurations.showKeyboardOnResume()) showInputMethod(true)
    }

    @Subscribe
    open fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
    }

    /** Shows a pipe's view inside the terminal console, if the console can. */
    open fun displayViewInTerminal(view: View, pipe: Pipe): ITab? = null

    open fun setupConsoleThemeColor(backgroundThemeColor: Int, textThemeColor: Int) = refreshColors()

    open fun setupThemeColor(themeColor: Int) = refreshColors()

    open fun getWidget(): ArisWidget? = null

    override fun getArisWidget(): ArisWidget? = getWidget()

    fun prefs() = RemoteConfigManager()

    /** The terminal home docks the keyboard pipe, so it is the one default it loads. */
    override fun getSuppressedPipeIds(): IntArray = super.getSuppressedPipeIds().filter { it != 104 }.toIntArray()

    /** Apps handed in by an intent go to the result list: the keyboard steps aside for them. */
    override fun prepareAppResults() {
        resultView?.clear(true)
        hideInputMethod(true)
    }
}
