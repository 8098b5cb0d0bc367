/*
 * Lets a user view the accounts below their level and switch each one active or inactive. On
 * creation a background task fetches the rows, and disp_all turns the delimited result into list
 * rows. The adapter shows each row with a checkbox whose changes are written back into the row
 * strings. The save button then sends one update per row, each on its own background task, and the
 * shared counters cnt and done decide when the result message appears and which one.
 */
package com.example.masikprativedan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class user_permission extends AppCompatActivity {
    ListView lstview;
    /**
     * Count of update tasks whose server reply was "1"; it is compared with done once every row
     * has reported.
     */
    int cnt=0;
    /**
     * Count of update tasks that have finished, whether they succeeded or not.
     */
    int done=0;
    Button btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);
        lstview=findViewById(R.id.lst_users_activate_permission_lv1);
        btn_save=findViewById(R.id.btn_users_activate_permission_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_records();
            }
        });
        // Loading starts as soon as the screen is created; the list stays empty until
        // onPostExecute hands the result to disp_all.
        myclass_show_all_users m1=new myclass_show_all_users();
        m1.execute();
    }

    void save_records(){
        // Reset so that a repeated save counts only its own tasks.
        cnt=0;
        done=0;
        for(int i=0;i<lstview.getCount();i++){
            // Rows are read back through the list view, so a checkbox change already stored by the
            // adapter is what gets saved; index 0 is used as the user id and index 2 as the active
            // flag.
            String[] items=lstview.getItemAtPosition(i).toString().split("__");
            String uid=items[0];
            // Any value other than "1" is saved as 0.
            int active=items[2].equals("1")? 1:0;
            String qry="update user_table set active='"+ active +"' where user_id='"+ uid +"'";
            myclass_save_activate m1=new myclass_save_activate();
            m1.execute(qry);
        }
    }

    public void disp_all(String res){
        // rows are separated by ":::", fields within a row by "__"
        String[] arr=res.split(":::");
        if(arr.length>=1){
            // A result whose first row has no "__" separator is treated as no data and clears the
            // list; an empty string, for example, splits into one empty row.
            if(arr[0].split("__").length>1){

                LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_user_permission,R.id.txt_template_users_activate_permission_mob,arr);
                lstview.setAdapter(adapter);
                return;
            }
        }
        lstview.setAdapter(null);

    }

    /**
     * Binds each delimited row string to a row layout, reading fields by position and keeping
     * item_list in step with checkbox changes.
     */
    class LstViewAdapter extends ArrayAdapter<String>{
        Context context;
        int groupid;
        String [] item_list;

        public LstViewAdapter(Context context, int vg, int id, String[]
                item_list){
            super(context,vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView=convertView;
            ViewHolder viewHolder=new ViewHolder();
            if(rowView==null){
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent,false);
                viewHolder.txt_nm = rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_mob = rowView.findViewById(R.id.txt_template_users_activate_permission_mob);
                viewHolder.chk_active = rowView.findViewById(R.id.chk_template_users_activate_permission_active);
                viewHolder.txt_role = rowView.findViewById(R.id.txt_template_users_activate_permission_role);
                rowView.setTag(viewHolder);
            }
            String[]items=item_list[position].split("__");
            // The holder is taken from the tag whether the row was just inflated or recycled, so
            // the fresh holder above only serves to fill the tag.
            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.txt_nm.setText(items[0]);
            viewHolder.txt_mob.setText(items[1]);
            // A recycled row still carries the listener for its previous position, and setChecked
            // would otherwise write this row's flag into that other row's string.
            viewHolder.chk_active.setOnCheckedChangeListener(null);
            viewHolder.chk_active.setChecked(items[2].equals("1"));
            viewHolder.chk_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Edits the split copy and joins it back, so "u1__A__0__R" becomes
                    // "u1__A__1__R" when checked; item_list is the array given to the
                    // ArrayAdapter, which is how save_records sees the change.
                    items[2]=b? "1":"0";
                    item_list[position]=TextUtils.join("__", items);
                }
            });
            viewHolder.txt_role.setText(items[3]);
            return rowView;
        }
        /**
         * Caches the four row views in the row's tag so that recycled rows skip the lookups.
         */
        class ViewHolder{
            public TextView txt_nm;
            public TextView txt_mob;
            public CheckBox chk_active;
            public TextView txt_role;
        }

    } //End Of Lstview Adapter

    /**
     * Fetches the rows to manage for the current user's level in the background and passes the raw
     * result string to disp_all.
     */
    class myclass_show_all_users extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id  order by t1.name";
            // State users see District users, District users see Block users of their own
            // district, and Block users see non-Block users of their block; any other level keeps
            // the query for every profile.
            if(user_info.ulevel.equalsIgnoreCase("State User"))
                qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id  where t1.user_type='District User' order by t1.name";
            if(user_info.ulevel.equalsIgnoreCase("District User"))
                qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id where t1.district_code='"+ user_info.dist_code +"' and t1.user_type='Block User' order by name";
            else
            if(user_info.ulevel.equalsIgnoreCase("Block User"))
                qry="select t1.user_id,t1.name,t2.active,t1.user_type from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id where t1.block_code='"+ user_info.block_code +"' and t1.user_type!='Block User' order by name";

            return Connectivity.get_records_sql(qry);

        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the query runs, and dismissed only after disp_all has
            // filled the list.
            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Runs the one update statement given as its parameter and reports only through the shared
     * counters.
     */
    class myclass_save_activate extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.save_record_sql(params[0]);
            // Only the exact reply "1" counts as a success.
            if(res.equals("1"))
                cnt++;
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Saving Activate/Deactivate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // When done reaches the row count, the message depends on cnt: with 5 rows and 4
            // replies of "1", cnt stays at 4 and the failure text is shown.
            pd.dismiss();
            // the tasks run one after another, so the last to finish tells the result
            if(++done==lstview.getCount())
                Toast.makeText(user_permission.this,cnt==done? "Successfully Updated. ":"Not Updated, Due to some server problems.", Toast.LENGTH_LONG).show();
        }
    }

}
