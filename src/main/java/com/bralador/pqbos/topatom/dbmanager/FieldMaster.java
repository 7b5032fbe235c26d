/*
 * Represents one table field: a loaded Attrib supplies its name, type, period and prefix, and the
 * current value is set from outside as a string. These combine into SQL filter text, with value,
 * prefix and quotes handled by field type. Most getters return "", 0, -1 or false when no Attrib
 * is loaded.
 */
package com.bralador.pqbos.topatom.dbmanager;

import java.math.BigDecimal;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class FieldMaster extends CObjectX {

	private String m_strValue;
	private Attrib m_pAttrib;

	public FieldMaster(){
		m_strValue = "";
		m_pAttrib = null;
	}

	public String getFieldName() {
		if(m_pAttrib == null) return "";
		return m_pAttrib.getFieldName();
	}

	public String getFilterVarName() {
		return m_pAttrib.getProperVar();
	}

	/**
	 * With field QTY and operator "=", a numeric value 12 gives "QTY =  12", a character value a'b
	 * gives "QTY =  'a''b'", and type 5 with DB kind 1 wraps the value in TO_DATE. The value used
	 * always carries the prefix.
	 */
	public String getFilter(String strOperate, int nDBKind) {
		String strFilter = "";
		if(m_pAttrib == null) return "";

		String strFieldName = m_pAttrib.getFieldName();
		if(strFieldName.length() > 0) {
			// Date field type 5 with DB kind 1 is compared through TO_DATE
			if(5 == getFieldType() && 1 == nDBKind) {
				strFilter = strFieldName + " " + strOperate + "  TO_DATE('" + escapeLiteral(getFieldValue(true)) + "', 'YYYY/MM/DD HH24:MI:SS')";
			} else if(isCharType()) {
				strFilter = strFieldName + " " + strOperate + "  '" + escapeLiteral(getFieldValue(true)) + "'";
			} else {
				strFilter = strFieldName + " " + strOperate + "  " + numericLiteral(getFieldValue(true));
			}
		}
		return strFilter;
	}

	private static String escapeLiteral(String strValue) {
		if(strValue == null) return "";
		return strValue.replace("'", "''");
	}

	/**
	 * A value that parses as a BigDecimal is returned trimmed, so "1e3" stays bare. Anything else
	 * is quoted and escaped, so "12abc" becomes '12abc', and null becomes ''.
	 */
	private static String numericLiteral(String strValue) {
		if(strValue == null) return "''";
		try {
			new BigDecimal(strValue.trim());
			return strValue.trim();
		} catch(NumberFormatException e) {
			return "'" + escapeLiteral(strValue) + "'";
		}
	}

	public void setFieldValue(String strValue) {
		m_strValue = strValue;
	}

	public int getPeriod() {
		if(m_pAttrib == null) return 0;
		return m_pAttrib.getPeriod();
	}

	public String getPrefix() {
		String returnValue = "";
		String prefix;

		// Only an InputAttrib has a prefix. A prefix that starts and ends with a double quote is
		// used literally with all its quotes removed, so "KG" in quotes gives KG. Any other prefix
		// is replaced by its global info value when one exists, and otherwise is used as is.
		if((m_pAttrib != null) && (m_pAttrib instanceof InputAttrib)) {
			InputAttrib iattrib = (InputAttrib)m_pAttrib;
			prefix = iattrib.getPrefix();

			if(prefix.indexOf("\"") == 0 && ((prefix.length() - 1) == prefix.lastIndexOf("\""))) {
				prefix = prefix.replace("\"", "");
				returnValue = prefix;
			} else {
				if(CScriptApp.containsGlobalInfo(prefix)) {
					returnValue = CScriptApp.lookupGlobalInfo(prefix);
				} else {
					returnValue = prefix;
				}
			}
		}

		return returnValue;
	}

	public String getFieldValue(boolean bAddPrefix) {
		String strValue = m_strValue;

		// strip surrounding quotes from the prefix
		String strPrefix = getPrefix();
		if(strPrefix.matches("^\"(.*)\"$")) strPrefix = strPrefix.replaceAll("^\"(.*)\"$", "$1");

		if(StringLib.isEmpty(strPrefix) == false) {
			// Drops everything up to and including the first occurrence of the prefix, then trims.
			// With prefix $ and value " $ 12", the result is "12", or "$12" when bAddPrefix is
			// true. Trimming happens only when there is a prefix.
			int nPos = m_strValue.indexOf(strPrefix);

			if(nPos != -1) {
				strValue = strValue.substring(nPos + strPrefix.length());
			}

			strValue = strValue.trim();
		}

		if(bAddPrefix) {
			return strPrefix + strValue;
		}

		return strValue;
	}

	public int getFieldType() {
		if(m_pAttrib == null) return -1;
		return m_pAttrib.getFieldType();
	}

	/**
	 * False unless the Attrib is an InputScndAttrib, so such fields are written as numbers in
	 * filters and value text.
	 */
	public boolean isCharType() {
		if((m_pAttrib != null) && (m_pAttrib.isKindOf(InputScndAttrib.class))){
			InputScndAttrib pSecondInputAttrib = (InputScndAttrib)m_pAttrib;

			return pSecondInputAttrib.isCharField();
		} else {
			return false;
		}
	}

	public String getFieldTypeString() {
		if(m_pAttrib == null) return "";
		return m_pAttrib.getFieldTypeString();
	}

	public boolean getIsLoadField() {
		if(m_pAttrib == null) return false;
		return m_pAttrib.isLoadField();
	}

	public Attrib getAttrib() {
		return m_pAttrib;
	}

	public String getFieldProperVar() {
		if(m_pAttrib != null && (m_pAttrib.isKindOf(InputScndAttrib.class))){
			InputScndAttrib pSecondInputAttrib = (InputScndAttrib)m_pAttrib;

			return pSecondInputAttrib.getProperVar();
		} else {
			return "";
		}
	}

	@Override
	public void serialize(CArchiveX ar)throws PQSerializeException {
		super.serialize(ar);

		// On load the boolean is read and discarded; the read keeps the archive position aligned
		// for the Attrib object that follows.
		if(ar.isStored() == false) {
			// Loading Code
			ar.toBoolean();

			m_pAttrib = (Attrib)ar.readObject();
		}
	}
}
