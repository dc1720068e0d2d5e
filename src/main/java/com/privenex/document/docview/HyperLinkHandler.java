/*
 * Handles a hyperlink event passed in as an export request. export unpacks the object type, action
 * type and page number, then reads the current link info from HyperLinkAPI and dispatches on the
 * action type. Action 3 moves the page or opens the link, while actions 1 and 2 call hooks that
 * are empty here and can be overridden. Page links become EditAPI.movePage calls. Any other link
 * has its scheme normalised and is opened through HyperLinkAPI with the fragment's activity.
 * linkInfo is only set by export, so the link methods depend on export having run first.
 */
package com.privenex.document.docview;

import android.content.Intent;

import app.util.DisplayUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

public class HyperLinkHandler implements ExportStrategy, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE
{

	protected DocumentFragment fragment;
	protected EvInterface evInterface;
	/**
	 * Shared state written by export and read by isPageLink, movePageOrOpenLink and
	 * normalizeAndOpenLink.
	 */
	protected HyperLinkAPI.LinkInfo linkInfo;
	protected int objectType;
	protected int actionType;
	protected int pageNumber;
	protected int cursorMode;
	
	public HyperLinkHandler( DocumentFragment fragment )
	{
		this.fragment = fragment;
		evInterface = EvInterface.getInterface();
	}
	
	@Override
	public boolean export( Object... args )
	{
		// args needs at least three Integers in this order: object type, action type, page number.
		// A shorter array, a null or a non-Integer throws instead of returning.
		this.objectType = (Integer)args[0];
		this.actionType = (Integer)args[1];
		this.pageNumber = (Integer)args[2];
		
        HyperLinkAPI hyperlink = HyperLinkAPI.getInstance();
        linkInfo = hyperlink.getLinkInfo();
        
        // Action types other than 1, 2 and 3 do nothing, but export still returns true.
        if( actionType == 3 )
        	movePageOrOpenLink();
        else if ( actionType == 1 )
        	onExecuteLink();
        else if ( actionType == 2 )
        	onSelectLink();
		
		return true;
	}

	@Override
	public void release()
	{
		
	}

	@Override
	public void handleExportResult( Intent resultIntent )
	{
		
	}
	
	private boolean isPageLink()
	{
		// Five link types count as page links; every other type is opened as a URL-style link.
		if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
			linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
			linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE ||
			linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE ||
			linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE )
			return true;
		
		return false;
	}
	
	protected void onSelectLink()
	{
		
	}
	
	protected void onExecuteLink()
	{
		
	}

    protected void normalizeAndOpenLink()
    {
    	String processedLink = linkInfo.hyperLink;
        String lowerCase = linkInfo.hyperLink.toLowerCase(java.util.Locale.ROOT);
        
        if( lowerCase.startsWith( "http:" ) ) {
        	processedLink = "http" + linkInfo.hyperLink.substring( 4 );
    	}
        else if( lowerCase.startsWith( "https:" ) ) {
        	processedLink = "https" + linkInfo.hyperLink.substring( 5 );
    	}
        else if( lowerCase.startsWith( "mailto://" ) ) {
        	processedLink = "mailto:" + linkInfo.hyperLink.substring( 9 );
        }
        else if( lowerCase.startsWith( "mailto:" ) ) {
        	// For "MAILTO:x@y", substring(6) is ":x@y", which gives "mailto:x@y".
        	processedLink = "mailto" + linkInfo.hyperLink.substring( 6 );
        }
        else if( lowerCase.startsWith( "file:" ) )
        {
        	// When file links are blocked, the method returns without opening anything.
        	if( DisplayUtil.isFileLinkBlocked() )
        		return;
        	
        	processedLink = "file" + linkInfo.hyperLink.substring( 4 );
        }
        
        // Links with any other scheme are passed on unchanged.
        launchLink( processedLink );
    }

	protected void movePageOrOpenLink()
	{
		if( isPageLink() )
		{
			// Only SLIDE_GOTO_PAGE passes the link's own page number; the relative moves pass 0.
			if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE )
				EditAPI.getInstance().movePage( EditAPI.PAGE_MOVE_TYPE.SETPAGE, linkInfo.pageNum );
			else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE )
				EditAPI.getInstance().movePage( EditAPI.PAGE_MOVE_TYPE.FIRST, 0 );
			else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE )
				EditAPI.getInstance().movePage( EditAPI.PAGE_MOVE_TYPE.LAST, 0 );
			else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE )
				EditAPI.getInstance().movePage( EditAPI.PAGE_MOVE_TYPE.NEXT, 0 );
			else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE )
				EditAPI.getInstance().movePage( EditAPI.PAGE_MOVE_TYPE.PREV, 0 );
		}
		else
		{
			normalizeAndOpenLink();
		}
	}	
	
	public void launchLink( String targetUrl )
	{
		HyperLinkAPI hyperlink = HyperLinkAPI.getInstance();
		hyperlink.openLink( fragment.getActivity(), targetUrl );
	}
	
}
