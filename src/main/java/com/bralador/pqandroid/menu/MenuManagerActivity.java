/*
 * Shows a menu read from a menu file whose path and title arrive as intent extras, either as an
 * expandable tree list or as a designed screen of scaled image buttons. onCreate reads the
 * environment info, then setIntentParameter, initMenuActivity and the caption setup run in that
 * order, because the menu path and base directory must be known before the file is opened. The
 * tree is flattened into m_alMenuList, which is rebuilt on every expand or collapse and indexed by
 * list position in the click handlers. A chosen entry's target is resolved against m_strBasePath:
 * another menu file reloads this same activity in place, anything else goes to
 * openThreadChildModel, and a long press offers a help link or video.
 */
package com.bralador.pqandroid.menu;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuManagerActivity extends BaseMenuActivity  {

    /**
     * Directory of the current menu file, ending in a slash; relative targets of menu entries are
     * appended to it, and it moves when a nested menu file is opened.
     */
    private String m_strBasePath;
    private String m_strMenuTitle;
	private String m_strMenuPath;
    private MenuItem m_objRootMenu;
    /**
     * Visible tree entries in display order; adapter positions map one-to-one onto this list, so
     * it must always be rebuilt together with the adapter.
     */
    private ArrayList<MenuItem> m_alMenuList = new ArrayList<MenuItem>();
    private String m_strAlarm = "";
	private EnvironmentInfo m_objEnvironmentInfo;
	/**
	 * Container added for a designed menu, kept so it can be detached when another menu file is
	 * loaded into this activity.
	 */
	private RelativeLayout m_layoutDesign;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        m_strAlarm = getText(R.string.msg_alarm).toString();

		Bundle bkEnvInfo = getIntent().getExtras();
		if (null != bkEnvInfo) {
			// Later methods such as onBackPressed, openActivity and exitProgramActivity
			// dereference this without a null check, so the launching intent must carry it.
			m_objEnvironmentInfo = (EnvironmentInfo) bkEnvInfo.getSerializable("EnvInfo");
		}

		setContentView(R.layout.menumanager_activity);
		initMenuMangerActivity();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, a user app also runs exitProgramActivity, which asks
		// KillApplication to end the application rather than only finishing.
		if(m_objEnvironmentInfo.isUserApp()) {
			exitProgramActivity();
		}
	}

	protected void initMenuMangerActivity() {
		// The path extras must be read first, since initMenuActivity opens the file at
		// m_strMenuPath.
		setIntentParameter();
		initMenuActivity();

		View layout = findViewById(R.id.LinearLayoutMain);
		layout.setBackgroundColor(Color.WHITE);

		setEnvironmentInfo(m_objEnvironmentInfo);
		getCaptionTextView().setText(m_strMenuTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results of the child started with request code 1 in openChildActivity are handled;
		// result 99999 is handed on to this activity's own caller and this screen closes.
		if(requestCode == 1) {
			if(99999 == resultCode) {
				setResult(99999);
				finish();
			}
		}
	}

	private TextView getCaptionTextView() {
		return (TextView)findViewById(R.id.TextViewCaption);
	}

	protected void setIntentParameter() {
		Bundle bkMenuPath = getIntent().getExtras();
		if (null != bkMenuPath) {
			m_strMenuTitle = bkMenuPath.getString("_BKMENUTITLE");
			m_strMenuPath  = bkMenuPath.getString("_BKMENUPATH");
			// For a menu path of /sdcard/app/main.QMU the last slash is at index 11, so the base
			// path becomes /sdcard/app/; a path with no slash gives index -1 and an empty base
			// path.
			int nLastIndex = m_strMenuPath.lastIndexOf("/");
			m_strBasePath = m_strMenuPath.substring(0,nLastIndex+1);
		}	
	}
	
	protected void initMenuActivity() {
        File ff = new File(m_strMenuPath);
        // A missing file leaves the screen as it is, with no message.
        if(!ff.exists()) {
            return;
        }

		MenuDoc pDoc = openMenuFile(ff.getPath());
		if(null != pDoc) {
			// A previously shown designed menu is removed from its parent first, so a newly loaded
			// menu does not sit on top of it.
			if(null != m_layoutDesign) {
				((ViewGroup)m_layoutDesign.getParent()).removeView(m_layoutDesign);
				m_layoutDesign = null;
			}
			// kind 0 is a tree menu, anything else a designed menu
			if(pDoc.getDocKind() == 0) {
                initTreeMenuActivity(pDoc);
        	} else {
        		initDesignMenuActivity(pDoc);
        	}		
		}
	}
	
	protected void initTreeMenuActivity(MenuDoc pDoc) {
        // The list and the top bar are made visible again because initDesignMenuActivity hides
        // both.
        getListView().setVisibility(View.VISIBLE);
        findViewById(R.id.LinearLayoutTop).setVisibility(View.VISIBLE);
        m_objRootMenu = pDoc.getRootMenuItem();
        LoadMenuItem(m_objRootMenu);
        setArrayAdapterEx();
   	}
	
	protected void initDesignMenuActivity(MenuDoc pDoc) {
		getListView().setVisibility(View.GONE);
		
		LinearLayout layoutTop = (LinearLayout)findViewById(R.id.LinearLayoutTop);
		layoutTop.setVisibility(View.GONE);
		
		// A fresh full-size RelativeLayout is added to the grid area and remembered in
		// m_layoutDesign so the next load can remove it.
		RelativeLayout layoutDesign = new RelativeLayout(this);
    	LayoutUtils.Layout.WidthFill_HeightFill.applyLinearLayoutParams(layoutDesign);
    	LinearLayout layoutGrid = (LinearLayout)findViewById(R.id.LinearLayoutGrid);
    	layoutGrid.addView(layoutDesign);
    	m_layoutDesign = layoutDesign;
        
    	createMenuDesignItem(pDoc,layoutDesign);
	}	

	protected void createMenuDesignItem(MenuDoc pDoc,ViewGroup parent) {
		MenuDesignDoc pDesign = pDoc.getMenuDesignDoc();
		if(null != pDesign) {
			if(null != pDesign.getBackgroundBitmap()) {
				parent.setBackgroundDrawable(new BitmapDrawable(pDesign.getBackgroundBitmap()));
			}

			Display objDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
			// design items are scaled from a 480-pixel reference width
			float fWidthScale = ((float)objDisplay.getWidth() / 480.0f);
			for(MenuDesignItem pItem : pDesign.getMenuItemList()) {
				// The click handler set next casts the view's tag to MenuDesignItem, so each
				// created view must carry its item as the tag.
				ImageView image = pItem.createDesignItem(parent, fWidthScale);
				setEventMenuDesignItem(image);
			}
		}
	}

	protected void setEventMenuDesignItem(ImageView image) {
        image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Views without a tag are ignored; a tagged item's execute path goes through
                // openActivity, the same route as a tree leaf.
                if(null != v.getTag()) {
                    MenuDesignItem item = (MenuDesignItem)v.getTag();
                    String strMenuFilePath = item.getExecute();
                    openActivity(strMenuFilePath);
                    return;
                }
            }
        });
    }

    protected MenuDoc openMenuFile(final String MENU_PATH) {
    	MenuReader menuReader = new MenuReader();	
		// readFile returns null when the file cannot be opened or copied, which initMenuActivity
		// treats as nothing to show.
		MenuDoc pDoc = menuReader.readFile(new File(MENU_PATH));
		return pDoc;
    }
		
    /**
     * Appends the children of pTreeParent depth-first, each followed by its own visible
     * descendants, and sets each child's level to the parent's plus one: under a root of level 0,
     * a folder gets 1 and its expanded children 2. Separators are skipped together with everything
     * below them, and only expanded children are descended into. It only appends, so callers clear
     * m_alMenuList before a rebuild.
     */
    protected void LoadMenuItem(MenuItem pTreeParent) {
    	MenuItem pTree;
        int nCount = pTreeParent.getListChild().getCount();
        for(int i = 0; i < nCount; i++) {
        	pTree = (MenuItem)pTreeParent.getListChild().get(i);
        	if(!pTree.isSeparator())
        	{
	        	m_alMenuList.add(pTree);
	        	pTree.setMenuLevel(pTreeParent.getMenuLevel()+1);
	            if(pTree.isExpanded())
	            	LoadMenuItem(pTree);
        	}
        }
    }

	private ListView getListView() {
		return (ListView)findViewById(R.id.ListViewMenu);
	}
	
    /**
     * Collapses every listed item except the tapped one, ancestors included, then rebuilds the
     * flat list from the root.
     */
    private void resetArrayAdapterEx(MenuItem pExpandedItem) {
        MenuItem ti;

        for(int i = 0; i < m_alMenuList.size(); i++) {
            ti = m_alMenuList.get(i);
            if(ti != pExpandedItem)
                ti.setExpanded(false);
        }
        
        // The rebuild only descends into expanded items, so the tapped item's parents must be
        // expanded again or it would drop out of the list.
        pExpandedItem.setParentExpanded();

        m_alMenuList.clear();
        LoadMenuItem(m_objRootMenu);
        setArrayAdapterEx();
    }

    protected void setPostDelayScroll(int nScrollY) {
		getListView().scrollTo(0, nScrollY);
    }

    /**
     * Produces two spaces for each level beyond the first, because the last loop pass adds
     * nothing: level 3 gives four spaces, level 1 or 0 gives none.
     */
    private void setIndentMenuLevel(HashMap<String, Object> item,int nMenuLevel) {
        String strLevel = "";
        int size = nMenuLevel;
        for(int i = 0; i < size; i++) {
            if(i+1 < size)
                strLevel += "  ";
        }
        item.put("indent", strLevel);
    }
	
    /**
     * Turns m_alMenuList into row maps keyed indent, icon, name and expand, bound in that order to
     * text2, icon, text1 and icon1 of the row layout. Folders get open or closed icons by their
     * expanded state; leaves get the sub icon and a dummy tail. The click listeners are set again
     * on each rebuild and read m_alMenuList by position.
     */
    private void setArrayAdapterEx() {

        ArrayList<HashMap<String, Object>> alItems = new ArrayList<HashMap<String, Object>>();

        MenuItem pTree;
        for(int i = 0; i < m_alMenuList.size(); i++) {
            pTree = m_alMenuList.get(i);
        	HashMap<String, Object> item = new HashMap<String, Object>();

       		if(pTree.isFolder()) {
                if(pTree.isExpanded()) {
                	item.put("icon", R.drawable.mbiz_list_icon_folder_open);
                	item.put("expand", R.drawable.mbiz_list_icon_tail_open);
                }
                else {
                	item.put("icon", R.drawable.mbiz_list_icon_folder_closed);
                	item.put("expand", R.drawable.mbiz_list_icon_tail_closed);
                }
            }
            else {
            	item.put("icon", R.drawable.mbiz_list_icon_sub);
            	item.put("expand", R.drawable.mbiz_list_icon_tail_dummy);
            }

        	item.put("name", pTree.getTitle());
            if ( pTree.isFolder() ) {
            	setIndentMenuLevel(item, pTree.getMenuLevel());
            }
            else {
            	// A leaf is indented one level less than its own level, so a leaf at level 3 gets
            	// the same two spaces as a folder at level 2.
            	setIndentMenuLevel(item, pTree.getMenuLevel()-1);
            }

            alItems.add(item);
        }

        SimpleAdapterEx adapterPart = new SimpleAdapterEx(this,alItems,R.layout.activity_menu_item, 
                new String[] { "indent","icon", "name", "expand" }, 
                new int[] {android.R.id.text2,android.R.id.icon,android.R.id.text1,android.R.id.icon1 });
        
        getListView().clearDisappearingChildren();
        getListView().setAdapter(adapterPart);
        getListView().setDividerHeight(0);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	MenuItem pItem;
                pItem = m_alMenuList.get(position);
                if(pItem.isFolder()) {
                    // Tapping a folder toggles it and rebuilds the whole list, which also
                    // collapses every other listed item.
                    pItem.setExpanded(!pItem.isExpanded());
                    resetArrayAdapterEx(pItem);
                }
                else {
                    String strMenuFilePath = pItem.getExecute();
                    openActivity(strMenuFilePath);
                }
            }

        });
        
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				MenuItem pItem = m_alMenuList.get(position);
				// Entries with an empty help path do nothing on a long press.
				String strHelpPath = pItem.getHelp();
				if(!StringLib.isEmpty(strHelpPath)) { 
					checkHelpFile(strHelpPath);
				}
				return false;
			}
		});
        
    }
 
    /**
     * Resolves an entry's target against m_strBasePath and opens it; an empty target or a missing
     * file shows an alert and stops, and a login is started first when the application has no
     * state manager yet.
     */
    private void openActivity(String strMenuFilePath) {

		if(LauncherApplication.getInstance().getStateManager() == null) {
			LoginManager loginManager = new LoginManager(MenuManagerActivity.this,m_objEnvironmentInfo);
			loginManager.executeLogin();
		}

        if(StringLib.isEmpty(strMenuFilePath)) {
        	String strWarning = getText(R.string.msg_menumanageractivity_1).toString();
            MessageDialog.showAlertDialog(this,m_strAlarm,strWarning);
            return;
        }
        
        // Backslashes become forward slashes before joining, so a target sub\a.QMU with base /m/
        // resolves to /m/sub/a.QMU.
        if(-1 < strMenuFilePath.indexOf("\\")) {
        	strMenuFilePath = strMenuFilePath.replaceAll("\\\\","\\/");
        }
        String strFullPath = m_strBasePath + strMenuFilePath;
        
        File ff = new File(strFullPath);
		if(!ff.exists()) {
            String strWarning = strFullPath + getText(R.string.msg_menumanageractivity_2).toString();
        	MessageDialog.showAlertDialog(this,m_strAlarm,strWarning);
            return;
        } 

        // The test is case-sensitive and needs no dot; such a target is loaded as a menu here,
        // clearing the current list and moving the base directory to the new file's folder so its
        // own relative targets resolve from there.
        if(strMenuFilePath.endsWith("QMU")) {
        	m_alMenuList.clear();
        	m_strMenuPath = strFullPath; 
        	m_strBasePath = strFullPath.substring(0, strFullPath.lastIndexOf("/")+1);
            initMenuActivity();
        }
        else {
			// Other targets go on with an empty parent id and form code and the current
			// environment info.
			openThreadChildModel(strFullPath,"" ,"" ,null,m_objEnvironmentInfo);
        }        
    }
	
	@Override
	protected void openChildActivity(String strFullPath,String strParentId,String strFormCode) {
		
		m_objEnvironmentInfo.getMapType();
		Intent intent;
		
		// Starts MapModelActivity with the environment info and the full model path under request
		// code 1, the code onActivityResult checks.
		intent = new Intent(MenuManagerActivity.this, MapModelActivity.class);
		intent.putExtra("EnvInfo",m_objEnvironmentInfo);
		intent.putExtra("_BKMODELNAME",strFullPath);
		startActivityForResult(intent, 1);
	}
	
	private void checkHelpFile(final String strHelpFilePath) {
		// On OK the help path is opened only when a network is available; cancel does nothing.
		AlertDialogEx.Builder alertDialog = new AlertDialogEx.Builder(this);
		alertDialog.setTitle(getText(R.string.msg_menumanageractivity_3).toString());
		alertDialog.setMessage(getText(R.string.msg_menumanageractivity_4).toString());
		alertDialog.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(checkEnableNetworkStatus()) {
					openHelpMedia(strHelpFilePath);		
				}
			}});
		
		alertDialog.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		alertDialog.show();		
	}

	protected void openHelpMedia(String strHelpFilePath) {
        // For a youtube.com path the video id is cut out: from watch?v=abc&t=5 the id is the text
        // between v= and the next ampersand, abc, or the rest of the path when no ampersand
        // follows. Otherwise a v/ segment is tried, as in v/abc?x giving abc, but only when a
        // question mark follows it. Both searches start at the host match, and an empty id opens
        // nothing.
        int nYoutubePosition = strHelpFilePath.indexOf("youtube.com");
		if(-1 < nYoutubePosition) {
			String strVideoKey = "";
			
			// the video id follows either a "v=" query parameter or a "v/" path segment
			int nVideoPrefixPosition = strHelpFilePath.indexOf("v=",nYoutubePosition);
			if(nYoutubePosition < nVideoPrefixPosition) {
		        int nVideoPostfixPosition = strHelpFilePath.indexOf("&",nVideoPrefixPosition);
		        if(nVideoPrefixPosition  < nVideoPostfixPosition) {
		        	strVideoKey = strHelpFilePath.substring(nVideoPrefixPosition+2,nVideoPostfixPosition);
		        }
		        else {
		        	strVideoKey = strHelpFilePath.substring(nVideoPrefixPosition+2);
		        }
			}
			else {
	        	nVideoPrefixPosition = strHelpFilePath.indexOf("v/",nYoutubePosition);
	        	if(nYoutubePosition < nVideoPrefixPosition) {
	        		int nVideoPostfixPosition = strHelpFilePath.indexOf("?",nVideoPrefixPosition);
	        		if(nVideoPrefixPosition < nVideoPostfixPosition) {
	        			strVideoKey = strHelpFilePath.substring(nVideoPrefixPosition+2,nVideoPostfixPosition);
	        		}
	        	}
			}
	        
			if(!StringLib.isEmpty(strVideoKey)) {
				startTubeVideo(strVideoKey);				
			}
		}
		else {
			// Any other help path is opened with a view intent; if no app handles it, a short
			// toast is shown.
			Uri pUri = Uri.parse(strHelpFilePath);
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, pUri));
			} catch (ActivityNotFoundException ex) {
				String strMessage = getText(R.string.msg_productactivity_5).toString();
				Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void startTubeVideo(String strVideoKey) {
		Intent intent;
		try {
		  intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + strVideoKey));
		  PackageManager pm = getPackageManager();
		  List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		  // The video starts only when some activity resolves the vnd.youtube: intent; when none
		  // does, nothing is shown.
		  if(0 != appList.size()){ 
			  startActivity(intent);
			}
		 } catch (ActivityNotFoundException ex) {
			String strMessage = getText(R.string.msg_productactivity_5).toString();
			Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show(); 
		}
	}
	
	protected boolean checkEnableNetworkStatus() {
    	// Shows an info dialog built from two joined string resources when the network is off, and
    	// returns the state either way.
    	boolean isEnableNetwork = NetworkLib.isEnableNetworkService(this);

    	if(!isEnableNetwork) {
    		String strMessage = getText(R.string.msg_menumanageractivity_5).toString();
    		strMessage+=getText(R.string.msg_developeractivity_4).toString();
    		showAlertWarning(strMessage);
    	}
    	return isEnableNetwork;
    }

	@Override
	public void exitProgramActivity() {
		// A user app ends the whole application; otherwise only this screen closes.
		if(m_objEnvironmentInfo.isUserApp()) {
			KillApplication.requestKillApplication(this);
		} else {
			finish();
		}
	}

    protected void showAlertWarning(String strMessage) {
    	String strInform = getText(R.string.msg_inform).toString();
        MessageDialog.showAlertDialog(this, strInform, strMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
        menu.add(0, 0, 0, "HOME").setIcon(R.drawable.ic_menu_home);
        menu.add(0, 1, 0, "EXIT").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // HOME only closes this screen, while EXIT ends the application; every branch returns
        // false.
        switch (item.getItemId()) {
            case 0: {
                finish();
                return false;
			}
            case 1: {
            	KillApplication.requestKillApplication(this);
                return false;
            }
        }
        return false;
    }
}
