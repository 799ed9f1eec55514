package com.ss.berris.market

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import remoteconfig.RemoteConfigManager

/** A house ad: title, text, banner picture and link, from a remote-config key's JSON list. */
class Campaign(val title: String, val content: String, val banner: String, val link: String) {
    companion object {
        /** The campaigns under key; none when it holds no JSON list. */
        @JvmStatic
        fun getCampaigns(context: Context, key: String): List<Campaign> = try {
            val array = JSONArray(RemoteConfigManager().getString(key))
            (0 until array.length()).map { array.getJSONObject(it) }.map {
                Campaign(it.optString("title"), it.optString("content"), it.optString("banner"), it.optString("link"))
            }
        } catch (e: JSONException) {
            emptyList()
        }
    }
}
