package com.ss.aris.open.console.impl;

/**
 * Told the outcome of a permission request made through the console.
 */
public interface PermissionCallback {
}
