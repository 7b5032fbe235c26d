/*
 * Collects constants shared by the query code: keyword strings for sorting, conjunctions and null,
 * plus integer codes grouped into nested classes for query mode, table kind, field function,
 * conjunction, IN/LIKE kind, text kind, and parameter type and direction. The two display labels
 * are instance fields whose Korean defaults are replaced from application string resources when an
 * instance is built.
 */
package com.bralador.pqbos.toplight.QueryMgr.Define;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public class QMDefine {
	public final static String NONELINK = "#NONE#";
	public final static String SORT_ASC = "ASC";
	public final static String SORT_DESC = "DESC";
	public final static String COND_AND = "AND";
	public final static String COND_OR = "OR";
	public final static String NULLVALUE = "NULL";
	public final static int BASE_TABID = 0x24CF;

	/**
	 * 쿼리 수행 모드
	 */
	public class SQLMODE {
		/**
		 * NONE is -1, outside the zero-based range SELECT through PROCEDURE, so it cannot collide
		 * with a real mode.
		 */
		public final static int NONE = -1;
		public final static int SELECT = 0;
		public final static int INSERT = 1;
		public final static int UPDATE = 2;
		public final static int DELETE = 3;
		public final static int TEXT = 4;
		public final static int PROCEDURE = 5;
	};

	/**
	 * 테이블 종류
	 */
	public class TABLE_KIND {
		public final static int TB_NORMAL = 0;
		public final static int TB_SUBSQL = 1;
		public final static int TB_USER = 2;
		public final static int TB_PROCEDURE = 3;
	};

	public class FUNC_KIND {
		/**
		 * Here NONE is 0, unlike SQLMODE and CONJUNCT_KIND where it is -1, so each group's own
		 * NONE must be used in comparisons.
		 */
		public final static int NONE = 0;
		public final static int FIELD_AVG = 1;
		public final static int FIELD_CNT = 2;
		public final static int FIELD_SUM = 3;
		public final static int FIELD_MIN = 4;
		public final static int FIELD_MAX = 5;
		public final static int FIELD_SUBSTRING = 6;
		public final static int FIELD_ISNULL = 7;
	};
	
	public class CONJUNCT_KIND {
		public final static int NONE = -1;
		public final static int AND = 0;
		public final static int OR = 1;
	};
	
	public class IN_KIND {
		public final static int IN = 0;
		public final static int NOTIN = 1;
		public final static int LIKE_START = 2;
		public final static int LIKE_END = 3;
	};
	
	public class TEXT_KIND {
		public final static int NORMAL = 0;
		public final static int SUBSQL = 1;
		public final static int PROPVAR = 2;
	};

	public class PARAM_TYPE {
		/**
		 * These codes are not contiguous, so compare against the named constants rather than using
		 * them as array indexes or ranges.
		 */
		public final static int _Int = 0x0438;
		public final static int _Date = 0x0405;
		public final static int _Double = 0x0439;
		public final static int _String = 0x043A;
		public final static int _Cursor = 0x0532;
	};

	public class PARAM_DIR {
		public final static int _Input = 0x052F;
		public final static int _InputOutput = 0x0531;
		public final static int _Output = 0x0530;
		public final static int _ReturnValue = 0x0443;
	};

	/**
	 * The literals only hold until the constructor body runs; every constructed instance ends up
	 * with the resource strings.
	 */
	public String SUBSQL = "(부질의)";
	public String USERTABLE = "(사용자지정)";

	public QMDefine() {
		this.SUBSQL = ContextApplication.getInstance().getResources().getString(R.string.val_qmdefine_1);
		this.USERTABLE = ContextApplication.getInstance().getResources().getString(R.string.val_qmdefine_2);
	}
}
