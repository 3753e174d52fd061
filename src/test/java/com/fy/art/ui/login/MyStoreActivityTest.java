/*
 * Tests MyStoreActivity, the store picker, for the logged-out redirect, the listing, picking a
 * store and activating one with a code. startSignedIn stores a session through StandIn.signIn and
 * reruns MyApplication.onCreate, so the app reads it as on a fresh start. It then lays out the
 * RecyclerView so that row looks up real view holders. Results are checked both in
 * SharedPreferences and in the StubServer's stores and activationCodes tables.
 */
package com.fy.art.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MainActivity;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyStoreActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in and starts the app anew, so MyApplication reads the kept session as on a real start. */
    private MyStoreActivity startSignedIn() throws Exception {
        // signIn writes the session before the Application restarts, since onCreate is where
        // MyApplication reads the kept session.
        StandIn.signIn(server, "");
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        MyStoreActivity activity = Robolectric.setupActivity(MyStoreActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_myStoreAt);
        // The list fills only after the server reply, and this account has exactly two stores.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so an
        // exact 1000 by 2000 pass is forced first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return activity;
    }

    private static View row(MyStoreActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rv_myStoreAt)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaf views return
        // null without looping.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startGoesToLoginWhenLoggedOutAndToTheStoresWhenLoggedIn() throws Exception {
        // With no session the activity finishes at once and starts LoginActivity.
        MyStoreActivity start = Robolectric.setupActivity(MyStoreActivity.class);
        assertTrue(start.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        MyStoreActivity list = startSignedIn();
        assertFalse(list.isFinishing());
        assertEquals("城南剧场", ((TextView) row(list, 0).findViewById(R.id.item_text_storeName)).getText().toString());
        assertEquals("湖畔书场", ((TextView) row(list, 1).findViewById(R.id.item_text_storeName)).getText().toString());
    }

    @Test
    public void pickingAStoreKeepsItAndOpensTheMainScreen() throws Exception {
        MyStoreActivity activity = startSignedIn();
        // Row 1 is the second store; its id 12 is what gets kept as storeId.
        row(activity, 1).performClick();
        assertEquals("12", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("storeId", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationCodeActivatesTheStoreOnce() throws Exception {
        MyStoreActivity activity = startSignedIn();
        // Each row's code link opens an AlertDialog whose only EditText takes the code, which is
        // why editTextIn searches the decor view.
        row(activity, 1).findViewById(R.id.item_text_code_storeName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("FYA-2024-0002");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores numbers with no fixed boxed type, so both sides are compared through
        // Number.longValue.
        assertEquals(1L, ((Number) StubServer.find(server.table("stores"), "id", 12).get("state")).longValue());
        assertEquals(12L, ((Number) StubServer.find(server.table("activationCodes"), "code", "FYA-2024-0002").get("storeId")).longValue());

        // The same code on row 0, another store, must be refused because the code is already bound
        // to store 12.
        row(activity, 0).findViewById(R.id.item_text_code_storeName).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("FYA-2024-0002");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> "激活码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // The binding is unchanged after the refusal, so a failed attempt does not move the code
        // to another store.
        assertEquals(12L, ((Number) StubServer.find(server.table("activationCodes"), "code", "FYA-2024-0002").get("storeId")).longValue());
    }
}
