package com.ss.aris.open.pipes.entity;

/**
 * What the user typed for a pipe: the body, the first word, names the pipe; the words after it
 * are the parameters ("google cats" gives body "google" and the parameter "cats").
 */
public class Instruction {

    public final String body;
    public final String[] params;

    public Instruction(String input) {
        String[] words = input.trim().split("\\s+");
        body = words[0];
        params = new String[words.length - 1];
        System.arraycopy(words, 1, params, 0, params.length);
    }

    public boolean isParamsEmpty() {
        return params.length == 0;
    }
}
