package com.privenex.document.slide;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

/**
 * Screen for choosing a slide's transition effect and its option. It writes the chosen values into
 * the engine's TransitionInfo for currentPage.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, DocumentActionBar5.ActionListener
{
///////////////////////////////////////////////////////////////////////////////////////////////////
// DEFINE
///////////////////////////////////////////////////////////////////////////////////////////////////
	private ImageButton noneTabButton = null;
	private ImageButton subtleTabButton = null;
	private ImageButton excitingTabButton = null;
	private ImageButton dynamicTabButton = null;
	
	private ImageButton basicTabButton = null; 
	private ImageButton effectButton = null;
	private ImageButton advancedTabButton = null; 
	private ImageButton firstOptionTabButton = null; 
	private ImageButton optionButton2 = null; 	
	private ImageButton pauseButton = null;
	
	private Button effectApplyButton = null;
	private Button basicButton = null;
	private Button advancedButton = null;
	
	private LinearLayout effectLayout1 = null;
	
	private LinearLayout basicLayout = null;
	private LinearLayout advancedLayout = null;
	
	private LinearLayout effectLayout4 = null; private LinearLayout effectLayout5 = null; private LinearLayout effectLayout6 = null; private LinearLayout effectLayout7 = null; private LinearLayout effectLayout8 = null;	
	private LinearLayout effectLayout9 = null; private LinearLayout effectLayout10 = null; private LinearLayout effectLayout11 = null; private LinearLayout effectLayout12 = null; private LinearLayout effectLayout13 = null;
	private LinearLayout effectLayout14 = null; private LinearLayout effectLayout15 = null; private LinearLayout effectLayout16 = null; private LinearLayout effectLayout17 = null; private LinearLayout effectLayout18 = null;
	private LinearLayout effectLayout19 = null; private LinearLayout effectLayout20 = null; private LinearLayout effectLayout21 = null; private LinearLayout effectLayout22 = null;

	private LinearLayout exciting11Layout = null; private LinearLayout exciting12Layout = null; private LinearLayout exciting13Layout = null; private LinearLayout exciting14Layout = null; private LinearLayout exciting15Layout = null;
	private LinearLayout exciting16Layout = null; private LinearLayout exciting17Layout = null; private LinearLayout exciting18Layout = null; private LinearLayout exciting20Layout = null;
	private LinearLayout exciting24Layout = null; private LinearLayout exciting25Layout = null; private LinearLayout exciting26Layout = null; private LinearLayout exciting27Layout = null;
	
	private LinearLayout dynamic01Layout = null; private LinearLayout dynamic02Layout = null; private LinearLayout dynamic03Layout = null; private LinearLayout dynamic04Layout = null;
	private LinearLayout dynamic05Layout = null; private LinearLayout dynamic06Layout = null; private LinearLayout dynamic07Layout = null;
	
	private SlideAPI.TRANSITION_EFFECT_TYPE transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
	private SlideAPI.TRANSITION_OPTION_TYPE transitionOptionType = SlideAPI.TRANSITION_OPTION_TYPE.NONE;
	private int durationValue = 0;
	private int advanceTime = 0;
	private int elapsedMillis = 0;
	private int currentPage = 0;
	/**
	 * Selected child of the visible option layout. It is left unchanged when no option layout
	 * applies.
	 */
	private View overlayView = null;
	
	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;
	
	/**
	 * When false, OptionClicks does not stop a running effect on the GL surface.
	 */
	private boolean bStopSurfaceView = true;
	private boolean bSetupCompleted = false;

	/**
	 * Shows the option layout that matches the current effect and hides all the others, so at most
	 * one is visible. It also records the selected option child in overlayView.
	 */
	public void showEffectOptionLayout()
	{
		boolean isETC = false;

		// The option container is made visible up front and hidden again below when the effect has
		// no option layout.
		effectLayout4.setVisibility(View.VISIBLE);
		effectLayout5.setVisibility(View.GONE);
		effectLayout6.setVisibility(View.GONE);
		effectLayout7.setVisibility(View.GONE);
		effectLayout8.setVisibility(View.GONE);
		effectLayout9.setVisibility(View.GONE);
		effectLayout10.setVisibility(View.GONE);
		effectLayout11.setVisibility(View.GONE);
		effectLayout12.setVisibility(View.GONE);
		effectLayout13.setVisibility(View.GONE);
		effectLayout14.setVisibility(View.GONE);
		effectLayout15.setVisibility(View.GONE);
		effectLayout16.setVisibility(View.GONE);
		effectLayout17.setVisibility(View.GONE);
		effectLayout18.setVisibility(View.GONE);
		effectLayout19.setVisibility(View.GONE);
		effectLayout20.setVisibility(View.GONE);
		effectLayout21.setVisibility(View.GONE);
		effectLayout22.setVisibility(View.GONE);
		exciting11Layout.setVisibility(View.GONE);
		exciting12Layout.setVisibility(View.GONE);
		exciting13Layout.setVisibility(View.GONE);
		exciting14Layout.setVisibility(View.GONE);
		exciting15Layout.setVisibility(View.GONE);
		exciting16Layout.setVisibility(View.GONE);
		exciting17Layout.setVisibility(View.GONE);
		exciting18Layout.setVisibility(View.GONE);
		exciting20Layout.setVisibility(View.GONE);
		exciting24Layout.setVisibility(View.GONE);
		exciting25Layout.setVisibility(View.GONE);
		exciting26Layout.setVisibility(View.GONE);
		exciting27Layout.setVisibility(View.GONE);
		dynamic01Layout.setVisibility(View.GONE);
		dynamic02Layout.setVisibility(View.GONE);
		dynamic03Layout.setVisibility(View.GONE);
		dynamic04Layout.setVisibility(View.GONE);
		dynamic05Layout.setVisibility(View.GONE);
		dynamic06Layout.setVisibility(View.GONE);
		dynamic07Layout.setVisibility(View.GONE);
		
		LinearLayout layout = null;

		// Only non-ETC effects can have an option layout. The icon is looked up by the enum's
		// ordinal, so transitionIconIds must follow the TRANSITION_EFFECT_TYPE declaration order.
		// An ordinal past the end of the array leaves resId at 0, which matches no icon and falls
		// through to the no-option branch.
		if (this.transitionEffectType != SlideAPI.TRANSITION_EFFECT_TYPE.ETC) // 고급이 아닌 경우
		{
			int resId = 0;

			if (transitionIconIds.length > this.transitionEffectType.ordinal())
				resId = transitionIconIds[this.transitionEffectType.ordinal()];

			if (resId == IdRes.ico_slide_subtle_02)
			{
				layout = effectLayout5;
				effectLayout5.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_03)
			{
				layout = effectLayout6;
				effectLayout6.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_04)
			{
				layout = effectLayout7;
				effectLayout7.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_05)
			{
				layout = effectLayout8;
				effectLayout8.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_06)
			{
				layout = effectLayout9;
				effectLayout9.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_07)
			{
				layout = effectLayout10;
				effectLayout10.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_08)
			{
				layout = effectLayout11;
				effectLayout11.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_09)
			{
				layout = effectLayout12;
				effectLayout12.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_10)
			{
				layout = effectLayout13;
				effectLayout13.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_11)
			{
				layout = effectLayout14;
				effectLayout14.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_02)
			{
				layout = effectLayout15;
				effectLayout15.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_03)
			{
				layout = effectLayout16;
				effectLayout16.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_04)
			{
				layout = effectLayout17;
				effectLayout17.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_05)
			{
				layout = effectLayout18;
				effectLayout18.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_07)
			{
				layout = effectLayout19;
				effectLayout19.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_08)
			{
				layout = effectLayout20;
				effectLayout20.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_09)
			{
				layout = effectLayout21;
				effectLayout21.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_10)
			{
				layout = effectLayout22;
				effectLayout22.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_11)
			{
				layout = exciting11Layout;
				exciting11Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_12)
			{
				layout = exciting12Layout;
				exciting12Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_13)
			{
				layout = exciting13Layout;
				exciting13Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_14)
			{
				layout = exciting14Layout;
				exciting14Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_15)
			{
				layout = exciting15Layout;
				exciting15Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_16)
			{
				layout = exciting16Layout;
				exciting16Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_17)
			{
				layout = exciting17Layout;
				exciting17Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_18)
			{
				layout = exciting18Layout;
				exciting18Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_20)
			{
				layout = exciting20Layout;
				exciting20Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_24)
			{
				layout = exciting24Layout;
				exciting24Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_25)
			{
				layout = exciting25Layout;
				exciting25Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_26)
			{
				layout = exciting26Layout;
				exciting26Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_27)
			{
				layout = exciting27Layout;
				exciting27Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_01)
			{
				layout = dynamic01Layout;
				dynamic01Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_02)
			{
				layout = dynamic02Layout;
				dynamic02Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_03)
			{
				layout = dynamic03Layout;
				dynamic03Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_04)
			{
				layout = dynamic04Layout;
				dynamic04Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_05)
			{
				layout = dynamic05Layout;
				dynamic05Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_06)
			{
				layout = dynamic06Layout;
				dynamic06Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_07)
			{
				layout = dynamic07Layout;
				dynamic07Layout.setVisibility(View.VISIBLE);
			}
			else // 옵션 레이아웃이 없는 효과
			{
				this.effectLayout4.setVisibility(View.GONE);
				isETC = true;
			}
		}
		else
		{
			this.effectLayout4.setVisibility(View.GONE);
			isETC = true;
		}

		// layout is non-null only when isETC is false, so this guard is what keeps the loop off a
		// null layout. Only the first selected child is taken. If no child is selected,
		// overlayView keeps its previous value.
		if (false == isETC) // 옵션 레이아웃이 있는 경우 선택된 항목을 기억
		{
			for (int inx = 0; inx < layout.getChildCount(); inx++)
			{
				if (layout.getChildAt(inx).isSelected())
				{
					overlayView = layout.getChildAt(inx);
					break;
				}
			}
		}
	}

	/**
	 * Picks the tab and option layout to show for transitionEffectType. Each tab's layout is
	 * hidden and each tab button cleared first, so exactly one tab ends up visible and selected.
	 */
	public void updateTransitionTabs()
	{
		effectLayout1.setVisibility(View.GONE);
		basicLayout.setVisibility(View.GONE);
		advancedLayout.setVisibility(View.GONE);
		
		effectApplyButton.setSelected(false);
		basicButton.setSelected(false);
		advancedButton.setSelected(false);
		
		// With no effect, the tab the user last picked stays open. If no tab button is selected,
		// the effect tab is the default.
		if (this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE ) // 효과 없음: 선택된 탭을 유지
		{	
			if( noneTabButton.isSelected() )
			{
				effectLayout1.setVisibility(View.VISIBLE);
				effectApplyButton.setSelected(true);
			}
			else if( basicTabButton.isSelected() )
			{
				basicLayout.setVisibility(View.VISIBLE);
				basicButton.setSelected(true);
			}
			else if( advancedTabButton.isSelected() )
			{
				advancedLayout.setVisibility(View.VISIBLE);
				advancedButton.setSelected(true);
			}
			else
			{
				effectLayout1.setVisibility(View.VISIBLE);
				effectApplyButton.setSelected(true);
			}
		}
		else if ( this.transitionEffectType.ordinal() <= SlideAPI.TRANSITION_EFFECT_TYPE.BLINK.ordinal() )
		{
			effectLayout1.setVisibility(View.VISIBLE);
			effectApplyButton.setSelected(true);
		}
		else if ( this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.ETC ) // 고급 설정이 있는 경우
		{
			effectLayout1.setVisibility(View.VISIBLE);
			effectApplyButton.setSelected(true);
		}
		else if ( this.transitionEffectType.ordinal() > SlideAPI.TRANSITION_EFFECT_TYPE.ZOOM.ordinal() &&
							(this.transitionEffectType.ordinal() < SlideAPI.TRANSITION_EFFECT_TYPE.FALLOVER.ordinal() ||
							 this.transitionEffectType.ordinal() > SlideAPI.TRANSITION_EFFECT_TYPE.ORIGAMI.ordinal()))
		{
			advancedLayout.setVisibility(View.VISIBLE);
			advancedButton.setSelected(true);
		}
		else // 나머지 표준
		{
			basicLayout.setVisibility(View.VISIBLE);
			basicButton.setSelected(true);
		}

		// The tab visibility must be settled first, before the selected transition and option
		// layouts are refreshed.
		updateSelectedTransition();
		
		// Each option layout's first child is re-selected before showEffectOptionLayout runs. The
		// first-selected scan there then returns child 0 for these layouts.
		for ( int id : animationOptionLayoutIds )
			((LinearLayout)findViewById(id)).getChildAt(0).setSelected(true);
		
		showEffectOptionLayout();
		
		clearTransitionSelection();
		
		selectTransitionOptionIcon();
	}
	
	@Override
	public void OnPptSlideShowEffectEnd(int page)
	{
		// 1: transition effect finished
		if( page == 0 ) 
			messageHandler.sendEmptyMessage( 1 );
	}
	
	public void OptionClicks( View view )
	{
		// A running GL effect is stopped and the surface restored before new settings are written.
		// Without this, the new option would be applied while the previous effect is still
		// playing.
		if ( slideShowGLSurface.getVisibility() == View.VISIBLE && bStopSurfaceView )
		{
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setSurfaceHidden( false );
		}
		
		// This runs before the fields are copied into info, so the values it sets are the ones
		// stored for the page.
		setOptionType(view);
				
		clearTransitionSelection();
		// The clicked view's id must belong to an ImageButton, or this cast throws.
		ImageButton btn = (ImageButton) findViewById( view.getId() );
		btn.setSelected(true);
		
		// The current info is read first so that any TransitionInfo fields not assigned below keep
		// the engine's values.
		SlideAPI.TransitionInfo info = SlideAPI.getInstance().getTransitionInfo( currentPage );
		
		info.effectType = this.transitionEffectType;
		info.optionType = this.transitionOptionType;
		info.duration = this.durationValue;
		// The delay is always reset to 0 whenever an option is picked.
		info.delay = 0;
		info.elapsedTime = this.elapsedMillis;
		info.advanceTime = this.advanceTime;
		
		// Only currentPage is updated. Other slides keep their own transition settings.
		SlideAPI.getInstance().setTransitionInfo( currentPage, info );
		
		applyTransitionSettings();
		
		refreshTransitionViews();
	}
	
	/**
	 * Returns the surface bitmap once setup is completed, otherwise null.
	 */
	@Override
	public Bitmap getBitmap(int dstWidth, int dstHeight, Bitmap.Config config,
			boolean createMipMap) 
	{
		// slideShowSurface is used only after setup has completed.
		if ( bSetupCompleted )
			return slideShowSurface.getOrCreateBitmap( dstWidth, dstHeight, config );
		else
			return null;
	}
}
