/*
 * Draws a translucent red circle whose radius follows the speech input level while speaking is
 * flagged. setBeginningOfSpeech and setEndOfSpeech toggle drawing on and off. setRmsChanged turns
 * a level into a radius, and each setter triggers a redraw.
 */
package com.bralador.pqbos.topverbalatom.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

// android.view.View
//////////////////////////////////////////////////////////////////////////////////////////////////
public class DecibelView extends View
{
    private static final float MEDIUM_RMSDB_MAX = 5.5f;
    /**
     * Levels below this are treated as 1 so that near-silence still shows a small circle.
     */
    private static final float QUIT_RMSDB_MAX = 2.0f;         // input rmsdB -> quit

    private boolean isSpeaking;
    /**
     * The radius in pixels, kept between calls and drawn only while isSpeaking is true.
     */
    private float m_value;

    //////////////////////////////////////////////////////////////////////////////////////////////////
	public DecibelView(Context context)
    {
		super(context);

		setBackgroundColor(Color.TRANSPARENT);
	}

    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // When not speaking, nothing is drawn, but the last radius is kept for the next speech
        // start.
        if (isSpeaking)
        {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.argb(100, 250, 103, 103));
            // The circle is centred with integer halves of the view size, at alpha 100 out of 255.
            canvas.drawCircle(getWidth()/2, getHeight()/2, m_value, paint);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void setRmsChanged(float rmsdB) {
        if (rmsdB < QUIT_RMSDB_MAX)
            rmsdB = 1;

        // The radius is half the width times level/10. For a 200-pixel view, level 5 gives 50,
        // level 1.5 becomes 1 and gives 10, and level 10 reaches the edge. Higher levels draw past
        // the view's bounds.
        m_value = getWidth() / 2.0f * ((rmsdB / 10.0f));

        invalidate();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void setBeginningOfSpeech()
    {

		isSpeaking = true;

        invalidate();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void setEndOfSpeech()
    {
		isSpeaking = false;

        invalidate();
    }

} // public class DecibelView extends android.view.View
