/*
 * Drives the app's activity through its screens in JVM tests built on AppTest, whose helpers find,
 * wait for and tap views and let time pass. Private helpers read list rows straight from an
 * adapter, check which fragments are on screen and fill the contact form. Each test walks from the
 * developer list into the detail, app detail and contact screens, or into a launched sample app,
 * and checks the texts shown or the contact messages the stub server recorded. One test points the
 * static ContactFragment.ContactApiUrl at a path the server does not know and restores it before
 * its next send.
 */
package quavovex.codessample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import quavovex.AppTest;
import quavovex.a0001.Fragment.Splash.SplashFragment;
import quavovex.a0001.Fragment.Tabbar.TabbarFragment;
import quavovex.codessample.Fragment.AppList.AppListFragment;
import quavovex.codessample.Fragment.DeveloperDetail.ContactFragment;
import stubs.StubServer;

public class MainActivityTest extends AppTest {

    /** The texts of the view with this id in each row of the list. */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row's view from the adapter with no recycled view instead of reading
            // on-screen children, so rows scrolled out of sight are included too. A row with no
            // view of this id fails with a NullPointerException.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private String text(int id) {
        // The view must be a TextView or a subclass such as EditText or Button; otherwise the cast
        // fails.
        return ((TextView) waitFor(id)).getText().toString();
    }

    /** Whether a fragment of this class is on screen. */
    private boolean shows(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if its view exists and is shown, which needs the view and all
            // its ancestors visible and attached. A fragment the manager still holds with its view
            // gone, or under a hidden parent, gives false.
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return true;
            }
        }
        return false;
    }

    /** From the developer list, opens the developer's detail. */
    private void openDeveloper(String name) {
        tapRow(waitFor(R.id.listView), name);
    }

    private void fillContact(String name, String email, String message) {
        ((EditText) waitFor(R.id.nameEditText)).setText(name);
        ((EditText) waitFor(R.id.emailEditText)).setText(email);
        ((EditText) waitFor(R.id.messageEditText)).setText(message);
        // All three fields are set before the send, so passing an empty string here leaves just
        // that field blank for the form's check.
        tap(R.id.sendButton);
    }

    @Test
    public void splashGivesWayToTheDeveloperList() {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.blackView).getVisibility());
        // Names come back in adapter order, so the list's order is checked as well as its
        // contents.
        assertEquals(Arrays.asList("Alpha Works", "bluecrane", "MAPLE"), rows(waitFor(R.id.listView), R.id.nameTextView));
    }

    /** Rotates the screen: the activity is recreated. */
    private void rotate() {
        controller.recreate();
        // recreate() destroys the activity and builds a new one, so the field must point at the
        // new instance or later lookups would search the destroyed one.
        activity = controller.get();
    }

    /** The simple class names of the fragments the activity holds. */
    private String fragments() {
        StringJoiner names = new StringJoiner(" ");
        // Names are joined in the manager's order, so an expected string also fixes which fragment
        // was added first.
        activity.getSupportFragmentManager().getFragments().forEach(f -> names.add(f.getClass().getSimpleName()));
        return names.toString();
    }

    @Test
    public void rotationStartsAgainFromOneSplash() {
        // on the list, then again within the new splash's two seconds
        rotate();
        idle(1000);
        rotate();
        idle(3000);
        // After both recreations exactly one splash and one developer fragment must remain. A
        // splash or list left over from an earlier instance would add a name here.
        assertEquals("SplashFragment DeveloperFragment", fragments());
        assertEquals(Arrays.asList("Alpha Works", "bluecrane", "MAPLE"), rows(waitFor(R.id.listView), R.id.nameTextView));
        // with the shop's size picker open
        execute("MAPLE");
        tap(R.id.newItemButton);
        tapRow(waitFor(R.id.listView), 0);
        tap(R.id.sizeButton);
        // Waiting for the picker's list makes sure the picker is open before the rotation.
        waitFor(R.id.lfgPickerListView);
        rotate();
        idle(3000);
        // Even from inside the launched app, recreation must fall back to the host's splash and
        // list, with none of the app's fragments surviving.
        assertEquals("SplashFragment DeveloperFragment", fragments());
    }

    @Test
    public void developerTapShowsTheirDetailAndBackReturns() {
        openDeveloper("Alpha Works");
        assertEquals("Alpha Works", text(R.id.nameTextView));
        assertEquals("広島県", text(R.id.areaTextView));
        assertEquals("イタリアンレストランの販促アプリ", text(R.id.appNameTextView));

        tap(R.id.backButton);
        // A null here shows that the detail closed rather than being covered. The detail opened
        // next must show the new developer's own data.
        assertNull(top(R.id.backButton));
        openDeveloper("MAPLE");
        assertEquals("MAPLE", text(R.id.nameTextView));
        assertEquals("アパレル通販アプリ", text(R.id.appNameTextView));
    }

    @Test
    public void appButtonOpensTheAppDetailAndCloseReturns() {
        openDeveloper("bluecrane");
        tap(R.id.appButton);
        assertEquals("チャットアプリ", text(R.id.appTitleTextView));
        assertEquals("Xcode11.2 / Android Studio3.1.2 / PHP5.6.40", text(R.id.environmentTextView));

        tap(R.id.closeButton);
        assertNull(top(R.id.appTitleTextView));
        // The developer detail beneath the app detail must still show the same developer after the
        // close.
        assertEquals("bluecrane", text(R.id.nameTextView));
    }

    @Test
    public void stopBeforeTheSplashEndsRemovesTheAppAndExecuteRunsItAgain() {
        execute("Alpha Works");
        assertTrue(shows(SplashFragment.class));
        // While the app starts, its splash and a stop button are both present at once.
        assertNotNull(top(R.id.stopButton));

        tap(R.id.stopButton);
        assertTrue(!shows(SplashFragment.class) && top(R.id.stopButton) == null);
        // The stopped splash's 2 s end passes: nothing of the app comes back.
        idle(3000);
        assertNull(top(R.id.tab1Button));
        // The execute button comes back so the stopped app can be run again.
        assertNotNull(top(R.id.executeButton));

        tap(R.id.executeButton);
        assertTrue(shows(SplashFragment.class));
        // This waits until the relaunched app reaches its tab bar.
        waitFor(R.id.tab1Button);
        // The stopped splash's answers came first and stacked nothing.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TabbarFragment).count());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.stopButtonContainer)).getChildCount());
    }

    @Test
    public void contactWithAnEmptyFieldSendsNothing() {
        openDeveloper("Alpha Works");
        tap(R.id.contactButton);
        // The result layout stays invisible until a send is tried.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
        for (int empty = 0; empty < 3; empty++) {
            // Each pass leaves exactly one field empty: the name on pass 0, the email on pass 1
            // and the message on pass 2.
            fillContact(empty == 0 ? "" : "山田", empty == 1 ? "" : "a@b.jp", empty == 2 ? "" : "こんにちは");
            assertEquals("未入力の項目があります", text(R.id.resultTextView));
        }
        idle(1000);
        // The idle gives any request time to reach the stub server before its message list is
        // checked.
        assertTrue(server.messages.isEmpty());
    }

    @Test
    public void contactSendsTheMessageAndCloses() {
        openDeveloper("bluecrane");
        tap(R.id.contactButton);
        // The inputs hold a space, a plus sign, a newline, an ampersand, an equals sign and a
        // slash, all characters that form or URL encoding could alter. The stored fields must
        // match them exactly.
        fillContact("山田 太郎", "taro+1@example.jp", "はじめまして。質問です。\n1+1=2 & 3/4?");
        waitForText("メッセージを送信しました");
        assertEquals(1, server.messages.size());
        StubServer.Message m = server.messages.get(0);
        assertEquals(Arrays.asList("山田 太郎", "taro+1@example.jp", "はじめまして。質問です。\n1+1=2 & 3/4?"), Arrays.asList(m.name, m.email, m.message));

        idle(1000);
        assertNull(top(R.id.sendButton));
        // A second later the form has closed by itself and the developer detail under it shows
        // again.
        assertEquals("bluecrane", text(R.id.nameTextView));
    }

    @Test
    public void contactFailureShowsAnErrorAndCloseDuringTheSuccessDelayIsHarmless() {
        String url = ContactFragment.ContactApiUrl;
        // The stub server answers an unknown path with result "1", so the send fails. The real URL
        // is kept so that it can be restored.
        ContactFragment.ContactApiUrl = server.url() + "none.php";
        openDeveloper("MAPLE");
        tap(R.id.contactButton);
        fillContact("a", "b", "c");
        waitForText("送信に失敗しました");

        ContactFragment.ContactApiUrl = url;
        tap(R.id.sendButton);
        waitForText("メッセージを送信しました");
        // Closing the form right after success, inside the delay before it closes by itself, must
        // not make the later close act a second time.
        tap(R.id.closeButton);
        idle(1000);
        assertNull(top(R.id.sendButton));
        // The developer detail must still be shown, not closed along with the form.
        assertEquals("MAPLE", text(R.id.nameTextView));
    }

    @Test
    public void appListAddedByACallerListsTheThreeApps() {
        // The fragment is added by hand, as a caller would add it. commitAllowingStateLoss does
        // not throw if the state was already saved, and the commit runs later, hence the idle.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.rootContainer, new AppListFragment()).commitAllowingStateLoss();
        idle(500);
        ListView list = waitFor(R.id.listView);
        assertEquals(Arrays.asList("イタリアンレストランの販促アプリ", "チャットアプリ", "アパレル通販アプリ"), rows(list, R.id.appTitleTextView));
        // The developer column is read from the app rows' own field, and its third entry differs
        // from that developer's name in the developer list.
        assertEquals(Arrays.asList("Alpha Works", "bluecrane", "株式会社MAPLE"), rows(list, R.id.developerTextView));
    }
}
