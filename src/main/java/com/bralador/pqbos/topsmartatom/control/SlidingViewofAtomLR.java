/*
 * A DrawerLayout that shows a SlidingView atom as a panel sliding in from the left or right edge
 * of the model view. The constructor pins the atom's rectangle to a screen edge and adds this
 * layout to the model view. setLandStyle must run next: it builds the panel's layouts, its scroll
 * wrappers, its background and the dimming cover, then opens or closes the drawer to match the
 * anchor state. A drawer listener keeps panelLRState in step with the drawer, runs script events
 * 76 and 77, and adds or removes the cover while the panel is open.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SlidingViewAttrib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;

public class SlidingViewofAtomLR extends DrawerLayout {
	private final Context mContext;
	private LightJDoc objDoc = null;
	private final ModelView modelView;
	ScrollPanel scrollPanel = null;
	private RelativeLayout transparentlayout, mainlayout, mainDrawer;
	private ScrollView scroll;
	private HorizontalScrollView horizontalScrollView;
	private View coveringView;
	private View coveringViewTop;

	private final SlidingView objAtom;
	public enum PanelLRState {
		COLLAPSED, ANCHORED, EXPANDED
	}
	/**
	 * The state is changed by setLandStyle, by the drawer listener and by setState.
	 * setAnchorHeight reads it, so it picks the anchor width only while this is COLLAPSED.
	 */
	private PanelLRState panelLRState = PanelLRState.COLLAPSED;
	private final SlidingViewAttrib objAttrib;
	private ImageView imageViewforTabBack;
	float offset = 0;
	/**
	 * Holds -1 until setLandStyle stores Gravity.START or Gravity.END. openDrawer and closeDrawer
	 * need one of those gravities, so expand, collapse and onTouchEvent depend on setLandStyle
	 * having run.
	 */
	int direction = -1;

	public SlidingViewofAtomLR(Context context, SlidingView objAtom) {
		super(context);

		this.objAtom = objAtom;
		objDoc = objAtom.getDocument();
		this.objAttrib = (SlidingViewAttrib) objAtom.getAttrib();
		this.mContext = context;
		this.modelView = ((MapModelActivity) objDoc.getActivityCtx()).getModelView();

		setSlidingViewCoordinate(objDoc.getActivityCtx(), objAttrib);
		modelView.addView(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are turned into EXACTLY with the same sizes, because DrawerLayout refuses to
		// be measured in any other mode.
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	public void setLandStyle(Attrib objAttrib) {
		SlidingViewAttrib objSlidingAttrib = (SlidingViewAttrib) objAttrib;
		transparentlayout = new RelativeLayout(mContext);
		mainlayout = new RelativeLayout(mContext);
		mainDrawer = new RelativeLayout(mContext);
		scroll = new ScrollView(mContext);
		horizontalScrollView = new HorizontalScrollView(mContext);
		coveringView = new View(mContext);
		coveringViewTop = new View(mContext);
		transparentlayout.setBackgroundColor(Color.TRANSPARENT);

		try {
			// A nonzero border style gives the scroll wrapper a solid fill in the first tab-view
			// colour, plus a stroke two units wide drawn with the pen's colour and alpha.
			if (((SlidingViewAttrib) objAttrib).getBorderStyle() != 0) {
				int nColor = objDoc.getFirstView().getDocument().get_TabViewColor().get(0);
				int[] colors = { nColor, nColor };
				GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
				ObjectPen objPen = objAttrib.getPen(objAttrib.getPenKey());
				shape.setAlpha(objPen.getColor().getAlpha());
				shape.setStroke((int) (2 * GraphicLib.s_fScale), objPen.getColor().getRGB());
				// The padding is added only when the pen is visible, so the scroll content does
				// not cover the stroke.
				if (objPen.getColor().getAlpha() != 0) {
					scroll.setPadding(2, 2, 2, 2);
				}
				scroll.setBackground(shape);
			}

			// An image key is used before a background file path, and only the first entry of each
			// list is read.
			if (objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey() != null
					&& objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageKey().size() > 0) {
				ObjectImage objImage = objAttrib.getImage(objDoc.getFirstView().getDocument().get_TabViewImageKey().get(0));
				Drawable drawable = new BitmapDrawable(getResources(), objImage.getImage());
				ImageView imgViewforBack = imageViewforTabBack;
				if (imgViewforBack == null) {
					imgViewforBack = new ImageView(mContext);
					mainlayout.addView(imgViewforBack);
					imgViewforBack.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					imgViewforBack.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
				ImageView.ScaleType objScaleType = ImageView.ScaleType.CENTER_CROP;
				int nType = objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewImageScaleType().get(0);
				// Type 1 gives FIT_XY. Type 2 gives FIT_CENTER with the bitmap repeated
				// horizontally. Any other value keeps CENTER_CROP.
				switch (nType) {
					case 1:
						objScaleType = ImageView.ScaleType.FIT_XY;
						break;
					case 2:
						objScaleType = ImageView.ScaleType.FIT_CENTER;
						((BitmapDrawable) drawable).setTileModeX(Shader.TileMode.REPEAT);
						break;
				}
				imgViewforBack.setScaleType(objScaleType);
				imgViewforBack.setImageDrawable(drawable);
			} else if (objDoc.getFirstView().getDocument().get_TabViewBackground() != null && objDoc.getFirstView().getDocument().getFirstView().getDocument().get_TabViewBackground().size() > 0) {
				String sImage = objDoc.getFirstView().getDocument().get_TabViewBackground().get(0);
				// A null or empty name, or a path whose file does not exist, leaves the panel with
				// no background image.
				if (sImage != null && !sImage.equals("")) {
					String sFilePath = FileLib.getRealFilepath(sImage, objDoc.getProjectName());
					File file = new File(sFilePath);
					if (file.exists()) {
						Drawable drawable = Drawable.createFromPath(sFilePath);
						ImageView imgViewforBack = imageViewforTabBack;
						if (imgViewforBack == null) {
							imageViewforTabBack = new ImageView(mContext);
							imgViewforBack = imageViewforTabBack;
							mainlayout.addView(imgViewforBack);
							imgViewforBack.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						} else {
							imgViewforBack.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
						}
						ImageView.ScaleType objScaleType = ImageView.ScaleType.CENTER_CROP;
						int nType = objDoc.getFirstView().getDocument().get_TabViewImageScaleType().get(0);
						switch (nType) {
								case 1:
									objScaleType = ImageView.ScaleType.FIT_XY;
									break;
								case 2:
									objScaleType = ImageView.ScaleType.FIT_CENTER;
									((BitmapDrawable) drawable).setTileModeX(Shader.TileMode.REPEAT);
									break;
						}
						imgViewforBack.setScaleType(objScaleType);
						imgViewforBack.setImageDrawable(drawable);
					}
				}
			}

		} catch (Exception e) {
			// Any exception raised while styling stops the rest of the styling, for example an
			// empty colour list where get(0) throws. The panel content then falls back to a plain
			// white background.
			mainlayout.setBackgroundColor(Color.WHITE);
		}

		mainDrawer.setBackgroundColor(Color.TRANSPARENT);
		transparentlayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The atom's height is in design units and is scaled to pixels. For example, a height of
		// 400 with s_fScale 2.5 gives 1000 px.
		mainlayout.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (objAtom.getRect().getHeight() * GraphicLib.s_fScale)));
		mainDrawer.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (objAtom.getRect().getHeight() * GraphicLib.s_fScale)));
		coveringView.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		coveringViewTop.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		coveringView.setBackgroundColor(Color.DKGRAY);
		coveringViewTop.setBackgroundColor(Color.DKGRAY);
		// Both touch listeners always return true. This swallows every touch, so views under the
		// half-transparent cover cannot be used while it is shown.
		coveringView.setOnTouchListener((v, event) -> true);
		coveringViewTop.setOnTouchListener((v, event) -> true);
		coveringView.setAlpha((float) 0.5);
		coveringViewTop.setAlpha((float) 0.5);
		horizontalScrollView.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		horizontalScrollView.setFillViewport(true);
		scroll.setLayoutParams(new DrawerLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scroll.setFillViewport(true);
		// Sliding direction 2 places the drawer on the right. Every other value places it on the
		// left.
		if (objSlidingAttrib.getSlidingDirection() != 2)
			direction = Gravity.START;
		else
			direction = Gravity.END;
		// Shadow sizes from 1 to 24 are raised to 25. A size of 0, or 25 and above, is left as it
		// is.
		if (objSlidingAttrib.getShadowSize() < 25 && objSlidingAttrib.getShadowSize() > 0)
			objSlidingAttrib.setShadowSize(25);
		// transparentlayout is added first and carries no gravity, so DrawerLayout treats it as
		// content. The scroll wrapper gets the horizontal gravity, which makes it the drawer. Its
		// negative right margin, -130 px at scale 2, offsets the space DrawerLayout keeps free
		// beside a drawer, so the panel can span nearly the full width.
		if (objSlidingAttrib.isVertScroll() && objSlidingAttrib.isHorzScroll()) {
			horizontalScrollView.addView(mainlayout);
			scroll.addView(horizontalScrollView);
			((LayoutParams) scroll.getLayoutParams()).gravity = direction;
			((LayoutParams) scroll.getLayoutParams()).rightMargin = (int) (-65 * GraphicLib.s_fScale);
			scroll.setFitsSystemWindows(true);
			addView(transparentlayout);
			addView(scroll);
		} else if (objSlidingAttrib.isHorzScroll()) {
			horizontalScrollView.addView(mainlayout);
			((LayoutParams) horizontalScrollView.getLayoutParams()).gravity = direction;
			((LayoutParams) horizontalScrollView.getLayoutParams()).rightMargin = (int) (-65 * GraphicLib.s_fScale);
			horizontalScrollView.setFitsSystemWindows(true);
			addView(transparentlayout);
			addView(horizontalScrollView);
		} else {
			scroll.addView(mainlayout);
			((LayoutParams) scroll.getLayoutParams()).gravity = direction;
			((LayoutParams) scroll.getLayoutParams()).rightMargin = (int) (-65 * GraphicLib.s_fScale);
			scroll.setFitsSystemWindows(true);
			addView(transparentlayout);
			addView(scroll);
		}
		// For state 1, setAnchorHeight must run before panelLRState is set to ANCHORED. It only
		// narrows the drawer to the anchor size while the state is still COLLAPSED.
		switch (objSlidingAttrib.getAnchorState()) {
			case 0:
				closeDrawers();
				break;
			case 1:
				setAnchorHeight();
				panelLRState = PanelLRState.ANCHORED;
				openDrawer(direction, true);
				break;
			case 2:
				panelLRState = PanelLRState.EXPANDED;
				openDrawer(direction, true);
				break;
		}
		// DrawerLayout's own scrim is turned off. Dimming comes only from the covering view.
		setScrimColor(Color.TRANSPARENT);
		if (objSlidingAttrib.getAnchorState() != 0 && objSlidingAttrib.isCoverTouchable()) {
			// Adding the cover is posted to this thread's queue, so it runs after setLandStyle
			// returns and the drawer has been added.
			final Handler handler = new Handler();
			handler.post(this::addingCoveringView);
		}
		setEventLayout();
	}

	/**
	 * Screen pixels are turned into design units before placing the rectangle. For example,
	 * widthPixels 1080 with s_fScaleY 2 gives 540 units, and a right-edge panel 200 wide then gets
	 * x = 340. Directions 1 and 2 also stretch the height to the full screen, and any other
	 * direction leaves the rectangle unchanged.
	 */
	private void setSlidingViewCoordinate(Context context, SlidingViewAttrib objtSlideAttrib) {
		objDoc.getFrameAttrib();
		Rectangle rc = objAtom.getRect();

		Activity activity = (Activity) context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mscrHeight = (int) (displayMetrics.heightPixels / GraphicLib.s_fScale);
		int mscrWidth = (int) (displayMetrics.widthPixels / GraphicLib.s_fScaleY);
		int useableWidth = mscrWidth / 2;
		if (objtSlideAttrib.getSlidingDirection() == 1) {
			rc.setX(0);
			rc.setY(0);
			rc.setHeight(mscrHeight);
		}
		else if (objtSlideAttrib.getSlidingDirection() == 2) {
			rc.setX(mscrWidth - rc.getWidth());
			rc.setY(0);
			rc.setHeight(mscrHeight);
		}
		// The atom is registered with the parent scroll panel only when the model view has one.
		scrollPanel = ((MapModelActivity)context).getModelView().getParentScrollView();
		if (scrollPanel != null)
			scrollPanel.setSlidingView(objAtom);
		objAtom.moveControl(this, objAtom.getRect());
	}

	public void setEventLayout() {
		addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(@NonNull View drawerView) {
				// The opened drawer counts as anchored when its width equals the scaled anchor
				// size, for example 120 × 2 = 240 px. Only a full open runs script event 76.
				if (((LayoutParams) scroll.getLayoutParams()).width == (int) (objAttrib.getAnchorSize() * GraphicLib.s_fScale)) {
					panelLRState = PanelLRState.ANCHORED;
					addingCoveringView();
				} else {
					panelLRState = PanelLRState.EXPANDED;
					addingCoveringView();
					// 76: show event
					objDoc.getScriptAction().execute(objAtom.getScriptIndex(), 76, null, false);
				}
			}

			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				// Resetting to COLLAPSED here lets the next setAnchorHeight choose the anchor
				// width again.
				panelLRState = PanelLRState.COLLAPSED;
				removeCoveringView();
				// 77: hide event
				objDoc.getScriptAction().execute(objAtom.getScriptIndex(), 77, null, false);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	/**
	 * The index check keeps the cover from being added a second time, which would throw because a
	 * view can have only one parent. bringToFront then lifts the drawer above the cover, so the
	 * cover dims everything except the panel.
	 */
	public void addingCoveringView() {
		if (objAttrib.isCoverTouchable()) {
			if (modelView.indexOfChild(coveringView) == -1) {
				modelView.addView(coveringView);
			}
			bringToFront();
		}
	}

	public void removeCoveringView() {
		if (objAttrib.isCoverTouchable()) {
			// The cover is removed only if it is currently attached to the model view.
			if (modelView.indexOfChild(coveringView) > -1) {
				modelView.removeView(coveringView);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// super runs first so dragging still works. The event is then claimed only while the
		// drawer is open with covering on, and otherwise it passes to the views below.
		return isDrawerOpen(direction) && objAttrib.isCoverTouchable();
	}

	/**
	 * Opening is posted to the queue instead of done at once, so it runs after any layout work
	 * that is already queued.
	 */
	public void expand() {
		final Handler handler = new Handler();
		handler.post(() -> openDrawer(direction, true));
	}

	public void collapse() {
		final Handler handler = new Handler();
		handler.post(() -> closeDrawer(direction, true));
	}

	/**
	 * Despite the name, this sets the drawer's width. The width becomes the scaled anchor size
	 * only when anchor mode is on and the panel is collapsed, and MATCH_PARENT otherwise.
	 * requestLayout applies the change.
	 */
	public void setAnchorHeight() {
		if (objAttrib.isAnchorModeOn() && PanelLRState.COLLAPSED == panelLRState) {
			((LayoutParams) scroll.getLayoutParams()).width = (int) (objAttrib.getAnchorSize() * GraphicLib.s_fScale);
		} else {
			((LayoutParams) scroll.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
		}
		requestLayout();
	}

	public void createTabViewControl(Context context, SlidingViewAttrib objAttrib, Rect rcView) {
	}

	/**
	 * Returns the container that holds the panel's content and background image. It is null until
	 * setLandStyle has run.
	 */
	public RelativeLayout getCurrentTabView() {
		return mainlayout;
	}

	public ScrollView getScrollView() {
		return scroll;
	}

	public HorizontalScrollView getHorzScrollView() {
		return horizontalScrollView;
	}

	public int getDirection() {
		return direction;
	}

	public PanelLRState getState() {
		return panelLRState;
	}

	/**
	 * Only the recorded state changes here; the drawer is not moved.
	 */
	public void setState(PanelLRState panelstate) {
		panelLRState = panelstate;
	}
}
