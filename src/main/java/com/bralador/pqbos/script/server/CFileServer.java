/*
 * Reads and writes text files for scripts, using plain java.io access or Android DocumentFile and
 * ContentResolver access depending on whether FileLib.isScopedStorage reports the path as scoped
 * storage. Open records the path and access code and, for writing, makes sure the parent folder
 * and the file exist. raw_FileRead and raw_FileWrite work on strFileName, which stays empty until
 * Open sets it, so Open has to run first. Reading returns every line as a string array with any
 * byte-order mark removed, and writing appends each given value as its own line.
 */
package com.bralador.pqbos.script.server;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CFileServer extends CExeServer {

    private Context m_objContext;
    protected String strFileName;
    protected long m_lSize;
    protected File objFile;
    protected byte[] m_arData;

    protected final int _READ = 1010;      // file mode
    protected final int _WRITE = 1011;     // file mode

    /**
     * These hold the same codes as _WRITE and _READ; Open compares the access code only against
     * _READ and _WRITE.
     */
    protected final int FILE_MODE_WRITE = 1011;
    protected final int FILE_MODE_READ = 1010;

    protected int nFileMode;

    protected int nAccessMode;


    public CFileServer(Context objContext, CScriptDoc pObj) {
        super(pObj);
        strFileName = "";
        m_objContext = objContext;
        m_arData = null;
    }
    /**
     * An access code other than these two is accepted without checks and returns true; nMode is
     * only stored.
     */
    public boolean Open(String strName, int nAccess, int nMode, Context context) {
        strFileName = strName;
        nAccessMode = nAccess;
        nFileMode = nMode;

        // Reading needs only an existing file: nothing is opened here, and false means the path
        // does not exist.
        if(nAccessMode==_READ) {//작업이 읽기일경우
            objFile = new File(strFileName);
            if (!objFile.exists()) {//파일이 존재하지 않을 경우
                return false;
            }
        } else if(nAccessMode==_WRITE) {        //작업은 쓰기일경우
            // The path must contain '/', because lastIndexOf returns -1 otherwise and substring(0,
            // -1) throws StringIndexOutOfBoundsException; "/data/dir/a.txt" gives the folder
            // "/data/dir" and the child name "a.txt".
            String strFolder = strFileName.substring(0,strFileName.lastIndexOf("/"));//최하단경로 제외하고 상위경로 추출
            if(FileLib.isScopedStorage(m_objContext, new File(strFolder))){
                objFile = new File(strFolder);
                // A missing folder is created through the DocumentFile that FileLib returns, with
                // the folder path's last segment as the new directory name.
                if(!objFile.exists()){
                    DocumentFile pickedDir = FileLib.getDocumentFile(m_objContext,objFile,false);
                    pickedDir.createDirectory(objFile.getPath().substring(objFile.getPath().lastIndexOf("/")+1));
                }
                DocumentFile pickedDir = FileLib.getDocumentFile(m_objContext,objFile,true);
                String strChildName = strFileName.substring(strFileName.lastIndexOf("/")+1);
                // The file is created only when findFile does not already see it, so an existing
                // file keeps its contents.
                if(pickedDir.findFile(strChildName) == null){
                    pickedDir.createFile("*/*",strChildName);
                }
            } else{
                objFile = new File(strFolder);
                if(!objFile.exists()){//부모경로가 없을경우
                    // A failure to create the folder or the file here is printed and ignored; only
                    // an exception from the createNewFile call that follows makes Open return
                    // false.
                    try {
                        objFile.mkdirs();
                        File objTest = new File(strFileName); //실제 파일 생성
                        objTest.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        objFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    } catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                } else{ //부모경로가 있을때
                    File f = new File(strFileName);
                    // createNewFile leaves an existing file untouched, so opening for write never
                    // empties it, and later writes append to it.
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int raw_FileRead(CVariantX[] param, CVariantX result) throws PQScriptException {
        File objFile = new File(strFileName);
        CStringArray arrLine = new CStringArray();
        String strLine="";
        // A missing file returns 7 before any stream is opened, and the result is left unset.
        if(!objFile.exists()){
            return 7;
        }
        FileLib.UnicodeBOMInputStream bomis = null;
        String strBOM = "";
        InputStream in = null;
        try {
            // This first pass only detects the byte-order mark: the stream is wrapped in
            // UnicodeBOMInputStream, the mark's bytes become strBOM, and both streams are closed
            // before a fresh reader reads the lines. Detection uses the static
            // CFuncServer.s_Context rather than this object's context.
            try {
                if(FileLib.isScopedStorage(CFuncServer.s_Context, objFile)) {
                    in = FileLib.openInputStream(CFuncServer.s_Context, objFile);
                }
                else {
                    in = new FileInputStream(objFile);
                }

                bomis = new FileLib.UnicodeBOMInputStream(in);
                strBOM = new String(bomis.getBOM().getBytes()); //*.txt(UTF-8-BOM)는 파일 내부 문자열에 BOM기호가 존재, 제거를 위한 변수선언
            } catch (Exception e) {
                // If detection throws, the UTF-8 mark U+FEFF is assumed, so that mark is still
                // stripped from the lines.
                strBOM = "\uFEFF";
            } finally {
                if (null != in) {
                    in.close();
                }
                if (null != bomis)
                    bomis.close();
            }
            BufferedReader objReader = null;
            if (FileLib.isScopedStorage(m_objContext,objFile)) {
                Uri objUri = FileLib.getFileUri(m_objContext,objFile,true);
                ContentResolver resolver = m_objContext.getContentResolver();
                DocumentFile uriDir = DocumentFile.fromTreeUri(m_objContext,objUri);
                // The document is reached by walking down from the granted tree root: the path
                // after the root's name is split into segments and each one is resolved with
                // findFile; for a root named "Docs" and a path ending in "/Docs/sub/a.txt" the
                // walk is "sub" and then "a.txt".
                String[] splitPath = objFile.getPath().substring(objFile.getPath().indexOf(uriDir.getName())+uriDir.getName().length()+1).split("/");
                for(int j=0;j<splitPath.length;j++){
                    uriDir = uriDir.findFile(splitPath[j]);
                }
                objReader = new BufferedReader(new InputStreamReader(resolver.openInputStream(uriDir.getUri())));
            } else{
                objReader = new BufferedReader(new FileReader(strFileName));
            }

            while((strLine = objReader.readLine()) != null) {
                if(strLine.contains(strBOM)) { //btye[] 형태로 받아온 BOM 기호 존재여부 확인 후 제거
                    strLine = strLine.replace(strBOM, "");
                }
                arrLine.add(strLine);
            }
            objReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The result is set even after an exception, so the caller gets the lines read so far,
            // still with return code 0.
            result.setType(6);
            result.setValue(arrLine);
        }

        return 0;
    }

    @Override
    public int raw_FileWrite(CVariantX[] param, CVariantX result) throws PQScriptException {

        File objFile = new File(strFileName);
        Object[] arrWriteParam = new Object[0];
        // The second parameter carries the content: a type 3 value is written as one line, a type
        // 6 value is turned into an array and written line by line, and any other type leaves the
        // list empty, so nothing is written.
        if(param.length < 2) return 9;
        if(param[1].getType() == 3){
            arrWriteParam = new Object[]{param[1].getValue()};
        }
        else if(param[1].getType() == 6){
            arrWriteParam = param[1].toArray().toArray();
        }

        // A missing file is created first, and an IOException at this step returns 7.
        if(!objFile.exists()){
            try {
                if(FileLib.isScopedStorage(m_objContext,objFile)){
                    DocumentFile pickedFile = FileLib.getDocumentFile(m_objContext,objFile,true);
                    pickedFile.createFile("*/*",objFile.getPath().substring(objFile.getPath().lastIndexOf("/")+1));
                } else{
                    objFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 7;
            }
        }
        BufferedWriter objWriter = null;

        try {
            if (FileLib.isScopedStorage(m_objContext,objFile)) {
                Uri objUri = FileLib.getFileUri(m_objContext,objFile,true);
                ContentResolver resolver = m_objContext.getContentResolver();
                // The scoped-storage writer opens the URI in append mode, like the plain-file
                // writer.
                objWriter = new BufferedWriter(new OutputStreamWriter(resolver.openOutputStream(objUri, "wa")));
            } else{
                // The second argument true opens the file in append mode, so each call adds lines
                // after the existing content.
                objWriter = new BufferedWriter(new FileWriter(strFileName, true));
            }

            for(Object objStr : arrWriteParam) {
                // Each element is cast to String, after unwrapping it if it is a CVariantX; a
                // value that is not a string throws ClassCastException, the catch below prints it,
                // and writing stops at that element with return code 0.
                if(objStr.getClass() == CVariantX.class) {
                    objWriter.write((String)((CVariantX)objStr).getValue());
                } else {
                    objWriter.write((String)objStr);
                }
                objWriter.newLine();
            }
            objWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isValidServer() throws PQScriptException {
        // Reports valid whether or not Open has run; the file path is checked on each read or
        // write instead.
        return true;
    }
}
