/*
 * Drives a screen atom that shows an address, either taken from the device's location providers or
 * from addresses stored in its attributes. createControl builds the LocAddrofAtom view and, for
 * location type 0, gets the LocationManager; initAtom then checks permission and GPS state before
 * posting listeningMyLocation. That method registers mlocationListener and uses a recent
 * last-known fix, falling back first to the network provider and then to the GPSLATI/GPSLOGI
 * global values. Each resolved fix is geocoded, displayed, and passed to script action 95 as
 * address, latitude, longitude and altitude. Scripts read and write the address, coordinates and
 * refresh settings through action, getProperty and setProperty.
 */
package com.bralador.pqbos.topsmartatom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topsmartatom.Address.NaverAddress;
import com.bralador.pqbos.topsmartatom.control.LocAddrofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.Calendar;
import java.util.Locale;

public class LocAddr extends Label {

    /**
     * Static, so it is shared by every LocAddr instance. It is false while a GPS-off dialog is
     * open, which stops a second dialog from stacking, and either dialog button sets it back to
     * true.
     */
    public static boolean isMessageClose = true;
    /**
     * Set only by the single-argument createControl. initAtom reads it only when m_objLocManager
     * is non-null, and that field is also set only on that path.
     */
    private Context mContext;
    private LocAddrofAtom m_wndAddress;
    /**
     * Cast from m_pAttrib inside both createControl variants, so every method that reads it
     * depends on createControl having run first.
     */
    LocAddrAttrib m_objAttr;
    /**
     * Stays null unless the single-argument createControl sees location type 0. The grid variant
     * never sets it, so grid cells always take the stored-address branch in initAtom.
     */
    private LocationManager m_objLocManager = null;
    private JBinDataTable m_objDBData = null;
    /**
     * Read once when the atom is constructed. It chooses between the
     * NaverAddress/longitude-latitude setters and the plain android.location.Address setters
     * throughout the class.
     */
    private final boolean m_bIsKorean = LocaleManager.getInstance().isKorean();

    /**
     * 위치 변경 정보를 받기위한 리스너 구현
     */
    private final LocationListener mlocationListener = new LocationListener() {
        // Every provider update is geocoded and shown, and requireLoading is true, so script
        // action 95 fires on each fix that passes the registered time and distance thresholds.
        public void onLocationChanged(Location location) {
            updateMyLocation(location, true);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Adds no state of its own to the archive. Refresh settings and addresses live in the
     * attribute object handled by Label.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    protected View createControl(Context context) {

        mContext = context;
        m_wndAddress = new LocAddrofAtom(context, this);
        m_wndAddress.setLandStyle(getAttrib());
        m_objAttr = (LocAddrAttrib) m_pAttrib;

        // GPS 사용시
        if (m_objAttr.getLocType() == 0) {
            // The manager is obtained only for location type 0. With any other type the atom shows
            // the address stored in its attributes and never tracks location.
            m_objLocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        setEventListener();

        return m_wndAddress;
    }

    /**
     * Grid-cell variant. It neither stores the context nor obtains a LocationManager, so location
     * tracking is never started for atoms created this way.
     */
    @Override
    protected View createControl(Context context, int nRow, int nCol) {

        m_wndAddress = new LocAddrofAtom(context, this);
        m_wndAddress.setLandStyle(getAttrib());

        m_objAttr = (LocAddrAttrib) m_pAttrib;

        // Places the view at the given row and column before the listeners are attached.
        m_wndAddress.setScrollPosition(nRow, nCol);

        setEventListener();

        return m_wndAddress;
    }

    /**
     * Call only after createControl, because it dereferences m_objAttr and m_wndAddress. In the
     * GPS branch, the early returns for a permission request or GPS being off also skip the hidden
     * check and the displayValue call at the end.
     */
    @Override
    public void initAtom() {

        // GPS 사용시
        if (m_objAttr.getLocType() == 0 && null != m_objLocManager) {

            // 위치 권한 여부에 따라 요청 코드 지정
            if (!PermissionLib.CheckPermission(2, mContext)) {
                // The request code is stored in the static PermissionLib.sRequestCode before
                // GetPermission runs. It is 1001 when permission group 2 is not yet held and 1000
                // when it is.
                PermissionLib.sRequestCode = 1001;
            } else {
                PermissionLib.sRequestCode = 1000;
            }

            // 먼저 권한 검사 한다.
            if (GetPermission(2, mContext)) {
                // 권한이 필요 하다면 이곳에서 처리 종료
                return;
            }

            // 위치정보를 얻어오기 위해서는 반드시 gps 위치기능이 켜져 있어야 함.
            // 먼저 gps 위치기능이 켜져있는지 체크
            if (!IsGPSisAvailable()) {
                // GPS is off, so IsGPSisAvailable has already offered the settings dialog.
                // Otherwise the next line queues listeningMyLocation on a Handler so that it runs
                // on a later pass of the message loop instead of inside initAtom.
                return;
            }

            // GPS 위치정보 처리
            new Handler().post(this::listeningMyLocation);

        } else {
            // 한국어 환경에서는 네이버 주소 사용
            if (m_bIsKorean) {
                // Non-GPS branch: Korean locales show the stored Naver address and other locales
                // show the stored Android Address.
                m_wndAddress.setAddress(m_objAttr.getNaverAddress());
            } else {
                m_wndAddress.setAddress(m_objAttr.getAddress());
            }
        }

        // 접근/기능 제한 처리
        if (m_objAttr.isHidden()) {
            // A hidden atom is removed from layout entirely, not just made invisible, but its
            // value is still filled in and displayed.
            m_wndAddress.setVisibility(View.GONE);
        }

        // Renders the address that was just set, in the format chosen by the attribute's display
        // type.
        m_wndAddress.displayValue(m_objAttr.getDisplayType());
    }

    /**
     * GPS 기능이 켜져 있는지 체크
     */
    public boolean IsGPSisAvailable() {

        // Returns false and may show a dialog when the GPS provider is off. The network provider
        // is not considered here, even though listeningMyLocation could otherwise fall back to it.
        if (!m_objLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            android.content.DialogInterface.OnClickListener okListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isMessageClose = true;

                    //gps 기능 켜는 액티비티로 이동
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    // The settings screen is started from the application's current activity, not
                    // from mContext, with request code 1001.
                    Activity Act = (Activity)ContextApplication.getInstance().getActivityContext();
                    Act.startActivityForResult(intent, 1001);
                }
            };

            android.content.DialogInterface.OnClickListener cancelListener = new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isMessageClose = true;
                }
            };

            // The dialog opens only when no earlier one is still pending. The message is built
            // with type 1014 and option 0.
            if (isMessageClose) {
                isMessageClose = false;
                MessageDialog.showMessageDialogScript(
                        "위치정보 획득불가",
                        "위치정보를 획득하기 위해서는 스마트폰의 GPS 기능이 켜져 있어야 합니다. \n 핸드폰의 GPS 기능을 키도록 설정화면으로 이동하시겠습니까?",
                        1014, 0, okListener, cancelListener);
            }

            return false;

        }

        return true;
    }

    /**
     * 위치 추적을 시작한다.
     *
     * @return GPS 로 최종 위치를 얻은 경우 true
     */
    public boolean listeningMyLocation() {

        // The refresh time is stored in seconds and the updates API expects milliseconds, so 10
        // becomes 10000.
        long nMinTime = m_objAttr.getRefreshTime() *1000;
        float fDistance = m_objAttr.getRefreshDistance();

        // Guards callers such as set_LocProperty(560), which can run on atoms that never obtained
        // a manager.
        if (m_objLocManager == null) return false;

        boolean isGPSEnabled = m_objLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {

            // Either fine or coarse permission is enough to continue. With neither, the method
            // returns without registering updates.
            if (ActivityCompat.checkSelfPermission(m_objDoc.getActivityCtx(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(m_objDoc.getActivityCtx(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // 위치 업데이트
            if (m_objAttr.getDisableListen() == false) {
                // When listening is disabled, no updates are registered, but the last-known fix
                // below is still read once.
                m_objLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, nMinTime , fDistance, mlocationListener);
            }

            // 최종 위치 정보 획득
            Location location = m_objLocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // 5분 이내의 위치 정보라면 바로 적용
            if(location != null && 300000 >= (Calendar.getInstance().getTimeInMillis() - location.getTime())) {
                // 300000 ms is five minutes. For example, a fix 200 s old gives 200000 ≤ 300000
                // and is used directly, while one 400 s old goes to the network fallback instead.
                updateMyLocation(location, true);
            } else {
                // 네트워크로 다시한번 시도
                getNETWORKLocation(location, nMinTime, fDistance, true);
            }

            // True whenever GPS had any last-known fix, even a stale one that was handed to the
            // network path.
            return location != null;

        }

        // GPS_PROVIDER 장치 사용할 수 없는경우 NETWORK_PROVIDER 장치 사용
        boolean isNetworkEnabled = m_objLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {

            // GPS is off but network is on. A null location is passed, and getNETWORKLocation
            // reads its own fix anyway.
            getNETWORKLocation(null, nMinTime, fDistance, false);

        }
        else if (m_bIsKorean) {
            // No provider is available, so the view is reset to an empty address for the current
            // locale.
            m_wndAddress.setAddress(new NaverAddress(Locale.KOREA, m_wndAddress));
        } else {
            m_wndAddress.setAddress(new Address(Locale.getDefault()));
        }
        // Reached for every non-GPS outcome, so false does not mean that nothing was displayed.
        return false;
    }

    /**
     * When the network provider is disabled, the method does nothing. Otherwise the location
     * argument is replaced by the network's own last-known fix at the assignment below, so a stale
     * GPS fix passed in is not used.
     */
    private void getNETWORKLocation(Location location, long nMinTime, float fDistance, boolean isGPSEnabled) {
        // 네트워크를 이용한 위치 추적
        String strNetworkError = m_objDoc.getActivityCtx().getText(R.string.msg_loc_addr_3).toString();
        String strGPS2Net = "";
        if(isGPSEnabled == true)
            strGPS2Net = m_objDoc.getActivityCtx().getText(R.string.msg_loc_addr_1).toString();

        if (m_objLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {

            if (ActivityCompat.checkSelfPermission(m_objDoc.getActivityCtx(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(m_objDoc.getActivityCtx(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 권한이 없다면 권한을 가져야 사용할 수 있다.
                GetPermission(2, m_objDoc.getActivityCtx());
                // Only starts a permission request. Nothing here retries location retrieval after
                // the user answers.
                return;
            }

            // Network updates go to the same listener as GPS updates, so both providers can
            // deliver fixes when both were registered.
            if (m_objAttr.getDisableListen() == false) {
                m_objLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, nMinTime, fDistance, mlocationListener);
            }


            location = m_objLocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                // No network fix either, so the global coordinates are tried with no fallback
                // location.
                setGlobalInfoLoc(null);
            } else {
                // 5분이 지난 위치 정보라면 전역 위치 정보를 이용
                if(300000 < (Calendar.getInstance().getTimeInMillis() - location.getTime()) )
                {
                    // A fix older than five minutes is used only as a fallback inside
                    // setGlobalInfoLoc, when the global coordinates are missing.
                    setGlobalInfoLoc(location);
                } else {
                    updateMyLocation(location, true);
                }
            }
        }
    }

    private void setGlobalInfoLoc(Location location) {
        // GPSLATI and GPSLOGI are global script values converted to doubles. The checks below
        // treat 0.0 as not set.
        double gpslati = TypeX.toDouble(CScriptApp.lookupGlobalInfo("GPSLATI"));
        double gpslogi = TypeX.toDouble(CScriptApp.lookupGlobalInfo("GPSLOGI"));

        Log.d("GPS Location", "setGlobalInfoLoc () GPSLATI : " + gpslati + " GPSLOGI : " + gpslogi);

        // Reverse-geocodes the global coordinates, which may yield null, for example when both are
        // 0.0 and nothing matches.
        Address addr = GeocoderLib.getAddressFromLocation(gpslati, gpslogi);

        // 전역 위치 정보가 없으면 전달된 위치 적용
        if(addr == null && gpslati == 0.0 && gpslogi == 0.0 && location != null)
        {
            // The given fix is used only when geocoding failed, both global coordinates are
            // exactly 0.0, and a location was passed in.
            updateMyLocation(location, true);
            return;
        }

        // 주소 변환 실패시 기존 값 적용.
        if (null == addr) {
            // Geocoding failed, so a coordinate-only Address keeps latitude and longitude
            // available to the script arguments below.
            addr = new Address(Locale.getDefault());
            addr.setLatitude(gpslati);
            addr.setLongitude(gpslogi);
        }

        if (m_bIsKorean) {
            // The Korean setter takes longitude first and latitude second, the same order as in
            // updateMyLocation.
            m_wndAddress.setAddress(gpslogi, gpslati);
        } else {
            m_wndAddress.setAddress(addr);
        }
        m_wndAddress.displayValue(m_objAttr.getDisplayType());

        // 스크립트 실행 - 주소, 위도, 경도, 고도 전달
        if (m_wndAddress != null && gpslati != 0 && gpslogi != 0) {
            // Reached only when both global coordinates are non-zero. A point with one coordinate
            // at exactly 0 still updates the view but fires no script.
            String[] args = new String[4];
            args[0] = m_wndAddress.getValue();
            args[1] = TypeX.toString(addr.getLatitude());
            args[2] = TypeX.toString(addr.getLongitude());
            args[3] = TypeX.toString(m_wndAddress.getAltitude());

            // The after-action runs only when executeScriptAction does not return -1.
            if (m_objDoc != null && -1 != m_objDoc.executeScriptAction(m_nScrIndex, 95, args, true)) {
                m_objDoc.executeScriptAfterAction(m_nScrIndex, 95, args);
            }
        }
    }

    /**
     * Shared by the listener and the fresh-fix paths. The fix is reverse-geocoded, and if that
     * yields null a coordinate-only Address is built so the script still gets latitude and
     * longitude.
     */
    private void updateMyLocation(Location anLoc, boolean requireLoading) {
        Address addr = GeocoderLib.getAddressFromLocation(anLoc.getLatitude(), anLoc.getLongitude());

        final long curTime = Calendar.getInstance().getTimeInMillis();
        final long gpsTime = anLoc.getTime();
        Log.i("Time getProvider : ", anLoc.getProvider());
        Log.i("Time Now : ", TypeX.toString(curTime));
        Log.i("Time Gps : ", TypeX.toString(gpsTime));

        if (null == addr) {
            addr = new Address(Locale.getDefault());
            addr.setLatitude(anLoc.getLatitude());
            addr.setLongitude(anLoc.getLongitude());
        }
        if (m_bIsKorean) {
            m_wndAddress.setAddress(anLoc.getLongitude(), anLoc.getLatitude());
        } else {
            m_wndAddress.setAddress(addr);
        }
        m_wndAddress.displayValue(m_objAttr.getDisplayType());

        // 스크립트 실행 - 주소, 위도, 경도, 고도 전달
        String[] args = new String[4];
        // Read after displayValue, so the first script argument is the text as formatted for the
        // current display type.
        args[0] = m_wndAddress.getValue();
        args[1] = TypeX.toString(addr.getLatitude());
        args[2] = TypeX.toString(addr.getLongitude());
        args[3] = TypeX.toString(m_wndAddress.getAltitude());

        // Every caller shown passes true, so script action 95 runs for each fix this method
        // receives.
        if (requireLoading && m_objDoc != null && -1 != m_objDoc.executeScriptAction(m_nScrIndex, 95, args, true)) {
            m_objDoc.executeScriptAfterAction(m_nScrIndex, 95, args);
        }

    }

    @Override
    public void onDestroyProc() {

        // Location updates are removed before the base class tears down, so the listener does not
        // fire on a destroyed view.
        closeListener();
        super.onDestroyProc();
    }

    private void closeListener() {

        // Also used by set_LocProperty(560) to drop an old registration before listening again.
        if (m_objLocManager != null && mlocationListener != null)
            m_objLocManager.removeUpdates(mlocationListener);
    }

    // 길게 누르면 지도 호출
    private void setEventListener() {
        // A long press opens the map. Returning true consumes the press only when clickToMap found
        // an address to show.
        m_wndAddress.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                if (clickToMap()) {
                    return true;
                }

                return false;
            }
        });

        m_wndAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public String getValue() {

        return m_wndAddress.getValue();
    }

    @Override
    public void setValue(String aszValue) {

        m_wndAddress.setValue(aszValue);
    }

    // 옵션값 처리
    public void setOptionList(JBinDataTable a_objDBData) {

        // 기본 값을 설정한다.
        m_objDBData = a_objDBData;

        // Only the first row is used, and setSelectResult reads its first column.
        if (m_objDBData != null && m_objDBData.rowCount > 0) {
            setSelectResult(m_objDBData.rowData[0]);
        }
    }

    public void setSelectResult(Object[] a_selecteds) {
        // Element 0 is cast to String, so a table whose first column holds anything else fails
        // here.
        if (a_selecteds != null && a_selecteds.length > 0)
            setValue((String) a_selecteds[0]);
    }

    private boolean clickToMap() {

        // Without a current address, no map event fires and the long press is not consumed.
        Address aLoc = m_wndAddress.getAddress();
        if (null != aLoc) {
            // 표시 형식이 1이면 주소 문자열 기반으로 지도 호출
            if (getDisplayType() == 1) {
                // Display type 1 geocodes the displayed text forward and sends its first address
                // line. Every other type sends the stored latitude and longitude.
                String tempTEXT = GeocoderLib.getAddressFromString(getValue()).getAddressLine(0);
                m_objDoc.fireMapEvent(new GMapEvent(this, "open location addr", tempTEXT, null));
            } else {
                m_objDoc.fireMapEvent(new GMapEvent(this, "open location", aLoc.getLatitude(), aLoc.getLongitude()));
            }
            return true;
        }
        return false;
    }

    public Address getAddress() {

        return m_wndAddress.getAddress();
    }

    public int getDisplayType() {
        return m_objAttr.getDisplayType();
    }

    private Location getMyLocation() {

        // Builds a Location with an empty provider name from the view's current address, so
        // distance and direction are measured from what is displayed, not from a live fix.
        Address objLoc = m_wndAddress.getAddress();

        if (null != objLoc) {

            Location aLoc = new Location("");
            // 위도/경도 설정 중 발생하는 예외는 무시
            try {
                aLoc.setLatitude(objLoc.getLatitude());
                aLoc.setLongitude(objLoc.getLongitude());
            } catch (IllegalStateException isx) {
            }

            return aLoc;
        }
        return null;
    }

    /**
     * Two action IDs lead to each of distance and direction. Any other ID is treated as a property
     * read.
     */
    @Override
    public int action(int wActID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {

        int nResult = 0;

        switch (wActID) {
            // 현재의 위치에서 특정 위치 사이의 직선거리를 미터 값으로 반환한다.
            case 25: {
                nResult = raw_Distance(pvaArgs, pRetVal);
                break;
            }

            case 556: {
                nResult = raw_Distance(pvaArgs, pRetVal);
                break;
            }

            // 현재의 위치에서 어떤 위치로 향하는 직선 방향각을 반환한다.
            case 26: {
                nResult = raw_Direction(pvaArgs, pRetVal);
                break;
            }

            case 557: {
                nResult = raw_Direction(pvaArgs, pRetVal);
                break;
            }

            default:
                nResult = this.getProperty(wActID, pvaArgs, pRetVal);
                break;
        }

        return nResult;
    }

    public int raw_Distance(CVariantX[] pvaArgs, CVariantX pRetVal) {

        int nResult = 0;

        // Code 9 is returned when fewer than two arguments are given; the place itself is read from index 1.
        if (null == pvaArgs || 2 > pvaArgs.length) {
            return 9;
        }

        // The place is read from index 1, and the length check above guarantees that it exists.
        String szPlace = pvaArgs[1].toStringX();

        // Preset to 0 so that the no-location path and a place string without a comma both return
        // 0.
        pRetVal.setValue((float) 0);
        Location aLoc = getMyLocation();

        // 위도, 경도를 각각의 인자로 처리
        if (2 < pvaArgs.length) {
            if (null != aLoc) {
                // With three or more arguments, index 1 is latitude and index 2 is longitude, used
                // as numbers rather than parsed from text.
                double lati = pvaArgs[1].toDouble();
                double logi = pvaArgs[2].toDouble();

                Location tmpLoc = new Location("");
                tmpLoc.setLongitude(logi);
                tmpLoc.setLatitude(lati);

                // distanceTo gives metres as a float, which is rounded to a whole number, so
                // 1234.6 becomes 1235.
                pRetVal.setValue(Math.round(aLoc.distanceTo(tmpLoc)));
            } else {

                String errmsg = m_objDoc.getActivityCtx().getText(R.string.msg_loc_addr_4).toString();
                String displayLanguage = m_objDoc.getActivityCtx().getResources().getConfiguration().locale.getDisplayLanguage();
                // Non-Korean display languages put the variable name after the message with a
                // space, while Korean puts it in front with no space.
                if(!displayLanguage.equals("Korean") && !displayLanguage.equals("한국어"))
                {
                    errmsg = errmsg + " " + getVarName();
                } else {
                    errmsg = getVarName() + errmsg;
                }
                Toast.makeText(m_objDoc.getActivityCtx(), errmsg, Toast.LENGTH_SHORT).show();
            }
        } else {

            if (null != aLoc) {

                // "위도,경도" 형식의 문자열 처리 ('$' 구분자도 허용)
                if (-1 < szPlace.replace('$', ',').indexOf(",")) {
                    // '$' is accepted as a separator, so "37.5$127.0" becomes "37.5,127.0" and
                    // then latitude 37.5 and longitude 127.0.
                    String[] tmpArray = szPlace.replace('$', ',').split(",");
                    double lati = TypeX.toDouble(tmpArray[0]);
                    double logi = TypeX.toDouble(tmpArray[1]);

                    Location tmpLoc = new Location("");
                    tmpLoc.setLongitude(logi);
                    tmpLoc.setLatitude(lati);

                    pRetVal.setValue(Math.round(aLoc.distanceTo(tmpLoc)));
                }

            } else {

                String errmsg = m_objDoc.getActivityCtx().getText(R.string.msg_loc_addr_4).toString();
                String displayLanguage = m_objDoc.getActivityCtx().getResources().getConfiguration().locale.getDisplayLanguage();
                if(!displayLanguage.equals("Korean") && !displayLanguage.equals("한국어"))
                {
                    errmsg = errmsg + " " + getVarName();
                } else {
                    errmsg = getVarName() + errmsg;
                }
                Toast.makeText(m_objDoc.getActivityCtx(), errmsg, Toast.LENGTH_SHORT).show();
            }

        }

        return nResult;
    }

    public int raw_Direction(CVariantX[] pvaArgs, CVariantX pRetVal) {

        int nResult = 0;

        // Like raw_Distance, fewer than two arguments returns code 9 without touching pRetVal.
        if (null == pvaArgs || 2 > pvaArgs.length) {
            return 9;
        }

        String szPlace = pvaArgs[1].toStringX();

        pRetVal.setValue((float) 0);
        Location aLoc = getMyLocation();

        if (null != aLoc) {

            // "위도,경도" 형식의 문자열 처리 ('$' 구분자도 허용)
            if (-1 < szPlace.replace('$', ',').indexOf(",")) {
                // Only the "latitude,longitude" string form is parsed here. A third argument is
                // not treated as a separate longitude.
                String[] tmpArray = szPlace.replace('$', ',').split(",");
                Double lati = TypeX.toDouble(tmpArray[0]);
                Double logi = TypeX.toDouble(tmpArray[1]);
                Location tmpLoc = new Location("");
                tmpLoc.setLongitude(logi);
                tmpLoc.setLatitude(lati);

                // bearingTo returns degrees east of true north as a float in the range -180 to
                // 180, without rounding.
                pRetVal.setValue(aLoc.bearingTo(tmpLoc));
            }

        } else {

            // Uses a different string resource from raw_Distance but orders the message and
            // variable name by the same language rule.
            String errmsg = m_objDoc.getActivityCtx().getText(R.string.msg_loc_addr_5).toString();
            String displayLanguage = m_objDoc.getActivityCtx().getResources().getConfiguration().locale.getDisplayLanguage();
            if(!displayLanguage.equals("Korean") && !displayLanguage.equals("한국어"))
            {
                errmsg = errmsg + " " + getVarName();
            } else {
                errmsg = getVarName() + errmsg;
            }
            Toast.makeText(m_objDoc.getActivityCtx(), errmsg, Toast.LENGTH_SHORT).show();
        }

        return nResult;
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Each pair of IDs maps to one ID understood by get_LocProperty. Unknown IDs return code
        // 3.
        switch (wNameID) {

            // 전체 주소의 요약값
            case 0:
            case 203:
                return this.get_Location(pvaArgs, pRetVal);

            // 전체 주소의 위도
            case 30:
            case 824:
                return this.get_LocProperty(824, pvaArgs, pRetVal);

            // 전체 주소의 경도
            case 31:
            case 825:
                return this.get_LocProperty(825, pvaArgs, pRetVal);

            // 위치정보갱신 주기(초)
            case 28:
            case 559:
                return this.get_LocProperty(559, pvaArgs, pRetVal);

            // 위치정보갱신 이동거리(미터)
            case 27:
            case 558:
                return this.get_LocProperty(558, pvaArgs, pRetVal);

            // 위치정보 on/off
            case 29:
            case 560:
                return this.get_LocProperty(560, pvaArgs, pRetVal);

            // 법정동코드
            case 32:
            case 858:
                return this.get_LocProperty(858, pvaArgs, pRetVal);

            // 행정동코드
            case 33:
            case 859:
                return this.get_LocProperty(859, pvaArgs, pRetVal);

            // 전체 주소
            case 34:
            case 860:
                return this.get_LocProperty(860, pvaArgs, pRetVal);

            // 도로명 주소
            case 35:
            case 861:
                return this.get_LocProperty(861, pvaArgs, pRetVal);

            // 우편번호
            case 36:
            case 862:
                return this.get_LocProperty(862, pvaArgs, pRetVal);

        }

        return 3;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

        // Uses the same ID mapping as getProperty, with set_LocProperty applying the values.
        // Unknown IDs return code 3.
        switch (wNameID) {

            // 전체 주소의 요약값
            case 0:
            case 203:
                return this.set_Location(pvaArgs, pValue);

            // 전체 주소의 위도
            case 30:
            case 824:
                return this.set_LocProperty(824, pvaArgs, pValue);

            // 전체 주소의 경도
            case 31:
            case 825:
                return this.set_LocProperty(825, pvaArgs, pValue);

            // 위치정보갱신 주기(초)
            case 28:
            case 559:
                return this.set_LocProperty(559, pvaArgs, pValue);

            // 위치정보갱신 이동거리(미터)
            case 27:
            case 558:
                return this.set_LocProperty(558, pvaArgs, pValue);

            // 위치정보 on/off
            case 29:
            case 560:
                return this.set_LocProperty(560, pvaArgs, pValue);

            // 법정동코드
            case 32:
            case 858:
                return this.set_LocProperty(858, pvaArgs, pValue);
            // 행정동코드
            case 33:
            case 859:
                return this.set_LocProperty(859, pvaArgs, pValue);
            // 전체 주소
            case 34:
            case 860:
                return this.set_LocProperty(860, pvaArgs, pValue);
            // 도로명 주소
            case 35:
            case 861:
                return this.set_LocProperty(861, pvaArgs, pValue);
            // 우편번호
            case 36:
            case 862:
                return this.set_LocProperty(862, pvaArgs, pValue);
        }
        return 3;
    }

    public int get_Location(CVariantX[] pvaArgs, CVariantX pRetVal) {

        // Returns the displayed text, which depends on the display type, not on a fixed address
        // field.
        pRetVal.setValue(m_wndAddress.getValue());
        return 0;
    }

    public int set_Location(CVariantX[] pvaArgs, CVariantX pValue) {

        String szText = pValue.toStringX();

        // Empty text leaves the current value unchanged, but 0 is still returned.
        if (!StringLib.isEmpty(szText))
            this.setValue(szText);
        return 0;
    }

    public int get_LocProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 824:
                // Latitude and longitude come from the view's current address, not from the
                // location provider.
                pRetVal.setValue(m_wndAddress.getLatitude());
                break;
            case 825:
                pRetVal.setValue(m_wndAddress.getLongitude());
                break;
            case 559:
                int nTime = m_objAttr.getRefreshTime();
                pRetVal.setValue(nTime);
                break;
            case 558:
                float fDistance = m_objAttr.getRefreshDistance();
                pRetVal.setValue(fDistance);
                break;
            case 560:
                boolean isEnable = m_objAttr.getDisableListen();
                // The attribute stores a disable flag, so the script-visible on/off value is its
                // inverse.
                pRetVal.setValue(!isEnable);
                break;
            case 858:
                pRetVal.setValue(m_wndAddress.getAddressLegalCode());
                break;
            case 859:
                pRetVal.setValue(m_wndAddress.getAddressAdmCode());
                break;
            case 860:
                pRetVal.setValue(m_wndAddress.getAddressAddr());
                break;
            case 861:
                pRetVal.setValue(m_wndAddress.getAddressRoadAddr());
                break;
            case 862:
                pRetVal.setValue(m_wndAddress.getPostalCode());
                break;
            default:
                return setProperty(wNameID, pvaArgs, pRetVal);
        }

        return 0;
    }

    public int set_LocProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        switch (wNameID) {
            // 전체 주소의 위도
            case 824:
                // Overwrites only the coordinate on the view. Nothing here geocodes it again or
                // fires a script.
                Double dLatiValue = pValue.toDouble();
                m_wndAddress.setLatitude(dLatiValue);
                break;
            // 전체 주소의 경도
            case 825:
                Double dLongiValue = pValue.toDouble();
                m_wndAddress.setLongitude(dLongiValue);
                break;
            case 559:
                // Changing the refresh time or distance does not re-register updates by itself.
                // The new values apply the next time listeningMyLocation runs, for example after
                // turning property 560 on.
                int nTime = pValue.toInt();
                m_objAttr.setRefreshTime(nTime);
                break;
            case 558:
                // The distance is taken through toInt, so 12.7 is stored as 12.
                int nDistance = pValue.toInt();
                m_objAttr.setRefreshDistance(nDistance);
                break;
            case 560:
                boolean isEnable = pValue.toBoolean();
                // Turning listening on removes any existing registration before
                // listeningMyLocation registers again, so a single registration of the listener
                // remains. Turning it off sets the flag and removes updates.
                if(isEnable)
                {
                    m_objAttr.setDisableListen(false);
                    closeListener();
                    listeningMyLocation();
                } else {
                    m_objAttr.setDisableListen(true);
                    closeListener();
                }
                break;
            case 858:
            // All four address-code IDs set the address from the same string, whichever field was
            // named. Postal code 862 falls to default and changes nothing.
            case 859:
            case 860:
            case 861:
                String strLoc = pValue.toStringX();
                m_wndAddress.setAddress(strLoc);
                break;
            default:
                break;
        }
        // Returns 0 for every ID, including ones that changed nothing.
        return 0;
    }

    /**
     * Returns the view's full address field, which can differ from getValue's display-formatted
     * text.
     */
    public String getAddr() {
        return m_wndAddress.getAddressAddr();
    }

    /**
     * Hands the framework the same LocAddrofAtom view that createControl returned.
     */
    @Override
    public View getAtomView() {

        return m_wndAddress;
    }


}
