/*
 * Builds two Android InputFilters that keep a file or folder name legal and within maxLength
 * characters, and shows a toast whenever input is cut. When installed with setFilters they run in
 * array order, and the second sees the first's output. Each one computes the room left as
 * maxLength minus the text that survives the edit. Returning null lets the input through
 * unchanged.
 */
package filename.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.file.FileErrorMessage;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.polarisoffice6.StringRes;

import app.config.Defaults;

public class FileNameInputFilter {
    private boolean fileLimitMode;
    private InputFilter[] filters = new InputFilter[2];
    private Context mContext;
    private boolean mFolderMode;
    /**
     * Initialised from Defaults.defaultTimeout. It bounds the name length and is printed in length
     * messages.
     */
    private int maxLength = Defaults.defaultTimeout;

    public FileNameInputFilter(Context context) {
        mContext = context;
        filters[0] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int desctinationEnd) {
                // Room left: with maxLength 10, eight existing characters and a plain insertion
                // (start equals end), this is 2.
                int originalLength = maxLength - (destination.length() - (desctinationEnd - destinationStart));
                if (originalLength < 0) {
                    return null;
                }
                int charLength = end - start;
                if (charLength > 0) {
                    String rebuilt = "";
                    for (int i = 0; i < charLength; i++) {
                        if (!isValidNameChar(source.charAt(i))) {
                            ToastUtil.showToast(mContext, StringRes.err_special_character_name);
                            // Only the characters before the invalid one are inserted; an empty
                            // result rejects the input.
                            return rebuilt;
                        } else if (rebuilt.length() >= originalLength) {
                            showLengthError(-10);
                            return rebuilt;
                        } else {
                            // Nothing from a line break on is inserted, the line break included.
                            if (isLineBreak(source.charAt(i))) {
                                return rebuilt;
                            }
                            rebuilt = rebuilt + source.charAt(i);
                        }
                    }
                    // Any difference from the whole source leads to the -9 message, and the built
                    // text replaces the source.
                    if (!rebuilt.equals(source.toString())) {
                        showLengthError(-9);
                        return rebuilt;
                    }
                }
                return null;
            }
        };
        filters[1] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {
                int originalLength = maxLength - (destination.length() - (destinationEnd - destinationStart));
                if (originalLength < 0) {
                    return null;
                }
                // This compares the whole source, so pasting abcd with room 2 keeps ab.
                if (source.length() > originalLength) {
                    showLengthError(-10);
                    return source.subSequence(0, originalLength);
                }
                return null;
            }
        };
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    private void showLengthError(int errorCode) {
        String msg;
        // Only -10 gets a formatted length text, and fileLimitMode takes precedence over
        // mFolderMode. Other codes are looked up through FileErrorMessage.
        if (errorCode == -10) {
            if (fileLimitMode) {
                msg = String.format(mContext.getResources().getString(StringRes.fm_err_limit_filelength), new Object[]{Integer.valueOf(maxLength)});
            } else if (mFolderMode) {
                msg = String.format(mContext.getResources().getString(StringRes.fm_err_invalid_folder_length), new Object[]{Integer.valueOf(maxLength)});
            } else {
                msg = String.format(mContext.getResources().getString(StringRes.fm_err_invalid_file_length), new Object[]{Integer.valueOf(maxLength)});
            }
        } else {
            msg = FileErrorMessage.getErrorMessage(mContext, errorCode);
        }
        ToastUtil.showToast(mContext, msg);
    }

    private boolean isLineBreak(char c) {
        if (c == '\n' || c == '\r') {
            return true;
        }
        return false;
    }

    private boolean isValidNameChar(char c) {
        // 8361 is the won sign '\u20a9'
        if (c == '\"' || c == '*' || c == '/' || c == ':' || c == '<' || c == '\\' || c == '|' || c == 8361 || c == '>' || c == '?') {
            return false;
        }
        return true;
    }
}
