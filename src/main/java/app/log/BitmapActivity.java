/*
 * Activity base that decodes a fixed set of color bitmaps from resources, shares them through
 * BitmapProvider, and listens for the CLOSE command broadcast. Everything is created in onCreate
 * after super.onCreate and released in onDestroy before super.onDestroy, so the getters return
 * null before creation and after destruction. Locale and orientation changes from BaseActivity are
 * forwarded to the action bar menu when one is set.
 */
package app.log;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.receiver.CommandReceiver;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.DrawableRes;

/**
 BitmapActivity

 @brief Activity에서 Bitmap을 생성해서 사용할 필요한 기능들
 **/

public class BitmapActivity extends BaseActivity implements BitmapProvider {
    /**
     * Receives the CLOSE broadcast; it is set up with the command id from the INTCMD extra.
     */
    private CommandReceiver commandReceiver;

    /**
     * Never assigned in this class, so the locale and orientation handlers skip it unless a
     * subclass sets it.
     */
    protected ActionBarManager actionBarMenu;
    private KeyListenerFactory eventHelper;

    private Bitmap bitmapNone = null;
    private Bitmap bitmapNoneLand = null;
    private Bitmap bitmapLineNone = null;
    private Bitmap bitmapLineNoneLand = null;
    private Bitmap bitmapPressedOption = null;
    private Bitmap bitmapPressedPanel = null;
    private Bitmap bitmapOutlineOption = null;
    private Bitmap bitmapOutline = null;

    /**
     * Null until onCreate has run.
     */
    public KeyListenerFactory getEventListener() {
        return this.eventHelper;
    }
	@Override
	public Bitmap getBitmapLineNoneLand()	{
		return bitmapLineNoneLand;
	}
	@Override
	public Bitmap getBitmapLineNone()		{
		return bitmapLineNone;
	}
	@Override
	public Bitmap getBitmapOutlineOption()	{
		return bitmapOutlineOption;
	}
	@Override
	public Bitmap getBitmapOutline()		{
		return bitmapOutline;
	}
	@Override
	public Bitmap getBitmapPressedOption()	{
		return bitmapPressedOption;
	}
	@Override
	public Bitmap getBitmapPressedPanel()	{
		return bitmapPressedPanel;
	}
	@Override
	public Bitmap getBitmapNone()			{ 
		return bitmapNone;
	}
	
    /**
     * Refreshes the action bar title for the new locale; does nothing without a menu.
     */
    @Override
    protected void onLocaleChanged(int locale) {
        if(this.actionBarMenu != null) {
            this.actionBarMenu.setTitle(locale);
        }
    }

    /**
     * Tells the action bar about the new orientation before the base class applies it.
     */
    @Override
    protected void applyOrientation(int orientation) {
        if(this.actionBarMenu != null) {
            this.actionBarMenu.onModeChanged(orientation);
        }

        super.applyOrientation(orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays -1 when the launching intent carries no INTCMD extra.
        int commandId = getIntent().getIntExtra("INTCMD", -1);
        this.commandReceiver = new CommandReceiver();
        this.commandReceiver.setCommandId(commandId);

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        this.registerReceiver(this.commandReceiver, commandFilter);

        this.eventHelper = new KeyListenerFactory();

        // All eight bitmaps are decoded eagerly. decodeResource returns null for a resource it
        // cannot decode, and the null checks in onDestroy allow for that.
        this.bitmapNone = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_none);
        this.bitmapNoneLand = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_none_land);
        this.bitmapLineNone = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_line_none);
        this.bitmapLineNoneLand = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_line_none_land);
        this.bitmapPressedOption = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_pressed_option);
        this.bitmapPressedPanel = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_pressed_panel);
        this.bitmapOutlineOption = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_outline_option);
        this.bitmapOutline = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_outline_panel);
    }

    @Override
    protected void onDestroy() {
        if(this.commandReceiver != null) {
            unregisterReceiver(this.commandReceiver);
            this.commandReceiver = null;
        }

        // Each bitmap is recycled to free its pixel memory and its field is cleared, so any view
        // still holding one of these bitmaps must not draw it afterwards.
        if(null != this.bitmapNone) this.bitmapNone.recycle();
        this.bitmapNone = null;

        if(null != this.bitmapNoneLand) this.bitmapNoneLand.recycle();
        this.bitmapNoneLand = null;

        if(null != this.bitmapLineNone) this.bitmapLineNone.recycle();
        this.bitmapLineNone = null;

        if(null != this.bitmapLineNoneLand) this.bitmapLineNoneLand.recycle();
        this.bitmapLineNoneLand = null;

        if(null != this.bitmapPressedOption) this.bitmapPressedOption.recycle();
        this.bitmapPressedOption = null;

        if(null != this.bitmapPressedPanel) this.bitmapPressedPanel.recycle();
        this.bitmapPressedPanel = null;

        if(null != this.bitmapOutlineOption) this.bitmapOutlineOption.recycle();
        this.bitmapOutlineOption = null;

        if(null != this.bitmapOutline) this.bitmapOutline.recycle();
        this.bitmapOutline = null;

        super.onDestroy();
    }

    /**
     * Empty default for dialog results; subclasses override it to react to a request code.
     */
    public void onDialogResult(int requestCode, int resultCode, Intent intent) {
    }
}
