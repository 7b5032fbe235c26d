package com.bralador.pqbos.operate;

import com.bralador.pqbos.operate.calculate.PQOPCalculate;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 문서의 연산(아톰 연산식) 관리.<br>
 * 연산식은 컴파일된 PostFix 토큰 목록(Attrib.getOperateArray)으로 아톰에 있고, 식이 참조하는 아톰의
 * 연산 대상 목록(Attrib.getOperateTarget)에 식을 가진 아톰의 변수 이름이 등록된다. 아톰의 값이 바뀌면
 * 그 아톰을 참조하는 아톰들의 식을 PQOPCalculate로 다시 계산해 값을 넣는다.
 */
public class PQOperation {
	private LightJDoc m_objDoc;
	private PQOPCalculate m_objCalculate;
	private ArrayList<Atom> m_alOperateAtom = new ArrayList<Atom>();	// 연산식을 가진 아톰 (등록 순서)

	public PQOperation(LightJDoc objDoc) {
		m_objDoc = objDoc;
		m_objCalculate = new PQOPCalculate(objDoc);
	}

	/**
	 * pAtom의 연산식(aryOperate)이 참조하는 아톰마다 pAtom을 연산 대상으로 등록한다.
	 * 토큰 종류 50(레이블 또는 레이블.변수명)만 아톰을 가리키며, 자기 자신은 등록하지 않는다.
	 */
	public void makeOperateMap(CObArray aryOperate, Atom pAtom) {
		// The contains check keeps an atom from being listed twice when its expression is
		// registered again, so calculateAllAtom runs it only once.
		if (!m_alOperateAtom.contains(pAtom))
			m_alOperateAtom.add(pAtom);

		Attrib pAttrib = pAtom.getAttrib();
		String strTargetVar = pAttrib.getProperVar();

		for (Object obj : aryOperate) {
			Token objToken = (Token) obj;
			if (null == objToken || 50 != objToken.getTokenKind())
				continue;

			String strVarName = objToken.getTokenString();
			// Only the label before the first dot names the source atom: "A.B" registers against
			// atom "A".
			int nDot = strVarName.indexOf('.');
			if (-1 < nDot)
				strVarName = strVarName.substring(0, nDot);

			Atom pSrcAtom = m_objDoc.getAtomByVarName(strVarName);
			// Unknown labels are skipped, and so is a self-reference, which would otherwise make
			// the atom its own target.
			if (null == pSrcAtom || pSrcAtom == pAtom)
				continue;

			Attrib pSrcAttrib = pSrcAtom.getAttrib();
			// Both lists grow together, so an index into getOperateTarget matches the same index
			// in getOperateTargetString.
			if (!pSrcAttrib.getOperateTarget().contains(strTargetVar)) {
				pSrcAttrib.getOperateTarget().add(strTargetVar);
				pSrcAttrib.getOperateTargetString().add(pAttrib.getOperate());
			}
		}
	}

	/** 스크롤에 바인드되지 않은 모든 연산 아톰을 등록 순서대로 계산한다. */
	public void calculateAllAtom() {
		// Iterates over a copy, so registering atoms during a calculation cannot disturb the loop.
		for (Atom pAtom : new ArrayList<Atom>(m_alOperateAtom)) {
			if (null == pAtom.getScrollAtom())
				calculate(pAtom, -1);
		}
	}

	/**
	 * pAtom의 값이 바뀐 뒤 pAtom을 참조하는 아톰들을 다시 계산한다. nRow는 스크롤 행(-1이면 스크롤 밖).
	 * bNext이면 다시 계산된 아톰을 참조하는 아톰들도 이어서 계산하며, 한 번의 호출에서 같은 아톰은 한 번만 거친다.
	 */
	public void executeOperation(Atom pAtom, int nRow, boolean bNext) {
		executeOperation(pAtom, nRow, bNext, new HashSet<Atom>());
	}

	/** 값이 바뀐 pAtom을 참조하는 아톰들을 이어지는 연산까지 계산한다. */
	public void executeNextOperation(Atom pAtom, int nRow) {
		executeOperation(pAtom, nRow, true);
	}

	/** 스크롤의 데이터 행마다 바인드된 연산 아톰을 계산한다(조회 직후). */
	public void executeScrollInquiryOperation(Scrollable pScroll) {
		int nRowCount = pScroll.getDataRowCount();
		// Rows run in the outer loop, so every bound atom is computed for row 0 before row 1
		// starts.
		for (int nRow = 0; nRow < nRowCount; nRow++) {
			for (Atom pAtom : pScroll.getBindedAtoms()) {
				if (null != pAtom)
					calculate(pAtom, nRow);
			}
		}
	}

	private void executeOperation(Atom pAtom, int nRow, boolean bNext, HashSet<Atom> setVisited) {
		// HashSet.add returns false for an atom already seen, which stops a cycle such as A to B
		// to A from recursing forever.
		if (null == pAtom || !setVisited.add(pAtom))
			return;

		for (String strTarget : new ArrayList<String>(pAtom.getAttrib().getOperateTarget())) {
			Atom pTarget = m_objDoc.getAtomByVarName(strTarget);
			if (null == pTarget)
				continue;

			// A failed calculation leaves the target's value unchanged and ends the chain at that
			// atom.
			if (calculate(pTarget, nRow) && bNext)
				executeOperation(pTarget, nRow, true, setVisited);
		}
	}

	/**
	 * pAtom의 연산식을 계산해 값을 넣는다. 스크롤에 바인드된 아톰이고 nRow가 0 이상이면 그 행의 셀에 넣는다.
	 * 식이 없거나 계산할 수 없으면 false.
	 */
	private boolean calculate(Atom pAtom, int nRow) {
		CObArray oaOperate = pAtom.getAttrib().getOperateArray();
		if (null == oaOperate || 0 == oaOperate.size())
			return false;

		String strResult = m_objCalculate.execute(oaOperate, nRow);
		if (null == strResult)
			return false;

		Scrollable pScroll = pAtom.getScrollAtom();
		// With nRow -1, a scroll-bound atom gets its own value set instead of a cell.
		if (null != pScroll && 0 <= nRow)
			pScroll.setValue(nRow, pAtom.getVarName(), strResult);
		else
			pAtom.setValue(strResult);
		return true;
	}
}
