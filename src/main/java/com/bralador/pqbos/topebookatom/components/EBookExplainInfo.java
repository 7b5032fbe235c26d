package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookExplainInfo extends CObjectX
{
    // 설명전달방법 타입
    // 0 : 항상 보이기,
    // 1 : 팝업 방식
    private int m_nExplainDeliveryType = 0;
    // 설명 그림 타입
    // 0 : 자동,
    // 1 : 아래,
    // 2 : 왼쪽 상단,
    // 3 : 왼쪽 하단,
    // 4 : 오른쪽 상단,
    // 5 : 오른쪽 하단
    private int m_nExplainFigureType	= 0;

    public int getExplainDeliveryType()
    {
        return m_nExplainDeliveryType;
    }

    public int getExplainFigureType()
    {
        return m_nExplainFigureType;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // Reads the version header only to advance the archive; the delivery type and the figure
        // type follow in this order.
        ar.getVersion("__CAttrib");

        if (!ar.isStored())
        {
            // No range check is done, so values outside the documented 0-1 and 0-5 are stored as
            // read.
            m_nExplainDeliveryType	= ar.toInt();
            m_nExplainFigureType	= ar.toInt();
        }
    }
}
