/*
 * Filters incoming notifications against a whitelist of package names and shows accepted ones,
 * with a timestamp, in the row of the app's pipe. Pushed notifications are shown as clickable text
 * views. The whitelist is parsed from the semicolon-separated configuration string in onCreate and
 * rebuilt on each WhiteListChangedEvent delivered through EventBus. Until onCreate fills it, the
 * list is empty and every notification is dropped.
 */
package com.ss.arison

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.event.WhiteListChangedEvent
import com.ss.arison.tutorial.TakingScreenshotLauncher
import indi.shinado.piping.bridge.INotification
import indi.shinado.piping.bridge.IPushNotification
import indi.shinado.piping.feed.NotificationEvent
import indi.shinado.piping.feed.NotificationLifecycleEvent
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class TerminalNotificationLauncher : TakingScreenshotLauncher(), INotification, IPushNotification {
    /**
     * This is fixed at true, so the whitelist check always applies.
     */
    private val whiteListEnabled: Boolean = true
    private val viewCache: HashMap<String, View> = HashMap()
    private val whiteList = ArrayList<String>()
    /**
     * HH gives a 24-hour clock, and the English locale keeps the digits ASCII.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val whiteListString = configurations.notificationWhiteList
        // Empty segments are dropped. For example, "a;;b;" splits into a, "", b, "" and yields [a,
        // b], and an empty string yields an empty whitelist.
        val list = whiteListString.split(";")
        for (whiteItem in list) {
            if (whiteItem.length > 0) {
                whiteList.add(whiteItem)
            }
        }
        // This logs the raw split, including any empty segments.
        d("whitelist -> $list")
        displayView?.changeNotificationStyle(configurations.clickableFeedStyle)
    }

    @Subscribe
    fun onWhiteListChangedEvent(event: WhiteListChangedEvent) {
        val whiteListString = configurations.notificationWhiteList
        // The new list replaces the old one, with the same empty-segment rule as onCreate.
        val list = whiteListString.split(";")
        whiteList.clear()
        for (whiteItem in list) {
            if (whiteItem.length > 0) {
                whiteList.add(whiteItem)
            }
        }

        d("whitelist -> $list")
    }

    override fun onNotificationStyleChanged(style: Int) {
        displayView?.changeNotificationStyle(style)
    }

    override fun onNotificationLifecycleEvent(event: NotificationLifecycleEvent) {
        d("notification listener connected -> ${event.connected}")
    }

    /**
     * Shows it with its time in the row of its app's pipe, in the notification style; the display
     * keeps one row a pipe, so a newer one from the same app takes the older's place.
     */
    override fun onNotificationEvent(event: NotificationEvent) {
        // && binds tighter than ||, so this returns when the feed is disabled or when the package
        // is not in the whitelist.
        if (!configurations.isFeedEnabled || whiteListEnabled && !whiteList.contains(event.packageName)) return
        // Apps without a matching pipe are silently dropped.
        val pipe = mPipeManager.getPipeByScript("pipe://id=2/exe=${event.packageName}") ?: return
        displayView?.display("${timeFormat.format(Date())} ${event.title} ${event.content}", pipe)
    }

    /**
     * The pushed notification becomes a text view reading "title: content" in the terminal text
     * colour. Tapping it runs onClick.
     */
    override fun displayNotification(title: String, content: String, iconUrl: String, link: String, displayType: Int, onClick: () -> Unit) {
        val view = TextView(that)
        view.text = "$title: $content"
        view.setTextColor(textColor)
        view.setOnClickListener { onClick() }
        displayView?.display(view, object : AdvanceConsole.ViewEventCallback {
            // Focus changes are ignored, and every close request is accepted.
            override fun onFocusChange(isFocused: Boolean) {}

            override fun onViewClosed(): Boolean = true
        })
    }
}
