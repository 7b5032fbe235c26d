/*
 * Keeps one static buffered writer shared by all callers, and every public method is synchronized
 * on the class, so init, writes, flush and close never interleave. init opens the file in append
 * mode, so lines from earlier runs are kept.
 */
package com.bralador.pqbos.library;

import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.environment.EnvironmentInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 질의/통신 로그 기록. init 후에는 프로젝트 폴더의 log/query.log 파일 끝에 "시각 [태그] 내용" 한 줄씩 쓰며,
 * 파일이 열려 있지 않으면 안드로이드 로그에만 남긴다.
 */
public class LogWriterLib {
	private static final String s_strTag = "LogWriterLib";
	private static BufferedWriter s_objWriter = null;

	/** 프로젝트의 로그 파일을 연다. 이미 열린 파일은 닫고 다시 연다. */
	public static synchronized void init(EnvironmentInfo objEnvironmentInfo) {
		close();
		try {
			File objDir = new File(FileLib.getProjectPath(objEnvironmentInfo.getProjectName()), "log");
			if (!objDir.exists())
				objDir.mkdirs();
			s_objWriter = new BufferedWriter(new FileWriter(new File(objDir, "query.log"), true));
		} catch (Exception e) {
			Log.e(s_strTag, "init : " + e.getMessage());
			s_objWriter = null;
		}
	}

	public static synchronized void writeQueryLog(String strTag, String strLog) {
		// Each line goes to the Android debug log first, even when no file is open.
		Log.d(s_strTag, strTag + " " + strLog);
		if (null == s_objWriter)
			return;
		try {
			// Locale.US keeps the timestamp digits ASCII; for example, tag SQL and text select 1
			// give "<time> [SQL] select 1".
			String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			s_objWriter.write(strTime + " [" + strTag + "] " + strLog);
			s_objWriter.newLine();
		} catch (IOException e) {
			Log.e(s_strTag, "write : " + e.getMessage());
		}
	}

	/**
	 * Buffered lines reach the file only here or on close; a process that ends before either loses
	 * them.
	 */
	public static synchronized void flush() {
		if (null == s_objWriter)
			return;
		try {
			s_objWriter.flush();
		} catch (IOException e) {
			Log.e(s_strTag, "flush : " + e.getMessage());
		}
	}

	public static synchronized void close() {
		if (null == s_objWriter)
			return;
		try {
			s_objWriter.close();
		} catch (IOException e) {
			Log.e(s_strTag, "close : " + e.getMessage());
		}
		// Cleared even when close fails, so later writes fall back to the debug log only.
		s_objWriter = null;
	}
}
