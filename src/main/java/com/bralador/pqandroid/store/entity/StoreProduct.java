/*
 * Holds one store item's details as strings, filled either by the positional constructors or by
 * the column-table constructor, which maps each column name through ContentsItem. Fields that are
 * not given keep the empty string. Getters shape some values for display: the price becomes
 * localized or won-prefixed text, and an empty rating or version reads as "0". The '$'-separated
 * download path is split into the pieces that the file and package name getters return. The two
 * bitmaps are transient, so they are not serialized and come back null after the object is
 * deserialized.
 */
package com.bralador.pqandroid.store.entity;

import android.graphics.Bitmap;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.Serializable;

public class StoreProduct implements Serializable {
	
	// key data
	private String m_strProductID = "";
	private String m_strProductName = "";
	private String m_strSummary = "";
	private String m_strDescription = "";
	private String m_strSellingPrice = "";
	private String m_strSellerID = "";
	private String m_strCategory = "";
	private String m_strProductPart = "";
	private String m_strImagePath = "";
	private String m_strDownloadPath = "";
	private String m_strMediaPath = "";
	private String m_strIconFile = "";
	
	private String m_strCreateDate = "";
	private String m_strClickCount = "";
	private String m_strDownloadCount = "";
	private String m_strPlatform = "";
	private String m_strFileSize = "";
	private String m_strRegisterDate = "";
	private String m_strRatingValue = "";
	private String m_strJoinCount = "";
	private String m_strTotalValue = "";
	private String m_strDV_TooL = "";
	
	private String m_strInstallState = "";

	
	/**
	 * Transient: a serialized copy carries only the strings, so after deserialization both bitmaps
	 * are null and must be loaded again.
	 */
	private transient Bitmap m_bitmapScreenShot = null;
	private transient Bitmap m_bitmapIconFile = null;

	private String m_strVersion = "";
	private String m_strLastUpdateDate = "";
	private String m_strEnablePoint = "";
	private String m_strUserType = "";
	private String m_strUserEffect = "";
	private String m_strMainFunction = "";
	private String m_strMerit = "";

	/**
	 * Leaves every string field empty and both bitmaps null; callers fill values through the
	 * setters.
	 */
	public StoreProduct() { }

	/**
	 * Fields not among the parameters, such as category and description, stay empty. The longer
	 * overloads take the same leading arguments in the same order and add the EnablePoint and
	 * DV_TooL values.
	 */
	public StoreProduct(String mStrProductID, String mStrProductName, String mStrSellingPrice,
			String mStrSellerID, String mStrSummary, String mStrDownloadPath, String mStrVersion, String mStrIconFile, String mStrRatingValue) {
		m_strProductID = mStrProductID;
		m_strProductName = mStrProductName;
		m_strSellingPrice = mStrSellingPrice;
		m_strSellerID = mStrSellerID;
		m_strSummary = mStrSummary;
		m_strDownloadPath = mStrDownloadPath;
		m_strVersion = mStrVersion;
		m_strIconFile = mStrIconFile;
		m_strRatingValue = mStrRatingValue;
	}

	public StoreProduct(String mStrProductID, String mStrProductName, String mStrSellingPrice,
						String mStrSellerID, String mStrSummary, String mStrDownloadPath, String mStrVersion, String mStrIconFile,
						String mStrRatingValue, String mStrEnablePoint) {
		m_strProductID = mStrProductID;
		m_strProductName = mStrProductName;
		m_strSellingPrice = mStrSellingPrice;
		m_strSellerID = mStrSellerID;
		m_strSummary = mStrSummary;
		m_strDownloadPath = mStrDownloadPath;
		m_strVersion = mStrVersion;
		m_strIconFile = mStrIconFile;
		m_strRatingValue = mStrRatingValue;
		m_strEnablePoint = mStrEnablePoint;
	}


	public StoreProduct(String mStrProductID, String mStrProductName, String mStrSellingPrice,
			String mStrSellerID, String mStrSummary, String mStrDownloadPath, String mStrVersion,
			String mStrIconFile, String mStrRatingValue, String mStrEnablePoint, String strDV_TooL) {
		m_strProductID = mStrProductID;
		m_strProductName = mStrProductName;
		m_strSellingPrice = mStrSellingPrice;
		m_strSellerID = mStrSellerID;
		m_strSummary = mStrSummary;
		m_strDownloadPath = mStrDownloadPath;
		m_strVersion = mStrVersion;
		m_strIconFile = mStrIconFile;
		m_strRatingValue = mStrRatingValue;
		m_strEnablePoint = mStrEnablePoint;
		m_strDV_TooL = strDV_TooL;
	}


	/**
	 * Parameters are positional and all typed String, so swapping two arguments still compiles but
	 * stores values in the wrong fields. Create date, click count, total value, install state and
	 * DV_TooL are not set here.
	 */
	public StoreProduct(String strProductID,		String mStrProductName,		String mStrSummary,			String mStrDescription,
			String mStrSellingPrice,	String mStrCategory,		String mStrProductPart,		String mStrImagePath,
			String mStrDownloadPath,	String mStrMediaPath,		String mStrIconFile,		String strSellerID,
			String mStrDownloadCount,	String mStrFileSize,		String mStrRegisterDate,	String mStrRatingValue,
			String mStrJoinCount,		String mStrVersion,			String mStrLastUpdateDate,	String mStrEnablePoint,
			String mStrUserType,		String mStrUserEffect,		String mStrMainFunction,	String mStrMerit,
			String mStrPlatform) {
		
		m_strProductID = strProductID;
		m_strProductName = mStrProductName;
		m_strSummary = mStrSummary;
		m_strDescription = mStrDescription;
		m_strSellingPrice = mStrSellingPrice;
		m_strCategory = mStrCategory;
		m_strProductPart = mStrProductPart;
		m_strImagePath = mStrImagePath;
		m_strDownloadPath = mStrDownloadPath;
		m_strMediaPath = mStrMediaPath;
		m_strIconFile = mStrIconFile;
		m_strSellerID = strSellerID;
		m_strDownloadCount = mStrDownloadCount;
		m_strFileSize = mStrFileSize;
		m_strRegisterDate = mStrRegisterDate;
		m_strRatingValue = mStrRatingValue;
		m_strJoinCount = mStrJoinCount;

		m_strVersion = mStrVersion;
		m_strLastUpdateDate = mStrLastUpdateDate;
		m_strEnablePoint = mStrEnablePoint;
		m_strUserType = mStrUserType;
		m_strUserEffect = mStrUserEffect;
		m_strMainFunction = mStrMainFunction;
		m_strMerit = mStrMerit;
		m_strPlatform = mStrPlatform;
	}

	/**
	 * Reads one result row: colName[i] names the column whose value is rowData[i], so rowData must
	 * be at least as long as colName, and each value used must be a String or the cast fails. Each
	 * name must match a ContentsItem constant exactly, since valueOf throws
	 * IllegalArgumentException on an unknown name and NullPointerException on null. ITEM_NUM and
	 * SITEM_CODE both write the product ID, so whichever column comes later wins.
	 */
	public StoreProduct(String[] colType,String[] colName,Object[] rowData ) {
		final int itemCount = colName.length;
		for(int iIndex = 0; iIndex < itemCount; ++iIndex ){
			switch (ContentsItem.valueOf(colName[iIndex])) {
				case ITEM_NUM : m_strProductID = (String)	rowData[iIndex]; 		break;
				case ITEM_NAME : m_strProductName = (String)rowData[iIndex];		break;
				case VERSION : m_strVersion = (String)rowData[iIndex];				break;
				case LASTUPDATE_DAY : m_strLastUpdateDate = (String)rowData[iIndex];	break;
				case ITEM_GROUP :
					// group code is stored as its localized category name
					final String groupCode = (String)rowData[iIndex];
					// Scans every group; with "105" the category becomes LEISURE's resource text.
					// If no code matches, the category keeps its previous value, which is empty
					// unless an earlier ITEM_GROUP column set it.
					for(GroupItem groupItem : GroupItem.values()){
						if(groupItem.getGroupCode().equalsIgnoreCase(groupCode)){
							m_strCategory = groupItem.toString();
							break;
						}
					}
					break;
				case OS_ENV	 				: m_strPlatform = (String)rowData[iIndex];          break;
				case SALES_PRICE            : m_strSellingPrice = (String)rowData[iIndex];      break;
				case POINTSALE_LIMIT		: m_strEnablePoint = (String)rowData[iIndex];		break;
				case DOWNLOAD_NUM           : m_strDownloadCount = (String)rowData[iIndex];     break;
				case REGISTER_DAY           : m_strRegisterDate = (String)rowData[iIndex];      break;
				case DOWNLOAD_URL           : m_strDownloadPath = (String)rowData[iIndex];      break;
				case ITEM_SUMMARY           : m_strSummary = (String)rowData[iIndex];           break;
				case USER_MP                : m_strUserType = (String)rowData[iIndex];          break;
				case ITEM_EFFICACY          : m_strUserEffect = (String)rowData[iIndex];        break;
				case ITEM_FUNCTION			: m_strMainFunction = (String)rowData[iIndex];		break;
				case ITEM_MERIT				: m_strMerit = (String)rowData[iIndex];				break;
				case ITEM_DESCRIPT			: m_strDescription = (String)rowData[iIndex];       break;
				case ITEM_ICON				: m_strIconFile = (String)rowData[iIndex];          break;
				case ITEM_SCRSHOT1			: m_strImagePath = (String)rowData[iIndex];			break;
				case ITEM_AVI				: m_strMediaPath = (String)rowData[iIndex];			break;
				case ITEM_FILESIZE			: m_strFileSize = (String)rowData[iIndex];			break;
				case CATE_JOB				: m_strProductPart = (String)rowData[iIndex];		break;
				case USER_SCORE				: m_strRatingValue = (String)rowData[iIndex];		break;
				case REVIEW_RATE            : m_strJoinCount = (String)rowData[iIndex];         break;
				case SELLER_ID				: m_strSellerID = (String)rowData[iIndex];          break;
				case SITEM_CODE				:m_strProductID = (String)rowData[iIndex];          break;
			}
		}
	}

	/**
	 * Set only by the eleven-argument constructor; otherwise it stays empty.
	 */
	public String getDV_TooL() 				{ return m_strDV_TooL; }
	public String getProductID() 			{ return m_strProductID; }
	public void setProductID(String strProductID) { m_strProductID = strProductID; }

	public String getProductName() { return m_strProductName; }
	public void setProductName(String strProductName) { m_strProductName = strProductName; }
	
	public String getSummary() { return m_strSummary; }
	public void setSummary(String strSummary) { m_strSummary = strSummary; }

	public String getDescription() 			{ return m_strDescription; }
	public void setDescription(String strDescription) { m_strDescription = strDescription; }

	/**
	 * A null price reads as "" and surrounding spaces are trimmed, but an empty value is not
	 * replaced with "0" here.
	 */
	public String getSellingPrice() { return m_strSellingPrice == null ? "" : m_strSellingPrice.trim(); }
	/**
	 * A null or empty price becomes "0". Exactly "0" returns the msg_appadapter_4 resource text,
	 * and anything else is prefixed with the won sign, so " 1500 " gives "￦1500". Only the exact
	 * text "0" counts as zero, so "0.00" becomes "￦0.00".
	 */
	public String getPriceText() {
		String strSellingPrice = m_strSellingPrice == null ? "" : m_strSellingPrice.trim();
		if(StringLib.isEmpty(strSellingPrice) || strSellingPrice == "") { strSellingPrice = "0"; }

		if(strSellingPrice.equals("0"))
			return ContextApplication.getInstance().getResources().getString(R.string.msg_appadapter_4);
		else
			return "￦" + strSellingPrice;
	}
	public void setSellingPrice(String strSellingPrice) { m_strSellingPrice = strSellingPrice; }
	
	public String getSellerID() { return m_strSellerID; }
	public void setSellerID(String strSellerID) { m_strSellerID = strSellerID; }

	public String getCategory() { return m_strCategory; }
	public void setCategory(String strCategory) { m_strCategory = strCategory; }

	public String getProductPart() 			{ return m_strProductPart; }
	public void setProductPart(String strProductPart) { m_strProductPart = strProductPart; }

	public String getImagePath() { return m_strImagePath; }
	public void setImagePath(String strImagePath) { m_strImagePath = strImagePath; }

	public String getDownloadPath() { return m_strDownloadPath; }
	public void setDownloadPath(String strDownloadPath) { m_strDownloadPath = strDownloadPath; }
	
	public String getMediaPath() 			{ return m_strMediaPath; }
	public void setMediaPath(String strMediaPath) { m_strMediaPath = strMediaPath; }

	public String getIconFile() 			{ return  m_strIconFile; }
	public void setIconFile(String strIconFile) { m_strIconFile = strIconFile; }

	public String getCreateDate() { return m_strCreateDate; }
	public void setCreateDate(String strCreateDate) { m_strCreateDate = strCreateDate; }

	public String getClickCount() 			{ return  m_strClickCount; }
	public void setClickCount(String strClickCount) { m_strClickCount = strClickCount; }

	public String getDownloadCount() { return m_strDownloadCount; }
	/**
	 * Filled only by the 25-argument constructor or an OS_ENV column, since no setter exists.
	 */
	public String getPlatform() 			{ return m_strPlatform; }
	public void setDownloadCount(String strDownloadCount) { m_strDownloadCount = strDownloadCount; }

	public String getFileSize() 			{ return  m_strFileSize; }
	public void setFileSize(String strFileSize) { m_strFileSize = strFileSize; }

	public String getRegisterDate() { return m_strRegisterDate; }
	public void setRegisterDate(String strRegisterDate) { m_strRegisterDate = strRegisterDate; }

	/**
	 * An empty rating reads as "0", so getRatingValueFloat always has a numeric string to convert.
	 */
	public String getRatingValue() {
		if (StringLib.isEmpty(m_strRatingValue)) { return "0"; }
		return m_strRatingValue;
	}

	public float getRatingValueFloat() {
		return (float) TypeX.toDouble(getRatingValue()); }

	public void setRatingValue(String strRatingValue) {
		m_strRatingValue = strRatingValue;
	}

	public String getJoinCount() 			{ return m_strJoinCount; }
	public void setJoinCount(String strJoinCount) { m_strJoinCount = strJoinCount; }

	public String getTotalValue() { return m_strTotalValue; }
	public void setTotalValue(String strTotalValue) { m_strTotalValue = strTotalValue; }

	public String getInstallState() { return m_strInstallState; }
	public void setInstallState(String strInstallState) { m_strInstallState = strInstallState; }

	/**
	 * True when "../" appears anywhere in the product name; a null name throws
	 * NullPointerException.
	 */
	public boolean isSubCategory() {
		if(m_strProductName.contains("../"))
			return true;
		return false;
	}

	public Bitmap getBitmapScreenShot() { return m_bitmapScreenShot; }
	public void setBitmapScreenShot(Bitmap m_bitmapMarkImage) { m_bitmapScreenShot = m_bitmapMarkImage; }
	
	public Bitmap getBitmapIconFile() { return m_bitmapIconFile; }
	public void setBitmapIconFile(Bitmap m_bitmapMarkImage) { m_bitmapIconFile = m_bitmapMarkImage; }

	public String getUserType() { return m_strUserType; }
	public String getUserEffect() { return m_strUserEffect; }

	public String getMainFunction() { return m_strMainFunction; }
	public String getMerit() { return m_strMerit; }


	/**
	 * The pattern "[$]" is a character class, so split breaks on a literal dollar sign instead of
	 * treating "$" as the end-of-input anchor. For "icon.png$x" this returns "icon.png". An icon
	 * path made only of dollar signs splits into an empty array, because trailing empty strings
	 * are dropped, and yields "".
	 */
	public String getIconFileName(){
		final String tempPathApkFileName[] = m_strIconFile.split("[$]");
		if(tempPathApkFileName.length>0){
			return tempPathApkFileName[0];
		}
		return "";
	}


	/**
	 * Applies the same first-piece rule as getIconFileName to the image path.
	 */
	public String getImageFileName(){
		final String tempPathApkFileName[] = m_strImagePath.split("[$]");
		if(tempPathApkFileName.length>0){
			return tempPathApkFileName[0];
		}
		return "";
	}

	/**
	 * Returns the download path's first '$' piece, so "a$b.apk" gives "a"; a path with no '$' is
	 * returned whole.
	 */
	public String getPackageFileName(){

		final String tempPathApkFileName[] = m_strDownloadPath.split("[$]");
		if(tempPathApkFileName.length>0){
			return tempPathApkFileName[0];
		}
		return ""; // 에러의 경우 (패키지 파일이름리턴에서 배열의 경계를 벗어나는 경우)
	}
	/**
	 * Needs at least two pieces: "a$b.apk" gives "b", while a path without '$' gives "". The
	 * replace call removes every ".apk" occurrence, not only a trailing one.
	 */
	public String getFileName(){

		final String tempPathApkFileName[] = m_strDownloadPath.split("[$]");
		if(1 < tempPathApkFileName.length){
			String apkFileName = tempPathApkFileName[1];
			apkFileName = apkFileName.replace(".apk","");
			return apkFileName;
		}
		return ""; // 에러의 경우 (패키지 파일이름리턴에서 배열의 경계를 벗어나는 경우)
	}

	/**
	 * Starts with the first piece and switches to the second only when bUseStore is true and the
	 * path has at least three pieces. So "a$b$c" gives "b", while "a$b" gives "a" even when
	 * bUseStore is true.
	 */
	public String getStorePackageFileName(boolean bUseStore){

		final String tempPathApkFileName[] = m_strDownloadPath.split("[$]");
				String ret = "";
		if(0 < tempPathApkFileName.length){
			ret = tempPathApkFileName[0];			
			if (2 < tempPathApkFileName.length && bUseStore) {
				ret = tempPathApkFileName[1];	
			}
		}
		return ret;
	}
	/**
	 * Returns the same first '$' piece as getPackageFileName, or "" when the split yields nothing.
	 */
	public String getStoreMultiFileName(){

		final String tempPathApkFileName[] = m_strDownloadPath.split("[$]");
		if(0 < tempPathApkFileName.length){
			return tempPathApkFileName[0];
		} 
		return "";
	}

	/**
	 * Prefixes the second piece, with ".apk" removed, with LauncherDefine.APP_ROOT_PACKAGE_NAME.
	 * For "a$b.apk" the result is that root followed by "b"; fewer than two pieces gives "".
	 */
	public String getPackageName(){
		final String tempPathApkFileName[] = m_strDownloadPath.split("[$]");
		String ret = "";
		if(1 < tempPathApkFileName.length){
			String apkFileName = tempPathApkFileName[1];
			apkFileName = apkFileName.replace(".apk","");
			ret = LauncherDefine.APP_ROOT_PACKAGE_NAME+apkFileName;
		}
		return ret; // 에러의 경우 (패키지 파일이름리턴에서 배열의 경계를 벗어나는 경우)
	}


	/**
	 * An empty version reads as "0", matching how getRatingValue treats an empty rating.
	 */
	public String getVersion() {
		if (StringLib.isEmpty(m_strVersion)) {
			return "0";
		}

		return m_strVersion;
	}
	public void setVersion(String version) {
		m_strVersion = version;
	}


	public String getLastUpdateDate() {
		return m_strLastUpdateDate;
	}
	public String getEnablePoint() {
		return m_strEnablePoint;
	}
}
