package com.privenex.porting;

/**
 * Whether a document was edited in this session. The editors set it on a change; on close it is
 * handed to B2BConfig.notifyEditCheck and then cleared.
 */
public final class EditState {

	public static boolean documentModified = false;

	private EditState() {}
}
