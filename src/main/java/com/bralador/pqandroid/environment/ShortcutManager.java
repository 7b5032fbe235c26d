package com.bralador.pqandroid.environment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;

/**
 * Class to manage the icons on the home and app list screens.
 *
 */
public class ShortcutManager {
    private static final String TAG = ShortcutManager.class.getSimpleName();

    /**
     * Shortcut states
     */
    public static final int STATE_ENABLED = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    public static final int STATE_DISABLED = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

    /**
     * setComponentEnabledSetting() flags - see {@link PackageManager}
     */
    public static final int OPTION_DONT_KILL_APP = PackageManager.DONT_KILL_APP;

    
    private final Context m_context;
    private final PackageManager m_pm;
    private final String m_packageName;
    public static final String m_strCommonPackName = LauncherDefine.APP_ROOT_PACKAGE_NAME;

    public final static String AppAliasName_home    = ".appAlias_home";
    public final static String LauncherAliasName_home = ".launcherAlias_home";
    public final static String LauncherAliasName_applist = ".launcherAlias_applist";
    
    public final static String StoreAliasLabel = "ABC Store";
    public final static String LauncherAliasLabel = "SmartLauncher";

    public ShortcutManager(final Context context) {
        m_context = context;
        m_pm = context.getPackageManager();
        m_packageName = context.getPackageName();
    }
    
    public void checkShortcut()
    {
    	checkExtraShortcut();
    }
    
    
    public void addAppShortcutAtHome()
    {
    	addShortcut_home(
                AppAliasName_home,
                m_context.getString(R.string.project_name),
                m_context.getApplicationInfo().icon);
    }    
    
    
    /**
     * Scans other installed packages accepted by isMbizPackage. If any of them already has its
     * home or app-list launcher alias enabled, this package disables its own alias of that kind;
     * otherwise it enables it. This package is skipped, so its own aliases never count.
     */
    public void checkExtraShortcut() 
    {
        final PackageManager pm = m_pm;
        boolean bAnyOtherEnabledHome = false;
        boolean bAnyOtherEnabledAppList = false;
        for (PackageInfo pInfo : pm.getInstalledPackages(PackageManager.GET_ACTIVITIES)) 
        {
            if( LauncherDefine.isMbizPackage(pInfo.packageName) == true)
            {
                if(!pInfo.packageName.equalsIgnoreCase(m_packageName)) {
                    try 
                    {
                    	String strMbizPackageName = pInfo.packageName;
                    	// |= keeps a flag true once any package sets it. aliasIsEnabled catches
                    	// lookup errors itself and returns false.
                    	bAnyOtherEnabledHome |= aliasIsEnabled(strMbizPackageName, LauncherAliasName_home);
                    	bAnyOtherEnabledAppList |= aliasIsEnabled(strMbizPackageName, LauncherAliasName_applist);
                    	
                    	// Stop scanning once both flags are true, since nothing further can change
                    	// the result.
                    	if(bAnyOtherEnabledHome == true && bAnyOtherEnabledAppList == true)
                    	{
                    		break;
                    	}
                        
                    } 
                    catch (IllegalArgumentException e) 
                    {
                        Log.e(TAG, "Failed to find alias for " + pInfo.packageName + " [" + e.getMessage() + "]");
                        e.printStackTrace();
                    }  
                }         
            }
        }
        // Enabling goes through addShortcut_home, which also broadcasts a home-screen shortcut.
        // Disabling only changes the component state, so a shortcut already placed on the home
        // screen remains.
        if(!bAnyOtherEnabledHome) 
        {
            addShortcut_home(LauncherAliasName_home, m_context.getString(R.string.app_name),
                            R.drawable.mbiz_icon_mbizengine);
            
        } 
        else 
        {
            setAliasEnabledSetting(STATE_DISABLED, LauncherAliasName_home);
        }
        
        // The app-list alias only changes component state; no shortcut broadcast is sent for it.
        setAliasEnabledSetting(bAnyOtherEnabledAppList?STATE_DISABLED:STATE_ENABLED, LauncherAliasName_applist);
    }
        
    
    /**
     * Enables the homescreen shortcut, if it was disabled before:
     * Activates the alias and sends the install broadcast that creates the shortcut on the homescreen.
     * @param aliasName The name of the activity-alias defined in the manifest.
     * @param aliasLabel The text that should appear as the label below the shortcut icon.
     * @param id_shortcutIcon The id of the drawable resource containing the shortcut icon.
     */
    private void addShortcut_home(String aliasName, String aliasLabel, int id_shortcutIcon) 
    {
        // Returns early when the alias is already enabled, so the install broadcast is not
        // repeated on every check.
        if (aliasIsEnabled(m_packageName, aliasName)) 
        {
            return;
        }

        try 
        {
            m_pm.setComponentEnabledSetting(
                    new ComponentName(m_packageName, m_packageName + aliasName),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            setAliasEnabledSetting(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    aliasName);

            // Shortcut Anlegen:
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setClassName(m_context, m_packageName + aliasName);
            Intent addIntent = new Intent();
            addIntent
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, aliasLabel);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(m_context,
                            id_shortcutIcon));
            // Launchers that do not handle this broadcast ignore it. The alias stays enabled
            // regardless.
            addIntent
                    .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("duplicate", false); // Allow only ONE instance
                                                    // of the shortcut
            m_context.sendBroadcast(addIntent);
        } 
        catch (IllegalArgumentException e) 
        {
            Log.e(TAG, "Failed to setComponent " + aliasName + " for " + m_packageName + " [" + e.getMessage()
                            + "]");
            e.printStackTrace();
        }
    }



    /**
     * Checks whether a given shortcut is currently enabled.
     * @param aliasName The name of the shortcut to check as defined in Manifest, e.g. ".appAlias_desktop" is valid, but "appAlias_desktop" is NOT.
     * @return True, if the shortcut specified is currently enabled. False otherwise.
     */
    private boolean aliasIsEnabled(String strPackageName, String aliasName) 
    {
        // Any IllegalArgumentException counts as disabled. The aliasName must start with a dot,
        // because it is appended directly to the package name.
        boolean b = false;
        try 
        {
            // COMPONENT_ENABLED_STATE_DEFAULT is reported as not enabled, even when the manifest
            // enables the alias by default.
            b = m_pm.getComponentEnabledSetting(new ComponentName(strPackageName, strPackageName + aliasName)) ==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } 
        catch (IllegalArgumentException e) 
        {
            Log.e(TAG, "Failed to find " + aliasName + " for " + m_packageName + " [" + e.getMessage() + "]");
            e.printStackTrace();
        }

        return b;
    }


    /**
     * Enables or disables a shortcut on the homescreen.
     * @param setting The new state of the alias. Has to be one of {@link #STATE_DISABLED STATE_DISABLED} or {@link #STATE_ENABLED STATE_ENABLED}.
     * @param aliasName The name of the alias (an Activity in the Manifest) to be set.
     */
    private void setAliasEnabledSetting(int setting, String aliasName) 
    {
        // DONT_KILL_APP keeps this process alive while the component state changes. An unknown
        // alias is logged and otherwise ignored.
        try {
            m_pm.setComponentEnabledSetting(
                    new ComponentName(m_packageName, m_packageName + aliasName),
                    setting, PackageManager.DONT_KILL_APP);
        } 
        catch (IllegalArgumentException e) 
        {
            Log.e(TAG, "Failed to find " + aliasName + " for " + m_packageName + " [" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

}
