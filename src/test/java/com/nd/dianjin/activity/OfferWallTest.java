/*
 * Drives the offer-wall activity under Robolectric against a local HTTP server, checking its title
 * bar, paged list, pull-to-refresh, failure handling, install state, listener callbacks and
 * request sharing. setUp starts the server, empties the static app list and initializes
 * DianJinPlatform with a state listener that appends to states. open goes through
 * DianJinPlatform.showOfferWall and builds the activity from the intent that call started, keeping
 * its controller for later lifecycle steps. Work done on worker threads is awaited with waitFor,
 * which idles the main looper between polls. The view helpers find views by child position, so
 * they depend on the wall's layout order.
 */
package com.nd.dianjin.activity;

import static com.nd.dianjin.DianJinTesting.colour;
import static com.nd.dianjin.DianJinTesting.texts;
import static com.nd.dianjin.DianJinTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;
import com.nd.dianjin.webservice.RequestHelper;
import com.nd.dianjin.webservice.WebServiceListener;
import com.norvania.dianjin.cache.MemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import stub.DianJinServer;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    /**
     * The Robolectric application, used both as the context for platform calls and as the target
     * of the package-manager and started-activity shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each value the offer-wall state listener reports, in order; one open and close of the wall
     * is expected to leave [1, 0].
     */
    private final List<Integer> states = new ArrayList<Integer>();
    /**
     * Set by each call to open, so it always controls the wall opened last; earlier walls stay
     * created but are no longer reachable here.
     */
    private ActivityController<OfferAppActivity> controller;

    /** Records every answer a request gives. */
    static final class Recorder extends WebServiceListener {
        /**
         * Kept in step with results: entry i of each list comes from the same onResponse call,
         * which lets tests match a code to its result.
         */
        final List<Integer> codes = new ArrayList<Integer>();
        final List<Object> results = new ArrayList<Object>();

        @Override
        public void onResponse(int code, Object result) {
            codes.add(code);
            results.add(result);
        }
    }

    /**
     * Runs before every test. start does nothing when the server is already running. The app list
     * is static, so without the clear the rows of the previous test would remain and counts such
     * as 10 would no longer hold.
     */
    @Before
    public void setUp() throws Exception {
        DianJinServer.start();
        GetAppListRequest.allAppInfoList.clear();
        DianJinPlatform.initialize(app, 9601, "TEST_KEY");
        // Every state change is appended to this test's own list.
        DianJinPlatform.setOfferWallStateListener(states::add);
    }

    @After
    public void tearDown() {
        // Drops the listener so a later test does not append to this instance's list.
        DianJinPlatform.setOfferWallStateListener(null);
    }

    /**
     * With a null style the two-argument showOfferWall is used, which leaves the wall's default
     * title style.
     */
    private OfferAppActivity open(DianJinPlatform.Oriention oriention, DianJinPlatform.TitleStyle style) {
        if (style == null) {
            DianJinPlatform.showOfferWall(app, oriention);
        } else {
            DianJinPlatform.showOfferWall(app, oriention, style);
        }
        // Building from the started intent passes on whatever extras showOfferWall put in it, such
        // as the orientation and style, which the assertions then read back.
        controller = Robolectric.buildActivity(OfferAppActivity.class, shadowOf(app).getNextStartedActivity());
        return controller.setup().get();
    }

    private OfferAppActivity openLoaded() throws Exception {
        OfferAppActivity wall = open(DianJinPlatform.Oriention.SENSOR, null);
        // Ten rows is the first page; the tests that count rows or read row positions start from
        // this state.
        waitFor(() -> wall.mListAppAdapter.getCount() == 10);
        return wall;
    }

    private static ViewGroup titleBar(Activity wall) {
        ViewGroup content = wall.findViewById(android.R.id.content);
        // The first child of the content frame is the wall's root layout. Its child 0 is the title
        // bar and its child 1 is the list (see list below).
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static ListView list(Activity wall) {
        return (ListView) ((ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static View footer(ListView list) {
        // The ListView's adapter is a HeaderViewListAdapter that wraps the app adapter. For a
        // footer position it returns the footer view itself, so clicking the result clicks the
        // real footer.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void wallShowsTitleStyleAndOrientation() throws Exception {
        OfferAppActivity wall = openLoaded();
        // The requested orientation follows the Oriention argument: SENSOR gives 4, PORTRAIT 1 and
        // LANDSCAPE 0, which are ActivityInfo's SCREEN_ORIENTATION values.
        assertEquals(4, wall.getRequestedOrientation());
        assertEquals(0x1E5AC8, colour(titleBar(wall).getBackground()));
        List<String> title = new ArrayList<String>();
        texts(titleBar(wall), title);
        assertEquals("[返回, 精品软件推荐]", title.toString());

        OfferAppActivity green = open(DianJinPlatform.Oriention.PORTRAIT, DianJinPlatform.TitleStyle.GREEN);
        assertEquals(1, green.getRequestedOrientation());
        assertEquals(0x288C3C, colour(titleBar(green).getBackground()));
        // getCurrent takes the image for the back button's current state, so only its normal-state
        // colour is compared.
        assertEquals(0x46B45A, colour(titleBar(green).getChildAt(0).getBackground().getCurrent()));
        assertEquals(0, open(DianJinPlatform.Oriention.LANDSCAPE, null).getRequestedOrientation());
    }

    @Test
    public void pagesShowRowsWithIconsLoadMoreAndRefresh() throws Exception {
        OfferAppActivity wall = openLoaded();
        ListView list = list(wall);
        List<String> row = new ArrayList<String>();
        texts(wall.mListAppAdapter.getView(0, null, list), row);
        // A row's text views in layout order: name, description, reward and the action button.
        assertEquals("[Quick Notes, 随手记下每一个想法, 送50金币, 安装]", row.toString());
        String icon = GetAppListRequest.allAppInfoList.get(0).getIconUrl();
        // Icons load asynchronously into the MemoryCache singleton, keyed by their URL.
        waitFor(() -> MemoryCache.getInstance().getBitmap(icon) != null);

        footer(list).performClick();
        // After the first page of 10, the next page adds the 2 remaining rows, for 12 in all.
        waitFor(() -> wall.mListAppAdapter.getCount() == 12);
        footer(list).performClick();
        // With no further page, a second footer click ends with the footer's first child hidden.
        waitFor(() -> ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.GONE);

        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The pointer moves 590 pixels down (y 10 to 600)
        // before release, and the list treats this drag as a pull-to-refresh.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
        // A refresh replaces the rows instead of appending them: both the static list and the
        // adapter go back to 10.
        waitFor(() -> GetAppListRequest.allAppInfoList.size() == 10 && wall.mListAppAdapter.getCount() == 10);
        List<String> header = new ArrayList<String>();
        // Position 0 of the wrapping adapter is the header; its second text carries the
        // last-refresh label.
        texts(((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list), header);
        assertTrue(header.toString(), header.get(1).startsWith("上次刷新："));
    }

    @Test
    public void serverDownSaysSoAndStopsSpinners() throws Exception {
        // With the server stopped, connections are refused. The finally block restarts the server
        // so that later tests find it running.
        DianJinServer.stop();
        try {
            OfferAppActivity wall = open(DianJinPlatform.Oriention.SENSOR, null);
            waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog must have been dismissed after the failure, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            List<String> footer = new ArrayList<String>();
            texts(footer(list(wall)), footer);
            assertEquals("[查看更多]", footer.toString());
            // No page counts as loaded after the failure, so the recorded page index stays at -1.
            assertEquals(-1, RequestAppListGateway.recordPageIndex);
        } finally {
            DianJinServer.start();
        }
    }

    @Test
    public void backClosesWallAndStateListenerHearsOpenAndClose() throws Exception {
        OfferAppActivity wall = openLoaded();
        // Child 0 of the title bar is the back button.
        titleBar(wall).getChildAt(0).performClick();
        assertTrue(wall.isFinishing());
        // Destroying the activity is what sends the closing state, so it has to come before the
        // check.
        controller.destroy();
        assertEquals("[1, 0]", states.toString());
    }

    @Test
    public void installedAppShowsInstalledAfterResume() throws Exception {
        OfferAppActivity wall = openLoaded();
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        // The second row's package is com.example.weather. Installing it only in the shadow
        // package manager changes nothing until the wall checks again.
        shadowOf(app.getPackageManager()).installPackage(weather);
        // The pause and resume make the wall recheck install state; the row's button text then
        // changes.
        controller.pause().resume();
        assertTrue(GetAppListRequest.allAppInfoList.get(1).isInstalled());
        List<String> row = new ArrayList<String>();
        texts(wall.mListAppAdapter.getView(1, null, list(wall)), row);
        assertEquals("打开", row.get(3));
    }

    @Test
    public void callersOfARequestInFlightShareItsAnswer() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // Both calls ask for the same page while the first is still in flight. Each listener gets
        // exactly one answer, and both answers are the same object.
        RequestAppListGateway.getAppList(app, 0, 10, first);
        RequestAppListGateway.getAppList(app, 0, 10, second);
        waitFor(() -> first.codes.size() == 1 && second.codes.size() == 1);
        assertSame(first.results.get(0), second.results.get(0));

        Recorder refreshOne = new Recorder();
        Recorder refreshTwo = new Recorder();
        // The same holds for refreshes: the second caller gets code 0 and the very same result
        // object.
        RequestAppListGateway.refreshAppList(app, 10, refreshOne);
        RequestAppListGateway.refreshAppList(app, 10, refreshTwo);
        waitFor(() -> refreshOne.codes.size() == 1 && refreshTwo.codes.size() == 1);
        assertEquals("[0]", refreshTwo.codes.toString());
        assertSame(refreshOne.results.get(0), refreshTwo.results.get(0));
    }

    @Test
    public void cancellingTheProgressDialogAnswersCancelled() throws Exception {
        // A server that takes the connection and never answers keeps the request running.
        DianJinServer.stop();
        // Binds the server's port on the same address. It accepts connections but never writes, so
        // a request stays blocked reading its reply.
        ServerSocket silent = new ServerSocket(DianJinServer.PORT, 50, InetAddress.getByName("127.0.0.1"));
        try {
            // A plain Activity serves as the context, so the request can show its progress dialog
            // there.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Recorder recorder = new Recorder();
            RequestAppListGateway.getAppList(activity, 0, 10, recorder);
            // accept returns only once the request has connected, so the dialog is known to be
            // showing before it is cancelled.
            Socket connection = silent.accept();
            ShadowDialog.getLatestDialog().cancel();
            // A request started without a listener is cancelled too, and nothing throws.
            RequestHelper.start(activity, new GetAppListRequest(0, 10, false), null, true);
            Socket unheard = silent.accept();
            ShadowDialog.getLatestDialog().cancel();
            // Runs the cancel callbacks that were posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // Closing the sockets ends the blocked reads, so the worker threads can finish.
            silent.close();
            connection.close();
            unheard.close();
            waitFor(() -> recorder.codes.size() == 1);
            // Cancelling answers the listener once, with code -2 and a null result.
            assertEquals(-2, (int) recorder.codes.get(0));
            assertNull(recorder.results.get(0));
            // This gives late callbacks from the closed connections time to run inside this test,
            // not in a later one.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The socket may already be closed; calling close again on a ServerSocket does
            // nothing.
            silent.close();
            DianJinServer.start();
        }
    }
}
