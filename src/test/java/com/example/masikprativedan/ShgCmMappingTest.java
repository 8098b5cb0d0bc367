/*
 * Checks that a CLF User's SHG and CM screen lists only the SHGs whose VO belongs to that user's
 * CLF. Each row shows the SHG name, then its CM with the name in brackets taken from the last
 * MP_SHG_CM column. MP_parent_cbo links each SHG to a VO and each VO to a CLF. S3 sits under V2 of
 * C9, so it must not show for C1.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class ShgCmMappingTest extends AppTestBase {

    @Test
    public void clf_user_sees_shgs_of_its_vos_with_their_cm() {
        sql("insert into m_cbo(cbo_id,cbo_name) values('S1','Laxmi SHG')", "insert into m_cbo(cbo_id,cbo_name) values('S2','Asha SHG')",
                "insert into m_cbo(cbo_id,cbo_name) values('S3','Other SHG')",
                "insert into MP_parent_cbo values('V1','C1')", "insert into MP_parent_cbo values('S1','V1')",
                "insert into MP_parent_cbo values('S2','V1')", "insert into MP_parent_cbo values('V2','C9')",
                "insert into MP_parent_cbo values('S3','V2')",
                "insert into MP_SHG_CM values('S1','CM1','Gita','Mohan')", "insert into MP_SHG_CM values('S2','CM2','Rita','Shyam')",
                "insert into MP_SHG_CM values('S3','CM3','Mala','Ravi')");
        as_user("CLF User", "clf1", "1", "101", "C1");
        after_login_page menu = start(after_login_page.class);
        click(menu, R.id.btn_after_login_page_show_mp_shg_cm);
        show_mp_shg_cm s = follow(menu, show_mp_shg_cm.class);
        // The row for Asha SHG comes before the row for Laxmi SHG.
        assertEquals(List.of("Asha SHG\nCM : Rita (Shyam)|", "Laxmi SHG\nCM : Gita (Mohan)|"), DashboardTest.rows(s, R.id.lst_show_mp_shg_cm_lv1, android.R.id.text1));
        as_user("CLF User", "clf2", "1", "101", "C2");
        // A CLF with no VOs gives an empty list and raises no message.
        assertTrue(DashboardTest.rows(start(show_mp_shg_cm.class), R.id.lst_show_mp_shg_cm_lv1, android.R.id.text1).isEmpty());
        assertTrue(messages().isEmpty());
    }
}
