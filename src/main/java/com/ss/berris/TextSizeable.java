/*
 * Declares a getter and setter for an int text size.
 */
package com.ss.berris;

public interface TextSizeable {
    void setTextSize(int size);
    int getTextSize();
}
