/*
 * Lists each SHG under the VOs of the signed-in CLF, with its CM and the CM's husband or father.
 * onCreate starts the AsyncTask with user_info.clf_id. The task shows a progress dialog, runs the
 * query off the UI thread through Connectivity, and then splits the ":::" rows and "__" fields
 * into list lines. If no row parses, any returned text is taken as the error message and shown.
 */
package com.example.masikprativedan;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_mp_shg_cm extends AppCompatActivity {
    ListView lstview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_mp_shg_cm);
        lstview = findViewById(R.id.lst_show_mp_shg_cm_lv1);

        myclass_show_mapped_shg m1 = new myclass_show_mapped_shg();
        m1.execute(user_info.clf_id);
    }

    class myclass_show_mapped_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // each SHG of the CLF's VOs with its CM
            String qry = "select t3.cbo_name,t4.cm_name,t4.hus_fat_name from cbo_data.dbo.MP_parent_cbo t1 " +
                    "join cbo_data.dbo.MP_parent_cbo t2 on t2.PARENT_CBO_ID=t1.cbo_id " +
                    "join cbo_data.dbo.m_cbo t3 on t3.cbo_id=t2.cbo_id " +
                    "join cbo_data.dbo.MP_SHG_CM t4 on t4.cbo_id=t2.cbo_id " +
                    "where t1.PARENT_CBO_ID=? order by t3.cbo_name";
            return Connectivity.get_records_sql(qry, params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(show_mp_shg_cm.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            ArrayList<String> al = new ArrayList<>();
            // An empty result splits into a single "" row, which has one field and is skipped, so
            // the list stays empty and no dialog appears.
            for (String row : res.split(":::")) {
                String[] arr = row.split("__");
                if (arr.length >= 2) {
                    // A row "Laxmi SHG__Gita__Mohan" becomes "Laxmi SHG", a line break, then "CM :
                    // Gita (Mohan)".
                    al.add(arr[0] + "\nCM : " + arr[1] + (arr.length >= 3 ? " (" + arr[2] + ")" : ""));
                }
            }
            // A failed read returns the exception message, which has no "__" and so fills no row.
            // It is shown here rather than in the list.
            if (al.isEmpty() && res.length() > 0) {
                Utility.msgdlg(show_mp_shg_cm.this, "Jeevika", res).show();
            }
            lstview.setAdapter(new ArrayAdapter<>(show_mp_shg_cm.this, android.R.layout.simple_list_item_1, al));
        }
    }
}
