package com.bralador.pqbos.topatom.extra;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.clistx.CObList;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.GDIMgrBase;

// ****************************************************************************************************************************
// MultiList
// Atom 을 담는 리스트. 추가되는 Atom 에 Document, DB Master, GDI Manager 등을 적용한다.
// ****************************************************************************************************************************
public class MultiList extends CObList {
    private static final long serialVersionUID = 1L;
/*-------------*
 * Field 변수  *
 *-------------*/
    private LightJDoc m_objDoc;                // 이 리스트의 소유 Document

    private DBMaster m_objDBMaster;            // 데이터베이스 Master
    private GDIMgrBase m_pGDIMgr;                // GDI Manager

    private Information m_pInformation;        // Information

    private boolean m_bConvert;

/*------------------------*
 * Method(Inner Method)   *
 *------------------------*/

    public void setDocument(LightJDoc objDoc) {
        // Must be set before atoms are added or loaded, since addDMTAtom and serialize call
        // putAtomToMap on it without a null check.
        m_objDoc = objDoc;	// Document 지정
    } // End of setDocument

    public void setDBMaster(DBMaster objDBMaster) {
        m_objDBMaster = objDBMaster;
    } // End of setDBMaster

    public void setGDIManager(GDIMgr pGDIMgr) {
        this.m_pGDIMgr = pGDIMgr;
    } // End of setGDIManager

    // ****************************************************************************************************************************
    // 리스트에 Atom 추가
    // ****************************************************************************************************************************
    public void addDMTAtom(Atom pAtom) {
        // The document is set before the atom is listed and mapped. DB master and GDI manager are
        // applied only when set, and atoms added earlier keep whatever they had.
        pAtom.setDocument(m_objDoc);
        addTail(pAtom);

        // DB Master 적용
        if (m_objDBMaster != null) {
            pAtom.setDBMaster(m_objDBMaster);

        }

        // GDI Manager 적용
        if (m_pGDIMgr != null) {
            pAtom.setGDIManager((GDIMgr) m_pGDIMgr);
        }

        m_objDoc.putAtomToMap(pAtom);
    } // End of addDMTAtom

    // ****************************************************************************************************************************
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Only loading is handled; storing writes nothing here.
        if (!ar.isStored()) {
            int nSize = ar.toInt();

            // Atom Object 를 읽어 들여서 리스트에 등록해 줌.
            while (nSize-- > 0) {
                Atom pAtom = null;

                // 저장되어 있는 Object 를 읽어 들인다. Atom 이 아니면 무시한다.
                try {
                    // Objects that are not atoms, or are null, are skipped yet still count toward
                    // nSize, so the list can end up shorter than the stored count.
                    pAtom = (Atom) ar.readObject();
                } catch (java.lang.ClassCastException e) {
                    pAtom = null;
                }
                if (pAtom != null) {
                    pAtom.setDocument(m_objDoc);		// 새로 Document 설정
                    addTail(pAtom);            // 뒤에다가 추가

                    // DB Master 적용
                    if (m_objDBMaster != null) {
                        pAtom.setDBMaster(m_objDBMaster);
                    }
                    // GDI Manager 적용
                    if (m_pGDIMgr != null) {
                        pAtom.setGDIManager((GDIMgr) m_pGDIMgr);
                    }

                    m_objDoc.putAtomToMap(pAtom);

                    // information 적용
                    if (m_pInformation != null) {
                        // Information is applied only on load, not by addDMTAtom.
                        pAtom.setInformation(m_pInformation);
                    }

                }
            }
            // 배열을 만들기 위한 Condition 을 체워넣는다.
            m_objDoc.makeConditionOperateArray();
        }
    } // End of serialize

};   // End of MultiList Class
