package com.bralador.pqbos.chart.data;

import java.util.ArrayList;

/**
 * 1. explanation
 * 차트에서 사용될 데이터중 X축을 위한 이름(문자열) 또는 데이터 만을 독립적으로 가진다. 
 * 그 외 Column항목에 의한 데이터 값들을 포함한다.
 * 
 */
public class CategoryDataSet {
	private ArrayList<Double> 		m_alData;			// category값을 제외한 데이터 값
	private ArrayList<String> 		m_alColumn; 		// category값을 제외한 Column의 값	
	private ArrayList<String>		m_alCategory; 		// ArrayList에 저장된 데이터들의 category값(x축위치를 나타낸다)
	private int 					m_nSize;			// 데이터 갯수를 계산
	
	public CategoryDataSet(){
		m_alData 	 	= new ArrayList<Double>();
		m_alColumn 		= new ArrayList<String>();
		m_alCategory 	= new ArrayList<String>();
		m_nSize			= 0;
	}
	
	public void addValue(double dValue,String strColumn, String strCategory){
		m_alData.add(dValue);
		m_alColumn.add(strColumn);
		m_alCategory.add(strCategory);
		m_nSize += 1;
	}
	/**
	 * A missing value is stored as 0.0, which makes it indistinguishable from a real zero in
	 * getData.
	 */
	public void addNull(String strColumn, String strCategory){
		m_alData.add(0.0);
		m_alColumn.add(strColumn);
		m_alCategory.add(strCategory);
		m_nSize += 1;
	}
	
	/**
	 * This adds categories only, so the category list can grow longer than the data and column
	 * lists, and m_nSize does not change.
	 */
	public void addCategory(String strCategory, int nYCount){
		for(int i=0; i<nYCount; i++){
			m_alCategory.add(strCategory);
		}			
	}
	
	public int getSize(){
		return m_nSize;
	}
	
	/**
	 * Returns true exactly when nIndex is in range for the data list; negative indexes give false.
	 */
	public boolean getIsData(int nIndex){
		boolean bRet = true;
		try{
			m_alData.get(nIndex);			
		}catch(Exception e){
			bRet = false;
		}
		return bRet;		
	}
	
	/**
	 * Out-of-range indexes above the end return 0.0 instead of throwing; negative ones still
	 * throw.
	 */
	public Double getData(int nIndex){
		if(nIndex < m_alData.size()){
			return m_alData.get(nIndex);
		}else
			return 0.0;
	}
	
	public String getCategory(int nIndex){
		if(nIndex < m_alCategory.size()){
			return m_alCategory.get(nIndex);
		}else
			return "";
	}
	
	public String getColumn(int nIndex){
		// Unlike the other getters, this one has no bounds check.
		return m_alColumn.get(nIndex);
	}
	
	public boolean isContainCategory(String strCategory){
		return m_alCategory.contains(strCategory) ;

	}
	public void setData(int nIndex,double dValue){
		if(nIndex < m_alData.size()){
			m_alData.set(nIndex,dValue);
		}
	}
}
