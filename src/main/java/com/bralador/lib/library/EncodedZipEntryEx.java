/*
 * Wraps a ZipEntry and re-decodes its name with a chosen character encoding, so names stored in a
 * non-default encoding read correctly. The decoded name is worked out once in the constructor and
 * returned by getName.
 */
package com.bralador.lib.library;

import com.mainlibrary.jazzlib.ZipEntry;

import java.io.UnsupportedEncodingException;

public class EncodedZipEntryEx {
    private String m_strName = null;
    public ZipEntry m_objZipEntry = null;

    public EncodedZipEntryEx(ZipEntry objZipEntry, String strEncoding) {
        m_objZipEntry = objZipEntry;
        String str = m_objZipEntry.getName();
        try {
            // Latin-1 maps each char in 0..255 back to exactly one byte, recovering the raw name
            // bytes for decoding; if the encoding is unsupported, the name stays null.
            m_strName = new String(str.getBytes("latin1"), strEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public ZipEntry getZipEntry() {
        return m_objZipEntry;
    }

    public String getName() {
        return m_strName;
    }
}
