/*
 * Creates the deploy folder holding one file, scan.jpg, then starts the file selector in
 * ImageSelectScan mode for a project named shop. It checks that the path box shows the deploy
 * folder's canonical path and that the file list has an entry named scan.jpg. No folder is made
 * for shop, so the selector has to fall back to the deploy folder itself.
 */
package com.bralador.pqbos.topatom.control.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

/**
 * The file selector a scan or signal atom opens, given the project of the model, starts in the
 * project's folder under the deploy folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class FileSelectActivityTest
{
	@Test
	public void aProjectWithoutAFolderOpensTheDeployFolder() throws Exception
	{
		File objDeploy = new File(FileLib.getDeployPath());
		objDeploy.mkdirs();
		// createNewFile leaves an existing file untouched, so a rerun against the same folder
		// still finds scan.jpg.
		new File(objDeploy, "scan.jpg").createNewFile();

		Intent objIntent = new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class);
		objIntent.putExtra("SELECT_MODE", "ImageSelectScan");
		objIntent.putExtra("PROJECT_NAME", "shop");
		FileSelectActivity objActivity = Robolectric.buildActivity(FileSelectActivity.class, objIntent).setup().get();

		// Both sides are canonical paths, so a folder reached through a different but equal path
		// still compares equal.
		assertEquals(objDeploy.getCanonicalPath(), ((EditText) objActivity.findViewById(R.id.EditTextPath)).getText().toString());
		ListView objList = (ListView) objActivity.findViewById(R.id.ListViewFile);
		boolean bListed = false;
		// Each adapter item is read as a map whose name key holds the shown file name, and the
		// matches are ORed together so scan.jpg may sit at any position.
		for (int i = 0; i < objList.getAdapter().getCount(); i++)
			bListed |= "scan.jpg".equals(((Map<?, ?>) objList.getAdapter().getItem(i)).get("name"));
		assertTrue(bListed);
	}
}
