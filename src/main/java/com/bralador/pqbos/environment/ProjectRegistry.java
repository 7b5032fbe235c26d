/*
 * Keeps a small key/value store in a text file, one "key=type:value" line per key. The file is
 * either a general registry in the deploy directory or one named after a project inside that
 * project's directory. Its lines are loaded once, on the first read or write, and then served from
 * memory. Each write rewrites the whole file, and values come back as Integer for integers and as
 * String for everything else.
 */
package com.bralador.pqbos.environment;

import android.content.res.Resources;

import com.bralador.lib.library.FileLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ProjectRegistry {
    /**
     * Cached registry lines, null until the first readRegistry or writeRegistry; changes made to
     * the file after that are not reloaded.
     */
    private ArrayList<String> m_alRegistry = null;

    /**
     * Stays null when the target folder is missing or is not a directory.
     */
    private File m_objRegFile;

    public ProjectRegistry(Resources res) {
        File projectFolder = FileLib.getDeployDir();
        if(projectFolder.exists() && projectFolder.isDirectory()) {
            File regFile = new File(projectFolder, "mbizengine.registry");
            // Creates an empty file so later reads find one. A failed creation is ignored, and the
            // field is still set to this path.
            if (!regFile.exists()) {
                try {
                    regFile.createNewFile();
                } catch (IOException e) {
                }
            }
            m_objRegFile = regFile;
        }
    }

    public ProjectRegistry(String strProjectName, Resources res) {
        File projectFolder = FileLib.getProjectDir(strProjectName);
        if(projectFolder.exists() && projectFolder.isDirectory()) {
            File regFile = new File(projectFolder, strProjectName + ".registry");
            if (!regFile.exists()) {
                try {
                    regFile.createNewFile();
                } catch (IOException e) {
                }
            }
            m_objRegFile = regFile;
        }
    }

    /**
     * Replaces the line of the first matching key, or appends a new line, then writes every cached
     * line back. For example, writing 3 under "count" stores "count=1:3", while writing "abc"
     * stores "count=0:abc".
     */
    public void writeRegistry(String strFindKey, Object objValue) {
        if(m_alRegistry == null) {
            m_alRegistry = FileLib.readLines(m_objRegFile, "");
        }

        // lines are stored as "key=type:value", type 1 for Integer, 0 for text
        String strValue = objValue instanceof Integer ? "1:" + objValue : "0:" + TypeX.toString(objValue);
        int nFoundLine = 0;
        String strLine;
        String strKey;
        int nIndex;
        for (int i = 0; i < m_alRegistry.size(); i++) {
            strLine = m_alRegistry.get(i);
            nIndex = strLine.indexOf('=');
            // Lines with no '=', or with '=' first, never match, but they stay in the list and are
            // written back unchanged.
            if (nIndex > 0) {
                strKey = strLine.substring(0, nIndex);
                if (strKey.equals(strFindKey)) {
                    strLine = strKey + "=" + strValue;
                    m_alRegistry.set(i, strLine);
                    nFoundLine = 1;
                    break;
                }
            }
        }

        if (nFoundLine == 0) {
            strLine = strFindKey + "=" + strValue;
            m_alRegistry.add(strLine);
        }
        FileLib.writeLines(m_objRegFile, m_alRegistry,"");
    }

    /**
     * Returns the value of the first line whose key matches, or null when no line matches. The
     * value is split at its first ':' only when that colon is not its first character. So
     * "count=1:3" gives Integer 3, "name=0:a:b" gives "a:b", and "name=abc" keeps type 0 and gives
     * "abc".
     */
    public Object readRegistry(String strFindKey) {
        if(m_alRegistry == null) {
            m_alRegistry = FileLib.readLines(m_objRegFile, "");
        }
        String strLine;
        String strKey;
        String strValue;
        int nIndex;
        int nValueIndex;
        int nType;
        for (String s : m_alRegistry) {
            strLine = s;
            nIndex = strLine.indexOf('=');
            if (nIndex > 0) {
                strKey = strLine.substring(0, nIndex);
                strValue = strLine.substring(nIndex + 1);
                if (strKey.equals(strFindKey)) {
                    nType = 0;
                    nValueIndex = strValue.indexOf(":");
                    if (nValueIndex > 0) {
                        nType = TypeX.toInt(strValue.substring(0, nValueIndex));
                        strValue = strValue.substring(nValueIndex + 1);
                    }
                    // A type code other than 0 or 1 returns nothing here, so the loop goes on to
                    // later lines with the same key.
                    if(0 == nType) {
                        return strValue;
                    } else if(1 == nType) {
                        return TypeX.toInt(strValue);
                    }
                }
            }
        }
        return null;
    }
}
