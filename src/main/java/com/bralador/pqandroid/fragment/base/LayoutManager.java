/*
 * Static helpers convert dp and sp to pixels, report the screen size in pixels, and build preset
 * widgets for the launcher screens. The pixel helpers share one Resources object in m_res, taken
 * from the application context the first time one of them runs. The widget builders use the
 * Context passed by the caller. All colors, drawables and styles come from resource ids.
 */
package com.bralador.pqandroid.fragment.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

import java.util.List;

public class LayoutManager {
	public static Resources m_res;

	/**
	 * Sets m_res only while it is null, so later calls reuse the first Resources object. Every
	 * pixel helper calls this first so m_res is never read unset, which needs ContextApplication's
	 * instance to exist by then.
	 */
	public static void initResources() {
		if (m_res == null) {
			m_res = ContextApplication.getInstance().getApplicationContext().getResources();
		}
	}

	public static int dpToPx(int dp) {
		initResources();
		// applyDimension returns a float and the cast drops the fraction: 10 dp at density 1.5
		// gives 15.0 and so 15, while 1 dp at density 0.75 gives 0.75 and so 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, m_res.getDisplayMetrics());
	}

	public static int spToPx(int sp) {
		initResources();
		// Unlike dp, sp also scales by the user's font size setting, so the same sp can give
		// different pixels on the same screen.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, m_res.getDisplayMetrics());
	}

	public static int getDisplayWidth() {
		initResources();
		return m_res.getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight() {
		initResources();
		return m_res.getDisplayMetrics().heightPixels;
	}

	public static TextView createSingleLineTextView(Context context, CharSequence text, int spTextSize, int idColor) {
		TextView textView = new TextView(context);
		if(text!=null) {textView.setText(text);}
		textView.setSingleLine(false);
		textView.setTextSize(spTextSize);
		// idColor is a color resource id, not a color value, and is resolved through the caller's
		// context.
		textView.setTextColor(context.getResources().getColor(idColor));

		return textView;
	}

	public static TextView createSingleLineColorfulTextView(Context context, CharSequence text, int spTextSize, int idColorStateList) {
		TextView textView = new TextView(context);
		if(text!=null) {textView.setText(text);}
		textView.setSingleLine();
		textView.setTextSize(spTextSize);
		// A color state list lets the text color follow the view's pressed or selected state.
		textView.setTextColor(context.getResources().getColorStateList(idColorStateList));

		return textView;
	}

	public static RatingBar createRatingBar(Context context) {
		// The style is applied through a theme wrapper, and the zero default style attribute lets
		// the bar take its look from that theme.
		ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, R.style.rating_bar_store);
		final RatingBar RB = new RatingBar(themeWrapper, null, 0);
		RB.setClickable(false);
		RB.setNumStars(5);
		// Together with the indicator flag, the bar only shows a rating of up to five stars in
		// half-star steps and the user cannot change it.
		RB.setStepSize(0.5f);
		RB.setIsIndicator(true);

		return RB;
	}

	public static EditText createEditText(Context context, int spTextSize, int idTextColor) {
		EditText editText = new EditText(context);
		editText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_shape_config_basebtn_pressed));
		editText.setTextSize(spTextSize);
		editText.setTextColor(context.getResources().getColor(idTextColor));

		return editText;
	}

	public static EditText createEditText(Context context, int spTextSize, int idTextColor, CharSequence hintText, int idHintColor) {
		// Builds on the three-argument overload, so the hint version gets the same background,
		// size and text color before the hint is added.
		EditText editText = createEditText(context, spTextSize, idTextColor);
		editText.setHint(hintText);
		editText.setHintTextColor(context.getResources().getColor(idHintColor));

		return editText;
	}

	public static Spinner createSpinner(Context context, List list) {
		// The last argument 1 is Spinner's dropdown mode, so choices open as a dropdown list
		// rather than a dialog.
		Spinner spinner = new Spinner(context, null, android.R.style.Widget_Spinner, 1);
		LinearLayout.LayoutParams spinnerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinner.setGravity(Gravity.CENTER);
		spinner.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.spinner_launcher_store_round_rect_pink));
		spinner.setPopupBackgroundResource(R.color.launcher_spinner_popup);

		// list에 직접 연동되는 ArrayAdapter 사용
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.item_spinner, list);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// On each selection the prompt becomes the chosen item's toString text, so every
				// item in the list must be non-null.
				spinner.setPrompt(parent.getItemAtPosition(position).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return spinner;
	}
}
