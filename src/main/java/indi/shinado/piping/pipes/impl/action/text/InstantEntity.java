package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A saved instant run: a script to run at once, under a name, of a type such as "website".
 */
@Table(name = "InstantEntity")
public class InstantEntity extends Model {

    @Column(name = "executable")
    public String executable;

    @Column(name = "name")
    public String name;

    @Column(name = "type")
    public String type;

    public InstantEntity() {
    }

    public InstantEntity(String executable, String name, String type) {
        this.executable = executable;
        this.name = name;
        this.type = type;
    }
}
