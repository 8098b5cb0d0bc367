/*
 * Lets a user pick a CM and enter or update grading marks for each of that CM's SHGs, in six month
 * fields, for one grading period. onCreate reads the period and starts an async load of CMs into
 * the spinner. Choosing a CM fetches any saved grading rows. If rows exist, disp_all_from_sql
 * shows them for update. If none exist, an SHG list is fetched from a second source and
 * disp_all_from_orcl shows empty rows for a first insert. Query replies arrive as text, with
 * records separated by ":::" and fields by "__". The CM fields, the period, arr_shg_list, tot_shg
 * and final_submit are shared across these steps.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class cm_grading_entry extends AppCompatActivity {

    Spinner cmb_cm_name;
    TextView lbl_hus_name;
    ListView lv_shg_name;
    Button btn_submit,btn_final_submit;
    /**
     * cm_id, cm_nm and cm_hus_fat_nm are set by the spinner selection, and the period fields are
     * set once in onCreate. final_submit holds the selected CM's flag, and "1" hides both buttons.
     */
    String cm_id="",cm_nm="",cm_hus_fat_nm="",from_month="",to_month="",year="",final_submit="";
    /**
     * One "__"-joined record per list row, in list order, so index i of this array matches row i
     * of the ListView in the submit loop.
     */
    String arr_shg_list[];
    /**
     * The number of rows shown, recounted by each display method, and the upper bound of the
     * submit loop.
     */
    int tot_shg=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.cm_grading_entry);

        cmb_cm_name=findViewById(R.id.cmb_cm_grading_entry_cm_name);
        lbl_hus_name=findViewById(R.id.lbl_cm_grading_entry_hus_name);
        lv_shg_name=findViewById(R.id.lst_cm_grading_entry_lv1);
        btn_submit=findViewById(R.id.btn_cm_grading_entry_submit);
        btn_final_submit=findViewById(R.id.btn_cm_grading_entry_final_submit);

        // Both buttons stay hidden until a CM's rows are on screen.
        btn_submit.setVisibility(View.GONE);
        btn_final_submit.setVisibility(View.GONE);

        // Distinct CMs of CBOs that sit two parent levels under one fixed parent CBO id. The reply
        // is turned into spinner entries by myclass_show_cm_name.
        String qry_cm_list="select distinct cm_id,cm_name,hus_fat_name from MP_SHG_CM where cbo_id in(select CBO_ID from MP_PARENT_CBO where PARENT_CBO_ID in(select CBO_ID from MP_PARENT_CBO where PARENT_CBO_ID='1014157'))";
        myclass_show_cm_name cm_list_task=new myclass_show_cm_name();
        cm_list_task.execute(qry_cm_list);

        // A synchronous single-row read of the grading period, with its fields joined by "__".
        String res= Connectivity.get_one_row_sql("select from_month,to_month,year from CM_Grading_period");
        // Only a reply with exactly three parts is used, e.g. "a__b__c" gives from_month=a,
        // to_month=b, year=c. Any other reply leaves all three as "", and later queries then use
        // those empty strings.
        if(res.split("__").length==3)
        {
            String arr[]= res.split("__");
            from_month=arr[0];
            to_month=arr[1];
            year=arr[2];
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // each query with its values, run one by one in myclass_save_data
                ArrayList<String[]> qry=new ArrayList<>();
                boolean flag=false;
                // getChildAt only returns rows that have been laid out. row_height sizes the list
                // to hold every row, so each index from 0 to tot_shg-1 has a child view.
                for(int i=0;i<tot_shg;i++)
                {
                    View v1=lv_shg_name.getChildAt(i);

                    EditText txt_month1=v1.findViewById(R.id.txt_template_cm_grading_entry_month1);
                    EditText txt_month2=v1.findViewById(R.id.txt_template_cm_grading_entry_month2);
                    EditText txt_month3=v1.findViewById(R.id.txt_template_cm_grading_entry_month3);
                    EditText txt_month4=v1.findViewById(R.id.txt_template_cm_grading_entry_month4);
                    EditText txt_month5=v1.findViewById(R.id.txt_template_cm_grading_entry_month5);
                    EditText txt_month6=v1.findViewById(R.id.txt_template_cm_grading_entry_month6);

                    // Field 0 is the SHG id in both reply shapes: shg_id for saved rows and CBO_ID
                    // for the fresh list.
                    String shg_id=arr_shg_list[i].split("__")[0];
                    String month1_val=txt_month1.getText().toString();
                    String month2_val=txt_month2.getText().toString();
                    String month3_val=txt_month3.getText().toString();
                    String month4_val=txt_month4.getText().toString();
                    String month5_val=txt_month5.getText().toString();
                    String month6_val=txt_month6.getText().toString();

                    // An empty month field is allowed. Any filled field above 30 sets flag: "31"
                    // sets it, "30" does not. Filled fields must be whole numbers, because
                    // Integer.parseInt throws on other text.
                    if((month1_val.length()>0 && Integer.parseInt(month1_val)>30) || (month2_val.length()>0 && Integer.parseInt(month2_val)>30) || (month3_val.length()>0 && Integer.parseInt(month3_val)>30) || (month4_val.length()>0 && Integer.parseInt(month4_val)>30) || (month5_val.length()>0 && Integer.parseInt(month5_val)>30) || (month6_val.length()>0 && Integer.parseInt(month6_val)>30))
                        flag=true;

                    // The button text is set by disp_all_from_sql. "Submit Data" means no saved
                    // rows exist, so an insert is built. Any other text, "Update Data", builds an
                    // update instead.
                    if(btn_submit.getText().toString().equalsIgnoreCase("Submit Data"))
                    {
                        String shg_nm=arr_shg_list[i].split("__")[1];
                        // Fields 1 and 2 exist only in the fresh-list records (CBO_NAME,
                        // FORMATION_DATE), which is why this branch alone reads them.
                        String shg_formation_date=arr_shg_list[i].split("__")[2];
                        // Keeps the first 10 characters, the date part of a value such as
                        // "yyyy-MM-dd hh:mm:ss". The value must be at least 10 characters long or
                        // substring throws.
                        shg_formation_date=shg_formation_date.substring(0,10);

                        // Values follow the placeholders in order. entry_date comes from the
                        // database's getdate(), and entry_by and clf_id come from user_info.
                        qry.add(new String[]{"insert into cm_grading_entry(year,cm_id,cm_name,cm_hus_fat_name,SHG_ID,SHG_Name,SHG_Formation_Date,Month1,Month2,Month3,Month4,Month5,Month6,from_month,to_month,entry_date,entry_by,clf_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,getdate(),?,?)",
                                year,cm_id,cm_nm,cm_hus_fat_nm,shg_id,shg_nm,shg_formation_date,month1_val,month2_val,month3_val,month4_val,month5_val,month6_val,from_month,to_month,user_info.user_id,user_info.clf_id});
                    }
                    else{
                        // The update is keyed on year, cm_id and shg_id. The six months and the
                        // period months are rewritten from the current screen values.
                        qry.add(new String[]{"update cm_grading_entry set Month1=?,Month2=?,Month3=?,Month4=?,Month5=?,Month6=?,from_month=?,to_month=? where year=? and cm_id=? and shg_id=?",
                                month1_val,month2_val,month3_val,month4_val,month5_val,month6_val,from_month,to_month,year,cm_id,shg_id});
                    }
                }

                // qry is empty only when tot_shg is 0, and then nothing happens.
                if(qry.size()>0)
                {
                    // A single row over 30 blocks the whole batch: a message is shown and no row
                    // is saved.
                    if(flag)
                        Utility.msgdlg(cm_grading_entry.this,"","30 से अधिक अंक नहीं दे सकते हैं").show();
                    else {
                        myclass_save_data save_task = new myclass_save_data();
                        // Each element is one String[] with the SQL first and its values after.
                        // myclass_save_data runs them one by one in this order.
                        save_task.execute(qry.toArray(new String[0][]));
                    }
                }
            }
        });

        btn_final_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The negative button does nothing beyond closing the dialog. Only "Yes" writes
                // the flag.
                AlertDialog.Builder bldr=Utility.msgdlg(cm_grading_entry.this,"Jeevika","After Final Submit you can not change any data of selected CM. Are you sure to final submit ?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Sets the flag for this CM and period. The row exists because selecting
                        // the CM inserted it with 0 when it was missing.
                        String res=Connectivity.save_record_sql("update cm_grading_data_final_submit set final_submit=1 where cm_id='"+cm_id+"' and year='"+year+"' and from_month='"+from_month+"' and to_month='"+to_month+"'");
                        // A reply of "1" counts as success. Any other reply text is appended to
                        // the failure message.
                        if(res.equalsIgnoreCase("1"))
                        {
                            Utility.msgdlg(cm_grading_entry.this,"Jeevika","Successfully Final Submitted").show();
                            // The buttons are hidden directly. The final_submit field keeps its
                            // old value until the next spinner selection reads the flag again.
                            btn_submit.setVisibility(View.GONE);
                            btn_final_submit.setVisibility(View.GONE);

                        }
                        else
                            Utility.msgdlg(cm_grading_entry.this,"Jeevika","Data Not Final Submitted. "+res).show();
                    }
                });
                bldr.show();

            }
        });
    }

    // the height of one SHG row as laid out on this screen, so that the list lays out every row
    int row_height()
    {
        // Inflated with the list as parent so the row's layout params apply, but not attached to
        // the list.
        View row = getLayoutInflater().inflate(R.layout.template_cm_grading_entry, lv_shg_name, false);
        // Measures at no more than the screen width with unconstrained height, giving the row's
        // natural height.
        row.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        // Adds one divider per row, e.g. an 80px row with a 2px divider gives 82.
        return row.getMeasuredHeight() + lv_shg_name.getDividerHeight();
    }

    /**
     * Handles the saved-rows reply, whose records are shg_id, shg_name, Month1..Month6. Either it
     * shows them for update, or it starts the fresh SHG list load when there are none.
     */
    public  void disp_all_from_sql(String res)
    {
        String arr[] = res.split(":::");
        arr_shg_list=arr;

        // An empty reply splits to [""], which has a single field and counts as "no saved rows".
        // The same holds for any reply whose first record has one field.
        if (arr.length >= 1 && arr[0].split("__").length > 1) {

            // The list height is rows × row_height, e.g. 5 rows at 82px gives 410px, so every row
            // is laid out without scrolling. tot_shg is recounted from 0.
            int height = 0, row_height = row_height();
            tot_shg=0;
            for (String str : arr) {

                height += row_height;
                tot_shg++;
            }

            LstViewAdapter_show_existing_data adapter = new LstViewAdapter_show_existing_data(this, R.layout.template_cm_grading_entry, R.id.lbl_template_cm_grading_entry_shg_nm, arr);
            lv_shg_name.setAdapter(adapter);

            ViewGroup.LayoutParams params = lv_shg_name.getLayoutParams();
            params.height = height;
            lv_shg_name.setLayoutParams(params);
            lv_shg_name.requestLayout();
            btn_final_submit.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            // Switches the submit handler to build update queries.
            btn_submit.setText("Update Data");

            // final_submit was already set synchronously in onItemSelected before this async
            // result was delivered, so it reflects the currently selected CM.
            if(final_submit.equalsIgnoreCase("1"))
            {
                btn_final_submit.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        }
        else{
            // no saved grading yet: load the CM's SHG list for a fresh entry
            String qry_show_shg_list="select t1.CBO_ID,t1.CBO_NAME,t1.FORMATION_DATE from m_cbo t1 "
                    +"join MP_cbo_member t2 on t1.CBO_ID=t2.CBO_ID "
                    +"join M_CBO_MEMBER t3 on t3.MEMBER_ID=t2.MEMBER_ID "
                    +"where t2.DESIGNATION_ID=9 and t1.RECORD_STATUS=1 and t2.record_status=1 "
                    +"and t3.RECORD_STATUS=1 and t3.MEMBER_ID='"+cm_id+"'";
            // SHG records come from the second source through get_records_orcl. Their reply
            // replaces arr_shg_list in disp_all_from_orcl.
            myclass_show_shg_list shg_list_task=new myclass_show_shg_list();
            shg_list_task.execute(qry_show_shg_list);

            // Makes the next submit build insert queries for the fresh rows.
            btn_submit.setText("Submit Data");
        }
    }

    /**
     * Handles the fresh SHG list, whose records are CBO_ID, CBO_NAME, FORMATION_DATE. It shows a
     * row with empty month fields for each SHG.
     */
    public void disp_all_from_orcl(String res)
    {
        String arr[] = res.split(":::");
        arr_shg_list=arr;

        // Uses the same "has at least two fields" test as disp_all_from_sql to tell an empty reply
        // from real records.
        if (arr.length >= 1 && arr[0].split("__").length > 1) {

            int height = 0, row_height = row_height();
            tot_shg=0;
            for (String str : arr) {

                height += row_height;
                tot_shg++;
            }

            LstViewAdapter_show_shg adapter = new LstViewAdapter_show_shg(this, R.layout.template_cm_grading_entry, R.id.lbl_template_cm_grading_entry_shg_nm, arr);
            lv_shg_name.setAdapter(adapter);

            ViewGroup.LayoutParams params = lv_shg_name.getLayoutParams();
            params.height = height;
            lv_shg_name.setLayoutParams(params);
            lv_shg_name.requestLayout();

            // The final submit button is not touched here. Its visibility is decided in
            // onItemSelected.
            btn_submit.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no SHGs, the list is cleared and submit is hidden, so there is nothing to
            // insert.
            lv_shg_name.setAdapter(null);
            btn_submit.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the CM list off the UI thread, fills the spinner and installs the selection handler
     * that drives the rest of the screen.
     */
    class myclass_show_cm_name extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * Spinner labels. Entry 0 is a placeholder, so spinner position p maps to record arr[p-1].
         */
        ArrayList<String> al=new ArrayList<>();
        String arr[];
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(cm_grading_entry.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            pd.dismiss();

            // Records are cm_id, cm_name and an optional hus_fat_name.
            arr= res.split(":::");

            // The spinner is filled only if the first record has at least an id and a name.
            if(arr.length>=1 && arr[0].split("__").length>=2)
            {
                al.add(0,"---SELECT CM Name---");

                for(String str: arr)
                {
                    String fields[]=str.split("__");
                    if(fields.length>=2)
                    {
                        String hus_nm="";
                        // The third field is shown in brackets when present: "id__A__B" gives "A
                        // (B)" and "id__A" gives "A ()".
                        if(fields.length==3)
                            hus_nm=fields[2];
                        al.add(fields[1]+" ("+hus_nm+")");
                    }
                }

                ArrayAdapter<String> da=new ArrayAdapter<>(cm_grading_entry.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm_name.setAdapter(da);

                cmb_cm_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reset before each selection so a previous CM's flag does not carry over.
                        final_submit="0";
                        int pos=cmb_cm_name.getSelectedItemPosition();
                        String hus_nm="";
                        // Position 0 is the placeholder, and any higher position indexes arr
                        // shifted by one.
                        if(pos>0) {
                            cm_id = arr[pos - 1].split("__")[0];
                            cm_nm = arr[pos - 1].split("__")[1];

                            if(arr[pos - 1].split("__").length==3)
                                hus_nm = arr[pos - 1].split("__")[2];
                            cm_hus_fat_nm=hus_nm;
                            lbl_hus_name.setText(cm_hus_fat_nm);

                            // Loads this CM's saved rows for the current period. The reply is
                            // handled later, on the UI thread, by disp_all_from_sql.
                            String qry_existing_data="select shg_id,shg_name,Month1,Month2,Month3,Month4,Month5,Month6 from cm_grading_entry  where cm_id='"+cm_id+"' and year='"+year+"' and from_month='"+from_month+"' and to_month='"+to_month+"'";
                            myclass_show_existing_data existing_data_task=new myclass_show_existing_data();
                            existing_data_task.execute(qry_existing_data);

                            // This synchronous read finishes before the async reply above is
                            // delivered, so disp_all_from_sql sees this CM's flag.
                            final_submit=Connectivity.find_one_record_sql("select final_submit from cm_grading_data_final_submit where cm_id='"+cm_id+"' and year='"+year+"' and from_month='"+from_month+"' and to_month='"+to_month+"'");
                            if(final_submit.equalsIgnoreCase("1"))
                            {
                                btn_final_submit.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                            }
                            else
                            {
                                // An empty reply means no flag row exists yet. A row is inserted
                                // with 0 so the final submit update has a row to change.
                                if(final_submit.isEmpty())
                                    Connectivity.save_record_sql("insert into cm_grading_data_final_submit(cm_id,year,from_month,to_month,final_submit) values('"+cm_id+"','"+year+"','"+from_month+"','"+to_month+"',0)");
                                btn_final_submit.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            // Choosing the placeholder clears the CM fields and label. The list
                            // and buttons keep their previous state.
                            cm_id = "";
                            cm_nm = "";
                            cm_hus_fat_nm="";
                            lbl_hus_name.setText(cm_hus_fat_nm);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else
            {
                // With no CM records, the spinner holds only the placeholder and no selection
                // handler is installed.
                al.add(0,"---SELECT CM Name---");
                ArrayAdapter<String> da=new ArrayAdapter<>(cm_grading_entry.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm_name.setAdapter(da);
            }
        }
    }

    /**
     * Fetches the fresh SHG list off the UI thread and hands it to disp_all_from_orcl.
     */
    class myclass_show_shg_list extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_orcl(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(cm_grading_entry.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is filled before the progress dialog is dismissed.
            disp_all_from_orcl(s);
            pd.dismiss();
        }
    }

    /**
     * Fetches a CM's saved grading rows off the UI thread and hands them to disp_all_from_sql.
     */
    class myclass_show_existing_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(cm_grading_entry.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            disp_all_from_sql(s);
            pd.dismiss();
        }
    }

    /**
     * Runs every insert or update query built by the submit handler, in order, off the UI thread.
     */
    class myclass_save_data extends AsyncTask<String[],String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String[]... params) {
            // Becomes "true" if any query reports "1" or a positive count. For example, replies
            // "0", "1", "0" give "true". It stays "false" only if no query reports one.
            String flag="false";
            for(String[] qry: params)
            {
                // Splits each array into the SQL text and its values for the parameterised call.
                String res=Connectivity.save_record_sql(qry[0], Arrays.copyOfRange(qry, 1, qry.length));
                if(res.equalsIgnoreCase("1") || Integer.parseInt(res)>0)
                {
                    flag="true";
                }
            }

            return flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(cm_grading_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            pd.dismiss();

            // "false" means no query reported a change, and it is shown as already submitted.
            if(res.equalsIgnoreCase("true"))
                Utility.msgdlg(cm_grading_entry.this,"Jeevika","Successfully Submitted/Updated").show();
            else
                Utility.msgdlg(cm_grading_entry.this,"Jeevika","Record not Submitted due to Already Submitted.").show();
        }
    }

    /**
     * Shows fresh SHG rows: only the name label is filled, and the six month fields are left for
     * input.
     */
    class LstViewAdapter_show_shg extends ArrayAdapter<String> {
        Context context;
        String[] item_list;
        int groupid;

        public LstViewAdapter_show_shg(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // The new holder is replaced by the tagged one, so on recycled views only the tag's
            // holder is used.
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_shg_nm = rowView.findViewById(R.id.lbl_template_cm_grading_entry_shg_nm);
                viewHolder.txt_month1 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month1);
                viewHolder.txt_month2 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month2);
                viewHolder.txt_month3 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month3);
                viewHolder.txt_month4 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month4);
                viewHolder.txt_month5 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month5);
                viewHolder.txt_month6 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month6);

                rowView.setTag(viewHolder);
            }

            // Field 1 of a fresh-list record is CBO_NAME.
            String items[]=item_list[position].split("__");

            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_shg_nm.setText(items[1]);

            return rowView;

        }

        class ViewHolder {
            public TextView lbl_shg_nm;
            public EditText txt_month1,txt_month2,txt_month3,txt_month4,txt_month5,txt_month6;
        }
    }

    /**
     * Shows saved rows: the name and the six month values are filled from fields 1 to 7. Each
     * record must have 8 fields, or indexing past the end throws.
     */
    class LstViewAdapter_show_existing_data extends ArrayAdapter<String> {
        Context context;
        String[] item_list;
        int groupid;

        public LstViewAdapter_show_existing_data(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                viewHolder.lbl_shg_nm = rowView.findViewById(R.id.lbl_template_cm_grading_entry_shg_nm);
                viewHolder.txt_month1 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month1);
                viewHolder.txt_month2 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month2);
                viewHolder.txt_month3 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month3);
                viewHolder.txt_month4 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month4);
                viewHolder.txt_month5 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month5);
                viewHolder.txt_month6 = rowView.findViewById(R.id.txt_template_cm_grading_entry_month6);

                rowView.setTag(viewHolder);
            }

            String items[]=item_list[position].split("__");

            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.lbl_shg_nm.setText(items[1]);
            // Fields 2 to 7 are Month1 to Month6, in the order of the existing-data query's
            // columns.
            viewHolder.txt_month1.setText(items[2]);
            viewHolder.txt_month2.setText(items[3]);
            viewHolder.txt_month3.setText(items[4]);
            viewHolder.txt_month4.setText(items[5]);
            viewHolder.txt_month5.setText(items[6]);
            viewHolder.txt_month6.setText(items[7]);

            return rowView;

        }

        class ViewHolder {
            public TextView lbl_shg_nm;
            public EditText txt_month1,txt_month2,txt_month3,txt_month4,txt_month5,txt_month6;
        }
    }
}
