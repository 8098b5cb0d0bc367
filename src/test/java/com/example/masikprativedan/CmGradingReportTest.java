/*
 * Tests the CM grading report. A CLF user sees one row per CM of their own CLF for one year, with
 * the average mark and a grade. Block, district and state users are each sent from the menu to
 * their own report screen. The grading helper writes cm_grading_entry rows whose six marks
 * alternate two values.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CmGradingReportTest extends AppTestBase {

    // a grading row of CM cm (husband "of cm") for SHG shg: marks a, b, a, b, a, b
    static String grading(int year, String clf, String cm, String shg, int a, int b) {
        return String.format("insert into cm_grading_entry(year,clf_id,cm_id,cm_name,cm_hus_fat_name,shg_id,month1,month2,month3,month4,month5,month6)"
                + " values(%d,'%s','%s','%s','of %s','%s',%d,%d,%d,%d,%d,%d)", year, clf, cm, cm, cm, shg, a, b, a, b, a, b);
    }

    @Test
    public void clf_user_sees_each_cm_average_and_grade() {
        // Asha's 2021 row and Devi's CLF C2 row are outside the report. Counting the 2021 zeros
        // would bring Asha's mean down to (20+22+0)/3 = 14.
        sql(grading(2020, "C1", "Asha", "S1", 20, 20), grading(2020, "C1", "Asha", "S2", 22, 22),
                grading(2021, "C1", "Asha", "S3", 0, 0), grading(2020, "C1", "Bela", "S4", 15, 15),
                grading(2020, "C1", "Champa", "S5", 14, 15), grading(2020, "C2", "Devi", "S6", 30, 30));
        as_user("CLF User", "clf1", "1", "101", "C1");
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_cm_grading_report);
        cm_grading_report_clf_level r = follow(menu, cm_grading_report_clf_level.class);
        assertEquals("CLF C1", text(r, R.id.lbl_cm_grading_report_clf_level_clf_nm));
        ListView lv = r.findViewById(R.id.lst_cm_grading_report_clf_level_lv1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row view is built straight from the adapter, so rows are read even when the
            // list has not laid them out.
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.lbl_template_cm_grading_report_clf_level_cm_nm)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lbl_template_cm_grading_report_clf_level_cm_hus_nm)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lbl_template_cm_grading_report_clf_level_marks)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lbl_template_cm_grading_report_clf_level_grade)).getText());
        }
        // Rows are sorted before comparing, so the test does not depend on the report's order.
        Collections.sort(rows);
        // Asha gives (20+22)/2 = 21.00, Bela 15.00 and Champa (14+15)/2 = 14.50. A 15.00 earns B
        // while 14.50 earns C.
        assertEquals(List.of("Asha (of Asha) 21.00 A", "Bela (of Bela) 15.00 B", "Champa (of Champa) 14.50 C"), rows);
    }

    @Test
    public void block_district_state_users_open_their_report() {
        Object[][] levels = {{"Block User", cm_grading_report_block_level.class}, {"District User", cm_grading_report_dist_level.class},
                {"State User", cm_grading_report_state_level.class}};
        for (Object[] l : levels) {
            // The CLF id is left blank because these levels open their report by level alone.
            as_user((String) l[0], "u1", "1", "101", "");
            after_login_page menu = start(after_login_page.class);
            click(menu, R.id.btn_after_login_page_cm_grading_report);
            follow(menu, (Class<? extends Activity>) l[1]);
        }
    }
}
