/*
 * Builds the word editor's sub menu for the current selection and handles some actions itself.
 * updateMenu takes the selection type from editObjectView and treats a caret in caret mode 6 as
 * type 0. It then adds ids from cell status bits, BWP op flags, wrap type, link info and layout
 * mode. Shared groups come from addDefaultButtons, addLinkActions, addLinkItems, addCaretItems and
 * addTraceItem. onButtonClick leaves multi-select first, handles actions 23 and 80, and passes the
 * rest to BwpMenu.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;

// Sub menu of the word editor's caret menu
public class WordPopupMenu extends BwpMenu {

	public WordPopupMenu(BaseViewerFragment activity, InlinePopupWindow parent) {
		super(activity, parent);
	}

	
	private void addTraceItem() {
        if(TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP) { // All Markup 상태가 아니라면, return
            return;
        }

        if( TraceAPI.getInstance().getChangeInfo(true) == null ) { //changeInfo가 없다면, return
            return;
        }

        // The trace mode is checked first, so getChangeInfo is never called outside ALL_MARKUP.
        addButton(95);        
        
    }
	
	
	// -------------------------------------------------------------------------
    // Hyperlink Menu Features
    // -------------------------------------------------------------------------
    private void addLinkItems() {
        // linkInfo is fetched on first use and kept, so openBookmark later sees the same object.
        if(linkEnabled) {
            if(linkInfo == null) {
                linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                linkEnabled = true;
            }
            
            if(linkInfo != null && linkInfo.isUsed == true) {
                String local = linkInfo.hyperLink.toLowerCase();
                
                if( local.length() > 0 ) {
                    if(local.startsWith( "http:" )  || 
                       local.startsWith( "https:" ) || 
                       local.startsWith( "file:" ) || 
                       local.startsWith( "mailto:" )) {
                            addButton(23);
                            if(!linkInfo.autoHyper) {
                                addButton(24);
                            }
                    } else if (local.startsWith("ftp:")) {
                        if(!linkInfo.autoHyper)
                            addButton(24);
                    } else if (linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                        addButton(23);
                        addButton(24);
                    } else if (B2BConfig.isUrlOpenAllowed() && local.contains("://")) {
                        addButton(23);
                        if(!linkInfo.autoHyper)
                            addButton(24);
                    }
                }
            }
        }
    }

    private void openBookmark() {
        // Web, mail, sms, tel and any "://" links open through HyperLinkAPI with the original
        // string, not the lower-cased copy. Otherwise only a BOOKMARK link goes to
        // IBookmarkEditor, and any other link does nothing.
        if(linkInfo != null && linkInfo.isUsed == true && linkInfo.hyperLink != null) {
            String hyperLinkUrl =  linkInfo.hyperLink.toLowerCase();
            if(hyperLinkUrl.startsWith("http") || hyperLinkUrl.startsWith("mailto:") || hyperLinkUrl.startsWith("sms:") || hyperLinkUrl.startsWith("smsto:") || hyperLinkUrl.startsWith("tel:") || hyperLinkUrl.startsWith( "telto:" ) || hyperLinkUrl.contains("://")) {
                HyperLinkAPI.getInstance().openLink(activity, linkInfo.hyperLink);
            }else if((linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) ){
                EvInterface.getInterface().IBookmarkEditor(1, linkInfo.hyperLink);
            }
           }
    }
	
	@Override
	protected boolean onButtonClick(final int actionId) {
	    // Multi-select is dropped for every action except 35, and only when activity is not null.
	    if(activity != null && fragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT && actionId != 35) {
	        ShapeAPI shapeApi = ShapeAPI.getShapeInstance();
	        shapeApi.setMultiSelect(false);
            fragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
		
		boolean handled = false;
		
		switch(actionId) {
			
            case 23:
                // 23 counts as handled even when openBookmark is skipped, so the popup still
                // closes.
                if(linkEnabled && activity != null)
                    openBookmark() ;
                handled = true;
                break;
	        case 80:
	            MemoAPI.getInstance().addComment(activity, null);
	            // The popup is not dismissed before addComment here, and event 15 carries 80 as
	            // its last argument; closing happens in the handled block below.
	            eventCallback.onEditorEvent(15, 0, 0, 0, 0, 80);
	            handled = true;
	            break;
		}
		
		if(handled) {
			clearButtons();
			super.dismiss();
			if(popup.isShowing())
				popup.dismiss();
		}
		
		return handled ? handled : super.onButtonClick(actionId);
	}
	
	@Override
	void updateMenu(int sel) {
		
		if (isEditLocked()) {
			
			super.updateMenu(sel);
			return;
		}
		
		EV.BWP_GRAP_ATTR_INFO grapAttrInfo = evInterface.IGetBWPGrapAttrInfo_Editor();
		int selectionType = editObjectView.getOffsetX();
		EV.BWP_OP_INFO bwpOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		EV.CARET_INFO caret =EvInterface.getInterface().IGetCaretInfo_Editor();
		// In caret mode 6 with a caret present, every type but 4 is rebuilt as type 0. Example:
		// type 10 with bCaret 1 gets the caret menu.
		if(selectionType != 4 && bwpOpInfo.nCaretMode == 6 && caret.bCaret == 1) {
			selectionType = 0;
		}
		switch(selectionType) {
		
			case 13:
                addButton(34);
                break;
			case 113:
			{
				// Type 113 adds 45 if the group is editable and 46 when isAllGroupItems is true,
				// then the defaults, then 35 when the object is rotatable.
				if (editObjectView.isGroupEditable()) {
                    addButton(45);
                }
                
                if (editObjectView.getObjectInfo().isAllGroupItems()) {
                    addButton(46);
                }
                else if (editObjectView.getObjectInfo().isAllGroupItems()) {
                    addButton(46);
                }
				
				addDefaultButtons();
				
				if (editObjectView.isRotatable() == true) {
				    addButton(35);
				}
			}	break;
			
			case 15:
				
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    // 60 is offered only outside multi-select and when the wrap type is not 1.
                    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
                    if(  autoEmoticonMode ) addButton(60);
                }
				addButton(34);
				if (editObjectView.getShapeInfo().pivotIndex != 0) {
					addButton(35);
				}
				
				break;
				
			case 16:
				addButton(60);
				addButton(34);
				break;
				
			case 0:
				addLinkActions();
				editObjectView.getShapeInfo();
				// Action 68 needs proofing on, a selection rectangle and a getWrongSpell hit at
				// its top-left corner; the rect and the returned value stay in the rect and
				// pendingText fields.
				if (FeatureFlags.isProofEnabled() && (rect = editObjectView.getSelectionRect()) != null) {
					if ((pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top)) != null) {
						addButton(68);
					}
				}
                addLinkItems();
                addCaretItems();
                addTraceItem();
				break;
				
			case 1:
			{
				// Type 1 adds nothing unless cell bit 0x20 is set. Layout modes other than 1 and 6
				// end with 80 and skip the defaults, while modes 1 and 6 get the defaults instead
				// of 80.
				int status = evInterface.IGetBWPCellStatusInfo();
				if ((status & 0x20) != 0) {
					addButton(40);
					addButton(41);
					if ((status & 0x20000000) != 0) {
						addButton(42);
					}
					if ((status & 0x40000000) != 0) {
						addButton(43);
					}
					if ((status & 0x400) != 0) {
						addButton(39);
					}
					if (popup.layoutMode != 1 && popup.layoutMode != 6) {
						addButton(80);
						break;
					}
					addDefaultButtons();
				}
			}	break;
				
			case 2:
			{
				// In a special layout mode only 42, 43 and 39 can be added. Otherwise, example:
				// status 0x2100 adds 38, 40 and 44 (bit 0x100 picks 44 over 41), then the
				// defaults.
				if (isSpecialAction(popup.layoutMode)) {
					int status = evInterface.IGetBWPCellStatusInfo();
					if ((status & 0x20000000) != 0) {
						addButton(42);
					}
					if ((status & 0x40000000) != 0) {
						addButton(43);
					}
					if ((status & 0x400) != 0) {
						addButton(39);
					}
					break;
				}
				int status = evInterface.IGetBWPCellStatusInfo();
				if ((status & 0x2000) != 0) {
					addButton(38);
				}
				if ((status & 0x4000) != 0) {
					addButton(37);
				}
				addButton(40);
				if ((status & 0x100) != 0) {
					addButton(44);
				} else {
					addButton(41);
				}
				if ((status & 0x80) != 0) {
					addButton(85);
				}
				if ((status & 0x40) != 0) {
					addButton(86);
				}
				if ((status & 0x20000000) != 0) {
					addButton(42);
				}
				if ((status & 0x40000000) != 0) {
					addButton(43);
				}
				if ((status & 0x400) != 0) {
					addButton(39);
				}
				addDefaultButtons();
			}	break;
				
			case 3:
			{
				// FIND mode adds 30, 81 and the optional 68, and skips link, caret and trace
				// items.
				if (fragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
					addButton(30);
					addButton(81);
					if (FeatureFlags.isProofEnabled() && (rect = editObjectView.getSelectionRect()) != null) {
						if ((pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top)) != null) {
							addButton(68);
						}
					}
					break;
				}
				addLinkActions();
				addLinkItems();
				addCaretItems();
				String markString = EditAPI.getInstance().getMarkString();
				// Outside FIND mode, 30 and 81 need a non-empty mark string.
				if (markString != null && markString.length() > 0) {
					// Action 29 (read the selection aloud) also needs checkCaretState().
					if (checkCaretState()) {
						addButton(29);
					}
					addButton(30);
					addButton(81);
				}
				if (FeatureFlags.isProofEnabled() && (rect = editObjectView.getSelectionRect()) != null) {
					if ((pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top)) != null) {
						addButton(68);
					}
				}
				addTraceItem();
			}	break;
				
			case 4:
				// 34 is added only outside special layout modes; 39 follows cell bit 0x400.
				if (!isSpecialAction(popup.layoutMode)) {
					addButton(34);
				}
				if ((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
					addButton(39);
				}
				addDefaultButtons();
				break;
				
			case 5:
			{
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
                    if(  autoEmoticonMode )
                        addButton(60);
                }
				addDefaultButtons();
				addLinkItems();
				// 33 needs bReplacementAllowed non-zero and a layout mode that is not special; 34,
				// 36 and 94 are always added for type 5.
				if (grapAttrInfo.bReplacementAllowed != 0 && !isSpecialAction(popup.layoutMode)) {
					addButton(33);
				}
				addButton(34);
				if (editObjectView.getShapeInfo().pivotIndex != 0) {
					addButton(35);
				}
				addButton(36);
				addButton(94);
			}	break;
				
			case 8:
				// Unlike types 5, 10 and 15, type 8 checks the wrap type without a multi-select
				// test.
				if (EvInterface.getInterface().IGetTextWrapType() != 1) {
					addButton(60);
				}
				addButton(70);
				addDefaultButtons();
				addButton(34);
				break;
				
			case 10:
			{
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
				    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
				    if(  autoEmoticonMode )
				        addButton(60);
				    // Inside multi-select, type 10 skips both 60 and 46.
				    if (evInterface.IGetTextWrapType() != 1) {
				    	if (editObjectView.getObjectInfo().isAllGroupItems()) {
				    		addButton(46);
				    	} else if (editObjectView.getObjectInfo().isAllGroupItems()) {
				    		addButton(46);
				    	}
				    }
				}
				if (editObjectView.isRotatable()) {
					addButton(35);
				}
				addLinkItems();
				addDefaultButtons();
			}	break;
			
			case 6:
			case 7:
			case 9:
			case 18:
			case 96:
			case 196:
			{
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
				    boolean emoti = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
				    if( emoti )
				        addButton(60);
				}
				addDefaultButtons();
				addLinkItems();
				// 34 is left out while the view's gesture mode is 9.
				if (fragment.getView2().getGestureMode() != 9) {
					addButton(34);
				}
				if (editObjectView.getShapeInfo().pivotIndex != 0) {
					addButton(35);
				}
			}	break;
			
			default:
				break;
		}
	}

	protected void addLinkActions() {
	
		// 87 follows cell bit 0x20 and 21 follows op bit 0x10000. 20 needs bit 0x8000 and a
		// writable document, and 19 also needs a document type other than 29. Example: flags
		// 0x18000 in a writable type 29 document add 20 and 21 but not 19.
		int nWsLinkAPIFlag = evInterface.IGetBWPOpInfo_Editor().nStatusOP ;
		int tableStatus = evInterface.IGetBWPCellStatusInfo();
		
		if ((tableStatus & 0x20) != 0) {
			addButton(87);
		}
		
		if ( (nWsLinkAPIFlag & 0x8000) == 0x8000 &&  !fragment.isReadOnly() ) {
			addButton(20);
		}
		
		if ( (nWsLinkAPIFlag & 0x10000) == 0x10000 ) {
			addButton(21);
		}
		 
		if ( (nWsLinkAPIFlag & 0x8000) == 0x8000 &&  !fragment.isReadOnly() && fragment.getDocInfo().getDocType() != 29) {
			addButton(19);
		}
		
		// Memo action 80 needs bit 0x40000 and doc functions not loaded.
		if ( !fragment.isDocFunctionLoaded() && (nWsLinkAPIFlag & 0x40000) == 0x40000 ) {
			addButton(80);
		}
		
	}
	
}
