package billing

import android.app.Activity
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import remoteconfig.RemoteConfigManager

/** Applies a locked theme for free while the remote config allows free applies, else asks for a purchase. */
class ApplyForFreeDialog(private val activity: Activity, private val from: String, private val preview: String) {

    fun show(then: (IConfigBridge.Status) -> Unit) {
        val configs = InternalConfigs(activity)
        val remote = RemoteConfigManager()
        if (remote.getBoolean(RemoteConfigManager.getEnableApplyThemeFree())
                && configs.getCampaignDisplayTimes("apply_free") < remote.getInt(RemoteConfigManager.getApplyThemeFreeMax())) {
            configs.updateCampaignLastDisplayTime("apply_free")
            then(IConfigBridge.Status.APPLIED)
        } else {
            ThemeUnlockDialog(activity, from, preview).start(then)
        }
    }
}
