/*
 * Hosts the store screen: a ViewPager of pages built by StorePages from the fragment arguments, a
 * tab title bar bound to that pager, and a point balance. onViewCreated sets everything up and
 * registers with EventBus so that PointsRefreshedEvent updates the balance. onDestroyView
 * unregisters and clears the view cache. Back presses and the title's back button go to the
 * current StorePageFragment, and showPreview stacks a preview fragment over the pages. The
 * companion builds an argument bundle and opens the fragment through TerminalActivity.
 */
package com.ss.berris.store;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aris.launcher.sword.R;
import com.ss.berris.adtracking.Analytics;
import com.ss.berris.impl.PremiumStore;
import com.ss.berris.profile.events.PointsRefreshedEvent;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pages.StorePages;

public final class StoreFragment extends BaseFragment {
    public static final StoreFragment.Companion Companion = new StoreFragment.Companion(null);
    /**
     * Pages shown by the pager. Assigned only in onViewCreated, so the back handlers need the view
     * to have been created.
     */
    private List<? extends Fragment> fragments;
    /**
     * Source of premium state and the initial point count, also assigned only in onViewCreated.
     */
    private PremiumStore bPref;
    private int points;
    /**
     * Lazily created map from view id to view, filled by findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * Static accessors used by the anonymous classes in onViewCreated.
     */
    public static final List fragmentsOf(StoreFragment fragment) {
        return fragment.fragments;
    }

    public static final void logEventFor(StoreFragment fragment, String event) {
        fragment.logEvent(event);
    }

    /**
     * Keeps the field and the points_tv label in step. It needs the view to exist, since
     * findCachedViewById returns null without one.
     */
    private final void setPoints(int value) {
        points = value;
        TextView pointsView = (TextView) findCachedViewById(com.ss.resources.R.id.points_tv);
        pointsView.setText(String.valueOf(value));
    }

    private final void logEvent(String event) {
        Analytics.logEvent(getContext(), "Store", event);
    }

    public final int getPoints() {
        return points;
    }

    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The title switches to the requested light or dark look and shows its back button. The
     * replace goes on the back stack, so popping it returns to the pages.
     */
    public final void showPreview(Fragment fragment, boolean lightTheme) {
        ((ViewPagerTitle) findCachedViewById(com.ss.resources.R.id.tabTitleContainer)).setLightTheme(lightTheme);
        ((ViewPagerTitle) findCachedViewById(com.ss.resources.R.id.tabTitleContainer)).showBack();
        getChildFragmentManager().beginTransaction().replace(R.id.preview_place_holder, fragment).addToBackStack(null).commit();
    }

    /**
     * Reads bPref, which is null until onViewCreated runs.
     */
    public final boolean isPremium() {
        PremiumStore store = bPref;
        return store.isPremium();
    }

    /**
     * The press is consumed and the title's back button hidden only when the current page is a
     * StorePageFragment that reports it handled the press; otherwise the base handling decides.
     */
    @Override
    public boolean onBackPressed() {
        ViewPager pager = (ViewPager) findCachedViewById(com.ss.resources.R.id.viewPager);
        Fragment fragment = fragments.get(pager.getCurrentItem());
        if (fragment instanceof StorePageFragment && ((StorePageFragment) fragment).onBackPressed()) {
            ((ViewPagerTitle) findCachedViewById(com.ss.resources.R.id.tabTitleContainer)).hideBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onViewCreated, so a recreated view can
        // register again. Clearing the cache drops views from the destroyed hierarchy.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        clearFindViewByIdCache();
    }

    /**
     * EventBus calls this for each points refresh. It uses the default posting thread mode, so it
     * runs on whichever thread posted the event.
     */
    @Subscribe
    public final void onPointsRefreshed(PointsRefreshedEvent event) {
        setPoints(event.getPoints());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        Analytics.logEvent(getContext(), "store_show");
        logEvent("display");
        // bPref and fragments are assigned before anything reads them: setPoints, the adapter and
        // isPremium.
        bPref = new PremiumStore(getContext());
        fragments = StorePages.Companion.create(getContext(), getArguments());
        PremiumStore store = bPref;
        setPoints(store.getPoints());
        ViewPager pager = (ViewPager) findCachedViewById(com.ss.resources.R.id.viewPager);
        // Page count and items come straight from fragments. The title is the theme string for
        // position 0 and the wallpaper string for every other position.
        pager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) StoreFragment.fragmentsOf(StoreFragment.this).get(position);
            }

            @Override
            public int getCount() {
                return StoreFragment.fragmentsOf(StoreFragment.this).size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return StoreFragment.this.getString(position == 0 ? R.string.store_theme : R.string.store_wallpaper);
            }
        });
        ((ViewPager) findCachedViewById(com.ss.resources.R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Logs s_theme for the first page and s_wpp for any other page.
            @Override
            public void onPageSelected(int position) {
                StoreFragment.logEventFor(StoreFragment.this, new StringBuilder().append("s_").append(position == 0 ? "theme" : "wpp").toString());
            }
        });
        if (isPremium()) {
            LinearLayout pointsGroup = (LinearLayout) findCachedViewById(com.ss.resources.R.id.points_group);
            // Hides the points group for premium users.
            pointsGroup.setVisibility(View.GONE);
        }
        ViewPagerTitle title = (ViewPagerTitle) findCachedViewById(com.ss.resources.R.id.tabTitleContainer);
        ViewPager titlePager = (ViewPager) findCachedViewById(com.ss.resources.R.id.viewPager);
        title.bindViewPager(titlePager);
        ((ViewPagerTitle) findCachedViewById(com.ss.resources.R.id.tabTitleContainer))
                .setOnBackPressListener(new ViewPagerTitle.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                List list = StoreFragment.fragmentsOf(StoreFragment.this);
                ViewPager pager = (ViewPager) StoreFragment.this.findCachedViewById(com.ss.resources.R.id.viewPager);
                Fragment fragment = (Fragment) list.get(pager.getCurrentItem());
                if (fragment instanceof StorePageFragment) {
                    ((StorePageFragment) fragment).onBackPressed();
                }
            }
        });
    }

    /** Opens the store of packageName's themes. */
    public static void start(Context context, String packageName) {
        Companion.launch(context, packageName);
    }

    /** Opens the store for more themes (the profile's "more themes" and collector badges). */
    public static void rateApp(Context context, String packageName) {
        Companion.launch(context, packageName);
    }

    /**
     * Builds the store's argument bundle and opens StoreFragment inside TerminalActivity.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Applies the default for isTestServer (false) when bit 8 of mask is set.
        public static void launchStoreWithDefaults(StoreFragment.Companion companion, Context context, String packageName,
                String wallpaper, boolean isTestServer, int mask, Object marker) {
            companion.launchStore(context, packageName, wallpaper, (mask & 8) != 0 ? false : isTestServer);
        }

        /**
         * Passes mask 8, so isTestServer falls back to false, and a null wallpaper, so no
         * wallpaper key is written. Example: launch(ctx, "p") produces a bundle of package="p" and
         * isTestServer=false.
         */
        public final void launch(Context context, String packageName) {
            launchStoreWithDefaults(this, context, packageName, null, false, 8, null);
        }

        public final void launchStore(Context context, String packageName, String wallpaper, boolean isTestServer) {
            // A null package or wallpaper leaves its key out of the bundle, while isTestServer is
            // always written. The trailing int is passed to TerminalActivity unchanged.
            Bundle bundle = new Bundle();
            if (packageName != null) {
                bundle.putString("package", packageName);
            }
            if (wallpaper != null) {
                bundle.putString("wallpaper", wallpaper);
            }
            bundle.putBoolean("isTestServer", isTestServer);
            TerminalActivity.start(context, StoreFragment.class, bundle, 1048592);
        }
    }
}
