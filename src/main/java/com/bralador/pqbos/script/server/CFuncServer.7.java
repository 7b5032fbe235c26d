package com.bralador.pqbos.script.server;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.topapp.TimeCheck;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 파일명	: CFuncServer.java
 * <br>
 */

public class CFuncServer extends CExeServer {



	public static Context s_Context;					/**< 전역 Context */

	private TimeCheck m_TimeCheck;						/**< 시간 체크 클래스 */


	// 엔진 실행 이벤트
	private int raw_mBizShellExecute( CVariantX[] arArgs, CVariantX RetVal ) {

		if( arArgs == null || 2 > arArgs.length )	{
			return 9;
		}

		// The two-argument form passes engine XML in the event args. The three-argument form
		// passes a path and attaches the token to the event as its object argument.
		if( 2 == arArgs.length )	{

			String strXML = arArgs[1].toStringX();

			String[] strArgs = new String[3];
			strArgs[0] = "Engine Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
			strArgs[1] = strXML;						// PQL 스크립트 Engine Execute 함수에서 문자열로 변환된 엔진 XML

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.ENGINE_EXECUTE, strArgs );
			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

			return 0;

		}
		else if( 3 == arArgs.length )	{


			String strPath = arArgs[1].toStringX();
			String strTalkToken = arArgs[2].toStringX();

			String[] strArgs = new String[3];
			strArgs[0] = "Engine Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
			strArgs[1] = strPath;

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.ENGINE_EXECUTE, strArgs );
			// The token is attached only when the path is non-null.
			if(strPath != null) {
				modelEvent.setObjectArg(strTalkToken);
			}
			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		}

		return 0;
	}


	// GPS 환경 설정 이벤트
	public int raw_GPSEnvironnementSetting(CVariantX[] arArgs,
										   CVariantX pRetVal) {


		String[] strArgs = new String[1];
		strArgs[0] = "GPS Execute";			    // 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.

		ModelEvent modelEvent = new ModelEvent( this, ModelEventType.GPS_EXECUTE, strArgs );
		( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		return 0;
	}

	//	서버 주소 변경
	public int raw_SetModifyServer(CVariantX[] arArgs, CVariantX pRetVal) {


		// This needs arArgs[1..3], so four entries including the count slot. A null arArgs is not
		// checked here.
		if( arArgs.length < 4 ) {
			return 9;
		}


        String strTitle = arArgs[1].toStringX();				// 서버 구분 이름 :  (예 : 현장지원시스템 )
        String strComCode = arArgs[2].toStringX();				// 서버 아이피 :  (예 : 011N...)
        String strServer = arArgs[3].toStringX();				// 현장지원시스템 서버 아이피


		// Server ID 변경
		String[] strArgs = new String[4];
		strArgs[0] = "Change Server";			// 채널 이름. 규격으로 미리 정해진 것을 사용해야 한다.
		strArgs[1] = strTitle;					// 서버 구분 이름 :  (예 : 현장지원시스템 )
		strArgs[2] = strComCode;				// 서버 아이피 :  (예 : 011N...)
		strArgs[3] = strServer;					// 현장지원시스템 서버 아이피

		ModelEvent modelEvent = new ModelEvent( this, ModelEventType.CHANGE_SERVER, strArgs );
		( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );

		// Reads the outcome right after firing the event, so the change is expected to complete
		// while fireModelEvent runs.
		if( ( ( LightJDoc )m_objDoc ).getEnvironmentInfo().isChangeSuccess() ) {
			pRetVal.setValue( "1" );
		}
		else {
			pRetVal.setValue( "0" );
		}

		return 0;
	}

	// 네트워크 연결 확인
	public int raw_NetworkCheck( CVariantX[] pvaArgs, CVariantX pRetVal ) {

		ConnectivityManager objConMan;
		boolean bConnectivity = false;

		if( s_Context != null ) {
			objConMan = (ConnectivityManager)s_Context.getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo objConMain = objConMan.getActiveNetworkInfo();
			if( objConMain != null && objConMain.isConnected() ) {
				bConnectivity = true;
			}
		}

		if( bConnectivity == false ) {
			pRetVal.setValue( "0" );
		}
		else {
			// Reports "2" when connected and "0" otherwise. A null s_Context also counts as no
			// connection.
			pRetVal.setValue( "2" );
		}

		return 0;
	}

	// 난수 반환
	public int raw_Random(CVariantX[] pvaArgs, CVariantX pRetVal ) {

		int nRandomType = 0;
		int nMin = 0;
		int nMax = 0;
		int nCount = 0;
		int nRandomNumber = 0;

		if( pvaArgs != null && pvaArgs.length != 0 ){
			nRandomType = pvaArgs[0].toInt();
		}


		Random random = new Random();
		switch( nRandomType ) {
			case 0:		// 일반난수 - int 범위의 난수를 반환함.
				// Masking off the sign bit makes the result non-negative, 0..Integer.MAX_VALUE.
				pRetVal.setValue( random.nextInt() & Integer.MAX_VALUE );
				break;
			case 2:		// 최소최대범위 난수 - 입력받은 (최소 ~  최대)범위 사이의 난수를 반환함.
				nMin = pvaArgs[1].toInt();
				nMax = pvaArgs[2].toInt();
				// This case rejects nMin == nMax as well, while case 3 accepts it. Either way the
				// method returns 0 and leaves pRetVal unset.
				if( nMin >= nMax )	{
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							"최소값이 최댓값보다 클 수 없습니다.", 1013, 1071 );
					Log.e( "cFuncServer", "최소값이 최댓값보다 클 수 없습니다." );
					return 0;
				}
				// Draws from nMin..nMax inclusive: nextInt(nMax+1-nMin) yields 0..(nMax-nMin),
				// then nMin is added. Example: nMin=3, nMax=7 gives nextInt(5)+3, so 3..7. A span
				// wider than Integer.MAX_VALUE overflows the bound and makes nextInt throw.
				nRandomNumber = random.nextInt(nMax+1-nMin) + nMin;

				pRetVal.setValue( nRandomNumber );
				break;
			case 3:	 	// 복수범위 난수 - 입력받은 (최소 ~ 최대)범위 사이의 난수를 입력받은 갯수만큼 반환함.
						// 범위가 갯수보다 작으면 중복을 허용함.
				nMin = pvaArgs[1].toInt();
				nMax = pvaArgs[2].toInt();
				nCount = pvaArgs[3].toInt();
				Boolean bUnique = true;		// 중복 불가
				if( nMin > nMax )	{
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							"최소값이 최댓값보다 클 수 없습니다.", 1013, 1071 );
					Log.e( "cFuncServer", "최소값이 최댓값보다 클 수 없습니다." );
					return 0;
				}
				// Unique draws are only possible when the inclusive range holds at least nCount
				// values. Example: nMin=1, nMax=3, nCount=5 gives 3 < 5, so duplicates are allowed
				// and the loop below still ends.
				if( nMax - nMin + 1 < nCount ){
					bUnique = false;	// 중복 가능
				}

				// Bumping nMax once makes nextInt(nMax - nMin) cover the inclusive range inside
				// the loop. Nothing after this point may treat nMax as the original maximum.
				nMax++;
				List<Integer> lstRandomNumber = new ArrayList<Integer>();
				for( int i = 0; i < nCount; i++ ) {
					nRandomNumber = random.nextInt( nMax - nMin ) + nMin; // 난수 반환

					if ( ( lstRandomNumber.contains(nRandomNumber) && bUnique ) ){	// 중복불가설정 및 뽑힌 수가 중복되었을 경우
						// Re-runs this slot after a duplicate in unique mode. This only ends
						// because the check above guarantees enough distinct values; as the range
						// fills up, the number of retries grows.
						i--;		// 중복되지 않는 수를 다시 뽑아냄
					}
					else {
						lstRandomNumber.add(nRandomNumber);
					}
				}

				CVariantX caVariantValue = new CVariantX();
				CVarArrayX caValues = new CVarArrayX();
				for( int i = 0; i < lstRandomNumber.size(); i++ ) {
					caValues.add(lstRandomNumber.get(i).intValue());
				}

				caVariantValue.makeVarArray();
				caVariantValue.setValue(caValues);
				pRetVal.setValue(caVariantValue);
				break;
			default:
				return 9;
		}

		return 0;
	}

	// Shell 실행
	public int raw_ShellExecute( CVariantX[] arArgs, CVariantX objRetVal ) {

		CStringArray m_strArgument = null;
		String m_strProgramPath = null;			// 프로그램 패키지 명
		String m_strPorgramName = null;			// 프로그램 액티비티 명
		boolean result = false;
		int nArguCount = 0;						// 전달 인자 개수

		if( arArgs == null || 2 > arArgs.length )	{
			return 9;
		}

		if( 2 == arArgs.length )	{

			String strOpenPath = arArgs[1].toStringX();

			// If there is no '.', lastIndexOf gives -1, so the index becomes 0 and the whole path
			// is used as the extension.
			int nIndexDot = strOpenPath.lastIndexOf(".") + 1;

			String strMimeType = getMimeType(strOpenPath.substring(nIndexDot));

			if(!StringLib.isEmpty(strMimeType)) {
				ProgramIntent( strOpenPath, strOpenPath.substring(nIndexDot), strMimeType );
			} else {

				String strError = s_Context.getText( R.string.msg_cfuncserver_4 ).toString();
				MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
						strError, 1013, 1071 );
			}
			return 0;
		}

		// Only the two-argument form returns before this point. Everything below reads arArgs[2],
		// so it needs at least three entries.
		nArguCount = arArgs[0].toInt();
		m_strProgramPath = arArgs[1].toStringX();
		m_strPorgramName = arArgs[2].toStringX();

		if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_15))) {
			PackageManager packageManager = s_Context.getPackageManager();
			Intent execIntent = packageManager.getLaunchIntentForPackage(m_strProgramPath);

			if(execIntent != null) {
				try {
					s_Context.startActivity(execIntent);
					result = true;
				} catch( ActivityNotFoundException ex ) {
					result = false;
					String strError = s_Context.getString( R.string.msg_mapmodelactivity_1);
					MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
							strError, 1013, 1071 );
				}
			} else {
				result = false;
				String strError = s_Context.getString( R.string.msg_mapmodelactivity_1);
				MessageDialog.showMessageDialog( s_Context.getText( R.string.msg_error ).toString(),
						strError, 1013, 1071 );
			}

			if(result) {
				objRetVal.setValue( "1" );
			}else {
				objRetVal.setValue( "0" );
			}

			return 0;
		} else if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_16))) { // 앱 존재 여부 확인

			if( !checkApk( m_strProgramPath ) ) {
				objRetVal.setValue( "0" );
			} else {
				objRetVal.setValue( "1" );
			}
			return 0;

		} else if(m_strPorgramName.equals(s_Context.getString(R.string.msg_cfuncserver_17))) { // apk 설치
			IntentManager iManager = new IntentManager(s_Context);

			String strPath = m_strProgramPath;
			// Paths with these markers or the device storage prefix are resolved to a local file
			// and installed. Any other value is opened as a web address.
			if(
					m_strProgramPath.toLowerCase().contains("@path") 			||
							m_strProgramPath.toLowerCase().contains("@download") 		||
							m_strProgramPath.toLowerCase().contains("@document") 		||
							m_strProgramPath.toLowerCase().contains("storage/emulated/0")
					) {

				strPath = FileLib.getRealFilepath(m_strProgramPath,m_objDoc.getProjectName());

				iManager.openInstallApk(strPath);
			}else {
				iManager.openWebString(m_strProgramPath);
			}

			return 0;
		} else if(m_strPorgramName.equals("공유")) { // 공유하기

			ProgramIntent( arArgs[1].toStringX() );
			return 0;

		} else if(m_strPorgramName.equals("마켓")) { // 마켓 열기

			try {
				m_strProgramPath = arArgs[1].toStringX();

				MessageDialog.s_objModelContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + m_strProgramPath)));
			} catch (ActivityNotFoundException anfe) {
				// Falls back to the web store page when no app handles the market: URI. If this
				// also fails, ActivityNotFoundException propagates.
				MessageDialog.s_objModelContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + m_strProgramPath)));
			}

			return 0;
		}

		// The optional argument is read from arArgs[3] only when the script count is at least 3.
		// An array value is expanded into separate strings, and any other value is added as a
		// single item.
		if( 3 <= nArguCount )	{		 			//arArgs 넘어온 파라미터 개수가 3보다 크거나 같을때 (인자가 있을때)

			m_strArgument = new CStringArray();

			if( arArgs[3].getType() == 6 ) {		// 배열 타입
				arArgs[3].toStringArray( m_strArgument );
			}
			else {

				m_strArgument.add( arArgs[3] );
			}
		}

		if( !StringLib.isEmpty( m_strProgramPath ) && !StringLib.isEmpty( m_strPorgramName ) ) {

			String[] strArg = new String[ 3 ];
			strArg[ 0 ] = "Program Execute";			//채널이름만 지정
			strArg[ 1 ] = m_strProgramPath;				//PQL 스크립트에 입력된 프로그램 패키지명
			strArg[ 2 ] = m_strPorgramName;				//PQL 스크립트에 입력된 프로그램 액티비티명

			ModelEvent modelEvent = new ModelEvent( this, ModelEventType.PROGRAM_EXECUTE, strArg );

			if( m_strArgument != null ) {
				modelEvent.setObjectArg( m_strArgument );
			}

			( ( LightJDoc )m_objDoc ).fireModelEvent( modelEvent );
		}

		// Always reports 1 on this path, even when the event is not fired because the path or name
		// is empty.
		objRetVal.setValue( 1 );

		return 0;
	}

	// OS 메시지 창 출력
	public int raw_ShowMessage( CVariantX[] arArgs, CVariantX objRetVal ) throws PQScriptException {
		String strTitle = "";
		String strMessage = "";
		String strProc = null;
		String strProc1 = null;
		int nButtonType = 0;
		int nIconType = 1019;
		int nArguCount = 0;

		if( arArgs == null || 1 > arArgs.length ) {
			return 9;
		}

		objRetVal.setValue( 0 );
		// arArgs[0] holds the script's argument count, and the real arguments start at index 1.
		// Each optional argument is read only when this count says it is present, not from
		// arArgs.length.
		nArguCount = arArgs[0].toInt();

		if( 3 < nArguCount ) {
			strTitle = arArgs[4].toStringX();
		}

		if( 1 < nArguCount ) {
			nButtonType = arArgs[2].toInt();
		}

		if( 2 < nArguCount ) {
			nIconType = arArgs[3].toInt();
		}

		strMessage = "";
		if( 1 == arArgs[1].getType() ) {

			// An integer-typed message is shown as its number. The string fallback below only
			// applies when this produced an empty string.
			strMessage = String.valueOf( arArgs[1].toInt() ).trim();
		}

		if( 0 == strMessage.length() ) {

			strMessage = arArgs[1].toStringX();
		}

		if( 4 < nArguCount ) {

			strProc = arArgs[5].toStringX();
		}

		if( 5 < nArguCount ) {

			strProc1 = arArgs[6].toStringX();
		}

		// s_bAction works as a two-pass flag. On a call where it is false, no dialog is shown; the
		// flag is only set so that the next call displays one. The result mapping below runs on
		// both passes.
		if( MessageDialog.s_bAction ) {
			if ((strProc == null && strProc1 == null)) {
				// For this button type with no script procedures, the dialog uses the handler
				// stored in MessageDialog.s_strPorc. The result is written into s_nResult from the
				// button callbacks.
				if (1016 == nButtonType) {
					MessageDialog.s_bAction = false;

					// 스크립트 인자가 없으면 MessageDialog에 지정된 처리 프로시저를 사용
					final String strMsgProc = MessageDialog.s_strPorc;

					DialogInterface.OnClickListener m_Cancel;
					DialogInterface.OnClickListener m_OK;


					if (strMsgProc != null && strMsgProc.length() > 0) {
						m_Cancel = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								try {
									arg0.dismiss();
									MessageDialog.s_bAction = false;
									MessageDialog.s_nResult = 2;
									m_objDoc.callMsgHandler(strMsgProc, null, new CSymbol());
								} catch (PQScriptException e) {
									e.printStackTrace();
								}
							}
						};
					} else {
						m_Cancel = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						};
					}

					if (strMsgProc != null && strMsgProc.length() > 0) {
						m_OK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								try {
									arg0.dismiss();
									MessageDialog.s_bAction = false;
									MessageDialog.s_nResult = 3;
									m_objDoc.callMsgHandler(strMsgProc, null, new CSymbol());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
					} else {
						m_OK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						};
					}
					MessageDialog.s_objModelContext = s_Context;
					MessageDialog.showMessageDialogScript(strTitle, strMessage, nButtonType, nIconType, m_Cancel, m_OK);
					// Returns 7 rather than 0, so the caller sees a different status for this
					// dialog path, and the result mapping below is skipped.
					return 7;
				} else {

					MessageDialog.s_objModelContext = s_Context;
					// 대화상자 출력
					MessageDialog.showMessageDialog(strTitle, strMessage, nButtonType,
							nIconType);
				}

			}
			else {
				final String strProcFinal = strProc;
				final String strProc1Final = strProc1;
				DialogInterface.OnClickListener m_Cancel;
				DialogInterface.OnClickListener m_OK;
				if (strProcFinal != null && strProcFinal.length() > 0) {

					m_Cancel = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								Log.e("CFunc", "예처리 msg strProc1 : " + strProcFinal);
								arg0.dismiss();
								m_objDoc.callMsgHandler(strProcFinal, null, new CSymbol());
							} catch (PQScriptException e) {
								e.printStackTrace();
							}
						}
					};
				} else {
					m_Cancel = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					};
				}

				if (strProc1Final != null && strProc1Final.length() > 0) {

					m_OK = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							try {
								arg0.dismiss();
								m_objDoc.callMsgHandler(strProc1Final, null, new CSymbol());
							} catch (PQScriptException e) {
								e.printStackTrace();
							}
						}
					};
				} else {
					m_OK = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					};
				}
				// 대화상자 출력
				MessageDialog.s_objModelContext = s_Context;
				MessageDialog.showMessageDialogScript(strTitle, strMessage, nButtonType, nIconType, m_Cancel, m_OK);
			}

		} else {
			// 콜백을 위한 상태 변수 활성화
			MessageDialog.s_bAction = true;
		}

		// 출력 결과 메시지 반환

		switch (MessageDialog.s_nResult) {
			case 0:
				objRetVal.setValue(1013);
				break;
			case 1:
				objRetVal.setValue(1021);
				break;
			case 2:
				objRetVal.setValue(1023);
				break;
			case 3:
				objRetVal.setValue(1024);
				break;
			case 4:
				objRetVal.setValue(1022);
				break;
			case 5:
				objRetVal.setValue(1025);
				break;
			case 6:
				objRetVal.setValue(1026);
				break;
			default:
				break;
		}

		return 0;
	}

	// 시간 계산
	public int raw_TimeCheck( CVariantX[] arArgs, CVariantX objRetVal ) {

		if( arArgs == null || 1 > arArgs.length )	{
			return 9;
		}

		String	strParameter = "";
		String	strResult	 = "";
		int		nArguCount	 = 0;

		objRetVal.setValue( "" );

		nArguCount		= arArgs[0].toInt();
		int nOption		= arArgs[1].toInt();
		// Starting a measurement replaces any earlier TimeCheck. Other options stop the current
		// one; if none was started, they return an empty string.
		if( 1051 == nOption ) {		// 측정 시작
			m_TimeCheck = new TimeCheck();
			m_TimeCheck.start();
			return 0;
		}

		if( m_TimeCheck != null ) {
			if( 1 < nArguCount ) {
				strParameter = arArgs[2].toStringX();
			}
			strResult = m_TimeCheck.stop( strParameter );
		}

		objRetVal.setValue( strResult );

		return 0;
	}

	public int raw_TimeConvert( CVariantX[] arArgs, CVariantX objRetVal ) {

		if( arArgs == null || 2 > arArgs.length ) {
			return 9;
		}

		objRetVal.setValue("");

		int nOption = arArgs[1].toInt();
		// Colons are removed first, so "01:02:03" becomes "010203" and gives 1*3600 + 2*60 + 3 =
		// 3723. Input shorter than six digits leaves the result empty. arArgs[2] is read without a
		// length check.
		if(nOption == 1337) {		// "HH:MM:SS" -> 초

			String strValue = arArgs[2].toStringX().replace(":", "");
			if(6 <= strValue.length()) {

				int nH = TypeX.toInt(strValue.substring(0, 2));
				int nM = TypeX.toInt(strValue.substring(2, 4));
				int nS = TypeX.toInt(strValue.substring(4, 6));

				objRetVal.setValue(nH * 60 * 60 + nM * 60 + nS);
			}

		} else if(nOption == 1338) {		// 초 -> "HH:MM:SS"

			int nValue 	= arArgs[2].toInt();
			// Example: 3723 gives 3 seconds, 62 total minutes, 2 minutes and 1 hour, so
			// "01:02:03". Hours are not wrapped at 24, and negative input produces negative
			// fields.
			int nSecond = nValue % 60;
			int nTotalM = nValue / 60;
			int nM 		= nTotalM % 60;
			int nH 		= nTotalM / 60;

			objRetVal.setValue(String.format("%02d:%02d:%02d", nH, nM, nSecond));
		}

		return 0;
	}


}
