package com.bralador.lib.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipLib {

	/**
	 * Shared chunk size for zipDirectory, zipFiles, zipRecursive and unZipStream; unzipModel
	 * copies in its own 2048-byte chunks.
	 */
	static final int BUFFER_SIZE		= 64 * 1024;
	/**
	 * Deflate level on the 0 to 9 scale, applied before each entry's data is written.
	 */
	static final int COMPRESSION_LEVEL	= 8;

	final static char FS = File.separatorChar;
	

	// --------------------------------------------------------------------------
	
	/**
	 * Gzip で圧縮されているデータを解凍を行う
	 * <br>資源の最適化が行われていないため、大量の繰り返し処理を行う場合は、
	 * 独自に最適化するか、ネイティブコードでの処理を行う事
	 * @param arGzipedPQModel	Gzip で圧縮されているデータ
	 * @return				解凍されたモデルデータ(null が帰ることはない)
	 */
	public static byte[] unzipModel(String strFilePath, byte[] arGzipedPQModel) {

		// --------------------------------------------------------------------------
		// Gzip で解凍する
		byte[] arPQModel;

		// --------------------------------------------------------------------------
		// 引数チェック
		if (arGzipedPQModel == null || arGzipedPQModel.length == 0) {
			// Null or empty input yields an empty array, matching the documented promise that the
			// result is never null.
			return new byte[0];
		}

		try {
			// --------------------------------------------------------------------------
			// 初期化
			GZIPInputStream objGZipFIS = new GZIPInputStream(new ByteArrayInputStream(arGzipedPQModel));
			ByteArrayOutputStream objOutput = new ByteArrayOutputStream();

			byte[] arrBuffer = new byte[2048]; 
			int iRead;

			// --------------------------------------------------------------------------
			// 読み込み

			while( (iRead=objGZipFIS.read(arrBuffer,0,arrBuffer.length)) != -1) {
				objOutput.write(arrBuffer,0,iRead);
			}
			// Taken only after read returns -1, so the array holds the whole decompressed stream.
			arPQModel = objOutput.toByteArray();

			objGZipFIS.close();
			objOutput.close();

		} catch( IOException e ) {
			// Corrupt or non-gzip input also yields an empty array, so callers cannot tell it
			// apart from empty input.
			return new byte[0];
		}
		return arPQModel;
	}

	
	/**
	 * Zipファイルを解凍する
	 * 
	 * @param strSourceFile 압축 대상 파일명 . 전체 경로
	 * @param strTargetDir 압축될 위치
	 * @param bDirCreate 압축 경로가 없을 경우 생성 유무
	 */
	public static void unZipFile(String strSourceFile, String strTargetDir, boolean bDirCreate) throws Exception {
		// The target directory is created only when bDirCreate is true; otherwise it must already
		// exist or every entry write fails.
		File objZipFile = new File(strTargetDir);
		if(bDirCreate) objZipFile.mkdirs();

		FileInputStream objFIS = new FileInputStream(new File(strSourceFile));

		// The entry count returned by unZipStream is dropped here.
		unZipStream(objFIS, strTargetDir);
	}

	/**
	 * Zip ストリームを解凍する
	 * 
	 * @param objStream
	 * @param strTargetDir
	 * @return 解凍されたファイル数
	 */
	public static int unZipStream(InputStream objStream, String strTargetDir) throws IOException {

		// 변수 선언 및 초기화
		int iReadCount=0;
		int iEntryCount=0;

		String strEntryName="";
		String strTemp="";

		ZipEntry objZipEntry=null;
		ZipInputStream objZIS=new ZipInputStream(objStream);
		FileOutputStream objFOS=null;

		// 압축 해제
		try {
			// 하나의 zip내에 경로를 동반한 파일이 압축됨
			while((objZipEntry = objZIS.getNextEntry()) != null) {
				strEntryName=objZipEntry.getName();

				if(objZipEntry.isDirectory()) {
					// A name whose only slash is at index 0 or which has none creates no
					// directory; files create their own parent folders below.
					if(strEntryName.lastIndexOf('/') > 0) {
						strTemp=strEntryName.substring(0, strEntryName.lastIndexOf('/'));

						File objDir = new File(strTargetDir+"/"+strTemp);
						// Entries that would resolve outside the target directory, such as names
						// with "..", are silently skipped.
						if(isInsideDirectory(new File(strTargetDir+"/"), objDir))
							objDir.mkdirs();
					}
				}
				else {
					// 지정 디렉토리에 동일한 Path로 Unzip
					File objOutFile = new File(strTargetDir+"/"+strEntryName);
					if(!isInsideDirectory(new File(strTargetDir+"/"), objOutFile))
						continue;
					objOutFile.getParentFile().mkdirs();
					objFOS=new FileOutputStream(objOutFile);

					byte[] arBuffer=new byte[BUFFER_SIZE];

					// read on a ZipInputStream returns -1 at the end of the current entry, not the
					// end of the archive, so this loop copies exactly one entry.
					while((iReadCount=objZIS.read(arBuffer)) != -1)
						objFOS.write(arBuffer, 0, iReadCount);

					objFOS.close();
					// Counts only files actually written; directories and skipped entries are
					// excluded.
					iEntryCount++;

				}
			}
		} finally {
			if (objFOS != null) objFOS.close();
			objZIS.close();
		}

		return iEntryCount;
	}

	
	/**
	 * Zipファイルを生成する (압축)
	 * @param strTargetFile
	 * @param strSourceDir
	 * @throws IOException
	 */
	public static void zipDirectory(String strTargetFile, String strSourceDir) throws IOException
	{		
		// 변수선언 및 초기화
		byte[] arBuffer = new byte[BUFFER_SIZE];
		File[] arSourceFile;
		// String.replace returns a new string and the result is discarded, so strSourceDir is
		// unchanged.
		strSourceDir.replace('\\',File.separatorChar); 
		strSourceDir.replace('/',File.separatorChar);
		File f=new File(strSourceDir);
		if (!f.isDirectory()) {
			// A plain file path falls back to its parent, so every file in that folder is zipped.
			f=new File(f.getParent());
		}
		arSourceFile=f.listFiles();

		// Any name ending in "zip", with or without a dot, is kept as is; "a.gz" becomes
		// "a.gz.zip".
		if( !strTargetFile.endsWith("zip")) {
			strTargetFile=strTargetFile+".zip";
		}

		File objZipFile=new File(strTargetFile);
		objZipFile.createNewFile();

		FileOutputStream fos=new FileOutputStream(objZipFile);
		ZipOutputStream zos=new ZipOutputStream(fos);
		FileInputStream fis=null;

		String strEntryName;

		int i=0;
		try {
			// 파일들을 압축
			while(true) {
				// Only the top level is read; a sub-directory cannot be opened as a file, so it fails
				// the call.
				if(i < arSourceFile.length) {
					fis=new FileInputStream(arSourceFile[i]);
					strEntryName=arSourceFile[i].getName();
					zos.putNextEntry(new ZipEntry(strEntryName));
					zos.setLevel(COMPRESSION_LEVEL);

					int len=0;
					while((len=fis.read(arBuffer)) != -1)
						zos.write(arBuffer,0,len);

					fis.close();
					zos.closeEntry();
					i++;
				}
				else
					break;
			}
			zos.close();
			fos.close();
		} catch (Exception e) {
			// 에러 발생시 지정 Zip 파일 삭제
			if (!objZipFile.delete()) {
				// Together with the first attempt, at most 10 delete calls are made.
				for (int iRetry = 1; !objZipFile.delete() && iRetry < 10; iRetry++) { }
			}
			if (e instanceof IOException) throw (IOException) e;
			throw new IOException(e);
		} finally {
			// 사용한 리소스 반납
			if (fis != null)	fis.close();
			// Also runs after the normal-path close above, so each stream is closed twice.
			zos.close();
			fos.close();
		}
	}

	
	/**
	 * Zipファイルを生成する (압축)
	 * @param strTargetFile
	 * @param strSourceDir
	 * @throws IOException
	 */
	public static void zipFiles(String strTargetFile, String strSourceDir, String strFiles) throws IOException
	{		
		// 변수선언 및 초기화
		byte buffer[]= new byte[BUFFER_SIZE];
		String[] arSourceFile;
		strSourceDir.replace('\\',File.separatorChar); 
		strSourceDir.replace('/',File.separatorChar);
		File f=new File(strSourceDir);
		if (!f.isDirectory()) {
			f=new File(f.getParent());
		}

		f.getAbsolutePath();
		if( !strTargetFile.endsWith("zip")) {
			strTargetFile=strTargetFile+".zip";
		}

		File objZipFile=new File(strTargetFile);
		objZipFile.createNewFile();

		FileOutputStream fos=new FileOutputStream(objZipFile);
		ZipOutputStream zos=new ZipOutputStream(fos);
		FileInputStream fis=null;

		// 변수선언 및 초기화
		int len;

		String strEntryName		=	"";
		File objFile			=	null;
		// File names are separated by '$'; the bracket makes it a literal character rather than
		// the end-of-input anchor.
		arSourceFile			=	strFiles.split("[$]");

		int i=0;
		try {
			// 파일들을 압축
			while(true) {
				if(i < arSourceFile.length) {
					// Names are resolved against the source directory; names that do not exist are
					// skipped without error.
					objFile=new File(f,arSourceFile[i]);

					// 압축할 Entry 생성
					if( objFile.exists() ) {
						strEntryName=objFile.getName();

						if( objFile.isDirectory() ) {
							zipRecursive(strEntryName,objFile, zos);
						}
						else {
							fis=new FileInputStream(objFile);
							zos.putNextEntry(new ZipEntry(strEntryName));
							zos.setLevel(COMPRESSION_LEVEL);

							len=0;
							while((len=fis.read(buffer)) != -1)
								zos.write(buffer,0,len);
							fis.close();
							zos.closeEntry();
						}
					}
					i++;
				}
				else
					break;
			}
			zos.close();
			fos.close();
		} catch (Exception e) {
			// 에러 발생시 지정 Zip 파일 삭제 (최대 10회 시도)
			if (!objZipFile.delete()) {
				// Together with the first attempt, at most 10 delete calls are made.
				for (int iRetry = 1; !objZipFile.delete() && iRetry < 10; iRetry++) { }
			}
			if (e instanceof IOException) throw (IOException) e;
			throw new IOException(e);
		} finally {
			// 사용한 리소스 반납
			if (fis!=null) fis.close();
			zos.close();
			fos.close();
		}
	}

	
	/**
	 * Writes every file under objFile with its path relative to the starting name; directory
	 * entries themselves are not written, so empty folders are lost.
	 */
	public static void zipRecursive(String strEntryPath,File objFile, ZipOutputStream zoutput) throws Exception
	{
		int len=0;
		FileInputStream fis=null;
		File[] arSourceFile=null;
		byte buffer[]= new byte[BUFFER_SIZE];
		File f=objFile;

		arSourceFile=f.listFiles();
		for (int i = 0 ; i < arSourceFile.length; i++)
		{
			// Uses the platform separator, so on Windows entry names contain backslashes rather
			// than the '/' the zip format uses.
			String strEntryName=strEntryPath+File.separatorChar+arSourceFile[i].getName();
			if(!arSourceFile[i].isDirectory())
			{
				fis=new FileInputStream(arSourceFile[i]);

				zoutput.putNextEntry(new ZipEntry(strEntryName));
				zoutput.setLevel(COMPRESSION_LEVEL);
				while((len=fis.read(buffer)) != -1)
					zoutput.write(buffer,0,len);
				fis.close();
				zoutput.closeEntry();
			}
			else
			{
				zipRecursive(strEntryName, arSourceFile[i], zoutput);
			}

		}

	}
	
	public static void unzipDir(String strTarget) throws IOException {
		strTarget.replace('\\', FS);
		strTarget.replace('/', FS);

		// 생성될 디렉토리 경로 설정 (Zip파일 이름과 동일..확장자를 삭제)
		String strDirectoryName = strTarget.substring(0, strTarget.toUpperCase().lastIndexOf(".ZIP"));

		// 변수선언 및 초기화
		byte buffer[]=new byte[BUFFER_SIZE];
		File objZipFile=new File(strTarget);
		FileInputStream fis=new FileInputStream(objZipFile);
		ZipInputStream zis=new ZipInputStream(fis);

		// 압축대상파일이 ZIP 파일인지 확인
		if(strTarget.toUpperCase().indexOf(".ZIP") == -1)
			return;
		File fileDirectory = new File(strDirectoryName);
		if( !fileDirectory.exists() ) {
			fileDirectory.mkdirs();
		}
		ZipEntry entry=null;
		FileOutputStream fos=null;
		try {
			while((entry = zis.getNextEntry()) != null) {
				// 엔트리 경로구분자를 시스템 경로구분자로 변환
				String strEntryName = entry.getName().replace('/', File.separatorChar);
				// 생성될 파일 경로 설정
				File objFile = new File(strDirectoryName + FS + strEntryName);
				// Entries escaping the output directory are skipped; missing parent folders are
				// created.
				if (!isInsideDirectory(new File(strDirectoryName + FS), objFile))
					continue;
				if (entry.isDirectory()) {
					objFile.mkdirs();
					continue;
				}
				objFile.getParentFile().mkdirs();
				// 결과물 출력
				fos = new FileOutputStream(objFile);

				int len=0;
				while( (len = zis.read(buffer)) != -1 ) {
					fos.write(buffer, 0,len);
				}
				// 사용한 스트림을 반납한다(Clear)
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			if (e instanceof IOException) throw (IOException) e;
			throw new IOException(e);
		} finally {
			if (fos != null) fos.close();
			zis.close();
		}
	}

	private static boolean isInsideDirectory(File objBaseDir, File objFile) {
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

}
