package com.bralador.lib.rtfparserkit.parser.output;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The document header: encoding, font table, colour table and the tab positions of the list
 * table.
 */
public class RtfHeaderInfo {
    /**
     * This is a Java charset name, as in Encoding, and it is used until the document sets another.
     */
    private String encoding = "Cp1252";
    private final HashMap<Integer, String> fontTable = new HashMap<Integer, String>();
    private final ArrayList<RGB> colorTable = new ArrayList<RGB>();
    /**
     * Order of first appearance matters, because getList returns a position's index in this list.
     */
    private final ArrayList<Integer> listTable = new ArrayList<Integer>();
    private boolean listTablePresent = false;

    public RtfHeaderInfo() {
        // Entry 0 of an RTF colour table is the automatic colour, written as an empty entry
        // before the first \red; \cf1 is the first colour given.
        colorTable.add(new RGB());
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String strEncoding) {
        encoding = strEncoding;
    }

    /**
     * Stores a font table entry; the ";" that ends the entry and surrounding spaces are dropped,
     * and an entry without a name is ignored.
     */
    public void addFont(int nFontCode, String strFontName) {
        String strName = strFontName.trim();
        if (strName.endsWith(";")) {
            // For example, " Times New Roman; " gives "Times New Roman", and ";" alone gives "",
            // which is not stored.
            strName = strName.substring(0, strName.length() - 1).trim();
        }
        if (strName.length() > 0) {
            // A later entry with the same code replaces the earlier name.
            fontTable.put(nFontCode, strName);
        }
    }

    /**
     * The font name of \fN, or null when the table has no such font.
     */
    public String getFont(int nFontCode) {
        return fontTable.get(nFontCode);
    }

    public HashMap<Integer, String> getFontTable() {
        // This returns the live map, not a copy, so changes to it show in getFont.
        return fontTable;
    }

    public void addColor(RGB rgb) {
        colorTable.add(rgb);
    }

    /**
     * The colour of \cfN; the automatic colour (black) for 0 or an index past the table.
     */
    public RGB getColor(int nIndex) {
        // Entry 0 is added in the constructor, so this fallback always exists and the method never
        // returns null for a negative or too-large index.
        if (nIndex < 0 || nIndex >= colorTable.size()) {
            return colorTable.get(0);
        }
        return colorTable.get(nIndex);
    }

    /**
     * Marks that the document has a list table.
     */
    public void hasListTable() {
        listTablePresent = true;
    }

    /**
     * Records a tab position (\txN) of the list table; each position is one list level.
     */
    public void addListTable(int nPosition) {
        // Duplicates are skipped, so a repeated position keeps its first level. For example,
        // \tx360, \tx720, \tx360 gives levels 0 and 1.
        if (!listTable.contains(nPosition)) {
            listTable.add(nPosition);
        }
    }

    /**
     * The list level of a tab position: its index among the recorded positions, 0 when unknown.
     */
    public int getList(int nPosition) {
        int nIndex = listTable.indexOf(nPosition);
        // An unknown position shares level 0 with the first recorded position.
        return nIndex < 0 ? 0 : nIndex;
    }
}
