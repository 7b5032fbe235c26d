/*
 * Holds one column's settings, read from a CArchiveX stream in serialize. These cover the label,
 * source owner, table and field, type, length, alignment, widths and many boolean options. Loading
 * reads values in a fixed sequence and unpacks an unsigned option word into the boolean flags.
 * Extra trailing values are read only when the archive version under the "__CAttrib" key is high
 * enough. The width getters are derived from the stored real length and column width, and
 * isCharType classifies the column by its type name.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class BrowseAtom extends CObjectX {

	protected int m_nAlignHeaderType = 1;
	protected String m_strDocumentSerialNumber = "";
	protected String m_strDocumentFilePath = "";
	
	protected int m_nHeaderRowIndex = 0;
	protected int m_nHeaderColIndex = 0;

	protected int m_nOrderBy = 0;
	protected int m_nOrder = 0;
	protected String m_strLabel = "";
	protected String m_sUserType = "";
	protected String m_sBrowseVar = "";
	protected String m_sOrgDisplay = "";
	protected String m_sDisplay = "";
	protected int m_nDBIndex = 1;
	protected String m_strOwner = "";
	protected String m_strDSN = "";
	protected String m_strTable = "";
	protected String m_strOrgTable = "";
	protected String m_strField = "";
	protected String m_strOrgField = "";
	protected String m_strType = "";
	protected int m_nLen = 0;
	protected int m_nPeriod = 0;
	protected int m_nAlignType = 0;
	/**
	 * Starts at -1, so before loading getRealLen reports 0, getColumnWidth reports -1 and
	 * getPixelLength reports 1.
	 */
	protected int m_nRealLen = -1;
	protected boolean m_bLoadField = false;
	protected boolean m_bSumCheck = false;
	protected boolean m_bParent = false;
	protected boolean m_bChild = false;
	protected boolean m_bCheckField = false;
	protected boolean m_bComma = false;
	protected boolean m_bSameDataHide = false;
	protected boolean m_bSumAvaliable = false;
	protected long m_dwOption = 0;
	/**
	 * Any value of 1 or less makes getColumnWidth fall back to m_nRealLen, so the default of 1
	 * means no explicit width.
	 */
	protected int m_nColunmWidth = 1;
	protected int m_nDisplayOrHide = 0;
	protected int m_nColumnType;
	protected int m_nColumnKind;
	protected CObArray m_poaOperate = new CObArray();
	protected String m_sColumnName = "";
	protected boolean m_bEnabled = false;
	protected boolean m_bNonSave = false;
	protected boolean m_bRequisite = false;
	protected boolean m_bValidRow = false;
	protected boolean m_bVisible = true;
	protected boolean m_bFixDataSumCheck = false;
	protected boolean m_bWordWrap;
	protected String m_strSumData;
	protected boolean m_bPersonalDocMode;

	public String getColumLabel() {
		return m_strLabel;
	}
	public void setColumnLabel(String strLabel){
		this.m_strLabel = strLabel;
	}
	public int getColumOrder() {
		return m_nOrder;
	}
	public int getDBIndex() {
		return m_nDBIndex;
	}
	public String getDBOwner() {
		return m_strOwner;
	}
	public String getTable() {
		return m_strTable;
	}
	public String getField() {
		return m_strField;
	}
	public int getFieldLength() {
		return m_nLen;
	}
	public void setFieldLength(int nLen) {
		m_nLen = nLen;
	}
	public int getAlignType() {
		return m_nAlignType;
	}
	public void setAlignType(int nAlignType) {
		m_nAlignType = nAlignType;
	}
	public int getColumnWidth() {
		// Example: width 1 with real length 80 gives 80; width 120 gives 120 whatever the real
		// length.
		return (1 >= m_nColunmWidth) ? m_nRealLen : m_nColunmWidth;
	}
	public void setColumnWidth(int nWidth) {
		m_nColunmWidth = nWidth;
	}
	public int getRealLen(){
		// Real lengths of 4 or less, including the default -1, are reported as 0; 5 is the
		// smallest value passed through.
		return (4 < m_nRealLen) ? m_nRealLen : 0;
	}
	
	public void setRealLen(int nLen){
		m_nRealLen = nLen;
	}
	public int getPixelLength() {
		// Returns the larger of the two: real length 80 with width 120 gives 120, and with width
		// 50 gives 80.
		return (m_nRealLen <= m_nColunmWidth) ? m_nColunmWidth : m_nRealLen;
	}
	public String getDisplay() {
		return m_sDisplay;
	}
	public String getType() {
		return m_strType;
	}
	public String getBrowseVar() {
		return m_sBrowseVar;
	}
	public boolean isLoadField() {
		return m_bLoadField;
	}
	public boolean isSameDataHide() {
		return m_bSameDataHide;
	}
	public boolean isSumCheck() {
		return m_bSumCheck;
	}
	public boolean getIsSumAvaliable() {
		return m_bSumAvaliable;
	}
	public boolean isCheckField() {
		return m_bCheckField;
	}
	public int getPeriod() {
		return m_nPeriod;
	}
	public boolean isParent() {
		return m_bParent;
	}
	public boolean isChild() {
		return m_bChild;
	}
	public int getDisplayOrHide() {
		return m_nDisplayOrHide;
	}
	public void setDisplayOrHide(int nDisplayOrHide) {
		m_nDisplayOrHide = nDisplayOrHide;
	}
	public int getColumnType() {
		return m_nColumnType;
	}
	public int getColumnKind() {
		return m_nColumnKind;
	}
	public boolean getIsComma() {
		return m_bComma;
	}
	public boolean getIsEditEnabled() {
		return m_bEnabled;
	}
	public boolean getIsNonSave() {
		return m_bNonSave;
	}
	public boolean getIsRequisite() {
		return m_bRequisite;
	}
	public boolean getIsValidRow() {
		return m_bValidRow;
	}
	public String getDSN() {
		return m_strDSN;		
	}
	public String getUserType() {
		return m_sUserType;		
	}
	public boolean getIsVisible() {
		return m_bVisible;		
	}
	public boolean getIsFixDataSum() {
		return m_bFixDataSumCheck;		
	}
	public String getSumData() {
		return m_strSumData;		
	}
	public int getHeaderRowIndex() {
		 return m_nHeaderRowIndex;
	}
	public int getHeaderColIndex() {
		 return m_nHeaderColIndex;
	}
	public void setHeaderRowIndex(int nRowIndex, int nColIndex) {
		this.m_nHeaderRowIndex = nRowIndex;
		this.m_nHeaderColIndex = nColIndex; 
	}
	public int getOrderBy() {
		 return m_nOrderBy;
	}
	public void setOrderBy(int nOrderBy) {
		this.m_nOrderBy = nOrderBy;
	}
	public boolean isVisible() {
		return m_bVisible;
	}
	public void setVisible(boolean bVisible){
		m_bVisible = bVisible; 
	}
	public boolean isCharType(){
		// Matching is by substring on the lower-cased type, so "Integer" or "BIGINT" yields false,
		// while "varchar" or an empty type yields true.
		String strType = m_strType.toLowerCase();
		if (	strType.contains("int") ||
				strType.contains("intage") ||
				strType.contains("long") ||
				strType.contains("float") ||
				strType.contains("double")
				){
			return false;
		}
		return true;
	}
	@Override
	public void serialize(CArchiveX ar)  throws PQSerializeException {
		super.serialize(ar);
		// Only the loading direction reads members; when the archive is storing, only the
		// superclass part is handled.
		if (!ar.isStored())
		{
			// The version is looked up under the "__CAttrib" key and decides which optional blocks
			// below are read.
			int nVer = ar.getVersion("__CAttrib");
			
			// Reads must follow the archive layout exactly; reordering or skipping one shifts
			// every later value.
			m_strLabel = ar.toStringX();
			m_nOrder = ar.toInt();
			m_sUserType = ar.toStringX();
			m_sBrowseVar = ar.toStringX(); 
			// Display, table and field are also copied into their Org counterparts, so the loaded
			// values are kept beside the working ones.
			m_sDisplay = m_sOrgDisplay = ar.toStringX(); 
			m_nDBIndex = ar.toInt(); 
			m_strOwner = ar.toStringX();
			m_strTable = m_strOrgTable = ar.toStringX();
			m_strField = m_strOrgField = ar.toStringX(); 
			m_strType = ar.toStringX();
			m_nLen = ar.toInt();
			
			m_nPeriod = ar.toInt(); 
			m_nAlignType=ar.toInt(); 
			m_nRealLen =ar.toInt(); 
			m_nColunmWidth = ar.toInt();
			m_nDisplayOrHide = ar.toInt();
			
			// The option word carries the boolean flags, one bit each. It also signals whether a
			// column name string and the editing flags are present.
			int dwOption =ar.toUInt(); 
			m_bLoadField = (dwOption & 0x00000100) != 0;
			m_bSumCheck = (dwOption & 0x00000200) != 0;
			m_bParent = (dwOption & 0x00000400) != 0;
			m_bChild = (dwOption & 0x00000800) != 0;
			m_bCheckField = (dwOption & 0x00001000) != 0;
			m_bComma = (dwOption & 0x00002000) != 0;
			m_bSameDataHide = (dwOption & 0x00004000) != 0;
			m_bSumAvaliable = (dwOption & 0x00008000) != 0;
			m_bWordWrap = (dwOption & 0x00080000) != 0;
			m_bPersonalDocMode = (dwOption & 0X10000000) != 0;

			// Older versions keep the column kind in the option flags
			if (nVer <= 112)
			{
				// Bits are tested in this order, so the first set bit wins; if none is set,
				// m_nColumnType keeps its current value. The result moves into m_nColumnKind and
				// the type resets to 0. For example, bit 0x00020000 alone gives kind 1, type 0.
				if ((dwOption & 0x00010000) != 0)
					m_nColumnType = 0;
				else if ((dwOption & 0x00020000) != 0)
					m_nColumnType = 1;
				else if ((dwOption & 0x00040000) != 0)
					m_nColumnType = 2;
				m_nColumnKind = m_nColumnType;
				m_nColumnType = 0;

			}
			
			if ((dwOption & 0x00200000) != 0)
			{
				// The four editing flags are taken only when bit 0x00200000 is set; otherwise they
				// keep their previous values, which are false on a new atom.
				m_bEnabled = (dwOption & 0x00400000) != 0;
				m_bNonSave = (dwOption & 0x00800000) != 0;
				m_bRequisite = (dwOption & 0x01000000) != 0;
				m_bValidRow = (dwOption & 0x02000000) != 0;
			}
			
			// Bit 0x00100000 marks that a column name string follows; without it the string is
			// absent from the stream and must not be read.
			if ((dwOption & 0x00100000) != 0)
				m_sColumnName = ar.toStringX();

			if (nVer > 112) {
				// Newer archives store visibility, the fixed-sum flag, column type, kind and sum
				// data as separate values instead of encoding the kind in the option word.
				m_bVisible = ar.toBoolean(); 
				m_bFixDataSumCheck = ar.toBoolean();
				m_nColumnType = ar.toInt();
				m_nColumnKind = ar.toInt();
				m_strSumData = ar.toStringX();
			}  
			if (nVer > 124) {
				// These are present only above version 124; for older archives both strings stay
				// empty.
				m_strDocumentSerialNumber = ar.toStringX();
				m_strDocumentFilePath = ar.toStringX();
			} 
		}
	}
}
