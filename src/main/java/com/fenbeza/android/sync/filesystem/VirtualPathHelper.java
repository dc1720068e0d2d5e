/*
 * Builds, splits and normalizes virtual paths as strings, taking the separator from a PathType.
 * Splitting yields segments whose first element is the empty root segment, and joinSegmentsCount
 * rebuilds a path by writing a separator after each segment, so folder paths such as "\docs\a\"
 * round-trip. normalizePath turns raw relative paths into that form.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Virtual paths use "\" for FenbezaPath and "/" for ConnectorPath. The root is the single
 * separator, and folder paths end with the separator, e.g. "\docs\a\".
 */
public class VirtualPathHelper {

    public static PathType getPathTypeBySeparator(String separator) {
        // Only the exact one-character separators are mapped; anything else, including the empty
        // string, throws IllegalArgumentException, and a null separator throws
        // NullPointerException in the switch.
        switch (separator) {
            case "\\":
                return PathType.FenbezaPath;
            case "/":
                return PathType.ConnectorPath;
            default:
                throw new IllegalArgumentException("Cannot get PathType by separator: " + separator);
        }
    }

    public enum PathType {
        Unknown,
        FenbezaPath,
        ConnectorPath
    }

    public static String getSeparator(PathType pathType) {
        // Unknown falls to the default and gets "/", the same as ConnectorPath.
        switch (pathType) {
            case FenbezaPath:
                return "\\";
            default:
                return "/";
        }
    }

    private static char getSeparatorChar(PathType pathType) {
        switch (pathType) {
            case FenbezaPath:
                return '\\';
            default:
                return '/';
        }
    }

    private static String getSeparatorRegex(PathType pathType) {
        switch (pathType) {
            case FenbezaPath:
                // The backslash is doubled because String.split takes a regular expression, in
                // which a single backslash is an escape.
                return "\\\\";
            default:
                return "/";
        }
    }

    public static boolean isRootFolder(String virtualPath, String name, PathType pathType) {
        if (virtualPath == null) {
            throw new NullPointerException("virtualPath: Virtual Path should be present!");
        }
        if (virtualPath.length() == 0) {
            throw new IllegalArgumentException("virtualPath: Virtual Path should not be an empty string!");
        }
        if (name == null) {
            throw new NullPointerException("name: Name of folder should be present!");
        }
        // The root folder is the root path with an empty name, not a path plus a name.
        return virtualPath.equals(getRootPath(pathType)) && name.equals("");
    }

    /**
     * Splits a folder path into parent path and last name. With FenbezaPath, "\docs\a\" gives
     * ["\docs\", "a"], and the root gives [root, ""].
     */
    public static String[] splitPath(String path, PathType pathType) {
        String pathSeparator = getRootPath(pathType);
        String[] result = new String[2];
        // Without this branch the root would split into ["", ""], losing the root path.
        if (path.equals(pathSeparator)) {
            result[0] = pathSeparator;
            result[1] = "";
        }
        else {
            String[] pathSegments = splitSegments(path, pathType);
    
            // A path without a leading separator, such as "docs\a\", has a non-empty first segment
            // and makes joinSegmentsCount throw IllegalArgumentException.
            result[0] = joinSegmentsCount(pathSegments, pathSegments.length - 1, pathType);
            result[1] = pathSegments[pathSegments.length - 1];
        }
        return result;
    }

    public static String[] splitSegments(String path, PathType pathType) {
        Preconditions.requireNonNull(path);
        String pathSeparator = getRootPath(pathType);
        String separatorRegex = getSeparatorRegex(pathType);
        if (path.equals(pathSeparator)) {
            return new String[]{""};
        }
        // String.split drops trailing empty strings, so "\docs\a\" gives ["", "docs", "a"]; a
        // doubled separator would leave an empty middle segment.
        return path.split(separatorRegex);
    }

    public static String combinePath(String path1, String path2, PathType pathType) {
        // No separator is inserted between the parts, so path1 must already end with one: "\docs\"
        // and "a" give "\docs\a\", while "\docs" and "a" give "\docsa\".
        return joinWithSeparator(path1, path2, VirtualPathHelper.getSeparator(pathType));
    }

    public static String getRootPath(PathType pathType) {
        return VirtualPathHelper.getSeparator(pathType);
    }

    private static String joinWithSeparator(String str1, String str2, String separator) {
        String fullPath = str1 + str2;
        if (!fullPath.endsWith(separator)) {
            fullPath = fullPath + separator;
        }
        return fullPath;
    }

    public static String appendEscaped(String str1, String str2, PathType pathType) {
        //separator symbols in str1 are replaced with the 0x01 character
        char separatorChar = getSeparatorChar(pathType);
        String escapedSearchString = str1.replace(separatorChar, '\001');
        return escapedSearchString + str2;
    }

    public static String getRelativePath(String sourcePath, String rootPath, PathType pathType) {
        if (sourcePath == null || sourcePath.isEmpty()) {
            return "";
        }
        else if (rootPath == null || rootPath.isEmpty()) {
            return sourcePath;
        }
        String[] sourcePathSegments = splitSegments(sourcePath, pathType);
        String[] rootPathSegments = splitSegments(rootPath, pathType);
        List<String> resultSegments = new ArrayList<>();
        resultSegments.add("");
        // Only the segment counts are compared, not their contents. Source "\docs\a\b\" under root
        // "\docs\" keeps ["", "a", "b"] and joins to "\a\b\"; a source no deeper than the root
        // gives the lone separator.
        if (sourcePathSegments.length > rootPathSegments.length) {
            for (int i = rootPathSegments.length; i < sourcePathSegments.length; i++) {
                resultSegments.add(sourcePathSegments[i]);
            }
        }
        return joinSegments(resultSegments.toArray(new String[resultSegments.size()]), pathType);
    }

    public static String joinSegments(String[] segments, PathType pathType) {
        return joinSegmentsCount(segments, segments.length, pathType);
    }

    public static String joinSegmentsCount(String[] segments, int numberOfSegments, PathType pathType) {
        Preconditions.requireNonNull(segments);
        String separator = getSeparator(pathType);
        // The first segment must be the empty root name, which becomes the leading separator; a
        // count of zero returns an empty string.
        if (segments.length < 1) {
            throw new IllegalArgumentException("segments: Array of segments should contains at least one item");
        }
        if (!segments[0].equals("")) {
            throw new IllegalArgumentException("segments: First element of array of segments should be equal ROOT_FOLDER_NAME");
        }
        if (numberOfSegments < 0 || numberOfSegments > segments.length) {
            throw new IllegalArgumentException("numberOfSegments: Segments count should be in range between 0 and segments.length");
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < numberOfSegments; i++) {
            result.append(segments[i]);
            result.append(separator);
        }
        return result.toString();
    }

    public static String toEscapedPath(String virtualPath, String name, PathType pathType) {
        // For "\docs\" and "a" this yields "\docs\a\", with each backslash then replaced by the
        // 0x01 character.
        String vfsVirtualPath = VirtualPathHelper.combinePath(virtualPath, name, pathType);
        return VirtualPathHelper.appendEscaped(vfsVirtualPath, "", pathType);
    }

    /**
     * Converts "/" to the separator, collapses separator runs and ensures a trailing separator. No
     * leading separator is added, and an empty path throws StringIndexOutOfBoundsException. With
     * FenbezaPath, "/docs//a" becomes "\docs\a\".
     */
    public static String normalizePath(String path, PathType pathType) {
        StringBuilder sb = new StringBuilder(path.replace(String.valueOf('/'), getSeparator(pathType)));
        boolean lastSymbolIsSeparator = false;
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == getSeparatorChar(pathType)) {
                if (lastSymbolIsSeparator) {
                    // After a deletion, i steps back so the character that moved into position i
                    // is examined next.
                    sb.deleteCharAt(i);
                    i--;
                }
                else {
                    lastSymbolIsSeparator = true;
                }
            }
            else {
                lastSymbolIsSeparator = false;
            }
        }
        if (sb.charAt(sb.length() - 1) != getSeparatorChar(pathType)) {
            sb.append(getSeparatorChar(pathType));
        }
        return sb.toString();
    }
}
