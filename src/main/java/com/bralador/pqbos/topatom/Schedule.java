/*
 * A rectangle-based atom that shows a schedule view: serialization adds nothing of its own and
 * passes the archive straight to RectX, while createControl builds a ScheduleofAtom, styles it
 * from the atom's attribute and keeps it in m_wndSchedul.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.ScheduleofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//-------------------------------------------------------------------------
// class : Schedule
//-------------------------------------------------------------------------
public class Schedule extends RectX {

    //---------------------------------------------------------------------
	// 멤버 변수
	//---------------------------------------------------------------------
	protected ScheduleofAtom m_wndSchedul;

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
    protected View createControl(Context context) {
        // The view is built on the document's activity context rather than on the context
        // argument, so the argument is not used here.
        m_wndSchedul = new ScheduleofAtom (m_objDoc.getActivityCtx());
        m_wndSchedul.setLandStyle (getAttrib());

        // The same view object is kept in m_wndSchedul, which stays null until this method has
        // run.
        return m_wndSchedul;
    }
}
