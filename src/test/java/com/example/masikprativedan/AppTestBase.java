/*
 * Base for the screen tests. Before each test it makes AsyncTasks run inline and deletes the rows
 * of every table named in schema.sql. It then offers helpers that set the signed-in user, start or
 * follow activities, click, type and pick spinner items, and read back texts, visibility and alert
 * messages. Each helper that acts on a view idles the main looper afterward, so posted work such
 * as onPostExecute has run before the test checks anything.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Drives the app's screens as a user would, against the stand-in database emptied before each test.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // spinners tell their listeners of a new selection as on a device, once laid out
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void empty_database() throws Exception {
        // Running each task on the calling thread means doInBackground finishes right away, and
        // one idle() then delivers its onPostExecute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String schema;
        try (InputStream in = getClass().getResourceAsStream("/schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each "create table name" in the schema yields one delete statement. A delete that fails
        // returns "0", which is not checked here.
        Matcher m = Pattern.compile("create table (\\w+)").matcher(schema);
        while (m.find()) Connectivity.save_record_sql("delete from " + m.group(1));
    }

    // runs each statement, which must change one row
    static void sql(String... statements) {
        // "1" means exactly one row changed. The statement itself is the failure message, so a
        // broken fixture names its own line.
        for (String s : statements) assertEquals(s, "1", Connectivity.save_record_sql(s));
    }

    /**
     * Display names are built from the codes, so clf "C1" gives clf_name "CLF C1" and dist "D1"
     * gives dist_nm "District D1", which the screens then show.
     */
    static void as_user(String level, String user_id, String dist, String block, String clf) {
        user_info.ulevel = level;
        user_info.user_id = user_id;
        user_info.pwd = "pw";
        user_info.user_nm = "Name of " + user_id;
        user_info.dist_code = dist;
        user_info.dist_nm = "District " + dist;
        user_info.block_code = block;
        user_info.block_nm = "Block " + block;
        user_info.clf_id = clf;
        user_info.clf_name = "CLF " + clf;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, and
        // idle() then runs any load its onCreate started.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    // the screen that the activity started last
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The started intent is taken from the source activity's queue and checked against the
        // expected class. The new screen is then built from that same intent, so its extras carry
        // over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Items are matched by their toString text. If none matches, the AssertionError lists every
     * item offered.
     */
    static void pick(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(item)) {
                s.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not in " + items(s));
    }

    static List<String> items(Spinner s) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) list.add(s.getItemAtPosition(i).toString());
        return list;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // the alert dialogs shown so far, progress dialogs left out
    static List<AlertDialog> alerts() {
        List<AlertDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) list.add((AlertDialog) d);
        }
        return list;
    }

    static List<String> messages() {
        List<String> list = new ArrayList<>();
        for (AlertDialog d : alerts()) list.add(String.valueOf(shadowOf(d).getMessage()));
        return list;
    }

    static String last_message() {
        List<String> list = messages();
        // Null when no alert has been shown yet.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // presses a button (AlertDialog.BUTTON_POSITIVE / _NEGATIVE) of the last alert dialog
    static void answer(int button) {
        // Only the newest alert is pressed, so a test must answer each dialog before the next one
        // opens.
        List<AlertDialog> list = alerts();
        list.get(list.size() - 1).getButton(button).performClick();
        idle();
    }
}
