/*
 * Provides two clean-up actions for a given activity: asking the system to uninstall a package
 * through its delete screen, and recursively deleting a file or directory tree.
 */
package com.bralador.pqandroid.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class UninstallManager {
	/*uninstall*/
	private Activity m_objActivity;

	public UninstallManager(Activity objActivity) {
		m_objActivity = objActivity;
	}

	public boolean uninstallPackage(String strPackageName) {
		try {
			Uri packageURI = Uri.parse("package:" + strPackageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// Request code 3 lets the activity's onActivityResult recognise this request; the
			// method returns false even when the screen starts, so success is not reported here.
			m_objActivity.startActivityForResult( uninstallIntent, 3);

		} catch (Exception e) {
			Log.d("Uninstall", e.getMessage());
		}

		return false;
	}
	/*deletefiles*/
	public boolean deleteFiles(String strFileName) {
		File objFile = new File(strFileName);

		if (objFile.isDirectory()) { //디렉토리면...
			String[] list = objFile.list();

			if (list != null) {
				for (int nCount = 0; nCount < list.length; nCount++) {
					// Children go first because File.delete fails on a non-empty directory; e.g.
					// "/a" holding "b" deletes "/a/b" before "/a".
					deleteFiles(strFileName + "/" + list[nCount]); //파일 제거 함수 재귀 호출.
				}    //for
			}    //if
		}
		//catch additional exceptions deleting files
		try {  // deleting files and directory
			// A missing or unreadable path gives false; otherwise the result is whatever delete
			// returns.
			if (objFile.exists() && objFile.canRead()) {
				return objFile.delete();
			}
		} catch (Exception ex) {
			Log.e("deleteFiles", ex.getMessage());
		}

		return false;
	}
}
