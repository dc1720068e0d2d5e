/*
 * Captures one log entry's level, tag, text, process and thread ids and creation time, and renders
 * it as a single text line with a UTC timestamp. The nested Type enum pairs each level with its
 * android.util.Log priority and the one-letter code used in that line.
 */
package com.fenbeza.android.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Logging message meta information.
 */
class LogMessage {
    /**
     * Created on first use by getDateFormat and then shared by every instance.
     */
    private static SimpleDateFormat dateFormat;
    private final Type type;
    private final String tag;
    private final String message;
    private final long timeMillis;
    private final int pid;
    private int tid;

    LogMessage(Type type, int pid, int tid, String tag, String message) {
        this(type, pid, tid, tag, message, System.currentTimeMillis());
    }

    private static synchronized SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            // Millisecond precision in UTC; toString appends the literal UTC right after this
            // text.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat;
    }

    private String formatTimestamp() {
        return getDateFormat().format(new Date(timeMillis));
    }

    @Override
    public String toString() {
        // Fields run timestamp, UTC, type letter, tag, ids, message; for example Warning, tag Net,
        // pid 10, tid 11, message x gives <timestamp>UTC W/Net(PID:10 TID:11): x followed by a
        // newline.
        return String.format(
                Locale.US,
                "%sUTC %s/%s(PID:%d TID:%d): %s\n",
                formatTimestamp(),
                type,
                tag,
                pid,
                tid,
                message);
    }

    private LogMessage(Type type, int pid, int tid, String tag, String message, Long timeMillis) {
        this.type = type;
        this.tag = tag;
        this.message = message;
        this.timeMillis = timeMillis;
        this.pid = pid;
        this.tid = tid;
    }

    /**
     * Describes the type of message we want to log.
     */
    enum Type {
        /**
         * Each constant keeps the matching android.util.Log priority, returned by getAndroidType.
         */
        Verbose(Log.VERBOSE), Debug(Log.DEBUG), Info(Log.INFO), Warning(Log.WARN), Error(Log.ERROR);

        private final int androidType_;

        Type(int androidType_) {
            this.androidType_ = androidType_;
        }

        int getAndroidType() {
            return androidType_;
        }

        @Override
        public String toString() {
            switch (this) {
                case Verbose:
                    return "V";
                case Debug:
                    return "D";
                case Info:
                    return "I";
                case Warning:
                    return "W";
                case Error:
                    return "E";
            }
            // Reached only if a constant has no case above; all five current ones return a letter.
            return "<unknown>";
        }
    }
}
