/*
 * Collects integer codes, bit flags, token spellings, SQL templates and numeric limits, partly
 * grouped in nested classes whose members are static constants readable without an AtomDefine
 * instance. The constructor is the only behavior: it fills six instance string fields from the
 * application's string resources, so only those six vary with language while everything else is
 * fixed at compile time. Most groups are plain sequential codes, a few use distinct powers of two
 * that combine as bit flags, and some values appear twice under different names with equal
 * numbers.
 */
package com.bralador.pqbos.define;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public class AtomDefine {
	/**
	 * None is 0 and the twenty shapes take consecutive values 1 through 20, so any value outside
	 * 0..20 matches no constant here.
	 */
	public class FigureAtomType {
		public static final int None						= 0;

		public static final int Square						= 1;
		public static final int RoundedSquare				= 2;
		public static final int Ellipse						= 3;
		public static final int Triangle					= 4;
		public static final int RightTriangle				= 5;
		public static final int Pentagon            		= 6;
		public static final int Point5Star          		= 7;
		public static final int Cross               		= 8;
		public static final int SpeechBalloonSquare 		= 9;
		public static final int SpeechBalloonRoundedSquare 	= 10;
		public static final int SpeechBalloonEllipse		= 11;
		public static final int SpeechBalloonCloud			= 12;
		public static final int OneWayBlockArrowRight		= 13;
		public static final int OneWayBlockArrowLeft		= 14;
		public static final int OneWayBlockArrowUp			= 15;
		public static final int OneWayBlockArrowDown		= 16;
		public static final int TwoWayBlockArrowHorz		= 17;
		public static final int TwoWayBlockArrowVert		= 18;
		public static final int FreeLine					= 19;
		public static final int FreeFigure					= 20;
	}

	/**
	 * Positions are numbered row by row across a 3x3 grid, so value = row * 3 + column (rows top,
	 * middle, bottom; columns left, center, right); for example BottomCenter is 2 * 3 + 1 = 7, and
	 * 7 / 3 = 2 and 7 % 3 = 1 recover the row and column.
	 */
	public class ImageAlignmentType {
		public final static int TopLeft			= 0;
		public final static int TopCenter		= 1;
		public final static int TopRight		= 2;
		public final static int MiddleLeft		= 3;
		public final static int MiddleCenter	= 4;
		public final static int MiddleRight		= 5;
		public final static int BottomLeft		= 6;
		public final static int BottomCenter	= 7;
		public final static int BottomRight		= 8;
	}

	/**
	 * NoAttrib means no bit is set and DisableListen is the single bit 0x01, so once other bits
	 * may be present it is tested with a bitwise AND rather than equality.
	 */
	public class LOC_ATT {
		public static final int NoAttrib					= 0x00;

		public static final int DisableListen				= 0x01;
	}

	/**
	 * Plain sequential codes 0 to 5 with _None as 0, so an int left at zero means no link kind.
	 */
	public class LINK_TYPE {
		public static final int _None						= 0;
		public static final int _Name						= 1;
		public static final int _Tel						= 2;
		public static final int _EMail						= 3;
		public static final int _Address					= 4;
		public static final int _WebSiteAddress				= 5;
	}

	public class NTOADOC_ATT {
		public static final int NoAttrib					= 0x00;
		public static final int OUTSIDE						= 0x01;
	}

	/**
	 * ROUNDOFF is 0, so an int field that was never assigned already reads as that mode.
	 */
	public class ROUND_TYPE {
		public static final int ROUNDOFF					= 0;
		public static final int TRUNCATE					= 1;
		public static final int RAISEUP						= 2;
	}

	/**
	 * The top-level POPUP_INFO_TABLE through POPUP_INFOP_DISP constants carry these same six
	 * values in the same order, so changing one set alone makes the two disagree.
	 */
	public class POPUP_INFO {
		public static final int POP_TABLE		= 0;
		public static final int POP_FIELD		= 1;
		public static final int POP_TYPE		= 2;
		public static final int POP_LEN			= 3;
		public static final int POP_LEVEL		= 4;
		public static final int POP_DISP		= 5;
	}

	/**
	 * SEPARATOR1 holds every character of SEPARATOR plus '%', in a different order; neither set
	 * contains '.', '#', ':' or a space.
	 */
	public static final String SEPARATOR                    = ",/+-*!=<>()|";
	public static final String SEPARATOR1                   = ",+-*!%=<>()|/";

	/**
	 * The two-character comparisons "<>", "<=" and ">=" begin with the one-character "<" or ">",
	 * so any scanner that matches the one-character form first would split "<=" into "<" and "=";
	 * equality is spelled "==" because "=" is TK_STR_ASSIGN.
	 */
	public static final String TK_STR_LESSTHAN             = "<";
	public static final String TK_STR_GREATERTHAN          = ">";
	public static final String TK_STR_EQUAL                = "==";
	public static final String TK_STR_NOTEQUAL1            = "<>";
	public static final String TK_STR_LESSEQUAL1           = "<=";
	public static final String TK_STR_GREATEREQUAL1        = ">=";
	public static final String TK_STR_MAXIMUM              = "MX";
	public static final String TK_STR_MINIMUM              = "MN";
	public static final String TK_STR_ROUND                = "RD";
	public static final String TK_STR_SUM                  = "";
	public static final String TK_STR_COUNT                = "C";
	public static final String TK_STR_AVERAGE              = "A";
	public static final String TK_STR_IF                   = "I";
	public static final String TK_STR_DATEAMOUNT           = "DA";
	public static final String TK_STR_DATETERM             = "DT";
	public static final String TK_STR_DATESYSTEM           = "D";
	public static final String TK_STR_TRUE                 = "TRUE";
	public static final String TK_STR_FALSE                = "FALSE";
	public static final String TK_STR_AND                  = "AND";
	public static final String TK_STR_OR                   = "OR";
	public static final String TK_STR_COMMA                = ",";
	public static final String TK_STR_PLUS                 = "+";
	public static final String TK_STR_MINUS                = "-";
	public static final String TK_STR_MULTIPLY             = "*";
	public static final String TK_STR_DIVIDE               = "/";
	public static final String TK_STR_PERCENT              = "%";
	/**
	 * Unary minus has its own spelling, distinct from TK_STR_MINUS "-", and its extra characters
	 * '_' and 'U' are in neither separator set.
	 */
	public static final String TK_STR_UMINUS               = "-_U";
	public static final String TK_STR_L_PAREN              = "(";
	public static final String TK_STR_R_PAREN              = ")";
	public static final String TK_STR_L_MIDPAREN           = "{";
	public static final String TK_STR_R_MIDPAREN           = "}";
	public static final String TK_STR_ASSIGN               = "=";
	public static final String TK_STR_COLON                = ":";
	public static final String TK_STR_CONCATENATE          = "|";
	public static final String TK_STR_SHARP                = "#";
	public static final String TK_STR_ADDMARK              = "@";

	/**
	 * ERROR is -1 and every other token code is distinct and non-negative but not contiguous: 30,
	 * 37 to 39 and 45 are unused, so a table indexed by these codes needs slots for the gaps up to
	 * 53.
	 */
	public static final int TK_TYPE_ERROR                  = -1;
	public static final int TK_TYPE_ADDMARK                = 0;
	public static final int TK_TYPE_AND                    = 1;
	public static final int TK_TYPE_AVERAGE                = 2;
	public static final int TK_TYPE_COMMA                  = 3;
	public static final int TK_TYPE_DATEAMOUNT             = 4;
	public static final int TK_TYPE_DATETERM               = 5;
	public static final int TK_TYPE_DIVIDE                 = 6;
	public static final int TK_TYPE_EQUAL                  = 7;
	public static final int TK_TYPE_GREATEREQUAL           = 8;
	public static final int TK_TYPE_GREATERTHAN            = 9;
	public static final int TK_TYPE_IF                     = 10;
	public static final int TK_TYPE_L_PAREN                = 11;
	public static final int TK_TYPE_LESSEQUAL              = 12;
	public static final int TK_TYPE_LESSTHAN               = 13;
	public static final int TK_TYPE_MAXIMUM                = 14;
	public static final int TK_TYPE_MINIMUM                = 15;
	public static final int TK_TYPE_MINUS                  = 16;
	public static final int TK_TYPE_MULTIPLY               = 17;
	public static final int TK_TYPE_NOTEQUAL               = 18;
	public static final int TK_TYPE_OR                     = 19;
	public static final int TK_TYPE_PLUS                   = 20;
	public static final int TK_TYPE_QUESTION               = 21;
	public static final int TK_TYPE_R_PAREN                = 22;
	public static final int TK_TYPE_ROUND                  = 23;
	public static final int TK_TYPE_SPACE                  = 24;
	public static final int TK_TYPE_SYSTEMDATE             = 25;
	public static final int TK_TYPE_COUNT                  = 26;
	public static final int TK_TYPE_SHARP                  = 27;
	public static final int TK_TYPE_PERCENT                = 28;
	public static final int TK_TYPE_EXCLAM                 = 29;
	public static final int TK_TYPE_SLASH                  = 31;
	public static final int TK_TYPE_L_MIDPAREN             = 32;
	public static final int TK_TYPE_R_MIDPAREN             = 33;
	public static final int TK_TYPE_ASSIGN                 = 34;
	public static final int TK_TYPE_TRUE                   = 35;
	public static final int TK_TYPE_FALSE                  = 36;
	public static final int TK_TYPE_DATESYSTEM             = 40;
	public static final int TK_TYPE_SUM                    = 41;
	public static final int TK_TYPE_COLON                  = 42;
	public static final int TK_TYPE_null                   = 43;
	public static final int TK_TYPE_CONCATENATE            = 44;
	/**
	 * Codes 46 to 48 differ from GREATEREQUAL (8), LESSEQUAL (12) and NOTEQUAL (18), so a check
	 * that must accept both codes for one operator has to test both; the TK_STR spellings above
	 * exist only under the names ending in 1.
	 */
	public static final int TK_TYPE_GREATEREQUAL1          = 46;
	public static final int TK_TYPE_LESSEQUAL1             = 47;
	public static final int TK_TYPE_NOTEQUAL1              = 48;
	public static final int TK_TYPE_UMINUS                 = 49;
	public static final int TK_TYPE_ID                     = 50;
	public static final int TK_TYPE_WORD                   = 51;
	public static final int TK_TYPE_DIGIT                  = 52;
	public static final int TK_TYPE_KEYWORD                = 53;

	/**
	 * The same '.' character held once as a char and once as a String.
	 */
	public static final char TK_CHAR_POINT                 = '.';
	public static final String PERIOD                       = ".";

	/**
	 * Both category codes lie above every TK_TYPE value (at most 53), so they never collide with a
	 * token type; FUNCTION is declared first but has the larger value.
	 */
	public static final int TK_TYPE_FUNCTION               = 200;
	public static final int TK_TYPE_OPERATOR               = 100;

	public class PART_TYPE {
		public static final int _PART_TABLE_				= 0;
		public static final int _PART_WHERE_				= 1;
		public static final int _PART_GROUP_				= 2;
		public static final int _PART_ORDER_				= 3;
		public static final int _PART_UNION_				= 4;
		public static final int _PART_FIELD_				= 5;
		public static final int _PART_VALUE_				= 6;

		public static final int _PART_HAVING_				= 7;
		public static final int _PART_CONNECT_				= 8;
	}

	public class LAND_FLAT_STYLE {
		public static final int FLAT						= 0;
		public static final int POPUP						= 1;
		public static final int NORMAL						= 2;
		public static final int SYSTEM						= 3;
	}

	/**
	 * JOIN_NONE is -1, outside 0..2, so it can mark the absence of a join without colliding with a
	 * real kind.
	 */
	public class JOIN_KIND {
		public static final int JOIN_NONE					= -1;
		public static final int JOIN_EQUAL					= 0;
		public static final int JOIN_LEFT					= 1;
		public static final int JOIN_FULL					= 2;
	}

	/**
	 * Each attribute is a distinct power of two from 0x01 to 0x100, so they combine with OR and
	 * are tested with AND; for example DISTINCT | ALONELOAD is 0x05, and 0x05 & TIELOAD is 0.
	 * ISBROWSE uses bit 8, so a combined value can exceed a byte.
	 */
	public class QUERYMGR_ATT {
		public static final int NoAttrib					= 0x00;
		public static final int DISTINCT					= 0x01;
		public static final int UNIONALL					= 0x02;
		public static final int ALONELOAD					= 0x04;
		public static final int TIELOAD						= 0x08;
		public static final int USEREDITED					= 0x10;
		public static final int LOADKEY						= 0x20;
		public static final int AUTOSQL						= 0x40;
		public static final int OUTERSQL					= 0x80;
		public static final int ISBROWSE					= 0x100;
	}

	/**
	 * Same bit-flag scheme: AutoPlay | RepeatPlay is 0x03, and NoAttrib (0) means none of the
	 * three is set.
	 */
	public class MEDIA_ATT {
		public static final int NoAttrib					= 0x00;
		public static final int AutoPlay					= 0x01;
		public static final int RepeatPlay					= 0x02;
		public static final int ShowControlBar				= 0x04;
	}

	/**
	 * Codes 1204, 1207, 1232 and 1233 are spaced irregularly, while the G_ codes 1234 to 1241 run
	 * consecutively.
	 */
	public class GridDefine {
		public static final int CG_TOTAL					= 1204;
		public static final int CG_LINE						= 1207;
		public static final int CG_CELL						= 1232;
		public static final int CG_FIXED					= 1233;

		public static final int G_CELL						= 1234;
		public static final int G_ROW						= 1235;
		public static final int G_COLUMN					= 1236;
		public static final int G_READONLY					= 1237;

		public static final int G_VERT						= 1238;
		public static final int G_HORZ						= 1239;
		public static final int G_BOTH						= 1240;
		public static final int G_NONE						= 1241;
	}

	public final static int _UNDERBAR					= 100;
	public final static int NOTFOUND					= -1;

	/**
	 * Consecutive codes 0 to 8; _DB_SQL_ is 0, so an int left at its default reads as that kind.
	 */
	public class DATABASE_TYPE {
		public final static int _DB_SQL_					= 0;
		public final static int _DB_ORACLE_					= 1;
		public final static int _DB_INFOMIX_				= 2;
		public final static int _DB_SYBASE_					= 3;
		public final static int _DB_DB2_					= 4;
		public final static int _DB_MYSQL_					= 5;
		public final static int _DB_OLEDB_					= 6;
		public final static int _DB_ODBC_					= 7;
		public final static int _DB_SQLITE_					= 8;
	}

	public class SQL_SELECT_TYPE {
		public final static int NORMAL_QUERY				= 0;
		public final static int PREV_QUERY					= 1;
		public final static int NEXT_QUERY					= 2;
	}

	/**
	 * Values 4, 5 and 7 are three distinct UPDATE codes, so a check against UPDATE_RECORD (4)
	 * alone doesn't match the other two.
	 */
	public class SQL_RECORD_TYPE {
		public final static int EQUAL_RECORD				= 0;
		public final static int PREV_RECORD					= 1;
		public final static int NEXT_RECORD					= 2;
		public final static int DELETE_RECORD				= 3;
		public final static int UPDATE_RECORD				= 4;
		public final static int UPDATE_RECORD_EX			= 5;
		public final static int LOCK_RECORD					= 6;
		public final static int UPDATE_RECORD_INCREASE		= 7;
	}

	public class VALUE_TYPE {
		public final static int UNKNOWN_TYPE			= -1;
		public final static int CHAR_TYPE				= 0;
		public final static int INT_TYPE				= 1;
		public final static int LONG_TYPE				= 2;
		public final static int FLOAT_TYPE				= 3;
		public final static int DOUBLE_TYPE				= 4;
		public final static int TIME_TYPE				= 5;
		public final static int IMAGE_TYPE				= 6;
	}

	/**
	 * Field ids lie between _FIELD_INFO_START_ (21) and _FIELD_INFO_END_ (100), while TABLE_INFO
	 * ids lie between 0 and 20, so the ranges don't overlap; for example 24 (_FORMAT_INDEX_) falls
	 * only in 21..100.
	 */
	public class FIELD_INFO {
		public final static int _FIELD_INFO_START_			= 21;
		public final static int _FIELD_NAME_				= 22;
		public final static int _FIELD_NAME_WITH_TABLE		= 23;
		public final static int _FORMAT_INDEX_				= 24;
		public final static int _FORMAT_VALUE_				= 25;
		public final static int _DEFAULT_STRING_			= 26;
		public final static int _SUB_FIELD_CNT_				= 27;
		public final static int _PERIOD_					= 28;
		public final static int _FIELD_INFO_END_			= 100;
	}

	public class TABLE_INFO {
		public final static int _TABLE_INFO_START_			= 0;
		public final static int _TABLE_NAME_				= 1;
		public final static int _OWNER_NAME_				= 2;
		public final static int _OWNER_TABLE_NAME_			= 3;
		public final static int _DSN_						= 4;
		public final static int _DBINDEX_					= 5;
		public final static int _TABLE_NAME_NO_CONVERT_		= 6;
		public final static int _TABLE_NO_CONVERT_ALIAS		= 7;
		public final static int _TABLE_ALIAS				= 19;
		public final static int _TABLE_INFO_END_			= 20;
	}

	/**
	 * Every marker begins with '$', and HELP_SPLIT below is (char) 36, which is that same '$'
	 * character.
	 */
	public final static String CHECK_TEXT      				= "$CHECK";
	public final static String DATE_TEXT       				= "$DATE";
	public final static String LEVEL_TEXT      				= "$LEVEL";
	public final static String PERIOD_TEXT     				= "$PERIOD";
	public final static String USER_TEXT       				= "$USER";
	public final static char HELP_SPLIT        				= (char) 36;

	public final static int RGN_COUNT          				= 5;

	/**
	 * (char) 42 is '*' and (char) 95 is '_'.
	 */
	public final static char BIND_CHAR						= (char)42;
	public final static char WILDCARD_CHAR					= (char)95;
	public final static String AND_COND						= " AND ";
	/**
	 * Each length counts the surrounding spaces: " AND ".length() is 5 and " OR ".length() is 4,
	 * so each length must change whenever its string does.
	 */
	public final static int AND_COND_LEN					= 5;
	public final static String OR_COND						= " OR ";
	public final static int OR_COND_LEN						= 4;

	public final static String COMMA						= ",";
	public final static String COLON						= ":";
	public final static String GROUPBY						= "GROUP BY";
	public final static String __ENTER          			= "\r\n";
	public final static String __INFORMIX_ENTER				= "|ENTER_KEY|";

	/**
	 * Ordered failure -1, not found 0, success 1, so only success is positive.
	 */
	public final static int _DB_ERR_FAILURE_             = -1;
	public final static int _DB_ERR_NOT_EXIST_RECORD_    = 0;
	public final static int _DB_SUCCESS_                 = 1;

	public final static String _ORACLE8_DIF_           = "#ORACLE_8#";

	/**
	 * Numbered placeholders {0}, {1} and {2}, with the table argument wrapped in #TABLE(...); the
	 * UPDATE and DELETE templates end in a space, so text appended directly stays apart from their
	 * last word.
	 */
	public final static String _SQL_INSERT_FORMAT_     = "INSERT INTO #TABLE({0}) ({1}) VALUES ({2})";
	public final static String _SQL_UPDATE_FORMAT_     = "UPDATE #TABLE({0}) SET {1} ";
	public final static String _SQL_DELETE_FORMAT_     = "DELETE FROM #TABLE({0}) ";

	public final static int _DEFAULT_PAGE_COUNT             = 60;

	/**
	 * Each "\\" in the literal is one backslash at run time, so the value has three
	 * backslash-separated segments.
	 */
	public final static String REG_BROWSE_SUBKEY       = "SOFTWARE\\BOS\\BROWSEATTIRBUTE";

	public final static String PROPERVAR_TABLE                     = "__PROPERVAR_TABLE__";

	public final static int ASC_SORT                   = 0;
	public final static int DESCEND              = 1;
	public final static int ASCEND               = 2;

	public final static String _ID_PART                  = "PART";
	public final static String _ID_PART_WR               = "PARTWR";
	public final static String _ID_OPERATOR              = "MID";

	public final static String _DB_LINE_OPERATION_       = "@>>-.-";
	public final static String _UPDATE_SERIAL_NUM        = "#_AUTO_UPDATE_#";
	/**
	 * "||" is TK_STR_CONCATENATE written twice.
	 */
	public final static String _UPDATE_SERIAL_SEP        = "||";
	public final static String _OWNER_             = "_OWNER_";

	public final static int BROWSE_NORMAL_CURSOR         = -1;

	public final static String _APPEND_                  = "#APPEND#";
	public final static String _CHANGE_                  = "#CHANGE#";

	public final static String _ResultTableName			= "QueryResult";

	/**
	 * No code in this class clamps any value to these bounds.
	 */
	public final static int COLUMN_MIN              = 6;
	public final static int COLUMN_MAX              = 100;
	public final static int COLUMN_HEIGHT           = 27;

	/**
	 * Each marker is '+' followed by a different capital letter (D, O, P, Y, W), so all five are
	 * distinct two-character strings.
	 */
	public final static String _CONVERT_DSN_           = "+D";
	public final static String _CONVERT_PO_            = "+O";
	public final static String _CONVERT_PY_  		   = "+P";
	public final static String _CONVERT_TABLE_         = "+Y";
	public final static String _CONVERT_WR_            = "+W";

	/**
	 * Integer.MAX_VALUE and Integer.MIN_VALUE held as long, so a long can be range-checked before
	 * narrowing to int; for example 2147483648L is greater than CONTENT_MAX and doesn't fit an
	 * int.
	 */
	public final static long CONTENT_MAX       = 2147483647L;
	public final static long CONTENT_MIN       = -2147483648L;

	/**
	 * The codes 1, 2, 3, 5 and 7 are not consecutive; 4 and 6 are unused.
	 */
	public final static int SHOWCOLUMN       = 1;
	public final static int HIDECOLUMN       = 2;
	public final static int PERSONTYPE       = 3;
	public final static int RESULTTYPE       = 5;
	public final static int FLAG_COUNT             = 7;
	/**
	 * The largest int, so every int value compares less than or equal to it.
	 */
	public final static int INIT_VALUE       = Integer.MAX_VALUE;
	public final static int INDEPENDENT_TREE       = 0;
	public final static int PARENT_CHILD_TREE      = 1;
	public final static int SCRIPT_DEFINE_TREE     = 2;

	public final static int SIGNAL_COUNT           = 4;

	public final static int EXPAND_COUNT           = 4;

	public final static int SB_LINEUP        = 0;
	public final static int SB_LINEDOWN      = 1;
	public final static int SB_PAGEUP        = 2;
	public final static int SB_PAGEDOWN      = 3;
	public final static int SB_THUMBPOSITION = 4;
	public final static int SB_THUMBTRACK    = 5;
	public final static int SB_TOP           = 6;
	public final static int SB_BOTTOM        = 7;
	public final static int SB_ENDSCROLL     = 8;


	/**
	 * These equal A_LEFT, A_MID and A_RIGHT below (1143 to 1145), so either name set yields the
	 * same numbers.
	 */
	public final static int AR_LEFT          = 1143;
	public final static int AR_MID           = 1144;
	public final static int AR_RIGHT         = 1145;

	public final static int POPUP_INFO_TABLE         = 0;
	public final static int POPUP_INFO_FIELD         = 1;
	public final static int POPUP_INFO_TYPE          = 2;
	public final static int POPUP_INFO_LEN           = 3;
	public final static int POPUP_INFO_LEVEL         = 4;
	public final static int POPUP_INFOP_DISP         = 5;

	public final static int APPROVE_JOB_LEVEL        = 0;
	public final static int APPROVE_GROUP_CODE       = 1;
	public final static int APPROVE_USER_ID          = 2;
	public final static int APPROVE_PASSWORD         = 3;

	public final static int ATTR_TYPE_INPUT          = 0;
	public final static int ATTR_TYPE_DATE           = 1;
	public final static int ATTR_TYPE_POPUP          = 2;

	/**
	 * Alignments 0 to 2 fit in the two lowest bits, while DT_WORDBREAK (0x10) and DT_EDITCONTROL
	 * (0x2000) are single higher bits, so an alignment and both flags can be OR'ed and pulled
	 * apart again; for example DT_RIGHT | DT_WORDBREAK is 18, and 18 & 3 gives back 2.
	 */
	public final static int DT_LEFT                  = 0;
	public final static int DT_CENTER                = 1;
	public final static int DT_RIGHT                 = 2;
	public final static int DT_WORDBREAK   	= 16;
	public final static int DT_EDITCONTROL 	= 8192;

	public final static int E_COLLAPSE       = 1197;
	public final static int E_TOGGLE         = 1199;

	public final static int A_LEFT                   = 1143;
	public final static int A_MID                    = 1144;
	public final static int A_RIGHT                  = 1145;

	public final static int DB_HELP                  = 0;
	public final static int MEMORY_HELP              = 1;

	/**
	 * These are instance fields, not static: each starts as an inline literal, and the constructor
	 * then overwrites all six, so a fully constructed instance holds the resource strings.
	 */
	public String CHART_					= "챠트_";
	public String SIGNAL_SCAN_IMAGE			= "스캔 이미지";
	public String SIGNAL_FILE_IMAGE			= "파일 이미지";
	public String SIGNAL_OLE_DOC			= "일 반 문  서";
	public String SIGNAL_WEB_DOC			= "WEB  문  서";
	public String _VALUE_					= "값";

	/**
	 * Gets the application through ContextApplication.getInstance() and reads one string from its
	 * Resources per field, so every new AtomDefine repeats the six lookups and gets the strings
	 * for the current resource configuration.
	 */
	public AtomDefine() {
		Resources resources = ContextApplication.getInstance().getResources();

		CHART_					= resources.getString(R.string.msg_atomdefine_1);
		SIGNAL_SCAN_IMAGE		= resources.getString(R.string.msg_atomdefine_2);
		SIGNAL_FILE_IMAGE		= resources.getString(R.string.msg_atomdefine_3);
		SIGNAL_OLE_DOC			= resources.getString(R.string.msg_atomdefine_4);
		SIGNAL_WEB_DOC			= resources.getString(R.string.msg_atomdefine_5);
		_VALUE_					= resources.getString(R.string.msg_atomdefine_6);
	}
}
