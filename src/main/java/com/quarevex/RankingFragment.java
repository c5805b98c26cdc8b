/*
 * Shows the same three ranking page fragments as fixed tabs over a plain ViewPager. onAttach
 * stores the host MainActivity. onCreateView inflates the layout, and initView creates the pages
 * and titles, gives them with tabFlags to a RankingAdapter, and binds the tab bar to the pager. No
 * offscreen limit is set, so the ViewPager default of one page on each side applies: while the
 * first tab is shown, the third page's view may be destroyed.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activity.MainActivity;
import com.adapter.RankingAdapter;
import com.locojoy.swpd.mi.R;

import java.util.ArrayList;

public class RankingFragment extends Fragment {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    private RankingTuiJianFragment tuiJianFragment;
    private RankingReDuFragment reDuFragment;
    private RankingzuixinFragment zuixinFragment;

    private FragmentPagerAdapter pagerAdapter;

    private MainActivity mainActivity;
    public View rootView = null;

    boolean[] tabFlags = new boolean[]{false, false, false, false};

    /**
     * Create the View for this fragment, using the arguments given
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are ignored.
        rootView = inflater.inflate(R.layout.fragment_ranking, null);
        initView(rootView);
        return rootView;
    }

    /**
     * Attach to context
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        mainActivity = (MainActivity) activity;
    }

    /**
     * Initialize the controller
     */
    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_FindFragment_title);
        viewPager = (ViewPager) view.findViewById(R.id.vp_FindFragment_pager);

        tuiJianFragment = new RankingTuiJianFragment();
        reDuFragment = new RankingReDuFragment();
        zuixinFragment = new RankingzuixinFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(tuiJianFragment);
        fragments.add(reDuFragment);
        fragments.add(zuixinFragment);

        titles = new ArrayList<String>();
        titles.add("连载榜");
        titles.add("完结榜");
        titles.add("鲜花榜");

        // Fixed mode spreads the three tabs across the bar's width instead of letting the bar
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        // The pages are registered with this fragment's child fragment manager, so their lifecycle
        // follows this fragment.
        pagerAdapter = new RankingAdapter(getActivity(), getChildFragmentManager(), fragments, titles, tabFlags);
        viewPager.setAdapter(pagerAdapter);
        // Linked after setAdapter, so the tab bar can read the pager's adapter when it is set up.
        tabLayout.setupWithViewPager(viewPager);
    }

}
