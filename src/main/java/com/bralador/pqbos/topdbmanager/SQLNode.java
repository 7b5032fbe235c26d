package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/** 
 * 2.SQLNode       
 * @brief SQL의 부분문장을 추상화한 클라스 Root클라스 
 * @section 클라스설명
 *   DBMgr에서 사용되는 SQL의 부분문장 정의를 위해 설계된 클라스. 
 *   다른 클라스들은 모두 이 클라스로부터 상속되여 설계되였음.
 */
public class SQLNode implements ISQLNode, ISerializeX
{
	private SQLNode m_objParent;
	private String m_strText = "";
	
	public SQLNode()
	{

	}
	
	/**
	 * 생성자
	 * 
	 * @param strText SQL텍스트
	 */
	public SQLNode(String strText)
	{
		m_strText = strText;
	}
	/**
	 * 내부의 상위Node를 돌려준다.
	 * 
	 * @return SqlNode        
	 */
	public SQLNode getParent()
	{
		return m_objParent;
	}
	
	/**
	 * DBMgr Node를 찾아서 그 SQL 모드를 돌려준다.
	 * 
	 * @return SQL 모드, DBMgr Node가 없으면 -1        
	 */
	public int GetSqlMode()
	{
		// Returns -1 when no DBMgrNode ancestor exists.
		DBMgrNode objParent = moveToDBMgrNode();
		if(objParent == null)
			return -1;
		return objParent.getSqlMode();
	}
	
	/**
	 * DBMgrNode을 검색해 여기에 포함된 Table의 수를 돌려줌.
	 * 
	 * @return Table의 수, DBMgrNode가 없으면 0        
	 */
	public int GetTableCount()
	{
		DBMgrNode objParent = moveToDBMgrNode();
		if(objParent == null)
			return 0;
		return objParent.getTableCount();
	}
	
	/**
	 * 내부의 SQL텍스트를 돌려준다.
	 * 
	 * @return m_strText        
	 */
	@Override
	public String getText()
	{
		return m_strText;
	}
	
	/**
	 * objClass변수로 표현된 클라스로부터 상속된것인가를 돌려준다.
	 * 
	 * @param objClass(Class<? extends Object>)  상속관계를 검사하려는 문법노드들의 형태자료
	 * @return 리턴값(boolean) 상속된것이면 true,  아니면 false     
	 */
	@Override
	public boolean isKindOf(Class<?> objClass)
	{
		// An exact class match or any superclass match counts; interfaces are not checked by
		// isSubClass, but interface arguments are matched only by exact class.
		if(getClass() == objClass)
			return true;
		
		return isSubClass(objClass);

	}
	
	public DBMgrNode moveToDBMgrNode()
	{
		// Walks up from this node itself, so a DBMgrNode returns itself.
		SQLNode objNode = this;
		while (	objNode != null &&
				!objNode.isKindOf(DBMgrNode.class)) {
			objNode = objNode.getParent();
		}
		if(objNode != null && objNode.isKindOf(DBMgrNode.class))
			return (DBMgrNode)objNode;
		return null;
	}
	
	/**
	 * 문법노드들에 보관된 정보들로부터 SQL문장을 창조하여 돌려준다.
	 * 
	 * @return SQL문장        
	 */
	@Override
	public String toQuery()
	{
		return getText();
	}
	
	/**
	 * 문법노드들에 보관된 정보들로부터 SQL문장을 창조하여 돌려준다.
	 * 
	 * @return SQL문장        
	 */
	public String toQuery(boolean bUseAlias)
	{
		return getText();
	}
	
	/**
	 * 노드의 형태를 돌려준다.
	 * 
	 * @return 노드 형태 
	 */
	public int getNodeType()
	{
		return -1;
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqbos.topdbmanager.ISQLNode#open(com.bralador.pqbos.topdbmanager.ISQLNode)
	 */
	@Override
	public void open(ISQLNode objSrc)
	{
		this.m_strText = objSrc.getText();
	}
	
	/* (non-Javadoc)
	 * @see com.bralador.pqcore.topapp.ISerializeX#serialize(com.bralador.pqcore.topapp.CArchiveX)
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if(ar.isStored() == true)
			;
		else{
			// The version is read so the archive stays positioned; subclasses read it again under
			// the same key.
			ar.getVersion("PQ_SQLNode");
			{
				this.m_strText	= ar.toStringX();
			}
		}
				
	}
	
	/**
	 * 상위노드를 설정해준다.
	 * 
	 * @param node 문법노드 
	 */
	public void setParent(SQLNode node){
		this.m_objParent = node;
	}
	
	/**
	 * SQL텍스트를 설정해준다.
	 * 
	 * @param strText 문법노드에 기록할 SQL 텍스트 
	 */
	public void setText(String strText)
	{
		m_strText = strText;
	}
	
	/**
	 * objClass 클라스가 이 클라스의 상속클라스인가를 돌려준다.
	 * 
	 * @param objClass 상속관계를 검사하려는 클라스
	 * @return 반환값(boolean) 상속클라스이면 true, 아니면 false  
	 */
	private boolean isSubClass(Class<?> objClass)
	{
		boolean 	bResult;
		Class<?>	clsSuper;
		
		clsSuper = this.getClass().getSuperclass();
		bResult  = false;
		// Compares each superclass up the chain, stopping at the first match.
		while(clsSuper != null){
			if(clsSuper == objClass) {
				bResult		= true;
				clsSuper	= null;
			}
			if(clsSuper != null)
				clsSuper = clsSuper.getSuperclass();
		}
		return bResult;
	}
	
	/**
	 * nodeType형태의 문법노드를 생성한다.
	 * 
	 * @param nodeType Node 형태
	 * @return 문법노드 
	 */
	protected SQLNode createNode(int nodeType)
	{
		SQLNode objChild = null;
		// The numbers here must match each subclass's getNodeType; unknown types fall back to a
		// plain SQLNode.
		switch (nodeType) {
			case 0:
				objChild = new DBMgrNode();
				break;
			case 1:
				objChild = new TableNode();
				break;
			case 2:
				objChild = new SubSqlTableNode();
				break;
			case 3:
				objChild = new FieldNode();
				break;
			case 4:
				objChild = new SqlExpressionNode();
				break;
			case 5:
				objChild = new SqlJoinExprNode();
				break;
			case 6:
				objChild = new SqlConditionExprNode();
				break;
			case 7:
				objChild = new SqlOrderByExprNode();
				break;
			case 8:
				objChild = new ProcedureNode();
				break;
			case 9:
				objChild = new ParameterNode();
				break;
			default:
				objChild = new SQLNode();
				break;
		}
		return objChild;		
	}
	
	
	/* SQL설계기로부터 받은 Expression으로부터 Table Name을 Table Alias로 바꾸침*/
	protected String scanTableInfo(String strExpr)
	{
		int nTabCount = GetTableCount();			
		StringBuilder sbExpr = new StringBuilder();			
		int flag = 0;
		if(1 < nTabCount)
			flag = 1;
		for (int i = 0; i < strExpr.length(); i++)
		{			
			char tmpch = strExpr.charAt(i);					
			// The characters 9424 to 9449 are mapped to 'a' to 'z' followed by '.' when there is
			// more than one table; for example 9425 becomes "b.". With a single table the marker
			// is dropped.
			if(tmpch >= 9424 && tmpch <= 9449) { 
				if(flag != 0){
					sbExpr.append ((char)('a' +tmpch - 9424));
					sbExpr.append('.');						
				}
			}
			else
				sbExpr.append(tmpch);
		}
		return sbExpr.toString();
	}

}
