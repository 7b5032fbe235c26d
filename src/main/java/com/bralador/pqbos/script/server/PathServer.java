/*
 * Holds a latitude and longitude pair for the script engine. get_Value hands the script a new
 * PathServer with the same coordinates, and Java code reads them back through the getters or
 * getMakerLoc. Property reads yield 0, and the set operations store nothing.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class PathServer extends CExeServer {

    private CScriptDoc m_objDoc;
    private double m_dLatitude;
    private double m_dLongitude;

    /**
     * Leaves m_objDoc null and both coordinates at 0.0, and get_Value passes those defaults on to
     * its copy.
     */
    public PathServer(CScriptDoc objDoc) {
        super(objDoc);
    }

    public PathServer(CScriptDoc objDoc, double dLatitude, double dLongitude) {
        super(objDoc);
        m_objDoc = objDoc;
        m_dLatitude = dLatitude;
        m_dLongitude = dLongitude;
    }

    @Override
    protected void dropServer() {

    }

    @Override
    public boolean isValidServer() {
        return true;
    }

    @Override
    public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        pRetVal.setValue( new PathServer(m_objDoc, m_dLatitude, m_dLongitude));
        return 0;
    }

    @Override
    public int set_Value(CVariantX[] pvaArgs, CVariantX pValue) {
        // A null pValue answers 3 before the argument check, which answers 9; otherwise 0 with
        // nothing stored.
        if ( pValue == null  )
            return  3;
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;
        return 0;
    }

    @Override
    public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        pRetVal.setValue(0);
        return 0;
    }

    @Override
    public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return 0;
    }

    /**
     * Index 0 holds the latitude and index 1 the longitude. A fresh list is built on each call, so
     * changes to it do not reach the server.
     */
    public ArrayList<Double> getMakerLoc(){
        ArrayList<Double> arrLoc = new ArrayList<Double>();
        arrLoc.add(m_dLatitude); // lat
        arrLoc.add(m_dLongitude); // long
        return arrLoc;
    }

    public double get_Latitude(){
        return  m_dLatitude;
    }

    public double get_Longitude(){
        return  m_dLongitude;
    }
}
