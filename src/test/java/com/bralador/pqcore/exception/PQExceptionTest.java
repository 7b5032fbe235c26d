package com.bralador.pqcore.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.IOException;

public class PQExceptionTest
{
	@Test
	public void messageStartsWithTheSourceAndKeepsReasonAndQuery()
	{
		PQLocalDBException e = PQLocalDBException.create(String.class, "Query failed", "no such table: T", "SELECT * FROM T");
		assertEquals("String - Query failed", e.getMessage());
		assertEquals("no such table: T", e.getReason());
		assertEquals("SELECT * FROM T", e.getQuery());

		IOException cause = new IOException("short read");
		PQSerializeException s = PQSerializeException.create(new Object(), "load", cause);
		assertEquals("Object - load", s.getMessage());
		assertEquals("short read", s.getReason());
		assertSame(cause, s.getCause());
		assertEquals("CScriptApp - x", PQScriptException.create("CScriptApp", "x", "").getMessage());
	}
}
