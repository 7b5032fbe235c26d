/*
 * Collects finger strokes into a Path and, when each stroke ends, commits it into an off-screen
 * ARGB bitmap the size of the view; onDraw shows that bitmap with the stroke in progress on top.
 * The bitmap is created on the first ACTION_DOWN, so its size is the view's size at that moment,
 * and clear drops it so that the next stroke creates a new one. Because the paint is shared, a
 * colour change applies to the stroke in progress and to later strokes, while committed strokes
 * keep their colour. saveBitmapToFile writes the bitmap as a PNG into the temp folder.
 */
package com.bralador.pqbos.topatom.control.signature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 손가락으로 서명을 그리는 판. 처음 그을 때 그림(m_Bitmap)이 생기고, clear()로 지우면 다시 null이 된다.
 */
public class SignatureView extends View {
	/** 펜 색상 선택지: 검정, 파랑, 빨강 */
	private static final int[] PEN_COLORS = { Color.BLACK, Color.BLUE, Color.RED };
	/**
	 * Paired with PEN_COLORS by index, since the dialog's chosen index picks the colour; both
	 * arrays must keep the same order and length.
	 */
	private static final String[] PEN_COLOR_NAMES = { "Black", "Blue", "Red" };

	/** 그린 서명. 아직 아무것도 그리지 않았으면 null */
	public Bitmap m_Bitmap = null;
	private Canvas m_objCanvas;
	private final Path m_objPath = new Path();
	private final Paint m_objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SignatureView(Context context) {
		super(context);
		m_objPaint.setColor(Color.BLACK);
		m_objPaint.setStyle(Paint.Style.STROKE);
		m_objPaint.setStrokeJoin(Paint.Join.ROUND);
		m_objPaint.setStrokeCap(Paint.Cap.ROUND);
		// Four density-independent pixels, for example 8 pixels at density 2.0.
		m_objPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_Bitmap != null) canvas.drawBitmap(m_Bitmap, 0, 0, null);
		canvas.drawPath(m_objPath, m_objPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A zero-sized view is refused because Bitmap.createBitmap throws for a width or height of
		// 0.
		if (!isEnabled() || getWidth() <= 0 || getHeight() <= 0) return false;
		float fX = event.getX();
		float fY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (m_Bitmap == null) {
					m_Bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					m_objCanvas = new Canvas(m_Bitmap);
				}
				m_objPath.moveTo(fX, fY);
				break;
			case MotionEvent.ACTION_MOVE:
				m_objPath.lineTo(fX, fY);
				break;
			case MotionEvent.ACTION_UP:
				m_objPath.lineTo(fX, fY);
				// The finished stroke is baked into the bitmap and the path is reset, so onDraw
				// does not paint it twice.
				m_objCanvas.drawPath(m_objPath, m_objPaint);
				m_objPath.reset();
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	public void clear() {
		m_Bitmap = null;
		m_objCanvas = null;
		m_objPath.reset();
		invalidate();
	}

	public void setPenColor(int nColor) {
		m_objPaint.setColor(nColor);
	}

	public void showColorPickerDialog() {
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(getContext());
		objBuilder.setTitle(getContext().getText(R.string.msg_chartatom_11).toString());
		objBuilder.setItems(PEN_COLOR_NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setPenColor(PEN_COLORS[which]);
			}
		});
		objBuilder.show();
	}

	/**
	 * 서명을 임시 폴더에 PNG로 저장하고 그 경로를 돌려준다. 그린 것이 없거나 저장에 실패하면 "".
	 */
	public String saveBitmapToFile(Resources res) {
		if (m_Bitmap == null) return "";
		// The millisecond timestamp gives each save its own file name.
		File objFile = new File(FileLib.getTempPath(), "signature_" + System.currentTimeMillis() + ".png");
		FileOutputStream objOut = null;
		try {
			// Creates the temp folder if it does not exist yet, so that opening the stream does
			// not fail.
			objFile.getParentFile().mkdirs();
			objOut = new FileOutputStream(objFile);
			m_Bitmap.compress(Bitmap.CompressFormat.PNG, 100, objOut);
			return objFile.getPath();
		} catch (IOException e) {
			// Opening the stream can fail with FileNotFoundException, a subclass of IOException,
			// and that case also yields "".
			return "";
		} finally {
			if (objOut != null) {
				try {
					objOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
