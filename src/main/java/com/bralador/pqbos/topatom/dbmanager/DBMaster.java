/*
 * Keeps a list of TableMaster entries, each holding FieldMaster entries, plus query managers
 * grouped by SQL kind. Callers address a field with one packed int: the high 16 bits select the
 * table, and ShiftLib.TABLE and ShiftLib.FIELD split it further. Most lookups decode that index,
 * check it against the list bounds and pass the work to the table or field, which supplies names,
 * aliases, values, filters and DSNs used to build SQL text. Loading through serialize fills the
 * tables, links each one back to this object, then reads the query managers and the version-gated
 * script data in a fixed order.
 */
package com.bralador.pqbos.topatom.dbmanager;

import android.util.Log;

import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqbos.topdbmanager.ISQLNode;
import com.bralador.pqbos.topdbmanager.TableNode;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ShiftLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToWordX;

import java.util.Dictionary;
import java.util.Hashtable;

public class DBMaster extends CObArray {

	/**
	 * Maps each script variable key to the string read for it in ScriptMapSerialize_Eng; it is
	 * created only when the first pair is read, so it stays null if no pair is loaded.
	 */
	private Dictionary<String, String> SymBolNameList;

	// Design Information
	private Information m_pInformation = new Information();
	private CMapStringToWordX m_pScriptVarMap = new CMapStringToWordX();
	private CObArray m_psaFieldInfo = new CObArray();
	private CObArray m_poaBackSQLSelect = new CObArray();
	protected CObArray m_poaNtoaSQL = new CObArray();
	/**
	 * Null until serialize loads it; each entry is a CObArray of query managers for one SQL kind
	 * (3 is read for scroll statements, 4 for outer queries). getAtSQLKindManager and both
	 * outer-query lookups use it without a null check, so they need a prior load.
	 */
	private CObArray m_alQueryManagers;

	private LightJDoc m_objDoc;

	private static final long serialVersionUID = 1L;

	/**
	 * Integer.MAX_VALUE means no field and yields 0, as does a table number past the list; for
	 * example dwIndex 0x00020005 selects table 2 and returns that table's DB index.
	 */
	public int getDBIndex(int dwIndex) {
		if(Integer.MAX_VALUE == dwIndex) return 0;

		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;
		if (0 > nTIndex || size() <= nTIndex)
			return 0;

		TableMaster pTableData = (TableMaster)getAt(ShiftLib.TABLE(dwIndex));
		return pTableData.getDBIndex();
	}

	/**
	 * Kinds 1 to 19 are answered by the table and kinds 22 to 99 by the field; 20, 21, kinds of 0
	 * or less and kinds of 100 or more return "". A field kind also needs ShiftLib.FIELD(dwIndex)
	 * to fall inside the table, otherwise "" is returned.
	 */
	public String getDBInfo(int nKind, int dwIndex, boolean bUseAlias) {
		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;
		String strReturn = "";

		if (0 > nTIndex || nTIndex >= getCount())
			return strReturn;

		TableMaster pTableData = (TableMaster)getAt(nTIndex);

		if (null == pTableData)
			return strReturn;

		if (0 < nKind && 20 > nKind) {
			strReturn = getTableInfo( nKind,  dwIndex,  bUseAlias,  pTableData);
		} else if (21 < nKind && 100 > nKind) {
			if (0 <= ShiftLib.FIELD(dwIndex) && ShiftLib.FIELD(dwIndex) < pTableData.getSize()) {
				FieldMaster pFieldData = (FieldMaster)pTableData.getAt(ShiftLib.FIELD(dwIndex));
				if (null == pFieldData)	return strReturn;
				strReturn = getFieldInfo( nKind,  dwIndex,  bUseAlias, pTableData, pFieldData);
			}
		}

		return strReturn;
	}

	public LightJDoc getDocument() {
		return m_objDoc;
	}

	public String getDSN(int dwIndex) {
		int nTIndex = ShiftLib.TABLE(dwIndex);
		int nFIndex = ShiftLib.FIELD(dwIndex);

		// The field part is only range-checked here; the DSN always comes from the table, never
		// from the field.
		if( nTIndex >= getCount() || nFIndex >= ((TableMaster)getAt(nTIndex)).getSize() ) return "";

		return nTIndex < getCount() ? ((TableMaster)getAt(nTIndex)).getDSN() : "";
	}

	public String getFieldProperVar(int dwIndex) {
		if(Integer.MAX_VALUE == dwIndex) return "";

		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;
		if (0 > nTIndex || getSize() <= nTIndex)
			return "";

		TableMaster pTabMas = (TableMaster)getAt(ShiftLib.TABLE(dwIndex));

		if (null != pTabMas)
			return pTabMas.getFieldProperVar(ShiftLib.FIELD(dwIndex));

		return "";
	}

	public Information getInformation() {
		return m_pInformation;
	}

	public CMapStringToWordX getScriptVarMap() {
		return m_pScriptVarMap;
	}

	/**
	 * Returns null for a negative or too-large index, so callers must check the result.
	 */
	public TableMaster getTableMaster(int nIndex) {
		TableMaster pTableData = null;

		if(0 <= nIndex && getCount() > nIndex) {
			pTableData = (TableMaster)getAt( nIndex );
		}

		return pTableData;
	}

	/**
	 * Recreates any null work arrays and sets each table's back-reference to this object, which
	 * the tables need for later calls that go through it.
	 */
	public void initDBMaster() {
		if (null == m_poaBackSQLSelect)
			m_poaBackSQLSelect = new CObArray();
		if (null == m_psaFieldInfo) m_psaFieldInfo = new CObArray();

		int nSize = getCount();

		for (int i = 0; i < nSize; i++) {
			TableMaster pTabMas = (TableMaster)getAt(i);
			if (pTabMas instanceof TableMaster) {
				TableMaster tm = pTabMas;
				tm.setDBMaster(this);
			}
		}
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Clearing before a load keeps the loaded tables from being appended to ones already in
		// the list.
		if (!ar.isStored()) {
			this.clear();
		}

		super.serialize(ar);

		int n = 0;

		// Entries that are not TableMaster throw ClassCastException and are skipped, so only real
		// tables get the back-reference.
		for(n = 0; n < this.getCount(); n++) {
			try {
				TableMaster table = (TableMaster)this.get(n);
				table.setDBMaster(this);
			} catch(ClassCastException ex) {
				continue;
			}
		}

		if (!ar.isStored()) {
			int nVersion = ar.getVersion("__DM");

			if (null == m_alQueryManagers) {
				m_alQueryManagers = new CObArray();
			}

			// Emptied first so a second load does not add its managers to those of the first.
			m_alQueryManagers.removeAll();

			m_alQueryManagers.serialize(ar);

			// The read order must match the archive layout: managers, then the script variable map
			// when the version is above 100, NTOA SQL above 105, and script symbol names above
			// 106.
			if (100 < nVersion) {
				m_pScriptVarMap.serialize(ar);
			}

			if (105 < nVersion) {
				if (null == m_poaNtoaSQL) m_poaNtoaSQL = new CObArray();
				m_poaNtoaSQL.serialize(ar);
			}

			if (106 < nVersion) {
				ScriptMapSerialize_Eng(ar);
			}
		}
	}

	/////////////////////////////
	// ScriptMapSerialize_Eng
	// Engine Setting
	/////////////////////////////
	public void ScriptMapSerialize_Eng(CArchiveX ar) throws PQSerializeException {
		if (!ar.isStored()) {
			// Reads a count, then pairs each key of the script variable map, in the map's
			// iteration order, with the next string in the archive. It stops after count pairs or
			// when the keys run out, so a count of 2 with 3 keys reads 2 strings, and a count of 3
			// with 2 keys reads only 2.
			int nNumberSriptItem = ar.toInt();
			int nIndexScriptVAR = 0;
			String pItem, strNumberSriptVar;
			for (Object m_pScriptVarMapItem : m_pScriptVarMap.keySet()) {
				if (nIndexScriptVAR == nNumberSriptItem)
					break;
				try {
					pItem = m_pScriptVarMapItem.toString();
				} catch (Exception e) {
					pItem = "tmp" + nIndexScriptVAR;
					Log.e("DBMaster" , "Error on Parsing pItem");
				}
				strNumberSriptVar = ar.toStringX();
				if (SymBolNameList == null) {
					//non-initialized
					SymBolNameList = new Hashtable<String, String>();
				}
				SymBolNameList.put(pItem, strNumberSriptVar);
				nIndexScriptVAR++;
			}
		}
	}

	public void setDocument(LightJDoc objDoc) {
		m_objDoc = objDoc;
	}

	/**
	 * Returns null when no managers are loaded, the kind group is missing, nSQLIndex is not below
	 * the group size, or the entry is not a DocQueryMgr.
	 */
	public DocQueryMgr getAtSQLManager(int nSQLKInd, int nSQLIndex) {
		if (null != m_alQueryManagers) {
			CObArray poaTemp = (CObArray)m_alQueryManagers.getAt(nSQLKInd);
			if (null != poaTemp) {
				if (nSQLIndex < poaTemp.size()) {
					Object tmp = poaTemp.getAt(nSQLIndex);

					if (null != tmp && tmp instanceof DocQueryMgr)
						return (DocQueryMgr)tmp;
				}
			}
		}

		return null;
	}

	public CObArray getAtSQLKindManager(int nSQLKind) {
		CObArray com = new CObArray();

		// A kind outside 0 to 4 returns a new empty array instead of a stored group.
		if ((nSQLKind >= 0) && (nSQLKind < 5))
			com = (CObArray)m_alQueryManagers.getAt(nSQLKind);

		return com;
	}

	/**
	 * Searches group 4 in order and returns the first manager whose text equals strName exactly;
	 * every entry is cast to DocQueryMgr.
	 */
	public DocQueryMgr getOuterQueryMangerByName(String strName) {
		CObArray poaTemp = (CObArray)m_alQueryManagers.getAt(4);

		if (null != poaTemp) {
			for (int z = 0; z < poaTemp.size(); z++) {
				DocQueryMgr dqm = (DocQueryMgr)poaTemp.get(z);

				if (dqm.getText().equals(strName)) return dqm;
			}
		}

		return null;
	}

	public DocQueryMgr getOuterQueryManagerBySQLIndex(int nSQLIndex) {
		CObArray poaTemp = (CObArray)m_alQueryManagers.getAt(4);
		Object obj;
		Class<?> tm;
		DocQueryMgr ret = null;

		if (null != poaTemp) {
			obj = poaTemp.getAt(nSQLIndex);
			tm = null != obj ? obj.getClass() : null;

			// Compares the exact class, so a subclass of DocQueryMgr is not returned here, unlike
			// the instanceof test in getAtSQLManager.
			if (tm == DocQueryMgr.class) {
				ret = (DocQueryMgr)obj;
				return ret;
			}
		}

		return null;
	}

	/**
	 * Inserts the alias in front of the column name. With alias T1: "SUM(#A.QTY)" becomes
	 * "SUM(T1.QTY)" (only the first marker), "QTY" becomes "T1.QTY", and "MAX(QTY)" becomes
	 * "MAX(T1.QTY)". When the first ")" is also the last, "NVL(QTY,0)" becomes "NVL(T1.QTY,0)".
	 * With nested parentheses the text between the first and second commas is taken, so
	 * "F(A,B,G(C))" becomes "F(A,T1.B,G(C))". String.replace changes every occurrence of the
	 * chosen text.
	 */
	private String getAliasFieldName(String strFieldName, String strAlias) {
		int nIndex = 0;
		String strTmp;
		String strRet = strFieldName.trim();

		if (-1 < (nIndex = strRet.indexOf("#A."))) {
			strTmp = strRet.substring(0, nIndex);
			nIndex = nIndex + 3;
			strRet = strTmp + strAlias + "." + strRet.substring(nIndex);
		} else {
			int nOpen = strRet.indexOf("(");
			int nStart = nOpen + 1;
			int nEnd = strRet.indexOf(")", nStart);
			String strOnlyFN;

			if (-1 != nOpen && -1 != nEnd) {
				int nComma = strRet.indexOf(",");
				if (-1 == nComma) {
					strOnlyFN = strRet.substring(nStart, nEnd).trim();
					strRet = strRet.replace(strOnlyFN, strAlias + "." + strOnlyFN);
				} else if (-1 < nComma) {
					int nTempIndex = strRet.lastIndexOf(")");

					if (nTempIndex == nEnd) {
						strOnlyFN = strRet.substring(nStart, nEnd).trim();
						strRet = strRet.replace(strOnlyFN, strAlias + "." + strOnlyFN);
					} else {
						strTmp = strRet.substring(nStart, nTempIndex).trim();
						nComma = strTmp.indexOf(",");
						strTmp = strTmp.substring(nComma + 1);
						int nStrLength = strTmp.length();
						nComma = strTmp.indexOf(",");
						if (-1 < nComma) {
							nStrLength = nComma;
						}
						strOnlyFN = strTmp.substring(0, nStrLength);
						strRet = strRet.replace(strOnlyFN, strAlias + "." + strOnlyFN);
					}
				}
			} else {
				strRet = strAlias + "." + strRet;
			}
		}

		return strRet;
	}

	private String getFieldInfo(int nKind, int dwIndex, boolean bUseAlias, TableMaster pTable, FieldMaster pField) {
		String strTmp = "";
		String strRet = strTmp;
		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;

		switch(nKind) {
			case 22: // field name
				strRet = pField.getFieldName();
				// An empty name returns "" before any alias is added, so no bare "T1." is
				// produced.
				if (0 == strRet.length()) return strTmp;

				if (bUseAlias) {
					return getAliasFieldName(strRet, pTable.getAlias(nTIndex));
				}

				break;
			case 23: { // table name.field name
				String strTableName = pTable.getTableName();
				strRet = pField.getFieldName();

				// The table name is added only when both names are non-empty; otherwise the field
				// name alone is returned.
				if (strTableName.length() > 0 && strRet.length() > 0)
						strRet = strTableName + "." + strRet;
			}

				break;

			case 24: { // value placeholder, quoted for character fields
				int nType = pField.getFieldType();

				if (pField.isCharType()) {
					strRet = "'#VALUE(" + TypeX.toString(dwIndex) + ")'";
				} else {
					strRet = "#VALUE(" + TypeX.toString(dwIndex) + ")";
				}
			}

				break;

			case 25: { // field value, quoted for character fields
				int nType = pField.getFieldType();

				if (pField.isCharType()) {
					// Single quotes in the value are doubled, so it's becomes 'it''s'; the value
					// includes the prefix because getFieldValue gets true.
					strRet = "'" + pField.getFieldValue(true).replace("'", "''") + "'";
				} else {
					strRet = pField.getFieldValue(true);
				}
			}

				break;
			case 26:
				strRet = pField.getPrefix();
				break;
			case 28:
				strRet = TypeX.toString(pField.getPeriod());
				break;
			// Kinds 27 and above 28 fall through and return "".
			default:
				break;
		}

		return strRet;
	}

	/**
	 * Kinds 1 and 6 both return the table name. Kind 3 joins owner and table name without adding a
	 * separator. Kind 4 passes the full packed index to getDSN. Any exception is printed and
	 * leaves "", and kinds with no case also return "".
	 */
	private String getTableInfo(int nKind, int dwIndex, boolean bUseAlias, TableMaster pTable) {
		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;
		String strRet = "";

		switch (nKind) {
		case 1:
			try {
				strRet = pTable.getTableName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2: // owner name
			try {
				strRet = pTable.getOwner();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3: // owner and table name, optionally with alias
			try {
				strRet = pTable.getOwner() + pTable.getTableName();

				if (bUseAlias == true)
					strRet += " " + pTable.getAlias(nTIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 19: // alias name
			try {
				strRet = pTable.getAlias(nTIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4: // DSN name
			try {
				strRet = getDSN(dwIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6: // table name only
			try {
				strRet = pTable.getTableName();
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case 7: // table name, optionally with alias
			try {
				strRet = pTable.getTableName();

				if(bUseAlias) {
					strRet = strRet + " " + pTable.getAlias(nTIndex);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}

		return strRet;
	}

	public String getFieldValue(int dwIndex, boolean b) {
		if(Integer.MAX_VALUE == dwIndex) return "";

		int nTIndex = (dwIndex >> 16) & 0x0000FFFF;
		if (0 > nTIndex || getCount() <= nTIndex)
			return "";

		TableMaster pTabMas = (TableMaster)getAt(ShiftLib.TABLE(dwIndex));

		if (null != pTabMas)
			return pTabMas.getFieldValue(ShiftLib.FIELD(dwIndex), b);

		return "";
	}

	/**
	 * Reads login item 11 from state manager 0 of the document's SQL model and parses it as an
	 * int. It returns 0 when that manager is absent or the string is empty, and it needs
	 * setDocument to have been called first.
	 */
	public int getDefaultDBKind() {
		SQLModel sqlModel = m_objDoc.getSQLModel();
		int nDBKind = 0;
		StateManager stateManager = sqlModel.getStateManager(0);

		String strDBKind = "";
		if (null != stateManager) {
			strDBKind = stateManager.getLoginInfo(11);
		}

		if (!StringLib.isEmpty(strDBKind)) {
			nDBKind = TypeX.toInt(strDBKind);
		}

		return nDBKind;
	}

	public String getFilter(int dwIndex, String strOperate) {
		int nTIndex = ShiftLib.TABLE(dwIndex);
		int nFIndex = ShiftLib.FIELD(dwIndex);

		// Returns "" when the table or field number is past the end; otherwise the table builds
		// the filter for that field with the given operator.
		if( nTIndex >= size() || nFIndex >= ((TableMaster)getAt(nTIndex)).getSize() )
			return "";

		return ((TableMaster)getAt(nTIndex)).getFilter(nFIndex, strOperate);
	}

	/**
	 * Sets the DB index on every table and on every TableNode inside every query manager of every
	 * kind. The exact class check skips nodes of other ISQLNode classes, subclasses included.
	 */
	public void setChangeDBIndex(int nDBIndex) {
		int n = 0;

		for(n = 0; n < this.getCount(); n++) {
			try {
				TableMaster table = (TableMaster)this.get(n);
				table.setDBIndex(nDBIndex);
			} catch(ClassCastException ex) {
				continue;
			}
		}

		if (m_alQueryManagers != null) {
			for (int z = 0; z < m_alQueryManagers.getCount(); z++) {
				CObArray poaTemp = (CObArray)m_alQueryManagers.getAt(z);

				if (null != poaTemp) {
					for (int x = 0; x < poaTemp.getCount(); x++) {
						Object hTemp = poaTemp.getAt(x);

						if (null != hTemp && hTemp instanceof DocQueryMgr) {
							DocQueryMgr DocQueryMgr = (DocQueryMgr)hTemp;

							for (ISQLNode p : DocQueryMgr.getTables()) {
								Class<?> tm = p.getClass();

								if (TableNode.class == tm) {
									TableNode pNode = (TableNode)p;
									pNode.setDBIndex(nDBIndex);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * in_index is a table position in this list, not a packed field index.
	 */
	public void setIndexMode(int in_type, int in_index) {
		TableMaster pTabMas = null;
		pTabMas = (TableMaster)getAt(in_index);

		if(pTabMas != null) pTabMas.setInsertMode(in_type);
	}

	public boolean setFieldValue(int dwIndex, String strValue) {
		return false;
	}

	public String getScrollWhereStatement(Atom pAtom) {
		Scrollable pSAtom = pAtom.getScrollAtom();
		if (pSAtom != null) {
			// Scroll statements come from the kind 3 manager at the scroll atom's SQL index; if
			// there is no scroll atom or no such manager, "" is returned.
			DocQueryMgr pScroll = this.getAtSQLManager(3, pSAtom.getSQLIndex());

			if (pScroll != null) {
				return pScroll.makeScrollWhereStatement(this);
			}
		}

		return "";
	}

	public String getScrollTableStatement(Atom pAtom) {
		Scrollable pSAtom = pAtom.getScrollAtom();
		if (pSAtom != null) {
			DocQueryMgr pScroll = this.getAtSQLManager(3, pSAtom.getSQLIndex());

			if (pScroll != null) {
				return pScroll.makeScrollTableStatement(this);
			}
		}

		return "";
	}
}
