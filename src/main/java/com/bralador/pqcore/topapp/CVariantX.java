package com.bralador.pqcore.topapp;

import com.bralador.pqbos.script.server.CDataColServer;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * Tagged value: m_nType picks the field that holds the data, and the other fields keep their
 * initValue defaults.
 */
public class CVariantX extends CObjectX implements ISerializeX {
	/*  Fields */
	// Type: 0 none, 1 int, 2 double, 3 string, 4 exe server, 5 object, 6 variant array, 9 long
	protected int		m_nType;
	protected int		m_nValue;
	protected double	m_dValue;
	protected long		m_dcmVal;
	protected String	m_strValue;
	protected CObjectX	m_objExeServer;
	protected Object	m_objValue;
	protected CVarArrayX m_arValue;
	protected boolean	m_bOutputParam;

	/*  Construction */
	
	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	public CVariantX() {
		m_nType = 0;
		m_nValue = 0;
		m_dValue = 0f;
		m_dcmVal = 0;
		m_strValue = "";
		m_objExeServer = null;
		m_objValue = null;
		m_arValue = null;
		m_bOutputParam = false;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="dValue">
	/// </param>
	public CVariantX(double dValue) {
		// Resets all fields the same way initValue does before setting the double type.
		m_nType = 0;
		m_nValue = 0;
		m_dValue = 0f;
		m_dcmVal = 0;
		m_strValue = "";
		m_objExeServer = null;
		m_objValue = null;
		m_arValue = null;
		m_bOutputParam = false;
		m_nType = 2;
		m_dValue = dValue;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="fVlaue">
	/// </param>
	public CVariantX(float fVlaue) {
		m_nType = 0;
		m_nValue = 0;
		m_dValue = 0f;
		m_dcmVal = 0;
		m_strValue = "";
		m_objExeServer = null;
		m_objValue = null;
		m_arValue = null;
		m_bOutputParam = false;
		m_nType = 2;
		m_dValue = fVlaue;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="nValue">
	/// </param>
	public CVariantX(int nValue) {
		m_nType = 0;
		m_nValue = 0;
		m_dValue = 0f;
		m_dcmVal = 0;
		m_strValue = "";
		m_objExeServer = null;
		m_objValue = null;
		m_arValue = null;
		m_bOutputParam = false;
		m_nType = 1;
		m_nValue = nValue;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="objExeServer"> Pointer to CObjectX
	/// </param>
	public CVariantX(CObjectX objExeServer) {
		// Type 4 holds a CObjectX; because this overload is more specific than the Object one, a
		// CObjectX argument always lands here, not in type 5.
		initValue();
		m_nType = 4;
		m_objExeServer = objExeServer;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="arValue"> Pointer to CVarArrayX
	/// </param>
	public CVariantX(CVarArrayX arValue) {
		initValue();
		// Goes through setValue, which deep-copies the source array, so the variant never shares
		// elements with arValue.
		setValue(arValue);
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="objValue">
	/// </param>
	public CVariantX(CVariantX objValue) {
		initValue();
		// A null source is ignored by copy, so the result is an empty type 0 variant.
		copy(objValue);
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="arValue"> 
	/// </param>
	public CVariantX(CObArrayX arValue) {
		initValue();
		setValue(arValue);
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="arValue"> 
	/// </param>
	public CVariantX(CStringArray arValue) {
		initValue();
		setValue(arValue);
	}
	
	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="objValue">Object
	///	</param>
	public CVariantX(Object objValue) {
		initValue();
		m_nType = 5;
		m_objValue = objValue;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="strValue"> String
	/// </param>
	public CVariantX(String strValue) {
		initValue();
		m_nType = 3;
		m_strValue = strValue;
	}

	//---------------------------------------- CVariantX::CVariantX
	///	<summary>
	///	Constructor
	/// </summary>
	///	<param name="bValue"> boolean
	/// </param>
	public CVariantX(boolean bValue) {
		initValue();
		m_nType = 1;
		// Booleans are stored as type 1 ints; they do not have a type of their own.
		m_nValue = TypeX.toInt(bValue);
	}

	/* Attributes */

	//---------------------------------------- CVariantX::GetType
	///	<summary>
	///	Get Type
	/// </summary>
	///	<returns> Type
	/// </returns>
	public int getType() {
		return m_nType;
	}

	//---------------------------------------- CVariantX::SetType
	///	<summary>
	///	Set Type
	/// </summary>
	///	<param name="nType"> Type
	/// </param>
	public void setType(int nType) {
		m_nType = nType;
	}

	//---------------------------------------- CVariantX::GetValue
	///	<summary>
	///	Get value
	/// </summary>
	///	<returns> Value
	/// </returns>
	public Object getValue() {
		Object objRtn = null;
		// Only types 1, 2, 3 and 9 give a value; server, object, array and empty variants return
		// null.
		switch (m_nType) {
		case 1:
			objRtn = m_nValue;
			break;
		case 9:
			objRtn = m_dcmVal;
			break;
		case 2:
			objRtn = m_dValue;
			break;
		case 3:
			objRtn = m_strValue;
			break;
		}
		return objRtn;
	}

	//---------------------------------------- CVariantX::SetValueType
	///	<summary>
	///	Set value
	/// </summary>
	///	<param name="nType"></param>
	///	<param name="strValue"></param>
	public void setValueType(int nType, String strValue) {
		// The type is set even for codes other than 1, 2 and 3, and then no value field is filled
		// in, so the variant keeps its old data under the new type.
		m_nType = nType;
		switch (m_nType) {
		case 1:
			m_nValue = TypeX.toInt(strValue);
			break;
		case 2:
			m_dValue = TypeX.toDouble(strValue);
			break;
		case 3:
			m_strValue = strValue;
			break;
		}
	}

	//---------------------------------------- CVariantX::IsOutputParam
	///	<summary>
	///	Return s output parameter
	/// </summary>
	///	<returns> TRUE: Is it an output parameter
	/// </returns>
	public boolean isOutputParam() {
		return m_bOutputParam;
	}

	//---------------------------------------- CVariantX::SetOutputParam
	///	<summary>
	///	Output parameter setting
	/// </summary>
	///	<param name="bOutputParam"> TRUE: Output parameter setting
	/// </param>
	public void setOutputParam(boolean bOutputParam) {
		m_bOutputParam = bOutputParam;
	}

	/* Query */

	//---------------------------------------- CVariantX::IsExeServer
	///	<summary>
	///	Check if it is an object
	/// </summary>
	///	<returns> TRUE: Object
	/// </returns>
	public boolean isExeServer() {
		if (4 == m_nType && m_objExeServer != null) {
			return true;
		}
		return false;
	}

	//---------------------------------------- CVariantX::IsVarArray
	///	<summary>
	///	Check if it is a variant array
	/// </summary>
	///	<returns> TRUE: Variant array
	/// </returns>
	public boolean isVarArray() {
		if (6 == m_nType && m_arValue != null) {
			return true;
		}
		return false;
	}

	//---------------------------------------- CVariantX::ToBoolean
	///	<summary>
	///	Get the value of BOOL
	/// </summary>
	///	<returns> Value
	/// </returns>
	public boolean toBoolean() {
		boolean bValue = false;
		switch (m_nType) {
		case 1:
			if (m_nValue != 0) { bValue = true; }
			break;
		case 2:
			if (m_dValue != 0) { bValue = true; }
			break;
		case 9:
			if (m_dcmVal != 0) { bValue = true; }
			break;
		case 3:
			// Only an empty string or exactly "0" is false; "0.0", "false" and null are all true.
			if ("".equals(m_strValue) || "0".equals(m_strValue)) {
				bValue = false;
			}
			else {
				bValue = true;
			}
			break;
		}
		return bValue;
	}

	//---------------------------------------- CVariantX::ToInt
	///	<summary>
	///	Get the value of int
	/// </summary>
	///	<returns> Value
	/// </returns>
	public int toInt() {
		int nValue = 0;
		switch (m_nType) {
		case 1:
			nValue = m_nValue;
			break;
		case 9:
			nValue = (int)m_dcmVal;
			break;
		case 2:
			// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
			nValue = (int)m_dValue;
			break;
		case 3:
			// Parsed as a double and then truncated, so "3.7" gives 3.
			nValue = (int)TypeX.toDouble(m_strValue);
			break;
		}
		return nValue;
	}

	//---------------------------------------- CVariantX::ToDouble
	///	<summary>
	///	Get the value of double
	/// </summary>
	///	<returns> Value
	/// </returns>
	public double toDouble() {
		double dValue = 0;
		switch (m_nType) {
		case 1:
			dValue = (double)m_nValue;
			break;
		case 9:
			dValue = (double)m_dcmVal;
			break;
		case 2:
			dValue = m_dValue;
			break;
		case 3:
			dValue = TypeX.toDouble(m_strValue);
			break;
		}
		return dValue;
	}
	
	//---------------------------------------- CVariantX::ToString
	///	<summary>
	///	Get the value of string
	/// </summary>
	///	<returns> Value
	/// </returns>
	public String toStringX() {
		String strValue = "";
		switch (m_nType) {
		case 1:
			strValue = TypeX.toString(m_nValue);
			break;
		case 9:
			strValue = TypeX.toString(m_dcmVal);
			break;
		case 2:
			strValue = TypeX.toString(m_dValue);
			break;
		case 3:
			if (m_strValue == null) {
				strValue = "";
			}
			else {
				strValue = m_strValue;
			}
			break;
		case 4:
			if (m_objExeServer == null) {
				strValue = "";
			}
			else {
				strValue = fromServersToString();
			}
			break;
		case 6:
			// A nested array shows as the string of its first element only; an empty array gives
			// "".
			if (m_arValue == null || m_arValue.size() <= 0) {
				strValue = "";
			}
			else {
				strValue = ((CVariantX)m_arValue.get(0)).toStringX();
			}
			break;
		case 5:
			if (m_objValue == null) {
				strValue = "";
			}
			else {
				strValue = String.valueOf(m_objValue);
			}
			break;
		}
		return strValue;
	}
	
	// Returns the first cell of the server's data table as a string
	public String fromServersToString(){		
		
		String strReturn = "";
		if(m_objExeServer instanceof CDataTableServer ){
			CDataTableServer dsServer = (CDataTableServer)m_objExeServer;
			// Reads row 0, column 0 directly, so an empty data table throws instead of returning
			// "".
			strReturn = String.valueOf(dsServer.getDataTable().rowData[0][0]);
			
		}else if(m_objExeServer instanceof CDataRowServer ){			
			CDataRowServer drServer = (CDataRowServer)m_objExeServer;
			strReturn = String.valueOf(drServer.getDataTable().rowData[0][0]);						
		}else if(m_objExeServer instanceof CDataColServer ){			
			CDataColServer dcServer = (CDataColServer)m_objExeServer;
			strReturn = String.valueOf(dcServer.getDataTable().rowData[0][0]);						
		}
		
		return strReturn;
	}
	
	
	//---------------------------------------- CVariantX::ToExeServer
	///	<summary>
	///	Get the value of CObjectX
	/// </summary>
	///	<returns> Value
	/// </returns>
	public CObjectX toExeServer() {
		return m_objExeServer;
	}

	//---------------------------------------- CVariantX::ToObject
	///	<summary>
	///	Get the value of Object
	/// </summary>
	///	<returns> Value
	/// </returns>
	public Object toObject() {
		return m_objValue;
	}

	//---------------------------------------- CVariantX::ToArray
	///	<summary>
	///	Get the value of CVarArrayX
	/// </summary>
	///	<returns> Value
	/// </returns>
	public CVarArrayX toArray() {
		return m_arValue;
	}

	//---------------------------------------- CVariantX::ToStringArray
	///	<summary>
	///	Get the array values as strings
	/// </summary>
	///	<param name="arReturnValue"> Output data
	/// </param>
	///	<returns> TRUE: Succeeded
	/// </returns>
	public boolean toStringArray(CStringArray arReturnValue) {
		// Non-array variants return true without touching the output, so true does not mean
		// anything was written.
		if (isVarArray() == true) {
			if (m_arValue != null) {
				m_arValue.getStringArrayX(arReturnValue);
			}
		}
		return true;
	}

	//---------------------------------------- CVariantX::ToObArrayX
	///	<summary>
	///	Get the array values as string arrays
	/// </summary>
	///	<param name="arReturnValue"> Output data
	/// </param>
	///	<returns> TRUE: Succeeded
	/// </returns>
	public boolean toObArrayX(CObArrayX arReturnValue) {
		if (isVarArray() == true) {
			if (m_arValue != null) {
				m_arValue.getObArrayX(arReturnValue);
			}
		}
		return true;
	}

	/* Operations */

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="bValue">Data
	///	</param>
	public void setValue(boolean bValue) {
		// The same-type check lets a repeat set skip clear, which keeps m_bOutputParam; switching
		// type goes through clear and initValue, which reset it to false.
		if (1 != m_nType) {
			clear();
		}
		m_nType = 1;
		m_nValue = TypeX.toInt(bValue);
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="nValue">Data
	///	</param>
	public void setValue(int nValue) {
		if (1 != m_nType) {
			clear();
		}
		m_nType = 1;
		m_nValue = nValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="nValue">Data
	///	</param>
	public void setValue(long nValue) {
		if (9 != m_nType) {
			clear();
		}
		m_nType = 9;
		m_dcmVal = nValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="fValue">Data
	///	</param>
	public void setValue(float fValue) {
		if (2 != m_nType) {
			clear();
		}
		m_nType = 2;
		m_dValue = fValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="dValue">Data
	///	</param>
	public void setValue(double dValue) {
		if (2 != m_nType) {
			clear();
		}
		m_nType = 2;
		m_dValue = dValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="strValue">Data
	///	</param>
	public void setValue(String strValue) {
		if (3 != m_nType) {
			clear();
		}
		m_nType = 3;
		m_strValue = strValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="objExeServer">Data
	///	</param>
	public void setValue(CObjectX objExeServer) {
		clear();
		m_nType = 4;
		m_objExeServer = objExeServer;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="objValue">Data
	///	</param>
	public void setValue(Object objValue) {
		clear();
		m_nType = 5;
		m_objValue = objValue;
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="arValue">Data
	///	</param>
	public void setValue(CVarArrayX arValue) {
		// Always clears first, so a null array leaves an empty type 0 variant.
		clear();
		if (arValue == null) {
			return;
		}
		if (makeVarArray() == true) {
			if (m_arValue != null) {
				m_arValue.copy(arValue, true);
			}
		}
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="arValue">Data
	///	</param>
	public void setValue(CStringArray arValue) {
		// Unlike the CVarArrayX overload this keeps an existing array object and refills it
		// through attach, which removes the old elements.
		if (makeVarArray() == true) {
			if (m_arValue != null) {
				m_arValue.attach(arValue);
			}
		}
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="arValue">Data
	///	</param>
	public void setValue(CObArrayX arValue) {
		if (makeVarArray() == true) {
			if (m_arValue != null) {
				m_arValue.attach(arValue);
			}
		}
	}

	//---------------------------------------- CVariantX::SetValue
	///	<summary>
	///	Set data
	/// </summary>
	///	<param name="objVlaue">Data
	///	</param>
	public void setValue(CVariantX objVlaue) {
		copy(objVlaue);
	}

	//---------------------------------------- CVariantX::Copy
	///	<summary>
	///	Copy data
	/// </summary>
	///	<param name="objValue"> Copy CVariantX data
	/// </param>
	public CVariantX copy(CVariantX objValue) {
		if (objValue == null) {
			return null;
		}
		// Copying onto itself skips clear, so the fields are read back into themselves instead of
		// being wiped first.
		if (this != objValue) {
			clear();
		}
		m_nType = objValue.getType();
		// Each type reads its value from the matching field of the source.
		switch (m_nType) {
		case 1:
			m_nValue = objValue.toInt();
			break;
		case 9:
			m_dcmVal = objValue.m_dcmVal;
			break;
		case 2:
			m_dValue = objValue.toDouble();
			break;
		case 3:
			// Reading through toStringX turns a null string into "".
			m_strValue = objValue.toStringX();
			break;
		case 4:
			m_objExeServer = objValue.toExeServer();
			break;
		case 5:
			m_objValue = objValue.toObject();
			break;
		case 6:
			if (makeVarArray() == true) {
				if (m_arValue != null) {
					// A self-copy of type 6 calls copy with its own array as the source, which
					// resizes to the same length and stores a new copy in each slot.
					m_arValue.copy(objValue.toArray(), true);
				}
			}
			break;
		}
		return this;
	}

	//---------------------------------------- CVariantX::Clear
	///	<summary>
	///	Clear
	/// </summary>
	public void clear() {
		// An empty variant returns at once, so m_bOutputParam is kept; any other type ends in
		// initValue, which resets it.
		if (0 == m_nType) {
			return;
		}
		switch (m_nType) {
		case 6:
			if (isVarArray() == true) {
				// The nested array is emptied before it is dropped, so anyone else holding that
				// CVarArrayX sees it emptied too.
				m_arValue.removeAll();
				m_arValue = null;
			}
			break;
		case 4:
			if (m_objExeServer != null) {
				m_objExeServer = null;
			}
			break;
		}
		initValue();
	}
	
	
	 
	//---------------------------------------- CVariantX::MakeVarArray
	///	<summary>
	///	Make VarArray
	/// </summary>
	public boolean makeVarArray() {
		// An existing array is reused as is; any other type is cleared and replaced by a new empty
		// array, so the method never returns false.
		if (6 == m_nType && m_arValue != null) {
			return true;
		}
		clear();
		m_nType = 6;
		m_arValue = new CVarArrayX();
		return true;
	}

	public void initValue(){
		m_nType = 0;
		m_nValue = 0;
		m_dValue = 0f;
		m_dcmVal = 0;
		m_strValue = "";
		m_objExeServer = null;
		m_objValue = null;
		m_arValue = null;
		m_bOutputParam = false;
	}
	
	public boolean isStringChar() {
		return m_nType == 3;
	}

	@Override
	public void serialize(CArchiveX pAr) throws PQSerializeException {
	}	
}
