/*
 * Holds emphasis effect settings as public fields that callers read directly. The defaults
 * (trigger and type -1, speed 2000, repeat 1) remain until serialize loads trigger, type, subtype,
 * delay (a double), speed and repeat, in that order.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookEmphasisInfo extends CObjectX {

    public int	 m_nEmphasisTrigger		= -1;
    public int	 m_nEmphasisType		= -1;
    public int	 m_nEmphasisSubType		= 0;
    public double m_fEmphasisDelay		= 0;
    public int	 m_nEmphasisSpeed		= 2000;
    public int	 m_nEmphasisRepeat		= 1;


    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        ar.getVersion("__CAttrib");

        if ( !ar.isStored( ) )
        {
            m_nEmphasisTrigger	= ar.toInt();
            m_nEmphasisType		= ar.toInt();
            m_nEmphasisSubType	= ar.toInt();
            m_fEmphasisDelay	= ar.toDouble();
            m_nEmphasisSpeed	= ar.toInt();
            m_nEmphasisRepeat	= ar.toInt();
        }
    }
}
