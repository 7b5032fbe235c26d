/*
 * Wraps the store server calls in MarketService: product, member and reply lists, registrations
 * and account checks, and the download and install of package files. Each instance reads the
 * market URL, test market URL, license and demo flag from the EnvironmentInfo it is given. List
 * queries return null when PQRemoteException is caught, and string calls return "" on any
 * exception. downloadMarketPackageFile picks a single-file or multi-part download from
 * getPackageFileCnt, then installPackageFile launches the installer. The auto-update path instead
 * starts DownloadFileFromURL, which shares the static pDialog and strFilename with this class and
 * installs the file when it finishes.
 */
package com.bralador.pqandroid.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.BitmapLib;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class StoreAction 
{
	/**
	 * Supplies the URLs, license and demo flag read by every request method; set once in the
	 * constructor.
	 */
	private EnvironmentInfo     m_objEnvironmentInfo;

	/**
	 * Static, so the dialog built by onCreateDialog is the one DownloadFileFromURL shows, updates
	 * and dismisses; a second auto-update overwrites it.
	 */
	private static ProgressDialog pDialog;
	/**
	 * Set by downloadPackageFile before the task starts; doInBackground writes to this name under
	 * the deploy path and onPostExecute installs it.
	 */
	private static String strFilename;
	public StoreAction(EnvironmentInfo objEnvironmentInfo)
	{
		m_objEnvironmentInfo = objEnvironmentInfo;
	}

	public void setMarketUrl(String strMarketUrl)
	{
		MarketService.setMarketUrl(strMarketUrl);
	}
	
	/**
	 * Both logins always run, even when the first fails, so each connect flag in MarketService
	 * gets recorded; true only when both succeed.
	 */
	public boolean loginStoreServer(String strStoreID, String StrPassword)
	{
        //마켓서버에 연결한다.
        boolean bMarketStatus = MarketService.executeMarketLogin(strStoreID, StrPassword);
		MarketService.setMarketConnectStatus(bMarketStatus);
        
        //마켓포탈서버에 연결한다.
        boolean bPortalStatus = MarketService.executePortalLogin(strStoreID, StrPassword, "test", "70000");
        MarketService.setPortalConnectStatus(bPortalStatus);
        
        //두 서버 모두 연결되어야 성공
        return bMarketStatus && bPortalStatus;
	}

	/**
	 * Same query as the five-argument overload, with bLibType passed on to the nine-argument
	 * getStoreList.
	 */
	public JBinDataTable getStoreProductList(String strCondition, String strCursor, String strOrderBy, String strProductID, String strPRICE, boolean bLibType)
	{
		JBinDataTable objJBinData = null;

		try
		{
            String unknownCheckYN = "Y";
            // The check flag stays "Y" only for a non-demo build with an empty market license; a
            // demo build, or a license such as "ABC", sends "".
            if (m_objEnvironmentInfo.isDemoVersion() || !StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense()))
            {
                unknownCheckYN = "";
            }
			objJBinData = MarketService.getStoreList("ProductList", strCondition, strProductID, m_objEnvironmentInfo.getMarketLicense(), unknownCheckYN, strCursor, strOrderBy, strPRICE, bLibType);
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}
	public JBinDataTable getStoreProductList(String strCondition, String strCursor, String strOrderBy, String strProductID, String strPRICE)
	{
		JBinDataTable objJBinData = null;

		try
		{
            String unknownCheckYN = "Y";
            if (m_objEnvironmentInfo.isDemoVersion() || !StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense()))
            {
                unknownCheckYN = "";
            }

			objJBinData = MarketService.getStoreList("ProductList", strCondition, strProductID, m_objEnvironmentInfo.getMarketLicense(), unknownCheckYN, strCursor, strOrderBy, strPRICE);
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}
	/**
	 * Unlike the product list, only the demo flag clears the check flag here; a non-empty license
	 * still sends "Y".
	 */
	public JBinDataTable getStoreTestProductList(String strCondition, boolean isBookList)
	{
		JBinDataTable objJBinData = null;

		try
		{
            String unknownCheckYN = "Y";
            if (m_objEnvironmentInfo.isDemoVersion()) {
                unknownCheckYN = "";
            }
			objJBinData = MarketService.getStoreList("TestAppList", strCondition, "", m_objEnvironmentInfo.getMarketLicense(), unknownCheckYN, "", "", "", isBookList);
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}

	public JBinDataTable getStoreTestProductList(String strCondition)
	{
		JBinDataTable objJBinData = null;

		try
		{
            String unknownCheckYN = "Y";
            if (m_objEnvironmentInfo.isDemoVersion()) {
                unknownCheckYN = "";
            }
			objJBinData = MarketService.getStoreList("TestAppList", strCondition, "", m_objEnvironmentInfo.getMarketLicense(), unknownCheckYN, "", "", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}
	/**
	 * The membership market ID goes in the condition slot and the product ID in the product slot;
	 * the check flag is sent empty.
	 */
	public JBinDataTable getMarketProductDetail(String strProductID, String strMemberShipMarketID)
	{
		JBinDataTable objJBinData = null;

		try
		{
			objJBinData = MarketService.getStoreList("ProductDetail", strMemberShipMarketID, strProductID, m_objEnvironmentInfo.getMarketLicense(), "", "", "", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}
	
	public JBinDataTable getMarketProductScreenShot(String strProductID, String strMemberShipMarketID)
	{
		JBinDataTable objJBinData = null;

		try
		{
			objJBinData = MarketService.getStoreList("ProductScreenShot", strMemberShipMarketID, strProductID, m_objEnvironmentInfo.getMarketLicense(), "", "", "", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}

	/**
	 * Re-initializes MarketService from the current environment before querying, so the user
	 * lookup uses whatever URL and locale are set now.
	 */
	public JBinDataTable getStoreUserInfo(String strStoreID)
	{
		JBinDataTable objJBinData = null;

		try
		{
            String strMarketUrl = m_objEnvironmentInfo.getMarketUrl();
            String strAppMarket = m_objEnvironmentInfo.getAppMarket();
            boolean bKRLocale = m_objEnvironmentInfo.getKRLocale();

			//마켓을 초기화한다.
            MarketService.initMarketService(strMarketUrl, strAppMarket, bKRLocale);

			// Only the store ID is sent; license and flag slots are empty.
			objJBinData = MarketService.getStoreList("UserInfo", "", strStoreID, "", "", "", "", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}
	
	public JBinDataTable getStoreAppReplyList(String strProductID, String strCursor, String strMemberShipMarketID)
	{
		JBinDataTable objJBinData = null;

		try
		{
			objJBinData = MarketService.getStoreList("AppReplyList", strMemberShipMarketID, strProductID, "", "", strCursor, "", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objJBinData;
	}

	/**
	 * Returns null if opening fails; callers dereference it inside their own try blocks, so that
	 * ends in their failure result (null, "" or 2).
	 */
	private HttpURLConnection createHttpURLConnection(URL urlValue)
	{
		HttpURLConnection httpConnection = null;
		try
		{
			// The protocol is lowercased so "HTTPS" and "https" take the same branch.
			if(urlValue.getProtocol().toLowerCase(Locale.getDefault()).equals("https"))   
			{
				HttpsURLConnection httpsConnection = (HttpsURLConnection)urlValue.openConnection();
				httpConnection = httpsConnection;
			}
			else
			{
				httpConnection = (HttpURLConnection)urlValue.openConnection();
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		
		return httpConnection;
	}
	
	/*
	 * 파일명으로 이미지 읽어오기
	 */
	public Bitmap getDownloadImage(String strFileName)
	{
		Bitmap objResultBitmap = null;
		
		try
		{
			// The request path is appended straight onto the market URL with no separator added.
			String strdata = String.format("Download.do?ServiceName=WebPictureAtom&FileName=%s", strFileName);
			String strUrl = m_objEnvironmentInfo.getMarketUrl() + strdata;
			
			HttpURLConnection urlConnection = createHttpURLConnection(new URL(strUrl));
			// 5-second connect and read timeouts; a timeout or any other exception is swallowed
			// and null is returned.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.connect();

			InputStream objInputStream = urlConnection.getInputStream();
			objResultBitmap = BitmapLib.getBitmapFromStream(objInputStream);
		}
		catch(Exception exp)
		{}
		
		return objResultBitmap;
	}
	
	/**
	 * Returns the whole response body as a string, or "" on any failure.
	 */
	public String getAppId(String strAppId)
	{
		String strResult = "";
		try
		{
			String strParam = String.format("mbizstore.do?sn=getitemnum&appid=%s", strAppId);
            // The smart-launcher build adds a dbname parameter, as every mbizstore.do request in
            // this class does.
            if (LauncherDefine.isSmartLauncher()) {
                strParam += "&dbname=SMARTM";
            }

			String strUrl = m_objEnvironmentInfo.getMarketUrl() + strParam;
			
			URL url = new URL(strUrl);
			HttpURLConnection urlConnection = createHttpURLConnection(url);
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();
            byte[] arrReadByte = new byte[4096];
			
			StringBuffer objData = new StringBuffer();
	        //응답 데이터를 모두 읽는다
	        while(true)
	        {
	            // Reads in 4096-byte chunks until read returns -1, appending each chunk as decoded
	            // text.
	            int nReadCnt = inputStream.read(arrReadByte);
	            if(nReadCnt == -1) 
	                break;
	            objData.append(new String(arrReadByte, 0, nReadCnt));
	        }

	        strResult = objData.toString();
		}
		catch(Exception expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return strResult;
	}



	/**
	 * Returns 2 when the market is not connected and the store is not in use, otherwise 0 on
	 * success or 2 on failure from the download helpers. A count of 0 skips downloading and
	 * returns 1. Example: premium with a server reply of "3|..." gives a count of 3 and the
	 * multi-part path.
	 */
	public int downloadMarketPackageFile(String strProductClass, String strProductID, String strFileName,
									 String strMultiFileName, String strMemberShipMarketID, boolean bpremium, String strDeployFolderName)
	{
		if (!MarketService.isMarketConnectStatus() && !MarketService.getUseStore())
		{
			return 2;
		}

		// Non-premium products are always treated as one file without asking the server.
		int intFileCnt = 1;
		if (true == bpremium)
		{
			intFileCnt = getPackageFileCnt(strProductID, strMemberShipMarketID);
		}

		int resultCd = 1;
		if (intFileCnt != 0)
		{
			if (intFileCnt == 1)
			{
				resultCd = downloadPackageFile(strProductID, strFileName, strMemberShipMarketID, strDeployFolderName, false, null);
			}
			else
			{
				resultCd = downloadPackageMultiFile(intFileCnt, strFileName, strMultiFileName, strDeployFolderName);
			}
		}

		return resultCd;
	}

	/**
	 * Parses the first field of a pipe-separated reply and needs at least two fields: "3|x" gives
	 * 3, "3" or "" gives 0. A non-numeric first field throws NumberFormatException to the caller,
	 * as there is no try here.
	 */
	public int getPackageFileCnt(String strProductID, String strMemberShipMarketID)
	{
		String strFileCheckValue = MarketService.executeMarketFileCheck(strProductID, m_objEnvironmentInfo.getMarketLicense(),
				m_objEnvironmentInfo.getMarketUrl(), strMemberShipMarketID);
		int intFileCnt = 0;
		if (!StringLib.isEmpty(strFileCheckValue))
		{
			String[] arrData = strFileCheckValue.split("\\|");
			if (1 < arrData.length)
			{
				intFileCnt = Integer.parseInt(arrData[0]);
			}
		}

		return intFileCnt;
	}

	/**
	 * Downloads apkCnt-1 parts, fetched as strMultiFileName.N.dat and saved as strFileName
	 * followed by N, then after the last part joins them in index order into strFileName. Example:
	 * apkCnt 3 fetches parts 0 and 1 into "app.apk0" and "app.apk1", merged into "app.apk".
	 * Returns 0 on success, 2 otherwise.
	 */
	private int downloadPackageMultiFile(int apkCnt, String strFileName, String strMultiFileName, String strDeployFolderName)
	{
		boolean booResult = false;

		//다중 다운로드 파일을 임시로 저장할 리스트
		ArrayList<File> multiFileList = new ArrayList<File>();

		try
		{
			// 폴더 검사
			File folder = FileLib.getDeployDir();
			if(!folder.exists())
			{
				folder.mkdir();
			}

			int nTotalCnt = 0;
			// Runs apkCnt-1 times; the file count from the server includes one more than the
			// number of parts.
			for (int ii = 0; ii < apkCnt - 1; ii ++)
			{
				String strData = null;
				strData = String.format(Locale.getDefault(), "mbizstore.do?sn=dldat&fn=%s.%d.dat", strMultiFileName, ii);
                if (LauncherDefine.isSmartLauncher()) {
                    strData += "&dbname=SMARTM";
                }

				String strUrl = m_objEnvironmentInfo.getMarketUrl() + strData;

				URL downloadurl = new URL(strUrl);

				HttpURLConnection connection = createHttpURLConnection(downloadurl);
				connection.setRequestMethod("GET");
				// Sends the session ID from the market login, so the login has to have happened
				// first.
				connection.addRequestProperty("Cookie", "JSESSIONID="+ MarketService.getMarketSessionID());
				connection.setDoOutput(true);
				connection.connect();
				InputStream inputStream = connection.getInputStream();

				FileLib.writeFile(new File(folder, strFileName + ii),inputStream);

				inputStream.close();

				// Reaching the last part index triggers the check and merge of all parts.
				if(ii == apkCnt - 2)
				{
					if (folder.canWrite() && !(new File(folder, strFileName + ii)).exists())
					{
						FileLib.writeFile(new File(folder,strFileName + ii),inputStream);							
					}
					// Every part must exist; the first missing one stops the scan and leaves
					// booResult false.
					for (int jj = 0; jj < apkCnt - 1; jj++)
					{
						File file = new File(folder, strFileName + jj);
						if (file.exists())
						{
							nTotalCnt++;
							multiFileList.add(file);
						}
						else
						{
							booResult = false;
							break;
						}
					}

					// Success needs all apkCnt-1 parts found.
					if (nTotalCnt == apkCnt - 1)
					{
						booResult = true;
					}

					if (folder.canWrite() && booResult)
					{
						File file = new File(folder, strFileName);
						FileOutputStream fos = new FileOutputStream(file);
						BufferedOutputStream bos = new BufferedOutputStream(fos);

						FileInputStream fis;
						byte[] fileByte = new byte[1024];
						int isRead;
						// The list is filled in index order, so the output holds part 0, then part
						// 1, and so on.
						for (File tempFile : multiFileList)
						{
							fis = new FileInputStream(tempFile);
							while(true)
							{
								isRead = fis.read(fileByte, 0, fileByte.length);
								if(isRead == -1)
								{
									// A part is deleted only after it has been fully copied.
									tempFile.delete();
									break;
								}

								bos.write(fileByte, 0, isRead);
							}
						}

						booResult = true;

						bos.flush();
						try
						{
							fos.close();
						}
						catch (Exception e)
						{
						}

						try
						{
							bos.close();
						}
						catch (Exception e)
						{
						}
					}
				}
				else
				{
					if (folder.canWrite() && !(new File(folder, strFileName + ii)).exists())
					{
						FileLib.writeFile(new File(folder,strFileName + ii),inputStream);
					}
				}

				inputStream.close();
			}
			
		}
		catch(Exception exp)
		{
			// Any exception leaves booResult at its last value, so an error before the merge
			// returns 2.
			Log.d("download", exp.getMessage());
		}

		if (booResult)
		{
			//성공
			return 0;
		}
		else
		{
			//실패
			return 2;
		}
	}



	/**
	 * In normal mode it downloads synchronously into the deploy directory and returns 0 only if
	 * the file was written. With autoupdate it starts the async task and returns 2 at once; the
	 * task then installs the file. Product IDs containing "TA", and all auto-updates, use the test
	 * market URL.
	 */
	public int downloadPackageFile(String strProductID, String strFileName, String strMemberShipMarketID, 
								   String strDeployFolderName, boolean autoupdate, Context context)
	{
		boolean booResult = false;

		try
		{
            String isTestApp = "";
            // The match is on the substring anywhere in the product ID.
            if (strProductID.contains("TA"))
            {
                isTestApp = "TRUE";
            }

            String strData = String.format("mbizstore.do?sn=dlx&pid=%s&fn=%s&lic=%s&mid=%s&ta=%s", strProductID, strFileName,  m_objEnvironmentInfo.getMarketLicense(), strMemberShipMarketID, isTestApp);
            if (LauncherDefine.isSmartLauncher())
            {
                strData += "&dbname=SMARTM";
            }

            String strUrl = "";
            if (strProductID.contains("TA") || autoupdate == true)
            {
                if (autoupdate == true)
                {
                    // The auto-update query drops the fn and ta parameters and sends the
                    // membership market ID in the lic parameter.
                    strData = String.format("mbizstore.do?sn=dlx&pid=%s&lic=%s&dbname=%s", strProductID, strMemberShipMarketID, "SMARTM");
                }

                strUrl = m_objEnvironmentInfo.getTestMarketUrl() + strData;
            }
            else
            {
                strUrl = m_objEnvironmentInfo.getMarketUrl() + strData;
            }

            // strFilename and the dialog must be set before execute, because onPreExecute shows
            // pDialog and doInBackground reads strFilename. The context must be an Activity, since
            // the task later casts it.
            if(autoupdate == true)
            {
            	strFilename = strFileName+".apk";
				onCreateDialog(0,context);
				DownloadFileFromURL.context = context ;
				new DownloadFileFromURL().execute(strUrl);
                // The return value does not reflect the background download.
                booResult = false;
            }
            else
            {
                URL downloadurl = new URL(strUrl);

                HttpURLConnection connection = createHttpURLConnection(downloadurl);
                connection.setRequestMethod("GET");
                connection.addRequestProperty("Cookie", "JSESSIONID="+ MarketService.getMarketSessionID());
                connection.setDoOutput(true);
                connection.connect();

                InputStream inputStream = connection.getInputStream();

                // 폴더 검사
                File folder = FileLib.getDeployDir();
                if(!folder.exists())
                {
                    folder.mkdir();
                }

                // If the folder is not writable nothing is written and 2 is returned; the stream
                // is still closed.
                if (folder.canWrite())
                {
                    FileLib.writeFile(new File(folder, strFileName), inputStream);
                    booResult = true;
                }

                inputStream.close();
            }
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			Log.d("download", exp.getMessage());
		}

		return booResult ? 0 : 2;
	}

	/**
	 * On Android N and later the file is passed as a FileProvider content URI with read permission
	 * granted, because file URIs cannot be shared with other apps there. Older versions use
	 * ACTION_VIEW with a file URI and the APK MIME type. The context must be an Activity, which
	 * gets request code 27 in onActivityResult. Returns true once the intent is started, false if
	 * the file is missing or anything throws.
	 */
	public boolean installPackageFile(Context context, String strFileName, String strDeployFolderName)
	{
		boolean booResult = false;

		try
		{
			File file = new File(FileLib.getDeployDir(), strFileName);
			
			if ( true == file.exists() )
			{
                Intent installIntent = null;
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                {
                    // The authority here is a fixed string, while installStaticPackageFile builds
                    // it from the package name.
                    Uri data = FileProvider.getUriForFile(context, "com.bralador.pqandroid.fileprovider", file);
                    installIntent=new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    installIntent.setData(data);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }
                else
                {
                    installIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    installIntent.setDataAndType (Uri.fromFile(file), "application/vnd.android.package-archive");
                    installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                installIntent.putExtra("BK_START_MARKET",true);
                ((Activity)context).startActivityForResult(installIntent, 27);

				booResult = true;
			}
		}
		catch(Exception exp)
		{
			Log.d("install", exp.getMessage());
		}

		return booResult;
	}

	/**
	 * Used by the download task: it builds the same intent but gets the authority from the package
	 * name, starts the installer without a result, and finishes the calling Activity.
	 */
	private static void installStaticPackageFile(Context context, String strFileName, String strDeployFolderName)
	{
		try
		{
			File file = new File(FileLib.getDeployDir(), strFileName);

			if ( true == file.exists() )
			{
				Intent installIntent = null;
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
				{
					Uri data = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);

					installIntent=new Intent(Intent.ACTION_INSTALL_PACKAGE);
					installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					installIntent.setData(data);
					installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				}
				else
				{
					installIntent = new Intent(android.content.Intent.ACTION_VIEW);
					installIntent.setDataAndType (Uri.fromFile(file), "application/vnd.android.package-archive");
					installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}

				installIntent.putExtra("BK_START_MARKET",true);
				context.startActivity(installIntent);
				((Activity)context).finish();
			}

		}
		catch(Exception exp)
		{
			Log.d("install", exp.getMessage());
		}
	}

	/**
	 * The rating value goes in the points slot and the membership market ID is passed last;
	 * returns the server reply, or "" on error.
	 */
	public String storeAppreply(String strAppID, String strUserID, String nPonit, String strDescript, String strMemberShipMarketID)
	{
		String strResult = "";

		try
		{
			strResult = MarketService.executeStoreRegister("AppReplyRegister", strAppID, strUserID, nPonit, "",
					strDescript, m_objEnvironmentInfo.getMarketUrl(), strMemberShipMarketID);
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

	/**
	 * Uses the shorter executeStoreRegister form, with no membership market ID and empty point,
	 * title and description slots.
	 */
	public String favorRegister(String strAppID, String strUserID)
	{
		String strResult = "";

		try
		{
			strResult = MarketService.executeStoreRegister("FavorRegister", strAppID, strUserID, "", "", "",
					m_objEnvironmentInfo.getMarketUrl());
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

	public String counselRegister(String strUserID, String strTitle, String strDescript)
	{
		String strResult = "";

		try
		{
			strResult = MarketService.executeStoreRegister("CounselRegister", "", strUserID, "", strTitle,
					strDescript, m_objEnvironmentInfo.getMarketUrl());
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

	public String reporRegister(String strAppID, String strUserID, String strTitle, String strDescript)
	{
		String strResult = "";

		try
		{
			strResult = MarketService.executeStoreRegister("ReportRegister", strAppID, strUserID, "", strTitle,
					strDescript, m_objEnvironmentInfo.getMarketUrl());
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}
	public String userIDCheck(String strUserID)
	{
		String strResult = "";

		try
		{
			strResult = MarketService.executeUserIDCheck("UserIDCheck", strUserID, m_objEnvironmentInfo.getMarketUrl());
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

	/**
	 * listType 1 matches the ID as admin or user, 2 as user only, 3 as admin only; any other value
	 * returns null without a query. Example: "o'neil" becomes "o''neil" inside the quoted filter.
	 */
	public JBinDataTable getMembershipStoreList(String strUserID, int listType )
	{
		JBinDataTable objMembershipStoreList = null;
		String sFilterWhere = "";

		//조건절이 깨지지 않도록 작은따옴표를 이스케이프한다
		String strEscapedUserID = (strUserID == null) ? null : strUserID.replace("'", "''");

		switch (listType)
		{
			case 1:
			{
                sFilterWhere =  String.format(" AND ( ADMIN_ID = '%s' OR USER_ID = '%s') ", strEscapedUserID, strEscapedUserID);
				break;
			}

			case 2:
			{
                sFilterWhere =  String.format(" AND USER_ID = '%s' ", strEscapedUserID);
				break;
			}

			case 3:
			{
                sFilterWhere =  String.format(" AND ADMIN_ID = '%s' ", strEscapedUserID);
				break;
			}

			default:
			{
				return null;
			}
		}

		try
		{
			// The ORDER BY text is passed in the order-by slot as a raw string.
			objMembershipStoreList = MarketService.getStoreList("MemberList", sFilterWhere, "", "","", "", " ORDER BY MARKET_NAME, OPENDAY ASC ", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}

		return objMembershipStoreList;
	}

	/**
	 * The market ID goes in the product slot and the condition is empty; only the demo flag clears
	 * the check flag.
	 */
	public JBinDataTable getMemberAppList(String strMarkerID, String strCursor)
	{
		JBinDataTable objMemberAppList=null;

		try
		{   
			String unknownCheckYN = "Y";
			if (m_objEnvironmentInfo.isDemoVersion()) {
				unknownCheckYN = "";
			}

			objMemberAppList = MarketService.getStoreList("MemberList", "", strMarkerID, "",unknownCheckYN, strCursor,"", "");
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		return objMemberAppList;
	}

	public JBinDataTable getMemberAppList(String strMarkerID, String strCursor, String strCondition, String strOrderBy, boolean bLibType)
	{
		JBinDataTable objJBinData=null;

		try
		{   
			String unknownCheckYN = "Y";
			if (m_objEnvironmentInfo.isDemoVersion()) {
				unknownCheckYN = "";
			}
			objJBinData = MarketService.getStoreList("MemberList", strCondition, strMarkerID, "",  unknownCheckYN, strCursor, strOrderBy, "", bLibType);
		}
		catch(PQRemoteException expWebException)
		{
			expWebException.printStackTrace();
		}
		
		
		return objJBinData;
	}

    public String userJoin(String strUserID, String strPass, String strUserName, String strMobilePhnum, String strTelecomm, String strCompany, String strDepartment, String strAddress, String strIndustry, String strJob, String strInterest, String strOInteres, String strDeviceID)
    {
        String strResult = "";
        try
        {
            strResult = MarketService.executeUserJoin("UserJoin", m_objEnvironmentInfo.getMarketUrl(), strUserID, strPass, strUserName, strMobilePhnum, strTelecomm, strCompany, strDepartment, strAddress, strIndustry, strJob, strInterest, strOInteres, strDeviceID);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return strResult;
    }
    public String payCheck(String strUserID, String strProductID)
    {
        String strResult = "";
        try
        {
            strResult = MarketService.executePayCheck("PayCheck", m_objEnvironmentInfo.getMarketUrl(), strUserID, strProductID);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return strResult;
    }

	public String freePay(String strProductID, String strUserID, String strSellerID, String strMemberShipMarketID, String strProductName, String strVersion)
	{
		String strResult = "";
		try
		{
			strResult = MarketService.executeFreePay("FreePay", m_objEnvironmentInfo.getMarketUrl(), strProductID, strUserID, strSellerID, strMemberShipMarketID);
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

    public String IMEICheck(String strAppID, String strPhoneNumber)
    {
        String strResult = "";
        try
        {
            strResult = MarketService.executeIMEICheck("AppCheck", m_objEnvironmentInfo.getMarketUrl(), strAppID, strPhoneNumber);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return strResult;
    }


    public String setDeviceID(String strID, String strPW, String strPhoneNumber)
    {
        String strResult = "";
        try
        {
            strResult = MarketService.executeDeviceRegister("DeviceRegister", m_objEnvironmentInfo.getMarketUrl(), strID, strPW, strPhoneNumber);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }

        return strResult;
    }


	/**
	 * Goes to the test market URL, like setDeleteTestApp.
	 */
	public String getMyRoomCount(String strID)
	{
		String strResult = "";
		try
		{
			strResult = MarketService.executeMyRoomCount("UserAppList", m_objEnvironmentInfo.getTestMarketUrl(), strID);
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}

	public String setDeleteTestApp(String strProductID)
	{
		String strResult = "";
		try
		{
			strResult = MarketService.executeDeleteTestApp("TestAppDelete", m_objEnvironmentInfo.getTestMarketUrl(), strProductID);
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}

		return strResult;
	}
	/**
	 * Builds the horizontal progress dialog with a range of 0–100 to match the percent values from
	 * doInBackground; it is shown later in onPreExecute.
	 */
	private  void onCreateDialog(int id,Context cc) {

		pDialog = new ProgressDialog(cc,android.R.style.Theme_Material_Light_Dialog_Alert);

		pDialog.setMessage(cc.getResources().getText(
				R.string.msg_webiframeofatom_1).toString());
		pDialog.setIndeterminate(false);
		pDialog.setProgressDrawable( cc.getResources().getDrawable( R.drawable.progress_custom ) );
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);


	}
	 /**
	  * Auto-update download. A HEAD request reads the content length, a GET streams the file to
	  * the deploy path under strFilename while publishing percent progress, and onPostExecute
	  * installs it. Failure or a too-short length cancels the task, so onCancelled shows an alert
	  * instead. context is static and set by downloadPackageFile before execute.
	  */
	 static class DownloadFileFromURL extends
			AsyncTask<String, String, String> {
	    	private static Context context;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		}

		@Override
		protected void onCancelled(String result)
		{
			// Runs instead of onPostExecute once cancel is called; pressing OK finishes the
			// Activity.
			AlertDialogEx.Builder b = new AlertDialogEx.Builder(context);
			b.setTitle(context.getText(R.string.msg_msgBox_1).toString());
			b.setMessage(context.getText(R.string.msg_storeproductactivity_3).toString());
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					((Activity)context).finish();
				}
			});
			b.show();

		}
		@Override
		protected String doInBackground(String... f_url) {
			int count;

			try {
				URL url = new URL(f_url[0]);
				//--크기 확인--
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				// A HEAD request gets the size without the body.
				ucon.setRequestMethod("HEAD");
				ucon.getInputStream();
				ucon.connect();
				final int contentLength = ucon.getContentLength();
				// A length of 9 or less, or -1 when the server sends no length, is treated as no
				// file: the dialog is dismissed and the task cancelled.
				if (contentLength <=9) {
					ucon.disconnect();
					pDialog.dismiss();
					cancel(true);
					return null;
				}
				final String deployPath = FileLib.getDeployPath();


				// A separate GET connection, distinct from the HEAD one, supplies the body.
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);


				OutputStream output = new FileOutputStream(deployPath + "/"
						+strFilename);

				byte data[] = new byte[1024];

				long total = 0;
				boolean bDone = false;

				try {
					while ((count = input.read(data)) != -1) {
						total += count;
						// total is a long, so total*100 stays in range for large files. Example:
						// 512000 of 1024000 bytes gives 50.
						publishProgress("" + (int) ((total * 100) / contentLength));
						output.write(data, 0, count);
					}

					output.flush();
					bDone = true;
				} finally {
					output.close();
					// 받다가 끊긴 파일은 남기지 않는다.
					if (!bDone) new File(deployPath + "/" + strFilename).delete();
				}
				input.close();

			} catch (Exception e) {
				// cancel(true) here routes the task to onCancelled, so no install is attempted.
				pDialog.dismiss();
				cancel(true);
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		/**
		 * Runs on the UI thread with the percent string from doInBackground.
		 */
		protected void onProgressUpdate(String... progress) {


				pDialog.setProgress(Integer.parseInt(progress[0]));

		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialog.dismiss();

			Log.e("classname","context"+context.getClass().getName());

			StoreAction.installStaticPackageFile(context,
					strFilename, context.getString(R.string.model_deploy_folder_name));
		}

	}
}
