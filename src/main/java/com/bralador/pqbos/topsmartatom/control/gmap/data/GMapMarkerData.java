/*
 * Holds the data attached to one map marker. The ID is fixed at construction, and four mutable
 * links are set afterwards: the map view atom that owns the marker, a form path, a parameter
 * string and the balloon info window. All fields except the ID start null. The setters only store
 * the references they are given, so callers read back whatever they last set.
 */
package com.bralador.pqbos.topsmartatom.control.gmap.data;

import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.gmap.BalloonOverlayView;

public class GMapMarkerData
{
    private String mMarkerID;
    private MapViewAtom objMapViewAtom;

    private String strFormPat;
    private String strParameter;
    private BalloonOverlayView mInfoWindow;

    public GMapMarkerData(String markerID)
    {
        mMarkerID = markerID;
    }

    public String getMarkerID()
    {
        return mMarkerID;
    }

    public MapViewAtom getObjMapViewAtom()
    {
        return objMapViewAtom;
    }

    public void setObjMapViewAtom(MapViewAtom objMapViewAtom)
    {
        this.objMapViewAtom = objMapViewAtom;
    }

    public String getStrFormPath()
    {
        return strFormPat;
    }

    public void setStrFormPath(String strFormPath)
    {
        this.strFormPat = strFormPath;
    }

    public String getStrParameter()
    {
        return strParameter;
    }

    public void setStrParameter(String strParameter)
    {
        this.strParameter = strParameter;
    }

    public BalloonOverlayView getInfoWindow() {
        return mInfoWindow;
    }

    public void setInfoWindow(BalloonOverlayView infoWindow) {
        mInfoWindow = infoWindow;
    }
}
