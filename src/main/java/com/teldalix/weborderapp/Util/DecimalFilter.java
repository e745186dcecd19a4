package com.teldalix.weborderapp.Util;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class DecimalFilter implements TextWatcher {

    int count = -1;           //variable to keep track number of digits after decimal place

    EditText et;                   //variable for edittext
    Activity activity;
    Double mDis=0.0;
    public DecimalFilter(EditText editText, Activity activity , Double maxDiscount) {

    et=editText;
    this.activity=activity;
    mDis=maxDiscount;

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            String text = et.getText().toString();


            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    try {
                        if(Double.parseDouble(text)>mDis){
                            et.setText(String.format("%.2f", mDis));

                            et.selectAll();
                            Toast.makeText(activity,"Discount Cannot be Greater Than "+String.format("%.2f", mDis),Toast.LENGTH_SHORT).show();

                        }
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            count--;                  //decrement count when deleting last digit

                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(10);
                            et.setFilters(FilterArray);
                        }
                        if (count > 3) {                 //if count is more than 3 then we warn the user
                            Toast.makeText(activity,"Sorry! You cant enter more than two digits after decimal point!",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                    return false;
                }
            });

            char c = text.charAt(editable.length() - 1);

            if (c == '.') {                //as soon as dot . is pressed we will find the digit count after decimal
                count = 0;


            }
            if (count >= 0) {                           //once two digits follow the decimal point we apply a max length filter on edittext
                if (count == 2) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(editable.length());
                    et.setFilters(FilterArray);
                }
                count++;                     //increment count if it is not negative
            }
        }
    }
}
