/*
 * Shows overlays inside theme_preview_container. After a preview result it shows either a plain
 * theme prompt or, when keyboards are locked by remote config, a locked-keyboard prompt that leads
 * to a temporary keyboard preview. It also offers a config-change confirmation. Each overlay
 * clears the container first, so only one is on screen at a time. Keyboard styles are applied by
 * writing JSON fields into configurations and posting a ConfigRefreshEvent. The config overlay's
 * "No" sets suppressPreview, which onResult consumes on its next call.
 */
package com.ss.arison.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.arison.R
import com.ss.arison.configurable.DefaultConfigTerminalLauncher
import com.ss.arison.events.ConfigRefreshEvent
import com.ss.berris.StateHolder
import com.ss.berris.StringCallback
import com.ss.berris.adtracking.Analytics
import com.ss.berris.impl.AppSettings
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import remoteconfig.RemoteConfigManager

/**
 * Terminal launcher that shows theme, keyboard and config preview overlays.
 */
abstract class BaseThemePreviewLauncher : DefaultConfigTerminalLauncher(), 
    StringCallback {

    /** When true, next [onResult] callback is skipped (user tapped "No" on apply overlay). */
    private var suppressPreview = false

    override fun onResult(preview: String) {
        // The flag is cleared by the call it blocks, so only one result is skipped.
        if (suppressPreview) {
            suppressPreview = false
            return
        }
        // Either the settings switch or the remote flag from getKeyboardAsDfLangs turns off every
        // overlay below.
        if (AppSettings.isPreviewDisabled()) return

        if (remoteConfig.getBoolean(RemoteConfigManager.getKeyboardAsDfLangs())) return

        val container =
            findViewById<View>(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()

       // The locked prompt appears only when alwaysUseSystemNotification is set remotely and the
       // keyboard is still locked; otherwise the plain theme preview is shown.
       if (RemoteConfigManager().getBoolean(RemoteConfigManager.alwaysUseSystemNotification) && !isKeyboardUnlocked()) {

            (this as? StateHolder)?.hideLoading()
           Analytics.logEvent(that, "lock_keyboard_show")

            val lockedContent = LayoutInflater.from(that).inflate(
                R.layout.layout_keyboard_locked_overlay,
                container,
                false
            )
            container.addView(lockedContent)

            lockedContent.findViewById<View>(R.id.btn_yes).setOnClickListener {
                Analytics.logEvent(that,"lock_keyboard_apply")
                (that as? IConfigBridge)?.earnPoints("applyKeyboard", preview, false){
                    log("ep-> $it")
                    if(it != IConfigBridge.Status.APPLIED){
                        showKeyboardApplyOverlay(preview)    
                    } 
                }
                container.removeView(lockedContent)
            }

            lockedContent.findViewById<View>(R.id.btn_no).setOnClickListener {
                Analytics.logEvent(that,"lock_keyboard_cancel")
                
                // Declining still leads to the keyboard preview rather than simply closing.
                showKeyboardApplyOverlay(preview)
                container.removeView(lockedContent)
            }
        } else {
            Analytics.logEvent(that, "preview_show")

            val previewLayout = LayoutInflater.from(that).inflate(
                R.layout.layout_theme_preview_overlay,
                container,
                false
            )
            container.addView(previewLayout)

            // An empty listener makes the overlay clickable, so taps on its background are
            // consumed instead of reaching the views beneath.
            previewLayout.setOnClickListener { }

            previewLayout.findViewById<View>(R.id.btn_keep).setOnClickListener {
                Analytics.logEvent(that, "preview_apply")
                container.removeView(previewLayout)
            }

            previewLayout.findViewById<View>(R.id.btn_more).setOnClickListener {
                Analytics.logEvent(that, "preview_more")
                (that as? IConfigBridge)?.displayThemes("tryMore")
                container.removeView(previewLayout)
            }
        }
    }

    private fun applyKeyboardJson(json: String) {
        // getBoolean and getInt throw JSONException for a missing or mistyped key, so both stored
        // styles must carry all six fields. "height" feeds setKeyboardLayout.
        val obj = JSONObject(json)
        configurations.setDisplaySymbols(obj.getBoolean("displaySymbols"))
        configurations.setKeyboardStyle(obj.getInt("keyboardStyle"))
        configurations.setKeyboardTextColor(obj.getInt("keyboardTextColor"))
        configurations.setKeyboardBackground(obj.getInt("keyboardBackground"))
        configurations.setKeyboardLayout(obj.getInt("height"))
        configurations.setKeyboardButtonColor(obj.getInt("keyboardButtonColor"))

        // Posted after all six setters, so subscribers reload once with the complete style.
        EventBus.getDefault().post(ConfigRefreshEvent(0))
    }

    private fun showKeyboardApplyOverlay(preview: String) {
        // The current style is captured before the other is applied, so it can be reapplied unless
        // earnPoints reports APPLIED.
        val restoreJson = configurations.getCurrentKeyboardStyle()
        val previewJson = configurations.getRestoredKeyboardStyle()

        // The restored style is applied immediately, so the user sees it before choosing to apply.
        applyKeyboardJson(previewJson)

        val container = findViewById<View>(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()
        
        val content = LayoutInflater.from(that).inflate(
            R.layout.layout_popup_apply_keyboard,
            container,
            false
        )

        content.findViewById<View>(R.id.btn_apply).setOnClickListener {
            container.removeAllViews()
            Analytics.logEvent(that, "lock_keyboard_apply2")

            (that as? IConfigBridge)?.earnPoints("applyKeyboard", preview, false){
                log("ep-> $it")
                if(it != IConfigBridge.Status.APPLIED){
                    // Rolls back to the style captured before the preview.
                    applyKeyboardJson(restoreJson)
                }
            }
        }

        val dialogBar = content.findViewById<View>(R.id.dialog_bar)

        val params = dialogBar.layoutParams as ViewGroup.MarginLayoutParams
        val inputHolder =findViewById<View>(R.id.inputAnchor)
        val loc = intArrayOf(0,0)
        inputHolder.getLocationOnScreen(loc)
        // Sets the margin to the input anchor's screen y minus dip2px(30f). For example, an anchor
        // at y 1800 with dip2px returning 90 gives a top margin of 1710.
        val barHeight = loc[1] - DisplayUtil.dip2px(that, 30f).toInt()
        params.topMargin = barHeight
        dialogBar.layoutParams = params

        container.addView(content)

        // Tapping outside the button only clears the overlay; restoreJson is not reapplied, so the
        // previewed style stays in place.
        content.setOnClickListener { container.removeAllViews() }
    }



    /** Shows the config-change overlay; runs [apply] on yes and [restore] on no. */
    fun showConfigPreviewOverlay(apply: () -> Unit, restore: () -> Unit) {
        Analytics.logEvent(that, "config_changed_show")
        val container = findViewById<View>(R.id.theme_preview_container) as ViewGroup
        container.removeAllViews()
        val content = LayoutInflater.from(that).inflate(
            R.layout.layout_config_preview_overlay,
            container,
            false
        )
        container.addView(content)
        content.setOnClickListener(NoOpClickListener)
        content.findViewById<View>(R.id.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "config_changed_apply")
            container.removeView(content)
            apply()
        }
        content.findViewById<View>(R.id.btn_no).setOnClickListener {
            Analytics.logEvent(that, "config_changed_no")
            // Set before restore runs, so a preview result triggered by restore is skipped. If no
            // result arrives, the flag stays set until the next onResult.
            suppressPreview = true // Suppress preview on fallback/restore
            restore()
            container.removeView(content)
        }
    }
}
