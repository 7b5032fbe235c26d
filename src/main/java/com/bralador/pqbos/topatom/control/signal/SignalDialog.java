/*
 * Shows a five-tab dialog over the document items held by a SignalofAtom and carries out what the
 * user picks in it. showDialog inflates the layout and builds one tab per item list (indices 0 to
 * 4), each with its own SignalTabFactory, and the factories call back into the public methods here
 * on click or long click. Items are opened directly from a local path or URL, or first fetched
 * through the SignalofAtom action and written to disk, depending on their operation and data
 * types. The add actions record the current tab, dismiss the dialog and start another activity.
 * Edits and deletes change the item lists and close the dialog. showDialog must run before any
 * method that reads m_objTabHost or m_objDialog, since both are set only there.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.phone.camera.CameraActivity;
import com.bralador.pqbos.topatom.control.SignalofAtom;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;

public class SignalDialog {
	Context m_objContext;

	/**
	 * Sent back through the file-select intent as the part of SIGNAL_INFO before the '$'.
	 */
	private String m_strSignalVar;

	private SignalofAtom m_objSignalView;

	/**
	 * Set at the end of initTab; its current tab index tells the add actions which item list new
	 * content belongs to.
	 */
	private TabHost m_objTabHost;

	private View m_entryView;

	/**
	 * Set by createSignalDialog and dismissed by the edit, delete and add paths, so those must
	 * follow showDialog.
	 */
	private AlertDialogEx m_objDialog;

	/**
	 * Created on the first getMimeType call and reused after that.
	 */
	private MimeOpener m_objMimeMan;

	public SignalDialog(Context objContext, SignalofAtom objHuds, String strSignalVar) {
		m_objContext = objContext;
		m_objSignalView = objHuds;
		m_strSignalVar = strSignalVar;
	}

	/**
	 * Inflates a fresh view on each call, so a repeated showDialog rebuilds all tabs from the
	 * current item lists; this is how changes made by modifyItem or deleteItem become visible.
	 */
	private void initSignalDialog(Context objContext) {
		m_entryView = LayoutInflater.from(objContext).inflate(R.layout.document_manager, null);
		initTab();

	}

	/**
	 * Needs m_entryView from initSignalDialog; tapping outside the dialog closes it.
	 */
	private void createSignalDialog(Context objContext) {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(objContext);
		builder.setView(m_entryView);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_manager);
		builder.setTitle(m_objContext.getText(R.string.msg_signaldialog_1).toString());
		m_objDialog = builder.show();
		m_objDialog.setCanceledOnTouchOutside(true);
	}

	public void showDialog(Context objContext) {
		initSignalDialog(objContext);
		createSignalDialog(objContext);
	}

	/**
	 * Each tab gets its own SignalTabFactory over the SignalofAtom item list of the same index, so
	 * tab position n maps to getItemArray(n); the add actions rely on this when they pass
	 * getCurrentTab() on.
	 */
	private void initTab() {

		TabHost objTabHost = (TabHost) m_entryView.findViewById(R.id.doctabhost);
		// setup() must come before addTab when the TabHost comes from an inflated layout rather
		// than a TabActivity.
		objTabHost.setup();

		String strTabTitle1 = m_objContext.getText(R.string.msg_signaldialog_2).toString();
		String strTabTitle2 = m_objContext.getText(R.string.msg_signaldialog_3).toString();
		String strTabTitle3 = m_objContext.getText(R.string.msg_signaldialog_4).toString();
		String strTabTitle4 = m_objContext.getText(R.string.msg_signaldialog_5).toString();
		String strTabTitle5 = m_objContext.getText(R.string.msg_signaldialog_6).toString();

		TabHost.TabSpec spec1 = objTabHost.newTabSpec("doc_tab1");
		TabHost.TabSpec spec2 = objTabHost.newTabSpec("doc_tab2");
		TabHost.TabSpec spec3 = objTabHost.newTabSpec("doc_tab3");
		TabHost.TabSpec spec4 = objTabHost.newTabSpec("doc_tab4");
		TabHost.TabSpec spec5 = objTabHost.newTabSpec("doc_tab5");

		spec1.setIndicator("  " + strTabTitle1 + "  ", m_objContext.getResources().getDrawable(R.drawable.signal_dialog0));
		spec1.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(0), this));
		objTabHost.addTab(spec1);

		spec2.setIndicator("  " + strTabTitle2 + "  ", m_objContext.getResources().getDrawable(R.drawable.signal_dialog1));
		spec2.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(1), this));
		objTabHost.addTab(spec2);

		spec3.setIndicator("  " + strTabTitle3 + "  ", m_objContext.getResources().getDrawable(R.drawable.signal_dialog2));
		spec3.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(2), this));
		objTabHost.addTab(spec3);

		spec4.setIndicator("  " + strTabTitle4 + "  ", m_objContext.getResources().getDrawable(R.drawable.signal_dialog3));
		spec4.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(3), this));
		objTabHost.addTab(spec4);

		spec5.setIndicator("  " + strTabTitle5 + "  ", m_objContext.getResources().getDrawable(R.drawable.signal_dialog4));
		spec5.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(4), this));
		objTabHost.addTab(spec5);

		m_objTabHost = objTabHost;
	}

	/**
	 * Only dismisses the dialog; the changed lists show again the next time showDialog rebuilds
	 * the tabs.
	 */
	private void resetTabContent() {
		m_objDialog.dismiss();
	}

	/**
	 * Operation type 0 items are fetched first through executeDownload. Any other type is opened
	 * from what the item already holds: data type 1 as an image from its file path, 2 as a file
	 * opened by MIME type, and 3 as a web URL. A missing file, or a data type outside 1 to 3,
	 * leaves the click without effect.
	 */
	public void executeItemClick(DocumentDataItem objItem) {
		String strVal;
		int nOperType = objItem.getOperationType();
		int nDataType = objItem.getDataType();
		if (nOperType == 0) {
			executeDownload(objItem);
		}
		else {
			if (nDataType == 1) {
				String strFilePath = objItem.getFilePath();
				File objFiile = new File(strFilePath);
				if (objFiile.exists()) {
					Intent intent = new Intent(m_objContext, ImageViewActivity.class);
					intent.putExtra("FILE_SAVE_MODE", false);
					intent.putExtra("SELECT_MODE", false);
					intent.putExtra("DELETE_MODE", false);
					intent.putExtra("FILE_PATH", strFilePath);
					m_objContext.startActivity(intent);
				}
			}
			else if (nDataType == 2) {
				strVal = objItem.getFilePath();
				File objFile = new File(strVal);
				if (objFile.exists()) {
					openFileExt(objFile, strVal);
				}
			}
			else if (nDataType == 3) {
				strVal = objItem.getWebUrl();
				openWebUrl(strVal);
			}
		}
	}

	/**
	 * Fetches the bytes and a file name through the SignalofAtom action, using a condition built
	 * from the item's code and serial. Data type 1 is written under the temp path with the fetched
	 * name and shown in GalleryViewActivity. Type 2 is saved in the download folder under the item
	 * subject and opened by MIME type. Type 3 turns the bytes into a URL. An empty name or null
	 * bytes, an IOException, or a path outside the target folder end the call silently.
	 */
	public void executeDownload(DocumentDataItem objItem) {
		String strQry;
		File objFile = null;
		boolean bDownLoad = false;
		int nDataType = objItem.getDataType();
		strQry = "S_CODE = '" + objItem.getCode() + "' AND S_DATA_SERI = " + objItem.getSerial();
		byte[] byteVal = m_objSignalView.getAction().executeDownload(strQry);
		String strFileName = m_objSignalView.getAction().getFileName();
		if (StringLib.isEmpty(strFileName)) {
			return;
		}
		// The extension starts at the first dot, so a fetched name 'report.v2.pdf' with subject
		// 'Plan' gives 'Plan.v2.pdf'; with no dot the name is just the subject.
		int nExtIndx = strFileName.indexOf(".");
		String strExt = nExtIndx >= 0 ? strFileName.substring(nExtIndx) : "";
		String strNewName = objItem.getSubject() + strExt;
		if (byteVal != null) {
			if (1 == nDataType) {
				File objTempFile = new File(FileLib.getTempPath(), strFileName);
				try {
					// Rejects a fetched name that resolves outside the temp folder, such as one
					// containing '../', before anything is created.
					if (!isInsideDir(new File(FileLib.getTempPath()), objTempFile)) {
						return;
					}
					objTempFile.createNewFile();
					FileLib.writeFile(objTempFile, byteVal);
				} catch (IOException e) {
					return;
				}

				String strFilePath;
				try {
					// The viewer gets the canonical path, with any '.' or '..' steps resolved.
					strFilePath = objTempFile.getCanonicalPath();
				} catch (IOException e) {
					return;
				}

				Intent intent = new Intent(m_objContext, GalleryViewActivity.class);
				intent.putExtra("FILE_PATH", strFilePath);
				m_objContext.startActivity(intent);
			}
			else if (2 == nDataType) {
				// If mkdirs cannot make the folder, createNewFile throws an IOException below and
				// bDownLoad stays false.
				String strDownPath = FileLib.getDeployPath() + "/download";
				try {
					File objDirDown = new File(strDownPath);
					if (!objDirDown.exists()) {
						objDirDown.mkdirs();
					}
					objFile = new File(objDirDown, strNewName);
					if (!isInsideDir(objDirDown, objFile)) {
						throw new IOException();
					}
					objFile.createNewFile();
					FileLib.writeFile(objFile, byteVal);
					bDownLoad = true;
				} catch (IOException e) {
					bDownLoad = false;
				}
				if (bDownLoad && (objFile != null)) {
					// The MIME type comes from the fetched name rather than strNewName; both end
					// in the same last extension, since strNewName copies it.
					openFileExt(objFile, strFileName);
				}
			}
			else if (3 == nDataType) {
				// Decoded with the platform default charset.
				String strUrl = new String(byteVal);
				openWebUrl(strUrl);
			}
		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so '/data/tmp' accepts '/data/tmp/a.jpg'
	 * but not '/data/tmpx/a.jpg', nor '/data/tmp/../a.jpg', which resolves to '/data/a.jpg'.
	 * Canonicalisation may throw IOException, which both callers treat as failure.
	 */
	private static boolean isInsideDir(File objDir, File objFile) throws IOException {
		String strDir = objDir.getCanonicalPath();
		String strPath = objFile.getCanonicalPath();
		return strPath.startsWith(strDir.endsWith(File.separator) ? strDir : strDir + File.separator);
	}

	/**
	 * Takes the text after the last dot as the extension ('a.b.pdf' gives 'pdf'; no dot gives the
	 * whole name), and does nothing when MimeOpener returns no type. The context must be an
	 * Activity; when no app handles the type, the exception is caught and nothing opens.
	 */
	private void openFileExt(File objFile, String strFileName) {
		int nDotIndx = strFileName.lastIndexOf(".");
		String strExt = strFileName.substring(nDotIndx + 1);
		String strMime = getMimeType(strExt);
		if (strMime != null) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uriFile = Uri.fromFile(objFile);
			intent.setDataAndType(uriFile, strMime);
			try {
				((Activity) m_objContext).startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	private String getMimeType(String strExt) {
		if (m_objMimeMan == null) {
			m_objMimeMan = new MimeOpener();
		}

		return m_objMimeMan.getMimeType(strExt);
	}

	/**
	 * SIGNAL_INFO joins m_strSignalVar and the current tab index with '$', so tab 2 gives the
	 * variable followed by '$2'. Request code 10 identifies this result to the Activity.
	 */
	public void openFileSelect(String strMode) {
		Intent intent = new Intent(m_objContext, FileSelectActivity.class);
		intent.putExtra("SELECT_MODE", strMode);
		intent.putExtra("SIGNAL_INFO", m_strSignalVar + "$" + m_objTabHost.getCurrentTab());
		m_objDialog.dismiss();
		((Activity) m_objContext).startActivityForResult(intent, 10);
	}

	/**
	 * OK saves the edited subject through modifyItem. The cancel button deletes the item through
	 * deleteItem, so choosing cancel is itself a delete. Both paths close this prompt and the tab
	 * dialog.
	 */
	public void checkDeleteModify(final DocumentDataItem objItem) {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);
		builder.setTitle("Operation");
		builder.setMessage(m_objContext.getText(R.string.msg_signaldialog_7).toString());

		final EditText objEditSubject = new EditText(m_objContext);
		objEditSubject.setWidth(400);
		objEditSubject.setText(objItem.getSubject());
		builder.setView(objEditSubject);

		builder.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				modifyItem(objItem, objEditSubject.getText().toString());
			}
		});

		builder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				deleteItem(objItem);
			}
		});

		builder.show();
	}

	/**
	 * Removes the item from the list chosen by its doc type. A type 1 item is only removed from
	 * that list. A type 0 item is also marked 3 and kept in the SignalofAtom delete list. Items of
	 * other types stay in their list.
	 */
	private void deleteItem(DocumentDataItem objItem) {
		int nOperType = objItem.getOperationType();
		if (1 == nOperType) {
			m_objSignalView.getItemArray(objItem.getDocType()).remove(objItem);
		}
		else if (nOperType == 0) {
			objItem.setOperationType(3);
			m_objSignalView.getDeleteItems().add(objItem);
			m_objSignalView.getItemArray(objItem.getDocType()).remove(objItem);
		}

		resetTabContent();
	}

	/**
	 * Type 0 becomes 2 after an edit; any other type keeps its value.
	 */
	private void modifyItem(DocumentDataItem objItem, String strSubject) {
		objItem.setSubject(strSubject);
		if (objItem.getOperationType() == 0) {
			objItem.setOperationType(2);
		}

		resetTabContent();
	}

	public void addWebUrl() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_manager);
		builder.setTitle(m_objContext.getText(R.string.msg_signaldialog_8).toString());
		builder.setMessage(m_objContext.getText(R.string.msg_signaldialog_9).toString());

		LinearLayout objDlgLayout = new LinearLayout(m_objContext);
		objDlgLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(objDlgLayout);

		final EditText objSubject = new EditText(m_objContext);
		objSubject.setText(m_objContext.getText(R.string.msg_signaldialog_10).toString());
		objDlgLayout.addView(objSubject);

		final EditText objEdit = new EditText(m_objContext);
		objEdit.setText("http://");
		objDlgLayout.addView(objEdit);
		builder.setView(objDlgLayout);

		builder.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				m_objSignalView.addUrl(objEdit.getText().toString(), objSubject.getText().toString(), m_objTabHost.getCurrentTab());
			}

		});

		builder.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {

			}

		});

		m_objDialog.dismiss();
		builder.show();
	}

	private void openWebUrl(String strUrl) {
		Intent intent = new Intent(m_objContext, WebViewActivity.class);
		intent.putExtra("WEBVIEW_URL", strUrl);
		m_objContext.startActivity(intent);
	}

	/**
	 * Records the current tab with setAddEventInfo and closes the dialog before starting the
	 * camera screen with request code 13.
	 */
	public void openCameraActivity() {
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);
		m_objDialog.dismiss();

		Intent intent = new Intent(m_objContext, CameraActivity.class);
		((Activity) m_objContext).startActivityForResult(intent, 13);
	}

	/**
	 * The camera app is told to write the picture into temp.jpg in the temp folder. If that file
	 * cannot be created the camera is not started, though the add info is already recorded.
	 * Request code 15.
	 */
	public void openCamera() {
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);
		File objTempFile = new File(FileLib.getTempDir(), "temp.jpg");
		try {
			objTempFile.createNewFile();
		} catch (IOException e) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(objTempFile));
		m_objDialog.dismiss();
		((Activity) m_objContext).startActivityForResult(intent, 15);
	}

	/**
	 * Asks any app for an image through ACTION_GET_CONTENT with request code 16, after recording
	 * the current tab like the camera paths.
	 */
	public void openGallery() {
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		m_objDialog.dismiss();
		((Activity) m_objContext).startActivityForResult(intent, 16);
	}

}
