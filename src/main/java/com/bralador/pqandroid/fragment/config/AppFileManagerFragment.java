/*
 * Browses the app's deploy folder as a list, starting at the root and never going above it. The
 * fragment registers with its host MenuFileActivity so that the hardware back key first moves the
 * list up one folder. FileAdapter keeps the current folder and rereads its sorted contents from
 * disk on every notifyDataSetChanged call; callers change the folder first and then notify.
 * Tapping a folder opens it, tapping a model, e-book or APK file launches it by extension, and a
 * long press offers deletion. Launching writes to the shared EnvironmentInfo from the host and to
 * static flags in EngineWaitDialog and EbookInfo.
 */
package com.bralador.pqandroid.fragment.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.DMTFrame;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class AppFileManagerFragment extends Fragment implements MenuFileActivity.OnBackButtonClickListener {

    /**
     * Sent to the host's navigation bar on creation; the display settings fragment sends 11.
     */
    private static final int VIEW_STATE = 10;
    private ListView m_lv_fileList;
    /**
     * Fixed at construction. It is both the first folder shown and the point where back navigation
     * stops.
     */
    private final File rootDir = new File(FileLib.getDeployPath());
    private FileAdapter m_fileAdapter;
    private EnvironmentInfo m_objEnvironmentInfo;

    /**
     * The host must be a MenuFileActivity, or the first cast throws. Registering as the back
     * listener lets the activity ask this fragment before leaving.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MenuFileActivity) getActivity()).changeNaviBarState(VIEW_STATE);
        ((MenuFileActivity) getActivity()).setOnBackButtonClickLinstener(this);
        View view = inflater.inflate(R.layout.fragment_config_app_file_manager, container, false);

        ImageButton btn_backActivity = (ImageButton) view.findViewById(R.id.btn_titlebar_back);
        ((MenuFileActivity) getActivity()).initBackBtn(btn_backActivity);
        m_objEnvironmentInfo = ((MenuFileActivity) getActivity()).getEnvironmentInfo();

        m_lv_fileList = (ListView) view.findViewById(R.id.lv_file_list);
        // The adapter reads the root listing in its constructor, so the list is filled before it
        // is attached.
        m_fileAdapter = new FileAdapter();
        m_lv_fileList.setAdapter(m_fileAdapter);
        m_lv_fileList.setCacheColorHint(Color.WHITE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the current folder, so files added or removed while the screen was hidden appear
        // on return.
        m_fileAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // True means back was used to move up one folder. False comes only at the root and lets
        // the activity handle back itself.
        if (m_fileAdapter.setParentFileAdapter()) {
            return true;
        } else {
            return false;
        }
    }

    private void openActivity(String strPath, Context context) {
        m_objEnvironmentInfo.getMapType();

        Intent intent = new Intent(context, MapModelActivity.class);
        // With CLEAR_TOP, an existing MapModelActivity in the task is brought forward and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EnvInfo", m_objEnvironmentInfo);
        intent.putExtra("_BKMODELNAME", strPath);
        //화면에 보여주도록 한다
        startActivity(intent);
    }

    /**
     * The e-book must be loaded before its first page name is read. The viewer is then opened with
     * that page name, not the .QEB path, after the shared page counter is reset to 1.
     */
    private void openEbook(String strFileName,Context context) {
        final DMTFrame eb_dmt = new DMTFrame(m_objEnvironmentInfo);
        eb_dmt.OnLoadEBookModel(strFileName);

        EbookInfo.s_nPage = 1;
        String strFirstPage = eb_dmt.getFirstPageName();
        openActivity(strFirstPage,context);
    }

    /**
     * An inner class, so it reads the fragment's rootDir and calls its launch methods and
     * startActivity directly.
     */
    class FileAdapter extends BaseAdapter {
        private ArrayList<File> m_alFileList;
        private File m_objCurrentDir;

        public FileAdapter() {
            super();
            m_objCurrentDir = rootDir;
            setFileList(m_objCurrentDir);
        }

        /**
         * Every notify first reloads from m_objCurrentDir, so code that changes the folder only
         * needs to assign it and then call this.
         */
        @Override
        public void notifyDataSetChanged() {
            setFileList(m_objCurrentDir);
            super.notifyDataSetChanged();
        }

        public void setFileList(File dir) {
            // If the folder is gone, this walks up to the nearest folder that exists. The root is
            // created again instead. If creating it fails, the list is left empty at the root.
            while (!dir.exists()) {
                if (dir.equals(rootDir)) {
                    if (!rootDir.mkdirs()) {
                        m_objCurrentDir = rootDir;
                        m_alFileList = new ArrayList<File>();
                        return;
                    }
                } else {
                    // For example, if root/a/b was deleted but root/a still exists, the loop moves
                    // from b to a and lists a.
                    dir = dir.getParentFile();
                }
            }
            m_objCurrentDir = dir;
            m_alFileList = getSortedFileList(dir);
        }

        private ArrayList<File> getSortedFileList(File dir) {
            ArrayList<File> fileList = new ArrayList<File>();

            // listFiles returns null when the path is not a readable folder, and that case gives
            // an empty list.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    fileList.add(file);
                }
            }

            // Folders come before files, then names sort ignoring case: a folder "Docs" with files
            // "b.QPG" and "a.txt" gives Docs, a.txt, b.QPG.
            Collections.sort(fileList, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -1;
                    } else if (!f1.isDirectory() && f2.isDirectory()) {
                        return 1;
                    } else {
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    }
                }
            });

            return fileList;
        }

        public boolean setParentFileAdapter() {
            // File.equals compares path names, so this stop works because child paths are built
            // from rootDir's own path.
            if (m_objCurrentDir.equals(rootDir)) {
                return false;
            }
            // Moves up one level and reloads. Folder paths are built from rootDir by adding child
            // names, so walking up reaches a path equal to rootDir.
            m_objCurrentDir = m_objCurrentDir.getParentFile();
            notifyDataSetChanged();
            return true;
        }

        public int getCount() {
            return m_alFileList.size();
        }

        public Object getItem(int position) {
            return m_alFileList.get(position);
        }

        public long getItemId(int position) {
            // The id is just the row's position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final Context context = parent.getContext();
            final ImageView iv_fileIcon;
            final TextView tv_fileName;
            final TextView tv_fileDate;

            // A new row view is inflated once, and its child views are kept in a FileHolder tag so
            // that recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.item_config_app_file_manager_file, parent, false);

                iv_fileIcon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
                tv_fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
                tv_fileDate = (TextView) convertView.findViewById(R.id.tv_file_date);

                FileHolder fileHolder = new FileHolder(iv_fileIcon, tv_fileName, tv_fileDate);
                convertView.setTag(fileHolder);
            } else {
                FileHolder fileHolder = (FileHolder) convertView.getTag();

                iv_fileIcon = fileHolder.m_ivFileIcon;
                tv_fileName = fileHolder.m_tvFileName;
                tv_fileDate = fileHolder.m_tvFileDate;
            }

            final File file = (File) getItem(position);

            iv_fileIcon.setImageResource(file.isDirectory() ? R.drawable.ic_config_icon_dir : R.drawable.ic_config_icon_file);
            tv_fileName.setText(file.getName());

            // Folders and the four extensions this list can launch get one color set, and all
            // other files get another. Upper-casing the name makes ".qeb" match the same as
            // ".QEB".
            if (file.isDirectory()) {
                tv_fileName.setTextColor(tv_fileName.getResources().getColorStateList(R.drawable.btn_text_black_blue));
            } else {
                String strFileName = file.getName();
                strFileName = strFileName.toUpperCase(Locale.getDefault());

                if (strFileName.endsWith(".QPG") || strFileName.endsWith(".QPM") ||
                        strFileName.endsWith(".QEB") || strFileName.endsWith(".APK")) {
                    tv_fileName.setTextColor(tv_fileName.getResources().getColorStateList(R.drawable.btn_text_black_blue));
                } else {
                    tv_fileName.setTextColor(tv_fileName.getResources().getColorStateList(R.drawable.btn_text_config_item));
                }
            }

            // Shows a two-digit year and a 12-hour time with the AM/PM marker before the hour.
            tv_fileDate.setText(new SimpleDateFormat("yy/MM/dd a hh:mm", Locale.getDefault()).format(file.lastModified()));

            // The listeners are set on every bind because they capture this row's file; on a
            // recycled view they replace the ones for the earlier file.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (file.isDirectory()) {
                        // The child folder is built from the current folder's path, which keeps
                        // the path under rootDir for the back check.
                        m_objCurrentDir = new File(m_objCurrentDir, file.getName());
                        notifyDataSetChanged();
                    } else {
                        String strFileName = file.getName();
                        strFileName = strFileName.toUpperCase(Locale.getDefault());

                        // Model files clear the e-book flag both in the shared EnvironmentInfo and
                        // in the static dialog flag before the viewer starts.
                        if (strFileName.endsWith(".QPG") || strFileName.endsWith(".QPM")) {
                            Toast.makeText(getActivity(), String.format(StringRes.msg_format_execute_file, file.getName()), Toast.LENGTH_SHORT).show();
                            m_objEnvironmentInfo.setEbook(false);
                            EngineWaitDialog.m_bIsEbook = false;
                            openActivity(file.getPath(), context);

                        } else if (strFileName.endsWith(".QEB")) {
                            Toast.makeText(getActivity(), String.format(StringRes.msg_format_execute_file, file.getName()), Toast.LENGTH_SHORT).show();
                            // For e-books both flags are set and display mode 1 is stored on the
                            // shared info before the book is loaded; this is not saved to disk
                            // here.
                            m_objEnvironmentInfo.setEbook(true);
                            EngineWaitDialog.m_bIsEbook = true;
                            m_objEnvironmentInfo.setDispalyMode(1);
                            openEbook(file.getPath(),context);

                        } else if (strFileName.endsWith(".APK")) {
                            Toast.makeText(getActivity(), String.format(StringRes.msg_format_execute_file, file.getName()), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uriApk = Uri.fromFile(file);
                            // From N a file URI may not leave the app: the installer gets a
                            // FileProvider content URI with a read grant instead.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                // The authority is the package name plus ".fileprovider" and must
                                // match a provider declared for this app. getUriForFile throws
                                // IllegalArgumentException for a file outside that provider's
                                // paths.
                                uriApk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            intent.setDataAndType(uriApk,
                                    "application/vnd.android.package-archive");
                            startActivity(intent);

                        } else {
                            Toast.makeText(getActivity(), StringRes.msg_inexecutable_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Folders and files use different confirmation messages, each with the item's
                    // name.
                    String strMessage = file.isDirectory() ? String.format(StringRes.msg_format_delete_dir, file.getName()) : String.format(StringRes.msg_format_delete_file, file.getName());

                    new LauncherDialogBuilder(getActivity()).
                            showMessageDialog(
                                    getText(R.string.msg_imageviewactivity_7),
                                    strMessage,
                                    new LauncherDialogBuilder.LauncherDialogBasicListener() {
                                        @Override
                                        public void onClickPositiveButton() {
                                            // After deletion the list reloads only if the item is
                                            // really gone; if the delete did not remove it, the
                                            // list stays as it was.
                                            File objDeletedFile = file;
                                            FileLib.deleteFile(file);

                                            if (!objDeletedFile.exists()) {
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }, null);
                    // Returning true consumes the long press, so the tap listener does not also
                    // run.
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views so a recycled row can reach them without searching again.
         */
        private class FileHolder {
            final ImageView m_ivFileIcon;
            final TextView m_tvFileName;
            final TextView m_tvFileDate;

            public FileHolder(ImageView iv_fileIcon, TextView tvFileName, TextView tvFileDate) {
                m_ivFileIcon = iv_fileIcon;
                m_tvFileName = tvFileName;
                m_tvFileDate = tvFileDate;
            }
        }
    }
}
