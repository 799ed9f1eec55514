package com.ss.berris.themes

/** The package whose store themes a launcher shows: the launcher's own. */
object ThemeManager {
    @JvmStatic
    fun resolvePackage(packageName: String) = packageName
}
