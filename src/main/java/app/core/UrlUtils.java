package app.core;

/**
 * URL building for the web requests.
 */
public final class UrlUtils {

	private UrlUtils() {
	}

	/** base and path joined by exactly one slash ("a/" + "/b" and "a" + "b" both give "a/b"). */
	public static String joinPaths(String base, String path) {
		if (base == null || base.isEmpty())
			return path;
		if (path == null || path.isEmpty())
			return base;
		boolean slashEnd = base.endsWith("/");
		boolean slashStart = path.startsWith("/");
		if (slashEnd && slashStart)
			return base + path.substring(1);
		if (slashEnd || slashStart)
			return base + path;
		return base + "/" + path;
	}
}
