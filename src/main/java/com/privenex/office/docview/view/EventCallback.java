package com.privenex.office.docview.view;

/**
 * Events from the document view (gestures, keys, editor and viewer events) to the fragment that shows
 * the document: an event type, four int parameters and an object. The callers name the same call
 * several ways; each hands on to onEvent.
 */
public interface EventCallback {

    int onEvent(int eventType, int param1, int param2, int param3, int param4, Object data);

    default int dispatch(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }

    default int onGestureEvent(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }

    default int onEditorEvent(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }

    default int onCommand(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }

    default int onTouchDraw(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }

    default int dispatchViewerEvent(int eventType, int param1, int param2, int param3, int param4, Object data) {
        return onEvent(eventType, param1, param2, param3, param4, data);
    }
}
