/*
 * Wraps the native engine's preview functions in a single shared instance and runs a timer loop
 * that calls the native preview timer callback. getInterface creates the instance on first use;
 * later calls return it and ignore their arguments. OnTimerStart and OnTimerStop switch the loop
 * on and off through HandlerTask, and the loop also stops while mbSuspend is nonzero.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings({"JniMissingFunction", "WeakerAccess"})
public class EvInterfacePrev implements E {

    protected static EvInterfacePrev    mInterface;
    protected EvNative                  Native;
    protected long                      mNativeInterfaceHandle = 0;
    protected int                       mbSuspend = 0;

    // Handler's no-argument constructor binds to the current thread's Looper, so the first
    // getInterface call must come from a thread that has one.
    protected final HandlerTask         mHandler = new HandlerTask();

    protected class HandlerTask extends Handler
    {
        private static final int RUNTIMER = 0;

        private boolean mbAlive = false;

        @Override
        public void handleMessage(Message msg)
        {
            // Clears queued ticks first, so at most one RUNTIMER message is waiting at any time.
            this.removeMessages(RUNTIMER);
            switch (msg.what)
            {
                case RUNTIMER :
                    // Native.ISetPreviewTimerCB runs only while the timer is on and mbSuspend is
                    // 0.
                    if (mbAlive && mbSuspend==0){
                        Native.ISetPreviewTimerCB();
                    }
                    // The next tick is sent with no delay, so the native callback runs once per
                    // pass through the message queue. A suspended loop stops here and restarts
                    // only through setOperationTimer(true).
                    if (mbAlive && mbSuspend==0) { this.sendEmptyMessage(RUNTIMER); }
                    break;
            }
        }

        void setOperationTimer(boolean alive)
        {
            mbAlive = alive;
            // Turning the timer on sends the first tick. Turning it off removes any queued tick,
            // so no further native callback runs.
            if (mbAlive) { this.sendEmptyMessage(RUNTIMER); }
            else { this.removeMessages(RUNTIMER); }
        }
    }

    protected EvInterfacePrev(String key, String lib_path) {
        if(Native == null) {
            // The native bridge is obtained with this object as its owner, once per instance.
            Native = EvNative.getInstance(this , null);
        }
    }

    public static EvInterfacePrev getInterface(String key, String lib_path) {
        if (mInterface == null) {
            mInterface = new EvInterfacePrev(key, lib_path);
        }
        return mInterface;
    }

    public long IInitInterfaceHandleAddress() {
        return Native.IInitInterfaceHandle();
    }
    public void SetInterfaceHandleAddress(long addr, String lib_path) {
        Native.ISetInterfaceHandle(addr);
    }
    public void ISetPreview(int doc_type, int file_type, String m_filePath) {
        Native.ISetPreview(doc_type, file_type, 16, m_filePath, 0, false, null, false, "");
    }

    public void IExitPreview() {
        Native.IExitPreview();
    }
    public void IGetPageThumbnail(int page_num, int view_rot, int nWidth, int nHeight, String sXMLBuffer, int bSync) {
        Native.IGetPageThumbnail(page_num, view_rot, nWidth, nHeight, sXMLBuffer, true);
    }
    public void ISetPreviewListener(EvListener.PreviewListener listener) {
        Native.SetPreViewListener(listener);
    }
    public void deleteInterfaceHandle(long addr) {
        Native.IDeleteInterfaceHandle(addr);
    }

    public void OnTimerStart()
    {
        mHandler.setOperationTimer(true);
    }
    public void OnTimerStop()
    {

        mHandler.setOperationTimer(false);
    }

    public long getJNIInterfaceHandleValue() { return Native.IGetInterfaceHandleValue(); }

    public long getNativeInterfaceHandle() {
        return mNativeInterfaceHandle;
    }

    public void setNativeInterfaceHandle(long mNativeInterfaceHandle) {
        this.mNativeInterfaceHandle = mNativeInterfaceHandle;
    }

    public int getCurrentSheetIndex() {
        return Native.IGetCurrentSheetIndex();
    }
}
