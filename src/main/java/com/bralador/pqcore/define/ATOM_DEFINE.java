/*
 * Holds the shared constants for SQL against one temporary table, for row-state flags and for
 * parameter and key names, plus label texts that each instance fills from Android string
 * resources. The static final strings are compile-time constants. Several are built by
 * concatenating TEMPTABLE or INFORMIX_TEMPTABLE, so each table name is written once. The instance
 * fields start with built-in Korean text, and the constructor overwrites every one of them. A
 * caller must therefore create an instance to get the localized labels, and can do so only once
 * ContextApplication.getInstance() returns the running application.
 */
package com.bralador.pqcore.define;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public final class ATOM_DEFINE {

    /**
     * The leading '#' marks a session-local temporary table in SQL Server and Sybase, whose
     * catalog SYSOBJECT names. DROP_TEMPTABLE and FILTER embed this value, so renaming it here
     * changes all three.
     */
    public static final String TEMPTABLE = "#TEMP_DMT";
    public static final String SYSOBJECT = "tempdb..sysobjects";

    public static final String DROP_TEMPTABLE = "drop table " + TEMPTABLE;
    /**
     * Yields the WHERE fragment name LIKE '#TEMP_DMT', used to look the table up in SYSOBJECT.
     */
    public static final String FILTER = "name LIKE '" + TEMPTABLE + "'";

    /**
     * The bracket-quoted form "[#TEMP_DMT]". The drop statement and the filter below take the
     * brackets with them, giving "drop table [#TEMP_DMT]" and "name LIKE '[#TEMP_DMT]'".
     */
    public static final String ACCESS_TEMPTABLE = "[" + TEMPTABLE + "]";
    public static final String ACCESS_DROP_TEMPTABLE = "drop table " + ACCESS_TEMPTABLE;
    public static final String ACCESS_FILTER = "name LIKE '" + ACCESS_TEMPTABLE + "'";

    /**
     * The Informix variant has no '#' and no brackets, so it gives "drop table TEMP_DMT" and "name
     * LIKE 'TEMP_DMT'".
     */
    public static final String INFORMIX_TEMPTABLE = "TEMP_DMT";
    public static final String INFORMIX_DROP_TEMPTABLE = "drop table " + INFORMIX_TEMPTABLE;
    public static final String INFOMIX_FILTER = "name LIKE '" + INFORMIX_TEMPTABLE + "'";

    /**
     * Row-state flags are one-letter Strings, so comparisons need equals() and not ==, unless the
     * other side is the same constant.
     */
    public static final String _INSERT = "I";
    public static final String _UPDATE = "U";
    public static final String _DELETE = "D";
    public static final String _CHANGE = "C";
    public static final String _NON = "N";

    public static final String _ResultTableName = "QueryResult";

    public static final int _SEARCHPREPARE = -1;
    public static final int _SEARCHSTART = 1;

    public static final String _OWNER_ = "_OWNER_";
    /**
     * Must equal _OWNER_.length(): the underscore, the five letters and the underscore make 7
     * characters. Change both together, or any offset computed from it lands on the wrong
     * character.
     */
    public static final int _OWNER_LEN = 7;

    public static final String PROPERVAR_TABLE = "__PROPERVAR_TABLE__";

    public static final String _ID_OPERATOR = "MID";
    public static final String _ID_PART = "PART";
    public static final String _ID_PART_WR = "PARTWR";

    public static final String _CONVERT_PO_ = "+O";
    public static final String _CONVERT_DSN_ = "+D";
    public static final String _CONVERT_TABLE_ = "+Y";
    public static final String _CONVERT_PY_ = "+P";
    public static final String _CONVERT_WR_ = "+W";

    public static final String PERIOD_TEXT = "$PERIOD";

    public static final String DEVISION = "$_,";

    public static final String AND_COND = " AND ";
    /**
     * 5 is the length of " AND " with both spaces (1 + 3 + 1); it must be kept equal to AND_COND
     * if either changes.
     */
    public static final int AND_COND_LEN = 5;
    public static final String OR_COND = " OR ";
    /**
     * 4 is the length of " OR " (1 + 2 + 1); it must be kept equal to OR_COND if either changes.
     */
    public static final int OR_COND_LEN = 4;

    /**
     * A carriage return followed by a line feed, two characters; KY_ENTER is only the first of
     * them.
     */
    public static final String __ENTER = "\r\n";

    public static final String __INFORMIX_ENTER = "|ENTER_KEY|";

    public static final String COMMA = ",";
    public static final String PERIOD = ".";
    public static final String COLON = ":";

    public static final char KY_ENTER = '\r';
    public static final char KY_TAB = '\t';

    /**
     * Integer.MAX_VALUE is 2147483647, so adding even 1 to it wraps to -2147483648. Arithmetic on
     * a value that may still hold INIT_VALUE must check for it first.
     */
    public static final int INIT_VALUE = Integer.MAX_VALUE;

    /**
     * 13 is the code of '\r', the same character as KY_ENTER, so an int comparison with this and a
     * char comparison with KY_ENTER match the same input.
     */
    public static final int CHAR_RETURN = 13;
    public static final char QUESTION_MARK = '?';

    public static final int APPROACH_RANGE = 2;


    /**
     * Lookups match on the string value, not on the field name, so renaming a field is harmless
     * but editing a value changes which key is found.
     */
    public static final String DP_SCODE = "DP_SCODE";

    public static final String SV_DATE = "SV_DATE";

    public static final String DP_SNAME = "DP_SNAME";


    public static final String AB_SYEAR = "AB_SYEAR";

    /**
     * The value is "PART", the same text as _ID_PART, so the two constants compare equal and
     * select the same key.
     */
    public static final String AB_SNAME = "PART";

    public static final String AB_SDATE = "AB_SDATE";

    public static final String AB_EDATE = "AB_EDATE";

    public static final String AB_HMADR = "AB_HMADR";

    public static final String AB_SNUMB = "AB_SNUMB";

    public static final String AB_PREGN = "AB_PREGN";

    public static final String AB_OFTEL = "AB_OFTEL";

    public static final String AB_OFADR = "AB_OFADR";

    public static final String AB_OFZIP = "AB_OFZIP";

    public static final String AB_PRSNT = "AB_PRSNT";

    public static final String AB_REGNO = "AB_REGNO";

    public static final String AB_INDST = "AB_INDST";

    /**
     * The value is "AB_ITEM", without a trailing S, and that is the text any match uses.
     */
    public static final String AB_ITEMS = "AB_ITEM";

    public static final String AB_ODATE = "AB_ODATE";

    public static final String AB_VRATE = "AB_VRATE";


    public static final String EV_BL_DESCR = "EV_BL_DESCR";

    public static final String EV_BL_SNUMB = "EV_BL_SNUMB";

    public static final String EV_BL_PAPER = "EV_BL_PAPER";

    public static final String EV_BL_SKIND = "EV_BL_SKIND";


    public static final String EV_PR_MEDIC = "EV_PR_MEDIC";

    public static final String EV_PR_TAXCD = "EV_PR_TAXCD";


    public static final String EV_AM_ENDYN = "EV_AM_ENDYN";

    public static final String EV_AM_TOTYN = "EV_AM_TOTYN";


    public static final String EV_AC_GVISIT = "EV_AC_GVISIT";

    public static final String EV_AC_FVISIT = "EV_AC_FVISIT";

    public static final String EV_AC_TBILL = "EV_AC_TBILL";

    public static final String EV_AC_GBILL = "EV_AC_GBILL";

    /**
     * The value is "EV_AC_SLOS", and that is the text any match uses.
     */
    public static final String EV_AC_SLOSS = "EV_AC_SLOS";

    public static final String EV_AC_PROFT = "EV_AC_PROFT";

    public static final String EV_AC_PVAT = "EV_AC_PVAT";

    public static final String EV_AC_SVAT = "EV_AC_SVAT";

    public static final String EV_AC_AP = "EV_AC_AP";

    public static final String EV_AC_AR = "EV_AC_AR";

    public static final String EV_AC_GDEPR = "EV_AC_GDEPR";

    public static final String EV_AC_FDEPR = "EV_AC_FDEPR";

    public static final String EV_AC_MARGN = "EV_AC_MARGN";

    public static final String EV_AC_SALE = "EV_AC_SALE";

    public static final String EV_AC_PURC = "EV_AC_PURC";

    public static final String EV_AC_SO = "EV_AC_SO";

    public static final String EV_AC_PO = "EV_AC_PO";


    public static final String EV_PM_PAPER = "EV_PM_PAPER";

    public static final String EV_PM_PSIZE = "EV_PM_PSIZE";

    public static final String EV_PM_SVAT = "EV_PM_SVAT";

    public static final String EV_PM_SRATE = "EV_PM_SRATE";

    public static final String EV_PM_SCOST = "EV_PM_SCOST";

    public static final String EV_PM_SPLAN = "EV_PM_SPLAN";

    public static final String EV_PM_ANALY = "EV_PM_ANALY";

    public static final String EV_PM_PTQUTY = "EV_PM_PTQUTY";

    public static final String EV_PM_PTCOST = "EV_PM_PTCOST";

    public static final String EV_PM_PTAMNT = "EV_PM_PTAMNT";

    public static final String EV_PM_ACODE = "EV_PM_ACODE";


    public static final String EV_SM_PAPER = "EV_SM_PAPER";

    public static final String EV_SM_PRNYN = "EV_SM_PRNYN";

    public static final String EV_SM_PSIZE = "EV_SM_PSIZE";

    public static final String EV_SM_SVAT = "EV_SM_SVAT";

    public static final String EV_SM_SRATE = "EV_SM_SRATE";

    public static final String EV_SM_SCOST = "EV_SM_SCOST";

    public static final String EV_SM_SPLAN = "EV_SM_SPLAN";

    public static final String EV_SM_ANALY = "EV_SM_ANALY";

    public static final String EV_SM_PTQUTY = "EV_SM_PTQUTY";

    public static final String EV_SM_PTCOST = "EV_SM_PTCOST";

    public static final String EV_SM_PTAMNT = "EV_SM_PTAMNT";


    /**
     * The label fields are per-instance and not final. The Korean defaults are only seen during
     * construction, because the constructor replaces each one before returning.
     */
    public String _REG_USER = "등록자";

    public String _REG_DATE = "등록일";

    public String _UPDATE_USER = "수정자";

    public String _UPDATE_DATE = "수정일";

    public String _DELETE_USER = "삭제자";

    public String _DELETE_DATE = "삭제일";

    /**
     * Static and not localized. Each Java "\\" is a single backslash at run time, so the key path
     * reads with single backslashes.
     */
    public static final String REG_BROWSE_SUBKEY = "SOFTWARE\\BOS\\BROWSEATTIRBUTE";

    public String REG_TOPERP_ENV_KEY = "SOFTWARE\\TOPERP\\현재환경";


    public String ENTRY_CURRENT_USERNO = "접속-사원번호";

    public String ENTRY_CURRENT_USERNAME = "접속-사원명";

    public String ENTRY_CURRENT_PSCODE = "접속-부서코드";

    public String ENTRY_CURRENT_PSNAME = "접속-부서명";

    public String ENTRY_CURRENT_LANGUAGE = "언어";


    public String ENTRY_MMWR = "자재-창고코드";

    public String ENTRY_MMWR_NAME = "자재-창고명";

    public String ENTRY_MMPRCIE_HOW = "자재-단가결정법";

    public String ENTRY_IMWR = "재고-창고코드";

    public String ENTRY_IMWR_NAME = "재고-창고명";

    public String ENTRY_IMPRCIE_HOW = "재고-단가결정법";

    public String ENTRY_PRCODE = "급여-체계";

    public String ENTRY_AMITEM = "회계-업종";

    public String PR_SYEAR = "급여-기준";

    /**
     * Reads 21 string resources, 20 stored as they are and one appended to a fixed prefix. A
     * missing id makes getString throw Resources.NotFoundException and aborts construction. The
     * values follow the locale in effect at construction, so a later locale change is seen only by
     * a new instance.
     */
    public ATOM_DEFINE() {

        ContextApplication applicationNoramlContext = ContextApplication.getInstance();
        Resources resources = applicationNoramlContext.getResources();

        _REG_USER = resources.getString(R.string.msg_atom_define_1);
        _REG_DATE = resources.getString(R.string.msg_atom_define_2);
        _UPDATE_USER = resources.getString(R.string.msg_atom_define_3);
        _UPDATE_DATE = resources.getString(R.string.msg_atom_define_4);
        _DELETE_USER = resources.getString(R.string.msg_atom_define_5);
        _DELETE_DATE = resources.getString(R.string.msg_atom_define_6);
        ENTRY_CURRENT_USERNO = resources.getString(R.string.msg_atom_define_7);
        ENTRY_CURRENT_USERNAME = resources.getString(R.string.msg_atom_define_8);
        ENTRY_CURRENT_PSCODE = resources.getString(R.string.msg_atom_define_9);
        ENTRY_CURRENT_PSNAME = resources.getString(R.string.msg_atom_define_10);
        ENTRY_CURRENT_LANGUAGE = resources.getString(R.string.msg_atom_define_11);
        ENTRY_MMWR = resources.getString(R.string.msg_atom_define_12);
        ENTRY_MMWR_NAME = resources.getString(R.string.msg_atom_define_13);
        ENTRY_MMPRCIE_HOW = resources.getString(R.string.msg_atom_define_14);
        ENTRY_IMWR = resources.getString(R.string.msg_atom_define_15);
        ENTRY_IMWR_NAME = resources.getString(R.string.msg_atom_define_16);
        ENTRY_IMPRCIE_HOW = resources.getString(R.string.msg_atom_define_17);
        ENTRY_PRCODE = resources.getString(R.string.msg_atom_define_18);
        ENTRY_AMITEM = resources.getString(R.string.msg_atom_define_19);
        PR_SYEAR = resources.getString(R.string.msg_atom_define_20);

        // Only the last segment is localized: if the resource text is X, the key becomes
        // SOFTWARE\TOPERP\X, with single backslashes at run time.
        REG_TOPERP_ENV_KEY = "SOFTWARE\\TOPERP\\" + resources.getString(R.string.msg_atom_define_21);

    }

}
