/*
 * Describes a composite e-book element that combines a text part, an image part and a media part,
 * along with upload, thumbnail and sub-text settings. serialize reads the scalar settings and, for
 * format version 100 or later, up to three nested attribute objects; the image part is rebuilt as
 * a single, multi or slide image attrib, chosen by a leading type code. initOfAtom then takes
 * those nested attribs, or default ones when none were loaded, wraps each in a component sized to
 * the target atom's rectangle, binds it to the document and creates the Android controls. The
 * setTextAtom/setImageAtom/setMediaAtom shortcuts only work after initOfAtom has built those
 * controls.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.graphics.Bitmap;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqbos.topebookatom.control.EBookImageofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMediaofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.topebookatom.control.EBookTextofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.HashMap;

public class EBookMultiMediaAttrib extends InputScndAttrib
{
    protected boolean m_IsSubText; //하위 텍스트가 있는가
    protected int m_SubTextPos; // 하위 텍스트 위치
    /**
     * Starts at 80 at field initialisation; init does not reset it, so a later init call leaves
     * any value set by setSubTextHeight in place.
     */
    protected double m_subTextHeight=80; //하위 텍스트 높이
    protected boolean m_IsReadOnly; //읽기 전용
    protected boolean m_AutoUpLoad; // 클라우드 서버에 자동 업로드 해야 하는가
    protected boolean m_AutoFoldr; // 클라우드서버에 폴더 자동 생성
    protected boolean m_CreateThumbnail; // 섬네일 만들어 사용하는가
    protected boolean m_ThumbnailLoadDB; // 섬네일 DB 저장 전략
    protected String m_ThumbnailDBFieldName; // 섬네일 DB 필드명
    private Bitmap m_ThumbnailImage; //섬네일 이미지
    protected double m_ThumbnailWidth; // 섬네일 너비
    protected double m_ThumbnailHeight; // 섬네일 높이
    protected int m_ThumbnailCut; // 섬네일 자르기
    protected int m_TrimmingType;
    /**
     * -1 is the starting value that init assigns, the same as m_ThumbnailCut.
     */
    protected int m_ScrollIndexNum;

    private String m_strColudServerPath;
    private String m_strSecurityID; //서버 접속하기 위한 아이디, 암호화 X
    private String m_ThumbnailFilePath;
    // Text 속성
    protected boolean m_TxtAtomSave;
    protected boolean m_IsTextAttrib;

    // Image 속성
    protected boolean m_ImageAtomSave;
    protected boolean m_IsImageAttrib;

    // Media 속성
    protected boolean m_MediAtomSave;
    protected boolean m_IsMediaAttrib;

    /**
     * Raw lists that stay null until getUpLoadFileName/getUpLoadFilePath first create them.
     */
    private ArrayList m_UpLoadFileName;  //업로드 파일명 저장
    private ArrayList m_UpLoadFilePath; // 업로드 파일 경로 저장
    private Rectangle m_defaultRect;

    /**
     * init sets the defaults first, then setDBSetting overrides the inherited field length.
     */
    public EBookMultiMediaAttrib() {
        init();
        setDBSetting();
    }
    /**
     * Resets flags and thumbnail defaults (400 by 300). It does not touch m_IsReadOnly,
     * m_subTextHeight, the nested attribs or the controls.
     */
    public void init() {

        m_IsSubText = false;
        m_AutoUpLoad = false; // 클라우드 서버에 자동 업로드 해야 하는가
        m_AutoFoldr = false; // 클라우드서버에 폴더 자동 생성
        m_CreateThumbnail = false; // 섬네일 만들어 사용하는가
        m_ThumbnailLoadDB = false; // 섬네일 DB 저장 전략
        m_SubTextPos = 0;
        m_ThumbnailCut = -1; // 섬네일 자르기
        m_TrimmingType = 0; // 트리밍 타입 지정
        m_ScrollIndexNum = -1;
        m_ThumbnailWidth=400d; // 섬네일 너비
        m_ThumbnailHeight=300d; // 섬네일 높이
        m_ThumbnailDBFieldName = "";

        // Text 속성
        m_IsTextAttrib = false;

        // Image 속성
        m_IsImageAttrib = false;

        // Media 속성
        m_IsMediaAttrib = false;
    }

    /**
     * Built by initOfAtom. They stay null until it runs, so the get/set*Atom accessors depend on
     * that call having happened.
     */
    EBookTextofAtom ofAtomText;
    EBookImageofAtom ofAtomImage;
    EBookMediaofAtom ofAtomMedia;

    /**
     * Set by serialize when the archive contains them; otherwise initOfAtom creates defaults on
     * first use and keeps them here for later calls.
     */
    private Attrib ebookTextAttrib=null;
    private Attrib ebookImageAttrib=null;
    private Attrib ebookMediaAttrib=null;

    /**
     * Builds one component for each of the three parts, gives each an attrib (the loaded one, or a
     * new default), sizes it to the target atom's rectangle and creates its control. Requires
     * getTargetAtom() to return an atom, because its rectangle becomes the shared default rect.
     */
    public void initOfAtom(Context context, LightJDoc doc, EBookMultiMediaofAtom objOfAtom) {
            EBookText ebookText = new EBookText();
            EBookImage ebookImage = new EBookImage();
            EBookMedia ebookMedia = new EBookMedia();
            EBookTextAttrib text;
            EBookImageAttrib image;
            EBookImageInfo imageInfo;
            EBookMediaAttrib media;

            HashMap<Integer, EBookImageInfo> info;

            // All three parts share this one rectangle, and getDefaultRect later returns it.
            m_defaultRect=this.getTargetAtom().getRect();

            // A new text attrib is stored in ebookTextAttrib, so a second call takes the else
            // branch and reuses it instead of creating another.
            if(ebookTextAttrib ==null){
                text = new EBookTextAttrib();
                ebookText.setAttrib(text);
                ebookText.setRTFRect(m_defaultRect);
                ebookText.setRect(m_defaultRect);
                text.setGDIManager(doc.getGDIManager());
                ebookTextAttrib =text;
            }else{
                ebookTextAttrib.setGDIManager(doc.getGDIManager());
                ebookText.setRTFRect(m_defaultRect);
                ebookText.setRect(m_defaultRect);
                ebookText.setAttrib(ebookTextAttrib);
            }


            // The default image part is a single-image attrib whose view type is set right away,
            // before it is stored for reuse.
            if(ebookImageAttrib ==null){
                image = new EBookSingleImageAttrib();
                ((EBookSingleImageAttrib)image).setImageViewType();
                image.setGDIManager(doc.getGDIManager());
                ebookImage.setAttrib(image);
                ebookImage.setRect(m_defaultRect);
                ebookImageAttrib =image;
            }else{
                // A loaded slide attrib needs the slide component instead of the plain EBookImage
                // created above, so the component is replaced before the attrib is attached.
                if(ebookImageAttrib instanceof EBookSlideImageAttrib) {
                    ebookImage = new EBookSlideImage();
                }

                // A view type of 0 is replaced by the value that setImageViewType assigns, the
                // same call that newly created single-image attribs receive.
                if (((EBookImageAttrib)ebookImageAttrib).getImageViewType() == 0) {
                    ((EBookImageAttrib)ebookImageAttrib).setImageViewType();
                }
                ebookImageAttrib.setGDIManager(doc.getGDIManager());
                ebookImage.setRect(m_defaultRect);
                ebookImage.setAttrib(ebookImageAttrib);
            }

            // For a multi-image attrib, every cell is given an equal share of the default
            // rectangle, based on the grid's row and column counts.
            if(ebookImageAttrib instanceof EBookMultiImageAttrib){
                info = ((EBookImageAttrib)ebookImageAttrib).getImageInfoDic();
                // Example: a 600 by 400 rectangle with 2 rows and 3 columns gives each image 600/3
                // = 200 wide and 400/2 = 200 high.
                Rectangle rcUnit=m_defaultRect;
                int nRowCount=((EBookMultiImageAttrib)ebookImageAttrib).getMultiModeRowCount();
                int nColCount = ((EBookMultiImageAttrib)ebookImageAttrib).getMultiModeColumnCount();
                for(int i=0;i<info.size();i++){
                    // The map is read by keys 1 to size(), so it must use consecutive keys
                    // starting at 1.
                    imageInfo = info.get(i+1);
                    imageInfo.setWidth(rcUnit.getWidth()/nColCount);
                    imageInfo.setHeight(rcUnit.getHeight()/nRowCount);
                }
            }

            if(ebookMediaAttrib ==null){
                media = new EBookMediaAttrib();
                ebookMedia.setAttrib(media);
                ebookMedia.setRect(m_defaultRect);
                ebookMediaAttrib =media;
            }else{
                ebookMedia.setRect(m_defaultRect);
                ebookMedia.setAttrib(ebookMediaAttrib);
            }

            // Each component is bound to the document before createControl, so the controls are
            // built against this document.
            ebookText.setDocument(doc);
            ebookImage.setDocument(doc);
            ebookMedia.setDocument(doc);

            // Only the image control receives the parent multi-media atom; text and media use the
            // context-only overload. The casts require each createControl to return the matching
            // control type.
            ofAtomText = (EBookTextofAtom)ebookText.createControl(context);
            ofAtomImage = (EBookImageofAtom)ebookImage.createControl(context, objOfAtom);
            ofAtomMedia = (EBookMediaofAtom)ebookMedia.createControl(context);
    }

    /**
     * Overrides the inherited field length with 1000 for this element.
     */
    public void setDBSetting() {
        m_nFieldLength = 1000;
    }

    /**
     * Reads only when the archive is not in stored mode. Every read must follow the stream order,
     * because the nested attribs consume their data right after the scalar fields.
     */
    public void serialize(CArchiveX ar)
            throws PQSerializeException {

        super.serialize(ar);

        if (!ar.isStored()) {

            // The version key is specific to this class. It decides whether the nested-attrib
            // block is present.
            int version = ar.getVersion("__EbookMultiMediaAttrib");

            m_AutoUpLoad = ar.toBoolean();
            m_AutoFoldr = ar.toBoolean();
            m_ThumbnailDBFieldName = ar.toStringX();
            // A non-empty field name turns DB thumbnail loading on. An empty name leaves the flag
            // at whatever value it already had, which is false after init.
            if (!m_ThumbnailDBFieldName.isEmpty()) m_ThumbnailLoadDB = true;
            m_CreateThumbnail = ar.toBoolean();
            m_ThumbnailWidth = ar.toDouble();
            m_ThumbnailHeight = ar.toDouble();
            m_TrimmingType = ar.toInt();

            m_IsSubText = ar.toBoolean();
            m_SubTextPos = ar.toInt();
            m_IsReadOnly = ar.toBoolean();

            // Archives older than version 100 carry no presence flags or nested attribs, so the
            // three attrib fields stay null and initOfAtom later supplies defaults.
            if (100 <= version) {
                //attrib 복원
                m_IsTextAttrib = ar.toBoolean();
                m_IsImageAttrib = ar.toBoolean();
                m_IsMediaAttrib = ar.toBoolean();

                if(true==m_IsTextAttrib){
                    EBookTextAttrib attrib = new EBookTextAttrib();
                    attrib.serialize(ar);
                    ebookTextAttrib=attrib;
                }
                if(true==m_IsImageAttrib){
                    // The type code comes before the image attrib's own data: 0 selects a
                    // single-image attrib, 1 a multi-image attrib and 2 a slide attrib. Each then
                    // reads its own fields.
                    int imageType = ar.toInt();
                    if (imageType == 0) {
                        EBookSingleImageAttrib attrib = new EBookSingleImageAttrib();
                        attrib.serialize(ar);
                        ebookImageAttrib=attrib;
                    } else if (1 == imageType) {
                        EBookMultiImageAttrib attrib = new EBookMultiImageAttrib();
                        attrib.serialize(ar);
                        ebookImageAttrib=attrib;
                    }else if(2==imageType){
                        EBookSlideImageAttrib attrib = new EBookSlideImageAttrib();
                        attrib.serialize(ar);
                        ebookImageAttrib=attrib;
                    }
                }
                if(true==m_IsMediaAttrib){
                    EBookMediaAttrib attrib = new EBookMediaAttrib();
                    attrib.serialize(ar);
                    ebookMediaAttrib=attrib;
                }
            }

        }
    }

    /**
     * Creates the list on first call, so it never returns null.
     */
    public ArrayList getUpLoadFileName() {
        if (null == m_UpLoadFileName) {
            m_UpLoadFileName = new ArrayList();
        }
        return m_UpLoadFileName;
    }

    /**
     * Clears the list created by getUpLoadFileName; if that getter has not run yet, the field is
     * still null.
     */
    public void UpLoadFileNameClear() {
        m_UpLoadFileName.clear();
    }

    public ArrayList getUpLoadFilePath() {
        if (null == m_UpLoadFilePath) {
            m_UpLoadFilePath = new ArrayList();
        }
        return m_UpLoadFilePath;
    }

    public void UpLoadFilePathClear() {
        m_UpLoadFilePath.clear();
    }

    public EBookTextofAtom getTextAtom() {
        return ofAtomText;
    }
    /**
     * Passes the value to the text control built by initOfAtom.
     */
    public void setTextAtom(String strValue) {
        ofAtomText.setValue(strValue);
    }

    public EBookImageofAtom getImageAtom() {
        return ofAtomImage;
    }
    public void setImageAtom(Bitmap bitmap) {
        ofAtomImage.setImage(bitmap);
    }
    public EBookMediaofAtom getMediaAtom() {
        return ofAtomMedia;
    }
    public void setMediaAtom(String strValue) {
        ofAtomMedia.setMediaFile(strValue);
    }

    public boolean isSubText() {
        return m_IsSubText;
    }

    public void setSubText(boolean IsSubText) {
        m_IsSubText = IsSubText;
    }

    public boolean isAutoUpLoad() {
        return m_AutoUpLoad;
    }

    public void setAutoUpLoad(boolean IsAutoUpLoad) {
        m_AutoUpLoad = IsAutoUpLoad;
    }

    public boolean isAutoFolder() {
        return m_AutoFoldr;
    }

    public void setAutoFolder(boolean IsAutoFoldr) {
        m_AutoFoldr = IsAutoFoldr;
    }

    public boolean isCreateThumbnail() {
        return m_CreateThumbnail;
    }

    public void setCreateThumbnail(boolean IsCreateThumbnail) {
        m_CreateThumbnail = IsCreateThumbnail;
    }

    public boolean isReadOnly() {
        return m_IsReadOnly;
    }

    public void setReadOnly(boolean IsReadOnly) {
        m_IsReadOnly = IsReadOnly;
    }

    /**
     * This flag is also set to true by serialize whenever the stored thumbnail field name is
     * non-empty.
     */
    public boolean getLoadThumbnail() {
        return m_ThumbnailLoadDB;
    }

    public void setLoadThumbnail(boolean DBStrategy) {
        m_ThumbnailLoadDB = DBStrategy;
    }


    public int getSubTextPos() {
        return m_SubTextPos;
    }

    public void setSubTextPos(int SubTextPos) {
        m_SubTextPos = SubTextPos;
    }

    public int getThumbnailCut() {
        return m_ThumbnailCut;
    }

    public void setThumbnailCut(int Cut) {
        m_ThumbnailCut = Cut;
    }

    public int getTrimmingType() {
        return m_TrimmingType;
    }

    public void setTrimmingType(int TrimmingType) {
        m_TrimmingType = TrimmingType;
    }

    public int getScrollIndexNum() {
        return m_ScrollIndexNum;
    }

    public void setScrollIndexNum(int ScrollIndexNum) {
        m_ScrollIndexNum = ScrollIndexNum;
    }

    public double getThumbnailWidth() {
        return m_ThumbnailWidth;
    }

    public void setThumbnailWidth(double ThumbnailWidth) {
        m_ThumbnailWidth = ThumbnailWidth;
    }

    public double getThumbnailHeight() {
        return m_ThumbnailHeight;
    }

    public void setThumbnailHeight(double ThumbnailHeight) {
        m_ThumbnailHeight = ThumbnailHeight;
    }

    public double getSubTextHeight() {
        return m_subTextHeight;
    }

    public void setSubTextHeight(double SubTextHeight) {
        m_subTextHeight = SubTextHeight;
    }

    public String getThumbnailDBFieldName() {
        return m_ThumbnailDBFieldName;
    }

    public void setThumbnailDBFieldName(String ThumbnailFieldName) {
        m_ThumbnailDBFieldName = ThumbnailFieldName;
    }

    public Bitmap getThumbnailImageSource() {
        return m_ThumbnailImage;
    }

    public void setThumbnailImageSource(Bitmap bitmap) {
        m_ThumbnailImage=bitmap;
    }

    public String getThumbnailFilePath() {
        return m_ThumbnailFilePath;
    }

    public void setThumbnailFilePath(String ThumbnailFilePath) {
        m_ThumbnailFilePath = ThumbnailFilePath;
    }

    public String getColudServerPath() {
        return m_strColudServerPath;
    }

    public void setColudServerPath(String strCloudPath) {
        m_strColudServerPath = strCloudPath;
    }

    public String getSecurityID() {
        return m_strSecurityID;
    }

    public void setSecurityID(String strSecurityID) {
        m_strSecurityID = strSecurityID;
    }
    
    /**
     * Returns the loaded or default attrib, or null if neither serialize nor initOfAtom has
     * supplied one.
     */
    public Attrib getEbookTextAttrib(){
        return ebookTextAttrib;
    }

    public Attrib getEbookImageAttrib(){
        return ebookImageAttrib;
    }
    public Attrib getEbookMediaAttrib(){
        return ebookMediaAttrib;
    }

    /**
     * Null until initOfAtom has copied the target atom's rectangle.
     */
    public Rectangle getDefaultRect(){
        return m_defaultRect;
    }
}
