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
import ext.addon.feature.config.FeatureSwitch;
import ext.addon.lookup.api.PointLookup;

// Sub menu of the word editor's caret menu
public class WordPopupMenu extends BwpMenu {

	public WordPopupMenu(BaseViewerFragment activity, InlinePopupWindow parent) {
		super(activity, parent);
	}

	
	/**
	 * Action 95 is added only in ALL_MARKUP mode, and only when getChangeInfo(true) returns
	 * non-null.
	 */
	private void addTraceItem() {
        if(TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP) { // All Markup 상태가 아니라면, return
            return;
        }

        if( TraceAPI.getInstance().getChangeInfo(true) == null ) { //changeInfo가 없다면, return
            return;
        }

        addAction(95);        
        
    }
	
	
	// -------------------------------------------------------------------------
    // Hyperlink Menu Features
    // -------------------------------------------------------------------------
    private void addLinkItems() {
        // The link info is fetched at most once and kept in linkInfo.
        if(linkReady) {
            if(linkInfo == null) {
                linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                linkReady = true;
            }
            
            if(linkInfo != null && linkInfo.isUsed == true) {
                String local = linkInfo.hyperLink.toLowerCase();
                
                // Matching uses a lowercased copy, and an empty link adds nothing. Schemes http,
                // https, file and mailto get 23, plus 24 unless the link is automatic. ftp gets
                // only 24 unless automatic. A bookmark gets both even if automatic. Any other
                // "://" link counts only when custom schemes are enabled.
                if( local.length() > 0 ) {
                    if(local.startsWith( "http:" )  || 
                       local.startsWith( "https:" ) || 
                       local.startsWith( "file:" ) || 
                       local.startsWith( "mailto:" )) {
                            addAction(23);
                            if(!linkInfo.autoHyper) {
                                addAction(24);
                            }
                    } else if (local.startsWith("ftp:")) {
                        if(!linkInfo.autoHyper)
                            addAction(24);
                    } else if (linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                        addAction(23);
                        addAction(24);
                    } else if (B2BConfig.isCustomSchemeLinkEnabled() && local.contains("://")) {
                        addAction(23);
                        if(!linkInfo.autoHyper)
                            addAction(24);
                    }
                }
            }
        }
    }

    /**
     * The listed prefixes and any "://" link open through HyperLinkAPI. The prefix "http" also
     * covers "https". A bookmark goes to the engine only when no prefix matched. The original-case
     * link is passed on, and only the matching uses lowercase.
     */
    private void openBookmark() {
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
	protected boolean handleAction(final int actionId) {
	    // Every action except 35 leaves multi-select mode before it is handled. Action 35 keeps
	    // the multi-selection.
	    if(activity != null && editor.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT && actionId != 35) {
	        ShapeAPI shapeApi = ShapeAPI.getShapeInstance();
	        shapeApi.setMultiSelection(false);
            editor.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
		
		boolean handled = false;
		
		switch(actionId) {
			
            case 23:
                if(linkReady && activity != null)
                    openBookmark() ;
                // Action 23 counts as handled even when no link is opened, so the menu still
                // closes.
                handled = true;
                break;
	        case 80:
	            // No dismiss is done before the memo opens. The menu is closed afterwards by the
	            // handled block.
	            MemoAPI.getInstance().openMemo(activity, null);
	            eventHandler.onEditorEvent(15, 0, 0, 0, 0, 80);
	            handled = true;
	            break;
		}
		
		if(handled) {
			resetState();
			super.dismiss();
			if(popup.isShowing())
				popup.dismiss();
		}
		
		return handled ? handled : super.handleAction(actionId);
	}
	
	@Override
	void updateItems(int sel) {
		
		// Text box mode uses the base class items only.
		if (isTextBoxMode()) {
			
			super.updateItems(sel);
			return;
		}
		
		// grapAttrInfo is read only in case 5.
		EV.BWP_GRAP_ATTR_INFO grapAttrInfo = evInterface.IGetBWPGrapAttrInfo_Editor();
		int selectionType = SelectionState.getSelectionType();
		EV.BWP_OP_INFO bwpOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		EV.CARET_INFO caret =EvInterface.getInterface().IGetCaretInfo_Editor();
		// In caret mode 6 with bCaret 1, every selection type except 4 is treated as type 0.
		if(selectionType != 4 && bwpOpInfo.nCaretMode == 6 && caret.bCaret == 1) {
			selectionType = 0;
		}
		switch(selectionType) {
		
			case 13:
                addAction(34);
                break;
			case 113:
			{
				if (SelectionState.isFormulaCell()) {
                    addAction(45);
                }
                
                if (SelectionState.isMergedCell()) {
                    addAction(46);
                }
                else if (SelectionState.isProtectedCell()) {
                    addAction(46);
                }
				
				addEditItems();
				
				if (SelectionState.isLocked() == true) {
				    addAction(35);
				}
			}	break;
			
			case 15:
				
				if(editor.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
                    if(  autoEmoticonMode ) addAction(60);
                }
				addAction(34);
				if (SelectionState.getTextState().wrapMode != 0) {
					addAction(35);
				}
				
				break;
				
			case 16:
				addAction(60);
				addAction(34);
				break;
				
			case 0:
				addLinkActions();
				SelectionState.getTextState();
				// The selectionRect and lookupResult fields are set as a side effect. Action 68
				// needs a lookup hit at the selection's top-left corner.
				if (FeatureSwitch.isEnabled() && (selectionRect = editor.getSelectionRect()) != null) {
					if ((lookupResult = PointLookup.getInstance().findAt(selectionRect.left, selectionRect.top)) != null) {
						addAction(68);
					}
				}
                addLinkItems();
                addExtraItems();
                addTraceItem();
				break;
				
			case 1:
			{
				int status = evInterface.IGetBWPCellStatusInfo();
				// Without bit 0x20, type 1 gets no items.
				if ((status & 0x20) != 0) {
					addAction(40);
					addAction(41);
					if ((status & 0x20000000) != 0) {
						addAction(42);
					}
					if ((status & 0x40000000) != 0) {
						addAction(43);
					}
					if ((status & 0x400) != 0) {
						addAction(39);
					}
					// Outside menu modes 1 and 6, type 1 gets memo action 80 and stops before the
					// edit items.
					if (menuMode != 1 && menuMode != 6) {
						addAction(80);
						break;
					}
					addEditItems();
				}
			}	break;
				
			case 2:
			{
				// Limited mode offers only actions 42, 43 and 39.
				if (isLimitedMode(menuMode)) {
					int status = evInterface.IGetBWPCellStatusInfo();
					if ((status & 0x20000000) != 0) {
						addAction(42);
					}
					if ((status & 0x40000000) != 0) {
						addAction(43);
					}
					if ((status & 0x400) != 0) {
						addAction(39);
					}
					break;
				}
				int status = evInterface.IGetBWPCellStatusInfo();
				if ((status & 0x2000) != 0) {
					addAction(38);
				}
				if ((status & 0x4000) != 0) {
					addAction(37);
				}
				addAction(40);
				// Actions 44 and 41 exclude each other, chosen by bit 0x100.
				if ((status & 0x100) != 0) {
					addAction(44);
				} else {
					addAction(41);
				}
				if ((status & 0x80) != 0) {
					addAction(85);
				}
				if ((status & 0x40) != 0) {
					addAction(86);
				}
				if ((status & 0x20000000) != 0) {
					addAction(42);
				}
				if ((status & 0x40000000) != 0) {
					addAction(43);
				}
				if ((status & 0x400) != 0) {
					addAction(39);
				}
				addEditItems();
			}	break;
				
			case 3:
			{
				// Find mode gets mark actions 30 and 81 without checking the mark string. It also
				// gets lookup action 68, but no link, extra or trace items.
				if (editor.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
					addAction(30);
					addAction(81);
					if (FeatureSwitch.isEnabled() && (selectionRect = editor.getSelectionRect()) != null) {
						if ((lookupResult = PointLookup.getInstance().findAt(selectionRect.left, selectionRect.top)) != null) {
							addAction(68);
						}
					}
					break;
				}
				addLinkActions();
				addLinkItems();
				addExtraItems();
				String markString = EditAPI.getInstance().getMarkString();
				if (markString != null && markString.length() > 0) {
					// Action 29 also needs canSearchMark().
					if (canSearchMark()) {
						addAction(29);
					}
					addAction(30);
					addAction(81);
				}
				if (FeatureSwitch.isEnabled() && (selectionRect = editor.getSelectionRect()) != null) {
					if ((lookupResult = PointLookup.getInstance().findAt(selectionRect.left, selectionRect.top)) != null) {
						addAction(68);
					}
				}
				addTraceItem();
			}	break;
				
			case 4:
				if (!isLimitedMode(menuMode)) {
					addAction(34);
				}
				if ((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
					addAction(39);
				}
				addEditItems();
				break;
				
			case 5:
			{
				if(editor.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
                    if(  autoEmoticonMode )
                        addAction(60);
                }
				addEditItems();
				addLinkItems();
				// Action 33 needs bReplacementAllowed to be non-zero and the menu not to be in
				// limited mode.
				if (grapAttrInfo.bReplacementAllowed != 0 && !isLimitedMode(menuMode)) {
					addAction(33);
				}
				addAction(34);
				if (SelectionState.getTextState().wrapMode != 0) {
					addAction(35);
				}
				addAction(36);
				addAction(94);
			}	break;
				
			case 8:
				// Case 8 checks only the wrap type for action 60, even in multi-select mode.
				if (EvInterface.getInterface().IGetTextWrapType() != 1) {
					addAction(60);
				}
				addAction(70);
				addEditItems();
				addAction(34);
				break;
				
			case 10:
			{
				if(editor.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
				    boolean autoEmoticonMode = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
				    if(  autoEmoticonMode )
				        addAction(60);
				    // Action 46 is added for a merged or protected cell, but only outside
				    // multi-select and when the wrap type is not 1.
				    if (evInterface.IGetTextWrapType() != 1) {
				    	if (SelectionState.isMergedCell()) {
				    		addAction(46);
				    	} else if (SelectionState.isProtectedCell()) {
				    		addAction(46);
				    	}
				    }
				}
				if (SelectionState.isLocked()) {
					addAction(35);
				}
				addLinkItems();
				addEditItems();
			}	break;
			
			case 6:
			case 7:
			case 9:
			case 18:
			case 96:
			case 196:
			{
				if(editor.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
				    boolean emoti = evInterface.IGetTextWrapType() == 1 ? false : true; //true : auto, false : never
				    if( emoti )
				        addAction(60);
				}
				addEditItems();
				addLinkItems();
				// View mode 9 hides action 34.
				if (editor.getDocumentView().getViewMode() != 9) {
					addAction(34);
				}
				if (SelectionState.getTextState().wrapMode != 0) {
					addAction(35);
				}
			}	break;
			
			default:
				break;
		}
	}

	protected void addLinkActions() {
	
		int nWsLinkAPIFlag = evInterface.IGetBWPOpInfo_Editor().nStatusOP ;
		int tableStatus = evInterface.IGetBWPCellStatusInfo();
		
		if ((tableStatus & 0x20) != 0) {
			addAction(87);
		}
		
		// Actions 20 and 19 both need bit 0x8000 and an editable document. Action 19 also excludes
		// doc type 29.
		if ( (nWsLinkAPIFlag & 0x8000) == 0x8000 &&  !editor.isReadOnly() ) {
			addAction(20);
		}
		
		if ( (nWsLinkAPIFlag & 0x10000) == 0x10000 ) {
			addAction(21);
		}
		 
		if ( (nWsLinkAPIFlag & 0x8000) == 0x8000 &&  !editor.isReadOnly() && editor.getDocInfo().getDocType() != 29) {
			addAction(19);
		}
		
		// Memo action 80 needs bit 0x40000 and an active app.
		if ( !editor.isAppNotActive() && (nWsLinkAPIFlag & 0x40000) == 0x40000 ) {
			addAction(80);
		}
		
	}
	
}
