/*
 * Helpers that build and rewrite SQL text: placeholders naming atoms of a LightJDoc, script
 * variables or CScriptApp global info are replaced with current values, table names are swapped
 * for aliases, owner names are resolved through QueryStart, and a few empty-value and SQLite forms
 * are normalised. replaceAtomVarName is the main path: it scans the query and hands each
 * placeholder to replaceRealValueToBuffer. That method gets the text from getAtomValue, which uses
 * getSelectedAtomValue for a.b names, and rewrites empty values into NULL or IS NULL by editing
 * the SQL already emitted; treatEmptyString then tidies the result. modifyTableAlias builds an
 * alias map from a FROM list and feeds it to tableAliasingByKeyword and then tableAliasingByMap.
 * All methods are static and share no state.
 */
package com.bralador.pqbos.sql;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DateAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqcore.commonquery.QueryStart;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The class has no fields; every method works only on the strings, document, model or map passed
 * to it.
 */
public class SqlQueryLib {

	/**
	 * An empty value becomes the token $NULL$, quoted for int, float and double and bare for other
	 * types, so ("int", "") gives "'$NULL$'" and ("char", "5") stays "5". The type match is
	 * case-sensitive here, unlike isNumericType.
	 */
	public static String getConvertedEmptyValue(final String strFieldType, final String strFieldValue) {

		String strConvertValue = strFieldValue;

		if (StringLib.isEmpty(strConvertValue)) {
			if (strFieldType.equals("int") || strFieldType.equals("float") || strFieldType.equals("double")) {
				strConvertValue = "'$NULL$'";
			} else {
				strConvertValue = "$NULL$";
			}
		}

		return strConvertValue;
	}

	/**
	 * Turns the quoted tokens '$NULL$' and 'null' into a bare SQL NULL, so "A = '$NULL$'" becomes
	 * "A = NULL"; the unquoted $NULL$ form is left as is.
	 */
	public static String getConvertQueryEmptyValue(final String strQuery) {

		String strConvertQuery = strQuery;

		if (-1 < strConvertQuery.indexOf("'$NULL$'")) {
			strConvertQuery = strConvertQuery.replace("'$NULL$'", "NULL");
		}

		if (-1 < strConvertQuery.indexOf("'null'")) {
			strConvertQuery = strConvertQuery.replace("'null'", "NULL");
		}

		return strConvertQuery;
	}

	/**
	 * Returns the query unchanged when the model or its module keys are null. Otherwise each
	 * module key is mapped to its owner through the state manager of nDBIndex, and QueryStart
	 * rewrites the query for that manager's DBMS kind, with the owner of nDBIndex plus a dot as
	 * the last argument.
	 */
	public static String getDBMSQuery(final String strQuery, final SQLModel pSQLModel, final int nDBIndex) {

		String strModQuery = strQuery;
		if (pSQLModel != null) {
			String[] arDBLookup = pSQLModel.getModulekeys();
			if (arDBLookup != null) {
				StateManager objStateMan = pSQLModel.getStateManager(nDBIndex);
				QueryStart query = new QueryStart();
				for (int i = 0; i < arDBLookup.length; i++) {
					query.getOwnerList().add(objStateMan.getOwnerWithDBName(arDBLookup[i]));
				}
				String strFooter = objStateMan.getOwnerWithDBName(nDBIndex) + ".";
				strModQuery = query.doMakeQuery(strModQuery, false, objStateMan.getDBKind(), false, strFooter);
			}
		}

		return strModQuery;
	}

	/**
	 * Same rewrite as the model-based overload, but the keys and state manager come from the
	 * caller, bUseBrace is passed through, and the last argument is the login info entry at index
	 * 9.
	 */
	public static String getDBMSQuery(final String strSqlStr, final String[] arDBIndexToKey, final boolean bUseBrace, final StateManager objStateMan) {

		QueryStart query = new QueryStart();

		for (int i = 0; i < arDBIndexToKey.length; i++) {
			query.getOwnerList().add(objStateMan.getOwnerWithDBName(arDBIndexToKey[i]));
		}

		return query.doMakeQuery(strSqlStr, bUseBrace, objStateMan.getDBKind(), false, objStateMan.getLoginInfo(9));
	}

	/**
	 * True when the text holds a '[' anywhere or the _OWNER_ marker.
	 */
	public static boolean isCommonSQL(final String strQuery) {
		return -1 < strQuery.indexOf("[") || -1 < strQuery.indexOf("_OWNER_");
	}

	/**
	 * Case-insensitive; a type in neither list gives false from both isNumericType and
	 * isStringType.
	 */
	public static boolean isNumericType(final String strFieldType) {
		return strFieldType.equalsIgnoreCase("int") || strFieldType.equalsIgnoreCase("float") || strFieldType.equalsIgnoreCase("double");
	}

	public static boolean isStringType(final String strFieldType) {
		return strFieldType.equalsIgnoreCase("char") || strFieldType.equalsIgnoreCase("text");
	}

	/**
	 * Empty input is rejected. Characters removed by StringLib.removeKorean are ignored, and a
	 * word made only of them is accepted; the rest must be letters, digits, '_', '#' or '$', so
	 * EMP_NO#1 passes and A-1 fails.
	 */
	public static boolean isValidIdentifier(final String strWord) {

		if (StringLib.isEmpty(strWord)) {
			return false;
		}

		String strEnKor = StringLib.removeKorean(strWord);
		if (strEnKor.length() == 0) {
			return true;
		}

		Pattern pt = Pattern.compile("[A-Za-z0-9_#$]+");
		return pt.matcher(strEnKor).matches();
	}

	/**
	 * Accepts any text wrapped in double quotes, whatever lies between them; a lone double quote
	 * fails because the pattern needs both an opening and a closing one.
	 */
	public static boolean isValidQuotedIdentifier(final String strWord) {

		if (StringLib.isEmpty(strWord)) {
			return false;
		}

		Pattern pt = Pattern.compile("^\"(.*)\"$");
		return pt.matcher(strWord).matches();
	}

	public static String makeSQLStatement(final String strSqlField, final String strSqlFrom, final String strSqlWhere) {
		return makeSQLStatement(strSqlField, strSqlFrom, strSqlWhere, "", "");
	}

	/**
	 * Builds the statement by plain concatenation: '$' in the field list becomes ',' and each
	 * optional clause is added only when non-null and non-empty. For ("A$B", "T", "X=1", "", "A")
	 * the result is " SELECT A,B FROM T WHERE X=1 ORDER BY A", with a leading space from the
	 * keyword constants.
	 */
	public static String makeSQLStatement(final String strSqlField, final String strSqlFrom, final String strSqlWhere, final String strSqlGroup, final String strSqlOrderBy) {

		final String SELECT = " SELECT ";
		final String FROM = " FROM ";
		final String WHERE = " WHERE ";
		final String GROUPBY = " GROUP BY ";
		final String ORDERBY = " ORDER BY ";

		final String strField = strSqlField.replace('$', ',');
		String strSql = SELECT + strField + FROM + strSqlFrom;

		if (strSqlWhere != null && strSqlWhere.length() > 0) {
			strSql += WHERE + strSqlWhere;
		}

		if (strSqlGroup != null && strSqlGroup.length() > 0) {
			strSql += GROUPBY + strSqlGroup;
		}

		if (strSqlOrderBy != null && strSqlOrderBy.length() > 0) {
			strSql += ORDERBY + strSqlOrderBy;
		}

		return strSql;
	}

	/**
	 * Scans the SQL one character at a time through a small state machine with four placeholder
	 * forms: ?name?, [name] (not after ':' and not before '}'), #name ended by a space, quote,
	 * comma, tab, newline or ')', and $%name%$. Text outside a placeholder goes to sbBuffer;
	 * placeholder text, including its opening marker, collects in sbVarName until the closing
	 * marker, and the value from replaceRealValueToBuffer is appended in its place.
	 * treatEmptyString finishes the empty-value rewrites.
	 */
	public static String replaceAtomVarName(String strSql, final LightJDoc objDoc, final boolean bUseBrace) {

		if (StringLib.isEmpty(strSql)) {
			return strSql;
		}

		// A '#' followed by the resource text msg_defaultaction_1 is shortened to a plain '#', so
		// both spellings go through the #name path.
		String LOCAL = "#" + ContextApplication.getInstance().getResources().getString(R.string.msg_defaultaction_1);

		String query = strSql.replace(LOCAL, "#");

		// Only the first WHERE and BETWEEN are found; a placeholder read after one of these
		// positions counts as inside that clause, which decides how an empty value is rewritten.
		final int aspWhere = query.indexOf(" WHERE ");
		final int aspBetween = query.indexOf(" BETWEEN ");

		StringBuilder sbBuffer = new StringBuilder();
		StringBuilder sbVarName = new StringBuilder();

		final char NO_ATOM = 0;
		final char NORMAL_ATOM_START = 1;
		final char NORMAL_ATOM_END = 2;
		final char REAL_ATOM_START = 3;
		final char OBJECT_ATOM_START = 4;
		final char OBJECT_ATOM_MID = 5;
		final char OBJECT_ATOM_END = 6;

		// Once cNextState leaves NO_ATOM, every character, including markers of other forms, is
		// added to sbVarName until that state's own closer arrives.
		char cNextState = NO_ATOM;
		char cWord = 0;

		for (int i = 0; i < query.length(); i++) {
			cWord = query.charAt(i);

			if ('?' == cWord) {
				if (cNextState == NO_ATOM) {
					cNextState = NORMAL_ATOM_START;
				} else if (NORMAL_ATOM_START == cNextState) {
					// sbVarName starts with the opening '?', so substring(1) drops it; the closing
					// '?' is skipped by continue and never written.
					String strAtomVarName = sbVarName.toString().substring(1);

					boolean bWhereClause = aspWhere > 0 && aspWhere < i;
					boolean bBetweenClause = aspBetween > 0 && aspBetween < i;

					replaceRealValueToBuffer(sbBuffer, strAtomVarName, objDoc, bUseBrace, bWhereClause, bBetweenClause);
					sbVarName.setLength(0);
					cNextState = NO_ATOM;
					continue;
				}
			} else if ('[' == cWord && (i == 0 || ':' != query.charAt(i - 1))) {
				if (cNextState == NO_ATOM) {
					cNextState = NORMAL_ATOM_END;
				}
			} else if (']' == cWord && (query.length() <= i + 1 || '}' != query.charAt(i + 1))) {
				if (NORMAL_ATOM_END == cNextState) {
					String strAtomVarName = sbVarName.toString().substring(1);

					boolean bWhereClause = aspWhere > 0 && aspWhere < i;
					boolean bBetweenClause = aspBetween > 0 && aspBetween < i;

					replaceRealValueToBuffer(sbBuffer, strAtomVarName, objDoc, bUseBrace, bWhereClause, bBetweenClause);
					sbVarName.setLength(0);
					cNextState = NO_ATOM;
					continue;
				}
			} else if ('#' == cWord) {
				if (cNextState == NO_ATOM) {
					cNextState = REAL_ATOM_START;
				}
			} else if ('$' == cWord) {
				if (cNextState == NO_ATOM && query.length() > i + 1 && '%' == query.charAt(i + 1)) {
					cNextState = OBJECT_ATOM_START;
				} else if (OBJECT_ATOM_END == cNextState) {
					// sbVarName holds "$%name%" here, so substring(2, lastIndexOf("%")) yields
					// name; "$%?x?%$" gives "?x?", which is then unwrapped to x.
					String strAtomVarName = sbVarName.toString();
					strAtomVarName = strAtomVarName.substring(2, strAtomVarName.lastIndexOf("%"));

					if (strAtomVarName.charAt(0) == '?' && strAtomVarName.charAt(strAtomVarName.length() - 1) == '?') {
						strAtomVarName = strAtomVarName.substring(1, strAtomVarName.length() - 1);
					}

					boolean bWhereClause = aspWhere > 0 && aspWhere < i;
					boolean bBetweenClause = aspBetween > 0 && aspBetween < i;

					replaceRealValueToBuffer(sbBuffer, strAtomVarName, objDoc, bUseBrace, bWhereClause, bBetweenClause);
					sbVarName.setLength(0);
					cNextState = NO_ATOM;
					continue;
				}
			} else if ('%' == cWord) {
				if (OBJECT_ATOM_START == cNextState) {
					cNextState = OBJECT_ATOM_MID;
				} else if (OBJECT_ATOM_MID == cNextState && query.length() > i + 1 && '$' == query.charAt(i + 1)) {
					cNextState = OBJECT_ATOM_END;
				}
			} else if (' ' == cWord || '\'' == cWord || '"' == cWord || ',' == cWord || '\t' == cWord || '\n' == cWord || ')' == cWord) {
				if (REAL_ATOM_START == cNextState) {
					cNextState = NO_ATOM;
					String strAtomVarName = sbVarName.toString().substring(1);

					boolean bWhereClause = aspWhere > 0 && aspWhere < i;
					boolean bBetweenClause = aspBetween > 0 && aspBetween < i;

					// For "WHERE A = '#x'" with x empty, the buffer ends in " = '" when the
					// closing quote arrives; the rewrite leaves "WHERE A  IS NULL " and the quote
					// is skipped.
					boolean bIsNullQuery = replaceRealValueToBuffer(sbBuffer, strAtomVarName, objDoc, bUseBrace, bWhereClause, bBetweenClause);
					sbVarName.setLength(0);

					// 널 비교 쿼리였다면 해당 값을 읽어서 분석해야하기 때문에 뒤에 추가 하면 안됨
					if (bIsNullQuery) {
						continue;
					}
				}
			}

			// This append is shared by all states: a character that opened or continued a
			// placeholder goes to sbVarName, any other goes straight to the output.
			if (NO_ATOM != cNextState) {
				sbVarName.append(cWord);
			} else {
				sbBuffer.append(cWord);
			}
		}

		// At the end of input, an unclosed ?, [ or $% placeholder is copied back as literal text,
		// while a trailing #name is still replaced because the end of the string closes it; here
		// the clause flags only check that WHERE or BETWEEN occurs at all.
		if (NORMAL_ATOM_START == cNextState || NORMAL_ATOM_END == cNextState || OBJECT_ATOM_MID == cNextState) {
			sbBuffer.append(sbVarName.toString());
		} else if (REAL_ATOM_START == cNextState) {
			String strAtomVarName = sbVarName.toString().substring(1);
			sbVarName.setLength(0);
			boolean bWhereClause = aspWhere > 0;
			boolean bBetweenClause = aspBetween > 0;
			replaceRealValueToBuffer(sbBuffer, strAtomVarName, objDoc, bUseBrace, bWhereClause, bBetweenClause);
		}

		strSql = sbBuffer.toString();

		return treatEmptyString(strSql);
	}

	/**
	 * For each __ISNULL_START/__ISNULL_END pair found in the text, the first "= ''" is turned into
	 * IS NULL when it lies after both markers, and the two markers are then removed. Each pass
	 * strips one pair and searches again, so the loop ends when no start marker is left. Any "IS
	 * NULL'" remaining afterwards loses its trailing quote.
	 */
	private static String treatEmptyString(String strSql) {

		String ISNULL_START = "__ISNULL_START";
		String ISNULL_END = "__ISNULL_END";
		String SINGLE_ATOM_BLANK = "= ''";
		String ISNULL = "IS NULL";
		String SINGLE_QUOTE = "'";

		// 공백값이 들어왔을때 앞에처리
		int nNullStartLoc = strSql.indexOf(ISNULL_START);
		int nNullEndLoc = strSql.indexOf(ISNULL_END);
		while (-1 < nNullStartLoc) {
			int nBlankRuleStart = strSql.indexOf(SINGLE_ATOM_BLANK);
			if (nNullStartLoc < nBlankRuleStart && nNullEndLoc < nBlankRuleStart) {
				strSql = strSql.replaceFirst(SINGLE_ATOM_BLANK, ISNULL);
			}

			strSql = strSql.replaceFirst(ISNULL_START, "");
			strSql = strSql.replaceFirst(ISNULL_END, "");

			nNullStartLoc = strSql.indexOf(ISNULL_START);
			nNullEndLoc = strSql.indexOf(ISNULL_END);
		}

		// 뒤에붙은 SINGLE_QUOTE 제거
		if (strSql.contains(ISNULL + SINGLE_QUOTE)) {
			strSql = strSql.replaceAll(ISNULL + SINGLE_QUOTE, ISNULL);
		}

		return strSql;
	}

	/**
	 * Replaces each #A[table] token, looking the alias up by exact name and then by upper-case
	 * name. With more than one map entry the token becomes the alias; with one entry the token and
	 * a following '.' are removed. For {EMP=E, DEPT=D}, "#A[EMP].NAME" becomes "E.NAME"; for
	 * {EMP=E} it becomes "NAME". The loop stops at the first token without a closing ']'.
	 */
	public static String tableAliasingByKeyword(String strQuery, HashMap<String, String> hmTableAlias) {

		int nOffset = strQuery.indexOf("#A[");
		boolean bUseLongTimeAlasing = 1 < hmTableAlias.size();
		while (-1 < nOffset) {
			int nEndOffset = strQuery.indexOf("]", nOffset);
			if (-1 == nEndOffset) {
				break;
			}

			String strMsg = strQuery.substring(nOffset, nEndOffset + 1);
			String strTblName = strMsg.substring(3, strMsg.length() - 1);
			String strAlias = hmTableAlias.get(strTblName);
			if (null == strAlias || 0 == strAlias.length()) {
				strAlias = hmTableAlias.get(strTblName.toUpperCase());
			}

			if (bUseLongTimeAlasing) {
				// String.replace changes every occurrence, so each inner loop finishes in one
				// pass; the next search starts again at nOffset, which now holds the text that
				// followed the token.
				while (-1 < strQuery.indexOf(strMsg)) {
					strQuery = strQuery.replace(strMsg, strAlias);
				}
			} else {
				while (-1 < strQuery.indexOf(strMsg)) {
					strQuery = strQuery.replace(strMsg + ".", "");
					strQuery = strQuery.replace(strMsg, "");
				}
			}

			nOffset = strQuery.indexOf("#A[", nOffset);
		}

		return strQuery;
	}

	/**
	 * Rewrites qualified names "table." to "alias." when the map has several entries, or removes
	 * the qualifier when it has one, matching the table name case-insensitively. A null or empty
	 * map returns the query as is; an empty query gives "".
	 */
	public static String tableAliasingByMap(String strQuery, HashMap<String, String> hmTableAlias) {

		if (null == hmTableAlias || hmTableAlias.isEmpty()) {
			return strQuery;
		}

		if (StringLib.isEmpty(strQuery)) {
			return "";
		}

		String strSql = strQuery;
		// strComp is an upper-case copy used only for searching; the same replacement text is
		// spliced into both strings at the same offset so their positions stay aligned.
		String strComp = strSql.toUpperCase();

		boolean bLongAlias = 1 < hmTableAlias.size();

		for (Iterator<String> it = hmTableAlias.keySet().iterator(); it.hasNext();) {
			String strKey = it.next();

			String strValue = hmTableAlias.get(strKey);

			String strSubKey = strKey + ".";
			String strSubValue = "";

			if (bLongAlias) {
				strSubValue = strValue + ".";
			}

			int nOffset = strComp.indexOf(strSubKey.toUpperCase());
			while (-1 != nOffset) {
				// 알파벳, 한글 시작점 찾기
				if (0 < nOffset) {
					// A match preceded by a letter is part of a longer name and is skipped: with
					// key EMP, "XEMP.ID" is left alone while ", EMP.ID" is rewritten.
					char chBefore = strComp.charAt(nOffset - 1);
					if (StringLib.isAlphabet(chBefore) || StringLib.isKorean(chBefore)) {
						nOffset = strComp.indexOf(strSubKey.toUpperCase(), nOffset + 1);
						continue;
					}
				}

				String strBefore = strSql.substring(0, nOffset);
				String strBeforeComp = strComp.substring(0, nOffset);

				String strAfter = strSql.substring(nOffset + strSubKey.length());
				String strAfterComp = strComp.substring(nOffset + strSubKey.length());
				strSql = strBefore + strSubValue + strAfter;
				strComp = strBeforeComp + strSubValue + strAfterComp;

				nOffset = strComp.indexOf(strSubKey.toUpperCase(), nOffset + 1);
			}
		}

		return strSql;
	}

	/**
	 * Resolves a placeholder name to its text. A name a.b (without the escaped marker) is read
	 * through getSelectedAtomValue as b within atom a; otherwise the name is tried as an atom,
	 * then a script variable, then CScriptApp global info. Single quotes in values are doubled for
	 * SQL, and bAutoIncrease with bInsertOperation decides when an Input value is wrapped as
	 * prefix[<value>].
	 */
	private static String getAtomValue(final String strAtomVarNameToken, final LightJDoc objDoc, boolean bAutoIncrease, final boolean bInsertOperation) {
		String strTemp = "";
		String strResult = strAtomVarNameToken;

		// With the escaped marker present, strTemp stays empty, so nPosOfDot is -1 and the
		// single-name path runs with an empty name; the marker itself is handled in the
		// global-info fallback.
		boolean bIsGlobal = strAtomVarNameToken.contains("\uc804\uc5ed\uc815\ubcf4.");
		if (!bIsGlobal) {
			strTemp = strAtomVarNameToken.replace('.', '@');
		}

		int nPosOfDot = strTemp.indexOf("@");
		// nPosOfDot > 0 needs a non-empty part before the dot: "EMP.NAME" becomes "EMP@NAME" and
		// is read as NAME within EMP, whereas ".NAME" falls to the single-name path.
		if (nPosOfDot > 0) {
			strResult = getSelectedAtomValue(strTemp, objDoc, nPosOfDot);
			if (strResult != null) {
				strResult = strResult.replace("'", "''");
			}
		} else {
			String strAtomVarName = strTemp.replace("%", ""); // for object var
																// name
			Atom objOfAtom = objDoc.getAtomByVarName(strAtomVarName);

			Scrollable objScrollable = null;

			// An Input placed in a scroll is swapped for the atom behind its edit view in the
			// selected row; when that row has no view, the atom is treated as missing and the
			// script-variable fallback runs.
			if (objOfAtom != null) {
				if (objOfAtom.getScrollAtom() != null) {
					objScrollable = objOfAtom.getScrollAtom();
					boolean bIsInput = objOfAtom instanceof Input;
					if (bIsInput && objScrollable != null) {
						if (objScrollable.getAtomView(objOfAtom, objScrollable.getSelectedRow()) != null) {
							objOfAtom = ((EditofAtom) objScrollable.getAtomView(objOfAtom, objScrollable.getSelectedRow())).getobjAtom();
						} else {
							objOfAtom = null;
						}
					}
				}
			}

			// Tied save mode applies only when the looked-up atom itself is tied. Every atom in
			// document order whose attribute has the SaveFieldTie flag is then written as
			// "var":"value" pairs in braces, keyed by getProperVar, so tied fields A=1 and B=x
			// give {"A":"1","B":"x"}.
			if (objOfAtom != null && InputScndAttrib.class.isAssignableFrom(objOfAtom.getAttrib().getClass()) && ((InputScndAttrib) (objOfAtom.getAttrib())).is_SaveFieldTie()) {
				// 저장시 묶음모드일때
				strResult = "{";
				boolean bHasNext = false;
				for (Atom objAtom : objDoc.getAtomByOrder()) {
					if (objAtom == null) {
						continue;
					}

					if (!(objAtom.getAttrib() instanceof InputScndAttrib) || !((InputScndAttrib) objAtom.getAttrib()).is_SaveFieldTie()) {
						continue;
					}

					if (bHasNext) {
						strResult += ",";
					}

					String strValue = "";

					if (objAtom.getValue() == null || objAtom.getValue().equals("")) {
						// A tied field of the same scroll is read from its own view in the selected row.
						if (objScrollable != null && objAtom.getScrollAtom() == objScrollable) {
							if (objAtom instanceof Input) {
								strValue = ((EditofAtom) objScrollable.getAtomView(objAtom, objScrollable.getSelectedRow())).getText().toString();
							} else {
								strValue = "";
							}
						} else {
							strValue = "";
						}
					} else {
						strValue = (objAtom.getValue() instanceof String) ? objAtom.getValue() : "";
					}

					if (objAtom.isClassOf(Input.class)) {
						strValue = strValue.replace("'", "''");
						InputAttrib pInputAttrib = (InputAttrib) objAtom.getAttrib();
						// Auto Increasement 지정된 필드는 값 치환전에 name ie value형태로
						// 변경한다.

						if (bInsertOperation && pInputAttrib.getAutoIncrease()) {
							bAutoIncrease = true;
						}

						if (!StringLib.isEmpty(strValue)) {
							Input pInputAtom;
							String strPrefix = "";
							String strAtomValue = "";
							pInputAtom = (Input) objAtom;
							strPrefix = (pInputAtom).getPrefix();
							if (objScrollable != null && objAtom.getScrollAtom() == objScrollable && objAtom.getDisplayValue().equals("")) {
								strAtomValue = ((EditofAtom) objScrollable.getAtomView(objAtom, objScrollable.getSelectedRow())).getText().toString();
							} else {
								strAtomValue = (pInputAtom).getDisplayValue();
							}
							// In auto-increase form the display value is wrapped without quote
							// doubling, e.g. prefix P and value 7 give "P[<7>]"; otherwise quotes
							// are doubled and the prefix simply precedes the value.
							if (bAutoIncrease) {
								strValue = strPrefix + "[<" + strAtomValue + ">]";
							} else {
								strAtomValue = strAtomValue.replace("'", "''");
								strValue = strPrefix + strAtomValue;
							}
						}
					}

					else if (objAtom.isClassOf(DateAtom.class)) {
						// A date field is cut to its attribute's field length when its display
						// value is longer; the cut applies to strValue, not to the display value
						// it was measured by.
						int nLength = ((DateAttrib) objAtom.getAttrib()).getFieldLength();
						if (objAtom.getDisplayValue().length() > nLength) {
							strValue = strValue.substring(0, nLength);
						}
					}

					strResult += "\"" + objAtom.getAttrib().getProperVar() + "\":\"" + strValue + "\"";
					bHasNext = true;
				}

				strResult += "}";
			}

			else if (objOfAtom != null) {
				// Single atom: an empty value of an Input in a scroll is read from its edit text
				// in the selected row, and any other empty value stays empty.
				String strValue = "";
				if (objOfAtom.getValue() == null || objOfAtom.getValue().equals("")) {
					if (objScrollable != null) {
						if (objOfAtom instanceof Input) {
							strValue = ((EditofAtom) objScrollable.getAtomView(objOfAtom, objScrollable.getSelectedRow())).getText().toString();
						} else {
							strValue = "";
						}
					} else {
						strValue = "";
					}
				} else {
					strValue = (objOfAtom.getValue() instanceof String) ? objOfAtom.getValue() : "";
				}
				strResult = strValue;
				if (objOfAtom.isClassOf(Input.class)) {
					strResult = strValue.replace("'", "''");
					InputAttrib pInputAttrib = (InputAttrib) objOfAtom.getAttrib();
					// Unlike the tied case, an Input starts auto-increase wrapping on insert only
					// when it is also a load field.
					if (bInsertOperation && pInputAttrib.getAutoIncrease() && pInputAttrib.isLoadField()) {
						bAutoIncrease = true;
					}
					if (!StringLib.isEmpty(strValue)) {
						Input pInputAtom;
						String strPrefix = "";
						String strAtomValue = "";
						pInputAtom = (Input) objOfAtom;
						strPrefix = (pInputAtom).getPrefix();
						if (objScrollable != null && objOfAtom.getDisplayValue().equals("")) {
							strAtomValue = ((EditofAtom) objScrollable.getAtomView(objOfAtom, objScrollable.getSelectedRow())).getText().toString();
						} else {
							strAtomValue = (pInputAtom).getDisplayValue();
						}
						if (bAutoIncrease) {
							strResult = strPrefix + "[<" + strAtomValue + ">]";
						} else {
							strAtomValue = strAtomValue.replace("'", "''");
							strResult = strPrefix + strAtomValue;
						}
					}
				}

				else if (objOfAtom.isClassOf(DateAtom.class)) {
					int nLength = ((DateAttrib) objOfAtom.getAttrib()).getFieldLength();
					// Field type 5 is exempt from the length cut.
					if (objOfAtom.getAttrib() != null && objOfAtom.getAttrib().getFieldType() != 5 && objOfAtom.getDisplayValue().length() > nLength) {
						strResult = strResult.substring(0, nLength);
					}
				}

				else if (objOfAtom instanceof WebDHtmlEdit) {
					// An HTML edit atom's value is passed through its uploadFile, and whatever
					// that returns becomes the value.
					strResult = ((WebDHtmlEdit) objOfAtom).uploadFile(strResult);
				}
			} else {
				// No atom matched, so the name is tried as a script variable and then in
				// CScriptApp global info. A name found nowhere comes back as "#" plus the token,
				// so the unresolved name stays visible in the SQL as #name.
				strResult = objDoc.getScriptVarValue(strAtomVarName);

				if (strResult != null) {
					strResult = strResult.replace("'", "''");
				} else {
					// 전역정보.일경우
					if (strAtomVarNameToken.contains("\uc804\uc5ed\uc815\ubcf4.")) {
						// For a marker name the dots are removed and the text after the
						// four-character marker is the global key; a found global value is
						// returned directly, without quote doubling or the token substitution
						// below.
						strTemp = strAtomVarNameToken.replace(".", "");
						strAtomVarName = strTemp.substring(strTemp.indexOf("\uc804\uc5ed\uc815\ubcf4") + 4);
						if (CScriptApp.containsGlobalInfo(strAtomVarName)) {
							return CScriptApp.lookupGlobalInfo(strAtomVarName);
						} else {
							strResult = "";
						}
					} else {
						// 전역정보에서 검색
						if (CScriptApp.containsGlobalInfo(strAtomVarName)) {
							strResult = CScriptApp.lookupGlobalInfo(strAtomVarName);
						} else {
							return "#" + strAtomVarNameToken;
						}
					}

				}
			}

			if (strResult == null) {
				strResult = "";
			}
			// The value replaces the name inside the token, so any token characters around the
			// name are kept; for a plain name the result is just the value.
			strResult = strAtomVarNameToken.replace(strAtomVarName, strResult);
		}

		if (strResult == null) {
			strResult = "";
		}

		return strResult;
	}

	/**
	 * Splits "a@b" at nPos into the atom a and the name b. A Browse or ReportBrowse answers with
	 * its selected value for b; a Scrollable answers only when b is also an atom of the document.
	 * A missing atom a, or an atom of any other kind, gives "".
	 */
	private static String getSelectedAtomValue(final String strOrigin, final LightJDoc objDoc, final int nPos) {

		String strMyAtomName = strOrigin.substring(0, nPos);
		String strOtherAtomName = strOrigin.substring(nPos + 1);

		Atom objMyAtom = objDoc.getAtomByVarName(strMyAtomName);
		Atom objOtherAtom = objDoc.getAtomByVarName(strOtherAtomName);

		String strResult = "";

		if (objMyAtom != null) {
			if (objMyAtom.isKindOf(Browse.class) || objMyAtom.isKindOf(ReportBrowse.class)) {
				strResult = ((Browse) objMyAtom).getSelectValue(strOtherAtomName);
			} else if (objMyAtom.isKindOf(Scrollable.class)) {
				if (objOtherAtom == null) {
					return "";
				}
				strResult = ((Scrollable) objMyAtom).getSeletedAtomValue(strOtherAtomName);
			}
		} else {
			return "";
		}

		return strResult;
	}

	/**
	 * Resolves one placeholder and appends its text to the output buffer, returning true when the
	 * SQL already written was trimmed for a null comparison; the #name caller then drops its
	 * terminator. bInsert receives the caller's bUseBrace and is passed on as getAtomValue's
	 * insert flag. A name of the form <expr> is a sub-expression: marker characters are stripped,
	 * the value is looked up with auto-increase wrapping on, and the result is put back in place
	 * of the name.
	 */
	private static boolean replaceRealValueToBuffer(StringBuilder strQueryBuffer, final String strVarName, final LightJDoc objDoc, final boolean bInsert,
			final boolean bWhereClause, final boolean bBetweenClause) {

		String strAtomVarName = strVarName;
		boolean bSubExpr = false;
		String strSubExpr = "";
		boolean bIsNullQuery = false;

		int nStartLoc = strVarName.indexOf('<');
		int nEndLoc = strVarName.indexOf('>');
		if (nStartLoc == 0 && -1 != nEndLoc) {
			bSubExpr = true;
			strSubExpr = strVarName.substring(1, nEndLoc);
			strSubExpr = strSubExpr.replaceAll("#|$|[?]|[|]", ""); // atom
																	// var
																	// name에
																	// 있으면
																	// 안됨.
			strAtomVarName = strSubExpr;
			strAtomVarName = strAtomVarName.replaceAll("#|$|[?]|[|]|%|'", "");
		}

		// 객체를 읽고, value를 얻어간다.
		String strResult = getAtomValue(strAtomVarName, objDoc, bSubExpr, bInsert);

		// An empty value becomes SQL NULL, and the buffer is edited using its last, second-to-last
		// and fourth-to-last characters. Right after '(' (as in "IN (") the value is simply NULL.
		// In a WHERE clause outside BETWEEN, the comparison becomes IS NULL by deleting the '='
		// text or quote before it; elsewhere only an opening quote just before the value is
		// removed.
		if (StringLib.isEmpty(strResult)) {
			// 문자열일경우 ''빼기
			int nBufLen = strQueryBuffer.length();
			int nBufLenLastIndex = nBufLen - 1;
			char lastChar = strQueryBuffer.charAt(nBufLenLastIndex);
			char lastSecondChar = strQueryBuffer.charAt(nBufLen - 2);
			char equalChar = strQueryBuffer.charAt(nBufLen - 4);
			boolean bIsNumber = true;

			if ('(' == lastChar || '(' == lastSecondChar) {
				bIsNumber = false;
			}

			if (bIsNumber && bWhereClause) {
				if (!bBetweenClause) {
					if ('=' == equalChar) {
						strQueryBuffer.delete(nBufLen - 4, nBufLen); // '= '
																		// 글자
																		// 삭제한다.
					} else if ('\'' == lastChar) {
						strQueryBuffer.delete(nBufLen - 3, nBufLen); // '
																		// 글자
																		// 삭제한다.
					} else {
						strQueryBuffer.delete(nBufLen - 2, nBufLen); // ""
																		// 글자
																		// 삭제한다.
					}
					strResult = " IS NULL ";
					bIsNullQuery = true;
				} else {
					if ('\'' == lastChar) {
						// 혹시 모르니 널값 앞에서 '가 있는는 체크하자.
						strQueryBuffer.delete(nBufLenLastIndex, nBufLen); // '
																			// 글자
																			// 삭제한다.
						bIsNullQuery = true;
					}
					// Inside BETWEEN the bound becomes NULL, and a quote just before it is dropped
					// so NULL is not left quoted.
					strResult = "NULL";
				}
			} else {
				if ('\'' == lastChar) {
					// 혹시 모르니 널값 앞에서 '가 있는는 체크하자.
					strQueryBuffer.delete(nBufLenLastIndex, nBufLen); // ' 글자
																		// 삭제한다.
					bIsNullQuery = true;
				}
				strResult = "NULL";
			}
		}

		// For <'x'> the looked-up name is x and the result is the value of x between the same
		// quotes.
		if (bSubExpr) {
			strResult = strSubExpr.replace(strAtomVarName, strResult);
		}

		// 값을 보관한다.
		strQueryBuffer.append(strResult);

		return bIsNullQuery;
	}

	/**
	 * When the condition contains a $LEFT or $[J_ marker (checked case-insensitively, with or
	 * without a space after '$'), everything from the first "#ROOT:" on is cut off; that search is
	 * case-sensitive. "A=1 $LEFT B #ROOT:C" becomes "A=1 $LEFT B ".
	 */
	public static String modifyDefaultCond(final String strDefaultCond) {

		String strDef = strDefaultCond.toUpperCase();
		String strValue = strDefaultCond;

		if (-1 < strDef.indexOf("$LEFT") || -1 < strDef.indexOf("$ LEFT") || -1 < strDef.indexOf("$[J_") || -1 < strDef.indexOf("$ [J_")) {
			int nOffset = strValue.indexOf("#ROOT:");
			if (-1 < nOffset) {
				strValue = strValue.substring(0, nOffset);
			}
		}

		return strValue;
	}

	/**
	 * Derives an alias map from a comma-separated FROM list and applies it to #A[table] tokens and
	 * then to table-qualified names. In "HR.EMP E, DEPT D" each entry splits at its first space
	 * and the schema before the last '.' is dropped, so EMP maps to E and DEPT to D. Entries
	 * without a space add nothing, and any exception makes the result an empty string.
	 */
	public static String modifyTableAlias(String strSqlStatement, String strSqlFrom) {

		String strResult = strSqlStatement;
		final String TAB = ",";
		final String ALIAS = " ";

		String[] arTable = StringLib.split(strSqlFrom, new String[] { TAB });

		try {
			if (arTable.length > 0) {
				CMapStringToString objAliasMap = new CMapStringToString();
				for (int i = 0; i < arTable.length; i++) {
					String strTable = arTable[i].trim();
					int nPos = strTable.indexOf(ALIAS);
					if (-1 < nPos) {
						String strRealTable = strTable.substring(0, nPos).trim();
						String strOldAlias = strTable.substring(strTable.indexOf(ALIAS)).trim();

						int nPosSchema = strRealTable.lastIndexOf(".");
						strRealTable = strRealTable.substring(nPosSchema + 1);

						objAliasMap.setAt(strRealTable, strOldAlias);
					}
				}

				strResult = SqlQueryLib.tableAliasingByKeyword(strResult, objAliasMap);
				// With a single aliased table both passes remove the table qualifier instead of
				// replacing it with the alias.
				strResult = SqlQueryLib.tableAliasingByMap(strResult, objAliasMap);
			}
		} catch (Exception e) {
			strResult = "";
		}

		return strResult;
	}

	/**
	 * Rewrites the function names listed in the table: each row holds the name to find and its
	 * replacement, and the {null, null} row ends the loop, so new pairs go above it. Matching is
	 * plain and case-sensitive, so "SUBSTRING(a,1,2)" becomes "SUBSTR(a,1,2)" but "substring" is
	 * left alone.
	 */
	public static String convertSqliteCustomQuery(String strQuery) {
		// [0] DBMS functions, [1] Custom or valid functions
		String strSqlFunction[][] = {
				{ "SUBSTRING", "SUBSTR" },
				{ null, null }
		};

		for (int i = 0; strSqlFunction[i][0] != null; i++) {
			strQuery = strQuery.replace(strSqlFunction[i][0], strSqlFunction[i][1]);
		}

		return strQuery;
	}

}
