/*
 * Tests the change-password screen and the reset tool reached from the login screen. The change
 * flow checks the old password first, then a new one entered twice, and a later login with the new
 * password must reach the menu. The reset tool works on vo_hns_user_table: a search by user id
 * fills a detail panel. Reset, show-password and delete each need their own passcode box filled
 * with the right value.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;

import org.junit.Test;

import java.util.List;

public class PasswordTest extends AppTestBase {

    /**
     * One VO user row, v1 with password secret, used by both reset tests.
     */
    static final String VO_USER = "insert into vo_hns_user_table values('v1','secret','Rita',2,1,'Patna','Phulwari','Sakhi')";

    @Test
    public void change_password_then_log_in_with_it() {
        sql("insert into M_Profile(user_id,user_type,name) values('u1','Block User','Ram')",
                "insert into user_table(user_id,password,active) values('u1','old',1)");
        as_user("Block User", "u1", "1", "101", "");
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_change_password);
        change_password c = follow(menu, change_password.class);
        assertEquals("u1", text(c, R.id.lbl_change_password_user_id));
        type(c, R.id.txt_change_password_old_pass, "wrong");
        type(c, R.id.txt_change_password_pass1, "new1");
        type(c, R.id.txt_change_password_pass2, "new1");
        click(c, R.id.btn_change_password_login);
        // The old password is checked against the stored one, old, so wrong is refused even though
        // both new fields match.
        assertEquals("Old Password is Wrong.", last_message());
        type(c, R.id.txt_change_password_old_pass, "old");
        click(c, R.id.btn_change_password_login);
        assertEquals("Successfully Changed Password.", last_message());
        // Confirming the success message closes the screen and opens login_page.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(c.isFinishing());
        login_page login = follow(c, login_page.class);
        type(login, R.id.txt_login_page_user_id, "u1");
        type(login, R.id.txt_login_page_pwd, "new1");
        click(login, R.id.btn_login_page_submit);
        // Reaching the menu with new1 shows that the new password was stored.
        follow(login, after_login_page.class);
    }

    @Test
    public void change_password_asks_for_first_missing_field() {
        as_user("Block User", "u1", "1", "101", "");
        // Nothing is seeded, and the empty fields are reported one per tap in the order old, new,
        // confirm.
        change_password c = start(change_password.class);
        click(c, R.id.btn_change_password_login);
        type(c, R.id.txt_change_password_old_pass, "old");
        click(c, R.id.btn_change_password_login);
        type(c, R.id.txt_change_password_pass1, "new1");
        click(c, R.id.btn_change_password_login);
        type(c, R.id.txt_change_password_pass2, "new2");
        click(c, R.id.btn_change_password_login);
        // Case counts: NEW1 against new1 gets the same mismatch message as new2.
        type(c, R.id.txt_change_password_pass2, "NEW1");
        click(c, R.id.btn_change_password_login);
        assertEquals(List.of("Must input old password.", "Must input New password.", "Must input Confirm password.",
                "Password and Confirm Password does not matched", "Password and Confirm Password does not matched"), messages());
    }

    @Test
    public void reset_tool_resets_shows_and_deletes() {
        sql(VO_USER);
        login_page login = start(login_page.class);
        // The reset tool opens from the login screen, with no session set.
        click(login, R.id.btn_login_page_reset_password);
        reset_password r = follow(login, reset_password.class);
        type(r, R.id.txt_reset_password_user_id, "v1");
        click(r, R.id.btn_reset_password_srch);
        assertTrue(shown(r, R.id.ll_reset_password_user_details));
        assertEquals("Rita|Block Level|Patna|Phulwari|Sakhi", String.join("|", text(r, R.id.lbl_reset_password_user_nm),
                text(r, R.id.lbl_reset_password_user_level), text(r, R.id.lbl_reset_password_district),
                text(r, R.id.lbl_reset_password_block), text(r, R.id.lbl_reset_password_cluster)));
        assertTrue(((CheckBox) r.findViewById(R.id.chk_reset_password_user_active)).isChecked());
        // Each action reads its own box: box 1 for reset, box 3 for showing the password, and box
        // 2 for delete.
        type(r, R.id.txt_reset_password_passcode1, "RKJ");
        click(r, R.id.btn_reset_password_reset);
        assertEquals("Successfully Reset Password", last_message());
        // Reset stores welcome as the password in place of secret.
        assertEquals("welcome", Connectivity.find_one_record_sql("select password from vo_hns_user_table where user_id='v1'"));
        type(r, R.id.txt_reset_password_passcode3, "RKJ");
        // Show-password answers a long click rather than a tap, and idle lets its message appear.
        r.findViewById(R.id.btn_reset_password_find_pwd).performLongClick();
        idle();
        assertEquals("welcome", last_message());
        type(r, R.id.txt_reset_password_passcode2, "RKJ");
        click(r, R.id.btn_reset_password_del_user);
        assertEquals("Successfully deleted user", last_message());
        // After the delete the table has no user_id left, which find_one_record_sql returns as an
        // empty string.
        assertEquals("", Connectivity.find_one_record_sql("select user_id from vo_hns_user_table"));
    }

    @Test
    public void reset_tool_refusals() {
        sql(VO_USER);
        reset_password r = start(reset_password.class);
        // Searching with an empty id is refused before any lookup.
        click(r, R.id.btn_reset_password_srch);
        type(r, R.id.txt_reset_password_user_id, "v1");
        click(r, R.id.btn_reset_password_srch);
        // ABC is not the passcode, so reset, delete and show-password are each refused with the
        // same text.
        type(r, R.id.txt_reset_password_passcode1, "ABC");
        type(r, R.id.txt_reset_password_passcode2, "ABC");
        type(r, R.id.txt_reset_password_passcode3, "ABC");
        click(r, R.id.btn_reset_password_reset);
        click(r, R.id.btn_reset_password_del_user);
        r.findViewById(R.id.btn_reset_password_find_pwd).performLongClick();
        idle();
        type(r, R.id.txt_reset_password_user_id, "nobody");
        click(r, R.id.btn_reset_password_srch);
        // An unknown id leaves the detail panel hidden.
        assertFalse(shown(r, R.id.ll_reset_password_user_details));
        String refused = "Enter correct Passcode first";
        assertEquals(List.of("Type User ID First.", refused, refused, refused, "User ID is invalid."), messages());
        // The refused reset left the stored password as secret.
        assertEquals("secret", Connectivity.find_one_record_sql("select password from vo_hns_user_table where user_id='v1'"));
    }
}
