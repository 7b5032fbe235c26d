/*
 * Shows a tap-to-speak icon that turns text into speech, taking the text from a linked atom in the
 * form document or from a project text file. A click re-resolves the source atom, sets the engine
 * volume parameter and calls startVoice. startVoice chooses the text by the attribute's input
 * method, and executionTTS then speaks it, saves it as an audio file, or does both, according to
 * the output method. Speech start and end messages from MBizTTSManager come back through mHandler.
 * mHandler runs the document's script actions and passes every message on to an optional outside
 * handler. The constructor builds the view, listener and TTS manager before it applies the
 * language.
 */
package com.bralador.pqbos.topverbalatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.OvalAttrib;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.RoundSquareAttrib;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.VerbalTTSAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class VerbalTTSofAtom extends FrameLayout implements TouchControl, ShapeControl {
    private VerbalTTS m_verbalTTSAtom;
    private VerbalTTSAttrib m_objAttrib;

    private MBizTTSManager m_TTSManager;

    private ImageView m_wndImageView;

    /**
     * Supplied from outside through setEventHandler; while it is null, manager messages are
     * handled locally and not forwarded.
     */
    private Handler m_sttHandler;

    /**
     * Atom whose text is spoken when the input method is 0; it keeps the last successful lookup by
     * variable name.
     */
    private Atom m_sourceAtom;

    private LightJDoc mLightJDoc;

    /**
     * Assigned only inside the click listener, so it is null until the first click.
     */
    private AudioManager mAudioManager;

    /**
     * Order matters here: the listener attaches to the image view created just before it, and
     * configTtsSoundAction does nothing unless initTtsSound has already built the manager.
     * mLightJDoc is assigned after the listener is set, which works because it is read only when a
     * click arrives.
     */
    public VerbalTTSofAtom(Context context, VerbalTTS verbalTTS) {
        super(context);
        m_verbalTTSAtom = verbalTTS;

        m_objAttrib = (VerbalTTSAttrib)m_verbalTTSAtom.getAttrib() ;

        createImageView(context);
        setEventListener();
        initTtsSound(context);

        mLightJDoc = m_verbalTTSAtom.getDocument();

        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        initSourceTextBox();

        configTtsSoundAction(m_objAttrib.getLanguageCode(), 0);
    }

    public void createImageView(Context context) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        m_wndImageView = new ImageView(context);
        m_wndImageView.setImageResource(R.drawable.verbal_tts_icon);

        addView(m_wndImageView, lp);
    }

    private void setEventListener() {
        m_wndImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioManager = (AudioManager) mLightJDoc.getActivityCtx().getSystemService(mLightJDoc.getActivityCtx().AUDIO_SERVICE);
                // The volume step uses the source atom linked before this click, since
                // initSourceTextBox only runs afterwards.
                if (null != m_sourceAtom) {
                    int nSysVolume = m_sourceAtom.getDocument().getSysVolume();
                    int nCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (nSysVolume != -1 && nSysVolume == nCurVolume) nCurVolume = nSysVolume;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nCurVolume, 0);
                }

                initSourceTextBox();

                // An attribute volume of 80 becomes the string "0.8" in the engine parameters, set
                // before startVoice is called.
                getTTSManager().getTTsParam().put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(m_objAttrib.getSoundVolume() / 100.0));
                // For input method 0 this argument is the same text startVoice fetches again; for
                // input method 1 it is replaced by the file contents.
                startVoice(getSourceText());
            }
        });
    }

    public void setEventHandler(Handler handler) {
        m_sttHandler = handler;
    }

    private void initTtsSound(Context context) {
        // mHandler is a field initializer, so it already exists here: initializers run after
        // super() and before the rest of the constructor body.
        m_TTSManager = new MBizTTSManager(context, mHandler, m_objAttrib.getVoiceRate());
    }

    /**
     * An empty key or an unknown variable name leaves m_sourceAtom as it was, so a previously
     * linked atom stays in use.
     */
    public void initSourceTextBox() {
        String strKey = m_objAttrib.getInputValue();
        if (!StringLib.isEmpty(strKey)) {
            Atom atom = m_verbalTTSAtom.getDocument().getAtomByVarName(strKey);
            if (null != atom) {
                m_sourceAtom = atom;
            }
        }
    }

    /**
     * Input atoms give their current value, and Square, Oval and RoundSquare looks give their
     * title. Every other atom, including other Look kinds, gives "". A null source also gives "",
     * because instanceof is false for null.
     */
    public String getSourceText() {
        String text = "";
        if ((null != m_sourceAtom) && ( m_sourceAtom instanceof Input)) {
            text = m_sourceAtom.getValue();
        }
        else if (m_sourceAtom instanceof Look) {
            if (m_sourceAtom instanceof Square) {
                text = ((SquareAttrib) m_sourceAtom.getAttrib()).getTitle();
            }
            else if (m_sourceAtom instanceof Oval) {
                text = ((OvalAttrib) m_sourceAtom.getAttrib()).getTitle();
            }
            else if (m_sourceAtom instanceof RoundSquare) {
                text = ((RoundSquareAttrib) m_sourceAtom.getAttrib()).getTitle();
            }
        }

        return text;
    }

    public void startVoice(String strTranscript) {

        // A paused form produces neither speech nor an audio file.
        if (mLightJDoc.isFormPasued()) return;

        String sourceText = "";
        String fileValueData = "";
        // Input method 0: the linked atom's text wins when it is non-empty; otherwise the caller's
        // transcript is kept.
        if (m_objAttrib.getInputMethod() == 0) {
            sourceText = getSourceText();

            if (!StringLib.isEmpty(sourceText)) {
                strTranscript = sourceText;
            }
        }
        else if (1 == m_objAttrib.getInputMethod()) {
            // Input method 1: the input value is a text file path, resolved under the project or
            // deploy folder.
            String filePath = m_objAttrib.getInputValue();
            String file = getFilePath(filePath);
            File sourcePath = new File(file);

            //파일 읽기
            try {
                // UTF-8 자동 검출
                // 한글 깨짐을 방지하기 위한 자동 인코딩
                String charset = getCharsetName(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sourcePath), charset));
                StringBuilder sb = new StringBuilder();
                // Lines are joined with no separator, so a file with the lines "Hello" and "world"
                // yields "Helloworld".
                String readText = in.readLine();
                while (readText != null) {
                    sb.append(readText);
                    readText = in.readLine();
                }
                fileValueData = sb.toString();
                in.close();
            } catch (IOException e) {
                // On a read failure the transcript is empty. Output method 0 then speaks nothing,
                // but methods 1 and 2 still pass it to saveAudioFile.
                e.printStackTrace();
            }
            strTranscript = fileValueData;
        }
        else {
            // Any input method other than 0 or 1 discards the caller's text.
            strTranscript = "";
        }

        executionTTS(strTranscript);
    }

    public void stopVoice() {
        if (m_TTSManager != null) {
            m_TTSManager.stopSpeech();
        }
    }

    /**
     * Output method 0 speaks only non-empty text. Method 1 only saves an audio file, and method 2
     * saves and then speaks. Saving is requested even when the text is empty.
     */
    public void executionTTS(String voiceData) {
        if (m_objAttrib.getOutputMethod() == 0) {
            if (!StringLib.isEmpty(voiceData)) {
                m_TTSManager.playTranslatorTextToSpeech(voiceData);
            }
        }
        else if (1 == m_objAttrib.getOutputMethod()) {
            // The one output value supplies both the folder, through getFilePath, and the file
            // name, through getFileName.
            m_TTSManager.saveAudioFile(voiceData, getFilePath(m_objAttrib.getOutputValue()), getFileName(m_objAttrib.getOutputValue()));
        }
        else if (2 == m_objAttrib.getOutputMethod()) {
            m_TTSManager.saveAudioFile(voiceData, getFilePath(m_objAttrib.getOutputValue()), getFileName(m_objAttrib.getOutputValue()));

            if (!StringLib.isEmpty(voiceData)) {
                m_TTSManager.playTranslatorTextToSpeech(voiceData);
            }
        }
    }

    /**
     * A non-empty path is normalized through removePQPath and getPathString and then appended
     * after a slash. The base is the project folder when the atom has a project name, otherwise
     * the deploy folder. An empty path leaves just the base plus "/".
     */
    private String getFilePath(String strPath) {
        if (!StringLib.isEmpty(strPath))  {
            strPath = StringLib.getPathString(StringLib.removePQPath(strPath));
        }

        String strProjectPath = "";
        String strProjectName = m_verbalTTSAtom.getProjectName();
        if (!StringLib.isEmpty(strProjectName)) {
            strProjectPath = FileLib.getProjectPath(strProjectName);
            strProjectPath += "/" + strPath;
        }
        else {
            strProjectPath = FileLib.getDeployPath() + "/" + strPath;
        }

        return strProjectPath;
    }

    /**
     * Returns the last "/"-separated segment only if it contains a dot. A normalized path ending
     * in "out/voice.wav" gives "voice.wav", and one ending in "out/voice" gives "".
     */
    private String getFileName(String strPath) {

        if (!StringLib.isEmpty(strPath))  {
            strPath = StringLib.getPathString(StringLib.removePQPath(strPath));
        }

        String fileName = "";
        String[] substring = strPath.split("/");
        if (substring[substring.length - 1].contains(".")) {
            fileName = substring[substring.length - 1];
        }

        return fileName;
    }

    //텍스트 파일을 UTF8로 인코딩하지 않더라도 한글 깨짐을 해결하기 위해서 한글 인코딩 사용
    public String getCharsetName(String filePath) throws IOException {
        // Reads up to four leading bytes; any bytes not filled by a short file stay 0.
        FileInputStream fis = new FileInputStream(filePath);

        try {
            byte[] bom = new byte[4];
            fis.read(bom, 0, bom.length);

            if( (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB
                    && (bom[2] & 0xFF) == 0xBF ){
                return "UTF-8";
            } else if( (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF ){
                return "UTF-16BE";
            } else if( (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE ){
                return "UTF-16LE";
            } else if( (bom[0] & 0xFF) == 0x00 && (bom[1] & 0xFF) == 0x00
                    && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF ){
                return "UTF-32BE";
            }else if( (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE
                    && (bom[2] & 0xFF) == 0x00 && (bom[3] & 0xFF) == 0x00 ){
                return "UTF-32LE";
            }

            return "EUC-KR";
        } finally {
            fis.close();
        }
    }

    /**
     * One language code sets both the manager's target language and its speech language.
     */
    public void configTtsSoundAction(String strLanguageCode, int voiceGender) {
        if (m_TTSManager != null) {
            m_TTSManager.setTargetLanguage(strLanguageCode);
            m_TTSManager.setTtsLanguage(strLanguageCode);
        }
    }

    /**
     * The brush fill is drawn first and the pen outline second, so the outline sits on top; each
     * is drawn only when its flag is set.
     */
    public void drawItem(Paint gp, Canvas canvas, Rect rcAtom) {
        if (canvas == null)
            return;

        VerbalTTSAttrib attr = m_objAttrib;
        if (attr.isBrushFill()) {
            GraphicLib.setBrushStyle(gp, attr.getBrush(attr.getBrushKey() ));
            canvas.drawRect(rcAtom, gp);
        }

        if (attr.isPenFill()) {
            GraphicLib.setPenStyle(gp, attr.getPen(attr.getPenKey() ));
            canvas.drawRect(rcAtom, gp);
        }
    }

    /**
     * Receives status messages from the TTS manager it is passed to in initTtsSound.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                // speech started
                case 203: {
                    m_verbalTTSAtom.getDocument().executeScriptAction(m_verbalTTSAtom.getScriptIndex(), EVS_TYPE.EVS_A_TTS_START, null, true);
                    break;
                }
                // speech finished
                case 204: {
                    // The speaking flag is cleared only when the end script action returns
                    // something other than -1.
                    if(-1 != m_verbalTTSAtom.getDocument().executeScriptAction(m_verbalTTSAtom.getScriptIndex(), EVS_TYPE.EVS_A_TTS_END, null, true)) {
                        m_verbalTTSAtom.set_bIsSpeaking(false);
                    }
                    break;
                }
                default:
            }

            // Every message, including codes other than 203 and 204, is forwarded as a new message
            // with the same what value.
            if (m_sttHandler != null) {
                m_sttHandler.sendMessage(MessageLib.getMesage(message.what));
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * The remaining interface methods have no behaviour for this control, and getValue returns
     * null.
     */
    @Override
    public void setScrollRect(Rect rect) {

    }

    @Override
    public void setValue(String strValue) {

    }

    public void onDestroyProc() {

    }

    @Override
    public void hideSoftInputWindow() {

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
    public void setScrollPosition(int nRowPos, int nColPos) {

    }

    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void onDrawReport(Paint gp, Canvas canvas, Rect rcAtom) {

    }

    @Override
    public String getValue() {
        return null;
    }

    public MBizTTSManager getTTSManager() { return m_TTSManager; }

    /**
     * Null until the icon has been clicked once.
     */
    public AudioManager getAudioManager() { return mAudioManager; }
}
