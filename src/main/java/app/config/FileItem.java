package app.config;

/**
 * What is known of a file the office screens are handed: its MIME type (label, mimeType) and a
 * state code (0 = nothing found against it).
 */
public class FileItem {
	public int state;
	public String label;
	public String mimeType;
}
