package com.privenex.office.docview;

/**
 * Marks the object DocView hands out as its pen function (see DocView.getPenFunction).
 */
public interface DocumentEventListener {
}
