/*
 * Builds Android intents that hand work to other apps: video playback, email with or without
 * attachments, SMS and MMS, dialling, web pages, maps and routes, office documents and APK
 * installs. Every public method reads the single stored Context, uses it to start the chosen
 * activity and, where a local file is shared, turns the path into a content URI through the
 * "<package>.fileprovider" authority from API 24 up, or into a file URI below that. Map methods
 * pick a URL scheme from the map package name held by an Action's attributes and fall back to the
 * store page when no activity resolves. The methods share no other state, so they can be called in
 * any order.
 */
package com.bralador.pqbos.phone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topsmartatom.Address.NaverAddress;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntentManager {
	/**
	 * Used to start every activity and to read strings; openMapAddr also casts it to
	 * MapModelActivity, so that path needs the instance to be one.
	 */
	private Context m_objContext;
	public IntentManager(Context objContext) {
		m_objContext = objContext;
	}
	/**
	 * 비디오를 플레이 한다.
	 * @param strUrl
	 */
	public void openVideoView(String strUrl) {
		String strUriUrl = "";
		Intent intent = null;
		try {
			//http:// 일 경우의 처리
			if (strUrl.contains("http") || strUrl.startsWith("rtsp:")) {
				Uri uri = Uri.parse(strUrl);
		        intent = new Intent(Intent.ACTION_VIEW, uri);
		        if (strUrl.startsWith("rtsp:") == false)
		            intent.setDataAndType(uri, "video/*");
			}
			else {
				//file:/// 일 경우의처리
				int nVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
				// From API 24 a raw file URI cannot be shared, so local paths go through the
				// FileProvider authority, which must cover the given path.
				if(nVersion >= 24) {
					//throws IllegalArgumentException 
					Uri uri = FileProvider.getUriForFile(m_objContext, m_objContext.getPackageName() + ".fileprovider", new File(strUrl));
					intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setDataAndType(uri, "video/*");
			    } 
				else {
					strUriUrl = "file:///"+strUrl;
					Uri uri = Uri.parse(strUriUrl);
			        intent = new Intent(Intent.ACTION_VIEW, uri);
			        if (strUrl.startsWith("rtsp:") == false)
			            intent.setDataAndType(uri, "video/*");
			    }
			}
			// NEW_TASK lets a non-activity Context start the player, and the read grant lets the
			// receiving app open the content URI.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // grant permission to other app
			m_objContext.startActivity(intent);
		}
		catch (ActivityNotFoundException e) { 
			Log.e("IntentManager", m_objContext.getString(R.string.msg_intent_manager_4) + strUrl); 
		}

	}
	
	/**
	 * Email 호출처리
	 * @param strMail
	 * @param strText
	 * @param strSubject
	 * @param strBCC
	 * @param strCCS
	 */
	public void openEmail(String strMail, String strText, String strSubject, String strBCC,  String strCCS) {
		// Each address string is split on commas, so "a,b" becomes two recipients; an empty string
		// still yields one empty entry, and null arguments throw.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		String addressTO[] = strMail.split(",");
		String addressBcc[] = strBCC.split(",");
		String addressCc[] = strCCS.split(",");
		
		intent.putExtra(Intent.EXTRA_EMAIL, addressTO);
		intent.putExtra(Intent.EXTRA_BCC, addressBcc);
		intent.putExtra(Intent.EXTRA_CC, addressCc);
		intent.putExtra(Intent.EXTRA_TEXT, strText);
		intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		// The rfc822 type together with the chooser limits the offered apps to mail clients.
		intent.setType("message/rfc822");
		m_objContext.startActivity(Intent.createChooser(intent,  m_objContext.getText(R.string.msg_intent_manager_3).toString()));
	}

	/**
	 * Email 파일첨부 호출처리
	 * @param strMail strTo
	 * @param strText strBody
	 * @param strSubject strSubject
	 * @param strBCC strBcc
	 * @param strCCS strCC
	 * @param strPath strPath
	 * @throws ActivityNotFoundException can't find the activity
	 */
	public void openEmailAttach(String strMail, String strText, String strSubject, String strBCC,  String strCCS, String strPath) throws ActivityNotFoundException {
		// SEND_MULTIPLE is used so that any number of attachments, including none, can go in one
		// EXTRA_STREAM list.
		final Intent intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String addressTO[] = strMail.split(",");
		String addressBcc[] = strBCC.split(",");
		String addressCc[] = strCCS.split(",");
		intent2.putExtra(Intent.EXTRA_EMAIL, addressTO);
		intent2.putExtra(Intent.EXTRA_BCC, addressBcc);
		intent2.putExtra(Intent.EXTRA_CC, addressCc);
		// The body is added only when it has text, so an empty message leaves EXTRA_TEXT unset.
		if (strText != null && strText.isEmpty() == false){
			intent2.putExtra(Intent.EXTRA_TEXT, strText);
		}
		intent2.putExtra(Intent.EXTRA_SUBJECT, strSubject);

		//파일첨부 처리
		if (strPath.length() > 0){
			String addressPath[] = strPath.split(",");

			String strPqPath = null;
			ArrayList<Uri> dataUrls = new ArrayList<Uri>();

			for (int i = 0; i < addressPath.length; i++){
				// Entries carrying the "@PATH:\" marker are passed through StringLib.removePQPath
				// first; other entries are used as plain paths.
				if (addressPath[i].contains("@PATH:\\") == true)
					strPqPath = StringLib.removePQPath(addressPath[i]);
				else
					strPqPath = addressPath[i];

				File requestFile = new File(strPqPath);

				// Scoped-storage files are checked through a DocumentFile and other files through
				// File.exists, so a missing file is skipped without error and the list can end up
				// empty.
				if (FileLib.isScopedStorage(m_objContext, requestFile)) {
					DocumentFile requestDocFile = FileLib.getDocumentFile(m_objContext, requestFile, true);

					if (requestDocFile != null && requestDocFile.exists()){
						Uri dataUrl = null;
						int nVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
						// Inside each branch the scoped-storage test is repeated to choose between
						// FileLib's URI and a FileProvider URI; below API 24 a plain file URI is
						// used.
						if (nVersion >= 24) {
							if (FileLib.isScopedStorage(m_objContext, requestFile))
								dataUrl = FileLib.getFileUri(m_objContext, requestFile, true);
							else {
								String strPackageName = m_objContext.getPackageName();
								dataUrl = FileProvider.getUriForFile(m_objContext, strPackageName + ".fileprovider", requestFile);
							}
						}
						else{
							dataUrl = Uri.fromFile(requestFile);
						}
						dataUrls.add(dataUrl);
					}
				}
				else {
					if (requestFile.exists()){
						Uri dataUrl = null;
						int nVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
						if (nVersion >= 24) {
							if (FileLib.isScopedStorage(m_objContext, requestFile))
								dataUrl = FileLib.getFileUri(m_objContext, requestFile, true);
							else {
								String strPackageName = m_objContext.getPackageName();
								dataUrl = FileProvider.getUriForFile(m_objContext, strPackageName + ".fileprovider", requestFile);
							}

						}
						else{
							dataUrl = Uri.fromFile(requestFile);
						}
						dataUrls.add(dataUrl);
					}
				}

			}

			// All URIs collected by the loop are attached at once; each entry is either a
			// scoped-storage URI from FileLib or a URI built by FileProvider or Uri.fromFile.
			intent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dataUrls);
		}

		// The generic multipart type keeps the chooser open to any app that accepts SEND_MULTIPLE.
		intent2.setType("multipart/mixed");

		m_objContext.startActivity(Intent.createChooser(intent2, m_objContext.getString(R.string.msg_intent_manager_3)));
	}
	  	/**
	* SMS 호출처리
	* @param strTel
	* @param strBody
	*/
	public void openSMS(String strTel, String strBody) {
		// The smsto scheme carries the number, and the "sms_body" extra pre-fills the message
		// text.
		Uri uri = Uri.parse("smsto:" + strTel); 
	    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
	    smsIntent.putExtra("sms_body", strBody);
	    m_objContext.startActivity(smsIntent);
	  }	
	
	  
	/**
	  * SMS 호출처리
	  * @param strTel
	  * @param strBody
	  * @param strFilePath
	  */
	public void openSMS(String strTel, String strBody, String strFilePath) {
		// With a non-empty file path the call goes to openSMSAttach as an MMS; otherwise it sends
		// the same plain SMS intent as the two-argument overload.
		if (StringLib.isEmpty(strFilePath) == false)
			openSMSAttach(strTel, strBody, strFilePath);
		else{
			Uri uri = Uri.parse("smsto:" + strTel); 
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
			smsIntent.putExtra("sms_body", strBody);
			m_objContext.startActivity(smsIntent);
	    }
	}
	/**
	* SMS + MMS 파일첨부 전송처리(이미지 파일 첨부)
	* @param strTel mmsto => phone number.
	* @param strBody sms message
	* @param strFilePath 첨부파일명
	*/
	public void openSMSAttach(String strTel, String strBody, String strFilePath) {
		Uri uri = Uri.parse("mmsto:" + strTel);
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The number travels in the "address" extra, since ACTION_SEND intents carry no data URI
		// here.
		sendIntent.putExtra("address", strTel);
		sendIntent.putExtra("sms_body",strBody);
		if(strFilePath.contains(".jpg"))
			sendIntent.setType("image/jpg");
		else if(strFilePath.contains(".png"))
			sendIntent.setType("image/png");
		else sendIntent.setType("image/*");

		int nVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		if (nVersion >= 24) {
			String strPackageName = m_objContext.getPackageName();
			File requestFile = new File(strFilePath);
			Uri requestUri = FileProvider.getUriForFile(m_objContext, strPackageName + ".fileprovider", requestFile); 
			sendIntent.putExtra(Intent.EXTRA_STREAM, requestUri); 
		} 
		else
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + strFilePath ));

		m_objContext.startActivity(sendIntent);				

	}
  
	/**
	 * SMS + MMS 파일첨부 여러장 전송
	 * @param strTel
	 * @param strSub
	 * @param strBody
	 * @param files
	 */
	public void openSMSMutliAttach(String strTel, String strSub,  String strBody, ArrayList<Uri> files) {
		Uri uri = Uri.parse("mmsto:" + strTel);
		// The number is put under several extra keys, so a messaging app that reads any one of
		// them gets it.
		final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		sendIntent.putExtra("address", strTel);
		sendIntent.putExtra("mmsto", strTel);
		sendIntent.putExtra("mms", strTel);
		sendIntent.putExtra("sms", strTel);
		sendIntent.putExtra("smsto", strTel);
		sendIntent.putExtra(Intent.EXTRA_TEXT, strBody);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, strSub);
		// setFlags replaces any flags set earlier; here it is the first flag call, so only the two
		// URI grants are set.
		sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		sendIntent.setType("image/*");

		int nVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		if(nVersion >= 24) {
			String strPackageName = m_objContext.getPackageName();
			ArrayList<Uri> dataUrls = new ArrayList<Uri>();
			// Each incoming URI is reduced to its path and re-wrapped as a FileProvider URI; URIs
			// whose path is null are dropped, so the list can be shorter than files.
			for(Uri file : files) {
				String strFilePath = file.getPath();
				if (strFilePath != null) {
					File requestFile = new File(strFilePath);
					Uri dataUrl = FileProvider.getUriForFile(m_objContext, strPackageName + ".fileprovider", requestFile);
					dataUrls.add(dataUrl);
				}
	        }
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dataUrls); 
		} 
		else
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		try{
			m_objContext.startActivity(sendIntent);
		}
		catch(Exception ex){
			Toast.makeText(this.m_objContext, R.string.msg_mapmodelactivity_1, Toast.LENGTH_SHORT).show();
		}
	}	
  
  /**
   * SMS + MMS 파일첨부 전송처리(이미지 파일 첨부)
   * @param strTel
   * @param strBody
   * @param strFilePath
   */
  public void openSMSAttach1(String strTel, String strBody, String strFilePath) {
    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.putExtra("sms_body", strBody);
    sendIntent.putExtra("address", strTel);
    // strFilePath is parsed as a URI as it stands, so callers must pass a full URI string, not a
    // bare path.
    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(strFilePath));
    sendIntent.setType("image/png");

    m_objContext.startActivity(sendIntent);

  }

  /**
   * SMS + MMS 파일첨부 전송처리(이미지 파일 첨부)
   * @param strTel
   * @param strBody
   * @param strFilePath
   */
  public void openSMSAttach2(String strTel, String strBody, String strFilePath) {
    final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    sendIntent.putExtra("sms_body", strBody);
    sendIntent.putExtra("address", strTel);
    ArrayList<Uri> dataUrls = new ArrayList<Uri>();
    dataUrls.add(Uri.parse("file://" + strFilePath ));
    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dataUrls);
    sendIntent.setType("vnd.android-dir/mms-sms");

    m_objContext.startActivity(sendIntent);

  }

  /**
   * open dial view.
   * @param strNumber
   */
  public void openDial(String strNumber) {
	  // Dashes and parentheses are removed, so "(02)123-4567" becomes "021234567"; spaces and
	  // other characters are kept.
	  String number = strNumber.replace("-", "").replace("(", "").replace(")", "");
	  try {
		  // ACTION_DIAL only fills in the dialler and needs no call permission; failures are
		  // printed and swallowed.
		  Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		  m_objContext.startActivity(intent);
	  }
	  catch (Exception e) {
	  	e.printStackTrace();
	  }
  }
  
  /**
   * open web browser
   * 프로토콜을 체크하여 없을경우 추가한다.
   * @param strValue
   */
  public void openWebString(String strValue) {
	  if (strValue.startsWith("http") == false)
		  strValue = "http://" + strValue;
	  openWeb(strValue);
  }
  /**
   * open web browser
   * @param strUrl
   */
  public void openWeb(String strUrl) {
	  Uri uri = Uri.parse(strUrl);
	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	  // A missing browser or bad URI is printed and swallowed, so callers get no error.
	  try {
		  m_objContext.startActivity(intent);
	  } 
	  catch (Exception e) {
	  	e.printStackTrace();
	  }
  }

  /**
   * open map 
   * @param strValue
   */
  public void openMapString(String strValue) {
	  // Only the last ",0.0" is removed, along with everything after it: "a,0.0,0.0" becomes
	  // "a,0.0". A match at position 0 is not removed.
	  int nPos = strValue.lastIndexOf(",0.0");
	  if (nPos > 0)
		  strValue = strValue.substring(0, nPos);
	  // If geocoding fails nothing opens; otherwise the first address line is shown as a single
	  // location, with no Action and no destination.
	  Address addr = GeocoderLib.getAddressFromString(strValue);
	  if(addr != null)
         openMapAddr(null, addr.getAddressLine(0), null);
  }

    /**
     * open map
     * @param strValue
     */
    public void openMapPath(String strValue) {
        Address objToAddr = GeocoderLib.getAddressFromString(strValue);
        if (objToAddr != null) {
            final String strGPSAddrTag = "GPSADDR";

            // The current position comes from the script global "GPSADDR"; if the stored value is
            // the tag name itself, the position is treated as not yet known and a message is
            // shown.
            String strGPSAddr = CScriptApp.lookupGlobalInfo(strGPSAddrTag);
            String strToAddr = objToAddr.getAddressLine(0);

            // An empty global value opens nothing and shows no message.
            if (StringLib.isEmpty(strGPSAddr) == false) {
                if (strGPSAddr.equals(strGPSAddrTag))
                    Toast.makeText(m_objContext, m_objContext.getText(R.string.msg_intent_manager_1).toString(), Toast.LENGTH_SHORT).show();
                else
                    openMapAddr(null, strGPSAddr, strToAddr);
            }
        }
        else
            Toast.makeText(m_objContext, m_objContext.getText(R.string.msg_intent_manager_2).toString(), Toast.LENGTH_SHORT).show();
    }

  /**
   * open map
   * @param object
   * @param strAddr
   * @param str2Addr
   */
    public void openMapAddr(Object object, String strAddr, String str2Addr) {

    // Only an Action selects an app through its attributes' map package name; any other object,
    // including null, uses the Google Maps URL at the end.
    if (object != null && object instanceof Action) {
        String strMapPkgName = ((ActionAttrib) ((Action) object).getAttrib()).getMapPackageName();

        // Both address objects are built from the activity's document, so this branch needs
        // m_objContext to be a MapModelActivity or the cast throws.
        NaverAddress fromNaverAddress = new NaverAddress(Locale.KOREA, ((MapModelActivity) m_objContext).getDocument());
        NaverAddress toNaverAddress = new NaverAddress(Locale.KOREA, ((MapModelActivity) m_objContext).getDocument());

        Intent intent = null; // 길안내 intent (destination)
        String strSchema = "";

        switch (strMapPkgName) {
            case "com.nhn.android.nmap":
                fromNaverAddress.setAddress(strAddr);
                toNaverAddress.setAddress(str2Addr);

                // With no destination a search for the origin text is opened; otherwise a driving
                // route uses the coordinates from both address objects and the raw strings as
                // names.
                if (StringLib.isEmpty(str2Addr)) {
                    strSchema = "nmap://search?query=" + strAddr;
                }
                else {
                    strSchema = "nmap://route/car?"
                        + "slat=" + fromNaverAddress.getLatitude() + "&slng=" + fromNaverAddress.getLongitude()
                        + "&sname=" + strAddr
                        + "&dlat=" + toNaverAddress.getLatitude() + "&dlng=" + toNaverAddress.getLongitude()
                        + "&dname=" + str2Addr;
                }

                // This intent names no package, unlike the other two app cases, so any activity
                // that handles the scheme can match it.
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
                List<ResolveInfo> list = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                // 네이버 맵이 설치되지 않은 경우
                if (list == null || list.isEmpty())
                    m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap")));
                else
                    m_objContext.startActivity(intent);

                break;

            case "com.skt.tmap.ku":
                fromNaverAddress.setAddress(strAddr);
                toNaverAddress.setAddress(str2Addr);

                // A destination whose latitude and longitude are both -1.0 is taken as unresolved,
                // which switches to a search by the origin's address text.
                if (-1.0 == toNaverAddress.getLatitude() && -1.0 == toNaverAddress.getLongitude()) {
                    strSchema = "tmap://search?&name=" + fromNaverAddress.getAddressAddr();
                }
                else {
                    strSchema = "tmap://route?&startx=" + fromNaverAddress.getLongitude() + "&starty=" + fromNaverAddress.getLatitude()
                            + "&goalx=" + toNaverAddress.getLongitude() + "&goaly=" + toNaverAddress.getLatitude();
                }

                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
                // Binding the intent to the package makes the resolve query below report only that
                // app, so the store fallback triggers when it is absent.
                intent.setPackage(strMapPkgName);
                List<ResolveInfo> list2 = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                // 티맵이 설치되지 않은 경우
                if (list2 == null || list2.isEmpty())
                    m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skt.tmap.ku")));
                else
                    m_objContext.startActivity(intent);

                break;

            case "net.daum.android.map":
                fromNaverAddress.setAddress(strAddr);
                toNaverAddress.setAddress(str2Addr);

                // The same -1.0 test chooses between viewing the origin point and a car route
                // between the two coordinate pairs.
                if (-1.0 == toNaverAddress.getLatitude() && -1.0 == toNaverAddress.getLongitude()) {
                    strSchema = "kakaomap://look?p=" + fromNaverAddress.getLatitude() + "," + fromNaverAddress.getLongitude();
                }
                else {
                    strSchema = "kakaomap://route?"
                        + "sp=" + fromNaverAddress.getLatitude() + "," + fromNaverAddress.getLongitude()
                        + "&ep=" + toNaverAddress.getLatitude() + "," + toNaverAddress.getLongitude()
                        + "&by=CAR";
                }

                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
                intent.setPackage(strMapPkgName);
                List<ResolveInfo> list3 = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                // 다음 맵이 설치되지 않은 경우
                if (list3 == null || list3.isEmpty())
                    m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.map")));
                else
                    m_objContext.startActivity(intent);

                break;

            default:
                // Any other package geocodes both strings; if the origin fails to resolve nothing
                // opens, and an unresolved destination falls back to a single-place query.
                Address objFAddr = GeocoderLib.getAddressFromString(strAddr);
                Address objTAddr = GeocoderLib.getAddressFromString(str2Addr);
                if (objFAddr != null) {
                    String strFrom = objFAddr.getAddressLine(0);
                    String strTo = (objTAddr != null ? objTAddr.getAddressLine(0) : null);

                    if (StringLib.isEmpty(strTo))
                        strSchema = "http://maps.google.com/maps?q=" + strFrom + "&t=m";
                    else
                        strSchema = "http://maps.google.com/maps?saddr=" + strFrom  + "&daddr=" + strTo + "&t=m";

                    intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
                    m_objContext.startActivity (intent);
                }
        }
    }
    else {
        // Without an Action the strings go into the URL unchanged, without geocoding, so an empty
        // or null destination shows only strAddr.
        String strSchema = "";
        if (StringLib.isEmpty(str2Addr))
            strSchema = "http://maps.google.com/maps?q=" + strAddr + "&t=m";
        else
            strSchema = "http://maps.google.com/maps?saddr=" + strAddr  + "&daddr=" + str2Addr + "&t=m";

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
        m_objContext.startActivity(intent);
    }
}

    /**
     * open map
     * @param object
     * @param strFrom
     * @param strTo
     * @param dLati
     * @param dLongi
     * @param d2Lati
     * @param d2Longi
     */
    public void openMap(Object object, String strFrom,  String strTo, double dLati, double dLongi, double d2Lati, double d2Longi) {

        // Coordinates are used as given. Objects that are not an Action open nothing here.
        if (object != null && object instanceof Action) {
            String strMapPkgName = ((ActionAttrib) ((Action) object).getAttrib()).getMapPackageName();

            Intent intent = null; // destination
            String strSchema = "";

            switch (strMapPkgName) {
                case "com.nhn.android.nmap":
                    // A destination of exactly 0.0, 0.0 means no route, so only the first point is
                    // shown; any other value opens a car route from the first point to the second.
                    if (0.0 == d2Lati && 0.0 == d2Longi)
                        strSchema = "nmap://place?&lat=" + dLati + "&lng=" + dLongi;
                    else
                        strSchema = "nmap://route/car?"
                            + "slat=" + dLati + "&slng=" + dLongi
                            + "&sname=" + strFrom
                            + "&dlat=" + d2Lati + "&dlng=" + d2Longi
                            + "&dname=" + strTo;

                    intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(strSchema));
                    intent.setPackage(strMapPkgName);

                    List<ResolveInfo> list = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // 네이버 맵이 설치되지 않은 경우
                    if (list == null || list.isEmpty())
                        m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap")));
                    else
                        m_objContext.startActivity(intent);

                    break;

                case "com.skt.tmap.ku":
                    // With no destination this searches by the strFrom text, not by the
                    // coordinates.
                    if (0.0 == d2Lati && 0.0 == d2Longi)
                        strSchema = "tmap://search?name=" + strFrom;
                    else
                        strSchema = "tmap://route?&startx=" + dLongi + "&starty=" + dLati + "&goalx=" + d2Longi + "&goaly=" + d2Lati;

                    intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(strSchema));
                    intent.setPackage(strMapPkgName);

                    List<ResolveInfo> list2 = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // 티맵이 설치되지 않은 경우
                    if (list2 == null || list2.isEmpty())
                        m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skt.tmap.ku")));
                    else
                        m_objContext.startActivity(intent);

                    break;

                case "net.daum.android.map":
                    if (0.0 == d2Lati && 0.0 == d2Longi)
                        strSchema = "kakaomap://look?p=" + dLati + "," + dLongi;
                    else
                        strSchema = "kakaomap://route?sp=" + dLati + "," + dLongi + "&ep=" + d2Lati + "," + d2Longi + "&by=CAR";

                    intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(strSchema));
                    intent.setPackage(strMapPkgName);

                    List<ResolveInfo> list3 = m_objContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    // 다음 맵이 설치되지 않은 경우
                    if (list3 == null || list3.isEmpty())
                        m_objContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.map")));
                    else
                        m_objContext.startActivity(intent);

                    break;

                default:
                    // Google Maps coordinates are shortened by trimValue to at most six decimals,
                    // so the URL stays short.
                    if (0.0 == d2Lati && 0.0 == d2Longi)
                        strSchema = "http://maps.google.com/maps?q=loc:" + trimValue(dLati) + "," + trimValue(dLongi) + "&t=m";
                    else
                        strSchema = "http://maps.google.com/maps?saddr=loc:" + trimValue(dLati) + "," + trimValue(dLongi)
                                + "&daddr=loc:" + trimValue(d2Lati) + "," + trimValue(d2Longi);

                    intent = new Intent (android.content.Intent.ACTION_VIEW, Uri.parse(strSchema));
                    m_objContext.startActivity (intent);
            }
        }
    }

  /**
   * Keeps at most six digits after the decimal point by cutting the string, without rounding:
   * 37.5665350123 has its dot at index 2 and is cut at 9 to "37.566535". Shorter values and
   * exponent forms such as "1.0E-5" stay unchanged because the cut point is past their end.
   */
  private String trimValue(double dValue) {
      String strValue = String.valueOf(dValue);
      int nDotIdx = strValue.indexOf(".");
      if (nDotIdx > 0) {
          if (nDotIdx + 7 < strValue.length())
              strValue = strValue.substring(0, nDotIdx + 7);
      }

      return(strValue);
  }
  
  /**
   * open external document use external application.
   * nDocumentType 에 따라 엑셀, MS워드, MS파워포인트, HWP 파일로 지정하여 외부 애플리케이션을 호출한다
   * @param nDocumentType 0: 엑셀, 1: MS워드, 2: MS파워포인트, 3: HWP
   * @param strUrl
   */
  public void openExternDocument(int nDocumentType, String strUrl) { 
		try {
			// The path must lie under the FileProvider roots; an IllegalArgumentException from
			// this call is not caught and reaches the caller.
			Uri fileUri = FileProvider.getUriForFile(this.m_objContext, m_objContext.getPackageName() + ".fileprovider", new File(strUrl)); 
		    Intent intent = new Intent(Intent.ACTION_VIEW, fileUri); 
		    
			// Types 0 to 3 set the matching MIME type; any other number leaves only the data URI,
			// so the app is chosen by the URI alone.
			if(nDocumentType == 0) {
				intent.setDataAndType(fileUri, "application/vnd.ms-excel"); 
			}
			else if( 1 == nDocumentType) {
				intent.setDataAndType(fileUri, "application/msword"); 
			}
			else if( 2 == nDocumentType) {
		        intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");  
		    } 
			else if( 3 == nDocumentType) {
			    intent.setDataAndType(fileUri, "application/hwp");  
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
			m_objContext.startActivity(intent); 
		} 
		catch (ActivityNotFoundException e) {  }
  }
  
  /**
   * open external apk install
   * @param strFileName
   */
  public void openInstallApk(String strFileName) {
  	try{
  		final File file = new File(strFileName);
  		// A path that does not exist opens nothing.
  		if (file.exists()) {

  			Intent intent = null;

  			// From Android N, the APK is shared as a content URI, from FileLib for scoped storage
  			// or from FileProvider otherwise, with a read grant through ACTION_INSTALL_PACKAGE;
  			// older versions pass a file URI with the APK MIME type through ACTION_VIEW.
  			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
  				Uri uri = null;
					if (FileLib.isScopedStorage(m_objContext, file))
						uri = FileLib.getFileUri(m_objContext, file, true);
					else {
						String authority = m_objContext.getPackageName() + ".fileprovider";
						uri = FileProvider.getUriForFile(m_objContext, authority, file);
					}

					//퍼미션 부여해야함
					intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					// CLEAR_TASK together with NEW_TASK starts the installer in a fresh task; the
					// read grant is added after setFlags because setFlags would overwrite it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			    intent.setData(uri);
			    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
					intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
  			}

  			// The extra is added on both branches right before the activity starts.
  			intent.putExtra("BK_START_MARKET", true);
  			m_objContext.startActivity(intent);
  			}
  	} 
  	catch (Exception e) {
  		Log.d("install", e.getMessage());
  	}

  }

}
