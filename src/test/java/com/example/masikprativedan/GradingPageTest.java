/*
 * Checks that a Super Admin User reaches the VO and CLF grading screens from the menu, and that
 * each screen's web view loads one reports address.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class GradingPageTest extends AppTestBase {

    @Test
    public void super_admin_opens_vo_and_clf_grading_pages() {
        as_user("Super Admin User", "sa1", "", "", "");
        after_login_page menu = start(after_login_page.class);
        // Both screens are expected to load exactly this address, which carries the logged-in id
        // sa1 as uid.
        String url = "http://127.0.0.1/mp_reports/default.aspx?uid=sa1&pwd=pw";
        click(menu, R.id.btn_after_login_page_calculate_vo_masik_grading);
        assertEquals(url, shadowOf(follow(menu, calculate_vo_masik_grading.class).wv_report_opt).getLastLoadedUrl());
        click(menu, R.id.btn_after_login_page_calculate_clf_masik_grading);
        assertEquals(url, shadowOf(follow(menu, calculate_clf_masik_grading.class).wv_report_opt).getLastLoadedUrl());
    }
}
