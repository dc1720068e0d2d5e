/*
 * Shows the text editor's preferences screen, where the user picks one of six font sizes and a
 * text encoding, then hands the choice back to the caller as an activity result. onCreate builds
 * the views, attaches listeners and then applies the font size and encoding passed in the starting
 * Intent. The encoding list is backed by EncodingAdapter, whose rows read the activity's encoding
 * field to draw the check mark. Taps on size views call setFontSize, and taps on list rows call
 * setEncoding unless the caller marked the document as changed, in which case a notice dialog
 * appears instead. The done button packs fontSize, theme and encoding into the result and
 * finishes.
 */
package com.privenex.document.text.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;

import app.config.FileUtils;
import app.log.BitmapActivity;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.core.util.charset.CharsetList;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreferencesActivity extends BitmapActivity implements OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set at the end of onCreate and read by doneLongClickListener to anchor the tooltip.
     */
    private PreferencesActivity activity;

    private LinearLayout actionBar;
    private ImageView doneButton;
    
    private TextView titleView;
    private TextView fontSizeLabel;
    private TextView encodingLabel;
    
    private TextView fontSizeOption1;
    private TextView fontSizeOption2;
    private TextView fontSizeOption3;
    private TextView fontSizeOption4;
    private TextView fontSizeOption5;
    private TextView fontSizeOption6;
    /**
     * Holds the six size views in on-screen order, so a list index matches the index computed in
     * setFontSize.
     */
    private ArrayList<TextView> fontSizeViews;
    
    private ListView encodingList;
    private EncodingAdapter encodingAdapter;
    
    private ColorStateList textColorSelector;
    
    private int theme;
    private int fontSize;
    /**
     * Index into the encoding list items, where 0 is the auto-detect entry and 1 onward are
     * charset names; EncodingAdapter compares row positions against it.
     */
    private int encoding;
    /**
     * List index of the last supported charset whose name contains utf-8, or 0 (the auto-detect
     * entry) if none matches; computed in initViews.
     */
    private int utf8Index = 0;
    
    /**
     * Comes from the starting Intent; when true, tapping an encoding row shows a notice instead of
     * changing the selection.
     */
    private boolean changed = false;
    
    /**
     * Non-null only while the encoding notice is showing, so onLocaleChanged knows to rebuild it
     * in the new language.
     */
    private AlertDialog encodingDialog = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (FileUtils.FeatureFlags.isSaveDisabled()) {
            DisplayUtil.adjustForDevice(this);
        }

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutRes.te_preferences);
        
        this.checkScreenSize();
        // initViews must run before loadIntentExtras, because applying the extras needs
        // fontSizeViews, encodingAdapter and utf8Index.
        this.initViews();
        this.setListeners();
        this.loadIntentExtras();
        // activity is only read by the long-click listener, which cannot fire before onCreate
        // returns.
        this.activity = this;
    }
    
    private void setListeners() {
        doneButton.setOnClickListener(this);

        for (int i=0; i < fontSizeViews.size(); i++) {
            fontSizeViews.get(i).setOnClickListener(this);
        }
        encodingList.setOnItemClickListener(this);
    }
    
    private void loadIntentExtras() {
        Intent intent = getIntent();
        changed = intent.getBooleanExtra("changed", false);
        // The default size 10 highlights the third size view.
        setFontSize(intent.getIntExtra("FontSize", 10));
        // Any non-null string under the UTF-8 key selects the UTF-8 entry and overrides Encoding;
        // otherwise Encoding defaults to 0, the auto-detect row.
        if(intent.getStringExtra("UTF-8") != null) {
            setEncoding(utf8Index);
        } else {
            setEncoding(intent.getIntExtra("Encoding", 0));
        }
    }
    
    private void showEncodingChangedDialog(){
        StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        builder.setTitleText(getResources().getString(StringRes.te_changeencoding));
        encodingDialog = builder.setMessage(StringRes.te_changeencodingmsg).setPositiveButton(getText(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) {
                       encodingDialog = null;
                   }}).show();
        // The dialog can only be left through OK or a back-cancel, and each path clears
        // encodingDialog.
        encodingDialog.setCanceledOnTouchOutside(false);
        encodingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                   public void onCancel(DialogInterface dialog) {
                       encodingDialog = null;
                   }});
    }
    
    private void setEncoding(int idx) {
        this.encoding = idx;
        // Redraws the rows so the check mark and padding move to the new index.
        encodingAdapter.notifyDataSetChanged();
    }
    
    private void initViews() 
    {
        actionBar =         (LinearLayout)findViewById(IdRes.llActionBar);
        LinearLayout divider = (LinearLayout)findViewById(IdRes.llDivider);
        
        doneButton =        (ImageView)findViewById(IdRes.btnDone);
        titleView =         (TextView) findViewById(IdRes.tvTitle);
        
        fontSizeLabel =     (TextView) findViewById(IdRes.tv_te_Preference_fontsize);
        encodingLabel =     (TextView) findViewById(IdRes.tv_te_preferences_Encoding);

        encodingList =      (ListView) findViewById(IdRes.lvEncoding);

        fontSizeOption1 =   (TextView) findViewById(IdRes.tv_fontsize1);
        fontSizeOption2 =   (TextView) findViewById(IdRes.tv_fontsize2);
        fontSizeOption3 =   (TextView) findViewById(IdRes.tv_fontsize3);
        fontSizeOption4 =   (TextView) findViewById(IdRes.tv_fontsize4);
        fontSizeOption5 =   (TextView) findViewById(IdRes.tv_fontsize5);
        fontSizeOption6 =   (TextView) findViewById(IdRes.tv_fontsize6);

        
        doneButton.setContentDescription(this.getString(StringRes.cm_btn_done));
        doneButton.setOnLongClickListener(doneLongClickListener);
        
        fontSizeViews = new ArrayList<TextView>();
        fontSizeViews.add(fontSizeOption1);
        fontSizeViews.add(fontSizeOption2);
        fontSizeViews.add(fontSizeOption3);
        fontSizeViews.add(fontSizeOption4);
        fontSizeViews.add(fontSizeOption5);
        fontSizeViews.add(fontSizeOption6);
        if(B2BConfig.alwaysDisabled2())
        {
            fontSizeOption1.setText("12");
            fontSizeOption2.setText("13");
            fontSizeOption3.setText("14");
            fontSizeOption4.setText("16");
            fontSizeOption5.setText("18");
            fontSizeOption6.setText("20");
        }

        String[] localNames = CharsetList.getNames();
        ArrayList<String> charsetNames = new ArrayList<String>();
        for(int i=0; i<localNames.length; i++)
        {
            // Names the runtime cannot handle are dropped, so list positions can differ between
            // devices.
            if(Charset.isSupported(localNames[i]))
            {
                charsetNames.add(localNames[i]);
                // The index uses the size after the add, which already accounts for the
                // auto-detect entry at items[0]; e.g. if UTF-8 is the third supported name, size
                // is 3 and items[3] holds it. A later match overwrites an earlier one.
                if(localNames[i].toLowerCase().contains("utf-8")) {
                    utf8Index = charsetNames.size(); // set utf-8 index
                }
            }
        }
        final int listSize = charsetNames.size() + 1;
        String[] items = new String[listSize];
        items[0] = getString(StringRes.string_text_editor_encoding_auto_detect);
        for(int i=1; i<listSize; i++)
            items[i] = charsetNames.get(i-1);
        // Mode 0 is the only mode that onItemClick and getView act on.
        int displayMode = 0;
        encodingAdapter = new EncodingAdapter(this, android.R.layout.simple_list_item_1, items, displayMode);
        encodingList.setAdapter(encodingAdapter);
        // No dividers and a transparent selector leave the row look to the per-position
        // backgrounds set in EncodingAdapter.
        encodingList.setDividerHeight(0);
        encodingList.setSelector(new ColorDrawable(Color.TRANSPARENT));

        textColorSelector = getResources().getColorStateList( ColorRes.btn_selection_tcolor_selector );
        
        if(B2BConfig.useWhiteTheme()) 
        {
            applyTheme();
        }
    }
    
    private void checkScreenSize() {
        int[] screenSize = getScreenSize();
        if( screenSize[0] > screenSize[1] ) {
            int temp = screenSize[0];
        } else {
            int temp = screenSize[1];
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Encoding is returned as the list index, not as a charset name.
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", theme);
        intent.putExtra("Encoding", encoding);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
    
    public int[] getScreenSize()
    {
        int deviceHeight = 0;
        int deviceWidth = 0;
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;

        int[] screenSize = new int[2];
        screenSize[0] = deviceWidth;
        screenSize[1] = deviceHeight;
        
        return screenSize;
    }
    
    @Override
    protected void onLocaleChanged(int newLocale)
    {
        if(titleView != null)
            titleView.setText(getResources().getString(StringRes.te_preferences));
        if(fontSizeLabel != null)
            fontSizeLabel.setText(getResources().getString(StringRes.dm_font_size));
        if(encodingLabel != null)
            encodingLabel.setText(getResources().getString(StringRes.string_texteditor_pref_encoding));
        if(encodingDialog != null) {
            encodingDialog.dismiss();
            showEncodingChangedDialog();
        }
        
    }
    
    @Override
    protected void applyOrientation(int orientation) {
        super.applyOrientation(orientation);

        // Portrait gets a 48dp action bar, any other orientation 40dp.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams actionBarParams = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
            actionBarParams.height = (int) DisplayUtil.dpToPx(this, 48);
            actionBar.setLayoutParams(actionBarParams);
        }
        else {
            LinearLayout.LayoutParams actionBarParams = (LinearLayout.LayoutParams) actionBar.getLayoutParams();
            actionBarParams.height = (int) DisplayUtil.dpToPx(this,40);
            actionBar.setLayoutParams(actionBarParams);
        }
    }

    /**
     * Stores index+1 as the size, e.g. index 2 gives 3; it does not change which size view is
     * highlighted.
     */
    public void setFontSizeIndex(int index) {
        int size = index+1;
        fontSize = size;
    }
    
    /**
     * Maps a point size to the view to highlight: 9 gives 1, 10 gives 2, 12 gives 3, 14 gives 4,
     * 16 gives 5, and any other value, including 8 from the first view, gives 0. The size itself
     * is stored as given.
     */
    public void setFontSize(int size) {
        int index = 0;
        
        switch(size)
        {
            case 9:
                index = 1;
                break;
            case 10:
                index = 2;
                break;
            case 12:
                index = 3;
                break;
            case 14:
                index = 4;
                break;
            case 16:
                index = 5;
                break;
        }

        fontSize = size;
        
        for(int i=0; i<fontSizeViews.size(); i++)
            fontSizeViews.get(i).setSelected(i==index ? true:false);      
    }

    OnLongClickListener doneLongClickListener = new OnLongClickListener() {
        public boolean onLongClick(View v) {
            // Consumes the long press only for the done button, showing its label as a tooltip
            // under the action bar.
            if (v.getId() == IdRes.btnDone) {
                ActionBarTooltip.show(activity, actionBar, doneButton,  StringRes.cm_btn_done);
                return true;
            }
            return false;
        }
    };
    
    /**
     * Colors come as strings from ThemeHelper and go through Color.parseColor; the white-theme
     * done icon is set only when the icon theme is WHITE.
     */
    public void applyTheme()
    {
        ThemeHelper themeHelper = ThemeHelper.getInstance();

        doneButton.setBackground(themeHelper.createBackgroundSelector(false));
        titleView.setTextColor(Color.parseColor(themeHelper.getFooterText()));
        actionBar.setBackgroundColor(Color.parseColor(themeHelper.getHeaderText()));
        
        if(themeHelper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
        	doneButton.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
        }
    }

    private Handler handler = new Handler();
    private Runnable noOpRunnable = new Runnable() { public void run() { } };

    private int getDelay()
    {
        return 400;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Removing before posting keeps at most one pending no-op on the handler, delayed 400 ms.
        handler.removeCallbacks(noOpRunnable);
        handler.postDelayed(noOpRunnable, getDelay());
        // Rebuilds the views and a fresh adapter; the chosen encoding survives because rows read
        // the activity's encoding field.
        this.initViews();
    }

    
    @Override
    public void onClick(View v) {
        // The size views send 8, 9, 10, 12, 14 and 16 in order.
        int id = v.getId();
        if (id == IdRes.btnDone) {
            returnResult();
        } else if (id == IdRes.tv_fontsize1) {
            setFontSize(8);
        } else if (id == IdRes.tv_fontsize2) {
            setFontSize(9);
        } else if (id == IdRes.tv_fontsize3) {
            setFontSize(10);
        } else if (id == IdRes.tv_fontsize4) {
            setFontSize(12);
        } else if (id == IdRes.tv_fontsize5) {
            setFontSize(14);
        } else if (id == IdRes.tv_fontsize6) {
            setFontSize(16);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
        ListView lv = (ListView)parent;
        EncodingAdapter listAdapter = (EncodingAdapter)lv.getAdapter();
        
        switch(listAdapter.getMode()) {
        case 0:
            // When changed is set, the tapped row is ignored and only the notice is shown.
            if(changed) {
                showEncodingChangedDialog();
            } else {
                setEncoding(idx);
            }
            break;
        case 1:
            break;
        case 2:
            break;
        default:
            break;
        }
    }

    /**
     * Renders each list entry in a recycled row with a text view and a check icon, selecting the
     * row whose position equals encoding.
     */
    private class EncodingAdapter extends ArrayAdapter<String> {
        private int mode = -1;
        private int padding;
        
        public EncodingAdapter(Context context, int textViewResourceId, String[] objects, int mode) {
            super(context, textViewResourceId, objects);
            this.mode = mode;
            // Right padding of 42.88dp converted to pixels, applied only to the selected row's
            // text.
            padding = DisplayUtil.dpToPxInt(getContext(), 42.88f);
        }

        public int getMode() {
            return this.mode;
        }
        
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // Rows are inflated once and then recycled, with their child views cached in a
            // ViewHolder tag.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(LayoutRes.te_encodinglist_row, null);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(IdRes.tvEncodingItem);
                holder.checkIcon = (ImageView) view.findViewById(IdRes.ivCheckIcon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String menu = getItem(position);
            
            holder.text.setText(menu);
            
            switch (getMode()) {
            case 0:
                holder.text.setSelected(position == encoding);
                if (holder.text.isSelected()) {
                    holder.checkIcon.setSelected(true);
                    holder.text.setPadding(0, 0, padding, 0) ;
                } else {
                    holder.text.setPadding(0, 0, 0, 0) ;
                }
                break;
            case 1:
                break;
            case 2:
                break;
            }
            
            // A recycled row may still have its icon selected from an earlier position, so the
            // icon is cleared for every row that is not the chosen one.
            if (position != encoding) {
                holder.checkIcon.setSelected(false);
            }
            this.setBackgroundForPosition(position, view);
            return view;
        }
        
        private void setBackgroundForPosition(int position, View view){
            // With a single row, position 0 is also the last and gets the top background because
            // that test comes first.
            int lastPosition = getCount() - 1;
            if (position == 0 ) {
                view.setBackgroundResource(DrawableRes.cm_selection_list_top_selector);
            } else if (position == lastPosition) {
                view.setBackgroundResource(DrawableRes.cm_selection_list_bottom_selector);
            } else {
                view.setBackgroundResource(DrawableRes.cm_selection_list_middle_selector);
            }
        }
        private class ViewHolder {
            TextView text;
            ImageView checkIcon;
        }
    }
}
