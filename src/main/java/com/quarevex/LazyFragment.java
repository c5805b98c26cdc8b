package com.quarevex;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its content only once the user can see it.
 */
public abstract class LazyFragment extends Fragment {
    /** The user-visible hint, as the pager last set it. */
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (visible) {
            lazyLoad();
        }
    }

    /** Called each time the page turns visible; the page checks that its view is built. */
    protected abstract void lazyLoad();
}
