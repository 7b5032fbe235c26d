/*
 * Loads one view of a document: its ViewAttrib, its atom list and the trailing tab information.
 * The LightJDoc has to be supplied through createView or setDocument before serialize, because
 * loading takes the DB master and GDI manager from it and passes them to the atom list. Outside
 * the smart launcher, the loaded list is rebuilt so that Square atoms come first and all other
 * atoms follow, with each group keeping its original order. setTabAtom afterwards links every Atom
 * in the list to the tab view that contains it.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.topatom.extra.OrderAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;

import java.util.ArrayList;

public class LightDMTView implements ISerializeX {
    private ViewAttrib m_pViewAttrib; //view속성 : 속성 (폼칼라, 좌표계, sheet또는 tab)
    private MultiList m_objMultiList; //atom list: 원자들의 list

    private ArrayList<Atom> m_alLoadFieldAtom;

    private LightJDoc m_objDoc;
    private int m_nTabView; // tab view에 사용되는 view인가 아닌가를 구분한다.
    private TabView m_objTabView = null;   //tab view

    public LightDMTView()
        {
            m_pViewAttrib = new ViewAttrib();

            m_objMultiList = new MultiList();
            // m_objDoc is still null at this point; serialize passes the document to the list
            // again before loading it.
            m_objMultiList.setDocument(m_objDoc);

            m_alLoadFieldAtom = new ArrayList<Atom>();
        }

    public void createView(LightJDoc pDocument) {
        this.m_objDoc = pDocument;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Only loading is handled; a storing archive leaves the view unchanged.
        if (!ar.isStored()) {
            // The version is read only to move past it in the stream; no field depends on its
            // value.
            ar.getVersion("__View");

            m_pViewAttrib.serialize(ar);

            DBMaster pDBMaster = m_objDoc.getDBMaster();
            GDIMgr pGDIManager = m_objDoc.getGDIManager();

            // The list receives the document and both managers before it reads its atoms.
            m_objMultiList.setDocument(m_objDoc);
            m_objMultiList.setDBMaster(pDBMaster);
            m_objMultiList.setGDIManager(pGDIManager);
            m_objMultiList.serialize(ar);

            if (LauncherDefine.isSmartLauncher() == false)
            {
                MultiList m_objControlList = new MultiList();
                MultiList m_objDecoList = new MultiList();

                // The reordered list replaces m_objMultiList; the two helper lists exist only for
                // this call.
                reStructureAtomList(m_objMultiList, m_objControlList, m_objDecoList);
            }
            // Three ints follow the atoms, and only the tab view value is kept.
            ar.toInt();//sheet based on
            m_nTabView = ar.toInt(); //tab view
            ar.toInt(); //dwReserve
        }
    }

    // Square(장식) 원자를 앞에, 나머지 컨트롤 원자를 뒤에 오도록 재배치한다.
    private void reStructureAtomList(MultiList alAtomList, MultiList alControlList, MultiList alDecoList) {
        MultiList alChangeAtomList = new MultiList();

        int nATCount = alAtomList.getCount();
        Atom pAtom = null;
        for (int i1 = 0; i1 < nATCount; i1++) {
            pAtom = (Atom) alAtomList.get(i1);
            // For example, atoms S1, X, S2, where S1 and S2 are Squares, become S1, S2, X.
            if (pAtom instanceof Square)
                alDecoList.add(pAtom);
            else
                alControlList.add(pAtom);
        }

        alChangeAtomList = sortAtomList(alChangeAtomList, alControlList, alDecoList);
        m_objMultiList = alChangeAtomList;
    }

    /**
     * Appends the decoration atoms and then the control atoms to alChangeAtomList and returns that
     * same instance; if both lists are empty, the result is empty.
     */
    private MultiList sortAtomList(MultiList alChangeAtomList, MultiList alControlList, MultiList alDecoList) {
        Atom pAtom = null;
        int nAtomCount = 0;

        int nATCount = alDecoList.getCount();
        for (int i1 = 0; i1 < nATCount; i1++) {
            pAtom = (Atom) alDecoList.get(i1);
            alChangeAtomList.add(pAtom);
        }

        nAtomCount = alControlList.getCount();
        for (int i1 = 0; i1 < nAtomCount; i1++) {
            pAtom = (Atom) alControlList.get(i1);
            alChangeAtomList.add(pAtom);
        }

        return alChangeAtomList;
    }


    /**
     * Returns the tab value read in serialize, or 0 before loading.
     */
    public int getTabNo() {
        return m_nTabView;
    } //get tab view

    public MultiList getAtomList() {
        return m_objMultiList;
    }

    /**
     * Returns null when no document has been set.
     */
    public OrderAtom getOrderAtom() {
        LightJDoc pDoc = getDocument();
        if (pDoc == null)
            return null;
        return pDoc.getOrderAtom();
    }

    public void setDocument(LightJDoc pDoc) {
        m_objDoc = pDoc;
    }

    public LightJDoc getDocument() {
        return m_objDoc;
    }

    public ArrayList<Atom> getLoadFieldAtomList() {
        return m_alLoadFieldAtom;
    }

    //view에서 사용하 속성을 조작해야 하는 경우 사용.
    public ViewAttrib getViewAttrib() {
        return m_pViewAttrib;
    }

    /**
     * Entries that are not Atom instances are skipped, and only the current list is linked, so
     * this has to run after serialize has built it.
     */
    public void setTabAtom(TabView objAtom) // view가 포함된 tab atom
    {
        m_objTabView = objAtom;

        for (int i1 = 0; i1 < m_objMultiList.size(); i1++) {
            if (m_objMultiList.get(i1) instanceof Atom)
            {
                ((Atom)m_objMultiList.get(i1)).setTabAtomPatchOccur(m_objTabView);
            }
        }
    }

    public TabView getTabAtom() // tab atom을 구한다.
    {
        return m_objTabView;
    }

    public void setViewColor(Color nColor) {
        m_pViewAttrib.setViewColor(nColor);
    }

    public void setImagePath(String strImagePath) {
        m_pViewAttrib.setImagePath(strImagePath);
    }
}
