/*
 * Tests the dashboard and the drill-down reports it opens. open_dashboard stores entries for two
 * districts and three blocks, some made today and some three days old, then opens the dashboard as
 * the given user level. The checks compare total and today's counts for SHG, VO and CLF entries,
 * the per-district or per-block rows, and the reports opened by clicking a row's name or counts.
 * One more test checks that a load still running when the screen closes leaves no dialog showing.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DashboardTest extends AppTestBase {

    /**
     * The name view first, then the SHG, VO and CLF count views of one list row.
     */
    static final int[] DIST_ROW = {R.id.lbl_template_dashboard_dist_nm, R.id.lbl_template_dashboard_tot_shg_entry,
            R.id.lbl_template_dashboard_vo_entry, R.id.lbl_template_dashboard_clf_entry};

    /**
     * Each text ends with "|", so "a|b|" lists two views and an empty text still shows its place.
     */
    static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(((TextView) v.findViewById(id)).getText()).append('|');
        return b.toString();
    }

    // each row of the list as texts() of its views
    static List<String> rows(Activity a, int list, int... ids) {
        ListView lv = a.findViewById(list);
        List<String> l = new ArrayList<>();
        // A list whose adapter is not yet set gives an empty list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) l.add(texts(lv.getAdapter().getView(i, null, lv), ids));
        return l;
    }

    static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter().getView(i, null, lv);
    }

    static dashboard open_dashboard(String level, String dist) {
        // Rows dated three days back count toward totals but not toward today's figures.
        String old = "dateadd(day,-3,getdate())";
        sql("insert into m_district values('D1','Patna')", "insert into m_district values('D2','Gaya')",
                "insert into m_block values('B1','Phulwari','D1')", "insert into m_block values('B2','Danapur','D1')",
                "insert into m_block values('B3','Bodh Gaya','D2')",
                "insert into shg_masik_prativedan(year,month,month_name,dist_code,block_code,clf_name,vo_name,shg_id,shg_name,entry_date) values(2021,3,'March','D1','B1','Jagriti CLF','Durga VO','S1','Laxmi SHG',getdate())",
                "insert into shg_masik_prativedan(year,month,month_name,dist_code,block_code,clf_name,vo_name,shg_id,shg_name,entry_date) values(2021,2,'February','D1','B1','Jagriti CLF','Durga VO','S2','Asha SHG'," + old + ")",
                "insert into shg_masik_prativedan(dist_code,block_code,shg_id,entry_date) values('D2','B3','S3'," + old + ")",
                "insert into vo_masik_prativedan(year,month,month_name,dist_code,block_code,clf_name,vo_id,vo_name,entry_date) values(2021,3,'March','D1','B1','Jagriti CLF','V1','Durga VO',getdate())",
                "insert into vo_masik_prativedan(dist_code,block_code,vo_id,entry_date) values('D2','B3','V2',getdate())",
                "insert into clf_masik_prativedan(year,month,month_name,dist_code,block_code,clf_id,clf_name,entry_date) values(2021,3,'March','D1','B1','C1','Jagriti CLF'," + old + ")",
                "insert into clf_masik_prativedan(dist_code,block_code,clf_id,entry_date) values('D1','B2','C2',getdate())");
        as_user(level, "u1", dist, "", "");
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_dashboard);
        return follow(menu, dashboard.class);
    }

    @Test
    public void leaving_while_the_list_loads_closes_its_dialog() {
        // Queued tasks do not run until the loop below, so the screen is destroyed while its load
        // is still pending.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        as_user("Admin User", "u1", "", "", "");
        Robolectric.buildActivity(dashboard.class).setup().pause().stop().destroy();
        // The progress dialog opened for the load must already be closed once the activity is
        // destroyed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Finishing the tasks after destruction, then idling, must not throw.
        for (Runnable r : queued) r.run();
        idle();
    }

    @Test
    public void super_admin_dashboard_opens_district_status() {
        // a Super Admin User gets the Admin User's dashboard
        dashboard d = open_dashboard("Super Admin User", "");
        // SHG 3 in all, 1 today; VO 2, both today; CLF 2, 1 today.
        assertEquals("3|1|2|2|2|1|", texts(d.getWindow().getDecorView(), R.id.lbl_dashboard_tot_shg_mp_entry, R.id.lbl_dashboard_today_shg_mp_entry,
                R.id.lbl_dashboard_tot_vo_mp_entry, R.id.lbl_dashboard_today_vo_mp_entry, R.id.lbl_dashboard_tot_clf_mp_entry, R.id.lbl_dashboard_today_clf_mp_entry));
        // Districts come in name order. Gaya has 1 SHG, 1 VO and no CLF entries, and Patna has 2,
        // 1 and 2.
        assertEquals(List.of("Gaya|1|1|0|", "Patna|2|1|2|"), rows(d, R.id.lst_dashboard_lv1, DIST_ROW));
        // Row 1 is Patna, so its name opens that district's report.
        row(d, R.id.lst_dashboard_lv1, 1).findViewById(R.id.lbl_template_dashboard_dist_nm).performClick();
        report_entry_status_dist r = follow(d, report_entry_status_dist.class);
        assertEquals("Patna|2|1|1|1|2|1|", texts(r.getWindow().getDecorView(), R.id.lbl_report_entry_status_dist_nm,
                R.id.lbl_report_entry_status_dist_tot_shg_mp_entry, R.id.lbl_report_entry_status_dist_today_shg_mp_entry,
                R.id.lbl_report_entry_status_dist_tot_vo_mp_entry, R.id.lbl_report_entry_status_dist_today_vo_mp_entry,
                R.id.lbl_report_entry_status_dist_tot_clf_mp_entry, R.id.lbl_report_entry_status_dist_today_clf_mp_entry));
        // Danapur has only the CLF entry C2. Phulwari has 2 SHG, 1 VO and 1 CLF entry.
        assertEquals(List.of("Danapur|0|0|1|", "Phulwari|2|1|1|"), rows(r, R.id.lv_report_entry_status_dist_lstview1, DIST_ROW));
    }

    @Test
    public void district_dashboard_opens_block_status_of_shg_vo_clf() {
        dashboard d = open_dashboard("District User", "D1");
        assertEquals("District Name: District D1", text(d, R.id.lbl_dashboard_report_title));
        // For D1, SHG is 2 with 1 today, VO 1 with 1 today, and CLF 2 with 1 today.
        assertEquals("2|1|1|1|2|1|", texts(d.getWindow().getDecorView(), R.id.lbl_dashboard_tot_shg_mp_entry, R.id.lbl_dashboard_today_shg_mp_entry,
                R.id.lbl_dashboard_tot_vo_mp_entry, R.id.lbl_dashboard_today_vo_mp_entry, R.id.lbl_dashboard_tot_clf_mp_entry, R.id.lbl_dashboard_today_clf_mp_entry));
        assertEquals(List.of("Danapur|0|0|1|", "Phulwari|2|1|1|"), rows(d, R.id.lst_dashboard_lv1, DIST_ROW));
        int[] counts = {R.id.lbl_template_dashboard_tot_shg_entry, R.id.lbl_template_dashboard_vo_entry, R.id.lbl_template_dashboard_clf_entry};
        List<List<String>> expected = List.of(
                List.of("February-2021|Jagriti CLF|Durga VO|Asha SHG|", "March-2021|Jagriti CLF|Durga VO|Laxmi SHG|"),
                List.of("March-2021|Jagriti CLF|Durga VO| |"), List.of("March-2021|Jagriti CLF| | |"));
        for (int i = 0; i < 3; i++) {
            // Row 1 is Phulwari. Its SHG, VO and CLF counts each open the block report, listed for
            // that kind of entry.
            row(d, R.id.lst_dashboard_lv1, 1).findViewById(counts[i]).performClick();
            report_entry_status_block b = follow(d, report_entry_status_block.class);
            // Phulwari's one CLF entry is three days old, so its CLF count for today is 0.
            assertEquals("Phulwari|2|1|1|1|1|0|", texts(b.getWindow().getDecorView(), R.id.lbl_report_entry_status_block_nm,
                    R.id.lbl_report_entry_status_block_tot_shg_mp_entry, R.id.lbl_report_entry_status_block_today_shg_mp_entry,
                    R.id.lbl_report_entry_status_block_tot_vo_mp_entry, R.id.lbl_report_entry_status_block_today_vo_mp_entry,
                    R.id.lbl_report_entry_status_block_tot_clf_mp_entry, R.id.lbl_report_entry_status_block_today_clf_mp_entry));
            // Rows show month-year, then CLF, VO and SHG names, with " " where the entry kind has
            // no such name.
            assertEquals(expected.get(i), rows(b, R.id.lv_report_entry_status_block_lstview1, R.id.lbl_template_dashboard_block_month,
                    R.id.lbl_template_dashboard_block_clf_nm, R.id.lbl_template_dashboard_block_vo_nm, R.id.lbl_template_dashboard_block_shg_nm));
        }
    }
}
