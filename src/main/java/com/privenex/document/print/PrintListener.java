package com.privenex.document.print;

/**
 * <pre>
 * 프린트 공통 인터페이스.
 * </pre>
 */
public interface PrintListener {
    /**
     * Start and end are inclusive pages. PrintHelper accepts either order.
     */
    void startPrint(int start, int end);

    boolean isPrinting();

    void cancelPrint();
}
