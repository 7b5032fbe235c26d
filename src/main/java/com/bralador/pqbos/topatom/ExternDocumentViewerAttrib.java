/*
 * Holds the document file path for the external document viewer. serialize loads the path from the
 * archive after the base attributes, and getFilePath hands it to the viewer.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class ExternDocumentViewerAttrib extends Attrib {

	/*****************************************************************************/
	/*
	 * ********* Fields *********
	 */
	/*****************************************************************************/
	private String m_strFilePath = "";


	/*****************************************************************************/
	/*
	 * ********* Constructors and Destructor *********
	 */
	/*****************************************************************************/
	public ExternDocumentViewerAttrib() {

	}	
	
	/*****************************************************************************/
	/*
	 * ********* Method *********
	 */
	/*****************************************************************************/

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		// The path is read only when loading; nothing extra is written when storing.
		if(false == ar.isStored()){
			m_strFilePath = ar.toStringX();
		}
	}
	
	public String getFilePath()
	{
		return m_strFilePath;
	}
	
	public void setFilePath(String strFilePath)
	{
		m_strFilePath = strFilePath;
	}

}
