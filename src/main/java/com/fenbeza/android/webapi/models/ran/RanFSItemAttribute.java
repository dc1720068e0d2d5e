/*
 * Serializable holder for one attribute value; the constructor takes a name and a third string but
 * keeps only the value.
 */
package com.fenbeza.android.webapi.models.ran;

import java.io.Serializable;

public class RanFSItemAttribute implements Serializable {

    private static final long serialVersionUID = 5215761622086317999L;

    private String attrValue_;

    public RanFSItemAttribute(String attrName, String attrValue, String lastModified) {
        this.attrValue_ = attrValue;
    }

    public String getAttrValue() {
        return attrValue_;
    }
}
