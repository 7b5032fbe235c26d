/*
 * Runs a full-screen camera screen: it shows a live preview, takes one JPEG shot, then scales,
 * rotates and saves it on a worker thread and hands the saved path back to the caller. Control
 * goes from the shutter button to takePicture, then the JPEG callback, closeSelect,
 * threadSaveImageFile and getSaveImageFile on a background thread, and finally through a Handler
 * back to the main thread, which calls finishOK or shows an alert. The captured bytes, the saved
 * path and the direct-select flag are shared across these steps in fields. Cancelling, or reaching
 * closeSelect with no data, finishes with RESULT_OK and no extras.
 */
package com.bralador.pqbos.phone.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity
{
	/**
	 * Sent back as the DIRECT_SELECT extra; the region and direct buttons set it before
	 * closeSelect, and the JPEG callback resets it to false.
	 */
	private boolean m_bDirectSelect = false;
	/**
	 * JPEG bytes of the last shot; null means there is nothing to save, which makes closeSelect
	 * cancel instead.
	 */
	private byte[] m_arData;
	/**
	 * Written by the worker thread and read by finishOK after the Handler message, so it holds the
	 * path only once the save has succeeded.
	 */
	private String m_strSaveFile;
	private EngineWaitDialog m_progressDailog;
	private CameraPreview cameraPreview;

	@Override
	protected void onCreate(Bundle i_bundle)
	{
		super.onCreate(i_bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Orientations other than portrait or landscape set no layout, so the findViewById calls
		// below depend on one of these two cases.
		switch (getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				setContentView(R.layout.camera_activity_portrait);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				setContentView(R.layout.camera_activity_landscape);
				break;
		}

		// 메시지 화면에 출력
		CheckBox chk = (CheckBox) findViewById(R.id.CheckResolution);
		chk.setText(getText(R.string.lay_camera_activity_1).toString());

		// If the preview cannot be built, the activity closes at once instead of showing buttons
		// with no camera.
		if (createCameraPreview()) {
			createButton();
			setButtonState(false);
		}
		else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// setContentView replaces the whole view tree, so the preview and every button listener
		// are rebuilt below; the discarded preview's surfaceDestroyed releases its camera.
		switch (newConfig.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				setContentView(R.layout.camera_activity_portrait);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				setContentView(R.layout.camera_activity_landscape);
				break;
		}
		((CheckBox) findViewById(R.id.CheckResolution)).setText(getText(R.string.lay_camera_activity_1).toString());
		if (createCameraPreview()) {
			createButton();
			setButtonState(false);
		}
		else {
			finish();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns true once the preview view is attached, and false after showing a toast if building
	 * it threw a RuntimeException. The camera itself opens later, when the surface is created.
	 */
	protected boolean createCameraPreview()
	{
		boolean bResult = false;

		FrameLayout preview = (FrameLayout) findViewById(R.id.FramePreview);
		try {
			cameraPreview = new CameraPreview(this);
			preview.addView(cameraPreview);
			bResult = true;

			// An empty View stacked after the preview in the FrameLayout, so it is drawn above it.
			View focusIndicator = new View(this);                // Allow to add a view onto cameraPreview
			preview.addView(focusIndicator);
		}
		catch (RuntimeException e){
			Toast.makeText(this, getText(R.string.msg_cameraactivity_3).toString(), Toast.LENGTH_SHORT).show();
		}
		return bResult;
	}

	protected void createButton()
	{
		// 카메라 실행버튼
		ImageButton btnShutter = (ImageButton) findViewById(R.id.ButtonShutter);
		btnShutter.setImageDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_camera));
		btnShutter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				takePicture();
			}
		});

		// 삭제 버튼
		ImageButton btnDelete = (ImageButton) findViewById(R.id.ButtonDelete);
		btnDelete.setImageDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_delete));
		btnDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deletePicture();
			}
		});

		// 확인 버튼(방향 인식)
		ImageButton btnRegion = (ImageButton) findViewById(R.id.ButtonRegion);
		btnRegion.setImageDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_slideshow));
		btnRegion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_bDirectSelect = false;
				closeSelect();
			}
		});

		// 확인 버튼(직접 선택)
		ImageButton btnDirect = (ImageButton) findViewById(R.id.ButtonDirect);
		btnDirect.setImageDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_save));
		btnDirect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_bDirectSelect = true;
				closeSelect();
			}
		});

		// 취소버튼
		ImageButton btnClose = (ImageButton) findViewById(R.id.ButtonClose);
		btnClose.setImageDrawable(getResources().getDrawable(
				android.R.drawable.ic_menu_close_clear_cancel));
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeCancel();
			}
		});
	}

	/**
	 * true shows delete, region and direct and hides the shutter; false does the reverse, which is
	 * the state after creation and after deletePicture.
	 */
	private void setButtonState(boolean i_bNextButton)
	{
		// 카메라 실행버튼
		ImageButton btnShutter = (ImageButton) findViewById(R.id.ButtonShutter);
		// 삭제 버튼
		ImageButton btnDelete = (ImageButton) findViewById(R.id.ButtonDelete);
		// 확인 버튼
		ImageButton btnRegion = (ImageButton) findViewById(R.id.ButtonRegion);
		// 확인 버튼
		ImageButton btnDirect = (ImageButton) findViewById(R.id.ButtonDirect);

		if (i_bNextButton)
		{
			// 셔터버튼 감춤
			btnShutter.setVisibility(View.GONE);

			// 삭제 버튼 활성화
			btnDelete.setVisibility(View.VISIBLE);

			// 확인 버튼 활성화
			btnRegion.setVisibility(View.VISIBLE);
			btnDirect.setVisibility(View.VISIBLE);

		}
		else
		{
			// 셔터버튼 활성
			btnShutter.setVisibility(View.VISIBLE);

			// 삭제 버튼 감춤
			btnDelete.setVisibility(View.GONE);

			// 확인 버튼 감춤
			btnRegion.setVisibility(View.GONE);
			btnDirect.setVisibility(View.GONE);
		}
	}

	/**
	 * The shutter and raw callbacks are empty; only the JPEG callback acts. As soon as it gets
	 * non-empty data it saves without waiting for the user, because closeSelect runs straight
	 * away.
	 */
	protected void takePicture()
	{
		Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
		{
			public void onShutter()
			{
			}
		};

		Camera.PictureCallback rawCallback = new Camera.PictureCallback()
		{
			public void onPictureTaken(byte[] data, Camera camera)
			{
			}
		};

		Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
		{
			public void onPictureTaken(byte[] data, Camera camera)
			{
				if (data != null && data.length > 0)
				{
					m_arData = data;

					m_bDirectSelect = false;
					closeSelect();
				}
			}
		};

		Camera camera = cameraPreview.getCamera();
		// getCamera is null until surfaceCreated has opened the camera, or after opening it
		// failed, so a tap at that point does nothing.
		if (camera != null)
		{
			// Disabled so a second tap cannot start another capture while this one runs;
			// deletePicture enables it again.
			findViewById(R.id.ButtonShutter).setEnabled(false);
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
		}
	}

	protected void deletePicture()
	{
		// 촬영 데이터 삭제
		m_arData = null;

		setButtonState(false);

		// The preview is restarted because the Camera API stops it after takePicture.
		cameraPreview.getCamera().startPreview();
		findViewById(R.id.ButtonShutter).setEnabled(true);
	}

	protected void closeSelect()
	{

		if (m_arData != null)
		{
			// 스레드를 활용해 이미지 저장
			threadSaveImageFile();
		}
		else
		{
			// 촬영 데이터 없음
			closeCancel();
		}
	}

	protected void closeCancel()
	{
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Returns the saved file path, or "" if the document lookup, the compression or any
	 * IOException fails; the worker thread reads "" as failure.
	 */
	protected String getSaveImageFile()
	{
		String strSaveFile = "";

		CheckBox chk = (CheckBox) findViewById(R.id.CheckResolution);
		boolean bHigh = chk.isChecked();

		// Decoding keeps every 4th pixel on each axis, or every 2nd when the high-resolution box
		// is checked; for example, a 4000x3000 JPEG decodes to 1000x750, or 2000x1500.
		int nInSampleSize = 4;
		if (bHigh)
		{
			nInSampleSize = 2;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = nInSampleSize;
		Bitmap bmp = null;

		bmp = BitmapFactory.decodeByteArray(m_arData, 0, m_arData.length,options);

		// 저장위치 결정
		strSaveFile = FileLib.getDeployPath() + "/.photo/Camera"
				+ System.currentTimeMillis() + ".jpg";

		OutputStream os = null;
		File file = new File(strSaveFile);

		try
		{
			// Under scoped storage the file is created through a DocumentFile using only its last
			// path segment as the name; if FileLib returns no DocumentFile, the method returns ""
			// before writing.
			if (FileLib.isScopedStorage(this, file)) {
				DocumentFile preDirectory = FileLib.getDocumentFile(this, file, false);
				if (preDirectory == null)
					return "";

				preDirectory.createFile("*/*", file.getPath().substring(file.getPath().lastIndexOf("/") + 1));
			}
			else {
				file.createNewFile();
			}

			if (FileLib.isScopedStorage(this, file))
				os = FileLib.openOutputStream(this, file);
			else
				os = new FileOutputStream(file);

			Matrix mat = new Matrix();
			// Portrait pictures are turned 90 degrees, so a 1000x750 decode is saved as 750x1000;
			// landscape pictures are left as they are.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				mat.postRotate(90);
			else
				mat.postRotate(0);

			Bitmap bmpRotateImg = Bitmap.createBitmap(bmp, 0, 0, bmp
					.getWidth(), bmp.getHeight(), mat, true);

			// JPEG quality 80. A false result clears the path, but the stream is still flushed and
			// closed.
			boolean success = bmpRotateImg.compress(Bitmap.CompressFormat.JPEG, 80, os);
			if (!success)
				strSaveFile = "";

			os.flush();
			os.close();

			bmpRotateImg.recycle();

		}
		catch (IOException exp)
		{
			strSaveFile = "";
			exp.printStackTrace();
		}

		return strSaveFile;
	}

	private void finishOK()
	{
		// 전송성공(OK)
		Intent intent = new Intent();
		intent.putExtra("CAMERA_FILE", m_strSaveFile);
		intent.putExtra("DIRECT_SELECT", m_bDirectSelect);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Shows a progress bar, saves on a new thread, then reports the result to the main thread with
	 * message 1 for a saved path or 0 for failure.
	 */
	protected void threadSaveImageFile()
	{
		// 이미지 저장 스레드 호출
		m_strSaveFile = "";

		ProgressLibrary.showProgressBar(this);

		final String strMsg1 = getText(R.string.msg_cameraactivity_1)
				.toString();
		final String strMsg2 = getText(R.string.msg_cameraactivity_2)
				.toString();

		// Created on the UI thread, so handleMessage runs there and can safely remove the progress
		// bar, finish the activity or show a dialog.
		final Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				ProgressLibrary.destroyProgressBar(CameraActivity.this);
				
				if (1 == msg.what)
				{
					finishOK();
				}
				else
				{
					MessageDialog.showAlertDialog(CameraActivity.this, strMsg1,strMsg2);
				}
			}
		};
		
		// Asks for a garbage collection before the decode and rotation allocate large bitmaps.
		System.gc();
		
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					m_strSaveFile = getSaveImageFile();
					if (StringLib.isEmpty(m_strSaveFile))
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
				catch (Exception excep)
				{
					ProgressLibrary.destroyProgressBar(CameraActivity.this);
				}
			}
		};
		thread.start();
	}
}
