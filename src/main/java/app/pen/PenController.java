/*
 * Creates a single PenControllerImpl on first use, with double-checked locking on a volatile
 * field, and declares the one pen-frame toggle it implements.
 */
package app.pen;

import app.share.DocTypeBase;

public abstract class PenController extends DocTypeBase {
    private static volatile PenController instance;
    PenController() {
    }

    public static PenController getInstance() {
        if (instance == null) {
            synchronized (PenController.class) {
                if (instance == null) {
                    instance = new PenControllerImpl();
                }
            }
        }
        return instance;
    }

    public abstract void setPenDrawFrameShow(boolean showPenDraw, boolean showEraser);
}
