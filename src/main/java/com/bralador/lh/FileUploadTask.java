/*
 * Scans the entries of the deploy path's .photo directory in the background while a horizontal
 * progress dialog reports each step, then opens MenuFileActivity and finishes the calling
 * activity. The constructor builds the dialog and onPreExecute shows it. doInBackground lists the
 * entries through getUploadFileList and getDirChildrenList and publishes a message plus a
 * percentage for each. onPostExecute records the outcome and leaves. Only a run with no entries
 * returns true, which stores isUpload=true in the LH preferences, while executeHttpFileAction
 * separately posts one file as a multipart request and reports whether the server answered 200
 * with a body.
 */
package com.bralador.lh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.service.InstantService;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileUploadTask extends AsyncTask<Void, String, Boolean> {
    private final String TAG = "FileUploadTask";
    ProgressDialog asyncDialog;
    Activity mActivity;
    Bundle objBundle;

    /**
     * The dialog is created here, on the thread that builds the task, so construction needs a live
     * activity; the bundle is later forwarded to MenuFileActivity as its extras.
     */
    public FileUploadTask(Activity _activity, Bundle _objBundle){
        mActivity = _activity;
        asyncDialog = new ProgressDialog(mActivity);
        objBundle = _objBundle;
    }

    @Override
    protected void onPreExecute() {
        //퍼센트를 표시하는 ProgressDialog를 설정
        asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        asyncDialog.setMessage("패치 내역을 확인하고 있습니다.....");
        // The maximum of 100 matches nMaxPos in doInBackground, so the published second values
        // read as percentages.
        asyncDialog.setMax(100);
        // Not cancelable, so the user cannot dismiss it before onPostExecute moves on to the menu.
        asyncDialog.setCancelable(false);

        //ProgressDialog를 보여주고
        asyncDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values[0] is always the message; a second value, when present, must parse as an integer
        // or parseInt throws, and calls passing only a message leave the bar where it was.
        asyncDialog.setMessage(values[0]);
        if(values.length > 1)
            asyncDialog.setProgress(Integer.parseInt(values[1]));
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {

        ArrayList<File> arFiles = getUploadFileList();
        // 업로드 디렉토리를 사용할 수 없는 경우 업로드할 파일이 없는 것으로 처리한다.
        if (arFiles == null) {
            arFiles = new ArrayList<File>();
        }
        Log.i("FileUploadTask", "UploadFileList SIze : " + arFiles.size());

        // 업로드할 파일이 없는 경우 true를 반환한다.
        if(arFiles.size() == 0) {
            return true;
        }
        Log.i("FileUploadTask", "UploadFileList SIze : " + arFiles.size());

        int nMaxPos = 100;
        // Each entry gets an equal integer share of 100: with 3 entries nOffset is 33 and the bar
        // shows 0, 33, 66; with more than 100 entries the share rounds down to 0 and the bar stays
        // at 0.
        int nOffset = nMaxPos / arFiles.size();
        String strOffset = Integer.toString(nOffset);

        for(int i = 0;i < arFiles.size();i++){
            File objFile = arFiles.get(i);
            // i is zero-based, so the first message reads (0 / n) and the last one shown reads
            // (n-1 / n).
            publishProgress("패치를 진행 중 입니다.....(" + i + " / " + arFiles.size() + ")",Integer.toString(nOffset * i));
        }
        // Any non-empty list ends here with false, which onPostExecute reports as a failed update
        // without storing isUpload.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The intent is built before the result is checked because both outcomes end by opening
        // MenuFileActivity.
        Intent intentMenu = new Intent(mActivity, MenuFileActivity.class);
        if (objBundle != null) {
            intentMenu.putExtras(objBundle);
        }
        if(result == true) {
            publishProgress("업데이트가 완료되었습니다.\n앱을 실행합니다.");
            // commit writes the flag synchronously, so it is stored before the menu activity
            // starts.
            SharedPreferences pref = mActivity.getSharedPreferences("LH", Activity.MODE_PRIVATE);
            SharedPreferences.Editor prefEdit = pref.edit();
            prefEdit.putBoolean("isUpload", true);
            prefEdit.commit();
        }
        else if(result == false)
            publishProgress("업데이트에 실패하였습니다.\n앱을 실행합니다.");

        // Dismissing before finish keeps the dialog from outliving the activity window it was
        // attached to.
        asyncDialog.dismiss();
        mActivity.startActivity(intentMenu);
        mActivity.finish();
    }

    public ArrayList<File> getUploadFileList() {
        // .photo 디렉토리에서 업로드 할 파일을 가져온다.
        String strDirPath = FileLib.getDeployPath() + "/.photo";
        Log.i("FileUploadTask", ".photo Dir : " + strDirPath);

        File rootDir = new File(strDirPath);
        // Any of the three failed checks yields null rather than an empty list; doInBackground
        // folds null into an empty list.
        if (rootDir.exists() != true || rootDir.canWrite() != true || rootDir.isDirectory() != true) {
            return null;
        }

        return getDirChildrenList(rootDir);
    }

    /**
     * Collects only direct entries, not nested ones, and subdirectories are included alongside
     * files; a non-directory argument yields an empty list.
     */
    public ArrayList<File> getDirChildrenList(File dir){
        ArrayList<File> FileList = new ArrayList();
        File childFile;
        if (dir.isDirectory()) {
            String[] arFileNames = dir.list();
            for (int i = 0; i < arFileNames.length; i++) {
                childFile = new File(dir, arFileNames[i]);
                // The exists check drops names that disappeared between list() and this point.
                if(childFile.exists()){
                    Log.i("FileUploadTask", "childFile Name : " + childFile.getPath());
                    FileList.add(childFile);
                }
            }
        }
        return FileList;
    }

    /**
     * Builds a POST to strUrl with a mac header and a multipart body holding the file as userfile
     * and strFileName as filename, then returns true only for status 200 with a non-null entity;
     * protocol, I/O and other exceptions are printed and yield false.
     */
    private boolean executeHttpFileAction(String strUrl, String strTitle, File file) {
        String strFileName = "";

        HttpResponse response = null;

        if (StringLib.isEmpty("") == true) {
            strFileName = strTitle;
        }

        MimeOpener objMimeOpener = new MimeOpener();
        // The lookup uses the text after the last dot of strTitle; with no dot lastIndexOf gives
        // -1, so the whole title is looked up.
        String strMimeType = objMimeOpener.getMimeType(strTitle.substring(strTitle.lastIndexOf(".") + 1));

        // Creates and setup the http client
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000); // 30 secs
        HttpConnectionParams.setSoTimeout(params, 30000); // 30 secs

        HttpClient httpclient = new DefaultHttpClient(params);
        httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

        // Creates and setup the header
        HttpPost httppost = new HttpPost(strUrl);
        httppost.setHeader("mac", InstantService.s_strWifiMac);

        // Creates and setup the post data
        MultipartEntity reqEntity = new MultipartEntity();

        // Without a resolved MIME type the FileBody uses its default content type.
        if (StringLib.isEmpty(strMimeType) == false) {
            reqEntity.addPart("userfile", new FileBody(file, strMimeType));
        } else {
            reqEntity.addPart("userfile", new FileBody(file));
        }

        String charset = Charset.defaultCharset().name();
        try {
            Charset cs = Charset.forName("utf-8");
            // The filename part is encoded as UTF-8 so non-ASCII titles keep their characters.
            reqEntity.addPart("filename", new StringBody(strFileName, cs));
        } catch (UnsupportedEncodingException e) {
        }

        httppost.setEntity(reqEntity);

        // isFailed starts true so that every exception path falls through to the false return
        // below.
        boolean isFailed = true;
        try {
            // Execute HTTP Post Request
            response = httpclient.execute(httppost);

            HttpEntity entity = null;
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.i(TAG, "executeHttpFileAction, Successed");
                return false;
            }
            entity = response.getEntity();
            if (entity != null) {
                isFailed = false;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFailed == true) {
            return false;
        }

        return true;
    }
}
