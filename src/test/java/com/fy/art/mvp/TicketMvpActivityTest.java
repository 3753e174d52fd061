package com.fy.art.mvp;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketMvpActivityTest {

    @Test
    public void isRegisteredAndOpensWithItsLayout() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), TicketMvpActivity.class);
        assertEquals(TicketMvpActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).name);
        TicketMvpActivity activity = Robolectric.buildActivity(TicketMvpActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
