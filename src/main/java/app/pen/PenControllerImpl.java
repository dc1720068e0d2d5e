/*
 * Shows or hides the pen drawing frame through ISetInfraPenShow, calling it only when
 * IsPenDrawFrameShow differs from the requested state, and passes the eraser flag as 1 or 0.
 */
package app.pen;

public class PenControllerImpl extends PenController {
    @Override
    public void setPenDrawFrameShow(boolean showPenDraw, boolean showEraser) {
        if (showPenDraw) {
            if (!evInterface.IsPenDrawFrameShow()) {
                //펜 시작
                evInterface.ISetInfraPenShow(1, showEraser ? 1 : 0);
            }
        } else {
            if (evInterface.IsPenDrawFrameShow()){
                // 펜 종료
                evInterface.ISetInfraPenShow(0, showEraser ? 1 : 0);
            }
        }
    }
}
