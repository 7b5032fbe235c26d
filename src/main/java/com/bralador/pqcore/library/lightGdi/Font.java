package com.bralador.pqcore.library.lightGdi;

/**
 * Font by name, style and size (points). The style is a set of flags:
 * 1 bold, 2 italic, 4 underline, 8 strikeout (0 regular).
 */
public class Font
{
    private static final int BOLD      = 1;
    private static final int ITALIC    = 2;
    private static final int UNDERLINE = 4;
    private static final int STRIKEOUT = 8;

    private String
        m_strName;         //!< 폰트 이름
    private int
        m_nStyle,          //!< 스타일 플래그
        m_nSize;           //!< 크기

    /**
     * @param strName - 폰트 이름
     * @param nStyle - 스타일 플래그 (BOLD | ITALIC | UNDERLINE | STRIKEOUT)
     * @param nSize - 크기
     */
    public Font(String strName, int nStyle, int nSize)
    {
        m_strName = strName;
        m_nStyle  = nStyle;
        m_nSize   = nSize;
    }

    public String getName()
    {
        return m_strName;
    }

    public int getStyle()
    {
        return m_nStyle;
    }

    public int getSize()
    {
        return m_nSize;
    }

    public boolean isBold()
    {
        // Tests one bit, so it is also true for bold italic or bold underline.
        return (m_nStyle & BOLD) != 0;
    }

    public boolean isItalic()
    {
        return (m_nStyle & ITALIC) != 0;
    }

    public boolean isBoldItalic()
    {
        // Both bits must be set; style 3 makes isBold, isItalic and isBoldItalic all true.
        return (m_nStyle & (BOLD | ITALIC)) == (BOLD | ITALIC);
    }

    public boolean isUnderLine()
    {
        return (m_nStyle & UNDERLINE) != 0;
    }

    public boolean isStrikeOut()
    {
        return (m_nStyle & STRIKEOUT) != 0;
    }
}
