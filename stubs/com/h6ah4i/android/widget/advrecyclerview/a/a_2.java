/*
 * Stand-in for the animator listener base of Advanced RecyclerView (its scrambled name, not served
 * by any registry): an animator listener whose callbacks do nothing unless overridden.
 */
package com.h6ah4i.android.widget.advrecyclerview.a;

import android.animation.AnimatorListenerAdapter;

public class a_2 extends AnimatorListenerAdapter {
}
