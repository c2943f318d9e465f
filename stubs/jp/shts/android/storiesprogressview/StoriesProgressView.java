package jp.shts.android.storiesprogressview;

// Stand-in for StoriesProgressView: a row of progress bars, one per story; startStories() fills
// them one after the other over a fixed time per story.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class StoriesProgressView extends LinearLayout {

    private static final long STORY_DURATION_MS = 4000;

    private static final int MAX = 1000;

    private ObjectAnimator running;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the bars with one empty bar per story. */
    public void setStoriesCount(int storiesCount) {
        if (running != null) running.cancel();
        removeAllViews();
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
        }
    }

    /** Fills the bars from the first story on. */
    public void startStories() {
        start(0);
    }

    private void start(final int index) {
        if (index >= getChildCount()) return;
        ProgressBar bar = (ProgressBar) getChildAt(index);
        running = ObjectAnimator.ofInt(bar, "progress", 0, MAX);
        running.setDuration(STORY_DURATION_MS);
        running.setInterpolator(new LinearInterpolator());
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Advances silently here; the library also tells its listener of each next story
                // and of completion.
                if (!cancelled) start(index + 1);
            }
        });
        running.start();
    }
}
