/*
 * Tests the widgets that play videos in a RecyclerView (RnRecyclerViewPlayView,
 * ListDetailsPlayerView, ListPlayDetailsActivity), as well as ViewPagerFixed and MediumTextView.
 * Each test gets a fresh backend on a free port and a visible MainActivity. The feed views fetch
 * pages of five items from that backend. The tests drive scrolls, flings and window visibility
 * through Robolectric, then read each item's VideoView state. EventBus.getDefault() lives across
 * tests, which is why setUp posts before each one.
 */
package com.brivador.app.widget;

import static com.brivador.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.brivador.app.ListPlayDetailsActivity;
import com.brivador.app.MainActivity;
import com.brivador.app.R;
import com.brivador.app.modules.ListDetailsManagerModule;
import com.brivador.app.modules.ListDetailsPlayerViewManager;
import com.brivador.app.modules.ListPlayerViewManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Map;

import eventbus.EventBus;
import util.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private HttpServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = backend(AD_CONFIG, 0);
        main = startMain();
        // A payment posted by an earlier test is no longer the latest String event.
        EventBus.getDefault().post("");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Shows the feed and waits for page 1 and its first item. */
    private RecyclerView show(RnRecyclerViewPlayView feed) {
        main.setContentView(feed);
        RecyclerView list = (RecyclerView) feed.getChildAt(0);
        // Page 1 holds five items, so the two conditions together mean the first page has arrived
        // and the first holder is laid out.
        await(() -> feed.videos.size() == 5 && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void feedLoadsPlaysTheSnappedItemAndPages() {
        RnRecyclerViewPlayView feed = new RnRecyclerViewPlayView(main);
        RecyclerView list = show(feed);
        // In this feed each item is as tall as the screen; in the details views below it is half
        // as tall.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, list.getChildAt(0).getHeight());
        swipeUp(list);
        // After one swipe item 1 is on screen but not started; after the second swipe item 2
        // starts.
        assertNotEquals(ShadowVideoView.START, itemState(list, 1));
        swipeUp(list);
        assertEquals(ShadowVideoView.START, itemState(list, 2));
        // Back to item 1 and on to item 2 again before page 2 has come: it is asked for once.
        list.scrollBy(0, -50);
        list.getOnFlingListener().onFling(0, -8000);
        list.scrollBy(0, 50);
        list.getOnFlingListener().onFling(0, 8000);
        // Hiding the window pauses the current item, item 2.
        feed.dispatchWindowVisibilityChanged(View.GONE);
        assertEquals(ShadowVideoView.PAUSE, itemState(list, 2));
        // After page 2 arrives, the extra second lets a duplicate request land, which would push
        // the count past 10.
        await(() -> feed.videos.size() >= 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, feed.videos.size());
        // Index 5 is page 2's first item, with id 6, so pages are appended in order.
        assertEquals("6", feed.videos.get(5).id);
        list.scrollToPosition(6);
        // scrollToPosition only lays out once the looper runs, so the looper is idled before
        // resumeAll acts on item 6.
        shadowOf(Looper.getMainLooper()).idle();
        feed.resumeAll();
        assertEquals(ShadowVideoView.RESUME, itemState(list, 6));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The port is kept so the second backend answers at the same URL the feed already uses.
        int port = server.getAddress().getPort();
        server.stop(0);
        RnRecyclerViewPlayView feed = new RnRecyclerViewPlayView(main);
        main.setContentView(feed);
        // Thirty rounds of idling with real sleeps give the request time to fail; nothing loads
        // while the server is down.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(feed.videos.isEmpty());
        server = backend(AD_CONFIG, port);
        // Becoming visible again is what triggers the retry of page 1.
        feed.dispatchWindowVisibilityChanged(View.VISIBLE);
        await(() -> feed.videos.size() == 5);
        assertEquals("1", feed.videos.get(0).id);
    }

    @Test
    public void listPlayerViewStoresTokenAndEmitsStartUi() {
        ListPlayerViewManager manager = viewManager(ListPlayerViewManager.class);
        RnRecyclerViewPlayView feed = manager.createView(themed(main));
        // saveToken writes straight to LocalStore, before the view is even shown.
        manager.saveToken(feed, "token-1");
        assertEquals("token-1", LocalStore.getInstance().get("token"));
        RecyclerView list = show(feed);
        // Clicking item 0 and item 1 emits onAndroidStartUi events with different names; only the
        // first carries a sid.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.scrollBy(0, 50);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Events are read by index, so their order matters: the first comes from the click on item
        // 0.
        Object[] details = reactContext().getJSEvents().get(0);
        assertEquals("onAndroidStartUi", details[0]);
        assertEquals(Map.of("name", "跳转详情界面", "sid", "s1"), details[1]);
        assertEquals(Map.of("name", "跳转vip界面"), reactContext().getJSEvents().get(1)[1]);
    }

    @Test
    public void listDetailsViewOpensItsListAndPlaysOncePaid() {
        ListDetailsPlayerViewManager manager = viewManager(ListDetailsPlayerViewManager.class);
        ListDetailsPlayerView view = manager.createView(themed(main));
        // setSid selects the list; token and uid both go to LocalStore.
        manager.setSid(view, "s1");
        manager.saveToken(view, "token-2");
        manager.saveUid(view, "uid-2");
        assertEquals("token-2", LocalStore.getInstance().get("token"));
        assertEquals("uid-2", LocalStore.getInstance().get("uid"));
        RecyclerView list = show(view);
        // Here each item is half the screen height.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 2, list.getChildAt(0).getHeight());
        swipeUp(list);
        // Unpaid, item 1 does not start after the swipe; paySuccessful makes it start at once,
        // with no further swipe.
        assertNotEquals(ShadowVideoView.START, itemState(list, 1));
        module(ListDetailsManagerModule.class).paySuccessful();
        assertEquals(ShadowVideoView.START, itemState(list, 1));
    }

    @Test
    public void aPaymentPostedBeforeTheViewExistsStillLetsItPlay() {
        // The payment is posted before the view is created, so for item 1 to start, the view must
        // receive it when it registers, as a sticky event would be.
        module(ListDetailsManagerModule.class).paySuccessful();
        ListDetailsPlayerViewManager manager = viewManager(ListDetailsPlayerViewManager.class);
        ListDetailsPlayerView view = manager.createView(themed(main));
        RecyclerView list = show(view);
        swipeUp(list);
        assertEquals(ShadowVideoView.START, itemState(list, 1));
    }

    @Test
    public void listPlayDetailsActivityShowsTheListInTwoSpansAndGoesBack() {
        Intent intent = new Intent(main, ListPlayDetailsActivity.class).putExtra("sid", "s1").putExtra("id", "1");
        ActivityController<ListPlayDetailsActivity> controller = Robolectric.buildActivity(ListPlayDetailsActivity.class, intent).setup();
        ListPlayDetailsActivity details = showWindow(controller.get());
        // The details window must carry FLAG_SECURE.
        assertNotEquals(0, details.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        RnRecyclerViewPlayView feed = details.findViewById(R.id.listPlayView);
        RecyclerView list = (RecyclerView) feed.getChildAt(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 2, list.getChildAt(0).getHeight());
        details.findViewById(R.id.iv_back).performClick();
        assertTrue(details.isFinishing());
        // The view holder is read after back has finished the activity, while its views still
        // exist.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Pause, stop and destroy run in the order the activity lifecycle requires.
        controller.pause().stop().destroy();
        // Paused at destroy, never resumed, before the window went.
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) ((ViewGroup) first).getChildAt(0)).getPrevVideoState());
    }

    /**
     * A leftward drag from x 300 to 20: one down, 14 moves 20 px apart, each event 20 ms later
     * than the one before (time is now + 300 - x, so x 280 is at 20 ms), and an up at 300 ms.
     */
    private static void swipe(ViewPagerFixed pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int x = 280; x >= 20; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 20, 100, 0));
    }

    @Test
    public void viewPagerSwipesOnlyWhenMoveIsOn() {
        // A null AttributeSet, as when the view is created from code.
        ViewPagerFixed pager = new ViewPagerFixed(main, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages, so a swipe from page 0 has somewhere to go.
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(main);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        main.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        // With move off, the same gesture stays on page 0; with it on, the pager reaches page 1.
        pager.setMove(false);
        swipe(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setMove(true);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void mediumTextViewDrawsWithAStroke() {
        MediumTextView text = new MediumTextView(main, null);
        text.setText("medium");
        main.setContentView(text);
        // Lets layout run so the draw below has a measured view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        text.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 50, android.graphics.Bitmap.Config.ARGB_8888)));
        // The paint is checked after a real draw onto a 100 by 50 bitmap, so a style and stroke
        // width set during drawing count as well as ones set at construction.
        assertEquals(android.graphics.Paint.Style.FILL_AND_STROKE, text.getPaint().getStyle());
        assertEquals(1f, text.getPaint().getStrokeWidth(), 0f);
    }
}
