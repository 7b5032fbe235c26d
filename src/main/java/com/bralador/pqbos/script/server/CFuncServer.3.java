package com.bralador.pqbos.script.server;
import android.os.Build;
import android.util.Log;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.define.ScriptDefine;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import java.io.File;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CFuncServer extends CExeServer {
	
	public int raw_CalcDate(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {		

		// The first argument holds the count of script parameters; the option code is the second.
		if (arArgs == null || 2 > arArgs.length) {
			// 9 is returned when too few arguments are passed; 3 is returned for an unknown option
			// code.
			return 9;
		}
		
		// Starts empty, so a short date string that breaks out of a case still returns "" with
		// code 0.
		objRetVal.setValue("");
		
		int cntArg = arArgs[0].toInt();
		int optType = arArgs[1].toInt();
		
		switch(optType) {
			// days between two yyyyMMdd dates
			case 1039: {
				String strSDate = arArgs[2].toStringX();
				String strEDate = arArgs[3].toStringX();
				
				 // Only the first eight characters are read, as yyyyMMdd; longer strings are
				 // accepted.
				 if (8 > strSDate.length() || 8 > strEDate.length()) {
					 break;
				 }
				 
				 int intSYear =  TypeX.toInt(strSDate.substring(0,4));
				 int intSMonth =  TypeX.toInt(strSDate.substring(4,6));
				 int intSDay =  TypeX.toInt(strSDate.substring(6,8));
				 
				 GregorianCalendar calStart =new GregorianCalendar(intSYear, intSMonth-1, intSDay); 
				 
				 long lngStart =calStart.getTimeInMillis();
				 long lngFinish;
				 long lngDate;
				 
				 int intEYear =  TypeX.toInt(strEDate.substring(0,4));
				 int intEMonth =  TypeX.toInt(strEDate.substring(4,6));
				 int intEDay =  TypeX.toInt(strEDate.substring(6,8));		 
				 
				 GregorianCalendar calFinish =new GregorianCalendar(intEYear, intEMonth-1, intEDay); 
				 lngFinish =calFinish.getTimeInMillis();
				 
			
					lngDate = lngFinish - lngStart; 
					// Whole days, truncated; the millisecond gap can be an hour off across a
					// daylight-saving change, so the day count can come out one short.
					lngDate = (long) (lngDate /(1000 * 60 * 60 * 24));
					objRetVal.setValue((int)lngDate); 
	
				
				break;
			}
			// day of the week after adding "year/month/day" to a yyyyMMdd date
			case 1033: {
				String strDate = arArgs[2].toStringX();
				String strDiff = "";
				// The offset is optional here; without it the given date's own weekday is
				// returned.
				if (2 < cntArg) {
					strDiff = arArgs[3].toStringX();
				}
				
				 if (8 > strDate.length()) {
					 break;
				 }
				 
				 int intYear =  TypeX.toInt(strDate.substring(0,4));
				 int intMonth =  TypeX.toInt(strDate.substring(4,6));
				 int intDay =  TypeX.toInt(strDate.substring(6,8));

				 GregorianCalendar calDate =new GregorianCalendar(intYear, intMonth-1, intDay); 

				/*  Day, Month, Year  */ 
				
				int var_day=0, var_month=0, var_year=0;
				ScriptDefine objDefine = new ScriptDefine();
				String arDay[] = 
				{
						objDefine.DAY_SUNDAY, objDefine.DAY_MONDAY, objDefine.DAY_TUESDAY, objDefine.DAY_WEDNESDAY, 
						objDefine.DAY_THUESDAY, objDefine.DAY_FRIDAY, objDefine.DAY_SATURDAY
				};

				// the last part is the day, the one before the month, the one before that the year
				String str[] = strDiff.split("/");
				int n = (int)str.length;
				
				// j counts from the right-hand part, so "1/2/3" sets 3 days, 2 months, 1 year, and
				// "5" alone sets 5 days; empty parts are skipped and parts left of the year are
				// ignored.
				for(int i = (n - 1), j = 0; 0 <= i; i--, j++) {
					if(str[i] == null || str[i].length() == 0) {
						
					} else {
						if(j == 0) {
							var_day = TypeX.toInt(str[i]); 
						} else if(j == 1) {
							var_month = TypeX.toInt(str[i]);	
						} else if(j == 2) {
							 var_year = TypeX.toInt(str[i]);
						}
					}
				}
			/*  add var_day & var_mohth + var_year */
			calDate.add(Calendar.DATE, var_day);
			calDate.add(Calendar.MONTH, var_month);
			calDate.add(Calendar.YEAR, var_year);
			  
			// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, matching the order of arDay.
			int Day = calDate.get(Calendar.DAY_OF_WEEK);
				if(1 <= Day  && Day <=7) { 
					objRetVal.setValue(arDay[Day-1]); 
				}else
					objRetVal.setValue("------"); 
			  
				break;
				
			}
			
			// add "year/month/day" to a yyyyMMdd date
			case 1029: {
				String strDate = arArgs[2].toStringX();
				String strDiff = arArgs[3].toStringX();
				String strSep = "";
				// The separator is optional; when absent the result is plain yyyyMMdd.
				if (3 < cntArg) {
					strSep = arArgs[4].toStringX();
				}
				
				 if (8 > strDate.length()) {
					 break;
				 }
				 
				 int intYear =  TypeX.toInt(strDate.substring(0,4));
				 int intMonth =  TypeX.toInt(strDate.substring(4,6));
				 int intDay =  TypeX.toInt(strDate.substring(6,8));
				
				 GregorianCalendar calDate = new GregorianCalendar(intYear, intMonth-1, intDay); 

				/*  Day, Month, Year  */ 
				
				int var_day=0, var_month=0, var_year=0;
				String str[] = strDiff.split("/");
				int n = (int)str.length;
					
				
				for(int i = (n - 1), j = 0; 0 <= i; i--, j++) {
					if(str[i] == null || str[i].length() == 0) {
						
					} else {
						if(j == 0) {
							var_day = TypeX.toInt(str[i]); 
						} else if(j == 1) {
							var_month = TypeX.toInt(str[i]);	
						} else if(j == 2) {
							 var_year = TypeX.toInt(str[i]);
						}
					}
				}
				
				
				/*  add var_day & var_mohth + var_year */
				calDate.add(Calendar.DATE, var_day);
				calDate.add(Calendar.MONTH, var_month);
				calDate.add(Calendar.YEAR, var_year);

				// "%4d" pads the year with spaces, not zeros, when it has fewer than four digits.
				String strRetVal = String.format("%1$4d", calDate.get(Calendar.YEAR)) + strSep + String.format("%1$02d", calDate.get(Calendar.MONTH)+1) + strSep + String.format("%1$02d", calDate.get(Calendar.DATE));
				objRetVal.setValue(strRetVal); 
				
				break;
			}

			default:
				return 3;
		}

		return 0;
	}
	
	public int raw_CalcTime(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
		
		// Needs the option code, the standard time and the data; the separator argument is
		// optional.
		if (arArgs == null || 3 > arArgs.length) {
			return 9;
		}
		
		objRetVal.setValue("");
		
		int cntArg = arArgs[0].toInt();
		int optType = arArgs[1].toInt();
		
		String strStandard = arArgs[2].toStringX();	// Standard
		String strData = arArgs[3].toStringX();	// Data
		String strSep = "";
		if (3 < cntArg) {
			strSep = arArgs[4].toStringX();
		}
		
		GregorianCalendar calDate = null;
		if (4 == strStandard.length()) {
			int[] arTime = new int[2];
			arTime[0] = TypeX.toInt(strStandard.substring(0,2));
			arTime[1] = TypeX.toInt(strStandard.substring(2,4));
			
			// Year, month and day 0 leave a placeholder date; only the time fields are read from
			// it in the time-only cases.
			calDate = new GregorianCalendar(0, 0, 0, arTime[0], arTime[1], 0);
		
		} else if (6 == strStandard.length()) {
			int[] arTime = new int[3];
			arTime[0] = TypeX.toInt(strStandard.substring(0,2));
			arTime[1] = TypeX.toInt(strStandard.substring(2,4));
			arTime[2] = TypeX.toInt(strStandard.substring(4,6));
			
			calDate = new GregorianCalendar(0, 0, 0, arTime[0], arTime[1], arTime[2]);

			
		} else if (14 == strStandard.length()) {
			int[] arTime = new int[6];
			arTime[0] = TypeX.toInt(strStandard.substring(0,4));
			arTime[1] = TypeX.toInt(strStandard.substring(4,6));
			arTime[2] = TypeX.toInt(strStandard.substring(6,8));
			arTime[3] = TypeX.toInt(strStandard.substring(8,10));
			arTime[4] = TypeX.toInt(strStandard.substring(10,12));
			arTime[5] = TypeX.toInt(strStandard.substring(12,14));
			
			// The calendar month is zero-based, hence the -1; a 14-digit standard is
			// yyyyMMddHHmmss.
			calDate = new GregorianCalendar(arTime[0], arTime[1]-1, arTime[2], arTime[3], arTime[4], arTime[5]);

			
		} else {
			// A standard that is not 4, 6 or 14 characters long leaves the empty result and still
			// returns success.
			return 0;
		}
		
		switch(optType) {
			// add a signed "HHmm" or "HH:mm" offset
			case 1034:
			{
				String strOffset = strData.trim();
				boolean bNegative = false;
				// charAt(0) throws on an empty offset, so this case needs a non-empty data string.
				if ('-' == strOffset.charAt(0)) {
					strOffset = strOffset.substring(1);
					bNegative = true;
				}
				
				if (4 == strOffset.length()) {
					// With "%2s", a four-character offset such as 0130 becomes "01:30" and splits
					// the same way as a typed "HH:mm".
					strOffset = String.format("%1$2s:%2$2s", strOffset.substring(0, 2), strOffset.substring(2, 4));
				}
				String arOffset[] = strOffset.split(":");
				int n = arOffset.length;
				
				// Minute
				int intMinute = 0;
				if (0 < n && arOffset[n - 1] != null && arOffset[n - 1].length() != 0) {
					intMinute = Integer.parseInt(arOffset[n - 1]);
				}
				
				// Hour
				int intHour = 0;
				if (1 < n && arOffset[n - 2] != null && arOffset[n - 2].length() != 0) {
					intHour = Integer.parseInt(arOffset[n - 2]);
				}
				
				if (bNegative) {
					intMinute *= -1;
					intHour *= -1;
				}
				
				// Minutes are added before hours; with standard 2350 and offset 0020, the result
				// is 00:10 because the hour wraps past midnight.
				calDate.add(Calendar.MINUTE, intMinute);
				calDate.add(Calendar.HOUR_OF_DAY, intHour);
				
				String strRetVal = String.format("%1$02d", calDate.get(Calendar.HOUR_OF_DAY)) + strSep + String.format("%1$02d", calDate.get(Calendar.MINUTE));
				objRetVal.setValue(strRetVal);
			}
			break;
			
			// "HHmm" minus the standard time
			case 1040:
			{
				if (4 != strData.length()) {
					break;
				}
				
				// Hour
				String strHour = strData.substring(0, 2);
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = TypeX.toInt(strHour);
				}
				
				// Minute
				String strMinute = strData.substring(2, 4);
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = TypeX.toInt(strMinute);
				}
				
				Calendar calTime = Calendar.getInstance();				
				// Date and seconds come from the standard time; only hour and minute come from the
				// data, so the difference stays within one day.
				calTime.set(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH), calDate.get(Calendar.DATE), intHour, intMinute,calDate.get(Calendar.SECOND));


				// Minutes are subtracted before hours, so a borrow rolls into the hour: data 0915
				// with standard 0830 gives 00:45.
				calTime.add(Calendar.MINUTE, -calDate.get(Calendar.MINUTE));
				calTime.add(Calendar.HOUR_OF_DAY, -calDate.get(Calendar.HOUR_OF_DAY));
				
				String strRetVal = String.format("%1$02d", calTime.get(Calendar.HOUR_OF_DAY)) + strSep + String.format("%1$02d", calTime.get(Calendar.MINUTE));
				objRetVal.setValue(strRetVal); 				
			}
			break;
	
			// add a "yyyyMMddHHmmss" offset
			case 1041:
			{
				
				if (14 != strData.length()) {
					break;
				}
				
				// Year, Month, Day
				String strYear = strData.substring(0, 4);
				int intYear = 0;
				if (strYear != null && strYear.length() != 0) {
					intYear = Integer.parseInt(strData.substring(0, 4));
				}
				
				String strMonth = strData.substring(4, 6);
				int intMonth = 0;
				if (strMonth != null && strMonth.length() != 0) {
					intMonth = Integer.parseInt(strData.substring(4, 6));
				}
				
				String strDay = strData.substring(6, 8);
				int intDay = 0;
				if (strDay != null && strDay.length() != 0) {
					intDay = Integer.parseInt(strData.substring(6, 8));
				}
				
				// Hour, Minute. Second
				String strHour = strData.substring(8, 10);
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = Integer.parseInt(strData.substring(8, 10));
				}
				
				String strMinute = strData.substring(10, 12);
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = Integer.parseInt(strData.substring(10, 12));
				}
				
				String strSecond = strData.substring(12, 14);
				int intSecond = 0;
				if (strSecond != null && strSecond.length() != 0) {
					intSecond = Integer.parseInt(strData.substring(12, 14));
				}
				
				// Parts are added from seconds up to years, so each carry lands before the next
				// larger unit is added; the month part is added as-is, with no -1.
				calDate.add(Calendar.SECOND,  intSecond);
				calDate.add(Calendar.MINUTE,  intMinute);
				calDate.add(Calendar.HOUR_OF_DAY, intHour);
				calDate.add(Calendar.DATE,  intDay);
				calDate.add(Calendar.MONTH,  intMonth);
				calDate.add(Calendar.YEAR,  intYear);

				
				String strRetVal = String.format("%1$4d", calDate.get(Calendar.YEAR)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.MONTH)+1) + strSep +
						String.format("%1$02d", calDate.get(Calendar.DATE)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.HOUR_OF_DAY)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.MINUTE)) + strSep + 
						String.format("%1$02d", calDate.get(Calendar.SECOND));
				
				objRetVal.setValue(strRetVal); 				
			}
			break;
			
			// difference from the standard time to a "yyyyMMddHHmmss" date-time
			case 1042:
			{
				if (14 != strData.length()) {
					break;
				}
				
				// Year, Month, Day
				String strYear = strData.substring(0, 4);
				String strMonth = strData.substring(4, 6);
				String strDay = strData.substring(6, 8);
				
				// Hour, Minute. Second
				String strHour = strData.substring(8, 10);
				String strMinute = strData.substring(10, 12);
				String strSecond = strData.substring(12, 14);
				
				int intYear = 0;
				if (strYear != null && strYear.length() != 0) {
					intYear = TypeX.toInt(strYear);
				}
				
				int intMonth = 0;
				if (strMonth != null && strMonth.length() != 0) {
					intMonth = TypeX.toInt(strMonth);
				}
				
				int intDay = 0;
				if (strDay != null && strDay.length() != 0) {
					intDay = TypeX.toInt(strDay);
				}
				
				int intHour = 0;
				if (strHour != null && strHour.length() != 0) {
					intHour = TypeX.toInt(strHour);
				}
				
				int intMinute = 0;
				if (strMinute != null && strMinute.length() != 0) {
					intMinute = TypeX.toInt(strMinute);
				}
				
				int intSecond = 0;
				if (strSecond != null && strSecond.length() != 0) {
					intSecond = TypeX.toInt(strSecond);
				}
								
				Calendar calCompareDate = Calendar.getInstance();				
				calCompareDate.set(intYear, (intMonth - 1), intDay, intHour, intMinute, intSecond);

				long start =calDate.getTimeInMillis() ;
				long finis =calCompareDate.getTimeInMillis();
				long date = finis - start;

				// Integer division truncates toward zero, so a negative difference keeps each
				// part's sign: -90 minutes gives day 0, hour -1, min -30, sec 0.
				int day = (int) (date / 86400000L);
				int restDay = (int) (date % 86400000L);
				int hour = restDay / 3600000;
				int restHour = restDay % 3600000;
				int min = restHour / 60000;
				int sec = restHour % 60000 / 1000;
						
				// end before start
				if(start> finis) {
								// Only runs when the end is before the start; it moves day and sec
								// down by one after the parts are computed.
								day--;
								sec--;
				}
				
				String strRetVal = "" + String.format("%1$02d",day)+strSep+String.format("%1$02d", hour)+strSep+String.format("%1$02d", min)+strSep+String.format("%1$02d", sec);			
				// Spaces are stripped from the joined result before it is returned.
				objRetVal.setValue(strRetVal.contains(" ") ? strRetVal.replace(" ", "") : strRetVal);
			
			}
			break;

			default:
				return 3;
		}
		
		return 0;
	}

	public int raw_Report2(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// raw_Report(FileName, Option, Dataset or ParamArray...)
		int cntParam = 0;
		if (pvaArgs == null || 3 > pvaArgs.length) {
			return 9;
		}
			
		cntParam = pvaArgs[0].toInt();
		pRetVal.setValue(0);
		
		// FileName
		String strFileName = pvaArgs[1].toStringX().trim();
		if (0 == strFileName.length()) {
			return 15;
		}
		
		int compressFormat = 0;
		// 2번째 파라미터 (Option) 처리  
		if (1 < cntParam) {
			compressFormat = pvaArgs[2].toInt();
		}		
		
		// Dataset or Array 처리 
		if (2 < cntParam) {
			if (pvaArgs[3].isExeServer() && pvaArgs[3].isKindOf(CDataTableServer.class)) {
				pvaArgs[3].toExeServer();
			} else if (pvaArgs[3].isStringChar()) {
				// Each item's text is read, but the list is never passed on; only the file name
				// and format reach the event.
				ArrayList<String> arParamArray = new ArrayList<String>(cntParam - 2);
				
				for (int i = 3; i <= cntParam; i++) {
					String strParamItem = pvaArgs[i].toStringX();
					arParamArray.add(strParamItem);
				}
			}
		}
		
		// 1. paramter setup
		String strInfo[] = new String[3];
		strInfo[0] = "Capture Screen";
		strInfo[1] = strFileName;
		// android format - 1344(PNG), otherwise JPEG
		strInfo[2] = (1344 == compressFormat) ? "png" : "jpg";
		
		// 2. processing					
		((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.CAPTURE_SCREEN, strInfo));
		
		// The result starts at 0 and becomes true once the capture event has been fired.
		pRetVal.setValue(true);
		
		return 0;
	}
	
	public int raw_ChangeCursor(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// raw_ChangeCursor(CURSOR_WAIT)
		if (pvaArgs == null || 2 > pvaArgs.length) {
			return 9;
		}

		int cntParam = pvaArgs[0].toInt();
		pRetVal.setValue(0);
		
		// 1048: default cursor
		int opt = 1048;
		if (0 < cntParam) {
			opt = pvaArgs[1].toInt();
		}
		
		if (opt == 1050) {// waiting
			((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.PROGRESS_ON));			
		} else {
			((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.PROGRESS_OFF));			
		}
		
		
		return 0;
	}
	
	public int raw_CheckValidDate(CVariantX[] arArgs, CVariantX objRetVal) {
		// yyyyMMdd
		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}

		String strDateTime = arArgs[1].toStringX();
		if (strDateTime != null && 8 == strDateTime.length()) {
			// A non-digit part throws NumberFormatException, which this method does not catch.
			int year = Integer.parseInt(strDateTime.substring(0, 4));
			int month = Integer.parseInt(strDateTime.substring(4, 6));
			int day = Integer.parseInt(strDateTime.substring(6, 8));

			// Day 31 is allowed here for every month; later checks narrow it for 30-day months and
			// February.
			if (month < 1 || month > 12 || day < 1 || day > 31) {
				objRetVal.setValue(0);
			} else if ((month == 4 || month == 6 || month == 9 || month == 11) && day == 31) {
				objRetVal.setValue(0);
			} else if (month == 2) {
				// Gregorian rule: 2000 is a leap year, 1900 is not.
				int leap = (year % 4 == 0 && (year % 100 != 0 || (year % 400 == 0))) ? 1 : 0;
				if (day > 29 || (day == 29 && leap == 0)) {
					objRetVal.setValue(0);
				} else {
					objRetVal.setValue(1);
				}
			} else {
				objRetVal.setValue(1);
			}
		} else {
			objRetVal.setValue(0);
		}
		
		return 0;
	}
	
	public int raw_CheckValidTime(CVariantX[] pvaArgs, CVariantX pRetVal) {
		if (pvaArgs == null || 1 > pvaArgs.length) {
			return 9;
		}

		String str = pvaArgs[1].toStringX();
		// Six digits or an eight-character "HH:mm:ss" is checked as a time of day, with the hour
		// below 24.
		if (str.length() == 6 && !str.contains(":") || str.length() == 8 && str.contains(":")) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (str.contains(":")) {
						// The STRICT resolver rejects out-of-range fields such as 24:00:00 instead
						// of rolling them over.
						LocalTime.parse(str, DateTimeFormatter.ofPattern("HH:mm:ss").withResolverStyle(ResolverStyle.STRICT));
					} else {
						LocalTime.parse(str, DateTimeFormatter.ofPattern("HHmmss").withResolverStyle(ResolverStyle.STRICT));
					}
					pRetVal.setValue(1);
				} else {
					// Before API 26, java.time is unavailable, so the same range check is done by
					// hand.
					if (str.contains(":")) {
						str = str.replace(":", "");
					}
					int hour = Integer.parseInt(str.substring(0, 2));
					int minutes = Integer.parseInt(str.substring(2, 4));
					int seconds = Integer.parseInt(str.substring(4, 6));

					if (hour < 0 || hour >= 24 || minutes < 0 || minutes >= 60 || seconds < 0 || seconds >= 60) {
						pRetVal.setValue(0);
					} else {
						pRetVal.setValue(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				pRetVal.setValue(0);
			}
		} else if (str.length() == 4 && !str.contains(":") || str.length() == 5 && str.contains(":")) {
			// four digits, with or without a colon: both parts below 60
			if (str.contains(":")) {
				str = str.replace(":", "");
			}
			try {
				int hour = Integer.parseInt(str.substring(0, 2));
				int minutes = Integer.parseInt(str.substring(2, 4));

				// In this form both parts only need to be below 60, so 5959 is valid though it is
				// not a clock time.
				if (hour < 0 || hour >= 60 || minutes < 0 || minutes >= 60) {
					pRetVal.setValue(0);
				} else {
					pRetVal.setValue(1);
				}
			} catch (Exception e) {
				pRetVal.setValue(0);
			}
		} else {
			pRetVal.setValue(0);
		}
		
		return 0;
	}
	
	public int raw_CopyDirectory(CVariantX[] arArgs, CVariantX objRetVal) {
		// 폴더를 복사한다
		
		// #FuncCopyDirectory([시작폴더], [목적지폴더])

		if (arArgs == null || 2 > arArgs.length) {
			return 9;
		}

		try {
			String strSrcPath = arArgs[1].toStringX();
			String strDestPath = arArgs[2].toStringX();
			
			// Both paths are resolved against the current project before copying.
			strSrcPath = FileLib.getRealFilepath(strSrcPath, m_objDoc.getProjectName());
			strDestPath = FileLib.getRealFilepath(strDestPath, m_objDoc.getProjectName());
			
			copyFileOrDirectory(strSrcPath, strDestPath);
			// Errors inside copyFileOrDirectory are caught there, so true is returned even when a
			// copy fails partway.
			objRetVal.setValue(true);

		} catch (Exception e) {
			String strTag = "cfuncserver";
			String strMsg = "Error on File Move Directory";
			Log.e(strTag, strMsg);
			
			objRetVal.setValue(false);
		}
		
		return 0;
	}
	
	/**
	 * The source is copied into dstDir under its own name; each directory entry is copied
	 * recursively into that new folder.
	 */
	private void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File srcFile = new File(srcDir);
            File destFile = new File(dstDir, srcFile.getName());

            if (srcFile.isDirectory()) {

                // list() returns null for a directory that cannot be read; the exception that
                // follows is caught below.
                String files[] = srcFile.list();
                
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {

                    String src1 = (new File(srcFile, files[i]).getPath());
                    String dst1 = destFile.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(srcFile, destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
