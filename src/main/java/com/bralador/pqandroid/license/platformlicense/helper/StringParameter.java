/*
 * Builds a query-string fragment from enum-keyed maps of field values, with one public builder per
 * field enum. Each builder walks its enum's values() in declaration order, not map order, and
 * passes every non-empty value to setParameter. setParameter AES-encrypts the value with
 * AES128Cipher, URL-encodes the ciphertext as UTF-8 and appends it as field=value to the
 * StringBuffer the builder owns.
 */
package com.bralador.pqandroid.license.platformlicense.helper;

import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseField;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.enumfield.UpgradeField;
import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqcore.library.StringLib;

import java.net.URLEncoder;
import java.util.HashMap;

public class StringParameter
{

    public static String getApplicationParameter(HashMap<ApplicationField, String> mapField)
    {
        StringBuffer strParameters = new StringBuffer();
        // Iterating values() sets the output order to enum declaration order. Keys missing from
        // the map come back as null and are dropped by the isEmpty check, so an empty map gives an
        // empty string.
        for (ApplicationField enumField : ApplicationField.values())
        {
            // The enum constant's toString() becomes the parameter name, so renaming a constant or
            // overriding toString changes the key that is sent.
            String strField = enumField.toString();
            String strValue = mapField.get(enumField);

            if (StringLib.isEmpty(strValue) == false)
                setParameter(strField, strValue, strParameters);
        }
        return strParameters.toString();
    }

    public static String getPlatformParameter(HashMap<PlatformField, String> mapField)
    {
        StringBuffer strParameters = new StringBuffer();
        for (PlatformField enumField : PlatformField.values())
        {
            String strField = enumField.toString();
            String strValue = mapField.get(enumField);

            if (StringLib.isEmpty(strValue) == false)
                setParameter(strField, strValue, strParameters);
        }
        return strParameters.toString();
    }

    public static String getLicenseParameter(HashMap<LicenseField, String> mapField)
    {
        StringBuffer strParameters = new StringBuffer();
        for (LicenseField enumField : LicenseField.values())
        {
            String strField = enumField.toString();
            String strValue = mapField.get(enumField);

            if (StringLib.isEmpty(strValue) == false)
                setParameter(strField, strValue, strParameters);
        }
        return strParameters.toString();
    }

    public static String getUpgradeParameter(HashMap<UpgradeField, String> mapField)
    {
        StringBuffer strParameters = new StringBuffer();
        for (UpgradeField enumField : UpgradeField.values())
        {
            String strField = enumField.toString();
            String strValue = mapField.get(enumField);

            if (StringLib.isEmpty(strValue) == false)
                setParameter(strField, strValue, strParameters);
        }
        return strParameters.toString();
    }


    /**
     * The caller's StringBuffer is shared across calls and appended to in place; nothing is
     * returned.
     */
    public static void setParameter(String strField, String strValue, StringBuffer strParameters)
    {
        try
        {
            String strEncData = "";
            // A null or empty value is not encrypted and produces a bare "field=" pair.
            if(strValue != null && !strValue.equals(""))
                strEncData = AES128Cipher.AES_Encrypt(strValue);
            String strData = String.format("%s=%s", strField, URLEncoder.encode(strEncData, "UTF-8"));
            if(strData.isEmpty())
            {
                strParameters.append(strData);
            }
            else
            {
                // The separator goes in front of each pair, so a non-empty result starts with "&".
                // For example, fields A and B give "&A=<encA>&B=<encB>".
                strParameters.append("&");
                strParameters.append(strData);
            }
        }
        catch(Exception e)
        {
            // A failure in encryption or encoding is only printed, and that pair is left out.
            // Pairs appended earlier stay in the buffer, and the caller gets no signal.
            e.printStackTrace();
        }
    }

}
