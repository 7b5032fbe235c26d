/*
 * Groups other atoms, named in the archive, so that property changes, moves and visibility act on
 * all of them together. Loading keeps only the members' variable names. getlstGroupAtomList looks
 * them up in the document on first use, tags each one with this group and caches the list;
 * createWindowAtom triggers this through setEventListener. Properties 286 and 253 go to every
 * member, action 2/306 moves every member, and setVisibility shows or hides them all. When the
 * attribute's toggle flag is set, executeToggleButton keeps at most one member Action selected.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;
import java.util.List;

//*****************************************************************************//
/**
 * @class   EBookAnimationGroupAtom
 * @brief   EBook 애니메이션 그룹 객체 클래스
 */
//*****************************************************************************//
public class EBookAnimationGroupAtom extends Look
{
    //-------------------------------------------------------------------------//
    // Member Attribute section
    //-------------------------------------------------------------------------//

    // variable section.
    private List<String>  m_lstGroupAtomListSerialize;    ///< 그룹 Atom 이름 전부 리스트로 가져옴
    /**
     * Resolved members. This stays null until getlstGroupAtomList first builds it or
     * setlstGroupAtomList replaces it.
     */
    private List<Atom> m_lstGroupAtomList;                         ///< 그룹 Atom List
    EBookAnimationGroupAtom m_objAtom;

    //-------------------------------------------------------------------------//
    // protected  section
    //-------------------------------------------------------------------------//
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        // Call Base
        super.serialize(ar);

        // Saving writes nothing extra. Loading reads a count and then that many member names, in
        // that order.
        if(ar.isStored()){

        }
        else{
            int nSize = ar.toInt();

            // An existing list is appended to, not cleared, so loading a second time adds the
            // names again.
            if(m_lstGroupAtomListSerialize == null)
                m_lstGroupAtomListSerialize = new ArrayList<>();

            for(int i=0; i<nSize; i++)
                m_lstGroupAtomListSerialize.add(ar.toStringX());
        }
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup parent) {
        // Call Base
        super.createWindowAtom(context, parent);

        m_objAtom = this;

        // event listener
        setEventListener();
    }

    public List<Atom> getlstGroupAtomList() {
        // The list is built only once. Later calls return the cached list, even if the name list
        // has changed since.
        if (m_lstGroupAtomList == null) {
            m_lstGroupAtomList = new ArrayList<Atom>();
            try {
                for (int i = 0; i < m_lstGroupAtomListSerialize.size(); i++) {
                    // Each name is looked up twice: first to tag the atom with this group, then to
                    // store it. If a lookup yields null, the tag call throws and the catch ends
                    // the loop. The list then keeps only the members added so far, and it is not
                    // rebuilt because it is no longer null.
                    m_objDoc.getAtomByVarName(m_lstGroupAtomListSerialize.get(i)).setEBookGroupAtom(this);
                    m_lstGroupAtomList.add(m_objDoc.getAtomByVarName(m_lstGroupAtomListSerialize.get(i)));
                }
            } catch (Exception e) {
                Log.e("EBookAnimationGroupAtom", "Error on EbookGroup Atom");
            }
        }

        return m_lstGroupAtomList;
    }

    /**
     * Atom Selected Event
     *
     */
    public void setEventListener(){
        // Builds the member list, then copies this group's screen index into the groupAtomindex of
        // each non-null member.
        if(m_lstGroupAtomListSerialize.size() > 0) {
            getlstGroupAtomList();
        }
        if(null != m_lstGroupAtomList && m_lstGroupAtomList.size() > 0) {
            for(Atom atom: m_lstGroupAtomList) {
                if(atom!=null) {
                    atom.groupAtomindex = m_nScrIndex;
                }
            }
        }
    }

    public void setlstGroupAtomList(List<Atom> lstGroupAtomList) {
        this.m_lstGroupAtomList = lstGroupAtomList;
    }


    @Override
    public int setProperty(int nPropertyID, CVariantX[] pVa, CVariantX pValue) throws PQScriptException {
        // Property Message Map.

        switch (nPropertyID) {
            // IDs 0 and 286 are handled as 286, and IDs 1 and 253 as 253. Any other ID goes to the
            // base class.
            case 0:
            case 286:
                nPropertyID = 286;
                return setAnimationGroupProperty(nPropertyID, pVa, pValue);
            case 1:
            case 253:
                nPropertyID = 253;
                return setAnimationGroupProperty(nPropertyID, pVa, pValue);
            default: {
            }
            break;
        }
        return super.setProperty(nPropertyID, pVa, pValue);
    }

    @Override
    public int getProperty(int nPropertyID, CVariantX[] pVarPropertyKey, CVariantX pVarProrpertyValue) {

        switch (nPropertyID) {
            // Only the two group properties are read, through the base GDI getter. Any other ID
            // returns 3 and never reaches the base class.
            case 0:
            case 286:
                nPropertyID = 286;
                break;
            case 1:
            case 253:
                nPropertyID = 253;
                break;
            default: {
                return 3;
            }
        }

        return get_GdiProperty(nPropertyID, pVarPropertyKey, pVarProrpertyValue);
    }

    @Override
    public int action(int nActionID, CVariantX[] pVa, CVariantX pRetVal) throws PQScriptException {
        switch (nActionID) {
            case 2:
            case 306:{

                if(m_lstGroupAtomListSerialize.size() > 0)
                    getlstGroupAtomList();

                // move every atom of the group together
                for(Atom atom : getlstGroupAtomList()) {
                    if(atom == null) continue;

                    // Every non-null member gets the same move arguments. After the loop, every
                    // action ID, this one included, still reaches the base class below.
                    atom.raw_MoveAtom(pVa, pRetVal);
                }
                break;

            }
            default: {
            }
            break;
        }
        return super.action(nActionID, pVa, pRetVal);
    }

    @Override
    public void setVisibility(boolean access) {

        if(m_lstGroupAtomListSerialize.size() > 0)
            getlstGroupAtomList();

        for(Atom atom : getlstGroupAtomList()) {
            if(atom == null) continue;
            atom.setVisibility(access);
            // The group's own hidden flag is set inside the loop. With no non-null members it
            // stays unchanged, while each member gets both its view visibility and its attribute
            // hidden flag.
            m_pAttrib.setHidden(!access);
            atom.getAttrib().setHidden(!access);
        }
    }

    /**
     * Returns 0 on success and 3 for an ID other than 286 or 253. It returns 7 at the first member
     * that throws, and members already updated keep the new value.
     */
    public int setAnimationGroupProperty(int nPropertyID, CVariantX[] pVa, CVariantX pValue){
        if(nPropertyID == 286) {
            if(m_lstGroupAtomListSerialize.size() > 0)
                getlstGroupAtomList();

            for(Atom atom : getlstGroupAtomList()) {
                if(atom == null) continue;

                try {
                    atom.setProperty(286, pVa, pValue);
                } catch (PQScriptException e) {
                    return 7;
                }
            }

            // For 286 the group itself also takes the value, after all members. For 253 only the
            // members change.
            super.set_GdiProperty(286, pVa,pValue);

        } else if(nPropertyID == 253) {
            if(m_lstGroupAtomListSerialize.size() > 0)
                getlstGroupAtomList();

            for(Atom atom : getlstGroupAtomList()) {
                if(atom == null) continue;

                try {
                    atom.setProperty(253, pVa, pValue);
                } catch (PQScriptException e) {
                    return 7;
                }
            }
        } else {
            return 3;
        }
        return 0;
    }

    public void executeToggleButton(Atom pAction, boolean checkedstate){
        // The attribute must be an EBookAnimationGroupAttrib. This walks the cached list that
        // setEventListener built. The Action member that is pAction gets checkedstate as its
        // selected state, and every other Action member is deselected.
        if(((EBookAnimationGroupAttrib)m_pAttrib).isToggleButton()) {
            for (Atom atom: m_lstGroupAtomList) {
                if(atom!=null && atom instanceof  Action) {
                    if(atom == pAction){
                        ((Action) atom).getAtomView().setSelected(checkedstate);
                    }
                    else{
                        ((Action) atom).getAtomView().setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        // Only this group's own view is animated. Members are not given the animation here.
        super.startAnimation(animation);
    }
}
//=====================================================================================================================
// End of EBookAnimationGroupAtom.java
//=====================================================================================================================
