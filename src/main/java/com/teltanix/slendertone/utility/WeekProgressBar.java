package com.teltanix.slendertone.utility;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltanix.slendertone.R;

public class WeekProgressBar {
    private int maxProgress;
    private float currentProgress;
    private Integer maxWidth;

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getCurrentWidth() {

        // A width of zero counts as unset and throws the same as null.
        if (maxWidth == null || maxWidth == 0) {
            throw new NullPointerException("Progress bar maxWidth cannot be null.");
        }

        if (getProgressPercentage() == 0) {
            return 0;
        }

        // The width is maxWidth * current / max, truncated so it only reaches maxWidth at the goal,
        // and capped at maxWidth. With maxWidth 300, maxProgress 7 and currentProgress 3.5, the
        // width is 150.
        int width = (int) (maxWidth * currentProgress / maxProgress);

        return width > maxWidth ? maxWidth : width;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getProgressPercentage() {
        if (maxProgress != 0 && currentProgress != 0) {
            // This is max / current * 100, rounded. For 7 and 3.5 that gives 200. If either value
            // is zero, the result is 0.
            return Math.round((maxProgress / currentProgress) * 100);
        }
        return 0;
    }

    /**
     * Set the progress bar colour depending on whether the progress bar is full.
     *
     * @param progressBar Progress bar used for week progress.
     */
    public void setProgressBarBackground(TextView progressBar) {
        // This throws if maxWidth is unset. The bar is full whenever the computed width reaches or
        // is capped at maxWidth.
        if (getCurrentWidth() == maxWidth) {
            // full width
            progressBar.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(progressBar.getContext(), R.color.slendertone_green), PorterDuff.Mode.MULTIPLY));
        } else {
            // not full width
            progressBar.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(progressBar.getContext(), R.color.progress_bar_empty), PorterDuff.Mode.MULTIPLY));
        }
    }
}
