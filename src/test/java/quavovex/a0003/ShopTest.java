/*
 * Drives the shop app launched as "MAPLE" through the host activity under Robolectric, checking
 * its screens, the SaveData singleton, the singleton requesters and what the stub server keeps in
 * server.a0003 (users with profile, card, cart and history). A typical test seeds an account with
 * user(), opens Top, signs in through the menu, then moves through screens with tap and menu,
 * calling settle after each step that waits on a reply. Tests that hold the server's lock inside
 * synchronized(server) make several requests overlap or leave a screen before its reply comes.
 * stopAndExecute checks that Stop clears every fragment of the shop and that Execute rebuilds from
 * Top.
 */
package quavovex.a0003;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.StringJoiner;

import quavovex.AppTest;
import quavovex.a0003.Common.FavoriteButton;
import quavovex.a0003.Fragment.Cart.CartFragment;
import quavovex.a0003.Fragment.Cart.CompleteFragment;
import quavovex.a0003.Fragment.ItemDetail.ItemDetailFragment;
import quavovex.a0003.Fragment.Menu.CreditCard.CreditCardFragment;
import quavovex.a0003.Fragment.NewItem.NewItemFragment;
import quavovex.a0003.Fragment.PopularItem.PopularItemFragment;
import quavovex.a0003.Http.DataModel.ItemData;
import quavovex.a0003.Http.Requester.CategoryRequester;
import quavovex.a0003.Http.Requester.ItemRequester;
import quavovex.a0003.Http.Requester.NewsRequester;
import quavovex.a0003.System.SaveData;
import stubs.A0003;
import stubs.StubServer;

/** The shop app's jobs, run as a user from the host. */
public class ShopTest extends AppTest {

    private void open() {
        execute("MAPLE");
        // The new-items button appearing marks the Top screen.
        waitFor(R.id.newItemButton);
    }

    private void type(int id, String text) {
        ((EditText) waitFor(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) waitFor(id)).getText().toString();
    }

    /** Waits for the dialog showing message and taps its button. */
    private void answer(String message, String button) {
        waitForText(message);
        tap(topText(button));
    }

    /** Waits until no loading overlay is shown (a request has answered). */
    private void settle() {
        // The first pause gives the loading overlay time to appear, so the wait does not pass
        // before the request has even started. The last pause lets the reply's UI changes land.
        idle(200);
        waitUntil(() -> top(R.id.lfgLoadingImageView) == null);
        idle(500);
    }

    /**
     * Opens the side menu and taps one of its entries; the pause covers the screen change.
     */
    private void menu(int id) {
        tap(R.id.menuButton);
        tap(id);
        idle(500);
    }

    /** Names of the items an item list or grid holds. */
    private static String names(AdapterView<?> list) {
        StringJoiner names = new StringJoiner(",");
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ItemData) list.getItemAtPosition(i)).name);
        }
        return names.toString();
    }

    /** Every text of the rows of a list, each followed by "|". */
    private static String rows(AdapterView<?> list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), s);
        }
        return s.toString();
    }

    /**
     * Depth-first: a view's own text comes before its children's. Any TextView subclass, such as a
     * button or edit field, counts.
     */
    private static void texts(View view, StringBuilder s) {
        if (view instanceof TextView) {
            s.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), s);
        }
    }

    /**
     * Looks only at fragments added directly to the activity's fragment manager, not at child
     * fragments.
     */
    private boolean has(Class<?> screen) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) return true;
        }
        return false;
    }

    private int icon(int id) {
        // The resource id the Robolectric shadow says the drawable was created from, compared with
        // R.drawable ids.
        return shadowOf(((ImageView) waitFor(id)).getDrawable()).getCreatedFromResId();
    }

    /** A user the stand-in knows: id 7, hana@example.jp / hana123, nothing set yet. */
    private A0003.User user() {
        A0003.User u = new A0003.User();
        u.id = "7";
        u.email = "hana@example.jp";
        u.password = "hana123";
        // The profile and card keys exist but are empty, as for an account that has set nothing.
        for (String key : "name kana postCode address phone".split(" ")) u.profile.put(key, "");
        for (String key : "cardNo expire cvc name".split(" ")) u.card.put(key, "");
        server.a0003.users.put(u.id, u);
        return u;
    }

    /** Fills the shown login screen and logs in. */
    private void signIn(String password) {
        type(R.id.emailEditText, "hana@example.jp");
        type(R.id.passwordEditText, password);
        tap(R.id.loginButton);
        settle();
    }

    private A0003.User login() {
        A0003.User u = user();
        open();
        menu(R.id.loginButton);
        signIn("hana123");
        // The signed-in id must be the seeded account's.
        assertEquals("7", SaveData.getInstance().userId);
        return u;
    }

    private void openItem(String name) {
        tap(R.id.searchButton);
        type(R.id.searchEditText, name);
        // The row is found by its name among the search results.
        tapRow(waitFor(R.id.listView), name);
        waitFor(R.id.detailTextView);
    }

    private static A0003.CartItem bought(String itemId, int number) {
        A0003.CartItem c = new A0003.CartItem();
        c.itemId = itemId;
        c.number = number;
        // Empty color and size, as for items bought without either choice.
        c.color = c.size = "";
        return c;
    }

    @Test
    public void startRetriesOnlyTheFailedFetchesAndShowsTop() {
        // Nothing answers on port 1, so every launch fetch fails and the retry dialog appears.
        pointAt("http://127.0.0.1:1/");
        execute("MAPLE");
        waitForText("リトライ");
        pointAt(server.url());
        tap(topText("リトライ"));
        waitFor(R.id.newItemButton);
        idle(2000);
        assertNull(topText("リトライ"));
        // After one retry all three requesters hold their data: 4 items, 3 categories and 2 news
        // entries.
        assertEquals(4, ItemRequester.getInstance().items.size());
        assertEquals(3, CategoryRequester.getInstance().categories.size());
        assertEquals(2, NewsRequester.getInstance().news.size());
    }

    @Test
    public void newAndPopularItemsListTheirItemsAndOpenThem() {
        open();
        tap(R.id.newItemButton);
        assertEquals("コットンシャツ,デニムパンツ", names(waitFor(R.id.listView)));
        tapRow(waitFor(R.id.listView), "デニムパンツ");
        assertEquals("定番のストレートデニムです。", text(R.id.detailTextView));
        // Each Back removes one screen: first the detail, then the list.
        tap(R.id.backButton);
        assertFalse(has(ItemDetailFragment.class));
        tap(R.id.backButton);
        assertFalse(has(NewItemFragment.class));
        tap(R.id.popularItemButton);
        assertEquals("ニットセーター,デニムパンツ", names(waitFor(R.id.listView)));
        tapRow(waitFor(R.id.listView), "ニットセーター");
        assertEquals("暖かいウールのセーターです。", text(R.id.detailTextView));
        tap(R.id.backButton);
        tap(R.id.backButton);
        assertFalse(has(PopularItemFragment.class));
    }

    private String page(ViewPager pager, int position) {
        // The tag follows FragmentPagerAdapter's "android:switcher:<view id>:<position>" naming,
        // which finds the page fragment for a position.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        assertTrue(page.getView().isShown());
        return names((AdapterView<?>) page.getView().findViewById(R.id.gridView));
    }

    @Test
    public void categoriesShowTabsAndPagesAgainOnSecondOpening() {
        open();
        tap(R.id.categoryButton);
        ViewGroup tabs = waitFor(R.id.rootLayout);
        StringBuilder titles = new StringBuilder();
        texts(tabs, titles);
        assertEquals("トップス|ボトムス|小物|", titles.toString());
        ViewPager pager = waitFor(R.id.viewPager);
        assertEquals("コットンシャツ,ニットセーター", page(pager, 0));
        // Tapping a tab must move the pager to that page.
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("デニムパンツ,トートバッグ", page(pager, 1));
        // Setting the page directly stands in for a swipe; the bar must then follow.
        pager.setCurrentItem(2);
        idle(1000);
        View bar = waitFor(R.id.barView);
        // The underline's left margin equals the third tab's x position.
        assertEquals((int) tabs.getChildAt(2).getX(), ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).leftMargin);
        assertEquals("トートバッグ", page(pager, 2));
        tap(R.id.backButton);
        tap(R.id.categoryButton);
        // The pages must fill again when the category screen is opened a second time.
        assertEquals("コットンシャツ,ニットセーター", page(waitFor(R.id.viewPager), 0));
    }

    @Test
    public void searchListsMatchingNamesOrShowsNoData() {
        open();
        tap(R.id.searchButton);
        type(R.id.searchEditText, "デニム");
        // The pause lets the list filter as the text changes.
        idle(500);
        AdapterView<?> list = waitFor(R.id.listView);
        assertEquals("デニムパンツ", names(list));
        assertNull(top(R.id.noDataTextView));
        type(R.id.searchEditText, "帽子");
        idle(500);
        // With no match, the no-data text appears and the list is hidden.
        assertNotNull(top(R.id.noDataTextView));
        assertFalse(list.isShown());
    }

    @Test
    public void sizeAndColorPickersSetTheChoiceShown() {
        open();
        openItem("コットンシャツ");
        // The first size, S, is the default.
        assertEquals("S", text(R.id.sizeTextView));
        tap(R.id.sizeButton);
        tapRow(waitFor(R.id.lfgPickerListView), "L");
        // Each picker closes itself after a choice, before the detail shows it.
        waitUntil(() -> top(R.id.lfgPickerListView) == null);
        assertEquals("L", text(R.id.sizeTextView));
        tap(R.id.colorButton);
        tapRow(waitFor(R.id.lfgPickerListView), "青");
        waitUntil(() -> top(R.id.lfgPickerListView) == null);
        assertEquals("青", text(R.id.colorTextView));
    }

    /** Taps the heart of the shown detail: it grows and shows the new state. */
    private void heart(int drawable) {
        FavoriteButton heart = waitFor(R.id.favoriteButton);
        heart.performClick();
        // The tap starts an animation at once; the drawable is checked after it has run.
        assertNotNull(heart.getAnimation());
        idle(500);
        assertEquals(drawable, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void heartsToggleFavoritesThatTheFavoritesScreenLists() {
        open();
        openItem("コットンシャツ");
        heart(R.drawable.favorite_on);
        heart(R.drawable.favorite_off);
        // Toggling twice leaves no favorite item stored.
        assertTrue(SaveData.getInstance().favoriteItemIds.isEmpty());
        heart(R.drawable.favorite_on);
        tap(R.id.backButton);
        tap(R.id.backButton);
        menu(R.id.newsButton);
        tapRow(waitFor(R.id.listView), "送料無料キャンペーン");
        heart(R.drawable.favorite_on);
        // Only item 101 and news 2 are stored, so favorites for items and news are kept apart.
        assertEquals("[101]", SaveData.getInstance().favoriteItemIds.toString());
        assertEquals("[2]", SaveData.getInstance().favoriteNewsIds.toString());
        tap(R.id.backButton);
        tap(R.id.backButton);
        menu(R.id.favoriteButton);
        String rows = rows(waitFor(R.id.listView));
        // Matches the Items header, then the item, then the News header, then the favorited news;
        // the unfavorited news must be absent.
        assertTrue(rows, rows.matches("Items\\|コットンシャツ\\|.*News\\|.*送料無料キャンペーン\\|.*"));
        assertFalse(rows, rows.contains("春の新作入荷"));
    }

    @Test
    public void registerChecksEachFieldThenCreatesTheAccount() {
        open();
        menu(R.id.loginButton);
        tap(R.id.registerButton);
        // An empty form already shows the error icon.
        assertEquals(R.drawable.error, icon(R.id.emailCheckImageView));
        type(R.id.emailEditText, "hana@");
        type(R.id.passwordEditText, "ab");
        // The icons change as text is typed, with no tap needed.
        assertEquals(R.drawable.error, icon(R.id.emailCheckImageView));
        assertEquals(R.drawable.error, icon(R.id.passwordCheckImageView));
        tap(R.id.registerButton);
        // Registering with invalid fields only shows a dialog and sends nothing.
        answer("入力内容が不正です", "OK");
        type(R.id.emailEditText, "hana@example.jp");
        type(R.id.passwordEditText, "abc123");
        type(R.id.passwordConfirmEditText, "abc124");
        assertEquals(R.drawable.check, icon(R.id.emailCheckImageView));
        assertEquals(R.drawable.check, icon(R.id.passwordCheckImageView));
        // The confirmation field is invalid while it differs from the password, even though each
        // field alone is well formed.
        assertEquals(R.drawable.error, icon(R.id.passwordConfirmCheckImageView));
        type(R.id.passwordConfirmEditText, "abc123");
        assertEquals(R.drawable.check, icon(R.id.passwordConfirmCheckImageView));
        tap(R.id.registerButton);
        settle();
        // Only the one account exists, so the earlier invalid attempt created none.
        assertEquals(1, server.a0003.users.size());
        A0003.User u = server.a0003.users.values().iterator().next();
        assertEquals("hana@example.jp abc123", u.email + " " + u.password);
        assertEquals(u.id, SaveData.getInstance().userId);
        assertNull(top(R.id.emailEditText));
        assertNotNull(top(R.id.newItemButton));
    }

    @Test
    public void loginLogsInWithItsOwnIdAndLogoutAsks() {
        user();
        open();
        menu(R.id.loginButton);
        signIn("wrong1");
        answer("ログインに失敗しました", "OK");
        // A failed login leaves the saved id empty.
        assertEquals("", SaveData.getInstance().userId);
        signIn("hana123");
        assertEquals("7", SaveData.getInstance().userId);
        assertNull(top(R.id.emailEditText));
        // The shop's login must not write its id into a0001's preferences.
        assertNotEquals("7", activity.getSharedPreferences("A0001", Context.MODE_PRIVATE).getString("UserId", ""));
        tap(R.id.menuButton);
        assertEquals("Log out", text(R.id.loginTextView));
        tap(R.id.loginButton);
        answer("ログアウトしますか？", "はい");
        // Confirming the logout clears the id, and the menu label changes back to Log in.
        assertEquals("", SaveData.getInstance().userId);
        idle(500);
        tap(R.id.menuButton);
        assertEquals("Log in", text(R.id.loginTextView));
    }

    @Test
    public void cartNeedsLoginThenAddsAndCounts() {
        A0003.User u = user();
        open();
        openItem("コットンシャツ");
        // Adding to the cart while logged out opens the login screen first.
        tap(R.id.cartButton);
        signIn("hana123");
        assertNull(top(R.id.emailEditText));
        tap(R.id.cartButton);
        settle();
        assertEquals("101", u.cart.get(0).itemId);
        // One shirt at ¥3,900; after Add it doubles to ¥7,800.
        assertEquals("¥3,900", text(R.id.totalPriceTextView));
        tap(R.id.addButton);
        assertEquals("2", text(R.id.numberTextView));
        assertEquals("¥7,800", text(R.id.totalPriceTextView));
        tap(R.id.removeButton);
        // Two removals from 2 leave 1: the count stops at 1 instead of reaching 0.
        tap(R.id.removeButton);
        assertEquals("1", text(R.id.numberTextView));
        assertEquals("¥3,900", text(R.id.totalPriceTextView));
    }

    @Test
    public void checkoutMovesTheCartIntoTheHistory() {
        A0003.User u = login();
        openItem("デニムパンツ");
        tap(R.id.cartButton);
        settle();
        // Next moves through the checkout steps in turn: cart, delivery address, card, then
        // completion.
        tap(R.id.nextButton);
        settle();
        assertEquals("次へ", text(R.id.nextButton));
        type(R.id.nameEditText, "山田花子");
        type(R.id.kanaEditText, "やまだはなこ");
        type(R.id.postCodeEditText, "1234567");
        type(R.id.addressEditText, "東京都港区1-2-3");
        type(R.id.phoneEditText, "09012345678");
        tap(R.id.nextButton);
        settle();
        assertEquals("注文を確定する", text(R.id.nextButton));
        type(R.id.numberEditText, "1234567890123456");
        type(R.id.expireEditText, "1225");
        type(R.id.cvcEditText, "123");
        type(R.id.nameEditText, "HANAKO");
        tap(R.id.nextButton);
        settle();
        waitForText("ご注文ありがとうございました");
        // Completing the order empties the server cart and moves its item 201 into a single
        // history entry.
        assertTrue(u.cart.isEmpty());
        assertEquals(1, u.history.size());
        assertEquals("201", u.history.get(0).items.get(0).itemId);
        tap(R.id.closeButton);
        idle(1000);
        assertFalse(has(CartFragment.class) || has(CompleteFragment.class) || has(CreditCardFragment.class));
        assertNotNull(top(R.id.newItemButton));
    }

    /** Each field made invalid in turn shows its message; then all valid saves. */
    private void checkFields(int[] ids, String[] valid, String[] bad, String[] messages) {
        // Runs ids.length + 1 rounds. In round i < ids.length only field i gets its bad value, so
        // exactly message i must appear; the last round fills every field validly and must save.
        // For 5 fields that is 5 error dialogs, then the save.
        for (int i = 0; i <= ids.length; i++) {
            for (int j = 0; j < ids.length; j++) {
                type(ids[j], i == j ? bad[j] : valid[j]);
            }
            tap(R.id.nextButton);
            if (i < ids.length) {
                answer(messages[i], "OK");
            }
        }
        settle();
        answer("更新しました", "閉じる");
        // After saving, the form is closed.
        assertNull(top(ids[0]));
    }

    @Test
    public void deliveryAndCardCheckFieldsSaveAndShowAgain() {
        A0003.User u = login();
        int[] address = {R.id.nameEditText, R.id.kanaEditText, R.id.postCodeEditText, R.id.addressEditText, R.id.phoneEditText};
        menu(R.id.deliverySettingButton);
        settle();
        checkFields(address, new String[]{"山田花子", "やまだはなこ", "1234567", "港区1-2-3", "09012345678"},
                new String[]{"", "", "123-4567", "", "0901234"},
                new String[]{"お名前が不正です", "ふりがなが不正です", "郵便番号が不正です", "住所が不正です", "電話番号が不正です"});
        // The postcode is stored as seven digits; the hyphenated "123-4567" was among the rejected
        // values.
        assertEquals("1234567", u.profile.get("postCode"));
        menu(R.id.deliverySettingButton);
        settle();
        assertEquals("港区1-2-3", text(R.id.addressEditText));
        tap(R.id.backButton);
        int[] card = {R.id.numberEditText, R.id.expireEditText, R.id.cvcEditText, R.id.nameEditText};
        menu(R.id.creditCardButton);
        settle();
        checkFields(card, new String[]{"1234567890123456", "1225", "123", "HANAKO"},
                new String[]{"1234", "1325", "12", "HANA KO"},
                new String[]{"カード番号が不正です", "有効期限が不正です", "CVCが不正です", "お名前が不正です"});
        // The expiry typed as "1225" is stored as "12/25".
        assertEquals("1234567890123456 12/25", u.card.get("cardNo") + " " + u.card.get("expire"));
        menu(R.id.creditCardButton);
        settle();
        // On reopening, the card number comes back in groups of four and the expiry as "12 / 25".
        assertEquals("1234 5678 9012 3456", text(R.id.numberEditText));
        assertEquals("12 / 25", text(R.id.expireEditText));
    }

    @Test
    public void historyListsPastOrdersOrNoData() {
        A0003.User u = login();
        menu(R.id.historyButton);
        settle();
        // An account with no orders shows the no-data text.
        assertNotNull(top(R.id.noDataTextView));
        tap(R.id.backButton);
        A0003.Purchase order = new A0003.Purchase();
        order.datetime = "20240401120000";
        order.items.add(bought("101", 2));
        order.items.add(bought("201", 1));
        u.history.add(order);
        menu(R.id.historyButton);
        settle();
        assertNull(top(R.id.noDataTextView));
        // One row: item names joined by ", ", the total count 2 + 1 = 3, then the order price.
        assertEquals("コットンシャツ, デニムパンツ|総数: 3|¥15,000|", rows(waitFor(R.id.listView)));
    }

    @Test
    public void newsListDetailAndUnreadCount() {
        open();
        tap(R.id.menuButton);
        // Both news entries start unread; reading one drops the count to 1.
        assertEquals("2", text(R.id.unreadNewsTextView));
        tap(R.id.newsButton);
        tapRow(waitFor(R.id.listView), "春の新作入荷");
        waitForText("新作のシャツが入荷しました。");
        tap(R.id.backButton);
        tap(R.id.backButton);
        tap(R.id.menuButton);
        assertEquals("1", text(R.id.unreadNewsTextView));
    }

    /** The width of the bitmap an image view shows, 0 for none. */
    private static int width(ImageView image) {
        // Returns 0 when the view shows nothing or a drawable that is not a bitmap.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void itemImagesComeByGetToEveryViewAndAreFetchedAgainAfterAFailure() throws Exception {
        open();
        // the stand-in is down: the detail shows the 16 px no-image picture
        int port = server.port();
        // The port is kept so the server can be restarted where the app's image URLs still point.
        server.stop();
        openItem("デニムパンツ");
        ImageView failed = waitFor(R.id.itemImageView);
        waitUntil(() -> width(failed) == 16);
        tap(R.id.backButton);
        server = new StubServer(port);
        tapRow(waitFor(R.id.listView), "デニムパンツ");
        ImageView image = waitFor(R.id.itemImageView);
        // The same image is fetched again once the server is back, instead of keeping the earlier
        // failure.
        waitUntil(() -> width(image) == 160);
        tap(R.id.backButton);
        tap(R.id.backButton);
        // a list row and the detail opened from it ask for the same image before it comes
        ImageView row, detail;
        // Holding the server's lock keeps its replies back, so both the row and the detail ask for
        // item 101's image before it has come.
        synchronized (server) {
            tap(R.id.newItemButton);
            ListView list = waitFor(R.id.listView);
            waitUntil(() -> list.getChildCount() > 0);
            row = list.getChildAt(0).findViewById(R.id.itemImageView);
            tapRow(list, "コットンシャツ");
            detail = waitFor(R.id.itemImageView);
        }
        waitUntil(() -> width(row) == 160 && width(detail) == 160);
        // Item images are requested with GET at this path.
        assertTrue(server.requests.contains("GET /codes/server/A0003/data/image/item/101"));
    }

    /** Opens a screen while the stand-in is held, leaves it by its button, then lets its reply come. */
    private void leaveBeforeTheReply(Runnable open, int leave) {
        synchronized (server) {
            open.run();
            tap(leave);
        }
        // Once the lock is released the reply arrives; settle waits for it so any effect on the
        // screen already left would show up.
        settle();
    }

    @Test
    public void screensLeftBeforeTheirReplyShowNothingOfIt() {
        login();
        leaveBeforeTheReply(() -> menu(R.id.deliverySettingButton), R.id.backButton);
        leaveBeforeTheReply(() -> menu(R.id.creditCardButton), R.id.backButton);
        leaveBeforeTheReply(() -> menu(R.id.historyButton), R.id.backButton);
        leaveBeforeTheReply(() -> tap(R.id.cartButton), R.id.closeButton);
        // No late reply may bring back the cart or card screen.
        assertFalse(has(CartFragment.class) || has(CreditCardFragment.class));
        assertNotNull(top(R.id.newItemButton));
    }

    /** Stop, then asserts that no fragment of the shop is left and Execute shows its own screens alone. */
    private void stopAndExecute() {
        tap(R.id.stopButton);
        idle(1000);
        assertNoFragmentOf("quavovex.a0003");
        assertNull(top(R.id.newItemButton));
        tap(R.id.executeButton);
        waitFor(R.id.newItemButton);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // After Execute, no fragment may sit in the sub container, so no screen from before
            // Stop comes back.
            assertNotEquals(fragment.toString(), R.id.appSubContainer, fragment.getId());
        }
    }

    @Test
    public void stopRemovesEveryScreenMenuAndDialogAndExecuteStartsAgain() {
        user();
        open();
        tap(R.id.searchButton);
        // Stop is tried from the search screen, then with the side menu open, then with the login
        // error dialog showing.
        stopAndExecute();
        tap(R.id.menuButton);
        stopAndExecute();
        menu(R.id.loginButton);
        signIn("wrong1");
        waitForText("ログインに失敗しました");
        stopAndExecute();
        assertNull(topText("ログインに失敗しました"));
    }
}
