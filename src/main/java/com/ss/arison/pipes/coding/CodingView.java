/*
 * Shows a block of text in a scroll view by passing it to an AutoTypeTextView child, which calls
 * back when a message has been displayed. The text size is kept in a field, so later start calls
 * reuse the last size given to typeText. A repeating flag, read inside that callback, decides
 * whether the same text is handed over again. startRepeat therefore loops until stopRepeat clears
 * the flag.
 */
package com.ss.arison.pipes.coding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.arison.views.AutoTypeTextView;

public class CodingView extends ScrollView {
    private AutoTypeTextView autoTypeView;
    private String defaultText =
            "structgroup_infoinit_groups = {.usage = ATOMIC_INIT(2)\n" +
                    "};\n" +
                    "structgroup_info * groups_alloc(intgidsetsize) {\n" +
                    "  structgroup_info * group_info;\n" +
                    "  intnblocks;\n" +
                    "  inti;\n" +
                    "  nblocks = (gidsetsize + NGROUPS_PER_BLOCK - 1) / NGROUPS_PER_BLOCK;\n" +
                    "  /*Makesurewealwaysallocateatleastoneindirectblockpointer*/\n" +
                    "  nblocks = nblocks ? : 1;\n" +
                    "  group_info = kmalloc(sizeof( * group_info) + nblocks * sizeof(gid_t * ), GFP_USER);\n" +
                    "  if (!group_info)\n" +
                    "    returnNULL;\n";
    /**
     * Rounds to the nearest whole pixel by adding 0.5 before the int cast, e.g. 5dp at density 1.5
     * is 7.5, plus 0.5 gives 8.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * Read by the typing callback; only startRepeat sets it true, and stop or stopRepeat clear it.
     */
    private boolean repeating = false;
    /**
     * Last size passed to typeText, reused by start and startWith; starts at 9, matching the size
     * the constructor sets.
     */
    private int textSize = 9;

    public CodingView(Context context, AttributeSet attrs){
        // Default color is white with alpha 0x55.
        this(context, attrs, Color.parseColor("#55FFFFFF"));
    }

    public CodingView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);

        int dp5 = dpToPx(context, 5f);

        // The child is built with this view's attrs and cannot take focus.
        autoTypeView = new AutoTypeTextView(context, attrs);
        autoTypeView.setFocusable(false);
        autoTypeView.setFocusableInTouchMode(false);
        autoTypeView.setPadding(dp5, dp5, dp5, dp5);
        autoTypeView.setTextColor(color);
        autoTypeView.setTextSize(9);
        addView(autoTypeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start(){
        typeText(defaultText, textSize);
    }

    public void startWith(String text){
        typeText(text, textSize);
    }

    /**
     * Each finished message calls back here with the same text and size, so while repeating is on
     * the text is typed again and again.
     */
    public void typeText(final String text, final int size){
        this.textSize = size;
        autoTypeView.setTextSize(size);
        autoTypeView.typeMessage(text, new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                // Start typing the same text again while repeat mode is on
                if (repeating){
                    typeText(text, size);
                }
            }
        });
    }

    public void stop(){
        stopRepeat();
    }

    public void startRepeat(){
        repeating = true;
        start();
    }

    public void stopRepeat(){
        // The flag is cleared before typing stops, so any callback that arrives afterwards sees
        // false and does not restart.
        repeating = false;
        autoTypeView.stopTyping();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports every touch as not handled by this view.
        return false;
    }

    public void setTextColor(int color){
        autoTypeView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        autoTypeView.setTypeface(typeface);
    }

}
