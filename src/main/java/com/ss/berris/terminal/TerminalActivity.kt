/*
 * Hosts one fragment chosen at run time. start stores the fragment's class name and its arguments
 * bundle in the intent. onCreate creates that fragment through the fragment factory and adds it to
 * a container that fills the window. The back key goes to that fragment first when it is a
 * BaseFragment.
 */
package com.ss.berris.terminal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.aris.launcher.sword.R
import com.ss.common.base.BaseActivity
import com.ss.common.base.BaseFragment

/** Shows one screen (the fragment class it is started with, the bundle as its arguments). */
open class TerminalActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, fragment: Class<out Fragment>, args: Bundle, flags: Int) =
            start(context, TerminalActivity::class.java, fragment, args, flags)

        /** Starts host (this class or a subclass) showing fragment. */
        fun start(context: Context, host: Class<out Activity>, fragment: Class<out Fragment>, args: Bundle, flags: Int) {
            val intent = Intent(context, host)
                .putExtra("fragment", fragment.name).putExtra("args", args).addFlags(flags)
            // A context that is not an Activity, such as the application context, can start an
            // activity only in a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra("fragment")!!)
            fragment.arguments = intent.getBundleExtra("args")
            // commitNow adds the fragment at once, so it is in place before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is BaseFragment && fragment.onBackPressed()) return
        super.onBackPressed()
    }
}
