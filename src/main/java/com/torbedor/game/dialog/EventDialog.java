package com.torbedor.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbedor.game.ZyGameEventLocation;

/**
 * The event popup: the event picture above two buttons, 0 exit and 1 join. The SDK has no
 * resources, so the views are built here.
 */
public class EventDialog extends Dialog implements View.OnClickListener {
    private final Button[] buttons = new Button[2];
    private final String[] defaultNames;
    private DialogInterface.OnClickListener listener;

    public EventDialog(Context context, String picPath, ZyGameEventLocation location) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // At game exit the exit button leaves the game; at start it only closes the popup.
        defaultNames = new String[]{location == ZyGameEventLocation.ByExit ? "退出游戏" : "关闭", "参加活动"};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        picture.setImageBitmap(BitmapFactory.decodeFile(picPath));
        root.addView(picture);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setText(defaultNames[i]);
            buttons[i].setOnClickListener(this);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
    }

    /**
     * An empty name keeps the default word.
     */
    public void setButtonText(int which, String text) {
        buttons[which].setText(TextUtils.isEmpty(text) ? defaultNames[which] : text);
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int which = v == buttons[0] ? 0 : 1;
        if (listener != null) {
            listener.onClick(this, which);
        }
        dismiss();
    }
}
