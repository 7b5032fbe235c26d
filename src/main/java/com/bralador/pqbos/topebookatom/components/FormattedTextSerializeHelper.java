/*
 * Static helpers that pull formatted-text data out of an archive: a font table, and RTF or XAML
 * payloads. The payload methods read the data as a stream into the shared static m_MemoryStream.
 * The path variants then write that stream to a new file under FileLib's temp path, choosing a
 * numbered name when the plain name is taken, and return the file's path. Errors are printed
 * rather than thrown, so callers get an empty string or whatever stream was last held.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.toplight.FormDocument;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FormattedTextSerializeHelper
{
    /**
     * Shared by every call: each successful read replaces it. A failed read leaves the previous
     * stream, or null if none was ever read.
     */
    public static DataInputStream m_MemoryStream;

    /**
     * Reads the table's count, then each entry's fields in the order below, leaving the archive
     * positioned after the table. The values are placed in a local FontInfo, and pMap is not
     * written to.
     */
    public static void SerializeLoadFontMap(CArchiveX archive, FontInfo pMap)
    {
        try
        {
            int count = archive.toInt();
            for(int i = 0; i < count; i ++)
            {
                FontInfo pInfo = new FontInfo();
                // key of the font entry
                archive.toInt();
                pInfo.FontName = archive.toStringX();
                pInfo.FontSize = archive.toInt();
                pInfo.FontColor = archive.toInt();
                pInfo.IsBold = archive.toBoolean();
                pInfo.IsItalic = archive.toBoolean();
                pInfo.IsUnderLine = archive.toBoolean();
                pInfo.IsStrikeOut = archive.toBoolean();
            }
        }
        catch(PQSerializeException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the stream just read. On either exception it returns whatever m_MemoryStream already
     * held.
     */
    public static DataInputStream SerializeLoadRTF(CArchiveX archive, FormDocument pCmd)
    {
        try
        {
            m_MemoryStream = archive.toDataInputStream();
        }
        catch(PQSerializeException ex)
        {
            ex.printStackTrace();
        }
        catch (PQErrorReportException e)
        {
            e.printStackTrace();
        }

        return m_MemoryStream;
    }

    /**
     * Returns the path of the written RTF file, or an empty string when the archive flags that no
     * data exists or when any step fails.
     */
    public static String SerializeLoadRTF(CArchiveX archive, String strPath)
    {
        String strAttPath = FileLib.getTempPath();
        String strResult = strAttPath+ "/" + strPath + ".rtf";
        String strReturn = "";

        try
        {
            int nCodeVersion = archive.getVersion("__CEBookAttrib");
            // Example: with version 100 the stream is read directly, while version 101 first reads
            // a boolean and returns "" if it is false.
            if(101 <= nCodeVersion)
            {
                boolean bExistData = archive.toBoolean();
                if(!bExistData)
                {
                    return "";
                }
            }

            m_MemoryStream = archive.toDataInputStream();
            File file = new File(strResult);

            // If the plain name is taken, the loop tries name(1).rtf upward. Once name(10) has
            // been checked, strResult is set empty, so the method returns "" in that case.
            if(file.exists())
            {
                boolean bExist = false;
                int nCount = 1;
                do
                {
                    strResult = strAttPath + "/" + strPath + "(" + TypeX.toString(nCount) + ").rtf";
                    file = new File(strResult);
                    bExist = file.exists();
                    nCount++;
                    if(10 < nCount)
                    {
                        strResult = "";
                        break;
                    }
                }
                while(bExist);

                file.createNewFile();
            }
            else
            {
                file.createNewFile();
            }


            // Copies the stream's contents into the chosen file; a failure here is caught below
            // and leaves strReturn empty.
            FileLib.writeFile(file, m_MemoryStream);

            // Assigned only after the write succeeds, so any caught exception returns "".
            strReturn = strResult;
        }

        catch(PQSerializeException ex)
        {
            ex.printStackTrace();
        }
        catch (PQErrorReportException e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return strReturn;
    }

    /**
     * Same flow as the RTF path variant but with an .xml extension and no version or data flag
     * check. The stream is read unconditionally, and "" is returned on any failure.
     */
    public static String SerializeLoadXaml(CArchiveX archive, String strPath)
    {
        String strResult = "";

        String strAttPath = FileLib.getTempPath();
        String strfile = strAttPath+ "/" + strPath + ".xml";
        try
        {
            m_MemoryStream = archive.toDataInputStream();
            File file = new File(strfile);

            if(file.exists())
            {
                boolean bExist = false;
                int nCount = 1;
                do
                {
                    // Tries name(1).xml upward; after name(10) has been checked, strfile becomes
                    // empty and the method returns "".
                    strfile = strAttPath + "/" + strPath + "(" + TypeX.toString(nCount) + ").xml";
                    file = new File(strfile);
                    bExist = file.exists();
                    nCount++;
                    if(10 < nCount)
                    {
                        strfile = "";
                        break;
                    }
                }
                while(bExist);

                file.createNewFile();
            }
            else
            {
                file.createNewFile();
            }


            FileLib.writeFile(file, m_MemoryStream);

            // Reached only after the write succeeds.
            strResult = strfile;
        }

        catch(PQSerializeException ex)
        {
            ex.printStackTrace();
        }
        catch (PQErrorReportException e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return strResult;
    }


    /**
     * Plain holder for one font table entry, filled in the order SerializeLoadFontMap reads it.
     */
    public static class FontInfo
    {
        public String FontName;
        public int FontSize;
        public int FontColor;
        public boolean IsBold;
        public boolean IsItalic;
        public boolean IsUnderLine;
        public boolean IsStrikeOut;
    }

}
