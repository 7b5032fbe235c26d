/*
 * Wraps one private Android preferences file, named by the project name, and reads and writes
 * string values by key.
 */
package com.bralador.pqbos.topatom.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class SharedPreferencesHelper 
{
	private SharedPreferences	  settings = null;
	private SharedPreferences.Editor editor= null;
	private Context m_context = null;
	
	public SharedPreferencesHelper(Context context, String projectname) 
	{
		settings = context.getSharedPreferences(projectname, Context.MODE_PRIVATE);
		m_context = context;
	}

	/**
	 * Returns an empty string both when the key is absent and when settings is null, so a missing
	 * key looks the same as a stored empty value.
	 */
	public String getMySharedPreferences(String strKey) 
	{
		if(null != settings && settings.contains(strKey))
			return settings.getString(strKey, "");
		else
			return "";
	}
	
	public void setMySharedPreferences(String strkey, String strValue) 
	{
		editor = settings.edit();
		if(editor != null) {
			editor.putString(strkey, strValue);
			// apply() records the change in memory at once and writes it to disk in the background
			// without waiting.
			editor.apply();
		}
		else{
			Toast.makeText(m_context, "Preferences edit declined.", Toast.LENGTH_SHORT).show();
		}		
	}	
}
