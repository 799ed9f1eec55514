package indi.shinado.piping.bridge

/**
 * What the host offers the launcher for themes and configs: earning points to apply a locked one,
 * and the theme store.
 */
interface IConfigBridge {

    enum class Status {
        NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED, GO_EARN_POINTS
    }

    /** Earns the points to apply preview (now, if applyNow); then gets how it ended. */
    fun earnPoints(from: String, preview: String, applyNow: Boolean, then: (Status) -> Unit)

    fun displayThemes(from: String)

    /** The theme store. */
    fun store()

    /** The settings screen. */
    fun config()

    /** The home settings. */
    fun start()

    fun selectKeyboardStyle()
}
