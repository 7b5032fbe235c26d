package com.bralador.pqbos.topatom.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class TreeNodeTest
{
	@Test
	public void descendantsComeInListRowOrderWithLevelsAndSiblings()
	{
		TreeNode root = new TreeNode(null);
		TreeNode a = new TreeNode(null);
		TreeNode b = new TreeNode(null);
		TreeNode a1 = new TreeNode(null);
		TreeNode a2 = new TreeNode(null);
		root.addChild(a);
		root.addChild(b);
		a.addChild(a1);
		a.addChild(a2);

		// The tree list places a new row after its previous sibling's row and all of that
		// sibling's descendants, so the flat order must be depth first.
		assertEquals(Arrays.asList(a, a1, a2, b), root.getAllChildNodes());
		assertEquals(4, root.getAllChildCount());
		assertEquals(2, a.getAllChildCount());
		assertSame(a, b.previousSibling());
		assertNull(a.previousSibling());
		assertSame(a, root.firstChild());
		assertEquals(0, root.getLevel());
		assertEquals(2, a2.getLevel());
		assertTrue(a.isExpanded());
		assertFalse(b.isExpanded());
	}

	@Test
	public void removingANodeTakesItsSubtreeAndClearEmptiesTheTree()
	{
		TreeNode root = new TreeNode(null);
		TreeNode a = new TreeNode(null);
		TreeNode a1 = new TreeNode(null);
		root.addChild(a);
		a.addChild(a1);

		assertFalse(root.removeNode(new TreeNode(null)));
		assertTrue(root.removeNode(a1));
		assertFalse(a.hasChildren());
		assertTrue(root.removeNode(a));
		assertEquals(0, root.getAllChildCount());

		root.addChild(new TreeNode(null));
		root.clearTreeNode();
		assertFalse(root.hasChildren());
	}
}
