/*
 * After every scroll and layout, gives each visible child whose holder implements
 * ParallaxImageHolder a parallax progress, derived from where its image sits on screen relative to
 * the list.
 */
package de.fentaro.news.view.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context) {
        this(context, null);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateParallaxImages();
            }
        });
    }

    private int getScreenY(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Progress is image top minus list top plus image height, divided by image height plus list
     * height. With a 1000 px list and 300 px images, an image whose top is at the list's bottom
     * edge gets 1, one whose top is 300 px above the list gets 0, and one level with the list top
     * gets 300/1300, about 0.23.
     */
    private void updateParallaxImages() {
        int parallaxViewY = getScreenY(ParallaxRecyclerView.this);

        final int childCount = getChildCount();
        int height = 0, parallaxHeight = -1;
        int parallaxViewHeight = getMeasuredHeight();
        ParallaxImageView parallaxImageView;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewHolder childViewHolder = getChildViewHolder(child);

            if (childViewHolder instanceof ParallaxImageHolder) {
                parallaxImageView = ((ParallaxImageHolder) childViewHolder).getImageView();

                // The height is taken from the first parallax image only and reused for the others
                // in the same pass.
                if (parallaxHeight < 0) {
                    height = parallaxImageView.getMeasuredHeight();
                    parallaxHeight = height + parallaxViewHeight;
                }

                int viewYDiff = getScreenY(parallaxImageView) - parallaxViewY;
                int parallaxOffset = viewYDiff + height;
                float parallaxProgress = (float) parallaxOffset / (float) parallaxHeight;
                parallaxImageView.applyParallax(parallaxProgress);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateParallaxImages();
    }

    public interface ParallaxImageHolder {
        public ParallaxImageView getImageView();
    }

}
