/*
 * Tests the manage-user list and the activate-user screen for several user types. users seeds
 * seven profiles with matching user_table rows; each password is pw_ plus the id, and the active
 * flag comes from the last column. from_menu seeds them, sets the session for a user type and
 * opens a screen from the after-login menu. Rows are read through DashboardTest.rows, and the
 * expected strings show each picked view's text followed by |. The tests check which users each
 * type sees, the search filter, the long-press menu for password and delete, and saving active
 * flags.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ManageUserTest extends AppTestBase {

    /**
     * The manage_user list view that ids and the tests below read from.
     */
    static final int LIST = R.id.lst_manage_user_lv1;

    static void users() {
        String[][] u = {{"adm1", "Admin User", "Anil", "", "", "1"}, {"st1", "State User", "Mohan", "", "", "1"},
                {"dist1", "District User", "Ramesh", "D1", "", "1"}, {"blk1", "Block User", "Suresh", "D1", "Phulwari", "0"},
                {"blk2", "Block User", "Binod", "D1", "Danapur", "1"}, {"blk3", "Block User", "Arun", "D2", "Bodh Gaya", "0"},
                {"clf1", "CLF User", "Sita", "D1", "Phulwari", "1"}};
        for (String[] r : u) {
            // nullif turns an empty block name into SQL null, so adm1, st1 and dist1 get no
            // block_name at all rather than an empty one.
            sql("insert into M_Profile(user_id,user_type,name,district_code,block_name) values('" + r[0] + "','" + r[1] + "','" + r[2] + "','" + r[3] + "',nullif('" + r[4] + "',''))",
                    "insert into user_table values('" + r[0] + "','pw_" + r[0] + "'," + r[5] + ")");
        }
        // Only clf1 gets a CLF name, and it shows in its role column as (Jagriti CLF).
        sql("update M_Profile set clf_name='Jagriti CLF' where user_id='clf1'");
    }

    static <T extends android.app.Activity> T from_menu(String level, String dist, int button, Class<T> screen) {
        users();
        // dist is the session's district code; District User tests pass D1 so that users of
        // district D1 are in scope.
        as_user(level, "me", dist, "", "");
        after_login_page menu = start(after_login_page.class);
        click(menu, button);
        return follow(menu, screen);
    }

    static List<String> ids(manage_user m) {
        // Only the user id column is read, so each entry looks like blk2|.
        return DashboardTest.rows(m, LIST, R.id.txt_template_users_activate_permission_nm);
    }

    @Test
    public void state_user_lists_and_searches_users() {
        manage_user m = from_menu("State User", "", R.id.btn_after_login_page_manage_user, manage_user.class);
        // A State User sees block, CLF and district users but neither adm1 nor st1, in this order;
        // entry 3 is clf1, whose name, block and CLF columns are checked next.
        assertEquals(List.of("blk3|", "blk2|", "blk1|", "clf1|", "dist1|"), ids(m));
        assertEquals("clf1|Sita\n(Phulwari)|CLF User\n(Jagriti CLF)|", DashboardTest.rows(m, LIST, R.id.txt_template_users_activate_permission_nm,
                R.id.txt_template_users_activate_permission_mob, R.id.txt_template_users_activate_permission_role).get(3));
        type(m, R.id.txt_manage_user_srch, "Si");
        assertEquals(5, ids(m).size());
        type(m, R.id.txt_manage_user_srch, "Sit");
        assertEquals(List.of("clf1|"), ids(m));
        // No seeded name contains blk, so the search must match user ids as well as names.
        type(m, R.id.txt_manage_user_srch, "blk");
        assertEquals(List.of("blk3|", "blk2|", "blk1|"), ids(m));
    }

    @Test
    public void super_admin_shows_password_and_deletes_user() {
        manage_user m = from_menu("Super Admin User", "", R.id.btn_after_login_page_manage_user, manage_user.class);
        // A Super Admin User sees all seven seeded users, adm1 and st1 included; in this order,
        // positions 5 and 6 are clf1 and blk1.
        assertEquals(List.of("adm1|", "blk3|", "blk2|", "st1|", "dist1|", "clf1|", "blk1|"), ids(m));
        ListView lv = m.findViewById(LIST);
        // The long-press listener is called directly with position and id equal. Menu item 1 shows
        // the password, and item 0 deletes after a confirm.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 5, 5);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("Password of clf1 is : pw_clf1", last_message());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 6, 6);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Successfully Deleted. ", last_message());
        // Both the login row and the profile row of blk1 must be gone; get_one_row_sql joins the
        // two counts with __.
        assertEquals("0__0", Connectivity.get_one_row_sql("select (select count(*) from user_table where user_id='blk1'),(select count(*) from M_Profile where user_id='blk1')"));
        // The list reloads without blk1, in an order that differs from the first load.
        assertEquals(List.of("adm1|", "blk3|", "blk2|", "clf1|", "dist1|", "st1|"), ids(m));
    }

    /**
     * Scrolls the list to the position and returns that row's active check box. The child index is
     * position minus the first visible position, because the list view only holds views for the
     * rows on screen.
     */
    static CheckBox tick(ListView lv, int position) {
        lv.setSelection(position);
        idle();
        return lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.chk_template_users_activate_permission_active);
    }

    @Test
    public void district_user_activates_and_deactivates_block_users() {
        // more Block Users than the screen shows, after Binod and Suresh by name
        for (int i = 10; i < 30; i++) sql("insert into M_Profile(user_id,user_type,name,district_code) values('u" + i + "','Block User','Z" + i + "','D1')", "insert into user_table values('u" + i + "','pw',0)");
        // The District User of D1 opens the activate screen; the 20 extra rows are all inactive.
        user_permission p = from_menu("District User", "D1", R.id.btn_after_login_page_activate_user, user_permission.class);
        ListView lv = p.findViewById(R.id.lst_users_activate_permission_lv1);
        assertEquals(List.of("blk2|", "blk1|"), DashboardTest.rows(p, R.id.lst_users_activate_permission_lv1, R.id.txt_template_users_activate_permission_nm).subList(0, 2));
        // While the list is at the top, its first two children are blk2 (active) and blk1
        // (inactive).
        CheckBox binod = lv.getChildAt(0).findViewById(R.id.chk_template_users_activate_permission_active);
        CheckBox suresh = lv.getChildAt(1).findViewById(R.id.chk_template_users_activate_permission_active);
        assertTrue(binod.isChecked() && !suresh.isChecked());
        binod.performClick();
        suresh.performClick();
        // With blk2 and blk1 first and u10 to u29 after them, position 21 is u29, which is off
        // screen, so tick scrolls to it before the click.
        tick(lv, 21).performClick();
        // The clicked states survive scrolling away and back while fewer than 21 row views exist,
        // so each flag outlives its recycled view.
        assertTrue(!tick(lv, 0).isChecked() && tick(lv, 1).isChecked() && lv.getChildCount() < 21);
        click(p, R.id.btn_users_activate_permission_save);
        assertEquals("Successfully Updated. ", ShadowToast.getTextOfLatestToast());
        // After saving, blk1 is 1, blk2 is 0 and u29 is 1, while u28 stays 0 and blk3 of D2 is
        // untouched; get_records_sql separates rows with :::.
        assertEquals("blk1__1:::blk2__0:::blk3__0:::u28__0:::u29__1", Connectivity.get_records_sql("select user_id,active from user_table where user_id like 'blk%' or user_id>'u27' order by user_id"));
        // Removing u29's login row makes the next save fail, and the screen reports that in a
        // toast.
        sql("delete from user_table where user_id='u29'");
        click(p, R.id.btn_users_activate_permission_save);
        assertEquals("Not Updated, Due to some server problems.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void block_user_sees_and_searches_block_and_clf_users_of_own_block() {
        users();
        // blk2 moves to block B2, so only the profiles updated to B1 share blk1's block.
        sql("update M_Profile set block_code='B2' where user_id='blk2'");
        Connectivity.save_record_sql("update M_Profile set block_code='B1' where user_id in('adm1','blk1','clf1')");
        // The Block User sees blk1 and clf1 of block B1 but not adm1, even though adm1 also has
        // B1.
        as_user("Block User", "blk1", "D1", "B1", "");
        manage_user m = start(manage_user.class);
        assertEquals(List.of("blk1|", "clf1|"), ids(m));
        type(m, R.id.txt_manage_user_srch, "blk");
        assertEquals(List.of("blk1|"), ids(m));
    }
}
