package com.bralador.pqcore.library.lightGdi;

/**
 * Keeps x, y, width and height, with right and bottom cached as x + width and y + height. Every
 * setter except setRight and setBottom recomputes them.
 */
public class Rectangle 
{
    /**
     * Left, Top, Right, Bottom 좌표 정보로 사각형을 만든다.
     * @param nLeft - left 좌표
     * @param nTop - top 좌표
     * @param nRight - right 좌표
     * @param nBottom - bottom 좌표
     * @return 본 메서드로 생성된 사각형 개체
     */
    public static Rectangle fromLTRB(int nLeft, int nTop, int nRight, int nBottom)
    {
        // Width and height can come out negative when right is less than left or bottom is less
        // than top; nothing here rejects that.
        return new Rectangle(nLeft,
                             nTop,
                             nRight - nLeft,
                             nBottom - nTop);
    }
        
    private int
        m_nX,              //!< 좌측 x 좌표(margin Left)
        m_nY,              //!< 상단 y 좌표(margin Top)
        m_nWidth,          //!< 가로 길이
        m_nHeight;         //!< 세로 길이
        
    private int
        m_nRight,          //!< 우측 x 좌표
        m_nBottom;         //!< 하단 y 좌표     
        
    
    //!@name Constructors/Destructor
    //@{   
    /**
     * 사각형 개체를 생성한다.
     */
    public Rectangle()
    {
        this(0, 0, 0, 0);
    }
    
    /**
     * 주어진 정보대로 개체를 생성한다.
     * @param nX - left좌표
     * @param nY - top좌표
     * @param nWidth - 너비
     * @param nHeight - 높이
     */
    public Rectangle(int nX, int nY, int nWidth, int nHeight)
    {
        // x, y, width, height 정보
        m_nX        = nX;
        m_nY        = nY;
        m_nWidth    = nWidth;
        m_nHeight   = nHeight;
    
        // right, bottom 좌표 재계산
        calcBottomRight();
    }
    
    /**
     * Int64형 데이터로부터 개체를 초기화한다.
     * @param lData - Int64 형 데이터
     */
    public Rectangle(long lData)
    {
        setInt64Data(lData);
    }
    
    /**
     * 다른 사각형 개체로 부터 자신을 생성한다(복사 생성자).
     * @param objRect - 다른 사각형 개체
     * @see clone()
     */
    public Rectangle(Rectangle objRect)
    {
        this(objRect.m_nX,objRect.m_nY,objRect.m_nWidth,objRect.m_nHeight);
    }
    
    /**
     * 복사 생성자로 같은 정보의 새 개체를 만든다.
     * @return 복제된 개체
     * @see Rectangle(Rectangle)
     */    
    @Override
    public Rectangle clone()
    {
        return new Rectangle(this);
    }
    //@}
    
    //!@name Operations
    //@{    
    /**
     * 주어진 사각형 정보를 포함하고 있는지의 여부를 판단하는 메서드
     * @param objRect - 포함되었는지 아닌지를 판단할 사각형
     * @return 포함되었다면 true, 아니면 false 값을 반환
     */    
    public boolean contains(final Rectangle objRect)
    {
        // Edges count as inside, so a rectangle contains itself.
        return (objRect.m_nX >= m_nX &&
                objRect.m_nY >= m_nY &&
                objRect.m_nBottom <= m_nBottom &&
                objRect.m_nRight <= m_nRight );
    }
    
    /**
     * 동일한 개체인지의 여부를 판단한다.
     * @param objRectangle - 비교 개체
     * @return 두 개체가 동일한 개체이면 true, 아니면 false 값을 반환
     */
    @Override
    public boolean equals(Object objRectangle)
    {
        // Compares position and size only. A non-Rectangle argument throws ClassCastException
        // rather than returning false, and there is no matching hashCode override.
        return (m_nX == ((Rectangle)objRectangle).getX() &&
                m_nY == ((Rectangle)objRectangle).getY() &&
                m_nWidth == ((Rectangle)objRectangle).getWidth() &&
                m_nHeight == ((Rectangle)objRectangle).getHeight() );
    }
    //@}
    
    //!@name Properties
    //@{
    /**
     * (get) 하단 좌표를 구한다.
     * @return 하단 좌표 정보
     * @see setBottom(int), getRight(), setRight(int)
     */
    public int getBottom()
    {
        return m_nBottom;
    }
    
    /**
     * (set) 하단 좌표를 설정한다.
     * @param nBottom - 하단 좌표
     * @see getBottom(), getRight(), setRight(int)
     */    
    public void setBottom(int nBottom)
    {
        // Sets only the cached bottom; height is not changed, and the next setter that recomputes
        // will overwrite this value.
        m_nBottom = nBottom;
    }
    
    /**
     * (get) 높이를 구한다.
     * @return 높이
     * @see setHeight(int), getWidth(), setWidth(int)
     */    
    public int getHeight()
    {
        return m_nHeight;
    }
    
    /**
     * Int64 형태의 데이터를 구한다.
     * @return Int64 형태의 데이터
     */    
    public long getInt64Data()
    {
        // Negative x or y is clamped to 0 in the object itself, so this getter changes state.
        if ( m_nX < 0 )
        {
            m_nX = 0;
        }
        if ( m_nY < 0 )
        {
            m_nY = 0;
        }
            
        // Packs four 16-bit fields, x, y, width and height from high to low. Each value is
        // truncated to 16 bits, so anything above 65535 wraps.
        return (((long)m_nX & 0xffffL) << 48) | (((long)m_nY & 0xffffL) << 32)
                | (((long)m_nWidth & 0xffffL) << 16) | (((long)m_nHeight & 0xffffL) << 0);
    }
        
    /**
     * (get) 우측 좌표를 구한다.
     * @return 우측 좌표 정보
     * @see setRight(int), getBottom(), setBottom(int)
     */    
    public int getRight() 
    {
        return m_nRight;
    }
    
    /**
     * (set) 우측 좌표를 설정한다.
     * @param nRight - 설정할 우측 좌표
     * @see getRight(), getBottom(), setBottom(int)
     */    
    public void setRight(int nRight)
    {
        // Sets only the cached right; width is not changed, and a later recompute overwrites it.
        m_nRight = nRight;
    }

    /**
     * (get) 너비 길이를 구한다.
     * @return 너비 길이
     * @see setWidth(int), getHeight(), setHeight(int)
     */    
    public int getWidth()
    {
        return m_nWidth;
    }
    
    /**
     * (get) left 좌표를 구한다.
     * @return left 좌표
     * @see setX(int), getY(), setY(int)
     */    
    public int getX() 
    {
        return m_nX;
    }
    
    /**
     * (get) top 좌표를 구한다.
     * @return top 좌표
     * @see setY(int), getX(), setX(int)
     */
    public int getY()
    {
        return m_nY;
    }
    
    /**
     * draw 함수의 기준점을 구하기 위한 메서드 (본 함수는 m_nY 값을 반환한다.)
     * @return draw 함수의 기준점
     */
    public int getMarginTop()
    {
        return m_nY;
    }
    
    /**
     * draw 함수의 기준점을 구하기 위한 메서드 (본 함수는 m_nX 값을 반환한다.)
     * @return draw 함수의 기준점
     */
    public int getMarginLeft()
    {
        return m_nX;
    }
    //@}
    
    /**
     * 사각형의 크기를 확장한다.
     * @param nX - x 좌표 방향으로 확장할 길이
     * @param nY - y 좌표 방향으로 확장할 길이
     */
    public void inflate(int nX, int nY)
    {
        // Grows by nX on each side, so the width rises by 2*nX; a negative amount shrinks the
        // rectangle.
        m_nX -= nX;
        m_nWidth += nX * 2;
        m_nY -= nY;
        m_nHeight += nY * 2;
    
        calcBottomRight();
    }
    
    /**
     * 사각형의 교차 부위가 존재하는지, 존재하면 참, 그렇지 않으면 거짓인지에 대한 판정
     * @param rect - 비교할 사각형
     * @param isBottom - true이고 objClippedRectangle이 있으면 그 사각형으로 비교
     * @param objClippedRectangle - rect 대신 비교할 사각형
     * @return 두 사각형의 교차 부위가 존재하면 true, 없으면 false가 return
     */
    public boolean insertsectWith(Rectangle rect,
    		boolean isBottom,
            Rectangle objClippedRectangle)
    {
    	// The clipped rectangle replaces the argument only when isBottom is true and it is not
    	// null.
    	if(isBottom && objClippedRectangle != null)
    	{
    		rect = objClippedRectangle;
    	}
    	
    	// Strict comparisons, so rectangles that only share an edge do not count as intersecting.
    	boolean bX = (rect.m_nX < m_nX) ? 
    			(m_nX < rect.m_nRight) :
                (rect.m_nX < m_nRight);
    	
    	boolean bY = (rect.m_nY < m_nY) ? 
    			(m_nY < rect.m_nBottom) :
				(rect.m_nY < m_nBottom);
                    	
    	return (bX && bY);
    }
    
    /**
     * 사각형의 크기 정보가 비어 있는지의 여부를 판단하는 메서드
     * @return 너비와 높이가 모두 0이면 true, 아니면 false값 반환
     */    
    public boolean isEmpty()
    {
        // True only when both width and height are 0; a 0-by-5 rectangle is not empty.
        return ( m_nWidth == 0 && m_nHeight == 0);
    }
    
    /**
     * 사각형 위치를 이동한다.
     * @param nX - 가로 방향 이동 거리
     * @param nY - 세로 방향 이동 거리
     * @see offset(Point)
     */    
    public void offset(int nX, int nY)
    {
        m_nX += nX;
        m_nY += nY;
        
        calcBottomRight();
    }
    
    /**
     * 사각형 위치를 이동한다.
     * @param ptOffset - 이동할 교차점 데이터
     * @see offset(int, int)
     */    
    public void offset(Point ptOffset)
    {
        m_nX += ptOffset.getX();
        m_nY += ptOffset.getY();
    
        calcBottomRight();
    }
    
    /**
     * (set) 높이를 설정한다.
     * @param nHeight - 높이
     * @see getHeight(), getWidth(), setWidth(int)
     */
    public void setHeight(int nHeight)
    {
        m_nHeight = nHeight;
        calcBottomRight();
    }
    
    /**
     * int64 형태의 정보로부터 개체 정보를 설정한다.
     * @param iData - int64 형태의 데이터
     */
    public void setInt64Data(long iData)
    {
        int nLeft, nTop, nRight, nBottom;    
        
        // Reads four 16-bit fields as left, top, right and bottom. This differs from getInt64Data,
        // which writes width and height in the low two fields, so a round trip does not return the
        // same rectangle unless x and y are 0.
        nLeft   = (int)( ( ((iData) >> 48 ) ) & ((long)(0xffff)) );
        nTop    = (int)( ( ((iData) >> 32 ) ) & ((long)(0xffff)) );
        nRight  = (int)( ( ((iData) >> 16 ) ) & ((long)(0xffff)) );
        nBottom = (int)( ( ( (iData) >> 0  ) ) & ((long)(0xffff)) );

        // left
        m_nX = nLeft;
        // Values above 60000 are treated as negative 16-bit numbers, e.g. 65526 becomes -10.
        // Values from 32768 to 60000 stay positive.
        if ( 60000 < nLeft ) 
        {
           m_nX = nLeft - 65536;
        }

        // top
        m_nY = nTop;
        if ( 60000 < nTop ) 
        {
           m_nY = nTop - 65536;
        }

        // right
        if ( 60000 < nRight ) 
        {
            nRight = nRight - 65536;
        }        

        // bottom
        if ( 60000 < nBottom ) 
        {
           nBottom = nBottom - 65536;
        }      
                
        // set
        m_nHeight = nBottom - m_nY;
        m_nWidth = nRight - m_nX;

        // right, bottom 좌표 재계산
        calcBottomRight();
    }
    
    /**
     * (set) 너비를 설정한다.
     * @param nWidth - 너비
     * @see getHeight(), setHeight(int), getWidth()
     */    
    public void setWidth(int nWidth)
    {
        m_nWidth = nWidth;
        calcBottomRight();
    }
    
    /**
     * (set) left 좌표를 설정한다. 
     * @param nX - left 좌표
     * @see setY(int), getX(), setX(int)
     */    
    public void setX(int nX)
    {
        m_nX = nX;
        calcBottomRight();
    }  
    
    /**
     * (set) top 좌표를 설정한다.
     * @param nY - top 좌표
     * @see getY(), getX(), setX(int) 
     */    
    public void setY(int nY)
    {
        m_nY = nY;
        calcBottomRight();
    }

    //!@name Private Helpers
    //@{ 
    /**
     * 멤버 변수로 존재하는 right, bottom 좌표값을 재계산하기 위한 메서드
     */
    private void calcBottomRight()
    {
        m_nRight = m_nX + m_nWidth;
        m_nBottom = m_nY + m_nHeight;
    }
    //@}
}
