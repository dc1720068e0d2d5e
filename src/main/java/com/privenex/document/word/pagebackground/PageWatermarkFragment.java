/*
 * Builds the text watermark tab. Its layout is inflated once, and its controls are filled from the
 * engine's current watermark when that watermark's nSelector is 2. On applyResult, the text, font,
 * size, translucency, color and layout are written into the result Intent. Font comes from a panel
 * list, size from a checkbox group, color from a color panel with an "auto" toggle, and layout
 * from a radio group. The auto toggle's icon is redrawn when orientation or its state changes. A
 * color picked in another activity comes back through onActivityResult with request code 21 and is
 * added to the recent colors.
 */
package com.privenex.document.word.pagebackground;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.controls.CheckBoxGroup;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.porting.B2BConfig;

public class PageWatermarkFragment extends OrientationAwareFragment implements PageUserWatermarkActivity.WatermarkSelectionListener {
	private EditText watermarkText;
	private PanelList fontList;
	/**
	 * Fallback names, used when TextAPI returns no font list.
	 */
	private String[] fontNames = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };
	private CheckBoxGroup textSizeBoxes;
	private int[] textSizeIds = { IdRes.text_size_auto, IdRes.text_size_02, IdRes.text_size_03, IdRes.text_size_04, IdRes.text_size_05, IdRes.text_size_06, IdRes.text_size_07, IdRes.text_size_08, IdRes.text_size_09, IdRes.text_size_10, IdRes.text_size_11,
			IdRes.text_size_12, IdRes.text_size_13, IdRes.text_size_14, IdRes.text_size_15 };
	private CheckImageView colorAutoButton;
	private CheckBox translucentCheckBox;
	private CommonPanelColor colorPanel;
	private RadioGroup layoutRadioGroup;
	/**
	 * Must stay the same length as labelValues (twelve entries), since both are passed together to
	 * addWatermarkItems in applyLabels.
	 */
	private int[] labelIds = { IdRes.anchor_watermark_text_title, IdRes.watermark_text_sub_text, IdRes.anchor_watermark_font_title, IdRes.anchor_watermark_size_title, IdRes.text_size_auto, IdRes.anchor_watermark_color_title,
			IdRes.translucent_checkbox, IdRes.anchor_watermark_layout_title, IdRes.watermark_layout_sub_text, IdRes.layout_diagonal, IdRes.layout_horizontal, IdRes.color_select_auto };
	private int[] labelValues = { StringRes.dm_text, StringRes.dm_text, StringRes.dm_font, StringRes.dm_size, StringRes.dm_word_auto, StringRes.dm_color, StringRes.dm_word_page_background_text_translucent, StringRes.dm_layout, StringRes.dm_layout,
			StringRes.dm_word_diagonal, StringRes.dm_direction_horizontal, StringRes.dm_word_auto };
	private View rootView;

	/**
	 * With auto on, the color is black from the platform resources; otherwise it is the panel's
	 * current color.
	 */
	private long getTextColor() {
		if (colorAutoButton.isChecked())
			return getResources().getColor(android.R.color.black);
		else
			return colorPanel.getColor();
	}

	/**
	 * A selection of -1 (nothing selected) becomes 0, and an index past the chosen list falls back
	 * to its first entry. For example, selection 11 against the eleven fallback names returns
	 * "Times New Roman".
	 */
	private String getFontName() {
		int selection = fontList.getSelection();
		if (selection == -1)
			selection = 0;

		if (B2BConfig.useSystemFonts()) {
			String[] systemFontNames = fontList.getSystemFontNames();
			return selection >= systemFontNames.length ? systemFontNames[0] : systemFontNames[selection];
		}

		String[] names = TextAPI.getInstance().getUseFontNames();
		if (names == null) {
			return selection >= fontNames.length ? fontNames[0] : fontNames[selection];
		} else {
			return selection >= names.length ? names[0] : names[selection];
		}
	}

	/**
	 * A result of 0 stands for the auto size, and also for a label that is not an integer. A box
	 * labelled "12" yields 12.
	 */
	private int getTextSize() {
		CheckBox selectedBox = textSizeBoxes.getSelectedBox();
		if (selectedBox.getId() == IdRes.text_size_auto) {
			return 0;
		} else {
			CharSequence text = selectedBox.getText();
			try {
				return Integer.parseInt(text.toString());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private boolean isDiagonalLayout() {
		// Any checked id other than horizontal counts as diagonal, including -1 when nothing is
		// checked.
		return layoutRadioGroup.getCheckedRadioButtonId() != IdRes.layout_horizontal;
	}

	private void initTextSizeBoxes() {
		textSizeBoxes = new CheckBoxGroup();
		// Boxes are added in textSizeIds order, so group index i matches textSizeIds[i];
		// selectTextSize relies on this.
		for (int id : textSizeIds) {
			CheckBox box = (CheckBox) rootView.findViewById(id);
			textSizeBoxes.addCheckBox(box);
		}
	}

	private void initViews() {
		initFontList();

		initColorPicker();

		initTextSizeBoxes();

		watermarkText = (EditText) rootView.findViewById(IdRes.watermark_text_inputfield);
		translucentCheckBox = (CheckBox) rootView.findViewById(IdRes.translucent_checkbox);
		layoutRadioGroup = (RadioGroup) rootView.findViewById(IdRes.layout_radio_group);

		watermarkText.setInputType(android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// hide the soft keyboard once the field loses focus
		watermarkText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(watermarkText.getWindowToken(), 0);
				}
			}
		});
	}

	private void initFontList() {
		fontList = (PanelList) rootView.findViewById(IdRes.fontfaceListView);
		if (B2BConfig.useSystemFonts()) {
			fontList.setStyleType(GUIStyleInfo.StyleType.eCOMMON);
		}
		fontList.setupSystemFontList();
		fontList.setSelection(0);
	}

	private void initColorPicker() {

		colorAutoButton = (CheckImageView) rootView.findViewById(IdRes.color_select_auto_button);
		colorPanel = (CommonPanelColor) rootView.findViewById(IdRes.PageColorSelection);
		Intent intent = getActivity().getIntent();
		// openType is -1 when the launching Intent has no INTCMD extra.
		int openType = intent.getIntExtra("INTCMD", -1);
		colorPanel.setOpenType(openType);
		// Any color chosen in the panel switches the auto toggle off and redraws its icon without
		// the overlay.
		colorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (colorAutoButton.isChecked()) {
					updateColorImage(false);
				}
				return false;
			}
		});
		colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecentColorPickerListener() {
			@Override
			public void launchActivity(Intent intent, int requestCode) {
				startActivityForResult(intent, requestCode);
			}
		});

		// The tab starts with auto color shown as on.
		updateColorImage(true);

		colorAutoButton.setUserCheckDisable(false);
		colorAutoButton.setOnCheckedChangeListener(new CheckImageView.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckImageView view, boolean checked) {
				updateColorImage(checked);
				if (checked) {
					// Turning auto on also resets the color panel, so getTextColor no longer
					// depends on an earlier pick.
					colorPanel.reset();
				}
			}
		});
	}

	private void restoreWatermark() {
		EV.WATERMARK watermark = EvInterface.getInterface().EV().getWatermark();
		// Only a watermark with nSelector 2 is restored; otherwise the controls keep the defaults
		// from initViews.
		if (watermark.nSelector == 2) {
			watermarkText.setText(watermark.strText);
			String[] systemFontNames = null;
			if (B2BConfig.useSystemFonts()) {
				systemFontNames = fontList.getSystemFontNames();
				fontList.setFontNameLabel(watermark.strFont);
			} else {
				systemFontNames = TextAPI.getInstance().getUseFontNames();
			}
			// Same fallback as getFontName: with no engine list, the built-in names are searched.
			if (systemFontNames == null) {
				systemFontNames = fontNames;
			}

			int index = 0;
			// Case-insensitive linear search; if no name matches, index ends at the length and the
			// first font is selected.
			for (index = 0; index < systemFontNames.length; index++) {
				if (systemFontNames[index].equalsIgnoreCase(watermark.strFont)) {
					break;
				}
			}
			if (index < systemFontNames.length) {
				fontList.setSelection(index);
			} else {
				fontList.setSelection(0);
			}

			translucentCheckBox.setChecked(watermark.bSemitransparent);

			int textSize = watermark.nTextSize;
			// A stored size of 0 leaves the size boxes as they are.
			if (textSize != 0) {
				selectTextSize(textSize);
			}

			// If the stored color is not among the panel's colors, auto is shown as on; otherwise
			// auto is turned off.
			boolean selectColor = colorPanel.selectColor((int) watermark.nColor.nColor, false);
			if (selectColor == false) {
				updateColorImage(true);
			} else {
				updateColorImage(false);
			}

			if (watermark.bLayoutDiagonal) {
				RadioButton buttonDiagonal = (RadioButton) layoutRadioGroup.findViewById(IdRes.layout_diagonal);
				buttonDiagonal.setChecked(true);
			} else {
				RadioButton buttonHorizontal = (RadioButton) layoutRadioGroup.findViewById(IdRes.layout_horizontal);
				buttonHorizontal.setChecked(true);
			}
		}
	}

	private void selectTextSize(int textSize) {
		// Clears the auto box and checks the first box whose label equals textSize. For 14, the
		// auto box at index 0 is cleared and the box labelled 14 is checked.
		for (int index = 0; index < textSizeIds.length; index++) {
			CheckBox box = textSizeBoxes.getCheckBox(index);
			if (box.getId() == IdRes.text_size_auto) {
				textSizeBoxes.setCheckedAt(index, false);
			} else if (textSize == Integer.parseInt(box.getText().toString())) {
				textSizeBoxes.setCheckedAt(index, true);
				break;
			}
		}
	}

	private void updateColorImage(boolean show) {
		// Guards calls made before initColorPicker has found the button, such as an early
		// orientation change.
		if (colorAutoButton == null)
			return;
		int res = DrawableRes.color_auto;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			res = DrawableRes.color_auto_land;
		}
		BitmapDrawable baseDrawable = (BitmapDrawable) getResources().getDrawable(res);
		Bitmap baseBitmap = baseDrawable.getBitmap();
		// Works on a mutable RGB_565 copy, so drawing the overlay does not change the bitmap held
		// by the resource drawable.
		baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);

		Canvas baseCanvas = new Canvas(baseBitmap);
		Rect baseRect = new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());

		if (show) {
			Bitmap pBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_p);
			// The nine-patch overlay is stretched over the whole base bitmap when show is true.
			NinePatch np = new NinePatch(pBitmap, pBitmap.getNinePatchChunk(), "");
			np.draw(baseCanvas, baseRect);
		}

		colorAutoButton.setImageBitmap(baseBitmap);
		colorAutoButton.setBackgroundResource(0);
		// The toggle's checked state always follows show, so redrawing the icon also sets the auto
		// state.
		colorAutoButton.setChecked(show);
	}

	public void applyLabels() {
		addWatermarkItems(rootView, labelIds, labelValues);
		pageWatermarkHelper.applyUpdates();
	}

	@Override
	protected void onOrientationChanged(int orientation) {
		if (colorAutoButton == null) {
			return;
		}
		boolean checked = colorAutoButton.isChecked();
		updateColorImage(checked);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 21 is handled, and a null data Intent is ignored; missing extras read
		// as 0.
		if (requestCode == 21) {
			if (data != null) {
				int type = data.getIntExtra("color_type", 0);
				int newColor = data.getIntExtra("color_value", 0);
				if (TabbedEditPanel.addRecentColor(getActivity(), type, newColor)) {
					colorPanel.updateRecentColors();
				}
				// The returned color is selected after the recent list has been refreshed.
				colorPanel.selectColor(newColor, true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only on the first call; later calls return the same rootView, so edits
		// survive. Restoring runs last so it overrides the defaults and labels set before it.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes.word_page_background_text_watermark, null);
			initViews();
			applyLabels();
			onOrientationChanged(orientation);
			restoreWatermark();
		}
		// The soft input mode is set on every call, including when rootView is reused.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return rootView;
	}

	@Override
	public void applyResult(Intent resultData) {
		// Empty text leaves resultData untouched, so no watermark extras are added.
		if (watermarkText.getText() == null || watermarkText.getText().length() == 0) {
			return;
		}
		// Selector 2 is the same value restoreWatermark checks for when reading the engine's
		// watermark.
		resultData.putExtra("watermark_selector", 2);
		resultData.putExtra("watermark_text_string", watermarkText.getText().toString());
		resultData.putExtra("watermark_text_font", getFontName());
		resultData.putExtra("watermark_text_size", getTextSize());
		resultData.putExtra("watermark_text_translucent", translucentCheckBox.isChecked());
		resultData.putExtra("watermark_text_color", getTextColor());
		resultData.putExtra("watermark_text_layout", isDiagonalLayout());
	}
}
