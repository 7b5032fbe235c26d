/*
 * Holds the image settings of an e-book image atom as read from an archive: a default image, a
 * keyed image list, a keyed voice list and GIF playback values. serialize fills these only when
 * loading. Callers then use getImageList to get encoded image bytes and getLanguageCode to pick a
 * speech language from the voice entries.
 */
package com.bralador.pqbos.topebookatom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqbos.topebookatom.components.EBookVoiceInfo;
import com.bralador.pqbos.topebookatom.components.FormattedTextSerializeHelper;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EBookImageAttrib extends EBookAtomExAttCore
{

	/**
	 * Key to image info. Filled by serialize only when the view type read is non-zero, or by
	 * setImageInfoDic; keys start at 1.
	 */
	protected HashMap<Integer, EBookImageInfo> m_ImageInfoDic = new HashMap<Integer, EBookImageInfo>();
	/**
	 * Key to voice info, filled by serialize for archives with __CEBookAttrib version 104 or
	 * later.
	 */
	protected HashMap<Integer, EBookVoiceInfo> m_VoiceInfoDiv = new HashMap<Integer, EBookVoiceInfo>();

	/**
	 * After serialize this holds the last image entry read, whether or not it was also put in the
	 * dictionary.
	 */
	public EBookImageInfo m_ImageInfo = null; //한장 이미지일때 default 이미지

	/**
	 * Indexed by voice type divided by two, so types 0 and 1 give "ko-KR" and types 2 and 3 give
	 * "en-US".
	 */
	private final ArrayList<String> m_strLanguageCode = new ArrayList<String>(Arrays.asList("ko-KR", "en-US"));

	public void setmageInfo(EBookImageInfo objImageInfo)
	{
		m_ImageInfo = objImageInfo;
	}

	public EBookImageInfo getEBookImageInfo()
	{
		return m_ImageInfo;
	}

	public HashMap<Integer, EBookVoiceInfo> getVoiceInfoDiv()
	{
		return m_VoiceInfoDiv;
	}

	public HashMap<Integer, EBookImageInfo> getImageInfoDic()
	{
		return m_ImageInfoDic;
	}

	/**
	 *  Image Attrib에 Image list를 추가해줌
	 *
	 * @param nKey		Image key(1부터 증가)
	 * @param objData	이미지 객체
	 */
	public void setImageInfoDic(EBookImageInfo objData, int nKey)
	{
		m_ImageInfoDic.put(nKey, objData);
	}

	/**
	 * Reads the voice entry keyed one above getImageKey(); with no such entry the result is
	 * "ko-KR". Example: voice type 3 gives index 3 / 2 = 1, which is "en-US".
	 */
	public String getLanguageCode()
	{
		EBookVoiceInfo ebvDoc = null;

		if(m_VoiceInfoDiv.get(getImageKey()+1) != null)
			ebvDoc = m_VoiceInfoDiv.get(getImageKey()+1);

		if(ebvDoc == null)
			return "ko-KR";

		return m_strLanguageCode.get(ebvDoc.getVoiceType() / 2);
	}

	public enum EBookImageType
	{
		Single, 		//0. SingleImage
		Multi,			//1. MultiImage
		Slide,			//2. ThrowMultiImage(Slide)
		None
	}

	@Override
	public String getTitle()
	{
		return null;
	}
	@Override
	public int getAlign()
	{
		return 0;
	}
	@Override
	public int getFontKey()
	{
		return 0;
	}
	@Override
	public int getLineAlign()
	{
		return 0;
	}

	/**
	 * Returns -1 when no default image has been set or loaded.
	 */
	public int getImageStretch()
	{
		if(m_ImageInfo != null)
			return m_ImageInfo.getImageStretch();
		else
			return -1;
	}

	private int m_nImageViewType = 0;
	public int getImageViewType()
	{
		return m_nImageViewType;
	}
	public void setImageViewType()
	{
		m_nImageViewType= -1;
	}

	private int m_nGifPlayType = 0;
	private int m_nGifPlayCount = 0;

	public int getGifPlayType() {
		return m_nGifPlayType;
	}

	public int getGifPlayCount() {
		return m_nGifPlayCount;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		// Version numbers are read up front because they decide which optional blocks follow in
		// the stream.
		int nCAttribVersion = ar.getVersion("__CAttrib");
		int nCEBookAttribVersion = ar.getVersion("__CEBookAttrib");

		EBookVoiceInfo objVoiceInfo = null;
		// Only loading reads anything here; when storing, only the base class takes part.
		if(!ar.isStored())
		{
			m_nImageViewType = ar.toInt();

			int nImageDataCount = ar.toInt();

			// Archives older than version 137 carry a font map at this point; it is read into a
			// local so the stream stays aligned, and the result is not kept.
			if(137 > nCAttribVersion)
			{
				FormattedTextSerializeHelper.FontInfo objFontInfo= new FormattedTextSerializeHelper.FontInfo();
				FormattedTextSerializeHelper.SerializeLoadFontMap(ar, objFontInfo);
			}

			for (int i=0; i<nImageDataCount; i++)
			{
				int nKey = ar.toInt();
				// A new object is made for each entry, so dictionary values are never shared; the
				// last one stays as the default image.
				m_ImageInfo = new EBookImageInfo();
				m_ImageInfo.serialize(ar);

				if(m_nImageViewType != 0)
					m_ImageInfoDic.put(nKey, m_ImageInfo);
			}

			if(102 <= nCEBookAttribVersion)
			{
				int nGifPlayType = ar.toInt();
				// One int packs two 16-bit values: play type in the high half, play count in the
				// low half. Example: 0x00020005 gives type 2, count 5.
				m_nGifPlayType = (nGifPlayType >> 16) & 0xffff;
				m_nGifPlayCount = (nGifPlayType >> 0) & 0xffff;
			}
			if(104 <= nCEBookAttribVersion) //voice
			{
				int nCount = ar.toInt();
				for (int i=0; i<nCount; i++)
				{
					int nKey = ar.toInt();
					objVoiceInfo = new EBookVoiceInfo();
					objVoiceInfo.serialize(ar);

					m_VoiceInfoDiv.put(nKey, objVoiceInfo);
				}
			}
		}
	}

	/**
	 * Builds one byte array per dictionary entry, in HashMap iteration order rather than key
	 * order. An entry is skipped when its GDI key is -1, it has no image, or no source yields
	 * bytes, so the list can be shorter than the dictionary.
	 */
	public ArrayList<byte[]> getImageList()
	{
		ArrayList<byte[]> imageList = new ArrayList<byte[]>();

		for(int nKey : m_ImageInfoDic.keySet())
		{
			int nKeyImageGdi = m_ImageInfoDic.get(nKey).getImageGDIKey();

			if(-1 < nKeyImageGdi)
			{
				ObjectImage objImage =  getImage(nKeyImageGdi);
				if(objImage != null)
				{
					// Stored bytes are preferred; if there are none, the in-memory bitmap is
					// re-encoded as PNG, and only then is the image path decoded.
					byte[] byteTemp = objImage.getByteImage();
					if(byteTemp != null)
						imageList.add(byteTemp);
					else
					{
						Bitmap bm = objImage.getImage();
						if(bm != null)
						{
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
							imageList.add(stream.toByteArray());
						}
						else if(!objImage.getImagePath().isEmpty())
						{
							try
							{
								bm = BitmapFactory.decodeFile(objImage.getImagePath());
								if(bm != null)
								{
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
									imageList.add(stream.toByteArray());
								}
							}
							catch(Exception ex)
							{
								// A failure in the file decode only logs, and that entry is left
								// out of the list.
								Log.e("EBookslideImage", "Wrong String path");
							}
						}
					}
				}
			}
		}
		return imageList;
	}
}
