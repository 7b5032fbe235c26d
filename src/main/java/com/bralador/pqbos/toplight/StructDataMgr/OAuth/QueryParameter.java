/*
 * Holds one request parameter as a name and value fixed by the constructor; there are no setters,
 * so each instance stays unchanged.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

/**
 * OAuth 요청 파라미터 하나(이름과 값).
 */
public class QueryParameter
{
	private String _name;
	private String _value;

	public QueryParameter(String name, String value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
