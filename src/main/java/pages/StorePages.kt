/*
 * Builds one StorePageFragment per table, Themes then Wallpapers, each with its own copy of args
 * plus a "table" string. Null args give a bundle that holds only the table.
 */
package pages

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.store.StorePageFragment

/** The store's pages: themes first, then wallpapers. */
class StorePages {
    companion object {
        fun create(context: Context, args: Bundle?): List<Fragment> = listOf("Themes", "Wallpapers").map { table ->
            StorePageFragment().also { it.arguments = Bundle(args ?: Bundle()).apply { putString("table", table) } }
        }
    }
}
