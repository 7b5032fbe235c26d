/*
 * Holds the course-study settings of one action. They are filled only by reading them from a
 * CArchiveX archive in serialize, and read-only getters expose them. EBookCourseStudyManager uses
 * these values to pick the atom to run, the atom that runs on advancing, the atoms to hide or
 * show, whether the action starts or ends a course, and whether shown popups close the others.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookCourseStudyInfo extends CObjectX
{
    private String m_strExecuteAtom = "";		// 수행할 동작
    private String m_strNextExecuteAtom = "";	// 다음 동작(다음으로 넘어갔을때 수행할 동작)
    private String m_strHideAtoms = "";			// 모든 , 로 구분되어있으며 '가려야할 객체'이름들
    private String m_strShowAtoms = "";			// 모든 , 로 구분되어있으며 '보여야할 객체'이름들
    private boolean m_bStartCourse = false;		// 코스 시작 객체 여부.
    private boolean m_bEndCourse = false;		// 코스 종료 객체 여부.
    private boolean m_bPopupAutoClose = false;  // 즉시닫기

    public String getExecuteAtom()
    {
        return m_strExecuteAtom;
    }

    public String getNextExecuteAtom()
    {
        return m_strNextExecuteAtom;
    }

    public String getHideAtoms()
    {
        return m_strHideAtoms;
    }

    public String getShowAtoms()
    {
        return m_strShowAtoms;
    }

    public boolean isStartCourse()
    {
        return m_bStartCourse;
    }

    public boolean isEndCourse()
    {
        return m_bEndCourse;
    }

    public boolean isPopupAutoClose()
    {
        return m_bPopupAutoClose;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // The version is fetched in both directions, but only loading assigns fields, so a fresh
        // instance keeps its empty strings and false flags until it is loaded.
        ar.getVersion("__CAttrib");

        if (!ar.isStored())
        {
            // The read order is fixed by the archive layout: four strings, then three booleans.
            // Reordering these lines would shift every later value into the wrong field.
            m_strExecuteAtom = ar.toStringX();
            m_strNextExecuteAtom = ar.toStringX();
            m_strHideAtoms = ar.toStringX();
            m_strShowAtoms = ar.toStringX();
            m_bStartCourse = ar.toBoolean();
            m_bEndCourse = ar.toBoolean();
            m_bPopupAutoClose = ar.toBoolean();
        }
    }
}
