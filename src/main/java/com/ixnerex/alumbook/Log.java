/*
 * Static calls at INFO and ERROR priority all go to one swappable node, so replacing it with
 * setLogNode redirects every later message.
 */
package com.ixnerex.alumbook;

/**
 * Front end of the app's logging with android.util.Log's method shapes. Messages go to the node
 * set with setLogNode; until one is set they go to a LogWrapper.
 */
public class Log {
    /**
     * Shared by all callers, so setLogNode affects the whole process.
     */
    private static LogWrapper logNode = new LogWrapper();

    public static void setLogNode(LogWrapper node) {
        logNode = node;
    }

    public static void i(String tag, String msg) {
        logNode.println(android.util.Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        logNode.println(android.util.Log.ERROR, tag, msg);
    }
}
