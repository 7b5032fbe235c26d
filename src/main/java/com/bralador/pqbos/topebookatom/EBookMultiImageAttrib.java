/*
 * Holds the settings of a multi-image quiz element: grid size, quiz type, correct-answer index,
 * feedback comments, title/content heights and vertical alignment, and an optional title and
 * content document. serialize reads these fields in a fixed order after the base image attributes,
 * then hands off to SerializeTitleDocument and SerializeContentDocument when their presence flags
 * are set. Those helpers create an empty FormDocument and, for archives of version 137 or later,
 * keep the path returned by the RTF loader. The remaining methods are accessors; getImageAngle
 * reads from the image-info map inherited from the base class.
 */
package com.bralador.pqbos.topebookatom;

import android.graphics.Bitmap;

import com.bralador.pqbos.topebookatom.components.FormattedTextSerializeHelper;
import com.bralador.pqbos.toplight.FormDocument;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class EBookMultiImageAttrib extends EBookImageAttrib {

    //멀티 이미지 모드 row Count
    private int m_nMultiModeRowCount;
    //멀티 이미지 모드 column Count
    private int m_nMultiModeColumnCount;

    //멀티 이미지 타입
    private int m_nMultiType;
    //멀티 정답 인덱스
    private int m_nRightAnswerIndex;

    //멀티퀴즈 정답에 대한 코멘트
    private String m_strRightAnswerComment;
    //멀티퀴즈 오답에 대한 코멘트
    private String m_strWrongAnswerComment;

    private Bitmap m_objCurstomBitmap;
    private int m_nTitleHeight;
    private int m_nContentHeight;

    private int m_nMainTitleVertAlign;
    private int m_nMainContentVertAlign;

    /**
     * Reads only when the archive is not in stored mode, after the superclass has consumed its own
     * fields. The reads must stay in this exact order because each one consumes the next value
     * from the stream.
     */
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        if (ar.isStored() == false) {
            m_nMultiModeRowCount = ar.toInt();
            m_nMultiModeColumnCount = ar.toInt();

            //타입
            m_nMultiType = ar.toInt();

            //정답
            m_nRightAnswerIndex = ar.toInt();

            //정답 코멘트
            m_strRightAnswerComment = ar.toStringX();

            //오답 코멘트
            m_strWrongAnswerComment = ar.toStringX();

            // These four layout values follow the two comment strings in the stream, so moving
            // them would shift every later read.
            m_nTitleHeight = ar.toInt();
            m_nContentHeight = ar.toInt();
            m_nMainTitleVertAlign = ar.toInt();
            m_nMainContentVertAlign = ar.toInt();

            //Title, Main Document 존재 여부
            boolean IsTitle = ar.toBoolean();
            boolean IsContent = ar.toBoolean();

            if(true == IsTitle){
                SerializeTitleDocument(ar);
            }
            if(true == IsContent){
                SerializeContentDocument(ar);
            }
        }
    }

    private FormDocument MakeNewDocument() {
        FormDocument objDocument = new FormDocument();
        return objDocument;
    }

    /**
     * Filled by the two Serialize*Document helpers. Each keeps its initial value when the archive
     * version is below 137 or the matching document flag was false.
     */
    private String strRTFpath="";
    private String strRTFpath02="";
    //멀티 이미지 메인 텍스트를 복원 시킨다.
    private void SerializeTitleDocument(CArchiveX ar) {
        // The version is looked up under the "__CAttrib" key, not under a key specific to this
        // class, so it gates on the shared attribute format version.
        int nVersion = ar.getVersion("__CAttrib");
        if (ar.isStored() == false) {
            m_MainTitleDocument = MakeNewDocument();
            // For example, at version 136 a fresh empty document is still created but no RTF is
            // read, so strRTFpath is left unchanged.
            if (137 <= nVersion) {
                strRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(ar, getProperVar());
            }
        }
    }

    //멀티 이미지 보조 텍스트를 복원 시킨다.
    private void SerializeContentDocument(CArchiveX ar) {
        int nVersion = ar.getVersion("__CAttrib");
        if (ar.isStored() == false) {
            m_MainContentDocument = MakeNewDocument();
            if (137 <= nVersion) {
                strRTFpath02 = FormattedTextSerializeHelper.SerializeLoadRTF(ar, getProperVar());
            }
        }
    }

    //멀티 이미지 메인 텍스트
    private FormDocument m_MainTitleDocument;
    //멀티 이미지 보조 텍스트
    private FormDocument m_MainContentDocument;

    /**
     * Shares m_objCurstomBitmap with getCurstomBitmap/setCurstomBitmap, so setting through either
     * pair changes what both getters return.
     */
    public Bitmap getBitmapImage() {
        return m_objCurstomBitmap;
    }

    public void setBitmapImage(Bitmap objBitmap) {
        m_objCurstomBitmap = objBitmap;
    }

    private String m_strImagePath;

    /**
     * Returns "" instead of null when no path has been set, so callers can use the result without
     * a null check.
     */
    public String getImagePath() {
        if (null == m_strImagePath) {
            return "";
        }
        return m_strImagePath;
    }

    public void setImagePath(String strImagePath) {
        m_strImagePath = strImagePath;
    }

    public Bitmap getCurstomBitmap() {
        return m_objCurstomBitmap;
    }

    public void setCurstomBitmap(Bitmap bitmap) {
        m_objCurstomBitmap = bitmap;
    }

    public int getMultiModeRowCount() {
        return m_nMultiModeRowCount;
    }

    public void setMultiModeRowCount(int nValue) {
        m_nMultiModeRowCount = nValue;
    }

    public int getMultiModeColumnCount() {
        return m_nMultiModeColumnCount;
    }

    public void setMultiModeColumnCount(int nValue) {
        m_nMultiModeColumnCount = nValue;
    }

    public int getMultiType() {
        return m_nMultiType;
    }

    public void setMultiType(int nValue) {
        m_nMultiType = nValue;
    }

    public int getRightAnswerIndex() {
        return m_nRightAnswerIndex;
    }

    public void setRightAnswerIndex(int nValue) {
        m_nRightAnswerIndex = nValue;
    }

    public String getRightAnswerComment() {
        return m_strRightAnswerComment;
    }

    public void setRightAnswerComment(String strComment) {
        m_strRightAnswerComment = strComment;
    }

    public String getWrongAnswerComment() {
        return m_strWrongAnswerComment;
    }

    public void setWrongAnswerComment(String strComment) {
        m_strWrongAnswerComment = strComment;
    }

    public int getTitleHeight() {
        return m_nTitleHeight;
    }

    public void setTitleHeight(int nHeight) {
        m_nTitleHeight = nHeight;
    }

    public int getContentHeight() {
        return m_nContentHeight;
    }

    public void setContentHeight(int nHeight) {
        m_nContentHeight = nHeight;
    }

    public int getMainTitleVertAlign() {
        return m_nMainTitleVertAlign;
    }

    public void setMainTitleVertAlign(int nValue) {
        m_nMainTitleVertAlign = nValue;
    }

    public int getMainContentVertAlign() {
        return m_nMainContentVertAlign;
    }

    public void setMainContentVertAlign(int nValue) {
        m_nMainContentVertAlign = nValue;
    }

    public String getStrRTFpath(){
        return strRTFpath;
    }
    public String getStrRTFpath02(){
        return strRTFpath02;
    }

    /**
     * Looks up the image info stored under nKey in the inherited map and returns its angle, so the
     * key must be present in that map.
     */
    public int getImageAngle(int nKey) {
        return m_ImageInfoDic.get(nKey).getImageAngle();
    }
}
