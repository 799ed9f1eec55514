package com.ss.aris.open.console.impl;

/**
 * A pipe's view shown inside the terminal console.
 */
public interface ITab {
}
