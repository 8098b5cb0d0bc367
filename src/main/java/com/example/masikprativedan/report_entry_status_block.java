/*
 * Shows a block's monthly-report entry status: total and same-day entry counts for SHG, VO and CLF
 * reports, plus a list of the entries of one report kind. onCreate reads block_id, block_nm and
 * clicked_on from the launching Intent, runs six count queries directly and fills the labels. It
 * then picks the list query by clicked_on and starts myclass_show_entry_count_details. That task's
 * result goes to disp_all_for_lstview1, which splits it into rows for LstViewAdapter_for_lstview1
 * and sizes the list to match.
 */
package com.example.masikprativedan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class report_entry_status_block extends AppCompatActivity {
    TextView lbl_block_nm,lbl_tot_shg_mp_entry,lbl_today_shg_mp_entry,lbl_tot_vo_mp_entry,lbl_today_vo_mp_entry,lbl_tot_clf_mp_entry,lbl_today_clf_mp_entry;
    ListView lstview1;
    String block_id,block_nm,report_of;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.report_entry_status_block);
        block_id=getIntent().getStringExtra("block_id");
        block_nm=getIntent().getStringExtra("block_nm");
        // clicked_on chooses which report table feeds the list below; SHG, VO and CLF are matched
        // ignoring case.
        report_of=getIntent().getStringExtra("clicked_on");
        lbl_block_nm=findViewById(R.id.lbl_report_entry_status_block_nm);
        lbl_tot_shg_mp_entry=findViewById(R.id.lbl_report_entry_status_block_tot_shg_mp_entry);
        lbl_today_shg_mp_entry=findViewById(R.id.lbl_report_entry_status_block_today_shg_mp_entry);
        lbl_tot_vo_mp_entry=findViewById(R.id.lbl_report_entry_status_block_tot_vo_mp_entry);
        lbl_today_vo_mp_entry=findViewById(R.id.lbl_report_entry_status_block_today_vo_mp_entry);
        lbl_tot_clf_mp_entry=findViewById(R.id.lbl_report_entry_status_block_tot_clf_mp_entry);
        lbl_today_clf_mp_entry=findViewById(R.id.lbl_report_entry_status_block_today_clf_mp_entry);

        // quotes doubled so the block code stays inside the SQL literal
        String blk=sql_text(block_id);
        String qry_shg="select count(*) from shg_masik_prativedan  where block_code='"+blk+"'";
        String qry_vo="select count(*) from vo_masik_prativedan where block_code='"+blk+"'";
        String qry_clf="select count(*) from clf_masik_prativedan where block_code='"+blk+"'";
        // Style 105 turns both dates into dd-mm-yyyy text, so the comparison counts rows entered
        // on the current server date whatever the time of day.
        String qry_shg_today ="select count(*) from shg_masik_prativedan where block_code='"+blk+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        String qry_vo_today ="select count(*) from vo_masik_prativedan where block_code='"+blk+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        String qry_clf_today ="select count(*) from clf_masik_prativedan where block_code='"+blk+"' and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        // These six lookups run one after another on the main thread before the screen appears,
        // and each result string is shown as is.
        String res=Connectivity.find_one_record_sql(qry_shg);
        String res1=Connectivity.find_one_record_sql(qry_shg_today);
        String res2=Connectivity.find_one_record_sql(qry_vo);
        String res3=Connectivity.find_one_record_sql(qry_vo_today);
        String res4=Connectivity.find_one_record_sql(qry_clf);
        String res5=Connectivity.find_one_record_sql(qry_clf_today);

        lbl_tot_shg_mp_entry.setText(res);
        lbl_today_shg_mp_entry.setText(res1);
        lbl_tot_vo_mp_entry.setText(res2);
        lbl_today_vo_mp_entry.setText(res3);
        lbl_tot_clf_mp_entry.setText(res4);
        lbl_today_clf_mp_entry.setText(res5);
        lbl_block_nm.setText(block_nm);

        lstview1=findViewById(R.id.lv_report_entry_status_block_lstview1);
        // qry stays empty if clicked_on matches none of the three kinds, and the empty text is
        // still sent to the task.
        String qry="";
        if(report_of.equalsIgnoreCase("SHG")){
            qry="select concat(month_name,'-',year)'month_nm',clf_name,vo_name,shg_name from shg_masik_prativedan where block_code='"+blk+"' order by year,month,clf_name,vo_name,shg_name";
        }
        else if(report_of.equalsIgnoreCase("VO")){
            // The VO and CLF queries fill missing name columns with a single space so every row
            // has four fields. String.split drops trailing empty strings, so an empty last column
            // would leave items[3] missing in the adapter.
            qry="select concat(month_name,'-',year)'month_nm',clf_name,vo_name,' ' as shg_nm from vo_masik_prativedan where block_code='"+blk+"' order by year,month,clf_name,vo_name";
        }
        else if(report_of.equalsIgnoreCase("CLF")){
            qry="select concat(month_name,'-',year)'month_nm',clf_name,' ' as vo_nm,' ' as shg_nm from clf_masik_prativedan where block_code='"+blk+"' order by year,month,clf_name";
        }
        myclass_show_entry_count_details m1=new myclass_show_entry_count_details();
        m1.execute(qry);
    }

    /**
     * Doubles single quotes; null passes through unchanged.
     */
    private static String sql_text(String v){
        return v==null ? null : v.replace("'", "''");
    }
    public void disp_all_for_lstview1(String res){
        LstViewAdapter_for_lstview1 adapter ;
        int ht=0;
        String arr[]=res.split(":::");
        if(arr.length>=1){
            // The first row needs at least three "__" fields for the result to count as data;
            // otherwise the list is cleared.
            if(arr[0].split("__").length>2){
                for(String s:arr){
                    String t_arr[]=s.split("__");
                    if(t_arr.length>1){
                        // Adds 145 for each row with more than one field, so 4 such rows give 580.
                        // The value goes to LayoutParams.height, which is measured in pixels.
                        ht+=145;
                    }
                }
                adapter = new LstViewAdapter_for_lstview1(report_entry_status_block.this, R.layout.template_dashboard_block, R.id.lbl_template_dashboard_block_month, arr);
                lstview1.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview1.getLayoutParams();
                // Sets the ListView to the summed height, so its size follows the row count.
                params.height = ht;
                lstview1.setLayoutParams(params);
            }else{
                lstview1.setAdapter(null);
            }
        }else{
            lstview1.setAdapter(null);
        }
    }

    class LstViewAdapter_for_lstview1 extends ArrayAdapter<String> {
        Context context;
        String[] item_list;
        int groupid;

        public LstViewAdapter_for_lstview1(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        public View getView(final int position,View convertView,  ViewGroup parent){
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            // reuse views
            if(rowView==null){
                LayoutInflater in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=in.inflate(groupid, parent, false);
                viewHolder.lbl_month = rowView.findViewById(R.id.lbl_template_dashboard_block_month);
                viewHolder.lbl_clf_nm= rowView.findViewById(R.id.lbl_template_dashboard_block_clf_nm);
                viewHolder.lbl_vo_nm= rowView.findViewById(R.id.lbl_template_dashboard_block_vo_nm);
                viewHolder.lbl_shg_nm=rowView.findViewById(R.id.lbl_template_dashboard_block_shg_nm);
                rowView.setTag(viewHolder);
            }
            // The fields are month-year, CLF name, VO name and SHG name, in the column order of
            // the three list queries.
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_month.setText(items[0]);
            viewHolder.lbl_clf_nm.setText(items[1]);
            viewHolder.lbl_vo_nm.setText(items[2]);
            viewHolder.lbl_shg_nm.setText(items[3]);
            return rowView;
        }
        class ViewHolder{
            public TextView lbl_month,lbl_shg_nm,lbl_clf_nm,lbl_vo_nm;
        }
    }

    /**
     * Runs the chosen list query off the main thread, then passes the result to
     * disp_all_for_lstview1 before dismissing the progress dialog.
     */
    class myclass_show_entry_count_details extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.get_records_sql(strings[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(report_entry_status_block.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all_for_lstview1(s);
            pd.dismiss();
        }
    }
}
