package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.gifview.GifView;
import com.bralador.lib.CarouseView.SlideImageAdapter;
import com.bralador.lib.CarouseView.transformer.CoverFlowViewTransformer;
import com.bralador.lib.CarouseView.transformer.CubeViewTransformer;
import com.bralador.lib.CarouseView.transformer.FaidInViewTransformer;
import com.bralador.lib.CarouseView.transformer.FlatMerryGoRoundTransformer;
import com.bralador.lib.CarouseView.transformer.LinearViewTransformer;
import com.bralador.lib.CarouseView.transformer.VerticalFlatMerryGoRoundTransformer;
import com.bralador.lib.CarouseView.widget.CarouselView;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.ViewTouchImage;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.EBookImageAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiImageAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiMediaAttrib;
import com.bralador.pqbos.topebookatom.EBookSingleImageAttrib;
import com.bralador.pqbos.topebookatom.EBookSlideImageAttrib;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class EBookImageofAtom extends FrameAtomLayout implements TouchControl, ShapeControl {
    /**
     * Carousel that holds the slide images; it is created in createSlideImageView, and tab clicks,
     * arrow buttons and auto-play all move it through setScrollToPosition.
     */
    private CarouselView recyclerView;
    private Context m_objContext;
    /**
     * Font file path passed to every RichTextAtomView; in the grid builder an empty value means no
     * title or content text view is built.
     */
    private String m_strFontpath = "";
    /**
     * Rich-text file paths. The big title and content paths come from the multi-image attribute in
     * setLandStyle; the two sub paths are overwritten for each cell or page while building, so
     * afterwards they hold the last one read.
     */
    private String m_BigTitleRTFpath = "";
    private String m_BigContentRTFpath = "";
    private String m_SubTitleRTFpath = "";
    private String m_SubContentRTFpath = "";

    /**
     * Document that runs script actions for this element; it is set by the four-argument
     * constructor or fetched from the element in setSlideLandStyle, and several callers check it
     * for null first.
     */
    private LightJDoc m_objDoc;
    /**
     * Attribute of the current mode; setLandStyle, setSlideLandStyle, setAttrib and
     * createSlideImageView all replace it.
     */
    private EBookImageAttrib m_objAttrib;
    /**
     * Slide attribute, set only in createSlideImageView; button type, slide animation type,
     * auto-play and play cycle are read from it, so the slide methods need that build step first.
     */
    private EBookSlideImageAttrib m_objSlideAttrib;

    /**
     * Container this view sits in when shown as multimedia; the photo popup hides and restores its
     * sub-text box and tab layout.
     */
    private EBookMultiMediaofAtom m_objMultiMediaAtom;

    /**
     * The model element this view draws; it supplies the rectangle, the script index, voice
     * playback and the atom view used for size checks.
     */
    private EBookImage m_EBookImage; // 원 아틈
    /**
     * Rich-text views kept from the last build; setMultiImageResize picks its layout case from
     * whether the big title and big content views are null.
     */
    private RichTextAtomView m_BigTitleView = null;
    private RichTextAtomView m_BigContentView = null;
    private RichTextAtomView m_SubTitleView = null;
    private RichTextAtomView m_SubContentView = null;

    /**
     * Root layouts of the three modes: SlideLayout holds the carousel, pages, tabs and arrows;
     * MultiImageLayout holds the grid cells; AtomViewLayout stacks the title slot, the grid, the
     * content slot and the quiz answer views.
     */
    private RelativeLayout SlideLayout;
    private RelativeLayout MultiImageLayout;
    private RelativeLayout AtomViewLayout;
    /**
     * Placeholders that take the place of a missing big title or content view so the grid keeps
     * the same anchor ids and heights.
     */
    private RelativeLayout m_EmptyBigTitle;
    private RelativeLayout m_EmptyBigContent;
    /**
     * Views of the full-area photo popup opened from a grid cell; m_popLayout is non-null only
     * while the popup is open.
     */
    private GifView m_popSelectImgView;
    private RelativeLayout m_popLayout; // GridView를 눌렀을 때 팝업창의 레이아웃
    private ImageView m_closeBtn; // 팝업창 닫기 버튼
    private ImageView m_nextBtn; // 팝업창 다음 버튼
    private ImageView m_prevBtn; // 팝업창 이전 버튼
    /**
     * Index into m_arImageFilePath of the photo shown in the popup; next and previous step it and
     * undo the step when it would leave the list.
     */
    private int m_popSelectIndex;

    /**
     * Single-image views: a plain image view, a GIF view, or a pinch-zoom view for stretch 4.
     * getImageView and getGifImageView choose among them by null checks.
     */
    private ViewTouchImage m_readOnlyImageView;
    private GifView m_wndGifImageView;
    private ImageView m_wndImageView;
    private SlideImageAdapter m_objSlideAdapter;
    /**
     * Quiz checkboxes in cell order; a box at list position i is the right answer when i + 1
     * equals m_nRightAnswerIndex.
     */
    private ArrayList<CheckBox> m_arCheck = new ArrayList<CheckBox>();
    /**
     * One-based index of the correct quiz cell, read from the multi-image attribute in
     * setLandStyle.
     */
    private int m_nRightAnswerIndex;
    /**
     * Comment texts shown after the confirm button is pressed, picked by m_bIsRight.
     */
    private String m_strRightAnswerComment, m_strWrongAnswerComment;
    private TextView m_ConfirmAnswer;
    private TextView m_AnswerOX;
    private TextView m_AnswerComment;
    /**
     * Quiz font sizes saved at build time divided by a scale factor so setMultiImageResize can
     * multiply them by the current scale again.
     */
    private float m_nAnswerFontSize;
    /**
     * Leftover space around the grid: the width is kept in scaled pixels, the height in unscaled
     * attribute units; setMultiImageResize turns both into cell margins.
     */
    private int m_nDummyWidth;//기존 너비에 남은 부분의 너비
    private int m_nDummyHeight;//기존 높이에 남은 부분의 너비
    private float m_nAnswerOXFontSize;
    private float m_nAnswerCommentFontSize;
    /**
     * Set by the checkbox listener to whether the clicked box is the right one; the confirm button
     * reads it to choose O or X.
     */
    private boolean m_bIsRight;
    /**
     * Grid sub-type from the attribute; value 1 adds the checkboxes, the confirm button and the
     * answer views.
     */
    private int m_nMultiType;
    private EBookMultiMediaAttrib m_AttrEBookMultiMedia; // 멀티미디어 텍스트 테이블 속성
    /**
     * Per-image info keyed by one-based image number; setImage looks entries up with i + 1, and
     * the build loops hand keys to cells in the order the key set iterates.
     */
    private HashMap<Integer, EBookImageInfo> m_ImageInfoDic;
    /**
     * Page layouts and their tab views, kept as parallel arrays indexed by page; each view's tag
     * holds that same index.
     */
    private RelativeLayout[] m_alViewLayout; // 아이템뷰 목록
    private TextView[] m_alViewSelect; // Tab버튼 목록
    /**
     * Grid shape stored by the grid builder; m_nTotalCount is rows times columns and bounds how
     * many keys the build and resize loops take from the info map.
     */
    private int m_nColumnCount, m_nRowCount;
    private int m_nTotalCount;
    /**
     * Element height and width in unscaled units, used by setMultiImageResize to size the quiz
     * views and the grid slot.
     */
    private int m_nTotalImageHeight;
    private int m_nContentHeight;
    private int m_nAtomHeight;
    private int m_nAtomWidth;

    /**
     * Big title and content heights, both scaled by the vertical factor (m_nTitleHeight,
     * m_nContentHeight) and unscaled (the Ori pair), set in setLandStyle.
     */
    private int m_nTitleHeight;
    private int m_nOriContentHeight;
    private int m_nOriTitleHeight;

    private GridLayout m_objGridView; // 간단한 그리드 이미지뷰한다.

    private int m_nImageViewType = 0; // 0:Single Image View, -1:Multi GridView, 1:Multi ImageView, 2: Slide Image View

    private LinearLayout[] m_arViewLayout;

    /**
     * Offsets that resizeTabPageItem stores for the tab column or row on the chosen side.
     */
    private int m_nTabLeftMost = 0; // 선택 탭의 가장 좌측 좌표 Instance Side
    private int m_nTabTopMost = 0; // 선택 탭의 가장 위쪽 좌표 수직면모드 Instance Side
    /**
     * Index of the visible page, or -1 before any page is chosen; getCurrentTab reports -1 as 0.
     */
    private int m_nCurrentTab = -1;
    /**
     * Added to m_nCurrentTab in getCurrentTabId so tab ids are one-based; the arrow buttons
     * compare that id to 1 and to m_nPageCount.
     */
    private int m_nTabStartIndex = 1;
    /**
     * Number of slide pages; createSlideImageView sets it and addSlideImageView raises it by one
     * per added page.
     */
    private int m_nPageCount = -1;
    /**
     * When true the grid builder attaches the popup listener to each cell; setPopUpViewEvent still
     * returns early without a multimedia attribute.
     */
    private boolean m_bIsMultiMedia = true;
    /**
     * Drag tracking: the first ACTION_MOVE of a gesture stores its x, later moves compare against
     * it to set the carousel direction, and ACTION_UP clears the flag.
     */
    private boolean m_bIsFirstMove = false;
    private float m_fFirstX = 0;
    private boolean isUserTouch = false;

    //컨트롤러에서 이미지 리스트 설정했을 경우 이미지 파일 불러오기 위함.
    private ArrayList<String> m_arImageFilePath = new ArrayList<String>();
    /**
     * Image views built by createDefaultEBookMultiMediaImageView, one per path, in path order.
     */
    private ArrayList<ImageView> m_objImageViews = new ArrayList<ImageView>(); // 원본 이미지뷰들
    /**
     * Overlay that shows how many photos did not fit in the grid; clearImage removes it.
     */
    private TextView m_morePicText;
    private boolean[] isSlideable;
    /**
     * Fling flag held for callers through isCurrentlyFling and setCurrentlyFling.
     */
    private boolean isCurrentlyFling;

    private ImageView m_nextButton;
    private ImageView m_preButton;

    /**
     * Auto-play timer: created once in createSlideImageView when auto-play is on, it advances one
     * page per cycle; setUserTouch delays it and onDetachedFromWindow cancels it.
     */
    private Handler autohandler;
    private Runnable autoRunnable;
    Handler handler;
    Runnable runnableRunner;
    Animation EmphasisAnimation; // 강조 설정 애니메이션

    /**
     * Builds the view without a document; setSlideLandStyle later fetches the document from the
     * element.
     */
    public EBookImageofAtom(Context context, String strFontPath, EBookImage eBookImageAtom) {
        super(context);
        m_objContext = context;
        m_strFontpath = strFontPath;
        m_EBookImage = eBookImageAtom;
    }

    /**
     * Same as the three-argument constructor but also keeps the document used to run script
     * actions.
     */
    public EBookImageofAtom(Context context, String strFontPath, EBookImage eBookImageAtom, LightJDoc objDoc) {
        super(context);
        m_objContext = context;
        m_strFontpath = strFontPath;
        m_EBookImage = eBookImageAtom;
        m_objDoc = objDoc;
    }

    /**
     * Hands the model element to the parent layout's two-argument draw so the element's own
     * drawing is done there.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas, m_EBookImage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves a single pending auto-play step when the view is attached
        // again; the delay is the play cycle in seconds turned into milliseconds, so 2.5 gives
        // 2500 ms.
        if (autohandler != null && autoRunnable != null) {
            autohandler.removeCallbacks(autoRunnable);
            autohandler.postDelayed(autoRunnable, (long) (m_objSlideAttrib.getSlidePlayCycle() * 1000.0));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending post so the auto-play runnable does not fire while the view is off
        // screen.
        if (autohandler != null)
            autohandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    public EBookImageAttrib getAttrib() {
        return m_objAttrib;
    }

    // 단일 이미지 Control 생성
    public void createSingleImageView(Context context, Rectangle rect) {
        // Creates the plain single-image view at the element's rectangle scaled by
        // GraphicLib.getScaleRect.
        Rect rcView = GraphicLib.getScaleRect(rect);

        ViewGroup.LayoutParams ly = new ViewGroup.LayoutParams(
                rcView.width(), rcView.height());
        m_wndImageView = new ImageView(context);
        m_wndImageView.setLayoutParams(ly);
        // Tag 0 marks this as the first image; the tag is read by listeners elsewhere.
        m_wndImageView.setTag(0);

        this.addView(m_wndImageView, ly);

        // Styling runs after addView because style 1 colors the view's parent, which is set only
        // once the view is added.
        setStyleEbookImage(m_wndImageView, m_objAttrib);
    }

    public void createSingleImagePinchView(Context context, Rectangle rect) {
        Rect rcView = GraphicLib.getScaleRect(rect);

        ViewGroup.LayoutParams ly = new ViewGroup.LayoutParams(
                rcView.width(), rcView.height());
        // Pinch-zoom view used for stretch mode 4; setAtom lets it call back into this view.
        m_readOnlyImageView = new ViewTouchImage(context);
        m_readOnlyImageView.setLayoutParams(ly);
        m_readOnlyImageView.setAtom(this);

        this.addView(m_readOnlyImageView, ly);
        setStyleEbookImage(m_readOnlyImageView, m_objAttrib);
    }

    // 다중 이미지 Control 생성
    public void createMultiImageView(Context context, int RowCount, int ColumnCount) {

        // Lays out RowCount by ColumnCount plain image views in one RelativeLayout, each as wide
        // as its info entry and as tall as the parent. The info map must yield at least RowCount
        // times ColumnCount keys or the iterator throws.
        MultiImageLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Iterator it = m_ImageInfoDic.keySet().iterator();
        for (int i = 0; i < RowCount; i++) {
            for (int j = 0; j < ColumnCount; j++) {
                // Keys are taken in key-set order; cell k of the grid gets the k-th key.
                int key = (int) it.next();
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.FIT_XY);

                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScaleY), RelativeLayout.LayoutParams.MATCH_PARENT);
                if (j != 0) {
                    // Each cell after the first in a row is placed to the right of the previous
                    // child. That child's id is set to its position + 1 in the step just below.
                    layoutParam.addRule(RelativeLayout.RIGHT_OF, MultiImageLayout.getChildAt(i * ColumnCount + j - 1).getId());
                }
                img.setLayoutParams(layoutParam);
                MultiImageLayout.addView(img);
                // Ids start at 1 so that no anchor id is 0, the value RelativeLayout treats as an
                // unset rule.
                MultiImageLayout.getChildAt(i * ColumnCount + j).setId(i * ColumnCount + j + 1);
            }
        }
        MultiImageLayout.setLayoutParams(ly);
        this.addView(MultiImageLayout);
    }

    // 슬라이드 이미지 컨트롤 생성하고 탭을 만듦.
    public void createSlideImageView(Context context, int SlideCount, EBookSlideImageAttrib objSlideAttrib, Rect rcView) {

        SlideLayout = new RelativeLayout(context); //얘가 바깥 레이아웃
        // Both fields point at the slide attribute: image look-ups go through m_objAttrib, button
        // and animation settings through m_objSlideAttrib.
        m_objAttrib = objSlideAttrib;
        m_objSlideAttrib = objSlideAttrib;
        RelativeLayout.LayoutParams ly = null;

        // When the multimedia sub-text sits on top (position 0), the slide area is shifted down by
        // the scaled sub-text height so the two do not overlap.
        if (m_AttrEBookMultiMedia != null && m_AttrEBookMultiMedia.isSubText()) {
            if (m_AttrEBookMultiMedia.getSubTextPos() == 0) {
                SlideLayout.setY((float) m_AttrEBookMultiMedia.getSubTextHeight() * GraphicLib.s_fScaleY);
            }
        }
        // Button type 5 lets the slide area fill the parent and skips the tab views; other types
        // use the scaled element rectangle.
        if (m_objSlideAttrib.getButtonType() != 5) {
            ly = new RelativeLayout.LayoutParams(rcView.width(), rcView.height());
        } else {
            ly = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        // Page and tab arrays are sized to the slide count; slots stay null when the info map has
        // fewer keys than slides.
        this.m_alViewSelect = new TextView[SlideCount];
        this.m_alViewLayout = new RelativeLayout[SlideCount];
        this.m_nPageCount = SlideCount;

        // The key iterator is advanced once per page in the loop below, guarded by hasNext.
        Iterator it = m_ImageInfoDic.keySet().iterator();
        isSlideable = new boolean[SlideCount];
        Arrays.fill(isSlideable, false);

        // The carousel fills SlideLayout; the adapter gets the attribute twice, as the general and
        // as the slide attribute.
        recyclerView = new CarouselView(m_objContext);
        m_objSlideAdapter = new SlideImageAdapter(m_objContext, m_objAttrib, objSlideAttrib);

        recyclerView.setAdapter(m_objSlideAdapter);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        SlideLayout.addView(recyclerView);

        // Slide animation type picks the carousel transformer: 0 fade, 1 linear and endless, 2
        // cube with fling off, 3 cover flow with ten extra visible children, 4 and 5 a horizontal
        // or vertical merry-go-round sized by page count and endless. Types 3 to 5 also make the
        // adapter keep image bounds; any other value leaves the carousel as it is.
        switch (m_objSlideAttrib.getSlideAnimationType()) {
            case 0:
                recyclerView.setTransformer(new FaidInViewTransformer());
                break;
            case 1:
                recyclerView.setTransformer(new LinearViewTransformer());
                recyclerView.setGravity(Gravity.CENTER);
                recyclerView.setInfinite(true);
                break;
            case 2:
                CubeViewTransformer cvt = new CubeViewTransformer(recyclerView);
                recyclerView.setTransformer(cvt);
                recyclerView.setEnableFling(false);
                break;
            case 3:
                CoverFlowViewTransformer cft = new CoverFlowViewTransformer();
                recyclerView.setTransformer(cft);
                recyclerView.setExtraVisibleChilds(10);
                m_objSlideAdapter.setImageAdjustViewBound(true);
                break;
            case 4:
                FlatMerryGoRoundTransformer fmt = new FlatMerryGoRoundTransformer();
                // The merry-go-round is given the page count as its number of pies.
                fmt.setNumPies(m_nPageCount);
                recyclerView.setTransformer(fmt);
                recyclerView.setInfinite(true);
                m_objSlideAdapter.setImageAdjustViewBound(true);
                break;
            case 5:
                VerticalFlatMerryGoRoundTransformer vfmt = new VerticalFlatMerryGoRoundTransformer();
                vfmt.setNumPies(m_nPageCount);
                recyclerView.setTransformer(vfmt);
                recyclerView.setInfinite(true);
                recyclerView.setGravity(Gravity.CENTER);
                m_objSlideAdapter.setImageAdjustViewBound(true);
                break;
            default:
                break;

        }

        // A tap on a slide runs the element's click script; the after-action runs only when the
        // first call returns something other than -1.
        recyclerView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter parent, View view, int position, int adapterPosition) {

                int result = m_objDoc.executeScriptAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null, true);
                if (result != -1) {
                    m_objDoc.executeScriptAfterAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, null);
                }
            }
        });

        // Returning false lets the carousel still handle every event; this listener only records
        // the drag direction and, on release, delays auto-play.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // The x of the first move in a gesture becomes the reference; ACTION_UP resets
                    // the flag so the next gesture takes a new one.
                    if (!m_bIsFirstMove) {
                        m_fFirstX = motionEvent.getX();
                        m_bIsFirstMove = true;
                    }

                    // A finger at or left of its start sets direction true, anything right of it
                    // false; with a start at 300, a move to 250 gives true.
                    if (m_fFirstX >= motionEvent.getX()) {
                        recyclerView.setDirection(true); // true = ->
                    } else {
                        recyclerView.setDirection(false); // false = <-
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // With auto-play on, releasing the finger reschedules the next automatic step
                    // through setUserTouch.
                    m_bIsFirstMove = false;
                    if (m_objSlideAttrib.isSlideAutoPlay())
                        setUserTouch();

                }
                return false;
            }
        });

        // Builds one hidden page layout and one tab view per slide, reading title and content rich
        // text for the page's key.
        for (int i = 0; i < SlideCount; i++) {
            if (it.hasNext()) {
                int key = (int) it.next();

                RelativeLayout layout = new RelativeLayout(context);
                // Pages start hidden; setCurrentTab or setInitCurrentTab makes one visible at a
                // time.
                layout.setVisibility(RelativeLayout.GONE);

                m_SubTitleRTFpath = m_ImageInfoDic.get(key).getStrImagetitleRTFpath();
                m_SubContentRTFpath = m_ImageInfoDic.get(key).getStrImagecontentRTFpath();

                // Both text views are made for every page, but are filled only when their
                // rich-text path is non-empty and added only when the info entry asks for title or
                // content.
                TextView textTitle = new TextView(context);
                TextView textContent = new TextView(context);

                if (!StringLib.isEmpty(m_SubTitleRTFpath)) {
                    m_SubTitleView = new RichTextAtomView(context, m_SubTitleRTFpath, m_strFontpath, getFontScale());
                    textTitle.setBackgroundColor(Color.TRANSPARENT);
                    textTitle.setText(m_SubTitleView.getStringBuilder());
                }

                if (!StringLib.isEmpty(m_SubContentRTFpath)) {
                    m_SubContentView = new RichTextAtomView(context, m_SubContentRTFpath, m_strFontpath, getFontScale());
                    textContent.setBackgroundColor(Color.TRANSPARENT);
                    textContent.setText(m_SubContentView.getStringBuilder());
                }

                // The tab's tag holds its page index; the tab click listener reads it back to pick
                // the page.
                TextView tapPage = new TextView(context);
                tapPage.setTag(i);

                m_alViewLayout[i] = layout; //RelativeLayout Object
                m_alViewSelect[i] = tapPage; //TextView Object

                m_alViewLayout[i].setTag(i);
                // Stretch 4 pages and the others get the same title and content layout; the
                // stretch 4 branch is recorded in isSlideable and uses WRAP_CONTENT along the free
                // axis for arrow-button slides.
                if (m_ImageInfoDic.get(key).getImageStretch() != 4) {
                    RelativeLayout.LayoutParams layoutParam;
                    // Button type 4 (the arrow-button style) narrows the page: 80 percent of the
                    // width when slides run horizontally (align 0), otherwise 70 percent of the
                    // height, centered in the parent.
                    if (m_objSlideAttrib.getButtonType() == 4) {
                        if (m_objSlideAttrib.getSlideAlign() == 0) {
                            layoutParam = new RelativeLayout.LayoutParams((int) (rcView.width() * 0.8f), RelativeLayout.LayoutParams.MATCH_PARENT);
                        } else {
                            layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (rcView.height() * 0.7f));
                        }
                        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    } else {
                        layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }

                    // The space left for the image starts at the full slide height and loses the
                    // title's text size when a title is shown.
                    int reHeight = rcView.height();
                    if (m_ImageInfoDic.get(key).isShowTitle()) {
                        RelativeLayout.LayoutParams layoutParam_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParam_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        textTitle.setLayoutParams(layoutParam_title);

                        layout.addView(textTitle);

                        // Without content text the title size is multiplied by
                        // GraphicLib.s_fScale: for a 600-pixel slide, a 30-pixel title and a scale
                        // of 1.5 the space is 600 - 45 = 555, and with content it is 600 - 30 =
                        // 570.
                        reHeight -= (int) (m_ImageInfoDic.get(key).isShowContent() ? textTitle.getTextSize() : (textTitle.getTextSize() * GraphicLib.s_fScale));
                        // The new params keep the width chosen above and take the reduced height,
                        // pinned to the bottom under the title.
                        layoutParam = new RelativeLayout.LayoutParams(layoutParam.width, reHeight);
                        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }

                    // Content text is pinned to the bottom of the page under the image area.
                    if (m_ImageInfoDic.get(key).isShowContent()) {
                        RelativeLayout.LayoutParams layoutParam_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParam_content.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        textContent.setLayoutParams(layoutParam_content);
                        layout.addView(textContent);

                        RelativeLayout.LayoutParams layoutParamImg = new RelativeLayout.LayoutParams(layoutParam.width,
                                reHeight - (int) (m_ImageInfoDic.get(key).isShowTitle() ? textContent.getTextSize() : (textContent.getTextSize() * GraphicLib.s_fScale)));

                        if (m_ImageInfoDic.get(key).isShowTitle()) {
                            layoutParamImg.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParamImg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        } else {
                            layoutParamImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        }
                    }

                    // Gives the tab its label or off-state background before it is added.
                    setStyleTabPageItem(i, tapPage, objSlideAttrib);

                    // The page goes into SlideLayout before its tab so the tab is drawn above it.
                    SlideLayout.addView(layout);

                    // Without tabs (button type 5) the page fills SlideLayout; otherwise the tab
                    // is added and placed later by resizeTabPageItem.
                    if (m_objSlideAttrib.getButtonType() != 5) {
                        SlideLayout.addView(tapPage);
                    } else {
                        // 이미지 full screen 시
                        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    try {

                        isSlideable[i] = true;
                    } catch (Exception e) {
                        Log.e("IsSlideable", "indexerror");
                    }
                    RelativeLayout.LayoutParams imageParam;
                    // Same arrow-button sizing as above, but the free axis wraps its content
                    // instead of matching the parent.
                    if (m_objSlideAttrib.getButtonType() == 4) {
                        if (m_objSlideAttrib.getSlideAlign() == 0) {
                            imageParam = new RelativeLayout.LayoutParams((int) (rcView.width() * 0.8f), RelativeLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (rcView.height() * 0.7f));
                        }
                        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    } else {
                        imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }

                    // Same height reduction as the other branch: minus the title size, scaled when
                    // no content text is shown.
                    int reHeight = rcView.height();
                    if (m_ImageInfoDic.get(key).isShowTitle()) {
                        RelativeLayout.LayoutParams layoutParam_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParam_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        textTitle.setLayoutParams(layoutParam_title);

                        layout.addView(textTitle);

                        reHeight -= (int) (m_ImageInfoDic.get(key).isShowContent() ? textTitle.getTextSize() : (textTitle.getTextSize() * GraphicLib.s_fScale));
                        imageParam = new RelativeLayout.LayoutParams(imageParam.width, reHeight);
                        imageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }

                    if (m_ImageInfoDic.get(key).isShowContent()) {
                        RelativeLayout.LayoutParams layoutParam_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParam_content.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        textContent.setLayoutParams(layoutParam_content);
                        layout.addView(textContent);

                        RelativeLayout.LayoutParams layoutParamImg = new RelativeLayout.LayoutParams(imageParam.width,
                                reHeight - (int) (m_ImageInfoDic.get(key).isShowTitle() ? textContent.getTextSize() : (textContent.getTextSize() * GraphicLib.s_fScale)));

                        if (m_ImageInfoDic.get(key).isShowTitle()) {
                            layoutParamImg.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParamImg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        } else {
                            layoutParamImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        }

                    }


                    // Styling and adding follow the same order as the other branch so the tab is
                    // above its page.
                    setStyleTabPageItem(i, tapPage, objSlideAttrib);

                    SlideLayout.addView(layout);

                    if (m_objSlideAttrib.getButtonType() != 5) {
                        SlideLayout.addView(tapPage);
                    } else {
                        // 이미지 full screen 시
                        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
        // Arrow buttons are created after all pages so they sit above them in SlideLayout.
        if (m_objSlideAttrib.getButtonType() == 4) {
            createArrowButton(context, rcView);
        }
        this.SlideLayout.setLayoutParams(ly);
        this.addView(this.SlideLayout);
        // Tab placement is skipped for button type 5 because no tab views were added.
        if (m_objSlideAttrib.getButtonType() != 5) {
            resizeTabPageItem(objSlideAttrib, rcView);
        }
        // Final copy so the auto-play runnable can read the play cycle.
        final EBookSlideImageAttrib objAttrib = objSlideAttrib;

        // The null checks keep a single auto-play runnable when the slide view is built again.
        if (objAttrib.isSlideAutoPlay() && autohandler == null && autoRunnable == null) {
            autohandler = new Handler();
            autoRunnable = new Runnable() {
                @Override
                public void run() {
                    // Steps one page forward; past the last page setCurrentTab and
                    // setScrollToPosition both wrap the index to 0, so with 4 pages step 4 shows
                    // page 0.
                    int jump = getCurrentTab() + 1;
                    setCurrentTab(jump);
                    setScrollToPosition(jump);
                    // The runnable re-posts itself, so it keeps running until the handler's
                    // callbacks are removed.
                    autohandler.postDelayed(this, (long) (objAttrib.getSlidePlayCycle() * 1000.0));
                }
            };
            autohandler.postDelayed(autoRunnable, (long) (objAttrib.getSlidePlayCycle() * 1000.0));
        }
        // Lets the carousel pick up any images the adapter already holds.
        m_objSlideAdapter.notifyDataSetChanged();
    }

    public void addSlideImageView() {
        // Adds one slide page at the end: the page count and the attribute's slide count grow by
        // one, the page and tab arrays are copied into arrays one longer, and the new page gets a
        // GifView and a tab.
        Rect rcView = GraphicLib.getScaleRect(this.m_EBookImage.getRect());

        RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(rcView.width(), rcView.height());
        // The attribute must be a slide attribute, since it is cast to EBookSlideImageAttrib to
        // update the slide count.
        EBookImageAttrib objAttrib = this.getAttrib();
        ((EBookSlideImageAttrib) objAttrib).setSlideCount(++m_nPageCount);
        RelativeLayout layout = new RelativeLayout(m_objContext);
        layout.setVisibility(RelativeLayout.GONE);
        TextView tapPage = new TextView(m_objContext);
        // The tag is the new page's index: with three pages the count becomes 4 and the tag 3.
        tapPage.setTag(m_nPageCount - 1);

        // Arrays are copied rather than resized so existing pages keep their index.
        RelativeLayout[] layerList = new RelativeLayout[m_alViewLayout.length + 1];
        TextView[] selectList = new TextView[m_alViewSelect.length + 1];

        for (int i = 0; i < m_alViewLayout.length; i++) {
            layerList[i] = this.m_alViewLayout[i]; //RelativeLayout Object
            selectList[i] = this.m_alViewSelect[i]; //TextView Object
        }

        this.m_alViewLayout = layerList;
        this.m_alViewSelect = selectList;

        this.m_alViewLayout[m_nPageCount - 1] = layout; //RelativeLayout Object
        this.m_alViewSelect[m_nPageCount - 1] = tapPage; //TextView Object

        // New pages hold a GifView as their first child, which setCurrentTab starts and
        // setGifImage(byte[], int) fills.
        GifView imgView = new GifView(m_objContext);
        this.m_alViewLayout[m_nPageCount - 1].setTag(m_nPageCount - 1);
        // Image 1's info is the template; its clone is stored under the new one-based page number,
        // so the fourth page gets key 4. Entry 1 must exist, and a failed clone only prints the
        // stack trace.
        EBookImageInfo eBookImageInfo = this.m_ImageInfoDic.get(1);
        RelativeLayout.LayoutParams layoutParam;
        try {
            EBookImageInfo objNewInfo = (EBookImageInfo) eBookImageInfo.clone();
            this.m_ImageInfoDic.put(m_nPageCount, objNewInfo);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Arrow-button sizing matches createSlideImageView: 80 percent of the width or 70 percent
        // of the height, centered.
        if (m_objSlideAttrib.getButtonType() == 4) {
            if (m_objSlideAttrib.getSlideAlign() == 0) {
                layoutParam = new RelativeLayout.LayoutParams((int) (rcView.width() * 0.8f), RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (rcView.height() * 0.7f));
            }
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        } else {
            layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // Stretch values 0 to 3 map to center, fit-xy, fit-center and center-crop; other values
        // keep the GifView's default scale type.
        switch (eBookImageInfo.getImageStretch()) {
            case 0:
                imgView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 1:
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 2:
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case 3:
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;


        }

        imgView.setLayoutParams(layoutParam);
        layout.addView(imgView);

        // The new tab is styled with its zero-based index, so type 2 labels it with the new page
        // count.
        setStyleTabPageItem(m_nPageCount - 1, tapPage, (EBookSlideImageAttrib) objAttrib);
        this.SlideLayout.addView(layout);

        // Without tabs (type 5) the page fills the area; otherwise the tab joins SlideLayout.
        if (m_objSlideAttrib.getButtonType() != 5) {
            SlideLayout.addView(tapPage);
        } else {
            // 이미지 full screen 시
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (m_objSlideAttrib.getButtonType() == 4) {
            createArrowButton(m_objContext, rcView);
        }


        // After adding, every tab is placed again for the new count and every tab gets its click
        // listener again, including the new one.
        SlideLayout.invalidate();
        resizeTabPageItem((EBookSlideImageAttrib) objAttrib, rcView);
        setEventListner();

    }

    /**
     * Scale handed to RichTextAtomView: GraphicLib.s_fScale, lowered by a fixed 1.12 when
     * GraphicLib.isGalFHD reports true, so a scale of 2.0 becomes 0.88.
     */
    public float getFontScale(){
        float f = GraphicLib.s_fScale;
        if (GraphicLib.isGalFHD())
            f = GraphicLib.s_fScale - 1.12f;
        return f;
    }
    /**
     * Page i and its tab are kept while i is below nCount. With nCount 3, the tabs of pages 0 to
     * 2 stay visible and the other pages and tabs are hidden.
     */
    public void invisibleSlideButton(int nCount) {
        // Null slots are skipped; pages below nCount are not shown here, only hidden above it, and
        // setCurrentTab(0) at the end shows page 0.
        for (int i = 0; i < m_alViewLayout.length; i++) {
            if (m_alViewSelect[i] != null)
                m_alViewSelect[i].setVisibility(i >= nCount ? RelativeLayout.GONE : RelativeLayout.VISIBLE);
            if (m_alViewLayout[i] != null && i >= nCount)
                m_alViewLayout[i].setVisibility(RelativeLayout.GONE);
        }
        setCurrentTab(0);
    }

    /**
     * Builds the captioned grid: first sums cell sizes to find leftover space, then builds one
     * cell per key with title, image and content views placed by RelativeLayout rules, then stacks
     * a title slot, the grid and a content slot in AtomViewLayout, adding quiz views for multi
     * type 1.
     */
    public void createMultiImageView(Context context, int RowCount, int ColumnCount, Rectangle rect) {


        // Fresh layouts each call; the placeholders stand in for big title or content text that is
        // missing.
        AtomViewLayout = new RelativeLayout(context);
        MultiImageLayout = new RelativeLayout(context);
        m_EmptyBigTitle = new RelativeLayout(context);
        m_EmptyBigContent = new RelativeLayout(context);

        // The grid takes exactly rows times columns keys from the info map; fewer keys make the
        // iterator throw.
        m_nTotalCount = RowCount * ColumnCount;//전체 이미지 개수
        m_nRowCount = RowCount;
        m_nColumnCount = ColumnCount;


        int nTotalImageHeight = 0;
        int dummyWidth = 0;
        int dummyHeight = 0;
        int actImageHeightTemp = 0;

        // w and h are the element's size in screen pixels; the unscaled sizes are kept for
        // setMultiImageResize.
        int w = (int) (rect.getWidth() * GraphicLib.s_fScale);
        int h = (int) (rect.getHeight() * GraphicLib.s_fScaleY);

        m_nAtomHeight = rect.getHeight();
        m_nAtomWidth = rect.getWidth();

        RichTextAtomView bigTitleView = null;
        RichTextAtomView bigContentView = null;
        // The big title and content views are built only when both their rich-text path and the
        // font path are set.
        if (!StringLib.isEmpty(this.m_BigTitleRTFpath) && !StringLib.isEmpty(this.m_strFontpath)) {
            bigTitleView = new RichTextAtomView(context, this.m_BigTitleRTFpath, this.m_strFontpath, getFontScale());
            m_BigTitleView = bigTitleView;
        }
        if (!StringLib.isEmpty(this.m_BigContentRTFpath) && !StringLib.isEmpty(this.m_strFontpath)) {
            bigContentView = new RichTextAtomView(context, this.m_BigContentRTFpath, this.m_strFontpath, getFontScale());
            m_BigContentView = bigContentView;
        }

        // First pass: dummyWidth adds the scaled widths of the first row, and the heights of the
        // cells closing each row (the last column) are summed scaled and unscaled.
        Iterator it = m_ImageInfoDic.keySet().iterator();
        for (int i = 0; i < m_nTotalCount; i++) {
            int key = (int) it.next();
            if (i < ColumnCount) {
                dummyWidth += (int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScale);
            }
            // (i + 1) % ColumnCount is 0 at the last column; i != 0 skips index 0 there, so the
            // single-column case needs the branch below to count the first row.
            if (((i + 1) % ColumnCount) == 0 && i != 0) {
                actImageHeightTemp += (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY);
                nTotalImageHeight += m_ImageInfoDic.get(key).getHeight();
            }
            else if(ColumnCount == 1 && ((i + 1) % ColumnCount) == 0)
            {
                actImageHeightTemp += (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY);
                nTotalImageHeight += m_ImageInfoDic.get(key).getHeight();
            }
        }

        // Leftover width is the scaled element width minus the first row: with w 600 and three
        // 100-unit cells at scale 1.5 it is 600 - 450 = 150.
        dummyWidth = (w) - (dummyWidth);
        // Leftover height subtracts the rows and the scaled big title and content heights from the
        // scaled element height.
        dummyHeight = (h) - (actImageHeightTemp) - (m_nContentHeight) - m_nTitleHeight;


        m_nDummyWidth = dummyWidth;
        // The stored leftover height uses unscaled units so setMultiImageResize can scale it
        // again.
        m_nDummyHeight = rect.getHeight() - m_nOriContentHeight - m_nOriTitleHeight - nTotalImageHeight;
        it = m_ImageInfoDic.keySet().iterator();
        RichTextAtomView subTitleView = null;
        RichTextAtomView subContentView = null;
        // Second pass: each cell is a RelativeLayout holding title, image and content views in an
        // order that setImage and setMultiImageResize depend on.
        for (int index = 0; index < m_nTotalCount; index++) {

            int key = (int) it.next();
            m_SubTitleRTFpath = m_ImageInfoDic.get(key).getStrImagetitleRTFpath();
            m_SubContentRTFpath = m_ImageInfoDic.get(key).getStrImagecontentRTFpath();

            // Cell title and content heights are scaled by the vertical factor.
            int TitleHigh = (int) (m_ImageInfoDic.get(key).getTitleHeight() * GraphicLib.s_fScaleY);
            RelativeLayout.LayoutParams linear_param_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TitleHigh);

            int contentHigh = (int) (m_ImageInfoDic.get(key).getContentHeight() * GraphicLib.s_fScaleY);
            RelativeLayout.LayoutParams linear_param_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHigh);

            RelativeLayout innerRelative = new RelativeLayout(context);

            int imgHigh = (int) (m_ImageInfoDic.get(key).getHeight());
            int _Tt = m_ImageInfoDic.get(key).getTitleHeight();

            ImageView img = new ImageView(context);

            // The cell's tag is its grid position, which the popup uses as the index into
            // m_arImageFilePath.
            innerRelative.setTag(index);

            // Cells open the photo popup on click when the multimedia flag is set.
            if (m_bIsMultiMedia)
                setPopUpViewEvent(innerRelative);

            img.setPadding(5, 5, 5, 5);

            // Stretch 0 to 3 map to center, fit-xy, fit-center and center-crop; other values keep
            // the default.
            switch (m_ImageInfoDic.get(key).getImageStretch()) {
                case 0:
                    img.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case 1:
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 2:
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 3:
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                default:
                    break;

            }


            // Cell size is the entry's width scaled horizontally and height scaled vertically.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScale), (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY));
            int lineID = 1;

            RelativeLayout.LayoutParams resizeParam_imageview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY));

            // Sub text views are built when the cell's path and the font path are set; the
            // variables are declared outside the loop, so they keep their last value between
            // cells.
            if (!StringLib.isEmpty(this.m_SubTitleRTFpath) && !StringLib.isEmpty(this.m_strFontpath)) {
                subTitleView = new RichTextAtomView(context, this.m_SubTitleRTFpath, this.m_strFontpath, getFontScale());
                m_SubTitleView = subTitleView;
            }
            if (!StringLib.isEmpty(this.m_SubContentRTFpath) && !StringLib.isEmpty(this.m_strFontpath)) {
                subContentView = new RichTextAtomView(context, this.m_SubContentRTFpath, this.m_strFontpath, getFontScale());
                m_SubContentView = subContentView;
            }

            // Placement rules for a grid that fills every cell: first-row cells after the first go
            // right of the previous cell; first-column cells of later rows go below the cell one
            // row up; other later cells go both right of the previous and below the one above. In
            // a 2 by 3 grid, cells 1 and 2 sit right of 0 and 1, cell 3 below 0, cell 4 right of 3
            // and below 1, cell 5 right of 4 and below 2.
            if (index != 0 && index < ColumnCount) {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, MultiImageLayout.getChildAt(index - 1).getId());
                // Each cell gets dummyWidth / (2 * columns) on both sides, so a row's margins add
                // up to the leftover width: 150 / 6 = 25 per side, 50 per cell, 150 for three
                // cells.
                layoutParam.setMargins(dummyWidth / (ColumnCount * 2), 5, dummyWidth / (ColumnCount * 2), 0);
            }
            // With every cell filled, (total - index) % columns is 0 just when index is a multiple
            // of the column count, which marks the first column.
            if (((m_nTotalCount - index) % ColumnCount) == 0 && index != 0) {
                layoutParam.addRule(RelativeLayout.BELOW, MultiImageLayout.getChildAt(index - ColumnCount).getId());
                layoutParam.setMargins(dummyWidth / (ColumnCount * 2), 5, dummyWidth / (ColumnCount * 2), 0);

            }
            if (index != 0 && index > ColumnCount && (((m_nTotalCount - index) % ColumnCount)) != 0) {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, MultiImageLayout.getChildAt(index - 1).getId());
                layoutParam.addRule(RelativeLayout.BELOW, MultiImageLayout.getChildAt(index - ColumnCount).getId());
                layoutParam.setMargins(dummyWidth / (ColumnCount * 2), 5, dummyWidth / (ColumnCount * 2), 0);
            }

            // The first row gets a top margin of 5; a single-row grid also gets half the leftover
            // height as bottom margin.
            if (index >= 0 && index < ColumnCount) {

                if (RowCount == 1) {
                    layoutParam.setMargins(dummyWidth / (ColumnCount * 2), 5, dummyWidth / (ColumnCount * 2), dummyHeight / (RowCount * 2));
                } else {
                    layoutParam.setMargins(dummyWidth / (ColumnCount * 2), 5, dummyWidth / (ColumnCount * 2), 0);
                }
            }


            {
                // Four title and content cases fix the child order: with a title it is child 0
                // with id 1 and the image child 1 with id 2; without one the image is child 0 with
                // id 1; content goes below the image. setImage picks the image at child 1 when
                // text is present, else child 0.
                if (m_ImageInfoDic.get(key).isbRealTitleExists() && m_ImageInfoDic.get(key).isbRealContentExists()) {
                    subTitleView.setLayoutParams(linear_param_title);
                    innerRelative.addView(subTitleView);
                    // Child ids inside a cell start at 1 for the same reason as the grid ids: a 0
                    // anchor means no rule.
                    innerRelative.getChildAt(0).setId(1);
                    resizeParam_imageview.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());

                    img.setLayoutParams(resizeParam_imageview);
                    innerRelative.addView(img);

                    innerRelative.getChildAt(1).setId(2);
                    lineID = 1;
                    linear_param_content.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(lineID).getId());

                    subContentView.setLayoutParams(linear_param_content);
                    innerRelative.addView(subContentView);
                }
                else if (m_ImageInfoDic.get(key).isbRealTitleExists() && !m_ImageInfoDic.get(key).isbRealContentExists()) {
                    subTitleView.setLayoutParams(linear_param_title);
                    innerRelative.addView(subTitleView);
                    innerRelative.getChildAt(0).setId(1);
                    resizeParam_imageview.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());

                    img.setLayoutParams(resizeParam_imageview);
                    innerRelative.addView(img);

                    innerRelative.getChildAt(1).setId(2);
                }
                else if (!m_ImageInfoDic.get(key).isbRealTitleExists() && m_ImageInfoDic.get(key).isbRealContentExists()) {
                    // A cell without a real title is marked as having no subtitle.
                    m_ImageInfoDic.get(key).setIsSubTitle(false);
                    img.setLayoutParams(resizeParam_imageview);
                    innerRelative.addView(img);
                    innerRelative.getChildAt(0).setId(1);
                    linear_param_content.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());

                    subContentView.setLayoutParams(linear_param_content);
                    innerRelative.addView(subContentView);


                }
                else if (!m_ImageInfoDic.get(key).isbRealTitleExists() && !m_ImageInfoDic.get(key).isbRealContentExists()) {
                    m_ImageInfoDic.get(key).setIsSubTitle(false);
                    img.setLayoutParams(resizeParam_imageview);
                    innerRelative.addView(img);
                    innerRelative.getChildAt(0).setId(1);
                    lineID = 1;
                    // Quiz cells get a checkbox in a holder a third of the cell's size, pinned to
                    // the cell's bottom.
                    if (m_nMultiType == 1) {
                        RelativeLayout innerRelative2 = new RelativeLayout(context);

                        RelativeLayout.LayoutParams resizeParam_ch = new RelativeLayout.LayoutParams(
                                (int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScale) / 3,
                                (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY) / 3);

                        CheckBox ch = new CheckBox(context);
                        // Boxes are added in cell order, so list position i matches the one-based
                        // answer index i + 1.
                        m_arCheck.add(ch);
                        final CheckBox check = ch;
                        // Single-choice logic: the clicked box sets m_bIsRight from its position,
                        // and when it is now checked every other box is unchecked. With answer
                        // index 2, clicking the second box sets true and clears the rest.
                        ch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < m_arCheck.size(); i++) {
                                    if (m_arCheck.get(i) == v) {
                                        if ((i + 1) == m_nRightAnswerIndex) {
                                            m_bIsRight = true;
                                        } else {
                                            m_bIsRight = false;
                                        }
                                    }
                                    if (((CheckBox) v).isChecked()) {
                                        if (m_arCheck.get(i) != v) {
                                            m_arCheck.get(i).setChecked(false);
                                        }
                                    }
                                }
                            }
                        });

                        // The checkbox images are resized by a factor derived from a third of the
                        // cell's scaled height divided by a fixed constant.
                        resetBackgroundResources(check, (float) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY) / 3.0f / 46.0f);

                        resizeParam_ch.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        innerRelative2.setLayoutParams(resizeParam_ch);
                        innerRelative2.addView(ch);
                        innerRelative.addView(innerRelative2);
                    }
                }
            }

            innerRelative.setLayoutParams(layoutParam);
            MultiImageLayout.addView(innerRelative);
            // Cell ids are position + 1 so later cells can anchor to them, as in the row rules
            // above.
            MultiImageLayout.getChildAt(index).setId(index + 1);
        }


        // Four cases for big title and content, all giving the same frame: slot 0 (title view or
        // empty placeholder) with id 1 and the title height, the grid with id 2 below it and the
        // height left after title and content, and slot 2 (content view or placeholder) below the
        // grid.
        if (bigTitleView != null && bigContentView != null) {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nTitleHeight);
            bigTitleView.setLayoutParams(linear_param);

            AtomViewLayout.addView(bigTitleView);

            AtomViewLayout.getChildAt(0).setId(1);

            // Grid height is what the big title and content leave: h 800 with title 100 and
            // content 120 gives 580.
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((h) - (m_nTitleHeight) - (m_nContentHeight)));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);

            AtomViewLayout.addView(MultiImageLayout);
            AtomViewLayout.getChildAt(1).setId(2);
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nContentHeight);


            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            bigContentView.setLayoutParams(linear_param);

            AtomViewLayout.addView(bigContentView);


        } else if (bigTitleView != null && bigContentView == null) {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nTitleHeight);
            bigTitleView.setLayoutParams(linear_param);

            AtomViewLayout.addView(bigTitleView);

            AtomViewLayout.getChildAt(0).setId(1);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((h) - (m_nTitleHeight) - (m_nContentHeight)));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);

            AtomViewLayout.addView(MultiImageLayout);

            AtomViewLayout.getChildAt(1).setId(2);
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nContentHeight);


            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_EmptyBigContent.setLayoutParams(linear_param);

            AtomViewLayout.addView(m_EmptyBigContent);


        } else if (bigTitleView == null && bigContentView != null) {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nTitleHeight);
            m_EmptyBigTitle.setLayoutParams(linear_param);

            AtomViewLayout.addView(m_EmptyBigTitle);

            AtomViewLayout.getChildAt(0).setId(1);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((h) - (m_nTitleHeight) - (m_nContentHeight)));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);

            AtomViewLayout.addView(MultiImageLayout);

            AtomViewLayout.getChildAt(1).setId(2);
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nContentHeight);

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            bigContentView.setLayoutParams(linear_param);

            AtomViewLayout.addView(bigContentView);
        } else {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nTitleHeight);
            m_EmptyBigTitle.setLayoutParams(linear_param);

            AtomViewLayout.addView(m_EmptyBigTitle);


            AtomViewLayout.getChildAt(0).setId(1);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((h) - (m_nTitleHeight) - (m_nContentHeight)));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());

            MultiImageLayout.setLayoutParams(linear_param);


            // The confirm button is added in this no-text case, as the last child of
            // MultiImageLayout, which setMultiImageResize leaves out of its cell loop.
            if (m_nMultiType == 1) {
                // The button takes a fifth of the width and an eleventh of the height, in the
                // bottom-right corner.
                RelativeLayout.LayoutParams resizeParam_confirm = new RelativeLayout.LayoutParams(
                        w / 5,
                        h / 11);
                resizeParam_confirm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                resizeParam_confirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                m_ConfirmAnswer = new TextView(context);
                m_ConfirmAnswer.setBackgroundColor(Color.GRAY);
                m_ConfirmAnswer.setGravity(Gravity.CENTER);
                m_ConfirmAnswer.setText("정답 확인");
                // The label size is a quarter of the default, and the saved size is divided by the
                // vertical scale so resizing can scale it back.
                m_ConfirmAnswer.setTextSize(m_ConfirmAnswer.getTextSize() / 4);
                m_nAnswerFontSize = (m_ConfirmAnswer.getTextSize() / 4 / GraphicLib.s_fScaleY);
                m_ConfirmAnswer.setPaintFlags(m_ConfirmAnswer.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                m_ConfirmAnswer.setTextColor(Color.WHITE);
                m_ConfirmAnswer.setLayoutParams(resizeParam_confirm);
                MultiImageLayout.addView(m_ConfirmAnswer);

                // Shows O with the right comment or X with the wrong one, fades and scales both
                // views in, and runs the check-answer-end script with "1" for right and "0" for
                // wrong.
                m_ConfirmAnswer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        //체크된게 정답이면 o 아니면 x
                        Log.e("/////멀티이미지", "정답확인클릭");
                        // When the result is already showing, it is hidden and shown again around
                        // the text update; otherwise it is shown once. Both branches then run the
                        // same animation and script call.
                        if (m_AnswerOX.getVisibility() == View.VISIBLE) {
                            String[] args = {"1"};
                            m_AnswerOX.setVisibility(View.GONE);
                            m_AnswerComment.setVisibility(View.GONE);
                            if (m_bIsRight) {
                                m_AnswerOX.setText("O");
                                m_AnswerComment.setText(m_strRightAnswerComment);
                                args[0] = "1";
                            } else {
                                m_AnswerOX.setText("X");
                                m_AnswerComment.setText(m_strWrongAnswerComment);
                                args[0] = "0";
                            }
                            m_AnswerOX.setVisibility(View.VISIBLE);
                            m_AnswerComment.setVisibility(View.VISIBLE);

                            // The set plays a 150 ms fade-in and a 250 ms grow from zero to full
                            // size around a pivot at 1.5 times the view's own width and height;
                            // the same set is attached to both result views.
                            AnimationSet set = new AnimationSet(true);
                            Animation animationAlpha = new AlphaAnimation(0, 1);

                            animationAlpha.setDuration(150);
                            set.addAnimation(animationAlpha);
                            Animation animationRotate = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 1.5f);
                            animationRotate.setDuration(250);
                            set.addAnimation(animationRotate);
                            m_AnswerOX.setAnimation(set);
                            m_AnswerComment.setAnimation(set);
                            set.start();
                            m_objDoc.executeScriptAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_CHECKANSWER_END, args, true);

                        } else {
                            String[] args = {"1"};
                            if (m_bIsRight) {
                                m_AnswerOX.setText("O");
                                m_AnswerComment.setText(m_strRightAnswerComment);
                                args[0] = "1";
                            } else {
                                m_AnswerOX.setText("X");
                                m_AnswerComment.setText(m_strWrongAnswerComment);
                                args[0] = "0";
                            }
                            m_AnswerOX.setVisibility(View.VISIBLE);
                            m_AnswerComment.setVisibility(View.VISIBLE);
                            AnimationSet set = new AnimationSet(true);
                            Animation animationAlpha = new AlphaAnimation(0, 1);

                            animationAlpha.setDuration(150);
                            set.addAnimation(animationAlpha);
                            Animation animationRotate = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 1.5f);
                            animationRotate.setDuration(250);
                            set.addAnimation(animationRotate);
                            m_AnswerOX.setAnimation(set);
                            m_AnswerComment.setAnimation(set);
                            set.start();
                            m_objDoc.executeScriptAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_CHECKANSWER_END, args, true);
                        }

                    }
                });

            }

            // Grid gets id 2 and the content placeholder id 3, so child indexes 0 to 2 are fixed
            // before the answer views are added.
            AtomViewLayout.addView(MultiImageLayout);

            AtomViewLayout.getChildAt(1).setId(2);
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_nContentHeight);
            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_EmptyBigContent.setLayoutParams(linear_param);
            AtomViewLayout.addView(m_EmptyBigContent);
            AtomViewLayout.getChildAt(2).setId(3);

        }

        // Quiz answer views: the O/X mark in the bottom-left corner and the comment to its right,
        // both hidden until the confirm button is pressed.
        if (m_nMultiType == 1) {

            RelativeLayout.LayoutParams answer_resize_param = new RelativeLayout.LayoutParams(
                    (w) / 11,
                    (h) / 8);
            answer_resize_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            answer_resize_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // The mark starts as X at half the default size; its size is saved divided by the
            // vertical scale.
            m_AnswerOX = new TextView(context);
            m_AnswerOX.setText("X");
            m_AnswerOX.setTextSize(m_AnswerOX.getTextSize() * 0.5f);
            m_nAnswerOXFontSize = (m_AnswerOX.getTextSize() / GraphicLib.s_fScaleY);
            m_AnswerOX.setGravity(Gravity.CENTER_VERTICAL);
            m_AnswerOX.setGravity(Gravity.CENTER_HORIZONTAL);
            m_AnswerOX.setPaintFlags(m_AnswerOX.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            m_AnswerOX.setTextColor(Color.BLUE);
            m_AnswerOX.setLayoutParams(answer_resize_param);
            AtomViewLayout.addView(m_AnswerOX);

            m_AnswerOX.setVisibility(View.GONE);


            // The mark is child 3 of AtomViewLayout because the title slot, grid and content slot
            // come first; id 4 lets the comment be placed right of it.
            AtomViewLayout.getChildAt(3).setId(4);

            answer_resize_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (h) / 9);
            answer_resize_param.addRule(RelativeLayout.RIGHT_OF, AtomViewLayout.getChildAt(3).getId());
            answer_resize_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            m_AnswerComment = new TextView(context);
            // The comment starts with the wrong-answer text at a quarter of the default size; its
            // saved size is divided by the horizontal scale.
            m_AnswerComment.setText(m_strWrongAnswerComment);
            m_AnswerComment.setTextSize(m_AnswerComment.getTextSize() * 0.25f);
            m_nAnswerCommentFontSize = (m_AnswerComment.getTextSize() / GraphicLib.s_fScale);
            m_AnswerComment.setGravity(Gravity.CENTER_VERTICAL);
            m_AnswerComment.setPaintFlags(m_AnswerComment.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            m_AnswerComment.setTextColor(Color.BLACK);
            m_AnswerComment.setLayoutParams(answer_resize_param);
            AtomViewLayout.addView(m_AnswerComment);

            m_AnswerComment.setVisibility(View.GONE);

        }
        //루트

        RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.AtomViewLayout.setLayoutParams(ly);

        // With sub-text on top, the whole stack moves down by the scaled sub-text height.
        if (m_AttrEBookMultiMedia != null && m_AttrEBookMultiMedia.getSubTextPos() == 0 && m_AttrEBookMultiMedia.isSubText()) {
            this.AtomViewLayout.setY((float) (m_AttrEBookMultiMedia.getSubTextHeight() * GraphicLib.s_fScaleY));
        }
        this.addView(AtomViewLayout);
    }

    public void setAttrib(EBookImageAttrib objAttrib) {
        m_objAttrib = objAttrib;
    }

    /**
     * Wires tab clicks and carousel selection. A tab click on a page other than the current one
     * sets the tab and scrolls the carousel there; null tab slots get no listener.
     */
    public void setEventListner() {
        for (int i = 0; i < m_alViewSelect.length; i++) {
            if (m_alViewSelect[i] != null) {
                m_alViewSelect[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Comparing against the current tab keeps a click on the visible tab from
                        // scrolling or firing the script again.
                        int nCurrentTab = m_nCurrentTab;
                        int nTab = (Integer) v.getTag();

                        if (nCurrentTab != nTab) {
                            setCurrentTab(nTab);
                            setScrollToPosition(nTab);
                        }
                    }
                });
            }
        }

        // When the carousel settles on an item, the matching page and tab are selected and the
        // selection-change script gets the one-based position, so item 0 sends "1".
        recyclerView.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {
                setCurrentTab(adapterPosition);
                String[] value = new String[1];
                value[0] = String.valueOf(adapterPosition + 1);

                if (m_objDoc != null)
                    m_objDoc.executeScriptAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_SEL_CHANGE, value, true);


            }

            @Override
            public void onItemDeselected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {

            }
        });
    }

    // 버튼 위치 설정에 따라 아이템뷰와 탭 버튼의 크기와 위치를 배치한다.
    protected void resizeTabPageItem(EBookSlideImageAttrib objAttrib, Rect rcView) {

        // Places each page and tab for the button position (0 left column, 1 top row, 2 right
        // column, 3 bottom row) and alignment (0 start, 1 centered, 2 end). The page shrinks by
        // the tab band and each tab is a square whose side is the smaller of the two tab
        // dimensions.
        int ptTabPageItemSize = (int) (objAttrib.getButtonWidth() * GraphicLib.s_fScale);
        int ptTabPageItemSizeY = (int) (objAttrib.getButtonHeight() * GraphicLib.s_fScale);

        // The width and height tab sizes can be overwritten inside the loop, and later iterations
        // use the overwritten values.
        int nWidthTabSize = ptTabPageItemSize;
        int nHeightTabSize = ptTabPageItemSizeY;
        int nHMargin = 0;

        for (int i = 0; i < objAttrib.getSlideCount(); i++) {
            int nImageViewWidth = rcView.width();
            int nImageViewHeight = rcView.height();
            int nTabLeftMost = 0;
            int nTabTopMost = 0;
            int ptLowerRight_X = 1;
            int ptLowerRight_Y = 0;
            int nTabSize = nHeightTabSize;

            // Alignment margin: with a 600-pixel slide and 4 tabs 50 wide, centered gives (600 -
            // 200) / 2 = 100 and end gives 400.
            switch (objAttrib.getButtonAlign()) {
                case 0:
                    nHMargin = 0;
                    break;
                case 1:
                    nHMargin = (nImageViewWidth - (objAttrib.getSlideCount() * nWidthTabSize)) / 2;
                    break;
                case 2:
                    nHMargin = nImageViewWidth - (objAttrib.getSlideCount() * nWidthTabSize);
                    break;
            }

            switch (objAttrib.getButtonPosition()) {
                // Left column: the page moves right by the tab height and narrows by it; tabs
                // stack down from the margin, one button width apart.
                case 0:
                    m_nTabLeftMost = ptTabPageItemSizeY;
                    nImageViewWidth -= ptTabPageItemSizeY;
                    nTabLeftMost = ptTabPageItemSizeY;
                    ptLowerRight_Y = (i * ptTabPageItemSize) + nHMargin;
                    nWidthTabSize = ptTabPageItemSizeY;
                    nTabSize = ptTabPageItemSize;
                    break;
                // Top row: the page moves down by the tab height and shrinks; tab i sits at x =
                // margin + i * width, so with margin 100 and width 50 tab 2 is at 200.
                case 1:
                    m_nTabTopMost = nHeightTabSize;
                    nImageViewHeight -= nHeightTabSize; // Tab Height Size 만큼 View의 Height조정
                    ptLowerRight_X = (i * nWidthTabSize) + nHMargin;
                    ptLowerRight_Y = 1;
                    nTabTopMost = nHeightTabSize;
                    break;
                // Right column: the page narrows by the tab height and the tabs sit just inside
                // its right edge, stacked like the left column.
                case 2:
                    nImageViewWidth -= ptTabPageItemSizeY;
                    ptLowerRight_X = (nImageViewWidth) - 1;
                    m_nTabLeftMost = -ptTabPageItemSizeY;
                    ptLowerRight_Y = (i * ptTabPageItemSize) + nHMargin;
                    nWidthTabSize = ptTabPageItemSizeY;
                    nTabSize = ptTabPageItemSize;
                    break;
                // Bottom row: the page shrinks by the tab height and the tabs sit on the line just
                // inside its bottom edge.
                case 3:
                    ptLowerRight_X = (i * nWidthTabSize) + nHMargin;
                    nImageViewHeight -= nHeightTabSize;
                    m_nTabTopMost = -nHeightTabSize;
                    ptLowerRight_Y = (nImageViewHeight) - 1;
                    break;
                // Other positions put the tabs at x 0.
                default:
                    ptLowerRight_X = 0;
                    break;
            }

            // Null page slots, left when the info map ran short, are skipped.
            RelativeLayout viewLayout = this.m_alViewLayout[i];
            if (viewLayout != null) {

                RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(nImageViewWidth, nImageViewHeight));
                // The page's margin is the band offset, so it starts just past the tabs on the
                // left or top.
                ly.setMargins(nTabLeftMost, nTabTopMost, 0, 0);

                viewLayout.setLayoutParams(ly);

                // The tab is square, sized by the smaller side: a 40 by 60 button gives a 40-pixel
                // tab.
                int nTabItemSize = (nWidthTabSize > nTabSize) ? nTabSize : nWidthTabSize;

                TextView tabSelect = this.m_alViewSelect[i];
                RelativeLayout.LayoutParams ly2 = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(nTabItemSize, nTabItemSize));
                ly2.setMargins(ptLowerRight_X, ptLowerRight_Y, 0, 0);

                tabSelect.setLayoutParams(ly2);
            }
            // The tab size of this pass becomes the height size for the next pass.
            nHeightTabSize = nTabSize;
        }
    }

    protected void setStyleTabPageItem(int nIndex, TextView objTabLabel, EBookSlideImageAttrib objSlideAttrib) {
        // Button type 2 labels tabs with one-based numbers; other types rely on the background set
        // next.
        if (objSlideAttrib.getButtonType() == 2) {
            objTabLabel.setText(TypeX.toString(nIndex + 1));
        }
        setTabBackgroundImage(objTabLabel, nIndex, false);

    }

    /**
     * Applies the on or off look of a tab: types 0 and 1 use circle or square drawables, type 2
     * changes text color and weight, type 3 uses the attribute's image for page nIndex + 1 and
     * dims the selected tab to 0.3 alpha.
     */
    private void setTabBackgroundImage(TextView tapPage, int nIndex, boolean nTabOn) {
        Drawable tabDr = null;
        int buttonType = m_objSlideAttrib.getButtonType();
        switch (buttonType) {
            case 0:
            {
                if (nTabOn) {
                    tabDr = getResources().getDrawable(R.drawable.tab_circle_01);
                } else {
                    tabDr = getResources().getDrawable(R.drawable.tab_circle_02);
                }
            }
            break;
            case 1: {
                if (nTabOn) {
                    tabDr = getResources().getDrawable(R.drawable.tab_square_01);
                } else {
                    tabDr = getResources().getDrawable(R.drawable.tab_square_02);
                }
            }
            break;
            case 2:
            {
                if (nTabOn) {
                    tapPage.setTextColor(Color.GRAY);
                    tapPage.setTypeface(null, Typeface.BOLD);
                    tapPage.setTextSize(12);

                } else {
                    tapPage.setTextColor(Color.LTGRAY);
                    tapPage.setTypeface(null, Typeface.NORMAL);
                    tapPage.setTextSize(12);
                }
            }
            break;
            case 3: {
                Bitmap objBitmap = null;
                if (-1 < nIndex) {
                    ObjectImage objBackgroundImage = this.m_objAttrib.getImage(nIndex + 1);
                    if (objBackgroundImage != null) {
                        objBitmap = objBackgroundImage.getImage();
                        if (objBitmap != null) {
                            tabDr = new BitmapDrawable(this.getResources(), objBitmap);
                        }
                    }
                }
                if (nTabOn) {
                    tapPage.setAlpha(0.3f);
                } else {
                    tapPage.setAlpha(1.0f);
                }
                break;
            }
        }

        // tabDr stays null for type 2, for types without a case and when no type 3 image exists,
        // so those tabs get no background drawable.
        tapPage.setBackgroundDrawable(tabDr);
    }

    /**
     * Selects page 0 directly, without wrapping or voice playback; the page and tab arrays must
     * have a first entry.
     */
    public void setInitCurrentTab() {

        setTabBackgroundImage(m_alViewSelect[0], 0, true);
        m_alViewLayout[0].setVisibility(RelativeLayout.VISIBLE);
        m_nCurrentTab = 0;
    }

    public void setCurrentTab(int nCurrentTab_STARTS_AT_0_RIGHT) {
        // Indexes wrap: with 4 pages, -1 becomes 3 and 4 becomes 0, so the arrow buttons and
        // auto-play cycle around.
        if (nCurrentTab_STARTS_AT_0_RIGHT < 0) {
            nCurrentTab_STARTS_AT_0_RIGHT = m_alViewLayout.length - 1;
        } else if (nCurrentTab_STARTS_AT_0_RIGHT >= m_alViewLayout.length) {
            nCurrentTab_STARTS_AT_0_RIGHT = 0;
        }

        // Pages built by addSlideImageView have a GifView as first child, and showing such a page
        // restarts its animation.
        if (m_alViewLayout[nCurrentTab_STARTS_AT_0_RIGHT].getChildAt(0) instanceof GifView)
            ((GifView) (m_alViewLayout[nCurrentTab_STARTS_AT_0_RIGHT].getChildAt(0))).startAnimation();

        if (nCurrentTab_STARTS_AT_0_RIGHT >= 0) {
            // Nothing changes when the page is already current, but voice playback below still
            // runs.
            if (m_nCurrentTab != nCurrentTab_STARTS_AT_0_RIGHT) {
                // The old page's tab is set to off and the page hidden before the new one is
                // turned on.
                if (m_nCurrentTab >= 0) {
                    setTabBackgroundImage(m_alViewSelect[m_nCurrentTab], m_nCurrentTab, false);
                    m_alViewLayout[m_nCurrentTab].setVisibility(RelativeLayout.GONE);
                }

                setTabBackgroundImage(m_alViewSelect[nCurrentTab_STARTS_AT_0_RIGHT], nCurrentTab_STARTS_AT_0_RIGHT, true);
                m_alViewLayout[nCurrentTab_STARTS_AT_0_RIGHT].setVisibility(RelativeLayout.VISIBLE);

                m_nCurrentTab = nCurrentTab_STARTS_AT_0_RIGHT;
            }
        }

        // The element's voice media play runs on every call.
        m_EBookImage.executeVoiceMediaPlay();
    }

    // Slider 용 스크롤 포지션
    public void setScrollToPosition(int nCurrentTab_STARTS_AT_0_RIGHT) {
        // Scrolls the carousel to a page and reports the current tab. Only indexes at or past the
        // page count wrap to 0; negative ones are passed on as they are.
        if (nCurrentTab_STARTS_AT_0_RIGHT >= m_nPageCount) {
            nCurrentTab_STARTS_AT_0_RIGHT = 0;
        }
        int buttonType = m_objSlideAttrib.getButtonType();
        switch (buttonType) {
            case 4:
                // Arrow visibility is updated only for button type 4.
                setArrowButtonVisibility();
        }

        // Animation type 0 jumps straight to the page; the other types scroll smoothly.
        if (m_objSlideAttrib.getSlideAnimationType() == 0)
            recyclerView.scrollToPosition(nCurrentTab_STARTS_AT_0_RIGHT);
        else
            recyclerView.smoothScrollToPosition(nCurrentTab_STARTS_AT_0_RIGHT);

        // With auto-play on, any scroll delays the next automatic step.
        if (m_objSlideAttrib.isSlideAutoPlay())
            setUserTouch();

        // The script gets getCurrentTab() + 1 rather than the argument, so callers run
        // setCurrentTab first for the reported page to match.
        String[] args = new String[1];
        args[0] = String.valueOf(getCurrentTab() + 1);
        if (m_objDoc != null)
            m_objDoc.executeScriptAction(m_EBookImage.getScriptIndex(), EVS_TYPE.EVS_A_SEL_CHANGE, args, true);
    }

    /**
     * Same as setSliding, then updates arrow visibility again for arrow-button slides.
     */
    public void setPageIndex(int index) {
        setCurrentTab(index);
        setScrollToPosition(index);
        int buttonType = ((EBookSlideImageAttrib) m_objAttrib).getButtonType();

        switch (buttonType) {
            case 4:
                setArrowButtonVisibility();
        }
    }

    public int getPageIndex() {
        return getCurrentTab();
    }

    // 컨트롤러용 스크롤 포지션
    public void setSliding(int index) {
        // Selects the page and scrolls the carousel there; the arrow buttons call it with the
        // current tab plus or minus one.
        setCurrentTab(index);
        setScrollToPosition(index);
    }

    /**
     * One-based id of the current page; before any page is chosen it gives 0.
     */
    public int getCurrentTabId() {
        return m_nCurrentTab + m_nTabStartIndex;
    }

    public int getCurrentTab() {
        return ((m_nCurrentTab == -1) ? 0 : m_nCurrentTab);
    }

    // 싱글뷰와 멀티뷰로 나눈다.
    public void setLandStyle(Atom objAtom) {

        // Stores the attribute and builds the single-image or grid form from its view type; other
        // view types build nothing here.
        Attrib objAttrib = objAtom.getAttrib();

        m_objAttrib = (EBookImageAttrib) objAttrib;
        m_nImageViewType = m_objAttrib.getImageViewType();

        if (m_nImageViewType == 0) {
            createSingleImageView(m_objContext, objAtom.getRect());
            // Stretch 0 to 3 set the scale type of the plain view; stretch 4 removes it and builds
            // the pinch-zoom view with center-crop in its place.
            switch (m_objAttrib.getImageStretch()) {

                case 0:
                    m_wndImageView.setScaleType(ImageView.ScaleType.CENTER);
                    break;
                case 1:
                    m_wndImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 2:
                    m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                case 3:
                    m_wndImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 4: {
                    removeView(m_wndImageView);
                    createSingleImagePinchView(m_objContext, objAtom.getRect());
                    m_readOnlyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                }
            }
        } else if (m_nImageViewType == 1) {


            // Grid setup copies the info map, scaled and unscaled big title and content heights,
            // quiz settings and big text paths into fields, all of which createMultiImageView
            // reads, so they are set before it is called.
            m_ImageInfoDic = m_objAttrib.getImageInfoDic();
            EBookMultiImageAttrib objMultiAttrib = (EBookMultiImageAttrib) objAttrib;
            m_nTitleHeight = (int) (objMultiAttrib.getTitleHeight() * GraphicLib.s_fScaleY);
            m_nContentHeight = (int) (objMultiAttrib.getContentHeight() * GraphicLib.s_fScaleY);

            m_nImageViewType = m_objAttrib.getImageViewType();

            m_nOriTitleHeight = objMultiAttrib.getTitleHeight();
            m_nOriContentHeight = objMultiAttrib.getContentHeight();

            m_nRightAnswerIndex = objMultiAttrib.getRightAnswerIndex();
            m_strRightAnswerComment = objMultiAttrib.getRightAnswerComment();
            m_strWrongAnswerComment = objMultiAttrib.getWrongAnswerComment();

            m_nMultiType = objMultiAttrib.getMultiType();
            m_BigTitleRTFpath = objMultiAttrib.getStrRTFpath();
            m_BigContentRTFpath = objMultiAttrib.getStrRTFpath02();


            createMultiImageView(m_objContext, objMultiAttrib.getMultiModeRowCount(), objMultiAttrib.getMultiModeColumnCount(), objAtom.getRect());
        }
    }

    /**
     * Slide setup: takes the document from the element, stores view type and info map, and builds
     * the carousel with the attribute's slide count.
     */
    public void setSlideLandStyle(Attrib objAttrib, Rect rcView) {
        EBookImageAttrib attrib = (EBookImageAttrib) objAttrib;
        m_objDoc = getEBookImage().getDocument();

        m_nImageViewType = attrib.getImageViewType();

        m_ImageInfoDic = attrib.getImageInfoDic();

        EBookSlideImageAttrib objSlideAttrib = (EBookSlideImageAttrib) objAttrib;
        createSlideImageView(m_objContext, objSlideAttrib.getSlideCount(), objSlideAttrib, rcView);
    }

    public void setImage(Bitmap bitmap, int i, boolean bIsContainText) {
        // Mode 0 passes the bitmap to the single-image setter; i and bIsContainText are unused
        // there.
        if (m_nImageViewType == 0) {
            setImage(bitmap);
        }
        // 멀티 이미지인 경우 콘트롤의 멤버 함수를 사용하여 아틈을 그린다.
        else if (m_nImageViewType == 1) {
            // Grid mode ignores an index beyond the cells built.
            if (MultiImageLayout.getChildCount() <= i)
                return;

            // With text the image is child 1 of the cell (the title comes first), otherwise child
            // 0, matching the build order.
            ImageView img = (ImageView) ((RelativeLayout) MultiImageLayout.getChildAt(i)).getChildAt((bIsContainText == true) ? 1 : 0);

            img.setImageBitmap(bitmap);
            img.invalidate();
            invalidate();
            // The exact class test leaves out subclasses of EBookMultiImageAttrib.
            if (m_objAttrib.getClass() == EBookMultiImageAttrib.class) {
                HashMap<Integer, EBookImageInfo> imgInfo;
                imgInfo = m_objAttrib.getImageInfoDic();
                int nFlip = 1;

                // Flip mirrors the view horizontally and reverses the rotation sign: a 90-degree
                // angle with flip becomes -90.
                if (imgInfo.get(i + 1).getImageFlip() == 1) {
                    img.setScaleX(-1);

                    nFlip = -1;
                }
                int nAngle = ((EBookMultiImageAttrib) m_objAttrib).getImageAngle(i + 1) * nFlip;
                if (nAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(nAngle);
                    // A rotated copy replaces the image and is shown fit-center.
                    Bitmap rotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setImageBitmap(rotate);
                }
            }
            MultiImageLayout.invalidate();

        } else if (m_nImageViewType == 2) {
            // In slide mode, an index equal to or past the page count adds one page first.
            if (m_alViewLayout.length <= i)
                addSlideImageView();

            ImageView img = null;
            // Info entries are one-based, so image i reads key i + 1.
            if (m_ImageInfoDic.get(i + 1).getImageStretch() != 4) {
                // Stretch other than 4 fills the page's first ImageView child and returns when
                // there is none.
                for (int j = 0; j < m_alViewLayout[i].getChildCount(); j++) {
                    if (m_alViewLayout[i].getChildAt(j) instanceof ImageView) {
                        img = (ImageView) m_alViewLayout[i].getChildAt(j);
                        break;
                    }
                }

                if (img == null)
                    return;

                img.setImageBitmap(bitmap);
                img.invalidate();
            } else {
                // Stretch 4 re-encodes the bitmap as PNG bytes and loads them through Glide into
                // the page's first ImageView child, which must be a ViewTouchImage.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                for (int j = 0; j < m_alViewLayout[i].getChildCount(); j++) {
                    if (m_alViewLayout[i].getChildAt(j) instanceof ImageView) {
                        final ViewTouchImage img_touch = (ViewTouchImage) m_alViewLayout[i].getChildAt(j);
                        img = img_touch;
                        if (img == null)
                            return;

                        Glide.with(m_objContext).load(out.toByteArray()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                img_touch.setScaleType(ImageView.ScaleType.MATRIX);
                                // A result larger than the element's view in either dimension is
                                // redrawn at resize_bitmap's power-of-two ratio with filtering
                                // into a new ARGB_8888 bitmap.
                                if(resource.getWidth() > m_EBookImage.getAtomView().getWidth()
                                || resource.getHeight() > m_EBookImage.getAtomView().getHeight())
                                {
                                    float ratio = resize_bitmap(resource.getWidth(), resource.getHeight());
                                    Bitmap b = Bitmap.createBitmap((int) (resource.getWidth() * ratio), (int) (resource.getHeight() * ratio), Bitmap.Config.ARGB_8888);

                                    Matrix m = new Matrix();
                                    m.setScale(ratio, ratio, 0, 0);
                                    Canvas canvas = new Canvas(b);
                                    canvas.setMatrix(m);
                                    canvas.drawBitmap(resource, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

                                    resource = b;
                                }
                                img_touch.setImageBitmap(resource);
                                img_touch.setAtom((EBookImageofAtom) m_EBookImage.getAtomView());
                                img_touch.setImagetop(img_touch);


                            }
                        });

                        // Matrix scale type is set at once so the touch view controls placement
                        // before Glide finishes.
                        img.setScaleType(ImageView.ScaleType.MATRIX);

                        img_touch.setAtom(this);
                        break;
                    }
                }

                if (img == null)
                    return;
            }

            // Same flip and rotation handling as grid mode, using the slide attribute's angle for
            // key i + 1 and a fit-xy scale type.
            if (m_objAttrib.getClass() == EBookSlideImageAttrib.class) {
                HashMap<Integer, EBookImageInfo> imgInfo;
                imgInfo = m_objAttrib.getImageInfoDic();
                int nFlip = 1;

                if (imgInfo.get(i + 1).getImageFlip() == 1) {
                    img.setScaleX(-1);

                    nFlip = -1;
                }
                int nAngle = ((EBookSlideImageAttrib) m_objAttrib).getImageAngle(i + 1) * nFlip;
                if (nAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(nAngle);
                    Bitmap rotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageBitmap(rotate);
                }
            }
            // Each call resets the carousel pages to the first page.
            setCurrentTab(0);
            SlideLayout.invalidate();
        }
    }

    /**
     * Decodes a bitmap from a path and shows it like setImage, except that in slide mode the
     * bitmap goes into the carousel adapter.
     */
    public void setEBookMultiMediaImage(String strPath, int i, boolean bIsContainText) {
        Bitmap bitmap = null;

        // Paths starting with http are read from the URL stream on the calling thread; a failed
        // read is printed and leaves the bitmap null.
        if (strPath.startsWith("http")) {
            URL newurl = null;
            try {
                newurl = new URL(strPath);
                bitmap = BitmapFactory.decodeStream(newurl.openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Scoped-storage files are opened through FileLib; a missing file leaves the bitmap
            // null, and other files are decoded straight from the path.
            if (FileLib.isScopedStorage(m_objContext, new File(strPath))) {
                try {

                    InputStream input = FileLib.openInputStream(m_objContext, new File(strPath));
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (FileNotFoundException e) {

                }
            } else {
                bitmap = BitmapFactory.decodeFile(strPath);
            }
        }

        if (m_nImageViewType == 0) {
            setImage(bitmap);
        }
        // 멀티 이미지인 경우 콘트롤의 멤버 함수를 사용하여 아틈을 그린다.
        else if (m_nImageViewType == 1) {
            // Grid mode works as in setImage: out-of-range indexes are ignored, and the image is
            // child 1 with text or child 0 without.
            if (MultiImageLayout.getChildCount() <= i)
                return;

            ImageView img = (ImageView) ((RelativeLayout) MultiImageLayout.getChildAt(i)).getChildAt((bIsContainText == true) ? 1 : 0);


            img.setImageBitmap(bitmap);
            invalidate();
            if (m_objAttrib.getClass() == EBookMultiImageAttrib.class) {
                HashMap<Integer, EBookImageInfo> imgInfo;
                imgInfo = m_objAttrib.getImageInfoDic();
                int nFlip = 1;

                if (imgInfo.get(i + 1).getImageFlip() == 1) {
                    img.setScaleX(-1);

                    nFlip = -1;
                }
                int nAngle = ((EBookMultiImageAttrib) m_objAttrib).getImageAngle(i + 1) * nFlip;
                if (nAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(nAngle);
                    Bitmap rotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setImageBitmap(rotate);
                }
            }
            MultiImageLayout.invalidate();

        } else if (m_nImageViewType == 2) {
            // Slide mode adds a page when the index is past the end, then appends the PNG bytes as
            // a new adapter item; a null bitmap adds none.
            if (m_alViewLayout.length <= i)
                addSlideImageView();

            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] Bytes = out.toByteArray();
                m_objSlideAdapter.addSlideImage(Bytes);
                // Only the new last item is announced so the carousel inserts it without rebinding
                // the others.
                m_objSlideAdapter.notifyItemInserted(m_objSlideAdapter.getItemCount() - 1);

            }

            setCurrentTab(0);
            SlideLayout.invalidate();
        }


    }

    /**
     * Keeps the path list used by the popup and the default multimedia grid.
     */
    public void setImageList(ArrayList<String> imageFilePathList) {
        m_arImageFilePath = imageFilePathList;
        // A built grid with more paths than cells gets the overlay showing how many were left out.
        if (MultiImageLayout != null && m_nTotalCount < imageFilePathList.size()) {
            createMorePicTextBox(m_nRowCount, m_nColumnCount, m_nTotalCount);
        }

        // A slide view has its adapter images cleared and tabs hidden past the list size, and page
        // 0 is selected.
        if (SlideLayout != null) {
            m_objSlideAdapter.clearImage();
            invisibleSlideButton(imageFilePathList.size());
        }
    }

    /**
     * Builds the default photo grid from m_arImageFilePath: returns at once when the list is null
     * or empty, otherwise drops any old grid, decodes every path and lays out by count.
     */
    public void createDefaultEBookMultiMediaImageView() {
        if (m_arImageFilePath != null && m_arImageFilePath.size() != 0) {
            if (m_objGridView != null) {
                m_objGridView.removeAllViews();
                m_objGridView = null;
            }
        } else {
            return;
        }

        m_objImageViews.clear();
        int dataSize = m_arImageFilePath.size();

        // The grid fills the element's rectangle scaled to screen pixels.
        int w = (int) (this.m_EBookImage.getRect().getWidth() * GraphicLib.s_fScale);
        int h = (int) (this.m_EBookImage.getRect().getHeight() * GraphicLib.s_fScaleY);

        GridLayout grid_layout_main = new GridLayout(m_objContext); // all data
        grid_layout_main.setPadding(2, 2, 2, 2);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);

        grid_layout_main.setLayoutParams(p);
        // With sub-text on top, the grid moves down by the scaled sub-text height.
        if (m_AttrEBookMultiMedia.getSubTextPos() == 0 && m_AttrEBookMultiMedia.isSubText()) {
            grid_layout_main.setY((float) (m_AttrEBookMultiMedia.getSubTextHeight() * GraphicLib.s_fScaleY));
        }
        // Each path is decoded the same three ways as in setEBookMultiMediaImage: URL stream,
        // scoped-storage stream or plain file.
        for (int i = 0; i < dataSize; i++) {
            Bitmap bm = null;

            ImageView img2 = new ImageView(m_objContext);

            if(m_arImageFilePath.get(i).startsWith("http")){
                URL newurl = null;

                try {
                    newurl = new URL(m_arImageFilePath.get(i));
                    bm = BitmapFactory.decodeStream(newurl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else{
                if(!FileLib.isScopedStorage(m_objContext, new File(m_arImageFilePath.get(i)))){
                    bm = BitmapFactory.decodeFile(m_arImageFilePath.get(i));
                }
                else{
                    try {
                        InputStream input = FileLib.openInputStream(m_objContext, new File(m_arImageFilePath.get(i)));
                        bm = BitmapFactory.decodeStream(input);
                    } catch (FileNotFoundException e) {

                    }
                }
            }
            // A path that fails to decode shows the delete icon in its place.
            if (bm == null) {
                img2.setImageResource(R.drawable.ic_lib_delete);
            } else {
                img2.setImageBitmap(bm);
            }

            img2.setScaleType(ImageView.ScaleType.FIT_XY);

            m_objImageViews.add(img2);

        }

        GridLayout.LayoutParams param = null;

        // One image fills the area; two sit side by side at half width.
        switch (dataSize) {
            case 1:
            {
                grid_layout_main.setColumnCount(1);
                ImageView img2 = m_objImageViews.get(0);
                img2.setPadding(5, 5, 5, 5);
                grid_layout_main.addView(img2, w, h);
                addView(grid_layout_main);
                break;
            }
            case 2:
            {
                grid_layout_main.setColumnCount(2);
                ImageView img2 = m_objImageViews.get(0);
                img2.setPadding(5, 5, 5, 5);
                grid_layout_main.addView(img2, w / 2, h);

                img2 = m_objImageViews.get(1);
                img2.setPadding(5, 5, 5, 5);

                grid_layout_main.addView(img2, w / 2, h);

                addView(grid_layout_main, -1);

                break;
            }
            // Three images: the first takes the left half and both rows, the other two stack in
            // the right half at half height.
            case 3:
            {
                // Vertical orientation fills columns first, so the spans below decide where each
                // image lands.
                grid_layout_main.setOrientation(GridLayout.VERTICAL);
                grid_layout_main.setRowCount(2);
                ImageView img2 = m_objImageViews.get(0);
                img2.setPadding(5, 5, 5, 5);
                param = new GridLayout.LayoutParams();
                param.height = h;
                param.width = w / 2;
                param.columnSpec = GridLayout.spec(0, 1);
                param.rowSpec = GridLayout.spec(0, 2);
                grid_layout_main.addView(img2, param);

                img2 = m_objImageViews.get(1);
                img2.setPadding(5, 5, 5, 5);
                param = new GridLayout.LayoutParams();
                param.height = h / 2;
                param.width = w / 2;
                param.columnSpec = GridLayout.spec(1, 1);
                param.rowSpec = GridLayout.spec(0, 1);
                grid_layout_main.addView(img2, param);

                img2 = m_objImageViews.get(2);
                img2.setPadding(5, 5, 5, 5);
                param = new GridLayout.LayoutParams();
                param.height = h / 2;
                param.width = w / 2;
                param.columnSpec = GridLayout.spec(1, 1);
                param.rowSpec = GridLayout.spec(1, 1);
                grid_layout_main.addView(img2, param);

                addView(grid_layout_main, -1);

                break;
            }
            // Four images: the first spans three rows on the left and the others stack on the
            // right at a third of the height each.
            case 4:
            {
                grid_layout_main.setRowCount(3);
                grid_layout_main.setColumnCount(2);
                ImageView img2 = null;

                for (int i = 0; i < dataSize; i++) {
                    img2 = m_objImageViews.get(i);
                    img2.setPadding(5, 5, 5, 5);
                    if (i == 0) {

                        param = new GridLayout.LayoutParams();

                        param.height = h;

                        param.width = w / 2;
                        param.columnSpec = GridLayout.spec(0, 1);
                        param.rowSpec = GridLayout.spec(0, 3);
                        grid_layout_main.addView(img2, param);
                    } else {

                        param = new GridLayout.LayoutParams();
                        param.height = h / 3;
                        param.width = w / 2;
                        param.columnSpec = GridLayout.spec(1, 1);
                        // Images 1 to 3 take rows 0 to 2 of the right column.
                        param.rowSpec = GridLayout.spec(i - 1, 1);
                        grid_layout_main.addView(img2, param);
                    }
                }
                addView(grid_layout_main, -1);
                break;
            }
            // Five or more: the first four fill a 2 by 2 grid and the overlay on the last cell
            // shows the remaining count, so seven paths show 3.
            default:
            {
                grid_layout_main.setColumnCount(2);

                for (int i = 0; i < 4; i++) {
                    ImageView img2 = m_objImageViews.get(i);
                    img2.setPadding(5, 5, 5, 5);
                    grid_layout_main.addView(img2, w / 2, h / 2);
                }
                addView(grid_layout_main, -1);
                createMorePicTextBox(2, 2, 4);
                break;
            }
        }

        m_objGridView = grid_layout_main;

        // Each grid child's tag becomes its position, which the popup listener uses as the path
        // index.
        for (int i = 0; i < m_objGridView.getChildCount(); i++) {
            ImageView clickImg = (ImageView) m_objGridView.getChildAt(i);

            if (clickImg != null) {
                clickImg.setTag(i);
                setPopUpViewEvent(clickImg);

            }
        }
    }

    /**
     * Recomputes cell placement, cell contents, quiz views and the title, grid and content slots
     * from the stored unscaled sizes and the current GraphicLib scale factors. It depends on the
     * child order set up by the grid builder.
     */
    public void setMultiImageResize(float fDefaultScale) {
        int childCount = MultiImageLayout.getChildCount();
        // When the quiz confirm button exists, it is the last child of MultiImageLayout and is
        // left out of the cell loop.
        if (m_nImageViewType == 1 && m_ConfirmAnswer != null)
            childCount = childCount - 1;

        // Leftover width and height, scaled again here, become the horizontal margins and a top
        // margin of leftover height / (rows + 1); with 120 pixels and 2 rows that is 40.
        int widthTabSize = (int) (this.m_nDummyWidth * GraphicLib.s_fScale);
        int heightTabSize = (int) (this.m_nDummyHeight * GraphicLib.s_fScaleY);
        // Keys are taken in the same key-set order as at build time, so each cell is matched to
        // the same entry.
        Iterator it = m_ImageInfoDic.keySet().iterator();
        for (int index = 0; index < childCount; index++) {
            int key = (int) it.next();

            // Image space is the cell height minus its title and content heights: 200 - 30 - 40 =
            // 130 units, shown at 195 pixels with a vertical scale of 1.5.
            int blankSpace = (int) (m_ImageInfoDic.get(key).getHeight() - m_ImageInfoDic.get(key).getContentHeight() - m_ImageInfoDic.get(key).getTitleHeight());
            RelativeLayout innerRelative = (RelativeLayout) MultiImageLayout.getChildAt(index);
            RelativeLayout.LayoutParams param = null;

            param = new RelativeLayout.LayoutParams(
                    (int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScale),
                    (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY));

            // Same placement rules as the grid builder: right of the previous cell in the first
            // row, below the cell one row up in the first column, both for the rest.
            if (index != 0 && index < m_nColumnCount) {
                param.addRule(RelativeLayout.RIGHT_OF, MultiImageLayout.getChildAt(index - 1).getId());
                param.setMargins(widthTabSize / (m_nColumnCount * 2), heightTabSize / (m_nRowCount + 1), widthTabSize / (m_nColumnCount * 2), 0);
            }
            if (((m_nTotalCount - index) % m_nColumnCount) == 0 && index != 0) {
                param.addRule(RelativeLayout.BELOW, MultiImageLayout.getChildAt(index - m_nColumnCount).getId());
                param.setMargins(widthTabSize / (m_nColumnCount * 2), heightTabSize / (m_nRowCount + 1), widthTabSize / (m_nColumnCount * 2), 0);

            }
            if (index != 0 && index > m_nColumnCount && (((m_nTotalCount - index) % m_nColumnCount)) != 0) {
                param.addRule(RelativeLayout.RIGHT_OF, MultiImageLayout.getChildAt(index - 1).getId());
                param.addRule(RelativeLayout.BELOW, MultiImageLayout.getChildAt(index - m_nColumnCount).getId());
                param.setMargins(widthTabSize / (m_nColumnCount * 2), heightTabSize / (m_nRowCount + 1), widthTabSize / (m_nColumnCount * 2), 0);
            }

            if (index >= 0 && index < m_nColumnCount) {

                // A single-row grid also gets the leftover-height share as bottom margin.
                if (this.m_nRowCount == 1)
                    param.setMargins(widthTabSize / (m_nColumnCount * 2), heightTabSize / (m_nRowCount + 1), widthTabSize / (m_nColumnCount * 2), heightTabSize / (this.m_nRowCount + 1));
                else
                    param.setMargins(widthTabSize / (m_nColumnCount * 2), heightTabSize / (m_nRowCount + 1), widthTabSize / (m_nColumnCount * 2), 0);
            }

            // The text and image views are looked up by child position in the order built for each
            // title and content case, and each is resized to its scaled height.
            if (m_ImageInfoDic.get(key).isbRealTitleExists() && m_ImageInfoDic.get(key).isbRealContentExists()) {
                EBookTextofAtom tt = (EBookTextofAtom) innerRelative.getChildAt(0);
                EBookTextofAtom cr = (EBookTextofAtom) innerRelative.getChildAt(2);
                ImageView img = (ImageView) innerRelative.getChildAt(1);
                RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_ImageInfoDic.get(key).getTitleHeight() * GraphicLib.s_fScaleY));
                RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_ImageInfoDic.get(key).getContentHeight() * GraphicLib.s_fScaleY));
                RelativeLayout.LayoutParams tl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (blankSpace * GraphicLib.s_fScaleY));
                tl.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());
                content.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(1).getId());
                tt.setLayoutParams(title);
                img.setLayoutParams(tl);
                cr.setLayoutParams(content);
                tt.setLandStyle(null);
                cr.setLandStyle(null);
            } else if (m_ImageInfoDic.get(key).isbRealTitleExists() && !m_ImageInfoDic.get(key).isbRealContentExists()) {
                EBookTextofAtom tt = (EBookTextofAtom) innerRelative.getChildAt(0);
                ImageView img = (ImageView) innerRelative.getChildAt(1);
                RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_ImageInfoDic.get(key).getTitleHeight() * GraphicLib.s_fScaleY));
                RelativeLayout.LayoutParams tl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (blankSpace * GraphicLib.s_fScaleY));
                tl.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());
                tt.setLayoutParams(title);
                img.setLayoutParams(tl);
                tt.setLandStyle(null);
            } else if (!m_ImageInfoDic.get(key).isbRealTitleExists() && m_ImageInfoDic.get(key).isbRealContentExists()) {
                m_ImageInfoDic.get(key).setIsSubTitle(false);
                EBookTextofAtom cr = (EBookTextofAtom) innerRelative.getChildAt(1);
                ImageView img = (ImageView) innerRelative.getChildAt(0);
                RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_ImageInfoDic.get(key).getContentHeight() * GraphicLib.s_fScaleY));
                RelativeLayout.LayoutParams tl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (blankSpace * GraphicLib.s_fScaleY));
                content.addRule(RelativeLayout.BELOW, innerRelative.getChildAt(0).getId());
                img.setLayoutParams(tl);
                cr.setLayoutParams(content);
                cr.setLandStyle(null);
            } else if ((!m_ImageInfoDic.get(key).isbRealTitleExists() && !m_ImageInfoDic.get(key).isbRealContentExists())) {

                ImageView img = (ImageView) innerRelative.getChildAt(0);
                RelativeLayout.LayoutParams tl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (blankSpace * GraphicLib.s_fScaleY));
                img.setLayoutParams(tl);

                // Quiz cells also resize the checkbox holder to a third of the cell and rescale
                // the checkbox images.
                if (m_nMultiType == 1) {
                    RelativeLayout innerRelative2 = (RelativeLayout) innerRelative.getChildAt(1);
                    CheckBox ch = (CheckBox) innerRelative2.getChildAt(0);
                    RelativeLayout.LayoutParams resizeParam_ch = new RelativeLayout.LayoutParams(
                            (int) (m_ImageInfoDic.get(key).getWidth() * GraphicLib.s_fScale) / 3,
                            (int) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY) / 3);
                    resizeParam_ch.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    innerRelative2.setLayoutParams(resizeParam_ch);

                    resetBackgroundResources(ch, (float) (m_ImageInfoDic.get(key).getHeight() * GraphicLib.s_fScaleY) / 3.0f / 46.0f);
                }
            }
            innerRelative.setLayoutParams(param);
        }

        // The quiz views are re-sized from the element size: confirm a fifth by an eleventh, mark
        // an eleventh by an eighth, comment full width by a ninth; fonts are the saved sizes times
        // the vertical scale.
        if (m_nMultiType == 1) {

            RelativeLayout.LayoutParams answer_resize_param = new RelativeLayout.LayoutParams(
                    (int) (m_nAtomWidth * GraphicLib.s_fScale) / 5,
                    (int) (m_nAtomHeight * GraphicLib.s_fScaleY) / 11);
            answer_resize_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            answer_resize_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            m_ConfirmAnswer.setTextSize(m_nAnswerFontSize * GraphicLib.s_fScaleY);
            m_ConfirmAnswer.setLayoutParams(answer_resize_param);

            RelativeLayout.LayoutParams ans_resize_param = new RelativeLayout.LayoutParams(
                    (int) (m_nAtomWidth * GraphicLib.s_fScale) / 11,
                    (int) (m_nAtomHeight * GraphicLib.s_fScaleY) / 8);
            ans_resize_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ans_resize_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            m_AnswerOX.setTextSize(m_nAnswerOXFontSize / 4 * GraphicLib.s_fScaleY);
            m_AnswerOX.setLayoutParams(ans_resize_param);

            RelativeLayout.LayoutParams com_resize_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (m_nAtomHeight * GraphicLib.s_fScaleY) / 9);

            // Child 3 of AtomViewLayout is the O/X mark, as set in the grid builder.
            com_resize_param.addRule(RelativeLayout.RIGHT_OF, AtomViewLayout.getChildAt(3).getId());

            com_resize_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            m_AnswerComment.setTextSize(m_nAnswerCommentFontSize / 4 * GraphicLib.s_fScaleY);
            m_AnswerComment.setLayoutParams(com_resize_param);

        }

        it = m_ImageInfoDic.keySet().iterator();
        int cc;
        for (int i = 0; i < m_nTotalCount; i++) {

            int key = (int) it.next();
            if (i < m_nColumnCount) {
                double n = m_ImageInfoDic.get(key).getWidth();
                cc = (int) (n * GraphicLib.s_fScale);
            }
            if (((i + 1) % m_nColumnCount) == 0 && i != 0) {
                double n = m_ImageInfoDic.get(key).getHeight();
                cc = (int) (n * GraphicLib.s_fScaleY);
            } else if (m_nColumnCount == 1 && ((i + 1) % m_nColumnCount) == 0) {
                double n = m_ImageInfoDic.get(key).getHeight();
                cc = (int) (n * GraphicLib.s_fScaleY);
            }
        }
        // The slots are resized in the same four cases as at build: title and content keep their
        // unscaled heights scaled again and the grid takes the rest of the element height, so 800
        // - 100 - 120 leaves 580.
        if (m_BigTitleView != null && m_BigContentView != null) {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriTitleHeight * GraphicLib.s_fScaleY));
            m_BigTitleView.setLayoutParams(linear_param);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_BigContentView.setLayoutParams(linear_param);

            int changedData3 = ((int) (m_nAtomHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriTitleHeight * GraphicLib.s_fScale)) - ((int) (m_nOriContentHeight * GraphicLib.s_fScaleY));
            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, changedData3);
            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);

        } else if (m_BigTitleView != null && m_BigContentView == null) {

            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriTitleHeight * GraphicLib.s_fScaleY));
            m_BigTitleView.setLayoutParams(linear_param);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_EmptyBigContent.setLayoutParams(linear_param);

            int changedData = ((int) (m_nAtomHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriTitleHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, changedData);
            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);


        } else if (m_BigTitleView == null && m_BigContentView != null) {

            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriTitleHeight * GraphicLib.s_fScaleY));
            m_EmptyBigTitle.setLayoutParams(linear_param);

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_BigContentView.setLayoutParams(linear_param);

            int changedData = ((int) (m_nAtomHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriTitleHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, changedData);
            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);
        } else if (m_BigTitleView == null && m_BigContentView == null) {
            RelativeLayout.LayoutParams linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriTitleHeight * GraphicLib.s_fScaleY));
            m_EmptyBigTitle.setLayoutParams(linear_param);


            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(1).getId());
            m_EmptyBigContent.setLayoutParams(linear_param);

            int changedData = ((int) (m_nAtomHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriTitleHeight * GraphicLib.s_fScaleY)) - ((int) (m_nOriContentHeight * GraphicLib.s_fScaleY));

            linear_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, changedData);
            linear_param.addRule(RelativeLayout.BELOW, AtomViewLayout.getChildAt(0).getId());
            MultiImageLayout.setLayoutParams(linear_param);
        }

    }

    /**
     * Shows a still image in single-image mode, removing any GIF view first.
     */
    public void setImage(Bitmap bitmap) {
        if (m_wndGifImageView != null) {
            removeView(m_wndGifImageView);
            m_wndGifImageView = null;
        }

        // Stretch 4 sends the bitmap through Glide as PNG bytes into the pinch-zoom view; the flip
        // is applied to the view before loading.
        if (m_objAttrib.getImageStretch() == 4) {
            if (m_objAttrib.getEBookImageInfo().getImageFlip() == 1) {
                m_readOnlyImageView.setScaleX(-1);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Glide.with(m_objContext).load(out.toByteArray()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The callback arrives later, after setGifImage may have removed and cleared
                    // the pinch view, hence the null check.
                    if(m_readOnlyImageView != null)
                    {
                        m_readOnlyImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        // Large images are scaled down by resize_bitmap's power-of-two ratio
                        // before being shown.
                        if(resource.getWidth() > m_EBookImage.getAtomView().getWidth() || resource.getHeight() > m_EBookImage.getAtomView().getHeight())
                        {
                            float ratio = resize_bitmap(resource.getWidth(), resource.getHeight());
                            Bitmap b = Bitmap.createBitmap((int) (resource.getWidth() * ratio), (int) (resource.getHeight() * ratio), Bitmap.Config.ARGB_8888);

                            Matrix m = new Matrix();
                            m.setScale(ratio, ratio, 0, 0);
                            Canvas canvas = new Canvas(b);
                            canvas.setMatrix(m);
                            canvas.drawBitmap(resource, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

                            resource = b;
                        }


                        m_readOnlyImageView.setImageBitmap(resource);
                        m_readOnlyImageView.setAtom((EBookImageofAtom) m_EBookImage.getAtomView());
                        m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                    }

                }
            });

            // Matrix scale type and the atom link are set right away, before the Glide result
            // arrives.
            m_readOnlyImageView.setScaleType(ImageView.ScaleType.MATRIX);
            m_readOnlyImageView.setAtom(this);
            m_readOnlyImageView.invalidate();

        } else {
            // Other stretch values set the bitmap on the plain image view, mirrored when the flip
            // flag is 1.
            if (m_objAttrib.getEBookImageInfo().getImageFlip() == 1) {
                m_wndImageView.setScaleX(-1);
            }
            m_wndImageView.setImageBitmap(bitmap);
            m_wndImageView.invalidate();
        }
    }

    /**
     * Replaces the single image with GIF data: stretch 4 keeps the pinch view and loads a still
     * bitmap into it; other stretch values create a new GifView with the bytes.
     */
    public void setGifImage(final byte[] arGifImege) throws Exception {
        // The plain view is removed from the layout, but the field keeps its reference, whose
        // scale type is copied below.
        if (m_wndImageView != null)
            removeView(m_wndImageView);

        if (m_wndGifImageView != null) {
            removeView(m_wndGifImageView);
            m_wndGifImageView = null;
        }
        // The pinch view is kept only for stretch 4, where it receives the Glide bitmap.
        if (this.m_readOnlyImageView != null && m_objAttrib.getImageStretch() != 4) {
            removeView(m_readOnlyImageView);
            m_readOnlyImageView = null;
        }

        if (m_objAttrib.getImageStretch() == 4) {

            try {
                Glide.with(m_objContext).load(arGifImege).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(m_readOnlyImageView != null) {
                            // The element's rotation type is updated from the image angle before
                            // the bitmap is shown.
                            m_EBookImage.updateRotateType(m_objAttrib.getEBookImageInfo().getImageAngle());

                            m_readOnlyImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            if(resource.getWidth() > m_EBookImage.getAtomView().getWidth()|| resource.getHeight() > m_EBookImage.getAtomView().getHeight())
                            {
                                float ratio = resize_bitmap(resource.getWidth(), resource.getHeight());
                                Bitmap b = Bitmap.createBitmap((int) (resource.getWidth() * ratio), (int) (resource.getHeight() * ratio), Bitmap.Config.ARGB_8888);

                                Matrix m = new Matrix();
                                m.setScale(ratio, ratio, 0, 0);
                                Canvas canvas = new Canvas(b);
                                canvas.setMatrix(m);
                                canvas.drawBitmap(resource, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

                                resource = b;
                            }
                            m_readOnlyImageView.setImageBitmap(resource);
                            m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Flip is read from the single or slide attribute, whichever type m_objAttrib is.
            if (m_objAttrib instanceof EBookSingleImageAttrib) {
                EBookSingleImageAttrib objSingleImageAttrib = (EBookSingleImageAttrib) m_objAttrib;
                if (objSingleImageAttrib.getImageFlip() == 1) {
                    m_readOnlyImageView.setScaleX(-1);
                }
            } else if (m_objAttrib instanceof EBookSlideImageAttrib) {
                EBookSlideImageAttrib objSlideImageAttrib = (EBookSlideImageAttrib) m_objAttrib;
                if (objSlideImageAttrib.getImageFlip() == 1) {
                    m_readOnlyImageView.setScaleX(-1);
                }
            }




        } else {
            // The GifView takes the bytes directly and is added to the layout last, above the
            // other children.
            m_wndGifImageView = new GifView(m_objContext);
            m_wndGifImageView.setBytes(arGifImege);


            // A non-zero angle updates the element's rotation type.
            if (m_objAttrib.getEBookImageInfo().getImageAngle() != 0) {
                m_EBookImage.updateRotateType(m_objAttrib.getEBookImageInfo().getImageAngle());
            }
            // When the plain view existed, the GIF view takes over its scale type; otherwise a
            // slide attribute ends with center.
            if (m_wndImageView != null) {
                m_wndGifImageView.setScaleType(m_wndImageView.getScaleType());
            } else {
                if (m_objAttrib instanceof EBookSlideImageAttrib) {
                    switch (m_objAttrib.getImageStretch()) {
                        case 0:
                            m_wndGifImageView.setScaleType(ImageView.ScaleType.CENTER);
                            break;
                        case 1:
                            m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 2:
                            m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                        case 3:
                            m_wndGifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                    }

                    m_wndGifImageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            }
            if (m_objAttrib instanceof EBookSingleImageAttrib) {
                EBookSingleImageAttrib objSingleImageAttrib = (EBookSingleImageAttrib) m_objAttrib;
                if (objSingleImageAttrib.getImageFlip() == 1) {
                    m_wndGifImageView.setScaleX(-1);
                }
            } else if (m_objAttrib instanceof EBookSlideImageAttrib) {
                EBookSlideImageAttrib objSlideImageAttrib = (EBookSlideImageAttrib) m_objAttrib;
                if (objSlideImageAttrib.getImageFlip() == 1) {
                    m_wndGifImageView.setScaleX(-1);
                }
            }
            addView(m_wndGifImageView);
        }


    }

    /**
     * Fills slide page i with GIF data; the page's first child must be a GifView, as added by
     * addSlideImageView, and it is shown fit-center.
     */
    public void setGifImage(byte[] arGifImege, final int i) throws Exception {
        ((GifView) (m_alViewLayout[i].getChildAt(0))).setBytes(arGifImege);
        ((GifView) (m_alViewLayout[i].getChildAt(0))).setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((GifView) (m_alViewLayout[i].getChildAt(0))).invalidate();

        // Only an exact EBookSlideImageAttrib is checked for the flip of entry i + 1.
        if (m_objAttrib.getClass() == EBookSlideImageAttrib.class) {
            HashMap<Integer, EBookImageInfo> imgInfo;
            imgInfo = m_objAttrib.getImageInfoDic();
            if (imgInfo.get(i + 1).getImageFlip() == 1) {
                ((GifView) (m_alViewLayout[i].getChildAt(0))).setScaleX(-1);
            }
        }
        this.invalidate();
        SlideLayout.invalidate();
    }

    /**
     * Plays GIF data through Glide in a new full-size image view with the source cached on disk,
     * no crossfade, and nPlayCount as the target's loop count.
     */
    public void setGifImage(byte[] arGifImege, int nPlayType, int nPlayCount) throws Exception {
        // The drawable of the previous image view is cleared, but that view stays in the layout
        // under the new one.
        if (getImageView() != null)

            getImageView().setImageDrawable(null);

        m_wndImageView = new ImageView(m_objContext);

        ViewGroup.LayoutParams ly;
        ly = new ViewGroup.LayoutParams(

                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        m_wndImageView.setLayoutParams(ly);

        Glide.with(m_objContext)
                .load(arGifImege)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(m_wndImageView, nPlayCount));

        addView(m_wndImageView);


    }
    private void setByte(final GifView str, byte[]bytes) throws Exception{
        str.setBytes(bytes);
    }

    /**
     * Creates the previous and next arrows for arrow-button slides. Horizontal slides (align 0)
     * put them at the left and right edges, centered vertically, square at 10 percent of the
     * width; other alignments put them at top and bottom, rotated 90 degrees, square at 10 percent
     * of the height.
     */
    public void createArrowButton(Context context, Rect rcView) {
        if (m_objSlideAttrib.getSlideAlign() == 0) {

            RelativeLayout.LayoutParams param_right = new RelativeLayout.LayoutParams(
                    (int) (rcView.width() * 0.1f),
                    (int) (rcView.width() * 0.1f)
            );

            param_right.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            param_right.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            m_preButton = new ImageView(context);
            m_preButton.setScaleType(ImageView.ScaleType.FIT_XY);
            m_preButton.setImageResource(R.drawable.slide_left);
            m_preButton.setLayoutParams(param_right);
            // In the horizontal layout the previous arrow starts hidden, as the first page is
            // shown first.
            m_preButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams param_left = new RelativeLayout.LayoutParams(
                    (int) (rcView.width() * 0.1f),
                    (int) (rcView.width() * 0.1f)
            );

            param_left.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            param_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            m_nextButton = new ImageView(context);
            m_nextButton.setScaleType(ImageView.ScaleType.FIT_XY);
            m_nextButton.setImageResource(R.drawable.slide_right);
            m_nextButton.setLayoutParams(param_left);


        } else {
            RelativeLayout.LayoutParams param_right = new RelativeLayout.LayoutParams(
                    (int) (rcView.height() * 0.1f),
                    (int) (rcView.height() * 0.1f)
            );

            param_right.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param_right.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            m_preButton = new ImageView(context);
            m_preButton.setScaleType(ImageView.ScaleType.FIT_XY);
            m_preButton.setImageResource(R.drawable.slide_left);

            m_preButton.setRotation(90f);

            m_preButton.setLayoutParams(param_right);
            // In the vertical layout the arrows are hidden from the one-based current id: previous
            // on page 1, next on the last page.
            if (getCurrentTabId() == 1) {
                m_preButton.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams param_left = new RelativeLayout.LayoutParams(
                    (int) (rcView.height() * 0.1f),
                    (int) (rcView.height() * 0.1f)
            );

            param_left.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            m_nextButton = new ImageView(context);
            m_nextButton.setScaleType(ImageView.ScaleType.FIT_XY);
            m_nextButton.setImageResource(R.drawable.slide_right);


            m_nextButton.setRotation(90f);
            m_nextButton.setLayoutParams(param_left);
            if (getCurrentTabId() == m_nPageCount) {
                m_nextButton.setVisibility(View.GONE);
            }
        }

        // Listeners are set before the arrows are added, and adding them last draws them above the
        // pages.
        setArrowButtonListener();

        SlideLayout.addView(m_preButton);
        SlideLayout.addView(m_nextButton);
    }

    public void setArrowButtonListener() {
        m_preButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stepping back from page 0 passes -1, which setCurrentTab wraps to the last page.
                setSliding((getCurrentTab() - 1));
            }
        });
        m_nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stepping forward from the last page passes the page count, which both
                // setCurrentTab and setScrollToPosition wrap to 0.
                setSliding((getCurrentTab() + 1));
            }
        });
    }



    /**
     * Hides previous on page 1 and next on the last page, using the one-based id; with 5 pages
     * next hides at id 5.
     */
    public void setArrowButtonVisibility() {
        if (getCurrentTabId() == 1) {
            m_preButton.setVisibility(View.GONE);
        } else {
            m_preButton.setVisibility(View.VISIBLE);
        }

        if (getCurrentTabId() == m_nPageCount) {
            m_nextButton.setVisibility(View.GONE);
        } else {
            m_nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rcView) {

    }

    @Override
    public void hideSoftInputWindow() {
    }

    /**
     * Stops and clears the GIF animation and removes the view; the field keeps its reference.
     */
    public void onDestroyGIF() {
        if (m_wndGifImageView != null) {
            m_wndGifImageView.stopAnimation();
            m_wndGifImageView.clearAnimation();
            removeView(m_wndGifImageView);
        }
    }



    /**
     * Builds the checkbox's state images resized by fscale; a scale of 0 or less leaves the button
     * drawable as it was, though the background is still cleared.
     */
    public void resetBackgroundResources(CheckBox c, float fscale) {
        c.setBackgroundDrawable(null);
        StateListDrawable back_drawable = new StateListDrawable();
        if (fscale > 0) {
            Drawable checkOn = getResources().getDrawable(R.drawable.button_check_on);
            Drawable checkOff = getResources().getDrawable(R.drawable.button_check_off);
            Drawable checkOnDisabled = getResources().getDrawable(R.drawable.button_check_on_enable);
            Drawable checkOffDisabled = getResources().getDrawable(R.drawable.button_check_off_enable);

            checkOn = GraphicLib.getResizeDrawable(checkOn, fscale);
            checkOff = GraphicLib.getResizeDrawable(checkOff, fscale);
            checkOnDisabled = GraphicLib.getResizeDrawable(checkOnDisabled, fscale);
            checkOffDisabled = GraphicLib.getResizeDrawable(checkOffDisabled, fscale);

            // StateListDrawable uses the first matching entry, so the focused and pressed pairs
            // come before the disabled pairs and the plain checked and unchecked entries come last
            // as fallbacks.
            back_drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_focused}, checkOn);
            back_drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed}, checkOn);
            back_drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_focused}, checkOff);
            // An unchecked box being pressed already shows the checked image.
            back_drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, checkOn);
            back_drawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkOnDisabled);
            back_drawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, checkOffDisabled);
            back_drawable.addState(new int[]{android.R.attr.state_checked}, checkOn);
            back_drawable.addState(new int[]{-android.R.attr.state_checked}, checkOff);

            c.setButtonDrawable(back_drawable);

        }
    }

    /**
     * Returns the GIF view when one exists, otherwise the pinch view, which may also be null.
     */
    public ImageView getGifImageView() {
        if (m_wndGifImageView != null)
            return m_wndGifImageView;
        else
            return m_readOnlyImageView;

    }
    /**
     * Precedence is plain view, then pinch view, then GIF view.
     */
    public ImageView getImageView() {
        if (m_wndImageView != null)
            return m_wndImageView;
        else if (m_readOnlyImageView != null)
            return m_readOnlyImageView;

        return m_wndGifImageView;
    }

    /**
     * After a touch or scroll the pending auto-play step is dropped and the next one is posted
     * after a fixed 10 seconds, not the play cycle; afterwards the runnable goes back to its own
     * cycle.
     */
    public void setUserTouch() {
        if (m_objSlideAttrib != null && m_objSlideAttrib.isSlideAutoPlay()) {
            if (autohandler != null)
                autohandler.removeCallbacksAndMessages(null);
            autohandler.postDelayed(autoRunnable, (long) 10000.0);
        }
    }

    public EBookImage getEBookImage() {
        return m_EBookImage;
    }

    /**
     * Returns a horizontally mirrored copy: preScale(-1, 1) flips x, and filtering is off since
     * the size does not change.
     */
    public Bitmap BisymMetry(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public void startGifAnimation() {
        if (m_wndGifImageView != null) {
            m_wndGifImageView.startAnimation();
        }
    }

    public void stopGifAnimation() {
        if (m_wndGifImageView != null) {
            m_wndGifImageView.stopAnimation();
        }
    }

    /**
     * Fades the element in from transparent to opaque using the attribute's emphasis info; nothing
     * happens when there is none.
     */
    public void startEmphasisAnimation() {
        EBookEmphasisInfo EmphasisInfo = m_objAttrib.getEmphasisInfo(); // 강조를 위한 정보 가져오기

        if (EmphasisInfo != null) {
            EmphasisAnimation = new AlphaAnimation(0.0f, 1.0f);
            // The cast applies before the multiply, so a delay of 1.7 seconds gives a 1000 ms
            // start offset.
            EmphasisAnimation.setStartOffset((int) EmphasisInfo.m_fEmphasisDelay * 1000);
            EmphasisAnimation.setDuration(EmphasisInfo.m_nEmphasisSpeed);
            // A repeat value of 0 loops forever; n gives repeat count n - 1, so 3 plays three
            // times in total.
            if (EmphasisInfo.m_nEmphasisRepeat == 0)
            {
                EmphasisAnimation.setRepeatCount(Animation.INFINITE); // 0:무한재생
                EmphasisAnimation.setRepeatMode(Animation.RESTART); // 반복 재생
            } else {
                EmphasisAnimation.setRepeatCount(EmphasisInfo.m_nEmphasisRepeat - 1); // 애니메이션이  재생되는 반복횟수(1부터 시작)
            }
            // fillAfter keeps the last frame's alpha once the animation ends.
            EmphasisAnimation.setFillAfter(true); // 계속 적용된다.
            EmphasisAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends its repeat count is set to 0.
                    EmphasisAnimation.setRepeatCount(0); // 애니메이션이 끝나는 경우에는 반복을 중지 시킨다.
                }
            });

            m_EBookImage.startAnimation(EmphasisAnimation);
        }
    }

    public void stopEmphasisAnimation() {
        if (EmphasisAnimation != null) {
            // Setting the repeat count to 0 lets the running cycle finish without starting
            // another.
            EmphasisAnimation.setRepeatCount(0);
        }
    }

    public RelativeLayout[] getalViewLayout() {
        return m_alViewLayout;
    }

    /**
     * Applies the image style from the image info: a style that cannot be read counts as 0, which
     * changes nothing.
     */
    public void setStyleEbookImage(final ImageView imageView, EBookImageAttrib attrib) {
        // 이미지 스타일 속성 적용

        int nStyle = 0;
        try {
            nStyle = attrib.getEBookImageInfo().getM_nImageStyle();
        } catch (Exception e) {
            Log.e("EBookImageOfAtom", "CannotGet Style of ImageInfo");
        }

        try {

            switch (nStyle) {
                case 1: {
                    // Style 1 gives the parent a black background and an elevation of 25; it needs
                    // the view already added so getParent is set.
                    View amIParent = (View) imageView.getParent();
                    amIParent.setBackgroundColor(Color.BLACK);
                    amIParent.setElevation(25f);
                }
                break;


                case 2:
                    // Style 2 draws the image at alpha 127 of 255, about half opacity.
                    imageView.setImageAlpha(127);
                    break;
                case 3:
                    // Style 3 pads the image by 9 pixels and fills the padding with a fixed
                    // background color, then adds the view again with 4-pixel left and top
                    // margins; exceptions are printed.
                    imageView.setPadding(9, 9, 9, 9);
                    ViewGroup.MarginLayoutParams m1 = new ViewGroup.MarginLayoutParams(
                            imageView.getWidth(), imageView.getHeight());

                    m1.leftMargin = 4;
                    m1.topMargin = 4;

                    imageView.setBackgroundDrawable((BitmapDrawable) imageView.getDrawable());
                    imageView.setBackgroundColor(Color.parseColor("#B5651D"));
                    addView(imageView, m1);


                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a power-of-two factor that makes the longer side of a w by h bitmap fit this view,
     * using the element's rectangle when the view is not yet laid out. For a 3000 by 2000 bitmap
     * and an 800-pixel width: 3000 to 1500 to 750, so the result is 0.25.
     */
    public float resize_bitmap(int w, int h){
        int control_width = getWidth();
        int control_height = getHeight();
        // A view not yet measured has width or height 0, so the element's unscaled rectangle
        // stands in.
        if(control_width == 0 || control_height == 0)
        {
            control_height = m_EBookImage.getRect().getHeight();
            control_width = m_EBookImage.getRect().getWidth();
        }

        float ratio = 1;

        // Only the longer side is tested; when w equals h the height is tested.
        if(w > h)
            while (control_width < w) {
                w /= 2;
                ratio = ratio / 2;
            }
        else
            while (control_height < h)
            {
                h /= 2;
                ratio = ratio / 2;
            }

        return ratio;

    }

    /**
     * Places a semi-transparent overlay on the bottom-right cell showing how many paths were not
     * shown, the list size minus nTotalCount.
     */
    public void createMorePicTextBox(int nRowCount, int nColCount, int nTotalCount) {

        int w = (int) (this.m_EBookImage.getRect().getWidth() * GraphicLib.s_fScale);
        int h = (int) (this.m_EBookImage.getRect().getHeight() * GraphicLib.s_fScaleY);
        m_morePicText = new TextView(m_objContext);
        m_morePicText.setGravity(Gravity.CENTER);

        m_morePicText.setTextColor(Color.WHITE);
        // The overlay's x is the start of the last column: w 600 with 2 columns gives 300.
        m_morePicText.setX(w - (w / nColCount));

        // With sub-text on top, the overlay moves down by the scaled sub-text height, as the grid
        // does.
        if (m_AttrEBookMultiMedia.isSubText() && m_AttrEBookMultiMedia.getSubTextPos() == 0)
            m_morePicText.setY((float) (h + m_AttrEBookMultiMedia.getSubTextHeight() * GraphicLib.s_fScaleY - (h / nRowCount)));
        else
            m_morePicText.setY(h - (h / nRowCount));

        m_morePicText.setText((m_arImageFilePath.size() - nTotalCount)+ "장 +");

        m_morePicText.setTextSize(20);
        m_morePicText.setBackgroundColor(Color.argb(125, 125, 125, 125));

        // The overlay is one cell in size: w / columns by h / rows.
        addView(m_morePicText, w / nColCount, h / nRowCount);

    }

    /**
     * Makes a grid cell open the full-area photo popup on click; views get no listener when no
     * multimedia attribute is set.
     */
    public void setPopUpViewEvent(View img) {
        if (m_AttrEBookMultiMedia == null)
            return;

        final int w = (int) (this.m_EBookImage.getRect().getWidth() * GraphicLib.s_fScale);
        final int h;
        // Popup height adds the sub-text height only when sub-text is off; with sub-text on, the
        // popup layout adds it below instead.
        if (!m_AttrEBookMultiMedia.isSubText()) {
            h = (int) ((this.m_EBookImage.getRect().getHeight() + m_AttrEBookMultiMedia.getSubTextHeight()) * GraphicLib.s_fScaleY);
        } else {
            h = (int) ((this.m_EBookImage.getRect().getHeight()) * GraphicLib.s_fScaleY);
        }

        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A single popup at a time: clicks are ignored while one is open.
                if (m_popLayout != null)
                    return;

                // The view's tag is its grid position, used as the path index; tags past the list
                // end are ignored.
                m_popSelectIndex = (int) v.getTag();
                if (m_arImageFilePath.size() <= m_popSelectIndex)
                    return;



                Object obj = "";
                obj = m_arImageFilePath.get(m_popSelectIndex);


                // The grid, overlay, sub-text box and tab layout are hidden while the popup covers
                // the area.
                if (m_objGridView != null)
                    m_objGridView.setVisibility(RelativeLayout.GONE);

                if (m_morePicText != null)
                    m_morePicText.setVisibility(RelativeLayout.GONE);

                m_objMultiMediaAtom.setSubTextBoxVisibility(RelativeLayout.GONE);
                m_objMultiMediaAtom.setTabLayoutVisibility(RelativeLayout.GONE);

                m_popLayout = new RelativeLayout(m_objContext);
                RelativeLayout.LayoutParams layoutParam = null;
                // With sub-text on, the popup also covers the sub-text band and the multimedia
                // container's sub-text box is turned off; without it, the popup matches the
                // parent.
                if(m_AttrEBookMultiMedia.isSubText())
                {
                    layoutParam = new RelativeLayout.LayoutParams(w, (int) (h + m_AttrEBookMultiMedia.getSubTextHeight() * GraphicLib.s_fScaleY));
                    m_objMultiMediaAtom.setSubTextBox(false);
                }
                else{
                    layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }

                m_popLayout.setLayoutParams(layoutParam);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.WHITE);
                gd.setStroke(2, Color.DKGRAY);
                m_popLayout.setBackground(gd);

                m_popSelectImgView = new GifView(m_objContext);
                m_popSelectImgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.MATCH_PARENT));
                m_popSelectImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                m_popSelectImgView.setPadding((int)(32F *GraphicLib.s_fScale),(int)(45F*GraphicLib.s_fScaleY),(int)(32F *GraphicLib.s_fScale),(int)(32F *GraphicLib.s_fScaleY));
                m_popLayout.addView(m_popSelectImgView);

                // Scoped-storage paths are turned into a content URI through FileLib before Glide
                // loads them; plain paths are passed as strings.
                Object ob = obj;
                if(FileLib.isScopedStorage(m_objContext, new File((String)obj))){
                    ob = FileLib.getFileUri(m_objContext, new File((String)obj), true);
                }

                // Glide shows the delete icon when the photo cannot be loaded.
                Glide
                        .with(m_objContext)
                        .load(ob)
                        .error(R.drawable.ic_lib_delete)
                        .into(m_popSelectImgView);

                // The next and previous buttons are centered vertically on this view's current
                // size, at its left and right edges.
                int twdh = getWidth();
                int thgt = getHeight();

                int btnWidth = ((int) (30.0f * GraphicLib.s_fScale));
                int btnHeight = (int) (30.0f * GraphicLib.s_fScaleY);

                m_closeBtn = new ImageView(m_objContext);
                m_closeBtn.setImageResource(R.drawable.multimedia_close);
                RelativeLayout.LayoutParams layoutParam_close = new RelativeLayout.LayoutParams(btnWidth,btnHeight);
                // The close button sits 20 pixels in from the top-right corner of the popup width.
                layoutParam_close.setMargins(w - ((btnWidth) + 20), 20, 0, 0);
                m_popLayout.addView(m_closeBtn, layoutParam_close);


                RelativeLayout.LayoutParams layout_prevParam = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
                m_prevBtn = new ImageView(m_objContext);
                m_prevBtn.setImageResource(R.drawable.mbiz_icon_menu_prev);
                layout_prevParam.setMargins(0, thgt / 2 - btnHeight / 2, 0, 0);

                m_popLayout.addView(m_prevBtn, layout_prevParam);

                RelativeLayout.LayoutParams layoutParam_next = new RelativeLayout.LayoutParams(btnWidth,btnHeight);
                m_nextBtn = new ImageView(m_objContext);
                m_nextBtn.setImageResource(R.drawable.mbiz_icon_menu_next);
                layoutParam_next.setMargins(twdh - btnWidth, thgt / 2 - btnHeight / 2, 0, 0);
                m_popLayout.addView(m_nextBtn,layoutParam_next);
                EBookImageofAtom.this.addView(m_popLayout);


                // Close reverses the open step: removes the popup, shows the grid, overlay,
                // sub-text box and tabs, drops the popup views and turns the container's sub-text
                // box back on.
                m_closeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        m_popLayout.setVisibility(GONE);
                        removeView(m_popLayout);

                        if (m_objGridView != null)
                            m_objGridView.setVisibility(VISIBLE);

                        if (m_morePicText != null)
                            m_morePicText.setVisibility(VISIBLE);

                        m_objMultiMediaAtom.setSubTextBoxVisibility(VISIBLE);
                        m_objMultiMediaAtom.setTabLayoutVisibility(VISIBLE);

                        m_nextBtn = null;
                        m_prevBtn = null;
                        m_closeBtn = null;
                        m_popSelectImgView.setImageDrawable(null);
                        m_popSelectImgView = null;
                        m_popLayout = null;

                        m_objMultiMediaAtom.setSubTextBox(true);
                    }
                });

                m_nextBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        m_popSelectIndex++;
                        // Stepping past the last path is undone, so with 5 paths the index stays
                        // at 4.
                        if (m_popSelectIndex == m_arImageFilePath.size()) {
                            m_popSelectIndex--;
                            return;
                        }
                        Object obj = m_arImageFilePath.get(m_popSelectIndex);
                        if(FileLib.isScopedStorage(m_objContext, new File((String)obj))){
                            obj = FileLib.getFileUri(m_objContext, new File((String)obj), true);
                        }
                        Glide
                                .with(m_objContext)
                                .load(obj)
                                .error(R.drawable.ic_lib_delete)
                                .into(m_popSelectImgView);
                    }
                });
                // Stepping below the first path is undone, so the index stays at 0.
                m_prevBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        m_popSelectIndex--;
                        if (m_popSelectIndex == -1) {
                            m_popSelectIndex++;
                            return;
                        }
                        Object obj = m_arImageFilePath.get(m_popSelectIndex);
                        if(FileLib.isScopedStorage(m_objContext, new File((String)obj))){
                            obj = FileLib.getFileUri(m_objContext, new File((String)obj), true);
                        }
                        Glide
                                .with(m_objContext)
                                .load(obj)
                                .error(R.drawable.ic_lib_delete)
                                .into(m_popSelectImgView);
                    }


                });
            }

        });
    }

    // 초기화
    public void clearImage() {
        // Resets the shown images: removes the more-photos overlay, closes an open popup the same
        // way the close button does, then empties the images of the current mode.
        if(m_morePicText != null)
        {
            // The overlay's parent is cast to FrameAtomLayout, which holds for overlays added to
            // this view.
            FrameAtomLayout parent = (FrameAtomLayout) m_morePicText.getParent();
            parent.removeView(m_morePicText);
            removeView(m_morePicText);
            m_morePicText = null;
            this.invalidate();
        }
        // The popup is closed only when it is still attached to a parent.
        if (m_popLayout != null && m_popLayout.getParent() != null) {
                m_popLayout.setVisibility(GONE);
                removeView(m_popLayout);

                if (m_objGridView != null)
                    m_objGridView.setVisibility(VISIBLE);

                if (m_morePicText != null)
                    m_morePicText.setVisibility(VISIBLE);

                m_objMultiMediaAtom.setSubTextBoxVisibility(VISIBLE);
                m_objMultiMediaAtom.setTabLayoutVisibility(VISIBLE);

                m_nextBtn = null;
                m_prevBtn = null;
                m_closeBtn = null;
                m_popSelectImgView.setImageDrawable(null);
                m_popSelectImgView = null;
                m_popLayout = null;

                m_objMultiMediaAtom.setSubTextBox(true);

        }

        // Mode -1 drops the photo grid and its image views; mode 1 clears the first ImageView in
        // each cell; mode 2 empties the carousel adapter.
        if (m_nImageViewType == -1) {
            m_objImageViews.clear();

            if (m_objGridView != null) {
                m_objGridView.removeView(m_morePicText);
                m_objGridView.removeAllViews();
                m_objGridView = null;
            }
        } else if (m_nImageViewType == 1) {
            for (int i = 0; i < MultiImageLayout.getChildCount(); i++) {
                // Non-cell children of the grid, such as the confirm button, are skipped.
                if (!(MultiImageLayout.getChildAt(i) instanceof RelativeLayout))
                    continue;
                RelativeLayout cell = (RelativeLayout) MultiImageLayout.getChildAt(i);
                for (int j = 0; j < cell.getChildCount(); j++) {
                    if (cell.getChildAt(j) instanceof ImageView) {
                        ((ImageView) cell.getChildAt(j)).setImageBitmap(null);
                        break;
                    }
                }
            }
        } else if (m_nImageViewType == 2) {

            m_objSlideAdapter.clearImage();
        }

    }

    /**
     * Links this view to its multimedia container and reads the container's attribute, which the
     * popup, grid offsets and overlay position read, so it is called before those are built.
     */
    public void setMultiMediaAtom(EBookMultiMediaofAtom atom) {
        m_bIsMultiMedia = true;
        m_objMultiMediaAtom = atom;
        m_AttrEBookMultiMedia = m_objMultiMediaAtom.getAttrib(); // 멀티미디어 텍스트 테이블 속성
    }

    public TextView getMorePicText() {
        return m_morePicText;
    }

    /**
     * Fling flag kept for callers; nothing in this class sets it apart from setCurrentlyFling.
     */
    public boolean isCurrentlyFling() {
        return isCurrentlyFling;
    }

    public void setCurrentlyFling(boolean currentlyFling) {
        isCurrentlyFling = currentlyFling;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String szValue) {
    }

    @Override
    public void setScrollPosition(int left, int top) {

    }

    @Override
    public void setScrollRect(Rect rcFrame) {

    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }
}
