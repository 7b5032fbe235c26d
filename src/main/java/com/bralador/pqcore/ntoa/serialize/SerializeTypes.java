/*
 * Maps objects to the one-char type codes that Serializer writes before values, and maps those
 * codes back to the classes it creates when reading. Each direction runs through three chained
 * lookups: containers and strings use digits, data atoms use capital letters, and atoms stored as
 * a rectangle plus a name use small letters. Each level passes what it does not recognise to the
 * next. Checks run in order and the first match wins, which matters for any object that is a kind
 * of more than one listed class.
 */
package com.bralador.pqcore.ntoa.serialize;

import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.atom.AttachData;
import com.bralador.pqcore.ntoa.atom.MemoData;
import com.bralador.pqcore.ntoa.atom.MoveImageData;
import com.bralador.pqcore.ntoa.atom.NtoaAttach;
import com.bralador.pqcore.ntoa.atom.NtoaMemo;
import com.bralador.pqcore.ntoa.atom.NtoaMove;
import com.bralador.pqcore.ntoa.atom.NtoaPenMemo;
import com.bralador.pqcore.ntoa.atom.NtoaReceipt;
import com.bralador.pqcore.ntoa.atom.PenMemoData;
import com.bralador.pqcore.ntoa.atom.ReceiveInfo;
import com.bralador.pqcore.ntoa.atom.SanctionInfo;
import com.bralador.pqcore.ntoa.atom.SenderData;

import java.util.ArrayList;

public class SerializeTypes {

	/**
	 * An object that matches none of the listed classes gets ' ', which the reverse lookup turns
	 * into null.
	 */
	public char getNtoaType(Object objObject) {
		final char chRet;

		if (TypeX.isKindOf(objObject, AttachData.class)) {
			chRet = '2';
		} else if (TypeX.isKindOf(objObject, SenderData.class)) {
			chRet = '3';
		} else if (TypeX.isKindOf(objObject, ArrayList.class)) {
			chRet = '4';
		} else if (TypeX.isKindOf(objObject, String.class)) {
			chRet = '5';
		} else {
			chRet = getNtoaAtomType(objObject);
		}

		return chRet;
	}

	private char getNtoaAtomType(Object objObject) {
		final char chRet;

		if (TypeX.isKindOf(objObject, MemoData.class)) {
			chRet = 'A';
		} else if (TypeX.isKindOf(objObject, MoveImageData.class)) {
			chRet = 'B';
		} else if (TypeX.isKindOf(objObject, PenMemoData.class)) {
			chRet = 'C';
		} else if (TypeX.isKindOf(objObject, ReceiveInfo.class)) {
			chRet = 'D';
		} else if (TypeX.isKindOf(objObject, SanctionInfo.class)) {
			chRet = 'E';
		} else {
			chRet = getNtoaAtomRunType(objObject);
		}

		return chRet;
	}

	/**
	 * Integer shares 'e' with NtoaReceipt, so the reverse lookup of 'e' yields NtoaReceipt; for a
	 * map entry, Serializer reads an int under 'e' and replaces that instance with it.
	 */
	private char getNtoaAtomRunType(Object objObject) {
		final char chRet;

		if (TypeX.isKindOf(objObject, NtoaMemo.class)) {
			chRet = 'a';
		} else if (TypeX.isKindOf(objObject, NtoaPenMemo.class)) {
			chRet = 'b';
		} else if (TypeX.isKindOf(objObject, NtoaAttach.class)) {
			chRet = 'c';
		} else if (TypeX.isKindOf(objObject, NtoaMove.class)) {
			chRet = 'd';
		} else if (TypeX.isKindOf(objObject, NtoaReceipt.class)) {
			chRet = 'e';
		} else if (TypeX.isKindOf(objObject, Integer.class)) {
			chRet = 'e';
		} else {
			chRet = ' ';
		}

		return chRet;
	}

	/**
	 * Both '0' and '2' give AttachData, and '0' is what Serializer passes when reading a lone
	 * attachment. 'F', 'Z' and any other unlisted code fall through all three lookups to null.
	 */
	public Class getNtoaType(char chType) throws ClassNotFoundException {
		final Class Return;
		// loadClass returns the class of that name through this class's loader; a
		// ClassNotFoundException goes to the caller.
		ClassLoader cl = getClass().getClassLoader();

		switch (chType) {
			case '0':
				Return = cl.loadClass(AttachData.class.getName());
				break;
			case '2':
				Return = cl.loadClass(AttachData.class.getName());
				break;
			case '3':
				Return = cl.loadClass(SenderData.class.getName());
				break;
			case '4':
				Return = cl.loadClass(ArrayList.class.getName());
				break;
			case '5':
				Return = cl.loadClass(String.class.getName());
				break;
			default :
				Return = getNtoaAtomType(chType);
		}

		return Return;
	}

	private Class getNtoaAtomType(char chType) throws ClassNotFoundException {
		final Class Return;
		ClassLoader cl = getClass().getClassLoader();

		switch (chType) {
			case 'A':
				Return = cl.loadClass(MemoData.class.getName());
				break;
			case 'B':
				Return = cl.loadClass(MoveImageData.class.getName());
				break;
			case 'C':
				Return = cl.loadClass(PenMemoData.class.getName());
				break;
			case 'D':
				Return = cl.loadClass(ReceiveInfo.class.getName());
				break;
			case 'E':
				Return = cl.loadClass(SanctionInfo.class.getName());
				break;
			default :
				Return = getNtoaAtomRunType(chType);
		}

		return Return;
	}

	/**
	 * A null result is what makes Serializer stop reading a map or leave out a list element.
	 */
	private Class getNtoaAtomRunType(char chType) throws ClassNotFoundException {
		final Class Return;
		ClassLoader cl = getClass().getClassLoader();

		switch (chType) {
			case 'a':
				Return = cl.loadClass(NtoaMemo.class.getName());
				break;
			case 'b':
				Return = cl.loadClass(NtoaPenMemo.class.getName());
				break;
			case 'c':
				Return = cl.loadClass(NtoaAttach.class.getName());
				break;
			case 'd':
				Return = cl.loadClass(NtoaMove.class.getName());
				break;
			case 'e':
				Return = cl.loadClass(NtoaReceipt.class.getName());
				break;
			default :
				Return = null;
		}

		return Return;
	}

}
