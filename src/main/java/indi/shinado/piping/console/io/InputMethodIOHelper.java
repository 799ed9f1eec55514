/*
 * Puts a transparent one-line EditText into the parent and relays the system keyboard through it.
 * Every text change is copied to the current input view and passed to the current console helper,
 * and the keyboard's Go key triggers the helper's onEnter. connect must run before the other
 * methods, because editText is created there and they all use it. switchInputView changes which
 * view and helper receive the relayed text without recreating the field. The showing flag pairs
 * show and hide calls, so a repeated call returns false and leaves the keyboard alone.
 */
package indi.shinado.piping.console.io;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Typing through the system's keyboard: a hidden field takes the text, the input view shows it.
 */
public class InputMethodIOHelper implements IOHelper {

    private EditText editText;
    private ViewGroup parent;
    private IInputView inputView;
    private ConsoleHelper helper;
    /**
     * Set only by showInput and hideInput, never by the keyboard itself, so it records the last
     * request made here.
     */
    private boolean showing = false;

    @Override
    public void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView, ConsoleHelper helper) {
        this.parent = parent;
        editText = new EditText(activity);
        // Fully transparent, so the typed text is seen only through the input view.
        editText.setAlpha(0f);
        editText.setSingleLine(true);
        // Gives the keyboard a Go key, whose press reaches the editor action listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fields are read at call time, so text typed after switchInputView goes to
                // the new view and helper. The null checks cover a connect made with a null view
                // or helper.
                if (InputMethodIOHelper.this.inputView != null) InputMethodIOHelper.this.inputView.setText(s.toString());
                if (InputMethodIOHelper.this.helper != null) InputMethodIOHelper.this.helper.onInputChanged(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter comes as a key down and a key up: it runs once, on the down.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (InputMethodIOHelper.this.helper != null) InputMethodIOHelper.this.helper.onEnter();
                }
                // Returning true marks the action as handled, so no default handling follows.
                return true;
            }
        });
        // One pixel high across the parent's width. The field must be in the layout to take focus
        // and keyboard input, yet it takes up almost no room.
        parent.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Stores the view and helper without showing the keyboard.
        switchInputView(inputView, helper, false);
    }

    @Override
    public void switchInputView(IInputView inputView, ConsoleHelper helper, boolean show) {
        this.inputView = inputView;
        this.helper = helper;
        if (show) showInput(true);
    }

    @Override
    public void disconnect() {
        // Hides first, while the field is still attached and has the window token that
        // hideSoftInputFromWindow needs.
        hideInput(true);
        if (parent != null) parent.removeView(editText);
    }

    @Override
    public void destroy() {
        disconnect();
    }

    @Override
    public boolean showInput(boolean forced) {
        if (showing) return false;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        showing = true;
        return true;
    }

    @Override
    public boolean hideInput(boolean forced) {
        if (!showing) return false;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showing = false;
        return true;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void clearInput() {
        // Goes through the TextWatcher, so the input view and the helper also receive the empty
        // string.
        editText.setText("");
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        editText.setInputType(inputType == DeviceConsole.InputType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }
}
