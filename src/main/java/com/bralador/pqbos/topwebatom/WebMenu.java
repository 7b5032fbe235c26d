/*
 * Builds a key-to-form-path table for a menu atom from an XML menu file once the atom's window is
 * created. createWindowAtom runs the base setup and then createMenuControl. That method joins the
 * project folder with the attrib's menu path, reads the file into memory, parses it as a DOM
 * document and walks its item elements. Each item's Key is recorded against the form path taken
 * from its ClientSideOnClick script. getProperty, setProperty and action send both a property
 * index and its property ID to the same handler, and return 3 for any other ID.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bralador.lib.library.FileLib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WebMenu extends WebAtom {
	protected static final String NAME = "NAME";
	protected static final String SUBNAME = "SUBNAME";

	/**
	 * Filled by loadXmlMenu and loadXmlSubMenu. A Key that appears twice keeps the path of the
	 * last item read, and an item without ClientSideOnClick maps to an empty string.
	 */
	protected HashMap<String, String> m_hmKeyPath = new HashMap<String, String>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
		createMenuControl();
	}

	protected void createMenuControl() {
		WebMenuAttrib webMenuAttrib = (WebMenuAttrib) getAttrib();

		String strFileName = webMenuAttrib.getMenuPath();
		strFileName = StringLib.removePQPath(strFileName);

		// The file is looked up as <project folder>/<menu path after removePQPath>. If no file is
		// there, loadXmlFileMenu skips it and the key table stays empty.
		String strProjectPath = FileLib.getProjectPath(getProjectName());
		strProjectPath = strProjectPath + "/" + strFileName;

		loadXmlFileMenu(strProjectPath);
	}

	protected void loadXmlFileMenu(String strFilePath) {
		File objFile = new File(strFilePath);

		if (objFile.exists())
			readFile(objFile);
	}

	protected void readFile(File objFile) {
		try {

			// readStream returns null when reading fails, so parsing is skipped. A file that
			// cannot be opened is also ignored, by the catch below.
			DataInputStream reader = readStream(new FileInputStream(objFile));
			if (reader != null)
				handleStream(reader);

		} catch (FileNotFoundException e) {
			return;
		}
	}

	protected DataInputStream readStream(InputStream objStream) {
		DataInputStream reader = null;

		try {
			// The whole content is read in one call sized by available(), then parsed from an
			// in-memory copy.
			int availabledata = objStream.available();
			byte[] data = new byte[availabledata];
			objStream.read(data, 0, availabledata);

			reader = new DataInputStream(new ByteArrayInputStream(data));

		} catch (IOException e) {
			Log.e("File Reader:", e.getMessage());
			reader = null;
		}
		return reader;
	}

	private void handleStream(InputStream objStream) {
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document vouchers = null;

		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			vouchers = db.parse(objStream);

			// Only reached when parsing succeeds. A configuration, I/O or SAX error is printed,
			// and the key table is left as it was.
			loadXmlMenu(vouchers);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extracts the form path from a click script: the text after the first "OpenFrm('" up to the
	 * next '$'. For example, "javascript:OpenFrm('a/b$1')" finds the marker at 11, starts at 11 +
	 * 9 = 20 and returns "a/b". Without the marker, or without a '$' after it, the value is
	 * returned unchanged.
	 */
	protected String getRealPath(String strValue) {
		String strRetVal = strValue;

		int nStartAck = strValue.indexOf("OpenFrm('");

		if (-1 < nStartAck) {
			int nEndAck = strValue.indexOf("$", nStartAck + 9);

			if (nStartAck < nEndAck) {
				strRetVal = strValue.substring(nStartAck + 9, nEndAck);
			}
		}
		return strRetVal;
	}

	// Item elements sit at odd indices, between whitespace text nodes.
	protected void loadXmlMenu(Document objDocument) {
		NodeList allNodes = objDocument.getChildNodes();
		Node child = allNodes.item(1);
		// The top element is expected at index 1 of the document's children. If that slot is
		// missing or is not an element (DOM node type 1), the children are scanned from the start
		// for the first element.
		if (child == null || 1 != child.getNodeType()) {
			for (int i = 0; i < allNodes.getLength(); i++) {
				child = allNodes.item(i);
				if (1 == child.getNodeType()) {
					break;
				}
			}
		}

		if (child == null)
			return;

		child = child.getChildNodes().item(1);
		NodeList nodes = child.getChildNodes();

		// The bound length - 1 skips the trailing whitespace node. For children [text, item, text,
		// item, text] (length 5), the loop visits indices 1 and 3.
		for (int i = 1; i < nodes.getLength() - 1; i += 2) {

			child = nodes.item(i);
			// Each item must carry Label and Key attributes. getNamedItem returns null for a
			// missing one, and the chained getNodeValue then throws.
			String strName = child.getAttributes().getNamedItem("Label")
					.getNodeValue();

			String strPath = "";

			if (child.getAttributes().getNamedItem("ClientSideOnClick") != null)
				strPath = getRealPath(child.getAttributes()
						.getNamedItem("ClientSideOnClick").getNodeValue());

			String strKey = child.getAttributes().getNamedItem("Key")
					.getNodeValue();

			m_hmKeyPath.put(strKey, strPath);

			if (1 < child.getChildNodes().getLength()) {
				loadXmlSubMenu(child.getChildNodes());
			}
		}
	}

	protected void loadXmlSubMenu(NodeList objNodeList) {
		// objNodeList is an item's own children, and index 1 holds its sub-item container.
		// Recursion continues until the items have at most one child node.
		NodeList nodes = objNodeList.item(1).getChildNodes();

		for (int i = 1; i < nodes.getLength() - 1; i += 2) {

			Node child = nodes.item(i);
			String strName = child.getAttributes().getNamedItem("Label")
					.getNodeValue();

			String strPath = "";

			if (child.getAttributes().getNamedItem("ClientSideOnClick") != null)
				strPath = getRealPath(child.getAttributes()
						.getNamedItem("ClientSideOnClick").getNodeValue());

			String strKey = child.getAttributes().getNamedItem("Key")
					.getNodeValue();

			m_hmKeyPath.put(strKey, strPath);

			if (1 < child.getChildNodes().getLength()) {
				loadXmlSubMenu(child.getChildNodes());
			}
		}
	}

	// Each property is reachable both by its index and by its property ID.
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int nStatus = 0;

		// Index and ID pairs are 0/203, 1/375, 2/286, 3/302, 4/303, 5/304 and 6/305. For example,
		// wNameID 1 and wNameID 375 both call get_WebMenuProperty(375, ...).
		switch (wNameID) {
		case 0:
		case 203:
			nStatus = get_WebMenuProperty(203, pvaArgs, pRetVal);
			break;

		case 1:
		case 375:
			nStatus = get_WebMenuProperty(375, pvaArgs, pRetVal);
			break;

		case 2:
		case 286:
			nStatus = get_GdiProperty(286, pvaArgs, pRetVal);
			break;

		case 3:
		case 302:
			nStatus = get_RefProperty(302, pvaArgs, pRetVal);
			break;

		case 4:
		case 303:
			nStatus = get_RefProperty(303, pvaArgs, pRetVal);
			break;

		case 5:
		case 304:
			nStatus = get_RefProperty(304, pvaArgs, pRetVal);
			break;

		case 6:
		case 305:
			nStatus = get_RefProperty(305, pvaArgs, pRetVal);
			break;

		default:
			nStatus = 3;
		}

		return nStatus;

	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		int nStatus = 0;

		// Uses the same index and ID pairs as getProperty, except that 302 goes to set_NULL_EX
		// instead of a reference setter.
		switch (wNameID) {
		case 0:
		case 203:
			nStatus = set_WebMenuProperty(203, pvaArgs, pRetVal);
			break;

		case 1:
		case 375:
			nStatus = set_WebMenuProperty(375, pvaArgs, pRetVal);
			break;

		case 2:
		case 286:
			nStatus = set_GdiProperty(286, pvaArgs, pRetVal);
			break;

		case 3:
		case 302:
			nStatus = set_NULL_EX(302, pvaArgs, pRetVal);
			break;

		case 4:
		case 303:
			nStatus = set_RefProperty(303, pvaArgs, pRetVal);
			break;

		case 5:
		case 304:
			nStatus = set_RefProperty(304, pvaArgs, pRetVal);
			break;

		case 6:
		case 305:
			nStatus = set_RefProperty(305, pvaArgs, pRetVal);
			break;

		default:
			nStatus = 3;
		}

		return nStatus;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	/**
	 * Both WebMenu-specific handlers return 3 for every ID, so properties 203 and 375 yield that
	 * status on both read and write.
	 */
	public int set_WebMenuProperty(Integer nNameID, CVariantX[] arArgs,
			CVariantX objRetVal) {

		return 3;
	}

	public int get_WebMenuProperty(int nNameID, CVariantX[] arArgs,
			CVariantX objRetVal) {

		return 3;
	}

}
