/*
 * Shows the image value of a PictureAtom inside a FrameLayout: an ImageView that fills the frame,
 * with a camera icon as the placeholder when the attribute is editable. A tap or long press, while
 * the global touch status is TOUCH_WAIT, moves document focus to this control and starts
 * ImageViewActivity for a result. Image bytes arrive through setImage, from a byte array, an http
 * URL or a local file, or through setScrollImage. They are decoded by Glide or the ImageView and
 * kept in m_arData, and rows of an ExtensionScrollAtom get the bytes written back into their row
 * value. With label display type 5, the decoded image's aspect ratio resizes the atom, and
 * calandAnimate grows the form and stretches or moves the atoms listed in the attribute's bounds
 * status.
 */
package com.bralador.pqbos.topwebatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.service.InstantService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topatom.control.signal.ViewTouchImage;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.PictureAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Implements TouchControl and ShapeControl so a scroll container or document can place it by row
 * and column. getValue and setValue are inert because the picture travels as bytes through
 * setImage and getImage.
 */
public class PictureofAtom extends FrameLayout implements TouchControl, ShapeControl {

	private PictureAtom objAtom;
	/**
	 * Filled lazily by drawBorder from objAtom.getAttrib() and replaced by setLandStyle. Click
	 * handlers, clearEmptyImage and setScaleType dereference it without a null check.
	 */
	private PictureAttrib m_objAttr				= null;
	/**
	 * Row -1 means the control sits outside any scroll row. The row index names the temp file in
	 * getReadImageFile and is the row selected in setFocusControl.
	 */
	private int m_nRowIndex						= -1;
	private int m_nColIndex						= -1;
	/**
	 * Last URL or local file shown. openImageView sends it as FILE_PATH only when no bytes are
	 * held.
	 */
	private String m_strPath					= "";
	/**
	 * Only setOwnerActivity sets it. While it is null, touches toggle the pressed background in
	 * setTouchControl and resetFocusControl.
	 */
	private Context m_objActivity				= null;
	/**
	 * Overlay added on top of m_wndImageView for label display type 4. It is removed and recreated
	 * on each such setImage call and removed by createImageView.
	 */
	private ViewTouchImage m_readOnlyImageView  = null;
	private Context m_objContext;
	/**
	 * Bytes of the picture currently held. null means empty, and the http and file paths of
	 * setImage compare new data against it to skip unchanged images.
	 */
	private byte[] m_arData;
	private String m_strOriginPath				= "";
	private ImageView m_wndImageView;
	private String m_strVarName;
	/**
	 * Re-entry guard for openImageView. It is cleared as soon as startActivityForResult returns,
	 * because that call does not wait for the result.
	 */
	private boolean m_nActionWait				= false;

	public PictureofAtom(Context context, String strVarName, PictureAtom objAtom) {
		super(context);
		m_objContext = context;
		m_strVarName = strVarName;
		this.objAtom = objAtom;

		// The ImageView must exist before drawBorder, which only styles m_wndImageView when it is
		// non-null. drawBorder also loads m_objAttr, which the listeners set next depend on.
		createImageView(context);
		drawBorder();
		setEventListener();
	}


	/**
	 * Detaches the drawable's callback so the drawable no longer refers back to this view once it
	 * is torn down.
	 */
	public void onDestroyProc() {
		Drawable drawable = m_wndImageView.getDrawable();
		if(drawable != null) drawable.setCallback(null);
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String strValue) {
		
	}
	
	///////////////////////////////////////////////////////////
	// TouchControl, ShapeControl implements
	@Override
	public void setScrollPosition(int nRow, int nCol) {
		// Called by the scroll container when it binds this view to a cell. For an
		// ExtensionScrollAtom, setFocusControl recomputes the row from the view's position
		// instead.
		m_nRowIndex = nRow;
		m_nColIndex = nCol;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}

	@Override
	public void setScrollRect(Rect rect) {
	}

	public void setOwnerActivity(Activity objActivity) {
		m_objActivity = objActivity;
	}

	/**
	 * Click and long click behave the same way. Focus is taken even for read-only or disabled
	 * attributes, but the picker opens only for editable ones, so openImageView always receives
	 * false here.
	 */
	private void setEventListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
					setFocusControl();
					if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
						openImageView(m_objAttr.getReadOnly());
					}
				}
			}
		});
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
					setFocusControl();
					if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
						openImageView(m_objAttr.getReadOnly());
					}
				}
				// Returning true consumes the long click, so the normal click does not also
				// fire.
				return true;
			}
		});
		// Shows the pressed look on ACTION_DOWN and restores the normal look on any other action.
		// Returning false leaves the event unconsumed, so click and long-click detection still
		// run.
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTouchControl();
				}
				else {
					resetFocusControl();
				}
				return false;
			}
		});
	}
	
	/**
	 * With a non-zero border style, sets a GradientDrawable with a 2-pixel dark gray stroke as the
	 * ImageView background. It is filled with the back color, or transparent when that color's
	 * alpha is 0. Border style 0 leaves the current background unchanged.
	 */
	public void drawBorder() {
		if (m_objAttr == null)
			m_objAttr = (PictureAttrib) objAtom.getAttrib();
		if (m_objAttr.getBorderStyle() != 0){
			GradientDrawable gd = new GradientDrawable();
			if (m_objAttr.getBackColor().getAlpha() == 0) {
				gd.setColor(Color.TRANSPARENT);
			}
			else {
				gd.setAlpha(m_objAttr.getBackColor().getAlpha());
				gd.setColor(m_objAttr.getBackColor().getRGB());
			}
			gd.setStroke(2, Color.DKGRAY);
			if(m_wndImageView != null){
				m_wndImageView.setBackground(gd);
			}
		}
	}
	
	/**
	 * Bundles the control's state into extras for ImageViewActivity. OPEN_TYPE falls back to 3
	 * without an attribute. The result comes back to the hosting Activity's onActivityResult with
	 * request code 70, and the cast requires m_objContext to be an Activity.
	 */
	private void openImageView(final boolean bReadType) {
		if (m_nActionWait) return;
		m_nActionWait = true;

		Intent intent = new Intent(m_objContext, ImageViewActivity.class);
		
		intent.putExtra("FILE_SAVE_MODE", false);
		intent.putExtra("SELECT_MODE", true);
		intent.putExtra("DELETE_MODE", true);
		intent.putExtra("SCAN_VAR", m_strVarName);
		intent.putExtra("SCAN_WIDTH", getWidth());
		intent.putExtra("SCAN_HEIGHT", getHeight());
		if (m_objAttr != null){
			intent.putExtra("OPEN_TYPE", m_objAttr.getDefaultInputType());
		} else {
			intent.putExtra("OPEN_TYPE", 3);
		}
		
		intent.putExtra("READ_TYPE", bReadType);
		intent.putExtra("SCROLL_POS", m_nRowIndex);
		intent.putExtra("INPUTROW_DIALOG", false);
		intent.putExtra("IS_PICTUREATOM", true);
		// When bytes are held, they are first written to temp JPEG files so the viewer gets file
		// paths. Otherwise the last loaded URL or file path is sent.
		if(m_arData != null){
			String fPath = getThumbnailImageFile();
			if(!StringLib.isEmpty(fPath)){
				intent.putExtra("FILE_PATH", fPath);
			}
		}else if(m_strPath.length() > 0){
			intent.putExtra("FILE_PATH", m_strPath);
		}
		((Activity)m_objContext).startActivityForResult(intent, 70);
		m_nActionWait = false;
	}
	
	/**
	 * Collects temp image paths for the target atom. Inside an ExtensionScrollAtom only the
	 * selected row's view is used. In another scrollable every row is visited and non-empty paths
	 * are joined with "$", so images in rows 0 and 2 give
	 * ".../scan_tempimage0.jpeg$.../scan_tempimage2.jpeg". Outside a scroll, this control's own
	 * file is used.
	 */
	public String getThumbnailImageFile(){
		Atom objAtom = this.m_objAttr.getTargetAtom();
		if(objAtom == null)
			return "";
		Scrollable objScroll = objAtom.getScrollAtom();
		String strFPath = "";
		if(objScroll != null){
			if(objScroll instanceof ExtensionScrollAtom){
				int nRow = objScroll.getSelectedRow();
				ExtensionScrollAtom objEScroll = (ExtensionScrollAtom)objScroll;
				// Casts the row view to PictureofAtom, so the target atom's views in the scroll
				// must all be of this class.
				PictureofAtom objPictureView = (PictureofAtom)objEScroll.getAtomView(objAtom, nRow, true);
				strFPath = objPictureView.getReadImageFile();
			}
			else{
				int Row = objScroll.getDataRowCount();
				for(int i = 0; i < Row; i++){
					PictureofAtom objPictureView = (PictureofAtom)objScroll.getAtomView(objAtom, i);
					String fPath = objPictureView.getReadImageFile();
					if(!StringLib.isEmpty(fPath)){
						if(StringLib.isEmpty(strFPath)){
							strFPath = fPath;
						}else{
							strFPath += "$" + fPath;
						}
					}
				}
				
			}
		}else{
			strFPath = getReadImageFile();
		}
		
		return strFPath;
	}
	
	/**
	 * Writes m_arData to a JPEG in the temp directory and returns its path, or "" when there are
	 * no bytes. Row -1 gives "scan_tempimage.jpeg" and row 3 gives "scan_tempimage3.jpeg", so
	 * every row has its own file and rewrites it on each call.
	 */
	public String getReadImageFile(){
		
		String strRow = -1 == m_nRowIndex ? "" : String.valueOf(m_nRowIndex); 
		String strPath = FileLib.getTempPath() + String.format("/scan_tempimage%s.jpeg", strRow);
		
		// In a scroll, missing bytes are loaded from the atom's value for this row and cached in
		// m_arData.
		if(m_arData == null){
			if(objAtom.getScrollAtom() != null)
				m_arData = objAtom.getImageValue(m_nRowIndex);
			if(m_arData == null)
				return "";
		}
		
		File objFile = new File(strPath);
		// A directory at the target path would make the write fail, so it is deleted first.
		if(objFile.exists() && objFile.isDirectory()){
			try {
				objFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Write errors are only logged, and the path is still returned.
		try {
			FileLib.writeFile(objFile, m_arData);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		return strPath;
	}

	/**
	 * Hands focus from the previously focused atom to this control's target atom and selects this
	 * row in its scroll.
	 */
	public void setFocusControl() {
		// focus 관리
		Atom objFocusAtom = this.m_objAttr.getTargetAtom();
		LightJDoc objDoc = objFocusAtom.getDocument();
		Atom objOldFocusAtom = objDoc.getFocusAtom();
		// Only a Land focus owner can be un-highlighted. Its current view is the alter view of the
		// selected row, the scroll's focus control as a fallback, or the Land's own alter view
		// outside a scroll.
		if(objOldFocusAtom instanceof Land){
			View objFocusControl = null;
			Scrollable objScrollable = objOldFocusAtom.getScrollAtom();
			if(objScrollable != null) {
				int nRow = objScrollable.getSelectedRow();
				objFocusControl = objScrollable.getAlterView(objOldFocusAtom, nRow);
				if(objFocusControl == null)
                    objFocusControl = objScrollable.getFocusControl(objOldFocusAtom);
			}
			else
				objFocusControl = ((Land)objOldFocusAtom).getAlterView();

			if (objFocusControl != null && objFocusControl != this) {
				if(objFocusControl instanceof AlterView)
					((AlterView)objFocusControl).resetFocusControl();
			}
		}
		Scrollable objScrollable = objFocusAtom.getScrollAtom();
		if (objScrollable != null) {
			// In an ExtensionScrollAtom the row comes from the view's current position rather than
			// the stored index.
			if(objScrollable instanceof ExtensionScrollAtom)
				m_nRowIndex = ((ExtensionScrollAtom)objScrollable).getViewPosition(this);
			objScrollable.setSelectedRow(m_nRowIndex);
		}
		
		objDoc.setFocusAtom(objFocusAtom);
		
	}

	/**
	 * Shows the pressed drawable only when no owner activity is set and the attribute is editable.
	 */
	protected void setTouchControl() {
		if (m_objActivity == null) {
			if (m_objAttr != null && !m_objAttr.getReadOnly()) {
				m_wndImageView.setBackgroundResource(com.bralador.pqandroid.R.drawable.alterview_pressed);
			}
		}
	}

	/**
	 * Clearing the background and padding removes the pressed drawable. drawBorder then restores
	 * the border when a border style is set.
	 */
	protected void resetFocusControl() {
		if (m_objActivity == null) {
			m_wndImageView.setBackgroundDrawable(null);
			m_wndImageView.setPadding(0, 0, 0, 0);
		}
		drawBorder();
	}

	@Override
	public void onDrawReport(Paint pen, Canvas dc, Rect rc) {
		
	}

	@Override
	public void hideSoftInputWindow() {
		
	}
	
	/**
	 * Applies an attribute's colors, border and placeholder. When the back color is fully
	 * transparent, the frame's own background is made transparent except inside an
	 * ExtensionScrollAtom, with a transparent background color as the fallback if setAlpha throws.
	 */
	public void setLandStyle(Attrib objAttr) {
		m_objAttr = (PictureAttrib) objAttr;
		if (getBackground() != null) {
			if (m_objAttr.getBackColor().getAlpha() == 0) {
				if(!(objAtom.getScrollAtom() instanceof ExtensionScrollAtom)){
					try {
						getBackground().setAlpha(0);
					} catch (Exception e) {
						setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		}

		// The plain back color is set first. A non-zero border style then replaces it with the
		// bordered GradientDrawable.
		m_wndImageView.setBackgroundColor(m_objAttr.getBackColor().getRGB());
		if (m_objAttr.getBorderStyle() != 0) {
			GradientDrawable gd = new GradientDrawable();
			if (m_objAttr.getBackColor().getAlpha() == 0) {
				gd.setColor(Color.TRANSPARENT);
			}
			else {
				gd.setAlpha(m_objAttr.getBackColor().getAlpha());
				gd.setColor(m_objAttr.getBackColor().getRGB());
			}			
			gd.setStroke(2, Color.DKGRAY);
			if(m_wndImageView != null){
				m_wndImageView.setBackground(gd);
			}
		}
		if (!m_objAttr.getReadOnly()) {
			m_wndImageView.setImageResource(android.R.drawable.ic_menu_camera);
		}
		// CENTER keeps the camera icon at its natural size. setScaleType changes it once real
		// image data is shown.
		m_wndImageView.setScaleType(ScaleType.CENTER);
	}

	/**
	 * Adds a fresh ImageView filling the frame and drops any type 4 overlay left from earlier.
	 */
	public void createImageView(Context context) {
		ViewGroup.LayoutParams objLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_wndImageView = new ImageView(context);

		if (m_readOnlyImageView != null) {
			removeView(m_readOnlyImageView);
			m_readOnlyImageView = null;
		}

		addView(m_wndImageView, objLayoutParams);
	}

	@Override
	public void resetBackgroundResource(Rect rcView) {

	}
	
	public void setOriginPath (String strOriginPath){
		m_strOriginPath = strOriginPath;	
	}

	public String getOriginPath (){
		return m_strOriginPath;
	}
	
	public byte[] getImage() {
		return m_arData;
	}
	
	public String getVarName() {
		return objAtom.getVarName();
	}
	
	public PictureAtom getAtom() {
		return objAtom;
	}
	
	/**
	 * Routes non-empty bytes one of three ways. In an ExtensionScrollAtom they are stored into the
	 * row value without decoding here. Label display type 4 decodes them into a zoomable
	 * ViewTouchImage overlay. Otherwise they are decoded into m_wndImageView. Null or empty input
	 * clears the image.
	 */
	public void setImage(final byte[] arByte, boolean callByScroll) {
		try {
			if (arByte != null && arByte.length > 0) {
				if(objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom){
					updateScrollvalue(arByte);
				} else if (m_objAttr.getLabelDisplayType() == 4) {
					if (m_readOnlyImageView != null) {
						removeView(m_readOnlyImageView);
						m_readOnlyImageView = null;
					}
					m_readOnlyImageView = new ViewTouchImage(m_objContext);
					Glide.with(m_objContext)
							.load(arByte)
							.asBitmap()
							.into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource,GlideAnimation<? super Bitmap> glideAnimation) {
									m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
									Bitmap bitmap = resource;
									// Downsamples only when the decoded bitmap is larger than the
									// atom view in either dimension and the view has already been
									// measured.
									if((bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) 
											&& objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0){
										   
									        int scroll = 1;
									        try {
												BitmapFactory.Options options = new BitmapFactory.Options();
												options.inJustDecodeBounds = true;
												BitmapFactory.decodeByteArray(m_arData, 0, m_arData.length, options);
												int width = options.outWidth;
												int height = options.outHeight;
												// The scale is recomputed from the sampled width
												// before postScale is applied to the sampled bitmap.
												float scaleWidth = ((float) objAtom.getAtomView().getWidth()) / width;
										        	
											    // Halves the size until either side is below the
											    // control's size. For a 4000x3000 image and a
											    // 900x700 control, the loop goes 2000x1500 (2),
											    // 1000x750 (4), 500x375 (8), so inSampleSize is 8.
											    // The bitmap is then scaled by viewWidth/500, for
											    // example 1.8 to 900x675 for a view 900 wide.
											    while (width >= objAtom.getControl().getWidth() && height >= objAtom.getControl().getHeight()) {
											    	width = width/2;
											        height = height/2;
											        scroll = scroll * 2;
											    }
										    
										    
										        options.inJustDecodeBounds = false;
										        options.inDither = false;
										        options.inSampleSize = scroll;
										        options.inScaled = false;
										        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
										        bitmap = BitmapFactory.decodeByteArray(m_arData, 0, m_arData.length, options);
										        scaleWidth = ((float) objAtom.getAtomView().getWidth()) / bitmap.getWidth();
										        Matrix matrix = new Matrix();
										        matrix.postScale(scaleWidth, scaleWidth);
										        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
								        }
								        m_readOnlyImageView.setImageBitmap(bitmap);
										// Keeps a JPEG copy only when no bytes are held yet.
										if (m_arData == null) {
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
											byte[] byteArray = stream.toByteArray();
											m_arData = byteArray;
										}
										// setImagetop on the overlay is deferred by 100 ms through
										// a Handler on the current thread's looper.
										final Handler handler = new Handler();
										final Runnable runnable = new Runnable() {
											@Override
											public void run() {
												m_readOnlyImageView.setImagetop(m_readOnlyImageView);
											}
										};
										handler.postDelayed(runnable, 100);
									}
									});
					// The overlay is added right away, before Glide delivers the bitmap.
					m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
					addView(m_readOnlyImageView);
				} else {
					Glide.with(m_objContext).load(arByte).asBitmap().into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							// Type 5 resizes the atom to the image's aspect ratio. With s_fScale
							// 2, an 800x600 bitmap, rect width 200 and rect Y 50: ratio 200/400 =
							// 0.5 and height round(300*0.5) = 150 in rect units. scrollPos is 100,
							// the rect becomes 150 high, and the view height is 150*2+100 = 400.
							// calandAnimate then gets a delta of 400-300 = 100.
							if(m_objAttr.getLabelDisplayType() == 5){
								double ratio = resource.getWidth() / GraphicLib.s_fScale;
								
								ratio = objAtom.getRect().getWidth()/ratio;
								int convertHeight = (int) Math.round(((Math.round(resource.getHeight() / GraphicLib.s_fScale)) * ratio));
								int scrollPos	  = (int) (objAtom.getRect().getY() * GraphicLib.s_fScale);
								objAtom.getRect().setBottom(objAtom.getRect().getY() + convertHeight);
								objAtom.getRect().setHeight(convertHeight);
								convertHeight = Math.round(convertHeight * GraphicLib.s_fScale);
								convertHeight = convertHeight + scrollPos;
								
								calandAnimate(convertHeight);
								objAtom.getAtomView().getLayoutParams().height = convertHeight;
								objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + convertHeight);
								m_wndImageView.getLayoutParams().height = convertHeight;
								m_wndImageView.setImageBitmap(resource);
								objAtom.getAtomView().requestLayout();
							}else{
								m_wndImageView.setImageBitmap(resource);
							}
							// Replaces m_arData with a 100-quality JPEG re-encoding of the decoded
							// bitmap.
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							byte[] byteArray = stream.toByteArray();
							m_arData = byteArray;
						}
					});
				}
				setScaleType();
				// m_arData takes the input bytes here. The Glide callbacks above overwrite it with
				// their own encoding whenever they run.
				m_arData = arByte;
				
			} else clearEmptyImage();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads an image from a URL or a local file path. An empty path clears the image, and a path
	 * that is neither a URL nor an existing file changes nothing.
	 */
	public void setImage(final String strFilePath, final int nRowIndex) {
		try {
			if (StringLib.isEmpty(strFilePath)) {
				clearEmptyImage();
			}
			else{
				// Only an "http" or "HTTP" prefix counts as a URL. The download runs synchronously
				// on the calling thread, and a read error returns without touching the value.
				if(strFilePath.startsWith("http") || strFilePath.startsWith("HTTP")){
					byte[] bytes = null;
					int m_nWidth = objAtom.getRect().getWidth();
					int m_nHeight = objAtom.getRect().getHeight();
					Uri imageUri = Uri.parse(strFilePath);
					m_strPath = strFilePath;
					setScaleType();
					FileService objService = new FileService(null);
					ByteArrayOutputStream objByte = new ByteArrayOutputStream();
					InputStream objStream = objService.executeHttpFileGetAction(strFilePath);
					byte[] buffer = new byte[1024];
					try {
						// objStream is null when the GET fails. The NullPointerException this
						// raises is caught by the outer handler.
						for (int len; (len = objStream.read(buffer)) != -1;) {
							objByte.write(buffer, 0, len);
						}
						bytes = objByte.toByteArray();
						objByte.close();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// Identical bytes end the call, which avoids writing the row and refreshing it
					// again.
					if(Arrays.equals(m_arData, bytes))
						return;
					
					if(objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom){
						ExtensionScrollAtom objScroll = (ExtensionScrollAtom)objAtom.getScrollAtom();
						// Row values are written back only for a real row index. The adapter item
						// is then re-bound through recyclerNotifyItem.
						if(nRowIndex != -1){
							objScroll.setValue(nRowIndex, objAtom.getVarName(), bytes);
							objScroll.addImgUpdateRow(nRowIndex);
							objScroll.getControl().recyclerNotifyItem(nRowIndex);
						}
					}else{
						objAtom.setValue(bytes);
					}
					m_arData = bytes;
					return;
				}
				File m_objFile = new File(strFilePath);
				if(m_objFile.exists() && m_objFile.isFile()){
					// Scoped storage needs a content Uri from FileLib. Otherwise the absolute path
					// is parsed as a Uri.
					Uri imageUri = FileLib.isScopedStorage(m_objContext, new File(strFilePath)) ? FileLib.getFileUri(m_objContext, new File(strFilePath), true) : Uri.parse(m_objFile.getAbsolutePath());
					
					m_wndImageView.setImageDrawable(null);
					m_wndImageView.setImageBitmap(null);
					setOriginPath(strFilePath);
					setScaleType();
					// ImageView skips reloading a Uri equal to the current one, so clearing it
					// first forces the file to be re-read.
					m_wndImageView.setImageURI(null);
					m_wndImageView.setImageURI(imageUri);
					m_strPath = strFilePath;
					m_wndImageView.invalidate();
					
					try {
						((Activity)m_objContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bitmap bmap = ((BitmapDrawable)m_wndImageView.getDrawable()).getBitmap();
								ByteArrayOutputStream objByte = new ByteArrayOutputStream();
								bmap.compress(Bitmap.CompressFormat.JPEG, 100, objByte);
								byte[] bytes = objByte.toByteArray();
								if(Arrays.equals(m_arData, bytes))
									return;
								if(objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom){
									ExtensionScrollAtom objScroll = (ExtensionScrollAtom)objAtom.getScrollAtom();
									if(nRowIndex != -1){
										objScroll.setValue(nRowIndex, objAtom.getVarName(), bytes);
										objScroll.addImgUpdateRow(nRowIndex);
										objScroll.getControl().recyclerNotifyItem(nRowIndex);
									}
								}else{
									// Same aspect-ratio resize as in setImage(byte[], boolean),
									// applied here to the bitmap read back from the file.
									if(m_objAttr.getLabelDisplayType() == 5){
										double ratio = bmap.getWidth() / GraphicLib.s_fScale;
										
										ratio = objAtom.getRect().getWidth()/ratio;
										int convertHeight = (int) Math.round(((Math.round(bmap.getHeight() / GraphicLib.s_fScale)) * ratio));
										int scrollPos	  = (int) (objAtom.getRect().getY() * GraphicLib.s_fScale);
										objAtom.getRect().setBottom(objAtom.getRect().getY() + convertHeight);
										objAtom.getRect().setHeight(convertHeight);
										convertHeight = Math.round(convertHeight * GraphicLib.s_fScale);
										convertHeight = convertHeight + scrollPos;
										
										calandAnimate(convertHeight);
										objAtom.getAtomView().getLayoutParams().height = convertHeight;
										objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + convertHeight);
										m_wndImageView.getLayoutParams().height = convertHeight;
										m_wndImageView.setImageBitmap(bmap);
										objAtom.getAtomView().requestLayout();
									}else{
										m_wndImageView.setImageBitmap(bmap);
									}
								}
								m_arData = bytes;
								try {
									objByte.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						Log.e("Scan","Error on File path uri data");
					}
					
					
					// Marks this view's row as having an updated image, using its current position
					// rather than nRowIndex.
					if(objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom){
						ExtensionScrollAtom objScroll = (ExtensionScrollAtom)objAtom.getScrollAtom();
						objScroll.addImgUpdateRow(objScroll.getViewPosition(this));
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the bytes and path, restores the camera icon for editable attributes and reapplies the
	 * border. m_objAttr must be set.
	 */
	public void clearEmptyImage() {
		m_arData = null;
		m_strPath = "";
		m_wndImageView.setImageDrawable(null);
		m_wndImageView.setImageBitmap(null);
		if (!m_objAttr.getReadOnly()) 
			m_wndImageView.setImageResource(android.R.drawable.ic_menu_camera);
		
		drawBorder();
		m_wndImageView.invalidate();
	}

	/**
	 * Picture type 0 and 4 map to CENTER, 1 and 5 to FIT_XY, 3 to MATRIX, and any other value to
	 * FIT_CENTER.
	 */
	protected void setScaleType() {
		ScaleType scaleType = ScaleType.FIT_CENTER;
		switch (m_objAttr.getPictureType()) {
		case 1:
			scaleType = ScaleType.FIT_XY;
			break;
		case 0:
			scaleType = ScaleType.CENTER;
			break;
		case 3:
			scaleType = ScaleType.MATRIX;
			break;
		case 4:
			scaleType = ScaleType.CENTER;
			break;
		case 5:
			scaleType = ScaleType.FIT_XY;
			break;
		default:
			break;
		}
		m_wndImageView.setScaleType(scaleType);
	}
	/**
	 * Delta is the new view height minus the rect height in screen units. Because callers set the
	 * rect height first, it is about rect Y times s_fScale, for example 100 in the trace at
	 * setImage.
	 */
	private void calandAnimate(int convertHeight){
		int scrollposition	= (int) (convertHeight - (objAtom.getRect().getHeight()*GraphicLib.s_fScale));
		calculateModelView(scrollposition);
		animateTheAtoms(scrollposition);
	}
	
	/**
	 * Only a MapModelActivity host is resized. The form height grows by the delta, for example
	 * 1200 to 1300 for 100. The view attribute is flagged as a dynamic change, and the model view
	 * is re-laid out.
	 */
	public void calculateModelView(int m_nHeight){
    	LightJDoc laJDoc = objAtom.getDocument();
    	if(laJDoc.getActivityCtx() instanceof MapModelActivity){
    		int oldFormHeight = laJDoc.getFrameAttrib().getFormHeight();
    		oldFormHeight += Math.round(m_nHeight);
    		laJDoc.getFirstView().getViewAttrib().setFormSize(laJDoc.getFirstView().getViewAttrib().getFormWidth(), oldFormHeight);
    		laJDoc.getFirstView().getViewAttrib().setDynamicFormChange(true);
    		((MapModelActivity)laJDoc.getActivityCtx()).getModelView().setInitLayout(laJDoc.getActivityCtx());
    		((MapModelActivity)laJDoc.getActivityCtx()).getModelView().requestLayout();
    	}
    }
	
    /**
     * Walks the attribute's bounds status list. A status of 0 stretches the named atom's height by
     * the delta, and a status of 1 moves it down by the delta. Other statuses, entries that are
     * not BoundsStatus and names that match no atom are skipped.
     */
    public void animateTheAtoms(int m_nHeight){
    	PictureAttrib aPictureAttrib	= (PictureAttrib) objAtom.getAttrib();
    	
    	LightJDoc laJDoc    			= objAtom.getDocument();
    	Iterator selectIterator 		= aPictureAttrib.getBoundsStatus().iterator();
    	
    	while (selectIterator.hasNext()) {
			Object object 		= selectIterator.next();
			BoundsStatus      aBoundsStatus = null;
			
			if(object instanceof BoundsStatus)
				aBoundsStatus = (BoundsStatus)object;
			else
				continue;
			
			String selectVar 	= aBoundsStatus.getProperVar() != null ? aBoundsStatus.getProperVar() : "" ;
			Atom targetAtom 	= laJDoc.getAtomByVarName(selectVar);
			
			if(targetAtom != null && aBoundsStatus.getBoundStatus() == 0) {
				Rectangle aRectangle = targetAtom.getRect();
				aRectangle.setHeight(aRectangle.getHeight() + m_nHeight);
				
				targetAtom.setRect(aRectangle);
				// The rect is updated even when the target has no view yet, and moveControl runs
				// only for an existing view.
				if(targetAtom.getAtomView() != null)
					targetAtom.moveControl(targetAtom.getAtomView(), aRectangle);
				
			} else if(targetAtom != null && aBoundsStatus.getBoundStatus() == 1) {
				Rectangle aRectangle = targetAtom.getRect();
				aRectangle.setY(aRectangle.getY() + m_nHeight);
				
				targetAtom.setRect(aRectangle);
				if(targetAtom.getAtomView() != null)
					targetAtom.moveControl(targetAtom.getAtomView(), aRectangle);
			}
		}
    }
    
    /**
     * Posts the file as multipart "userfile" plus a UTF-8 "filename" part, using the document's
     * timeout for both connect and read. It returns true only for status 200 with an entity, and
     * false on any other status or on I/O failure.
     */
    public boolean executeHttpFileAction(String strUrl, String strFileName, File objFile) {
		
		MimeOpener objMimeType = new MimeOpener();
		// The MIME type is looked up from the text after the last dot with digits stripped, so
		// "scan_tempimage3.jpeg" gives "jpeg" and "photo.jpg2" gives "jpg". Without a dot the
		// whole name is used.
		String strExt = strFileName.substring(strFileName.lastIndexOf(".") + 1);
		if(strExt != null)
			strExt = strExt.replaceAll("[0123456789]", "");
		
		String m_strMimeType = objMimeType.getMimeType(strExt);
		BasicHttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, objAtom.getDocument().getEnvironmentInfo().getTimeOut());
		HttpConnectionParams.setSoTimeout(params, objAtom.getDocument().getEnvironmentInfo().getTimeOut());

		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		httpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
		HttpPost objHttpPost = new HttpPost(strUrl);

		objHttpPost.addHeader("mac", InstantService.s_strWifiMac);
    	
		MultipartEntity multiPartEntity = new MultipartEntity();

		FileBody objFileBody = new FileBody(objFile, m_strMimeType);
		multiPartEntity.addPart("userfile", objFileBody);
		Charset.defaultCharset();
		Charset charset;
		try {
			charset = Charset.forName("utf-8");
			StringBody objPathBody = new StringBody(strFileName, charset);
				multiPartEntity.addPart("filename", objPathBody);
		} catch (UnsupportedEncodingException e) {
		}

		objHttpPost.setEntity(multiPartEntity);

		try {
			HttpResponse response = httpClient.execute(objHttpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return false;
			if(response.getEntity() != null)
				return true;
		}
		catch (ClientProtocolException e) {e.printStackTrace();}
		catch (IOException e) { e.printStackTrace();}
		
		return false;
	}
    
    /**
     * Returns the response stream only for status 200 with a streaming entity, and null otherwise.
     * The caller owns the stream and must read and close it.
     */
    public InputStream executeHttpFileGetAction(String strUrl) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet objHttpGet = new HttpGet(strUrl);
		objHttpGet.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		objHttpGet.addHeader("mac", InstantService.s_strWifiMac);

		try {
			HttpResponse response = httpClient.execute(objHttpGet);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return null;
			if(response.getEntity() != null){
			InputStream is = null;
			HttpEntity entity = response.getEntity();
			if (entity != null && entity.isStreaming())
				is =  entity.getContent();
			return is;
			}
		}
		catch (ClientProtocolException e) {e.printStackTrace();}
		catch (IOException e) { e.printStackTrace();}
		catch (IllegalStateException e) { e.printStackTrace();}
		
		return null;
	}
    
    /**
     * Stores bytes as the scroll row's value and returns whether this control is inside a scroll.
     * Outside a scroll m_arData stays unchanged.
     */
    public boolean updateScrollvalue(final byte[] bytes){
    	Scrollable objScroll = objAtom.getScrollAtom();
		if(objScroll != null){
			if(objScroll instanceof ExtensionScrollAtom){
				ExtensionScrollofAtom objScrollView = (ExtensionScrollofAtom)objScroll.getAtomView();
				ExtensionScrollAtom objExtensionScroll = (ExtensionScrollAtom)objScroll;
				int nPosition = objExtensionScroll.getViewPosition(this);
				if(nPosition >= 0){
					// The row is written and marked updated only when the scroll view reports it
					// does not already hold these bytes for this variable.
					if(!objScrollView.getContainsByteValue(nPosition, bytes, m_strVarName)){
						objExtensionScroll.setValue(nPosition, objAtom.getVarName(), bytes);
						objExtensionScroll.addImgUpdateRow(nPosition);
					}
				}
				
			}else{
				int nRowCount = objScroll.getControl().getControlRowCount();
				// In any other scrollable, when the selected row is the last control row, the atom
				// is asked to move to the next row.
				if(objScroll.getSelectedRow() + 1 >= nRowCount){
					objAtom.moveNextAtom(getScrollRowPos());
				}
			}
			m_arData = bytes;
			return true;
		}

		return false;
	}
	
	/**
	 * Decodes bytes into m_wndImageView for scroll rows without writing anything back. m_arData
	 * keeps the given bytes rather than a re-encoding, and the scale type is applied only outside
	 * label display type 5.
	 */
	public void setScrollImage(final byte[] bytes) {
		try {
			if (bytes != null && bytes.length > 0) {
				Glide.with(m_objContext).load(bytes).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						
						if(m_objAttr.getLabelDisplayType() == 5){
							double ratio = resource.getWidth() / GraphicLib.s_fScale;
							
							ratio = objAtom.getRect().getWidth()/ratio;
							int convertHeight = (int) Math.round(((Math.round(resource.getHeight() / GraphicLib.s_fScale)) * ratio));
							int scrollPos	  = (int) (objAtom.getRect().getY() * GraphicLib.s_fScale);
							objAtom.getRect().setBottom(objAtom.getRect().getY() + convertHeight);
							objAtom.getRect().setHeight(convertHeight);
							convertHeight = Math.round(convertHeight * GraphicLib.s_fScale);
							convertHeight = convertHeight + scrollPos;
							
							calandAnimate(convertHeight);
							objAtom.getAtomView().getLayoutParams().height = convertHeight;
							objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + convertHeight);
							m_wndImageView.getLayoutParams().height = convertHeight;
							m_wndImageView.setImageBitmap(resource);
							objAtom.getAtomView().requestLayout();
						}else{
							setScaleType();
							m_wndImageView.setImageBitmap(resource);
						}
					}
				});
				m_arData = bytes;
			} else clearEmptyImage();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

}
