/*
 * Declares the slide-management API as abstract methods: page copy, cut, paste, delete, duplicate
 * and move, plus layout and master edits. SlideManagerImpl implements them, and getInstance
 * creates it on first call. The two concrete methods work on the engine's current page:
 * canHideSlide reads nCurPage from IGetConfig and asks the engine whether that page is hidden, and
 * hideSlide passes the same page to the subclass's setSlideHidden. The enums are protected, so
 * only subclasses and this package can name them.
 */
package com.privenex.engine.api.slide;

import app.share.DocTypeBase;

public abstract class SlideManagerAPI extends DocTypeBase
{
	//##############################################################################################################
	// TYPE DEFINITIONS
	//##############################################################################################################
	protected enum MANAGER_TYPE
	{
		DUPLICATE,
		INSERT,
		DELETE,
		MOVE_NEXT,
		MOVE_PREV,
		MOVE_EX,
		LAYOUT,
		COPY,
		CUT,
		PASTE
	}
	
	protected enum MASTER_FUNC_TYPE
	{
		NONE,
		MASTER_INSERT,
		MASTER_KEEP,
		MASTER_LAYOUT_RENAME,
		MASTER_ELEMENT,
		MASTER_DELETE,
		LAYOUT_INSERT,
		LAYOUT_DUPLICATE,
		LAYOUT_DELETE,
		LAYOUT_TITLE,
		LAYOUT_FOTTER,
		LAYOUT_ELEMENT,
		LAYOUT_MASTER_BG_HIDE, 
	}

	protected enum TEMPLATE_TYPE
	{
		NONE,
		TITLE,
		TITLE_OBJECT,
		SECTION_HEADER,
		TWO_OBJECTS,
		TWO_TEXT_TWO_OBJECTS,
		TITLE_ONLY,
		BLANK,
		TITLE_OBJECT_CAPTION,
		PICTURE_CAPTION,
		VERTICALTEXT,
		VERTICALTITLE_TEXT,
		OBJECT,
		MASTER_LAYOUT,
	}
	
	//##############################################################################################################
	// PUBLIC ABSTRACT METHODS
	//##############################################################################################################
	public abstract void copySlideRange(int nTarget, int nFirst, int nLast);
	public abstract void applySlideEdit(int nLayoutIndex);
	public abstract void setSlideHidden(int nPage, boolean bShow);
	
	public abstract void setMasterElement(int nVisible);
	public abstract void deleteLayout();
	public abstract void insertLayout();
	public abstract void insertMaster();
	
	public abstract boolean isLayoutUnused(int nPage, int nIndex);
	
	public abstract void copySlide(int nType);
	public abstract void cutSlide(int nType);
	public abstract void pasteSlide(int nCurrent, int nFirst, int nType);
	public abstract void cutSlides(int nPage1, int nPage2, int nType);
	
	public abstract void deleteSlide(int nFirst, int nLast);
	public abstract void duplicateSlide(int nStart, int nEnd);
	
	public abstract void moveToPage(int nPage);
	public abstract void moveToLastPage();
	
	public abstract void discardEdit();
	
	public abstract boolean isLayoutFlagSet();
	
	//##############################################################################################################
	// CONSTRUCTION
	//##############################################################################################################
	/** The current slide can be hidden while it is not hidden already. */
	public boolean canHideSlide()
	{
		// The page is read from IGetConfig on every call, so the check follows page changes made
		// elsewhere; a page that is already hidden gives false.
		return !evInterface.IGetIsSlideHide(evInterface.IGetConfig().nCurPage);
	}

	/** Hides the current slide. */
	public void hideSlide()
	{
		// Relies on the subclass's setSlideHidden, with the page taken from the engine config at
		// call time.
		setSlideHidden(evInterface.IGetConfig().nCurPage, true);
	}

	/**
	 * Public, unlike SlideAPI's constructor, so subclasses may live in any package; getInstance
	 * still creates only SlideManagerImpl.
	 */
	public SlideManagerAPI(){}
	
	public static SlideManagerAPI getInstance() 
	{
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two racing threads from each creating one.
		if( instance == null )
		{
			synchronized( SlideManagerAPI.class )
			{
				if( instance == null ) {
					instance = new SlideManagerImpl();
				}
				
			}
		}
		return instance;
	}
	/**
	 * volatile makes the instance written under the lock fully visible to threads that read it
	 * without locking.
	 */
	private static volatile SlideManagerAPI instance;
}
