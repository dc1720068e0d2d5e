/*
 * A panel of 42 shape-style buttons that sends the chosen style number to the shape engine and
 * shows the current one as selected. createView finds each button by its id in styleIds and tags
 * it with its 1-based style number. It then sets the click and key listeners and fills
 * styleButtons in the same order, so style n is always at index n-1. A click clears the old
 * selection, marks the clicked button and calls setStyle. onContentReady reads the current value
 * back from ShapeAPI and highlights the matching button, so it must run only after createView has
 * filled the list.
 */
package com.privenex.polarisoffice6.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.log.AppLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

/** 
 *   ShapeStylePanel
 */
public class ShapeStylePanel3 extends EditPanel
{
    /**
     * 1-based style number of the highlighted button; 0 means no button is highlighted.
     */
    private int selectedStyle = 0;
    
    /**
     * Array order fixes each button's style number: styleIds[i] is tagged i+1, so style17 sits at
     * index 16 and reports 17.
     */
    final private int[] styleIds = { 
            IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6,
            IdRes.style7, IdRes.style8, IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12,
            IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16, IdRes.style17, IdRes.style18, 
            IdRes.style19, IdRes.style20, IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24,
            IdRes.style25, IdRes.style26, IdRes.style27, IdRes.style28, IdRes.style29, IdRes.style30,
            IdRes.style31, IdRes.style32, IdRes.style33, IdRes.style34, IdRes.style35, IdRes.style36, 
            IdRes.style37, IdRes.style38, IdRes.style39, IdRes.style40, IdRes.style41, IdRes.style42,
         };

    private ArrayList<ImageButton> styleButtons;
    
    DocumentFragment fragment4;
    
    public ShapeStylePanel3(DocumentFragment fragment, EditPanelCommand parent)
    {
        super(fragment, parent, LayoutRes.panel_edit_shape_style);
        fragment4 = fragment;
        fragment.getActivity();
        // Only reserves capacity; the list stays empty until createView adds the buttons.
        styleButtons = new ArrayList<ImageButton>(styleIds.length);
    }
    
    @Override
    protected void createView()
    {
        super.createView();

        for (int i = 0; i < styleIds.length; i++)
        {
            // Each id must resolve to an ImageButton in the inflated content, or the cast or
            // setTag below fails.
            ImageButton button = (ImageButton)contentView.findViewById(styleIds[i]);
            // Tags start at 1 so that 0 stays free to mean "no style".
            button.setTag(i + 1);
            button.setOnClickListener(styleClickListener);
            button.setOnKeyListener(buttonKeyListener);
            styleButtons.add(i, button);
        }
        
        // Syncs the selection with the engine first, then applies the item backgrounds to the
        // buttons that now exist.
        onContentReady();
        bindScrollView();
    }
    
    @Override
    public void attachContent()
    {
        super.attachContent();
    }
    
    /** 
     *   applies the panel's background selector to every style button
     */
    protected void bindScrollView()
    {
        // The selector resource depends on the panel's inherited styleType; every button gets the
        // same one.
        int bgRes = GUIStyleInfo.getPanelItemBgSelector(styleType);

        for(ImageButton button : styleButtons)
            button.setBackgroundResource(bgRes);
    }
    
    View.OnKeyListener buttonKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            int action = event.getAction();
            
            // Acts only on key-down. It always returns false, so the key event still reaches the
            // default handling.
            if ( action == KeyEvent.ACTION_DOWN)
            {
                switch (keyCode)
                {
                case KeyEvent.KEYCODE_MOVE_HOME:
                    styleButtons.get(0).requestFocus();
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                    styleButtons.get(styleIds.length - 1).requestFocus();
                    break;
                default:
                    break;
                } 
            }
            return false;
        }
    };

    View.OnClickListener styleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            // When selectedStyle is 0 no button is marked, so the clearing loop is skipped.
            if (selectedStyle != 0)
            {
                for (ImageButton btn : styleButtons)
                    btn.setSelected(false);
            }

            // Example: clicking the button for style5 gives tag 5, which highlights index 4 and
            // sends 5 to the engine.
            selectedStyle = (Integer)v.getTag();
            styleButtons.get(selectedStyle - 1).setSelected(true);

            setStyle(selectedStyle);
        }
    };

    public void setStyle(int style)
    {
		AppLog.logMessage("#####", "setStyle " + style);
        ShapeAPI.getShapeInstance().setShapeStyle(style);
    }

    @Override
    public void onContentReady()
    {
        // Does nothing until the inherited inflated flag is set.
        if(!inflated)
            return;
        
        for (int i = 0; i < styleIds.length; i++)
            styleButtons.get(i).setSelected(false);
        
        // The engine value is used directly as a 1-based button index.
        selectedStyle = ShapeAPI.getShapeInstance().getShapeType();
		if(selectedStyle == 0) // 0 means no style is set
			return;
        
        // Values of 43 or more leave every button unselected. For example, 42 highlights index 41,
        // the last button.
        if(selectedStyle-1 < styleIds.length)
        	styleButtons.get(selectedStyle-1).setSelected(true);
    }
}
