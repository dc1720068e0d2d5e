/*
 * Carries out slide and master-layout editing by forwarding each request to evInterface. Copy,
 * cut, paste, delete and duplicate fetch the engine's PPTSLIDE_PAGE_LIST and pass it to
 * ISlideManage with a MANAGER_TYPE ordinal, a TEMPLATE_TYPE ordinal and a start and end slide
 * number, which are 0 for the single-slide forms. deleteSlide and duplicateSlide then call
 * IMovePage with mode 6, the same call moveToPage and moveToLastPage use. Master and layout
 * actions go through ISetMasterLayoutFunc with a MASTER_FUNC_TYPE ordinal.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;

public class SlideManagerImpl extends SlideManagerAPI {

	@Override
	public void setSlideHidden(int page, boolean flag) {

		evInterface.ISetSlideHide(page, flag);
	}

	@Override
	public void deleteSlide(int iTarget, int iTemplate) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		// Delete passes the BLANK template, then moves to iTemplate, so the caller chooses the
		// page shown after the deletion.
		evInterface.ISlideManage(MANAGER_TYPE.DELETE.ordinal(), iTarget, TEMPLATE_TYPE.BLANK.ordinal(), 0, 0, pageSet);
		evInterface.IMovePage(6, iTemplate);
	}

	@Override
	public void copySlide(int start) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		evInterface.ISlideManage(MANAGER_TYPE.COPY.ordinal(), start, TEMPLATE_TYPE.NONE.ordinal(), 0, 0, pageSet);
	}

	@Override
	public void cutSlide(int index) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		evInterface.ISlideManage(MANAGER_TYPE.CUT.ordinal(), index, TEMPLATE_TYPE.NONE.ordinal(), 0, 0, pageSet);
	}

	@Override
	public void moveToPage(int index) {

		int iPage = evInterface.IGetConfig().nCurPage;
		// Skips the engine call when the requested page is already current.
		if(iPage != index)
			evInterface.IMovePage(6, index);
	}

	@Override
	public void applySlideEdit(int iPage) {

		evInterface.IEditDocument(8, 3, null, 0);
	}

	@Override
	public void insertMaster() {

		evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.MASTER_INSERT.ordinal(), 0);
	}

	@Override
	public void insertLayout() {

		evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.LAYOUT_INSERT.ordinal(), 0);
	}

	@Override
	public void moveToLastPage() {

		int totalSlide = evInterface.IGetConfig().nTotalPages;
		// nTotalPages is passed unchanged as the target page.
		evInterface.IMovePage(6, totalSlide);
	}

	@Override
	public void copySlideRange(int iTarget, int startSlideNo, int endSlideNo) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		// Unlike copySlide, this passes the actual start and end slide numbers so the engine
		// copies the whole range.
		evInterface.ISlideManage(MANAGER_TYPE.COPY.ordinal(), iTarget, TEMPLATE_TYPE.NONE.ordinal(), startSlideNo, endSlideNo,
				pageSet);
	}

	@Override
	public void deleteLayout() {

		evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.LAYOUT_DELETE.ordinal(), 0);
	}

	@Override
	public void duplicateSlide(int start, int target) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		evInterface.ISlideManage(MANAGER_TYPE.DUPLICATE.ordinal(), start, TEMPLATE_TYPE.BLANK.ordinal(), 0, 0, pageSet);
		// Moves one past target after duplicating, for example target 3 shows page 4.
		evInterface.IMovePage(6, target + 1);
	}

	@Override
	public boolean isLayoutFlagSet() {

		// True only when engine flag 0 reads exactly 1; any other value gives false.
		return evInterface.IBrGetFlag(0) == 1;
	}

	@Override
	public void discardEdit() {

		evInterface.IEditDocument(5, 0, null, 0);
	}

	@Override
	public boolean isLayoutUnused(int index, int iPage) {

		// Negates the engine's used-layout check for the given layout index and page.
		return !evInterface.IIsUsedLayoutPage(index, iPage);
	}

	@Override
	public void cutSlides(int iTarget, int startSlideNo, int endSlideNo) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		evInterface.ISlideManage(MANAGER_TYPE.CUT.ordinal(), iTarget, TEMPLATE_TYPE.NONE.ordinal(), startSlideNo, endSlideNo,
				pageSet);
	}

	@Override
	public void setMasterElement(int position) {

		evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.MASTER_ELEMENT.ordinal(), position);
	}

	@Override
	public void pasteSlide(int iTarget, int startSlideNo, int endSlideNo) {

		EV.PPTSLIDE_PAGE_LIST pageSet = com.privenex.office.evengine.EvInterface.getInterface().EV().getPptslidePageList();
		evInterface.ISlideManage(MANAGER_TYPE.PASTE.ordinal(), iTarget, TEMPLATE_TYPE.NONE.ordinal(), startSlideNo, endSlideNo,
				pageSet);
	}
}
