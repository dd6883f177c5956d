// Stand-in for android.support.v4.app.FragmentTabHost (not in support-v4 r7), written from this app's
// caller (MyCargoActivityTest): a TabHost whose tabs each show a Fragment in a container view.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost {

    /** One tab: its tag, fragment class, arguments, and the fragment once made. */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;
    private boolean mAddingTab;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Needs @android:id/tabs and @android:id/tabcontent children; containerId holds the fragments. */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                showTab(tabId);
            }
        });
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // 内容由Fragment显示，标签页自身的内容只是一个空View
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // Activity重建后FragmentManager里可能已有这个tag的Fragment
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        mAddingTab = true;
        addTab(tabSpec);
        mAddingTab = false;
        // 第一个标签加入后显示当前标签的Fragment（已显示时showTab什么也不做）
        showTab(getCurrentTabTag());
    }

    /**
     * Robolectric's TabHost adds a tab's indicator to the TabHost itself; put it in the TabWidget,
     * where the framework's TabHost puts it, so getTabWidget().getChildAt(i) finds it either way.
     */
    @Override
    public void addView(View child) {
        if (mAddingTab) {
            getTabWidget().addView(child);
        } else {
            super.addView(child);
        }
    }

    /** Attaches (or adds) the fragment of tab tabId and detaches the one shown before. */
    private void showTab(String tabId) {
        TabInfo newTab = null;
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        if (newTab == null || newTab == mLastTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo info : mTabs) {
            if (info != newTab && info.fragment != null && !info.fragment.isDetached()) {
                ft.detach(info.fragment);
            }
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        ft.commit();
    }
}
