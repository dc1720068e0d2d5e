/*
 * Converts between positions in one table and engine style ids. setFontStyle takes a 1-based
 * position, reads the id at that position and sends it to the engine. getFontStyleIndex asks the
 * engine for the current id and returns where it sits in the table.
 */
package com.privenex.engine.api.text;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EvInterface;

public class FontStyleApi extends DocTypeBase
{
    // engine style ids, looked up by their position in this array
    private final int[] styleIds = {1,
                                    5,
                                    7,
                                    8,
                                    6,
                                    16,
                                    17,
                                    18,
                                    19,
                                    20,
                                    21,
                                    22,
                                    23,
                                    24,
                                    25,
                                    26};

    /**
     * Linear search returning the first position that holds styleId, or -1 when it is absent; e.g.
     * 7 gives 2.
     */
    private int indexOfStyle(int styleId)
    {
        for (int i = 0; i < styleIds.length; i++)
        {
            if (styleIds[i] == styleId)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 
     * @brief set font style, the index starts at 1
     */
    void setFontStyle(int fontStyleIndex)
    {
        // Position 1 sends id 1 and position 16 sends id 26; 0 or anything above 16 throws
        // ArrayIndexOutOfBoundsException.
        EvInterface.getInterface().ISetFontStyle(styleIds[fontStyleIndex - 1]);
    }

    /**
     * 
     * @brief get font style
     */
    int getFontStyleIndex()
    {
        // Yields the 0-based table position: current id 7 gives 2, while an unknown id's -1 fails
        // the range test and becomes 0.
        int index = indexOfStyle(EvInterface.getInterface().IGetStyleTypeIndex());
        if (index >= 0 && index <= 16) {
            return index;
        }
        return 0;
    }
}
