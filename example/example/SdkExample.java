/*
 * Drives a game SDK under Robolectric, first through the event popup shown at game start and then
 * through the login dialog. A local HttpServer on a free port serves the event picture. Before
 * init, a config naming that picture is written into the SDK's cache dir, with a window running
 * from an hour before now to an hour after. After init the test waits for the picture file, shows
 * the start event, prints both button labels and taps the second. It then opens the login dialog,
 * fills both fields, submits, and asks for the account a second time.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.torbedor.game.IZyGameEventsListener;
import com.torbedor.game.ZyGameEventLocation;
import com.torbedor.game.ZyGameManager;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.account.IAccountProviderListener;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.MD5;
import com.torbedor.utilnew.PATH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A game's part, under Robolectric: the start event popup, then the native login dialog.
 * Run it with: mvn -B -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port; getAddress().getPort() below reads the port it
        // chose.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event.png", exchange -> {
            // Any bytes will do, because the test only checks further down that the file exists in
            // the cache.
            byte[] picture = "event picture".getBytes();
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        String pictureUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/event.png";

        // The config as the SDK's fetch from its config server leaves it in the cache dir; that
        // server's host is fixed in the SDK and is not reachable here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // now minus and plus 3600000 ms puts the current time one hour inside both the start_time
        // and end_time of the event.
        long now = System.currentTimeMillis();
        PATH.init(game);
        String cacheDir = PATH.getTopicDir("eta", true);
        // The config is written as UTF-8 to a file named .conf in the topic dir, so the Chinese
        // button names keep their characters.
        FILE.writeFile(("{\"code\":0,\"body\":{\"start\":[{\"id\":1,\"opport\":\"start\",\"trigger\":\"html\","
                + "\"start_time\":\"" + format.format(new Date(now - 3600000)) + "\",\"end_time\":\""
                + format.format(new Date(now + 3600000)) + "\",\"pic\":\"" + pictureUrl + "\",\"jump_url\":"
                + "\"http://127.0.0.1/event\",\"btn_name_exit\":\"下次再说\",\"btn_name_join\":\"马上参加\"}]}}")
                .getBytes("UTF-8"), new File(cacheDir, ".conf").getPath());

        ZyGameManager manager = ZyGameManager.getInstance();
        manager.setGameParams("app_id", "1001");
        manager.setGameParams("open_uid", "player-1");
        manager.init(game);
        // The downloaded picture is expected under the MD5 of its URL in the same cache dir; the
        // loop waits up to 100 × 100 ms = 10 s for it.
        File picture = new File(cacheDir, MD5.getMD5(pictureUrl));
        for (int i = 0; i < 100 && !picture.exists(); i++) {
            Thread.sleep(100);
        }
        System.out.println("picture downloaded: " + picture.exists());
        manager.showEvent(game, ZyGameEventLocation.ByStart, new IZyGameEventsListener() {
            public void onExit(int status) { System.out.println("game event: onExit(" + status + ")"); }
            public void onJoin() { System.out.println("game event: onJoin()"); }
        });
        // The popup is taken as the most recent dialog Robolectric recorded, and its buttons are
        // found in layout order.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("popup buttons: " + views(popup, Button.class, 0).getText() + " / " + views(popup, Button.class, 1).getText());
        views(popup, Button.class, 1).performClick();
        // getNextStartedActivity pops the next intent the activity started; its data string is the
        // URL handed to the viewer.
        System.out.println("browser opened: " + shadowOf(game).getNextStartedActivity().getDataString());
        // The picture server is stopped here, before the login part, which does not use it.
        server.stop(0);

        AccountHelper account = new AccountHelper(game, "1001", new IAccountProviderListener() {
            public void onResult(boolean result, String uid, String token) {
                System.out.println("account: onResult(" + result + ", " + uid + ", " + token + ")");
            }
            public void onError(int errorCode) { System.out.println("account: onError(" + errorCode + ")"); }
        });
        account.getAccountWithDlg(game, false, "登录游戏");
        // Runs the pending main-thread work so the login dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        // The first EditText in layout order gets the name and the second gets the password text.
        views(login.getWindow().getDecorView(), EditText.class, 0).setText("player1");
        views(login.getWindow().getDecorView(), EditText.class, 1).setText("secret");
        views(login.getWindow().getDecorView(), Button.class, 0).performClick();
        // isShowing tells whether submitting closed the dialog.
        System.out.println("login dialog open: " + login.isShowing());
        // The token is cached: the next call answers at once.
        account.getAccountWithDlg(game, false, "登录游戏");
    }

    /** The index-th view of the type, in layout order. */
    static <T extends View> T views(View root, Class<T> type, int[] index) {
        // index is a one-element array so every recursive call shares one counter: each matching
        // view decrements it, and the match that sees 0 is returned. With index 1 and buttons A
        // then B, A sees 1 and leaves 0, so B sees 0 and is returned. The root is checked before
        // its children, which gives pre-order.
        if (type.isInstance(root) && index[0]-- == 0) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = views(((ViewGroup) root).getChildAt(i), type, index);
                if (found != null) return found;
            }
        }
        // Returns null when fewer than index + 1 matching views exist under the root.
        return null;
    }

    /**
     * Wraps the index in a fresh counter, so each lookup counts from its own start.
     */
    static <T extends View> T views(View root, Class<T> type, int index) {
        return views(root, type, new int[]{index});
    }
}
