package app.thumbnail;

/**
 * Document summary kept with a file's thumbnail: author, title, who changed it last, and its page
 * and word counts.
 */
public class ThumbnailInfo {
	public String author;
	public String title;
	public String modifiedBy;
	public int pageCount;
	public int wordCount;
}
