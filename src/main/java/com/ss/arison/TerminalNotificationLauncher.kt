package com.ss.arison

import android.os.Bundle
import android.view.View
import com.ss.arison.event.WhiteListChangedEvent
import com.ss.arison.tutorial.TakingScreenshotLauncher
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Locale

abstract class TerminalNotificationLauncher : TakingScreenshotLauncher() {
    private val whiteListEnabled: Boolean = true
    private val viewCache: HashMap<String, View> = HashMap()
    private val whiteList = ArrayList<String>()
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val whiteListString = configurations.notificationWhiteList
        // Empty segments are skipped. For example, "a;;b;" adds a and b.
        val list = whiteListString.split(";")
        for (whiteItem in list) {
            if (whiteItem.length > 0) {
                whiteList.add(whiteItem)
            }
        }
        // The raw split list is logged, empty segments included.
        d("whitelist -> $list")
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
}
