/*
 * Holds one screen's frame-level settings read from an archive: size, title and name, a flag word,
 * bar heights, title font and colour, a metadata map, a log time, an animation word and a device
 * index. serialize acts only when loading and reads the fields in a fixed order controlled by two
 * version numbers, "__FA" for the main layout and "__FA80" for the bar, device and system-bar
 * fields. The stream must therefore match this reading order exactly. The boolean getters each
 * mask one bit of m_uiFrameAttrib.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Size;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;

// 화면별 기본적인 속성이다. "__FA"로 구분한다

public class FrameAttrib implements ISerializeX {
    /**
     * Version read under "__FA80"; kept so that callers can branch on it, while the "__FA" version
     * stays local to serialize.
     */
    private int nVersion80; // "__FA80" 버전번호

    private String m_strTitle;   // 화면 타이틀명
    private String m_strName;    // 화면명
    private String m_strFieldName; // 방명
    private String m_strLogServerIp = ""; // 로그서버명
    private long m_uiFormAnimation = 0;// Animation
    private int m_nTargetDeviceIndex = -1; // TargetDevice Index

    private int m_uiFrameAttrib; // 화면 속성 플래그

    private int m_nLogTime;

    private int m_nTopBarHeight; // 공통영역 상,하 안보이게 할때만 사용하며 높이값이다
    /**
     * Raw value from the archive: before "__FA80" version 102 it is the bar height, and from 102
     * it packs the start in the high 16 bits and the end in the low 16 bits.
     */
    private int m_nBottomBar;

    /**
     * These three values are derived in serialize from m_nBottomBar and the frame height,
     * following the version branches there.
     */
    private int m_nBottomBarHeight;
    private int m_nBottomBarStartHeight;
    private int m_nBottomBarEndHeight;

    private int m_nStatusBarHeight;
    private int m_nNavigationHeight;

    /**
     * Default title font taken from a string resource at size 22; every load replaces it in one
     * branch or the other.
     */
    private Font m_ptTitleFont = new Font(ContextApplication.getInstance().getResources().getString(R.string.font_attrib_2), 0, 22); // 제목 폰트 및 속성
    private Color m_clTitleColor;

    /**
     * Null until serialize or setFrameSize runs, and the size getters dereference it.
     */
    private Size m_objFrameSize;

    private CMapStringToStringX m_mapMetaData = new CMapStringToStringX();

    public FrameAttrib() {
    }

    public String getFieldName() {
        return m_strFieldName;
    }

    public void setFieldName(String strFieldName) {
        m_strFieldName = strFieldName;
    }

    public String getName() {
        return m_strName;
    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setTitle(String title) { m_strTitle = title; }

    public boolean isSaveWebPage() {
        return (m_uiFrameAttrib & 0x200) != 0;
    }

    public boolean isNotClear() {
        return TypeX.toBoolean(m_uiFrameAttrib & 0x40000);
    }
    public boolean isHorizontalView() {
        return (m_uiFrameAttrib & 0x400000) != 0;
    }
    public boolean isNoUseInfoBar() {
        return (m_uiFrameAttrib & 0x800000) != 0;
    }
    public boolean isBookNavigationBar() {
        return (m_uiFrameAttrib & 0x20000000) != 0;
    }
    public boolean isUseSmartInput() {
        return (m_uiFrameAttrib & 0x1000000) != 0;
    }
    public boolean isFixedSize() {
        return (m_uiFrameAttrib & 0x800) != 0;
    }
    public boolean isHiddenSystemNaviagtion() {
        return (m_uiFrameAttrib & 0x4000) != 0;
    }
    public boolean isTransparent() {
        return (m_uiFrameAttrib & 0x2000000) != 0;
    }
    public boolean isSSL() {
        return (m_uiFrameAttrib & 0x4000000) != 0;
    }
    public boolean isVScrollBan() {
        return (m_uiFrameAttrib & 0x8000000) != 0;
    }
    public boolean isTitleHidden() {
        return (m_uiFrameAttrib & 0x80) != 0;
    }
    public boolean IsLRLeft() {
        return (m_uiFrameAttrib & 2) != 0;
    }
    public boolean IsLRCenter() {
        return (m_uiFrameAttrib & 4) != 0;
    }
    public boolean IsLRRight() {
        return (m_uiFrameAttrib & 8) != 0;
    }
    public boolean IsTBTop() {
        return (m_uiFrameAttrib & 0x10) != 0;
    }
    public boolean IsTBCenter() {
        return (m_uiFrameAttrib & 0x20) != 0;
    }
    public boolean IsTBButtom() {
        return (m_uiFrameAttrib & 0x40) != 0;
    }
    public int getVersion80() {
        return nVersion80;
    }
    public boolean IsOutClickClose() {
        return (m_uiFrameAttrib & 1) != 0;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Storing is not handled; an archive in store mode leaves every field unchanged.
        if (!ar.isStored()) {
            int nVersion = ar.getVersion("__FA");
            nVersion80 = ar.getVersion("__FA80");

            // For example, 0x01E00320 gives a width of 480 and a height of 800.
            if (102 > nVersion) {
                // 상위 16비트는 폭, 하위 16비트는 높이
                int tmp = ar.toInt();
                m_objFrameSize = new Size((tmp >> 16) & 0xffff, (tmp >> 0) & 0xffff);
            } else {
                int w = ar.toInt();
                int h = ar.toInt();
                m_objFrameSize = new Size(w, h);
            }
            m_strTitle = ar.toStringX();
            m_strName = ar.toStringX();
            ar.toStringX();// strFieldFile
            m_strFieldName = ar.toStringX();
            // Flag word whose bits the boolean getters above test.
            m_uiFrameAttrib = ar.toUInt();

            if (100 < nVersion) {
                // Only archives whose "__FA" version is above 100 carry the bar and log fields.
                m_nTopBarHeight = ar.toInt();
                m_nBottomBar = ar.toInt();
                // For older "__FA80" versions both values are zeroed after being read, so the next
                // branch produces a bottom bar of height 0 that starts and ends at the frame
                // height.
                if (101 > nVersion80) {
                    m_nTopBarHeight = 0;
                    m_nBottomBar = 0;
                }
                if (102 > nVersion80) {
                    // For example, frame height 800 and bar 60 give start 740, end 800 and height
                    // 60.
                    m_nBottomBarHeight = m_nBottomBar;
                    m_nBottomBarStartHeight = m_objFrameSize.getHeight() - m_nBottomBar;
                    m_nBottomBarEndHeight = m_objFrameSize.getHeight();
                } else if (102 <= nVersion80) {
                    // For example, 0x02E40320 gives start 740, end 800 and height 60.
                    int nValue = m_nBottomBar;
                    m_nBottomBarStartHeight = (nValue >> 16) & 0xffff;
                    m_nBottomBarEndHeight = (nValue >> 0) & 0xffff;

                    m_nBottomBarHeight = m_nBottomBarEndHeight - m_nBottomBarStartHeight;
                }

                // The reserved word, the log server name and the log expiry are read only to keep
                // the stream aligned; none of them is stored.
                ar.toInt(); //dwReserve
                ar.toStringX(); // 로그서버명
                ar.toInt(); // 로그만료시간
            }

            // Archives before version 103 store no title font or colour, so black and the default
            // font are used.
            if (103 > nVersion) {
                m_clTitleColor = new Color(0, 0, 0);
                m_ptTitleFont = new Font(ContextApplication.getInstance().getResources().getString(R.string.font_attrib_2), 0, 22);
            } else {
                m_ptTitleFont = ar.toFont();
                m_clTitleColor = new Color(ar.toInt()); // 타이틀 폰트 색상
            }

            // Metadata, log time and animation follow in this order, each only from its own "__FA"
            // version onward.
            if (104 <= nVersion) {
                m_mapMetaData.serialize(ar);
            }

            if (105 <= nVersion) {
                m_nLogTime = ar.toInt();
            }
            if (106 <= nVersion) {
                m_uiFormAnimation = ar.toUInt64();    //Animation

            }
            // The "__FA80" fields come after all the "__FA" ones; the status and navigation
            // heights stay 0 for archives below 103.
            if (100 <= nVersion80) {
                m_nTargetDeviceIndex = ar.toInt(); // m_dwTargetDevice
            }

            if (103 <= nVersion80) {
                m_nStatusBarHeight = ar.toInt();
                m_nNavigationHeight = ar.toInt();
            }
        }
    }

    public long getFormAnimation() {
        return m_uiFormAnimation;
    }

    public int getFormHeight() {
        return m_objFrameSize.getHeight();
    }

    public int getFormWidth() {
        return m_objFrameSize.getWidth();
    }

    public Size getFrameSize() {
        return m_objFrameSize;
    }

    public int getTopBarHeight() {
        return m_nTopBarHeight;
    }

    public int getBottomBarHeight() {
        return m_nBottomBarHeight;
    }

    public int getBottomBarStartHeight() {
        return m_nBottomBarStartHeight;
    }

    public int getBottomBarEndHeight() {
        return m_nBottomBarEndHeight;
    }

    public int getStatusBarHeight() {
        return m_nStatusBarHeight;
    }

    public int getNavigationHeight() {
        return m_nNavigationHeight;
    }

    /**
     * Replaces the loaded size only; the bottom-bar start and end heights computed in serialize
     * are not recalculated.
     */
    public void setFrameSize(int w, int h) {
        m_objFrameSize = new Size(w, h);
    }
}
