/*
 * Extended attribute base for e-book atoms. It loads three component objects (explanation, link
 * and emphasis info) and condition-operation data from the archive, with each block depending on
 * the archive version. Saving writes nothing beyond the base class. The text-related getters
 * return fixed null or 0.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqbos.topebookatom.components.EBookExplainInfo;
import com.bralador.pqbos.topebookatom.components.EBookLinkinfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//*****************************************************************************//
/**
 * @class       EBookAtomExAttCore
 * @brief       EBookAtom 확장 Attribute Core 클래스
 */
//*****************************************************************************//
public class EBookAtomExAttCore extends LookAttrib {
    //-------------------------------------------------------------------------//
    // Member Attribute section
    //-------------------------------------------------------------------------//
    protected EBookExplainInfo m_ExplainInfo = new EBookExplainInfo();  ///< 설명 정보를 갖는 컴포넌트 객체
    protected EBookLinkinfo m_LinkInfo = new EBookLinkinfo();  ///< 연결 정보를 갖는 컴포넌트 객체
    protected EBookEmphasisInfo m_EmphasisInfo = new EBookEmphasisInfo();  ///< 강조 정보를 갖는 컴포넌트 객체

    //-------------------------------------------------------------------------//
    // public section
    //-------------------------------------------------------------------------//
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        // Call Base
        super.serialize(ar);

        // Read/Write CAttrib Version
        ar.getVersion("__CAttrib");

        int nThisVersion = ar.getVersion("__CEBookAttrib");

        if (ar.isStored()) {

        } else {
            // From version 104 the three components are read in a fixed order: explain, link, then
            // emphasis. A different order would misread the archive.
            if (104 <= nThisVersion) {
                m_ExplainInfo.serialize(ar);
                m_LinkInfo.serialize(ar);
                m_EmphasisInfo.serialize(ar);
            }
            // The test is strictly greater than 106, so version 107 and up also carry the
            // condition string followed by its object. Both are inherited fields.
            if (106 < nThisVersion) {
                m_sConditionOperate = ar.toStringX();
                m_poaConditionOperate.serialize(ar);
            }
        }
    }

    /**
     * 강조 정보에 대한 property 얻기
     */
    @Override
    public EBookEmphasisInfo getEmphasisInfo() {
        // Returns the held component itself, so changes made by the caller affect this attribute.
        return m_EmphasisInfo;  // 강조 정보
    }

    /**
     * Font key and alignments are fixed at 0, and the title is null.
     */
    @Override
    public int getFontKey() { return 0; }
    @Override
    public int getAlign() { return 0; }
    @Override
    public int getLineAlign() { return 0; }

    @Override
    public String getTitle() {
        return null;
    }

}
//=====================================================================================================================
// End of EBookAtomExAttCore.java
//=====================================================================================================================
