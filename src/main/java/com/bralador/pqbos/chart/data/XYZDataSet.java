/*
 * Holds one series as three parallel arrays (row 0 is X, row 1 is Y, row 2 is Z) plus a category
 * list, with index-checked readers.
 */
package com.bralador.pqbos.chart.data;

import java.util.ArrayList;

public class XYZDataSet 
{
	private double m_alData[][];
	private ArrayList<String> m_alCategory;
	
	private int m_nSize=0;
	public XYZDataSet()
	{
		m_alCategory = new ArrayList<String>();
	}
	
	public void addSeries( double[][] alData )
	{
		m_alData = alData;
		
		// The size comes from the Y row, and the array is kept by reference rather than copied.
		m_nSize = m_alData[1].length;
	}
	
	public void addCategory( String strCategory )
	{
		m_alCategory.add(strCategory);
	}
	
	public int getSize()
	{
		return m_nSize;
	}
	
	public double getY(int nIndex)
	{
		// An index at or past the size gives 0 instead of throwing.
		if( m_nSize > nIndex )
		{
			return m_alData[1][nIndex];
		}
		
		return 0;
	}
	
	public double getZ( int nIndex )
	{
		if( m_nSize > nIndex )
		{
			return m_alData[2][nIndex];
		}
		
		return 0;
	}
	
	public String getCategory( int nIndex )
	{
		if( m_alCategory.size() > nIndex )
		{
			return m_alCategory.get(nIndex);
		}
		
		return null;
	}
}
