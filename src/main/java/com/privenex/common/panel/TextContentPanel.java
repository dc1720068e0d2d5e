/*
 * Shows a panel with an editable text field, plus a title, author, sub text and one button slot.
 * The panel slides up into place and back down out of view. Each constructor inflates the layout
 * into the panel, then initViews wires the field's listeners and the two 300 ms slide animations.
 * A text watcher raises a changed flag on every edit; callers read it with isContentChanged and
 * clear it with resetChanged. show makes the panel visible at once while it slides in, and hide
 * only sets GONE once its slide has ended.
 */
package com.privenex.common.panel;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtil;
import com.privenex.common.CharLengthFilters;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

/**
 * Sliding panel with a title, author, sub text, editable content and one button slot. Every
 * constructor inflates the layout.
 */
public class TextContentPanel extends LinearLayout
{
	/**
	 * Set to true by the text watcher on every change to the field, including changes made through
	 * setText. It is cleared only by resetChanged.
	 */
	private boolean contentChanged;

	/**
	 * Alias of this, used by the hide animation's listener to set the panel's visibility.
	 */
	private TextContentPanel self = null;
	private EditText contentText = null;
	private LinearLayout buttonContainer;
	private TextView titleView = null;
	private TextView authorView = null;
	private TextView subTextView = null;

	/**
	 * Slides on the Y axis from one panel height below its place (RELATIVE_TO_SELF 1) up to its
	 * place (0). The X position stays at 0.
	 */
	private TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF,  1, TranslateAnimation.RELATIVE_TO_SELF, 0);
	/**
	 * Slides on the Y axis from its place (0) down by one panel height (1), the reverse of
	 * showAnimation.
	 */
	private TranslateAnimation hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_SELF,  0, TranslateAnimation.RELATIVE_TO_SELF, 1);

	/**
	 * Remembered by setTitleResource so that resetTitle can restore the title. It stays 0 until
	 * setTitleResource is called.
	 */
	private int titleResource;
	
	public TextContentPanel(Context context)
	{
		super(context);	
		this.initViews(context);
	}

	public void hide()
	{
		// Visibility is left as it is here. The listener set in initViews sets GONE when this
		// animation ends.
		this.startAnimation(hideAnimation);
	}

	public boolean isContentChanged()
	{
		return contentChanged;
	}

	public void resetTitle()
	{
		// Requires an earlier setTitleResource call. Otherwise the resource id is 0.
		this.titleView.setText(this.titleResource);
	}

	public void focusContent()
	{
		this.contentText.requestFocus();
	}

	public void show()
	{
		this.startAnimation(showAnimation);
		// Visible from the first frame, so the slide is seen starting below the panel's place.
		this.setVisibility(View.VISIBLE);
	}
	
	public TextView getContentTextView()
	{
	    return this.contentText;
	}
	
	public String getText()
	{
	    return this.contentText.getText().toString();
	}
	
	@Override
	public boolean isShown()
	{
		// Looks only at this view's own visibility, not at its ancestors. It stays true during the
		// hide animation, until the end listener sets GONE.
		return this.getVisibility() == View.VISIBLE;
	}
	public void setAuthorText(String text)
	{
		this.authorView.setText(text);
		// The author view is made visible on the first call. Nothing in this class hides it again.
		if(this.authorView.getVisibility() != View.VISIBLE)
			this.authorView.setVisibility(View.VISIBLE);
	}

	public void setButtonView(View view)
	{
		// If a view with the same tag is already in the container, the call returns and keeps the
		// existing button. An untagged view never matches, so it always replaces the current one.
		if (view != null && buttonContainer.getChildCount() != 0)
		{
			View findView = buttonContainer.findViewWithTag(view.getTag());
			if (findView != null)
				return;
		}
		// Any earlier button is dropped. A null view ends here, which leaves the slot empty.
		buttonContainer.removeAllViews();

		if (view == null)
			return;

		// Wraps to the button's width and fills the container's height.
		buttonContainer.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setContentEnable(boolean enable)
	{
		// Only calls setEnabled when the state actually differs.
		if (contentText.isEnabled() != enable)
			contentText.setEnabled(enable);
	}
	
	public void setMaxLength(int length)
	{
		// contentText is null after clearContent, so the call has no effect then.
		if( this.contentText != null )
		{
			CharLengthFilters f = new CharLengthFilters(this.getContext());
			f.setMaxLength(length);
			// Replaces every input filter on the field with the set built by CharLengthFilters for
			// the given length.
			this.contentText.setFilters(f.getFilters());
		}
	}

	public void setSubText(String str)
	{
		this.subTextView.setText(str);
		if(this.subTextView.getVisibility() != View.VISIBLE)
			this.subTextView.setVisibility(View.VISIBLE);
	}

	public void setText(String text)
	{
		this.contentText.setText(text);
	}

	public void setTitleResource(int titleResource)
	{
		this.titleResource = titleResource;
		this.titleView.setText(titleResource);
	}
	
	public void clearContent()
	{
		// Drops the field reference and all child views. setMaxLength and finishEditing check for
		// the null, so they do nothing afterwards.
		this.contentText = null;
		this.removeAllViews();
	}

	/**
	 * 초기 리소스 셋팅
	 * @param context
	 */
	private void initViews(Context context)
	{
		// The layout is attached to this panel, so the views looked up below are found among its
		// children. Every id must exist in that layout.
		LayoutInflater.from(context).inflate(LayoutRes.word_panel_text_content, this);
		this.self = this;

		this.contentText = (EditText)this.findViewById(IdRes.content_text);
		this.buttonContainer = (LinearLayout)this.findViewById(IdRes.button_container);
		this.titleView = (TextView)this.findViewById(IdRes.title);
		this.authorView = (TextView)this.findViewById(IdRes.author_name);
		this.subTextView = (TextView)this.findViewById(IdRes.sub_text);

		this.contentText.addTextChangedListener(new TextWatcher()
		{
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count)
		    {
		        // Any insertion, deletion or replacement sets the flag. The other two watcher
		        // callbacks do nothing.
		        contentChanged = true;
		    }

		    @Override
		    public void afterTextChanged(Editable s)
		    {
		    	
		    }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
		});

		this.contentText.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getDeviceId() == 0 )
				{
					int  curPos = TextContentPanel.this.contentText.getSelectionStart();
					Layout layout = TextContentPanel.this.contentText.getLayout();
					int curLine = layout.getLineForOffset(curPos);

					if(curLine == 0)
						return true;
				}
				return false;
			}
		});

		// In a right-to-left locale, text starts at the top right. Otherwise the gravity from the
		// layout is kept.
		if( DisplayUtil.isRtlLocale( this.getResources().getConfiguration().locale ) == true   )
			this.contentText.setGravity(Gravity.TOP | Gravity.RIGHT);

		showAnimation.setDuration(300);
		hideAnimation.setDuration(300);
		hideAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Hides the panel only once it has slid fully out, so the slide stays visible
				// until then.
				self.setVisibility(View.GONE);
			}
		});
	}

	public TextContentPanel(Context context, AttributeSet attrs)
	{
		// Passes defStyle 0 on to the three-argument constructor, which inflates the views.
		this(context, attrs, 0); 
	}

	public TextContentPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	public void resetChanged()
	{
		this.contentChanged = false;
	}

	/** Lays the panel out and draws it again, after its text or size changed. */
	public void refresh()
	{
		this.requestLayout();
		this.invalidate();
	}

	public void updateLayout()
	{
		// Requests a new layout pass without forcing a redraw.
		this.requestLayout();
	}

	public void updateBackground()
	{
		// Forces a redraw without a new layout pass.
		this.invalidate();
	}

	/** Ends typing in the content field, so isContentChanged and getText give the final input. */
	public void finishEditing()
	{
		// The clearFocus call is skipped once clearContent has removed the field.
		if( this.contentText != null )
			this.contentText.clearFocus();
	}
}
