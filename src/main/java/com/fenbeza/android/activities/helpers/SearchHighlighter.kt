/*
 * Turns search text marked with <em> tags into plain text plus highlight ranges, and shifts those
 * ranges after a span of the text is cut.
 */
package com.fenbeza.android.activities.helpers

import android.util.Pair

object SearchHighlighter {

    // Strips <em>...</em> tags and returns the plain text with the ranges they enclosed
    fun parseHighlights(text: String) : Pair<String, List<IntRange>> {
        val builder = StringBuilder(text)
        val highlights = ArrayList<IntRange>()
        var pos = 0
        do {
            pos = builder.indexOf("<em>", pos)
            if (pos != -1) {
                // This returns -1 when no closing tag follows, which stops the loop and leaves
                // this and any later tags in the text.
                var end = builder.indexOf("</em>", pos + 4)
                if (end <= pos)
                    break
                builder.replace(end, end + 5, "")
                builder.replace(pos, pos + 4, "")
                // The closing tag is removed first so pos stays valid. For example,
                // "a<em>bc</em>d" gives "abcd" with range 1..3, so last is one past the highlight.
                end -= 4
                highlights.add(IntRange(pos, end))
            }
        } while (pos != -1)
        return Pair(builder.toString(), highlights)
    }

    fun adjustRanges(highlightRanges: List<IntRange>, cutRange: IntRange, prefixLen: Int): List<IntRange> {
        if (cutRange.first == cutRange.last)
            return highlightRanges
        // For example, cut 10..30 with prefixLen 3 gives a shift of 17. Ranges ending after the
        // cut move left, ranges before it are clipped to the cut start, and ranges ending inside
        // it are dropped.
        val shift = cutRange.last - cutRange.first - prefixLen
        val adjusted = ArrayList<IntRange>()
        for (range in highlightRanges) {
            if (range.last > cutRange.last) {
                val lowerBound = maxOf(cutRange.first + prefixLen, range.first - shift)
                val lowerShifted = if (range.first < cutRange.first) range.first else lowerBound
                adjusted.add(IntRange(lowerShifted, range.last - shift))
            } else if (range.first < cutRange.first)
                adjusted.add(IntRange(range.first, minOf(range.last, cutRange.first)))
        }
        return adjusted
    }
}
