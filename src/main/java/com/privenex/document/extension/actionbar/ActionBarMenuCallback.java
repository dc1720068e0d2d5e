/*
 * Builds one of six title-bar variants, chosen by ActionBarType in createBar, and binds it by id
 * to views that already exist in the activity's layout. The outer object listens for clicks, long
 * clicks and keys on the buttons and passes each click to the bar. The bar either reports action 0
 * to the ActionListener or, for the two TTS bars, sends a menu command to the fragment.
 * ActionBarControl calls and sendCommand commands become visibility, enabled, selected and focus
 * changes on those views. type, activity and styleType must be set before createBar runs, because
 * the bar constructors and initViews read them.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

public class ActionBarMenuCallback implements ActionBarControl, View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {

    protected ActionBarDefine.ActionBarType type;
    protected Activity activity;
    protected BaseBar bar;
    protected ActionListener listener;
    /**
     * Stays eCOMMON unless a styleType constructor sets it. applyBackground changes the background
     * only for ePDF, eSheet and eSlide.
     */
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Set only by the DocumentFragment constructors, after this(...) has already built the bar, so
     * it is still null while initViews runs. TtsBar and MoreTtsBar read it only on a click.
     */
    protected DocumentFragment fragment;

    public interface ActionListener {
        /**
         * The base bar reports id 0 here; TtsBar and MoreTtsBar never call it.
         */
        void onActionSelected(int id);
    }

    /** The same listener under the name the sheet, word and common option screens implement. */
    public interface ActionBarEventListener extends ActionListener {
    }

    public ActionBarMenuCallback(DocumentFragment fragment, ActionBarDefine.ActionBarType type) {
        this(fragment.getActivity(), type);
        this.fragment = fragment;
    }

    public ActionBarMenuCallback(DocumentFragment fragment, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this(fragment.getActivity(), type, styleType);
        this.fragment = fragment;
    }

    public ActionBarMenuCallback(Activity activity, ActionBarDefine.ActionBarType type) {
        this.activity = activity;
        // type is stored before createBar because SaveAsBar's constructor reads it.
        this.type = type;
        try {
            // A type with no case in createBar returns null, and initViews then throws
            // NullPointerException. The catch absorbs it, so the object exists with bar null, and
            // only isShowing checks for that. A view id missing from the layout also ends in the
            // catch, leaving bar set but only partly bound.
            this.bar = createBar(type);
            this.bar.initViews();
        } catch (NullPointerException e) {}
    }

    public ActionBarMenuCallback(Activity activity, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.activity = activity;
        this.type = type;
        // Set before createBar because initViews calls applyBackground, which reads it.
        this.styleType = styleType;
        try {
            this.bar = createBar(type);
            this.bar.initViews();
        } catch (NullPointerException e) {}
    }

    /**
     * Must be called before any click reaches BaseBar.onClick, which calls the listener without a
     * null check.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isExpanded() {
        // False after PasswordBar's showTitle or SET_BTN_DISABLE, since both disable the image
        // button.
        return this.bar.imageButton.isEnabled();
    }

    @Override
    public boolean isAnimating() {
        return this.bar.imageButton.isSelected() || this.bar.imageButton.isFocused();
    }

    @Override
    public int getHeight() {
        return this.bar.getBarHeight();
    }

    @Override
    public boolean isShowing() {
        // The done layout is the whole title-bar row (see initViews), so this is true while that
        // row is VISIBLE. A null bar reads as not showing.
        return bar != null && bar.isDoneShown();
    }

    public boolean isButtonShown() {
        return bar.textButton.isShown();
    }

    /**
     * Does nothing; the title comes from the bar's titleResId.
     */
    @Override
    public void setTitle(int titleRes) {
    }

    @Override
    public void setMinHeight(int height) {
        // The height is not used. The bar writes its titleResId again if that is positive.
        bar.refreshTitle();
    }

    @Override
    public void setExpanded(boolean isExpand) {
        // Hides the done layout whatever isExpand is; only show() makes it visible again.
        bar.hideDoneLayout();
    }

    public void setTextButtonFocusable(boolean focusable) {
        // requestFocus succeeds only on a focusable view, so focusability is set before focus is
        // requested. Clearing runs in the reverse order.
        if (focusable) {
            bar.textButton.setFocusable(true);
            bar.textButton.requestFocus();
        } else {
            bar.textButton.setFocusable(false);
            bar.textButton.clearFocus();
        }
    }

    @Override
    public void show() {
        // The title and buttons of the variant are set before the row becomes visible.
        bar.showTitle();
        bar.showDoneLayout();
    }

    @Override
    public void sendCommand(ActionBarDefine.ActionBarCmd cmd, Object...args) {
        // ENABLE and DISABLE change both buttons, while SELECTED and FOCUSABLE change only the
        // image button. Commands not listed are ignored.
        switch (cmd) {
            case SET_BTN_ENABLE:
                bar.setEnabled(true);
                break;
            case SET_BTN_DISABLE:
                bar.setEnabled(false);
                break;
            case SET_BTN_SELECTED:
                bar.setSelected(true);
                break;
            case SET_BTN_UNSELECTED:
                bar.setSelected(false);
                break;
            case SET_BTN_FOCUSABLE:
                bar.setFocusable(true);
                break;
            case SET_BTN_UNFOCUSABLE:
                bar.setFocusable(false);
                break;

            case UPDATE_ACTIONBAR_BTN:
            case UPDATE_ACTIONBAR_TITLE:
            case UPDATE_ACTIONBAR_TOOLTIP:
            case UPDATE_ACTIONBAR_DONE_BTN:
            case SET_DONE_BTN_GONE:
                // Handed on unchanged to the bar's dispatchCommand, which BaseBar leaves empty for
                // a variant to override.
                bar.dispatchCommand(cmd, args);
                break;

            default: break;
        }
    }

    @Override
    public void onClick(View v) {
        bar.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        bar.showDoneTooltip();
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }

    @Override
    public boolean onKey(View v, int key, KeyEvent e ) {
        if ( e.getAction() != KeyEvent.ACTION_DOWN) {
        }
        // Always false, so every key event goes on to the view's default handling.
        return false;
    }

    /**
     * Shows only the image button; GONE takes the text button out of the layout.
     */
    private class ColorPickerBar extends BaseBar {
        public ColorPickerBar() {
            titleResId = StringRes.dm_color_picker;
        }
        @Override
        public void showTitle() {
            super.showTitle();
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
    }

    /**
     * The image button is shown but disabled. isExpanded then reports false, and taps on it are
     * ignored until SET_BTN_ENABLE.
     */
    private class PasswordBar extends BaseBar {
        public PasswordBar() {
            titleResId = StringRes.cm_hint_password;
        }
        @Override
        public void showTitle() {
            super.showTitle();
            this.imageButton.setVisibility(View.VISIBLE);
            this.imageButton.setEnabled(false);
            this.textButton.setVisibility(View.GONE);
        }
    }

    private class MoreTtsBar extends BaseBar {
        public MoreTtsBar() {
            titleResId = StringRes.te_tts_title_selected;
        }
        @Override
        public void showTitle() {
            super.showTitle();
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
        @Override
        public void onClick(View v) {
            // Sends menu command 66 to the fragment instead of calling the listener. This needs a
            // bar built through a DocumentFragment constructor, because fragment is null
            // otherwise.
            fragment.handleMenuCommand(66);
        }
    }

    private class TtsBar extends BaseBar {
        public TtsBar() {
            titleResId = StringRes.te_tts_title_whole;
        }
        @Override
        public void showTitle() {
            super.showTitle();
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }
        @Override
        public void onClick(View v) {
            // Same fragment command as MoreTtsBar, with the same need for a fragment.
            fragment.handleMenuCommand(66);
        }
    }

    private class SaveAsBar extends BaseBar {

        public SaveAsBar() {
            titleResId = StringRes.dm_save;
            // The title is dm_save_as for the SAVE_AS type and dm_save for any other type.
            if (type == ActionBarDefine.ActionBarType.SAVE_AS) {
                titleResId = StringRes.dm_save_as;
            }
            iconResId = DrawableRes.actionbar_save;
            if(B2BConfig.useWhiteTheme()) {
                iconResId = DrawableRes.actionbar_save_whitetheme;
            }
            // Set in the constructor, which runs before initViews, so initViews and
            // showDoneTooltip already see it.
            descResId = StringRes.dm_save;
        }

        @Override
        public void showTitle() {
            // Overrides the base method without calling super. The title is therefore written
            // without the positive check, and the icon and description are applied again each time
            // the bar is shown.
            this.titleView.setText(titleResId);
            this.imageButton.setImageResource(iconResId);
            this.imageButton.setContentDescription(activity.getString(StringRes.dm_save));
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
        }

    }

    private class FileInfoBar extends BaseBar {
        public FileInfoBar() {
            titleResId = StringRes.cm_information;
        }
        @Override
        public void showTitle() {
            // Like SaveAsBar, skips the base method's positive check on titleResId.
            this.imageButton.setVisibility(View.VISIBLE);
            this.textButton.setVisibility(View.GONE);
            this.titleView.setText(titleResId);
        }
    }

    protected abstract class BaseBar {
        /**
         * Set in a variant's constructor. A value of 0 or less means the base showTitle and
         * refreshTitle write no title.
         */
        protected int titleResId;
        protected int iconResId;
        /**
         * String resource used for the image buttons' content description and tooltip. 0 means no
         * description is set, and the tooltip falls back to cm_btn_done.
         */
        protected int descResId;
        protected TextView titleView;
        protected ImageButton imageButton;
        protected ImageButton imageButton2;
        protected Button textButton;
        protected LinearLayout layout;
        protected View doneLayout;

        public void dispatchCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
        }

        public int getBarHeight() {
            return this.layout.getHeight();
        }

        public void hideDoneLayout() {
            this.doneLayout.setVisibility(View.GONE);
        }

        public void showDoneLayout() {
            this.doneLayout.setVisibility(View.VISIBLE);
        }

        public void refreshTitle() {
            if (titleResId > 0) {
                this.titleView.setText(titleResId);
            }
        }

        public void showTitle() {
            if (titleResId > 0) {
                this.titleView.setText(titleResId);
            }
        }

        public boolean isDoneShown() {
            return doneLayout != null && doneLayout.getVisibility() == View.VISIBLE;
        }

        /**
         * Binds to views that must already be in the activity's layout. The first id that cannot
         * be found throws NullPointerException, which the outer constructor catches.
         */
        public void initViews() {
            LinearLayout titleBarLayout = (LinearLayout) activity.findViewById(IdRes.actiontitlebar_layout);
            // With a non-null root, LayoutInflater.inflate attaches the layout and returns the
            // root. doneLayout is therefore titleBarLayout itself, and hiding it hides the whole
            // title bar. A bar made again on the same screen (the sheet's sub bars, made at each
            // opening) reuses the row already there.
            doneLayout = titleBarLayout.getChildCount() > 0 ? titleBarLayout : activity.getLayoutInflater().inflate(LayoutRes.actionbar_done, titleBarLayout);
            // Starts hidden, and show() makes it visible.
            doneLayout.setVisibility(View.GONE);

            // layout must be found before applyBackground, which sets its background.
            layout = (LinearLayout) activity.findViewById(IdRes.common_actionbar_layout);
            applyBackground();

            this.titleView = (TextView) activity.findViewById(IdRes.common_actionbar_title);
            this.textButton = (Button) activity.findViewById(IdRes.common_actionbar_text_button);
            // The outer object is the listener, so clicks come back through
            // ActionBarMenuCallback.onClick to the bar's onClick, and long presses go to
            // showDoneTooltip.
            this.textButton.setOnClickListener(ActionBarMenuCallback.this);
            this.textButton.setOnKeyListener(ActionBarMenuCallback.this);
            this.imageButton = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button);
            this.imageButton.setOnClickListener(ActionBarMenuCallback.this);
            this.imageButton.setOnLongClickListener(ActionBarMenuCallback.this);
            if (descResId != 0) {
                this.imageButton.setContentDescription(activity.getString(descResId));
            }
            this.imageButton2 = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button2);
            this.imageButton2.setOnClickListener(ActionBarMenuCallback.this);
            this.imageButton2.setOnLongClickListener(ActionBarMenuCallback.this);
            if (descResId != 0) {
                this.imageButton2.setContentDescription(activity.getString(descResId));
            }
            // Gets listeners and a description but is hidden; no command here makes it visible.
            this.imageButton2.setVisibility(View.GONE);

            // The white theme replaces the applyBackground drawable with a ThemeHelper color and
            // fixes the bar height at 48 dp in pixels. At a density of 2.0 that is 96 px.
            // Color.parseColor throws IllegalArgumentException for a theme string it cannot parse.
            if (B2BConfig.useWhiteTheme()) {
                ThemeHelper themeHelper = ThemeHelper.getInstance();
                this.imageButton.setBackground(themeHelper.createBackgroundSelector(false));
                this.imageButton2.setBackground(themeHelper.createBackgroundSelector(false));
                this.textButton.setBackground(themeHelper.createBackgroundSelector(false));
                this.titleView.setTextColor(Color.parseColor(themeHelper.getFooterText()));
                this.layout.setBackgroundColor(Color.parseColor(themeHelper.getHeaderText()));
                LinearLayout.LayoutParams paramLayout = (LinearLayout.LayoutParams) this.layout.getLayoutParams();
                paramLayout.height = DisplayUtil.dpToPx(activity, 48.0F);
                this.layout.setLayoutParams(paramLayout);
                this.layout.requestLayout();

                // With the white icon theme, both image buttons get the white-theme done icon.
                // SaveAsBar's showTitle later replaces the first button's image with its save
                // icon.
                if(themeHelper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
                    imageButton.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
                    imageButton2.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
                }
            }
        }

        @SuppressLint("NewApi")
        public void applyBackground() {
            // Any other style keeps the background the layout already has.
            switch (styleType) {
                case ePDF:
                    layout.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_pdf));
                    break;
                case eSheet:
                    layout.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_xlsx));
                    break;
                case eSlide:
                    layout.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_pptx));
                    break;
                default: break;
            }
        }

        public void showDoneTooltip() {
            // The tooltip is anchored to the image button inside the done row. Without a
            // description, the cm_btn_done text is used.
            if (descResId == 0) {
                ActionBarTooltip.show(activity, this.doneLayout, this.imageButton, StringRes.cm_btn_done);
            } else {
                ActionBarTooltip.show(activity, this.doneLayout, this.imageButton, descResId);
            }
        }

        public void onClick(View v) {
            // Every button of a base bar reports id 0, so the listener cannot tell the text button
            // from the image buttons.
            listener.onActionSelected(0);
        }

        public void setEnabled(boolean enabled) {
            textButton.setEnabled(enabled);
            imageButton.setEnabled(enabled);
        }

        public void setFocusable(boolean focusable) {
            if (focusable) {
                this.imageButton.setFocusable(true);
            } else {
                this.imageButton.setFocusable(false);
            }
        }
        /**
         * Selecting also makes the image button focusable and requests focus. Unselecting removes
         * both the selection and focusability.
         */
        public void setSelected(boolean focusable) {
            if (focusable) {
                this.imageButton.setSelected(true);
                this.imageButton.setFocusable(true);
                this.imageButton.requestFocus();
            } else {
                this.imageButton.setSelected(false);
                this.imageButton.setFocusable(false);
            }
        }

    }

    /**
     * Maps each of the six types to its variant. Any other type returns null, and the
     * constructor's catch absorbs the NullPointerException that initViews then throws on it.
     */
    protected BaseBar createBar(ActionBarDefine.ActionBarType type) {
        BaseBar bar = null;
        switch(type) {
            case FILE_INFO:
                bar = new FileInfoBar();
                break;

            case PASSWORD:
                bar = new PasswordBar();
                break;

            case TTS:
                bar = new TtsBar();
                break;

            case MORE_TTS:
                bar = new MoreTtsBar();
                break;

            case COLOR_PICKER:
                bar = new ColorPickerBar();
                break;

            case SAVE_AS:
                bar = new SaveAsBar();
                break;

        }
        return bar;
    }
}
