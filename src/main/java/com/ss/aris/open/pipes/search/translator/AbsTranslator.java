package com.ss.aris.open.pipes.search.translator;

import java.util.Locale;

/**
 * Turns names into the form they are searched in: lower case.
 */
public class AbsTranslator {

    public boolean ready() {
        return true;
    }

    public String getName(String name) {
        return name.toLowerCase(Locale.ROOT);
    }
}
