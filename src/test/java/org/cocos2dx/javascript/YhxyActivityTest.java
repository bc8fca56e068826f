/*
 * Runs YhxyActivity under Robolectric and checks every path out of the first-launch consent
 * dialog: the two links, start with and without storage permissions, exit, and later launches.
 * Each test launches through the package's launch intent, then gets the latest AlertDialog from
 * ShadowAlertDialog and clicks its buttons by view id. Started intents are taken one at a time
 * from the shadow's queue, so the assertions must follow the order in which intents were started.
 * Delayed or posted work runs only when a test advances the main Looper itself. Each test starts
 * with a fresh application, so the first-open flag starts unset.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import tgame.cc.blocks.vivo.R;

@RunWith(RobolectricTestRunner.class)
public class YhxyActivityTest {
    /**
     * The two storage permissions, in the order the start test expects them in the request.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Starts the launcher activity from the package's launch intent, as Android does. */
    private YhxyActivity launch() {
        // Resolves the launcher through the manifest, so the check below fails if some other
        // activity is declared as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tgame.cc.blocks.vivo");
        assertEquals(YhxyActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so a dialog shown in
        // any of those steps is already up.
        return Robolectric.buildActivity(YhxyActivity.class, intent).setup().get();
    }

    private AlertDialog dialog() {
        // The most recent dialog shown in this test, or null if there is none. It stays the latest
        // after it is dismissed, which is why tests check isShowing separately.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(int id) {
        dialog().findViewById(id).performClick();
    }

    private void assertStarted(YhxyActivity activity, String url) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and null once none are left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    private void assertGoesToGame(YhxyActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // True as soon as finish has been called, even before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsConsentDialogOnTaskRootOnly() {
        // Built but not yet created, so the task-root flag can be set before onCreate runs.
        ActivityController<YhxyActivity> second = Robolectric.buildActivity(YhxyActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        // A second instance that is not the task root is expected to finish in onCreate without
        // showing a dialog.
        assertTrue(second.create().get().isFinishing());
        assertNull(dialog());

        YhxyActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertTrue(dialog().isShowing());
        // The user-agreement link, privacy link, start and exit buttons must all be visible.
        for (int id : new int[] {R.id.btn_yhxy, R.id.btn_yszc, R.id.btn_start, R.id.btn_exit}) {
            assertTrue(dialog().findViewById(id).isShown());
        }
    }

    @Test
    public void linksOpenPagesAndKeepDialog() {
        YhxyActivity activity = launch();
        click(R.id.btn_yhxy);
        assertStarted(activity, "http://studio.example/yhxy.html");
        click(R.id.btn_yszc);
        assertStarted(activity, "http://studio.example/yszc_vivo.html");
        assertTrue(dialog().isShowing());
    }

    @Test
    public void startWithPermissionsInitsAdsAndGoesToGame() {
        // With both permissions granted before launch, start should not need to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        YhxyActivity activity = launch();
        click(R.id.btn_start);
        assertFalse(dialog().isShowing());
        assertEquals("1", AppConfig.get_first_open_flag(activity));
        // Nothing is started at the click itself. The move to the game is expected only after the
        // main looper has run 100 ms of delayed work.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertGoesToGame(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Expects the first line logged under SDKInit to report a successful ad init, with the
        // callback's spelling suceess.
        assertEquals("sdk_test VivoAdManager suceess", ShadowLog.getLogsForTag("SDKInit").get(0).msg);
    }

    @Test
    public void startWithoutPermissionsRequestsThemAndAnyResultGoesToGame() {
        YhxyActivity activity = launch();
        click(R.id.btn_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code is passed back in the result below.
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions are denied, yet the game must still start, so any result for this
        // request code leads to the game.
        activity.onRequestPermissionsResult(1024, request.requestedPermissions, new int[] {denied, denied});
        assertGoesToGame(activity);
    }

    @Test
    public void exitFinishesAndNextLaunchAsksAgain() {
        YhxyActivity activity = launch();
        AlertDialog first = dialog();
        click(R.id.btn_exit);
        // Exit dismisses the dialog and finishes without queuing any intent.
        assertFalse(first.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Exit does not set the flag, so a second launch in the same test shows a new dialog.
        launch();
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void laterLaunchGoesStraightToGame() {
        // With the flag already stored, the launch should skip the dialog entirely.
        AppConfig.set_first_open_flag(RuntimeEnvironment.getApplication());
        assertGoesToGame(launch());
        assertNull(dialog());
    }

    @Test
    public void gameSideCallsOpenPagesOnMainThread() {
        YhxyActivity activity = launch();
        // The game side calls this off the main thread. The page opens only after the main looper
        // runs, so nothing has started before the idle.
        activity.jni_open_yhxy();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(activity, "http://studio.example/yhxy.html");
        activity.jni_open_yszc();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(activity, "http://studio.example/yszc_vivo.html");
    }
}
