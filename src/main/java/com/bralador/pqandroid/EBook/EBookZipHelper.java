/*
 * Holds the folder names, file names and extensions used inside an ebook archive and its extracted
 * folder, and formats them into relative entry paths such as the page, page master, etc, script
 * and font entries. DMTFrame uses the static builders both to look entries up in the zip and,
 * prefixed with the extraction folder, to reach the extracted files.
 */
package com.bralador.pqandroid.EBook;

import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class EBookZipHelper {
    public static EBookZipHelper m_Signleton;
    /**
     * Creates one shared instance on the first call and returns that same instance afterwards. The
     * method carries the class's own name, so callers write EBookZipHelper.EBookZipHelper().
     */
    public static EBookZipHelper EBookZipHelper()
    {
        if ( m_Signleton == null )
            m_Signleton = new EBookZipHelper();
        return m_Signleton;
    }

    //* Folder Name */
    public static final String TempDir = "TempEBookModelArchive";
    public static final String EBOOK_QEB_LIST_PATH = "EBook";
    public static final String PageDir = "Pages";
    public static final String PreviewPageDir = "Previews";
    public static final String ScriptDir = "Script";
    public static final String EtcDir = "Etc";
    public static final String MediaDir = "Media";
    public static final String FontDir = "Fonts";
    public static final String ServerScriptDir = "ServerScript";
    public static final String PageMasterDir = "PageMaster";
    //* Frame File Name */

    public static final String EBookFrameFileName = "EBookFrame.QEB.properties";
    public static final String PageMasterFileName = "pagemaster";
    public static final String EBookManagerFileName = "EBookManager.QEB.properties";

    //* EbookModelArchive File Name */
    public static final String PageFileName = "page";
    public static final String FontTextInfoFileName = "pti";
    public static final String ScriptFileName = "PageScript";
    public static final String PreviewFileName = "preview";
    public static final String EtcFileName = "etc";
    public static final String ServerScriptFileName = "PageServerScript";

    //* EbookModel File Extentsion */
    public static final String PageExt = "QEBP";
    public static final String ServerScriptExt = "qpub";
    public static final String PageMasterExt = "QEBPM";
    public static final String ScriptExt = "obj";

    public String GetPreviewEntryName( int nPage ) {
        // For example, page 1 gives "Previews/preview1.jpg".
        String strPath = String.format("%s/%s%d.jpg", PreviewPageDir, PreviewFileName, nPage);
        return strPath;
    }

    public static String GetPageEntryName( int nPage ){
        // Page 3 gives "Pages/page3.QEBP".
        String strEntry = String.format("%s/%s%d.%s",PageDir,PageFileName,nPage,PageExt);
        return strEntry;
    }

    /**
     * Strips the extension through StringLib and appends a trailing slash. No separator is
     * inserted, so pagePath must already end with one: "/sdcard/proj/EBook/" and "book.QEB" give
     * "/sdcard/proj/EBook/book/" if the helper removes ".QEB".
     */
    public static String getPagePath(String pagePath, String QEBName) {
        QEBName = StringLib.getQEBCutExtension(QEBName);
        String strEntry = String.format("%s%s/", pagePath, QEBName);
        return strEntry;
    }

    public String GetFontTextInfoEntryName( int nLoadPage ){
        // Page 3 gives "Fonts/pti3", which has no extension.
        String strEntry = String.format("%s/%s%d",FontDir,FontTextInfoFileName,nLoadPage);
        return strEntry;
    }

    public String GetQpubEntryName( int nLoadPage ){
        // Page 2 gives "ServerScript/PageServerScript2.qpub"; the next method adds ".obj" to that
        // same name.
        String strEntry = String.format("%s/%s%d.%s",ServerScriptDir,ServerScriptFileName,nLoadPage,ServerScriptExt);
        return strEntry;
    }

    public String GetQpubScriptObjEntryName( int nLoadPage ){
        String strEntry = String.format("%s/%s%d.%s.%s",ServerScriptDir,ServerScriptFileName,nLoadPage,ServerScriptExt, ScriptExt);
        return strEntry;
    }

    public String GetScriptObjEntryName( int nLoadPage ){
        // Page 2 gives "Script/PageScript2.obj".
        String strEntry = String.format("%s/%s%d.%s",ScriptDir,ScriptFileName,nLoadPage, ScriptExt);
        return strEntry;
    }

    public static String GetPageMasterEntryName(){
        // Always returns "PageMaster/pagemaster.QEBPM"; DMTFrame appends it to the extraction
        // folder.
        String strEntry = String.format("%s/%s.%s",PageMasterDir,PageMasterFileName,PageMasterExt);
        return strEntry;
    }

    public static String GetEtcEntryName(){
        // Returns "Etc/etc", a file with no extension.
        String strEntry = String.format("%s/%s",EtcDir,EtcFileName);
        return strEntry;
    }

    public List<String> GetMediaEntryNames( ZipFile zipFile ){
        String s = String.format("%s/",MediaDir);
        List<String> lstEntries = new ArrayList<String>();

        return lstEntries;
    }
}
