/*
 * Builds and drives an image element of an e-book page: it creates the image view, wires its
 * click, long-press drag and drop handlers to the document's script engine, and answers script
 * property and action requests by numeric ID. Image changes go through ChangeImageValue, which
 * builds EBookImageInfo entries keyed from 1 in the attribute's image dictionary. Voice playback
 * copies the voice data to a cached temp file, prepares one MediaPlayer, and starts it after a
 * short delay; for view type 0 it also speaks the voice text through TextToSpeech. When playback
 * completes, the element advances the course-study sequence and raises a media-end script event.
 */
package com.bralador.pqbos.topebookatom;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyManager;
import com.bralador.pqbos.topebookatom.components.EBookImageInfo;
import com.bralador.pqbos.topebookatom.components.EBookVoiceInfo;
import com.bralador.pqbos.topebookatom.control.EBookImageofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The view, attribute cast, player and TTS fields are shared by every handler below, so
 * createControl must run before the listeners, property setters or playback methods touch
 * m_wndImage.
 */
public class EBookImage extends EBookTouch {
	protected EBookImageofAtom m_wndImage = null;
    protected Atom m_pRefAtom = null;
    protected EBookImageAttrib m_objAttrib;
	protected MediaPlayer   m_objPlayer;
    /**
     * Context captured in createWindowAtom and createControl; used for toasts, new ObjectImage
     * instances and as the dialog fallback when there is no document.
     */
    private Context mContext;
    protected Atom m_pCourseAtom = null;
    /**
     * Created fresh on each type 0 voice play; stopAudioPlay and destroyAudio shut it down but
     * leave the reference in place.
     */
    private TextToSpeech tts = null;

	public EBookImage( ) {
		super();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	@Override
	public void createWindowAtom(Context context, ViewGroup objParentGroup){
		// Stored before the superclass call, because createControl runs from there and may already
		// need a context.
		mContext = context;
		super.createWindowAtom(context, objParentGroup);
	}
	@Override
	protected View createControl(Context context) {
		m_objAttrib = (EBookImageAttrib)getAttrib();
		mContext = context;
		// The font directory comes from the document's file path, or from the project folder
		// resolved by name when the document has no file path.
		String projectName = m_objDoc.getFilePath();
		if(projectName==null){
			projectName =  FileLib.getProjectPath( m_objDoc.getProjectName()  );
		}
		
		String strFontPath = StringLib.getFontPath(projectName);
		m_wndImage = new EBookImageofAtom(m_objDoc.getActivityCtx(), strFontPath, this, m_objDoc);
    // The listener setup reads m_objAttrib, so the attribute is cast and stored above before this
    // point.
    m_wndImage.setLandStyle(this);

        setEventListener(m_wndImage);
		// Drawing is skipped when no image info is set yet; the view is returned empty in that
		// case.
		if (((EBookImageAttrib)getAttrib()).getEBookImageInfo() != null) {
			drawView();
		}
		return m_wndImage;
	}
	
	/**
	 * Same setup as the single-argument overload, but it attaches the view to a multimedia
	 * container and takes the font path straight from the document file path, with no project-path
	 * fallback.
	 */
	protected View createControl(Context context, EBookMultiMediaofAtom objMultiMedia) {
		m_objAttrib = (EBookImageAttrib)getAttrib();
		mContext = context;
		String strFontPath = StringLib.getFontPath(m_objDoc.getFilePath());
		m_wndImage = new EBookImageofAtom(m_objDoc.getActivityCtx(), strFontPath, this, m_objDoc);
		m_wndImage.setMultiMediaAtom(objMultiMedia);
		m_wndImage.setLandStyle(this);

        setEventListener(m_wndImage);
		if (((EBookImageAttrib)getAttrib()).getEBookImageInfo() != null) {
			drawView();
		}
		return m_wndImage;
	}

    /**
     * Can run again whenever the drag flag or the slide images change. The view's tag becomes the
     * variable name, which the long-press handler uses as the drag clip item text.
     */
    protected void setEventListener(EBookImageofAtom wndImage) {
        final Vibrator vibe = (Vibrator) m_objDoc.getActivityCtx().getSystemService(Context.VIBRATOR_SERVICE);
        wndImage.setTag(getVarName());
            // A drop target is registered only when the attribute exists and its stretch mode is
            // not 4.
            if(m_objAttrib != null)
                if( m_objAttrib.getImageStretch()!=4)
                    wndImage.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            // The handler returns true for every drag event so the view keeps
                            // getting drag updates. On a drop it sends the dragged clip's label
                            // and this element's own proper variable to the drag-and-drop script
                            // event.
                            switch (event.getAction()) {
                                case DragEvent.ACTION_DROP:
                                    Log.d("DragClickListener", "ACTION_DROP");
                                    ClipData data = event.getClipData();
                                    CharSequence object_data = data.getDescription().getLabel();
                                    String strTag = object_data.toString();
                                    String[] strArgs = {strTag, getAttrib().getProperVar()};
                                    m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_DRAGANDDROP, strArgs, false);
                                    break;
                            }
                            return true;
                        }
                    });

            wndImage.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(final View v) {
                    // The click animation runs even when the click is then dropped as the end of a
                    // fling.
                    PlayAnimation(100);
                    // A fling also produces a click on release; clearing the flag here makes only
                    // that one click get ignored.
                    if(m_wndImage.isCurrentlyFling()){
                        m_wndImage.setCurrentlyFling(false);
                        return;
                    }
                    int nReturn = m_objDoc.executeScriptAction(EBookImage.this.m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true);

                    // A -1 result from the click script skips the GIF restart and the after-click
                    // script, but the popup and voice handling below still run.
                    if (-1 != nReturn) {
                        if (m_wndImage != null && m_wndImage.getGifImageView() != null) {
                            EBookImageAttrib imageattrib = (EBookImageAttrib) m_wndImage.getEBookImage().getAttrib();
                            int nGifType = imageattrib.getGifPlayType();

                            if ((nGifType == 2)
                                    || (nGifType == 3)       // Click animation type
                                    ) {
                                m_wndImage.startGifAnimation();
                            }
                        }
                        m_objDoc.executeScriptAfterAction(EBookImage.this.m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
                    }

                    // An auto-closing popup hides on its first click and stops its audio;
                    // otherwise a click starts voice playback.
                    if (EBookImage.this.isPopupAutoClose()){
                        setVisibility(false);
                        setPopupAutoClose(false);
                        stopAudioPlay();
                    }else{
                        executeVoiceMediaPlay();
                    }
                }
            });
    wndImage.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Drag starts only when the drag flag is set. The clip label is the dragged atom's
            // proper variable, which the drop handler on the target reads back.
            if (dragenable){
                ClipData.Item item = new ClipData.Item((CharSequence)v.getTag());
                String[] clipDescription = new String[1];
                clipDescription[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                ClipData dragData = new ClipData(((EBookImageofAtom)v).getEBookImage().getAttrib().getProperVar(), clipDescription, item);
                View.DragShadowBuilder myShadowBuilder = new View.DragShadowBuilder(v);
                vibe.vibrate(100);
                v.startDrag(dragData,  // data to be dragged
                        myShadowBuilder,  // drag shadow builder
                        v,          // local data about the drag and drop operation
                        0           // no needed flags
                );
                PlayAnimation(101);
            }
            int nRet = m_objDoc.executeScriptAction(EBookImage.this.m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true);
            if (-1 != nRet)
                m_objDoc.executeScriptAfterAction(EBookImage.this.m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null);
            // Returns false so the long press is not reported as consumed.
            return false;
        }
    });
    }

	/**
	 * Records the course-study atom so that playback completion can advance the sequence, then
	 * starts the voice; the result is always false.
	 */
	public boolean executeCourseStudyAtom(Atom pAtom) {
		super.executeCourseStudyAtom(pAtom);
		m_pCourseAtom = pAtom;
		executeVoiceMediaPlay();
		return false;
	}

	/**
	 * Runs on playback completion. Only an atom whose class is exactly Action, not a subclass,
	 * advances the course: with no next step it hides, moves on and shows again; with a next step
	 * it only moves on.
	 */
	private void OnImageofAtom_OnCourseStudyEnded() {
		if(m_pCourseAtom!=null){
			if(m_pCourseAtom.getClass() == Action.class){
				boolean bExistNextAction = EBookCourseStudyManager.Instance().IsExistNextCourseStudy(m_pCourseAtom);
				if(bExistNextAction == false){
					EBookCourseStudyManager.Instance().HideCourseStudy(m_pCourseAtom);
					EBookCourseStudyManager.Instance().NextCourseStudy(m_pCourseAtom);
					EBookCourseStudyManager.Instance().ShowCourseStudy(m_pCourseAtom);
				}else{
					EBookCourseStudyManager.Instance().NextCourseStudy(m_pCourseAtom);
				}
			}
		}
	}

	/**
	 * Picks the voice entry, stops any voice the document is playing for this element, and then
	 * plays it. View type 0 always uses key 1; other view types use the current tab ID, so tab 3
	 * plays the entry stored under key 3.
	 */
	public void executeVoiceMediaPlay(){
		HashMap<Integer, EBookVoiceInfo> hmapVoiceInfo = ((EBookImageAttrib)m_pAttrib).getVoiceInfoDiv();
        EBookVoiceInfo objVoiceInfo = null;
        if(((EBookImageAttrib)m_pAttrib).getImageViewType()==0){
            objVoiceInfo = hmapVoiceInfo.get(1);
            try{
                // Type 0 needs a voice entry with a non-empty media path; without one neither
                // speech nor file playback happens.
                if(objVoiceInfo!=null){
                    if(objVoiceInfo.getVoiceMediaFilePath()==null){
                        return;
                    }else if(objVoiceInfo.getVoiceMediaFilePath().equals("")){
                        return;
                    }
                }else if(objVoiceInfo == null){
                    return;
                }
                m_objDoc.stopMediaVoice(this);
                final EBookVoiceInfo finalObjVoiceInfo = objVoiceInfo;
                // Language is set and text is spoken from onInit, which runs after the engine is
                // bound; the engine checks below run before that callback.
                tts = new TextToSpeech(getActivityContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS){
                            // A language code containing "kr" selects the Korean locale; any other
                            // code falls back to English.
                            if(m_objAttrib.getLanguageCode().contains("kr")){
                                tts.setLanguage(Locale.KOREA);
                            }else{
                                tts.setLanguage(Locale.ENGLISH);
                            }
                            if(finalObjVoiceInfo != null){
                                // From API 21 the speech is routed to the music stream and flushes
                                // queued speech; older versions add it to the queue with no stream
                                // parameter.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Bundle params = new Bundle();
                                    params.putInt( TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                                    tts.speak(finalObjVoiceInfo.getVoiceText(), TextToSpeech.QUEUE_FLUSH, params, null);
                                }else{
                                    tts.speak(finalObjVoiceInfo.getVoiceText(), TextToSpeech.QUEUE_ADD, null);
                                }
                            }
                        }
                    }
                });
                // When a default engine is reported and it is not the second package named below,
                // an alert tells the user to install voice data or change the engine; the first
                // named package gets a fixed message, any other gets one naming it.
                String defaultEngine = tts.getDefaultEngine();
                if(StringLib.isEmpty(defaultEngine)==false){
                    if(defaultEngine.equals("com.samsung.SMT")){
                        showAlertDialog(mContext, "언어 출력 미지원","현재 기본 음성변환 엔진이 삼성TTS 엔진으로 설정되어 있습니다. 원하시는 국가의 음성 데이터 설치가 필요합니다.\n스마트폰 환경설정 (언어 및 입력 / 음성으로 읽어주기 옵션) 을 Google TTS 엔진으로 변경하시면 자동으로 원하시는 음성이 다운로드 됩니다.");
                    }else if(!defaultEngine.equals("com.google.android.tts")){
                        String strInfo = "현재 기본 음성변환 엔진이 "+defaultEngine+"으로 설정되어 있습니다. 원하시는 국가의 음성 데이터 설치가 필요합니다.\n스마트폰 환경설정 (언어 및 입력 / 음성으로 읽어주기 옵션) 을 Google TTS 엔진으로 변경하시면 자동으로 원하시는 음성이 다운로드 됩니다.";
                        showAlertDialog(mContext, "언어 출력 미지원",strInfo);
                    }
                }
            }
            catch(Exception ex){
                tts.shutdown();
            }
        }else{
            // Non-zero view types need no media path check here; the temp-file copy below rejects
            // empty paths itself.
            objVoiceInfo = hmapVoiceInfo.get(m_wndImage.getCurrentTabId());
            if(hmapVoiceInfo.size()==0) return;

            if(objVoiceInfo == null) return;
            if(m_objDoc!=null)
            m_objDoc.stopMediaVoice(this);
        }
		// This runs for both branches, so a type 0 element both speaks the text and plays the
		// media file.
		if(objVoiceInfo!=null) {
			boolean bReturn = mediaStreamToTempFile(objVoiceInfo);
			if(bReturn==true){
				// Playback is posted 100 ms later on the calling thread's looper, after the player
				// has been prepared by the temp-file step.
				final Handler handler = new Handler();
				final Runnable r = new Runnable() {
					public void run() {
						executeAudioPlay();
					}
				};
				handler.postDelayed(r, 100);
			}
		}
	}
	
	/**
	 * Copies the voice's in-memory stream to a temp file and prepares the player from it. It
	 * returns false only for a null or empty path; a failed write still returns true, and the
	 * player is prepared only if the file exists.
	 */
	protected boolean mediaStreamToTempFile(EBookVoiceInfo objVoiceInfo) {
		String strFilePath = objVoiceInfo.getVoiceMediaFilePath();
		if(strFilePath==null){
			return false;
		}else if(strFilePath.length() ==0){
            return false;
        }
		DataInputStream objDatIns = objVoiceInfo.getWaveMemoryStream();
		
		// PQ path notation or a bare file name is resolved to a full path
		if(-1<strFilePath.indexOf("@PATH:") || -1<strFilePath.indexOf("@path:") || !strFilePath.contains("/")){
			strFilePath = StringLib.removePQPath(strFilePath);
			strFilePath = StringLib.getPathString(strFilePath);
		}

		// Example: project "p" and path "/a/b/v.mp3" give the key "p/a/b/v.mp3" and a name of its
		// hex hash, then "_v.mp3". A path without "/" gives -1 here, so the whole path is kept as
		// the name.
		int nStartIndex = strFilePath.lastIndexOf("/");
		String strKey = (m_objDoc != null ? m_objDoc.getProjectName() : "") + strFilePath;
		String strName = Integer.toHexString(strKey.hashCode()) + "_" + strFilePath.substring(nStartIndex+1);
		// The temp file is named after the last path segment prefixed with a hash of the project
		// and full path, so voice files with the same name in different folders stay apart.
		File objTempFile = new File(FileLib.getTempDir(), strName);
		try { 
			// An existing temp file is reused as it is; the stream is written only the first time.
			if(objTempFile.exists()==false){
				objTempFile.createNewFile(); 
				FileLib.writeFile(objTempFile, objDatIns);
			}
		} catch (FileNotFoundException e) { 
	    e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace(); 
		} 
			
		if(true == objTempFile.exists()){
			initAudioPlay(objTempFile.getPath());
		} 
		return true;
	}

	/**
	 * Releases any earlier player first, so only one MediaPlayer is held at a time; a failed
	 * setDataSource or prepare releases the player and leaves m_objPlayer null.
	 */
	protected void initAudioPlay(String strFilePath) {
		if(m_objPlayer!=null){
			m_objPlayer.release();
			m_objPlayer = null;
		}  
		m_objPlayer = new MediaPlayer();
		try { 
			m_objPlayer.setDataSource(strFilePath); 
			m_objPlayer.prepare();
		} catch (IOException e) { 
			e.printStackTrace(); 
			m_objPlayer.release();
			m_objPlayer = null;
		} catch (IllegalStateException ie) { 
			ie.printStackTrace(); 
			m_objPlayer.release();
			m_objPlayer = null;
		} 
	}

	/**
	 * Does nothing if preparing failed and left the player null. The completion listener is set
	 * again on each start, so a restart raises the completion events again.
	 */
	protected void executeAudioPlay() {
		if(m_objPlayer!=null){
			m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { 
				public void onCompletion(MediaPlayer mapPlayer) {
					OnImageofAtom_OnCourseStudyEnded();
					// Completion advances the course, plays animation 2700, and raises the
					// media-end script event, in that order.
					PlayAnimation(2700);
					getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_MEDIA_END, null, true);
				} 
			}); 
			m_objPlayer.start(); 
		} 
	}

	/**
	 * Stops without releasing, so restartAudioPlay can prepare the same player again; the TTS
	 * engine is shut down as well.
	 */
	public void stopAudioPlay() {
		if(m_objPlayer != null){
			m_objPlayer.stop(); 
		}
        if(tts !=null){
			tts.shutdown();
		}
	}

	protected void pauseAudioPlay() {
		if(m_objPlayer != null){
			m_objPlayer.pause(); 
		} 
	}
	
	/**
	 * Prepares the same player again after stop, then starts it.
	 */
	protected void restartAudioPlay() {
		stopAudioPlay();
		if(m_objPlayer != null){
			try {
				// Only IOException is caught here; the player must be in the stopped state for
				// prepare to succeed.
				m_objPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				m_objPlayer.release();
				m_objPlayer = null;
			}
		}
		executeAudioPlay();
	}
	
	/**
	 * Releases the player but keeps the field set; destroyAudio is the variant that also stops it
	 * and clears the field.
	 */
	public void releaseAudio(){
		if(m_objPlayer!=null)
			m_objPlayer.release();
	}

	public void destroyAudio(){
		if(m_objPlayer!=null){
			// An IllegalStateException from stop skips the release and leaves the field set.
			try{
				m_objPlayer.stop();
				m_objPlayer.release();
				m_objPlayer =null;
			}catch(IllegalStateException ie){
			}
		}
        if(tts !=null){
            tts.shutdown();
        }
	}

	public void onDestroyGIF(){
		if(m_wndImage != null){
			m_wndImage.onDestroyGIF();
		}
	}

	public void setMultiImageResize(float fDelfaultScale) {
		if(m_wndImage != null) m_wndImage.setMultiImageResize(fDelfaultScale);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if(m_wndImage !=null) m_wndImage.invalidate();
	}

	public void startGifAnimation() {
		if(m_wndImage !=null) m_wndImage.startGifAnimation();
	}

	/////////////////////  Dynamic prototype object property & method /////////////////////
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// IDs 8/564 and 9/565 start and stop the emphasis animation, and 4/231 are accepted as
		// no-ops; any other ID is handled as a property read, and 3 comes back when none matches.
		switch(wPropID){
		case 8:
		case 564:
			startEmphasisAnimation();
			return 0;
		case 9:
		case 565:
			stopEmphasisAnimation();
			return 0;
		case 4:
		case 231:
			return 0;
		}

		return getProperty(wPropID, pvaArgs, pRetVal);
	}
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetValue) {
        // IDs 10 and 841 both return the drag flag, 203 and 7 return the image path, and 2 is
        // served as 286 by the GDI getter; unknown IDs give 3.
        switch(wNameID) {
            case 10:
                pRetValue.setValue(dragenable);
                return 0;
            case 203:
            {
                return get_ImageProperty(203, pvaArgs, pRetValue);
            }
            case 2:
            case 286:
            {
                return get_GdiProperty(286, pvaArgs, pRetValue);
            }
            case 841:
            {
                pRetValue.setValue(dragenable);
                return 0;
            }
            case 7:{
                return get_ImageProperty(203, pvaArgs, pRetValue);
            }
        }
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        // Aliases map to one handler: 0 to 265, 2 to 286, 1 to 281 and 7 to 203. Both 10 and 841
        // set the drag flag and then re-register the listeners so a new drag setting is applied.
        switch (wNameID) {
            case 0:
            case 265: {
                return set_ImageProperty(265, pvaArgs, pValue);
            }
            case 2:
            case 286: {
                return set_GdiProperty(286, pvaArgs, pValue);
            }
            case 10:
            {
                dragenable = pValue.toBoolean();
                setEventListener(m_wndImage);
                return 3;
            }
            case 841: {
                dragenable = pValue.toBoolean();
                setEventListener(m_wndImage);
                return 3;
            }
            case 1:
            case 281: {
                return set_ImageProperty(281, pvaArgs, pValue);
            }
            case 7:
            case 203: {
                return set_ImageProperty(203, pvaArgs, pValue);
            }

        }
		return 3;
	}

	public int set_ImageProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        switch(wNameID) {
            case 265:
            case 281:
            {
                String strFilePath = null;
                boolean bDownLoadURL = false;
                // For 265 a second argument equal to 1084 marks the image as a URL download. Type
                // 3 is handled as a single path and type 6 as an array of paths for slide images.
                if(265 == wNameID){
                    if(pvaArgs!=null)
                        if(pvaArgs.length>1)
                            if(pvaArgs[1].toInt() == 1084)
                                bDownLoadURL = true;

                    if(3 == pValue.getType()){
                        String strPropVar = pValue.toStringX();
                        strFilePath = FileLib.getRealFilepath(pValue.toStringX(), m_objDoc.getProjectName());
                        // The existence check uses the resolved path, but the unresolved script
                        // string is what gets passed on; HTTP paths skip the check.
                        if(new File(strFilePath).exists()==false && (!strFilePath.toLowerCase().startsWith("http"))){
                            Toast.makeText( mContext, "No Image File", Toast.LENGTH_SHORT).show();
                            Log.e("EbookImage", "No files");
                        }else{
                            ChangeImageValue(strPropVar, bDownLoadURL);
                        }
                    }else{
                        if(6 == pValue.getType()){
                            ArrayList<String> list = new ArrayList<>();
                            for (CVariantX tempVar : (Iterable<CVariantX>) pValue.toArray()) {
                                list.add(FileLib.getRealFilepath(tempVar.toStringX(), m_objDoc.getProjectName()));
                            }
                            ChangeImageValue(list, bDownLoadURL);
                        }
                    }
                }else{
                    // 281 resolves the path, replaces the image without download, and skips the
                    // array and existence handling.
                    strFilePath = FileLib.getRealFilepath(pValue.toStringX(), m_objDoc.getProjectName());
                    ChangeImageValue(strFilePath, false);
                }
                return 0;
            }
            case 203: {
                // 203 resolves the project name through the environment info rather than the
                // document, and redraws after the change.
                String strFilePath = FileLib.getRealFilepath(pValue.toStringX(), m_objDoc.getEnvironmentInfo().getProjectName());
                ChangeImageValue(strFilePath, false);
                drawView();
                return 0;
            }
        }
		return 3;
	}

	public int get_ImageProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        switch (wNameID) {
        case 203:
                // With no image info the script gets an empty string, not a null.
                if (m_objAttrib.getEBookImageInfo() == null) {
                    pValue.setValue("");
                    return 0;
                }
                pValue.setValue(m_objAttrib.getEBookImageInfo().getImagePath());
                return 0;
            default:
                break;
        }
        
        return 3;
    } 
	    
	/////////// Image Atom Function //////////
	
	public void startEmphasisAnimation() {
		if (m_objDoc != null)
			m_objDoc.playEmphasisAniimation(this, 1);
	}

	public void stopEmphasisAnimation() {
		if (m_objDoc != null)
			m_objDoc.stopEmphasisAnimation(this);
	}

	public boolean getIsPlaying(){
		if(m_objPlayer != null)
			return m_objPlayer.isPlaying();
		else
			return false;
	}

	/**
	 * The index is zero-based while the dictionary starts at 1, so i = 0 reads entry 1. When
	 * decoding the bytes as a GIF throws, or there are no bytes, the decoded bitmap is shown
	 * instead.
	 */
	public void setGifInit(int i) {
        EBookImageAttrib imageAttrib = (EBookImageAttrib) getAttrib();
        EBookImageInfo imageInfo = imageAttrib.getImageInfoDic().get(i+1); //default index 1
        if(imageInfo == null ){
            return;
        }

        int imageKey = imageInfo.getImageGDIKey();
        if(imageKey<0){
            return;
        }

        ObjectImage objectImage = imageAttrib.getImage(imageKey);

        if (objectImage == null)
            return;

        byte[] baInputStream = objectImage.getByteImage();
        if( baInputStream != null) {
            try {
                m_wndImage.setGifImage(baInputStream, i);
            } catch (Exception e) {


                Bitmap bitmap = objectImage.getImage();
                if (bitmap != null)
                    m_wndImage.setImage(bitmap, i,false);
            }
        }
        else {
            Bitmap bitmap = objectImage.getImage();
            if(bitmap != null)
                m_wndImage.setImage(bitmap, i,false);
        }
	}

	/**
	 * The document's activity context is preferred over the passed one. Only the language alert's
	 * OK button opens the system settings; any other title gets an OK button that just closes it.
	 */
	public void showAlertDialog(final Context context, String strTitle, String strMessage){
		AlertDialogEx.Builder alert ;
		if(m_objDoc != null) {
			alert = new AlertDialogEx.Builder(m_objDoc.getActivityCtx());
		}else{
			alert = new AlertDialogEx.Builder(context);
		}

		alert.setIcon(R.drawable.mbiz_pop_title_icon_config);
		alert.setTitle(strTitle);
		alert.setMessage(strMessage);
		if(strTitle.equals("언어 출력 미지원") == true) {
			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intentTTS = new Intent("android.settings.SETTINGS");
					if (m_objDoc != null) {
						m_objDoc.getActivityCtx().startActivity(intentTTS);
					} else {
						context.startActivity(intentTTS);
					}
				}
			});
		} else {
			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
		}
			
		alert.show(); 
	}

	/**
	 * Acts only for slide view type 2. It clears the dictionary, then stores the new images under
	 * keys 1 to n, so three paths fill keys 1, 2 and 3 and set the slide count to 3.
	 */
	public void ChangeImageValue(ArrayList<String> listImagePath, boolean bDownLoadURL){

        if(m_objAttrib==null)
            m_objAttrib = (EBookImageAttrib)getAttrib();

        if(2 == m_objAttrib.getImageViewType()){
            //remove all
            m_objAttrib.getImageInfoDic().clear();
            EBookSlideImageAttrib slideImageAttrib = (EBookSlideImageAttrib)m_objAttrib;
            int i = 1;
            for (String strFilePath : listImagePath){
                EBookImageInfo imgInfo = AutoMakeImageObject(m_objAttrib, strFilePath, null, bDownLoadURL);
                m_objAttrib.setImageInfoDic(imgInfo, i);
                ++i;
            }

            slideImageAttrib.setSlideCount(listImagePath.size());

            // The slide views are rebuilt from scratch, so the listeners, the view's own event
            // hookup and the current tab are set again after removing the old children.
            Rect rtScale = GraphicLib.getScaleRect(getRect());
	        m_wndImage.removeAllViews();
            m_wndImage.setSlideLandStyle(slideImageAttrib, rtScale);
            setEventListener(m_wndImage);
	        m_wndImage.setEventListner();
	        m_wndImage.setInitCurrentTab();
        }
	}

	/**
	 * Only entry 1 is replaced. When an image already exists, the new one keeps its alignment,
	 * flip, style, angle and stretch; otherwise it gets the default stretch of 2.
	 */
	public void ChangeImageValue(String strFilePath, boolean bDownloadURL) {
		if (m_objAttrib.getImageInfoDic().size() > 0) {
			EBookImageInfo orignalInfo = m_objAttrib.getImageInfoDic().get(1);
			EBookImageInfo objImgInfo = AutoMakeImageObject(m_objAttrib, strFilePath, orignalInfo, bDownloadURL);

			objImgInfo.setImageStretch(orignalInfo.getImageStretch());
			m_objAttrib.setImageInfoDic(objImgInfo, 1);
			m_objAttrib.setmageInfo(objImgInfo);
		} else {
			EBookImageInfo objImgInfo = AutoMakeImageObject(m_objAttrib, strFilePath, null, bDownloadURL);
			m_objAttrib.setmageInfo(objImgInfo);
			m_objAttrib.setImageInfoDic(objImgInfo, 1);
		}
	}

	/**
	 * Registers a new ObjectImage in the attribute's GDI manager under category 3 and stores the
	 * key the manager returns as the attribute's category key. The image itself is loaded via
	 * InitObjectGDI if it has no bitmap yet.
	 */
	private EBookImageInfo AutoMakeImageObject(final EBookImageAttrib objAttrib, final String strImagePath,
	EBookImageInfo orgImageInfo, boolean bDownLoadURL) {

		EBookImageInfo imageinfo = new EBookImageInfo();

		ObjectImage objImage = new ObjectImage();
		objImage.setImagePath(strImagePath);
		int nCategory = 3;
		int nGdiKey = objAttrib.getGdiKey(nCategory);
		int nKey = objAttrib.getGDIManager().getKey(nGdiKey, objImage);

		objAttrib.setGDIKey(nCategory, nKey);

		objImage.setDocument(m_objDoc);
		objImage.setContext(mContext);
		objImage.setDownLoadURL(bDownLoadURL);

		if (objImage.getImage() == null) {
			objImage.InitObjectGDI();
		}

		// Display settings are copied from the earlier entry so a swapped image keeps its layout.
		if (orgImageInfo != null) {
			imageinfo.setImageAlign(orgImageInfo.getImageAlign());
			imageinfo.setImageFlip(orgImageInfo.getImageFlip());
			imageinfo.setImageStyle(orgImageInfo.getM_nImageStyle());
			imageinfo.setImageAngle(orgImageInfo.getImageAngle());
			imageinfo.setImageStretch(orgImageInfo.getImageStretch());
		}else{
			imageinfo.setImageStretch(2);
		}

		imageinfo.setImageGDIKey(nKey);
		imageinfo.setImagePath(strImagePath);

		return imageinfo;
	}

	public void drawView() {
	}
	public void updateRotateType(final int rotateAngle) {
		// An angle of 0 leaves the current rotation unchanged rather than resetting it.
		if(rotateAngle == 0){
			return;
		}
		m_wndImage.setRotation(rotateAngle);
	}
    public EBookImageofAtom get_backImage() {
        return m_wndImage;
    }

	/**
	 * Read by the long-press handler and by the ID 10 and 841 property reads; changing it through
	 * setProperty also re-registers the listeners.
	 */
	private boolean dragenable = false;

	public boolean isDragenable() {
		return dragenable;
	}

	public void setDragenable(boolean dragenable) {
		this.dragenable = dragenable;
	}

}
