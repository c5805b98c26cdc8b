/*
 * Backs a list with one TextView row per book; the row text is the book's 1-based position, with
 * nothing read from the Book itself.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.Book;

import java.util.ArrayList;

/**
 * One row per book, showing its rank number.
 */
public class RankingBangAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Book> books;

    public RankingBangAdapter(Context context, ArrayList<Book> books, int mode) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding is given in raw pixels, not dp.
        row.setPadding(32, 24, 32, 24);
        // Position 0 shows "1" and position 9 shows "10".
        row.setText(String.valueOf(position + 1));
        return row;
    }
}
