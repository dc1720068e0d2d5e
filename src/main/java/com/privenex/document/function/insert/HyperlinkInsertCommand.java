/*
 * Builds the request for the insert or edit hyperlink screen and opens it: as
 * InsertHyperlinkActivity on tablets, otherwise as InsertHyperlinkDialog, both for request code
 * 20. export stores the object type, action type and page number from its parameters in fields,
 * and isPageLink then reads those fields to pick which extras to fill. Action type 2 takes the
 * sheet-link path, keyed on sheetLinkType; any other action type takes the text and shape path,
 * keyed on the engine's caret state and the link's scheme. The "hyperlink_int_mode" extra is 0 or
 * 1 for a new link and 3 or 4 for an existing one. handleExportResult and release do nothing.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.text.TextUtils;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertHyperlinkDialog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.HyperLinkHandler;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;

import app.util.DisplayUtil;

public class HyperlinkInsertCommand extends HyperLinkHandler {

    public HyperlinkInsertCommand(DocumentFragment documentFragment)
    {
        super(documentFragment);
    }

    /**
     * Returns the text between the first and second "!" of a sheet link, or "" for null, empty or
     * "!"-free input. For example, "Sheet1!A1" gives "A1". For "Sheet1!", split drops the trailing
     * empty string, leaving one element, so the result is "".
     */
    private String getBookmarkPart( String _link )
    {
        String sBookmark = "";
        if (TextUtils.isEmpty(_link))
            return sBookmark;
        String[] strTmp = _link.split("!");
        if (strTmp.length > 1)
            sBookmark = strTmp[1];
        return sBookmark;
    }






    @Override
    public void handleExportResult( Intent intent )
    {
    }

    @Override
    public boolean export(Object... params)
    {
        // cursorMode is set to 24 just before the test below, so every export call reaches
        // isPageLink.
        cursorMode = 24;
        // params must hold at least three Integer values in this order: object type, action type,
        // page number. Fewer values throw ArrayIndexOutOfBoundsException, another type throws
        // ClassCastException, and null throws NullPointerException on unboxing.
        objectType = (int)params[0];
        actionType = (int)params[1];
        pageNumber = (int)params[2];
        linkInfo = HyperLinkAPI.getInstance().getLinkInfo();

        if( cursorMode == 24 )
        {
            isPageLink();
        }
        // Returns true whether or not isPageLink opened a screen.
        return true;
    }
    public void isPageLink()
    {
        Intent intent;
        // This tablet test picks the target class, and the same test at the end picks how to
        // launch it. Both must agree, or a dialog class would be started as an activity.
        if( DisplayUtil.isTablet( fragment.getAppContext() ) )
            intent = new Intent( fragment.getActivity(), InsertHyperlinkActivity.class );
        else
            intent = new Intent( fragment.getActivity(), InsertHyperlinkDialog.class );

        // The tag goes only to the phone dialog. It becomes "edit_hyperlink" only when an existing
        // web, mail, file, ftp or bookmark link on a text object is being edited.
        String strTag = "insert_hyperlink";

        if( actionType == 2 )
        {
            HyperLinkAPI.LinkInfo sheetLinkInfo = HyperLinkAPI.getInstance().getLinkInfo();
            // A null link info, or a link type of NONE, counts as no existing link.
            boolean isUsed = sheetLinkInfo == null ? false : (sheetLinkInfo.sheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE);

            switch( objectType )
            {
            // For these object types, an existing link opens in mode 4 with either a sheet number
            // and cell or a URL. Without a link, mode 1 is used and no other extras are added.
            case 18:
            case 5:
            case 6:
            case 7:
            case 8:
                int nMode;
                if (isUsed) {
                    if (sheetLinkInfo.sheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL ||
                        sheetLinkInfo.sheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK) {
                        intent.putExtra("hyperlink_int_bookmark_info_1", sheetLinkInfo.sheetNum);
                        // Only the cell part of the reference is passed. For example, sheetCell
                        // "Sheet2!B4" sends "B4" alongside sheetNum.
                        intent.putExtra("hyperlink_string_bookmark_info_2", getBookmarkPart(sheetLinkInfo.sheetCell));
                    } else {
                        intent.putExtra("hyperlink_string_url", sheetLinkInfo.hyperLink);
                    }
                    nMode = 4;
                } else {
                    nMode = 1;
                }

                intent.putExtra("hyperlink_int_mode", nMode);
                break;
            // Object type 1 fills the same link extras plus the display text, using mode 3 for an
            // existing link. A new link uses mode 0, with the text prefilled from
            // fragment.getLicenseKey().
            case 1:

                if( isUsed )
                {
                    HyperLinkAPI.SHEET_LINKTYPE ShResultType = sheetLinkInfo.sheetLinkType;
                    if( ShResultType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL || ShResultType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK )
                    {
                        intent.putExtra( "hyperlink_string_text", sheetLinkInfo.hyperText );
                        intent.putExtra( "hyperlink_int_bookmark_info_1", sheetLinkInfo.sheetNum );
                        intent.putExtra("hyperlink_string_bookmark_info_2", getBookmarkPart(sheetLinkInfo.sheetCell));
                    }
                    else
                    {
                        intent.putExtra( "hyperlink_string_text", sheetLinkInfo.hyperText );
                        intent.putExtra( "hyperlink_string_url", sheetLinkInfo.hyperLink );
                    }

                    nMode = 3;
                }
                else
                {
                    intent.putExtra( "hyperlink_string_text", fragment.getLicenseKey() );
                    nMode = 0;
                }

                intent.putExtra( "hyperlink_int_mode", nMode );
                break;
            default:
                // Any other object type under action type 2 returns before the common extras are
                // added, so no screen opens.
                return;
            }
        }
        else
        {
            HyperLinkAPI.LinkInfo info = HyperLinkAPI.getInstance().getLinkInfo();
            // bCaret comes from the engine's editor caret info; the text cases below proceed only
            // when it is 1 or 2.
            int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
            switch( objectType )
            {
            case 0:
            case 3:
                if( bCaret != 1 && bCaret != 2 )
                    return;

                String strText = null;
                String strLink = null;

                if( info != null && info.isUsed )
                {
                    strText = info.hyperText;
                    strLink = info.hyperLink;
                    // the scheme check is case-insensitive, the stored link keeps its case
                    String strLowerLink = null;
                    if( strLink != null )
                        strLowerLink = strLink.toLowerCase();
                    // A non-empty link that is not "tel:" opens for editing. tel: and empty links
                    // go to the else branch, which adds extras only for slide-navigation link
                    // types; other types still open with just the common extras.
                    if( strLowerLink != null && strLowerLink.length() > 0 && strLowerLink.startsWith( "tel:" ) == false )
                    {
                        if( strLowerLink.startsWith( "http" ) || strLowerLink.startsWith( "mailto" ) || strLowerLink.startsWith( "file" ) || strLowerLink.startsWith( "ftp" ) )
                        {
                            intent.putExtra( "hyperlink_string_url", strLink );
                        }
                        else
                        {
                            intent.putExtra( "hyperlink_string_bookmark_info_2", strLink );
                        }
                        intent.putExtra( "hyperlink_string_text", strText );
                        intent.putExtra( "hyperlink_int_mode", 3 );
                        intent.putExtra( "hyperlink_int_hyperlink_type", info.wsLinkType.ordinal() );
                        intent.putExtra( "hyperlink_int_slide_num", info.pageNum );
                        if( info.autoHyper )
                            intent.putExtra("hyperlink_boolean_auto", true);
                        else
                            intent.putExtra("hyperlink_boolean_auto",false);
                        strTag = "edit_hyperlink";
                    }
                    else
                    {
                        if( info.wsLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE || info.wsLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE
                                || info.wsLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE || info.wsLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE
                                || info.wsLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE )
                        {
                            intent.putExtra( "hyperlink_int_hyperlink_type", info.wsLinkType.ordinal() );
                            intent.putExtra( "hyperlink_int_slide_num", info.pageNum );
                            intent.putExtra( "hyperlink_string_text", strText );
                            intent.putExtra( "hyperlink_int_mode", 3 );
                        }
                    }
                }
                else
                {
                    // With no existing link, the text field is prefilled. If the caret state is 2
                    // and the link info has empty text, a "<<…>>" placeholder from the string
                    // resource is used. In every other case, the current marked text from EditAPI
                    // is used, even when info is null.
                    if( bCaret == 2 && info != null && TextUtils.isEmpty( info.hyperText ) )
                    {
                        strText = "<<" + fragment.getActivity().getResources().getString( StringRes.dm_hyperlink_select_from_document ) + ">>";
                    }
                    else
                    {
                        strText = EditAPI.getInstance().getMarkString();
                    }
                    intent.putExtra( "hyperlink_string_text", strText );
                    intent.putExtra( "hyperlink_int_mode", 0 );
                }
                break;

            // These object types open in mode 4 with the existing URL, link type and page when a
            // link is in use, otherwise in mode 1. This switch has no default, so any other object
            // type still launches with only the common extras.
            case 10:
            case 18:
            case 5:
            case 6:
            case 7:
            case 8:
                if( info != null && info.isUsed )
                {
                    intent.putExtra( "hyperlink_string_url", info.hyperLink );
                    intent.putExtra( "hyperlink_int_mode", 4 );
                    intent.putExtra( "hyperlink_int_hyperlink_type", info.wsLinkType.ordinal() );
                    intent.putExtra( "hyperlink_int_slide_num", info.pageNum );
                    break;
                }
                intent.putExtra( "hyperlink_int_mode", 1 );
                break;
            }
        }

        // The action type travels as "hyperlink_int_doctype" and the page number as
        // "hyperlink_int_exttype". These are added on every path that reaches this point.
        intent.putExtra( "hyperlink_int_doctype", actionType );
        intent.putExtra( "hyperlink_int_object_type", objectType );
        intent.putExtra( "hyperlink_int_exttype", pageNumber );
        if( DisplayUtil.isTablet( fragment.getAppContext() ) )
            fragment.startActivityForResult( intent, 20 );
        else
        {
            fragment.showDialogForResult(DialogViewType.INSERT_HYPERLINK, intent,
                    20, new Object[] { strTag });
        }
    }
    @Override
    public void release() {}
}
