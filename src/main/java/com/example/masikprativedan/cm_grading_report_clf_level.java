/*
 * Shows a grading table for one cluster. onCreate takes the cluster id and the district, block and
 * cluster names from the launching intent, fills the header labels and builds an aggregate SQL
 * query filtered by that cluster id. myclass_show_data runs the query off the UI thread through
 * Connectivity.get_records_sql behind a progress dialog and passes the text result to disp_all.
 * disp_all splits the result into rows and hands them to LstViewAdapter_show_data, which splits
 * each row into fields for one list row.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class cm_grading_report_clf_level extends AppCompatActivity
{
    TextView lbl_dist,lbl_block,lbl_clf;
    ListView lst_view1;
    String dist_nm,block_nm,clf_nm,clf_id;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar ab=getSupportActionBar();
        ab.hide();
        this.setContentView(R.layout.cm_grading_report_clf_level);

        lbl_dist=findViewById(R.id.lbl_cm_grading_report_clf_level_dist);
        lbl_block=findViewById(R.id.lbl_cm_grading_report_clf_level_block);
        lbl_clf=findViewById(R.id.lbl_cm_grading_report_clf_level_clf_nm);
        lst_view1=findViewById(R.id.lst_cm_grading_report_clf_level_lv1);

        // The clf_id extra is used only as the query filter, and the three names are used only in
        // the header labels.
        clf_id=getIntent().getStringExtra("clf_id");
        clf_nm=getIntent().getStringExtra("clf_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        dist_nm=getIntent().getStringExtra("dist_nm");

        lbl_dist.setText(dist_nm);
        lbl_block.setText(block_nm);
        lbl_clf.setText(clf_nm);

        // single quotes are doubled so the value cannot leave the SQL string literal
        String clf_id_sql=clf_id==null?null:clf_id.replace("'","''");

        // For each cm_id group, marks are the mean of the six monthly averages
        // sum(monthN)/count(monthN), rounded to two decimals. Converting to float keeps the
        // division from being integer division. For example, averages of 20, 22, 24, 18, 21 and 21
        // total 126, and 126 divided by 6 gives 21.00, which is grade A. The same expression is
        // repeated for the grade: at least 21 is A, at least 15 is B and below 15 is C.
        String qry="select cm_id,cm_name,cm_hus_fat_name," +
                "convert(numeric(10,2),(convert(float, sum(month1))/count(month1)+convert(float,sum(month2))/count(month2)+convert(float,sum(month3))/count(month3)+convert(float,sum(month4))/count(month4)+convert(float,sum(month5))/count(month5)+convert(float,sum(month6))/count(month6))/6) as marks," +
                "case when convert(numeric(10,2),(convert(float, sum(month1))/count(month1)+convert(float,sum(month2))/count(month2)+convert(float,sum(month3))/count(month3)+convert(float,sum(month4))/count(month4)+convert(float,sum(month5))/count(month5)+convert(float,sum(month6))/count(month6))/6)>=21 then 'A'" +
                " when  convert(numeric(10,2),(convert(float, sum(month1))/count(month1)+convert(float,sum(month2))/count(month2)+convert(float,sum(month3))/count(month3)+convert(float,sum(month4))/count(month4)+convert(float,sum(month5))/count(month5)+convert(float,sum(month6))/count(month6))/6)>=15 then 'B'" +
                " when convert(numeric(10,2),(convert(float, sum(month1))/count(month1)+convert(float,sum(month2))/count(month2)+convert(float,sum(month3))/count(month3)+convert(float,sum(month4))/count(month4)+convert(float,sum(month5))/count(month5)+convert(float,sum(month6))/count(month6))/6)<15 then 'C' end 'Grade'" +
                " from cm_grading_entry where year=2020 and clf_id='"+clf_id_sql+"'" +
                "  group by cm_id,cm_name,cm_hus_fat_name";

        // doInBackground reads only strings[0], so the query must be the first execute argument.
        myclass_show_data task1=new myclass_show_data();
        task1.execute(qry);

    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so only the database call leaves the UI thread.
     */
    class myclass_show_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings)
        {
            return Connectivity.get_records_sql(strings[0]);
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(cm_grading_report_clf_level.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res)
        {
            // The rows are set before the dialog is dismissed, so the dialog stays up until the
            // list is filled.
            disp_all(res);
            pd.dismiss();
        }
    }//end of myclass_show_data

    public void disp_all(String res)
    {
        String [] arr=res.split(":::");
        int height=0;

        // The result is read as rows split on ":::" and fields split on "__". A list is shown only
        // when the first row has at least two fields; an empty result "" gives one row with one
        // field and clears the adapter instead.
        if(arr.length>=1 && arr[0].split("__").length>1)
        {
            for (String str:arr)
            {
                // The height grows by 120 for each row, so three rows give a list height of 360.
                height += 120;
            }
            LstViewAdapter_show_data adapter = new LstViewAdapter_show_data(this,R.layout.template_cm_grading_report_clf_level,R.id.lbl_template_cm_grading_report_clf_level_cm_nm, arr);
            lst_view1.setAdapter(adapter);

            ViewGroup.LayoutParams params = lst_view1.getLayoutParams();
            params.height = height;
            lst_view1.setLayoutParams(params);
            lst_view1.requestLayout();
        }
        else
        {
            lst_view1.setAdapter(null);
        }

    }

    /**
     * The items are the raw "__"-separated row strings, and the layout passed as vg is inflated
     * for each new row.
     */
    class LstViewAdapter_show_data extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        String[] item_list;

        public LstViewAdapter_show_data(Context context, int vg,int id, String[] item_list)
        {
            super(context, vg,id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView=convertView;
            // A holder is filled only when a row is inflated, and it is stored as that row's tag.
            // Recycled rows take their holder from the tag, so findViewById runs once per inflated
            // row.
            ViewHolder viewHolder=new ViewHolder();

            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                viewHolder.lbl_cm_nm=rowView.findViewById(R.id.lbl_template_cm_grading_report_clf_level_cm_nm);
                viewHolder.lbl_cm_hus_nm=rowView.findViewById(R.id.lbl_template_cm_grading_report_clf_level_cm_hus_nm);
                viewHolder.lbl_cm_marks=rowView.findViewById(R.id.lbl_template_cm_grading_report_clf_level_marks);
                viewHolder.lbl_cm_grade=rowView.findViewById(R.id.lbl_template_cm_grading_report_clf_level_grade);


                rowView.setTag(viewHolder);
            }
            String [] items;
            // Field 0 (cm_id) is not shown; fields 1 to 4 follow the select list as cm_name,
            // cm_hus_fat_name in parentheses, marks and grade.
            items=item_list[position].split("__");

            viewHolder=(ViewHolder)rowView.getTag();

            viewHolder.lbl_cm_nm.setText(items[1]);
            viewHolder.lbl_cm_hus_nm.setText("("+items[2]+")");
            viewHolder.lbl_cm_marks.setText(items[3]);
            viewHolder.lbl_cm_grade.setText(items[4]);

            return rowView;

        }//end of getView

        class ViewHolder
        {
            public TextView lbl_cm_nm;
            public TextView lbl_cm_hus_nm;
            public TextView lbl_cm_marks;
            public TextView lbl_cm_grade;
        }

    }//end of LstViewAdapter_show_data

}
