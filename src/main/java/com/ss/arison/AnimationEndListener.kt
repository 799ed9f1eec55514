/*
 * An animator listener whose end callback deliberately does nothing.
 */
package com.ss.arison

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
    }
}
