package com.bralador.pqbos.topebookatom;

import android.graphics.Bitmap;

import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//*****************************************************************************//
/**
 * @class   EBookAvatarImageAttrib
 * @brief   EBook 아바타그림 객체 속성(Attribute) 클래스
 */
//*****************************************************************************//
public class EBookAvatarImageAttrib extends EBookAtomExAttCore {
    //-------------------------------------------------------------------------//
    // Implementation section
    //-------------------------------------------------------------------------//
    private EBookImageInfo m_ImageInfo = new EBookImageInfo();  ///< 이미지 정보를 갖는 컴포넌트 객체

    private String m_strAvatarFolder = "";  ///< 아바타폴더명

    private String m_strImagePath;

    private Bitmap m_objCurstomBitmap;

    private int m_nGifPlayType;

    private int m_nGifPlayCount;

    private int m_nImageViewType;

    private int m_nAvatarIndex;

    private String m_nAvatarName;

    /**
     * Serialize - 직렬화/역직렬화.
     * Atom 자기자신의 직렬화만 아니라, 참조되는 Attributes, Components 도 직렬화가 되어야 한다.
     * @param ar
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        // Call Base
        super.serialize(ar);

        // Storing and loading use the same order: image info, packed GIF settings, then the folder
        // name.
        if (ar.isStored()) {
            m_ImageInfo.serialize(ar);
            // The play type occupies the high 16 bits and the play count the low 16; type 2 with
            // count 3 packs to 0x00020003.
            ar.addValue((getGifPlayType() << 16) | (getGifPlayCount() << 0));
            ar.addValue(m_strAvatarFolder);
        } else {
            m_ImageInfo.serialize(ar);
            // The avatar name comes from the image path just loaded, before the GIF settings are
            // read.
            this.initializeAvatarName(m_ImageInfo.getImagePath());
            int nType = ar.toInt();
            // Each half is masked to 16 bits, so values above 0xFFFF do not survive a store and
            // reload.
            this.setGifPlayType((nType >> 16) & 0xFFFF);    // gif file play type
            this.setGifPlayCount((nType >> 0) & 0xFFFF);    // gif file play count
            m_strAvatarFolder = ar.toStringX();             //avatar folder name
        }
    }

    // initialize avatar name
    public void initializeAvatarName(String strPath){
        // Removes every ".gif" occurrence, then keeps the text after the last backslash;
        // "dir\\cat.gif" gives "cat", and a path without a backslash is kept whole.
        strPath = strPath.replace(".gif","");
        int nIndex = strPath.lastIndexOf("\\");
        strPath = strPath.substring(nIndex+1, strPath.length());
        this.setAvatarName(strPath);
    }

    /**
     * Bitmap Image 접근자
     */
    public Bitmap getBitmapImage() {
        return m_objCurstomBitmap;
    }

    /**
     * Bitmap Image 지정자
     */
    public void setBitmapImage(Bitmap bitmap) {
        m_objCurstomBitmap = bitmap;
    }

    /**
     * Image Path 접근자
     */
    public String getImagePath() {
        // Returns an empty string instead of null when no path was set.
        return (m_strImagePath == null ? "" : m_strImagePath );
    }

    /**
     * Image Path 지정자
     */
    public void setImagePath(String strPath) {
        m_strImagePath = strPath;
    }

    /**
     * Gif image play type 접근자
     */
    public int getGifPlayType() {
        return m_nGifPlayType;
    }

    /**
     * Gif image play type 지정자
     */
    public void setGifPlayType(int nPlayType) {
        m_nGifPlayType = nPlayType;
    }

    /**
     * Gif play count 접근자
     */
    public int getGifPlayCount() {
        return m_nGifPlayCount;
    }

    /**
     * Gif play count 지정자
     */
    public void setGifPlayCount(int nCount) {
        m_nGifPlayCount = nCount;
    }

    /**
     * m_strAvatarFolder 접근자
     */
    public String getStrAvatarFolder() {
        return m_strAvatarFolder;
    }

    /**
     * strAvatarFolder 지정자
     */
    public void setStrAvatarFolder(String strFolder) {
        m_strAvatarFolder = strFolder;
    }

    /**
     * 이미지정보 접근자
     */
    public EBookImageInfo getImageInfo() {
        return m_ImageInfo;
    }

    /**
     * 이미지정보 지정자
     */
    public void setImageInfo(EBookImageInfo _imageInfo) {
        m_ImageInfo = _imageInfo;
    }

    /**
     * 이미지 플립 접근자
     */
    public int getImageFlip() {
        return m_ImageInfo.getImageFlip();
    }

    /**
     * 이미지 각도 접근자
     */
    public int getImageAngle() {
        return m_ImageInfo.getImageAngle();
    }

    /**
     * 이미지 Stretch 접근자
     */
    public int getImageStretch() {
        return m_ImageInfo.getImageStretch();
    }

    /**
     * Avatar index 접근자
     */
    public int getAvatarIndex() {
        return m_nAvatarIndex;
    }

    /**
     * Avatar index 지정자
     */
    public void setAvatarIndex(int nAvatarIndex) {
        m_nAvatarIndex = nAvatarIndex;
    }

    /**
     * Avatar Name  접근자
     */
    public String getAvatarName(){
        return m_nAvatarName;
    }

    /**
     * Avatar Name 지정자
     */
    public void setAvatarName(String nAvatarName){
        m_nAvatarName = nAvatarName;
    }

    @Override
    public int getFontKey() { return 0; }

    @Override
    public int getAlign() {
        return 0;
    }

    @Override
    public int getLineAlign() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

}
//=====================================================================================================================
// End of EBookAvatarImageAttrib.java
//=====================================================================================================================
