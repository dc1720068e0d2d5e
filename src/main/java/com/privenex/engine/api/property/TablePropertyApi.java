/*
 * Abstract base for table and cell property commands. getInstance lazily builds one
 * TablePropertyImpl using double-checked locking on the class object. Subclasses supply every
 * operation, and TableInfo is a plain holder for table state.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import app.sheet.control.CellRange;

/**
 * 테이블 속성 API 접근용 기본 클래스
 *
 */
public abstract class TablePropertyApi extends DocTypeBase {

    /**
     * 인스턴스 관리용 변수
     */
    private static volatile TablePropertyApi instance = null;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    TablePropertyApi() {}

    /**
     * 싱글톤 인스턴스 접근
     * @return 싱글톤 인스턴스
     */
    public static TablePropertyApi getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The volatile field
        // makes the fully built object visible across threads, and the second check stops two
        // threads that both saw null from each creating one.
        if(instance == null) {
            synchronized (TablePropertyApi.class) {
                if(instance == null) {
                	instance = new TablePropertyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public abstract boolean isPdfCompatible();

    public abstract void setCellText(int tableId, String range);

    public abstract void setDateFormat(int align);

    public abstract void setCellSize(int idx, int val);

    public abstract void setCellAlign(int align, int cellFlags, int option);

    public abstract void setCellBorder(int borderType, int mask, long color, int lineWidth);

    public abstract void setCellColor(long color);

    public abstract void setGridVisible(boolean visible);

    public abstract void setNamedValue(int value, String name);

    public abstract void insertRowsAbove();

    public abstract void insertColumnsLeft();

    public abstract void setNamedVisible(boolean visible, String name);

    public abstract void setTimeFormat(int idx);

    public abstract void setRowHeight(int count);

    public abstract void setColumnWidth(int count);

    public abstract void hideSelectedRows();

    public abstract void hideSelectedColumns();

    public abstract int getSelectionType();

    /**
     * 테이블 정보 설정하기 위한 객체
     */
    public class TableInfo {
        /**
         * TableInfo is a non-static inner class, so creating one needs an enclosing
         * TablePropertyApi, e.g. getInstance().
         */
        public boolean enabled;
        public int type;
        /**
         * Each new TableInfo gets its own empty CellRange, so range starts non-null.
         */
        public CellRange range = new CellRange();
        public int index;
        public int count;
    }

    public abstract TableInfo getTableInfo();
}
