/*
 * Lets the user get an image from the system camera, an in-app camera, the gallery, a document
 * picker, a signature pad or a remote URL, shows it, and can let them mark a region before the
 * file path is sent back to the caller. onCreate reads the intent extras, builds the two image
 * views, and then does one of three things: loads the remote image, launches a source through
 * openDirect, or shows the given file. Each launched source comes back through onActivityResult,
 * keyed by request code. Most branches rewrite the picture as a downsampled, rotated JPEG and open
 * it in the area view. Done runs threadSaveImageFile, which saves the marked region off the UI
 * thread, and updateImageView then sets the result extras. The save and open paths, the launch
 * timestamp and the mode flags are fields shared by these steps, and the location helpers fill
 * objAddr.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.library.UriLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.phone.camera.CameraActivity;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.control.signature.SignatureActivity;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class ImageViewActivity extends Activity  implements AdapterView.OnItemSelectedListener
{
	/**
	 * Region-selection view; it is added hidden and only becomes visible once setImage(String)
	 * loads a file into it.
	 */
	private ImageAreaView	m_objImageView;					// 이미지 설정부
	/**
	 * Zoomable view that is visible by default; it shows the remote image, the single opened file
	 * or the selected gallery thumbnail.
	 */
	private ViewTouchImage 	m_objTouchImageView;			// zoom 가능한 이미지 
	private boolean			m_bFileSaveMode = false;
	private boolean 		m_bSelectMode = false;
	private boolean			m_bSelectRegion = false;
	private boolean 		m_bCanDelete = false;

	private boolean			m_bIsInputRowDialog = false;

	/**
	 * Starts true, so onCreate reads FILE_PATH; the camera, gallery and picker results set it
	 * false.
	 */
	private boolean			m_bOpenOnce = true;
	
	/**
	 * Raw image bytes kept by setImage(byte[]) so that saveImage can write them later; null means
	 * nothing new has been loaded.
	 */
	private byte[] 			m_arNewBytes;
	private String 			m_strOpenFile;
	private String 			m_strVarName;	
	private String			m_strSaveFile;
	/**
	 * The scan width and height default to 1, so when the extras lack them the area view gets an
	 * aspect ratio of 1.0.
	 */
	private int				m_nScanWidth	= 1;
	private int				m_nScanHeight	= 1;
	

	private EngineWaitDialog m_progressDailog;

	/**
	 * Thumbnail paths for the gallery strip; it holds one temp file until onCreate splits a
	 * '$'-joined FILE_PATH into several.
	 */
	private String[]		m_arThumbIds = {FileLib.getDeployPath() + "/.temp/scan_tempimage.jpeg"};
	
	TextView  			textCancel;						// 취소 
	TextView  			textDone;						// 저장
	private int			m_nRowPos = -1;				//Gallery Stack Position
	private int			m_nHeight = 0;
	private int			m_nWidth  = 0;
	private boolean		m_bGallery = false;
  
	/**
	 * Timestamp taken when the camera app or gallery is launched; onActivityResult rebuilds the
	 * same file name from it, so it must not change between launch and result.
	 */
	private long 	savetimemiliis =0;
	/**
	 * Picks the inSampleSize table used in compressBitmapSet; the default 3 decodes at full size.
	 */
	private int compressMode = 3; // 0:하, 1:중, 2:상, 3:원본

	// [SmartMessenger] SMS스크립트로 부터 전달된 원격 첨부 이미지 주소
	private String m_strSmartMessengerUri;

	/**
	 * Document URI from request 16, handed once to the area view by setImage(String) and then
	 * cleared.
	 */
	private Uri m_ImageUri = null;

	/**
	 * Records which camera path last asked for permission, so onRequestPermissionsResult can retry
	 * the same one.
	 */
	private boolean isCamApp = false;

	private boolean m_bIsPictureAtom = false;


	/**
	 * Source chosen by the caller; openDirect launches it and menu item 0 checks it for value 7.
	 */
	private int m_nOpenType = 0;
	private boolean m_bReadOnly=false; // read only

	private LocationManager m_objLocManager = null;
	Address objAddr;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActionBer();
		
		Bundle extras = getIntent().getExtras();
    	if (extras != null)
    	{
    		// Gallery mode, entered below, forces these flags off again, so a '$' path always
    		// opens with no save, select or delete menu groups.
    		m_bFileSaveMode = extras.getBoolean("FILE_SAVE_MODE");
    		m_bSelectMode   = extras.getBoolean("SELECT_MODE");
    		m_bCanDelete	= extras.getBoolean("DELETE_MODE");
    		m_strVarName	= extras.getString("SCAN_VAR");
    		m_nScanWidth	= extras.getInt("SCAN_WIDTH", m_nScanWidth);
    		m_nScanHeight	= extras.getInt("SCAN_HEIGHT", m_nScanHeight);
    		// When extras exist but lack SCROLL_POS, getInt returns 0, so the first thumbnail is
    		// selected rather than the -1 "none" value.
    		m_nRowPos		= extras.getInt("SCROLL_POS");
    		m_bIsInputRowDialog = extras.getBoolean("INPUTROW_DIALOG");
			compressMode = extras.getInt("COMPRESS_MODE", 3);

			// [SmartMessenger] SMS스크립트로 부터 전달된 원격 첨부 이미지 주소
			m_strSmartMessengerUri = extras.getString("SMARTMESSENGER_URI");

			m_bIsPictureAtom = extras.getBoolean("IS_PICTUREATOM");
    		
    		
    		if (m_bOpenOnce)
    		{
	    		m_strOpenFile = extras.getString("FILE_PATH");	// 기존 이미지 파일명 설정
	    		// A path containing '$' is a list, e.g. "a.jpg$b.jpg" splits into two thumbnails
	    		// and turns on gallery mode.
	    		if (!StringLib.isEmpty(m_strOpenFile) && -1 != m_strOpenFile.indexOf("$"))
    			{
	    			m_bGallery = true;
	    			m_arThumbIds = m_strOpenFile.split("[$]");
	    			m_bSelectMode = false;			// 어차피 넘어오지 않겠지만 초기화.
	    			m_bFileSaveMode = false;
	    			m_bSelectRegion = false;		// 우선은 선택영역을 제한한다.
	    			m_bCanDelete = false;			// 역시 초기화이다. 일단은 넘어오지 않기로 한다.
    			}
    		}

			m_nOpenType = extras.getInt("OPEN_TYPE");
			m_bReadOnly = extras.getBoolean("READ_TYPE");
    	}
    	
    	// initLayout reads m_bGallery, m_nRowPos and the scan size, so the extras must be parsed
    	// first; setEventHandler needs the views that initLayout creates.
    	initLayout();
    	setEventHandler();
    	
    	if (!StringLib.isEmpty( m_strSmartMessengerUri)) // URL에 의한 이미지 다운로드
		{
			Glide.with(this).load( m_strSmartMessengerUri ).fitCenter().into(m_objTouchImageView);
		}
		else
		{
			// With no file to show, the caller's OPEN_TYPE decides which source to launch at once;
			// in gallery mode the image appears only when onItemSelected fires.
			if (StringLib.isEmpty(m_strOpenFile))
			{
				openDirect(m_nOpenType);
			}
			else
			{
				if(!m_bGallery)
							initImage(null);
			}
		}


		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		m_arNewBytes = null;
		
		if (m_objImageView != null)
			m_objImageView.onDestroyProc();
		

		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void initActionBer() 
	{
		// The theme has to be applied before initLayout calls setContentView, which is why
		// onCreate calls this first.
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		if(getActionBar() != null)
		{
			getActionBar().show();
			getActionBar().setTitle("");
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
		}
	}
	
	/**
	 * Maps open types to sources: 1 opens the menu after a delay, 0, 2 and negative values open
	 * the system camera, 3 opens the document picker, 4 the signature pad, 6 the gallery and 7 the
	 * in-app camera; 5 and values above 7 do nothing.
	 */
	private void openDirect(int nType)
	{
		if(1 == nType) {
			 showDelayContextMenu();
		}
		else if(nType < 3) {
			openCameraActivityEx();
		}
		else if(3 == nType){
			showGalleryFileSelect();
		}else if(4 == nType){
			showSignatureDraw();
		}
		else if(6 == nType)
		{
			showGallerySelect();
		}else if(7 ==nType)
		{
			openCameraActivity();
		}
	}

	/**
	 * Creates an empty target file named CameraApp<millis>.jpg under the deploy .photo folder and
	 * asks the system camera to write into it. Result code 15 rebuilds the same path from
	 * savetimemiliis. Without camera permission it only requests it, and
	 * onRequestPermissionsResult calls back here because isCamApp is set.
	 */
	private void openCameraActivityEx(){
		Uri uriFile = null;
		Intent imgIntent = null;
		isCamApp = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionLib.CheckPermission(PermissionLib.CAMERA_PERMISSION, ImageViewActivity.this)) {
				PermissionLib.GetPermission(PermissionLib.CAMERA_PERMISSION, ImageViewActivity.this);
				return;
			}
		}

		savetimemiliis = System.currentTimeMillis();

		String savePath = FileLib.getDeployPath() + "/.photo/CameraApp"+ savetimemiliis + ".jpg";
		File desFile = new File(savePath);
		try {
			// Under scoped storage the file is created through the DocumentFile tree and its URI
			// comes from FileLib; otherwise the file is created directly and exposed through this
			// package's ".fileprovider" authority.
			if(FileLib.isScopedStorage(this, desFile)) {
				DocumentFile pickedDir = FileLib.getDocumentFile(this, desFile, false);

				if(pickedDir == null)
					return;

				pickedDir.createFile("*/*", desFile.getPath().substring(desFile.getPath().lastIndexOf("/") + 1));

				uriFile = FileLib.getFileUri(this, desFile, true);
			}

			else {
				desFile.createNewFile();
				if(FileLib.isScopedStorage(this, desFile))
					uriFile = FileLib.getFileUri(this, desFile, true);
				else
					uriFile = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", desFile);
			}

		} catch (IOException e) {
			// If the file cannot be created, the camera is not launched and the screen stays as it
			// is.
			return;

		}

		imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
		startActivityForResult(imgIntent, 15);

	}

	protected void setEventHandler()
	{
		if(textCancel != null)
		{
			// Cancel is hidden when there is no image to go back from; onActivityResult shows
			// Cancel and Done again once a source returns.
			if (StringLib.isEmpty(m_strOpenFile))
				textCancel.setVisibility(View.INVISIBLE);
			
			textCancel.setOnClickListener(	new View.OnClickListener() 
													{
														public void onClick(View v) 
														{ 	finish();	}
													});
		}
		if(textDone != null)
		{
			textDone.setVisibility(View.INVISIBLE);
			textDone.setOnClickListener(	new View.OnClickListener() 
													{
														public void onClick(View v) 
														{ 	selectClose(); } 
													});			
		}
		if(m_objImageView != null)
		{
			// Returning false leaves long presses unconsumed, so they fall through to the normal
			// click handling.
			m_objImageView.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					return false;
				}
			});
			
			m_objImageView.setOnClickListener(	new View.OnClickListener() 
												{
													public void onClick(View v) 
													{ 
														// Tapping an empty area view opens the source menu;
														// once bytes or a file are loaded, taps do nothing
														// here.
														if (null == m_arNewBytes && StringLib.isEmpty(m_strOpenFile))
															showMenuPopup();
													} 
												});			
		}
		if(m_objTouchImageView != null)
		{
			m_objTouchImageView.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					return false;
				}
			});
			
			// This listener replaces the one set in initLayout, since a view keeps only one click
			// listener; in save mode a tap starts the save dialog.
			m_objTouchImageView.setOnClickListener(	new View.OnClickListener() 
													{
														public void onClick(View v) 
														{ 
															if (m_bFileSaveMode)
																saveProc();
															else if (null == m_arNewBytes && StringLib.isEmpty(m_strOpenFile))
																showMenuPopup();
														} 
													});			
		}
	}

	protected void showDelayContextMenu()
	{
		// The Handler is bound to the UI thread's looper, so the options menu opens 150 ms later
		// rather than during the current call.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				showMenuPopup();
			}
		}, 150); 
	}
	
	private void initLayout()
    {
		
    	setContentView(R.layout.image_gallery_activity);  

		LinearLayout objLayout = (LinearLayout)findViewById(R.id.Layout01);
		
		textCancel = (TextView)findViewById(R.id.imageActivityCancel);
        textDone   = (TextView)findViewById(R.id.imageActivityDone);
		// The aspect ratio is computed in float, e.g. a width of 4 and a height of 3 give 1.333.
		m_objImageView = new ImageAreaView(this, ((float)m_nScanWidth)/m_nScanHeight);
		
		m_objImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		objLayout.addView(m_objImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_objImageView.setVisibility(View.GONE);

		Display display = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		m_nHeight = display.getHeight();
		m_nWidth = display.getWidth();


		m_objTouchImageView = new ViewTouchImage(this);
		objLayout.addView(m_objTouchImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Gallery  gallery = (Gallery)findViewById(R.id.Gallery01);
	    // The thumbnail strip is shown only in gallery mode; otherwise it is hidden and the image
	    // layout's margins are reset to zero in new RelativeLayout params.
	    if (m_bGallery)
	    {
	    	gallery.setAdapter(new ImageAdapter(this));
	    	gallery.setOnItemSelectedListener(this);
	    	
	    	if (m_nRowPos != -1)
	    		gallery.setSelection(m_nRowPos);
	    }
	    else
	    {
	    	gallery.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(objLayout.getLayoutParams());
			marginParams.setMargins(0, 0, 0, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
	    	objLayout.setLayoutParams(layoutParams);
		}
		
        // setEventHandler runs after this in onCreate and replaces this listener on the same view.
        m_objTouchImageView.setOnClickListener(	new View.OnClickListener() 
												{
													public void onClick(View v) 
													{ 
														if(m_bFileSaveMode)
															saveProc(); 
													} 
												});
    }
    
	/**
	 *	썸네일 이미지 선택시 이벤트를 발생시킨다.  
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
        // position indexes m_arThumbIds directly, because the adapter's count and items come from
        // the same array.
        setTouchImage(m_arThumbIds[position]);
        
	}
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 *	이미지 어댑터 클래스
	 */
	public class ImageAdapter extends BaseAdapter 
	{
	    private Context mContext;

	    public ImageAdapter(Context c)
	    {
	        mContext = c;
	    }

	    public int getCount() 
	    {
	        return m_arThumbIds.length;
	    }

	    public Object getItem(int position)
	    {
	        return position;
	    }

	    public long getItemId(int position) 
	    {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	        // A new 160x120 ImageView is built on every call, and convertView is not reused.
	        ImageView i = new ImageView(mContext);

	        i.setImageURI(setThumbImage(m_arThumbIds[position]));
	        i.setAdjustViewBounds(true);
	        i.setLayoutParams(new Gallery.LayoutParams(160, 120));
	        return i;
	    }
    }
	
	
	/**
	 *	이미지 URI 설정
	 */
	private Uri setThumbImage(String strFilePath)
	{
		
		return Uri.fromFile(new File(strFilePath));
	}
	

	/**
	 * An opened path takes precedence over bytes; with neither, nothing is shown.
	 */
	private void initImage(byte[] arBytes)
	{
		if (!StringLib.isEmpty(m_strOpenFile))
			setTouchImage(m_strOpenFile);
		else if (arBytes != null)			
			setImage(arBytes);	
	}
	
	/**
	 *	ImageViewTouch 대로 이미지를 설정처리한다. 
	 */
    private void setTouchImage(String strFilePath)
    {
		try
		{
			File objFile = new File(strFilePath);
			Uri uriFile;
			// Under scoped storage the URI comes from FileLib; otherwise a plain file URI is
			// decoded through the content resolver.
			if(FileLib.isScopedStorage(this, objFile))
				 uriFile = FileLib.getFileUri(this, objFile,true);
			else
				 uriFile = Uri.fromFile(objFile);


			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uriFile);
			if (bitmap != null)
			{
				m_objTouchImageView.setImageBitmap(bitmap);
				m_objTouchImageView.setEnableArea(true);
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
    }      
    
    
	/**
	 * Switches the display from the zoom view to the area view, and consumes m_ImageUri so that a
	 * later file open does not reuse a stale document URI.
	 */
	private void setImage(String strFilePath)
	{
		m_objImageView.setImage(strFilePath, m_ImageUri);
		m_objImageView.setVisibility(View.VISIBLE);
		m_objTouchImageView.setVisibility(View.GONE);
		m_ImageUri = null;
	}

	private void setImage(byte[] arBytes)
	{
		m_arNewBytes = arBytes;
		m_objImageView.setImage(arBytes);

	}
	
	/**
	 * Asks for confirmation first; OK opens the file chooser with request code 11, whose result is
	 * written by saveImage.
	 */
	private void saveProc()
	{
		AlertDialogEx.Builder dlg = new AlertDialogEx.Builder(this);

    	dlg.setTitle( getText(R.string.msg_imageviewactivity_1).toString() );		
    	
		dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface  dialog, int whichButton)
			{
				dialog.dismiss();
				showFileSelectForSave();
			}
		});		
    	
		dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
														{
															public void onClick(DialogInterface dialog, int whichButton)
														    {
														    	dialog.dismiss();		
														    }
														});			

		dlg.show();		
	}
       
	
	private void showFileSelectForSave()
	{
		Intent  objIntent = new Intent(this, FileSelectActivity.class);
        objIntent.putExtra("SELECT_MODE", "ImageSave");
        startActivityForResult(objIntent, 11);
		
	}
	
	private void showFileSelectForOpen()
	{
		Intent  objIntent = new Intent(this, FileSelectActivity.class);
		objIntent.putExtra("SELECT_MODE", "ImageSelectScan");
		startActivityForResult(objIntent, 12);
		
	}

	private void showGalleryFileSelect()
	{
		// Before KitKat the generic GET_CONTENT picker is used, and later the document picker;
		// both return under request code 16.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			Intent pickIntent = new Intent();
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("image/*");

			startActivityForResult(pickIntent, 16);
		}
		else
		{
			Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(i, 16);
		}

	}

	private void showGallerySelect()	// gallery에서 아무런 사진이나 선택가능
	{
		Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The timestamp names the Gallery<millis>.jpg copy written when request 29 returns.
		savetimemiliis = System.currentTimeMillis();
		startActivityForResult(intentGallery, 29);
	}

    private void showSignatureDraw()
    {
    	Intent  objIntent = new Intent(this, SignatureActivity.class);
    	startActivityForResult(objIntent, 17);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 1000 is handled. If any permission is denied the activity closes after
		// a toast. An empty grant array leaves bResult true, so the camera launch is retried.
		if(requestCode==1000) {

			boolean bResult = true;

			for (int nP : grantResults) {
				if (nP != PackageManager.PERMISSION_GRANTED)
					bResult = false;
			}
			if(bResult==true) {
				if(isCamApp)
					openCameraActivityEx();
				else
					openCameraActivity();
			}
			else {
				Toast.makeText(this, R.string.msg_action_5, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
     *	On activity result
     */
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent objIntent) 
	{
		 // A cancelled source closes the whole activity, except for the storage-tree request 60,
		 // which returns to this screen.
		 if (nResultCode == RESULT_CANCELED && nRequestCode != 60) 
		 {
			 finish(); 
			 return;
		 }
		if(textCancel != null)
		 textCancel.setVisibility(View.VISIBLE);
		if(textDone != null)
		 textDone.setVisibility(View.VISIBLE);
		
		// The system camera writes to the EXTRA_OUTPUT file instead of returning data, so request
		// 15 is handled here together with failed or data-less results.
		if ( nResultCode != RESULT_OK || objIntent == null || nRequestCode == 15)
		 {
			if (nRequestCode == 13 || nRequestCode == 12 || nRequestCode == 16)
				showDelayContextMenu();	// 현재는 컨텍스트 메뉴가 바로 설정 되도록 한다.
			else if(nRequestCode == 15)
			{
				String filePath = FileLib.getDeployPath() + "/.photo/CameraApp"+ savetimemiliis + ".jpg";
				File file = new File(filePath);
				Bitmap b = null;
				try
				{
					// The captured file is read back through FileLib under scoped storage and
					// through a plain stream otherwise, then downsampled by compressMode.
					b = compressBitmapSet(FileLib.isScopedStorage(this, file) ? FileLib.openInputStream(this, file) : new FileInputStream(file));
				}
				catch (Exception e)
				{
					Log.e("ImageViewActivity","Error on Getting image");
					return;
				}
				if (b == null)return;

				try
				{
					ExifInterface exif = new ExifInterface(filePath);
					if (b == null)
					{
						return;
					}

					// The file is rewritten rotated by the EXIF tag: 90 degrees for "6" and "0",
					// 270 for "8" and 180 for "3". If the tag is missing, getAttribute returns
					// null, and the exception from equalsIgnoreCase is caught before fileSave
					// runs, so the unrotated file is returned as it is.
					String strOrientation =  exif.getAttribute(ExifInterface.TAG_ORIENTATION);

					if(strOrientation.equalsIgnoreCase("6"))//세로
						b = rotate(b, 90);
					else if(strOrientation.equalsIgnoreCase("8"))
						b = rotate(b, 270);
					else if(strOrientation.equalsIgnoreCase("3")) //가로
						b = rotate(b, 180);
					else if(strOrientation.equalsIgnoreCase("0")) //real device
						b = rotate(b, 90);

					fileSave(filePath, b);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// A camera capture skips region selection: the path is returned to the caller
				// straight away and the activity closes.
				m_strSaveFile = filePath;
				m_strOpenFile = filePath;
				updateImageView();
				finish();
			}
			else if (nRequestCode == 29) // Gallery App에서 데이터를 받지 못한 경우
			{
				Log.e("ImageViewActivity","Unable To Get Data");
				Toast.makeText(this,getText(R.string.msg_imageviewactivity_11).toString(),Toast.LENGTH_SHORT).show();
			}
	           return;
	     }
	
		Bundle extras = objIntent.getExtras();
		
	     // Request 16 results are handled in the else branch below even when they carry extras,
	     // because their image comes from getData().
	     if (extras != null && nRequestCode !=16)
	     {
	    	 if (nRequestCode == 11)
	    		 saveImage(extras.getString("SELECT_PATH"));
	    	 else if (nRequestCode == 12)
	    	 {
	    		 String strFilePath = extras.getString("SELECT_PATH");	    		 
	    		 m_bCanDelete = false;
	    		 // A file picked for opening gets region selection on and delete off, matching the
	    		 // menu groups shown by onPrepareOptionsMenu.
	    		 m_bSelectRegion = true;
	    		 openImage(strFilePath);
	    		 if (m_objImageView != null)
	    			 m_objImageView.setEnableArea(true);
	    		 
	    		 
	    	 }
			 else if (nRequestCode == 13)
			 {
				 String strFilePath = extras.getString("CAMERA_FILE");
				 
				 if (!StringLib.isEmpty(strFilePath))
				 {
					 // With DIRECT_SELECT the in-app camera's file is returned as it is; otherwise
					 // it opens for region selection like a picked file.
					 if(extras.getBoolean("DIRECT_SELECT", false) == true)
					 {
						 m_strSaveFile = strFilePath;
						 updateImageView();
						 finish();
					 }
					 else
					 {
						 m_bSelectRegion = true;
			    		 m_bCanDelete = false;
						 m_bOpenOnce = false;			// 참고로 카메라에 의해 이미지는 지금만 존재한다.
						 
			    		 openImage(strFilePath);
			    		 if (m_objImageView != null)
			    			 m_objImageView.setEnableArea(true);
			    		 
			    		 
					 }
				 }
			 }
			else if (nRequestCode == 17)
			{
				// A drawn signature is returned as it is, with no region selection.
				m_strSaveFile = extras.getString("IMAGE_FILE");
				updateImageView();
				finish();

			}
			else if(nRequestCode == 29)
			{
				// The gallery image is decoded from its content URI, downsampled, rotated by the
				// MediaStore orientation column and copied to Gallery<millis>.jpg. A failure while
				// writing is only logged, and openImage then skips the path if the file does not
				// exist.
				String strFilePath = FileLib.getDeployPath() + "/.photo/Gallery"+ savetimemiliis + ".jpg";
				 try
				 {

					 Bitmap bitmap = compressBitmapSet(getContentResolver().openInputStream(objIntent.getData()));
					 if (bitmap == null)return;

					  int degree = getOrientation(this, objIntent.getData());
					 // getOrientation returns -1 unless the query gave exactly one row, and in
					 // that case the result is dropped.
					 if(degree < 0)return;

					 bitmap = rotate(bitmap, degree);
				     
				     fileSave(strFilePath, bitmap);
				     
				 }
				 catch (Exception e) 
				 {
				     e.printStackTrace();
				 }
				 m_bOpenOnce = false;
				 m_objImageView.setImageAreaCheck(true);
				 openImage(strFilePath);
				 m_objImageView.setEnableArea(true);
				 m_bSelectRegion = true;
		   		 m_bCanDelete = false;
			}
		}
		else
		 if (nRequestCode == 16)
	     {

			Uri uri = objIntent.getData();

			if(uri != null)
			{
				// The document URI is kept for setImage(String), alongside the file path that
				// UriLib resolves from it; if no file is resolved, nothing is opened.
				m_ImageUri = uri;
				File file;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				{
					file = UriLib.convertImageUriToFile(uri, ImageViewActivity.this);
				}
				else
				{
					file = UriLib.convertImageUriToFile_aboveKitkat(uri, ImageViewActivity.this);
				}

				if (file != null)
				{
					try
					{
						String filePath = file.getCanonicalPath();
						m_bOpenOnce = false;
						m_objImageView.setImageAreaCheck(true);
						openImage(filePath);
						m_objImageView.setEnableArea(true);
						m_bSelectRegion = true;
						m_bCanDelete = false;
					}
					catch (IOException e)
					{
						return;
					}
				}
			}
	     }
		 else if (nRequestCode == 60) // external sdcard 권한설정
		 {
			 Uri treeUri = objIntent.getData();

			 // Request 60 returns a storage tree chosen by the user; read and write access is
			 // granted and persisted so that it outlasts a restart, then the folder name is shown
			 // in a toast.
			 DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);

			 grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

			 getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			 Toast.makeText(this, String.format(StringRes.msg_permission_requier_access_success, pickedDir.getName()), Toast.LENGTH_LONG).show();
		 }
		else if(nRequestCode==29)
		{
			Uri contentURI = objIntent.getData();
			String selectedImagePath = getPath(contentURI, this);
			String data = objIntent.getData().toString();
			File file = new File(selectedImagePath);


			// Images from this provider have no usable file path, so the stream is decoded,
			// rotated and written to the path that getPath returned, or to a new .photo file when
			// it returned none.
			if(data.startsWith("content://com.google.android.apps.photos.content"))
			{
				if (StringLib.isEmpty(selectedImagePath))
					selectedImagePath = FileLib.getDeployPath() + "/.photo/Gallery"+ savetimemiliis + ".jpg";
				try
				{
					InputStream inputStream = getContentResolver().openInputStream(contentURI);
					if (inputStream != null)
					{

						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

						if (bitmap == null)return;
						try
						{

							int degree = getOrientation(this, contentURI);
							if(degree < 0)return;

							bitmap = rotate(bitmap, degree);

							fileSave(selectedImagePath, bitmap);

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						m_bOpenOnce = false;
						m_objImageView.setImageAreaCheck(true);
						openImage(selectedImagePath);
						m_objImageView.setEnableArea(true);
						m_bSelectRegion = true;
						m_bCanDelete = false;
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Under scoped storage the file is first looked up through FileLib's DocumentFile
				// helper before it is opened.
				if(FileLib.isScopedStorage(this, file))
				{
					FileLib.getDocumentFile(this, file, true);
				}
				m_bOpenOnce = false;
				m_objImageView.setImageAreaCheck(true);
				openImage(selectedImagePath);
				m_objImageView.setEnableArea(true);
				m_bSelectRegion = true;
				m_bCanDelete = false;
			}
		}




	}
	
	/**
	 * Picks inSampleSize from the stream's available() size in KB and compressMode. Up to 200 KB
	 * the image is decoded as it is. Above 5000 KB, modes 0, 1 and 2 give 8, 16 and 32. Above 1000
	 * KB they give 4, 8 and 16, and otherwise 1, 2 and 4. Mode 3 or any other value gives 1. For
	 * example, 3,000,000 bytes is 2929 KB, so mode 1 samples by 8, giving 1/8 of the width and
	 * height.
	 */
	private Bitmap compressBitmapSet(InputStream in) throws Exception
	{
	    
		Bitmap bitmap = null;
		int sampleSize = 1;

		int ii = -1 ;

		if(in!=null)
		{
			ii = in.available();
			if(ii/1024 <= 200){
				bitmap = BitmapFactory.decodeStream(in);
				return bitmap;
			}
		}

		// ii stays -1 only when the stream is null, and that case is put in the largest size
		// bucket.
		if(ii == -1 || ii/1024 > 5*1000){
			if (compressMode == 0){
				sampleSize = 8;
			}else if (compressMode == 1){
				sampleSize = 16;
			}else if (compressMode == 2){
				sampleSize = 32;
			}else {
				sampleSize = 1;
			}
		}else if(ii/1024 > 1000) {
			if (compressMode == 0){
				sampleSize = 4;
			}else if (compressMode == 1){
				sampleSize = 8;
			}else if (compressMode == 2){
				sampleSize = 16;
			}else {
				sampleSize = 1;
			}
		}else{
			if (compressMode == 0){
				sampleSize = 1;
			}else if (compressMode == 1){
				sampleSize = 2;
			}else if (compressMode == 2){
				sampleSize = 4;
			}else {
				sampleSize = 1;
			}
		}
		

		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(in, null,options);
		in.close();
		
		return bitmap;
	}
	
	/**
	 * The bitmap is encoded as a JPEG at quality 100 into memory first and then written in one
	 * piece; under scoped storage the stream comes from FileLib and is cast to FileOutputStream.
	 */
	private void fileSave(String strFilePath,Bitmap img) throws Exception
	{
			FileOutputStream out = null;
		    File file = new File(strFilePath);

			if(FileLib.isScopedStorage(this , file)) {
				out = (FileOutputStream) FileLib.openOutputStream(this, file);
			}
			else
				out = new FileOutputStream(file);
		
	     	ByteArrayOutputStream byteout = new ByteArrayOutputStream();
	     	
	     	img.compress(Bitmap.CompressFormat.JPEG, 100, byteout);
	     	
			out.write(byteout.toByteArray());
			out.flush();
			out.close();
			
	}
	
	 /**
	  * Reads the MediaStore orientation in degrees for the URI; -1 means the query did not return
	  * exactly one row.
	  */
	 private int getOrientation(Context context, Uri photoUri) {

		 Cursor cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

	        if (cursor.getCount() != 1) {
	            cursor.close();
	            return -1;
	        }

	        cursor.moveToFirst();
	        int orientation = cursor.getInt(0);
	        cursor.close();
	        return orientation;
	    }
	
	 
	 /**
	  * Returns the MediaStore DATA path for the URI, or "" when there is no row or the query
	  * throws; the cursor is closed on every path.
	  */
	 public String getPath(Uri uri, Activity activity) {
		   String[] projection = { MediaStore.MediaColumns.DATA };
		   Cursor cursor = null;
		   try
		   {
			   cursor = activity.getContentResolver().query(uri,projection, null, null, null);
			   if (cursor.moveToFirst())
			   {
			      int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			      return cursor.getString(column_index);
			   }
			   else
			   {
			      return "";
			   }
		   }
		   catch(Exception e)
		   {
		      return "";
		   }
		   finally
		   {
			   if (cursor != null)
				   cursor.close();
		   }
	 
	 }
	
	/**
     * 이미지 파일을 저장한다. 
     */
    private void saveImage(String strPath)
    {
    	File objFile = new File(strPath);
    	
    	// When the chooser returns a folder, the file is written into it under the name held in
    	// m_strOpenFile.
    	if (objFile.exists() && objFile.isDirectory())
    		objFile = new File(objFile, m_strOpenFile);		// 기존 문서에서 선택한경우 파일이름까지 사용.
    	
    	try
    	{
    		// Only bytes loaded through setImage(byte[]) are written; with none, the method does
    		// nothing.
    		if (m_arNewBytes != null)
        		FileLib.writeFile(objFile, m_arNewBytes);
		}
    	catch (IOException e)
    	{
		    e.printStackTrace();
		}

    }

    /**
     * 이미지를 설정한다. 
     */    
	private void openImage(String strPath)
	{
		File objFile = new File(strPath);
		
		// A missing path or a folder is ignored, so m_strOpenFile and the views keep their
		// previous state.
		if (objFile.exists() && !objFile.isDirectory())
		{
			m_strOpenFile = strPath;
			setImage(strPath);
			
		}
	}  
	
	/**
     * 컨텍스트 메뉴를 화면에 출력한다.. 
     */	
	protected void showMenuPopup()
	{
		openOptionsMenu();
	}
	
	
	
	/**
	 *	옵션메뉴 호출처리 
	 */
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);

		if(!m_bReadOnly) {
			menu.add(0,0,0,getText(R.string.msg_imageviewactivity_2).toString()).setIcon(android.R.drawable.ic_menu_camera);
			menu.add(0,1,1, getText(R.string.msg_imageviewactivity_10).toString()).setIcon(android.R.drawable.ic_menu_gallery);
			menu.add(0, 2, 2, getText(R.string.msg_imageviewactivity_3).toString()).setIcon(android.R.drawable.ic_menu_upload);
			menu.add(0, 3, 3, getText(R.string.msg_imageviewactivity_4).toString()).setIcon(android.R.drawable.ic_menu_edit);
			menu.add(1, 3, 3, getText(R.string.msg_imageviewactivity_5).toString()).setIcon(android.R.drawable.ic_menu_save);
			menu.add(2, 4, 4, getText(R.string.msg_imageviewactivity_6).toString()).setIcon(android.R.drawable.ic_menu_save);
			menu.add(3, 5, 5, getText(R.string.msg_imageviewactivity_7).toString()).setIcon(android.R.drawable.ic_menu_delete);
		}
		menu.add(4, 6, 6, getText(R.string.msg_imageviewactivity_8).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.setGroupVisible(0, m_bSelectMode);
		menu.setGroupVisible(1, m_bFileSaveMode);
		menu.setGroupVisible(2, m_bSelectRegion);
		menu.setGroupVisible(3, m_bCanDelete);

		return true;
	}    

	
	/**
	 *	옵션메뉴 이벤트 처리.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		menuEventHandelr(item.getItemId());

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Item ids drive the switch, so both entries that carry id 3 start the signature pad; unknown
	 * ids do nothing, and the method always reports the event as handled.
	 */
	protected boolean menuEventHandelr(int nItem)
	{
		switch(nItem)
		{
			case 0 : // 카메라 촬영 모드 --> 이미지 선택됨.
				if(m_nOpenType == 7)
					openCameraActivity();
				else
					openCameraActivityEx();
				break;
			case 1 : // 갤러리에서 선택
				showGallerySelect();
				break;
			case 2 : // 파일에서 선택 --> 이미지 선택됨.
				showGalleryFileSelect();
				break;

			case 3 : // 그리기 --> 이미지 선택됨.
				showSignatureDraw();
				break;
			case 4 : // 선택영역 저장
				selectClose();
				break;
			case 5 :	
				deleteImage();
				break;
			case 6 : // 액티비티를 닫고 파일저장 없음. ( finish() 임 )
				finish();
				break;
			}		
	 
		return true;

	}

	private void deleteImage()
	{
		// The result is the "EMPTY_IMAGE" marker in place of a path, with the same SCAN_VAR and
		// INPUTROW_DIALOG extras as a normal result.
		m_objImageView.setEnableArea(false);
		
		m_arNewBytes = null;
		m_objImageView.setImageDrawable(null);
	
		Intent objResultIntent = new Intent();
		objResultIntent.putExtra("IMAGE_FILE", "EMPTY_IMAGE");
		objResultIntent.putExtra("SCAN_VAR", m_strVarName);
		objResultIntent.putExtra("INPUTROW_DIALOG", m_bIsInputRowDialog);
		                               
		setResult(RESULT_OK, objResultIntent);
		this.finish();
	}	
	
	/**
	 * Launches the in-app CameraActivity with request code 13, or, on Android M and later without
	 * camera permission, only requests it.
	 */
	private void openCameraActivity()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionLib.CheckPermission(PermissionLib.CAMERA_PERMISSION, ImageViewActivity.this)) {
				PermissionLib.GetPermission(PermissionLib.CAMERA_PERMISSION, ImageViewActivity.this);
				return;
			}
		}
		Intent  objIntent = new Intent(this, CameraActivity.class);
    	startActivityForResult(objIntent, 13);
	}
	
	/**
	 * Saving needs an opened file; with none, Done just closes without setting a result.
	 */
	private void selectClose()
	{		
		if (!StringLib.isEmpty(m_strOpenFile))
			threadSaveImageFile();
		else
			finish();
	}
				
	/**
	 *	이미지 선택시에 상위 Activity로 결과 값을 알려준다. 
	 */
	private void updateImageView()
	{
		Intent objResultIntent = new Intent();
		objResultIntent.putExtra("IMAGE_FILE", m_strSaveFile);
		objResultIntent.putExtra("SCAN_VAR", m_strVarName);
		objResultIntent.putExtra("INPUTROW_DIALOG", m_bIsInputRowDialog);

		String strOriginName = "";
		if(Build.VERSION_CODES.O_MR1 < Build.VERSION.SDK_INT)
		{
			if(!StringLib.isEmpty(m_strSaveFile))
			{
				strOriginName = m_strSaveFile;
			}
		}
		else
		{
			if (!StringLib.isEmpty(m_strOpenFile))
			{
				strOriginName = m_strOpenFile;
			}
		}

		objResultIntent.putExtra("ORIGIN_NAME", strOriginName);
		setResult(RESULT_OK, objResultIntent);
	}

	protected void threadSaveImageFile()
	{
		// m_strSaveFile is cleared first, so an empty value after the worker runs means the area
		// view produced no file.
		m_strSaveFile = "";

        ProgressLibrary.showProgressBar(ImageViewActivity.this);


		final String strMsg1 = getText(R.string.msg_error).toString();
		final String strMsg2 = getText(R.string.msg_imageviewactivity_9).toString();



		// Created on the UI thread, so handleMessage runs there: message 1 sends the result and
		// closes, and any other message shows an error dialog.
		final Handler saveImageFileHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				ProgressLibrary.destroyProgressBar(ImageViewActivity.this);
				if(1 == msg.what)
				{
					updateImageView();
					finish();
				}
				else
				{
	   				MessageDialog.showAlertDialog(ImageViewActivity.this, strMsg1, strMsg2);
				}
			}
	     };
	
	     Thread thread = new Thread()
   		 {
		     public void run()
		     {
                 try
				 {

                     // The region is written on the worker thread; the handler is told the outcome
                     // with 1 for a non-empty path and 0 otherwise.
                     if (m_objImageView != null)
                         m_strSaveFile = m_objImageView.getSaveImageFile(getResources(), m_bIsPictureAtom);

					 if (StringLib.isEmpty(m_strSaveFile))
					 {
						 saveImageFileHandler.sendEmptyMessage(0);
					 }
					 else
					 {
						 saveImageFileHandler.sendEmptyMessage(1);
					 }
				 }
				 catch (Exception e)
				 {
					// On an exception a fixed toast is shown on the UI thread, and the activity
					// stays open.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ImageViewActivity.this, "반드시 이미지 영역안에 있어야 합니다.", Toast.LENGTH_SHORT).show();
						}
					});

					ProgressLibrary.destroyProgressBar(ImageViewActivity.this);
				 }
		     }
	   };
	   thread.start();
	}

	/*
	   * 비트맵 이미지를 회전하여 리턴하는 메서드
	   * @param bitmap - 대상 비트맵 이미지
	   * @param degrees - 회전 각도 0 ~ 360도
	   * @return degress 만큼 회전된 이미지 리턴
	   */   
	  public static Bitmap rotate(Bitmap bitmap, int degrees)
	  {
	    // createBitmap with the rotation matrix returns a new bitmap sized to the rotated bounds,
	    // e.g. 4000x3000 turned 90 degrees gives 3000x4000; filter true smooths the resampling.
	    Matrix m = new Matrix();
	    m.setRotate(degrees);
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	  }

	  /**
	   * Uses the GPSLATI and GPSLOGI global script values as coordinates. If the geocoder finds no
	   * address, objAddr becomes a default-locale Address that holds only these coordinates.
	   */
	  private void setGlobalInfoLoc()
	  {
		  double Lat = TypeX.toDouble(CScriptApp.lookupGlobalInfo("GPSLATI"));
		  double Longi = TypeX.toDouble(CScriptApp.lookupGlobalInfo("GPSLOGI"));

		  objAddr = GeocoderLib.getAddressFromLocation(Lat,Longi);

		  if(objAddr == null)
		  {
			  objAddr = new Address(Locale.getDefault());
			  objAddr.setLatitude(Lat);
			  objAddr.setLongitude(Longi);
		  }
	  }

	/**
	 * Same fallback as setGlobalInfoLoc, but for a fix from a location provider; bScript does not
	 * change the result.
	 */
	private void updateMyLocation(Location objLoc,boolean bScript)
	{
		objAddr = GeocoderLib.getAddressFromLocation(objLoc.getLatitude(), objLoc.getLongitude());

		// 주소를 받지 못했다면, 설정된 값을 사용한다.
		if(objAddr == null)
		{
			objAddr = new Address(Locale.getDefault());
			objAddr.setLatitude(objLoc.getLatitude());
			objAddr.setLongitude(objLoc.getLongitude());

		}

	}
	/**
	 * Each network update re-geocodes the new fix into objAddr.
	 */
	private final LocationListener mlocationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			updateMyLocation(location,true);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}
	};

	/**
	 * Works only when the network provider is enabled and location permission is held. After
	 * registering for updates, a last fix older than 5 minutes (300,000 ms), or no fix at all,
	 * falls back to the global script coordinates.
	 */
	private void getNETWORKLocation(Location objLoc,long nUpdateTime,float fRadius,boolean bRegister)
	{
		if(m_objLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				// Asks for the location permission; updates are not registered until this method
				// is called again.
				PermissionLib.GetPermission(PermissionLib.LOCATION_PERMISSION, this);
				return;
			}
			m_objLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, nUpdateTime, fRadius, mlocationListener);

			Location lastLoc = m_objLocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if(lastLoc == null)
				setGlobalInfoLoc();
			else if (1000* 60 * 5 < Calendar.getInstance().getTimeInMillis() - lastLoc.getTime())
				setGlobalInfoLoc();
			else
				updateMyLocation(lastLoc, false);
		}
	}

}
