/*
 * Exercises the account SDK under Robolectric as a game would call it. setUp signs the app's own
 * package with the hex signature "0102" and builds an AccountHelper for app id "app1", whose
 * listener records each answer as text. Dialogs and results are posted to the main looper, so the
 * helpers idle it before taking the latest dialog. webLogin plays the web page's part by calling
 * the JavascriptAction the dialog's CustomWebView registered. Later tests cover the cached token
 * in the "com.torbedor.iReader.Account" preferences, the native login dialog, client detection by
 * signature and meta-data, and the Binder proxy and stub called in-process.
 */
package com.torbedor.iReader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.account.ui.CustomWebView;
import com.torbedor.iReader.account.ui.GameLoginDlg;
import com.torbedor.iReader.account.ui.JavascriptAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account SDK as a game calls it: AccountHelper, its dialogs and the reader client's Binder interface. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
    /**
     * Token expiries are set one hour after or before the current time.
     */
    static final long HOUR = 3600 * 1000L;
    Activity activity;
    final List<String> calls = new ArrayList<>();
    /**
     * A cancelled login records as "false null null", since onResult gets false and two nulls.
     */
    final IAccountProviderListener listener = new IAccountProviderListener() {
        public void onResult(boolean result, String uid, String token) { calls.add(result + " " + uid + " " + token); }
        public void onError(int errorCode) { calls.add("error " + errorCode); }
    };
    AccountHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The hex string "0102" is the bytes {1, 2}; getPackageHash is later expected to equal the
        // MD5 of those bytes.
        signPackage(activity.getPackageName(), "0102");
        helper = new AccountHelper(activity, "app1", listener);
    }

    PackageInfo signPackage(String name, String signature) {
        // Edits the shadow package manager's entry in place, so the next lookup of that package
        // sees the new signatures.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(name);
        info.signatures = new Signature[]{new Signature(signature)};
        return info;
    }

    /**
     * Runs the tasks queued on the main looper; the tests call this before looking for a dialog or
     * a result.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login dialog that message 100 shows. */
    Dialog shownDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Collects every view of the type depth-first and returns the one at index, so index 1 means
     * the second such view in tree order; an index past the end throws.
     */
    static <T extends View> T find(View view, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found.get(index);
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Answers the web login page as the page does, through its JavaScript interface. */
    Dialog webLogin(boolean result, String uid, long expire) {
        Dialog dialog = shownDialog();
        CustomWebView web = find(dialog.getWindow().getDecorView(), CustomWebView.class, 0);
        // The login page URL must carry the app id and this package's name as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("appId=app1&packageName=" + activity.getPackageName()));
        ((JavascriptAction) shadowOf(web).getJavascriptInterface(JavascriptAction.NAME)).onLoginResult(result, uid, "t1", expire);
        // The login result is delivered through the main looper, so it is only seen after idling.
        idle();
        return dialog;
    }

    @Test
    public void webLoginSavesTheTokenAndTheNextCallAnswersFromTheCache() {
        // The first call has no cached token, so it shows the web login dialog.
        helper.getAccount(activity, false);
        Dialog dialog = webLogin(true, "u1", System.currentTimeMillis() + HOUR);
        assertFalse(dialog.isShowing());
        assertEquals("[true u1 t1]", calls.toString());
        // The second call is answered from the saved token without a dialog, which appends the
        // same "true u1 t1".
        helper.getAccount(activity, false);
        assertEquals("[true u1 t1, true u1 t1]", calls.toString());
        // "u1" is not saved as a tourist id, unlike "gameyk_77" in touristUidIsSaved.
        assertNull(AccountHelper.readTouristId(activity));
        // forceLogin skips the cache.
        helper.getAccount(activity, true);
        assertTrue(shownDialog() != dialog);
    }

    @Test
    public void backKeyCancelsTheWebLogin() {
        helper.getAccount(activity, false);
        // Back on the web dialog ends the login with a false result and no uid or token.
        shownDialog().onBackPressed();
        idle();
        assertEquals("[false null null]", calls.toString());
    }

    @Test
    public void expiredOrIncompleteTokensAreNeitherSavedNorUsed() {
        helper.getAccount(activity, false);
        // A login whose expiry is already past is not written to the preferences.
        webLogin(true, "u1", System.currentTimeMillis() - HOUR);
        // This token has a uid and a future expiry but no token string, and saving it also leaves
        // the preferences empty.
        AuthToken noToken = new AuthToken();
        noToken.setUid("u2");
        noToken.setExpire(System.currentTimeMillis() + HOUR);
        AccountHelper.saveAuthToken(activity, noToken);
        assertTrue(activity.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE).getAll().isEmpty());
        // Writes an entry that expired a millisecond ago; getAccount must ignore it, show the
        // dialog and report nothing.
        activity.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE).edit()
                .putString("uid", "u3").putString("token", "t3").putLong("expire", System.currentTimeMillis() - 1).commit();
        calls.clear();
        helper.getAccount(activity, false);
        shownDialog();
        assertEquals("[]", calls.toString());
    }

    @Test
    public void touristUidIsSaved() {
        helper.getAccount(activity, false);
        // The uid that comes back from this login is the one readTouristId returns afterwards.
        webLogin(true, "gameyk_77", System.currentTimeMillis() + HOUR);
        assertEquals("gameyk_77", AccountHelper.readTouristId(activity));
    }

    @Test
    public void noClientWithWebLoginDisabledAnswersMinus100() {
        // With no client installed and web login disabled, the listener gets onError(-100) and
        // then a false result, in that order.
        helper.disableWebLogin(true);
        helper.getAccount(activity, false);
        assertEquals("[error -100, false null null]", calls.toString());
    }

    @Test
    public void dialogLoginAnswersAndCaches() {
        // The title fills the dialog's first TextView; its first Button is the login button.
        helper.getAccountWithDlg(activity, false, "游戏登录");
        Dialog dialog = shownDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("游戏登录", find(root, TextView.class, 0).getText().toString());
        Button login = find(root, Button.class, 0);
        // With both fields empty the click only shows the toast, and the dialog stays up.
        login.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        find(root, EditText.class, 0).setText("player");
        find(root, EditText.class, 1).setText("secret");
        login.performClick();
        assertFalse(dialog.isShowing());
        String first = calls.get(0);
        // The dialog login yields a uid with the "zy_" prefix, and the second call returns the
        // identical result string from the cache.
        assertTrue(first, first.startsWith("true zy_"));
        helper.getAccountWithDlg(activity, false, "游戏登录");
        assertEquals(first, calls.get(1));
    }

    @Test
    public void readerButtonGoesToTheClientAndNoAutoLoginSkipsDiscovery() {
        Bundle meta = new Bundle();
        meta.putString("ZYAutoLogin", "NO");
        // Puts ZYAutoLogin=NO in this app's own meta-data before the dialog is requested.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        helper.getAccountWithDlg(activity, false, "游戏登录");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof GameLoginDlg);
        // The second Button goes to the reader client and dismisses the dialog.
        find(dialog.getWindow().getDecorView(), Button.class, 1).performClick();
        assertFalse(dialog.isShowing());
        // No reader client to bind: back to the cached token or the dialog.
        assertTrue(shownDialog() instanceof GameLoginDlg);
    }

    @Test
    public void readerPackageWithoutTheExpectedSignatureIsNotAClient() {
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.chaozh.iReaderFree";
        reader.applicationInfo = new android.content.pm.ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        // The package is enabled and declares API version 3, but its signature "0a0b" differs from
        // the one the SDK expects.
        reader.applicationInfo.enabled = true;
        reader.applicationInfo.metaData = new Bundle();
        reader.applicationInfo.metaData.putInt("com.torbedor.iReader.account.api.version", 3);
        reader.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(activity.getPackageManager()).installPackage(reader);
        // An int meta-data value comes back as its string form.
        assertEquals("3", AccountHelper.getMetaDataValue(activity, reader.packageName, "com.torbedor.iReader.account.api.version"));
        // A package that is not installed yields the given default.
        assertEquals("d", AccountHelper.getMetaDataValue(activity, "not.installed", "x", "d"));
        assertFalse(AccountHelper.hasValidClient(activity));
        // getPackageHash hashes this app's own signature bytes, {1, 2} from setUp.
        assertEquals(Md5Util.md5Hex(new byte[]{1, 2}), helper.getPackageHash(activity));
        helper.disableWebLogin(true);
        helper.getAccount(activity, false);
        assertEquals("[error -100, false null null]", calls.toString());
    }

    /** A reader client's provider, as the client implements the stub. */
    static class Provider extends AccountProviderStub {
        final List<String> seen = new ArrayList<>();
        public String queryAccountId(String packageName) { return "id of " + packageName; }
        public String queryAccountToken(String packageName) { return "token of " + packageName; }
        public void setWebLoginDisabled(boolean disabled) { seen.add("webLoginDisabled " + disabled); }
        public boolean fetchAuthToken(String appId, boolean forceLogin, AuthToken token) {
            seen.add("fetch " + appId + " " + forceLogin + " " + token.getUid());
            token.setUid("ru");
            token.setToken("rt");
            token.setExpire(99);
            return true;
        }
        public android.os.IBinder asBinder() { return this; }
    }

    @Test
    public void proxyAndStubCarryEachCallThroughTheBinder() throws RemoteException {
        Provider provider = new Provider();
        // The proxy marshals each call through the stub, which is passed as its IBinder.
        IAccountProvider proxy = new AccountProviderProxy(provider);
        assertEquals("id of p", proxy.queryAccountId("p"));
        assertEquals("token of p", proxy.queryAccountToken("p"));
        proxy.setWebLoginDisabled(true);
        AuthToken token = new AuthToken();
        token.setUid("before");
        // The token travels both ways: the stub sees the caller's uid "before", and its changes
        // come back into the caller's token.
        assertTrue(proxy.fetchAuthToken("app1", true, token));
        assertEquals("ru rt 99", token.getUid() + " " + token.getToken() + " " + token.getExpire());
        assertEquals("[webLoginDisabled true, fetch app1 true before]", provider.seen.toString());
    }

    @Test
    public void connectedClientAnswersWithItsToken() {
        Provider provider = new Provider();
        // Connects the provider directly, with no component name and no bound service.
        helper.serviceConnection.onServiceConnected(null, provider);
        // Runs the login on the test thread; the client's token reaches the listener, and
        // afterwards helper.provider is null.
        new LoginRunnable(helper, activity).run();
        assertEquals("[true ru rt]", calls.toString());
        assertNull(helper.provider);
    }
}
