/*
 * Declares a single getter for a View that an implementer supplies as its content.
 */
package com.ss.berris;

import android.view.View;

public interface ContentViewProvider {

    View getContentView();

}
