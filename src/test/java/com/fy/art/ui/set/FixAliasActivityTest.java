/*
 * Robolectric tests for renaming the signed-in store, each with its own StubServer and store 11
 * signed in. A successful rename shows the success toast and updates the stores table. A stopped
 * server gives the failure toast with the progress dialog closed, and a blank name is refused
 * without any request.
 */
package com.fy.art.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.fy.art.R;
import com.fy.art.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FixAliasActivityTest {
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
    public void renamesTheStore() throws Exception {
        FixAliasActivity activity = Robolectric.setupActivity(FixAliasActivity.class);
        ((EditText) activity.findViewById(R.id.edtName_fixAliasAt)).setText("新名字剧场");
        activity.findViewById(R.id.next_tv_fixAliasAt).performClick();
        StandIn.waitUntil(() -> "店铺名修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名字剧场", StubServer.find(server.table("stores"), "id", 11).get("name"));
    }

    @Test
    public void aFailedRenameClosesTheProgressAndSaysSo() throws Exception {
        FixAliasActivity activity = Robolectric.setupActivity(FixAliasActivity.class);
        // The server is stopped after the screen is up, so only the rename request itself fails.
        server.stop();
        ((EditText) activity.findViewById(R.id.edtName_fixAliasAt)).setText("新名字剧场");
        activity.findViewById(R.id.next_tv_fixAliasAt).performClick();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyNameIsNotSent() {
        FixAliasActivity activity = Robolectric.setupActivity(FixAliasActivity.class);
        ((EditText) activity.findViewById(R.id.edtName_fixAliasAt)).setText("  ");
        activity.findViewById(R.id.next_tv_fixAliasAt).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        assertEquals("城南剧场", StubServer.find(server.table("stores"), "id", 11).get("name"));
    }
}
