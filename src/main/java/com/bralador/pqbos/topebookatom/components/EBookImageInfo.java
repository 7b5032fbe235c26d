/*
 * Carries the display settings of one e-book image: key, path, stretch, flip, angle, style,
 * alignment, size, title and content areas, and rollover zoom. Values come from setters or from
 * serialize. serialize reads a fixed base layout, then the optional title and content rich-text
 * sections, then fields added in later e-book versions. Those nested reads pass strAtomName to the
 * RTF loader and keep the returned paths, so the name should be set before loading.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqbos.toplight.FormDocument;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookImageInfo extends CObjectX implements Cloneable{

    private boolean bIsSubTitle = true;
    private String strImagetitleRTFpath;
    private String strImagecontentRTFpath;
    /**
     * Passed to FormattedTextSerializeHelper.SerializeLoadRTF while the title and content sections
     * are read.
     */
    private String strAtomName;
    private boolean bRealTitleExists;
    private boolean bRealContentExists;


    private int m_nImageGDIKey = -1;
    private String m_nImagePath;
    private boolean m_bShowImage = true;
    private boolean m_bShowTitle = false;
    private boolean m_bShowContent = false;

    // 스트레치 종류
    // 0 : 원본그림 대로 보이게(Crop),
    // 1 : 그림을 확대(가로세로),
    // 2 : 그림을 가로로 확대
    // 3 : 그림을 세로로 확대
    // 4 : 그림을 세로로 압축
    // 5 : 그림을 가로로 압축
    // 6 : 그림을 가로로 늘리고
    //     세로로 압축
    // 7 : 그림을 세로로 늘리고
    //     가로로 압축
    private int m_nImageStretch = 0;

    private int m_nImageFlip = 0;
    private int m_nImageStyle = 0; // 그림양식  일반(0) 텍스트(1), 혼합형(2)
    /**
     * The constructor overwrites this initializer with 0, so a new instance starts with alignment
     * 0, not 32.
     */
    private int m_ImageAlign	= 32; //그림정렬 수평정렬 : 왼쪽(4), 가운데(8), 오른쪽(16) / 수직정렬 : 위(32), 중간(64) , 아래(128)

    /**
     * A new empty FormDocument is created each time the matching section is read, at any section
     * version.
     */
    private FormDocument m_TitleDocument = null;
    private FormDocument m_ContentDocument = null;

    private int m_nImageAngle = 0;

    private int m_nTitleHeight = 0; //그림제목영역의 세로크기
    private int m_nContentHeight = 0; //그림본문영역의 세로크기

    /**
     * Declared as double but loaded with toInt, so loaded sizes are whole numbers; negative values
     * are clamped to 0.
     */
    private double m_Width		= 0;
    private double m_Height	= 0;

    private int m_nTitleVerticalAlign = 0;
    private int m_nContentVerticalAlign = 0;

    /**
     * Loaded only when the e-book version is 112 or later; otherwise it keeps 0.
     */
    private int m_nImageDataSize = 0;

    /**
     * Loaded only from e-book version 104; below that, both fields keep Java's defaults of false
     * and 0.
     */
    private boolean m_bRolloverEnable;
    private int m_nRolloverZoom;

    /**
     * Only the alignment really changes here, from 32 to 0; the other fields already start at 0.
     */
    public EBookImageInfo(){
        m_ImageAlign = 0;
        m_nImageStyle = 0;
        m_nTitleVerticalAlign = 0;
        m_nContentVerticalAlign = 0;
        m_nImageDataSize = 0;
    }

    public String getStrImagetitleRTFpath() {
        return strImagetitleRTFpath;
    }

    public void setStrImagetitleRTFpath(String strImagetitleRTFpath) {
        this.strImagetitleRTFpath = strImagetitleRTFpath;
    }

    public void setImageStyle(int imageStyle) {
        m_nImageStyle = imageStyle;
    }

    public int getM_nImageStyle() {
        return m_nImageStyle;
    }

    public boolean isbRealTitleExists() {
        return bRealTitleExists;
    }

    public boolean isbRealContentExists() {
        return bRealContentExists;
    }

    public String getStrImagecontentRTFpath() {
        return strImagecontentRTFpath;
    }

    public void setStrImagecontentRTFpath(String strImagecontentRTFpath) {
        this.strImagecontentRTFpath = strImagecontentRTFpath;
    }

    public boolean isSubTitle() {
        return bIsSubTitle;
    }

    public void setIsSubTitle(boolean bIsSubTitle) {
        this.bIsSubTitle = bIsSubTitle;
    }

    public String getStrAtomName() {
        return strAtomName;
    }

    public void setStrAtomName(String text) {
        strAtomName = text;
    }

    public int getImageGDIKey() {
        return m_nImageGDIKey;
    }

    public void setImageGDIKey(int nKey) {
        m_nImageGDIKey = nKey;
    }
    public void setImageStretch(int nKey) {
        m_nImageStretch = nKey;
    }
    public int getImageStretch() {
        return m_nImageStretch;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        ar.getVersion("__CAttrib");
        // Two version reads happen in this order, and only the e-book version decides the trailing
        // optional fields.
        int nEBookVersion = ar.getVersion("__CEBookAttrib");

        if ( !ar.isStored( ) )
        {
            m_nImageGDIKey			= ar.toInt();
            m_nImagePath			= ar.toStringX();
            m_bShowImage			= ar.toBoolean();
            m_bShowTitle			= ar.toBoolean();
            m_bShowContent			= ar.toBoolean();
            m_nImageStretch			= ar.toInt();
            m_nImageFlip				= ar.toInt();
            m_nImageAngle			= ar.toInt();
            m_nImageStyle				= ar.toInt();
            m_ImageAlign				= ar.toInt();
            m_nTitleHeight			= ar.toInt();
            m_nContentHeight		= ar.toInt();
            m_nTitleVerticalAlign	= ar.toInt();
            m_nContentVerticalAlign	= ar.toInt();
            m_Width					= ar.toInt();
            m_Height				= ar.toInt();

            // 음수 크기는 0으로 보정한다.
            if(m_Width < 0)	m_Width					= 0;
            if(m_Height < 0) m_Height					= 0;

            // 그림제목 및 그림본문의 서식문서가 있다면 serialize 읽어들여야한다.
            boolean bTitleDocument			= ar.toBoolean(); // 그림제목
            // Both presence flags are always read, whatever the show flags are, so the later reads
            // stay aligned.
            boolean bContentDocument		= ar.toBoolean(); // 그림본문

            // A section is read only when both its show flag and its presence flag are true. For
            // example, show title false with presence true consumes no title section.
            if(true == m_bShowTitle && true == bTitleDocument)
            {
                SerializeTitleDocument(ar);
            }

            if(true == m_bShowContent && true == bContentDocument)
            {
                SerializeContentDocument(ar);
            }

            // For example, version 103 skips both rollover fields, while version 112 reads
            // rollover and then the data size.
            if( 104 <= nEBookVersion)
            {
                m_bRolloverEnable = ar.toBoolean();
                m_nRolloverZoom = ar.toInt();
            }

            if(112 <= nEBookVersion)
            {
                m_nImageDataSize = ar.toInt();
            }
        }
    }

    /**
     * Reads the nested title section's own version and creates an empty title document. From
     * section version 137 it loads the RTF and keeps the returned path; below 137 the path is left
     * unchanged.
     */
    private void SerializeTitleDocument(CArchiveX ar)
    {
        int nVersion = ar.getVersion("__CAttrib");
        if ( !ar.isStored( ) )
        {
            m_TitleDocument = MakeNewDocument();
            if(137 <= nVersion){
                strImagetitleRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(ar, strAtomName);
            }
        }

    }

    /**
     * Works like the title reader, but fills the content document and the content RTF path.
     */
    private void SerializeContentDocument(CArchiveX ar)
    {
        int nVersion = ar.getVersion("__CAttrib");

        if ( !ar.isStored( ) )
        {
            m_ContentDocument = MakeNewDocument();
            if(137 <= nVersion){
                strImagecontentRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(ar, strAtomName);
            }
        }
    }

    private FormDocument MakeNewDocument()
    {
        return new FormDocument();
    }

    public double getWidth() {
        return m_Width;
    }

    public void setWidth(double m_Width) {
        this.m_Width = m_Width;
    }

    public int getTitleHeight() { return m_nTitleHeight; }

    public int getContentHeight() { return m_nContentHeight; }

    public double getHeight() {
        return m_Height;
    }

    public boolean isShowTitle() { return m_bShowTitle; }

    public boolean isShowContent() { return m_bShowContent; }

    public void setHeight(double m_Height) {
        this.m_Height = m_Height;
    }

    public void setImageFlip(int m_nImageFlip) {
        this.m_nImageFlip = m_nImageFlip;
    }

    public void setImageAngle(int m_nImageAngle) {
        this.m_nImageAngle = m_nImageAngle;
    }

    public void setImageAlign(int m_ImageAlign) {
        this.m_ImageAlign = m_ImageAlign;
    }

    public int getImageAlign(){
        return m_ImageAlign;
    }

    public int getImageFlip() {
        return m_nImageFlip;
    }

    public int getImageAngle() {
        return m_nImageAngle;
    }

    public String getImagePath() {
        return m_nImagePath;
    }

    public void setImagePath(String value)
    {
        m_nImagePath = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
