package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;

import java.util.ArrayList;

/**
 * View of a map atom: the map commands the atom sends to whichever map it hosts.
 */
public abstract class MapViewOfAtom extends FrameLayout {

	public MapViewOfAtom(Context context) {
		super(context);
	}

	public abstract void setLandStyle(Attrib objAttrib);

	/** Applies the stored map type and zoom once the map is ready. */
	public abstract void setSyncLandStyle();

	public abstract void setGeoPoint(double dLatitude, double dLongitude);

	public abstract double getMapLatitude();

	public abstract double getMapLongitude();

	public abstract void clearMarkers();

	public abstract void setMarkers(double dLatitude, double dLongitude, String strMarkerImage, String strTitle, String strFormPath, String strParameter);

	public abstract void setPath(ArrayList<MapPath> arPath);

	public abstract void onTap();

	public abstract void onDobleTap();

	/** A marker image of the atom's project, or null when it cannot be read. */
	protected Bitmap getBitMap(String strImagePath, MapViewAtom objAtom) {
		// Absolute paths are used as they are; any other path is resolved inside the atom's
		// project. decodeFile gives null for a missing or unreadable file.
		String strPath = strImagePath.startsWith("/") ? strImagePath : FileLib.getRealFilepath(strImagePath, objAtom.getProjectName());
		return BitmapFactory.decodeFile(strPath);
	}
}
