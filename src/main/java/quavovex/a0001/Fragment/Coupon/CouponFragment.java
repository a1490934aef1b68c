package quavovex.a0001.Fragment.Coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import quavovex.a0001.Http.DataModel.CouponData;
import quavovex.a0001.Http.Requester.CouponRequester;
import quavovex.a0001.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0001.R;

/**
 * Lists the coupons held by CouponRequester. Tapping a row stacks a CouponDetailFragment for that
 * coupon with a horizontal animation. refreshData reloads the same adapter from the requester's
 * current list.
 */
public class CouponFragment extends LFGFragment {
    private CouponAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_a0001, null);

        initContents(view);

        return view;
    }

    private void initContents(View view) {
        CouponAdapter adapter = new CouponAdapter(getActivity());
        for (CouponData couponData : CouponRequester.getInstance().coupons) {
            adapter.add(couponData);
        }

        ListView listView = (ListView)view.findViewById(R.id.listView);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item at position i is the CouponData that was added to the adapter, so the
                // cast matches what initContents put in.
                CouponData data = (CouponData)adapterView.getItemAtPosition(i);

                CouponDetailFragment detailFragment = new CouponDetailFragment();
                detailFragment.set(data);
                stack(detailFragment, LFGAnimationType.horizontal);
            }
        });

        // The adapter is kept so refreshData can refill it. It stays null until onCreateView runs,
        // which is why refreshData checks for null first.
        mAdapter = adapter;
    }

    public void refreshData() {
        if (null == mAdapter) {
            return;
        }

        // Clearing before re-adding means coupons dropped from the requester disappear and kept
        // ones are not listed twice.
        mAdapter.clear();

        for (CouponData couponData : CouponRequester.getInstance().coupons) {
            mAdapter.add(couponData);
        }

        mAdapter.notifyDataSetChanged();
    }
}
