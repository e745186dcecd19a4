/*
 * Binds each row of a database cursor to a scheme-item row layout for a list view. CursorAdapter
 * calls newView to inflate a row and bindView to fill it from the cursor's current position.
 * bindView reads columns by name through getColumnIndexOrThrow, so it throws if any column it
 * reads (Hscm, Qscm, Scheme, AScm1, BScm1, CompGroupName and the others) is missing from the
 * query. Each optional block is shown or hidden again on every bind, which also resets a recycled
 * row left in another state.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.weborderapp.R;

public class SchemeItemAdapter extends CursorAdapter {



    /**
     * Flags of 0 register no content observer, so the list does not refresh by itself when the
     * underlying data changes; a new cursor has to be supplied for that.
     */
    public SchemeItemAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself; parent is passed only
        // so the layout's root parameters are resolved.
        return LayoutInflater.from(context).inflate(R.layout.schemeitem_adpater, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Returns before any lookup, so a null cursor leaves the row as it was.
        if(cursor==null)
        {
           return;
        }

        TextView ItemCode=(TextView)view.findViewById(R.id.item_code_textview);
        TextView CompanyName=(TextView)view.findViewById(R.id.company_name_textview);
        TextView ItemName=(TextView)view.findViewById(R.id.item_name_textview);
        TextView ItemPack=(TextView)view.findViewById(R.id.item_pack_textview);
        TextView ItemScheme=(TextView)view.findViewById(R.id.item_scheme_textview);
        TextView ItemHscm=(TextView)view.findViewById(R.id.item_hscm_textview);
        TextView ItemQscm=(TextView)view.findViewById(R.id.item_qscm_textview);
        LinearLayout ItemScheme_layout=(LinearLayout)view.findViewById(R.id.scheme_linear_layout);
        RelativeLayout ItemPack_layout=(RelativeLayout)view.findViewById(R.id.item_pack_relative);
        RelativeLayout Hscm_Layout=(RelativeLayout)view.findViewById(R.id.hscm_relative_layout);
        RelativeLayout Qscm_Layout=(RelativeLayout)view.findViewById(R.id.qscm_relative_layout);
        TextView ItemMrpPack=(TextView)view.findViewById(R.id.mrp_pack_textview);
        TextView Scheme2=(TextView)view.findViewById(R.id.scheme2_textview);
        TextView Scheme3=(TextView)view.findViewById(R.id.scheme3_textview);
        LinearLayout AScheme_Layout=(LinearLayout)view.findViewById(R.id.multischeme_linear_layout);
        RelativeLayout SchemeB_Layout=(RelativeLayout)view.findViewById(R.id.scheme2_relative);

        // An Hscm of "" or "0" hides both the Hscm and Qscm blocks. Qscm is decided again further
        // down, so with Hscm "0" and Qscm "5" the Hscm block is hidden but the Qscm block ends up
        // visible.
        if(cursor.getString(cursor.getColumnIndexOrThrow("Hscm")).equals("") ||
                cursor.getString(cursor.getColumnIndexOrThrow("Hscm")).equals("0")
        )
        {
            Hscm_Layout.setVisibility(View.GONE);
            Qscm_Layout.setVisibility(View.GONE);
        }
        else{
            Hscm_Layout.setVisibility(View.VISIBLE);
        }
        // Only an empty Scheme hides its block; unlike Hscm, a Scheme of "0" is still shown.
        if((cursor.getString(cursor.getColumnIndexOrThrow("Scheme")).equals(""))
        )
        {
            ItemScheme_layout.setVisibility(View.GONE);
        }
        else{
            ItemScheme_layout.setVisibility(View.VISIBLE);
        }

        if((cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")).equals(""))
        )
        {
            ItemPack_layout.setVisibility(View.GONE);
        }
        else{
            ItemPack_layout.setVisibility(View.VISIBLE);
        }
        // Runs after the Hscm check, so this decision is the final visibility of the Qscm block.
        if(cursor.getString(cursor.getColumnIndexOrThrow("Qscm")).equals("") ||
                cursor.getString(cursor.getColumnIndexOrThrow("Qscm")).equals("0")
        )
        {
            Qscm_Layout.setVisibility(View.GONE);
        }
        else{
            Qscm_Layout.setVisibility(View.VISIBLE);
        }

        // An AScm1 of "0" hides the whole multi-scheme block. Otherwise both lines are filled as
        // first+second; for example, AScm1 "10" and AScm2 "1" give "10+1".
        if(cursor.getString(cursor.getColumnIndexOrThrow("AScm1")).equals("0"))
        {
            AScheme_Layout.setVisibility(View.GONE);
        }
        else{
            AScheme_Layout.setVisibility(View.VISIBLE);
            Scheme2.setText(cursor.getString(cursor.getColumnIndexOrThrow("AScm1"))+"+"+
                    cursor.getString(cursor.getColumnIndexOrThrow("AScm2")) );
            Scheme3.setText(cursor.getString(cursor.getColumnIndexOrThrow("BScm1"))+"+"+
                    cursor.getString(cursor.getColumnIndexOrThrow("BScm2")) );
        }

        // A BScm1 of "0" hides the B line, even inside a visible multi-scheme block. Otherwise its
        // text is written here with the same value as above.
        if(cursor.getString(cursor.getColumnIndexOrThrow("BScm1")).equals("0"))
        {
            SchemeB_Layout.setVisibility(View.GONE);
        }
        else{
            SchemeB_Layout.setVisibility(View.VISIBLE);
            Scheme3.setText(cursor.getString(cursor.getColumnIndexOrThrow("BScm1"))+"+"+
                    cursor.getString(cursor.getColumnIndexOrThrow("BScm2")) );
        }

        // The _id column is what appears as the item code.
        ItemCode.setText(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
        // The company group name takes precedence; Company_name is shown only when the group name
        // is null or empty.
        if(cursor.getString(cursor.getColumnIndexOrThrow("CompGroupName")) != null &&
                !cursor.getString(cursor.getColumnIndexOrThrow("CompGroupName")).equals("")) {
            CompanyName.setText(cursor.getString(cursor.getColumnIndexOrThrow("CompGroupName")));


        }
        else
            CompanyName.setText(cursor.getString(cursor.getColumnIndexOrThrow("Company_name")));
        // Texts are filled for every block, whether it is hidden or not.
        ItemName.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
        ItemPack.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")));
        ItemScheme.setText(cursor.getString(cursor.getColumnIndexOrThrow("Scheme")));
        ItemHscm.setText(cursor.getString(cursor.getColumnIndexOrThrow("Hscm")));
        ItemQscm.setText(cursor.getString(cursor.getColumnIndexOrThrow("Qscm")));
        ItemMrpPack.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_mrp")));

    }



}
