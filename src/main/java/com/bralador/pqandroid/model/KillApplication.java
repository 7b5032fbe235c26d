/*
 * Ends the app, with or without the end-logo screen first. requestKillApplication reads the
 * end-logo flag from a map activity's environment, or from LauncherDefine for any other context.
 * When the flag is off it calls requestKillLauncher; when on, a non-map context opens
 * CheckUpdateActivity. requestKillLauncher restarts the package at once on older platforms; on
 * newer ones it finishes the activities and lets a background thread restart the package.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.menu.CheckUpdateActivity;
import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.model.gmap.MapModelActivity;

import java.util.List;

public class KillApplication
{
	public static void requestKillApplication(final Context context) 
	{
		// When the map activity has the end logo on, nothing happens here.
		if(null != context && context instanceof MapModelActivity) {
			if(((MapModelActivity)context).getEnvironmentInfo().isShowEndLogo() == false) {
				requestKillLauncher(context);
				return;
			}
		} else {
			if(LauncherDefine.isShowEndLogo == false) {
				requestKillLauncher(context);
				return;
			}
			
			// 여기서 launcher로 소멸되어야 한다.
			Intent intent = new Intent(context, CheckUpdateActivity.class);
			MbizHashInfo info = new MbizHashInfo();
			// Passes the engine environment to CheckUpdateActivity as the "EnvironmentInfo" extra.
			intent.putExtra("EnvironmentInfo", info.getEngine());
			context.startActivity(intent);
		}
	}
	
	public static void requestKillLauncher(final Context context) 
	{
		// Build.VERSION.SDK is a string, so it is parsed; API 8 is Android 2.2.
		if(Integer.parseInt(Build.VERSION.SDK) < 8) { // 2.2 미만
			ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			aManager.restartPackage(context.getPackageName());
		} else { // 2.2 이상
			new Thread(new Runnable() {

				public void run() {
					ActivityManager aManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					String sApplicationProcessName = context
							.getApplicationInfo().processName;

					// Polls the process list without a stop condition; on each pass it waits while
					// this process's importance is below foreground and restarts the package once
					// it reaches foreground or above.
					while (true) {
						List<RunningAppProcessInfo> lRunningAppProcesses = aManager
								.getRunningAppProcesses();
						
						for (RunningAppProcessInfo rappi : lRunningAppProcesses) {
							if (rappi.processName
									.equals(sApplicationProcessName)) {
								if (rappi.importance < RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
									Thread.yield();
								} else {
									aManager.restartPackage(context
											.getPackageName());
								}

							}
						}
					}
				}

			}, "Process Killer").start();
			
			((Activity)context).finish();	
			ActivityStack.closeAllActivity();
		}
	}
}
