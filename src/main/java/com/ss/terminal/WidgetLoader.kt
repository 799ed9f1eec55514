/*
 * Creates the optional widget by reflection and returns null when its class cannot be loaded or
 * instantiated.
 */
package com.ss.terminal

import com.ss.aris.open.widget.ArisWidget

object WidgetLoader {

    fun createWidget(): ArisWidget? {
        return try {
            Class.forName("com.ss.a3is.Widget").newInstance() as ArisWidget
        } catch (e: Exception) {
            null
        }
    }

}
