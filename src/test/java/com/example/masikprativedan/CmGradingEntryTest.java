/*
 * Tests the CM grading screen, where a CLF user picks a CM and gives up to six monthly marks for
 * each active SHG the CM serves. The tests save marks and reopen the screen to see them offered
 * for update. They check that every row is laid out on a dense screen, that a mark over 30 is
 * refused, and that final submission hides both buttons for good. cm_of_two_shgs builds the shared
 * fixture, and mark() reaches a month field inside a list row.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class CmGradingEntryTest extends AppTestBase {

    /**
     * Index 0 to 5 is the month column within one list row.
     */
    static final int[] MONTHS = {R.id.txt_template_cm_grading_entry_month1, R.id.txt_template_cm_grading_entry_month2,
            R.id.txt_template_cm_grading_entry_month3, R.id.txt_template_cm_grading_entry_month4,
            R.id.txt_template_cm_grading_entry_month5, R.id.txt_template_cm_grading_entry_month6};

    // CM Gita is the active CM (designation 9) of the active SHGs S1, S2 under CLF 1014157; S3 is closed
    static void cm_of_two_shgs() {
        // S1 and S2 are active with Gita as CM (designation 9). S3 has RECORD_STATUS 0 and must
        // not be listed. The doubled quote stores "Laxmi's SHG". The period row supplies Apr, Sept
        // and the year 2020 that the saved rows carry.
        sql("insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('V1','1014157')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('S1','V1')",
                "insert into MP_SHG_CM(cbo_id,cm_id,cm_name,hus_fat_name) values('S1','CM1','Gita','Mohan')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE,RECORD_STATUS) values('S1','Laxmi''s SHG','2019-05-01',1)",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE,RECORD_STATUS) values('S2','Asha SHG','2019-06-01',1)",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE,RECORD_STATUS) values('S3','Usha SHG','2019-07-01',0)",
                "insert into MP_cbo_member(CBO_ID,MEMBER_ID,DESIGNATION_ID,RECORD_STATUS) values('S1','CM1',9,1)",
                "insert into MP_cbo_member(CBO_ID,MEMBER_ID,DESIGNATION_ID,RECORD_STATUS) values('S2','CM1',9,1)",
                "insert into MP_cbo_member(CBO_ID,MEMBER_ID,DESIGNATION_ID,RECORD_STATUS) values('S3','CM1',9,1)",
                "insert into M_CBO_MEMBER(MEMBER_ID,RECORD_STATUS) values('CM1',1)",
                "insert into CM_Grading_period(from_month,to_month,year) values('Apr','Sept',2020)");
        // The CLF id equals V1's parent, which links the user to the SHGs.
        as_user("CLF User", "clf1", "1", "101", "1014157");
    }

    static cm_grading_entry pick_cm() {
        cm_grading_entry e = start(cm_grading_entry.class);
        pick(e, R.id.cmb_cm_grading_entry_cm_name, "Gita (Mohan)");
        return e;
    }

    static EditText mark(cm_grading_entry e, int row, int month) {
        // getChildAt sees only rows that are laid out, so an index past the shown rows gives null.
        return ((ListView) e.findViewById(R.id.lst_cm_grading_entry_lv1)).getChildAt(row).findViewById(MONTHS[month]);
    }

    @Test
    public void menu_to_submitted_marks_shown_for_update() {
        cm_of_two_shgs();
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_cm_grading_entry);
        cm_grading_entry e = follow(menu, cm_grading_entry.class);
        pick(e, R.id.cmb_cm_grading_entry_cm_name, "Gita (Mohan)");
        assertEquals("Mohan", text(e, R.id.lbl_cm_grading_entry_hus_name));
        assertEquals(2, ((ListView) e.findViewById(R.id.lst_cm_grading_entry_lv1)).getChildCount());
        for (int row = 0; row < 2; row++) {
            // Row 0 gets 1 to 6 and row 1 gets 11 to 16, so each saved value shows its row and
            // month.
            for (int m = 0; m < 6; m++) mark(e, row, m).setText("" + (10 * row + m + 1));
        }
        // The label reads "Submit Data" while nothing is saved for this CM and year, and "Update
        // Data" once marks exist.
        assertEquals("Submit Data", text(e, R.id.btn_cm_grading_entry_submit));
        click(e, R.id.btn_cm_grading_entry_submit);
        assertEquals("Successfully Submitted/Updated", last_message());
        // Each row carries the SHG's name and formation date, the six marks, the period months and
        // the CLF id, ordered by shg_id.
        assertEquals("S1__Laxmi's SHG__2019-05-01__1__2__3__4__5__6__Apr__Sept__1014157:::S2__Asha SHG__2019-06-01__11__12__13__14__15__16__Apr__Sept__1014157",
                Connectivity.get_records_sql("select shg_id,shg_name,SHG_Formation_Date,month1,month2,month3,month4,month5,month6,from_month,to_month,clf_id"
                        + " from cm_grading_entry where year=2020 and cm_id='CM1' order by shg_id"));

        cm_grading_entry again = pick_cm();
        assertEquals("Update Data", text(again, R.id.btn_cm_grading_entry_submit));
        List<String> shown = new ArrayList<>();
        for (int m = 0; m < 6; m++) shown.add(mark(again, 1, m).getText().toString());
        assertEquals(List.of("11", "12", "13", "14", "15", "16"), shown);
        // 30 is the highest mark accepted, so this update goes through.
        mark(again, 1, 5).setText("30");
        click(again, R.id.btn_cm_grading_entry_submit);
        assertEquals("Successfully Submitted/Updated", last_message());
        assertEquals("30", Connectivity.find_one_record_sql("select month6 from cm_grading_entry where shg_id='S2'"));
    }

    // rows taller than on a low-density screen: each row is laid out and saved
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void every_shg_row_laid_out_and_saved() {
        cm_of_two_shgs();
        // Two more active SHGs make four rows. Closed S3 is still left out.
        sql("insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE,RECORD_STATUS) values('S4','Gauri SHG','2019-08-01',1)",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE,RECORD_STATUS) values('S5','Rani SHG','2019-09-01',1)",
                "insert into MP_cbo_member(CBO_ID,MEMBER_ID,DESIGNATION_ID,RECORD_STATUS) values('S4','CM1',9,1)",
                "insert into MP_cbo_member(CBO_ID,MEMBER_ID,DESIGNATION_ID,RECORD_STATUS) values('S5','CM1',9,1)");
        cm_grading_entry e = pick_cm();
        assertEquals(4, ((ListView) e.findViewById(R.id.lst_cm_grading_entry_lv1)).getChildCount());
        mark(e, 3, 0).setText("7");
        click(e, R.id.btn_cm_grading_entry_submit);
        assertEquals("Successfully Submitted/Updated", last_message());
        // Fields left blank are saved as 0, and only the fourth row (S5) got 7.
        assertEquals("S1__0:::S2__0:::S4__0:::S5__7", Connectivity.get_records_sql("select shg_id,month1 from cm_grading_entry order by shg_id"));
    }

    @Test
    public void mark_over_30_refused_and_final_submit_locks() {
        cm_of_two_shgs();
        // Marks already saved at 20 appear in the form, so only the typed 31 is out of range.
        sql("insert into cm_grading_entry(year,cm_id,shg_id,shg_name,month1,month2,month3,month4,month5,month6,from_month,to_month)"
                + " values(2020,'CM1','S1','Laxmi SHG',20,20,20,20,20,20,'Apr','Sept')");
        cm_grading_entry e = pick_cm();
        mark(e, 0, 2).setText("31");
        click(e, R.id.btn_cm_grading_entry_submit);
        assertEquals("30 से अधिक अंक नहीं दे सकते हैं", last_message());
        // A refused submit writes nothing, so the stored mark stays 20.
        assertEquals("20", Connectivity.find_one_record_sql("select month3 from cm_grading_entry"));
        click(e, R.id.btn_cm_grading_entry_final_submit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Successfully Final Submitted", last_message());
        assertEquals("1", Connectivity.find_one_record_sql("select final_submit from cm_grading_data_final_submit where cm_id='CM1' and year=2020"));
        // After final submit neither button is visible, and reopening the same CM keeps them
        // hidden.
        assertFalse(shown(e, R.id.btn_cm_grading_entry_submit) || shown(e, R.id.btn_cm_grading_entry_final_submit));
        cm_grading_entry again = pick_cm();
        assertFalse(shown(again, R.id.btn_cm_grading_entry_submit) || shown(again, R.id.btn_cm_grading_entry_final_submit));
    }
}
