/*
 * Declares a single getter for a View.
 */
package com.ss.berris;

import android.view.View;

public interface ViewSupplier {
    View getView();
}
