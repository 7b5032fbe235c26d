/*
 * Evaluates one condition of a process event. Both operands are resolved at run time into strings
 * and compared: numerically when both parse as doubles, otherwise as strings. The operator code
 * then maps the comparison sign to true or false. Conditions are built either from a five-element
 * string array or from an archive. Only the archive path sets the and/or code that
 * `ProcessEventInformation` reads to combine results.
 */
package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class ProcessEventCondition implements ISerializeX
{
	//using for compare.....
	private String m_strSource;
	private String m_strConvertSource;
	private String m_strValue;
	private String m_strConverValue;
	private int m_nConditionType; //조건식 타입
	private int m_nAndOrType;
	
	public ProcessEventCondition()
	{
		m_strSource = "";
		m_strConvertSource = "";
		m_strValue = "";
		m_strConverValue = "";
		m_nConditionType = 0;//0 은 같다, 1은 크다, 2는 크거나 같다, 3은 작다, 4는 작거나 같다, 5는 같지 않다
		m_nAndOrType = 0;    //2는 *일때, 3은 +일때, 그 외는 ANDOR이 없음
	}
	
	/**
	 * Array order is converted source, operator text, converted value, source, value. The and/or
	 * code is not assigned here, so it keeps Java's default of 0.
	 */
	public ProcessEventCondition(CStringArray saCond)
	{
		m_strConvertSource = (String) saCond.getAt(0); //컨버트 된 값
		m_nConditionType   = getConvertConditionType((String) saCond.getAt(1)); // 같다, 작다 등의 문자열은 숫자로 바꾸어 사용한다.
		m_strConverValue = (String) saCond.getAt(2);
		m_strSource        = (String) saCond.getAt(3); //조건값
		m_strValue   		= (String) saCond.getAt(4); //조건식값
	}
	
	/**
	 * Any unrecognised text, including null, also maps to 5, so such a condition behaves as
	 * not-equal.
	 */
	private int getConvertConditionType(String strType)
	{
		if("=".equals(strType))
			return 0;//CONDITION_EQUAL;
		else if(">".equals(strType))
			return 1;//CONDITION_GREAT;
		else if(">=".equals(strType))
			return 2;//CONDITION_GREATEQUAL;
		else if("<".equals(strType))
			return 3;//CONDITION_LESS;
		else if("<=".equals(strType))
			return 4;//CONDITION_LESSEQUAL;
		else if("<>".equals(strType))
			return 5;//CONDITION_NOTEQUAL;

		return 5;//CONDITION_USER;
	}
	
	public int getAndOrType()
	{
		return m_nAndOrType;
	}
	
	/**
	 * Loading reads four strings and then two ints in a fixed order with no version check. Storing
	 * writes nothing.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if(ar.isStored() == false)
		{
			//version 불필요
			m_strSource= ar.toStringX();
			m_strConvertSource = ar.toStringX();
			m_strValue  = ar.toStringX();
			m_strConverValue =ar.toStringX();
			m_nConditionType = ar.toInt() ;//using for compare.....
			m_nAndOrType = ar.toInt();
		}
		
	}
	
	public boolean compare(LightJDoc pDoc)
	{
        boolean bRetVal = true;

        // A condition with both operands empty always passes. If only one is empty, the comparison
        // still runs.
        if(m_strSource.length() == 0 && m_strValue.length() == 0)
            return bRetVal;

        String strSource = getRealValue(pDoc, m_strSource);
        String strValue = getRealValue(pDoc, m_strValue);

        // A null from any lookup makes the condition fail instead of comparing.
        if(strSource == null || strValue == null)
        {
            return false;
        }

        int nResult = 0;
        // Numeric comparison takes priority, so "10" > "9" is true. As strings, "10" sorts before
        // "9". If either side fails to parse, both are compared as strings.
        try
        {
            Double dblSource = Double.parseDouble(strSource);
            Double dblValue  = Double.parseDouble(strValue);
            nResult = dblSource.compareTo(dblValue);
        }
        catch(NumberFormatException e)
        {
        	 nResult = strSource.compareTo(strValue);
        }
        
        switch(m_nConditionType)
        {
        case 0: //CONDITION_EQUAL://같다
            {
            	bRetVal = (nResult == 0);
            	break;
            }
        case 1: //CONDITION_GREAT://크다
            {
            	bRetVal = (nResult > 0);
            	break;
            }
        case 2: //CONDITION_GREATEQUAL://크거나 같다
            {
            	bRetVal = (nResult >= 0);
            	break;
            }
        case 3: //CONDITION_LESS://작다
            {
            	bRetVal = (nResult < 0);
            	break;
            }
        case 4: //CONDITION_LESSEQUAL://작거나 같다
            {
            	bRetVal = (nResult <= 0);
            	break;
            }
        case 5: //CONDITION_NOTEQUAL://같지 않다
            {
            	bRetVal = (nResult != 0);
            	break;
            }
        // Codes outside 0 to 5, which an archive can supply, always pass.
        default:
            {
            	bRetVal = true;
            	break;
            }
        }

        return bRetVal;
	}
	/**
	 * Resolution order is quoted literal, global info, process variable, then atom value. If none
	 * match, the text itself is used as a literal. Quotes are stripped only when they open and
	 * close the text, so "\"abc\"" gives abc, while a\"b is returned unchanged with its quote.
	 */
	private String getRealValue(LightJDoc pDoc,String strValue)
	{
		if(-1 != strValue.indexOf("\"")) // " 기호가 있느냐 없느냐가 판별요건이 된다.
		{
			if(strValue.indexOf("\"")==0 && strValue.length()-1 == strValue.lastIndexOf("\""))
			{
				strValue = strValue.substring(1, strValue.length()-1); //맨 앞과 맨 뒤에 " 가있는 경우에 그 기호를 제거한다.
			}
		}
		else if(true == CScriptApp.containsGlobalInfo(strValue))
		{
			strValue = CScriptApp.lookupGlobalInfo(strValue);	//GlobalInfo에서 갖고와서 상수값을 비교한다.
		}
		else if(true == pDoc.getPMVariable().containsKey(strValue))
		{
			strValue = pDoc.getPMVariable().lookup(strValue);
		}
		else
		{
			Atom pAtom = pDoc.getAtomByVarName(strValue);

			if(pAtom != null)
			{
				strValue = pAtom.getValue();
			}
		}
		
		return strValue;
	}
}
