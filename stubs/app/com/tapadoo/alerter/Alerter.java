/*
 * Stand-in for the Alerter library (com.tapadoo.alerter:alerter), which is not served here.
 * It has only the calls that the app makes: a plain banner with a title, a text and an icon at the
 * top of the activity, hidden after three seconds or when the next one shows.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {

    private static final String BANNER_TAG = "alerter_banner";
    private static final long DURATION_MILLIS = 3000;

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int iconId;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleId) {
        return setTitle(activity.getString(titleId));
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(int textId) {
        return setText(activity.getString(textId));
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    /**
     * Puts the banner on the activity's window, in place of any banner already showing.
     */
    public void show() {
        // Unlike the Alerter library, whose show slides the alert in with an animation and returns
        // the alert view, this stub adds a plain layout with no animation and returns nothing.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View previous = decorView.findViewWithTag(BANNER_TAG);
        if (previous != null) {
            decorView.removeView(previous);
        }

        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(BANNER_TAG);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(Color.parseColor("#FF1565C0"));
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);

        if (iconId != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconId);
            banner.addView(icon);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(16);
            texts.addView(titleView);
        }
        if (text != null) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            texts.addView(textView);
        }
        banner.addView(texts);

        decorView.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(banner);
            }
        }, DURATION_MILLIS);
    }
}
