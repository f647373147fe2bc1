/*
 * Links a RadioGroup to a list of fragments so that checking the i-th child shows the i-th
 * fragment in the container and hides the rest. The constructor registers this object as the
 * change listener and selects tab 0. showTab adds a fragment the first time it is shown, toggles
 * show or hide and the user-visible hint, and records currentTab.
 */
package com.mobile.cloudcubic.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 功能描述:底部RadioGroup切换Fragment（第i个按钮对应第i个Fragment）
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    /**
     * -1 until a tab has been shown; getCurrentFragment returns null while it is -1.
     */
    private int currentTab = -1;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        rgs.setOnCheckedChangeListener(this);
        // Does nothing if the group or the list is empty. If child 0 is already checked, check()
        // would fire no change, so showTab(0) is called directly.
        if (rgs.getChildCount() > 0 && fragments.size() > 0) {
            if (rgs.getCheckedRadioButtonId() == rgs.getChildAt(0).getId()) {
                showTab(0);
            } else {
                rgs.check(rgs.getChildAt(0).getId());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Bounded by both counts, so radio buttons beyond the fragment list, or an id matching
        // none, show nothing.
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                break;
            }
        }
    }

    // 显示第idx个Fragment，隐藏其余
    private void showTab(int idx) {
        // Reselecting the current tab skips the transaction.
        if (idx == currentTab) {
            return;
        }
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == idx) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
                // The hints let SingleBaseFragment subclasses load lazily the first time their tab
                // is selected.
                fragment.setUserVisibleHint(true);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        // commitAllowingStateLoss avoids the IllegalStateException thrown when committing after
        // the activity has saved its state; the switch may then not be restored.
        ft.commitAllowingStateLoss();
        currentTab = idx;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return currentTab >= 0 ? fragments.get(currentTab) : null;
    }
}
