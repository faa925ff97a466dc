/*
 * Runs the demo activity under Robolectric against the local HTTP server. It checks the offer
 * banner, the offer-wall button, download-then-install or launch on a banner click, and the
 * activation toasts from the package-change service. It also checks cleanup on destroy, the exit
 * dialog, and the fallback banner when the server is down. setUp builds DianJinDemo and waits
 * until the banner holds 10 children, so each test starts with the first page loaded. Static state
 * is shared between tests: the app list, AppManager.packageList and the MemoryCache singleton.
 * Tests therefore reset the parts they rely on.
 */
package com.norvania.dianjin.nomoney;

import static com.nd.dianjin.DianJinTesting.colour;
import static com.nd.dianjin.DianJinTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.FileUtil;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.norvania.dianjin.cache.MemoryCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stub.DianJinServer;

@RunWith(RobolectricTestRunner.class)
public class DianJinDemoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in failedRequestKeepsTheStockBanner, together with banner, after the setUp activity
     * has been destroyed.
     */
    private ActivityController<DianJinDemo> controller;
    private OfferBanner banner;

    @Before
    public void setUp() throws Exception {
        DianJinServer.start();
        GetAppListRequest.allAppInfoList.clear();
        controller = Robolectric.buildActivity(DianJinDemo.class).setup();
        // The banner is the first child of R.id.layout; this lookup depends on that layout order.
        banner = (OfferBanner) ((LinearLayout) controller.get().findViewById(R.id.layout)).getChildAt(0);
        // Each test starts with no request in flight.
        waitFor(() -> banner.getChildCount() == 10);
    }

    private void broadcast(String action, String packageName) {
        // The data URI takes the form package:<name>, so the receiver can read the package name
        // from it.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // Idling runs the receivers before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsAppsInDemoColoursAndPushesLeft() throws Exception {
        BannerView first = (BannerView) banner.getChildAt(0);
        assertEquals("Quick Note", first.nameTextView.getText().toString());
        assertEquals(Color.WHITE, first.nameTextView.getCurrentTextColor());
        assertEquals("随手记下每一个想法", first.detailTextView.getText().toString());
        assertEquals("送50金币", first.rewardTextView.getText().toString());
        assertEquals(Color.WHITE, first.rewardTextView.getCurrentTextColor());
        assertEquals(0x1E5AC8, colour(first.getBackground()));
        assertEquals(0, banner.getDisplayedChild());
        // Advances the main looper's clock by ten seconds, which runs the banner's delayed flip
        // from child 0 to child 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(1, banner.getDisplayedChild());
        assertTrue(banner.getInAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void offerButtonOpensTheWall() {
        controller.get().findViewById(R.id.btn_offer).performClick();
        assertEquals(OfferAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickDownloadsAndInstallsOrLaunchesTheApp() throws Exception {
        banner.getChildAt(0).performClick();
        // The download is saved in the download directory as <package>.apk.
        File apk = new File(FileUtil.getDownloadDir(app), "com.example.notes.apk");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The file bytes match the body the server returns for the path apk/com.example.notes.apk,
        // so the download wrote the response unchanged.
        assertEquals("stand-in apk of com.example.notes.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // The package gets an activity with a MAIN/LAUNCHER filter, which gives it a launch
        // intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The cached package list is cleared, so the next click reads the installed packages
        // again.
        AppManager.packageList = null;
        banner.getChildAt(0).performClick();
        // Once the package is installed, a click launches its main activity and starts no new
        // download.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void downloadFailureLeavesNoFileAndStartsNoInstaller() throws Exception {
        AppInfo missing = new AppInfo(new JSONObject().put("package", "com.example.missing")
                .put("download", "http://127.0.0.1:" + DianJinServer.PORT + "/missing.apk"));
        AppManager.openApp(app, missing);
        // The download runs on a worker thread, and this pause gives it time to fail before the
        // checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(FileUtil.getDownloadDir(app), "com.example.missing.apk").exists());
        // A failed download must leave no partial file and must not open the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installedAppIsReportedAndToasted() throws Exception {
        // The demo started PackageChangedService; creating it from that intent registers its
        // package receiver.
        Robolectric.buildService(PackageChangedService.class, shadowOf(app).getNextStartedService()).create();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
        // com.example.chess is in the server's list. Its first report gets code 7, which this
        // toast follows.
        waitFor(() -> "激活成功:".equals(ShadowToast.getTextOfLatestToast()));
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
        // A second report of the same package gets code 9, which gives the repeat toast.
        waitFor(() -> "本手机已安装过该应用，不可重复激活！".equals(ShadowToast.getTextOfLatestToast()));
        // Adding an unlisted package to the app list makes it eligible for a report, which the
        // server answers with code 8 and this failure toast.
        GetAppListRequest.allAppInfoList.add(new AppInfo(new JSONObject().put("package", "com.example.unknown")));
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.unknown");
        waitFor(() -> "激活失败".equals(ShadowToast.getTextOfLatestToast()));

        // Fills AppManager.packageList, so the removal broadcast has a cached list to drop.
        AppManager.judgeAdListInstallState(app);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chess");
        assertNull(AppManager.packageList);

        // With no listener set, a report is still made and nothing throws.
        com.nd.dianjin.DianJinPlatform.setAppActivatedListener(null);
        int toasts = ShadowToast.shownToastCount();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.music");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a listener, the report produces no toast: the count is unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void destroyStopsServiceClearsCacheAndDeletesDownloads() throws Exception {
        // A cached bitmap and a leftover download give destroy something to clear and delete.
        MemoryCache.getInstance().putBitmap("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        File download = new File(FileUtil.getDownloadDir(app), "old.apk");
        download.getParentFile().mkdirs();
        download.createNewFile();
        controller.destroy();
        // Destroy stops the service that the activity started.
        assertEquals(PackageChangedService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(MemoryCache.getInstance().getBitmap("cached"));
        assertFalse(download.exists());
    }

    @Test
    public void backAsksBeforeExit() {
        DianJinDemo demo = controller.get();
        // The back key asks for confirmation through an AlertDialog and does not finish the
        // activity directly.
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(demo.isFinishing());
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void failedRequestKeepsTheStockBanner() throws Exception {
        // Destroys the setUp activity first, so its loaded banner and list play no part here.
        controller.destroy();
        GetAppListRequest.allAppInfoList.clear();
        DianJinServer.stop();
        try {
            controller = Robolectric.buildActivity(DianJinDemo.class).setup();
            banner = (OfferBanner) ((LinearLayout) controller.get().findViewById(R.id.layout)).getChildAt(0);
            // Gives the failing request time to end before the banner is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, banner.getChildCount());
            // After the failure the banner keeps its single built-in entry and adds no app rows.
            assertEquals("91点金广告平台", ((BannerView) banner.getChildAt(0)).nameTextView.getText().toString());
        } finally {
            DianJinServer.start();
        }
    }
}
