/*
 * Changes the style of the engine's current table and picks the engine call from the document type
 * that detectDocType reports.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Table Style Handler
 */
public class TableStyleHandler extends DocTypeBase
{
	//##############################################################################################################
	// PUBLIC METHODS
	//##############################################################################################################
	
	public void applyTableStyle( int attID, int attVal, int attFlags )
	{
		// For document type 2 the code reads the current table and calls ISetTableInfo with its id
		// and name plus attVal and attFlags only. Every other type sends all three values to
		// ISetTableStyleInfo.
		if( this.detectDocType() != 2 )
		{
			EvInterface.getInterface().ISetTableStyleInfo(attID, attVal, attFlags);
		}
		else
		{
			EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
			
			EvInterface.getInterface().IGetTableInfo( tableInfo );
			EvInterface.getInterface().ISetTableInfo( tableInfo.nID, tableInfo.szTableName, attVal, attFlags );
		}
	}
	
	public void resetTableStyle()
	{
		EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
		
		EvInterface.getInterface().IGetTableInfo( tableInfo );
		// Rewrites the current table with value 0 and passes back its existing style attribute as
		// it was read.
		EvInterface.getInterface().ISetTableInfo( tableInfo.nID, tableInfo.szTableName, 0, tableInfo.nTableStyleAtt );
	}
}
