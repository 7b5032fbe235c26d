/*
 * Mutable integer width and height with no range checks, so zero or negative values are kept as
 * given.
 */
package com.bralador.pqcore.library.lightGdi;

/**
 * 너비, 높이
 */
public class Size
{
    /**
     * The two values change independently through their own setters.
     */
    private int
        m_nWidth,          //!< 너비
        m_nHeight;         //!< 높이

    public Size(int nWidth, int nHeight)
    {
        m_nWidth  = nWidth;
        m_nHeight = nHeight;
    }

    public int getWidth()
    {
        return m_nWidth;
    }

    public void setWidth(int nWidth)
    {
        m_nWidth = nWidth;
    }

    public int getHeight()
    {
        return m_nHeight;
    }

    public void setHeight(int nHeight)
    {
        m_nHeight = nHeight;
    }
}
