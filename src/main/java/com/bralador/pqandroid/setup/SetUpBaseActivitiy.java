/*
 * Base for setup screens that receive an EnvironmentInfo through the launching Intent and hand it
 * back as the activity result. Subclasses call getEnvironmentInfo to read the "EnvInfo" extra into
 * m_objEnvironmentInfo and edit it. They then reach returnResult, either directly or through the
 * OK button of showCompleteDialog. returnResult packs that same field under the same key, sets
 * RESULT_OK and finishes.
 */
package com.bralador.pqandroid.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

public abstract class SetUpBaseActivitiy extends FragmentActivity
{
	abstract protected void initView();
	protected abstract void updateEnvironmentInfo();

	protected EnvironmentInfo m_objEnvironmentInfo;
	
	protected void showCompleteDialog(String strTitle, String strMessage)
	{
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(this);
		objBuilder.setTitle(strTitle);
		objBuilder.setMessage(strMessage);
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				returnResult();
			}
		});
		objBuilder.show();
	}
	
	/**
	 * When the Intent carries no extras, the field keeps whatever value it already had.
	 */
	protected void getEnvironmentInfo()
	{
		Bundle objBundle = getIntent().getExtras();
		if(null != objBundle){			
			m_objEnvironmentInfo = (EnvironmentInfo) objBundle.getSerializable("EnvInfo");
		}
	}
	
	protected void returnResult(){
		Bundle objBundle = new Bundle();
		Intent objIntent = new Intent();

		objBundle.putSerializable("EnvInfo", m_objEnvironmentInfo);

		objIntent.putExtras(objBundle);

		setResult(RESULT_OK, objIntent);

		finish();
	}
}
