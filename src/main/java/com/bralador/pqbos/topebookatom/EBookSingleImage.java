/*
 * Shows one image in m_wndImage, playing it as a GIF when the stored image has raw bytes and
 * otherwise showing its bitmap rotated by the stored angle. drawView takes the image key and GIF
 * play settings from the attrib, which must be an EBookSingleImageAttrib. onDestroyProc runs the
 * base cleanup, drops the bitmap reference and tears down GIF playback.
 */
package com.bralador.pqbos.topebookatom;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

public class EBookSingleImage extends EBookImage
{
    private Bitmap m_objCurstomBitmap = null;

    public EBookSingleImage() {}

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
    public void drawView()
    {
        // The cast throws ClassCastException if the attrib is of another type.
        EBookSingleImageAttrib objSingleImageAttrib = (EBookSingleImageAttrib) getAttrib();
        int nGIFKey = objSingleImageAttrib.getEBookImageInfo().getImageGDIKey();

        int nGIFLoopCount = objSingleImageAttrib.getGifPlayCount();  // GIF 반복 플레이 횟수
        int nGIFEndEvent = objSingleImageAttrib.getGifPlayType();         // GIF 종료 타입

        // A negative key means no image is assigned and nothing is drawn.
        if (-1 < nGIFKey)
        {
            ObjectImage objGIFImage = objSingleImageAttrib.getImage(nGIFKey);
            if (null == objGIFImage) return;

            byte[] objByte = objGIFImage.getByteImage();
            if (null != objByte)
            {
                try
                {
                    // Only the pair 0 and 0 takes the one-argument call; a loop count of 3 with
                    // end type 0, for example, passes both values to the three-argument call.
                    if(nGIFLoopCount == 0 && nGIFEndEvent == 0)
                        m_wndImage.setGifImage(objByte);        // GIF 무한루프 재생
                    else
                        m_wndImage.setGifImage(objByte, nGIFEndEvent, nGIFLoopCount); // GIF 재생 종료 타입 지정 재생
                }
                catch (Exception er)
                {
                    // If GIF setup throws, GIF state is torn down and the still bitmap is shown
                    // instead.
                    m_wndImage.onDestroyGIF();

                    Bitmap objImg = objGIFImage.getImage();
                    if (null != objImg)
                    {
                        // The rotation is set before the bitmap so it is drawn at the stored
                        // angle.
                        updateRotateType(objSingleImageAttrib.getEBookImageInfo().getImageAngle());
                        m_wndImage.setImage(objImg);
                    }
                }
            }
            else // GIF 이미지가 아닌 경우
            {
                Bitmap objImg = objGIFImage.getImage();
                if (null != objImg)
                {
                    updateRotateType(objSingleImageAttrib.getEBookImageInfo().getImageAngle());
                    m_wndImage.setImage(objImg);
                }
            }
        }
    }

    @Override
    public void startAnimation(Animation ani)
    {
        m_wndImage.startAnimation(ani);
    }

    /**
     * Starts the given animator as is; its target and values are set by the caller.
     */
    public void startAni(ObjectAnimator objAnimator)
    {
        objAnimator.start();
    }

    public void startEmphasize(){}
}
