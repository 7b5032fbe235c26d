/*
 * Provides a SurfaceView that owns the Camera through its holder callbacks: it opens the camera
 * and attaches it in surfaceCreated, sets size and orientation and starts preview with autofocus
 * in surfaceChanged, and stops and releases it in surfaceDestroyed. mCamera stays null whenever
 * opening or attaching fails, and CameraActivity reads it through getCamera. It also draws a
 * centered focus reticle above the preview.
 */
package com.bralador.pqbos.phone.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bralador.pqbos.library.GraphicLib;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback
{
	private SurfaceHolder mHolder;
	private Camera mCamera;

	public Camera getCamera()
	{
		return mCamera;
	}

	public CameraPreview(Context context)
	{
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * On any failure, mCamera ends up null, so surfaceChanged and the activity skip camera work.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		try {
			mCamera = Camera.open();
		} catch (Exception e){
			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
			return;
		}

		if (mCamera != null)
		{
			try
			{
				mCamera.setPreviewDisplay(holder);
			}
			catch (IOException exception)
			{
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// Only the stroke width scales with GraphicLib.s_fScaleY; the ring radius of 50 and dot
		// radius of 3 are fixed pixel values.
		paint.setStrokeWidth(2 * GraphicLib.s_fScaleY);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, 50,
				paint);
		paint.setStyle(Style.FILL);
		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, 3,
				paint);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if (mCamera != null)
		{
			// 카메라 미리보기 해상도 설정
			Camera.Parameters parameters = mCamera.getParameters();
			List<Size> sizes = parameters.getSupportedPreviewSizes();
			
			if (sizes != null) {
				// Only sizes whose height is within deff of the surface height can be picked, and
				// each match narrows deff. For example, with h=720 and heights 480, 720 and 1080,
				// the 720 size is chosen with a difference of 0. Because the test is strict, a tie
				// keeps the earlier size.
				int deff = 1000;
				if (GraphicLib.isGalTab2014()) {
					deff = 2000;
				}
				
				Size optimalSize = null;
				for (Size size : sizes)
				{
					if (Math.abs(size.height - h) < deff)
					{
						deff = Math.abs(size.height - h);
						optimalSize = size;	
					}
				}
				
				if (optimalSize != null) { parameters.setPreviewSize(optimalSize.width, optimalSize.height);}
			}
			else {  // 지원 해상도 목록이 없으면 화면 크기 사용
				parameters.setPreviewSize(w, h);
			}
			
			int rotate = setRotationCamera();
			// Parameters are changed only while the preview is stopped, and the preview is then
			// restarted with the new size and orientation.
			mCamera.stopPreview();
			mCamera.setParameters(parameters);
			mCamera.setDisplayOrientation(rotate);
			mCamera.startPreview();
			
			// 오토포커스 설정
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				public void onAutoFocus(boolean success, Camera camera) { }
			});
		}
	}

	/**
	 * Maps display rotation to degrees, using a direct mapping for isGalTab devices and 270/0
	 * alternation otherwise, then combines it with the camera orientation. For example, on the
	 * back branch with orientation 90 and degrees 0, (90+0)%360 gives 90, and (360-90)%360 gives
	 * 270.
	 */
	private int setRotationCamera()
	{
		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;

		if (GraphicLib.isGalTab() || GraphicLib.isGalTab2014()) {
			switch (rotation) {
				case Surface.ROTATION_0: degrees = 0; break;
				case Surface.ROTATION_90: degrees = 90; break;
				case Surface.ROTATION_180: degrees = 180; break;
				case Surface.ROTATION_270: degrees = 270; break;
			}
		} else {
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 270; break;
                case Surface.ROTATION_90: degrees = 0; break;
                case Surface.ROTATION_180: degrees = 270; break;
                case Surface.ROTATION_270: degrees = 0; break;
            }
		}
		
		int result = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation - degrees + 360) % 360;
		} else {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		}

		return result;
	}
}
