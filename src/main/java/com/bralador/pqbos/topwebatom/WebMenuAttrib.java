/*
 * Holds a menu atom's design settings read from an archive: four menu brushes with their
 * background images, the menu file path, parameter and bounds-status lists, and image info.
 * serialize reads the base attributes first, then the brushes, then the fields gated by the
 * "__WebMenu" version. The read order must therefore match the archive exactly. finalize recycles
 * the bitmaps.
 */
package com.bralador.pqbos.topwebatom;

import android.graphics.Bitmap;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqbos.topwebatom.data.MenuBrush;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class WebMenuAttrib extends WebAttrib {
	
	//Property
	private MenuBrush[] m_arMenuBrush = new MenuBrush[4];
	private String m_strMenuPath = null; 
	private CObArray m_oaMenuParameter = new CObArray();
	protected CObArray m_oaBoundsStatus = new CObArray();
	protected CObArray m_oaMenuImageInfo = new CObArray();
	protected Bitmap[] m_arBackImage = new Bitmap[4];

	public MenuBrush[] getMenuBrushArray() { return m_arMenuBrush; }
	public String getMenuPath() { return m_strMenuPath; }
	public CObArray getMenuParameterArray(){ return m_oaMenuParameter; }
	public CObArray getMenuImageInfoArray(){ return m_oaMenuImageInfo; }
	public Bitmap[] getBackImageArray(){ return m_arBackImage; }
	
	/**
	 * Joins the entries as "var$status;" each. For example, two entries give "A$1;B$0;", and an
	 * empty list gives an empty string.
	 */
	public String getBoundsStatus()
	{
		StringBuffer strBuf = new StringBuffer();
		
		for (BoundsStatus boundsStatus : (Iterable<BoundsStatus>) m_oaBoundsStatus) {
			strBuf.append(boundsStatus.getProperVar() + "$" + boundsStatus.getBoundStatus() + ";");
		}
		
		return strBuf.toString();
	}
	
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		
		super.serialize(ar);
		serializeBrush(ar);
		
		// Bounds status is present only from version 100, and menu image info only from version
		// 101. Older archives end after the parameter list.
		int nVersion = ar.getVersion("__WebMenu");
		
		m_strMenuPath = ar.toStringX();
		m_oaMenuParameter.serialize(ar);

		if (100 <= nVersion)
			m_oaBoundsStatus.serialize(ar);

		if (101 <= nVersion)
			m_oaMenuImageInfo.serialize(ar);
	}

	/**
	 * Reads exactly four brushes, each in a fixed field order. An image that fails to load is
	 * logged and leaves its slot null. Two further images per brush are then passed over with
	 * toImageDiscard, so the read position stays aligned.
	 */
	protected void serializeBrush(CArchiveX ar) throws PQSerializeException
	{
		for (int nIndex=0; nIndex<4; ++nIndex)
		{
			m_arMenuBrush[nIndex] = new MenuBrush();

			m_arMenuBrush[nIndex].setBackColor(new Color(ar.toInt()));
			m_arMenuBrush[nIndex].setBorderColor(new Color(ar.toInt()));
			m_arMenuBrush[nIndex].setBorderStyle(ar.toInt());
			m_arMenuBrush[nIndex].setBorderWidth(ar.toInt());
			m_arMenuBrush[nIndex].setFontSelect(ar.toFont());
			m_arMenuBrush[nIndex].setFontColor(new Color(ar.toInt()));
			m_arMenuBrush[nIndex].setMenuBarFile(ar.toStringX());
			m_arMenuBrush[nIndex].setMenuHeadFile(ar.toStringX());
			m_arMenuBrush[nIndex].setMenuArrowFile(ar.toStringX());
			
			try
			{
				m_arBackImage[nIndex] = ar.toImage();
			}
			//image loading fail
			catch (PQErrorReportException e)
			{
				Log.e(WebMenuAttrib.class.getSimpleName(), ContextApplication.getInstance().getResources().getString(R.string.msg_menudesign_1));
			}
			
			ar.toImageDiscard();
			ar.toImageDiscard();

		}
	}

	@Override
    protected void finalize() throws Throwable
    {
    	if (null != m_arBackImage)
    	{
    		for (int nIndex=0; nIndex<4; ++nIndex)
    		{
    			if (null != m_arBackImage[nIndex])
    				m_arBackImage[nIndex].recycle();
    			m_arBackImage[nIndex] = null;
    		}
    	}
    }
}
