/*
 * Holds a link type and URLs for several targets, filled only while an archive is being read;
 * getters expose the link type, the constant URL and the Android URL.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class URLLinkInfo {

    private int m_LinkType = 0;
    private String m_strConstURL = "";
    private String m_strWindowURL = "";
    private String m_strAndroidURL = "";
    private String m_strIosURL = "";
    private String m_strDummy1 = "";
    private String m_strDummy2 = "";
    private String m_strDummy3 = "";

    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Reads an int, then seven strings in a fixed order, the last three into private fields
        // with no getter, so later reads start after this record; storing writes nothing.
        if (!ar.isStored()){
            m_LinkType = ar.toInt();
            m_strConstURL = ar.toStringX();
            m_strWindowURL = ar.toStringX();
            m_strAndroidURL = ar.toStringX();
            m_strIosURL = ar.toStringX();
            m_strDummy1 = ar.toStringX();
            m_strDummy2 = ar.toStringX();
            m_strDummy3 = ar.toStringX();
        }
    }

    public int getM_LinkType() {
        return m_LinkType;
    }

    public String getM_strConstURL() {
        return m_strConstURL;
    }

    public String getM_strAndroidURL() {
        return m_strAndroidURL;
    }
}
