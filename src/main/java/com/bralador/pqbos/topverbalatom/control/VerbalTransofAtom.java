/*
 * Shows a tap-to-translate icon that sends text to a cloud translation task and delivers the
 * result to the document. setLandStyle must follow construction: it stores the attributes, creates
 * the shared TranslationData and links the source input, target input and optional VerbalTTS atom
 * by variable name. A click calls startTranslate, which takes text from the source input or a
 * project text file and runs a TranslationCloudFree task. The result comes back through
 * receiveTranslate, which fires the end script event and fills the target input. With output
 * method 2 it also asks the TTS atom to speak the final result.
 */
package com.bralador.pqbos.topverbalatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.translation.TranslationCloudFree;
import com.bralador.pqbos.topsmartatom.translation.data.TranslationData;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.VerbalTrans;
import com.bralador.pqbos.topverbalatom.VerbalTransAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class VerbalTransofAtom extends FrameLayout implements TouchControl, ShapeControl {
    private VerbalTrans m_verbalTransAtom;
    private VerbalTransAttrib m_objAttrib;

    private ImageView m_wndImageView;

    /**
     * Only Input atoms are accepted as source and target; m_ttsAtom is linked only for output
     * method 2.
     */
    private Input m_sourceAtom;
    private Input m_targetAtom;
    private VerbalTTS m_ttsAtom;

    /**
     * Languages are set in setLandStyle or configTranslationCloud, and the text is overwritten on
     * every startTranslate.
     */
    protected TranslationData m_transdata;

    /**
     * m_objAttrib is not set here, so setLandStyle must run before a click, drawItem or
     * startTranslate, all of which read it.
     */
    public VerbalTransofAtom(Context context, VerbalTrans verbalSTT) {
        super(context);
        m_verbalTransAtom = verbalSTT;

        createImageView(context);
        setEventListener();
    }

    public void createImageView(Context context) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        m_wndImageView = new ImageView(context);
        m_wndImageView.setImageResource(R.drawable.verbal_trans_icon);

        addView(m_wndImageView, lp);
    }

    public void setLandStyle(Attrib objAttrib) {
        // Stored first because the three init calls below all read the attributes.
        m_objAttrib = (VerbalTransAttrib) objAttrib;

        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        InitTranslationCloud();
        InitSourceTextBox();
        InitTargetTextBox();
    }

    private void setEventListener() {
        m_wndImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty transcript means that, for input method 0, only the linked input's text
                // is translated; the true flag allows the result to be spoken.
                startTranslate("", true);
            }
        });
    }

    public void setEventHandler(Handler handler) {
        // The handler is passed on only when setLandStyle linked a TTS atom; otherwise it is
        // dropped.
        if (m_ttsAtom != null) {
            m_ttsAtom.setEventHandler(handler);
        }
    }

    private void InitTranslationCloud() {
        m_transdata = new TranslationData();
        m_transdata.setSource(m_objAttrib.getSourceLanguage());
        m_transdata.setTarget(m_objAttrib.getTargetLanguage());
    }

    private void InitSourceTextBox() {
        String strKey = m_objAttrib.getInputValue();
        if (!StringLib.isEmpty(strKey)) {
            Atom atom = m_verbalTransAtom.getDocument().getAtomByVarName(strKey);
            if (null != atom) {
                // Non-Input atoms are ignored, so the source stays as it was.
                if (atom instanceof Input)
                    m_sourceAtom = (Input)atom;
            }
        }
    }

    private void InitTargetTextBox() {
        // Output method 0 links only a target input. Method 2 also links a VerbalTTS atom named by
        // getOutputTts. Other methods link nothing, so the result reaches only the end script
        // event.
        if (m_objAttrib.getOutputMethod() == 0) {
            String strKey = m_objAttrib.getOutputValue();

            Atom atom = m_verbalTransAtom.getDocument().getAtomByVarName(strKey);
            if (null != atom) {
                if (atom instanceof  Input)
                    m_targetAtom = (Input) atom;
                }
        }
        else if (2 == m_objAttrib.getOutputMethod()) {
            String strKey1 = m_objAttrib.getOutputValue();
            String strKey2 = m_objAttrib.getOutputTts();

            Atom atom1 = m_verbalTransAtom.getDocument().getAtomByVarName(strKey1);
            if (null != atom1) {
                if (atom1 instanceof  Input)
                    m_targetAtom = (Input) atom1;
            }

            Atom atom2 = m_verbalTransAtom.getDocument().getAtomByVarName(strKey2);
            if (null != atom2 && atom2 instanceof VerbalTTS) {
                m_ttsAtom = (VerbalTTS) atom2;
            }
        }
    }

    public String getSourceText() {
        String text = "";
        if (null != m_sourceAtom) {
            text = m_sourceAtom.getValue();
        }

        return text;
    }

    public void startTranslate(String strTranscript, boolean bIsFinal) {
        String sourceText = "";
        if (m_objAttrib.getInputMethod() == 0) {
            try {
                sourceText = getSourceText();

                if (!StringLib.isEmpty(sourceText)) {
                    strTranscript = sourceText;
                }
                // From here sourceText holds the text actually sent: the linked input's text, or
                // the caller's transcript when that is empty.
                sourceText = strTranscript;

                // The start event fires only for non-empty text, and the file input path never
                // fires it.
                if (!StringLib.isEmpty(strTranscript)) {
                    m_verbalTransAtom.getDocument().executeScriptAction(m_verbalTransAtom.getScriptIndex(), EVS_TYPE.EVS_A_TRANS_START, null, true);
                }
            } catch (Exception e) {
                Log.w("Translate", e.getMessage());
            }
        } else if (1 == m_objAttrib.getInputMethod()) {
            String filePath = m_objAttrib.getInputValue();
            String file = getFilePath(filePath);
            File sourcePath = new File(file);

            //파일 읽기
            StringBuilder sb = new StringBuilder();
            try {
                // UTF-8 자동 검출
                // 한글 깨짐을 방지하기 위한 자동 인코딩
                String charset = getCharsetName(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(sourcePath), charset));
                String readText = in.readLine();
                while (readText != null) {
                    // Lines are concatenated without separators.
                    sb.append(readText);
                    readText = in.readLine();
                }
                sourceText = sb.toString();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any other input method, or a failed file read, sends an empty string.
        m_transdata.setText(sourceText);

        // Each call builds a new task that uses the shared m_transdata.
        TranslationCloudFree pap = new TranslationCloudFree() {
            @Override
            protected void onPostExecute(String outValue) {
                // The result is delivered on the UI thread once the background translation
                // finishes, even when null (a failure), so listeners and the target input can
                // receive null.
                receiveTranslate(outValue, bIsFinal);
            }
        };
        // Returns at once; the translation arrives later through receiveTranslate.
        pap.execute(m_transdata);
    }

    /**
     * Same resolution as the TTS control: a normalized path under the project folder, or under the
     * deploy folder when there is no project name.
     */
    private String getFilePath(String strPath) {
        if (!StringLib.isEmpty(strPath))  {
            strPath = StringLib.getPathString(StringLib.removePQPath(strPath));
        }

        String strProjectPath = "";
        String strProjectName = m_verbalTransAtom.getProjectName();
        if (!StringLib.isEmpty(strProjectName)) {
            strProjectPath = FileLib.getProjectPath(strProjectName);
            strProjectPath += "/" + strPath;
        }
        else {
            strProjectPath = FileLib.getDeployPath() + "/" + strPath;
        }

        return strProjectPath;
    }

    //텍스트 파일을 UTF8로 인코딩하지 않더라도 한글 깨짐을 해결하기 위해서 한글 인코딩 사용
    public String getCharsetName(String filePath) throws IOException {
        // A failure to open the file is thrown to the caller, while errors inside the try fall
        // back to UTF-8.
        FileInputStream fis = new FileInputStream(filePath);
        String strCode = "";

        try {
            byte[] bom = new byte[4];
            fis.read(bom, 0, bom.length);

            if ((bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB
                    && (bom[2] & 0xFF) == 0xBF) {
                strCode = "UTF-8";
            } else if ((bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
                strCode = "UTF-16BE";
            } else if ((bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
                strCode = "UTF-16LE";
            } else if ((bom[0] & 0xFF) == 0x00 && (bom[1] & 0xFF) == 0x00
                    && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF) {
                strCode = "UTF-32BE";
            } else if ((bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE
                    && (bom[2] & 0xFF) == 0x00 && (bom[3] & 0xFF) == 0x00) {
                strCode = "UTF-32LE";
            } else {
                strCode = "EUC-KR";
            }
        } catch (Exception e) {
            strCode = "UTF-8";
        } finally {
            fis.close();
        }

        return strCode;
    }

    public void receiveTranslate(String strTranscript, boolean bIsFinal) {
        String[] args = new String[1];
        // The translation is passed to the end script as its only argument.
        args[0] = strTranscript;

        m_verbalTransAtom.getDocument().executeScriptAction(m_verbalTransAtom.getScriptIndex(), EVS_TYPE.EVS_A_TRANS_END, args, true);

        if (m_targetAtom != null) {
            m_targetAtom.setValue(strTranscript);
        }

        // Speech needs output method 2, a linked TTS atom and a final result; non-final results
        // only update the target input.
        if (2 == m_objAttrib.getOutputMethod()) {
            if (m_ttsAtom != null && bIsFinal) {
                m_ttsAtom.startVoice(strTranscript);
            }
        }
    }

    /**
     * Takes effect from the next startTranslate and needs m_transdata created by setLandStyle.
     */
    public void configTranslationCloud(String strSourceLanguage, String strTargetLanguage) {
        m_transdata.setSource(strSourceLanguage);
        m_transdata.setTarget(strTargetLanguage);
    }

    /**
     * Brush fill and then pen outline over the same rectangle, each only when its flag is set.
     */
    public void drawItem(Paint gp, Canvas canvas, Rect rcAtom) {
        if (canvas == null)
            return;

        VerbalTransAttrib attr = m_objAttrib;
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
     * The remaining interface methods have no behaviour here, and getValue returns null.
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
}
