/*
 * Checks the system connectivity service; a null context, a missing service or no active network
 * each give false, and only the active network is checked.
 */
package com.bralador.pqbos.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 네트워크 상태 확인.
 */
public class NetworkLib {

	/** 연결된(또는 연결 중인) 네트워크가 있으면 true. */
	public static boolean isEnableNetworkService(Context objContext) {
		if (null == objContext)
			return false;
		ConnectivityManager objManager = (ConnectivityManager) objContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == objManager)
			return false;
		NetworkInfo objInfo = objManager.getActiveNetworkInfo();
		return null != objInfo && objInfo.isConnectedOrConnecting();
	}
}
