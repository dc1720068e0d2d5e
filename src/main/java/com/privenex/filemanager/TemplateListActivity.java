/*
 * Lets the user pick a document template and returns it to the calling activity. onCreate maps the
 * content type (4, 5 or 6) to the docx, pptx or xlsx asset folder, loadTemplates fills the grid
 * adapter with the entries TemplateCatalog allows, and applyLayout sizes the title bar and column
 * count for the current orientation. A tap or the automatic choice reaches onTemplateClicked,
 * which copies the template asset into a temporary file and returns its path with the content type
 * and name. When B2BConfig.hasDInfo is true, a timer started in onCreate reports online and
 * offline changes to the SDK status listener until onDestroy cancels it.
 */
package com.privenex.filemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.grid.TemplateGridAdapter;
import com.privenex.filemanager.grid.TemplateItem;
import com.privenex.filemanager.template.TemplateCatalog;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.porting.TrackedActivity;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends TrackedActivity
{
    private TemplateGridAdapter templateAdapter = null;

    //TitleBar
    private LinearLayout titleBar = null;
    
    //TitleBar의 Text
    private TextView titleText = null;
    
    //template 리스트를 보여줄 위젯
    private GridView gridView = null;
    
    //orientation
    private int orientation;
    /**
     * Locale type last applied, compared in onConfigurationChanged to decide whether texts must be
     * refreshed.
     */
    private int locale = 0;

    private String currentFile = "";
    
    private int contentType;
    
    /**
     * Created with the activity, so it posts to the main thread; the timer task uses it to deliver
     * onOnline there.
     */
    private Handler handler = new Handler();
    private TimerTask pollTask = null;
    private Timer pollTimer = null;

    /**
     * Remembers the last state reported to the listener so each transition is reported once; it is
     * read and written on the timer thread.
     */
    private boolean offlineShown = false;

    private void startPolling()
    {
        // The null check makes repeated calls start only one timer; the first check runs after 500
        // ms and then every 1000 ms. With tracked counts 1, 0, 0, 2 on successive ticks, onOffline
        // fires on the second tick and onOnline on the fourth.
        if ( pollTask == null ) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    
                    if ( ActivityTracker.getInstance().getTrackedCount() >= 1 ) {
                        if ( offlineShown ) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if ( SdkSession.getInstance().getConfig().statusListener != null )
                                        SdkSession.getInstance().getConfig().statusListener.onOnline();
                                }
                            });
                            // Cleared right away on the timer thread, before the posted onOnline
                            // has run.
                            offlineShown = false;
                        }
                    } else {
                        if ( !offlineShown ) {
                            if ( SdkSession.getInstance().getConfig().statusListener != null ) {
                                // Runs directly on the Timer thread, whereas onOnline is
                                // posted to the main thread.
                                SdkSession.getInstance().getConfig().statusListener.onOffline();
                            }
                            offlineShown = true;
                        }
                    }
                    
                }
            };
    
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, 500, 1000);
        }
    }
    
    /**
     * 컨텐츠 타입별 folder 이름을 얻어오는 메소드
     * @param type Content Type 
     * @return folder 이름
     */
    private String getTemplateFolder(int type)
    {
        // Only the content types 4, 5 and 6 reach this, from loadTemplates; the English subfolder
        // is appended in every case, so type 5 gives "pptx/eng".
        String folder = null;
        
        switch (type) {
            case 4:
                
                folder = "docx";
                break;
                
            case 5:
                
                folder = "pptx";
                break;
                
            case 6:
                
                folder = "xlsx";
                break;
        }
        
        folder += "/eng";
        
        return folder;
    }    
    
    private void applyLayout()
    {
        // Stored so onConfigurationChanged can tell whether the orientation really changed.
        orientation = getResources().getConfiguration().orientation;
        DisplayUtil.applyOrientation(this.getWindow(), orientation);
        int dpTopHeight = 0;
        int gridTopCount = 0;
        // Portrait uses a 48 dp title bar and 2 columns, landscape a 40 dp bar and 3 columns.
        if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
            dpTopHeight = 48;
            gridTopCount = 2;
        }
        else {
            dpTopHeight = 40;
            gridTopCount = 3;
        }
        
        //상단바의 높이를 변경한다.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        topParams.height = DisplayUtil.dpToPixel( this, dpTopHeight );
        titleBar.setLayoutParams(topParams);

        //Grid 화면 (List 구성)를 변경한다.
        templateAdapter.setTopRowCount(gridTopCount);
        // The adapter and the grid receive the same count; both must already exist, which is why
        // applyLayout runs only after onCreate has found the views and built the adapter.
        gridView.setNumColumns(gridTopCount);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        //locale
        int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
        // Setting the title again reloads the string resource in the new language, and
        // notifyDataSetChanged makes the grid refresh its items.
        if(locale != newLocale) {
            locale = newLocale;
            titleText.setText(StringRes.fm_title_template);
            templateAdapter.notifyDataSetChanged();
        }
        
        //Orientation
        if(newConfig.orientation != orientation)
            applyLayout();
        
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //Full Screen으로 실행
        if(FeatureFlags.isFullScreenEnabled())
            DisplayUtil.setFullScreen(this);
        
        setContentView(LayoutRes.fm_template_grid);
        
        // Polling runs only when B2BConfig.hasDInfo is true; onDestroy checks the same flag before
        // cancelling.
        if ( B2BConfig.hasDInfo() )
            startPolling();
        
        Intent intent = getIntent();
        // A missing content type reads as 0 and lands in the default branch below.
        this.contentType = intent.getIntExtra("key_content_type", 0);
        currentFile = intent.getStringExtra("key_current_file");
        
        //titleBar
        titleBar = (LinearLayout)findViewById(IdRes.cm_title_bar);
        
        //타이틀 텍스트
        titleText = (TextView)findViewById(IdRes.cm_title_text);
        titleText.setText(StringRes.fm_title_template);

        //adapter
        templateAdapter = new TemplateGridAdapter(this, contentType); // this(Template Grid Activity), 컨텐츠 타입(Document/Slide/sheet)
        
        //컨텐츠 타입별 Template화면을 보여주기 위한 adapter 설정
        switch (this.contentType)
        {
            case 4:
                
                gridView = (GridView)findViewById(IdRes.fm_template_grid);
                loadTemplates("docx");
                break;
                
            case 5:
                
                // Slides and sheets get their own title background; slides also get a column width
                // from a dimension resource, while documents keep the layout defaults.
                titleBar.setBackground(getResources().getDrawable(DrawableRes.title_bg_pptx));
                gridView = (GridView)findViewById(IdRes.fm_template_grid);
                gridView.setColumnWidth(getResources().getDimensionPixelSize(DimenIds.template_columnWidth_slide));
                loadTemplates("pptx");
                break;
                
            case 6:
                
                titleBar.setBackground(getResources().getDrawable(DrawableRes.title_bg_xlsx));
                gridView = (GridView)findViewById(IdRes.fm_template_grid);
                loadTemplates("xlsx");
                break;
            default:
                
                // For any other content type no grid is built: the activity returns RESULT_OK with
                // the current file and type but no template file, and the return skips the layout
                // code that needs gridView.
                Intent resultData = new Intent();
                resultData.putExtra("key_current_folder", currentFile);
                resultData.putExtra("key_content_type", contentType);
                setResult(RESULT_OK, resultData);
                finish();
                return;
        }
        
        // The locale is read before applyLayout so later configuration changes have a value to
        // compare against.
        locale = DisplayUtil.getResourcesLocaleType(getResources());
        applyLayout();
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnKeyListener(keyListener);
        gridView.setAdapter(templateAdapter);
        
        if ( B2BConfig.hasTemplate() ) {
            // Auto-selects position 0, which is the Blank entry when the catalog allows it; the
            // null grid and view are harmless because onTemplateClicked uses only the position.
            onTemplateClicked(null, null, 0, 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Both the task and its timer are cancelled so the timer thread stops and no more status
        // calls reach the listener.
        if ( B2BConfig.hasDInfo() && pollTask != null ) {
            pollTask.cancel();
            if ( pollTimer != null )
                pollTimer.cancel();
        }
        
        if(templateAdapter != null)
        {
            // The adapter is emptied and dropped so it holds no items after the activity is gone.
            templateAdapter.clearItems();
            templateAdapter = null;
        }
    }

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The selected flag marks a view already handled, so a second tap on it does not copy
            // the template and set the result again.
            if ( view.isSelected() ) {
                return;
            }
            
            view.setSelected(true);
            onTemplateClicked((GridView)parent, view, position, id);
        }    
    };

    private void loadTemplates(String ext)
    {
        // The Blank entry sits directly in the type folder, for example "docx/Blank", while listed
        // templates come from the English subfolder, for example "docx/eng/<name>"; every entry is
        // added only if hasTemplate allows its path.
        TemplateItem blank = new TemplateItem();
        blank.folder = ext;
        blank.fileName = "Blank";

        if (TemplateCatalog.getInstance(getApplicationContext()).hasTemplate(blank.folder + "/" + blank.fileName)) {
            templateAdapter.addItem(blank);
        }

        String folder = getTemplateFolder(contentType);
        for( String fileName : TemplateCatalog.getInstance(getApplicationContext()).getAssetList(folder) ) {
            TemplateItem item = new TemplateItem();
            item.folder = folder;
            item.fileName = fileName;
            // 허용된 항목만 표시.
            if (TemplateCatalog.getInstance(getApplicationContext()).hasTemplate(item.folder + "/" + item.fileName)) {
                templateAdapter.addItem(item);
            }
        }        
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean bShift = (event.getMetaState()&KeyEvent.META_SHIFT_ON)!=0;
            // Tab moves the selection forward and Shift+Tab moves it back, clamped to the ends:
            // with 6 items, Tab at position 5 stays at 5 and Shift+Tab at 0 stays at 0. Returning
            // true consumes the key so the default Tab handling is skipped.
            if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_TAB) {
                int position = gridView.getSelectedItemPosition();
                int count = gridView.getCount();
                if (bShift) {
                    position = position == 0 ? position : position-1;
                } else {
                    position = position+1 == count ? position : position+1;
                }

                gridView.setSelection(position);
                return true;
            }
            return false;
        }
    };

    protected void onTemplateClicked(GridView gridView, View view, int position, long id)
    {
        TemplateItem item = (TemplateItem)templateAdapter.getItem(position);
        if ( item == null )
            return;
        
        // isFinishing stops a second pick once a result has already been set and finish called.
        if( isFinishing() == true )
            return;
        
        AssetManager assets = getResources().getAssets();
        try {
            Intent resultData = new Intent();
            // Entries whose name ends with "Blank" skip the copy, so their result carries no
            // key_template_file.
            if(!item.fileName.endsWith("Blank" )) {
                String filePath = item.folder + "/" + item.fileName;
                
                InputStream is = null;
                FileOutputStream os = null;
                try {
                is = assets.open(filePath);
                
                File cacheDir = new PLFile(getCacheDir().getAbsolutePath());

                // The app cache directory is used by default; when isBlackberryFamily is true, a
                // "cache" folder under the office storage path is used instead, adding a slash
                // when missing, so "/s/office" becomes "/s/office/cache".
                if(B2BConfig.isBlackberryFamily()) {
                    String isPath = FileUtil.getStoragePath("office" , true, this);
                    if(!TextUtils.isEmpty(isPath) && !isPath.endsWith("/"))
                        isPath = isPath + "/";
                    isPath = isPath +"cache";
                    cacheDir = new PLFile(isPath);
                }

                // mkdir creates only the last level, so the parent directory must already exist.
                if(cacheDir.exists() == false)
                    cacheDir.mkdir();
                
                // The suffix keeps the dot, so "Report.docx" gives ".docx" and the temporary file
                // keeps the template's type.
                int ext = item.fileName.lastIndexOf('.');
                String extension = item.fileName.substring(ext);
                
                // createTempFile picks a unique name starting with "template", so repeated picks
                // do not overwrite each other.
                File tempFile = File.createTempFile("template", extension, cacheDir);
                String tmpPath = tempFile.getAbsolutePath();
                PLFile tmpFile = new PLFile(tmpPath);

                os = new FileCopyOutputStream(tmpFile);
                
                int len = 0;
                byte[] buf = new byte[1024];
                
                // Copies in 1 KB chunks until read returns no more bytes.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
                // Closing here and then nulling the streams lets a failed close reach the outer
                // catch, while the finally block closes only streams still open after an
                // exception.
                is.close();
                is = null;
                os.close();
                os = null;
                
                resultData.putExtra("key_template_file", tmpFile.getAbsolutePath());
                } finally {
                    if (is != null) { try { is.close(); } catch (IOException ignored) { } }
                    if (os != null) { try { os.close(); } catch (IOException ignored) { } }
                }
            }
            
            resultData.putExtra("key_current_folder", currentFile);
            resultData.putExtra("key_content_type", contentType);
            resultData.putExtra("key_content_name", item.fileName);
            setResult(RESULT_OK, resultData);
            finish();
        }
        catch(IOException e)
        {
            // Any IOException from opening, copying or closing lands here: it is logged, no result
            // is set and the activity stays open.
            AppLog.logStackTrace(e.getStackTrace());
        }
    }    
}
