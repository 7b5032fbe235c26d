/*
 * Times a span of work: start records the current time, and stop formats the start time, stop time
 * and elapsed seconds as three labelled lines, with an optional title above them. start must run
 * first because stop reads the time it stored.
 */
package com.bralador.pqbos.topapp;

import com.bralador.pqcore.library.StringLib;

import java.text.MessageFormat;
import java.util.Calendar;

public class TimeCheck
{
	protected Calendar m_t1;		// start

	public void start(){
		m_t1    =   Calendar.getInstance();
		return;
	}

	public String stop()
	{
		return stop("");
	}

	public String stop(String strTitle)
	{
		Calendar    t2   =   Calendar.getInstance();

		long    s;
		// Milliseconds since midnight. For example, 10:15:30.250 gives 36930250 and a stop at
		// 10:15:32.000 gives 36932000, so dsec is 1.750.
		s       =   (m_t1.get(Calendar.HOUR_OF_DAY)*3600 + m_t1.get(Calendar.MINUTE)*60 + m_t1.get(Calendar.SECOND))*1000 + m_t1.get(Calendar.MILLISECOND);

		long    e;
		e       =   (t2.get(Calendar.HOUR_OF_DAY)*3600 + t2.get(Calendar.MINUTE)*60 + t2.get(Calendar.SECOND))*1000 + t2.get(Calendar.MILLISECOND);

		double	dsec	=	(e - s)/1000.0;

		int nhour = m_t1.get(Calendar.HOUR_OF_DAY);
		int nminute = m_t1.get(Calendar.MINUTE);
		int nsecond = m_t1.get(Calendar.SECOND);
		int nmillisecond = m_t1.get(Calendar.MILLISECOND);

		// Argument 0 is the ":" separator and argument 5 is the "." before milliseconds, so this
		// prints "10:15:30.250".
		String strStart	=	"시작시간  =  " + MessageFormat.format("{1,number,00}{0}{2,number,00}{0}{3,number,00}{5}{4,number,000}", ":", nhour, nminute, nsecond, nmillisecond, ".");

		nhour = t2.get(Calendar.HOUR_OF_DAY);
		nminute = t2.get(Calendar.MINUTE);
		nsecond = t2.get(Calendar.SECOND);
		nmillisecond = t2.get(Calendar.MILLISECOND);


		String	strEnd	=	MessageFormat.format("{1,number,00}{0}{2,number,00}{0}{3,number,00}{5}{4,number,000}", ":", nhour, nminute, nsecond, nmillisecond, ".");
		strEnd	=	"종료시간  =  " + strEnd;

		String	strProcessing	=	MessageFormat.format("{0,number,0.000}", dsec);
		strProcessing	=	"처리시간  =  " + strProcessing;

		String	strTotal	=	strStart + "\n" + strEnd + "\n" + strProcessing;

		// When a title is given, it becomes the first line.
		if (! StringLib.isEmpty(strTitle))
		{
			strTotal	=	strTitle + "\n" + strTotal;
		}

		return strTotal;
	}
}
