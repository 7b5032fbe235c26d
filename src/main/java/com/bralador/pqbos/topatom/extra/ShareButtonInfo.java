/*
 * Holds the title, message and image path of a share button; the fields are filled from an archive
 * while it is being read, or through the setters.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class ShareButtonInfo {
    private String m_strTitle = "";
    private String m_strMessage = "";
    private String m_strImagePath = "";
    private String m_strDummy1 = "";
    private String m_strDummy2 = "";
    private String m_strDummy3 = "";

    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Reads the title, message and image path, then three more strings. Those three go into
        // private fields with no getter but must still be consumed so later reads from the archive
        // start at the right place. Nothing is written when the archive is storing.
        if (!ar.isStored()){
            m_strTitle = ar.toStringX();
            m_strMessage = ar.toStringX();
            m_strImagePath = ar.toStringX();
            m_strDummy1 = ar.toStringX();
            m_strDummy2 = ar.toStringX();
            m_strDummy3 = ar.toStringX();
        }
    }

    public String getM_strTitle() {
        return m_strTitle;
    }

    public void setM_strTitle(String m_strTitle) {
        this.m_strTitle = m_strTitle;
    }

    public String getM_strMessage() {
        return m_strMessage;
    }

    public void setM_strMessage(String m_strMessage) {
        this.m_strMessage = m_strMessage;
    }

    public String getM_strImagePath() {
        return m_strImagePath;
    }

    public void setM_strImagePath(String m_strImagePath) {
        this.m_strImagePath = m_strImagePath;
    }
}
