package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.extra.TreeNode;

import java.util.Vector;

/**
 * the class of listViewItem included expand button and treeNode's contents.
 *
 */
public class TreeNodeView extends LinearLayout {
	/**
	 * Becomes false after a childless node's search, so the icon can be removed.
	 */
	protected boolean m_bChildCheck = true;

	// Tree bitmap
	protected Bitmap m_objBitmapExpand = null;
	protected Bitmap m_objBitmapCollapse = null;

	private ImageView m_objTreeImageView;
	private TextView m_objTreeTextView;

	public TreeNodeView(Context context) {
		super(context);

		this.setGravity(Gravity.CENTER_VERTICAL);

		// Make icon & text of tree node.
		this.makeIconTreeNode(context);
		this.makeTextTreeNode(context);

		this.addView(m_objTreeImageView);
		this.addView(m_objTreeTextView);
	}

	public ImageView getTreeImageView() {
		return m_objTreeImageView;
	}

	public TextView getTreeTextView() {
		return m_objTreeTextView;
	}

	/**
	 * make the ImageView included treeNode's icon.
	 * 
	 * @param context
	 *            the android context views.
	 */
	private void makeIconTreeNode(Context context) {
		// set setting the tree image.
		m_objTreeImageView = new ImageView(context);
		// Fixed 20 px padding gives the icon a larger touch area.
		m_objTreeImageView.setPadding(20, 20, 20, 20);
	}

	/**
	 * make the TextView included treeNode's text.
	 * 
	 * @param context
	 *            the android context views.
	 */
	private void makeTextTreeNode(Context context) {
		// set setting th tree text view
		m_objTreeTextView = new TextView(context);

		// intialize font.
		m_objTreeTextView.setTextColor(Color.BLACK);
		// Default size; the list's item font set later may replace it, and icon and indent read
		// the size at that time.
		m_objTreeTextView.setTextSize(20);

		// set truncate
		m_objTreeTextView.setSingleLine(true);
		m_objTreeTextView.setEllipsize(TextUtils.TruncateAt.END);

		// Padding
		m_objTreeTextView.setPadding(5, 0, 5, 0);
	}

	public void setBitmapTreeImage(Bitmap objExpandDrawable, Bitmap objCollapseDrawable) {
		// when you push the manage button, change the bitmap.
		m_objBitmapExpand = objExpandDrawable;
		m_objBitmapCollapse = objCollapseDrawable;
	}

	public void setBitmapTreeImage() {
		// icon size follows the font size
		int width = (int) m_objTreeTextView.getTextSize();
		int height = (int) m_objTreeTextView.getTextSize();

		// Scales the shared bitmaps to the text height, e.g. a 30 px text gives 30x30 icons.
		// Calling this again rescales the copies already scaled.
		m_objBitmapExpand = Bitmap.createScaledBitmap(m_objBitmapExpand, width, height, false);
		m_objBitmapCollapse = Bitmap.createScaledBitmap(m_objBitmapCollapse, width, height, false);

		// Every node starts with the collapsed icon until it is expanded.
		m_objTreeImageView.setImageBitmap(m_objBitmapCollapse);
	}

	public void changeBitmapTreeImage() {
		TreeNode objNode = (TreeNode) this.getTag();
		if (objNode.hasChildren() == true) {
			if (objNode.isExpanded() == true) {
				m_objTreeImageView.setImageBitmap(m_objBitmapExpand);
			}
			else {
				m_objTreeImageView.setImageBitmap(m_objBitmapCollapse);
			}
		}
		else {
			if (m_bChildCheck == false) {
				// delete child
				m_objTreeImageView.setImageBitmap(null);
			}
		}
	}

	public void removeBitmapTreeImage() {
		m_bChildCheck = false;
	}

	protected void setLevelTreeNode() {
		// padding calculation.
		int nPadding = (((TreeNode) getTag()).getLevel() - 1) * (int) m_objTreeTextView.getTextSize();
		nPadding = (int) (nPadding * GraphicLib.s_fScale);
		// padding for tree structure.
		setPadding(nPadding, 2, 0, 2);
	}

	public void setExpandTreeNodeView() {
		TreeNode objTreeNode = (TreeNode) this.getTag();
		// The state flips before the loop, so the loop's checks see the new state.
		objTreeNode.setExpanded(!objTreeNode.isExpanded());

		// show or hide the rows of all descendants.
		Vector<TreeNode> vtChild = objTreeNode.getAllChildNodes();
		for (int i = 0; i < vtChild.size(); i++) {
			TreeNode objChild = vtChild.elementAt(i);
			TableRow objChildRow = objChild.getTableRow();
			if (objChildRow != null) {
				// On expand, a descendant is shown only if all its ancestors below this node are
				// expanded, so collapsed subtrees stay hidden. On collapse, every descendant is hidden.
				if (objTreeNode.isExpanded() == true) {
					boolean bShow = true;
					TreeNode objParent = objChild.getParent();
					while (objParent != null && objParent != objTreeNode) {
						if (objParent.isExpanded() == false) {
							bShow = false;
							break;
						}
						objParent = objParent.getParent();
					}
					if (bShow == true) {
						objChildRow.setVisibility(View.VISIBLE);
					}
				}
				else { // close
					objChildRow.setVisibility(View.GONE);
				}
			}
		}
	}
}
