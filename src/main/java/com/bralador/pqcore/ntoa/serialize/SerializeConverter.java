/*
 * Writes and reads the binary fields of this archive format on top of CArchiveX: length-prefixed
 * MS949 strings, int arrays, byte blocks, whole input streams and two-byte chars. Writers append
 * to the save buffer, and each reader takes bytes from the load buffer and passes the count it
 * consumed to increase. Variable-length readers first send the stored count through checkLength,
 * so a bad count is refused before any array is allocated.
 */
package com.bralador.pqcore.ntoa.serialize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.EndianUtils;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SerializeConverter extends CArchiveX {

    /**
     * Stores the char low byte first; for 'Z' (0x005A) the bytes are 0x5A then 0x00.
     */
    public void addValue(char value) {
        byte[] arValue = new byte[2];
        arValue[0] = (byte) (value        & 0xff);
        arValue[1] = (byte) (value >>> 8  & 0xff);

        getSaveBuffer().write(arValue, 0, arValue.length);
    }

    /**
     * A null array is stored as a count of zero, which toIntArray reads back as an empty array
     * rather than null.
     */
    public void addValue(int[] arValues) {
        if (arValues != null) {
            addValue(arValues.length);
            for (int value :arValues)
                addValue(value);
        } else {
            addValue(0);
        }
    }

    /**
     * The prefix is the encoded byte count, not the char count, since MS949 can use two bytes for
     * one char; null is written the same as "".
     */
    @Override
    public void addValue(String value) {
        if (value == null) value = "";
        byte[] arbData = null;

        try {
            arbData = value.getBytes("MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        addValue(arbData.length);
        getSaveBuffer().write(arbData, 0, arbData.length);
    }

    /**
     * The stream is drained into memory first because its length must come before its bytes, so a
     * read failure leaves none of it in the save buffer and a zero length is written in its place.
     */
    public void addValue(InputStream value) {
        if (value != null) {
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            try {
                // Reads until the end of the stream and writes only the bytes each read returned.
                byte[] arb = new byte[4096];
                for (int iNext = value.read(arb, 0, arb.length); iNext != -1; iNext = value.read(arb, 0, arb.length)) {
                    outstream.write(arb, 0, iNext);
                }
                outstream.flush();

                byte[] arbOut = outstream.toByteArray();
                addValue(arbOut.length);
                getSaveBuffer().write(arbOut, 0, arbOut.length);

            } catch (Exception e) {
                e.printStackTrace();
                addValue(0);
            }
        } else {
            addValue(0);
        }
    }

    public void addValueX(byte[] arByte) {
        if (arByte != null) {
            addValue(arByte.length);
            addValue(arByte);
        } else {
            addValue(0);
        }
    }

    /**
     * Null writes nothing, so a reader finds no marker for it; char and int values get a leading
     * tag byte of 1 or 4, and other objects go to CArchiveX.
     */
    @Override
    public void addValue(Object objValue) {
        if (objValue == null) return;

        if (TypeX.isKindOf(objValue, boolean.class )) {
            // not supported
        } else if (TypeX.isKindOf(objValue, char.class)) {
            addValue((byte)1);
            addValue(objValue.toString().charAt(0));
        } else if (TypeX.isKindOf(objValue, int.class)) {
            addValue((byte)4);
            addValue(Integer.parseInt(objValue.toString()));
        } else {
            super.addValue(objValue);
        }
    }

    /**
     * With the DataInputStream that Serializer sets, readChar takes the first byte as the high
     * byte, while addValue(char) writes the low byte first, hence the swap.
     */
    public char toChar() throws PQSerializeException {
        char cRet;
        try {
            cRet = getLoadBuffer().readChar();
        } catch (IOException e) {
            throw PQSerializeException.create(this, "", e);
        }
        increase(2);

        return EndianUtils.swapChar(cRet);
    }

    /**
     * With 10 bytes unread and 4-byte units the limit is 10 / 4 = 2, so a count of 3 or -1 throws;
     * dividing available instead of multiplying nSize keeps a huge count from overflowing int.
     */
    private int checkLength(int nSize, int nUnitSize) throws PQSerializeException {
        int nAvailable;
        try {
            nAvailable = getLoadBuffer().available();
        } catch (IOException e) {
            throw PQSerializeException.create(this, "", e);
        }
        if (nSize < 0 || nSize > nAvailable / nUnitSize) {
            throw PQSerializeException.create(this, "", new IOException("invalid length: " + nSize));
        }
        return nSize;
    }

    public int[] toIntArray() throws PQSerializeException {
        int nCount = checkLength(toInt(), 4);
        int[] nRet = new int[nCount];

        if (nCount > 0) {
            for (int index = 0; index < nCount; index++) {
                nRet[index] = toInt();
            }
        }

        return nRet;
    }

    /**
     * A stored length of zero returns an empty array without reading from the buffer.
     */
    @Override
    public byte[] toByteArray() throws PQSerializeException {
        int nSize = checkLength(toInt(), 1);
        byte [] arbData = new byte[nSize];

        if (nSize > 0) {
            try {
                getLoadBuffer().read(arbData);
            } catch (IOException e) {
                throw PQSerializeException.create(this, "", e);
            }
            increase(nSize);
        }

        return arbData;
    }

    @Override
    public String toStringX() throws PQSerializeException {
        int nSize = checkLength(toInt(), 1);
        byte[] arbData = new byte[nSize];
        String strRet = "";

        try {
            getLoadBuffer().read(arbData);
            strRet = new String(arbData, 0, nSize, "MS949");
            increase(nSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strRet;
    }

    /**
     * A stored length of zero, as written for a null, empty or unreadable stream, comes back as
     * null rather than as an empty stream.
     */
    public InputStream toStream() throws PQSerializeException {
        InputStream stream = null;
        int nSizeArb = checkLength(toInt(), 1);

        if (nSizeArb > 0) {
            byte[] arbStream = new byte[nSizeArb];
            try {
                getLoadBuffer().read(arbStream);
            } catch (IOException e) {
                throw PQSerializeException.create(this, "", e);
            }

            stream = new ByteArrayInputStream(arbStream);
            increase(nSizeArb);
        }

        return stream;
    }

    /**
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    @Override
    public Bitmap toImage() throws PQSerializeException {
        Bitmap bmp = null;
        InputStream stream = toStream();

        if (stream != null) {
            bmp = BitmapFactory.decodeStream(stream);
        }

        return bmp;
    }
}
