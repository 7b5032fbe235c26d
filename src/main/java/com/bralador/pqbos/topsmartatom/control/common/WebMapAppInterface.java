/*
 * Receives map events from page scripts (marker clicks, pinch, drag and tap positions, and
 * open-file requests) and turns them into document script actions. Each coordinate event is posted
 * to the Activity's UI thread. It then passes through getStringData to shorten the coordinate text
 * and is dispatched with an event type to executeScriptAction for the atom's script index.
 */
package com.bralador.pqbos.topsmartatom.control.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.define.EVS_TYPE;

public class WebMapAppInterface {
    Context mContext;
    Activity activity;
    Atom atom;

    public WebMapAppInterface(Context c, Atom atom) {
        mContext = c;
        // The document's activity context must be an Activity; the UI-thread posting in every
        // coordinate handler depends on it.
        activity = (Activity) atom.getDocument().getActivityCtx();
        this.atom = atom;
    }

    @JavascriptInterface
    public void openQPMFile(String strdir, String property){
        // Only paths containing "@path" in any letter case are acted on; others are ignored
        // silently. This call stays on the bridge thread instead of being posted to the UI thread.
        if(strdir.toLowerCase().contains("@path")){
            if(atom != null && atom.getDocument() != null) {
                atom.getDocument().openMapChildForm(strdir, property);
            }else{
                Toast.makeText(mContext,"Cannot Connect OpenFile!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface//마커 click 이벤트
    public void clickMaker(double latitude, double longitude, String property){
        // Bridge methods run off the UI thread, so the script action is posted to it.
        activity.runOnUiThread(() -> {
            // Arguments are latitude, longitude and property with no "1540" tag, so getStringData
            // shortens indices 0 and 1.
            String[] strdata = getStringData(String.valueOf(latitude), String.valueOf(longitude), property);

            if(atom != null && atom.getDocument() != null) {
                int nbackIdx = atom.getDocument().executeScriptAction(atom.getScriptIndex(), EVS_TYPE.EVS_A_MARKER_CLICK,strdata, true);

                // A result of -1 means no script ran, so nothing is logged.
                if(nbackIdx != -1){
                    Log.i("MapView", "MapView EVS_TYPE.EVS_A_MARKER_CLICK script execution");
                }
            }
        });
    }

    @JavascriptInterface
    public void getPinchCenterPos(double latitude, double longitude){
        activity.runOnUiThread(() -> {

            // "1540" leads the array and selects the branch of getStringData that shortens indices
            // 1 and 2.
            String[] strStringdata = getStringData("1540", String.valueOf(latitude), String.valueOf(longitude));

            if(atom != null && atom.getDocument() != null) {
                int nbackIdx = atom.getDocument().executeScriptAction(atom.getScriptIndex(), EVS_TYPE.EVS_A_PINCHEND,strStringdata, true); //pinch arg1 : 1540(data type), arg2 : latitude, arg3 : longitude

                if(nbackIdx != -1){
                    Log.i("MapView", "MapView EVS_TYPE.EVS_A_PINCHEND script execution");
                }
            }
        });

    }

    @JavascriptInterface // Center Position update
    public void getDragCenterPos(double latitude, double longitude){
        activity.runOnUiThread(() -> {

            String[] strStringdata = getStringData("1540", String.valueOf(latitude), String.valueOf(longitude));

            if(atom != null && atom.getDocument() != null) {
                int nbackIdx = atom.getDocument().executeScriptAction(atom.getScriptIndex(), EVS_TYPE.EVS_A_DRAGDROP,strStringdata, true); //drag drop arg1 : 1540(data type), arg2 : latitude, arg3 : longitude

                if(nbackIdx != -1){
                    Log.i("MapView", "MapView EVS_TYPE.EVS_A_DRAG_DROP script execution");
                }
            }
        });
    }

    @JavascriptInterface
    public void getClickPos(double latitude, double longitude){
        activity.runOnUiThread(() -> {

            String[] strStringdata = getStringData("1540", String.valueOf(latitude), String.valueOf(longitude));

            if(atom != null && atom.getDocument() != null) {
                int nbackIdx = atom.getDocument().executeScriptAction(atom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK,strStringdata, true); //Click arg1 : 1540(data type), arg2 : latitude, arg3 : longitude

                if(nbackIdx != -1){
                    Log.i("MapView", "MapView EVS_TYPE.EVS_A_CLICK script execution");
                }
            }
        });
    }

    /*문자열 길이의 제한조치*/
    public String[] getStringData(String... strDatas) {

        if(strDatas[0].equals("1540")) {//전체맵에서의 마커클릭 아님
            if(strDatas[1].length() > 9) {
                strDatas[1] = strDatas[1].substring(0, 9);
            }
            if(strDatas[2].length() > 10) {
                strDatas[2] = strDatas[2].substring(0, 10);
            }
        }else {
            if(strDatas[0].length() > 9) {
                strDatas[0] = strDatas[0].substring(0, 9);
            }
            if(strDatas[1].length() > 10) {
                strDatas[1] = strDatas[1].substring(0, 10);
            }
        }
        return strDatas;
    }
}
