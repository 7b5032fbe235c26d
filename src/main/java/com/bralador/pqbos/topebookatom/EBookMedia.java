/*
 * Plays a media file inside an e-book page through an EBookMediaofAtom view. createControl builds
 * the view and createWindowAtom then resolves the attribute's file path and loads it into the
 * view's player. Script calls reach getProperty, setProperty and action by numeric ID, where a
 * short ID and a larger ID share each behavior; 0 means handled and 3 means not handled. The
 * view's control reports back through onAtomExcute, which sets a flag that actionAtomExcute reads
 * once.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.control.EBookMediaofAtom;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class EBookMedia extends EBookTouch implements MediaPlayControl.OnAtomExcuteListenr {


	/**
	 * Created in createControl(Context). Most methods use it without a null check, so they need
	 * that call to have run first.
	 */
	private EBookMediaofAtom m_objMediaView;
	private String m_strMediaFilePath = "";

	/**
	 * Set in createWindowAtom; openMediaFile reads its auto-play flag, so it must run after that.
	 */
	private EBookMediaAttrib m_objMediaAttrib;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context)
	{
		m_objMediaView = new EBookMediaofAtom(context, this);
		
		m_objMediaView.setLandStyle(getAttrib());
		m_objMediaView.setOnAtomExcuteListener(this);
		return m_objMediaView;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		EBookMediaofAtom mediaAtom = new EBookMediaofAtom(context, this);
		
		mediaAtom.setLandStyle(getAttrib());

		return mediaAtom;
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup parentLayout)
	{
		super.createWindowAtom(context, parentLayout);
		
		m_objMediaAttrib = (EBookMediaAttrib) m_pAttrib;
		
		m_strMediaFilePath = getMediaFilePath(m_objMediaAttrib.getFilePath());

		m_objMediaView.createMediaPlayer(context);
		m_objMediaView.setMediaFile(m_strMediaFilePath);

		m_objMediaView.getMediaControl().setOnAtomExcuteListener(this);
	}

	/**
	 * Turns a stored path into a playable one. Stream URLs and /mnt paths pass unchanged, a
	 * leading /sdcard is replaced by the external storage root, and any other path is joined to
	 * the project folder, or to the deploy folder when there is no project name. An empty path is
	 * not stripped and ends up as the base folder plus "/".
	 */
	private String getMediaFilePath(String strFilePath)
	{
		if (!StringLib.isEmpty(strFilePath))
			strFilePath =  StringLib.getPathString(StringLib.removePQPath(strFilePath));

		if(strFilePath.startsWith("http:") || strFilePath.startsWith("rtsp:") || strFilePath.startsWith("/mnt") || strFilePath.startsWith("/sdcard"))
		{
			if(strFilePath.startsWith("/sdcard"))
				strFilePath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), strFilePath.substring(7));
		}
		else
		{
			String strProjectName = getProjectName();
			
			if (!StringLib.isEmpty(strProjectName))
				strFilePath = FileLib.getProjectPath(strProjectName) + "/" + strFilePath;
			else
				strFilePath = FileLib.getDeployPath() + "/" + strFilePath;
		}
	
		return strFilePath;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaParams, CVariantX pvaRetValue)
	{
		switch(wNameID)
		{
		case 0 :
		case 203 :
			pvaRetValue.setValue(m_strMediaFilePath);
			return 0;
		case 1 :
		case 286 :
			return get_GdiProperty(286, pvaParams, pvaRetValue);

		case 9 :
		case 485 :
			pvaRetValue.setValue(getTimePosition());
			return 0;

		case 10 :
		case 722 :
			pvaRetValue.setValue(getTotalTime());
			return 0;

		// Opens the current file only when a non-empty path is known; an empty path just returns
		// 0.
		case 3 :
			if(m_strMediaFilePath != null) {
				if (!m_strMediaFilePath.equals(""))
					openMediaFile(m_strMediaFilePath);
			}
			return 0;

		case 4 :
			closeMediaFile();
			return 0;

		default:
			return 3;
		}
		
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaParams, CVariantX pvaValue)
	{
		switch(wNameID)
		{
		case 1 :
		case 286 :
		{
			boolean bVisible = pvaValue.toBoolean();
			
			if (m_objMediaView != null)
			{
				m_objMediaView.setVisibility((bVisible == false) ? View.VISIBLE : View.GONE);
				m_objMediaView.setVisibility(bVisible);
			}
			
			return 0;
		}
		case 9 :
		case 485 :
			setTimePosition(pvaValue.toDouble());
			return 0;

		case 0 :
		case 203 :
		{
			String strNewFilePath = pvaValue.toStringX();

			// In MP3 mode the new path must end in "3". Any other path shows a message dialog and
			// returns 3, and the stored path and player stay as they were.
			if(m_objMediaView.getMp3())
			{
				if(strNewFilePath.endsWith("3"))
				{
					strNewFilePath = getMediaFilePath(strNewFilePath);
				}
				else
				{
					String title = MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_1).toString();
					String msg = MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_2).toString();
					MessageDialog.showMessageDialog(title, msg, 1013, 1071);
					return 3;
				}
			}
			else
			{
				strNewFilePath = getMediaFilePath(strNewFilePath);
			}


			// The path is stored only after the view accepts it. The control is then marked not
			// ready before playback is recreated.
			m_objMediaView.setURL(strNewFilePath);

			m_strMediaFilePath = strNewFilePath;

			m_objMediaView.getMediaControl().set_Ready(false);
			
			m_objDoc.stopMediaAtom(this);
			
			m_objMediaView.setCreatePlay();

			return 0;
		}

		default:
			return 3;
		}
	}
	
	@Override
	public int action(int wNameID, CVariantX[] pvaParams, CVariantX pvaValue)
	{
		
		switch(wNameID)
		{
		case 3 :
		case 231 :
			m_objDoc.stopMediaAtom(this);
			m_objMediaView.setPlay();
			return 0;
		case 5 :
		case 195 :
			m_objMediaView.setPause();
			return 0;

		case 4 :
		case 184 :
			m_objMediaView.setStop();
			return 0;

		case 6 :
		case 345 :
			m_objDoc.stopMediaAtom(this);
			m_objMediaView.setRestart();
			return 0;
		default:
			// Any ID not handled here goes to getProperty. So action IDs 3 and 4 mean play and
			// stop here, while getProperty gives the same IDs open and close.
			return getProperty(wNameID, pvaParams, pvaValue);
		}
		
	}

	@Override
	public void setVisibility(boolean bFlag)
	{
		m_objMediaView.setVisibility(bFlag);
	}

	@Override
	public View getAtomView()
	{
		return m_objMediaView;
	}

	@Override
	public void startAnimation(Animation ani)
	{
		super.startAnimation(ani);
		if(m_Animation instanceof TextWaveAnimation)
		{
			m_Animation.isDone();
		}
		
		m_objMediaView.startAnimation(ani);
	}

	@Override
	public void clearAnimation()
	{
		super.clearAnimation();
	}

	@Override
	public void invalidate()
	{
		m_objMediaView.invalidate();
	}

	/**
	 * The view is torn down before the base class cleanup.
	 */
	@Override
	public void onDestroyProc()
	{
		m_objMediaView.onDestroyProc();
		super.onDestroyProc();
	}


	/**
	 * When isShow is true the call acts as a toggle: playing leads to pause, stopped leads to
	 * restart, and otherwise play. The return value is true only if onAtomExcute fired since the
	 * last call, because the flag is cleared as it is read.
	 */
	@Override
	public boolean actionAtomExcute(boolean isShow)
	{
		if (isShow)
		{
			if(m_objMediaView.getIsPlaying())
				m_objMediaView.setPause();
			else if(!m_objMediaView.getIsPlaying() && m_objMediaView.getIsStop())
				m_objMediaView.setRestart();
			else if(!m_objMediaView.getIsPlaying() && !m_objMediaView.getIsStop())
				m_objMediaView.setPlay();
		}

		if (m_bExcuteResult)
		{
			m_bExcuteResult = false;
			return true;
		}
		
		return false;
	}
	
	private boolean m_bExcuteResult = false;

	@Override
	public void onAtomExcute()
	{
		m_bExcuteResult = true;
	}

	public void openMediaFile(String strFilePath)
	{
		String strPath = strFilePath;
		if(strPath.indexOf("@PATH:") == 0 || strPath.indexOf("@path") == 0)
		{
			if(!StringLib.isEmpty(strFilePath))
			{
				strPath = StringLib.removePQPath(strPath);
				strPath =  StringLib.getPathString(strPath);
			}
			strFilePath = FileLib.getProjectPath(m_objDoc.getProjectName()) + "/" + strPath;
		}

		try
		{
			if(m_objMediaView != null)
			{
				m_objMediaView.setMediaFile(strFilePath);
				if(m_objMediaAttrib.getAutoPlay())
				{
					m_objMediaView.setPlay();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void closeMediaFile()
	{
		try
		{
			if(m_objMediaView != null)
				m_objMediaView.setStop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public double getTimePosition()
	{
		return m_objMediaView.getTimePosition();
	}

	public void setTimePosition(double nTime)
	{
		m_objMediaView.setTimePosition(nTime);
	}
	
	public double getTotalTime()
	{
		return m_objMediaView.getTotalTime();
	}

}
