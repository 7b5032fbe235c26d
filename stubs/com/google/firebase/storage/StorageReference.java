/*
 * Stand-in for Cloud Storage for Firebase's reference (not served by any registry): a path in the
 * local store of FirebaseStorage. Uploads are written at once; their tasks report the outcome.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths join with "/" from the store root, whose path is empty. Failures reach the task as a plain
 * IOException or FileNotFoundException, unlike the real library, which reports them as a
 * StorageException.
 */
public class StorageReference
{
	private final FirebaseStorage m_objStorage;
	private final String m_strPath;

	StorageReference(FirebaseStorage objStorage, String strPath)
	{
		m_objStorage = objStorage;
		m_strPath = strPath;
	}

	public StorageReference child(String strPath)
	{
		String strChild = strPath.replaceAll("^/+|/+$", "");
		return new StorageReference(m_objStorage, m_strPath.isEmpty() ? strChild : m_strPath + "/" + strChild);
	}

	public UploadTask putBytes(byte[] arData)
	{
		try {
			OutputStream out = open();
			try {
				out.write(arData);
			} finally {
				out.close();
			}
			return new UploadTask(null);
		} catch (IOException e) {
			return new UploadTask(e);
		}
	}

	public UploadTask putFile(Uri objUri)
	{
		try {
			InputStream in = m_objStorage.getApplication().getContentResolver().openInputStream(objUri);
			if (in == null)
				throw new FileNotFoundException(objUri.toString());
			try {
				OutputStream out = open();
				try {
					byte[] arBuffer = new byte[8192];
					int nRead;
					while ((nRead = in.read(arBuffer)) != -1)
						out.write(arBuffer, 0, nRead);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return new UploadTask(null);
		} catch (IOException | SecurityException e) {
			return new UploadTask(e instanceof IOException ? (IOException) e : new IOException(e));
		}
	}

	public Task<Uri> getDownloadUrl()
	{
		File file = m_objStorage.getFile(m_strPath);
		if (!file.isFile())
			return Task.forException(new FileNotFoundException("Nothing stored at " + m_strPath));
		return Task.forResult(Uri.fromFile(file));
	}

	private OutputStream open() throws IOException
	{
		File file = m_objStorage.getFile(m_strPath);
		File dir = file.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Can't make " + dir);
		return new FileOutputStream(file);
	}
}
