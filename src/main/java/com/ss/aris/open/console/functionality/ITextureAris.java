/*
 * Sets and reads text colors by category: a default color for each ColorType, one theme text
 * color, and a setter keyed by ColorType.
 */
package com.ss.aris.open.console.functionality;

import com.ss.berris.TextColorable;

public interface ITextureAris extends TextColorable {

  enum ColorType {
    BASE, INIT, FEED, APP, CONTACT, PIPE, THEME, TERMINAL_BAR, TERMINAL_BACKGROUND
  }

  int getDefaultTextColor(ColorType type);

  int getThemeTextColor();

  void setTextColor(ColorType type, int color);


}
