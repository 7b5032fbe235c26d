/*
 * Holds the multimedia atom's settings on top of the inherited input attributes and reads them
 * from a CArchiveX after the base fields. Loading happens only when the archive is not in store
 * mode, and the eleven fields are read in a fixed order. Plain getters and setters expose each
 * field, getScaleType turns the m_ImageStretch index into a scale type name, and isReadOnly treats
 * any m_WndReadOnly value other than "0" as read-only.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiMediaAttrib extends InputScndAttrib
{
	protected boolean m_bIsThumbnailCreate;
	protected boolean m_bIsDescriptionAdd;
	protected String  m_SavePath;
	protected String  m_ThumbnailMaxSize;
	protected String  m_WndReadOnly;
	protected int  m_ImageStretch;
	protected int m_DescriptionPosition;
	protected boolean m_bIsAutoSubFolder;
	protected boolean m_bIsAutoUpload;
	protected String m_strTempVar2;
	protected String m_strTempVar3;

    /**
     * The list order is the index mapping: m_ImageStretch 0 gives "CENTER", 1 "FIT_XY", 2
     * "FIT_CENTER" and 3 "CENTER_CROP", matching Android ImageView.ScaleType constant names.
     */
    private final ArrayList<String> scaleTypeLists = new ArrayList<String>(Arrays.asList("CENTER", "FIT_XY", "FIT_CENTER", "CENTER_CROP"));

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        // Only loading reads extra fields; in store mode nothing is written after the base fields.
        if(!ar.isStored())
        {
            ar.getVersion("__CAttrib");
			// The reads must follow the archive's field order exactly, since moving one shifts
			// every later value into the wrong field.
			m_bIsThumbnailCreate = ar.toBoolean();
			m_bIsDescriptionAdd = ar.toBoolean();
			m_SavePath = ar.toStringX();
			m_ThumbnailMaxSize = ar.toStringX();
			m_WndReadOnly = ar.toStringX();
			m_ImageStretch = ar.toInt();
			m_DescriptionPosition = ar.toInt();
			m_bIsAutoSubFolder = ar.toBoolean();
			m_bIsAutoUpload = ar.toBoolean();
			m_strTempVar2 = ar.toStringX();
			m_strTempVar3 = ar.toStringX();
        }
    }

	public boolean isM_bIsThumbnailCreate() {
		return m_bIsThumbnailCreate;
	}

	public void setM_bIsThumbnailCreate(boolean bIsThumbnailCreate) {
		this.m_bIsThumbnailCreate = bIsThumbnailCreate;
	}

	public boolean isM_bIsDescriptionAdd() {
		return m_bIsDescriptionAdd;
	}

	public void setM_bIsDescriptionAdd(boolean bIsDescriptionAdd) {
		this.m_bIsDescriptionAdd = bIsDescriptionAdd;
	}

	public String getM_SavePath() {
		return m_SavePath;
	}

	public void setM_SavePath(String savePath) {
		this.m_SavePath = savePath;
	}

	public String getM_ThumbnailMaxSize() {
		return m_ThumbnailMaxSize;
	}

	public void setM_ThumbnailMaxSize(String thumbnailMaxSize) {
		this.m_ThumbnailMaxSize = thumbnailMaxSize;
	}

	public String getM_WndReadOnly() {
		return m_WndReadOnly;
	}

	public void setM_WndReadOnly(String wndReadOnly) {
		this.m_WndReadOnly = wndReadOnly;
	}

	public int getM_ImageStretch() {
		return m_ImageStretch;
	}

	public void setM_ImageStretch(int imageStretch) {
		this.m_ImageStretch = imageStretch;
	}

	public int getM_DescriptionPosition() {
		return m_DescriptionPosition;
	}

	public void setM_DescriptionPosition(int descriptionPosition) {
		this.m_DescriptionPosition = descriptionPosition;
	}

	public boolean isM_bIsAutoSubFolder() {
		return m_bIsAutoSubFolder;
	}

	public void setM_bIsAutoSubFolder(boolean m_bIsAutoSubFolder) {
		this.m_bIsAutoSubFolder = m_bIsAutoSubFolder;
	}

	public boolean isM_bIsAutoUpload() {
		return m_bIsAutoUpload;
	}

	public void setM_bIsAutoUpload(boolean m_bIsAutoUpload) {
		this.m_bIsAutoUpload = m_bIsAutoUpload;
	}

	public String getM_strTempVar2() {
		return m_strTempVar2;
	}

	public void setM_strTempVar2(String m_strTempVar2) {
		this.m_strTempVar2 = m_strTempVar2;
	}

	public String getM_strTempVar3() {
		return m_strTempVar3;
	}

	public void setM_strTempVar3(String m_strTempVar3) {
		this.m_strTempVar3 = m_strTempVar3;
	}

    public String getScaleType()
    {
        // Any m_ImageStretch outside 0 to 3 makes ArrayList.get throw IndexOutOfBoundsException.
        return scaleTypeLists.get(m_ImageStretch);
    }

	public boolean isReadOnly()
	{
		// "0" means editable and any other string, such as "1", means read-only; m_WndReadOnly
		// must be non-null, so serialize or the setter has to run first.
		return !m_WndReadOnly.equals("0");
	}
}
