/*
 * Shows a voice-recording atom as a framed icon and plays its audio through a MediaPlayer.
 * setLandStyle takes the attribute, copies the attribute's memory stream into a temp file and
 * passes that path to initAudioPlay, which prepares a new player. AudioPlay, AudioPause and
 * AudioStop then drive that player, using the m_bPrepared and m_restart flags to choose between
 * starting directly and re-preparing from the saved path. Completion and pause both call the
 * registered OnAtomExcuteListenr, so setOnAtomExcuteListener has to be called before playback. The
 * inner SquareView paints the background and border through drawItem beneath the icon, and
 * onDestroyProc releases the player.
 */
package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topebookatom.EBookVoice;
import com.bralador.pqbos.topebookatom.EBookVoiceAttrib;
import com.bralador.pqcore.library.StringLib;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EBookVoiceofAtom extends FrameLayout implements TouchControl, ShapeControl {
    /**
     * Created by initAudioPlay and set to null by onDestroyProc; AudioPause and AudioStop
     * dereference it without a check, so they need a player to exist.
     */
    private MediaPlayer m_objPlayer;

    private EBookVoiceAttrib m_objAttrib;

    private ImageView m_wndImageView;

    private EBookVoice m_eBookVoiceAtom;

    private OnAtomExcuteListenr mAtomExcuteListener; // 음성 재생 완료/일시정지 시 호출되는 리스너

    /**
     * True only after setDataSource and prepare have both succeeded; AudioPlay starts the player
     * directly only while this is set.
     */
    private boolean m_bPrepared = false;
    /**
     * Set by AudioStop, which resets the player, so the next AudioPlay prepares m_strPath again
     * before starting; cleared once that restart succeeds.
     */
    private boolean m_restart = false;

    /**
     * Last path that prepared successfully, kept so playback can be prepared again after
     * AudioStop.
     */
    private String m_strPath;

    public EBookVoiceofAtom(Context context, EBookVoice eBookVoice) {
        super(context);
        m_eBookVoiceAtom = eBookVoice;
        createImageView(context);
    }

    /**
     * The SquareView is added first, so it sits under the image view and its background and border
     * show behind the icon; both fill the whole frame.
     */
    public void createImageView(Context context){
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndImageView = new ImageView(context);
        View view = new SquareView(context);

        m_wndImageView.setImageResource(R.drawable.record_atom_02);
        addView(view, param);
        addView(m_wndImageView, param);
    }

    public void setLandStyle(Attrib objAttrib) {
        // The cast requires an EBookVoiceAttrib and throws ClassCastException for any other
        // Attrib.
        m_objAttrib = (EBookVoiceAttrib)objAttrib;

        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        String strFilePath = m_objAttrib.getVoiceFilePath();
        DataInputStream memoryStream = m_objAttrib.getMemoryStream();

        // Paths with the @PATH: marker in either case, or with no slash at all, go through
        // StringLib.removePQPath and getPathString before the temp name is built.
        if (-1 < strFilePath.indexOf("@PATH:") || -1 < strFilePath.indexOf("@path:") || !strFilePath.contains("/")) {
            strFilePath = StringLib.removePQPath(strFilePath);
            strFilePath = StringLib.getPathString(strFilePath);
        }

        // For example, a path ending in "/rec/voice.m4a" gives "<hex of the path's
        // hashCode>_voice.m4a", so sources that share a file name in different folders usually get
        // different temp files.
        String strPathConvert = Integer.toHexString(strFilePath.hashCode()) + "_" + strFilePath.substring(strFilePath.lastIndexOf("/") + 1);

        // The audio bytes come from the attribute's memory stream, not from the file path, and are
        // written to a temp file named after the last path segment, prefixed with a hash of the
        // whole path.
        File file = new File(FileLib.getTempDir(), strPathConvert);
        // Write failures are only printed; initAudioPlay still runs on whatever file exists, and
        // if prepare then fails, m_bPrepared stays false.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileLib.writeFile(file, memoryStream);
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 임시 파일로 기록한 음성을 재생 준비
        initAudioPlay(file.getPath());
    }

    /**
     * Builds a new MediaPlayer on every call; prepare() is synchronous, so m_bPrepared already
     * shows on return whether AudioPlay can start.
     */
    public void initAudioPlay(String strFilePath){
        m_objPlayer = new MediaPlayer();

        try {
            m_objPlayer.setDataSource(strFilePath);
            m_objPlayer.prepare();
            m_bPrepared = true;
            m_strPath = strFilePath;
        } catch (IOException e) {
            e.printStackTrace();
            m_bPrepared = false;
        } catch(IllegalStateException e){
            e.printStackTrace();
            m_bPrepared = false;
        }
    }

    /**
     * Unlike initAudioPlay this reuses the current player, so it needs one in the idle state, such
     * as after AudioStop's reset; otherwise setDataSource throws IllegalStateException and
     * m_bPrepared becomes false.
     */
    public void setAudioPlay(String strFilePath){
        try {
            m_objPlayer.setDataSource(strFilePath);
            m_objPlayer.prepare();
            m_bPrepared = true;
            m_strPath = strFilePath;
        } catch (IOException e) {
            e.printStackTrace();
            m_bPrepared = false;
        } catch(IllegalStateException e){
            e.printStackTrace();
            m_bPrepared = false;
        }
    }

    /**
     * A prepared player starts at once; after AudioStop (prepared false, restart true) the player
     * is prepared again from m_strPath and then started; if neither flag is set, nothing happens.
     */
    public void AudioPlay(){
        if(m_bPrepared && m_objPlayer != null) {
            m_objPlayer.start();
            // The completion listener is installed after start() on each call and replaces any
            // earlier one on the same player.
            m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    m_eBookVoiceAtom.AnimationEnd();

                    mAtomExcuteListener.onAtomExcute();

                    // 오디오 재생 종료 이벤트를 애니메이션 매니저에 전달
                    if(m_eBookVoiceAtom.getDocument() != null && m_eBookVoiceAtom.getDocument().getAnimationManager() != null){
                        m_eBookVoiceAtom.getDocument().getAnimationManager().PlayAnimationDetailEvent(2700);
                    }
                }
            });
        }
        else if(m_restart){
            try {
                m_objPlayer.setDataSource(m_strPath);
                m_objPlayer.prepare();
                m_objPlayer.start();
                m_bPrepared = true;
                m_restart = false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same listener callback fires here as on completion, so the callback alone does not tell
     * a pause from the end of playback.
     */
    public void AudioPause(){
        m_objPlayer.pause();

        mAtomExcuteListener.onAtomExcute();
    }

    /**
     * reset() returns the player to idle, so its data source must be set again; m_restart tells
     * AudioPlay to do that.
     */
    public void AudioStop(){
        m_objPlayer.stop();
        m_objPlayer.reset();
        m_bPrepared = false;
        m_restart = true;
    }

    /**
     * Fills and then outlines rcdraw with the brush and the pen looked up by the attribute's keys;
     * with neither flag set nothing is drawn. m_objAttrib must already be set by setLandStyle.
     */
    public void drawItem(Paint pPaint, Canvas pDC, Rect rcdraw) {
        if (pDC == null) {
            return;
        }
        Paint paint = pPaint;
        Canvas canvas = pDC;

        EBookVoiceAttrib objAttrib = m_objAttrib;
        if (objAttrib.isBrushFill()) //배경 색사용
        {
            GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
            canvas.drawRect(rcdraw, paint);
        }
        if (objAttrib.isPenFill()) //외곽선 사용
        {
            GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
            canvas.drawRect(rcdraw, paint);
        }
    }

    @Override
    public void onDrawReport(Paint pPaint, Canvas pDC, Rect rcdraw) {
    }

    /**
     * Stops the player only if it is playing; in both branches the player is released and the
     * reference is dropped.
     */
    public void onDestroyProc(){
        if(m_objPlayer != null && m_objPlayer.isPlaying()){
            m_objPlayer.stop();
            m_bPrepared = false;
            m_objPlayer.release();
            m_objPlayer = null;
        }
        else if(m_objPlayer != null && !m_objPlayer.isPlaying()){
            m_objPlayer.release();
            m_objPlayer = null;
        }
    }

    /**
     * Null before setLandStyle has run and after onDestroyProc.
     */
    public MediaPlayer getPlayer(){
        return m_objPlayer;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String strValue) {
    }

    @Override
    public void hideSoftInputWindow() {
    }

    @Override
    public void setScrollRect(Rect rcScroll) {
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public void resetBackgroundResource(Rect rcSelector) {
    }

    public void setOnAtomExcuteListener(OnAtomExcuteListenr listener) {
        mAtomExcuteListener = listener;
    }

    /**
     * Single callback fired both when playback completes and when AudioPause is called.
     */
    public interface OnAtomExcuteListenr {
        void onAtomExcute();
    }

    private class SquareView extends View {
        public SquareView(Context context) {
            super(context);

        }

        @Override
        public void onDraw(Canvas canvas) {
            Paint pPaint = new Paint();
            // Atoms that belong to a scroll atom skip this painting entirely.
            if (m_eBookVoiceAtom.getScrollAtom() != null) {
                return;
            }
            Rect rcDraw = new Rect();
            // The atom rect is scaled by the global X and Y factors, and the minus one keeps the
            // right and bottom edges inside the view; a width of 100 at scale 1.5 gives a right
            // edge of 149.
            rcDraw.set(0, 0, (int) (m_eBookVoiceAtom.getRect().getWidth() * GraphicLib.s_fScale) - 1, (int) (m_eBookVoiceAtom.getRect().getHeight() * GraphicLib.s_fScaleY) - 1);


            drawItem(pPaint, canvas, rcDraw);
        }
    }
}
