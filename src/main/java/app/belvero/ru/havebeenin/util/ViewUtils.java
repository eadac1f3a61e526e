/*
 * Static view helpers: visibility and alpha changes, padding deltas, inserting views after an
 * anchor, removing a child by id, and showing or hiding the soft keyboard. They also link a
 * background's alpha to scrolling and detect ellipsized text. setChildrenVisible is
 * package-private and is the helper LoadIndicator uses to hide and restore a container's children
 * around its indicator.
 */
package app.belvero.ru.havebeenin.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ViewUtils {


    /**
     * Moves the button by 800 px from its current translation, left to show and right to hide.
     * Calls must alternate: two shows in a row move it 1600 px left.
     */
    public static void setFabButtonVisible(View fabButton, boolean set) {
        if (set) {
            fabButton.setTranslationX(fabButton.getTranslationX() - 800.0F);
        } else {
            fabButton.setTranslationX(fabButton.getTranslationX() + 800.0F);
        }
    }

    /**
     * Adds each delta to the current padding, so negative values shrink it. For example, left
     * padding 16 with diffLeft -4 becomes 12.
     */
    public static void adjustPadding(View view, int diffLeft, int diffTop, int diffRight, int diffBottom) {
        view.setPadding(
                view.getPaddingLeft() + diffLeft,
                view.getPaddingTop() + diffTop,
                view.getPaddingRight() + diffRight,
                view.getPaddingBottom() + diffBottom);
    }

    public static void setViewsVisibility(int visibility, float alpha, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
            views[i].setAlpha(alpha);
        }
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }

    }

    /**
     * false maps to GONE rather than INVISIBLE, so hidden views give up their layout space.
     */
    public static void setViewsVisible(boolean visible, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Only direct children are searched, and only the first child with a matching id is removed.
     */
    public static void removeViewById(ViewGroup parent, @IdRes int viewId) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child.getId() == viewId) {
                parent.removeView(child);
                break;
            }
        }
    }

    public static void hideSoftInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The receiver clears the view's focus once the input method reports a result. It holds
        // the view only weakly, so a pending result does not keep the view alive.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0, createKeyboardHideReceiver(new WeakReference<>(view)));
    }

    private static ResultReceiver createKeyboardHideReceiver(final WeakReference<View> viewRef) {
        // new Handler() binds to the calling thread's Looper, so hideSoftInputKeyboard must be
        // called from a thread that has one, such as the UI thread.
        return new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (viewRef.get() != null) {
                    viewRef.get().clearFocus();
                }
            }
        };
    }

    public static void showSoftInputKeyboard(View view) {
        // The keyboard is requested only if the view already has focus or obtains it. A view that
        // cannot take focus gets no keyboard.
        if (view.hasFocus() || view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void bindTransparencyToScroll(final View scrollView, final View targetView) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The background reaches full opacity after scrolling half the view height. Example:
            // height 400 gives a limit of 200, and scrollY 100 gives alpha 127.
            // A view height below 2 still gives a limit of 1, so the division below never fails.
            int fullyOpaqueHeight = Math.max(1, scrollView.getHeight() / 2);
            int alpha = Math.min(scrollView.getScrollY(), fullyOpaqueHeight);
            // A negative scroll position is clamped so the computed alpha stays between 0 and 255.
            if (alpha < 0) alpha = 0;
            alpha = (alpha * 255) / fullyOpaqueHeight;
            targetView.getBackground().setAlpha(alpha);
        });
    }

    /**
     * Compares by identity among direct children and returns -1 when the view is not one of them.
     */
    private static int getViewIndex(ViewGroup container, View view) {
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            if (container.getChildAt(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserting in reverse at one fixed index keeps the list order. With the anchor at index 2,
     * [A, B] is inserted as B at 3, then A at 3, ending with A at 3 and B at 4. A missing anchor
     * appends the views at the end.
     */
    public static void addViews(ViewGroup container, List<? extends View> views, View anchorView) {
        if (views != null && !views.isEmpty()) {
            int index = getViewIndex(container, anchorView);
            if (index == -1) {
                index = container.getChildCount();
            } else {
                index++;
            }
            for (int i = views.size() - 1; i >= 0; i--) {
                container.addView(views.get(i), index);
            }
        }
    }

    /**
     * A null anchor, or one that is not a child of the container, appends the view at the end.
     */
    public static void addView(ViewGroup container, View view, @Nullable View anchorView) {
        int index = anchorView != null ? getViewIndex(container, anchorView) : -1;
        if (index == -1) {
            container.addView(view);
        } else {
            container.addView(view, index + 1);
        }
    }

    public static void setVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the last line's ellipsis count is checked. A null layout or one with zero lines gives
     * false.
     */
    public static boolean isEllipsized(Layout layout) {
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Affects direct children only. false uses GONE, so the hidden children give up their space to
     * the indicator view.
     */
    static void setChildrenVisible(@NonNull ViewGroup group, boolean visible) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            group.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
