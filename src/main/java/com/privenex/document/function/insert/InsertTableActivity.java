/*
 * Lets the user choose a table size in three linked ways: a column wheel, a row wheel, and
 * touching a grid preview drawn by InsertTableDrawView. selectedRow and selectedCol hold the
 * current choice, and each input path updates them and then redraws the preview. Wheel changes
 * arrive through handler messages 1 and 2. Touches are mapped to a cell, and values returned from
 * another activity are applied by wheel type. The action bar action finishes with RESULT_OK and
 * the wheel values; back finishes with RESULT_CANCELED and zeros. Both carry the placeholder flag.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.InsertTableDrawView;
import com.privenex.polarisoffice6.common.WheelButtonVertical;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

public class InsertTableActivity extends BitmapActivity implements ActionBarMenuCallback.ActionListener  {

    private WheelButton colsWheel;
    private WheelButtonVertical rowsWheel;
    private LinearLayout layer;
    /**
     * The selection starts at 2 by 2 until the user, a saved state or a result from another
     * activity changes it.
     */
    private int selectedRow = 2;
    private int selectedCol = 2;
    TableTouchListener touchListener = new TableTouchListener();
    InsertTableDrawView drawView;
    /**
     * Read from the launching intent and passed back unchanged on confirm; back always returns
     * false for it.
     */
    private boolean placeHolder = false;
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( LayoutRes.insert_table);

        // The style is resolved from "doc_type", which defaults to 4. setupViews must run after
        // setContentView, because it looks up views in this layout.
        styleType = GUIStyleInfo.resolveStyleType(getIntent().getIntExtra("doc_type", 4));
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Listener release and nulling happen only when FeatureFlags.isImportEnabled() returns
        // true. Hiding the keyboard runs in every case.
        if(FeatureFlags.isImportEnabled()){
            if(colsWheel != null)
            {
                colsWheel.release();
                colsWheel = null;
            }
            if(rowsWheel != null)
            {
                rowsWheel.releaseListeners();
                rowsWheel = null;
            }

            if(drawView != null)
            {
                drawView.setOnTouchListener(null);
                drawView = null;
            }

            actionBarMenu.release();
            actionBarMenu = null;

            touchListener = null;
            if(handler != null)
                handler = null;
            
            System.gc();
        }

        if (layer != null) {
            DisplayUtil.hideKeyboard(layer.getRootView());
        }

        super.onDestroy();
    }

    private void setupViews(){
        Intent intent = getIntent();

        layer = (LinearLayout)findViewById( IdRes.inserttable_layer );
        drawView = (InsertTableDrawView)findViewById( IdRes.InsertTable_Word_DrawView );

        colsWheel = (WheelButton)findViewById( IdRes.InsertTable_Word_Cols );
        // The column wheel's range and title are set before reset, and its changes post message 1
        // to handler. handler is a field initialiser, so it already exists here.
        colsWheel.setup( this, 2, 0 );
        colsWheel.setButtonWidth(DisplayUtil.dpToPx(this,41.5f));
        int nDocType = intent.getIntExtra("doc_type", 4);
        // Document type 3 switches the wheels to the slide style and gives the grid the slide
        // pressed background.
        if(nDocType == 3){
            colsWheel.setStyleType(GUIStyleInfo.StyleType.eSlide);
        }
        // Keep these bounds in step with TableTouchListener, which caps touch selections at 20
        // columns and 30 rows.
        colsWheel.setIntRangeDefault( 1, 20, 21, 1 ,2 , -1);
        colsWheel.setTitle(StringRes.dm_enter_col ,8);
        colsWheel.setMessageHandler( handler, 1 );
        colsWheel.reset();
        rowsWheel = (WheelButtonVertical)findViewById(IdRes.InsertTable_Word_Rows);
        rowsWheel.initWheel(this, 2, 1);

        rowsWheel.setTitleValue(StringRes.dm_enter_row, 8);
        if(nDocType == 3){
            rowsWheel.setStyleType(GUIStyleInfo.StyleType.eSlide);
        }
        rowsWheel.setIntegerRange(1, 30, 31, 1, 2, -1);
        rowsWheel.setTitleValue(StringRes.dm_enter_row, 8);
        // The row wheel posts message 2, which the handler reads as a row change.
        rowsWheel.setMessageHandler( handler, 2 );

        drawView.setOnTouchListener( touchListener );

        if(nDocType == 3){
            drawView.setBGPresedColor(DrawableRes.bg01_pptx_p);
        }

        placeHolder = intent.getBooleanExtra( "id_place_holder", false );
        // The sync runs twice, here and at the end of setup. Each call is posted to layer's queue,
        // so it runs after the current setup returns and then pushes the stored selection into
        // both wheels and the preview.
        syncWheelsToSelection();
        initActionBar();

        actionBarMenu.dispatchCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, 2 );
        layer.setVisibility( View.VISIBLE );
        syncWheelsToSelection();
    }

    private void initActionBar() {
        actionBarMenu = new DocumentActionBarManager( this, this, ActionBarDefine.ActionBarType.INSERT_TABLE, styleType );
        actionBarMenu.show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState( savedInstanceState );
        // Reads the keys written in onSaveInstanceState. Bundle.getInt returns 0 if a key is
        // absent. This method runs after onCreate, so the wheels and draw view already exist.
        this.selectedCol = savedInstanceState.getInt("m_nCol");
        this.selectedRow = savedInstanceState.getInt("m_nRow");
        colsWheel.setIntValue(this.selectedCol, false);
        rowsWheel.setSelectionDirect(this.selectedRow);
        drawView.setTableSize(this.selectedRow, this.selectedCol, true);
        drawView.invalidate();

        initActionBar();

        actionBarMenu.dispatchCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, 2 );
        layer.setVisibility( View.VISIBLE );
        syncWheelsToSelection();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        // Saves the wheel values rather than the fields; every input path keeps the two equal.
        savedInstanceState.putInt("m_nCol",colsWheel.getIntData());
        savedInstanceState.putInt("m_nRow",rowsWheel.getIntData());
        super.onSaveInstanceState(savedInstanceState);
    }

    private void syncWheelsToSelection()
    {
        layer.post(new Runnable()
        {
            @Override
            public void run()
            {
                colsWheel.setIntValue(selectedCol, false);
                rowsWheel.setSelectionDirect(selectedRow);
                drawView.setTableSize(selectedRow, selectedCol, true);
            }
        });
    }

    /**
     * Turns a touch point into a table size. The grid density depends on getDrawingCol: 0 gives 4
     * by 6 cells, 1 gives 10 by 15, and any other value gives 20 by 30. For example, a
     * 400-pixel-wide view at density 0 has units of 100, so x = 250 gives 250 / 100 + 1 = 3
     * columns.
     */
    class TableTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float xPos = event.getX();
            float yPos = event.getY();
            int viewSizeX = v.getWidth();
            int viewSizeY = v.getHeight();
            int displayCol  = drawView.getDrawingCol();

            int nUnitX, nUnitY;
            if(displayCol == 0 )
            {
                nUnitX = viewSizeX / 4;
                nUnitY = viewSizeY / 6;
            }
            else if( displayCol == 1 )
            {
                nUnitX = viewSizeX / 10;
                nUnitY = viewSizeY / 15;
            }
            else
            {
                nUnitX = viewSizeX / 20;
                nUnitY = viewSizeY / 30;
            }
            switch( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Negative coordinates are clamped to 0, so the smallest result is 1 row and 1
                // column. The caps below stop a drag past the edge from going beyond the visible
                // grid.
                xPos = xPos < 0 ? 0 : xPos;
                yPos = yPos < 0 ? 0 : yPos;
                selectedCol = (int)(xPos) / nUnitX + 1;
                selectedRow = (int)(yPos) / nUnitY + 1;

                if (displayCol == 0) {
                    if (selectedCol > 4) selectedCol = 4;
                    if (selectedRow > 6) selectedRow = 6;
                } else if (displayCol == 1) {
                    if (selectedCol > 10) selectedCol = 10;
                    if (selectedRow > 15) selectedRow = 15;
                } else {
                    if (selectedCol > 20) selectedCol = 20;
                    if (selectedRow > 30) selectedRow = 30;
                }
                rowsWheel.setSelection(selectedRow);
                colsWheel.setIntValue(selectedCol, true);
                // The last argument is true only on ACTION_UP, so the preview is told when the
                // gesture ends.
                drawView.setTableSize(selectedRow, selectedCol, event.getAction() == MotionEvent.ACTION_UP);
                break;

            default:
                // Other actions, such as cancel, are not consumed, and the selection keeps its
                // last value.
                return false;
            }
            return true;
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to
     * that thread's looper. Each message copies one wheel's value into its field and redraws with
     * the other dimension unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1)
            {
                selectedCol = colsWheel.getIntData();
                drawView.setTableSize(selectedRow, selectedCol, true);
            }
            else if(msg.what == 2)
            {
                selectedRow = rowsWheel.getIntData();
                drawView.setTableSize(selectedRow, selectedCol, true);
            }
        }
    };

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // Cancel always reports 0 rows, 0 columns and no placeholder, whatever was selected.
        result.putExtra("id_inserttable_row", 0);
        result.putExtra("id_inserttable_col", 0);
        result.putExtra("id_place_holder", false);
        setResult( RESULT_CANCELED, result );
        super.onBackPressed();
    }

    @Override
    public void onActionSelected(int item)
    {
        Intent result = new Intent();
        // Values are read from the wheels. The touch and message paths keep the wheels equal to
        // selectedRow and selectedCol.
        result.putExtra("id_inserttable_row", rowsWheel.getIntData());
        result.putExtra("id_inserttable_col", colsWheel.getIntData());
        result.putExtra("id_place_holder", placeHolder);
        setResult( RESULT_OK, result );
        finish();
    }

    @Override
    protected void onActivityResult( int requestCode, int resCode, Intent intent )
    {
        super.onActivityResult( requestCode, resCode, intent );
        // Results other than RESULT_OK are ignored. "key_wheel_type" 0 sets the column count, 1
        // sets the row count, and any other value changes nothing.
        if( resCode != RESULT_OK )
            return;
        int res = intent.getIntExtra("key_wheel_type", 0);
        int value = intent.getIntExtra("key_value", 0);
        AppLog.logInfo("#####", "TABLE>onActivityResult: wheel_type: " + res + "wheel_value: "+ value );
        switch(res){
        case 0:
            selectedCol = value;
            colsWheel.setIntValue(value, false);
            drawView.setTableSize(selectedRow, selectedCol, true);
            break;
        case 1:
            selectedRow = value;
            rowsWheel.setSelectionDirect(value);
            drawView.setTableSize(selectedRow, selectedCol, true);
            break;

        default:
            break;
        }


    }
    @Override
    public void applyOrientation(int m )
    {
        // The action bar is resized for the new orientation before the base class handles it.
        actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_SIZE, m );

        super.applyOrientation(m);
    }
}
