/*
 * Builds its layout in code: the signature pad takes all the height left above a row of four
 * equal-width buttons for colour, clear, save and cancel. Save asks the pad to write a PNG. An
 * empty path, returned when nothing was drawn or the write failed, leaves the screen open;
 * otherwise the path is returned as "IMAGE_FILE" with RESULT_OK. Cancel returns RESULT_CANCELED
 * with no data.
 */
package com.bralador.pqbos.topatom.control.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bralador.pqandroid.R;
import com.bralador.pqcore.library.StringLib;

/**
 * 서명 입력 화면: 서명판과 [색상, 지우기, 저장, 취소] 단추. 저장하면 서명 파일 경로를
 * "IMAGE_FILE"로 돌려주고 닫는다.
 */
public class SignatureActivity extends Activity {
	private SignatureView m_wndSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout objLayout = new LinearLayout(this);
		objLayout.setOrientation(LinearLayout.VERTICAL);
		objLayout.setBackgroundColor(Color.WHITE);

		m_wndSignature = new SignatureView(this);
		// A height of 0 with weight 1 lets the pad fill whatever height the button row leaves.
		objLayout.addView(m_wndSignature, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout objButtons = new LinearLayout(this);
		objButtons.setOrientation(LinearLayout.HORIZONTAL);
		objButtons.addView(createButton(R.string.msg_chartatom_11, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_wndSignature.showColorPickerDialog();
			}
		}));
		objButtons.addView(createButton(R.string.msg_expandbutton_5, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_wndSignature.clear();
			}
		}));
		objButtons.addView(createButton(R.string.lay_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strPath = m_wndSignature.saveBitmapToFile(getResources());
				// Staying open lets the user draw or retry instead of returning an empty result.
				if (StringLib.isEmpty(strPath)) return;
				Intent objResult = new Intent();
				objResult.putExtra("IMAGE_FILE", strPath);
				setResult(RESULT_OK, objResult);
				finish();
			}
		}));
		objButtons.addView(createButton(R.string.login_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}));
		objLayout.addView(objButtons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(objLayout);
	}

	private Button createButton(int nTextID, View.OnClickListener objListener) {
		Button objButton = new Button(this);
		objButton.setText(nTextID);
		objButton.setOnClickListener(objListener);
		// A width of 0 with weight 1 gives each of the four buttons an equal share of the row.
		objButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return objButton;
	}
}
