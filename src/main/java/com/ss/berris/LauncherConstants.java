/*
 * Empty class with no members.
 */
package com.ss.berris;

public class LauncherConstants {
}
