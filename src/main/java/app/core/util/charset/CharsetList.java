package app.core.util.charset;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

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

	/** Bytes given for detection, and the UI language used as a hint. */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private String language;

	public CharsetList() {
	}

	/** Adds a chunk of the file to the bytes detect looks at. */
	public void feed(byte[] chunk) {
		if (chunk != null)
			bytes.write(chunk, 0, chunk.length);
	}

	/** Replaces the bytes detect looks at. */
	public void setBytes(byte[] data) {
		bytes.reset();
		feed(data);
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Bytes that decode as UTF-8 without error are UTF-8; the bytes are a sample cut at a fixed
	 * length, so a character cut off at its end does not count as an error. Otherwise the legacy
	 * encoding of the UI language is taken (Korean, Japanese, Chinese, Cyrillic, Greek, Turkish,
	 * Hebrew, Arabic, Thai), and windows-1252 for any other language.
	 */
	public Charset detect() {
		byte[] data = bytes.toByteArray();
		CoderResult result = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(data), CharBuffer.allocate(data.length), false);
		if (!result.isError())
			return Charset.forName("UTF-8");
		for (String name : legacyNames(language)) {
			if (Charset.isSupported(name))
				return Charset.forName(name);
		}
		return Charset.forName("ISO-8859-1");
	}

	private static String[] legacyNames(String language) {
		String lang = language == null ? "" : language.toLowerCase(java.util.Locale.ROOT);
		switch (lang) {
			case "ko": return new String[] { "x-windows-949", "EUC-KR" };
			case "ja": return new String[] { "Shift_JIS", "EUC-JP" };
			case "zh": return new String[] { "GBK", "GB2312", "Big5" };
			case "ru": case "uk": case "bg": case "be": case "sr": return new String[] { "windows-1251", "KOI8-R" };
			case "el": return new String[] { "windows-1253", "ISO-8859-7" };
			case "tr": return new String[] { "windows-1254", "ISO-8859-9" };
			case "he": case "iw": return new String[] { "windows-1255" };
			case "ar": case "fa": return new String[] { "windows-1256" };
			case "th": return new String[] { "x-windows-874", "TIS-620" };
			default: return new String[] { "windows-1252" };
		}
	}

	public static String[] getNames() {
		return NAMES.clone();
	}

	public static String[] getCharsetNames() {
		return getNames();
	}
}
