/*
 * Writes a table of two rows and three columns into a stored CArchiveX. It then reads the table
 * back through TableCore.serialize, using a class list that maps tags 385 to 393 to the table
 * types. The test checks that every byte is consumed and that sizes, cell text, margins, borders,
 * fonts and cell rectangles come out as written.
 */
package com.bralador.pqbos.topwebatom.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class TableCoreTest
{
	/**
	 * Writes one cell record under tag 386: its column span, its vertical-merge value, two zero
	 * fields, a block of four border records, a margin block, and then one paragraph holding one
	 * run with the given text.
	 */
	private static void cell(CArchiveX out, int nSpan, int nVMerge, String strText)
	{
		out.addValue((short) 386);
		out.addValue(nSpan);
		out.addValue(nVMerge);
		out.addValue(0);
		out.addValue(0);
		out.addValue((short) 389);
		// The second field of the four border records takes the values 0 to 3, so the border read
		// back as left gets 0 and is expected hidden, while the bottom one is shown.
		for (int i = 0; i < 4; i++) {
			out.addValue((short) 390);
			out.addValue(1);
			out.addValue(i);
			out.addValue(0xFF000000);
		}
		out.addValue((short) 391);
		out.addValue(1);
		out.addValue(2);
		out.addValue(3);
		out.addValue(4);
		out.addValue(1);				// paragraphs
		out.addValue((short) 392);
		out.addValue(1);
		out.addValue(1);				// runs
		out.addValue((short) 393);
		out.addValue(strText);
		out.addValue(0);
		out.addValue(11);
		out.addValue(true);
		out.addValue(false);
		out.addValue(false);
		out.addValue(0xFF000000);
	}

	@Test
	public void tableIsReadAndCellsSpanColumnsAndMergedRows() throws Exception
	{
		CArchiveX out = new CArchiveX();
		out.setStored(true);
		out.addValue(1);
		out.addValue((short) 388);
		out.addValue("Gulim");
		out.addValue(3);
		// The column widths add up to the table width: 100 + 50 + 70 = 220.
		for (int nWidth : new int[] { 100, 50, 70 }) {
			out.addValue((short) 387);
			out.addValue(nWidth);
		}
		out.addValue(2);
		out.addValue((short) 385);
		out.addValue(30);
		out.addValue(2);
		cell(out, 2, 0, "Title");
		cell(out, 1, 1, "Side");
		out.addValue((short) 385);
		out.addValue(20);
		out.addValue(2);
		cell(out, 2, 0, "Body");
		cell(out, 1, 2, "");

		CArrayX alClasses = new CArrayX();
		Class<?>[] arClasses = { TableRow.class, TableCell.class, GridColumn.class, FontTable.class, TableCellBorders.class,
				TableCellBorder.class, TableCellMargin.class, ParagraphData.class, RunElement.class };
		for (int i = 0; i < arClasses.length; i++)
			alClasses.setAtGrow(385 + i, arClasses[i]);
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setRuntimeClassList(alClasses);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(out.getSaveBuffer().toByteArray())));

		TableCore table = new TableCore();
		table.serialize(ar);

		// Equal sizes mean the reader took exactly the bytes the writer stored.
		assertEquals(out.getSaveBuffer().size(), ar.getPosition());
		assertEquals(220, table.getTableWidth());
		assertEquals(50, table.getTableHeight());
		TableCell title = (TableCell) ((TableRow) table.getRowArray().getAt(0)).getCellArray().getAt(0);
		assertEquals("Title", ((ParagraphData) title.getParagraphArray().getAt(0)).getText());
		assertEquals(3, title.getMargin().getRight());
		assertEquals(0, title.getBorders().getLeft().getWidth());
		assertEquals(false, title.getBorders().getLeft().isVisible());
		assertEquals(true, title.getBorders().getBottom().isVisible());
		assertEquals("Gulim", ((FontTable) table.getFontTableArray().getAt(0)).getFontName());

		// Spanning two columns, the title cell runs from x 0 to 100 + 50 = 150 and down the first
		// row's height of 30.
		assertEquals(new Rect(0, 0, 150, 30), table.getCellRect(0, 0));
		// 세로 병합 시작 칸은 이어지는 칸까지 덮고, 이어지는 칸은 그리지 않는다.
		assertEquals(new Rect(150, 0, 220, 50), table.getCellRect(0, 1));
		// The second row starts at y 30 and ends at 30 + 20 = 50, the height also asserted for the
		// whole table.
		assertEquals(new Rect(0, 30, 150, 50), table.getCellRect(1, 0));
		assertNull(table.getCellRect(1, 1));
	}
}
