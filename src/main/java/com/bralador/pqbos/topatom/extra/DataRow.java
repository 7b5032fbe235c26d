package com.bralador.pqbos.topatom.extra;

import android.util.Log;

import com.bralador.pqcore.library.TypeX;

//
// DataRow
// =========================================================================================================
public class DataRow {
    /**
     * Initial state from the constructor; setDataChange promotes a row only from this state.
     */
    private static final String s_FIRST = "F";
    private static final String s_UPDATE = "U";
    private static final String s_INSERT = "I";
    private static final String s_DELETE = "D";

    /**
     * Index passed at construction; getOriginIndex replaces it with column 0's original value once
     * that cell is set.
     */
    private int m_nOriginIndex;
    private String m_strFlag = null;
    private String[] m_arOrginValue;
    private String[] m_arDataValue;
    /**
     * Starts equal to the origin index and changes only through setCurIndex.
     */
    private int m_nCurIndex;

    // ========================================================================================================
    public DataRow(int nRowIndex, int nColCount) {
        m_strFlag = s_FIRST;
        m_nOriginIndex = nRowIndex;
        m_nCurIndex = nRowIndex;
        // Both arrays get the same column count, so a column index valid for one is valid for the
        // other.
        m_arOrginValue = new String[nColCount];
        m_arDataValue = new String[nColCount];
    }

    // ========================================================================================================
    public int getOriginIndex() {
        // Column 0's original value takes precedence over the constructor's index: a row built
        // with index 5 whose column 0 holds "12" reports 12, and that value is also stored back
        // into the field.
        if (null != m_arOrginValue[0]) {
            m_nOriginIndex = TypeX.toInt(m_arOrginValue[0]);
        }
        return m_nOriginIndex;
    } // End of getOriginIndex

    // ========================================================================================================
    public int getCurIndex() {
        return m_nCurIndex;
    }

    // ========================================================================================================
    public void setCurIndex(int nRowIndex) {
        m_nCurIndex = nRowIndex;
    }

    public void setOrginIndex(int nRowIndex) {
        this.m_nOriginIndex = nRowIndex;
    }

    // ========================================================================================================
    public void setColOriginValue(int nColIndex, String strValue) {
        // Indexes at or past the column count are ignored; callers must pass a non-negative index,
        // since no lower bound is checked.
        if ( nColIndex < m_arOrginValue.length ) {
            m_arOrginValue[nColIndex] = strValue;
            // The current copy never receives null: a null original becomes "" here while the
            // original copy keeps the null.
            m_arDataValue[nColIndex] = strValue == null ? "" : strValue;
        }
    } // End of setColOriginValue

    // ========================================================================================================
    public String getColOrigin(int nCol) {
        // -1 means no column and yields "", the same as getColValue.
        if (nCol == -1) {
            return "";
        }
        // Any other invalid index is caught, logged and answered with "" as well; a stored null
        // original is returned as null.
        try {
            return m_arOrginValue[nCol];
        } catch (Exception e) {
            Log.e("DataRow", "Error on GetColOrigin");
        }
        return "";
    } // End of getColOrigin

    // ========================================================================================================
    public String getColValue(int nCol) {
        if (nCol == -1) {
            return "";
        }
        try {
            return m_arDataValue[nCol];
        } catch (Exception e) {
            Log.e("DataRow", "Error on GetColValue");
        }
        return "";
    } // End of getColValue

    // ========================================================================================================
    public int getColSize() {
        if (m_arDataValue != null) {
            return m_arDataValue.length;
        }
        return 0;
    } // End of getColSize

    // ========================================================================================================
    public void setDataChange(int nCol, String strValue) {
        // Unlike the getters, no bounds check is done here, so an invalid column throws.
        m_arDataValue[nCol] = strValue;

        // 데이터가 변경됐다면 플래그를 바꿈, 단 초기상태일 때만 그러함.
        if (m_strFlag == s_FIRST) {
            m_strFlag = s_UPDATE;
        }
    } // End of setDataChange

    // ========================================================================================================
    public void setFlag(String sFlag) {
        m_strFlag = sFlag;
    } // End of setFlag

    // ========================================================================================================
    public String getFlag() {
        return m_strFlag;
    }

    // ========================================================================================================
    public String getOrginListValue() {
        // Joins every original cell with no separator; a null cell adds the text "null", so {"1",
        // null, "a"} gives "1nulla".
        StringBuilder strTemp = new StringBuilder("");

        for (String strVal : m_arOrginValue) {
            strTemp.append(strVal);
        } // End of for
        return strTemp.toString();
    } // End of getOrginListValue

};   // End of DataRow Class
