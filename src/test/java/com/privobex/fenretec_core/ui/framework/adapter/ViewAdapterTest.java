package com.privobex.fenretec_core.ui.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.privobex.fenretec_core.ui.activity.FenreTecRepositoryImageActivity;
import com.privobex.fenretec_core.ui.activity.FenreTecRepositoryImageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The item detail's image pager: each page loads its path; a loaded page opens the image screen with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewAdapterTest {
    @Test
    public void aLoadedPageOpensTheImageScreen() throws Exception {
        String first = FenreTecRepositoryImageActivityTest.png("a.png", 40, 30);
        String second = FenreTecRepositoryImageActivityTest.png("b.png", 50, 20);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        ViewAdapter adapter = new ViewAdapter(Arrays.asList(first, second));
        assertEquals(2, adapter.getCount());
        ImageView page = (ImageView) adapter.instantiateItem(pager, 1);
        assertEquals(1, pager.getChildCount());
        FenreTecRepositoryImageActivityTest.await(page::hasOnClickListeners);
        page.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FenreTecRepositoryImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second, started.getStringExtra("image"));
        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
