/*
 * Dialog that places its content inside the design library's bottom-sheet layout and drives the
 * sheet with a BottomSheetBehavior. The dialog is cancelled when the sheet is hidden, when the
 * area outside it is tapped, or when an accessibility dismiss is requested. The cancelable flag is
 * shared state: it decides whether the sheet is hideable and gates both the outside tap and the
 * dismiss action. Each setContentView overload builds a fresh container through createContainer,
 * which replaces behavior, and onStart collapses the sheet every time the dialog starts.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class BottomSheetDialog extends AppCompatDialog {

    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Mirrors the Dialog's cancelable setting so that the listeners and the behavior can read it.
     */
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;
    /**
     * Records whether canceledOnTouchOutside was set explicitly; until then it is resolved from
     * the theme on the first outside tap.
     */
    boolean touchOutsideSet;
    /**
     * The sheet can reach STATE_HIDDEN only while it is hideable, and hideable is tied to
     * cancelable, so hiding the sheet cancels the dialog only when it is cancelable.
     */
    private BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override public final void onStateChanged(View bottomSheet, int state) {
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }

        @Override public final void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    public BottomSheetDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
        // A window feature must be requested before any content is set, so this is done in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A theme of 0 means the context theme's bottomSheetDialogTheme attribute is used, or the
     * library's light bottom-sheet style if that attribute is absent; any non-zero theme is passed
     * through unchanged.
     */
    private static int resolveTheme(Context context, int theme) {
        if (theme == 0) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.support.design.R.attr.bottomSheetDialogTheme, value, true)) {
                theme = value.resourceId;
            } else {
                theme = android.support.design.R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return theme;
    }

    @Override public final void setContentView(int layoutResId) {
        super.setContentView(createContainer(layoutResId, null, null));
    }

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // On Lollipop and later, translucent status is cleared and the window draws the system
            // bar backgrounds itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The window fills the screen, so the container and its outside-tap area span the
            // whole display.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override public final void setContentView(View view) {
        super.setContentView(createContainer(0, view, null));
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContainer(0, view, params));
    }

    @Override public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior is updated only on a real change; behavior is null until some content has
        // been set.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override protected final void onStart() {
        super.onStart();
        if (behavior != null) {
            // Collapses the sheet each time the dialog starts, whatever state it was left in.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on outside cancelling also forces cancelable to true, because the outside-tap
        // listener acts only while cancelable.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        // Marks the value as explicit so the outside-tap listener does not overwrite it from the
        // theme.
        touchOutsideSet = true;
    }

    private View createContainer(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(getContext(), android.support.design.R.layout.design_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(android.support.design.R.id.coordinator);
        // A layout id is inflated only when no view was given; the coordinator supplies the layout
        // params, but the view is not attached to it.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(android.support.design.R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(behaviorCallback);
        // The sheet can be swiped away only while the dialog is cancelable.
        behavior.setHideable(cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // Taps on the touch_outside view behind the sheet cancel the dialog only when it is
        // cancelable, showing, and canceledOnTouchOutside is true.
        coordinator.findViewById(android.support.design.R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (cancelable && isShowing()) {
                    // On the first tap the value is resolved once and cached: true before
                    // Honeycomb, otherwise the theme's windowCloseOnTouchOutside, which defaults
                    // to true.
                    if (!touchOutsideSet) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            canceledOnTouchOutside = true;
                        } else {
                            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                            canceledOnTouchOutside = a.getBoolean(0, true);
                            a.recycle();
                        }
                        touchOutsideSet = true;
                    }
                    if (canceledOnTouchOutside) {
                        cancel();
                    }
                }
        }});
        // The dismiss action is offered to accessibility services only while cancelable, and
        // performing it cancels the dialog.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override public final void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public final boolean performAccessibilityAction(View v, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(v, action, args);
            }
        });
        // Consumes every touch on the sheet so that touches do not fall through to the
        // touch_outside view behind it and cancel the dialog.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return container;
    }
}
