/*
 * Cart screen: on creation it wires the close and next buttons, attaches a CartAdapter to the list
 * and requests the cart from the server. The fetched list is held in mCarts, which the adapter
 * callbacks edit in place. reloadListView then copies mCarts back into the adapter and sums the
 * total price. Next sends the edited mCarts to the server and, on success, stacks the delivery
 * settings screen, while close pops this screen. Each network call shows a loading indicator until
 * its reply arrives, and a failure shows an error dialog with a single OK action.
 */
package quavovex.a0003.Fragment.Cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import quavovex.a0003.Fragment.Menu.DeliverySetting.DeliverySettingFragment;
import quavovex.a0003.Http.DataModel.CartData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.CartRequester;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.Http.Requester.UpdateCartRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;

public class CartFragment extends LFGFragment {

    //--------------------------------------------------------------------------
    // Override (LFGFragment) : Create
    //--------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_cart_a0003, null);
        initAction(view);
        // The list view must be set up before fetchCart, because the fetch reply calls
        // reloadListView, which uses mAdapter.
        initListView(view);
        fetchCart();
        return view;
    }


    //--------------------------------------------------------------------------
    // Action
    //--------------------------------------------------------------------------
    private void initAction(View _view) {
        _view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop(LFGAnimationType.vertical);
            }
        });
        _view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Count changes made with add and remove reach the server only here, because no
                // tap sends anything by itself.
                updateCart();
            }
        });
    }


    //--------------------------------------------------------------------------
    // Private
    //--------------------------------------------------------------------------
    private void fetchCart() {
        // The callback stops the loading indicator first on both outcomes, so it does not stay up
        // after a reply.
        LFGLoading.start();
        CartRequester.fetch(new CartRequester.Callback() {
            @Override
            public void didReceiveData(boolean _success, ArrayList<CartData> _carts) {
                LFGLoading.stop();
                if (_success) {
                    // The received list replaces mCarts outright. Until a successful fetch mCarts
                    // stays null, so the add and remove callbacks and updateCart depend on this
                    // reply having arrived.
                    mCarts = _carts;
                    reloadListView();
                } else {
                    LFGDialog.Action action = new LFGDialog.Action();
                    action.title = "OK";
                    ArrayList<LFGDialog.Action> actions = new ArrayList<LFGDialog.Action>();
                    actions.add(action);
                    LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
                }
            }
        });
    }


    //--------------------------------------------------------------------------
    // ListView
    //--------------------------------------------------------------------------
    private void initListView(View _view) {
        CartAdapter adapter = new CartAdapter(getActivity(), new CartAdapter.Callback() {
            @Override
            public void onClickAdd(int _position) {
                // The entry is changed in place and set writes the same object back at its
                // position. reloadListView then refills the adapter and recomputes the total.
                CartData cartData = mCarts.get(_position);
                cartData.number++;
                mCarts.set(_position, cartData);
                reloadListView();
            }
            @Override
            public void onClickRemove(int _position) {
                CartData cartData = mCarts.get(_position);
                // A remove tap never takes the count below 1: at 1 it does nothing, and at 3 it
                // becomes 2.
                if (cartData.number >= 2) {
                    cartData.number--;
                    mCarts.set(_position, cartData);
                    reloadListView();
                }
            }
        });
        {
            ListView listView = _view.findViewById(R.id.listView);
            listView.setAdapter(adapter);
        }
        // Kept so that reloadListView can refill the same adapter the list view already shows.
        mAdapter = adapter;
    }

    private void reloadListView() {
        // Clearing and re-adding keeps the adapter's items in the same order as mCarts, so row
        // positions passed to the callbacks index mCarts directly.
        mAdapter.clear();
        int totalPrice = 0;
        for (CartData cartData: mCarts) {
            mAdapter.add(cartData);
            // An entry whose item ItemRequester does not know is still listed but adds nothing to
            // the total. For example, price 1200 with count 3 plus price 500 with count 1 gives
            // 4100.
            ItemData itemData = ItemRequester.getInstance().query(cartData.itemId);
            if (itemData != null) {
                totalPrice += itemData.price * cartData.number;
            }
        }
        mAdapter.notifyDataSetChanged();
        {
            // The fragment's root view, null once the screen has been left: a late reply then
            // shows nothing.
            View view = getView();
            if (view == null) {
                return;
            }
            TextView textView = view.findViewById(R.id.totalPriceTextView);
            textView.setText("¥" + CommonUtility.intToDecimalString(totalPrice));
            // An empty cart hides the list and shows the no-data text instead, and the total then
            // reads zero.
            if (mCarts.size() == 0) {
                view.findViewById(R.id.listView).setVisibility(View.GONE);
                view.findViewById(R.id.noDataTextView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.listView).setVisibility(View.VISIBLE);
                view.findViewById(R.id.noDataTextView).setVisibility(View.GONE);
            }
        }
    }


    //--------------------------------------------------------------------------
    // UpdateCart
    //--------------------------------------------------------------------------
    private void updateCart() {
        LFGLoading.start();
        UpdateCartRequester.update(mCarts, new UpdateCartRequester.Callback(){
            @Override
            public void didReceiveData(boolean _success) {
                LFGLoading.stop();
                if (_success) {
                    // The delivery settings screen is stacked on top only after the server has
                    // accepted the update.
                    stack(new DeliverySettingFragment(), LFGAnimationType.horizontal);
                } else {
                    LFGDialog.Action action = new LFGDialog.Action();
                    action.title = "OK";
                    ArrayList<LFGDialog.Action> actions = new ArrayList<LFGDialog.Action>();
                    actions.add(action);
                    LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
                }
            }
        });
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    private ArrayList<CartData> mCarts;
    private CartAdapter mAdapter;
}
