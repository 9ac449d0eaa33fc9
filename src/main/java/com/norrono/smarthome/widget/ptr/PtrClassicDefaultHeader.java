package com.norrono.smarthome.widget.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.smarthome.R;

/** Plain refresh header: a small spinner and a line of text following the pull state. */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar progress;
    private final TextView title;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(14);
        setPadding(pad, pad, pad, pad);

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(8);
        addView(progress, lp);
        progress.setVisibility(View.GONE);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title.setText(R.string.ptr_pull_down);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        title.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        title.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progress.setVisibility(View.VISIBLE);
        title.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        title.setText(R.string.ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int offset, int headerHeight) {
        if (!isUnderTouch || frame.isRefreshing()) {
            return;
        }
        title.setText(offset >= frame.getOffsetToRefresh() ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down);
    }
}
