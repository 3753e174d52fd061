/*
 * Opens the launcher, follows it to whatever screen it hands over to, optionally fills and submits
 * the login form, then lays out, dumps and renders the final screen. settle gives looper time in
 * fixed slices because there is no single condition to wait for. follow swaps to the next activity
 * only when the current one has finished. The output is one text block ending with the saved-file
 * line.
 */
package com.fy.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fy.art.ui.login.LoginActivity;
import com.fy.art.ui.login.MyStoreActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start tool, not a test: {@code mvn -B -q test -Dtest=StartApp -Dfy.server=http://127.0.0.1:8080
 * [-Dfy.login=13800000001/123456]} starts the launcher (MyStoreActivity) with MyApplication against that server,
 * signs in through the login screen first when fy.login is given, prints the screen's visible text and saves it
 * as target/screen.png. Without fy.server it does nothing; its name keeps it out of surefire's default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        // An unset or empty property ends the run at once, so ordinary test runs pass without a
        // server.
        if (System.getProperty("fy.server", "").isEmpty()) {
            return;
        }
        Activity screen = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        // One second lets the launcher's first replies arrive before the code checks whether it
        // moved on.
        settle(1000);
        screen = follow(screen);
        String login = System.getProperty("fy.login", "");
        // Login happens only when the screen reached is LoginActivity and the value contains a
        // '/'. "a/b" gives phone "a" and password "b", and with more slashes everything after the
        // first one goes to the password.
        if (screen instanceof LoginActivity && login.contains("/")) {
            // The imgCheck view is tapped first; the fields are then filled and the go button is
            // pressed.
            screen.findViewById(R.id.imgCheck_style1_loginAt).performClick();
            ((EditText) screen.findViewById(R.id.edtPhone_style1_loginAt)).setText(login.substring(0, login.indexOf('/')));
            ((EditText) screen.findViewById(R.id.edtPwd_style1_loginAt)).setText(login.substring(login.indexOf('/') + 1));
            screen.findViewById(R.id.tvGo_style1_loginAt).performClick();
            settle(3000);
            // Settling again after follow gives the screen that login opened time to load its own
            // data.
            screen = follow(screen);
            settle(3000);
        }
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out at the window's current size gives every view final bounds
        // before the text walk and the drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        StringBuilder text = new StringBuilder("screen: " + screen.getClass().getSimpleName() + "\n");
        visibleText(root, text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent, so white is painted first.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(text + "saved target/screen.png\n");
    }

    /** Runs the main looper for the given time, so replies arrive and are shown. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The screen the given one opened when it closed, else the same one. */
    private static Activity follow(Activity screen) throws Exception {
        // next is the first started intent not yet taken. The new activity is built with that
        // intent so its extras reach the new screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (!screen.isFinishing() || next == null) {
            return screen;
        }
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static void visibleText(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Text wins over hint, and an empty view with no hint prints nothing.
            if (tv.getText().length() > 0) {
                out.append(tv.getText()).append('\n');
            } else if (tv.getHint() != null) {
                out.append('[').append(tv.getHint()).append("]\n");
            }
        }
        // Children are visited in order and depth first, so the output follows the view tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleText(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
