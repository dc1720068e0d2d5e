/*
 * Gives callers static entry points for an editor session: openFile builds an Intent for
 * OfficeLauncher from an Activity context and starts it for a result, closeDocument finishes every
 * screen registered with ActivityTracker, and setEventListener hands a callback configuration to
 * the shared SdkSession.
 */
package com.privenex.polarisoffice6.api;

import android.app.Activity;
import android.content.Intent;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.porting.ActivityTracker;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SdkConfig;

/**
 * 
 * OfficeView를 고려한 Polaris Office에 필요한 기능을 사용하기 위해 API형식으로 제공한다.
 * 
 */

public class OfficeAPI
{
    public enum CIPHER_TYPE
    {
        ARIA,
        AES
    }

    /**
     * Returns null when the context is null or is not an Activity; only an Activity context gets
     * an Intent here.
     */
    private static Intent createIntent(Object a_context, Class<?> a_class)
    {
        if( a_context == null )
        {
            return null;
        }

        Intent intent = null;

        if (a_context instanceof Activity)
        {
            intent = new Intent((Activity) a_context, a_class);
        }

        return intent;
    }

    /**
     * Does nothing for a non-Activity context; for an Activity the result comes back through its
     * onActivityResult with the given request code.
     */
    private static void startForResult(Object a_context, Intent a_Intent, int a_requestCode)
    {
        if (a_context instanceof Activity)
        {
            ((Activity)a_context).startActivityForResult(a_Intent, a_requestCode);
        }
    }

    public static void openFile(Object a_context, String a_filename, int a_requestCode)
    {
        Intent intent = createIntent(a_context, OfficeLauncher.class);
        // NO_HISTORY keeps the launcher screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The command code 0 and the file name travel to the launcher as Intent extras under these
        // keys.
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", a_filename);

        startForResult(a_context, intent, a_requestCode);
    }

    /**
     * Polaris Office 에디터를 종료한다.
     * 
     */
    public static void closeDocument()
    {
        ActivityTracker.getInstance().finishAllTargets();
    }

    /**
     * 콜백 함수를 등록한다.
     * 
     * @param sdkConfig 콜백 설정
     */
    public static void setEventListener(SdkConfig sdkConfig)
    {
        SdkSession.getInstance().setConfig(sdkConfig);
    }
}
