package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.pri.PRI;

public class ScriptConvertor {

    /** The script that runs pipe id with the executable arg: "pipe://id=<id>/exe=<arg>". */
    public static String getScript(int id, String arg) {
        return new PRI("pipe").addId(id).addExecutable(arg).toString();
    }
}
