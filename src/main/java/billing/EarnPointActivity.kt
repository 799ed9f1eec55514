package billing

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.terminal.TerminalActivity

/** The screen where points are earned: a TerminalActivity of its own. */
class EarnPointActivity : TerminalActivity() {
    companion object {
        fun start(context: Context, fragment: Class<out Fragment>, args: Bundle, flags: Int) =
            TerminalActivity.start(context, EarnPointActivity::class.java, fragment, args, flags)
    }
}
