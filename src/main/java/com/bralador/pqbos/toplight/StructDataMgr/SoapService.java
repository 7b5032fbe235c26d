/*
 * Sends a structured-data request over HTTP and binds any non-empty response text back into the
 * StructDataObject. The request type from the ext env picks the route: zero or above goes out as a
 * POST whose URL carries the Base64 form of the request parameters, and below zero goes out as a
 * GET to a method path with plain query parameters. An openAPI flag of "true" remaps types 1 and 0
 * to negative values, which forces the GET route. Helpers build a SOAP envelope, post raw text/xml
 * with a timeout, and parse a result fragment into a DOM for binding.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.util.Log;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.RequestData;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SoapService extends XmlService
{
	public SoapService(LightJDoc pJDoc)
	{
		super(pJDoc);
	}

	@Override
	public Object executeService(StructDataObject pStructData)
	{
		int nReqType = pStructData.getExtEnv(m_resR).getRequestType();

		// With openAPI "true", type 1 becomes -1 and type 0 becomes -2, so both fail the test
		// below and take the GET branch; any other type is left unchanged.
		if(pStructData.getExtEnv(m_resR).getOpenAPI() != null) {
			if(pStructData.getExtEnv(m_resR).getOpenAPI().equals("true")) {
				if(nReqType == 1) {
					nReqType = -1;
				} else if(nReqType == 0) {
					nReqType = -2;
				}
			}
		}

		String strResult = "";

		if (-1 < nReqType)
		{
			String strEncoding = pStructData.getExtEnv(m_resR).getEncoding();
			String strReqestURL = pStructData.getMbizRequestURL();

			// A trailing WSDL query is cut off, so "svc?WSDL" becomes "svc".
			int nCode = strReqestURL.indexOf("?WSDL");

			if (-1 != nCode)
			{
				strReqestURL = strReqestURL.substring(0, nCode);
			}

			String strEncCode = pStructData.getMbizRequestParam();
			String strParameters = getRequestParameters(pStructData);
			String strContentType = pStructData.getExtEnv(m_resR).getContentType();

			String strCT;

			// Send struct type 2 forces the form-urlencoded marker whatever content type is
			// configured.
			if (2 == pStructData.getExtEnv(m_resR).getSendStructType())
			{
				strCT = "&_ct=application/x-www-form-urlencoded";
			}
			else
			{
				strCT = "&_ct=" + strContentType;
			}
			// The URL grows as base + "?" + encoded param; the Base64 text and the _ct marker are
			// later appended with no separator between them.
			strReqestURL += "?" + strEncCode;

			String strCookie = getRequestCookie(pStructData);

			String strBase64Addr;

			try
			{
				// Encodes the default-charset bytes of the parameters; if the utf-8 conversion is
				// unsupported, the raw parameters are used instead.
				byte[] bytResult = Base64.encodeBase64(strParameters.getBytes());

				strBase64Addr = new String(bytResult, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				strBase64Addr = strParameters;
			}

			String strRequest = getSendParameterObject(pStructData, strEncoding);

			// The cookie travels in the body after a fixed delimiter string, and only when it is
			// non-empty.
			if(!StringLib.isEmpty(strCookie))
			{
				strRequest += "-----w-o-n-d-e-r-f-u-l-s-o-f-t-----" + strCookie;
			}

			// Calls the five-argument POST overload, not the two-argument one in this class, with
			// content type text/xml.
			strResult = executeHttpPostActionString(strReqestURL + strBase64Addr + strCT,
													strRequest,
													null,
													"text/xml",
													null);

			Log.i("XmlService : ", "executeHttpPostAction : " + strReqestURL + strParameters + strCT + strRequest + " 암호화전");

		}
		else
		{
			// The GET route ignores the Mbiz URL and uses the ext env request string as its base.
			String strReqestURL = pStructData.getExtEnv(m_resR).getReqeustString();

			int nCode = strReqestURL.indexOf("?WSDL");

			if (-1 != nCode)
			{
				strReqestURL = strReqestURL.substring(0, nCode);
			}

			String strSoapMethod = pStructData.getServiceFunction();
			String strParameters = getRequestParameters(pStructData);
			String strContentType = pStructData.getExtEnv(m_resR).getContentType();

			ArrayList listRequestHeader = getRequestHeaders(pStructData);

			// The method name and query are appended only when there are parameters; otherwise the
			// base URL is requested as-is.
			if (0 < strParameters.length())
			{
				strReqestURL += "/" + strSoapMethod + "?" + strParameters;
			}

			try
			{
				if(StringLib.isEmpty(strContentType)) {
					strContentType = "application/x-www-form-urlencoded";
				}
				strResult = executeHttpGetActionString(strReqestURL, "", strContentType, listRequestHeader);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// A null or empty result skips binding; the method returns null in every case.
		if (!StringLib.isEmpty(strResult))
		{
			bindingResponseService(pStructData, strResult);
		}
		return null;
	}


	/**
	 * Builds a SOAP 1.1 envelope around the method element. A value starting with '#' is resolved
	 * through getRequestParameterValue, using the name after '#' and passing the whole original
	 * string as the second argument.
	 */
	private String makeSoapBody(StructDataObject pStructData, String strMethodName, String strNameSpace)
	{
		StringBuilder buf = new StringBuilder();

		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buf.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		buf.append("<soap:Body>");
		buf.append(String.format("<%s xmlns=\"%s\">", strMethodName, strNameSpace));

		for (RequestData item : pStructData.getRequestDataList())
		{
			String strParamName = item.getName();
			String strParamValue = item.getValue();

			if ((false == StringLib.isEmpty(strParamValue)) && '#' == strParamValue.charAt(0))
			{
				strParamValue = getRequestParameterValue(strParamValue.substring(1), strParamValue);
			}
			buf.append(String.format("<%s>%s</%s>", strParamName, strParamValue, strParamName));
		}

		buf.append(String.format("</%s>", strMethodName));
		buf.append("</soap:Body>");
		buf.append("</soap:Envelope>");


		String strSoap = buf.toString();

		return strSoap;
	}

	// 응답 코드가 200일 때만 본문을 utf-8로 읽어 돌려준다.
	protected String executeHttpPostActionString(String address, String parameters)
	{
		BasicHttpParams htpp = new BasicHttpParams();

		// The same environment timeout bounds both connecting and waiting for data.
		HttpConnectionParams.setConnectionTimeout(htpp, m_objDoc.getEnvironmentInfo().getTimeOut());
		HttpConnectionParams.setSoTimeout(htpp, m_objDoc.getEnvironmentInfo().getTimeOut());

		DefaultHttpClient client = new DefaultHttpClient(htpp);
		HttpPost httpPost = new HttpPost(address);
		httpPost.setHeader("Content-Type", "text/xml");
		// The body is the default-charset bytes of the parameter string; any non-200 status or I/O
		// error yields null.
		httpPost.setEntity(new ByteArrayEntity(parameters.getBytes()));

		try
		{
			HttpResponse response = client.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	//SOAP Body와 Header를 제외한 Tag를 모두 가져 온다.
	private void handleString(StructDataObject pStructData, String strResult, String methodName)
	{
		try
		{
			String ResultName = methodName + "Result";

			// Keeps the span from the opening to the closing "<method>Result" tag, widened by one
			// character on each side. For "<a><GetXResult>v</GetXResult></a>", first-1 lands on
			// '<' and last+length+1 takes in '>', leaving "<GetXResult>v</GetXResult>". With one
			// occurrence or none, the whole string is parsed.
			int first = strResult.indexOf(ResultName);
			int last = strResult.lastIndexOf(ResultName);

			if ((-1 != first) && (first < last))
			{
				strResult = strResult.substring(first - 1, last + ResultName.length() + 1);
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(strResult.getBytes("UTF-8"));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(bais);

			bindingXmlObject(pStructData, doc);
		}
		catch (ParserConfigurationException e)
		{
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
