/*
 * Runs the me2day token flow over HTTP and keeps its results in fields. getRequestAuthTokenURL
 * fetches get_auth_url.xml for the app key, and handleString copies the url and token elements
 * into m_strAuthURL and m_strAuthToken. After the user visits that URL, getRequestFullAuthToken
 * calls get_full_auth_token.xml with the same key and token and stores user_id and
 * full_auth_token. Because getFullAuthURL reads m_strAuthToken, the first request or setAuthToken
 * must come before the second. Both request methods return a field, so on failure they return
 * whatever it held before, initially an empty string.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Me2dayAuth
{
    private String m_strAppKey = "";
    /**
     * Written by handleString from a token element and read by getAuthTokenURL and getFullAuthURL.
     */
    private String m_strAuthToken = "";
    private String m_strFullAuthToken = "";
    private String m_strUserID = "";
    /**
     * Filled from the url element of the get_auth_url.xml reply; only handleString and setAuthURL
     * write it.
     */
    private String m_strAuthURL = "";

    public Me2dayAuth()
    {

    }

    public String getAppKey()
    {
        return m_strAppKey;
    }

    public void setAppKey(String strAppKey)
    {
        m_strAppKey = strAppKey;
    }

    public String getAuthToken()
    {
        return m_strAuthToken;
    }

    public void setAuthToken(String strAuthToken)
    {
        m_strAuthToken = strAuthToken;
    }

    public String getFullAuthToken()
    {
        return m_strFullAuthToken;
    }

    public void setFullAuthToken(String strFullAuthToken)
    {
        m_strFullAuthToken = strFullAuthToken;
    }

    public String getUserID()
    {
        return m_strUserID;
    }

    public void setUserID(String strUserID)
    {
        m_strUserID = strUserID;
    }

    public String getAuthURL()
    {
        return m_strAuthURL;
    }

    public void setAuthURL(String strAuthURL)
    {
        m_strAuthURL = strAuthURL;
    }

    public String getAuthorizationURL()
    {
        return "http://me2day.net/api/get_auth_url.xml?akey=" + getAppKey();
    }

    /**
     * Builds a start_auth link from the stored token; nothing in this class requests it.
     */
    public String getAuthTokenURL()
    {
        return "http://me2day.net/api/start_auth?token=" + getAuthToken();
    }

    public String getFullAuthURL()
    {
        return "http://me2day.net/api/get_full_auth_token.xml?akey="
                + getAppKey() + "&token=" + getAuthToken();
    }

    /**
     * The returned URL comes from the XML reply, not from getAuthTokenURL, and the same reply also
     * updates m_strAuthToken.
     */
    public String getRequestAuthTokenURL()
    {
        String strURL = getAuthorizationURL();

        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet request = new HttpGet(strURL);
            HttpResponse response = httpclient.execute(request);
            InputStream input_stream = response.getEntity().getContent();
            InputStreamReader input_stream_reader = new InputStreamReader(input_stream, "UTF-8");
            BufferedReader buffered_reader = new BufferedReader(input_stream_reader);
            StringBuilder string_builder = new StringBuilder();

            // Lines are joined without their line breaks before parsing, so a newline inside a
            // text value is lost.
            while (true)
            {
                String strTemp = buffered_reader.readLine();
                if (strTemp == null)
                    break;

                string_builder.append(strTemp);
            }

            handleString(string_builder.toString());
        } catch(Exception e) {
            Log.e("Me2day", e.getMessage());
        }

        return m_strAuthURL;
    }


    /**
     * Needs m_strAuthToken set first, since getFullAuthURL embeds it; the reply can also overwrite
     * the URL, token or user ID if it contains those elements.
     */
    public String getRequestFullAuthToken()
    {
        String strURL = getFullAuthURL();

        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet request = new HttpGet(strURL);
            HttpResponse response = httpclient.execute(request);
            InputStream input_stream = response.getEntity().getContent();
            InputStreamReader input_stream_reader = new InputStreamReader(input_stream, "UTF-8");
            BufferedReader buffered_reader = new BufferedReader(input_stream_reader);
            StringBuilder string_builder = new StringBuilder();

            while (true)
            {
                String strTemp = buffered_reader.readLine();
                if (strTemp == null)
                    break;

                string_builder.append(strTemp);
            }

            handleString(string_builder.toString());
        } catch(Exception e) {
            Log.e("Me2day", e.getMessage());
        }

        return m_strFullAuthToken;
    }

    /**
     * Parses a reply whose root element is auth_token and copies the text of each recognized child
     * into the matching field. Other roots are ignored, and fields whose element is absent keep
     * their old values. For auth_token containing token T and user_id U, m_strAuthToken becomes T
     * and m_strUserID becomes U.
     */
    private void handleString(String strResult)
    {
        try
        {
            ByteArrayInputStream input_stream = new ByteArrayInputStream(strResult.getBytes("UTF-8"));
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            // Refuse DTDs where the parser supports it, so no external entities are resolved
            try
            {
                documentbuilderfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // Used when the parser does not know the disallow feature: entity references are
                // then left unexpanded.
                documentbuilderfactory.setExpandEntityReferences(false);
            }
            DocumentBuilder documentbuilder = null;
            Document document = null;

            documentbuilder = documentbuilderfactory.newDocumentBuilder();
            document = documentbuilder.parse(input_stream);

            if(document == null)
                return;

            // The document's children can include top-level comments or processing instructions
            // besides the root, so the name check below picks out the auth_token element.
            NodeList child_node_list = document.getChildNodes();
            if(child_node_list == null)
                return;

            for(int i = 0; i < child_node_list.getLength(); ++i)
            {
                Node root_node = child_node_list.item(i);
                if(root_node.getNodeName().equals("auth_token") == false)
                    continue;

                NodeList root_child_list = root_node.getChildNodes();
                for(int j = 0; j < root_child_list.getLength(); ++j)
                {
                    Node root_child_node = root_child_list.item(j);
                    String strElementName = root_child_node.getNodeName();
                    if(strElementName.equals("url") == true)
                    {
                        // An element with no text has a null first child; the resulting
                        // NullPointerException is not caught here but by the calling request
                        // method, and any later child elements are then not read.
                        Node node = root_child_node.getFirstChild();
                        String value = node.getNodeValue();

                        m_strAuthURL = value;
                    }
                    else if(strElementName.equals("token") == true)
                    {
                        Node node = root_child_node.getFirstChild();
                        String value = node.getNodeValue();

                        m_strAuthToken = value;
                    }
                    else if(strElementName.equals("user_id") == true)
                    {
                        Node node = root_child_node.getFirstChild();
                        String value = node.getNodeValue();

                        m_strUserID = value;
                    }
                    else if(strElementName.equals("full_auth_token") == true)
                    {
                        Node node = root_child_node.getFirstChild();
                        String value = node.getNodeValue();

                        m_strFullAuthToken = value;
                    }
                }
            }
        }
        catch (ParserConfigurationException e)
        {
            // Every checked exception here is raised before any value is copied, so the fields
            // stay unchanged and the error is only printed.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
    }
}
