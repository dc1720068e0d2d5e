/*
 * Builds the arrange panel for a selected object or group. It has image-button rows for stacking
 * order, alignment and spacing, plus text wrapping for document type 1 only. createView finds and
 * sets up the buttons, and then attachContent creates one Handler and registers it with every
 * button under a message code. Each press arrives as a Message whose what picks a set method and
 * whose arg1 picks the choice; the set methods change the object through ObjectFormatProperty.
 * onContentReady reads the engine's current wrap type to preselect the wrap button and to enable
 * or disable the other rows.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

/**
 * EditPanelGroupArrange.java
 * 개체 그룹의 배치를 수행하는 임의의 명령에 대한 처리를 위한 패널을 제공하는 클래스
 *
 */
public class EditPanelGroupArrange extends EditPanel implements EvConstants.EV_IMAGE_MASK, EvConstants.EV_DOCTYPE
{
	/** 개체의 순서 배치(Z-order)를 조정할 수 있는 버튼 */
	private PanelButtonImage objectOrderButton;
	/** 개체의 위치를 지정할 수 있는 버튼 */
	private PanelButtonImage objectAlignButton;
	/** 개체의 위치를 지정할 수 있는 확장버튼 */
	private PanelButtonImage objectAlignExtButton;
	/**
	 * Wrap-mode button; it is shown and initialized only when the document type is 1.
	 */
	private PanelButtonImage textWrapButton;

	/**
	 * Created in attachContent, so it is null before that. A Handler built with no Looper argument
	 * handles messages on the thread that created it.
	 */
	Handler handler;

	/**
	 * True only when the document type is 1; it decides whether the wrap button is shown.
	 */
	private boolean isSpecialDocType = false;

	public EditPanelGroupArrange(DocumentFragment fragment, EditPanelCommand command)
	{
		super(fragment, command, LayoutRes.panel_edit_group_arrange);

		if (1 == fragment.getDocInfo().getDocType())
			isSpecialDocType = true;
	}

	///////////////////////////////////////////////////////////////////////////
	// override method
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected void createView()
	{
		super.createView();

		super.bindTextViews(IdRes.anchor_arrange, 0, 0, 0, 0);
		super.setTextResIds(StringRes.dm_arrange, 0, 0, 0, 0);

		objectOrderButton = (PanelButtonImage) contentView.findViewById(IdRes.object_order);
		textWrapButton = (PanelButtonImage) contentView.findViewById(IdRes.arrange_textwrapping);
		objectOrderButton.setStyleType(styleType);
		textWrapButton.setStyleType(styleType);

		// For other document types the wrap button is hidden and never initialized, which is why
		// onContentReady checks its visibility before selecting an item.
		if(isSpecialDocType){
			objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			objectOrderButton.clearSelection();

			textWrapButton.initWithTitle(5, true, ArrayRes.imageformat_text_wrap, StringRes.dm_arrange_wrap);
			textWrapButton.clearSelection();
		}else{
			textWrapButton.setVisibility(View.GONE);
			objectOrderButton.initWithTitle(4, true, ArrayRes.imageformat_obj_order, StringRes.dm_arrange_order);
			objectOrderButton.clearSelection();
		}

		objectAlignButton = (PanelButtonImage) contentView.findViewById(IdRes.object_align);
		objectAlignButton.setStyleType(styleType);
		objectAlignButton.initWithTitle(6, true, ArrayRes.imageformat_align, StringRes.dm_align, true);
		objectAlignButton.clearSelection();

		objectAlignExtButton = (PanelButtonImage) contentView.findViewById(IdRes.object_align_ext);
		objectAlignExtButton.setStyleType(styleType);
		objectAlignExtButton.initButtons(2, true, ArrayRes.object_Align_03_icons, true);
		objectAlignExtButton.clearSelection();
	}

	@Override
	protected void attachContent()
	{
		super.attachContent();

		// Message codes: 1 order, 2 wrap, 3 align, 4 spacing. arg1 is passed unchanged to the
		// matching set method.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// The order, align and spacing cases clear their row's selection before acting,
				// while the wrap case leaves its selection as it is.
				case 1:
					// 개체의 Z-Order 에 따른 설정
					objectOrderButton.clearSelection();
					setObjectOrder(msg.arg1);
					break;
				case 2:
					// 본문의 TextWarp 에 따른 설정
					setTextWrap(msg.arg1);
					break;

				case 3:
					// 개체의 Align 에 따른 설정
					objectAlignButton.clearSelection();
					objectAlignExtButton.clearSelection();
					setObjectAlign(msg.arg1);
					break;
				case 4:
					// 개체 Align 간격 맞춤에 따른 설정
					objectAlignButton.clearSelection();
					objectAlignExtButton.clearSelection();
					setObjectAlignExt(msg.arg1);
					break;
				}
			}
		};

		objectOrderButton.setMessageHandler(handler, 1);
		textWrapButton.setMessageHandler(handler, 2);
		objectOrderButton.setMessageHandler(handler, 1);
		objectAlignButton.setMessageHandler(handler, 3);
		objectAlignExtButton.setMessageHandler(handler, 4);
	}

	/**
	 * Maps the engine wrap type to the wrap button's item index: 0 gives 3, 1 gives 0, 2 gives 2,
	 * 5 gives 1 and 6 gives 4; any other type gives -1. For example, engine type 1 gives 0, and
	 * onContentReady then disables the order and align rows.
	 */
	public int getTextWrap()
	{
		switch (EvInterface.getInterface().IGetTextWrapType())
		{
		case 0:
			return 3;
		case 1:
			return 0;
		case 2:
			return 2;
		case 5:
			return 1;
		case 6:
			return 4;
		}

		return -1;
	}

	/**
	 * Values 1 to 6 pick left, center, right, top, middle and bottom; any other value changes
	 * nothing.
	 */
	public void setObjectAlign(int msgArg)
	{
		switch (msgArg)
		{
			case 1:
			{
				// 좌측 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.LEFT);
			}
			break;
			case 2:
			{
				// 중앙 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.CENTER);
			}
			break;
			case 3:
			{
				// 우측 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.RIGHT);
			}
			break;
			case 4:
			{
				// 상단 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.TOP);
			}
			break;
			case 5:
			{
				// 중간 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.MIDDLE);
			}
			break;
			case 6:
			{
				// 하단 정렬
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.BOTTOM);
			}
			break;
			default:
				break;
		}

		return;
	}

	/**
	 * Value 1 spaces objects evenly across and 2 spaces them evenly down; 3 and any other value
	 * change nothing.
	 */
	public void setObjectAlignExt(int msgArg)
	{
		switch (msgArg)
		{
			case 1:
			{
				// 여러 개체의 간격을 수평으로 동일하게 배치
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
			}
			break;
			case 2:
			{
				// 여러 개체의 간격을 수직으로 동일하게 배치
				ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
			}
			break;
			case 3 :
			break;
			default:
				break;
		}

		return;
	}

	/**
	 * Values 1 to 4 bring the object to the very front, one step forward, one step back or to the
	 * very back; other values are ignored.
	 */
	public void setObjectOrder(int msgArg)
	{
		switch (msgArg)
		{
			case 1:
			{
				// 맨 앞으로 가져오기
				ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.FIRST);
			}
			break;
			case 2:
			{
				// 한 단계 앞으로 가져오기
				ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.FRONT);
			}
			break;
			case 3:
			{
				// 한 단계 뒤로 보내기
				ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.BACK);
			}
			break;
			case 4:
			{
				// 맨 뒤로 보내기
				ObjectFormatProperty.getInstance().setZOrder(ObjectAPI.ObjectOrder.LAST);
			}
			break;
			default:
				break;
		}

		return;
	}

	/**
	 * Value 1 sets in-line placement and disables the order, align and spacing rows. Values 2 to 5
	 * set the other wrap kinds and enable those rows again, so the rows follow the latest wrap
	 * choice. Any other value leaves both the wrap and the rows unchanged.
	 */
	public void setTextWrap(int msgArg)
	{
		switch (msgArg)
		{
			case 1:
			{
				ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
				objectOrderButton.setAllEnable(false);
				objectAlignButton.setAllEnable(false);
				objectAlignExtButton.setAllEnable(false);
			}
			break;
			case 2:
			{
				ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.THROUGH);
				objectOrderButton.setAllEnable(true);
				objectAlignButton.setAllEnable(true);
				objectAlignExtButton.setAllEnable(true);
			}
			break;
			case 3:
			{
				ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
				objectOrderButton.setAllEnable(true);
				objectAlignButton.setAllEnable(true);
				objectAlignExtButton.setAllEnable(true);
			}
			break;
			case 4:
			{
				ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
				objectOrderButton.setAllEnable(true);
				objectAlignButton.setAllEnable(true);
				objectAlignExtButton.setAllEnable(true);
			}
			break;
			case 5:
			{
				ObjectFormatProperty.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
				objectOrderButton.setAllEnable(true);
				objectAlignButton.setAllEnable(true);
				objectAlignExtButton.setAllEnable(true);
			}
			break;
			default:
				break;
		}

		return;
	}

	@Override
	public void onContentReady()
	{
		if(inflated == false)
			return;

		objectOrderButton.clearSelection();

		// The wrap index is read even when the wrap button is hidden, because it still decides
		// whether the other rows are enabled.
		int textWrap = getTextWrap();
		if (textWrapButton != null && textWrapButton.getVisibility() == View.VISIBLE)
			textWrapButton.setSelection(textWrap);

		// 0: 텍스트와 같은 줄 배치 - 순서/정렬 버튼 비활성화
		if (textWrap == 0)
		{
			objectOrderButton.setAllEnable(false);
			objectAlignButton.setAllEnable(false);
			objectAlignExtButton.setAllEnable(false);
		}
		else
		{
			objectOrderButton.setAllEnable(true);
			objectAlignButton.setAllEnable(true);
			objectAlignExtButton.setAllEnable(true);
		}
	}
}
