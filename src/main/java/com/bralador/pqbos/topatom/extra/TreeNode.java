package com.bralador.pqbos.topatom.extra;

import android.widget.TableRow;

import java.util.Vector;

/**
 * 트리(Tree) 목록의 노드 하나: 목록 행(TableRow)과 자식 노드들을 가진다.
 * 뿌리 노드는 행이 없고 단계(level)가 0이며, 그 자식이 1단계이다.
 */
public class TreeNode {
	private TreeNode m_objParent = null;
	private TableRow m_objRow;
	private Vector<TreeNode> m_vtChild = new Vector<TreeNode>();
	private boolean m_bExpanded = false;
	private boolean m_bInquiry = false;

	public TreeNode(TableRow objRow) {
		m_objRow = objRow;
	}

	public TableRow getTableRow() { return m_objRow; }
	public TreeNode getParent() { return m_objParent; }
	public boolean hasChildren() { return !m_vtChild.isEmpty(); }
	public boolean isExpanded() { return m_bExpanded; }
	public void setExpanded(boolean bExpanded) { m_bExpanded = bExpanded; }
	/** 자식 조회를 이미 했는지 */
	public boolean hasInquiry() { return m_bInquiry; }
	public void setInquiry(boolean bInquiry) { m_bInquiry = bInquiry; }

	public int getLevel() {
		int nLevel = 0;
		// Counts ancestors, so the root gives 0 and its children give 1.
		for (TreeNode objNode = m_objParent; objNode != null; objNode = objNode.m_objParent) nLevel++;
		return nLevel;
	}

	/**
	 * 자식을 끝에 더한다. 더한 자식의 행이 보이므로 이 노드는 펼친 상태가 된다.
	 */
	public void addChild(TreeNode objChild) {
		objChild.m_objParent = this;
		m_vtChild.add(objChild);
		// Adding a child always marks this node expanded, even if it was collapsed before.
		m_bExpanded = true;
	}

	public TreeNode firstChild() {
		return m_vtChild.isEmpty() ? null : m_vtChild.firstElement();
	}

	/**
	 * 같은 부모 아래에서 바로 앞의 노드, 없으면 null
	 */
	public TreeNode previousSibling() {
		if (m_objParent == null) return null;
		// TreeNode keeps Object equality, so indexOf finds this exact instance.
		int nIndex = m_objParent.m_vtChild.indexOf(this);
		return (nIndex > 0) ? m_objParent.m_vtChild.get(nIndex - 1) : null;
	}

	/**
	 * 모든 자손 노드 (깊이 우선, 목록 행의 순서와 같다)
	 */
	public Vector<TreeNode> getAllChildNodes() {
		Vector<TreeNode> vtNodes = new Vector<TreeNode>();
		for (TreeNode objChild : m_vtChild) {
			vtNodes.add(objChild);
			// Pre-order: each child comes before its own descendants.
			vtNodes.addAll(objChild.getAllChildNodes());
		}
		return vtNodes;
	}

	/**
	 * Counts descendants but not this node. A root with two children that each have one child
	 * gives 4.
	 */
	public int getAllChildCount() {
		int nCount = m_vtChild.size();
		for (TreeNode objChild : m_vtChild) nCount += objChild.getAllChildCount();
		return nCount;
	}

	/**
	 * 자손 중 objNode를 그 하위 노드와 함께 뗀다. 찾으면 true.
	 */
	public boolean removeNode(TreeNode objNode) {
		// Direct children are checked first, then each subtree in turn. The search stops at the
		// first match.
		if (m_vtChild.remove(objNode)) {
			objNode.m_objParent = null;
			return true;
		}
		for (TreeNode objChild : m_vtChild) {
			if (objChild.removeNode(objNode)) return true;
		}
		return false;
	}

	public void clearTreeNode() {
		// Each subtree is cleared before this node's own list.
		for (TreeNode objChild : m_vtChild) objChild.clearTreeNode();
		m_vtChild.clear();
	}
}
