/*
 * Carries a sheet index, a start row, a start and end column and a formula as an Android
 * Parcelable; ConditionalFormatAPI.applyRule takes this type. The private Parcel constructor reads
 * the fields back in the same order writeToParcel writes them.
 */
package com.privenex.engine.api.conditionalfomat;

import android.os.Parcel;
import android.os.Parcelable;

public class SheetCFData implements Parcelable
{
	/**
	 * Positions start at -1 and formula at an empty string, so an object that nobody filled can be
	 * told apart from one at row or column 0.
	 */
	private int sheetIndex = -1;
	private int startRow = -1;
	private int startCol = -1;
	private int endCol = -1;
	private String formula = "";
	
	public int getStartRow()
    {
        return startRow;
    }
	public void setSheetIndex(int sheetIndex)
    {
        this.sheetIndex = sheetIndex;
    }
	public int getSheetIndex()
    {
        return sheetIndex;
    }
	public int getStartCol()
    {
        return startCol;
    }
	public int getEndCol()
    {
        return endCol;
    }
	public String getFormula()
    {
        return formula;
    }
	public void setStartRow(int startRow)
    {
        this.startRow = startRow;
    }

	public void setStartCol(int tempfindRow)
    {
        startCol = tempfindRow;
    }
	public void setEndCol(int tempfindCol)
    {
        endCol = tempfindCol;        
    }
	public void setFormula(String formula)
    {
        this.formula = formula;
    }
	
	/**
	 * The order sheetIndex, startRow, startCol, endCol, formula must match the Parcel constructor.
	 * Swapping two writes would, for example, put startRow's value into sheetIndex on the
	 * receiving side.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags)
    {
		dest.writeInt(sheetIndex);
        dest.writeInt(startRow);
        dest.writeInt(startCol);
        dest.writeInt(endCol);
        dest.writeString(formula);
    }

	@Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Android reads this static CREATOR field to rebuild objects from a parcel. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<SheetCFData> CREATOR = new Parcelable.Creator<SheetCFData>()
    {
        @Override
        public SheetCFData createFromParcel(Parcel in)
        {
            return new SheetCFData(in);
        }

        @Override
        public SheetCFData[] newArray(int size)
        {
            return new SheetCFData[size];
        }

    };
    
    private SheetCFData(Parcel in)
    {
    	sheetIndex = in.readInt(); 
        startRow = in.readInt();
        startCol = in.readInt();
        endCol = in.readInt();
        formula = in.readString();
    }
    
    public SheetCFData()
    {
    	
    }

}
