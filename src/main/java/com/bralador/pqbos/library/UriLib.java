/*
 * Resolves a content Uri to a local File. convertImageUriToFile reads the path straight from the
 * MediaStore DATA column of the Uri. convertImageUriToFile_aboveKitkat works from the document id:
 * a Uri whose string holds "com.google" is copied into a temp file, and any other Uri is looked up
 * by id in the external images table, falling back to a path built on a storage root. Both return
 * null when no path is found.
 */
package com.bralador.pqbos.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class UriLib {
	/**
	 * Returns the file at the DATA path of the first row, or null when the query gives no cursor,
	 * no row or a null path.
	 */
	public static File convertImageUriToFile (Uri uri, Activity activity)  {
		Cursor cursor = null;
		try {
			String [] proj={MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID,MediaStore.Images.ImageColumns.ORIENTATION};
			cursor = activity.getContentResolver().query(uri, proj, null, null, null);
			if (cursor == null) {
				return null;
			}

			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if(cursor.moveToFirst()) {
				String path = cursor.getString(columnIndex);
				cursor.close();
				return (path == null ? null : new File(path));
			}

			cursor.close();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Post-Api 19 버전
	 * @param fileUri
	 * @param activity
	 * @return File
	 */
	@SuppressLint("Range")
	public static File convertImageUriToFile_aboveKitkat (Uri fileUri, Activity activity)  {
		// The document id is a type or volume, a colon, then the rest, for example image:15981.
		// Both branches below take the part after the first colon (15981) as the MediaStore _ID,
		// so an id without a colon throws.
		String fileId = DocumentsContract.getDocumentId(fileUri); //ex)image:15981 or 63B6-1418:processing/-1432523486.mp4

		// Content from these providers is copied instead of located. The display name becomes the
		// temp-file prefix, and the file is deleted on exit. Any failure returns null, including a
		// name under three characters, which createTempFile rejects.
		if(fileUri.toString().contains("com.google")){
			try {
				ContentResolver contentResolver = activity.getContentResolver();
				contentResolver.getType(fileUri);
				Cursor returnCursor = contentResolver.query(fileUri, null, null, null, null);
				int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
				returnCursor.moveToFirst();
				String filename = returnCursor.getString(nameIndex);
				Long.toString(returnCursor.getLong(sizeIndex));
				returnCursor.close();
				try (InputStream iStream = contentResolver.openInputStream(fileUri)) {
					File file = File.createTempFile(filename, "");
					file.deleteOnExit();
					try (FileOutputStream outputStream = new FileOutputStream(file)) {

						IOUtils.copyStream(iStream, outputStream);
					}
					return file;
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}else{
			// && binds tighter than ||, so the first test needs both Android 10 (Q) and a single
			// external volume. A single external media dir or a primary id is enough on its own.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaStore.getExternalVolumeNames(activity).size() == 1 || activity.getExternalMediaDirs().length == 1 || fileId.toLowerCase().contains("primary") || fileId.toLowerCase().equals("external_primary")) {

				String id = fileId.split(":")[1]; // 63B6-1418:processing/-1432523486.mp4

				final String[] imageColumns = {MediaStore.Images.Media.DATA};
				final String imageOrderBy = null;

				Uri imageUri;
				imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


				Cursor imageCursor = activity.getContentResolver().query(imageUri, imageColumns,
						MediaStore.Images.Media._ID + "=?", new String[]{id}, imageOrderBy);

				int imageDataColumnIndex = imageCursor.getColumnIndex(imageColumns[0]);
				String dataPath = null;
				if (imageCursor.moveToFirst()) {
					dataPath = imageCursor.getString(imageDataColumnIndex);
				}
				imageCursor.close();

				//General External Storage
				if (dataPath == null && id != null && !id.contains(Environment.getExternalStorageDirectory().toString())) {
					dataPath = Environment.getExternalStorageDirectory() + "/" + id;
				}
				return (dataPath == null ? null : new File(dataPath));

			}else{
				String id = fileId.split(":")[1]; // 63B6-1418:processing/-1432523486.mp4

				final String[] imageColumns = {MediaStore.Images.Media.DATA};
				final String imageOrderBy = null;

				Uri imageUri;
				imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				Cursor imageCursor = activity.getContentResolver().query(imageUri, imageColumns,
						MediaStore.Images.Media._ID + "=?", new String[]{id}, imageOrderBy);

				int imageDataColumnIndex = imageCursor.getColumnIndex(imageColumns[0]);
				String dataPath = null;
				if (imageCursor.moveToFirst()) {
					dataPath = imageCursor.getString(imageDataColumnIndex);
				}
				imageCursor.close();

				// A MediaStore path is used only if the file exists. Otherwise the volume before
				// the colon in the Uri's last segment picks a storage root.
				if(dataPath != null && new File(dataPath).exists())
					return new File(dataPath);

				List<String> fileUriSegments = fileUri.getPathSegments();
				String[] split = fileUriSegments.get(fileUriSegments.size() - 1).split(":"); // ex) QR2E-1B0E:processing/1979424637.mp4

				File[] fileDirs = ContextCompat.getExternalFilesDirs(activity, null);
				for(File file : fileDirs){
					// The root is the part before /Android/ in each app-specific dir:
					// /storage/63B6-1418/Android/data/... gives /storage/63B6-1418, which matches
					// volume 63B6-1418. A dir without /Android/ makes substring throw.
					String rootPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().indexOf("/Android/"));
					if(rootPath.contains(split[0])){
						// The path after the root comes from dataPath if there is one, else from
						// id, with a separator added only when it lacks a leading /.
						if(dataPath != null && dataPath.startsWith("/")){
							return new File(rootPath + dataPath);
						} else if(dataPath != null) {
							return new File(rootPath + File.separator + dataPath);
						} else {
							if(id != null && id.startsWith("/")){
								return new File(rootPath + id);
							}else{
								return new File(rootPath + File.separator + id);
							}
						}
					}
				}

				return null;
			}
		}
	}
}
