/*
 * Computes aggregate values for one chart category from a data table. For each row, the
 * constructor copies the cells of the chosen columns into one flat row-major list, along with
 * their column names, and keeps the item list. getFunctionResult then picks sum, count, average,
 * max or min from the item's function code. Every aggregate treats the first chosen column as the
 * category and the second as the Y value, and matches categories by string equality.
 */
package com.bralador.pqbos.chart.data;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

public class ChartFunction {
	private ArrayList<String> m_alColValue;
	private ArrayList<String> m_alColAttrib;
	private ArrayList<ChartItemAttrib> m_alTempItemList;
	/**
	 * Number of columns per extracted row. The aggregates divide the flat list size by it to get
	 * the row count, so an empty column index list makes that integer division throw.
	 */
	private int m_nColSize;

	/**
	 * The item list stays unset here, so getFunctionResult needs an instance built with the table
	 * constructor.
	 */
	public ChartFunction(){
		m_alColValue = new ArrayList<String>();
		m_alColAttrib = new ArrayList<String>();
	}
	
	public ChartFunction(JBinDataTable JBdata, ArrayList<ChartItemAttrib> itemList, ArrayList<Integer> alColIndex){
		m_alColValue = new ArrayList<String>();
		m_alColAttrib = new ArrayList<String>();
		m_alTempItemList = itemList;
		
		// 필요한 레코드 값들을 추출( 세로배열)
		extractData(JBdata,alColIndex);
	}

	/**
	 * Example: with alColIndex [2, 5] and two rows, the value list is row0[2], row0[5], row1[2],
	 * row1[5]. Each cell is cast to String, so the chosen columns must hold strings or null.
	 */
	private void extractData(JBinDataTable JBdata, ArrayList<Integer> alColIndex){
		// 레코드 갯수만큼
		for(int j=0; j<JBdata.rowCount; j++){
			// 해당 레코드의 모든 컬럼값
			Object[] col = JBdata.rowData[j];
			for(int i=0; i<alColIndex.size(); i++){
				int iIndex = alColIndex.get(i);
				String attrib = JBdata.colName[iIndex];
				m_alColValue.add((String)col[iIndex]);
				m_alColAttrib.add(attrib);
			}
		
		}
		m_alColValue.trimToSize();
		m_alColAttrib.trimToSize();;
		m_nColSize = alColIndex.size();
	}

	// function 계산하기
	public double getFunctionResult(String strCategory, int nItemIndex){
		double dResult = 0.0d;
		ChartItemAttrib item = m_alTempItemList.get(nItemIndex);
		if(item.getChartCategory().equals("1")){
			int nFunction = item.getChartFunction();
			if(nFunction == 1){
				dResult = functionSum(strCategory);
			}else if(nFunction == 2){
				dResult = functionCount(strCategory);
			}else if(nFunction == 3){
				dResult = functionAvg(strCategory);
			}else if(nFunction == 4){
				dResult = functionMax(strCategory);
			}else if(nFunction == 5){
				dResult = functionMin(strCategory);
			}else{
				dResult = 0.0d;
			}
			
		}
		return dResult;
	}
	
	private double functionSum(String strCategory){
		double dResult = 0.0d;
		// With two columns and three rows the value list has 6 entries. Categories come from
		// positions 0, 2 and 4, and Y values from 1, 3 and 5.
		int nTotalRow = m_alColValue.size() / m_nColSize;
		String[] strCategoryList = new String[nTotalRow];
		String[] strYList = new String[m_alColValue.size()/m_nColSize];
		
		// Category에 값들 추출
		int index = 0;
		for(int i=0; i<m_alColValue.size(); i++){
			// The loop is bounded by element count, but it stops once the stride passes the end,
			// so it fills one slot per row.
			if(index >= m_alColValue.size())
				break;
			strCategoryList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// Y에 값들 추출
		index = 1;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strYList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// 대상 category값 찾아서 sum계산하기
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			// A null category cell is skipped here.
			if(str != null && str.equals(strCategory)){
				String strY = strYList[i];
				dResult +=  TypeX.toDouble(strY);
			}
		}
		return dResult;
	}
	
	private double functionCount(String strCategory){
		double dResult = 0.0d;
		int nTotalRow = m_alColValue.size() / m_nColSize;
		String[] strCategoryList = new String[nTotalRow];
		String[] strYList = new String[m_alColValue.size()/m_nColSize];
		
		// Category에 값들 추출
		int index = 0;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strCategoryList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// Y에 값들 추출
		index = 1;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strYList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// 대상 category값 찾아서 count계산하기
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			// Count ignores the Y values and counts the matching rows.
			if(str != null && str.equals(strCategory)){
				dResult += 1;
			}
		}
		return dResult;
	}
	
	private double functionAvg(String strCategory){
		double dResult = 0.0d;
		int nTotalRow = m_alColValue.size() / m_nColSize;
		String[] strCategoryList = new String[nTotalRow];
		String[] strYList = new String[m_alColValue.size()/m_nColSize];
		
		// Category에 값들 추출
		int index = 0;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strCategoryList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// Y에 값들 추출
		index = 1;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strYList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// 대상 category값 찾아서 avg계산하기
		int nCount = 0;
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			if(str != null && str.equals(strCategory)){
				String strY = strYList[i];
				dResult +=  TypeX.toDouble(strY);
				nCount++;
			}
		}
		// With no matching row this is 0.0 divided by 0, which yields NaN.
		return dResult/(double)nCount;
	}
	
	private double functionMax(String strCategory){
		double dResult = 0.0d;
		int nTotalRow = m_alColValue.size() / m_nColSize;
		String[] strCategoryList = new String[nTotalRow];
		String[] strYList = new String[m_alColValue.size()/m_nColSize];
		
		// Category에 값들 추출
		int index = 0;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strCategoryList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// Y에 값들 추출
		index = 1;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strYList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// 대상 category값 찾아서 max계산하기
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			if(str != null && str.equals(strCategory)){
				// Seeding with the first matching Y instead of 0 lets an all-negative category
				// report its real maximum. With no match the result stays 0.
				dResult = TypeX.toDouble(strYList[i]);				// maxY의 초기값 지정
				break;
			}
		}
		
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			if(str != null && str.equals(strCategory)){
				if(dResult < TypeX.toDouble(strYList[i])){
					dResult =  TypeX.toDouble(strYList[i]);
				}
			}
		}
		return dResult;
	}
	
	private double functionMin(String strCategory){
		double dResult = 0.0d;
		int nTotalRow = m_alColValue.size() / m_nColSize;
		String[] strCategoryList = new String[nTotalRow];
		String[] strYList = new String[m_alColValue.size()/m_nColSize];
		
		// Category에 값들 추출
		int index = 0;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strCategoryList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// Y에 값들 추출
		index = 1;
		for(int i=0; i<m_alColValue.size(); i++){
			if(index >= m_alColValue.size())
				break;
			strYList[i] = m_alColValue.get(index);
			index += m_nColSize;
		}
		
		// 대상 category값 찾아서 min계산하기
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			if(str != null && str.equals(strCategory)){
				// Seeding from the first match keeps an all-positive category from reporting 0.
				// With no match the result stays 0.
				dResult = TypeX.toDouble(strYList[i]);				// minY의 초기값 지정
				break;
			}
		}
		
		for(int i=0; i<nTotalRow; i++){
			String str = strCategoryList[i];
			if(str != null && str.equals(strCategory)){
				if(dResult > (TypeX.toDouble(strYList[i])) ){
					dResult =  TypeX.toDouble(strYList[i]);
				}
			}
		}
		return dResult;
	}
}
