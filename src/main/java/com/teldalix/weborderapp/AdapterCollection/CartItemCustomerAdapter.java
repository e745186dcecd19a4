/*
 * Shows a list of CartItemDetail entries in a RecyclerView, one
 * recycler_view_cartitemcustomer_layout row each, with the item code, the ordered quantity, a
 * scheme column and a fixed "X" marker. The public mItemScm flag decides the scheme column: "Y"
 * shows the scheme text, and any other value shows only "Applicable" for items with a non-blank
 * fullScheme.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.weborderapp.Classes.CartItemDetail;
import com.teldalix.weborderapp.R;

import java.util.List;

public class CartItemCustomerAdapter  extends RecyclerView.Adapter<CartItemCustomerAdapter.MyViewHolder> {
    /**
     * Read on every bind, so a change affects only rows bound afterwards; rows already on screen
     * keep their old scheme text until they are rebound.
     */
    public String mItemScm = "N";
    private List<CartItemDetail> cartItemDetailList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Customername,Itemcode, Itemquantity,Crossproduct,scm;

        public MyViewHolder(View view) {
            super(view);
            Customername = (TextView) view.findViewById(R.id.customername);
            Itemquantity = (TextView) view.findViewById(R.id.quantity);
            Crossproduct= (TextView) view.findViewById(R.id.crossprod);
            scm= (TextView) view.findViewById(R.id.scm);

        }
    }


    /**
     * Keeps the caller's list, so getItemCount and binding always follow that list's current
     * contents.
     */
    public CartItemCustomerAdapter(List<CartItemDetail> cartItemDetailList) {
        this.cartItemDetailList = cartItemDetailList;

    }

    @Override
    public CartItemCustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_cartitemcustomer_layout, parent, false);

        return new CartItemCustomerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CartItemDetail mOrderDetailModel = cartItemDetailList.get(position);
        // The view found under the customername id receives the item code.
        holder.Customername.setText(mOrderDetailModel.getItemCode());
        holder.Itemquantity.setText(mOrderDetailModel.getOrderQuantity());
        // fullScheme must not be null, and trim makes a whitespace-only scheme count as none,
        // which leaves the column blank.
        if (mOrderDetailModel.fullScheme.trim().length()>0)
        {
            if (mItemScm.equals("Y"))
                holder.scm.setText(mOrderDetailModel.getScheme());
            else
                holder.scm.setText("Applicable");
        }else
        holder.scm.setText("");
        // Every row shows the same "X" marker; this adapter attaches no click handling to it.
        holder.Crossproduct.setText("X");

    }



    @Override
    public int getItemCount() {
        return cartItemDetailList.size();
    }
}
