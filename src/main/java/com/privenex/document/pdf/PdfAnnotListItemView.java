/*
 * One row of the annotation list. createItemView inflates the row, picks an icon from the
 * annotation style code, formats the date and page, wires the text and check box, and keeps a copy
 * of the engine item. The indicator, check box and text view each carry the row as their tag, and
 * the indicator and check box share the row's single click listener. getData hands back an engine
 * item built from the stored copy, which the list activity uses to jump to the annotation.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout {

	private View 		itemView = null;
	/**
	 * Null until setData runs; getData dereferences it, so it throws NullPointerException if
	 * called earlier.
	 */
	private PdfAnnotData dataHolder = null;
	private Activity	activity = null;
	private CheckBox 	selectBtn = null;

	/**
	 * One listener per row, shared by the indicator and the check box.
	 */
	private PdfAnnotClickListener listener = new PdfAnnotClickListener();

	public PdfAnnotListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfAnnotListItemView(Context context) {
		super(context);
	}


	/**
	 * Returns null for layout id 0; for any other id, the layout's root must be a
	 * PdfAnnotListItemView or the cast fails.
	 */
	public static PdfAnnotListItemView createItemView(Context context, int layoutId, 
			EV.PDF_ANNOT_ITEM itemData, Activity got_activity) {
		if (layoutId == 0)
			return null;

		PdfAnnotListItemView newView = (PdfAnnotListItemView) View.inflate(context, layoutId, null);

		TextView itemTextView = (TextView) newView.findViewById(IdRes.annot_item_text);
		ImageView	itemIcon = (ImageView) newView.findViewById(IdRes.annot_icon);

		// icon by annotation style
		switch(itemData.style)
		{
		case 2:
			itemIcon.setImageResource(DrawableRes.ico_pdf_highlight);
			break;
		case 3:
			itemIcon.setImageResource(DrawableRes.ico_pdf_underline);
			break;
		case 12:
			itemIcon.setImageResource(DrawableRes.ico_pdf_strikethrough);
			break;
		case 7:
			// Style codes 7 and 27 choose between two icons depending on whether nSubType is
			// nonzero.
			if(itemData.nSubType != 0)
				itemIcon.setImageResource(DrawableRes.ico_pdf_cloud);
			else
				itemIcon.setImageResource(DrawableRes.ico_pdf_polygon);
			break;
		case 8:
			itemIcon.setImageResource(DrawableRes.ico_pdf_connect);
			break;
		case 10:
			itemIcon.setImageResource(DrawableRes.ico_pdf_textbox);
			break;
		case 26:
			itemIcon.setImageResource(DrawableRes.ico_pdf_sticky);
			break;
		case 15:
			itemIcon.setImageResource(DrawableRes.ico_pdf_draw);
			break;
		case 13:
			itemIcon.setImageResource(DrawableRes.ico_pdf_stamp);
			break;
		case 27:
			if(itemData.nSubType != 0)
				itemIcon.setImageResource(DrawableRes.ico_pdf_arrow);
			else
				itemIcon.setImageResource(DrawableRes.ico_pdf_line);
			break;
		case 28:
			itemIcon.setImageResource(DrawableRes.ico_pdf_rectangle);
			break;
		case 29:
			itemIcon.setImageResource(DrawableRes.ico_pdf_oval);
			break;
		// Styles with no case keep whatever icon the layout defines.
		default:
			break;
		}

		Calendar cal = Calendar.getInstance();
		// time is in seconds. Multiplying by 1000L makes the product a long, so counts above about
		// 2,147,483 seconds do not overflow int arithmetic; for example, 86400 becomes 86,400,000
		// ms.
		cal.setTimeInMillis(itemData.time*1000L);
		// Uses the device's default locale and time zone. The page label that follows is the page
		// number joined directly to a localized suffix.
		String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
		((TextView) newView.findViewById(IdRes.annot_item_time)).setText(strDate);
		((TextView) newView.findViewById(IdRes.annot_item_page)).setText(itemData.nPageNum +context.getResources().getString(StringRes.dm_annot_list_info_page));
		newView.setSelectBtn((CheckBox) newView.findViewById(IdRes.annot_check));
		newView.findViewById(IdRes.annot_check).setTag(newView);

		newView.setItemView((TextView) itemTextView);
		newView.setData(itemData);
		itemTextView.setTag(newView);
		newView.findViewById(IdRes.annot_item_indicator).setTag(newView);

		itemTextView.setText(itemData.pText);

		// Only the indicator and the check box get the click listener; the text view gets only its
		// tag.
		newView.findViewById(IdRes.annot_item_indicator).setOnClickListener(newView.getListener());
		newView.findViewById(IdRes.annot_check).setOnClickListener(newView.getListener());
		newView.setActivity(got_activity);

		return newView;
	}
	
	protected int getLayoutId() {
		return LayoutRes.annot_list_item_view;
	}
	
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Builds a new engine item from the holder on each call.
	 */
	public EV.PDF_ANNOT_ITEM getData()
	{
		return dataHolder.toItem();
	}

	public View getItemView()
	{
		return itemView;
	}

	public PdfAnnotClickListener getListener() {
		return listener;
	}

	public CheckBox getSelectBtn() {
		return selectBtn;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reuses one holder per row and overwrites its fields on each call.
	 */
	public void setData(EV.PDF_ANNOT_ITEM data) {
		if(dataHolder == null)
			dataHolder = new PdfAnnotData();
		
		dataHolder.readFrom(data);
	}

	public void setItemView(View view) {
		itemView = view;
	}

	public void setSelectBtn(CheckBox selectBtn) {
		this.selectBtn = selectBtn;
	}
}
