/*
 * Loads menu documents from a file or a raw stream by copying the bytes into memory and
 * deserializing them through a CArchiveX archive into a MenuDoc. readFile and readRawStream both
 * run readStream and then deserializeMenuModel, while getInpuStream stops after the copy.
 */
package com.bralador.pqandroid.menu;

import android.util.Log;

import com.bralador.pqbos.toplight.RuntimeClasses;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MenuReader {
	
	private DataInputStream readStream(InputStream objInputStream) {
		
		DataInputStream objDataInputStream = null;
		
        try {
            // The buffer is sized by available() and filled by one read call; the in-memory copy
            // is wrapped so the archive reads from memory, not the file.
            int nSize = objInputStream.available();
            byte[] abBuffer = new byte[nSize];
            objInputStream.read(abBuffer, 0, nSize);	
            InputStream objByteArray = new ByteArrayInputStream(abBuffer);	
            objDataInputStream = new DataInputStream(objByteArray);
        } catch (IOException e) {
            // On a read error the message is logged and null is returned, which callers treat as
            // no document.
            Log.e("File Reader:", e.getMessage());
        }
		
        return objDataInputStream;
	}
	
	public MenuDoc readFile(File objMenuFile) {
		MenuDoc pDoc = null;

		try {
			FileInputStream fisExecutable = new FileInputStream(objMenuFile);
			DataInputStream disExecutable = readStream(fisExecutable);
			// A missing file or a failed copy gives null; MenuManagerActivity then leaves its
			// screen unchanged.
			if(disExecutable != null) {
				pDoc = deserializeMenuModel(disExecutable);	
			}
		} catch (FileNotFoundException e) {}
       
		return pDoc;
	}

	public MenuDoc readRawStream(InputStream objInputStream) {
		DataInputStream objDataInputStream = readStream(objInputStream);
		
		MenuDoc pMenuDoc = null;
		if(null != objDataInputStream) {
			pMenuDoc = deserializeMenuModel(objDataInputStream);	
		}
		return pMenuDoc;
	}
	
	public DataInputStream getInpuStream(File objExecutableFile) {
		DataInputStream disExecutable = null;
		
		try {
			FileInputStream fisExecutable = new FileInputStream(objExecutableFile);
			disExecutable = readStream(fisExecutable);
		} catch (FileNotFoundException e) {}
       
		return disExecutable;
	}
	   
    /**
     * Always returns a MenuDoc once called: an exception while reading is printed and the document
     * is returned as far as it was filled, so a failed parse does not come back as null.
     */
    private MenuDoc deserializeMenuModel(DataInputStream arInputStream) {
        CArchiveX ar = new CArchiveX();
        ar.setStored(false);
      	MenuDoc doc = new MenuDoc();
	    try {
	        ar.setLoadBuffer(arInputStream);
	        // The class table and version map are set up before doc.serialize, which reads the
	        // document body from the archive.
	        ar.setRuntimeClassList(new RuntimeClasses().ms_pIDToClass);
	        ar.serializeVersionMap();
	        doc.serialize(ar);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return doc;
    }
}
