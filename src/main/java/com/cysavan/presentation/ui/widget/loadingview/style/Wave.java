/*
 * Loading indicator of five thin rectangle sprites set side by side in a square. Each bar grows
 * and shrinks in height on a 1200-long cycle, and the bars' delays are staggered. onCreateChild
 * creates the bars, onBoundsChange lays them out, and each WaveItem builds its own keyframe
 * animation.
 */
package com.cysavan.presentation.ui.widget.loadingview.style;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.cysavan.presentation.ui.widget.loadingview.animation.SpriteAnimatorBuilder;
import com.cysavan.presentation.ui.widget.loadingview.sprite.RectSprite;
import com.cysavan.presentation.ui.widget.loadingview.sprite.Sprite;
import com.cysavan.presentation.ui.widget.loadingview.sprite.SpriteContainer;

public class Wave extends SpriteContainer {

    @Override
    public Sprite[] onCreateChild() {
        // onBoundsChange also divides by 5 for the bar width, so changing this count means
        // changing both.
        WaveItem[] dots = new WaveItem[5];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new WaveItem();
            // Delays step by 100 per bar: 600 to 1000 on API 24 and later, and -1200 to -800 below
            // it, so neighbours stay 100 apart either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dots[i].setAnimationDelay(i * 100 + 600);
            } else {
                dots[i].setAnimationDelay(i * 100 - 1200);
            }

        }

        return dots;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = clipSquare(bounds);
        // Example with a 100-wide square and five children: each slot is 20 wide, and a bar is
        // 100/5*3/5 = 12 wide, starting 4 into its slot, which leaves 4 on each side.
        int preWidth = rect.width() / getChildCount();
        int width = rect.width() / 5 * 3 / 5;


        for (int i = 0; i < getChildCount(); i++) {
            final Sprite child = getChildAt(i);
            int left = rect.left + preWidth * i + preWidth / 5;
            child.setDrawBounds(left, rect.top, left + width, rect.bottom);
        }
    }

    private class WaveItem extends RectSprite {

        WaveItem() {
            super();
            setScaleY(0.4f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // These are keyframe fractions paired with the scales below: full height at 20% of the
            // cycle, back to 0.4 by 40%, then resting until the end.
            float[] scale = new float[]{0f, 0.2f, 0.4f, 1f};
            return new SpriteAnimatorBuilder(this).
                    scaleY(scale, 0.4f, 1f, 0.4f, 0.4f)
                    .duration(1200)
                    .easeInOut(scale)
                    .build();
        }
    }
}
