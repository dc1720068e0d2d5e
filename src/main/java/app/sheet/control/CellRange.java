package app.sheet.control;

/**
 * A block of cells: first and last row and column, and its bounds on screen.
 */
public class CellRange {
	public int startRow;
	public int startCol;
	public int endRow;
	public int endCol;
	public int left;
	public int top;
	public int right;
	public int bottom;

	/** True when other covers the same rows and columns. */
	public boolean isSameRange(CellRange other) {
		return other != null && startRow == other.startRow && endRow == other.endRow
				&& startCol == other.startCol && endCol == other.endCol;
	}
}
