package theme

import android.content.Context

/** The store links of theme apps, telling the store which app sent the user. */
object ThemeLinkHelper {
    @JvmStatic
    fun getLink(context: Context, packageName: String) =
        "https://play.google.com/store/apps/details?id=$packageName&referrer=utm_source%3D${context.packageName}"
}
