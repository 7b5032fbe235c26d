/*
 * Static helpers wrap the standard DOM, transformer and XPath APIs to build, parse, navigate, edit
 * and serialize XML. The parsing paths (loadXmlDocument, loadXmlRootNode and
 * getChildNodeListFromXMLFile) get their DocumentBuilder from newParserFactory, which turns off
 * external entity and external DTD loading. createXmlDocument uses a plain factory because it only
 * creates empty documents. Many helpers take null input and return null, "" or an empty list
 * instead of throwing, and most parse failures show up only as a null result. No state is shared
 * between calls, and each call builds its own factory.
 */
package com.bralador.lib.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlLib {

	/**
	 * Returns an empty Document with no root element, or null when the builder cannot be
	 * configured.
	 */
	public static Document createXmlDocument() {
		Document xmlDoc = null;

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			xmlDoc = docBuilder.newDocument();

		} catch (ParserConfigurationException e) {
			return null;
		}

		return xmlDoc;
	}

	/**
	 * Builds a new document, appends an element named strRoot as its root, and returns that
	 * element rather than the Document; callers reach the document through getOwnerDocument. An
	 * invalid name raises a DOMException from createElement, which is not caught here.
	 */
	public static Node createXmlDocument(String strRoot) {

		Node xnDocEle = null;

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document xmlDoc = docBuilder.newDocument();

			xmlDoc.appendChild(xmlDoc.createElement(strRoot));

			xnDocEle = xmlDoc.getDocumentElement();

		} catch (ParserConfigurationException e) {
			return null;
		}

		return xnDocEle;
	}

	/**
	 * @param objXMLFile
	 * @return root Node
	 */
	public static Node loadXmlDocument(File objXMLFile) {
		// Returns null both when the file does not exist and when it cannot be opened; otherwise
		// it delegates to the InputStream overload, so a parse failure also yields null.
		Node xnRoot = null;
		InputStream is;

		if (objXMLFile.exists()) {
			try {
				is = new FileInputStream(objXMLFile);
				xnRoot = loadXmlDocument(is);
			} catch (FileNotFoundException e) {
				return null;
			}
		}

		return xnRoot;
	}

	/**
	 * Parse and I/O errors are swallowed by the inner catches and leave xnRoot null, so a
	 * malformed stream and an empty one look the same to the caller.
	 */
	public static Node loadXmlDocument(InputStream is) {
		Document xmlDoc = null;
		Node xnRoot = null;

		try {
			// The factory from newParserFactory keeps DOCTYPE declarations in the input from
			// pulling in external entities or DTDs.
			DocumentBuilderFactory docBuilderFactory = newParserFactory();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			if (docBuilder != null) {
				try {
					xmlDoc = docBuilder.parse(is);

					if (xmlDoc != null) {
						xnRoot = xmlDoc.getDocumentElement();
					}
				} catch (SAXException e) {
				} catch (IOException e) {
				}
			}

		} catch (ParserConfigurationException e) {
			return null;
		}

		return xnRoot;
	}

	/**
	 * @param is
	 * @return root Node
	 */
	public static Node loadXmlRootNode(InputSource is) {
		// Works like the InputStream overload, except that a SAXException returns null at once; an
		// IOException falls through and returns xnRoot, which is still null because parse threw
		// before it was assigned.
		Document xmlDoc = null;
		Node xnRoot = null;

		try {
			DocumentBuilderFactory docBuilderFactory = newParserFactory();

			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			if (docBuilder != null) {
				try {
					xmlDoc = docBuilder.parse(is);

					if (xmlDoc != null) {
						xnRoot = xmlDoc.getDocumentElement();
					}
				} catch (SAXException e) {
					return null;
				} catch (IOException e) {
				}
			}

		} catch (ParserConfigurationException e) {
			return null;
		}

		return xnRoot;
	}

	/**
	 * @param strXml
	 * @return root Node
	 */
	public static Node loadXmlRootNode(String strXml) {
		// Wrapping the string in a StringReader makes strXml parse as XML text, not as a path or
		// URI; for example "<a><b/></a>" yields the <a> element.
		InputSource inputSource = new InputSource(new StringReader(strXml));
		return loadXmlRootNode(inputSource);
	}

	/**
	 * Unlike loadXmlRootNode, this returns the whole Document; every exception, parse errors
	 * included, is printed and turned into a null return.
	 */
	public static Document loadXmlDocument(String strXml) {
		InputSource inputSource = new InputSource(new StringReader(strXml));
		Document xmlDoc = null;

		try {
			DocumentBuilder docBuilder = newParserFactory().newDocumentBuilder();
			if (docBuilder != null)
				xmlDoc = docBuilder.parse(inputSource);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmlDoc;
	}

	/**
	 * A null node gives null here instead of a NullPointerException; getDocumentElement below
	 * follows the same rule.
	 */
	public static Document getOwnerDocument(Node xnNode) {
		Document xdRoot = null;

		if (xnNode != null) {
			xdRoot = xnNode.getOwnerDocument();
		}

		return xdRoot;
	}

	public static Node getDocumentElement(Document xdRoot) {
		Node xnRoot = null;
		if (xdRoot != null) {
			xnRoot = xdRoot.getDocumentElement();
		}
		return xnRoot;
	}

	/**
	 * @param xdForm
	 * @param strName
	 * @return return new NODE
	 */
	public static Node createElement(Document xdForm, String strName) {
		// Returns null for a null document or a null or empty name; the element is created but not
		// attached anywhere.
		Node xnChild = null;
		if (xdForm != null && strName != null && strName.length() > 0) {
			xnChild = xdForm.createElement(strName);
		}
		return xnChild;
	}

	/**
	 * @param xnParent
	 * @param strName
	 * @return return new NODE
	 */
	public static Node createElement(Node xnParent, String strName) {
		// xnParent must be non-null, since its owner document is read before any check; the new
		// element is not appended to xnParent.
		return createElement(xnParent.getOwnerDocument(), strName);
	}

	/**
	 * Unlike createElement, an empty string is accepted here, so an empty CDATA section can be
	 * made.
	 */
	public static Node createCDATASection(Document xdForm, String strData) {
		Node xnCDATA = null;
		if (xdForm != null && strData != null) {
			xnCDATA = xdForm.createCDATASection(strData);
		}
		return xnCDATA;
	}

	/**
	 * @param xdForm
	 * @param strName
	 * @return return new NODE
	 */
	public static Node createChild(Document xdForm, String strName) {
		// Appends the element directly to the document, so it becomes the document element; DOM
		// allows only one, so a document that already has a root raises a DOMException here.
		Node xnChild = null;
		if (strName != null && strName != null && strName.length() > 0) {

			xnChild = xdForm.createElement(strName);
			xdForm.appendChild(xnChild);

		}
		return xnChild;
	}

	public static Node createTextNode(Document xdForm, String strName) {
		Node xnChild = null;
		// Appends the text to the document element when there is one; otherwise the new text node
		// is returned unattached.
		if (strName != null && strName != null && strName.length() > 0) {

			xnChild = xdForm.createTextNode(strName);
			XmlLib.appendChild(xdForm.getDocumentElement(), xnChild);

		}
		return xnChild;
	}

	/**
	 * @param xnParent
	 * @param strName
	 * @return return new NODE
	 */
	public static Node createChild(Node xnParent, String strName) {
		// Creates the element in the parent's own document and appends it after the parent's other
		// children; a null parent or empty name returns null and changes nothing.
		Node xnChild = null;
		if (xnParent != null && strName != null && strName.length() > 0) {

			xnChild = xnParent.getOwnerDocument().createElement(strName);
			xnParent.appendChild(xnChild);

		}
		return xnChild;
	}

	/**
	 * @note ex) <strTagName>strValue</strTagName>
	 * @param xnParent
	 * @param strTagName
	 * @param strValue
	 */

	public static Node createChildWithValue(Node xnParent, String strTagName, String strValue) {
		// If createChild returns null, setTextValue ignores the null node, so nothing is added;
		// for example ("item", "5") under <list> gives <list><item>5</item></list>.
		Node xnNew = XmlLib.createChild(xnParent, strTagName);
		XmlLib.setTextValue(xnNew, strValue);
		return xnNew;
	}

	/**
	 * @param xnParent
	 * @param xnChild
	 * @return define child NODE to parent NODE
	 */
	public static void appendChild(Node xnParent, Node xnChild) {
		// Does nothing when either node is null.
		if (xnParent != null && xnChild != null)
			xnParent.appendChild(xnChild);
	}

	/**
	 * @param xnParent
	 * @param xnNew
	 * @param xnOld
	 * @return replace xnOld NODE to xnNew NODE at xnParent
	 */
	public static Node replaceChild(Node xnParent, Node xnNew, Node xnOld) {
		// Returns the removed old node on success; xnParent is only dereferenced when both other
		// nodes are non-null.
		if (xnOld != null && xnNew != null)
			xnOld = xnParent.replaceChild(xnNew, xnOld);
		else
			return null;
		return xnOld;
	}

	/**
	 * @param xnNode
	 * @param strName
	 * @return return NODE's attribute value
	 */
	public static String getAttribute(Node xnNode, String strName) {

		// Starting at "" makes a null node or empty name yield "" rather than null; the cast
		// requires xnNode to be an Element, and DOM returns "" for an absent attribute.
		String strAttribute = "";

		if (xnNode != null && strName != null && strName.length() > 0) {
			strAttribute = ((Element) xnNode).getAttribute(strName);
		}

		return strAttribute;
	}

	/**
	 * @param xnNode
	 * @param strAttribute
	 * @return return NODE's attribute value ("" 추가)
	 */
	public static String getStringAttribute(Node xnNode, String strAttribute) {
		// Maps a null result to "", so callers can compare the value without a null check.
		String strFile = XmlLib.getAttribute(xnNode, strAttribute);
		if (strFile == null)
			strFile = "";
		return strFile;
	}

	public static Node getFirstChild(Node xnNode) {
		Node xn = null;

		if (xnNode != null) {
			xn = xnNode.getFirstChild();
		}

		return xn;
	}

	public static String getNodeName(Node xnNode) {
		String strName = "";

		if (xnNode != null) {
			strName = xnNode.getNodeName();
		}

		return strName;
	}

	/**
	 * Reads only the first child. For example, <a>hi<b/></a> yields "hi", but <a><b/>hi</a> yields
	 * "" because its first child is an element; text split over several nodes returns only the
	 * first piece.
	 */
	public static String getTextValue(Node xnData) {
		String strText = "";

		if (xnData != null) {

			if (xnData.getFirstChild() != null
					&& (Node.TEXT_NODE == xnData.getFirstChild().getNodeType() || Node.CDATA_SECTION_NODE == xnData
							.getFirstChild().getNodeType())) {

				strText = xnData.getFirstChild().getNodeValue();

			}

		}

		return strText;
	}

	public static NodeList getChildNodes(Node xnForm) {
		NodeList nl = null;

		if (xnForm != null) {
			nl = xnForm.getChildNodes();
		}
		return nl;
	}

	public static Node getParentNode(Node xnForm) {
		Node xnParent = null;
		if (xnForm != null) {
			xnParent = xnForm.getParentNode();
		}
		return xnParent;
	}

	/**
	 * @param xnNode
	 * @param strName
	 * @param strValue
	 * @return full NODE's attribute
	 */
	public static void setAttribute(Node xnNode, String strName, String strValue) {
		// Requires xnNode to be an Element; a null value is ignored rather than removing the
		// attribute.
		if (xnNode != null && strName != null && strName.length() > 0 && strValue != null) {
			((Element) xnNode).setAttribute(strName, strValue);
		}
	}

	/**
	 * @ex) setAttribute(xnNode, strName, true) -> "true" 저장
	 * @param xnNode
	 * @param strName
	 * @param bCheck
	 * @return full NODE's attribute
	 */
	public static void setAttribute(Node xnNode, String strName, boolean bCheck) {
		// Booleans are stored as the literal strings "true" or "false".
		XmlLib.setAttribute(xnNode, strName, bCheck ? "true" : "false");
	}

	/**
	 * @ex) setAttribute(xnNode, strName, 1) -> "1" 저장
	 */
	public static void setAttribute(Node xnNode, String strName, int nValue) {
		// For example, nValue -12 is stored as "-12".
		XmlLib.setAttribute(xnNode, strName, Integer.toString(nValue));
	}

	/**
	 * @param xnData
	 * @param strValue
	 * @return return Node value
	 */
	public static void setTextValue(Node xnData, String strValue) {
		// With no children it adds a new text node. If the first child is a text node, its value
		// is overwritten. If the first child is anything else, such as an element or a CDATA
		// section, nothing changes.
		if (xnData != null && strValue != null) {
			if (!xnData.hasChildNodes()) {

				xnData.appendChild(xnData.getOwnerDocument().createTextNode(strValue));

			} else {

				if (Node.TEXT_NODE == xnData.getFirstChild().getNodeType()) {
					xnData.getFirstChild().setNodeValue(strValue);
				}

			}
		}
	}

	/**
	 * xnNode must be non-null.
	 */
	public static boolean isTextNode(Node xnNode) {
		return Node.TEXT_NODE == xnNode.getNodeType();
	}

	/**
	 * @param targetDoc
	 * @param importedNode
	 * @param deep
	 * @return copied NODE (cloned when it has no owner document)
	 */
	public static Node importNode(Document targetDoc, Node importedNode, boolean deep) {
		// A node with no owner document, such as a Document itself, is cloned instead of imported;
		// the result is not attached to targetDoc's tree.
		Node xnNew = null;
		if (targetDoc != null && importedNode != null) {
			if (importedNode.getOwnerDocument() == null)
				xnNew = importedNode.cloneNode(deep);
			else
				xnNew = targetDoc.importNode(importedNode, deep);
		}
		return xnNew;
	}

	/**
	 * @param targetNode
	 * @param importedNode
	 * @param deep
	 * @return copied NODE appended to targetNode
	 */
	public static Node importNode(Node targetNode, Node importedNode, boolean deep) {
		// Copies importedNode into targetNode's document, appends the copy as targetNode's last
		// child and returns it; the original node stays where it was.
		Node xnNew = null;
		if (targetNode != null && importedNode != null) {
			if (XmlLib.getOwnerDocument(importedNode) == null)
				xnNew = importedNode.cloneNode(deep);
			else
				xnNew = XmlLib.importNode(XmlLib.getOwnerDocument(targetNode), importedNode, deep);

			XmlLib.appendChild(targetNode, xnNew);
		}
		return xnNew;
	}

	public static Node cloneChildNode(Node xnParent, Node xnChild, boolean deep) {
		// The clone keeps xnChild's owner document, so xnParent must belong to that same document
		// or appendChild raises a DOMException.
		Node xnClone = xnChild.cloneNode(deep);
		xnParent.appendChild(xnClone);
		return xnClone;
	}

	/**
	 * Scans only direct children and returns the first whose name and attribute both match;
	 * strChildName and strValue must be non-null, and because getAttribute gives "" for a missing
	 * attribute, strValue "" also matches children that lack it.
	 */
	public static Node selectSingleChildNode(Node node, String strChildName, String strAttribute, String strValue) {
		if (node != null) {
			int nChildCount = node.getChildNodes().getLength();
			for (int i = 0; i != nChildCount; i++) {
				Node xnChild = node.getChildNodes().item(i);
				if (strChildName.equals(xnChild.getNodeName())
						&& strValue.equals(XmlLib.getAttribute(xnChild, strAttribute))) {
					return xnChild;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first direct child with that name, or null; deeper descendants are not searched.
	 */
	public static Node selectSingleChildNode(Node node, String strChildName) {
		if (node != null) {
			int nChildCount = node.getChildNodes().getLength();
			for (int i = 0; i != nChildCount; i++) {
				Node xnChild = node.getChildNodes().item(i);
				if (strChildName.equals(xnChild.getNodeName())) {
					return xnChild;
				}
			}
		}
		return null;
	}

	/**
	 * Collects matches in document order; the list is empty, never null, when node is null or
	 * nothing matches.
	 */
	public static ArrayList<Node> selectChildNodeList(Node node, String strChildName) {
		ArrayList<Node> alNodes = new ArrayList<>();
		if (node != null) {
			int nChildCount = node.getChildNodes().getLength();
			for (int i = 0; i != nChildCount; i++) {
				Node xnChild = node.getChildNodes().item(i);
				if (strChildName.equals(xnChild.getNodeName())) {
					alNodes.add(xnChild);
				}
			}
		}
		return alNodes;
	}

	/**
	 * Same scan with the attribute test of selectSingleChildNode, keeping every match in document
	 * order.
	 */
	public static ArrayList<Node> selectChildNodeList(Node node, String strChildName, String strAttribute,
			String strValue) {
		ArrayList<Node> alNodes = new ArrayList<>();
		if (node != null) {
			int nChildCount = node.getChildNodes().getLength();
			for (int i = 0; i != nChildCount; i++) {
				Node xnChild = node.getChildNodes().item(i);
				if (strChildName.equals(xnChild.getNodeName())
						&& strValue.equals(XmlLib.getAttribute(xnChild, strAttribute))) {
					alNodes.add(xnChild);
				}
			}
		}
		return alNodes;
	}

	/**
	 * Writes the document with a default identity transformer; on failure it prints the stack
	 * trace and returns false.
	 */
	public static boolean saveXmlFile(Document doc, File xmlFile) {
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			transformerFactory.newTransformer().transform(new DOMSource(doc), new StreamResult(xmlFile));
			return true;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs the same transform into a StringWriter and returns the serialized text, or null on
	 * failure.
	 */
	public static String getStringFromDocument(Document doc) {
		try {
			DOMSource domSource = new DOMSource(doc);
			StringWriter strWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(strWriter);

			TransformerFactory.newInstance().newTransformer().transform(domSource, streamResult);

			return strWriter.toString();
		} catch (TransformerException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static XPath createXPath() {
		return XPathFactory.newInstance().newXPath();
	}

	/**
	 * Evaluates the XPath as a string: "/config/name" on <config><name>x</name></config> gives
	 * "x", and a path matching nothing gives "". Only an invalid expression returns null.
	 */
	public static String getExpressionNodeValue(Document document, String strExpression) {
		try {
			XPath xPath = XPathFactory.newInstance().newXPath();
			return (String) xPath.evaluate(strExpression, document, XPathConstants.STRING);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens the file, parses it with the factory from newParserFactory and returns the node set
	 * the expression selects; any failure, such as a missing file or an expression that is not a
	 * node set, returns null.
	 */
	public static NodeList getChildNodeListFromXMLFile(String strFilePath, String strParentExpression) {
		try {
			InputSource inputSource = new InputSource(new FileReader(strFilePath));
			Document xmlDoc = newParserFactory().newDocumentBuilder().parse(inputSource);

			XPath xPath = XPathFactory.newInstance().newXPath();
			return (NodeList) xPath.compile(strParentExpression).evaluate(xmlDoc, XPathConstants.NODESET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the first matching node in document order, or null when nothing matches or the
	 * expression is invalid.
	 */
	public static Node selectSingleNode(Document document, String strExpression) {
		XPath xPath = XPathFactory.newInstance().newXPath();
		Node xnFound;

		try {
			xnFound = (Node) xPath.compile(strExpression).evaluate(document, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			xnFound = null;
		}

		return xnFound;
	}

	/**
	 * Disables external general entities, external parameter entities and external DTD loading
	 * before any builder is made.
	 */
	private static DocumentBuilderFactory newParserFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		setParserFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
		setParserFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setParserFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/**
	 * A parser that doesn't recognise a feature throws ParserConfigurationException, which is
	 * ignored, so the remaining features are still tried and the factory stays usable.
	 */
	private static void setParserFeature(DocumentBuilderFactory factory, String strFeature, boolean bValue) {
		try {
			factory.setFeature(strFeature, bValue);
		} catch (ParserConfigurationException e) {
		}
	}

}
