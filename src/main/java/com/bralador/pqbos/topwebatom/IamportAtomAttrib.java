/*
 * Label attributes extended with a serialized key map and a body string; the map is only read in
 * when loading, never written.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.cmapx.CMapX;

public class IamportAtomAttrib extends LabelAttrib
{

	private CMapX m_SerializeMap = new CMapX();
	private String m_strBody = "";

	@Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
      super.serialize(ar);

      // The map is read only while loading; when storing, only the base label attributes are
      // written.
      if (!ar.isStored()) {
	        m_SerializeMap.serialize(ar);
	    }
    }

	public CMapX getSerializeMap() {
		return m_SerializeMap;
	}

	public  String getStrBody(){
      return m_strBody;
    }

      public void setstrBody(String _strBody){
        m_strBody=_strBody;
    }

	public String getAttribTitle()
	{
		// Returns a fixed title that does not depend on any stored attribute.
		return "아임포트";
	}

}
