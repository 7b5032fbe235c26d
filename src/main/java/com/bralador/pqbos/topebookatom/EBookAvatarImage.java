/*
 * Touchable e-book atom that shows an animated GIF avatar. createControl builds the file path from
 * the attribute's folder and avatar name and creates the GIF view. When image info exists, it also
 * applies the style and a click handler that plays an animation and fires the click script event.
 * Animation and GIF calls are passed to that view, so createControl must have run first. Property
 * 286 is the only one that can be read or set.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.control.EBookAvatarofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

//*****************************************************************************//
/**
 * @class   EBookAvatarImage
 * @brief   EBook 아바타 그림 객체 클래스
 */
//*****************************************************************************//
public class EBookAvatarImage extends EBookTouch {
    //-------------------------------------------------------------------------//
    // Implementation section
    //-------------------------------------------------------------------------//
    protected EBookAvatarofAtom m_wndImage;

    /**
     * Adds nothing to the archive beyond the base class.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        // Call Base
        super.serialize(ar);

        //De/Serialize section
        if (ar.isStored()) {

        } else {

        }
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup parent) {

        // Call Base
        super.createWindowAtom(context, parent);

    }

    @Override
    protected View createControl(Context context) {


        //Path of avatar gif file
        EBookAvatarImageAttrib attrib = (EBookAvatarImageAttrib)getAttrib();

        // The path is <deploy path>/avatar/<folder>/<name>.gif; with folder f and name a it ends
        // in /avatar/f/a.gif. The name comes from initializeAvatarName, which drops .gif and
        // everything up to the last backslash.
        String strfolderpath = FileLib.getDeployPath() + "/avatar/" ;
        String strPath = strfolderpath + attrib.getStrAvatarFolder();
        String strFilepath =strPath + "/" + attrib.getAvatarName() + ".gif";

        // Uses the document's activity context, not the context passed in.
        m_wndImage = new EBookAvatarofAtom(m_objDoc.getActivityCtx(), strFilepath, this, m_objDoc);

        // Without image info, the view gets neither the style nor a click listener.
        if(((EBookAvatarImageAttrib)getAttrib()).getImageInfo() != null) {
            m_wndImage.setLandStyle(this);
            setEventListener(m_wndImage);
        }
        return m_wndImage;
    }

    protected void setEventListener(EBookAvatarofAtom wndImage) {
        wndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // avatar click animation, then the avatar click script event
                PlayAnimation(100);
                // After the click animation, runs this atom's click script event through the
                // document.
                getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_CLICK,null, true);
            }
        });
    }

    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        // Animates both the base atom and the GIF view. m_wndImage exists only once createControl
        // has run.
        m_wndImage.startAnimation(animation);
    }

    public void reSetGifImage(String strPath) {
        m_wndImage.reSetGifImage(strPath);
    }

    public void startGifAnimation(){
        m_wndImage.startGifAnimation();
    }

    @Override
    public int getProperty(int nPropertyID, CVariantX[] pVarPropertyKey, CVariantX pVarProrpertyValue) {
        // Only 286 is handled, through the base GDI getter. Any other ID returns 3 and never
        // reaches the base class's getProperty.
        switch (nPropertyID) {
            case 286:
                nPropertyID = 286;
                return get_GdiProperty(nPropertyID, pVarPropertyKey, pVarProrpertyValue);
            default: {
                return 3;
            }
        }
    }

    @Override
    public int setProperty(int nPropertyID, CVariantX[] pVa, CVariantX pRetVal) {
        // Setting follows the same rule: 286 goes to the GDI setter, and any other ID returns 3.
        switch (nPropertyID) {
            case 286:
                nPropertyID = 286;
                return set_GdiProperty(nPropertyID, pVa, pRetVal);
            default: {
                return 3;
            }
        }
    }
}
//=====================================================================================================================
// End of EBookAvatarImage.java
//=====================================================================================================================
