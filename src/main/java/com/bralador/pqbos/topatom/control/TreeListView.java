/*
 * Shows a tree as flat table rows in the inherited list view, keeping a TreeNode hierarchy under
 * an invisible root where each node owns one TableRow. addTreeListItem builds a row from bound
 * column values, links its node under a parent and inserts the row right after the parent's or
 * previous sibling's subtree. getTreeRowNode assumes a row's index equals its node's position in
 * getAllChildNodes. The column at m_nExpandIndex holds a TreeNodeView whose icon click either
 * toggles descendant rows or runs a one-time child search through the Tree atom. Nodes are named
 * to listeners by their hashCode as a handle.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.TreeAttrib;
import com.bralador.pqbos.topatom.extra.TreeNode;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.TypeX;

import java.util.Vector;

/**
 * Atom's table Tree.
 *
 */
public class TreeListView extends BrowseListView {
	/**
	 * Root with a null row: parent of top-level items, used when addTreeListItem gets no parent,
	 * and returned by the lookups when nothing matches.
	 */
	protected TreeNode m_rootNode = new TreeNode(null);

	// tree node bitmap
	protected Bitmap m_objBitmapExpand = null;
	protected Bitmap m_objBitmapCollapse = null;
	/**
	 * Supplies the disable flag checked by both click handlers, the row back color, the search key
	 * column and executeSearch.
	 */
	private Tree m_objTreeAtom = null;
	//trace of tree index
	private int m_nExpandIndex;
	/**
	 * hashCode of the last clicked node, sent as the handle in the focus browse event.
	 */
	private int m_nSelectedHandle;

	public TreeListView(Context context, Tree objAtom, int nExpandIndex) {
		super(context);
		m_objTreeAtom = objAtom;
		m_nExpandIndex = nExpandIndex;

		initTreeImage();
	}

	protected void initTreeImage() {
		// Decoded once here and passed unscaled to each new TreeNodeView, which keeps its own
		// scaled copies.
		m_objBitmapExpand = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tree_expand);
		m_objBitmapCollapse = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tree_collapse);
	}

	@Override
	public void setBrowseEventListener(BrowseEventListener eventBrowseListener) {
		m_eventBrowse = eventBrowseListener;
		// The column header gets the same listener, so header and row events reach one receiver.
		m_columnHeader.setBrowseEventListener(eventBrowseListener);
	}

	@Override
	public int getDataRowCount() {
		return m_listView.getChildCount();
	}

	@Override
	public int getSelectRowIndex() {
		return m_listView.indexOfChild(m_focusRow);
	}

	@Override
	public int getRowSize() {
		return m_listView.getChildCount();
	}

	@Override
	public TextView getListViewSubItem(int x, int y) {
		// x is the row and y the column; out-of-range indexes return null, and the expand cell is
		// unwrapped to its inner text view.
		if (x < m_listView.getChildCount()) {
			TableRow objRow = (TableRow) m_listView.getChildAt(x);
			if (objRow != null) {
				if (y < objRow.getChildCount()) {
					if (objRow.getChildAt(y) instanceof LinearLayout) {
						TextView objCell = ((TreeNodeView) objRow.getChildAt(y)).getTreeTextView();
						return objCell;
					}
					else {
						TextView objCell = (TextView) objRow.getChildAt(y);
						return objCell;
					}
				}
			}
		}
		return null;
	}

	/**
	 * returns the tree's root node.
	 */
	public TreeNode getRoot() {
		return m_rootNode;
	}

	@Override
	public void resetLayout(BrowseAttrib objBrowseAttrib, Rect rcAtom) {
		// Indentation depends on text size and scale, so it is reapplied to every node's expand
		// cell after the base layout changes.
		super.resetLayout(objBrowseAttrib, rcAtom);

		Vector<TreeNode> vtNode = m_rootNode.getAllChildNodes();
		for (int i = 0; i < vtNode.size(); i++) {
			TreeNode objNode = vtNode.elementAt(i);
			TableRow objRow = objNode.getTableRow();
			if (objRow != null) {
				TreeNodeView objView = (TreeNodeView) objRow.getChildAt(m_nExpandIndex);

				// init tree leveling
				objView.setLevelTreeNode();
			}
		}
	}

	/**
	 * clear the tree.
	 */
	public void clearTreeNode() {
		m_rootNode.clearTreeNode();
	}

	@Override
	protected MultiTableRow createTableRow(Context objContext) {
		MultiTableRow objRow = new MultiTableRow(objContext);
		addRowEventListener(objRow);
		return objRow;
	}

	@Override
	protected void addRowEventListener(MultiTableRow objRow) {
		objRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored unless touch status is TOUCH_WAIT and the tree is enabled.
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
					if (m_objTreeAtom.getTreeDisable()) {
						return;
					}
					if (m_bMultiSelect == true && m_alSelectRow != null) {
						MultiTableRow objNewRow = (MultiTableRow) v;
						setMultiSelectRow(objNewRow);
					}
					else {
						setRowBackground(v);
					}
					// send focus browse event
					int nIndex = getSelectRowIndex();
					// The index is read after the selection step; an index outside the node list
					// falls back to the root, so the event then carries the root's hashCode.
					TreeNode objTreeNode = getTreeRowNode(nIndex);
					m_nSelectedHandle = objTreeNode.hashCode();

					String[] strEventValue = new String[2];
					strEventValue[0] = "0";
					strEventValue[1] = TypeX.toString(m_nSelectedHandle);

					if (m_eventBrowse != null) {
						// Event type 2 with the row index and values {"0", handle}.
						BrowseEvent objEvent = new BrowseEvent(v, 2, nIndex, strEventValue);
						m_eventBrowse.browseEventOccured(objEvent);
					}
				}
			}
		});
	}

	/**
	 * Add one treeNode to last children.
	 * 
	 * @param parent
	 *            the parent of treeNode to add last children.
	 * @param arValues
	 *            the value of TreeNode.
	 * @return the last children's TreeNode.
	 */
	public TreeNode addTreeListItem(TreeNode parent, Object[] arValues) {
		TreeNode objNode = null;

		// A null parent makes the item top-level.
		if (parent == null) {
			parent = this.getRoot();
		}

		TableRow objRow = addTreeListViewItem(arValues);
		objNode = new TreeNode(objRow);
		// The node is linked before the row position is computed, so the parent's count below
		// already includes it.
		parent.addChild(objNode);

		// place the row after the previous sibling and its descendants
		TreeNode prevNode = objNode.previousSibling();
		if (prevNode != null) {
			// add row
			TableRow prevRow = prevNode.getTableRow();
			// Example: previous sibling at row 3 with 2 descendants puts the new row at 3 + 1 + 2
			// = 6, after that sibling's whole subtree.
			int nRowIndex = m_listView.indexOfChild(prevRow);
			int nRootSize = nRowIndex + 1;
			int nSize = prevNode.getAllChildCount();
			m_listView.addView(objRow, nRootSize + nSize);
		}
		else {
			TableRow parentRow = parent.getTableRow();
			if (parentRow != null) {
				int nRowIndex = m_listView.indexOfChild(parentRow);
				// No +1 here because the parent's count already holds the new node: parent at row
				// 4 with only this child gives 4 + 1 = 5, directly below the parent.
				int nRootSize = nRowIndex;
				int nSize = parent.getAllChildCount();
				m_listView.addView(objRow, nRootSize + nSize);
			}
			else {
				// A top-level first child has no row to follow, so it is appended at the end.
				m_listView.addView(objRow);
			}
		}

		// add an tree node.
		setTreeNodeItem(objNode);

		return objNode;
	}

	protected TableRow addTreeListViewItem(Object[] arValues) {
		MultiTableRow objRow = createTableRow(getContext());
		// Each row uses the tree attribute's back color as its separate color.
		objRow.setSeparateBackColor(((TreeAttrib) m_objTreeAtom.getAttrib()).getBackColor().getRGB());

		for (int i = 0; i < m_oaBrowseAtom.size(); i++) {
			// connection data set parent data
			int nBindIndex = i;
			// Maps display column i to a value index; e.g. bind indexes {2, -1} show arValues[2]
			// in column 0 and an empty string in column 1, while columns beyond the array use
			// their own index.
			if (m_arQueryBindIndex != null && i < m_arQueryBindIndex.length) {
				nBindIndex = m_arQueryBindIndex[i];
			}

			String strValue = "";
			if (arValues != null && nBindIndex < arValues.length) {
				if (-1 < nBindIndex) {
					strValue = TypeX.toString(arValues[nBindIndex]);
				}
			}

			BrowseAtom objBrowseAtom = getBrowseAtom(i);
			if (null != objBrowseAtom) {
				// User Display
				String strExpression = objBrowseAtom.getDisplay();
				strValue = ExpressionFormatter.userDisplay(strExpression, strValue);

				String strType = objBrowseAtom.getType();
				// Numeric types are formatted with period, every other type with dateType, after
				// the user display expression has been applied.
				if (strType.equalsIgnoreCase("int") || strType.equalsIgnoreCase("float")
						|| strType.equalsIgnoreCase("double")) {
					strValue = ExpressionFormatter.period(strExpression, strValue);
				}
				else {
					strValue = ExpressionFormatter.dateType(strExpression, strValue);
				}

				int nColWidth = getColumnWidth(objBrowseAtom);

				// Only a non-null browse atom adds a cell to the row.
				TextView objTextView = null;
				// add treeViewNodeItem
				if (m_nExpandIndex == i) {
					objTextView = addTreeViewNodeItem(objRow, strValue, nColWidth);
				}
				else {
					objTextView = addTreeViewSubItem(objRow, strValue, nColWidth);
				}

				setColumnWidth(objBrowseAtom, objTextView);

				// set alignment
				int nAlignType = objBrowseAtom.getAlignType();
				GraphicLib.setViewAlign(objTextView, nAlignType);

				// set font of item
				GraphicLib.setFontStyle(objTextView, m_objItemFont);

				// vertical padding follows the font size
				float fontsize = objTextView.getTextSize();
				// Vertical padding is half the text size, e.g. 20 px text gives 10 px top and
				// bottom.
				int heightMargin = (int) (fontsize / 2);
				objTextView.setPadding(5, heightMargin, 5, heightMargin);

				// tree bitmap
				if (objTextView.getParent() instanceof TreeNodeView) {
					TreeNodeView treeNodeView = (TreeNodeView) objTextView.getParent();
					treeNodeView.setBitmapTreeImage();
				}
			}
		}
		return objRow;
	}

	@Override
	protected void setColumnWidth(BrowseAtom objBrowseAtom, TextView objTextView) {

		int nColWidth = getColumnWidth(objBrowseAtom);

		// Width is always set; a column with a non-zero display flag or marked as parent stays in
		// the row but is GONE.
		if (objBrowseAtom.getDisplayOrHide() == 0 && objBrowseAtom.isParent() == false) {
			// set width of item
			objTextView.setWidth(nColWidth);
		}
		else {
			// hide column for parent column
			objTextView.setWidth(nColWidth);

			objTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales the configured width, e.g. 100 at scale 1.5 gives 150, truncated to int.
	 */
	protected int getColumnWidth(BrowseAtom objBrowseAtom) {
		// set width of item
		return (int) (objBrowseAtom.getColumnWidth() * GraphicLib.s_fScale);
	}

	/**
	 * add item as tree's root row.
	 * 
	 * @param objRow
	 *            target tree root row
	 * @param strValue
	 *            added value
	 * @return added object
	 */
	protected TextView addTreeViewNodeItem(TableRow objRow, String strValue, int nColWidth) {
		// Returns the inner text view, not the container, so callers format and align the text
		// itself.
		TreeNodeView objCell = createTreeNodeView(getContext());
		objCell.getTreeTextView().setText(strValue);

		TableRow.LayoutParams objParam = new TableRow.LayoutParams(nColWidth, TableRow.LayoutParams.MATCH_PARENT);

		objRow.addView(objCell, objParam);

		return objCell.getTreeTextView();
	}

	protected TextView addTreeViewSubItem(TableRow objRow, String strValue, int nColWidth) {
		TextView objCell = createTextView(getContext());
		objCell.setText(strValue);
		TableRow.LayoutParams objParam = new TableRow.LayoutParams(nColWidth, TableRow.LayoutParams.MATCH_PARENT);
		objRow.addView(objCell, objParam);
		return objCell;
	}

	@Override
	protected TextView addListViewSubItem(MultiTableRow objRow, String strValue) {
		TextView objCell = createTextView(getContext());
		objCell.setText(strValue);
		objRow.addView(objCell);
		return objCell;
	}

	protected TreeNodeView createTreeNodeView(Context objContext) {
		TreeNodeView objView = new TreeNodeView(objContext);
		// Bitmaps are stored unscaled; setBitmapTreeImage() later scales them to the text size.
		objView.setBitmapTreeImage(m_objBitmapExpand, m_objBitmapCollapse);
		return objView;
	}

	/**
	 * It returns the item of treeNode.
	 * 
	 * @param treeNode
	 *            the target TreeNode
	 * @param level
	 *            the number of column
	 */
	public TextView getTreeNodeText(TreeNode treeNode, int level) {
		// level is a column index; a column past the row's end yields null, which setTreeNodeText
		// skips.
		TableRow objRow = treeNode.getTableRow();
		// The expand column's child is a TreeNodeView, so its text view is returned from there.
		if (objRow.getChildAt(level) instanceof LinearLayout) {
			return ((TreeNodeView) objRow.getChildAt(level)).getTreeTextView();
		}
		return (TextView) objRow.getChildAt(level);
	}

	/**
	 * set item's value of treeNode.
	 * 
	 * @param treeNode
	 *            the target TreeNode
	 * @param level
	 *            the number of treeNode's column
	 * @param value
	 *            the new value of treeNode
	 */
	public void setTreeNodeText(TreeNode treeNode, int level, String value) {
		TextView objValue = getTreeNodeText(treeNode, level);
		if (objValue != null) {
			objValue.setText(value);
		}
	}

	protected void setTreeNodeItem(TreeNode treeNode) {
		TableRow objRow = treeNode.getTableRow();
		TreeNodeView objView = (TreeNodeView) objRow.getChildAt(m_nExpandIndex);

		// The tag links view to node; setExpandView and TreeNodeView read the node back from it.
		objView.setTag(treeNode);
		objView.setLevelTreeNode();

		// Only the icon responds, so clicking the text selects the row without expanding.
		objView.getTreeImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_objTreeAtom.getTreeDisable()) {
					return;
				}
				setExpandView(v);
			}
		});
	}

	/**
	 * extend the treeNodeView.
	 * 
	 * @param treeNode
	 *            the target treeNode
	 */
	public void setTreeExpand(TreeNode treeNode) {
		TableRow objRow = treeNode.getTableRow();
		TreeNodeView objView = (TreeNodeView) objRow.getChildAt(m_nExpandIndex);
		objView.setTag(treeNode);
		objView.setLevelTreeNode();
		setExpandView(objView);
	}

	protected void setExpandView(View v) {
		// Acts only when given the icon view, whose parent is the TreeNodeView carrying the node
		// tag.
		if (v instanceof ImageView) {
			ImageView objImageView = (ImageView) v;
			TreeNodeView objView = (TreeNodeView) objImageView.getParent();
			TreeNode objNode = (TreeNode) objView.getTag();
			// A node with children toggles its expanded flag and the visibility of its
			// descendants' rows.
			if (objNode.hasChildren() == true) {
				objView.setExpandTreeNodeView();
			}
			else {
				// search for the children once
				if (objNode.hasInquiry() == false) {
					// set the search key index from column's index of tree columns values.
					int nSearchIndex = m_objTreeAtom.getSearchKeyIndex();
					TextView objCell = null;
					if (objNode.getTableRow().getChildAt(nSearchIndex) instanceof LinearLayout) {
						TreeNodeView nodeView = (TreeNodeView) objNode.getTableRow().getChildAt(nSearchIndex);
						objCell = nodeView.getTreeTextView();
					}
					else {
						objCell = (TextView) objNode.getTableRow().getChildAt(nSearchIndex);
					}

					if (objCell != null) {
						String strSearchKey = objCell.getText().toString();
						m_objTreeAtom.executeSearch(objNode, strSearchKey);
						// The node is marked only when the key cell exists, so a missing cell
						// allows a retry on the next click.
						objNode.setInquiry(true);
					}
				}
				// Marks the view as checked so the next icon update clears the icon if the node
				// still has no children.
				objView.removeBitmapTreeImage();
			}

			// Shows expand or collapse for nodes with children, after the toggle or search above.
			objView.changeBitmapTreeImage();
		}
	}

	@Override
	public String[] getFocusItemText() {
		// Returns one string per cell of the focused row, hidden columns included, or null when
		// nothing has focus.
		if (m_focusRow != null) {
			int nSize = m_focusRow.getChildCount();

			String[] aryValue = new String[nSize];

			int nIndex = 0;
			for (int i = 0; i < nSize; i++) {
				TextView objView = null;

				if (m_focusRow.getChildAt(i) instanceof LinearLayout) {
					TreeNodeView nodeView = (TreeNodeView) m_focusRow.getChildAt(i);
					objView = nodeView.getTreeTextView();
				}
				else {
					objView = (TextView) m_focusRow.getChildAt(i);
				}

				aryValue[nIndex] = (String) objView.getText();
				nIndex++;
			}

			return aryValue;
		}
		else {
			return null;
		}
	}

	/**
	 * return value's object of handle.
	 * 
	 * @param nHandle
	 *            target hashcode of TreeNode.
	 * @return index number of treeNode.
	 */
	public int getTreeNodeIndex(int nHandle) {
		// Linear search of all descendants by hashCode; -1 when none match, and the first of any
		// equal hashes wins.
		int nSize = m_rootNode.getAllChildCount();
		Vector<TreeNode> objNodeList = m_rootNode.getAllChildNodes();
		for (int i = 0; i < nSize; i++) {
			TreeNode objNode = objNodeList.elementAt(i);
			if (nHandle == objNode.hashCode()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * return treeNode object of handle.
	 * 
	 * @param nHandle
	 *            target hashcode of TreeNode.
	 * @return target treeNode.
	 */
	public TreeNode getTreeNode(int nHandle) {
		int nSize = m_rootNode.getAllChildCount();
		Vector<TreeNode> objNodeList = m_rootNode.getAllChildNodes();
		for (int i = 0; i < nSize; i++) {
			TreeNode objNode = objNodeList.elementAt(i);
			if (nHandle == objNode.hashCode()) {
				return objNodeList.elementAt(i);
			}
		}
		// Falls back to the root instead of null when no handle matches.
		return m_rootNode;
	}

	/**
	 * find TreeNodeIndex.
	 * 
	 * @param nIndex
	 *            target index of treeNode.
	 * @return target treeNode.
	 */
	public TreeNode getTreeRowNode(int nIndex) {
		int nSize = m_rootNode.getAllChildCount();
		Vector<TreeNode> objNodeList = m_rootNode.getAllChildNodes();
		// Valid indexes run from 0 to the descendant count minus 1; anything else returns the
		// root.
		if (nIndex >= 0 && nIndex < nSize) {
			return objNodeList.elementAt(nIndex);
		}
		return m_rootNode;
	}

	/**
	 * find the root's first children.
	 * 
	 * @return the first treeNode.
	 */
	public TreeNode getTreeFirstChild() {
		return m_rootNode.firstChild();
	}

	/**
	 * delete the treeNode
	 * 
	 * @param nIndex
	 *            the target delete index of treeNode.
	 */
	public void deleteTreeNode(int nIndex) {
		// Only -1 has an effect, clearing the whole tree; any other index does nothing.
		if (nIndex == -1) {
			m_rootNode.clearTreeNode();
		}
	}

	/**
	 * delete the treeNode.
	 * 
	 * @param objTreeNode
	 *            the target delete treeNode.
	 */
	public void deleteTreeNode(TreeNode objTreeNode) {
		m_rootNode.removeNode(objTreeNode);
	}
}
