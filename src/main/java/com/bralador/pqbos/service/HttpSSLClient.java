/*
 * Builds an HTTP client whose connection manager knows the "http" and "https" schemes, each on a
 * configurable port. The two-int constructor only stores the ports, and the overridden
 * createClientConnectionManager reads them when the client builds its own manager. A port left at
 * zero falls back to 80 or 443. The constructors that take a ThreadSafeClientConnManager hand that
 * manager to the superclass, so the override's registry and ports are not used for them.
 */
package com.bralador.pqbos.service;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/** 
 * @see <br>Desc : Http SSL Client
 */
public class HttpSSLClient extends DefaultHttpClient 
{
	/**
	 * Port for plain "http"; zero, as after the non-port constructors, means 80.
	 */
	private int m_nPostPort;		/* 포트번호 */
	private int m_nSSLPort;			/* SSL 포트번호 */
	private String m_strUrl;		/* URL */

	DefaultHttpClient mtp;			/* Default HTTP Client */
	
    public HttpSSLClient(HttpParams params) 
    {
        super(params);
    }

    public HttpSSLClient(ThreadSafeClientConnManager threadSafeClientConnManager, HttpParams objHttpParams) 
    {
        super(threadSafeClientConnManager, objHttpParams);
    }
    
    public HttpSSLClient(ThreadSafeClientConnManager threadSafeClientConnManager, HttpParams objHttpParams, String strUrl) 
    {
        super(threadSafeClientConnManager, objHttpParams);
        m_strUrl = strUrl;
    }
    
    public HttpSSLClient(int nPostPort, int nSSLPort)
	{
    	m_nPostPort = nPostPort;
    	m_nSSLPort = nSSLPort;
	}

	public String getUrl()
    {
    	return m_strUrl;
    }
	
    /**
     * A port of zero maps to the scheme default, so new HttpSSLClient(0, 8443) gives http on 80
     * and https on 8443, both served by one single-connection manager.
     */
    @Override
    public ClientConnectionManager createClientConnectionManager() 
    {
        SchemeRegistry registry = new SchemeRegistry();
        
        // http scheme
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), (m_nPostPort==0)?80:m_nPostPort));
        // https scheme
        registry.register(new Scheme("https", new SSLSocketFactory(), (m_nSSLPort==0)?443:m_nSSLPort));
        
        return new SingleClientConnManager(getParams(), registry);
    }
}
