/*
 * Supplies a spinner with one plain TextView per string in the given list, styled from a
 * ComboAttrib: the constructor resolves the alignment once, and getView applies it along with the
 * attribute's font and fore color each time a row is drawn.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ComboAttrib;

import java.util.ArrayList;

public class ComboAdapter implements SpinnerAdapter {

    Context context;
    /**
     * Held by reference, so getCount and getView read the caller's list directly and later changes
     * to it show up on the next call.
     */
    ArrayList<String> arAdapter;
    /**
     * View text-alignment constant; it stays 0, which is View.TEXT_ALIGNMENT_INHERIT, when the
     * attribute code is not 16, 32 or 64.
     */
    int contentAlign;
    ComboAttrib m_objAttrib;
    //-----------------------------------------------------------------------------
    // Constructor

    public ComboAdapter(Context context, ArrayList<String> _arAdapter, ComboAttrib objAttrib) {
        this.context = context;
        this.arAdapter = _arAdapter;
        m_objAttrib = objAttrib;

        // map the attribute's alignment code to a TextView text alignment
        int nAlignCode = m_objAttrib.getContentAlign();
        // Codes 16, 32 and 64 select start, center and end; any other code leaves contentAlign
        // unset.
        switch (nAlignCode) {
            case 16:
                contentAlign = View.TEXT_ALIGNMENT_TEXT_START;
                break;
            case 32:
                contentAlign = View.TEXT_ALIGNMENT_CENTER;
                break;
            case 64:
                contentAlign = View.TEXT_ALIGNMENT_TEXT_END;
                break;
        }

    }

    @Override
    public int getCount() {
        return arAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return this.arAdapter.get(position);
    }

    /**
     * The position doubles as the id, and hasStableIds reports false, so ids follow positions
     * rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call; convertView is not reused.
        TextView row = new TextView(context);
        try {
            row.setText(this.arAdapter.get(position));
            row.setTextAlignment(contentAlign);
            int nFontKey = m_objAttrib.getFontKey();
            GraphicLib.setFontStyle(row, m_objAttrib.getFont(nFontKey));
            row.setTextColor(m_objAttrib.getForeColor().getRGB());
        }catch (Exception e){
            // When reading the item fails, for example for a position past the end of the list, a
            // row is still returned, empty but with the same alignment, font and color.
            e.printStackTrace();
            row.setText("");
            row.setTextAlignment(contentAlign);
            int nFontKey = m_objAttrib.getFontKey();
            GraphicLib.setFontStyle(row, m_objAttrib.getFont(nFontKey));
            row.setTextColor(m_objAttrib.getForeColor().getRGB());
        }

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position)
    {
        return R.layout.spinnerview;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        return;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        return;
    }

}
