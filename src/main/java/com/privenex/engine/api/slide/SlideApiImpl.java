/*
 * Routes SlideAPI calls to the engine and two helpers: animation and slide-show calls go to a
 * SlideAnimationMapper, transition reads and writes go to the inner PageEffectStore, and the rest
 * call evInterface directly. Getters that return AnimationInfo or TransitionInfo build a fresh
 * object and let the helper fill it in place, so callers never share an instance with the store.
 * Both helpers are per-instance fields, so cached transition settings live only as long as this
 * object.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;

import java.util.HashMap;
import java.util.Map;

class SlideApiImpl extends SlideAPI implements EvConstants{

	private SlideAnimationMapper animationStore = new SlideAnimationMapper();
	private PageEffectStore pageEffectStore = new PageEffectStore();

	@Override
	public void setAnimationInfo(AnimationInfo animationInfo, boolean slideShowing) {

		animationStore.applySlideAnimation(animationInfo, slideShowing);
	}
	@Override
	public AnimationInfo getAnimationInfo(int key) {

		// Key 0 short-circuits to an empty AnimationInfo without asking the mapper.
		if ( key == 0 ) {
			return new AnimationInfo();
		}

		AnimationInfo animationInfo = new AnimationInfo();
		animationStore.getAnimationInfo(key, animationInfo);
		return animationInfo;
	}
	@Override
	public String getSlideNote(int iPage) {

		// Page 0 means the page the engine config reports as current.
		if ( iPage == 0 ) {
			iPage = evInterface.IGetConfig().nCurPage;
		}

		return evInterface.IGetSlideNoteString_Editor(iPage);
	}
	@Override
	public void reset() {

		animationStore.continueSlideShow();
	}
	@Override
	public SlideAPI.SlideEffectInfo newSlideInfo() {

		return new SlideAPI.SlideEffectInfo();
	}
	@Override
	public boolean isNextEffect() {

		return evInterface.IIsNextEffect();
	}
	@Override
	public void addAnimationInfo(AnimationInfo animationInfo) {

		animationStore.previewAnimation(animationInfo);
	}
	@Override
	public TransitionInfo getPageEffect(int iPage) {

		TransitionInfo transitionInfo = new TransitionInfo();
		pageEffectStore.getPageEffect(iPage, transitionInfo);
		return transitionInfo;
	}
	@Override
	public void selectObject(int index) {

		animationStore.setFrameSelect(index);
	}
	@Override
	public AnimationInfo convertAnimationInfo(EV.ANIMATION_INFO animation_info) {

		AnimationInfo animationInfo = new AnimationInfo();
		animationStore.fillExtAnimationInfo(animation_info, animationInfo);
		return animationInfo;
	}
	@Override
	public void updateSlideInfo(SlideEffectInfo slideInfo) {

		animationStore.startSlideShow(slideInfo);
	}
	@Override
	public void addSlideInfo(SlideEffectInfo slideInfo) {

		animationStore.endSlideShow(slideInfo);
	}

	@Override
	public void clearEffect(int iStartPage, int iTotalPage, int iCurPage, boolean slideShowing) {

		// Forwards to the mapper's asynchronous play with the same page arguments applyEffect
		// passes to the synchronous one.
		animationStore.playSlideShowAsync(iStartPage, iTotalPage, iCurPage, slideShowing);;
	}

	@Override
	public void applyEffect(int iStartPage, int iTotalPage, int iCurPage, boolean slideShowing) {

		animationStore.playSlideShow(iStartPage, iTotalPage, iCurPage, slideShowing);
	}

	@Override
	public void setSlideNote(String s) {

		// A null or empty note is sent as an empty string with a length of 1 rather than 0.
		if ( s == null || s.equals("") ) {
			evInterface.ISlideNoteInput(evInterface.IGetConfig().nCurPage, "", 1);
			return;
		}

		evInterface.ISlideNoteInput(evInterface.IGetConfig().nCurPage, s, s.length());
	}

	@Override
	public void stopEffect(SLIDE_EFFECT_STOP_TYPE type) {

		animationStore.stopSlideEffect(type);
	}

	@Override
	public void slideShowPlay(int playType, int page, int effect, boolean preview) {
		evInterface.ISlideShowPlay(playType, page, effect, preview);
	}

	@Override
	public boolean hasAnimation(boolean isRightSlide) {

		return animationStore.isSlideShowing(isRightSlide);
	}

	@Override
	public int getAnimationCount(ANIMATION_COUNT_TYPE type, int frame) {

		return animationStore.getAnimationCount(type, frame);
	}

	@Override
	public void setPageEffect(int page, TransitionInfo transitionInfo) {

		pageEffectStore.setPageEffect(page, transitionInfo);
	}

	@Override
	public boolean isNoneEffect(SLIDE_SHOW_PLAY_TYPE type, int page) {

		// Maps the play type to the engine's play type code
		int playtype = 5;
		// PREV, NEXT, FIRST, LAST and PAGE map to 1 through 5 and any other constant maps to 0, so
		// the initial 5 is always replaced; a null type throws NullPointerException from the
		// switch.
		switch (type) {
			case PREV: playtype = 1; break;
			case NEXT: playtype = 2; break;
			case FIRST: playtype = 3; break;
			case LAST: playtype = 4; break;
			case PAGE: playtype = 5; break;
			default: playtype = 0; break;
		}

		return evInterface.IIsNoneEffect(playtype, page);
	}

	/**
	 * Keeps the transition settings of each slide for SlideApiImpl. Page 0 stands for every slide:
	 * setting it replaces the settings of all pages. A page with no settings of its own reads those
	 * of page 0, else the effect type the engine reports for that page.
	 */
	private class PageEffectStore {

		/**
		 * Each array holds eight ints in a fixed order: effect ordinal, option ordinal, speed,
		 * duration, advanceTime, flags, soundType, elapsedTime; getPageEffect reads them back by
		 * the same indexes.
		 */
		private final Map<Integer, int[]> pageEffects = new HashMap<Integer, int[]>();

		public void setPageEffect(int page, SlideAPI.TransitionInfo info) {
			// Clearing first leaves page 0 as the only entry, so every later read for a page
			// without its own entry falls back to it.
			if (page == 0)
				pageEffects.clear();

			// A null enum is stored as ordinal 0, so reading it back yields the first constant of
			// that enum, not null.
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

			// Neither the page nor page 0 has settings: only effectType and optionType are set,
			// and the other fields keep whatever the passed TransitionInfo already held. An engine
			// type outside the enum's range, for example -1, becomes NONE, and a null engine
			// result reads as type 0.
			if (values == null) {
				EV.SLIDE_SHOW_EFFECT effect = evInterface.IGetSlideShowEffect(page);
				int type = effect == null ? 0 : effect.nEffectType;
				SlideAPI.TRANSITION_EFFECT_TYPE[] types = SlideAPI.TRANSITION_EFFECT_TYPE.values();
				info.effectType = type >= 0 && type < types.length ? types[type] : SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
				info.optionType = SlideAPI.TRANSITION_OPTION_TYPE.NONE;
				return;
			}

			// Stored ordinals came from the same enums, so indexing values() with them stays in
			// range.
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
}
