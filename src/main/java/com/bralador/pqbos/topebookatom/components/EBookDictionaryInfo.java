/*
 * Holds a dictionary entry's path, display type and figure type. They are read in that order when
 * serialize loads from a CArchiveX; storing assigns nothing, and no getters expose them.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookDictionaryInfo extends CObjectX
{
    private	String	m_strDictionaryPath			= "";
    private int		m_nDictionaryDisplayType	= 0;
    private int		m_nDictionaryFigureType		= 0;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        ar.getVersion("__CAttrib");

        if( !ar.isStored( ) )
        {
            m_strDictionaryPath			= ar.toStringX();
            m_nDictionaryDisplayType	= ar.toInt();
            m_nDictionaryFigureType		= ar.toInt();
        }
    }
}
