/*
 * Prepares script data for a service request. It looks up the named function in the form executor
 * of the request's script server, and it continues only for functions marked to run on the server.
 * It then walks the executor table from the function's start entry up to the first entry that runs
 * on the server or ends the function.
 */
package com.bralador.pqbos.enterprise.helper;

import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.script.exe.CEndFuncExe;
import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.symbol.CFuncSymbol;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.cmapx.CMapX;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScriptHelper
{
	public void		MakeRequest(

		ServiceParameter		pServiceInfo,
		Node					xnModel,
		String					strFunction)
	{
		MakeScriptVarInfo(pServiceInfo, xnModel, strFunction);
	}

	/**
	 * Each guard returns quietly: no server, no form executor, no function by that name, or a
	 * function not marked for server execution.
	 */
	private void	MakeScriptVarInfo(

		ServiceParameter		pServiceInfo,
		Node					xnModel,
		String					strFunction)
	{
		CExeCore    pFrameExe;
		CFormExe	pFormExe;
		CFuncSymbol	pFuncSymbol;

		CScriptServer	pServer= pServiceInfo.getScriptServer();
		if (pServer == null)	return;

		pFormExe = pServer.getFormExe();
		if (pFormExe == null)	return;

		pFuncSymbol = pFormExe.getFunctionMap().get(strFunction);
		if (pFuncSymbol == null)	return;
		
		if (!pFuncSymbol.isServerExecute())	return;

		CMapX		pDocVarSymbolMap  = new CMapX();					
		CMapX		pLocalVarSymbolMap= new CMapX();
		CMapX		pArgumentSymbolMap= new CMapX();
		CObArrayX	pFormExeTable 	  = pFormExe.getExeTable();

		// Walk the function body until a server-executed or end-of-function entry
		for(int i=pFuncSymbol.getFuncExeID(); i<pFormExeTable.getCount(); i++)
		{
			pFrameExe	= (CExeCore)pFormExeTable.getAt(i);
			if(pFrameExe.isServerExecute() || pFrameExe.isKindOf(CEndFuncExe.class) )	break;
		}
	}


	public void		ResponseResult(

		ServiceParameter	 	pServiceInfo, 
		Document				xmlDocument)
	{
		// Needs a script server on the parameter; if there is none, the getFormExe call throws
		// NullPointerException.
		CScriptServer	pServer= pServiceInfo.getScriptServer();
		pServer.getFormExe();
	}


	private void 	ResponseTableResult(
		
		ServiceParameter	 	pServiceInfo, 
		Node					xnSymbol,
		CSymbol					pSymbol)
	{
	}
	
}
