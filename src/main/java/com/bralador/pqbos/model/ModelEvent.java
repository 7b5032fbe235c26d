/*
 * An event object that carries a model event type plus optional arguments. It holds a string array
 * whose first entry also serves as the message, and a separate object argument set only through
 * setObjectArg.
 */
package com.bralador.pqbos.model;

import java.util.EventObject;

public class ModelEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	
	private ModelEventType	m_objEventType	= null;
	private String	m_strMessage	= null;
	private Object m_objArgs;
	private String[] m_arArgs;
	
	public ModelEvent(Object objSource, ModelEventType objEventType) {
		super(objSource);
		m_objEventType	= objEventType;
	}
	/**
	 * arArgs needs at least one entry, since its first entry is read as the message; the array is
	 * kept as passed, not copied.
	 */
	public ModelEvent(Object objSource, ModelEventType objEventType, String[] arArgs) {
		super(objSource);
		
		m_objEventType	= objEventType;
		m_strMessage	= arArgs[0];
		m_arArgs		= arArgs;
	}

	public String getMessage() {
		return m_strMessage;
	}
	
	/**
	 * Returns null when there are no string arguments or nIndex is past the end; a negative index
	 * throws.
	 */
	public String getArgument(int nIndex) {
		if (m_arArgs != null) {
			if (nIndex < m_arArgs.length) {
				return m_arArgs[nIndex];
			}
		}
		
		return null;
	}
	
	public Object getObjectArg() {
		return m_objArgs;
	}
	
	public void setObjectArg(Object objArgs) {
		m_objArgs = objArgs;
	}
	
	public ModelEventType getEventType() {
		return m_objEventType;
	}
	
	public void setEventType(ModelEventType objEventType) {
		m_objEventType = objEventType;
	}
	
	public String[] getArgs() {
		return m_arArgs;
	}
}
