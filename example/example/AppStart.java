/*
 * Launches MainActivity twice under Robolectric with a launcher intent, printing the visible text,
 * list sizes, web page URLs and toasts after each start. Before the first start it runs
 * ServerInfoServer on the port taken from R.string.server_info_url, and the finally block stops it
 * whatever happens. Between the starts it polls the app preferences until WebSrv_Port is stored,
 * so the second start finds server info present. After the second start it moves the pager to each
 * tab after the first and prints the screen again.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts MainActivity under Robolectric as the launcher does, with the stand-in server-info server
 * running, and prints what the screen shows. Run it with:
 * mvn -B -q test -Dtest=AppStart [-Dscreen=ranking|bookshelf]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Only the port of the configured URL is used, so a URL ending in :9000/info gives 9000;
        // Uri.getPort returns -1 when the URL names no port.
        int port = Uri.parse(app.getString(R.string.server_info_url)).getPort();
        HttpServer server = ServerInfoServer.start(port, "127.0.0.1", 8080);
        try {
            // The extra comes from the -Dscreen property; when that is unset the extra is null and
            // MainActivity falls back to NewRankingFragment.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, MainActivity.class).putExtra(MainActivity.EXTRA_SCREEN, System.getProperty("screen"));
            System.out.println("== first start");
            print(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
            // The bookshelf asks for no server.
            boolean asked = !MainActivity.SCREEN_BOOKSHELF.equals(System.getProperty("screen"));
            // Waits up to 100 × 100 ms = 10 s for the background request to store a non-zero
            // WebSrv_Port, and skips the wait entirely for the bookshelf screen.
            for (int i = 0; i < 100 && asked && app.preferences.getInt("WebSrv_Port", 0) == 0; i++) {
                Thread.sleep(100);
            }
            System.out.println("server info stored: " + app.preferences.getAll());
            System.out.println("== next start");
            Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            print(activity);
            TabLayout tabs = activity.findViewById(R.id.tab_FindFragment_title);
            // Starts at 1 because the first tab is the one just printed; a screen without the
            // TabLayout gives null and skips the loop.
            for (int i = 1; tabs != null && i < tabs.getTabCount(); i++) {
                System.out.println("== tab " + tabs.getTabAt(i).getText());
                // A tab tap scrolls the pager over frames that Robolectric does not draw: move it at once.
                ((ViewPager) activity.findViewById(R.id.vp_FindFragment_pager)).setCurrentItem(i, false);
                print(activity);
            }
        } finally {
            // A delay of 0 closes the server at once without waiting for exchanges still in
            // progress.
            server.stop(0);
        }
    }

    static void print(Activity activity) {
        // Runs main-looper work due within one simulated second, so posted tasks and fragment
        // transactions settle before printing; the latest toast is then printed once and cleared
        // so the next call does not repeat it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first; a view that is hidden or off screen returns early, so all
     * of its children are skipped too.
     */
    static void print(View view) {
        // Robolectric gives a web view no size: its frame tells whether it is on screen.
        View frame = view instanceof BridgeWebView ? (View) view.getParent() : view;
        // isShown is false when the view or any ancestor is not VISIBLE; getGlobalVisibleRect is
        // false when no part of the frame lies on screen.
        if (!view.isShown() || !frame.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof BridgeWebView) {
            System.out.println("page: " + shadowOf((BridgeWebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            System.out.println("list rows: " + ((ListView) view).getAdapter().getCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
