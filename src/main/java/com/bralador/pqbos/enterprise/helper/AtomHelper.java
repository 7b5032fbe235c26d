/*
 * Builds the atom part of an enterprise service request by walking every view of the document,
 * skipping atoms that the event or a search filter leaves out, and passing each remaining atom to
 * a helper chosen by its kind. MakeRequest caches the document and its view list in fields before
 * the walk. The static methods work on their own: one maps an atom's kind to the tag name used in
 * XML, and the other finds an atom in the request's document by variable name.
 */
package com.bralador.pqbos.enterprise.helper;

import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.pqbos.enterprise.helper.atom.ComboAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.EnterpriseBrowseAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.InputImageAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.PopupAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.ScrollAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.TouchAtomHelper;
import com.bralador.pqbos.enterprise.helper.atom.TreeAtomHelper;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AtomHelper
{
	/**
	 * Set from the service parameter on each MakeRequest call that passes the MAX check, and kept
	 * until the next such call.
	 */
	private LightJDoc		m_objDoc;				// LightJDoc Object

	/**
	 * The document's view list cached by MakeRequest; each element is cast to LightDMTView while
	 * walking.
	 */
	private CObArray		m_pViewList;


	/**
	 * Each surviving atom adds its own data under xnAtom through a kind-specific helper, in view
	 * order and then atom order within each view.
	 */
	public void	MakeRequest(

		ServiceParameter		pServiceInfo,
		Node					xnAtom)
	{
		// 1. Initialize
		if(pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.MAX){
			return;
		}

		m_objDoc    = pServiceInfo.getLightJDoc();
		m_pViewList = m_objDoc.getViewList();


		// 2. Find changed Atom
		LightDMTView	pView;
		for(int i=0; i<m_pViewList.size();i++)
		{
			pView 		 = (LightDMTView)m_pViewList.get(i);

			// The cast assumes getAtomList yields only Atom elements; any other element throws
			// ClassCastException here.
			for(Atom pAtom : (Iterable<Atom>)pView.getAtomList())
			{
				String	strVarName = pAtom.getRefVarName();
				// Because && binds tighter than ||, an atom is skipped in two cases. The first is
				// when its non-empty variable name is contained in the event variable names, the
				// event is PREV, NEXT, DELETE, NORMAL or IMAGE, and the atom is not a load field.
				// The second is when the service is SEARCH, a filter map exists, and that map has
				// no key for the non-empty name. For example, a PREV event naming "A" skips atom
				// "A" unless it is a load field. An atom with an empty name is never skipped.
				if( (pServiceInfo.getEventVarName().contains(strVarName) && StringLib.isEmpty(strVarName) == false) &&
				 (pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.PREV   || 
				  pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.NEXT   ||
				  pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.DELETE ||
				  pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.NORMAL ||
				  pServiceInfo.getServiceEventName() == SERVICE_EVENT_DEFINE.IMAGE)  &&
				  pAtom.isLoadField() == false ||
				   
				  pServiceInfo.getServiceName() == SERVICE_DEFINE.SEARCH && 
				  pServiceInfo.getFilterAtoms() != null					 && 
				  pServiceInfo.getFilterAtoms().containsKey(strVarName) == false &&
				  StringLib.isEmpty(strVarName) == false)
				{
					continue;
				}

				// The first matching kind wins, so an atom that is both Scan and Combo is handled
				// only as Scan. Atoms of other kinds, such as Input or Check, add nothing.
				if( pAtom.isKindOf(Scan.class) )
				{
					InputImageAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(Combo.class) )
				{
					ComboAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(Touch.class) )
				{
					TouchAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(Tree.class) )
				{
					TreeAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(Browse.class) )
				{
					EnterpriseBrowseAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(Scrollable.class) )
				{
					ScrollAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
				else if( pAtom.isKindOf(BindPopup.class) )
				{
					PopupAtomHelper.MakeRequest( pServiceInfo, xnAtom, pAtom);
				}
			}
		}
	}


	public void 	ResponseResult(

		ServiceParameter		pServiceInfo, 
		Document				xmlDocument) 
	{
	}


	/**
	 * Kinds are tested in this order and the first match decides. An atom that matches no listed
	 * kind gives the empty string.
	 */
	public static String	GetXmlAtomDefine(

		Atom		pAtom)
	{
		String	strAtomDefine = "";

		if( pAtom.isKindOf(Input.class) )
		{
			strAtomDefine = "InputData";
		}
		else if( pAtom.isKindOf(Check.class) )
		{
			strAtomDefine = "CheckAtom";
		}
		else if( pAtom.isKindOf(Radio.class) )
		{
			strAtomDefine = "Radio";
		}
		else if( pAtom.isKindOf(DateAtom.class) )
		{
			strAtomDefine = "InputTime";
		}
		else if( pAtom.isKindOf(Scrollable.class) )
		{
			strAtomDefine = "Scroll";
		}
		else if( pAtom.isKindOf(Tree.class) )
		{
			strAtomDefine = "Tree";
		}
		else if( pAtom.isKindOf(Browse.class) )
		{
			strAtomDefine = "EnterpriseBrowse";
		}
		else if( pAtom.isKindOf(Combo.class)  )
		{
			strAtomDefine = "EnterpriseCombo";
		}
		else if( pAtom.isKindOf(BindPopup.class)	) 
		{
			strAtomDefine = "EnterprisePopup";
		}
		else if( pAtom.isKindOf(Scan.class) ) 
		{
			strAtomDefine = "InputImageAtom";
		}
	
		return strAtomDefine;
	}


	/**
	 * Returns null when the parameter has no document; otherwise it returns whatever the
	 * document's lookup by variable name gives.
	 */
	public static Atom		GetProperVarAtom(

		ServiceParameter 	pServiceInfo, 
		String				strProperVar)
	{
		Atom         		pAtom   = null;
		LightJDoc	 		pDoc    = pServiceInfo.getLightJDoc();

		if( pDoc != null)
		{
			pAtom = pDoc.getAtomByVarName(strProperVar);
		}

		return pAtom;
	}
}
