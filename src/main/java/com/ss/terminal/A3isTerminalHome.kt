/*
 * Builds a terminal-style launcher home screen that places a swappable console view inside its
 * layout and keeps theme colours, typeface, keyboard settings and start-up widgets applied to it.
 * setContentView loads TYPEFACE and creates the console from configurations.consoleStyle. boot
 * then runs the base boot, the console boot, onBootCompleted and launchStartUpItems, in that
 * order. EventBus subscribers react to font, plugin, keyboard and start-pipe events. Colour
 * setters pass each change on to the console and the optional widget. The shared handler queues
 * the delayed widget starts and readiness retries, and onDestroy clears it.
 */
package com.ss.terminal

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.aris.launcher.sword.R
import com.ss.aris.ThemeParams
import com.ss.aris.KeyboardSettings
import com.ss.aris.console.AbsTerminalConsoleView
import com.ss.aris.console.ConsoleFactory
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.StartPipeEvent
import com.ss.arison.events.ConfigRefreshEvent
import com.ss.arison.events.ConsoleStyleChangeEvent
import com.ss.arison.events.ShowPluginsEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.ThemeEvent
import com.ss.arison.sidebar.A3isTutorialLauncher
import com.ss.arison.sidebar.TerminalConsole
import com.ss.berris.ContentViewProvider
import com.ss.berris.FullSettings
import com.ss.berris.ViewSupplier
import com.ss.berris.configs.ConfigImporter
import com.ss.berris.impl.PremiumStore
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeHelper
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import remoteconfig.RemoteConfigManager
import com.ss.berris.IKeyboard
import com.ss.berris.IKeyboardV24
import com.ss.berris.IKeyboardV26
import com.ss.berris.ITexture
import com.ss.berris.ITextureSize
import com.ss.berris.IWallpaper
import com.ss.berris.LongClickable
import com.ss.berris.IContact
import com.ss.aris.open.pipes.BasePipe
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.pipes.impl.search.ContactPipe
import indi.shinado.piping.bridge.IScriptExecutor
import android.widget.ImageView
import java.util.Locale
import com.ss.arison.IAppDrawer
import com.ss.aris.open.pipes.search.SearchablePipe

open class A3isTerminalHome : A3isTutorialLauncher(), ITextureAris, FullSettings, ContentViewProvider, ViewSupplier,
        ITexture, ITextureSize, IKeyboard, IKeyboardV24, IKeyboardV26, IScriptExecutor, IWallpaper, LongClickable, ISwipe, IContact, IAppDrawer {

    /**
     * Current console. setContentView and onConsoleStyleChangeEvent replace it, and every use goes
     * through ?., so calls made while it is null do nothing.
     */
    private var console: TerminalConsole? = null
    /**
     * Assigned first in setContentView and again on a font event. getTypeface throws
     * UninitializedPropertyAccessException if it is read before setContentView has run.
     */
    lateinit var TYPEFACE: Typeface
    /**
     * Supplies the default colours for getDefaultTextColor and the typeface passed to
     * getTerminalTypeface.
     */
    private val themeParams = ThemeParams()
    /**
     * Null when WidgetLoader cannot create the widget, in which case setupThemeColor skips it.
     */
    private val widget: ArisWidget? = WidgetLoader.createWidget()

    /**
     * Bound to the looper of the thread that constructs this object; it carries the staggered
     * widget starts and the readiness retries of launchStartUpItems.
     */
    private val handler = Handler()

    /**
     * A launch theme found by ThemeHelper is imported whole. Otherwise a fresh ThemeParams
     * supplies the theme name, the start text, five text colours, the start-up widgets and, for
     * locales listed in remote config, the keyboard settings.
     */
    override fun applyLaunchTheme() {
        super.applyLaunchTheme()
        val launchTheme = ThemeHelper.getLaunchTheme(that)

        if (launchTheme != null) {
            ConfigImporter.importJson(that, launchTheme, "", true)
        } else {
            // Deliberately a new instance that shadows the field of the same name, so its values
            // are read fresh here.
            val themeParams = ThemeParams()
            val themeName = themeParams.themeName
            themeName?.apply {
                PremiumStore(that).applyTheme(that.packageName, this)
                EventBus.getDefault().post(ThemeEvent(this))
            }

            val initText = themeParams.initText
            initText?.apply {
                configurations.setInitText(this)

                // The display is cleared first and the start text is then fed through input as if
                // typed.
                displayView?.clear(true)
                input(this)

            }

            applyTextColor(configurations, ITextureAris.ColorType.BASE, themeParams.baseColor)
            applyTextColor(configurations, ITextureAris.ColorType.THEME, themeParams.themeColor)
            applyTextColor(configurations, ITextureAris.ColorType.PIPE, themeParams.pipeColor)
            applyTextColor(configurations, ITextureAris.ColorType.APP, themeParams.appColor)
            applyTextColor(configurations, ITextureAris.ColorType.CONTACT, themeParams.contactColor)

            val startUpItems = themeParams.startUpItems
            if (startUpItems.isNotEmpty()) {
                configurations.setStartUpItems(startUpItems)
                // The ids are ';'-separated, so "12;;34" gives [12, 34] because empty pieces are
                // skipped. A piece that is not a number makes toInt throw NumberFormatException.
                val split = startUpItems.split(";")
                val widgetIds = ArrayList<Int>()
                for (string in split) {
                    if (string.isNotEmpty()) {
                        widgetIds.add(string.toInt())
                    }
                }

                // Each id becomes a pipe 58 script with the executable "?widgetId=<id>", posted as
                // a StartPipeEvent for a subscriber such as onStartPipeEvent. These starts are not
                // staggered, unlike those in launchStartUpItems.
                for (i in widgetIds) {
                    val pri = PRI("pipe")
                            .addId(58)
                            .addExecutable("?widgetId=$i")
                    EventBus.getDefault().post(StartPipeEvent(pri.toString()))
                }
            }

            // Keyboard settings apply only for locales accepted by isLocaleSupported. The
            // ConfigRefreshEvent then lets onConfigRefresh reset the input method.
            if (isLocaleSupported()) {
                val keyboardSettings = KeyboardSettings()
                configurations.setKeyboardButtonColor(keyboardSettings.keyboardButtonColor)
                configurations.setKeyboardBackground(keyboardSettings.keyboardBackground)
                configurations.setKeyboardTextColor(keyboardSettings.keyboardTextColor)
                configurations.setInputMethod(keyboardSettings.inputMethod)
                configurations.setKeyboardStyle(keyboardSettings.keyboardStyle)
                configurations.setDisplaySymbols(keyboardSettings.displaySymbols)

                EventBus.getDefault().post(ConfigRefreshEvent(keyboardSettings.inputMethod))
            }
        }

    }

    /**
     * With no console the inner block does not run, so neither onBootCompleted, launchStartUpItems
     * nor then() is called.
     */
    override fun boot(then: () -> Unit) {
        super.boot {
            console?.boot {
                onBootCompleted()
                launchStartUpItems()
                then()
            }
        }
    }

    /**
     * When boot is skipped, the console still boots with an empty callback and the start-up
     * widgets launch directly, without onBootCompleted.
     */
    override fun onBootSkipped() {
        super.onBootSkipped()
        console?.boot {}
        launchStartUpItems()
    }

    /**
     * Stores the colour and also posts a TextColorEvent so that other subscribers can update.
     */
    private fun applyTextColor(configs: InternalConfigs, type: ITextureAris.ColorType, color: Int) {
        configurations.setTextColor(type, color)
        EventBus.getDefault().post(TextColorEvent(type, color))
    }

    // Opens the configured start-up widgets one after another; waits until the system is ready.
    // Nothing opens while "Plugins enabled" is off.
    private fun launchStartUpItems() {
        if (!configurations.showPlugins()) return
        // Not ready: retry every 750 ms until isSystemReady is true or the launcher is destroyed.
        // The id list is read from configurations at the time of the successful attempt.
        if (isSystemReady) {
            val split = configurations.startUpItems.split(";")
            var padding = 1
            val widgetIds = ArrayList<Int>()
            for (string in split) {
                if (string.isNotEmpty()) {
                    widgetIds.add(string.toInt())
                }
            }

            for (i in widgetIds) {
                // padding starts at 1, so three widgets start 600, 1200 and 1800 ms after this
                // call, one after another rather than all at once.
                val delay = padding++ * 600L
                handler.postDelayed({
                    // Pipe 58 is looked up only when the delay fires. Each start builds a new Pipe
                    // from its default and sets the widget id as its executable.
                    val basePipe = pipeManager.getBasePipeById(58)
                    val pipe = Pipe(basePipe.defaultPipe)
                    pipe.setExecutable("?widgetId=$i")
                    pipe.startExecution()
                }, delay)
            }
        } else {
            handler.postDelayed({
                launchStartUpItems()
            }, 750)
        }
    }

    // Retries and staggered widget starts still pending end with the launcher.
    override fun onDestroy() {
        super.onDestroy()
        // Passing a null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    private fun isLocaleSupported(): Boolean {
        // Locale.toString yields forms such as "en_US", which the remote-config entries are
        // matched against.
        val langStr = Locale.getDefault().toString()
        val supportedLangs = prefs().getString2(RemoteConfigManager.getKeyboardAsDfLangs()).split(";")
        d("language: $langStr, LANGS = $supportedLangs")
        for (lang in supportedLangs) {
            // Substring match, so an entry "en" accepts locales such as "en_US" and "en_GB". An
            // empty entry, e.g. from a trailing ';', accepts none.
            if (lang.isNotEmpty() && langStr.contains(lang)) {
                return true
            }
        }
        return false
    }

    override fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
        super.onConsoleStyleChangeEvent(event)

        val container = findViewById<ViewGroup>(R.id.console_container)
        // Removing every child drops the old console view before the new one is added. The new
        // console is attached, styled and booted with no callback.
        container.removeAllViews()
        val console = ConsoleFactory.createConsole(configurations.consoleStyle)
        this.console = console
        console.attach(this)
        val consoleView = console.createView(that, container)
        container.addView(consoleView)
        console.setTypeface(getTypeface())
        console.setThemeColor(themeTextColor)
        console.setConsoleThemeColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, 0), themeTextColor)
        console.boot {}
    }

    override fun onInitCreate() {
        super.onInitCreate()

        // The default theme is imported only while isFirstTimeUsing reports true for this key, and
        // only if ThemeHelper finds one.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            val defaultTheme = ThemeHelper.getDefaultTheme(that)
            if (defaultTheme != null) {
                ConfigImporter.importJson(that, defaultTheme, "")
            }
        }
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // An unknown script yields null, and then nothing starts.
        val pipe = pipeManager.getPipeByScript(event.script)
        pipe?.startExecution()
    }

    /** "Plugins enabled": off closes the plugin windows (pipe 58) as their close button does, on opens the start-up plugins. */
    @Subscribe
    fun onShowPluginsEvent(event: ShowPluginsEvent) {
        if (event.show) return launchStartUpItems()
        val windows = findViewById<ViewGroup>(R.id.new_window_place_holder)
        // Walks the children from last to first, so a window that removes itself when closed does
        // not make the loop skip the next child.
        for (i in windows.childCount - 1 downTo 0) {
            val window = windows.getChildAt(i)
            // Children whose tag is not a Pipe, or is a Pipe with another id, are left open.
            if ((window.tag as? Pipe)?.id == 58) window.findViewById<View>(R.id.btn_close).performClick()
        }
    }

    /** Keyboard settings changed together (a theme, an import): the input method and the stored settings apply again. */
    @Subscribe
    fun onConfigRefresh(event: ConfigRefreshEvent) {
        // A theme imported before the keyboard exists is read when it is made.
        if (mIOHelper != null) resetIOHelper(event.inputMethod)
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        // event.value is an asset path. An unreadable font makes createFromAsset throw before any
        // view is touched.
        TYPEFACE = Typeface.createFromAsset(that.assets, event.value)
        // Every holder of the typeface is updated in turn: the input line, the indicator, the IO
        // helper when it is Configurable, the display view and the console. refreshDisplay then
        // redraws.
        inputDisplay.typeface = getTypeface()
        indicatorTv.typeface = getTypeface()
        (mIOHelper as? IOHelper.Configurable?)?.setTypeface(getTypeface())
        displayView?.setTypeface(getTypeface())
        console?.setTypeface(getTypeface())
        refreshDisplay()
    }

    override fun setContentView() {
        setContentView(R.layout.home_terminal)
        // The font path comes from configurations, with themeParams.typeface passed in, and it
        // must be loaded before anything calls getTypeface.
        TYPEFACE = Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(themeParams.typeface))

        val container = findViewById<ViewGroup>(R.id.console_container)
        val console = ConsoleFactory.createConsole(configurations.consoleStyle)
        this.console = console
        console.attach(this)
        val consoleView = console.createView(that, container)
        // Unlike onConsoleStyleChangeEvent, this sets no theme colour and does not boot the
        // console. Booting is left to boot or onBootSkipped.
        console.setTypeface(TYPEFACE)
        container.addView(consoleView)
        console.setConsoleThemeColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, 0), themeTextColor)
    }

    // What the host reaches through its interfaces (the rest of them is inherited).
    override fun getWallpaperView(): ImageView = findViewById(R.id.loading_wallpaper_view)

    override fun getDefaultWallpaper() = "drawable://${android.R.color.black}"

    override fun getLongClickableView(): View? = view

    override fun execute(script: String) {
        pipeManager.getPipeByScript(script)?.startExecution()
    }

    /**
     * A change of input method rebuilds the IO helper for the new type.
     */
    override fun onInputMethodChanged(type: Int) = resetIOHelper(type)

    override fun isSwipeEnabled(swipe: String) = configurations.isSwipeEnabled(swipe)

    /** Every installed app (pipe 2) in the rows of typed results, where a tap opens it as it does for one; none while locked. */
    override fun openAppDrawer() {
        // While a password is awaited, the drawer stays closed.
        if (isWaitingForPassword) return
        (pipeManager.getBasePipeById(2) as? SearchablePipe)?.let { resultView?.displayResult(ArrayList(it.all)) }
    }

    /** "Result display on empty": 1 lists every app, as a swipe up does; 0 shows nothing. */
    override fun displayOnEmptyInput() = if (configurations.displayOnEmptyInput == 1) openAppDrawer() else super.displayOnEmptyInput()

    /** The contact pipe (id 3) stays loaded only while the setting is on. */
    override fun loadPipes() {
        super.loadPipes()
        // The base class loads every pipe first, and the contact pipe is unloaded afterwards when
        // contacts are off.
        if (!configurations.isContactsEnabled) disableContactPipe()
    }

    override fun disableContactPipe() = mPipeManager.unload(3)

    /**
     * The factory yields a new ContactPipe with id 3, and the completion callback ignores both of
     * its arguments.
     */
    override fun loadContactPipe() = mPipeManager.load({ listOf<BasePipe>(ContactPipe(3)) }) { _, _ -> }

    /**
     * The keyboard interfaces are served by forwarding to the inherited keyboard methods.
     */
    override fun setKeyboardHeight(height: Int) = setKeyboardLayout(height)

    override fun setSoundEffectEnabled(enabled: Boolean) = setKeyboardSoundEnabled(enabled)

    override fun setKeyboardStyle(style: Int) = setKeyboardStyle2(style)

    /**
     * Returns the same view as getWallpaperView.
     */
    override fun getContentView(): View {
        return findViewById(R.id.loading_wallpaper_view)
    }

    override fun getTypeface(): Typeface {
        return TYPEFACE
    }

    /**
     * Pipe, theme, contact and app colours come from themeParams, the bar and background colours
     * from resources, and every other type from the base class.
     */
    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            ITextureAris.ColorType.PIPE -> themeParams.pipeColor
            ITextureAris.ColorType.THEME -> themeParams.themeColor
            ITextureAris.ColorType.CONTACT -> themeParams.contactColor
            ITextureAris.ColorType.APP -> themeParams.appColor
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            else -> super.getDefaultTextColor(type)
        }
    }

    /**
     * Returns null when there is no console, so the view is not shown in a tab.
     */
    override fun displayViewInTerminal(view: View, pipe: Pipe): ITab? {
        return console?.displayView(view, pipe)
    }

    /** A new theme or console colour shows at once. */
    override fun setTextColor(type: ITextureAris.ColorType, color: Int) {
        // The base class stores the colour first. For either the bar or the background, the
        // console receives the stored background colour, falling back to getDefaultTextColor,
        // together with themeTextColor.
        super.setTextColor(type, color)
        when (type) {
            ITextureAris.ColorType.THEME -> setupThemeColor(color)
            ITextureAris.ColorType.TERMINAL_BAR, ITextureAris.ColorType.TERMINAL_BACKGROUND -> setupConsoleThemeColor(
                    configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, getDefaultTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND)), themeTextColor)
            else -> {}
        }
    }

    override fun setupConsoleThemeColor(backgroundThemeColor: Int, textThemeColor: Int) {
        super.setupConsoleThemeColor(backgroundThemeColor, textThemeColor)
        // The base class styles its own views, and the console then receives the same pair.
        console?.setConsoleThemeColor(backgroundThemeColor, textThemeColor)
    }

    override fun setupThemeColor(themeColor: Int) {
        super.setupThemeColor(themeColor)
        // The theme colour also reaches the console and, when present, the widget.
        console?.setThemeColor(themeColor)
        widget?.setTextColor(themeColor)
    }

    override fun loadThemeFromAssets() {
        super.loadThemeFromAssets()
        // An optional theme.json in the assets is imported after the base class finishes its own
        // loading.
        FileUtil.getStringFromAssets(that, "theme.json")?.apply {
            ConfigImporter.importString(that, this, "")
        }
    }

    override fun showInputMethod(show: Boolean): Boolean {
        console?.let {
            // An AbsTerminalConsoleView whose canShowInputMethod is false makes this return false
            // without asking the base class, whether showing or hiding.
            if (it is AbsTerminalConsoleView && !it.canShowInputMethod())
                return false
        }
        return super.showInputMethod(show)
    }

    override fun start(url: String) {
        // The URL opens in WebviewActivity.
        WebviewActivity.start(that, url)
    }

    override fun getWidget(): ArisWidget? {
        return widget
    }

}
