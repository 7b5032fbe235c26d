package com.bralador.pqbos.topsmartatom.control;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ExtAudioRecorderTest
{
	@Test
	public void wavHeaderDescribesMono16BitPcm()
	{
		ByteBuffer header = ByteBuffer.wrap(ExtAudioRecorder.getWavHeader(1000, 44100, 1, 16)).order(ByteOrder.LITTLE_ENDIAN);

		assertEquals("RIFF", new String(header.array(), 0, 4, StandardCharsets.US_ASCII));
		assertEquals(1036, header.getInt(4));
		assertEquals("WAVEfmt ", new String(header.array(), 8, 8, StandardCharsets.US_ASCII));
		assertEquals(1, header.getShort(20));
		assertEquals(1, header.getShort(22));
		assertEquals(44100, header.getInt(24));
		assertEquals(88200, header.getInt(28));
		assertEquals(2, header.getShort(32));
		assertEquals(16, header.getShort(34));
		assertEquals(1000, header.getInt(40));
	}
}
