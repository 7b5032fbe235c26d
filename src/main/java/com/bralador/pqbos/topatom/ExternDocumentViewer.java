/*
 * Shows an external document file inside an item and runs the item's click script.
 * createWindowAtom reads the file path from the attribute object and derives three things from it:
 * a type code from the extension, a name from an "@path:" prefix, and a full path under the
 * project or deploy folder. It then asks the viewer control to load the document. m_wndDocViewer
 * is created in createControl, so that must have run before createWindowAtom uses it. Page sliding
 * works only for PDF, and property calls are served only for ids 0 and 286.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.control.ExternDocumentViewerofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class ExternDocumentViewer extends Label {

	/*****************************************************************************/
	/*
	 * ********* Fields *********
	 */
	/*****************************************************************************/
	private int m_nDocumentType;
	private String m_strDocumentName;
	private String m_strDocumentPath;

	/**
	 * Created in createControl and used by every later method.
	 */
	private ExternDocumentViewerofAtom m_wndDocViewer;

	/*****************************************************************************/
	/*
	 * ********* Method *********
	 */
	/*****************************************************************************/
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context)
	{
		m_wndDocViewer = new ExternDocumentViewerofAtom(context);
		setEventListener();
		return m_wndDocViewer;
	}
	
	@Override
	public void createWindowAtom(Context context, ViewGroup pParent)
	{
		super.createWindowAtom(context, pParent);
		
		// The attribute object must be an ExternDocumentViewerAttrib.
		ExternDocumentViewerAttrib pAttrib = (ExternDocumentViewerAttrib)m_pAttrib;
		String strFilePath = pAttrib.getFilePath();
		
		m_nDocumentType = getDocumentType(strFilePath);
		m_strDocumentName = getDocumentName(strFilePath);
		m_strDocumentPath = getDocumentPath(strFilePath);
		
		m_wndDocViewer.createDocumentViewer(context, m_nDocumentType,m_strDocumentPath);
		
		// PDF documents are opened by full path, the others by name
		if(m_nDocumentType == 4) {
			m_wndDocViewer.setDocumentFile(m_nDocumentType, m_strDocumentPath);
		} else {
			m_wndDocViewer.setDocumentFile(m_nDocumentType, m_strDocumentName);
		}
	}
	
	private void setEventListener()
	{
		m_wndDocViewer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The after-action step runs only when the action call returns something other
				// than -1.
				if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true)) {
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
				}
			}
		});
	}
	
	// 0: Excel, 1: Word, 2: PowerPoint, 3: HWP, 4: PDF, -1: not supported
	private int getDocumentType(String strDocPath)
	{
		// The suffix check is case-sensitive, so "report.PDF" gives -1.
		if(strDocPath.endsWith(".xls") || strDocPath.endsWith(".xlsx"))
		{
			return 0;
		}
		else if(strDocPath.endsWith(".doc") || strDocPath.endsWith(".docx"))
		{
			return 1;
		}
		else if(strDocPath.endsWith(".ppt") || strDocPath.endsWith(".pptx"))
		{
			return 2;
		}
		else if(strDocPath.endsWith(".hwp"))
		{
			return 3;
		}
		else if(strDocPath.endsWith(".pdf"))
		{
			return 4;
		}
		else
		{
			return -1;
		}
	}
	
	private String getDocumentName(String strDocPath)
	{
		// For example, "@path:a.docx" gives "a.docx"; a path without the prefix gives an empty
		// string.
		if(strDocPath.startsWith("@path:")){
			return strDocPath.replaceFirst("@path:", "");
		}else{
			return "";
		}
	}
	
	private String getDocumentPath(String strDocPath)
	{
		// An empty value skips the StringLib processing and is appended to the folder as it is.
		String strPath = strDocPath;
		
		if(!StringLib.isEmpty(strDocPath)){
			strPath = StringLib.getPathString(StringLib.removePQPath(strDocPath));
		}
		
		String projectName = getProjectName();
		
		// With a project name set, the result is the project folder, then "/", then the processed
		// path. Without a project name, the deploy folder is used instead.
		if(!StringLib.isEmpty(projectName)){
			return FileLib.getProjectPath(projectName) + "/" + strPath;
		}else{
			return FileLib.getDeployPath() + "/" + strPath;
		}
	}
	
	public void setSliding(int nCurrentPage)
	{
		// Only PDF documents (type 4) respond; for other types the page number is ignored.
		if(m_nDocumentType == 4) {
			m_wndDocViewer.setSliding(nCurrentPage);
		}
	}
	
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Ids 0 and 286 both route to GDI property 286. Any other id is ignored, and 3 is returned
		// in every case.
		switch(wNameID){
		case 0:
		case 286:
			set_GdiProperty(286, pvaArgs, pRetVal);
			break;
		}
		return 3;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID){
		case 0:
		case 286:
			get_GdiProperty(286, pvaArgs, pRetVal);
			break;
		}
		return 3;
	}
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		// Actions are served by the property getter, so they share its ids and its return value.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}
}
