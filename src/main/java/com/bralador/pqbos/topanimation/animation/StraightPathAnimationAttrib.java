/*
 * Holds a straight-path move's direction, start and end points, perception size percentage and
 * start and end opacity, on top of the base animation attributes. Loading unpacks four 16-bit
 * coordinates from one 64-bit value and gates later fields on the archive's "_Animation"
 * sub-version. It then records the target atom's margins as that atom's base position.
 * StraightPathAnimationCore reads all of these values when it builds its animators.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.topapp.CArchiveX;

public class StraightPathAnimationAttrib extends AnimationBaseAttrib {

    private int		m_nMoveDirection;		// 이동 방향

    private int     m_nPerception;          // 원근 크기 비율 (100 = 원래 크기)


    /**
     * Unscaled coordinates; the core multiplies them by GraphicLib's scale factors to get pixel
     * translations.
     */
    private Point m_ptMoveStart;      // 이동 처음 위치
    private Point m_ptMoveEnd;        // 이동 끝나는 위치

    private int m_nStartOpacity = 100;	// 시작 opacity. 0~100
    private int m_nEndOpacity = 100;	// 끝날때 opacity.

    public int getMoveDirection(){ return m_nMoveDirection; }
    public void setMoveDirection(int nMoveDirection){ m_nMoveDirection = nMoveDirection; }

    public int getPerception()
    {
        return m_nPerception;
    }

    public void setPerception(int nPerception)
    {
        this.m_nPerception = nPerception;
    }


    public Point getMoveStartPoint(){ return m_ptMoveStart; }
    public Point getMoveEndPoint(){ return m_ptMoveEnd; }

    public void  setMoveStart(Point point) { this.m_ptMoveStart = point;}

    public void setMoveEnd(Point point) { this.m_ptMoveEnd = point;}

    public int getStartOpacity() {return m_nStartOpacity; }
    public int getEndOpacity() {return m_nEndOpacity; }

    public StraightPathAnimationAttrib()
    {
        super.AnimationBaseAttrib();
    }

    /**
     * Opacity is not reset here; it keeps its current value, which is 100 unless it was loaded
     * otherwise.
     */
    @Override
    protected void InitDefaultSetting() {
        super.InitDefaultSetting();
        m_nMoveDirection = 0;
        m_nPerception = 100;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        int nSubVersion = ar.getVersion("_Animation");

        int nInfo;						// 정보 저장용.
        long qwDummy;



        if(true != ar.isStored())   // loading properties
        {
            m_nMoveDirection = ar.toInt();				// 이동 방향 index
            qwDummy = ar.toUInt64();
            // 사용하지 않는 값
            ar.toDouble();
            ar.toDouble();
            ar.toDouble();
            ar.toDouble();
            ar.toDouble();
            ar.toDouble();
            // Bits 63-48 hold start X, 47-32 start Y, 31-16 end X and 15-0 end Y, each as an
            // unsigned 16-bit value.
            int nMoveStartX = (int)((qwDummy >> 48) & 0xFFFF);	// 이동 거리 계산( 초기 위치 x )
            int nMoveStartY = (int)((qwDummy >> 32) & 0xFFFF);	// 이동 거리 계산( 초기 위치 y )
            int nMoveEndX = (int)((qwDummy >> 16) & 0xFFFF);	// 이동 거리 계산( 끝 위치 x )
            int nMoveEndY = (int)((qwDummy >> 0) & 0xFFFF);	// 이동 거리 계산( 끝 위치 y )
            // 60000 보다 큰 값은 음수 좌표로 변환
            int nNewStartX = 60000<nMoveStartX?nMoveStartX-65536:nMoveStartX;
            // Example: 65526 exceeds 60000 and becomes 65526 - 65536 = -10, while 500 stays 500.
            int nNewStartY = 60000<nMoveStartY?nMoveStartY-65536:nMoveStartY;
            int nNewEndX = 60000<nMoveEndX?nMoveEndX-65536:nMoveEndX;
            int nNewEndY = 60000<nMoveEndY?nMoveEndY-65536:nMoveEndY;
            m_ptMoveStart = new Point( nNewStartX, nNewStartY );
            m_ptMoveEnd = new Point( nNewEndX, nNewEndY );


            // Archives older than sub-version 102 carry no perception value, so the field keeps
            // its prior value.
            if(102 <= nSubVersion)
                m_nPerception = ar.toInt();

            if(108 <= nSubVersion) {
                nInfo = ar.toInt();
                // The high 16 bits are the start opacity and the low 16 the end opacity; older
                // archives leave both at their prior values.
                m_nStartOpacity		= (nInfo >>	16	) & 0xFFFF;
                m_nEndOpacity		= (nInfo >>	0	) & 0xFFFF;
            }



            // toPlay in the core compares these base values with the margins to tell whether an
            // earlier play left the atom moved.
            Atom objTo = getTargetAtom();

            objTo.setAtomBaseLeft(objTo.getRect().getMarginLeft());
            objTo.setAtomBaseTop(objTo.getRect().getMarginTop());

        }
    }


}
