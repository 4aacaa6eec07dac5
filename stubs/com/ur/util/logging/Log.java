// Stand-in for the maker's com.ur.util.logging library: hands on to java.util.logging.
package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private static final Logger LOGGER = Logger.getLogger("com.ur");

    public static void error(String message) {
        LOGGER.log(Level.SEVERE, message);
    }

    public static void error(String message, Throwable cause) {
        LOGGER.log(Level.SEVERE, message, cause);
    }

    public static void warning(String message) {
        LOGGER.log(Level.WARNING, message);
    }

    public static void info(String message) {
        LOGGER.log(Level.INFO, message);
    }

    public static void debug(String message) {
        LOGGER.log(Level.FINE, message);
    }

    public static void trace(String message) {
        LOGGER.log(Level.FINEST, message);
    }
}
