/*
 * A product detail screen for one ItemData, which set() must supply before the view is created.
 * onCreateView wires the buttons, then fills text, image and favorite state from the item. The
 * favorite button toggles the item id in the shared SaveData list and saves it. The size and color
 * pickers store the chosen index and update the matching label. For a user with a non-empty
 * userId, the cart button fetches the current cart, appends this item, uploads the whole list, and
 * on success stacks CartFragment onto TopFragment and pops this screen 500 ms later.
 */
package quavovex.a0003.Fragment.ItemDetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import quavovex.a0003.Common.FavoriteButton;
import quavovex.a0003.Fragment.Cart.CartFragment;
import quavovex.a0003.Fragment.Menu.Login.LoginFragment;
import quavovex.a0003.Fragment.Top.TopFragment;
import quavovex.a0003.Http.DataModel.CartData;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.CartRequester;
import quavovex.a0003.Http.Requester.UpdateCartRequester;
import quavovex.a0003.LFGLibrary.Fragment.LFGDialog;
import quavovex.a0003.LFGLibrary.Fragment.LFGFragment;
import quavovex.a0003.LFGLibrary.Fragment.LFGLoading;
import quavovex.a0003.LFGLibrary.Fragment.LFGPickerFragment;
import quavovex.a0003.LFGLibrary.Http.LFGImageCache;
import quavovex.a0003.R;
import quavovex.a0003.System.CommonUtility;
import quavovex.a0003.System.DeviceUtility;
import quavovex.a0003.System.SaveData;

public class ItemDetailFragment extends LFGFragment {

    private ItemData mItemData;
    /**
     * Both indices start at 0, matching the first size and color that initContents shows. addCart
     * reads them to build the request.
     */
    private int mSelectedSizeIndex = 0;
    private int mSelectedColorIndex = 0;

    /**
     * セット
     * @param itemData アイテム情報
     */
    public void set(ItemData itemData) {
        this.mItemData = itemData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // レイアウト
        View view = inflater.inflate(R.layout.fragment_item_detail_a0003, null);

        // 各種設定
        this.initAction(view);
        this.initContents(view);

        return view;
    }

    /**
     * 各種アクションの設定
     * @param view 表示中のビュー
     */
    private void initAction(View view) {
        // 戻るボタン
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemDetailFragment.this.pop(LFGFragment.LFGAnimationType.horizontal);
            }
        });
        // お気に入りボタン
        view.findViewById(R.id.favoriteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 状態の取得
                SaveData saveData = SaveData.getInstance();
                // indexOf makes one button act as a toggle: -1 means not yet a favorite, any other
                // value is the entry's position.
                int index = saveData.favoriteItemIds.indexOf(ItemDetailFragment.this.mItemData.id);
                if (0 <= index) {
                    // お気に入りから削除
                    saveData.favoriteItemIds.remove(index);
                    ItemDetailFragment.this.changeFavoriteState(false);
                }
                else {
                    // お気に入りに追加
                    saveData.favoriteItemIds.add(ItemDetailFragment.this.mItemData.id);
                    ItemDetailFragment.this.changeFavoriteState(true);
                }
                // Saves after either branch, so the stored list always matches the icon just set.
                saveData.save();
            }
        });
        // サイズボタン
        view.findViewById(R.id.sizeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LFGPickerFragment pickerFragment = new LFGPickerFragment();
                // The picker opens on the current selection, and its callback updates both the
                // stored index and the label from the same sizes list.
                pickerFragment.set("Size", ItemDetailFragment.this.mSelectedSizeIndex, ItemDetailFragment.this.mItemData.sizes, new LFGPickerFragment.Callback() {
                    @Override
                    public void didSelect(int index) {
                        ItemDetailFragment.this.mSelectedSizeIndex = index;

                        // サイズ表示の更新
                        TextView sizeTextView = (TextView)ItemDetailFragment.this.getView().findViewById(R.id.sizeTextView);
                        sizeTextView.setText(ItemDetailFragment.this.mItemData.sizes.get(index));
                    }
                });
                ItemDetailFragment.this.stack(pickerFragment, LFGFragment.LFGAnimationType.none);
            }
        });
        // カラーボタン
        view.findViewById(R.id.colorButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LFGPickerFragment pickerFragment = new LFGPickerFragment();
                // Same flow as the size picker, but for colors and mSelectedColorIndex.
                pickerFragment.set("Color", ItemDetailFragment.this.mSelectedColorIndex, ItemDetailFragment.this.mItemData.colors, new LFGPickerFragment.Callback() {
                    @Override
                    public void didSelect(int index) {
                        ItemDetailFragment.this.mSelectedColorIndex = index;

                        // カラー表示の更新
                        TextView colorTextView = (TextView)ItemDetailFragment.this.getView().findViewById(R.id.colorTextView);
                        colorTextView.setText(ItemDetailFragment.this.mItemData.colors.get(index));
                    }
                });
                ItemDetailFragment.this.stack(pickerFragment, LFGFragment.LFGAnimationType.none);
            }
        });
        // カートボタン
        view.findViewById(R.id.cartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ログインチェック
                if (0 < SaveData.getInstance().userId.length()) {
                    // The loading indicator started here is stopped on the fetch error path below
                    // or in addCart's update callback.
                    LFGLoading.start();
                    // カート追加
                    CartRequester.fetch(new CartRequester.Callback() {
                        @Override
                        public void didReceiveData(boolean isSuccess, ArrayList<CartData> cartDatas) {
                            if (isSuccess) {
                                ItemDetailFragment.this.addCart(cartDatas);
                            }
                            else {
                                LFGLoading.stop();
                                ItemDetailFragment.this.showError();
                            }
                        }
                    });
                } else {
                    // ログイン画面表示
                    LoginFragment loginFragment = new LoginFragment();
                    ItemDetailFragment.this.stack(loginFragment, LFGFragment.LFGAnimationType.vertical);
                }
            }
        });
    }

    /**
     * コンテンツの設定
     * @param view 表示中のビュー
     */
    private void initContents(View view) {
        // イメージ
        ImageView itemImageView = (ImageView)view.findViewById(R.id.itemImageView);
        LFGImageCache.getInstance().fetch(this.mItemData.imageUrl(), itemImageView);
        ViewGroup.LayoutParams params = itemImageView.getLayoutParams();
        // The height is the window width minus 20 dp. For example, a 1080 px window at density 3.0
        // gives 1080 - 60 = 1020 px.
        params.height = DeviceUtility.getWindowSize(this.getActivity()).x - (int)(20 * DeviceUtility.getDeviceDensity(this.getActivity()));
        itemImageView.setLayoutParams(params);
        // 名前
        TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
        nameTextView.setText(this.mItemData.name);
        // メーカー
        TextView makerTextView = (TextView)view.findViewById(R.id.makerTextView);
        makerTextView.setText(this.mItemData.maker);
        // 価格
        TextView priceTextView = (TextView)view.findViewById(R.id.priceTextView);
        // The price is formatted by intToDecimalString and prefixed with a yen sign.
        priceTextView.setText("¥" + CommonUtility.intToDecimalString(this.mItemData.price));
        // サイズ
        String size = (0 < this.mItemData.sizes.size()) ? this.mItemData.sizes.get(0) : "";
        TextView sizeTextView = (TextView)view.findViewById(R.id.sizeTextView);
        sizeTextView.setText(size);
        // カラー
        String color = (0 < this.mItemData.colors.size()) ? this.mItemData.colors.get(0) : "";
        TextView colorTextView = (TextView)view.findViewById(R.id.colorTextView);
        colorTextView.setText(color);
        // 詳細
        TextView detailTextView = (TextView)view.findViewById(R.id.detailTextView);
        detailTextView.setText(this.mItemData.detail);
        // お気に入り
        if (SaveData.getInstance().favoriteItemIds.contains(this.mItemData.id)) {
            ImageView imageView = (ImageView)view.findViewById(R.id.favoriteButton);
            imageView.setImageResource(R.drawable.favorite_on);
        }
        else {
            ImageView imageView = (ImageView)view.findViewById(R.id.favoriteButton);
            imageView.setImageResource(R.drawable.favorite_off);
        }
    }

    /**
     * お気に入り状態変更
     * @param isFavorite お気に入りかどうか
     */
    private void changeFavoriteState(boolean isFavorite) {
        // The favoriteButton view is cast to FavoriteButton here for animateExpand, while
        // initContents handles it only as an ImageView.
        FavoriteButton favoriteButton = (FavoriteButton)this.getView().findViewById(R.id.favoriteButton);
        favoriteButton.setImageResource((isFavorite) ? R.drawable.favorite_on : R.drawable.favorite_off);
        favoriteButton.animateExpand();
    }

    /**
     * カートに追加
     * @param cartDatas カートの情報
     */
    private void addCart(ArrayList<CartData> cartDatas) {
        // リクエストパラメータ
        String size = (this.mItemData.sizes.size() > this.mSelectedSizeIndex) ? this.mItemData.sizes.get(this.mSelectedSizeIndex) : "";
        String color = (this.mItemData.colors.size() > this.mSelectedColorIndex) ? this.mItemData.colors.get(this.mSelectedColorIndex) : "";
        // A new CartData for this item is appended to the fetched list without searching it for an
        // existing entry. Note that color comes before size in the arguments.
        cartDatas.add(CartData.create(this.mItemData.id, 1, color, size));

        // カート更新
        UpdateCartRequester.update(cartDatas, new UpdateCartRequester.Callback() {
            @Override
            public void didReceiveData(boolean isSuccess) {
                // Loading stops before either outcome, which closes the indicator started in the
                // cart button handler.
                LFGLoading.stop();
                if (isSuccess) {
                    ItemDetailFragment.this.goToCart();
                }
                else {
                    ItemDetailFragment.this.showError();
                }
            }
        });
    }

    /**
     * カートへ遷移
     */
    private void goToCart() {
        // トップ画面の取得
        List<Fragment> fragments = this.getActivity().getSupportFragmentManager().getFragments();
        // CartFragment is stacked on every TopFragment in the activity's fragment manager. If
        // there is none, nothing is stacked, but this screen still closes.
        for (Fragment fragment : fragments) {
            if (fragment instanceof TopFragment) {
                TopFragment topFragment = (TopFragment)fragment;
                topFragment.stack(new CartFragment(), LFGFragment.LFGAnimationType.vertical);
            }
        }

        // 画面を閉じる
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ItemDetailFragment.this.pop(LFGFragment.LFGAnimationType.none);
            }
        }, 500);
    }

    /**
     * エラー表示
     */
    private void showError() {
        // アクション作成
        LFGDialog.Action okAction = new LFGDialog.Action();
        okAction.title = "OK";
        ArrayList<LFGDialog.Action> actions = new ArrayList<>();
        actions.add(okAction);

        // ダイアログ表示
        LFGDialog.show(LFGDialog.Style.error, "エラー", "通信に失敗しました", actions);
    }
}
