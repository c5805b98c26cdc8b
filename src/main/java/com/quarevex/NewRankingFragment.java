/*
 * Hosts three ranking pages in a pager that does not scroll by swipe, under a tab bar. onAttach
 * keeps the host MainActivity. onCreateView inflates the layout, and initView creates the three
 * page fragments with their tab titles, hands them with tabFlags to a RankingAdapter, and links
 * the tab bar to the pager. Last, it reaches the tab bar's private tab strip by reflection to give
 * each tab an equal width with side margins.
 */
package com.quarevex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.activity.MainActivity;
import com.adapter.RankingAdapter;
import com.locojoy.swpd.mi.R;
import com.utils.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class NewRankingFragment extends Fragment {

    private NoScrollViewPager viewPager;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root element are
        // not applied.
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
        // onAttach runs before onCreateView, so this is already set when initView converts the tab
        // margins from dp to pixels.
        mainActivity = (MainActivity) activity;
    }

    /**
     * Initialize the controller
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_FindFragment_title);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_FindFragment_pager);

        tuiJianFragment = new RankingTuiJianFragment();
        reDuFragment = new RankingReDuFragment();
        zuixinFragment = new RankingzuixinFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(tuiJianFragment);
        fragments.add(reDuFragment);
        fragments.add(zuixinFragment);

        titles = new ArrayList<String>();
        titles.add("编辑推荐");
        titles.add("热度榜");
        titles.add("最新上传");

        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        pagerAdapter = new RankingAdapter(getActivity(), getChildFragmentManager(), fragments, titles, tabFlags);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of two keeps every page created wherever the user is: from
        // page 0, pages 1 and 2 both stay alive.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

        // mTabStrip is a private TabLayout field. If it is absent or is not a LinearLayout, the
        // exception is caught and printed, and the tabs keep their default layout.
        try {
            // Spread the tab views evenly with side margins through TabLayout's internal tab strip
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);

            LinearLayout linearLayout = (LinearLayout) field.get(tabLayout);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives each tab an equal share of the strip's width after
                // margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist only from API 17, so older devices get
                // equal widths without the margins.
                if (Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(DensityUtil.dip2px(mainActivity, 20));
                    params.setMarginEnd(DensityUtil.dip2px(mainActivity,20));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
