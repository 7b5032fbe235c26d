/*
 * Search-form layout for a browse attribute: a list of search rows, each with a label, a button
 * rectangle and input units, plus a list of attributes linked to those units. The constructor
 * seeds five empty rows; loading keeps them when the archive stores no rows and replaces them
 * otherwise. serialize reads the rows, then the attributes, then ties attribute i to every unit of
 * row i, and finally marks the object loaded.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

//-------------------------------------------------------------------------
// class : SearchAttrib
//-------------------------------------------------------------------------
public class SearchAttrib extends BrowseAttrib {

	//---------------------------------------------------------------------
	// 멤버 변수
	//---------------------------------------------------------------------
	private int m_nEditHeight = 0;			//모든 입력 박스의 높이. (모두 동일)
	/**
	 * Attributes read after the rows; entry i belongs to the units of row i.
	 */
	private	CObArray m_oaAttrib = new CObArray();
	/**
	 * Holds SEARCH_ROW entries: five empty rows until an archive supplies its own.
	 */
	private CObArray m_oaSearchRow = new CObArray();
	private boolean m_bLoad = false;

	//---------------------------------------------------------------------
	// 생성자/소멸자
	//---------------------------------------------------------------------
	//-----------------------------------------------------------------
	//	함수 이름	:	SearchAttrib
	//	함수 기능	:	생성자, 멤버 변수 초기화
	//	함수 인자	:	없음
	//-----------------------------------------------------------------
	public SearchAttrib() {
		SEARCH_ROW rowAttrib;

		for(int nIndex = 0; nIndex < 5; nIndex++) {
			rowAttrib = new SEARCH_ROW();
			rowAttrib.alUnits = new ArrayList();
			m_oaSearchRow.add(rowAttrib);
		}
	}

	//---------------------------------------------------------------------
	// access 함수
	//---------------------------------------------------------------------
	public CObArray getRowArray() {
		return m_oaSearchRow;
	}
	public boolean getIsLoad() { 
		return m_bLoad;
	}
	public int getEditHeight() {
		return m_nEditHeight;
	}
	public CObArray getRowAttribArray() {
		return m_oaAttrib;
	}

	public String getSearchType(Attrib objAttrib) {
		String strSearchType = "Normal";

		// This is an exact class comparison, so subclasses of DateAttrib or PopAttrib are reported
		// as Normal.
		if(DateAttrib.class == objAttrib.getClass()) {
			//날짜
			strSearchType = "Date";
		} 
		else if(PopAttrib.class == objAttrib.getClass()) {
			//팝업
			strSearchType = "PopUp";
		}

		return strSearchType;
	}

	//---------------------------------------------------------------------
	// 내부 구조체
	//---------------------------------------------------------------------
	public class SEARCH_ROW {
		public int nAttrib;
		public boolean bShow;
		public Rectangle rectButton;
		public Rectangle rectLabel;
		public String strLabel;
		public ArrayList alUnits;
	};

	//-----------------------------------------------------------------
	//	함수 이름	:	serialize
	//	함수 기능	:	객체를 저장하거나 읽어들이는 함수
	//	함수 인자	:	CArchive&	ar	Serialize 클래스
	//-----------------------------------------------------------------
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
		if(ar.isStored()) {
		} else { 
			int iVer = 100, iNumAttrib = 0, i = 0, j = 0;
			SEARCH_UNIT sAttrib = null;
			SEARCH_ROW sRowAttrib = null;

			iVer = ar.getVersion("__CAttrib");

			if(110 <= iVer ) {					//defaultBrowseAttrib 에 저장한 Data 버젼은 110 부터다.
				// The row count is read first. A count of zero or less keeps the existing rows,
				// and the loop below then reads none.
				iNumAttrib = ar.toInt();

				//저장된 값이 있으면 메모리를 다시 할당하고 아니면 기존에 생성된 값을 사용
				if(iNumAttrib > 0){
					m_oaSearchRow = new CObArray();
				}
				else{
					if(m_oaSearchRow == null){
						m_oaSearchRow = new CObArray();
						for(i = 0; i < 5; i++) {
							sRowAttrib = new SEARCH_ROW();
							sRowAttrib.alUnits = new ArrayList();
							m_oaSearchRow.add(sRowAttrib);
						}
					}
				}
				for(i = 0; i < iNumAttrib; i++) {
					sRowAttrib = new SEARCH_ROW();

					sRowAttrib.nAttrib = ar.toInt();
					sRowAttrib.rectButton = ar.toRectangleLightGDI();
					sRowAttrib.rectLabel = ar.toRectangleLightGDI();
					sRowAttrib.strLabel = ar.toStringX();

					// The archived label is replaced by the column label of the browse atom at the
					// same index, when one exists.
					if(i < m_oaBrowseAtom.size()){
						BrowseAtom objBrowse = (BrowseAtom) m_oaBrowseAtom.getAt(i);
						if(objBrowse != null)
							sRowAttrib.strLabel = objBrowse.getColumLabel();
					}
					sRowAttrib.alUnits = new ArrayList();

					int iCountUnit = ar.toInt();
					for(j = 0; j < iCountUnit; j++) {
						sAttrib = new SEARCH_UNIT();
						sAttrib.rectEdit = ar.toRectangleLightGDI();
						sAttrib.nFlagValue = ar.toInt();
						sAttrib.nExpandValue = ar.toInt();
						sRowAttrib.alUnits.add(sAttrib);

						// Overwritten for each unit, so the height kept is that of the last unit
						// read across all rows.
						m_nEditHeight = sAttrib.rectEdit.getHeight();
					}

					m_oaSearchRow.add(sRowAttrib);
				}
			} else {
				m_oaSearchRow.serialize(ar);		//defaultBrowseAttrib 에 저장한 Data 버젼은 110 부터다. 그전 버젼 Data 호환을 위해...
			}

			// The attribute list follows the rows in every version, so it must be read after them.
			m_oaAttrib.serialize(ar);

			if(110 <= iVer ) {					//defaultBrowseAttrib 에 저장한 Data 버젼은 110 부터다.
				//각 행의 입력 단위에 해당 Attrib 을 연결한다.
				int iCountUnit = m_oaAttrib.getCount(), iCountRow = m_oaSearchRow.size();
				// Attributes beyond the number of rows are read but linked to nothing. With the
				// five default rows, attribute 0 goes to every unit of row 0, and so on.
				for(i = 0; i < iCountUnit; i++) {
					if(i < iCountRow) {
						sRowAttrib = (SEARCH_ROW) m_oaSearchRow.get(i);

						for(j = 0; j < sRowAttrib.alUnits.size(); j++) {
							((SEARCH_UNIT)sRowAttrib.alUnits.get(j)).objAttrib = (Attrib) m_oaAttrib.get(i);
						}
					}
				}
			}

			// The stored flag is still read so that the archive position stays aligned, even
			// though the next statement replaces its value.
			m_bLoad = ar.toBoolean();

            //읽은 값과 관계없이 항상 TRUE
			this.m_bLoad = true;

		}
    }

	/**
	 * Maps 1 to 4 to expansion names; any other value, such as 0 or 5, gives EXPAND_NULL.
	 */
	public String getExpandValue(int nExpandValue) {
		String strExp = "EXPAND_NULL";

		switch(nExpandValue) {
			case 1:
				strExp = "EXPAND_BETWEEN";
				break;
			case 2:
				strExp = "EXPAND_AND";
				break;
			case 3:
				strExp = "EXPAND_OR";
				break;
			case 4:
				strExp = "EXPAND_ADD";
				break;
		}

		return strExp;
	}

	/**
	 * Maps 1 to 9 to comparison flag names; any other value gives FLAG_NULL.
	 */
	public String getFlagValue(int nFlagValue) {
		String strExp = "FLAG_NULL";

		switch(nFlagValue) {
			case 1:
				strExp =  "FLAG_EQU";
				break;
			case 2:
				strExp =  "FLAG_GT";
				break;
			case 3:
				strExp =  "FLAG_GEQU";
				break;
			case 4:
				strExp =  "FLAG_LESS";
				break;
			case 5:
				strExp = "FLAG_LEQU";
				break;
			case 6:
				strExp =  "FLAG_NOT";
				break;
			case 7:
				strExp =  "FLAG_LIKE";
				break;
			case 8:
				strExp =  "FLAG_GROUP";
				break;
			case 9:
				strExp =  "FLAG_SORT";
				break;
		}

		return strExp;
	}
}
