/*
 * Shows one form document as an Android RelativeLayout. It fits the form to the screen, paints the
 * background and frame, creates a native widget for each atom, and maps raw touch points back to
 * atoms. Scale factors and the drawing offset are static GraphicLib fields shared with the atoms,
 * so setCalculateLayout has to set them before getViewRect, setRelativeLayoutParam,
 * createWindowAtoms or drawing read them; setInitLayout calls it, and so does changeLayout when
 * asked. createWindowAtoms also reads the display rectangle cached by those calls. When the frame
 * defines top or bottom bars, the view splits into top, content and bottom child layouts, and
 * atoms are routed among them by vertical position.
 */
package com.bralador.pqandroid.model;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.DMTDoc;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.dualview.DualBrowseActivity;
import com.bralador.pqandroid.dualview.DualViewActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExternDocumentViewer;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.LabelNum;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqbos.topatom.control.ReportBrowseofAtom;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.topatom.extra.OrderAtom;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.EBookImageAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiImage;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.EBookSingleImage;
import com.bralador.pqbos.topebookatom.EBookSlideImage;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.toplight.FrameAttrib;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.ViewAttrib;
import com.bralador.pqbos.topsmartatom.AdvertiseAtom;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqbos.topsmartatom.ScrollViewAtom;
import com.bralador.pqbos.topsmartatom.ScrollViewAttrib;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.control.ScrollViewofAtom;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.control.WebBoardofAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class ModelView extends RelativeLayout {
	/**
	 * Construction context. getStatusBarHeight casts it to Activity, and the constructor passes it
	 * to getNaviBarHeight, which does the same, so the view has to be built with an Activity.
	 */
	private Context m_context;
	/**
	 * Environment flags read throughout: ebook mode, display mode (0, 1 or 2 in the branches
	 * below), fixed size and view alignment.
	 */
	private EnvironmentInfo m_objEnvironmentInfo;
	/**
	 * Document being shown. It is null until initLightJDoc or the two-argument initDMTDoc sets it,
	 * and null again after onDestroyProc. Apart from onDraw, drawBackgroundView, drawFrameView,
	 * drawBorderView and changeLayout, methods read it without a null check.
	 */
	private LightJDoc m_objDocument;
	/**
	 * Frame drawable painted behind the form while zoomed below 1.0. initFrameImage sets a white
	 * ColorDrawable and setMultiTouchZoom replaces it with the picture_frame resource; both size
	 * it to the view rect plus GraphicLib.s_ptFrameSize.
	 */
	public  Drawable  m_objDrawable;
	
	/**
	 * Optional second document whose atoms initLightJDoc appends to the main document. It must be
	 * set through initDMTDoc before initLightJDoc runs for that merge to happen.
	 */
	private DMTDoc m_objDMTDocument = null;
	/**
	 * Form background bitmap, taken from the document's GDI image cache or decoded from the image
	 * file in drawBackgroundView. drawFrameView paints it whenever it is non-null, and
	 * onDestroyProc and recycleImage recycle it.
	 */
	private Bitmap m_objBackImage = null;
	/**
	 * Bitmap tiled across the whole display rect by drawBackgroundView while the scale is below
	 * 1.0. It is recycled together with the background image.
	 */
	private Bitmap m_objBitmap;
	
	/**
	 * Scales produced by the last full setCalculateLayout. setMultiTouchZoom measures a pinch
	 * against m_fDefaultScale and applies the same ratio to m_fDefaultScaleY.
	 */
	private float m_fDefaultScale = 1.0f;
	private float m_fDefaultScaleY = 1.0f;
	
	/**
	 * Raised only while captureFullScreen renders its offscreen bitmap.
	 */
	private boolean m_bReportMode = false;
	/**
	 * When true and m_objParentScroll is set, hit tests add the parent's scroll position to the
	 * touch point, and resetScroll also scrolls the parent.
	 */
	private boolean m_bParentScroll = false;
	/**
	 * Scroll container around the content. setParentScroll supplies it, setScrollTopBottomLayout
	 * replaces it with a new ScrollPanel, and the set...ByScroll methods stop or restore its touch
	 * interception.
	 */
	private ScrollPanel m_objParentScroll = null;
	/**
	 * Latched true once a WebIFrame atom turns window hardware acceleration on, so later atoms in
	 * createWindowAtoms no longer clear that window flag.
	 */
	private boolean m_bAccerated = false;
	
	/**
	 * Display rectangle cached by setCalculateLayout and changeLayout; createWindowAtoms reads it
	 * without recomputing.
	 */
	private Rect m_objDisplayRect;
	
	/**
	 * Current state of the ebook navigation bar's hide button, flipped by each click.
	 */
	private boolean isNaviBarhidden = false;	
	
	/**
	 * Top bar, body and bottom bar layouts. They stay null until setScrollTopBottomLayout or
	 * setFixTopBottomLayout creates them.
	 */
	private RelativeLayout m_topLayout;
	private ContentLayout m_contentLayout;
	private RelativeLayout m_bottomLayout;
	/**
	 * Set once bar layouts are in use. It makes onDraw leave the frame to ContentLayout, makes
	 * setViewGravity move the content layout instead of this view, and makes createWindowAtoms
	 * route atoms to the three layouts.
	 */
	private boolean m_bIsMenuBar = false;
	/**
	 * Set by setFixTopBottomLayout. The non-create pass of setRelativeLayoutParam then forces this
	 * view's height to the screen height.
	 */
	private boolean m_bIsFixMenu = false;
	/**
	 * Bar geometry in form units, copied from FrameAttrib. m_nBottomBarHeight is recomputed from
	 * the form height when the form is not in dynamic-change mode.
	 */
	private int m_nTopBarHeight = 0;
	private int m_nBottomBarStartHeight = 0;
	private int m_nBottomBarEndHeight = 0;
	private int m_nBottomBarHeight = 0;
	/**
	 * Explicit pixel size. Every check requires both width and height to be non-null, so one alone
	 * is ignored; both are null by default.
	 */
	private Integer m_setWidth;
	private Integer m_setHeight;

	/**
	 * Pieces of the ebook page navigation bar. A non-null m_naviTotalLayout marks the bar as
	 * built, so createWindowAtoms builds it at most once for this view object.
	 */
	private LinearLayout m_hideLayout;
	private LinearLayout m_navigationLayout;
	private LinearLayout m_naviTotalLayout;

	/**
	 * Navigation bar height in pixels, measured once in the constructor. getDisplayViewRect
	 * compares the real screen height against it and adds it back when system navigation is
	 * hidden.
	 */
	private int m_nNavivarHeight = 0;

	/**
	 * One-pixel marker child whose bottom-right corner sits at the form's pixel size. Each create
	 * pass without bar layouts removes the previous marker before adding a new one.
	 */
	private View dummyView = null;
	private boolean isDummyView = false;
	private int count = 0;

	/**
	 * Pixel size overrides. Both setters need a non-null value before any layout code uses them.
	 */
	public void setM_setWidth(Integer m_setWidth) {this.m_setWidth = m_setWidth;}

	public void setM_setHeight(Integer m_setHeight) {this.m_setHeight = m_setHeight;}

	public ModelView(Context context, EnvironmentInfo objEnvironmentInfo) {
		super(context);
		m_context = context;
		m_objEnvironmentInfo = objEnvironmentInfo;
		
		// A ViewGroup skips onDraw unless willNotDraw is cleared, and this view paints its
		// background, frame and atoms there.
		setWillNotDraw(false);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Measured here because getDisplayViewRect reads it on every call.
        m_nNavivarHeight = getNaviBarHeight(context);
	}

	public void initLightJDoc(LightJDoc objDoc) {
		m_objDocument = objDoc;
		
		// The GDI cache is read only when no background bitmap exists yet, so a bitmap loaded
		// earlier is kept.
		if (m_objBackImage == null) {
			initBackgroundImage();
		}
		
		if (m_objDMTDocument != null) {
			MultiList lJLobjList =null;
			if (m_objDocument.getFirstView() != null) {
				CObArray objViewList = m_objDocument.getViewList();
				// The loop keeps overwriting lJLobjList, so it ends as the atom list of the last
				// view. With views [main, tab1], the DMT atoms go into tab1's list.
				for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
					LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
					lJLobjList = objView.getAtomList();
				}
			}

			// Every atom of every DMT view is appended to that one list, in view order and then
			// atom order. Nothing is merged if the main document has no first view.
			if (lJLobjList != null && m_objDMTDocument.getFirstView() != null) {
				CObArray objViewList = m_objDMTDocument.getViewList();
				for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
					LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
					MultiList objAtomList = objView.getAtomList();
					for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {
						Atom objAtom = (Atom) objAtomList.get(nAtomIdx);
						lJLobjList.addDMTAtom(objAtom);
					}
				}
			}
		}
	}

	/**
	 * initDMTBackgroundImage reads m_objDocument's view attributes, so a LightJDoc has to be
	 * installed before this one-argument form is called.
	 */
	public void initDMTDoc(DMTDoc objDoc) {
		m_objDMTDocument = objDoc;
		
		initDMTBackgroundImage();
	}
	
	public void initDMTDoc(DMTDoc objDoc,LightJDoc objLightJDoc) {
		// Both documents are set first, so the background lookup below sees the given LightJDoc.
		m_objDMTDocument = objDoc;
		m_objDocument=objLightJDoc;
		initDMTBackgroundImage();
	}
	
	public LightJDoc getLightJDoc() {
		return m_objDocument;
	}
	
	/**
	 * removeAllViewsInLayout detaches every child without requesting a new layout pass. Fields
	 * such as m_topLayout and m_naviTotalLayout keep their references to the removed views.
	 */
	public void clearModelView() {
		removeAllViewsInLayout();
	}
	
	/**
	 * Drops the document so onDraw and drawBackgroundView draw nothing, detaches the frame
	 * drawable and recycles both bitmaps. Methods that read m_objDocument without a check must not
	 * run afterwards.
	 */
	public void onDestroyProc() {
		m_objDocument = null;
		
		if (m_objDrawable != null) {
			m_objDrawable.setCallback(null);
		}
		
		if (m_objBackImage != null) {
			m_objBackImage.recycle();
			m_objBackImage = null;
		}

		if (m_objBitmap != null) {
			m_objBitmap.recycle();
			m_objBitmap = null;
		}
	}

	/**
	 * Frees the bitmaps but keeps the document. A later initLightJDoc reloads the background from
	 * the GDI cache because m_objBackImage is then null.
	 */
	public void recycleImage(){
		if (m_objBackImage != null) {
			m_objBackImage.recycle();
			m_objBackImage = null;
		}
		if (m_objBitmap != null) {
			m_objBitmap.recycle();
			m_objBitmap = null;
		}
	}
	
	/**
	 * Returns the usable screen area in pixels, oriented like the form. Starting from the app
	 * window size, it drops the status bar when the window height equals the real height or the
	 * real height minus the navigation bar, and adds the navigation bar back when the form hides
	 * system navigation. Example: window 1080x2148, real 1080x2280, navigation 132. Since 2280-132
	 * equals 2148, a 63 px status bar gives a height of 2085, or 2217 with hidden navigation.
	 */
	public Rect getDisplayViewRect() {
		Rect objDispalyRect = new Rect(0, 0, 0, 0);
		
		Activity objActivity = (Activity) m_objDocument.getActivityCtx();
		Display objDisplay = objActivity.getWindowManager().getDefaultDisplay();

		android.graphics.Point size = new android.graphics.Point();

		// getSize gives the app window and getRealSize the full panel including system bars; the
		// status-bar test below compares the two.
		objDisplay.getSize(size);
		android.graphics.Point realSize = new android.graphics.Point();
		objActivity.getWindowManager().getDefaultDisplay().getRealSize(realSize);

		// The window size is swapped to the form's orientation. A portrait form on a landscape
		// window becomes taller than wide, and a horizontal form on a portrait window becomes
		// wider than tall; a square window is left alone.
		if (size.x > size.y) {
	 		if (m_objDocument.getFrameAttrib().isHorizontalView() == false) {
				int nTemp = size.x; 
				size.x = size.y;
				size.y = nTemp; 
			}
	 	} else {
	 		if (size.y > size.x) {
	 			if (m_objDocument.getFrameAttrib().isHorizontalView() == true) {
                    int nTemp = size.x;
                    size.x = size.y;
                    size.y = nTemp;
                }
	 		}
		}
	 	
	 	int nWidth = size.x;;
	 	int nHeigth = size.y;

	 	// An explicit size replaces all of the bar arithmetic below.
	 	if(m_setWidth != null && m_setHeight != null){
			nWidth = m_setWidth;
			nHeigth = m_setHeight;
		}else{
			if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == false){
				if((realSize.y - m_nNavivarHeight) == size.y || realSize.y == size.y){
					// 상태바 높이를 제외함
					nHeigth = size.y - getStatusBarHeight();

				}
			}
			if(m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()){
				// 시스템 네비게이션을 숨긴 경우 네비바 높이만큼 추가
				nHeigth = nHeigth + m_nNavivarHeight;
			}
		}



	 	// Orientation is enforced again because the override or the bar adjustments can leave the
	 	// sides the other way round.
	 	if (m_objDocument.getFrameAttrib().isHorizontalView() == false) {
		 	if (nHeigth < nWidth) {
	      		int nTemp = nHeigth;
		   		nHeigth   = nWidth; 
		   		nWidth    = nTemp; 
		 	}
		} else {
			if (nWidth < nHeigth) {
	      		int nTemp = nHeigth;
		   		nHeigth   = nWidth;
		   		nWidth    = nTemp;
		 	}
		}
		

	 	
	 	// Rotation ROTATION_90 is the only one that sets the global horizontal flag. The flag is
	 	// never cleared here.
	 	if (Surface.ROTATION_90 == objDisplay.getOrientation()) {
	 		GraphicLib.s_bHorzOrientation = true;
		}

	 	// Left and top are zero; callers use only the width and height.
	 	objDispalyRect.set(0, 0, nWidth, nHeigth);
	 	return objDispalyRect;
	}
	
	/**
	 * Applies a pinch zoom. fPos becomes the new X scale, clamped to at least 0.9 on GalTab
	 * devices and 0.7 elsewhere, and Y keeps its ratio to the fitted scale. Example: fitted scales
	 * 1.5 and 1.8 with fPos 0.75 give fZoom 0.5 and s_fScaleY 0.9.
	 */
	public void setMultiTouchZoom(float fPos) {
		if (GraphicLib.isGalTab()) {
			if (fPos < 0.9)
				fPos = (float) 0.9;
		}else{
			if (fPos < 0.7)
				fPos = (float) 0.7;
		}
   
		float fZoom = fPos / m_fDefaultScale;
		GraphicLib.s_fScale  = fPos;
		GraphicLib.s_fScaleY = m_fDefaultScaleY * fZoom;
		Rect objDisplayRect = getDisplayViewRect();
		int nDisplayWidth = objDisplayRect.width();
		int nDisplayHeight = objDisplayRect.height();
		
		// Below 1.0 the form is smaller than the screen, so it is centred. The base offset starts
		// at the frame offset and gains half the spare width and height; for example, a display
		// 1080 wide and a view 810 wide add 135 to x.
		if(GraphicLib.s_fScale < 1.0f) {
			GraphicLib.s_ptBaseOffset.x = GraphicLib.s_ptFrameOffset.x;
			GraphicLib.s_ptBaseOffset.y = GraphicLib.s_ptFrameOffset.y;
			Rect objRect = getViewRect();
				
			int nWindowSizeX = (nDisplayWidth - objRect.width()) / 2;
			int nWindowSizeY = (nDisplayHeight - objRect.height()) / 2;
				
			// Both axes shift when either has room, so a negative half on the other axis moves the
			// form up or left.
			if (nWindowSizeX > 0 || nWindowSizeY > 0) {
		    	GraphicLib.s_ptBaseOffset.x += nWindowSizeX; 
		    	GraphicLib.s_ptBaseOffset.y += nWindowSizeY;
		    }

			// The picture-frame resource replaces the white ColorDrawable from initFrameImage and
			// is sized to the scaled view plus the frame border.
			m_objDrawable = getResources().getDrawable(R.drawable.picture_frame);
			
			Rect objFrameRect = new Rect(0, 0, objRect.width() + GraphicLib.s_ptFrameSize.x,
			                                   objRect.height() + GraphicLib.s_ptFrameSize.y); 
			
			m_objDrawable.setBounds(objFrameRect);
		} else {
			GraphicLib.s_ptBaseOffset.x = 0;
			GraphicLib.s_ptBaseOffset.y = 0;
		}
	
		// bCalculate is false because setCalculateLayout starts again from 1.0 and would discard
		// this zoom. bCenterScroll false also scrolls back to the origin.
		setScaleZoomFit(false, false);
	}

	/**
	 * NORMAL and DOCUMENT both refit the form to the screen. INPUT starts DualViewActivity when
	 * the document has dual atoms, and other modes do nothing.
	 */
	public void setDisplayMode(DISPLAY_MODE nDisplayMode) {
		switch (nDisplayMode) {
		case DISPLAY_NORMAL:      // For Normal Viewer
			setScaleZoomFit(true, false);
			break;
		case DISPLAY_DOCUMENT:    // For Document Viewer
			setScaleZoomFit(true, false);
			break;
		case DISPLAY_INPUT:       // For Dual Viewer
			openDualView();
			break;
		default:
			break;
		}
	}

	/**
	 * Paints the background, then the frame, then the atoms onto this view's canvas; the framework
	 * draws the child widgets over them afterwards. With bar layouts the frame is painted inside
	 * ContentLayout, so here it is only invalidated.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		drawBackgroundView(canvas);

		if (m_objDocument != null) {
			if (!isMenuBar())
				drawFrameView(canvas);
			else
				m_contentLayout.invalidate();

			drawAtoms(canvas);
		}

		super.onDraw(canvas);
	}
	
	/**
	 * Fills white for non-modal documents and tiles m_objBitmap while zoomed out. Otherwise it
	 * loads the view's background image file once per path.
	 */
	protected void drawBackgroundView(Canvas canvas) {
		// Nothing is drawn until a document is set, or after onDestroyProc has cleared it.
		if (m_objDocument == null) {
			return;
		}
		if (!m_objDocument.isModalAtivity()) {
			canvas.drawColor(Color.WHITE);
		}
		
		if(GraphicLib.s_fScale < 1.0f) {
			Rect objDisplayRect = getDisplayViewRect();
	    	drawTileBitmap(canvas, m_objBitmap, objDisplayRect);
	    } else {
			if (m_objDocument != null) {
				if (m_objDocument.getViewAttrib() != null) {
					// A file is decoded only when the image path differs from the path recorded by
					// set_Staticimgpath, so repeated draws reuse the bitmap. The path is recorded
					// even when the file is missing, so a missing file is not retried while the
					// path stays the same.
					if (m_objDocument.getViewAttrib().getImagePath() != null
							&& (! m_objDocument.getViewAttrib().getImagePath().equals(m_objDocument.getViewAttrib().get_Staticimgpath()))) {


							ViewAttrib m_objViewAttrib = m_objDocument.getViewAttrib();

							// Only backgrounds given as a path string are loaded here.
							if (m_objViewAttrib.isBackImgstrpath() == true) {
								ObjectImage image = new ObjectImage();
								image.setImagePath(m_objDocument.getViewAttrib().getImagePath());
								// Registering the path with the GDI manager yields an image key,
								// which is stored on the view attributes when it is not negative.
								int nImageKey = m_objDocument.getGDIManager().getKey(0, image);
								if (-1 < nImageKey) {
									m_objViewAttrib.setImageKey(nImageKey);
								}


								String imgPath = m_objDocument.getViewAttrib().getImagePath();
								String projectName = m_objDocument.getProjectName();

								try {
								String filePath = FileLib.getRealFilepath(imgPath,projectName);

									File imgfile = new File(filePath);
									// An empty resolved path or a missing file clears
									// m_objBackImage, so drawFrameView falls back to the solid
									// view colour.
									if (filePath.isEmpty() == true || imgfile.exists() == false) {
										image.setbitmap(null);
										m_objBackImage = null;
										m_objDocument.getViewAttrib().set_Staticimgpath(m_objDocument.getViewAttrib().getImagePath());
										return;
									}

									Bitmap objBitmap = null;
									// Files under scoped storage are opened as a stream through
									// FileLib; others are decoded directly from their absolute
									// path.
									if(FileLib.isScopedStorage(getContext(), imgfile)){
										objBitmap = BitmapFactory.decodeStream(FileLib.openInputStream(getContext(), imgfile));

									}else{
										objBitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
									}

									image.setbitmap(objBitmap);
									m_objBackImage = objBitmap;
									// The path is recorded last, so an exception during decoding
									// leaves it unrecorded and the next draw tries again.
									m_objDocument.getViewAttrib().set_Staticimgpath(m_objDocument.getViewAttrib().getImagePath());

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

					}
				}
			}
				
		}
	}

	/**
	 * Repeats the bitmap from the canvas origin over objDestRect's width and height; only its size
	 * is used, not its position. Rows and columns are the quotient plus one: 1080x1920 with a
	 * 256x256 tile gives 5 columns and 8 rows, 40 draws covering 1280x2048.
	 */
	private void drawTileBitmap(Canvas objCanvas, Bitmap objBitmap, Rect objDestRect) {
		if (objBitmap == null) {
			return;
		}

		int x = objDestRect.width();
		int y = objDestRect.height();
	 	
		Paint objPaint = new Paint();
		
		int nRow =  0;
		int nCul =  0;
		int nRowSize = 0;
		int nCulSize = 0;
		
		nRowSize = (y/objBitmap.getHeight())+1;
		nCulSize = (x/objBitmap.getWidth())+1;
		Point s = new Point(0,0);
		
		for( nRow = 0; nRow <nRowSize; nRow++){	
		 	for(nCul = 0 ; nCul <nCulSize; nCul++){
		 		objCanvas.drawBitmap(objBitmap, s.x,s.y, objPaint);
		 		s.x= s.x+objBitmap.getWidth();
		 	} 
		 	s.x =0;
		 	s.y= s.y+objBitmap.getHeight();
		}
	}

	/**
	 * Draws the picture frame when zoomed out, then the form background, either as an image or as
	 * a solid colour filling getViewRect. ContentLayout also calls this from its own onDraw.
	 */
	protected void drawFrameView(Canvas canvas) {		
		if (m_objDocument != null) {
			LightDMTView objFrameView = m_objDocument.getFirstView();
			if (objFrameView != null) {	
				ViewAttrib objViewAttrib = objFrameView.getViewAttrib();
							
				// Draw Picture Frame
				if (GraphicLib.s_fScale < 1.0f) {					
					// The save and restore pair keeps the frame translation from shifting the
					// background drawn next. The frame lands at the base offset minus the frame
					// offset.
					canvas.save();
				    canvas.translate(-GraphicLib.s_ptFrameOffset.x, -GraphicLib.s_ptFrameOffset.y);
				    canvas.translate(GraphicLib.s_ptBaseOffset.x, GraphicLib.s_ptBaseOffset.y);
				    m_objDrawable.draw(canvas);
					canvas.restore();
				}
				
				// Draw Background Color / Image
				Rect objRect = getViewRect();		
				Paint objPaint = new Paint();
				if(m_objBackImage!= null){
					int nImgDisplay = m_objDocument.getViewAttrib().getImgDisplay();
					// Image display mode 1 stretches the image into the view rect and 2 tiles it.
					// Any other value draws it into the scaled rect of the image's own size.
					if( 1 ==  nImgDisplay)
						GraphicLib.drawImageRect(objPaint, canvas, m_objBackImage, objRect);
					else if( 2 ==  nImgDisplay)
						drawTileBitmap(canvas, m_objBackImage, objRect);
					else{
						Rect objSrcRect = GraphicLib.getScaleRect(new Rectangle(0, 0, m_objBackImage.getWidth(), m_objBackImage.getHeight()));
						GraphicLib.drawImageRect(objPaint, canvas, m_objBackImage, objSrcRect);
					}
				} else {
				    // Paint.setColor also sets alpha from the colour, so the view colour's alpha
				    // is applied after it.
				    objPaint.setColor(objViewAttrib.getViewColor().getRGB());
					objPaint.setAlpha(objViewAttrib.getViewColor().getAlpha());
					objPaint.setStyle(Style.FILL);				
					objPaint.setStrokeWidth(0);
					canvas.drawRect(objRect, objPaint);
				}
			}
		}
	}
	
	/**
	 * Outlines the view rect one pixel outside its edges in dark grey, so the line does not cover
	 * the form.
	 */
	protected void drawBorderView(Canvas canvas) {
		if (m_objDocument != null) {
			LightDMTView objFrameView = m_objDocument.getFirstView();
		  	if (objFrameView != null) {
		  		Rect objRect = getViewRect();
		  		objRect.inset(-1, -1);
		  		Paint objPaint = new Paint();
		  		objPaint.setColor(Color.DKGRAY);
		  		objPaint.setStyle(Style.STROKE);
		  		objPaint.setStrokeWidth(1);
		  		canvas.drawRect(objRect, objPaint);
		  	}
		}
	}
	
	/**
	 * Returns the form area in pixels at the current scale, moved by the base offset. Form sides
	 * are swapped for horizontal views, and the status bar, visible navigation bar and smart input
	 * heights are taken off. Example: form 720x1280, status 40, navigation 96 and scale 1.5 give
	 * 1080x1716. An empty rect comes back when the document has no first view.
	 */
	protected Rect getViewRect() {
		Rect objRect = new Rect(0, 0, 0, 0);
	 	
	 	if (m_objDocument.getFirstView() != null) {
			FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();

			
		  	int nWidth  = objFrameAttrib.getFormWidth();
			int nHeight = objFrameAttrib.getFormHeight();

            if( m_objDocument.getFrameAttrib().isHorizontalView() == true){
				 nWidth = objFrameAttrib.getFormHeight();
				 nHeight = objFrameAttrib.getFormWidth();
		  	}

            if((m_objDocument.getFrameAttrib().isNoUseInfoBar() == false) )
           	    nHeight -= m_objDocument.getFrameAttrib().getStatusBarHeight();

          	if( (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() == false))
        	      nHeight -= m_objDocument.getFrameAttrib().getNavigationHeight();

          	if(true == m_objDocument.getFrameAttrib().isUseSmartInput()){
          		nHeight -= GraphicLib.s_nSmartInputHeight;
          	}

		  	// Ebook forms scale by s_fScale and s_fScaleY in both display modes.
		  	if(m_objEnvironmentInfo.isEbook() == true){
				if(m_objEnvironmentInfo.getDispalyMode() == 0){
					nWidth  = (int) ((nWidth) * GraphicLib.s_fScale);
					nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY) ;

				}else{
					nWidth  = (int) ((nWidth) * GraphicLib.s_fScale);
					nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY) ;
				}
			}else{
		  		// With an explicit size, the result ignores the form size. A parent scroll on a
		  		// form at least as tall as the screen gives the scroll content height, a
		  		// background image taller than the screen gives the image height, and otherwise
		  		// the screen size is used.
		  		if(m_setWidth != null && m_setHeight != null){
		  			if (m_objParentScroll != null && m_objDocument.getFrameAttrib().getFormHeight() >= getResources().getDisplayMetrics().heightPixels){
						nWidth = getResources().getDisplayMetrics().widthPixels;
						nHeight = m_objParentScroll.getChildAt(0).getHeight();
					}else if (m_objBackImage != null && m_objBackImage.getHeight() > getResources().getDisplayMetrics().heightPixels){
						nWidth = getResources().getDisplayMetrics().widthPixels;
						nHeight = m_objBackImage.getHeight();
					} else {
						nWidth = getResources().getDisplayMetrics().widthPixels;
						nHeight = getResources().getDisplayMetrics().heightPixels;
					}
				}else{
					nWidth  = (int) ((nWidth) * GraphicLib.s_fScale);
					nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY) ;
				}
			}

		  	objRect.set(0, 0, nWidth, nHeight);
		
		  	// The offset is non-zero only after a zoom below 1.0 has centred the form.
		  	objRect.offset(GraphicLib.s_ptBaseOffset.x, GraphicLib.s_ptBaseOffset.y);
	 	}
	 	
	 	return objRect;
	}

	/**
	 * Builds FrameLayout.LayoutParams for this view from the form size. isCreate true is the first
	 * pass: it centres ebook forms, sets up bar layouts and adds the marker child. false is the
	 * relayout after changeLayout, which resizes, realigns and sets the black background.
	 */
	public void setRelativeLayoutParam(Context context, boolean isCreate) {
		LightDMTView objFrameView = m_objDocument.getFirstView();
	 	if (objFrameView != null) {
	 		Rect objDisplayRect = getDisplayViewRect();
	 		int nScreenHeight = objDisplayRect.height();

			FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();
			// 가로 세로 반전
			int nHeight = objFrameAttrib.getFormHeight();
			if( m_objDocument.getFrameAttrib().isHorizontalView() == true){
				nHeight = objFrameAttrib.getFormWidth();
			}

			// nWidth and nHeight end as the form's pixel size: sides swapped for horizontal forms,
			// bars removed, then scaled, unless an explicit size replaces them. Example: a
			// 720x1280 form with status 40, navigation 96 and scales 1.5 gives 1080x1716.
			int nWidth = objFrameAttrib.getFormWidth();  

		    nHeight = objFrameAttrib.getFormHeight();

		    if( m_objDocument.getFrameAttrib().isHorizontalView() == true){
			  nHeight = objFrameAttrib.getFormWidth();
			  nWidth = objFrameAttrib.getFormHeight();
		    }

	      	if((m_objDocument.getFrameAttrib().isNoUseInfoBar() == false) )
	      		nHeight -= m_objDocument.getFrameAttrib().getStatusBarHeight();

	      	if( (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() == false))
	          	  nHeight -= m_objDocument.getFrameAttrib().getNavigationHeight();

	      	if(true == m_objDocument.getFrameAttrib().isUseSmartInput()){
          		nHeight -= GraphicLib.s_nSmartInputHeight;
          	}

			// Ebook display mode 0 scales both sides by s_fScale; other modes use s_fScaleY for
			// the height.
			if(m_objEnvironmentInfo.isEbook() == true){
				if(m_objEnvironmentInfo.getDispalyMode() == 0){
					nHeight = (int) ((nHeight) * GraphicLib.s_fScale);
					nWidth = (int) ((nWidth) * GraphicLib.s_fScale);
				}else{
					nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY);
					nWidth = (int) ((nWidth) * GraphicLib.s_fScale);
				}

				if(m_setWidth != null && m_setHeight != null){
					nHeight = m_setHeight;
					nWidth = m_setWidth;
				}
			}else{

				if(m_setWidth != null && m_setHeight != null){
					nHeight = m_setHeight;
					nWidth = m_setWidth;
				}else {
					if (m_objEnvironmentInfo.getDispalyMode() == 0) {
						nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY);
						nWidth = (int) ((nWidth) * GraphicLib.s_fScale);

					} else {
						nHeight = (int) ((nHeight) * GraphicLib.s_fScaleY);
						nWidth = (int) ((nWidth) * GraphicLib.s_fScale);
					}
				}
			}
	 		
	 		FrameLayout.LayoutParams objLayoutParams =null;
	 		if(isCreate ==true){
		 		int nHLayoutWidth = 0;
		  		int nHLayoutHeight = 0;

		  		// The ebook layout size comes from the unreduced form size, without bar
		  		// deductions, and is then centred against the screen.
		  		if(m_objEnvironmentInfo.isEbook() == true){
					int nFormWidth = m_objDocument.getFrameAttrib().getFormWidth();
					int nFormHeight = m_objDocument.getFrameAttrib().getFormHeight();


					if (m_objDocument.getFrameAttrib().isHorizontalView() == true) {
						int nTemp = nFormWidth;
						nFormWidth = nFormHeight;
						nFormHeight = nTemp;
					}

					objDisplayRect = getDisplayViewRect();
					nScreenHeight = objDisplayRect.height();
					int nScreenWidth = objDisplayRect.width();
					if(m_objDocument.getFrameAttrib().isHorizontalView() == true){
		  				nHLayoutWidth = (int) ((nFormWidth) * GraphicLib.s_fScale);
		  				nHLayoutHeight = (int) ((nFormHeight)* GraphicLib.s_fScaleY);

		  				if(m_setWidth != null && m_setHeight != null){
							nHLayoutHeight = m_setHeight;
							nHLayoutWidth = m_setWidth;
						}

	                    objLayoutParams = new FrameLayout.LayoutParams(nHLayoutWidth, nHLayoutHeight);									
						
						if(nScreenHeight >= nHLayoutHeight){
							objLayoutParams.topMargin  = (nScreenHeight - nHeight) / 2;
		               
						}
						
						if(nScreenWidth >= nHLayoutWidth ){
							objLayoutParams.leftMargin   = (nScreenWidth - nWidth) / 2;
						}
						// If centring left no margin but the layout is narrower than the screen
						// and not enlarged, it is centred by its own width. A screen of 1080 and a
						// layout of 900 give a margin of 90.
						if(objLayoutParams.leftMargin == 0){
						 	// 좌우측 여백이 0일때 && 너비가 화면보다 작을때
						 	if( nHLayoutWidth < nScreenWidth  && GraphicLib.s_fScale <= 1.0){
						 		objLayoutParams.leftMargin   = (nScreenWidth - nHLayoutWidth) / 2;
						 	}
						}

					}else{
						nHLayoutWidth = (int) ((nFormWidth) * GraphicLib.s_fScale);
		  				nHLayoutHeight = (int) ((nFormHeight) * GraphicLib.s_fScaleY);

						// 화면을 벗어나는 길이일때는 정렬된 View Size로 처리해야함
						if(m_setWidth != null && m_setHeight != null){
							nHLayoutHeight = m_setHeight;
							nHLayoutWidth = m_setWidth;
						}


						objLayoutParams = new FrameLayout.LayoutParams(nHLayoutWidth, nHLayoutHeight);									
						
						if(nScreenHeight > nHLayoutHeight){
							objLayoutParams.topMargin  = ((nScreenHeight - nHLayoutHeight) / 2);
						}
						
						if(nScreenWidth >= nHLayoutWidth ){
							objLayoutParams.leftMargin   = (nScreenWidth - nWidth) / 2;
						}
				
						if(objLayoutParams.leftMargin == 0){
						 	// 좌우측 여백이 0일때 && 너비가 화면보다 작을때
						 	if( nHLayoutWidth < nScreenWidth && GraphicLib.s_fScale <= 1.0){
						 		objLayoutParams.leftMargin   = (nScreenWidth - nHLayoutWidth) / 2;
						 	}
						}
						
					}
				}else{
					// Non-ebook first pass. A form shorter than the screen gets fixed bars and
					// alignment, a taller one gets the scrolling bar layout, and other cases keep
					// plain params.
					objLayoutParams = new FrameLayout.LayoutParams(nWidth, nHeight);

					// Modal documents shorter than the screen skip this branch, so they get
					// neither fixed bars nor alignment here.
					if(nScreenHeight > nHeight && m_objDocument.isModalAtivity() == false){
						// 팝업창일 경우에는 바가 이미 나왔기때문에 더 확장할 필요는 없나?
						//강제 Fix Bar 기능으로 Form Height강제
						objLayoutParams = new FrameLayout.LayoutParams(nWidth, nHeight > objFrameAttrib.getFormHeight() ? nHeight : objFrameAttrib.getFormHeight());	
						setFixTopBottomLayout(nScreenHeight, nHeight, objFrameView.getViewAttrib(),objLayoutParams);	
						setViewGravity(m_objEnvironmentInfo.getViewAlignment(), objLayoutParams,nScreenHeight,nHeight, m_bIsMenuBar);
			  		}else if (nScreenHeight < nHeight) {
			  			objLayoutParams = new FrameLayout.LayoutParams(nWidth, nHeight);
			  			setScrollTopBottomLayout(nScreenHeight, nHeight, objFrameView.getViewAttrib(),objLayoutParams);
			  		}
			  		
				}

				// Display mode 2 paints black around the form and pushes it down to centre it in
				// the screen minus twice the status bar height, clamped at 0. Example: screen
				// 2085, status 63 and form 1716 give (2085-126-1716)/2 = 121. Modal documents are
				// left unchanged.
				if(m_objEnvironmentInfo.getDispalyMode() == 2){
					setBackgroundColor(Color.BLACK);
					int addTop=(nScreenHeight-(m_objDocument.getFrameAttrib().getStatusBarHeight() * 2) - nHeight)/2;
					if(addTop <0)
						addTop = 0;

					if(m_objDocument.getFrameAttrib().isFixedSize() == true && m_objDocument.isModalAtivity()== true){
						// 팝업창일 경우에는 바가 이미 나왔기때문에 더 확장할 필요는 없나?

					}else if(m_objDocument.isModalAtivity()){
						// 팝업창일 경우에는 바가 이미 나왔기때문에 더 확장할 필요는 없나?
					}else{
						objLayoutParams.setMargins(0, addTop, 0, 0);
					}
					setBackgroundColor(Color.BLACK);
				}

				setLayoutParams(objLayoutParams);

				// Without bar layouts, a 1x1 child is added with margins of width-1 and height-1,
				// so its corner marks the form's far edge. The previous marker is removed first so
				// repeated passes do not stack them.
				if(!isMenuBar()){
					if(isDummyView)
						removeView(dummyView);

					dummyView = new View(context);
					RelativeLayout.LayoutParams objViewLayoutParams = new RelativeLayout.LayoutParams(new MarginLayoutParams(1, 1));
					objViewLayoutParams.setMargins(nWidth -1, nHeight -1, 0, 0);

					dummyView.setLayoutParams(objViewLayoutParams);
					addView(dummyView);

					isDummyView = true;
				}
	 		}else{

				new FrameLayout.LayoutParams(nWidth, nHeight);
				// Relayout pass for ebooks. The scaled form size is swapped after scaling for
				// horizontal forms and then centred as in the first pass.
				if(m_objEnvironmentInfo.isEbook() == true){
					objDisplayRect = getDisplayViewRect();
					nScreenHeight = objDisplayRect.height();
					int nScreenWidth = objDisplayRect.width();
					int nHLayoutWidth = 0;
			  		int nHLayoutHeight = 0;
					int nFormWidth = m_objDocument.getFrameAttrib().getFormWidth();
					int nFormHeight = m_objDocument.getFrameAttrib().getFormHeight();

					nHLayoutWidth = (int) ((nFormWidth) * GraphicLib.s_fScale);
					nHLayoutHeight = (int) ((nFormHeight) * GraphicLib.s_fScaleY);

					if (m_objDocument.getFrameAttrib().isHorizontalView() == true) {
						int nTemp = nHLayoutHeight;
						nHLayoutHeight = nHLayoutWidth;
						nHLayoutWidth = nTemp;
					}

					if(m_setWidth != null && m_setHeight != null){
						nHLayoutHeight = m_setHeight;
						nHLayoutWidth = m_setWidth;
					}


					objLayoutParams = new FrameLayout.LayoutParams(nHLayoutWidth, nHLayoutHeight);

					if(nScreenHeight >= nHLayoutHeight){
						objLayoutParams.topMargin  = (nScreenHeight - nHeight) / 2;

					}

					if(nScreenWidth >= nHLayoutWidth ){
						objLayoutParams.leftMargin   = (nScreenWidth - nWidth) / 2;
					}

				}else{
					objLayoutParams = new FrameLayout.LayoutParams(nWidth, nHeight);
					// Non-ebook relayout realigns only when the form is shorter than the screen
					// and no bar layout is in use.
					if(nScreenHeight > nHeight && !isMenuBar()){
						setViewGravity(m_objEnvironmentInfo.getViewAlignment(), objLayoutParams,nScreenHeight,nHeight, m_bIsMenuBar);
					}
				}

				if(m_objEnvironmentInfo.getDispalyMode() == 2){
					setBackgroundColor(Color.BLACK);
					int addTop=(nScreenHeight - (m_objDocument.getFrameAttrib().getStatusBarHeight() * 2)  - nHeight)/2;
					if(addTop <0)
						addTop = 0;
					if(m_objDocument.getFrameAttrib().isFixedSize() == true && m_objDocument.isModalAtivity()== true){
						// 팝업창일 경우에는 바가 이미 나왔기때문에 더 확장할 필요는 없나?
					}else if(m_objDocument.isModalAtivity() == true){
						// 팝업창일 경우에는 바가 이미 나왔기때문에 더 확장할 필요는 없나?
					}else{
						objLayoutParams.setMargins(0, addTop, 0, 0);
					}
				}

				// The black background is set on every relayout pass, not only in display mode 2.
				setBackgroundColor(Color.BLACK);
				if(m_bIsFixMenu){
					// Scroll로 처리되는경우에 무한 프레임이 되기때문에 최소 길이를 설정해줌
					objLayoutParams.height = nScreenHeight;
				}
				setLayoutParams(objLayoutParams);
			}
	 	}
	}

	/**
	 * Initial sizing. Scales are computed first, the frame drawable is then sized from them, and
	 * the layout pass runs in create mode.
	 */
	public void setInitLayout(Context context){
        setCalculateLayout();
        initFrameImage();
        setRelativeLayoutParam(context, true);

	}

	/**
	 * Re-applies the current scale to every atom's widget. bCalculate refits the scale first,
	 * bCenterScroll false returns the scroll to the origin, and isIfFitChnage re-runs
	 * setRelativeLayoutParam in relayout mode.
	 */
	public void changeLayout(Context context, boolean bCalculate, boolean bCenterScroll,boolean isIfFitChnage) {
        // GraphicLib.resetValue runs even when no document is set.
        GraphicLib.resetValue();

        if(m_objDocument == null){
            return;
        }

		if (bCalculate) {
			setCalculateLayout();
		}


		if (!bCenterScroll) {
	        resetScroll();
		}

		Rect objDisplayRect = getDisplayViewRect();
		Rectangle objWndRect = Rectangle.fromLTRB(objDisplayRect.left, objDisplayRect.top, objDisplayRect.right, objDisplayRect.bottom);
		// Cached for createWindowAtoms.
		m_objDisplayRect = objDisplayRect; 
		
		LightDMTView objFrameView = m_objDocument.getFirstView();
		if (objFrameView != null) {
			CObArray objViewList = m_objDocument.getViewList();
			for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
				LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
                // Atoms in views after the first belong to tab pages. The tab flag is raised while
                // they are relaid and cleared only after all views.
                if(nViewIdx>0) GraphicLib.s_bTabViewStatus = true;
				MultiList objAtomList = objView.getAtomList();
				for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {
					Atom objAtom = (Atom) objAtomList.get(nAtomIdx);
					// bFillXYAtom tells resetLayout whether the atom may stretch on both axes.
					// Inputs stretch only when at least as tall as GraphicLib.s_nEditableHeight
					// and smart input is off, and scrollables never stretch. Ebook text and
					// multi-image atoms rescale their content first.
					boolean bFillXYAtom = true;
					
					if (objAtom.isClassOf(Input.class)) {
						bFillXYAtom = (GraphicLib.s_nEditableHeight <= objAtom.getRect().getHeight());
						if(m_objDocument.getFrameAttrib().isUseSmartInput() == true){
							bFillXYAtom = false;
						}
					} else if (objAtom.isClassOf(Scrollable.class)) {
						bFillXYAtom = false;
					} else {
						if (objAtom.isClassOf(EBookText.class)) {
							((EBookText)objAtom).setFontScale();
						} else if (objAtom.isClassOf(EBookMultiImage.class)) {
							((EBookMultiImage)objAtom).setMultiImageResize(m_fDefaultScale);
						}
					}
					// Atoms without a widget are skipped. An exception from one atom is logged,
					// and the loop continues with the next.
					if(objAtom.getAtomView() != null){
						try{
							objAtom.resetLayout(bFillXYAtom);
						}catch (Exception e){
							Log.e("ModelView", "Error on Reshaping Atom");
						}
					}
				}
				
				
			}
            GraphicLib.s_bTabViewStatus = false;
			if(isIfFitChnage) {
				setRelativeLayoutParam(context, false);
			}
			invalidate();		
		}
	}	

    /**
     * Sets GraphicLib.s_fScaleEditable so that the average visible single-line Input reaches 40
     * px; only atoms of exactly class Input count. Heights 30 and 50 average 40, giving 1.0. The
     * average uses integer division, so 30 and 31 average 30, giving 1.333. No qualifying input
     * leaves the value unchanged, and an average of 0 gives Infinity.
     */
    protected void setCalculateEditableScale() {
		OrderAtom objOrderAtom = m_objDocument.getOrderAtom();

		int nTotalHeight = 0;
		int nEditableCount = 0;

		for (int nIdx = 0; nIdx < objOrderAtom.size(); ++nIdx) {
			Atom objAtom = objOrderAtom.get(nIdx);

			Class objClass = objAtom.getClass();
            if (objClass == Input.class) {
				InputAttrib  objInputAttrib = (InputAttrib)(objAtom.getAttrib());
				if (!objInputAttrib.getIsMultiline() && !objInputAttrib.isHidden()) {
					Rect objRect =  GraphicLib.getRect(objAtom.getRect());
					
					nTotalHeight += objRect.height();
					nEditableCount++;
				}
			}
		}
				
		if (nEditableCount > 0) {
			GraphicLib.s_fScaleEditable = 40.0f / (nTotalHeight/nEditableCount);
		}
	}
	
	/**
	 * Fits the form to the screen, writes s_fScale and s_fScaleY, and records them as the
	 * defaults. It starts from 1.0 and GraphicLib.resetValue, so any zoom is discarded. A
	 * fixed-size environment and a fixed-size modal form both return before the defaults are
	 * recorded.
	 */
	protected void setCalculateLayout() {
		m_objDisplayRect = getDisplayViewRect();
		int nDisplayWidth  = m_objDisplayRect.width();
		int nDisplayHeight = m_objDisplayRect.height();
		GraphicLib.s_fScale = 1.0f;
		GraphicLib.s_fScaleY = 1.0f;

		GraphicLib.resetValue();
		
		if (m_objEnvironmentInfo.isFixedSize()) {
			return;
		}
 
		LightDMTView objFrameView = m_objDocument.getFirstView();
		if (objFrameView != null) {
			FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();
			
			int nWidth  = objFrameAttrib.getFormWidth();
			int nHeight = objFrameAttrib.getFormHeight();
			if(m_objDocument.getFrameAttrib().isHorizontalView() == true){
				nHeight = objFrameAttrib.getFormWidth();
				nWidth = objFrameAttrib.getFormHeight();				
			}

			// A fixed-size modal form inherits the parent's scales and shrinks Y only when the
			// form would be taller than the display.
			if (m_objDocument.getFrameAttrib().isFixedSize() && m_objDocument.isModalAtivity()) {
				int nStep = 0;

				GraphicLib.s_fScale = GraphicLib.s_fParentsScale;
				if (nHeight * GraphicLib.s_fParentsScale > nDisplayHeight) {
					// The step base is 25 dp in pixels; a value that truncates to 0 falls back to
					// 160.
					int nDensity = (int) (25 * (getResources().getDisplayMetrics().density));
					if (nDensity == 0) nDensity = 160;

					GraphicLib.s_fScaleY = GraphicLib.s_fParentsScaleY;
					// 화면에 들어올 때까지 세로 스케일을 단계적으로 줄임
					while (nHeight*GraphicLib.s_fScaleY > nDisplayHeight) {
						// Each step takes a further 25 units times the X scale off the display
						// height. Example: height 1000, display 800, density 3 (base 75) and X
						// scale 1 give (800-89)/1000 = 0.711, which fits after one step.
						GraphicLib.s_fScaleY = (nDisplayHeight - (nDensity + 14 + 25*nStep)*GraphicLib.s_fScale)/nHeight;
						nStep++;
					}
				} else {
					GraphicLib.s_fScaleY = GraphicLib.s_fParentsScaleY;
				}
				return;
			} else { // 일반적인 경우
				// The status bar and the visible navigation bar are removed from both the form and
				// the display; smart input reduces only the form.
				if (m_objDocument.getFrameAttrib().isNoUseInfoBar() == false) {
					int nVal = m_objDocument.getFrameAttrib().getStatusBarHeight();
					nHeight = nHeight - nVal;
					nDisplayHeight = nDisplayHeight - nVal; 
				}

				if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() == false) {
					int nVal = m_objDocument.getFrameAttrib().getNavigationHeight();
					nHeight = nHeight - nVal;
					nDisplayHeight = nDisplayHeight - nVal; 
				}
				
				if (true == m_objDocument.getFrameAttrib().isUseSmartInput()) {
					nHeight = nHeight - GraphicLib.s_nSmartInputHeight;
				}
				
				// When the form fits and is already as wide as the display, no branch changes the
				// scale, which stays 1.0.
				if((nDisplayWidth >= nWidth) && (nDisplayHeight >= nHeight)){
					//  화면내 포함되는경우
					if(nWidth < nDisplayWidth){
						// 가로가 화면보다 작은 경우에만 체크함
						if(GraphicLib.s_bHorzOrientation && m_objDocument.getFrameAttrib().isHorizontalView()){
							if (m_objEnvironmentInfo.isEbook() == true){
								if (m_objEnvironmentInfo.getDispalyMode() == 0)
									setEbookRateCalculate(0,nDisplayWidth, nDisplayHeight, nWidth, nHeight);
								else
									setEbookRateCalculate(1,nDisplayWidth, nDisplayHeight, nWidth, nHeight);
							}else{
								// Display modes 0 and 2 fit to width with one scale. Other modes
								// scale the axes independently, and if the X scale would push the
								// form past the display height, Y takes the X scale.
								if(m_objEnvironmentInfo.getDispalyMode() == 0 || m_objEnvironmentInfo.getDispalyMode() == 2 )
									setEbookRateCalculate(0,nDisplayWidth, nDisplayHeight, nWidth, nHeight);
								else{
									setEbookRateCalculate(1,nDisplayWidth, nDisplayHeight, nWidth, nHeight);
									//화면이 벗어나는 경우는 가로쪽으로 꽉 맞는건 보여야 함으로 폭 맞춰서 스케일 다시 계산함
									if((nHeight * GraphicLib.s_fScale) > nDisplayHeight){
										GraphicLib.s_fScaleY = GraphicLib.s_fScale;
									}
								}
						    }
						}else{
							if(m_objEnvironmentInfo.isEbook() == true) {
								if (m_objEnvironmentInfo.getDispalyMode() == 0)
									setEbookRateCalculate(0, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
								else
									setEbookRateCalculate(1, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
							}else{
								if (m_objEnvironmentInfo.getDispalyMode() == 0 || m_objEnvironmentInfo.getDispalyMode() == 2)
									setEbookRateCalculate(0, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
								else {
									if(nDisplayWidth != nWidth) {
										setEbookRateCalculate(1, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
										//화면이 벗어나는 경우는 가로쪽으로 꽉 맞는건 보여야 함으로 폭 맞춰서 스케일 다시 계산함
										if ((nHeight * GraphicLib.s_fScale) > nDisplayHeight) {
											GraphicLib.s_fScaleY = GraphicLib.s_fScale;
										}
									}
								}
							}
						}
					}
				}else{
					// 화면내 포함안됨
					if(m_objEnvironmentInfo.isEbook() == true) {
						if (m_objEnvironmentInfo.getDispalyMode() == 0)
							setEbookRateCalculate(0, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
						else
							setEbookRateCalculate(1, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
					}else{
						if (m_objEnvironmentInfo.getDispalyMode() == 0 || m_objEnvironmentInfo.getDispalyMode() == 2 )
							setEbookRateCalculate(0,nDisplayWidth, nDisplayHeight, nWidth, nHeight);
						else {
							// Non-ebook independent scaling is skipped when the form is exactly as
							// wide as the display, which leaves 1.0.
							if(nDisplayWidth != nWidth) {
								setEbookRateCalculate(1, nDisplayWidth, nDisplayHeight, nWidth, nHeight);
								//화면이 벗어나는 경우는 가로쪽으로 꽉 맞는건 보여야 함으로 폭 맞춰서 스케일 다시 계산함
								if ((nHeight * GraphicLib.s_fScale) > nDisplayHeight) {
									GraphicLib.s_fScaleY = GraphicLib.s_fScale;
								}
							}
						}
					}
				}
			}
		}

		// The base offset is kept only for a scale below 1.0, where the form is centred.
		if (!(GraphicLib.s_fScale < 1.0f)) {
			GraphicLib.s_ptBaseOffset.x = 0;
			GraphicLib.s_ptBaseOffset.y = 0;
		}
		
		m_fDefaultScale  = GraphicLib.s_fScale;
		m_fDefaultScaleY = GraphicLib.s_fScaleY;
	}

	/**
	 * type 0 fits by width: X is the display width less the frame border, divided by the form
	 * width. Y copies it, unless an explicit size is set, which gives an independent Y. type 1
	 * fits each axis separately. Example: display 1080x1800, form 720x1600 and no border give 1.5
	 * and 1.5 for type 0, and 1.5 and 1.125 for type 1.
	 */
	public void setEbookRateCalculate(int type , int nDisplayWidth, int nDisplayHeight, int nWidth, int nHeight){
		if(type == 0) {
			int displayWidth = nDisplayWidth - GraphicLib.s_ptFrameSize.x;
			int displayHeight = nDisplayHeight - GraphicLib.s_ptFrameSize.y;

            if (m_setWidth != null && m_setHeight != null) {
				GraphicLib.s_fScale = (float) displayWidth / nWidth;
				GraphicLib.s_fScaleY = (float) displayHeight / nHeight;
            } else {
                GraphicLib.s_fScale = (float) displayWidth / nWidth;
                GraphicLib.s_fScaleY = GraphicLib.s_fScale;
            }
        }else{

			int displayWidth = nDisplayWidth - GraphicLib.s_ptFrameSize.x;
			int displayHeight = nDisplayHeight - GraphicLib.s_ptFrameSize.y;

			GraphicLib.s_fScale = (float) displayWidth /nWidth;;
			GraphicLib.s_fScaleY = (float) displayHeight /nHeight;;

			// EBook은 가로/세로 중 작은 스케일로 맞춤
			if(m_objEnvironmentInfo.isEbook() == true){
				// This applies only without an explicit size. With display 1080x1800 and form
				// 720x1600, both scales become 1.125.
				if(m_setHeight == null && m_setWidth == null){
						if (GraphicLib.s_fScale > GraphicLib.s_fScaleY) {
							GraphicLib.s_fScale = GraphicLib.s_fScaleY;
						} else {
							if (GraphicLib.s_fScale < GraphicLib.s_fScaleY) {
								GraphicLib.s_fScaleY = GraphicLib.s_fScale;
							}
						}
				}
			}
		}
	}

	public float getDefaultScale() {
		return m_fDefaultScale;
	}
	
	/**
	 * Must run after setCalculateLayout because getViewRect reads the current scale. The white
	 * rectangle is drawn only while zoomed below 1.0.
	 */
	protected void initFrameImage() {
		Rect objRect = getViewRect();
		m_objDrawable = new ColorDrawable(Color.WHITE);
		Rect objFrameRect = new Rect(0, 0, objRect.width() + GraphicLib.s_ptFrameSize.x,
		                                   objRect.height() + GraphicLib.s_ptFrameSize.y);
		m_objDrawable.setBounds(objFrameRect);
	}
	
	/**
	 * Takes the background bitmap from the document's GDI cache. A negative key or a missing image
	 * leaves m_objBackImage unchanged.
	 */
	protected void initBackgroundImage() {
		ViewAttrib objViewAttrib = m_objDocument.getViewAttrib();
		if (objViewAttrib.isBackImg()) {
			int nImageKey = objViewAttrib.getImageKey();
			if (nImageKey >= 0) {
				ObjectImage image = m_objDocument.getGDIManager().getImage(nImageKey);
				if (image != null) {
					m_objBackImage = image.getImage();
				}
			}		
		}
	}
	
	/**
	 * Same lookup as initBackgroundImage, plus a null check on the view attributes. It reads
	 * m_objDocument, not the DMT document.
	 */
	protected void initDMTBackgroundImage() {
		ViewAttrib objViewAttrib = m_objDocument.getViewAttrib();
		if (objViewAttrib != null) {
			if (objViewAttrib.isBackImg()) {
				int nImageKey = objViewAttrib.getImageKey();
				if (nImageKey >= 0) {
					ObjectImage image = m_objDocument.getGDIManager().getImage(nImageKey);
					if (image != null) {
						m_objBackImage = image.getImage();
					}
				}		
			}
		}
	}


	/**
	 * Paints each tab view's current page background into the tab's scaled rectangle, then a
	 * one-pixel black border when the tab has a border style. Tab ids are used as indices into
	 * objViewList, and nothing is drawn when the list holds a single view. The shared Paint keeps
	 * the last colour and style set here.
	 */
	public void drawTabViewBackground(CObArray objViewList, Canvas canvas, Paint objPaint){
		if(1 < objViewList.getCount()) { 
			for (TabView objTabView : m_objDocument.getTabViewList()){
				LightDMTView objTabLightDMTView = (LightDMTView) objViewList.get(objTabView.getCurrentTabId());

				ViewAttrib objViewAttrib = objTabLightDMTView.getViewAttrib();
				Rect objRect = GraphicLib.getScaleRect(objTabView.getRect());
				if (objViewAttrib.isBackImg()) {
					int nImageKey = objViewAttrib.getImageKey();
					if (nImageKey >= 0) {
						ObjectImage image = m_objDocument.getGDIManager().getImage(nImageKey);
						if (image != null) {
							int nImgDisplay = objViewAttrib.getImgDisplay();
							Bitmap m_objBackImage = image.getImage();
						
							if( 1 ==  nImgDisplay)
								GraphicLib.drawImageRect(objPaint, canvas, m_objBackImage, objRect);
							else
								GraphicLib.drawImageRect(objPaint, canvas, m_objBackImage, objRect);
						}		
					}
				} else {
					// The solid fill is skipped while the tab widget is not visible.
					int nVisibility = objTabView.getAtomView().getVisibility();
					if (nVisibility == View.VISIBLE) {
						objPaint.setColor(objViewAttrib.getViewColor().getRGB());
						objPaint.setStyle(Style.FILL);
						canvas.drawRect(objRect, objPaint);
					}
				}
		
				TabViewAttrib objTabViewAttrib = (TabViewAttrib)objTabView.getAttrib();		
				if(objTabViewAttrib.getBorderStyle() != 0){ 
					int nVisibility = objTabView.getAtomView().getVisibility();
					if (nVisibility == View.VISIBLE) {
						Rect objBoundRect = objTabView.getTabRect();		
						objPaint.setColor(Color.BLACK);
						objPaint.setStyle(Style.STROKE);
						objPaint.setStrokeWidth(1);
						canvas.drawRect(objBoundRect, objPaint);
					}
				}
			}
		}
	}	
	
		
	/**
	 * Stores the scroll container and whether its offsets apply to touches.
	 */
	public void setParentScroll(ScrollPanel objScroll, boolean bParentScroll) {
		m_objParentScroll = objScroll;
	    m_bParentScroll = bParentScroll;
	}

	public ScrollPanel getParentScrollView() {
		return m_objParentScroll;
	}
	
	public void setParentScroll(boolean bParentScroll) {
	    m_bParentScroll = bParentScroll;
	}

	public boolean isParentScroll() {
		return  m_bParentScroll;
	}
	
	/**
	 * Scrolls this view to the origin, scrolls the parent too when parent scrolling is on, and
	 * clears GraphicLib.s_ptTranslate.
	 */
	public void resetScroll() {
		this.scrollTo(0, 0);
		if(m_bParentScroll && m_objParentScroll != null)
			m_objParentScroll.scrollTo(0, 0);
		
		GraphicLib.s_ptTranslate.x = 0;
		GraphicLib.s_ptTranslate.y = 0;
	}
	
	/**
	 * Saves only the X scale, into the field that captureFullScreen also overwrites;
	 * restoreScaleStaus puts it back.
	 */
	public void backupScaleStaus() {
		GraphicLib.s_fScaleOld = GraphicLib.s_fScale;
	}
	
	public void restoreScaleStaus() {
		GraphicLib.s_fScale = GraphicLib.s_fScaleOld;
	}	
	
	/**
	 * Draws view 0 first. After that it draws only tab pages whose tab currently shows them, or
	 * pages of a tab that is both an ExpandView and a ScrollViewAtom. Tab pages draw with the
	 * canvas moved to the tab rectangle and the tab flag raised; save and restore are paired
	 * through that flag, which is cleared after each view.
	 */
	protected void drawAtoms(Canvas canvas) {
		CObArray objViewList = m_objDocument.getViewList();
		for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);

			// draw TabView
			TabView objTabView = objView.getTabAtom();
			// Views after the first that have no tab atom draw without translation.
			if(nViewIdx > 0 && objTabView != null) { 
				int currentTabId = objTabView.getCurrentTabId();
				if (currentTabId == nViewIdx 
					|| (objTabView instanceof ExpandView
					&& objTabView instanceof ScrollViewAtom)){
					Rect objRect = objTabView.getTabRect(); 				
					canvas.save();
				    canvas.translate(objRect.left, objRect.top);
				    GraphicLib.s_bTabViewStatus = true;
				} else {
					continue;
				}
			}		
				
			drawAtom(objView.getAtomList(), canvas);
				
			if(GraphicLib.s_bTabViewStatus) {
				canvas.restore();
			}		
			GraphicLib.s_bTabViewStatus = false;		
		}	
	}	
			
	private void drawAtom(MultiList alAtomList, Canvas canvas) {
		Paint objPaint = new Paint();		
		for (int nAtomIdx = 0, nAtomSize = alAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {
			Atom objAtom = (Atom) alAtomList.get(nAtomIdx);
				
			Attrib objAttrib = objAtom.getAttrib();		
			// Hidden atoms are skipped, and advertisement atoms also receive this view's width.
			if (!objAttrib.isHidden()) {
				if(objAtom.isClassOf(AdvertiseAtom.class)) 
					((AdvertiseAtom)objAtom).drawItem(objPaint, canvas,getWidth());
				else {
					objAtom.drawItem(objPaint, canvas);
				}
			}
		}		
	}


	/**
	 * Creates the native widget for every atom and places it. Tab pages go into their tab's
	 * layout, and with bar layouts each atom goes to the top, content or bottom layout. Atoms
	 * outside their visible region are hidden and disabled. Charts are created after the other
	 * atoms of their view, and scroll-type atoms are initialised after all views. Needs
	 * m_objDisplayRect from setCalculateLayout or changeLayout.
	 */
	public void createWindowAtoms(Context context, boolean isFlip) {
		// Keeps the X scale so restoreScaleStaus can return to it later.
		backupScaleStaus();

		Rect objDispRect = m_objDisplayRect;
		Rectangle objWndRect = Rectangle.fromLTRB(objDispRect.left, objDispRect.top, objDispRect.right, objDispRect.bottom);

		RelativeLayout objLayout = this;
		CObArray objViewList;
		// 생성 후 initAtom이 필요한 스크롤 계열 Atom
		ArrayList<Atom> objInitAtoms = new ArrayList<Atom>();
		FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();

		// For ebooks with a shared DMT document, its views come first in a new array and the
		// document's own views follow, so the first DMT view takes index 0.
		if(m_objEnvironmentInfo.isEbook() == true) {
			if ((EbookInfo.s_DMTDoc != null) && (EbookInfo.s_DMTDoc.getViewList() != null)
					&& EbookInfo.s_DMTDoc.getViewList().size() > 0) {
				objViewList = new CObArray();// 임시 DMTLightDMTView New함.
				objViewList.addAll(EbookInfo.s_DMTDoc.getViewList());

				objViewList.addAll(m_objDocument.getViewList());
			} else {
				objViewList = m_objDocument.getViewList();
			}
		}else{
			objViewList = m_objDocument.getViewList();
		}

		// Navigation 이 사라진 만큼 Navigation의 높이를 빼줌
		int nNavigationHeight  = 0;
		// 40 form units stand for the system bar when the info bar is used. The value enters only
		// the bottom-bar region test.
		if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == true )
			nNavigationHeight = 0;
		else
			nNavigationHeight = 40;


		int nViewSize = objViewList.getCount();
		for (int nViewIdx = 0; nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
			// 뷰 단위로 나중에 생성하는 Chart Atom
			ArrayList<Atom> objChartAtoms = new ArrayList<Atom>();

			// 탭뷰가 존재하는 경우 빈공간에 채워넣어 주는 역할을 함 
			RelativeLayout objTabRelativeLayout = objLayout;
			// The tab layout replaces this view as the parent, and its background is tinted with
			// the page colour by MULTIPLY. The tab flag then stops bar routing for the page's
			// atoms.
			if (nViewIdx > 0) {
				if (objView.getTabAtom() != null) {
					// 기본 배경 설정 
					ViewAttrib objTabViewAttrib = objView.getViewAttrib();
					objTabRelativeLayout = objView.getTabAtom().getTabLayout(nViewIdx);
	
					if (objTabRelativeLayout != null)
						if ((objTabRelativeLayout.getBackground()) != null)
							(objTabRelativeLayout.getBackground()).setColorFilter(objTabViewAttrib.getViewColor().getRGB(),PorterDuff.Mode.MULTIPLY);
	
					GraphicLib.s_bTabViewStatus = true;
				} 
			}
				 
			// 윈도용 Atom 생성 및 소속 윈도 결정
			MultiList objAtomList = objView.getAtomList();
			for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {
				Atom objAtom = (Atom) objAtomList.get(nAtomIdx);
				if(objView.getTabAtom() instanceof  ExpandView) {
					objAtom.setIsExpandView(true);
				}

				// On SDK levels above 11, each atom clears window hardware acceleration until a
				// WebIFrame sets it and m_bAccerated latches. From then on it stays on for the
				// window.
				if (Integer.parseInt(Build.VERSION.SDK) > 11) {
					Activity objActivity =  (Activity) m_objDocument.getActivityCtx();
					if (objActivity != null)
						if (m_bAccerated == false)
							objActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					if(objAtom.isClassOf(WebIFrame.class)) {
						objActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
						m_bAccerated = true;
					}
				}

				// Charts are set aside and created after the loop into whatever layout
				// objTabRelativeLayout holds then. With bar layouts, that is the one picked for
				// the view's last routed atom.
				if (objAtom.getClass() == ChartAtom.class) {
					objChartAtoms.add((ChartAtom)objAtom);
				} else {
					// On a page flip, atoms whose class directly extends EBookImage and whose GDI
					// image already holds byte data are skipped entirely and get no new widget.
					if(isFlip == true&&objAtom.getClass().getSuperclass() == EBookImage.class){
						EBookImageAttrib objAttrib = (EBookImageAttrib)objAtom.getAttrib();
						if(objAttrib.getEBookImageInfo() != null){
							int imageKey = objAttrib.getEBookImageInfo().getImageGDIKey();
							if (-1 < imageKey){
								ObjectImage objGdi= objAttrib.getImage(imageKey);
								if(objGdi != null){
									if(objGdi.getByteImage() != null){
										continue;
									}
								}
							}
						}
					}

					int nFormHeight = objFrameAttrib.getFormHeight();

					if (m_objDocument.getFrameAttrib().isHorizontalView() == true) {
						nFormHeight = objFrameAttrib.getFormWidth();
					}

					try{
						// Atoms load bitmaps only for an ebook whose drawing page differs from the
						// current page.
						if(!(m_objEnvironmentInfo.isEbook() == true && EbookInfo.s_nDrawingPage != EbookInfo.s_nPage)) {
							objAtom.setIsBitmapLoad(false);
						}else
							objAtom.setIsBitmapLoad(true);

						// Built once, for an ebook with a book navigation bar: a vertical block
						// half the form width wide, a quarter of the width in from the left, and
						// 100 units tall at the bottom. Example: width 720, height 1280 and scale
						// 1.5 give a 540 by 150 block at left 270 and top 1770. Heights here use
						// s_fScale, not s_fScaleY.
						if(m_objEnvironmentInfo.isEbook() == true &&this.m_naviTotalLayout == null && m_objDocument.getFrameAttrib().isBookNavigationBar() == true){
							/*
							<Navi>
								<LinearLayout- 전체틀>
									<LinearLayout m_hideLayout/>
									<LinearLayout m_naviLayout>
										<View/>
										<Button/>
									</LinearLayout>
								</LinearLayout>
							</Navi>
							*/
							int nLayoutWidth  = (int) ((m_objDocument.getFrameAttrib().getFormWidth()) * GraphicLib.s_fScale);
							int nLayoutHeight = (int) ((m_objDocument.getFrameAttrib().getFormHeight()) * GraphicLib.s_fScale);
							if(m_objDocument.getFrameAttrib().isHorizontalView() == true) {
								 nLayoutWidth  = (int) ((m_objDocument.getFrameAttrib().getFormHeight()) * GraphicLib.s_fScale);
								 nLayoutHeight = (int) ((m_objDocument.getFrameAttrib().getFormWidth()) * GraphicLib.s_fScale);
							}

							m_naviTotalLayout = new LinearLayout(getContext());
							m_hideLayout = new LinearLayout(getContext());
							m_navigationLayout = new LinearLayout(getContext());
						
							LinearLayout.LayoutParams objLayoutParmas = new LinearLayout.LayoutParams(nLayoutWidth / 2, (int) (60 * GraphicLib.s_fScale));
							LinearLayout.LayoutParams objLayoutParmas2 = new LinearLayout.LayoutParams(nLayoutWidth /2, (int) (40 * GraphicLib.s_fScale));
							LinearLayout.LayoutParams objTotalLayoutParmas = new LinearLayout.LayoutParams(nLayoutWidth/ 2, (int) (100 * GraphicLib.s_fScale));

							objTotalLayoutParmas.leftMargin = nLayoutWidth/ 4;
							objTotalLayoutParmas.topMargin = (int) (nLayoutHeight - (100 * GraphicLib.s_fScale));

							m_navigationLayout.setLayoutParams(objLayoutParmas);
							m_hideLayout.setLayoutParams(objLayoutParmas2);
							m_naviTotalLayout.setLayoutParams(objTotalLayoutParmas);

							m_naviTotalLayout.setOrientation(LinearLayout.VERTICAL);


							ImageView leftStudentImage = new ImageView(getContext());
							ImageView divideImage = new ImageView(getContext());
							Button left_button = new Button(getContext());
							Button right_button = new Button(getContext());
							Button hide_button = new Button(getContext());

							// Hiding slides the block down by 60 Y-scaled units, the navigation
							// row's height; showing moves it back to 0. The button image is
							// swapped to match.
							hide_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ObjectAnimator objectAnimator = null;
									if (isNaviBarhidden) {
										isNaviBarhidden = false;
										int amountToMoveDown = (int) (0 * GraphicLib.s_fScaleY);
										objectAnimator = ObjectAnimator.ofFloat(m_naviTotalLayout,
												"translationY", -amountToMoveDown);

										hide_button.setBackgroundResource(R.drawable.toolbar_hidden_down);
									} else {
										isNaviBarhidden = true;
										hide_button.setBackgroundResource(R.drawable.toolbar_hidden_up);

										int amountToMoveUp = (int) (60 * GraphicLib.s_fScaleY);
										objectAnimator = ObjectAnimator.ofFloat(m_naviTotalLayout,
												"translationY", amountToMoveUp);
									}


									// 애니메이션 적용
									objectAnimator.setInterpolator(new LinearInterpolator());
									objectAnimator.start();
									// 레이아웃에 변경 사항이 있었으므로 강제로 갱신
									m_naviTotalLayout.requestLayout();

								}
							});

							// 전자 교과서 상태라면 바로 히든 버튼 눌러서 사라진 상테로 만들어버림
							Handler handler = new Handler();
							// The click runs 500 ms later through a Handler on the calling thread,
							// so the bar first appears and then slides into its hidden state.
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									hide_button.performClick();
								}
							};
							handler.postDelayed(runnable, 500);

							// The arrows are disabled on the first and last page, based on the
							// global page counters at build time.
							if (EbookInfo.s_nPage == 1)
								left_button.setEnabled(false);
							else
								left_button.setEnabled(true);

							if (EbookInfo.s_nPage == EbookInfo.s_nAllPage)
								right_button.setEnabled(false);
							else
								right_button.setEnabled(true);

							// Without a book key, the target is the global page minus one. With a
							// key and a stored entry, the entry's page minus one is used and saved
							// back. Either is clamped to 1, and a key without an entry leaves the
							// target at 0. The MOVE_PAGE event carries the page as its second
							// string.
							left_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									int nPage = 0;
									if (EbookInfo.key.isEmpty()) {
										//Key 가 없어서 단순 webbrowser 전용하는 경우엔 s_npage만 사용
										nPage = EbookInfo.s_nPage - 1;
										if(nPage < 1)
											nPage = 1;
									}else if (!EbookInfo.key.isEmpty() && EbookInfo.ebookInfoHashMap.get(EbookInfo.key) != null) {
										nPage = EbookInfo.ebookInfoHashMap.get(EbookInfo.key).getP_nPage() - 1;
										if (nPage < 1)
											nPage = 1;

										EbookInfo.ebookInfoHashMap.get(EbookInfo.key).setP_page(nPage);
									}
									
									m_objDocument.fireModelEvent(new ModelEvent(
											this, ModelEventType.MOVE_PAGE,new String[] { "Move Page" , String.valueOf(nPage)}));
								}
							});

							// Mirror of the left arrow, clamped to the total page count: on page 5
							// of 5 the target stays 5.
							right_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									int nPage = 0;
									if (EbookInfo.key.isEmpty()) {
										// KEY가 없어서 단순 웹브라우저여서 s_npage 만 사용-> 그냥 +1 함
										nPage = EbookInfo.s_nPage + 1;
										if(nPage > EbookInfo.s_nAllPage)
											nPage = EbookInfo.s_nAllPage;
									}else if (!EbookInfo.key.isEmpty() && EbookInfo.ebookInfoHashMap.get(EbookInfo.key) != null) {
										nPage = EbookInfo.ebookInfoHashMap.get(EbookInfo.key).getP_nPage() + 1;
										if (nPage > EbookInfo.ebookInfoHashMap.get(EbookInfo.key).getP_nAllPage())
											nPage = EbookInfo.ebookInfoHashMap.get(EbookInfo.key).getP_nAllPage();

										EbookInfo.ebookInfoHashMap.get(EbookInfo.key).setP_page(nPage);
									}

									m_objDocument.fireModelEvent(new ModelEvent(
											this, ModelEventType.MOVE_PAGE,new String[] { "Move Page" , String.valueOf(nPage)}));
								}
							});

							// 페이지 선택부분 만들기
							Spinner pageSpinner = new Spinner(getContext());
							View upperView = new View(getContext());
							View middleView = new View(getContext());
							View hideView = new View(getContext());

							ArrayList<String> pageList = new ArrayList<>();
							// Labels run from Page 1 to Page N, so spinner position i stands for
							// page i+1.
							for (int i = 0; i < EbookInfo.s_nAllPage; i++) {
								pageList.add("Page " + (i+1));
							}

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_booknavi_view, pageList);
							adapter.setDropDownViewResource(R.layout.spinner_booknavi_item);
							pageSpinner.setAdapter(adapter);
							upperView.setBackgroundColor(Color.TRANSPARENT);
							middleView.setBackgroundColor(Color.TRANSPARENT);
							hideView.setBackgroundColor(Color.TRANSPARENT);

							// Selects the current page without animation, before the listener is
							// attached.
							pageSpinner.setSelection(EbookInfo.s_nPage - 1, false);
							pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
									// Converts the zero-based position to a page number. With a
									// book key the entry is updated, and the event fires in both
									// cases.
									i = i + 1;
									//Key가 없어서 그러면 바로 이동해버림
									if(EbookInfo.key.isEmpty()){

									}
									else if (!EbookInfo.key.isEmpty() && EbookInfo.ebookInfoHashMap.get(EbookInfo.key) != null){
										EbookInfo.ebookInfoHashMap.get(EbookInfo.key).setP_page(i);
									}

									m_objDocument.fireModelEvent(new ModelEvent(
											this, ModelEventType.MOVE_PAGE,new String[] { "Move Page" , String.valueOf(i)}));
								}

								@Override
								public void onNothingSelected(AdapterView<?> adapterView) {

								}
							});
							pageSpinner.setBackgroundResource(R.drawable.toolbar_title);
							leftStudentImage.setBackgroundResource(R.drawable.toolbar_student);
							divideImage.setBackgroundResource(R.drawable.toolbar_divider);
							m_navigationLayout.setBackgroundResource(R.drawable.toolbar_bg);

							left_button.setBackgroundResource(R.drawable.toolbar_left);
							right_button.setBackgroundResource(R.drawable.toolbar_right);
							hide_button.setBackgroundResource(R.drawable.toolbar_hidden_up);

							// Spacers, the student image and the arrows weigh 1, the divider 0.2
							// and the spinner 4. Of a 540 px row, the spinner gets about
							// 540*4/9.2, or 235 px.
							LinearLayout.LayoutParams objSpacerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams objStudentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams objArrowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams objDividerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams objSpinnerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams objHideButtonParams = new LinearLayout.LayoutParams((int)(40 * GraphicLib.s_fScale), (int)(40 * GraphicLib.s_fScale));
							// The spacer left of the hide button is half the layout width less 80
							// units: 540 - 120 = 420 px at scale 1.5.
							LinearLayout.LayoutParams objMiddleParams = new LinearLayout.LayoutParams((int)(nLayoutWidth/2 - (80* GraphicLib.s_fScale)), (int)(40 * GraphicLib.s_fScale));

							objSpacerParams.weight = 1f;
							objStudentParams.weight = 1f;
							objArrowParams.weight = 1f;
							objDividerParams.weight = 0.2f;
							objSpinnerParams.weight = 4f;

							middleView.setLayoutParams(objMiddleParams);
							hide_button.setLayoutParams(objHideButtonParams);

							m_navigationLayout.addView(upperView, objSpacerParams);
							m_navigationLayout.addView(leftStudentImage,objStudentParams);
							m_navigationLayout.addView(divideImage,objDividerParams);
							m_navigationLayout.addView(left_button,objArrowParams);
							m_navigationLayout.addView(pageSpinner,objSpinnerParams);
							m_navigationLayout.addView(right_button,objArrowParams);
							m_navigationLayout.addView(hideView,objSpacerParams);

							m_hideLayout.addView(middleView);
							m_hideLayout.addView(hide_button);

							m_naviTotalLayout.addView(m_hideLayout);
							m_naviTotalLayout.addView(m_navigationLayout);

							// Added to this view directly; it is brought to the front after all
							// atoms are created.
							this.addView(m_naviTotalLayout);
						}


						// 메뉴바 사용 시 Atom이 속할 레이아웃(상단/본문/하단) 결정
						boolean bBottomBar = false;
						// bBottomBar and objTempRect are set when an atom is moved into the bottom
						// bar. The tab flag skips routing for tab pages.
						Rectangle objTempRect = null;
						if (m_bIsMenuBar) {
							if (!GraphicLib.s_bTabViewStatus) {
								Rectangle objRectangle = objAtom.getRect();

								// The bottom bar's start line is in form units, or the form height
								// when there is no bottom bar. For forms below version 102 that
								// use the info bar, the line is raised by 40 units.
								int nparentHeight = m_nBottomBarHeight == 0 ? nFormHeight :  m_nBottomBarStartHeight;
								if(objFrameAttrib.getVersion80() < 102 && !objFrameAttrib.isNoUseInfoBar()){
									nparentHeight = nparentHeight - 40;
								}

								// An atom goes to the top bar when it starts above the bar's edge
								// and its midpoint is at or above that edge. With a top bar of
								// 100, an atom from 10 to 60 goes up and one from 90 to 200 does
								// not.
								if ((objRectangle.getY() < m_nTopBarHeight)
										&& (Math.abs(m_nTopBarHeight - objRectangle.getY()) >= Math.abs(m_nTopBarHeight - objRectangle.getBottom()))) {
									objTabRelativeLayout = m_topLayout;
								} else if ((objRectangle.getBottom() < nparentHeight)
										|| ((Math.abs(nparentHeight - objRectangle.getBottom()) < Math.abs(nparentHeight - objRectangle.getY())))) {
									// Otherwise the atom stays in the content layout when its
									// midpoint lies above the bottom-bar line.
									objTabRelativeLayout = m_contentLayout;
								} else {
									// Bottom-bar atoms have their own rect moved up by the line so
									// they sit relative to the bar; for example, 1120 with the
									// line at 1100 becomes 20. The clone keeps the form position
									// for the visibility test.
									objTempRect = objRectangle.clone();
									objRectangle.setY(objRectangle.getY() - nparentHeight);
									bBottomBar = true;
									objTabRelativeLayout = m_bottomLayout;
								}
							}
						}

						objAtom.createWindowAtom(context, objTabRelativeLayout);
						int scrollBindType = objAtom.getScrollBindType();
						// A LabelNum that is not bound to a scroll gets its control sized to fill
						// its window.
						if (scrollBindType == 0) {   // ScrollBind가 되어 있지 않은 경우
							if (objAtom instanceof LabelNum) {
								((LabelNum)objAtom).createAtomControl(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							}
						}

						Rectangle objParentRect = null;

						// objParentRect is the form region that the atom must intersect to stay
						// visible.
						if(m_bIsMenuBar) {
							// 상/하단 바 기준으로 Atom이 보일 부모 영역 계산
							int nParentWidth = objFrameAttrib.getFormHeight();
							int nParentHeight = objFrameAttrib.getFormWidth();
							if (m_objDocument.getFrameAttrib().isHorizontalView() == false) {
								nParentWidth = objFrameAttrib.getFormWidth();
								nParentHeight = objFrameAttrib.getFormHeight();
							}

							// Top-bar atoms test against the whole form, bottom-bar atoms against
							// the bottom band, and everything else against the body below the top
							// bar.
							if (objAtom.getRect().getY() < m_nTopBarHeight && !bBottomBar) {
								objParentRect = new Rectangle(0, 0, nParentWidth, nParentHeight);
							} else if (objAtom.getRect().getY() + (nFormHeight - m_nBottomBarHeight - nNavigationHeight) >= nParentHeight - m_nBottomBarHeight - nNavigationHeight && bBottomBar) {
								objParentRect = new Rectangle(0, nParentHeight - m_nBottomBarHeight - nNavigationHeight, nParentWidth, m_nBottomBarHeight);
							} else {
								objParentRect = new Rectangle(0, m_nTopBarHeight, nParentWidth, nParentHeight - m_nBottomBarHeight);
							}

						} else {
							if(m_objDocument.getFrameAttrib().isHorizontalView() == true) {
								objParentRect = new Rectangle(0, 0, objFrameAttrib.getFormHeight(), objFrameAttrib.getFormWidth());
							}else {
								objParentRect = new Rectangle(0, 0, objFrameAttrib.getFormWidth(), objFrameAttrib.getFormHeight());
							}
						}

						// Base left and top come from the atom's margins, after any bottom-bar
						// shift above.
						objAtom.setAtomBaseLeft(objAtom.getRect().getMarginLeft());
						objAtom.setAtomBaseTop(objAtom.getRect().getMarginTop());

						Attrib objAttrib = objAtom.getAttrib();
						// Atoms outside the region are hidden and disabled, except on tab pages
						// and for SlidingView atoms. An animated atom that was visible is marked
						// as originally visible first, since its hidden flag is about to be set.
						if(!objParentRect.insertsectWith(objAtom.getRect(), bBottomBar, objTempRect) && objView.getTabAtom() == null && !(objAtom instanceof  SlidingView)) {
							objAtom.setVisibility(false);

							if (!objAttrib.isHidden() && objAtom.isHaveAnimation() )
								objAtom.setOriginalHidden(false);

							objAttrib.setHidden(true);
							objAtom.setEnabled(false);

							objAttrib.setDisable(true);
						}else{
							// Atoms inside the region get their second window and reflect their
							// own hidden and disabled attributes.
							objAtom.createWindowAlterAtom(context, objTabRelativeLayout);

							if (objAttrib.isHidden())
								objAtom.setVisibility(false);
							if (objAttrib.isDisable())
								objAtom.setEnabled(false);
						}

						if (objAtom.isClassOf(Input.class)) {
							((Input) objAtom).refresh();
						} else if (objAtom.isClassOf(Scrollable.class) || objAtom.isClassOf(LocAddr.class)
								|| objAtom.isClassOf(DBGridEx.class)|| objAtom.isClassOf(MatrixScrollAtom.class) || objAtom.isClassOf(ExtensionScrollAtom.class) || objAtom.isClassOf(SmartMessenger.class)) {
							// These get initAtom only after every view's atoms and charts have
							// widgets.
							objInitAtoms.add(objAtom);
						}

					}catch (Exception e) {
						// A failure on one atom is printed, and the remaining atoms are still
						// created.
						e.printStackTrace();
					}
     			}
			}

			// Chart Atom 생성
			for (int nIdx = 0; nIdx < objChartAtoms.size(); ++nIdx) {
				// Hidden and disabled attributes are applied as soon as each chart's widget
				// exists.
				ChartAtom objQc = (ChartAtom) objChartAtoms.get(nIdx);
				objQc.createWindowAtom(context, objTabRelativeLayout);
				Attrib objAttrib = objQc.getAttrib();
				if (objAttrib.isHidden()) {
					objQc.setVisibility(false);
				}
				if (objAttrib.isDisable()) {
					objQc.setEnabled(false);
				}
				objQc.makeToolBar(false);
			}
			// The tab flag is cleared per view so the next page starts from the main-view state.
			GraphicLib.s_bTabViewStatus = false; 
		}

		for (Atom objAtom : objInitAtoms) {
			objAtom.initAtom();
		}

		// Keeps the navigation bar above every atom widget added after it.
		if(m_naviTotalLayout!=null)
			bringChildToFront(m_naviTotalLayout);

		//퀵링크는 Drop Down view -> Cabinet Open 함으로 우선순위 제일 높임.
		if(m_objDocument.getlQuickViewList().size() > 0){
			// Quick-link atoms are raised to z 2, above sliding views at z 1.
			for(QuickLink objQuickView : m_objDocument.getlQuickViewList()){
				if(objQuickView.getGroupAtomList().size() > 0)
	            for (Atom objAtom : objQuickView.getGroupAtomList()) {
	            	if(objAtom.getAtomView() != null)
			      	  objAtom.getAtomView().setZ(2);  
				}
			}
		}
		

		if(m_objDocument.getTabViewList().size() > 0){
			for (TabView objTabView : m_objDocument.getTabViewList()) {
				// SlidingView는 상위로 올림
				if(objTabView.getClass() == SlidingView.class){
					objTabView.getAtomView().setZ(1);
				} else if (objTabView.getClass() == ScrollViewAtom.class) {
					// The back image of a ScrollViewAtom is sized to the measured scroll content
					// on each scrolling axis, falling back to MATCH_PARENT when the content is
					// smaller than the scaled atom. Example: content 1500 wide with an atom of 600
					// at scale 1.5 (900) gives 1500, while content 700 wide gives MATCH_PARENT.
					ScrollViewofAtom objScrollView = (ScrollViewofAtom)objTabView.getAtomView();

					if(objScrollView != null && objScrollView.getBackImageView() != null
							&& objScrollView.getBackImageView().getLayoutParams() != null) {
						ScrollViewAttrib objAttrib = (ScrollViewAttrib) objTabView.getAttrib();

						int layoutWidth = LayoutParams.MATCH_PARENT;
						int layoutHeight = LayoutParams.MATCH_PARENT;

						if (objAttrib.isHorzScroll()) {
							int widthSpec = View.MeasureSpec.UNSPECIFIED;
							int heightSpec = View.MeasureSpec.UNSPECIFIED;
							objScrollView.gethorizontalScrollView().measure(widthSpec, heightSpec);
							layoutWidth = objScrollView.gethorizontalScrollView().getMeasuredWidth();
							if (layoutWidth < objTabView.getRect().getWidth() * GraphicLib.s_fScale)
								layoutWidth = LayoutParams.MATCH_PARENT;
						}

						if (objAttrib.isVertScroll()) {
							int widthSpec = View.MeasureSpec.UNSPECIFIED;
							int heightSpec = View.MeasureSpec.UNSPECIFIED;
							objScrollView.getverticalScrollView().measure(widthSpec, heightSpec);
							layoutHeight = objScrollView.getverticalScrollView().getMeasuredHeight();
							if (layoutHeight < objTabView.getRect().getHeight() * GraphicLib.s_fScale)
								layoutHeight = LayoutParams.MATCH_PARENT;
						}

						objScrollView.getBackImageView().getLayoutParams().height = layoutHeight;
						objScrollView.getBackImageView().getLayoutParams().width = layoutWidth;

					}
				}
			}
		}
	}

	public void setFirstFocusAtom() {		
		OrderAtom  objOrderAtom = m_objDocument.getOrderAtom();		
		// Focuses the first Input in tab order, if there is one.
		Atom objAtom = objOrderAtom.getFirstAtom(Input.class);
		if (objAtom != null) {
			setFocusAtom(objAtom);
		}		
	}	
		
	protected void setFocusAtom(Atom objAtom) {
		if (objAtom != null) {
			// Both the atom's widget and the document record the focus.
			objAtom.setFocusAtom();
			m_objDocument.setFocusAtom(objAtom);
		}
	}

	/**
	 * The relayout pass is always requested here. The frame drawable is resized after changeLayout
	 * because getViewRect depends on the refitted scale.
	 */
	public void setScaleZoomFit(boolean bCalculate, boolean bCenterScroll) {
		changeLayout(getContext(), bCalculate, bCenterScroll,true);
		
		if (bCalculate) {
          initFrameImage(); 
		}
	}

	
	/**
	 * Returns the first atom under a touch, searching view 0 and then only the tab pages currently
	 * shown, in list order. Touch points are raw screen coordinates. Atom rects are scaled,
	 * shifted down by the status bar when the info bar is used, and shifted by the tab's rectangle
	 * on tab pages. Views after the first must have a tab atom, since it is read without a check.
	 */
	public Atom getHitTestAtom(MotionEvent event) {
		Atom objHitAtom = null;

		int offsetHeight = 0;
		if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == false) {
			offsetHeight = GraphicLib.getStatusBarHeight((Activity) m_objDocument.getActivityCtx());
		}

		CObArray objViewList = m_objDocument.getViewList();
		for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
			if(nViewIdx > 0)	{
				int currentTabId = objView.getTabAtom().getCurrentTabId();	
				if  (currentTabId != nViewIdx) continue;
				GraphicLib.s_bTabViewStatus = true;
			}
			
			MultiList objAtomList = objView.getAtomList();
			for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {					
		 		Atom objAtom = (Atom) objAtomList.get(nAtomIdx);
		 		
		 		Class objClass = objAtom.getClass();		 		
		 		// Atom classes outside this list are tested only if they are exactly Scrollable,
		 		// ExtensionScrollAtom or MapViewAtom. The two containers run their own hit test
		 		// with the status bar removed from Y.
		 		if ((objClass != Input.class)
				    && (objClass != DateAtom.class)
	                && (objClass != Check.class) 
	                && (objClass != Radio.class) 
	                && (objClass != Action.class)
	                && (objClass != ReportBrowse.class) 
	                && (objClass != Scan.class) 
	                && (objClass != ChartAtom.class)
	                && (objClass != DecorImage.class)
	                && (objClass != WebMedia.class) 
	                && (objClass != EBookImage.class)
	                && (objClass != EBookText.class)
	                && (objClass != EBookSlideImage.class)
	                && (objClass != ExternDocumentViewer.class)
	                && (objClass != EBookSingleImage.class)
	                && (objClass != EBookMultiMedia.class)
	                && (objClass != CalendarAtom.class)
	                ) {
		 			if (objClass == Scrollable.class) {
						Scrollable objScrollable = (Scrollable) objAtom;
						objHitAtom = objScrollable.getHitTestAtomRect((int) event.getRawX(), (int) event.getRawY()- offsetHeight);	
						if (objHitAtom != null) {
							break;
						}
					} else if(objClass == ExtensionScrollAtom.class){
						ExtensionScrollAtom objExtensionScrollAtom = (ExtensionScrollAtom) objAtom;
						objHitAtom = objExtensionScrollAtom.getHitTestAtomRect((int) event.getRawX(), (int) event.getRawY()- offsetHeight);
						if (objHitAtom != null) {
							break;
						}
					}else if (objClass == MapViewAtom.class) {
						Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());
						objRect.offset(0, offsetHeight);
						if (objAtom.isHitTestAtomRect(objRect, (int) event.getRawX(), (int) event.getRawY())) {
							objHitAtom = objAtom;
							break;
						}
					}						
		 		} else {		 			
		 			// A single ebook image whose stretch mode is not 4 ends the whole search with
		 			// null, even if later atoms would match.
		 			if (objClass == EBookSingleImage.class) {
		 				EBookImageAttrib objAttrib = (EBookImageAttrib) objAtom.getAttrib();
		 				if (objAttrib.getImageStretch() != 4) {
		 					return null;
		 				}
		 			}
		 			
		 			Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());		 			
		 			objRect.offset(0, offsetHeight);
		 			
		 			if(nViewIdx > 0 && objView.getTabAtom() != null) {
					  Rect objRectTab = GraphicLib.getScaleRect(objView.getTabAtom().getTabDrawRect());
					  objRect.offset(objRectTab.left, objRectTab.top);
				  	}

				  	int nHScroll = 0;
				  	int nVScroll = 0;			  	
				  	// Parent scroll offsets are added to the touch point so it lines up with the
				  	// unscrolled atom rects.
				  	if (m_bParentScroll && m_objParentScroll != null) {
				  		nHScroll = m_objParentScroll.getScrollX();
		                nVScroll = m_objParentScroll.getScrollY();
				  	}

					// A fixed-size modal form is placed by its alignment, so the offsets are the
					// form's position in the display instead of the scroll. Horizontal centring of
					// a 600 px form in 1080 gives 240; vertical centring of 1000 in 2000 gives
					// 500, which is then negated to -500.
					if(m_objDocument.getFrameAttrib().isFixedSize() == true && m_objDocument.isModalAtivity()== true){
						FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();

						if(objFrameAttrib.IsTBTop()){
							if(objFrameAttrib.IsLRLeft()){
								nHScroll     = 0;
								nVScroll      = 0;
							}else if(objFrameAttrib.IsLRCenter()){
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth()*GraphicLib.s_fScale))/2;
								nVScroll      = 0;
							}else{
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth() * GraphicLib.s_fScale));
								nVScroll      = 0;
							}
						}else if(objFrameAttrib.IsTBCenter()){
							nVScroll      = (int) (getDisplayViewRect().height() - (objFrameAttrib.getFormHeight() * GraphicLib.s_fScale))/2;


							if(objFrameAttrib.IsLRLeft()){
								nHScroll     = 0;
							}else if(objFrameAttrib.IsLRCenter()){
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth() * GraphicLib.s_fScale))/2;
							}else{
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth() * GraphicLib.s_fScale));
							}
						}else if(objFrameAttrib.IsTBButtom()){
							nVScroll      = (int) (getDisplayViewRect().height() - (objFrameAttrib.getFormHeight() * GraphicLib.s_fScale));

							if(objFrameAttrib.IsLRLeft()){
								nHScroll     = 0;
							}else if(objFrameAttrib.IsLRCenter()){
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth() * GraphicLib.s_fScale))/2;
							}else{
								nHScroll   = (int) (getDisplayViewRect().width() - (objFrameAttrib.getFormWidth()* GraphicLib.s_fScale));
							}
						}
						nVScroll *= -1;
					}

					if (objAtom.isHitTestAtomRect(objRect, (int) event.getRawX() + nHScroll, (int) event.getRawY() + nVScroll)) {
						// An atom inside a Scrollable hands the test to that container, which may
						// return one of its rows or null.
						Scrollable objScrollable = objAtom.getScrollAtom();
						if (objScrollable != null) {
							objHitAtom = objScrollable.getHitTestAtomRect((int) event.getRawX(), (int) event.getRawY()- offsetHeight);
						} else {
							objHitAtom = objAtom;
						}

						if (objHitAtom != null) {
							break;
						}
					}						
				}
			}
			
			GraphicLib.s_bTabViewStatus = false;
			if (objHitAtom != null) {
				break;
			}
		}

		return objHitAtom;
	}
	
	/**
	 * Collects every atom under the touch instead of only the first. The class list is shorter
	 * than getHitTestAtom's, so CalendarAtom, ExternDocumentViewer, EBookSingleImage and
	 * EBookMultiMedia atoms fall into the first branch and are never added. ExtensionScrollAtom is
	 * not searched, and the modal alignment offsets are not applied.
	 */
	public ArrayList<Atom> getHitTestAtoms(MotionEvent event) {

		ArrayList<Atom> arHitAtomList = new ArrayList<>();

		int offsetHeight = 0;
		if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == false)
			offsetHeight = GraphicLib.getStatusBarHeight((Activity) m_objDocument.getActivityCtx());

		CObArray objViewList = m_objDocument.getViewList();
		for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
			if(nViewIdx > 0)	{
				int currentTabId = objView.getTabAtom().getCurrentTabId();
				if  (currentTabId != nViewIdx) continue;
				GraphicLib.s_bTabViewStatus = true;
			}

			MultiList objAtomList = objView.getAtomList();
			for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {
				Atom objAtom = (Atom) objAtomList.get(nAtomIdx);

				Class objClass = objAtom.getClass();
				if ((objClass != Input.class)
						&& (objClass != DateAtom.class)
						&& (objClass != Check.class)
						&& (objClass != Radio.class)
						&& (objClass != Action.class)
						&& (objClass != ReportBrowse.class)
						&& (objClass != Scan.class)
						&& (objClass != ChartAtom.class)
						&& (objClass != DecorImage.class)
						&& (objClass != WebMedia.class)
						&& (objClass != EBookImage.class)
						&& (objClass != EBookText.class)
						&& (objClass != EBookSlideImage.class)
				) {


					if (objClass == Scrollable.class) {
						Scrollable objScrollable = (Scrollable) objAtom;
						Atom objHitAtom = objScrollable.getHitTestAtomRect((int) event.getRawX(), (int) event.getRawY() - offsetHeight);
						if (objHitAtom != null) {
							arHitAtomList.add(objHitAtom);
						}
					}  else if (objClass == MapViewAtom.class) {
						Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());
						objRect.offset(0, offsetHeight);
						if (objAtom.isHitTestAtomRect(objRect, (int) event.getRawX(), (int) event.getRawY())) {
							arHitAtomList.add(objAtom);
						}
					}
				} else {
					Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());
					objRect.offset(0, offsetHeight);

					if(nViewIdx > 0 && objView.getTabAtom() != null) {
						Rect objRectTab = GraphicLib.getScaleRect(objView.getTabAtom().getTabDrawRect());
						objRect.offset(objRectTab.left, objRectTab.top);
					}

					int nHScroll = 0;
					int nVScroll = 0;
					if (m_bParentScroll && m_objParentScroll != null) {
						nHScroll = m_objParentScroll.getScrollX();
						nVScroll = m_objParentScroll.getScrollY();
					}

					if (objAtom.isHitTestAtomRect(objRect, (int) event.getRawX() + nHScroll, (int) event.getRawY() + nVScroll)) {
						Scrollable objScrollable = objAtom.getScrollAtom();
						Atom objHitAtom;
						if (objScrollable != null) {
							objHitAtom = objScrollable.getHitTestAtomRect((int) event.getRawX(), (int) event.getRawY()- offsetHeight);
						} else {
							objHitAtom = objAtom;
						}
						if (objHitAtom != null) {
							arHitAtomList.add(objHitAtom);
						}
					}
				}
			}

			GraphicLib.s_bTabViewStatus = false;
		}

		return arHitAtomList;
	}
	
	/**
	 * Finds the scrolling atom (ScrollType) whose scroll area contains the touch. A fling returns
	 * the first match in list order. Otherwise sliding views and non-tab scroll atoms are
	 * collected, and a TabView is returned at once only when the parent's horizontal scroll
	 * position exceeds its vertical one in magnitude.
	 */
	public Atom getHitScrollOfAtom(MotionEvent event , boolean bFlinged) {
		int offsetHeight = 0;
		if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == false)
			offsetHeight = GraphicLib.getStatusBarHeight((Activity) m_objDocument.getActivityCtx());

		CObArray objViewList = m_objDocument.getViewList();
		int nViewSize = objViewList.getCount();
		ArrayList<Atom> arHitAtomList = new ArrayList<Atom>();
		
		for (int nViewIdx = 0; nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
			if(nViewIdx > 0) { 
				int currentTabId = objView.getTabAtom().getCurrentTabId();   //tab ==ViewIdx
				if  (currentTabId != nViewIdx) continue;
			}

			MultiList objAtomList = objView.getAtomList();
			for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {					
		 		Atom objAtom = (Atom) objAtomList.get(nAtomIdx);
				Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());				
		 		objRect.offset(0, offsetHeight);
		 		

		 		if(nViewIdx > 0 && objView.getTabAtom() != null) {
				  Rect objRectTab = GraphicLib.getScaleRect(objView.getTabAtom().getTabDrawRect());
				  objRect.offset(objRectTab.left, objRectTab.top);
			  	}

			  	int nHScroll = 0;
			  	int nVScroll = 0;			  				  	
			  	
			  	if (m_bParentScroll && m_objParentScroll != null) {
			  		nHScroll = m_objParentScroll.getScrollX();
	                nVScroll = m_objParentScroll.getScrollY();
			  	}
			  	
			  	// Unlike the other hit tests, the touch Y here is also reduced by the status bar
			  	// height, while the rect keeps its status-bar shift.
			  	if ( objAtom instanceof ScrollType) {
					ScrollType objIsScrollType = (ScrollType) objAtom;
					boolean bScrollView = objIsScrollType.getScrollTypeRect(objRect, (int) event.getRawX() + nHScroll, (int) event.getRawY() + nVScroll - offsetHeight);

					if (bFlinged) {
						if (bScrollView) {
							return objAtom;
						}
					} else {
						if (bScrollView && objAtom instanceof SlidingView) {
							arHitAtomList.add(objAtom);		
						} else if(bScrollView && objAtom instanceof TabView && Math.abs(nHScroll) > Math.abs(nVScroll)){
							return objAtom;
						}else if(!(objAtom instanceof TabView) && bScrollView){
							arHitAtomList.add(objAtom);
						}
					}
				}
		 		
			}	
		}
		
		// A single candidate is returned even if it is hidden. With several, the last visible one
		// in list order wins, and if none is visible the result is null.
		if(arHitAtomList.size() == 1) {
			return arHitAtomList.get(0);
		} else if (arHitAtomList.size() > 0) {
			for (int nIndex = arHitAtomList.size()-1; nIndex >=0 ; nIndex--) {
				Atom objHitAtom = arHitAtomList.get(nIndex);
				int Visiblity = objHitAtom.getAtomView().getVisibility();
				if (Visiblity == View.VISIBLE) {
					return objHitAtom;
				}
			}
			
		}

		return null;		
	}	 
	
	
	/**
	 * Tests only each view's tab atom and returns the first SlidingView whose scroll area holds
	 * the touch, or null.
	 */
	public Atom checkisSlidingView(MotionEvent event) {
		int offsetHeight = 0;
		if(m_objDocument.getFrameAttrib().isNoUseInfoBar() == false)
			offsetHeight = GraphicLib.getStatusBarHeight((Activity) m_objDocument.getActivityCtx());

		CObArray objTabViewList = m_objDocument.getViewList();
		int nViewSize = objTabViewList.getCount();
		
		for (int nViewIdx = 0; nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objTabViewList.get(nViewIdx);;
			Atom objAtom = objView.getTabAtom();

			if(objAtom instanceof SlidingView){
				Rect objRect = GraphicLib.getScaleRect(objAtom.getRect());				
		 		objRect.offset(0, offsetHeight);
				
		 		int nHScroll = 0;
			  	int nVScroll = 0;				
			  	
			  	if (m_bParentScroll && m_objParentScroll != null) {
			  		nHScroll = m_objParentScroll.getScrollX();
	                nVScroll = m_objParentScroll.getScrollY();
			  	}
		 		
				ScrollType objIsScrollType = (ScrollType) objAtom;
				boolean bScrollView = objIsScrollType.getScrollTypeRect(objRect, (int) event.getRawX() + nHScroll, (int) event.getRawY() + nVScroll - offsetHeight);
	
				if (bScrollView) {
					return objAtom;
				}
			}
		}
		return null;
	}
	
	public Atom getAtomByOrder(int nOrder) {
		return m_objDocument.getAtomByOrder(nOrder);
	}

	/**
	 * The bar layouts stay null until a bar layout method has run.
	 */
	public RelativeLayout getbottomLayout() {
		return m_bottomLayout;
	}

	public RelativeLayout getcontentLayout() {
		return m_contentLayout;
	}

	public RelativeLayout gettopLayout() {
		return m_topLayout;
	}

	/**
	 * Maps a view-relative touch to form coordinates: subtract the base offset, then divide by
	 * s_fScale on both axes. With x 300, base 135 and scale 0.75 the result is 220.
	 */
	protected Point getViewPosition(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		int nViewX = (int) ((x - GraphicLib.s_ptBaseOffset.x) * (1/GraphicLib.s_fScale));
		int nViewY = (int) ((y - GraphicLib.s_ptBaseOffset.y) * (1/GraphicLib.s_fScale));
		
		return new Point(nViewX, nViewY);
	}
	
	protected Point getTouchPosition(Point p) {
		int x = p.x;
		int y = p.y;
 
 		// Subtracts the base offset and then multiplies by s_fScale: x 220 with base 135 and scale
 		// 0.75 gives 63.
 		int nTouchX = (int) ((x - GraphicLib.s_ptBaseOffset.x) * GraphicLib.s_fScale);
		int nTouchY = (int) ((y - GraphicLib.s_ptBaseOffset.y) * GraphicLib.s_fScale);
		
		return new Point(nTouchX, nTouchY);
	}
	
	/**
	 * Body layout used with bar layouts. It paints the form background and frame itself, because
	 * ModelView's onDraw only invalidates it once bars are in use.
	 */
	private class ContentLayout extends RelativeLayout {
		public ContentLayout(Context context) {
			super(context);
			// Setting a background, even a transparent one, lets this ViewGroup run onDraw.
			setBackgroundColor(0); 
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawFrameView(canvas);
		}		
	}	
	
	public void openDualView() {
		// Opens DualViewActivity with the environment and the frame name, but only if the document
		// has dual atoms.
		if (m_objDocument.getDualAtom().size() > 0) { 
			String strRefFileName = m_objDocument.getFrameAttrib().getName();
			Activity objActivity =  (Activity) m_objDocument.getActivityCtx();
			Intent objIntent = new Intent(objActivity, DualViewActivity.class);			
			objIntent.putExtra("EnvInfo", m_objEnvironmentInfo);
			objIntent.putExtra("_BKMODELNAME", strRefFileName);
			objActivity.startActivity(objIntent);
		}
	}	
	
	public void openDualBrowse(Atom objAtom) {		
		// Opens DualBrowseActivity for the atom's variable, passing the frame title as the model
		// name.
		String strProperVar = objAtom.getAttrib().getProperVar();
		String strRefFileName = m_objDocument.getFrameAttrib().getTitle();
		Context objContext =  m_objDocument.getActivityCtx();  
		
		Intent objBrowseIntent = new Intent(objContext, DualBrowseActivity.class);
		objBrowseIntent.putExtra("_BKMODELNAME", strRefFileName);
		objBrowseIntent.putExtra("BKMODELREFVARINFO", strProperVar);
		objBrowseIntent.putExtra("EnvInfo", m_objEnvironmentInfo);
		objContext.startActivity(objBrowseIntent);
	}
	
	public void doubleTapInput(Input objInput) {
		// On a double tap, a non-load field moves on to its next action. A load field is refreshed
		// and inquiry action 0 runs with auto-increase forced on.
		if (objInput.isLoadField() == false) {
			objInput.editorNextAction();
		} else {
			objInput.refresh();
				
			InputAttrib objInputAttrib = (InputAttrib) objInput.getAttrib();
			boolean bOldAutoIncrease = objInputAttrib.getAutoIncrease();
			// Auto-increase is restored only when executeInquiryAction returns normally.
			objInputAttrib.setAutoIncurease(true);
			m_objDocument.getActionManager().executeInquiryAction(0, "");
			objInputAttrib.setAutoIncurease(bOldAutoIncrease);
		}	
	}
	
	/**
	 * Returns this view's current pixels as PNG bytes; the PNG format ignores the quality value.
	 */
	public byte[] captureScreen(boolean bRedraw) {
		if (bRedraw) {
			invalidate();
		}
		
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache(false);
		// The cache bitmap is copied before the cache is disabled, since disabling it frees the
		// cached bitmap.
		Bitmap objBitmap = Bitmap.createBitmap(this.getDrawingCache());
		this.setDrawingCacheEnabled(false);
		
		ByteArrayOutputStream objImageBytes = new ByteArrayOutputStream();
		objBitmap.compress(Bitmap.CompressFormat.PNG, 60, objImageBytes);
		return objImageBytes.toByteArray();
	}
	
	/**
	 * Renders the form at scale 1.0 into an 827 by 1169 offscreen bitmap and encodes it as PNG
	 * when strType is png, otherwise as JPEG at quality 60. Inputs outside scroll containers,
	 * scrollables, scans and date atoms add their report drawing on top.
	 */
	public byte[] captureFullScreen(String strType) {
		GraphicLib.s_fScaleOld = GraphicLib.s_fScale;
		GraphicLib.s_fScale = 1.0f;
		GraphicLib.s_ptBaseOffset.x = 0;
		GraphicLib.s_ptBaseOffset.y = 0;		
		m_bReportMode = true;
		
		Bitmap objBitmap = Bitmap.createBitmap(827, 1169, Bitmap.Config.ARGB_8888);
		Canvas objCanvas = new Canvas(objBitmap);
		
		objCanvas.drawColor(Color.WHITE);
		drawFrameView(objCanvas);
		drawAtoms(objCanvas);
		// super.onDraw is called directly on the offscreen canvas, so child widgets are not drawn
		// into the bitmap.
		super.onDraw(objCanvas);
		
		// Paint 
		Paint objPaint = new Paint();
		objPaint.setAntiAlias(true); 
		
		CObArray objViewList = m_objDocument.getViewList();
		for (int nViewIdx = 0, nViewSize = objViewList.getCount(); nViewIdx < nViewSize; ++nViewIdx) {
			LightDMTView objView = (LightDMTView) objViewList.get(nViewIdx);
			MultiList objAtomList = objView.getAtomList();
			for (int nAtomIdx = 0, nAtomSize = objAtomList.getCount(); nAtomIdx < nAtomSize; ++nAtomIdx) {	
				Atom objAtom = (Atom) objAtomList.get(nAtomIdx); 
				if (objAtom.isKindOf(Input.class) && objAtom.getScrollAtom() == null) {
					((Input) objAtom).drawItemReport(objPaint, objCanvas);
				} else if (objAtom.isKindOf(Scrollable.class)) {				
					((Scrollable) objAtom).drawItemReport(objCanvas);			
				} else if (objAtom.isKindOf(Scan.class)) {
					((Scan)objAtom).drawItemReport(objPaint, objCanvas);
				} else if (objAtom.isKindOf(DateAtom.class)) {
					((DateAtom)objAtom).drawItemReport(objPaint, objCanvas);
				}				
			}
		}
		
		// Only s_fScale is restored; s_ptBaseOffset stays at zero until the next layout or zoom
		// sets it.
		GraphicLib.s_fScale = GraphicLib.s_fScaleOld;
		m_bReportMode = false;
		
		ByteArrayOutputStream objImageBytes = new ByteArrayOutputStream();
		if (strType.equals("png")) {
			objBitmap.compress(Bitmap.CompressFormat.PNG, 60, objImageBytes);
		} else {
			objBitmap.compress(Bitmap.CompressFormat.JPEG, 60, objImageBytes);
		}
		return objImageBytes.toByteArray();
	}
	
	/**
	 * While the parent scroll exists, it and its horizontal bar stop intercepting touches so the
	 * report browse control receives drags. The control's click handling is switched off and back
	 * on around the change, and a null pointer on the way is printed and ignored.
	 */
	public void setOnBrowseByScroll(ReportBrowseofAtom objReportBrowse) {
		try {
		if (m_objParentScroll != null) {
			objReportBrowse.setClickOff();
			
			m_objParentScroll.requestDisallowInterceptTouchEvent(true);
			m_objParentScroll.getHorzScrollBar().requestDisallowInterceptTouchEvent(true);
			
			objReportBrowse.setClickOn();
		}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Same interception block for a web board control, with the same click toggling around it.
	 */
	public void setOnWebBoardByScroll(WebBoardofAtom webBoardofAtom) {
		try {
			if (m_objParentScroll != null) {
				webBoardofAtom.setClickOff();

				m_objParentScroll.requestDisallowInterceptTouchEvent(true);
				m_objParentScroll.getHorzScrollBar().requestDisallowInterceptTouchEvent(true);

				webBoardofAtom.setClickOn();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Same interception block without toggling a control; setOffScrollByScroll releases it again.
	 */
	public void setOnScrollByScroll() {
		try {
			if (m_objParentScroll != null) {
				m_objParentScroll.requestDisallowInterceptTouchEvent(true);
				m_objParentScroll.getHorzScrollBar().requestDisallowInterceptTouchEvent(true);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}	
	
	public void setOffScrollByScroll() {
		try {
			if (m_objParentScroll != null) {
				m_objParentScroll.requestDisallowInterceptTouchEvent(false);
				m_objParentScroll.getHorzScrollBar().requestDisallowInterceptTouchEvent(false);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Aligns a non-modal form that is shorter than the screen: 1 centres it, 2 puts it at the
	 * bottom, and 0 and other values leave it at the top. With bar layouts the margin goes on the
	 * content layout, which must already exist. Example: screen 2000 and form 1600 give 200 when
	 * centred and 400 at the bottom.
	 */
	private void setViewGravity(int ViewAlignmentType , FrameLayout.LayoutParams objLayoutParams,int ScreenHeight , int nHeight , boolean isMenuBar) {
		if(m_objDocument.isModalAtivity() == true) {
			return;
		}
		switch(ViewAlignmentType) {
			case 1:{
				int addTop=(ScreenHeight-nHeight)/2;
				if(m_bIsMenuBar) {
					RelativeLayout.LayoutParams objContentLayoutParams = (RelativeLayout.LayoutParams)m_contentLayout.getLayoutParams();
					objContentLayoutParams.setMargins(0, addTop, 0, 0);
					m_contentLayout.setLayoutParams(objContentLayoutParams);
				}else
					objLayoutParams.setMargins(0, addTop, 0, 0);
			}
			break;
			case 2:{
				int addTop=(ScreenHeight- nHeight);
				if(m_bIsMenuBar) {
					RelativeLayout.LayoutParams objContentLayoutParams = (RelativeLayout.LayoutParams)m_contentLayout.getLayoutParams();
					objContentLayoutParams.setMargins(0, addTop, 0, 0);
					m_contentLayout.setLayoutParams(objContentLayoutParams);
				}else
					objLayoutParams.setMargins(0, addTop, 0, 0);
			}
			break;
			case 0:
			default:{
				// 0 top하고 default 동일처리이므로 아무것도 할 필요가 없다
			}
			break;
		}
	}

	// fix 위치사용시 Scroll라 발생하기전에 사용하는 레이아웃
	private void setScrollTopBottomLayout(int nScreenHeight, int nHeight , ViewAttrib objViewAttrib, FrameLayout.LayoutParams objLayoutParams) {
		// Once bar layouts exist, nothing is rebuilt unless the form is in dynamic-change mode.
		if (objViewAttrib.isDynamicFormChange() == false){
			if(m_bottomLayout != null  &&  m_topLayout != null)
	        	return;
		}
		
		// On a rebuild, the old children leave this view, and the content layout is detached from
		// its scroll panel so it can join a new one.
		if (m_bottomLayout != null  &&  m_topLayout != null) {
			removeView(m_contentLayout);
			removeView(m_objParentScroll);
			removeView(m_topLayout);
			removeView(m_bottomLayout);
			
			if(m_contentLayout.getParent() != null){
				((ScrollPanel)m_contentLayout.getParent()).removeView(m_contentLayout);
			}
		}
		
		if (m_topLayout == null) {
			m_topLayout = new RelativeLayout(getContext());
		}
		
		if (m_contentLayout == null) {
			m_contentLayout= new ContentLayout(getContext());
		}
		
		if (m_bottomLayout == null) {
			m_bottomLayout = new RelativeLayout(getContext());
		}

		FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();
		m_nTopBarHeight = objFrameAttrib.getTopBarHeight();
		m_nBottomBarStartHeight = objFrameAttrib.getBottomBarStartHeight();
		m_nBottomBarEndHeight = objFrameAttrib.getBottomBarEndHeight();
		m_nBottomBarHeight = objFrameAttrib.getBottomBarHeight();
		
		// Without bars, the three layouts stay created but unattached, and m_bIsMenuBar keeps its
		// previous value.
		if (m_nTopBarHeight == 0  &&  m_nBottomBarHeight == 0) {
			return;					
		}
		
		m_bIsMenuBar = true;		
		// Outside dynamic-change mode, the bottom bar spans from its start to the form bottom less
		// status and navigation: 1280 - 40 - 96 - 1000 = 144.
		if(!objViewAttrib.isDynamicFormChange() && m_nBottomBarHeight != 0) {
			m_nBottomBarHeight = objFrameAttrib.getFormHeight()-objFrameAttrib.getStatusBarHeight()-objFrameAttrib.getNavigationHeight()-m_nBottomBarStartHeight;
		}		
 
		// Bar heights are scaled by s_fScaleY, the body keeps nHeight, which is already in pixels,
		// and the scroll panel fills the screen height.
		RelativeLayout.LayoutParams objTopLayoutParmas     = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (m_nTopBarHeight * GraphicLib.s_fScaleY));
		RelativeLayout.LayoutParams objBodyLayoutParmas    = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, nHeight);
		RelativeLayout.LayoutParams objBottomLayoutParmas  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (m_nBottomBarHeight * GraphicLib.s_fScaleY));
		RelativeLayout.LayoutParams objScrollLayoutParmas  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, nScreenHeight);
		
		// The bottom bar is placed at the screen bottom less its height, plus one pixel.
		objBottomLayoutParmas.setMargins(0, (int) (nScreenHeight-(m_nBottomBarHeight * GraphicLib.s_fScaleY))+1, 0, 0);	
		
		m_topLayout.setLayoutParams(objTopLayoutParmas);
		m_contentLayout.setLayoutParams(objBodyLayoutParmas); 
		m_bottomLayout.setLayoutParams(objBottomLayoutParmas);
		
		// A new ScrollPanel replaces the old one and keeps its quick link and sliding view.
		if(m_objParentScroll != null){
			QuickLink objQuickLink = m_objParentScroll.getQuicklink();
			SlidingView objSlidingTab = m_objParentScroll.getSlidingView();
			
			m_objParentScroll = new ScrollPanel(getContext());
			m_objParentScroll.setQuicklink(objQuickLink);
			m_objParentScroll.setSlidingView(objSlidingTab);
		}else{
			m_objParentScroll = new ScrollPanel(getContext());
		}
		m_objParentScroll.setLayoutParams(objScrollLayoutParmas);
		m_objParentScroll.addMainLayout(m_contentLayout);
		
		m_topLayout.setBackgroundColor(objViewAttrib.getViewColor().getRGB());
		m_bottomLayout.setBackgroundColor(objViewAttrib.getViewColor().getRGB());
		
        // Added in this order so the top and bottom bars draw over the scrolling body.
        addView(m_objParentScroll); 
        addView(m_topLayout);
        addView(m_bottomLayout);
        
        // Clearing the flag makes the next call take the early return.
        objViewAttrib.setDynamicFormChange(false);
	}

	// Fix 위치 사용시 처리
	private void setFixTopBottomLayout(int nScreenHeight, int nHeight , ViewAttrib objViewAttrib, FrameLayout.LayoutParams objLayoutParams) {
		boolean bContentLayoutSetted =false;
		// Existing layouts are reused and are not added again.
		if(m_bottomLayout != null  &&  m_topLayout != null) {
			bContentLayoutSetted =true;
		}
		
		FrameAttrib objFrameAttrib = m_objDocument.getFrameAttrib();
		m_nTopBarHeight = objFrameAttrib.getTopBarHeight();

		m_nBottomBarHeight = objFrameAttrib.getBottomBarHeight();
		m_nBottomBarStartHeight = objFrameAttrib.getBottomBarStartHeight();
		m_nBottomBarEndHeight = objFrameAttrib.getBottomBarEndHeight();

		if (m_nTopBarHeight == 0  &&  m_nBottomBarHeight == 0) {
			return;
		}
			
		if(!objViewAttrib.isDynamicFormChange() && m_nBottomBarHeight != 0) {
			m_nBottomBarHeight = objFrameAttrib.getFormHeight() - objFrameAttrib.getStatusBarHeight() - objFrameAttrib.getNavigationHeight() - m_nBottomBarStartHeight;
		}
		
		if (bContentLayoutSetted == false) {
			if (m_topLayout == null) {
				m_topLayout = new RelativeLayout(getContext());
			}

			if (m_contentLayout == null) {
				m_contentLayout = new ContentLayout(getContext());
			}

			if (m_bottomLayout == null) {
				m_bottomLayout = new RelativeLayout(getContext());
			}
		}
		
		m_bIsMenuBar = true;
		m_bIsFixMenu = true;
		RelativeLayout.LayoutParams objTopLayoutParmas    = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (m_nTopBarHeight * GraphicLib.s_fScaleY));
		// The body height is the incoming params' height times s_fScaleY. The params are then
		// stretched to the full screen height so the bars can sit at its top and bottom.
		RelativeLayout.LayoutParams objBodyLayoutParmas   = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (objLayoutParams.height * GraphicLib.s_fScaleY));
		RelativeLayout.LayoutParams objBottomLayoutParmas = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (m_nBottomBarHeight * GraphicLib.s_fScaleY));

		objLayoutParams.height = nScreenHeight;
		objBottomLayoutParmas.setMargins(0, (int) (nScreenHeight-(m_nBottomBarHeight * GraphicLib.s_fScaleY)), 0, 0);	
		
		m_topLayout.setLayoutParams(objTopLayoutParmas);
		m_contentLayout.setLayoutParams(objBodyLayoutParmas); 
		m_bottomLayout.setLayoutParams(objBottomLayoutParmas);
		
		m_topLayout.setBackgroundColor(objViewAttrib.getViewColor().getRGB());
		m_bottomLayout.setBackgroundColor(objViewAttrib.getViewColor().getRGB());
		
		// Children are added only the first time. The bars come after the content so they draw
		// over it.
		if (bContentLayoutSetted == false) { 
	        addView(m_contentLayout); 
	        addView(m_topLayout);
	        addView(m_bottomLayout);
		}
        
        objViewAttrib.setDynamicFormChange(false);
	}

	public boolean isMenuBar() {
		return m_bIsMenuBar;
	}
	
	/**
	 * System status bar height in pixels, capped at 24 dp when the form hides system navigation.
	 * At 480 dpi, 24 dp is 72 px, so an 84 px bar counts as 72. A missing resource gives 0.
	 */
	private int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

	      if (resourceId > 0)
	          result = getResources().getDimensionPixelSize(resourceId);

	      int height = 0;

	      android.graphics.Point size = new android.graphics.Point();
		  ((Activity)m_context).getWindowManager().getDefaultDisplay().getSize(size);

		  android.graphics.Point realSize = new android.graphics.Point();
		  ((Activity)m_context).getWindowManager().getDefaultDisplay().getRealSize(realSize);

	      if( result > convertDpToPixel(24) && m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() == true){
			  height = convertDpToPixel(24);
		  }else
			  height = result;

		  return height;
	}

	/**
	 * Navigation bar height in pixels. It is 0 when the system reports no on-screen navigation
	 * bar; otherwise it is the system dimension, or the gap between real and app heights when that
	 * dimension is missing.
	 */
	private int getNaviBarHeight( Context context){
			int yPos = 0;
			{
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int measureHeight = metrics.heightPixels;

				((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
				int realHeight = metrics.heightPixels;

				Resources resources = context.getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
				int hasSoftMenuKeyId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				boolean hasSoftMenuKey = getResources().getBoolean(hasSoftMenuKeyId);
				if (!hasSoftMenuKey) {
					// 아에 하단에 네비바가 존재하지 않는 경우임
					yPos = 0;
				}else if (resourceId > 0) {
					yPos = resources.getDimensionPixelSize(resourceId);
				} else if (realHeight > measureHeight) {
					yPos = realHeight - measureHeight;
				}
			}
			return  yPos;
	}
	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 *
	 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @return An int value to represent px equivalent to dp depending on device density
	 */
	public static int convertDpToPixel(float dp){
		// Uses the system display metrics rather than this view's; 24 dp at 420 dpi is 24 x 2.625
		// = 63 px.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

		return  Math.round(dp * (metrics.densityDpi / 160f));
	}

	/**
	 * In form units; the bar layout methods may recompute it.
	 */
	public int getBottomBarHeight(){
		return m_nBottomBarHeight;
	}

}
