/*
 * Fills a tree control from an XML document whose first node holds head and row children. A head
 * element defines the columns: each column child appends a column description to the tree's
 * attributes, and a beforeInit child adds extra text to existing column labels. After that, the
 * header views are emptied, clearTreeNode is called and the columns are created again. Each row
 * element becomes a tree node; its cell children set column texts and styles in order, and nested
 * rows become child nodes recursively.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.TreeAttrib;
import com.bralador.pqbos.topatom.control.TreeofAtom;
import com.bralador.pqbos.topatom.extra.TreeNode;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTreeService {

  /**
   * Target tree; its window tree and attributes are read again at each binding step.
   */
  private Tree m_objAtom;

  public XmlTreeService(Tree objAtom) {
    m_objAtom = objAtom;
  }

  public void bindingXmlTree(Document objDocument) {

    Node objNode;
    if (objDocument.getChildNodes() == null) {
      return;
    }

    // Only the first document child is used as the root. Its direct head and row children are
    // handled in document order, names compared without case, and anything else, such as
    // whitespace text, is ignored.
    objNode = objDocument.getChildNodes().item(0);
    NodeList objList = objNode.getChildNodes();

    for (int i = 0; i < objList.getLength(); i++) {
      objNode = objList.item(i);
      String strNodeName = objNode.getNodeName();

      if (strNodeName.compareToIgnoreCase("head") == 0) {
        bindingHeaderColumn(objNode);
      } else if (strNodeName.compareToIgnoreCase("row") == 0) {
        bindingItemRow(objNode, null);
      }
    }
  }

  private void bindingHeaderColumn(Node objHead) {

    Node objNode = null;
    NodeList objList = objHead.getChildNodes();

    for (int i = 0; i < objList.getLength(); i++) {
      objNode = objList.item(i);
      String strNodeName = objNode.getNodeName();
      if (strNodeName.compareToIgnoreCase("column") == 0) {
        // i counts every child node, text nodes included, so a column gets index 0, and with it
        // the 280 width, only when it is the head's very first child.
        createHeaderColumn(objNode, i);
      } else if (strNodeName.compareToIgnoreCase("beforeInit") == 0) {
        bindingAttachHeader(objNode);
      }
    }

    /*** 트리 재현 ***/
    TreeofAtom objTree = m_objAtom.getWndTree();
    TreeAttrib objAttrib = (TreeAttrib) m_objAtom.getAttrib();

    // The header height is read before the header views are removed, then reused to create the
    // columns again.
    int nHeight = objTree.getHeaderColumnHeight();

    objTree.getColumnHeader().getFirstHeaderControl().removeAllViews();
    objTree.clearTreeNode();

    objTree.createColumnItem(objAttrib, nHeight);
  }

  /**
   * For each call child whose command is exactly "attachHeader", its first child's text is
   * stripped of <BR>, <BR/>, <br> and #rspan and split on commas. Piece n is appended after a
   * space to the label of column n. For example, "#rspan,B" on labels X and Y gives "X " and "Y
   * B".
   */
  private void bindingAttachHeader(Node objNode) {

    NodeList objList = (objNode).getChildNodes();

    for (int i = 0; i < objList.getLength(); i++) {

      Node objChild = objList.item(i);
      String strNodeName = objChild.getNodeName();

      if (strNodeName.compareToIgnoreCase("call") == 0) {
        String strCommand = XmlLib.getStringAttribute(objChild, "command");

        if (strCommand.compareTo("attachHeader") == 0) {
          // child
          objChild = objChild.getFirstChild();
          if (objChild != null) {

            String strText = XmlLib.getTextValue(objChild);
            strText = strText.replace("<BR>", "");
            strText = strText.replace("<BR/>", "");
            strText = strText.replace("<br>", "");
            strText = strText.replace("#rspan", "");
            String strHeaders[] = strText.split(",");

            TreeAttrib objAtom = (TreeAttrib) m_objAtom.getAttrib();
            BrowseAtom objBrowse = null;
            for (int nHead = 0; nHead < strHeaders.length; nHead++) {
              if ((objBrowse = (BrowseAtom) objAtom.getBrowseAtoms().getAt(nHead)) != null) {
                objBrowse.setColumnLabel(objBrowse.getColumLabel() + " " + strHeaders[nHead]);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Adds one node under objParentNode, or at top level when it is null, created with the single
   * text "NODE". Cell children then overwrite columns 0, 1, 2 in order. nV counts only cells, so
   * nested rows and whitespace nodes do not shift the column index. Nested rows recurse with this
   * node as their parent.
   */
  private void bindingItemRow(Node objNode, TreeNode objParentNode) {

    /*** 데이터 집어 넣기 ***/
    TreeofAtom objTree = m_objAtom.getWndTree();

    CStringArray arrHead = new CStringArray();
    arrHead.add("NODE");
    TreeNode objRootNode = objTree.addTreeListItem(objParentNode, arrHead.toArray());

    NodeList objList = objNode.getChildNodes();
    int nV = 0;
    for (int i = 0; i < objList.getLength(); i++) {
      objNode = objList.item(i);
      String strNodeName = objNode.getNodeName();

      if (strNodeName.compareToIgnoreCase("cell") == 0) {
        objTree.setTreeNodeText(objRootNode, nV, XmlLib.getTextValue(objNode).trim());
        setCellStyle(objNode, objRootNode, nV);
        nV++;
      } else if (strNodeName.compareToIgnoreCase("row") == 0) {
        bindingItemRow(objNode, objRootNode);
      }
    }
  }

  private void createHeaderColumn(Node objNode, int nCol) {

    BrowseAtom objBrowseAtom = new BrowseAtom();

    /** 컬럼 속성 설정 */
    setHeaderColumnStyle(objNode, objBrowseAtom, nCol);

    /** 생성한 컬럼 아톰을 트리 속성에 연결 */
    TreeAttrib objAtom = (TreeAttrib) m_objAtom.getAttrib();
    // Columns are appended, so column order follows document order.
    objAtom.getBrowseAtoms().add(objBrowseAtom);
  }

  /**
   * The label comes from the element text, and "#cspan" gives an empty label. A width that
   * converts to 0 becomes 100, and column index 0 is forced to 280: width="150" at index 2 stays
   * 150. An unknown or missing align falls back to left. The one width sets the column width, real
   * length and field length.
   */
  private void setHeaderColumnStyle(Node objNode, BrowseAtom objBrowseAtom, int nCol) {

    String strValue = XmlLib.getTextValue(objNode);

    String strAlign = XmlLib.getStringAttribute(objNode, "align");
    String strWidth = XmlLib.getStringAttribute(objNode, "width");

    if (strValue.compareTo("#cspan") == 0) {
      strValue = "";
    }

    int nWidth = TypeX.toInt(strWidth);

    if (nWidth == 0)
      nWidth = 100;

    if (nCol == 0)
      nWidth = 280;

    // 0: left, 1: right, 2: center
    int nAlign = 0;

    if (strAlign.compareTo("left") == 0)
      nAlign = 0;
    else if (strAlign.compareTo("right") == 0)
      nAlign = 1;
    else if (strAlign.compareTo("center") == 0)
      nAlign = 2;

    objBrowseAtom.setColumnLabel(strValue);
    objBrowseAtom.setColumnWidth(nWidth);
    objBrowseAtom.setRealLen(nWidth);
    objBrowseAtom.setFieldLength(nWidth);
    objBrowseAtom.setAlignType(nAlign);
  }

  /**
   * Applies a CSS-like style attribute to the cell's TextView. The text is split on ';' and each
   * part on ':', and only parts with exactly two pieces are used, so a value holding ':' is
   * skipped. Keys are trimmed and compared exactly. For example, "background-color:#FF0000;
   * font-weight:bold" gives a red background and bold sans-serif text.
   */
  private void setCellStyle(Node objNode, TreeNode objNodeTree, int nColumn) {

    String strStyle = XmlLib.getStringAttribute(objNode, "style");
    if (StringLib.isEmpty(strStyle))
      return;

    TreeofAtom objTree = m_objAtom.getWndTree();
    TextView objText = objTree.getTreeNodeText(objNodeTree, nColumn);
    if (objText == null)
      return;

    String[] styles = strStyle.split(";");

    for (int nStyle = 0; nStyle < styles.length; nStyle++) {

      String strOneStyle = styles[nStyle]; //ex 'background-color:#000000'
      String strKeyValue[] = strOneStyle.split(":");
      if (2 == strKeyValue.length) {
        String strKey = strKeyValue[0].trim();
        String strValue = strKeyValue[1].trim();

        if (strKey.compareTo("background-color") == 0) {
          // A value Color.parseColor does not accept, such as short hex, is skipped and the cell
          // keeps its background.
          try {
            objText.setBackgroundColor(Color.parseColor(strValue));
          } catch (IllegalArgumentException e) {
          }
        } else if (strKey.compareTo("text-align") == 0) {
          // 0: left, 1: right, 2: center
          int nAlign = 0;
          // An unrecognised text-align value aligns left.
          if (strValue.compareTo("left") == 0)
            nAlign = 0;
          else if (strValue.compareTo("right") == 0)
            nAlign = 1;
          else if (strValue.compareTo("center") == 0)
            nAlign = 2;
          GraphicLib.setTextAlign(objText, nAlign);
        } else if (strKey.compareTo("font-weight") == 0) {
          // Any font-weight other than "bold" leaves the typeface unchanged.
          if (strValue.compareTo("bold") == 0)
            objText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
      }
    }
  }

}
