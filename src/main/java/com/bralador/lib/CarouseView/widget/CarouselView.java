package com.bralador.lib.CarouseView.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.lib.CarouseView.transformer.VerticalFlatMerryGoRoundTransformer;

/**
 * A RecyclerView that shows its adapter's items as pages: a drag or fling settles with one item in
 * the middle, which becomes the selected item. A ViewTransformer places, turns, scales or fades
 * each item by its distance from the middle, counted in items (0 in the middle, -1 one item
 * before, 1 one item after). Infinite mode repeats the items without end in both directions.
 */
public class CarouselView extends RecyclerView {

	/**
	 * Changes how an item looks by its distance from the middle, in items.
	 */
	public interface ViewTransformer {
		void transform(View view, float position);
	}

	public interface OnItemClickListener {
		void onItemClick(RecyclerView.Adapter adapter, View view, int position, int adapterPosition);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter);

		void onItemDeselected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter);
	}

	/**
	 * This is the item count in infinite mode. Starting from the middle leaves about a billion
	 * copies in each direction.
	 */
	private static final int s_LOOP_COUNT = Integer.MAX_VALUE;

	private final CarouselLayoutManager m_objLayoutManager;
	private final PagerSnapHelper m_objSnapHelper = new PagerSnapHelper();
	private final LoopAdapter m_objLoopAdapter = new LoopAdapter();
	private RecyclerView.Adapter m_objAdapter;
	private ViewTransformer m_objTransformer;
	private OnItemClickListener m_objClickListener;
	private OnItemSelectedListener m_objSelectedListener;
	private boolean m_bInfinite = false;
	private boolean m_bEnableFling = true;
	private boolean m_bDirection = false;
	private int m_nGravity = Gravity.NO_GRAVITY;
	private int m_nExtraVisibleChilds = 0;
	private int m_nSelected = NO_POSITION;

	/**
	 * A change in the real adapter touches every copy of an item, so the whole loop is refreshed.
	 */
	private final AdapterDataObserver m_objObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			m_objLoopAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			m_objLoopAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			m_objLoopAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			m_objLoopAdapter.notifyDataSetChanged();
		}
	};

	public CarouselView(Context context) {
		super(context);
		m_objLayoutManager = new CarouselLayoutManager(context);
		setLayoutManager(m_objLayoutManager);
		m_objSnapHelper.attachToRecyclerView(this);

		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// This runs on every scroll step, so the looks follow the finger and not only the
				// settled state.
				applyTransformer();
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == SCROLL_STATE_IDLE) {
					// The selection changes only once the snap has settled.
					updateSelection();
				}
			}
		});

		// The touch listener below only watches: it returns false so drags still reach the
		// RecyclerView, and taps are picked out here.
		final GestureDetector objDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View objChild = findChildViewUnder(e.getX(), e.getY());
				if (objChild != null && m_objClickListener != null) {
					int nPosition = getChildAdapterPosition(objChild);
					if (nPosition != NO_POSITION) {
						// nPosition is a layout position; the listener also gets the matching real
						// adapter position.
						m_objClickListener.onItemClick(m_objAdapter, objChild, nPosition, toAdapterPosition(nPosition));
					}
				}
				return false;
			}
		});
		addOnItemTouchListener(new SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				objDetector.onTouchEvent(e);
				return false;
			}
		});
	}

	/**
	 * Shows the items of objAdapter.
	 */
	@Override
	public void setAdapter(RecyclerView.Adapter objAdapter) {
		// The old adapter must stop reporting into the loop before it is dropped.
		if (m_objAdapter != null) {
			m_objAdapter.unregisterAdapterDataObserver(m_objObserver);
		}
		m_objAdapter = objAdapter;
		if (objAdapter != null) {
			objAdapter.registerAdapterDataObserver(m_objObserver);
		}
		// This is cleared before toLayoutPosition, which reads it, so the start lands in the
		// middle block.
		m_nSelected = NO_POSITION;
		// The RecyclerView holds the LoopAdapter; objAdapter only creates and binds the view
		// holders.
		super.setAdapter(m_objLoopAdapter);
		// super is used because the value is already a layout position, and this class's
		// scrollToPosition would map it again.
		super.scrollToPosition(toLayoutPosition(0));
	}

	public void setTransformer(ViewTransformer objTransformer) {
		m_objTransformer = objTransformer;
		// Only this transformer, or a subclass of it, makes the carousel scroll vertically.
		m_objLayoutManager.setOrientation(objTransformer instanceof VerticalFlatMerryGoRoundTransformer
				? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
		applyTransformer();
	}

	/**
	 * Places items that are smaller than the carousel across the scroll direction: Gravity.CENTER
	 * (or CENTER_VERTICAL/CENTER_HORIZONTAL across a horizontal/vertical carousel) centres them,
	 * otherwise they keep to the top (left).
	 */
	public void setGravity(int nGravity) {
		m_nGravity = nGravity;
		requestLayout();
	}

	public void setInfinite(boolean bInfinite) {
		m_bInfinite = bInfinite;
		m_nSelected = NO_POSITION;
		// The item count switches between the real count and s_LOOP_COUNT, so every position
		// changes.
		m_objLoopAdapter.notifyDataSetChanged();
		super.scrollToPosition(toLayoutPosition(0));
	}

	/**
	 * false: a fling does not throw the carousel on; it settles on the nearest item.
	 */
	public void setEnableFling(boolean bEnableFling) {
		m_bEnableFling = bEnableFling;
	}

	/**
	 * Lays out this many items more on each side than can be seen, for transformers that pull
	 * items in from outside the view.
	 */
	public void setExtraVisibleChilds(int nCount) {
		m_nExtraVisibleChilds = nCount;
		requestLayout();
	}

	/**
	 * The way the user is dragging: true when the content moves toward the start (the next item
	 * comes in), false toward the end.
	 */
	public void setDirection(boolean bDirection) {
		// CubeViewTransformer reads this to pick the edge the middle item turns about.
		m_bDirection = bDirection;
	}

	public boolean getDirection() {
		return m_bDirection;
	}

	public void setOnItemClickListener(OnItemClickListener objListener) {
		m_objClickListener = objListener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener objListener) {
		m_objSelectedListener = objListener;
	}

	/**
	 * Moves to the item at adapter position nPosition (in infinite mode, its nearest copy).
	 */
	@Override
	public void scrollToPosition(int nPosition) {
		super.scrollToPosition(toLayoutPosition(nPosition));
	}

	@Override
	public void smoothScrollToPosition(int nPosition) {
		// In infinite mode the target is the copy in the selected item's block. With 5 items and
		// the last one selected, item 0 is reached by going back 4 items, not forward 1.
		super.smoothScrollToPosition(toLayoutPosition(nPosition));
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		// Returning false also skips the snap helper's fling handling, which runs inside
		// super.fling.
		if (!m_bEnableFling) {
			return false;
		}
		return super.fling(velocityX, velocityY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// New or rebound children come without their looks, so the transformer runs after every
		// layout. An idle layout can also change the middle item without any scroll event.
		applyTransformer();
		if (getScrollState() == SCROLL_STATE_IDLE) {
			updateSelection();
		}
	}

	private int getRealCount() {
		return m_objAdapter == null ? 0 : m_objAdapter.getItemCount();
	}

	private int toAdapterPosition(int nLayoutPosition) {
		int nCount = getRealCount();
		// Layout positions wrap onto the real ones. Outside infinite mode they are below nCount
		// and come back unchanged.
		return nCount == 0 ? NO_POSITION : nLayoutPosition % nCount;
	}

	/**
	 * The layout position of an adapter position; in infinite mode the copy in the block of the
	 * selected item (or, before any selection, the block in the middle of the loop).
	 */
	private int toLayoutPosition(int nAdapterPosition) {
		int nCount = getRealCount();
		if (!m_bInfinite || nCount == 0) {
			return nAdapterPosition;
		}
		// Example with 5 items and no selection: the middle, 1073741823, is in the block starting
		// at 1073741820, so adapter position 2 maps to 1073741822.
		int nCurrent = m_nSelected != NO_POSITION ? m_nSelected : s_LOOP_COUNT / 2;
		int nBase = nCurrent - nCurrent % nCount;
		// The double modulo wraps negatives: -1 becomes the last item of the block.
		return nBase + ((nAdapterPosition % nCount) + nCount) % nCount;
	}

	private void applyTransformer() {
		if (m_objTransformer == null) {
			return;
		}
		boolean bHorizontal = m_objLayoutManager.getOrientation() == RecyclerView.HORIZONTAL;
		float fParentCenter = bHorizontal ? getWidth() / 2f : getHeight() / 2f;
		for (int i = 0; i < getChildCount(); i++) {
			View objChild = getChildAt(i);
			// Positions come from layout bounds, not translations, so a transformer's own offset
			// does not feed back.
			float fSize = bHorizontal ? objChild.getWidth() : objChild.getHeight();
			// An unmeasured child would cause a division by zero.
			if (fSize <= 0) {
				continue;
			}
			float fCenter = bHorizontal ? (objChild.getLeft() + objChild.getRight()) / 2f : (objChild.getTop() + objChild.getBottom()) / 2f;
			// Example: in a 1000 px wide carousel, a 500 px item centred at 750 gets position 0.5.
			m_objTransformer.transform(objChild, (fCenter - fParentCenter) / fSize);
		}
	}

	private void updateSelection() {
		// The snap view is the child closest to the middle.
		View objSnap = m_objSnapHelper.findSnapView(m_objLayoutManager);
		if (objSnap == null) {
			return;
		}
		int nPosition = getChildAdapterPosition(objSnap);
		// m_nSelected holds a layout position, so in infinite mode reaching another copy of the
		// same item still counts as a new selection.
		if (nPosition == NO_POSITION || nPosition == m_nSelected) {
			return;
		}
		int nOld = m_nSelected;
		m_nSelected = nPosition;
		if (m_objSelectedListener != null) {
			// The old item is deselected before the new one is selected.
			if (nOld != NO_POSITION) {
				m_objSelectedListener.onItemDeselected(this, nOld, toAdapterPosition(nOld), m_objAdapter);
			}
			m_objSelectedListener.onItemSelected(this, nPosition, toAdapterPosition(nPosition), m_objAdapter);
		}
	}

	/**
	 * Repeats the adapter's items without end in infinite mode.
	 */
	@SuppressWarnings("unchecked")
	private class LoopAdapter extends RecyclerView.Adapter<ViewHolder> {
		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
			// This is reached only with an adapter set, because getItemCount is 0 without one.
			return m_objAdapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			m_objAdapter.onBindViewHolder(holder, toAdapterPosition(position));
		}

		@Override
		public int getItemViewType(int position) {
			return m_objAdapter.getItemViewType(toAdapterPosition(position));
		}

		@Override
		public int getItemCount() {
			int nCount = getRealCount();
			return (m_bInfinite && nCount > 0) ? s_LOOP_COUNT : nCount;
		}
	}

	private class CarouselLayoutManager extends LinearLayoutManager {
		CarouselLayoutManager(Context context) {
			super(context, RecyclerView.HORIZONTAL, false);
		}

		@Override
		protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
			super.calculateExtraLayoutSpace(state, extraLayoutSpace);
			// Each count adds a whole carousel width (or height) on each side, not a single item.
			int nPage = getOrientation() == RecyclerView.HORIZONTAL ? getWidth() : getHeight();
			extraLayoutSpace[0] += m_nExtraVisibleChilds * nPage;
			extraLayoutSpace[1] += m_nExtraVisibleChilds * nPage;
		}

		@Override
		public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
			// Only the cross axis is moved; LinearLayoutManager's placement along the scroll axis
			// stays.
			if (getOrientation() == RecyclerView.HORIZONTAL) {
				if (m_nGravity == Gravity.CENTER || m_nGravity == Gravity.CENTER_VERTICAL) {
					int nHeight = bottom - top;
					// This centres within the padding. Integer division drops the odd spare pixel,
					// which ends up below the item.
					top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - nHeight) / 2;
					bottom = top + nHeight;
				}
			} else if (m_nGravity == Gravity.CENTER || m_nGravity == Gravity.CENTER_HORIZONTAL) {
				int nWidth = right - left;
				left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - nWidth) / 2;
				right = left + nWidth;
			}
			super.layoutDecoratedWithMargins(child, left, top, right, bottom);
		}
	}
}
