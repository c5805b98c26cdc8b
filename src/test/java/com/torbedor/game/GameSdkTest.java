/*
 * Drives the game popup SDK end to end under Robolectric, against an HttpServer started on this
 * machine. setUp nulls the static singletons and cache-dir fields by reflection so that no state
 * leaks between tests. It then starts a server on a free port that counts hits per path, records
 * each raw query, and answers "body of <path>", or a bodiless 404 for /missing. initWith writes a
 * config as an earlier fetch would, calls setGameParams before init, and waits until both pictures
 * are on disk under their MD5 names. showAndPress shows an event and clicks a button by its label;
 * tests then read the listener's recorded calls, the started intents and the toasts.
 */
package com.torbedor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.torbedor.http.HttpHelper;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.MD5;
import com.torbedor.utilnew.PATH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The game popup SDK as a game calls it, against pictures served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * One day in milliseconds; events are given windows of one or two days around the current
     * time.
     */
    static final long DAY = 24 * 3600 * 1000L;
    HttpServer server;
    /**
     * Request counts keyed by path. The server handler fills this and queries under the hits lock,
     * while the test thread reads the results after waiting.
     */
    final Map<String, AtomicInteger> hits = new HashMap<>();
    final List<String> queries = new ArrayList<>();
    Activity activity;
    final List<String> calls = new ArrayList<>();
    /**
     * Records each callback as text, so a test can compare calls.toString() with a value such as
     * "[exit 3]" or "[join]".
     */
    final IZyGameEventsListener listener = new IZyGameEventsListener() {
        public void onExit(int status) { calls.add("exit " + status); }
        public void onJoin() { calls.add("join"); }
    };

    @Before
    public void setUp() throws Exception {
        // Clears ZyGameManager.instance and EventCache.cacheDir. Without this, the singleton from
        // an earlier test would keep its params and its cache dir.
        for (String[] f : new String[][]{{"ZyGameManager", "instance"}, {"EventCache", "cacheDir"}}) {
            reset(Class.forName("com.torbedor.game." + f[0]), f[1]);
        }
        reset(PATH.class, "cacheDir");
        reset(PATH.class, "filesDir");
        // Port 0 lets the system pick a free port; url() reads the port back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (hits) {
                hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
                queries.add(exchange.getRequestURI().getRawQuery());
            }
            // Only /missing gets an empty body; every other path gets its own path echoed, which
            // the file checks compare against.
            byte[] body = path.equals("/missing") ? new byte[0] : ("body of " + path).getBytes();
            // For the 404, a length of -1 tells HttpServer that no body follows; otherwise the
            // exact byte count is sent.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Works only on static fields, since the target object passed to set is null.
     */
    static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Uses the default time zone, so the strings round-trip when the SDK parses them on the same
     * machine.
     */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String event(int id, String opport, String trigger, String pic, long start, long end) {
        return "{\"id\":" + id + ",\"start_time\":\"" + time(start) + "\",\"end_time\":\"" + time(end)
                + "\",\"trigger\":\"" + trigger + "\",\"opport\":\"" + opport + "\",\"pic\":\"" + pic
                + "\",\"jump_url\":\"http://jump.example/" + id + "\",\"btn_name_exit\":\"不了\",\"btn_name_join\":\"去看看\"}";
    }

    /** Leaves a config in the cache dir as an earlier fetch does, then inits the SDK. */
    ZyGameManager initWith(String startTrigger) throws Exception {
        // Both events run from one day before now to one day after, so either one is current when
        // shown.
        long now = System.currentTimeMillis();
        PATH.init(activity);
        // The pictures are later awaited in this same topic dir, conf.getParent(), so the config
        // and the images share one directory.
        File conf = new File(PATH.getTopicDir("eta", true), ".conf");
        // The "start" array holds event 1 with opport "start" and the given trigger; the "end"
        // array holds event 2 with opport "quit" and trigger "html".
        FILE.writeFile(("{\"code\":0,\"body\":{\"start\":[" + event(1, "start", startTrigger, url("/start.png"), now - DAY, now + DAY)
                + "],\"end\":[" + event(2, "quit", "html", url("/exit.png"), now - DAY, now + DAY) + "]}}").getBytes("UTF-8"),
                conf.getAbsolutePath());
        // setGameParams must come before init: showEventErrors shows that init without app_id
        // throws code 1002.
        ZyGameManager manager = ZyGameManager.getInstance();
        manager.setGameParams("app_id", "42");
        manager.init(activity);
        // Each picture's file name is the MD5 of its full URL, port included.
        awaitFile(new File(conf.getParent(), MD5.getMD5(url("/start.png"))));
        awaitFile(new File(conf.getParent(), MD5.getMD5(url("/exit.png"))));
        return manager;
    }

    /**
     * Polls every 50 ms, at most 200 times (about 10 seconds), then fails with the file's path in
     * the message.
     */
    static void awaitFile(File file) throws InterruptedException {
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(file + " downloaded", file.exists());
    }

    /**
     * If no button carries the label, findButton returns null and the click throws, which fails
     * the test.
     */
    Dialog showAndPress(ZyGameManager manager, ZyGameEventLocation where, String button) {
        manager.showEvent(activity, where, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findButton(dialog.getWindow().getDecorView(), button).performClick();
        assertTrue(!dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first search over the view tree; the first Button whose text matches exactly, in child
     * order, is returned.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void initDownloadsEachPictureOnceUnderItsMd5() throws Exception {
        // The second init and the 300 ms wait give a repeated download the chance to happen; the
        // hit counts of 1 show it did not.
        ZyGameManager manager = initWith("html");
        manager.init(activity);
        Thread.sleep(300);
        assertEquals(1, hits.get("/start.png").get());
        assertEquals(1, hits.get("/exit.png").get());
        assertEquals("body of /start.png", FILE.read(EventCache.cacheDir + "/" + MD5.getMD5(url("/start.png"))));
    }

    @Test
    public void exitButtonAtStartAnswersThree() throws Exception {
        // Pressing the exit label on the start event reports status 3.
        showAndPress(initWith("html"), ZyGameEventLocation.ByStart, "不了");
        assertEquals("[exit 3]", calls.toString());
    }

    @Test
    public void joinAtExitOpensTheBrowser() throws Exception {
        // Join on the exit event (id 2) starts an ACTION_VIEW intent for that event's jump URL.
        showAndPress(initWith("html"), ZyGameEventLocation.ByExit, "去看看");
        assertEquals("[join]", calls.toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://jump.example/2", started.getDataString());
    }

    @Test
    public void innerHtmlJoinOpensTheReaderApp() throws Exception {
        // Installs the package whose presence decides where an "inner_html" join goes.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.chaozh.iReaderFree";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        shadowOf(activity.getPackageManager()).installPackage(reader);
        showAndPress(initWith("inner_html"), ZyGameEventLocation.ByStart, "去看看");
        assertEquals("[join]", calls.toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.chaozh.iReaderFree", started.getComponent().getPackageName());
        assertEquals("http://jump.example/1", started.getDataString());
    }

    @Test
    public void innerHtmlJoinWithoutReaderOffersTheDownload() throws Exception {
        // The same join with that package absent reports exit 4, shows a toast mentioning it, and
        // starts an intent of the APK MIME type.
        showAndPress(initWith("inner_html"), ZyGameEventLocation.ByStart, "去看看");
        assertEquals("[exit 4]", calls.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ireader"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void showEventErrors() throws Exception {
        ZyGameManager manager = ZyGameManager.getInstance();
        // The order matters: a null listener gives 1000, and a call before init gives 1001. Only
        // after setGameParams and init does showEvent answer through the listener.
        assertEquals(1000, code(() -> manager.showEvent(activity, ZyGameEventLocation.ByStart, null)));
        assertEquals(1001, code(() -> manager.showEvent(activity, ZyGameEventLocation.ByStart, listener)));
        assertEquals(1002, code(() -> manager.init(activity)));
        manager.setGameParams("app_id", "42");
        manager.init(activity);
        // No .conf in the cache dir: nothing to show.
        manager.showEvent(activity, ZyGameEventLocation.ByExit, listener);
        assertEquals("[exit 2]", calls.toString());
    }

    @Test
    public void eventWithoutItsPictureOnDiskIsNotShown() throws Exception {
        // Deleting the exit picture after a full init means the event is refused and the listener
        // gets exit 2, the same as with no config.
        ZyGameManager manager = initWith("html");
        new File(EventCache.cacheDir, MD5.getMD5(url("/exit.png"))).delete();
        manager.showEvent(activity, ZyGameEventLocation.ByExit, listener);
        assertEquals("[exit 2]", calls.toString());
    }

    /**
     * Returns the ZyGameException's error code, or 0 if the call returns normally; any other
     * exception propagates.
     */
    static int code(Runnable call) {
        try {
            call.run();
        } catch (ZyGameException e) {
            return e.getErrCode();
        }
        return 0;
    }

    @Test
    public void parseEventsRules() {
        long now = System.currentTimeMillis();
        // A nonzero code and text that is not JSON both yield null rather than an empty list.
        assertNull(GameEvent.parseEvents("{\"code\":1,\"body\":{}}"));
        assertNull(GameEvent.parseEvents("not json"));
        String good = event(1, "start", "html", "http://p/1", now - DAY, now + DAY);
        // noPic renames the pic key; badTime swaps the start time for a word that cannot be
        // parsed.
        String noPic = good.replace("\"pic\"", "\"picture\"");
        String badTime = good.replace(time(now - DAY), "yesterday");
        // Traced: in "start", badTime is dropped, the first good is kept, and noPic ends the array
        // so the second good is lost. The "end" event is kept, which gives the 2 asserted below.
        List<GameEvent> events = GameEvent.parseEvents("{\"code\":0,\"body\":{\"start\":[" + badTime + "," + good + "," + noPic + ","
                + good + "],\"end\":[" + event(2, "later", "inner_html", "http://p/2", now - DAY, now + DAY) + "]}}");
        // The unparsable time is dropped, the missing key drops itself and the rest of its array.
        assertEquals(2, events.size());
        assertTrue(events.get(0).isShownOnStart);
        // An opport of "later" sets neither shown flag, while the "inner_html" trigger sets
        // isInnerHtml.
        assertTrue(events.get(1).isInnerHtml && !events.get(1).isShownOnStart && !events.get(1).isShownOnQuit);
    }

    @Test
    public void findEventKeepsToTheTimeWindow() throws Exception {
        long now = System.currentTimeMillis();
        PATH.init(activity);
        // setUp left EventCache.cacheDir null, and the write below builds its path from that
        // field, so the cache is constructed first.
        new EventCache(new HashMap<String, String>());
        // The three events ended yesterday, start tomorrow, and span now, so only id 3 is current;
        // with no "end" array, ByExit finds nothing.
        FILE.writeFile(("{\"code\":0,\"body\":{\"start\":[" + event(1, "start", "html", "http://p/1", now - 2 * DAY, now - DAY) + ","
                + event(2, "start", "html", "http://p/2", now + DAY, now + 2 * DAY) + ","
                + event(3, "start", "html", "http://p/3", now - DAY, now + DAY) + "]}}").getBytes(), EventCache.cacheDir + "/.conf");
        assertEquals(3, EventCache.findEvent(ZyGameEventLocation.ByStart).eventId);
        assertNull(EventCache.findEvent(ZyGameEventLocation.ByExit));
    }

    @Test
    public void downloadWithParamsLandsTheFileAndAFailedFetchKeepsTheOld() throws Exception {
        File target = new File(activity.getCacheDir(), "conf");
        Map<String, String> params = new HashMap<>();
        // The space and the ampersand check the form encoding, asserted below as
        // "open_uid=a+b%26c".
        params.put("open_uid", "a b&c");
        // The URL ends in "?", and the encoded params are appended after it.
        EventDownloader.getInstance().downloadWithParams(url("/pop?"), target.getPath(), params);
        awaitFile(target);
        assertEquals("body of /pop", FILE.read(target));
        assertEquals("open_uid=a+b%26c", queries.get(0));
        // This fetch hits the 404; the rest of the test checks that it leaves the earlier file in
        // place.
        EventDownloader.getInstance().downloadWithParams(url("/missing?"), target.getPath(), params);
        final BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        // A direct HttpHelper fetch of the same 404 into a different file. For it the callback's
        // what is 0, and waiting for that answer paces the check below.
        new HttpHelper((what, obj) -> answers.add(what)).download(url("/missing"), target.getPath() + ".x");
        assertEquals(Integer.valueOf(0), answers.poll(10, TimeUnit.SECONDS));
        // Gives the EventDownloader's own failed fetch time to finish before the file is read
        // again.
        Thread.sleep(200);
        assertEquals("body of /pop", FILE.read(target));
    }

    @Test
    public void onResumeEventReports() {
        // The report is observed only through its log line under the StatisticsReporter tag.
        ZyGameManager.getInstance().onResumeEvent(activity, "resume", "extra");
        assertEquals("report resume", ShadowLog.getLogsForTag("StatisticsReporter").get(0).msg);
    }
}
