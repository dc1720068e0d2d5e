/*
 * Binds and drives the text editor's top bar: a title row with undo, redo, find, full-screen,
 * properties and menu buttons, plus separate find, replace and TTS rows. findViews must run first.
 * It looks up each view under the edit root, sets the starting enabled states, applies the
 * B2BConfig switches and the theme, and sets the right-to-left order. The other methods then
 * restyle or relabel those views. setRtl, reached from findViews and refreshLocalizedText, mirrors
 * the bar by reversing child order, and isRightToLeft records which direction is currently
 * applied.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.CharLengthFilters;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.document.edit.EditUi;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FindReplaceActionBar
{
    // Layout(s)
    public RelativeLayout   actionBarLayout;
    /**
     * These public layouts and views stay null until findViews fills them, and other classes read
     * them directly.
     */
    public LinearLayout findLayout;
    public LinearLayout replaceLayout;
    /**
     * Find and replace rows used by the replace mode; inside this class they are only recolored by
     * applyTheme.
     */
    private LinearLayout findOfReplaceLayout;
    private LinearLayout replaceOfReplaceLayout;
    public LinearLayout ttsLayout;

    // Definitions
    public TextView         titleText;
    public ImageView        undoButton;
    public ImageView        redoButton;
    public ImageView        findButton;
    public ImageView        fullButton;
    public ImageView        propertiesButton;
    public ImageView        menuButton;
    public ImageView        userMenuButton;

    // Find Elements
    public LinearLayout     findCompletionLayout;
    public ImageView        findOptionButton;
    public EditText     findEditText;
    public ImageView        findPrevButton;
    public ImageView        findNextButton;

    // Replace Elements
    public LinearLayout     replaceCompletionLayout;
    public ImageView        replaceOptionButton;
    public EditText     replaceFindEditText;
    public ImageView        replaceNextButton;
    public ImageView        replaceButton;
    public EditText     replaceEditText;
    public ImageView        replaceAllButton;

    // TTS Elements
    public ImageButton ttsButton;
    public TextView ttsTitleText;

    /**
     * Root of the bar, found in findViews; every other lookup searches under it, and
     * refreshLocalizedText skips the direction change while it is still null.
     */
    private LinearLayout        editRootLayout      = null;

    public ImageView        doneButton;
    public ImageView        formatIcon;

    /**
     * Direction last applied to the child order. Each mirroring call reverses the children again,
     * so this flag is what stops refreshLocalizedText from reversing them back under an unchanged
     * locale.
     */
    protected boolean   isRightToLeft    = false;

    private Activity        activity                = null;

    /**
     * Completion label and button for each row. applyTheme and refreshLocalizedText null-check
     * them, since findViewById returns null when the layout lacks the id.
     */
    private TextView        findCompletionText;
    private ImageView        findCompletionButton;
    private TextView        replaceCompletionText;
    private ImageView        replaceCompletionButton;

    /**
     * Keeps only the activity and looks up no view, so findViews has to run before any method that
     * dereferences the view fields.
     */
    public FindReplaceActionBar(Activity activity, EditUi editUi)
    {
        this.activity = activity;
    }

    /**
     * VISIBLE shows only the replace option button and leaves undo and redo as they are. Any other
     * value, such as INVISIBLE or GONE, hides undo, redo and the replace option button.
     */
    public void setUndoRedoVisibility( int vis )
    {
        if (vis == View.VISIBLE)
            replaceOptionButton.setVisibility(View.VISIBLE);
        else
        {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            replaceOptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 0 is editable and shows undo and redo; the view-only modes hide them.
     */
    public void applyViewMode( int mode )
    {
        // Any mode other than 0 gives GONE. The null checks let this run before findViews has
        // bound the buttons.
        int vis = (mode == 0) ? View.VISIBLE : View.GONE;
        if (undoButton != null)
            undoButton.setVisibility(vis);
        if (redoButton != null)
            redoButton.setVisibility(vis);
    }

    public void setActionBarVisibility( int vis )
    {
        // Throws if called before findViews, because actionBarLayout is still null then.
        actionBarLayout.setVisibility( vis );
    }

    public void limitInputLength()
    {
        // One filter set capping input at 40 characters is applied to the find, replace-find and
        // replacement fields, so all three share the same limit.
        CharLengthFilters charFilter = new CharLengthFilters( activity );
        charFilter.setMaxLength(40);

        findEditText.setFilters( charFilter.getFilters() );
        replaceFindEditText.setFilters( charFilter.getFilters() );
        replaceEditText.setFilters( charFilter.getFilters() );
    }

    public void applyTheme()
    {
        // Gives each bar button the theme's background selector, colors labels with the footer
        // text color and fills bars with the header text color, then swaps icons for the white
        // icon theme. findViews calls this after every view is bound, and only when
        // B2BConfig.hasCustomizingApi is true.
        ThemeHelper theme = ThemeHelper.getInstance();

        undoButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        redoButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        findButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        fullButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        propertiesButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        menuButton.setBackgroundDrawable(theme.createBackgroundSelector(false));

        findNextButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        findPrevButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        replaceButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        replaceOptionButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        if(findCompletionButton != null)
        {
        	findCompletionButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        }
        if(replaceCompletionButton != null)
        {
        	replaceCompletionButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        }
        findOptionButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        replaceNextButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        replaceAllButton.setBackgroundDrawable(theme.createBackgroundSelector(false));
        // Title and completion labels use the footer text color, while the layouts below take the
        // header text color as their background.
        titleText.setTextColor(Color.parseColor(theme.getFooterText()));
        if(findCompletionText != null)
        {
        	findCompletionText.setTextColor(Color.parseColor(theme.getFooterText()));
        }
        if(replaceCompletionText != null)
        {
        	replaceCompletionText.setTextColor(Color.parseColor(theme.getFooterText()));
        }

        findLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        actionBarLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        findOfReplaceLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        if (replaceOfReplaceLayout != null)
            replaceOfReplaceLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        ttsLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));

        // Only the WHITE icon theme swaps images; under any other icon theme the buttons keep the
        // drawables they already have.
        if (theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
        {
            undoButton.setImageResource(DrawableRes.actionbar_undo_whitetheme);
            redoButton.setImageResource(DrawableRes.actionbar_redo_whitetheme);
            findButton.setImageResource(DrawableRes.actionbar_ico_find_selector_common_whitetheme);
            fullButton.setImageResource(DrawableRes.title_ico_full_whitetheme);
            propertiesButton.setImageResource(DrawableRes.title_ico_setting_selector_whitetheme);
            menuButton.setImageResource(DrawableRes.title_ico_menu_selector_whitetheme);

            findNextButton.setImageResource(DrawableRes.find_next_whitetheme);
            findPrevButton.setImageResource(DrawableRes.find_prev_whitetheme);
            replaceButton.setImageResource(DrawableRes.findbar_change_btn_selector_whitetheme);
            replaceOptionButton.setImageResource(DrawableRes.title_ico_setting_selector_whitetheme);
            if(findCompletionButton != null)
            {
            	findCompletionButton.setImageResource(DrawableRes.title_ico_done_2depth_selector_whitetheme);
            }
            if(replaceCompletionButton != null)
            {
            	replaceCompletionButton.setImageResource(DrawableRes.title_ico_done_2depth_selector_whitetheme);
            }
            // The find option button shows a settings icon or a find icon, depending on
            // DisplayUtil.useSettingsIcon for this activity.
            if (DisplayUtil.useSettingsIcon(activity))
                findOptionButton.setImageResource(DrawableRes.title_ico_setting_selector_whitetheme);
            else
                findOptionButton.setImageResource(DrawableRes.actionbar_ico_find_selector_common_whitetheme);
            replaceNextButton.setImageResource(DrawableRes.find_next_whitetheme);
            replaceAllButton.setImageResource(DrawableRes.findbar_allchange_btn_selector_whitetheme);
        }
    }

    public void refreshLocalizedText()
    {
        // Each view is null-checked, so hints and labels can be reapplied from string resources
        // even before findViews has run.
        if(findEditText != null)
        {
            findEditText.setHint(com.privenex.polarisoffice6.StringRes.cm_action_bar_find);
        }

        if(replaceFindEditText != null)
        {
            replaceFindEditText.setHint(com.privenex.polarisoffice6.StringRes.cm_action_bar_find);
        }

        if(replaceEditText != null)
        {
            replaceEditText.setHint(com.privenex.polarisoffice6.StringRes.dm_replace);
        }

        if( ttsTitleText != null )
            ttsTitleText.setText(StringRes.dm_tts);

        if(findCompletionText != null)
        {
            findCompletionText.setText(com.privenex.polarisoffice6.StringRes.cm_btn_ok);
        }

        if(replaceCompletionText != null)
        {
            replaceCompletionText.setText(com.privenex.polarisoffice6.StringRes.cm_btn_ok);
        }

        // Mirrors the bar only when the locale's direction differs from isRightToLeft. For
        // example, moving from an LTR locale to an RTL one with the flag false calls setRtl(true),
        // while a second call under the same locale does nothing, so the children are not reversed
        // back.
        if (activity != null) {
            Configuration config = activity.getResources().getConfiguration();
            boolean b = DisplayUtil.isRtlLocale(config.locale);

            if (isRightToLeft != b && editRootLayout != null) {
                setRtl( b );
            }
        }
    }

    public void findViews()
    {
        // The edit root must be found first, since every other lookup below searches inside it.
        editRootLayout          = (LinearLayout)activity.findViewById( IdRes.te_actionbar_edit_root );

        // Lookups run on the root's subtree rather than the whole activity, so ids resolve only
        // inside this bar.
        actionBarLayout  = (RelativeLayout) editRootLayout.findViewById( IdRes.llActionBar );
        findLayout              = (LinearLayout)editRootLayout.findViewById( IdRes.llFind );
        replaceLayout           = (LinearLayout)editRootLayout.findViewById( IdRes.llReplace );
        findOfReplaceLayout     = (LinearLayout)editRootLayout.findViewById( IdRes.llFindOfReplace );
        replaceOfReplaceLayout  = (LinearLayout)editRootLayout.findViewById( IdRes.llReplaceOfReplace );
        ttsLayout               = (LinearLayout)editRootLayout.findViewById( IdRes.llTTS );

        titleText           = (TextView)editRootLayout.findViewById( IdRes.tvTitle );
        undoButton          = (ImageView)editRootLayout.findViewById( IdRes.btnUndo );
        redoButton          = (ImageView)editRootLayout.findViewById( IdRes.btnRedo );
        findButton          = (ImageView)editRootLayout.findViewById( IdRes.btnFind );
        fullButton          = (ImageView)editRootLayout.findViewById( IdRes.btnFull );
        propertiesButton    = (ImageView)editRootLayout.findViewById( IdRes.btnProperties );
        menuButton          = (ImageView)editRootLayout.findViewById( IdRes.btnMenu );

        // B2BConfig flags hide optional buttons. userMenuButton is only bound when hasAdditionalMenu is
        // true, so otherwise it stays null.
        if( !B2BConfig.isOptionMenuAllowed() )
            menuButton.setVisibility( View.GONE );

        if( B2BConfig.hasAdditionalMenu() )
        {
            userMenuButton = (ImageView)editRootLayout.findViewById( IdRes.btnUserMenu );
            userMenuButton.setVisibility(View.VISIBLE);
        }

        if( !B2BConfig.isFeatureAvailable() )
            propertiesButton.setVisibility( View.GONE );
        
        // Undo and redo start disabled; the find and replace navigation buttons below are disabled
        // at lookup too.
        undoButton.setEnabled( false );
        redoButton.setEnabled( false );

        formatIcon          = (ImageView)editRootLayout.findViewById( IdRes.tvFormatIcon );

        // Looked up through ttsLayout, so ttsLayout has to be bound above first.
        ttsTitleText        = (TextView) ttsLayout.findViewById( IdRes.tvTTSTitle );

        findCompletionLayout    = (LinearLayout)editRootLayout.findViewById( IdRes.find_completion );
        findOptionButton        = (ImageView)editRootLayout.findViewById( IdRes.btnFindOption );
        findEditText        = (EditText)editRootLayout.findViewById( IdRes.edtFind );
        ((DeleteImageButton)editRootLayout.findViewById( IdRes.btnFindDelete )).attachEditText(findEditText);
        findPrevButton          = (ImageView)editRootLayout.findViewById( IdRes.btnFindPrevFind );
        // Prev and next are also made non-focusable, which keeps them out of focus navigation.
        findPrevButton.setEnabled( false );
        findPrevButton.setFocusable( false );
        findNextButton          = (ImageView)editRootLayout.findViewById( IdRes.btnFindNextFind );
        findNextButton.setEnabled( false );
        findNextButton.setFocusable( false );

        replaceCompletionLayout = (LinearLayout)editRootLayout.findViewById( IdRes.replace_completion );
        replaceOptionButton     = (ImageView)editRootLayout.findViewById( IdRes.btnReplaceOption );
        replaceFindEditText = (EditText)editRootLayout.findViewById( IdRes.edtReplaceFind );
        ((DeleteImageButton)editRootLayout.findViewById( IdRes.btnReplaceFindDelete )).attachEditText(replaceFindEditText);
        replaceNextButton       = (ImageView)editRootLayout.findViewById( IdRes.btnReplaceNextFind );
        // The replace-row next, replace and replace-all buttons all start disabled, like the
        // find-row navigation buttons.
        replaceNextButton.setEnabled( false );
        replaceButton           = (ImageView)editRootLayout.findViewById( IdRes.btnReplace );
        replaceButton.setEnabled( false );
        replaceEditText     = (EditText)editRootLayout.findViewById( IdRes.edtReplace );
        ((DeleteImageButton)editRootLayout.findViewById( IdRes.btnReplaceDelete )).attachEditText(replaceEditText);
        replaceAllButton        = (ImageView)editRootLayout.findViewById( IdRes.btnReplaceAll );
        replaceAllButton.setEnabled( false );

        ttsButton           = (ImageButton)editRootLayout.findViewById( IdRes.btnTTS );
        doneButton          = (ImageView)editRootLayout.findViewById( IdRes.btnDone );

        findCompletionText = (TextView)editRootLayout.findViewById( IdRes.find_completion_textview );
        // Looked up as ImageButton but stored in an ImageView field; the cast throws if the layout
        // uses another view type for this id.
        findCompletionButton = (ImageButton)editRootLayout.findViewById( IdRes.find_completion_button );

        replaceCompletionText = (TextView)editRootLayout.findViewById( IdRes.replace_completion_textview );
        replaceCompletionButton = (ImageButton)editRootLayout.findViewById( IdRes.replace_completion_button );

        // Theming runs only after every view above is bound, because applyTheme dereferences most
        // of them without null checks.
        if( B2BConfig.hasCustomizingApi() )
            applyTheme();

        if( !B2BConfig.isSaveButtonEnabled() )
        {
            formatIcon.setImageResource(DrawableRes.title_ico_edit_txt_more_n);
        }

        // This check comes after the save-button one, so the back icon wins when both conditions
        // hold.
        if( B2BConfig.isManagedApp() )
        {
            formatIcon.setImageResource(DrawableRes.title_ico_back);
        }
        Configuration config = activity.getResources().getConfiguration();
        boolean b = DisplayUtil.isRtlLocale(config.locale);

        // Only an RTL locale needs mirroring here. For LTR the child order is left as found and
        // the flag is simply set to false.
        if( b )
            setRtl(b);
        else
            isRightToLeft = b;
    }

    /**
     * Mirrors the bar and right-aligns or left-aligns the title and TTS title to match, updating
     * isRightToLeft last. Call it only when the direction really changes, since
     * applyLayoutDirection reverses children whether b is true or false.
     */
    private void setRtl( boolean b )
    {
        applyLayoutDirection(editRootLayout, b);

        if( b )
        {
            titleText.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ttsTitleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else
        {
            titleText.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
            ttsTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        isRightToLeft = b;
    }

    @SuppressLint("NewApi")
    protected void applyLayoutDirection(ViewGroup root, boolean rtl) {

        if (root != null) {
            LinearLayout viewRight = (LinearLayout) root.findViewById(IdRes.actionbar_view_right_layout);
            LinearLayout rightLay = (LinearLayout) root.findViewById(IdRes.actionbar_rightlayout);
            LinearLayout viewLeft = (LinearLayout) root.findViewById(IdRes.actionbar_view_left_layout);
            LinearLayout tts = (LinearLayout)root.findViewById( IdRes.llTTS );

            // Reversal happens for both values of rtl, so two calls in a row restore the original
            // order.
            if (viewRight != null)
                reverseChildOrder(viewRight);
            if (rightLay != null)
                reverseChildOrder(rightLay);
            if (viewLeft != null)
                reverseChildOrder(viewLeft);
            if (tts != null)
                reverseChildOrder(tts);

            RelativeLayout.LayoutParams rightParam = (RelativeLayout.LayoutParams) viewRight.getLayoutParams();
            RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams) viewLeft.getLayoutParams();
            if(rtl)
            {
            	rightParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParam.removeRule(RelativeLayout.LEFT_OF);
                leftParam.addRule(RelativeLayout.RIGHT_OF, viewRight.getId());
            }
            else
            {
            	rightParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParam.removeRule(RelativeLayout.RIGHT_OF);
                leftParam.addRule(RelativeLayout.LEFT_OF, viewRight.getId());
            }
            // Reassigning the edited layout params makes the new alignment rules take effect on
            // the next layout pass.
            viewRight.setLayoutParams(rightParam);
            viewLeft.setLayoutParams(leftParam);
        }
    }
    /**
     * Collects the non-null children, removes them all, then re-adds them from last to first, so
     * index i receives the child at viewCnt - 1 - i. Children A, B, C become C, B, A. Removing
     * first is required, because a view that still has a parent cannot be added again.
     */
    protected void reverseChildOrder(ViewGroup root) {
        int childCount = root.getChildCount();

        List<View> views = new ArrayList<View>();

        for (int i = 0; i < childCount; i++) {
            View v = root.getChildAt(i);
            if (v != null) {
                views.add(v);
            }
        }

        root.removeAllViews();

        final int viewCnt = views.size();
        for (int i = 0; i < viewCnt; i++) {
            View v = views.get(viewCnt - 1 - i);
            if (v != null) {
                root.addView(v, i);
            }
        }
    }
}
