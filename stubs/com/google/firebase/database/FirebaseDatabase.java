/*
 * Stand-in for the Firebase Realtime Database (not served by any registry): a small working database
 * that keeps its tree in this process's memory. Values are written through DatabaseReference.setValue
 * and read through snapshots; single-value listeners get the node once, child listeners get each
 * child on registering and every later add, change and removal, all on the main thread, as the
 * callers expect of the remote database. There is no server: nothing is shared with other devices.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the tree as nested TreeMaps under this object's lock; each write reads every overlapping
 * child listener's node before and after the change, then compares them to post removals first,
 * then additions and changes. A call is dropped if its listener was removed before the call runs.
 * onChildMoved and onCancelled are never called here, whereas Firebase calls them when a child's
 * sort position changes or the server refuses the listener.
 */
public class FirebaseDatabase
{
	private static FirebaseDatabase s_objInstance;

	private final TreeMap<String, Object> m_mapRoot = new TreeMap<String, Object>();
	private final ArrayList<ChildRegistration> m_alChildListeners = new ArrayList<ChildRegistration>();
	private final Handler m_objMainHandler = new Handler(Looper.getMainLooper());
	private long m_lLastPushTime = 0;
	private int m_nPushSequence = 0;

	private static class ChildRegistration
	{
		final String m_strPath;
		final ChildEventListener m_objListener;
		volatile boolean m_bActive = true;

		ChildRegistration(String strPath, ChildEventListener objListener)
		{
			m_strPath = strPath;
			m_objListener = objListener;
		}
	}

	public static synchronized FirebaseDatabase getInstance()
	{
		if (s_objInstance == null)
			s_objInstance = new FirebaseDatabase();
		return s_objInstance;
	}

	/** The tree is kept in memory for the life of the process; there is no server to go offline from. */
	public void setPersistenceEnabled(boolean bEnabled)
	{
	}

	public DatabaseReference getReference()
	{
		return new DatabaseReference(this, "");
	}

	public DatabaseReference getReference(String strPath)
	{
		return new DatabaseReference(this, DatabaseReference.normalize(strPath));
	}

	// ---- work for DatabaseReference ----

	synchronized String newPushKey()
	{
		// Keys here are a dash, the 13-digit milliseconds and a 5-digit count, unlike Firebase's
		// 20-character push ids made from the time and random characters.
		long lNow = System.currentTimeMillis();
		if (lNow == m_lLastPushTime) {
			m_nPushSequence++;
		} else {
			m_lLastPushTime = lNow;
			m_nPushSequence = 0;
		}
		// time first and zero-padded, so the keys sort in the order they were made
		return String.format(java.util.Locale.US, "-%013d%05d", lNow, m_nPushSequence);
	}

	synchronized Object read(String strPath)
	{
		Object objNode = m_mapRoot;
		if (!strPath.isEmpty()) {
			for (String strKey : strPath.split("/")) {
				if (!(objNode instanceof Map))
					return null;
				objNode = ((Map<?, ?>) objNode).get(strKey);
			}
		}
		return copy(objNode);
	}

	@SuppressWarnings("unchecked")
	void write(String strPath, Object objValue)
	{
		Object objData = DataSnapshot.toData(objValue);
		ArrayList<ChildRegistration> alTouched = new ArrayList<ChildRegistration>();
		ArrayList<Object> alBefore = new ArrayList<Object>();
		ArrayList<Object> alAfter = new ArrayList<Object>();
		synchronized (this) {
			for (ChildRegistration objReg : m_alChildListeners) {
				if (isWithin(strPath, objReg.m_strPath) || isWithin(objReg.m_strPath, strPath)) {
					alTouched.add(objReg);
					alBefore.add(read(objReg.m_strPath));
				}
			}

			String[] arKeys = strPath.split("/");
			TreeMap<String, Object> mapNode = m_mapRoot;
			for (int i = 0; i < arKeys.length - 1; i++) {
				Object objChild = mapNode.get(arKeys[i]);
				if (!(objChild instanceof TreeMap)) {
					if (objData == null)
						return;
					objChild = new TreeMap<String, Object>();
					mapNode.put(arKeys[i], objChild);
				}
				mapNode = (TreeMap<String, Object>) objChild;
			}
			if (objData == null)
				mapNode.remove(arKeys[arKeys.length - 1]);
			else
				mapNode.put(arKeys[arKeys.length - 1], objData);

			for (ChildRegistration objReg : alTouched)
				alAfter.add(read(objReg.m_strPath));
		}
		for (int i = 0; i < alTouched.size(); i++)
			dispatchChildren(alTouched.get(i), childrenOf(alBefore.get(i)), childrenOf(alAfter.get(i)));
	}

	void addChildEventListener(String strPath, ChildEventListener objListener)
	{
		ChildRegistration objReg = new ChildRegistration(strPath, objListener);
		Object objNow;
		synchronized (this) {
			m_alChildListeners.add(objReg);
			objNow = read(strPath);
		}
		dispatchChildren(objReg, new TreeMap<String, Object>(), childrenOf(objNow));
	}

	synchronized void removeEventListener(String strPath, ChildEventListener objListener)
	{
		Iterator<ChildRegistration> it = m_alChildListeners.iterator();
		while (it.hasNext()) {
			ChildRegistration objReg = it.next();
			if (objReg.m_objListener == objListener && objReg.m_strPath.equals(strPath)) {
				objReg.m_bActive = false;
				it.remove();
			}
		}
	}

	void addListenerForSingleValueEvent(String strPath, final ValueEventListener objListener)
	{
		final DataSnapshot objSnapshot = new DataSnapshot(DatabaseReference.lastKey(strPath), read(strPath));
		m_objMainHandler.post(new Runnable() {
			public void run() { objListener.onDataChange(objSnapshot); }
		});
	}

	// ---- helpers ----

	private void dispatchChildren(final ChildRegistration objReg, TreeMap<String, Object> mapBefore, TreeMap<String, Object> mapAfter)
	{
		for (Map.Entry<String, Object> entry : mapBefore.entrySet()) {
			if (!mapAfter.containsKey(entry.getKey())) {
				final DataSnapshot objSnapshot = new DataSnapshot(entry.getKey(), entry.getValue());
				post(objReg, new Runnable() {
					public void run() { objReg.m_objListener.onChildRemoved(objSnapshot); }
				});
			}
		}
		for (Map.Entry<String, Object> entry : mapAfter.entrySet()) {
			final DataSnapshot objSnapshot = new DataSnapshot(entry.getKey(), entry.getValue());
			final String strPrevious = mapAfter.lowerKey(entry.getKey());
			if (!mapBefore.containsKey(entry.getKey())) {
				post(objReg, new Runnable() {
					public void run() { objReg.m_objListener.onChildAdded(objSnapshot, strPrevious); }
				});
			} else if (!mapBefore.get(entry.getKey()).equals(entry.getValue())) {
				post(objReg, new Runnable() {
					public void run() { objReg.m_objListener.onChildChanged(objSnapshot, strPrevious); }
				});
			}
		}
	}

	private void post(final ChildRegistration objReg, final Runnable objCall)
	{
		m_objMainHandler.post(new Runnable() {
			public void run() {
				if (objReg.m_bActive)
					objCall.run();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static TreeMap<String, Object> childrenOf(Object objNode)
	{
		return objNode instanceof TreeMap ? (TreeMap<String, Object>) objNode : new TreeMap<String, Object>();
	}

	/** true when strPath is strParent itself or lies under it */
	private static boolean isWithin(String strPath, String strParent)
	{
		return strParent.isEmpty() || strPath.equals(strParent) || strPath.startsWith(strParent + "/");
	}

	private static Object copy(Object objNode)
	{
		if (!(objNode instanceof Map))
			return objNode;
		TreeMap<String, Object> mapCopy = new TreeMap<String, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) objNode).entrySet())
			mapCopy.put((String) entry.getKey(), copy(entry.getValue()));
		return mapCopy;
	}
}
