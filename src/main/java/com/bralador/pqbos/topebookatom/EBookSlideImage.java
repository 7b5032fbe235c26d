/*
 * Shows several images as slides inside one EBookImageofAtom, each slide addressed by a 0-based
 * index. createControl builds the view, applies the slide style inside the scaled rectangle, wires
 * listeners and selects the initial tab; drawView then fills each slide from the attrib's image
 * info map, which is keyed by slide number. setProperty and getProperty accept each property under
 * a short and a long ID and convert between 1-based page numbers and 0-based tab indexes. Both
 * return 3 for an unhandled ID and 0 on success.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqbos.topebookatom.control.EBookImageofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.HashMap;
import java.util.Iterator;

public class EBookSlideImage extends EBookImage
{
    private HashMap<Integer, EBookImageInfo> m_ImageInfoDic;

    private Bitmap m_objCurstomBitmap = null;
    private Context mContext;

    public EBookSlideImage() {}

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
    }

    @Override
    public void onDestroyProc()
    {
        super.onDestroyProc();

        if(m_objCurstomBitmap != null)
            m_objCurstomBitmap = null;

        onDestroyGIF();
    }

    @Override
    protected View createControl(Context context)
    {
        mContext = context;
        // The view is built on the document's activity context; the passed context is only stored
        // in mContext.
        m_wndImage = new EBookImageofAtom(m_objDoc.getActivityCtx(), "", this);

        Rect rect = GraphicLib.getScaleRect(getRect());
        m_wndImage.setSlideLandStyle(getAttrib(), rect);
        setEventListener(m_wndImage);
        // Runs after setEventListener has attached this atom and after styling, and is followed by
        // selecting the initial tab.
        m_wndImage.setEventListner();
        m_wndImage.setInitCurrentTab();

        return m_wndImage;
    }

    @Override
    protected View createControl(Context context, EBookMultiMediaofAtom objView)
    {
        mContext = context;
        m_wndImage = new EBookImageofAtom(m_objDoc.getActivityCtx(), "", this);

        Rect rect = GraphicLib.getScaleRect(getRect());
        m_wndImage.setMultiMediaAtom(objView);
        m_wndImage.setSlideLandStyle(getAttrib(), rect);

        // Copies the containing multimedia atom's target atom into this atom's attrib.
        getAttrib().setTargetAtom(objView.getAttrib().getTargetAtom());
        setEventListener(m_wndImage);
        m_wndImage.setEventListner();
        m_wndImage.setInitCurrentTab();

        return m_wndImage;
    }

    @Override
    public void drawView()
    {
        EBookImageAttrib objSlideImageAttrib = (EBookImageAttrib) getAttrib();
        // The map must be non-null, or the keySet call below throws.
        m_ImageInfoDic = objSlideImageAttrib.getImageInfoDic();

        // HashMap order is unspecified, but every slide is set by its own index, so fill order
        // does not change the result.
        Iterator iterator = m_ImageInfoDic.keySet().iterator();

        while (iterator.hasNext())
        {
            // 키는 1부터 시작하는 슬라이드 번호, 화면 인덱스는 nIndex - 1
            int nIndex = (int)iterator.next();
            int nGIFKey = m_ImageInfoDic.get(nIndex).getImageGDIKey();

            if (-1 < nGIFKey)
            {
                ObjectImage objGIFImage = objSlideImageAttrib.getImage(nGIFKey);
                if (null != objGIFImage)
                {
                    byte [] objByte = objGIFImage.getByteImage();
                    if (null != objByte)
                    {
                        try
                        {
                            // If GIF setup throws, the still bitmap is used, with no GIF teardown
                            // and no rotation, unlike the single image.
                            m_wndImage.setGifImage(objByte, nIndex - 1);
                        }
                        catch (Exception er)
                        {
                            Bitmap objImg = objGIFImage.getImage();
                            if (null != objImg)
                                m_wndImage.setImage(objImg, nIndex - 1, false);
                        }
                    }
                    else // GIF 이미지가 아닌 경우
                    {
                        Bitmap objImg = objGIFImage.getImage();
                        if (null != objImg)
                            m_wndImage.setImage(objImg, nIndex - 1, false);
                        else
                        {
                            // Last resort when no bitmap is held: decode the file at the image
                            // path; decodeFile returns null on failure, so nothing is set then.
                            if (!objGIFImage.getImagePath().isEmpty())
                            {
                                try
                                {
                                    objImg = BitmapFactory.decodeFile(objGIFImage.getImagePath());
                                    if(objImg != null)
                                        m_wndImage.setImage(objImg, nIndex - 1, false);
                                }
                                catch (Exception er)
                                {
                                    Log.e("EBookslideImage", "Wrong String path");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int setProperty(int nID, CVariantX[] aVariants, CVariantX vValue)
    {
        switch (nID)
        {
            case 2:
            case 286:
            return super.set_GdiProperty(286, aVariants, vValue);

            case 6:
            case 483:
            return set_CurrentPage(483, aVariants, vValue);

            case 7:
            case 203:
                return super.set_ImageProperty(203, aVariants, vValue);

            case 0:
            case 265:
            return super.set_ImageProperty(265, aVariants, vValue);

        }

        return 3;
    }

    @Override
    public int getProperty(int nID, CVariantX[] aVariants, CVariantX vValue)
    {
        switch (nID)
        {
            case 6:
            case 483:
                // The tab is 0-based, so tab 0 is reported as page 1.
                vValue.setValue(m_wndImage.getCurrentTab() + 1);
                break;

            default:
                return 3;
        }

        return 0;
    }

    // 해당 페이지로 넘어가게 하는 함수
    public int set_CurrentPage(int nAttrId, CVariantX[] aVariants, CVariantX vValue)
    {
        // The value must be non-null, since toString is called on it.
        Object objValue = vValue.getValue();
        switch (nAttrId)
        {
        case 483:
        {
            // A non-numeric value is ignored, yet 0 is still returned; "3" moves to index 2.
            if (StringLib.isNumber(objValue.toString()) == true)
            {
                int nIndex = Integer.parseInt(objValue.toString());
                nIndex--;
                m_wndImage.setPageIndex(nIndex);
            }
            break;
        }
        default:
            return 3;
        }
        return 0;
    }

    @Override
    public void startAnimation(Animation ani)
    {
        m_wndImage.startAnimation(ani);
    }

    /**
     * Does nothing; sliding is handled inside the view.
     */
    public void setSliding(int nSildeNum, float fMoveX){}
}
