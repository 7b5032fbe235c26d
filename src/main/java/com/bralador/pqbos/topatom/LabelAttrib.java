/*
 * Holds a label's title, alignment, image and display settings, filled from an archive on load and
 * copied between labels by assignCopy. Loading reads the base attributes first, then the fixed
 * fields in order. Two further fields are read only if the archive's "__CAttrib" version is high
 * enough.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class LabelAttrib extends LandAttrib {
    protected String			    m_strTitle;
    protected int			    m_contentAlign;
    protected boolean			m_bCheckWeb;
    protected int		    m_nImageKey;
    protected int				    m_nRotateType;
    protected int				    m_nFlipType;
    protected String			    m_strImagePath;
    protected int			        m_imageAlign;
    protected int                  m_nImageCompress;
    protected int                  m_nDisplayType;

    /**
     * Read only from archives above version 141; otherwise it keeps its previous value, 0 for a
     * new object.
     */
    private int m_nBorderRadius;

    public LabelAttrib(){

    }

    public String getTitle() {
        return m_strTitle;
    }

    public void setTitle(String strTitle) {
        this.m_strTitle = strTitle;
    }

    public int getAlign(){
        return m_contentAlign;
    }

    public String getImagePath(){
        return m_strImagePath;
    }

    public void setImagePath(String strImagePath){
        m_strImagePath = strImagePath;
    }

    public int getImageCompress(){
        return m_nImageCompress;
    }

    @Override
    public int getImageKey(){
        return m_nImageKey;
    }

    public int getLabelDisplayType(){
        return m_nDisplayType;
    }

    public int getimageAlign() {
        return m_imageAlign;
    }

    public int getBorderRadius(){
        return m_nBorderRadius;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        if(!ar.isStored()){
            int ver = ar.getVersion("__CAttrib");
            m_strTitle = ar.toStringX();
            m_contentAlign = ar.toInt();
            m_bCheckWeb = ar.toBoolean();
            m_nImageKey = ar.toInt();
            m_nRotateType = ar.toInt();
            m_nFlipType = ar.toInt();
            m_strImagePath = ar.toStringX();
            m_imageAlign = ar.toInt();
            m_nImageCompress = ar.toInt();

            // Display type is present only above version 100, so for version 100 or lower it keeps
            // its previous value.
            if( ver > 100 ){
                m_nDisplayType = ar.toInt();
            }

            if( ver > 141 ){
                m_nBorderRadius = ar.toInt();
            }
        }

    }

    @Override
    public boolean assignCopy(Attrib srcAttrib)
    {
        // The cast requires srcAttrib to be a LabelAttrib. Only title, content align, image path,
        // image key and display type are copied, before the base class copies its part. The other
        // fields, such as rotate, flip and border radius, keep their own values.
        LabelAttrib other = (LabelAttrib)srcAttrib;

        m_strTitle = other.getTitle();
        m_contentAlign = other.getAlign();
        m_strImagePath = other.getImagePath();
        m_nImageKey = other.getImageKey();
        m_nDisplayType = other.getLabelDisplayType();

        return super.assignCopy(srcAttrib);
    }
}
