/*
 * Connects a recording control to the script system. action handles setting or saving the value
 * (16), opening the player (19/231) and stopping a recording (20/184), and sends other IDs to
 * getProperty. The value property (0 or 203) is read as binary inside a CImageServer, and can be
 * set from a CImageServer, a file path string or raw bytes; IDs 6 and 286 control visibility.
 * actionAtomExcute, the listener callback registered on m_wndRecorder, starts or stops recording
 * according to the control's state. Rows of a scroll container get their own controls, which the
 * row-indexed setProperty looks up; all other calls act on m_wndRecorder.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topsmartatom.control.ExtAudioRecorder;
import com.bralador.pqbos.topsmartatom.control.RecorderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.IOException;

/**
 * 녹음 클래스
 */
public class Recorder extends Touch implements RecorderofAtom.OnAtomExcuteListenr{

	/**
	 * Assigned only by createControl(Context), which alone registers this atom as the execute
	 * listener; per-row controls are neither stored nor registered.
	 */
	private RecorderofAtom m_wndRecorder;	// 녹음아톰 화면컨트롤

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context ctx) {
		this.m_wndRecorder = new RecorderofAtom(ctx, this);
		this.m_wndRecorder.setLandStyle(getAttrib());
		this.m_wndRecorder.setContext(m_objDoc.getActivityCtx());
		this.m_wndRecorder.setEventListener();
		this.m_wndRecorder.setOnAtomExcuteListener(this);
		return m_wndRecorder;
	}
	
	@Override
	protected View createControl(Context ctx, int nRow, int nCol) {
		// Row controls get the same style, context and event listener plus their row and column,
		// but no execute listener.
		RecorderofAtom wndRecorder = new RecorderofAtom(ctx, this);
		wndRecorder.setLandStyle(getAttrib());
		wndRecorder.setScrollPosition(nRow, nCol);
		wndRecorder.setContext(m_objDoc.getActivityCtx());
		wndRecorder.setEventListener();
		return wndRecorder;
	}

	/**
	 * 바이트 값 설정
	 * @param arByte 바이트 array
	 */
	public void setByteValue(byte[] arByte) {
		m_wndRecorder.setByteValue(arByte);
	}
	
	/**
	 * 바이트 값 get.
	 * @return 바이트 array.
	 */
	public byte[] getByteValue() {
		return m_wndRecorder.getByteValue();
	}

    public byte[] getByteValue(String strMp3Path) {
        return m_wndRecorder.getByteValue(strMp3Path);
    }
	
	/**
	 * 파일경로 get.
	 */
	public String getFilePath() {
		return m_wndRecorder.getFilePath();
	}

    /**
     * 경로를 실제 파일경로로 변환함.
     */
    private String getAudioFilePath(String strPath) {
        // Turns a script path into a real file path resolved against the current project name.
        return FileLib.getRealFilepath(strPath, m_objDoc.getEnvironmentInfo().getProjectName());
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wPropID)
        {
            case 16:
            {
                return raw_ImageAction(pvaArgs, pRetVal);
            }
            case 19:
            case 231:
            {
                m_wndRecorder.openPlayer();
                return 0;
            }
            case 20:
            case 184:
            {
                // Stopping is skipped when the control has no audio recorder yet, and 0 is
                // returned either way.
                if(m_wndRecorder.getAudioRecorder() != null) {
                    m_wndRecorder.stopRecording();
                }
                return 0;
            }
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch(wNameID)
        {
            case 0:
            case 203:
                return get_ItemProperty(203, pvaArgs, pRetVal);
            default:
                // Any ID other than 0 and 203 returns 3.
                return 3;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal){
        switch(wNameID)
        {
            case 0:
            case 203:
                return set_ItemProperty(203, pvaArgs, pRetVal);
            // ID 6 is an alias that lands on the same 286 handling.
            case 6:
                return set_ItemProperty(286, pvaArgs, pRetVal);
            case 286:
                return set_ItemProperty(286, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
        // With no scroll container, the call changes nothing and returns 0. Otherwise the control
        // for nScrollRowIndex is fetched, and an ExtensionScrollAtom needs its own lookup with an
        // extra false argument.
        Scrollable scrollableAtom = getScrollAtom();
        if (scrollableAtom != null) {
            RecorderofAtom recorderAtom;
            if ( scrollableAtom instanceof ExtensionScrollAtom ){
                recorderAtom = (RecorderofAtom)((ExtensionScrollAtom)scrollableAtom).getAtomView(this, nScrollRowIndex, false);
            }else {
                recorderAtom = (RecorderofAtom) scrollableAtom.getAtomView(this, nScrollRowIndex);
            }

            switch(wNameID)
            {
                case 0:
                case 203:
                    return set_ItemProperty(recorderAtom, 203, pvaArgs, pValue);
                case 6:
                case 286:
                    return set_ItemProperty(recorderAtom, 286, pvaArgs, pValue);
                default:
                    return 3;
            }
        }

        return 0;
    }

    public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        return set_ItemProperty(m_wndRecorder, wNameID, pvaArgs, pValue);
    }

    public int get_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch(wNameID)
        {
            case 203:
            {
                // Without a control, null is put into pRetVal. With one, a CImageServer is always
                // returned, carrying binary only when the control has bytes.
                CImageServer server = null;
                if(m_wndRecorder != null)
                {
                    byte[] szValue = m_wndRecorder.getByteValue();
                    server = new CImageServer(m_objDoc);
                    if (szValue != null)
                        server.setLongBinary(szValue);
                }

                pRetVal.setValue(server);

                return 0;
            }
            default:
                return 3;
        }
    }

    public int set_ItemProperty(RecorderofAtom recorderAtom, int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        switch(wNameID)
        {
            case 203:
            {
                // A null control makes the call a no-op that returns 0.
                if(recorderAtom != null)
                {
                    if(4 == pValue.getType())
                    {
                        CImageServer server = (CImageServer)pValue.toExeServer();
                        if(server != null)
                            recorderAtom.setByteValue(server.getLongBinary());
                    }
                    else if(3 == pValue.getType())
                    {
                        // An empty string clears the recording: an active recording is stopped
                        // first, then the recorder is reset and its file deleted. All of this is
                        // skipped when no audio recorder exists. A non-empty string becomes a
                        // resolved file path.
                        String strPath = pValue.toStringX();
                        if(strPath.isEmpty())
                        {
                            if(recorderAtom.getAudioRecorder() != null){
                                if(recorderAtom.getAudioRecorder().getState() == ExtAudioRecorder.State.RECORDING) {
                                    recorderAtom.getAudioRecorder().stop();
                                }

                                recorderAtom.getAudioRecorder().reset();
                                recorderAtom.deleteFile();
                            }
                        }else{
                            recorderAtom.setFilePath(getAudioFilePath(strPath));
                        }
                    }
                    else
                        recorderAtom.setByteValue((byte[])pValue.toObject());
                }

                return 0;
            }
            case 286:
            {
                int nVisibleCtrl = pValue.toInt();

                // Only -1, 0 and 1 are accepted; any other number returns 3 without changes.
                if(nVisibleCtrl != -1 && nVisibleCtrl != 0 && nVisibleCtrl != 1)
                    return 3;

                if(nVisibleCtrl == -1)
                {
                    // For a row control, -1 flips just that view between VISIBLE and GONE and
                    // leaves the shared hidden flag alone.
                    if(recorderAtom != null && recorderAtom != m_wndRecorder)
                    {
                        recorderAtom.setVisibility(recorderAtom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        return 0;
                    }
                    // Traced: a hidden flag of false becomes true in the attribute, isHidden is
                    // then inverted back to false, and setVisibility(false) hides the atom, so the
                    // boolean passed is the new visible state.
                    boolean isHidden = !m_pAttrib.isHidden();
                    m_pAttrib.setHidden(isHidden);
                    isHidden = !isHidden;

                    this.setVisibility(isHidden);
                }
                else
                {
                    // The value's boolean form becomes the new hidden flag. It is stored on the
                    // shared attribute even when a row control is targeted, and the model view is
                    // invalidated before the view changes.
                    boolean isHidden = pValue.toBoolean();
                    m_pAttrib.setHidden(isHidden);

                    fireModelViewInvalidate();

                    int nVisibility = isHidden ? View.GONE : View.VISIBLE;

                    if(recorderAtom != null)
                    {
                        recorderAtom.setVisibility(nVisibility);
                    }
                    else
                    {
                        m_pAttrib.setHidden(isHidden);

                        this.setVisibility(!isHidden);
                    }
                }
                return 0;
            }
            // Unknown IDs return 0 here, unlike the 3 returned by the property switches.
            default:
                return 0;
        }
    }

    @Override
    public boolean actionAtomExcute(boolean blFocused) {
        // Nothing happens unless focused, and true is returned in all cases.
        if (blFocused) {
            // On API 23 and later the permission is requested when missing, but the code goes on
            // without waiting for the answer.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!PermissionLib.CheckPermission(5, mContext))
                    PermissionLib.GetPermission(5, mContext);
            }

            // States 0 and 2 start a recording and state 1 stops it; any other state changes
            // nothing, yet the icon is refreshed from whatever state results.
            switch (m_wndRecorder.getState()) {
                case 0: // 녹음중아님
                    m_wndRecorder.doRecording(); // 녹음시작
                    break;
                case 1: // 녹음중
                    m_wndRecorder.stopRecording(); // 녹음중지
                    break;
                case 2:
                    m_wndRecorder.doRecording(); // 녹음시작
                    break;
            }

            m_wndRecorder.setIconState(m_wndRecorder.getState());
        }
        return true;
    }

    @Override
    public void onAtomExcute() {

    }

    public int raw_ImageAction(CVariantX[] pvaArgs, CVariantX pRetVal) {
        String szValue = "";
        int nError = 0;
        RecorderAttrib pAttrib = (RecorderAttrib)getAttrib();

        // Error codes: 7 for a missing attribute or argument array, 9 for fewer than three
        // arguments or an empty string, and 3 for an unknown type in pvaArgs[1]. Success gives 0,
        // since nError is never changed.
        if (pAttrib == null || pvaArgs == null)
            return 7;

        if (3 <= pvaArgs.length)
        {
            int wType = pvaArgs[1].toInt();
            switch (wType)
            {
                // Type 1009 stores the string as the value; type 1134 saves the recording to the
                // string resolved as a project file path.
                case 1009:
                {
                    szValue = pvaArgs[2].toStringX();
                    if (StringLib.isEmpty(szValue))
                        return 9;
                    setValue(szValue);
                }
                break;
                case 1134:
                {
                    szValue = pvaArgs[2].toStringX();
                    if (StringLib.isEmpty(szValue))
                        return 9;
                    String realPath = FileLib.getRealFilepath(szValue, m_objDoc.getProjectName());
                    saveProc(realPath);
                }
                break;
                default:
                    return 3;
            }
        }
        else
        {
            return 9;
        }


        return nError;
    }

    public void saveProc(String szPath) {
        byte[] val;
        File file;
        // When the control has no file path, the bytes are read through a fixed temporary wav path
        // under FileLib's temp directory.
        String path = m_wndRecorder.getFilePath();
        if(path.isEmpty()) {
            String strTempPath = FileLib.getTempPath() + "/audio_tempimage.wav";
            val = getByteValue(strTempPath);
        }else {
            val = getByteValue(path);
        }

        // Nothing is written when no bytes come back; a write failure shows a short toast instead
        // of throwing.
        if(val != null) {
            file = new File(szPath);

            try {
                FileLib.writeFile(file, val);
            } catch (IOException e) {
                Toast.makeText(getContext(), getContext().getText(R.string.msg_scan_1).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyProc(){
        // A recording in progress (state 1) is stopped before the parent tears the atom down.
        if(m_wndRecorder.getState() == 1){
            m_wndRecorder.stopRecording();
        }

        super.onDestroyProc();
    }

    @Override
    public String getValue(){
        try {
            // Encodes without line breaks; any exception during reading or encoding yields null.
            return Base64.encodeToString(getByteValue(), Base64.NO_WRAP);
        }catch (Exception e) {
            return null;
        }
    }
}
