/*
 * Checks that XmlTreeService still fills the cells of a row when one cell's style gives a
 * three-digit hex colour. A Tree subclass hands out a TreeofAtom whose addTreeListItem returns a
 * node wrapping a TableRow of two TextViews the test holds. The service's binding therefore writes
 * into views the test can read, and the second cell's text must then be B.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.control.TreeofAtom;
import com.bralador.pqbos.topatom.extra.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class XmlTreeServiceTest
{
	@Test
	public void cellWithShortHexColourStillBindsTheRow() throws Exception
	{
		final Context ctx = RuntimeEnvironment.getApplication();
		final TableRow objRow = new TableRow(ctx);
		objRow.addView(new TextView(ctx));
		objRow.addView(new TextView(ctx));
		// Built with null and 0; only addTreeListItem is overridden, and it returns a node around
		// the same row on every call.
		final TreeofAtom objTree = new TreeofAtom(ctx, null, 0) {
			@Override
			public TreeNode addTreeListItem(TreeNode parent, Object[] arValues) {
				return new TreeNode(objRow);
			}
		};
		Tree objAtom = new Tree() {
			@Override
			public TreeofAtom getWndTree() {
				return objTree;
			}
		};
		// Only the first cell has a style, and its colour uses the short #fff form; the second
		// cell has none.
		String strXml = "<tree><row><cell style=\"background-color:#fff\">A</cell><cell>B</cell></row></tree>";

		new XmlTreeService(objAtom).bindingXmlTree(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(strXml.getBytes("UTF-8"))));

		// Index 1 is the cell after the styled one, so this passes only if binding carried on past
		// the first cell.
		assertEquals("B", ((TextView) objRow.getChildAt(1)).getText().toString());
	}
}
