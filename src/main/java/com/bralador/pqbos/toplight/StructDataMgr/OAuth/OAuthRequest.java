/*
 * Signs outgoing HTTP requests with OAuth 1.0 HMAC-SHA1 and sends them, returning the response
 * body as a string. request gathers the oauth_* parameters and any extra parameters, and
 * _generateSignature sorts and normalizes them into a signature base string. The HMAC of that
 * base, Base64-encoded, becomes oauth_signature. As a side effect, signing stores the normalized
 * URL and parameter string in fields, which request then reads to build a GET query or a
 * form-encoded POST body. When a structured-data object is supplied, the request goes instead
 * through a multipart upload whose Authorization header is rebuilt from the nonce and timestamp
 * that signing saved in the consumer's config.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.toplight.StructDataMgr.StructDataService;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class OAuthRequest extends OAuthBase {
	
	/**
	 * Source of the consumer key, secret, signature method, version and nonce/timestamp storage;
	 * the no-argument constructor leaves it unset, so request needs the other constructor.
	 */
	private OAuthConsumer _consumer;

	
	/**
	 * Scheme, host and path of the last signed URL, without port or query; overwritten by each
	 * call to _generateSignatureBase and read by request right after signing.
	 */
	private String normalizedUrl = "";
	/**
	 * Sorted, encoded name=value pairs joined with '&' from the last signing; it never contains
	 * oauth_signature, so callers append that themselves.
	 */
	private String normalizedRequestParameters = "";

	public OAuthRequest() {
	}
	
	public OAuthRequest(OAuthConsumer consumer) {
		_consumer = consumer;
	}

	/**
	 * Masking with Long.MAX_VALUE clears the sign bit, so the nonce is a non-negative decimal
	 * number; it is also saved in the config for getAuthorization to reuse.
	 */
	private String _generateNonce() {
		Random rand = new SecureRandom();
		String strNonce = String.format("%d", rand.nextLong() & Long.MAX_VALUE);
		_consumer.getOAuthConfig().setOauthNonce(strNonce);
		return strNonce;
	}

	/**
	 * Seconds since the epoch, e.g. 1,700,000,000,500 ms becomes "1700000000"; the value is saved
	 * in the config for the Authorization header.
	 */
	private String _generateTimestamp() {

		Calendar config = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		String strTimestamp = String.format("%d", config.getTimeInMillis() / 1000);
		_consumer.getOAuthConfig().setOauthTimestamp(strTimestamp);
		return strTimestamp;
	}
	
	/**
	 * Builds METHOD&enc(url)&enc(params), sorting vQueryParams in place first so both sides
	 * produce the same parameter order; strConsumerSecret is not used here.
	 */
	private String _generateSignatureBase( String strUrl, String strHttpMethod, ArrayList<QueryParameter> vQueryParams, String strConsumerSecret ) {
		String strSignatureBase = "";

		URL url = null;
		try {
			url = new URL( strUrl );
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		this.normalizedUrl = "";
		this.normalizedRequestParameters = "";
		Collections.sort( vQueryParams, new QueryParameterComparer() );
		// Only protocol, host and path are kept, so a port or query string in strUrl never reaches
		// the signature or the rebuilt request URL.
		this.normalizedUrl = String.format( "%s://%s", url.getProtocol(),
				url.getHost() );

		this.normalizedUrl += url.getPath();

		this.normalizedRequestParameters = _normalizeRequestParameters( vQueryParams );

		strSignatureBase += String.format( "%s&", strHttpMethod );
		strSignatureBase += String.format( "%s&",
				OAuthBase.urlEncode( this.normalizedUrl ) );
		strSignatureBase += String.format( "%s",
				OAuthBase.urlEncode( this.normalizedRequestParameters ) );

		return strSignatureBase;
	}
	
	/**
	 * Returns the Base64 text of the HMAC over the UTF-8 bytes of the base string, or an empty
	 * string if hashing fails.
	 */
	private String _generateSignatureUsingHash(String strSignatureBase, Mac hmacsha1) {
		byte[] dataBytes;
		try {
			dataBytes = hmacsha1.doFinal( strSignatureBase.getBytes("UTF8") );
	
		    return new String(Base64.encodeBase64(dataBytes));
		} catch (Exception e) {
			Log.e("OAuth", e.getMessage() );
		}

		return "";
	}
	
	/**
	 * Any signature type other than "HMAC-SHA1", or any failure while hashing, gives an empty
	 * signature, which request still sends as oauth_signature.
	 */
	private String _generateSignature(String strUrl, String strHttpMethod, ArrayList<QueryParameter> vQueryParams, String strSignatureType, String strConsumerSecret, String strOauthTokenSecret) {
		
		// only HMAC-SHA1 signing is supported; other methods yield an empty signature
		if ( "HMAC-SHA1".equals( strSignatureType ) )
		{
			
			try	{
				String strSignatureBase = _generateSignatureBase(strUrl, strHttpMethod, vQueryParams, strConsumerSecret );
	
				Mac hmacsha1 = Mac.getInstance( "HmacSHA1" );
				// The key is the encoded consumer secret, '&', then the encoded token secret; with
				// consumer secret "cs" and no token secret the key is "cs&", and the '&' is kept.
				String strSignatureParams = String.format( "%s&%s", urlEncode( strConsumerSecret ), StringLib.isEmpty( strOauthTokenSecret ) ? "" : urlEncode( strOauthTokenSecret ) );
	
				SecretKeySpec secretKey = new SecretKeySpec( strSignatureParams.getBytes(), hmacsha1.getAlgorithm() );
				hmacsha1.init( secretKey );
				return _generateSignatureUsingHash( strSignatureBase, hmacsha1 );
			} catch ( Exception ex ) {
				Log.e("OAuth", ex.getMessage() );
			}
		}
		return "";
	}

	/**
	 * Plain signed request with no multipart upload; passing null for both structured-data
	 * arguments selects the HttpURLConnection path.
	 */
	public String request(String strUrl, String strHttpMethod, String oauth_token, String oauth_token_secret, ArrayList<QueryParameter> vExtraParameters)
	{
		return request( strUrl, strHttpMethod, oauth_token, oauth_token_secret, vExtraParameters, null, null );
	}
	
	/**
	 * Returns the concatenated response lines, or an empty string when any step throws, since the
	 * exception is only logged.
	 */
	public String request(String strUrl, String strHttpMethod, String oauth_token, String oauth_token_secret, ArrayList<QueryParameter> vExtraParameters, StructDataService structDataService, StructDataObject structDataObject) {
		String strResponse = "";
		// Upper-casing matters because the method name is part of the signature base and is
		// compared with "GET" and "POST" below.
		strHttpMethod = strHttpMethod.toUpperCase();
		this.normalizedUrl = "";
		this.normalizedRequestParameters = "";
		
		// build base parameter of oauth
		ArrayList<QueryParameter> vQueryParams = new ArrayList<QueryParameter>(); 
		vQueryParams.add( new QueryParameter( "oauth_consumer_key", _consumer.getOAuthConfig().getConsumerKey() ) );
		vQueryParams.add( new QueryParameter( "oauth_nonce", _generateNonce() ) );
		vQueryParams.add( new QueryParameter( "oauth_timestamp", _generateTimestamp() ) );
		vQueryParams.add( new QueryParameter( "oauth_signature_method", _consumer.getOAuthConfig().getOauthSignatureMethod()));
		vQueryParams.add( new QueryParameter( "oauth_version", _consumer.getOAuthConfig().getOauthVersion()));
		// oauth_token is signed and sent only when it is non-empty.
		if ( oauth_token == null || oauth_token == "" || oauth_token.length() <= 0 ) {}
		else
			vQueryParams.add( new QueryParameter( "oauth_token", oauth_token ) );

		if ( oauth_token_secret == null || oauth_token_secret == "" ) {}
		else if ( oauth_token_secret.length() > 0 ) 	{
		}

		// Add Extra Parameter
		if ( vExtraParameters != null ) {
			// Extra parameters join the signed set, so they are covered by the signature and sent
			// with the request.
			for ( QueryParameter queryParameter : vExtraParameters ) {
				vQueryParams.add( queryParameter );
			}
		}
		
		// sign signature
		String strSignature = _generateSignature( strUrl, strHttpMethod, vQueryParams, _consumer.getOAuthConfig().getOauthSignatureMethod(), _consumer.getOAuthConfig().getConsumerSecret(), oauth_token_secret );
		
		// The signature is added only after signing; the normalized parameter string was built
		// before this, so the GET URL and POST body append it explicitly.
		vQueryParams.add( new QueryParameter( "oauth_signature", strSignature ) );
		
		try {
			// This must follow _generateSignature, which fills normalizedUrl and
			// normalizedRequestParameters; for GET the signed parameters become the query string.
			if ( "GET".equals( strHttpMethod ) )	{
				strUrl = String.format( "%s?%s&oauth_signature=%s", normalizedUrl, normalizedRequestParameters, OAuthBase.urlEncode( strSignature ) );
			} else {
				// For every other method the parameters travel in the body (POST) or are not sent,
				// so the URL is just scheme, host and path.
				strUrl = normalizedUrl;
			}

			if ( structDataObject == null )	{
				URL url = new URL( strUrl );
		
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setUseCaches( false );
				
				if ( "POST".equals( strHttpMethod ) ) {
					// The body repeats the signed parameter string plus the signature, and its
					// UTF-8 byte length, not the character count, goes into Content-Length.
					String strBodyString = String.format( "%s&oauth_signature=%s", normalizedRequestParameters, OAuthBase.urlEncode( strSignature ) );
					byte bodyBytes[] = strBodyString.getBytes("UTF8");
		
					connection.setDoOutput( true );
		            connection.setRequestMethod("POST");	            
		            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		            connection.setRequestProperty("Content-Length",Integer.toString(bodyBytes.length));

					OutputStream os = connection.getOutputStream();
					os.write( bodyBytes );
					os.close();
				} else {
					connection.setRequestMethod( "GET" );
					connection.connect();
				}

				// Get Response	
				BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
				String strLine;
				// readLine strips line terminators, so a multi-line response comes back joined
				// with no separators.
				while( ( strLine = reader.readLine() ) != null ) {
					strResponse += strLine;
	            }
				reader.close();
			} else	{
				// The multipart upload sends its OAuth parameters in an Authorization header
				// instead of the URL or body.
				strResponse = uploadImageFile( strUrl, strSignature, structDataService, structDataObject );
			}
		} catch ( Exception ex )	{
			Log.e( "OAuth", ex.getMessage() );
		}

		return strResponse;
	}
	
	/**
	 * Reads nonce, timestamp and token from the consumer config rather than from the current call,
	 * so it is only consistent after request has generated the nonce and timestamp.
	 */
	protected String getAuthorization( String strOauthSignature )	{
		
		return String.format("OAuth oauth_consumer_key=\"%s\", oauth_nonce=\"%s\", oauth_signature=\"%s\", oauth_signature_method=\"%s\", oauth_timestamp=\"%s\", oauth_token=\"%s\", oauth_version=\"%s\"",
								URLEncoder.encode(_consumer.getOAuthConfig().getConsumerKey()),
								URLEncoder.encode(_consumer.getOAuthConfig().getOauthNonce()),
								URLEncoder.encode(strOauthSignature),
								URLEncoder.encode(_consumer.getOAuthConfig().getOauthSignatureMethod()),
								URLEncoder.encode(_consumer.getOAuthConfig().getOauthTimestamp()),
								URLEncoder.encode(_consumer.getOAuthConfig().getOauthToken()),
								URLEncoder.encode(_consumer.getOAuthConfig().getOauthVersion()));
	}
	
	/**
	 * Posts a multipart form built from the object's send list, with a five-minute (5 * 60 * 1000
	 * = 300,000 ms) connect and read timeout; any status other than 200 yields an empty string.
	 */
	protected String uploadImageFile( String strURL, String strSignature, StructDataService structDataService, StructDataObject structDataObject )	{
		String strResponse = "";
		
		HttpParams defaultHttpParams = new BasicHttpParams();  

		// time out 
		HttpConnectionParams.setConnectionTimeout( defaultHttpParams, 5 * 60 * 1000 );
		HttpConnectionParams.setSoTimeout( defaultHttpParams,  5 * 60 * 1000 );
  
		DefaultHttpClient httpClient = new DefaultHttpClient( defaultHttpParams );
		httpClient.getParams().setParameter( ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY );
		HttpPost httpPost = new HttpPost( strURL );
	
		httpPost.setHeader( "Authorization", getAuthorization( strSignature ) );
        
        MultipartEntity multipartEntity = new MultipartEntity();

        for ( IStructDataNode structDataNode : structDataObject.getSendStructDataList() )
        {
        	String strKey = structDataNode.getKey();
        	String strValue = structDataNode.getVariable();
        	
        	// A key with an empty value gets no part.
        	if ( StringLib.isEmpty( strValue ) ) continue;
        	
        	// A leading '#' marks a document variable name, e.g. "#photo" looks up the atom named
        	// "photo"; values without it are sent as literal UTF-8 text.
        	if ( strValue.charAt( 0 ) == '#' )
        	{
        		strValue = strValue.substring( 1 );
        	
	    		Atom atomValue = structDataService.getDocument().getAtomByVarName( strValue );
	    		
	    		// Missing atoms, and atoms that are neither Scan nor Input, add no part.
	    		if ( atomValue != null )	{
	    			if ( atomValue.isClassOf( Scan.class ) )	{
	    				String strImagePath = ((Scan) atomValue).getImagePath();
	    				
	    				File imageFile = new File( strImagePath );
	    				// Keeps the directory and swaps the file name, e.g. "/a/b/x.png" becomes
	    				// "/a/b/Image.jpg"; a path with no '/' gives just "Image.jpg".
	    				strImagePath = strImagePath.substring( 0, strImagePath.lastIndexOf( "/" ) + 1 ) + "Image.jpg";
	    				File imageFileSend = new File( strImagePath );
	    				// The rename runs only when the scan file exists, replacing any earlier
	    				// Image.jpg; otherwise the part points at whatever Image.jpg is already
	    				// there.
	    				if ( imageFile.exists() ) {
	    					imageFileSend.delete();
	    					imageFile.renameTo( imageFileSend );
	    				}
	    				
	    		        MimeOpener opener = new MimeOpener();
	    		        // substring(6) of "Image.jpg" is "jpg", so the MIME type is looked up by
	    		        // extension.
	    		        String strMimeType = opener.getMimeType( "Image.jpg".substring( 6 ) );
	    		        
	    		        FileBody fileBodyImageFile = new FileBody( imageFileSend, strMimeType );
	    		        multipartEntity.addPart( strKey, fileBodyImageFile );
	    			} else if ( atomValue.isClassOf( Input.class ) )	{
	    				String strInput = ((Input) atomValue).getValue();
	    				
	    		        Charset.defaultCharset();

	    				try {
							Charset utf8charset = Charset.forName( "utf-8" );

							StringBody stringBody = new StringBody( strInput, utf8charset );
		    				
		    		        multipartEntity.addPart( strKey, stringBody );
						} catch (UnsupportedEncodingException e) { }
	    			}
	    		}
        	} else	{
        		try {
        			multipartEntity.addPart( strKey, new StringBody( strValue, Charset.forName( "utf-8" ) ) );
        		} catch (UnsupportedEncodingException e) { }
        	}	
        }
        
        httpPost.setEntity( multipartEntity );

        HttpResponse response;
		try {
			response = httpClient.execute( httpPost );
			int status = response.getStatusLine().getStatusCode();
			
			// A failed status discards the body; transport exceptions are printed and leave the
			// empty result.
			if ( status != HttpStatus.SC_OK ) {
				return "";
			}

			HttpEntity resEntity = response.getEntity();
			if ( resEntity != null ) {
				strResponse = EntityUtils.toString( resEntity );
			}
		} catch ( ClientProtocolException e ) {
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
		}

		return strResponse;
	}
	
	/**
	 * Writes the multipart body by hand over HttpURLConnection with a fixed boundary, and sends
	 * only '#'-prefixed values that resolve to Scan or Input atoms.
	 */
	protected String uploadImageFileTest( String strURL, String strSignature, StructDataService structDataService, StructDataObject structDataObject )	{
		String strResponse = "";
	
		try
		{
			URL url = new URL( strURL );
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			 
			connection.setDoInput( true );
			connection.setDoOutput( true );
			connection.setUseCaches( false );
			 
			connection.setRequestMethod( "POST" );
			connection.setRequestProperty( "Content-Type", String.format( "multipart/form-data; boundary=%s", "aaaaaaaaaaaaaaa" ) );
			connection.setRequestProperty( "Authorization", getAuthorization( strSignature ) );
			 
			OutputStream os = connection.getOutputStream();
			 
			for ( IStructDataNode structDataNode : structDataObject.getSendStructDataList() )	{
	        	String strKey = structDataNode.getKey();
	        	String strValue = structDataNode.getVariable();
	        	
	        	if ( StringLib.isEmpty( strValue ) ) continue;
	        	
	        	// Unlike uploadImageFile, literal values are skipped here rather than sent as
	        	// text.
	        	if ( strValue.charAt( 0 ) != '#' ) continue;
	        	
	    		strValue = strValue.substring( 1 );
	    	
	    		Atom atomValue = structDataService.getDocument().getAtomByVarName( strValue );
	    		
	    		if ( atomValue != null )	{
	    			if ( atomValue.isClassOf( Scan.class ) )	{
	    				String strImagePath = ((Scan) atomValue).getImagePath();
	    				
	    				File imageFile = new File( strImagePath );
	    				strImagePath = strImagePath.substring( 0, strImagePath.lastIndexOf( "/" ) + 1 ) + "Image.jpg";
	    				File imageFileSend = new File( strImagePath );
	    				// Delete and rename run even when the scan file is missing, so Image.jpg
	    				// is removed and the file read below may not exist.
	    				imageFileSend.delete();
	    				imageFile.renameTo( imageFileSend );
	    				
						os.write( new String( "--" + "aaaaaaaaaaaaaaa" + "\r\n").getBytes());
						os.write( new String( "Content-Type: application/octet-stream" + "\r\n").getBytes() );
						String strValueOutput = "Image.jpg";
						// Image parts always use the field name "media[]" and file name
						// "Image.jpg", whatever the node's key.
						os.write( new String( "Content-Disposition: form-data; name=\"media[]\"; filename=\"" + strValueOutput + "\"" + "\r\n").getBytes() );
						os.write( "\r\n".getBytes() );
						os.write( FileLib.getByteArray( imageFileSend ) );
						os.write( "\r\n".getBytes() );
	    			} else if ( atomValue.isClassOf( Input.class ) )	{
	    				String strInput = ((Input) atomValue).getValue();
	    				
						os.write( new String( "--" + "aaaaaaaaaaaaaaa" + "\r\n").getBytes());
						String strValueOutput = String.format( "Content-Disposition: form-data; name=\"%s\"", strKey );
						os.write( (strValueOutput + "\r\n").getBytes() );
	    				// The blank line separates part headers from the value, and the trailing
	    				// CRLF ends the part before the next boundary.
	    				os.write( ("\r\n" + strInput + "\r\n").getBytes() );
	    			}
	    		}
			}

			// The closing boundary ends in "--", which tells the server no more parts follow.
			os.write( new String( "--" + "aaaaaaaaaaaaaaa" + "--").getBytes() );
			os.close();

			BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
			String strLine;
			while( ( strLine = reader.readLine() ) != null ) {
				strResponse += strLine;
            }
			reader.close();
		}	catch ( Exception ex )	{
			ex.printStackTrace();
		}
		 
		return strResponse;
	}
                
	/**
	 * Orders parameters by name and breaks ties by value, as the OAuth normalization needs, e.g.
	 * two "tag" entries "b" and "a" come out as a then b.
	 */
	protected class QueryParameterComparer implements Comparator<QueryParameter> {
		@Override
		public int compare( QueryParameter x, QueryParameter y ) {
			if ( x.getName().equals( y.getName() ) )
				return x.getValue().compareTo( y.getValue() );
			else
				return x.getName().compareTo( y.getName() );
		}
	}
}
