package com.ss.arison

import android.animation.Animator

class AnimationEndListener : com.h6ah4i.android.widget.advrecyclerview.a.a_2() {
    /**
     * The end of the restore animation triggers no further action.
     */
    override fun onAnimationEnd(animation: Animator) {
    }
}
