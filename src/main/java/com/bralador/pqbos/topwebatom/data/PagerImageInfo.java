/*
 * Holds four file names and four bitmaps for the first, previous, next and last pager images, and
 * fills them only when an archive is read. The values are read in a fixed order: the four names
 * first, then the four images. The getters return whatever was loaded, so names default to empty
 * and bitmaps to null.
 */
package com.bralador.pqbos.topwebatom.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class PagerImageInfo extends CObjectX {

	protected String m_strFileFirst = "";
	protected String m_strFilePrev = "";
	protected String m_strFileNext = "";
	protected String m_strFileLast = "";

	protected Bitmap m_imageFirst = null;
	protected Bitmap m_imagePrev = null;
	protected Bitmap m_imageNext = null;
	protected Bitmap m_imageLast = null;


	/**
	 * The read order must match the archive layout. Each image is read in its own try, so a failed
	 * image is logged and stays null while the later images are still read.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if ( !ar.isStored() )
		{
			m_strFileFirst = ar.toStringX(); //FILE FNAME
			m_strFilePrev = ar.toStringX(); //FILE FNAME
			m_strFileNext = ar.toStringX(); //FILE FNAME
			m_strFileLast = ar.toStringX(); //FILE FNAME

			// The message is looked up once and reused for all four image reads.
			String ERROR_MSG = ContextApplication.getInstance().getResources().getString(R.string.msg_menudesign_1);

			try
			{
				m_imageFirst = ar.toImage();
			}
			catch (PQErrorReportException ee)
			{
				Log.e(PagerImageInfo.class.getSimpleName(), ERROR_MSG);
			}
			try
			{
				m_imagePrev = ar.toImage();
			}
			catch (PQErrorReportException ee)
			{
				Log.e(PagerImageInfo.class.getSimpleName(), ERROR_MSG);
			}
			try
			{
				m_imageNext = ar.toImage();
			}
			catch (PQErrorReportException ee)
			{
				Log.e(PagerImageInfo.class.getSimpleName(), ERROR_MSG);
			}
			try
			{
				m_imageLast = ar.toImage();
			}
			catch (PQErrorReportException ee)
			{
				Log.e(PagerImageInfo.class.getSimpleName(), ERROR_MSG);
			}
		}
	}

	public String getFileFirst()
	{
		return m_strFileFirst;
	}
	public String getFilePrev()
	{
		return m_strFilePrev;
	}
	public String getFileNext()
	{
		return m_strFileNext;
	}
	public String getFileLast()
	{
		return m_strFileLast;
	}
	public Bitmap getimageFirst()
	{
		return m_imageFirst;
	}
	public Bitmap getimagePrev()
	{
		return m_imagePrev;
	}
	public Bitmap getimageNext()
	{
		return m_imageNext;
	}
	public Bitmap getmageLast()
	{
		return m_imageLast;
	}
}
