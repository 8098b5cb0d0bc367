/*
 * Tests the SHG monthly report entry screen for a CLF User: picking year, month, VO and SHG,
 * validating fields in a fixed order, saving to shg_masik_prativedan and grading into
 * SHG_Masik_Grading. federation seeds one CLF with two VOs and three SHGs and sets the session.
 * enter, refusals, choose and submit drive the form from (view id, value) pairs, applied strictly
 * in order, so the VO is always picked before its SHG.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class ShgEntryTest extends AppTestBase {

    // CLF C1: VO V1 with SHGs S1 (12 members, CM Gita) and S2 (9); VO V2 with S3 (no member count)
    static void federation() {
        // Spinner entries read as name (date), so the strings that choose and the tests pick must
        // carry these formation dates.
        sql("insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('V1','Durga VO','2018-01-10')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('V2','Ganga VO','2018-02-01')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('S1','Laxmi SHG','2019-05-01')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('S2','Asha SHG','2019-06-01')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('S3','Usha SHG','2019-07-01')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('V1','C1')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('V2','C1')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('S1','V1')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('S2','V1')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('S3','V2')",
                "insert into M_MEMBERS_COUNT_IN_SHG(shg_id,Total_members) values('S1',12)",
                "insert into M_MEMBERS_COUNT_IN_SHG(shg_id,Total_members) values('S2',9)",
                "insert into M_SHG_COUNT_IN_VO(VO_ID,TOTAL_SHG) values('V1',2)",
                "insert into MP_SHG_CM(cbo_id,cm_id,cm_name,hus_fat_name) values('S1','CM1','Gita','Mohan')");
        // The session's CLF is C1, so V1 and V2 are the VOs in reach.
        as_user("CLF User", "clf1", "1", "101", "C1");
    }

    // (view id, value) pairs: picks in a spinner, types in a text field, taps anything else
    static void enter(Activity a, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // Values sit at odd indexes; a tapped view ignores its value, so null is fine there.
            int id = (Integer) pairs[i];
            View v = a.findViewById(id);
            if (v instanceof Spinner) pick(a, id, (String) pairs[i + 1]);
            else if (v instanceof EditText) type(a, id, (String) pairs[i + 1]);
            else click(a, id);
        }
    }

    // each step: tap submit, expect the message, then enter the step's pairs
    static void refusals(Activity a, int submit, Object[]... steps) {
        for (Object[] s : steps) {
            // The first message comes from the form as it stands, and each step's pairs fill the
            // field just named so that the next submit stops at the following check.
            click(a, submit);
            assertEquals(s[0], last_message());
            // copyOfRange drops the message at index 0, so a step holding only a message enters
            // nothing.
            enter(a, Arrays.copyOfRange(s, 1, s.length));
        }
    }

    static void choose(Activity f, String month) {
        // The year stays 2021 and the caller picks the month, so one form can be reused across
        // months.
        enter(f, R.id.cmb_shg_masik_prativedan_entry_year, "2021", R.id.cmb_shg_masik_prativedan_entry_month, month,
                R.id.cmb_shg_masik_prativedan_entry_vo_nm, "Durga VO (2018-01-10)",
                R.id.cmb_shg_masik_prativedan_entry_shg_nm, "Laxmi SHG (2019-05-01)");
    }

    // the required fields, the given figures, then submit and confirm
    static void submit(Activity f, Object... figures) {
        // These values pass every check: 10 insured and 2 without a loan both stay under the 12
        // members of Laxmi SHG.
        enter(f, R.id.cmb_shg_masik_prativedan_entry_cm_nm, "Gita",
                R.id.cmb_shg_masik_prativedan_entry_tot_determined_meeting, "4",
                R.id.cmb_shg_masik_prativedan_entry_module_nm, "M3",
                R.id.txt_shg_masik_prativedan_entry_tot_insured_members, "10",
                R.id.txt_shg_masik_prativedan_entry_weekily_saving_rate, "20",
                R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan, "2",
                R.id.txt_shg_masik_prativedan_entry_tot_RF_amount_for_shg, "15000",
                R.id.txt_shg_masik_prativedan_entry_tot_ICF_amount_for_shg, "50000");
        // The figures come after the defaults, so a caller can overwrite any of them.
        enter(f, figures);
        click(f, R.id.btn_shg_masik_prativedan_entry_submit);
        // Submit asks for confirmation, and the positive answer goes on to save and grade.
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void menu_to_saved_entry_grading_and_score() {
        federation();
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_shg_entry);
        shg_masik_prativedan_entry f = follow(menu, shg_masik_prativedan_entry.class);
        choose(f, "March");
        // 12 is S1's Total_members, shown once the SHG is picked.
        assertEquals("12", text(f, R.id.lbl_shg_masik_prativedan_entry_tot_members));
        submit(f, R.id.txt_shg_masik_prativedan_entry_sl_1, "4", R.id.txt_shg_masik_prativedan_entry_sl_2, "80");
        List<String> m = messages();
        // Only the last two messages are checked: submitted, then graded.
        assertEquals(List.of("Successfully Submitted", "Successfully Calculated SHG Grading"), m.subList(m.size() - 2, m.size()));
        // March is stored as 3 and the defaults land as given; sl_3a is Yes although no figure for
        // it was entered.
        assertEquals("2021__3__Gita__12__10__4__M3__4__80__Yes", Connectivity.get_one_row_sql(
                "select year,month,cm_name,tot_members,tot_insured_members,tot_determined_meeting,receive_module_nm,sl_1,sl_2,sl_3a from shg_masik_prativedan where shg_id='S1'"));
        click(f, R.id.btn_shg_masik_prativedan_entry_show_shg_score);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // March here, with 4 and 80, totals 15 marks and grade B.
        assertEquals("15", ((TextView) d.findViewById(R.id.lbl_custom_dlg_show_score_tot_marks)).getText().toString());
        assertEquals("B", ((TextView) d.findViewById(R.id.lbl_custom_dlg_show_score_final_grade)).getText().toString());
    }

    @Test
    public void validation_names_first_missing_field() {
        federation();
        shg_masik_prativedan_entry f = start(shg_masik_prativedan_entry.class);
        // Usha SHG under Ganga VO has no member count, so it draws the re-pick message; then 13
        // insured and 13 without a loan each exceed Laxmi's 12. Blanking the no-loan field brings
        // up the weekly saving rate message first, so that rate is checked before the empty field.
        // The last step expects the module message with everything else filled, and enters
        // nothing.
        refusals(f, R.id.btn_shg_masik_prativedan_entry_submit,
                new Object[]{"Year और Month को चुनें", R.id.cmb_shg_masik_prativedan_entry_year, "2021", R.id.cmb_shg_masik_prativedan_entry_month, "March"},
                new Object[]{"VO और SHG को चूनें", R.id.cmb_shg_masik_prativedan_entry_vo_nm, "Ganga VO (2018-02-01)", R.id.cmb_shg_masik_prativedan_entry_shg_nm, "Usha SHG (2019-07-01)"},
                new Object[]{"सदस्यों की संख्या नहीं मिला है, \u095eिर से SHG को दुबारा चूनें",
                        R.id.cmb_shg_masik_prativedan_entry_vo_nm, "Durga VO (2018-01-10)", R.id.cmb_shg_masik_prativedan_entry_shg_nm, "Laxmi SHG (2019-05-01)"},
                new Object[]{"माह में निर्धारित बैठकों की संख्या को चूनें", R.id.cmb_shg_masik_prativedan_entry_tot_determined_meeting, "5"},
                new Object[]{"CM को चूनें", R.id.cmb_shg_masik_prativedan_entry_cm_nm, "Gita"},
                new Object[]{"बीमित सदस्यों की संख्या को लिखें", R.id.txt_shg_masik_prativedan_entry_tot_insured_members, "13"},
                new Object[]{"SHG सदस्यों की संख्या से ज्यादा है बीमित सदस्यों की संख्या", R.id.txt_shg_masik_prativedan_entry_tot_insured_members, "12",
                        R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan, "13"},
                new Object[]{"SHG सदस्यों की संख्या से ज्यादा है ऐसे सदस्यों की संख्या जिन्हें अभी तक कोई ऋण नहीं मिला है",
                        R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan, ""},
                new Object[]{"सदस्यों द्वारा साप्ताहिक बचत की दर को लिखें", R.id.txt_shg_masik_prativedan_entry_weekily_saving_rate, "20"},
                new Object[]{"सदस्यों की संख्या जिन्हें अभी तक कोई ऋण नहीं मिला है उसे लिखें", R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan, "0",
                        R.id.txt_shg_masik_prativedan_entry_tot_RF_amount_for_shg, "15000"},
                new Object[]{"समूह को प्राप्त RF और ICF/CIF की राशि को लिखें", R.id.txt_shg_masik_prativedan_entry_tot_ICF_amount_for_shg, "0"},
                new Object[]{"प्राप्त मोडुलर प्रशिक्षण को चूनें"});
    }

    @Test
    public void grading_marks_and_grade_thresholds() {
        federation();
        shg_masik_prativedan_entry f = start(shg_masik_prativedan_entry.class);
        // Short names for the sl fields that the grading cases vary.
        int sl1 = R.id.txt_shg_masik_prativedan_entry_sl_1, sl2 = R.id.txt_shg_masik_prativedan_entry_sl_2,
                sl4a = R.id.txt_shg_masik_prativedan_entry_sl_4a, sl4b = R.id.txt_shg_masik_prativedan_entry_sl_4b,
                sl7b = R.id.txt_shg_masik_prativedan_entry_sl_7b;
        // Three months of one SHG are saved in turn, and each submit grades its own month.
        choose(f, "Jan");
        submit(f, sl1, "2", sl2, "80", sl4a, "10", sl4b, "8", sl7b, "1", R.id.txt_shg_masik_prativedan_entry_sl_8b, "10",
                R.id.txt_shg_masik_prativedan_entry_sl_8c, "6");
        // The VO and SHG are not picked again for Feb and March.
        pick(f, R.id.cmb_shg_masik_prativedan_entry_month, "Feb");
        submit(f, sl1, "4", sl2, "60", sl4a, "10", sl4b, "6", sl7b, "1");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_month, "March");
        // The 3b No radio is tapped, so its value is null.
        submit(f, sl1, "4", sl2, "80", sl4a, "10", sl4b, "6", R.id.rdo_shg_masik_prativedan_entry_sl_3b_no, null);
        // Each row's six criteria add up to its total: 3+5+5+3+5+5 is 26 (A+), 5+3+3+0+5+5 is 21
        // (A) and 5+5+3+0+0+1 is 14 (C). With 15 giving B in the first test, grade B ends between
        // 15 and 14.
        assertEquals("1__3__5__5__3__5__5__26__A+:::2__5__3__3__0__5__5__21__A:::3__5__5__3__0__0__1__14__C", Connectivity.get_records_sql(
                "select month,criteria1,criteria2,criteria3,criteria4,criteria5,criteria6,total_marks,final_grade from SHG_Masik_Grading order by month"));
    }

    @Test
    public void earlier_months_cumulated_and_existing_entry_loaded() {
        federation();
        // Three earlier rows for S1: Dec 2020 and Feb 2021 come before March, and April 2021 comes
        // after it.
        sql("insert into shg_masik_prativedan(year,month,shg_id,tot_determined_meeting,sl_1,sl_12,sl_13,sl_14,cm_name) values(2020,12,'S1',4,3,5,100,7,'Gita')",
                "insert into shg_masik_prativedan(year,month,shg_id,tot_determined_meeting,sl_1,sl_12,sl_13,sl_14,cm_name) values(2021,2,'S1',5,4,6,200,9,'Gita')",
                "insert into shg_masik_prativedan(year,month,shg_id,tot_determined_meeting,sl_1,sl_12,sl_13,sl_14,cm_name) values(2021,4,'S1',4,50,50,50,50,'Gita')");
        shg_masik_prativedan_entry f = start(shg_masik_prativedan_entry.class);
        choose(f, "March");
        // The March labels use earlier months only: sl_1 sums 3+4 to 7 and sl_12 sums 5+6 to 11,
        // while sl_13 200 and sl_14 9 are Feb's own values rather than sums; April's 50s are left
        // out.
        assertEquals("7 11 200 9", text(f, R.id.lbl_shg_masik_prativedan_entry_sl_1) + " " + text(f, R.id.lbl_shg_masik_prativedan_entry_sl_12)
                + " " + text(f, R.id.lbl_shg_masik_prativedan_entry_sl_13) + " " + text(f, R.id.lbl_shg_masik_prativedan_entry_sl_14));
        // March has no saved row, so submit is offered.
        assertTrue(shown(f, R.id.btn_shg_masik_prativedan_entry_submit));
        pick(f, R.id.cmb_shg_masik_prativedan_entry_month, "Feb");
        // Feb already has a row, so the form loads it: sl_1 is 4 and 5 meetings are set.
        assertEquals("4", text(f, R.id.txt_shg_masik_prativedan_entry_sl_1));
        assertEquals("5", ((Spinner) f.findViewById(R.id.cmb_shg_masik_prativedan_entry_tot_determined_meeting)).getSelectedItem());
        // For a saved month, the CM spinner holds only the stored CM name.
        assertEquals(List.of("Gita"), items(f.findViewById(R.id.cmb_shg_masik_prativedan_entry_cm_nm)));
        // A saved month cannot be submitted again, and the score button shows in its place.
        assertFalse(shown(f, R.id.btn_shg_masik_prativedan_entry_submit));
        assertTrue(shown(f, R.id.btn_shg_masik_prativedan_entry_show_shg_score));
    }
}
