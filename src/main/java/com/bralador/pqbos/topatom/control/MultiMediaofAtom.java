/*
 * Shows one content kind at a time inside a frame: text in an edit field (type 0), an image (type
 * 1), or video or audio through a media control (types 2 and 3). A tab bar on top offers text,
 * image, video and audio buttons, plus a modify button that clears the content. The image, video
 * and audio buttons open the gallery activity for a result, and setContents then fills in the
 * chosen value. setLandStyle must run before createMultiMediaControl, because building the views
 * and the tab bar reads the stored attribute. The media control is created only for media content,
 * and its end-of-media messages are passed to the owning document as a script event.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.MultiMediaAtom;
import com.bralador.pqbos.topatom.MultiMediaAttrib;
import com.bralador.pqbos.topatom.MultiMediaGalleryActivity;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;
import com.bralador.pqcore.define.EVS_TYPE;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MultiMediaofAtom extends FrameAtomLayout {
	
	private Context				m_context;
	private MultiMediaAtom		m_MultiMediaAtom;
	private View 				m_tabLayout;
	private LinearLayout 		m_tabMenu;
	private ImageView 			m_textBtn,
								m_imageBtn,
								m_videoBtn,
								m_audioBtn,
								m_modifyBtn;
	private ImageView			m_objImageView;
	private EditText			m_objTextView;
	private MediaPlayControl	m_objMediaControl;
	private MultiMediaAttrib	m_objAttrib;
	
	public MultiMediaofAtom(Context context, MultiMediaAtom objAtom) {
		super(context);
		m_context = context;
		m_MultiMediaAtom = objAtom;
	}
	
	public void createMultiMediaControl(Context context) { 
		m_objTextView = new EditText(context);
		m_objImageView = new ImageView(context);
		initContentsView();

		m_tabLayout = View.inflate(context, R.layout.multimedia_navigation_bar, null);
		initTabLayout();
	}

	/**
	 * The attribute's scale type string must match an ImageView.ScaleType constant name exactly,
	 * or valueOf throws. resetSettings hides both views before they are added, so nothing shows
	 * until setContents or the text button makes one visible.
	 */
	private void initContentsView() {
		m_objTextView.setGravity(Gravity.CENTER);
		m_objTextView.setTextSize(20);
		m_objTextView.setBackground(null);
		m_objImageView.setScaleType(ImageView.ScaleType.valueOf(m_objAttrib.getScaleType()));

		resetSettings();

		addView(m_objTextView);
		addView(m_objImageView);
	}

	public void initTabLayout() {
		// Raising the bar's z keeps it drawn above the content views and the media control, which
		// are added later.
		m_tabLayout.setZ(10);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT,
				 							   RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		m_tabMenu = (LinearLayout) m_tabLayout.findViewById(R.id.multimedia_menu_tab);
		m_textBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_text_btn);
		m_imageBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_image_btn);
		m_videoBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_video_btn);
		m_audioBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_audio_btn);
		m_modifyBtn = (ImageView) m_tabLayout.findViewById(R.id.multimedia_modify_btn);
        	        
        setTabEventListener();
        
        // Mode 0 shows the choice buttons, or hides the whole bar when the attribute is read-only.
        setTabVisibility(0);
        
        addView(m_tabLayout, param);
	}
	
	private void setTabEventListener() { 
		m_textBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Text needs no gallery, so the edit field is shown at once and the bar switches
				// to the modify button.
				setContentsVisibility(0, View.VISIBLE);
				setTabVisibility(1);
			}
		});
		
		m_imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openGallery(1, 1004);
			}
		});
		
		m_videoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openGallery(2, 1005);
			}
		}); 
		
		m_audioBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openGallery(3, 1006);
			}
		}); 
		
		m_modifyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MessageDialog.showMessageDialogScript("수정하기", 
							  "수정하시겠습니까?",  
							  1014, 
							  0,
							  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int button) {
						// Confirming clears every content view, returns the bar to the choice
						// buttons and resets the atom's stored value.
						resetSettings();
						setTabVisibility(0);
						m_MultiMediaAtom.resetValue();
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int button) {
					}
				});
			}
		});			
	}
	
	//Request 정보와 Media Type을 Gallery로 보냄.
	private void openGallery(int intentMediaType, int reqCode) {
		// The gallery receives the attribute's variable and the media type (1 image, 2 video, 3
		// audio). The request codes 1004 to 1006 come back to the hosting activity's result
		// callback.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(m_context, MultiMediaGalleryActivity.class);

		bundle.putString("MULTIMEDIA_VAR", 
						 m_objAttrib.getProperVar());
		bundle.putInt("MULTIMEDIA_TYPE", intentMediaType); 
		intent.putExtras(bundle);
		
		((Activity)m_context).startActivityForResult(intent, reqCode);
	}
	
	/**
	 * Any type other than 0 or 1 takes the media branch, which builds a fresh media control before
	 * loading the file.
	 */
	public void setContents(int n_mediaType, String strValue) {
		if (0 == n_mediaType) {
			setInputText(strValue);
		}
		else if (1 == n_mediaType) {
			setImageView(strValue);
		}
		else {
			createMediaPlayer();
			setMediaFile(strValue);
		}
		
		setContentsVisibility(n_mediaType, View.VISIBLE);
	}
	
	/**
	 * Types outside 0 to 3 change nothing. Types 2 and 3 need a media control that already exists.
	 */
	public void setContentsVisibility(int n_mediaType, int property) {
		switch (n_mediaType) {
		case 1:
			m_objImageView.setVisibility(property);
			break;
		case 2:
		case 3:
			m_objMediaControl.setVisibility(property);
			break;
		case 0:
			m_objTextView.setVisibility(property);
		}
	}
	
	/**
	 * @param n_mode : 0(Not Selected Tab)
	 * 			       1(Selected Tab)
	 */
	public void setTabVisibility(int n_mode) {
		// Read-only hides the bar whatever the mode.
		if (m_objAttrib.isReadOnly()) {
			m_tabLayout.setVisibility(View.GONE);
		}
		else {
			m_tabLayout.setVisibility(View.VISIBLE);
			
			if (0 == n_mode) {
				m_tabMenu.setVisibility(View.VISIBLE);
				m_modifyBtn.setVisibility(View.GONE);
			}
			else {
				m_tabMenu.setVisibility(View.GONE);
				m_modifyBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The media control is closed and detached from the layout, but the field keeps its reference.
	 */
	public void resetSettings() { 
		m_objTextView.setVisibility(View.GONE);
		m_objTextView.setText("");
		m_objImageView.setVisibility(View.GONE);
		m_objImageView.setImageBitmap(null);
		if (null != m_objMediaControl) {
			m_objMediaControl.close();
			m_objMediaControl.setVisibility(View.GONE);
			removeView(m_objMediaControl);
		}
	}
	
	public void setInputText(String strValue) {
		m_objTextView.setText(strValue);
	}
	
	public String getInputText() {
		return m_objTextView.getText().toString();
	}
	
	/**
	 * A path in scoped storage is read through a stream. Other paths are decoded straight from the
	 * file. If opening or decoding fails, the bitmap stays null and the image is cleared.
	 */
	public void setImageView(String strValue) {
		Bitmap bitmap = null;
		
		if (FileLib.isScopedStorage(m_context, new File(strValue)) == true) {
			try {
				InputStream is = FileLib.openInputStream(m_context, new File(strValue));
				bitmap = BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else {
			bitmap = BitmapFactory.decodeFile(strValue);
		}

		m_objImageView.setImageBitmap(bitmap);
	}
	
	public void createMediaPlayer() {
		m_objMediaControl = new MediaPlayControl(m_context, 
												 false, 
												 false, 
												 true,
												 m_MultiMediaAtom.m_bIsBitmapLoad);
		initMediaPlayer();
	}
	
	private void initMediaPlayer() {
		m_objMediaControl.setEventHandler(mHandler);
		m_objMediaControl.setVisibility(View.GONE);
		addView(m_objMediaControl);
	}
	
	/**
	 * An existing regular file, or a path starting with "rtsp:", "http:" or "https:", is loaded.
	 * Anything else only sets up an empty player.
	 */
	public void setMediaFile(String strFilePath) {
		File file = new File(strFilePath);
		
		if (file.exists() && file.isFile()) {
			m_objMediaControl.loadMediaFile(strFilePath);
		}
		else if (strFilePath.startsWith("rtsp:") || strFilePath.startsWith("http:") ||
				 strFilePath.startsWith("https:")) {
			m_objMediaControl.loadMediaFile(strFilePath);
		}
		else { 
			m_objMediaControl.createMediaPlayer();
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
    	// The atom is passed to the frame's drawing so it can draw with the atom's settings.
    	super.onDraw(canvas, m_MultiMediaAtom);
    }
	
	/**
	 * This and the playback methods below expect a media control made by createMediaPlayer.
	 */
	public boolean getMp3(){
		return m_objMediaControl.getMP3();
	}
	
	public void setCreatePlay() {
		int visibility;
		
		// The overridden setVisibility runs too. If the view was GONE, making it visible calls
		// mediaCreatePlay, then this line calls it again, and restoring GONE hides and pauses the
		// media.
		visibility = getVisibility();
		setVisibility(View.VISIBLE);
		m_objMediaControl.mediaCreatePlay();
		setVisibility(visibility);
	}
	
	public void setPlay() {
		m_objMediaControl.mediaPlay();
	}
	
	public void setPause() {
		m_objMediaControl.mediaPause();
	}
	
	public void setStop() {
		m_objMediaControl.mediaStop();
	}
	
	public void setRestart() {
		m_objMediaControl.mediaRestart();
	}
    
    public void onDestroyProc() {
    	if (null != m_objMediaControl) {
    		m_objMediaControl.close();
    	}
    }
	
	public void setURL(String strUri) {
		m_objMediaControl.setURL(strUri);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Before any media exists, only the frame's own visibility changes.
		if (null == m_objMediaControl) {
			return;
		}
		
		if (visibility == View.VISIBLE) {
			// When shown, the control follows the attribute's hidden flag and its player is
			// created or started.
			if (m_objAttrib.isHidden()) {
				m_objMediaControl.setHidden(true);
			}
			else {
				m_objMediaControl.setHidden(false);
			}
			m_objMediaControl.mediaCreatePlay();
		}
		else {
			//보이지 않을 때는 숨기고 일시정지
			m_objMediaControl.setHidden(true);
			m_objMediaControl.mediaPause();
		}
	}
	
	public void setVisibility(boolean bsetHidden) {
		if (null == m_objMediaControl) {
			return;
		}
		// The flag is inverted: true shows the control and false hides it.
		m_objMediaControl.setHidden(bsetHidden == false ? true : false);
	}

	public void setLandStyle(Attrib objAttrib) {
    	m_objAttrib = (MultiMediaAttrib) objAttrib;
    }
	
	//------------------------------------------------------------------------------------------
	// Handler
	//------------------------------------------------------------------------------------------
		private Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (null != m_MultiMediaAtom.getDocument()) {
					m_MultiMediaAtom.getDocument().executeScriptAction(m_MultiMediaAtom.getScriptIndex(), 
																	   EVS_TYPE.EVS_A_MEDIA_END, 
																	   null, 
																	   true);
				}

				return false;
			}
		});
	
	/**
	 * Returns null until media content has been set.
	 */
	public MediaPlayControl getMediaControl() {
		return m_objMediaControl;
	}
}
