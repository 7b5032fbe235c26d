/*
 * Keeps the currently loaded ebook's state in static fields shared by the whole process. DMTFrame
 * and EBookManager write these fields while loading, so loading another book overwrites them.
 * Instances capture the same values as a snapshot with getters; only the page number and the key
 * can be changed afterwards.
 */
package com.bralador.pqandroid.EBook;

import java.util.HashMap;

public class EbookInfo {
    public static DMTDoc s_DMTDoc = null;
    public static boolean isOpenAction = false;
    public static DMTFrameAttrib s_DMTFrameAttrib = null;
    public static int s_nPage = 0;
    public static int s_nAllPage = 0;
    public static String s_strPagePath = "";
    public static String s_strModelPath = "";
    public static int s_nDrawingPage = 1;
    public static String key = "";
    /**
     * Declared without initializers, so both maps are null until they are assigned.
     */
    public static HashMap<String, EbookInfo> ebookInfoHashMap;
    public static HashMap<Integer, String> ebookKeyMap;

    /**
     * Note the argument order: the current page comes before the total page count. The key is not
     * set here and starts empty.
     */
    public EbookInfo(DMTFrameAttrib p_DMTFrameAttrib, DMTDoc p_DMTDoc, String p_strPagePath, String p_strModelPath, int p_nPage, int p_nAllPage, int p_nDrawingPage) {
        this.p_DMTFrameAttrib = p_DMTFrameAttrib;
        this.p_DMTDoc = p_DMTDoc;
        this.p_strPagePath = p_strPagePath;
        this.p_strModelPath = p_strModelPath;
        this.p_nAllPage = p_nAllPage;
        this.p_nPage = p_nPage;
        this.p_nDrawingPage = p_nDrawingPage;
    }

    private DMTFrameAttrib p_DMTFrameAttrib = null;
    private DMTDoc p_DMTDoc = null;
    private int p_nPage = 0;
    private int p_nAllPage = 0;
    private String p_strPagePath = "";
    private String p_strModelPath = "";
    private int p_nDrawingPage = 1;
    private String p_key = "";

    public DMTFrameAttrib getP_DMTFrameAttrib() {
        return p_DMTFrameAttrib;
    }

    public DMTDoc getP_DMTDoc() {
        return p_DMTDoc;
    }

    public int getP_nPage() {
        return p_nPage;
    }

    public int getP_nAllPage() {
        return p_nAllPage;
    }

    public String getP_strPagePath() {
        return p_strPagePath;
    }

    public String getP_strModelPath() {
        return p_strModelPath;
    }

    public int getP_nDrawingPage() {
        return p_nDrawingPage;
    }

    public String getP_key() { return p_key; }

    public void setP_key(String p_key) { this.p_key = p_key;}

    /**
     * Changes only this snapshot's page, not the static s_nPage.
     */
    public void setP_page(int p_page) {
        p_nPage = p_page;
    }
}
