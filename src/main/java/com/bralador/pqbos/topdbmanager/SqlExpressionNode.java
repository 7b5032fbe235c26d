/*
 * Holds one SQL expression as text and reads table references out of it. Table marks in the text
 * map to 1-based table indexes: indexOfTable returns the first one, indexOfTableArray returns all
 * of them, and isRelativeTo tests for one given table. toQuery passes the text through
 * scanTableInfo.
 */
package com.bralador.pqbos.topdbmanager;

import java.util.ArrayList;

// Tables are marked in the expression text by circled letters U+24D0..U+24E9;
// two consecutive marks encode indices above 26.
public class SqlExpressionNode extends SQLNode implements ISqlExpressionNode {
	
	public SqlExpressionNode()
	{
		
	}
	
	public SqlExpressionNode(String strExpression)
	{
		super(strExpression);
	}

	public int getNodeType()
	{
		return 4;
	}

	public boolean isRelativeTo(TableNode tableNode)
	{
		if (tableNode.getTableIndex() < 0) {
			return false;
		}
		// Reverses the decoding in indexOfTable: index 3 maps to char 9426, and index 28 maps to
		// 9425, the second mark of a two-mark pair.
		char  szSign = (tableNode.getTableIndex() > 26) 
				       ? (char)(tableNode.getTableIndex() + 9424 - 26 - 1)
				       : (char)(tableNode.getTableIndex() + 9424 - 1);
		String text = getText();
		for (int i=0; i<text.length(); i++) {
			if (text.charAt(i) == szSign) {
				return true;
			}
		}
		return false;
	}
	
	public int indexOfTable()
	{
		String szStr = getText();
		for (int i=0; i<szStr.length(); i++) {
			char ch = szStr.charAt(i);
			// A single mark gives char - 9424 + 1 (1 to 26), and a mark followed by another gives
			// second char - 9424 + 27 (27 to 52). E.g. 9426 followed by a non-mark yields 3, and
			// 9424 followed by 9425 yields 28.
			if (ch >= 9424 && ch <= 9449) {
				ch = szStr.charAt(i + 1);
				return (ch >= 9424 && ch <= 9449) 
						? (ch - 9424 + 26 + 1) 
						: (szStr.charAt(i) - 9424 + 1);
			}
		}
		return -1;
	}
	
	public int[] indexOfTableArray()
	{
		// Flags are stored at index-1 and emitted as i+1, so the result holds the same 1-based
		// indexes as indexOfTable, ascending and without duplicates.
		boolean  bTables[] = new boolean[100];
		for (int i=0; i<100; i++)
		{
			bTables[i] = false;
		}
		String szStr = getText();
		for (int i=0; i<szStr.length(); i++) {
			char chTarget = szStr.charAt(i);
			if (chTarget >= 9424 && chTarget <= 9449) {
				chTarget = szStr.charAt(i + 1);
				if (chTarget >= 9424 && chTarget <= 9449) {
					bTables[chTarget - 9424 + 26] = true;
				} else {
					bTables[szStr.charAt(i) - 9424] = true;
				}
			}
		}
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i=0; i<100; i++) {
			if (bTables[i] == true) {
				list.add(i + 1);
			}
		}
		int[] result = new int[list.size()];
		for (int i=0; i<list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	public String toQuery()
	{
		return scanTableInfo(getText());
	}

}
