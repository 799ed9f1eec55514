package indi.shinado.piping.bridge

/** A launcher that runs a pipe script ("pipe://id=…"). */
interface IScriptExecutor {
    fun execute(script: String)
}
