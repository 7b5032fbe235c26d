package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.control.EBookVoiceofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class EBookVoice extends EBookTouch implements EBookVoiceofAtom.OnAtomExcuteListenr{

	/**
	 * Animation 설정용 Object
	 */
	private SoundAnimationCore m_objSoundAnimation;

	/**
	 * the Voice Atom view
	 */
	protected EBookVoiceofAtom m_wndImage = null;

	/**
	 * the Time Period of the Atom using Animation
	 */
	private int m_nMovePage = 0;
	/**
	 * the flag of Atom Excute Result
	 */
	private boolean m_bExcuteResult = false;

	/**
	 * the flag of Atom Play State
	 */
	private boolean m_bIsPlaying = false;

	public EBookVoice() {
		super();
	}


	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
	}

	@Override
	protected View createControl(Context context) {
		// The view is built on the document's activity context, not the context passed in.
		Context ctxContext = m_objDoc.getActivityCtx();
		m_wndImage = new EBookVoiceofAtom(ctxContext, this);

		// SetAttribute
		m_wndImage.setLandStyle(getAttrib());

		// Listeners and the execute callback must be set after the view exists; the view stays in
		// m_wndImage for later calls.
		setEventListener(m_wndImage);

		m_wndImage.setOnAtomExcuteListener(this);

		return m_wndImage;
	}

	/**
	 * the Event Listener
	 *
	 * @param wndImage
	 *            the view that receives click and long click
	 */
	protected void setEventListener(final EBookVoiceofAtom wndImage) {
		wndImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// click event
				PlayAnimation(100);
			}
		});
		wndImage.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				// long click event
				PlayAnimation(101);
				// Returning false leaves the long click unconsumed, so the click listener may also
				// fire.
				return false;
			}
		});

	}

	/**
	 * Get the text of the selected atom for the voice, without line breaks
	 *
	 * @return the text to be spoken
	 */
	public String getTTSVoice() {
		EBookVoiceAttrib objAttrib = (EBookVoiceAttrib) getAttrib();
		// Throws if no atom matches the selected atom name, since the lookup result is used
		// directly.
		return m_objDoc.getAtomByVarName(objAttrib.getSelectAtomName()).getTextForVoice().replaceAll("\n", "");
	}

	/**
	 * Starts the audio playback for the sound animation
	 *
	 * @param nMillisecond
	 *            the Time Period of the Atom using Animation
	 * @param objSoundAnimation
	 *            the animation to notify on end
	 */
	public void playWaveStream(int nMillisecond, SoundAnimationCore objSoundAnimation) {
		// The animation and period are kept so AnimationEnd can later notify this animation.
		m_objSoundAnimation = objSoundAnimation;
		m_nMovePage = nMillisecond;

		m_wndImage.AudioPlay();
		m_bIsPlaying = true;
	}

	public void StopWaveStream(int nMillisecond, SoundAnimationCore objSoundAnimation) {
		// The arguments are ignored; only playback and the playing flag change.
		m_wndImage.AudioStop();
		m_bIsPlaying = false;
	}

	/**
	 * End of Animation, passed on to the sound animation
	 */
	public void AnimationEnd() {
		if (m_objSoundAnimation != null) {
			m_objSoundAnimation.AnimationEnd();
		}
	}

	@Override
	public void onDestroyProc() {
		// The view is released before the base teardown, then temporary files are deleted.
		m_wndImage.onDestroyProc();

		super.onDestroyProc();

		deleteTempFiles(getTempPath());

	}

	public void onResumeProc() {
		// Resume releases the view the same way as destroy.
		m_wndImage.onDestroyProc();

	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID) {
			// Codes 3 and 286 are aliases; both go through the GDI property as 286.
			case 3:
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);

			default:
				// tag doesn't exist
				return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch (wNameID) {
			case 0:
			case 203:
				return set_ItemProperty(203, pvaArgs, pValue);

			case 3:
			case 286:
				return set_GdiProperty(286, pvaArgs, pValue);

			default:
				// tag doesn't exist
				return 3;
		}
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
			throws PQScriptException {
		// 7 is returned when the view has not been created yet.
		if (m_wndImage == null) {
			// device not ready
			return 7;
		}
		switch (wPropID) {
			case 1:
				m_wndImage.AudioPlay();
				return 0;

			case 231:
				m_wndImage.AudioPlay();
				return 0;

			case 2:
				m_wndImage.AudioStop();
				return 0;

			case 184:
				m_wndImage.AudioStop();
				return 0;

			case 3:
			case 286:
				return set_GdiProperty(286, pvaArgs, pRetVal);

			default:
				// Unhandled actions fall back to property lookup, which returns 3 for unknown
				// codes.
				return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	/**
	 * PQBook Script Function을 이용해 수행하는 ItemProperty 설정용 Method
	 *
	 * @param wNameID
	 *            Property ID Code
	 * @param pvaArgs
	 *            Function Argurment
	 * @param pValue
	 *            the value to set
	 * @return TError Code
	 */
	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		return set_ItemProperty(m_wndImage, wNameID, pvaArgs, pValue);
	}

	/**
	 * PQBook Script Function을 이용해 수행하는 ItemProperty 설정용 Method
	 *
	 * @param wndRecorder
	 *            the Voice Atom
	 * @param wNameID
	 *            Property ID Code
	 * @param pvaArgs
	 *            Function Argurment
	 * @param pValue
	 *            the value to set
	 * @return TError Code
	 */
	public int set_ItemProperty(EBookVoiceofAtom wndRecorder, int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch (wNameID) {

			case 203: {
				if (wndRecorder == null) {
					break;
				}

				// String value: resolve the audio path against the project or deploy folder
				if (3 == pValue.getType()) {
					String strPath = pValue.toStringX();
					if (!StringLib.isEmpty(strPath)) {
						strPath = StringLib.removePQPath(strPath);
						strPath = StringLib.getPathString(strPath);
					}

					// A relative path is rooted in the project folder, or the deploy folder when
					// there is no project name.
					String strProjectName = getProjectName();
					if (StringLib.isEmpty(strProjectName)) {
						strPath = FileLib.getDeployPath() + "/" + strPath;
					} else {
						strPath = FileLib.getProjectPath(strProjectName) + "/" + strPath;
					}
					// Audio is loaded into m_wndImage, not wndRecorder; the null check applies
					// only to the argument.
					m_wndImage.initAudioPlay(strPath);
				}

			}
			break;
		}

		return 0;
	}

	@Override
	public boolean actionAtomExcute(boolean bIsFirstStart) {
		// Only the first start toggles between pause and play.
		if(bIsFirstStart){
			if(m_bIsPlaying){
				m_wndImage.AudioPause();
				m_bIsPlaying = false;
			}else{
				m_wndImage.AudioPlay();
				m_bIsPlaying = true;
			}
		}

		// The completion flag from onAtomExcute is used once: it is cleared and playback is marked
		// stopped.
		if(m_bExcuteResult) {
			m_bExcuteResult = false;
			m_bIsPlaying = false;
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onAtomExcute(){
		// Set by the view's callback and consumed by the next actionAtomExcute.
		m_bExcuteResult = true;
	}
}
