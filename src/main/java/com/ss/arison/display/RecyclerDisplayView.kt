/*
 * Shows console output as a scrolling list. connect builds a DisplayAdapter and binds it to the
 * RecyclerView tagged "displayView". Each display or input call wraps its argument in a
 * DisplayItem, appends it and then scrolls to the end. Styling, pause, resume, clear and notify
 * calls go straight to the adapter. connect must run first, because the other methods dereference
 * the adapter or the lateinit recyclerView. When fling handling is on, fast vertical flings hide
 * or show the input method, expand the status bar or open an app drawer.
 */
package com.ss.arison.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.AutoTypeTag
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.Logger
import com.ss.arison.IAppDrawer
import com.ss.berris.impl.WrapContentLinearLayoutManager
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.console.base.DialogMessage
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.pipes.core.AbsPipeManager

open class RecyclerDisplayView : IDisplayView{
    lateinit var recyclerView: RecyclerView
    /**
     * Null until connect, so the !! on each later use throws if a method is called before connect.
     */
    private var adapter: DisplayAdapter? = null

    override fun stop() {

    }

    @SuppressLint("WrongConstant")
    private fun expandStatusBar(context: Context) {
        // Reaches StatusBarManager.expandNotificationsPanel by reflection on the "statusbar"
        // service. Any failure, such as a missing class or method or a refused call, is caught and
        // printed, so a fling cannot crash the view.
        try {
            val service = context.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(service)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun createLayoutManager(context: Context): RecyclerView.LayoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
    protected fun createAdapter(context: Context, console: Console, pipeManager: AbsPipeManager) = DisplayAdapter(context, this, console, pipeManager)
    /**
     * Subclasses can return false so that connect installs no fling listener.
     */
    open fun isFlingEnabled(): Boolean = true

    override fun changeNotificationStyle(ttsId: Int) {
        adapter!!.changeNotificationStyle(ttsId)
    }

    override fun clear(all: Boolean) {
        Logger.d("ZView", "clear: $all")
        adapter!!.clear(all)
    }

    override fun connect(context: Context, device: Console, pipeManager: AbsPipeManager, view: View) {
        adapter = createAdapter(context, device, pipeManager)

        // The view tree must hold a RecyclerView tagged "displayView"; if it is absent, the cast
        // throws.
        recyclerView = view.findViewWithTag<View>("displayView") as RecyclerView
        recyclerView.layoutManager = createLayoutManager(context)
        recyclerView.adapter = adapter

        if(isFlingEnabled()){
            // Every path returns false, so RecyclerView still runs its own fling after these side
            // actions. Devices that are not ISwipe get no extra behaviour.
            recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    if (device is ISwipe){
                        val keyboardEnabled = (device as ISwipe).isSwipeEnabled("keyboard")

                        if (velocityY < -5000) {

                            //to show notification bar when the screen is scrolled down
                            val downEnabled = (device as ISwipe).isSwipeEnabled("down")

                            // Hiding the keyboard takes priority: if hideInputMethod reports that
                            // it hid something, this fling does not expand the status bar.
                            if(keyboardEnabled){
                                val uiHidden = device.hideInputMethod(true)
                                if(uiHidden) return false
                            }

                            if(downEnabled) expandStatusBar(context)
                        } else if (velocityY > 5000) {

                            //to show input method when the screen is scrolled up
                            if(device.isInputMethodShowing()){
                                device.showInputMethod(true)
                                return false
                            }

                            val upEnabled = (device as ISwipe).isSwipeEnabled("up")

                            if (keyboardEnabled) {
                                if (device.showInputMethod(true)) {
                                    return false
                                }
                            }

                            if (device is IAppDrawer && upEnabled) {
                                device.openAppDrawer()
                            }
                        }
                    }
                    return false
                }
            }
        }
    }

    override fun display(view: View, callback: AdvanceConsole.ViewEventCallback) {
        adapter!!.addItem(DisplayItem(view, callback))
        scrollDown()
    }

    override fun display(view: Overlay.IDisplayable, callback: AdvanceConsole.ViewEventCallback) {
        adapter!!.addItem(DisplayItem(view, callback))
        scrollDown()
    }

    override fun display(msg: DialogMessage) {
        adapter!!.addItem(DisplayItem(msg))
        scrollDown()
    }

    override fun display(message: String, pipe: Pipe) {
        val item = DisplayItem(message, pipe)
        Logger.d("NotificationService", "display jzitem: " + item.pipe)

        adapter!!.addItem(item)

        scrollDown()
    }

    override fun getLastInput(pipedTo: Int): String {
        var value = adapter!!.data
        // pipedTo counts back from the newest item. With 5 items, pipedTo 0 gives index 4 and
        // pipedTo 2 gives index 2, while pipedTo 5 gives -1 and so an empty string.
        val index = value.size - pipedTo - 1

        var lastValue = if (value.isEmpty() || index < 0) "" else value[index].displayValue.toString()

        // If the stored text parses as a PRI, only its value part is returned.
        val pri = PRI.parse(lastValue)
        if (pri != null) {
            lastValue = pri.value
        }

        return lastValue
    }

    override fun input(string: String, callback: OnMessageDisplayedCallback?) {
        input(string, TypingOption(), callback)
    }

    override fun input(string: String, option: TypingOption, callback: OnMessageDisplayedCallback?) {
        Logger.d("BaseQuickAdapter", "input: $string")
        var pri = PRI.parse(string)

        // Text that does not parse as a PRI, or that parses with an http or https head, is wrapped
        // under the "admin.ss.type" head, so the item always holds a PRI string.
        if (pri == null || "http" == pri.head || "https" == pri.head) {
            pri = PRI("admin.ss.type", string)
        }

        adapter!!.addItem(DisplayItem(pri.toString(), AutoTypeTag(callback, option)))
        scrollDown()
    }

    override fun notify(pipe: Pipe) {
        adapter!!.notify(pipe)
    }

    override fun onPause() {
        adapter!!.onPause()
    }

    override fun onResume() {
        adapter!!.onResume()
    }

    override fun scrollDown() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The scroll happens 50 ms later, after the current call returns.
        Handler().postDelayed({
            try {
                // Exceptions such as an uninitialized recyclerView or a null adapter are
                // swallowed, so a delayed scroll cannot crash.
                recyclerView.scrollToPosition(adapter!!.data.size - 1)
            } catch (ignored: Exception) {
            }
        }, 50)
    }

    override fun setTextColor(textColorId: Int) {
        adapter!!.setTextColor(textColorId)
    }

    override fun setTextSize(textSize: Int) {
        adapter!!.setTextSize(textSize)
    }

    override fun setTypeface(typeface: Typeface) {
        adapter!!.setTypeface(typeface)
    }
}
