package com.ss.berris.store

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.activeandroid.query.Select
import com.ss.berris.saas.LCObject
import com.ss.berris.themes.Theme2
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

/**
 * A page of the store: the themes (those stored on the device, then the backend's "Themes" rows),
 * or the wallpapers (the backend's "Wallpapers" rows). A tap opens the item's preview in the store
 * (this fragment with the item's "name").
 */
class StorePageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.getString("name")?.let {
            return TextView(context).apply { text = it; textSize = 24f; setBackgroundColor(Color.BLACK); setTextColor(Color.WHITE) }
        }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val table = arguments?.getString("table") ?: "Themes"
        if (table == "Themes") Select().from(Theme2::class.java).orderBy("lastUpdateTime DESC")
            .execute<Theme2>().forEach { add(list, it.name) }
        SaasFactory.getQuery(requireContext(), table).find(object : IFoundCallback {
            override fun found(found: List<ISObject>) = found.forEach { add(list, (it as LCObject).getString("name")) }
            override fun onFailed() {}
        })
        return ScrollView(context).apply { addView(list) }
    }

    private fun add(list: LinearLayout, name: String?) {
        if (name.isNullOrEmpty()) return
        list.addView(TextView(context).apply {
            text = name
            setPadding(32, 32, 32, 32)
            setOnClickListener { (parentFragment as? StoreFragment)?.showPreview(preview(name), false) }
        })
    }

    private fun preview(name: String) = StorePageFragment().also { it.arguments = Bundle().apply { putString("name", name) } }

    /** Closes the open preview; false when none was open. */
    fun onBackPressed() = parentFragment?.childFragmentManager?.popBackStackImmediate() == true
}
