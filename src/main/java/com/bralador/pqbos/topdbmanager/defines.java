/*
 * Integer codes shared by the query node classes, grouped into inner classes that serve only as
 * constant namespaces. They cover node type values returned by getNodeType, SQL modes checked by
 * TableNode.toQuery, table kinds set by the constructors, field kinds, data types, and/or joiners,
 * comparison operators, join kinds, parameter directions and attribute flags. The enumeration
 * groups use -1 for an unset value, while the attribute and tag groups use 0 for none.
 */
package com.bralador.pqbos.topdbmanager;

public class defines {
	/**
	 * TableNode reports 1, SubSqlTableNode reports 2 and TieNode reports 10.
	 */
	public class NodeType {
		public static final int _Undefined = -1;
		public static final int _DBManager = 0;
		public static final int _Table = 1;
		public static final int _SubSqlTable = 2;
		public static final int _Field = 3;
		public static final int _Expression = 4;
		public static final int _JoinExpression = 5;
		public static final int _ConditionExpression = 6;
		public static final int _OrderByExpression = 7;
		public static final int _Procedure = 8;
		public static final int _Parameter = 9;
		public static final int _TieField = 10;
	};

	/**
	 * TableNode.toQuery adds the owner prefix only for codes 0 to 3. Procedure, Text and None fall
	 * through and return the raw table text.
	 */
	public class SqlMode
	{
		public static final int _None = -1;
		public static final int _Select = 0;
		public static final int _Insert = 1;
		public static final int _Update = 2;
		public static final int _Delete = 3;
		public static final int _Procedure = 4;
		public static final int _Text = 5;
	};

	/**
	 * SubSqlTableNode sets 1, while a TableNode starts at -1 until a kind is set or loaded.
	 */
	public class TableKind
	{
		public static final int _Undefined = -1;
		public static final int _DbTable = 0;
		public static final int _SubSQL = 1;
		public static final int _User = 2;
		public static final int _Procedure = 3;
	};

	public class FieldKind
	{ 
		public static final int _Undefined = -1;
		public static final int _DBField = 0;
		public static final int _Avg = 1;
		public static final int _Cnt = 2;
		public static final int _Sum = 3;
		public static final int _Min = 4;
		public static final int _Max = 5;
		public static final int _SubString = 6;
		public static final int _IsNull = 7;
		public static final int _UserField = 8;
	};

	public class DataType
	{ 
		public static final int _Undefined = -1;
		public static final int _Char = 0;
		public static final int _Int = 1;
		public static final int _Long = 2;
		public static final int _Float = 3;
		public static final int _Double = 4;
		public static final int _DateTime = 5;
		public static final int _Image = 6;
		public static final int _Scroll = 7;
		public static final int _String = 8;
		public static final int _Cursor = 9;
		public static final int _SPValue = 10;
		public static final int _Bool = 11;
		public static final int _CDATA = 12;
		public static final int _Field = 13;
		public static final int _VarChar = 14;
	};

	public class AndOr
	{ 
		public static final int _Undefined = -1;
		public static final int _And = 0;
		public static final int _Or = 1;
	};

	/**
	 * The codes from 0 to 6 have their SQL symbols noted beside them.
	 */
	public class Operator
	{
		public static final int _Undefined = -1;
		public static final int _Equal = 0;         //  "="
		public static final int _MoreThan = 1;      //  ">"
		public static final int _LessThan = 2;      //  "<"
		public static final int _Above = 3;         //  ">="
		public static final int _Below = 4;         //  "<="
		public static final int _NotEqual = 5;      //  "<>" 
		public static final int _Between = 6;       //  "BETWEEN"
		public static final int _Contain = 7;
		public static final int _NotContain = 8;
		public static final int _StartWith = 9;
		public static final int _EndWith = 10;
	};

	/**
	 * The notes describe _Equal as a natural join, _Left as a left outer join and _Full as a full
	 * outer join.
	 */
	public class JoinKind { 

		public static final int _Undefined = -1;
		public static final int _Equal = 0;		//  자연 조인을 말한다.
		public static final int _Left = 1;		//  Left Outer Join 을 말한다.
		public static final int _Full = 2;		//  Full Outer Join 을 말한다.

	};

	public class ParameterType { 

		public static final int _Undefined = -1;
		public static final int _Input = 0;
		public static final int _InputOutput = 1;
		public static final int _Output = 2;
		public static final int _ReturnValue = 3;

	};

	public class Table_ATT {

		public final static int  NoAttrib = 0;
		public final static int  SelfJoin = 1;

	};
	public class Library_ATT {

		public final static int  NoAttrib = 0;
		public final static int  AUTOINC = 1;

	};
		/**
		 * _None is the starting value of TableNode's table tag.
		 */
		public class TableTag { 
    	public final static int _None = 0;
	};

	/**
	 * TieNode.serialize tests isScriptVariable with a bitwise AND, so other bits in the stored
	 * attribute word do not change the flag.
	 */
	public class Tie_ATT {

		public final static int  NoAttrib = 0;
		public final static int  isScriptVariable = 1;

	};
}
