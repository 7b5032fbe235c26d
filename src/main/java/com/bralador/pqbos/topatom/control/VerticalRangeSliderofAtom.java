package com.bralador.pqbos.topatom.control;

import android.content.Context;

import com.bralador.lib.RangeSeekBar.RangeSeekBar;
import com.bralador.pqbos.topatom.RangeSliderAttrib;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;

/**
 * 세로 범위 슬라이더(VerticalRangeSliderAtom)의 뷰: 아래가 최소, 위가 최대인 두 손잡이 막대.
 * 값(최소, 최대, 시작, 끝)은 RangeSliderofAtom과 같은 규칙으로 속성과 맞춘다.
 */
public class VerticalRangeSliderofAtom extends RangeSliderofAtom {

    public VerticalRangeSliderofAtom(Context context, VerticalRangeSliderAtom objAtom) {
        super(context, objAtom);
    }

    /**
     * Only the bar's orientation differs from RangeSliderofAtom.
     */
    @Override
    protected RangeSeekBar createRangeSeekBar( Context context, RangeSliderAttrib objAttrib ) {
        // The anonymous subclass changes nothing but isVertical.
        return new RangeSeekBar( context, objAttrib ) {
            @Override
            protected boolean isVertical() {
                return true;
            }
        };
    }
}
