/*
 * Builds one fixed table, once when the class loads, that maps a code page number written as
 * decimal text to the charset name Java accepts for it. A lookup of a number not in the table
 * returns null.
 */
package com.bralador.lib.rtfparserkit.parser.standard;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Java charset names for the code page numbers given by \ansicpgN.
 */
public class Encoding {
    /**
     * Keys are digits only, with no leading zeros, so "1252" gives "Cp1252"; an int parameter has
     * to be turned into text before the lookup.
     */
    public static final Map<String, String> LOCALEID_MAPPING;

    static {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("437", "Cp437");
        map.put("737", "Cp737");
        map.put("775", "Cp775");
        map.put("850", "Cp850");
        map.put("852", "Cp852");
        map.put("855", "Cp855");
        map.put("857", "Cp857");
        map.put("860", "Cp860");
        map.put("861", "Cp861");
        map.put("862", "Cp862");
        map.put("863", "Cp863");
        map.put("864", "Cp864");
        map.put("865", "Cp865");
        map.put("866", "Cp866");
        map.put("869", "Cp869");
        map.put("874", "MS874");
        map.put("932", "MS932");
        map.put("936", "GBK");
        map.put("949", "MS949");
        map.put("950", "Big5");
        map.put("1250", "Cp1250");
        map.put("1251", "Cp1251");
        map.put("1252", "Cp1252");
        map.put("1253", "Cp1253");
        map.put("1254", "Cp1254");
        map.put("1255", "Cp1255");
        map.put("1256", "Cp1256");
        map.put("1257", "Cp1257");
        map.put("1258", "Cp1258");
        map.put("10000", "MacRoman");
        map.put("65001", "UTF-8");
        // Wrapping the filled map makes put or remove through this field throw
        // UnsupportedOperationException, so the table stays as built here.
        LOCALEID_MAPPING = Collections.unmodifiableMap(map);
    }
}
