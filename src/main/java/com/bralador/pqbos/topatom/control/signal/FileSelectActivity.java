/*
 * Lets the user browse folders under the deploy path and pick or confirm a file, then returns its
 * path to the calling activity as a result. onCreate reads the mode and names from the intent and
 * builds the views. readFromSDCard then lists a folder and sets m_objCurrentDir, checkDirectory
 * turns that listing into the parallel m_alPathList and m_alViewList arrays, and setArrayAdapterEx
 * shows them and wires the taps. Every folder change repeats this three-step order, because each
 * step reads fields the earlier one set. Tapping a file writes its path into the edit box, and
 * checkSaveSelect reads that box when the button is pressed.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectActivity extends Activity
{
    /**
     * Starting folder of every browse; onCreate also falls back to it when the project folder
     * cannot be listed.
     */
    private File m_objSDRoot = new File(FileLib.getDeployPath());

    /**
     * Folder whose entries are shown; only readFromSDCard changes it, and only when the listing
     * succeeds, so after a failed read it keeps the previous folder.
     */
    private File m_objCurrentDir;

    /**
     * Holds the canonical path of the last opened folder or tapped file; checkSaveSelect takes the
     * chosen path from its text, so a path typed by hand is used as well.
     */
    private EditText m_objPathEdit;
    private ListView m_objView;
    /**
     * Raw entry names, with ".." first unless the folder is the filesystem root; list positions
     * index this array.
     */
    private String[] m_alPathList;
    /**
     * Display names in the same order and length as m_alPathList, with "/" prefixed to folders.
     */
    private String[] m_alViewList;

    /**
     * Order matters: values up to IMAGE_SELECT_SIGNAL are select modes and values from FILE_SAVE
     * upward are save modes, as tested by initButtonLayout and checkSaveSelect.
     */
    private final int FILE_SELECT = 0;
    private final int IMAGE_SELECT_SCAN = 1;
    private final int IMAGE_SELECT_SIGNAL = 2;
    private final int FILE_SAVE = 3;
    private final int IMAGE_SAVE = 4;
    /**
     * Stays FILE_SELECT when there are no extras or when SELECT_MODE matches none of the five
     * names.
     */
    private int m_nMode = FILE_SELECT;

    private String m_strEXCEL_ProjectName = ""; //excel file save project name
    private String m_strVarName;
    private String m_ProjectName = "";

    private String m_strSignalInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle nExtras = this.getIntent().getExtras();
        if (nExtras != null)
        {
            String nMode = nExtras.getString("SELECT_MODE");

            if (nMode.equals("FileSelect"))
            {
                m_nMode = FILE_SELECT;
            }
            else if (nMode.equals("ImageSelectScan"))
            {
                m_nMode = IMAGE_SELECT_SCAN;
            }
            else if (nMode.equals("ImageSelectSignal"))
            {
                m_nMode = IMAGE_SELECT_SIGNAL;
            }
            else if (nMode.equals("FileSave"))
            {
                m_nMode = FILE_SAVE;
            }
            else if (nMode.equals("ImageSave"))
            {
                m_nMode = IMAGE_SAVE;
            }

            //excel file save project name
            if(nExtras.getString("EXCEL_PNP") != null) {
                m_strEXCEL_ProjectName = nExtras.getString("EXCEL_PNP");
            }

            if(nExtras.getString("SMART_VAR") != null) {
                m_strVarName = nExtras.getString("SMART_VAR");
            }

            if(nExtras.getString("PROJECT_NAME") != null) {
                m_ProjectName = nExtras.getString("PROJECT_NAME");
            }

            // Kept as given and put in front of the SIGNAL_INFO result in selectSignalClose.
            m_strSignalInfo = nExtras.getString("SIGNAL_INFO");
        }

        this.initLayout();
        // start in the project folder when a project name was given
        String strExPath = "";
        // The EXCEL_PNP name wins over PROJECT_NAME when both are set; with neither, strExPath
        // stays empty and the deploy root itself is listed.
        if(!StringLib.isEmpty(m_strEXCEL_ProjectName)) {
            strExPath = "/.project/" + m_strEXCEL_ProjectName;
        } else if (!StringLib.isEmpty((m_ProjectName))) {
            strExPath = "/.project/" + m_ProjectName;
        }
        // readFromSDCard returns null when the start folder cannot be read or is not a directory,
        // so a missing project folder falls back to the deploy root.
        m_objCurrentDir = m_objSDRoot;
        String[] arStartPath = this.readFromSDCard(m_objSDRoot, strExPath);
        if (arStartPath == null)
        {
            arStartPath = this.readFromSDCard(m_objSDRoot, "");
        }
        this.checkDirectory(arStartPath);
        this.setArrayAdapterEx();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    private void initLayout()
    {
        this.setContentView(R.layout.document_file_activity);
        this.findViewById(R.id.LinearLayout01).setBackgroundColor(Color.WHITE);
        m_objPathEdit = (EditText) this.findViewById(R.id.EditTextPath);
        m_objView = (ListView) this.findViewById(R.id.ListViewFile);
        this.initButtonLayout();
    }

    private void initButtonLayout()
    {
        Button nButton = (Button) this.findViewById(R.id.ButtonSelect);
        String strText = this.getText(R.string.msg_imageviewactivity_6).toString();
        // Modes 3 and 4 (FILE_SAVE, IMAGE_SAVE) get the msg_fileselectactivity_2 label; the three
        // select modes keep msg_imageviewactivity_6.
        nButton.setText((3 <= m_nMode) ? this.getText(R.string.msg_fileselectactivity_2).toString() : strText);
        nButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View nView)
            {
                FileSelectActivity.this.checkSaveSelect();
            }
        });
    }

    /**
     * Lists the names inside objDir/strPath, through DocumentFile when FileLib reports scoped
     * storage and through java.io.File otherwise. On success it also makes that folder
     * m_objCurrentDir. It returns null and leaves m_objCurrentDir alone when the folder is
     * unreadable, is not a directory, or has no DocumentFile.
     */
    private String[] readFromSDCard(File objDir, String strPath)
    {      // read SD card list
        File objCheckFile = new File(objDir,strPath);
        if (FileLib.isScopedStorage(this, objCheckFile)) {
            DocumentFile objDocFile = FileLib.getDocumentFile(this, objCheckFile, true);

            if (objDocFile == null) {
                return null;
            }
            if (objDocFile.canRead() == true && objDocFile.isDirectory() == true) {
                m_objCurrentDir = objCheckFile;
                DocumentFile[] objFiles = objDocFile.listFiles();
                // Only names are kept, so later steps rebuild File objects from m_objCurrentDir
                // and the name.
                String[] arFiles = new String[objFiles.length];
                for (int nIndex = 0; nIndex < objFiles.length; nIndex++) {
                    arFiles[nIndex] = objFiles[nIndex].getName();
                }
                return arFiles;
            }
        }
        else {
            if (objCheckFile.canRead() == true && objCheckFile.isDirectory() == true)
            {
                m_objCurrentDir = objCheckFile;
                return objCheckFile.list();
            }
        }

        return null;
    }


    /**
     * Builds m_alPathList and m_alViewList from a listing of m_objCurrentDir and shows that
     * folder's path. A null listing counts as empty, which gives just ".." below the root and an
     * empty list at the root. Example: three entries in a non-root folder give nLen 4, with ".."
     * at index 0 and entry i at index i+1.
     */
    private void checkDirectory(String[] arPath)
    {
        int nLen = (arPath == null) ? 0 : arPath.length;
        int nStartIndex = 0;
        int nCount = 0;
        boolean bView = false;

        // check root
        String strRoot;
        try
        {
            strRoot = m_objCurrentDir.getCanonicalPath();
        }
        catch (IOException e)
        {
            // Without a canonical path the folder is treated as not the root, so ".." is still
            // offered.
            strRoot = "";
        }
        if (!strRoot.equals("/"))
        {
            nLen++;
            bView = true;
        }
        m_alPathList = new String[nLen];

        if (bView)
        {
            m_alPathList[0] = "..";
            nStartIndex = 1;
        }

        // The offset nCount - 1 skips the ".." slot, so each listed name lands one position later.
        for (nCount = nStartIndex; nCount < nLen; nCount++)
        {
            if (bView)
            {
                m_alPathList[nCount] = arPath[nCount - 1];
            }
            else
            {
                m_alPathList[nCount] = arPath[nCount];
            }
        }

        m_alViewList = new String[nLen];

        for (nCount = 0; nCount < nLen; nCount++)
        {
            String strTemp = m_alPathList[nCount];
            // The directory test uses java.io.File even under scoped storage; a folder shows as
            // "/name", and ".." shows as "/..".
            if (new File(m_objCurrentDir, strTemp).isDirectory())
            {
                m_alViewList[nCount] = "/" + strTemp;
            }
            else
            {
                m_alViewList[nCount] = strTemp;
            }
        }
        this.updatePathText(m_objCurrentDir);
    }

    /**
     * Turns m_alViewList into icon-and-name rows and installs the tap and long-press handlers. The
     * handlers read m_alPathList by position, so both arrays must come from the same
     * checkDirectory call as the adapter.
     */
    private void setArrayAdapterEx()
    {        //SimpleAdapter Setting
        ArrayList<HashMap<String, Object>> nList = new ArrayList<HashMap<String, Object>>();

        for (String strPath : m_alViewList)
        {
            HashMap<String, Object> nMap = new HashMap<String, Object>();
            // Relies on the "/" prefix added in checkDirectory, since a name from a single folder
            // listing has no "/" of its own.
            if (strPath.contains("/"))    //Folder
            {
                nMap.put("icon", R.drawable.mbiz_filelist_icon_folder_closed);
            }
            else
            {    //File
                nMap.put("icon", R.drawable.mbiz_filelist_icon_sub);
            }
            nMap.put("name", strPath);
            nList.add(nMap);
        }

        // The row layout depends on GraphicLib.isGalTab(); either layout needs android.R.id.icon
        // and android.R.id.text1 for the mapping below.
        int nLayoutID = (GraphicLib.isGalTab()) ? R.layout.alert_dialog_item_125 : R.layout.alert_dialog_item;
        SimpleAdapterEx nAdapter = new SimpleAdapterEx(this, nList, nLayoutID,
                new String[] { "icon", "name" }, new int[] { android.R.id.icon, android.R.id.text1 });

        m_objView.setAdapter(nAdapter);
        m_objView.setDividerHeight(0);
        m_objView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping a folder, including "..", opens it by listing it relative to the current
                // folder. Tapping a file only copies its canonical path into m_objPathEdit, and
                // nothing is returned until the button is pressed.
                String strFile = m_alPathList[position];
                File objFile = new File(m_objCurrentDir, strFile);
                if(FileLib.isScopedStorage(FileSelectActivity.this, objFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objFile, true);
                    if (objDocFile == null)
                    {
                        return;
                    }
                    if (objDocFile.canRead() == true) {
                        if (objFile.isDirectory()) {
                           // readFromSDCard runs first as the argument, updating m_objCurrentDir
                           // before checkDirectory reads it.
                           checkDirectory(readFromSDCard(m_objCurrentDir, strFile));
                           setArrayAdapterEx();
                        } else {
                            updatePathText(new File(m_objCurrentDir, strFile));
                        }
                    }
                } else {
                    if (objFile.canRead() == true)
                    {
                        if (objFile.isDirectory())
                        {
                            checkDirectory(readFromSDCard(m_objCurrentDir, strFile));
                            setArrayAdapterEx();
                        }
                        else
                        {
                            updatePathText(new File(m_objCurrentDir, strFile));
                        }
                    }
                }
            }
        });

        m_objView.setOnItemLongClickListener(new ListView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press on a readable entry asks to delete it and consumes the event;
                // returning false leaves the press unhandled.
                String strFile = m_alPathList[position];
                File objFile = new File(m_objCurrentDir, strFile);
                if(FileLib.isScopedStorage(FileSelectActivity.this, objFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objFile, true);
                    if (objDocFile == null)
                    {
                        return false;
                    }
                    if (objDocFile.canRead() == true) {
                        checkDelete(objFile, strFile);
                    } else {
                        return false;
                    }
                } else {
                    if (objFile.canRead() == true)
                    {
                        checkDelete(objFile, strFile);
                    }
                    else
                    {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the canonical path of objFileDir; a path that no longer exists or cannot be resolved
     * leaves the text unchanged.
     */
    private void updatePathText(File objFileDir)
    {
        try
        {
            if (objFileDir.exists())
            {
                String strPath = objFileDir.getCanonicalPath();
                m_objPathEdit.setText(strPath);
            }
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Confirms before deleting objFile. On OK it deletes through DocumentFile or java.io.File to
     * match the storage kind, then lists m_objCurrentDir again with an empty path so the removed
     * entry disappears.
     */
    private void checkDelete(final File objFile, String strItem)
    {
        AlertDialogEx.Builder nDialog = new AlertDialogEx.Builder(this);

        nDialog.setTitle("Operation");
        nDialog.setMessage("Delete : " + strItem);

        nDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                if(FileLib.isScopedStorage(FileSelectActivity.this, objFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objFile, true);
                    if (objDocFile == null)
                    {
                        return;
                    }
                    objDocFile.delete(); //remove file
                } else {
                    objFile.delete();
                }
                checkDirectory(readFromSDCard(m_objCurrentDir, ""));
               setArrayAdapterEx();
            }

        });

        nDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        nDialog.show();
    }

    /**
     * Acts on the text in m_objPathEdit. In the three select modes with no EXCEL_PNP name the path
     * must exist; IMAGE_SELECT_SCAN returns it at once, and the other two first ask for a subject.
     * Save modes, or any mode with an EXCEL_PNP name, require a regular file and return
     * SELECT_PATH, plus SMART_VAR when one was given.
     */
    private void checkSaveSelect()
    {
        String strPath = m_objPathEdit.getText().toString();
        File objFile = new File(strPath);

        if ((m_nMode <= IMAGE_SELECT_SIGNAL) && StringLib.isEmpty(m_strEXCEL_ProjectName))
        {
            // exists() also accepts a folder, so a folder path passes here, unlike the isFile()
            // test in the other branch.
            if (!objFile.exists())
            {
                Toast.makeText(this, "Select Existing File", Toast.LENGTH_SHORT).show();
                return;
            }

            if (m_nMode == IMAGE_SELECT_SCAN)
            {
                this.selectImageClose(strPath);
            }
            else
            {
                this.showInputDialog(this.getText(R.string.msg_fileselectactivity_1).toString(), "Input Subject", strPath);
            }
        }
        else
        {
            if (!objFile.isFile())
            {
                Toast.makeText(this, this.getString(R.string.msg_fileselectactivity_3), Toast.LENGTH_SHORT).show();
                return;
            }

            Intent nData = new Intent();
            nData.putExtra("SELECT_PATH", strPath);
            if(m_strVarName != null) {
                nData.putExtra("SMART_VAR", m_strVarName);
            }
            this.setResult(Activity.RESULT_OK, nData);
            this.finish();
        }
    }

    /**
     * Asks for a subject, prefilled with the lay_title text, and on OK passes it with strPath to
     * selectSignalClose. Cancel only closes the dialog and leaves this activity open.
     */
    public void showInputDialog(String strTitle, String strMessage, final String strPath)
    {
        AlertDialogEx.Builder nDialog = new AlertDialogEx.Builder(this);

        View nView = LayoutInflater.from(this).inflate(R.layout.document_dialog_entry, null);
        nDialog.setView(nView);

        final EditText input = (EditText) nView.findViewById(R.id.subject_edit);
        TextView label = (TextView) nView.findViewById(R.id.TextView01);
        label.setText(this.getText(R.string.lay_title).toString() + " :");

        input.setText(this.getText(R.string.lay_title).toString());

        nDialog.setTitle(strTitle);
        nDialog.setIcon(R.drawable.mbiz_pop_title_icon_manager);
        nDialog.setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String strValue = input.getText().toString();
                dialog.dismiss();
                FileSelectActivity.this.selectSignalClose(strValue, strPath);
            }
        });

        nDialog.setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        nDialog.show();
    }

    private void selectSignalClose(String strSubject, String strPath)
    {
        Intent nData = new Intent();
        // Joins signal info, subject and mode with "$"; for example, info "A", subject "Title" and
        // IMAGE_SELECT_SIGNAL give "A$Title$2", while FILE_SELECT gives "A$Title$0".
        nData.putExtra("SIGNAL_INFO", m_strSignalInfo + "$" + strSubject + "$" + m_nMode);
        nData.putExtra("SELECT_PATH", strPath);
        this.setResult(Activity.RESULT_OK, nData);
        this.finish();
    }

    /**
     * Called only in IMAGE_SELECT_SCAN mode; it returns just the path, with no subject or
     * SIGNAL_INFO.
     */
    private void selectImageClose(String strPath)
    {
        Intent nData = new Intent();
        nData.putExtra("SELECT_PATH", strPath);
        this.setResult(Activity.RESULT_OK, nData);
        this.finish();
    }

}
