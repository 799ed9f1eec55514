/*
 * A dock view drawn as a card inflated from a terminal layout. setColors paints the card's bar and
 * background, bar height and typeface are ignored, and runWhenReady runs its callback at once.
 */
package com.ss.arison.sidebar

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.ss.arison.R

class TerminalDockView : DockView {

    override fun setColors(colorBar: Int, colorBackground: Int) {
        cardView.findViewById<View>(R.id.bar).setBackgroundColor(colorBar)
        cardView.setCardBackgroundColor(colorBackground)
    }

    override fun setBarHeight(height: Int) {
    }

    override fun setTypeface(typeface: Typeface) {
    }

    override fun runWhenReady(then: () -> Unit) {
        then.invoke()
    }

    /**
     * Set only by inflateView, so calling setColors before it throws.
     */
    private lateinit var cardView: CardView

    override fun inflateView(c: Context, parent: ViewGroup?): View {
        cardView = LayoutInflater.from(c)
            .inflate(R.layout.layout_dock_terminal, parent, false) as CardView
        return cardView
    }

}
