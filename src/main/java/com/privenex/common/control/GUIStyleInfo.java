/*
 * Maps a document style (common, sheet, slide or PDF) onto drawable and color resource ids, so
 * that titles, buttons, checkboxes, radios, text fields, wheels, pen sizes, popovers and panels
 * look right for the kind of document in use. StyleType gives each style an int code; getInt and
 * getStyleTypeFromInt convert between the enum and that code, while resolveStyleType maps a
 * separate, wider set of document-type numbers onto the four styles. The get methods return a
 * resource id and fall back to the common variant. The set methods apply a resource directly to a
 * View or CheckBox and return whether they applied anything. The helper methods are static and
 * keep no state, so they may be called in any order.
 */
package com.privenex.common.control;

import android.view.View;
import android.widget.CheckBox;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

public class GUIStyleInfo {

    /**
     * The four styles and their int codes: eSheet is 2, eSlide is 3, eCOMMON is 4 and ePDF is 5.
     * The int-taking checkbox methods and getStyleTypeFromInt rely on these exact values, so
     * changing a code here means changing those switches too.
     */
    public enum StyleType {
    	
        eCOMMON(4),
    	eSheet(2),
    	eSlide(3),
    	ePDF(5);
    	
        /**
         * The initializer value 4 is always overwritten by the constructor, so each constant ends
         * up with the code passed in its declaration.
         */
        private int docType = 4;

        StyleType(int type)
        {
        	docType = type;
        }		    
		
		/**
		 * Returns the code used by setCheckboxDrawableByDocType, setCheckboxCompoundDrawable and
		 * getStyleTypeFromInt. It is a different numbering from the one resolveStyleType accepts.
		 */
		public int getInt()
		{
			return docType;
		}
    }
    
    /**
     * Only sheet, slide and PDF have a title background. For eCOMMON the view is left untouched
     * and false is returned, so the caller can keep or set its own default. A null type throws
     * NullPointerException from the enum switch.
     */
    public static boolean setTitleBackground( View view, StyleType type ) 
    {
        switch( type ) 
        {
	    	case eSheet:  	view.setBackgroundResource( DrawableRes.title_bg_xlsx ); return true;
	    	case eSlide:  	view.setBackgroundResource( DrawableRes.title_bg_pptx ); return true;
	    	case ePDF:  	view.setBackgroundResource( DrawableRes.title_bg_pdf ); return true;
            default:     	return false;
        }
    }
    
    /**
     * The eCOMMON case and the default arm return the same id. This means a constant added to
     * StyleType later, without a case of its own, still gets the common selector rather than
     * failing.
     */
    public static int getDefaultButtonSelector( StyleType type ) 
    {
        switch( type ) 
        {	    	
        	case eSheet:  return DrawableRes.btn_default_selector_sheet;
        	case eSlide:  return DrawableRes.btn_default_selector_slide;
        	case ePDF:  return DrawableRes.btn_default_selector_pdf;
        	case eCOMMON: return DrawableRes.btn_default_selector_common;
            default:     return DrawableRes.btn_default_selector_common;
        }
    }

    public static int getMoreButtonSelector( StyleType type ) 
    {
        switch( type ) 
        {
        	case eSheet:  return DrawableRes.btn_more_selector_sheet;
        	case eSlide:  return DrawableRes.btn_more_selector_slide;
        	case ePDF:  return DrawableRes.btn_more_selector_pdf;
        	case eCOMMON: return  DrawableRes.btn_more_selector_common;
            default:     return DrawableRes.btn_more_selector_common;
        }
    }
    
    /**
     * Unlike getCheckboxSelector, eCOMMON has no common drawable here. It returns false and leaves
     * the checkbox's current button drawable in place.
     */
    public static boolean setCheckboxButtonDrawable( final CheckBox cb, StyleType type )
    {
    	switch(type)
        {
	    	case eSheet:  cb.setButtonDrawable( DrawableRes.checkbox_selector_sheet ); return true;
	    	case eSlide:  cb.setButtonDrawable( DrawableRes.checkbox_selector_slide ); return true;
	    	case ePDF:  cb.setButtonDrawable( DrawableRes.checkbox_selector_pdf ); return true;
	        default:     return false;
        }
    }
    
    // type values match StyleType.getInt()
    public static boolean setCheckboxDrawableByDocType( final CheckBox cb, int type )
    {
    	// Same mapping as setCheckboxButtonDrawable but keyed on the int code. For example,
    	// eSlide.getInt() is 3 and selects the slide selector. The eCOMMON code 4 and any unknown
    	// value reach the default arm, return false and change nothing.
    	switch(type)
        {
	    	case 2:  cb.setButtonDrawable( DrawableRes.checkbox_selector_sheet ); return true;
	    	case 3:  cb.setButtonDrawable( DrawableRes.checkbox_selector_slide ); return true;
	    	case 5:  cb.setButtonDrawable( DrawableRes.checkbox_selector_pdf ); return true;
	        default:     return false;
        }
    }
    
    // type values match StyleType.getInt()
    public static boolean setCheckboxCompoundDrawable( final CheckBox cb, int type )
    {
    	// Places the selector as the left compound drawable. The zeros mean no drawable on the
    	// top, right and bottom, so any drawable previously on those sides is removed. The
    	// checkbox's button drawable is not touched. Codes 4 and unknown values return false
    	// without changes.
    	switch(type)
        {
	    	case 2:  
	    		cb.setCompoundDrawablesWithIntrinsicBounds( DrawableRes.checkbox_selector_sheet, 0, 0, 0 );
	    		return true;
	    	case 3:  
	    		cb.setCompoundDrawablesWithIntrinsicBounds( DrawableRes.checkbox_selector_slide, 0, 0, 0 ); 
	    		return true;
	    	case 5:  
	    		cb.setCompoundDrawablesWithIntrinsicBounds( DrawableRes.checkbox_selector_pdf, 0, 0, 0 );
	    		return true;
	        default:     return false;
        }
    }


    /**
     * Returns an id for every style; eCOMMON and anything unmatched get the common checkbox
     * selector. Use this when the caller applies the drawable itself and always needs a valid id.
     */
    public static int getCheckboxSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		return DrawableRes.checkbox_selector_sheet;
	    	case eSlide:
	    		return DrawableRes.checkbox_selector_slide;
	    	case ePDF:
	    		return DrawableRes.checkbox_selector_pdf;
	        default:
	        	return DrawableRes.cm_checkbox_selector_common;
        }
    }

    public static int getRadioSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		return DrawableRes.radio_selector_sheet;
	    	case eSlide:
	    		return DrawableRes.radio_selector_slide;
	    	case ePDF:
	    		return DrawableRes.radio_selector_pdf;
	        default:
	        	return DrawableRes.radio_selector_common;
        }
    }
    
    /**
     * The result comes from ColorRes, not DrawableRes. Callers must resolve it the same way as the
     * other ColorRes ids, not as a drawable.
     */
    public static int getSpinTextColor( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		return ColorRes.spin_tcolor_n_sheet;
	    	case eSlide:
	    		return ColorRes.spin_tcolor_n_slide;
	    	case ePDF:
	    		return ColorRes.spin_tcolor_n_pdf;
	        default:
	        	return ColorRes.spin_tcolor_n_common;

        }
    }

    public static int getTextFieldSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		return DrawableRes.textfield_selector_sheet;
	    	case eSlide:
	    		return DrawableRes.textfield_selector_slide;
	    	case ePDF:
	    		return DrawableRes.textfield_selector_pdf;
	        default:
        		return DrawableRes.textfield_selector_common;
        }
    }
    
    public static int getFocusDefaultSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		return DrawableRes.focus_default_selector_sheet;
	    	case eSlide:
	        	return DrawableRes.focus_default_selector_slide;
	    	case ePDF:
	    		return DrawableRes.focus_default_selector_pdf;
	        default:
	        	return DrawableRes.focus_default_selector_common;

        }
    }
    
    /**
     * The getter falls back to the common selector for eCOMMON. setMultiLeftBackground below has
     * no common case and instead returns false without touching the view.
     */
    public static int getMultiLeftSelector( StyleType type )
    {
    	switch( type )
        {
			    	case eSheet:  
			    		return DrawableRes.btn_multi_left_selector_sheet;
			    	case eSlide:  
			    		return DrawableRes.btn_multi_left_selector_slide;
			    	case ePDF:  
			    		return DrawableRes.btn_multi_left_selector_pdf;
			        default:     
			        	return DrawableRes.btn_multi_left_selector_common;

        }
    }
    
    /**
     * Same resource ids as getMultiLeftSelector, but eCOMMON returns false. For a common style the
     * caller can pass getMultiLeftSelector(type) to setBackgroundResource itself.
     */
    public static boolean setMultiLeftBackground( View view, StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:
	    		view.setBackgroundResource( DrawableRes.btn_multi_left_selector_sheet );
	    		return true;
	    	case eSlide:
	    		view.setBackgroundResource( DrawableRes.btn_multi_left_selector_slide );
	    		return true;
	    	case ePDF:
	    		view.setBackgroundResource( DrawableRes.btn_multi_left_selector_pdf );
	    		return true;
	        default:
	        	return false;
        }
    }
    
    /**
     * Falls back to the common id. The paired setter, setMultiCenterBackground, returns false for
     * eCOMMON.
     */
    public static int getMultiCenterSelector( StyleType type )
    {
    	switch( type )
        {
			    	case eSheet:  
			    		return DrawableRes.btn_multi_center_selector_sheet;
			    	case eSlide:  
			    		return DrawableRes.btn_multi_center_selector_slide;
			    	case ePDF:  
			    		return DrawableRes.btn_multi_center_selector_pdf;
			        default:     
			        	return DrawableRes.btn_multi_center_selector_common;
        }
    }
    /**
     * Only the three document styles are applied. The view keeps its background when false is
     * returned.
     */
    public static boolean setMultiCenterBackground( View view, StyleType type )
    {
    	switch( type )
        {
	    	case eSheet: view.setBackgroundResource( DrawableRes.btn_multi_center_selector_sheet ); return true;
	    	case eSlide: view.setBackgroundResource( DrawableRes.btn_multi_center_selector_slide); return true;
	    	case ePDF:  view.setBackgroundResource( DrawableRes.btn_multi_center_selector_pdf ); return true;
	        default:     return false;        	
        }
    }
    
    /**
     * Falls back to the common id. The paired setter, setMultiRightBackground, returns false for
     * eCOMMON.
     */
    public static int getMultiRightSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:  
	    		return DrawableRes.btn_multi_right_selector_sheet;
	    	case eSlide:  
	    		return DrawableRes.btn_multi_right_selector_slide;
	    	case ePDF:  
	    		return DrawableRes.btn_multi_right_selector_pdf;
	        default:     
	        	return DrawableRes.btn_multi_right_selector_common;

        }
    }
    /**
     * Only the three document styles are applied. The view keeps its background when false is
     * returned.
     */
    public static boolean setMultiRightBackground( View view, StyleType type )
    {
    	switch( type )
        {
	    	case eSheet: view.setBackgroundResource( DrawableRes.btn_multi_right_selector_sheet ); return true;
	    	case eSlide: view.setBackgroundResource( DrawableRes.btn_multi_right_selector_slide); return true;
	    	case ePDF: view.setBackgroundResource( DrawableRes.btn_multi_right_selector_pdf ); return true;
	        default:     return false;        	
        }
    }
    
    /**
     * Left and right wheel selectors are chosen separately. Pass the same type to both getters so
     * the two buttons of a wheel match.
     */
    public static int getWheelBtnLeftSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:  
	    		return DrawableRes.wheel_btn_left_selector_sheet;
	    	case eSlide:  
	    		return DrawableRes.wheel_btn_left_selector_slide;
	    	case ePDF:  
	    		return DrawableRes.wheel_btn_left_selector_pdf;
	        default:     
	        	return DrawableRes.wheel_btn_left_selector_common;

        }
    }
    
    public static int getWheelBtnRightSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:  
	    		return DrawableRes.wheel_btn_right_selector_sheet;
	    	case eSlide:  
	    		return DrawableRes.wheel_btn_right_selector_slide;
	    	case ePDF:  
	    		return DrawableRes.wheel_btn_right_selector_pdf;
	        default:     
	        	return DrawableRes.wheel_btn_right_selector_common;

        }
    }
    
    /**
     * The progress and thumb selectors should come from the same style so the track and the thumb
     * of a marker thickness bar match.
     */
    public static int getMarkerThicknessProgressSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:  
	    		return DrawableRes.marker_thickness_progress_selector_sheet;
	    	case eSlide:  
	    		return DrawableRes.marker_thickness_progress_selector_slide;
	    	case ePDF:  
	    		return DrawableRes.marker_thickness_progress_selector_pdf;
	        default:     
        		return DrawableRes.marker_thickness_progress_selector_common;
	
        }
    }
    
    public static int getMarkerThicknessThumbSelector( StyleType type )
    {
    	switch( type )
        {
	    	case eSheet:  
	    		return DrawableRes.marker_thickness_thumb_selector_sheet;
	    	case eSlide:  
	    		return DrawableRes.marker_thickness_thumb_selector_slide;
	    	case ePDF:  
	    		return DrawableRes.marker_thickness_thumb_selector_pdf;
	        default:     
	        	return DrawableRes.marker_thickness_thumb_selector_common;
	
        }
    }

	/**
	 * Unlike the left, center and right setters, the bottom, middle and top setters have an
	 * eCOMMON case. For any non-null type they therefore set a background and return true; the
	 * default arm would be reached only by a newly added constant.
	 */
	public static boolean setMultiBottomBackground( View view, StyleType type ) 
	{
		switch( type )
        {
	    	case eSheet: 
	    		view.setBackgroundResource( DrawableRes.btn_multi_bottom_selector_sheet );
	    		return true;
	    	case eSlide: 
	    		view.setBackgroundResource( DrawableRes.btn_multi_bottom_selector_slide );
	    		return true;
	    	case ePDF: 
	    		view.setBackgroundResource( DrawableRes.btn_multi_bottom_selector_pdf );
	    		return true;
	    	case eCOMMON: 
	    		view.setBackgroundResource( DrawableRes.btn_multi_bottom_selector_common );
	    		return true;
	        default:     
	        	return false;        	
        }
	}
    
    /**
     * Same coverage as setMultiBottomBackground: all four styles get a background and return true.
     */
    public static boolean setMultiMiddleBackground( View view, StyleType type )
    {
    	switch( type )
        {
	    	case eSheet: view.setBackgroundResource( DrawableRes.btn_multi_middle_selector_sheet ); return true;
	    	case eSlide: view.setBackgroundResource( DrawableRes.btn_multi_middle_selector_slide); return true;
	    	case ePDF: view.setBackgroundResource( DrawableRes.btn_multi_middle_selector_pdf ); return true;
	    	case eCOMMON: view.setBackgroundResource( DrawableRes.btn_multi_middle_selector_common ); return true;
	        default:     return false;        	
        }
    }

	/**
	 * Same coverage as setMultiBottomBackground: all four styles get a background and return true.
	 */
	public static boolean setMultiTopBackground( View view, StyleType type ) 
	{
		switch( type )
        {
	    	case eSheet: view.setBackgroundResource( DrawableRes.btn_multi_top_selector_sheet ); return true;
	    	case eSlide: view.setBackgroundResource( DrawableRes.btn_multi_top_selector_slide ); return true;
	    	case ePDF: view.setBackgroundResource( DrawableRes.btn_multi_top_selector_pdf ); return true;
	    	case eCOMMON: view.setBackgroundResource( DrawableRes.btn_multi_top_selector_common ); return true;
	        default:     return false;        	
        }
	}

	/**
	 * Builds a new six-element array on each call, so a caller may change its copy without
	 * affecting others. Index 0 holds the size 1 selector through index 5 for size 6. Every branch
	 * fills all six slots, so no entry is left at 0.
	 */
	public static int[] getPenDrawingSizeSelectors(StyleType type) {
		int[] selectors = new int[6];
    	switch( type )
        {
			    	case eSheet:  
			    		selectors[0] = DrawableRes.pendrawing_size_1_selector_sheet;
			    		selectors[1] = DrawableRes.pendrawing_size_2_selector_sheet;
			    		selectors[2] = DrawableRes.pendrawing_size_3_selector_sheet;
			    		selectors[3] = DrawableRes.pendrawing_size_4_selector_sheet;
			    		selectors[4] = DrawableRes.pendrawing_size_5_selector_sheet;
			    		selectors[5] = DrawableRes.pendrawing_size_6_selector_sheet;
			            break;
			    	case eSlide:  
			    		selectors[0] = DrawableRes.pendrawing_size_1_selector_slide;
			    		selectors[1] = DrawableRes.pendrawing_size_2_selector_slide;
			    		selectors[2] = DrawableRes.pendrawing_size_3_selector_slide;
			    		selectors[3] = DrawableRes.pendrawing_size_4_selector_slide;
			    		selectors[4] = DrawableRes.pendrawing_size_5_selector_slide;
			    		selectors[5] = DrawableRes.pendrawing_size_6_selector_slide;
		            break;
			    	case ePDF:  
			    		selectors[0] = DrawableRes.pendrawing_size_1_selector_pdf;
			    		selectors[1] = DrawableRes.pendrawing_size_2_selector_pdf;
			    		selectors[2] = DrawableRes.pendrawing_size_3_selector_pdf;
			    		selectors[3] = DrawableRes.pendrawing_size_4_selector_pdf;
			    		selectors[4] = DrawableRes.pendrawing_size_5_selector_pdf;
			    		selectors[5] = DrawableRes.pendrawing_size_6_selector_pdf;
			            break;
			        default:
			    		selectors[0] = DrawableRes.pendrawing_size_1_selector_common;
			    		selectors[1] = DrawableRes.pendrawing_size_2_selector_common;
			    		selectors[2] = DrawableRes.pendrawing_size_3_selector_common;
			    		selectors[3] = DrawableRes.pendrawing_size_4_selector_common;
			    		selectors[4] = DrawableRes.pendrawing_size_5_selector_common;
			    		selectors[5] = DrawableRes.pendrawing_size_6_selector_common;
                    break;
        }
        
        return selectors;		
	}

	/**
	 * Falls back to the common popover background for eCOMMON and anything unmatched.
	 */
	public static int getPopoverBgSelector( StyleType type )
    {
		switch( type )
    	{
    		case eSheet:return DrawableRes.popover_bg_selector_sheet;
    		case eSlide:return DrawableRes.popover_bg_selector_slide;
    		case ePDF: return DrawableRes.popover_bg_selector_pdf;
    		default:   return DrawableRes.popover_bg_selector_common;
    	}
    	
    }

	/**
	 * Falls back to the common panel item background for eCOMMON and anything unmatched.
	 */
	public static int getPanelItemBgSelector( StyleType type )
    {
		switch( type )
    	{
    		case eSheet:return DrawableRes.panel_item_bg_selector_sheet;
    		case eSlide:return DrawableRes.panel_item_bg_selector_slide;
    		case ePDF: return DrawableRes.panel_item_bg_selector_pdf;
    		default:   return DrawableRes.panel_item_bg_selector_common;
    	}
    	
    }

	/**
	 * Like getSpinTextColor, this returns a ColorRes id and falls back to the common variant.
	 */
	public static int getPanelTabTextColorSelector( StyleType type )
    {
		switch( type )
    	{
    		case eSheet:return ColorRes.panel_tab_tcolor_selector_sheet;
    		case eSlide:return ColorRes.panel_tab_tcolor_selector_slide;
    		case ePDF: return ColorRes.panel_tab_tcolor_selector_pdf;
    		default:   return ColorRes.panel_tab_tcolor_selector_common;
    	}
    	
    }

	/**
	 * Takes a different numbering from StyleType.getInt, so the two must not be mixed. For
	 * example, 3 gives eSheet here but eSlide in getStyleTypeFromInt, and 4 gives eSheet here even
	 * though eCOMMON.getInt() is 4. Every value not listed, including negative numbers, ends up as
	 * eCOMMON.
	 */
	public static StyleType resolveStyleType(int docType)
    {
        // The initial value is always overwritten by one of the switch arms, including the
        // default.
        StyleType type = StyleType.eCOMMON;
        
        switch(docType)
        {
        	case 3:
        	case 4:
        	case 9:
        	case 10:
        		type = StyleType.eSheet;
        		break;
        	case 5:
        	case 6:
        		type = StyleType.eSlide;
        		break;
        	case 15:
        		type = StyleType.ePDF;
        		break;
        	default:
        		type = StyleType.eCOMMON;
        		break;
        }
        
        return type;
    }

	// inverse of StyleType.getInt(); unknown values give eCOMMON
	public static StyleType getStyleTypeFromInt(int value)
    {
        // Starts as eCOMMON and is changed only for 2, 3 and 5. Code 4 and any other value stay
        // eCOMMON. So getStyleTypeFromInt(t.getInt()) returns t for each of the four constants.
        StyleType type = StyleType.eCOMMON;
        
        switch(value)
        {
        	case 2:
        		type = StyleType.eSheet;
        		break;
        	case 3:
        		type = StyleType.eSlide;
        		break;
        	case 5:
        		type = StyleType.ePDF;
        		break;
        	default:
        		break;
        }
        
        return type;
    }
}
