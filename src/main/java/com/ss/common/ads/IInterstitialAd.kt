package com.ss.common.ads

import android.content.Context

/**
 * A full-screen ad: init with its unit id, load, then show.
 */
interface IInterstitialAd {

    companion object {
        /** What show answers when the ad went on screen. */
        val resultShown = 1
        /** What show answers when there was no loaded ad to show. */
        val resultNotLoaded = 0
    }

    fun init(context: Context, id: String)

    fun load(loadCallback: LoadListener?)

    fun setLoadListener(loadCallback: LoadListener?)

    fun isLoaded(): Boolean

    fun show(listener: ShowListener?): Int

    fun destroy()

    interface LoadListener {
        fun onLoaded(ad: IInterstitialAd)
        fun onFailed(message: String)
    }

    interface ShowListener {
        fun onDisplayed(ad: IInterstitialAd)
        fun onClicked(ad: IInterstitialAd)
        fun onClosed()
    }
}
