/*
 * Backs a scan/image atom with a ScanofAtom control and lets scripts read and change it through
 * numeric property and action IDs, each pair of accepted IDs funnelled to one canonical ID.
 * Outside a scroll atom every call acts on the single m_wndImage control, which
 * createControl(Context) must build before most methods run because they dereference it without a
 * check. Inside a scroll atom the row-indexed overloads fetch that row's ScanofAtom from the
 * scroll, and an ExtensionScrollAtom also keeps per-row image bytes in its own store, which reads
 * and writes go to first. Actions can load an image from a path, export it as PNG, JPEG or a 1-bit
 * BMP, resize it, or crop part of it into a CImageServer.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.BitmapLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Scan extends Touch implements ScrollType, ScanofAtom.OnAtomExcuteListenr {
	// Control Picture Window
	protected com.bralador.pqbos.topatom.control.ScanofAtom m_wndImage = null;
	/**
	 * Last non-empty query handed to setValue(byte[], int, String); empty queries leave it
	 * unchanged, so it can outlive the row it came from.
	 */
	public String m_strQuery = "";
	
	public Scan() {
		super();
	}
	
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	// Create Control
	protected View createControl(Context context) {
		// Create Control
		m_wndImage = new ScanofAtom(m_objDoc.getActivityCtx(), this.getVarName(), this);
		// The context argument goes unused; the view is built with the document's activity context
		// and kept in m_wndImage, the control that all non-row methods act on.
		m_wndImage.setLandStyle(getAttrib());
		
		// Return Control
		return m_wndImage;
	}
	
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		// Builds a separate cell view for a scroll atom, marked as a scroll view and given its row
		// and column; it is returned but not stored in m_wndImage.
		com.bralador.pqbos.topatom.control.ScanofAtom wndImage = new com.bralador.pqbos.topatom.control.ScanofAtom(m_objDoc.getActivityCtx(), this.getVarName(), this);
		wndImage.setIsScroll(true);
		wndImage.setLandStyle(getAttrib());
		wndImage.setScrollPosition(nRow, nCol);
		
		return wndImage;
	}

	@Override
	public void setDualViewLayout(View wndAlterImage) {
		super.setDualViewLayout(wndAlterImage);
	}
	
	/**
	 * Makes the view visible again, then resets the layout with false, and last clears the owner
	 * activity on the control.
	 */
	public void restoreLayout(View wndImage) {
		wndImage.setVisibility(View.VISIBLE);
		resetLayout(false);
		((com.bralador.pqbos.topatom.control.ScanofAtom)wndImage).setOwnerActivity(null);
	}
	
	// destory proc
	public void onDestroyProc() {
		super.onDestroyProc();
		m_wndImage.onDestroyProc();
	}
	
	// Get Alter View that Is Child Class
	public View getAlterView() {
		return m_wndImage;
	}
	
	/**
	 * Report drawing: the base class draws first, then only a visible atom outside any scroll
	 * paints its image bytes into the scaled rectangle.
	 */
	public void drawItemReport(Paint pntGlobal, Canvas canvas) {
		// Default Draw
		super.drawItem(pntGlobal, canvas);
		
		// Scroll rows are skipped because m_wndImage holds no per-row image for them.
		if(m_pAttrib.isHidden() || getScrollAtom() != null)
			return ;
		
		Rect rcPos = GraphicLib.getRect(getRect());
		rcPos = GraphicLib.getScaleRect(rcPos);
		
		// Image Draw
		byte[] arByImage = m_wndImage.getImage();
		if(arByImage == null || arByImage.length <= 0)
			return ;
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(arByImage, 0, arByImage.length);
		GraphicLib.drawImageRect(pntGlobal, canvas, bitmap, rcPos);
	}
	
	public void setFocusAtom() {
		m_wndImage.setFocusControl();
	}
	
	/**
	 * Under an ExtensionScrollAtom the clear is posted to the main looper, so it runs later on the
	 * UI thread; in every other case it runs at once on the calling thread.
	 */
	public void clearEmptyImage() {
		if(getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable runnable = new Runnable() {
			    @Override
			    public void run() {
			    	m_wndImage.clearEmptyImage();
			    }
			};
			mainHandler.post(runnable);
		} else {
			m_wndImage.clearEmptyImage();
		}
	}
	
	public void moveNextAtom(int nKey) {
		moveNextTabAtom(nKey);
	}
	
	// Set Image
	public void setValue(byte[] arBuffer) {
		// A null buffer clears the control, so setValue(null) works as an explicit reset.
		if(arBuffer != null) {
			m_wndImage.setImage(arBuffer, false);
		}
		else {
			m_wndImage.clearEmptyImage();
		}
	}
	
	/**
	 * Only scroll rows are updated; with no scroll atom or a null buffer, nothing changes except
	 * the stored query. The ExtensionScrollAtom branch asks for the row view with false and
	 * returns quietly when that row has no view.
	 */
	public void setValue(byte[] arBuffer, int nRowIndex, String strQuery){
		if(!StringLib.isEmpty(strQuery)) {
			m_strQuery = strQuery;
		}
		if(arBuffer != null) {
			Scrollable scroll = getScrollAtom();
			if(scroll != null){
				if(scroll instanceof ExtensionScrollAtom){
					ExtensionScrollAtom extService = ((ExtensionScrollAtom)scroll);
					ScanofAtom wndImage = (ScanofAtom)extService.getAtomView(this, nRowIndex, false);
					
					if(wndImage == null)
						return;
					wndImage.m_bisCleared = false;
					
					wndImage.setImage(arBuffer, strQuery);
				}else{
					ScanofAtom wndImage = (ScanofAtom)scroll.getAtomView(this, nRowIndex);
					wndImage.m_bisCleared = false;
					
					if(wndImage == null){
						return;
					}
					wndImage.setImage(arBuffer, strQuery);
				}
			}
		}
	}
	
	public String getScrollQuery(){
		return m_strQuery;
	}
	
	public void setScrollQuery(String strQuery){
		m_strQuery = strQuery;
	}
		
	// Set Image Path
	public void setValue(String strPath) {
		// An empty path goes to the control as is; any other path is resolved against the project
		// through getFilePath. -1 means no row.
		if(StringLib.isEmpty(strPath)) {
			m_wndImage.setImage(strPath, -1);
		} else {
			m_wndImage.setImage(getFilePath(strPath), -1);
		}
	}
		
	// Get Image Path
	public String getValue() {
		if(m_wndImage != null) {
			return m_wndImage.getValue();
		}
		
		return "";
	}
	
	public String getPathValue() {
		if(m_wndImage != null) {
			return m_wndImage.getValue();
		}
		return "";
	}
	
	public byte[] getImageValue() {
		return m_wndImage != null ? m_wndImage.getImage() : null;
	}
	
	/**
	 * For an ExtensionScrollAtom the bytes come from the scroll's own image store by row and
	 * variable name, not from a view. For other scrolls they come from the row's view, and without
	 * a scroll from m_wndImage.
	 */
	public byte[] getImageValue(int nRowIndex) {
		byte[] arByImage = null;
		Scrollable scrButton = getScrollAtom();
		if(scrButton != null) {
			if(scrButton instanceof ExtensionScrollAtom) {
				ExtensionScrollAtom extService = ((ExtensionScrollAtom)scrButton);
				arByImage = extService.getImgValue(nRowIndex, getVarName());
			}
			else {
				ScanofAtom wndImage = (ScanofAtom)scrButton.getAtomView(this, nRowIndex);
				arByImage = wndImage.getImage();
			}
		}
		else {
			if(this.m_wndImage != null)
				arByImage = this.m_wndImage.getImage();
		}
		
		return arByImage;
	}
	
	/**
	 * Produces the PNG bytes of a fresh 1x1 ARGB bitmap; PNG is lossless, so the quality value 60
	 * has no effect.
	 */
	public byte[] getDumpImageValue() {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, os);
        
		return os.toByteArray(); 
	}

	// Clear Content
	public boolean clearContent(boolean bLoadFieldEmpty, boolean bRefresh, boolean bNotClearValue) {
		// Keep the current value
		if(bNotClearValue)
			return true;
		
		// All three paths return true. Only a refresh clears the image, and bNotClearValue takes
		// priority over it.
		if(bRefresh) {		
			this.clearEmptyImage();
		}
		
		return true;
	}
	
	// Refresh
	public boolean refresh() {
		return clearContent(false, true, false);
	}
	
	public String getImagePath() {		
		return m_wndImage.getReadImageFile();
	}
	
	public void openActionImageView() {
		this.m_wndImage.openActionImageView();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		if(m_wndImage != null)
			m_wndImage.setEnabledScan(enabled);
	}
	
	/**
	 * Each case accepts a short ID and a long ID and forwards the long one, so callers get the
	 * same result for, say, 0 or 203. IDs not listed fall through to the return 3 below.
	 */
	public int getProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {		
		switch(dwPropID) {
			case 1:
			case 307:
				return get_FieldProperty(307, pvaArgs, pRetVal);
				
			case 2:
			case 308:
				return get_FieldProperty(308, pvaArgs, pRetVal);
				
			case 3:
			case 309:
				return get_FieldProperty(309, pvaArgs, pRetVal);
			
			case 4:
			case 342:
				return get_FieldProperty(342, pvaArgs, pRetVal);
		
			case 0:
			case 203:
				return get_ImageProperty(203, pvaArgs, pRetVal);
				
			case 26:
			case 851:
				return get_ImageProperty(851, pvaArgs, pRetVal);
				
			case 17:
			case 251:
				return get_AtomProperty(251, pvaArgs, pRetVal);
				
			case 18:
			case 300:
				return get_AtomProperty(300, pvaArgs, pRetVal);
				
			case 19:
			case 301:
				return get_AtomProperty(301, pvaArgs, pRetVal);
				
			case 12:
			case 253:
				return get_GdiProperty(253, pvaArgs, pRetVal);
		
			case 10:
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);
		
			case 11:
			case 287:
				return get_GdiProperty(287, pvaArgs, pRetVal);
				
			case 14:
			case 302:
				return get_RefProperty(302, pvaArgs, pRetVal);
			
			case 15:
			case 303:
				return get_RefProperty(303, pvaArgs, pRetVal);
			
			case 16:
			case 304:
				return get_RefProperty(304, pvaArgs, pRetVal);
		}
		
		// Unknown property
		return 3;
	}
	
	/**
	 * Same two-ID mapping as getProperty, but the pairs differ. Four IDs (7, 10, 283, 286) all
	 * reach set_ImageProperty as 286, and 20/245 is handled here as an atom property.
	 */
	public int setProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue) {		
		switch(dwPropID) {
			case 0:
			case 203:
				return set_ImageProperty(203, pvaArgs, pvNewValue);
				
			case 7:
			case 10:
			case 283:
			case 286:
				return set_ImageProperty(286, pvaArgs, pvNewValue);
				
			case 11:
			case 287:
				return set_GdiProperty(287, pvaArgs, pvNewValue);
				
			case 12:
			case 253:
				return set_GdiProperty(253, pvaArgs, pvNewValue);
		
			case 24:
			case 325:
				return set_EtcProperty(325, pvaArgs, pvNewValue);
				
			case 26:
			case 851:
				return set_ImageProperty(851, pvaArgs, pvNewValue);
				
			case 17:
			case 251:
				return set_AtomProperty(251, pvaArgs, pvNewValue);
		
			case 18:
			case 300:
				return set_AtomProperty(300, pvaArgs, pvNewValue);
				
			case 19:
			case 301:
				return set_AtomProperty(301, pvaArgs, pvNewValue);
				
			case 20:
			case 245:
				return set_AtomProperty(245, pvaArgs, pvNewValue);
								
			case 15:
			case 303:
				return set_RefProperty(303, pvaArgs, pvNewValue);
				
			case 16:
			case 304:
				return set_RefProperty(304, pvaArgs, pvNewValue);
		}
		
		// Unknown property
		return 3;
	}
	
	/**
	 * Row variant for scroll atoms. It picks the row's ScanofAtom and, for an ExtensionScrollAtom,
	 * records that view under its tag via addChangedPropertyView before the value is applied.
	 */
	public int setProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue, int nRowIndex) throws PQScriptException {
		Scrollable scrButton = getScrollAtom();
		if(scrButton != null){
			ScanofAtom wndImage;			
			
			if(scrButton instanceof ExtensionScrollAtom){
				wndImage = (ScanofAtom)((ExtensionScrollAtom)scrButton).getAtomView(this, nRowIndex, false);
				String strVname = (String)wndImage.getTag();
				((ExtensionScrollAtom)scrButton).addChangedPropertyView(nRowIndex, strVname, wndImage);
			}else{
				wndImage = (ScanofAtom)scrButton.getAtomView(this, nRowIndex);
			}
			
			// Only image value, visibility, disable and default input type are routed per row.
			// Disable (253) goes to set_ImageProperty, which handles it against the row view.
			switch(dwPropID){
				case 0:
				case 203:
					return set_ImageProperty(wndImage, 203, pvaArgs, pvNewValue, nRowIndex);
					
				case 10:
				case 286:
					return set_ImageProperty(wndImage, 286, pvaArgs, pvNewValue, nRowIndex);
					
				case 12:
				case 253:
					return set_ImageProperty(wndImage, 253, pvaArgs, pvNewValue, nRowIndex);
				
				case 26:
				case 851:
					return set_ImageProperty(wndImage, 851, pvaArgs, pvNewValue, nRowIndex);
				
			}
			
			// Unknown property
			return 3;
		}
		
		// Without a scroll atom, the call succeeds with 0 and does nothing.
		return 0;
	}
	
	/**
	 * Row read variant: only image value (203) and default input type (851) are supported. Any
	 * other ID returns 3, and a missing scroll atom returns 0 without touching the result.
	 */
	public int getProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue, int nRowIndex) throws PQScriptException {
		Scrollable scrButton = getScrollAtom();
		if(scrButton != null){
			ScanofAtom wndImage;
			
			if(scrButton instanceof ExtensionScrollAtom)
				wndImage = (ScanofAtom)((ExtensionScrollAtom)scrButton).getAtomView(this, nRowIndex, false);
			else
				wndImage = (ScanofAtom)scrButton.getAtomView(this, nRowIndex);
			
			
			switch(dwPropID){
				case 0:
				case 203:
					return get_ImageProperty(wndImage, 203, pvaArgs, pvNewValue, nRowIndex);
					
				case 26:
				case 851:
					return get_ImageProperty(wndImage, 851, pvaArgs, pvNewValue, nRowIndex);
			}
			
			// Unknown property
			return 3;
		}
		
		return 0;
	}
	
	/**
	 * A missing ScanAttrib returns 7. The only ID handled is 325, which hides or shows the toolbar
	 * and stores the read-only flag.
	 */
	public int set_EtcProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue) {
		ScanAttrib scanAttrib = (ScanAttrib)getAttrib();
		if(scanAttrib == null)
			return 7;
		
		switch(dwPropID) {
			// Read only: hides the tool bar
			case 325: 
				boolean bReadOnly = pvNewValue.toBoolean();
				m_wndImage.setVisibleToolBar(!bReadOnly);
				scanAttrib.setReadOnly(bReadOnly);
				break;
			default:
				return 3;
		}
		return 0;
	}
	
	public int set_ImageProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue) {
		return set_ImageProperty(m_wndImage, dwPropID, pvaArgs, pvNewValue, -1);
	}

	public int get_ImageProperty(int dwPropID, CVariantX[] pvaArgs, CVariantX pvNewValue) {
		return get_ImageProperty(m_wndImage, dwPropID, pvaArgs, pvNewValue, -1);
	}
		
	/**
	 * Action IDs 20/245, 21/306, 22/344 and 23/345 run actions. Any other ID is treated as a
	 * property read, so an unknown ID ends with getProperty's 3.
	 */
	public int action(int dwPropID, CVariantX[] pvaArgs, CVariantX retVal) {
		int nValue;
		switch(dwPropID) {	
			case 20:
			case 245:
				nValue = raw_ImageAction(pvaArgs, retVal);
				break;
				
			case 21:
			case 306:
				nValue = raw_MoveAtom(pvaArgs, retVal);
				break;
				
			case 22:
			case 344:
				nValue = raw_LandAction(344, pvaArgs, retVal);
				break;	
					
			case 23:
			case 345:
				nValue = raw_LandAction(345, pvaArgs, retVal);
				break;
				
			default:
				nValue = getProperty(dwPropID, pvaArgs, retVal);
				break;
		}
				
		return nValue;
	}

	/**
	 * Argument layout: index 1 holds the action code and index 2 onward its parameters. A missing
	 * attrib or argument array gives 7, and fewer than three arguments gives 9.
	 */
	public int raw_ImageAction(CVariantX[] pvaArgs, CVariantX retVal) {
		ScanAttrib scanAttrib = (ScanAttrib)getAttrib();
		if(scanAttrib == null || pvaArgs == null)
			return 7;
		
		if(3 > pvaArgs.length)
			return 9;
		
		// The context is filled lazily from the document because the export and capture paths need
		// it for storage access.
		if(mContext == null) {
			mContext = getDocument().getContext();
		}
		
		int nAction = pvaArgs[1].toInt();
		switch(nAction) {
			// Set image
			case 1009: {
				String strValue = pvaArgs[2].toStringX();
				if(StringLib.isEmpty(strValue))
					return 9;
				
				setValue(strValue);

				break;
			}
			
			// Export to image file
			case 1134: {
				String strPath = pvaArgs[2].toStringX();
				if(StringLib.isEmpty(strPath))
					return 9;
				
				// The script path is resolved against the project name before the export runs.
				saveProc(FileLib.getRealFilepath(strPath, m_objDoc.getEnvironmentInfo().getProjectName()));
				
		 		break;
		 	}
			
			// Resize image
			case 1197: {
				// Arguments 2 and 3 are the target width and height in pixels.
				int nWidth = pvaArgs[2].toInt();
				int nHeight = pvaArgs[3].toInt();
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				byte buffer[] = getImageValue();
				if(buffer == null)
					return 7;
				
				// Sub-sampling is chosen from the original width so that large images decode
				// smaller. Example: a 1500-pixel-wide image resized to 600 has 1500 > 1200 (twice
				// the target), so it decodes at 750 and is then scaled to 600; a 5000-pixel-wide
				// image always decodes at quarter size.
				int nOriWidth = BitmapLib.getBitmapOfWidth(buffer, 0, buffer.length);
				if(4000 < nOriWidth)
					options.inSampleSize = 4;
				else if(2000 < nOriWidth || (nWidth * 2) < nOriWidth)
					options.inSampleSize = 2;
				// The scaled result is stored as PNG bytes in m_wndImage, and both bitmaps are
				// recycled before the store.
				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
				
				ByteArrayOutputStream byteArraySteam = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArraySteam);
				byte[] arByImage = byteArraySteam.toByteArray();
				try {
					byteArraySteam.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				bitmap.recycle();
				resizedBitmap.recycle();
				
				setValue(arByImage);
		 	}
		 	break;
		 	
			// Capture part of the image
			case 1147: {
				// Arguments 2 to 5 give the crop rectangle's x, y, width and height; they are
				// truncated to int when used.
				double basePoint_X = pvaArgs[2].toDouble();
				double basePoint_Y = pvaArgs[3].toDouble();
				double basePoint_W = pvaArgs[4].toDouble();
				double basePoint_H = pvaArgs[5].toDouble();
				try {
					// A null image makes the length lookup throw, and the outer catch then shows
					// its message and sets -1. A byte array that cannot be decoded gives -1 here,
					// and the action still returns 0.
					Bitmap bitmap = BitmapFactory.decodeByteArray(m_wndImage.getImage(), 0, m_wndImage.getImage().length);
					if(bitmap == null) {
						retVal.setValue(-1);
						return 0;
					}
					
					// The timestamp makes the temporary capture file name unique per second.
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					Date today = new Date();
					String nowTime = sf.format(today);					
					Bitmap crop_bitmap;
					// The rectangle is used as given only if it fits inside the bitmap. If one
					// edge runs past, that dimension is cut to the control view's width or height
					// minus the offset. Example: a 500x400 bitmap with x=100, w=300, y=300, h=200
					// fits in width but not height, so the height becomes view height minus 300.
					if((bitmap.getWidth() >= (int)(basePoint_X + basePoint_W)) && (bitmap.getHeight() >= (int)(basePoint_Y + basePoint_H))) {
						// normal
						crop_bitmap = Bitmap.createBitmap(bitmap, (int)basePoint_X, (int)basePoint_Y, (int)basePoint_W, (int)basePoint_H);
					} else if((bitmap.getWidth() > (int)(basePoint_X + basePoint_W)) && (bitmap.getHeight() < (int)(basePoint_Y + basePoint_H))) {
						// h x
						crop_bitmap = Bitmap.createBitmap(bitmap, (int)basePoint_X, (int)basePoint_Y, (int)basePoint_W, (int)(m_wndImage.getHeight() - basePoint_Y));
					} else if((bitmap.getWidth() < (int)(basePoint_X + basePoint_W)) && (bitmap.getHeight() > (int)(basePoint_Y + basePoint_H))) {
						// w x
						crop_bitmap = Bitmap.createBitmap(bitmap, (int)basePoint_X, (int)basePoint_Y, (int)(m_wndImage.getWidth() - basePoint_X), (int)basePoint_H);
					} else {
						// Reached when both edges run past, or when an edge ends exactly on the
						// bitmap border while the other runs past; both dimensions then come from
						// the view size.
						crop_bitmap = Bitmap.createBitmap(bitmap, (int)basePoint_X, (int)basePoint_Y, (int)(m_wndImage.getWidth() - basePoint_X), (int)(m_wndImage.getHeight() - basePoint_Y));
					}
					
					// The crop goes through a file in the project folder. Scoped storage uses
					// FileLib streams, and other storage uses plain file streams.
					File file = new File(FileLib.getProjectPath(m_objDoc.getProjectName()) + "/captureimage" + nowTime + ".png");
					FileOutputStream os = FileLib.isScopedStorage(mContext, file) ? (FileOutputStream) FileLib.openOutputStream(mContext, file) : new FileOutputStream(file);
					crop_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					CImageServer imageServer = new CImageServer(m_objDoc);					
					os.flush();
					os.close();							
					// The file is read back in 1024-byte chunks and then deleted. A read failure
					// is only logged, so the CImageServer may receive fewer bytes or none.
					byte[] temp_buffer = new byte[1024];
					ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
					try {
						// Read the saved capture back, then delete the temporary file
						FileInputStream in_str = FileLib.isScopedStorage(mContext, file) ? (FileInputStream) FileLib.openInputStream(mContext, file) : new FileInputStream(file);
						int nByteReaded = 0;                   
						while( (nByteReaded = in_str.read(temp_buffer) ) != -1	) { 		  		                    
							output_stream.write(temp_buffer, 0, nByteReaded);    	
						}
						in_str.close();
						
						if(file.exists()) {
							if(FileLib.isScopedStorage(mContext, file)) {
								FileLib.getDocumentFile(mContext, file, true).delete();
							}
							else {
								file.delete();
							}
						}
				    } catch (Exception e) {
	                	e.printStackTrace();
	                }
					imageServer.setLongBinary(output_stream.toByteArray());
					retVal.setValue(imageServer);
				} catch (Exception e) {
					e.printStackTrace();
					// The toast is chosen from the exception text: text containing "<=" or ">="
					// gets one message, text containing "null" gets another. Either way the result
					// is -1.
					if(e.toString().contains("<=") || e.toString().contains(">=")) {
						Toast.makeText(m_objDoc.getActivityCtx(), "캡쳐할 대상의 범위를 벗어났습니다.", Toast.LENGTH_SHORT).show();
					} else if(e.toString().toLowerCase().contains("null")){
						Toast.makeText(m_objDoc.getActivityCtx(), "캡쳐할 대상이 없습니다.", Toast.LENGTH_SHORT).show();
					}
					retVal.setValue(-1);
				}
		 		break;
		 	}
			
			default:
				return 3;
		}
		
		return 0;
	}	
	
	/**
	 * Returns encoded bytes for the target file name's extension. For a BMP target it writes the
	 * file itself and returns null.
	 */
	public byte[] captureScan(String strValue) {
		byte[] arByImage = m_wndImage.getImage();
		// With no bytes in memory but a path set, the image is read from that path and re-encoded
		// as JPEG; a failure shows a toast and leaves the bytes null.
		if(arByImage == null && m_wndImage.getValue().isEmpty() == false) {
			try {
				FileInputStream fis = new FileInputStream(m_wndImage.getValue());
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				ByteArrayOutputStream byteArraySteam = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArraySteam);
				arByImage = byteArraySteam.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this.mContext, "이미지 저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
			}
			
		}
		// An empty or missing image returns null, so saveProc writes nothing.
		if(arByImage != null && arByImage.length > 0) {
			int nWidth = 300;
			int nHeight = 240;
			Bitmap bitmap = BitmapFactory.decodeByteArray(arByImage, 0, arByImage.length);
			// A BMP target is forced to 300x240. Every other target keeps the decoded image's own
			// size.
			if(!strValue.endsWith("bmp") && !strValue.endsWith("BMP")){
				nWidth = bitmap.getWidth();
				nHeight = bitmap.getHeight();
			}
			
			// The image is drawn over a white-filled canvas so that transparent pixels come out
			// white, which also decides the black/white split in the BMP writer.
			Bitmap resBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resBitmap);
			
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, false);
			
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(scaledBitmap, 0, 0, null);
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG and JPEG are encoded at quality 60. Any other extension leaves the stream empty,
			// so a zero-length array is returned and saveProc still passes it to
			// FileLib.writeFile.
			if(strValue.toLowerCase().endsWith("png")){
				resBitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
			}else if (strValue.toLowerCase().endsWith("jpg") || strValue.toLowerCase().endsWith("jpeg")){
				resBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
			}else if (strValue.toLowerCase().endsWith("bmp") || strValue.endsWith("BMP")){
				create1Bitmap(resBitmap, strValue);
				return null;
			}
			return stream.toByteArray();
		}
	
		return null;
	}
	
	/**
	 * Writes the bytes from captureScan to the given path. A null result (BMP already written, or
	 * no image) skips the write, and a write failure shows a toast.
	 */
	public void saveProc(String strValue) {
		byte[] arByImage = captureScan(strValue);
		if(arByImage != null) {			
			File file = new File(strValue);
			
			try {
				FileLib.writeFile(file, arByImage);
			} catch (IOException e) {
				Toast.makeText(m_wndImage.getContext(), m_wndImage.getContext().getText(R.string.msg_scan_1).toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reads property values from the given view; a nRowIndex of -1 means the single control.
	 */
	public int get_ImageProperty(ScanofAtom wndImage, int dwPropID, CVariantX[] pvaArgs, CVariantX pVariant, int nRowIndex) {
		switch(dwPropID) {		
			case 203: {	
				CImageServer imageServer = null;
				if(wndImage != null){
					byte[] arByImage = wndImage.getImage();
					// For an ExtensionScrollAtom row, the stored row bytes replace the view's
					// bytes. If the view is null, the result is set to null rather than an empty
					// server.
					if(this.getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom && nRowIndex != -1) {
							ExtensionScrollAtom extService = ((ExtensionScrollAtom)getScrollAtom());
							arByImage = extService.getImgValue(nRowIndex, getVarName());
					}
					imageServer = new CImageServer(m_objDoc);
					if(arByImage != null)
						imageServer.setLongBinary(arByImage);
				}
				pVariant.setValue(imageServer);
				break;
			}
			
			case 266: {
				break;
			}
			
			case 282:
			case 283:
			case 284: {		
				break;
			}
			// Returns the stored type code, not the script value used to set it. Setting 1009
			// stores 3, so a later read gives 3.
			case 851:{
				pVariant.setValue(((ScanAttrib)wndImage.getAtom().getAttrib()).getDefaultInputType());
				// This writes the default input type into the result and reports success.
				break;
			}		
			
			default:				
				return 3;
		}
		
		return 0;
	}
	
	/**
	 * nStatus stays 0. Failures exit early with 7 or 3.
	 */
	public int set_ImageProperty(ScanofAtom wndImage, int dwPropID, CVariantX[] pvaArgs, CVariantX pVariant, int nRowIndex) {
		int nStatus = 0;
		
		switch(dwPropID) {
			case 266:
			case 282:
			case 283:
			case 284:{
				break;
			}
			// Default input type
			case 851:{
				// Script values are mapped to stored types: 7 stays 7, 1009 becomes 3, 1360
				// becomes 2, 1361 becomes 6, and anything else becomes 1. An empty view is then
				// cleared again so it shows the new type.
				ScanAttrib scAtrib = (ScanAttrib)wndImage.getAtom().getAttrib();
				int nType;
				switch(pVariant.toInt()){
					case 7:
						nType = 7; break;
					case 1009:
						nType = 3; break;
					case 1360:
						nType = 2; break;
					case 1361:
						nType = 6; break;
					default:
						nType = 1; break;
				}
				scAtrib.setDefaultInputType(nType);
				
				if(wndImage.getImage() == null || wndImage.getImage().length <= 0)
					wndImage.clearEmptyImage();
				
				break;
			}
			// Disable
			case 253:{
				// Inside a scroll only the target view is enabled or disabled; the atom's attrib
				// is written only when there is no scroll.
				boolean bValue = pVariant.toBoolean();
				
				if(this.getScrollAtom() == null)
					this.getAttrib().setDisable(bValue);
				
				if(bValue)
					wndImage.setEnabledScan(false);
				else
					wndImage.setEnabledScan(true);
				
				break;
			}
			
			// Image value
			case 203: {
				// Branches on the variant type. Type 4 is read as a server object, type 3 as a
				// string, and any other type as a raw byte array.
				if(wndImage == null)
					return 7;
				
				byte[] arBuffer = null;				
				
				if(4 == pVariant.getType()) {
					CImageServer pImgServer = (CImageServer)pVariant.toExeServer();
					if(pImgServer != null) {	
						Scrollable scrButton = getScrollAtom();
						
						if(scrButton instanceof ExtensionScrollAtom) {
							// insert image
							ExtensionScrollofAtom extService = ((ExtensionScrollofAtom)scrButton.getAtomView());
							ExtensionScrollAtom extAtom = (ExtensionScrollAtom)scrButton;
							// A known view position overrides the passed row index. The store is
							// updated, and the row marked for image update, only when it does not
							// already hold the same bytes for this variable.
							int nViewPosition = extAtom.getViewPosition(this);
							if (nViewPosition != -1) 
								nRowIndex = nViewPosition;
							String vname = this.getVarName();
							byte[] byteImage = pImgServer.getLongBinary();
							if(nRowIndex >= 0) {
								
								if(!extService.getContainsByteValue(nRowIndex, pImgServer.getLongBinary(), vname)){
									extAtom.setValue(nRowIndex, vname, byteImage);
									extAtom.addImgUpdateRow(nRowIndex);
								}
							}
						} 
						else {
							wndImage.setImage(pImgServer.getLongBinary(), false);
						}
					}
					else {
						// A null server clears this variable's entry in the row's image map; a
						// missing or mistyped map is only logged.
						if(getScrollAtom() != null && (getScrollAtom() instanceof ExtensionScrollAtom)) {
							ExtensionScrollAtom exScrollAtom = (ExtensionScrollAtom)getScrollAtom();
							try {
								((HashMap)exScrollAtom.getControl().getAlImageDatas().get(nRowIndex)).put(this.getVarName(), null);
							} catch (Exception e) {
								Log.e("ExtensionScroll", "Does not Have Image Data Array");
							}
						}
					}
				}
				else if(3 == pVariant.getType()){
					if(!StringLib.isEmpty(pVariant.toStringX())){
						// URLs starting with "http" are passed unchanged, and other strings are
						// resolved to project file paths.
						if(pVariant.toStringX().startsWith("http"))
							wndImage.setImage(pVariant.toStringX(), nRowIndex);
						else
							wndImage.setImage(getFilePath(pVariant.toStringX()), nRowIndex);
					}
					else {
						// An empty string clears the row map entry and then always clears
						// m_wndImage, whether or not a row was targeted.
						if(getScrollAtom() != null && (getScrollAtom() instanceof ExtensionScrollAtom)) {
							ExtensionScrollAtom exScrollAtom = (ExtensionScrollAtom)getScrollAtom();
							try {
								((HashMap)exScrollAtom.getControl().getAlImageDatas().get(nRowIndex)).put(this.getVarName(), null);
							} catch (Exception e) {
								Log.e("ExtensionScroll", "Does not Have Image Data Array");
							}
						}
						setValue((byte[])null);
					}
				}
				else {
					// Raw bytes follow the same row-store path as type 4. A variant that isn't a
					// byte array leaves arBuffer null, and that null is still compared and stored.
					Scrollable scrButton = getScrollAtom();
					
					if(scrButton instanceof ExtensionScrollAtom) {
						// insert image
						ExtensionScrollofAtom extService = ((ExtensionScrollofAtom)scrButton.getAtomView());
						ExtensionScrollAtom extAtom = (ExtensionScrollAtom)scrButton;
						int nViewPosition = extAtom.getViewPosition(this);	
						if (nViewPosition != -1) 
							nRowIndex = nViewPosition;
						
						String vname = this.getVarName();
						try {
							arBuffer = (byte[])pVariant.toObject();
						} catch(Exception e) {
							
						}
						
						if(nRowIndex >= 0) {
							
							if(!extService.getContainsByteValue(nRowIndex, arBuffer, vname)) {
								extAtom.setValue(nRowIndex, vname, arBuffer);
								extAtom.addImgUpdateRow(nRowIndex);
							}
						}
					} 
					else {
						// Outside an extension scroll, bytes that fail to cast are passed on as
						// null.
						try {
							arBuffer = (byte[])pVariant.toObject();
						} catch(Exception e) {
							
						}
						wndImage.setImage(arBuffer, false);
					}
				}
				
				
				break;
			}	
			
			// Visible / Animation
			case 286: {
				// -1 toggles visibility, 0 or 1 set hidden from the boolean, 2 fades in with a
				// built-in alpha animation, and 3 to 10 go to getAni.
				int nType = pVariant.toInt();
				switch(nType) {
					// Toggle trace: if the atom is hidden, isHidden gives true, hidden becomes
					// false, and setVisibility(true) shows it.
					case -1: {
						boolean bVisible = m_pAttrib.isHidden();
						m_pAttrib.setHidden(!bVisible);
						this.setVisibility(bVisible);
						break;
					}
					
					case 0:
					case 1: {
						// The value means hidden: true hides the view with GONE, false shows it.
						boolean bValue = pVariant.toBoolean();
						if(this.getScrollAtom() == null)
							this.getAttrib().setHidden(bValue);
						
						fireModelViewInvalidate();
						
						int nVisible = bValue == true ? View.GONE : View.VISIBLE;
						if(wndImage != null){
							wndImage.setVisibility(nVisible);
							wndImage.getAtom().getAttrib().setHidden(bValue);
							if(wndImage.getAtom().getScrollAtom() != null){
								// For a scroll row, the row's own attrib is also updated when the
								// scroll has one for this index.
								Attrib attrib = wndImage.getAtom().getScrollAtom().getAtomAttrib(this, nRowIndex);
								if(attrib != null)
									attrib.setHidden(bValue);
							}
							
							this.setVisibility(!bValue);
						}else{
							m_pAttrib.setHidden(bValue == true ? true : false);
							this.setVisibility(!bValue);
						}
						break;
					}
					
	                case 2: {
	                	// Fades from transparent to opaque over 2000 ms after a 300 ms delay, on
	                	// the passed view rather than m_wndImage.
	                	Animation animation = new AlphaAnimation(0.0f, 1.0f);
	             		animation.setDuration(2000);
	     				animation.setStartOffset(300);
	     				wndImage.startAnimation(animation);
	                	break;
	                }
	                case 3:
						getAni(3);
						break;
					case 4:
						getAni(4);
						break;
					case 5:
						getAni(5);
						break;		
					case 6:
						getAni(6);
						break;
					case 7:
						getAni(7);
						break;	
					case 8:
						getAni(8);
						break;	
					case 9:
						getAni(9);
						break;
					case 10:
						getAni(10);
						break;
				}
		 		break;
			}
			
			default:
				return 3;
		}
		
		return nStatus;
	}
	
	
	/**
	 * Maps codes 3 to 9 to animation resources and plays the one chosen on m_wndImage; a code with
	 * no match leaves animationId at 0 and nothing plays.
	 */
	public void getAni(int get_Ani_ID)
	{
		int animationId = 0;
		
		switch(get_Ani_ID) {
			case 3:{ // Fade_in
				animationId = R.anim.form_fade_in;
				break;
			}
			case 4:{ // rotate_in
				animationId = R.anim.form_rotate_in;
				
				break;
			}
			case 5:{ // Zoom_enter
				animationId = R.anim.form_zoom_enter;
				
				break;
			}
			case 6:{ // Slide left in
				animationId = R.anim.form_slide_left_in;
				break;
				
			}
			case 7:{ // Slide right in
				animationId = R.anim.form_slide_right_in;
				break;
				
			}
			case 8:{ // Push up in
				animationId = R.anim.form_push_up_in;
				break;
				
			}
			case 9:{ // Push down in
				animationId = R.anim.form_push_down_in;
				break;
				
			}
		}
		
		// The resource's own timing is overridden with a 1000 ms duration and a 300 ms delay.
		if(animationId != 0){
			Animation animation_a = AnimationUtils.loadAnimation(m_wndImage.getContext(), animationId);
			animation_a.setDuration(1000);
			animation_a.setStartOffset(300);
			(m_wndImage).startAnimation(animation_a);
		}
	}
	
	// Writes the bitmap as a 1-bit monochrome BMP file
	private String create1Bitmap(Bitmap resBitmap, String str) {
		// Returns the path on success and "" for a null bitmap, an empty path or a write error.
		if (resBitmap == null || StringLib.isEmpty(str))
			return "";

		File bmpFile = new File(str);
		int imgHeight = resBitmap.getHeight();
		int imgWidth = resBitmap.getWidth();

		// The buffer gets four bytes per pixel, which is far more than a 1-bit image needs. flip()
		// later limits the write to the bytes actually put.
		int size = imgHeight * imgWidth;

		int[] pixels = new int[size];
		resBitmap.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
		try {
			FileOutputStream stream = new FileOutputStream(bmpFile);

			FileChannel channel = stream.getChannel();
			int bufferSize = size * 4;
			
			try {
				ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				int widthSize = ((4 - imgWidth % 4) % 4 + imgWidth * 3) * imgHeight;
				
				encode1BMPHeader(buffer, imgWidth, imgHeight, widthSize + 62);
				
				byte byteTemp = 0;
				// Rows are written from the bottom up, matching the positive height in the header.
				for (int i = imgHeight - 1; i >= 0; i--)		// line
				{
					for (int j = 0; j < imgWidth; j++)		// column
					{
						int color = pixels[i * imgWidth + j];
						int converColor = 0;
						// Bits are packed eight pixels per byte with the leftmost pixel in the
						// high bit; the byte starts at zero on every eighth column.
						if(j%8 == 0) {
							byteTemp = (byte)converColor;
							converColor = 0;
						}
						// A bit is set only when the pixel's ARGB int is below -1. Opaque white
						// (-1) and any pixel with alpha below 0x80 (a non-negative int) stay 0.
						if ( color < -1)
						{
							int index = j % 8;
							switch(index) {
								case 0: converColor = byteTemp | (1 << 7); byteTemp = (byte)converColor; break;
								case 1: converColor = byteTemp | (1 << 6); byteTemp = (byte)converColor; break;
								case 2: converColor = byteTemp | (1 << 5); byteTemp = (byte)converColor; break;
								case 3: converColor = byteTemp | (1 << 4); byteTemp = (byte)converColor; break;
								case 4: converColor = byteTemp | (1 << 3); byteTemp = (byte)converColor; break;
								case 5: converColor = byteTemp | (1 << 2); byteTemp = (byte)converColor; break;
								case 6: converColor = byteTemp | (1 << 1); byteTemp = (byte)converColor; break;
								case 7: converColor = byteTemp | (1 << 0); byteTemp = (byte)converColor; break;
							}
						}
						
						// A byte is flushed after its eighth pixel; a partly filled last byte is
						// flushed at the row end.
						if(j%8 == 7)
							buffer.put(byteTemp);
						
						// At the last column, rows are padded so their byte count is a multiple of
						// four. Example: width 40 has 5 data bytes, 40%32=8, so 3 pad bytes make
						// 8; width 50 has 7 data bytes, 50%32=18, so 1 pad byte makes 8.
						if(j + 1 == imgWidth) {
							if(j%8 != 7) {
								buffer.put(byteTemp);
							}
							// Pad the row
							if( imgWidth / 32 != 0) {
								// Width 48 has 6 data bytes, and 48%32=16 adds a 2-byte short to
								// make 8. Width 60 has 8 data bytes, and 60%32=28 adds nothing.
								if(imgWidth % 32 <= 24) {
									if(imgWidth % 32 <= 16){
										if(imgWidth % 32 <= 8){
											buffer.putShort((short)0);
											buffer.put((byte)0);
											// The break only leaves the column loop, which is
											// already at its last column, so the next row starts
											// as normal.
											break;
										} 
										buffer.putShort((short)0);
										break;
									}
									buffer.put((byte)0);
								}
							}
						}
					}
				}
				buffer.flip();
				channel.write(buffer);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	/**
	 * Writes the 14-byte file header, the 40-byte info header and an 8-byte, two-entry palette;
	 * 14+40+8 gives the pixel offset of 62. The image size is the width rounded up to 32 bits, in
	 * bytes, times the height. Example: width 50 gives (81 & ~31) >> 3 = 8 bytes per row.
	 */
	private static void encode1BMPHeader(ByteBuffer stream, int width,
			int height, int size) throws IOException {
		// Format signature.
		stream.put((byte) 'B');
		stream.put((byte) 'M');

		// Size.
		stream.putInt(size);

		// reserved
		stream.putInt(0);

		// (after headers) offset.
		stream.putInt(62);

		// Header size
		stream.putInt(40);

		// Width
		stream.putInt(width);

		// Height
		stream.putInt(height);

		// number of planes.
		stream.putShort((short) 1);

		// BitCount 1.
		stream.putShort((short) 1);

		// biCompression
		stream.putInt(0);

		// Image size
		stream.putInt(((width * 1 + 31 & ~31) >> 3) * height);

		// xPels
		stream.putInt(2834);

		// yPels
		stream.putInt(2834);

		// colUsed
		stream.putInt(0);

		// colImportant
		stream.putInt(0);

		// Palette: white, black
		stream.putShort((short) -1);
		// In little-endian order the first two puts write FF FF FF 00, so palette index 0 is
		// white; the final int makes index 1 black, which is the colour of set bits.
		stream.putShort((short) 255);
		stream.putInt(0);
	}
	
	/**
	 * Only scroll rows are handled. Without a scroll atom, or when the row has no view, the call
	 * does nothing.
	 */
	public void setValue(String strPath, int nRowIndex) {
		Scrollable scrButton = getScrollAtom();
		if(scrButton != null){
			ScanofAtom wndImage = null;
			if(scrButton instanceof ExtensionScrollAtom){
				wndImage = (ScanofAtom)((ExtensionScrollAtom)scrButton).getAtomView(this, nRowIndex, false);
			}else{
				wndImage = (ScanofAtom)scrButton.getAtomView(this, nRowIndex);
			}
			
			if(wndImage == null){
				return ;
			}
			
			wndImage.setImage(getFilePath(strPath), nRowIndex);
		}
	}
	
	/**
	 * Resolves a script path against the current project name.
	 */
	private String getFilePath(String strValue){
		return FileLib.getRealFilepath(strValue, getProjectName());
	}
	
	public void startAnimation(Animation animation){
		m_wndImage.startAnimation(animation);
	}
	
	public boolean getScrollTypeRect(Rect rectView, int x, int y){
		return rectView.contains(x, y);
	}
	
	public ScanofAtom getControl() {
		return m_wndImage;
	}

	/**
	 * Opens the image picker with the default input type only when the atom is neither read-only
	 * nor disabled; any exception is logged and swallowed.
	 */
	@Override
	public void onAtomExcute() {
		if(m_wndImage == null)
			return;
		ScanAttrib attr = (ScanAttrib)this.getAttrib();
		try {
			if(!attr.getReadOnly() && !attr.isDisable())
				m_wndImage.openImageView(attr.getDefaultInputType(), attr.getReadOnly());
		}catch(Exception ex) {
			Log.e("Action", "Error on Atom Execute");
		}
	}
	
	/**
	 * Returns the red, green and blue of the centre pixel with alpha dropped, or null when there
	 * are no image bytes.
	 */
	public int[] getPixelColor() {

		if(getImageValue() != null)
		{
			Bitmap scanBitmap = BitmapFactory.decodeByteArray(getImageValue(), 0, getImageValue().length);
			// Integer halving picks the centre. Example: a 101x51 bitmap samples pixel (50, 25).
			int nPixelColor = scanBitmap.getPixel(scanBitmap.getWidth()/2, scanBitmap.getHeight()/2);
			int nRed = Color.red(nPixelColor);
			int nGreen = Color.green(nPixelColor);
			int nBlue = Color.blue(nPixelColor);

			int result[] ={nRed, nGreen, nBlue};
			return result;
		}
		else
			return null;
	}
}
