/*
 * Wraps a WebMediaofAtom player as a scriptable atom. createWindowAtom resolves the attribute's
 * file path into m_strRunPath, builds the player, loads the file and registers this atom as the
 * player control's listener. Scripts then play, pause, stop, restart, seek or swap the file by
 * numeric ID. Play, restart and a new source path first pass this atom to m_objDoc.stopMediaAtom.
 * The listener callback raises m_bExcuteResult, which actionAtomExcute reports once and then
 * clears.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;
import com.bralador.pqbos.topwebatom.control.WebMediaofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class WebMedia extends WebAtom implements MediaPlayControl.OnAtomExcuteListenr {

	protected String m_strRunPath = "";
	protected WebMediaofAtom m_objView;
	/**
	 * Set by onAtomExcute and cleared when actionAtomExcute reads it, so each callback is reported
	 * at most once.
	 */
	private boolean m_bExcuteResult;

	public WebMedia() {
		super();
		m_bExcuteResult = false;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	protected View createControl(final Context context) {
		WebMediaAttrib pAttrib = (WebMediaAttrib) m_pAttrib;
		String strPath = pAttrib.getFilePath();

		m_objView = new WebMediaofAtom(context, this);
		m_objView.setLandStyle(getAttrib());

		return m_objView;
	}

	@Override
	protected View createControl(final Context context, int nRow, int nCol) {
		WebMediaofAtom pWeb = new WebMediaofAtom(context, this);
		pWeb.setLandStyle(getAttrib());
		return pWeb;
	}

	/**
	 * Uses m_objView from createControl(Context). The player is created before the file is set,
	 * and the listener is attached through getMediaControl last.
	 */
	@Override
	public void createWindowAtom(final Context parent, final ViewGroup layout) {
		super.createWindowAtom(parent, layout);

		WebMediaAttrib pAttrib = (WebMediaAttrib) m_pAttrib;
		m_strRunPath = pAttrib.getFilePath();
		m_strRunPath =  FileLib.getRealFilepath(m_strRunPath, ApplicationInfo.getProjectName());
		m_objView.createMediaPlayer(parent);
		m_objView.setMediaFile(m_strRunPath);
		m_objView.getMediaControl().setOnAtomExcuteListener(this);
	}

	@SuppressWarnings("unused")
	private String getMediaFilePath(String strFilePath) {
		// 미디어 URL을 반환한다.
		if (!StringLib.isEmpty(strFilePath)) {
			strFilePath = StringLib.removePQPath(strFilePath);
			strFilePath = StringLib.getPathString(strFilePath);
		}

		// 파일 path를 구성한다.
		if (strFilePath.startsWith("http:") || strFilePath.startsWith("rtsp:") || strFilePath.startsWith("/mnt") || strFilePath.startsWith("/sdcard")) {
			// "/sdcard/" 경로의 리소스필터링처리
			if (strFilePath.startsWith("/sdcard")) {
				strFilePath = strFilePath.substring(7);
				strFilePath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(),strFilePath);
			}
		} else {
			// 파일 구성경로 변경
			// 프로젝트가 있으면 프로젝트 경로에서 로드한다.
			String strProjectName = getProjectName();
			if (StringLib.isEmpty(strProjectName) == false) {
				strFilePath = FileLib.getProjectPath(strProjectName) + "/" + strFilePath;
			} else {
				strFilePath = FileLib.getDeployPath() + "/" + strFilePath;
			}
		}
		return strFilePath;
	}

	public void stopMedia() {
		if (m_objView != null) {
			m_objView.setStop();
		}
	}

	/**
	 * Short and long IDs are paired as in setProperty. ID 3 reopens m_strRunPath when it is
	 * non-empty, and 4 stops playback; unknown IDs return 3.
	 */
	@Override
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wPropID) {
		case 1:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 10:
		case 722:
			pRetVal.setValue(getTotalTime());
			break;
		case 9:
		case 485:
			pRetVal.setValue(getTimePosition());
			break;
		case 3:
			if (!m_strRunPath.equals("")) {
				if (m_strRunPath != null) {
					openMediaFile(m_strRunPath);
				}
			}
			break;
		case 4:
			closeMediaFile();
			break;
		case 0:
		case 203:
			pRetVal.setValue(m_strRunPath);
			break;
		default:
			return 3;
		}

		return 0;
	}

	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		switch (wPropID) {
		case 1:
		case 286:
			return super.set_GdiProperty(286, pvaArgs, pRetVal);
		case 2:
		case 435:
			WebMediaAttrib pAttrib = (WebMediaAttrib) getAttrib();
			pAttrib.getPlayerKind();
			break;
		case 0:
		case 203:
			String strPath = pRetVal.toStringX();
			// An empty path is ignored and leaves the current media alone.
			if (!strPath.isEmpty()) {
				strPath = FileLib.getRealFilepath(strPath, ApplicationInfo.getProjectName());
				m_objView.setURL(strPath);
				m_strRunPath = strPath;
				// Marks the control not ready before passing this atom to m_objDoc.stopMediaAtom
				// and calling setCreatePlay.
				m_objView.getMediaControl().set_Ready(false);
				m_objDoc.stopMediaAtom(this);
				m_objView.setCreatePlay();
			}
			break;
		case 9:
		case 485:
			setTimePosition(pRetVal.toDouble());
			break;

		default:
			return 3;
		}

		return 0;
	}

	/**
	 * Stop (4/184) and pause (5/195) act on the view only, while play (3/231) and restart (6/345)
	 * first pass this atom to m_objDoc.stopMediaAtom. Other IDs go to getProperty, so action 3
	 * plays rather than reaching getProperty's ID 3.
	 */
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		
		switch (wPropID) {
		case 4:
		case 184:
			m_objView.setStop();
			break;
		case 5:
		case 195:
			m_objView.setPause();
			break;
		case 3:
		case 231:
			m_objDoc.stopMediaAtom(this);
			m_objView.setPlay();
			break;
		case 6:
		case 345:
			m_objDoc.stopMediaAtom(this);
			m_objView.setRestart();
			break;
		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
		return 0;
	}

	/**
	 * The player view is torn down before the base class.
	 */
	@Override
	public void onDestroyProc() {

		if (m_objView != null) {
			m_objView.onDestroyProc();
		}

		super.onDestroyProc();
	}

	public void onResumeProc() {
	}

	@Override
	public void setVisibility(boolean bShow) {
		m_objView.setVisibility(bShow);
	}

	@Override
	public void setVisibility(int nVisibility) {
		// Only View.VISIBLE shows the player; INVISIBLE and GONE both hide it.
		if (View.VISIBLE == nVisibility) {
			m_objView.setVisibility(true);
		} else {
			m_objView.setVisibility(false);
		}
	}

	@Override
	public View getAtomView() {
		return m_objView;
	}

	public void playAnimation() {
		// 60 * 45 gives 2700, which is passed to PlayAnimation.
		final int duration = 60 * 45;
		PlayAnimation(duration);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		if (m_Animation instanceof TextWaveAnimation)
			m_Animation.isDone();
		m_objView.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
	}

	@Override
	public void invalidate() {
		m_objView.invalidate();
	}

	/**
	 * Restarts playback when bRun is true, then returns true once if onAtomExcute fired since the
	 * last call.
	 */
	@Override
	public boolean actionAtomExcute(boolean bRun) {
		if (bRun) {
			m_objView.setRestart();
		}
		if (m_bExcuteResult) {
			m_bExcuteResult = false;
			return true;
		}
		return false;
	}

	@Override
	public void onAtomExcute() {
		m_bExcuteResult = true;
	}

	public boolean getIsPlaying() {
		return m_objView.getIsPlaying();
	}

	public double getTimePosition() {
		return m_objView.getTimePosition();
	}

	public void setTimePosition(double nTime) {
		m_objView.setTimePosition(nTime);
	}

	public double getTotalTime() {
		return m_objView.getTotalTime();
	}

	public void openMediaFile(String strFilePath) {
		if (strFilePath.indexOf("@PATH:") == 0 || strFilePath.indexOf("@path") == 0) {
			if (!StringLib.isEmpty(strFilePath)) {
				strFilePath = StringLib.removePQPath(strFilePath);
				strFilePath = StringLib.getPathString(strFilePath);
			} else {
				strFilePath = "";
			}
			strFilePath = FileLib.getProjectPath(m_objDoc.getProjectName()) + "/" + strFilePath;
		}

		try {
			WebMediaAttrib pAttrib = (WebMediaAttrib) m_pAttrib;
			if (m_objView != null) {
				m_objView.setMediaFile(strFilePath);
				if (pAttrib.getAutoPlay()) {
					m_objView.setPlay();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeMediaFile() {
		try {			
			if (m_objView != null) {
				m_objView.setStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
