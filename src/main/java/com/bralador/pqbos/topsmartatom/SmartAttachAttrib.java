/*
 * Stores the folder in which the attachment control saves files, and reads it from archives after
 * the inherited attributes.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SmartAttachAttrib extends InputScndAttrib
{
	protected String m_strSaveDirectory;

    public SmartAttachAttrib()
    {
    	super();

    	// An empty value leaves the main view's save directory unset.
    	m_strSaveDirectory = "";
    }
	 
	public void setSaveDirectory(String strSaveDirectory)
	{
		m_strSaveDirectory = strSaveDirectory;
	}
	
	public String getSaveDirectory()
	{
		return m_strSaveDirectory;		
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		if (!ar.isStored()) 
		{
			// Only loading reads the folder, and only from archive versions above 100; older
			// archives keep the empty default.
			if (100 < ar.getVersion( "__CSmartAttachAttrib" ))
			{
				m_strSaveDirectory = ar.toStringX();
			}	
		}
	}
}
