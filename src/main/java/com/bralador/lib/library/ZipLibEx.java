/*
 * Extracts the file entries of a zip archive, opened as a jazzlib ZipFile, into a destination
 * directory, pairing each entry with the charset name Shift-JIS when the locale manager reports
 * Japanese and MS949 otherwise. Both public extractors open the archive, build that entry list,
 * skip directory entries and any entry whose canonical path lies outside the destination, call
 * FileLib.createFile for files that do not exist yet, copy the bytes, and close the archive in a
 * finally block. The model-deploy path also appends one flag byte to QWP files and stops at the
 * first failed write, while unzip logs the failure and moves on.
 */
package com.bralador.lib.library;

import android.util.Log;

import com.bralador.lib.exception.ZibLibException;
import com.bralador.pqandroid.environment.LocaleManager;
import com.mainlibrary.jazzlib.ZipEntry;
import com.mainlibrary.jazzlib.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

public class ZipLibEx {

	/**
	 * Both copy loops allocate one buffer of this size for each file they write.
	 */
	private final static int		s_BUFFER_SIZE	=	128 * 1024;
	private final static String		s_SHIFT_JIS		=	"Shift-JIS";
	private final static String		s_MS949			=	"MS949";
	private final static String		s_UTF8			=	"UTF-8";

	
	/**
	 * 
	 * @param strSourceFile
	 *            ZIP 파일 경로.이름
	 * @param strDestDirectory
	 *            풀어질위치,ZIP 내부폴더위치는 함께 구성한다.
	 * @return ZIP 내 엔트리 수
	 */
	public static int unzip(String strSourceFile, String strDestDirectory) {

		// getZipFile yields null when the archive cannot be opened, so this method then reports
		// zero entries instead of throwing.
		ZipFile objZipFile = getZipFile(strSourceFile);
		if (objZipFile == null) {
			return 0;
		}

		ArrayList<EncodedZipEntryEx> encodedEntryList = getEncodedEntryList(objZipFile);
		try {
		for ( EncodedZipEntryEx encodedZIPEntry : encodedEntryList ) {
			ZipEntry	objEntry	= encodedZIPEntry.getZipEntry();
			String		entryName	= encodedZIPEntry.getName();

			if (false == objEntry.isDirectory()) {
				File f = new File(strDestDirectory + "/" + entryName);
				if (!isInsideDirectory(new File(strDestDirectory + "/"), f)) {
					continue;
				}

				if (!f.exists()) {
					FileLib.createFile(f);
				}
				try {
					writeFile(objZipFile, objEntry, f);
				} catch (ZibLibException e) {
					// The entry is skipped and extraction continues with the next one.
					Log.e("SmartLaunCher", "[Unzip] 파일을 쓸 수 없습니다. 파일명 : " + entryName);
				}
			}
		}
		} finally {
			closeZipFile(objZipFile);
		}
		// Counts every entry, including directories and skipped ones; an archive with one folder
		// and two files returns 3 even if one file was rejected.
		return encodedEntryList.size();
	}

	
	/**
	 * Returns null if the archive cannot be opened; on a write failure the ZibLibException
	 * propagates after the archive is closed, and files already written stay on disk.
	 */
	public static ArrayList<EncodedZipEntryEx> unzipForModelDeploy(String strSourceFile, String strDestDirectory, boolean bDotNet) throws ZibLibException {

		ZipFile objZipFile = getZipFile(strSourceFile);
		if (objZipFile == null) {
			return null;
		}
		
		ArrayList<EncodedZipEntryEx> encodedEntryList = getEncodedEntryList(objZipFile);
		try {
		for ( EncodedZipEntryEx encodedZIPEntry : encodedEntryList ) {
			ZipEntry	objEntry	= encodedZIPEntry.getZipEntry();
			String		entryName	= encodedZIPEntry.getName();
			
			if (false == objEntry.isDirectory()) {
				// A name such as "../x" resolves above the destination, so the canonical check
				// below rejects it.
				File f = new File(strDestDirectory + "/" + entryName);
				if (!isInsideDirectory(new File(strDestDirectory + "/"), f)) {
					continue;
				}
				
				if (!f.exists()) {
					FileLib.createFile(f);
				}
				
				try {
					writeFileForModelDeploy(objZipFile, objEntry, f, bDotNet);
				} catch (ZibLibException e) {
					// An entry that cannot be written fails the whole deploy.
					throw e;
				}
			}
		}
		} finally {
			closeZipFile(objZipFile);
		}

		return encodedEntryList;
	}
	
	
	private static ArrayList<EncodedZipEntryEx> getEncodedEntryList(ZipFile objZipFile)
	{
		ArrayList<EncodedZipEntryEx>	list		=	new ArrayList<EncodedZipEntryEx>();
		Enumeration<ZipEntry>			objEntry	=	objZipFile.entries();
		
		while ( objEntry.hasMoreElements() ) {
			ZipEntry entry = objEntry.nextElement();
			
			// The locale is asked again for each entry, so all entries in one call normally share
			// the same charset.
			if ( LocaleManager.getInstance().isJapaness() ) {
				list.add(new EncodedZipEntryEx(entry, s_SHIFT_JIS));
			}
			else {
				// MS949
				list.add(new EncodedZipEntryEx(entry, s_MS949));
			}
		}
		return list;
	}
	
	
	/**
	 * The trailing separator stops a sibling such as "/data/out2" from matching the base
	 * "/data/out"; a path that cannot be made canonical counts as outside.
	 */
	private static boolean isInsideDirectory(File objBaseDir, File objFile)
	{
		try {
			String strBase = objBaseDir.getCanonicalPath();
			if (!strBase.endsWith(File.separator)) {
				strBase = strBase + File.separator;
			}
			return objFile.getCanonicalPath().startsWith(strBase);
		} catch (IOException e) {
			return false;
		}
	}
	
	private static ZipFile getZipFile(String strSourceFile)
	{
		ZipFile	objZipFile	=	null;
		
		try {
			File f = new File(strSourceFile);
			objZipFile	=	new ZipFile(f);
		} catch (IOException e) {
			// The error is only printed, so callers see a null archive rather than an exception.
			e.printStackTrace();
		}
		
		return objZipFile;
	}
	
	/**
	 * Close errors are printed and swallowed so that the callers' finally blocks never replace an
	 * exception already in flight.
	 */
	private static void closeZipFile(ZipFile objZipFile)
	{
		try {
			objZipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the entry until read returns a negative count, wraps any IOException in
	 * ZibLibException, and closes the output before the input, printing close errors.
	 */
	private static void writeFile(ZipFile objZipFile, ZipEntry objZipEntry, File objFile) throws ZibLibException
	{
		InputStream		objIn	=	null;
		FileOutputStream	objOut	=	null;

		try {
			objIn = objZipFile.getInputStream(objZipEntry);
			objOut = new FileOutputStream(objFile);
			
			byte[] buf = new byte[s_BUFFER_SIZE]; 
			while (true) {
				int size = objIn.read(buf);
				if( size < 0 ) {
					break;
				}
				objOut.write(buf, 0, size);
			}
		} catch(IOException ex) {
			throw new ZibLibException(ex);
		} finally {
			if ( objOut != null ) {
				try {
					objOut.close();
				} catch(IOException ex) {
					ex.printStackTrace();
				}
			}
			
			if ( objIn != null ) {
				try {
					objIn.close();
				} catch(IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	
	private static void writeFileForModelDeploy(ZipFile objZipFile, ZipEntry objZipEntry, File objFile, boolean bDotNet) throws ZibLibException {

		InputStream			objIn	=	null;
		FileOutputStream	objOut	=	null;

		try {
			objIn = objZipFile.getInputStream(objZipEntry);
			objOut = new FileOutputStream(objFile);
			
			byte[] buf = new byte[s_BUFFER_SIZE]; 
			while (true) {
				int size = objIn.read(buf);
				if( size < 0 ) {
					break;
				}
				objOut.write(buf, 0, size);
			}

			// After the copy, a file whose extension equals "QWP" gains one trailing byte, 1 when
			// bDotNet is set and 0 otherwise, so a 100-byte entry becomes 101 bytes.
			String strExtension = FileLib.getExtension(objFile);
			if ( "QWP".equals(strExtension) ) {
				if ( bDotNet ) {
					objOut.write(1);
				}
				else {
					objOut.write(0);
				}
			}
		} catch(IOException ex) {
			throw new ZibLibException(ex);
		} finally {
			if ( objOut != null ) {
				try {
					objOut.close();
				} catch(IOException ex) {
					ex.printStackTrace();
				}
			}
			
			if ( objIn != null ) {
				try {
					objIn.close();
				} catch(IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
