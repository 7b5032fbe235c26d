/*
 * Wraps one AppCompatButton subclass in a frame layout and styles it from the attributes of an
 * Action. The constructor stores the action and builds the inner button, whose setLandStyle
 * chooses a background from the image key, rollover key, back color and border style, then applies
 * font, alignment and title. Nearly every outer method forwards to that inner button, which the
 * constructor always creates. The inner button keeps its own title string, which getText returns,
 * and when only one background image exists it darkens that image by hand while pressed.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

public class ButtonofAtom extends FrameAtomLayout implements ShapeControl
{
    /**
     * Read by createButtonView and setButtonTextColor, so it must be assigned before
     * createButtonView runs, as the constructor does.
     */
    protected Action          	m_ActionAtom				= null;
    protected ButtonAtom		m_wndButtonView		        = null;
    /**
     * This path and overimagePath are only stored and returned here; nothing in this class draws
     * from them.
     */
    private String imagePath = "";
    private String overimagePath = "";

    public ButtonofAtom( Context context, Action pActionAtom )
    {
        super(context);

        m_ActionAtom = pActionAtom;
        createButtonView(context);
    }

    /**
     * Button that carries the styled background, text and scroll indices; the outer layout holds
     * exactly one of these and forwards to it.
     */
    public class ButtonAtom extends AppCompatButton implements ShapeControl
    {
        private ActionAttrib                objActionAttrib;
        protected Drawable                  m_objBack       = null;
        protected Drawable                  m_objOver       = null;
        private String                  	m_strTitle;
        /**
         * Scroll position starts at row 0, column -1 and changes only through setScrollPosition.
         */
        private int                  	    m_nRowIndex = 0;
        private int                  	    m_nColIndex = -1;
        /**
         * True when only the normal image was set; it turns on the manual press tint in
         * onTouchEvent.
         */
        private boolean                  	m_bSingleBackground = false;
        /**
         * Kept apart from the View enabled state; setButtonAtomEnbale sets both, but only this
         * flag gates the press tint.
         */
        private boolean                  	m_bEnable = true;

        /**
         * Only ever set to true, so once a fully transparent color was applied the border outline
         * at the end of setLandStyle also applies on later calls.
         */
        private boolean                     m_bTransparent = false;

        public ButtonAtom( Context context )
        {
            super(context);
        }

        public void setLandStyle( Attrib pAttrib )
        {
            // The cast throws ClassCastException if the attrib is not an ActionAttrib.
            objActionAttrib = (ActionAttrib)pAttrib;

            int colorInt = objActionAttrib.getBackColor().getRGB();

            // An alpha of 0 hides whatever background is current instead of installing the stock
            // drawable.
            if( Color.alpha(colorInt) == 0)
            {
                Drawable background = getBackground();
                if( background != null )
                    background.setAlpha(0);  // transparent
                m_bTransparent = true;
            }
            else {
                // Multiply tinting keeps the stock drawable's shading; white (255 per channel)
                // leaves it unchanged, while a red tint zeroes the green and blue channels.
                GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on, R.drawable.button_small, R.drawable.button_small_enable);
                getBackground().setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
            }
            // The same negative horizontal padding is reapplied by resetBackgroundResource after
            // backgrounds are swapped.
            setPadding(-5, 0, -5, 0);
            // When a normal image exists it takes over the background set just above; without one
            // the back color and border style decide.
            ObjectImage objImage = objActionAttrib.getImage(objActionAttrib.getImageKey());
            if( objImage != null ) {
                Bitmap btImage = objImage.getImage();

                // Paths containing ".9.png" after the first character become stretchable
                // nine-patch drawables; any other path, including one starting with ".9.png",
                // becomes a plain bitmap.
                if( objImage.getImagePath().indexOf(".9.png") > 0)
                    m_objBack = GraphicLib.getNinePatchDrawable(btImage);
                else
                    m_objBack = new BitmapDrawable( btImage );

                objImage = objActionAttrib.getImage(objActionAttrib.getRolloverKey());
                if( objImage != null ) {
                    btImage = objImage.getImage();

                    if( objImage.getImagePath().indexOf(".9.png") > 0)
                        m_objOver = GraphicLib.getNinePatchDrawable(btImage);
                    else
                        m_objOver = new BitmapDrawable( btImage );

                    // With both images, the rollover and normal drawables are passed together to
                    // GraphicLib, and the press tint stays off.
                    GraphicLib.setBackgroundDrawable(this, m_objOver, m_objBack);
                    m_bSingleBackground = false;
                } else {
                    // With only the normal image, the single-background flag lets onTouchEvent
                    // give press feedback.
                    setBackgroundDrawable(m_objBack);
                    m_bSingleBackground = true;
                }
            } else {
                // No normal image: a rollover image still gets paired with the stock small button
                // drawable, filling the first and third slots.
                objImage = objActionAttrib.getImage(objActionAttrib.getRolloverKey());
                if( objImage != null ) {
                    Bitmap btImage = objImage.getImage();

                    if( objImage.getImagePath().indexOf(".9.png") > 0)
                        m_objOver = GraphicLib.getNinePatchDrawable(btImage);
                    else
                        m_objOver = new BitmapDrawable( btImage );

                    m_bSingleBackground = false;
                    GraphicLib.setBackgroundDrawable( this, m_objOver, R.drawable.button_small, m_objOver );
                } else if( colorInt == 0xFFFEFEFE ) {
                    // this back color selects the transparent button look
                    GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on, R.drawable.button_transparent, R.drawable.button_small_enable);
                    getBackground().setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
                } else {
                    GraphicLib.setBackgroundDrawable( this, R.drawable.button_small_on, R.drawable.button_small, R.drawable.button_small_enable );
                    getBackground().setColorFilter(colorInt, PorterDuff.Mode.MULTIPLY);
                }
                // Border style 0 drops every drawable and paints a flat color, with pure white
                // mapped to light gray; this happens only when there is no normal image.
                if( objActionAttrib.getBorderStyle() == 0 )
                {
                    setBackground(null);
                    if( colorInt == Color.WHITE )
                        setBackgroundColor(Color.parseColor("#E7E7E7"));
                    else
                        setBackgroundColor(colorInt);
                }
            }

            // set Font
            int nFont = objActionAttrib.getFontKey();
            ObjectFont objFont = objActionAttrib.getFont(nFont);

            // The attrib's disabled flag goes to the font styling, so a disabled action's text is
            // styled at creation time.
            GraphicLib.setFontStyle( this, objFont, objActionAttrib.isDisable() );
            GraphicLib.setContentAlign( this, objActionAttrib.getAlign() );

            // Cached so getText returns this title and not the TextView's own text.
            m_strTitle = objActionAttrib.getTitle();
            setText(m_strTitle);

            // Runs after the image branches, so for a transparent button it replaces any image
            // background with a clear fill and a 2-pixel dark gray outline.
            if( m_bTransparent && objActionAttrib.getBorderStyle() != 0 )
            {
                GradientDrawable shape =  new GradientDrawable();
                shape.setColor(Color.TRANSPARENT);
                shape.setStroke(2, Color.DKGRAY);
                setBackground(shape);
            }
        }

        /**
         * Applies only the font; the displayed text stays as it is.
         */
        public void setFont(ObjectFont objFont, String strTitle)
        {
            GraphicLib.setFontStyle( this, objFont );
        }

        /**
         * Clearing the drawable callback and image references stops these drawables from keeping a
         * reference to this view.
         */
        public void onDestroyProc()
        {
            Drawable background = getBackground();
            if( background != null )
                background.setCallback(null);
            m_objOver = null;
            m_objBack = null;
        }

        @Override
        public void resetBackgroundResource(Rect rcView)
        {
            if( m_objBack != null )
            {
                GraphicLib.setBackgroundDrawable(this, m_objOver, m_objBack);
                setPadding( -5, 0, -5, 0 );
            }
        }

        /**
         * Affects only the manual press tint, not whether the View accepts clicks.
         */
        public void setButtonEnable( boolean bEnable )
        {
            m_bEnable = bEnable;
        }

        /**
         * Required by ShapeControl; nothing to do for a button.
         */
        public void setScrollRect( Rect rcScroll ) {}

        public void setScrollPosition( int nRow, int nCol )
        {
            m_nRowIndex = nRow;
            m_nColIndex = nCol;
        }

        public int getScrollRowPos()
        {
            return m_nRowIndex;
        }

        public int getScrollColPos()
        {
            return m_nColIndex;
        }

        public boolean isSingleBackground()
        {
            return m_bSingleBackground;
        }

        public void setIsSingleBackground( boolean bSingleBackground )
        {
            m_bSingleBackground = bSingleBackground;
        }

        public Drawable getobjBack()
        {
            return m_objBack;
        }

        public void setobjBack(Drawable objBack)
        {
            m_objBack = objBack;
        }

        public Drawable getobjOver()
        {
            return m_objOver;
        }

        public void setobjOver( Drawable pObjOver )
        {
            m_objOver = pObjOver;
        }

        public void setBackgroundColorStyle( int nColor )
        {
            GraphicLib.setBackgroundDrawable( this, R.drawable.button_small_on, R.drawable.button_small, R.drawable.button_small_enable );
            getBackground().setColorFilter(nColor, PorterDuff.Mode.MULTIPLY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event )
        {
            if( m_bSingleBackground && m_bEnable ) {
                final int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    // Multiplying by 215 scales each color channel to about 84 percent, so a
                    // channel of 200 becomes about 168 while the finger is down.
                    m_objBack.setColorFilter(Color.argb(255, 215, 215, 215), PorterDuff.Mode.MULTIPLY);
                    setBackgroundDrawable(m_objBack);
                } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_OUTSIDE == action) {
                    m_objBack.clearColorFilter();
                    setBackgroundDrawable(m_objBack);
                }
            }
            super.onTouchEvent(event);

            return false;
        }

        @Override
        public String getText()
        {
            return m_strTitle;
        }

        public void setTitle( String strTitle )
        {
            m_strTitle = strTitle;
        }
    }

    /**
     * The inner button fills this layout and is styled from the stored action's attrib before it
     * is added.
     */
    public void createButtonView( Context context )
    {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        m_wndButtonView = new ButtonAtom( context );
        m_wndButtonView.setLandStyle( m_ActionAtom.getAttrib() );
        addView(m_wndButtonView, layoutParams );
    }

    public void setScrollPosition( int nRow, int nCol )
    {
        m_wndButtonView.setScrollPosition( nRow, nCol );
    }

    public void setLandStyle(Attrib pAttrib)
    {
        m_wndButtonView.setLandStyle( pAttrib );
    }

    public boolean isSingleBackground()
    {
        return m_wndButtonView.isSingleBackground();
    }

    public Drawable getobjBack()
    {
        return m_wndButtonView.getobjBack();
    }

    public void setobjBack( Drawable pObjBack )
    {
        m_wndButtonView.setobjBack(pObjBack);
    }

    public Drawable getobjOver()
    {
        return m_wndButtonView.getobjOver();
    }

    public void setobjOver( Drawable pObjOver )
    {
        m_wndButtonView.setobjOver(pObjOver);
    }

    /**
     * Sets both the View enabled state and the flag that gates the press tint, so a disabled
     * button neither clicks nor darkens.
     */
    public void setButtonAtomEnbale( boolean bEnable )
    {
        m_wndButtonView.setEnabled( bEnable );
        m_wndButtonView.setButtonEnable( bEnable );
    }

    public void setButtonTextColor( boolean bEnable )
    {
        // Re-reads the font from the action's current attrib, and the enabled flag is inverted
        // into the disabled flag GraphicLib takes.
        ActionAttrib objActionAttrib = (ActionAttrib)m_ActionAtom.getAttrib();

        int nFont = objActionAttrib.getFontKey();
        ObjectFont objFont = objActionAttrib.getFont(nFont);

        boolean bDisable = !bEnable;
        GraphicLib.setFontStyle( m_wndButtonView, objFont, bDisable );
    }

    public ButtonAtom getButtonView()
    {
        return m_wndButtonView;
    }

    public void onDestroyProc()
    {
        m_wndButtonView.onDestroyProc();
    }

    public int getScrollRowPos()
    {
        return m_wndButtonView.getScrollRowPos();
    }

    public int getScrollColPos()
    {
        return m_wndButtonView.getScrollColPos();
    }

    // for ShapeControl
    public void setScrollRect( Rect rcScroll ) {}

    /**
     * Sets both the displayed text and the cached title; setting only one would leave getText out
     * of step with what is shown.
     */
    public void setText( String strText )
    {
        m_wndButtonView.setText( strText );
        m_wndButtonView.setTitle(strText);
    }

    public String getText()
    {
        return m_wndButtonView.getText();
    }

    public void setFont( ObjectFont objFont, String strFontName )
    {
        m_wndButtonView.setFont( objFont, strFontName );
    }

    public void resetBackgroundResource(Rect rcView)
    {
        m_wndButtonView.resetBackgroundResource( rcView );
    }

    /**
     * Replaces the visible background only; the stored images remain, so resetBackgroundResource
     * can bring them back.
     */
    public void setButtonBackgroundDrawable( Drawable d )
    {
        m_wndButtonView.setBackgroundDrawable( d );
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(String imagepath)
    {
        imagePath = imagepath;
    }

    public String getOverimagePath()
    {
        return overimagePath;
    }

    public void setOverimagePath(String backimagepath)
    {
        overimagePath = backimagepath;
    }

    public void setIsSingleBackground( boolean bSingleBackground )
    {
        m_wndButtonView.setIsSingleBackground( bSingleBackground );
    }

    /**
     * Tints the inner button's stock drawable by multiply instead of coloring this frame.
     */
    @Override
    public void setBackgroundColor( int nColor )
    {
        m_wndButtonView.setBackgroundColorStyle( nColor );
    }
}
