/*
 * Holds one timed word loaded from an archive. After the base class serializes its own part,
 * loading mode reads the word text, then a start time and an end time as doubles. When the archive
 * is storing, nothing is read and the defaults remain.
 */
package com.bralador.pqbos.topebookatom.components.EBook;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class MaskingWord extends CObjectX
{


    public String getStrWord() {
        return m_strWord;
    }

    public double getStartTime() {
        return m_dStartTime;
    }

    public double getEndTime() {
        return m_dEndTime;
    }

    private String m_strWord = "";
    private double m_dStartTime = 0.0;
    private double m_dEndTime = 0.0;


    @Override
    public void serialize(CArchiveX ar)throws PQSerializeException
    {
        super.serialize(ar);
        // Only loading reads anything, and the three reads must stay in this order to match the
        // archive layout.
        if(!ar.isStored())
        {
            this.m_strWord = ar.toStringX();
            this.m_dStartTime = ar.toDouble();
            this.m_dEndTime = ar.toDouble();
        }
    }

}
