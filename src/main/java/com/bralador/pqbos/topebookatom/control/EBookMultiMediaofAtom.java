/*
 * Runs one framed input slot that holds text, images, a video or an audio file, with a tab bar for
 * picking the kind and a menu for thumbnails and deletion. setLandStyle must supply the attribute
 * object before createMultiMediaControl, which takes the text, image and media child views from
 * it, adds them and builds the tab bar. setValue parses a JSON string into selectedType,
 * thumbnail, caption and content, and getValue rebuilds that JSON, rewriting paths under the
 * project folder as "@path:" with backslashes. selectedType (-1 while empty, 0 to 3 once chosen)
 * is the shared state most methods branch on. Thumbnails load through Glide, and serverUpload
 * posts the chosen files as multipart HTTP requests outside the local environment.
 */
package com.bralador.pqbos.topebookatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.InstantService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topebookatom.EBookImageAttrib;
import com.bralador.pqbos.topebookatom.EBookMediaAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.EBookMultiMediaAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiMediaGalleryActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TouchControl scroll and report methods at the end return 0 or do nothing; the real touch
 * handling lives in onInterceptTouchEvent and the listeners set up in createMultiMediaControl.
 */
public class EBookMultiMediaofAtom extends FrameAtomLayout implements TouchControl {

    /**
     * Used to build child views, open the gallery intent and start Glide requests.
     */
    private Context m_context;
    
    /**
     * Null until setLandStyle runs, yet createMultiMediaControl, setTabVisibility and most other
     * methods dereference it, so setLandStyle must come first.
     */
    private EBookMultiMediaAttrib m_objMultiMediaAttrib;

    private EBookMultiMedia m_objMultiMediaAtom;
    /**
     * The atom's document; it is told which atom and input control hold focus and when the text
     * view was tapped.
     */
    private LightJDoc m_objDoc;

    /**
     * The three content views come from the attribute object, and this layout adds them as
     * children; video and audio share the one media control.
     */
    private EBookTextofAtom m_objTextView;
    private EBookImageofAtom m_objImageView;
    private EBookMediaofAtom m_objMediaControl;


    /**
     * Inflated tab bar: m_tabMenu holds the four type buttons, and m_modifyBtn opens the
     * thumbnail/delete menu; setTabVisibility switches between the two.
     */
    private View m_tabLayout;
    private LinearLayout m_tabMenu;
    private ImageView m_textBtn;
    private ImageView m_imageBtn;
    private ImageView m_videoBtn;
    private ImageView m_audioBtn;
    private ImageView m_modifyBtn;

    /**
     * Thumbnail overlay drawn over the content; m_thumbnailBitmap keeps the last bitmap Glide
     * delivered and is null when none loaded or loading failed.
     */
    private ImageView m_thumbnailView;
    private ImageView m_thumbnailMark;
    private TextView m_morePicText;
    private Bitmap m_thumbnailBitmap;

    private GridLayout m_objgridView;

    /**
     * -2 means no thumbnail chosen, -1 a thumbnail taken from a separate path (setThumbnailPath),
     * and 0 or more an index into m_strImgPathList.
     */
    private int m_nThumbnailIndex = -2;
    private String m_strThumbnailPath = "";
    /**
     * Caption text read from the SubTextData node in setValue.
     */
    private String m_strSubTextData = "";
    private EditText m_subTextBox;
    
    /**
     * Timestamp suffix set by getValue when auto-upload is on; getData and serverUpload both
     * append it to file names, and resetSettings clears it.
     */
    private String m_strUploadTime = "";
    /**
     * File names supplied by setFileName; serverUpload pairs entry i with entry i of
     * getOriginPath.
     */
    private ArrayList<String> m_arFileName;
    
    /**
     * Absolute image paths for the image type; thumbnail indexes point into this list.
     */
    private ArrayList<String> m_strImgPathList;
    ArrayList<String> m_arMediaFilePath = new ArrayList();
    ArrayList<String> m_arGifStream = new ArrayList();
    String selectedAtomType = "";
    /**
     * -1 means nothing chosen; setValue("") and clickModifyDelete put it back to -1.
     */
    int selectedType = -1; //0:텍스트, 1:이미지,  2:동영상,  3:오디오

    boolean isAutoPlay = false;
    boolean m_Focus = false;
    /**
     * Row of this view inside an ExtensionScrollAtom, recorded by focusGainProc; while it stays
     * -1, focusLostProc writes nothing back.
     */
    private int m_nScrollPos = -1;

    /**
     * Border width in pixels: the stroke of drawBorder, the media control's padding, and the
     * amount subtracted twice from every thumbnail size.
     */
    private int m_nBorderStrokeWidth = 3;
    /**
     * JSON last passed to setValue; focusLostProc compares the current getValue against it to
     * decide whether the row changed.
     */
    private String m_strValueBeforeFocus = "";

    private boolean m_bIsFocus = false;
    /**
     * When false, onInterceptTouchEvent swallows every touch so no child reacts.
     */
    private boolean m_bIsEnabled = true;
    private boolean m_bIsInputRowDialog = false;



    /**
     * Only stores the atom and document and draws the border; child views are built later by
     * createMultiMediaControl once setLandStyle has run.
     */
    public EBookMultiMediaofAtom(Context context, EBookMultiMedia objAtom) {
        super(context);
        m_context = context;
        m_objMultiMediaAtom = objAtom;
        m_objDoc = objAtom.getDocument();
        drawBorder();
    }

    /**
     * Order matters: the media control is added first by createMediaPlayer, then text and image
     * views by createContentsView, then the tab bar, so in this FrameLayout the tab bar draws on
     * top and also gets a raised Z.
     */
    public void createMultiMediaControl(Context context) {
        // Text Attrib
        m_objTextView = m_objMultiMediaAttrib.getTextAtom();
        // Text OnTouch 설정
        m_objTextView.getEbooktextView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the event to the text view itself; a DOWN on the visible
                // text view makes this atom the document's focus, records the tap time and turns
                // on edit mode.
                int action = event.getAction();
                // ACTION_DOWN 일 때만
                if (action == MotionEvent.ACTION_DOWN && m_objTextView.getVisibility() == View.VISIBLE) {
                    long lDownTime = System.currentTimeMillis();

                    // DOC Focus
                    m_objDoc.setFocusAtom(m_objMultiMediaAtom);
                    m_objDoc.setFocusInputAtom(EBookMultiMediaofAtom.this);
                    m_objDoc.setEBookTextClickTime(lDownTime);
                    m_objTextView.setEditMode(true);
                }
                return false;
            }
        });
        m_objTextView.getEditView();

        // Image Attrib
        m_objImageView = m_objMultiMediaAttrib.getImageAtom();

        // Media Attrib
        m_objMediaControl = m_objMultiMediaAttrib.getMediaAtom();
        // The player is created before the file path from the media attribute is handed to it.
        m_objMediaControl.createMediaPlayer(context);
        EBookMediaAttrib ebookMediaAttrib = (EBookMediaAttrib)m_objMultiMediaAttrib.getEbookMediaAttrib();
        m_objMediaControl.setMediaFile(ebookMediaAttrib.getM_strFilePath());

        createMediaPlayer();
        // createContentsView calls resetSettings, so all three content views start hidden and
        // empty.
        createContentsView();


        // Inflated without a parent; initTabLayout adds it to this layout.
        m_tabLayout = View.inflate(context, R.layout.multimedia_navigation_bar, null);
        initTabLayout();


        // Focusable so the requestFocus in onInterceptTouchEvent triggers this listener, which
        // drives the scroll-row focus handling.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusGainProc();
                } else {
                    focusLostProc();
                }
            }
        });
    }

    /**
     * The media control is not added here because initMediaPlayer already added it.
     */
    private void createContentsView() {
        resetSettings();

        // 텍스트, 이미지, 미디어 생성 set
        addView(m_objTextView);
        addView(m_objImageView);
    }

    public void createThumbnail(final int nThumbnailIndex,final String strThumbnailPath) {

        if(m_thumbnailView != null) {
            if (m_thumbnailView.getParent() != null) {
                removeView(m_thumbnailView);
                removeView(m_thumbnailMark);
            }
        }

        // && binds tighter than ||, so this reads "index is -2, or the path is empty and the index
        // negative". Example: (-1, "") returns, (-1, "/a.jpg") continues, (0, "") continues.
        if(nThumbnailIndex == -2 || StringLib.isEmpty(strThumbnailPath) && nThumbnailIndex < 0){
            return;

        }
        // Stored only after the early return, so a rejected call leaves the previous index in
        // place.
        m_nThumbnailIndex = nThumbnailIndex;
        m_thumbnailView = new ImageView(m_context);
        m_thumbnailMark = new ImageView(m_context);
        m_thumbnailMark.setImageResource(R.drawable.bookmark);

        // The mark is 30 scaled units square at the top left, 5 pixels in from the border.
        FrameLayout.LayoutParams markLayoutParams = new FrameLayout.LayoutParams((int) (30 * GraphicLib.s_fScale), (int) (30 * GraphicLib.s_fScaleY));
        markLayoutParams.setMargins(5, 5, 0, 0);
        m_thumbnailMark.setLayoutParams(markLayoutParams);

        // All content is hidden so only the thumbnail shows until it is tapped.
        m_objTextView.setVisibility(View.GONE);
        m_objImageView.setVisibility(View.GONE);
        m_objMediaControl.setVisibility(View.GONE);


        final String strThumbnailPath1 = strThumbnailPath;
        // Trimming mode and target thumbnail size come from the attribute and go to
        // loadPathBitmap.
        final int nTrimmingType = m_objMultiMediaAttrib.getTrimmingType();
        final int nThumbnailWidth = (int) m_objMultiMediaAttrib.getThumbnailWidth();
        final int nThumbnailHeight = (int) m_objMultiMediaAttrib.getThumbnailHeight();

        m_morePicText = m_objImageView.getMorePicText();
        if(m_morePicText != null) {
            m_morePicText.setVisibility(GONE);
        }

        String strPath = strThumbnailPath;
        if(!StringLib.isEmpty(strThumbnailPath)) {
            if (strThumbnailPath.startsWith("@path")) {
                strPath = m_objMultiMediaAtom.getMediaFilePath(strThumbnailPath1, true, selectedType);
            }
        } else if(nThumbnailIndex > -1) {
            // Requires m_strImgPathList to be non-null and the index within its size.
            strPath = m_strImgPathList.get(nThumbnailIndex);
        } else {
            if(m_strImgPathList != null
                    && m_strImgPathList.size() != 0
                    && m_nThumbnailIndex == -2){
                m_strThumbnailPath.equals("");
            }
        }

        // Provisional size: the view's size less the border on both sides, centred; loadPathBitmap
        // replaces these params when the bitmap arrives.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth() - (m_nBorderStrokeWidth * 2), getHeight() - (m_nBorderStrokeWidth * 2), Gravity.CENTER);
        m_thumbnailView.setLayoutParams(layoutParams);
        // Glide loads asynchronously, so the rest of this method runs before the bitmap is set.
        loadPathBitmap(strPath, nThumbnailWidth, nThumbnailHeight, nTrimmingType);

        // With the caption above (position 0) the thumbnail moves down by half the scaled caption
        // height and the mark by the full height.
        if (m_objMultiMediaAttrib.isSubText()) {
            if (m_objMultiMediaAttrib.getSubTextPos() == 0) {
                m_thumbnailView.setY((float) (m_objMultiMediaAttrib.getSubTextHeight() * GraphicLib.s_fScaleY / 2.0));
                m_thumbnailMark.setY((float) (m_objMultiMediaAttrib.getSubTextHeight() * GraphicLib.s_fScaleY));
            }
        }
        m_thumbnailView.setBackgroundColor(Color.WHITE);
        m_thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are only detached, not discarded, so replayThumbnail can add them
                // again.
                removeView(m_thumbnailView);
                removeView(m_thumbnailMark);

                if(m_morePicText != null) {
                    m_morePicText.setVisibility(VISIBLE);
                }

                switch (selectedType) {
                    case 0:
                        m_objTextView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        m_objImageView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    case 3:
                        m_objMediaControl.setVisibility(View.VISIBLE);
                        break;
                }
                // For images the stored path list is pushed through setContents again so the image
                // views are rebuilt.
                if(selectedType == 1){
                    setContents(m_strImgPathList);

                }
            }
        });

        // Added last so they draw above the content views.
        addView(m_thumbnailView);
        addView(m_thumbnailMark);
    }

    /**
     * Builds the caption box at most once. The atom's rect is grown by the caption height, this
     * control moved to that larger rect, and the rect's height then restored, so the model keeps
     * its size while the view is taller. Example: height 100 with caption 30 moves the view to 130
     * and sets the rect back to 100.
     */
    public void createSubTextBox() {
        if(m_subTextBox != null){
            return;
        }
        else{
            m_subTextBox = new EditText(m_context);
            m_subTextBox.setGravity(Gravity.CENTER);
            GraphicLib.setFontSize(m_subTextBox, 18);
            m_subTextBox.setBackground(null);
            m_subTextBox.setTag("subText");

            // Get Layout Width
            Rectangle rectLogical = m_objMultiMediaAtom.getRect();
            // Logical atom coordinates scaled to screen pixels; the caption box takes this width.
            Rect rcPhysics = GraphicLib.getScaleRect(rectLogical);
            int nLayoutWidth = rcPhysics.width();

            if (m_objMultiMediaAttrib.getSubTextPos() == 0) {
                rectLogical = m_objMultiMediaAtom.getRect();
                int nPreHeight = rectLogical.getHeight();
                rectLogical.setHeight((int) (nPreHeight + m_objMultiMediaAttrib.getSubTextHeight()));
                m_objMultiMediaAtom.setRect(rectLogical);
                m_objMultiMediaAtom.moveControl(this, rectLogical);
                rectLogical.setHeight(nPreHeight);
                m_objMultiMediaAtom.setRect(rectLogical);
                // Caption above: the box sits at the top and the content views are shifted down
                // elsewhere by the caption height.
                m_subTextBox.setY(0);
            } else {
                rectLogical = m_objMultiMediaAtom.getRect();
                int nPreHeight = rectLogical.getHeight();
                rectLogical.setHeight((int) (nPreHeight + m_objMultiMediaAttrib.getSubTextHeight()));
                m_objMultiMediaAtom.setRect(rectLogical);
                m_objMultiMediaAtom.moveControl(this, rectLogical);
                rectLogical.setHeight(nPreHeight);
                m_objMultiMediaAtom.setRect(rectLogical);
                // Caption below: the box is placed at the view's current height.
                m_subTextBox.setY(getHeight());
            }
            addView(m_subTextBox, nLayoutWidth, (int) (m_objMultiMediaAttrib.getSubTextHeight() * GraphicLib.s_fScaleY));
        }
    }

    public void initTabLayout() {
        // Raised Z keeps the tab bar above the content and thumbnail views; it starts in mode 0
        // with the type buttons visible.
        m_tabLayout.setZ(10f);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        m_tabMenu = (LinearLayout) m_tabLayout.findViewById(R.id.multimedia_menu_tab);
        m_textBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_text_btn);
        m_imageBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_image_btn);
        m_videoBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_video_btn);
        m_audioBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_audio_btn);
        m_modifyBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_modify_btn);
        setTabEventListener();
        setTabVisibility(0);

        addView(m_tabLayout, tabLayoutParams);
    }

    /**
     * Runs before children see a touch: disabled returns true to consume everything; otherwise an
     * UP on an unfocused control requests focus, and returning false lets children still handle
     * the event.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DISABLED 이면...
        if (!m_bIsEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 포커스를 아직 안 얻었으면 포커스 얻기
                if (!m_bIsFocus) {
                    requestFocus();     // --> 이 함수를 호출하면 onFocusChanged 함수가 호출됨
                }
                break;
        }
        return false;
    }

    /**
     * Each type button ignores taps in read-only mode, shows its content view, switches the tab
     * bar to mode 1 (modify button only) and records selectedType; image, video and audio also
     * open the gallery.
     */
    private void setTabEventListener() {
        m_textBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_objMultiMediaAttrib.isReadOnly()){
                    return;
                }
                // Visibility 0 equals View.VISIBLE.
                setContentsVisibility(0,0);
                //텍스트 입력창
                setTabVisibility(1);
                selectedType = 0;
            }
        });

        m_imageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_objMultiMediaAttrib.isReadOnly()){
                    return;
                }
                setContentsVisibility(1,0);
                setTabVisibility(1);

                // Each button passes its own request code, so the result reaching the activity's
                // onActivityResult tells which kind was picked.
                openGallery(1, 1004, m_nScrollPos);
                selectedType = 1;


            }
        });

        m_videoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_objMultiMediaAttrib.isReadOnly()){
                    return;
                }
                setContentsVisibility(2,0);
                setTabVisibility(1);

                openGallery(2, 1005, m_nScrollPos);
                selectedType = 2;

            }
        });

        m_audioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_objMultiMediaAttrib.isReadOnly()){
                    return;
                }
                setContentsVisibility(3,0);
                setTabVisibility(1);
                openGallery(3, 1006, m_nScrollPos);
                selectedType = 3;

            }
        });

        // The item index goes to selectMenu, which uses the same order: with thumbnails enabled
        // set thumbnail, show thumbnail, delete; otherwise delete only.
        m_modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogEx.Builder alertDialog =
                        new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
                alertDialog.setTitle("");
                String strList[];
                if(m_objMultiMediaAttrib.isCreateThumbnail()) {
                    strList = new String[]{"썸네일 설정하기", "썸네일 보기", "삭제하기",};
                } else {
                    strList = new String[]{"삭제하기",};
                }
                alertDialog.setItems(strList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        // 각 리스트 선택
                        selectMenu(index);
                    }
                });
                alertDialog.show();
            }
        });


    }

    /**
     * Packs the variable name, media type, scroll row and dialog flag into extras. The atom's
     * activity context must be an Activity for the cast; selectThumbnail uses type 4 for thumbnail
     * picking.
     */
    private void openGallery(int intentMediaType, int reqCode, int nPos){
        Bundle extras = new Bundle();
        Intent galleryIntent = new Intent(m_context,EBookMultiMediaGalleryActivity.class);
        extras.putString("MULTIMEDIA_VAR", m_objMultiMediaAttrib.getProperVar());
        extras.putInt("MULTIMEDIA_TYPE", intentMediaType);
        extras.putInt("MULTIMEDIA_SCROLL_POS", nPos);
        extras.putBoolean("INPUTROW_DIALOG", m_bIsInputRowDialog);
        galleryIntent.putExtras(extras);
        (((Activity)m_objMultiMediaAtom.

                getActivityContext()

        )).

                startActivityForResult(galleryIntent, reqCode);
    }

    /**
     * Type 0 sets text; any other type is treated as a media file path. The matching view is then
     * shown.
     */
    public void setContents(int n_mediaType, String strValue, boolean isRTF) {
        switch (n_mediaType){
            case 0:
                setInputText(strValue,isRTF);
                break;
            default:
                setMediaFile(strValue);
                break;
        }
        setContentsVisibility(n_mediaType, 0);
    }

    /**
     * Stores the list and hands it to the image view; with image view type -1 a default view is
     * built, otherwise one image view call per path with its index. The image view is then shown.
     */
    public void setContents(ArrayList<String> strImgPathList) {
        m_strImgPathList = strImgPathList;
        m_objImageView.setImageList(strImgPathList); // More img num 생성
        if(((EBookImageAttrib)m_objMultiMediaAttrib.getEbookImageAttrib()).getImageViewType() == -1) {
            setImageView();
        } else {
            for(int i = 0; i < strImgPathList.size(); i++) {
                setImageView(strImgPathList.get(i), i);
            }
        }
        setContentsVisibility(1,0);

    }

    /**
     * Types 2 and 3 share the media control; any other type changes nothing.
     */
    public void setContentsVisibility(int n_mediaType, int visibility) {
        switch (n_mediaType){
            case 0:
                m_objTextView.setVisibility(visibility);
                break;
            case 1:
                m_objImageView.setVisibility(visibility);
                break;
            case 2:
            case 3:
                m_objMediaControl.setVisibility(visibility);
                break;
        }
    }

    /**
     * Always shows the tab bar. Mode 0 shows the type buttons and hides modify; any other mode
     * hides the buttons and shows modify; read-only hides modify in both.
     */
    public void setTabVisibility(int n_mode){
        m_tabLayout.setVisibility(View.VISIBLE);
        if(n_mode == 0) {
            m_tabMenu.setVisibility(View.VISIBLE);
            m_modifyBtn.setVisibility(View.GONE);
        } else{
            m_tabMenu.setVisibility(View.GONE);
            m_modifyBtn.setVisibility(View.VISIBLE);
        }
        if(m_objMultiMediaAttrib.isReadOnly()){
            m_modifyBtn.setVisibility(View.GONE);
        }
    }

    public void setSubTextBoxVisibility(int nVisibility) {
        if(m_subTextBox != null){
            m_subTextBox.setVisibility(nVisibility);
        }
    }

    public void setTabLayoutVisibility(int nVisibility) {
        if(m_tabLayout != null){
            m_tabLayout.setVisibility(nVisibility);
        }
    }

    /**
     * Clears thumbnail state (index back to -2), caption text, timestamp and file names, empties
     * and hides the text and image views, and stops, resets and hides the media control.
     * selectedType and the tab bar are left for callers, as is m_strImgPathList.
     */
    public void resetSettings(){
        if(m_thumbnailView != null) {
            removeView(m_thumbnailView);
            removeView(m_thumbnailMark);
            m_thumbnailView.setImageDrawable(null);
        }
        m_nThumbnailIndex = -2;
        m_thumbnailBitmap = null;
        m_strThumbnailPath = "";
        m_strSubTextData = "";
        m_strUploadTime = "";
        m_arFileName = null;

        if(m_subTextBox != null) {
            m_subTextBox.setText("");
            // For text the caption box is removed and the view re-laid out at the atom's unchanged
            // rect, undoing the growth from createSubTextBox; for other types the box stays with
            // empty text.
            if(selectedType == 0){
                removeView(m_subTextBox);
                m_subTextBox = null;
                Rectangle rectLogical = m_objMultiMediaAtom.getRect();
                m_objMultiMediaAtom.setRect(rectLogical);
                m_objMultiMediaAtom.moveControl(this, rectLogical);
                m_objMultiMediaAtom.invalidate();
            }
        }

        m_objTextView.setVisibility(GONE);
        m_objTextView.setValue("",false);
        m_objTextView.clear();
        m_objImageView.setVisibility(GONE);
        m_objImageView.clearImage();

        if(m_objMediaControl != null) {
            // Stop and reset run only while playing; the URL is cleared either way.
            if (m_objMediaControl.getIsPlaying()) {
                m_objMediaControl.setStop();
                m_objMediaControl.setMediaReset();
            }
            m_objMediaControl.setVisibility(GONE);
            m_objMediaControl.setURL("");
        }
    }

    public void setInputText(String strValue, boolean isRTF) {
        m_objTextView.setValue(strValue, isRTF);
    }

    public String getInputText() {
        return m_objTextView.getText().toString();
    }

    public void setImageView(){
        m_objImageView.createDefaultEBookMultiMediaImageView();
    }

    public void setImageView(String strValue, int index){
        m_objImageView.setEBookMultiMediaImage(strValue, index, false);
    }


    public void createMediaPlayer(){
        initMediaPlayer();
    }

    /**
     * Starts hidden; with a caption above, it is pushed down by the full scaled caption height.
     * Its size is the media atom's rect in pixels, padded by the border width so it sits inside
     * the border.
     */
    private void initMediaPlayer(){
        m_objMediaControl.setVisibility(GONE);

        if (m_objMultiMediaAttrib.isSubText()) {
            if (m_objMultiMediaAttrib.getSubTextPos() == 0) {
                m_objMediaControl.setY((float) (m_objMultiMediaAttrib.getSubTextHeight() * GraphicLib.s_fScaleY));
            }
        }

        Rect rc = GraphicLib.getScaleRect(m_objMediaControl.getEBookMedia().getRect());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rc.width(), rc.height());
        m_objMediaControl.setLayoutParams(layoutParams);
        m_objMediaControl.setPadding(m_nBorderStrokeWidth, m_nBorderStrokeWidth, m_nBorderStrokeWidth, m_nBorderStrokeWidth);

        addView(m_objMediaControl);
    }
    /**
     * Local files are played only if they exist. rtsp, http and https addresses are passed through.
     * Anything else stops and resets the player.
     */
    public void setMediaFile(String strFilePath){
        File file = new File(strFilePath);

        if(file.exists() && file.isFile()) {
            m_objMediaControl.setMediaFile(strFilePath);
        } else {
            // The prefix test is case-sensitive, so only lowercase rtsp:, http: and https: pass.
            if(strFilePath.startsWith("rtsp:") || strFilePath.startsWith("http:") || strFilePath.startsWith("https:")){
                m_objMediaControl.setMediaFile(strFilePath);
            } else {
                m_objMediaControl.setStop();
                m_objMediaControl.setMediaReset();
            }
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas, m_objMultiMediaAtom);
    }


    /**
     * White fill with a black stroke of m_nBorderStrokeWidth pixels, set as this view's
     * background.
     */
    public void drawBorder() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(m_nBorderStrokeWidth, Color.BLACK);
        this.setBackground(gradientDrawable);
    }

    public boolean getMp3(){return m_objMediaControl.getMp3();}

    /**
     * Passes through the overridden setVisibility twice: VISIBLE first lets the media control
     * follow isHidden, then the original value is restored. Example: starting at GONE, the second
     * call hides the media control and stops it again.
     */
    public void setCreatePlay(){
        int v = this.getVisibility();
        this.setVisibility(VISIBLE);
        this.setVisibility(v);
    }

    /**
     * Stops playback only if it is running; the player is not reset here.
     */
    public void onDestroyProc(){
        if(m_objMediaControl != null) {
            if (m_objMediaControl.getIsPlaying()) {
                m_objMediaControl.setStop();
            }
        }
    }

    public void setURL(String strUri){
        m_objMediaControl.setURL(strUri);
    }


    /**
     * Visible makes the media control follow the attribute's hidden flag; any other value hides it
     * and stops playback. The null check covers calls made before the media control exists.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(m_objMediaControl != null){
            if(visibility == View.VISIBLE){
                if(m_objMultiMediaAttrib.isHidden()) {
                    m_objMediaControl.setVisibility(View.GONE);
                }else{
                    m_objMediaControl.setVisibility(View.VISIBLE);
                }
            } else {
                m_objMediaControl.setVisibility(View.GONE);
                m_objMediaControl.setStop();
            }
        }
    }

    /**
     * Toggles only the media control; this view's visibility and playback are untouched.
     */
    public void setVisibility(boolean bsetHidden) {
        if(m_objMediaControl != null){
            if(bsetHidden){
                m_objMediaControl.setVisibility(View.GONE);
            } else {
                m_objMediaControl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The attribute must be an EBookMultiMediaAttrib, and this must run before
     * createMultiMediaControl.
     */
    public void setLandStyle(Attrib objAttrib){
        m_objMultiMediaAttrib = (EBookMultiMediaAttrib) objAttrib;
    }

    public String getValue() {

        int type = getSelectedType();
        if(type == -1){
            return "";
        }

        if(m_objMultiMediaAttrib.isAutoUpLoad()) {
            // 32400000 ms is 9 hours; the pattern yields 17 digits: year, month, day, hours,
            // minutes, seconds and milliseconds.
            Date curTime = new Date(System.currentTimeMillis()+32400000); // GMT 영국 그리니치 표준시, KST - 9시간 = GMT 이다.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String tempCurTime = simpleDate.format(curTime);
            // Stored so getData below and a later serverUpload append the same suffix.
            m_strUploadTime = tempCurTime;
        }
        String strResult = null;

        // Thumbnail Not Set
        int nCut = -1;
        String strPath = null;
        // Text leaves nCut at -1 and strPath null, so its ThumbnailData carries Cut -1 and no
        // path.
        if(type != 0){
            nCut = getThumbnailIndex();
            strPath = getThumbnailData();
       }

        String subText =getSubTextData();
        ArrayList<String> path =  getData();

        try {
            JSONObject objRootNode = new JSONObject();

            objRootNode.put("Type", type + "");

            if(m_objMultiMediaAttrib.isCreateThumbnail()) {
                JSONObject objThumbnailData = new JSONObject();
                objThumbnailData.put("Cut", nCut);
                // A picked image (Cut 0 or more) is restored by index, so only Cut -1 needs an
                // explicit path.
                if (nCut == -1 && strPath != null) {
                    objThumbnailData.put("path", strPath);
                }
                objRootNode.put("ThumbnailData", objThumbnailData);
            }

            // getSubTextData is null when no caption box exists, so that case writes no
            // SubTextData.
            if(subText != null && !subText.equals("")){
                JSONObject objSubTextData = new JSONObject();
                objSubTextData.put("Text", subText);
                objRootNode.put("SubTextData", objSubTextData);
            }

            if(type == 0){
                // getData returns a one-entry list for text, so index 0 is the whole text.
                objRootNode.put("TextData", path.get(0));
            } else {
                JSONArray jJsonArr = new JSONArray();

                for (int i = 0; i < path.size(); i++) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("Path", path.get(i));
                    jJsonArr.put(jObj);
                }
                objRootNode.put("MediaData", jJsonArr);
            }

            strResult = objRootNode.toString();

            boolean flag = m_objDoc.getEnvironmentInfo().isLocalTopcomm();
            if(type != 0){
                if(flag) {
                    /** '\' 및 '/'가 지원되도록 하기 위해 처리한 부분
                     *  - JSONObject에서 '/'는 '\/'로 처리되는 문제가 있음
                     *  - 로컬 환경에서는 '\\'를 '\'로 되돌린다.
                     *  - 서버 환경의 경우 '/'만 필요하고 '\'는 필요 없다.
                     */
                    strResult = strResult.replace("\\/", "/").replace("\\\\", "\\");
                } else{
                    strResult = strResult.replace("\\/", "/");
                }

            } else {
                // For text only the doubled backslashes are undone locally; "\/" escapes stay,
                // which JSON parsing reads back as "/".
                if(flag) {
                    strResult = strResult.replace("\\\\", "\\");
                }
            }

        } catch (JSONException e) {
            // strResult stays null here, so the caller receives null.
            e.printStackTrace();
        }

        return strResult;

    }
    /**
     * "" clears everything and returns to the type picker; a null value would throw. Otherwise the
     * raw value becomes the focus baseline, Type is read, resetSettings runs, then thumbnail data,
     * caption, content and overlay are restored. resetSettings must run after Type is read,
     * because it checks selectedType to drop a text caption, and before the thumbnail fields are
     * filled, because it clears them.
     */
    public void setValue(String strValue) {

        if (m_strImgPathList != null) {
            m_strImgPathList = null;
        }
        if(strValue.equals("")) {
            resetSettings();
            selectedType = -1;
            setTabVisibility(0);
            return;
        }

        m_strValueBeforeFocus = strValue;
        try {

            // Type 0 처리를 위해 추가
            String tempStr = strValue;
            // A text value (Type 0) is parsed as it is. Other types get every backslash that does
            // not escape a quote doubled first, so Windows-style "@path:\..." paths survive JSON
            // parsing. This mirrors the unescaping done in getValue.
            if(!strValue.contains("\"Type\":\"0\"")){
                // Example: @path:\img\a.jpg inside a string becomes @path:\\img\\a.jpg, which
                // parses back to single backslashes.
                tempStr = tempStr.replaceAll("\\\\(?!\")", "\\\\\\\\");
            }
            JSONObject jSonObj = new JSONObject(tempStr);

            // getValue writes Type as a string such as "1"; org.json's getInt converts numeric
            // strings, so both forms parse.
            selectedType = jSonObj.getInt("Type");
            resetSettings();


            // isNull is true for a missing key or JSON null; when ThumbnailData exists, Cut must
            // be present.
            if(!jSonObj.isNull("ThumbnailData")){
                JSONObject jThumbObj = jSonObj.getJSONObject("ThumbnailData");
                m_nThumbnailIndex = jThumbObj.getInt("Cut");
                if (!jThumbObj.isNull("path")) {
                    m_strThumbnailPath = jThumbObj.getString("path");
                }
            }

            // Only non-text types with captions enabled get a box, created even when SubTextData
            // is absent; resetSettings emptied m_strSubTextData, so that case shows an empty box.
            if (m_objMultiMediaAttrib.isSubText() && selectedType != 0) {
                if (!jSonObj.isNull("SubTextData")) {
                    JSONObject jSubObj = jSonObj.getJSONObject("SubTextData");
                    m_strSubTextData = jSubObj.getString("Text");
                }
                createSubTextBox();
                m_subTextBox.setText(m_strSubTextData);
            }

            switch (selectedType) {
                case 1:
                    // Each stored path is resolved through getMediaFilePath before the image views
                    // are rebuilt.
                    JSONArray jImgArry = jSonObj.getJSONArray("MediaData");
                    ArrayList<String> strImgList = new ArrayList<>();
                    for (int i = 0; i < jImgArry.length(); i++) {
                        JSONObject innerData = jImgArry.getJSONObject(i);
                        strImgList.add(m_objMultiMediaAtom.getMediaFilePath(innerData.getString("Path"), false, selectedType));
                    }
                    setContents(strImgList);
                    setContentsVisibility(selectedType,0);
                    setTabVisibility(1);
                    break;
                case 2:
                case 3:
                    // Video and audio use only the first MediaData entry.
                    JSONArray jMediaArry = jSonObj.getJSONArray("MediaData");
                    JSONObject mediaData = jMediaArry.getJSONObject(0);
                    strValue = mediaData.getString("Path");
                    strValue = m_objMultiMediaAtom.getMediaFilePath(strValue, false, selectedType);
                    setContents(selectedType, strValue, false);
                    setTabVisibility(1);
                    break;
                case 0:
                    String text = null;
                    boolean isRtf = false;


                    // RTFTextData wins over TextData; with neither present, null text is passed
                    // on.
                    if (!jSonObj.isNull("RTFTextData")) {
                        text = jSonObj.getString("RTFTextData");
                        isRtf = true;
                    } else if (!jSonObj.isNull("TextData")) {
                        text = jSonObj.getString("TextData");
                    }
                    setContents(selectedType, text, isRtf);
                    setTabVisibility(1);
                    // Made focusable so the touch listener installed in createMultiMediaControl
                    // can put it in edit mode.
                    TextView textView = m_objTextView.getEbooktextView();
                    textView.setFocusable(true);
                    textView.setFocusableInTouchMode(true);
                    break;

            }

            // createThumbnail itself adds nothing when Cut is -2, or when the path is empty and
            // Cut negative.
            if (selectedType != 0 && m_objMultiMediaAttrib.isCreateThumbnail()) {
                createThumbnail(m_nThumbnailIndex, m_strThumbnailPath);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads only for non-text types outside the local environment. Each name in m_arFileName is
     * paired by index with getOriginPath, given the timestamp suffix and posted. Any exception,
     * including a null m_arFileName, ends the loop without further uploads.
     */
    public void serverUpload() {
        int type = getSelectedType();
        if(type != 0) {
            boolean flag = m_objDoc.getEnvironmentInfo().isLocalTopcomm();
            if (!flag) {
                try {
                    String strFolderName = "";
                    // With auto-folder on, the type picks the Directory parameter; otherwise none
                    // is sent.
                    if(m_objMultiMediaAttrib.isAutoFolder()) {
                        switch (type) {
                            case 1:
                                strFolderName = "image";
                                break;
                            case 2:
                                strFolderName = "video";
                                break;
                            case 3:
                                strFolderName = "audio";
                                break;
                        }
                    }

                    int folderCount = m_arFileName.size();
                    ArrayList<String> strOriginFilePath = getOriginPath();
                    for (int i = 0; i < folderCount; i++) {
                        String strFileName = m_arFileName.get(i);
                        String strServerAddress = m_objDoc.getEnvironmentInfo().getServerAddress();
                        String strRequestUrl = strServerAddress + "/ups/UploadSimple.do?";
                        String[] split = strFileName.split("\\.");
                        // Example: "clip.mp4" with stamp S becomes "clip_S.mp4", matching the name
                        // getData wrote into the JSON.
                        strFileName = split[0] + "_" + m_strUploadTime + "." + split[1];

                        if (strFolderName != null && !strFolderName.equals("")) {
                            // Example: server +
                            // "/ups/UploadSimple.do?Directory=video&fileName=clip_S.mp4&Kind=1";
                            // only the file name is URL-encoded.
                            strRequestUrl += "Directory=" + strFolderName + "&";
                        }
                        strRequestUrl += "fileName=" + URLEncoder.encode(strFileName, "UTF-8") + "&";
                        strRequestUrl += "Kind=" + 1;

                        File sourceFile = new File(strOriginFilePath.get(i));
                        // A false return does not stop the loop; later files are still sent.
                        executeHttpFileAction(strRequestUrl, strFileName, sourceFile);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    public boolean getAtomFocus(){
        return m_Focus;
    }

    public void setAtomFocust(boolean state){
        m_Focus = state;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList getMultiMediaFilePath(){
        return m_arMediaFilePath;
    }

    /**
     * Ignored unless the current type is image.
     */
    public void setStrImgPathList(ArrayList<String> strImgPathList){
        if (selectedType != 1 ) {
            return;
        }
        m_strImgPathList = strImgPathList;
    }

    /**
     * Reads the thumbnail blob with a SELECT of the attribute's field from the atom's table.
     * Inside a scroll atom with a scroll index of 0 or more, the WHERE clause comes from that row.
     * Returns null when there is no SQL model, no data, or any of the four service exceptions.
     */
    public byte[] openThumbnailBitmap() {
        SQLModel sqlModel = m_objDoc.getSQLModel();
        if(sqlModel != null) {
            String strTableName = m_objMultiMediaAtom.getDBInfo(1, false);
            String strFieldName = m_objMultiMediaAttrib.getThumbnailDBFieldName();
            String strWhere = m_objMultiMediaAtom.getExternalWhere(strTableName);


            if(m_objMultiMediaAtom.getScrollAtom() != null) {
                int nIndex = m_objMultiMediaAttrib.getScrollIndexNum();
                Scrollable objScrollAtom = m_objMultiMediaAtom.getScrollAtom();
                if (-1 < nIndex) {
                    strWhere = objScrollAtom.getExternalWhere(strTableName, nIndex);
                }
            }

            String strQuery = "SELECT " + strFieldName + " FROM " + strTableName + " WHERE " + strWhere;
            byte[] bb = null;
            try {
                bb = (byte[]) DataService.executeOpenBlob(strQuery, "22", 0, sqlModel.getModuleKey(1), true);
                if(bb == null) {
                    return null;
                }
            } catch (PQDataServiceException | PQRemoteException |
                    PQLocalDBException | PQSessionTimeOutException e) {
                return null;
            }
            return bb;
        }
        return null;
    }
    /**
     * Re-encodes as JPEG at quality 100 on every call; null when no thumbnail bitmap is held.
     */
    public byte[] getThumbnailBitmap(){
        if(m_thumbnailBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            m_thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return stream.toByteArray();
        }
        return null;
    }

    public void setSubTextBox(boolean bCkeck){
        if (m_subTextBox != null) {
            if(bCkeck) {
                m_subTextBox.setVisibility(View.VISIBLE);
            } else {
                m_subTextBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Indexes follow the item order built in setTabEventListener; any other index does nothing.
     */
    private void selectMenu(int index){
        if (m_objMultiMediaAttrib.isCreateThumbnail()) { // 썸네일 생성 일 때
            switch (index) {
                case 0:
                    chooseThumbnail();
                    break;
                case 1:
                    replayThumbnail();
                    break;
                case 2:
                    clickModifyDelete();
                    break;
            }
        } else { //썸네일 안 생성 일 때
            switch (index){
                case 0 : clickModifyDelete(); break;
            }
        }
    }
    /**
     * Clears content, leaves edit mode and shows the type picker again. The caption block still
     * reads the old selectedType, so it runs before selectedType becomes -1; a text caption was
     * already removed by resetSettings.
     */
    private void clickModifyDelete(){
        resetSettings();
        m_objTextView.setEditMode(false);
        setTabVisibility(0);

        if (m_strImgPathList != null) {
            // Cleared in place, so any holder of this same list object sees it empty.
            m_strImgPathList.clear();
        }

        m_morePicText = m_objImageView.getMorePicText();
        if(m_morePicText != null) {
            m_morePicText.setVisibility(GONE);
            m_morePicText = null;
        }

        if (m_objMultiMediaAttrib.isSubText() && selectedType != 0) {
            if (m_objMultiMediaAttrib.getSubTextPos() == 0) {
                Rectangle rectLogical = m_objMultiMediaAtom.getRect();
                m_objMultiMediaAtom.setRect(rectLogical);
                // Both caption positions re-lay out the atom's view for the current scroll row at
                // the unchanged rect, undoing the growth from createSubTextBox, and drop the box.
                m_objMultiMediaAtom.moveControl(m_objMultiMediaAtom.getAtomView(m_nScrollPos), rectLogical);
                removeView(m_subTextBox);
                m_subTextBox = null;
            } else {
                Rectangle rectLogical = m_objMultiMediaAtom.getRect();
                m_objMultiMediaAtom.setRect(rectLogical);
                m_objMultiMediaAtom.moveControl(m_objMultiMediaAtom.getAtomView(m_nScrollPos), rectLogical);
                removeView(m_subTextBox);
                m_subTextBox = null;
            }
        }
        selectedType = -1;
    }
    /**
     * Hides the content and re-attaches the overlay only if a thumbnail was built and is detached.
     */
    private void replayThumbnail(){
        m_objTextView.setVisibility(View.GONE);
        m_objImageView.setVisibility(View.GONE);
        m_objMediaControl.setVisibility(View.GONE);

        m_morePicText = m_objImageView.getMorePicText();
        if(m_morePicText != null) {
            m_morePicText.setVisibility(View.GONE);
        }
        if(m_thumbnailView != null) {
            if (m_thumbnailView.getParent() == null) {
                addView(m_thumbnailView);
                addView(m_thumbnailMark);
            }
        }
    }
    /**
     * Lists the image paths relative to the project folder, plus a browse entry last; with no
     * images only browse appears. Example: two images give three items, and index 2 is browse.
     */
    private void chooseThumbnail(){
        AlertDialogEx.Builder alertDialog = new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
        alertDialog.setTitle("");
        final String strList[];
        if(m_strImgPathList == null || m_strImgPathList.size() == 0) {
            strList = new String[]{"찾아보기",};
        } else {
            int listSize = m_strImgPathList.size() + 1;
            strList = new String[listSize];
            for (int i = 0; i < listSize; i++) {
                if (i == listSize - 1) {
                    strList[i] = "찾아보기";
                } else {
                    String projectName = m_objDoc.getProjectName();
                    String str = m_strImgPathList.get(i);
                    int startIndex = str.indexOf(projectName);
                    // Skips the project name and the separator after it, so ".../ProjA/img/a.jpg"
                    // with project "ProjA" shows "img/a.jpg".
                    startIndex = startIndex + projectName.length() + 1;
                    strList[i] = m_strImgPathList.get(i).substring(startIndex);
                }
            }
        }
        alertDialog.setItems(strList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                selectThumbnail(index);
            }
        });
        alertDialog.show();
    }
    /**
     * Index equal to the list size (the browse entry) opens the gallery for a thumbnail; any
     * smaller index makes that image the thumbnail. Example: size 2, index 1 uses the second
     * image.
     */
    private void selectThumbnail(int index){
        if (m_strImgPathList == null || m_strImgPathList.size() == 0 ) {
            openGallery(4, 1007, m_nScrollPos);
        } else {
            if (index == m_strImgPathList.size()) {
                openGallery(4, 1007, m_nScrollPos);
            } else {
                m_nThumbnailIndex = index;
                createThumbnail(index, m_strImgPathList.get(index));
                replayThumbnail();
            }
        }
    }

    /**
     * An externally chosen thumbnail gets index -1, so getValue stores its path.
     */
    public void setThumbnailPath(String strPath) {
        m_strThumbnailPath = strPath;
        m_nThumbnailIndex = -1;
        createThumbnail(-1, strPath);
        replayThumbnail();
    }

    public int getThumbnailIndex(){
        return m_nThumbnailIndex;
    }
    public String getThumbnailData(){
        String strPath = m_strThumbnailPath;
        String str = m_objMultiMediaAtom.getProjectName();
        String strProjectPath = FileLib.getProjectPath(str);

        if(strPath.contains(strProjectPath)) {
            strPath = strPath.replace(strProjectPath, "@path:");
            strPath = strPath.replace("/", "\\");
        }
        return strPath;
    }
    public ArrayList<String> getData(){
        ArrayList<String> listPath = new ArrayList();
        String str = m_objMultiMediaAtom.getProjectName();
        String strProjectPath = FileLib.getProjectPath(str);

        switch(selectedType) {
            case 0:
                listPath.add(m_objTextView.getEbooktextView().getText().toString());
                break;
            case 1:
                if (m_strImgPathList == null) {
                    return listPath;
                }
                for(int i =0; i < m_strImgPathList.size(); i++) {
                    String strPath = m_strImgPathList.get(i);
                    if (strPath.contains(strProjectPath)) {
                        strPath = strPath.replace(strProjectPath, "@path:");
                        strPath = strPath.replace("/", "\\");

                        if(m_objMultiMediaAttrib.isAutoUpLoad()) {
                            String[] split = strPath.substring(strPath.lastIndexOf("\\") + 1).split("\\.");
                            // Example: "@path:\image\a.jpg" with stamp S becomes
                            // "@path:\image\a_S.jpg", then "@path:\a_S.jpg".
                            strPath = strPath.replace(strPath.substring(strPath.lastIndexOf("\\") + 1), split[0] + "_" + m_strUploadTime + "." + split[1]);
                            strPath = strPath.replace("\\image", "");
                        } else if(m_objMultiMediaAttrib.isAutoFolder()) {
                            strPath = strPath.replace("\\image", "");
                        }
                    }

                    listPath.add(strPath);
                }
                break;
            case 2:
            case 3:

                // Video and audio give a single entry from the media control, dropping "\video" or
                // "\audio" as for images.
                String mediaFilePath = m_objMediaControl.getMediaPath();
                if (mediaFilePath.contains(strProjectPath)) {
                    mediaFilePath = mediaFilePath.replace(strProjectPath, "@path:");
                    mediaFilePath = mediaFilePath.replace("/", "\\");

                    if(m_objMultiMediaAttrib.isAutoUpLoad()) {
                        String[] split = mediaFilePath.substring(mediaFilePath.lastIndexOf("\\") + 1).split("\\.");
                        mediaFilePath = mediaFilePath.replace(mediaFilePath.substring(mediaFilePath.lastIndexOf("\\") + 1), split[0] + "_" + m_strUploadTime + "." + split[1]);
                        if ((selectedType == 2)) {
                            mediaFilePath = mediaFilePath.replace("\\video", "");
                        }else if((selectedType == 3)) {
                            mediaFilePath = mediaFilePath.replace("\\audio", "");
                        }
                    } else if(m_objMultiMediaAttrib.isAutoFolder()){
                        if (selectedType == 2) {
                            mediaFilePath = mediaFilePath.replace("\\video", "");
                        } else if (selectedType == 3) {
                            mediaFilePath = mediaFilePath.replace("\\audio", "");
                        }
                    }
                }

                listPath.add(mediaFilePath);
                break;
            default:
                return null;
        }

        return listPath;
    }
    /**
     * Unrewritten absolute paths, in the same order as getData, so serverUpload can pair entry i
     * with file name i. Images require a non-null list; other types give null.
     */
    public ArrayList<String> getOriginPath(){
        ArrayList<String> listPath = new ArrayList();
        switch(selectedType) {
            case 1:
                for(int i =0; i < m_strImgPathList.size(); i++) {
                    listPath.add(m_strImgPathList.get(i));
                }
                break;
            case 2:
            case 3:
                listPath.add(m_objMediaControl.getMediaPath());
                break;
            default:
                return null;
        }
        return listPath;
    }
    /**
     * Null when no caption box exists, which getValue uses to omit SubTextData.
     */
    public String getSubTextData(){
        String strData = null;
        if(m_subTextBox != null) {
            strData = m_subTextBox.getText().toString();
        }
        return strData;
    }

    public void setEditModeFalse() {
        m_objTextView.setEditMode(false);
    }

    /**
     * Loads a content URI under scoped storage, otherwise the raw path, decoded at wid by hei. The
     * fit axis is width when wid is at least hei; the box is that scale times the target, less the
     * border twice. Example: a view 400 wide, target 200 by 100, gives scale 2 and a 394 by 194
     * box. Trimming type 1 crops the centre to the target's aspect. On failure the same box shows
     * a delete icon and the bitmap is cleared.
     */
    private void loadPathBitmap( final String str, final int wid, final int hei, final int trimmingType) {
        Glide.with(m_context).load(FileLib.isScopedStorage(m_context, new File(str))
                ?FileLib.getFileUri(m_context, new File(str), true):str).asBitmap().override(wid, hei).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                boolean isWidthPriority = (wid >= hei) ? true : false;

                double div = (isWidthPriority) ? (double) getWidth() / wid : (double) getHeight() / hei;
                int thumbnail_width = (int) (div * wid) - (2 * m_nBorderStrokeWidth);
                int thumbnail_height = (int) (div * hei) - (2 * m_nBorderStrokeWidth);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(thumbnail_width, thumbnail_height, Gravity.CENTER);
                m_thumbnailView.setLayoutParams(layoutParams);

                m_thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

                if (trimmingType == 1) {
                    double width_R = (double) resource.getWidth() / wid;
                    double height_R = (double) resource.getHeight() / hei;
                    double n_trim_width = 0;
                    double n_trim_height = 0;

                    if (width_R >= height_R) {
                        // Example: a 300 by 100 bitmap for 200 by 100 gives ratios 1.5 and 1.0, so
                        // 50 pixels are cut from each side, leaving 200 by 100.
                        n_trim_width = (resource.getWidth() - (height_R * wid)) / 2.0;
                    } else {
                        n_trim_height = (resource.getHeight() - (width_R * hei)) / 2.0;
                    }
                    int trim_width = (int) (resource.getWidth() - (2 * n_trim_width));
                    int trim_height = (int) (resource.getHeight() - (2 * n_trim_height));

                    if (n_trim_width < 0) {
                        n_trim_width = 0;
                    }
                    if (n_trim_height < 0) {
                        n_trim_height = 0;
                    }
                    resource = Bitmap.createBitmap(resource, (int) n_trim_width, (int) n_trim_height, trim_width, trim_height);
                }

                m_thumbnailBitmap = resource;
                m_thumbnailView.setImageBitmap(m_thumbnailBitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                boolean isWidthPriority = (wid >= hei) ? true : false;

                double div = (isWidthPriority) ? (double) getWidth() / wid : (double) getHeight() / hei;
                int thumbnail_width = (int) (div * wid) - (2 * m_nBorderStrokeWidth);
                int thumbnail_height = (int) (div * hei) - (2 * m_nBorderStrokeWidth);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(thumbnail_width, thumbnail_height, Gravity.CENTER);
                m_thumbnailView.setLayoutParams(layoutParams);
                m_thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                m_thumbnailBitmap = null;
                m_thumbnailView.setImageResource(R.drawable.ic_lib_delete);
            }
        });
    }
    /**
     * Same sizing and trimming as loadPathBitmap, but the bytes come from openThumbnailBitmap;
     * returns false when none are found and true once the asynchronous load has started.
     */
    private boolean loadByteBitmap(final int wid, final int hei, final int trimmingType) {
        byte[] b = openThumbnailBitmap();
        if( b == null) {
            return false;
        }
        Glide.with(m_context).load(b).asBitmap().override(wid, hei).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                boolean isWidthPriority = (wid >= hei) ? true : false;

                double div = (isWidthPriority) ? (double) getWidth() / wid : (double) getHeight() / hei;
                int thumbnail_width = (int) (div * wid) - (2 * m_nBorderStrokeWidth);
                int thumbnail_height = (int) (div * hei) - (2 * m_nBorderStrokeWidth);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(thumbnail_width, thumbnail_height, Gravity.CENTER);
                m_thumbnailView.setLayoutParams(layoutParams);
                m_thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

                if (trimmingType == 1) {
                    double width_R = (double) resource.getWidth() / wid;
                    double height_R = (double) resource.getHeight() / hei;
                    double n_trim_width = 0;
                    double n_trim_height = 0;
                    if (width_R >= height_R) {
                        n_trim_width = (resource.getWidth() - (height_R * wid)) / 2.0;
                    } else {
                        n_trim_height = (resource.getHeight() - (width_R * hei)) / 2.0;
                    }
                    int trim_width = (int) (resource.getWidth() - (2 * n_trim_width));
                    int trim_height = (int) (resource.getHeight() - (2 * n_trim_height));

                    if (n_trim_width < 0) {
                        n_trim_width = 0;
                    }
                    if (n_trim_height < 0) {
                        n_trim_height = 0;
                    }
                    resource = Bitmap.createBitmap(resource, (int) n_trim_width, (int) n_trim_height, trim_width, trim_height);
                }

                m_thumbnailBitmap = resource;
                m_thumbnailView.setImageBitmap(m_thumbnailBitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                boolean isWidthPriority = (wid >= hei) ? true : false;

                double div = (isWidthPriority) ? (double) getWidth() / wid : (double) getHeight() / hei;
                int thumbnail_width = (int) (div * wid) - (2 * m_nBorderStrokeWidth);
                int thumbnail_height = (int) (div * hei) - (2 * m_nBorderStrokeWidth);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(thumbnail_width, thumbnail_height, Gravity.CENTER);
                m_thumbnailView.setLayoutParams(layoutParams);
                m_thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                m_thumbnailBitmap = null;
                m_thumbnailView.setImageResource(R.drawable.ic_lib_delete);
            }
        });
        return true;
    }
    public EBookMultiMediaAttrib getAttrib() {return m_objMultiMediaAttrib;}

    /**
     * Only inside an ExtensionScrollAtom: registers this control with the document and records its
     * row so focusLostProc can write back.
     */
    public void focusGainProc() {
        // 스크롤일 때만 해당
        if (m_objMultiMediaAtom.getScrollAtom() != null) {
            if (m_objMultiMediaAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                m_objDoc.setFocusAtom(m_objMultiMediaAtom);
                m_objDoc.setFocusInputAtom(this);

                // Pos
                m_nScrollPos = ((ExtensionScrollAtom) m_objMultiMediaAtom.getScrollAtom()).getViewPosition(this);
            }
        }
    }
    /**
     * Writes the new JSON into the scroll row and flags that column as updated only when it
     * differs from the value last given to setValue. getValue also refreshes the upload timestamp
     * when auto-upload is on.
     */
    public void focusLostProc() {
        // 스크롤, 보기일 때만 해당
        if(m_nScrollPos == -1)
            return;

        if (m_objMultiMediaAtom.getScrollAtom() != null) {
            if (m_objMultiMediaAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom) m_objMultiMediaAtom.getScrollAtom();

                // New Value
                String strValue = getValue();
                if(m_strValueBeforeFocus != null && strValue != null) {
                    if(!strValue.equals(m_strValueBeforeFocus)) {
                        objScrollAtom.setValue(m_nScrollPos, m_objMultiMediaAtom.getVarName(), strValue);
                        objScrollAtom.addUpdateFlag(m_nScrollPos, objScrollAtom.getDataRowColIndex(m_objMultiMediaAtom.getVarName()), strValue);
                    }
                }
            }
        }
    }

    /**
     * Must match getOriginPath in count and order for serverUpload.
     */
    public void setFileName(ArrayList<String> arFileName) {
        m_arFileName = arFileName;
    }

    /**
     * Sends one multipart POST: the file as "userfile" with a MIME type from its extension, and a
     * UTF-8 "filename" part holding the variable name or, when empty, the file name. Connect and
     * read timeouts come from the environment, and a new client is built per call. Returns true
     * only for status 200 with a body; other statuses and I/O errors give false.
     */
    private boolean executeHttpFileAction(String strUrl, String strFileName, File sourceFile) {
        String strDisplayName = m_objMultiMediaAtom.getVarName();
        if(StringLib.isEmpty(strDisplayName)) {
            strDisplayName = strFileName;
        }

        // With no dot lastIndexOf gives -1, so the whole name is used as the extension.
        int nIndex = strFileName.lastIndexOf(".");
        String strExt = strFileName.substring(nIndex + 1);
        String strContentType = new MimeOpener().getMimeType(strExt);

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());
        HttpConnectionParams.setSoTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        HttpPost httpPost = new HttpPost(strUrl);
        // add header
        httpPost.addHeader("mac", InstantService.s_strWifiMac);

        MultipartEntity reqEntity = new MultipartEntity();

        FileBody bin = new FileBody(sourceFile, strContentType);

        reqEntity.addPart("userfile", bin);
        Charset chars = Charset.defaultCharset();

        try {
            // If StringBody rejects the charset, the "filename" part is left out and the file is
            // still sent.
            chars = Charset.forName("utf-8");
            reqEntity.addPart("filename", new StringBody(strDisplayName, chars));
        } catch (UnsupportedEncodingException e) {

        }

        httpPost.setEntity(reqEntity);

        try {
            HttpResponse response = httpClient.execute(httpPost);
            int resCode = response.getStatusLine().getStatusCode();
            if (resCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {

                    return true;
                }
            } else {

                return false;
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }
    /**
     * The TouchControl scroll and report methods are stubs: positions are always 0 and the others
     * do nothing.
     */
    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int row, int col) {

    }

    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rcPhysics) {

    }

    public boolean getIsInputRowDialog() {
        return m_bIsInputRowDialog;
    }

    public void setIsInputRowDialog(boolean bIsInputRowDialog) {
        m_bIsInputRowDialog =  bIsInputRowDialog;
    }

    /**
     * False makes onInterceptTouchEvent consume every touch.
     */
    public void setIsEnabled(boolean isfor) {
        m_bIsEnabled = isfor;
    }
}
