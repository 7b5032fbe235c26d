/*
 * Attribute for an animation group that adds one flag, read from the archive, telling whether the
 * group acts as a toggle set.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//*****************************************************************************//
/**
 * @class       EBookAnimationGroupAttrib
 * @brief       EBook 애니메이션 그룹객체 속성(Attribute) 클래스
 */
//*****************************************************************************//
public class EBookAnimationGroupAttrib extends LookAttrib {
    //-------------------------------------------------------------------------//
    // Implementation section
    //-------------------------------------------------------------------------//
    private boolean m_bToggleButton;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        // Call Base
        super.serialize(ar);

        // Read/Write CAttrib Version
        ar.getVersion("__CAttrib");

        // The toggle flag is read only for some values of this version. Saving writes nothing
        // extra.
        int nThisVersion = ar.getVersion("__CEBookAttrib");
            if (ar.isStored()) {

            } else {
                // Archives below version 114 carry no flag, so it keeps its default of false.
                if (114 <= nThisVersion) {
                    m_bToggleButton = ar.toBoolean();
                }
            }
    }

    /**
     * EBookAnimationGroupAtom.executeToggleButton checks this before it changes the selection of
     * any member.
     */
    public boolean isToggleButton() {
        return m_bToggleButton;
    }

    /**
     * Title, font key and alignments are not used: they return null or 0.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getFontKey() {
        return 0;
    }

    @Override
    public int getAlign() {
        return 0;
    }

    @Override
    public int getLineAlign() {
        return 0;
    }
}

//=====================================================================================================================
// End of EBookAnimationGroupAttrib.java
//=====================================================================================================================
