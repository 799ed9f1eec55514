package com.ss.aris.open.util;

/**
 * The console's debug log: the same switch and output as the common one.
 */
public class Logger extends com.ss.common.Logger {
}
