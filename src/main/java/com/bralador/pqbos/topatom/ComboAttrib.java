/*
 * Holds a combo box's attributes, loaded from a CArchiveX archive. serialize reads the base
 * fields, then the style, kind, popup DB index, two strings, the field-info string array and a bit
 * mask, in that order. The field-info getters decode each entry: its last character is read as a
 * display-type digit.
 */
package com.bralador.pqbos.topatom;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class ComboAttrib extends InputScndAttrib {
	private int  m_comboStyle;

	private int  m_nKind;
	private String  m_strMemory;
	private JBinDataTable m_objDataTable;

	private boolean  m_bSorted;
	private int  m_nPopupDBIndex;
	private String  m_strPopDSN;
	private boolean  m_bDefaultValue;
	private CStringArray  m_saFieldInfo;
	
	public ComboAttrib() {
		super();

		m_strTitle = ContextApplication.getInstance().getResources().getString(
				R.string.msg_comboattrib_1);
		m_comboStyle = 1;
		m_bSorted = true;
		// A new combo defaults to the DB-data kind; a load replaces this value.
		m_nKind = Combo.ComboKind.DB_DATA;
		m_strMemory = "";
		m_saFieldInfo = new CStringArray();
		m_colorBack = null;		
		
	}

	public int getComboStyle() {
		return m_comboStyle;
	}

	public int getKind() {
		return m_nKind;
	}

	public String getMemory() {
		return m_strMemory;
	}

	public void setMemory(String  strMemory) {
		m_strMemory = strMemory;
	}

	public JBinDataTable getDBMemory(){
		return m_objDataTable;
	}
	
	public void setDBMemory(JBinDataTable objDataTable){
		m_objDataTable = objDataTable;
	}

	public boolean isSorted() {
		return m_bSorted;
	}

	public boolean getIsDefaultValue() {
		return m_bDefaultValue;
	}

	/**
	 * Returns m_strPopDSN, the string read right after the popup DB index during load.
	 */
	public String getDefaultValue() {
		return m_strPopDSN;
	}

	/**
	 * Appends the last character of each field-info entry, followed by a comma. For example,
	 * entries "A1" and "B2" give "1,2,". Each entry must be non-empty, or charAt(-1) throws.
	 */
	public String getItemDisplayInfo() {
		StringBuffer strInfo = new StringBuffer();
		int nTimes, nIndex;
		char ch;
		String p;

		nTimes = m_saFieldInfo.size();
		for (nIndex = 0; nIndex < nTimes; nIndex++) {
			p = (String) m_saFieldInfo.get(nIndex);
			ch = p.charAt(p.length()-1);
			strInfo.append(ch);
			strInfo.append(",");
		}

		return strInfo.toString();
	}

	/**
	 * Parses the last character of the entry as an int, so "name3" gives 3. An index at or past
	 * the size returns 0.
	 */
	public int getItemDisplayInfoAt(int nIndex) {
		if (nIndex < m_saFieldInfo.size()) {
			int nDIType;
			String strDIType;

			strDIType = (String) m_saFieldInfo.get(nIndex);
			int nLength = strDIType.length();
			nDIType = TypeX.toInt( strDIType.substring(nLength - 1));
			return nDIType;
		}

		return 0;
	}


	/**
	 * Returns the whole entry, or null for an index at or past the size.
	 */
	public String getItemDisplayType(int nIndex) {
		if (nIndex < m_saFieldInfo.size()) {
			String DIType;
			DIType = (String) m_saFieldInfo.get(nIndex);
			return DIType;
		} else
			return null;
	}
	
	public int getContentAlign() {
		return this.m_contentAlign;
	}	

	/**
	 * 속성정보 컨테이너에 저장을 실행한다
	 *
	 * @param	ar			: CArchiveX * : Serialize용 컨테이너
	 *
	 * @return  void
	 */
	@Override
    public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if (!ar.isStored())
		{
			// The version is looked up before any field is read; it is only used below, to choose
			// the content alignment.
			int version = ar.getVersion("__ComboAttrib");
			m_comboStyle = ar.toInt();
			m_nKind = ar.toInt();
			m_nPopupDBIndex = ar.toInt();
			m_strPopDSN = ar.toStringX();
			m_strMemory = ar.toStringX();
			// CStringArray reads its own entries from the archive, at this point in the sequence.
			m_saFieldInfo.serialize(ar);
			// Bit 0x01 sets sorted and bit 0x04 sets default value; other bits are ignored. For
			// example, 0x05 sets both, and 0x02 sets neither.
			int nBitAttrib = ar.toUInt();
			m_bSorted = (nBitAttrib & 0x01) != 0;
			m_bDefaultValue = (nBitAttrib & 0x04) != 0;
			
			// When getVersion returns -1, the content alignment is forced to 16. Any other version
			// keeps the value the base class loaded.
			if (-1 == version) {
				m_contentAlign = 16;
			}
		}
	}
}
