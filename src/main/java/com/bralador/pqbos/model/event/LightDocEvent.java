package com.bralador.pqbos.model.event;

import com.bralador.pqcore.topapp.CVariantX;

import java.util.EventObject;

/**
 * LightDoc의 모델 이벤트를 정의한다.
 * 
 * <br>
 */
public class LightDocEvent extends EventObject {

	/** serial UID */
	private static final long serialVersionUID 	= 1L;
	/** 라이트도큐 이벤트타입 */
	private LightDocEventType mLightDocEventType;
	/** 라이트도큐 이벤트 데이터 */
	private CVariantX mDataArgs[];
	
	/**
	 * LightDocEvent 생성자 임
	 * @param source
	 * @param eventType
	 */
	public LightDocEvent(Object source, LightDocEventType eventType) {
		super(source);
		mLightDocEventType = eventType;
	}

	/**
	 * LightDocEvent 생성자 임
	 * @param source
	 * @param eventType
	 * @param arArgs
	 */
	public LightDocEvent(Object source, LightDocEventType eventType, CVariantX arArgs[]) {
		super(source);
		mLightDocEventType = eventType;
		mDataArgs = arArgs;
	}

	/**
	 * 이벤트 Index의 DateArgs를 반환한다.
	 * 
	 * @param nIndex
	 *            조회할 DataArg의 index
	 * @return CVariantX
	 */
	public CVariantX getDataArgs(int nIndex) {
		if (mDataArgs == null || nIndex >= mDataArgs.length) {
			return null;
		}
		return mDataArgs[nIndex];
	}

	/**
	 * 라이트도큐 타입을 반환한다.
	 * 
	 * @return LightDocEventType
	 */
	public LightDocEventType getLightDocEventType() {
		return mLightDocEventType;
	}

	/**
	 * LightDocEventType을 설정한다. param LightDocEventType 이벤트타입
	 */
	public void setLightDocEventType(LightDocEventType lightDocEventType) {
		mLightDocEventType = lightDocEventType;
	}
}
