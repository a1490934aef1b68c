/*
 * Drives the chat app through the host activity under Robolectric and checks both its screens and
 * what the stub server records in server.a0002 (users, chats per room id, uploaded images). Most
 * tests call start() to reach the Top screen, then tap through rooms or the profile. Some tests
 * first seed data: saveId makes the app launch as a known user, and addChat appends messages to a
 * server room before or while the room is open. The done flag is shared between callbacks, a
 * background socket thread and waitUntil, so a test resets it before each reuse.
 */
package quavovex.a0002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

import quavovex.AppTest;
import quavovex.a0002.Http.DataModel.ChatData;
import quavovex.a0002.Http.Requester.JoinRoomRequester;
import quavovex.a0002.Http.Requester.UserRequester;
import quavovex.a0002.LFGLibrary.Http.LFGImageCache;
import quavovex.a0002.System.Constants;
import quavovex.a0002.System.SaveData;
import stubs.A0002;

/** The chat app's jobs, run from the host against the stand-in. */
public class ChatAppTest extends AppTest {

    /**
     * Set to true by request callbacks and by the dropping-socket thread, and polled by waitUntil;
     * joinRoomAddsTheRoomToTheUser clears it between its two waits.
     */
    private final boolean[] done = new boolean[1];

    /** Saves savedId as a0002's user id, as an earlier run would have, and reads it as at launch. */
    private void saveId(String savedId) {
        // commit() writes synchronously, so the id is stored before SaveData reads the preferences
        // on the next line.
        activity.getSharedPreferences("A0002", Context.MODE_PRIVATE).edit().putString("UserId", savedId).commit();
        // SaveData is a singleton, so it must re-read the preferences here; otherwise userId would
        // keep whatever an earlier read left and the app would not launch as savedId.
        SaveData.getInstance().initialize(activity);
    }

    /** The host's bluecrane, app button, Execute, then the chat app up to its Top screen. */
    private void start() {
        execute("bluecrane");
        // The chat room button appearing is how every test knows the Top screen has been reached.
        waitFor(R.id.chatRoomButton);
    }

    private String myId() {
        // The id SaveData holds after start; tests compare it with the keys of server.a0002.users.
        return SaveData.getInstance().userId;
    }

    /** Top, Chat Room, the category, the room: returns the chat's list once it holds rows. */
    private ListView openRoom(String category, String room, final int rows) {
        tap(R.id.chatRoomButton);
        tapRow(waitFor(R.id.listView), category);
        tapRow(waitFor(R.id.listView), room);
        waitFor(R.id.messageEditText);
        final ListView list = top(R.id.listView);
        waitUntil(() -> list.getCount() == rows);
        return list;
    }

    private void addChat(String roomId, String userId, String message) {
        A0002.Chat chat = new A0002.Chat();
        chat.userId = userId;
        chat.message = message;
        // A fixed timestamp, since these tests only check the message text and the sender.
        chat.datetime = "20240401100000";
        server.a0002.chats.get(roomId).add(chat);
    }

    /** Stop from the host, then Execute again up to Top. */
    private void stopAndExecute() {
        tap(R.id.stopButton);
        // The pause lets Stop tear down the app's screens before Execute starts it again.
        idle(1000);
        tap(R.id.executeButton);
        idle(1000);
        waitFor(R.id.chatRoomButton);
    }

    private void pick(int buttonId, String item) {
        tap(buttonId);
        tapRow(waitFor(R.id.lfgPickerListView), item);
    }

    /**
     * Serves both failed and successful saves: it waits for whichever dialog message is expected,
     * then dismisses it with OK.
     */
    private void save(String message) {
        tap(R.id.saveButton);
        waitForText(message);
        tap(topText("OK"));
    }

    @Test
    public void startCreatesItsOwnUserAfterA0001Ran() {
        // a0001 ran in an earlier launch and saved its id
        activity.getSharedPreferences("A0001", Context.MODE_PRIVATE).edit().putString("UserId", "1").commit();
        // The activity is rebuilt so that the launch reads the a0001 id just written.
        activity = Robolectric.buildActivity(quavovex.codessample.MainActivity.class).setup().get();
        idle(3000);
        start();
        // The server starts with two users, so a third proves that a0002 created its own user
        // instead of reusing a0001's id "1".
        assertEquals(3, server.a0002.users.size());
        assertFalse(myId().equals("1"));
        assertTrue(server.a0002.users.containsKey(myId()));
        assertEquals(myId(), activity.getSharedPreferences("A0002", Context.MODE_PRIVATE).getString("UserId", ""));
        // The a0001 entry must survive untouched; each app keeps its id under its own preferences
        // name.
        assertEquals("1", activity.getSharedPreferences("A0001", Context.MODE_PRIVATE).getString("UserId", ""));
    }

    @Test
    public void roomsShowCategoriesAndTheOtherUsers() {
        // Launching as user 1 excludes that user from the member counts and avatars checked below.
        saveId("1");
        start();
        tap(R.id.chatRoomButton);
        tapRow(waitFor(R.id.listView), "趣味");
        waitForText("映画");
        // indexOfSubList requires the four texts to appear consecutively and in this order, so
        // each count is tied to its category.
        assertTrue(Collections.indexOfSubList(texts(), Arrays.asList("趣味", "(2)", "地域", "(2)")) >= 0);
        // はなこ (user 1) is this user: 映画 shows たろう only, 音楽 nobody
        assertTrue(Collections.indexOfSubList(texts(), Arrays.asList("映画", "1 Users", "音楽", "0 Users")) >= 0);
        ListView rooms = top(R.id.listView);
        // The 映画 row shows exactly one avatar slot and the 音楽 row none, matching the 1 and 0 user
        // counts.
        assertTrue(rooms.getChildAt(0).findViewById(R.id.user1ImageView).isShown());
        assertFalse(rooms.getChildAt(0).findViewById(R.id.user2ImageView).isShown());
        assertFalse(rooms.getChildAt(1).findViewById(R.id.user1ImageView).isShown());
    }

    @Test
    public void chatShowsOwnAndOthersMessages() {
        saveId("1");
        start();
        openRoom("趣味", "映画", 2);
        idle(500);
        // own message: time and text; another's: name, time and text
        assertTrue(Collections.indexOfSubList(texts(), Arrays.asList("2024/3/1 12:00", "こんにちは、最近何を観ましたか？",
                "たろう", "2024/3/1 12:05", "昨日SF映画を観ました。")) >= 0);
        // Own messages show no sender name, so user 1's own name must be absent from the chat.
        assertNull(topText("はなこ"));
    }

    @Test
    public void sendShowsTheMessageAtOnceAndTheServerKeepsIt() {
        addChat("12", "2", "こんにちは");
        start();
        // one row: the room's first fetch has answered before anything is sent
        ListView list = openRoom("趣味", "音楽", 1);
        EditText edit = top(R.id.messageEditText);
        // its Base64 holds a "+", which the form body must keep
        edit.setText("はじめまして");
        // performClick is asserted with no idle, so the sent message must be in the list before
        // the server has answered.
        top(R.id.commentButton).performClick();
        assertEquals("はじめまして", ((ChatData) list.getItemAtPosition(1)).message);
        // The server receives the post asynchronously, so the test waits for it to arrive.
        waitUntil(() -> server.a0002.chats.get("12").size() == 2);
        assertEquals(myId(), server.a0002.chats.get("12").get(1).userId);
        assertEquals("はじめまして", server.a0002.chats.get("12").get(1).message);
        // an empty message sends nothing
        edit.setText("");
        tap(R.id.commentButton);
        idle(1000);
        // Still two rows, both locally and on the server: the empty send added nothing anywhere.
        assertEquals(2, list.getCount());
        assertEquals(2, server.a0002.chats.get("12").size());
        // back and in again: the room's chat comes from the server
        tap(R.id.backButton);
        tapRow(waitFor(R.id.listView), "音楽");
        waitForText("はじめまして");
    }

    @Test
    public void newMessagesScrollIntoViewWhenTheLastRowShows() {
        for (int i = 0; i < 40; i++) {
            addChat("12", "2", "message " + i);
        }
        start();
        ListView list = openRoom("趣味", "音楽", 40);
        // Scrolling to the last of the 40 rows sets up the case where a new row should scroll into
        // view.
        list.setSelection(39);
        idle(100);
        assertEquals(39, list.getLastVisiblePosition());
        addChat("12", "2", "message 40");
        // the chat fetches again 5 s after it opened
        idle(5000);
        // Row 40 becoming the last visible position shows the list followed the new message
        // instead of staying at 39.
        waitUntil(() -> list.getLastVisiblePosition() == 40);
    }

    @Test
    public void tappingAnotherUsersImageShowsTheirProfile() {
        start();
        ListView list = openRoom("趣味", "映画", 2);
        idle(500);
        // Row 0 of 映画 is the seeded message from another user, so its image button leads to that
        // user's profile.
        tap(list.getChildAt(0).findViewById(R.id.userImageButton));
        waitForText("30代");
        assertEquals("はなこ", ((TextView) top(R.id.nameTextView)).getText().toString());
        assertEquals("女性", ((TextView) top(R.id.genderTextView)).getText().toString());
    }

    @Test
    public void profileSavesNameGenderAndAgeGroupAndChecksThem() {
        start();
        tap(R.id.profileButton);
        // A freshly created user has nothing set, so the profile shows the unset label.
        waitForText("(未設定)");
        // no name: error, nothing sent
        save("ユーザー名を入力してください");
        ((EditText) top(R.id.nameEditText)).setText("ゆき");
        pick(R.id.genderButton, "女性");
        pick(R.id.ageGroupButton, "20代");
        assertEquals("女性", ((TextView) top(R.id.genderTextView)).getText().toString());
        save("プロフィールを更新しました");
        A0002.User user = server.a0002.users.get(myId());
        // The server stores the picked 女性 and 20代 as the codes "2" and "2", not as the labels.
        assertEquals(Arrays.asList("ゆき", "2", "2"), Arrays.asList(user.name, user.gender, user.ageGroup));
        ((EditText) top(R.id.nameEditText)).setText("");
        save("ユーザー名を入力してください");
        // The rejected save must leave the server's copy as it was.
        assertEquals("ゆき", user.name);
        // a saved user the server no longer knows: blank gender and age group, each checked
        tap(R.id.closeButton);
        // The app keeps its saved id, but after the restart the server no longer knows that user,
        // so the profile loads empty and each field's check can be reached in turn.
        server.a0002.users.remove(myId());
        stopAndExecute();
        tap(R.id.profileButton);
        ((EditText) waitFor(R.id.nameEditText)).setText("ゆき");
        save("性別を選択してください");
        pick(R.id.genderButton, "男性");
        save("年代を選択してください");
        // Both failed saves stopped before sending, so the user was never created again.
        assertFalse(server.a0002.users.containsKey(myId()));
    }

    @Test
    public void cameraPhotoShowsOnProfileAndIsUploaded() throws Exception {
        // The 90-degree sensor orientation makes the app rotate the captured photo, which the size
        // trace below depends on.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        start();
        tap(R.id.profileButton);
        final ImageView image = waitFor(R.id.userImageView);
        // The test waits for the profile's current image first, so the drawable read later can
        // only be the new photo.
        waitUntil(() -> image.getDrawable() != null);
        tap(R.id.userImageButton);
        // The camera intent the app started; its result is fed back with a thumbnail in the "data"
        // extra.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // 160x120 scaled to 200x150, turned to 150x200, cropped to 150x150
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(150, 150), Arrays.asList(shown.getWidth(), shown.getHeight()));
        ((EditText) top(R.id.nameEditText)).setText("ゆき");
        save("プロフィールを更新しました");
        byte[] uploaded = server.a0002.images.get(myId());
        // The uploaded bytes decode to the same 150-pixel width, so the cropped bitmap is what was
        // sent.
        assertEquals(150, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    @Test
    public void joinRoomAddsTheRoomToTheUser() {
        start();
        JoinRoomRequester.join("12", success -> done[0] = success);
        waitUntil(() -> done[0]);
        assertTrue(server.a0002.users.get(myId()).rooms.contains("12"));
        // Cleared so the next wait depends on the fetch callback and does not pass at once.
        done[0] = false;
        UserRequester.getInstance().fetch(success -> done[0] = success);
        waitUntil(() -> done[0]);
        // After the refetch, the client's cached user also lists room 12, not only the server.
        assertTrue(UserRequester.getInstance().query(myId()).rooms.contains("12"));
    }

    @Test
    public void unreachableServerShowsRetryAndOneRetryReachesTop() {
        // Port 1 on loopback is expected to refuse the connection, so the launch requests fail and
        // the retry dialog appears.
        Constants.ServerApiUrl = "http://127.0.0.1:1/server.php";
        execute("bluecrane");
        waitForText("リトライ");
        // The app is pointed at the working server before Retry, so one retry must be enough.
        pointAt(server.url());
        tap(topText("リトライ"));
        waitFor(R.id.chatRoomButton);
        idle(1000);
        // A second pause confirms the retry dialog did not come back after Top appeared.
        assertNull(topText("リトライ"));
    }

    @Test
    public void onlyUserCreationFailingShowsRetryAndOneRetryReachesTop() throws Exception {
        // createUser goes to a socket that drops it (and the client's own retry) after 300 ms; the
        // fetches after it, to the stand-in
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Each accepted connection is held 300 ms and then closed without a reply, so user
        // creation fails. The loop ends once close() makes accept throw, which is caught.
        new Thread(() -> {
            while (!dropping.isClosed()) {
                try (Socket socket = dropping.accept()) {
                    done[0] = true;
                    Thread.sleep(300);
                } catch (Exception e) {
                }
            }
        }).start();
        Constants.ServerApiUrl = "http://127.0.0.1:" + dropping.getLocalPort() + "/server.php";
        execute("bluecrane");
        // The test waits until the app has connected, so the switch below only affects the
        // requests after createUser.
        waitUntil(() -> done[0]);
        pointAt(server.url());
        tap(waitForText("リトライ"));
        waitFor(R.id.chatRoomButton);
        // Three users shows the retry created the user on the working server.
        assertEquals(3, server.a0002.users.size());
        dropping.close();
    }

    @Test
    public void imagesReachEveryViewThatAskedAndOnlyTheOneItAskedForLast() {
        start();
        LFGImageCache cache = LFGImageCache.getInstance();
        String room = Constants.ServerImageUrl + "room/";
        ImageView shown = new ImageView(activity), reused = new ImageView(activity);
        ImageView[] both = {new ImageView(activity), new ImageView(activity)};
        // Room 11 is loaded first so that it is cached before the overlapping requests.
        cache.fetch(room + "11", shown);
        waitUntil(() -> shown.getDrawable() != null);
        // room 12 asked for, then the cached room 11 before 12 has come
        cache.fetch(room + "12", reused);
        // reused asks for 11 last, so room 12's later reply must not replace it.
        cache.fetch(room + "11", reused);
        // two views ask for room 21 at once; it comes after room 12
        cache.fetch(room + "21", both[0]);
        cache.fetch(room + "21", both[1]);
        // Room 21 comes after room 12, so once both views show it, room 12 has already arrived at
        // reused.
        waitUntil(() -> both[0].getDrawable() != null && both[1].getDrawable() != null);
        // The same Bitmap instance shows that reused took room 11 from the cache and kept it.
        assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) reused.getDrawable()).getBitmap());
    }

    @Test
    public void stopRemovesEveryScreenAndExecuteRunsAgain() {
        start();
        openRoom("趣味", "映画", 2);
        tap(R.id.stopButton);
        idle(1000);
        // No fragment from the a0002 package may survive Stop.
        assertNoFragmentOf("quavovex.a0002");
        assertNull(top(R.id.messageEditText));
        assertNull(top(R.id.chatRoomButton));
        tap(R.id.executeButton);
        waitFor(R.id.chatRoomButton);
        // Still three users: running again reuses the saved id instead of creating another user.
        assertEquals(3, server.a0002.users.size());
    }
}
