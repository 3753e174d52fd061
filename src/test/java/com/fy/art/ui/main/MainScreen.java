package com.fy.art.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

/** Test helper for the main screen: tapping a view by its text, the shown fragment, list rows, leaving early. */
public final class MainScreen {
    private MainScreen() {
    }

    /** Taps the clickable view that holds the given text (a bottom tab, a tab, a row). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing to tap for " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Lays the list out so its rows exist, and gives row i. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public interface Screen {
        ActivityController<?> open() throws Exception;
    }

    /** Opens the screen and destroys it while the stand-in holds its replies, then lets them arrive: nothing may throw. */
    public static void leaveEarly(StubServer server, Screen screen) throws Exception {
        List<Throwable> thrown = new ArrayList<>(); // what a reply's callback throws ends up here, not in the test
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            synchronized (server) { // the stand-in answers under this lock
                screen.open().destroy();
            }
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
