/*
 * Shows four content fragments inside one container and switches between them by toggling
 * visibility rather than replacing them. initFragments adds them to the activity's fragment
 * manager, initAction wires four tab buttons to changeTab with indexes 0 to 3, and startTimer
 * begins a one-minute cycle. Each cycle fetches store, menu, coupon, news and review data one
 * after another, each step only after the previous one succeeded. The last success tells every
 * matching fragment in the activity to refresh, and onDestroyView removes the pending cycle.
 */
package quavovex.a0001.Fragment.Tabbar;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import quavovex.a0001.Fragment.Coupon.CouponDetailFragment;
import quavovex.a0001.Fragment.Coupon.CouponFragment;
import quavovex.a0001.Fragment.Home.HomeFragment;
import quavovex.a0001.Fragment.Menu.MenuDetailFragment;
import quavovex.a0001.Fragment.Menu.MenuFragment;
import quavovex.a0001.Fragment.News.NewsFragment;
import quavovex.a0001.Http.Requester.CouponRequester;
import quavovex.a0001.Http.Requester.MenuRequester;
import quavovex.a0001.Http.Requester.NewsRequester;
import quavovex.a0001.Http.Requester.ReviewRequester;
import quavovex.a0001.Http.Requester.StoreRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;

public class TabbarFragment extends LFGFragment {
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; it is used
     * only for the refresh cycle.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Kept in a field so onDestroyView can remove the exact runnable that was posted.
     */
    private Runnable mTimerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbar_a0001, null);
        initFragments();
        initAction(view);
        startTimer();
        return view;
    }

    private void initFragments() {
        // The activity's manager is used, not a child manager, so changeTab and refreshData find
        // these fragments by scanning the activity's fragment list.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        NewsFragment news = new NewsFragment();
        transaction.add(R.id.contentLayout, news);
        CouponFragment coupon = new CouponFragment();
        transaction.add(R.id.contentLayout, coupon);
        MenuFragment menu = new MenuFragment();
        transaction.add(R.id.contentLayout, menu);
        HomeFragment home = new HomeFragment();
        // No visibility is set here; the first changeTab call decides which of the four views is
        // shown.
        transaction.add(R.id.contentLayout, home);
        transaction.commit();
    }

    private void initAction(View view) {
        view.findViewById(R.id.tab1Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(0);
            }
        });
        view.findViewById(R.id.tab2Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(1);
            }
        });
        view.findViewById(R.id.tab3Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(2);
            }
        });
        view.findViewById(R.id.tab4Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(3);
            }
        });
    }

    private void changeTab(int index) {
        // Every fragment in the activity is scanned, including this one and any detail screens,
        // but only the four tab types are matched. Index 2, for example, shows the CouponFragment
        // view and hides the Home, Menu and News views.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof HomeFragment) {
                f.getView().setVisibility((index == 0) ? View.VISIBLE : View.INVISIBLE);
            }
            if (f instanceof MenuFragment) {
                f.getView().setVisibility((index == 1) ? View.VISIBLE : View.INVISIBLE);
            }
            if (f instanceof CouponFragment) {
                f.getView().setVisibility((index == 2) ? View.VISIBLE : View.INVISIBLE);
            }
            if (f instanceof NewsFragment) {
                f.getView().setVisibility((index == 3) ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // Tab images follow the same index: the _2 drawable marks the selected tab and _1 the
        // rest, so index 1 gives tab2_2 with tab1_1, tab3_1 and tab4_1.
        View base = getView();
        ((ImageView)base.findViewById(R.id.tab1ImageView)).setImageResource(
                (index == 0) ? R.drawable.tab1_2 : R.drawable.tab1_1);
        ((ImageView)base.findViewById(R.id.tab2ImageView)).setImageResource(
                (index == 1) ? R.drawable.tab2_2 : R.drawable.tab2_1);
        ((ImageView)base.findViewById(R.id.tab3ImageView)).setImageResource(
                (index == 2) ? R.drawable.tab3_2 : R.drawable.tab3_1);
        ((ImageView)base.findViewById(R.id.tab4ImageView)).setImageResource(
                (index == 3) ? R.drawable.tab4_2 : R.drawable.tab4_1);
    }

    private void startTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                fetchStore();
                // Reposted at the start of each run, not after the chain finishes, so cycles begin
                // 60 s apart even when a fetch is slow or fails.
                mTimerHandler.postDelayed(this, 60 * 1000);
            }
        };
        // The first cycle runs 60 s after the view is created, not at once; when reached from
        // SplashFragment, the same data has just been fetched there.
        mTimerHandler.postDelayed(mTimerRunnable, 60 * 1000);
    }

    /**
     * The timer is started with the view, so it ends with it: a removed tab bar fetches no more.
     */
    @Override
    public void onDestroyView() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroyView();
    }

    private void fetchStore() {
        // A failed step ends the chain for this cycle: the remaining sets wait for the next tick
        // and no fragment is refreshed.
        StoreRequester.getInstance().fetch(new StoreRequester.Callback() {
            @Override
            public void didReceiveData(boolean result) {
                if (result) {
                    fetchMenu();
                }
            }
        });
    }

    private void fetchMenu() {
        MenuRequester.getInstance().fetch(new MenuRequester.Callback() {
            @Override
            public void didReceiveData(boolean result) {
                if (result) {
                    fetchCoupon();
                }
            }
        });
    }

    private void fetchCoupon() {
        CouponRequester.getInstance().fetch(new CouponRequester.Callback() {
            @Override
            public void didReceiveData(boolean result) {
                if (result) {
                    fetchNews();
                }
            }
        });
    }

    private void fetchNews() {
        NewsRequester.getInstance().fetch(new NewsRequester.Callback() {
            @Override
            public void didReceiveData(boolean result) {
                if (result) {
                    fetchReview();
                }
            }
        });
    }

    private void fetchReview() {
        ReviewRequester.getInstance().fetch(new ReviewRequester.Callback() {
            @Override
            public void didReceiveData(boolean result) {
                if (result) {
                    // Fragments are refreshed only after all five fetches in this cycle succeeded.
                    refreshData();
                }
            }
        });
    }

    private void refreshData() {
        FragmentActivity activity = getActivity();
        // The callback can arrive after the fragment is detached, when getActivity returns null;
        // the refresh is then dropped.
        if (activity == null) {
            return;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Unlike changeTab, detail screens are included here, since they can sit in the activity
        // above the tab bar. Each fragment matches at most one branch, so continue skips the
        // remaining tests.
        for (Fragment f : fragments) {
            if (f instanceof HomeFragment) {
                ((HomeFragment)f).refreshData();
                continue;
            }
            if (f instanceof MenuFragment) {
                ((MenuFragment)f).refreshData();
                continue;
            }
            if (f instanceof MenuDetailFragment) {
                ((MenuDetailFragment)f).refreshData();
                continue;
            }
            if (f instanceof CouponFragment) {
                ((CouponFragment)f).refreshData();
                continue;
            }
            if (f instanceof CouponDetailFragment) {
                ((CouponDetailFragment)f).refreshData();
                continue;
            }
            if (f instanceof NewsFragment) {
                ((NewsFragment)f).refreshData();
            }
        }
    }
}
