package com.privenex.document.edit2;

/**
 * One piece of TextBuffer: the temp file it lives in (fileIndex), its byte range there
 * (startOffset to endOffset) and its character count (charLength). Plain mutable fields.
 */
public class IntRect {
	public int fileIndex;
	public int startOffset;
	public int endOffset;
	public int charLength;

	public IntRect() {
		fileIndex = 0;
		startOffset = 0;
		endOffset = 0;
		charLength = 0;
	}

	public IntRect(int fileIndex, int startOffset, int endOffset, int charLength) {
		this.fileIndex = fileIndex;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.charLength = charLength;
	}
}
