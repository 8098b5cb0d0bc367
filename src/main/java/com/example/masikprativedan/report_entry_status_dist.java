/*
 * Builds a district-level entry status screen from the district id and name passed in the
 * launching intent. It first fills six labels with total and today's counts of SHG, VO and CLF
 * monthly report entries, each fetched in order on the calling thread. It then runs a per-block
 * query in an AsyncTask and turns the text result into list rows: rows are separated by ":::" and
 * fields by "__". The adapter shows each block's name and three counts. Tapping a count opens
 * report_entry_status_block with that block's id and name and the category tapped. Both the counts
 * and the background query read the dist_id field set in onCreate.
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

public class report_entry_status_dist extends AppCompatActivity {
    String dist_id,dist_nm;
    TextView lbl_dist_nm,lbl_heading;
    TextView lbl_tot_shg_mp_entry,lbl_today_shg_mp_entry,lbl_tot_vo_mp_entry,lbl_today_vo_mp_entry,lbl_tot_clf_mp_entry,lbl_today_clf_mp_entry;
    ListView lstview1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_entry_status_dist);
        dist_id=getIntent().getStringExtra("dist_id");
        dist_nm=getIntent().getStringExtra("dist_nm");
        lbl_dist_nm=findViewById(R.id.lbl_report_entry_status_dist_nm);
        lbl_heading=findViewById(R.id.lbl_report_entry_status_dist_heading);
        // The list rows below are per block, so the column heading is fixed to "Block Name".
        lbl_heading.setText("Block Name");

        lbl_dist_nm.setText(dist_nm);
        lbl_tot_shg_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_tot_shg_mp_entry);
        lbl_today_shg_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_today_shg_mp_entry);
        lbl_tot_vo_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_tot_vo_mp_entry);
        lbl_today_vo_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_today_vo_mp_entry);
        lbl_tot_clf_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_tot_clf_mp_entry);
        lbl_today_clf_mp_entry=findViewById(R.id.lbl_report_entry_status_dist_today_clf_mp_entry);
        lstview1=findViewById(R.id.lv_report_entry_status_dist_lstview1);
        String qry_shg="select count(*) from shg_masik_prativedan  where dist_code=?";
        String qry_vo="select count(*) from vo_masik_prativedan where dist_code=?";
        String qry_clf="select count(*) from clf_masik_prativedan where dist_code=?";
        // Style 105 formats a date as dd-mm-yyyy, so comparing the two strings drops the time of
        // day and matches every entry made on the server's current date.
        String qry_shg_today="select count(*) from shg_masik_prativedan where dist_code=? and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        String qry_vo_today="select count(*) from vo_masik_prativedan where dist_code=? and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        String qry_clf_today="select count(*) from clf_masik_prativedan where dist_code=? and convert(varchar(20),entry_date,105)=convert(varchar(20),getdate(),105)";
        // Each call binds dist_id to the single placeholder and returns one value as text, which
        // replaces the query string and is shown as-is in its label.
        qry_shg=Connectivity.find_one_record_sql(qry_shg, dist_id);
        qry_vo=Connectivity.find_one_record_sql(qry_vo, dist_id);
        qry_clf=Connectivity.find_one_record_sql(qry_clf, dist_id);
        qry_shg_today=Connectivity.find_one_record_sql(qry_shg_today, dist_id);
        qry_vo_today=Connectivity.find_one_record_sql(qry_vo_today, dist_id);
        qry_clf_today=Connectivity.find_one_record_sql(qry_clf_today, dist_id);
        lbl_tot_shg_mp_entry.setText(qry_shg);lbl_today_shg_mp_entry.setText(qry_shg_today);lbl_tot_vo_mp_entry.setText(qry_vo);lbl_today_vo_mp_entry.setText(qry_vo_today);lbl_tot_clf_mp_entry.setText(qry_clf);lbl_today_clf_mp_entry.setText(qry_clf_today);

        // Each subquery right-joins m_block, so blocks of the district with no entries still
        // appear with a count of 0. The three subqueries are joined on BLOCK_ID. The selected
        // columns come out as Block_ID, Block Name, SHG, VO and CLF counts, which getView reads as
        // items[0] to items[4].
        String qry="select tt1.Block_ID, tt1.BLOCK_NAME 'Block Name',tt1.Tot_SHG 'Total SHG MP Entries',tt2.Tot_vo 'Total VO MP Entries',tt3.Tot_clf 'Total CLF MP Entries' " +
                "from (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.shg_id)'Tot_SHG' from shg_masik_prativedan t1 right join m_block t2 on t1.block_code=t2.BLOCK_ID where t2.DISTRICT_ID=? group by t2.BLOCK_ID,t2.BLOCK_NAME) tt1 " +
                "join (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.vo_id)'Tot_vo' from vo_masik_prativedan t1 right join m_block t2 on t1.block_code=t2.BLOCK_ID where t2.DISTRICT_ID=? group by t2.BLOCK_ID,t2.BLOCK_NAME) tt2 on " +
                "tt1.BLOCK_ID=tt2.BLOCK_ID join (select t2.BLOCK_ID, t2.BLOCK_NAME,count(t1.clf_id)'Tot_clf' from clf_masik_prativedan t1 right join m_block t2 on t1.block_code=t2.BLOCK_ID where t2.DISTRICT_ID=? group by t2.BLOCK_ID,t2.BLOCK_NAME)" +
                "tt3 on tt1.BLOCK_ID=tt3.BLOCK_ID order by tt1.BLOCK_NAME";
        // The block query runs off the main thread; onPreExecute shows the progress dialog and
        // onPostExecute fills the list before dismissing it.
        myclass_show_entry_count_details myclass_obj=new myclass_show_entry_count_details();
        myclass_obj.execute(qry);
    }
    class myclass_show_entry_count_details extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // dist_id is passed three times because the query has three placeholders, one for each
            // subquery's DISTRICT_ID filter, bound in order.
            return Connectivity.get_records_sql(params[0], dist_id, dist_id, dist_id);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(report_entry_status_dist.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            disp_all_for_lstview1(s);
            pd.dismiss();
        }
    }
    /**
     * Fills the list only when the first row has more than two fields; otherwise the adapter is
     * cleared. For example, "12__A__5__3__1:::13__B__0__0__0" gives two rows whose first row has 5
     * fields, so the list height becomes 2 × 95 = 190 px.
     */
    public void disp_all_for_lstview1(String res) {
        String arr[]=res.split(":::");
        if(arr.length>=1) {
            String f_arr[] =arr[0].split("__");
            if (f_arr.length > 2) {  // field count in first row
                int height = 0;
                for (String str : arr) {
                    String t_arr[] = str.split("__");
                    if (t_arr.length > 1) {
                        // Only rows with more than one field add to the height, so the list is
                        // sized at 95 px per real row.
                        height += 95;
                    }
                }
                // Every split row, including any that added no height, is handed to the adapter;
                // each row's fields are split again when it is drawn.
                LstViewAdapter_for_lstview1 adapter = new LstViewAdapter_for_lstview1(this, R.layout.template_dashboard,R.id.lbl_template_dashboard_dist_nm, arr);
                lstview1.setAdapter(adapter);
                ViewGroup.LayoutParams params = lstview1.getLayoutParams();
                params.height = height;
                lstview1.setLayoutParams(params);
            }
            else
                lstview1.setAdapter(null);
        }
        else
            lstview1.setAdapter(null);
    }

    class LstViewAdapter_for_lstview1 extends ArrayAdapter<String> {
        Context context;        int groupid;        String item_list[];
        public LstViewAdapter_for_lstview1(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);this.context = context;       groupid = vg;this.item_list = item_list;
        }
        class ViewHolder {
            public TextView lbl_dist_nm,lbl_shg_count,lbl_vo_count,lbl_clf_count;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row stores its holder as the view's tag, and a recycled row gets that stored
            // holder back at the getTag call below, so the holder made on this line is replaced
            // either way.
            View rowView = convertView;ViewHolder viewHolder=new ViewHolder();
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder.lbl_dist_nm = rowView.findViewById(R.id.lbl_template_dashboard_dist_nm);
                // The three counts are underlined to mark them as tappable.
                viewHolder.lbl_shg_count = rowView.findViewById(R.id.lbl_template_dashboard_tot_shg_entry);viewHolder.lbl_shg_count.setPaintFlags(viewHolder.lbl_shg_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.lbl_vo_count = rowView.findViewById(R.id.lbl_template_dashboard_vo_entry);viewHolder.lbl_vo_count.setPaintFlags(viewHolder.lbl_vo_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.lbl_clf_count = rowView.findViewById(R.id.lbl_template_dashboard_clf_entry);
                rowView.setTag(viewHolder);viewHolder.lbl_clf_count.setPaintFlags(viewHolder.lbl_clf_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_dist_nm.setText(items[1]);viewHolder.lbl_shg_count.setText(items[2]);viewHolder.lbl_vo_count.setText(items[3]);viewHolder.lbl_clf_count.setText(items[4]);
            // Each click handler reads the row index from the tag on the tapped view, so a
            // recycled view opens the row it shows now and not the one it was first made for.
            viewHolder.lbl_shg_count.setTag(position);viewHolder.lbl_vo_count.setTag(position);viewHolder.lbl_clf_count.setTag(position);
            viewHolder.lbl_shg_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the block report for this row: items[0] is the block id, items[1] the
                    // block name, and "SHG" tells the block screen which count was tapped.
                    int position=(int)v.getTag();String[] items = item_list[position].split("__");String block_id=items[0];String block_nm=items[1];
                    Intent intent = new Intent(report_entry_status_dist.this,report_entry_status_block.class);intent.putExtra("block_id", block_id);intent.putExtra("block_nm", block_nm);intent.putExtra("clicked_on", "SHG");startActivity(intent);
                }
            });
            viewHolder.lbl_vo_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the SHG handler, but sends "VO" as the tapped category.
                    int position=(int)v.getTag();String[] items = item_list[position].split("__");String block_id=items[0];String block_nm=items[1];
                    Intent intent =new Intent(report_entry_status_dist.this,report_entry_status_block.class);intent.putExtra("block_id", block_id);intent.putExtra("block_nm", block_nm);intent.putExtra("clicked_on", "VO");startActivity(intent);
                }
            });
            viewHolder.lbl_clf_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the SHG handler, but sends "CLF" as the tapped category.
                    int position=(int)v.getTag();String[] items = item_list[position].split("__");String block_id=items[0];String block_nm=items[1];
                    Intent intent =new Intent(report_entry_status_dist.this,report_entry_status_block.class);intent.putExtra("block_id", block_id);intent.putExtra("block_nm", block_nm);intent.putExtra("clicked_on", "CLF");startActivity(intent);
                }
            });
            return rowView;
        }
    }
}
