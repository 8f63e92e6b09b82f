/*
 * Passes each message unchanged to android.util.Log.println, keeping its priority and tag.
 */
package com.ixnerex.alumbook;

/**
 * The node Log hands its messages to: it writes them to Android's log.
 */
public class LogWrapper {

    public void println(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
    }
}
