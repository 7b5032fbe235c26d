/*
 * Stand-in for Cloud Storage for Firebase (not served by any registry): a small working store that
 * keeps each uploaded object as a file on this machine, under the app's files folder
 * (firebase-storage/<path>), and gives its file: address as the download URL.
 */
package com.google.firebase.storage;

import android.app.Application;

import java.io.File;

public class FirebaseStorage
{
	private static FirebaseStorage s_objInstance;

	private final Application m_objApplication;

	private FirebaseStorage(Application objApplication)
	{
		m_objApplication = objApplication;
	}

	public static synchronized FirebaseStorage getInstance()
	{
		if (s_objInstance == null) {
			// The real library learns the app when it starts; here the running app is asked for.
			try {
				s_objInstance = new FirebaseStorage((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No running application to store files for", e);
			}
		}
		return s_objInstance;
	}

	public StorageReference getReference()
	{
		return new StorageReference(this, "");
	}

	File getFile(String strPath)
	{
		return new File(new File(m_objApplication.getFilesDir(), "firebase-storage"), strPath);
	}

	Application getApplication()
	{
		return m_objApplication;
	}
}
