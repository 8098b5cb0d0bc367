/*
 * Builds a role-dependent dashboard of report entry counts for the SHG, VO and CLF
 * masik_prativedan tables. onCreate reads user_info.ulevel and makes six synchronous
 * Connectivity.find_one_record_sql calls, one per total and one per today's count, and writes the
 * results into the header labels. It then starts an AsyncTask that fetches a per-district or
 * per-block breakdown as one delimited string. disp_all_for_lstview1 splits that string into rows
 * for the list adapter. Tapping a row label opens either a district or a block entry-status
 * screen, chosen by the same user level.
 */
package com.example.masikprativedan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shared state is the progress dialog pd, which the background task creates and dismisses and
 * onDestroy also dismisses, plus the list view that disp_all_for_lstview1 refills.
 */
public class dashboard extends AppCompatActivity {
    /**
     * Six of these labels hold summary counts, a total and a today figure for each of SHG, VO and
     * CLF; the other two hold the screen title and the name-column heading above the list.
     */
    TextView lbl_report_title,lbl_heading_of_listview,lbl_tot_shg_mp_entry,lbl_today_shg_mp_entry,lbl_tot_vo_mp_entry,lbl_today_vo_mp_entry,lbl_tot_clf_mp_entry,lbl_today_clf_mp_entry;
    ListView lstview1;
    /**
     * Stays null until a myclass_show_entry_count_details task runs onPreExecute, so it is null
     * when ulevel matches none of the branches in onCreate.
     */
    ProgressDialog pd;
    /**
     * Each user level picks a scope: the whole data set, one district, one block, or the current
     * user's own entries. Each branch makes the same set of calls in the same order: six count
     * queries, six label updates, then one list query run in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        lbl_report_title=findViewById(R.id.lbl_dashboard_report_title);

        lbl_tot_shg_mp_entry=findViewById(R.id.lbl_dashboard_tot_shg_mp_entry);
        lbl_today_shg_mp_entry=findViewById(R.id.lbl_dashboard_today_shg_mp_entry);

        lbl_tot_vo_mp_entry=findViewById(R.id.lbl_dashboard_tot_vo_mp_entry);
        lbl_today_vo_mp_entry=findViewById(R.id.lbl_dashboard_today_vo_mp_entry);

        lbl_tot_clf_mp_entry=findViewById(R.id.lbl_dashboard_tot_clf_mp_entry);
        lbl_today_clf_mp_entry=findViewById(R.id.lbl_dashboard_today_clf_mp_entry);

        lbl_heading_of_listview=findViewById(R.id.lbl_dashboard_listview_heading);
        lstview1=findViewById(R.id.lst_dashboard_lv1);

        // Admin and Super Admin users, compared without regard to case, see counts over all rows
        // and a list with one line per district.
        if(user_info.ulevel.equalsIgnoreCase("Admin User") || user_info.ulevel.equalsIgnoreCase("Super Admin User")){
            // Unfiltered totals over the three report tables.
            String qry_shg="select count(*) from shg_masik_prativedan";
            String qry_vo="select count(*) from vo_masik_prativedan";
            String qry_clf="select count(*) from clf_masik_prativedan";

            // Both sides go through the same convert style, so a row matches when its entry_date
            // renders to the same text as the server's current date; the time of day drops out of
            // the comparison.
            String qry_shg_today="select count(*) from shg_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_vo_today="select count(*) from vo_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_clf_today="select count(*) from clf_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";

            // The SQL strings are reused to hold the results, so after these calls each variable
            // holds the single value returned for its query, not SQL.
            qry_shg=Connectivity.find_one_record_sql(qry_shg);
            qry_vo=Connectivity.find_one_record_sql(qry_vo);
            qry_clf=Connectivity.find_one_record_sql(qry_clf);

            qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today);
            qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today);
            qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today);

            // Each label shows whatever text the lookup returned, unchanged.
            lbl_tot_shg_mp_entry.setText(qry_shg);
            lbl_today_shg_mp_entry.setText(qry_shg_today);

            lbl_tot_vo_mp_entry.setText(qry_vo);
            lbl_today_vo_mp_entry.setText(qry_vo_today);

            lbl_tot_clf_mp_entry.setText(qry_clf);
            lbl_today_clf_mp_entry.setText(qry_clf_today);

            // for every dist list arrlist contain------DIST_ID__DISTRICT_NAME__Tot_SHG__Tot_VO__Tot_CLF
            String qry="select tt1.DISTRICT_ID" +
                    ",tt1.DISTRICT_NAME" +
                    ", tt1.Tot_SHG" +
                    ",tt2.Tot_VO" +
                    ",tt3.Tot_CLF " +
                    "from " +
                    "(select t2.DISTRICT_ID, t2.DISTRICT_NAME,count(t1.shg_id)'Tot_SHG'" +
                    " from shg_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME) tt1" +
                    " join" +
                    " (select t2.DISTRICT_ID,t2.DISTRICT_NAME,count(t1.vo_id)'Tot_VO'" +
                    " from vo_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME)tt2 on tt1.DISTRICT_ID=tt2.DISTRICT_ID" +
                    " join" +
                    " (select t2.DISTRICT_ID,t2.DISTRICT_NAME,count(t1.clf_id)'Tot_CLF'" +
                    " from clf_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME)tt3 on tt1.DISTRICT_ID=tt3.DISTRICT_ID" +
                    " order by tt1.DISTRICT_NAME";
            // The district rows come from RIGHT JOINs onto m_district, and count() skips NULLs. A
            // district with no SHG rows still appears with Tot_SHG 0 rather than dropping out, and
            // the three subqueries then join on DISTRICT_ID.
            myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
            m1.execute(qry);

            // Labels the first list column; the adapter fills it from field 1 of each row.
            lbl_heading_of_listview.setText("District Name");
            lbl_report_title.setText("Dashboard");
        }
        else if(user_info.ulevel.equalsIgnoreCase("State User")) {
            // State users get the same queries, district list and title as the admin branch. Only
            // the adapter treats them differently, underlining the district name.
            String qry_shg="select count(*) from shg_masik_prativedan";
            String qry_vo="select count(*) from vo_masik_prativedan";
            String qry_clf="select count(*) from clf_masik_prativedan";

            String qry_shg_today="select count(*) from shg_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_vo_today="select count(*) from vo_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_clf_today="select count(*) from clf_masik_prativedan where  convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";

            qry_shg=Connectivity.find_one_record_sql(qry_shg);
            qry_vo=Connectivity.find_one_record_sql(qry_vo);
            qry_clf=Connectivity.find_one_record_sql(qry_clf);

            qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today);
            qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today);
            qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today);

            lbl_tot_shg_mp_entry.setText(qry_shg);
            lbl_today_shg_mp_entry.setText(qry_shg_today);

            lbl_tot_vo_mp_entry.setText(qry_vo);
            lbl_today_vo_mp_entry.setText(qry_vo_today);

            lbl_tot_clf_mp_entry.setText(qry_clf);
            lbl_today_clf_mp_entry.setText(qry_clf_today);

            // for every dist list arrlist contain------DIST_ID__DISTRICT_NAME__Tot_SHG__Tot_VO__Tot_CLF
            String qry="select tt1.DISTRICT_ID" +
                    ",tt1.DISTRICT_NAME" +
                    ", tt1.Tot_SHG" +
                    ",tt2.Tot_VO" +
                    ",tt3.Tot_CLF " +
                    "from " +
                    "(select t2.DISTRICT_ID, t2.DISTRICT_NAME,count(t1.shg_id)'Tot_SHG'" +
                    " from shg_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME) tt1" +
                    " join" +
                    " (select t2.DISTRICT_ID,t2.DISTRICT_NAME,count(t1.vo_id)'Tot_VO'" +
                    " from vo_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME)tt2 on tt1.DISTRICT_ID=tt2.DISTRICT_ID" +
                    " join" +
                    " (select t2.DISTRICT_ID,t2.DISTRICT_NAME,count(t1.clf_id)'Tot_CLF'" +
                    " from clf_masik_prativedan t1" +
                    " right join" +
                    " m_district t2 on t1.dist_code=t2.DISTRICT_ID" +
                    " group by t2.DISTRICT_ID,t2.DISTRICT_NAME)tt3 on tt1.DISTRICT_ID=tt3.DISTRICT_ID" +
                    " order by tt1.DISTRICT_NAME";
            // Runs in the background; the header counts above are already filled in before this
            // list arrives.
            myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
            m1.execute(qry);
            lbl_heading_of_listview.setText("District Name");
            lbl_report_title.setText("Dashboard");
        }
        else if(user_info.ulevel.equalsIgnoreCase("District User")){
            // District users see only rows whose dist_code equals user_info.dist_code, which is
            // concatenated into the SQL text.
            String qry_shg="select count(*) from shg_masik_prativedan  where dist_code='"+user_info.dist_code+"'";
            String qry_vo="select count(*) from vo_masik_prativedan where dist_code='"+user_info.dist_code+"'";
            String qry_clf="select count(*) from clf_masik_prativedan where dist_code='"+user_info.dist_code+"'";

            // Same district filter combined with the same-day entry_date test used elsewhere.
            String qry_shg_today="select count(*) from shg_masik_prativedan where dist_code='"+user_info.dist_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_vo_today="select count(*) from vo_masik_prativedan where dist_code='"+user_info.dist_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_clf_today="select count(*) from clf_masik_prativedan where dist_code='"+user_info.dist_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";

            qry_shg=Connectivity.find_one_record_sql(qry_shg);
            qry_vo=Connectivity.find_one_record_sql(qry_vo);
            qry_clf=Connectivity.find_one_record_sql(qry_clf);

            qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today);
            qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today);
            qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today);

            lbl_tot_shg_mp_entry.setText(qry_shg);
            lbl_today_shg_mp_entry.setText(qry_shg_today);

            lbl_tot_vo_mp_entry.setText(qry_vo);
            lbl_today_vo_mp_entry.setText(qry_vo_today);

            lbl_tot_clf_mp_entry.setText(qry_clf);
            lbl_today_clf_mp_entry.setText(qry_clf_today);

            // for every block list arrlist contain------Block_ID__Block Name__Total SHG MP Entries__Total VO MP Entries__Total CLF MP Entries
            String qry="select tt1.Block_ID" +
                    ", tt1.BLOCK_NAME 'Block Name'" +
                    ",tt1.Tot_SHG 'Total SHG MP Entries'" +
                    ",tt2.Tot_vo 'Total VO MP Entries'" +
                    ",tt3.Tot_clf 'Total CLF MP Entries' " +
                    "from " +
                    "(select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.shg_id)'Tot_SHG'" +
                    " from shg_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.DISTRICT_ID='"+user_info.dist_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt1" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.vo_id)'Tot_vo'" +
                    " from vo_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.DISTRICT_ID='"+user_info.dist_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt2 on tt1.BLOCK_ID=tt2.BLOCK_ID" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.clf_id)'Tot_clf'" +
                    " from clf_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.DISTRICT_ID='"+user_info.dist_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME)tt3 on tt1.BLOCK_ID=tt3.BLOCK_ID" +
                    " order by tt1.BLOCK_NAME";
            // The list here has one row per block of the user's district, from RIGHT JOINs onto
            // m_block limited by DISTRICT_ID, so blocks without entries show 0.
            myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
            m1.execute(qry);
            lbl_heading_of_listview.setText("Block Name");
            // The title shows the district name held in user_info, not a value from the query.
            lbl_report_title.setText("District Name: "+user_info.dist_nm);
        }

        // This check and the CLF User check after it are separate if statements outside the
        // else-if chain. ulevel can equal at most one of these distinct strings, so at most one
        // branch still runs.
        if(user_info.ulevel.equalsIgnoreCase("Block User")){
            // Block users' totals are limited to rows whose block_code equals
            // user_info.block_code.
            String qry_shg="select count(*) from shg_masik_prativedan  where block_code='"+user_info.block_code+"'";
            String qry_vo="select count(*) from vo_masik_prativedan where block_code='"+user_info.block_code+"'";
            String qry_clf="select count(*) from clf_masik_prativedan where block_code='"+user_info.block_code+"'";

            String qry_shg_today="select count(*) from shg_masik_prativedan where block_code='"+user_info.block_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_vo_today="select count(*) from vo_masik_prativedan where block_code='"+user_info.block_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_clf_today="select count(*) from clf_masik_prativedan where block_code='"+user_info.block_code+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";

            qry_shg=Connectivity.find_one_record_sql(qry_shg);
            qry_vo=Connectivity.find_one_record_sql(qry_vo);
            qry_clf=Connectivity.find_one_record_sql(qry_clf);

            qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today);
            qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today);
            qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today);

            lbl_tot_shg_mp_entry.setText(qry_shg);
            lbl_today_shg_mp_entry.setText(qry_shg_today);

            lbl_tot_vo_mp_entry.setText(qry_vo);
            lbl_today_vo_mp_entry.setText(qry_vo_today);

            lbl_tot_clf_mp_entry.setText(qry_clf);
            lbl_today_clf_mp_entry.setText(qry_clf_today);

            // for every block list arrlist contain------Block_ID__Block Name__Total SHG MP Entries__Total VO MP Entries__Total CLF MP Entries
            String qry="select tt1.Block_ID" +
                    ", tt1.BLOCK_NAME 'Block Name'" +
                    ",tt1.Tot_SHG 'Total SHG MP Entries'" +
                    ",tt2.Tot_vo 'Total VO MP Entries'" +
                    ",tt3.Tot_clf 'Total CLF MP Entries' " +
                    "from " +
                    "(select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.shg_id)'Tot_SHG'" +
                    " from shg_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt1" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.vo_id)'Tot_vo'" +
                    " from vo_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt2 on tt1.BLOCK_ID=tt2.BLOCK_ID" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.clf_id)'Tot_clf'" +
                    " from clf_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME)tt3 on tt1.BLOCK_ID=tt3.BLOCK_ID" +
                    " order by tt1.BLOCK_NAME";
            // The list query filters m_block by BLOCK_ID, so it yields at most one row, the user's
            // own block, with its three counts.
            myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
            m1.execute(qry);
            // The heading reads CLF Name although the rows come from m_block.
            lbl_heading_of_listview.setText("CLF Name");
            lbl_report_title.setText("Block Name : "+user_info.block_nm);

        }

        // CLF users' header counts include only rows whose entry_by equals user_info.user_id.
        if(user_info.ulevel.equalsIgnoreCase("CLF User")){
            // Unlike the other branches, these filter on who entered the row, not on a district or
            // block code.
            String qry_shg="select count(*) from shg_masik_prativedan  where entry_by='"+user_info.user_id+"'";
            String qry_vo="select count(*) from vo_masik_prativedan where entry_by='"+user_info.user_id+"'";
            String qry_clf="select count(*) from clf_masik_prativedan where entry_by='"+user_info.user_id+"'";

            String qry_shg_today="select count(*) from shg_masik_prativedan where entry_by='"+user_info.user_id+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_vo_today="select count(*) from vo_masik_prativedan where entry_by='"+user_info.user_id+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
            String qry_clf_today="select count(*) from clf_masik_prativedan where entry_by='"+user_info.user_id+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";

            qry_shg=Connectivity.find_one_record_sql(qry_shg);
            qry_vo=Connectivity.find_one_record_sql(qry_vo);
            qry_clf=Connectivity.find_one_record_sql(qry_clf);

            qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today);
            qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today);
            qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today);

            lbl_tot_shg_mp_entry.setText(qry_shg);
            lbl_today_shg_mp_entry.setText(qry_shg_today);

            lbl_tot_vo_mp_entry.setText(qry_vo);
            lbl_today_vo_mp_entry.setText(qry_vo_today);

            lbl_tot_clf_mp_entry.setText(qry_clf);
            lbl_today_clf_mp_entry.setText(qry_clf_today);

            // for every block list arrlist contain------Block_ID__Block Name__Total SHG MP Entries__Total VO MP Entries__Total CLF MP Entries
            String qry="select tt1.Block_ID" +
                    ", tt1.BLOCK_NAME 'Block Name'" +
                    ",tt1.Tot_SHG 'Total SHG MP Entries'" +
                    ",tt2.Tot_vo 'Total VO MP Entries'" +
                    ",tt3.Tot_clf 'Total CLF MP Entries' " +
                    "from " +
                    "(select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.shg_id)'Tot_SHG'" +
                    " from shg_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt1" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.vo_id)'Tot_vo'" +
                    " from vo_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME) tt2 on tt1.BLOCK_ID=tt2.BLOCK_ID" +
                    " join" +
                    " (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.clf_id)'Tot_clf'" +
                    " from clf_masik_prativedan t1" +
                    " right join m_block t2 on t1.block_code=t2.BLOCK_ID" +
                    " where t2.BLOCK_ID='"+user_info.block_code+"'" +
                    " group by t2.BLOCK_ID,t2.BLOCK_NAME)tt3 on tt1.BLOCK_ID=tt3.BLOCK_ID" +
                    " order by tt1.BLOCK_NAME";
            // The list is not limited by entry_by. It uses the same block-level query as the Block
            // User branch, keyed on user_info.block_code, so its counts cover the whole block.
            myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
            m1.execute(qry);
            lbl_heading_of_listview.setText("CLF Name");
            lbl_report_title.setText("Block Name : "+user_info.block_nm);
        }

    }


    // the list's progress dialog closes with the screen, also while the list is loading
    @Override
    protected void onDestroy() {
        // The null check covers users whose level matched no branch, because then no task ran and
        // pd was never assigned.
        if(pd!=null) pd.dismiss();
        super.onDestroy();
    }

    /**
     * Sends one SQL string to Connectivity.get_records_sql off the UI thread and hands the raw
     * result back to disp_all_for_lstview1 on the UI thread. The String progress type is never
     * used.
     */
    class myclass_show_entry_count_details extends AsyncTask<String,String,String> {
        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter is read; onCreate always passes exactly one query.
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts and stores the dialog in the
            // activity's pd field, so onDestroy can close it.
            pd=ProgressDialog.show(dashboard.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The list is filled before the dialog closes, so the dialog covers the time taken to
            // build the adapter too.
            disp_all_for_lstview1(s);
            pd.dismiss();
        }
    }

    /**
     * Expects rows separated by ":::" and fields within a row separated by "__", in the order id,
     * name, SHG count, VO count, CLF count.
     */
    public void disp_all_for_lstview1(String res){
        // An empty result string splits into a single empty element, so arr is never empty.
        String[] arr=res.split(":::");
        // A list is shown only if the first row has at least three fields. An empty string yields
        // one field and a bare value yields fewer than three, and either case clears the list
        // through the else branch.
        if(arr.length>=1&&arr[0].split("__").length>2){
            // each row is given a fixed height of 95px
            int height=0;
            // Rows with fewer than two fields, such as a trailing empty piece, add no height. For
            // example, three full rows give 3 × 95 = 285 pixels.
            for(String str:arr){
                String[] t_arr=str.split("__");
                if(t_arr.length>1){
                    height+=95;
                }
            }
            // The whole split array goes to the adapter, including any row skipped in the height
            // count. R.id.lbl_template_dashboard_dist_nm is the TextView that ArrayAdapter would
            // use by default, but getView below fills all four labels itself.
            LstViewAdapter_for_lstview1 adapter=new LstViewAdapter_for_lstview1(this, R.layout.template_dashboard,R.id.lbl_template_dashboard_dist_nm,arr );
            lstview1.setAdapter(adapter);
            // Sets the list's height to fit all rows at once instead of letting the list scroll
            // within a smaller area.
            ViewGroup.LayoutParams params=lstview1.getLayoutParams();
            params.height=height;
            lstview1.setLayoutParams(params);
        }
        else
            lstview1.setAdapter(null);
    }



    /**
     * Turns each "__"-delimited row string into a four-label row. As its own click listener, it
     * opens the district report when a district name is tapped.
     */
    class LstViewAdapter_for_lstview1 extends ArrayAdapter<String> implements View.OnClickListener{
        /**
         * The row layout resource id, used in getView to inflate new rows.
         */
        int groupid;
        String[] item_list;
        Context context;

        /**
         * vg is the row layout and id the name TextView; both go to ArrayAdapter, and vg is also
         * kept for inflation.
         */
        public LstViewAdapter_for_lstview1(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        /**
         * Caches the four label lookups on a row view so recycled rows skip findViewById.
         */
        class ViewHolder{
            public TextView lbl_dist_nm;
            public TextView lbl_shg_count;
            public TextView lbl_vo_count;
            public TextView lbl_clf_count;
        }

        /**
         * Inflates a row only when there is no convertView to reuse. Every call refills the
         * labels, tags them with the position and sets click handlers, because a recycled row may
         * have shown another position before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // This fresh holder is used only while inflating; for recycled rows it is replaced by
            // the one stored in the row's tag.
            ViewHolder viewHolder=new ViewHolder();

            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                viewHolder.lbl_dist_nm=rowView.findViewById(R.id.lbl_template_dashboard_dist_nm);
                viewHolder.lbl_shg_count=rowView.findViewById(R.id.lbl_template_dashboard_tot_shg_entry);
                viewHolder.lbl_vo_count=rowView.findViewById(R.id.lbl_template_dashboard_vo_entry);
                viewHolder.lbl_clf_count=rowView.findViewById(R.id.lbl_template_dashboard_clf_entry);
                rowView.setTag(viewHolder);

                // Underline flags are set only at inflation, so they stay on the row through
                // recycling. State users get an underlined, tappable district name.
                if(user_info.ulevel.equalsIgnoreCase("State User")){
                    viewHolder.lbl_dist_nm.setPaintFlags(viewHolder.lbl_dist_nm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }

                // For district, block and CLF users the three count labels are underlined instead,
                // matching the count labels that get click handlers below.
                if(user_info.ulevel.equalsIgnoreCase("District User")||user_info.ulevel.equalsIgnoreCase("Block User")||user_info.ulevel.equalsIgnoreCase("CLF User")){
                    viewHolder.lbl_shg_count.setPaintFlags(viewHolder.lbl_shg_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.lbl_vo_count.setPaintFlags(viewHolder.lbl_vo_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    viewHolder.lbl_clf_count.setPaintFlags(viewHolder.lbl_clf_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // Needs at least five fields per row; index 0, the id, is not shown but is read back
            // on click.
            String[] items=item_list[position].split("__");
            // Works for both new and recycled rows, because the holder was stored with setTag at
            // inflation.
            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_dist_nm.setText(items[1]);
            viewHolder.lbl_shg_count.setText(items[2]);
            viewHolder.lbl_vo_count.setText(items[3]);
            viewHolder.lbl_clf_count.setText(items[4]);

            // Each label carries its row position, so one click handler can find its row via
            // item_list without capturing the position in a closure.
            viewHolder.lbl_dist_nm.setTag(Integer.valueOf(position));
            viewHolder.lbl_shg_count.setTag(Integer.valueOf(position));
            viewHolder.lbl_vo_count.setTag(Integer.valueOf(position));
            viewHolder.lbl_clf_count.setTag(Integer.valueOf(position));

            // These levels drill into a single block by count type. Every other level falls to the
            // else branch, where only the name label responds and goes through the adapter's
            // onClick.
            if(user_info.ulevel.equalsIgnoreCase("District User")||user_info.ulevel.equalsIgnoreCase("Block User")||user_info.ulevel.equalsIgnoreCase("CLF User")){
                viewHolder.lbl_shg_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the view's tag set in getView, not from the
                        // enclosing loop variable, so it stays correct after recycling.
                        int position=(int)v.getTag();
                        String[] items=item_list[position].split("__");
                        String block_id=items[0];
                        String block_nm=items[1];

                        // Field 0 is the block id and field 1 the block name, as produced by the
                        // block-level list queries.
                        Intent p1=new Intent(dashboard.this,report_entry_status_block.class);
                        p1.putExtra("block_id",block_id);
                        p1.putExtra("block_nm",block_nm);
                        // The clicked_on value is the only thing that differs between the three
                        // count handlers: SHG, VO or CLF.
                        p1.putExtra("clicked_on","SHG");
                        startActivity(p1);
                    }
                });

                viewHolder.lbl_vo_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=(int)v.getTag();
                        String[] items=item_list[position].split("__");
                        String block_id=items[0];
                        String block_nm=items[1];

                        Intent p1=new Intent(dashboard.this,report_entry_status_block.class);
                        p1.putExtra("block_id",block_id);
                        p1.putExtra("block_nm",block_nm);
                        p1.putExtra("clicked_on","VO");
                        startActivity(p1);
                    }
                });

                viewHolder.lbl_clf_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position=(int)v.getTag();
                        String[] items=item_list[position].split("__");
                        String block_id=items[0];
                        String block_nm=items[1];

                        Intent p1=new Intent(dashboard.this,report_entry_status_block.class);
                        p1.putExtra("block_id",block_id);
                        p1.putExtra("block_nm",block_nm);
                        p1.putExtra("clicked_on","CLF");
                        startActivity(p1);
                    }
                });
            }
            else
                viewHolder.lbl_dist_nm.setOnClickListener(this);
            return rowView;
        }

        /**
         * Handles taps on the district name for levels not covered by the block handlers, using
         * the position tag set in getView.
         */
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag that getView stored on the name label.
            int position=(int)v.getTag();
            String[] items=item_list[position].split("__");
            String dist_id=items[0];
            String dist_nm=items[1];

            // Sends field 0 as dist_id and field 1 as dist_nm, matching the DISTRICT_ID and
            // DISTRICT_NAME columns of the district list query.
            Intent p1=new Intent(dashboard.this,report_entry_status_dist.class);
            p1.putExtra("dist_id",dist_id);
            p1.putExtra("dist_nm",dist_nm);
            startActivity(p1);
        }
    }


}
