/*
 * Maps file extensions to MIME type strings through two parallel lists filled by the constructor,
 * where index i of m_alExtension pairs with index i of m_alMime. addMime appends to both lists,
 * and getMimeType lowercases its argument and returns the type at the first matching index, or
 * null.
 */
package com.bralador.pqbos.topatom.control.signal;

import java.util.ArrayList;

public class MimeOpener {

    /**
     * Must stay the same length as m_alMime; both are appended together only in addMime.
     */
    private ArrayList<String> m_alExtension = new ArrayList<>();
    private ArrayList<String> m_alMime = new ArrayList<>();

    public MimeOpener() {
        init();
    }

    /**
     * Keys are lowercase with no dot, the form getMimeType looks up; several extensions share one
     * type, e.g. jpg and jpeg both map to image/jpeg.
     */
    private void init() {
        addMime("pdf", "application/pdf");
        addMime("ppt", "application/vnd.ms-powerpoint");
        addMime("xls", "application/vnd.ms-excel");
        addMime("doc", "application/msword");
        addMime("html", "text/html");
        addMime("txt", "text/plain");
        addMime("bmp", "image/bmp");
        addMime("gif", "image/gif");
        addMime("jpg", "image/jpeg");
        addMime("jpeg", "image/jpeg");
        addMime("png", "image/png");
        addMime("mp3", "audio/mpeg3");
        addMime("wav", "audio/wav");
        addMime("avi", "video/avi");
        addMime("m2v", "video/mpeg");
        addMime("m1v", "video/mpeg");
        addMime("mpg", "video/mpeg");
        addMime("mpeg", "video/mpeg");
        addMime("mp4", "video/x-mpeq4a");
        addMime("smi", "application/smil");
        addMime("swf", "application/x-shockwave-flash");
        addMime("zip", "application/zip");
        addMime("xlsx", "application/vnd.ms-excel");
        addMime("pptx", "application/vnd.ms-powerpoint");
        addMime("docx", "application/msword");
        addMime("hwp", "application/hwp");
        addMime("tif", "image/tif");
        addMime("dwg", "application/dwg");
        addMime("csv", "text/csv");
    }


    /**
     * 지원하는 확장자와 MIME을 추가
     * @param strExtendsion - 확장자 명
     * @param strType       - MIME Type
     */
    public void addMime(String strExtendsion, String strType)
    {
        // Duplicates are kept, but lookup returns the first match, so a later addMime for an
        // existing extension never overrides it.
        m_alExtension.add(strExtendsion);
        m_alMime.add(strType);
    }

    /**
     * 확장자에 대한 Mime타입을 리턴한다
     * @param strExtension - 확장자 명
     * @return MIME Type, 없으면 null
     */
    public String getMimeType(String strExtension)
    {
        // An argument with a leading dot such as ".pdf" finds nothing and returns null; a null
        // argument throws.
        String strTarget= strExtension.toLowerCase();
        int nIndex = m_alExtension.indexOf(strTarget);
        if (-1 < nIndex) {
            return m_alMime.get(nIndex);
        }
        return null;
    }

}
