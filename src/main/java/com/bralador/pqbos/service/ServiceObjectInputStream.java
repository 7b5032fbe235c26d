/*
 * Deserializes server responses but lets only some classes resolve. resolveClass reduces each
 * stream class name to its element class and accepts names under com.bralador., classes directly
 * in java.lang, java.util, java.math or java.sql, and arrays of primitives. Any other name throws
 * InvalidClassException.
 */
package com.bralador.pqbos.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 서버 응답을 읽는 ObjectInputStream.
 * 응답 객체(파라미터, 데이터 테이블)가 담는 클래스만 읽고 그 밖의 클래스는 거부함
 */
public class ServiceObjectInputStream extends ObjectInputStream
{
	public ServiceObjectInputStream(InputStream objIn) throws IOException
	{
		super(objIn);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass objDesc) throws IOException, ClassNotFoundException
	{
		// Strips array brackets and the L...; wrapper, so "[Ljava.util.Date;" becomes
		// "java.util.Date" and "[[I" becomes "I", which has no dot.
		String strName = objDesc.getName().replaceFirst("^\\[+(L(.*);)?", "$2");
		int nDot = strName.lastIndexOf('.');
		String strPackage = nDot < 0 ? "" : strName.substring(0, nDot);
		// The package must match exactly, so a class in java.util.concurrent is refused, and a
		// name with no dot passes only when the original name is an array.
		if (strName.startsWith("com.bralador.") || strPackage.equals("java.lang") || strPackage.equals("java.util")
				|| strPackage.equals("java.math") || strPackage.equals("java.sql") || (nDot < 0 && objDesc.getName().startsWith("[")))
			return super.resolveClass(objDesc);
		throw new InvalidClassException(objDesc.getName(), "not a service class");
	}
}
