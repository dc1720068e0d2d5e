/*
 * Collects app-wide UI and system helpers: keyboard and orientation control, version strings,
 * tooltips, window theming, signature checking, upload file-name validation, cellular readiness
 * and the TLS versions to offer. Static helpers work from the Context passed in. Instance methods
 * use the Context and SdkLevel given at construction, and the SdkLevel decides between native
 * tooltips and a toast fallback and whether TLS 1.3 is listed.
 */
package com.fenbeza.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.factories.DaggerInitializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utility {
    private final Context context;
    private final SdkLevel versionChecker;

    /**
     * Name endings that validateFileNames rejects with the international-symbols message, once a
     * name has passed every earlier check.
     */
    private static final String[] localizedFolderSuffixes = new String[] {
            ".files",
            "_files",
            "-Dateien",
            "_fichiers",
            "_bestanden",
            "_file",
            "_archivos",
            "-filer",
            "_tiedostot",
            "_pliki",
            "_soubory",
            "_elemei",
            "_arquivos",
            "_dosyalar",
            "_datoteke",
            "_fitxers",
            "_failid",
            "_fails",
            "_bylos",
            "_fajlovi",
            "_fitxategiak"
    };

    public enum ToolTipGravity
    {
        GRAVITY_LEFT,
        GRAVITY_RIGHT,
        GRAVITY_CENTER
    }

    public Utility(Context context, SdkLevel versionChecker) {
        this.context = context;
        this.versionChecker = versionChecker;
    }

    /**
     * Keeps the soft keyboard hidden when the activity's window gets focus.
     */
    public static void configureSoftInput(Activity activity) {
        Window window = activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shows the view's tag text as a short toast near the view. It does nothing when the view, its
     * tag, its root view or the context is missing, and the tag must be a CharSequence.
     */
    private void showTooltipToast(View v, Context context, ToolTipGravity gravity) {
        if (v == null || v.getTag() == null || v.getRootView() == null || context == null) {
            return;
        }
        int[] location = new int[2];
        Rect rectangle = new Rect();
        v.getLocationOnScreen(location);
        v.getWindowVisibleDisplayFrame(rectangle);
        int rightOfView = 0;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int yLoc = location[1];

        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();

        // Moves the reference point half the view's height toward the screen middle: down for
        // views in the upper half, up otherwise.
        if(yLoc < (height / 2)) {
            yLoc += (viewHeight / 2);
        } else {
            yLoc -= (viewHeight / 2);
        }

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // rightOfView is the toast's offset from the right edge. For center and left it is the gap
        // right of the view; for right it is that gap plus the view width.
        if (gravity == ToolTipGravity.GRAVITY_CENTER) {
            rightOfView = width - location[0] - viewWidth;
        } else if (gravity == ToolTipGravity.GRAVITY_LEFT) {
            rightOfView = width - location[0] - viewWidth;
        } else if (gravity == ToolTipGravity.GRAVITY_RIGHT){
            rightOfView = width - location[0];
        }

        // The upper half of the visible frame anchors to top-end, lined up with the view's middle
        // and two view heights down, and the lower half anchors to bottom-end. Anything else, such
        // as yLoc at or below 0 or exactly on a boundary, centers at the bottom. With a 1000 px
        // frame, a point at 300 takes the first branch and one at 700 the second.
        if (yLoc < rectangle.height() / 2 && yLoc > 0) {
            toast.setGravity(Gravity.TOP | Gravity.END, width - location[0] - viewWidth / 2,  viewHeight * 2);
        } else if (yLoc < rectangle.height() && yLoc > rectangle.height() / 2) {
            toast.setGravity(Gravity.BOTTOM | Gravity.END, rightOfView, viewHeight);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, viewHeight);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the toast holds the view directly.
        TextView tv = (TextView) inflater.inflate(R.layout.tooltip_toast, null);
        tv.setText((CharSequence) v.getTag());
        toast.setView(tv);
        toast.show();
    }

    /**
     * Fills the version string resource with the fixed app version and the formatted build number.
     */
    public static String getFullVersion(Context context) {
        String buildVersion = getBuildVersion(context);
        return String.format(context.getResources().getString(R.string.version), "4.9.0", buildVersion);
    }

    @NonNull private static String getBuildVersion(Context context) {
        return String.format(context.getString(R.string.build_version), Integer.valueOf(9031));
    }

    public static String getShortVersion(Context context) {
        String buildVersion = getBuildVersion(context);
        return String.format(context.getResources().getString(R.string.short_version), "4.9.0", buildVersion);
    }

    public static boolean isTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Phones keep the screen in portrait; tablets turn with the device.
     */
    public static void updateScreenOrientation(final android.app.Activity activity) {
        activity.setRequestedOrientation(isTablet(activity)
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void toggleKeyboard(final Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so a visible keyboard gets hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideKeyboard(final Context context, final View view) {
        if (view != null) {
            // Any failure while hiding is ignored, and a null view skips the call.
            try {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * From Oreo on, the view's native tooltip shows its tag. On older levels a long press shows
     * the toast version and consumes the press.
     */
    public void attachTooltip(final View viewToSetToolTip, final Context context, final ToolTipGravity gravity) {
        if (versionChecker.isAtLeastOreo()) {
            viewToSetToolTip.setTooltipText((CharSequence) viewToSetToolTip.getTag());
        } else {
            viewToSetToolTip.setOnLongClickListener(view -> {
                showTooltipToast(viewToSetToolTip, context, gravity);
                return true;
            });
        }
    }

    /**
     * Ends the process unless every signing certificate of this package hashes to one of two
     * accepted values; a settings flag can skip the check.
     */
    public static void verifySignature(Context context) {
        if (DaggerInitializer.getLegacyComponent().getAppSettings().isSignatureCheckDisabled()) {
            return;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA");
            for (Signature signature : packageInfo.signatures) {
                // digest() resets the MessageDigest, so each signature is hashed afresh with the
                // same prefix bytes before its own bytes.
                md.update("foo".getBytes());
                md.update(signature.toByteArray());
                String digest = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                if (!digest.equals("Rsk1klQquq/g7wtGbETeZOcVQf0=") && !digest.equals("NZH0+Xvz6IU24j8IMK+whVJAQ4o=")) {
                    // certificate signature is not one of the signatures from this application.
                    System.exit(1);
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignore) {
            // If the package info or the digest algorithm is unavailable, the process also exits.
            System.exit(1);
        }
    }

    public static void applyWindowTheme(Window window, Context context) {
        // This flag must be set for the status bar color to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.primary));
    }

    /**
     * Returns the message for the first problem in the first failing name, or null when every name
     * passes or the array is empty. Checks run in this order: forbidden characters, length over
     * 256, a double dot, a leading or trailing dot, no extension, an extension with no known MIME
     * type, then a localized folder suffix.
     */
    public String validateFileNames(String[] toValidateFilesNames) {
        String errorMessage = null;

        for (String fileName : toValidateFilesNames) {
            // Flags any of " & : * ? / < > | \ { } ~ % # anywhere in the name.
            if (fileName.matches(".*.*[\"&:*?/<>|\\\\{}~%#].*")) {
                errorMessage = context.getResources().getString(R.string.special_characters_error_msg);
                break;
            } else if (fileName.length() > 256) {
                errorMessage = context.getResources().getString(R.string.file_length_error_msg);
                break;
            } else if (fileName.contains("..")) {
                errorMessage = context.getResources().getString(R.string.double_dot_error_msg);
                break;
            } else if (fileName.startsWith(".") || fileName.endsWith(".")) {
                errorMessage = context.getResources().getString(R.string.begin_end_dot_error_msg);
                break;
            }
            String extension;
            try {
                // URLEncoder writes spaces as +, which is turned into %20 so the name reads as a
                // URL before its extension is taken.
                extension = MimeTypeMap.getFileExtensionFromUrl(
                        URLEncoder.encode(fileName, "UTF-8").replace("+", "%20")
                );
            } catch (UnsupportedEncodingException e) {
                // Returns at once instead of breaking out, with the special-characters message.
                return context.getResources().getString(R.string.special_characters_error_msg);
            }
            if (extension == null || extension.isEmpty()) {
                errorMessage = context.getResources().getString(R.string.no_extension_error_msg);
                break;
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
            if (mimeType == null || mimeType.isEmpty()) {
                errorMessage = context.getResources().getString(R.string.unknown_mime_type_error_msg);
                break;
            }
            boolean isLocalized = false;
            // The first matching suffix sets the message and ends the whole scan.
            for (String suffix : localizedFolderSuffixes) {
                if (fileName.endsWith(suffix)) {
                    isLocalized = true;
                    errorMessage = context.getResources().getString(R.string.international_symbols_error_msg);
                    break;
                }
            }
            if (isLocalized) {
                break;
            }
        }
        return errorMessage;
    }

    /**
     * True only when airplane mode is off and the SIM reports ready; a missing airplane setting
     * counts as off.
     */
    public boolean isCellularReady() {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isAirplaneModeOn = (Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        boolean isSimReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        return !isAirplaneModeOn && isSimReady;
    }

    public String[] getTlsVersions() {
        // TLS 1.3 is listed only from Android 10 (Q).
        if (versionChecker.isAtLeastQ()) {
            return new String[] {"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};
        } else {
            return new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"};
        }
    }

}
