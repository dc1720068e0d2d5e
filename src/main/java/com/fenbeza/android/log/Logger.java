package com.fenbeza.android.log;

import android.os.Process;
import android.util.Log;

import com.fenbeza.android.MockHelpersDetector;
import com.fenbeza.android.factories.DaggerInitializer;

/**
 * A set of helper methods to write log messages.
 */
public class Logger {

    /**
     * Writes a debug message.
     *
     * @param tag     A tag for a message.
     * @param message A message.
     */
    public static synchronized void debug(String tag, String message) {
        write(LogMessage.Type.Debug, tag, message);
    }

    /**
     * Writes an error message.
     *
     * @param tag     A tag for a message.
     * @param message A message.
     */
    public static synchronized void error(String tag, String message) {
        write(LogMessage.Type.Error, tag, message);
    }

    /**
     * Writes an information message.
     *
     * @param tag     A tag for a message.
     * @param message A message.
     */
    public static synchronized void info(String tag, String message) {
        write(LogMessage.Type.Info, tag, message);
    }

    /**
     * Writes a verbose message.
     *
     * @param tag     A tag for a message.
     * @param message A message.
     */
    public static synchronized void verbose(String tag, String message) {
        write(LogMessage.Type.Verbose, tag, message);
    }

    /**
     * Writes a warning.
     *
     * @param tag     A tag for a message.
     * @param message A message.
     */
    public static synchronized void warning(String tag, String message) {
        write(LogMessage.Type.Warning, tag, message);
    }

    /**
     * Writes an exception with a contextual debug message.
     *
     * @param tag         A tag for a message.
     * @param message     A message.
     * @param pThrowable  An exception.
     */
    public static synchronized void debugException(String tag, String message, Throwable pThrowable) {
        debug(tag, message + '\n' + stackTraceOf(pThrowable));
    }

    /**
     * Writes an exception with a contextual error message.
     *
     * @param tag         A tag for a message.
     * @param message     A message.
     * @param pThrowable  An exception.
     */
    public static synchronized void errorException(String tag, String message, Throwable pThrowable) {
        error(tag, message + '\n' + stackTraceOf(pThrowable));
    }

    /**
     * Writes an exception with a contextual warning.
     *
     * @param tag         A tag for a message.
     * @param message     A message.
     * @param pThrowable  An exception.
     */
    public static synchronized void warningException(String tag, String message, Throwable pThrowable) {
        warning(tag, message + '\n' + stackTraceOf(pThrowable));
    }


    /**
     * When MockHelpersDetector reports mock helpers available, this returns an empty string and
     * Log.getStackTraceString is never called, so the exception text is left out of the message.
     */
    private static String stackTraceOf(Throwable pThrowable) {
        if (MockHelpersDetector.isMockHelpersAvailable())
            return "";

        return Log.getStackTraceString(pThrowable);
    }


    /**
     * Returns 0 instead of the Android thread id when mock helpers are available, so LogMessage
     * always receives a number.
     */
    private static int threadId() {
        if (MockHelpersDetector.isMockHelpersAvailable())
            return 0;

        return Process.myTid();
    }

    /**
     * Returns 0 instead of the Android process id when mock helpers are available.
     */
    private static int processId() {
        if (MockHelpersDetector.isMockHelpersAvailable())
            return 0;

        return Process.myPid();
    }


    /**
     * All public methods are synchronized on Logger.class, so only one message is written at a
     * time. The exception helpers re-enter through debug(), error() or warning(), which is allowed
     * because the lock is reentrant.
     */
    private static void write(LogMessage.Type pType, String pTag, String pMessage) {
        String message = pMessage;
        if (!MockHelpersDetector.isSupported()) {
            if (!MockHelpersDetector.isMockHelpersAvailable()) {
                // Concatenating with "" turns a null message into the text "null". Messages
                // printed here keep their line breaks, and this branch never flattens them.
                Log.println(pType.getAndroidType(), pTag, "" + pMessage);
            }
        } else if (pMessage != null) {
            // flatten line breaks so the message stays on a single line
            message = pMessage.replace("\r\n", " ").replace("\n", " ").replace("\r", " ");
        }

        // The log writer gets the flattened text only when isSupported() is true. Otherwise it
        // gets the original message, which may be null.
        if (!MockHelpersDetector.isMockHelpersAvailable()) {
            DaggerInitializer.getLegacyComponent().getLogHistory().enqueue(
                    new LogMessage(pType, processId(), threadId(), pTag, message));
        }
    }
}
