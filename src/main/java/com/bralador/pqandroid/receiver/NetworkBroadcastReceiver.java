/*
 * Turns connectivity-change broadcasts into script events on the document of the screen that
 * receives them. With no active network it sends a message taken from a string resource. With a
 * connected active network it sends a hardcoded message chosen by locale. In both cases it first
 * fires WAIT_OFF on the document and then runs a broadcast script action with a one-element
 * parameter array.
 */
package com.bralador.pqandroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.model.normal.ModelActivity;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{
	private LightJDoc objDocument;
	
	public NetworkBroadcastReceiver(LightJDoc objDocument)
	{
		this.objDocument = objDocument;
	}
	
	public void onReceive(Context context, Intent intent)
	{
		// Only the connectivity-change action is handled; any other action is ignored.
		if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// This is the active network of any transport, not only Wi-Fi; null means the device
			// has no default network, which is treated as disconnected.
			NetworkInfo networkInfoWifi = connectivityManager.getActiveNetworkInfo();	
			NetworkInfo networkInfoWincode = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			// A null active network is the disconnected case.
			if(null == networkInfoWifi)
			{				
				String[] strValues = new String[1];
				// The message comes from a resource, so its text follows the app's resource
				// localisation rather than LocaleManager.
				strValues[0] = context.getText(R.string.msg_networkbroadcastreceiver_1).toString();

				try
				{
					// A context that is not a MapModelActivity is cast to ModelActivity; any other
					// context type throws ClassCastException, which the generic catch prints, and
					// then no event is sent.
					if(context instanceof MapModelActivity)
					{
						((MapModelActivity)context).getDocument().fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
						((MapModelActivity)context).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strValues, true);						
					}
					else
					{
						((ModelActivity)context).getDocument().fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
						((ModelActivity)context).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strValues, true);						
					}
					
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{				
				// An active network that is present but not yet connected sends nothing.
				if(networkInfoWifi.isConnected())
				{					
					String[] strValues = new String[1];
					// Korean is the default text, and English or Japanese replaces it when
					// LocaleManager reports that locale; every other locale keeps the Korean text.
					strValues[0] = "네트워크연결";
					if(LocaleManager.getInstance().isEnglish())
						strValues[0] = "Network connected";
					else if(LocaleManager.getInstance().isJapaness())
						strValues[0] = "ネットワーク接続";
					
					try
					{
						if(context instanceof MapModelActivity)
						{
							((MapModelActivity)context).getDocument().fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
							((MapModelActivity)context).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strValues, true);						
						}
						else
						{
							((ModelActivity)context).getDocument().fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
							((ModelActivity)context).getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, strValues, true);						
						}
						
					}
					catch (NullPointerException e)
					{
						e.printStackTrace();
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}				
			}
		}
	}
}
