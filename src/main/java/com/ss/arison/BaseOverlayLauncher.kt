/*
 * Shows content views as floating windows inside the new_window_place_holder group, with a dock of
 * pipe icons for minimizing and restoring them. displayOverlay converts the size to pixels and
 * picks a position, createWindow builds the frame and wires its drag, close and minimize controls,
 * and attachWindow adds it with a scale-in animation. Each window's tag holds its Pipe, and that
 * tag is how dock items, getOverlayByPipe and registerWindow find it. Its id holds the content's
 * hashCode, which is how removeOverlay finds it. Minimizing records the window in overlays under
 * pipe.executable, and clicking its dock item restores it and sets that entry to null.
 */
package com.ss.arison

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.customview.widget.ViewDragHelper
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.views.OverlayRelativeLayout
import com.ss.common.Logger
import indi.shinado.piping.utils.DisplayUtil

abstract class BaseOverlayLauncher : BaseTerminalLauncher() {
    /**
     * Keyed by pipe.executable. Restoring a window stores null under its key instead of removing
     * the key.
     */
    private val overlays = HashMap<String, OverlayEntry?>()

    /**
     * Every menu item does the same thing, because the listener ignores which item was clicked. It
     * dismisses the minimized window of the dock item's pipe, if one is recorded. It then removes
     * the dock item, except for pipe id 80, where the item stays and only its indicator is hidden.
     */
    private fun showDockItemMenu(view: View) {
        val popup: PopupMenu = PopupMenu(that, view)
        popup.menuInflater.inflate(R.menu.menu_dock_item_popup, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val pipe = view.tag as Pipe?
                if (pipe != null) {
                    // This is null if the pipe was never minimized or was already restored, and
                    // then no window is dismissed.
                    val entry = overlays[pipe.executable]
                    entry?.window?.dismiss()
                    if (pipe.id != 80) {
                        detachFromParent(view)
                    } else {
                        val dockItemIndicator = view.findViewById<View>(R.id.item_dock_indicator)
                        dockItemIndicator.visibility = View.GONE
                    }
                }
                return true
            }
        })
        popup.show()
    }

    /**
     * addView throws if the child already has a parent, so views are detached before they are
     * moved. This does nothing if the view has no ViewGroup parent.
     */
    private fun detachFromParent(v: View) {
        if (v.parent is ViewGroup) {
            (v.parent as ViewGroup).removeView(v)
        }
    }

    /**
     * Makes the window visible and animates alpha, translation and scale back to their neutral
     * values over 240 ms. Because the entry is then set to null, a second click on the same dock
     * item finds nothing to restore.
     */
    private fun restoreWindow(pipe: Pipe) {
        val entry = overlays[pipe.executable]
        entry?.window?.visibility = View.VISIBLE
        // setListener replaces any listener left on this view's animator, so an earlier one won't
        // fire at the end of this animation.
        entry?.window?.animate()?.alpha(1f)?.translationX(0f)?.translationY(0f)?.scaleY(1f)?.scaleX(1f)?.setDuration(240)?.setListener(AnimationEndListener())?.start()
        overlays.put(pipe.executable, null)
    }

    /**
     * The item is inflated with attachToRoot false, so the caller decides where to add it. The
     * Pipe tag is what registerWindow and the window's close handler match against.
     */
    protected fun createDockItem(dock: ViewGroup, pipe: Pipe): View {
        val view = LayoutInflater.from(that).inflate(R.layout.layout_item_dock, dock, false)
        view.findViewById<ImageView>(R.id.item_dock_icon).setImageDrawable(pipe.iconDrawable)
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                restoreWindow(pipe)
            }
        })
        view.setTag(pipe)
        return view
    }

    protected fun createWindow(content: View, pipe: Pipe?, width: Int, height: Int, offsetX: Int, offsetY: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        val container = findViewById<ViewGroup>(R.id.new_window_place_holder)
        val window = LayoutInflater.from(that).inflate(R.layout.layout_new_window, container, false) as OverlayRelativeLayout
        window.tag = pipe
        // Each window gets its own helper on the shared placeholder. The callback accepts any
        // child, so the helper drags whichever view lies under the touch.
        val dragHelper = ViewDragHelper.create(container, DragCaptureCallback())
        window.findViewById<View>(R.id.bar).setOnTouchListener { _, event ->
            // The title bar drags the window: the helper reads the touch in the placeholder's
            // coordinates.
            val xy = intArrayOf(0, 0)
            container.getLocationOnScreen(xy)
            // A copy is moved so the original event stays untouched, and it is recycled after use.
            // For example, with the placeholder at screen (0, 200), a raw touch at (150, 500)
            // becomes (150, 300).
            val inContainer = MotionEvent.obtain(event)
            inContainer.setLocation(event.rawX - xy[0], event.rawY - xy[1])
            dragHelper.processTouchEvent(inContainer)
            inContainer.recycle()
            // Consuming the touch keeps the bar receiving the move and up events that the drag
            // needs.
            true
        }
        val closeButton = window.findViewById<View>(R.id.btn_close)
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A callback can veto the close by returning false. With no callback, the window
                // always closes.
                if (callback == null || callback.onViewClosed()) {
                    // drop the dock item that belongs to this window, or hide its indicator
                    val dockWindow = windowContainer
                    val count = dockWindow?.childCount ?: 0
                    // The count is read before the loop. After a removal, later indices run past
                    // the end, getChildAt returns null, and the continue skips them.
                    for (i in 0 until count) {
                        val dockView = dockWindow!!.getChildAt(i) ?: continue
                        if (dockView.tag == null) continue
                        if (dockView.tag == window.tag) {
                            val pipe = window.tag as Pipe
                            if (pipe.id == 80) {
                                val indicator = dockView.findViewById<View>(R.id.item_dock_indicator)
                                indicator.visibility = View.GONE
                            } else {
                                detachFromParent(dockView)
                            }
                        }
                    }
                    window.dismiss()
                }
            }
        })

        // A window without a pipe has no key in overlays and no dock item, so it can't be
        // minimized.
        if (pipe == null) {
            val minimizeButton: View = window.findViewById(R.id.btn_minimal)
            minimizeButton.visibility = View.GONE
        } else {
            val minimizeButton: View = window.findViewById(R.id.btn_minimal)
            minimizeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The window's size, position and callback are recorded before it shrinks
                    // toward the dock's top-left point. Without a dock that point stays (0, 0).
                    registerWindow(window, callback)
                    val xy = intArrayOf(0, 0)
                    val dockWindow = windowContainer
                    dockWindow?.getLocationInWindow(xy)
                    window.minimalize(xy[0], xy[1])
                }
            })
        }
        // Because the id is set from the content's hashCode, removeOverlay can find this window
        // from the content view alone.
        window.id = content.hashCode()
        // Background and bar colours come from configurations, with the resource colours as
        // fallbacks.
        window.setCardBackgroundColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, that.resources.getColor(R.color.terminal_console_color)))
        val bar = window.findViewById<View>(R.id.bar)
        bar.setBackgroundColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, that.resources.getColor(R.color.terminal_bar_color)))

        // The content is moved here from any earlier parent and becomes the only child, which is
        // what getOverlayByPipe reads as child 0.
        detachFromParent(content)
        val windowContent: ViewGroup = window.findViewById(R.id.content)
        windowContent.removeAllViews()
        windowContent.addView(content)
        val dockWindow = windowContainer
        // Dock items are inserted at index 0, so the newest comes first. Pipe id 80 gets no dock
        // item here.
        if (dockWindow != null && pipe != null) {
            if (pipe.id != 80) {
                dockWindow.addView(createDockItem(dockWindow, pipe), 0)
            }
        }
        return attachWindow(window, width, height, offsetX, offsetY, callback)
    }

    /**
     * The margins place the window within the RelativeLayout placeholder. It starts at scale 0 and
     * grows to full size over 200 ms, easing out.
     */
    protected fun attachWindow(window: OverlayRelativeLayout, width: Int, height: Int, offsetX: Int, offsetY: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        val container = findViewById<ViewGroup>(R.id.new_window_place_holder)

        val params = RelativeLayout.LayoutParams(width, height)
        params.leftMargin = offsetX
        params.topMargin = offsetY
        detachFromParent(window)
        container.addView(window, params)

        window.scaleY = 0f
        window.scaleX = 0f
        window.animate().setDuration(200).setInterpolator(DecelerateInterpolator()).scaleX(1f).scaleY(1f).start()

        window.setOnFocusChangeListener(FocusChangeForwarder(callback))
        return window
    }

    /**
     * This is null by default. While it stays null there are no dock items, minimizing targets (0,
     * 0), and registerWindow records nothing.
     */
    open val windowContainer: ViewGroup?
        get() = null

    /**
     * Finds the first dock child whose tag equals the window's pipe and records the window in
     * overlays. It then makes that child restore the window on click and open the dock menu on
     * long click. If no child matches, the window is still recorded but no dock handlers are set.
     * Nothing happens when there is no dock or the window has no pipe.
     */
    open protected fun registerWindow(window: OverlayRelativeLayout, callback: AdvanceConsole.ViewEventCallback?) {
        val windowContainer = windowContainer
        if (windowContainer != null) {
            val pipe = window.tag as Pipe?
            if (pipe != null) {
                val count = windowContainer.childCount
                for (i in 0 until count) {
                    val thatChild = windowContainer.getChildAt(i)
                    if (thatChild.tag == pipe) {
                        overlays.put(pipe.executable, OverlayEntry(window, window.width, window.height, window.x.toInt(), window.y.toInt(), callback))
                        thatChild.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                restoreWindow(pipe)
                            }
                        })

                        thatChild.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                showDockItemMenu(thatChild)
                                return true
                            }

                        })
                        return
                    }
                }
                overlays.put(pipe.executable, OverlayEntry(window, window.width, window.height, window.x.toInt(), window.y.toInt(), callback))
            }
        }
    }

    override fun clearOverlays() {

    }

    /**
     * Positive width and height are dp values and are converted to pixels. Zero or negative
     * values, such as the layout-param constants -1 and -2, pass through unchanged.
     */
    override fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        var targetWidth = width
        var targetHeight = height
        if (targetWidth > 0) {
            targetWidth = DisplayUtil.dip2px(that, targetWidth.toFloat()).toInt()
        }
        if (targetHeight > 0) {
            targetHeight = DisplayUtil.dip2px(that, targetHeight.toFloat()).toInt()
        }
        // 100 dp is the base top offset and 45 dp the horizontal step for cascaded windows.
        val ratio = DisplayUtil.dip2px(that, 100f).toInt()
        val ratioX = DisplayUtil.dip2px(that, 45f).toInt()

        val windowContainer = findViewById<ViewGroup>(R.id.new_window_place_holder)
        var offsetX = 0
        // Windows start at the top of the console container, or at 0 if it is missing.
        var offsetY = findViewById<View>(R.id.console_container)?.top ?: 0
        // the first two windows go to the right edge, later ones are cascaded
        when (val count = windowContainer.childCount) {
            0 -> {
                offsetX = windowContainer.width - targetWidth
            }
            1 -> {
                offsetX = windowContainer.width - targetWidth
                offsetY += targetHeight
            }
            else -> {
                // For example, at density 2 with three windows already present, ratioX is 90, so
                // offsetX = 90 × 2 = 180 and offsetY = 200 + 180 = 380. In this branch the
                // console's top is ignored.
                offsetX = ratioX * (count - 1)
                offsetY = ratio + offsetX
            }
        }

        // A window that would overflow the right edge, or whose width is a layout-param constant,
        // is moved to 30dp from the left.
        if (targetWidth < 0 || offsetX + targetWidth > windowContainer.width) {
            offsetX = DisplayUtil.dip2px(that, 30f).toInt()
        }

        Logger.d("OverlayRelative", "display overlay $offsetX, $offsetY")
        return createWindow(view, pipe, targetWidth, targetHeight, offsetX, offsetY, callback)
    }

    /**
     * Returns the content view of the first window tagged with this exact Pipe instance, skipping
     * windows with no content, or null if none matches. Every child of the placeholder is expected
     * to hold an R.id.content group.
     */
    override fun getOverlayByPipe(pipe: Pipe): View? {
        val windowContainer = findViewById<ViewGroup>(R.id.new_window_place_holder)
        if (windowContainer != null) {
            val count = windowContainer.childCount
            for (i in 0 until count) {
                val thatChild = windowContainer.getChildAt(i)
                val frameLayout = thatChild.findViewById<ViewGroup>(R.id.content)
                if (frameLayout.childCount > 0) {
                    val viewAt = frameLayout.getChildAt(0)
                    // The window is tagged with its pipe; only the same Pipe instance matches.
                    if (thatChild.tag === pipe) {
                        return viewAt
                    }
                }
            }
        }
        return null
    }

    override fun removeOverlay(view: View) {
        val console = findViewById<ViewGroup>(R.id.console)
        // The lookup relies on window.id having been set to the content's hashCode. It searches
        // within R.id.console, and the window leaves the placeholder that holds it.
        val overlay = console.findViewById<View>(view.hashCode())
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
    }

    /**
     * Only the window is exposed. The size, offset and callback keep the values captured when the
     * window was minimized.
     */
    class OverlayEntry(val window: OverlayRelativeLayout, private val width: Int, private val height: Int, private val offsetX: Int, private val offsetY: Int, private val callback: AdvanceConsole.ViewEventCallback?)
}
