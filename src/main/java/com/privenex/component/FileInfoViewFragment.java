/*
 * Shows a file's properties as labelled rows: icon, name, type, location, size, modified date,
 * attributes, author, and page and word statistics. setupInfo drives a fixed pipeline:
 * loadFromIntent reads the path and counts and calls loadFile, buildExtMaps prepares extension
 * lookups, loadMetadata turns the file item into display fields, bindRows creates the rows,
 * fillRows writes values, and adjustColumnWidths sizes the labels. On tablets, onStart runs this
 * pipeline with the activity's intent. On phones the intent comes from setLaunchIntent, and
 * onStart does not call setupInfo. Subclasses override the protected steps and share the protected
 * fields.
 */
package com.privenex.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import app.util.FileUtil;

import com.privenex.base.file.FileListItem;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.PLFile;
import com.privenex.porting.TrackedFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FileInfoViewFragment extends TrackedFragment implements CommandActionBar.ActionListener{

    /**
     * Icon drawables per file type. Templates share their document's icon, e.g. dot uses the doc
     * icon and potx the pptx icon.
     */
    private interface TypeIconRes {
        int docIcon = DrawableRes.ico_file_doc;
        int docxIcon = DrawableRes.ico_file_docx;
        int dotIcon = DrawableRes.ico_file_doc;
        int dotxIcon = DrawableRes.ico_file_docx;
        int docmIcon = DrawableRes.ico_file_docm;
        int odtIcon = DrawableRes.ico_file_odt;
        int xlsIcon = DrawableRes.ico_file_xls;
        int xlsxIcon = DrawableRes.ico_file_xlsx;
        int xltIcon = DrawableRes.ico_file_xls;
        int xltxIcon = DrawableRes.ico_file_xlsx;
        int xlsmIcon = DrawableRes.ico_file_xlsm;
        int pptIcon = DrawableRes.ico_file_ppt;
        int pptxIcon = DrawableRes.ico_file_pptx;
        int potIcon = DrawableRes.ico_file_ppt;
        int potxIcon = DrawableRes.ico_file_pptx;
        int ppsIcon = DrawableRes.ico_file_pps;
        int ppsxIcon = DrawableRes.ico_file_pps;
        int pptmIcon = DrawableRes.ico_file_pptm;
        int txtIcon = DrawableRes.ico_file_txt;
        int ascIcon = DrawableRes.ico_file_txt;
        int hwpIcon = DrawableRes.ico_file_hwp;
        int pdfIcon = DrawableRes.ico_file_pdf;
        int csvIcon = DrawableRes.ico_file_csv;
        int rtfIcon = DrawableRes.ico_file_rtf;
        int imageIcon = DrawableRes.ico_file_image;
        int unknownIcon = DrawableRes.ico_file_unknown;
    }

    /**
     * Type-name strings. Several alias earlier constants, so odt resolves through docmLabel and
     * dotxLabel to fm_property_type_docx, xlsm to the xlsx label, and asc to the text label.
     */
    private interface TypeLabelRes {
        int docLabel = StringRes.fm_property_type_doc;
        int docxLabel = StringRes.fm_property_type_docx;
        int dotLabel = StringRes.fm_property_type_doc;
        int dotxLabel = StringRes.fm_property_type_docx;
        int docmLabel = dotxLabel;
        int odtLabel = docmLabel;
        int xlsLabel = StringRes.fm_property_type_xls;
        int xlsxLabel = StringRes.fm_property_type_xlsx;
        int xltLabel = StringRes.fm_property_type_xls;
        int xltxLabel = StringRes.fm_property_type_xlsx;
        int xlsmLabel = xltxLabel;
        int pptLabel = StringRes.fm_property_type_ppt;
        int pptxLabel = StringRes.fm_property_type_pptx;
        int potLabel = StringRes.fm_property_type_ppt;
        int potxLabel = StringRes.fm_property_type_pptx;
        int ppsLabel = StringRes.fm_property_type_pps;
        int ppsxLabel = StringRes.fm_property_type_ppsx;
        int pptmLabel = StringRes.fm_property_type_pptx;
        int txtLabel = StringRes.fm_property_type_text;
        int ascLabel = txtLabel;
        int hwpLabel = StringRes.fm_property_type_hwp;
        int pdfLabel = StringRes.fm_property_type_pdf;
        int csvLabel = StringRes.fm_property_type_csv;
        int rtfLabel = StringRes.fm_property_type_rtf;
        int imageLabel = StringRes.fm_property_type_image;
        int unknownLabel = StringRes.fm_property_type_unknown;
    }

    /**
     * Wraps one row container from the fragment's view, holding a label TextView (IdRes.title) and
     * a value TextView (IdRes.content).
     */
    public class InfoRow {
        private int labelRes;

        private final int titleId = IdRes.title;
        private final int contentId = IdRes.content;

        private LinearLayout container;
        private TextView titleView;
        private TextView valueView;

        /**
         * Needs getView() to be non-null, so rows can only be built after onCreateView. The label
         * is applied here and is not changed afterwards.
         */
        InfoRow( int containerId, int labelRes ) {
            container = (LinearLayout) getView().findViewById( containerId );
            titleView = (TextView) container.findViewById( titleId );
            valueView = (TextView) container.findViewById( contentId );

            this.labelRes = labelRes;

            applyLabel();
        }

        private void applyLabel() {
            titleView.setText( labelRes );
        }

        /**
         * setValue takes literal text and setValueRes a string resource id; both replace the whole
         * value.
         */
        public void setValue( String value ) {
            valueView.setText( value );
        }

        public void setValueRes( int stringResId ) {
            valueView.setText( stringResId );
        }

        /**
         * Shows or hides the whole container, label and value together.
         */
        public void setVisibility( int viewState ) {
            container.setVisibility( viewState );
        }

        /**
         * Returns the label view; these views are what valueViews collects and adjustColumnWidths
         * resizes.
         */
        TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Each bindRows call creates all rows anew; the protected ones are adjusted by subclasses.
     */
    private InfoRow typeRow;
    private InfoRow locationRow;
    protected InfoRow modifiedRow;
    protected InfoRow sizeRow;
    private InfoRow pageRow;
    protected InfoRow titleRow;
    protected InfoRow authorRow;
    private InfoRow wordsRow;
    protected InfoRow attributeRow;
    protected InfoRow charNoSpaceRow;
    protected InfoRow charSpaceRow;
    protected InfoRow shortRow;
    protected InfoRow lineRow;
    protected InfoRow selectWordsRow;

    /**
     * On tablets, bindRows replaces this with the style derived from docType.
     */
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Created only on tablets, so it stays null on phones.
     */
    protected ActionBarManager actionBar;

    private ImageView iconView;
    private TextView nameView;

    /**
     * Keys are lowercase extensions. The label map holds more keys than the icon map.
     */
    private HashMap<String, Integer> iconResByExt;
    private HashMap<String, Integer> labelResByExt;

    /**
     * Stays 0 until loadMetadata runs with a fileItem; fillRows skips the icon while iconRes is 0
     * and shows the empty label for type while typeNameRes is 0.
     */
    private int iconRes;
    private int typeNameRes;
    private long fileSize;
    private long modifiedTime;
    /**
     * String id for the attribute value. 0 means no attribute, and fillRows then hides the row.
     */
    protected int attributeRes;

    /**
     * Uses a 12-hour clock with an AM/PM marker in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy.MM.dd hh:mm a", Locale.getDefault() );

    // For phone version purpose.
    protected Intent launchIntent = null;

    /**
     * Path from key_current_file. loadFile sets it even when the file is missing, and fillRows
     * then treats it as invalid.
     */
    protected String filePath;
    /**
     * Built by loadFile only when the file exists; otherwise it keeps its previous value, null at
     * first.
     */
    protected FileListItem fileItem;
    protected String fullName;
    protected String parentPath;

    /**
     * Label views that share one column width. setupInfo recreates the list before bindRows adds
     * to it.
     */
    protected ArrayList<TextView> valueViews;

    protected String title;
    protected String author;

    /**
     * Counts come from intent extras and default to 0; docType defaults to -1 when its extra is
     * absent.
     */
    protected int pageCount;
    protected int wordCount;
    protected int docType;
    protected boolean isPdf = false;
    protected int charNoSpaceCount;
    protected int charSpaceCount;
    protected int shortCount;
    protected int lineCount;
    protected int selectWordCount;
    /**
     * Set from docType in loadFromIntent and only ever set to true. They decide which count rows
     * bindRows shows and fillRows fills.
     */
    private boolean hasPageCount;
    private boolean hasWordStats;


    /**
     * A null or empty extension gives the unknown icon. Lookup is case-insensitive, e.g. DOCX
     * finds the docx entry. tif has a label but no icon entry, so it gets the unknown icon.
     */
    private int iconResForExt( String ext ) {
        if( ext == null || ext.length() == 0 )
            return TypeIconRes.unknownIcon;

        if( iconResByExt.containsKey( ext.toLowerCase() ) )
            return iconResByExt.get( ext.toLowerCase() );
        else
            return TypeIconRes.unknownIcon;
    }

    /**
     * Same lookup against the label map, falling back to the unknown-type label.
     */
    private int labelResForExt( String ext ) {
        if( ext == null || ext.length() == 0 )
            return TypeLabelRes.unknownLabel;

        if( labelResByExt.containsKey( ext.toLowerCase() ) )
            return labelResByExt.get( ext.toLowerCase() );
        else
            return TypeLabelRes.unknownLabel;
    }

    /**
     * Padding and minimum width are fixed dp sizes converted to pixels for the current display.
     */
    private int getSmallPaddingPx() {
        return DisplayUtil.dpToPx( getActivity(), 12f );
    }

    private int getLargePaddingPx() {
        return DisplayUtil.dpToPx( getActivity(), 15f );
    }

    private int getMinColumnWidthPx() {
        return DisplayUtil.dpToPx( getActivity(), 78.5f );
    }

    /**
     * Must run before loadMetadata, which looks extensions up in these maps. Keys are lowercase to
     * match the lowercased lookups. tif, tiff, wmf, emf and wbmp get only a label.
     */
    private void buildExtMaps() {
        // define icon res
        iconResByExt = new HashMap<>();
        labelResByExt = new HashMap<>();

        // document doc
        labelResByExt.put( "doc", TypeLabelRes.docLabel );
        iconResByExt.put( "doc", TypeIconRes.docIcon );
        // document docx
        labelResByExt.put( "docx", TypeLabelRes.docxLabel );
        iconResByExt.put( "docx", TypeIconRes.docxIcon );

        // document dot
        labelResByExt.put( "dot", TypeLabelRes.dotLabel );
        iconResByExt.put( "dot", TypeIconRes.dotIcon );
        // document dotx
        labelResByExt.put( "dotx", TypeLabelRes.dotxLabel );
        iconResByExt.put( "dotx", TypeIconRes.dotxIcon );

        // spreadsheet xls
        labelResByExt.put( "xls", TypeLabelRes.xlsLabel );
        iconResByExt.put( "xls", TypeIconRes.xlsIcon );
        // spreadsheet xlsx
        labelResByExt.put( "xlsx", TypeLabelRes.xlsxLabel );
        iconResByExt.put( "xlsx", TypeIconRes.xlsxIcon );

        // spreadsheet xlt
        labelResByExt.put( "xlt", TypeLabelRes.xltLabel );
        iconResByExt.put( "xlt", TypeIconRes.xltIcon );
        // spreadsheet xltx
        labelResByExt.put( "xltx", TypeLabelRes.xltxLabel );
        iconResByExt.put( "xltx", TypeIconRes.xltxIcon );

        // presentation ppt
        labelResByExt.put( "ppt", TypeLabelRes.pptLabel );
        iconResByExt.put( "ppt", TypeIconRes.pptIcon );
        // presentation pptx
        labelResByExt.put( "pptx", TypeLabelRes.pptxLabel );
        iconResByExt.put( "pptx", TypeIconRes.pptxIcon );

        // presentation pot
        labelResByExt.put( "pot", TypeLabelRes.potLabel );
        iconResByExt.put( "pot", TypeIconRes.potIcon );
        // presentation potx
        labelResByExt.put( "potx", TypeLabelRes.potxLabel );
        iconResByExt.put( "potx", TypeIconRes.potxIcon );

        // presentation pps
        labelResByExt.put( "pps", TypeLabelRes.ppsLabel );
        iconResByExt.put( "pps", TypeIconRes.ppsIcon );
        // presentation ppsx
        labelResByExt.put( "ppsx", TypeLabelRes.ppsxLabel );
        iconResByExt.put( "ppsx", TypeIconRes.ppsxIcon );

        // text file txt
        labelResByExt.put( "txt", TypeLabelRes.txtLabel );
        iconResByExt.put( "txt", TypeIconRes.txtIcon );
        // text file asc
        labelResByExt.put( "asc", TypeLabelRes.ascLabel );
        iconResByExt.put( "asc", TypeIconRes.ascIcon );

        // hangul hwp
        labelResByExt.put( "hwp", TypeLabelRes.hwpLabel );
        iconResByExt.put( "hwp", TypeIconRes.hwpIcon );

        // pdf
        labelResByExt.put( "pdf", TypeLabelRes.pdfLabel );
        iconResByExt.put( "pdf", TypeIconRes.pdfIcon );

        // csv
        labelResByExt.put( "csv", TypeLabelRes.csvLabel );
        iconResByExt.put( "csv", TypeIconRes.csvIcon );

        // rtf
        labelResByExt.put( "rtf", TypeLabelRes.rtfLabel );
        iconResByExt.put( "rtf", TypeIconRes.rtfIcon );

        // jpg
        labelResByExt.put( "jpg", TypeLabelRes.imageLabel );
        iconResByExt.put( "jpg", TypeIconRes.imageIcon );
        // jpeg
        labelResByExt.put( "jpeg", TypeLabelRes.imageLabel );
        iconResByExt.put( "jpeg", TypeIconRes.imageIcon );
        // bmp
        labelResByExt.put( "bmp", TypeLabelRes.imageLabel );
        iconResByExt.put( "bmp", TypeIconRes.imageIcon );
        // png
        labelResByExt.put( "png", TypeLabelRes.imageLabel );
        iconResByExt.put( "png", TypeIconRes.imageIcon );

        //tif
        labelResByExt.put( "tif", TypeLabelRes.imageLabel );
        labelResByExt.put( "tiff", TypeLabelRes.imageLabel );
        //wmf
        labelResByExt.put( "wmf", TypeLabelRes.imageLabel );
        labelResByExt.put( "emf", TypeLabelRes.imageLabel );
        //wbmp
        labelResByExt.put( "wbmp", TypeLabelRes.imageLabel );

        // odt
        labelResByExt.put( "odt", TypeLabelRes.odtLabel );
        iconResByExt.put( "odt", TypeIconRes.odtIcon );
        // xlsm
        labelResByExt.put( "xlsm", TypeLabelRes.xlsmLabel );
        iconResByExt.put( "xlsm", TypeIconRes.xlsmIcon );
        // pptm
        labelResByExt.put( "pptm", TypeLabelRes.pptmLabel );
        iconResByExt.put( "pptm", TypeIconRes.pptmIcon );
        // docm
        labelResByExt.put( "docm", TypeLabelRes.docmLabel );
        iconResByExt.put( "docm", TypeIconRes.docmIcon );
    }

    /**
     * Gives every label in valueViews one width: the widest label text, clamped between a 78.5dp
     * minimum and half the screen width, plus 15dp padding.
     */
    private void adjustColumnWidths() {
        int maxColWidth = 0;

        // Both orientations cap the column at half the screen width.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            maxColWidth = DisplayUtil.getScreenWidth( getActivity() ) / 2;
        }
        else {
            maxColWidth = DisplayUtil.getScreenWidth( getActivity() ) / 2;
        }
        // Half the screen height matters only in the second branch below.
        int maxColHeight = DisplayUtil.getScreenHeight( getActivity() ) / 2;

        int longestDataWidth = 0;

        for( TextView tV : valueViews ) {
            tV.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );

            String text = tV.getText().toString();
            // Width comes from the paint's measurement of the text, not from the measure call's
            // result.
            float textWidth = tV.getPaint().measureText( text );

            if( (int) textWidth > longestDataWidth )
                longestDataWidth = (int) textWidth;

        }

        int minColumnWidth = getMinColumnWidthPx();
        // E.g. with half the screen width at 540 px and a minimum of about 157 px: a widest label
        // of 100 px becomes 157, 300 stays 300, and 800 becomes 540.
        if( longestDataWidth <= maxColWidth ) {
            if( longestDataWidth < minColumnWidth )
                longestDataWidth = minColumnWidth;
        }
        else if( longestDataWidth > maxColWidth && longestDataWidth <= maxColHeight && maxColWidth < minColumnWidth ) {
            longestDataWidth = minColumnWidth;
        }
        else if( longestDataWidth > maxColWidth ) {
            longestDataWidth = maxColWidth;
        }

        // 15dp of padding is added to the clamped width, and the icon container gets 12dp more on
        // top.
        int columnWidth = longestDataWidth + getLargePaddingPx();

        int verticalPadding = getLargePaddingPx();

        for( TextView v : valueViews ) {
            v.setWidth( columnWidth );
        }

        LinearLayout iconContainer = (LinearLayout) getView().findViewById( IdRes.dv_ll_info_icon );
        ViewGroup.LayoutParams iconLayout = iconContainer.getLayoutParams();
        iconLayout.width = columnWidth + getSmallPaddingPx();
    }

    /**
     * The order is required: the intent supplies the path and counts, the maps must exist before
     * loadMetadata, valueViews must exist before bindRows adds to it, rows must be bound before
     * fillRows writes them, and widths are measured last.
     */
    public void setupInfo() {
        loadFromIntent();
        buildExtMaps();
        loadMetadata();

        valueViews = new ArrayList<TextView>();

        bindRows();

        fillRows();

        adjustColumnWidths();
    }

    /**
     * On tablets the host activity's intent is used. On phones setLaunchIntent must have supplied
     * one, since it is dereferenced directly.
     */
    public void loadFromIntent() {
        Intent launchIntent = null;
        if( DisplayUtil.isTablet( getActivity() ) ) {
            launchIntent = getActivity().getIntent();
        } else {
            launchIntent = this.launchIntent;
        }

        String filePath = launchIntent.getStringExtra( "key_current_file" );
        // Without key_current_file nothing is loaded, and docType and the counts keep their
        // previous values.
        if( filePath == null )
            return;

        // loadFile runs before the counts are read, and subclasses may override it.
        loadFile( filePath );
        docType =  launchIntent.getIntExtra( "key_current_file_doc_type", -1 );
        pageCount = launchIntent.getIntExtra( "key_current_file_doc_page", 0 );
        wordCount = launchIntent.getIntExtra( "key_current_file_doc_words", 0 );
        charNoSpaceCount = launchIntent.getIntExtra( "key_current_file_doc_char_no_space", 0 );
        charSpaceCount = launchIntent.getIntExtra( "key_current_file_doc_char_space", 0 );
        shortCount = launchIntent.getIntExtra( "key_current_file_doc_short", 0 );
        lineCount = launchIntent.getIntExtra( "key_current_file_doc_line", 0 );
        selectWordCount = launchIntent.getIntExtra( "key_current_file_doc_select_word", 0 );
        // 3 enables the page count only. 5 marks a PDF, whose author comes from the engine, and
        // sets no row flags. 1, 6 or 7 enable pages plus all word statistics. Other values,
        // including the default -1, enable neither.
        switch( docType ) {
            case 3:
                hasPageCount = true;
                break;
            case 5:
                isPdf = true;
                break;
            case 1:
            case 6:
            case 7:
                hasWordStats = true;
                hasPageCount = true;
                break;
        }
    }

    /**
     * Requires the fragment view and valueViews. The four basic labels always join valueViews; the
     * page and statistics labels join only when their flags are set.
     */
    protected void bindRows() {
        iconView = (ImageView) getView().findViewById( IdRes.dv_info_icon );
        nameView = (TextView) getView().findViewById( IdRes.dv_info_name );

        typeRow = new InfoRow( IdRes.dv_info_type, StringRes.fm_property_item_type );
        locationRow = new InfoRow( IdRes.dv_info_location, StringRes.fm_property_item_location );
        sizeRow = new InfoRow( IdRes.dv_info_size, StringRes.dm_size );
        modifiedRow = new InfoRow( IdRes.dv_info_modified, StringRes.fm_property_item_modified );

        // docType 3 labels the page row with the slides string.
        if( 3 == docType )
            pageRow = new InfoRow( IdRes.dv_info_page, StringRes.dm_slides );
        else
            pageRow = new InfoRow( IdRes.dv_info_page, StringRes.fm_property_item_page );

        titleRow = new InfoRow( IdRes.dv_info_title, StringRes.fm_property_item_title );
        authorRow = new InfoRow( IdRes.dv_info_author, StringRes.fm_property_item_author );
        wordsRow = new InfoRow( IdRes.dv_info_words, StringRes.fm_property_item_words );
        charNoSpaceRow = new InfoRow( IdRes.dv_info_character_no_space, StringRes.fm_property_item_character_no_space );
        charSpaceRow = new InfoRow( IdRes.dv_info_character_space, StringRes.fm_property_item_character_space );
        shortRow = new InfoRow( IdRes.dv_info_short, StringRes.fm_property_item_short );
        lineRow = new InfoRow( IdRes.dv_info_line, StringRes.fm_property_item_line );
        selectWordsRow = new InfoRow( IdRes.dv_info_select_word, StringRes.fm_property_item_select_words );

        attributeRow = new InfoRow( IdRes.dv_info_attributes, StringRes.po_menu_item_property );

        valueViews.add( typeRow.getTitleView() );
        valueViews.add( locationRow.getTitleView() );
        valueViews.add( modifiedRow.getTitleView() );
        valueViews.add( sizeRow.getTitleView() );
        if( hasPageCount ) {
            pageRow.setVisibility( View.VISIBLE );
            valueViews.add( pageRow.getTitleView() );
        }
        if( hasWordStats ) {
            wordsRow.setVisibility( View.VISIBLE );
            valueViews.add( wordsRow.getTitleView() );
            charNoSpaceRow.setVisibility( View.VISIBLE );
            charSpaceRow.setVisibility( View.VISIBLE );
            shortRow.setVisibility( View.VISIBLE );
            lineRow.setVisibility( View.VISIBLE );
            selectWordsRow.setVisibility( View.VISIBLE );
            valueViews.add( charNoSpaceRow.getTitleView() );
            valueViews.add( charSpaceRow.getTitleView() );
            valueViews.add( shortRow.getTitleView() );
            valueViews.add( lineRow.getTitleView() );
            valueViews.add( selectWordsRow.getTitleView() );
        }

        // Tablets get an action bar styled by docType, with this fragment as its listener.
        if(DisplayUtil.isTablet( getActivity() )){
            styleType = GUIStyleInfo.resolveStyleType( docType );
            actionBar = new ActionBarManager( getActivity(), this, ActionBarDefine.ActionBarType.FILE_INFO, styleType );
            actionBar.show();
        }

    }

    /**
     * Records the path even when the file is missing. In that case fileItem keeps its earlier
     * value, and loadMetadata has nothing new to read.
     */
    protected void loadFile( String filePath ) {
        this.filePath = filePath;

        File file = new PLFile( filePath );
        if( !file.exists() )
            return;

        fileItem = new FileListItem();
        fileItem.isFolder = file.isDirectory();
        fileItem.type = 1;
        fileItem.path = file.getParent();
        fileItem.setName( file.getName() );
        fileItem.size = file.length();
        fileItem.updateTime = file.lastModified();
    }

    /**
     * A missing file shows the empty label; otherwise the size copied in loadMetadata is
     * formatted.
     */
    protected void updateSizeRow() {
        if( filePath == null || !new PLFile( filePath ).exists() ) {
            sizeRow.setValueRes( StringRes.fm_property_empty );
        }
        else {
            sizeRow.setValue( FileUtil.formatSize( fileSize ) );
        }
    }

    /**
     * Copies fileItem's extension lookups, size, time, name and parent into the fields fillRows
     * reads. A null fileItem leaves them at their defaults.
     */
    protected void loadMetadata() {
        if( fileItem != null ) {
            iconRes = iconResForExt( fileItem.ext );
            typeNameRes = labelResForExt( fileItem.ext );
            fileSize = fileItem.size;
            modifiedTime = fileItem.updateTime;
            fullName = fileItem.getFullFileName();
            parentPath = fileItem.getPath();

            // Only a non-writable file sets an attribute; a writable one leaves attributeRes
            // unchanged.
            if( !new PLFile( fileItem.getAbsolutePath() ).canWrite() )
                attributeRes = StringRes.fm_property_attr_readonly;

            // A PDF, flagged by docType 5, takes its author from the engine.
            if( isPdf == true )
                author = EvInterface.getInterface().IGetPDFAuthor();
        }
    }

    /**
     * When the path is null or the file no longer exists, each written row gets the empty label
     * instead of its value, and the icon is cleared.
     */
    protected void fillRows() {
        boolean validFilePath = true;

        if( filePath == null || !new PLFile( filePath ).exists() )
            validFilePath = false;

        // Icon
        if( iconRes > 0 ) {
            if( !validFilePath )
                iconView.setImageResource( 0 );
            else
                iconView.setImageResource( iconRes );
        }

        // Name
        if( fullName != null ) {
            if( !validFilePath )
                nameView.setText( StringRes.fm_property_empty );
            else
                nameView.setText( fullName + "\u00A0" );

            // Selecting the TextView lets marquee ellipsizing scroll, if the layout uses it.
            nameView.setSelected( true );
        }

        // Type
        if( typeNameRes > 0 ) {
            String typeName = getResources().getString( typeNameRes );
            if( !validFilePath )
                typeRow.setValueRes( StringRes.fm_property_empty );
            else
                typeRow.setValue( typeName );
        }
        else
            typeRow.setValueRes( StringRes.fm_property_empty );

        // Location
        if( parentPath == null || parentPath.length() == 0 )
            parentPath = "/";

        // parentPath was defaulted to / just above when it was null or empty.
        if( !validFilePath )
            locationRow.setValueRes( StringRes.fm_property_empty );
        else
            locationRow.setValue( parentPath + "\u00A0" );

        // Size
        updateSizeRow();

        // Date modified
        if( !validFilePath )
            modifiedRow.setValueRes( StringRes.fm_property_empty );
        else
            modifiedRow.setValue( dateFormat.format( modifiedTime ) + "\u00A0" );

        // Attributes
        if( attributeRes > 0 ) {
            // This will be visible.
            attributeRow.setVisibility( View.VISIBLE );

            if( !validFilePath )
                attributeRow.setValueRes( StringRes.fm_property_empty );
            else
                attributeRow.setValue( getString( attributeRes ) + "\u00A0" );

            // The attribute label joins valueViews only when the row is shown, so hidden rows do
            // not widen the column.
            valueViews.add( attributeRow.getTitleView() );
        }
        else {
            // No attributes, so we won't see this row.
            attributeRow.setVisibility( View.GONE );
        }

        // An author is shown only when non-empty; otherwise the row keeps the visibility the
        // layout gave it.
        if( author != null && author.length() != 0 ) {
            // This will be visible.
            authorRow.setVisibility( View.VISIBLE );

            if( !validFilePath )
                authorRow.setValueRes( StringRes.fm_property_empty );
            else
                authorRow.setValue( author + "\u00A0" );

            valueViews.add( authorRow.getTitleView() );
        }
        // Page and statistics values are written only for the rows that bindRows made visible.
        if( hasPageCount ) {
            if( !validFilePath )
                pageRow.setValueRes( StringRes.fm_property_empty );
            else
                pageRow.setValue( Integer.toString( pageCount ) + "\u00A0" );
        }
        if( hasWordStats ) {
            if( !validFilePath ) {
                wordsRow.setValueRes( StringRes.fm_property_empty );
                charNoSpaceRow.setValueRes( StringRes.fm_property_empty );
                charSpaceRow.setValueRes( StringRes.fm_property_empty );
                shortRow.setValueRes( StringRes.fm_property_empty );
                lineRow.setValueRes( StringRes.fm_property_empty );
                selectWordsRow.setValueRes( StringRes.fm_property_empty );
            } else {
                wordsRow.setValue( Integer.toString( wordCount ) + "\u00A0" );
                charNoSpaceRow.setValue( Integer.toString( charNoSpaceCount ) + "\u00A0" );
                charSpaceRow.setValue( Integer.toString( charSpaceCount ) + "\u00A0" );
                shortRow.setValue( Integer.toString( shortCount ) + "\u00A0" );
                lineRow.setValue( Integer.toString( lineCount ) + "\u00A0" );
                selectWordsRow.setValue( Integer.toString( selectWordCount ) + "\u00A0" );
            }
        }
    }

    /**
     * Any action id closes the host activity on tablets; on phones the callback does nothing.
     */
    @Override
    public void onActionSelected(int nRequestId) {
        if( DisplayUtil.isTablet( getActivity() ) ) {
            getActivity().finish();
        }
    }

    /**
     * Inflates without attaching; the fragment framework adds the view to the container itself.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment.
        return inflater.inflate( LayoutRes.dv_file_info_fragment, container, false );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On tablets the screen is rebuilt each time the fragment starts, which is after onCreateView,
     * so rows can find their views.
     */
    @Override
    public void onStart() {
        super.onStart();
        if( DisplayUtil.isTablet( getActivity() ) ) {
            setupInfo();
        }
        // When the feature flag disables saving, the display is refreshed through DisplayUtil.
        if(FeatureFlags.isSaveDisabled()) {
            DisplayUtil.updateDisplay( getActivity() );
        }
    }

    @Override
    public void onStop() {
        // Requests a garbage collection, which is only a hint to the JVM, before the base stop
        // runs.
        System.gc();
        super.onStop();
    }

    /**
     * Intent source for phones; it must be set before loadFromIntent runs.
     */
    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }
}
