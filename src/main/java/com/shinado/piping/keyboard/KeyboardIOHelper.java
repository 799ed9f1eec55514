/*
 * Builds an on-screen keyboard out of plain TextViews inside a vertical LinearLayout and feeds
 * each key press into the console's input view. connect creates the hidden layout, adds it to the
 * parent and keeps the input view and ConsoleHelper that every press writes to; switchInputView
 * can later point it at another input. Each appearance setter stores its value and calls build,
 * which drops all keys and lays them out again, so a change shows at once. Vibration and sound are
 * read at press time instead.
 */
package com.shinado.piping.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.io.IOHelper;

/**
 * The app's own keyboard: keys type into the input line, ENTER runs it, DEL takes a character
 * back, 123 and ABC switch between letters and symbols.
 */
public class KeyboardIOHelper implements IOHelper, IOHelper.Configurable {

    public static final String KEY_DELETE = "DEL";
    public static final String KEY_ENTER = "ENTER";
    public static final String KEY_SPACE = "space";
    private static final String KEY_SYMBOLS = "123";
    private static final String KEY_LETTERS = "ABC";
    private static final String[] LETTERS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] SYMBOLS = {"1234567890", "-/:;()$&@\"", ".,?!'#%*+="};

    private LinearLayout keyboard;
    private ViewGroup parent;
    private IInputView inputView;
    private ConsoleHelper helper;

    /** Heights of a row of keys in dp, and vibrations in ms, by the index of the settings' choices. */
    private static final int[] KEY_HEIGHTS = {44, 36, 56};
    private static final int[] VIBRATIONS = {0, 20, 60};

    /**
     * symbols puts the symbol rows in place of the letters; symbolRow adds a digit row above the
     * letters and counts only while letters are shown.
     */
    private boolean symbols = false;
    private boolean symbolRow = false;
    private int style = 0;
    private int keyHeightDp = 44;
    private int vibrateMillis = 0;
    private boolean soundEnabled = false;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.parseColor("#111111");
    private int buttonColor = Color.parseColor("#333333");
    private Typeface typeface = Typeface.MONOSPACE;

    @Override
    public void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView, ConsoleHelper helper) {
        this.parent = parent;
        keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setVisibility(View.GONE);
        build();
        parent.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing false only stores the input and helper, so the keyboard stays hidden until
        // showInput.
        switchInputView(inputView, helper, false);
    }

    /** Lays the keys out again with the current settings. */
    private void build() {
        // Setters called before connect only store their values; the build in connect then uses
        // them.
        if (keyboard == null) return;
        keyboard.removeAllViews();
        keyboard.setBackgroundColor(backgroundColor);
        String[] rows = symbols ? SYMBOLS : LETTERS;
        // With the digit row on, the letters get four rows: 1234567890 above qwertyuiop, asdfghjkl
        // and zxcvbnm.
        if (symbolRow && !symbols) rows = new String[]{SYMBOLS[0], LETTERS[0], LETTERS[1], LETTERS[2]};
        for (int i = 0; i < rows.length; i++) {
            LinearLayout row = row();
            for (char c : rows[i].toCharArray()) row.addView(key(String.valueOf(c)), weight(1));
            // DEL ends the last character row: after zxcvbnm, its weight of 1.5 against seven keys
            // of weight 1 gives it 1.5/8.5 of the width.
            if (i == rows.length - 1) row.addView(key(KEY_DELETE), weight(1.5f));
        }
        // The bottom row splits its width 1.5 : 5 : 2 between the mode key, space and enter, so
        // space takes 5/8.5 of it.
        LinearLayout last = row();
        last.addView(key(symbols ? KEY_LETTERS : KEY_SYMBOLS), weight(1.5f));
        last.addView(key(KEY_SPACE), weight(5));
        last.addView(key(KEY_ENTER), weight(2));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(keyboard.getContext());
        keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(keyHeightDp)));
        return row;
    }

    private LinearLayout.LayoutParams weight(float weight) {
        // Zero width lets the weight alone share out the row, and the height fills the row height
        // set from keyHeightDp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        return params;
    }

    private TextView key(final String label) {
        TextView key = new TextView(keyboard.getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(textColor);
        key.setTypeface(typeface);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(4));
        // Style 0 fills the keys with the button colour, any other style outlines them.
        if (style == 0) shape.setColor(buttonColor);
        else shape.setStroke(dp(1), buttonColor);
        key.setBackground(shape);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(v, label);
            }
        });
        return key;
    }

    private void press(View key, String label) {
        // Sound and vibration come before the key is handled, for every key including ENTER.
        if (soundEnabled) key.playSoundEffect(SoundEffectConstants.CLICK);
        if (vibrateMillis > 0) {
            ((Vibrator) key.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrateMillis);
        }
        String text = inputView.getText();
        switch (label) {
            case KEY_ENTER:
                // ENTER leaves the text unchanged and only calls the helper's onEnter.
                helper.onEnter();
                return;
            case KEY_DELETE:
                // DEL on empty input does nothing; on "abc" it types "ab".
                if (!text.isEmpty()) type(text.substring(0, text.length() - 1));
                return;
            case KEY_SYMBOLS:
            case KEY_LETTERS:
                // Both mode keys toggle the mode, and build then redraws every key in the new
                // mode.
                showSymbols(!symbols);
                return;
            case KEY_SPACE:
                // The space key's label is "space", so it is mapped to a single space here instead
                // of being typed as its label.
                type(text + " ");
                return;
            default:
                type(text + label);
        }
    }

    private void type(String text) {
        // Setting the view and telling the helper in one step keeps the console's text and the
        // shown text the same.
        inputView.setText(text);
        helper.onInputChanged(text);
    }

    private int dp(float value) {
        // Rounds dp to pixels with the keyboard's display metrics: 44 dp at a density of 2.0 gives
        // 88 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                keyboard.getResources().getDisplayMetrics()));
    }

    @Override
    public void switchInputView(IInputView inputView, ConsoleHelper helper, boolean show) {
        this.inputView = inputView;
        this.helper = helper;
        if (show) showInput(true);
    }

    @Override
    public void disconnect() {
        if (parent != null) parent.removeView(keyboard);
    }

    @Override
    public void destroy() {
        disconnect();
    }

    @Override
    public boolean showInput(boolean forced) {
        // Returns true only when this call made the keyboard visible.
        if (isShowing()) return false;
        keyboard.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean hideInput(boolean forced) {
        if (!isShowing()) return false;
        keyboard.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean isShowing() {
        return keyboard != null && keyboard.getVisibility() == View.VISIBLE;
    }

    @Override
    public void clearInput() {
        // Input that is already empty is left alone, so the helper hears of no change.
        if (!inputView.getText().isEmpty()) type("");
    }

    /** Digits only show the symbols; text shows the letters. */
    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        showSymbols(inputType == DeviceConsole.InputType.NUMBER);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        build();
    }

    public void setKeyboardStyle(int style) {
        this.style = style;
        build();
    }

    /** The height of the keys: an index of keyboard_heights (normal, short, tall). */
    public void setLayout(int layout) {
        // The index must be 0 to 2: setLayout(2) gives rows of 56 dp, and any other index throws
        // ArrayIndexOutOfBoundsException.
        keyHeightDp = KEY_HEIGHTS[layout];
        build();
    }

    /** How long a key press vibrates: an index of keyboard_vibration (none, short, long). */
    public void setKeyboardVibrate(int vibration) {
        // There is no rebuild here because press reads vibrateMillis on each tap; index 0 gives 0
        // ms, which turns vibration off.
        vibrateMillis = VIBRATIONS[vibration];
    }

    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
        build();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        build();
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        build();
    }

    /** A row of digits over the letters. */
    public void displaySymbols(boolean displaySymbols) {
        symbolRow = displaySymbols;
        build();
    }

    /** The symbol keys in place of the letters. */
    private void showSymbols(boolean show) {
        symbols = show;
        build();
    }
}
