/*
 * Builds subtotal or grand-total rows from a stream of table rows. The first constructor turns
 * field names into column positions: columns whose values define a group, and columns to add up.
 * Each row passed to calulate is either added into an accumulated row or, when a group column
 * changes on a non-total instance, closes the group. Closing moves the accumulated row to the
 * result, starts the next group with the new row and raises the flushed flag. getValue formats the
 * closed group for output, and getLastValue does the same for the group still open after the final
 * row.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SumInfo {
    private String m_strTitle = "";
    private boolean m_bIsTotal = false;
    /**
     * Column positions compared between consecutive rows to detect a group change.
     */
    private ArrayList<Integer> m_alComparisonIndexes = null;
    /**
     * The previous row, used only for the group comparison and kept apart from the accumulator.
     */
    private ArrayList<String> m_alPrevRow = null;
    /**
     * The accumulator: the first row of the current group, with its sum columns replaced by
     * running totals. Null means no row has been seen since creation or the last clear.
     */
    private ArrayList<String> m_alFieldDatas = null;
    /**
     * The last closed group, formatted in place by getValue.
     */
    private ArrayList<String> m_alResultDatas =  null;
    private ArrayList<Integer> m_alSumFieldIndexes = null;
    /**
     * True only right after the calulate call that closed a group.
     */
    private boolean m_bTaretFlushed = false;
    
    /**
     * strSumInfo is either TOTAL or one or more qualified names separated by $. Only the part
     * after the last dot of each name is matched, case-insensitively, against alFields.
     */
    public SumInfo(String strTitle, String strSumInfo, ArrayList<String> alFields, ArrayList<String> alSumFields) {
        m_strTitle = strTitle;
        
        if (strSumInfo.equals("TOTAL"))
            m_bIsTotal = true;
        
        m_alComparisonIndexes = new ArrayList<Integer>();
        m_alSumFieldIndexes = new ArrayList<Integer>();
        
        ArrayList<String> alExclusiveField = new ArrayList<String>();
        // Example: A.DEPT$A.TEAM gives DEPT and TEAM. A string whose only $ is its first character
        // takes the single-name branch.
        if (strSumInfo.lastIndexOf("$") > 0) {
            StringTokenizer st = new StringTokenizer(strSumInfo, "$");
            while (st.hasMoreTokens()) {
                String strField = st.nextToken();
                
                // A token without a dot, or whose only dot is its first character, is kept whole.
                if (strField.lastIndexOf(".") > 0)
                    strField = strField.substring(strField.lastIndexOf(".") + 1);
                
                alExclusiveField.add(strField);
            }
        } else {
            String strField = "";
            // Without any dot the name becomes empty, so TOTAL yields an empty comparison name
            // that matches only an empty field name.
            if (strSumInfo.lastIndexOf(".") >= 0)
                strField = strSumInfo.substring(strSumInfo.lastIndexOf(".") + 1);
            alExclusiveField.add(strField);
        }
        
        // A field matching several entries is added once per match, so duplicates in alSumFields
        // give duplicate indexes.
        for (int i = 0; i != alFields.size(); ++i) {
            String strFieldTemplate = alFields.get(i).toString();
            for (int i2 = 0; i2 != alSumFields.size(); ++i2) {
                if (strFieldTemplate.equalsIgnoreCase(alSumFields.get(i2))) {
                    m_alSumFieldIndexes.add(i);
                }
            }
            
            for (int i3 = 0; i3 != alExclusiveField.size(); ++i3) {
                if (strFieldTemplate.equalsIgnoreCase(alExclusiveField.get(i3))) {
                    m_alComparisonIndexes.add(i);
                }
            }
        }
    }

    /**
     * Stores the given lists as they are, without copying; the previous row and the result start
     * as null.
     */
    public SumInfo(String strTitle, boolean bIsTotal, boolean bTaretFlushed, ArrayList<Integer> alComparisonIndexes, ArrayList<String> alField, ArrayList<Integer> alSumFieldIndexes)
    {
        m_strTitle = strTitle;
        m_bIsTotal = bIsTotal;
        m_bTaretFlushed = bTaretFlushed;
        m_alComparisonIndexes = alComparisonIndexes;
        m_alFieldDatas = alField;
        m_alSumFieldIndexes = alSumFieldIndexes;
    }

    /**
     * After this, the next calulate call starts a new group as if it were the first row.
     */
    public void clearSumInfo()
    {
        if (m_alFieldDatas != null)
            m_alFieldDatas.clear();

        m_alFieldDatas = null;
        m_bTaretFlushed = false;
    }

    public void calulate(ArrayList<String> alData) {
        // The clone is shallow and only its slots are replaced, so the caller's list stays as it
        // was. Nulls become empty strings before comparison and parsing.
        ArrayList<String> alCopy = (ArrayList<String>)alData.clone();
        for (int i = 0; i != alCopy.size(); ++i) {
            if (alCopy.get(i) == null)
                alCopy.set(i, "");
        }

        if (m_alFieldDatas == null)
        {
            m_alFieldDatas = alCopy;
            m_alPrevRow = alCopy;
            m_bTaretFlushed = false;
        }
        else {
            // equalData runs first and updates the previous row on every call, totals included.
            // Example with group column 0 and sum column 2: rows A,x,10 then A,y,5 leave the
            // accumulator at A,x holding 15. A row B,z,7 then moves that to the result and
            // restarts the accumulator at B,z,7.
            if (!equalData(alCopy) && !m_bIsTotal) {
                m_alResultDatas = ((ArrayList<String>)m_alFieldDatas.clone());
                m_alFieldDatas = alCopy;
                m_bTaretFlushed = true;
            }
            else {
                sumData(alCopy);
                m_bTaretFlushed = false;
            }
        }
    }

    /**
     * Every comparison column must match the previous row. With no comparison columns the result
     * is true, so each row is summed.
     */
    private boolean equalData(ArrayList<String> alData) {
        boolean bReturn = true;
        for (int i = 0; i != m_alComparisonIndexes.size(); ++i) {
            int nIndex = Integer.parseInt(m_alComparisonIndexes.get(i).toString());
            String strPrev = (m_alPrevRow != null ? m_alPrevRow : m_alFieldDatas).get(nIndex);
            String strCurrent = alData.get(nIndex);
            boolean bEqual = strPrev.equals(strCurrent);
            bReturn &= bEqual;
        }
        m_alPrevRow = (ArrayList<String>)alData.clone();

        return bReturn;
    }

    /**
     * Each sum column of the accumulator gets the numeric sum of itself and the row's value. An
     * exception in any column ends the loop and is discarded, leaving the columns already handled
     * updated.
     */
    private void sumData(ArrayList<String> alData) {
        try {
        	for (int i = 0; i != m_alSumFieldIndexes.size(); ++i) {
                int nIdx = Integer.parseInt(m_alSumFieldIndexes.get(i).toString());

                double dPrevAmt = TypeX.toDouble(m_alFieldDatas.get(nIdx));
                double dCurrAmt = TypeX.toDouble(alData.get(nIdx));

                double dResult = dPrevAmt + dCurrAmt;

                m_alFieldDatas.set(nIdx, TypeX.toString(dResult));
            }
        } catch (Exception e) {
        }
    }
    
    public boolean isTargetFlushed() {
        return m_bTaretFlushed;
    }

    /**
     * Needs a result set by a closing calulate call or by getLastValue. Non-sum columns are
     * blanked in place, then column 0 gets the title, joined with its own value when column 0 is a
     * sum column. Example: title Subtotal, sum columns 0 and 2, result A,x,15 becomes Subtotal -
     * A, empty, 15. The internal list is returned, not a copy.
     */
    public ArrayList<String> getValue()
    {
        for (int i = 0; i != m_alResultDatas.size(); ++i) {
            if (!m_alSumFieldIndexes.contains(i)) {
                m_alResultDatas.set(i, "");
            }
        }

        String strTitle = m_strTitle;
        if (m_alResultDatas.size() > 0)
        {
            if (m_alSumFieldIndexes.contains(0))
            {
                String strDataTitle = m_alResultDatas.get(0).toString();
                strTitle = strTitle.concat(" - ").concat(strDataTitle);
            }

            m_alResultDatas.set(0, strTitle);
        }
        
        return m_alResultDatas;
    }

    /**
     * Formats a copy of the open group's accumulator; null when no row has been seen since the
     * last clear.
     */
    public ArrayList<String> getLastValue() {
        if (m_alFieldDatas != null) {
           m_alResultDatas = (ArrayList<String>)m_alFieldDatas.clone();
           return getValue();
        }
        
        return null;
    }

    public ArrayList<Integer> getComparisionIndex()
    {
        return m_alComparisonIndexes;
    }

    public ArrayList<Integer> getFieldIndex()
    {
        return m_alSumFieldIndexes;
    }
    
    /**
     * The index lists and the accumulator are copied, but the previous row and the result are not,
     * so the copy compares its next row against its accumulator.
     */
    public SumInfo cloneSumInfo() {
        ArrayList<Integer> alComparisionIndex = (ArrayList<Integer>)m_alComparisonIndexes.clone();

        ArrayList<String> alFieldDatas = null;
        
        if (m_alFieldDatas != null) {
            alFieldDatas = new ArrayList<String>();            
            for (int i = 0; i < m_alFieldDatas.size(); i++)
                alFieldDatas.add(m_alFieldDatas.get(i));
        }
        ArrayList<Integer> alSumFieldIndex = (ArrayList<Integer>)m_alSumFieldIndexes.clone();
        
        SumInfo objSumInfo = new SumInfo(m_strTitle,m_bIsTotal, m_bTaretFlushed, alComparisionIndex, alFieldDatas, alSumFieldIndex);
       
        return objSumInfo;
    }
}
