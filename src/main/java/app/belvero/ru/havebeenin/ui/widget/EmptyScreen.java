/*
 * Inflates a message layout into a container, tags it, and lays it over the container's other
 * children with the given text and an optional icon; hideFrom later finds that layout again by the
 * same tag and removes it. The tag string is the only state shared by the two methods.
 */
package app.belvero.ru.havebeenin.ui.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

public final class EmptyScreen {

    private static final String MESSAGE_LAYOUT_TAG = "empty_screen";
    private static final int TOP_LAYOUT_ID = R.id.message_view_layout;

    public static void showIn(ViewGroup viewGroup, @StringRes int message, @DrawableRes int drawable) {
        // The view is inflated with attachToRoot false, so it takes the parent's layout params but
        // is added only after the root id check below.
        View emptyScreenLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_view, viewGroup, false);
        // This checks that the inflated root is the expected layout, since the child lookups below
        // depend on it; any other root id throws instead of being added.
        if (emptyScreenLayout.getId() == TOP_LAYOUT_ID) {
            emptyScreenLayout.setTag(MESSAGE_LAYOUT_TAG);
            viewGroup.addView(emptyScreenLayout);
            // The layout's progress bar is hidden so that only the message shows.
            ButterKnife.findById(emptyScreenLayout, R.id.progressBar).setVisibility(View.GONE);
            TextView emptyScreenMessageView = ButterKnife.findById(emptyScreenLayout, R.id.message);
            emptyScreenMessageView.setText(message);
            emptyScreenMessageView.setVisibility(View.VISIBLE);
            // A drawable of 0 means no icon; any other resource id is drawn in the top slot, above
            // the text.
            if (drawable != 0) {
                emptyScreenMessageView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            }
            // Elevation 20 (in pixels) and bringToFront keep the message drawn over siblings added
            // earlier.
            ViewCompat.setElevation(emptyScreenLayout, 20);
            emptyScreenLayout.bringToFront();
        } else {
            throw new RuntimeException("unexpected top layout id: " + emptyScreenLayout.getId());
        }
    }

    public static void hideFrom(ViewGroup viewGroup) {
        // If nothing carries the tag, for example because showIn was never called, the lookup
        // returns null and nothing is removed.
        View emptyScreenLayout = viewGroup.findViewWithTag(MESSAGE_LAYOUT_TAG);
        if (emptyScreenLayout != null) {
            viewGroup.removeView(emptyScreenLayout);
        }
    }
}
