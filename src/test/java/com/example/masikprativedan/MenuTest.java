/*
 * Checks which menu buttons and rows each user type sees after login, and that back asks before
 * logging out to the login screen. shown_parts walks the visible view tree depth first and
 * collects ids starting with btn_ or lin_, so the expected strings list the parts in layout order.
 * Each type is started fresh with the same ids, so only the user type changes what shows.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends AppTestBase {

    // the shown buttons and rows, by id without its "btn_after_login_page_" / "lin_after_login_page_"
    static void shown_parts(View v, List<String> out) {
        // A hidden view hides all of its children, so the walk stops here instead of descending.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            // Ids starting with btn_ or lin_ are kept even when they lack the after_login_page_
            // prefix; only that prefix is cut.
            if (name.matches("(btn|lin)_.*")) out.add(name.replaceFirst("^(btn|lin)_after_login_page_", ""));
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) shown_parts(g.getChildAt(i), out);
    }

    @Test
    public void each_role_sees_its_buttons() {
        String admin = "dashboard manage_user show_mp_shg_cm cm_grading_report activate_user";
        String[][] roles = {
                {"CLF User", "dist block clf dashboard shg_entry vo_entry clf_entry show_mp_shg_cm cm_grading_entry cm_grading_report"},
                {"Block User", "dist block dashboard show_mp_shg_cm cm_grading_report clf_user_profile_entry activate_user"},
                {"District User", "dist " + admin},
                {"State User", admin},
                {"Admin User", admin},
                {"Super Admin User", admin + " calculate_vo_masik_grading calculate_clf_masik_grading"}};
        for (String[] role : roles) {
            as_user(role[0], "u1", "1", "101", "C1");
            after_login_page menu = start(after_login_page.class);
            List<String> parts = new ArrayList<>();
            shown_parts(menu.getWindow().getDecorView(), parts);
            // change_password ends every list, and role[0] is the failure message, so it names the
            // user type that broke.
            assertEquals(role[0], role[1] + " change_password", String.join(" ", parts));
        }
    }

    @Test
    public void back_logs_out_to_login_after_confirm() {
        as_user("Block User", "u1", "1", "101", "");
        after_login_page menu = start(after_login_page.class);
        menu.onBackPressed();
        idle();
        assertEquals("Are you sure? Want to Logout From Application", last_message());
        // The negative answer keeps the menu open; the positive one finishes it, and follow then
        // expects login_page to be the next screen.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        follow(menu, login_page.class);
    }
}
