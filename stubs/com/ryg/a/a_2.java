/*
 * Stand-in for the plugin loader library's log switch (its scrambled name; not served by any
 * registry): the loader logs only while it is on.
 */
package com.ryg.a;

public class a_2 {
    public static boolean a = false;
}
