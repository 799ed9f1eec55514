package com.ss.berris.configs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.aris.launcher.sword.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows the settings rows. A tap on a locked row goes to the listener; a switch row flips its value,
 * an options row offers its choices, and both keep the new value in the row before telling the
 * row's listener; text and colour rows hand the tap to the row's listener.
 */
class ConfigAdapter(private val context: Context, private val listener: Listener) :
    BaseQuickAdapter<ConfigItem, BaseViewHolder>(R.layout.item_config) {

    interface Listener {
        fun onLockClick()
    }

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        // Group rows are headings: they get a green title, never show a description, and ignore
        // taps.
        val group = item.type == ConfigItem.TYPE_GROUP
        helper.getView<TextView>(R.id.config_title).apply {
            setText(item.title)
            setTextColor(if (group) 0xFF00E676.toInt() else 0xFFFFFFFF.toInt())
        }
        helper.getView<TextView>(R.id.config_desc).apply {
            if (item.desc != 0) setText(item.desc) else text = ""
            visibility = if (item.desc != 0 && !group) View.VISIBLE else View.GONE
        }
        val image = imageOf(item.options.getOrNull(item.str.toIntOrNull() ?: -1))
        helper.getView<TextView>(R.id.config_value).apply {
            // An options row shows its label only when the chosen option has no picture. Other
            // types show str itself, but only text rows make it visible.
            text = if (item.type == ConfigItem.TYPE_OPTIONS) item.options.getOrNull(item.str.toIntOrNull() ?: -1)?.takeIf { image == 0 } ?: "" else item.str
            visibility = if (item.type == ConfigItem.TYPE_TEXT || item.type == ConfigItem.TYPE_OPTIONS) View.VISIBLE else View.GONE
        }
        helper.getView<ImageView>(R.id.config_image).apply {
            setImageResource(image)
            visibility = if (image != 0) View.VISIBLE else View.GONE
        }
        helper.getView<View>(R.id.config_color).apply {
            // A colour row whose str is not an integer is painted with 0, which is transparent.
            if (item.type == ConfigItem.TYPE_COLOR) setBackgroundColor(item.str.toIntOrNull() ?: 0)
            visibility = if (item.type == ConfigItem.TYPE_COLOR) View.VISIBLE else View.GONE
        }
        helper.getView<CheckBox>(R.id.config_switch).apply {
            // The switch is checked only when str is exactly "true".
            isChecked = item.str == "true"
            visibility = if (item.type == ConfigItem.TYPE_BOOLEAN) View.VISIBLE else View.GONE
        }
        helper.getView<View>(R.id.config_lock).visibility = if (item.isLocked) View.VISIBLE else View.GONE
        helper.itemView.setOnClickListener {
            // The position is read at tap time, not bind time, because rows may have moved since
            // binding. A negative position, as for a row being removed, drops the tap.
            val position = helper.adapterPosition
            when {
                group || position < 0 -> {}
                item.isLocked -> listener.onLockClick()
                // Any str other than "true" flips to "true", and "true" flips to "false".
                item.type == ConfigItem.TYPE_BOOLEAN -> update(item, position, (item.str != "true").toString())
                item.type == ConfigItem.TYPE_OPTIONS -> choose(item, position)
                else -> item.listener(position, item.str)
            }
        }
    }

    private fun update(item: ConfigItem, position: Int, value: String) {
        // The value is stored in the item first, so the rebind triggered by notifyItemChanged
        // already shows it. Only then does the row's listener get the position and the new value.
        item.str = value
        notifyItemChanged(position)
        item.listener(position, value)
    }

    private fun choose(item: ConfigItem, position: Int) {
        val choices = object : BaseAdapter() {
            override fun getCount() = item.options.size
            override fun getItem(i: Int) = item.options[i]
            override fun getItemId(i: Int) = i.toLong()
            override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
                val image = imageOf(item.options[i])
                // Picture options get a smaller padding than text options; both paddings are raw
                // pixels.
                if (image != 0) return ImageView(context).apply { setImageResource(image); setPadding(16, 16, 16, 16) }
                return TextView(context).apply { text = item.options[i]; setPadding(48, 32, 48, 32) }
            }
        }
        // The tapped index is stored as a string; choosing the third option, for example, stores
        // "2".
        AlertDialog.Builder(context).setTitle(item.title)
            .setAdapter(choices) { _, i -> update(item, position, i.toString()) }
            .show()
    }

    /** The picture of an option written as "drawable://<id>", else 0. */
    private fun imageOf(option: String?): Int =
        if (option != null && option.startsWith("drawable://")) option.substring(11).toInt() else 0
}
