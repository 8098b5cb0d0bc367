/*
 * Robolectric tests of the VO monthly report form on the data seeded by ShgEntryTest.federation.
 * One goes from the menu through a full entry to the stored vo_masik_prativedan row. The other
 * checks that submit is refused with a message naming the first field still unset.
 */
package com.example.masikprativedan;

import static com.example.masikprativedan.ShgEntryTest.federation;
import static com.example.masikprativedan.ShgEntryTest.refusals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;

public class VoEntryTest extends AppTestBase {

    @Test
    public void menu_to_vo_totals_and_saved_entry() {
        federation();
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_vo_entry);
        vo_masik_prativedan_entry f = follow(menu, vo_masik_prativedan_entry.class);
        pick(f, R.id.cmb_vo_masik_prativedan_entry_year, "2021");
        pick(f, R.id.cmb_vo_masik_prativedan_entry_month, "March");
        pick(f, R.id.cmb_vo_masik_prativedan_entry_vo_nm, "Durga VO (2018-01-10)");
        // Choosing Durga VO fills its SHG count, 2, and its member count, 21, from the seed.
        assertEquals("2", text(f, R.id.lbl_vo_masik_prativedan_entry_tot_shg_in_vo));
        assertEquals("21", text(f, R.id.lbl_vo_masik_prativedan_entry_tot_members_in_vo));
        type(f, R.id.txt_vo_masik_prativedan_entry_tot_insured_members, "15");
        pick(f, R.id.cmb_vo_masik_prativedan_entry_module_nm, "M4");
        // typed without key events, as by the on-screen keyboard
        ShgEntryTest.enter(f, R.id.txt_vo_masik_prativedan_entry_sl_4a_1, "10", R.id.txt_vo_masik_prativedan_entry_sl_4a_2, "5",
                R.id.txt_vo_masik_prativedan_entry_sl_4b_1, "4", R.id.txt_vo_masik_prativedan_entry_sl_4b_2, "1");
        // Each third field is the second as a percentage of the first: 5 of 10 gives 50%, 1 of 4
        // gives 25%.
        assertEquals("50% 25%", text(f, R.id.txt_vo_masik_prativedan_entry_sl_4a_3) + " " + text(f, R.id.txt_vo_masik_prativedan_entry_sl_4b_3));
        click(f, R.id.btn_vo_masik_prativedan_entry_submit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Successfully Submitted", last_message());
        // March is stored as month 3, and C1 and V1 come from the seed behind the chosen VO.
        assertEquals("2021__3__C1__V1__2__21__15__M4__Yes__50%__25%", Connectivity.get_one_row_sql(
                "select year,month,clf_id,vo_id,tot_shg_in_vo,tot_member_in_vo,tot_insured_members,receive_module_nm,sl_2a,sl_4a3,sl_4b3 from vo_masik_prativedan"));
    }

    @Test
    public void validation_names_first_missing_field() {
        federation();
        vo_masik_prativedan_entry f = start(vo_masik_prativedan_entry.class);
        // Each row starts with the message expected from a submit, followed by field ids and the
        // values set before the next one. Ganga VO gives the member-count message, so that VO is
        // refused until Durga VO is chosen.
        refusals(f, R.id.btn_vo_masik_prativedan_entry_submit,
                new Object[]{"Year और Month को चूनें", R.id.cmb_vo_masik_prativedan_entry_year, "2021", R.id.cmb_vo_masik_prativedan_entry_month, "March"},
                new Object[]{"VO और SHG को चूनें", R.id.cmb_vo_masik_prativedan_entry_vo_nm, "Ganga VO (2018-02-01)"},
                new Object[]{"सदस्यों की संख्या नहीं मिला है, \u095eिर से VO को दुबारा चूनें", R.id.cmb_vo_masik_prativedan_entry_vo_nm, "Durga VO (2018-01-10)"},
                new Object[]{"बीमित सदस्यों की संख्या को लिखें", R.id.txt_vo_masik_prativedan_entry_tot_insured_members, "15"},
                new Object[]{"प्राप्त मोडुलर प्रशिक्षण को चूनें", R.id.cmb_vo_masik_prativedan_entry_year, "2020",
                        R.id.txt_vo_masik_prativedan_entry_tot_insured_members, "15", R.id.cmb_vo_masik_prativedan_entry_module_nm, "M4"},
                // a new year resets the month list, so the month must be chosen again
                new Object[]{"Year और Month को चूनें"});
    }
}
