/*
 * Holds one process-wide HTTP client in a static field. initEnvironmentInfo builds it with the
 * given timeout and plain/SSL ports on a thread-safe connection manager and hands it to
 * DataService. getHttpClient returns that client, or creates a default one if none exists yet.
 */
package com.bralador.pqandroid.environment;

import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.HttpSSLClient;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientInfo
{
    private static DefaultHttpClient s_objHttpClient = null;

    /**
     * If called before initEnvironmentInfo, the client it creates has no timeouts or SSL setup; a
     * later init replaces the field, but callers keep the instance they already got.
     */
    public static DefaultHttpClient getHttpClient()
    {
        if(s_objHttpClient != null)
        {
            return s_objHttpClient;
        }

        s_objHttpClient = new DefaultHttpClient();
        return s_objHttpClient;
    }

    public static boolean initEnvironmentInfo(String strPostUrl, boolean bEnableReport, int nPostPort, int nSSLPort, int nTimeOut)
    {
        s_objHttpClient = createHttpClient(nTimeOut, nPostPort, nSSLPort);
        
        // "DataService.do?" is appended directly, so strPostUrl must end with a separator.
        return DataService.initDataService(s_objHttpClient,
                strPostUrl + "DataService.do?",
                nPostPort,
                nSSLPort,
                bEnableReport);
    }

    private static DefaultHttpClient createHttpClient(int nTimeOut, int nPostPort, int nSSLPort)
    {
        BasicHttpParams params = new BasicHttpParams();

        // The same value sets both the connect and socket read timeouts.
        HttpConnectionParams.setConnectionTimeout(params, nTimeOut);
        HttpConnectionParams.setSoTimeout(params, nTimeOut);

        HttpSSLClient sslClient = new HttpSSLClient(nPostPort, nSSLPort);
        ClientConnectionManager ccm = sslClient.createClientConnectionManager();

        // Reuses only the scheme registry of the temporary SSL client; a second HttpSSLClient
        // wraps the pooled manager.
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
                params, ccm.getSchemeRegistry());

        return new HttpSSLClient(connectionManager, params);
    }
}
