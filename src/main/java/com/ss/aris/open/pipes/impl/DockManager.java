package com.ss.aris.open.pipes.impl;

import android.content.Context;

import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * The dock (side folder): pipes kept as saved scripts in order, announced as they come and go.
 */
public class DockManager {

    public DockManager(Context context) {
    }

    /** Appends the pipe unless it is in the dock already. */
    public void add(Pipe pipe) {
        String script = ScriptConvertor.getScript(pipe.getId(), pipe.getExecutable());
        ScriptEntity entity = ScriptEntity.find(script);
        if (entity == null) {
            entity = new ScriptEntity(pipe.getDisplayName(), script, pipe.getExecutable());
        } else if (entity.position >= 0) {
            return;
        }
        entity.position = ScriptEntity.getDocked().size();
        entity.save();
        EventBus.getDefault().post(new OnAppAddEvent(pipe));
    }

    public void remove(Pipe pipe) {
        ScriptEntity.update(pipe.getExecutable(), -1);
        EventBus.getDefault().post(new OnAppRemoveEvent(pipe));
    }
}
