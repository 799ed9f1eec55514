package indi.shinado.piping.pipes.impl.manage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A saved script: an alias under a name, and, with a position of 0 or more, a dock entry.
 */
@Table(name = "ScriptEntity")
public class ScriptEntity extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "script")
    public String script;

    /** The executable of the pipe the script names. */
    @Column(name = "executable")
    public String executable;

    /** The place in the dock, or -1 when not in the dock. */
    @Column(name = "position")
    public int position = -1;

    public ScriptEntity() {
    }

    public ScriptEntity(String name, String script, String executable) {
        this.name = name;
        this.script = script;
        this.executable = executable;
    }

    public static List<ScriptEntity> getAll() {
        return new Select().from(ScriptEntity.class).execute();
    }

    public static List<ScriptEntity> getDocked() {
        return new Select().from(ScriptEntity.class).where("position >= ?", 0).orderBy("position").execute();
    }

    public static ScriptEntity find(String script) {
        List<ScriptEntity> list = new Select().from(ScriptEntity.class).where("script = ?", script).execute();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Moves the entries of the executable to the dock position (-1 takes them out). */
    public static void update(String executable, int position) {
        List<ScriptEntity> list = new Select().from(ScriptEntity.class).where("executable = ?", executable).execute();
        for (ScriptEntity entity : list) {
            entity.position = position;
            entity.save();
        }
    }
}
