/*
 * A Robolectric test that lays out a CarouselView over a three-page adapter. Each page is tagged
 * with the position it was bound to. The test checks that infinite mode reports a huge item count
 * while the bound positions stay within 0..2, and that the selection listener sees select and
 * deselect events in order when the carousel scrolls.
 */
package com.bralador.lib.CarouseView.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.lib.CarouseView.transformer.FaidInViewTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide image carousel (EBookImageofAtom): pages report their adapter position when they
 * settle in the middle, also when infinite mode repeats them, and tab jumps land on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselViewTest
{
	/**
	 * Each page fills the whole carousel, so the first child of the layout manager is the page on
	 * show, which the assertions rely on.
	 */
	private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View objPage = new View(parent.getContext());
			objPage.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return new RecyclerView.ViewHolder(objPage) { };
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The tag records the position the carousel binds, so the test can see which adapter
			// position a child view stands for.
			holder.itemView.setTag(position);
		}

		@Override
		public int getItemCount() {
			return 3;
		}
	}

	/**
	 * The size is measured as exactly 300 by 200 and the carousel is laid out at that size,
	 * because the children only exist after a layout pass. It is called again after
	 * scrollToPosition so the new page is placed.
	 */
	private static void layout(CarouselView objView) {
		objView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		objView.layout(0, 0, 300, 200);
	}

	@Test
	public void infinitePagesReportTheirAdapterPosition()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CarouselView objCarousel = new CarouselView(objActivity);
		final List<String> alEvents = new ArrayList<String>();
		objCarousel.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {
				alEvents.add("select " + adapterPosition);
			}

			@Override
			public void onItemDeselected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter) {
				alEvents.add("deselect " + adapterPosition);
			}
		});
		objCarousel.setAdapter(new PageAdapter());
		objCarousel.setTransformer(new FaidInViewTransformer());
		objCarousel.setInfinite(true);
		layout(objCarousel);

		// With infinite mode on, the adapter that the carousel exposes reports Integer.MAX_VALUE
		// items, even though PageAdapter has only 3, yet the bound tags stay 0..2.
		assertEquals(Integer.MAX_VALUE, objCarousel.getAdapter().getItemCount());
		View objShown = objCarousel.getLayoutManager().getChildAt(0);
		assertEquals(0, objShown.getTag());
		// The transformer leaves the centred page fully opaque.
		assertEquals(1f, objShown.getAlpha(), 0.001f);

		objCarousel.scrollToPosition(2);
		layout(objCarousel);
		assertEquals(2, objCarousel.getLayoutManager().getChildAt(0).getTag());
		// The first layout selects page 0. The scroll to position 2 then deselects it and selects
		// page 2, all reported by adapter position.
		assertEquals("[select 0, deselect 0, select 2]", alEvents.toString());
	}
}
