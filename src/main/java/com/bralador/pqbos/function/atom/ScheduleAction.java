/*
 * Writes and removes schedule rows in a SCHEDULER table for the schedule variables of a document.
 * Callers register variable names with addScheduleVar, then call saveSchedule or deleteSchedule
 * with a key atom. Each registered name that resolves to a Schedule atom gets its key from
 * getKeyValue and its column values from its ScheduleAttrib, read through getItemValue. Saving
 * counts the rows already stored under the key, then builds either one UPDATE or a DELETE followed
 * by one INSERT per attendee, and runs them as a batch. The database index, module key and local
 * flag are fields filled from the login data source before execute reads them.
 */
package com.bralador.pqbos.function.atom;

import android.content.res.Resources;
import android.widget.Toast;

import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Schedule;
import com.bralador.pqbos.topatom.ScheduleAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.DataSourceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ScheduleAction
{
	private LightJDoc m_objDoc;
	
	/**
	 * Variable names in the order they were added; duplicates are kept, so a name added twice is
	 * saved or deleted twice.
	 */
	private ArrayList<String> m_alScheduleVar;
	
	/**
	 * These three are overwritten on every getSaveQuery or deleteSchedule call and read by
	 * getDataCount and both execute methods, so those must run after one of the two has set them.
	 */
	private int m_nDBIndex;
	private String m_strModuleKey;
	private boolean m_bLocal;
	
	
	/**
	 * The document serves variable lookup, the SQL model and the activity context used for toasts
	 * and resource strings.
	 */
	public ScheduleAction(LightJDoc in_objDoc)
	{
		m_objDoc = in_objDoc;
		m_alScheduleVar = new ArrayList<String>();
	}
	
	/**
	 * 일정정보가 있는 변수목록 설정
	 */
	public void addScheduleVar(String in_strVarName)
	{
		m_alScheduleVar.add(in_strVarName);
	}
	
	/**
	 * 일정정보 등록
	 */
	public void saveSchedule(Atom in_objKeyAtom)
	{
		String strVarName;
		String strQuery[];
		
		Atom objAtom;
		
		// Names with no atom, or whose atom is not a Schedule, are skipped silently; each Schedule
		// gets its own batch, so a batch failing with one of the exceptions execute catches does
		// not stop later variables.
		for(int nScheduleVar=0;nScheduleVar<m_alScheduleVar.size();nScheduleVar++)
		{
			strVarName = m_alScheduleVar.get(nScheduleVar);
						
			objAtom = m_objDoc.getAtomByVarName(strVarName);
			if(objAtom != null)//변수가 존재한다.
			{
				if(objAtom.isClassOf(Schedule.class)) strQuery = getSaveQuery((Schedule)objAtom,in_objKeyAtom);
				else strQuery = null;
				
				//쿼리실행		
				if(strQuery!=null) execute(strQuery);	
			}
		}

	}
	
	/**
	 * 일정정보 삭제
	 */
	public void deleteSchedule(Atom in_objKeyAtom)
	{
		int nScheduleVar;
		String strQuery;
		String strVarName;
				
		Atom objAtom;
		DataSourceInfo objDSIInfo;
		
		
		// The database index, module key and local flag are set here from the login data source,
		// as in getSaveQuery, before execute uses them.
		objDSIInfo = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
		m_nDBIndex = objDSIInfo.getDBIndex();
		m_strModuleKey = m_objDoc.getSQLModel().getModuleKey(m_nDBIndex);
		m_bLocal = m_objDoc.getSQLModel().isLocalDB(m_nDBIndex);
		
		// Remote tables are qualified with the owner and database name; the local database uses
		// the bare table name.
		String strTable = objDSIInfo.getOwnerWithDBName().concat(".").concat("SCHEDULER");
		if(m_bLocal) strTable = "SCHEDULER";
		
		
		// Each Schedule variable gets its own single DELETE, run through the one-query execute and
		// keyed by that variable's key from getKeyValue.
		for(nScheduleVar=0;nScheduleVar< m_alScheduleVar.size();nScheduleVar++)
		{
			strVarName = m_alScheduleVar.get(nScheduleVar);
							
			objAtom = m_objDoc.getAtomByVarName(strVarName);
			
			if(objAtom!=null)
			{
				if(objAtom.isClassOf(Schedule.class))
				{				
					strQuery =  getDeleteQuery(strTable, getKeyValue((Schedule)objAtom, in_objKeyAtom));
					
					execute(strQuery);
				}
			}			
		}
	}
	
	/**
	 * 일정정보 등록 SQL
	 */
	private String[] getSaveQuery(Schedule in_objSchedule,Atom in_objKeyAtom)
	{
		
		String strTable,strKey;
		ArrayList<String> alPersonCode;
		ScheduleAttrib objSchedulAttrib;
		
		DataSourceInfo objDSIInfo;
		
		objDSIInfo = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();

		m_nDBIndex = objDSIInfo.getDBIndex();
		m_strModuleKey = m_objDoc.getSQLModel().getModuleKey(m_nDBIndex);
		m_bLocal = m_objDoc.getSQLModel().isLocalDB(m_nDBIndex);
		
		strTable = objDSIInfo.getOwnerWithDBName().concat(".SCHEDULER");
		
		if(m_bLocal) strTable = "SCHEDULER";
		//2. 키
		strKey = getKeyValue(in_objSchedule, in_objKeyAtom);
		
		//3. 키가 존재하는 디테일 개수
		int nCount = 0;
		// If counting fails, the error is shown and nCount stays 0, so the insert path below runs
		// with no leading DELETE.
		try
		{
			nCount = getDataCount(strKey, strTable);
		}
		catch (PQRemoteException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQDataServiceException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQLocalDBException e)
		{
			DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
		}
		catch (PQSessionTimeOutException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_LONG).show();
		}


		//4. 저장 Property Set		
		objSchedulAttrib = (ScheduleAttrib)in_objSchedule.getAttrib();
		
		//5. 참석자 설정
		alPersonCode = getPersonList(objSchedulAttrib);
		
		// An update in place happens only with exactly one stored row and exactly one attendee;
		// for example nCount 2 with attendees A and B gives DELETE, INSERT A, INSERT B, while
		// nCount 0 with no attendee gives an empty array.
		if((1==nCount)&&(1==alPersonCode.size())) return new String[] {getUpdateQuery(strTable, alPersonCode.get(0), strKey, objSchedulAttrib)};
		else return getInsertQuery(nCount, strTable, alPersonCode, strKey, objSchedulAttrib);
	}

	/**
	 * 키값 계산
	 */
	private String getKeyValue(Schedule in_objSchedule, Atom in_objKeyAtom)
	{
		String strVar;
		Atom objVarAtom;
		
		// A schedule naming a reference variable takes that variable's value as its key; an empty
		// name or an unknown variable falls back to the key atom passed in by the caller.
		strVar = in_objSchedule.getRefVarName();//참조 변수명
		if(!StringLib.isEmpty(strVar))
		{
			objVarAtom = m_objDoc.getAtomByVarName(strVar);
			
			if(objVarAtom!=null)
			{
				return objVarAtom.getValue();
			}
		}
		
		return in_objKeyAtom.getValue();
	}
	
	/**
	 * 매개변수 in_strTable테이블에 키 in_strKey가 존재하는 개수를 구한다.
	 */
	private int getDataCount(String in_strKey, String in_strTable) throws PQRemoteException, PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		String strRemoteQuery;
		// The key has its quotes escaped before it goes inside the literal; the table name is
		// inserted as is.
		strRemoteQuery = "SELECT COUNT(S01) FROM " + in_strTable + " WHERE S01 = '" + toSqlLiteral(in_strKey) + "'";
		return TypeX.toInt(DataService.executeOpenScalarX(strRemoteQuery, "98", m_nDBIndex, m_strModuleKey, m_bLocal));
	}
	
	/**
	 * 참석자 코드 목록
	 */
	private ArrayList<String> getPersonList(ScheduleAttrib in_objSchedulAttrib)
	{
		String strPerson;
		String[] strPersonArray;
		ArrayList<String> alPersonCode;
		
		alPersonCode = new ArrayList<String>();
		strPerson = in_objSchedulAttrib.getPerson();
		if(!StringLib.isEmpty(strPerson))
		{
			// For example "A;;B;" splits into A, an empty entry and B, and the empty entry is
			// dropped, giving [A, B]; when StringLib.isEmpty reports the string empty, the list
			// stays empty.
			strPersonArray = strPerson.split(";");
			for(int nPerson=0, nLength = strPersonArray.length;nPerson<nLength;nPerson++)
			{
				if(!"".equals(strPersonArray[nPerson]))
				{
					alPersonCode.add(strPersonArray[nPerson]);
				}
			}
		}
		return alPersonCode;
	}
	
	/**
	 * UPDATE 쿼리생성
	 */
	private String getUpdateQuery(String in_strTable, String in_strPersonCode, String in_strKey, ScheduleAttrib in_objSchedulAttrib)
	{
		//////////////////////////////////////////////////////////////////////////
		//UPDATE Query
		//////////////////////////////////////////////////////////////////////////
		String strRemoteQuery = "UPDATE {0} SET S02=''{1}'', S03=''{2}'', S04=''{3}'', S05=''{4}'', S06=''{5}'', S07=''{6}'', S08=''{7}'', S09=''{8}'', S10=''{9}'', S11=''{10}'', S12=''{11}'', S13=''{12}'', S14=''{13}'', S15=''{14}'', G11=''{15}'', S16=''{16}'', S17=''{17}''";
		// Doubled quotes in a MessageFormat pattern print one literal quote, so ''{1}'' becomes
		// '<value>'; the WHERE clause limits the update to rows whose S01 equals the key.
		strRemoteQuery = strRemoteQuery.concat(" WHERE S01 = ''{18}''");
		MessageFormat mf = new MessageFormat(strRemoteQuery);
		
		// Only indexes 0 to 18 are filled; the rest stay null, and the escaping loop passes over
		// them because null is not a String instance.
		Object[] args = new Object[22]; 
		
		args[0] = in_strTable;
		args[1] = makeCompleteScheduleType(in_objSchedulAttrib.getScheType(), getItemValue(in_objSchedulAttrib.getSTime()));
		args[2] = getItemValue(in_objSchedulAttrib.getStartTime());//시작일
		args[3] = getItemValue(in_objSchedulAttrib.getEndTime());//종료일
		args[4] = getItemValue(in_objSchedulAttrib.getAlramTime());//알람시간
		args[5] = getItemValue(in_objSchedulAttrib.getScheTitle());//일정명
		args[6] = getItemValue(in_objSchedulAttrib.getScheContent());//일정내용
		args[7] = getItemValue(in_objSchedulAttrib.getPrepare());//필요준비물
		args[8] = getItemValue(in_objSchedulAttrib.getMeetingPerson());//상담자
		args[9] = getItemValue(in_objSchedulAttrib.getJobType());//업무유형
		args[10] = in_strPersonCode;//참석자
		// The index is an int, so the escaping loop leaves it alone, and text that matches no
		// label is written as -1.
		args[11] = getBusinessTypeIndex(getItemValue(in_objSchedulAttrib.getScheCharacter()));// 일정성격
		args[12] = getItemValue(in_objSchedulAttrib.getScheExe());// 일정 실행자
		args[13] = getItemValue(in_objSchedulAttrib.getUSTime());// 일정 실행시작시간
		args[14] = getItemValue(in_objSchedulAttrib.getUETime());// 일정 실행종료시간
		args[15] = getItemValue(in_objSchedulAttrib.getGroupCode());//그룹코드
		args[16] = getExecuteTypeIndex(getItemValue(in_objSchedulAttrib.getScheExeType()));// 일정수행구분
		args[17] = getItemValue(in_objSchedulAttrib.getScheExeResult());// 일정수행결과
		args[18] = in_strKey;//키
		// 테이블명을 제외한 값은 SQL 문자열 리터럴로 이스케이프
		for(int nArg=1;nArg<args.length;nArg++)
		{
			// Index 0, the table name, is not escaped; in the values quotes are doubled, so it's
			// is written as 'it''s'.
			if(args[nArg] instanceof String) args[nArg] = toSqlLiteral((String)args[nArg]);
		}
		return mf.format(args);
	}

	/**
	 * INSERT 쿼리 생성
	 */
	private String[] getInsertQuery(int in_nCount, String in_strTable, ArrayList<String> in_alPersonCode, String in_strKey, ScheduleAttrib in_objSchedulAttrib)
	{
		//////////////////////////////////////////////////////////////////////////
		//INSERT Query
		//////////////////////////////////////////////////////////////////////////
		// The DELETE of the old rows leads the returned array, so it runs in the same transaction
		// as the INSERTs and is undone when one of them fails. If no attendee is listed, the array
		// holds at most the DELETE, so existing rows are removed and nothing is written back.
		int nDelete = (in_nCount > 0) ? 1 : 0;
		// The array holds one query per attendee plus one slot when rows already exist, so 3
		// attendees with nCount 1 give 4 queries.
		String[] strRemoteQuery = new String[in_alPersonCode.size() + nDelete];
		
		if(in_nCount > 0) strRemoteQuery[0] = getDeleteQuery(in_strTable, in_strKey);
		String strQuery;
		int nCount = in_alPersonCode.size();
		for(int i = 0; i < nCount; i++)
		{
			strQuery = "INSERT INTO {0} (S01, S02, S03, S04, S05, S06, S07, S08, S09, S10, S11, S12, S13, S14, S15, G11, S16, S17) VALUES (''{1}'',''{2}'',''{3}'',''{4}'',''{5}'',''{6}'',''{7}'',''{8}'',''{9}'',''{10}'',''{11}'',''{12}'',''{13}'',''{14}'',''{15}'',''{16}'',''{17}'',''{18}'')";
			MessageFormat mf = new MessageFormat(strQuery);
			
			Object[] args = new Object[21]; 
			
			args[0] = in_strTable;		
			args[1] = in_strKey;//키
			args[2] = makeCompleteScheduleType(in_objSchedulAttrib.getScheType(), getItemValue(in_objSchedulAttrib.getSTime()));//일정구분
			args[3] = getItemValue(in_objSchedulAttrib.getStartTime());//시작일
			args[4] = getItemValue(in_objSchedulAttrib.getEndTime());//종료일
			args[5] = getItemValue(in_objSchedulAttrib.getAlramTime());//알람시간
			args[6] = getItemValue(in_objSchedulAttrib.getScheTitle());//일정명
			args[7] = getItemValue(in_objSchedulAttrib.getScheContent());//일정내용
			args[8] = getItemValue(in_objSchedulAttrib.getPrepare());//필요준비물
			args[9] = getItemValue(in_objSchedulAttrib.getMeetingPerson());//상담자
			args[10] = getItemValue(in_objSchedulAttrib.getJobType());//업무유형
			// Every attendee gets its own row with the same key in S01, and the attendee code goes
			// into S11.
			args[11] = in_alPersonCode.get(i);//참석자
			args[12] = getBusinessTypeIndex(getItemValue(in_objSchedulAttrib.getScheCharacter()));// 일정성격
			args[13] = getItemValue(in_objSchedulAttrib.getScheExe());// 일정 실행자
			args[14] = getItemValue(in_objSchedulAttrib.getUSTime());// 일정 실행시작시간
			args[15] = getItemValue(in_objSchedulAttrib.getUETime());// 일정 실행종료시간
			args[16] = getItemValue(in_objSchedulAttrib.getGroupCode());//그룹코드
			args[17] = getExecuteTypeIndex(getItemValue(in_objSchedulAttrib.getScheExeType()));// 일정수행구분
			args[18] = getItemValue(in_objSchedulAttrib.getScheExeResult());// 일정수행결과
			// 테이블명을 제외한 값은 SQL 문자열 리터럴로 이스케이프
			for(int nArg=1;nArg<args.length;nArg++)
			{
				if(args[nArg] instanceof String) args[nArg] = toSqlLiteral((String)args[nArg]);
			}
			// The offset keeps the DELETE at index 0, ahead of the INSERTs.
			strRemoteQuery[i + nDelete] = mf.format(args);
		}
		return strRemoteQuery;
	}

	
	/**
	 * 키가(in_strDeclareID)로 저장되어 있는 데이터에 대한 삭제 쿼리
	 */
	private String getDeleteQuery(String in_strTable, String in_strDeclareID)
	{
		// Removes every row stored under this key in S01, whatever its attendee.
		return "DELETE FROM " + in_strTable + " WHERE S01 = '" + toSqlLiteral(in_strDeclareID) + "'";
	}

	/**
	 * SQL 문자열 리터럴 안의 작은따옴표 이스케이프
	 */
	private String toSqlLiteral(String in_strValue)
	{
		// A null value stays null and is not turned into a quoted string.
		return in_strValue == null ? null : in_strValue.replace("'", "''");
	}

	private String getItemValue(String in_strItem)
	{
		String strItemValue;
		Atom objItemAtom;
		
		// An attribute item holds either a variable name or a literal value; a name that resolves
		// to an atom gives the atom's current value, and any other text is used as it stands.
		objItemAtom = m_objDoc.getAtomByVarName(in_strItem);// 변수명이 아니면 null이다.
		if(objItemAtom!=null)
		{
			strItemValue = objItemAtom.getValue();
		}
		else strItemValue = in_strItem;
		
		return strItemValue;
	}
	
	private String makeCompleteScheduleType(String in_strIndication, String in_strSTime)
	{
		// The time is appended only when both strings are non-empty and the time does not start
		// with N or R; for example X and 10 give X10, while X and R1 give X.
		return (in_strIndication.length() > 0 && in_strSTime.length() > 0 && 'N' != in_strSTime.charAt(0) && 'R' != in_strSTime.charAt(0)) ? in_strIndication.concat(in_strSTime) : in_strIndication;
	}
	
	/**
	 * 일정성격 
	 */
	private int getBusinessTypeIndex(String in_strType)
	{
		Resources objResources;
		
		// Matching is against localized resource strings, so the stored index follows the text
		// shown in the current locale; text that matches none of the three gives -1.
		objResources = m_objDoc.getActivityCtx().getResources();
		
		if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_1))) return 0;
		else if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_2))) return 1;
		else if(in_strType.equals(objResources.getString(R.string.msg_action_8))) return 2;
		else return -1;
	}
	
	/**
	 * 일정수행구분 
	 */
	private int getExecuteTypeIndex(String in_strType)
	{
		Resources objResources;
		
		objResources = m_objDoc.getActivityCtx().getResources();
		
		// The five localized labels map to 0 to 4 in order; any other text gives -1.
		if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_3))) return 0;
		else if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_4))) return 1;
		else if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_5))) return 2;
		else if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_6))) return 3;
		else if(in_strType.equals(objResources.getString(R.string.msg_scheduleaction_7))) return 4;
		else return -1;
	}
	
	/**
	 * 쿼리실행 
	 */
	private void execute(String in_strQuery)
	{
		// Errors are shown with a toast or DBErrorMsgLib and are not rethrown, so callers cannot
		// tell whether the query ran; a session timeout gets the longer toast.
		try
		{
			DataService.executeSQL(in_strQuery, "93", m_nDBIndex, m_strModuleKey, m_bLocal);
		}
		catch (PQRemoteException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQDataServiceException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQLocalDBException e)
		{
			DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
		}
		catch (PQSessionTimeOutException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * 쿼리실행.쿼리배열. 
	 */
	private void execute(String[] in_strQuery)
	{
		// The queries run as one transaction, so a failing query stops the batch and undoes the
		// queries before it.
		try
		{
			// Errors are handled as in the single-query execute: shown to the user and not passed
			// on to the caller.
			DataService.executeTranSQL(in_strQuery, "92", m_nDBIndex, m_strModuleKey, m_bLocal);
		}
		catch (PQRemoteException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQDataServiceException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (PQLocalDBException e)
		{
			DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
		}
		catch (PQSessionTimeOutException e)
		{
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(), Toast.LENGTH_LONG).show();
		}		
	}
}
