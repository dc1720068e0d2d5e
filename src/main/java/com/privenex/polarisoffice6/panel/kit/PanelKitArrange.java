/*
 * Builds the arrange panel for a selected document object: four PanelButtonImage groups for
 * stacking order, text wrapping, alignment and distribution, whose clicks become property calls on
 * the edit engine. initArrange stores the document and object kind, inflates the layout and
 * configures the groups by document type; setStyleType only takes effect if called before it.
 * initHandler then creates the Handler each group posts to, with a what code per group, and
 * dispatches to setObjectOrder, setTextWrap, setObjectAlign, setTableAlign or setDistributeAlign.
 * updateButtons reads the engine's edit status, current wrap and selection count to hide, enable
 * or disable groups, and setTextWrap repeats that enabling so the panel follows a new wrap at
 * once.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitArrange extends LinearLayout implements E.EV_IMAGE_MASK, E.EV_DOCTYPE {
	/**
	 * Created by initHandler and null before that.
	 */
	Handler handler;
	private PanelButtonImage orderButton;
	private PanelButtonImage textWrapButton;
	private PanelButtonImage alignButton;
	private PanelButtonImage distributeButton;
	private DocumentFragment document = null;
    /**
     * Object kind passed to initArrange; it decides which groups updateButtons hides and whether
     * the align group drives table or object alignment.
     */
    private int objectKind;
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public PanelKitArrange(Context context) {
		super(context);
	}
	
	
	public PanelKitArrange(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * command is not read here. document must be set before bindButtons, which reads its doc type.
	 */
	public void initArrange(DocumentFragment document, EditPanelCommand command, int eKind) {
	       this.document = document;
	       this.objectKind = eKind;	// 현재 객채가 그림,도형,텍스트 박스 등 인지 알기위해
	       LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       inflate.inflate(LayoutRes.edit_panel_kit_arrange, this, true);
	       bindButtons();
	}

	public void setStyleType( GUIStyleInfo.StyleType styleType ) {
		this.styleType = styleType;
	}

    /**
     * The findViewById lookups need the layout inflated by initArrange. Document types 1 and 6
     * differ only in the wrap group, five items for 1 and four from the _hwp array for 6, whose
     * numbers initHandler later remaps; every other type hides the wrap group.
     */
    private void bindButtons() {
	    int docType = document.getDocInfo().getDocType();
	    orderButton		  	= (PanelButtonImage)findViewById(IdRes.object_order);
		textWrapButton  	= (PanelButtonImage)findViewById(IdRes.arrange_textwrapping);
		alignButton 		= (PanelButtonImage)findViewById(IdRes.object_align);
		distributeButton 	= (PanelButtonImage)findViewById(IdRes.object_Align_03);

		orderButton.setStyleType( styleType );
		textWrapButton.setStyleType( styleType );
		alignButton.setStyleType( styleType );
		distributeButton.setStyleType( styleType );

		if( 1 == docType) {
			orderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			orderButton.clearSelection();
			
			textWrapButton.initWithTitle(5, true, ArrayRes.imageformat_text_wrap, StringRes.dm_arrange_wrap);
			textWrapButton.clearSelection();
			
			// For kind 7 the align group shows three table alignment items instead of six object
			// ones, and initHandler routes it to code 6 to match.
			if(objectKind == 7) {
				alignButton.initWithTitle(3, true, ArrayRes.tablepara_align, StringRes.dm_align);
			} else {
				alignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
			}
			
			alignButton.clearSelection();

			distributeButton.initButtons(2, true, ArrayRes.object_Align_03_icons, true);
			distributeButton.clearSelection();
			
			
		} else if (6 == docType) {
			orderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			orderButton.clearSelection();
			
			textWrapButton.initWithTitle(4, true, ArrayRes.imageformat_text_wrap_hwp, StringRes.dm_arrange_wrap);
			textWrapButton.clearSelection();
			
			if(objectKind == 7) {
				alignButton.initWithTitle(3, true, ArrayRes.tablepara_align, StringRes.dm_align);
			} else {
				alignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align);
			}
			
			alignButton.clearSelection();

			distributeButton.initButtons(2, true, ArrayRes.object_Align_03_icons, true);
			distributeButton.clearSelection();
			
		} else {
            if (2 == docType ) {
                orderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order, true);
            } else {
                orderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
            }

            orderButton.clearSelection();
            textWrapButton.setVisibility(View.GONE);

            alignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align, true);
            alignButton.clearSelection();

            distributeButton.initButtons(2, true, ArrayRes.object_Align_03_icons, true);
            distributeButton.clearSelection();
        }

	}
	
	/**
	 * Requires initArrange first, because document and distributeButton are used directly.
	 * getTextWrap is read once up front, and its result drives both the wrap selection and the
	 * order and align enabling below.
	 */
	public void updateButtons() {
		boolean unable;

        int docType = document.getDocInfo().getDocType();
        int textWrap = getTextWrap();

        if ( 1 == docType || 6 == docType ) {

            // Kind 7 keeps only the align group, and hides that too when the document's type code
            // is 29; kinds 13 to 15 lose the order and wrap groups.
            switch( objectKind ) {
                case 7:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);
                    findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                    findViewById(IdRes.object_Align_03).setVisibility(View.GONE);
                    if( document.getDocInfo().getDocTypeCode() == 29 )
                        alignButton.setVisibility(View.GONE);

                    break;
                case 13:
                case 14:
                case 15:
                    findViewById(IdRes.object_order).setVisibility(View.GONE);
                    findViewById(IdRes.arrange_textwrapping).setVisibility(View.GONE);
                    break;
            }

            // The wrap group is enabled only when bit 0x10000000 or any bit from 31 upward is set
            // in this status; for example 0x10000000 enables it and selects the current wrap,
            // while 0 disables it and clears its selection.
            long editStatus = EditAPI.getInstance().getEditStatus();

            // 편집 상태 플래그에 따라 텍스트 Wrap 버튼 사용 여부 결정
            unable = (editStatus & 0x10000000L) == 0 && (editStatus & ~0x7fffffffL) == 0;

            if( textWrapButton != null )
    		{
    			if ( unable == false ) {
    				textWrapButton.setAllEnable(true);
    				textWrapButton.setSelection(textWrap);
    			}
    			else {
    				textWrapButton.setAllEnable(false);
                    textWrapButton.clearSelection();
    			}
    		}
    	} else if ( 3 == docType ) {
            if ( objectKind == 13 || objectKind == 14 || objectKind == 15 )
                findViewById(IdRes.object_order).setVisibility(View.GONE);
        } else if ( 2 == docType ) {
            // In type 2, kinds other than 13, 14, 15 and 19 get only the order group; those four
            // kinds swap to align and distribute with order hidden.
            if ( objectKind != 13 && objectKind != 19 && objectKind != 14 && objectKind != 15 ) {
                alignButton.setVisibility(View.GONE);
                distributeButton.setVisibility(View.GONE);
                findViewById(IdRes.object_order).setVisibility(View.VISIBLE);
            } else {
                findViewById(IdRes.object_order).setVisibility(View.GONE);
                alignButton.setVisibility(View.VISIBLE);
                distributeButton.setVisibility(View.VISIBLE);
            }
        }
		
		// Distribution needs at least three selected objects, the same rule setTextWrap applies.
		if( ((BaseViewerFragment)document).getSelectedObjectCount() >= 3 )
		{
			distributeButton.setAllEnable(true);			
		}
		else
		{
			distributeButton.setAllEnable(false);
		}
		
		if(orderButton != null)  {
			orderButton.clearSelection();
        }

        // Kind 7 is left out because its align group handles tables. A wrap index of 0 is the same
        // case as setTextWrap's type 1, so order and align are disabled; any other value,
        // including -1, enables them, except that type 6 documents also need more than one
        // selected object for align.
        if( objectKind != 7 ) {
            if ( textWrap == 0 ) { // none
                if( orderButton != null && orderButton.getVisibility() == View.VISIBLE )
                    orderButton.setAllEnable(false);

                if(alignButton != null) {
                    alignButton.setAllEnable(false);
                }
            } else {
                if( orderButton != null && orderButton.getVisibility() == View.VISIBLE )
                    orderButton.setAllEnable(true);

                if(alignButton != null) {
                    if ( 6 == docType ) {
                        if( ((BaseViewerFragment)document).getSelectedObjectCount() > 1 ) {
                            alignButton.setAllEnable(true);
                        } else {
                            alignButton.setAllEnable(false);
                        }
                    } else {
                        alignButton.setAllEnable(true);
                    }
                }
            }
        }
	}
	
	/**
	 * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
	 * has one, and after initArrange since the button fields are used directly. Every branch
	 * except wrap clears its group's selection first, so those groups act as one-shot commands,
	 * while the wrap branch leaves its selection alone.
	 */
	public void initHandler() {
		handler = new Handler() {
	         @Override
	         public void handleMessage(Message msg)
	         {
	        	 switch(msg.what)
	        	 {
	        	 case 1:
	        		 	orderButton.clearSelection();
	        		 	setObjectOrder(msg.arg1);
	                    break;
	        	 case 2:
	        		 	alignButton.clearSelection();
	        		 	setObjectAlign(msg.arg1);
	                    break;
	        	 case 3:
	        		 	distributeButton.clearSelection();
	        		 	setDistributeAlign(msg.arg1);
	        		 	break;
				case 5:
	        		 	// Type 6 wrap groups have four buttons, so button 3 becomes 4 and button 4
	        		 	// becomes 5, skipping INLINE_TOP_AND_BOTTOM. The 4 check must come first:
	        		 	// with the 3 check first, a 3 would turn into 4 and then into 5.
	        		 	if( document.getDocInfo().getDocType() == 6 ) {
	    	        		if( msg.arg1 == 4 )
	    	        			msg.arg1 = 5;
                            if(msg.arg1 == 3)
                                msg.arg1 = 4;
	    	        	}
	        		 	
	    	        	setTextWrap(msg.arg1);
						break;
				case 6:
					alignButton.clearSelection();
					// For kind 7 the align group posts code 6; type 3 documents still use object
					// alignment there, and all others use table alignment.
					if(document.getDocInfo().getDocType() == 3)
						setObjectAlign(msg.arg1);
					else
						setTableAlign(msg.arg1);

					break;

				}
	         }

		};
		
		
		orderButton.setMessageHandler(handler, 1);
		textWrapButton.setMessageHandler(handler, 5);
		if(objectKind == 7) {
			alignButton.setMessageHandler(handler, 6);
		} else {
			alignButton.setMessageHandler(handler, 2);
		}
		
		distributeButton.setMessageHandler(handler, 3);
	}

    /**
     * Values handed to the table property call; they are not in button order, so setTableAlign
     * maps button 2 to CENTER (2) and button 3 to RIGHT (1).
     */
    private enum TABLE_ALIGN{
        NONE(-1),
        LEFT(0),
        RIGHT(1),
        CENTER(2);

        final int value;

        TABLE_ALIGN(int _value)
        {
            value = _value;
        }

        int GET() { return value;}
    };
	/**
	 * setObjectOrder() 
	 * DESC : 객체 순서 설정.
	 */	         
    public void setObjectOrder(int type)
	{
	    // type is the 1-based order button: 1 to 4 map to FIRST, FRONT, BACK and LAST, and any
	    // other value changes nothing.
	    switch ( type ) {
	       case 1:
	    	   ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.FIRST);
	    	   break;
	       case 2:
	    	   ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.FRONT);
	    	   break;
	       case 3:
	    	   ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.BACK);
	    	   break;
	       case 4:
	    	   ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.LAST);
	    	   break;
	    }
	}
	
    /**
	 * setTextWrap() 
	 * DESC : 텍스트 랩핑 설정. 
	 */
    public void setTextWrap(int _type) {
    	// Refreshes the enabling before applying the wrap, so the panel matches the new wrap
    	// without waiting for updateButtons; type 1 here is the case updateButtons sees as wrap
    	// index 0.
    	if( ((BaseViewerFragment)document).getSelectedObjectCount() >= 3 ) {
    		distributeButton.setAllEnable(true);			
			} else {
				distributeButton.setAllEnable(false);
			}
        if ( _type == 1 ) {
            if( orderButton != null && orderButton.getVisibility() == View.VISIBLE )
                orderButton.setAllEnable(false);

            if( alignButton != null ) {
                alignButton.setAllEnable(false) ;
            }
        } else {
            if( orderButton != null && orderButton.getVisibility() == View.VISIBLE )
                orderButton.setAllEnable(true);

            if( alignButton != null ) {
                if( 6 == document.getDocInfo().getDocType() ) {
                    if( ((BaseViewerFragment)document).getSelectedObjectCount() > 1 ) {
                        alignButton.setAllEnable(true);
                    } else {
                        alignButton.setAllEnable(false);
                    }
                } else {
                    alignButton.setAllEnable(true);
                }
            }
        }
        // Types 1 to 5 select INLINE_WITH_LINE, RECT, INLINE_TOP_AND_BOTTOM, INLINE_WITH_TEXT and
        // BOTTOM; any other value only changes the enabling above.
        switch( _type ) {
           case 1:
               ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
               break;
           case 2:
               ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.RECT);
               break;
           case 3:
               ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
               break;
           case 4:
               ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
               break;
           case 5:
               ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
               break;
       }
    }

    /**
	 * getTextWrap() 
	 * DESC : 현재의 텍스트 Wrap 상태 가져오기
	 */
    public int getTextWrap() {
        // Starts at -1, which is returned for any engine wrap type not listed. Results plus one
        // line up with wrap button numbers, and type 6 documents get smaller numbers for engine
        // types 0 and 6 because their group has four buttons: engine 6 gives 3 there, the fourth
        // button, which initHandler turns into wrap type 5.
        int textWrap = -1;
        switch( EvInterface.getInterface().IGetTextWrapType() ) {
            case 0:
                if( 6 == document.getDocInfo().getDocType() ) {
                    textWrap = 2;
                } else {
                    textWrap = 3;
                }
                break;
            case 1:
                textWrap = 0;
                break;
            case 2:
                textWrap = 2;
                break;
            case 3:
                textWrap = 1;
                break;
            case 6:
                if( 6 == document.getDocInfo().getDocType() ) {
                    textWrap = 3;
                } else {
                    textWrap = 4;
                }
                break;
        }

        return textWrap;
    }
	
	/**
	 * setObjectAlign() 
	 * DESC : 객체 Align 설정. 
	 */
	public void setObjectAlign(int _type)
	{
			// Buttons 1 to 3 set horizontal placement (left, center, right) and 4 to 6 vertical
			// placement (top, middle, bottom), matching the six-item align group; other values do
			// nothing.
			switch(_type)
			{
			case 1:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.LEFT);
				break;
			case 2:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.CENTER);
				break;
			case 3:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.RIGHT);
				break;
			case 4:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.TOP);
				break;
			case 5:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.MIDDLE);
				break;
			case 6:
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.BOTTOM);
				break;
			}
	}

	public void setTableAlign(int _type)
	{
        // Starts at NONE, so an unknown button number still reaches the call below, carrying -1;
        // button 3, for example, gives RIGHT, value 1.
        int value = TABLE_ALIGN.NONE.GET();
		switch(_type)
		{
		case 1:
            value = TABLE_ALIGN.LEFT.GET();
			break;
		case 2:
            value = TABLE_ALIGN.CENTER.GET();
			break;
		case 3:
            value = TABLE_ALIGN.RIGHT.GET();
			break;
		}
        TablePropertyApi.getInstance().setTimeFormat(value);
	}

    /**
     * Reached only from the handler's code 3; button 1 distributes horizontally and button 2
     * vertically, while other values do nothing.
     */
    private void setDistributeAlign(int _type) {
    		switch(_type)
            {
            case 1:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
                break;
            case 2:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
                break;
    		}
    }

    /**
     * Refreshes the titles of the three groups set up with initWithTitle; the distribute group,
     * set up with initButtons, is left alone.
     */
    public void resetButtons() {
        if ( orderButton != null )
            this.orderButton.refreshTitle();

        if ( textWrapButton != null )
            this.textWrapButton.refreshTitle();

        if ( alignButton != null )
            this.alignButton.refreshTitle();

    }
}
