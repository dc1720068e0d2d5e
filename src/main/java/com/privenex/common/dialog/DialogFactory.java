package com.privenex.common.dialog;

import android.app.DialogFragment;

public class DialogFactory {

    /**
     * 다이얼로그 생성
     *
     * @param dialogType
     *            create할 다이얼로그 타입
     * @param args
     *            전달할 파라미터
     * @return
     */
    public static BaseDialogFragment create(DialogType dialogType, Object... args) {
        // Builds the dialog reflectively, then passes it the caller's arguments. The dialog class
        // needs an accessible no-argument constructor, and must extend BaseDialogFragment.
        BaseDialogFragment dialog = null;
        dialog = (BaseDialogFragment) instantiate(dialogType);
        dialog.handleEvent(dialogType, args);
        return dialog;
    }

    /**
     * 해당 다이얼로그 타입에 대한 인스턴스 생성
     *
     * @param dialogType
     * @return
     */
    private static DialogFragment instantiate(DialogType dialogType) {
        // Any reflective failure is printed and turned into null instead of being thrown.
        try {
            return (DialogFragment) dialogType.getDialogClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        return null;
    }

    public interface DialogType {
        public Class getDialogClass();

        public String getString();
    }
}
