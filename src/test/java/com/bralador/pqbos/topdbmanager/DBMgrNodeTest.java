package com.bralador.pqbos.topdbmanager;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A query tree as a document stores it (node type code, then the node's own data) is read by
 * DBMgrNode.serialize and turned into SQL by toQuery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class DBMgrNodeTest
{
	private static final char TAB_A = (char) 9424;		// table marker of the first table alias
	private static final char TAB_B = (char) 9425;

	private static void table(CArchiveX ar, int nTableIndex, String strName, String... arFields)
	{
		ar.addValue(1);						// TableNode
		ar.addValue(strName);
		ar.addValue(1);						// DB index
		ar.addValue(nTableIndex);
		ar.addValue(0);						// kind
		ar.addValue(0);						// tag
		ar.addValue(arFields.length);
		for (String strField : arFields) {
			ar.addValue(strField);			// text
			ar.addValue(strField);			// field name
			ar.addValue("");				// alias
			ar.addValue("");				// tail
			ar.addValue(0);					// linked variables
			ar.addValue(0);					// field kind
			ar.addValue(0);					// data type
			ar.addValue(0);					// field index
			ar.addValue(false);				// load key
		}
	}

	private static void expression(CArchiveX ar, String strText)
	{
		ar.addValue(true);
		ar.addValue(4);						// SqlExpressionNode
		ar.addValue(strText);
	}

	private static DBMgrNode load(CArchiveX arStored) throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStored.getSaveBuffer().toByteArray())));
		ar.serializeVersionMap();
		DBMgrNode objNode = new DBMgrNode();
		objNode.serialize(ar);
		return objNode;
	}

	@Test
	public void aSelectTreeWithTwoTablesAndAConditionBecomesSql() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);		// strings in UTF-16
		ar.addValue("");					// text
		ar.addValue(false);					// distinct
		ar.addValue(false);					// union all
		ar.addValue(0);						// SELECT
		ar.addValue(2);
		table(ar, 1, "ORDERS", "ID", "QTY");
		table(ar, 2, "ITEMS", "NAME");
		ar.addValue(0);						// joins
		ar.addValue(1);						// wheres
		ar.addValue(6);						// SqlConditionExprNode
		ar.addValue("");
		ar.addValue(0);						// AND
		ar.addValue(0);						// =
		expression(ar, TAB_A + "ID");
		expression(ar, TAB_B + "ID");
		ar.addValue(false);
		for (int i = 0; i < 5; i++)
			ar.addValue(0);					// group by, having, order by, unions, procedures
		ar.serializeVersionMap();

		assertEquals("SELECT a.ID, a.QTY, b.NAME\r\nFROM _OWNER_(1)ORDERS a, _OWNER_(1)ITEMS b\r\nWHERE a.ID = b.ID", load(ar).toQuery());
	}

	private static void oldTable(CArchiveX ar, String strName)
	{
		ar.addValue(109);
		ar.addValue(0L);					// guid
		ar.addValue(1);						// DB index
		ar.addValue("");
		ar.addValue(strName);
		ar.addValue("");
	}

	private static void oldField(CArchiveX ar, String strTable, String strField)
	{
		ar.addValue(108);
		ar.addValue(strTable);
		ar.addValue(strField);
		ar.addValue(1);						// data type
		ar.addValue("");					// alias
		ar.addValue("");					// variable
	}

	@Test
	public void anOldQueryManagerJoinsItsTablesByTheirAliases() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		ar.addValue(250);					// query manager 2
		ar.addValue(0);						// SQL index
		ar.addValue(0);						// SQL mode
		ar.addValue(true);					// old query manager inside
		ar.addValue(106);
		ar.addValue(false);					// select mode
		ar.addValue(0);						// thread
		ar.addValue(1);						// DB index
		ar.addValue(false);					// dirty
		ar.addValue("");					// name
		ar.addValue(3);						// SELECT
		for (int i = 0; i < 7; i++)
			ar.addValue("");				// main key, dest field, tables, where, order by, group by, union
		ar.addValue(2);
		oldTable(ar, "EMP");
		oldTable(ar, "DEPT");
		ar.addValue(1);
		ar.addValue(107);					// link
		ar.addValue(0);						// join kind
		ar.addValue("EMP");
		ar.addValue("DEPTNO");
		ar.addValue("DEPT");
		ar.addValue("DEPTNO");
		ar.addValue(true);					// equi join
		ar.addValue(2);
		oldField(ar, "EMP", "NAME");
		oldField(ar, "DEPT", "DNAME");
		for (int i = 0; i < 7; i++)
			ar.addValue(0);					// new tables, joins, wheres, group by, having, order by, sub queries

		CArchiveX in = new CArchiveX();
		in.setStored(false);
		in.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
		in.setVersion("__Encoding", 1);
		for (String strKey : new String[] { "__QM2", "__QM", "__TIX", "__LIX", "__FIX" })
			in.setVersion(strKey, 100);
		DBMgrNode objOld = new DBMgrNode();
		objOld.convert(in);
		DBMgrNode objNode = new DBMgrNode();
		objNode.open(objOld);

		assertEquals("SELECT a.NAME, b.DNAME\r\nFROM  _OWNER_(1)EMP a  \r\nINNER JOIN _OWNER_(1)DEPT b ON a.DEPTNO = b.DEPTNO", objNode.toQuery());
	}
}
