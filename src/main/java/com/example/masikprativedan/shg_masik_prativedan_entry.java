/*
 * Lets a user pick a year, month, VO, SHG and CM, loads any record already stored for that SHG and
 * month, shows totals from earlier months beside the inputs, and inserts a new monthly record
 * followed by a computed grade. Control moves through chained spinner listeners that start
 * AsyncTask subclasses, and each task's onPostExecute fills views or starts the next query. The
 * selection strings year, month, vo_id, shg_id and cm_id are shared fields written by those
 * listeners and read by every query, by validate and by the insert. Saving happens in a fixed
 * order: the record insert first, then the grading insert only if the first returned "1", after
 * which the score dialog can be opened.
 */
package com.example.masikprativedan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class shg_masik_prativedan_entry extends AppCompatActivity {
    Spinner cmb_year,cmb_month,cmb_vo,cmb_shg,cmb_cm;
   Spinner cmb_tot_determined_meeting,cmb_module;
    /**
     * The lbl_sl_* labels show running totals from months before the selected one;
     * myclass_show_commulative_data fills them and clear_all_fields2 empties them.
     */
    TextView lbl_clf_nm,lbl_tot_mem_in_shg,lbl_sl_1,lbl_sl_4a,lbl_sl_4b,lbl_sl_5a,lbl_sl_5b,lbl_sl_6a,lbl_sl_6b,lbl_sl_6c
            ,lbl_sl_7a,lbl_sl_7b,lbl_sl_8a,lbl_sl_8b,lbl_sl_8c,lbl_sl_9,lbl_sl_10,lbl_sl_11,lbl_sl_12;
   TextView lbl_sl_13,lbl_sl_14,lbl_select_doe;
   EditText txt_tot_insured_mem,txt_tot_weekly_saving_rate,txt_tot_mem_that_not_receive_loan,txt_tot_receive_rf_amount,txt_tot_receive_icf_amount;
   /**
    * The txt_sl_* inputs hold the selected month's own values; they are filled from a stored row
    * or typed by the user, then read by the insert and by save_shg_grading.
    */
   EditText txt_sl_1,txt_sl_2,txt_sl_4a,txt_sl_4b,txt_sl_5a,txt_sl_5b,txt_sl_6a,txt_sl_6b,txt_sl_6c,txt_sl_7a,txt_sl_7b
           ,txt_sl_8a,txt_sl_8b,txt_sl_8c,txt_sl_9,txt_sl_10,txt_sl_11,txt_sl_12,txt_sl_13,txt_sl_14;
   RadioButton rdo_sl_3a_yes,rdo_sl_3a_no;
   RadioButton rdo_sl_3b_yes,rdo_sl_3b_no;
   ImageView img_select_doe;
   Button btn_submit,btn_show_shg_score;


    /**
     * Built once in onCreate and reused for every score display; its child views are looked up
     * only once.
     */
    Dialog dialog;
    TextView lbl_custom_dlg_year,lbl_custom_dlg_month,lbl_custom_dlg_shg,lbl_custom_dlg_criteria1, lbl_custom_dlg_criteria2,
            lbl_custom_dlg_criteria3, lbl_custom_dlg_criteria4, lbl_custom_dlg_criteria5, lbl_custom_dlg_criteria6 ,lbl_custom_dlg_tot_marks, lbl_custom_dlg_final_grade;
    Button btn_ok;
    /**
     * Holds the last picked entry date and starts at the current time; each date picker opens on
     * its values, so reopening the picker shows the previous choice.
     */
    Calendar myCalendar_dot = Calendar.getInstance();
    /**
     * An empty year or month means nothing is selected, and validate relies on that; month holds
     * the spinner position as text, so "Apr" at position 4 gives "4".
     */
    String year="",month="",month_name="";
    /**
     * The ids stay empty until chosen; an empty shg_id stops the month listener from fetching, and
     * choosing the VO header resets vo and shg values.
     */
    String clf_id="",clf_nm="",vo_id="",vo_nm="",shg_id="",shg_nm="";
    String cm_id="",cm_nm="",cm_hus_fat_nm="";

    /**
     * Copies the picked date into myCalendar_dot and then reformats the label; DatePicker passes a
     * zero-based month, which matches what Calendar.MONTH expects, so no adjustment is needed.
     */
    DatePickerDialog.OnDateSetListener dot =  new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(final DatePicker view,final int year,final int monthOfYear,final int dayOfMonth){
            myCalendar_dot.set(Calendar.YEAR,year);
            myCalendar_dot.set(Calendar.MONTH,monthOfYear);
            myCalendar_dot.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updatedot();
        }
    };
    /**
     * Looks up every view, sets defaults, wires the listeners and starts the VO query; only the
     * year spinner is filled here, while the month, VO, SHG and CM spinners are filled later by
     * listeners and tasks.
     */
    @SuppressLint({"MissingInflatedId", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_masik_prativedan_entry);

        // clf_id scopes the VO query and is written into both inserts; clf_nm is only displayed
        // and saved.
        clf_id= user_info.clf_id;
        clf_nm= user_info.clf_name;

        cmb_year=findViewById(R.id.cmb_shg_masik_prativedan_entry_year);
        cmb_month=findViewById(R.id.cmb_shg_masik_prativedan_entry_month);
        cmb_vo=findViewById(R.id.cmb_shg_masik_prativedan_entry_vo_nm);
        cmb_shg=findViewById(R.id.cmb_shg_masik_prativedan_entry_shg_nm);
        cmb_cm=findViewById(R.id.cmb_shg_masik_prativedan_entry_cm_nm);
        cmb_tot_determined_meeting=findViewById(R.id.cmb_shg_masik_prativedan_entry_tot_determined_meeting);
        cmb_module=findViewById(R.id.cmb_shg_masik_prativedan_entry_module_nm);
        lbl_clf_nm=findViewById(R.id.lbl_shg_masik_prativedan_entry_clf_nm);
        lbl_tot_mem_in_shg=findViewById(R.id.lbl_shg_masik_prativedan_entry_tot_members);
        txt_tot_insured_mem=findViewById(R.id.txt_shg_masik_prativedan_entry_tot_insured_members);
        txt_tot_weekly_saving_rate=findViewById(R.id.txt_shg_masik_prativedan_entry_weekily_saving_rate);
        txt_tot_mem_that_not_receive_loan=findViewById(R.id.txt_shg_masik_prativedan_entry_tot_members_that_not_receive_loan);
        txt_tot_receive_rf_amount=findViewById(R.id.txt_shg_masik_prativedan_entry_tot_RF_amount_for_shg);
        txt_tot_receive_icf_amount=findViewById(R.id.txt_shg_masik_prativedan_entry_tot_ICF_amount_for_shg);
        txt_sl_1=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_1);
        txt_sl_2=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_2);
        txt_sl_4a=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_4a);
        txt_sl_4b=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_4b);
        txt_sl_5a=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_5a);
        txt_sl_5b=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_5b);
        txt_sl_6a=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_6a);
        txt_sl_6b=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_6b);
        txt_sl_6c=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_6c);
        txt_sl_7a=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_7a);
        txt_sl_7b=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_7b);
        txt_sl_8a=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_8a);
        txt_sl_8b=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_8b);
        txt_sl_8c=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_8c);
        txt_sl_9=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_9);
        txt_sl_10=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_10);
        txt_sl_11=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_11);
        txt_sl_12=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_12);
        txt_sl_13=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_13);
        txt_sl_14=findViewById(R.id.txt_shg_masik_prativedan_entry_sl_14);

        lbl_sl_1=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_1);
        lbl_sl_4a=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_4a);
        lbl_sl_4b=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_4b);
        lbl_sl_5a=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_5a);
        lbl_sl_5b=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_5b);
        lbl_sl_6a=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_6a);
        lbl_sl_6b=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_6b);
        lbl_sl_6c=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_6c);
        lbl_sl_7a=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_7a);
        lbl_sl_7b=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_7b);
        lbl_sl_8a=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_8a);
        lbl_sl_8b=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_8b);
        lbl_sl_8c=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_8c);
        lbl_sl_9=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_9);
        lbl_sl_10=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_10);
        lbl_sl_11=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_11);
        lbl_sl_12=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_12);
        lbl_sl_13=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_13);
        lbl_sl_14=findViewById(R.id.lbl_shg_masik_prativedan_entry_sl_14);


        rdo_sl_3a_yes=findViewById(R.id.rdo_shg_masik_prativedan_entry_sl_3a_yes);
        rdo_sl_3a_no=findViewById(R.id.rdo_shg_masik_prativedan_entry_sl_3a_no);
        rdo_sl_3b_yes=findViewById(R.id.rdo_shg_masik_prativedan_entry_sl_3b_yes);
        rdo_sl_3b_no=findViewById(R.id.rdo_shg_masik_prativedan_entry_sl_3b_no);
        // Both questions start as Yes; clear_all_fields1 restores the same defaults, and a Yes/Yes
        // pair scores 5 in save_shg_grading.
        rdo_sl_3a_yes.setChecked(true);
        rdo_sl_3b_yes.setChecked(true);


        lbl_clf_nm.setText(clf_nm);

        lbl_select_doe=findViewById(R.id.lbl_shg_masik_prativedan_entry_select_entry_date);
        img_select_doe=findViewById(R.id.img_shg_masik_prativedan_entry_select_entry_date);
        btn_submit=findViewById(R.id.btn_shg_masik_prativedan_entry_submit);

        btn_show_shg_score=findViewById(R.id.btn_shg_masik_prativedan_entry_show_shg_score);
        // Stays hidden until a stored record is found or the grading insert succeeds.
        btn_show_shg_score.setVisibility(View.GONE);

        dialog = new Dialog(shg_masik_prativedan_entry.this);
        dialog.setContentView(R.layout.custom_dlg_show_shg_score);
        lbl_custom_dlg_year = dialog.findViewById(R.id.lbl_custom_dlg_show_score_year);
        lbl_custom_dlg_month = dialog.findViewById(R.id.lbl_custom_dlg_show_score_month);
        lbl_custom_dlg_shg=dialog.findViewById(R.id.lbl_custom_dlg_show_score_shg);
        lbl_custom_dlg_criteria1=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria1);
        lbl_custom_dlg_criteria2=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria2);
        lbl_custom_dlg_criteria3=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria3);
        lbl_custom_dlg_criteria4=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria4);
        lbl_custom_dlg_criteria5=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria5);
        lbl_custom_dlg_criteria6=dialog.findViewById(R.id.lbl_custom_dlg_show_score_criteria6);
        lbl_custom_dlg_tot_marks=dialog.findViewById(R.id.lbl_custom_dlg_show_score_tot_marks);
        lbl_custom_dlg_final_grade=dialog.findViewById(R.id.lbl_custom_dlg_show_score_final_grade);
        btn_ok=dialog.findViewById(R.id.btn_custom_dlg_show_score_ok);

        btn_show_shg_score.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){

                // Reads the grade row for the selected year, month and SHG; the result is split on
                // "__" and is used only when exactly 8 fields come back, in the order of the
                // selected columns, so with no row nothing is shown.
                String qry ="select criteria1,criteria2,criteria3,criteria4,criteria5,criteria6,total_marks,final_grade from SHG_Masik_Grading" +
                        " where year='"+year+"' and month='"+month+"' and shg_id='"+shg_id+"'";
                String data=Connectivity.get_one_row_sql(qry);
                String[] arr=data.split("__");
                if(arr.length==8){
                    lbl_custom_dlg_year.setText(year);
                    lbl_custom_dlg_month.setText(month_name);
                    lbl_custom_dlg_shg.setText(shg_nm);
                    lbl_custom_dlg_criteria1.setText(arr[0]);
                    lbl_custom_dlg_criteria2.setText(arr[1]);
                    lbl_custom_dlg_criteria3.setText(arr[2]);
                    lbl_custom_dlg_criteria4.setText(arr[3]);
                    lbl_custom_dlg_criteria5.setText(arr[4]);
                    lbl_custom_dlg_criteria6.setText(arr[5]);
                    lbl_custom_dlg_tot_marks.setText(arr[6]);
                    lbl_custom_dlg_final_grade.setText(arr[7]);

                    // The listener is set again on every display and only closes the shared
                    // dialog, so its fields keep their last values until the next display.
                    btn_ok.setOnClickListener( new View.OnClickListener(){
                        public void onClick(View v){

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }

            }
        });

      // The label and the icon next to it open the same picker, seeded from myCalendar_dot.
      lbl_select_doe.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){
                new DatePickerDialog(shg_masik_prativedan_entry.this,dot, myCalendar_dot.get(Calendar.YEAR),myCalendar_dot.get(Calendar.MONTH),myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        img_select_doe.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){
                new DatePickerDialog(shg_masik_prativedan_entry.this,dot, myCalendar_dot.get(Calendar.YEAR),myCalendar_dot.get(Calendar.MONTH),myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

       // Lists the VOs whose parent is clf_id as an id plus a display name; myclass_show_vo keeps
       // the split rows so a spinner position can be mapped back to an id.
       String qry_vo="select cbo_id,concat(cbo_name,' (',FORMATION_DATE,')') from cbo_data.dbo.m_cbo where cbo_id in" +
                "(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='"+clf_id+"') " +
                " order by cbo_name";
        myclass_show_vo m1=new myclass_show_vo();
        m1.execute(qry_vo);

        // Position 0 is a header and the years from 2020 through the current year follow it, so
        // the selected position indexes al_yy directly.
        ArrayList<String> al_yy=new ArrayList<String>();
        al_yy.add("---SELECT---");
        for(int yy=2020;yy<=Utility.get_current_year();yy++) {
            al_yy.add("" + yy);
        }
        ArrayAdapter<String> ad_yy = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_list_item_1, al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = cmb_year.getSelectedItemPosition();
                if (pos > 0) {
                    ArrayList<String> al_month = new ArrayList<String>();
                    year=al_yy.get(pos);

                    // Any earlier year offers all twelve months.
                    if (Integer.parseInt(year) < Utility.get_current_year()) {
                        al_month.add("---SELECT---");
                        al_month.add("Jan");
                        al_month.add("Feb");
                        al_month.add("March");
                        al_month.add("Apr");
                        al_month.add("May");
                        al_month.add("June");
                        al_month.add("July");
                        al_month.add("Aug");
                        al_month.add("Sept");
                        al_month.add("Oct");
                        al_month.add("Nov");
                        al_month.add("Dec");
                    } else {
                        // Current year: only months up to the current one
                        al_month.add("---SELECT---");
                        // get_current_month is compared with 0 to 11, so it is taken as
                        // zero-based; months are appended in order with no gaps, so position k is
                        // always month k. A value of 3 gives the header plus Jan to Apr, five
                        // entries.
                        if (Utility.get_current_month() >= 0)
                            al_month.add("Jan");
                        if (Utility.get_current_month() >= 1)
                            al_month.add("Feb");
                        if (Utility.get_current_month() >= 2)
                            al_month.add("March");
                        if (Utility.get_current_month() >= 3)
                            al_month.add("Apr");
                        if (Utility.get_current_month() >= 4)
                            al_month.add("May");
                        if (Utility.get_current_month() >= 5)
                            al_month.add("June");
                        if (Utility.get_current_month() >= 6)
                            al_month.add("July");
                        if (Utility.get_current_month() >= 7)
                            al_month.add("Aug");
                        if (Utility.get_current_month() >= 8)
                            al_month.add("Sept");
                        if (Utility.get_current_month() >= 9)
                            al_month.add("Oct");
                        if (Utility.get_current_month() >= 10)
                            al_month.add("Nov");
                        if (Utility.get_current_month() >= 11)
                            al_month.add("Dec");
                    }

                    ArrayAdapter<String> ad_month = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_list_item_1, al_month);
                    cmb_month.setAdapter(ad_month);
                    // The month listener is created again on every year change because it reads
                    // the al_month list built just above.
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_month.getSelectedItemPosition();
                            if (pos > 0) {
                                // month is the position and not an index into al_month, which
                                // works because position k is the k-th month; choosing "Sept" at
                                // position 9 gives month "9".
                                month = "" + pos;
                                month_name = al_month.get(pos);

                                // Runs only when an SHG was already chosen, which covers changing
                                // the month after picking an SHG; otherwise the SHG listener
                                // starts the same two fetches.
                                if(shg_id.length()>0){
                                    String qry_fetch_exist_data = "select tot_insured_members,tot_determined_meeting,tot_weekly_saving_rate,tot_members_that_not_receive_any_loan," +
                                            "tot_receive_RF,tot_receive_ICF,receive_module_nm,sl_1,sl_2,sl_3a,sl_3b,sl_4a,sl_4b,sl_5a,sl_5b,sl_6a,sl_6b,sl_6c,sl_7a,sl_7b,sl_8a,sl_8b,sl_8c,sl_9,sl_10," +
                                            "sl_11,sl_12,sl_13,sl_14,convert(varchar(20),date_from_lenden_prapatra,105),tot_members,cm_name from shg_masik_prativedan " +
                                            "where year='" + year + "' and MONTH='" + month + "' and shg_id='" + shg_id + "'";

                                    // The 32 selected columns are read by index in
                                    // myclass_show_existing_data, so their order must match those
                                    // arr indexes; style 105 turns the stored date into text. The
                                    // same query is also built in the SHG listener, and both
                                    // copies must stay the same.
                                    myclass_show_existing_data m2 = new myclass_show_existing_data();
                                    m2.execute(qry_fetch_exist_data);

                                    //*****************Fetch Cumulative Data****************************************************
                                    String curdt = year + "-" + month + "-1";
                                    // curdt is the first day of the selected month. tt1 sums sl_1
                                    // to sl_12 over every earlier month of this SHG, while tt2
                                    // takes sl_13 and sl_14 from the previous month only, with
                                    // isnull turning a missing month into 0. For month "1",
                                    // dateadd moves back to December of the year before. If no
                                    // earlier month exists, tt1 is empty and no row comes back.
                                    String qry_fetch_cumulative_data="select tt1.shg_id,tt1.sl_1,tt1.sl_4a,tt1.sl_4b,tt1.sl_5a,tt1.sl_5b,tt1.sl_6a,tt1.sl_6b,tt1.sl_6c,tt1.sl_7a,tt1.sl_7b,tt1.sl_8a," +
                                            "tt1.sl_8b,tt1.sl_8c,tt1.sl_9,tt1.sl_10,tt1.sl_11,tt1.sl_12,isnull(tt2.sl_13,0) as sl_13,isnull(tt2.sl_14,0) as sl_14 from " +
                                            "(select shg_id, sum(sl_1) as sl_1,"+
                                            "sum(sl_4a) as sl_4a,sum(sl_4b) as sl_4b,"+
                                            "sum(sl_5a) as sl_5a,sum(sl_5b) as sl_5b,"+
                                            "sum(sl_6a) as sl_6a,sum(sl_6b) as sl_6b,sum(sl_6c) as sl_6c,"+
                                            "sum(sl_7a) as sl_7a,sum(sl_7b) as sl_7b,"+
                                            "sum(sl_8a) as sl_8a,sum(sl_8b) as sl_8b,sum(sl_8c) as sl_8c,"+
                                            "sum(sl_9) as sl_9,sum(sl_10) as sl_10,sum(sl_11) as sl_11,sum(sl_12) as sl_12 " +
                                            "from shg_masik_prativedan  " +
                                            " where convert(date,concat(year,'-',month,'-1')) <convert(date,'"+curdt+"') and shg_id='"+shg_id+"' group by shg_id) tt1 left join " +
                                            "(select shg_id, sl_13,sl_14 "+
                                            "from shg_masik_prativedan where shg_id='"+shg_id+"' "+
                                            "and year=year(dateadd(month,-1,convert(date,'"+curdt+"'))) "+
                                            "and month=month(dateadd(month,-1,convert(date,'"+curdt+"')))"+
                                            ") tt2 on tt1.shg_id=tt2.shg_id";

                                    // The two fetches run as separate tasks, so either one can
                                    // finish first; each one writes only its own set of views.
                                    myclass_show_commulative_data m3 = new myclass_show_commulative_data();
                                    m3.execute(qry_fetch_cumulative_data);


                                }

                            } else {
                                // Choosing the header clears the selection and both field groups,
                                // so old values cannot stay beside an unselected month.
                                month = "";
                                month_name = "";
                                clear_all_fields1();
                                clear_all_fields2();
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    month = "";
                    month_name = "";
                    // A null adapter empties the month spinner, so an old month cannot remain
                    // selected after the year header is chosen.
                    cmb_month.setAdapter(null);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_submit.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){
                // The confirmation dialog appears only after validate passes; nothing is written
                // to the database until the user presses Yes.
                if(validate()){
                    AlertDialog.Builder bldr=Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika","Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Do Nothing
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id){

                            // Position 1 maps to "4" and every other position maps to "5";
                            // validate rejects position 0, so in practice only position 2 reaches
                            // the else. Loading reverses this with parseInt minus 3.
                            String tot_determined_meeting="";
                            if(cmb_tot_determined_meeting.getSelectedItemPosition()==1) {
                                tot_determined_meeting = "4";
                            }else{
                                tot_determined_meeting = "5";
                            }
                            // Position 1, and any position other than 2 or 3, stores "M1+M2";
                            // myclass_show_existing_data turns these three strings back into
                            // positions 1 to 3.
                            String module="M1+M2";
                            if(cmb_module.getSelectedItemPosition()==2)module="M3";
                            if(cmb_module.getSelectedItemPosition()==3)module="M4";
                            // A question is stored as "No" only when its Yes button is unchecked.
                            String sl_3a="Yes",sl_3b="Yes";
                            if(!rdo_sl_3a_yes.isChecked()) sl_3a="No";
                            if(!rdo_sl_3b_yes.isChecked()) sl_3b="No";

                            // Every value goes through sql_text before it is quoted. The date
                            // column takes the label text as displayed, in dd/MMM/yyyy form from
                            // updatedot, and entry_date comes from the server's getdate().
                            String qry="insert into shg_masik_prativedan(year,month,month_name,dist_code,block_code,clf_id,clf_name,vo_id,vo_name,shg_id,shg_name,"+
                                    "cm_id,cm_name,cm_hus_fat_name,tot_members,tot_insured_members,tot_determined_meeting,tot_weekly_saving_rate,tot_members_that_not_receive_any_loan,"+
                                    "tot_receive_RF,tot_receive_ICF,receive_module_nm," +
                                    "sl_1,sl_2, sl_3a, sl_3b,sl_4a,sl_4b,sl_5a,sl_5b,sl_6a,sl_6b,sl_6c,sl_7a,sl_7b,sl_8a,sl_8b,sl_8c," +
                                    "sl_9,sl_10, sl_11,sl_12,sl_13,sl_14, date_from_lenden_prapatra, entry_date,entry_by) " +
                                    "values('"+sql_text(year)+"','"+sql_text(month)+"','"+sql_text(month_name)+"','"+sql_text(user_info.dist_code)+"','"+sql_text(user_info.block_code)+"','"+sql_text(clf_id)+"','"+sql_text(clf_nm)+"',"+
                                    "'"+sql_text(vo_id)+"','"+sql_text(vo_nm)+"','"+sql_text(shg_id)+"','"+sql_text(shg_nm)+"','"+sql_text(cm_id)+"','"+sql_text(cm_nm)+"','"+sql_text(cm_hus_fat_nm)+"','"+sql_text(lbl_tot_mem_in_shg.getText())+"',"+
                                    "'"+sql_text(txt_tot_insured_mem.getText())+"','"+sql_text(tot_determined_meeting)+"',"+
                                    "'"+sql_text(txt_tot_weekly_saving_rate.getText())+"','"+sql_text(txt_tot_mem_that_not_receive_loan.getText())+"',"+
                                    "'"+sql_text(txt_tot_receive_rf_amount.getText())+"','"+sql_text(txt_tot_receive_icf_amount.getText())+"',"+

                                    "'"+sql_text(module)+"','"+sql_text(txt_sl_1.getText())+"','"+sql_text(txt_sl_2.getText())+"','"+sql_text(sl_3a)+"','"+sql_text(sl_3b)+"',"+
                                    "'"+sql_text(txt_sl_4a.getText())+"','"+sql_text(txt_sl_4b.getText())+"','"+sql_text(txt_sl_5a.getText())+"','"+sql_text(txt_sl_5b.getText())+"',"+
                                    "'"+sql_text(txt_sl_6a.getText())+"','"+sql_text(txt_sl_6b.getText())+"','"+sql_text(txt_sl_6c.getText())+"','"+sql_text(txt_sl_7a.getText())+"',"+
                                    "'"+sql_text(txt_sl_7b.getText())+"','"+sql_text(txt_sl_8a.getText())+"','"+sql_text(txt_sl_8b.getText())+"','"+sql_text(txt_sl_8c.getText())+"',"+
                                    "'"+sql_text(txt_sl_9.getText())+"','"+sql_text(txt_sl_10.getText())+"','"+sql_text(txt_sl_11.getText())+"','"+sql_text(txt_sl_12.getText())+"',"+
                                    "'"+sql_text(txt_sl_13.getText())+"','"+sql_text(txt_sl_14.getText())+"','"+sql_text(lbl_select_doe.getText())+"',getdate(),'"+sql_text(user_info.user_id)+"')";

                            // On a "1" result, myclass_save_data hides Submit and then starts the
                            // grading insert.
                            myclass_save_data m1=new myclass_save_data();
                            m1.execute(qry);
                        }
                    });
                    bldr.show();
                }
            }
        });

    }
    /**
     * Resets every input to its starting state: text is emptied, both spinners return to position
     * 0 and both questions go back to Yes. The total members label, the CM spinner and the
     * cumulative labels are left alone.
     */
    void clear_all_fields1(){

        txt_tot_insured_mem.setText("");
        cmb_tot_determined_meeting.setSelection(0);
        txt_tot_weekly_saving_rate.setText("");
        txt_tot_mem_that_not_receive_loan.setText("");
        txt_tot_receive_rf_amount.setText("");
        txt_tot_receive_icf_amount.setText("");
        cmb_module.setSelection(0);

        txt_sl_1.setText("");
        txt_sl_2.setText("");
        rdo_sl_3a_yes.setChecked(true);
        rdo_sl_3b_yes.setChecked(true);
        txt_sl_4a.setText("");
        txt_sl_4b.setText("");
        txt_sl_5a.setText("");
        txt_sl_5b.setText("");
        txt_sl_6a.setText("");
        txt_sl_6b.setText("");
        txt_sl_6c.setText("");
        txt_sl_7a.setText("");
        txt_sl_7b.setText("");
        txt_sl_8a.setText("");
        txt_sl_8b.setText("");
        txt_sl_8c.setText("");
        txt_sl_9.setText("");
        txt_sl_10.setText("");
        txt_sl_11.setText("");
        txt_sl_12.setText("");
        txt_sl_13.setText("");
        txt_sl_14.setText("");

        lbl_select_doe.setText("");


    }
    /**
     * Empties only the cumulative labels; it is called when no earlier-month row exists or when
     * the month header is chosen.
     */
    void clear_all_fields2() {

        lbl_sl_1.setText("");
        lbl_sl_4a.setText("");
        lbl_sl_4b.setText("");
        lbl_sl_5a.setText("");
        lbl_sl_5b.setText("");
        lbl_sl_6a.setText("");
        lbl_sl_6b.setText("");
        lbl_sl_6c.setText("");
        lbl_sl_7a.setText("");
        lbl_sl_7b.setText("");
        lbl_sl_8a.setText("");
        lbl_sl_8b.setText("");
        lbl_sl_8c.setText("");
        lbl_sl_9.setText("");
        lbl_sl_10.setText("");
        lbl_sl_11.setText("");
        lbl_sl_12.setText("");
        lbl_sl_13.setText("");
        lbl_sl_14.setText("");

    }
    /**
     * Scores six criteria from the current inputs, each 0, 1, 3 or 5, so the total lies between 0
     * and 30. It maps the total to a grade and inserts it for the same year, month and SHG as the
     * record. It is called only after the record insert succeeds.
     */
    void save_shg_grading(){

        int criteria1=0,criteria2=0,criteria3=0,criteria4=0,criteria5=0,criteria6=0,tot_marks=0;

        // An sl_1 value of 4 or more scores 5, a value of 2 or 3 scores 3, and anything lower
        // scores 0.
        if(Utility.str_to_int(""+txt_sl_1.getText())>=4){
            criteria1=5;
        }else if(Utility.str_to_int(""+txt_sl_1.getText())>=2){
            criteria1=3;
        }

        // The same three levels with limits of 80 and 60; a value of 79 scores 3.
        if(Utility.str_to_int(""+txt_sl_2.getText())>=80){
            criteria2=5;
        }else if(Utility.str_to_int(""+txt_sl_2.getText())>=60){
            criteria2=3;
        }

        // Both values must be positive, which keeps the divisor non-zero. The percentage uses
        // integer division and truncates, so 4a=9 and 4b=7 give 700/9=77, which scores 3.
        if(Utility.str_to_int(""+txt_sl_4a.getText())>0 && Utility.str_to_int(""+txt_sl_4b.getText())>0){
            int per =(Utility.str_to_int(""+txt_sl_4b.getText())*100)/Utility.str_to_int(""+txt_sl_4a.getText());
            if(per>=80){
                criteria3=5;
            }else if(per>=60){
                criteria3=3;
            }
        }

        // The same rule applied to 8c as a share of 8b; with 8b=10 and 8c=8 the percentage is 80,
        // which scores 5.
        if(Utility.str_to_int(""+txt_sl_8c.getText())>0 && Utility.str_to_int(""+txt_sl_8b.getText())>0){
            int per =(Utility.str_to_int(""+txt_sl_8c.getText())*100)/Utility.str_to_int(""+txt_sl_8b.getText());
            if(per>=80){
                criteria4=5;
            }else if(per>=60){
                criteria4=3;
            }
        }

        // Any positive sl_7b scores the full 5; there is no middle level.
        if(Utility.str_to_int(""+txt_sl_7b.getText())>0){
            criteria5=5;
        }

        // Yes/Yes and No/Yes both score 5, Yes/No scores 1, and No/No scores 0, so 3b alone
        // decides whether the full 5 is given.
        if(rdo_sl_3a_yes.isChecked() && rdo_sl_3b_yes.isChecked()){
            criteria6=5;
        }else if(rdo_sl_3b_yes.isChecked()){
            criteria6=5;
        }else if(rdo_sl_3a_yes.isChecked()){
            criteria6=1;
        }

        tot_marks=criteria1+criteria2+criteria3+criteria4+criteria5+criteria6;

        String final_grade="";
        // The grades are 26 to 30 for A+, 21 to 25 for A, 15 to 20 for B and below 15 for C. For
        // example, 5+3+3+5+5+1=22 gives "A".
        if(tot_marks>=26){
            final_grade="A+";
        }else if(tot_marks>=21){
            final_grade="A";
        }else if(tot_marks>=15){
            final_grade="B";
        }else{
            final_grade="C";
        }

        // The ids and numbers are quoted the same way as in the main insert, but this statement
        // does not pass them through sql_text.
        String qry_shg_grading="insert into SHG_Masik_Grading(year,month,month_name,clf_id,vo_id,shg_id," +
                "criteria1,criteria2,criteria3,criteria4,criteria5,criteria6,total_marks,final_grade) values(" +
                "'"+year+"','"+month+"','"+month_name+"','"+clf_id+"','"+vo_id+"','"+shg_id+"'," +
                "'"+criteria1+"','"+criteria2+"','"+criteria3+"','"+criteria4+"','"+criteria5+"','"+criteria6+"'," +
                "'"+tot_marks+"','"+final_grade+"')";
        myclass_save_shg_grading m1 = new myclass_save_shg_grading();
        m1.execute(qry_shg_grading);

    }
    /**
     * Checks run in a fixed order and stop at the first failure, whose Hindi message is shown in a
     * dialog; the method returns true only when every check passes. It covers the selections and
     * the header inputs only.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if (year.length() == 0||month.length()==0) {
            flag = false;
            msg = "Year और Month को चुनें";
        } else if (vo_id.length() == 0||shg_id.length()==0) {
            flag = false;
            msg = "VO और SHG को चूनें";
        } else if (lbl_tot_mem_in_shg.getText().length() == 0) {
            flag = false;
            msg = "सदस्यों की संख्या नहीं मिला है, \u095eिर से SHG को दुबारा चूनें";
        } else if (cmb_tot_determined_meeting.getSelectedItemPosition()==0) {
            flag = false;
            msg = "माह में निर्धारित बैठकों की संख्या को चूनें";
        } else if (cmb_cm.getSelectedItemPosition()==0) {
            flag = false;
            msg = "CM को चूनें";
        } else if (txt_tot_insured_mem.getText().length() == 0) {
            flag = false;
            msg = "बीमित सदस्यों की संख्या को लिखें";

        } else if (str_to_int(""+txt_tot_insured_mem.getText())>str_to_int(""+lbl_tot_mem_in_shg.getText())) {
            flag = false;
            msg = "SHG सदस्यों की संख्या से ज्यादा है बीमित सदस्यों की संख्या";

        } else if (str_to_int(""+txt_tot_mem_that_not_receive_loan.getText())>str_to_int(""+lbl_tot_mem_in_shg.getText())) {
            flag = false;
            msg = "SHG सदस्यों की संख्या से ज्यादा है ऐसे सदस्यों की संख्या जिन्हें अभी तक कोई ऋण नहीं मिला है";

        } else if (txt_tot_weekly_saving_rate.getText().length() == 0) {
            flag = false;
            msg = "सदस्यों द्वारा साप्ताहिक बचत की दर को लिखें";
        } else if (txt_tot_mem_that_not_receive_loan.getText().length() == 0) {
            flag = false;
            msg = "सदस्यों की संख्या जिन्हें अभी तक कोई ऋण नहीं मिला है उसे लिखें";
        } else if (txt_tot_receive_rf_amount.getText().length() == 0 || txt_tot_receive_icf_amount.getText().length() == 0) {
            flag = false;
            msg = "समूह को प्राप्त RF और ICF/CIF की राशि को लिखें";
        } else if (cmb_module.getSelectedItemPosition()==0) {
            flag = false;
            msg = "प्राप्त मोडुलर प्रशिक्षण को चूनें";
        }


       // A failing check shows its message here; the caller only receives the boolean.
       if (!flag) {
            Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", msg).show();
        }
        return flag;
    }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, so a'b becomes
     * a''b. Taking Object lets the Editable and CharSequence values from getText be passed
     * straight in.
     */
    private static String sql_text(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Returns 0 for empty or non-numeric text, so "12a" gives 0 instead of throwing.
     */
    int str_to_int(String str) {
        int n = 0;
        try {
            n = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return n;
    }
    /**
     * Writes the day, an abbreviated month name and a four-digit year joined by slashes; Locale.US
     * keeps the month name in English whatever the device language is.
     */
    private void updatedot() {
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_doe.setText(sdf.format(myCalendar_dot.getTime()));
    }
    /**
     * Puts the query result straight into the total members label; validate needs that label to be
     * non-empty and compares the insured and no-loan counts with it.
     */
    class myclass_show_tot_member extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.find_one_record_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            lbl_tot_mem_in_shg.setText(res);
        }
    }
    /**
     * Treats "1", compared case-insensitively, as success; only on success is the score button
     * shown, because the score query needs the row this task inserts.
     */
    class myclass_save_shg_grading extends AsyncTask<String,String,String> {
        ProgressDialog pd;

        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            // On failure the button stays hidden, so a missing grade row cannot be opened from
            // this screen.
            if(res.equalsIgnoreCase("1")) {
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", "Successfully Calculated SHG Grading").show();
                btn_show_shg_score.setVisibility(View.VISIBLE);
            }else{
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika","SHG Grading has been not calculated").show();
                btn_show_shg_score.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Runs the record insert; on success it hides Submit, so the same month is not inserted twice
     * from this screen, and then it calls save_shg_grading.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;

        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            if(res.equalsIgnoreCase("1")) {
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", "Successfully Submitted").show();
                btn_submit.setVisibility(View.GONE);
                save_shg_grading();
            }else{
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika","Record not Submitted due to server problem.").show();
            }
        }
    }
    /**
     * Rows are split on ":::" and fields on "__". The first row must have at least two fields, or
     * the raw result is shown as a message. Position 0 is a header, so spinner position pos maps
     * to arr[pos-1].
     */
    class myclass_show_vo extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String[] arr;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.get_records_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>=2){
                al.add(0,"---SELECT VO---");
                for(String str:arr) {
                    String[] fields=str.split("__");
                    if(fields.length==2) {
                        al.add(fields[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A VO is accepted only after a month is chosen; otherwise a message is
                        // shown and the spinner goes back to the header.
                        if(cmb_month.getSelectedItemPosition()>0) {
                            int pos = cmb_vo.getSelectedItemPosition();
                            if (pos > 0) {
                                // The first field is the id and the second is the display name,
                                // matching the two columns of the VO query.
                                vo_id = arr[pos - 1].split("__")[0];
                                vo_nm = arr[pos - 1].split("__")[1];
                                // Lists the SHGs whose parent is the chosen VO, in the same
                                // two-column form as the VO query.
                                String qry_shg = "select cbo_id,concat(cbo_name,' (',FORMATION_DATE,')') from cbo_data.dbo.m_cbo where cbo_id in" +
                                        "(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='" + vo_id + "') order by cbo_name";
                                myclass_show_shg m1 = new myclass_show_shg();
                                m1.execute(qry_shg);
                            } else {
                                // Choosing the header clears the VO and everything that depends on
                                // it: the SHG selection, its spinner and the total members label.
                                vo_nm = "";
                                vo_id = "";
                                shg_id = "";
                                shg_nm = "";
                                cmb_shg.setAdapter(null);
                                lbl_tot_mem_in_shg.setText("");
                            }
                        }else{
                            Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", "Select Year and month first.").show();
                            cmb_vo.setSelection(0);
                        }
                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }else{
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", res).show();
            }
        }
    }
    /**
     * Same parsing and header handling as myclass_show_vo, for SHGs. Choosing an SHG starts the
     * existing-record fetch and the cumulative fetch for the selected month.
     */
    class myclass_show_shg extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String[] arr;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.get_records_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>=2){
                al.add(0,"---SELECT SHG---");
                for(String str:arr) {
                    String[] fields=str.split("__");
                    if(fields.length==2) {
                        al.add(fields[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_shg.setAdapter(da);
                cmb_shg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(cmb_month.getSelectedItemPosition()>0) {
                            int pos = cmb_shg.getSelectedItemPosition();
                            if (pos > 0) {
                                // Sets shg_id before the queries are built, because both queries
                                // and the total and CM lookups read it.
                                shg_id = arr[pos - 1].split("__")[0];
                                shg_nm = arr[pos - 1].split("__")[1];
                                if (month.length() > 0) {
                                    // Must match the query in the month listener column for
                                    // column, since both feed myclass_show_existing_data.
                                    String qry_fetch_exist_data = "select tot_insured_members,tot_determined_meeting,tot_weekly_saving_rate,tot_members_that_not_receive_any_loan," +
                                            "tot_receive_RF,tot_receive_ICF,receive_module_nm,sl_1,sl_2,sl_3a,sl_3b,sl_4a,sl_4b,sl_5a,sl_5b,sl_6a,sl_6b,sl_6c,sl_7a,sl_7b,sl_8a,sl_8b,sl_8c,sl_9,sl_10," +
                                            "sl_11,sl_12,sl_13,sl_14,convert(varchar(20),date_from_lenden_prapatra,105),tot_members,cm_name from shg_masik_prativedan " +
                                            "where year='" + year + "' and MONTH='" + month + "' and shg_id='" + shg_id + "'";

                                    myclass_show_existing_data m2 = new myclass_show_existing_data();
                                    m2.execute(qry_fetch_exist_data);
                                    //*****************Fetch Cumulative Data****************************************************
                                    String curdt = year + "-" + month + "-1";
                                    // The same cumulative query as in the month listener; a change
                                    // to one copy has to be made in the other.
                                    String qry_fetch_cumulative_data="select tt1.shg_id,tt1.sl_1,tt1.sl_4a,tt1.sl_4b,tt1.sl_5a,tt1.sl_5b,tt1.sl_6a,tt1.sl_6b,tt1.sl_6c,tt1.sl_7a,tt1.sl_7b,tt1.sl_8a," +
                                            "tt1.sl_8b,tt1.sl_8c,tt1.sl_9,tt1.sl_10,tt1.sl_11,tt1.sl_12,isnull(tt2.sl_13,0) as sl_13,isnull(tt2.sl_14,0) as sl_14 from " +
                                            "(select shg_id, sum(sl_1) as sl_1,"+
                                            "sum(sl_4a) as sl_4a,sum(sl_4b) as sl_4b,"+
                                            "sum(sl_5a) as sl_5a,sum(sl_5b) as sl_5b,"+
                                            "sum(sl_6a) as sl_6a,sum(sl_6b) as sl_6b,sum(sl_6c) as sl_6c,"+
                                            "sum(sl_7a) as sl_7a,sum(sl_7b) as sl_7b,"+
                                            "sum(sl_8a) as sl_8a,sum(sl_8b) as sl_8b,sum(sl_8c) as sl_8c,"+
                                            "sum(sl_9) as sl_9,sum(sl_10) as sl_10,sum(sl_11) as sl_11,sum(sl_12) as sl_12 " +
                                            "from shg_masik_prativedan  " +
                                            " where convert(date,concat(year,'-',month,'-1')) <convert(date,'"+curdt+"') and shg_id='"+shg_id+"' group by shg_id) tt1 left join " +
                                            "(select shg_id, sl_13,sl_14 "+
                                            "from shg_masik_prativedan where shg_id='"+shg_id+"' "+
                                            "and year=year(dateadd(month,-1,convert(date,'"+curdt+"'))) "+
                                            "and month=month(dateadd(month,-1,convert(date,'"+curdt+"')))"+
                                            ") tt2 on tt1.shg_id=tt2.shg_id";

                                    myclass_show_commulative_data m3 = new myclass_show_commulative_data();
                                    m3.execute(qry_fetch_cumulative_data);


                                }
                            } else {
                                // Clearing shg_id stops the month listener from fetching again
                                // until another SHG is chosen.
                                shg_id = "";
                                shg_nm = "";
                                lbl_tot_mem_in_shg.setText("");
                            }
                        }else{
                            Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", "Select Year and month first.").show();
                            cmb_shg.setSelection(0);
                        }

                    }
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }else{
                Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", res).show();
            }
        }
    }
    /**
     * Fills the CM spinner from rows of id, name and an optional third field. A row needs at least
     * two fields here, while the VO and SHG tasks need exactly two.
     */
    class myclass_show_cm_name extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String[] arr;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.get_records_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            arr=res.split(":::");
            if(arr.length>=1 && arr[0].split("__").length>=2){
                al.add(0,"---SELECT CM Name---");
                for(String str:arr) {
                    String[] fields=str.split("__");
                    if(fields.length>=2) {
                        al.add(fields[1]);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm.setAdapter(da);
                cmb_cm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position pos maps to arr[pos-1] because of the header at position 0;
                        // missing fields become empty strings and do not throw.
                        int pos = cmb_cm.getSelectedItemPosition();
                        if (pos > 0) {
                            String[] cm_info = arr[pos - 1].split("__");
                            cm_id = cm_info.length>=1?cm_info[0]:"";  //[2] represent Husband/Father's Name
                            cm_nm = cm_info.length>=2?cm_info[1]:"";
                            cm_hus_fat_nm = cm_info.length>=3?cm_info[2]:"";
                        } else {
                           cm_id = "";
                            cm_nm = "";
                            cm_hus_fat_nm="";
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }else{
                // With no CM rows, the spinner holds only the header, so validate's CM check
                // blocks submission for this SHG.
                al.add(0,"---SELECT CM Name---");
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm.setAdapter(da);
               Utility.msgdlg(shg_masik_prativedan_entry.this, "Jeevika", shg_nm+" SHG Not Mapping with any CM.").show();
            }
        }
    }

    /**
     * Loads the stored row for the selected year, month and SHG. If one exists, it fills every
     * input and switches the screen to view mode; if not, it clears the inputs and starts the
     * total members and CM lookups.
     */
    class myclass_show_existing_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();

        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.get_one_row_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            // More than one field after splitting means a row was found; arr indexes follow the 32
            // columns of the query in order.
            if(res.split("__").length>1){
                String[] arr = res.split("__");
                txt_tot_insured_mem.setText(arr[0]);
                // A stored 4 selects position 1 and a stored 5 selects position 2, the reverse of
                // the mapping used on submit.
                cmb_tot_determined_meeting.setSelection(Integer.parseInt(arr[1])-3);
                txt_tot_weekly_saving_rate.setText(arr[2]);
                txt_tot_mem_that_not_receive_loan.setText(arr[3]);
                txt_tot_receive_rf_amount.setText(arr[4]);
                txt_tot_receive_icf_amount.setText(arr[5]);
                int module_pos=0;
                // Any value other than the three known modules leaves position 0.
                if(arr[6].equalsIgnoreCase("M1+M2"))module_pos=1;
                if(arr[6].equalsIgnoreCase("M3"))module_pos=2;
                if(arr[6].equalsIgnoreCase("M4"))module_pos=3;
                cmb_module.setSelection(module_pos);

                txt_sl_1.setText(arr[7]);
                txt_sl_2.setText(arr[8]);
                // Both buttons of each pair are set explicitly; a value that is neither Yes nor No
                // leaves both unchecked, and grading then treats that question as No.
                rdo_sl_3a_yes.setChecked(arr[9].equalsIgnoreCase("Yes"));
                rdo_sl_3a_no.setChecked(arr[9].equalsIgnoreCase("No"));
                rdo_sl_3b_yes.setChecked(arr[10].equalsIgnoreCase("Yes"));
                rdo_sl_3b_no.setChecked(arr[10].equalsIgnoreCase("No"));
                txt_sl_4a.setText(arr[11]);
                txt_sl_4b.setText(arr[12]);
                txt_sl_5a.setText(arr[13]);
                txt_sl_5b.setText(arr[14]);
                txt_sl_6a.setText(arr[15]);
                txt_sl_6b.setText(arr[16]);
                txt_sl_6c.setText(arr[17]);
                txt_sl_7a.setText(arr[18]);
                txt_sl_7b.setText(arr[19]);
                txt_sl_8a.setText(arr[20]);
                txt_sl_8b.setText(arr[21]);
                txt_sl_8c.setText(arr[22]);
                txt_sl_9.setText(arr[23]);
                txt_sl_10.setText(arr[24]);
                txt_sl_11.setText(arr[25]);
                txt_sl_12.setText(arr[26]);
                txt_sl_13.setText(arr[27]);
                txt_sl_14.setText(arr[28]);

                lbl_select_doe.setText(arr[29]);
                lbl_tot_mem_in_shg.setText(arr[30]);

                // The CM spinner is replaced with only the stored name and no header, so position
                // 0 is that name and validate's CM check would reject it.
                al.add(arr[31]);
                ArrayAdapter<String> da = new ArrayAdapter<String>(shg_masik_prativedan_entry.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_cm.setAdapter(da);

                // An existing row switches to view mode: Submit is hidden and the stored grade can
                // be opened.
                btn_submit.setVisibility(View.GONE);
                btn_show_shg_score.setVisibility(View.VISIBLE);

            }else{
                // No row for this month, so the form is opened for entry and the member total and
                // CM list are fetched fresh for this SHG.
                btn_submit.setVisibility(View.VISIBLE);
                btn_show_shg_score.setVisibility(View.GONE);
                clear_all_fields1();

                // The result fills lbl_tot_mem_in_shg, which validate needs before it allows
                // submission.
                String qry_tot_member = "select Total_members from cbo_data.dbo.M_MEMBERS_COUNT_IN_SHG where shg_id='" + shg_id + "'";
                myclass_show_tot_member m1 = new myclass_show_tot_member();
                m1.execute(qry_tot_member);

                String qry_cm_nm = "select cm_id,cm_name,hus_fat_name from cbo_data.dbo.MP_SHG_CM where cbo_id='" + shg_id + "'";
                myclass_show_cm_name mm2 = new myclass_show_cm_name();
                mm2.execute(qry_cm_nm);
            }
        }
    }
    /**
     * Fills the cumulative labels from the single row of the cumulative query. Field 0 is shg_id,
     * so the 19 labels take arr[1] to arr[19]; with no row returned, the labels are cleared.
     */
    class myclass_show_commulative_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        protected String doInBackground(String... params) {
            publishProgress("Please Wait..."); //Calls onProgressUpdate()
            return Connectivity.get_one_row_sql(params[0]);
        }
        protected void onPreExecute() { //Before Starting The Main Process
            pd=ProgressDialog.show(shg_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) { //Returns From Process Region (doInBackground)
            pd.dismiss();
            if(res.split("__").length>1){
                String[] arr = res.split("__");
                lbl_sl_1.setText(arr[1]);
                lbl_sl_4a.setText(arr[2]);
                lbl_sl_4b.setText(arr[3]);
                lbl_sl_5a.setText(arr[4]);
                lbl_sl_5b.setText(arr[5]);
                lbl_sl_6a.setText(arr[6]);
                lbl_sl_6b.setText(arr[7]);
                lbl_sl_6c.setText(arr[8]);
                lbl_sl_7a.setText(arr[9]);
                lbl_sl_7b.setText(arr[10]);
                lbl_sl_8a.setText(arr[11]);
                lbl_sl_8b.setText(arr[12]);
                lbl_sl_8c.setText(arr[13]);
                lbl_sl_9.setText(arr[14]);
                lbl_sl_10.setText(arr[15]);
                lbl_sl_11.setText(arr[16]);
                lbl_sl_12.setText(arr[17]);
                lbl_sl_13.setText(arr[18]);
                lbl_sl_14.setText(arr[19]);
            }else{
clear_all_fields2();
            }
        }
    }
}
