/*
 * Mutable integer point. The setters and offset change it in place, so every holder of a shared
 * instance sees the move.
 */
package com.bralador.pqcore.library.lightGdi;

/**
 * x, y 좌표
 */
public class Point
{
    private int
        m_nX,              //!< x 좌표
        m_nY;              //!< y 좌표

    public Point(int nX, int nY)
    {
        m_nX = nX;
        m_nY = nY;
    }

    public int getX()
    {
        return m_nX;
    }

    public void setX(int nX)
    {
        m_nX = nX;
    }

    public int getY()
    {
        return m_nY;
    }

    public void setY(int nY)
    {
        m_nY = nY;
    }

    /**
     * 좌표를 이동한다.
     */
    public void offset(int nX, int nY)
    {
        // Relative move: offset(3, -2) on (10, 5) gives (13, 3).
        m_nX += nX;
        m_nY += nY;
    }
}
