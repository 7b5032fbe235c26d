package com.bralador.pqbos.topsmartatom.translation.data;

/**
 * A text to translate with its source and target language codes ("ko", "en", "zh-CN", ...).
 */
public class TranslationData {
    /**
     * Fields start empty, so an unset field is sent as an empty parameter. The setters store null
     * as given.
     */
    private String m_strText = "";
    private String m_strSource = "";
    private String m_strTarget = "";

    public String getText() { return m_strText; }
    public void setText(String strText) { m_strText = strText; }

    public String getSource() { return m_strSource; }
    public void setSource(String strSource) { m_strSource = strSource; }

    public String getTarget() { return m_strTarget; }
    public void setTarget(String strTarget) { m_strTarget = strTarget; }
}
