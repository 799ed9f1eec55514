package com.ss.arison.sidebar

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.iconpack.core.IconPackChangedEvent
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.icons.AbsIconPackManager
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.R
import com.ss.arison.TerminalNotificationLauncher
import com.ss.arison.events.DockEnableChangeEvent
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher with a dock: a bar at the bottom that holds minimised windows, and the docked
 * pipes, which subclasses show.
 */
abstract class BaseDockLauncher : TerminalNotificationLauncher() {
    private var dockItems: ViewGroup? = null
    private var dock: TerminalDockView? = null
    private var highlightedPipeId = 0
    /** The chosen icon pack, null for the apps' own icons. */
    protected var iconPack: AbsIconPackManager? = null

    override val windowContainer: ViewGroup?
        get() = dockItems

    /** The docked pipes, in their order. */
    open fun setPipes(pipes: ArrayList<Pipe>) {
    }

    override fun doCreate(): Boolean {
        val result = super.doCreate()
        val parent = findViewById<ViewGroup>(R.id.dock_container)
        val dock = TerminalDockView()
        this.dock = dock
        val view = dock.inflateView(that, parent)
        parent.addView(view)
        refreshColors()
        dock.setTypeface(typeface)
        dockItems = view.findViewById(R.id.dock_items)
        parent.visibility = if (configurations.isDockEnabled) View.VISIBLE else View.GONE
        refreshIconPack()
        return result
    }

    override fun onSystemReady() {
        super.onSystemReady()
        val pipes = ArrayList<Pipe>()
        for (entity in ScriptEntity.getDocked()) {
            pipeManager.getPipeByScript(entity.script)?.let { pipes.add(it) }
        }
        setPipes(pipes)
    }

    fun removePipe(pipe: Pipe) = removePipeFromFolder(pipe)

    /** A touch on a docked pipe. */
    open fun onPipeTouch(pipe: Pipe, event: MotionEvent) {
        handlePipeTouch(pipe, event)
    }

    /** Lifting the finger runs the pipe. */
    fun handlePipeTouch(pipe: Pipe, event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) onEnter(pipe, "Dock")
    }

    /** The touched pipe becomes the selection that Enter runs. */
    fun onPipeSelected(pipe: Pipe) = mConsoleHelper.select(pipe)

    /** The id of the docked pipe that blinks for attention, 0 for none. */
    fun getHighlightedPipeId() = highlightedPipeId

    fun setHighlightedPipeId(id: Int) {
        highlightedPipeId = id
    }

    @Subscribe
    open fun onAppAddEvent(event: OnAppAddEvent) {
    }

    @Subscribe
    open fun onAppRemoveEvent(event: OnAppRemoveEvent) {
    }

    @Subscribe
    open fun onDockEnableChangeEvent(event: DockEnableChangeEvent) {
        findViewById<View>(R.id.dock_container).visibility = if (configurations.isDockEnabled) View.VISIBLE else View.GONE
    }

    /** The dock bar takes the stored colours again. */
    open fun refreshColors() {
        dock?.setColors(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, themeTextColor),
                configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, 0))
    }

    @Subscribe
    fun onIconPackChanged(event: IconPackChangedEvent) = refreshIconPack()

    /** The icons are drawn again, e.g. from another icon pack. */
    open fun refreshIconPack() {
        iconPack = if (configurations.iconPack.isEmpty()) null else getIpManager(configurations.iconPack)
    }
}
