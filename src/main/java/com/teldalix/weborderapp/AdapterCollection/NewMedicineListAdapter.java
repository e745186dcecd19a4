/*
 * Binds one medicine row of a list from a database cursor, using display options held in public
 * string fields that bindView reads afresh on each bind. newView inflates the row layout, and
 * bindView scales the fonts and shows or hides the salt and maker blocks. It then colours a stock
 * badge, fills prices, codes and tax, and builds the scheme text from the Scheme, Hscm, QScm, Sscm
 * and AScm/BScm columns. The column reads sit inside one try, so a missing column ends the binding
 * of that row early but does not escape to the list.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.R;

import java.math.BigDecimal;

public class NewMedicineListAdapter extends CursorAdapter {
    /**
     * Scheme display flags: mItemScm "Y" shows the scheme text itself. mAUTOSCHEME "M" appends
     * both the half and quarter scheme, "S" appends only the half scheme, and any other value
     * appends neither.
     */
    public String mItemScm = "N", mAUTOSCHEME = "N";
    /**
     * mFontSize must parse as a float, because bindView calls Float.parseFloat on it outside its
     * try. Only the exact value "N" hides the salt or maker block, and any other value shows it.
     */
    public String mFontSize = "10", mShowSalt = "Y", mShowMfg = "Y", mFilterOption = "N";
    /**
     * "1" puts a number in the stock badge, and any other value shows a label: AVL, NA or SHRT.
     */
    public String mShowQty="0";
    /**
     * Chooses the number shown when mShowQty is "1": "2" shows Clqty minus Unit, "1" shows Unit,
     * and anything else shows Clqty.
     */
    public String multi_godown_value="0";
    public String mShowZeroStock = "Y";
    /**
     * "C" fills the maker line from Company_name, and any other value fills it from CompGroupName.
     */
    public String mManufactureType="C";
    /**
     * An empty value hides the merge-database line, and any other value shows the row's
     * MergeDBName column.
     */
    public String mMergeDBName="";

    public NewMedicineListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }


    /**
     * Inflated without attaching to the parent, because the list attaches it. CursorAdapter calls
     * this only when it has no recycled view, and bindView then fills every view.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
    }

    /**
     * Every view is looked up again on each bind, because no holder caches them. Sizes come from
     * mFontSize: with "10", most texts get 10, the name and merge name get 12, and the stock badge
     * gets 13.
     */
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        TextView itemquantity = view.findViewById(R.id.itemquantity);
        itemquantity.setTextSize(Float.parseFloat(mFontSize));
        TextView itemsalerate = view.findViewById(R.id.itemsalerate);
        itemsalerate.setTextSize(Float.parseFloat(mFontSize));
        TextView itemitemmrp = view.findViewById(R.id.itemmrp);
        itemitemmrp.setTextSize(Float.parseFloat(mFontSize));
        TableLayout salestabText = view.findViewById(R.id.tableitem);
        TextView itemname = view.findViewById(R.id.customername);
        itemname.setTextSize(Float.parseFloat(mFontSize) + 2);
        TextView mergedbname = view.findViewById(R.id.mergedbname);
        mergedbname.setTextSize(Float.parseFloat(mFontSize) + 2);
        TextView itemcode = view.findViewById(R.id.itemcode);
        itemcode.setTextSize(Float.parseFloat(mFontSize));
        // Height is changed on the name's existing layout params and written back, so its width
        // and margins stay as the layout set them.
        ViewGroup.LayoutParams textparams;
        textparams = itemname.getLayoutParams();
        // A long name grows the row instead of being clipped.
        textparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemname.setLayoutParams(textparams);
        LinearLayout saltlayout = view.findViewById(R.id.saltlayout);
        LinearLayout mfglayout = view.findViewById(R.id.mfglayout);
        // Salt and maker visibility is set explicitly in both directions, because a recycled row
        // may still hold the previous option.
        if (mShowSalt.equals("N")) {
            saltlayout.setVisibility(View.GONE);
        } else {
            saltlayout.setVisibility(View.VISIBLE);
        }
        if (mShowMfg.equals("N")) {
            mfglayout.setVisibility(View.GONE);
        } else {
            mfglayout.setVisibility(View.VISIBLE);
        }
        TextView itempack = view.findViewById(R.id.pack);
        itempack.setTextSize(Float.parseFloat(mFontSize));
        TextView qty = view.findViewById(R.id.qty);
        qty.setTextSize(Float.parseFloat(mFontSize) + 3);
        TextView companyname = view.findViewById(R.id.companyname);
        companyname.setTextSize(Float.parseFloat(mFontSize));
        TextView salttext = view.findViewById(R.id.salt);
        salttext.setTextSize(Float.parseFloat(mFontSize));
        TextView itemsrate = view.findViewById(R.id.srate);
        itemsrate.setTextSize(Float.parseFloat(mFontSize));
        TextView itemmrp = view.findViewById(R.id.mrp);
        itemmrp.setTextSize(Float.parseFloat(mFontSize));
        TextView boxtext = view.findViewById(R.id.box);
        boxtext.setTextSize(Float.parseFloat(mFontSize));
        TextView scheme = view.findViewById(R.id.scheme);
        TextView itCasetextview = view.findViewById(R.id.ItCase_textview);
        TextView SplRate_textview = view.findViewById(R.id.Spl_rate_textview);
        TextView schemeText = view.findViewById(R.id.schemetext);
        TextView scheme1 = view.findViewById(R.id.NewMedicineadapter_textview_scheme1);
        TextView scheme2 = view.findViewById(R.id.NewMedicineadapter_textview_scheme2);
        TableRow schemeRow1 = view.findViewById(R.id.NewMedicineadapter_tablerow_rowsch);
        TableRow schemeRow2 = view.findViewById(R.id.rowsch1);
        TableRow rowSplrate_Itcase = view.findViewById(R.id.SplRate_ItCase);
        scheme.setTextSize(Float.parseFloat(mFontSize));
        TextView schemetext = view.findViewById(R.id.schemetext);
        TextView mxQty = view.findViewById(R.id.maxinvqty);
        mxQty.setTextSize(Float.parseFloat(mFontSize));
        TextView gst = view.findViewById(R.id.gst);
        gst.setTextSize(Float.parseFloat(mFontSize));
        // In this branch the name gets a 200-pixel left inset, and every price, stock, code and
        // scheme view is hidden.
        if (cursor == null || cursor.getCount() == 0) {
            itemname.setPadding(200, 0, 0, 0);
            itemname.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
            itempack.setVisibility(View.GONE);
            mergedbname.setVisibility(View.GONE);
            qty.setVisibility(View.GONE);
            companyname.setVisibility(View.GONE);
            salttext.setVisibility(View.GONE);
            itemsrate.setVisibility(View.GONE);
            itemmrp.setVisibility(View.GONE);
            itemquantity.setVisibility(View.GONE);
            itemsalerate.setVisibility(View.GONE);
            itemitemmrp.setVisibility(View.GONE);
            salestabText.setVisibility(View.GONE);
            itemcode.setVisibility(View.GONE);
            scheme.setVisibility(View.GONE);
            schemetext.setVisibility(View.GONE);
            mxQty.setVisibility(View.GONE);
        } else {
            // A missing column stops the rest of this row. The exception is logged, and the views
            // not yet set keep whatever the recycled view last showed. A NULL or non-numeric
            // number reads as 0.
            try {
                // Pack, name and code are plain strings, so a NULL column sets empty text.
                itemname.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
                itempack.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")));
                GlobalParameter globalParameter = new GlobalParameter();
                Log.d("godown_value_adapter", multi_godown_value);
                // Stock badge: green from 10 up, red when empty, yellow when short
                if(cursor.getFloat(cursor.getColumnIndexOrThrow("Clqty"))>=10){
                    if(mShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            // Godown mode "2" shows Clqty minus Unit, for example 15 - 4 = 11 and
                            // 12.5 - 2 = 10.5. Mode "1" shows Unit alone.
                            qty.setText(String.valueOf(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty"))).subtract(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit"))))));
                        }else if(multi_godown_value.equals("1")){
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else {
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }

                    }else {
                        qty.setText("AVL");
                    }
                    // Color.parseColor takes the hex strings and also the names "black" and
                    // "yellow". Any Clqty between 0 and 10, including a negative one, falls to the
                    // yellow branch.
                    qty.setBackgroundColor(Color.parseColor("#008000"));
                    qty.setTextColor(Color.parseColor("#ffffff"));

                }else if (cursor.getFloat(cursor.getColumnIndexOrThrow("Clqty")) == 0){



                    if(mShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            // Same three-way choice as in the green branch. Only the badge colour
                            // and the label used when mShowQty is not "1" differ.
                            qty.setText(String.valueOf(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty"))).subtract(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit"))))));
                        }else if(multi_godown_value.equals("1")){
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else {
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }

                    }else {
                        qty.setText("NA");
                    }
                    qty.setBackgroundColor(Color.parseColor("#FF0000"));
                    qty.setTextColor(Color.parseColor("#ffffff"));

                } else {

                    if(mShowQty.equals("1")) {
                        if(multi_godown_value.equals("2")){
                            qty.setText(String.valueOf(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty"))).subtract(BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit"))))));
                        }else if(multi_godown_value.equals("1")){
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                        }else {
                            qty.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                        }

                    }else {
                        qty.setText("SHRT");
                    }
                    qty.setTextColor(Color.parseColor("black"));
                    qty.setBackgroundColor(Color.parseColor("yellow"));
                    qty.setTextColor(Color.parseColor("#000000"));


                }

                // Maximum order quantity and GST are shown exactly as stored, with no formatting.
                mxQty.setText(cursor.getString(cursor.getColumnIndexOrThrow("MaxInvQty")));

                gst.setText(cursor.getString(cursor.getColumnIndexOrThrow("GST")));
                if(mManufactureType.equals("C")){
                    companyname.setText( cursor.getString(cursor.getColumnIndexOrThrow("Company_name")));
                } else {
                    companyname.setText( cursor.getString(cursor.getColumnIndexOrThrow("CompGroupName")));

                }
                // The merge line is hidden only when mMergeDBName is empty. Any other value, even
                // whitespace, shows the column.
                if(mMergeDBName.equals("") && ((mMergeDBName.length()<=0))) {
                    mergedbname.setVisibility(View.GONE);



                }else{
                    mergedbname.setText(cursor.getString(cursor.getColumnIndexOrThrow("MergeDBName")));

                }
                // Both prices show two decimals in the default locale, for example 12.5 becomes
                // "12.50", and a NULL price becomes "0.00".
                salttext.setText(cursor.getString(cursor.getColumnIndexOrThrow("Salt")));
                itemsrate.setText(String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("Srate"))));
                itemmrp.setText(String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("Item_mrp"))));
                itemcode.setText(cursor.getString(cursor.getColumnIndexOrThrow("Itemcode")) + ":   ");

                // SCHEME
                String stringScheme = cursor.isNull(cursor.getColumnIndexOrThrow("Scheme")) ? "" : cursor.getString(cursor.getColumnIndexOrThrow("Scheme"));
                // A NULL Scheme becomes "" here, so it later takes the hidden "NA" path instead of
                // throwing on trim.
                Log.d("stringScheme", stringScheme);
                String hscm = "";
                String qscm = "";
                String ascm1 = "",ascm2="",bscm1="",bscm2="";
                String itcase = "";
                String splrate="";
                Double number,number1,a1,a2;
                // Hscm and QScm switch on the half and quarter schemes only when they equal "Y". A
                // NULL reads as off, because the comparison is called on the literal "Y".
                hscm = cursor.getString(cursor.getColumnIndexOrThrow("Hscm"));
                qscm = cursor.getString(cursor.getColumnIndexOrThrow("QScm"));
                // getColumnIndex returns -1 instead of throwing when Sscm1 or Sscm2 is absent. A
                // NULL, empty or non-numeric value reads as 0.
                Double sscm1 = cursor.getDouble(cursor.getColumnIndex("Sscm1"));
                Double sscm2 = cursor.getDouble(cursor.getColumnIndex("Sscm2"));
                ascm1 = cursor.getString(cursor.getColumnIndexOrThrow("AScm1"));
                ascm2 = cursor.getString(cursor.getColumnIndexOrThrow("AScm2"));
                bscm1 = cursor.getString(cursor.getColumnIndexOrThrow("BScm1"));
                bscm2 = cursor.getString(cursor.getColumnIndexOrThrow("BScm2"));
                // The case count and special rate are kept as strings exactly as read, so "0.0" is
                // not treated as zero below.
                itcase = cursor.isNull(cursor.getColumnIndexOrThrow("ItCase")) ? "0" : cursor.getString(cursor.getColumnIndexOrThrow("ItCase"));
                splrate = cursor.isNull(cursor.getColumnIndexOrThrow("Splrate")) ? "0" : cursor.getString(cursor.getColumnIndexOrThrow("Splrate"));
                // A NULL case or special rate counts as "0". "0" or empty clears the view.
                if (splrate.equals("0") || splrate.equals("") || splrate.equals(0) || splrate.equals(null)) {
                    SplRate_textview.setText("");
                } else {
                    SplRate_textview.setText(splrate);
                }

                if (itcase.equals("0") || itcase.equals("") || itcase.equals(0) || itcase.equals(null)) {
                    itCasetextview.setText("");
                } else {
                    itCasetextview.setText(itcase);
                }
                // The row hides only when both values are exactly "0". If one is "" it stays
                // visible, with blank texts.
                if (itcase.equals("0") && splrate.equals("0")) {
                    rowSplrate_Itcase.setVisibility(View.GONE);

                } else {
                    rowSplrate_Itcase.setVisibility(View.VISIBLE);
                }


                number = Double.valueOf(0.0d);
                number=Double.valueOf(0.0d);
                a1=Double.valueOf(0.0d);
                a2=Double.valueOf(0.0d);

                double d = 0.0;
                d= sscm1/sscm2;

                Double totalsscm=sscm1+sscm2;


                String halfScheme = "";
                String quarterScheme = "";
                // The half scheme halves the paid quantity rounding up and halves the free
                // quantity to two decimals. With Sscm1 5 and Sscm2 1 it gives "HSCM - 3.0+0.50",
                // since the rounded Double prints with ".0".
                if (sscm1 > 0.0D && "Y".equals(hscm)) {
                    number1= Math.ceil(sscm1/2);
                    number=sscm2/2;
                    halfScheme = "HSCM - " + number1 + "+" + String.format("%.2f", number);
                }
                // This checks Sscm2, not Sscm1, then quarters both. With Sscm1 10 and Sscm2 2 it
                // gives "QSCM - 3.0+0.50", from ceil(2.5) and 0.5. If the flag is off or Sscm2 is
                // 0, the text stays empty.
                if (sscm2 > 0.0D && "Y".equals(qscm)) {
                    number1= Math.ceil(sscm1/4);
                    number=sscm2/4;
                    quarterScheme = "QSCM - " + number1 + "+" + String.format("%.2f", number);
                }
                // Trimming makes a Scheme of only spaces count as empty, which hides the scheme
                // rows.
                stringScheme = stringScheme.trim();
                int j = stringScheme.length();
                if (j > 0) {
                    // The five spaces only separate the parts. An empty half or quarter scheme
                    // still leaves its spacing in the text.
                    if (mItemScm.equals("Y")) {
                        if (mAUTOSCHEME.equals("M")) {
                            scheme.setText(stringScheme + "     " + halfScheme + "     " + quarterScheme);
                        } else if (mAUTOSCHEME.equals("S")) {
                            scheme.setText(stringScheme + "     " + halfScheme);
                        } else {
                            scheme.setText(stringScheme);
                        }
                        schemeRow1.setVisibility(View.VISIBLE);
                        // The second scheme row appears only when AScm1 is neither NULL, "0" nor
                        // empty. It shows AScm1+AScm2 and BScm1+BScm2.
                        if (ascm1==null || ascm1.equals("0") || ascm1.equals("")){
                            schemeRow2.setVisibility(View.GONE);
                        }else{
                            schemeRow2.setVisibility(View.VISIBLE);
                            scheme1.setText(ascm1+"+"+ascm2);
                            scheme2.setText(bscm1+"+"+bscm2);

                        }

                    } else {
                        // Without item schemes the raw text is replaced by a fixed label, and the
                        // AScm/BScm row stays hidden.
                        scheme.setText("Scheme Applicable");

                        schemeRow1.setVisibility(View.VISIBLE);
                        schemeRow2.setVisibility(View.GONE);
                    }
                } else if (j == 0) {
                    schemeRow1.setVisibility(View.GONE);
                    scheme.setText("NA");
                    schemeRow2.setVisibility(View.GONE);
                }
                // This compares the untrimmed column, so "NA" hides both rows even after a label
                // was set above, while " NA " with spaces does not.
                if ("NA".equals(cursor.getString(cursor.getColumnIndexOrThrow("Scheme")))) {
                    schemeRow1.setVisibility(View.GONE);
                    schemeRow2.setVisibility(View.GONE);

                }
                // Box is read last, so any failure above leaves it showing the recycled row's
                // value.
                boxtext.setText((cursor.getString(cursor.getColumnIndexOrThrow("Box"))));

            } catch (Exception ex) {
                Log.d("execececec", ex.toString());
            }
        }
    }
}
