/*
 * Shows an e-book atom's avatar animation inside a frame layout. The gif is read from the deploy
 * path's avatar folder and downloaded over HTTP when the file is absent. setLandStyle stores the
 * atom's attribute object and, if an avatar name is set, passes the constructor's path to
 * setGifImage; reSetGifImage later builds a new path from a name. The file-based loaders and
 * checkExistGifImageFile all read stretch, flip, folder and name from that shared attribute, so
 * setLandStyle has to run before any of them. setGifImage1 and setGifImage(byte[]) draw through
 * GifView instead, and setGifImage2 loads through Glide into the first image view.
 */
package com.bralador.pqbos.topebookatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.gifview.GifView;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookAvatarImageAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EBookAvatarofAtom extends FrameAtomLayout implements TouchControl, ShapeControl {

    private EBookAvatarImage m_EBookImage;
    private ImageView m_wndSecondImageView;
    private GifView m_wndGifImageView;
    private GifView m_wndScndGifImageView;
    private ImageView m_wndFirstImageView;
    private GifImageView m_wndGifDrawableImageView;
    private boolean isFistImageView;
    private EBookAvatarImageAttrib m_objAttrib;
    /**
     * Picks the view removeImageView takes out: 1 removes the second image view, 2 removes the
     * first. setGifImage(File) and setGifImage2 set it to 2.
     */
    private int m_nImageViewNum = 1;
    private String m_strAvatarpath = "";
    private Context m_objContext;
    private LightJDoc m_objDoc;

    /**
     * Leaves the first image view and the gif drawable view unset. setGifImage(File) writes into
     * both when the file exists, and setGifImage2 loads into the first, so those paths need the
     * four-argument constructor.
     */
    public EBookAvatarofAtom(Context context, String strAratarPath, EBookAvatarImage EBookImageAtom) {
        super(context);
        m_objContext = context;
        m_strAvatarpath = strAratarPath;
        m_EBookImage = EBookImageAtom;
    }

    public EBookAvatarofAtom(Context context, String strAratarPath, EBookAvatarImage EBookImageAtom, LightJDoc lightJDoc) {
        super(context);
        m_objContext = context;
        m_strAvatarpath = strAratarPath;
        m_EBookImage = EBookImageAtom;
        m_objDoc = lightJDoc;
        // Only the gif drawable view is added as a child here. The first image view is created but
        // not attached to the layout.
        m_wndFirstImageView = new ImageView(context);
        m_wndGifDrawableImageView = new GifImageView(context);
        addView(m_wndGifDrawableImageView);
    }

    public void setLandStyle(final Atom objAtom) {
        m_objAttrib = (EBookAvatarImageAttrib) objAtom.getAttrib();
        if(m_objAttrib.getAvatarName()!=null) {
            setGifImage( new File(m_strAvatarpath));
        }
    }

    /**
     * Works synchronously: a missing file is downloaded on the calling thread before its bytes are
     * read. Any earlier GifView is stopped and removed, then a new one is built with the
     * attribute's play type and count, added, and started.
     */
    public void setGifImage1(File file) {
        byte[] data;
        if (!file.exists()) {
            file=checkExistGifImageFile(file);
            if (file==null || !file.exists()) return;
        }
        data = FileLib.getByteArray(file);

        if( m_wndGifImageView != null ) { onDestroyGIF();}

        m_wndGifImageView = new GifView(m_objContext);
        m_wndGifImageView.setType(m_objAttrib.getGifPlayType());
        m_wndGifImageView.setBytes(data);
        m_wndGifImageView.setCount(m_objAttrib.getGifPlayCount());

        // Stretch codes map 0 to CENTER, 1 to FIT_XY, 2 to FIT_CENTER and 3 to CENTER_CROP. Any
        // other value, for example 7, falls back to FIT_XY, the same as 1.
        switch(m_objAttrib.getImageStretch()) {
            case 0: m_wndGifImageView.setScaleType(ImageView.ScaleType.CENTER); break;
            case 1: m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
            case 2: m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER); break;
            case 3: m_wndGifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); break;
            default: m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
        }
        // A flip of 1 mirrors the view horizontally about its pivot with a scale of -1. Other
        // values leave the current scale unchanged, so an earlier mirror stays.
        if(m_objAttrib.getImageFlip() == 1){
            m_wndGifImageView.setScaleX(-1);
        }
        addView(m_wndGifImageView);

        m_wndGifImageView.startAnimation();

    }

    /**
     * Needs m_objContext to be an Activity, because of the casts and runOnUiThread. For a missing
     * file the method returns at once. A worker thread downloads the gif and posts a second call
     * with the result; that file now exists, so the second call goes on to decode it. If the
     * download fails, nothing is shown.
     */
    public void setGifImage(File file) {
        if (!file.exists()) {
            // A missing gif is downloaded off the UI thread and set on it once it is there.
            final File fileMissing = file;
            new Thread(() -> {
                File fileGif = checkExistGifImageFile(fileMissing);
                if (fileGif != null && fileGif.exists()) ((Activity) m_objContext).runOnUiThread(() -> setGifImage(fileGif));
            }).start();
            return;
        }
        // Stops before touching views once the activity is finishing or destroyed, for instance
        // when the download ends after the screen has closed.
        if( !isActivityAvailable((Activity) m_objContext) ) return;
        try {
            // GifDrawable decodes the file. If it throws IOException, for example on a corrupt
            // file, the trace is printed, but the stretch, flip and view number below are still
            // applied.
            GifDrawable gifDrawable = new GifDrawable(file);
            m_wndGifDrawableImageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        switch(m_objAttrib.getImageStretch()) {
            case 0: m_wndGifDrawableImageView.setScaleType(ImageView.ScaleType.CENTER); break;
            case 1: m_wndGifDrawableImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
            case 2: m_wndGifDrawableImageView.setScaleType(ImageView.ScaleType.FIT_CENTER); break;
            case 3: m_wndGifDrawableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); break;
            default: m_wndGifDrawableImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
        }
        if(m_objAttrib.getImageFlip() == 1){
            m_wndGifDrawableImageView.setScaleX(-1);
            // The first image view is mirrored as well, so a later setGifImage2 load into it
            // appears with the same orientation.
            m_wndFirstImageView.setScaleX(-1);
        }
        m_nImageViewNum = 2;
    }

    /**
     * Like setGifImage1, this downloads a missing file on the calling thread. Glide's SOURCE disk
     * cache strategy keeps the original file data. Both listener callbacks return false, which
     * lets Glide carry on with its default handling of the result or error; an error is also
     * logged.
     */
    public void setGifImage2(File file) {
        if (!file.exists()) {
            file=checkExistGifImageFile(file);
            if (file == null || !file.exists()) return;
        }
        if( !isActivityAvailable((Activity) m_objContext) ) return;

        Glide.with(m_objContext)
                .load(file)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.d("Glide Exception", e.toString());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(m_wndFirstImageView);

        switch(m_objAttrib.getImageStretch()) {
            case 0: m_wndFirstImageView.setScaleType(ImageView.ScaleType.CENTER); break;
            case 1: m_wndFirstImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
            case 2: m_wndFirstImageView.setScaleType(ImageView.ScaleType.FIT_CENTER); break;
            case 3: m_wndFirstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); break;
            default: m_wndFirstImageView.setScaleType(ImageView.ScaleType.FIT_XY); break;
        }
        if(m_objAttrib.getImageFlip() == 1){
            m_wndFirstImageView.setScaleX(-1);
        }
        m_nImageViewNum = 2;
    }

    /**
     * Removes only the view that matches m_nImageViewNum, and only when that view exists.
     */
    private void removeImageView(){
        if(m_nImageViewNum == 1 && m_wndSecondImageView!=null){
            removeView(m_wndSecondImageView);
        }else if(m_nImageViewNum == 2 && m_wndFirstImageView != null){
            removeView(m_wndFirstImageView);
        }
    }

    /**
     * Reads nothing from the attribute, so it can run before setLandStyle. The view fills the
     * parent and always stretches to FIT_XY. The field is replaced without removing any GifView
     * that is already attached.
     */
    public void setGifImage(byte[] arGifImege, int nPlayType, int nPlayCount) {
        m_wndGifImageView = new GifView(m_objContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndGifImageView.setLayoutParams(params);
        m_wndGifImageView.setType(nPlayType);
        m_wndGifImageView.setCount(nPlayCount);
        m_wndGifImageView.setBytes(arGifImege);
        m_wndGifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(m_wndGifImageView);
    }

    /**
     * The new name is stored first because checkExistGifImageFile takes the download name from the
     * attribute and not from the file. A null or empty name only updates the attribute.
     */
    public void reSetGifImage(String in_an) {
        m_objAttrib.setAvatarName(in_an);

        if( m_wndGifImageView != null ) {
            if (!StringLib.isEmpty(in_an)) {
                setGifImage(new File(getGifImagePath(in_an)));
            }
        }
        else {
            if (!StringLib.isEmpty(in_an)) {
                setGifImage(new File(getGifImagePath(in_an)));
            }
        }
    }

    /** OnDestroy() 함수 다음에 호출할것. */
    public void onDestroyGIF() {
        // Stops playback, clears the GifView's start state and detaches it. The field keeps
        // pointing at the detached view.
        if( m_wndGifImageView != null ) {
            m_wndGifImageView.stopAnimation();
            m_wndGifImageView.clearStart();
            removeView(m_wndGifImageView);
        }
    }

    /**
     * The old background is cleared in every case. A StateListDrawable picks the first added entry
     * that matches the current state, so the two-state combinations are added before the plain
     * checked and unchecked fallbacks. An fscale of 0 or less leaves the button drawable as it
     * was.
     */
    public void resetBackgroundResources(CheckBox checkBox, float fscale) {
        checkBox.setBackgroundDrawable(null);
        StateListDrawable drawable = new StateListDrawable();

        if (fscale > 0.0f) {
            Drawable checkon = GraphicLib.getResizeDrawable(getResources().getDrawable(com.bralador.pqandroid.R.drawable.button_check_on), fscale);
            Drawable checkoff = GraphicLib.getResizeDrawable(getResources().getDrawable(com.bralador.pqandroid.R.drawable.button_check_off), fscale);
            Drawable checkon_enable = GraphicLib.getResizeDrawable(getResources().getDrawable(com.bralador.pqandroid.R.drawable.button_check_on_enable), fscale);
            Drawable checkoff_enable = GraphicLib.getResizeDrawable(getResources().getDrawable(com.bralador.pqandroid.R.drawable.button_check_off_enable), fscale);

            drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_focused}, checkon);
            drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_pressed}, checkon);
            drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_focused}, checkoff);
            drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, checkon);
            drawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkon_enable);
            drawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, checkoff_enable);
            drawable.addState(new int[]{android.R.attr.state_checked}, checkon);
            drawable.addState(new int[]{-android.R.attr.state_checked}, checkoff);

            checkBox.setButtonDrawable(drawable);
        }
    }

    public GifView getGifImageView() {
        return m_wndGifImageView;
    }

    /**
     * Returns true only when the activity is neither finishing nor destroyed. Activity.isDestroyed
     * needs API level 17.
     */
    public boolean isActivityAvailable(Activity activity){
        return !(activity.isFinishing() || activity.isDestroyed());
    }


    public EBookAvatarImage getEBookImage(){
        return m_EBookImage;
    }

    /**
     * preScale(-1, 1) mirrors along the x axis. createBitmap applies the matrix without filtering
     * and returns a new bitmap of the same size, so a 100x50 source gives a mirrored 100x50
     * result.
     */
    public Bitmap BisymMetry(Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public void startGifAnimation() {
        if(m_wndGifImageView != null) {
            m_wndGifImageView.startAnimation();
        }
    }

    /**
     * Runs a view Animation on the gif drawable view, for example a scale or fade, without
     * affecting the gif's own frame playback.
     */
    public void startSpreadAnimation(Animation objAnimation) {
        if(m_wndGifDrawableImageView != null) {
            m_wndGifDrawableImageView.startAnimation(objAnimation);
        }
    }

    /**
     * With deploy path D, avatar folder f and name wave, the result is D/avatar/f/wave.gif.
     */
    private String getGifImagePath(String an) {
        String strDirPath = FileLib.getDeployPath() + "/avatar/" + m_objAttrib.getStrAvatarFolder();
        String strPath;

        strPath = strDirPath + "/" + an + ".gif";

        return strPath;
    }

    /** Returns the local gif file, downloading it first when it is missing; null on failure. */
    private File checkExistGifImageFile(File file) {
        // The name and folder always come from the attribute. So the download is written to the
        // attribute's path even if the passed file points somewhere else.
        HttpURLConnection httpConn;
        String strDirPath = FileLib.getDeployPath() + "/avatar/" + m_objAttrib.getStrAvatarFolder();
        String strGifPath = strDirPath + "/" + m_objAttrib.getAvatarName() + ".gif";
        File fileObj;
        File dlFolder = new File(strDirPath);
        URL httpUrl;

        // The folder is created before the existence check so that the output stream below has a
        // directory to write into.
        if (!(dlFolder.exists())) {
            dlFolder.mkdirs();
        }

        if (file.exists()) return file;

        try {
            Log.i("Gif Download", m_objAttrib.getAvatarName() + " download start");
            // Network I/O runs on whichever thread calls this method, which is why setGifImage
            // calls it from a worker thread.
            httpUrl = new URL("http://www.avatar-host.example/Avatar/" + m_objAttrib.getStrAvatarFolder() + "/" + m_objAttrib.getAvatarName() + ".gif");
            httpConn = (HttpURLConnection) httpUrl.openConnection();
            InputStream is = httpConn.getInputStream();
            byte[] buffer = new byte[8192];
            int bufferLength = 0;
            fileObj = new File(strGifPath);
            FileOutputStream fos = new FileOutputStream(fileObj);

            // Copies in chunks of up to 8192 bytes. read returns -1 at end of stream, which ends
            // the loop.
            while((bufferLength = is.read(buffer))>0){
                fos.write(buffer, 0, bufferLength);
            }

            is.close();
            fos.close();
            httpConn.disconnect();

            if(fileObj.exists()) {
                Log.i("Gif Download", m_objAttrib.getAvatarName() + " download finish");
                return fileObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is handed to the parent layout's two-argument onDraw together with the image
        // atom.
        super.onDraw(canvas, m_EBookImage);
    }

    /**
     * The TouchControl and ShapeControl methods do nothing for this atom: setters and
     * hideSoftInputWindow are empty, getValue returns null and both scroll positions are 0.
     */
    @Override
    public void setValue(String strValue) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void setScrollPosition(int row, int col) {

    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void onDrawReport(Paint objPaint, Canvas canvas, Rect rcViewPort) {

    }

    @Override
    public void setScrollRect(Rect rect) {

    }
}
