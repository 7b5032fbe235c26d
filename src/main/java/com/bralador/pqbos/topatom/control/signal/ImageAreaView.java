/*
 * Shows a bitmap in an ImageView and lets the user drag a rectangular selection over it, then
 * crops the source bitmap to that selection and saves the crop as a JPEG. setImage decodes the
 * file, shrinks very large images, applies the EXIF rotation and seeds m_rcArea. While
 * m_ImageAreaCheck is true, onDraw then snaps the selection to the fit-centred image bounds once.
 * The touch listener keeps two rectangles: the committed m_rcArea and the live preview
 * m_rcTempArea, which move and resize rebuild from m_rcArea plus the drag delta and ACTION_UP
 * copies back. getSaveImageFile maps m_rcArea to source pixels, so it needs a loaded bitmap and a
 * laid-out view.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageAreaView extends ImageView {

    /**
     * Used for window metrics, the content resolver and scoped-storage checks; the view itself is
     * built on the application context.
     */
    private Activity    m_objActivity = null;

    /**
     * Touch handling and drawing of the selection happen only while this is true; otherwise the
     * listener returns false and the touch passes on.
     */
    private boolean         m_bEnableArea = false;
    /**
     * Part grabbed at ACTION_DOWN: -1 nothing, 0 inside the area (move), 1 to 4 the left, top,
     * right or bottom edge (resize).
     */
    private int             m_nHitTest = -1;
    /**
     * Position of the ACTION_DOWN; each move event measures its delta from here, not from the
     * previous event.
     */
    private int             m_nTouchPosX = 0;
    private int             m_nTouchPosY = 0;
    /**
     * While true, the next onDraw resets the selection to the whole displayed image and then
     * clears this flag.
     */
    private boolean m_ImageAreaCheck = true;

    /**
     * Preview rectangle drawn during a drag; it is committed into m_rcArea on ACTION_UP.
     */
    private Rect            m_rcTempArea = null;
    private Rect            m_rcArea = null;

    private Bitmap          m_bitmapSource = null;
    private Bitmap          m_objHorzImage = null;
    private Bitmap          m_objVertImage = null;

    private float           m_fScanRatio;

    private byte[] m_arNewBytes;

    /**
     * Path of the last temp PNG written by rotateImage; it is static, so all instances share it,
     * and setImage reads it right after rotating.
     */
    private static String strFilePath = "";

    public ImageAreaView(Activity activity, float fRatio) {
        super(activity.getApplicationContext());
        m_objActivity = activity;
        setEventHandler();
        // Handle bitmaps drawn on the edges while an edge is grabbed; they are decoded once here
        // and recycled in onDestroyProc.
        m_objHorzImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_image_horz);
        m_objVertImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_image_vert);
        m_fScanRatio = fRatio;
    }

    /**
     * Releases the source and handle bitmaps; onDraw, drawTouchButton and getSaveImageFile read
     * these fields without null checks, so the view should not be drawn with the area enabled or
     * saved after this call.
     */
    public void onDestroyProc() {
        if (null != m_bitmapSource) {
            m_bitmapSource.recycle();
            m_bitmapSource = null;
        }
        if (null != m_objHorzImage) {
            m_objHorzImage.recycle();
            m_objHorzImage = null;
        }
        if (null != m_objVertImage) {
            m_objVertImage.recycle();
            m_objVertImage = null;
        }
    }

    public Rect getImageAreaRect() {
        return m_rcArea;
    }

    /**
     * Decodes raw image bytes and shows them; unlike the file overload it does not scale, rotate
     * or set m_rcArea, so the selection stays as it was.
     */
    public void setImage(byte[] arBytes) {
        m_arNewBytes = arBytes;

        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(arBytes, 0, arBytes.length);
            setImageBitmap(bitmap);
            m_bitmapSource = bitmap;


            } catch (Exception ex) {
                Log.d("setImage", ex.getMessage());
            }
    }

    /**
     * Loads the image file into m_bitmapSource and returns the path the caller should use from now
     * on: sFile unchanged, the temp PNG written by rotateImage when the EXIF orientation is 90,
     * 180 or 270, or an empty string when a scoped-storage file yields no URI.
     */
    public String setImage(String sFile, Uri uri) {
        try {
            Uri objUri = null;
            File objFile = new File(sFile);
            // Scoped-storage files are read through a content URI from FileLib and others through
            // a file URI; objUri is kept for the EXIF read below.
            if (FileLib.isScopedStorage(m_objActivity, objFile)) {
                objUri = FileLib.getFileUri(m_objActivity, objFile, true);
                if (null==objUri) {
                    return "";
                }

                m_bitmapSource = MediaStore.Images.Media.getBitmap(m_objActivity.getContentResolver(), objUri);
            } else {
                objUri = Uri.fromFile(objFile);

                m_bitmapSource = MediaStore.Images.Media.getBitmap(m_objActivity.getContentResolver(), objUri);
            }
            // Images wider or taller than 3379 are scaled so the longer side is 3041 with the same
            // aspect ratio, e.g. 4000x3000 becomes 3041x2280.
            if (m_bitmapSource.getWidth() > 3379 || m_bitmapSource.getHeight() > 3379) {
                // Landscape and square images fix the width at 3041; portrait images fix the
                // height.
                if (m_bitmapSource.getWidth() >= m_bitmapSource.getHeight()) {
                    int reHeight = (int)(( (float) m_bitmapSource.getHeight() / (float) m_bitmapSource.getWidth()) * 3041.1);
                    m_bitmapSource = Bitmap.createScaledBitmap(m_bitmapSource, 3041, reHeight, false);
                } else {
                    int reWidth = (int)(( (float) m_bitmapSource.getWidth() / (float) m_bitmapSource.getHeight()) * 3041.1);
                    m_bitmapSource = Bitmap.createScaledBitmap(m_bitmapSource, reWidth, 3041, false);
                }
            }
            Bitmap bitmap;
            ExifInterface exif;
            // EXIF is read from the original file or URI, because the decoded and scaled bitmap
            // carries no metadata.
            if (FileLib.isScopedStorage(m_objActivity, objFile)) {
                exif = new ExifInterface(m_objActivity.getContentResolver().openInputStream(objUri));
            } else {
                exif = new ExifInterface(sFile);
            }

            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(m_bitmapSource, 90);
                    // rotateImage has just saved the rotated pixels to strFilePath, so the
                    // returned path points at an already upright PNG.
                    sFile = strFilePath;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(m_bitmapSource, 180);
                    sFile = strFilePath;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(m_bitmapSource, 270);
                    sFile = strFilePath;
                    break;
                // Normal, undefined and mirrored orientations leave the bitmap as loaded.
                default:
                    bitmap = m_bitmapSource;
                    break;
            }
            m_bitmapSource = bitmap;
        }catch (IOException e) {
            e.printStackTrace(); //파일을 읽는데 실패했습니다.
        }
        if (null != m_bitmapSource) {
            setImageBitmap(m_bitmapSource);

            // Initial selection from the window size; while m_ImageAreaCheck is true, onDraw
            // replaces it with the fit-centred image bounds.
            m_rcArea = getDisplayViewRect(m_objActivity);
            m_rcTempArea = GraphicLib.getClone(m_rcArea);
        }
        return sFile;
    }

    /**
     * Returns the source rotated by degree and also writes it to a temp PNG, storing that path in
     * strFilePath; write errors are only logged and the bitmap is still returned. PNG is lossless,
     * so the quality argument has no effect.
     */
    public static Bitmap rotateImage(Bitmap source, float degree){

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        // 임시 저장
        try {
            // createTempFile gives a unique name in the system temp directory, with "temp.png" as
            // the prefix and an empty suffix.
            File tempFile = File.createTempFile("temp.png", "");
            strFilePath = tempFile.getAbsolutePath();
            tempFile.deleteOnExit();
            FileOutputStream out = new FileOutputStream(tempFile);
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            Log.d("ImageViewActivity", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ImageViewActivity", "Error accessing file: " + e.getMessage());
        }
        return scaledBitmap;
    }

    /**
     * Passing true makes the next onDraw reset the selection to the full displayed image.
     */
    public void setImageAreaCheck(boolean m_ImageAreaCheck) {
        this.m_ImageAreaCheck = m_ImageAreaCheck;
    }

    /**
     * FIT_CENTER matches the min-ratio centring that onDraw and getSaveImageFile compute;
     * disabling leaves the scale type as it is.
     */
    public void setEnableArea(boolean bEnable) {
        m_bEnableArea = bEnable;
        if (true==bEnable) {
            this.setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /**
     * Assumes the image spans the full window width: its height is scaled by
     * displayWidth/imageWidth and centred vertically. For example, a 1000x500 image on a 1080x1920
     * window gives height 540 and top 690, so the rect is (0, 690, 1080, 1230).
     */
    protected Rect getDisplayViewRect(Activity activity) {
        int nImageWidth = m_bitmapSource.getWidth();
        int nImageHeight = m_bitmapSource.getHeight();

        Window window = activity.getWindow();

        int nDisplayWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        int nDisplayHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        int nImageDisplayHeight = (int)(nImageHeight * ((float)nDisplayWidth / nImageWidth));


        int nHeight = (nDisplayHeight - nImageDisplayHeight) / 2;
        Rect rcDisplay = new Rect(0, 0, 0, 0);
        rcDisplay.set(0, nHeight, nDisplayWidth, nHeight + nImageDisplayHeight);
        return rcDisplay;
    }

    /**
     * Returning true while enabled consumes the gesture so that MOVE and UP events arrive; when
     * disabled, false lets the touch fall through.
     */
    protected void setEventHandler() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (true == m_bEnableArea) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN : {
                            m_nTouchPosX = (int)event.getX();
                            m_nTouchPosY = (int)event.getY();
                            m_nHitTest = getHitTest((int)event.getX(), (int)event.getY());
                            invalidate();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE : {
                            // Move and resize both rebuild the preview from the committed m_rcArea
                            // plus the total delta since ACTION_DOWN, so repeated move events do
                            // not add up.
                            if (0 == m_nHitTest) {
                                moveImageArea((int)event.getX(), (int)event.getY());
                            } else if (m_nHitTest > 0) {
                                resizeImageArea((int)event.getX(), (int)event.getY());
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP : {
                            // Commits only when the drag started on the area or an edge; a touch
                            // that misses leaves m_rcArea unchanged.
                            if (-1 != m_nHitTest) {
                                updateImageArea();
                            }
                            m_nHitTest = -1;
                            invalidate();
                            break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Edges are tested before the body, each as a 1-pixel line widened by 20 px on both sides, so
     * a touch near an edge grabs it even from just outside the area. At corners, where bands
     * overlap, left wins over top, top over right, and right over bottom. Returns -1 when the
     * touch misses everything.
     */
    protected int getHitTest(int nPosX, int nPosY) {
        final int nIndent = 20;

        Rect rcLeft = GraphicLib.getClone(m_rcArea);
        rcLeft.right = rcLeft.left + 1;
        rcLeft.inset(-nIndent, 0);

        Rect rcTop = GraphicLib.getClone(m_rcArea);
        rcTop.bottom = rcTop.top + 1;
        rcTop.inset(0, -nIndent);

        Rect rcRight = GraphicLib.getClone(m_rcArea);
        rcRight.left = rcRight.right - 1;
        rcRight.inset(-nIndent, 0);

        Rect rcBottom = GraphicLib.getClone(m_rcArea);
        rcBottom.top = rcBottom.bottom - 1;
        rcBottom.inset(0, -nIndent);

        int nHitTest = -1;
        if (rcLeft.contains(nPosX, nPosY)) {
            nHitTest = 1;
        } else if (rcTop.contains(nPosX, nPosY)) {
            nHitTest = 2;
        } else if (rcRight.contains(nPosX, nPosY)) {
            nHitTest = 3;
        } else if (rcBottom.contains(nPosX, nPosY)) {
            nHitTest = 4;
        } else if (m_rcArea.contains(nPosX, nPosY)) {
            nHitTest = 0;
        }
        return nHitTest;
    }

    /**
     * Shifts the whole committed rect by the drag delta. For example, area (100,100,300,300)
     * touched at (150,150) and dragged to (170,140) previews (120,90,320,290).
     */
    protected void moveImageArea(int nPosX, int nPosY) {
        int nDeltaX = nPosX - m_nTouchPosX;
        int nDeltaY = nPosY - m_nTouchPosY;

        Rect rcTempArea = GraphicLib.getClone(m_rcArea);
        rcTempArea.offset(nDeltaX, nDeltaY);
        m_rcTempArea = rcTempArea;
        invalidate();
    }

    /**
     * Only the grabbed edge moves, by the delta on its own axis. For example, grabbing the right
     * edge of (100,100,300,300) and dragging 30 px left previews (100,100,270,300).
     */
    protected void resizeImageArea(int nPosX, int nPosY) {
        Rect rcTempArea = GraphicLib.getClone(m_rcArea);

        int nDeltaX = nPosX - m_nTouchPosX;
        int nDeltaY = nPosY - m_nTouchPosY;
        switch (m_nHitTest) {
            case 1 : rcTempArea.left += nDeltaX; break;
            case 2 : rcTempArea.top += nDeltaY; break;
            case 3 : rcTempArea.right += nDeltaX; break;
            case 4 : rcTempArea.bottom += nDeltaY; break;
        }
        m_rcTempArea = rcTempArea;
        invalidate();
    }

    /**
     * Copies rather than aliases, so later edits to the preview leave the committed area
     * untouched.
     */
    protected void updateImageArea() {
        m_rcArea = GraphicLib.getClone(m_rcTempArea);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a non-empty m_rcArea exists, which setImage(String, Uri)
        // provides.
        if (true == m_bEnableArea && null != m_rcArea && m_rcArea.isEmpty() == false) {
            if(m_ImageAreaCheck){
                int nImageWidth = m_bitmapSource.getWidth();
                int nImageHeight = m_bitmapSource.getHeight();

                // The view's right and bottom edges serve as its width and height here, and
                // getSaveImageFile uses the same values, so the two mappings agree.
                int nDisplayWidth = getRight();
                int nDisplayHeight = getBottom();
                // Fit-centre scale: a 2000x1000 bitmap in a 1000x1500 view gives ratio min(0.5,
                // 1.5) = 0.5, a 1000x500 image, and the area (0,500,1000,1000).
                float fRatio = Math.min((float)nDisplayWidth / (float)nImageWidth, (float)nDisplayHeight / (float)nImageHeight);
                int nImageDisplayWidth = (int)(nImageWidth * fRatio);
                int nImageDisplayHeight = (int)(nImageHeight * fRatio);

                int nWidth = (nDisplayWidth - nImageDisplayWidth) / 2;
                int nHeight = (nDisplayHeight - nImageDisplayHeight) / 2;
                m_rcArea.left = nWidth;
                m_rcArea.top = nHeight;
                m_rcArea.right = nWidth + nImageDisplayWidth;
                m_rcArea.bottom = nHeight + nImageDisplayHeight;

                m_rcTempArea.left = nWidth;
                m_rcTempArea.top = nHeight;
                m_rcTempArea.right = nWidth + nImageDisplayWidth;
                m_rcTempArea.bottom = nHeight + nImageDisplayHeight;

                m_rcTempArea = GraphicLib.getClone(m_rcArea);
                m_ImageAreaCheck = false;
            }

            Paint paint = new Paint();
            drawRectangle(canvas, paint, m_rcTempArea);
            // Handles appear only while an edge is grabbed, not while the whole area is being
            // moved.
            if (m_nHitTest > 0) {
                drawTouchButton(canvas, paint, m_rcTempArea);
            }
        }
    }

    protected void drawRectangle(Canvas canvas, Paint paint, Rect rcArea) {
        paint.setColor(Color.MAGENTA);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(rcArea, paint);
    }

    /**
     * Centres each handle on the midpoint of its edge: the vertical-handle image on top and
     * bottom, the horizontal one on left and right.
     */
    protected void drawTouchButton(Canvas canvas, Paint paint, Rect rcArea) {
        canvas.drawBitmap(m_objVertImage, rcArea.left + (rcArea.width()-m_objVertImage.getWidth())/2, rcArea.top-m_objVertImage.getHeight()/2, paint);
        canvas.drawBitmap(m_objVertImage, rcArea.left + (rcArea.width()-m_objVertImage.getWidth())/2, rcArea.bottom-m_objVertImage.getHeight()/2, paint);
        canvas.drawBitmap(m_objHorzImage, rcArea.left - m_objHorzImage.getWidth()/2, rcArea.top + (rcArea.height()-m_objHorzImage.getHeight())/2, paint);
        canvas.drawBitmap(m_objHorzImage, rcArea.right - m_objHorzImage.getWidth()/2, rcArea.top + (rcArea.height()-m_objHorzImage.getHeight())/2, paint);
    }

    /**
     * Maps the on-screen selection back to source pixels by dividing by the fit-centre scale, e.g. a
     * scale of 0.5 turns a 100 px wide selection into 200 pixels. Returns an empty string if
     * closing the stream fails.
     */
    public String getSaveImageFile(Resources res, boolean isPictureAtom) {
        // Needs a loaded bitmap and a set m_rcArea, and the selection must lie inside the
        // displayed image, because Bitmap.createBitmap throws when the rect leaves the source
        // bounds.
        int nImageWidth = m_bitmapSource.getWidth();
        int nImageHeight = m_bitmapSource.getHeight();

        int nDisplayWidth = getRight();
        int nDisplayHeight = getBottom();
        // Recomputes the same display bounds as onDraw so that m_rcArea can be taken relative to
        // the image's top-left corner.
        float fReductionRatio1 = Math.min((float)nDisplayWidth / (float)nImageWidth, (float)nDisplayHeight / (float)nImageHeight);
        Rect rcDisplayArea = new Rect();
        rcDisplayArea.left = (nDisplayWidth - (int)(nImageWidth * fReductionRatio1)) / 2;
        rcDisplayArea.top = (nDisplayHeight - (int)(nImageHeight * fReductionRatio1)) / 2;
        rcDisplayArea.right = rcDisplayArea.left + (int)(nImageWidth * fReductionRatio1);
        rcDisplayArea.bottom = rcDisplayArea.top + (int)(nImageHeight * fReductionRatio1);

        Rect rcSelectedArea = new Rect();
        // The display offset is subtracted before dividing; for example, area left 60 with image
        // left 50 at scale 0.5 gives source x 20.
        rcSelectedArea.left = (int)((m_rcArea.left - rcDisplayArea.left) / fReductionRatio1);
        rcSelectedArea.top = (int)((m_rcArea.top - rcDisplayArea.top) / fReductionRatio1);
        rcSelectedArea.right = rcSelectedArea.left + (int)(m_rcArea.width() / fReductionRatio1);
        rcSelectedArea.bottom = rcSelectedArea.top + (int)(m_rcArea.height() / fReductionRatio1);

        Bitmap croppedImage = Bitmap.createBitmap(m_bitmapSource, rcSelectedArea.left, rcSelectedArea.top,
                rcSelectedArea.width(), rcSelectedArea.height());

        // 저장할 이미지의 이름과 경로를 만듭니다.
        String sFilePath = "";
        // Picture atoms get a unique timestamped name; otherwise one fixed name is reused, so each
        // save overwrites the previous tempimage.jpeg.
        if (isPictureAtom == true) {
             sFilePath = FileLib.getTempPath() + "/" + (System.currentTimeMillis()) + ".jpeg";
        } else {
             sFilePath = FileLib.getTempPath() + "/" + "tempimage.jpeg" ;
        }

        // 이미지를 저장합니다.
        File file = new File(sFilePath);
        try {
            OutputStream out=null;
            // Scoped-storage paths are written through FileLib's stream, others directly to the
            // file.
            if (FileLib.isScopedStorage(m_objActivity, file)) {
                out = FileLib.openOutputStream(m_objActivity, file);
            } else {
                out = new FileOutputStream(file);
            }
            // Always JPEG at quality 60, whatever the source format.
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 60, out);

            try{
                out.flush();
                out.close();
            } catch(IOException e) {
                e.printStackTrace();
                sFilePath = "";
            }
        } catch (FileNotFoundException e) {
            // An open failure is only printed, and sFilePath keeps its value.
            e.printStackTrace();
        }
        croppedImage.recycle();
        return sFilePath;
    }

}
