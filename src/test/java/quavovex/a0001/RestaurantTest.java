/*
 * Runs the restaurant app through the host's screens against StubServer and checks both what is
 * shown and what the server recorded: reviews in server.a0001.reviews, user ids in userIds, and
 * request lines in server.requests. start() executes "Alpha Works" and waits for the store name on
 * Home. Stars are checked by the drawable resource each one was built from, and score drags are
 * made as synthetic touches on the review form. Timing relies on idle advancing the main looper's
 * virtual clock.
 */
package quavovex.a0001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import quavovex.AppTest;
import quavovex.a0001.System.Constants;
import stubs.A0001;

/**
 * The restaurant app's jobs, run as a user: host, "Alpha Works", app, Execute, then its screens.
 */
public class RestaurantTest extends AppTest {
    /**
     * The store name appears on Home only once the app's data has loaded.
     */
    private static final String STORE = "キッチン ミナト";

    /** Runs the app from the host and waits for Home. */
    private void start() {
        execute("Alpha Works");
        waitForText(STORE);
    }

    private AdapterView<?> list(int id) {
        return waitFor(id);
    }

    private int star(View parent, int id) {
        // The resource id the star's drawable was made from, compared against R.drawable ids
        // instead of pixels.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Fills the open review form (name null keeps the one offered), sends it and closes the dialog. */
    private void send(String name, String message) {
        // null keeps the name the form already offers, as happens after the first review has been
        // sent.
        if (name != null) ((EditText) waitFor(R.id.nameEditText)).setText(name);
        ((EditText) waitFor(R.id.messageEditText)).setText(message);
        tap(R.id.sendButton);
        // Waiting for the completion message ensures the server has stored the review before
        // lastReview reads it.
        waitForText("送信が完了しました");
        tap(topText("OK"));
    }

    /** The stand-in's last review as "type/target/name/score/message". */
    private String lastReview() {
        // Only the newest review is checked, so each send is matched by itself.
        A0001.Review r = server.a0001.reviews.get(server.a0001.reviews.size() - 1);
        return r.type + "/" + r.target + "/" + r.name + "/" + r.score + "/" + r.message;
    }

    /** Touches the review form at the score layout's x offset (relative to it) and its middle. */
    private void touch(View base, int action, float offset) {
        View score = base.findViewById(R.id.scoreLayout);
        long now = SystemClock.uptimeMillis();
        // The x is the score layout's left edge in base plus the offset, and the y is its vertical
        // middle; both are base coordinates because the event goes to base.
        MotionEvent event = MotionEvent.obtain(now, now, action, score.getX() + offset, score.getY() + score.getHeight() / 2f, 0);
        base.dispatchTouchEvent(event);
        // The event came from the pool, so it is given back after dispatch.
        event.recycle();
    }

    /** The x offset inside the score layout that the drag maps to score. */
    private float at(View base, int score) {
        // The layout is split into ten equal cells, one per score from 1 to 10.
        int cell = base.findViewById(R.id.scoreLayout).getWidth() / 10;
        // Example: a width of 300 gives cells of 30, so score 3 gives 2*30+15+1 = 76, one pixel
        // past the centre of the 60 to 90 cell.
        return (score - 1) * cell + cell / 2 + 1;
    }

    @Test
    public void startOpensHomeWithTheStore() {
        start();
        // A single launch records exactly one user, and SaveData keeps that same id.
        assertEquals(1, server.a0001.userIds.size());
        assertEquals(server.a0001.userIds.get(0), quavovex.a0001.System.SaveData.getInstance().userId);
        for (String text : new String[] {"東京都港区海岸1-2-3", "03-0000-1234", "11:00", "21:00", "8.0", "1 Reviews"}) {
            assertNotNull(text, topText(text));
        }
        // The image arrives after the texts, so the test waits for the drawable.
        waitUntil(() -> ((ImageView) top(R.id.storeImageView)).getDrawable() != null);
        // an image is fetched with GET, not turned into a POST by an empty body
        assertTrue(server.requests.contains("GET /codes/server/A0001/data/image/top.png"));
    }

    @Test
    public void tabsSwitchTheScreen() {
        start();
        int[] tabs = {R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button};
        String[] shows = {STORE, "オムライス", "ドリンク半額", "新メニューのお知らせ"};
        // Visits tabs 2, 3 and 4 and ends back on Home; each tab's marker text must be shown only
        // while that tab is selected.
        for (int tab : new int[] {1, 2, 3, 0}) {
            tap(tabs[tab]);
            for (int i = 0; i < 4; i++) {
                assertEquals(shows[i], i == tab, topText(shows[i]) != null);
            }
        }
    }

    @Test
    public void menuCategoriesFillTheGrid() {
        start();
        tap(R.id.tab2Button);
        assertNotNull(topText("料理"));
        // The parent is the grid cell, so the star checks read that item's own stars.
        View omelette = (View) waitForText("オムライス").getParent();
        assertNotNull(topText("ふわふわ卵のオムライス"));
        assertNotNull(topText("900"));
        assertEquals(R.drawable.star_full_12, star(omelette, R.id.star5ImageView));
        assertEquals(R.drawable.star_empty_12, star((View) topText("ハンバーグ").getParent(), R.id.star1ImageView));

        // Choosing another category replaces the grid's items, so the first category's dish
        // disappears.
        tap((View) topText("ドリンク").getParent());
        waitForText("コーヒー");
        assertNotNull(topText("深煎りのブレンド"));
        assertNotNull(topText("450"));
        assertNull(topText("オムライス"));
    }

    @Test
    public void menuItemShowsDetailAndReviews() {
        start();
        tap(R.id.tab2Button);
        tapRow(list(R.id.gridView), "オムライス");
        waitForText("Reviews (1)");
        assertNotNull(topText("けん"));
        assertNotNull(topText("2024/3/12"));
        assertNotNull(topText("卵がとろとろでした。"));

        // Back pops only the detail and leaves the grid underneath.
        tap(R.id.backButton);
        assertNull(topText("Reviews (1)"));
        assertNotNull(topText("ハンバーグ"));
    }

    @Test
    public void couponListAndDetail() {
        start();
        tap(R.id.tab3Button);
        assertNotNull(waitForText("デザート無料"));
        tapRow(list(R.id.listView), "ドリンク半額");
        waitForText("2024年12月末まで");
        assertNotNull(topText("お一人様1回限り"));
        assertNotNull(topText("お食事と一緒のドリンクが半額"));

        tap(R.id.backButton);
        assertNull(topText("2024年12月末まで"));
    }

    @Test
    public void newsListAndDetail() {
        start();
        tap(R.id.tab4Button);
        assertNotNull(waitForText("20240325090000"));
        tapRow(list(R.id.listView), "新メニューのお知らせ");
        waitForText("ハンバーグを始めました。");

        tap(R.id.backButton);
        assertNull(topText("ハンバーグを始めました。"));
        assertNotNull(topText("営業時間変更"));
    }

    @Test
    public void reviewFromHomeMenuItemAndCoupon() {
        start();
        tap(R.id.reviewButton);
        send("ゆき", "また来ます");
        // A Home review has type 0 and an empty target; without a drag the form sends score 6.
        assertEquals("0//ゆき/6/また来ます", lastReview());
        tap(R.id.reviewButton);
        // Reopening the form shows one's own review with a thank-you message.
        waitForText("評価頂きありがとうございました！");
        assertNotNull(topText("また来ます"));
        tap(R.id.closeButton);

        tap(R.id.tab2Button);
        tapRow(list(R.id.gridView), "ハンバーグ");
        tap(R.id.reviewButton);
        // The name is remembered from the first review.
        assertEquals("ゆき", ((EditText) waitFor(R.id.nameEditText)).getText().toString());
        send(null, "ソースが美味しい");
        // A menu item review has type 1 with the item's id as target.
        assertEquals("1/12/ゆき/6/ソースが美味しい", lastReview());
        tap(R.id.backButton);
        tapRow(list(R.id.gridView), "ハンバーグ");
        waitForText("Reviews (1)");
        assertNotNull(topText("ソースが美味しい"));
        tap(R.id.backButton);

        tap(R.id.tab3Button);
        tapRow(list(R.id.listView), "デザート無料");
        tap(R.id.reviewButton);
        send("ゆき", "嬉しい");
        // A coupon review has type 2.
        assertEquals("2/2/ゆき/6/嬉しい", lastReview());
        tap(R.id.backButton);
        tapRow(list(R.id.listView), "デザート無料");
        assertNotNull(waitForText("1 Reviews"));
        // Five reviews: the two on the server at the start plus the three sent here.
        assertEquals(5, server.a0001.reviews.size());
    }

    @Test
    public void reviewRules() {
        start();
        tap(R.id.reviewButton);
        View base = waitFor(R.id.baseLayout);
        View error = base.findViewById(R.id.nameErrorTextView);
        // An empty name shows the error and sends nothing.
        assertFalse(error.isShown());
        tap(R.id.sendButton);
        // The error shows, and after a second the server still holds its two reviews, so nothing
        // was sent.
        assertTrue(error.isShown());
        idle(1000);
        assertEquals(2, server.a0001.reviews.size());

        // The score follows the drag: pressed at 3, moved to 7 (three stars, a half and an empty).
        touch(base, MotionEvent.ACTION_DOWN, at(base, 3));
        // Each star covers two score points: score 3 gives one full star and a half on the second.
        assertEquals(R.drawable.star_half_30, star(base, R.id.star2ImageView));
        touch(base, MotionEvent.ACTION_MOVE, at(base, 7));
        touch(base, MotionEvent.ACTION_UP, at(base, 7));
        // Score 7 gives three full stars, a half on the fourth and an empty fifth.
        assertEquals(R.drawable.star_full_30, star(base, R.id.star3ImageView));
        assertEquals(R.drawable.star_half_30, star(base, R.id.star4ImageView));
        assertEquals(R.drawable.star_empty_30, star(base, R.id.star5ImageView));
        send("ゆき", "");
        // An empty message is allowed; the dragged score 7 is sent.
        assertEquals("0//ゆき/7/", lastReview());

        // One's own review comes back read-only: no send, and a drag changes nothing.
        tap(R.id.reviewButton);
        waitForText("評価頂きありがとうございました！");
        // The read-only form is a new view, so base is looked up again.
        base = top(R.id.baseLayout);
        assertEquals("ゆき", ((TextView) base.findViewById(R.id.nameEditText)).getText().toString());
        assertNull(top(R.id.sendButton));
        touch(base, MotionEvent.ACTION_DOWN, at(base, 10));
        // A drag to 10 leaves the fifth star empty, so the score stays fixed.
        assertEquals(R.drawable.star_empty_30, star(base, R.id.star5ImageView));
        tap(R.id.closeButton);
        assertNull(top(R.id.baseLayout));
    }

    @Test
    public void refreshShowsWhatTheServerNowHolds() {
        start();
        A0001.Review review = new A0001.Review();
        review.type = "0";
        review.target = "";
        review.userId = "2";
        review.name = "たろう";
        review.score = "2";
        review.message = "混んでいました。";
        review.date = "20240401120000";
        // Added straight to the server, so the app can learn of it only by refreshing.
        server.a0001.reviews.add(review);
        idle(55000);
        // After 55 seconds Home still shows the old count because the refresh is not yet due.
        assertNotNull(topText("1 Reviews"));
        idle(5000);
        waitForText("2 Reviews");
        // After 60 seconds the refresh has run, and the Home average of 8 with the new 2 gives
        // (8+2)/2 = 5.0.
        assertNotNull(topText("5.0"));
    }

    @Test
    public void unreachableServerThenOneRetry() {
        String api = Constants.ServerApiUrl;
        // The first request goes to a local URL it cannot reach, so the retry button appears.
        Constants.ServerApiUrl = "http://127.0.0.1:1/server.php";
        execute("Alpha Works");
        TextView retry = waitForText("リトライ");
        // Restored before the tap so that the retry reaches the server.
        Constants.ServerApiUrl = api;
        tap(retry);
        waitForText(STORE);
        idle(1000);
        assertNull(topText("リトライ"));
        // The failed attempt recorded no user.
        assertEquals(1, server.a0001.userIds.size());
    }

    @Test
    public void stopRemovesEveryScreenThenExecuteRunsAgain() throws Exception {
        start();
        tap(R.id.tab2Button);
        tapRow(list(R.id.gridView), "オムライス");
        tap(R.id.reviewButton);
        // Stop is pressed while the menu detail and the review form are both open.
        tap(R.id.stopButton);
        idle(1000);
        // No screen of the app may stay behind, including those stacked from other screens.
        assertNoFragmentOf("quavovex.a0001");
        assertNull(top(R.id.contentLayout));
        // the removed tab bar's 60 s refresh has ended with it
        server.requests.clear();
        idle(61000);
        // The sleep gives the server's threads time to record any late request.
        Thread.sleep(500);
        assertFalse(server.requests.toString(), server.requests.toString().contains("getStore"));

        tap(R.id.executeButton);
        idle(1000);
        waitForText(STORE);
        // Running the app again still leaves a single recorded user.
        assertEquals(1, server.a0001.userIds.size());
    }
}
