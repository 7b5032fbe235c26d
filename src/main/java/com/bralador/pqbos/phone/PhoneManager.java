/*
 * Gathers device identity, phone number, account, network and location details for the app, each
 * through platform services with a fallback when a value is missing or a call fails. getDeviceID,
 * getSubscriberID and getPhoneNumber share one rule read from the licensephonenumber resource:
 * telephony values are used when the flag holds, and otherwise the wlan0 MAC address from
 * getMacAddr with its colons removed. The location methods share the static LocationManager,
 * listener and flags, and the GPS fix is published as global script info by updateMyLocation.
 * getGpsLocation must run before getNETWORKLocation, because only it sets m_objLocMan.
 */
package com.bralador.pqbos.phone;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.phone.enumfield.CountryCode;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class PhoneManager
{
    /**
     * Last fix as "latitude,longitude", written by updateMyLocation on every fix it receives,
     * whether or not geocoding found an address.
     */
    static public String    s_strLogLocation;
    /**
     * When false, updateMyLocation unregisters the listener after the first fix, so each request
     * yields one update; setting it true keeps updates arriving.
     */
    static public boolean   s_bLocationUpdate = false;

    /**
     * Returns a telephony device ID when the license flag holds, falling back to getGalTabID when
     * that ID is empty or any exception is thrown; otherwise returns the wlan0 MAC without colons.
     */
    public String getDeviceID(Context context)
    {
        String strDeviceID = "";
        String strLicensePhoneNumber = context.getResources().getString(com.bralador.pqandroid.R.string.licensephonenumber);
        boolean bLicensePhoneNumber = false;

        // The flag is set when the resource is empty, equals "_license_phone_number_" or equals
        // "true"; any other value, such as "false", selects the MAC path.
        if(!(strLicensePhoneNumber.isEmpty()) && (!strLicensePhoneNumber.equals("_license_phone_number_"))
            && !strLicensePhoneNumber.equals("true") ) {}
        else {bLicensePhoneNumber = true; }

        if(bLicensePhoneNumber == true)
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try
            {
                // getDeviceId is read only below Android P; from P on strDeviceID stays "", so the
                // empty check below always routes to getGalTabID.
                if(Build.VERSION_CODES.P > Build.VERSION.SDK_INT)
                {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionLib.CheckPermission(3, context);

                        strDeviceID = telephonyManager.getDeviceId();
                    }
                    else
                    {
                        strDeviceID = telephonyManager.getDeviceId();
                    }
                }

                if (StringLib.isEmpty(strDeviceID))
                {
                    strDeviceID = getGalTabID(context);
                }
            }
            catch(Exception e)
            {
                strDeviceID = getGalTabID(context);
            }
        }
        else
        {
            // For example getMacAddr's default "02:00:00:00:00:00" becomes "020000000000"; an
            // interface with no hardware address gives "".
            strDeviceID = getMacAddr();
            if(strDeviceID.contains(":"))
            {
                strDeviceID = strDeviceID.replace(":","");
            }
        }

        return strDeviceID;
    }
    /**
     * Builds a 15-digit numeric ID from the Wi-Fi MAC, returning "0000" when the MAC is empty,
     * cannot be parsed or any call fails.
     */
    public String getGalTabID(Context context)
    {
        String strMacAddress = "0000";

        try
        {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo  = wifiManager.getConnectionInfo();
            String strWifiMac = wInfo.getMacAddress();

            if(StringLib.isEmpty(strWifiMac) == false)
            {
                String strID   = "";
                // Each hex octet is appended as its decimal value, so "02:00:00:00:00:00" gives
                // "2" followed by five "0", that is "200000".
                String[] items = strWifiMac.split(":");

                for (int i = 0; i < items.length; i++)
                {
                    long n = Long.parseLong(items[i], 16);
                    strID += Long.toString(n);
                }

                strID.replaceAll(".","");
                // Pad with the first digit or cut down to exactly 15 digits
                while(15 != strID.length())
                {
                    if(0 < strID.length())
                    {
                        if (15 > strID.length())
                        {
                            strID += strID.charAt(0);
                        }
                        else
                        {
                            strID = strID.substring(0, 15);
                        }
                    }
                    else
                    {
                        // An empty string cannot be padded, so the loop stops and the "0000"
                        // default is kept.
                        break;
                    }
                }
                if(15 == strID.length())
                {
                    strMacAddress = strID;
                }
            }
        }
        catch (Exception e) {}

        return strMacAddress;
    }
    /**
     * Returns the device ID twice followed by the same ID from index 5 on, so a 15-character ID
     * gives 40 characters. An ID shorter than 5 characters, such as "0000", makes substring throw
     * and the result stays "".
     */
    public String getUUID(Context context)
    {
        String strUUID = "";

        try
        {
            String originUUID = getDeviceID(context);

            if(StringLib.isEmpty(originUUID)==false)
            {
                strUUID = originUUID+ originUUID + originUUID.substring(5);
            }
        }
        catch (Exception e)
        {
        }

        return strUUID;
    }
    /**
     * Same license rule as getDeviceID, but the telephony result has no fallback: on Android P and
     * above, or when the read throws SecurityException, the subscriber ID stays "".
     */
    public String getSubscriberID(Context context)
    {
        String strSubscriberID = "";
        String strLicensePhoneNumber = context.getResources().getString(com.bralador.pqandroid.R.string.licensephonenumber);
        boolean bLicensePhoneNumber = false;

        if(!(strLicensePhoneNumber.isEmpty()) && (!strLicensePhoneNumber.equals("_license_phone_number_"))
                && !strLicensePhoneNumber.equals("true") ) {}
        else {bLicensePhoneNumber = true; }

        if(bLicensePhoneNumber == true)
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(Build.VERSION_CODES.P > Build.VERSION.SDK_INT)
            {
                // Without the permission it is asked for first, and the subscriber ID stays "" if the read is refused
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                {
                    PermissionLib.CheckPermission(3, context);

                    try
                    {
                        strSubscriberID = telephonyManager.getSubscriberId();
                    }
                    catch (SecurityException e) {}
                }
                else
                {
                    strSubscriberID = telephonyManager.getSubscriberId();
                }
            }
        }
        else
        {
            strSubscriberID = getMacAddr();
            if(strSubscriberID.contains(":"))
            {
                strSubscriberID = strSubscriberID.replace(":","");
            }
        }
        return strSubscriberID;
    }
    /**
     * Needs no permission check; returns the network operator name as TelephonyManager reports it.
     */
    public String getOperatorName(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getNetworkOperatorName();
    }
    /**
     * Returns the line number in the license case, falling back to the device ID, then to
     * "00000000002" when that is empty too, and returns the colon-free MAC in the other case.
     */
    public String getPhoneNumber(Context context)
    {
        String strPhoneNumber = "00000000000";
        String strLicensePhoneNumber = context.getResources().getString(com.bralador.pqandroid.R.string.licensephonenumber);
        boolean bLicensePhoneNumber = false;

        if(!(strLicensePhoneNumber.isEmpty()) && (!strLicensePhoneNumber.equals("_license_phone_number_"))
                && !strLicensePhoneNumber.equals("true") ) {}
        else {bLicensePhoneNumber = true; }

        Log.e(PhoneManager.class.getSimpleName(),"isLicenseNumber : "+bLicensePhoneNumber);

        if(bLicensePhoneNumber == true)
        {
            try
            {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // From Android R the line number is guarded by READ_PHONE_NUMBERS, below R by
                // READ_PHONE_STATE; in both branches the number is read once the permission step
                // has run.
                if(Build.VERSION_CODES.R <= Build.VERSION.SDK_INT)
                {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionLib.CheckPermission(3, context);

                        strPhoneNumber = telephonyManager.getLine1Number();
                    }
                    else
                    {
                        strPhoneNumber = telephonyManager.getLine1Number();
                    }
                }
                else
                {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        PermissionLib.CheckPermission(3, context);

                        strPhoneNumber = telephonyManager.getLine1Number();
                    }
                    else
                    {
                        strPhoneNumber = telephonyManager.getLine1Number();
                    }
                }

                if (StringLib.isEmpty(strPhoneNumber))
                {
                    strPhoneNumber = getDeviceID(context);

                    if(StringLib.isEmpty(strPhoneNumber))
                    {
                        strPhoneNumber = "00000000002";
                    }
                }

                // A leading "+82" is swapped for "0", so "+821012345678" becomes "01012345678".
                if(strPhoneNumber.startsWith("+82"))
                {
                    strPhoneNumber = "0"+ strPhoneNumber.substring(3);
                }
                if(20 < strPhoneNumber.length())
                {
                    strPhoneNumber = strPhoneNumber.substring(0, 19);
                }
            }
            catch(Exception e)
            {
                // If reading the number failed, the device ID is used instead, and "00000000000"
                // when that call throws as well.
                try
                {
                    strPhoneNumber = getDeviceID(context);
                }
                catch(Exception ex)
                {
                    strPhoneNumber = "00000000000";
                }
            }
        }
        else
        {
            strPhoneNumber = getMacAddr();
            if(strPhoneNumber.contains(":"))
            {
                strPhoneNumber = strPhoneNumber.replace(":","");
            }
        }

        Log.e(PhoneManager.class.getSimpleName(),"strPhoneNumber : "+strPhoneNumber);

        return strPhoneNumber;
    }
    /**
     * Scans network interfaces for the one named wlan0 (case-insensitive) and formats its hardware
     * address as uppercase hex pairs joined by colons, e.g. bytes 0x02,0x1A,... give "02:1A:...".
     * Returns "" when wlan0 has no hardware address, and "02:00:00:00:00:00" when no wlan0 exists
     * or enumeration throws.
     */
    public static String getMacAddr()
    {
        String strMacAddress = "02:00:00:00:00:00";
        try
        {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                if (nif.getName().equalsIgnoreCase("wlan0"))
                {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null)
                    {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes)
                    {
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0)
                    {
                        // Drops the trailing colon left by the "%02X:" format of the last byte.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    strMacAddress = res1.toString();
                    break;
                }
            }
        }
        catch (Exception ex) { }

        return strMacAddress;
    }
    /**
     * Reads the line number under READ_PHONE_STATE on every Android version and rewrites a local
     * "01..." number into international digits without "+"; any exception is printed and the value
     * reached so far is returned.
     */
    public String getPhoneNumberWithCountryCode(Context context)
    {
        String strPhoneNumber = "";

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                PermissionLib.CheckPermission(3,context);
                strPhoneNumber = telephonyManager.getLine1Number();
            }
            else
            {
                strPhoneNumber = telephonyManager.getLine1Number();
            }

            if(StringLib.isEmpty(strPhoneNumber))
            {
                strPhoneNumber = "00000000000";
            }

            // Only numbers beginning "01" are rewritten: "01012345678" with the default code 82
            // becomes "821012345678".
            if (strPhoneNumber.startsWith("01"))
            {
                String strCountryCode   = telephonyManager.getNetworkCountryIso();
                int nCountyCode         = 82;
                CountryCode[] values    = CountryCode.values();

                // The network country ISO code is matched case-insensitively against the
                // CountryCode constant names; without a match 82 is kept.
                for (CountryCode code : values)
                {
                    if (strCountryCode.equalsIgnoreCase(code.toString()))
                    {
                        nCountyCode = code.getCountryCode();
                        break;
                    }
                }

                strPhoneNumber = nCountyCode+strPhoneNumber.substring(1);
            }

            if(20 < strPhoneNumber.length())
            {
                strPhoneNumber = strPhoneNumber.substring(0, 19);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return strPhoneNumber;
    }
    /**
     * Same conversion as the overload above, applied to a number supplied by the caller;
     * TelephonyManager is used only for the network country ISO code, and an empty input is first
     * replaced by "00000000000".
     */
    public String getPhoneNumberWithCountryCode(String strPhoneNumber, Context context)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if(StringLib.isEmpty(strPhoneNumber))
            {
                strPhoneNumber = "00000000000";
            }

            if (strPhoneNumber.startsWith("01"))
            {
                String strCountryCode   = telephonyManager.getNetworkCountryIso();
                int nCountyCode         = 82;
                CountryCode[] values    = CountryCode.values();

                for (CountryCode code : values)
                {
                    if (strCountryCode.equalsIgnoreCase(code.toString()))
                    {
                        nCountyCode = code.getCountryCode();
                        break;
                    }
                }

                strPhoneNumber = nCountyCode + strPhoneNumber.substring(1);
            }

            if(20 < strPhoneNumber.length())
            {
                strPhoneNumber = strPhoneNumber.substring(0, 19);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return strPhoneNumber;
    }
    /**
     * Returns the numeric calling code as a string, taken from the network country ISO code, or
     * from LocaleManager when that is empty, and 82 when no CountryCode constant matches; any
     * exception yields "".
     */
    public String getCountryCode(Context context)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String strCountryCode = telephonyManager.getNetworkCountryIso();

            if(StringLib.isEmpty(strCountryCode))
            {
                strCountryCode = LocaleManager.getInstance().getNetwordCountryISO();
            }

            int nCountyCode = 82;
            CountryCode[] values = CountryCode.values();

            for (CountryCode code : values)
            {
                if (strCountryCode.equalsIgnoreCase(code.toString()))
                {
                    nCountyCode = code.getCountryCode();
                    break;
                }
            }

            return String.valueOf(nCountyCode);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Formats the line number as 3-4-rest groups, "01012345678" becoming "010-1234-5678". An empty
     * number returns getMacAddress instead, and a number too short for substring throws, leaving
     * "00000000000".
     */
    public String getPhoneNumberFormat(Context context)
    {
        String strPhoneNumber = "00000000000";
        String strPhoneForm = "00000000000";

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionLib.CheckPermission(3,context);
                strPhoneNumber = telephonyManager.getLine1Number();
            }
            else
            {
                strPhoneNumber = telephonyManager.getLine1Number();
            }

            if(StringLib.isEmpty(strPhoneNumber))
            {
                strPhoneForm = getMacAddress(context);
            }
            else
            {
                strPhoneForm = strPhoneNumber.substring(0,3)+"-"+strPhoneNumber.substring(3,7)+"-"+strPhoneNumber.substring(7);
            }
        }
        catch(Exception e)
        {
        }
        return strPhoneForm;
    }
    /**
     * Walks the device accounts and stops at the first name containing "gmail"; without such a
     * match the last account's name is returned, and "" when there are no accounts or the lookup
     * throws.
     */
    public String getEMAIL(Context context)
    {
        String strEmail = "";
        try
        {
            Account[] objAccts = AccountManager.get(context).getAccounts();
            for (Account objAcct : objAccts)
            {
                strEmail = objAcct.name;
                if (StringLib.isEmpty(strEmail) == false)
                {
                    if (strEmail.contains("gmail"))
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("PhoneManager", ex.getMessage());
        }

        return strEmail;
    }
    /**
     * Returns the Wi-Fi MAC exactly as WifiInfo reports it, with colons, or "0000" when it is
     * empty or the lookup throws.
     */
    public  String getMacAddress(Context context)
    {
        String strMacAddress = "0000";

        try
        {
            WifiManager wifiMan     = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo          = wifiMan.getConnectionInfo();
            strMacAddress           = wInfo.getMacAddress();
            if(StringLib.isEmpty(strMacAddress))
            {
                strMacAddress = "0000";
            }
        }
        catch (Exception e) {}

        return strMacAddress;
    }
    /**
     * Uses the GPS last known fix when it is at most 5 minutes (300000 ms) old; with no fix it
     * requests GPS updates every 2 minutes or 200 m, with a stale fix every 60 s or 200 m, and in
     * both cases also tries the network provider. With GPS disabled only the network provider is
     * tried.
     */
    public static void getGpsLocation(final Context context)
    {
        try
        {
            // Stored in the static field because getNETWORKLocation and updateMyLocation reuse
            // this manager.
            m_objLocMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location objLoc = null;
            if (m_objLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                objLoc = m_objLocMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (objLoc == null)
                {
                    m_objLocMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60*2*1000,200, s_locationListener);
                    getNETWORKLocation(objLoc);
                }
                else
                {
                    if ((Calendar.getInstance().getTimeInMillis() - objLoc.getTime()) > (1000*60*5))
                    {
                        m_objLocMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60*1000,200, s_locationListener);
                        getNETWORKLocation(objLoc);
                    }
                    else
                    {
                        updateMyLocation(objLoc);
                    }
                }
            }
            else
            {
                getNETWORKLocation(objLoc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Network-provider counterpart of the GPS logic: a fresh last known fix is applied at once,
     * while a missing or older than 5 minutes fix requests updates every 60 s or 200 m. When the
     * provider is disabled nothing happens; the passed location is overwritten before it is read.
     */
    private static void getNETWORKLocation(Location objLoc)
    {
        if (m_objLocMan.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            objLoc = m_objLocMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (objLoc == null)
            {
                m_objLocMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60*1000, 200, s_locationListener);
            }
            else if ((Calendar.getInstance().getTimeInMillis() - objLoc.getTime()) > (1000 * 60 * 5))
            {
                m_objLocMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60*1000, 200, s_locationListener);
            }
            else
            {
                updateMyLocation(objLoc);
            }
        }
    }
    /**
     * Shared by both providers and by removeLocationListener, so one removeUpdates call stops
     * every request made here; only onLocationChanged does any work.
     */
    static private final LocationListener s_locationListener = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            updateMyLocation(location);
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };
    /**
     * Reverse-geocodes the fix and, when an address is found, stores its first line and
     * coordinates as global script info under GPSADDR, GPSLOC, GPSLATI and GPSLOGI.
     */
    private static void updateMyLocation(Location objLoc)
    {
        Address objAddr = GeocoderLib.getAddressFromLocation(objLoc.getLatitude(), objLoc.getLongitude());
        if(objAddr != null)
        {
            CScriptApp.addGlobalInfo("GPSADDR", objAddr.getAddressLine(0));

            double strTrackGpsLatitude   = objAddr.getLatitude();
            double strTrackGpsLongtitude = objAddr.getLongitude();

            // Rounds to six decimals: 37.1234567 becomes round(37123456.7) = 37123457, divided
            // back to 37.123457.
            strTrackGpsLatitude = (Math.round(strTrackGpsLatitude*1000000))/(double)1000000;
            strTrackGpsLongtitude = (Math.round(strTrackGpsLongtitude*1000000))/(double)1000000;

            // GPSLOC uses the geocoded address's coordinates, while GPSLATI and GPSLOGI below use
            // the raw fix.
            CScriptApp.addGlobalInfo("GPSLOC", ContextApplication.getInstance().getResources().getString(R.string.msg_location_2) +strTrackGpsLatitude +
                                                     ContextApplication.getInstance().getResources().getString(R.string.msg_location_3) +strTrackGpsLongtitude);

            CScriptApp.addGlobalInfo("GPSLATI", TypeX.toString(objLoc.getLatitude()));
            CScriptApp.addGlobalInfo("GPSLOGI", TypeX.toString(objLoc.getLongitude()));
        }

        s_strLogLocation = objLoc.getLatitude() + "," + objLoc.getLongitude();

        // Makes each request one-shot unless s_bLocationUpdate was set true through
        // setbLocationUpdate.
        if(m_objLocMan != null && s_locationListener != null && s_bLocationUpdate == false)
        {
            m_objLocMan.removeUpdates(s_locationListener);
        }
    }
    public static LocationManager m_objLocMan;
    public static void setbLocationUpdate(boolean bLocationUpdate) { s_bLocationUpdate = bLocationUpdate; }
    public static boolean getLocationUpdate() { return  s_bLocationUpdate; }
    /**
     * Uses a LocationManager fetched from the given context rather than m_objLocMan, so it works
     * before getGpsLocation has run.
     */
    public static void removeLocationListener(final Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null && s_locationListener != null) locationManager.removeUpdates(s_locationListener);
    }
    /**
     * True exactly when the GPS provider is enabled; network location is not considered.
     */
    public boolean checkGPS(final Context context)
    {
        boolean bGPS = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            bGPS = true;
        }
        else
        {
            bGPS = false;
        }
        return bGPS;
    }
    /**
     * Returns true only when addTestProvider throws IllegalArgumentException; it returns false
     * when registration succeeds or is refused with SecurityException, and other exceptions
     * propagate to the caller.
     */
    public boolean checkMOCKStatus(final Context context)
    {
        boolean bMOCK = true;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        try
        {
            locationManager.addTestProvider("Provider", false, true, false, true, false, true, false, Criteria.POWER_LOW, Criteria.ACCURACY_COARSE);
            bMOCK = false;
        }
        catch (IllegalArgumentException e) {}
        catch (SecurityException e)
        {
            bMOCK = false;
        }

        return bMOCK;
    }
    /**
     * Reads the "Push.Id" property from pushid.txt in the deploy directory; a missing file or a
     * PropertyLibException yields "".
     */
    public String getPushId(Resources res)
    {
        String strPushId = "";
        File pushFile = new File(FileLib.getDeployDir(), "pushid.txt");

        if(pushFile.exists() == true)
        {
            try
            {
                PropertyLib propertyLicense = new PropertyLib(pushFile);
                strPushId = propertyLicense.getString("Push.Id");
            }
            catch(PropertyLibException e)
            {
                e.printStackTrace();
            }
        }
        return strPushId;
    }
    /**
     * Divides the shorter screen side in pixels by the density in dpi, so 1600 px at 320 dpi gives
     * 5 and counts as a tablet; results up to 2.0 do not.
     */
    public boolean isTablet(Context context)
    {
        Resources res = context.getResources();

        int width = res.getDisplayMetrics().widthPixels;
        int height = res.getDisplayMetrics().heightPixels;
        int dpi = res.getDisplayMetrics().densityDpi;
        float deviceSize = Math.min(width, height)/dpi;

        return deviceSize <= 2.0 ? false : true;
    }
    /**
     * Returns the versionName from this package's PackageInfo.
     */
    public String getAppVersion(Context context)
    {
        PackageInfo packageInfo = null;

        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }
    /**
     * From API 23 the address is read from the secure setting "bluetooth_address"; below that from
     * the default adapter, and "" when the device has none.
     */
    public String getBlueToothMacAddress(Context context)
    {
        String strBluetoothMacAddress = "";

        if (Build.VERSION.SDK_INT >= 23)
        {
            strBluetoothMacAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        }
        else if(BluetoothAdapter.getDefaultAdapter() != null)
        {
            strBluetoothMacAddress =BluetoothAdapter.getDefaultAdapter().getAddress();
        }

        return strBluetoothMacAddress;
    }
    /**
     * Returns the country and, below, the language of the configuration's primary locale, not of
     * the network or SIM.
     */
    public String getLocaleCountryCode(Context context)
    {
        String strCountryCode = context.getResources().getConfiguration().locale.getCountry();

        return strCountryCode;
    }
    public String getLocaleLanguageCode(Context context)
    {
        String strLanguageCode = context.getResources().getConfiguration().locale.getLanguage();

        return strLanguageCode;
    }
}
