package com.privenex.document.slide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.log.BitmapActivity;
import app.config.FeatureFlags;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;

public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, DocumentActionBar5.ActionListener {

	private ImageButton animationButton = null, buttonBottom = null, buttonNext = null, buttonPrev = null, boldFlashButton = null, boldRevealButton = null, buttonPreview = null;

	private LinearLayout appealLayout = null, emphasisLayout = null, exitLayout = null, layoutPath = null;
	private Button appealTab = null, emphasisTab = null, exitTab = null, routeTab = null;

	/**
	 * Two slots, which may stay null; setDetailVisible skips them.
	 */
	private LinearLayout[] categoryLayouts = new LinearLayout[2];

	private LinearLayout detailLayout = null;

	private RadioButton clickEffectRadio = null, withEffectRadio = null, afterEffectRadio = null;

	private int slideIndex = 1;

	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	private int color = 0;
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE, scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;


	/**
	 * @brief 애니메이션을 위한 초기값들
	 *
	 */
	interface AnimationDefaults {
		SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}


	/**
	 * Copies the chosen animation fields into the info fetched at index 0 and writes it back
	 * through SlideAPI.
	 */
	private void applySettings() {

		SlideAPI.ANIMATION_TRIGGER_TYPE trigger = AnimationDefaults.defaultTrigger;
		SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);

		// With export enabled only the extended preset class, id and sub type are written.
		// Otherwise only the classic type, direction, shape, spokes, vanishing point and preset
		// fields are written. The other group keeps whatever getAnimationInfo(0) returned.
		if (FeatureFlags.isExportEnabled()) {
			info.extPresetClassType = extPresetClassType;
			info.extPresetIdType = extPresetIdType;
			info.extPresetSubType = extPresetSubType;
		} else {
			info.animationType = animationType;
			info.directionType = directionType;
			info.shapeType = shapeType;
			info.spokesType = spokesType;
			info.vanishingPointType = vanishingPointType;
			info.presetType = presetType;
		}

		info.nPresetFlag = slideIndex;
		// Always the default trigger, WITHEFFECT.
		info.triggerType = trigger;
		// Every apply uses a fixed speed of 1000 and no delay.
		info.speed = 1000;
		info.delay = 0;

		info.transparentType = transparentType;

		info.scaleType = scaleType;
		info.scaleY = scaleY;

		info.rotateType = rotateType;
		info.color = color;

		SlideAPI.getInstance().setAnimationInfo(info);

	}

	private void updateAllViews() {
		updatePresetTabs();
		updateSelectedAnimationButton();
		applyColor();
		updateTriggerRadio();
	}

	/**
	 * Every category layout is hidden first, so exactly one ends up visible. The path tab can only
	 * be chosen with export enabled. Any class other than the listed ones, NONE included, falls
	 * back to the appeal tab.
	 */
	private void updatePresetTabs() {
		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		layoutPath.setVisibility(View.GONE);

		if (FeatureFlags.isExportEnabled()) {
			if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
				emphasisTab.setSelected(true);
				emphasisLayout.setVisibility(View.VISIBLE);
			} else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
				exitTab.setSelected(true);
				exitLayout.setVisibility(View.VISIBLE);
			} else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
				routeTab.setSelected(true);
				layoutPath.setVisibility(View.VISIBLE);
			} else {
				appealTab.setSelected(true);
				appealLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
				emphasisTab.setSelected(true);
				emphasisLayout.setVisibility(View.VISIBLE);
			} else if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
				exitTab.setSelected(true);
				exitLayout.setVisibility(View.VISIBLE);
			} else {
				appealTab.setSelected(true);
				appealLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Any trigger other than WITHEFFECT or AFTETEFFECT checks the click radio.
	 */
	private void updateTriggerRadio() {
		if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT) {
			withEffectRadio.setChecked(true);
		} else if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT) {
			afterEffectRadio.setChecked(true);
		} else {
			clickEffectRadio.setChecked(true);
		}
	}

	/**
	 * Null entries in categoryLayouts are skipped. detailLayout changes only when at least one
	 * entry is set, so with both null nothing changes.
	 */
	private void setDetailVisible(boolean visible) {
		for (LinearLayout layout : categoryLayouts) {
			if (layout != null) {
				if (visible) {
					detailLayout.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
				} else {
					detailLayout.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
				}
			}
		}
	}

}
