/*
 * Holds document metadata: a version, a registration number, a file path and extension, an
 * index-to-key string list and a serial number. Loading from an archive reads only the serial
 * number. Setting a file path whose name ends in "QEBP" also overwrites the static drawing page
 * shared through EbookInfo.
 */
package com.bralador.pqbos.topapp;

import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class TopDoc implements ISerializeX
{
	protected int m_dwVersion;
	private String m_strDBRegNumber;	
	private String m_strFileExtension;
	private String m_strFilePath;
	protected CStringArray m_saDBIndexToKey;
	/**
	 * Stays empty until serialize reads it from an archive of version 101 or later, or until
	 * setSerialNumber replaces it.
	 */
	protected String m_strOriginalDocumentSerialNumber;

	public TopDoc()
	{
		m_strOriginalDocumentSerialNumber = ""; 
		m_saDBIndexToKey = new CStringArray();
	}
	public String getFilePath() 
	{
		return m_strFilePath;
	}

	public void setFilePath(String strFilePath) 
	{
		m_strFilePath = strFilePath;
		
		// The last "/" segment is the file name. For "/books/page12.QEBP" the part before the
		// first "." is "page12", the characters from index 4 give "12", and the drawing page
		// becomes 12. The suffix test is case-sensitive, and parseInt throws NumberFormatException
		// if that remainder is not an integer.
		String[] arrFile = strFilePath.split("/");
		if (arrFile.length > 0) {
			String strFileName = arrFile[arrFile.length - 1];
			if (strFileName.endsWith("QEBP")) {
				String[] arrStr = strFileName.split("\\.");
				if (arrStr.length > 0) {
					if (arrStr[0].length() > 4) {
						String strNumber = arrStr[0].substring(4);
						
						EbookInfo.s_nDrawingPage = Integer.parseInt(strNumber);
					}
				}
			}
		}
	}

	public String getFileExtension() 
	{
		return m_strFileExtension;
	}

	public void setFileExtension(String strFileExtension) 
	{
		m_strFileExtension = strFileExtension;
	}
	public int getDwVersion() 
	{
		return m_dwVersion;
	}

	public void setDwVersion(int m_dwVersion) 
	{
		this.m_dwVersion = m_dwVersion;
	}
	public String getDBRegNumber() 
	{
		return m_strDBRegNumber;
	}

	public void setDBRegNumber(String strDBRegNumber) 
	{
		m_strDBRegNumber = strDBRegNumber;
	}	
	public CStringArray getDBIndexToKey()
	{
		return m_saDBIndexToKey;
	}
	public void setDBIndex(CStringArray saDBIndex)
	{
		m_saDBIndexToKey = saDBIndex;
	}
	
	public String getSerialNumber()
	{
		return m_strOriginalDocumentSerialNumber;
	}
	
	public void setSerialNumber(String strSerialNumber)
	{
		m_strOriginalDocumentSerialNumber = strSerialNumber;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		
		// Only loading reads anything; storing writes nothing for this class.
		if (true != ar.isStored())
		{
			int nVersion = ar.getVersion("__TDoc");
			if (100 <= nVersion)
			{
				// dwVersion: read and skipped
				ar.toInt();
			}
			
			if (101 <= nVersion)
			{
				m_strOriginalDocumentSerialNumber = ar.toStringX();
			}
		}
		
	}

	public Object MakeServiceParameter()
	{
		return null;
	}
	
	public Object GetEnterpriseService()
	{
		return null;
	}
}
