/*
 * Routes script name IDs to handlers, and most branches return a fixed status code without doing
 * any work. action is the entry point. Each handled name has a small ID and a larger ID, and both
 * are turned into the larger one before raw_TransXAction, raw_RegAction or raw_Close is called.
 * Names that action does not list fall through to getProperty, which uses the same pairs and
 * returns 3 for unknown IDs. setProperty uses the same pairs, and isValidServer reports false.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

/********************************************************************************/
/*	스크립트 서버									*/
/********************************************************************************/
public class CTransXServer extends CExeServer {
	/****************************************************************************/
	/*	메소드									*/
	/****************************************************************************/
	/*	생성자									*/
	/****************************************************************************/
	public CTransXServer(CScriptDoc objDoc) {
		super(objDoc);
	}


	/****************************************************************************/
	/*	객체 접근 메소드							*/
	/****************************************************************************/
	/*	3. 프로퍼티 조작							*/
	/****************************************************************************/
	public int raw_TransXAction(int nAct, CVariantX[] pvoID, CVariantX pRetVal) 
	  throws PQScriptException {
		// Returns 14 for 227, 228 and 229 alike, without reading the arguments or writing pRetVal.
		return 14;
	}
	/****************************************************************************/
	public int raw_RegAction(int nAct, CVariantX[] pvoID, CVariantX pRetVal) 
	  throws PQScriptException {
		return 14;
	}
	/****************************************************************************/
	public int raw_Close(CVariantX[] pvoID, CVariantX pRetVal) 
	  throws PQScriptException {
		return 14;
	}
	/********************************************************************************/
	/*	4. 메소드 관리								*/
	/********************************************************************************/
	public int	action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	  throws PQScriptException {
		// Both IDs of a pair reach the same handler, which always gets the larger one, so 13 and
		// 227 both call raw_TransXAction with 227.
		switch (wNameID) {
		case 16:
		case 223: 	return raw_Close(pvaArgs, pRetVal);

		case 13:
		case 227:	return raw_TransXAction(227, pvaArgs, pRetVal);
		case 14:
		case 228:	return raw_TransXAction(228, pvaArgs, pRetVal);
		case 15:
		case 229:	return raw_TransXAction(229, pvaArgs, pRetVal);

		case 29:
		case 242:	return raw_RegAction(242, pvaArgs, pRetVal);
		case 30:
		case 243:	return raw_RegAction(243, pvaArgs, pRetVal);
		case 31:
		case 244:	return raw_RegAction(244, pvaArgs, pRetVal);

		// These IDs get 14 here and never reach getProperty, so action returns 14 for 0 even
		// though getProperty would return 13.
		case 0:
		case 2:
		case 3:
		case 4:
		case 10:
		case 11:
		case 12:
		case 17:
		case 20:
		case 23:
		case 24:
		case 25:
		case 26:
		case 216:
		case 217:
		case 218:
		case 224:
		case 225:
		case 226:
		case 230:
		case 236:
		case 237:
		case 238:
		case 239:
			return 14;

		default:							//나머지 이름은 프로퍼티 조회로 넘긴다
			// For example, ID 6 goes to getProperty, becomes 204 and returns get_Property's 13,
			// while an ID listed nowhere, such as 1000, returns 3.
			return getProperty(wNameID, pvaArgs, pRetVal);
		}
	}


	/********************************************************************************/
	/*	4. 메소드 관리								*/
	/********************************************************************************/
	public int	getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	  throws PQScriptException {
		switch (wNameID) {
		// This group returns 13 without touching pRetVal. action already sends 223 to raw_Close,
		// so 223 lands here only when getProperty is called directly.
		case 0:
		case 1:
		case 5:
		case 8:
		case 9:
		case 18:
		case 19:
		case 21:
		case 22:
		case 202:
		case 203:
		case 220:
		case 222:
		case 223:
		case 231:
		case 232:
		case 234:
		case 235:			return 13;

		case 6:
		// get_Property returns 13 for every ID, so turning a pair into its larger ID does not
		// change the result.
		case 204:		return get_Property(204, pvaArgs, pRetVal);

		case 7:
		case 221:		return get_Property(221, pvaArgs, pRetVal);

		case 27:
		case 240:		return get_Property(240, pvaArgs, pRetVal);

		case 28:
		case 241:		return get_Property(241, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}
	/****************************************************************************/
	public int	setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	  throws PQScriptException {
		// Uses the same 13 group and the same pairs as getProperty, but 204, 221 and 240 go to
		// set_NULL_EX and 241 goes to set_Property.
		switch (wNameID) {
		case 0:
		case 1:
		case 5:
		case 8:
		case 9:
		case 18:
		case 19:
		case 21:
		case 22:
		case 202:
		case 203:
		case 220:
		case 222:
		case 223:
		case 231:
		case 232:
		case 234:
		case 235:			return 13;

		case 6:
		case 204:		return set_NULL_EX(204, pvaArgs, pRetVal);

		case 7:
		case 221:		return set_NULL_EX(221, pvaArgs, pRetVal);

		case 27:
		case 240:		return set_NULL_EX(240, pvaArgs, pRetVal);

		case 28:
		case 241:		return set_Property(241, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}
	/****************************************************************************/
	public int	get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Ignores its arguments and returns 13, leaving pRetVal unchanged for any ID.
		return	13;
	}
	/****************************************************************************/
	public int	set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		return	13;
	}
	/****************************************************************************/
	/*	1. 화일 조정									*/
	/****************************************************************************/
	protected void	dropServer() throws PQScriptException {
	}

	/********************************************************************************/
	public int	set_NULL_EX(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Hands the call straight to CExeServer, so setProperty's 204, 221 and 240 branches return
		// whatever that class returns.
		return	super.set_NULL_EX(wNameID, pvaArgs, pRetVal);
	}
	/****************************************************************************/
	/*	7. 기타									*/
	/****************************************************************************/
	public	boolean	isValidServer() {
		return	false;
	}
	/****************************************************************************/
}
//	End of CTransXServer class
