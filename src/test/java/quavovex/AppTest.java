package quavovex;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import quavovex.codessample.Fragment.DeveloperDetail.ContactFragment;
import quavovex.codessample.MainActivity;
import quavovex.codessample.R;
import stubs.StubServer;

/**
 * Base of the tests: a fresh stand-in server on a free local port with every app's settings
 * pointed at it, and MainActivity started past its splash onto the developer list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        server = new StubServer(0);
        pointAt(server.url());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(3000);
    }

    @After
    public void stopApp() {
        // The spinners are held statically, so none may outlive this test's activity.
        quavovex.a0001.LFGLibrary.Fragment.LFGLoading.stop();
        quavovex.a0002.LFGLibrary.Fragment.LFGLoading.stop();
        quavovex.a0003.LFGLibrary.Fragment.LFGLoading.stop();
        idle(1000);
        server.stop();
    }

    /** Points every server setting at base ("http://host:port/"). */
    protected static void pointAt(String base) {
        quavovex.a0001.System.Constants.ServerUrl = base + "codes/server/A0001/";
        quavovex.a0001.System.Constants.ServerApiUrl = quavovex.a0001.System.Constants.ServerUrl + "server.php";
        quavovex.a0001.System.Constants.ServerImageUrl = quavovex.a0001.System.Constants.ServerUrl + "data/image/";
        quavovex.a0002.System.Constants.ServerUrl = base + "codes/server/A0002/";
        quavovex.a0002.System.Constants.ServerApiUrl = quavovex.a0002.System.Constants.ServerUrl + "server.php";
        quavovex.a0002.System.Constants.ServerImageUrl = quavovex.a0002.System.Constants.ServerUrl + "data/image/";
        quavovex.a0003.System.Constants.ServerUrl = base + "codes/server/A0003/";
        quavovex.a0003.System.Constants.ServerApiUrl = quavovex.a0003.System.Constants.ServerUrl + "server.php";
        ContactFragment.ContactApiUrl = base + "codes/api/app_srv.php";
    }

    /** Lets ms of (virtual) time pass on the main looper: delays and animations run. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles in small steps until the condition holds (server answers come from other threads). */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; screen shows: " + texts());
                }
                idle(10);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a view with this id is shown and returns the top-most one. */
    protected <T extends View> T waitFor(final int id) {
        waitUntil(() -> top(id) != null);
        return top(id);
    }

    /** Waits until a text view shows exactly this text and returns the top-most one. */
    protected TextView waitForText(final String text) {
        waitUntil(() -> topText(text) != null);
        return topText(text);
    }

    /** The top-most shown view with this id, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T top(int id) {
        View found = null;
        for (View view : shownViews()) {
            if (view.getId() == id) {
                found = view;
            }
        }
        return (T) found;
    }

    /** The top-most shown text view whose text is exactly text, or null. */
    protected TextView topText(String text) {
        TextView found = null;
        for (View view : shownViews()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                found = (TextView) view;
            }
        }
        return found;
    }

    /** Every text shown, in drawing order. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : shownViews()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Taps the view and lets the looper run what the tap started. */
    protected void tap(View view) {
        view.performClick();
        idle(500);
    }

    /** Taps the shown view with this id, the top-most one. */
    protected void tap(int id) {
        tap(waitFor(id));
    }

    /** Taps row position of an AdapterView (ListView or GridView). */
    protected void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle(500);
    }

    /** Taps the row of the list that shows text. */
    protected void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<View> views = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), views, false);
            for (View view : views) {
                if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                    tapRow(list, i);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** From the developer list: the developer's detail, the app button, then Execute. */
    protected void execute(String developer) {
        waitForText(developer);
        tapRow(waitFor(R.id.listView), developer);
        tap(R.id.appButton);
        idle(500);
        tap(R.id.executeButton);
        idle(1000);
    }

    /** Asserts that the fragment manager holds no fragment of the app's package (quavovex.a000N). */
    protected void assertNoFragmentOf(String app) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment.toString(), fragment.getClass().getName().startsWith(app + "."));
        }
    }

    private List<View> shownViews() {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views, true);
        return views;
    }

    private void collect(View view, List<View> views, boolean shownOnly) {
        if (shownOnly && !view.isShown()) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views, shownOnly);
            }
        }
    }
}
