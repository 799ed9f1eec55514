package com.ss.berris.themes

import android.app.Activity
import android.os.Bundle
import com.ss.berris.saas.LCObject
import indi.shinado.piping.saas.ISucceedCallback

/** Debug: saves the launcher's current theme values (the extras) as a store theme on the backend. */
class UploadThemeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val theme = LCObject()
        theme.setName("Themes")
        for (key in extras.keySet()) theme.put(key, extras.get(key).toString())
        theme.save(object : ISucceedCallback {
            override fun onSucceed(objectId: String) = finish()
            override fun onFail(msg: String) = finish()
        })
    }
}
