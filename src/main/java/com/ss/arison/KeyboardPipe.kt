package com.ss.arison

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe

/**
 * Pipe 104, the keyboard: running it shows the keyboard, or hides it when it shows.
 */
class KeyboardPipe(id: Int) : BasePipe(id) {

    override fun getDefaultPipe(): Pipe = super.getDefaultPipe().apply {
        displayName = "Keyboard"
        executable = "keyboard"
    }

    override fun execute(pipe: Pipe) {
        if (console.isInputMethodShowing) console.hideInputMethod(true) else console.showInputMethod(true)
    }
}
