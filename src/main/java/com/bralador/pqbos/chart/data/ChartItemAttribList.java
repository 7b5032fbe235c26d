/*
 * Parses chart item definitions, each a semicolon-separated string, into ChartItemAttrib objects.
 * It then reorders the list so that items with chart category "0" come first.
 */
package com.bralador.pqbos.chart.data;

import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

public class ChartItemAttribList {
	private ArrayList<ChartItemAttrib> m_alItemAttribList;

	public ChartItemAttribList(){
		m_alItemAttribList = new ArrayList<ChartItemAttrib>();
	}
	
	public ChartItemAttribList(ArrayList alChartItems){
		m_alItemAttribList = new ArrayList<ChartItemAttrib>();
		makeItemAttribList(alChartItems);
	}
	
	private void makeItemAttribList(ArrayList alChartItems){	
		for(int i=0; i<alChartItems.size(); i++){
			ChartItemAttrib item = new ChartItemAttrib(); 
			String strItem = alChartItems.get(i).toString().trim();
			
			// Fields by position: 0 table, 1 field, 2 DB index, 3 item name, 4 title, 5 chart
			// category, 6 function, 7 chart type. At least 8 parts are needed, and part 8 is not
			// read.
			String[] strArr = strItem.split(";");
			
			item.setTableName(strArr[0]);
			item.setFieldName(strArr[1]);
			item.setDBIndex(Integer.parseInt(strArr[2]));
			item.setItemTitle(strArr[4]);
			item.setItemName(strArr[3]);
			item.setChartCategory(strArr[5]);
			item.setChartFunction(TypeX.toInt(strArr[6]));
			item.setChartType(TypeX.toInt(strArr[7]));
			
			// Parts 9 to 11 are read when there are more than 9 parts. Parts 12 to 14 are read
			// when there are more than 12, and part 15 falls back to empty text when absent.
			if(9 < strArr.length){
				item.setDBName(strArr[9]);
				item.setDataType(strArr[10]);
				item.setDataSize(Integer.parseInt(strArr[11]));

				if(12 < strArr.length){
					item.setYRangeLow(TypeX.toInt(strArr[12]));
					item.setYRangeHigh(TypeX.toInt(strArr[13]));
					item.setYLowType(TypeX.toInt(strArr[14]));
					item.setYLowValue(TypeX.toInt((15 < strArr.length) ? strArr[15] : ""));
				}
			}
	    	
			m_alItemAttribList.add(item);
		}
		
		// x값이 가장 처음에 옴
		for(int i=0; i<m_alItemAttribList.size(); i++){
			ChartItemAttrib item = m_alItemAttribList.get(i);
			if(item.getChartCategory().equals("0")){
				if(i > 0){
					m_alItemAttribList.remove(i);
					m_alItemAttribList.add(0, item);
				}
			}
		}
	}

	public ArrayList<ChartItemAttrib> getItemAttribList(){
		return m_alItemAttribList;
	}
}
