/*
 * Shared base for store screens built on BaseMenuActivity. It shows a caution alert whose OK
 * button closes the screen and runs one loading ProgressDialog through showDialog and
 * onCreateDialog. It also unbinds drawables under LinearLayoutMain on destroy. showProgressDialog
 * triggers onCreateDialog, which keeps the created dialog in m_progressDailog so
 * destroyProgressDialog can dismiss it later.
 */
package com.bralador.pqandroid.store;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.BaseMenuActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.utils.RecycleUtils;

public class StoreBaseActivity extends BaseMenuActivity {	
	
	protected EnvironmentInfo m_objEnvironmentInfo;

	protected ProgressDialog m_progressDailog;		
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Unbinding runs before super.onDestroy, while the layout is still attached to this activity.
	 */
	protected void onDestroy() {
		RecycleUtils.unbindDrawables(findViewById(R.id.LinearLayoutMain));
		System.gc();
		super.onDestroy();
	}	
	
    public void showAlertDialog(String strTitle, String strMessage)
    {
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(this);
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		objBuilder.setTitle(strTitle);
		objBuilder.setMessage(strMessage);
		final StoreBaseActivity activity = this;
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) {
				((Activity) activity).finish();
			}
		});
		objBuilder.show();
    }    
    
	@Override
	protected Dialog onCreateDialog(int id) {
		String strLoading = getText(R.string.msg_marketbaseactivity_1).toString();
		ProgressDialog objProgressDialog = new ProgressDialog(this);
		objProgressDialog.setMessage(strLoading);
		objProgressDialog.setIndeterminate(true);
		objProgressDialog.setCancelable(true);
		objProgressDialog.setCanceledOnTouchOutside(false);
        m_progressDailog = objProgressDialog;
		return objProgressDialog;
	}
      
    protected void showProgressDialog()
    {
       showDialog(0);    
 }    
    
    @Override
    protected void destroyProgressDialog()
    {
        // Nothing is dismissed if showProgressDialog was never called, since the field is only
        // assigned in onCreateDialog.
        if (null != m_progressDailog) {
            m_progressDailog.dismiss();
        }
 }    
}
