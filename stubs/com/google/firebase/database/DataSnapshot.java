/*
 * Stand-in for the Firebase Realtime Database's snapshot (not served by any registry): a copy of one
 * node of the in-memory tree. Nodes hold text, Long, Double, Boolean or maps of children; getValue maps
 * them onto the types callers ask for (plain values, maps such as HashMap<String, String> through a
 * GenericTypeIndicator, or objects with an empty constructor and setters).
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot
{
	private final String m_strKey;
	private final Object m_objData;

	DataSnapshot(String strKey, Object objData)
	{
		m_strKey = strKey;
		m_objData = objData;
	}

	public String getKey()
	{
		return m_strKey;
	}

	public long getChildrenCount()
	{
		return m_objData instanceof Map ? ((Map<?, ?>) m_objData).size() : 0;
	}

	public Iterable<DataSnapshot> getChildren()
	{
		ArrayList<DataSnapshot> alChildren = new ArrayList<DataSnapshot>();
		if (m_objData instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) m_objData).entrySet())
				alChildren.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
		}
		return alChildren;
	}

	/** Text, Long, Double, Boolean, a HashMap of the children, or null where nothing is stored. */
	public Object getValue()
	{
		// Children keyed 0, 1, 2 stay a HashMap here, where Firebase would give a List.
		return convert(m_objData, Object.class);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(Class<T> valueType)
	{
		return (T) convert(m_objData, valueType);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> typeIndicator)
	{
		Type objType = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return (T) convert(m_objData, objType);
	}

	// ---- mapping between the tree and the callers' types ----

	private static Object convert(Object objData, Type objType)
	{
		if (objData == null)
			return null;
		Class<?> clsRaw = objType instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) objType).getRawType() : (Class<?>) objType;
		if (objData instanceof Map) {
			if (clsRaw == Object.class || Map.class.isAssignableFrom(clsRaw)) {
				Type objValueType = objType instanceof ParameterizedType ? ((ParameterizedType) objType).getActualTypeArguments()[1] : Object.class;
				HashMap<String, Object> mapResult = new HashMap<String, Object>();
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) objData).entrySet())
					mapResult.put((String) entry.getKey(), convert(entry.getValue(), objValueType));
				return mapResult;
			}
			return toObject((Map<?, ?>) objData, clsRaw);
		}
		// Any stored value becomes text here; Firebase throws DatabaseException for a number or
		// boolean read as String.
		if (clsRaw == String.class)
			return objData.toString();
		if (objData instanceof Number) {
			Number num = (Number) objData;
			if (clsRaw == Integer.class || clsRaw == int.class) return num.intValue();
			if (clsRaw == Long.class || clsRaw == long.class) return num.longValue();
			if (clsRaw == Double.class || clsRaw == double.class) return num.doubleValue();
			if (clsRaw == Float.class || clsRaw == float.class) return num.floatValue();
		}
		return objData;
	}

	private static Object toObject(Map<?, ?> mapData, Class<?> cls)
	{
		try {
			Object objResult = cls.getDeclaredConstructor().newInstance();
			for (Method method : cls.getMethods()) {
				String strName = method.getName();
				if (strName.length() > 3 && strName.startsWith("set") && method.getParameterTypes().length == 1) {
					String strProperty = Character.toLowerCase(strName.charAt(3)) + strName.substring(4);
					if (mapData.containsKey(strProperty))
						method.invoke(objResult, convert(mapData.get(strProperty), method.getGenericParameterTypes()[0]));
				}
			}
			return objResult;
		} catch (Exception e) {
			// Only setters are filled, not public fields, and IllegalArgumentException replaces
			// Firebase's DatabaseException.
			throw new IllegalArgumentException("Can't convert the stored value to " + cls.getName(), e);
		}
	}

	/** The stored form of a value that callers set: numbers as Long or Double, objects as maps of their getter properties. */
	static Object toData(Object objValue)
	{
		if (objValue == null || objValue instanceof String || objValue instanceof Boolean)
			return objValue;
		if (objValue instanceof Float || objValue instanceof Double)
			return ((Number) objValue).doubleValue();
		if (objValue instanceof Number)
			return ((Number) objValue).longValue();
		TreeMap<String, Object> mapData = new TreeMap<String, Object>();
		if (objValue instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) objValue).entrySet()) {
				Object objChild = toData(entry.getValue());
				if (objChild != null)
					mapData.put(String.valueOf(entry.getKey()), objChild);
			}
			return mapData;
		}
		try {
			for (Method method : objValue.getClass().getMethods()) {
				String strName = method.getName();
				int nPrefix = strName.startsWith("get") ? 3 : strName.startsWith("is") ? 2 : 0;
				if (nPrefix == 0 || strName.length() == nPrefix || method.getParameterTypes().length != 0
						|| Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class)
					continue;
				Object objChild = toData(method.invoke(objValue));
				if (objChild != null)
					mapData.put(Character.toLowerCase(strName.charAt(nPrefix)) + strName.substring(nPrefix + 1), objChild);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't store a " + objValue.getClass().getName(), e);
		}
		return mapData;
	}
}
