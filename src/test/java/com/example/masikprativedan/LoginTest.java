/*
 * Exercises the login screen under Robolectric. The launcher intent opens it, and an active user
 * moves on to the after-login menu. Refused logins show their messages, and back asks for
 * confirmation before closing. Each test first seeds the M_Profile and user_table rows it needs
 * through sql, then drives the screen with type and click.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void launcher_shows_login_screen() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent must name login_page, so changing the launcher activity in
        // the manifest makes this test fail first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(login_page.class.getName(), launch.getComponent().getClassName());
        login_page login = start(login_page.class, launch);
        assertTrue(shown(login, R.id.txt_login_page_user_id) && shown(login, R.id.txt_login_page_pwd) && shown(login, R.id.btn_login_page_submit));
    }

    @Test
    public void active_user_reaches_menu_with_details() {
        sql("insert into M_Profile(user_id,user_type,name,district_code,block_code,clf_id,dist_name,block_name,clf_name) values('u1','CLF User','Sita Devi','1','101','C1','Patna','Phulwari','Jagriti CLF')",
                "insert into user_table(user_id,password,active) values('u1','pw',1)");
        login_page login = start(login_page.class);
        type(login, R.id.txt_login_page_user_id, "u1");
        type(login, R.id.txt_login_page_pwd, "pw");
        click(login, R.id.btn_login_page_submit);
        after_login_page menu = follow(login, after_login_page.class);
        assertEquals("Sita Devi", text(menu, R.id.lbl_after_login_page_user_name));
        assertEquals("Jagriti CLF", text(menu, R.id.lbl_after_login_page_clf_nm));
        // The login screen finishes once it has handed over to the menu.
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusals() {
        sql("insert into M_Profile(user_id,user_type,name) values('u2','Block User','Ram')",
                "insert into user_table(user_id,password,active) values('u2','pw',0)");
        login_page login = start(login_page.class);
        type(login, R.id.txt_login_page_user_id, "u2");
        // With the password left empty, the refusal comes as a toast, while the two later refusals
        // are read through last_message instead.
        click(login, R.id.btn_login_page_submit);
        assertEquals("Invalid user id or password.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txt_login_page_pwd, "pw");
        click(login, R.id.btn_login_page_submit);
        // u2 has active 0, so even the right password is refused, and the active flag is only
        // reported once the password matches.
        assertEquals("User is not active, Please contact super admin.", last_message());
        type(login, R.id.txt_login_page_pwd, "wrong");
        click(login, R.id.btn_login_page_submit);
        // This text differs in case from the empty-field toast above, so each string has to match
        // exactly.
        assertEquals("Invalid User ID or Password.", last_message());
    }

    @Test
    public void back_asks_then_closes() {
        login_page login = start(login_page.class);
        // Back raises a confirm dialog, and idle lets it show before the positive button is
        // pressed.
        login.onBackPressed();
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }
}
