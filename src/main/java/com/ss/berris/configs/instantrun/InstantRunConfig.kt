/*
 * Loads every saved InstantEntity through ActiveAndroid, filters by names, and deletes the tapped
 * row before posting InstantRunChangeEvent.
 */
package com.ss.berris.configs.instantrun

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.activeandroid.query.Select
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent
import org.greenrobot.eventbus.EventBus

/** Lists the saved instant runs (those named in names, or all); a tap removes one. */
object InstantRunConfig {
    @JvmStatic
    fun show(context: Context, names: ArrayList<String>?) {
        val entities = Select().from(InstantEntity::class.java).execute<InstantEntity>()
            .filter { names == null || names.contains(it.name) }
        // An empty names list filters everything out, so the dialog opens with no items; the tap
        // index i matches entities because the labels are built from that same list in order.
        AlertDialog.Builder(context)
            .setItems(entities.map { it.name }.toTypedArray()) { _, i ->
                entities[i].delete()
                // Posted after the delete, so subscribers already see the row gone.
                EventBus.getDefault().post(InstantRunChangeEvent())
            }
            .show()
    }
}
