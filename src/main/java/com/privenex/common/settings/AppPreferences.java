/*
 * Stores app settings in one SharedPreferences file, reached either by integer type codes that the
 * constructor maps to key names or directly by key strings. Callers use the singleton from
 * getInstance and pass a Context on each call, because none is kept. Setters open the file, write
 * one entry and commit with apply, and getters return the caller's default when the entry is
 * absent or a type code has no mapping. setUpdateFlag maps file-type codes to a separate set of
 * boolean keys through its own switch.
 */
package com.privenex.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public class AppPreferences {

    /**
     * Every method opens this same file name, whatever mode it passes.
     */
    private static final String PREFERENCES = "polaris:preferences";

    /**
     * Created on the first getInstance call and then reused.
     */
    private static AppPreferences instance = null;
    /**
     * Integer type code to stored key name; the int-keyed methods quietly skip codes not in this
     * table.
     */
    private SparseArray<String> keyNames = null;

    public static AppPreferences getInstance() {
        if (null == instance) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * The codes are sparse and grouped by feature; for example setInt(ctx, 135, 1) stores 1 under
     * "key_view_mode".
     */
    private AppPreferences() {
        keyNames = new SparseArray<String>();
        keyNames.put(1, "key_last_tab");
        keyNames.put(2, "key_last_type");
        keyNames.put(3, "key_last_path");
        keyNames.put(4, "key_last_storage");

        keyNames.put(11, "key_default_format");
        keyNames.put(12, "key_is_backup");
        keyNames.put(13, "key_show_ext");
        keyNames.put(15, "key_start_folder");
        keyNames.put(135, "key_view_mode");
        keyNames.put(136, "key_length_unit");
        keyNames.put(218, "key_notify_permissions");
        keyNames.put(219, "key_load_extra_font");

        keyNames.put(16, "key_recovery_use");
        keyNames.put(17, "key_recovery_cycle");
        keyNames.put(18, "key_use_network");

        keyNames.put(80, "key_sync_use");
        keyNames.put(81, "key_sync_period");
        keyNames.put(82, "key_sync_wifi_only");
        keyNames.put(83, "key_sync_max_size");

        keyNames.put(21, "key_text_font_size");
        keyNames.put(22, "key_text_theme");
        keyNames.put(23, "key_text_encoding");
        keyNames.put(24, "key_text_font_type");

        keyNames.put(31, "key_sort_browser");
        keyNames.put(32, "key_sort_alltypes");
        keyNames.put(33, "key_sort_types");
        keyNames.put(34, "key_sort_favorite");

        keyNames.put(41, "key_sort_name_browser");
        keyNames.put(42, "key_sort_date_browser");
        keyNames.put(43, "key_sort_size_browser");
        keyNames.put(44, "key_sort_type_browser");

        keyNames.put(51, "key_sort_name_alltypes");
        keyNames.put(52, "key_sort_date_alltypes");
        keyNames.put(53, "key_sort_size_alltypes");
        keyNames.put(54, "key_sort_path_alltypes");
        keyNames.put(55, "key_sort_type_alltypes");

        keyNames.put(61, "key_sort_name_types");
        keyNames.put(62, "key_sort_date_types");
        keyNames.put(63, "key_sort_size_types");
        keyNames.put(64, "key_sort_path_types");
        keyNames.put(65, "key_sort_type_types");

        keyNames.put(71, "key_sort_recent_favorite");
        keyNames.put(72, "key_sort_name_favorite");
        keyNames.put(73, "key_sort_date_favorite");
        keyNames.put(74, "key_sort_size_favorite");
        keyNames.put(75, "key_sort_path_favorite");
        keyNames.put(76, "key_sort_type_favorite");

        keyNames.put(84, "key_license_showed");
        keyNames.put(85, "key_license_agree");

        keyNames.put(90, "key_dictionay_ko");
        keyNames.put(91, "key_dictionay_en");
        keyNames.put(92, "key_dictionay_zh");
        keyNames.put(93, "key_dictionay_ja");

        keyNames.put(94, "key_navigation_overlay");
        keyNames.put(95, "key_hand_animation");

        // Codes 100 to 124 map in order to storage index names, so the code minus 100 gives the
        // suffix: 117 maps to "key_storage_index_17".
        keyNames.put(100, "key_storage_index_00");
        keyNames.put(101, "key_storage_index_01");
        keyNames.put(102, "key_storage_index_02");
        keyNames.put(103, "key_storage_index_03");

        keyNames.put(104, "key_storage_index_04");
        keyNames.put(105, "key_storage_index_05");
        keyNames.put(106, "key_storage_index_06");
        keyNames.put(107, "key_storage_index_07");

        keyNames.put(108, "key_storage_index_08");
        keyNames.put(109, "key_storage_index_09");
        keyNames.put(110, "key_storage_index_10");
        keyNames.put(111, "key_storage_index_11");

        keyNames.put(112, "key_storage_index_12");
        keyNames.put(113, "key_storage_index_13");
        keyNames.put(114, "key_storage_index_14");
        keyNames.put(115, "key_storage_index_15");

        keyNames.put(116, "key_storage_index_16");
        keyNames.put(117, "key_storage_index_17");
        keyNames.put(118, "key_storage_index_18");
        keyNames.put(119, "key_storage_index_19");

        keyNames.put(120, "key_storage_index_20");
        keyNames.put(121, "key_storage_index_21");
        keyNames.put(122, "key_storage_index_22");
        keyNames.put(123, "key_storage_index_23");

        keyNames.put(124, "key_storage_index_24");


        keyNames.put(200, "key_recent_symbol");
        keyNames.put(210, "key_recent_shape_ppt");
        keyNames.put(211, "key_recent_shape_2003_ppt");
        keyNames.put(212, "key_recent_shape");
        keyNames.put(213, "key_recent_shape_2003");

        keyNames.put(130, "key_sample_document");
        keyNames.put(131, "key_sample_slide");
        keyNames.put(132, "key_sample_sheet");

        keyNames.put(214, "key_auto_save_state");
        keyNames.put(215, "key_temp_save_path");

        keyNames.put(216, "key_skip_user_guide");
        keyNames.put(217, "key_user_name");
    }

    /**
     * An unmapped type writes nothing. apply updates the in-memory values at once and writes them
     * to disk in the background.
     */
    public void setString(Context context, int type, String value) {

        String key = keyNames.get(type);
        if (key == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * fileType is not looked up in keyNames, so these codes have their own meaning here. For
     * example, both 1 and 4 set "key_update_doc".
     */
    public void setUpdateFlag(Context context, int fileType, boolean value) {

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // An unmatched fileType falls through with an empty editor, so the apply below changes
        // nothing.
        switch (fileType) {
            case 11:
                editor.putBoolean("key_update_all", value);
                break;

            case 1:
            case 4:
                editor.putBoolean("key_update_doc", value);
                break;

            case 2:
            case 5:
                editor.putBoolean("key_update_ppt", value);
                break;

            case 3:
            case 6:
                editor.putBoolean("key_update_xls", value);
                break;

            case 8:
                editor.putBoolean("key_update_txt", value);
                break;

            case 7:
                editor.putBoolean("key_update_pdf", value);
                break;
        }

        editor.apply();
    }

    /**
     * The string and boolean getters open the file with MODE_MULTI_PROCESS, while the int getters
     * and all setters use MODE_PRIVATE; the file name is the same in every case.
     */
    public String getString(Context context, int type, String defaultValue) {

        String key = keyNames.get(type);
        if (key == null) {
            return defaultValue;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, defaultValue);
    }

    /**
     * The string-key overloads skip keyNames, so setString(ctx, "key_user_name", v) and
     * setString(ctx, 217, v) write the same entry.
     */
    public void setString(Context context, String key, String value)
    {
        if (key == null)
            return;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(Context context, String key, String defaultValue)
    {
        if (key == null)
            return defaultValue;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, defaultValue);
    }

    public void setInt(Context context, int type, int value) {

        String key = keyNames.get(type);
        if (key == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the entry holds a non-int value, for
     * example one written under the same code with setString.
     */
    public int getInt(Context context, int type, int defaultValue) {

        String key = keyNames.get(type);
        if (key == null) {
            return defaultValue;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Takes a raw key, so any name works, including ones outside the table.
     */
    public int getInt(Context context, String key, int defaultValue)
    {
        if (key == null) {
            return defaultValue;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(Context context, String key, int value){

        if (key == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( key, value );
        editor.apply();
    }

    /**
     * Of all the methods, only this one checks context for null, and it returns the default
     * instead of opening the file.
     */
    public boolean getBoolean(Context context, int type, boolean defaultValue)
    {
        String key = keyNames.get(type);

        if (key == null || context == null) {
            return defaultValue;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Overwrites any earlier value under the key; reading it back later with a non-boolean getter
     * fails on the type.
     */
    public void setBoolean(Context context, int type, boolean value) {

        String key = keyNames.get(type);
        if (key == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
