/*
 * Robolectric tests for the real-name form, with no server. A valid name and ID number open
 * UploadCardActivity for a result with request code 1002, passing the trimmed name and the number
 * as extras. A 1001 result from that step finishes the form. A blank name, an empty number and an
 * invalid number each show their own toast and start nothing.
 */
package com.fy.art.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fy.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    private static void fill(RealNameActivity activity, String name, String no) {
        ((EditText) activity.findViewById(R.id.edt_name_realNameAt)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_no_realNameAt)).setText(no);
        activity.findViewById(R.id.next_tv_realNameAt).performClick();
    }

    @Test
    public void validNameAndNumberOpenThePhotoStepAndCloseWithIt() {
        RealNameActivity activity = Robolectric.setupActivity(RealNameActivity.class);
        // Spaces around the name are trimmed before it is passed on, as the name extra check
        // shows.
        fill(activity, " 王建国 ", "11010119900307123X");
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UploadCardActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1002, next.requestCode);
        assertEquals("王建国", next.intent.getStringExtra("name"));
        assertEquals("11010119900307123X", next.intent.getStringExtra("card"));
        // 1001 is the result code the upload step sets on success, not RESULT_OK; receiving it
        // makes the form finish.
        shadowOf(activity).receiveResult(next.intent, 1001, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameAndNumberAreChecked() {
        RealNameActivity activity = Robolectric.setupActivity(RealNameActivity.class);
        fill(activity, "  ", "11010119900307123X");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        fill(activity, "王建国", "");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // This number has eighteen characters like the valid one, yet it is still refused, so
        // length alone does not pass the check.
        fill(activity, "王建国", "110101199013071234");
        assertEquals("请输入合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
