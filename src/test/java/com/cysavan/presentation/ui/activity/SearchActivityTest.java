package com.cysavan.presentation.ui.activity;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static com.cysavan.presentation.ui.activity.ScreenSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.cysavan.presentation.ui.adapter.ContactAdapter;
import com.cysavan.presentation.ui.widget.SkeletonLayout;
import com.drasarex.hileiaps.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contacts: the list shows the server's other users; its search box opens the search, which finds one by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ScreenSession session;

    @Before
    public void setUp() throws Exception {
        session = new ScreenSession();
        session.start("1001", "pw-ann");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void theContactListOpensTheSearchWhichFindsAContactByName() throws Exception {
        ContactActivity contacts = session.open(Robolectric.buildActivity(ContactActivity.class));
        ContactAdapter all = (ContactAdapter) ((SwipeRecyclerView) contacts.findViewById(R.id.rv_contact)).getOriginAdapter();
        assertTrue(waitFor(() -> all.getData().size() == 2));

        contacts.findViewById(R.id.tv_search).performClick();
        SearchActivity search = session.open(Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)));
        ((EditText) search.findViewById(R.id.search_et)).setText("Bo");
        assertTrue(waitFor(() -> search.mSearchAdapter.getData().size() == 1));
        assertEquals("1002", search.mSearchAdapter.getData().get(0).getNo());
    }

    /** The list's skeleton, as the contact list lays it while loading: its loading indicator shows on the white ground. */
    @Test
    public void theSkeletonsLoadingIndicatorShowsOnItsWhiteGround() {
        SkeletonLayout skeleton = new SkeletonLayout(Robolectric.buildActivity(ContactActivity.class).get());
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        skeleton.measure(size, size);
        skeleton.layout(0, 0, 300, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        skeleton.draw(canvas);
        assertNotEquals(Color.WHITE, shadowOf(canvas).getLastDrawnRect().paint.getColor());
    }
}
