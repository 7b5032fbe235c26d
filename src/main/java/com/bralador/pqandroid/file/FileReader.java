/*
 * Opens a document file or an already open stream, unwraps it into a DataInputStream through
 * FileLib, and deserializes a LightJDoc from it. readFile picks the input source by storage kind
 * and the unwrap method by the ebook flag. readRawStream always uses the archive unwrap. Both
 * return null when unwrapping yields no stream and otherwise hand off to deserializeQpgModel. The
 * flip-view flag is read only during deserialization, so setIsFlipView must be called before the
 * read.
 */
package com.bralador.pqandroid.file;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.RuntimeClasses;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileReader {

	/**
	 * Only a true value reaches the document; when this is false, LightJDoc.setIsFlipView is not
	 * called at all.
	 */
	private boolean m_bIsFlipView = false;

	public void setIsFlipView(boolean bIsFlipView) {
		m_bIsFlipView = bIsFlipView;
	}

	public LightJDoc readFile(Context context, File objFile, EnvironmentInfo objEnvironmentInfo) throws PQSerializeException, FileNotFoundException {
		// 만일 scoped storage에 있다면, Uri를 사용해서 inputstream을 가져 와야 한다.
		FileInputStream fis;
		if (FileLib.isScopedStorage(context, objFile)) {
			Uri treeUri = FileLib.getFileUri(context, objFile, true);
			ContentResolver resolver = context.getContentResolver();
			fis = (FileInputStream) resolver.openInputStream(treeUri);
		} else
			fis = new FileInputStream(objFile);

		DataInputStream arInputStream = null;
		// Ebook documents go through readStream and all others through readArchiveStream; the same
		// EnvironmentInfo flag later decides whether ebook frame attributes are applied.
		if (objEnvironmentInfo.isEbook())
			arInputStream = FileLib.readStream(fis);
		else
			arInputStream = FileLib.readArchiveStream(fis);

		if(arInputStream != null)
			return deserializeQpgModel(arInputStream, objEnvironmentInfo);

		return null;
	}

	// raw stream을 사용해서 파일 읽기
	public LightJDoc readRawStream(InputStream objStream, EnvironmentInfo objEnvironmentInfo) throws PQSerializeException {
		DataInputStream arInputStream = FileLib.readArchiveStream(objStream);

		if(arInputStream!=null) {
			return deserializeQpgModel(arInputStream, objEnvironmentInfo);
		}
		return null;
	}

	private LightJDoc deserializeQpgModel(DataInputStream arInputStream, EnvironmentInfo objEnvironmentInfo) throws PQSerializeException {
		// CArchiveX를 만들고 Stored를 false로 설정한다.
		CArchiveX objArchive = new CArchiveX();
		// The archive is marked for loading, and the steps below keep a fixed order: the load
		// buffer and the runtime class table go in first, then the version map is read, and only
		// after that does the document pull its own data from the archive.
		objArchive.setStored(false);

		// 생성자에게 환경 정보를 전달한다.
		LightJDoc objLightJDoc = new LightJDoc(objEnvironmentInfo);
		objLightJDoc.setContext(LauncherApplication.getInstance().getApplicationContext(), LauncherApplication.getInstance().getApplicationContext());
		if(objEnvironmentInfo.isEbook())
			objLightJDoc.setFrameAttrib(EbookInfo.s_DMTFrameAttrib);

		// isFlipView설정
		if(m_bIsFlipView)
			objLightJDoc.setIsFlipView(true);

		// 입력 스트림 적용
		objArchive.setLoadBuffer(arInputStream);

		// RTTI 적용한다.
		objArchive.setRuntimeClassList(new RuntimeClasses().ms_pIDToClass);

		// version map을 역직렬화 한다.
		objArchive.serializeVersionMap();

		// 직접 Document를 serialize 한다.
		objLightJDoc.serialize(objArchive);

		return objLightJDoc;
	}
}
