/*
 * A touch atom that shows a signal view. Value reads and writes go straight to SignalofAtom, and
 * setValue also passes, as a maximum, the value of the atom named by the reference variable.
 * clearContent resets the view by writing an empty value.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.SignalofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;

//-------------------------------------------------------------------------
// class : Signal
//-------------------------------------------------------------------------
public class Signal extends Touch {
	
	//---------------------------------------------------------------------
	// 멤버 변수
	//---------------------------------------------------------------------
	private SignalofAtom m_wndSignal;	
	
	//---------------------------------------------------------------------
	//	Serialization
	//---------------------------------------------------------------------
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }
	
    //-----------------------------------------------------------------
    //	함수 이름	:	createControl
    //	함수 기능	:	그래픽 객체의 Windows의 뷰 생성하는 함수(순수가상함수이므로 파생클래스에서 재정의해야 함)
    //	함수 인자	:	
    //-----------------------------------------------------------------
    protected View createControl(Context context)
    {
    	m_wndSignal = new SignalofAtom(context, this);

    	return m_wndSignal;
    }
    
    public void onDestroyProc() {
    	super.onDestroyProc();
    	
    	// Requires createControl to have run, since m_wndSignal is null before then.
    	m_wndSignal.onDestroyProc();
    }
    
    //---------------------------------------------------------------------
    // 인터페이스 함수
    //---------------------------------------------------------------------
    public String getValue()
    {
    	return m_wndSignal.getValue();
    }
    
    public void setValue(String strValue)
    {
    	// An empty value becomes five spaces before it reaches the view. The maximum is the
    	// referenced atom's value, or an empty string when no atom has that variable name.
    	String strMax;
    	if(StringLib.isEmpty(strValue))
    		strValue = "     ";
    	Atom objAtom = m_objDoc.getAtomByVarName(this.getRefVarName());
    	if(objAtom != null)
    		strMax = objAtom.getValue();
    	else
    		strMax = "";
    	    	
    	m_wndSignal.setValue(strValue, strMax);
    }
    
    /**
     * Returns the referenced atom's value, or an empty string when no reference name is set or no
     * atom matches it.
     */
    public String getRefAtomValue() {
		String strVarName = getRefVarName();

		if(!StringLib.isEmpty(strVarName)) {
			//참조 아톰이 지정되어 있다.
			Atom objAtom = m_objDoc.getAtomByVarName(strVarName);
			if(objAtom != null) 
				return objAtom.getValue();
			else
				return "";
		}
		else {
			return "";
		}
	}
    
    public void addItem(String strPath, String strSignalInfo) {
    	m_wndSignal.addItem(strPath, strSignalInfo);
    }
    
    public SignalofAtom getView()
    {
    	return m_wndSignal;
    }

    /**
     * All three flags are ignored: clearing writes an empty value, which setValue turns into five
     * spaces, and the method always reports success.
     */
    public boolean clearContent(boolean loadFieldEmpty, boolean bRefresh, boolean notClearValue)
    {
    	setValue("");
    	return true;
    }
}
