/*
 * Builds and dispatches the options menu for a form screen whose atoms come from a LightJDoc. Each
 * time the menu opens, prepareOptionsMenu rebuilds it from the focused Input: link-type actions
 * when its link type is 1 to 5, otherwise its own context entries, and the action-button atoms
 * when neither adds anything. The app entries are added only when a builder reports true;
 * otherwise the shared launcher bar is shown or hidden. optionsItemSelected sends the chosen id to
 * the context, button and app handlers in that order. The same ids drive the pop-up dialogs of
 * showLinkTypeMenu, which end in onContextItemSelected or onContextScanItemSelected.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.phone.ContactManager;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ControlBarManager
{
	/**
	 * Navigation bar shared by every instance: it is reset to null by each constructor and rebuilt
	 * once by the next prepareOptionsMenu, so a new screen never reuses the previous screen's
	 * view.
	 */
	public static      View			LauncherBar				   = null;
	
	
	/**
	 * Menu.FIRST is 1, so the app items use ids 1 and 2, always in group 2 (Menu.FIRST+1), which
	 * isApplicationItem checks.
	 */
	private static final int 			MENU_MAIN		   = Menu.FIRST;
	private static final int 			MENU_EXIT		   = Menu.FIRST+1;
	
	private ContactManager				m_objManager	   = null;
	private LightJDoc					m_objDocument	   = null;
	/**
	 * Lazily filled by getIndividualInfo and indexed by link type minus one: name, phone, mail,
	 * address and web page, in the order setIndividualInfoValue shows them.
	 */
	private Input[]						m_alInfoInput      = null;
	/**
	 * Dialog body inflated by setIndividualInfoValue and shown by showIndividualInfo, so the first
	 * must run before the second.
	 */
	private View						m_entryView        = null;
	private IntentManager 				m_objIntent        = null;
	
	// context menu용 input
	private Input						m_objMenuInput     = null;
	/**
	 * Scan chosen by the by-name showLinkTypeMenu; onContextScanItemSelected dereferences it, so
	 * that dialog must be opened first.
	 */
	private Scan						m_objMenuScan      = null;
	
	private Activity					m_objActivity	   = null;
	private ModelView					m_objModelView	   = null;

	
	public ControlBarManager(Activity objContext, IntentManager objIntentMan, ModelView objModelView, LightJDoc objDocument)
	{
		m_objActivity    = objContext;
		m_objModelView   = objModelView;
		m_objDocument    = objDocument;
		m_objIntent      = objIntentMan;
		
		m_objManager     = new ContactManager(objContext);
		
		// mbiz toolbar view
		LauncherBar = null;
	}

	// button atom menu 생성
	protected boolean createButtonAtomMenu(Menu menu)
	{
		ArrayList<Atom> list = m_objModelView.getLightJDoc().getActionAtomList();
		// Sorts ascending by getOrder so the buttons are added in tab order; the flag returned is
		// the result for the last atom only, and false when the list is empty.
		Collections.sort(list, new AtomTabOrderComparator());
		
		boolean bResult = false;
		
		for(Atom objAtom : list) {
			Action objAction = (Action)objAtom;
			bResult = objAction.createControlBarMenu(menu);
		}
		
		return bResult;
	}
	
	// input context menu 생성
	protected boolean createInputContextMenu(Menu menu, InputAttrib objAttr)
	{
		CStringArray saMenuList  = objAttr.getSaMenuList();
		
		int nSize = saMenuList.getCount();
		if(0 < nSize) {
			boolean bActiveMenu = false;
			for(int nIndex = 0; nIndex < saMenuList.getSize(); nIndex++) {
				// The regex class "[$]" splits on a literal dollar: token 0 is the menu title, 1
				// the child form title and 2 its data; a string made only of dollars gives zero
				// tokens and is skipped.
				String[] saTokens = ((String)saMenuList.getAt(nIndex)).split("[$]");
				if(0 < saTokens.length) {
					//	context menu 등록
					MenuItem item = menu.add(0, nIndex, 0, saTokens[0]);
					item.setIcon(android.R.drawable.ic_menu_info_details);
					
					bActiveMenu = true;
				}
			}
			
			return bActiveMenu;
		}
		
		return false;
	}
	
	// link type 메뉴 생성
	protected boolean createLinkeTypeMenu(Menu menu, InputAttrib objAttr)
	{
		boolean bActiveMenu = true;
		
		int nLinkeType = objAttr.getLinkeType();
		// Group and ids must match getLinkTypeItems and the switch in onContextItemSelected; for
		// example, the Call type gives ids 11 to 14, the tens digit being the type.
		if(0 < nLinkeType ) {
			if(1 == nLinkeType) { //	Call 타입
				menu.add(1, 11, 0, R.string.link_dial).setIcon(R.drawable.mbiz_link_phone);
				menu.add(1, 12, 0, R.string.link_sms).setIcon(R.drawable.mbiz_link_sms);
				menu.add(1, 13, 0, R.string.link_mail).setIcon(R.drawable.mbiz_link_mail);
				menu.add(1, 14, 0, R.string.individual_info).setIcon(R.drawable.mbiz_link_userinfo);
			} else if(2 == nLinkeType ) { // call - sms 타입
				menu.add(2, 21, 0, R.string.link_dial).setIcon(R.drawable.mbiz_link_phone);
				menu.add(2, 22, 0, R.string.link_sms).setIcon(R.drawable.mbiz_link_sms);
				menu.add(2, 23, 0, R.string.individual_info).setIcon(R.drawable.mbiz_link_userinfo);
			} else if(3 == nLinkeType ) { // mail 타입
				menu.add(3, 31, 0, R.string.link_mail).setIcon(R.drawable.mbiz_link_mail);
				menu.add(3, 32, 0, R.string.link_mail_attach).setIcon(R.drawable.mbiz_img_manager_icon_save);
				menu.add(3, 33, 0, R.string.individual_info).setIcon(R.drawable.mbiz_link_userinfo);
			} else if(4 == nLinkeType ) { // google map 타입
				menu.add(4, 41, 0, R.string.link_location).setIcon(R.drawable.mbiz_link_location);
				menu.add(4, 42, 0, R.string.link_distance).setIcon(R.drawable.mbiz_link_distance);
				menu.add(4, 43, 0, R.string.link_path).setIcon(R.drawable.mbiz_link_navigator);
			} else if(5 == nLinkeType ) { // web
				menu.add(5, 51, 0, R.string.link_web).setIcon(R.drawable.mbiz_link_url);
			}
		} else {
			bActiveMenu = false;
		}
		
		return bActiveMenu;
	}
	
	
	// application menu 생성
	protected void createApplicationMenu(Menu menu, boolean bAddContext)
	{
		// With bAddContext true the MAIN and EXIT items are added; with false no app item is added
		// and the same menu key only flips the launcher bar between visible and invisible.
		if(bAddContext) {
			menu.add(2, MENU_MAIN, 0, "MAIN").setIcon(R.drawable.mbiz_icon_mbizengine);
			menu.add(2, MENU_EXIT, 0, "EXIT").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		} else {
			if(null != LauncherBar) { // launcher bar 보이거나 감춤
				if(View.VISIBLE == LauncherBar.getVisibility()) {
					LauncherBar.setVisibility(View.INVISIBLE);
				} else {
					LauncherBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public boolean prepareOptionsMenu(Menu menu)
	{
		// 현재 포커스된 input 구한다.
		Input objInput   = getFocusInput();
		
		// The menu is rebuilt on every call because its content depends on which atom has focus at
		// that moment.
		menu.clear();
		
		// input에 대한 context menu 생성
		boolean bResult = false;
		if(null != objInput) { // 포커스된 input가 있는 경우
			InputAttrib objAttr  = (InputAttrib)objInput.getAttrib();
			// link type 에 설정된 타입에 따른 메뉴를 생성 
			int nLinkType = objAttr.getLinkeType();
			if(1 <= nLinkType && nLinkType <= 5) {
				bResult = createLinkeTypeMenu(menu, objAttr);
			} else { // context menu 설정된 메뉴를 생성
				bResult = createInputContextMenu(menu, objAttr);
			}
		} 
		
		// input에 대한 context menu가 생성되지 않은 경우 wizard menu 생성한다.
		if(menu.size() < 1) { 
			// button action atom menu 생성
			bResult = createButtonAtomMenu(menu);
		}
		
		// Builds the navigation bar once into R.id.model_navibar and starts it hidden; later calls
		// only toggle it through createApplicationMenu.
		if(null == LauncherBar) {
			NavigationManager objManager = new NavigationManager(m_objActivity);
			objManager.initNavigationBar(true);
			
			RelativeLayout objNaviBar = (RelativeLayout)m_objActivity.findViewById(R.id.model_navibar);
			objNaviBar.addView(objManager.getNavigationBar());
			
			LauncherBar = objNaviBar;
			LauncherBar.setVisibility(View.INVISIBLE);
		}
		
		// application menu 생성, 항상 생성
		createApplicationMenu(menu, bResult);
		
		return true;
	}

	protected Input getFocusInput()
	{
		// 현재 포커스된 input 구한다.
		Input objInput   = null;
		Atom focusAtom = m_objModelView.getLightJDoc().getFocusAtom();
		// Returns null when nothing has focus or the focused atom is not an Input; callers treat
		// null as "no input menu".
		if(null != focusAtom && focusAtom instanceof Input) { // 포커스가 input인 경우.
			objInput = (Input)focusAtom;
		}
		
		return objInput;
	}
	
	public boolean optionsItemSelected(MenuItem item)
	{
		// 포커스된 input 구한다.
		Input 	objInput   = getFocusInput();
		
		// input context menu 선택 처리
		boolean bContextMenuSeleted = false;
		if(null != objInput) { // 포커스된 input가 있는 경우
			// context menu 선택을 처리한다
			m_objMenuInput = objInput;
			bContextMenuSeleted = menuItemContextSelected(item);
		}
		
		// wizard menu 선택을 처리한다.
		if(false == bContextMenuSeleted) {
			bContextMenuSeleted = menuItemButtonSelected(item);
		}
		
		if(false == bContextMenuSeleted) {
			menuItemApplicationSelected(item);
		}
		
		return bContextMenuSeleted;
	}
	
	// button action atom menu 선택 처리
	protected boolean menuItemButtonSelected(MenuItem item)
	{
		int nItemId = item.getItemId();
		// App ids 1 and 2 could also be atom orders, so they are kept out of the order lookup.
		if(isApplicationItem(item)) {
			return false;
		}
		
		// control menu에서 선택한 action atom 구한다.
		Atom atomAction = m_objModelView.getAtomByOrder(nItemId);
		if(atomAction instanceof Action) {
			View buttonView = atomAction.getAtomView();
			((Action)atomAction).onClickAction(buttonView);
			return true;
		}
		
		return false;
	}
	
	private boolean isApplicationItem(MenuItem item)
	{
		int nItemId = item.getItemId();
		// Both group and id must match, because items from other groups may reuse ids 1 and 2; for
		// example, a context entry at index 1 is in group 0.
		return Menu.FIRST+1 == item.getGroupId() && (MENU_MAIN == nItemId || MENU_EXIT == nItemId);
	}
	
	// application 메뉴 선택 처리
	protected void menuItemApplicationSelected(MenuItem item)
	{
		// 지정된 application 메뉴가 선택된 경우
		if(Menu.FIRST+1 == item.getGroupId()) {
			int nItemId = item.getItemId();
			
			switch(nItemId)
			{
			case MENU_MAIN: // Main
				{
					Intent intent = new Intent(m_objActivity, MenuFileActivity.class);
					m_objActivity.startActivity(intent);
					break;
				}
			case MENU_EXIT: // Exit
				{
					KillApplication.requestKillApplication(m_objActivity);
					break;
				}
			}
		}
	}
	
	// context menu 선택 처리
	protected boolean menuItemContextSelected(MenuItem item)
	{
		int nItemId = item.getItemId();
		if(isApplicationItem(item)) {
			return false;
		}
		// 현재 input의 context menu 리스트 구한다.
		CStringArray saMenuList = getInputContextMenu();
		// Ids below the entry count are context entries; larger ids, such as link ids 11 to 51, go
		// to onContextItemSelected.
		if(null != saMenuList && 0 < saMenuList.getCount() && nItemId < saMenuList.getCount()) { // context menu에 등록된 항목 선택
			//	주어진 메뉴 항목에 대한 데이터를 구한다.
			String[] saTokens = ((String)saMenuList.getAt(nItemId)).split("[$]");
			// An entry needs at least a title and a form title; with no third token the form is
			// opened with empty data.
			if(1 < saTokens.length) {
				String strTitle = saTokens[1];
				String strData  = 2 < saTokens.length ? saTokens[2] : "";
				
				// context menu 에 등록된 vform 호출
				m_objModelView.getLightJDoc().openChildForm(strTitle, strData);
				return true;
			}		
		} else { // link type 에 따른 메뉴 항목 선택
			onContextItemSelected(nItemId);
		}
		
		return false;
	}
	
	// 포커스된 input에 meu list 구한다.
	protected CStringArray getInputContextMenu()
	{
		// 현재 포커스된 input 구한다.
		Input objInput = getFocusInput();
		if(null == objInput) {
			return null;
		}
		
		// 현재 input의 context menu 구한다. 
		InputAttrib objAttr = (InputAttrib)objInput.getAttrib();
		return objAttr.getSaMenuList();
	}
	
	public void showLinkTypeMenu(Input objInput)
	{
		m_objMenuInput = objInput;
		
		InputAttrib objAttr  = (InputAttrib)objInput.getAttrib();
		final int   nLinkType = objAttr.getLinkeType();
		
		// The dialog lists the same items as the options menu for this link type, and it also
		// stores the input for onContextItemSelected.
		final AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		final String[] items = getLinkTypeStringItems(nLinkType);
		final int[]    icons = getLinkTypeIconItems(nLinkType);
		
		builder.setIcon(R.drawable.mbiz_pop_title_icon_book);
		builder.setTitle(m_objActivity.getText(R.string.msg_controlbarmanager_1).toString());
		builder.setItems(items, icons, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// The list is rebuilt in the same order as the labels and icons, so the clicked
		    	// position maps back to the matching id.
		    	int nItemId = getLinkTypeItems(nLinkType).get(item).getItemId();
		    	onContextItemSelected(nItemId);
		    }
		});

		builder.show();
	}
	
	public void showLinkTypeMenu(String strVarName)
	{
		// 현재 포커스된 scan
		m_objMenuScan = (Scan)m_objDocument.getAtomByVarName(strVarName);
		
		final AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		final String[] items = getScanTypeStringItems();
		final int[]    icons = getScanTypeIconItems();
		
		builder.setIcon(R.drawable.mbiz_pop_title_icon_book);
		builder.setTitle(strVarName);
		builder.setItems(items, icons, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	int nItemId = getScanItems().get(item).getItemId();
		    	onContextScanItemSelected(nItemId);
		    }
		});

		builder.show();
	}
	
	protected String[] getLinkTypeStringItems(int nLinkType)
	{
		ArrayList<ContextMenuItem> alItems = getLinkTypeItems(nLinkType);
		String items [] = new String[alItems.size()];
		
		for(int nIndex = 0; nIndex < alItems.size(); nIndex++) {
			items[nIndex] = alItems.get(nIndex).getTitle(m_objActivity);
		}
		
		return items;
	}
	
	protected int[] getLinkTypeIconItems(int nLinkType)
	{
		ArrayList<ContextMenuItem> alItems = getLinkTypeItems(nLinkType);
		int icons [] = new int[alItems.size()];
		
		for(int nIndex = 0; nIndex < alItems.size(); nIndex++) {
			icons[nIndex] = alItems.get(nIndex).getIconId();
		}
		
		return icons;
	}
	
	protected ArrayList<ContextMenuItem> getScanItems()
	{
		ArrayList<ContextMenuItem> alItems = new ArrayList<ContextMenuItem>();
		// Ids are 60 plus the code that onContextScanItemSelected passes on: 62 gives 2, 66 gives
		// 6, 63 gives 3 and 64 gives 4.
		alItems.add(new ContextMenuItem(6, 62, 0, R.string.msg_imageviewactivity_2, R.drawable.ic_menu_camera));
		alItems.add(new ContextMenuItem(6, 66, 0, R.string.msg_imageviewactivity_10, R.drawable.ic_menu_gallery));
		alItems.add(new ContextMenuItem(6, 63, 0, R.string.msg_imageviewactivity_3, R.drawable.ic_menu_archive));
		alItems.add(new ContextMenuItem(6, 64, 0, R.string.msg_imageviewactivity_4, R.drawable.ic_menu_edit));

		return alItems;
	}
	
	protected String[] getScanTypeStringItems()
	{
		ArrayList<ContextMenuItem> alItems = getScanItems();
		String items [] = new String[alItems.size()];
		
		for(int nIndex = 0; nIndex < alItems.size(); nIndex++) {
			items[nIndex] = alItems.get(nIndex).getTitle(m_objActivity);
		}
		
		return items;
	}
	
	protected int[] getScanTypeIconItems()
	{
		ArrayList<ContextMenuItem> alItems = getScanItems();
		int icons [] = new int[alItems.size()];
		
		for(int nIndex = 0; nIndex < alItems.size(); nIndex++) {
			icons[nIndex] = alItems.get(nIndex).getIconId();
		}
		
		return icons;
	}
	
	/**
	 * Any type other than 1 to 5 gives an empty list, so the dialog has no items.
	 */
	protected ArrayList<ContextMenuItem> getLinkTypeItems(int nLinkType)
	{	
		ArrayList<ContextMenuItem> alItems = new ArrayList<ContextMenuItem>();
		
		if(1 == nLinkType) { //	Call 타입
			alItems.add(new ContextMenuItem(1, 11, 0, R.string.link_dial, R.drawable.mbiz_link_phone));
			alItems.add(new ContextMenuItem(1, 12, 0, R.string.link_sms, R.drawable.mbiz_link_sms));
			alItems.add(new ContextMenuItem(1, 13, 0, R.string.link_mail, R.drawable.mbiz_link_mail));
			alItems.add(new ContextMenuItem(1, 14, 0, R.string.individual_info, R.drawable.mbiz_link_userinfo));
		} else if(2 == nLinkType ) { // call - sms 타입
			alItems.add(new ContextMenuItem(2, 21, 0, R.string.link_dial, R.drawable.mbiz_link_phone));
			alItems.add(new ContextMenuItem(2, 22, 0, R.string.link_sms, R.drawable.mbiz_link_sms));
			alItems.add(new ContextMenuItem(2, 23, 0, R.string.individual_info, R.drawable.mbiz_link_userinfo));
		} else if(3 == nLinkType ) { // mail 타입
			alItems.add(new ContextMenuItem(3, 31, 0, R.string.link_mail, R.drawable.mbiz_link_mail));
			alItems.add(new ContextMenuItem(3, 32, 0, R.string.link_mail_attach, R.drawable.mbiz_img_manager_icon_save));
			alItems.add(new ContextMenuItem(3, 33, 0, R.string.individual_info, R.drawable.mbiz_link_userinfo));
		} else if(4 == nLinkType ) { // google map 타입
			alItems.add(new ContextMenuItem(4, 41, 0, R.string.link_location, R.drawable.mbiz_link_location));
			alItems.add(new ContextMenuItem(4, 42, 0, R.string.link_distance, R.drawable.mbiz_link_distance));
			alItems.add(new ContextMenuItem(4, 43, 0, R.string.link_path, R.drawable.mbiz_link_navigator));
		} else if(5 == nLinkType ) { // web
			alItems.add(new ContextMenuItem(5, 51, 0, R.string.link_web, R.drawable.mbiz_link_url));
		}
		
		return alItems;
	}
	
	
	public void onContextScanItemSelected(int nItemId) 
	{
		Scrollable objScrollable = m_objMenuScan.getScrollAtom();
		ScanAttrib objAttr = (ScanAttrib)m_objMenuScan.getAttrib();
		ScanofAtom objScanOf = null;
		// Inside a scrollable list the control for the selected row is used; otherwise the scan's
		// own control is used.
		if(null != objScrollable) {
			Scan objScan = m_objMenuScan;
			int  nRow = objScrollable.getSelectedRow();
			objScanOf = (ScanofAtom)objScrollable.getAtomView(objScan, nRow);
		} else {
			objScanOf = m_objMenuScan.getControl();
		}

		// ScanofAtom의 명령을 수행한다.
		if( (true == objAttr.getReadOnly()) ||	
			(true == objAttr.isDisable())      ) return;
		
		objScanOf.openImageView(nItemId - 60, objAttr.getReadOnly());
	}
	
	public void onContextItemSelected(int nItemId) 
	{
		//	메뉴에서 선택하는 호출할 데이터를 구한다.
		Scrollable objScrollable = m_objMenuInput.getScrollAtom();
		// Inside a scrollable list the value of the touched row is used instead of the input's own
		// value.
		String strData = objScrollable != null ? objScrollable.getTouchValue(m_objMenuInput) : m_objMenuInput.getValue();
		
		switch(nItemId) {
		// call
		case 11 :
		case 21 :
			// The Call type (id 11) dials the document's phone input, index 2; the call-sms type
			// (id 21) dials the focused input's value.
			if(21 != nItemId) {
				strData = getIndividualInfo(2);
			}
			if(false == StringLib.isEmpty(strData)) {
				m_objIntent.openDial(strData);
			}
			break;
		// sms
		case 12 :
		case 22 :
			// As with dialing, id 12 messages the phone input while 22 uses the focused value.
			if(22 != nItemId) {
				strData = getIndividualInfo(2);
			}
			if(false == StringLib.isEmpty(strData)) {
				m_objIntent.openSMS(strData, "");
			}
			break;
		// email
		case 13 :
		case 31 :
			{
				// Id 13 mails the document's mail input, index 3; id 31 uses the focused value as
				// the address.
				if(13 == nItemId) {
					strData = getIndividualInfo(3);
				}
				if(false == StringLib.isEmpty(strData)) {
					m_objIntent.openEmail(strData, "", "", "", "");
				}					
				break;
			}
		case 32 : // email - attach
			{
				String strName = "";
				
				// model screen capture
				byte[] cdata = m_objModelView.captureScreen(true);
				// temp file save 
				if(null != cdata) {
					String strDeploy = m_objActivity.getString(R.string.model_deploy_folder_name);
					strName = "/sdcard/" + strDeploy + "/.temp/" + System.currentTimeMillis() + ".png";
					File temp = new File(strName);					
					try {
						// If the write fails, the name is cleared and the mail opens without the
						// attachment.
						FileLib.writeFile(temp, cdata);
					} catch (IOException e) {
						strName = "";
					}					
					m_objIntent.openEmailAttach(strData, "", "", "", "", strName);
				}
				break;
			}
		case 14 :
		case 23 :
		case 33 : // 개인 정보
			{
				String strName = getIndividualInfo(1);
				String strTel  = getIndividualInfo(2);
				String strMail = getIndividualInfo(3);
				String strAddr = getIndividualInfo(4);
				String strUrl  = getIndividualInfo(5);
				setIndividualInfoValue(strName, strTel, strMail, strAddr, strUrl);
				showIndividualInfo();
			}
			break;
		// The map cases pass the focused value through unchanged, as an address string.
		case 41 : // google map - location
			m_objIntent.openMapString(strData);
			break;
		case 42 : // google map - distance	
			checkDistance(strData);
			break;
		case 43 : // google map - path				
			m_objIntent.openMapPath(strData);
			break;
		case 51 : // web
			m_objIntent.openWebString(strData);
			break;
		}
	}
	
	// 성명, 전화번호, 이메일, 우편번호, 홈페이지 input 정보를 저장한다.
	private Input[] getIndividualInfoInput()
	{
		Input[] alInfoInput = m_objDocument.getInfoInputAtoms();
					
		return alInfoInput;
	}
		
	// 지정된 linke type에 맞는 ui 요소의 값을 반환한다.
	public String getIndividualInfo(int nLinkType)
	{
		String strData = null;
		
		//	성명, 전화번호, 이메일, 우편번호, 홈페이지 정보을 구한다.
		if(null == m_alInfoInput) {
			// The lookup runs once per manager, and later calls reuse the cached array.
			m_alInfoInput = getIndividualInfoInput();
		}
		if(null != m_alInfoInput[nLinkType-1]) {
			Input objInput  = m_alInfoInput[nLinkType-1];
			Scrollable objScrollable = objInput.getScrollAtom();
			if(null != objScrollable) {
				strData = objScrollable.getTouchValue(objInput);
			} else {
				strData = objInput.getValue();
			}
		}
	
		return strData;
	}
		
	// 개인 정보를 show한다.
	private void showIndividualInfo()
	{
		final AlertDialogEx.Builder alert = new AlertDialogEx.Builder(m_objActivity);
			
		alert.setView(m_entryView);
		alert.setIcon(R.drawable.mbiz_pop_title_icon_server);
		alert.setTitle(R.string.individual_info);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		
		alert.show();
	}
	
	//	개인정보 사용자 정보 view에 설정한다.  
	private void setIndividualInfoValue(String strName, String strTel, String strMail, String strAddr, String strUrl)
	{
		LayoutInflater factory = LayoutInflater.from(m_objActivity);
		// A new view is inflated on each call, so earlier text is not carried over; null values
		// are shown as empty text.
		m_entryView = factory.inflate(R.layout.dialog_individual_info, null);
		// 성명
		TextView textView = (TextView)m_entryView.findViewById(R.id.individual_name_value);
		textView.setText(strName == null ? "" : strName);
		// 전화번호
		textView = (TextView)m_entryView.findViewById(R.id.individual_tel_value);
		textView.setText(strTel == null ? "" : strTel);
		// mail
		textView = (TextView)m_entryView.findViewById(R.id.individual_mail_value);
		textView.setText(strMail == null ? "" : strMail);
		// 주소
		textView = (TextView)m_entryView.findViewById(R.id.individual_addr_value);
		textView.setText(strAddr == null ? "" : strAddr);
		// url
		textView = (TextView)m_entryView.findViewById(R.id.individual_url_value);
		textView.setText(strUrl == null ? "" : strUrl);
	}
	
	// 두 vf1과 vf2 간의 거리를 확인한다
	private void checkDistance(String strValue)
	{
		// Geocodes the target first; if it cannot be resolved, nothing is shown.
		Address addrResult = GeocoderLib.getAddressFromString(strValue);
		
		String strMsg       = m_objActivity.getText(R.string.msg_controlbarmanager_2).toString();
		String strDistanceLabel = m_objActivity.getText(R.string.msg_controlbarmanager_3).toString();
		String strDistanceUnit = m_objActivity.getText(R.string.msg_controlbarmanager_4).toString();
		
		// 두번째 주소가 있는 경우에만...
		if(null != addrResult) {
			Location locationVf2    = GeocoderLib.getLocationFromAddr(addrResult);
			
			// 첫번쨰 주소을 구한다.
			String strGPSAddress = CScriptApp.lookupGlobalInfo("GPSADDR");
			if(StringLib.isEmpty(strGPSAddress) == false) {
				// The global lookup returns the key itself when no position is stored, so this
				// case shows the same message as an empty value.
				if(strGPSAddress.equals("GPSADDR")) {
					Toast.makeText(m_objActivity, strMsg, Toast.LENGTH_SHORT).show();
				} else {
					Address addrFirst = GeocoderLib.getAddressFromString(strGPSAddress);
					// 두 주소의 거리를 계산한다.
					if(null != addrFirst) {
						Location locationVf1 = GeocoderLib.getLocationFromAddr(addrFirst);
						// Location.distanceTo returns metres along the earth's surface; the toast
						// joins label, number and unit, for example label + "1523.4" + unit.
						float fDistance = locationVf1.distanceTo(locationVf2);
						Toast.makeText(m_objActivity, strDistanceLabel + fDistance + strDistanceUnit, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(m_objActivity, strMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	protected class AtomTabOrderComparator implements Comparator<Atom>
	{
		public int compare(Atom objLeft, Atom objRight) {
			// Negative when the left atom's order is lower, so the sort is ascending; equal orders
			// compare as 0.
			return objLeft.getOrder() - objRight.getOrder();
		}
	
	}
}
