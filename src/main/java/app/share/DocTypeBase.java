/*
 * Shared base for the detector and intent-action singletons, giving each an engine handle and
 * document-type helpers. detectDocType maps the engine's type code to a small code set, while
 * getDocTypeFromExtension maps a file extension to its own separate table; no code here converts
 * between the two. One static current type is shared by every instance.
 */
package app.share;

import com.privenex.office.evengine.EvInterface;

public class DocTypeBase
{
    /**
     * Static, so one value is shared by every subclass instance. It is 0 until set through the
     * public static setter and is read through the protected getter.
     */
    private static int currentDocType = 0;

    public static void setCurrentDocType( int type )
    {
        currentDocType = type;
    }

    /**
     * Captured when each instance is constructed, so each instance keeps the interface returned at
     * that moment.
     */
    protected EvInterface			evInterface = EvInterface.getInterface();

    // Maps the engine's document type to the application's document type
    protected int detectDocType()
    {
        // Worked cases: engine type 15 returns 1, 19 returns 2, 20 returns 3, and any unlisted
        // code, such as 4, falls through to 0.
        int _nDocType = evInterface.IGetDocType();

        switch( _nDocType )
        {
            case 2:
                return 6;
            case 3:			// Intentional fall-through
            case 15:		// Intentional fall-through
            case 27:
                return 1;
            case 7:
                return 7;
            case 10:		// Intentional fall-through
            case 19:
                return 2;
            case 11:		// Intentional fall-through
            case 20:
                return 3;
            case 12:
                return 5;
        }
        return 0;
    }

    protected int getCurrentDocType() { return currentDocType; }

    /**
     * True only when the engine type is 15 and the compatibility-mode version is 0 or 12. Type 15
     * with version 14 returns false, and any other type returns false without asking for the
     * version.
     */
    protected boolean isPdfCompatible()
    {
        int _nDocType = evInterface.IGetDocType();

        if( 15 != _nDocType )
            return false;

        int _nCompatibleVersion = EvInterface.getInterface().IGetCompatibilityModeVersion();

        if( 0 == _nCompatibleVersion ||
                12 == _nCompatibleVersion )
        {
            return true;
        }

        return false;
    }

    public int getDocTypeFromExtension( String _strFilePath )
    {
        // Takes everything from the last dot in the whole path, lowercased. 'Report.DOCX' gives
        // '.docx' and returns 2, while '/docs.v2/readme' gives '.v2/readme' and returns 0. A path
        // with no dot returns 0 at once.
        int				nFindDot = _strFilePath.lastIndexOf( '.' );
        String			strExt = null;

        if( nFindDot >= 0 )
            strExt = _strFilePath.substring( nFindDot ).toLowerCase();
        else
        {
            return 0;
        }

        // Each comparison is an exact match on the lowercased suffix. Codes run from 1 to 19, then
        // continue at 29 for '.odt' through 32; '.txt' and '.text' both give 19.
        if( strExt.compareTo( ".doc" ) == 0 )
        {
            return 1;
        }
        else if( strExt.compareTo( ".docx" ) == 0 )
        {
            return 2;
        }
        else if( strExt.compareTo( ".xls" ) == 0 )
        {
            return 3;
        }
        else if( strExt.compareTo( ".xlsx" ) == 0 )
        {
            return 4;
        }
        else if( strExt.compareTo( ".ppt" ) == 0 )
        {
            return 5;
        }
        else if( strExt.compareTo( ".pptx" ) == 0 )
        {
            return 6;
        }
        else if( strExt.compareTo( ".dot" ) == 0 )
        {
            return 7;
        }
        else if( strExt.compareTo( ".dotx" ) == 0 )
        {
            return 8;
        }
        else if( strExt.compareTo( ".xlt" ) == 0 )
        {
            return 9;
        }
        else if( strExt.compareTo( ".xltx" ) == 0 )
        {
            return 10;
        }
        else if( strExt.compareTo( ".pot" ) == 0 )
        {
            return 11;
        }
        else if( strExt.compareTo( ".potx" ) == 0 )
        {
            return 12;
        }
        else if( strExt.compareTo( ".pps" ) == 0 )
        {
            return 13;
        }
        else if( strExt.compareTo( ".ppsx" ) == 0 )
        {
            return 14;
        }
        else if( strExt.compareTo( ".pdf" ) == 0 )
        {
            return 15;
        }
        else if( strExt.compareTo( ".hwp" ) == 0 )
        {
            return 16;
        }
        else if( strExt.compareTo( ".csv" ) == 0 )
        {
            return 17;
        }
        else if( strExt.compareTo( ".rtf" ) == 0 )
        {
            return 18;
        }
        else if( strExt.compareTo( ".txt" ) == 0 || strExt.compareTo( ".text" ) == 0 )
        {
            return 19;
        }
        else if( strExt.compareTo( ".odt" ) == 0 )
        {
            return 29;
        }
        else if( strExt.compareTo( ".xlsm" ) == 0 )
        {
            return 30;
        }
        else if( strExt.compareTo( ".pptm" ) == 0 )
        {
            return 31;
        }
        else if( strExt.compareTo( ".docm" ) == 0 )
        {
            return 32;
        }
        else
        {
            return 0;
        }

    }

}
