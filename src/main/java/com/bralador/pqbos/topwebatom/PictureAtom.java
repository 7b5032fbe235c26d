/*
 * Backs a script-driven picture control by creating PictureofAtom views and routing numbered
 * script property reads and writes to them. Without a row index the code works on one owned view
 * in m_wndImage; with a row index it asks the enclosing scroll for that row's view. Images can
 * arrive as byte arrays, image-server objects, local or http paths, or a file name that is
 * downloaded from the environment's server into a temporary .jpg. Inside an ExtensionScrollAtom,
 * row images are stored in the scroll's data and flagged for update instead of being set on a
 * view.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PictureAtom extends Touch {
	/**
	 * The owned view. It is assigned by createControl, or on demand from getAtomView in the
	 * property-8/851 and 0/203 paths; most other single-view methods dereference it and need it
	 * set first.
	 */
	protected PictureofAtom m_wndImage = null;
	/**
	 * The scroll query passed to setValue(byte[], int, String); an empty query leaves the previous
	 * value in place.
	 */
	public String m_strQuery = "";
	
	public PictureAtom()
	{
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
    protected View createControl(Context ctx){
		// Keeps this view in m_wndImage, unlike the per-row overload below, which returns a fresh
		// view without storing it.
		m_wndImage = new PictureofAtom(m_objDoc.getActivityCtx(), getVarName(), this);
		
		m_wndImage.setLandStyle(getAttrib());
		
		return m_wndImage;
	}
	
	@Override
	protected View createControl(Context ctx, int nRow, int nCol)
	{
		PictureofAtom picture = new PictureofAtom(m_objDoc.getActivityCtx(), getVarName(), this);
		picture.setLandStyle(getAttrib());
		// Each row view records its row and column, so a scroll can hold many views for one atom.
		picture.setScrollPosition(nRow, nCol);
		
		return picture;
	}
	
	@Override
	public void setDualViewLayout(View view)
	{		
		super.setDualViewLayout(view);
	}
	
	@Override
	public void restoreLayout(View view) 
	{
		view.setVisibility(View.VISIBLE);
		resetLayout(false);
		((PictureofAtom )view).setOwnerActivity(null);
	}

	@Override
	public void onDestroyProc()
	{
		super.onDestroyProc();
		m_wndImage.onDestroyProc();
	}
	
	@Override
	public View getAlterView()
	{
		return m_wndImage;
	}
	
	@Override
	public void setFocusAtom() {
		m_wndImage.setFocusControl();
	}
	
	public void clearEmptyImage()
	{
		if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom) {
			// Inside an extension scroll the clear is posted to the main looper, so the view
			// change runs on the UI thread; otherwise it runs at once on the caller's thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					m_wndImage.clearEmptyImage();
				}
			});
			
		} else {
			m_wndImage.clearEmptyImage();
		}
	}
	
	public void moveNextAtom(int direction) {
		moveNextTabAtom(direction);
	}
	
	public void setValue(byte[] pData)
	{
		// A null array clears the view instead of setting an empty image.
		if(pData != null)
			m_wndImage.setImage(pData, false);
		else
		{
			m_wndImage.clearEmptyImage();
		}
	}
	
	public void setValue(byte[] pData, int nRow, String strQuery)
	{
		if(!StringLib.isEmpty(strQuery))
		{
			m_strQuery = strQuery;
		}

		if(pData != null) {
			Scrollable scrollAtom = getScrollAtom();
			if(scrollAtom != null) {
				PictureofAtom pView = null;
				
				if(scrollAtom instanceof ExtensionScrollAtom)
					pView = (PictureofAtom)((ExtensionScrollAtom)scrollAtom).getAtomView(this, nRow, false);
				else
					pView = (PictureofAtom)scrollAtom.getAtomView(this, nRow);
			}			
		}
	}
	
	public String getScrollQuery()
	{
		return m_strQuery;
	}
	
	public void setScrollQuery(String strQuery)
	{
		m_strQuery = strQuery;
	}
	
	@Override
	public void setValue(String strFilePath)
	{
		if(strFilePath != null) {
			if(!StringLib.isEmpty(TypeX.toString(strFilePath))) {
				String fileName = TypeX.toString(strFilePath);
				
				// Everything from the first '$' on is dropped, so "a.jpg$3" becomes "a.jpg" before
				// it is put into the download URL.
				if(fileName.contains("$")){
					fileName = fileName.substring(0, fileName.indexOf("$"));
				}
								
				String defaultURL = m_objDoc.getEnvironmentInfo().getServerAddress() + "/ups/Download.do?";
								defaultURL += "ServiceName=WebPictureAtom";
								defaultURL += "&FileName="+ fileName;
				
				// The download goes through the owned view; a null stream leaves the current image
				// as it is.
				InputStream is = getControl().executeHttpFileGetAction(defaultURL);
				
				if(is != null) {
					// The temp file is named after the variable, so each atom reuses one path, and
					// the old file is deleted first so stale content is not read back.
					String tempPath = FileLib.getTempPath() + "/" + getVarName() + ".jpg";
					
					try {
						FileLib.deleteFile(new File(tempPath));
						FileLib.writeFile(new File(tempPath), is);
						
						File f = new File(tempPath);
						if(f.length() == 0) {
							FileLib.deleteFile(new File(tempPath));
						}
						
						byte[] bytePicture  = FileLib.getByteArray(f);
						
						((PictureofAtom)getAtomView()).setOriginPath(tempPath);
						setValue(bytePicture);
						
					} catch (IOException e) {
						clearEmptyImage();
						return;
					}
				}				
			} else {
				clearEmptyImage();
			}			
		} else {
			clearEmptyImage();
		}
	}
	
	public String getPathValue()
	{
		String value = "";
		if(m_wndImage != null)
			value = m_wndImage.getValue();

		return value;
	}

	public byte[] getImageValue()
	{
		byte[] value = null;
		if(m_wndImage != null)
			value = m_wndImage.getImage();

		return value;
	}


    public byte[] getImageValue(int nRow)
    {
        byte[] value = null;
        Scrollable scrollAtom = getScrollAtom();
        if(scrollAtom != null && scrollAtom instanceof ExtensionScrollAtom){
            ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)scrollAtom;
            
            // Row images live in the scroll's stored values, keyed by row and variable name;
            // outside an extension scroll this returns null.
            Object objImgValue = extensionScroll.getImgValue(nRow, getVarName());
            
            if(objImgValue != null)
            	value = (byte[]) objImgValue;
        }
        return value;
    }

    @Override
    public boolean clearContent(boolean bExceptionInputOnly, boolean bCascading, boolean bNotClearValue)
    {
        // When values must be kept, nothing is cleared; the image is cleared only on a cascading
        // clear, and true is returned in every case.
        if(bNotClearValue)
            return true;

        if(bCascading)
        {
            clearEmptyImage();
        }
        return true;
    }

    @Override
    public boolean refresh()
    {
        // Cascading with values not kept, so a refresh always clears the image.
        return clearContent(false, true, false);
    }

	@Override
	public int setProperty(int wPropID, CVariantX[] pvaVar, CVariantX pValue){
		// Each short ID and its long form share one branch, e.g. 1 and 286 both reach
		// set_GdiProperty(286); any ID not listed returns 3.
		switch(wPropID)
		{
			case 1 :
			case 286 :
				return set_GdiProperty(286, pvaVar, pValue);

			case 2 :
			case 287 :
				return set_GdiProperty(287, pvaVar, pValue);

			case 5 :
			case 288 :
				return set_GdiProperty(288, pvaVar, pValue);

			case 3 :
			case 253 :
				return set_GdiProperty(253, pvaVar, pValue);

			case 4 :
			case 263 :
				return set_WindowProperty(263, pvaVar, pValue);

			case 6 :
			case 300 :
				return set_AtomProperty(300, pvaVar, pValue);

			case 7 :
			case 301 :
				return set_AtomProperty(301, pvaVar, pValue);

			case 8 :
			case 851 :
			{
				if(m_wndImage == null) {
					m_wndImage = (PictureofAtom) getAtomView();
				}
				
				PictureAttrib _obj = (PictureAttrib) m_wndImage.getAtom().getAttrib();
				// script input type codes map onto the attribute's input type values
				int nInputType = pValue.toInt();
				// For example a script value of 1360 is stored as 2, and any unlisted value such
				// as 42 is stored as 1.
				if(nInputType == 1009)
					nInputType = 3;
				else if(nInputType == 1360)
					nInputType = 2;
				else if(nInputType == 1361)
					nInputType = 6;
				else
					nInputType = 1;
            	_obj.setDefaultInputType(nInputType);
            	
            	// Setting the input type returns 0 whether or not an image exists; an empty view
            	// is cleared so it shows the empty state.
            	if(m_wndImage.getImage() != null && m_wndImage.getImage().length > 0) {
            		return 0;
            	} else {
            		m_wndImage.clearEmptyImage();
            		return 0;
            	}
			}
					
			case 0 :
			case 203 :
            {
            	if(m_wndImage == null)
            	{
            		// Without an owned view no image can be set, and 7 is returned.
            		return 7;
            	}

            	// Type 4 carries an image-server object whose binary is used only when it is
            	// non-empty; type 3 is a path string resolved against the project; any other type
            	// is cast directly to a byte array.
            	if(4 == pValue.getType())
            	{
            		CImageServer objImg = (CImageServer) pValue.toExeServer();

            		if(objImg != null && objImg.getLongBinary() != null && objImg.getLongBinary().length > 0)
            		{
            			m_wndImage.setImage(objImg.getLongBinary(), false);
            		}			
            	}
            	else if(3 == pValue.getType())
            	{
            		if(StringLib.isEmpty(pValue.toStringX()) == false)
            			m_wndImage.setImage(FileLib.getRealFilepath(pValue.toStringX(), getProjectName()), -1);
            		else
            			setValue((byte[])null);
				}
            	else
            	{
            		m_wndImage.setImage((byte[]) pValue.toObject(), false);
            	}
			}
			return 0;

			default :
				return 3;
		}
	}


	@Override
	public int setProperty(int wPropID, CVariantX[] pvaVar, CVariantX pValue, int nRow) throws PQScriptException {
		// Resolves the row's view first; in an extension scroll that view is also registered as
		// changed under its tag, so the scroll will refresh it.
		Scrollable scrollAtom = getScrollAtom();
		PictureofAtom pView = null;
		if(scrollAtom != null){
			if(scrollAtom instanceof ExtensionScrollAtom){
				ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)scrollAtom;
				pView = (PictureofAtom)extensionScroll.getAtomView(this, nRow, false);
				extensionScroll.addChangedPropertyView(nRow, (String)pView.getTag(), pView);
			}else
				pView = (PictureofAtom)scrollAtom.getAtomView(this, nRow);
		}

		switch(wPropID)
		{
			case 0 :
			case 203 :
            {
            	// Returns 7 when no row view could be found, e.g. because the atom is not inside a
            	// scroll.
            	if(pView == null)
            		return 7;
            	
				if(4 == pValue.getType())
				{					
					CImageServer objImg = (CImageServer) pValue.toExeServer();
					if(objImg != null && objImg.getLongBinary() != null && objImg.getLongBinary().length > 0)
					{
						if(scrollAtom instanceof ExtensionScrollAtom) {
							ExtensionScrollofAtom parent = (ExtensionScrollofAtom)scrollAtom.getAtomView();
							ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)scrollAtom;
							// The atom's position in the scroll overrides the given row when it is
							// known (not -1).
							int scrollIdx = extensionScroll.getViewPosition(this);
							if(scrollIdx != -1)
								nRow = scrollIdx;
							String fieldName = getVarName();
							byte[] imgData = objImg.getLongBinary();
							// The bytes are written into the scroll's data and the row is queued
							// for an image update only when the row does not already hold the same
							// bytes, so repeated sets of one image cause no update.
							if(nRow >= 0 && !parent.getContainsByteValue(nRow, objImg.getLongBinary(), fieldName)) {
								extensionScroll.setValue(nRow, fieldName, imgData);
								extensionScroll.addImgUpdateRow(nRow);
							}
						} else {
							pView.setImage(objImg.getLongBinary(), false);	
						}												
					} else
					{
						if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom){
							ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)getScrollAtom();
							try{
								// An empty image nulls this variable's entry in the row's image
								// map; any exception here, e.g. a row with no map, is only logged.
								HashMap<String, byte[]> datas = extensionScroll.getControl().getAlImageDatas().get(nRow);
								datas.put(getVarName(), null);
							}catch (Exception e) {
								Log.e("ExtensionScroll", "Does not Have Image Data Array");
							}
						}
					}
				}
				else if(3 == pValue.getType())
				{
					if(StringLib.isEmpty(pValue.toStringX()) == false)
					{
						// http addresses are handed to the view unchanged, and other strings are
						// first resolved as project file paths.
						if(pValue.toStringX().startsWith("http")) {							
							pView.setImage(pValue.toStringX(), nRow);
						} else {
							pView.setImage(FileLib.getRealFilepath(pValue.toStringX(), getProjectName()), nRow);
						}						
					} else
					{
						if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom){
							ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)getScrollAtom();
							try{
								HashMap<String, byte[]> datas = extensionScroll.getControl().getAlImageDatas().get(nRow);
								datas.put(getVarName(), null);
							}catch (Exception e) {
								Log.e("ExtensionScroll", "Does not Have Image Data Array");
							}
						}
						
						setValue((byte[])null);
					}
				}
            	else
            	{
            		pView.setImage((byte[]) pValue.toObject(), false);
            	}
			}
			break;

					
			// After the visibility change this case ends; the value is not applied as an input
			// type.
			case 10 :
			// In the per-row form, 286 is a visibility switch rather than a GDI property.
			case 286 :
				{
					int nValue = pValue.toInt();
					// -1 restores visibility from the attribute's hidden flag; 0 and 1 set it
					// directly; any other value returns 3.
					if(nValue == -1 || nValue == 0 || nValue == 1)
					{
						if(nValue == -1){
							setVisibility(!m_pAttrib.isHidden());
						}
						else{
							boolean bVisible = pValue.toBoolean();
							
							fireModelViewInvalidate();
							
							// A value that converts to true hides the view (GONE), and false shows
							// it; the atom's own visibility flag is set to the opposite of the
							// value.
							int visible = bVisible ? View.GONE : View.VISIBLE;
							
							if(pView != null) {
								pView.setVisibility(visible);
								setVisibility(!bVisible);
							} else {
								setVisibility(!bVisible);
							}
						}
					}
					else
						return 3;
				}
				break;

            case 8 :
			case 851 :
            {
                if(pView==null)
                {
                    return 7;
                }

                PictureAttrib _obj = (PictureAttrib) pView.getAtom().getAttrib();
				// script input type codes map onto the attribute's input type values
				int nInputType = pValue.toInt();
				if(nInputType == 1009)
					nInputType = 3;
				else if(nInputType == 1360)
					nInputType = 2;
				else if(nInputType == 1361)
					nInputType = 6;
				else
					nInputType = 1;
                _obj.setDefaultInputType(nInputType);
                
                if(pView.getImage() != null && pView.getImage().length > 0) {
            		return 0;
            	} else {
            		pView.clearEmptyImage();
            		return 0;
            	}
                
            }

            // IDs not handled here return 0, whereas the form without a row returns 3.
            default:
			return 0;
		}

		return 0;
	}

	@Override
public int action(int wFuncID, CVariantX[] pvaParam, CVariantX pRetVals)
{
	// Functions share the property ID space, so calling a function reads the property with the
	// same ID.
	return getProperty(wFuncID, pvaParam, pRetVals);
}

	@Override
	public int getProperty(int wPropID, CVariantX[] pvaVar, CVariantX pRetVals)
	{
		switch(wPropID)
		{
			case 1 :
			case 286 :
				return get_GdiProperty(286, pvaVar, pRetVals);

			case 2 :
			case 287 :
				return get_GdiProperty(287, pvaVar, pRetVals);

			case 5 :
			case 288 :
				return get_GdiProperty(288, pvaVar, pRetVals);

			case 6 :
			case 300 :
				return set_AtomProperty(300, pvaVar, pRetVals);

			case 7 :
			case 301 :
				return set_AtomProperty(301, pvaVar, pRetVals);

					
			case 0 :
			case 203 :
            {
            	if(m_wndImage == null) {
            		m_wndImage = (PictureofAtom) getAtomView();
            	}
            	
            	if(m_wndImage != null) 
            	{
            		// Returns the recorded origin path, such as the temp file saved by
            		// setValue(String), or "" when no view exists.
            		pRetVals.setValue(m_wndImage.getOriginPath());
            	} else {
            		pRetVals.setValue("");
        		}
            }
            break;

			case 3 :
			case 253 :
				return get_GdiProperty(253, pvaVar, pRetVals);

			case 8 :
			case 851 :
            {
            	if(m_wndImage == null)
            		m_wndImage = (PictureofAtom) getAtomView();
        		// Returns the stored input type, which is the mapped value (1, 2, 3 or 6), not the
        		// script code that was passed in.
        		pRetVals.setValue(((PictureAttrib)m_wndImage.getAtom().getAttrib()).getDefaultInputType());
            }
             // The input type is written to pRetVals and 0 is returned.
             return 0;

			case 4 :
			case 263 :
				return get_WindowProperty(263, pvaVar, pRetVals);

			default:
			return 3;
		}

		return 0;
	}

	@Override
	public int getProperty(int wPropID, CVariantX[] pvaVar, CVariantX pRetVals, int nRow) throws PQScriptException {
		Scrollable scrollAtom = getScrollAtom();
		PictureofAtom pView = null;

		if(scrollAtom != null){
			if(scrollAtom instanceof ExtensionScrollAtom){
				ExtensionScrollAtom extensionScroll = (ExtensionScrollAtom)scrollAtom;
				pView = (PictureofAtom)extensionScroll.getAtomView(this, nRow, false);
				extensionScroll.addChangedPropertyView(nRow, (String)pView.getTag(), pView);
			}else
				pView = (PictureofAtom)scrollAtom.getAtomView(this, nRow);
		}
		
		// Only the image path (0/203) is read per row; other IDs leave pRetVals unchanged and
		// still return 0.
		switch(wPropID)
		{
			case 0 :
			case 203 :
			{
				if(pView != null) 
				{
					pRetVals.setValue(pView.getOriginPath());
            	} else {
            		pRetVals.setValue("");
        		}
			}
			break;					
		}
		return 0;
	}
	
	/**
	 * setValue(String) downloads through this view, so it must exist before a file name is set.
	 */
	public PictureofAtom getControl(){ return m_wndImage; }

	   
}
