/*
 * Wraps an RxJava Observable so subscribing hides a container's children and shows an inflated
 * progress view in their place. Each item that passes an emptiness test replaces the progress bar
 * with an empty message, and an error shows an error message. Completion or unsubscription puts
 * the children back. A Builder fills a Config, which build() checks. The constructor turns the
 * private UI steps into actions passed through Actions.postToUiThread with the container view. The
 * actions share indicatorContentView and the showingMessage flag: once a message is shown, the
 * hide step leaves it on screen.
 */
package app.belvero.ru.havebeenin.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import butterknife.ButterKnife;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoadIndicator<T> implements Observable.Transformer<T, T> {

    private final Action0 showProgressBar;
    private final Action0 hideProgressBar;
    private final Action1<T> showEmptyMessageIfNeeded;
    private final Action1<Throwable> showErrorMessage;
    private final Config<T> config;

    /**
     * Null until the first subscription inflates it, and null again after each removal on finish.
     */
    @Nullable
    private ViewGroup indicatorContentView;
    /**
     * Set by showMessage and cleared on subscribe and on hide; while true, hideProgressBar does
     * nothing.
     */
    private boolean showingMessage;

    public static <T> Builder<T> builder() {
        return new Builder<T>();
    }

    /**
     * Each action is built once here, so every Observable wrapped by this instance drives the same
     * views and flag.
     */
    private LoadIndicator(Config<T> config) {
        this.config = config;
        this.showProgressBar = Actions.postToUiThread(this.config.containerView, showProgressBar());
        this.showEmptyMessageIfNeeded = Actions.postToUiThread(this.config.containerView, showEmptyMessageIfNeeded());
        this.hideProgressBar = Actions.postToUiThread(this.config.containerView, hideProgressBar());
        this.showErrorMessage = Actions.postToUiThread(this.config.containerView, showMessage(this.config.errorMessageResId, this.config.errorMessageDrawableId));
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // hideProgressBar runs on completion and again on unsubscribe. The second call finds the
        // view already removed and only clears the flag. After an error message sets
        // showingMessage, a later hide call leaves the message and the hidden children in place.
        return observable
                .doOnSubscribe(showProgressBar)
                .doOnNext(showEmptyMessageIfNeeded)
                .doOnCompleted(hideProgressBar)
                .doOnUnsubscribe(hideProgressBar)
                .doOnError(showErrorMessage);
    }

    /**
     * build() always sets removeFromContainerOnFinish, so the indicator is removed and nulled, and
     * the next subscription inflates a new one.
     */
    private void hideIndicatorViewsFromContainer() {
        if (indicatorContentView != null) {
            if (config.removeFromContainerOnFinish) {
                config.containerView.removeView(indicatorContentView);
                indicatorContentView = null;
            } else {
                indicatorContentView.setVisibility(View.GONE);
            }
        }
        showingMessage = false;
    }

    /**
     * message_view is inflated with attachToRoot false and then added explicitly, so it goes after
     * the container's existing children.
     */
    private void showIndicatorViewsInContainer() {
        if (indicatorContentView == null) {
            indicatorContentView = (ViewGroup) LayoutInflater.from(config.containerView.getContext())
                    .inflate(R.layout.message_view, config.containerView, false);
            config.containerView.addView(indicatorContentView);
        } else {
            indicatorContentView.setVisibility(View.VISIBLE);
        }
    }

    private Action1<T> showEmptyMessageIfNeeded() {
        return t -> {
            // Without a predicate no item is treated as empty. A matching item replaces the
            // progress bar with the empty message.
            if (config.emptyPredicate != null && config.emptyPredicate.call(t)) {
                showMessage(config.emptyMessageResId, config.emptyMessageDrawableId).call(t);
            }
        };
    }

    private Action0 hideProgressBar() {
        return () -> {
            // Restoring the children while a message is showing would hide it again, so this step
            // is skipped until the flag is cleared.
            if (!showingMessage) {
                ViewUtils.setChildrenVisible(config.containerView, true);
                hideIndicatorViewsFromContainer();
            }
        };
    }

    private Action0 showProgressBar() {
        return () -> {
            // The order matters: hide the content, add or reveal the indicator, then hide
            // everything inside it except the progress bar.
            ViewUtils.setChildrenVisible(config.containerView, false);
            showingMessage = false;
            showIndicatorViewsInContainer();
            if (indicatorContentView != null) {
                ViewUtils.setChildrenVisible(indicatorContentView, false);
                ButterKnife.findById(indicatorContentView, R.id.progressBar).setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Generic in E, so one factory serves both the item action for the empty message and the
     * Throwable action for errors. It does nothing if no indicator view exists yet.
     */
    private <E> Action1<E> showMessage(@StringRes int messageResId, @DrawableRes int drawableResId) {
        return t -> {
            if (indicatorContentView != null) {
                ProgressBar progressBar = ButterKnife.findById(indicatorContentView, R.id.progressBar);
                TextView textView = ButterKnife.findById(indicatorContentView, R.id.message);
                // A nonzero id puts the drawable above the text; 0 clears any drawable left over
                // from an earlier message.
                if (drawableResId != 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                }
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(messageResId);
                showingMessage = true;
            }
        };
    }

    public static class Builder<T> {

        private final Config<T> config;

        private Builder() {
            this.config = new Config<T>();
        }

        public Builder<T> withErrorMessage(@StringRes int errorMessage) {
            this.config.errorMessageResId = errorMessage;
            return this;
        }

        public Builder<T> withErrorDrawable(@DrawableRes int drawableResId) {
            this.config.errorMessageDrawableId = drawableResId;
            return this;
        }

        public Builder<T> withEmptyMessage(@StringRes int emptyMessage) {
            this.config.emptyMessageResId = emptyMessage;
            return this;
        }

        public Builder<T> withEmptyDrawable(@DrawableRes int drawableResId) {
            this.config.emptyMessageDrawableId = drawableResId;
            return this;
        }

        public Builder<T> withEmptinessTest(Func1<T, Boolean> emptyPredicate) {
            this.config.emptyPredicate = emptyPredicate;
            return this;
        }

        public Builder<T> showIn(ViewGroup containerView) {
            this.config.containerView = containerView;
            return this;
        }

        /**
         * Removal on finish is forced here and not offered as a builder option. The builder's
         * Config object is passed on as is, so builder calls made after build() also change the
         * built indicator.
         */
        public LoadIndicator<T> build() {
            this.config.removeFromContainerOnFinish = true;
            checkConfig(this.config);
            return new LoadIndicator<T>(this.config);
        }

        /**
         * The error message and container are required. An empty message is allowed only together
         * with an emptiness predicate.
         */
        private static void checkConfig(Config config) {
            if (config.errorMessageResId == 0) {
                throw new IllegalArgumentException("LoadingIndicator configuration: errorMessageResId is not set");
            }
            if (config.containerView == null) {
                throw new IllegalArgumentException("LoadingIndicator configuration: containerView is not set");
            }
            if (config.emptyMessageResId != 0) {
                if (config.emptyPredicate == null) {
                    throw new IllegalArgumentException("LoadingIndicator configuration: empty message is set, but emptyPredicate is missing");
                }
            }
        }
    }

    private static final class Config<T> {
        @StringRes
        private int errorMessageResId;
        @DrawableRes
        public int errorMessageDrawableId;
        @StringRes
        private int emptyMessageResId;
        @DrawableRes
        public int emptyMessageDrawableId;
        @Nullable
        public Func1<T, Boolean> emptyPredicate;
        private ViewGroup containerView;
        public boolean removeFromContainerOnFinish;
    }
}
