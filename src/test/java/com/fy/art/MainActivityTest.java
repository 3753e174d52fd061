package com.fy.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fy.art.ui.main.HomeFragment;
import com.fy.art.ui.main.MainScreen;
import com.fy.art.ui.main.MyFragment;
import com.fy.art.ui.main.NoticeFragment;
import com.fy.art.ui.main.OrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * assertArrayEquals compares position by position, so the request must list read before write.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, "11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchFragmentsAndStorageIsAskedFor() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Launch alone must have asked for both storage permissions under request code 1001.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        HomeFragment home = MainScreen.fragment(activity, HomeFragment.class);
        assertTrue(home.isVisible());
        // Order does not exist before its tab is tapped, so fragments are added lazily.
        assertEquals(null, MainScreen.fragment(activity, OrderFragment.class));
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "订单");
        // The new fragment may appear only after queued main-thread work runs, so the test waits
        // by idling the looper instead of asserting at once.
        StandIn.waitUntil(() -> MainScreen.fragment(activity, OrderFragment.class) != null);
        assertTrue(home.isHidden());
        assertTrue(MainScreen.fragment(activity, OrderFragment.class).isVisible());
        // 消息 and 设置 are tapped back to back; both tabs get created, and once My is shown, Notice
        // must be hidden too.
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "消息");
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "设置");
        StandIn.waitUntil(() -> MainScreen.fragment(activity, MyFragment.class) != null);
        assertTrue(MainScreen.fragment(activity, OrderFragment.class).isHidden());
        assertTrue(MainScreen.fragment(activity, NoticeFragment.class).isHidden());
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "概况");
        StandIn.waitUntil(home::isVisible);
        assertTrue(MainScreen.fragment(activity, MyFragment.class).isHidden());
        // Four fragments after every tab has been visited, including a return to Home, means no
        // tab created a second instance.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());

        // refused for good: the settings prompt leads to the app's settings
        activity.onRequestPermissionsResult(1001, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatingKeepsOneFragmentPerTab() throws Exception {
        // A controller is used so the same activity can be recreated the way a configuration
        // change would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainScreen.tap(controller.get().findViewById(R.id.bottom_bar_mainAt), "订单");
        StandIn.waitUntil(() -> MainScreen.fragment(controller.get(), OrderFragment.class) != null);
        MainActivity activity = controller.recreate().get();
        StandIn.waitUntil(() -> MainScreen.fragment(activity, HomeFragment.class).isVisible());
        // After recreation the restored fragments are reused: exactly one Home and one Order
        // exist, Home is shown again and Order stays hidden.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(HomeFragment.class::isInstance).count());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(OrderFragment.class::isInstance).count());
        assertTrue(MainScreen.fragment(activity, OrderFragment.class).isHidden());
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "订单");
        StandIn.waitUntil(() -> MainScreen.fragment(activity, OrderFragment.class).isVisible());
        assertTrue(MainScreen.fragment(activity, HomeFragment.class).isHidden());
    }

    @Test
    public void noPromptOnceStorageIsGranted() {
        // With storage granted before launch, no request is recorded and the activity keeps
        // running.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
    }
}
