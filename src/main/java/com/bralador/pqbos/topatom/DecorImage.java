/*
 * Shows one image inside an Android view atom and maps the atom's numeric script property IDs onto
 * that view. drawView and drawItem look for the image in a fixed order: first the bitmap cached on
 * DecorImgAttrib, then a file decoded from the image path by makeBitmapImage, and last an indexed
 * ObjectImage, which may be GIF bytes or a still bitmap. Click, long click, drag-and-drop and
 * touch events are passed to the document's script engine. The fields m_objCurstomBitmap,
 * m_strpath, m_nDisplayType and dragenable are shared between drawing, the listeners and the
 * property setters. Most methods dereference m_wndImage, so the single-argument createControl must
 * run before them.
 */
package com.bralador.pqbos.topatom;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.DecorImageofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoration image atom: shows a bitmap or GIF image and serves its script properties.
 */
public class DecorImage extends Look {
    /**
     * Holds the atom's main view, which only the single-argument createControl assigns.
     * invalidate, setVisibility, startAnimation, the three-argument setters and the click handler
     * all use it directly, so they depend on that call having happened first.
     */
    protected DecorImageofAtom m_wndImage = null;
    /**
     * Holds the image decoded from the path. drawView and drawItem first reload it from the
     * attribute and write it back after decoding, so the attribute acts as a cache that outlives
     * this field. The field is cleared on out-of-memory and again in onDestroyProc.
     */
    private Bitmap m_objCurstomBitmap = null;
    /**
     * Set only when drawView falls back to an indexed image. The click handler passes it to
     * expandImage, and it stays 0 if that fallback never ran.
     */
    private int m_nDisplayType;
    /**
     * Holds the JPEG path returned by saveBitmaptoJpeg. makeBitmapImage reuses it when the
     * resolved image path is empty, the click handler passes it to expandImage, and onDestroyProc
     * deletes its parent directory.
     */
    private String m_strpath;
    /**
     * When true, a long click starts a drag of this view. It is changed through property 19/841,
     * and also as a side effect of 18/286.
     */
    private boolean dragenable = false;

    /**
     * Adds nothing to the archive beyond the parent class. dragenable and the cached bitmap are
     * not written here.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    /*
        Execute to create window atom
     */
    @Override
    public void createWindowAtom(Context context, ViewGroup objContainer) {
        super.createWindowAtom(context, objContainer);
    }

    /**
     * Builds the view on the document's activity context rather than the passed context and stores
     * it in m_wndImage. It then calls drawView(null), which means "draw into m_wndImage", and
     * after that attaches the listeners.
     */
    @Override
    protected View createControl(Context context) {
        m_wndImage = new DecorImageofAtom(m_objDoc.getActivityCtx(), this);
        m_wndImage.setLandStyle(getAttrib(), 1);
        drawView(null);
        setEventListener(m_wndImage);
        return m_wndImage;
    }

    /**
     * Builds a separate view for one row and column of a scroll container. This view is never
     * stored in m_wndImage, so it has to be handed to drawView and setEventListener explicitly.
     */
    @Override
    protected View createControl(Context context, int nRow, int nCol) {
        DecorImageofAtom objView = new DecorImageofAtom(context, this);
        objView.setLandStyle(getAttrib(), 1);
        objView.setScrollPosition(nRow, nCol);
        drawView(objView);
        setEventListener(objView);
        // Forces a redraw so the new cell appears with the image that drawView just set.
        objView.invalidate();
        return objView;
    }

    @Override
    public void moveControl(View wndAtom, Rectangle pRect) {
        super.moveControl(wndAtom, pRect);
        // Re-applies the atom's own rectangle to the view after the parent has moved the control.
        setRect(m_rc);
    }

    /**
     * Attaches the drop, click, touch and long-click listeners to the given view. The property
     * setters call it again after dragenable changes; an Android view keeps one listener of each
     * kind, so each call replaces the earlier handlers. The drop listener and the tag are set up
     * only when the atom is not inside a scroll container.
     */
    protected void setEventListener(final DecorImageofAtom wndImage) {
        if (getScrollAtom() == null) {
            // The tag holds the variable name. The long-click handler later copies it into the
            // drag's ClipData item.
            wndImage.setTag(getVarName());
            // Drag image from the device and drop in an atom on mobile
            wndImage.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent e) {
                    if (e.getAction() == DragEvent.ACTION_DROP) {
                        Log.d("DragClickListener", "ACTION_DROP");
                        // saParam[0] is the label of the dropped clip, which the long-click
                        // handler sets to the source atom's proper variable. saParam[1] is this
                        // target atom's proper variable. The action is run with script index -1.
                        String[] saParam = new String[2];
                        saParam[0] = e.getClipData().getDescription().getLabel().toString();
                        saParam[1] = getAttrib().getProperVar();
                        m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_DRAGANDDROP, saParam, false);
                    }
                    // Returns true for every drag event, including ACTION_DRAG_STARTED. On Android
                    // this keeps the view subscribed, so it still receives ACTION_DROP.
                    return true;
                }
            });
        }

        wndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                /*
                    onMouseClick 애니메이션 설정
                 */
                PlayAnimation(100);

                // The after-action runs only when the click action did not return -1.
                if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true)) {
                    m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
                }

                // When the atom belongs to a group, the click is also passed to the group's
                // script, with "2" and this atom's variable name as parameters.
                if (-1 != groupAtomindex) {
                    String[] saParam = new String[2];
                    saParam[0] = "2";
                    saParam[1] = getVarName();
                    m_objDoc.executeScriptAction(groupAtomindex, EVS_TYPE.EVS_A_CLICK, saParam, false);
                }
                // Inside an extension scroll container, the row index is found from this view's
                // position and the scroll atom's click script is run for that row.
                if (getScrollAtom() != null && getScrollAtom() instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) getScrollAtom();
                    int nRow = scrollAtom.getViewPosition(getAtomView());
                    scrollAtom.scrollClickScript(nRow, getVarName());
                }
                // Uses the display type and JPEG path recorded by drawView. If drawView never took
                // the indexed-image branch, these are still 0 and null.
                m_wndImage.expandImage(m_nDisplayType, m_strpath);

            }
        });

        wndImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event goes to the view's gesture detector before the return value is
                // decided.
                wndImage.getGestureDetector().onTouchEvent(event);

                int action = event.getAction();
                // Returning true for down, up and move marks them as consumed, so the view's own
                // onTouchEvent does not run for them. Other actions, such as cancel, return false.
                return action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_MOVE;
            }
        });

        wndImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                /*
                    onLongclick 애니메이션 설정
                 */
                PlayAnimation(101);

                // The drag starts only while dragenable is set. The long-click script below runs
                // either way.
                if (dragenable) {
                    // The item text is the view's tag, cast to CharSequence. The clip label is the
                    // proper variable of the atom behind the view, and the target's drop handler
                    // reads that label as saParam[0].
                    ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
                    String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    DecorImageofAtom decorImageofAtom = (DecorImageofAtom) v;
                    String varname = decorImageofAtom.getDecoImageAtom().getAttrib().getProperVar();
                    ClipData data = new ClipData(varname, mimeTypes, item);
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

                    //vibrate
                    Vibrator vibrator = (Vibrator) m_objDoc.getActivityCtx().getSystemService(Context.VIBRATOR_SERVICE);
                    // A 100 ms vibration is given as feedback just before the drag begins.
                    vibrator.vibrate(100L);

                    // The view itself is passed as the drag's local state, with no flags.
                    v.startDrag(data,
                            shadowBuilder,
                            v,
                            0);
                }
                // add to execute onMouseLongClick event
                if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true)) {
                    m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null);
                }
                // Returns false, so the framework is told the long click was not handled.
                return false;
            }
        });
    }

    /**
     * @param objView 해당 atom 의 view
     */
    public void drawView(DecorImageofAtom objView) {
        // Uses objView when it is non-null and m_wndImage otherwise. The cached or path-decoded
        // bitmap wins and returns early. Only when both are missing does the indexed image at
        // getImageKey() get used.
        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();
        m_objCurstomBitmap = pAttrib.getBitmapImage();
        // If decoding fails, null is written back to the attribute, so the next draw tries the
        // path again. Inside an extension scroll with m_wndImage present, makeBitmapImage sets the
        // view's image itself and leaves this field null.
        if (m_objCurstomBitmap == null) {
            makeBitmapImage(pAttrib.getImagePath(), -1);
            pAttrib.setBitmapImage(m_objCurstomBitmap);
        }

        if (m_objCurstomBitmap != null) {
            if (objView == null) {
                m_wndImage.setImage(m_objCurstomBitmap);
            } else {
                objView.setImage(m_objCurstomBitmap);
            }
            return;
        } else {
            // An image key below 0 means nothing is shown and the view keeps whatever image it
            // had.
            int nPos = pAttrib.getImageKey();
            if (nPos > -1) {
                ObjectImage objImage = pAttrib.getImage(nPos);
                if (objImage != null) {
                    // GIF images are played from their raw bytes; the still bitmap is the fallback
                    if (objImage.getImagePath().endsWith(".gif")) {
                        byte[] imagebytearray = objImage.getByteImage();
                        if (imagebytearray != null) {
                            try {
                                if (objView != null) {
                                    objView.setGifImage(imagebytearray);
                                } else {
                                    m_wndImage.setGifImage(imagebytearray);
                                }
                            } catch (Exception e) {
                                Bitmap Bitmap = objImage.getImage();
                                if (Bitmap == null) return;
                                m_nDisplayType = pAttrib.getDisplayType();
                                // With display type 100, the bitmap is also written out as a JPEG
                                // named after the variable, and that path is kept for expandImage.
                                if (pAttrib.getDisplayType() == 100) {
                                    m_strpath = saveBitmaptoJpeg(Bitmap, getVarName());
                                }
                                if (objView != null) {
                                    objView.setImage(Bitmap);
                                } else {
                                    m_wndImage.setImage(Bitmap);
                                }

                            }
                        } else {
                            Bitmap Bitmap = objImage.getImage();
                            // Without GIF bytes, the still bitmap is used. A null bitmap returns
                            // without changing the view.
                            if (Bitmap == null) return;
                            m_nDisplayType = pAttrib.getDisplayType();
                            if (pAttrib.getDisplayType() == 100) {
                                m_strpath = saveBitmaptoJpeg(Bitmap, getVarName());
                            }
                            if (objView != null) {
                                objView.setImage(Bitmap);
                            } else {
                                m_wndImage.setImage(Bitmap);
                            }
                        }
                    } else {
                        Bitmap Bitmap = objImage.getImage();
                        if (Bitmap == null) return;
                        m_nDisplayType = pAttrib.getDisplayType();
                        if (pAttrib.getDisplayType() == 100) {
                            m_strpath = saveBitmaptoJpeg(Bitmap, getVarName());
                        }
                        // Rotation and then flip are applied only on this non-GIF branch. The GIF
                        // fallbacks show the bitmap as it is stored.
                        Bitmap rotatedbitmap = updateRotateType(Bitmap, pAttrib.getRotateType());
                        Bitmap flippedbitmap = updateFlipType(rotatedbitmap, pAttrib.getFlipType());
                        if (objView != null) {
                            objView.setImage(flippedbitmap);
                        } else {
                            m_wndImage.setImage(flippedbitmap);
                        }
                    }

                }
            }
        }
    }

    /**
     * Maps rotate type 1, 2 and 3 to 90, 180 and 270 degrees. For example, type 2 gives
     * GraphicLib.getRotateBitmap(pBitmap, 180). Any other value, including 0 and negatives,
     * returns the same instance unchanged.
     */
    public Bitmap updateRotateType(Bitmap pBitmap, int rotateType) {
        Bitmap rotatedBitmap;
        switch (rotateType) {
            case 1:
                rotatedBitmap = GraphicLib.getRotateBitmap(pBitmap, 90.0F);
                break;
            case 2:
                rotatedBitmap = GraphicLib.getRotateBitmap(pBitmap, 180.0F);
                break;
            case 3:
                rotatedBitmap = GraphicLib.getRotateBitmap(pBitmap, 270.0F);
                break;
            default:
                rotatedBitmap = pBitmap;
                break;

        }
        return rotatedBitmap;
    }

    /**
     * Passes flip types 1 to 3 to GraphicLib.getFlipBitmap as they are. Any other value returns
     * the input instance unchanged.
     */
    public Bitmap updateFlipType(Bitmap pBitmap, int flipType) {
        Bitmap flippedBitmap;
        switch (flipType) {
            case 1:
                flippedBitmap = GraphicLib.getFlipBitmap(pBitmap, 1);
                break;
            case 2:
                flippedBitmap = GraphicLib.getFlipBitmap(pBitmap, 2);
                break;
            case 3:
                flippedBitmap = GraphicLib.getFlipBitmap(pBitmap, 3);
                break;
            default:
                flippedBitmap = pBitmap;
                break;

        }
        return flippedBitmap;
    }

    @Override
    public void onDestroyProc() {
        super.onDestroyProc();
        // Only drops the reference. The bitmap is still held by the attribute cache.
        if (m_objCurstomBitmap != null) {
            m_objCurstomBitmap = null;
        }
        try {
            // Deletes the directory holding the JPEG, not just the file. Any exception is logged
            // and swallowed.
            if (!StringLib.isEmpty(m_strpath) && m_strpath.lastIndexOf("/") != -1) {
                deleteTempFiles(m_strpath.substring(0, m_strpath.lastIndexOf("/")));
            }
        } catch (Exception e) {
            Log.e("DecorImage", "Error on Deleting Temp Files");
        }
    }

    /**
     * 파람으로 전달된 캔버스에 화상을 그려주는 함수
     *
     * @param c : 캔버스
     */
    @Override
    public void drawItem(Paint p, Canvas c, Rect rc) {
        // Draws onto a caller-supplied canvas using the same bitmap lookup as drawView. There is
        // no GIF handling here, and indexed images are drawn without rotation or flip.
        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();
        m_objCurstomBitmap = pAttrib.getBitmapImage();
        if (m_objCurstomBitmap == null) {
            makeBitmapImage(pAttrib.getImagePath(), -1);
            pAttrib.setBitmapImage(m_objCurstomBitmap);
        }


        // The pen-filled rectangle is drawn first, so the image covers it.
        if (pAttrib.isPenFill()) {
            GraphicLib.setPenStyle(p, pAttrib.getPen(pAttrib.getPenKey()));
            c.drawRect(rc, p);
        }
        if (m_objCurstomBitmap != null) {

            GraphicLib.drawImageRect(p, c, m_objCurstomBitmap, rc);
        } else {
            int nPos = pAttrib.getImageKey();
            if (nPos > -1) {
                ObjectImage objImage = pAttrib.getImage(nPos);
                if (objImage != null) {
                    Bitmap Bitmap = objImage.getImage();
                    if (Bitmap != null) {
                        GraphicLib.drawImageRect(p, c, Bitmap, rc);
                    }
                }
            }
        }

        // invalidate dereferences m_wndImage and also syncs its visibility with the hidden flag.
        invalidate();
    }

    /**
     * @param strValue : Script에서 Image Path를 설정
     */
    public void setValue(String strValue, int nRow) {
        // Stores the path in three places: the base atom, the attribute and the main view. The
        // view also receives the row, and -1 is used outside scroll rows.
        super.setValue(strValue);
        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();
        pAttrib.setImagePath(strValue);
        m_wndImage.setValue(strValue, nRow);
    }

    /**
     * @param strImagePath : image path; a file at the same relative path inside the project takes precedence
     */
    private void makeBitmapImage(String strImagePath, int nRow) {
        // An empty path returns without touching the cached bitmap.
        if (StringLib.isEmpty(strImagePath)) return;
        // Resolves the script path against the project.
        String strRePath = FileLib.getRealFilepath(strImagePath, getProjectName());

        // Continues for any path containing "http" or for any path not ending in ".gif". For
        // example, "a.png" loads, while a local "a.gif" is skipped and the old bitmap is kept.
        if (strRePath.contains("http") || !strRePath.endsWith(".gif")) {
            // An empty resolved path falls back to the saved JPEG path. It stops only if there is
            // no saved path either.
            if (m_strpath == null && strRePath.isEmpty()) return;
            if (strRePath.isEmpty()) {
                if (m_strpath != null) strRePath = m_strpath;
            }

            // Without a project name, nothing is loaded.
            String projectName = m_objDoc.getEnvironmentInfo().getProjectName();
            if (!StringLib.isEmpty(projectName)) {
                String strPrjPath = FileLib.getProjectPath(projectName);
                // The file is looked up relative to the project directory first, and then as the
                // path given.
                File objFile = new File(strPrjPath, strRePath);
                if (!objFile.exists()) objFile = new File(strRePath);

                if (objFile.exists()) {
                    try {

                        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();

                        Bitmap source;
                        // Under scoped storage the file is read through a stream from FileLib.
                        // Otherwise it is decoded straight from the absolute path.
                        if (FileLib.isScopedStorage(m_objDoc.getContext(), objFile)) {
                            source = BitmapFactory.decodeStream(FileLib.openInputStream(m_objDoc.getContext(), objFile));
                        } else {
                            source = BitmapFactory.decodeFile(objFile.getAbsolutePath());
                        }

                        Bitmap rotatedbitmap = updateRotateType(source, pAttrib.getRotateType());
                        Bitmap flippedbitmap = updateFlipType(rotatedbitmap, pAttrib.getFlipType());
                        // Inside an extension scroll that has a main view, the bitmap goes onto
                        // that view and m_objCurstomBitmap is left unchanged.
                        if (getScrollAtom() instanceof ExtensionScrollAtom && m_wndImage != null) {
                            m_wndImage.setImage(flippedbitmap);
                        } else {
                            m_objCurstomBitmap = flippedbitmap;
                        }
                        if (m_wndImage != null) {
                            m_wndImage.updateDisplayType(pAttrib.getDisplayType());
                        }
                        // The per-row view is looked up under "row:var". For example, row 3 of
                        // variable img1 gives "3:img1". When found, that view gets the path and
                        // bitmap, and the recycler is told to refresh that row.
                        if (getScrollAtom() instanceof ExtensionScrollAtom && nRow != -1) {
                            String strKey = nRow + ":" + getVarName();
                            ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) getScrollAtom();
                            DecorImageofAtom wndImage = (DecorImageofAtom) scrollAtom.getChangedPropertyView().get(strKey);
                            if (wndImage != null) {
                                wndImage.setDecorImagerPath(strRePath);
                                wndImage.setImage(flippedbitmap);
                                ((ExtensionScrollAtom) getScrollAtom()).getControl().recyclerNotifyItem(nRow);
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // On out-of-memory, the cached bitmap is cleared so later draws fall
                        // through to the indexed image.
                        m_objCurstomBitmap = null;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /*
     * -- 파람으로 전달된 속성 이름과 다른 파람으로 지정된 값에 따라 속성 값을 조회한다.
     *
     * @param wNameID 속성 이름
     * @param pvaArgs 해당 속성이 가지고 있는 파라미터 데이터
     * @param pValue pvaArgs가  null인 경우 현재 속성의 값
     * @param nScrollRowIndex scroll atom에 포함된 경우 해당 값의 위치 index정보, 아닌 경우 - 1
     * @return 성공 했을 경우 0, 실패는 0이 아닌 값
     */
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
        // Short IDs 0 to 5 and their long counterparts reach the same handler, with the scroll row
        // index kept. For example, 3 and 266 both read the display type.
        switch (wNameID) {
            case 0:
            case 265:
                return get_ImageProperty(265, pvaArgs, pValue, nScrollRowIndex);
            case 1:
            case 281:
                return get_ImageProperty(281, pvaArgs, pValue, nScrollRowIndex);
            case 2:
            case 282:
                return get_ImageProperty(282, pvaArgs, pValue, nScrollRowIndex);
            case 3:
            case 266:
                return get_ImageProperty(266, pvaArgs, pValue, nScrollRowIndex);
            case 4:
            case 283:
                return get_ImageProperty(283, pvaArgs, pValue, nScrollRowIndex);
            case 5:
            case 284:
                return get_ImageProperty(284, pvaArgs, pValue, nScrollRowIndex);
            default:
                // Any other ID goes to the three-argument overload, which drops the row index.
                return getProperty(wNameID, pvaArgs, pValue);
        }
    }

    /**
     * @param wNameID  속성 ID
     * @param pvaArgs  해당 속성의 파라미터 변수 , 첨자 개념 -- 예 Array[Index] 에서 index
     * @param pRetVal  첨자의 Index에 의해서 지정된 값을 뜻함 만일 첨자가 없는 경우 일반 속성의 값을 조회할 때 사용
     * @return 조회한 값의 상태 반환
     */
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        // Returns 0 on success and 3 for an ID not listed here. Image IDs are read with row -1, so
        // they use m_wndImage.
        switch (wNameID) {
            case 0:
            case 265:
                return get_ImageProperty(265, pvaArgs, pRetVal, -1);
            case 1:
            case 281:
                return get_ImageProperty(281, pvaArgs, pRetVal, -1);
            case 2:
            case 282:
                return get_ImageProperty(282, pvaArgs, pRetVal, -1);
            case 3:
            case 266:
                return get_ImageProperty(266, pvaArgs, pRetVal, -1);
            case 4:
            case 283:
                return get_ImageProperty(283, pvaArgs, pRetVal, -1);
            case 5:
            case 284:
                return get_ImageProperty(284, pvaArgs, pRetVal, -1);

            case 11:
            case 302:
                return get_RefProperty(302, pvaArgs, pRetVal);
            case 12:
            case 303:
                return get_RefProperty(303, pvaArgs, pRetVal);
            case 13:
            case 304:
                return get_RefProperty(304, pvaArgs, pRetVal);
            case 14:
            case 251:
                return get_AtomProperty(251, pvaArgs, pRetVal);
            case 15:
            case 300:
                return get_AtomProperty(300, pvaArgs, pRetVal);
            case 16:
            case 301:
                return get_AtomProperty(301, pvaArgs, pRetVal);

            // drag enable
            case 19:
            case 841:
                // Reports the drag flag directly, with no view involved.
                pRetVal.setValue(dragenable);
                return 0;

            case 18:
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);

            default:
                return 3;
        }
    }


    /**
     * @param wNameID        속성 ID
     * @param pvaArgs        해당 속성의 파라미터 변수 , 첨자 개념 -- 예 Array[Index] 에서 index
     * @param pValue         첨자의 Index에 의해서 지정된 값을 뜻함 만일 첨자가 없는 경우 pvaArgs값은 무시된다.
     * @param nScrollRowIndex : Scroll Atom 에 포함된 경우 해당 값의 위치 index정보, 아닌 경우 - 1
     * @return 설정한 값의 상태 반환
     */
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
        // getScrollAtom 새로 view 할당
        Scrollable scrollAtom = getScrollAtom();
        // Outside a scroll container, this returns 0 without applying anything. An extension
        // scroll first records the row's view as changed, and other scroll containers swap in that
        // row's attribute.
        if (scrollAtom != null) {
            if (scrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom pScrollAtom = (ExtensionScrollAtom) scrollAtom;
                View view = pScrollAtom.getAtomView(this, nScrollRowIndex, false);
                pScrollAtom.addChangedPropertyView(nScrollRowIndex, getVarName(), view);
            } else {
                Attrib atom = scrollAtom.getLookAtomAttrib(this, nScrollRowIndex);
                if (atom != null) setAttrib(atom);
            }
        } else return 0;

        Integer nPrpID = -1;

        // Only 0/265 and 18/286 are handled per row. Everything else returns 3.
        switch (wNameID) {
            case 0:
            case 265:
                nPrpID = 265;
                break;
            case 18:
            case 286:
                nPrpID = 286;
                break;
            default:
                return 3;
        }

        return set_ImageProperty(nPrpID, pvaArgs, pValue, nScrollRowIndex);
    }

    /**
     * @param wNameID 속성 ID
     * @param pvaArgs 해당 속성의 파라미터 변수 , 첨자 개념 -- 예 Array[Index] 에서 index
     * @param pValue  첨자의 Index에 의해서 지정된 값을 뜻함 만일 첨자가 없는 경우 pvaArgs값은 무시된다.
     * @return 설정한 값의 상태 반환
     */
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

        // Image IDs fall through to set_ImageProperty after the switch. The other listed IDs
        // return from inside it.
        Integer nPrpID = -1;

        switch (wNameID) {
            case 0:
            case 265:
                nPrpID = 265;
                break;
            case 1:
            case 281:
                nPrpID = 281;
                break;
            case 2:
            case 282:
                nPrpID = 282;
                break;
            case 3:
            case 266:
                nPrpID = 266;
                break;
            case 4:
            case 283:
                nPrpID = 283;
                break;
            case 5:
            case 284:
                nPrpID = 284;
                break;
            case 11:
            case 302:
                // 11/302 goes to set_NULL_EX, not set_RefProperty.
                return set_NULL_EX(302, pvaArgs, pValue);
            case 12:
            case 303:
                return set_RefProperty(303, pvaArgs, pValue);
            case 13:
            case 304:
                return set_RefProperty(304, pvaArgs, pValue);
            case 14:
            case 251:
                return set_AtomProperty(251, pvaArgs, pValue);
            case 15:
            case 300:
                return set_AtomProperty(300, pvaArgs, pValue);
            case 16:
            case 301:
                return set_AtomProperty(301, pvaArgs, pValue);

            // drag enable
            case 19:
            case 841:
                // After the flag changes, the listeners are re-attached to m_wndImage.
                dragenable = pValue.toBoolean();
                setEventListener(m_wndImage);
                return 0;
            case 18:
            case 286:
                // Applies the Gdi property and also sets dragenable from the same value. It
                // returns 0 whatever set_GdiProperty returns.
                set_GdiProperty(286, pvaArgs, pValue);
                dragenable = pValue.toBoolean();
                setEventListener(m_wndImage);
                return 0;


            default:
                return 3;
        }

        return set_ImageProperty(nPrpID, pvaArgs, pValue);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Only 17/306 is a true action, moving the atom through set_ImageProperty. Any other ID is
        // answered as a property read.
        switch (wPropID) {
            case 17:
            case 306:
                return set_ImageProperty(306, pvaArgs, pRetVal);
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }


    /**
     * Reads from m_wndImage, or from the row's view when inside a scroll container. The attribute
     * comes from the atom behind that view. Returns 0, or 7 when there is no attribute, or 3 for
     * an unknown ID.
     */
    public int get_ImageProperty(Integer nAtomPtyID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        DecorImageofAtom wndImage = m_wndImage;
        Scrollable pScroll = getScrollAtom();
        if (pScroll != null) {
            if (pScroll instanceof ExtensionScrollAtom) {
                wndImage = (DecorImageofAtom) ((ExtensionScrollAtom) pScroll).getAtomView(this, nScrollRowIndex, false);
            } else {
                wndImage = (DecorImageofAtom) pScroll.getAtomView(this, nScrollRowIndex);
            }
        }

        DecorImgAttrib pAttrib;

        pAttrib = (DecorImgAttrib) wndImage.getDecoImageAtom().getAttrib();
        if (pAttrib == null) return 7;

        switch (nAtomPtyID) {
            case 265:        // imagePath
                pValue.setValue(wndImage.getDecorImagePath());
                break;
            case 266:
                // The display type is reported with an offset of 1097, so type 2 becomes 1099.
                pValue.setValue(pAttrib.getDisplayType() + 1097);
                break;
            case 281:        // isCheckWeb
                pValue.setValue(pAttrib.isCheckWeb());
                break;
            case 282:        // ImageAlign
                // The alignment flags 1, 2, 4, 16, 32, 64, 256, 512 and 1024 map to 1110 through
                // 1118 in that order. Any other alignment leaves pValue unset but still returns 0.
                switch (pAttrib.getImageAlign()) {
                    case 1:
                        pValue.setValue(1110);
                        break;
                    case 2:
                        pValue.setValue(1111);
                        break;
                    case 4:
                        pValue.setValue(1112);
                        break;
                    case 16:
                        pValue.setValue(1113);
                        break;
                    case 32:
                        pValue.setValue(1114);
                        break;
                    case 64:
                        pValue.setValue(1115);
                        break;
                    case 256:
                        pValue.setValue(1116);
                        break;
                    case 512:
                        pValue.setValue(1117);
                        break;
                    case 1024:
                        pValue.setValue(1118);
                        break;
                }
                break;
            case 283:
                pValue.setValue(pAttrib.getDisplayType() + 1137);
                break;
            // 284 returns 0 without setting any value.
            case 284:
                break;
            default:
                return 3;
        }
        return 0;
    }

    /**
     * Works on m_wndImage and the atom's own attribute, with no row. It returns 0 on success and 3
     * for an unknown ID.
     */
    public int set_ImageProperty(Integer nAtomPtyID, CVariantX[] pvaArgs, CVariantX pValue) {
        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();
        String strImgPath;
        switch (nAtomPtyID) {
            case 265:        // imagePath
                // The order is: store the path, decode it, cache the result on the attribute, then
                // give the path to the view. The view's image is replaced only when decoding
                // produced a bitmap; otherwise the old image stays.
                strImgPath = pValue.toStringX();
                setValue(strImgPath, -1);
                makeBitmapImage(strImgPath, -1);
                DecorImgAttrib pAttrib1 = (DecorImgAttrib) getAttrib();
                pAttrib1.setBitmapImage(m_objCurstomBitmap);
                m_wndImage.setDecorImagerPath(strImgPath);
                if (m_objCurstomBitmap != null) {
                    m_wndImage.setImage(m_objCurstomBitmap);
                }
                fireModelViewInvalidate();
                break;

            case 266:
                // This is the inverse of the getter's offset: 1099 becomes display type 2.
                m_wndImage.updateDisplayType(pValue.toInt() - 1097);
                break;
            case 283:
                // The offset 1137 is subtracted, so 1138 gives rotate type 1, which is 90 degrees.
                // The rotation is applied to the view's current image, so repeated sets rotate
                // further.
                int nRotateType = pValue.toInt() - 1137;
                Bitmap rotatedbitmap = updateRotateType(m_wndImage.getImage(), nRotateType);
                m_wndImage.setImage(rotatedbitmap);
                break;
            case 284:
                // The offset 1119 is subtracted, so 1121 gives flip type 2, applied to the view's
                // current image.
                int nFlipType = pValue.toInt() - 1119;
                Bitmap flippedbitmap = updateFlipType(m_wndImage.getImage(), nFlipType);
                m_wndImage.setImage(flippedbitmap);
                break;

            case 306:
                raw_MoveAtom(pvaArgs, pValue);
                break;
            case 286:        // Hidden
                boolean bHidden = pValue.toBoolean();
                // This sets the atom's hidden flag. invalidate then turns it into GONE or VISIBLE
                // on the main view.
                m_pAttrib.setHidden(bHidden);
                fireModelViewInvalidate();
                invalidate();
                break;
            default:
                return 3;
        }

        return 0;
    }

    /**
     * Applies the value to one row's view of the scroll container. It is reached from the
     * four-argument setProperty only after that method has returned for a null scroll container.
     * In an extension scroll, the view is also registered under its tag as changed for that row.
     */
    public int set_ImageProperty(Integer nAtomPtyID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        DecorImgAttrib pAttrib = (DecorImgAttrib) getAttrib();
        String strImgPath = "";
        Scrollable pScroll = getScrollAtom();

        DecorImageofAtom wndImage = null;
        boolean isExten = pScroll instanceof ExtensionScrollAtom;

        if (isExten) {
            wndImage = (DecorImageofAtom) ((ExtensionScrollAtom) pScroll).getAtomView(this, nScrollRowIndex, false);
            ((ExtensionScrollAtom) pScroll).addChangedPropertyView(nScrollRowIndex, (String) wndImage.getTag(), wndImage);
        } else {
            wndImage = (DecorImageofAtom) pScroll.getAtomView(this, nScrollRowIndex);
        }


        switch (nAtomPtyID) {
            case 265:        // imagePath
                // In an extension scroll, only the row view gets the path. No decoding happens
                // here, so only an already-cached bitmap is shown.
                if (isExten) {
                    strImgPath = pValue.toStringX();
                    wndImage.setValue(strImgPath, nScrollRowIndex);
                    wndImage.setDecorImagerPath(strImgPath);
                    if (m_objCurstomBitmap != null) {
                        wndImage.setImage(m_objCurstomBitmap);
                    }
                    fireModelViewInvalidate();
                } else {
                    strImgPath = pValue.toStringX();
                    setValue(strImgPath, nScrollRowIndex);
                    // Other scroll containers decode the path for this row and cache the result on
                    // the attribute that setProperty swapped in.
                    makeBitmapImage(strImgPath, nScrollRowIndex);
                    wndImage.setDecorImagerPath(strImgPath);
                    if (!isExten) pAttrib.setBitmapImage(m_objCurstomBitmap);
                    if (m_objCurstomBitmap != null) {
                        wndImage.setImage(m_objCurstomBitmap);
                    }
                    fireModelViewInvalidate();
                }
                break;
            case 286:        // Hidden
                // Hides only this row's view. The atom's attribute is not changed here.
                wndImage.setHidden(pValue.toBoolean());
                fireModelViewInvalidate();
                invalidate();
                break;

            default:
                return 3;
        }

        return 0;
    }

    /**
     * @param ani 이미지 view 에서 재생할 애니메이션
     */
    @Override
    public void startAnimation(Animation ani) {
        // Plays the animation on the main view only, not on per-row copies.
        m_wndImage.startAnimation(ani);
    }

    /**
     * @param bm         : Bitmap Type 이미지
     * @param strVarName : Image 저장 변수명입니다.
     * @return : 저장된 Image 의 주소를 return
     */
    public String saveBitmaptoJpeg(Bitmap bm, String strVarName) {

        // Builds the path from the document file path and the variable name. For example,
        // ".../page3.QEBP" with deploy path D and variable logo gives
        // "D/.imagetemp/page3//logo.jpg". The document path must contain "/page" and ".QEBP", or
        // substring throws.
        String strPath = m_objDoc.getFilePath();
        String strPage = strPath.substring(strPath.lastIndexOf("/page"), strPath.lastIndexOf(".QEBP")) + "/";
        String strName = strVarName + ".jpg";
        String strImagePath = FileLib.getDeployPath();
        String path = strImagePath + "/" + ".imagetemp" + strPage + "/";
        try {
            File objFile = new File(path + strName);
            // The file is created before any stream is opened on it.
            FileLib.createFile(objFile);
            FileOutputStream out;
            // Under scoped storage the stream from FileLib is cast to FileOutputStream. Otherwise
            // the file is opened directly.
            if (FileLib.isScopedStorage(mContext, objFile)) {
                out = (FileOutputStream) FileLib.openOutputStream(mContext, objFile);
            } else {
                out = new FileOutputStream(objFile);
            }
            // Writes at quality 100. JPEG stores no alpha, so transparent areas are not preserved.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.getMessage());
        }
        // The path is returned even when opening the file failed and only a log line was written.
        return path + strName;
    }

    @Override
    public void invalidate() {

        // GONE also removes the view from layout, unlike INVISIBLE.
        if (((DecorImgAttrib) getAttrib()).isHidden())
            m_wndImage.setVisibility(View.GONE);
        else
            m_wndImage.setVisibility(View.VISIBLE);

        m_wndImage.invalidate();
    }

    public DecorImageofAtom getControl() {
        return m_wndImage;
    }

    @Override
    public void setVisibility(int nParam) {
        // Any value other than VISIBLE, including INVISIBLE, hides the view.
        if (nParam == View.VISIBLE) {
            m_wndImage.setHidden(false);
        } else {
            m_wndImage.setHidden(true);
        }
    }
}
