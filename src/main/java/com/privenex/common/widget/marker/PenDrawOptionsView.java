/*
 * A LinearLayout panel where the user picks a pen type, a thickness and a color, and it shows the
 * result in a preview. Types 0, 1 and 3 come from three style buttons. Type 2 can only be set by
 * callers. Thickness comes from six preset buttons or a seek bar. Color comes from eleven fixed
 * swatches, or from a twelfth swatch that opens a color picker. Call initPenMode or
 * initPenModeWithColor after construction: they load the "PENMODE" preferences that setInitStyle
 * and the style buttons read. Each type keeps its own thickness in memory and its own color in
 * preferences.
 */
package com.privenex.common.widget.marker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.FragmentHolder;

public class PenDrawOptionsView extends LinearLayout implements E.EV_PEN_MODE, ConfigurationListener, FragmentHolder {

	private MarkerPreviewImageView preview = null;

	private LinearLayout changeOptionLayout = null;

	private ImageView pencilTypeView = null;
	private ImageView highlighterTypeView = null;
	private ImageView straightTypeView = null;

	private SeekBar thicknessSeekBar = null;

	private ImageView sizeButton1 = null;
	private ImageView sizeButton2 = null;
	private ImageView sizeButton3 = null;
	private ImageView sizeButton4 = null;
	private ImageView sizeButton5 = null;
	private ImageView sizeButton6 = null;

	private MarkerColorImageView colorView1 = null;
	private MarkerColorImageView colorView2 = null;
	private MarkerColorImageView colorView3 = null;
	private MarkerColorImageView colorView4 = null;
	private MarkerColorImageView colorView5 = null;
	private MarkerColorImageView colorView6 = null;
	private MarkerColorImageView colorView7 = null;
	private MarkerColorImageView colorView8 = null;
	private MarkerColorImageView colorView9 = null;
	private MarkerColorImageView colorView10 = null;
	private MarkerColorImageView colorView11 = null;
	private MarkerColorImageView colorView12 = null;

	/**
	 * Current pen type: 0, 1, 2 or 3. It picks which remembered-thickness field and which
	 * preference key the other methods use.
	 */
	private int type = 0;
	/**
	 * Follows the seek bar and the preset buttons. A seek bar change never leaves it at 0, because
	 * onProgressChanged turns 0 into 1.
	 */
	private int currentThickness = 1;

	/**
	 * Remembered thickness for each type. syncThickness writes to them on every thickness change,
	 * and switching type restores from them, so each type keeps its last size.
	 */
	private int inkThickness = 31;
	private int highlighterThickness = 31;
	private int rulerThickness = 5;
	private int pencleThickness = 5;

	private int currentColor = 0xFFFF0000;

	/**
	 * True only while the user's finger is down on the thickness seek bar.
	 */
	private boolean tracking = false;
	/**
	 * Assigned after initViews runs in both constructors, so view setup has to use getContext()
	 * rather than this field.
	 */
	private Context context = null;

	/**
	 * Stays null until one of the init methods runs. saveColorForType checks for null, but
	 * setInitStyle and the style button listener read it directly.
	 */
	private SharedPreferences preferences;

	/**
	 * When set, the color picker is started from this fragment, so the fragment receives the
	 * result instead of the hosting activity.
	 */
	private Fragment fragment;

	private StyleType styleType = StyleType.eCOMMON;

	public PenDrawOptionsView(Context context) {
		super(context);
		initViews();
		this.context = context;
	}

	public PenDrawOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		this.context = context;
	}

	/**
	 * Linear search over swatches 1 to 11; the first swatch whose color equals currentColor wins.
	 * With no match it falls back to colorView12, the picker swatch, so it never returns null. For
	 * example, a custom picked color that equals no fixed swatch marks the picker swatch as
	 * selected.
	 */
	private MarkerColorImageView getColorView() {
		MarkerColorImageView view = null;

		if (currentColor == colorView1.getColor())
			view = colorView1;
		else if (currentColor == colorView2.getColor())
			view = colorView2;
		else if (currentColor == colorView3.getColor())
			view = colorView3;
		else if (currentColor == colorView4.getColor())
			view = colorView4;
		else if (currentColor == colorView5.getColor())
			view = colorView5;
		else if (currentColor == colorView6.getColor())
			view = colorView6;
		else if (currentColor == colorView7.getColor())
			view = colorView7;
		else if (currentColor == colorView8.getColor())
			view = colorView8;
		else if (currentColor == colorView9.getColor())
			view = colorView9;
		else if (currentColor == colorView10.getColor())
			view = colorView10;
		else if (currentColor == colorView11.getColor())
			view = colorView11;
		else
			view = colorView12;

		return view;
	}

	/**
	 * The preview, the field, the seek bar and the preset buttons must all agree. setProgress may
	 * fire onProgressChanged, which writes the same value again and re-syncs; this does no harm.
	 */
	private void setThickness(int thickness) {
		preview.setThickness(thickness);
		currentThickness = thickness;
		thicknessSeekBar.setProgress(thickness);
		syncThickness();
	}

	public int getColor() {
		return this.currentColor;
	}

	public int getHighlighterThickness() {
		return this.highlighterThickness;
	}

	public int getPencleThickness() {
		return this.pencleThickness;
	}

	public int getRulerThickness() {
		return this.rulerThickness;
	}

	public int getThickness() {
		return this.currentThickness;
	}

	/**
	 * Returns a fixed opaque alpha of 255 for every type. The 217 used for type 1 is applied only
	 * to the preview.
	 */
	public int getTransparency() {
		return 255;
	}

	public boolean getTrackingMode() {
		return this.tracking;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Switches to the given type and restores its remembered thickness and saved color. If no
	 * color is saved, a resource default is used: color09 for type 1, color08 for the others. A
	 * type outside 0 to 3 changes nothing except the swatch highlight.
	 */
	public void setInitStyle(int type) {
		Resources res = getResources();
		// Every case overwrites these initial values. They remain only when the type matches no
		// case, and then they go unused.
		int color = res.getColor(ColorRes.marker_color01);
		int thickness = this.pencleThickness;

		switch (type) {
		case 2:
			this.type = 2;
			// Only type 1 gets the translucent preview alpha of 217. The other types use fully
			// opaque 255.
			this.preview.setTransparency(255);
			this.preview.setPenStyle(0);

			thickness = this.inkThickness;
			color = this.preferences.getInt("ink_type", getResources().getColor(ColorRes.marker_color08));

			setThickness(thickness);
			setOtherColor(color);

			// Type 2 has no style buttons to switch between, so the style-change row is hidden.
			changeOptionLayout.setVisibility(View.GONE);
			break;
		case 0:
			this.type = 0;
			this.preview.setPenStyle(0);
			this.preview.setTransparency(255);

			thickness = this.pencleThickness;
			color = this.preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));

			setThickness(thickness);
			setOtherColor(color);
			break;

		case 1:
			this.type = 1;
			this.preview.setPenStyle(1);
			this.preview.setTransparency(217);

			thickness = this.highlighterThickness;
			color = this.preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));

			setThickness(thickness);
			setOtherColor(color);
			break;
		case 3:
			this.type = 3;
			this.preview.setTransparency(255);
			this.preview.setPenStyle(3);

			thickness = this.rulerThickness;
			color = this.preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));

			setThickness(thickness);
			setOtherColor(color);
			break;
		}

		// setOtherColor leaves swatch 12 untouched, so every swatch is cleared here before the
		// matching one is marked.
		clearColorSelection();

		MarkerColorImageView view = getColorView();

		if (view != null)
			view.setSelected(true);
	}

	/**
	 * Stores the color, updates the preview, and saves it under the key of the current type. Set
	 * type before calling, or the color lands under the wrong key. It deselects swatches 1 to 11
	 * but selects none, so callers re-mark the right swatch through getColorView.
	 */
	public void setOtherColor(int color) {
		this.currentColor = color;
		preview.setColor(color);
		saveColorForType(this.currentColor);

		colorView1.setSelected(false);
		colorView2.setSelected(false);
		colorView3.setSelected(false);
		colorView4.setSelected(false);
		colorView5.setSelected(false);
		colorView6.setSelected(false);
		colorView7.setSelected(false);
		colorView8.setSelected(false);
		colorView9.setSelected(false);
		colorView10.setSelected(false);
		colorView11.setSelected(false);
	}

	public void setStyleType(StyleType styleType) {
		this.styleType = styleType;
	}

	public void setTrackingMode(boolean active) {
		this.tracking = active;
	}

	/**
	 * Each time the panel becomes visible, focus moves to the pencil-type button and the seek bar
	 * is laid out again.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			focusPencilType();
			if(thicknessSeekBar != null) {
				thicknessSeekBar.requestLayout();
			}
		}
	}

	/**
	 * Lights the one preset button whose value equals currentThickness. A seek bar value between
	 * presets, such as 20, leaves all six unlit. It then saves the value into the remembered field
	 * for the current type; an unknown type saves nothing.
	 */
	private void syncThickness()
	{
		sizeButton1.setSelected(false);
		sizeButton2.setSelected(false);
		sizeButton3.setSelected(false);
		sizeButton4.setSelected(false);
		sizeButton5.setSelected(false);
		sizeButton6.setSelected(false);

		//Update cells to match current Thickness
		switch (currentThickness)
		{
			case 5:  sizeButton1.setSelected(true); break;
			case 14: sizeButton2.setSelected(true); break;
			case 23: sizeButton3.setSelected(true); break;
			case 31: sizeButton4.setSelected(true); break;
			case 40: sizeButton5.setSelected(true); break;
			case 50: sizeButton6.setSelected(true); break;
		}

		//Save thickness based on style
		switch (type)
		{
			case 2:	inkThickness = currentThickness;         break;
			case 0:	pencleThickness = currentThickness;      break;
			case 1:	highlighterThickness = currentThickness; break;
			case 3:	rulerThickness = currentThickness;       break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * Runs inside the constructor, before the context field is set and before any init method has
	 * run. Calling other methods before construction finishes would hit null views.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// The layout is inflated with no parent and then added. Because of this, the root's XML
		// layout_ attributes are dropped and the LinearLayout's default params apply.
		View view = inflater.inflate(LayoutRes.pendraw_options, null);

		addView(view);


		// findViewById searches only this view's children, so these lookups work only after the
		// addView above.
		preview = (MarkerPreviewImageView) findViewById(IdRes.pendraw_preview);
		preview.setOnClickListener(styleClickListener);

		thicknessSeekBar = (SeekBar) findViewById(IdRes.pen_drawing_seekbar);
		thicknessSeekBar.setOnSeekBarChangeListener(seekBarListener);

		changeOptionLayout = (LinearLayout) findViewById(IdRes.pen_chang_option);

		if (this.type == 2)
			changeOptionLayout.setVisibility(View.GONE);

		pencilTypeView = (ImageView) findViewById(IdRes.pendraw_pencle_type);
		pencilTypeView.setOnClickListener(styleClickListener);

		highlighterTypeView = (ImageView) findViewById(IdRes.pendraw_highlighter_type);
		highlighterTypeView.setOnClickListener(styleClickListener);

		straightTypeView = (ImageView) findViewById(IdRes.pendraw_straight_type);
		straightTypeView.setOnClickListener(styleClickListener);

		sizeButton1 = (ImageView) findViewById(IdRes.pendraw_size_1);
		sizeButton1.setOnClickListener(sizeClickListener);

		sizeButton2 = (ImageView) findViewById(IdRes.pendraw_size_2);
		sizeButton2.setOnClickListener(sizeClickListener);

		sizeButton3 = (ImageView) findViewById(IdRes.pendraw_size_3);
		sizeButton3.setOnClickListener(sizeClickListener);

		sizeButton4 = (ImageView) findViewById(IdRes.pendraw_size_4);
		sizeButton4.setOnClickListener(sizeClickListener);

		sizeButton5 = (ImageView) findViewById(IdRes.pendraw_size_5);
		sizeButton5.setOnClickListener(sizeClickListener);

		sizeButton6 = (ImageView) findViewById(IdRes.pendraw_size_6);
		sizeButton6.setOnClickListener(sizeClickListener);

		colorView1 = (MarkerColorImageView) findViewById(IdRes.pendraw_color01);
		colorView1.setOnClickListener(colorClickListener);

		colorView2 = (MarkerColorImageView) findViewById(IdRes.pendraw_color02);
		colorView2.setOnClickListener(colorClickListener);

		colorView3 = (MarkerColorImageView) findViewById(IdRes.pendraw_color03);
		colorView3.setOnClickListener(colorClickListener);

		colorView4 = (MarkerColorImageView) findViewById(IdRes.pendraw_color04);
		colorView4.setOnClickListener(colorClickListener);

		colorView5 = (MarkerColorImageView) findViewById(IdRes.pendraw_color05);
		colorView5.setOnClickListener(colorClickListener);

		colorView6 = (MarkerColorImageView) findViewById(IdRes.pendraw_color06);
		colorView6.setOnClickListener(colorClickListener);

		colorView7 = (MarkerColorImageView) findViewById(IdRes.pendraw_color07);
		colorView7.setOnClickListener(colorClickListener);

		colorView8 = (MarkerColorImageView) findViewById(IdRes.pendraw_color08);
		colorView8.setOnClickListener(colorClickListener);

		colorView9 = (MarkerColorImageView) findViewById(IdRes.pendraw_color09);
		colorView9.setOnClickListener(colorClickListener);

		colorView10 = (MarkerColorImageView) findViewById(IdRes.pendraw_color10);
		colorView10.setOnClickListener(colorClickListener);

		colorView11 = (MarkerColorImageView) findViewById(IdRes.pendraw_color11);
		colorView11.setOnClickListener(colorClickListener);

		colorView12 = (MarkerColorImageView) findViewById(IdRes.pendraw_color12);
		colorView12.setOnClickListener(colorClickListener);

		// Swatches 1 to 11 hold fixed resource colors. getColorView matches currentColor against
		// exactly these values.
		colorView1.applyColor(getResources().getColor(ColorRes.marker_color01));
		colorView2.applyColor(getResources().getColor(ColorRes.marker_color02));
		colorView3.applyColor(getResources().getColor(ColorRes.marker_color03));
		colorView4.applyColor(getResources().getColor(ColorRes.marker_color04));
		colorView5.applyColor(getResources().getColor(ColorRes.marker_color05));
		colorView6.applyColor(getResources().getColor(ColorRes.marker_color06));
		colorView7.applyColor(getResources().getColor(ColorRes.marker_color07));
		colorView8.applyColor(getResources().getColor(ColorRes.marker_color08));
		colorView9.applyColor(getResources().getColor(ColorRes.marker_color09));
		colorView10.applyColor(getResources().getColor(ColorRes.marker_color10));
		colorView11.applyColor(getResources().getColor(ColorRes.marker_color11));

		// The last swatch shows a picker icon instead of a color. The cast requires that drawable
		// resource to be a BitmapDrawable.
		colorView12.applyBitmap((BitmapDrawable)getResources().getDrawable(DrawableRes.img_color_picker));
		setFocusable(true);
	}

	/**
	 * Rebuilds every control from type, currentThickness and currentColor. It is called after
	 * setOtherColor, which has already cleared swatches 1 to 11 for the swatch highlight below.
	 */
	private void refreshViews() {

		preview.setThickness(this.currentThickness);
		preview.setColor(this.currentColor);
		// Resets the preview alpha to opaque first; the type 1 case below lowers it to 217 again.
		preview.setTransparency(255);

		thicknessSeekBar.setProgress(this.currentThickness);

		pencilTypeView.setFocusable(true);
		highlighterTypeView.setFocusable(true);
		straightTypeView.setFocusable(true);

		sizeButton1.setFocusable(true);
		sizeButton2.setFocusable(true);
		sizeButton3.setFocusable(true);
		sizeButton4.setFocusable(true);
		sizeButton5.setFocusable(true);
		sizeButton6.setFocusable(true);
		thicknessSeekBar.setFocusable(true);

		colorView1.setFocusable(true);
		colorView2.setFocusable(true);
		colorView3.setFocusable(true);
		colorView4.setFocusable(true);
		colorView5.setFocusable(true);
		colorView6.setFocusable(true);
		colorView7.setFocusable(true);
		colorView8.setFocusable(true);
		colorView9.setFocusable(true);
		colorView10.setFocusable(true);
		colorView11.setFocusable(true);
		colorView12.setFocusable(true);

		pencilTypeView.setSelected(false);
		highlighterTypeView.setSelected(false);
		straightTypeView.setSelected(false);

		MarkerColorImageView view = getColorView();

		if (view != null)
			view.setSelected(true);

		switch (this.type) {
		case 0:
			pencilTypeView.setSelected(true);
			break;
		case 1:
			highlighterTypeView.setSelected(true);
			preview.setTransparency(217);
			break;
		case 2:
			// Type 2 selects no style button and instead hides the style-change row.
			changeOptionLayout.setVisibility(View.GONE);
			break;
		case 3:
			straightTypeView.setSelected(true);
			break;
		}

		// Runs last so the preset buttons and the remembered thickness for the type follow the
		// final currentThickness.
		syncThickness();
	}

	private void clearColorSelection() {
		colorView1.setSelected(false);
		colorView2.setSelected(false);
		colorView3.setSelected(false);
		colorView4.setSelected(false);
		colorView5.setSelected(false);
		colorView6.setSelected(false);
		colorView7.setSelected(false);
		colorView8.setSelected(false);
		colorView9.setSelected(false);
		colorView10.setSelected(false);
		colorView11.setSelected(false);
		colorView12.setSelected(false);
	}

	/**
	 * The six presets map to 5, 14, 23, 31, 40 and 50. syncThickness checks for these exact
	 * values, so changing one here means changing it there too.
	 */
	private View.OnClickListener sizeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == sizeButton1)
				setThickness(5);
			else if (v == sizeButton2)
				setThickness(14);
			else if (v == sizeButton3)
				setThickness(23);
			else if (v == sizeButton4)
				setThickness(31);
			else if (v == sizeButton5)
				setThickness(40);
			else if (v == sizeButton6)
				setThickness(50);
		}
	};

	/**
	 * Handles the three style buttons. Each one restores its type's pen style, alpha, remembered
	 * thickness and saved color. The preview also uses this listener but matches none of the
	 * branches, so tapping it only re-marks the current swatch.
	 */
	private View.OnClickListener styleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Resources res = getResources();
			int color = res.getColor(ColorRes.marker_color01);

			if (v == pencilTypeView) {
				pencilTypeView.setSelected(true);
				highlighterTypeView.setSelected(false);
				straightTypeView.setSelected(false);
				PenDrawOptionsView.this.type = 0;
				preview.setPenStyle(0);
				preview.setTransparency(255);
				setThickness(pencleThickness);

				color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));
				setOtherColor(color);
			} else if (v == highlighterTypeView) {
				highlighterTypeView.setSelected(true);
				pencilTypeView.setSelected(false);
				straightTypeView.setSelected(false);
				PenDrawOptionsView.this.type = 1;
				preview.setPenStyle(1);
				preview.setTransparency(217);
				setThickness(highlighterThickness);

				color = preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));
				setOtherColor(color);
			} else if (v == straightTypeView) {
				straightTypeView.setSelected(true);
				pencilTypeView.setSelected(false);
				highlighterTypeView.setSelected(false);
				PenDrawOptionsView.this.type = 3;
				preview.setTransparency(255);
				preview.setPenStyle(3);
				setThickness(rulerThickness);

				color = preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));
				setOtherColor(color);
			}

			// Every swatch is cleared and the one matching the new color is re-marked, because
			// setOtherColor leaves swatch 12 as it was.
			clearColorSelection();

			MarkerColorImageView view = getColorView();

			if (view != null)
				view.setSelected(true);
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			tracking = false;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A progress of 0 is raised to 1 so the pen never gets zero thickness. The seek bar
            // itself can still sit at 0.
            if (progress == 0) progress = 1;

			// Updates the fields directly instead of calling setThickness, which would call
			// setProgress again from inside this callback.
			preview.setThickness(progress);
			currentThickness = progress;

			syncThickness();
		}
	};

	private View.OnClickListener colorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Deselects whichever swatch currently matches the color before marking the tapped
			// one. When nothing matches, that is swatch 12.
			MarkerColorImageView view = getColorView();

			if (view != null)
				view.setSelected(false);

			v.setSelected(true);

			// The picker swatch only starts ColorPickerActivity with request code 21, the current
			// color and the style type. The picked color reaches this view only if whoever
			// receives request code 21 passes it in, for example through setOtherColor.
			if (v.getId() == IdRes.pendraw_color12) {
				Intent intent = new Intent(getContext(), ColorPickerActivity.class);
				intent.putExtra("color_type", 1);
				intent.putExtra("color_value", currentColor);
				intent.putExtra("style_type", styleType.getInt());

				if ( fragment != null)
				{
					fragment.startActivityForResult(intent, 21);
				}
				else
				{
					((Activity)getContext()).startActivityForResult(intent, 21);
				}
			} else {
				// The earlier getColorView call may have matched a fixed swatch rather than swatch
				// 12. Clearing swatch 12 here stops two swatches from being lit at once.
				colorView12.setSelected(false);
				currentColor = ((MarkerColorImageView)v).getColor();
				preview.setColor(currentColor);
				saveColorForType(currentColor);
			}
		}

	};

	/**
	 * Updates only the remembered thickness for a type. currentThickness and the UI change only
	 * when that type is next selected. A type outside 0 to 3 is ignored.
	 */
	public void setThicknessForType(int type, int thickness)
	{
		switch (type)
		{
			case 2:
				inkThickness = thickness;
				break;
			case 0:
				pencleThickness = thickness;
				break;
			case 1:
				highlighterThickness = thickness;
				break;
			case 3:
				rulerThickness = thickness;
				break;
		}
	}

	/**
	 * Shows the straight-line button and restyles the highlighter button as a middle segment with
	 * zero margins. A later applyStyleResources call sets the highlighter background again from
	 * the style selectors.
	 */
	public void showStraightButton() {
		straightTypeView.setVisibility(View.VISIBLE);
		highlighterTypeView.setBackgroundResource(DrawableRes.cm_btn_multiple_center_disselectable_selector);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) highlighterTypeView.getLayoutParams();
		mlp.setMargins(0, 0, 0, 0);
		highlighterTypeView.setLayoutParams(mlp);
	}

	public void focusPencilType() {
		pencilTypeView.setFocusable(true);
		pencilTypeView.requestFocus();
	}

	/**
	 * Opens the private "PENMODE" preferences (mode 0), then sets type and thickness without
	 * checking them. The color comes from the saved key for the type. A type outside 0 to 3 reads
	 * the pencil key with the color01 default. The order matters: setOtherColor must run before
	 * refreshViews so the swatch highlight can find the color.
	 */
	public void initPenMode(int type, int thickness) {
		int color;
		preferences = context.getSharedPreferences("PENMODE", 0);

		this.type = type;
		this.currentThickness = thickness;

		switch (type) {
		case 0:
			color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color08));
			break;
		case 1:
			color = preferences.getInt("highlighter_type", getResources().getColor(ColorRes.marker_color09));
			break;
		case 2:
			color = preferences.getInt("ink_type", getResources().getColor(ColorRes.marker_color08));
			break;
		case 3:
			color = preferences.getInt("ruler_type", getResources().getColor(ColorRes.marker_color08));
			break;
		default:
			color = preferences.getInt("pencle_type", getResources().getColor(ColorRes.marker_color01));
			break;
		}

		// This also writes the loaded color back under the type's key. For a type outside 0 to 3,
		// saveColorForType writes nothing.
		setOtherColor(color);
		refreshViews();
		applyStyleResources();
	}

	private void saveColorForType(int color) {

		// Before an init method runs there is nowhere to save, so the color is kept only in
		// memory.
		if(preferences == null ) return;

		SharedPreferences.Editor editor = preferences.edit();

		switch (this.type) {
			case 0:
				editor.putInt("pencle_type", color);
				// apply() writes the edit to disk in the background. The in-memory preferences
				// show the new value right away.
				editor.apply();
				break;
			case 1:
				editor.putInt("highlighter_type", color);
				editor.apply();
				break;
			case 2:
				editor.putInt("ink_type", color);
				editor.apply();
				break;
			case 3:
				editor.putInt("ruler_type", color);
				editor.apply();
				break;
		}
	}

	/**
	 * Like initPenMode, except the caller's color wins over any saved color and is saved for the
	 * type. A negative thickness picks the type's default size.
	 */
	public void initPenModeWithColor(int type, int thickness, int color) {
		preferences = context.getSharedPreferences("PENMODE", 0);

		this.type = type;
		applyThicknessOrDefault(thickness);
		setOtherColor(color);
		refreshViews();
		applyStyleResources();
	}

	public void hideChangeOption() {
		changeOptionLayout.setVisibility(View.GONE);
	}

	/**
	 * A negative thickness selects the default for the type: 5 for types 0 and 3, 31 for types 1
	 * and 2. For an unknown type, currentThickness stays as it was. Zero and positive values are
	 * used as given; for example, initPenModeWithColor(1, -1, c) gives thickness 31.
	 */
	private void applyThicknessOrDefault(int thickness)
	{
		if (thickness < 0)
		{
			switch (this.type)
			{
				case 0:	this.currentThickness = 5; break;
				case 1:	this.currentThickness = 31;
					break;
				case 2:	this.currentThickness = 31;
					break;
				case 3:	this.currentThickness = 5; break;
			}
		}
		else
		{
			this.currentThickness = thickness;
		}
	}

	/**
	 * Set styles resources of this class and sub classes.
	 */
	protected void applyStyleResources()
	{
		// Drawable shapes
		final int left   = GUIStyleInfo.getMultiLeftSelector  (styleType);
		// Selector resources depend on styleType, so setStyleType must come before this for the
		// style to take effect. Both init methods call it last.
		final int center = GUIStyleInfo.getMultiCenterSelector(styleType);
		final int right  = GUIStyleInfo.getMultiRightSelector (styleType);

		pencilTypeView.setBackgroundResource(left);
		highlighterTypeView.setBackgroundResource(center);
		straightTypeView.setBackgroundResource(right);

		// The returned array must hold at least six entries, one per preset button in order of
		// increasing size.
		final int[] thickness = GUIStyleInfo.getPenDrawingSizeSelectors(styleType);

		sizeButton1.setImageResource(thickness[0]);
		sizeButton2.setImageResource(thickness[1]);
		sizeButton3.setImageResource(thickness[2]);
		sizeButton4.setImageResource(thickness[3]);
		sizeButton5.setImageResource(thickness[4]);
		sizeButton6.setImageResource(thickness[5]);

		final int resId = GUIStyleInfo.getMarkerThicknessProgressSelector(styleType);
		final Drawable progressDrawable = getResources().getDrawable(resId);
		// The seek bar padding and thumb offset are zeroed after its progress drawable and thumb
		// are swapped for the styled ones.
		thicknessSeekBar.setProgressDrawable(progressDrawable);
		thicknessSeekBar.setPadding(0, 0, 0, 0);

        final int thumbResId = GUIStyleInfo.getMarkerThicknessThumbSelector(styleType);
        final Drawable thumbDrawable = getResources().getDrawable(thumbResId);
        thicknessSeekBar.setThumb(thumbDrawable);
        thicknessSeekBar.setThumbOffset(0);
	}
}
