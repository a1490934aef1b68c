/*
 * Builds one list row per cart entry, joining the CartData at that position with the ItemData that
 * ItemRequester returns for the entry's itemId. The item supplies image, name, maker and unit
 * price, and the cart entry supplies size, color and count. The add and remove buttons change no
 * data themselves. They pass the row position to the Callback, and the owner updates its list and
 * refills this adapter.
 */
package quavovex.a0003.Fragment.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import quavovex.a0003.Http.DataModel.CartData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;

public class CartAdapter extends ArrayAdapter<CartData> {

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    CartAdapter(Context context, Callback callback) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0);
        mContext = context;
        mInflator = LayoutInflater.from(context);
        mCallback = callback;
    }


    //--------------------------------------------------------------------------
    // Override (ListView)
    //--------------------------------------------------------------------------
    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        // Each call inflates a new row, so every row gets its own views, tags and listeners.
        View view = mInflator.inflate(R.layout.adapter_cart_a0003, _parent, false);
        CartData cartData = getItem(_position);
        // Name, maker, price and image come from the item looked up by id, while size, color and
        // count are read from the cart entry.
        ItemData itemData = ItemRequester.getInstance().query(cartData.itemId);
        {
            ImageView imageView = view.findViewById(R.id.itemImageView);
            LFGImageCache.getInstance().fetch(itemData.imageUrl(), imageView);
        }
        {
            TextView textView = view.findViewById(R.id.nameTextView);
            textView.setText(itemData.name);
        }
        {
            TextView textView = view.findViewById(R.id.makerTextView);
            textView.setText(itemData.maker);
        }
        {
            TextView textView = view.findViewById(R.id.infoTextView);
            // Size and color are joined by a slash, for example size M and color red give "M /
            // red".
            textView.setText(cartData.size + " / " + cartData.color);
        }
        {
            TextView textView = view.findViewById(R.id.priceTextView);
            // This is the unit price of the item, and the count is shown on its own; only the
            // owning fragment multiplies the two for a total.
            textView.setText("¥" + CommonUtility.intToDecimalString(itemData.price));
        }
        {
            TextView textView = view.findViewById(R.id.numberTextView);
            textView.setText(String.valueOf(cartData.number));
        }
        {
            Button button = view.findViewById(R.id.addButton);
            // The position is stored as the button's tag and read back on click, so tapping add on
            // the third row calls onClickAdd(2).
            button.setTag(_position);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    mCallback.onClickAdd((int)_view.getTag());
                }
            });
        }
        {
            Button button = view.findViewById(R.id.removeButton);
            button.setTag(_position);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _view) {
                    mCallback.onClickRemove((int)_view.getTag());
                }
            });
        }
        return view;
    }


    //--------------------------------------------------------------------------
    // Implement
    //--------------------------------------------------------------------------
    public interface Callback {
        /**
         * Both methods receive the row position taken from the button tag, and the receiver
         * decides how the count changes.
         */
        void onClickAdd(int _position);
        void onClickRemove(int _position);
    }


    //--------------------------------------------------------------------------
    // Property
    //--------------------------------------------------------------------------
    LayoutInflater mInflator;
    Context mContext;
    Callback mCallback;
}
