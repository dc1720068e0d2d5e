/*
 * Static logging gate used across the app. Every method first checks whether the default flag is
 * set while the SDK session's user config has debugging off, and returns at that point. No method
 * writes anything on either path, and currentTimeOf returns 0 in both cases.
 */
package app.log;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

/**
 AppLog

 @brief 로그 출력을 위한 전용 클래스.
        Line, StackTrace는 따로 출력하지 않는다.
 **/

@SuppressWarnings("unused")
public class AppLog {
    static {
        StackTraceElement element = new Throwable().getStackTrace()[0];
    }

    public static void logStackTrace(StackTraceElement[] e) {
        // B2BConfig.useDefaultFlag is tested first, so the session config is read only when that
        // flag is true.
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logInfo(String tag, String msg) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logWarning(String tag, String msg) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logDebug(String tag, String msg) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logError(String tag, String msg) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logMessage(String tag, String msg) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static void logException(String tag, String msg, Throwable e) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }

    public static long currentTimeOf(String tag) {
        // rtn is never changed, so callers get 0 whether or not debugging is enabled.
        long rtn = 0;
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return rtn;
        return rtn;
    }

    public static void logTiming(String tag, long time) {
        if(B2BConfig.useDefaultFlag && !SdkSession.getInstance().getConfig().userConfig.debugEnabled) return;
    }
}
