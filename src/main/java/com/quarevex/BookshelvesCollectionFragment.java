/*
 * Shows a bookshelf list of placeholder books in a fragment. Android calls onAttach, which keeps
 * the host activity, before onCreateView, which inflates the layout and then runs initListView;
 * that method needs both the inflated view and the stored activity to build its adapter.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.activity.MainActivity;
import com.adapter.RankingBangAdapter;
import com.bean.Book;
import com.locojoy.swpd.mi.R;

import java.util.ArrayList;

/**
 * 书架的收藏
 */
public class BookshelvesCollectionFragment extends Fragment{
	public View rootView=null;					//页面view
	private MainActivity activity;				//主activity
	private ListView listView=null;				//listview
	
	private RankingBangAdapter adapter=null;		//adapter
	private ArrayList<Book> books=new ArrayList<Book>();			//书籍
	private int mode=-1;						//模式
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_bookshelf, container, false);
		initListView();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		this.activity=(MainActivity) activity;
	}
	/**
	 * 初始化listview
	 */
	public void initListView(){
		// The list is looked up in rootView, which onCreateView inflates first.
		listView=(ListView)rootView.findViewById(R.id.listview);
		mode=0;
		// A single Book instance is added twenty times, so every row refers to the same object.
		Book b=new Book();
		for(int i=0;i<20;i++){
			books.add(b);
		}
		// The adapter receives mode 0, which is set just above.
		adapter=new RankingBangAdapter(activity, books, mode);
		listView.setAdapter(adapter);
	}
}
