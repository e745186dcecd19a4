/*
 * Shows pending orders as list rows, each with a checkbox that confirms the order and a remark
 * area that opens a dialog for remark codes and a discount. getView inflates a fresh row for every
 * call, fills it from the model at that position and attaches both listeners. The dialog's save
 * path writes to POrder through UpdateRemark and redraws the label through UpdateRemarkView. The
 * checkbox path compares the order amount with its minimum, reading the Login and MinOrderCheck
 * tables, and records the choice through UpdateFlag. All database work goes through the gsdb
 * handle of the OrderConfirmationActivity passed in, and the shared fields mOptionData, om and lv
 * are overwritten by whichever row or listener ran last.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalix.weborderapp.Classes.OrderConfirmationModel;
import com.teldalix.weborderapp.OrderConfirmationActivity;
import com.teldalix.weborderapp.R;
import com.teldalix.weborderapp.Util.DecimalFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderConfirmationAdapter extends ArrayAdapter<OrderConfirmationModel> {
    private final Activity mContext;
    private List<OrderConfirmationModel> mList;
    private static LayoutInflater inflater = null;
    /**
     * When AllowDiscount is false the dialog hides its discount section and every save stores
     * "0.00" as the discount, whatever was typed.
     */
    private int mPosition,currentpos = 0;public boolean AllowDiscount=false;
    OrderConfirmationModel mOptionData = null;
    Activity activity;TextView txtDis;
    private OrderConfirmationModel mdataDOM;
    private OrderConfirmationActivity mActivity;
    /**
     * The layout id alone goes to super, so ArrayAdapter's own storage stays empty; getCount and
     * getItem are overridden to read mList, which is the caller's list held by reference, so the
     * add and clear methods change that list too.
     */
    public OrderConfirmationAdapter(Activity context, ArrayList<OrderConfirmationModel> list,
                                    OrderConfirmationActivity confirmationActivity, Boolean pAllowDis) {
        super(context, R.layout.download_option);
        mContext = context;
        this.mList = list;
        activity = confirmationActivity;
        mActivity = confirmationActivity;this.AllowDiscount=pAllowDis;
    }


    /**
     * Inserting at index 0 puts the new order at the top of the list.
     */
    public void addNew(final OrderConfirmationModel model) {
        mList.add(0, model);
        OrderConfirmationAdapter.this.notifyDataSetChanged();
    }

    /**
     * item must lie between 0 and the list size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addNewBefore(int item, final OrderConfirmationModel model) {
        mList.add(item, model);
        OrderConfirmationAdapter.this.notifyDataSetChanged();
    }


    public void addAllNew(ArrayList<OrderConfirmationModel> objects) {
        mList.addAll(objects);
        OrderConfirmationAdapter.this.notifyDataSetChanged();
    }

    public void clearAllData() {
        mList.clear();
        OrderConfirmationAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderConfirmationModel getItem(int position) {
        return mList.get(position);
    }

    View lv;OrderConfirmationModel om;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mOptionData is a shared field that later getView calls overwrite, which is why each
        // listener below reads mList.get(position) again before using it.
        mOptionData = mList.get(position);
        currentpos=position;
        // The static inflater is fetched when convertView is null, but convertView is never
        // reused: a new row, a new Dialog and new listeners are built on every call.
        if(convertView==null)
            inflater = mContext.getLayoutInflater();
        View vi = inflater.inflate(R.layout.order_confirmation_template, null,true);

        final CheckBox chkname=(CheckBox)vi.findViewById(R.id.customer);
        TextView code = (TextView) vi.findViewById(R.id.code);
        TextView date = (TextView) vi.findViewById(R.id.date);
        TextView time = (TextView) vi.findViewById(R.id.time);
        TextView noitem = (TextView) vi.findViewById(R.id.noitem);
        TextView amount = (TextView) vi.findViewById(R.id.amount);
        txtDis = (TextView) vi.findViewById(R.id.discount);
        // Set from the model before the change listener is attached below, so this call does not
        // run UpdateFlag.
        chkname.setChecked(mOptionData.getChecked());
        chkname.setText( mOptionData.getCustomerName());
        code.setText("Code :"+mOptionData.getCustomerCode());
        date.setText("Date :"+mOptionData.getDate());
        time.setText("Time :"+mOptionData.getTime());
        noitem.setText("No of Item :"+ mOptionData.getNoItem());
        // Shows the two discount values from the model joined by a slash, for example "2/5".
        txtDis.setText(mOptionData.getmDis()+"/"+mOptionData.getoDis());
        // A blank amount is set to "0" as the checkbox code does; a non-numeric value throws here.
        // For example, "1234.5" is shown as "Value :1234.50".
        if(mOptionData.getAmount().equals("")) mOptionData.setAmount("0");
        amount.setText("Value :"+String.format("%.2f", Double.parseDouble(mOptionData.getAmount())));
        // A null remark leaves the remark label as the layout defines it.
        if(mOptionData.getmRemark()!=null){
            UpdateRemarkView(mOptionData.getmRemark(),vi);
        }

        // One Dialog is made per row view; its content layout is set again on each click, so its
        // widgets are fresh each time it opens.
        final Dialog openDialogSetting = new Dialog(mContext);
        openDialogSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout remarkLayout=(LinearLayout)vi.findViewById(R.id.remarklayout);
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // om and lv are remembered here so that UpdateRemark, called from the save button,
                // can update this order's model and look up the discount text inside the clicked
                // view.
                lv=v;om = mOptionData = mList.get(position);
                openDialogSetting.setContentView(R.layout.parameter_remark);

                final EditText text=(EditText)openDialogSetting.findViewById(R.id.editdiscount);
                final Button btncancel=(Button)openDialogSetting.findViewById(R.id.cancel);
                final Button btnsave=(Button)openDialogSetting.findViewById(R.id.save);
                text.setText(mOptionData.getmDis());
                text.selectAll();
                text.addTextChangedListener(new DecimalFilter(text,activity,mOptionData.getoDis()));
                // The discount section is shown or hidden on each open to match AllowDiscount.
                if(!AllowDiscount){
                    LinearLayout dis=(LinearLayout)openDialogSetting.findViewById(R.id.layoutdis);
                    dis.setVisibility(View.GONE);
                }
                if(AllowDiscount){
                    LinearLayout dis=(LinearLayout)openDialogSetting.findViewById(R.id.layoutdis);
                    dis.setVisibility(View.VISIBLE);
                }

                TextView party=(TextView)openDialogSetting.findViewById(R.id.partyname);
                party.setText(mOptionData.getCustomerName());

                if(mOptionData.getmRemark()!=null){
                    CheckBox chkCOD = (CheckBox) openDialogSetting.findViewById(R.id.cod);
                    CheckBox chkUrgent = (CheckBox) openDialogSetting.findViewById(R.id.um);
                    CheckBox chkNormal = (CheckBox) openDialogSetting.findViewById(R.id.cm);
                    // A stored remark such as "#D#U" splits into "", "D" and "U"; the leading
                    // empty piece matches no code, and each code ticks its box: D for COD, U for
                    // urgent, N for the cm box.
                    String[] rem = mOptionData.getmRemark().split("#");
                    for (int j = 0; j < rem.length; j++) {
                        if (rem[j].equals("D"))
                            chkCOD.setChecked(true);
                        if (rem[j].equals("U"))
                            chkUrgent.setChecked(true);
                        if (rem[j].equals("N"))
                            chkNormal.setChecked(true);
                    }
                }

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialogSetting.dismiss();
                    }
                });
                btnsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final EditText text=(EditText)openDialogSetting.findViewById(R.id.editdiscount);
                        CheckBox chkCOD = (CheckBox) openDialogSetting.findViewById(R.id.cod);
                        CheckBox chkUrgent = (CheckBox) openDialogSetting.findViewById(R.id.um);
                        CheckBox chkNormal = (CheckBox) openDialogSetting.findViewById(R.id.cm);
                        String discount = text.getText().toString();
                        // An empty discount field is saved as "0.00" rather than as an empty
                        // string.
                        if (discount == null) discount = "0.00";
                        if (discount.isEmpty()) discount = "0.00";
                        // Codes are appended in the fixed order D, U, N, each prefixed with "#";
                        // COD and cm ticked give "#D#N", and no boxes give "".
                        String remarkCodes = "";
                        if ( chkCOD.isChecked() ) remarkCodes = remarkCodes + "#D";
                        if ( chkUrgent.isChecked() ) remarkCodes = remarkCodes + "#U";
                        if ( chkNormal.isChecked() ) remarkCodes = remarkCodes + "#N";
                        if(!AllowDiscount){discount="0.00";}
                        // The database is written first, then the model captured as om when the
                        // dialog opened, then the label in the row view vi from the enclosing
                        // getView.
                        UpdateRemark(om.getAcno(),remarkCodes,discount);
                        om.setmRemark(remarkCodes);
                        UpdateRemarkView(remarkCodes,vi);
                        OrderConfirmationAdapter.this.notifyDataSetChanged();
                        openDialogSetting.dismiss();
                    }
                });
                openDialogSetting.show();
            }
        });

        // The listener fires on user taps and also on the setChecked(false) calls made inside it,
        // so some branches run twice.
        chkname.setOnCheckedChangeListener((buttonView, status) -> {
            mOptionData = mList.get(position);
            String orderAmount = mOptionData.getAmount();
            if(orderAmount.equals("")) mOptionData.setAmount("0");
            if(mOptionData.getMinOrdAmt().equals("")) mOptionData.setMinOrdAmt("0");
            // The amount is truncated to an int before comparing, e.g. "1499.99" becomes 1499;
            // MinOrdAmt must parse as a whole number, so a value like "1500.0" throws
            // NumberFormatException.
            int amt = Double.valueOf(Double.parseDouble(mOptionData.getAmount())).intValue();
            // UserId comes from the last 'SL' row. With no rows, userId stays empty and the
            // MinOrderCheck branch is taken.
            Cursor c = mActivity.gsdb.rawQuery("SELECT * FROM Login where UserType='SL'", null);
            String userId="";
            if (c != null && c.moveToFirst()) {
                do {
                    userId=c.getString(c.getColumnIndex("UserId"));
                } while (c.moveToNext());
            }
            // These users always enforce the minimum order amount, without the MinOrderCheck override
            if(userId.toLowerCase().contains("vardhman") || userId.toLowerCase().contains("focus")){
            // Below the minimum the order is unchecked and no Confirm value is written; clearing
            // the box runs this listener again with status false, which fails the same test and
            // shows the toast a second time.
            if(amt < Integer.parseInt( mOptionData.getMinOrdAmt() ) ){
                Toast.makeText(getContext(), "Minimum Order Amount is "+mOptionData.getMinOrdAmt() + " Your Order Amount is "+mOptionData.getAmount()+", Please Add some more item.", Toast.LENGTH_LONG).show();
                mOptionData.setChecked(false);chkname.setChecked(false);
            }
            else {
                // At or above the minimum the model follows the box, and UpdateFlag writes Confirm
                // 'N' for checked or 'P' for unchecked.
                if(status){
                    mOptionData.setChecked(true);
                    UpdateFlag(mOptionData.getAcno(),status);
                }
                if(!status){
                    mOptionData.setChecked(false);
                    UpdateFlag(mOptionData.getAcno(),status);
                }
            }
        } else {
            // A MinOrderCheck row for this Acno, inserted further below the first time a checked
            // order meets its minimum, lets later toggles through without the amount test.
            String ck = "select * from MinOrderCheck where Acno=?";
            Cursor cm = mActivity.gsdb.rawQuery(ck, new String[]{mOptionData.getAcno()});
            if (cm != null && cm.moveToFirst()) {
                if (status) {
                    mOptionData.setChecked(true);} else {mOptionData.setChecked(false);}
                if (status) {   UpdateFlag(mOptionData.getAcno(), status); }
                if (!status) {  UpdateFlag(mOptionData.getAcno(), status);  }
            } else {
                // Below the minimum, the box is cleared and the Porder row is marked
                // MinOrdAmt='N'. Clearing the box runs this listener again with status false; the
                // order stays unchecked and unconfirmed in both calls.
                if (amt < Integer.parseInt(mOptionData.getMinOrdAmt())) {
                    chkname.setChecked(false);
                    String Upd = "Update Porder set MinOrdAmt='N' where Acno=? and Tag='P'";
                    mActivity.gsdb.execSQL(Upd, new Object[]{mOptionData.getAcno()});
                    if (status) {
                        mOptionData.setChecked(false);
                    } else {
                        Toast.makeText(getContext(), "Minimum Order Amount is " + mOptionData.getMinOrdAmt() + " Your Order Amount is " + mOptionData.getAmount() + ", Please Add some more item.", Toast.LENGTH_LONG).show();
                        mOptionData.setChecked(false);
                    }
                    // For the outer call with status true this writes Confirm 'P' and then shows
                    // the toast in the else branch, so across both calls Confirm is written as 'P'
                    // twice and the toast appears once per call.
                    if (status) {UpdateFlag(mOptionData.getAcno(),false);}
                    if (!status) { UpdateFlag(mOptionData.getAcno(), status); }
                    else { Toast.makeText(getContext(), "Minimum Order Amount is " + mOptionData.getMinOrdAmt() + " Your Order Amount is " + mOptionData.getAmount() + ", Please Add some more item.", Toast.LENGTH_LONG).show();}
                } else {
                    // Checking an order that meets the minimum records it in MinOrderCheck with
                    // today's date in dd/MM/yyyy form; unchecking in this branch writes nothing
                    // and leaves the model's checked value as it was.
                    if(status){
                        mOptionData.setChecked(true);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date today = new Date();
                        mActivity.gsdb.execSQL("insert into MinOrderCheck(Acno,IsMinOrder,Updated_at) values(?,'Y',? )", new Object[]{mOptionData.getAcno(), dateFormat.format(today)});
                        UpdateFlag(mOptionData.getAcno(),status);
                    }
                }

            }
        }
    });

        return vi;
    }

    /**
     * Maps the checkbox to Confirm: true gives 'N', false gives 'P', and clears MinOrdAmt to null,
     * only on the Tag='P' rows for this Acno; any exception is caught and dropped, so a failed
     * write leaves the model and the table out of step with no message.
     */
    private void UpdateFlag(String acno, Boolean status) {
        try {
            String chk="";
            if (status) {chk="N";} else {chk="P";}
            String UpdOrd = "update POrder set Confirm=?,MinOrdAmt= null where Acno=? And Tag='P'";
            mActivity.gsdb.execSQL(UpdOrd, new Object[]{chk, acno});
        }
        catch (Exception err){
        }
    }

    /**
     * Writes the remark codes and discount text to the order's Tag='P' rows, then copies the
     * discount into om and redraws the discount text found under lv; both fields must have been
     * set by the remark click, and any exception, including from the SQL, skips the remaining
     * steps silently.
     */
    private void UpdateRemark(String ACno, String remark, String Disc){
        try {
            String UpdOrd = "update POrder set remark=?,Dis=? where Acno=? And Tag='P'";
            mActivity.gsdb.execSQL(UpdOrd, new Object[]{remark, Disc, ACno});om.setmDis(Disc);
            OrderConfirmationAdapter.this.notifyDataSetChanged();txtDis=(TextView)lv.findViewById(R.id.discount);txtDis.setText(om.getmDis()+"/"+om.getoDis());
        }
        catch (Exception err){
        }

    }

    /**
     * Turns remark codes into labels in the order the codes appear, joining them with
     * tab-dash-tab; "#D#N" gives "COD Mark\t-\tCounter Mark", and "" or an unknown code gives an
     * empty label.
     */
    private void UpdateRemarkView(String remark, View v) {
        try {
            String[] rem = remark.split("#");String labels="";
            for (int j = 0; j < rem.length; j++) {
                if (rem[j].equals("D")) {
                    if(labels.length() > 0) {
                        labels += "\t-\tCOD Mark";
                    }else
                        labels += "COD Mark";}
                if (rem[j].equals("U")) {
                    if(labels.length() > 0) {
                        labels += "\t-\tUrgent Mark";
                    }else
                        labels += "Urgent Mark";}
                if (rem[j].equals("N")) {
                    if(labels.length() > 0) {
                        labels += "\t-\tCounter Mark";
                    }else
                        labels += "Counter Mark";}
            }
            TextView rem1=(TextView)v.findViewById(R.id.remark);   rem1.setText(labels);
            OrderConfirmationAdapter.this.notifyDataSetChanged();
        }
        catch (Exception err){
        }

    }
}
