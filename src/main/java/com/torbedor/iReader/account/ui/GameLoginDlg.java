/*
 * Builds its title, account and password fields and two buttons in code, and sends both buttons to
 * one onClick. The reader button gives the decision to the listener. The login button checks the
 * fields, signs in through SignInService and uses its answer directly. The dialog closes only
 * after a sign-in that succeeds, or when the listener turns down the reader login.
 */
package com.torbedor.iReader.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The native login dialog: account and password, a login button and a button that logs in through
 * the reader client. The SDK has no resources, so the views are built here.
 */
public class GameLoginDlg extends Dialog implements View.OnClickListener {
    private final DlgLoginListener listener;
    private final String appId;
    private final EditText account;
    private final EditText password;
    private final Button loginButton;
    private final Button readerButton;

    public GameLoginDlg(Context context, DlgLoginListener listener, String title, String appId) {
        super(context);
        this.listener = listener;
        this.appId = appId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        account = new EditText(context);
        account.setHint("账号");
        root.addView(account);
        password = new EditText(context);
        password.setHint("密码");
        // The text class with the password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(password);
        loginButton = new Button(context);
        loginButton.setText("登录");
        loginButton.setOnClickListener(this);
        root.addView(loginButton);
        readerButton = new Button(context);
        readerButton.setText("使用ireader账号登录");
        readerButton.setOnClickListener(this);
        root.addView(readerButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == readerButton) {
            // The dialog stays open only when the listener answers true.
            if (!listener.loginWithIreader()) {
                dismiss();
            }
            return;
        }
        // The account is trimmed and the password is not, so spaces in a password count as part of
        // it.
        String name = account.getText().toString().trim();
        String pass = password.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            Toast.makeText(getContext(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null answer means the sign-in failed and the dialog stays open; otherwise element 0
        // goes to the listener as the uid and element 1 as the token.
        String[] result = SignInService.signIn(appId, name, pass);
        if (result == null) {
            Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onLogin(getContext(), result[0], result[1]);
        dismiss();
    }

    /**
     * Both callbacks run on the thread that handled the click.
     */
    public interface DlgLoginListener {
        boolean loginWithIreader();

        void onLogin(Context context, String uid, String token);
    }
}
