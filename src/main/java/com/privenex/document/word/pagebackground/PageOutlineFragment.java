/*
 * Builds the outline panel for page background borders and sends the edited border settings to
 * PageBackgroundAPI.setBorderInfo on apply. initPanels runs the base setup, hides the shadow
 * option for some document types, and then wires an "applies to" radio group. That group switches
 * the outline type between TEXT and PARAGRAPH and starts at PARAGRAPH.
 */
package com.privenex.document.word.pagebackground;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class PageOutlineFragment extends BaseOutlineBackgroundFragment implements PageBackgroundActivity.Applicable {
    protected RadioGroup applyToGroup;
    /**
     * Kept the same length as applyToLabelIds (four entries), because both arrays are handed
     * together to addWatermarkItems in initOutlineSettings.
     */
    private int[] applyToValues = { StringRes.dm_word_pagebackground_outline_applies_to, StringRes.dm_word_pagebackground_outline_applies_to,
            StringRes.dm_text, StringRes.dm_paragraph };
    private int[] applyToLabelIds = { IdRes.anchor_pagebackground_apply_to, IdRes.outline_apply_to_text,
            IdRes.apply_to_doc_text, IdRes.apply_to_doc_short };

    @Override
    public void apply() {
        PageBackgroundAPI.getInstance().setBorderInfo(pageBackgroundData);
    }

    @Override
    protected Rect getOutlineRect() {
        // Fixed inset values returned to the base fragment for this outline style.
        return new Rect(4, 1, 4, 1);
    }

    @Override
    public PageBackgroundAPI.OUTLINE_TYPE getOutlineType() {
        return PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH;
    }

    @Override
    protected void initPanels() {
        super.initPanels();

        int docType = getArguments().getInt("docType");
        int docExtType = getArguments().getInt("docExtType");
        // The shadow option is hidden for a docType of 6 or a docExtType of 29; either match is
        // enough.
        if (docType == 6 || docExtType == 29) {
            View shadow = rootView.findViewById(IdRes.page_outline_settings_shadow);
            ((RadioButton) shadow).setVisibility(View.GONE);
        }

        initOutlineGroup();
    }

    @Override
    protected void initOutlineSettings() {
        // Labels are added before the base setup runs, so they are in place when
        // super.initOutlineSettings continues.
        addWatermarkItems(rootView, applyToLabelIds, applyToValues);
        super.initOutlineSettings();
    }

    protected void initOutlineGroup() {
        View applyTo = rootView.findViewById(IdRes.apply_to_layout);
        applyTo.setVisibility(View.VISIBLE);

        // default apply to paragraph.
        setOutlineType(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);

        // The radio group is checked before its listener is attached, so this initial check does
        // not call back; it matches the PARAGRAPH default set just above.
        applyToGroup = (RadioGroup)rootView.findViewById(IdRes.apply_to_group);
        applyToGroup.check(IdRes.apply_to_doc_short);
        applyToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View check = group.findViewById(checkedId);
                check.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                // Any other checked id leaves the outline type as it was.
                if (checkedId == IdRes.apply_to_doc_text) {
                    setOutlineType(PageBackgroundAPI.OUTLINE_TYPE.TEXT);
                } else if (checkedId == IdRes.apply_to_doc_short) {
                    setOutlineType(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);
                }
            }
        });
    }
}
