/*
 * Unpacks an ebook archive into an EBook folder beside it and loads the extracted property files
 * into memory, publishing the results through EbookInfo's static fields. OnLoadEBookModel drives
 * the sequence: extract if needed, check entries in the zip, then load the manager file, the frame
 * file, the page master and the etc file, in that order. Each loader reads a whole file into
 * memory with readFile and prepares a load-mode CArchiveX with InitLoadArchive before the object's
 * serialize reads from it. m_EBookManager must exist before its file is loaded, and both entry
 * methods create it first.
 */
package com.bralador.pqandroid.EBook;

import android.content.Context;
import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.ZipLibEx;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.FrameAttrib;
import com.bralador.pqbos.toplight.RuntimeClasses;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DMTFrame {
    private EnvironmentInfo m_objEnvironmentInfo;
    /**
     * Replaced with a fresh instance by every call to OnLoadEBookModel or onLoadQEBPage, then
     * filled by OnLoadEBookManagerFile.
     */
    EBookManager m_EBookManager = null;
    /**
     * Full path of the first page inside the extracted folder; stays empty until OnLoadEBookModel
     * has looked up the zip entries.
     */
    private String m_strFirstPageName = "";

    public DMTFrame(EnvironmentInfo objEnvironmentInfo){
        m_objEnvironmentInfo = objEnvironmentInfo;
    }

    public String getFirstPageName(){
        return m_strFirstPageName;
    }

    public boolean OnLoadEBookModel(String strAbsFile){

        if(!StringLib.isEmpty(strAbsFile)){
            if(strAbsFile.contains("/")){

                // With strAbsFile "/sdcard/proj/book.QEB", strPath becomes "/sdcard/proj/EBook"
                // and the shared page path "/sdcard/proj/EBook/".
                String strPath = strAbsFile.substring(0,strAbsFile.lastIndexOf("/") + 1) + "EBook";
                EbookInfo.s_strPagePath = strPath+"/";
                // Takes the text from the last slash up to the last dot, so the piece keeps its
                // leading slash ("/book"), and strPath becomes "/sdcard/proj/EBook/book/". The
                // name must have a dot after the last slash, or substring throws.
                String strTemp = strAbsFile.substring(strAbsFile.lastIndexOf("/"), strAbsFile.lastIndexOf("."));
                strPath = strPath+strTemp+"/";

                m_EBookManager = new EBookManager();
                String strFrameFileName = strPath + EBookZipHelper.EBookFrameFileName;

                File objOutDir = new File(strFrameFileName);
                // The frame file marks an archive that was already extracted. When it exists,
                // unzipping is skipped, so a newer archive at the same path is not unpacked again
                // while the old folder remains.
                if(!objOutDir.exists()){
                    deployArchive(new File(strAbsFile), strPath );
                }

                try{
                    // The zip is opened only to check that entries exist; the data itself is read
                    // from the extracted files, so the ZipFile is closed once they are looked up.
                    ZipFile modelZip = new ZipFile(strAbsFile);
                    ZipEntry EBookFrameEntry = modelZip.getEntry(EBookZipHelper.EBookFrameFileName);
                    ZipEntry EBookManagerEntry = modelZip.getEntry(EBookZipHelper.EBookManagerFileName);

                    String strFirstPage = EBookZipHelper.GetPageEntryName(1);
                    String strPageMaster = EBookZipHelper.GetPageMasterEntryName();
                    String strEtc = EBookZipHelper.GetEtcEntryName();
                    ZipEntry firstPageEntry = modelZip.getEntry(strFirstPage);
                    ZipEntry pageMasterEntry = modelZip.getEntry(strPageMaster);
                    ZipEntry etcEntry = modelZip.getEntry(strEtc);
                    modelZip.close();
                    m_strFirstPageName = strPath + strFirstPage;

                    //extract data information
                    if (EBookFrameEntry == null && EBookManagerEntry == null ) {
                        return false;
                    }

                    // Runs after the manager instance was created above, because this loader
                    // serializes into it.
                    OnLoadEBookManagerFile(strPath + EBookZipHelper.EBookManagerFileName);

                    //-- EBookFrame.QEB.properties FILE LOADING
                    DMTFrameAttrib pEBookFrame = OnLoadEBookFrameFile(strPath + EBookZipHelper.EBookFrameFileName);
                    // Published before the page master loads; it is null if the frame file was not
                    // on disk.
                    EbookInfo.s_DMTFrameAttrib = pEBookFrame;

                    //-- PageMaster/pagemaster.QEBPM FILE LOADING
                    OnLoadEBookPageMasterFile(strPath + strPageMaster , pEBookFrame);

                    //-- Etc/etc FILE LOADING
                    OnLoadEBookEtcFile(strPath + strEtc );

                    //-- MEDIA FOLDER LOADING
                    OnLoadMediaResource(strPath);

                    //-- LOAD FIRST PAGE LOADING
                    OnLoadFirstPage(strPath+firstPageEntry );

                }catch (Exception e){
                    // Any exception is only printed, and the method still returns true below.
                    e.printStackTrace();
                }
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    //Deploys every .QEB archive found in the project directory
    public void onLoadQEBPageList(String strAbsFile , String strFileName){
        String strPath = "";
        if(!StringLib.isEmpty(strAbsFile)) {
            if (strAbsFile.contains("/")) {

                // strPath keeps the trailing slash, e.g. "/sdcard/proj/" for
                // "/sdcard/proj/book.QEB". onLoadQEBPage needs this because it appends to it
                // without a separator.
                int nLastIndex = strAbsFile.lastIndexOf("/") + 1;
                strPath = strAbsFile.substring(0 , nLastIndex);
                EbookInfo.s_strModelPath = strAbsFile;

                // The listed directory comes from FileLib.getProjectDir with strFileName, not from
                // strPath. File.list() returns null when the directory cannot be read, which the
                // check below covers.
                String[] files = FileLib.getProjectDir(strFileName).list();
                if(files != null && files.length > 0) {
                    for(String strFile : files) {
                        // The match is case-sensitive, so files ending in ".qeb" are skipped.
                        if(strFile.endsWith(".QEB")) {
                            onLoadQEBPage(strPath , strFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects strAbsFile to be a directory path ending in a slash and strFileName a bare file name
     * with an extension: "/sdcard/proj/" and "book.QEB" give "/sdcard/proj/EBook/book/". The
     * method only extracts the archive; nothing is loaded here.
     */
    public void onLoadQEBPage(String strAbsFile , String strFileName){

        if(!StringLib.isEmpty(strAbsFile)) {
            if (strAbsFile.contains("/")) {

                String strPath = strAbsFile + "EBook/";
                String strTemp = strFileName.substring(0, strFileName.lastIndexOf("."));
                strPath = strPath + strTemp + "/";

                m_EBookManager = new EBookManager();
                String strFrameFileName = strPath + EBookZipHelper.EBookFrameFileName;

                File objOutDir = new File(strFrameFileName);
                if(!objOutDir.exists()){
                    deployArchive(new File(strAbsFile + strFileName ), strPath );
                }


            }
        }
    }


    /**
     * Unzips into the destination folder using absolute paths and passes back ZipLibEx.unzip's
     * result unchanged; neither caller here checks it.
     */
    public int deployArchive(File fQEBFile, String strDestFolder)
    {
        File outdir = new File(strDestFolder);
        String strOutdir = outdir.getAbsolutePath();
        String strInfile = fQEBFile.getAbsolutePath();
        int ret = ZipLibEx.unzip(strInfile, strOutdir);

        return ret;

    }



    /**
     * Returns null when the file is missing. If serialize fails, the error is printed and the
     * partly filled object is still returned.
     */
    public DMTFrameAttrib OnLoadEBookFrameFile( String strPath ) {

        File EBookFrame = new File(strPath);
        if(!EBookFrame.exists()){
            return null;
        }

        DataInputStream extractReader = readFile( EBookFrame );
        CArchiveX ar = InitLoadArchive(extractReader);

        DMTFrameAttrib pFrame = new DMTFrameAttrib();
        try {
            pFrame.serialize(ar);
        } catch (PQSerializeException e) {
            e.printStackTrace();
        }

        return pFrame;
    }


    public void OnLoadEBookManagerFile(String strPath){

        File EBookManager = new File(strPath);
        if(!EBookManager.exists()){
            return;
        }
        DataInputStream extractReader = readFile( EBookManager );
        CArchiveX ar = InitLoadArchive(extractReader);
        try {
            m_EBookManager.serialize(ar);
        } catch (PQSerializeException e) {
            e.printStackTrace();
        }
    }


    private void OnLoadEBookPageMasterFile(String strPath, FrameAttrib commonFrameAttrib){
        // Cleared first, so a missing page master leaves no document from an earlier book in the
        // shared field.
        EbookInfo.s_DMTDoc = null;
        File EBookPageMaster = new File(strPath);
        if(!EBookPageMaster.exists()){
            return;
        }

        // The environment is flagged as an ebook before DMTDoc is built from it, and flagged again
        // after loading.
        m_objEnvironmentInfo.setEbook(true);
        DMTDoc dmtDoc = new DMTDoc(m_objEnvironmentInfo);

        dmtDoc.setFilePath(strPath);
        Context con = LauncherApplication.getInstance().getApplicationContext();
        dmtDoc.setContext(con, LauncherApplication.getInstance().getApplicationContext());

        DataInputStream extractReader = readFile( EBookPageMaster );
        CArchiveX ar = InitLoadArchive(extractReader);
        try {
            dmtDoc.serialize(ar);
        } catch (PQSerializeException e) {
            e.printStackTrace();
        }

        m_objEnvironmentInfo.setEbook(true);
        EbookInfo.s_DMTDoc = dmtDoc;

    }



    private void OnLoadFirstPage(String strFullPath){


    }


    private void OnLoadEBookEtcFile(String strPath){

        File EBookEctMaster = new File(strPath);
        if(!EBookEctMaster.exists()){
            return;
        }
        DataInputStream dtsEtcFile = readFile( EBookEctMaster );
        CArchiveX arEtcFile = InitLoadArchive(dtsEtcFile);

    }


    private CArchiveX InitLoadArchive( DataInputStream extractReader){
        // Builds a load-mode archive. setStored(false) is what serialize methods such as
        // EBookManager's test to take their reading branch.
        CArchiveX ar = new CArchiveX();
        ar.setStored(false);
        ar.setLoadBuffer(extractReader);

        RuntimeClasses runclass = new RuntimeClasses();
        ar.setRuntimeClassList( runclass.ms_pIDToClass );

        try {
            // The version map is processed here, ahead of every object serialize, so later
            // getVersion lookups run against it. A failure is only printed, and the archive is
            // still returned.
            ar.serializeVersionMap();
        } catch (PQSerializeException e2) {
            e2.printStackTrace();
        }

        return ar;
    }

    private void OnLoadMediaResource(String strPath){
    }

    /**
     * Returns null when the file cannot be opened.
     */
    protected DataInputStream readFile(File in){
        DataInputStream result = null;
        FileInputStream extractReader  = null;
        try {
            extractReader = new FileInputStream(in);
            result = readStream(extractReader);
        } catch (FileNotFoundException e) {
        }
        return result;
    }

    protected DataInputStream readStream(InputStream extractReader){

        DataInputStream din = null;
        try{
            // The buffer is sized from available() and filled by a single read, then wrapped so
            // the archive reads from memory rather than from the file.
            int sze =  extractReader.available();
            byte[] buffer = new byte[sze];
            extractReader.read(buffer, 0, sze);

            ByteArrayInputStream xis = new ByteArrayInputStream(buffer);
            return new DataInputStream(xis);

        } catch (IOException e) {
            // On IOException the message is logged and null is returned.
            Log.e("File Reader:",e.getMessage());
        }
        return din;
    }


}
