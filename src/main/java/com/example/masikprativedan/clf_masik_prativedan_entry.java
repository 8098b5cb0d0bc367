/*
 * Drives a form for entering one month's report for the clf_id held in user_info, and for viewing
 * a month that is already stored. On start it fills three header totals from the server. Picking a
 * year and then a month runs two lookups. One loads any stored row for that month into the
 * editable fields and hides Submit. The other fills read-only labels with sums over all earlier
 * months and with the previous month's sl_13 and sl_14. Submit checks the fields, asks for
 * confirmation, builds one INSERT statement and sends it through Connectivity on a background
 * task.
 */
package com.example.masikprativedan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 * Activity for the monthly entry screen. The year, month and clf_id fields are shared state: the
 * spinner listeners set them, and validate and the INSERT statement read them.
 */
public class clf_masik_prativedan_entry extends AppCompatActivity {

    /**
     * Holds the last date picked in the dialog, so each new picker opens at that date rather than
     * at today.
     */
    Calendar myCalendar_dot = Calendar.getInstance();

    TextView lbl_select_doe;
    EditText txt_tot_insured_mem,txt_tot_vo_in_clf_working_area,txt_tot_vo_that_receive_gen_loan,txt_bank_nm,txt_tot_representative_body;
    ImageView img_select_doe;
    Button btn_submit;
    EditText txt_sl_1a,txt_sl_1b,txt_sl_3,txt_sl_4,txt_sl_5a_1,txt_sl_5a_2,txt_sl_5b_1,txt_sl_5b_2;
    EditText  txt_sl_6,txt_sl_7,txt_sl_8,txt_sl_9,txt_sl_10,txt_sl_11,txt_sl_12,txt_sl_13,txt_sl_14;
    Spinner cmb_year,cmb_month,cmb_module;
    /**
     * txt_sl_5a_3 and txt_sl_5b_3 are TextViews, not EditTexts, because the percentage watchers
     * fill them. They are still saved as part of the row.
     */
    TextView lbl_clf_nm,lbl_tot_vo_in_clf,lbl_tot_shg_in_clf,lbl_tot_mem_in_clf,txt_sl_5a_3,txt_sl_5b_3;
    /**
     * The lbl_sl_* views are read-only and show the totals from earlier months. The matching
     * txt_sl_* fields hold this month's input.
     */
    TextView lbl_sl_3,lbl_sl_4,lbl_sl_5a_1,lbl_sl_5a_2,lbl_sl_5a_3,lbl_sl_5b_1,lbl_sl_5b_2,lbl_sl_5b_3;
    TextView lbl_sl_6,lbl_sl_7,lbl_sl_8,lbl_sl_9,lbl_sl_10,lbl_sl_11,lbl_sl_12,lbl_sl_13,lbl_sl_14;
    RadioButton rdo_sl_2a_yes,rdo_sl_2a_no,rdo_sl_2b_yes,rdo_sl_2b_no;

    /**
     * month is the 1-based month number as text, and month_name is the label shown in the spinner.
     * Both stay empty until a real month is picked, and validate relies on that empty state.
     */
    String year="",month="",month_name="",clf_id="",clf_nm="",tot_vo_in_clf="",tot_shg_in_clf="",tot_mem_in_clf="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clf_masik_prativedan_entry);

        // clf_id is read only here, once per activity. Every query on this screen filters on it,
        // so it has to be set in user_info before this screen opens.
        clf_id=user_info.clf_id;
        clf_nm=user_info.clf_name;

        cmb_year=findViewById(R.id.cmb_clf_masik_prativedan_entry_year);
        cmb_month=findViewById(R.id.cmb_clf_masik_prativedan_entry_month);
        cmb_module=findViewById(R.id.cmb_clf_masik_prativedan_entry_module_nm);
        lbl_clf_nm=findViewById(R.id.lbl_clf_masik_prativedan_entry_clf_nm);
        lbl_tot_vo_in_clf=findViewById(R.id.lbl_clf_masik_prativedan_entry_tot_vo_in_clf);
        lbl_tot_shg_in_clf=findViewById(R.id.lbl_clf_masik_prativedan_entry_tot_shg_in_clf);
        lbl_tot_mem_in_clf=findViewById(R.id.lbl_clf_masik_prativedan_entry_tot_members_in_clf);
        txt_tot_insured_mem=findViewById(R.id.txt_clf_masik_prativedan_entry_tot_insurred_members);
        txt_tot_vo_in_clf_working_area=findViewById(R.id.txt_clf_masik_prativedan_entry_tot_vo_in_clf_working_area);
        txt_tot_vo_that_receive_gen_loan=findViewById(R.id.txt_clf_masik_prativedan_entry_tot_vo_that_receive_gen_loan);
        txt_bank_nm=findViewById(R.id.txt_clf_masik_prativedan_entry_bank_name);
        txt_tot_representative_body=findViewById(R.id.txt_clf_masik_prativedan_entry_tot_representative_body);
        txt_sl_1a=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_1a);
        txt_sl_1b=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_1b);
        txt_sl_3=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_3);
        txt_sl_4=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_4);
        txt_sl_5a_1=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5a_1);
        txt_sl_5a_2=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5a_2);
        txt_sl_5a_3=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5a_3);
        txt_sl_5b_1=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5b_1);
        txt_sl_5b_2=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5b_2);
        txt_sl_5b_3=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_5b_3);
        txt_sl_6=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_6);
        txt_sl_7=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_7);
        txt_sl_8=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_8);
        txt_sl_9=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_9);
        txt_sl_10=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_10);
        txt_sl_11=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_11);
        txt_sl_12=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_12);
        txt_sl_13=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_13);
        txt_sl_14=findViewById(R.id.txt_clf_masik_prativedan_entry_sl_14);

        lbl_sl_3=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_3);
        lbl_sl_4=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_4);
        lbl_sl_5a_1=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5a_1);
        lbl_sl_5a_2=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5a_2);
        lbl_sl_5a_3=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5a_3);
        lbl_sl_5b_1=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5b_1);
        lbl_sl_5b_2=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5b_2);
        lbl_sl_5b_3=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_5b_3);
        lbl_sl_6=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_6);
        lbl_sl_7=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_7);
        lbl_sl_8=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_8);
        lbl_sl_9=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_9);
        lbl_sl_10=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_10);
        lbl_sl_11=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_11);
        lbl_sl_12=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_12);
        lbl_sl_13=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_13);
        lbl_sl_14=findViewById(R.id.lbl_clf_masik_prativedan_entry_sl_14);

        rdo_sl_2a_yes=findViewById(R.id.rdo_clf_masik_prativedan_entry_sl_2a_yes);
        rdo_sl_2a_no=findViewById(R.id.rdo_clf_masik_prativedan_entry_sl_2a_no);
        rdo_sl_2b_yes=findViewById(R.id.rdo_clf_masik_prativedan_entry_sl_2b_yes);
        rdo_sl_2b_no=findViewById(R.id.rdo_clf_masik_prativedan_entry_sl_2b_no);

        // Both yes/no questions default to Yes. A stored row loaded later overrides this.
        rdo_sl_2a_yes.setChecked(true);
        rdo_sl_2b_yes.setChecked(true);

        lbl_clf_nm.setText(clf_nm);
        lbl_select_doe=findViewById(R.id.lbl_clf_masik_prativedan_entry_select_entry_date);
        img_select_doe=findViewById(R.id.img_clf_masik_prativedan_entry_select_entry_date);
        btn_submit=findViewById(R.id.btn_clf_masik_prativedan_entry_submit);

        // Counts the cbo rows whose parent is clf_id, which is one level below it in
        // MP_parent_cbo. The next query goes two levels down by nesting the same parent lookup.
        String qry_tot_vo_in_clf="select count(cbo_id) tot_vo_in_clf from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='"+clf_id+"')";
        String qry_tot_shg_in_clf="select count(cbo_id) tot_shg_in_clf from cbo_data.dbo.m_cbo where cbo_id in(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID in(select cbo_id from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='"+clf_id+"'))";
        // Each of the three header tasks opens its own ProgressDialog and writes only its own
        // label, so they do not depend on each other's results.
        myclass_show_tot_vo_in_clf m1=new myclass_show_tot_vo_in_clf();
        m1.execute(qry_tot_vo_in_clf);
        myclass_show_tot_shg_in_clf m2=new myclass_show_tot_shg_in_clf();
        m2.execute(qry_tot_shg_in_clf);
        // Sums Total_Members over the cbo ids two levels below clf_id. COLLATE DATABASE_DEFAULT
        // makes the IN comparison use one collation on both sides, which SQL Server needs when the
        // two columns are declared with different collations.
        String qry_tot_mem_in_clf="select sum(Total_Members) from cbo_data.dbo.M_MEMBERS_COUNT_IN_SHG where shg_id COLLATE DATABASE_DEFAULT in(select cbo_id from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID in(select CBO_ID from cbo_data.dbo.MP_parent_cbo where PARENT_CBO_ID='"+clf_id+"'))";
        myclass_show_tot_member_in_clf m3=new myclass_show_tot_member_in_clf();
        m3.execute(qry_tot_mem_in_clf);

        // The date label and its icon open the same picker. Both pass the dot listener, so either
        // one updates lbl_select_doe.
        lbl_select_doe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(clf_masik_prativedan_entry.this, dot,
                        myCalendar_dot.get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        img_select_doe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(clf_masik_prativedan_entry.this, dot,
                        myCalendar_dot.get(Calendar.YEAR), myCalendar_dot.get(Calendar.MONTH),
                        myCalendar_dot.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Position 0 is a placeholder, and the years run from 2020 up to the current year, so a
        // year's list index is its offset from 2020 plus 1.
        final ArrayList<String> al_yy=new ArrayList<>();
        al_yy.add("---SELECT---");
        for(int yy=2020;yy<=Utility.get_current_year();yy++){
            al_yy.add(""+yy);
        }
        ArrayAdapter<String> ad_yy=new ArrayAdapter<>(clf_masik_prativedan_entry.this,android.R.layout.simple_list_item_1,al_yy);
        cmb_year.setAdapter(ad_yy);
        cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // pos 0 is the placeholder. The else branch further down clears month and
                // month_name so validate rejects the form.
                int pos=cmb_year.getSelectedItemPosition();
                if(pos>0){
                    final ArrayList<String> al_month=new ArrayList<>();
                    year=al_yy.get(pos);
                    // Past years list all twelve months. The current year lists only months up to
                    // now.
                    if(Integer.parseInt(year)<Utility.get_current_year()) {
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
                    }else {
                        // current year: only months up to the current one
                        al_month.add("---SELECT---");
                        // The first test is ">= 0" for Jan, so get_current_month is treated as a
                        // zero-based index. For example, a value of 3 gives the placeholder plus
                        // Jan, Feb, March and Apr, which is five entries.
                        if (Utility.get_current_month() >= 0) al_month.add("Jan");
                        if (Utility.get_current_month() >= 1) al_month.add("Feb");
                        if (Utility.get_current_month() >= 2) al_month.add("March");
                        if (Utility.get_current_month() >= 3) al_month.add("Apr");
                        if (Utility.get_current_month() >= 4) al_month.add("May");
                        if (Utility.get_current_month() >= 5) al_month.add("June");
                        if (Utility.get_current_month() >= 6) al_month.add("July");
                        if (Utility.get_current_month() >= 7) al_month.add("Aug");
                        if (Utility.get_current_month() >= 8) al_month.add("Sept");
                        if (Utility.get_current_month() >= 9) al_month.add("Oct");
                        if (Utility.get_current_month() >= 10) al_month.add("Nov");
                        if (Utility.get_current_month() >= 11) al_month.add("Dec");
                    }
                    // The month adapter and its listener are rebuilt each time a year is chosen,
                    // so the listener always reads the al_month list built for that year.
                    ArrayAdapter<String> ad_month=new ArrayAdapter<>(clf_masik_prativedan_entry.this,android.R.layout.simple_list_item_1,al_month);
                    cmb_month.setAdapter(ad_month);
                    cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos=cmb_month.getSelectedItemPosition();
                            if(pos>0) {
                                // The placeholder sits at index 0 and both month lists start at
                                // Jan, so the position equals the month number. Picking "Apr" at
                                // position 4 stores month "4" and month_name "Apr".
                                month = "" + pos;
                                month_name = al_month.get(pos);
                                // With no clf_id, no lookups run and the fields keep whatever they
                                // already hold.
                                if(clf_id.length()>0){
                                    // The SELECT lists 29 columns. The order of the first 28 must
                                    // match the arr[] indices in myclass_show_existing_data, and
                                    // style 105 returns the date as dd-mm-yyyy text.
                                    String qry_existing_data="select tot_insured_members,tot_vo_in_clf_working_area,tot_vo_that_receive_gen_loan,receive_module_nm,bank_name,tot_representative_body,sl_1a,sl_1b,sl_2a,sl_2b,sl_3,sl_4,sl_5a1,sl_5a2,sl_5a3,sl_5b1,sl_5b2,sl_5b3,sl_6,sl_7,sl_8,sl_9,sl_10,sl_11,sl_12,sl_13,sl_14,convert(varchar(20),date_from_rokar_bahi,105),tot_member_in_clf from clf_masik_prativedan where year='"+year+"' and MONTH='"+month+"' and clf_id='"+clf_id+"'";
                                    myclass_show_existing_data m1=new myclass_show_existing_data();
                                    m1.execute(qry_existing_data);

                                    // totals of all earlier months, plus sl_13/sl_14 of the previous month
                                    String curdt=year+"-"+month+"-1";
                                    // curdt is built without zero padding, for example "YYYY-4-1"
                                    // for April. tt1 sums every row dated strictly before curdt,
                                    // and it turns sl_5a2/sl_5a1 and sl_5b2/sl_5b1 into
                                    // percentages, dividing by 1 when the divisor sum is 0. tt2
                                    // takes one month before curdt, which rolls January back to
                                    // December of the previous year. Because of the left join and
                                    // isnull, a missing previous month gives sl_13 and sl_14 of 0.
                                    // The result has 18 columns, which the receiving task checks.
                                    String qry_fetch_cumulative_data="select tt1.clf_id,tt1.sl_3,tt1.sl_4,tt1.sl_5a1,tt1.sl_5a2,tt1.sl_5a3,tt1.sl_5b1,tt1.sl_5b2,tt1.sl_5b3,tt1.sl_6,tt1.sl_7,tt1.sl_8,tt1.sl_9,tt1.sl_10,tt1.sl_11,tt1.sl_12,isnull(tt2.sl_13,0) as sl_13,isnull(tt2.sl_14,0) sl_14 " +
                                            "from " +
                                            "(select clf_id, sum(sl_3) as sl_3,sum(sl_4) as sl_4,sum(sl_5a1) as sl_5a1,sum(sl_5a2) as sl_5a2,concat((sum(sl_5a2)*100)/case when sum(sl_5a1)>0 then sum(sl_5a1) else 1 end,'%') as sl_5a3," +
                                            "sum(sl_5b1) as sl_5b1,sum(sl_5b2) as sl_5b2 ,concat((sum(sl_5b2)*100)/case when sum(sl_5b1)>0 then sum(sl_5b1) else 1 end,'%') as sl_5b3," +
                                            "sum(sl_6) as sl_6,sum(sl_7) as sl_7,sum(sl_8) as sl_8,sum(sl_9) as sl_9,sum(sl_10) as sl_10,sum(sl_11) as sl_11,sum(sl_12) as sl_12 " +
                                            "from clf_masik_prativedan " +
                                            "where convert(date,concat(year,'-',month,'-1')) <"+"convert(date,'"+curdt+"')" +
                                            " and clf_id='"+clf_id+"' group by clf_id) tt1 " +
                                            "left join " +
                                            "(select clf_id, sl_13,sl_14 from clf_masik_prativedan where clf_id='"+clf_id+"' and year=year(dateadd(month,-1,convert(date,'"+curdt+"'))) and month=month(dateadd(month,-1,convert(date,'"+curdt+"')))) tt2 on tt1.clf_id=tt2.clf_id";
                                    // The two lookups run without a fixed order. This is harmless
                                    // because one writes the txt_sl_* inputs and the other writes
                                    // the lbl_sl_* labels.
                                    myclass_show_commulative_data m3=new myclass_show_commulative_data();
                                    m3.execute(qry_fetch_cumulative_data);
                                }
                            }else{
                                // Going back to the month placeholder clears both the inputs and
                                // the cumulative labels, so no values from another month remain.
                                month="";
                                month_name="";
                                clear_all_fields1();
                                clear_all_fields2();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }else {
                    month_name="";
                    month="";
                    // Removing the month adapter empties the month spinner. Year itself keeps its
                    // last value, but month is now empty, so validate still fails.
                    cmb_month.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_sl_5a_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Sets the percentage only when both fields have text. For example, 45 in sl_5a_2
                // and 60 in sl_5a_1 give (45*100)/60 = 75, shown as "75%".
                int obt,tot,per=0;
                if(txt_sl_5a_1.getText().length()>0 && txt_sl_5a_2.getText().length()>0){
                    try{
                        obt=str_to_int(txt_sl_5a_2.getText().toString());
                        tot=str_to_int(txt_sl_5a_1.getText().toString());
                        // If the total is 0, the division throws an ArithmeticException, which is
                        // caught, and per stays 0, so "0%" is shown. Non-numeric text becomes 0
                        // through str_to_int.
                        per=(obt*100)/tot;
                    }catch (Exception ex){}
                    txt_sl_5a_3.setText(""+per+"%");
                }
            }
        });

        // This repeats the calculation from the sl_5a_1 watcher, so editing either field of the
        // pair updates sl_5a_3.
        txt_sl_5a_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int obt,tot,per=0;
                if(txt_sl_5a_1.getText().length()>0 && txt_sl_5a_2.getText().length()>0){
                    try{
                        obt=str_to_int(txt_sl_5a_2.getText().toString());
                        tot=str_to_int(txt_sl_5a_1.getText().toString());
                        per=(obt*100)/tot;
                    }catch (Exception ex){}
                    txt_sl_5a_3.setText(""+per+"%");
                }
            }
        });

        // Same percentage rule for the 5b pair: sl_5b_2 * 100 / sl_5b_1, written into sl_5b_3.
        txt_sl_5b_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int obt,tot,per=0;
                if(txt_sl_5b_1.getText().length()>0 && txt_sl_5b_2.getText().length()>0){
                    try{
                        obt=str_to_int(txt_sl_5b_2.getText().toString());
                        tot=str_to_int(txt_sl_5b_1.getText().toString());
                        per=(obt*100)/tot;
                    }catch (Exception ex){}
                    txt_sl_5b_3.setText(""+per+"%");
                }
            }
        });

        // This repeats the 5b calculation, so a change to either 5b input refreshes sl_5b_3.
        txt_sl_5b_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int obt,tot,per=0;
                if(txt_sl_5b_1.getText().length()>0 && txt_sl_5b_2.getText().length()>0){
                    try{
                        obt=str_to_int(txt_sl_5b_2.getText().toString());
                        tot=str_to_int(txt_sl_5b_1.getText().toString());
                        per=(obt*100)/tot;
                    }catch (Exception ex){}
                    txt_sl_5b_3.setText(""+per+"%");
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog appears only after validate passes. Choosing "No" closes
                // it without saving.
                if(validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(clf_masik_prativedan_entry.this, "Report Desk", "Are you sure? Want to Submit the above data");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Spinner position 1 keeps the default "M1+M2", 2 maps to "M3" and 3
                            // to "M4". Position 0 never reaches here because validate rejects it.
                            String module="M1+M2";
                            module=(cmb_module.getSelectedItemPosition()==2)?"M3":module;
                            module=(cmb_module.getSelectedItemPosition()==3)?"M4":module;
                            String sl_2a=rdo_sl_2a_yes.isChecked()?"Yes":"No";
                            String sl_2b=rdo_sl_2b_yes.isChecked()?"Yes":"No";

                            // The header totals are read from their labels at submit time, so they
                            // hold whatever the three startup tasks last wrote.
                            tot_vo_in_clf=""+lbl_tot_vo_in_clf.getText();
                            tot_shg_in_clf=""+lbl_tot_shg_in_clf.getText();
                            tot_mem_in_clf=""+lbl_tot_mem_in_clf.getText();

                            // The column list and the values list must stay in the same order,
                            // with 40 columns in each. Free-text values pass through sql_str so an
                            // embedded quote does not end the literal. entry_date comes from the
                            // server's getdate(), not from the device.
                            String qry="insert into clf_masik_prativedan(year,month,month_name,dist_code,block_code,clf_id,clf_name,tot_vo_in_clf,tot_shg_in_clf,tot_member_in_clf,tot_insured_members,tot_vo_in_clf_working_area,tot_vo_that_receive_gen_loan,receive_module_nm,bank_name,tot_representative_body," +
                                    "sl_1a,sl_1b,sl_2a,sl_2b, sl_3, sl_4,sl_5a1,sl_5a2,sl_5a3,sl_5b1,sl_5b2,sl_5b3,sl_6,sl_7,sl_8,sl_9,sl_10, sl_11,sl_12,sl_13,sl_14, date_from_rokar_bahi, entry_date,entry_by) " +
                                    "values('"+year+"','"+month+"','"+month_name+"','"+user_info.dist_code+"','"+user_info.block_code+"','"+clf_id+"','"+sql_str(clf_nm)+"','"+sql_str(tot_vo_in_clf)+"','"+sql_str(tot_shg_in_clf)+"','"+sql_str(tot_mem_in_clf)+"','"+sql_str(txt_tot_insured_mem.getText())+"','"+sql_str(txt_tot_vo_in_clf_working_area.getText())+"','"+sql_str(txt_tot_vo_that_receive_gen_loan.getText())+"','"+module+"','"+sql_str(txt_bank_nm.getText())+"','"+sql_str(txt_tot_representative_body.getText())+"','"+
                                    sql_str(txt_sl_1a.getText())+"','"+sql_str(txt_sl_1b.getText())+"','"+sl_2a+"','"+sl_2b+"','"+sql_str(txt_sl_3.getText())+"','"+sql_str(txt_sl_4.getText())+"','"+sql_str(txt_sl_5a_1.getText())+"','"+sql_str(txt_sl_5a_2.getText())+"','"+sql_str(txt_sl_5a_3.getText())+"','"+sql_str(txt_sl_5b_1.getText())+"','"+sql_str(txt_sl_5b_2.getText())+"','"+
                                    sql_str(txt_sl_5b_3.getText())+"','"+sql_str(txt_sl_6.getText())+"','"+sql_str(txt_sl_7.getText())+"','"+sql_str(txt_sl_8.getText())+"','"+sql_str(txt_sl_9.getText())+"','"+sql_str(txt_sl_10.getText())+"','"+sql_str(txt_sl_11.getText())+"','"+sql_str(txt_sl_12.getText())+"','"+sql_str(txt_sl_13.getText())+"','"+sql_str(txt_sl_14.getText())+"','"+
                                    sql_str(lbl_select_doe.getText())+"',getdate(),'"+user_info.user_id+"')";
                            // Runs the INSERT off the UI thread. The result handler decides
                            // whether to hide Submit.
                            myclass_save_data m1=new myclass_save_data();
                            m1.execute(qry);
                        }
                    });
                    bldr.show();
                }
            }
        });
    }

    // escapes a value for use inside a quoted SQL string literal
    String sql_str(Object value){
        // String.valueOf accepts the Editable and CharSequence values passed here and turns null
        // into "null". Each single quote is doubled, so "it's" becomes "it''s".
        return String.valueOf(value).replace("'","''");
    }

    /**
     * Resets every editable input, the module spinner and the entry date. Setting the 5a and 5b
     * inputs to "" fires their watchers, but these skip empty text, so the percentage fields stay
     * cleared.
     */
    void clear_all_fields1(){
        txt_tot_insured_mem.setText("");
        txt_tot_vo_in_clf_working_area.setText("");
        txt_tot_vo_that_receive_gen_loan.setText("");
        cmb_module.setSelection(0);
        txt_bank_nm.setText("");
        txt_tot_representative_body.setText("");
        txt_sl_1a.setText("");
        txt_sl_1b.setText("");
        txt_sl_3.setText("");
        txt_sl_4.setText("");
        txt_sl_5a_1.setText("");
        txt_sl_5a_2.setText("");
        txt_sl_5a_3.setText("");
        txt_sl_5b_1.setText("");
        txt_sl_5b_2.setText("");
        txt_sl_5b_3.setText("");
        txt_sl_6.setText("");
        txt_sl_7.setText("");
        txt_sl_8.setText("");
        txt_sl_9.setText("");
        txt_sl_10.setText("");
        txt_sl_11.setText("");
        txt_sl_12.setText("");
        txt_sl_13.setText("");
        txt_sl_14.setText("");
        lbl_select_doe.setText("");
    }

    /**
     * Clears only the cumulative labels. The editable inputs are left alone.
     */
    void clear_all_fields2(){
        lbl_sl_3.setText("");
        lbl_sl_4.setText("");
        lbl_sl_5a_1.setText("");
        lbl_sl_5a_2.setText("");
        lbl_sl_5a_3.setText("");
        lbl_sl_5b_1.setText("");
        lbl_sl_5b_2.setText("");
        lbl_sl_5b_3.setText("");
        lbl_sl_6.setText("");
        lbl_sl_7.setText("");
        lbl_sl_8.setText("");
        lbl_sl_9.setText("");
        lbl_sl_10.setText("");
        lbl_sl_11.setText("");
        lbl_sl_12.setText("");
        lbl_sl_13.setText("");
        lbl_sl_14.setText("");
    }

    /**
     * Returns 0 instead of throwing for empty, non-numeric or out-of-range text. For example, "12"
     * gives 12 and "" gives 0.
     */
    int str_to_int(String str){
        int n=0;
        try {
            n=Integer.parseInt(str);
        }catch (Exception ex){}

        return n;
    }

    /**
     * The checks run in order, and only the first one that fails is shown in the dialog. The
     * member-total check fails while its startup lookup has not returned or has returned empty.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";

        if(year.length()==0 || month.length()==0){
            flag=false;
            msg="Year और Month को चूनें";
        }else if(lbl_tot_mem_in_clf.getText().length()==0){
            flag=false;
            msg="CLF में सदस्यों की संख्या नहीं मिला है।";
        }else if(txt_tot_insured_mem.getText().length()==0){
            flag=false;
            msg="बीमित सदस्यों की संख्या को लिखें";
        }else if(cmb_module.getSelectedItemPosition()==0){
            flag=false;
            msg="प्राप्त मोड्युलर प्रशिक्षण को चूनें";
        }
        if(!flag){
            Utility.msgdlg(clf_masik_prativedan_entry.this,"Report Desk",msg).show();
        }

        return flag;
    }

    /**
     * Shared by the label and the icon. It receives the zero-based month that DatePicker passes
     * and stores it directly, which matches Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener dot = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The chosen date is stored before formatting, so the next picker opens at this date.
            myCalendar_dot.set(Calendar.YEAR, year);
            myCalendar_dot.set(Calendar.MONTH, monthOfYear);
            myCalendar_dot.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatedot();
        }

    };

    private void updatedot() {
        // Day, three-letter month and four-digit year separated by slashes. Locale.US keeps the
        // month abbreviation in English whatever the device language is.
        String myFormat = "dd/MMM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_select_doe.setText(sdf.format(myCalendar_dot.getTime()));
    }

    /**
     * Fills the read-only cumulative labels from the tt1/tt2 query built when a month is chosen.
     */
    class myclass_show_commulative_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            return Connectivity.get_one_row_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Exactly 18 fields are expected. arr[0] is clf_id and is skipped. If there are no
            // earlier months, the grouped subquery returns no row, the count does not match, and
            // the labels are cleared.
            if(res.split("__").length==18){
                String arr[]=res.split("__");
                lbl_sl_3.setText(arr[1]);
                lbl_sl_4.setText(arr[2]);
                lbl_sl_5a_1.setText(arr[3]);
                lbl_sl_5a_2.setText(arr[4]);
                lbl_sl_5a_3.setText(arr[5]);
                lbl_sl_5b_1.setText(arr[6]);
                lbl_sl_5b_2.setText(arr[7]);
                lbl_sl_5b_3.setText(arr[8]);
                lbl_sl_6.setText(arr[9]);
                lbl_sl_7.setText(arr[10]);
                lbl_sl_8.setText(arr[11]);
                lbl_sl_9.setText(arr[12]);
                lbl_sl_10.setText(arr[13]);
                lbl_sl_11.setText(arr[14]);
                lbl_sl_12.setText(arr[15]);
                lbl_sl_13.setText(arr[16]);
                lbl_sl_14.setText(arr[17]);
            }else{
            clear_all_fields2();
            }
        }
    }

    /**
     * Loads the month's stored row, if there is one, into the editable fields, and decides whether
     * Submit is offered.
     */
    class myclass_show_existing_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Please Wait...");
            return Connectivity.get_one_row_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // More than one field means a stored row exists for this year, month and clf_id.
            if(res.split("__").length>1){
                String arr[]=res.split("__");
                txt_tot_insured_mem.setText(arr[0]);
                txt_tot_vo_in_clf_working_area.setText(arr[1]);
                txt_tot_vo_that_receive_gen_loan.setText(arr[2]);
                // A chain of ternaries maps the stored module text back to a spinner position. Any
                // text other than the three known values falls through to 0, the placeholder.
                int sel_m1=arr[3].equalsIgnoreCase("M1+M2")?1:0;
                int sel_m2=arr[3].equalsIgnoreCase("M3")?2:sel_m1;
                int sel_m3=arr[3].equalsIgnoreCase("M4")?3:sel_m2;
                cmb_module.setSelection(sel_m3);
                txt_bank_nm.setText(arr[4]);
                txt_tot_representative_body.setText(arr[5]);
                txt_sl_1a.setText(arr[6]);
                txt_sl_1b.setText(arr[7]);
                // Both radios of each pair are set, so a stored value other than Yes or No leaves
                // both unchecked.
                rdo_sl_2a_yes.setChecked(arr[8].equalsIgnoreCase("Yes"));
                rdo_sl_2a_no.setChecked(arr[8].equalsIgnoreCase("No"));
                rdo_sl_2b_yes.setChecked(arr[9].equalsIgnoreCase("Yes"));
                rdo_sl_2b_no.setChecked(arr[9].equalsIgnoreCase("No"));
                txt_sl_3.setText(arr[10]);
                txt_sl_4.setText(arr[11]);
                // Setting sl_5a_1 and sl_5a_2 fires their watchers and recomputes sl_5a_3. The
                // stored percentage written two lines later then replaces that value, and the 5b
                // fields work the same way.
                txt_sl_5a_1.setText(arr[12]);
                txt_sl_5a_2.setText(arr[13]);
                txt_sl_5a_3.setText(arr[14]);
                txt_sl_5b_1.setText(arr[15]);
                txt_sl_5b_2.setText(arr[16]);
                txt_sl_5b_3.setText(arr[17]);
                txt_sl_6.setText(arr[18]);
                txt_sl_7.setText(arr[19]);
                txt_sl_8.setText(arr[20]);
                txt_sl_9.setText(arr[21]);
                txt_sl_10.setText(arr[22]);
                txt_sl_11.setText(arr[23]);
                txt_sl_12.setText(arr[24]);
                txt_sl_13.setText(arr[25]);
                txt_sl_14.setText(arr[26]);
                lbl_select_doe.setText(arr[27]);
                // A month that already has a row cannot be submitted again from this screen.
                btn_submit.setVisibility(View.GONE);
            }else{
                // No stored row was found, so the form is emptied and Submit is shown again for a
                // fresh entry.
                btn_submit.setVisibility(View.VISIBLE);
                clear_all_fields1();
            }
        }
    }

    /**
     * Runs the INSERT built in the confirmation handler and reports the outcome in a dialog.
     */
    class myclass_save_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.save_record_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact result "1", ignoring case, counts as success. Any other text gets the
            // failure message.
            if(res.equalsIgnoreCase("1")){
                Utility.msgdlg(clf_masik_prativedan_entry.this,"Report Desk","Successfully Submitted").show();
                // Hiding Submit after success stops the same month from being inserted twice in
                // this session.
                btn_submit.setVisibility(View.GONE);
            }else{
                Utility.msgdlg(clf_masik_prativedan_entry.this,"Report Desk","Record not Submitted due to server problem.").show();
            }
        }
    }

    class myclass_show_tot_vo_in_clf extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.find_one_record_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The lookup's text is shown as returned, with no parsing.
            lbl_tot_vo_in_clf.setText(res);
        }
    }

    class myclass_show_tot_shg_in_clf extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.find_one_record_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            lbl_tot_shg_in_clf.setText(res);
        }
    }

    class myclass_show_tot_member_in_clf extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            return Connectivity.find_one_record_sql(strings[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(clf_masik_prativedan_entry.this,"ProgressDialog","Wait for a few Seconds...");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // An empty result leaves the label empty, and validate then blocks submission.
            if(res.length()>0) {
                lbl_tot_mem_in_clf.setText(res);
            }else{
                lbl_tot_mem_in_clf.setText("");
            }
        }
    }
}
