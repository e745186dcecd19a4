/*
 * Feeds a two-level list where each group is an order and its children are the order's items, both
 * held as PlaceNum. Children are found by looking up the group's getPlace() value in the map. A
 * group row shows the invoice fields, the order fields, a shortage count with its icon, and four
 * tracking step icons chosen from the tracking text. A child row shows the item's name, rates,
 * quantity and company, plus an issued count. Recycled views are reused, so each binder sets or
 * clears every field it owns.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.teldalix.weborderapp.Classes.PlaceNum;
import com.teldalix.weborderapp.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter  extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * Keyed by a group's getPlace() value; a group whose place has no entry makes getChild and
	 * getChildrenCount throw NullPointerException.
	 */
	private HashMap<String, List<PlaceNum>> _listDataMembers;
	private List<PlaceNum> _listGroupTitle;
	/**
	 * Read each time getGroupView runs, so a change only shows on rows as they are drawn again.
	 */
	public Boolean mTrackingAvailable=false;
	private SQLiteDatabase gsdb = null;

	public ExpandableListAdapter(Context context, List<PlaceNum> listDataGroup,
			HashMap<String, List<PlaceNum>> listChildBranch) {
		_context = context;
		_listGroupTitle = listDataGroup;
		_listDataMembers = listChildBranch;
		this.gsdb = context.openOrCreateDatabase("TeldaLixDatabase.db",SQLiteDatabase.CREATE_IF_NECESSARY,null); }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this._listDataMembers.get(this._listGroupTitle.get(groupPosition).getPlace()).get(childPosition);
	}

	/**
	 * A positive issued count shows as bold "(-n)", so "3" becomes "(-3)"; a non-numeric value
	 * throws inside the try and the text is left unchanged.
	 */
	public void getItemDetail(PlaceNum child,View convertView){
		try {
			String issuedItem = child.getIssueditem();
			// A missing count is treated as zero.
			if(issuedItem==null){issuedItem="0";}
			if (Integer.parseInt(issuedItem)>0) {
				TextView bounceText = (TextView) convertView.findViewById(R.id.txtbounce);
				bounceText.setText(Html.fromHtml("<b>(-" + issuedItem + ")</b>"));
			}else{
				// Cleared explicitly because a recycled view may still show another item's count.
				TextView bounceText = (TextView) convertView.findViewById(R.id.txtbounce);
				bounceText.setText("");
			}
		}catch (Exception ex){


		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final PlaceNum group = (PlaceNum) getGroup(groupPosition);
		final PlaceNum child = (PlaceNum) getChild(groupPosition, childPosition);
		LayoutInflater infalInflater;
		// Only a missing view is inflated; a recycled one is reused and every field is set below.
		if (convertView == null) {
			infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.expnadablechild, null);
		}
		String orderno = group.getOrderNo();
		getItemDetail(child,convertView);

		/* Initialising the TextView  
		 * and setting it's value to the
		 * member of the child object. 
		 * */
		
		final TextView itemName = (TextView) convertView.findViewById(R.id.txtdistrict);
		// The values go through Html.fromHtml, so any markup characters in them are read as HTML.
		itemName.setText(Html.fromHtml("<b>" +child.getPlace()+  "</b>"));

		final TextView salrate = (TextView) convertView.findViewById(R.id.Salerate);
		salrate.setText(Html.fromHtml("<b>" +child.getSalerate()+  "</b>"));

		final TextView mrprate = (TextView) convertView.findViewById(R.id.Mrp);
		mrprate.setText(Html.fromHtml("<b>" +child.getMrp()+  "</b>"));

		final TextView quantity = (TextView) convertView.findViewById(R.id.txtdnum);
		quantity.setText(Html.fromHtml("<b>" +child.getQuantity()+  "</b>"));

		final TextView companyname = (TextView) convertView.findViewById(R.id.txtcomp);
		companyname.setText(Html.fromHtml("<b>" +child.getCompanyname()+  "</b>"));


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataMembers.get(this._listGroupTitle.get(groupPosition).getPlace()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listGroupTitle.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return this._listGroupTitle.size();
	}

	/**
	 * Each invoice field shows "--" when it is null and otherwise a bold label with its value,
	 * such as "InvNo : " followed by the number.
	 */
	public void getOrderDetail(PlaceNum group,View convertView){
		try {
			// Getting the invoice details
			String invno = group.getInvNo();
			String invDate=group.getInvDate();;
			String invAmt=group.getInvAmt();
			TextView invNoText = (TextView) convertView.findViewById(R.id.txtinvno);
			TextView invNoDate = (TextView) convertView.findViewById(R.id.txtinvDate);
			TextView invNoAmt = (TextView) convertView.findViewById(R.id.invcost);

			if (invno==null){
				invNoText.setText("--");
			}else{invNoText.setText(Html.fromHtml("<b>" + "InvNo : "+invno+"</b>"));}




			if (invDate==null){
				invNoDate.setText("--");
			}else{
				invNoDate.setText(Html.fromHtml("<b>" +"InvDate : "+ invDate+  "</b>"));
			}
			if (invAmt==null){
				invNoAmt.setText("--");
			}else{
				invNoAmt.setText(Html.fromHtml("<b>" + "InvAmt : "+ invAmt+ "</b>"));
			}

		}catch (Exception ex){


		}
	}

	public void getOrderShortage(PlaceNum group,View convertView){
		try {

			String bounceCount = group.getBounceItem();
			String orderno = group.getOrderNo();
			orderno.contains("18");

			if (bounceCount == null) {
				bounceCount = "0";
			}
			// A positive bounce count shows the count together with the cancelled icon; zero or a
			// missing count hides both.
			if (Integer.parseInt(bounceCount) > 0) {
				TextView bounceitem = (TextView) convertView.findViewById(R.id.itembounce);
				ImageView cancelOrder = (ImageView) convertView.findViewById(R.id.cancelled);
				bounceitem.setText(bounceCount);
				cancelOrder.setVisibility(View.VISIBLE);
				bounceitem.setVisibility(View.VISIBLE);

			} else {
				TextView bounceitem = (TextView) convertView.findViewById(R.id.itembounce);
				ImageView cancelOrder = (ImageView) convertView.findViewById(R.id.cancelled);
				bounceitem.setText("");
				cancelOrder.setVisibility(View.GONE);
				bounceitem.setVisibility(View.GONE);
			}
		}catch (Exception ex){


		}
	}


	public void BlinkImage(View convertView){



	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final PlaceNum group = (PlaceNum) getGroup(groupPosition);
		
		// Checking whether the convertView which is returned by the
		// function is null.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			try{convertView = infalInflater.inflate(R.layout.list_group, null); }catch (Exception ex){}
		}
		BlinkImage(convertView);
		getOrderDetail(group,convertView);
		getOrderShortage(group,convertView);
		// One flag controls the tracking block for every group.
		final LinearLayout blockTracking = (LinearLayout) convertView.findViewById(R.id.tracking);
			if (mTrackingAvailable) {
				blockTracking.setVisibility(View.VISIBLE);
			}  else {
				blockTracking.setVisibility(View.GONE);
			}

		// Getting the customer name
		TextView customerName = (TextView) convertView.findViewById(R.id.txtprovince);
		customerName.setText(Html.fromHtml("<b>" + group.getCompanyname()+"</b>"));

		// Getting the total item
		TextView totalitem = (TextView) convertView.findViewById(R.id.NoItem);
		totalitem.setText(Html.fromHtml("<b>" + group.getTotalitem()+"</b>"));

		// Getting the order No
		TextView orderNo = (TextView) convertView.findViewById(R.id.txtorderno);
		orderNo.setText(Html.fromHtml("<b>" + group.getOrderNo()+"</b>"));

		// Getting the order booking time
		TextView ordertime = (TextView) convertView.findViewById(R.id.Booktime);
		ordertime.setText(Html.fromHtml("<b>" + group.getBooktime()+"</b>"));

		final TextView totalcost = (TextView) convertView.findViewById(R.id.totalcost);
		totalcost.setText(Html.fromHtml("<b>" +group.getTotalcost()+  "</b>"));

		final TextView orderDate = (TextView) convertView.findViewById(R.id.txtOrderDate);
		orderDate.setText(Html.fromHtml("<b>" +group.getOrderDate()+  "</b>"));

		/* Checked and unchecked icons
		 * for the order tracking steps.
		 * */
		final Resources res = _context.getResources();
		// Both icons are loaded on each call with no theme.
		final Drawable checkedStatus = ResourcesCompat.getDrawable(res, R.drawable.checked, null);
		final Drawable unCheckedStatus = ResourcesCompat.getDrawable(res, R.drawable.unchecked, null);

		ImageView step1 = (ImageView) convertView.findViewById(R.id.imageView1);
		ImageView step2 = (ImageView) convertView.findViewById(R.id.imageView2);
		ImageView step3 = (ImageView) convertView.findViewById(R.id.imageView3);
		ImageView step4 = (ImageView) convertView.findViewById(R.id.imageView4);

		// The match is exact and case-sensitive: "On Printer" checks two steps, "CHECK OUT" three
		// and "DISPATCH OUT" all four, while any other text checks only the first. getTracking
		// must not return null here, since this line sits outside any try.
		if(group.getTracking().equals("CHECK OUT")){
			step1.setImageDrawable(checkedStatus);
			step2.setImageDrawable(checkedStatus);
			step3.setImageDrawable(checkedStatus);
			step4.setImageDrawable(unCheckedStatus);
		}else if(group.getTracking().equals("DISPATCH OUT")){
			step1.setImageDrawable(checkedStatus);
			step2.setImageDrawable(checkedStatus);
			step3.setImageDrawable(checkedStatus);
			step4.setImageDrawable(checkedStatus);
		}else if(group.getTracking().equals("On Printer")){
			step1.setImageDrawable(checkedStatus);
			step2.setImageDrawable(checkedStatus);
			step3.setImageDrawable(unCheckedStatus);
			step4.setImageDrawable(unCheckedStatus);
		}else{
			step1.setImageDrawable(checkedStatus);
			step2.setImageDrawable(unCheckedStatus);
			step3.setImageDrawable(unCheckedStatus);
			step4.setImageDrawable(unCheckedStatus);
		}


		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}
}
