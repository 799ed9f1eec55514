package com.ss.common.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A screen's fragment: its host asks it first about the back key. */
public class BaseFragment extends Fragment {

    /** True when the fragment has handled the back key, so the host stays open. */
    public boolean onBackPressed() {
        return false;
    }

    public View findCachedViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void clearFindViewByIdCache() {
    }
}
