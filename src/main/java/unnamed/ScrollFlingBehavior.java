/*
 * Lets a CoordinatorLayout child be dragged and flung vertically by moving its top offset.
 * onInterceptTouchEvent watches a gesture until it passes the touch slop, then claims it.
 * onTouchEvent then moves the view by each finger delta. On release it feeds the velocity into an
 * OverScroller, which FlingRunnable steps once per animation frame. All movement goes through
 * setHeaderOffset, which clamps to the given range, and subclasses enable dragging through
 * canDragView, which returns false here.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Behavior that lets the user drag and fling a view vertically by changing its top offset.
 */
public abstract class ScrollFlingBehavior<V extends View> extends ViewBehavior<V> {

	/**
	 * Starts at -1 and is loaded on the first touch event from the parent's context.
	 */
	private int touchSlop = -1;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private VelocityTracker velocityTracker;
	private int lastTouchY;
	private boolean isDragging;

	public ScrollFlingBehavior() {
	}

	public ScrollFlingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
		int pointerIndex;

		if (touchSlop < 0) {
			touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
		}

		// Shortcut since we're being dragged
		if (ev.getAction() == MotionEvent.ACTION_MOVE && isDragging)
			return true;

		switch (ev.getActionMasked()) {
			// A new gesture clears any earlier drag. Tracking starts only when dragging is allowed
			// and the touch lands inside the child.
			case MotionEvent.ACTION_DOWN:
				isDragging = false;
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				if (canDragView() && parent.isPointInChildBounds(child, x, y)) {
					lastTouchY = y;
					activePointerId = ev.getPointerId(0);
					ensureVelocityTracker();
				}
				break;

			case MotionEvent.ACTION_MOVE: {
				// Once the tracked pointer has moved more than the slop, the drag begins and this
				// move and later ones are intercepted. For example, a 20 px move with a slop of 16
				// starts the drag.
				if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
					pointerIndex = ev.findPointerIndex(activePointerId);
					if (pointerIndex != -1) {
						final int currentY = (int) ev.getY(pointerIndex);
						if (Math.abs(currentY - lastTouchY) > touchSlop) {
							isDragging = true;
							lastTouchY = currentY;
						}
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			// The gesture is over: the pointer is forgotten and the tracker is returned to the
			// pool.
			case MotionEvent.ACTION_UP:
				isDragging = false;
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}

		// The tracker exists only while a gesture is being tracked, so a recycled tracker is never
		// fed.
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}

		// Returning true hands the rest of the gesture to onTouchEvent.
		return isDragging;
	}

	@Override
	public final boolean onTouchEvent(CoordinatorLayout parent, V child, final MotionEvent ev) {
		int pointerIndex;

		if (touchSlop < 0) {
			touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
		}

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();

				// Returns false for a down outside the child or when dragging is off, declining
				// the gesture.
				if (parent.isPointInChildBounds(child, x, y) && canDragView()) {
					lastTouchY = y;
					activePointerId = ev.getPointerId(0);
					ensureVelocityTracker();
				} else {
					return false;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
					// Velocity in pixels per second, read for the tracked pointer after the up
					// event is added.
					velocityTracker.computeCurrentVelocity(1000);
					final float yvel = velocityTracker.getYVelocity(activePointerId);
					//noinspection SuspiciousNameCombination,SuspiciousNameCombination
					final int minOffset = -getScrollRange(child);

					// A fling still running from an earlier gesture is cancelled, so two runnables
					// never drive the offset.
					if (flingRunnable != null) {
						child.removeCallbacks(flingRunnable);
						flingRunnable = null;
					}

					if (scroller == null) {
						scroller = new OverScroller(child.getContext());
					}

					// Flings vertically from the current offset, bounded between minus the scroll
					// range and zero. With a 600 px range, the offset can end anywhere from -600
					// to 0.
					scroller.fling(
							0,
							getTopAndBottomOffset(), // curr
							0,
							Math.round(yvel), // velocity.
							0, 0, // x
							minOffset, 0); // y

					// If the scroller is already finished, nothing animates and the end hook runs
					// at once.
					if (scroller.computeScrollOffset()) {
						flingRunnable = new FlingRunnable(parent, child);
						ViewCompat.postOnAnimation(child, flingRunnable);
					} else {
						onFlingFinished(parent, child);
					}
				}
				// Fall through...

			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// A move whose tracked pointer is not in the event is declined.
				pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex == -1) {
					return false;
				}

				final int currentY = (int) ev.getY(pointerIndex);
				// dy is positive when the finger moves up, and scrollBy then lowers the offset.
				int dy = lastTouchY - currentY;
				// When the drag starts here, the slop is taken off the delta so the view doesn't
				// jump. For example, dy 40 with a slop of 16 moves the view by 24.
				if (!isDragging && Math.abs(dy) > touchSlop) {
					isDragging = true;
					if (dy > 0) {
						dy -= touchSlop;
					} else {
						dy += touchSlop;
					}
				}

				if (isDragging) {
					lastTouchY = currentY;
					// While dragging, the offset is kept between minus the view's height and zero.
					scrollBy(parent, child, dy, getMaxDragOffset(child), 0);
				}
				break;
		}

		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}

		// Every other event is consumed.
		return true;
	}

	/**
	 * Sets the offset with limits that never bind. FlingRunnable uses it, and its scroller already
	 * keeps the fling range.
	 */
	public final int setTopOffset(CoordinatorLayout parent, V header, int offset) {
		return setHeaderOffset(parent, header, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * <p>Allows subclasses to change the offset of the header view.
	 * This is constrained by the given minimum and maximum offsets.
	 * </p>
	 *
	 * @return the number of pixels that the header was scrolled
	 */
	@SuppressWarnings("SameParameterValue")
	public int setHeaderOffset(CoordinatorLayout parent, V header, int offset, int minOffset,
			int maxOffset) {
		final int curOffset = getTopAndBottomOffset();

		int consumed = 0;

		// Moves the view only when minOffset is nonzero and the current offset lies inside the
		// range, so a minimum of zero leaves it still. Example: current -50 and a request of -200,
		// with a range of -120 to 0, give -120 and return 70.
		if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
			// If we have some scrolling range, and we're currently within the min and max
			// offsets, calculate a new offset
			offset = MathUtils.clamp(offset, minOffset, maxOffset);

			if (curOffset != offset) {
				setTopAndBottomOffset(offset);
				// Update how much dy we have consumed
				consumed = curOffset - offset;
			}
		}

		return consumed;
	}

	public int getTopOffset() {
		return getTopAndBottomOffset();
	}

	/**
	 * Subtracts the drag delta from the current offset. For example, offset -100 and dy 30 request
	 * -130, which is then clamped to the range.
	 */
	protected final int scrollBy(CoordinatorLayout parent, V header, int offset, int minOffset,
			int maxOffset) {
		return setHeaderOffset(parent, header, getTopOffset() - offset, minOffset, maxOffset);
	}

	/**
	 * Called when a fling of the header view has finished.
	 *
	 * @param parent The parent CoordinatorLayout
	 * @param header The header view
	 */
	public void onFlingFinished(CoordinatorLayout parent, V header) {
		// no-op
	}

	/**
	 * Returns false here, so no drag starts unless a subclass returns true.
	 */
	public boolean canDragView() {
		return false;
	}

	/**
	 * With this default range, dragging can move the view up by its full height.
	 */
	public int getMaxDragOffset(V view) {
		return -view.getHeight();
	}

	public int getScrollRange(V view) {
		return view.getHeight();
	}

	//**** Internal methods ****//

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	private Runnable flingRunnable;
	/**
	 * Created on the first fling and reused after that.
	 */
	OverScroller scroller;

	final class FlingRunnable implements Runnable {
		private final CoordinatorLayout layout;
		private final V view;

		FlingRunnable(CoordinatorLayout layout, V view) {
			this.layout = layout;
			this.view = view;
		}

		@Override
		public final void run() {
			// Each frame advances the scroller and applies its position. It posts itself again
			// until the scroller is finished, then calls onFlingFinished once.
			if (view != null && scroller != null) {
				if (scroller.computeScrollOffset()) {
					setTopOffset(layout, view, scroller.getCurrY());
					// Post ourselves again to continue the fling
					ViewCompat.postOnAnimation(view, this);
				} else {
					onFlingFinished(layout, view);
				}
			}
		}
	}

}
