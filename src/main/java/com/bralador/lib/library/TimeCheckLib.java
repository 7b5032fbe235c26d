package com.bralador.lib.library;

import android.os.Debug;
import android.util.Log;

import com.bralador.lib.exception.PropertyLibException;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Static profiling helpers with two separate timers: a millisecond one logged with the "TIME" tag,
 * and a nanosecond one whose lines collect in a message buffer. Memory figures go to the log and
 * to a property file.
 */
public class TimeCheckLib {

	public static long s_nStartCheck;
	public static long s_nLastCheck;

	private static int m_nMemNum;
	private static PropertyLib m_propertyLib;

	/**
	 * Memory checking is off until readyTimeCheck is called, so showMemory and the buffered start
	 * do nothing by default.
	 */
	private static boolean s_bCheckMemory = false;
	private static boolean s_bCheckTime = false;


	private static Runtime  s_objRuntime;
	
	private static long        s_lCurrent;
	private static long        s_lStart;
	private static StringBuffer s_objMessageBuf;
	private static long s_lPrevFree;

	private static boolean s_bPrintNano = true;
	private static boolean s_bPrintMili;
	
	private static DecimalFormat s_objFormat;

    // READY AND START// READY AND START// READY AND START// READY AND START
    // READY AND START// READY AND START// READY AND START// READY AND START
    // READY AND START// READY AND START// READY AND START// READY AND START
	
	public static void readyTimeCheck() {
		s_bCheckMemory = true;
	}
	
	public static void pauseTimeCheck() {
		s_bCheckMemory = false;
	}
	
	/**
	 * Needs m_propertyLib to be loaded first (setStartTime(boolean, boolean) with memory checking
	 * on does this). Resets the step counter to 1.
	 */
	public static void startTimeCheck() {
		s_nStartCheck = System.currentTimeMillis();
		s_nLastCheck = s_nStartCheck;

		Log.i("TIME", "Start:\t" + s_nStartCheck);

		m_nNumber = 1;
		
		// The cast to int keeps only the low 32 bits of the epoch millis, so the stored value is
		// not a full timestamp.
		m_propertyLib.update(m_nNumber + " " + "start", String.valueOf((int)s_nStartCheck));
	}
	
	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK
	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK
	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK

	private static int m_nNumber;
	
	/**
	 * Only messages containing "전체" are logged and counted; every other call does nothing. The gap
	 * is measured from the previous logged call, not from the start.
	 */
	public static void checkTime(String strMsg) {
		if (strMsg.contains("전체")) {
			long current = System.currentTimeMillis();

			Date d = new Date();
			d.setTime(current);

			// For example, a start at 1000 ms and a call at 1250 ms gives a gap of "250".
			String timeGab = "" + (current - s_nLastCheck);

			Log.i("TIME", "[정보:" + strMsg + "]" +
					", [소요시간:" + timeGab + "]" +
					", [측정시간:" + d.getMinutes() + ":" + d.getSeconds() + "]");

			m_nNumber++;
			s_nLastCheck = current;
		}
	}

	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY
	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY
	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY

	public static void showMemory(String strMessage) {
		// Gated on the memory flag, so nothing is logged or stored until readyTimeCheck.
		if(!s_bCheckMemory) {
			return;
		}

		// Heap Memory
		
        long max = Debug.getNativeHeapSize();
        long heap = Debug.getNativeHeapAllocatedSize();
        long unused = Debug.getNativeHeapFreeSize();

        // The int casts assume the native heap stays under about 2 TB, so the KB values fit.
        int maxKB = (int)(max / 1024);
        int heapKB = (int)(heap / 1024);
        int unsedKB = (int)(unused / 1024);
        
        String strInfo = String.format("Heap Use KB: %d - %d = %d", maxKB, heapKB, unsedKB);
        
    	Log.i("MEMORY", strMessage + "+" + strInfo);
		
		// Each call writes two property keys, "<n>_1 msg" and "<n>_2 msg", so messages stay
		// distinct across repeated calls.
		m_nMemNum++;

		m_propertyLib.update(m_nMemNum + "_1 " + strMessage, strInfo);

		// Dalvik Heap
		Runtime rt = Runtime.getRuntime();
		
		// totalMemory is the heap already reserved, not maxMemory. The "used" figure is that total
		// minus free.
		long maxMem = rt.totalMemory() / 1024;
        long freeMem = rt.freeMemory() / 1024;
        long cleanMem = maxMem - freeMem;
        
        strInfo = String.format("Dalvik Use KB: %d - %d = %d", maxMem, cleanMem, freeMem);
        
    	Log.i("MEMORY", strMessage + "+" + strInfo);

		m_propertyLib.update(m_nMemNum + "_2 " + strMessage, strInfo);
	}

	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK
	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK
	// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK// TIME CHECK
	
	public static void setStartTime() {
		s_lCurrent = System.nanoTime();
		s_lStart = s_lCurrent;

		s_objMessageBuf = new StringBuffer(10000);
	}
	
	/**
	 * @rm 처음 타임 측정 시작 시키기.
	 * @param bPrintNano : 나노초 단위로 출력할지를 설정한다.
	 * @param bPrintMili : 밀리초 단위로 출력할지를 설정한다.
	 */
	public static void setStartTime(boolean bPrintNano, boolean bPrintMili) {
		// Does nothing unless memory or time checking is on. s_bCheckTime is never set true here,
		// so in practice this needs readyTimeCheck.
		if(!s_bCheckMemory && !s_bCheckTime) {
			return;
		}
			
		setStartTime();

		s_bPrintNano = bPrintNano;
		s_bPrintMili = bPrintMili;
		
		// The formatter is created only once and only when millis are wanted. The later millis
		// lines also test it for null.
		if(bPrintMili && s_objFormat == null) {
			s_objFormat = new DecimalFormat("##0.0#####");
		}

		// The order matters. The property file must be loaded (saveObjProperty(false)) before
		// showMemory or startTimeCheck use it, and s_objRuntime must be set before setMemoryCheck
		// reads it.
		if(s_bCheckMemory) {
			s_objRuntime = Runtime.getRuntime();
			
			s_objMessageBuf.append("Max Memory Size: " +s_objRuntime.maxMemory()+"\n");
			    
			saveObjProperty(false);

			m_nMemNum = 0;
				
			setMemoryCheck();
		}
	}

	/**
	 * bSave true writes the properties to TimeCheck.txt in the deploy path; false replaces
	 * m_propertyLib with a fresh load of that file. The file is created empty if missing, and a
	 * creation failure returns silently.
	 */
	public static void saveObjProperty(boolean bSave) {

		if (!s_bCheckTime && !s_bCheckMemory) {
			return;
		}

		String strPath = FileLib.getDeployPath();
		
		String strFileName = strPath + "/TimeCheck.txt";

		File objFile = new File(strFileName);
		
		if (!objFile.exists()) {
			try {
				objFile.createNewFile();
			} catch (IOException e) {
				return;
			}
		}
		
		try {
			if(bSave)
				m_propertyLib.store(objFile);
			else
				m_propertyLib = new PropertyLib(objFile);
		} catch (PropertyLibException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * @rm 시간체크를 위한 시간 설정.
	 * 처음시작 시간으로 부터 이후로 출력. 
	 */
	public static void setFromTime(String strMessage) {
		// Elapsed time since setStartTime. This also moves the "previous" mark, so a later
		// setBetweenTime measures from here.
		s_lCurrent = System.nanoTime();
		
		long l = s_lCurrent - s_lStart;

		if(s_objMessageBuf != null){
			s_objMessageBuf.append(strMessage);
				
			if(s_bPrintNano)
				s_objMessageBuf.append(" : " + l );
				
			if(s_bPrintMili && s_objFormat != null)
				s_objMessageBuf.append(" (" + s_objFormat.format(((double)l/(1000*1000))  ) + ")");
				
			s_objMessageBuf.append("\n");
		}
	}

	/**
	 * @rm 이전 시간으로 부터 이후로 출력.
	 */
	public static void setBetweenTime(String strMessage) {
		// Elapsed time since the last mark, which then moves to now.
		long lPre = System.nanoTime();
		
		long l = lPre - s_lCurrent;
		
		s_lCurrent = lPre;
		
		if(s_objMessageBuf != null){

			s_objMessageBuf.append(strMessage);

			if(s_bPrintNano)
				s_objMessageBuf.append(" : " + l );

			if(s_bPrintMili && s_objFormat != null)
				s_objMessageBuf.append(" (" + s_objFormat.format(((double)l/(1000*1000))  ) + ")");
			
			s_objMessageBuf.append("\n");
		}
	}

	
	/**
	 * @rm 이전 시간과 처음시간 측정. 
	 */
	public static void setBothTime(String strMessage) {
		// Prints both figures, total first and then since the previous mark, e.g. " : 3000000 ,
		// 1000000 (3.0, 1.0)".
		long lPre = System.nanoTime();
		
		long lBetween = lPre - s_lCurrent;
		long lFrom = lPre - s_lStart;
		
		s_lCurrent = lPre;
		
		if(s_objMessageBuf != null){
			s_objMessageBuf.append(strMessage);

			if(s_bPrintNano)
				s_objMessageBuf.append(" : " + lFrom + " , " + lBetween);

			if(s_bPrintMili && s_objFormat != null)
				s_objMessageBuf.append(" ("  + s_objFormat.format(((double)lFrom/(1000*1000))  ) + 
						                ", "+s_objFormat.format(((double)lBetween/(1000*1000)) ) + ")"
						                );
			
			s_objMessageBuf.append("\n");
		}		
	}
	
	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY
	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY
	// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY// MEMORY
	
	/**
	 * @rm 메모리 측정. 
	 */
	public static void setMemoryCheck() {
		// FreeDef is the previous free value minus the current one. On the first call after a
		// start it uses the value left from the last run, or 0.
		if(s_bCheckMemory) {
  		    long lTot  = s_objRuntime.totalMemory();
  		    long lFree = s_objRuntime.freeMemory();
  		    long lUsed = lTot - lFree;
			    
  		    if(s_objMessageBuf != null) {
  		    	s_objMessageBuf.append("[Memory Usage] " +
  			             	  "Total:" + lTot + "  " +
  			             	  "Free:"  + lFree + "  " +
  			             	  "Used:"  +  +   lUsed + " " +
  			             	  "FreeDef:" + (s_lPrevFree - lFree) +
  			             	  "\n");
  		    }
  		
  		    s_lPrevFree = lFree;
		}
	}
	
	/**
	 * @rm 가비지 컬렉션 실행.
	 */
	public static void doGC() {
		// Requires s_objRuntime, which is set only by setStartTime(boolean, boolean) with memory
		// checking on.
		s_objRuntime.gc();
	}
	
	/**
	 * @rm 버퍼 리셋.
	 */
	public static void printNow() {
		// Only clears the buffer, keeping the null state, so collected text is discarded rather
		// than printed.
		if(s_objMessageBuf != null ){
			s_objMessageBuf = new StringBuffer(1000);
		}
	}

	public static void printTimeResult() {
		long lCurrent = System.nanoTime();
		long lResult = lCurrent - s_lStart;
		
		if(s_objMessageBuf != null){
			s_objMessageBuf.append("Total Time : "+lResult);

			// Unlike the other writers, this does not check the formatter for null, so it relies
			// on setStartTime having run with bPrintMili true.
			if(s_bPrintMili)
				s_objMessageBuf.append(" (" + s_objFormat.format(((double)lResult/(1000*1000))  ) + ")");
		}
	}

}
