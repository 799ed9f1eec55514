package com.ss.berris.themes

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

/** A store theme kept on the device: its settings (the JSON of an exported theme) for a launcher package. */
@Table(name = "Theme2")
class Theme2 : Model() {
    @JvmField @Column(name = "name") var name: String = ""
    @JvmField @Column(name = "packageName") var packageName: String = ""
    @JvmField @Column(name = "lastUpdateTime") var lastUpdateTime: Long = 0
    @JvmField @Column(name = "config") var config: String = ""
}
