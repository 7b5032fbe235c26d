/*
 * Shows the image value of a Scan atom inside a FrameLayout and lets the user replace it. Data
 * arrives as raw bytes, an http URL or a local file path. The setImage overloads and
 * setScrollImage decode it with Glide or ImageView and show it either in m_wndImageView or, for
 * label display type 4, in a newly built ViewTouchImage. The latest bytes stay in m_arData and the
 * source in m_strPath, which getImage, getValue and getReadImageFile read back. Inside an
 * ExtensionScrollAtom new bytes are also written to the owning row. Listeners run the atom's click
 * script, move document focus here and open ImageViewActivity or the link-type menu;
 * clearEmptyImage returns to a placeholder icon.
 */
package com.bralador.pqbos.topatom.control;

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
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topanimation.animation.TextWaveAnimationAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topatom.control.signal.ViewTouchImage;
import com.bralador.pqbos.topatom.control.signature.SignatureView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * One ScanAttrib, m_objAttr, drives display, input and read-only behaviour, and many methods read
 * it without a null check. It must therefore be set, by drawBorder in the constructor or by
 * setLandStyle, before touch events or image loads arrive.
 */
public class ScanofAtom extends FrameLayout implements TouchControl, ShapeControl {

    /**
     * Callback held for outside code; it is set with setOnAtomExcuteListener and read back with
     * getExcuteListener.
     */
    private OnAtomExcuteListenr mAtomExcuteListener;

    /**
     * Single-method callback interface that outside code can attach to this control.
     */
    public interface OnAtomExcuteListenr {
        public void onAtomExcute();
    }

    /**
     * Context given to the constructor. The click handlers test it for MapModelActivity.
     * openImageView and the local-file loader cast it to Activity without a check, to start the
     * picker and to run on the UI thread.
     */
    private Context m_objContext;
    /**
     * Main image view, added by createImageView to fill the frame. It carries the loaded bitmap,
     * the placeholder icon from setDefaultActionView, and the border or pressed-state background.
     */
    private ImageView m_wndImageView;
    /**
     * Zoomable view, created only in the display type 4 branches. Each load removes the previous
     * instance and builds a new one, and getImageView returns it in place of m_wndImageView in
     * that mode.
     */
    private ViewTouchImage m_readOnlyImageView;
    /**
     * Drawing surface added lazily by createSignatureView for input type 5; it stays null
     * otherwise, which is why the visibility helpers test it first.
     */
    private SignatureView m_wndSignature;
    /**
     * Toolbar buttons, created by createSignatureToolBar only when the signature view is added for
     * an editable attribute; null before that.
     */
    private ImageButton m_buttonColor, m_buttonSave, m_buttonDelete;

    /**
     * Model atom rendered by this view. It supplies the rect, document, scroll container, variable
     * name, script index and attribute.
     */
    private Scan objAtom;
    /**
     * Cached attributes. drawBorder fills them from objAtom.getAttrib() when null, and
     * setLandStyle replaces them.
     */
    private ScanAttrib m_objAttr;

    /**
     * Set only by setOwnerActivity. While it stays null, setTouchControl and resetFocusControl
     * change the pressed background of the image view.
     */
    private Context m_objActivity;
    /**
     * Last image bytes shown or loaded; null means no image. setImageAlignment, getReadImageFile
     * and openImageView branch on it, and clearEmptyImage and setClearImg reset it.
     */
    private byte[] m_arData;
    /**
     * Row inside a scroll container, -1 when standalone. The row also suffixes the temp file names
     * in getReadImageFile and downloadImaged, and is sent to ImageViewActivity as SCROLL_POS.
     */
    private int m_nRowIndex = -1;
    /**
     * Column counterpart, set through setScrollPosition and read back through getScrollColPos.
     */
    private int m_nColIndex = -1;

    public int m_checkRow = -1;
    private String m_strVarName;
    /**
     * Source path or URL of the current image, returned by getValue. Resets set it to the empty
     * string rather than null, so openImageView can test its length without a null check.
     */
    private String m_strPath = "";
    private boolean m_bIsScroll = false;

    /**
     * Re-entry guard for openImageView; it is set to true and back to false within the same call.
     */
    private boolean m_bActionWait;
    private float mx = 0, my = 0;

    private boolean mode = false;
    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.f;
    /**
     * Sent to ImageViewActivity as INPUTROW_DIALOG; changed through setIsInputRowDialog.
     */
    private boolean m_bIsInputRowDialog = false;
    /**
     * Overlay image built once by drawBorder from the attribute's image path. Each image load
     * brings it back to the front so it stays above the picture.
     */
    ImageView waterMark;

    /**
     * True after clearEmptyImage, false once any image is set. The delayed runnable in
     * clearEmptyImage tests it, so an image set within one second cancels that runnable's second
     * clearing pass.
     */
    public boolean m_bisCleared = true;

    private TextWaveAnimationAttrib m_animationAttrib;


    /**
     * The image view is created before drawBorder, which styles it, and before setEventListener.
     * drawBorder also loads m_objAttr from the atom, which the listeners read when they fire.
     */
    public ScanofAtom(Context context, String strVarName, Scan objAtom) {
        super(context);
        this.m_objContext = context;
        this.m_strVarName = strVarName;
        this.objAtom = objAtom;
        createImageView(context);
        drawBorder();
        setEventListener();

    }

    /**
     * Builds the watermark once, then, for a non-zero border style, replaces the image view
     * background with a stroked GradientDrawable. The stroke width is 2 scaled by
     * GraphicLib.s_fScale, for example 2 * 1.5 = 3 pixels. The same width becomes padding, and
     * setCropToPadding keeps the bitmap inside the stroke.
     */
    public void drawBorder() {
        if (this.m_objAttr == null) {
            this.m_objAttr = (ScanAttrib) this.objAtom.getAttrib();
        }
        // The watermark path is the attribute's image path after StringLib.removePQPath, resolved
        // against the project folder of the document's project.
        if (this.m_objAttr != null && !this.m_objAttr.getImagePath().isEmpty()) {
            if (waterMark == null) {
                // This local shadows the field of the same name; the field m_strPath is not
                // changed here.
                String m_strPath = StringLib.removePQPath(this.m_objAttr.getImagePath());
                String strProjectPath = FileLib.getProjectPath(this.objAtom.getDocument().getProjectName());
                String imgPath = strProjectPath + "/" + m_strPath;

                File fileImgPath = new File(imgPath);
                // Only a regular file produces a watermark. Otherwise waterMark stays null, so the
                // next drawBorder call tries again.
                if (fileImgPath.isFile()) {
                    String m_strURL = fileImgPath.getAbsolutePath();
                    Bitmap bmBackground = BitmapFactory.decodeFile(m_strURL);
                    waterMark = new ImageView(this.m_objContext);

                    // Corner radius is borderRadius * s_fScale, e.g. 10 * 2.0 = 20 px, and
                    // GraphicLib crops the bitmap to the atom rect with it.
                    if (this.m_objAttr.getBorderRadius() > 0) {
                        float radius = (float) this.m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                        bmBackground = GraphicLib.getRoundedCroppedBitmap(bmBackground, objAtom.getRect(), radius);
                    }
                    waterMark.setImageBitmap(bmBackground);
                    this.addView(waterMark);
                }
            }
        }

        if (this.m_objAttr != null && this.m_objAttr.getBorderStyle() != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A fully transparent back color gives fill color 0. Otherwise the alpha is applied
            // first and then the RGB color.
            if (this.m_objAttr.getBackColor().getAlpha() == 0) {
                gradientDrawable.setColor(0);
            } else {
                gradientDrawable.setAlpha(this.m_objAttr.getBackColor().getAlpha());
                gradientDrawable.setColor(this.m_objAttr.getBackColor().getRGB());
            }

            int width = (int) (2 * GraphicLib.s_fScale);
            // Without a border color the stroke falls back to Color.DKGRAY.
            if (this.m_objAttr.getColorBorder() != null) {
                gradientDrawable.setStroke(width, this.m_objAttr.getColorBorder().getRGB());
            } else {
                gradientDrawable.setStroke(width, Color.DKGRAY);
            }
            if (this.m_objAttr.getBorderRadius() > 0) {
                float radius = (float) this.m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                // Eight values: one x/y radius pair for each of the four corners, all equal here.
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            }
            if (this.m_wndImageView != null) {
                this.m_wndImageView.setBackground(gradientDrawable);
                this.m_wndImageView.setCropToPadding(true);
                this.m_wndImageView.setPadding(width, width, width, width);
            }
        }
    }

    /**
     * Removes only the background drawable; the padding that drawBorder set stays in place.
     */
    public void clearBorder() {
        if (this.m_wndImageView != null) {
            this.m_wndImageView.setBackground(null);
        }
    }

    /**
     * Adds a new m_wndImageView that fills the frame and drops any zoomable read-only view, so the
     * next load starts from the plain image view.
     */
    public void createImageView(Context context) {
        ViewGroup.LayoutParams paramsImage = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.m_wndImageView = new ImageView(context);
        if (null != this.m_readOnlyImageView) {
            this.removeView(this.m_readOnlyImageView);
            this.m_readOnlyImageView = null;
        }
        this.addView(this.m_wndImageView, paramsImage);
    }

    /**
     * Adds the SignatureView once, inset by the same 2 * s_fScale margin as the border stroke so
     * drawing stays inside it; later calls only make it visible again. The toolbar is added after
     * it, so it is drawn on top of the drawing area. It is added only when the attribute is not
     * read-only.
     */
    protected void createSignatureView() {
        if (m_wndSignature == null) {
            LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            Context context = this.m_wndImageView.getContext();
            m_wndSignature = new SignatureView(context);

            int width = (int) (2 * GraphicLib.s_fScale);
            params.setMargins(width, width, width, width);
            this.addView(m_wndSignature, params);
            if (false == this.m_objAttr.getReadOnly()) {
                createSignatureToolBar(context);
            }
        } else {
            m_wndSignature.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the label display type to a scale type. 0 and 4 give CENTER, 1 and 5 give FIT_XY, and 3
     * gives MATRIX, which setImageAlignment then positions. Every other value, 2 included, gives
     * FIT_CENTER.
     */
    protected void setScaleType() {
        ScaleType scaleType = ScaleType.FIT_CENTER;
        switch (this.m_objAttr.getLabelDisplayType()) {
            case 0:
                scaleType = ScaleType.CENTER;
                break;
            case 1:
                scaleType = ScaleType.FIT_XY;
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
                scaleType = ScaleType.FIT_CENTER;
                break;
        }
        this.m_wndImageView.setScaleType(scaleType);
    }

    /**
     * Builds a right-aligned row of three image buttons laid over the signature view. Color opens
     * the SignatureView color picker, save loads the drawing as the image, and delete clears the
     * drawing or the image.
     */
    protected void createSignatureToolBar(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.RIGHT);

        this.addView(linearLayout);
        this.m_buttonColor = new ImageButton(context);
        this.m_buttonSave = new ImageButton(context);
        this.m_buttonDelete = new ImageButton(context);
        linearLayout.addView(this.m_buttonColor);
        linearLayout.addView(this.m_buttonSave);
        linearLayout.addView(this.m_buttonDelete);
        // The default icon set is used only when both isGalTab() and isGalTab7() return false;
        // otherwise the galtap variants are used.
        if (false == GraphicLib.isGalTab() && !GraphicLib.isGalTab7()) {
            this.m_buttonColor.setImageResource(R.drawable.mbiz_img_manager_icon_color);
            this.m_buttonSave.setImageResource(R.drawable.mbiz_img_manager_icon_save);
            this.m_buttonDelete.setImageResource(R.drawable.mbiz_img_manager_icon_delete);
        } else {
            this.m_buttonColor.setImageResource(R.drawable.mbiz_img_manager_icon_color_galtap);
            this.m_buttonSave.setImageResource(R.drawable.mbiz_img_manager_icon_save_galtap);
            this.m_buttonDelete.setImageResource(R.drawable.mbiz_img_manager_icon_delete_galtap);
        }

        // Each button gets the gray pressed/normal background pair from GraphicLib.
        GraphicLib.setBackgroundDrawable(this.m_buttonColor, R.drawable.mbiz_button_gray_press,
                R.drawable.mbiz_button_gray);
        GraphicLib.setBackgroundDrawable(this.m_buttonSave, R.drawable.mbiz_button_gray_press,
                R.drawable.mbiz_button_gray);
        GraphicLib.setBackgroundDrawable(this.m_buttonDelete, R.drawable.mbiz_button_gray_press,
                R.drawable.mbiz_button_gray);

        // Padding here is in raw pixels, not scaled by s_fScale.
        this.m_buttonColor.setPadding(3, 3, 3, 3);
        this.m_buttonSave.setPadding(3, 3, 3, 3);
        this.m_buttonDelete.setPadding(3, 3, 3, 3);

        this.m_buttonColor.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                m_wndSignature.showColorPickerDialog();
            }
        });
        this.m_buttonSave.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                // Save does nothing until the SignatureView has a bitmap. Otherwise the file
                // written by saveBitmapToFile is read back as bytes and passed to setImage(byte[],
                // false). That call hides the signature view and, inside a scroll container,
                // writes the bytes to the row.
                if (m_wndSignature.m_Bitmap != null) {
                    String strPath = m_wndSignature.saveBitmapToFile(m_objContext.getResources());

                    if (!StringLib.isEmpty(strPath)) {
                        File fileImage = new File(strPath);
                        if (fileImage.exists()) {
                            byte[] arByte = FileLib.getByteArray(fileImage);
                            setImage(arByte, false);
                        }
                    }
                }
            }
        });

        this.m_buttonDelete.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                // With a drawing present, delete clears it, keeps the signature view visible,
                // blanks the image view and redraws the border. With nothing drawn it falls back
                // to clearEmptyImage, which also drops the stored image.
                if (m_wndSignature.m_Bitmap != null) {
                    m_wndSignature.clear();
                    setVisibleSignatureView(true);

                    m_wndImageView.setImageDrawable(null);
                    m_wndImageView.setImageBitmap(null);

                    drawBorder();
                } else {
                    clearEmptyImage();
                }
            }
        });
    }

    /**
     * Returns the view that holds the picture: the zoomable view for display type 4, which is null
     * until a load has created it, and m_wndImageView otherwise. setImageAlignment positions
     * whichever view this returns.
     */
    public ImageView getImageView() {
        if (m_objAttr.getLabelDisplayType() == 4) {
            return m_readOnlyImageView;
        } else {
            return m_wndImageView;
        }
    }

    /**
     * Has an effect only after a signature view exists. Each button is checked separately because
     * the toolbar is skipped for read-only attributes.
     */
    public void setVisibleToolBar(boolean bShow) {
        int nShow = View.VISIBLE;
        if (bShow == false) {
            nShow = View.GONE;
        }
        if (this.m_wndSignature != null) {
            if (this.m_buttonColor != null) {
                this.m_buttonColor.setVisibility(nShow);
            }
            if (this.m_buttonSave != null) {
                this.m_buttonSave.setVisibility(nShow);
            }
            if (this.m_buttonDelete != null) {
                this.m_buttonDelete.setVisibility(nShow);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden signature view takes no layout space.
     */
    public void setVisibleSignatureView(boolean bShow) {
        if (m_wndSignature != null) {
            int nShow = View.VISIBLE;
            if (bShow == false) {
                nShow = View.GONE;
            }
            m_wndSignature.setVisibility(nShow);
        }
    }

    /**
     * Applies a new ScanAttrib in order: frame transparency, base color, border, placeholder icon,
     * scale type, read-only forcing, signature view and disabled state. Called after an image is
     * shown, it resets the scale type to CENTER and, for editable attributes, puts the placeholder
     * icon back.
     */
    public void setLandStyle(Attrib objAttrib) {
        this.m_objAttr = ((ScanAttrib) objAttrib);

        // The frame background is made transparent only outside ExtensionScrollAtom rows. If
        // setAlpha on the drawable throws, a transparent background color is used instead.
        if (getBackground() != null) {
            if (this.m_objAttr.getBackColor().getAlpha() == 0) {

                if (!(objAtom.getScrollAtom() instanceof ExtensionScrollAtom)) {
                    try {
                        getBackground().setAlpha(0);
                    } catch (Exception e) {
                        this.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }

        // The plain back color is set first, so getBackground() is non-null. The bordered
        // GradientDrawable below then replaces it when the border style is non-zero.
        this.m_wndImageView.setBackgroundColor(this.m_objAttr.getBackColor().getRGB());
        if (this.m_objAttr != null && this.m_objAttr.getBorderStyle() != 0
                && this.m_wndImageView.getBackground() != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (this.m_objAttr.getBackColor().getAlpha() == 0) {
                gradientDrawable.setColor(0);
            } else {
                gradientDrawable.setAlpha(this.m_objAttr.getBackColor().getAlpha());
                gradientDrawable.setColor(this.m_objAttr.getBackColor().getRGB());
            }

            int width = (int) (2 * GraphicLib.s_fScale);
            if (this.m_objAttr.getColorBorder() != null) {
                gradientDrawable.setStroke(width, this.m_objAttr.getColorBorder().getRGB());
            } else {
                gradientDrawable.setStroke(width, Color.DKGRAY);
            }
            if (this.m_objAttr.getBorderRadius() > 0) {
                float radius = (float) this.m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            }
            if (this.m_wndImageView != null) {
                this.m_wndImageView.setBackground(gradientDrawable);
                this.m_wndImageView.setCropToPadding(true);
                this.m_wndImageView.setPadding(width, width, width, width);
            }
        }

        // Editable controls show the input-type icon as a placeholder.
        if (false == m_objAttr.getReadOnly()) {
            setDefaultActionView(m_objAttr);
        }
        m_wndImageView.setScaleType(ScaleType.CENTER);
        // Display type 4 is forced to read-only after the placeholder step. The icon above still
        // appears on the first call, but click, long click and openActionImageView ignore the
        // control from then on.
        if (m_objAttr.getLabelDisplayType() == 4) {
            m_objAttr.setReadOnly(true);
        }
        // Input type 5 gets a SignatureView, with its toolbar unless read-only.
        if (5 == m_objAttr.getDefaultInputType()) {
            createSignatureView();
        }

        if (this.m_objAttr.isDisable()) {
            setEnabledScan(false);
        }
    }

    /**
     * Disabling dims the image view to half alpha and disables the signature view. The click
     * listeners check isDisable on the attribute separately, so this call alone changes only the
     * view state.
     */
    public void setEnabledScan(boolean bIsEnable) {
        this.m_wndImageView.setEnabled(bIsEnable);
        if (bIsEnable == false) {
            this.m_wndImageView.setAlpha(0.5f);
        } else {
            this.m_wndImageView.setAlpha(1.0f);
        }

        if (this.m_wndSignature != null) {
            this.m_wndSignature.setEnabled(bIsEnable);
        }
    }

    /**
     * Detaches the drawable's callback so the drawable no longer refers back to this image view.
     */
    public void onDestroyProc() {
        Drawable objDrawable = this.m_wndImageView.getDrawable();
        if (objDrawable != null) {
            objDrawable.setCallback(null);
        }
    }

    /**
     * Called by the scroll container; row -1 means the control is not in a row.
     */
    public void setScrollPosition(int nRowIndex, int nColIndex) {
        m_nRowIndex = nRowIndex;
        m_nColIndex = nColIndex;
    }

    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    public int getScrollColPos() {
        return m_nColIndex;
    }

    /**
     * Any non-null value here stops setTouchControl and resetFocusControl from changing the
     * pressed background.
     */
    public void setOwnerActivity(Activity objActivity) {
        this.m_objActivity = objActivity;
    }

    /**
     * Wires click, long click and touch. The touch listener returns false, so ACTION_DOWN runs the
     * click script and the pressed state while the click and long-click listeners still receive
     * the gesture.
     */
    private void setEventListener() {
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A click does nothing unless the attribute is enabled and the global TouchStatus
                // is TOUCH_WAIT.
                if (!m_objAttr.isDisable()) {
                    if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
                        setFocusControl();
                        // Input type 1 inside a MapModelActivity with no stored bytes shows the
                        // link-type menu for this variable. Any other case opens ImageViewActivity
                        // with the default input type, if the control is editable and enabled.
                        if (m_objAttr.getDefaultInputType() == 1
                                && m_objContext instanceof MapModelActivity
                                && (null == m_arData || m_arData.length == 0)) {
                            if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
                                ((MapModelActivity) m_objContext).getControlBarManager()
                                        .showLinkTypeMenu(objAtom.getVarName());
                            }
                        } else {
                            if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
                                openImageView(m_objAttr.getDefaultInputType(), m_objAttr.getReadOnly());
                            }
                        }
                    }
                }
            }
        });

        this.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View arg0) {
                if (!m_objAttr.isDisable()) {
                    if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
                        setFocusControl();
                        // A long click opens the link-type menu only for input type 1 with no
                        // bytes. For input types above 1 it opens ImageViewActivity with open type
                        // 0 rather than the default type. Returning false lets the ordinary click
                        // fire as well.
                        if (m_objAttr.getDefaultInputType() == 1
                                && m_objContext instanceof MapModelActivity) {
                            if (null == m_arData || m_arData.length == 0) {
                                if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
                                    ((MapModelActivity) m_objContext).getControlBarManager()
                                            .showLinkTypeMenu(objAtom.getVarName());
                                }
                            }
                        } else if (m_objAttr.getDefaultInputType() > 1) {
                            if (!m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
                                openImageView(0, m_objAttr.getReadOnly());
                            }
                        }
                    }
                }
                return false;
            }
        });
        this.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (!m_objAttr.isDisable()) {
                    // Each ACTION_DOWN runs the atom's EVS_A_CLICK script. If the atom belongs to
                    // a group, the group's script also runs with the arguments {"2", varName}.
                    // Every other action, move and up included, clears the pressed background.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(),
                                EVS_TYPE.EVS_A_CLICK, null, true);
                        if (objAtom.groupAtomindex != -1) {
                            String value[] = new String[]{"2", objAtom.getVarName()};
                            objAtom.getDocument().executeScriptAction(objAtom.groupAtomindex,
                                    EVS_TYPE.EVS_A_CLICK, value, false);
                        }
                        setTouchControl();
                    } else {
                        resetFocusControl();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Programmatic counterpart of a click: it opens ImageViewActivity with the default input type
     * unless the control is read-only or disabled.
     */
    public void openActionImageView() {
        if (false == m_objAttr.getReadOnly() && !m_objAttr.isDisable()) {
            openImageView(m_objAttr.getDefaultInputType(), m_objAttr.getReadOnly());
        }
    }

    /**
     * Moves document focus to this control's target atom. The previously focused Land atom's view
     * is found and reset unless it is this view. Inside a scroll container it is the alternate
     * view for the selected row, or the container's focus control; otherwise the Land's own view.
     * Then the current row is selected and the atom recorded as focus atom.
     */
    public void setFocusControl() {
        Atom mainAtom = m_objAttr.getTargetAtom();
        LightJDoc objDoc = mainAtom.getDocument();

        Atom preFocusAtom = objDoc.getFocusAtom();
        if (preFocusAtom instanceof Land) {
            View preFocusControl = null;
            Scrollable preScroll = preFocusAtom.getScrollAtom();
            if (preScroll != null) {
                preFocusControl = preScroll.getAlterView(preFocusAtom, preScroll.getSelectedRow());
                if (preFocusControl == null) {
                    preFocusControl = preScroll.getFocusControl(preFocusAtom);
                }
            } else {
                preFocusControl = ((Land) preFocusAtom).getAlterView();
            }
            if (null != preFocusControl && this != preFocusControl && preFocusControl instanceof AlterView) {
                ((AlterView) preFocusControl).resetFocusControl();
            }
        }

        Scrollable curScroll = mainAtom.getScrollAtom();
        if (curScroll != null) {
            // In an ExtensionScrollAtom the row index is looked up from this view's position and
            // overwrites m_nRowIndex before it is selected.
            if (curScroll instanceof ExtensionScrollAtom) {
                m_nRowIndex = ((ExtensionScrollAtom) curScroll).getViewPosition(this);
            }
            curScroll.setSelectedRow(m_nRowIndex);
        }
        objDoc.setFocusAtom(mainAtom);
    }

    /**
     * Shows the pressed background only for editable controls with no owner activity set.
     */
    protected void setTouchControl() {
        if (null == m_objActivity) {
            if (null != m_objAttr && !m_objAttr.getReadOnly()) {
                m_wndImageView.setBackgroundResource(R.drawable.alterview_pressed);
            }
        }
    }

    /**
     * Clears the pressed background and its padding. drawBorder then restores the border drawable
     * and padding when the border style needs them.
     */
    protected void resetFocusControl() {
        if (null == m_objActivity) {
            m_wndImageView.setBackgroundDrawable(null);
            m_wndImageView.setPadding(0, 0, 0, 0);
        }
        drawBorder();
    }

    /**
     * Shows raw image bytes. Display type 4 rebuilds the zoomable view; other types decode into
     * m_wndImageView, and type 5 also resizes the atom to the picture's aspect. Both this method
     * and the Glide callback write m_arData, so its final value depends on when the load
     * completes.
     */
    public void setImage(final byte[] arData, final String strQuery) {
        try {
            if (arData != null && arData.length > 0) {
                m_objAttr.setHasdata(true);
                // Display type 4: the previous zoomable view is removed, and a new ViewTouchImage
                // is created and added right after the request is queued.
                if (m_objAttr.getLabelDisplayType() == 4 && true == m_objAttr.getHasdata()) {

                    if (null != m_readOnlyImageView) {
                        this.removeView(m_readOnlyImageView);
                        m_readOnlyImageView = null;
                    }
                    m_readOnlyImageView = new ViewTouchImage(m_objContext);

                    // At this point getImageView returns the new view, which has no layout params
                    // yet, so setImageAlignment returns early.
                    setImageAlignment();
                    // Glide decodes the bytes; the callback shrinks large bitmaps, rounds the
                    // corners and assigns the result.
                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                            Bitmap bitmap = resource;
                            // Shrinking happens only when the bitmap is larger than the atom view
                            // in either dimension and that view has a non-zero measured size.
                            if (bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) {
                                if (objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    try {
                                        // The first pass reads only the bounds of the stored
                                        // m_arData bytes, so the source size is known without
                                        // allocating pixels.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);

                                        int srcWidth = options.outWidth;
                                        int srcHeight = options.outHeight;
                                        // inSampleSize doubles while both halved sides still reach
                                        // the control size. Example: a 4000x3000 source in a
                                        // 900x600 control goes to 2000x1500, 1000x750 and then
                                        // 500x375, ending with inSampleSize 8.
                                        int inSampleSize = 1;
                                        // xScale uses the full source width, before sampling: a
                                        // 4000 px source in an 800 px atom view gives 0.2.
                                        float xScale = (float) objAtom.getAtomView().getWidth() / srcWidth;
                                        while (srcWidth >= objAtom.getControl().getWidth() && srcHeight >= objAtom.getControl().getHeight()) {
                                            srcWidth /= 2;
                                            srcHeight /= 2;
                                            inSampleSize *= 2;
                                        }
                                        // The second pass decodes pixels at the sampled size in
                                        // ARGB_8888 without density scaling. The bitmap is then
                                        // scaled by xScale on both axes, which keeps its aspect
                                        // ratio.
                                        options.inJustDecodeBounds = false;
                                        options.inDither = false;
                                        options.inSampleSize = inSampleSize;
                                        options.inScaled = false;
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        bitmap = BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(xScale, xScale);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            Bitmap bmScrollImage = bitmap;
                            if (m_objAttr.getBorderRadius() > 0) {
                                float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                            }
                            m_readOnlyImageView.setImageBitmap(bmScrollImage);
                            // Re-encodes as JPEG at quality 100 only when no bytes are stored yet.
                            if (m_arData == null) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmScrollImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                byte[] byteArray = out.toByteArray();
                                m_arData = byteArray;
                            }
                            // setImagetop is posted 100 ms later on the current thread's looper
                            // rather than called at once, so it runs after the addView below.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                                }
                            }, 100);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();
                        }
                    });


                    m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                    m_readOnlyImageView.setAtom(this);
                    this.addView(m_readOnlyImageView);
                } else {
                    setImageAlignment();
                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Display type 5 fits the width and grows the height. With s_fScale 2,
                            // a 600x400 bitmap and a 150 wide rect: bitwidth 300, per 0.5,
                            // bitHeight 200 and then 100. rectHeight becomes the rect's Y plus
                            // 100, bound atoms shift by that minus the old height, and the view
                            // becomes round(rectHeight * 2) pixels.
                            if (m_objAttr.getLabelDisplayType() == 5) {
                                double bitwidth = resource.getWidth() / GraphicLib.s_fScale;
                                double per = (double) objAtom.getRect().getWidth() / bitwidth;

                                double bitHeight = resource.getHeight() / GraphicLib.s_fScale;
                                bitHeight = Math.round(bitHeight);
                                bitHeight = Math.round(bitHeight * per);
                                int rectHeight = objAtom.getRect().getY();
                                calandAnimate(rectHeight + (int) bitHeight);
                                rectHeight += bitHeight;
                                objAtom.getRect().setHeight(rectHeight);

                                int height = 0;
                                height = Math.round(rectHeight * GraphicLib.s_fScale);

                                // Layout params and bottom are both updated, so the new height
                                // shows at once and survives the layout pass that requestLayout
                                // below starts.
                                objAtom.getAtomView().getLayoutParams().height = height;
                                objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + height);
                                m_wndImageView.getLayoutParams().height = height;

                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    resource = GraphicLib.getRoundedCroppedBitmap(resource, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(resource);
                                objAtom.getAtomView().requestLayout();
                            } else {
                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    resource = GraphicLib.getRoundedCroppedBitmap(resource, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(resource);
                            }

                            // The displayed bitmap, rounded crop included, is re-encoded as PNG at
                            // quality 100 and stored in m_arData.
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                            byte[] byteArray = out.toByteArray();
                            m_arData = byteArray;
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();
                        }
                    });
                }
                // Keeps the watermark above the newly loaded image.
                if (waterMark != null)
                    waterMark.bringToFront();
                // Scale type follows the display type, and any signature view is hidden now that
                // an image is present.
                setScaleType();
                setVisibleSignatureView(false);
                setScaleType();

                m_arData = arData;
                // Clearing the flag stops a pending clearEmptyImage runnable from wiping this
                // image.
                m_bisCleared = false;

                // Inside an ExtensionScrollAtom the row holding this view is marked for image
                // update; a failed lookup is logged, not rethrown.
                if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                    try {
                        int nIndex = objScrollAtom.getViewPosition(this);
                        objScrollAtom.addImgUpdateRow(nIndex);
                    } catch (Exception e) {
                        Log.e(ScanofAtom.class.getSimpleName(), "Error in add img updateRow : " + e.getLocalizedMessage());
                    }
                }
            } else {
                clearEmptyImage();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for values delivered by a scroll container. It shows the bytes like setImage, but
     * stores the caller's array in m_arData and neither keeps re-encoded bytes from Glide nor
     * marks the row for update. The row's data therefore stays as given.
     */
    public void setScrollImage(final byte[] arData) {
        try {
            if (arData != null && arData.length > 0) {
                m_bisCleared = false;
                m_objAttr.setHasdata(true);
                if (m_objAttr.getLabelDisplayType() == 4 && true == m_objAttr.getHasdata()) {

                    if (null != m_readOnlyImageView) {
                        this.removeView(m_readOnlyImageView);
                        m_readOnlyImageView = null;
                    }
                    m_readOnlyImageView = new ViewTouchImage(m_objContext);

                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                            Bitmap bitmap = resource;
                            if (bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) {
                                if (objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    try {
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);

                                        int srcWidth = options.outWidth;
                                        int srcHeight = options.outHeight;
                                        int inSampleSize = 1;
                                        float xScale = (float) objAtom.getAtomView().getWidth() / srcWidth;
                                        while (srcWidth >= objAtom.getControl().getWidth() && srcHeight >= objAtom.getControl().getHeight()) {
                                            srcWidth /= 2;
                                            srcHeight /= 2;
                                            inSampleSize *= 2;
                                        }
                                        options.inJustDecodeBounds = false;
                                        options.inDither = false;
                                        options.inSampleSize = inSampleSize;
                                        options.inScaled = false;
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        bitmap = BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(xScale, xScale);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            Bitmap bmScrollImage = bitmap;
                            if (m_objAttr.getBorderRadius() > 0) {
                                float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                            }
                            m_readOnlyImageView.setImageBitmap(bmScrollImage);

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                                }
                            }, 100);

                            // Alignment is applied inside the callback, once the bitmap has been
                            // set.
                            setImageAlignment();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();
                        }
                    });

                    m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                    m_readOnlyImageView.setAtom(this);
                    this.addView(m_readOnlyImageView);
                } else {
                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (m_objAttr.getLabelDisplayType() == 5) {
                                double bitwidth = resource.getWidth() / GraphicLib.s_fScale;
                                double per = (double) objAtom.getRect().getWidth() / bitwidth;

                                double bitHeight = resource.getHeight() / GraphicLib.s_fScale;
                                bitHeight = Math.round(bitHeight);
                                bitHeight = Math.round(bitHeight * per);
                                int rectHeight = objAtom.getRect().getY();
                                calandAnimate(rectHeight + (int) bitHeight);
                                rectHeight += bitHeight;
                                objAtom.getRect().setHeight(rectHeight);

                                int height = 0;
                                height = Math.round(rectHeight * GraphicLib.s_fScale);

                                objAtom.getAtomView().getLayoutParams().height = height;
                                objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + height);
                                m_wndImageView.getLayoutParams().height = height;

                                Bitmap bmScrollImage = resource;
                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(bmScrollImage);
                                objAtom.getAtomView().requestLayout();
                            } else {
                                Bitmap bmScrollImage = resource;
                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(bmScrollImage);
                            }

                            // Alignment runs after the bitmap and any type 5 resize are in place.
                            setImageAlignment();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();
                        }
                    });
                }
                if (waterMark != null)
                    waterMark.bringToFront();
                setScaleType();

                // Stores the caller's bytes as they are, not a re-encoding.
                m_arData = arData;
                setVisibleSignatureView(false);
            } else {
                clearEmptyImage();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for new bytes, used by the signature save button. Inside an ExtensionScrollAtom
     * the bytes go to updateScrollvalue, which writes them into the row and assigns no bitmap
     * here. Otherwise display type 4 and the other types are handled as in setImage(byte[],
     * String), including the type 5 resize.
     */
    public void setImage(final byte[] arData, boolean isByScroll) {
        try {
            if (arData != null && arData.length > 0) {
                m_bisCleared = false;
                m_objAttr.setHasdata(true);
                if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                    updateScrollvalue(arData);
                } else if (m_objAttr.getLabelDisplayType() == 4 && true == m_objAttr.getHasdata()) {

                    if (null != m_readOnlyImageView) {
                        this.removeView(m_readOnlyImageView);
                        m_readOnlyImageView = null;
                    }
                    m_readOnlyImageView = new ViewTouchImage(m_objContext);

                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                            Bitmap bitmap = resource;
                            if (bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) {
                                if (objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    try {
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);

                                        int srcWidth = options.outWidth;
                                        int srcHeight = options.outHeight;
                                        int inSampleSize = 1;
                                        float xScale = (float) objAtom.getAtomView().getWidth() / srcWidth;
                                        while (srcWidth >= objAtom.getControl().getWidth() && srcHeight >= objAtom.getControl().getHeight()) {
                                            srcWidth /= 2;
                                            srcHeight /= 2;
                                            inSampleSize *= 2;
                                        }
                                        options.inJustDecodeBounds = false;
                                        options.inDither = false;
                                        options.inSampleSize = inSampleSize;
                                        options.inScaled = false;
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                        bitmap = BitmapFactory.decodeByteArray(m_arData, 0,
                                                m_arData.length, options);
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(xScale, xScale);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            Bitmap bmScrollImage = bitmap;
                            if (m_objAttr.getBorderRadius() > 0) {
                                float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                            }
                            m_readOnlyImageView.setImageBitmap(bmScrollImage);
                            if (m_arData == null) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmScrollImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                byte[] byteArray = out.toByteArray();
                                m_arData = byteArray;
                                m_bisCleared = false;
                            }
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                                }
                            }, 100);

                            setImageAlignment();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();

                        }
                    });

                    m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                    m_readOnlyImageView.setAtom(this);
                    this.addView(m_readOnlyImageView);
                } else {
                    Glide.with(m_objContext).load(arData).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (m_objAttr.getLabelDisplayType() == 5) {
                                double bitwidth = resource.getWidth() / GraphicLib.s_fScale;
                                double per = (double) objAtom.getRect().getWidth() / bitwidth;

                                double bitHeight = resource.getHeight() / GraphicLib.s_fScale;
                                bitHeight = Math.round(bitHeight);
                                bitHeight = Math.round(bitHeight * per);
                                int rectHeight = objAtom.getRect().getY();
                                calandAnimate(rectHeight + (int) bitHeight);
                                rectHeight += bitHeight;
                                objAtom.getRect().setHeight(rectHeight);

                                int height = 0;
                                height = Math.round(rectHeight * GraphicLib.s_fScale);

                                objAtom.getAtomView().getLayoutParams().height = height;
                                objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + height);
                                m_wndImageView.getLayoutParams().height = height;

                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    resource = GraphicLib.getRoundedCroppedBitmap(resource, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(resource);
                                objAtom.getAtomView().requestLayout();
                            } else {
                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    resource = GraphicLib.getRoundedCroppedBitmap(resource, objAtom.getRect(), radius);
                                }
                                m_wndImageView.setImageBitmap(resource);
                            }

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                            byte[] byteArray = out.toByteArray();
                            m_arData = byteArray;
                            m_bisCleared = false;

                            setImageAlignment();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            clearEmptyImage();
                        }
                    });
                }
                if (waterMark != null)
                    waterMark.bringToFront();
                setScaleType();
                // This runs for all three branches; in the scroll branch it repeats the assignment
                // updateScrollvalue already made.
                m_arData = arData;

                m_bisCleared = false;
                setVisibleSignatureView(false);
            } else {
                clearEmptyImage();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes bytes into the scroll container and returns true. With no container it returns false
     * and only the scale type has changed. For an ExtensionScrollAtom the row comes from this
     * view's position; a negative index leaves the rows alone. For other containers nothing is
     * written, and moveNextAtom runs when the selected row is the last one or beyond.
     */
    public boolean updateScrollvalue(final byte[] arData) {
        setScaleType();
        Scrollable scrollAtom = objAtom.getScrollAtom();
        if (null != scrollAtom) {

            if (scrollAtom instanceof ExtensionScrollAtom) {
                // The container's atom view is cast to ExtensionScrollofAtom; any other view type
                // throws ClassCastException here.
                ExtensionScrollofAtom objscrollview = (ExtensionScrollofAtom) scrollAtom.getAtomView();
                ExtensionScrollAtom scrollviewAtom = (ExtensionScrollAtom) scrollAtom;
                int rowIndex = scrollviewAtom.getViewPosition(this);
                if (rowIndex >= 0) {
                    // Bytes the row already holds for this variable are not written or flagged
                    // again.
                    if (!objscrollview.getContainsByteValue(rowIndex, arData, m_strVarName)) {
                        scrollviewAtom.setValue(rowIndex, objAtom.getVarName(), arData);
                        scrollviewAtom.addImgUpdateRow(rowIndex);
                    }
                }
            } else {

                int scrollrowcount = scrollAtom.getControl().getControlRowCount();
                if (scrollAtom.getSelectedRow() + 1 >= scrollrowcount) {
                    objAtom.moveNextAtom(getScrollRowPos());
                }
            }
            // The local copy is updated in every container case, so getImage returns the new bytes
            // even when the row already had them.
            m_arData = arData;
            m_bisCleared = false;
            setImageAlignment();
            return true;
        }
        return false;
    }

    /**
     * Loads an image from text. An empty string clears, a value starting with http or HTTP is
     * fetched from the network, and anything else is read as a local file path. nrowindex names
     * the row to update inside an ExtensionScrollAtom, and -1 skips the row write.
     */
    public void setImage(final String strData, final int nrowindex) {
        try {
            int nWidth = 0;
            int nHeight = 0;
            if (StringLib.isEmpty(strData)) {
                clearEmptyImage();
            } else {
                // Only the exact prefixes http and HTTP match; mixed case such as Http falls
                // through to the file branch.
                if (strData.startsWith("http") || strData.startsWith("HTTP")) {
                    nWidth = objAtom.getRect().getWidth();
                    nHeight = objAtom.getRect().getHeight();
                    Uri uriFile = Uri.parse(strData);
                    m_strPath = strData;
                    // Display type 4 lets Glide fetch the URI itself. The new zoomable view is
                    // added, and m_wndImageView is removed from the frame.
                    if (m_objAttr.getLabelDisplayType() == 4) {
                        if (null != m_readOnlyImageView) {
                            this.removeView(m_readOnlyImageView);
                            m_readOnlyImageView = null;
                        }
                        m_readOnlyImageView = new ViewTouchImage(m_objContext);

                        Glide.with(m_objContext).load(uriFile).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                                Bitmap bitmap = resource;
                                if (bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) {
                                    if (objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        try {
                                            options.inJustDecodeBounds = true;
                                            // Bounds and pixels are read from m_arData here, as in
                                            // the byte loaders, not from the fetched resource.
                                            BitmapFactory.decodeByteArray(m_arData, 0,
                                                    m_arData.length, options);

                                            int srcWidth = options.outWidth;
                                            int srcHeight = options.outHeight;
                                            int inSampleSize = 1;
                                            float xScale = (float) objAtom.getAtomView().getWidth() / srcWidth;
                                            while (srcWidth >= objAtom.getControl().getWidth() && srcHeight >= objAtom.getControl().getHeight()) {
                                                srcWidth /= 2;
                                                srcHeight /= 2;
                                                inSampleSize *= 2;
                                            }
                                            options.inJustDecodeBounds = false;
                                            options.inDither = false;
                                            options.inSampleSize = inSampleSize;
                                            options.inScaled = false;
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                            bitmap = BitmapFactory.decodeByteArray(m_arData, 0,
                                                    m_arData.length, options);
                                            Matrix matrix = new Matrix();
                                            matrix.postScale(xScale, xScale);
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                Bitmap bmScrollImage = bitmap;
                                if (m_objAttr.getBorderRadius() > 0) {
                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                    bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                }
                                m_readOnlyImageView.setImageBitmap(bmScrollImage);

                                // The row write and re-encoding happen only when no bytes are
                                // stored. Arrays.equals(null, bytes) is false, so the inner test
                                // passes whenever the outer one does.
                                if (m_arData == null) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    bmScrollImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    byte[] byteArray = out.toByteArray();
                                    if (!Arrays.equals(m_arData, byteArray)) {
                                        // In an ExtensionScrollAtom the JPEG bytes go to row
                                        // nrowindex, which is marked for image update and rebound
                                        // through recyclerNotifyItem. A standalone control shows
                                        // the bitmap in m_wndImageView.
                                        if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                                            ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                            if (nrowindex != -1) {
                                                scrollAtom.setValue(nrowindex, objAtom.getVarName(), byteArray);
                                                scrollAtom.addImgUpdateRow(nrowindex);
                                                scrollAtom.getControl().recyclerNotifyItem(nrowindex);
                                            }
                                        } else {
                                            if (m_objAttr.getBorderRadius() > 0) {
                                                float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                                bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                            }
                                            m_wndImageView.setImageBitmap(bmScrollImage);
                                        }
                                    }
                                    m_arData = byteArray;
                                    m_bisCleared = false;
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                                    }
                                }, 100);

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                clearEmptyImage();
                            }
                        });

                        m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                        m_readOnlyImageView.setAtom(this);
                        this.addView(m_readOnlyImageView);
                        this.removeView(m_wndImageView);
                    } else {
                        // Other display types download on the calling thread through FileService,
                        // copying the stream into memory in 1 KB chunks.
                        setScaleType();
                        FileService objfileservice = new FileService(null);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        InputStream is = null;
                        is = objfileservice.executeHttpFileGetAction(strData);
                        byte[] b = new byte[1024];
                        byte[] arImage = null;
                        int length;
                        // arImage is assigned only after the whole stream is read, so a read error
                        // leaves it null.
                        try {
                            while ((length = is.read(b)) != -1) {
                                bos.write(b, 0, length);
                            }
                            arImage = bos.toByteArray();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Writes only when the downloaded bytes differ from the stored ones: to
                        // the row in an ExtensionScrollAtom, otherwise to the atom through
                        // objAtom.setValue. This branch assigns no bitmap to m_wndImageView
                        // itself.
                        if (!Arrays.equals(m_arData, arImage)) {
                            if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                                ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                if (nrowindex != -1) {
                                    scrollAtom.setValue(nrowindex, objAtom.getVarName(), arImage);
                                    scrollAtom.addImgUpdateRow(nrowindex);
                                    scrollAtom.getControl().recyclerNotifyItem(nrowindex);
                                }
                            } else {
                                objAtom.setValue(arImage);
                            }
                        }
                        m_arData = arImage;
                        m_bisCleared = false;

                    }
                    m_objAttr.setHasdata(true);
                    setImageAlignment();

                } else {
                    // For a local path, nothing happens unless it names an existing regular file.
                    File file = new File(strData);
                    Uri uriFile = null;

                    if (file != null && file.exists() && file.isFile()) {
                        // Paths under scoped storage go through a content URI from FileLib; others
                        // use the absolute path parsed as a URI for setImageURI.
                        if (FileLib.isScopedStorage(m_objContext, new File(strData)))
                            uriFile = FileLib.getFileUri(m_objContext, new File(strData), true);
                        else uriFile = Uri.parse(file.getAbsolutePath());

                        // Both calls drop the old picture before the new file is shown.
                        m_wndImageView.setImageDrawable(null);
                        m_wndImageView.setImageBitmap(null);

                        m_objAttr.setHasdata(true);
                        if (m_objAttr.getLabelDisplayType() == 4 && true == m_objAttr.getHasdata()) {

                            if (null != m_readOnlyImageView) {
                                this.removeView(m_readOnlyImageView);
                                m_readOnlyImageView = null;
                            }
                            m_readOnlyImageView = new ViewTouchImage(m_objContext);
                            Glide.with(m_objContext).load(FileLib.isScopedStorage(m_objContext, file) ?
                                    FileLib.getFileUri(m_objContext, file, true) : file).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                                    Bitmap bitmap = resource;
                                    if (bitmap.getWidth() > objAtom.getAtomView().getWidth() || bitmap.getHeight() > objAtom.getAtomView().getHeight()) {
                                        if (objAtom.getAtomView().getWidth() != 0 && objAtom.getAtomView().getHeight() != 0) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            try {
                                                options.inJustDecodeBounds = true;
                                                // Here the bounds and pixels come straight from the
                                                // file at strData.
                                                BitmapFactory.decodeFile(strData, options);

                                                int srcWidth = options.outWidth;
                                                int srcHeight = options.outHeight;
                                                // Example for the loop below: a 10000x100 strip in a
                                                // 500x500 control fails the size test because 100 <
                                                // 500. But 10000 >= 8192, so it is halved once to
                                                // 5000x50, giving inSampleSize 2.
                                                int inSampleSize = 1;
                                                float xScale = (float) objAtom.getAtomView().getWidth() / srcWidth;
                                                // also keep halving while either side is 8192 px or more
                                                while ((srcWidth >= objAtom.getControl().getWidth() && srcHeight >= objAtom.getControl().getHeight())
                                                        || srcWidth >= 8192 || srcHeight >= 8192) {
                                                    srcWidth /= 2;
                                                    srcHeight /= 2;
                                                    inSampleSize *= 2;
                                                }

                                                options.inJustDecodeBounds = false;
                                                options.inDither = false;
                                                options.inSampleSize = inSampleSize;
                                                options.inScaled = false;
                                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                                bitmap = BitmapFactory.decodeFile(strData, options);
                                                Matrix matrix = new Matrix();
                                                matrix.postScale(xScale, xScale);
                                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    Bitmap bmScrollImage = bitmap;
                                    if (m_objAttr.getBorderRadius() > 0) {
                                        float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                        bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                    }
                                    m_readOnlyImageView.setImageBitmap(bmScrollImage);

                                    if (m_arData == null) {
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        bmScrollImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        byte[] byteArray = out.toByteArray();
                                        if (!Arrays.equals(m_arData, byteArray)) {
                                            if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                                                ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                                if (nrowindex != -1) {
                                                    scrollAtom.setValue(nrowindex, objAtom.getVarName(), byteArray);
                                                    scrollAtom.addImgUpdateRow(nrowindex);
                                                    scrollAtom.getControl().recyclerNotifyItem(nrowindex);
                                                }
                                            } else {
                                                if (m_objAttr.getBorderRadius() > 0) {
                                                    float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                                    bmScrollImage = GraphicLib.getRoundedCroppedBitmap(bmScrollImage, objAtom.getRect(), radius);
                                                }
                                                m_wndImageView.setImageBitmap(bmScrollImage);
                                            }
                                        }
                                        m_arData = byteArray;
                                        m_bisCleared = false;
                                    }

                                    // Once the image arrives, the zoomable view is pointed at
                                    // objAtom.getControl(), replacing the setAtom(this) made when
                                    // it was added.
                                    m_readOnlyImageView.setAtom(objAtom.getControl());
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            m_readOnlyImageView.setImagetop(m_readOnlyImageView);
                                        }
                                    }, 100);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    clearEmptyImage();
                                }
                            });

                            m_readOnlyImageView.setScaleType(ScaleType.MATRIX);
                            m_readOnlyImageView.setAtom(this);
                            this.addView(m_readOnlyImageView);
                            this.removeView(m_wndImageView);
                        } else {
                            // Other display types let ImageView decode the URI directly. Setting
                            // null first makes ImageView load again even when the URI equals the
                            // previous one.
                            setScaleType();
                            m_wndImageView.setImageURI(null);
                            m_wndImageView.setImageURI(uriFile);
                            m_strPath = strData;
                            m_wndImageView.invalidate();
                            // The bitmap is read back from the drawable inside runOnUiThread, with
                            // the drawable cast to BitmapDrawable. Exceptions that reach this try,
                            // a failed Activity cast included, are logged.
                            try {
                                ((Activity) m_objContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = ((BitmapDrawable) m_wndImageView.getDrawable()).getBitmap();
                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        byte[] byteArray = out.toByteArray();

                                        // Changed bytes go to the row in an ExtensionScrollAtom.
                                        // Otherwise they are shown directly, and display type 5
                                        // resizes the atom as in the byte loaders.
                                        if (!Arrays.equals(m_arData, byteArray)) {
                                            if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                                                ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                                                if (nrowindex != -1) {
                                                    scrollAtom.setValue(nrowindex, objAtom.getVarName(), byteArray);
                                                    scrollAtom.addImgUpdateRow(nrowindex);
                                                    scrollAtom.getControl().recyclerNotifyItem(nrowindex);
                                                }
                                            } else {
                                                if (m_objAttr.getLabelDisplayType() == 5) {
                                                    double bitwidth = bitmap.getWidth() / GraphicLib.s_fScale;
                                                    double per = (double) objAtom.getRect().getWidth() / bitwidth;

                                                    double bitHeight = bitmap.getHeight() / GraphicLib.s_fScale;
                                                    bitHeight = Math.round(bitHeight);
                                                    bitHeight = Math.round(bitHeight * per);
                                                    int rectHeight = objAtom.getRect().getY();
                                                    calandAnimate(rectHeight + (int) bitHeight);
                                                    rectHeight += bitHeight;
                                                    objAtom.getRect().setHeight(rectHeight);

                                                    int height = 0;
                                                    height = Math.round(rectHeight * GraphicLib.s_fScale);

                                                    objAtom.getAtomView().getLayoutParams().height = height;
                                                    objAtom.getAtomView().setBottom(objAtom.getAtomView().getTop() + height);
                                                    m_wndImageView.getLayoutParams().height = height;

                                                    if (m_objAttr.getBorderRadius() > 0) {
                                                        float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                                        bitmap = GraphicLib.getRoundedCroppedBitmap(bitmap, objAtom.getRect(), radius);
                                                    }
                                                    m_wndImageView.setImageBitmap(bitmap);
                                                    objAtom.getAtomView().requestLayout();
                                                } else {
                                                    if (m_objAttr.getBorderRadius() > 0) {
                                                        float radius = (float) m_objAttr.getBorderRadius() * GraphicLib.s_fScale;
                                                        bitmap = GraphicLib.getRoundedCroppedBitmap(bitmap, objAtom.getRect(), radius);
                                                    }
                                                    m_wndImageView.setImageBitmap(bitmap);
                                                }
                                            }
                                        }
                                        // The PNG bytes are stored whether or not they changed.
                                        m_arData = byteArray;
                                        m_bisCleared = false;
                                        try {
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Log.e("Scan", "Error on File path uri data");
                            }
                        }
                        // For both local-file branches, the row of this view is also marked for
                        // image update inside an ExtensionScrollAtom.
                        m_objAttr.setHasdata(true);
                        setImageAlignment();
                        setVisibleSignatureView(false);

                        if (objAtom.getScrollAtom() != null && objAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
                            ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom) objAtom.getScrollAtom();
                            int nIndex = objScrollAtom.getViewPosition(this);
                            objScrollAtom.addImgUpdateRow(nIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from any branch are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Resets to the empty state in two passes: now, and again one second later if no image has
     * been set since. The immediate pass drops data and path, marks the attribute empty and shows
     * the placeholder for editable controls. It also rebuilds the signature view for input type 5
     * and removes the zoomable view.
     */
    public void clearEmptyImage() {
        m_bisCleared = true;
        // clear again after a delay unless an image has been set in the meantime
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_bisCleared) {
                    m_arData = null;
                    m_strPath = "";
                    m_wndImageView.setScaleType(ScaleType.CENTER);
                    m_wndImageView.setImageDrawable(null);
                    m_wndImageView.setImageBitmap(null);
                    drawBorder();
                    if (false == m_objAttr.getReadOnly()) {
                        setDefaultActionView(m_objAttr);
                    }
                }
            }
        }, 1000);

        // m_arData is cleared before setImageAlignment, so the image view returns to full size,
        // centered.
        m_objAttr.setHasdata(false);
        m_arData = null;
        m_strPath = "";
        setImageAlignment();
        m_wndImageView.setImageDrawable(null);
        m_wndImageView.setImageBitmap(null);
        if (false == m_objAttr.getReadOnly()) {
            setDefaultActionView(m_objAttr);
        }
        m_wndImageView.setScaleType(ScaleType.CENTER);
        m_wndImageView.invalidate();
        // For input type 5 an existing drawing is wiped and the signature view shown again.
        if (null != m_objAttr && 5 == m_objAttr.getDefaultInputType()) {
            if (null != m_wndSignature.m_Bitmap) {
                m_wndSignature.clear();
            }
            createSignatureView();
        }

        if (null != m_readOnlyImageView) {
            this.removeView(m_readOnlyImageView);
            m_readOnlyImageView = null;
        }
    }

    /**
     * Placeholder icon by default input type: 1, 2 and any unlisted value use the platform camera
     * icon, and 3 the app archive icon. 4 uses the platform edit icon, 5 the app edit icon and 6
     * the app gallery icon.
     */
    public void setDefaultActionView(ScanAttrib scanAttrib) {
        switch (scanAttrib.getDefaultInputType()) {
            case 1:
                m_wndImageView.setImageResource(android.R.drawable.ic_menu_camera);
                break;
            case 2:
                m_wndImageView.setImageResource(android.R.drawable.ic_menu_camera);
                break;
            case 3:
                m_wndImageView.setImageResource(R.drawable.ic_menu_archive);
                break;
            case 4:
                m_wndImageView.setImageResource(android.R.drawable.ic_menu_edit);
                break;
            case 5:
                m_wndImageView.setImageResource(R.drawable.ic_menu_edit);
                break;
            case 6:
                m_wndImageView.setImageResource(R.drawable.ic_menu_gallery);
                break;
            default:
                m_wndImageView.setImageResource(android.R.drawable.ic_menu_camera);
                break;
        }
    }

    /**
     * Lighter reset than clearEmptyImage. It shows no placeholder, schedules no delayed pass,
     * makes no layout or signature changes, and leaves m_bisCleared as it was.
     */
    public void setClearImg() {
        m_objAttr.setHasdata(false);
        m_arData = null;
        m_strPath = "";
        m_wndImageView.setImageDrawable(null);
        m_wndImageView.setImageBitmap(null);
        if (null != m_readOnlyImageView) {
            this.removeView(m_readOnlyImageView);
            m_readOnlyImageView = null;
        }
    }

    /**
     * Shows a bitmap directly without storing bytes, so m_arData and m_strPath keep their previous
     * values and getImage does not reflect it.
     */
    public void setImage(Bitmap objBitmap) {
        BitmapDrawable bd = new BitmapDrawable(objBitmap);
        m_wndImageView.setImageDrawable(bd);

        m_objAttr.setHasdata(true);
        setVisibleSignatureView(false);
    }

    /**
     * Starts ImageViewActivity for result with request code 14, on the context cast to Activity,
     * so the result goes to that activity. Extras carry the variable name, current pixel size,
     * open type, read-only flag, scroll row, input-row flag and compression mode.
     */
    public void openImageView(int nOpenType, boolean bIsReadOnly) {
        if (m_bActionWait) {
            return;
        }
        m_bActionWait = true;

        Intent intent = new Intent(m_objContext, ImageViewActivity.class);
        intent.putExtra("FILE_SAVE_MODE", false);
        intent.putExtra("SELECT_MODE", true);
        intent.putExtra("DELETE_MODE", true);
        intent.putExtra("SCAN_VAR", m_strVarName);
        intent.putExtra("SCAN_WIDTH", getWidth());
        intent.putExtra("SCAN_HEIGHT", getHeight());
        intent.putExtra("OPEN_TYPE", nOpenType);
        intent.putExtra("READ_TYPE", bIsReadOnly);
        intent.putExtra("SCROLL_POS", m_nRowIndex);
        intent.putExtra("INPUTROW_DIALOG", m_bIsInputRowDialog);
        // Compression mode comes from the cached attribute, or from the atom's attribute when the
        // cache is null.
        if (null != m_objAttr) {
            intent.putExtra("COMPRESS_MODE", m_objAttr.getImageCompress());
        } else {
            ScanAttrib objTempAttr = (ScanAttrib) objAtom.getAttrib();
            intent.putExtra("COMPRESS_MODE", objTempAttr.getImageCompress());
        }
        // Stored bytes are first written to temp files so the activity receives a path. With no
        // bytes, the last source path is passed if non-empty; with neither, FILE_PATH is left out.
        if (null != m_arData) {
            String strPath = getThumbnailImageFile();
            if (StringLib.isEmpty(strPath) == false) {
                intent.putExtra("FILE_PATH", strPath);
            }
        } else if (m_strPath.length() > 0) {
            intent.putExtra("FILE_PATH", m_strPath);
        }

        ((Activity) m_objContext).startActivityForResult(intent, 14);
        m_bActionWait = false;
    }

    /**
     * Builds the file path list for ImageViewActivity. In an ExtensionScrollAtom only the selected
     * row's view writes its file. In other scroll containers every row's view writes one and the
     * non-empty paths are joined with '$'; rows 0 and 2 give the scan_tempimage0.png and
     * scan_tempimage2.png paths. Standalone, this view writes its own; with no target atom the
     * result is empty.
     */
    public String getThumbnailImageFile() {
        String strFiles = "";
        Atom mScanAtom = m_objAttr.getTargetAtom();
        if (mScanAtom != null) {
            Scrollable scrollAtom = mScanAtom.getScrollAtom();
            if (scrollAtom != null) {

                if (scrollAtom instanceof ExtensionScrollAtom) {
                    int rowIndex = scrollAtom.getSelectedRow();
                    // The row's view is cast to ScanofAtom, and its path, empty or not, becomes
                    // the result because strFiles is still empty here.
                    String strFile = ((ScanofAtom) ((ExtensionScrollAtom) scrollAtom).getAtomView(mScanAtom, rowIndex, true)).getReadImageFile();
                    if (StringLib.isEmpty(strFiles)) {
                        strFiles = strFile;
                    }
                } else {

                    int rowCount = scrollAtom.getDataRowCount();
                    String strFile;
                    for (int i = 0; i < rowCount; i++) {
                        strFile = ((ScanofAtom) scrollAtom.getAtomView(mScanAtom, i)).getReadImageFile();
                        if (false == StringLib.isEmpty(strFile)) {
                            if (StringLib.isEmpty(strFiles)) {
                                strFiles = strFile;
                            } else {
                                strFiles = strFiles + "$" + strFile;
                            }
                        }
                    }
                }
            } else {
                strFiles = getReadImageFile();
            }
        }
        return strFiles;
    }

    /**
     * Writes the current bytes to a temp file and returns its path, or the empty string when there
     * are none. The row index suffixes the name: row 3 writes scan_tempimage3.png, a standalone
     * control scan_tempimage.png. Each call overwrites the file for its row. The bytes are written
     * as stored, whatever their format.
     */
    public String getReadImageFile() {
        String strPostfix = "";
        if (-1 == m_nRowIndex) {
            strPostfix = "";
        } else {
            strPostfix = String.valueOf(m_nRowIndex);
        }
        String strPath = FileLib.getTempPath() + String.format("/scan_tempimage%s.png", strPostfix);
        // With no cached bytes, a control in a scroll container asks the atom for its row's image
        // and caches the result in m_arData.
        if (null == m_arData) {
            if (objAtom.getScrollAtom() != null) {
                m_arData = objAtom.getImageValue(m_nRowIndex);
            }
            if (m_arData == null) {
                return "";
            }
        }

        File objFile = new File(strPath);
        // A directory at the path is deleted first so writeFile can create a file there;
        // File.delete removes only an empty directory.
        if (null != objFile && objFile.exists() && objFile.isDirectory()) {
            try {
                objFile.delete();
            } catch (Exception objEx) {
                objEx.printStackTrace();
            }

        }
        // Write errors are printed, and the path is returned anyway.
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
     * Returns the internal array itself, not a copy.
     */
    public byte[] getImage() {
        return m_arData;
    }

    /**
     * Downloads on a new thread, then loads the saved temp file on the thread that called
     * httpImage. The Handler binds to that thread's Looper, so the caller needs one. Message 0
     * means success; message 1, sent on failure or exception, is ignored.
     */
    public void httpImage(final String strfileUrl) {

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // downloadImaged has set m_strPath to the temp file, so this takes the
                    // local-file branch of setImage.
                    setImage(m_strPath, -1);
                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    if (downloadImaged(strfileUrl)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception objEx) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        thread.start();
    }

    /**
     * Fetches a URL through FileService and saves the stream to a temp file named after the
     * variable and row. Variable PHOTO in row 2 gives scan_tempimage_PHOTO_2.png, and a standalone
     * control gives scan_tempimage_PHOTO_.png. Returns false for a null stream, a file that cannot
     * be created, or an IOException.
     */
    public boolean downloadImaged(String strfileUrl) {
        strfileUrl = strfileUrl.trim();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String myFileUrlString = "";
            FileService objfileservice = new FileService(null);
            // With both filename= and newfilename= present, everything from the first filename=
            // onward is URL-encoded in UTF-8, then '=' and '&' are restored. Example:
            // a/x?filename=my file.png&newfilename=b becomes
            // a/x?filename=my+file.png&newfilename=b.
            if (strfileUrl.contains("filename=") && strfileUrl.contains("newfilename=")) {

                String strURI = strfileUrl.substring(strfileUrl.indexOf("filename="));
                strURI = URLEncoder.encode(strURI, "utf-8");
                strURI = strfileUrl.substring(0, strfileUrl.indexOf("filename=")) + strURI;
                myFileUrlString = strURI.replaceAll("%3D", "=").replaceAll("%26", "&");

                is = objfileservice.executeHttpFileGetAction(myFileUrlString);
                Log.e("ScanofAtom", "myFileUrl  = " + myFileUrlString);
                if (is == null) {
                    return false;
                }
            } else {
                // escape '|' in the url
                strfileUrl = strfileUrl.replace("|", "%7C");

                is = objfileservice.executeHttpFileGetAction(strfileUrl);
                if (is == null) {
                    return false;
                }
            }
            String strPostfix = "";
            if (-1 == m_nRowIndex) {
                strPostfix = "";
            } else {
                strPostfix = String.valueOf(m_nRowIndex);
            }
            // m_strPath changes here, before the file is written, so it holds the temp path even
            // when writing later fails.
            m_strPath = FileLib.getTempPath() + String.format("/scan_tempimage_%s_%s.png", m_strVarName, strPostfix);
            Log.e("ScanofAtom", "m_strPath  = " + m_strPath);
            File tempFile = new File(m_strPath);
            // An existing temp file is deleted first, through the DocumentFile API under scoped
            // storage, so createNewFile below can succeed.
            if (tempFile != null && tempFile.exists() && tempFile.isFile()) {

                if(FileLib.isScopedStorage(m_objContext,tempFile)){
                    FileLib.getDocumentFile(m_objContext,tempFile,true).delete();
                }
                else tempFile.delete();
            }
            // Under scoped storage the stream comes from FileLib.openOutputStream and is cast to
            // FileOutputStream. Otherwise createNewFile must report a new file or the download
            // stops with false.
            if(FileLib.isScopedStorage(m_objContext,tempFile)){
                fos =(FileOutputStream)FileLib.openOutputStream(m_objContext,tempFile);
            }
            else {
                boolean bResult = tempFile.createNewFile();
                if (true == bResult) {
                    fos = new FileOutputStream(m_strPath);
                } else {
                    return false;
                }
            }

            // Copies in 16 KB chunks; the loop ends on a read that returns 0 or -1.
            byte[] buf = new byte[16384];
            int bytesRead = 0;
            while ((bytesRead = is.read(buf)) > 0) {
                fos.write(buf, 0, bytesRead);
            }
            fos.flush();
            fos.close();
        } catch (IOException objEx) {
            objEx.printStackTrace();
            return false;
        } finally {
            // The server's stream and the temp file are closed on every way out, also when a read
            // or write throws.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException objEx) {
                objEx.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The value of this control is its source path or URL, not its bytes.
     */
    @Override
    public String getValue() {
        return m_strPath;
    }

    /**
     * Records the path and loads it with row -1, so no scroll row is written on this route.
     */
    @Override
    public void setValue(String value) {
        m_strPath = value;
        setImage(value, -1);
    }

    @Override
    public void resetBackgroundResource(Rect rect) {
    }

    /**
     * Positions the picture according to the attribute's image alignment. With no bytes the image
     * view fills the frame, centered. With bytes, display type 0 shrinks the view to wrap its
     * content and places it by gravity, and type 3 moves the drawable with a translation matrix.
     * Other types leave the params as they are.
     */
    public void setImageAlignment() {
        FrameLayout.LayoutParams objParam = null;
        try {
            // A missing image view, as in display type 4 before a load, or params of another class
            // are logged and the method returns.
            objParam = (LayoutParams) getImageView().getLayoutParams();
        } catch (Exception objEx) {
            Log.e("ScanofAtom", "Unable to Set Image Alignment");
            return;
        }

        if (null == objParam) {
            return;
        }
        if (null != m_arData) {
            if (m_objAttr.getLabelDisplayType() == 0) {
                objParam.width = LayoutParams.WRAP_CONTENT;
                objParam.height = LayoutParams.WRAP_CONTENT;
                // Alignment is read from the atom's attribute rather than from m_objAttr.
                ScanAttrib objAttr = (ScanAttrib) objAtom.getAttrib();
                int nTextAlign = objAttr.getimageAlign();
                // Alignment codes map to gravity: 1 top-start, 2 top-center, 4 top-end, 16
                // center-start, 64 center-end, 256 bottom-start, 512 bottom-center and 1024
                // bottom-end. Any other code centers.
                switch (nTextAlign) {
                    case 1: {
                        objParam.gravity = Gravity.START | Gravity.TOP;
                    }
                    break;
                    case 2: {
                        objParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    }
                    break;
                    case 4: {
                        objParam.gravity = Gravity.END | Gravity.TOP;
                    }
                    break;
                    case 16: {
                        objParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    }
                    break;
                    case 64: {
                        objParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    }
                    break;
                    case 256: {
                        objParam.gravity = Gravity.START | Gravity.BOTTOM;
                    }
                    break;
                    case 512: {
                        objParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    }
                    break;
                    case 1024: {
                        objParam.gravity = Gravity.END | Gravity.BOTTOM;
                    }
                    break;
                    default: {
                        objParam.gravity = Gravity.CENTER;
                    }
                }
            }
            if (m_objAttr.getLabelDisplayType() == 3) {
                // The drawable must exist here, since its bounds give the image size used for the
                // offsets.
                getImageView().setAdjustViewBounds(true);
                Drawable objTemp = getImageView().getDrawable();
                Matrix objMatrx = new Matrix();
                Rect objRect = objTemp.getBounds();

                float nLeft = 0.0f;
                float nTop = 0.0f;
                // The default offset centers the drawable. Example: a 400x300 view with a 200x100
                // drawable gives left 100 and top 100, and code 1024 moves it to left 200, top
                // 200.
                nLeft = (getImageView().getMeasuredWidth() - objRect.width()) / 2.0f;
                nTop = (getImageView().getMeasuredHeight() - objRect.height()) / 2.0f;
                ScanAttrib objAttr = (ScanAttrib) objAtom.getAttrib();
                int nTextAlign = objAttr.getimageAlign();
                // The codes follow the gravity table above. Each case zeroes or maximises only the
                // axes it names; code 2, for example, sets top to 0 and keeps the centered left
                // value.
                switch (nTextAlign) {
                    case 1: {

                        nTop = 0.0f;
                        nLeft = 0.0f;
                    }
                    break;
                    case 2: {

                        nTop = 0.0f;
                    }
                    break;
                    case 4: {

                        nTop = 0.0f;
                        nLeft = getImageView().getMeasuredWidth() - objRect.width();
                    }
                    break;
                    case 16: {

                        nLeft = 0.0f;
                    }
                    break;
                    case 64: {

                        nLeft = getImageView().getMeasuredWidth() - objRect.width();
                    }
                    break;
                    case 256: {

                        nLeft = 0.0f;
                        nTop = getImageView().getMeasuredHeight() - objRect.height();
                    }
                    break;
                    case 512: {

                        nTop = getImageView().getMeasuredHeight() - objRect.height();
                    }
                    break;
                    case 1024: {

                        nTop = getImageView().getMeasuredHeight() - objRect.height();
                        nLeft = getImageView().getMeasuredWidth() - objRect.width();
                    }
                    break;
                    default: {
                    }
                }
                // The translation shows only under the MATRIX scale type, which setScaleType gives
                // for display type 3.
                objMatrx.postTranslate(nLeft, nTop);
                getImageView().setImageMatrix(objMatrx);
            }
        } else {
            objParam.width = LayoutParams.MATCH_PARENT;
            objParam.height = LayoutParams.MATCH_PARENT;
            objParam.gravity = Gravity.CENTER;
        }
    }

    @Override
    public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect objRect) {
    }

    @Override
    public void setScrollRect(Rect rcScroll) {
    }

    public void setIsScroll(boolean bIsScroll) {
        m_bIsScroll = bIsScroll;
    }

    /**
     * Returns m_wndImageView in every display type, unlike getImageView.
     */
    public ImageView getbackImage() {
        return m_wndImageView;
    }

    public String getVarName() {
        return m_strVarName;
    }

    public Scan getAtom() {
        return objAtom;
    }

    public boolean getIsInputRowDialog() {
        return m_bIsInputRowDialog;
    }

    public void setIsInputRowDialog(boolean bIsInputRowDialog) {
        m_bIsInputRowDialog = bIsInputRowDialog;
    }

    public void hideSoftInputWindow() {
    }


    /**
     * Receives the new absolute height and derives the change from the rect height before it is
     * updated, so callers run it before setHeight on the rect. Example: old height 100 and new 160
     * give a change of 60 for the bound atoms.
     */
    private void calandAnimate(int newHeight) {
        int heightchange = newHeight - objAtom.getRect().getHeight();
        calculateModelView(newHeight);
        animateTheAtoms(heightchange);
    }

    /**
     * Acts only inside a MapModelActivity. It grows the first view's form height by newHeight, the
     * full value rather than the change, flags a dynamic form change and re-initialises the model
     * view layout. Example: form height 1000 and newHeight 160 give 1160.
     */
    public void calculateModelView(int newHeight) {
        LightJDoc objDoc = this.objAtom.getDocument();
        if (objDoc.getActivityCtx() instanceof MapModelActivity) {
            int modelViewHeight = objDoc.getFrameAttrib().getFormHeight();
            newHeight = Math.round(newHeight);
            modelViewHeight = modelViewHeight + newHeight;
            objDoc.getFirstView().getViewAttrib().setFormSize(objDoc.getFirstView().getViewAttrib().getFormWidth(), modelViewHeight);
            objDoc.getFirstView().getViewAttrib().setDynamicFormChange(true);
            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().setInitLayout(objDoc.getActivityCtx());
            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().requestLayout();
        }
    }

    /**
     * Applies a height change to the atoms listed in the attribute's bounds status. Status 0 grows
     * their height, status 1 moves them down, and other statuses and unknown names are skipped;
     * existing views move at once through moveControl. Example: a change of 60 moves a status-1
     * atom at y 300 to y 360.
     */
    public void animateTheAtoms(int height) {
        ScanAttrib attrib = (ScanAttrib) objAtom.getAttrib();
        LightJDoc objDoc = this.objAtom.getDocument();
        Atom obj = null;
        for (Object objBound : attrib.getBoundsStatus()) {
            {
                if (objBound instanceof BoundsStatus) {
                    BoundsStatus objBoundStatus = (BoundsStatus) objBound;
                    // A null proper variable becomes the empty name, and the lookup still runs
                    // with it.
                    String strVarproper = objBoundStatus.getProperVar() != null ? objBoundStatus.getProperVar() : "";
                    obj = objDoc.getAtomByVarName(strVarproper);

                    if (obj != null && objBoundStatus.getBoundStatus() == 0) {
                        Rectangle rc = obj.getRect();
                        rc.setHeight(rc.getHeight() + height);
                        obj.setRect(rc);

                        if (obj.getAtomView() != null) {
                            obj.moveControl(obj.getAtomView(), rc);
                        }
                    } else if (obj != null && objBoundStatus.getBoundStatus() == 1) {
                        Rectangle rc = obj.getRect();
                        rc.setY(rc.getY() + height);
                        obj.setRect(rc);

                        if (obj.getAtomView() != null) {
                            obj.moveControl(obj.getAtomView(), rc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a power-of-two scale that fits the bitmap's longer side into this view: the width
     * when strictly longer, otherwise the height. Example: a 3000x2000 bitmap in a 1000 wide view
     * halves 3000 to 1500 and then 750, returning 0.25. A zero view size halves the side down to 0
     * and stops.
     */
    public float resize_bitmap(int width, int height) {
        int ctlWidth = this.getWidth();
        int ctlHeight = this.getHeight();
        int srcWidth = width;
        int srcHeight = height;
        float xScale = 1.f;
        if (srcWidth > srcHeight) {
            while (ctlWidth < srcWidth) {
                srcWidth = srcWidth / 2;
                xScale = xScale / 2.f;
            }
        } else {
            while (ctlHeight < srcHeight) {
                srcHeight = srcHeight / 2;
                xScale = xScale / 2.f;
            }
        }
        return xScale;
    }

    public void setOnAtomExcuteListener(OnAtomExcuteListenr atomExcuteListenr) {
        this.mAtomExcuteListener = atomExcuteListenr;
    }

    public OnAtomExcuteListenr getExcuteListener() {
        return mAtomExcuteListener;
    }

}
