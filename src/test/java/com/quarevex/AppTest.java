/*
 * Runs MainActivity under Robolectric and checks its screens through their views, fragments and
 * shadows. The main looper runs only when idle is called, so timeouts and posted work fire when a
 * test moves the clock. start optionally writes the server address and port into the shared
 * preferences, which is where page URLs get the HOME prefix. Fragments are found through the main
 * container, and the ranking pages through its child fragment manager.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.MainActivity;
import com.app.MyApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.locojoy.swpd.mi.R;
import com.net.ServerInfoServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;

/** The app as MainActivity joins it: its three screens, the ranking pages and their views. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Matches the address and port that start writes, so every expected page URL is this prefix
     * plus a path.
     */
    static final String HOME = "http://127.0.0.1:8080/";

    /**
     * Moves the main looper's clock ahead by millis and runs whatever falls due, so delayed posts
     * fire without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A null screen gives the start screen. With serverKnown false the preferences stay as they
     * are, and the activity has to find the server itself.
     */
    static MainActivity start(String screen, boolean serverKnown) {
        if (serverKnown) {
            // These are the keys that the no-server test waits to see filled in.
            MyApplication.getInstance().preferences.edit().putString("WebSrv", "127.0.0.1").putInt("WebSrv_Port", 8080).commit();
        }
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_SCREEN, screen);
        // setup takes the activity through create, start, resume and visible, so its fragments and
        // pager are attached.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the messages posted during setup without moving the clock.
        idle(0);
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The ranking screen's page at the given position. */
    static Fragment page(MainActivity activity, int position) {
        // Indexes the child manager's fragment list, which these tests take to be in pager order.
        return shown(activity).getChildFragmentManager().getFragments().get(position);
    }

    /** The first ranking page of the start screen, its view built and visible. */
    static RankingTuiJianFragment firstPage(MainActivity activity) {
        return (RankingTuiJianFragment) page(activity, 0);
    }

    /** The ranking screen's pager after its view is destroyed and built again, as on switching main tabs. */
    static ViewPager rebuilt(MainActivity activity) {
        Fragment ranking = shown(activity);
        // commitNow runs each step at once, so the view is destroyed before the attach builds it
        // again.
        activity.getSupportFragmentManager().beginTransaction().detach(ranking).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(ranking).commitNow();
        return activity.findViewById(R.id.vp_FindFragment_pager);
    }

    /** The page's web view reports its page loaded, as it does after loadUrl. */
    static void loaded(RankingTuiJianFragment page) {
        // Both calls pass the last loaded URL to the page's own client. The start comes first, so
        // the loading state is set and then cleared, as on a real load.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, shadowOf(page.webView).getLastLoadedUrl(), null);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
    }

    static String tabTitles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        // Tab texts joined by spaces, with the trailing space trimmed.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        return titles.toString().trim();
    }

    static MotionEvent touch(int action, float y) {
        // x stays at 160 and only y varies, and both the down time and the event time are now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 160, y, 0);
    }

    @Test
    public void startShowsEvenTabsOverAPagerThatDoesNotSwipe() {
        MainActivity activity = start(null, true);
        assertTrue(shown(activity) instanceof NewRankingFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_FindFragment_title);
        assertEquals("编辑推荐 热度榜 最新上传", tabTitles(tabs));
        // Child 0 of the tab layout is its strip, and its child 1 is the second tab; a weight of 1
        // means the tabs share the width equally.
        View tab = ((LinearLayout) tabs.getChildAt(0)).getChildAt(1);
        assertEquals(1f, ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight, 0f);
        ViewPager pager = activity.findViewById(R.id.vp_FindFragment_pager);
        assertTrue(pager instanceof NoScrollViewPager);
        // Neither an intercepted down nor a handled move returns true, so a swipe never turns the
        // page.
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100)));
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100)));
        assertEquals(0, pager.getCurrentItem());
        // The new pager shows the new pages, not none.
        assertEquals(3, rebuilt(activity).getChildCount());
    }

    @Test
    public void rankingScreenHasFixedTabs() {
        MainActivity activity = start(MainActivity.SCREEN_RANKING, true);
        assertTrue(shown(activity) instanceof RankingFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_FindFragment_title);
        assertEquals("连载榜 完结榜 鲜花榜", tabTitles(tabs));
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        // This counts the page views the rebuilt pager holds, not the tabs.
        assertEquals(2, rebuilt(activity).getChildCount());
    }

    @Test
    public void eachPageLoadsItsUrlOnceVisible() {
        // Visible before its view is built: nothing to load into yet.
        new RankingReDuFragment().setUserVisibleHint(true);
        MainActivity activity = start(null, true);
        ViewPager pager = activity.findViewById(R.id.vp_FindFragment_pager);
        RankingReDuFragment second = (RankingReDuFragment) page(activity, 1);
        // Only the page on screen has loaded; the second page's view exists but has loaded nothing
        // yet.
        assertEquals(HOME + "bookrecommend?ostype=1&pid=1", shadowOf(firstPage(activity).webView).getLastLoadedUrl());
        assertNull(shadowOf(second.webView).getLastLoadedUrl());
        // A jump without smooth scrolling makes the second page visible at once, which starts its
        // load.
        pager.setCurrentItem(1, false);
        assertEquals(HOME + "bookhot?ostype=1&pid=1", shadowOf(second.webView).getLastLoadedUrl());
        pager.setCurrentItem(2, false);
        RankingzuixinFragment third = (RankingzuixinFragment) page(activity, 2);
        // The third page's URL has "?&" as it is built.
        assertEquals(HOME + "booknew?&ostype=1&pid=1", shadowOf(third.webView).getLastLoadedUrl());
    }

    @Test
    public void withNoServerKnownItToastsAndStoresTheServerInfo() throws Exception {
        MyApplication app = MyApplication.getInstance();
        HttpServer server = ServerInfoServer.start(Uri.parse(app.getString(R.string.server_info_url)).getPort(), "127.0.0.2", 8081);
        try {
            MainActivity activity = start(null, false);
            assertEquals(app.getString(R.string.website_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(firstPage(activity).webView).getLastLoadedUrl());
            // Polls up to 100 times, 50 ms apart, so for about five seconds at most, because the
            // lookup's result arrives while this thread sleeps.
            for (int i = 0; i < 100 && app.preferences.getInt("WebSrv_Port", 0) == 0; i++) Thread.sleep(50);
            assertEquals("127.0.0.2", app.preferences.getString("WebSrv", ""));
            assertEquals(8081, app.preferences.getInt("WebSrv_Port", 0));
        } finally {
            // The stop sits in finally so that the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void timeoutOrErrorShowsTheErrorPanelAndItsTextRetries() {
        RankingTuiJianFragment page = firstPage(start(null, true));
        BridgeWebView web = page.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(page.loading);
        assertEquals(View.VISIBLE, page.loadingBar.getVisibility());
        // Moving the clock by exactly TIMEOUT_MS fires the timeout task that onPageStarted posted.
        idle(TuiJianWebViewClient.TIMEOUT_MS);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        assertEquals(View.GONE, page.loadingBar.getVisibility());
        // Loading a blank page first shows that the retry reloads the original URL rather than
        // whatever loaded last.
        web.loadUrl("about:blank");
        page.rootView.findViewById(R.id.error_tv).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        // The web view stays hidden during the retry until a finished load shows it again.
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The error path sends its message at once rather than after a delay, so idle(0) is
        // enough.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", url);
        idle(0);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndClosesTheHeader() {
        RankingTuiJianFragment page = firstPage(start(null, true));
        loaded(page);
        // The more button is shown only after a finished load.
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.leibie_rl).getVisibility());
        page.webView.loadUrl("about:blank");
        // No idling from here: the header's scroll re-posts itself until the clock moves. The
        // header closes as soon as the page has loaded, not half a second after the pull.
        page.refreshFrame.setLoadingMinTime(0);
        // A 300-pixel pull, from y 50 to y 350, then a release.
        for (MotionEvent pull : new MotionEvent[]{touch(MotionEvent.ACTION_DOWN, 50), touch(MotionEvent.ACTION_MOVE, 150),
                touch(MotionEvent.ACTION_MOVE, 350), touch(MotionEvent.ACTION_UP, 350)}) {
            page.refreshFrame.dispatchTouchEvent(pull);
        }
        assertTrue(page.refreshing);
        assertTrue(page.refreshFrame.isRefreshing());
        // The refresh reloaded the page's own URL, replacing the blank page.
        assertEquals(HOME + "bookrecommend?ostype=1&pid=1", shadowOf(page.webView).getLastLoadedUrl());
        loaded(page);
        assertFalse(page.refreshing);
        assertFalse(page.refreshFrame.isRefreshing());
        // After a finished load the header shows its completed text.
        assertEquals("刷新完成", ((TextView) page.refreshFrame.getHeaderView()).getText().toString());
    }

    @Test
    public void bridgeCallsReachTheirHandlers() {
        MainActivity activity = start(null, true);
        BridgeWebView web = firstPage(activity).webView;
        // The bridge object that the page's JavaScript calls, taken under its interface name.
        BridgeWebView.PageInterface page = (BridgeWebView.PageInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
        page.callHandler("gotoBookDetails", HOME + "book?id=7", "cb1");
        idle(0);
        assertEquals(HOME + "book?id=7", shadowOf(web).getLastLoadedUrl());
        page.callHandler("gotoAdInfo", "http://ad.example/1", "cb2");
        idle(0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ad.example/1", browser.getDataString());
        page.callHandler("share", "{}", "cb3");
        idle(0);
        // share answers its callback id with an empty string.
        assertEquals("WebViewJavascriptBridge_onResponse(\"cb3\", \"\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void moreButtonReportsAndItsMenuEntryReachesThePage() {
        MainActivity activity = start(null, true);
        loaded(firstPage(activity));
        ((ViewPager) activity.findViewById(R.id.vp_FindFragment_pager)).setCurrentItem(1, false);
        RankingReDuFragment page = (RankingReDuFragment) page(activity, 1);
        // Only the finish is reported, which is enough to show the second page's buttons.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
        idle(0);
        View more = page.rootView.findViewById(R.id.leibie_rl);
        more.performClick();
        // The report is logged under the LogReport tag in this form.
        assertEquals("action null btn_more -1", ShadowLog.getLogsForTag("LogReport").get(0).msg);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Under the button of the page on screen, not under the first page's, which has the same id.
        assertSame(more, ((WeakReference<?>) ReflectionHelpers.getField(menu, "mAnchor")).get());
        ListView entries = (ListView) menu.getContentView();
        // The entry at position 1 is passed to the page's JavaScript through the bridge's onCall.
        entries.performItemClick(null, 1, 1);
        assertFalse(menu.isShowing());
        assertEquals("WebViewJavascriptBridge_onCall(\"onMenuItemClick\", \"玄幻\")", shadowOf(page.webView).getLastEvaluatedJavascript());
        MyApplication.getInstance().preferences.edit().putBoolean("report_enabled", false).commit();
        more.performClick();
        // There is still a single log entry, so the click made after reporting was turned off
        // logged nothing.
        assertEquals(1, ShadowLog.getLogsForTag("LogReport").size());
    }

    @Test
    public void bookshelfListsTwentyRows() {
        // The bookshelf screen needs no server, so none is written.
        MainActivity activity = start(MainActivity.SCREEN_BOOKSHELF, false);
        assertTrue(shown(activity) instanceof BookshelvesCollectionFragment);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(20, list.getAdapter().getCount());
        // Rows are numbered from 1, so row 19 shows 20.
        assertEquals("20", ((TextView) list.getAdapter().getView(19, null, list)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void viewsOnThePager() {
        new NoScrollPtrFrameLayout(RuntimeEnvironment.getApplication());
        // The height limit is 220dp at density 2.0, which comes to 440 pixels.
        assertEquals("limitH:440", ShadowLog.getLogsForTag("LogUtil").get(0).msg);
        ParentViewOnViewPager parent = new ParentViewOnViewPager(RuntimeEnvironment.getApplication());
        // Without a web view set, a move is left to the children.
        assertFalse(parent.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));
        // With a web view set, a move is taken and the gesture forwarded until it ends.
        parent.setWebView(new MineWebView(RuntimeEnvironment.getApplication(), null));
        assertTrue(parent.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));
        assertTrue(parent.onTouchEvent(touch(MotionEvent.ACTION_UP, 10)));
        assertFalse(parent.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));
    }
}
