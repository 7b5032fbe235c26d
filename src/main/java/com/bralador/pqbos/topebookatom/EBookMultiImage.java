/*
 * Draws a multi-image atom from the keyed image list in its EBookImageAttrib. Each listed image is
 * first given to the image window as GIF bytes; if there are no bytes or the GIF load throws, the
 * static bitmap is shown instead with that entry's rotation. Animation goes only to the image
 * window, and teardown releases the cached bitmap and GIF state after the base cleanup.
 */
package com.bralador.pqbos.topebookatom;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class EBookMultiImage extends EBookImage
{
	//멀티 이미지일때 들어오는 정보
	private HashMap<Integer, EBookImageInfo> m_ImageInfoDic;		// 멀티 이미지일때 이미지 리스트를 가지는 Hash
	private Bitmap m_objCurstomBitmap = null;
	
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
		// The attribute is taken to be an EBookImageAttrib; the dictionary is fetched again on
		// each draw, so it follows the current attribute contents.
		EBookImageAttrib objAttrib = (EBookImageAttrib) getAttrib();

		m_ImageInfoDic = objAttrib.getImageInfoDic();

		Set<Integer> keys = m_ImageInfoDic.keySet();
		Iterator<Integer> iterator = keys.iterator();
		
		
		while (iterator.hasNext())
		{
			int key = iterator.next();
			EBookImageInfo objImageInfo = m_ImageInfoDic.get(key);
			
			int nImageKey = objImageInfo.getImageGDIKey();
			
			// Entries with a GDI key of -1 or below are skipped.
			if(-1 < nImageKey)
			{
				ObjectImage objObjectImage = objAttrib.getImage(nImageKey);
				
				if(objObjectImage != null)
				{
					byte[] byteTemp = objObjectImage.getByteImage();
					if(byteTemp != null)
					{
						try
						{
							// When the GIF load succeeds, no bitmap, rotation or slot index is set
							// for that entry.
							m_wndImage.setGifImage(byteTemp);
						}
						catch(Exception e)
						{
							// Not a playable GIF: fall back to the static bitmap
							Bitmap bm = objObjectImage.getImage();
							if(bm != null)
							{
								// The angle comes from this entry.
								int nAngle = objImageInfo.getImageAngle();
								updateRotateType(nAngle);

								// The window slot is key minus one, so key 1 fills slot 0.
								m_wndImage.setImage(bm, key-1, m_ImageInfoDic.get(key).isSubTitle());
							}
						}
					}
					else
					{
						Bitmap bm = objObjectImage.getImage();
						if(bm != null)
						{
							int nAngle = objImageInfo.getImageAngle();
							updateRotateType(nAngle);

							m_wndImage.setImage(bm, key-1, m_ImageInfoDic.get(key).isSubTitle());
						}
					}
				}
			}
		}
	}
	@Override
	public void startAnimation(Animation ani) 
	{
		// Unlike the media atom, the base class's startAnimation is not called here.
		m_wndImage.startAnimation(ani);
	}
}
