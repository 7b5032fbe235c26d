/*
 * Holds a figure atom's attributes as loaded from an archive. It reads the figure type, which
 * picks the shape model, then the rotation, vertical alignment, rich text and the model's own
 * data, with later format versions adding XAML, paragraph and voice info. It also maps the voice
 * type to a speech language code. Storing writes nothing here beyond the base class.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topebookatom.components.EBookDictionaryInfo;
import com.bralador.pqbos.topebookatom.components.EBookMaskingInfo;
import com.bralador.pqbos.topebookatom.components.EBookParagraphInfo;
import com.bralador.pqbos.topebookatom.components.EBookVoiceInfo;
import com.bralador.pqbos.topebookatom.components.Figure.ArrowHorzFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.ArrowVertFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.CrossFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.EllipseFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.FigureModelBase;
import com.bralador.pqbos.topebookatom.components.Figure.FreeFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.PentagonFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.RightTriangleFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.RoundSquareFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.SpeechBalloonFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.SquareFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.StarFigureModel;
import com.bralador.pqbos.topebookatom.components.Figure.TriangleFigureModel;
import com.bralador.pqbos.topebookatom.components.FormattedTextSerializeHelper;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Arrays;

public class EBookFigureAttrib extends EBookAtomExAttCore {
	private FigureModelBase m_figureModelBase;
	private int m_FigureType;
	private double m_dRotateAngle;
	private String strRTFpath = "";
	private int m_nVoiceStyle = 0;
	private int m_nVerticalAlign;
	/**
	 * Indexed by voice type divided by two in getLanguageCode.
	 */
	private final ArrayList<String> m_strLanguageCode = new ArrayList<String>(Arrays.asList("ko-KR", "en-US"));
	private EBookParagraphInfo m_ParagraphInfo = new EBookParagraphInfo();
	private EBookVoiceInfo m_VoiceInfo = new EBookVoiceInfo();
	private EBookMaskingInfo m_MaskingInfo = new EBookMaskingInfo();
	private EBookDictionaryInfo m_DictionaryInfo = new EBookDictionaryInfo();

	protected CObArray m_oaBoundsStatus;

	public EBookFigureAttrib() {
		m_oaBoundsStatus = new CObArray();
	}

	public String getRTFpath() {
		return strRTFpath;
	}

	public FigureModelBase getFigureModelBase() {
		return m_figureModelBase;
	}

	public int FigureType() {
		return m_FigureType;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		int nVersion;
		// Only the second version read is kept. It is the __CEBookAttrib version that gates the
		// XAML block and the paragraph and voice block below.
		nVersion = ar.getVersion("__CAttrib");
		nVersion = ar.getVersion("__CEBookAttrib");

		if (true == ar.isStored()) {

		} else {
			// Reads must follow the archive layout exactly: type, rotation, alignment, RTF,
			// optional XAML, model data, then paragraph and voice info.
			m_FigureType = ar.toInt();

			// The model is built before its data is read, since the model type decides what its
			// serialize reads.
			m_figureModelBase = MakeFigureModel(m_FigureType);

			// Rotation is stored as an int and held as a double; getRotateAngle converts it back.
			m_dRotateAngle = (double) ar.toInt();

			m_nVerticalAlign = ar.toInt();
			strRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(ar, getProperVar());
			if (nVersion >= 103){
				FormattedTextSerializeHelper.SerializeLoadXaml(ar, getProperVar());

			}

			m_figureModelBase.serialize(ar);

			if (nVersion > 109) {
				this.m_ParagraphInfo.serialize(ar);

				this.m_VoiceInfo.serialize(ar);
			}


		}

	}

	public int getRotateAngle() {
		return TypeX.toInt(m_dRotateAngle);
	}

	/**
	 * Maps a figure type to a shape model. Types 0 and 1 share the square. Types 9 to 12 are
	 * speech balloons, 13, 14 and 17 are horizontal arrows, 15, 16 and 18 are vertical arrows, and
	 * 19 and 20 are free figures. The subtype is passed to those models. Any other type returns
	 * null.
	 */
	public FigureModelBase MakeFigureModel(int FigureType) {
		FigureModelBase pFigureModel = null;
		switch (FigureType) {
			case 0 :
			case 1 :
				pFigureModel = new SquareFigureModel();// 직사각형 입니다.
				break;
			case 2 :
				pFigureModel = new RoundSquareFigureModel();// 둥근네모며 모든방향의
															// 직각이type입니다.
				break;
			case 3 :
				pFigureModel = new EllipseFigureModel();// 원과 타원을 포함합니다.
				break;
			case 4 :
				pFigureModel = new TriangleFigureModel();// 이등변 삼각형을
															// 포함합니다.
				break;
			case 5 :
				pFigureModel = new RightTriangleFigureModel();// 직각으로 1도 모양이
																// 다른 삼각형입니다.
				break;
			case 6 :
				pFigureModel = new PentagonFigureModel();// 오각형입니다.
				break;
			case 7 :
				pFigureModel = new StarFigureModel();// 별모양을 포함합니다.
				break;
			case 8 :
				pFigureModel = new CrossFigureModel();// 십자가모양입니다.
				break;
			case 9 :
			case 10 :
			case 11 :
			case 12 :
				pFigureModel = new SpeechBalloonFigureModel(FigureType);// 몸체
																		// +
																		// 꼬리를
																		// 구성합니다.
				break;
			case 13 :
			case 14 :
			case 17 :
				pFigureModel = new ArrowHorzFigureModel(FigureType);// 직사각형
																	// 몸체+밑면삼각형꼬리를
																	// 가진다.
				break;
			case 15 :
			case 16 :
			case 18 :
				pFigureModel = new ArrowVertFigureModel(FigureType);// 직사각형
																	// 몸체+밑면삼각형꼬리를
																	// 가진다.
				break;
			case 19 :
				pFigureModel = new FreeFigureModel(FigureType);
				break;
			case 20 :
				pFigureModel = new FreeFigureModel(FigureType);
				break;
		}
		return pFigureModel;
	}

	public EBookVoiceInfo getVoiceInfo() {
		return this.m_VoiceInfo;
	}

	public String getLanguageCode() {
		// Voice types 0 and 1 give "ko-KR" and types 2 and 3 give "en-US"; only types 0 to 3 map
		// to an entry in the two-item list.
		return m_strLanguageCode.get(m_VoiceInfo.getVoiceType() / 2);
	}

	/**
	 * Returns the paragraph bounds style, or 0 when no paragraph info is set.
	 */
	public int getboundInfo() {

		if (this.m_ParagraphInfo != null)
			return this.m_ParagraphInfo.getBoundsStyle();
		return 0;
	}

	/**
	 * This attribute supplies fixed values for the font key, title and alignments: 0, or null for
	 * the title.
	 */
	@Override
	public int getFontKey() {

		return 0;
	}

	@Override
	public String getTitle() {

		return null;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}


}
