/*
 * Six LightDoc event kinds: four for Bluetooth SPP data and connection, two for text-to-speech.
 */
package com.bralador.pqbos.model.event;

/**
 * LightDoc으로 전달되는 이벤트(LightDocEvent)의 종류
 */
public enum LightDocEventType {
	BLUETOOTH_SPP_DATA_WRITE,
	BLUETOOTH_SPP_DATA_READ,
	BLUETOOTH_SPP_CONNECTED,
	BLUETOOTH_SPP_DISCONNECTED,
	TEXTTOSPEECH_PLAY_EVENT,
	TEXTTOSPEECH_DOEN_EVENT
}
