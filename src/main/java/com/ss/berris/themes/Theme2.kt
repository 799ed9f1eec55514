package com.ss.berris.themes

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Select
import indi.shinado.piping.saas.ISObject

/** A store theme kept on the device: its settings (the JSON of an exported theme) for a launcher package. */
@Table(name = "Theme2")
class Theme2() : Model() {
    @JvmField @Column(name = "name") var name: String = ""
    @JvmField @Column(name = "packageName") var packageName: String = ""
    @JvmField @Column(name = "lastUpdateTime") var lastUpdateTime: Long = 0
    @JvmField @Column(name = "config") var config: String = ""
    @JvmField @Column(name = "serverId") var serverId: String = ""
    @JvmField @Column(name = "cover") var cover: String = ""

    /** A theme of the store's Themes table. */
    constructor(o: ISObject) : this() {
        serverId = o.objectId ?: ""
        name = o.getString("name") ?: ""
        packageName = o.getString("packageName") ?: ""
        config = o.getString("config") ?: ""
        cover = o.getString("cover") ?: ""
        lastUpdateTime = System.currentTimeMillis()
    }

    /** Not kept on the device yet. */
    fun isNew() = Select().from(Theme2::class.java).where("serverId = ?", serverId).execute<Theme2>().isEmpty()

    fun saveLocally() {
        save()
    }
}
