/*
 * Turns a HashMap of named values, or a single self-serializing object, into bytes and back, using
 * one SerializeConverter for every read and write. The data starts with the string "NTOA
 * SERIALIZER" and the version 1. A map follows as entries of type code, key and value, closed by
 * 'Z', and the converter's version map is appended last. Lists are stored as a count, then a type
 * code and value per element, with inner lists nested the same way. Reading repeats each write in
 * the same order and picks the class to create from the type code through SerializeTypes. Each
 * serialize or deserialize call replaces the converter's buffers, so an instance handles one call
 * at a time.
 */
package com.bralador.pqcore.ntoa.serialize;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.atom.AddedAtom;
import com.bralador.pqcore.ntoa.atom.AttachData;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Serializer {

    /**
     * Set to stored mode while saving and load mode while reading; ISerializeX objects receive
     * this same converter through serialize in both directions.
     */
    private SerializeConverter m_converter = new SerializeConverter();

    @SuppressWarnings("unchecked")
    public byte[] serialize(Object target) {
        byte[] Return = null;

        try {
            // deserialize builds the same runtime class list, so both sides agree on it.
            CArrayX caRuntimeClasses = new CArrayX();
            caRuntimeClasses.setAtGrow(3, CStringArray.class);
            caRuntimeClasses.setAtGrow(1, CObArray.class);
            m_converter.setRuntimeClassList(caRuntimeClasses);

            ByteArrayOutputStream baosBody = new ByteArrayOutputStream();
            m_converter.setSaveBuffer(baosBody);
            m_converter.setStored(true);
            m_converter.setVersion("ValueType", 1);
            setVersion();

            // Only a HashMap gets the entry layout and the 'Z' terminator; any other target is
            // cast to ISerializeX and writes itself.
            if (TypeX.isKindOf(target, HashMap.class)) {
                executeSerialize((HashMap) target);
                setEnd();
            } else {
                excuteSerialize(target, false);
            }

            m_converter.serializeVersionMap();
            Return = m_converter.getSaveBuffer().toByteArray();
        } catch (PQSerializeException e) {
            Return = new byte[0];
        }

        return Return;
    }

    /**
     * For an Integer 7 under key "n" this writes 'e', "n", 7, the order excuteDeserialize(int)
     * reads back. Entries follow the HashMap's iteration order, which the reader does not depend
     * on because it fills a HashMap.
     */
    private void executeSerialize(HashMap<String, Object> hmObject) throws PQSerializeException {

        for (String key : hmObject.keySet()) {
            Object value = hmObject.get(key);
            char chType = getType(value);
            setType(chType);
            setKey(key);
            excuteSerialize(value);
        }
    }

    private void excuteSerialize(Object objObject) throws PQSerializeException {
        if (objObject == null) {
            return;
        }

        if (TypeX.isKindOf(objObject, ArrayList.class)) {
            ArrayList list = (ArrayList) objObject;
            excuteSerialize(list);
        } else if (TypeX.isKindOf(objObject, String.class)) {
            String strObject = String.class.cast(objObject);
            m_converter.addValue(strObject);
        } else if (TypeX.isKindOf(objObject, Integer.class)) {
            int targetInt = (Integer) objObject;
            m_converter.addValue(targetInt);
        } else {
            excuteSerialize(objObject, false);
        }
    }

    /**
     * Strings, streams and inner lists get the fixed codes '5', 'F' and '4'; other elements take
     * their SerializeTypes code, and small-letter codes are stored as a rectangle and a name
     * instead of through ISerializeX.
     */
    private void excuteSerialize(ArrayList alArray) throws PQSerializeException {
        if (alArray == null) return;

        setCount(alArray.size());

        for (Object data : alArray) {
            if (TypeX.isKindOf(data, String.class)) {
                setType('5');
                m_converter.addValue((String)data);
            } else if (TypeX.isKindOf(data, InputStream.class)) {
                setType('F');
                m_converter.addValue((InputStream)data);
            } else if (TypeX.isKindOf(data, ArrayList.class)) {
                ArrayList list = (ArrayList) data;
                setType('4');
                excuteSerialize(list);
            } else {
                char chType = getType(data);
                setType(chType);
                if (isRuntimeAtom(chType)) {
                    excuteSerialize(data, true);
                } else {
                    excuteSerialize(data, false);
                }
            }
        }
    }

    private void excuteSerialize(Object object, boolean bIsRuntimeAtom) throws PQSerializeException {
        if (object == null) return;
        else if (bIsRuntimeAtom) setRuntimeAtom(object);
        else ((ISerializeX) object).serialize(m_converter);
    }

    /**
     * Writes the rectangle first and the name second, the order getRuntimeAtom reads them.
     */
    private void setRuntimeAtom(Object object) {
        final AddedAtom atom = (AddedAtom)object;
        if (atom != null) {
            setRectangle(atom.getRect());
            m_converter.addValue(atom.getVarName());
        }
    }

    private char getType(Object object) {
        SerializeTypes types = new SerializeTypes();
        return types.getNtoaType(object);
    }

    /**
     * setType, setKey and setCount drop any exception from the converter, so one failed write does
     * not stop the rest.
     */
    private void setType(char chType) {
        try {
            m_converter.addValue(chType);
        } catch (Exception e) {
        }
    }

    private void setKey(String strKey) {
        try {
            m_converter.addValue(strKey);
        } catch (Exception e) {
        }
    }

    private void setCount(int nCount) {
        try {
            m_converter.addValue(nCount);
        } catch (Exception e) {
        }
    }

    /**
     * getVersion looks for this header at the start of the data.
     */
    private void setVersion() {
        try {
            m_converter.addValue("NTOA SERIALIZER");
            m_converter.addValue(1);
        } catch (Exception e) {
        }
    }

    /**
     * 'Z' is the code at which excuteDeserialize(int) stops.
     */
    private void setEnd() {
        setType('Z');
    }

    private void setRectangle(int[] rectangle) {
        m_converter.addValue(rectangle);
    }

    /**
     * bIsAttachData selects the result: true reads one AttachData and false reads a HashMap. A
     * PQSerializeException is printed and null is returned.
     */
    @SuppressWarnings("unchecked")
	public Object deserialize(byte[] arbSerializeData, boolean bIsAttachData) {
        if (arbSerializeData == null) {
            return null;
        }

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        Object Return = null;
        int nVersion = 0;
        try {
            bais = new ByteArrayInputStream(arbSerializeData);
            dis = new DataInputStream(bais);

            CArrayX caRuntimeClasses = new CArrayX();
            caRuntimeClasses.setAtGrow(3, CStringArray.class);
            caRuntimeClasses.setAtGrow(1, CObArray.class);
            m_converter.setRuntimeClassList(caRuntimeClasses);
            m_converter.setLoadBuffer(dis);
            m_converter.setStored(false);

            // no header at the start: reload and read the version map first
            if ((nVersion = getVersion()) == 0) {
                // Reading the header consumed bytes, so fresh streams and position 0 are needed
                // before the version map is read.
                bais = new ByteArrayInputStream(arbSerializeData);
                dis = new DataInputStream(bais);
                m_converter.setLoadBuffer(dis);
                m_converter.setPosition(0);
                m_converter.setStored(false);

                m_converter.serializeVersionMap();
                nVersion = getVersion();
            }

            if (!bIsAttachData) {
                Return = excuteDeserialize(nVersion);
            } else {
                Return = deserializeAttachAtom(nVersion);
            }

        } catch (PQSerializeException e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException iEx) {
                    iEx.printStackTrace();
                }
            }

            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return Return;
    }

    /**
     * Only version 1 is read; '0' maps to AttachData, and the new instance fills itself through
     * its serialize method while the converter is in load mode.
     */
    private Object deserializeAttachAtom(int nVersion) {
        Object object = null;
        if (nVersion == 1) {
            try {
                char cha = '0';
                object = (AttachData) excuteDeserialize(getObject(cha), false);
            } catch (PQSerializeException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * The loop stops at 'Z', at a code that maps to no class, or on any exception, and returns the
     * entries read so far. At the end of input toChar fails, getTypeX returns 0, getObject(0)
     * gives null, and the loop ends.
     */
    private HashMap<String, Object> excuteDeserialize(int nVersion){

        HashMap<String, Object> hmObject = new HashMap<String, Object>();

        if (nVersion == 1) {
            try{
                while (true) {
                    char chType = getTypeX();
                    if (chType == 'Z') break;
                    Object object = getObject(chType);
                    if (object == null) break;
                    // Arguments are evaluated left to right, so the key is read before the value,
                    // as they were written.
                    hmObject.put(getKey(), excuteDeserialize(object, chType));
                }
            } catch(Exception ex){}
        }

        return hmObject;
    }

    /**
     * For '1' to '3' the object reads itself, '4' fills the new list, and '5' and 'e' replace the
     * placeholder with a string or an int from the stream; any other code returns the instance
     * unchanged.
     */
    @SuppressWarnings("unchecked")
	private Object excuteDeserialize(Object object, char chType)  throws PQSerializeException {
        switch (chType) {
            case '1' :
            case '2' :
            case '3' :
                object = excuteDeserialize(object, false);
                break;
            case '4' :
                object = excuteDeserialize((ArrayList)object);
                break;
            case '5' :
                object = m_converter.toStringX();
                break;
            case 'e' :
                object = m_converter.toInt();
                break;
        }

        return object;
    }

    /**
     * Fills the given list in place and returns it; an element whose code maps to no class is not
     * added.
     */
    private Object excuteDeserialize(ArrayList alArray) throws PQSerializeException {
        ArrayList<Object> alData = alArray;
        int nSize = getCount();

        for (int index = 0; index < nSize; index++) {
            char chType = getTypeX();
            if (chType == '5') {
                alData.add(m_converter.toStringX());
            } else if (chType == 'F') {
                alData.add(m_converter.toStream());
            } else if (chType == '4') {
                ArrayList alSub = new ArrayList();
                excuteDeserialize(alSub);
                alData.add(alSub);
            } else {
                Object obj = getObject(chType);
                if (obj != null) {
                    if (isRuntimeAtom(chType)) {
                        excuteDeserialize(obj, true);
                    } else {
                        excuteDeserialize(obj, false);
                    }

                    alData.add(obj);
                }
            }
        }

        return alData;
    }

    private Object excuteDeserialize(Object object, boolean isRuntimeAtom) throws PQSerializeException {
        if (object != null) {
            if (isRuntimeAtom) {
                object = getRuntimeAtom(object);
            } else {
                if (((ISerializeX)object) != null) {
                    ((ISerializeX)object).serialize(m_converter);
                }
            }
        }

        return object;
    }

    /**
     * Reads the rectangle and then the name, in the order setRuntimeAtom wrote them.
     */
    private Object getRuntimeAtom(Object objObject) {
        AddedAtom atom = (AddedAtom)objObject;
        if (atom != null) {
            atom.setRect(getRectangle());

            try {
                atom.setVarName(m_converter.toStringX());
            } catch (PQSerializeException e) {
                e.printStackTrace();
            }
        }

        return atom;
    }

    /**
     * Returns 0 on failure; 0 maps to no class, and callers treat that as the end of the data.
     */
    private char getTypeX() {
        char cha = 0;
        try {
            cha = m_converter.toChar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cha;
    }

    private Class getType(char chType) {
        SerializeTypes types = new SerializeTypes();

        Class Return = null;
        try {
            Return = types.getNtoaType(chType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return Return;
    }

    /**
     * A failed read gives 0, which leaves the list empty.
     */
    private int getCount() {
        int nCount = 0;

        try {
            nCount = m_converter.toInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nCount;
    }

    /**
     * When a String is a kind of cls, as for '5', the placeholder "" is returned because the text
     * is read later. Other classes need a no-arg constructor that newInstance can reach. Returns
     * null when the code maps to no class.
     */
    private Object getObject(char chType) throws PQSerializeException {
        Object objRet = "";
        Class cls = getType(chType);

        if (cls == null) return null;

        if (!TypeX.isKindOf(new String(), cls)) {
            try {
                objRet = cls.newInstance();
            } catch (InstantiationException e) {
                throw PQSerializeException.create(this, "", e);
            } catch (IllegalAccessException e) {
                throw PQSerializeException.create(this, "", e);
            }
        }

        return objRet;
    }

    private String getKey() {
        String strKey = "";

        try {
            strKey = m_converter.toStringX();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strKey;
    }

    /**
     * Returns 0 when the header is missing or unreadable; the version int is read only after a
     * matching key.
     */
    private int getVersion() {
        int nVersion = 0;
        try {
            String strVersionKey = m_converter.toStringX();
            if (strVersionKey.equals("NTOA SERIALIZER")) {
                nVersion = m_converter.toInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nVersion;
    }

    private int[] getRectangle() {
        int[] Return = null;

        try {
            Return = m_converter.toIntArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Return;
    }

    /**
     * These are the small-letter codes from SerializeTypes' last lookup, which are stored as a
     * rectangle and a name.
     */
    private boolean isRuntimeAtom(char chType) {
        return chType == 'a' || chType == 'b'|| chType == 'c' || chType == 'd'|| chType == 'e';
    }
}
