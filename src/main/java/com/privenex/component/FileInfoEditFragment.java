/*
 * Specialises the file-info screen by overriding the steps that FileInfoViewFragment.setupInfo
 * runs in order. loadFromIntent sets noSaveMode (INTCMD 1, 2 or 3) and storageType before the base
 * loads the file. Those flags then steer every later step: placeholders replace disk data, summary
 * values are layered over the base metadata, and an extra modified-by row is created in bindRows
 * and filled in fillRows.
 */
package com.privenex.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.thumbnail.ThumbnailInfo;
import app.thumbnail.ThumbnailManager;
import app.util.DisplayUtil;

import com.privenex.base.file.FileListItem;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

public class FileInfoEditFragment extends FileInfoViewFragment {

    private boolean noSaveMode;
    private ThumbnailInfo summary;
    private String modifiedBy;

    /**
     * True when the extension is txt in any letter case; fillRows then skips the author, title and
     * modified-by rows.
     */
    private boolean isTextFile;
    /**
     * Comes from key_storage_type and defaults to 1. Value 1 looks the summary up by PLFile path;
     * any other value uses the storage lookup and hides the attribute row.
     */
    private int storageType;

    private InfoRow modifiedByRow;

    @Override
    public void loadFromIntent() {
        Intent launchIntent = null;
        if( DisplayUtil.isTablet( getActivity() ) ) {
            launchIntent = getActivity().getIntent();
        } else {
            launchIntent = this.launchIntent;
        }
        // noSaveMode must be set before super.loadFromIntent, because that call runs loadFile, and
        // this class's override of loadFile branches on the flag.
        int intCmd = launchIntent.getIntExtra( "INTCMD", 0 );
        if( intCmd == 2 || intCmd == 1 || intCmd == 3 )
            noSaveMode = true;
        storageType = launchIntent.getIntExtra( "key_storage_type", 1 );
        super.loadFromIntent();
        // Checked after the base call because fileItem exists only once loadFile has run; a
        // missing key_current_file leaves fileItem null and isTextFile false.
        if( ( fileItem != null ) && ( fileItem.ext != null ) && ( fileItem.ext.toLowerCase().equals( "txt" ) ) )
            isTextFile = true;
    }

    @Override
    protected void bindRows() {
        // The base creates the shared rows first. The base fillRows later sets attributeRow's
        // visibility again from attributeRes, so the hides here are only its starting state.
        super.bindRows();
        if( noSaveMode )
            attributeRow.setVisibility( View.GONE );
        if( storageType != 1 ) {
            attributeRow.setVisibility( View.GONE );
        }

               // fillRows writes to this row, so it has to be created here.
               modifiedByRow = new InfoRow( IdRes.dv_info_modified_by, StringRes.fm_property_item_modified_by );
               if( storageType != 1 )
                       attributeRow.setVisibility( View.GONE );

        if( noSaveMode )
            attributeRow.setVisibility( View.GONE );
    }

    @Override
    protected void loadFile( String filePath ) {

        if( noSaveMode == false ) {
            super.loadFile( filePath );
        } else {
            // No disk access in this mode. The name is the text after the last slash, e.g.
            // /docs/a.docx gives a.docx; a path with no slash is used whole, since lastIndexOf
            // returns -1.
            String name = filePath.substring( filePath.lastIndexOf( "/" ) + 1 );
            this.fileItem = new FileListItem();
            this.fileItem.isFolder = false;
            this.fileItem.type = 1;
            this.fileItem.setName( name );
            this.fileItem.name = "";

            // filePath is not assigned on this branch, so the base fillRows treats the path as
            // invalid. The fixed author still appears because this class's fillRows rewrites
            // authorRow.
            author = getDefaultAuthor();
        }
    }

    @Override
    protected void updateSizeRow() {
        if( noSaveMode == false ) {
            super.updateSizeRow();
        } else {
            // Replaces the base text, which would show the empty label because filePath is
            // unassigned.
            sizeRow.setValue( getString( StringRes.fm_property_no_save ) + "\u00A0" );
        }
    }

    @Override
    protected void loadMetadata() {
        super.loadMetadata();

        if( noSaveMode ) {
            // attributeRes 0 makes the base fillRows hide the attribute row. With filePath
            // unassigned, the name and location rows show the empty label, so these strings only
            // supply non-null values.
            fullName = getString( StringRes.fm_property_no_save );
            parentPath = getString( StringRes.fm_property_no_save );
            attributeRes = 0;
        }

        // The summary lookup, the author, title and modified-by overrides, and the count overrides
        // below all run only when B2BConfig.isFeatureAvailable() is true.
        if (!B2BConfig.isFeatureAvailable()) {
        	return;
        }

        // Value 1 resolves the summary from the PLFile; other values query by path, serviceType
        // and accountId.
        if(storageType == 1 ) {
            if(  fileItem != null ) {
                PLFile file = new PLFile( fileItem.getAbsolutePath() );
                summary = ThumbnailManager.getInstance( getActivity().getApplicationContext() ).getThumbnailInfo( getActivity().getApplicationContext(), file );
            }
        }else{
            summary = ThumbnailManager.getInstance( getActivity().getApplicationContext() )
                    .getThumbnailInfoByStorage( getActivity().getApplicationContext(), fileItem.getAbsolutePath(), fileItem.serviceType, fileItem.accountId );
        }

        // Without a summary, author, title and counts keep the values set by the base steps and
        // the intent.
        if( summary == null )
            return;


        // Engine summary data wins for author and modified-by, with the cached summary as the
        // fallback; the title comes only from the cached summary.
        EV.SUMMARY_DATA stSummaryData = EvInterface.getInterface().IGetSummaryData();
        if( TextUtils.isEmpty( stSummaryData.szAuthor ) == false ) {
            author = stSummaryData.szAuthor;
        } else if( summary.author != null && summary.author.length() != 0 ) {
            author = summary.author;
        }
        if( summary.title != null && summary.title.length() != 0 ) {
            title = summary.title;
        }

        if( TextUtils.isEmpty( stSummaryData.szModifiedBy ) == false ) {
            modifiedBy = stSummaryData.szModifiedBy;
        } else if( summary.modifiedBy != null && summary.modifiedBy.length() != 0 ) {
            modifiedBy = summary.modifiedBy;
        }

        Intent intent = getActivity().getIntent();

        // Reads the activity's own intent even on phones, where loadFromIntent used launchIntent.
        // hasPageCount and hasWordStats were already fixed there, so this value only changes what
        // bindRows later derives from docType.
        docType =  intent.getIntExtra( "key_current_file_doc_type", -1 );
        if(  docType == 1       || docType == 2  ||
            docType == 3  || docType == 6) {
            // For docType 1, 2, 3 or 6 the intent's counts win, with the summary as default; e.g.
            // no page extra and summary.pageCount 12 gives 12.
            pageCount = intent.getIntExtra( "key_current_file_doc_page", summary.pageCount );
            wordCount = intent.getIntExtra( "key_current_file_doc_words", summary.wordCount );
            charNoSpaceCount = intent.getIntExtra( "key_current_file_doc_char_no_space", 0 );
            charSpaceCount = intent.getIntExtra( "key_current_file_doc_char_space",0 );
            shortCount = intent.getIntExtra( "key_current_file_doc_short", 0 );
            lineCount = intent.getIntExtra( "key_current_file_doc_line", 0 );
            selectWordCount = intent.getIntExtra( "key_current_file_doc_select_word", 0 );
        }else{
            // Other types take page and word counts from the summary and keep the remaining counts
            // read in loadFromIntent.
            pageCount = summary.pageCount;
            wordCount = summary.wordCount;
        }
    }

    @Override
    protected void fillRows() {
        super.fillRows();

        // Overwrites the formatted date that the base just wrote.
        if( noSaveMode )
            modifiedRow.setValue( getString( StringRes.fm_property_no_save ) + "\u00A0" );

        if( author != null && author.length() != 0 ) {
            // Rewrites any empty label the base set for the author and adds the label view to
            // valueViews a second time.
            if(isTextFile == false){
                authorRow.setVisibility(View.VISIBLE);
                authorRow.setValue(author + "\u00A0");
                valueViews.add(authorRow.getTitleView());
            }
        }
        if(isTextFile == false){
            titleRow.setVisibility( View.VISIBLE );
            if( title != null && title.length() != 0 ) {
                titleRow.setValue( title + "\u00A0" );
            }else{
            titleRow.setValue( getString( StringRes.fm_property_empty) + "\u00A0" );
            }
            valueViews.add( titleRow.getTitleView() );
        }

        // PDF and text files get no modified-by row; otherwise a missing name shows the
        // fm_property_no_save text.
        if( isPdf == false && isTextFile == false ) { 			modifiedByRow.setVisibility( View.VISIBLE );
            if( modifiedBy != null && modifiedBy.length() != 0 ) {
                modifiedByRow.setValue( modifiedBy + "\u00A0" );
            }else{
                modifiedByRow.setValue( getString( StringRes.fm_property_no_save ) + "\u00A0" );
            }
            valueViews.add( modifiedByRow.getTitleView() );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on modifiedRow being bound already; on tablets, onStart runs setupInfo before
        // onResume.
        if( noSaveMode )
            modifiedRow.setValue( getString( StringRes.fm_property_no_save ) + "\u00A0" );
    }

    /**
     * Fixed author placeholder used when the file is not read from disk.
     */
    private String getDefaultAuthor() {
        return "User";
    }
}
