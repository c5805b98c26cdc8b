package com.widget.popupmenu;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.activity.MainActivity;
import com.locojoy.swpd.mi.R;

/**
 * The pages' "more" menu: the R.array.recommend_menu entries under an anchor view.
 */
public class RecommendPopupMenu implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final String[] entries;
    private PopupWindow popup;
    private OnMenuItemClickListener listener;

    public RecommendPopupMenu(MainActivity activity) {
        this.activity = activity;
        this.entries = activity.getResources().getStringArray(R.array.recommend_menu);
    }

    /** Pops the menu under the view with the given id that is on screen: each page in a pager has one. */
    public void show(int anchorId) {
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener(this);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(shownView(activity.getWindow().getDecorView(), anchorId));
    }

    /** The view under root with the given id that is on screen, or null. */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.getGlobalVisibleRect(new Rect())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onMenuItemClick(position, entries[position]);
        }
        popup.dismiss();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, String entry);
    }
}
