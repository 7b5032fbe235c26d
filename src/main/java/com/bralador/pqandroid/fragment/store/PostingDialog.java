/*
 * Collects a user review, inquiry or report for a store product in a modal dialog and sends it
 * through StoreAction. show() picks a form by dialog type, and the chosen form builder stores its
 * widgets in the shared fields that the matching post method later reads. Each post method checks
 * the input, encrypts and encodes the text, then hands the network call to StoreDbThread.
 * StoreDbThread calls back with the raw response, which is parsed into a result or failure message
 * dialog. Only a successful review notifies DialogListener.
 */
package com.bralador.pqandroid.fragment.store;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder.LauncherDialogBasicListener;
import com.bralador.pqandroid.fragment.base.LayoutManager;
import com.bralador.pqandroid.fragment.store.StoreDbThread.StoreDbThreadListener;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class PostingDialog
{
	/**
	 * Called only from the review result dialog, when the response marks success and the user
	 * presses its positive button; inquiries and reports never call it.
	 */
	public interface DialogListener
	{
		void actionSuccess();
	}

	/**
	 * Binds the product, membership and environment values to a StoreAction so the dialog only
	 * passes user input. Each method returns the server's raw response string, which the listeners
	 * in PostingDialog parse.
	 */
	public static class PostingInfo
	{
		private EnvironmentInfo m_objEnvironmentInfo;
		private String m_strProductID;
		private String m_strMemberShipMarketID;
		private StoreAction m_storeAction;

		public PostingInfo(String strProductID, String strMemberShipMarketID, EnvironmentInfo objEnvironmentInfo,
				StoreAction storeAction)
		{
			m_strProductID = strProductID;
			m_strMemberShipMarketID = strMemberShipMarketID;
			m_objEnvironmentInfo = objEnvironmentInfo;
			m_storeAction = storeAction;
		}

		public String postReview(String strRating, String strReviewText)
		{
			return m_storeAction.storeAppreply(m_strProductID, m_objEnvironmentInfo.getStoreId(), strRating,
					strReviewText, m_strMemberShipMarketID);
		}

		public String postInquiry(String strTitle, String strText)
		{
			// Unlike the other two posts, an inquiry sends neither the product ID nor the
			// membership ID.
			return m_storeAction.counselRegister(m_objEnvironmentInfo.getStoreId(), strTitle, strText);
		}

		public String postReport(String strCategory, String strText)
		{
			return m_storeAction.reporRegister(m_strProductID, m_objEnvironmentInfo.getStoreId(), strCategory,
					strText);
		}
	}

	/**
	 * show() uses these values to choose the title, form and positive-button handler; any other
	 * value makes show() return without building a dialog.
	 */
	public static final int DIALOG_TYPE_REVIEW = 1;
	public static final int DIALOG_TYPE_INQUIRY = 2;
	public static final int DIALOG_TYPE_REPORT = 3;

	private static final String STR_RATING_SPINNER_TITLE = StringRes.TITLE_RATING_SPINNER;
	private static final String STR_RATING_UNIT = StringRes.UNIT_RATING;

	private static final String STR_CATEGORY_SPINNER_TITLE = StringRes.TITLE_CATEGORY_SPINNER;

	/**
	 * Width shared by the text fields and report widgets: the display width minus 100dp of side
	 * room.
	 */
	private final int Full_Size_Width = LayoutManager.getDisplayWidth() - dpToPx(100);

	private int m_dialogType;
	private AlertDialog m_dialog;

	private Context m_context;

	private Spinner m_spinner;
	private EditText m_etTitle;

	private EditText m_etText;

	private DialogListener m_listener;

	private PostingInfo m_info;

	public PostingDialog(int nDialogType, Context context, PostingInfo info, DialogListener listener)
	{
		super();
		m_spinner = null;
		m_etTitle = null;
		m_etText = null;

		m_context = context;
		m_dialogType = nDialogType;
		m_info = info;
		m_listener = listener;
	}

	/**
	 * Must be called before any post method runs, because those methods dismiss m_dialog, which is
	 * assigned here.
	 */
	public void show()
	{
		LauncherDialogBuilder builder = new LauncherDialogBuilder(m_context);
		switch (m_dialogType)
		{
			case DIALOG_TYPE_REVIEW:
				builder.setTitle(m_context.getText(R.string.store_app_detail_msg_13));
				builder.setContentView(getReviewMainView());
				builder.setLauncherDialogBasicListener(new LauncherDialogBasicListener()
				{
					@Override
					public void onClickPositiveButton()
					{
						postReview();
					}
				});
				break;

			case DIALOG_TYPE_INQUIRY:
				builder.setTitle(m_context.getText(R.string.store_app_detail_msg_14));
				builder.setSubTitle(StringRes.SUB_TITLE_INQUIRY);
				builder.setContentView(getInquiryMainView());
				builder.setLauncherDialogBasicListener(new LauncherDialogBasicListener()
				{
					@Override
					public void onClickPositiveButton()
					{
						postInquiry();
					}
				});
				break;

			case DIALOG_TYPE_REPORT:
				builder.setTitle(m_context.getText(R.string.store_app_detail_msg_15));
				builder.setSubTitle(StringRes.SUB_TITLE_REPORT);
				builder.setContentView(getReportingMainView());
				builder.setLauncherDialogBasicListener(new LauncherDialogBasicListener()
				{
					@Override
					public void onClickPositiveButton()
					{
						postReport();
					}
				});
				break;
			// An unknown type leaves m_dialog null and shows nothing.
			default:
				return;
		}

		// Keeps the dialog open on the positive button so a failed check can show its message over
		// the unchanged form; each post method dismisses m_dialog itself once a request starts.
		builder.setDismissOnPositiveButtonClick(false);
		builder.setPositiveButton();
		builder.setNegativeButton();

		m_dialog = builder.show();

		/* fix IME */
		Window dialogWindow = m_dialog.getWindow();
		// An AlertDialog without these flags cleared may not open the soft keyboard for its
		// EditText fields.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * Builds a rating spinner with a hint beside it above a multi-line text field, and assigns
	 * m_spinner and m_etText for postReview.
	 */
	private LinearLayout getReviewMainView()
	{
		LinearLayout ll = new LinearLayout(m_context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = dpToPx(5);
		layoutParams.bottomMargin = dpToPx(10);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.dialog_shape_white));

		/* Spinner 부분 */
		LinearLayout spinnerLl = new LinearLayout(m_context);
		LayoutParams spinnerLlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		spinnerLlLayoutParams.bottomMargin = dpToPx(5);
		spinnerLl.setOrientation(LinearLayout.HORIZONTAL);
		spinnerLl.setGravity(Gravity.CENTER_VERTICAL);
		ll.addView(spinnerLl, spinnerLlLayoutParams);

		/* 스피너 */
		ArrayList<String> arrStrings = new ArrayList<String>();
		// Index 0 is the placeholder; postReview treats it as no rating chosen.
		arrStrings.add(STR_RATING_SPINNER_TITLE);
		float fSpinner = 1;
		// Adds 1.0 to 5.0 in steps of 0.5, nine ratings in all; 0.5 is exact in float, so the last
		// value is exactly 5.0. Each item is the float text plus the unit, e.g. "3.5" followed by
		// STR_RATING_UNIT.
		while (fSpinner <= 5.0f)
		{
			arrStrings.add(String.valueOf(fSpinner) + STR_RATING_UNIT);
			fSpinner += 0.5f;
		}

		m_spinner = LayoutManager.createSpinner(m_context, arrStrings);
		LayoutParams spinnerLayoutParams = new LayoutParams(dpToPx(105), LayoutParams.WRAP_CONTENT);

		m_spinner.setClickable(true);
		spinnerLl.addView(m_spinner, spinnerLayoutParams);

		TextView tvAlert = new TextView(m_context);
		LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.BOTTOM;
		tvParams.leftMargin = dpToPx(11);
		tvParams.bottomMargin = dpToPx(3);
		tvAlert.setText(StringRes.ALERT_REVIEW);
		tvAlert.setTextColor(m_context.getResources().getColor(R.color.launcher_dark_gray));
		tvAlert.setTextSize(11);
		tvAlert.setGravity(Gravity.RIGHT);
		spinnerLl.addView(tvAlert, tvParams);

		EditText editText = LayoutManager.createEditText(m_context, 14, R.color.launcher_black, StringRes.HINT_TEXT,
				R.color.launcher_dark_gray);
		editText.setGravity(Gravity.TOP);

		LayoutParams et = new LayoutParams(Full_Size_Width, dpToPx(120));

		editText.setClickable(true);
		ll.addView(editText, et);

		m_etText = editText;

		return ll;
	}

	/**
	 * Builds single-line title and multi-line text fields; it sets m_etTitle and m_etText but
	 * leaves m_spinner untouched.
	 */
	private LinearLayout getInquiryMainView()
	{
		LinearLayout ll = new LinearLayout(m_context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = dpToPx(5);
		layoutParams.bottomMargin = dpToPx(10);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.dialog_shape_white));

		m_etTitle = LayoutManager.createEditText(m_context, 14, R.color.launcher_black, StringRes.HINT_TITLE,
				R.color.launcher_dark_gray);
		LayoutParams params = new LayoutParams(Full_Size_Width, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = dpToPx(10);
		m_etTitle.setSingleLine();
		m_etTitle.setClickable(true);
		ll.addView(m_etTitle, params);

		m_etText = LayoutManager.createEditText(m_context, 14, R.color.launcher_black, StringRes.HINT_TEXT,
				R.color.launcher_dark_gray);
		m_etText.setGravity(Gravity.TOP);

		LayoutParams textParams = new LayoutParams(Full_Size_Width, dpToPx(120));

		m_etText.setClickable(true);
		ll.addView(m_etText, textParams);

		return ll;
	}

	private LinearLayout getReportingMainView()
	{
		LinearLayout ll = new LinearLayout(m_context);
		LayoutParams layoutParams = new LayoutParams(Full_Size_Width, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = dpToPx(5);
		layoutParams.bottomMargin = dpToPx(10);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.dialog_shape_white));

		/* 스피너 */
		ArrayList<String> arrStrings = new ArrayList<String>();
		// Placeholder at index 0, so the four categories have positions 1 to 4, and postReport
		// sends that position as the category.
		arrStrings.add(STR_CATEGORY_SPINNER_TITLE);
		arrStrings.add(m_context.getString(R.string.msg_storereportdialog_2));
		arrStrings.add(m_context.getString(R.string.msg_storereportdialog_3));
		arrStrings.add(m_context.getString(R.string.msg_storereportdialog_4));
		arrStrings.add(m_context.getString(R.string.msg_storereportdialog_5));

		m_spinner = LayoutManager.createSpinner(m_context, arrStrings);
		LayoutParams spinnerLayoutParams = new LayoutParams(Full_Size_Width, LayoutParams.WRAP_CONTENT);
		m_spinner.setPadding(dpToPx(3), 0, dpToPx(3), 0);

		m_spinner.setClickable(true);
		ll.addView(m_spinner, spinnerLayoutParams);

		m_etText = LayoutManager.createEditText(m_context, 14, R.color.launcher_black, StringRes.HINT_TEXT,
				R.color.launcher_dark_gray);
		m_etText.setGravity(Gravity.TOP);

		LayoutParams textParams = new LayoutParams(Full_Size_Width, dpToPx(120));

		m_etText.setClickable(true);
		ll.addView(m_etText, textParams);

		return ll;
	}

	private void postReview()
	{
		final String strRating;
		final String strEncodedText;
		// Validation compares the spinner's selected item against the placeholder title.
		final String strSplitRating = m_spinner.getSelectedItem().toString();
		// nUserRate counts the filled inputs, rating and text, and must reach 2. Example: a chosen
		// rating with empty text gives 1 and shows the review error.
		int nUserRate = 0;
		int nTextLength = 0;

		String strInputText = m_etText.getText().toString().trim();
		nTextLength = strInputText.length();

		/* 별점, 코멘트 미입력 시 안내 메세지 */
		if (strSplitRating.equals(STR_RATING_SPINNER_TITLE) || (nTextLength <= 0))
		{
			nUserRate = 0;
			if (strSplitRating.equals(STR_RATING_SPINNER_TITLE) == false)
			{
				nUserRate += 1;
			}

			if (nTextLength > 0)
			{
				nUserRate += 1;
			}
		}
		else
		{
			nUserRate = 2;
		}

		if (nUserRate != 2)
		{
			new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL,
					StringRes.MSG_ERROR_POST_REVIEW);
			return;
		}

		/* 별점 구조 변경 */
		strRating = strSplitRating.replace(STR_RATING_UNIT, "");
		// strRating keeps only the number, so "4.5" plus the unit becomes "4.5". The review text
		// is encrypted and encoded before it is sent.
		strEncodedText = getEncodedText(strInputText);

		StoreDbThreadListener listener = new StoreDbThreadListener()
		{
			String strResult = null;

			@Override
			public void actionSearching() throws Exception
			{
				// Runs on the StoreDbThread worker thread; the result goes to
				// actionSearchingSuccess through the handler.
				strResult = m_info.postReview(strRating, strEncodedText);
			}

			@Override
			public void actionSearchingSuccess()
			{
				// Expects "flag|message". For example "Y|Thanks" shows the success dialog with
				// "Thanks", while a response with no '|' shows the network error.
				String[] arr = strResult.split("\\|");

				if (arr.length > 1)
				{
					showResultDialog(arr[0], arr[1]);
				}
				else
				{
					final String CONFIRM_TITLE = StringRes.MSG_FAIL;
					final String CONFIRM_MESSAGE = StringRes.MSG_ERROR_NETWORK;

					new LauncherDialogBuilder(m_context).showMessageDialog(CONFIRM_TITLE, CONFIRM_MESSAGE);
				}
			}

			@Override
			public void actionCatchException()
			{
			}
		};

		StoreDbThread storeDbThread = new StoreDbThread(m_context, listener);
		// run() starts the worker and returns at once, so the form closes before the response
		// arrives; the result dialog appears later on the calling thread.
		storeDbThread.run();

		m_dialog.dismiss();
	}

	/**
	 * Success means the first response field contains "Y" anywhere. Otherwise the server's message
	 * is shown under the failure title.
	 */
	private void showResultDialog(String strResultMsg, String strResponseMsg)
	{
		if (strResultMsg.contains("Y"))
		{
			LauncherDialogBuilder b = new LauncherDialogBuilder(m_context);
			b.showMessageDialog(StringRes.TITLE_REVIEW, strResponseMsg, new LauncherDialogBasicListener()
			{
				@Override
				public void onClickPositiveButton()
				{
					if (m_listener != null)
					{
						m_listener.actionSuccess();
					}
				}
			});
		}
		else
		{
			new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL, strResponseMsg);
		}
	}

	/**
	 * Both fields must be non-empty after trimming; the title and text are each encrypted and
	 * encoded separately.
	 */
	private void postInquiry()
	{
		String strInputTitle = m_etTitle.getText().toString().trim();
		String strInputText = m_etText.getText().toString().trim();

		/* 제목, 코멘트 미입력 시 안내 메세지 */
		if ((strInputTitle.isEmpty() == true) || (strInputText.isEmpty() == true))
		{
			new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL,
					StringRes.MSG_ERROR_POST_INQUIRY);
			return;
		}

		final String strEncodedTitle = getEncodedText(strInputTitle);
		final String strEncodedText = getEncodedText(strInputText);

		StoreDbThreadListener listener = new StoreDbThreadListener()
		{
			String strResult = null;

			@Override
			public void actionSearching() throws Exception
			{
				strResult = m_info.postInquiry(strEncodedTitle, strEncodedText);
			}

			@Override
			public void actionSearchingSuccess()
			{
				/* 등록 결과 상태 */
				if (strResult.length() >= 2)
				{
					// Drops the first two characters of the response and shows the rest; a
					// two-character response gives an empty message.
					String msg = strResult.substring(2);
					LauncherDialogBuilder b = new LauncherDialogBuilder(m_context);
					b.showMessageDialog(StringRes.TITLE_INQUIRY, msg);
				}
				else
				{
					new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL,
							StringRes.MSG_ERROR_NETWORK);
				}
			}

			@Override
			public void actionCatchException()
			{
			}
		};

		StoreDbThread storeDbThread = new StoreDbThread(m_context, listener);
		storeDbThread.run();

		m_dialog.dismiss();
	}

	/**
	 * Uses the same two-input count as postReview: a category other than the placeholder and
	 * non-empty text are both required.
	 */
	private void postReport()
	{
		final String strEncodedText;
		final String strSplitCategory = m_spinner.getSelectedItem().toString();
		int nUserRate = 0;
		int nTextLength = 0;

		String strInputText = m_etText.getText().toString().trim();
		nTextLength = strInputText.length();

		/* 카테고리, 코멘트 미입력 시 안내 메세지 */
		if (strSplitCategory.equals(STR_CATEGORY_SPINNER_TITLE) || (nTextLength <= 0))
		{
			nUserRate = 0;
			if (strSplitCategory.equals(STR_CATEGORY_SPINNER_TITLE) == false)
			{
				nUserRate += 1;
			}

			if (nTextLength > 0)
			{
				nUserRate += 1;
			}
		}
		else
		{
			nUserRate = 2;
		}

		if (nUserRate != 2)
		{
			new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL,
					StringRes.MSG_ERROR_POST_REPORT);
			return;
		}

		strEncodedText = getEncodedText(strInputText);

		StoreDbThreadListener listener = new StoreDbThreadListener()
		{
			String strResult = null;

			@Override
			public void actionSearching() throws Exception
			{
				// The position is read when the worker runs, and it matches the list order in
				// getReportingMainView, e.g. the second category is sent as "2".
				int nCategory = m_spinner.getSelectedItemPosition();
				strResult = m_info.postReport(String.valueOf(nCategory), strEncodedText);
			}

			@Override
			public void actionSearchingSuccess()
			{
				/* 등록 결과 상태 */
				if (strResult.length() >= 2)
				{
					String msg = strResult.substring(2);
					LauncherDialogBuilder b = new LauncherDialogBuilder(m_context);
					b.showMessageDialog(StringRes.TITLE_REPORT, msg);
				}
				else
				{
					new LauncherDialogBuilder(m_context).showMessageDialog(StringRes.MSG_FAIL,
							StringRes.MSG_ERROR_NETWORK);
				}
			}

			@Override
			public void actionCatchException()
			{
			}
		};

		StoreDbThread storeDbThread = new StoreDbThread(m_context, listener);
		storeDbThread.run();

		m_dialog.dismiss();
	}

	/**
	 * Encrypts the text with SecurityLib, Base64-encodes the result, then replaces '+' characters.
	 */
	private String getEncodedText(String strText)
	{
		String strEncryptionText = SecurityLib.encrypt(strText, "key008");
		try
		{
			// getBytes() uses the platform default charset. If the conversion throws, the
			// encrypted text is kept without Base64 encoding.
			strEncryptionText = new String(Base64.encodeBase64(strEncryptionText.getBytes()), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// The regex character class matches a literal '+', so every '+' in the Base64 output
		// becomes '-'.
		return strEncryptionText.replaceAll("[+]", "-");
	}

	/**
	 * Delegates to LayoutManager; it is called from a field initializer, so LayoutManager must be
	 * usable before construction.
	 */
	private int dpToPx(int dp)
	{
		return LayoutManager.dpToPx(dp);
	}

}
