/*
 * Stand-in for the Firebase Realtime Database's reference (not served by any registry): a path in the
 * in-memory tree of FirebaseDatabase, through which callers write values and listen to them.
 */
package com.google.firebase.database;

public class DatabaseReference
{
	private final FirebaseDatabase m_objDatabase;
	private final String m_strPath;

	DatabaseReference(FirebaseDatabase objDatabase, String strPath)
	{
		m_objDatabase = objDatabase;
		m_strPath = strPath;
	}

	public DatabaseReference child(String strPath)
	{
		// Keys holding . # $ [ or ] are accepted here; Firebase throws DatabaseException for them.
		String strChild = normalize(strPath);
		return new DatabaseReference(m_objDatabase, m_strPath.isEmpty() ? strChild : m_strPath + "/" + strChild);
	}

	public DatabaseReference getRef()
	{
		return this;
	}

	/** A new child under a key made from the time, so that children pushed later sort later. */
	public DatabaseReference push()
	{
		return child(m_objDatabase.newPushKey());
	}

	/** Writes the value (text, number, boolean, map or an object's getter properties); null removes the node. */
	public void setValue(Object objValue)
	{
		m_objDatabase.write(m_strPath, objValue);
	}

	public ChildEventListener addChildEventListener(ChildEventListener listener)
	{
		m_objDatabase.addChildEventListener(m_strPath, listener);
		return listener;
	}

	public void removeEventListener(ChildEventListener listener)
	{
		m_objDatabase.removeEventListener(m_strPath, listener);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener)
	{
		m_objDatabase.addListenerForSingleValueEvent(m_strPath, listener);
	}

	/** Everything is local already. */
	public void keepSynced(boolean bKeepSynced)
	{
	}

	static String normalize(String strPath)
	{
		String strResult = strPath.replaceAll("/+", "/");
		if (strResult.startsWith("/"))
			strResult = strResult.substring(1);
		if (strResult.endsWith("/"))
			strResult = strResult.substring(0, strResult.length() - 1);
		return strResult;
	}

	static String lastKey(String strPath)
	{
		return strPath.isEmpty() ? null : strPath.substring(strPath.lastIndexOf('/') + 1);
	}
}
