package indi.shinado.piping.console.io;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Drives typing: it shows a keyboard in the parent, writes what is typed to the input view and
 * hands it to the console helper.
 */
public interface IOHelper {

    void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView, ConsoleHelper helper);

    void switchInputView(IInputView inputView, ConsoleHelper helper, boolean show);

    void disconnect();

    void destroy();

    boolean showInput(boolean forced);

    boolean hideInput(boolean forced);

    boolean isShowing();

    void clearInput();

    void setInputType(DeviceConsole.InputType inputType);

    /** A helper whose keys can take the console's typeface. */
    interface Configurable {
        void setTypeface(Typeface typeface);
    }
}
