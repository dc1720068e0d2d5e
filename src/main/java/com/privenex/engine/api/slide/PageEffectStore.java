package com.privenex.engine.api.slide;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the transition settings of each slide for SlideApiImpl. Page 0 stands for every slide:
 * setting it replaces the settings of all pages. A page with no settings of its own reads those
 * of page 0, else the effect type the engine reports for that page.
 */
class PageEffectStore extends DocTypeBase {

	private final Map<Integer, int[]> pageEffects = new HashMap<Integer, int[]>();

	public void setPageEffect(int page, SlideAPI.TransitionInfo info) {
		if (page == 0)
			pageEffects.clear();

		pageEffects.put(page, new int[] {
			info.effectType == null ? 0 : info.effectType.ordinal(),
			info.optionType == null ? 0 : info.optionType.ordinal(),
			info.speed, info.duration, info.advanceTime, info.flags, info.soundType, info.elapsedTime
		});
	}

	public void getPageEffect(int page, SlideAPI.TransitionInfo info) {
		int[] values = pageEffects.get(page);
		if (values == null)
			values = pageEffects.get(0);

		if (values == null) {
			EV.SLIDE_SHOW_EFFECT effect = evInterface.IGetSlideShowEffect(page);
			int type = effect == null ? 0 : effect.nEffectType;
			SlideAPI.TRANSITION_EFFECT_TYPE[] types = SlideAPI.TRANSITION_EFFECT_TYPE.values();
			info.effectType = type >= 0 && type < types.length ? types[type] : SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
			info.optionType = SlideAPI.TRANSITION_OPTION_TYPE.NONE;
			return;
		}

		info.effectType = SlideAPI.TRANSITION_EFFECT_TYPE.values()[values[0]];
		info.optionType = SlideAPI.TRANSITION_OPTION_TYPE.values()[values[1]];
		info.speed = values[2];
		info.duration = values[3];
		info.advanceTime = values[4];
		info.flags = values[5];
		info.soundType = values[6];
		info.elapsedTime = values[7];
	}
}
