/*
 * Tests the Connectivity read and write calls against the test database. It covers the ":::" row
 * and "__" field joins, NULL as an empty field, one-row and one-field limits, an empty result, the
 * row count of an update, "0" for a failed write, and an error message returned in place of rows.
 */
package com.example.masikprativedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ConnectivityTest extends AppTestBase {

    /**
     * The columns are ordered so that DISTRICT_ID, left NULL for B2, sits in the middle.
     */
    static final String Q = "select BLOCK_ID,DISTRICT_ID,BLOCK_NAME from m_block order by BLOCK_ID";

    @Test
    public void reads_rows_fields_nulls_and_no_row() {
        sql("insert into m_block values('B1','Phulwari','D1')", "insert into m_block(BLOCK_ID,BLOCK_NAME) values('B2','Danapur')");
        // B2's NULL district gives two separators with nothing between them.
        assertEquals("B1__D1__Phulwari:::B2____Danapur", Connectivity.get_records_sql(Q));
        assertEquals("B1__D1__Phulwari:::B2____Danapur", Connectivity.get_records_orcl(Q));
        assertEquals("B1__D1__Phulwari", Connectivity.get_one_row_sql(Q));
        assertEquals("B1", Connectivity.find_one_record_sql(Q));
        // No matching row gives "", whatever the field limit.
        assertEquals("", Connectivity.get_one_row_sql("select * from m_block where BLOCK_ID='B9'"));
        assertEquals("", Connectivity.find_one_record_sql("select BLOCK_NAME from m_block where BLOCK_ID='B9'"));
    }

    @Test
    public void writes_give_row_count_and_failures_are_reported() {
        sql("insert into m_block values('B1','Phulwari','D1')", "insert into m_block values('B2','Danapur','D1')");
        assertEquals("2", Connectivity.save_record_sql("update m_block set DISTRICT_ID='D2' where DISTRICT_ID='D1'"));
        // A second B1 insert is rejected, and the failure is reported only as "0".
        assertEquals("0", Connectivity.save_record_sql("insert into m_block values('B1','Again','D1')"));
        String err = Connectivity.get_records_sql("select x from no_such_table");
        // The message is neither empty nor split into fields, so callers cannot mistake it for a
        // row.
        assertFalse(err.isEmpty() || err.contains("__"));
        // The update changed both rows, and the failed insert added none.
        assertEquals("B1__D2__Phulwari:::B2__D2__Danapur", Connectivity.get_records_sql(Q));
    }
}
