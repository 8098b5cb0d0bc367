/*
 * Lists user accounts for the signed-in role and lets that user search, delete or view the
 * password of an account. onCreate picks a role-scoped query from user_info.ulevel and hands it to
 * myclass_show_all_users. That task's background result reaches disp_all, which splits it into
 * rows for LstViewAdapter and keeps them in item_array. Typing in the search box, and a successful
 * delete in myclass_delete_user, rebuild the same role-scoped query with a LIKE filter and run the
 * list task again. A long press reads item_array at the pressed position, so item_array must
 * always match the adapter's rows.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class manage_user extends AppCompatActivity {
    ListView lstview;
    EditText txt_srch;
    /**
     * Rows of the list currently shown, one "__"-joined record per list position; written by
     * disp_all and read by the long-press handler to find the pressed user.
     */
    String[] item_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.manage_user);
        txt_srch=findViewById(R.id.txt_manage_user_srch);
        lstview=findViewById(R.id.lst_manage_user_lv1);

        // Every query in this class returns these columns in this order: user_id, name, active,
        // user_type, block_name, clf_name. LstViewAdapter reads them as fields 0 to 5. The CASE
        // turns a null CLF name into '.', so a null never becomes an empty last field;
        // String.split drops trailing empty strings, which would leave items[5] missing. This text
        // also serves any role not matched below.
        String qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id  order by t1.name";
        // Admin and Super Admin roles see every user, the same as the default.
        if (user_info.ulevel.equalsIgnoreCase("Admin User") || user_info.ulevel.equalsIgnoreCase("Super Admin User")) {
            qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id  order by t1.name";
        } else if (user_info.ulevel.equalsIgnoreCase("State User")) {
            // State users see everyone except Admin and State accounts, grouped by user type and
            // then by name.
            qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id where t1.user_type not in('Admin User','State User') order by t1.user_type,name";
        } else if (user_info.ulevel.equalsIgnoreCase("District User")) {
            // District users are limited to their own district and to District, Block and CLF
            // accounts.
            qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.district_code='" + user_info.dist_code + "' and t1.user_type in('District User','Block User','CLF User') order by t1.user_type,name";
        } else if (user_info.ulevel.equalsIgnoreCase("Block User")) {
            // For Block users the block code goes into a ? placeholder instead of spliced text;
            // its value is the second element of the execute array below.
            qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.block_code=? and t1.user_type in('Block User','CLF User') order by t1.user_type,name";
        }

        myclass_show_all_users m1=new myclass_show_all_users();
        // Only the Block User case passes a parameter. myclass_show_all_users treats element 0 as
        // the SQL and the remaining elements as values for its placeholders, in order.
        m1.execute(user_info.ulevel.equalsIgnoreCase("Block User") ? new String[]{qry, user_info.block_code} : new String[]{qry});

        txt_srch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries run only for an empty box or for three or more characters. Typing "a" or
                // "ab" does nothing, "abc" filters, and clearing the box reloads with srch empty,
                // so '%%' matches every non-null id and name.
                if (txt_srch.getText().length() > 2 || txt_srch.getText().length() == 0) {
                    // quotes doubled so the search text stays inside the SQL literal
                    String srch = txt_srch.getText().toString().replace("'", "''");
                    // The default search query is limited to the user's district. Any role not
                    // matched below gets it, which differs from the onCreate default that lists
                    // everyone.
                    String qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.district_code='" + user_info.dist_code + "' and t1.user_type in('District User','Block User','CLF User') and (t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%' ) order by t1.user_type,name";
                    if (user_info.ulevel.equalsIgnoreCase("Admin User") || user_info.ulevel.equalsIgnoreCase("Super Admin User")) {
                        // Admin roles search all users by id or name; there is no other condition,
                        // so the OR needs no parentheses.
                        qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where  t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%'  order by t1.user_type,name";
                    } else if (user_info.ulevel.equalsIgnoreCase("State User")) {
                        qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id where t1.user_type not in('Admin User','State User') and (t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%') order by t1.user_type,name";
                    } else if (user_info.ulevel.equalsIgnoreCase("Block User")) {
                        // Block users bind the block code and two LIKE patterns to the three ?
                        // placeholders, in that order.
                        qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.block_code=? and t1.user_type in('Block User','CLF User') and (t1.user_id like ? or t1.name like ? ) order by t1.user_type,name";
                    }

                    myclass_show_all_users m1=new myclass_show_all_users();
                    // The patterns use the raw search text rather than srch because they are
                    // passed as values and not spliced into the SQL. Each qualifying keystroke
                    // starts a new task with its own progress dialog.
                    m1.execute(user_info.ulevel.equalsIgnoreCase("Block User") ? new String[]{qry, user_info.block_code, "%" + txt_srch.getText() + "%", "%" + txt_srch.getText() + "%"} : new String[]{qry});
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lstview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The option labels double as the action keys compared in onClick, so renaming one
                // needs the matching equalsIgnoreCase change.
                final CharSequence[] items={"Delete User","Show Password"};
                AlertDialog.Builder builder=new AlertDialog.Builder(manage_user.this);
                // Field 0 is user_id and field 1 is name, following the column order of the list
                // queries.
                final String[] sel_user_arr=item_array[position].split("__");
                builder.setTitle("Selected User ID : "+sel_user_arr[0] +"\nUser Name : "+sel_user_arr[1]);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Concatenating with "" turns the CharSequence label into a String for the
                        // comparisons below.
                        String action=""+items[which];
                        if(action.equalsIgnoreCase("Delete User")){
                            // Deleting needs a second confirmation; "No" only closes the dialog.
                            AlertDialog.Builder bldr=Utility.msgdlg(manage_user.this,"Jeevika","Are you sure? you Want to Delete this user?");
                            bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    myclass_delete_user m1=new myclass_delete_user();
                                    // Only the user id is passed, and the task deletes by it from
                                    // both tables.
                                    m1.execute(sel_user_arr[0]);
                                }
                            });
                            bldr.show();
                        }
                        if(action.equalsIgnoreCase("Show Password")){
                            // This runs directly on the main thread, unlike listing and deleting,
                            // which go through AsyncTask. It shows whatever single value
                            // Connectivity returns.
                            String res=Connectivity.find_one_record_sql("select password from user_table where user_id='"+sel_user_arr[0]+"'");
                            Utility.msgdlg(manage_user.this,"","Password of "+sel_user_arr[0]+" is : "+res).show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    public void disp_all(String res){
        // The rows are stored before the checks, so item_array is replaced even when the list is
        // cleared.
        String arr[]=res.split(":::");
        item_array=arr;
        // String.split returns zero elements only when res is nothing but ":::" separators;
        // otherwise it returns at least one.
        if(arr.length>=1){
            // A first row with no "__" is taken as no data. For example, an empty result string
            // splits to one empty element and clears the list.
            if(arr[0].split("__").length>1){
                // The text view id passed here serves only ArrayAdapter's own default binding;
                // getView below fills every view itself.
                LstViewAdapter adapter = new LstViewAdapter(manage_user.this, R.layout.template_user_permission, R.id.txt_template_users_activate_permission_mob, arr);
                lstview.setAdapter(adapter);
            }else{
                lstview.setAdapter(null);
            }
        }else{
            lstview.setAdapter(null);
        }

    }

    /**
     * Loads the list. Element 0 of the execute array is the SQL and the remaining elements are its
     * parameter values.
     */
    class myclass_show_all_users extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // For a one-element array, copyOfRange yields an empty array, so queries with no
            // placeholders get no values.
            return Connectivity.get_records_sql(strings[0], Arrays.copyOfRange(strings, 1, strings.length));
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; onPostExecute dismisses the dialog
            // after the list is bound.
            pd=ProgressDialog.show(manage_user.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Deletes a user by id from user_table and then from M_Profile; only the M_Profile delete's
     * result decides success.
     */
    class myclass_delete_user extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // The result of this first delete is discarded.
            Connectivity.save_record_sql("delete from user_table where user_id='"+strings[0]+"'");
            return Connectivity.save_record_sql("delete from M_Profile where user_id='"+strings[0]+"'");
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(manage_user.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Only a result of "1" counts as success. Anything else closes the progress dialog
            // with no message and no refresh.
            if(s.equalsIgnoreCase("1")){
                // Rebuilds the current search query so the list reflects the deletion while
                // keeping the filter. Unlike onTextChanged, it runs even when only one or two
                // characters are typed.
                String srch = txt_srch.getText().toString().replace("'", "''");
                String qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.district_code='" + user_info.dist_code + "' and t1.user_type in('District User','Block User','CLF User') and (t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%' ) order by t1.user_type,name";
                if (user_info.ulevel.equalsIgnoreCase("Admin User") || user_info.ulevel.equalsIgnoreCase("Super Admin User")) {
                    qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where  t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%'  order by t1.user_type,name";
                } else if (user_info.ulevel.equalsIgnoreCase("State User")) {
                    qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1 join user_table t2 on t1.user_id=t2.user_id where t1.user_type not in('Admin User','State User') and (t1.user_id like '%" + srch + "%' or t1.name like '%" + srch + "%') order by t1.user_type,name";
                } else if (user_info.ulevel.equalsIgnoreCase("Block User")) {
                    qry = "select t1.user_id,t1.name,t2.active,t1.user_type,case when t1.block_name is null then '.' else t1.block_name end 'block_name',case when t1.clf_name is null then '.' else t1.clf_name end 'clf_name' from M_Profile t1  join user_table t2 on t1.user_id=t2.user_id where t1.block_code=? and t1.user_type in('Block User','CLF User') and (t1.user_id like ? or t1.name like ? ) order by t1.user_type,name";
                }
                myclass_show_all_users m1=new myclass_show_all_users();
                m1.execute(user_info.ulevel.equalsIgnoreCase("Block User") ? new String[]{qry, user_info.block_code, "%" + txt_srch.getText() + "%", "%" + txt_srch.getText() + "%"} : new String[]{qry});
                // Shown right after the refresh task starts, without waiting for it to finish.
                Utility.msgdlg(manage_user.this,"Jeevika","Successfully Deleted. ").show();
            }
        }
    }

    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        String[] item_list;
        int groupid;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        public View getView(final int position,View convertView,  ViewGroup parent){
            View rowView=convertView;
            // A fresh holder is made on every call but is replaced by the tag below, so recycled
            // rows keep the holder created when they were inflated.
            ViewHolder viewHolder=new ViewHolder();
            // reuse views
            if(rowView==null){
                LayoutInflater in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=in.inflate(groupid, parent, false);

                viewHolder.txt_nm = rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_mob= rowView.findViewById(R.id.txt_template_users_activate_permission_mob);
                viewHolder.chk_active= rowView.findViewById(R.id.chk_template_users_activate_permission_active);
                viewHolder.txt_role=rowView.findViewById(R.id.txt_template_users_activate_permission_role);
                rowView.setTag(viewHolder);
            }
            // Field 4 (block name) goes under the name and field 5 (CLF name) under the user type;
            // both read '.' when the database value is null.
            String[] items=item_list[position].split("__");
            viewHolder=(ViewHolder)rowView.getTag();
            viewHolder.txt_nm.setText(items[0]);
            viewHolder.txt_mob.setText(items[1]+"\n("+items[4]+")");
            // The box is checked only for the exact text "1". It is disabled below, so it only
            // displays the state.
            viewHolder.chk_active.setChecked(items[2].equals("1"));
            viewHolder.txt_role.setText(items[3]+"\n("+items[5]+")");
            viewHolder.chk_active.setEnabled(false);
            return rowView;
        }
        class ViewHolder{
            public TextView txt_nm,txt_role,txt_mob;
            public CheckBox chk_active;
        }
    }


}
