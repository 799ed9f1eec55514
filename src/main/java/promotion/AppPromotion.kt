package promotion

import android.content.Context
import com.ss.berris.configs.ConfigItem

/** The app's page in the store, and the rows that promote other apps in the settings (none here). */
object AppPromotion {
    @JvmStatic
    fun getMarketUrl(context: Context) = "market://details?id=" + context.packageName

    @JvmStatic
    fun getConfigItems(context: Context): List<ConfigItem> = emptyList()
}
