package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Pipe resource identifier: "head://value". For the head "pipe" the value is made of
 * '/'-separated parts, "id=<id>" and "exe=<url-encoded executable>", e.g.
 * "pipe://id=2/exe=com.whatsapp"; other heads ("file", "http", "admin.ss.init"...) carry any value.
 */
public class PRI {

    private static final String SEPARATOR = "://";
    private static final Pattern HEAD = Pattern.compile("[A-Za-z][A-Za-z0-9+.\\-]*");

    public String head;
    public String value;

    public PRI(String head) {
        this(head, "");
    }

    public PRI(String head, String value) {
        this.head = head;
        this.value = value;
    }

    /** Null when the text has no head of letters, digits, '+', '.' or '-' before "://". */
    public static PRI parse(String text) {
        if (text == null) return null;
        int index = text.indexOf(SEPARATOR);
        if (index <= 0 || !HEAD.matcher(text.substring(0, index)).matches()) return null;
        return new PRI(text.substring(0, index), text.substring(index + SEPARATOR.length()));
    }

    public PRI addId(int id) {
        return add("id=" + id);
    }

    public PRI addExecutable(String executable) {
        try {
            return add("exe=" + URLEncoder.encode(executable, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private PRI add(String part) {
        value = value.isEmpty() ? part : value + "/" + part;
        return this;
    }

    private String part(String key) {
        for (String part : value.split("/")) {
            if (part.startsWith(key + "=")) return part.substring(key.length() + 1);
        }
        return null;
    }

    /** The id part, or 0 when there is none or it is not a number. */
    public int getId() {
        try {
            return Integer.parseInt(part("id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The decoded exe part, or "" when there is none. */
    public String getExecutable() {
        String exe = part("exe");
        try {
            return exe == null ? "" : URLDecoder.decode(exe, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return head + SEPARATOR + value;
    }
}
