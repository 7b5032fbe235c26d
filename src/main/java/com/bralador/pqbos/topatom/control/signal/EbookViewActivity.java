package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * 전자책 이미지를 화면 가득 크게 보여 준다 (두 손가락 확대, 끌어 옮기기). 누르면 닫힌다.
 * Intent의 "path"가 이미지 파일 경로이다.
 */
public class EbookViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewTouchImage objImage = new ViewTouchImage(this);
		objImage.setBackgroundColor(Color.BLACK);
		objImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String strPath = getIntent().getStringExtra("path");
		// With no "path" extra or an undecodable file, the screen stays black but still closes on
		// tap.
		Bitmap objBitmap = (strPath == null) ? null : BitmapFactory.decodeFile(strPath);
		if (objBitmap != null) objImage.setImageBitmap(objBitmap);
		// ViewTouchImage with no owner turns a confirmed single tap into performClick, so drags
		// and pinches do not close the screen.
		objImage.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		setContentView(objImage);
	}
}
