/*
 * Shows one decoration image as a FrameLayout that holds an ImageView, and the ImageView draws
 * through the image's atom. setValue resolves a value into a project file path and passes it to
 * setStrImage. setStrImage loads the image in one of three ways: it downloads an http URL on a new
 * thread into a per-row temp file and decodes it on the handler's thread, it loads a local GIF's
 * bytes through Glide, or it decodes any other file into a bitmap. setLandStyle stores the
 * attribute set that setImageAlignment later reads, and picks a scale type. The row and column
 * from setScrollPosition tie the view to a scroll list. Taps caught by the gesture detector select
 * that row and forward a click to the atom's view.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.DecorImgAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.signal.EbookViewActivity;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topview.ImageAtomView;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class DecorImageofAtom extends FrameLayout implements TouchControl, ShapeControl {

	/**
	 * Holds the view that setGifImage creates. It is null until that method runs, and onDestroyGIF
	 * clears and detaches it.
	 */
	private ImageView m_wndGifImageView;
	/**
	 * Holds the DecorImageView created by createImageView in the constructor. Most image-setting
	 * paths draw into this view.
	 */
	private ImageView m_wndImageView;
	/**
	 * Holds the last bitmap given to setImage or decoded by setStrImage. getImage returns it, and
	 * it can be null when a decode fails.
	 */
	private Bitmap m_bitmap;
	private Context m_objContext;

	private DecorImage m_DecoImageAtom;

	/**
	 * Copied from the atom at construction. It goes into every temp file name for downloaded
	 * images.
	 */
	private String m_strVarName;

	private DecorImgAttrib m_objAttrib;
	
	/**
	 * Holds the temp file of the latest download and stays empty until downloadImaged runs. The
	 * download handler stops early while this field is empty.
	 */
	private String m_strPath= "";

	/**
	 * Row and column in a scroll list, which setScrollPosition sets. The tap handler reads the row
	 * when the scroll is not an ExtensionScrollAtom.
	 */
	private int m_nRowIndex = 0;
	private int m_nColIndex = -1;
	
	@Override 
	public void onDrawReport(Paint paint, Canvas canvas, Rect clipRect) {
		
	}	
	
	
	/**
	 * Draws by passing the outer atom to ImageAtomView's two-argument onDraw, so the atom's own
	 * data controls what is painted.
	 */
	private class DecorImageView extends ImageAtomView{
		private int m_nRowIndex = 0;
		private int m_nColIndex = -1;
		
		public DecorImageView(Context context) {
			super(context);
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas, m_DecoImageAtom);
		}
	}
	
	
	/**
	 * The atom must be stored before createImageView runs, because that method reads the atom's
	 * document and rectangle.
	 */
	public DecorImageofAtom(Context context, DecorImage objAtom) {
		super(context);
		m_objContext = context;
		m_DecoImageAtom = objAtom;
		m_strVarName = objAtom.getVarName();
		
		createImageView(context);
	}

	/**
	 * Uses match-parent size unless the atom is an expand view or the centre of its rectangle
	 * falls outside the visible area, measured in unscaled units. In that case it uses a fixed
	 * size of rect times s_fScale. Example: width 1080 with scale 2 gives 540, and a rect from x
	 * 500 to right 700 has its centre at 600, so the view gets a fixed size.
	 */
	public void createImageView(Context context) {
		ViewGroup.LayoutParams param;
		param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		int nWidth = 0;
		int nHeight = 0;
		
		// Outside a MapModelActivity, the document's activity context must be an Activity, or the
		// cast throws.
		if (context instanceof MapModelActivity) {
			nWidth = (int) (((MapModelActivity) context).getModelView().getDisplayViewRect().width() / GraphicLib.s_fScale);
			nHeight = ((MapModelActivity) context).getModelView().getDisplayViewRect().height();
		} else {
			Activity activity = (Activity) m_DecoImageAtom.getDocument().getActivityCtx();
			nWidth = (int) (activity.getWindow().getWindowManager().getDefaultDisplay().getWidth() / GraphicLib.s_fScale);
			nHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		}
		
		if( m_DecoImageAtom.isExpandView() || nWidth < (m_DecoImageAtom.getRect().getX() + m_DecoImageAtom.getRect().getRight()) / 2 || (int) (nHeight / GraphicLib.s_fScale) < (m_DecoImageAtom.getRect().getY() + m_DecoImageAtom.getRect().getBottom()) / 2 ) {
			int nImageHeight = (int) (m_DecoImageAtom.getRect().getHeight() * GraphicLib.s_fScale); 
			int nImageWidth = (int) (m_DecoImageAtom.getRect().getWidth() * GraphicLib.s_fScale);
			param = new ViewGroup.LayoutParams(nImageWidth, nImageHeight);
		} 
		
		
		
		m_wndImageView= new DecorImageView(context);
		addView((DecorImageView)m_wndImageView, param);
	
	}
	

	
	/**
	 * Hides or shows both the inner image view and this container. GONE also frees the layout
	 * space they take.
	 */
	public void setHidden(boolean bFlag) {
		if (bFlag) {
			m_wndImageView.setVisibility(View.GONE);
			this.setVisibility(View.GONE);
			super.setVisibility(View.GONE);
		} else {
			m_wndImageView.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
			super.setVisibility(View.VISIBLE);
		}

	}
	
	
	/**
	 * Call this before setImageAlignment, because that method reads m_objAttrib. The attribute
	 * must be a DecorImgAttrib or the cast throws, and nBackgroundColor is used as the display
	 * type.
	 */
	public void setLandStyle(Attrib objAttrib, int nBackgroundColor) {
		
		m_objAttrib = (DecorImgAttrib) objAttrib;
		
		updateDisplayType(nBackgroundColor);
		
		if(m_DecoImageAtom.getVarName().equals("인디케이터")) {
			// 인디케이터는 z_execute_off 이미지를 표시
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z_execute_off);
			setImage(bitmap);
		}
	}

	/**
	 * Codes 1 and 3 stretch the image with FIT_XY and 0 centres it unscaled. Code 2, and any other
	 * value, keeps the current scale type.
	 */
	public void updateDisplayType(int nBackgroundColor) {
		
		switch (nBackgroundColor) {
		case 0:
			m_wndImageView.setScaleType(ImageView.ScaleType.CENTER);
			break;
		case 1:
			m_wndImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		case 2:
			break;

		case 3:
			m_wndImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		}
		
		m_wndImageView.invalidate();
	
	}

	
	/**
	 * Colours only the inner image view, not this frame.
	 */
	public void setIndecitorBackgroundColor(int nColor) {
		m_wndImageView.setBackgroundColor(nColor);
	}
	
	/**
	 * Empties both image views before setting the new drawable, so a GIF shown earlier does not
	 * stay visible.
	 */
	public void setImage(final Bitmap nImegeResId) {
		
		clearbeforPut();
		
		BitmapDrawable bmpdraw = new BitmapDrawable(nImegeResId);
		
		m_wndImageView.setImageDrawable(bmpdraw);
		m_wndImageView.invalidate();
		m_bitmap = nImegeResId;
	}
	
		public Bitmap getImage(){		
			return m_bitmap;
		}
	
	/**
	 * Only code 100 does anything: it opens EbookViewActivity with the path as the "path" extra.
	 * Every other code is ignored.
	 */
	public void expandImage(int nSelectRow, String strPath)
	{
		switch (nSelectRow)
		{
		case 100:
			Intent intent = new Intent(getContext(), EbookViewActivity.class);
			intent.putExtra("path", strPath);
			getContext().startActivity(intent);
			break;
		}
	}

	
	
	/**
	 * Removes only the drawables. Both views stay attached to this frame.
	 */
	public void clearbeforPut(){
		if(m_wndGifImageView != null){
			m_wndGifImageView.setImageDrawable(null);
		}
		if(m_wndImageView != null){
			m_wndImageView.setImageDrawable(null);
		}
	}
	
	
	/**
	 * Creates a new ImageView on each call and adds it after the existing children. The listener
	 * only logs and returns false, which lets Glide still put the loaded resource into the view.
	 */
	public void setGifImage(final byte[] arGifImege) {  
		clearbeforPut();
		
		m_wndGifImageView = new ImageView(m_objContext);
		
		Glide.with(m_objContext)
			.load(arGifImege)
	        .listener(new RequestListener<byte[], GlideDrawable>() {
	            @Override
	            public boolean onException(Exception e, byte[] model, Target<GlideDrawable> target, boolean isFirstResource) {
	            	Log.e("DecorImage Error ", " Exception: " + e);
		            return false;
	            }

	            @Override
	            public boolean onResourceReady(GlideDrawable resource, byte[] model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
	            	Log.e("DecorImage", "onResourceReady");
	                return false;
	            }
	        })
			.into(m_wndGifImageView);  
		addView(m_wndGifImageView);
    }
	
	/**
	 * Display type 0 wraps the image and places it by gravity from bit-flag alignment codes, and
	 * any unknown code centres it. Display type 3 moves the drawable with a translation matrix
	 * instead. A failed cast or a null view ends the method after a log.
	 */
	public void setImageAlignment(){
		FrameLayout.LayoutParams layparam;
		try {			
			layparam = (FrameLayout.LayoutParams)getbackImage().getLayoutParams();
		} catch (Exception e) {
			Log.e("ScanofAtom", "Unable to Set Image Alignment");
			return;
		}
		if (layparam == null)	
			return;
			
		if(getbackImage() != null){
		if(m_objAttrib.getDisplayType() == 0){
			layparam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layparam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			int nAlignment = m_objAttrib.getImageAlign(); 
			switch(nAlignment){
			case 1://left_top
				layparam.gravity =Gravity.START|Gravity.TOP;
				break;
			case 2://top_center
				layparam.gravity = Gravity.TOP|Gravity.CENTER;
				break;
			case 4://top_right
				layparam.gravity =Gravity.END|Gravity.TOP;
				break;
			case 16://center_left
				layparam.gravity = Gravity.START|Gravity.CENTER;
				break;
			case 64://center_right
				layparam.gravity = Gravity.END|Gravity.CENTER;
				break;
			case 256://bottom_left
				layparam.gravity = Gravity.START|Gravity.BOTTOM;
				break;
			case 512://bottom_center
				layparam.gravity = Gravity.BOTTOM|Gravity.CENTER;
				break;
			case 1024://bottom_right
				layparam.gravity = Gravity.END|Gravity.BOTTOM;
				break;
			default://center_center
				layparam.gravity = Gravity.CENTER;
				break;
			}
		}
		// Offsets are the measured view size minus the drawable bounds. Example: a 400-wide view
		// with a 100-wide drawable gives dx 300 for top_right and 150 for centre. Unknown codes
		// keep the centred values set before the switch.
		if(m_objAttrib.getDisplayType() == 3){
			Drawable drawable = getbackImage().getDrawable();
			Matrix imageMatrix = new Matrix();
			Rect r = drawable.getBounds();
			// Shift the image according to the alignment
			float dx = (getbackImage().getMeasuredWidth() - r.width()) / 2.0f;
			float dy = (getbackImage().getMeasuredHeight() - r.height()) / 2.0f;
			
			int nAlignment = m_objAttrib.getImageAlign(); 
			switch(nAlignment){
			case 1://left_top
				dx = 0;
				dy = 0;
				break;
			case 2://top_center
				dx = (getbackImage().getMeasuredWidth() - r.width()) / 2.0f;
				dy = 0;
				break;
			case 4://top_right
				dx = getbackImage().getMeasuredWidth() - r.width();
				dy = 0;
				break;
			case 16://center_left
				dx = 0;
				dy = (getbackImage().getMeasuredHeight() - r.height()) / 2.0f;
				break;
			case 64://center_right
				dx = getbackImage().getMeasuredWidth() - r.width(); 
				dy = (getbackImage().getMeasuredHeight() - r.height()) / 2.0f;				
				break;
			case 256://bottom_left
				dx = 0;
				dy = getbackImage().getMeasuredHeight() -  r.height();
				break;
			case 512://bottom_center
				dx = (getbackImage().getMeasuredWidth() - r.width()) / 2.0f;
				dy = getbackImage().getMeasuredHeight() - r.height();
				break;
			case 1024://bottom_right
				dx = getbackImage().getMeasuredWidth() - r.width();
				dy = getbackImage().getMeasuredHeight() -  r.height();
				break;
			case 0://center_center
				dx = (getbackImage().getMeasuredWidth() - r.width()) / 2.0f;
				dy = (getbackImage().getMeasuredHeight() - r.height()) / 2.0f;
				break;
			}
			imageMatrix.postTranslate(dx, dy);
			getbackImage().setImageMatrix(imageMatrix);
		}
			
			}else{
			layparam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layparam.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layparam.gravity = Gravity.CENTER;
		}
	}
	
	/**
	 * An empty value is passed on unresolved, and setStrImage then ignores it. Row -1 marks an
	 * image that is not in a list.
	 */
	@Override
	public void setValue(String strValue) {
		if(StringLib.isEmpty(strValue)) {
			setStrImage(strValue, -1);
		}
		else {
			setStrImage(getFilePath(strValue), -1);
		}
	}
	
	
	/**
	 * Same as setValue(String), but it keeps the row so a download goes to that row's temp file
	 * and the list refreshes that row.
	 */
	public void setValue(String strValue, int nRow) {
		if(StringLib.isEmpty(strValue)) {
			setStrImage(strValue, nRow);
		}
		else {
			setStrImage(getFilePath(strValue), nRow);
		}
	}
	

	/**
	 * Always returns null. This control has no value to read back.
	 */
	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void hideSoftInputWindow() {
		
	}

	@Override
	public void setScrollRect(Rect rcScroll) {
		
	}

	@Override
	public void resetBackgroundResource(Rect rcPosition) {
		
	}

	/**
	 * Stores the position that the gesture handlers and the getScroll methods read.
	 */
	@Override
	public void setScrollPosition(int nRow, int nCol) {
		m_nColIndex = nCol;
		m_nRowIndex = nRow;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}

	
	/**
	 * Invalidates only the inner image view. The frame itself is not redrawn by this override.
	 */
	@Override
	public void invalidate(){
		m_wndImageView.invalidate();
	}
	
	/**
	 * Stops Glide's request for the GIF view before detaching it, so a running load does not write
	 * into a removed view.
	 */
	public void onDestroyGIF() {
		if(m_wndGifImageView != null){
			Glide.clear(m_wndGifImageView);
			removeView(m_wndGifImageView);
		}
	}
	
	
	public ImageView getbackImage(){
		return m_wndImageView;
	}
	public DecorImage getDecoImageAtom(){
		return m_DecoImageAtom;
	}

	/**
	 * Java runs field initializers after super(context), so getContext() is already valid here.
	 */
	private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

		// An ExtensionScrollAtom finds the row from this view's position in its list. Other
		// scrolls use the stored row for both hit test and selection. The event is consumed after
		// the atom view's click runs.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			Scrollable scroll = m_DecoImageAtom.getScrollAtom();
			if (scroll != null) {
				if (scroll instanceof ExtensionScrollAtom) {
					((ExtensionScrollAtom) scroll).setSelectedRow(((ExtensionScrollAtom) scroll).getViewPosition(DecorImageofAtom.this));
				} else {
					int nRowPosition = getScrollRowPos();
					scroll.setHitTestRow(nRowPosition);
					scroll.setSelectedRow(nRowPosition);
				}
			}

			m_DecoImageAtom.getAtomView().performClick();

			return true;
		}

		// Selects the row the same way as a single tap, then triggers the atom view's long click.
		@Override
		public void onLongPress(MotionEvent e) {

			Scrollable scroll = m_DecoImageAtom.getScrollAtom();
			if (scroll != null) {
				if (scroll instanceof ExtensionScrollAtom) {
					((ExtensionScrollAtom) scroll).setSelectedRow(((ExtensionScrollAtom) scroll).getViewPosition(DecorImageofAtom.this));
				} else {
					int nRowPosition = getScrollRowPos();
					scroll.setHitTestRow(nRowPosition);
					scroll.setSelectedRow(nRowPosition);
				}
			}

			m_DecoImageAtom.getAtomView().performLongClick();

			super.onLongPress(e);
		}


	});

	/**
	 * Events reach the detector only through callers of this getter. No touch handler in this
	 * class forwards them.
	 */
	public GestureDetector getGestureDetector(){
		return gestureDetector;
	}

	/**
	 * Resolves a value against the atom's project name through FileLib.
	 */
	private String getFilePath(String strFilePath) {
		return FileLib.getRealFilepath(strFilePath, m_DecoImageAtom.getProjectName());
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	public void setStrImage(final String strImagePath, final int nPutRow) {
		if(!StringLib.isEmpty(strImagePath))
		{
			if (strImagePath.startsWith("http") || strImagePath.startsWith("HTTP")) {
				// A Handler built with no Looper is bound to the thread that calls setStrImage, so
				// the decode and setImage run there and not on the download thread.
				final Handler objMsgDown = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						Bitmap bitmap = null;

						// Message 1 means failure and does nothing, so the earlier image stays
						// shown.
						if (msg.what == 0) {
							if (m_strPath.equals(""))
								return;

							// The file this download wrote, named by its own row as downloadImaged
							// names it; m_strPath may hold a later download's file by now.
							File file = new File(FileLib.getTempPath() + String.format("/decor_tempimage_%s_%s.jpeg", m_strVarName, -1 == nPutRow ? "" : String.valueOf(nPutRow)));
							try {
								if(FileLib.isScopedStorage(getContext(), file))
								{
									InputStream in = FileLib.openInputStream(getContext(), file);
									bitmap = BitmapFactory.decodeStream(in);
								}
								else
									bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
								setImage(bitmap);

								// Refreshes the list row once the new bitmap is set.
								if (m_DecoImageAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
									((ExtensionScrollAtom) m_DecoImageAtom.getScrollAtom()).getControl().recyclerNotifyItem(nPutRow);
								}
							} catch (Exception e) {
								Log.e("DecorImageOfAtom", "Error On Parsing Image");
							}
						}
					}
				};

				// Any exception during download is reported as failure message 1.
				Thread thread = new Thread() {
					@Override
					public void run() {
						boolean bFlag = false;
						try {
							bFlag = downloadImaged(strImagePath, nPutRow);
							if (bFlag) {
								objMsgDown.sendEmptyMessage(0);
							} else {
								objMsgDown.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							objMsgDown.sendEmptyMessage(1);
						}
					}
				};
				thread.start();

			} else {
				if (strImagePath.endsWith(".gif")) {
					File file = new File(strImagePath);
					byte imageRaw[] = null;
					
					// The whole file is read into one array sized by its length, with a single
					// read call.
					int size = (int) file.length();  
					imageRaw = new byte[size];
					
					try {
						InputStream input;
						if (FileLib.isScopedStorage(m_objContext, file)) {
							input = new BufferedInputStream(FileLib.openInputStream(m_objContext,file));
						}
						else
							input = new BufferedInputStream(new FileInputStream(file));
						input.read(imageRaw, 0, size);
						input.close();
					} catch (IOException e) {
						Log.e("Decorimage", "fail in image");
						if(FileLib.isScopedStorage(m_objContext, new File(strImagePath)))
						{
							Uri imageRef = FileLib.getFileUri(m_objContext, new File(strImagePath), true);
							if(imageRef == null)
								return;
							Glide.with(m_objContext).load(imageRef).into(m_wndImageView);
						}
						else
							Glide.with(m_objContext).load(strImagePath).into(m_wndImageView);

						return;
					}
					
					clearbeforPut();

					if (m_wndImageView != null) {
						Glide.with(m_objContext).load(imageRaw).into(m_wndImageView);
					} else if (m_wndGifImageView != null) {
						Glide.with(m_objContext).load(imageRaw).into(m_wndGifImageView);
					} else {
						m_wndImageView = new ImageView(m_objContext);
						ViewGroup.LayoutParams param;
						param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

						if(FileLib.isScopedStorage(m_objContext, new File(strImagePath)))
						{
							Uri imageRef = FileLib.getFileUri(m_objContext, new File(strImagePath), true);
							if(imageRef == null)
								return;
							Glide.with(m_objContext).load(imageRef).into(m_wndImageView);
						}
						else
							Glide.with(m_objContext).load(strImagePath).into(m_wndImageView);

						addView(m_wndImageView, param);
					}
					// Keeps a still bitmap of the GIF so getImage has something to return.
					m_bitmap = BitmapFactory.decodeByteArray(imageRaw, 0, imageRaw.length);
				}
				else{
					
					// Reset first, so a failed open or decode leaves m_bitmap null and setImage
					// shows nothing.
					m_bitmap = null;
					if(FileLib.isScopedStorage(m_objContext, new File(strImagePath)))
					{
						try {
							m_bitmap = BitmapFactory.decodeStream(FileLib.openInputStream(m_objContext, new File(strImagePath)));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					else
						m_bitmap = BitmapFactory.decodeFile(strImagePath);
					setImage(m_bitmap);
				}
				
				// The list row is refreshed only for local loads here. Downloads refresh their row
				// from the handler.
				if (m_DecoImageAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
					((ExtensionScrollAtom) m_DecoImageAtom.getScrollAtom()).getControl().recyclerNotifyItem(nPutRow);
				}
			}
		}
	}

	
	/**
	 * Returns true only when the server's stream is fully copied into the temp file. A null
	 * stream, a failed file creation or an IOException returns false.
	 */
	public boolean downloadImaged(String strImagePath, int nPutRow) {
		InputStream in = null;
		FileOutputStream os = null;
		String myFileUrl = strImagePath.trim();

		try {
			FileService objService = new FileService(null);
			// Everything from the first "filename=" is UTF-8 encoded, and then "=" and "&" are
			// restored. Example: "?filename=a b.jpg&newfilename=c" becomes
			// "?filename=a+b.jpg&newfilename=c". The first match can fall inside "newfilename=".
			if (myFileUrl.contains("filename=") && myFileUrl.contains("newfilename=")) {
				String convertURL = myFileUrl.substring(0, myFileUrl.indexOf("filename="));
				convertURL += URLEncoder.encode(myFileUrl.substring(myFileUrl.indexOf("filename=")), "utf-8");

				convertURL = convertURL.replaceAll("%3D", "=");	// URLEncoder 함수에서 해당 스트링이 변경돼서 동일값을 적용해줌
				convertURL = convertURL.replaceAll("%26", "&");	// URLEncoder 함수에서 해당 스트링이 변경돼서 동일값을 적용해줌
				myFileUrl = convertURL;
				in = objService.executeHttpFileGetAction(myFileUrl);
				Log.e("ScanofAtom", "myFileUrl  = " + myFileUrl);
				if (in == null)
					return false;
			} else {
				// Other URLs only get "|" escaped as "%7C".
				myFileUrl = myFileUrl.replace("|", "%7C");
				in = objService.executeHttpFileGetAction(myFileUrl);
				if (in == null)
					return false;
			}

			String strRow = "";
			if (-1 == nPutRow) {
				strRow = "";
			} else {
				strRow = String.valueOf(nPutRow);
			}

			// The temp name is built from the variable name and the row, so each row of a scroll
			// list gets its own file, e.g. var "pic", row 3 gives "decor_tempimage_pic_3.jpeg".
			// Row -1 gives an empty suffix, "decor_tempimage_pic_.jpeg". The path is stored in
			// m_strPath. Two downloads running at once on the same instance overwrite this field,
			// so the download handler decodes the file named by its own row instead.
			m_strPath = FileLib.getTempPath() + String.format("/decor_tempimage_%s_%s.jpeg", m_strVarName, strRow);
			Log.e("ScanofAtom", "m_strPath  = " + m_strPath);
			
			File file  = new File(m_strPath);
			
			// Deletes any earlier file first, because createNewFile returns false when the file
			// already exists.
			if(file.exists() && file.isFile()) {
				if(FileLib.isScopedStorage(m_objContext, file))
				{
					FileLib.getDocumentFile(m_objContext, file, true).delete();
				}
				else
					file.delete();
			}

			// Under scoped storage the file is written through its document file. Otherwise a
			// plain FileOutputStream is used.
			if(FileLib.isScopedStorage(m_objContext, file))
			{
				FileLib.createFile(file);
				if(FileLib.getDocumentFile(m_objContext, file, true).exists()) {
					os = (FileOutputStream) FileLib.openOutputStream(m_objContext, file);

					// Copies in 16 KB chunks until read returns 0 or -1.
					byte[] data = new byte[16384];
					int byteCount = 0;
					while ((byteCount = in.read(data)) > 0) {
						os.write(data, 0, byteCount);
					}
					os.flush();
					os.close();
					return true;
				}
				else
					return false;
			}
			else{
				boolean bFile = file.createNewFile();
				if (bFile) {
					os = new FileOutputStream(m_strPath);

					byte[] data = new byte[16384];
					int byteCount = 0;
					while ((byteCount = in.read(data)) > 0) {
						os.write(data, 0, byteCount);
					}
					os.flush();
					os.close();
					return true;
				}else
				{
					return false;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The server's stream and the temp file are closed on every way out, also when a read
			// or write throws.
			try {
				if (in != null)
					in.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Path of the latest downloaded temp file.
	 */
	public String getDecorImagePath() {
		return m_strPath;
	}

	/**
	 * Setting this to "" makes a pending download handler return before it decodes anything.
	 */
	public void setDecorImagerPath(String strPath) {
		this.m_strPath = strPath;
	}
}
