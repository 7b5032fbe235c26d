/*
 * Sends a fixed-width text record over a TCP socket and decodes a fixed-width byte reply into
 * script variables. executeService splits "host:port", connects with a one-second timeout, and
 * builds the padded record from the send struct list. It then calls SetRequestParameters,
 * InitRequestData and SendToServer in that order. Here those do nothing and SendToServer returns
 * null, so there is no reply unless a subclass overrides them. Reply bytes are sliced by each
 * receive node's DataLength and decoded with m_Encoding.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import com.bralador.lib.library.TimeCheckLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.RequestData;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketService extends StructDataService
{
	/**
	 * Static, so every instance shares one socket, and each executeService call replaces it.
	 */
	protected static Socket m_Socket = null;

	/**
	 * Set on each executeService call and read by BindingByteObject, so binding depends on a prior
	 * call.
	 */
	protected String m_Encoding;

	public SocketService(LightJDoc pJDoc)
	{
		super(pJDoc);
	}

	@Override
	public Object executeService(StructDataObject pStructData)
	{
		String serviceAddress = pStructData.getExtEnv(m_resR).getServiceAddress();

		// ip 와 포트가 분리되서 사용된다.

		String[] arrAddress = serviceAddress.split(":");
		// Only an address with exactly one colon is split, so "srv:9000" gives host "srv" and port
		// 9000; otherwise the whole string is the host and the port stays 80.
		String host = serviceAddress;
		int port = 80;

		if ((2 == arrAddress.length))
		{
			host = arrAddress[0];
			port = TypeX.toInt(arrAddress[1]);
		}

		m_Encoding = pStructData.getExtEnv(m_resR).getEncoding();

		byte[] byteData = null;
		// Any failure is swallowed, byteData stays null, and binding later ignores it.
		try
		{
			m_Socket = new Socket();
			m_Socket.connect(new InetSocketAddress(host, port), 1000);

			m_Socket.getLocalAddress().getAddress();

			SetRequestParameters(pStructData);

			String unsendString = GetSendParameterByte(pStructData);

			InitRequestData(unsendString);

			byteData = SendToServer();
		}
		catch (Exception e)
		{
		}

		TimeCheckLib.checkTime("Transaction 데이터받음");

		BindingResponseByteService(pStructData, byteData);

		TimeCheckLib.checkTime("Transaction 데이터바인딩후");

		return byteData;
	}

	/**
	 * Scalar nodes are padded to their own DataLength. For array nodes (type 3), each of
	 * getRequestArrayCount rows emits every child, padded again to the parent's DataLength after
	 * GetSendParameterValue padded it to the child's.
	 */
	protected String GetSendParameterByte(StructDataObject pStructData)
	{
		StringBuilder builder = new StringBuilder();

		for (IStructDataNode dataItem : pStructData.getSendStructDataList())
		{
			// 3: 배열 항목
			if(dataItem.getValueType() == 3)
			{
				int nCount = getRequestArrayCount(dataItem);
				for(int nRow=0; nRow<nCount; nRow++) {
					CObArray list = dataItem.getValueList();
					if(list != null) {
						for(int nItem=0; nItem<list.size(); nItem++) {
							String strValue = "";
							strValue = GetSendParameterValue((IStructDataNode)list.get(nItem), nRow);
							builder.append(StringLib.padRight(strValue, dataItem.DataLength(), ' '));
						}
					}
				}
			}
			else
			{
				String strValue = "";
				strValue = GetSendParameterValue(dataItem, -1);
				builder.append(StringLib.padRight(strValue, dataItem.DataLength(), ' '));
			}
		}

		return builder.toString();
	}

	/**
	 * A '#' prefix resolves the named request parameter, row-specific when nRow is not -1. A value
	 * containing the msg_socketservice_1 text is looked up in global info by its name after the
	 * first five characters, becoming blank if it is missing.
	 */
	protected String GetSendParameterValue(IStructDataNode item, int nRow)
	{
		item.getKey();
		String value = item.getVariable();

		if (false == StringLib.isEmpty(value))
		{
			if ('#' == value.charAt(0))
			{
				String name = value.substring(1);

				if(nRow == -1) {
					value = getRequestParameterValue(name, value);
				} else {
					value = getRequestParameterValue(name, value, nRow);
				}
			}
			else if((false == StringLib.isEmpty(value)) && (-1 != value.indexOf(m_resR.getString(R.string.msg_socketservice_1))))
			{
				String name = value.substring(5);

				if(CScriptApp.containsGlobalInfo(name))
				{
					value = CScriptApp.lookupGlobalInfo(name);
				} else {
					value = "";
				}
			}
		}

		return StringLib.padRight(value, item.DataLength(), ' ');
	}

	/**
	 * Works like GetSendParameterValue but trims, keeps the original text when the global is
	 * missing, and does not pad.
	 */
	protected String GetRequestDataValue(RequestData data)
	{
		data.getName().trim();
		String paramValue = data.getValue().trim();
		if ((false == StringLib.isEmpty(paramValue)))
		{
			if ('#' == paramValue.charAt(0))
			{
				String name = paramValue.substring(1);
				paramValue = getRequestParameterValue(name, paramValue);
			}
			else if(-1 != paramValue.indexOf(m_resR.getString(R.string.msg_socketservice_1)))
			{
				String name = paramValue.substring(5);
				// 내장변수이면 GlobalInfo에서 가져온다.
				if(CScriptApp.containsGlobalInfo(name))
				{
					paramValue = CScriptApp.lookupGlobalInfo(name);
				}
			}
		}
		return paramValue;
	}

	/**
	 * Empty hook; subclasses supply the actual request and transfer in these three methods.
	 */
	protected void SetRequestParameters(StructDataObject pStructData)
	{

	}

	protected void InitRequestData(String unsendString)
	{

	}

	protected byte[] SendToServer()
	{
		return null;
	}

	public Object BindingResponseByteService(StructDataObject pStructData, byte[] byteData)
	{
		if(byteData != null)
		{
			BindingByteObject(pStructData, byteData);
		}

		return byteData;
	}

	/**
	 * Consumes bytes in order from nStartPos; only '#' variables are stored, but every node that
	 * fits advances the offset. A node that does not fit is skipped without advancing. With
	 * lengths 4 and 6 over 8 bytes, bytes 0–3 bind, and the second node needs 10 > 8, so it is
	 * skipped.
	 */
	protected void BindingByteObject(StructDataObject pStructData, byte[] byteData)
	{
		String variable = "";
		int nStartPos = 0;

		for (IStructDataNode dataItem : pStructData.getRecvStructDataList())
		{
			// 3: 배열 항목, 데이터 길이를 넘을 때까지 행을 반복한다.
			if(dataItem.getValueType() == 3)
			{
				boolean bExceedLength = false;
				int nRow = 0;

				// Rows repeat until some child fails to fit; the rest of that row is still tried,
				// and the loop also stops when the list is null or empty.
				do{

					CObArray list = dataItem.getValueList();
					if(list != null) {
						for(int nItem=0; nItem<list.size(); nItem++) {
							IStructDataNode item = (IStructDataNode)list.get(nItem);
							item.getKey();
							variable = item.getVariable();

							if(item.DataLength() + nStartPos > byteData.length) {
								bExceedLength = true;
								continue;
							}

							if ((false == StringLib.isEmpty(variable)) && '#' == variable.charAt(0))
							{
								variable = variable.substring(1);

								String strValue = "";
								try
								{
									// If m_Encoding is unsupported, an empty string is stored.
									strValue = new String(byteData, nStartPos, item.DataLength(), m_Encoding);
								}
								catch (UnsupportedEncodingException e)
								{
									e.printStackTrace();
								}
								setValueOfVariable(variable, new CVariantX(strValue), nRow);
							}

							nStartPos += item.DataLength();
						}
					}
					nRow++;
					if(list == null || list.size() == 0) {
						bExceedLength = true;
					}

				}while(bExceedLength == false);
			}
			else
			{
				dataItem.getKey();
				variable = dataItem.getVariable();

				if(dataItem.DataLength() + nStartPos > byteData.length) {
					continue;
				}

				if ((false == StringLib.isEmpty(variable)) && '#' == variable.charAt(0))
				{
					variable = variable.substring(1);

					String strValue = "";
					try
					{
						strValue = new String(byteData, nStartPos, dataItem.DataLength(), m_Encoding);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					// Scalar values are always stored at row 0.
					setValueOfVariable(variable, new CVariantX(strValue), 0);
				}

				nStartPos += dataItem.DataLength();
			}
		}
	}

}
