/*
 * Slide image attributes loaded from an archive: slide count, button and title layout, then fields
 * added in later format versions. serialize only reads, and only when loading; on store it writes
 * nothing beyond the base class. Getters expose the loaded values, and setSlideCount can replace
 * the loaded count.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class EBookSlideImageAttrib extends EBookImageAttrib
{
    private int m_nSlideCount;
    private int m_nButtonType;
    private int m_nButtonPosition;
    private int m_nButtonAlign;
    private int m_nButtonWidth;
    private int m_nButtonHeight;
    private int m_nTitleHeight;
    private int m_nTitleVertAlign;
    private int m_nSlideAlign;
    private boolean m_bSlideAutoPlay;
    private double m_dSlidePlayCycle;
    private int m_nSlideAnimationType;

    public EBookSlideImageAttrib() {}

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        int __CEBookAttrib;

        // The __CAttrib version is read and discarded; the reads must stay in this order to match
        // the stream.
        ar.getVersion("__CAttrib");
        __CEBookAttrib = ar.getVersion("__CEBookAttrib");

        if (!ar.isStored())
        {
            m_nSlideCount = ar.toInt();
            m_nButtonType = ar.toInt();
            m_nButtonPosition = ar.toInt();
            m_nButtonAlign = ar.toInt();
            m_nButtonWidth = ar.toInt();
            m_nButtonHeight = ar.toInt();
            m_nTitleHeight = ar.toInt();
            m_nTitleVertAlign = ar.toInt();
            ar.toBoolean();    // 읽기만 하고 사용하지 않는 값

            // Streams older than 104 leave align at 0, auto play false and the play cycle 0.0.
            if(104 <= __CEBookAttrib)
            {
                m_nSlideAlign = ar.toInt();
                m_bSlideAutoPlay = ar.toBoolean();
                m_dSlidePlayCycle = ar.toDouble();
            }

            // A version-110 stream, for example, reads the three 104 fields but leaves the
            // animation type at 0.
            if(113 <= __CEBookAttrib)
                m_nSlideAnimationType = ar.toInt();
        }
    }

    public void setSlideCount(int nCount) { this.m_nSlideCount = nCount; }

    public int getSlideCount() { return m_nSlideCount; }

    public int getButtonType() { return m_nButtonType; }

    public int getButtonPosition() { return m_nButtonPosition; }

    public int getButtonAlign() { return m_nButtonAlign; }

    public int getButtonWidth() { return m_nButtonWidth; }

    public int getButtonHeight() { return m_nButtonHeight; }

    public int getTitleHeight() { return m_nTitleHeight; }

    public int getTitleVertAlig() { return m_nTitleVertAlign; }

    /**
     * Keyed by slide number; a missing key returns null and the call throws NullPointerException.
     */
    public int getImageAngle(int nIndex) { return m_ImageInfoDic.get(nIndex).getImageAngle(); }

    public int getSlideAlign() { return m_nSlideAlign; }

    /**
     * Flip comes from the single m_ImageInfo, not from a per-slide entry.
     */
    public int getImageFlip() { return m_ImageInfo.getImageFlip(); }

    public boolean isSlideAutoPlay() { return m_bSlideAutoPlay; }

    public double getSlidePlayCycle() { return m_dSlidePlayCycle; }

    public int getSlideAnimationType() { return m_nSlideAnimationType; }
}
