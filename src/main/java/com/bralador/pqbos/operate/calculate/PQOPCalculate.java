package com.bralador.pqbos.operate.calculate;

import android.location.Location;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

// 연산 수행
public class PQOPCalculate
{
	private LightJDoc m_objDoc;

	//생성자
	public PQOPCalculate(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
	}

	//Execute
	public String execute(CObArray alOpToken, int nScrollRowIndex)
	{
		ArrayList<Token> arTempIpToken = new ArrayList<Token>();
		String strResult              	= null;

		// The tokens are copied so that resolving values does not change the caller's token list.
		copyToken(arTempIpToken,alOpToken);

		//대상 Atom을 찾아서 Scroll인지 판단
		replaceRealAddress(arTempIpToken);

		//대상 Scroll의 실제 값을 찾음.
		if(!replaceRealValue(arTempIpToken, nScrollRowIndex)) return null;

		strResult = evaluate(arTempIpToken);

		return strResult;
	}

	//대상 Atom을 찾아서 Scroll인지 판단
	//실제 연산수행가능한 Atom명과 Scroll명으로 Address를 변경한다.
	public void replaceRealAddress(ArrayList<Token> alOpToken)
	{
		Token objToken;
		Token objAfterToken;
		String strTokenString	= null;
		int nTokenKind 			= 0;
		String strVarName 		= null;
		int nSize	 			= 0;
		int nSizeNext	 		= 0;
		nSize = alOpToken.size();

		// This pass keeps only the part of a label before "." in its token string, and only when
		// an atom with that name exists. replaceRealValue then looks up the same atom again.
		for(int i=0; i<nSize; i++)
		{
			// Get Token
			objToken=alOpToken.get(i);
			if(objToken == null) break;

			//Token String
			strTokenString=objToken.getTokenString();
			nTokenKind=objToken.getTokenKind();

			//Multiple Cell Argument("B6:B10"의 형태) 인경우를 판단
			if(isContainColon(strTokenString))
			{
				//다음 Token Get
				nSizeNext = i + 1;

				if(nSizeNext < nSize)
				{
					//Get Token
					objAfterToken = alOpToken.get(nSizeNext);

					//Token의 Kind가 200(Function Token)이고 그 Token String이 AVERAGE, SUM, MAX, MIN일경우 다음 Token까지 건너뜀
					if(200 == objAfterToken.getTokenKind())
					{
						if(objAfterToken.getTokenString().equals("AVERAGE")
								||	objAfterToken.getTokenString().equals("SUM")
								||	objAfterToken.getTokenString().equals("MAX")
								||	objAfterToken.getTokenString().equals("MIN"))
						{
							i++;
							continue;
						}
					}
				}
			}

			//Variable or Cell Represent the one or two digit alphabet character and numeric character
			if(50 == nTokenKind) //레이블 or 레이블.변수명
			{
				//strTokenString에 ".변수명" 부가되어 있으면 제거
				strVarName = getGridVarName(strTokenString );

				//Atom을 찾는다.
				if(null != m_objDoc.getAtomByVarName(strVarName))
				{
					objToken.setTokenString(strVarName);  //Variable or Cell
					alOpToken.set(i,objToken);
				}
			}
		}
	}

	//&연산 수행
	private String concatenate(String strOperand2,String strOperand1)
	{
		return strOperand2 + strOperand1;
	}

	//Token Copy
	private void copyToken(ArrayList<Token> alDesc, ArrayList<Token> alSrc)
	{
		Token  objToken;
		String strTokenString = null;
		int    nTokenKind     = 0;

		for(int i = 0; i < alSrc.size(); i++)
		{
			objToken = alSrc.get(i);
			// Copying stops at the first null, so any later tokens are dropped.
			if(objToken == null) break;

			//Token String
			strTokenString = objToken.getTokenString();
			nTokenKind = objToken.getTokenKind();

			alDesc.add(new Token(strTokenString, nTokenKind));
		}
	}

	//나누기 연산 수행
	private String divide(String strOperand2,String strOperand1)
	{
		String strResult = "";
		BigDecimal operand2 = null;
		BigDecimal operand1 = null;

		if(0 == strOperand1.length()
				|| strOperand1.equals("0")
				|| 0 == strOperand2.length()
				|| strOperand2.equals("0")			) return "0";

		//String Type to BigDecimal
		operand1 = TypeX.toBigDecimal(strOperand1);
		operand2 = TypeX.toBigDecimal(strOperand2);
		if(0 == operand1.signum()) return "0";

		// The quotient is truncated, not rounded, to 10 decimal places, so 2 / 3 gives
		// "0.6666666666". An empty or "0" operand on either side, or any divisor equal to zero,
		// returns "0" before this point, so a zero divisor never reaches BigDecimal.divide.
		BigDecimal result = operand2.divide(operand1, 10, BigDecimal.ROUND_DOWN);

		//Result
		strResult = result.toString();

		return strResult;
	}

	//여기가 진짜 계산하는 부분
	private String evaluate(ArrayList<Token> arTokenList)
	{
		Token objToken;
		Token objPopToken;
		Stack stack = new Stack();

		String strTokenString = null;	
		String strOperand1   = "";
		String strOperand2   = "";
		String strResult     = "";
		String strVarName 	 = null;
		String strSubVarName = null;

		int nTokenKind = 0;
		int nOperand1Kind = 0;
		int nOperand2Kind = 0;
		int nTokenCount = 0;
		int nSize = 0;

		nSize = arTokenList.size();

		for(int i = 0; i < nSize; i++)
		{
			objToken = arTokenList.get(i);

			if(objToken == null) return "";

			nTokenKind = objToken.getTokenKind();
			strTokenString = objToken.getTokenString();

			//Kind가 100, 200인 Token은 Token String으로 실제 Type을 구함
			if(100 == nTokenKind || 200 == nTokenKind)
				nTokenKind = Token.getTokenType(strTokenString);

			//nTokenKind를 Arithmetic Result Token으로 검색
			//검색된 연산결과를 Stack에 삽입한다.
			switch(nTokenKind)
			{
			case 50: //레이블.변수명 or 레이블
			case 51: //Numberic data
			case 52: //Calculation result
				stack.push(new Token(strTokenString, nTokenKind));
				continue;

			case 55: //시간 계산 : 연산자, 시간, 시간
				// Get Parameter count
				nTokenCount = 3;

				// Get Parameter
				ArrayList<String> alTime = new ArrayList<String>();
				for(int k = 0; k < nTokenCount; k++)
				{
					// The parameters are read from the start of the token list, not from the
					// stack, so this case only works when the operator comes after exactly its
					// operands at positions 0 to 2.
					objToken = arTokenList.get(k);
					if(objToken == null) return "";
					alTime.add(objToken.getTokenString());
				}

				strResult = funcTimeTerm(alTime.get(0),alTime.get(1),alTime.get(2));
				return strResult;

			case 6:  //나누기
			case 16: //빼기
			case 17: //곱하기
			case 20: //더하기
			case 34: //할당
			case 44: //연결(&)
			case 49: //Unary Minus(마이너스 단항 연산)
				//연산자이면 Stack에서 pop한다.
				if(!stack.isEmpty())
				{
					//Stack에서 pop
					objPopToken = (Token) stack.pop();

					//Operand 1 get
					strOperand1 = objPopToken.getTokenString();

					//Unary Minus(마이너스 단항 연산)
					if(49 != nTokenKind)
					{
						//Stack에서 pop
						objPopToken = (Token) stack.pop();

						//Operand 2 get
						strOperand2 = objPopToken.getTokenString();
					}

					// Operand 1 is the top of the stack, that is, the right-hand operand. For a
					// unary minus, strOperand2 keeps the value from an earlier operator and is
					// ignored.
					strResult = funcToArithmetic(strOperand1, strOperand2, nTokenKind);
					stack.push(new Token(strResult, 52));
				}
				continue;

			case 12: //Less than or equal
			case 13: //Less than
			case 18: //숫자는 다르면 TRUE, 문자열은 같으면 TRUE
			case 19: //양단 중 하나라도 35 Type이면 TRUE
				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 1 get
				strOperand1 = objPopToken.getTokenString();
				nOperand1Kind = objPopToken.getTokenKind();

				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 2 get
				strOperand2 = objPopToken.getTokenString();
				nOperand2Kind = objPopToken.getTokenKind();

				//Relation
				if(funcToRelation(strOperand1, nOperand1Kind, strOperand2, nOperand2Kind, nTokenKind))
					strResult = "TRUE";
				else
					strResult = "FALSE";

				stack.push(new Token(strResult, 53));
				break;

			case 54: //좌표 거리 구하기 함수

				// Get Parameter count
				nTokenCount = 2;

				// The two location strings are taken from tokens 0 and 1 of the list, not popped
				// from the stack.
				if(nTokenCount > arTokenList.size()) return "";

				String strSourceLocation = arTokenList.get(0).getTokenString();
				String strTargetLocation = arTokenList.get(1).getTokenString();

				strResult = funcToLocationDistance(strSourceLocation, strTargetLocation);

				return strResult;


			case 2:  //AVERAGE(변환) 스크롤의 평균값을 구함.
			case 14: //MAX 함수 스크롤의 최대값을 구함.
			case 15: //MIN 함수 스크롤의 최소값을 구함.
			case 41: //SUM 함수 스크롤의 합계를 구함.
				// The scroll functions return at once with the aggregate, so any tokens after them
				// are never evaluated.
				objPopToken = (Token) stack.pop();
				strTokenString = objPopToken.getTokenString();
				nOperand1Kind = objPopToken.getTokenKind();

				strVarName = getGridVarName(strTokenString);
				strSubVarName = getSubVarName(strTokenString);

				strResult = funcToScroll(strVarName,strSubVarName,nTokenKind);
				return strResult;

			case 1:   //AND
				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 1 get
				strOperand1 = objPopToken.getTokenString();
				nOperand1Kind = objPopToken.getTokenKind();

				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 2 get
				strOperand2 = objPopToken.getTokenString();
				nOperand2Kind = objPopToken.getTokenKind();

				//False First
				strResult = "FALSE";

				//Operand & Operand
				if(funcToRelation(strOperand1, nOperand1Kind, strOperand2, nOperand2Kind, nTokenKind))
					strResult = "TRUE";

				stack.push(new Token(strResult, 53));
				continue;

			case 4: //날짜,금액 => 날짜 계산 함수
				// Get Parameter count
				nTokenCount = 2;
				ArrayList<String> alSrcName = new ArrayList<String>();
				for(int k = 0; k < nTokenCount; k++)
				{
					objToken = arTokenList.get(k);
					if(objToken == null) return "";
					alSrcName.add(objToken.getTokenString());
				}
				strResult = funcToDateAmount(alSrcName.get(0), alSrcName.get(1));
				return strResult;

			case 5:
				// Get Parameter count
				nTokenCount = 2;

				// Get Parameter
				ArrayList<String> al = new ArrayList<String>();
				for(int k = 0; k < nTokenCount; k++)
				{
					objToken = arTokenList.get(k);
					if(objToken == null) return "";
					al.add(objToken.getTokenString());
				}

				strResult = funcToDateTerm(al.get(0), al.get(1));
				return strResult;

			case 23: //반올림

				// Get Parameter count
				nTokenCount = 4;

				// Get Parameter
				ArrayList<String> alRound = new ArrayList<String>();
				for(int k = 0; k < nTokenCount; k++)
				{
					objToken = arTokenList.get(k);
					if(objToken == null) return "";
					alRound.add(objToken.getTokenString());
				}

				strResult = funcToRound(alRound.get(0),alRound.get(1),alRound.get(2));

				return strResult;

			case 10: //if : 조건이 TRUE이면 Operand 2, FALSE이면 Operand 1
				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 1 get
				strOperand1 = objPopToken.getTokenString();
				nOperand1Kind = objPopToken.getTokenKind();

				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 2 get
				strOperand2 = objPopToken.getTokenString();
				nOperand2Kind = objPopToken.getTokenKind();

				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//조건 get
				String strCondition = objPopToken.getTokenString();
				int nConditionKind = objPopToken.getTokenKind();

				Token objResultToken = null;
				// A condition whose text is not "TRUE" takes the FALSE branch.
				if("TRUE".equals(strCondition))
					objResultToken = new Token(strOperand2, 51); //True
				else
					objResultToken = new Token(strOperand1, 51); //False

				stack.push(objResultToken);
				continue;

			case 7: //Equal
			case 8: //Greater than or equal(크거나 같음)
			case 9: //Greater than(큼)
				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 1 get
				strOperand1 = objPopToken.getTokenString();
				nOperand1Kind = objPopToken.getTokenKind();

				//Stack에서 pop
				objPopToken = (Token) stack.pop();

				//Operand 2 get
				strOperand2 = objPopToken.getTokenString();
				nOperand2Kind = objPopToken.getTokenKind();

				//Relation
				if(funcToRelation(strOperand1, nOperand1Kind, strOperand2, nOperand2Kind, nTokenKind))
				{
					strResult = "TRUE";
				}
				else
				{
					strResult = "FALSE";
				}

				stack.push(new Token(strResult, 53));
				break;

			default: //do none
				break;
			}
		}

		// With an empty stack, the last operand 1 read is returned, which is "" if no operator
		// ran.
		if(!stack.empty()) //Stack에 Remain Token이 있으면 Pop
			strResult = ((Token)stack.pop()).getTokenString();
		else //없으면 마지막 Operand 1
			strResult = strOperand1;

		return strResult;
	}

	//연산 결과 반환하는 Function
	private String funcToArithmetic(String strOperand1, String strOperand2, int nOperatorType)
	{
		String strResult = "";

		switch(nOperatorType)
		{
		case 6: //Divide
			strResult=divide(strOperand2,strOperand1);
			break;
		case 17: //Mul
			strResult=multiply(strOperand2,strOperand1);
			break;
		case 16: //Minus
			strResult=minus(strOperand2,strOperand1);
			break;
		case 49: //Unary Minus(마이너스 단항 연산)
			strResult=uminus(strOperand1);
			break;
		case 34: //Assign
			strResult=assign(strOperand2,strOperand1);
			break;
		case 44: //Concatenate(연결 작업)
			strResult=concatenate(strOperand2,strOperand1);
			break;
		case 20: //Plus
			strResult=plus(strOperand2,strOperand1);
			break;
		default: //do none
			break;
		}

		return strResult;
	}

	///////////////////////////////////////////////////////////////////////////////
	//입력 날짜에서 일수를 더한뒤 스트링 형태로 반환하는 함수
	//(Input form : String : 20030402(yyyyMMdd), int)
	//(Output form : String : 20030406(yyyyMMdd))
	///////////////////////////////////////////////////////////////////////////////
	private String funcToDateAmount (String strDate,String strAmount)
	{
		Calendar calResult = Calendar.getInstance();
		int nYear  = 0;
		int nMonth = 0;
		int nDay   = 0;
		int nDayAdd = 0;

		if(	null 	== strDate		||
				0 	== strDate.length()	||
				null 	== strAmount		||
				0 	== strAmount.length()) 	return strDate;

		if(8 != strDate.length()) return strDate;

		try
		{
			//Get year, month and day
			nYear  = Integer.parseInt(strDate.substring(0,4));
			nMonth = Integer.parseInt(strDate.substring(4,6));
			nDay   = Integer.parseInt(strDate.substring(6,8));
			nDayAdd   = Integer.parseInt(strAmount);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			return "";
		}

		//Set
		calResult.set(nYear, (nMonth -1), nDay);

		//Add date
		calResult.add(Calendar.DATE, nDayAdd);

		//Result Get
		StringBuffer sbResult = new StringBuffer(10);
		//Year
		sbResult.append(String.valueOf(calResult.get(Calendar.YEAR)));

		//Month
		int nRember = 0;
		nRember = calResult.get(Calendar.MONTH) + 1;
		if(10 > nRember)
			sbResult.append("0");
		sbResult.append(String.valueOf(nRember));

		//Day
		nRember = calResult.get(Calendar.DATE);
		if(10 > nRember)
			sbResult.append("0");
		sbResult.append(String.valueOf(nRember));

		return sbResult.toString();
	}

	//날짜,날짜 => 차이 함수
	private String funcToDateTerm(String strStartD,String strEndD)
	{
		if(strStartD == null || strEndD == null
				|| 0 == strStartD.length() || 0 == strEndD.length()
					||  8 != strStartD.length() || 8 != strEndD.length()) return "";

		Calendar calStartDate = Calendar.getInstance();
		Calendar calEndDate   = Calendar.getInstance();

		int nEndYear      = 0;
		int nEndMonth     = 0;
		int nEndDay   	 = 0;
		int nStartYear    = 0;
		int nStartMonth   = 0;
		int nStartDay 	 = 0;

		try
		{
			//Get year, month and day
			nEndYear       = Integer.parseInt(strStartD.substring(0,4));
			nEndMonth      = Integer.parseInt(strStartD.substring(4,6));
			nEndDay        = Integer.parseInt(strStartD.substring(6,8));
			nStartYear     = Integer.parseInt(strEndD.substring(0,4));
			nStartMonth    = Integer.parseInt(strEndD.substring(4,6));
			nStartDay      = Integer.parseInt(strEndD.substring(6,8));

			//set
			calEndDate.set(nEndYear, nEndMonth -1, nEndDay);
			calStartDate.set(nStartYear, nStartMonth -1, nStartDay);

		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			return "";
		}

		Date dateStartDate = calStartDate.getTime();
		Date dateEndDate     = calEndDate.getTime();

		long lStartTime =  dateStartDate.getTime();
		long lEndTime = dateEndDate.getTime();

		long Difference = lEndTime - lStartTime;
		// Whole days only, and the sign is dropped, so the order of the two dates does not matter.
		// Both calendars keep the current time of day from getInstance, so the milliseconds cancel
		// and 20030402 against 20030406 gives 4.
		long nDiffDays = Math.abs((Difference / (24 * 60 * 60 * 1000L)));

		return String.valueOf(nDiffDays);
	}

	//두 시간(HHmmss)을 연산자에 따라 더하거나 빼서 HHmmss 형태로 반환
	private String funcTimeTerm(String strOper,String strEndT,String strStartT)
	{
		int nStartT = TypeX.toInt(strStartT);
		int nEndT 	= TypeX.toInt(strEndT);

		int nStartH = nStartT/10000;
		int nStartM = (nStartT%10000)/100;
		int nStartS = nStartT%100;
		int nEndH = nEndT/10000;
		int nEndM = (nEndT%10000)/100;
		int nEndS = nEndT%100;

		// HHmmss is converted to seconds since midnight. For example, 013005 becomes 5 + 30*60 +
		// 1*3600 = 5405.
		int nStartC = nStartS + (nStartM*60) + (nStartH*60*60);
		int nEndC = nEndS + (nEndM*60) + (nEndH*60*60);

		int nResultC = 0;
		//연산자에 따른 계산법이 다르다.
		if(strOper.equals("+"))
			nResultC = nStartC + nEndC;
		else if(strOper.equals("-"))
			nResultC = nStartC - nEndC;

		// A subtraction that goes below zero gives negative fields, which are formatted as they
		// are. A sum past 24 hours is not wrapped, so 23:00:00 + 02:00:00 gives "250000".
		int nResultH = nResultC / 60 / 60;
		int nResultM = (nResultC / 60) %60;
		int nResultS = nResultC % 60;

		Object[] objArg = {	new Integer(nResultH),
							new Integer(nResultM),
							new Integer(nResultS)
		};


		String strResult = java.lang.String.format("%1$02d%2$02d%3$02d",objArg);

		return strResult;
	}

	private String funcToLocationDistance(String strSourceArg, String strTargetArg)
	{
		String[] strArraySource = strSourceArg.split(",");
		String[] strArrayTarget = strTargetArg.split(",");

		// Each argument must split into at least three comma-separated fields, but only the first
		// two (longitude, then latitude) are used.
		if (	2 >= strArraySource.length
				||
				2 >= strArrayTarget.length )
		{
			return "";
		}

		Location sourceLocation = new Location("");
		sourceLocation.setLongitude(TypeX.toDouble(strArraySource[0]));
		sourceLocation.setLatitude(TypeX.toDouble(strArraySource[1]));

		Location targetLocation = new Location("");
		targetLocation.setLongitude(TypeX.toDouble(strArrayTarget[0]));
		targetLocation.setLatitude(TypeX.toDouble(strArrayTarget[1]));

		// Location.distanceTo returns metres as a float, and the result here is rounded to a whole
		// number.
		return String.valueOf(Math.round(sourceLocation.distanceTo(targetLocation)));
	}


	///////////////////////////////////////////////////////////////////////////////
	//노드 비교 : 노드값이 정수,실수일 경우와 영문 텍스트일 경우 대소비교...
	///////////////////////////////////////////////////////////////////////////////
	private boolean funcToRelation(String strOperand1,int nType1, String strOperand2, int nType2, int nRelateType)
	{
		boolean boolReturn = false;

		double dblOperand1 = TypeX.toDouble(strOperand1);
		double dblOperand2 = TypeX.toDouble(strOperand2);

		switch(nRelateType)
		{
		case 1: //AND
			//양단 모두 Logical 연산인가 검토
			if(53 != nType1 || 53 != nType2) return boolReturn;

			boolReturn = true;
			// The TRUE branch is taken only when both sides are of kind 53 and both strings parse
			// as token type 35.
			if( 35 != Token.getTokenType(strOperand1)
				|| 35 != Token.getTokenType(strOperand2))
				boolReturn = false;
			break;

		case 7: //Equal
			//레이블.변수명 or 레이블 에 연관된 Operand의 형식이 무얼 가리키는지 파악
			if(50 == nType1 && 50 == nType2)
			{
				if(52 == Token.getTokenType(strOperand1))
					nType1 = 52;

				if(52 == Token.getTokenType(strOperand2))
					nType2 = 52;
			}

			//양단 모두 Number가 아니면 String으로 비교
			if(52 != nType1 && 52 != nType2)
				return strOperand1.equalsIgnoreCase(strOperand2);

			boolReturn = true;
			if(dblOperand1 != dblOperand2)
				boolReturn = false;
			break;

		case 8: //Greater than or equal
			boolReturn = true;
			if(!(dblOperand2 >= dblOperand1))
				boolReturn = false;
			break;

		case 12: //Less than or equal ("<=")
			boolReturn = true;
			if(!(dblOperand2 <= dblOperand1))
				boolReturn = false;
			break;

		case 18: //숫자는 다르면 true, 문자열은 같으면 true
			//레이블.변수명 or 레이블 에 연관된 Operand의 형식이 무얼 가리키는지 파악
			if(50 == nType1 && 50 == nType2)
			{
				if(52 == Token.getTokenType(strOperand1))
					nType1 = 52;

				if(52 == Token.getTokenType(strOperand2))
					nType2 = 52;
			}

			//양단 모두 Number가 아니면 String으로 비교
			if(52 != nType1 && 52 != nType2)
				return strOperand1.equalsIgnoreCase(strOperand2);

			boolReturn = true;
			// For numbers this returns TRUE when the values differ, but for strings it returns
			// TRUE when they are equal, as the case comment states.
			if(dblOperand1 == dblOperand2)
				boolReturn = false;
			break;

		case 19: //양단 중 하나라도 35 Type이면 true
			//양단 모두 Logical 연산인가 검토
			if(53 != nType1 || 53 != nType2) return boolReturn;

			boolReturn = true;
			if( 35 != Token.getTokenType(strOperand1)
					&& 35 != Token.getTokenType(strOperand2))
				boolReturn = false;
			break;

		case 13:     //Less than
			boolReturn = true;
			if(!(dblOperand2 < dblOperand1))
				boolReturn = false;
			break;

		case 9: //Greater than
			boolReturn = true;
			if(!(dblOperand2 > dblOperand1))
				boolReturn = false;
			break;
		default: //do none
			break;
		}
		return boolReturn;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Function : funcToRound
	// Description : 지정된 수만큼 반올림하여 소숫점을 표시한다.
	// Parameter   : strValue 		: 자료 값
	//		    strPeriod	: 자릿수 (소숫점 좌측 길이를 넘어서면 "0.0"표시)
	//		    strMethod	: 반올림 메소드
	// Result      : 가공 값
	///////////////////////////////////////////////////////////////////////////////
	private String funcToRound(String strValue,String strPeriod,String strMethod)
	{
		int nPeriod = 0;
		double dblValue = 0;

		try
		{
			//자릿수와 값을 구함
			nPeriod = (strPeriod.length() > 0) ? Integer.parseInt(strPeriod) : 0;
			dblValue = (strValue.length() > 0) ? Double.parseDouble(strValue) : 0;

		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();

			return strValue;
		}

		//인자 오류시 처리..
		if(true == StringLib.isEmpty(strValue) || 0 == nPeriod) return strValue;

		int intDot = strValue.lastIndexOf(".");

		//요청하는 반올림 자리수가 양수인 경우
		if(0 < nPeriod)
		{
			//원 문자열에서 소숫점 좌측길이 구함
			int nLen = 0;
			if(-1 < intDot)
				nLen = strValue.substring(0,intDot).length();
			else
				nLen = strValue.length();

			//요청 자리수가 소숫점 좌측을 넘는 경우는 0주고 끝냄
			if(nPeriod <= nLen)
			{
				// Rounds to 10^nPeriod in the integer part. For example, 1234.5 with period 2 and
				// method 'r' gives round(12.345) * 100 = 1200.
				int nCnt = 0;
				int nPosVal = 1;

				//요청 자릿수까지 승산부터
				for(nCnt = 0; nCnt < nPeriod; nCnt++)
					nPosVal = nPosVal * 10;

				// Only the first character of strMethod is checked; an empty method string throws
				// StringIndexOutOfBoundsException.
				switch(strMethod.charAt(0))
				{
				case 'u': //'u' : 올림
				case 'U': //'U' : 올림 (Up)
					dblValue = Math.ceil(dblValue / nPosVal) * nPosVal;
					break;
				case 'd': //'d' : 내림
				case 'D': //'D' : 나머지 버리기  (Down)
					dblValue = Math.floor(dblValue / nPosVal) * nPosVal;
					break;

				case 'r': //'r' : 반올림
				case 'R': //'R' : 반올림 (Round)
					dblValue = Math.round(dblValue / nPosVal) * nPosVal;
					break;

				default: //알 수 없는 메소드는 0
					dblValue = 0;
					break;
				}
			}
			else
				return "0.0";
		}
		else if(0 > nPeriod)
		{
			//소숫점 부분 있을때
			if(-1 < intDot)
			{
				int nCnt = 0;
				double nPosVal = 1;

				//절대 자릿수부터 구함
				int nLen = (nPeriod * -1) -1;
				//요청 자릿수가 오른편 자릿수 이상이면 처리불요함
				if(nLen >= strValue.substring(intDot + 1).length())
					return strValue;

				//요청 자릿수까지 승산부터
				for(nCnt = 0; nCnt < nLen; nCnt++)
					nPosVal = nPosVal * 10;

				switch(strMethod.charAt(0))
				{
				case 'u': //'u' : 올림
				case 'U': //'U' : 올림 (Up)
					dblValue = Math.ceil(dblValue * nPosVal)/nPosVal;
					break;
				case 'd': //'d' : 내림
				case 'D': //'D' : 나머지 버리기  (Down)
					dblValue = Math.floor(dblValue * nPosVal)/nPosVal;
					break;

				case 'r': //'r' : 반올림
				case 'R': //'R' : 반올림 (Round)
					dblValue = Math.round(dblValue * nPosVal)/nPosVal;
					break;

				default: //알 수 없는 메소드는 0
					dblValue = 0;
					break;
				}
			}
			else return strValue;
		}

		//반올림한 소숫점 자릿수만큼 0을 붙인 Format 설정
		String strFormat = "";

		// A negative period keeps (-nPeriod - 1) decimals; a positive one leaves none, and then
		// the pattern is just "#", with no decimal point.
		int nDecimal = (0 > nPeriod) ? (nPeriod * -1) - 1 : 0;
		strFormat += (0 < nDecimal) ? "#." : "#";
		for(int nCnt=0; nCnt < nDecimal; nCnt++)
			strFormat += "0";

		DecimalFormat df = new DecimalFormat(strFormat);
		return df.format(new Double(dblValue).doubleValue());
	}

	//스크롤 컬럼의 AVERAGE, SUM, MAX, MIN 값을 구함
	private String funcToScroll(String strVarName,String strSubVarName, int nFuncType)
	{
		Atom objAtom = null;
		ExtensionScrollAtom objScroll = null;
		String strResult = "";

		int nScrollRowCount = 0;
		int nCount = 0;

		double value = 0.0;
		double resultSum = 0.0;
		//최소값 초기값
		double dblMin = 9.99999999999999E14;
		//최대값 초기값
		double dblMax = -9.99999999999999E14;

		objAtom = m_objDoc.getAtomByVarName(strVarName);

		if(objAtom == null) return "";

		boolean isBinded = isBinded( objAtom );
		isGridEx( objAtom );

		if(isBinded)
		{
			objScroll = (ExtensionScrollAtom)objAtom.getScrollAtom();
			// Only rows counted by getCountSureInputRow_Prop are read, and empty cells are skipped
			// and not counted in the average.
			nScrollRowCount = objScroll.getCountSureInputRow_Prop();

			String strValue;
			nCount = 0;
			for(int i=0; i<nScrollRowCount; i++)
			{
				strValue = objScroll.getValue(i, strSubVarName);

				if(!StringLib.isEmpty(strValue))
				{
					value 			= TypeX.toDouble(strValue);
					resultSum   	+= value;
					nCount++;
					// Negated comparisons, so that equal values still update the maximum and
					// minimum.
					if(!(dblMax > value)) dblMax = value;
					if(!(dblMin < value)) dblMin = value;
				}
			}
		}

		//기능코드 AVERAGE,MAX,MIN,SUM로 조건처리
		switch(nFuncType)
		{
		case 2://Average
			//평균값구하기
			if(0 != nCount)
				strResult = StringLib.convertDoubleBigDecimal(resultSum/(double)nCount);
			break;

		case 41://Sum
			strResult = StringLib.convertDoubleBigDecimal(resultSum);
			break;

		case 14: //MAX값 구하기
			if(-9.99999999999999E14 < dblMax)
			{
				strResult = StringLib.convertDoubleBigDecimal(dblMax);
			}
			break;

		case 15: //MIN값 구하기
			if(9.99999999999999E14 > dblMin)
			{
				// MIN uses String.valueOf, unlike the other results, so its output format can
				// differ from them, for example "5.0" instead of "5".
				strResult = String.valueOf(dblMin);
			}
			break;
		default: //Do none
			break;
		}
		return strResult;
	}

	//Token String에서 ".변수명" 제거후 Return ("레이블.변수명" => "레이블")
	private String getGridVarName(String strTokenString)
	{
		String strVarName = null;
		int nPosition = strTokenString.indexOf(".");
		strVarName = (-1 < nPosition) ? strTokenString.substring(0,nPosition) : strTokenString;
		return strVarName;
	}

	//Token String에서 "레이블." 제거후 Return("레이블.변수명" => "변수명")
	private String getSubVarName(String strTokenString)
	{
		String strSubVarName = null;
		int nPosition = strTokenString.indexOf(".");
		strSubVarName = (-1 < nPosition) ? strTokenString.substring(nPosition + 1) : strTokenString;
		return strSubVarName;
	}

	//Binding된 Atom, 스크롤 컬럼을 구분
	private boolean isBinded(Atom objAtom)
	{
		objAtom.getScrollAtom();
		// Returns true when getAtomPatchOccur returns some atom other than this one.
		if(objAtom.getAtomPatchOccur() == objAtom)
			return false;
		else
			return true;
	}

	//Grid 기능처럼 동작하는 Atom
	private boolean isGridEx(Atom objAtom)
	{
		return false;
	}


	//Multpile와 Multiple Cell을 구분하는데 사용된다. <- ex : B6:B10 => true
	private boolean isContainColon(String strTokenString)
	{
		boolean boolResult = false;
		if(-1 < strTokenString.indexOf(":"))
			boolResult = true;

		return boolResult;
	}

	//Assign 연산
	private String assign(String strOperand2,String strOperand1)
	{
		return strOperand2;
	}

	//빼기 연산
	private String minus(String strOperand2,String strOperand1)
	{
		String  strResult = "";

		//String Type to BigDecimal
		BigDecimal operand1 = TypeX.toBigDecimal(strOperand1);
		BigDecimal operand2 = TypeX.toBigDecimal(strOperand2);

		BigDecimal result = operand2.subtract(operand1);

		//Result
		strResult = result.toString();

		return strResult;
	}

	//Mul-sign 연산
	private String multiply(String strOperand2,String strOperand1)
	{
		String  strResult = "";

		//String Type to BigDecimal
		BigDecimal operand1 = TypeX.toBigDecimal(strOperand1);
		BigDecimal operand2 = TypeX.toBigDecimal(strOperand2);

		BigDecimal result = operand1.multiply(operand2);

		//Result
		strResult = result.toString();

		return strResult;
	}

	//plus-sign 연산
	private String plus(String strOperand1,String strOperand2)
	{
		//숫자형인 경우
		if( (StringLib.isNumber(strOperand1) || StringLib.isFloat(strOperand1)) &&
				(StringLib.isNumber(strOperand2) || StringLib.isFloat(strOperand2))	)
		{
			BigDecimal operand1 = TypeX.toBigDecimal(strOperand1);
			BigDecimal operand2 = TypeX.toBigDecimal(strOperand2);

			BigDecimal result = operand1.add(operand2);

			//Result
			return result.toString();
		}

		// Any operand that is not numeric makes + act as string concatenation. For example, "a" +
		// "1" gives "a1", while "1" + "2" gives "3".
		return strOperand1 + strOperand2;
	}

	//실제 Value 값으로 변환
	//("B6"=>"2003.06.20")
	private boolean replaceRealValue(ArrayList<Token> alOpToken, int nScrollRowIndex)
	{
		Token objToken;
		Token objAfterToken;
		String strTokenString = null;
		String strAfterTokenString = null;
		String strDefault = "";
		int nTokenKind = 0;
		String strVarName = null;
		String strSubVarName = null;
		Scrollable objScrollAtom = null;
		Atom objAtom 			= null;
		int nSize	 			= 0;
		int nSizeNext	 		= 0;
		nSize = alOpToken.size();

		for(int i=0; i<nSize; i++)
		{
			objToken=alOpToken.get(i);
			if(objToken == null) break;

			strTokenString=objToken.getTokenString();
			nTokenKind=objToken.getTokenKind();

			//다음 Token Get
			nSizeNext = i + 1;

			if(nSizeNext < nSize)
			{
				//Get Token
				objAfterToken = alOpToken.get(nSizeNext);

				//Token String
				strAfterTokenString = objAfterToken.getTokenString();

				//Token의 Kind가 200(Function Token)이고 그 Token String이 AVERAGE, SUM, MAX, MIN일경우 다음 Token까지 건너뜀
				if(200 == objAfterToken.getTokenKind())
				{
					if(strAfterTokenString.equals("AVERAGE")
							||	strAfterTokenString.equals("SUM")
							||	strAfterTokenString.equals("MAX")
							||	strAfterTokenString.equals("MIN"))
					{
						i++;
						continue;
					}
				}
			}

			//Atom or Label : to strVarName
			if(50 == nTokenKind) //레이블 or 레이블.변수명
			{
				strVarName = getGridVarName(strTokenString);
				strSubVarName = getSubVarName(strTokenString);

				//Atom을 찾는다.
				if(null == (objAtom = m_objDoc.getAtomByVarName(strVarName)))
				{
					//Atom이 없으면 전역변수 값으로 대체
					objToken.setTokenString("");
					strVarName = CScriptApp.lookupGlobalInfo(strVarName);
					if(null == strVarName || 0 == strVarName.length()) continue;
					objToken.setTokenString(strVarName);
					alOpToken.set(i,objToken);
					continue;
				}
				else
				{
					objScrollAtom = objAtom.getScrollAtom();
					if(null != objScrollAtom && 0 <= nScrollRowIndex)
						strTokenString = objScrollAtom.getValue(nScrollRowIndex, strVarName);
					else //binded가 아니면 atom의 value를 가져온다...
					{
						if( !isGridEx( objAtom ) )
							strTokenString = objAtom.getValue();
						else
							strTokenString = strDefault;
					}
					objToken.setTokenString(strTokenString);
					alOpToken.set(i,objToken);
				}
			}
		}
		// This always returns true, so the null return in execute is never reached through this
		// path.
		return true;
	}

	//부호를 바꾼 값을 반환
	private String uminus(String strOperand1)
	{
		double dblOperand = TypeX.toDouble(strOperand1);

		// Goes through double, so exact decimals can lose precision and integers come back with a
		// ".0" suffix, for example "5" becomes "-5.0".
		return String.valueOf(dblOperand * -1);
	}
}
