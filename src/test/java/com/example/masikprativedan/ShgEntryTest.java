package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

public class ShgEntryTest extends AppTestBase {

    static void clf_with_one_shg() {
        sql("insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('V1','Durga VO','2018-01-10')",
                "insert into m_cbo(cbo_id,cbo_name,FORMATION_DATE) values('S1','Laxmi SHG','2019-05-01')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('V1','C1')",
                "insert into MP_parent_cbo(cbo_id,PARENT_CBO_ID) values('S1','V1')",
                "insert into M_MEMBERS_COUNT_IN_SHG(shg_id,Total_members) values('S1',12)",
                "insert into MP_SHG_CM(cbo_id,cm_id,cm_name,hus_fat_name) values('S1','CM1','Gita','Mohan')");
        as_user("CLF User", "clf1", "1", "101", "C1");
    }

    @Test
    public void submit_saves_entry_and_grading() {
        clf_with_one_shg();
        shg_masik_prativedan_entry f = start(shg_masik_prativedan_entry.class);
        pick(f, R.id.cmb_shg_masik_prativedan_entry_year, "2021");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_month, "March");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_vo_nm, "Durga VO (2018-01-10)");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_shg_nm, "Laxmi SHG (2019-05-01)");
        assertEquals("12", text(f, R.id.lbl_shg_masik_prativedan_entry_tot_members));
        pick(f, R.id.cmb_shg_masik_prativedan_entry_cm_nm, "Gita");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_tot_determined_meeting, "4");
        pick(f, R.id.cmb_shg_masik_prativedan_entry_module_nm, "M3");
        type(f, R.id.txt_shg_masik_prativedan_entry_tot_insured_members, "10");
        type(f, R.id.txt_shg_masik_prativedan_entry_weekily_saving_rate, "20");
        type(f, R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan, "2");
        type(f, R.id.txt_shg_masik_prativedan_entry_tot_RF_amount_for_shg, "15000");
        type(f, R.id.txt_shg_masik_prativedan_entry_tot_ICF_amount_for_shg, "50000");
        type(f, R.id.txt_shg_masik_prativedan_entry_sl_1, "4");
        type(f, R.id.txt_shg_masik_prativedan_entry_sl_2, "80");
        click(f, R.id.btn_shg_masik_prativedan_entry_submit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(messages().toString(), messages().contains("Successfully Calculated SHG Grading"));
        assertEquals("2021__3__Gita__4__M3__4__0", Connectivity.get_one_row_sql("select year,month,cm_name,tot_determined_meeting,receive_module_nm,sl_1,sl_4a from shg_masik_prativedan where shg_id='S1'"));
    }
}
