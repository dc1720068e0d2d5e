/*
 * Fragment counterpart of BitmapActivity: decodes the shared color bitmaps, exposes them through
 * BitmapProvider and listens for the CLOSE command broadcast. Setup runs in onActivityCreated
 * after BaseFragment has registered its own receiver. It is guarded, so a repeated call replaces
 * the command receiver and reuses bitmaps already decoded. onDestroy releases the receiver and
 * recycles the bitmaps before BaseFragment's teardown. The argsKey and dialogKey hooks forward
 * language and orientation changes to the action bar.
 */
package app.log;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.receiver.CommandReceiver;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.DrawableRes;

/**
 BitmapFragment

 @brief Fragment에서 Bitmap을 생성해서 사용할 필요한 기능들
 **/

public abstract class BitmapFragment extends BaseFragment implements BitmapProvider {
    private CommandReceiver commandReceiver;

    /**
     * Assigned by subclasses; the hooks below do nothing while it is null.
     */
    protected ActionBarManager actionBar;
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
     * Null until onActivityCreated, which creates a new instance each time it runs.
     */
    public KeyListenerFactory getEventHelper() {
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
     * Called by BaseFragment when the locale language changes; updates the action bar title.
     */
    @Override
    protected void argsKey(int locale) {
        if(this.actionBar != null) {
            this.actionBar.setTitle(locale);
        }
    }

    /**
     * Updates the action bar first, then lets BaseFragment apply the orientation to the window or
     * activity.
     */
    @Override
    protected void dialogKey(int orientation) {
        if(this.actionBar != null) {
            this.actionBar.onModeChanged(orientation);
        }

        super.dialogKey(orientation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read from the intent returned by getLaunchIntent; stays -1 when INTCMD is absent.
        int commandId = getLaunchIntent().getIntExtra("INTCMD", -1);
        // If this method runs again on the same instance, the earlier receiver is removed first,
        // so only one stays registered.
        if(this.commandReceiver != null) this.removeReceiver(this.commandReceiver);
        this.commandReceiver = new CommandReceiver();
        this.commandReceiver.setCommandId(commandId);

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        this.registerReceiver(this.commandReceiver, commandFilter);

        this.eventHelper = new KeyListenerFactory();

        // Each bitmap is decoded only while its field is null, so a repeated call keeps the
        // existing bitmaps instead of decoding them again.
        if(this.bitmapNone == null) this.bitmapNone = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_none);
        if(this.bitmapNoneLand == null) this.bitmapNoneLand = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_none_land);
        if(this.bitmapLineNone == null) this.bitmapLineNone = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_line_none);
        if(this.bitmapLineNoneLand == null) this.bitmapLineNoneLand = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_line_none_land);
        if(this.bitmapPressedOption == null) this.bitmapPressedOption = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_p_option);
        if(this.bitmapPressedPanel == null) this.bitmapPressedPanel = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_p);
        if(this.bitmapOutlineOption == null) this.bitmapOutlineOption = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_outline_option);
        if(this.bitmapOutline == null) this.bitmapOutline = BitmapFactory.decodeResource(this.getResources(), DrawableRes.color_outline);
    }

    @Override
    public void onDestroy() {
        if(this.commandReceiver != null) {
            this.removeReceiver(this.commandReceiver);
            this.commandReceiver = null;
        }

        // Each recycled field is set to null, so after destruction the getters return null rather
        // than a recycled bitmap.
        if(null != bitmapNone) this.bitmapNone.recycle();
        this.bitmapNone = null;

        if(null != bitmapNoneLand) this.bitmapNoneLand.recycle();
        this.bitmapNoneLand = null;

        if(null != bitmapLineNone) this.bitmapLineNone.recycle();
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

        // Called last, so BaseFragment removes its own receiver after this class has released its
        // resources.
        super.onDestroy();
    }
}
