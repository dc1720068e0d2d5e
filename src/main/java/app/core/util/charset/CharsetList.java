package app.core.util.charset;

/**
 * Text encodings the text editor offers, in the order it lists them; callers keep the ones the
 * platform supports.
 */
public final class CharsetList {

	private static final String[] NAMES = {
		"UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE", "US-ASCII", "ISO-8859-1", "ISO-8859-2", "ISO-8859-5",
		"ISO-8859-7", "ISO-8859-9", "windows-1250", "windows-1251", "windows-1252", "windows-1253",
		"windows-1254", "windows-1255", "windows-1256", "windows-1257", "windows-1258", "KOI8-R",
		"EUC-KR", "x-windows-949", "Shift_JIS", "EUC-JP", "ISO-2022-JP", "GB2312", "GBK", "GB18030",
		"Big5", "Big5-HKSCS", "TIS-620", "x-windows-874"
	};

	private CharsetList() {
	}

	public static String[] getNames() {
		return NAMES.clone();
	}

	public static String[] getCharsetNames() {
		return getNames();
	}
}
