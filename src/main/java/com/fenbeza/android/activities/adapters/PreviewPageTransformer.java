package com.fenbeza.android.activities.adapters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the upload staging previews: the page in the middle is shown whole, its neighbours
 * shrink and fade as they move away (at one page away: 85% size, half transparent).
 */
public class PreviewPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
