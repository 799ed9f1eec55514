/*
 * Shows a titled dialog whose only content is a vertical RecyclerView bound to a ConfigAdapter;
 * callers fill it through setItems, which hands the list to the adapter's setNewData, or reach the
 * adapter itself through adapter().
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.sword.R

/** A few settings rows in a dialog, titled. */
class ConfigDialog(context: Context, title: Int) : Dialog(context, R.style.MGDialog) {
    private val adapter = ConfigAdapter(context, object : ConfigAdapter.Listener {
        override fun onLockClick() {}
    })

    init {
        setTitle(title)
        setContentView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
    }

    fun adapter() = adapter

    fun setItems(items: List<ConfigItem>) = adapter.setNewData(items)
}
