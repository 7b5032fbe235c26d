/*
 * Builds the information balloon shown for a map marker: a frame wrapping a LinearLayout into
 * which the balloon_overlay layout is inflated, with a title text, a snippet text and an image
 * button. The form path and parameter given to the constructor are bound into the button's click
 * handler, which opens that form as a modal child form of the atom's document. setData fills or
 * hides the title and snippet from an OverlayItem, and setTitleText only replaces the title with
 * non-empty text. GoogleMapFragment builds one of these per marker and returns it as that marker's
 * whole info window.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqcore.library.StringLib;

/**
 * A view representing a MapView marker information balloon.
 */
public class BalloonOverlayView extends FrameLayout {

    /**
     * Inner container that holds the inflated balloon content; setData and the click handler set
     * it visible again.
     */
    private LinearLayout layout;
    private TextView title;
    private TextView snippet;

    /**
     * Create a new BalloonOverlayView.
     *
     * @param context        - The activity context.
     * @param balloonBottomOffset - The bottom padding (in pixels) to be applied
     *                       when rendering this view.
     */
    public BalloonOverlayView(final Context context, int balloonBottomOffset, final MapViewAtom objMapViewAtom, final String strFormPath, final String strParameter) {
        super(context);

        // Padding is 10 px left and right, 0 on top, and the caller's offset at the bottom;
        // GoogleMapFragment passes 0, so the bottom padding is 0 there.
        setPadding(10, 0, 10, balloonBottomOffset);

        layout = new LinearLayout(context);
        layout.setVisibility(VISIBLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the views to layout and returns layout itself, so the
        // lookups below search inside layout.
        View v = inflater.inflate(R.layout.balloon_overlay, layout);

        title = (TextView) v.findViewById(R.id.balloon_item_title);
        snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
        // The snippet stays hidden until setData is given an item whose snippet is not empty.
        snippet.setVisibility(GONE);

        ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the form bound at construction in "MODAL" mode; the balloon
                // content is left visible afterwards.
                objMapViewAtom.getDocument().openChildForm(strFormPath, strParameter, "MODAL");
                layout.setVisibility(VISIBLE);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // With no gravity the layout sits at the top-left corner, inside the padding.
        params.gravity = Gravity.NO_GRAVITY;
        addView(layout, params);
    }

    /**
     * Sets the view data from a given overlay item.
     *
     * @param item - The overlay item containing the relevant view data
     *               (title and snippet values).
     */
    public void setData(OverlayItem item) {
        layout.setVisibility(VISIBLE);
        // An empty title hides the text view, so no blank row is shown; the snippet is handled the
        // same way.
        if (StringLib.isEmpty(item.getTitle()) == false) {
            title.setVisibility(VISIBLE);
            title.setText(item.getTitle());
        } else {
            title.setVisibility(GONE);
        }
        if (StringLib.isEmpty(item.getSnippet()) == false) {
            snippet.setVisibility(VISIBLE);
            snippet.setText(item.getSnippet());
        } else {
            snippet.setVisibility(GONE);
        }
    }

    /**
     * A missing title view or text that StringLib.isEmpty reports as empty leaves the current
     * title unchanged.
     */
    public void setTitleText(String in_data) {
        if (title != null && !StringLib.isEmpty(in_data))
            title.setText(in_data);
    }
}
