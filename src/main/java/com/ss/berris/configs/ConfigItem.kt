package com.ss.berris.configs

/**
 * A row of the settings list. title also tells rows apart; str is the value shown: text, a colour
 * (decimal int), "true"/"false", or for an options row the index of the chosen option. The
 * listener gets the row's position and the new value.
 */
class ConfigItem(val type: Int, val title: Int, val desc: Int, var str: String,
                 val listener: (Int, String) -> Unit = { _, _ -> }, var isLocked: Boolean = false) {

    /** The choices of an options row: labels, or pictures as "drawable://<id>". */
    var options: Array<String> = emptyArray()
        private set

    /** A group header. */
    constructor(title: Int) : this(TYPE_GROUP, title, 0, "")

    constructor(title: Int, desc: Int, str: String, options: Array<String>, listener: (Int, String) -> Unit, isLocked: Boolean = false) :
            this(TYPE_OPTIONS, title, desc, str, listener, isLocked) {
        this.options = options
    }

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_TEXT = 1
        const val TYPE_BOOLEAN = 2
        const val TYPE_COLOR = 3
        const val TYPE_OPTIONS = 4

        fun typeGroup() = TYPE_GROUP
        fun typeText() = TYPE_TEXT
        fun typeBoolean() = TYPE_BOOLEAN
        fun typeColor() = TYPE_COLOR
    }
}
