/*
 * Checks that MvpActivity and TicketMvpActivity are both declared in the manifest and that each
 * one sets exactly one content view when started.
 */
package com.fy.art.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.view.ViewGroup;

import com.fy.art.ui.mvp.MvpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketMvpActivityTest {

    @Test
    public void bothSamplesAreRegisteredAndOpenWithTheirLayouts() throws Exception {
        for (Class<? extends Activity> screen : java.util.List.of(MvpActivity.class, TicketMvpActivity.class)) {
            ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
            // getActivityInfo throws NameNotFoundException for an undeclared activity, so a
            // missing entry fails here before any launch.
            assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).name);
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // A single child under the content frame shows that the layout was set.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
