/*
 * Holds a column's property variable, its referenced property variable, a model name and an
 * embedded model name, all read in order from an archive. The embedded name exists only in archive
 * versions 100 and up.
 */
package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class ColumnParameter extends  CObjectX {
    
	private String m_strProperVar 		= "";
	private String m_strRefProperVar	= "";
	private String m_strModelName 		= "";
	private String m_strModelEmbedded = "";
	
	public String getModelName(){
		// Every backslash is doubled, so a stored "a\b" is returned as "a\\b". The field itself
		// keeps single backslashes.
		return m_strModelName.replace("\\", "\\\\");
	}
	
	public String getProperVar(){
		return m_strProperVar;
	}
	
	public String getRefProperVar(){
		return m_strRefProperVar;
	}
	
	public String getEmbedModelName(){
		return this.m_strModelEmbedded;
	}
	
	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException {
		super.serialize(ar);
		// The version is looked up under the "__ColumnParameter" key. Below 100 no fourth string
		// is read and the embedded name stays "".
		int nVersion = ar.getVersion("__ColumnParameter");	
		
		this.m_strProperVar			= ar.toStringX();
		this.m_strRefProperVar		= ar.toStringX();
		this.m_strModelName 		= ar.toStringX();
		if (100 <= nVersion)
			this.m_strModelEmbedded	= ar.toStringX();
	}
}
