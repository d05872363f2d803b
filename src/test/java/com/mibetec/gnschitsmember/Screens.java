/*
 * Test helpers that drive the real login and dues screens the way a member would. They fill in and
 * press the login form and build each started activity from its Intent. They also pump the main
 * looper until a condition holds, because the app makes its HTTP calls on worker threads that post
 * back through Handlers. goOffline removes the active network.
 */
package com.mibetec.gnschitsmember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Drives the app from its launcher, as a member would, against the member web service stand-in. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds; the app's HTTP runs on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        // A 15 s limit; each pass runs the queued main-thread work, then sleeps 10 ms so the
        // worker threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs any work posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no thread of the app is alive and the main looper has nothing left to run. */
    static void settle() {
        // App threads are told apart by class name: the app starts anonymous Thread subclasses
        // such as MemberLogin_Activity$1, whose names begin with the package.
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith("com.mibetec.gnschitsmember.")));
    }

    /** Types the credentials into the launcher's login screen and presses Login. */
    static MemberLogin_Activity login(String userName, String password) {
        // setupActivity runs create, start and resume, so the views exist before they are filled
        // in.
        MemberLogin_Activity login = Robolectric.setupActivity(MemberLogin_Activity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in and opens the dues screen that the login starts, waiting for its groups and dues. */
    static Outstanding_Activity openDues(String userName, String password) {
        MemberLogin_Activity login = login(userName, password);
        Intent next = waitForNextActivity(login);
        assertEquals(Outstanding_Activity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started Intent but does not start it, so it is built into a live
        // screen here.
        Outstanding_Activity dues = Robolectric.buildActivity(Outstanding_Activity.class, next).setup().get();
        settle();
        return dues;
    }

    static Intent waitForNextActivity(android.app.Activity activity) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so it is kept in an array the
        // lambda can write to.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
