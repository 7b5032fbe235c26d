/*
 * Reads a document's registry and classification record from an archive after the base CObjectX
 * data: ten strings, a backup flag, three backup strings, then the lock and temporary-storage
 * fields for newer "__NB" versions. Only loading is handled, and just the lock password and the
 * registry flag are exposed.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class KnowledgeBank extends CObjectX {
    private String m_strRegistryFlag;
    private String m_strObjectName;
    private String m_strJobLevel;
    private String m_strDocLevel;
    private String m_strGroupLevel;
    private String m_strObjectKind;
    private String m_strPositionGroup;
    private String m_strDevelopOrg;
    private String m_strRegistryDate;
    private String m_strVersionFlag;

    private boolean m_bBackUp;

    private String m_strRegistryFlag_bak;
    private String m_strRegistryDate_bak;
    private String m_strVersionFlag_bak;

    private boolean m_bDoorLock; // 문서 잠금 사용여부
    /**
     * Keeps its initial value unless the "__NB" version is above 101 and supplies one.
     */
    private String m_strLockPass = ""; // 문서 암호 사용

    private boolean m_bTempFlg; // 임시 보관함에 저장 여부

    public String getLockPass() {
        return m_strLockPass;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // The base-class data comes first in the stream, so it has to be read before these fields.
        super.serialize(ar);
        if (!ar.isStored()) {
            int nVersion = ar.getVersion("__NB");

            m_strRegistryFlag = ar.toStringX();
            m_strObjectName = ar.toStringX();
            m_strJobLevel = ar.toStringX();
            m_strDocLevel = ar.toStringX();
            m_strGroupLevel = ar.toStringX();
            m_strObjectKind = ar.toStringX();
            m_strPositionGroup = ar.toStringX();
            m_strDevelopOrg = ar.toStringX();
            m_strRegistryDate = ar.toStringX();
            m_strVersionFlag = ar.toStringX();
            m_bBackUp = ar.toBoolean();
            m_strRegistryFlag_bak = ar.toStringX();
            m_strRegistryDate_bak = ar.toStringX();
            m_strVersionFlag_bak = ar.toStringX();

            // Versions 102 and up add the lock flag and password, and 103 and up add the
            // temporary-storage flag; older archives leave these at their initial values.
            if (nVersion > 101) {
                m_bDoorLock = ar.toBoolean();
                m_strLockPass = ar.toStringX();
            }
            if (nVersion > 102) {
                m_bTempFlg = ar.toBoolean();
            }
        }
    }

    public KnowledgeBank() {
    }

    public String getRegistryFlag() {
        return m_strRegistryFlag;
    }

}
