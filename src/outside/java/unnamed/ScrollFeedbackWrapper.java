/*
 * Forwards ScrollListener calls unchanged to a platform ScrollFeedbackProvider created for one
 * NestedScrollView, so that scroll limits and scroll progress reach the system's feedback.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackWrapper
        implements ScrollListener {
    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackWrapper(
            NestedScrollView scrollView
    ) {
        super();

        // The provider is created once per wrapper and bound to the view given here.
        this.provider = ScrollFeedbackProvider.createProvider(scrollView);
    }

    @Override
    public final void onScrollLimit(
            int inputDeviceId,
            int source,
            int axis,
            boolean isStart
    ) {
        this.provider.onScrollLimit(
                inputDeviceId,
                source,
                axis,
                isStart
        );
    }

    @Override
    public final void onScrollProgress(
            int inputDeviceId,
            int source,
            int axis,
            int deltaInPixels
    ) {
        // deltaInPixels is passed through without scaling or sign change.
        this.provider.onScrollProgress(
                inputDeviceId,
                source,
                axis,
                deltaInPixels
        );
    }
}
