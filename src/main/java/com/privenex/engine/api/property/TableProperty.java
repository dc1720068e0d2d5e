package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

public class TableProperty extends DocTypeBase {

    /**
     * 셀의 배경 색을 지정한다.
     * @param long color 셀에 지정할 배경 색.
     */
    public void setBackColor(long color) {
        // Document type 2 uses the sheet colour call. Otherwise colour 0L sends mask 65792
        // (0x10100, which is 256 plus 65536) and any other colour sends 256.
        if (this.detectDocType() == 2) {
            evInterface.ISheetSetColor(color, true);
        } else if (color == 0L) {
            evInterface.ISetTableProperty(65792, 0, 0, 0, 0L, color, 0, true);
        } else {
            evInterface.ISetTableProperty(256, 0, 0, 0, 0L, color, 0, true);
        }
    }

    /**
     * 테이블의 Flag 정보를 설정한다.
     * @param int flags 테이블의 Flag
     */
    public void setTableFlags(int flags) {
        if (this.detectDocType() == 2) {
            // Adds bits 0x200, 0x800 and 0x400, together 0xE00, the same bits setCellBorder adds
            // for type 2.
            applyCellProperty(flags | 0x200 | 0x800 | 0x400, 0, 0, 0L, 0);
        } else {
            applyTableProperty(1024, flags, 0, 0, 0L, 0, 0);
        }
    }

    /**
     * 테이블 자체를 정렬한다.
     * @param int bAlign 테이블 정렬.
     */
    public void setTableAlign(int bAlign) {
        // Reads the current attributes first, so fields other than the mask and bAlign go back
        // unchanged.
        EV.TABLE_ATT table = evInterface.IGetTableAtt();
        table.nMask = 2;
        table.bAlign = bAlign;
        evInterface.ISetTableAtt(table);
    }

    /**
     * 단일 셀에 대한 선 정보를 설정한다.
     * @param int mask 선을 적용할 위치
     * @param int borderType 선의 종류 (0: default)
     * @param long color 선의 색
     * @param int width 선의 두께.
     */
    public void setCellBorder(int mask, int borderType, long color, int width) {
        int type = (borderType == 4) ? 1 : 0;
        int span = (mask == 64 || mask == 128) ? 1 : 0;
        // Document type 2 with border type 4 on mask 64 or 128 returns without any change.
        if (this.detectDocType() == 2 && type == 1
                && span == 1) {
            return;
        }
        // When PDF-compatible, border types 4 and 2 are dropped if mask has bit 4 or bit 2 set.
        if (isPdfCompatible() && (borderType == 4 || borderType == 2)
                && (4 == (mask & 4) || 2 == (mask & 2)) ) {
            return;
        }

        // 선 종류가 0이면 문서 타입에 맞는 기본 선 종류를 사용
        if ( borderType == 0 ) {
            // Types 1 and 6 default to 1 and type 3 defaults to 31. Other document types keep 0.
            if (this.detectDocType() == 1 || this.detectDocType() == 6) {
                borderType = 1;
            } else if (this.detectDocType() == 3) {
                borderType = 31;
            }
        }

        if (this.detectDocType() == 2) {
            // Colour 0L forces style 0 whatever borderType is.
            applyCellProperty(mask | 0xe00, color != 0L ? borderType : 0, width, color, 0);
        } else {
            // Width is scaled by 0.2 and truncated, so 7 gives 1 and 4 gives 0.
            applyTableProperty(5632, mask,
                                borderType, (int) (width * 0.2F), color, 0, borderType);
        }
    }


    private void applyCellProperty(int mask, int style, int width, long color, int prop) {
        evInterface.ISetCellProperty(mask, style, width, color, prop, true);
    }

    private void applyTableProperty(int nMask, int mask, int style, int width, long color, int linefield,
                int borderstyle) {
        evInterface.ISetTableProperty(nMask, mask, style, width, color, linefield, borderstyle, true);
    }

	@Override
	public boolean isPdfCompatible() {
		return super.isPdfCompatible();
	}
}
