/*
 * Describes a referenced document: its URL, number, table and field names, several kind codes,
 * module names, subject and file extension, plus raw bytes. It writes and reads these through a
 * CArchiveX. A precomputed read size goes first, then a version map that carries __VersionKey at
 * 100. When loading, the file extension is read only if that version is at least 100.
 * calculateReadSize must run before storing if the size field should hold a real value instead of
 * -1.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.nio.charset.Charset;

public class DocInfo implements ISerializeX
{	
	private static final long serialVersionUID = 1L;
	
    /**
     * The key under which this record's version is put into the archive's version map.
     */
    protected String __VersionKey = "__DocInfo2";
    
    /**
     * Stays -1 until calculateReadSize runs; store writes it as the first field.
     */
    protected int     m_nReadSize = -1;

    protected int     m_nDocInfoType = -1;

    protected String m_strURL = "";
    protected String m_strDocNum = "";
    protected String m_strTable = "";
    protected String m_strField = "";
    protected String m_strDocInfoField = "";
    protected int     m_nDBIndex = -1; // Major DB #
    protected int     m_nSeri = -1; // PK Seri Number
    protected int     m_nDataKind = -1;  // 데이터 종류
    protected int     m_nDocKind = -1;

    protected String m_strMainDLL = "";

    protected String m_strFrmName = "";
    protected String m_strDLL = "";
    
    protected String m_strSubject = "";
    protected String m_strFileFormat = "";

    protected byte m_arByteData[]   = null;
    
    public DocInfo()
    {
        // DocInfo1
        m_strURL = "";
        m_strDocNum = "";
        m_strTable = "";
        m_strField = "";
        m_strDocInfoField = "";
    }
    
    public void setDocNum(String strDocNum)
    {
        m_strDocNum = strDocNum;
    }
    
    public void setDocInfoField(String strDocInfoField)
    {
        m_strDocInfoField = strDocInfoField;
    }
    
    public String getDocInfoField()
    {
        return m_strDocInfoField;
    }

    public void setDocInfo1Value(int nDocInfoType, String strURL, String strDocNum, String strTable, String strField, String strDocInfoField)
    {
        m_nDocInfoType = nDocInfoType;
        m_strURL = strURL;
        m_strDocNum = strDocNum;
        m_strTable = strTable;
        m_strField = strField;
        m_strDocInfoField = strDocInfoField;
    }
    
    public void setDocInfo2Value(int nDBIndex, int nSeri, int nDataKind, int nDocKind, String strMainDLL, String strFrmName, String strDLL, String strSubject)
    {
        m_nDBIndex = nDBIndex;
        m_nSeri = nSeri;
        m_nDataKind = nDataKind;
        m_nDocKind = nDocKind;
        m_strMainDLL = strMainDLL;
        m_strFrmName = strFrmName;
        m_strDLL = strDLL;
        m_strSubject = strSubject;
    }

    public void setBinaryData(byte arData[])
    {
        m_arByteData = arData;
    }
    
    public void setFileName(String strFileName)
    {
        // Keeps only the text after the last dot, so "report.pdf" gives "pdf". A name with no dot
        // is kept whole, since lastIndexOf gives -1.
        String strFileFormat = strFileName.substring(strFileName.lastIndexOf('.')+1);
        m_strFileFormat = strFileFormat;
    }
    
    // 문자열 필드는 바이트 길이 + 2, 정수 필드 4개는 4*4 바이트로 합산함
    public void calculateReadSize()
    {
        // Counts the strings in MS949, the charset the archive writes them in without "__Encoding" 1.
        // The fixed 26 and the +2 per string must match the archive's own layout; the byte data is
        // not counted.
        Charset cs = Charset.forName("MS949");
        // There are ten strings, each adding its byte length plus 2, plus 16 for the four int
        // fields. With every string empty the size is 26 + 20 + 16 = 62, and a URL of "abc" raises
        // it to 65.
        m_nReadSize = 26 + (m_strURL.getBytes(cs).length+2) + (m_strDocNum.getBytes(cs).length+2) + (m_strTable.getBytes(cs).length+2) +
                    (m_strField.getBytes(cs).length+2) + (m_strDocInfoField.getBytes(cs).length+2) + 4*4 +
                    (m_strMainDLL.getBytes(cs).length+2) + (m_strFrmName.getBytes(cs).length+2) + (m_strDLL.getBytes(cs).length+2) +
                    (m_strSubject.getBytes(cs).length+2) + (m_strFileFormat.getBytes(cs).length+2);
    }
    
    public java.lang.String getSubject()
    {
        return m_strSubject;
    }
    
    public java.lang.String getFileFormat()
    {
        return m_strFileFormat;
    }
    
    public int getDataKind()
    {
        return m_nDataKind;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        if (ar.isStored())
        {
            ar.addValue(m_nReadSize);

            // The version must be set before the map is written, so the map carries it for the
            // reader.
            ar.setVersion(__VersionKey, 100);
            ar.serializeVersionMapPlain();

            ar.addValue(m_nDocInfoType);

            ar.addValue(m_strURL);
            ar.addValue(m_strDocNum);
            ar.addValue(m_strTable);
            ar.addValue(m_strField);
            ar.addValue(m_strDocInfoField);

            ar.addValue(m_nDBIndex);
            ar.addValue(m_nSeri);
            ar.addValue(m_nDataKind);
            ar.addValue(m_nDocKind);

            ar.addValue(m_strMainDLL);
            ar.addValue(m_strFrmName);
            ar.addValue(m_strDLL);
            ar.addValue(m_strSubject);
            ar.addValue(m_strFileFormat);

            ar.addValue(m_arByteData);
        }
        else
        {
            // Read order mirrors the store: size, version map, type, then the fields. The version
            // is looked up only after the map has been read.
            m_nReadSize = ar.toInt();
            ar.serializeVersionMapPlain();

            m_nDocInfoType = ar.toInt();
 
            int nVersion = ar.getVersion(this.__VersionKey);

            m_strURL = ar.toStringX();
            m_strDocNum = ar.toStringX();
            m_strTable = ar.toStringX();
            m_strField = ar.toStringX();
            m_strDocInfoField = ar.toStringX();

            m_nDBIndex = ar.toInt();
            m_nSeri = ar.toInt();
            m_nDataKind = ar.toInt();
            m_nDocKind = ar.toInt();

            m_strMainDLL = ar.toStringX();
            m_strFrmName = ar.toStringX();
            m_strDLL = ar.toStringX();
            m_strSubject = ar.toStringX();

            // If the map gives this key a version below 100, no extension is read and
            // m_strFileFormat keeps its current value, which is empty for a new object.
            if (nVersion >= 100)
            {
                m_strFileFormat = ar.toStringX();
            }
        }
    }
    
}
