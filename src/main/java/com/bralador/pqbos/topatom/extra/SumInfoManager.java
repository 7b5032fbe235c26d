/*
 * Runs a set of subtotal definitions side by side over the same rows. Each definition string has
 * the form title@spec and becomes one SumInfo. getSumData feeds a row to all of them and returns
 * the rows of the groups this row closed. getLastSumData returns the still-open groups after the
 * final row. cloneSumInfo and setSumInfo snapshot and restore the state of all definitions.
 */
package com.bralador.pqbos.topatom.extra;

import java.util.ArrayList;
import java.util.Collections;

public class SumInfoManager {
    private ArrayList<SumInfo> m_SumInfos = null;        

    public SumInfoManager(String[] arraySumInfo, ArrayList<String> alFields, ArrayList<String> alSumFields) {
        m_SumInfos = new ArrayList<SumInfo>();
        
        for (int i = 0; i != arraySumInfo.length; ++i) {
            String strTempSumInfo = arraySumInfo[i];
                                
            if (strTempSumInfo.length() == 0)
                continue;
                
            String[] arraySumTemp = strTempSumInfo.split("@");
                
            if (2 != arraySumTemp.length)
                continue;
                
            if (arraySumTemp[0].length() > 0 && arraySumTemp[1].length() > 0) {
                SumInfo objSumData = new SumInfo(arraySumTemp[0], arraySumTemp[1], alFields, alSumFields);
                m_SumInfos.add(objSumData);
            }
        }
    }

    public void clearSumInfo()
    {
        int nSumSize = m_SumInfos.size();
        for ( int i = 0; i < nSumSize; i++)
        {
            SumInfo objSumInfo = m_SumInfos.get(i);
            objSumInfo.clearSumInfo();
            // Puts back the same object, so the list itself does not change.
            m_SumInfos.set(i, objSumInfo);
        }
    }

    public ArrayList<ArrayList<String>> getSumData(ArrayList<String> alData) {
        ArrayList<ArrayList<String>> alSumList = new ArrayList<ArrayList<String>>();

        // Every definition must see the row before its flag is read, so calculation comes first;
        // results keep the definitions' order.
        calulateSumInfo(alData);

        for (int i = 0; i != m_SumInfos.size(); ++i) {
            SumInfo objSumData = m_SumInfos.get(i);

            if (objSumData.isTargetFlushed()) {
                // This is each SumInfo's internal result list, not a copy.
                ArrayList<String> alValue = objSumData.getValue();
                alSumList.add(alValue);
            }
        }

        return alSumList;
    }

    public ArrayList<ArrayList<String>> getLastSumData() {
        ArrayList<ArrayList<String>> alSumList = new ArrayList<ArrayList<String>>();

        for (int i = 0; i < m_SumInfos.size(); ++i) {
            SumInfo objSumData = m_SumInfos.get(i);
            // getLastValue is called twice, and each call reformats a fresh copy of the
            // accumulator; the second call's list is the one added.
            if (objSumData.getLastValue() != null)
            {
                ArrayList<String> alValue = objSumData.getLastValue();
                alSumList.add(alValue);
            }
        }

        return alSumList;
    }
    
    private void calulateSumInfo(ArrayList<String> alData) {
        for (int i = 0; i != m_SumInfos.size(); ++i) {
            SumInfo objSumData = m_SumInfos.get(i);
            objSumData.calulate(alData);
        }
    }       
    
    /**
     * Collects each definition's comparison and sum columns once, sorted ascending. Example:
     * comparison columns 3 and 0 with sum columns 2 and 0 give 0, 2, 3.
     */
    public int[] getSumRelateFieldIndex() {
        int[] arrayReturn;
        ArrayList<Integer> alResultIndexes = new ArrayList<Integer>();
        
        for (int i = 0; i != m_SumInfos.size(); ++i) {
            SumInfo objSumData = m_SumInfos.get(i);
            
            ArrayList<Integer> alComparision = objSumData.getComparisionIndex();
            
            for (int i2 = 0; i2 < alComparision.size(); ++i2) {
                int nIndex = (int) alComparision.get(i2);
                if (!alResultIndexes.contains(nIndex)) {
                    alResultIndexes.add(nIndex);
                }
            }
            
            ArrayList<Integer> alData = objSumData.getFieldIndex();
            
            for (int i2 = 0; i2 < alData.size(); ++i2) {
                Integer nIndex = alData.get(i2);
                if (!alResultIndexes.contains(nIndex)) {
                    alResultIndexes.add(nIndex);
                }
            }
        }
        
        Collections.sort(alResultIndexes);
        
        arrayReturn = new int[alResultIndexes.size()];
        
        for( int i = 0; i < alResultIndexes.size(); ++i ) {
            arrayReturn[i] = (int) alResultIndexes.get(i);
        }
        
        return arrayReturn;
    }   
    
    public ArrayList<SumInfo> cloneSumInfo()    {
        ArrayList<SumInfo> alReturn = new ArrayList<SumInfo>();
        for (int i = 0; i < m_SumInfos.size(); i++) {
            SumInfo objSumInfo = m_SumInfos.get(i).cloneSumInfo();
            alReturn.add(objSumInfo);
        }

        return alReturn;
    }
    
    /**
     * Keeps the given objects, not copies, replacing all current definitions; later rows then
     * change those same objects.
     */
    public void setSumInfo(ArrayList<SumInfo> alSumInfo)    {
        m_SumInfos.clear();
        for (int i = 0; i < alSumInfo.size(); i++) {
            m_SumInfos.add(alSumInfo.get(i));
        }
    }    
}
