/*
 * Converts rows of a JBinDataTable into chart datasets, reading only the columns in alColIndex and
 * in that order. getChartDataset makes the first such column each row's category and each later
 * column a series named after its table column. getXYZDataset packs the first three columns into a
 * category list and one three-row series.
 */
package com.bralador.pqbos.chart.data;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

public class Defaultset 
{
	/**
	 * Keeps the ChartFunction built by the latest getChartDataset call so it can be used
	 * afterwards.
	 */
	protected ChartFunction m_objChartFunction;
	
	public Defaultset()
	{
	}
	
	/**
	 * alChartItems is read at the same index as alColIndex, so it must be at least as long, and a
	 * null entry skips that column. nFunc values outside 0 to 5 add no series data.
	 */
	public CategoryDataSet getChartDataset(JBinDataTable objDataTable, 
										   ArrayList<ChartItemAttrib> alChartItems,
			                               int nFunc, ArrayList<Integer> alColIndex, ChartAttrib objAttrib)
	{
		CategoryDataSet cat_dataset;
		ChartFunction objChartFunction;
		String Value;
		String ChanelName;
		String RowNo;
		double dValue;
		boolean bNullTo0;
		boolean bCategoryFilled;
		
		bNullTo0 = objAttrib.isNullToZero();
		
		cat_dataset = new CategoryDataSet();
		objChartFunction = new ChartFunction(objDataTable, alChartItems, alColIndex);
		m_objChartFunction = objChartFunction;
		
		for(int i=0; i< objDataTable.rowCount; i++)
		{
			if(objDataTable.rowData[i] == null )continue;
			RowNo = "";
			// RowNo is still empty at this point, and a row keeps this empty key if the first
			// column's item is null.
			bCategoryFilled = nFunc > 0 && cat_dataset.isContainCategory(RowNo);
			for(int j=0; j< alColIndex.size(); j++)
			{
				int colNdx = alColIndex.get(j).intValue();
				ChanelName = objDataTable.colName[colNdx];
				ChartItemAttrib objChartItemAttrib = alChartItems.get(j);
				
				if(objChartItemAttrib == null)continue;
				
				Object oValue = objDataTable.rowData[i][colNdx];
				Value = TypeX.toString(oValue);
				Value = Value.trim();
				
				if(j == 0)
				{
					RowNo = Value;
					bCategoryFilled = nFunc > 0 && cat_dataset.isContainCategory(RowNo);
				}
				else
				{
					// With an aggregate function each category takes values only from its first
					// row, so rows A,1 and A,2 with nFunc 1 add one result for A.
					if( bCategoryFilled == true)
					{
						continue;
					}
					
					switch(nFunc)
					{
					case 0:		//nothing
						
						if(StringLib.isEmpty(Value) && bNullTo0 == false ){
							cat_dataset.addNull(ChanelName, RowNo);
						}
						else {
							dValue = TypeX.toDouble(Value);
							cat_dataset.addValue(dValue, ChanelName, RowNo);
						}
						break;
						
					case 1:
						cat_dataset.addValue(objChartFunction.getFunctionResult(RowNo, j), ChanelName, RowNo);
						break;
					
					case 2:
						cat_dataset.addValue(objChartFunction.getFunctionResult(RowNo, j), ChanelName, RowNo);
						break;
						
					case 3:
						cat_dataset.addValue(objChartFunction.getFunctionResult(RowNo, j), ChanelName, RowNo);
						break;
						
					case 4:
						cat_dataset.addValue(objChartFunction.getFunctionResult(RowNo, j), ChanelName, RowNo);
						break;
						
					case 5:
						cat_dataset.addValue(objChartFunction.getFunctionResult(RowNo, j), ChanelName, RowNo);
						break;
					}

				}

			}
		}
		
		return cat_dataset;
	}
	
	public XYZDataSet getXYZDataset(JBinDataTable objDataTable, 
									 ArrayList<ChartItemAttrib> alChartItems, int nFunc, 
									 ArrayList<Integer> alColIndex )
	{
		XYZDataSet xyz_dataset;
		
		String Value;
		
		xyz_dataset = new XYZDataSet();
		
		double[][] dSerie = new double[3][objDataTable.rowCount];
		
		for(int i=0; i < objDataTable.rowCount; i++)
		{
			if(objDataTable.rowData[i] == null )continue;
			for(int j=0; j< alColIndex.size(); j++)
			{
				int colNdx = alColIndex.get(j).intValue();
				
				// A null cell reads as "". Columns after the third are read but not stored.
				Value = TypeX.toString(objDataTable.rowData[i][colNdx]);
				Value = Value.trim();
				
				if(j == 0)
				{
					xyz_dataset.addCategory( Value );
				}
				else if(1 == j)
				{
					
					// X is the row index. A null row leaves 0 in all three series rows and adds no
					// category, which shifts later category positions against series positions.
					dSerie[0][i] = i;
					dSerie[1][i] = TypeX.toDouble( Value );
				}
				else if( 2 == j )
				{
					// A cell of 100 gives a Z of 2.0.
					dSerie[2][i] = (TypeX.toDouble( Value ) / 50);
				}
			}
		}
		xyz_dataset.addSeries(dSerie);
		return xyz_dataset;
	}
}
