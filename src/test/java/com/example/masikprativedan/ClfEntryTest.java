/*
 * Tests the CLF monthly report screen. One test reaches it from the menu, checks the VO, SHG and
 * member totals loaded from the federation fixture, fills and submits the form, and compares the
 * saved row. It then reopens March 2021 and checks that the saved entry date is shown. The other
 * test walks the validation messages in the order they are raised.
 */
package com.example.masikprativedan;

import static com.example.masikprativedan.ShgEntryTest.federation;
import static com.example.masikprativedan.ShgEntryTest.refusals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;

public class ClfEntryTest extends AppTestBase {

    @Test
    public void menu_to_clf_totals_and_saved_entry() {
        federation();
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_clf_entry);
        clf_masik_prativedan_entry f = follow(menu, clf_masik_prativedan_entry.class);
        // The federation fixture gives this CLF 2 VOs, 3 SHGs and 21 members.
        assertEquals("2 3 21", text(f, R.id.lbl_clf_masik_prativedan_entry_tot_vo_in_clf) + " "
                + text(f, R.id.lbl_clf_masik_prativedan_entry_tot_shg_in_clf) + " " + text(f, R.id.lbl_clf_masik_prativedan_entry_tot_members_in_clf));
        pick(f, R.id.cmb_clf_masik_prativedan_entry_year, "2021");
        pick(f, R.id.cmb_clf_masik_prativedan_entry_month, "March");
        type(f, R.id.txt_clf_masik_prativedan_entry_tot_insurred_members, "18");
        pick(f, R.id.cmb_clf_masik_prativedan_entry_module_nm, "M1+M2");
        SignupTest.date(f, R.id.lbl_clf_masik_prativedan_entry_select_entry_date, 2021, 3, 3);
        // typed without key events, as by the on-screen keyboard
        ShgEntryTest.enter(f, R.id.txt_clf_masik_prativedan_entry_sl_5a_1, "10", R.id.txt_clf_masik_prativedan_entry_sl_5a_2, "5",
                R.id.txt_clf_masik_prativedan_entry_sl_5b_1, "4", R.id.txt_clf_masik_prativedan_entry_sl_5b_2, "1");
        // Each third field is the second field over the first: 5 of 10 gives 50%, 1 of 4 gives
        // 25%.
        assertEquals("50% 25%", text(f, R.id.txt_clf_masik_prativedan_entry_sl_5a_3) + " " + text(f, R.id.txt_clf_masik_prativedan_entry_sl_5b_3));
        click(f, R.id.btn_clf_masik_prativedan_entry_submit);
        // Submitting asks for confirmation first, and only the positive answer saves.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Successfully Submitted", last_message());
        // March is stored as month 3, and the CLF id is the fixture user's "C1".
        assertEquals("2021__3__C1__2__3__21__18__M1+M2__50%__25%", Connectivity.get_one_row_sql(
                "select year,month,clf_id,tot_vo_in_clf,tot_shg_in_clf,tot_member_in_clf,tot_insured_members,receive_module_nm,sl_5a3,sl_5b3 from clf_masik_prativedan"));
        // reopened with no earlier month, the entry keeps its saved date
        clf_masik_prativedan_entry again = start(clf_masik_prativedan_entry.class);
        ShgEntryTest.enter(again, R.id.cmb_clf_masik_prativedan_entry_year, "2021", R.id.cmb_clf_masik_prativedan_entry_month, "March");
        // The saved date comes back in dd/MMM/yyyy form, and the date set with (2021, 3, 3) reads
        // as 3 April.
        assertEquals("03/Apr/2021", text(again, R.id.lbl_clf_masik_prativedan_entry_select_entry_date));
    }

    @Test
    public void validation_names_first_missing_field() {
        int submit = R.id.btn_clf_masik_prativedan_entry_submit, year = R.id.cmb_clf_masik_prativedan_entry_year,
                month = R.id.cmb_clf_masik_prativedan_entry_month;
        as_user("CLF User", "clf9", "1", "101", "C9");
        clf_masik_prativedan_entry empty = start(clf_masik_prativedan_entry.class);
        // With no member data for C9, choosing year and month does not clear the refusals. The
        // member-count message follows.
        refusals(empty, submit, new Object[]{"Year और Month को चूनें", year, "2021", month, "March"},
                new Object[]{"CLF में सदस्यों की संख्या नहीं मिला है।"});
        federation();
        clf_masik_prativedan_entry f = start(clf_masik_prativedan_entry.class);
        ShgEntryTest.enter(f, year, "2021", month, "March");
        // Once members are found, the insured count is asked for, then the module.
        refusals(f, submit,
                new Object[]{"बीमित सदस्यों की संख्या को लिखें", R.id.txt_clf_masik_prativedan_entry_tot_insurred_members, "18"},
                new Object[]{"प्राप्त मोड्युलर प्रशिक्षण को चूनें"});
    }
}
