/*
 * Declares a setter for an int text color.
 */
package com.ss.berris;

public interface TextColorable {

    void setTextColor(int color);

}
