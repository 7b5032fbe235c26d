/*
 * Static helpers that build and show AlertDialogEx message, alert and input dialogs, plus a toast.
 * They share static state. s_objModelContext supplies the context for the message dialogs and the
 * toast, so it must be set before those are called. m_builder keeps the most recently created
 * builder so builderClose and the print listener can reach it. s_nResult holds the last button
 * result written by the OK and Cancel listeners. While s_SuperActivityDailogOn is set, the
 * result-returning variants show nothing.
 */
package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.toplight.LightJDoc;

public class MessageDialog {

	public static CExeCore			s_objCExeCore					= null;
	public static boolean			s_bAction						= true;
	public static Context			s_objModelContext				= null;
	public static boolean			s_SuperActivityDailogOn			= false;
	
	public static int 				s_nValue						= 0;
	public static String			s_strPorc						= "";
	public static boolean			s_ActionDailogOn				= false;
	public static boolean			s_SuperActivityOn				= false;
	public static boolean			s_bHorizontalView				= true;
	
	public static boolean 			s_bIngTran 						= false;
	public static boolean			s_bSessionDialogOn 				= false;
	public static boolean			s_WaitDialogOn					= true;
	public static boolean			s_bTextChange 					= false;
	
	/**
	 * Replaced by every show method, so only the latest builder stays reachable.
	 */
	public	static AlertDialogEx.Builder m_builder					= null;
	
	/**
	 * Set to 0 by OK and 1 by Cancel, and reset to 0 before each result-returning dialog is built.
	 */
	public static int	s_nResult = 0;
	/**
	 * 메시지 다이얼로그를 생성한다.
	 * 
	 * @param strTitle
	 *            다이얼로그 제목
	 * @param strMessage
	 *            메시지 내용
	 * @param nButtonType
	 *            버튼 구성 타입
	 * @param nIconType
	 *            아이콘 구성 타입
	 * @return 버튼 선택 값
	 */
	public static int showMessageDialog(String strTitle, String strMessage, int nButtonType, int nIconType) {
		// While this flag is set no dialog is built, and the previous result is returned
		// unchanged.
		if(s_SuperActivityDailogOn == true)
			return s_nResult;
		
		s_nResult = 0;
		m_builder = new AlertDialogEx.Builder(s_objModelContext);
		m_builder.setTitle(strTitle);
		
		// A trailing newline is added once; for example "Saved" becomes "Saved\n", while null or
		// text already ending in a newline is passed as is.
		if (strMessage != null && !strMessage.endsWith("\n")) {
			strMessage = strMessage + "\n";
		}
		m_builder.setMessage(strMessage);
				
		// Types 0, 1013, 1014 and 1016 get OK, and 1012, 1014 and 1016 get Cancel. So 1014 shows
		// both, 1013 only OK and 1012 only Cancel, while any other value shows no button.
		if (1013 == nButtonType
				|| 1014 == nButtonType
				|| 1016 == nButtonType
				|| nButtonType == 0) {
			m_builder.setPositiveButton(android.R.string.ok,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					setResult(0);
				}
			});
		}
		
		if (1014 == nButtonType
				|| 1016 == nButtonType
				|| 1012 == nButtonType) {
			m_builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					setResult(1);
				}
			});
		}

		m_builder.show();
		
		// The value is read as soon as show() returns, so it is whatever the listeners have
		// written by then, or 0 if neither has run.
		return s_nResult;
	}



	/**
	 * 메시지 다이얼로그를 생성한다.
	 *
	 * @param strTitle            다이얼로그 제목
	 * @param strRefAtom
	 * @param strMessage          메시지 내용
	 * @param objLJDoc
	 * @param bAfterSave
	 * @param bAfterSaveAndInc
	 * @param nIconType           아이콘 구성 타입
	 * @param nType
	 */
	public static void showMessageDialog (final String strTitle, final String strRefAtom, String strMessage, final LightJDoc objLJDoc, final boolean bAfterSave, final boolean bAfterSaveAndInc, final int nIconType, final int nType)
	{
		m_builder = new AlertDialogEx.Builder(s_objModelContext);
		m_builder.setTitle(strTitle);

		if (strMessage != null && !strMessage.endsWith("\n")) {
			strMessage = strMessage + "\n";
		}
		m_builder.setMessage(strMessage);
		m_builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// A nonzero nType runs the save action and then marks the program done.
						// nType 0 only fires FORM_CLOSE, with the listener object itself as the
						// event source.
						if (nType != 0) {
							objLJDoc.getActionManager().executeSaveAction(nType, strRefAtom , bAfterSave, bAfterSaveAndInc, false);
							ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_DONE);
						} else {
							objLJDoc.fireModelEvent(new ModelEvent(this, ModelEventType.FORM_CLOSE));
						}
					}
				});
		// Cancel runs no code of its own.
		m_builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		m_builder.show();
	}


	private static void setResult(int i )
	{
		s_nResult = i;
	}


	/**
	 * Same layout rules as showMessageDialog, but the caller supplies the listeners: objProc1 goes
	 * to the positive button and objProc2 to the negative one.
	 */
	public static int showMessageDialogScript(String strTitle, String strMessage, int nButtonType, int nIconType,
											  DialogInterface.OnClickListener objProc1, DialogInterface.OnClickListener objProc2) {
		
		if(s_SuperActivityDailogOn == true)
			return s_nResult;
		
		s_nResult = 0;
		m_builder = new AlertDialogEx.Builder(s_objModelContext);
		m_builder.setTitle(strTitle);
		
		if (strMessage != null && !strMessage.endsWith("\n")) {
			strMessage = strMessage + "\n";
		}
		m_builder.setMessage(strMessage);
		
		
		
		// Types 0, 1013 and 1014 get OK and 1016 gets a yes button. Of these, only 1014 (Cancel)
		// and 1016 (no) also get a negative button.
		if (1013 == nButtonType
				|| 1014 == nButtonType
				|| nButtonType == 0) {
			m_builder.setPositiveButton(android.R.string.ok, objProc1);
		}
		else if (1016 == nButtonType) {
			
			// Either spelling of the language name selects the app's own yes/no strings; any other
			// language uses the platform's yes and no strings.
			String language = s_objModelContext.getResources().getConfiguration().locale.getDisplayLanguage();

			if(language.equals("Korean") || language.equals("한국어")) {
				m_builder.setPositiveButton(R.string.lay_yes,objProc1);
			}else {
				m_builder.setPositiveButton(android.R.string.yes,objProc1);
			}
		}
		
		if (1014 == nButtonType) {
			m_builder.setNegativeButton(android.R.string.cancel, objProc2);
		}
		else if(1016 == nButtonType) {
			
			String language = s_objModelContext.getResources().getConfiguration().locale.getDisplayLanguage();

			if(language.equals("Korean") || language.equals("한국어")) {
				m_builder.setNegativeButton(R.string.lay_no,objProc2);
			}else {
				m_builder.setNegativeButton(android.R.string.no,objProc2);
			}
			
			
		}

		m_builder.show();
		
		return s_nResult;
	}
	

	
	/**
	 * 메시지 다이얼로그를 생성한다.
	 * 
	 * @param context
	 * @param strTitle
	 * @param strMessage
	 */
	public static void showAlertDialog(Context context, String strTitle, String strMessage) {
		m_builder = new AlertDialogEx.Builder(context);
		m_builder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		m_builder.setTitle(strTitle);
		m_builder.setMessage(strMessage);
		m_builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				});
		m_builder.show();
	}
	/**
	 * 메시지 다이얼로그를 생성하고 닫힐 때 리스너를 호출한다.
	 * @param context
	 * @param nTitleId
	 * @param nMsgId
	 * @param listener
	 */
	public static void showAlertDialog(Context context, int nTitleId, int nMsgId, DialogInterface.OnDismissListener listener) {
		m_builder = new AlertDialogEx.Builder(context);
		m_builder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		m_builder.setTitle(nTitleId);
		m_builder.setMessage(nMsgId);
		m_builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				});
		// The dismiss listener is set on the dialog returned by show(), so it runs when that
		// dialog is dismissed.
		m_builder.show().setOnDismissListener(listener);
	}

	/**
	 * 클릭 했을때 Class 접근한다.
	 * @param context
	 * @param strTitle
	 * @param strMessage
	 * @param objLJDoc
	 * @param VarName
	 */
	public static void showAlertDialog(Context context, String strTitle, String strMessage, final LightJDoc objLJDoc, final String VarName) {
		m_builder = new AlertDialogEx.Builder(context, true);
		m_builder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		m_builder.setTitle(strTitle);
		m_builder.setMessage(strMessage);
		m_builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The atom found under VarName must be an Action. m_builder must still be this
				// dialog's builder, because the message is read from the shared field at click
				// time.
				Action refAction = (Action)objLJDoc.getAtomByVarName(VarName);
				refAction.OnBrwsPrint(m_builder.getMessage());
			}
		});
		m_builder.show();
	}
	
	/**
	 * Message dialog 대신 Input Row Layout 을 보여준다.
	 * @param context
	 * @param atomLayout
	 */
	public static void showAtomInputRowDialog(Context context, View atomLayout) {
		// No title, message or buttons are set; only atomLayout is passed to the builder.
		m_builder = new AlertDialogEx.Builder(context, true);
		m_builder.show(atomLayout);
	}
	
	/**
	 * Acts only on the builder in m_builder, the last one created by any method here, and does
	 * nothing if none was created.
	 */
	public static void builderClose() {
		if (m_builder != null) {
			m_builder.close();
		}
	}

	public static void showToastMsg(String toastMsg)
	{
		// Without a model context the message is dropped silently.
		if (s_objModelContext != null)
		{
			int duration = Toast.LENGTH_SHORT; // show for short duration.

			Toast toast = Toast.makeText(s_objModelContext, toastMsg, duration);
			toast.show();
		}
	}

}
