/*
 * Stores an attachment's metadata together with an optional stream of its content, and writes
 * these to a CArchiveX or reads them back in one fixed field order. A SerializeConverter archive
 * is sent to its own overload, which passes the stream to the archive as is and skips the file
 * index. Any other archive gets the stream read into a byte array that is written after its
 * length. Every read branch must consume fields in the same order its write branch produced them.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class AttachData implements ISerializeX, Serializable 
{
	private static final long serialVersionUID = 1L;
	private String m_strFullPath = "";
	private String m_strFileName = "";
	private String m_strFileSize = "";
	private String m_strAttachAttrib = "";
	/**
	 * Stays -1 unless set by the five-argument constructor or read in the general archive path.
	 */
	private int		m_nFileIndex = -1;
	private boolean m_bDocumentFile  = false;
	private boolean m_bVersionCheck  = false;
    private boolean m_bFTPSave = false;
	private int m_nDocVersion  = 0;
	private int m_nLastVersion = 0;

	private long m_lFileSize     = 0;
	private int m_nAttachStatus   = 0;
	private boolean m_bChanged     = false;

	private boolean m_bExchangeData  = false;

	private boolean m_bUpdateMode  = false;
	private String m_strDocTitle  = "";
	private String m_strDocKey    = "";
	private String m_strDocVer    = "";
	private String m_strDocPK     = ""; 
	private int m_nDBIndex        = 1;

	private int m_nSpecial        = 0;

	private String m_strDocType  = "";
	private boolean m_bFromDB = false;
	
	// Binary 전송용 메모리 데이터
	private InputStream m_objMemData		= null;
	
	/**
	 * Only the five-argument constructor sets this and m_strLink; neither is serialized.
	 */
	private String m_strLastModify;
	private String m_strLink;
	
	//생성자
	public AttachData()
	{
	
	}
	
	//생성자
	public AttachData(String strFileFullPath,long lFileSize,InputStream objFileStream)
	{
		m_strFullPath = strFileFullPath;
		
		// 전체 경로에서 파일명만 추출
		if(!StringLib.isEmpty(strFileFullPath))
		{
			// Keeps the text after the last backslash, or the whole path if there is none, since
			// lastIndexOf gives -1 and 0 is used. "C:\docs\a.txt" gives "a.txt". Forward slashes
			// do not split the path.
			m_strFileName = strFileFullPath.substring(strFileFullPath.lastIndexOf("\\")+1);
		}
		
		m_lFileSize = lFileSize;
		// The size is kept both as a number and as text; the archive writes both.
		m_strFileSize = TypeX.toString(m_lFileSize);
		m_objMemData = objFileStream;
	}
	
	//생성자
	public AttachData(String strFileName,String strFileSize,int strFileIndex,String strTime, String strLink)
	{
		this.m_strFileName = strFileName;
		this.m_strFileSize = strFileSize;
		// The text size is also parsed into the numeric field.
		this.m_lFileSize = TypeX.toLong(strFileSize);
		this.m_nFileIndex = strFileIndex;
		this.m_strLastModify = strTime;
		this.m_strLink = strLink;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if(TypeX.isKindOf(ar, SerializeConverter.class))
		{
			serialize((SerializeConverter)ar);
		}
		else
		{
			if(ar.isStored())
			{
				// The field order from here on must match the read branch exactly, or every later
				// field is misread.
				ar.addValue(m_nAttachStatus);
				ar.addValue(m_nDBIndex);
				ar.addValue(m_strDocKey);
				ar.addValue(m_strDocPK);
				ar.addValue(m_strDocTitle);
				ar.addValue(m_strDocType);
				ar.addValue(m_bDocumentFile);
				ar.addValue(m_strDocVer);
				ar.addValue(m_nDocVersion);
			    ar.addValue(m_bExchangeData);
			    ar.addValue(m_strFileName);
				
			    // 메모리 데이터가 있으면 길이와 내용을, 없으면 길이 0만 기록
			    if(m_objMemData != null)
			    {
			        // The stream is read to its end in 2048-byte chunks and is neither reset nor
			        // closed, so a second store sees whatever the stream yields after its end.
			        try
			        {
			            ByteArrayOutputStream bos = new ByteArrayOutputStream();
			            byte buffer[] = new byte[2048];
			            while(true)
			            {
			                int nLen = m_objMemData.read(buffer, 0, 2048);
			                if(nLen == -1)
			                    break;
			                bos.write(buffer, 0, nLen);
			            }
			            byte baTemp[] = bos.toByteArray();
			            // Writes the byte count followed by the bytes. When there is no stream,
			            // only a count of 0 is written.
			            ar.addValue(baTemp.length);
                        ar.addValue(baTemp);
			        }
			        catch(IOException e)
			        {
			            // A read failure is wrapped, so callers only handle PQSerializeException.
			            throw PQSerializeException.create(this, "", e);
			        }
			    }
			    else
			    {
			        ar.addValue(0);
			    }
			    
				ar.addValue(m_strFullPath);
				ar.addValue(m_lFileSize);
				ar.addValue(m_nSpecial);

				ar.addValue(m_strFileSize);
				
				// The file index is written and read only in this path.
				ar.addValue(m_nFileIndex);
			}
			else
			{
				m_nAttachStatus = ar.toInt();
				m_nDBIndex = ar.toInt();
				m_strDocKey = ar.toStringX();
				m_strDocPK = ar.toStringX();
				m_strDocTitle = ar.toStringX();
				m_strDocType = ar.toStringX();
				m_bDocumentFile = ar.toBoolean();
				m_strDocVer = ar.toStringX();
				m_nDocVersion = ar.toInt();
			    m_bExchangeData = ar.toBoolean();
			    m_strFileName = ar.toStringX();
				
			    byte[] baTemp = ar.toByteArray();
			    // After loading, the content is held as an in-memory stream over the bytes that
			    // were read.
			    m_objMemData = new ByteArrayInputStream(baTemp);
			    m_strFullPath = ar.toStringX();
				m_lFileSize = ar.toInt64();
				m_nSpecial = ar.toInt();

				m_strFileSize = ar.toStringX();

				m_nFileIndex = ar.toInt();		
			}
		}
	}
	
	/**
	 * Same order as the general path, minus the file index; on load m_nFileIndex keeps its current
	 * value.
	 */
	public void serialize(SerializeConverter ar) throws PQSerializeException
	{
		if(ar.isStored())
		{
			ar.addValue(m_nAttachStatus);
			ar.addValue(m_nDBIndex);
			ar.addValue(m_strDocKey);
			ar.addValue(m_strDocPK);
			ar.addValue(m_strDocTitle);
			ar.addValue(m_strDocType);
			ar.addValue(m_bDocumentFile);
			ar.addValue(m_strDocVer);
			ar.addValue(m_nDocVersion);
		    ar.addValue(m_bExchangeData);
		    ar.addValue(m_strFileName);
			ar.addValue(m_objMemData);
			ar.addValue(m_strFullPath);
			ar.addValue(m_lFileSize);
			ar.addValue(m_nSpecial);
			ar.addValue(m_strFileSize);
		}
		else
		{	
			m_nAttachStatus = ar.toInt();
			m_nDBIndex = ar.toInt();
			m_strDocKey = ar.toStringX();
			m_strDocPK = ar.toStringX();
			m_strDocTitle = ar.toStringX();
			m_strDocType = ar.toStringX();
			m_bDocumentFile = ar.toBoolean();
			m_strDocVer = ar.toStringX();
			m_nDocVersion = ar.toInt();
		    m_bExchangeData = ar.toBoolean();
		    m_strFileName = ar.toStringX();
			m_objMemData =ar.toStream();
			m_strFullPath = ar.toStringX();
			m_lFileSize = ar.toInt64();
			m_nSpecial = ar.toInt();

			m_strFileSize = ar.toStringX();
		}
	}
	
	
	public int getFileIndex()
	{
		return m_nFileIndex;
	}
	
	public String getFileName()
	{
		return m_strFileName;
	}
	
	public String getFileFullPath()
	{
		return m_strFullPath;
	}
	
	public void setFullPath(String strFullPath)
	{
		m_strFullPath = strFullPath;
	}
	
	public String getFileSize()
	{
		return m_strFileSize;
	}
	
	public String getLink()
	{
		return m_strLink;
	}
	
	public String getLastModify()
	{
		return m_strLastModify;
	}
	
	public InputStream getMemData()
	{
		return m_objMemData;
	}
	
	public void setMemData(InputStream objMemStr)
	{
		m_objMemData = objMemStr;	
	}

	/**
	 * Answers false whatever class is given.
	 */
	public boolean isKindOf(Class<?> classSerializeConverter)
	{
		return false;
	}
}
