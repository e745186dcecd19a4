package com.teldalix.weborderapp;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.weborderapp.AdapterCollection.CartItemCustomerAdapter;
import com.teldalix.weborderapp.AdapterCollection.NewMedicineListAdapter;
import com.teldalix.weborderapp.Classes.BadgeDrawable;
import com.teldalix.weborderapp.Classes.CartItemDetail;
import com.teldalix.weborderapp.Classes.ReportCodeModel;
import com.teldalix.weborderapp.Util.Utility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Every piece of screen state lives in instance fields. The inner AsyncTask classes and the
 * listeners set up by the Set* methods read and write those same fields, so a value such as gcode
 * or gItemFilter changed in one place is seen by the next load anywhere else.
 */
public class ItemDetailActivity extends AppCompatActivity {
    private ProgressDialog mprogressDialog;
    private ListView mlist;
    /**
     * Holds the item list's row for the last tapped item; the add-to-cart handler fetches it again
     * from the adapter at the tapped position before reading item columns.
     */
    Cursor cursor;
    private SearchView meditsearch;

    Dialog openDialogSetting;
    private Dialog openDialogFilter;
    private SeekBar settingFontSize;
    private CheckBox settingShowMfg;

    private CheckBox settingShowItem;
    private RadioGroup filterGroup;
    private RadioButton filterName;
    private RadioButton filterSalt;
    private RadioButton filterCompany;
    private RadioButton filterNewItem;
    private RadioButton filterBounceItem;
    private RadioButton filterScheme;
    private RadioButton filterItemCode;
    private TextInputEditText tilBounceItemDays;
    private TextInputLayout tilBounceItemDaysLayout;
    private CheckBox bounceallmedia;
    /**
     * Badge layer of the cart menu icon, assigned by setBadgeCount. Being static, it is shared by
     * every instance of this activity. The add-to-cart handler sets its count directly, so it has
     * to be assigned through onCreateOptionsMenu before an item is added.
     */
    private static BadgeDrawable mbadge;
    private CheckBox settingShowSalt;
    /**
     * Quantity text typed in the item dialog. It is read again inside the Merge and Overwrite
     * callbacks, which run after the Add handler has returned, and is parsed with Integer.parseInt
     * there.
     */
    public static String mCartValue = "";
    /**
     * Free quantity text from the item dialog; an empty entry is turned into '0' before any
     * parsing.
     */
    public static String mCartFreeValue="0";
    /**
     * Last known position as decimal text, written into each new POrder row; getLocation sets it
     * and falls back to '0.00' on any exception.
     */
    public String glatitude = "0.00", glongitude = "0.00";
    private EditText quantityvalue;
    private EditText freevalue;
    private NewMedicineListAdapter mnewmedicineListAdapter;
    /**
     * Text of column position 8 of the tapped item's ItemDataLock row. It is read by position
     * rather than by name, so it depends on the column order ItemData has.
     */
    private String gavailablecartquantity;
    private CartItemCustomerAdapter mAdapter;
    private TextView mNoItem;
    private TextView mValue;
    private TextView mItemQty;
    private TextView mcustomer;
    private TextView mcustomercode;
    private TextView mcustomerAddress;
    private LinearLayout mcustomerLayout;
    private LinearLayout mcustomerLinearLayoutOutsatading;
    private RecyclerView mrecyclerView;
    private TextView mcd_salerate;
    private TextView mcd_saltname;
    private TextView mcd_mrp;
    private TextView mcd_pack;
    private TextView mcd_box;
    private TextView mcd_scheme;
    private TextView mcd_scheme1;
    private TextView mcd_scheme2;
    private TextView mcd_companyname;
    private TextView mcd_maxqty;
    private SQLiteDatabase mgsdb = null;
    /**
     * mlistindexcount is the number of pending (Tag 'P') POrder lines for gcode and decides
     * whether the cart menu opens the bill screen or the empty-cart screen.
     * mnewgavailablecartquantity holds Order_available of the tapped item's pending line, set by
     * getCartQuantity.
     */
    private int mlistindexcount = 0, mnewgavailablecartquantity;
    /**
     * Last MergeDBName found by GetMergeDBName; it keeps its earlier value when no SL login row
     * exists.
     */
    private String mMergeDBName = "";
    LinearLayout mlayoutBottomSheet;
    private MenuItem litemCart;
    private View actionView;
    TextView textfilterBadge;
    /**
     * Backing list of the bottom-sheet adapter. getCartItemData replaces its contents on the main
     * thread, and visibility checks elsewhere read it to decide whether the sheet shows.
     */
    private List<CartItemDetail> mcartItemDetailList = new ArrayList<>();
    /**
     * mQTY, mRate and mItemName describe the customer's existing pending line for the tapped item;
     * the Merge and Overwrite callbacks read them later to compute the new quantity and NetAmount.
     */
    private int mQTY = 0;
    private float mRate = 0f;
    private String mItemName = "";
    /**
     * Item code of the tapped row, set when the dialog opens and used in every POrder lookup and
     * update for that item.
     */
    private String mitemcode = "";
    /**
     * Customer Acno as text from CustomerOnClick, set by SetCustomerDetail and by the report
     * handlers; it is the Acno written into new POrder rows and the key for CustomerData lookups.
     */
    private String mcode = "";
    /**
     * The same customer's Acno parsed to an integer by LoadCustomerCode. It stays 0 when no
     * CustomerOnClick row exists, and it is placed unquoted in most POrder and Shortage queries.
     */
    private Integer gcode = 0;
    /**
     * Customer category from CustomerData.CustCat; GenerateLockedItem uses it to find
     * category-wide locks.
     */
    private Integer gcustcat = 0;
    private String gName = "";
    private String gAddress = "";
    /**
     * Display defaults used until LoadAdapterSetting finds the matching Dictionary row. gFontSize
     * is numeric text; the settings seek bar stores progress plus 10.
     */
    private String gFontSize = "12";
    private String gShowMfg = "Y";
    private String gShowSalt = "Y";
    private String gShowItem = "Y";
    /**
     * Current listing mode, set from the filter dialog's radio buttons: 'N' name, 'S' salt, 'C'
     * company, 'L' new items, 'Scm' scheme, 'Code' item code, and 'B' for the bounce option.
     */
    private String gItemFilter = "N";
    /**
     * Maximum age in days, measured from Item_vdt, for an item to appear in the new-item listing;
     * it is also shown on the filter badge while that listing is active.
     */
    private String gNewItemDays = "0";
    /**
     * Width in days of the bounce window that GenerateBounceData counts back from the customer's
     * latest Shortage date.
     */
    private String gBounceItemDays = "1";
    private TextView moutStandingtotalAmounttext;
    private TextView mPDCtotalamounttext;
    private boolean gBounceItem = false;
    /**
     * True when GenerateBounceData counted at least one bounce item not yet in the cart; it
     * decides whether the filter dialog offers the bounce option and whether the banner shows.
     */
    private Boolean gBounceItemAvailable = false;
    /**
     * '1' keeps every Shortage row in BounceReport; '0' keeps only rows whose UserID begins with
     * 'EsAnd'.
     */
    private String gAllMedia = "0";
    private LinearLayout mBounceItem;
    /**
     * mUserType is the UserType of the first Login row of type SM or CL. Later code calls equals
     * on it, so a Login row of one of those types is expected. The two amount fields come from
     * intent extras.
     */
    private String mUserType, msalesManExist, mPdctotalAmount, mOutStandinTotalAmount;
    private Button miteloadButton;

    private TableRow schemeRow;
    private TableRow schemeRow2;


    private TextView mPDCDate;
    private TextView mOSDate;
    /**
     * Non-null when the caller passed the 'fromDashboard' extra. The screen then only browses
     * items, with no customer header, cart sheet or item tap handling.
     */
    String mfromdashboard;

    /**
     * Scheme details of the item last read by getSchemeDetail: mHSCM and mQSCM are its Hscm and
     * QScm flags, and scm1 and scm2 are the two numbers of its standard scheme. AUTOSCHEME_B and
     * AUTOSCHEME_F read them right after calling getSchemeDetail.
     */
    private String mHSCM = "", mQSCM = "";
    private double scm1 = 0, scm2 = 0;
    private String NASrate;
    Dialog openDialog;
    /**
     * Cursor built by getDataFromDatabase on the task's worker thread and handed to the list
     * adapter in LoadAllItemTask.onPostExecute; null means there is no result to show.
     */
    public Cursor lAllItem = null;
    /**
     * SQL fragment appended to item queries: a blank string when zero-stock items are shown,
     * otherwise a clause requiring Clqty above zero. It is recomputed from gShowItem before each
     * full load and each search.
     */
    String zeroStockCondition = " and Clqty>0 ";


    /**
     * Returns true for any text Double.parseDouble accepts, such as '12', '-3.5', '1e3' or 'NaN',
     * and false for null or text that fails to parse. Surrounding spaces are accepted because
     * parseDouble trims them.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            double d = Double.parseDouble(str);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Builds the screen in a fixed order: the database and customer state must exist before the
     * locked-item table is built, and the list adapter must exist before settings are pushed into
     * it.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        mBounceItem = (LinearLayout) findViewById(R.id.bounceitemlayout);
        miteloadButton = (Button) findViewById(R.id.itemloadbutton);
        moutStandingtotalAmounttext = (TextView) findViewById(R.id.outstandingtotalamount);
        mPDCtotalamounttext = (TextView) findViewById(R.id.pdctotalamount);
        mcustomerAddress = (TextView) findViewById(R.id.customeraddress);
        mcustomercode = (TextView) findViewById(R.id.codecustomer);
        mOSDate = findViewById(R.id.osdate);
        mPDCDate = findViewById(R.id.pdcdate);
        // One progress dialog is shared by every loading path. Each task shows it before loading
        // and dismisses it when its results are applied, and onPause dismisses it too.
        mprogressDialog = new ProgressDialog(this);
        mprogressDialog.setMessage("Loading Please wait...");
        mprogressDialog.setIndeterminate(false);
        mprogressDialog.setCanceledOnTouchOutside(false);
        mprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mcustomerLayout = (LinearLayout) findViewById(R.id.customernameLinearlayout);
        mcustomerLinearLayoutOutsatading = (LinearLayout) findViewById(R.id.customernameLinearlayoutoutsatading);

        // Three reusable dialogs without title bars: openDialog for the item quantity,
        // openDialogSetting for display settings and openDialogFilter for the listing mode. Their
        // content views are set again each time they open.
        openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openDialogSetting = new Dialog(this);
        openDialogSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);

        openDialogFilter = new Dialog(this);
        openDialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mNoItem = (TextView) findViewById(R.id.noitem);
        mValue = (TextView) findViewById(R.id.value);
        mItemQty = (TextView) findViewById(R.id.totalqty);

        Intent i = getIntent();
        mfromdashboard = i.getStringExtra("fromDashboard");
        mPdctotalAmount = i.getStringExtra("PdcAmt");
        mOutStandinTotalAmount = i.getStringExtra("OutStanding");

        // Amounts passed by the caller are shown as given; a missing extra shows '0.00'.
        if (mPdctotalAmount != null) {
            mPDCtotalamounttext.setText(mPdctotalAmount);
        } else {
            mPDCtotalamounttext.setText("0.00");
        }
        if (mOutStandinTotalAmount != null) {
            moutStandingtotalAmounttext.setText(mOutStandinTotalAmount);
        } else {
            moutStandingtotalAmounttext.setText("0.00");
        }
        // Opens or creates the local database; every query in this activity runs through mgsdb on
        // whichever thread calls it.
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // Order matters here: LoadCustomerCode sets gcode and gcustcat, and GenerateLockedItem
        // reads them to decide which items to leave out of ItemDataLock. Running
        // GenerateLockedItem first would build the table for customer 0.
        gerUserType();
        LoadCustomerCode();
        GenerateLockedItem();

        mcustomer = (TextView) findViewById(R.id.Customername);
        mlist = (ListView) findViewById(R.id.listview);
        // The adapter starts without a cursor and with the default display values;
        // LoadAdapterSetting then overwrites them with whatever Dictionary holds.
        mnewmedicineListAdapter = new NewMedicineListAdapter(this, null);
        mnewmedicineListAdapter.mFilterOption = gItemFilter;
        mnewmedicineListAdapter.mFontSize = gFontSize;
        mnewmedicineListAdapter.mShowSalt = gShowSalt;
        mnewmedicineListAdapter.mShowZeroStock = gShowItem;
        mnewmedicineListAdapter.mShowMfg = gShowMfg;
        mlist.setAdapter(mnewmedicineListAdapter);
        // Besides reading settings, LoadAdapterSetting counts bounce items and, when the stored
        // filter is 'B', starts a LoadBounceTask here. The search view does not exist yet, so its
        // visibility changes are skipped by the null checks.
        LoadAdapterSetting();

        // Any change of scroll state hides the soft keyboard so the list is not covered while the
        // user scrolls.
        mlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mlayoutBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        mrecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GlobalParameter gv = (GlobalParameter) getApplicationContext();
        // The cart adapter is bound to mcartItemDetailList itself, so later refills of that list
        // only need a notifyDataSetChanged.
        mAdapter = new CartItemCustomerAdapter(mcartItemDetailList);
        mAdapter.mItemScm = gv.global_itemsch;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mrecyclerView.setLayoutManager(mLayoutManager);
        mrecyclerView.setItemAnimator(new DefaultItemAnimator());
        mrecyclerView.setAdapter(mAdapter);

        // The cart list is still empty at this point, so the sheet starts invisible;
        // LoadCartItemTask, started from onResume, shows it once pending lines are read.
        if (mcartItemDetailList.isEmpty()) {
            mlayoutBottomSheet.setVisibility(View.INVISIBLE);
        } else {
            mlayoutBottomSheet.setVisibility(View.VISIBLE);
        }

        salesManAlready();
        SetCustomerDetail();
        SetLoadALlItem();
        SetEditSearch();
        // Dashboard mode hides the customer header, cart sheet and outstanding row, and skips
        // registering the tap and long-press listeners, so tapping an item opens nothing.
        if (mfromdashboard != null) {
            mcustomerLayout.setVisibility(View.GONE);
            mlayoutBottomSheet.setVisibility(View.GONE);
            mcustomerLinearLayoutOutsatading.setVisibility(View.GONE);
            mlist.setClickable(false);
        } else {
            SetScaleDetail();
            SetItemClick();
        }

        // Starts the load for the stored filter: 'L' lists new items, 'B' bounce items, and 'N',
        // 'Scm', 'S' and 'C' the full query from getDataFromDatabase.
        if (gItemFilter.equals("L")) {
            new ItemDetailActivity.LoadItemTask().execute(0);
        } else if (gItemFilter.equals("B")) {
            new ItemDetailActivity.LoadBounceTask().execute(0);
        }
        if (gItemFilter.equals("N") || gItemFilter.equals("Scm") || gItemFilter.equals("S") || gItemFilter.equals("C")) {
            new ItemDetailActivity.LoadAllItemTask().execute(0);
        }
        Log.d("godown_value", gv.MultiGodownValue);

        // Starts the endless colour pulse on the bounce banner.
        startAnimation();
    }

    /**
     * Rebuilds ItemDataLock as ItemData without three sets of codes from CustItemLock. These are
     * items locked for this customer (Slcd 'CL', type 'IT', LockQty 0, Acno gcode), every item of
     * a company locked for the customer's category (Slcd 'CC', type 'CO', Acno gcustcat), and
     * items locked for that category with LockQty 0. A lock whose LockQty casts to anything but 0
     * does not remove the item.
     */
    public void GenerateLockedItem() {
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        try {

            // The old table is dropped first because CREATE TABLE ... AS fails when the table
            // already exists. If the CREATE then fails, no ItemDataLock exists and later item
            // queries fail until the next rebuild.
            mgsdb.execSQL("DROP TABLE IF EXISTS 'ItemDataLock'");

            String mLockitem = " CREATE TABLE ItemDataLock AS   SELECT * FROM ItemData  where Itemcode not in " +
                    "(select LockCode from CustItemLock where Slcd='CL' and LockType='IT' and cast(LockQty as int)=0 and Acno=" + gcode + ") " +
                    "  AND Compcode not in (select LockCode from CustItemLock where Slcd='CC' and LockType='CO' and Acno=" + gcustcat + ") " +
                    " AND Itemcode not in (select LockCode from CustItemLock where Slcd='CC' and LockType='IT' and cast(LockQty as int)=0 and Acno=" + gcustcat + ")";
            mgsdb.execSQL(mLockitem);
        } catch (Exception ex) {

            // Failures are logged and reported with the app's generic error toast, and the
            // activity carries on.
            globalVariables.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handler from the layout; it only flips gBounceItem.
     */
    public void OnBounce(View view) {
        gBounceItem = !gBounceItem;
    }

    /**
     * Animates the bounce banner from white to red over 500 ms. ArgbEvaluator blends each colour
     * channel, and with the default restart mode every repeat jumps back to white, giving a
     * flashing effect that runs as long as the animator lives.
     */
    public void startAnimation() {
        int fadeColor, titleColor;

        titleColor = getResources().getColor(R.color.White);
        fadeColor = getResources().getColor(R.color.red);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), titleColor, fadeColor);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mBounceItem.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    /**
     * Loads gcode from the first CustomerOnClick row, then gcustcat, gName and gAddress from
     * CustomerData. A non-numeric Acno throws and the catch shows the error toast, and a NULL or
     * blank CustCat becomes 0. gAddress is rebuilt from Address; non-empty Address1 and Address2
     * are then appended with ', '. GenerateBounceData calls this on every settings
     * reload.
     */
    public void LoadCustomerCode() {

        String sql;
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        try {
            Cursor cursor = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    gcode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Acno")));


                    cursor.close();

                    sql = "SELECT * FROM CustomerData where Acno ='" + gcode + "' ";

                    cursor = mgsdb.rawQuery(sql, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String sman = cursor.getString(cursor.getColumnIndex("CustCat"));
                            if (sman == null) {
                                sman = "0";
                            }
                            if (!sman.trim().isEmpty()) {
                                gcustcat = Integer.parseInt(sman);
                            } else {
                                gcustcat = 0;
                            }
                            gName = cursor.getString(cursor.getColumnIndex("Customer_name"));
                            String gAdd = cursor.getString(cursor.getColumnIndex("Address"));
                            String gAdd1 = cursor.getString(cursor.getColumnIndex("Address1"));
                            String gAdd2 = cursor.getString(cursor.getColumnIndex("Address2"));
                            gAddress = gAdd;
                            if (!gAdd1.isEmpty()) {
                                gAddress += ", " + gAdd1;
                            }
                            if (!gAdd2.isEmpty()) {
                                gAddress += ", " + gAdd2;
                            }
                            cursor.close();

                            sql = "SELECT * FROM CustomerData where Acno ='" + mcode + "' ";

                            cursor = mgsdb.rawQuery(sql, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            globalVariables.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the full-list cursor for the current filter into lAllItem. LoadAllItemTask calls it
     * from doInBackground, and its onPostExecute later passes the cursor to the adapter.
     */
    public void getDataFromDatabase() {
        // The stock rule is recomputed from gShowItem each time, so a change in the settings
        // dialog applies to the next load.
        if (gShowItem.equals("Y")) {
            zeroStockCondition = " ";
        } else {
            zeroStockCondition = " and Clqty>0 ";
        }
        // Every case reads ItemDataLock rows with LockBilling 'N', hides items whose Flag or
        // MiscSettings match Setting.ItemFlag, applies the branch rule on DefSaleOnMrpLess and
        // caps the result at 5000 rows. 'N' lists all such items by name; the other cases add
        // Scheme != ''. 'L', 'B' and unknown values fall to default and leave lAllItem untouched.
        switch (gItemFilter) {
            case "N":


                mprogressDialog.show();
                GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                // Clearing lAllItem first means a failed query leaves null, and onPostExecute then
                // skips the adapter update instead of showing an older cursor.
                lAllItem = null;
                mnewmedicineListAdapter.changeCursor(null);

                try {
                    String sql;
                    // itemFlag ('Flag not in' list) and miscFlag (MiscSettings INSTR test) both
                    // come from Setting.ItemFlag, so a flag listed there hides items whose Flag
                    // equals it or whose MiscSettings contains it.
                    String miscFlag = GetMiscFlag();
                    // Wrapped as ' and ( ... ) ' so it joins the other WHERE terms; an empty flag
                    // list adds nothing.
                    if (!miscFlag.isEmpty()) {
                        miscFlag = " and ( " + miscFlag + " ) ";
                    }
                    String itemFlag = GetItemFlag();
                    if (!itemFlag.isEmpty()) {
                        itemFlag = " and Flag not in " + itemFlag;
                    }


                    // With global_showinactiveitem 'N', items whose Status is '*' are also left
                    // out. The last clause keeps items whose DefSaleOnMrpLess is NULL, empty or
                    // contains the BranchCode of the Master 'SM' row whose Code is the current user
                    // id.
                    if (globalVariables.global_showinactiveitem.equals("N")) {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' and Status !='*' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000";


                    } else {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or " +
                                "instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000  ";


                    }
                    // LIMIT 5000 caps how many rows this mode can show; names past the first 5000
                    // are reachable only through a search.
                    lAllItem = mgsdb.rawQuery(sql, null);

                    Log.d("selected_queries", sql);

                    if (lAllItem != null) {
                        // Moving to the first row positions the cursor before the adapter takes
                        // it; with an empty result the call simply returns false.
                        lAllItem.moveToFirst();
                    }
                } catch (Exception ex) {
                    globalVariables.appendLog(ex);

                }
                break;

            // Salt listing: the same filters as 'N' plus a non-empty Scheme, ordered by Salt.
            case "S":
                mprogressDialog.show();
                globalVariables = (GlobalParameter) getApplicationContext();
                lAllItem = null;
                mnewmedicineListAdapter.changeCursor(null);

                try {
                    String sql;
                    String miscFlag = GetMiscFlag();
                    if (!miscFlag.isEmpty()) {
                        miscFlag = " and ( " + miscFlag + " ) ";
                    }
                    String itemFlag = GetItemFlag();
                    if (!itemFlag.isEmpty()) {
                        itemFlag = " and Flag not in " + itemFlag;
                    }


                    if (globalVariables.global_showinactiveitem.equals("N")) {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' and Status !='*' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Salt asc LIMIT 5000";


                    } else {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or " +
                                "instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Salt asc LIMIT 5000  ";


                    }
                    lAllItem = mgsdb.rawQuery(sql, null);

                    if (lAllItem != null) {
                        lAllItem.moveToFirst();
                    }
                } catch (Exception ex) {
                    globalVariables.appendLog(ex);

                }
                break;
            // Company listing: the same filters as 'S', but ordered by Company_name.
            case "C":
                mprogressDialog.show();
                globalVariables = (GlobalParameter) getApplicationContext();
                lAllItem = null;
                mnewmedicineListAdapter.changeCursor(null);

                try {
                    String sql;
                    String miscFlag = GetMiscFlag();
                    if (!miscFlag.isEmpty()) {
                        miscFlag = " and ( " + miscFlag + " ) ";
                    }
                    String itemFlag = GetItemFlag();
                    if (!itemFlag.isEmpty()) {
                        itemFlag = " and Flag not in " + itemFlag;
                    }


                    if (globalVariables.global_showinactiveitem.equals("N")) {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' and Status !='*' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Company_name asc LIMIT 5000";


                    } else {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or " +
                                "instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Company_name asc LIMIT 5000  ";


                    }
                    lAllItem = mgsdb.rawQuery(sql, null);

                    if (lAllItem != null) {
                        lAllItem.moveToFirst();
                    }
                } catch (Exception ex) {
                    globalVariables.appendLog(ex);
                }
                break;
            // Item-code listing: non-empty Scheme, ordered by Item_name, the same SQL that the
            // 'Scm' case builds.
            case "Code":
                mprogressDialog.show();
                globalVariables = (GlobalParameter) getApplicationContext();
                lAllItem = null;
                mnewmedicineListAdapter.changeCursor(null);

                try {
                    String sql;
                    String miscFlag = GetMiscFlag();
                    if (!miscFlag.isEmpty()) {
                        miscFlag = " and ( " + miscFlag + " ) ";
                    }
                    String itemFlag = GetItemFlag();
                    if (!itemFlag.isEmpty()) {
                        itemFlag = " and Flag not in " + itemFlag;
                    }


                    if (globalVariables.global_showinactiveitem.equals("N")) {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' and Status !='*' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000";


                    } else {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or " +
                                "instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000  ";


                    }
                    lAllItem = mgsdb.rawQuery(sql, null);
                } catch (Exception ex) {
                    globalVariables.appendLog(ex);
                }
                break;
            // Scheme listing: items with a non-empty Scheme, ordered by Item_name.
            case "Scm":
                mprogressDialog.show();
                globalVariables = (GlobalParameter) getApplicationContext();
                lAllItem = null;
                mnewmedicineListAdapter.changeCursor(null);

                try {
                    String sql;
                    String miscFlag = GetMiscFlag();
                    if (!miscFlag.isEmpty()) {
                        miscFlag = " and ( " + miscFlag + " ) ";
                    }
                    String itemFlag = GetItemFlag();
                    if (!itemFlag.isEmpty()) {
                        itemFlag = " and Flag not in " + itemFlag;
                    }


                    if (globalVariables.global_showinactiveitem.equals("N")) {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' and Status !='*' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000";


                    } else {
                        sql = "SELECT rowid as _id,* FROM ItemDataLock where Scheme!='' and LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or " +
                                "instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by Item_name asc LIMIT 5000  ";


                    }
                    lAllItem = mgsdb.rawQuery(sql, null);

                    if (lAllItem != null) {
                        lAllItem.moveToFirst();
                    }
                } catch (Exception ex) {
                    globalVariables.appendLog(ex);

                }

                break;
            // 'L' and 'B' are loaded by LoadItemTask and LoadBounceTask, so nothing is queried
            // here for them.
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);

        // Kept so UpdatBadge can reach the cart icon. That icon is cast to LayerDrawable, so the
        // menu resource has to give it a layer list.
        litemCart = menu.findItem(R.id.action_item_cardview);

        final MenuItem item = menu.findItem(R.id.action_item_filter);
        // The filter item uses a custom action view. The framework does not route taps on such a
        // view to onOptionsItemSelected, so the listener below forwards them.
        actionView = menu.findItem(R.id.action_item_filter).getActionView();
        textfilterBadge = (TextView) actionView.findViewById(R.id.cart_badge);
        // The filter badge shows the mode code; for 'L', the LoadAdapterSetting call below
        // replaces it with the day count.
        SetFilterName(gItemFilter);
        // Dashboard mode hides the cart entry.
        if (mfromdashboard != null) {
            litemCart.setVisible(false);
        }
        // Runs LoadAdapterSetting again now that textfilterBadge exists, so its SetFilterName call
        // reaches the badge. This also recounts bounce items and may start another LoadBounceTask
        // for filter 'B'.
        LoadAdapterSetting();


        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        });

        // Draws the pending-line count on the cart icon.
        UpdatBadge();

        return true;
    }


    /**
     * Counts the customer's pending POrder lines into mlistindexcount and draws that number on the
     * cart badge. If the query fails, the toast shows and the previous count is drawn.
     */
    public void UpdatBadge() {
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        LayerDrawable icon = (LayerDrawable) litemCart.getIcon();
        Cursor obj = null;

        try {

            String sqlt = "SELECT count(ItemCode) FROM POrder where Acno=" + gcode + " And Tag='P' ";
            obj = mgsdb.rawQuery(sqlt, null);
            if (obj != null && obj.moveToFirst()) {
                mlistindexcount = obj.getInt(0);
            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (obj != null) {
                obj.close();
            }
        }

        setBadgeCount(this, icon, String.valueOf(mlistindexcount));
    }

    public void setBadgeCount(Context context, LayerDrawable icon, String count) {
        // Reuse the badge layer if the icon already has one
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Being static, mbadge points to whichever badge was drawn last, and the add-to-cart
        // handler later updates that badge directly.
        if (reuse instanceof BadgeDrawable) {
            mbadge = (BadgeDrawable) reuse;
        } else {
            mbadge = new BadgeDrawable(context);
        }
        mbadge.setCount(count);
        // mutate gives this icon its own drawable state, so swapping the badge layer does not
        // change other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, mbadge);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The cart entry opens the bill screen when the last count found pending lines, and
        // globalVariables.ida hands this activity to that screen. With no lines, the empty-cart
        // screen opens. The progress dialog shown here is dismissed by onPause.
        if (id == R.id.action_item_cardview) {
            if (mlistindexcount > 0) {
                mprogressDialog.show();
                GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                globalVariables.ida = ItemDetailActivity.this;
                Intent intent = new Intent(getApplicationContext(), NewCheckBillDetailsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), CardEmptyActivity.class);
                startActivity(intent);
            }
            return true;
        }

        // The filter entry, also reached through the action view's click listener, opens the
        // filter dialog.
        if (id == R.id.action_item_filter) {
            CallItemFilter();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the listing-mode dialog, first restoring its controls from the current fields, then
     * applying a new choice as soon as a radio button changes. List modes and 'L' reload and close
     * the dialog at once. 'B' reloads but leaves the dialog open so the day count can be edited,
     * and Close saves the day count, the all-media choice and the filter.
     */
    public void CallItemFilter() {

        // The content view is set anew on each opening, so every view reference and listener below
        // belongs to fresh views.
        openDialogFilter.setContentView(R.layout.parameter_itemfilter);
        bounceallmedia = (CheckBox) openDialogFilter.findViewById(R.id.allmedia);
        tilBounceItemDaysLayout = (TextInputLayout) openDialogFilter.findViewById(R.id.days);
        tilBounceItemDays = (TextInputEditText) openDialogFilter.findViewById(R.id.bouncedays);

        tilBounceItemDays.setText(gBounceItemDays);
        filterGroup = (RadioGroup) openDialogFilter.findViewById(R.id.radioGroup);
        filterName = (RadioButton) openDialogFilter.findViewById(R.id.radioNameWise);
        filterSalt = (RadioButton) openDialogFilter.findViewById(R.id.radioSaltWise);
        filterCompany = (RadioButton) openDialogFilter.findViewById(R.id.radioCompanyWise);
        filterNewItem = (RadioButton) openDialogFilter.findViewById(R.id.radionewitemwise);
        filterBounceItem = (RadioButton) openDialogFilter.findViewById(R.id.radiobounceitemwise);
        filterScheme = (RadioButton) openDialogFilter.findViewById(R.id.radioschemewise);
        filterItemCode = (RadioButton) openDialogFilter.findViewById(R.id.radioItemCodeWise);
        // Any stored value other than '0' or '1' leaves the checkbox as the layout defines it.
        if (gAllMedia.equals("0")) {
            bounceallmedia.setChecked(false);
        } else if (gAllMedia.equals("1")) {
            bounceallmedia.setChecked(true);
        }
        // The bounce option and its inputs show only while bounce items exist. Without them, a
        // stored 'L' filter is switched to 'N' both in memory and in Dictionary.
        if (gBounceItemAvailable) {
            filterBounceItem.setVisibility(View.VISIBLE);
            tilBounceItemDaysLayout.setVisibility(View.VISIBLE);
            bounceallmedia.setVisibility(View.VISIBLE);
        } else {
            filterBounceItem.setVisibility(View.GONE);
            tilBounceItemDaysLayout.setVisibility(View.GONE);
            bounceallmedia.setVisibility(View.GONE);
            if (gItemFilter.equals("L")) {
                UpdatDictionary("ItemFilter", "N");
                gItemFilter = "N";
            }
        }

        // These checks run before the change listener is attached further down, so restoring the
        // checked radio button does not trigger a reload.
        if (gItemFilter.equals("L")) {

            tilBounceItemDays.setVisibility(View.GONE);
            bounceallmedia.setVisibility(View.GONE);
            filterNewItem.setChecked(true);
            SetFilterName(gNewItemDays);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.GONE);
            }
        }
        // For 'B', the day field gets its text selected so that typing replaces the old count.
        if (gItemFilter.equals("B")) {
            if (gBounceItemAvailable) {
                filterBounceItem.setVisibility(View.VISIBLE);
                tilBounceItemDaysLayout.setVisibility(View.VISIBLE);
                bounceallmedia.setVisibility(View.VISIBLE);
            }
            tilBounceItemDays.setVisibility(View.VISIBLE);
            tilBounceItemDays.setSelectAllOnFocus(true);
            tilBounceItemDays.selectAll();
            filterBounceItem.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.GONE);
            }

        }
        if (gItemFilter.equals("N")) {
            bounceallmedia.setVisibility(View.GONE);
            tilBounceItemDays.setVisibility(View.GONE);
            filterName.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        if (gItemFilter.equals("S")) {
            bounceallmedia.setVisibility(View.GONE);
            tilBounceItemDays.setVisibility(View.GONE);
            filterSalt.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        if (gItemFilter.equals("C")) {
            bounceallmedia.setVisibility(View.GONE);
            tilBounceItemDays.setVisibility(View.GONE);
            filterCompany.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        if (gItemFilter.equals("Scm")) {

            filterScheme.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        if (gItemFilter.equals("Code")) {
            filterItemCode.setChecked(true);
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        // Fires on every selection change and maps the checked id to a filter code; an id not
        // listed, including -1 from a cleared group, becomes 'B'.
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            filterNewItem.setChecked(false);
            if (checkedId == R.id.radioNameWise) {
                gItemFilter = "N";
            } else if (checkedId == R.id.radioSaltWise) {
                gItemFilter = "S";
            } else if (checkedId == R.id.radioCompanyWise) {
                gItemFilter = "C";
            } else if (checkedId == R.id.radionewitemwise) {
                gItemFilter = "L";
            } else if (checkedId == R.id.radioschemewise) {
                gItemFilter = "Scm";
            } else if (checkedId == R.id.radioItemCodeWise) {
                gItemFilter = "Code";
            } else {
                gItemFilter = "B";
            }

            // The day field shows only in bounce mode.
            if (gItemFilter.equals("B")) {
                bounceallmedia.setVisibility(View.VISIBLE);
                tilBounceItemDays.setVisibility(View.VISIBLE);
                tilBounceItemDays.setSelectAllOnFocus(true);
                tilBounceItemDays.selectAll();
            } else {
                tilBounceItemDays.setVisibility(View.GONE);
            }
            // List modes save the choice, clear the list, close the dialog and run the full query
            // for the new mode; the badge shows the mode code.
            if (gItemFilter.equals("N") || gItemFilter.equals("S") || gItemFilter.equals("C") || gItemFilter.equals("Scm") || gItemFilter.equals("Code")) {
                if (meditsearch != null) {
                    meditsearch.setVisibility(View.VISIBLE);
                }
                SetFilterName(gItemFilter);
                UpdatDictionary("ItemFilter", gItemFilter);
                mnewmedicineListAdapter.changeCursor(null);
                openDialogFilter.dismiss();
                new ItemDetailActivity.LoadAllItemTask().execute(0);
            }
            // New-item mode hides the search box because LoadNewItem ignores search text; the
            // badge shows the day window instead of a code.
            if (gItemFilter.equals("L")) {

                if (meditsearch != null) {
                    meditsearch.setVisibility(View.GONE);
                }
                gItemFilter = "L";
                SetFilterName(gNewItemDays);
                mnewmedicineListAdapter.changeCursor(null);
                UpdatDictionary("ItemFilter", gItemFilter);
                new ItemDetailActivity.LoadItemTask().execute(0);
                openDialogFilter.dismiss();
            }
            // Bounce mode stores the filter and the all-media choice before LoadBounceTask runs.
            // BounceReport is not rebuilt here, so a changed all-media choice reaches the list
            // only after Close runs LoadAdapterSetting.
            if (gItemFilter.equals("B")) {
                if (meditsearch != null) {
                    meditsearch.setVisibility(View.GONE);
                }

                gItemFilter = "B";
                SetFilterName("B");
                mnewmedicineListAdapter.changeCursor(null);
                UpdatDictionary("ItemFilter", gItemFilter);

                if (bounceallmedia.isChecked()) {
                    gAllMedia = "1";
                    UpdatDictionary("BounceItemAllMedia", "1");
                } else {
                    gAllMedia = "0";
                    UpdatDictionary("BounceItemAllMedia", "0");
                }
                new ItemDetailActivity.LoadBounceTask().execute(0);
            }


        });

        Button close = (Button) openDialogFilter.findViewById(R.id.close);
        // Close writes the settings back. An empty day field counts as '1', and a value of zero or
        // less is not stored, so the previous BounceItemDays stays.
        close.setOnClickListener(v -> {
            String itemdays = tilBounceItemDays.getText().toString();
            if (itemdays.length() <= 0) {
                itemdays = "1";
            }
            if (Integer.parseInt(itemdays) > 0) {
                UpdatDictionary("BounceItemDays", itemdays);
            }
            if (bounceallmedia.isChecked()) {
                gAllMedia = "1";
                UpdatDictionary("BounceItemAllMedia", "1");
            } else {
                gAllMedia = "0";
                UpdatDictionary("BounceItemAllMedia", "0");
            }
            // LoadAdapterSetting then rereads every setting, rebuilds BounceReport with the saved
            // day count and all-media choice, and for 'B' loads the bounce list again.
            UpdatDictionary("ItemFilter", gItemFilter);
            LoadAdapterSetting();
            openDialogFilter.dismiss();
        });

        openDialogFilter.show();
    }


    /**
     * Reads Order_available, the stock figure saved when the line was created, from the pending
     * line of mitemcode. With no such line, the field keeps its previous value.
     */
    @SuppressLint("Range")
    public void getCartQuantity() {
        Cursor obj = null;
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        try {
            String slq = "SELECT * FROM POrder where ItemCode='" + mitemcode + "' AND Acno=" + gcode + " And Tag='P'";

            obj = mgsdb.rawQuery(slq, null);
            if (obj != null && obj.moveToFirst()) {
                mnewgavailablecartquantity = Integer.parseInt(obj.getString(obj.getColumnIndex("Order_available")));


            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);
        } finally {

            if (obj != null) {
                obj.close();
            }
        }

    }

    /**
     * Reads the pending cart lines inside LoadCartItemTask.doInBackground into a new list, which
     * replaces the bottom-sheet list's contents on the main thread, where the sheet reads it.
     * The inner join with ItemDataLock leaves out cart lines whose item is now locked for this
     * customer.
     */
    @SuppressLint("Range")
    public void getCartItemData() {
        List<CartItemDetail> lines = new ArrayList<>();
        Cursor obj = null;

        try {
            GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
            String cartitemsql = "SELECT * FROM POrder P inner join ItemDataLock I on I.Itemcode=P.ItemCode where P. Acno=" + gcode + " And P.Tag='P' order by  P.OrderID asc";

            obj = mgsdb.rawQuery(cartitemsql, null);
            if (obj != null && obj.moveToFirst()) {
                do {
                    // fullScheme carries the item's Scheme text from ItemDataLock to the adapter.
                    String fullScheme = obj.getString(obj.getColumnIndex("Scheme"));
                    // With AUTOSCHEME 'M' the suffix is a single space; otherwise it shows the
                    // scheme quantities UpdateScheme stored, so values 25.0 and 2.0 give '
                    // (25.0+2.0)'.
                    String scm = globalVariables.global_AUTOSCHEME.equals("M") ? " " : " (" + obj.getString(obj.getColumnIndex("itemscm1")) + "+" + obj.getString(obj.getColumnIndex("itemscm2")) + ")";

                    CartItemDetail mcartItemDetail = new CartItemDetail(obj.getString(obj.getColumnIndex("ItemName")), obj.getString(obj.getColumnIndex("Qty")),
                            "", "", "", "", "", "", scm);
                    mcartItemDetail.fullScheme = fullScheme;
                    // Inserting at index 0 reverses the ascending OrderID order, so the most
                    // recently added line is shown first.
                    lines.add(0, mcartItemDetail);

                } while (obj.moveToNext());
            }

        } catch (Exception ex) {
            GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
            globalVariables.appendLog(ex);
        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        runOnUiThread(() -> {
            mcartItemDetailList.clear();
            mcartItemDetailList.addAll(lines);
            mAdapter.notifyDataSetChanged();
        });
    }


    @Override
    protected void onResume() {
        // Selects the search text, using the platform SearchView's inner EditText id, so the next
        // typing replaces the previous query. The cart lines, totals and badge are then reloaded,
        // which also picks up changes made on the bill screen.
        super.onResume();

        int id = meditsearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText search_view_et = ((EditText) meditsearch.findViewById(id));
        search_view_et.selectAll();
        new LoadCartItemTask().execute(0);
    }

    @Override
    protected void onPause() {
        // The shared progress dialog is dismissed so it does not stay attached to a window that is
        // going to the background.
        mprogressDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back routes by the first Login row. CL users go to the dashboard; SM users go to the
        // customer list while a CustomerOnClick row exists, and to the dashboard otherwise. Any
        // other case starts nothing.
        Cursor cursor = mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL' ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String usertype_ = cursor.getString(cursor.getColumnIndex("UserType"));

                if (usertype_.contains("CL")) {

                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                } else if (usertype_.contains("SM")) {
                    cursor = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);
                    if (cursor.getCount() != 0) {
                        Intent intent = new Intent(getApplicationContext(), SearchCustomerListActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
        // The base call still finishes this activity after the new screen is started.
        super.onBackPressed();
    }

    public void getCartInfoValue() {

        // Totals the customer's pending lines: the count, the sum of Qty*Srate and the sum of
        // qty+fqty. Over no rows the two sums are NULL and the fallbacks show. Two lines, Qty 2 at
        // Srate 10.5 and Qty 1 at 4 with 1 free, give Value 25.0 and Item Qty 4.
        Cursor cursor = mgsdb.rawQuery("SELECT count(*) as Item,SUM(Qty*Srate) as value,SUM(qty+fqty) as totalqty FROM POrder where Acno=" + gcode + " And Tag='P' ", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String Item = cursor.getString(cursor.getColumnIndex("Item"));
                String Value_ = cursor.getString(cursor.getColumnIndex("value"));
                String tQty_ = cursor.getString(cursor.getColumnIndex("totalqty"));

                if (tQty_ != null) {
                    mItemQty.setText("Item Qty : " + tQty_);
                } else {
                    mItemQty.setText("Item Qty : " + "0");
                }

                if (Item != null) {
                    mNoItem.setText("No Item : " + Item);
                } else {
                    mNoItem.setText("No Item : " + "0");
                }
                // The value is shown as SQLite returns it, with no fixed number of decimals.
                if (Value_ != null) {


                    mValue.setText("Value : " + Value_);
                } else {
                    mValue.setText("Value : " + "0.00");
                }

            }
        }

    }

    /**
     * Stores the SM login's UserId in msalesManExist, or the static id kept by
     * SalesmanLoginActivity when no such row exists.
     */
    public void salesManAlready() {

        Cursor cursor = mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' ", null);

        if (cursor != null && cursor.moveToFirst()) {
            msalesManExist = cursor.getString(cursor.getColumnIndex("UserId"));
        } else {
            msalesManExist = SalesmanLoginActivity.msalesmanUserId;
        }
    }

    /**
     * Reads mUserType from the first Login row of type SM or CL; when neither row exists,
     * mUserType stays null.
     */
    public void gerUserType() {

        Cursor cursor = mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL'", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mUserType = cursor.getString(cursor.getColumnIndex("UserType"));


            }
        }
    }


    /**
     * Click handler for the outstanding amount. It runs only when the shown text, with a 'Rs. '
     * prefix removed, is numeric. It then reads the customer's Altercode and name and sets the
     * report period from a fixed early date to the end of the current fiscal year.
     */
    public void perform_osaction(View view) {
        String outstandingText = ((TextView) findViewById(R.id.outstandingtotalamount)).getText().toString();
        if (!outstandingText.trim().isEmpty()) {
            if (ItemDetailActivity.isNumeric(outstandingText.replace("Rs. ", ""))) {
                String alterCode = "";
                String customerName = "";
                try {
                    // Lookup failures are swallowed, leaving alterCode and customerName empty; an
                    // empty code then puts no customer filter in the built report.
                    Cursor cursor = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        mcode = cursor.getString(cursor.getColumnIndex("Acno"));
                        cursor.close();

                        String sql = "SELECT * FROM CustomerData where Acno ='" + mcode + "' ";

                        cursor = mgsdb.rawQuery(sql, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            alterCode = cursor.getString(cursor.getColumnIndex("Altercode"));
                            customerName = cursor.getString(cursor.getColumnIndex("Customer_name"));
                        }
                    }
                } catch (Exception ex) {
                }

                GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                globalVariables.setpdl_fromDate(ConvertFromSQLDate("1900-04-01"));
                // From April to December getFiscalYear returns the current year, so the end date
                // is 31 March of the next year; from January to March it is 31 March of the
                // current year.
                int fiscalYear = getFiscalYear() + 1;
                String mtoDate = fiscalYear + "-03-31";
                globalVariables.setpdl_toDate(ConvertFromSQLDate(mtoDate));
                globalVariables.setAlterCustomerName(customerName);
                globalVariables.setAlterCode(alterCode);

                // Looks for report code '1003' in global_ReportCodeModel; the last match wins, and
                // '0000' stays when none matches.
                String Rcode = "0000";
                if (!globalVariables.global_ReportCodeModel.isEmpty()) {
                    for (int i = 0; i < globalVariables.global_ReportCodeModel.size(); i++) {
                        ReportCodeModel lst = globalVariables.global_ReportCodeModel.get(i);
                        if (lst.getCode().equals("1003")) {
                            Rcode = lst.getCustomCode();
                        }
                    }
                }
                // A matching entry with a blank custom code builds the built-in due list and opens
                // ReportViewer. Any other code, including '0000', is passed to GetActivityName,
                // and the name it returns is prefixed with this package and started by reflection;
                // an empty name or a class that cannot be found is ignored.
                if (Rcode.trim().isEmpty()) {
                    CreateDueListReport(globalVariables.global_PDCStartDate, mtoDate, alterCode, "DETAIL", "FALSE", "");
                    Intent intent = new Intent(getApplicationContext(), ReportViewer.class);
                    startActivity(intent);
                } else {
                    String activityName = globalVariables.GetActivityName(Rcode);
                    if (!activityName.isEmpty()) {
                        try {
                            activityName = "com.teldalix.weborderapp." + activityName;
                            Class<?> c = Class.forName(activityName);
                            Intent myIntent = new Intent(this, c);
                            startActivity(myIntent);
                        } catch (ClassNotFoundException e) {
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }


    }

    /**
     * Click handler for the PDC amount. When the text is numeric as it stands, it stores a PDC
     * list query for the current customer in Report and opens ReportViewer.
     */
    public void perform_pdcaction(View view) {

        String pdcText = ((TextView) findViewById(R.id.pdctotalamount)).getText().toString();
        if (!pdcText.trim().isEmpty()) {

            if (ItemDetailActivity.isNumeric(pdcText)) {
                String alterCode = "";
                String customerName = "";
                try {
                    Cursor cursor = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        mcode = cursor.getString(cursor.getColumnIndex("Acno"));
                        cursor.close();

                        String sql = "SELECT * FROM CustomerData where Acno ='" + mcode + "' ";

                        cursor = mgsdb.rawQuery(sql, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            alterCode = cursor.getString(cursor.getColumnIndex("Altercode"));
                            customerName = cursor.getString(cursor.getColumnIndex("Customer_name"));
                        }
                    }
                } catch (Exception ex) {
                }

                GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                // These globals hold the PDC window as yyyy-MM-dd text, which the query passes to
                // JulianDay; perform_osaction later uses the same start value.
                globalVariables.global_PDCStartDate = "1900-04-01";
                String mtoDate = getFiscalYear() + 1 + "-03-31";
                globalVariables.global_PDCEndDate = mtoDate;

                globalVariables.setAlterCode(alterCode);
                globalVariables.setAlterCustomerName(customerName);


                String whereclause = " and F.AlterCode='" + globalVariables.getAlterCode() + "'";


                // AlterCode '00' drops the customer clause, so the report then lists every
                // customer's cheques.
                if (globalVariables.getAlterCode().equals("00")) {
                    whereclause = "";

                }
                // PDC List Report

                String Description = "select F.AlterCode,F.Customer_name,F.Vno,F.Chqno,F.Chqdt,printf('%.2f',F.Amount) as Amount from Pdc F LEFT JOIN Month M ON substr(F.vdt, 4, 3) LIKE M.MonStr  where " +
                        "JulianDay(substr(F.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.vdt, 1, 2)) between JulianDay('" + globalVariables.global_PDCStartDate + "') and JulianDay('" + globalVariables.global_PDCEndDate + "') " + whereclause + " " +
                        " order by F.Customer_name,JulianDay(substr(F.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.vdt, 1, 2))";


                // The query turns each vdt stored as dd-Mon-yyyy into year-month-day text for
                // JulianDay, taking the month number from the Month row whose MonStr matches
                // characters 4 to 6. It is stored in the form that Utility.EncodeString returns.
                String desc = Utility.EncodeString(Description);
                String dueList;
                try {

                    // Report holds a single pending report: it is emptied before the new row is
                    // inserted. Failures are swallowed, and ReportViewer still opens.
                    mgsdb.execSQL("delete from Report");
                    dueList = "insert into Report (Name,Description,Script) Values('Y#5#Customer PDC List@@nav_CustomerPDCList# #0,1#Y','Customer PDC List from " + ConvertFromSQLDate(globalVariables.global_PDCStartDate) + " to " + ConvertFromSQLDate(globalVariables.global_PDCEndDate) + "','" + desc + "')";
                    mgsdb.execSQL(dueList);

                } catch (Exception ex) {
                }

                Intent intent = new Intent(getApplicationContext(), ReportViewer.class);
                startActivity(intent);
            }
        }


    }

    //This is the function to convert a string containing date to SQLLITE FORMAT
    private String convertDateToSQLLITE(String date) {
        // MMM matches the device locale's month abbreviations, both when parsing here and when
        // formatting in ConvertFromSQLDate.
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date mDate = null;
        try {
            mDate = originalFormat.parse(date);
        } catch (Exception e) {
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        return targetFormat.format(mDate);
    }

    public int getFiscalYear() {
        int fiscalYear;
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH counts from 0 and APRIL is its constant, so April to December belong to a
        // fiscal year that started in this calendar year.
        if (cal.get(Calendar.MONTH) >= Calendar.APRIL)
            fiscalYear = cal.get(Calendar.YEAR);
        else
            fiscalYear = cal.get(Calendar.YEAR) - 1;
        return fiscalYear;
    }

    //############################ Report #########################
    private void CreateDueListReport(String mPDCStartDate, String mPDCEndDate, String alterCode, String ReportType, String isDaywise, String mcondition) {
        // Builds an outstanding-bills query for the salesman group of the current user and stores
        // it in Report. b.sman must be a Master SM code whose Altercode shares its first three
        // characters with that of the code GetSManCode returns. Bill dates must fall between the
        // two yyyy-MM-dd bounds.
        String repcol = "", qry = "",wherecondition="";
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        // DETAIL lists each bill with its amount, balance and age in days; the condition from
        // report code '1003', when set, is added as an extra WHERE term.
        if (ReportType.contains("DETAIL")) {
            if (!globalVariables.global_ReportCodeModel.isEmpty()) {
                for (int i = 0; i < globalVariables.global_ReportCodeModel.size(); i++) {
                    ReportCodeModel lst = globalVariables.global_ReportCodeModel.get(i);
                    if (lst.getCode().equals("1003")) {
                        wherecondition = lst.getCondition();
                    }
                }
                if (!wherecondition.trim().isEmpty()) {
                    wherecondition = " and " + wherecondition + " ";
                }
            }

            // Codes of two characters or fewer add no customer filter, so '' or '00' lists every
            // customer of the group.
            if (alterCode.length() > 2) {
                wherecondition += " and c.altercode ='" + alterCode + "'";
            }
            // The age filter applies only when isDaywise is numeric; perform_osaction passes
            // 'FALSE', so its report has none. With 'GREATER' and '30', only bills older than 30
            // whole days remain.
            if(isNumeric(isDaywise)) {
                if (mcondition.equals("GREATER")) {

                    wherecondition += " and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) > " + isDaywise + " ";
                }
                if (mcondition.equals("LESS")) {

                    wherecondition += " and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) < " + isDaywise + " ";
                }
                if (mcondition.equals("EQUAL")) {

                    wherecondition += " and Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) = " + isDaywise + " ";
                }
            }
            // Sales voucher types SB and S0 to S9, plus DN and RQ, keep their sign; every other
            // type is negated. A bill of type SB with Acamt 500 shows 500.00, and a voucher of any
            // other type with Acamt 200 shows -200.00. Age is the day count since the bill date,
            // truncated to an integer.
            qry  = "SELECT c.Altercode as Code," +
                    "c.Customer_name  as [Customer Name] " + //1
                    ",(b.vtype || cast(b.vno AS TEXT)) AS Billno " + //2
                    ",b.vdt AS [Bill Date] " +//3
                    ",printf('%.2f',CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END) AS Amount " +//4
                    ",printf('%.2f',CASE WHEN b.vtype IN ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')OR vtype = 'DN' OR b.vtype = 'RQ' THEN b.osamt ELSE ((b.osamt) * - 1) END) AS Balance " +//5
                    ",Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age " +//6
                    "FROM OutStanding b " +
                    "LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr " +
                    "INNER JOIN CustomerData c ON c.acno = b.acno " +
                    "WHERE b.sman IN ( " +
                    "SELECT code " +
                    "FROM Master " +
                    "WHERE substr(Altercode, 1, 3) IN ( " +
                    "SELECT substr(Altercode, 1, 3) " +
                    "FROM master " +
                    "WHERE code = '" + GetSManCode(globalVariables.getUserID()) + "' " +
                    ") " +
                    "AND slcd = 'SM' " +
                    ") " +
                    "AND JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) BETWEEN JulianDay('" + mPDCStartDate + "') " +
                    "AND JulianDay('" + mPDCEndDate + "') " +
                    " " + wherecondition + " " +
                    "ORDER BY c.Customer_name " +
                    ",JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) " +
                    ",b.vtype " +
                    ",b.vno ";
            // repcol is written into the Report row's Name field together with the query.
            repcol = "4,5";
        }
        // SUMMARY adds the signed amounts per customer name; it ignores the '1003' condition and
        // the age filter.
        if (ReportType.contains("SUMMARY")) {
            if (alterCode.length() > 2) {
                wherecondition = " and c.altercode ='" + alterCode + "'";
            } else {
                wherecondition = "";
            }
            qry =
                    "select A.AlterCode as Code,A.Customer_name as [Customer Name],printf('%.2f',sum(A.Amount)) as [Amount] from ( " +
                            "SELECT c.Customer_name, CASE WHEN b.vtype in ('SB','S0','S1','S2','S3','S4','S5','S6','S7','S8','S9')   " +
                            "OR b.vtype = 'DN' OR b.vtype = 'RQ' THEN b.Acamt ELSE ((b.Acamt) * - 1) END AS Amount " +
                            "FROM OutStanding b " +
                            "LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr " +
                            "INNER JOIN CustomerData c ON c.acno = b.acno " +
                            "WHERE b.sman IN ( " +
                            "SELECT code " +
                            "FROM Master " +
                            "WHERE substr(Altercode, 1, 3) IN ( " +
                            "SELECT substr(Altercode, 1, 3) " +
                            "FROM master " +
                            "\tWHERE code = '" + GetSManCode(globalVariables.getUserID()) + "' " +
                            ") " +
                            "AND slcd = 'SM' " +
                            ") " +
                            "AND JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2)) BETWEEN JulianDay('" + mPDCStartDate + "') " +
                            "AND JulianDay('" + mPDCEndDate + "') " +
                            wherecondition + " " +
                            "ORDER BY c.Customer_name ) as A group by A.Customer_name";

            repcol = "0,1";
        }


        // Report holds a single row, so the previous report is removed before this one is stored.
        // The description uses the pdl dates, while the query itself uses the bounds passed in.
        mgsdb.execSQL("delete from Report");
        qry = Utility.EncodeString(qry);
        try {
            qry = "insert into Report (Name,Description,Script) Values('Y#" + repcol + "#Customer Due List@@nav_CustomerDueList#FROM:" + globalVariables.getpdl_fromDate() + "@@TO:" + globalVariables.getpdl_toDate() + "#0,1#Y','Customer Due List   from " + globalVariables.getpdl_fromDate() + " TO: " + globalVariables.getpdl_toDate() + "','" + qry + "')";
            mgsdb.execSQL(qry);
        } catch (Exception ex) {
        }

    }

    //############################ END ############################

    public String GetSManCode(String mcode) {
        // Returns the user id for SM users. Otherwise it returns the Sman of the CustomerData row
        // whose Acno equals mcode, or '0' when none matches. CreateDueListReport passes the user
        // id, so for other user types that id is looked up as a customer Acno.
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        String userType = globalVariables.getUserType();
        if (userType.equals("SM")) {
            return globalVariables.getUserID();

        }
        String mSalesmanCode = "0";
        try {

            String sql = "SELECT * FROM CustomerData where Acno='" + mcode + "' ";

            Cursor cursor = mgsdb.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mSalesmanCode = cursor.getString(cursor.getColumnIndex("Sman"));
                }
            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }
        return mSalesmanCode;
    }

    /**
     * Turns yyyy-MM-dd into dd-MMM-yyyy; an unparsable date returns an empty string.
     */
    private String ConvertFromSQLDate(String dateInString) {
        String result = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateInString);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
            result = sdf1.format(date);
        } catch (Exception ex) {
        }
        return result;

    }

    /**
     * Returns MaxInvQty as text: '0' when the item has no ItemDataLock row and null when the
     * column is NULL. The add-to-cart handler parses it as an integer.
     */
    public String getMaxQty(String itemcode) {
        String mMAxValue = "0";
        Cursor obj = null;
        try {

            String sql = "SELECT * FROM ItemDataLock where Itemcode='" + itemcode + "'";

            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                mMAxValue = obj.getString(obj.getColumnIndex("MaxInvQty"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return mMAxValue;

    }

    /**
     * The customer's Slcd, or an empty string when no row matches.
     */
    public String getSlcd(String Acno) {
        String slcd = "";
        Cursor obj = null;
        try {

            String sql = "SELECT * FROM CustomerData where Acno='" + Acno + "'";

            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                slcd = obj.getString(obj.getColumnIndex("Slcd"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return slcd;
    }

    /**
     * The customer's Sman, or an empty string when no row matches.
     */
    public String getSMID(String Acno) {
        String smid = "";

        Cursor obj = null;
        try {

            String sql = "SELECT * FROM CustomerData where Acno='" + Acno + "'";

            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                smid = obj.getString(obj.getColumnIndex("Sman"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return smid;
    }

    /**
     * UserId of the SM login row, or an empty string when there is none; new cart lines use it as
     * Sman_id for SM users.
     */
    public String getSmanCode() {
        String smanCode = "";
        Cursor obj = null;
        try {

            String sql = "SELECT * FROM Login where UserType='SM'";
            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                smanCode = obj.getString(obj.getColumnIndex("UserId"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return smanCode;
    }

    /**
     * The customer's altdis discount text. NULL, empty or the literal text 'null' become '0.00';
     * with no customer row the result is an empty string.
     */
    public String getDiscount(String Acno) {
        String disount = "";
        Cursor obj = null;
        try {

            String sql = "SELECT * FROM CustomerData where Acno='" + Acno + "'";

            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                disount = obj.getString(obj.getColumnIndex("altdis"));
                if (disount == null || disount.isEmpty() || disount.equals("null")) {
                    disount = "0.00";
                }
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return disount;
    }

    /**
     * The customer's Altercode, or an empty string; it is shown in the header and stored on new
     * cart lines.
     */
    public String getAlterCode(String Acno) {
        String alterCode = "";
        Cursor obj = null;
        try {

            String sql = "SELECT * FROM CustomerData where Acno='" + Acno + "'";

            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                alterCode = obj.getString(obj.getColumnIndex("Altercode"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return alterCode;
    }

    /**
     * Returns the earliest outstanding bill date as stored. MIN makes the query an aggregate, and
     * SQLite then takes the bare b.vdt from the row holding that minimum. With no bills the row
     * holds NULL, and null is returned.
     */
    public String getLastOSDate(String Acno) {
        String OSDate = "";
        Cursor obj = null;
        try {
            String sql = "select b.vdt as Date ,JulianDay(MIN(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) from outstanding b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr where acno='" + Acno + "'";
            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                OSDate = obj.getString(obj.getColumnIndex("Date"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return OSDate;
    }

    /**
     * Same as getLastOSDate for the pdc table: the stored date of the earliest post-dated cheque,
     * or null when there is none.
     */
    public String getLastPDCDate(String Acno) {
        String PDCDate = "";
        Cursor obj = null;
        try {
            String sql = "select b.vdt as Date ,JulianDay(MIN(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) from pdc b LEFT JOIN Month M ON substr(b.vdt, 4, 3) LIKE M.MonStr where acno='" + Acno + "'";
            obj = mgsdb.rawQuery(sql, null);
            if (obj != null && obj.moveToFirst()) {
                PDCDate = obj.getString(obj.getColumnIndex("Date"));
            }
        } catch (Exception ex) {

        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return PDCDate;
    }

    /**
     * Reloads eight Dictionary settings, each keeping its current value when its row is missing,
     * and pushes the display ones into the list adapter. It then sets search visibility for the
     * filter, recounts bounce items to set gBounceItemAvailable and the banner, and starts
     * LoadBounceTask for filter 'B'. It runs from onCreate, onCreateOptionsMenu, the filter
     * dialog's Close and after each add to cart.
     */
    public void LoadAdapterSetting() {
        Cursor cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='ItemCartFont'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gFontSize = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();
                if (mnewmedicineListAdapter != null) {
                    mnewmedicineListAdapter.mFontSize = gFontSize;
                }
            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='ItemCartSalt'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gShowSalt = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();
                if (mnewmedicineListAdapter != null) {
                    mnewmedicineListAdapter.mShowSalt = gShowSalt;
                }
            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='ShowZeroStock'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gShowItem = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();
                if (mnewmedicineListAdapter != null) {
                    mnewmedicineListAdapter.mShowZeroStock = gShowItem;
                }
            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='ItemCartMfg'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gShowMfg = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();
                if (mnewmedicineListAdapter != null) {
                    mnewmedicineListAdapter.mShowMfg = gShowMfg;
                }
            }
        }
        // The filter value reaches the adapter only further down, after the remaining settings are
        // read.
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='ItemFilter'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gItemFilter = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();

            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='NewProductFilter'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gNewItemDays = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();

            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='BounceItemDays'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gBounceItemDays = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();

            }
        }
        cursor = mgsdb.rawQuery("SELECT * FROM Dictionary where Name='BounceItemAllMedia'", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                gAllMedia = cursor.getString(cursor.getColumnIndex("Value"));
                cursor.close();

            }
        }
        // New-item mode hides the search box and shows the day window on the filter badge.
        if (gItemFilter.equals("L")) {
            if (meditsearch != null) {
                meditsearch.setVisibility(View.GONE);
            }
            SetFilterName(gNewItemDays);
        } else {
            if (meditsearch != null) {
                meditsearch.setVisibility(View.VISIBLE);
            }

        }
        if (mnewmedicineListAdapter != null) {
            mnewmedicineListAdapter.mFilterOption = gItemFilter;
        }
        // GenerateBounceData counts only bounce items not yet pending in the cart, so adding the
        // last of them hides the banner on this call.
        if (GenerateBounceData() > 0) {
            gBounceItemAvailable = true;
            if (mBounceItem != null) {
                mBounceItem.setVisibility(View.VISIBLE);
            }
        } else {
            gBounceItemAvailable = false;
            if (mBounceItem != null) {
                mBounceItem.setVisibility(View.GONE);
            }
        }
        // Bounce mode hides search and reloads the bounce list from the BounceReport just rebuilt.
        if (gItemFilter.equals("B")) {

            if (meditsearch != null) {
                meditsearch.setVisibility(View.GONE);
            }
            new ItemDetailActivity.LoadBounceTask().execute(0);
        }

    }

    /**
     * TrnId of the first pending line for acno, or an empty string when none exists.
     */
    public String getTrnID(String acno) {
        String trnId = "";
        String sql = "SELECT * FROM POrder where Tag='P' and Acno='" + acno + "'";
        Cursor cursor = mgsdb.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                trnId = cursor.getString(cursor.getColumnIndex("TrnId"));
                cursor.close();
            }
        }
        return trnId;
    }

    /**
     * Updates the Value of an existing Dictionary row; a name with no row stays absent. Any SQL
     * error is swallowed, so the old value stays without a message.
     */
    public void UpdatDictionary(String name, String value) {

        try {
            String sql = "update Dictionary set Value='" + value + "'" +
                    "where  Name='" + name + "' ";
            mgsdb.execSQL(sql);
        } catch (Exception ex) {

        }
    }

    /**
     * textfilterBadge exists only after the menu is built, so earlier calls change nothing.
     */
    public void SetFilterName(String fValue) {
        if (textfilterBadge != null) {
            textfilterBadge.setText(fValue);
        }
    }

    /**
     * Lists items whose Item_vdt is at most gNewItemDays whole days old, newest first. It runs on
     * the main thread from LoadItemTask.onPostExecute and ignores the search text and the flag
     * filters of the other modes.
     */
    public void LoadNewItem() {
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        String sql = "";
        try {
            String stockCondition = zeroStockCondition;

            // The stock condition is followed directly by the next clause, so it has to end with "and"
            if (stockCondition.trim().isEmpty()) {
                stockCondition = " and ";
            } else {
                stockCondition = stockCondition + " and ";
            }
            // Item_vdt is stored as dd-Mon-yyyy and rebuilt through the Month table for JulianDay.
            // The cast truncates the age, so with gNewItemDays '30' an item 30.9 days old still
            // shows.
            if (globalVariables.global_showinactiveitem.equals("N")) {
                sql = String.format("SELECT  F.rowid as _id ,* FROM ItemDataLock  AS F LEFT JOIN Month M ON substr(F.Item_vdt, 4, 3) LIKE M.MonStr " +
                        "WHERE F.LockBilling='N'  " + stockCondition + " F.Status !='*'  and Cast(JulianDay('now') - JulianDay(substr(F.Item_vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.Item_vdt, 1, 2)) AS INTEGER) <= %s ORDER BY Cast(JulianDay('now') - JulianDay(substr(F.Item_vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.Item_vdt, 1, 2)) AS INTEGER)  ", gNewItemDays);

            } else {
                sql = String.format("SELECT  F.rowid as _id ,* FROM ItemDataLock  AS F LEFT JOIN Month M ON substr(F.Item_vdt, 4, 3) LIKE M.MonStr " +
                        "WHERE F.LockBilling='N' " + stockCondition + " Cast(JulianDay('now') - JulianDay(substr(F.Item_vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.Item_vdt, 1, 2)) AS INTEGER) <= %s ORDER BY Cast(JulianDay('now') - JulianDay(substr(F.Item_vdt, 8, 4) || '-' || M.MonNo || '-' || substr(F.Item_vdt, 1, 2)) AS INTEGER)  ", gNewItemDays);

            }
            Cursor cursor = mgsdb.rawQuery(sql, null);
            if (cursor != null) {
                // With no rows, the adapter keeps the empty cursor set in onPreExecute, so the
                // list stays empty.
                if (cursor.moveToFirst()) {
                    Log.d("godown_value", globalVariables.MultiGodownValue);
                    mnewmedicineListAdapter.changeCursor(cursor);
                    mnewmedicineListAdapter.mItemScm = globalVariables.global_itemsch;
                    mnewmedicineListAdapter.multi_godown_value = globalVariables.MultiGodownValue;
                }
            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);

        } finally {
            mprogressDialog.dismiss();
        }
    }


    /**
     * Reads the last known GPS and network fixes. The network fix is assigned second, so it wins
     * when both exist. Without location permission the calls throw a SecurityException, and the
     * catch sets both values to '0.00'.
     */
    public void getLocation() {

        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            }
            Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (locationGps != null) {
                glongitude = Double.toString(locationGps.getLongitude());
                glatitude = Double.toString(locationGps.getLatitude());
            }
            if (locationNetwork != null) {
                glongitude = Double.toString(locationNetwork.getLongitude());
                glatitude = Double.toString(locationNetwork.getLatitude());
            }

        } catch (Exception ex) {
            glatitude = "0.00";
            glongitude = "0.00";
        }

    }

    /**
     * Rebuilds BounceReport from this customer's Shortage rows and returns how many of those rows
     * are for items not pending in the cart, or 0 on any failure. LoadBounceItem reads
     * BounceReport later.
     */
    public int GenerateBounceData() {
        int numberofrecord = 0;

        try {
            // Refreshes gcode first so the queries below use the customer currently in
            // CustomerOnClick.
            LoadCustomerCode();
            String mItemGeneration = gBounceItemDays;

            // Dropped so that CREATE TABLE ... AS can rebuild it with the current settings.
            mgsdb.execSQL("DROP TABLE IF EXISTS 'BounceReport'");

            // The window runs from the customer's latest Shortage date minus gBounceItemDays days
            // up to that latest date: with latest date D and '7', rows from D-7 through D are
            // kept. DISTINCT removes only fully identical rows, so one item short on two orders
            // counts twice.
            if (gAllMedia.equals("1")) {
                String mBounceReport =
                        "CREATE TABLE BounceReport AS " +
                                "SELECT distinct * FROM ( " +
                                "SELECT substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2) OrderDate ,OrdNo as OrderNo,ItemC as ItemCode," +
                                "UID AS UserID\t\t,Acno AS OrderAcno " +
                                "\t FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE DATE (substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2)) " +
                                "BETWEEN DATE ( " +
                                "( " +
                                "SELECT MAX(DATE ( " +
                                "substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2) " +
                                ",'-" + mItemGeneration + " days' " +
                                ")) " +
                                "FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE acno = " + gcode + " " +
                                ") " +
                                ")" +
                                "AND DATE (" +
                                "(" +
                                "SELECT MAX(DATE (substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2)))\n" +
                                "FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE acno = " + gcode + " " +
                                ")" +
                                ")" +
                                "AND acno = " + gcode + " " +
                                ") AS T\n";

                mgsdb.execSQL(mBounceReport);
            } else {
                // Same window, keeping only rows whose UserID starts with 'EsAnd'.
                String mBounceReport =
                        "CREATE TABLE BounceReport AS " +
                                "SELECT distinct * FROM ( " +
                                "SELECT substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2) OrderDate ,OrdNo as OrderNo,ItemC as ItemCode," +
                                "UID AS UserID\t\t,Acno AS OrderAcno " +
                                "\t FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE DATE (substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2)) " +
                                "BETWEEN DATE ( " +
                                "( " +
                                "SELECT MAX(DATE ( " +
                                "substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2) " +
                                ",'-" + mItemGeneration + " days' " +
                                ")) " +
                                "FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE acno = " + gcode + " " +
                                ") " +
                                ")" +
                                "AND DATE (" +
                                "(" +
                                "SELECT MAX(DATE (substr(p.Odt, 8, 4) || '-' || M.MonNo || '-' || substr(p.Odt, 1, 2)))\n" +
                                "FROM Shortage p " +
                                "LEFT JOIN Month M ON substr(p.Odt, 4, 3) LIKE M.MonStr " +
                                "WHERE acno = " + gcode + " " +
                                ")" +
                                ")" +
                                "AND acno = " + gcode + " " +
                                ") AS T  where T.UserID like 'EsAnd%'\n";
                mgsdb.execSQL(mBounceReport);
            }

            // Counts BounceReport rows whose item is not already a pending cart line of this
            // customer.
            String No = "select count(*) as nor from bouncereport B where B.ItemCode not in (select P.ItemCode from Porder P where P.Acno=" + gcode + " and P.TAG='P')";
            Cursor cursor = mgsdb.rawQuery(No, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String NofR = cursor.getString(cursor.getColumnIndex("nor"));
                    numberofrecord = Integer.parseInt(NofR);
                    cursor.close();
                }
            }
        } catch (Exception ex) {

        }

        return numberofrecord;
    }

    /**
     * Shows bounce items from BounceReport that are not pending in the cart, whose Updated_at lies
     * within the last 30 days, with LockBilling 'N' and the branch rule. Status != '*' applies
     * only when inactive items are hidden. It runs on the main thread from
     * LoadBounceTask.onPostExecute and uses neither the stock nor the flag filters.
     */
    public void LoadBounceItem() {
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        String sql = "";
        try {
            if (globalVariables.global_showinactiveitem.equals("N")) {
                sql = "SELECT F.rowid as _id, * FROM ItemDataLock  AS F left join month m on substr(F.Updated_at, 4, 3) LIKE M.MonStr  WHERE  " +
                        "( datetime(substr(F.updated_at,8,4)|| '-'|| m.monno || '-' ||substr(F.updated_at,1,2))) >(SELECT DATETIME('now','-30 day')) " +
                        "and F.LockBilling='N' " +
                        "and F.Status !='*' " + " " +
                        "and F.ItemCode in (select B.ItemCode from bouncereport B where B.ItemCode not in (select P.ItemCode from Porder P where P.Acno=" + gcode + " and P.TAG='P')) " +
                        " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by F.Item_name";


            } else {
                sql = "SELECT F.rowid as _id, * FROM ItemDataLock  AS F left join month m on substr(F.Updated_at, 4, 3) LIKE M.MonStr  WHERE  " +
                        "( datetime(substr(F.updated_at,8,4)|| '-'|| m.monno || '-' ||substr(F.updated_at,1,2))) >(SELECT DATETIME('now','-30 day')) " +
                        "and  F.LockBilling='N'  and " +
                        "F.ItemCode in (select B.ItemCode from bouncereport B where B.ItemCode not in (select P.ItemCode from Porder P where P.Acno=" + gcode + " and P.TAG='P')) " +
                        " and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + "))) order by F.Item_name";


            }
            Log.d("selected_query", sql);
            Cursor cursor = mgsdb.rawQuery(sql, null);
            // With no rows, the adapter keeps the empty cursor from onPreExecute.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Log.d("godown_value", globalVariables.MultiGodownValue);
                    mnewmedicineListAdapter.changeCursor(cursor);
                    mnewmedicineListAdapter.mItemScm = globalVariables.global_itemsch;
                    mnewmedicineListAdapter.mShowQty = globalVariables.global_BalQtyType;
                    mnewmedicineListAdapter.multi_godown_value = globalVariables.MultiGodownValue;
                }
            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);

        } finally {

            mprogressDialog.dismiss();
        }
    }

    /**
     * Reads MergeDBName from every SL login row, treating NULL as empty. The last row read wins,
     * and with no row the earlier value of mMergeDBName is returned.
     */
    @SuppressLint("Range")
    public String GetMergeDBName() {
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        Cursor obj = null;
        try {
            String searchQuery = "SELECT ifnull(MergeDBName, '') as MergeDBName FROM Login where UserType='SL' ";
            obj = mgsdb.rawQuery(searchQuery, null);
            if (obj != null && obj.moveToFirst()) {
                do {
                    mMergeDBName = obj.getString(obj.getColumnIndex("MergeDBName"));
                } while (obj.moveToNext());
            }
        } catch (Exception ex) {
            globalVariables.appendLog(ex);
        } finally {
            if (obj != null) {
                obj.close();
            }
        }
        return mMergeDBName;
    }

    /**
     * Dispatches on global_AUTOSCHEME: 'B' and 'F' recompute the scheme quantities on the pending
     * line, while 'M' and any other value change nothing. Errors are swallowed.
     */
    public void UpdateSchemeData(String mcode, String Qty, String itemcode) {
        try {
            GlobalParameter gv = (GlobalParameter) getApplicationContext();
            if (gv.global_AUTOSCHEME.equals("B")) {
                AUTOSCHEME_B(Qty, itemcode);
            }
            if (gv.global_AUTOSCHEME.equals("F")) {
                AUTOSCHEME_F(Qty, itemcode);
            }
            if (gv.global_AUTOSCHEME.equals("M")) {

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets itemscm1 and itemscm2 on the pending line from the ordered quantity and the item's
     * scheme scm1+scm2. mscm is the quantity that earns one scheme unit, and fscm is the number of
     * whole units earned: for scheme 10+1 and Qty 25, mscm is 10 and fscm is 2, so 25 and 2 are
     * stored.
     */
    public void AUTOSCHEME_B(String Qty, String itemcode) {
        try {
            getSchemeDetail(itemcode);
            // With scm2 at 0 the double division gives Infinity, or NaN when scm1 is also 0,
            // instead of throwing. fscm then becomes 0, and the scm2 test below stores 0.
            double mscm = scm1 / scm2;
            int fscm = 0;
            fscm = (int) (Double.parseDouble(Qty) / mscm);
            if (scm2 > 0) {
                // Without half or quarter schemes, only whole units count.
                if (mHSCM.equals("N") && mQSCM.equals("N")) {

                    UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                } else {
                    // With both flags set, the half check comes first, so it wins when both apply.
                    // For 10+1, Qty 6 reaches 10/2+0.25 = 5.25 and is under 10, so 5.5 and 0.5 are
                    // stored; Qty 3 reaches only 10/4+0.25 = 2.75, so 2.75 and 0.25 are stored.
                    if (mHSCM.equals("Y") && mQSCM.equals("Y")) {
                        if (Double.parseDouble(Qty) >= (mscm / 2) + 0.25 && Double.parseDouble(Qty) < scm1) {
                            UpdateScheme(itemcode, Double.parseDouble(Qty) - 0.5, 0.5);
                        } else if (Double.parseDouble(Qty) >= (mscm / 4) + 0.25 && Double.parseDouble(Qty) < scm1) {
                            UpdateScheme(itemcode, Double.parseDouble(Qty) - 0.25, 0.25);
                        } else {
                            UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                        }
                    }
                    // Half scheme only: quantities from mscm/2+0.25 up to just below scm1 store
                    // half a unit, with the billed quantity lowered by 0.5.
                    if (mHSCM.equals("Y") && mQSCM.equals("N")) {
                        if (Double.parseDouble(Qty) >= (mscm / 2) + 0.25 && Double.parseDouble(Qty) < scm1) {
                            UpdateScheme(itemcode, Double.parseDouble(Qty) - 0.5, 0.5);
                        } else {
                            UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                        }
                    }
                    // Quarter scheme only: quantities from mscm/4+0.25 up to just below scm1 store
                    // a quarter unit, with the billed quantity lowered by 0.25.
                    if (mHSCM.equals("N") && mQSCM.equals("Y")) {
                        if (Double.parseDouble(Qty) >= (mscm / 4) + 0.25 && Double.parseDouble(Qty) < scm1) {
                            UpdateScheme(itemcode, Double.parseDouble(Qty) - 0.25, 0.25);
                        } else {
                            UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                        }
                    }
                }
            } else {
                // An item without a positive second scheme number gets no free quantity.
                UpdateScheme(itemcode, Double.parseDouble(Qty), 0);
            }
        } catch (Exception ex) {
        }

    }


    /**
     * Scheme rule for mode 'F'. A quantity below half of scm1, even after adding 0.5, gets no
     * scheme: for 10+1, Qty 4 gives 4.5 < 5 and stores 4 and 0. Only the N/N and Y/N combinations
     * of Hscm and QScm write a result.
     */
    public void AUTOSCHEME_F(String Qty, String itemcode) {
        try {
            double mPriceQty = 0;
            getSchemeDetail(itemcode);

            double half = scm1 / 2;
            double mscm = scm1 / scm2;
            int fscm = 0;
            fscm = (int) (Double.parseDouble(Qty) / mscm);
            int vscm = 0;

            vscm = (int) (Double.parseDouble(Qty) / mscm);
            if (scm2 > 0) {
                if (Double.parseDouble(Qty) + 0.5 >= half) {
                    if (mHSCM.equals("N") && mQSCM.equals("N")) {

                        UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                    } else if (mHSCM.equals("Y") && mQSCM.equals("N")) {
                        // Half-scheme case: mFreeItem is half of mscm, and mPriceQty is that value
                        // rounded to two places. For 10+1, mscm is 10 and mPriceQty is 5.
                        vscm = (int) (Double.parseDouble(Qty) / mscm);
                        double mFreeItem = mscm / 2;
                        mPriceQty = Double.parseDouble(String.format("%.2f", mFreeItem));

                        // A quantity below one full unit that reaches the half point after adding
                        // 0.5 is raised by 0.5 and given half a unit: Qty 5 stores 5.5 and 0.5.
                        if (Double.parseDouble(Qty) + 0.5 >= mPriceQty && Double.parseDouble(Qty) < mscm) {
                            UpdateScheme(itemcode, Double.parseDouble(Qty) + 0.5, vscm + .5);
                        } else {
                            // Above one unit, the remainder after whole units decides. For Qty 15,
                            // vstock is 15, which is not 5, so the remainder 15-10 = 5 is tested;
                            // 5.5 is at least 5 and under 10, so 15.5 and 1.5 are stored. For Qty
                            // 12 the remainder is 2, and 2.5 < 5, so 12 and 1 are stored.
                            double vstock = (int) (Double.parseDouble(Qty) / mFreeItem) * mFreeItem;
                            boolean hclldStock = vstock != mFreeItem;
                            if (hclldStock) {
                                vstock = Double.parseDouble(Qty) - (int) (Double.parseDouble(Qty) / mscm) * mscm;
                                String qtyy = String.format("%.2f", vstock);
                                if (Double.parseDouble(qtyy) > 0 && Double.parseDouble(qtyy) + 0.5 >= mPriceQty && Double.parseDouble(qtyy) + 0.5 < mscm) {
                                    UpdateScheme(itemcode, Double.parseDouble(Qty) + .5, vscm + .5);
                                } else {
                                    UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                                }
                            } else {
                                UpdateScheme(itemcode, Double.parseDouble(Qty), fscm);
                            }
                        }
                    }


                } else {
                    // Quantities below the half point store no free quantity.
                    UpdateScheme(itemcode, Double.parseDouble(Qty), 0);
                }
            } else {
                UpdateScheme(itemcode, Double.parseDouble(Qty), 0);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Loads scm1, scm2, Hscm and QScm for itemcode into the shared fields after removing any ':'.
     * The code goes into the SQL unquoted, so it has to be numeric text. When no row matches, the
     * fields keep the previous item's values.
     */
    @SuppressLint("Range")
    private void getSchemeDetail(String itemcode) {
        itemcode = itemcode.replace(":", "");
        try {

            String sql = "SELECT * FROM ItemDataLock where Itemcode=" + itemcode + " ";
            Cursor cursor = mgsdb.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    scm1 = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Sscm1")));
                    scm2 = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Sscm2")));
                    mHSCM = cursor.getString(cursor.getColumnIndex("Hscm"));
                    mQSCM = cursor.getString(cursor.getColumnIndex("QScm"));
                }
            }
            cursor.close();

        } catch (Exception ex) {

        }

    }

    /**
     * Writes the two scheme quantities onto the customer's pending line for itemcode. The doubles
     * are concatenated in Java's form, so 25 and 2 are written as 25.0 and 2.0.
     */
    private void UpdateScheme(String itemcode, double itemscm1, double itemscm2) {
        itemcode = itemcode.replace(":", "");
        try {

            String sql = "update porder set itemscm1=" + itemscm1 + ",itemscm2=" + itemscm2 + " where acno=" + gcode + " and ItemCode=" + itemcode + " and Tag='P'  ";
            mgsdb.execSQL(sql);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns Setting.ItemFlag as an SQL list: 'X,Y' becomes ('X','Y'). Blank entries are skipped
     * and the trailing comma is cut off. When no entry remains, the cut on the empty string
     * throws, the catch swallows it, and the empty result adds no filter.
     */
    public String GetItemFlag() {
        String fMinFlag = "";
        // Also strips ':' from the shared mcode as a side effect, as GetMiscFlag does.
        mcode = mcode.replace(":", "");
        try {

            Cursor cursor = mgsdb.rawQuery("SELECT * FROM Setting  ", null);
            if (cursor != null && cursor.moveToFirst()) {

                String ItemFlag = cursor.getString(cursor.getColumnIndex("ItemFlag"));
                String fflags[] = ItemFlag.split(",");
                for (String s : fflags) {
                    if (!s.trim().isEmpty()) {
                        fMinFlag += "'" + s + "',";
                    }
                }
                fMinFlag = fMinFlag.substring(0, fMinFlag.length() - 1);

            }
            cursor.close();

        } catch (Exception ex) {

        }
        if (!fMinFlag.isEmpty()) {
            fMinFlag = "(" + fMinFlag + ")";
        }
        return fMinFlag;

    }
    /**
     * Builds the MiscSettings test from the same ItemFlag list: 'X,Y' gives (
     * INSTR(MiscSettings,'X') == 0 and  INSTR(MiscSettings,'Y') == 0 ), with the last three
     * characters, the trailing 'and', cut off. An empty list ends the same way as in GetItemFlag.
     */
    public String GetMiscFlag() {
        String fMinFlag = "";
        mcode = mcode.replace(":", "");
        try {

            Cursor cursor = mgsdb.rawQuery("SELECT * FROM Setting  ", null);
            if (cursor != null && cursor.moveToFirst()) {

                String ItemFlag = cursor.getString(cursor.getColumnIndex("ItemFlag"));
                String fflags[] = ItemFlag.split(",");
                for (String s : fflags) {
                    if (!s.trim().isEmpty()) {
                        fMinFlag += "  INSTR(MiscSettings,'" + s + "') == 0 and";
                    }
                }
                fMinFlag = fMinFlag.substring(0, fMinFlag.length() - 3);

            }
            cursor.close();

        } catch (Exception ex) {

        }
        if (!fMinFlag.isEmpty()) {
            fMinFlag = "(" + fMinFlag + ")";
        }
        return fMinFlag;

    }
    /**
     * Fills the customer header and sets mcode from the first CustomerOnClick row. Non-empty
     * address parts are joined with ', ', so an empty Address with Address1 'B' shows ', B'. The
     * code, earliest outstanding date and earliest PDC date come from the lookup helpers.
     */
    public void SetCustomerDetail() {

        String sql;
        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
        try {
            Cursor cursor = mgsdb.rawQuery("SELECT * FROM CustomerOnClick ", null);
            String mCustAddress = "";
            String mCustname = "";

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mCustname = cursor.getString(cursor.getColumnIndex("customername"));
                    mcode = cursor.getString(cursor.getColumnIndex("Acno"));

                    cursor.close();

                    sql = "SELECT * FROM CustomerData where Acno ='" + mcode + "' ";

                    cursor = mgsdb.rawQuery(sql, null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String mCustAddress0 = cursor.getString(cursor.getColumnIndex("Address"));
                            String mCustAddress1 = cursor.getString(cursor.getColumnIndex("Address1"));
                            String mCustAddress2 = cursor.getString(cursor.getColumnIndex("Address2"));

                            if (!mCustAddress0.isEmpty()) {
                                mCustAddress = mCustAddress0;
                            }
                            if (!mCustAddress1.isEmpty()) {
                                mCustAddress += ", " + mCustAddress1;
                            }
                            if (!mCustAddress2.isEmpty()) {
                                mCustAddress += ", " + mCustAddress2;
                            }

                        }
                    }
                }
            }

            // Runs even when no CustomerOnClick row exists, leaving the name and address blank.
            mcustomer.setText(mCustname);
            mcustomerAddress.setText(mCustAddress);

            mcustomercode.setText(getAlterCode(mcode));
            mOSDate.setText(getLastOSDate(mcode));
            mPDCDate.setText(getLastPDCDate(mcode));

        } catch (Exception ex) {
            globalVariables.appendLog(ex);
            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The load button asks for confirmation first; Yes shows the progress dialog and reruns the
     * full query for the current filter. setCancelable(false) leaves the two buttons as the only
     * way out.
     */
    public void SetLoadALlItem() {
        miteloadButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailActivity.this);
            builder.setCancelable(false);
            TextView textView = new TextView(getApplicationContext());
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.RED);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            textView.setPadding(15, 25, 15, 15);
            textView.setText("Do you really want to load Items?");
            builder.setView(textView);
            builder.setPositiveButton("Yes", (dialog, which) -> {
                mprogressDialog.show();
                new ItemDetailActivity.LoadAllItemTask().execute(0);
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();

        });

    }

    /**
     * Binds the search view: closing it reloads the full list, and each text change runs a LIMIT
     * 50 query built from the typed words and the current filter.
     */
    public void SetEditSearch() {
        meditsearch = (SearchView) findViewById(R.id.search);
        // Returning false lets the SearchView carry out its own close handling as well.
        meditsearch.setOnCloseListener(() -> {
            mnewmedicineListAdapter.changeCursor(null);

            mprogressDialog.show();
            new ItemDetailActivity.LoadAllItemTask().execute(0);

            return false;
        });
        meditsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The stock rule is refreshed on each keystroke, so a settings change applies to
                // the next search.
                if (gShowItem.equals("Y")) {
                    zeroStockCondition = " ";
                } else {
                    zeroStockCondition = " and Clqty>0 ";
                }
                // The query runs in a message posted to this thread's looper, after the listener
                // has returned.
                Handler handler = new Handler();
                handler.post(() -> {
                    // Clearing the box empties the list instead of reloading the full listing.
                    if (newText.isEmpty()) {
                        mnewmedicineListAdapter.changeCursor(null);

                    } else {

                        mnewmedicineListAdapter.changeCursor(null);
                        GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                        // Quotes in the typed text are doubled so they stay inside the SQL literals
                        String searchText = newText.replace("'", "''");
                        String[] words;
                        String wCondition = "";
                        int i;
                        // Name mode: the first word must start Item_name, and each later word may
                        // appear anywhere in it; every term also accepts a TrimName that starts
                        // with the whole text. 'abc 10' gives Item_name like 'ABC%' and Item_name
                        // like '%10%'. Consecutive spaces yield an empty word whose '%%' pattern
                        // matches every name.
                        if (gItemFilter.equals("N")) {
                            words = searchText.split(" ");
                            if (words.length > 0) {
                                for (i = 0; i < words.length; i++) {
                                    if (globalVariables.global_itemsearchVariable.equals("1")) {
                                        if (i == 0) {
                                            wCondition = wCondition + " (Item_name like '" + words[i].toUpperCase() + "%' or TrimName like '" + searchText + "%')";
                                        } else {
                                            wCondition = wCondition + " and (Item_name like '%" + words[i].toUpperCase() + "%'  or TrimName like '" + searchText + "%')";
                                        }
                                    } else {
                                        // In the other search mode, the first word may also start
                                        // any of name1 to name5.
                                        if (i == 0) {
                                            wCondition = wCondition + " (name1 like '" + words[i].toUpperCase() + "%' or name2 like '" + words[i].toUpperCase() + "%' or name3 like '" + words[i].toUpperCase() + "%' or name4 like '" + words[i].toUpperCase() + "%' or name5 like '" + words[i].toUpperCase() + "%' or Item_name like '" + words[i].toUpperCase() + "%' or TrimName like '" + searchText + "%')";
                                        } else {
                                            wCondition = wCondition + " and (Item_name like '%" + words[i].toUpperCase() + "%'  or TrimName like '" + searchText + "%')";
                                        }
                                    }
                                }
                            }
                        }
                        // Scheme mode: the same word rules, with each term also requiring a
                        // non-empty Scheme.
                        if (gItemFilter.equals("Scm")) {
                            words = searchText.split(" ");
                            if (words.length > 0) {
                                for (i = 0; i < words.length; i++) {
                                    if (globalVariables.global_itemsearchVariable.equals("1")) {
                                        if (i == 0) {
                                            wCondition = wCondition + " Scheme!='' and (Item_name like '" + words[i].toUpperCase() + "%' or TrimName like '" + searchText + "%')";
                                        } else {
                                            wCondition = wCondition + " and Scheme!='' and  (Item_name like '%" + words[i].toUpperCase() + "%'  or TrimName like '" + searchText + "%')";
                                        }
                                    } else {
                                        if (i == 0) {
                                            wCondition = wCondition + "  Scheme!='' and (name1 like '" + words[i].toUpperCase() + "%' or name2 like '" + words[i].toUpperCase() + "%' or name3 like '" + words[i].toUpperCase() + "%' or name4 like '" + words[i].toUpperCase() + "%' or name5 like '" + words[i].toUpperCase() + "%' or Item_name like '" + words[i].toUpperCase() + "%' or TrimName like '" + searchText + "%')";
                                        } else {
                                            wCondition = wCondition + " and Scheme!='' and  (Item_name like '%" + words[i].toUpperCase() + "%'  or TrimName like '" + searchText + "%')";
                                        }
                                    }
                                }
                            }
                        }
                        // Salt mode: every word must appear somewhere in Salt.
                        if (gItemFilter.equals("S")) {
                            words = searchText.split(" ");
                            if (words.length > 0) {
                                for (i = 0; i < words.length; i++) {
                                    if (i == 0) {
                                        wCondition = wCondition + " Salt like '%" + words[i].toUpperCase() + "%'";
                                    } else {
                                        wCondition = wCondition + " and Salt like '%" + words[i].toUpperCase() + "%'";
                                    }
                                }
                            }
                        }
                        // Company mode: every word must appear somewhere in Company_name. For
                        // 'Code' no word condition is built, so only the other filters apply.
                        if (gItemFilter.equals("C")) {
                            words = searchText.split(" ");
                            if (words.length > 0) {
                                for (i = 0; i < words.length; i++) {


                                    if (i == 0) {
                                        wCondition = wCondition + " Company_name like '%" + words[i].toUpperCase() + "%'";
                                    } else {
                                        wCondition = wCondition + " and Company_name like '%" + words[i].toUpperCase() + "%'";
                                    }
                                }
                            }
                        }

                        // Prefixing ' and ' only to a non-empty condition lets an empty one add
                        // nothing.
                        if (!wCondition.isEmpty()) {
                            wCondition = " and " + wCondition;
                        }
                        try {
                            String miscFlag = GetMiscFlag();
                            if (!miscFlag.isEmpty()) {
                                miscFlag = " and ( " + miscFlag + " ) ";
                            }
                            String itemFlag = GetItemFlag();
                            if (!itemFlag.isEmpty()) {
                                itemFlag = " and Flag not in " + itemFlag;
                            }

                            String searchQuery;
                            if (globalVariables.global_showinactiveitem.equals("N")) {
                                if (globalVariables.global_itemsearchVariable.equals("1")) {
                                    searchQuery = "SELECT rowid as _id,* FROM ItemDataLock where Status != '*' " + itemFlag + zeroStockCondition + miscFlag + " and LockBilling='N'  " + wCondition + "   and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + ")))  order by Item_name LIMIT 50 ";


                                } else {
                                    // Results are ranked by which column starts with the whole
                                    // text: name1 to name4 rank 0 to 3, Item_name 4, TrimName 5
                                    // and all others 6.
                                    searchQuery = "SELECT rowid as _id,* FROM ItemDataLock where Status != '*' " + itemFlag + zeroStockCondition + miscFlag + " and LockBilling='N'  " + wCondition + "   and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + ")))  order by case when name1 like '" + searchText + "%' then 0 when name2 like '" + searchText + "%' then 1 when name3 like '" + searchText + "%' then 2 when name4 like '" + searchText + "%' then 3 when Item_name like '" + searchText + "%' then 4 when TrimName like '" + searchText + "%' then 5  else 6 end LIMIT 50";

                                }
                            } else {
                                if (globalVariables.global_itemsearchVariable.equals("1")) {
                                    searchQuery = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " " + wCondition + "  and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + ")))  order by Item_name  LIMIT 50";

                                } else {
                                    searchQuery = "SELECT rowid as _id,* FROM ItemDataLock where LockBilling='N' " + itemFlag + zeroStockCondition + miscFlag + " " + wCondition + "  and ( DefSaleOnMrpLess is NULL or DefSaleOnMrpLess = '' or instr(DefSaleOnMrpLess,(select BranchCode from Master where slcd='SM' and Code=" + globalVariables.getUserID() + ")))  order by case when name1 like '" + searchText + "%' then 0 when name2 like '" + searchText + "%' then 1 when name3 like '" + searchText + "%' then 2 when name4 like '" + searchText + "%' then 3 when Item_name like '" + searchText + "%' then 4 when TrimName like '" + searchText + "%' then 5  else 6 end LIMIT 50";

                                }
                            }
                            Cursor cursor = mgsdb.rawQuery(searchQuery, null);
                            // A result with rows replaces the list; a result with no rows leaves
                            // it empty.
                            if (cursor != null && cursor.moveToFirst()) {

                                mnewmedicineListAdapter.changeCursor(cursor);
                                mnewmedicineListAdapter.mItemScm = globalVariables.global_itemsch;
                                mnewmedicineListAdapter.multi_godown_value = globalVariables.MultiGodownValue;
                            } else {
                                mnewmedicineListAdapter.changeCursor(null);
                                mnewmedicineListAdapter.mShowQty = globalVariables.global_BalQtyType;
                            }
                        } catch (Exception ex) {
                            globalVariables.appendLog(ex);
                            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                });
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {


                // Submitting does nothing extra, since the list already follows the typed text.
                return false;
            }
        });
    }

    /**
     * A long press on any row opens the display settings. Each checkbox writes its Dictionary row
     * and refreshes the list at once, and the seek bar stores progress plus 10 as the font size,
     * so progress 4 gives '14'.
     */
    public void SetScaleDetail() {

        mlist.setOnItemLongClickListener((adapterView, view, pos, id) -> {
            openDialogSetting.setContentView(R.layout.parameter_itemfont);
            settingShowSalt = (CheckBox) openDialogSetting.findViewById(R.id.showsalt);
            settingShowMfg = (CheckBox) openDialogSetting.findViewById(R.id.showmfg);
            settingShowItem = (CheckBox) openDialogSetting.findViewById(R.id.showitem);

            // The boxes are set before their listeners are attached, so restoring them writes
            // nothing to Dictionary.
            if (gShowSalt.equals("Y")) {
                settingShowSalt.setChecked(true);
            } else {
                settingShowSalt.setChecked(false);
            }

            if (gShowMfg.equals("Y")) {
                settingShowMfg.setChecked(true);
            } else {
                settingShowMfg.setChecked(false);
            }
            if (gShowItem.equals("Y")) {
                settingShowItem.setChecked(true);
            } else {
                settingShowItem.setChecked(false);
            }
            settingShowSalt.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    gShowSalt = "Y";
                } else {
                    gShowSalt = "N";
                }
                UpdatDictionary("ItemCartSalt", gShowSalt);
                mnewmedicineListAdapter.mShowSalt = gShowSalt;
                mnewmedicineListAdapter.notifyDataSetChanged();
            });

            settingShowItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    gShowItem = "Y";
                } else {
                    gShowItem = "N";
                }
                UpdatDictionary("ShowZeroStock", gShowItem);
                mnewmedicineListAdapter.mShowZeroStock = gShowItem;
                mnewmedicineListAdapter.notifyDataSetChanged();
            });

            settingShowMfg.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    gShowMfg = "Y";
                } else {
                    gShowMfg = "N";
                }
                UpdatDictionary("ItemCartMfg", gShowMfg);
                mnewmedicineListAdapter.mShowMfg = gShowMfg;
                mnewmedicineListAdapter.notifyDataSetChanged();
            });
            settingFontSize = (SeekBar) openDialogSetting.findViewById(R.id.seekBar);

            settingFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progressChangedValue = 0;

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mnewmedicineListAdapter.mFontSize = String.format("%d", progress + 10);
                    gFontSize = String.format("%d", progress + 10);
                    UpdatDictionary("ItemCartFont", String.format("%d", progress + 10));
                    mnewmedicineListAdapter.notifyDataSetChanged();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The boxes already hold these states, and setChecked with an unchanged state fires no
            // listener, so these calls write nothing.
            if (gShowSalt.equals("Y")) {
                settingShowSalt.setChecked(true);
            }
            if (gShowItem.equals("Y")) {
                settingShowItem.setChecked(true);
            }
            if (gShowMfg.equals("Y")) {
                settingShowMfg.setChecked(true);
            }
            // Setting the progress after the listener is attached fires it whenever the value
            // changes: gFontSize '12' sets progress 2 and writes '12' back. A size below 10 gives
            // a negative progress, which SeekBar clamps to 0, so '10' is written.
            settingFontSize.setProgress(Integer.parseInt(gFontSize) - 10);
            Button close = (Button) openDialogSetting.findViewById(R.id.close);
            // A view keeps only one click listener, so the second assignment replaces the first
            // and Close dismisses only the settings dialog.
            close.setOnClickListener(v -> openDialog.dismiss());
            close.setOnClickListener(v -> {

                mnewmedicineListAdapter.notifyDataSetChanged();
                openDialogSetting.dismiss();
            });

            openDialogSetting.show();
            // Returning true consumes the long press, so the normal tap handler does not also
            // fire.
            return true;
        });

    }
    /**
     * Registers the tap handler. It opens the quantity dialog for the tapped row and, on Add,
     * validates the input and writes or updates the customer's pending line.
     */
    public void SetItemClick() {

        mlist.setOnItemClickListener((parent, view, pos, id) -> {
            int searchplateId = meditsearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            EditText search_view_et = ((EditText) meditsearch.findViewById(searchplateId));
            search_view_et.selectAll();


            // The adapter returns a Cursor for pos; null means there is nothing to open.
            cursor = (Cursor) parent.getAdapter().getItem(pos);
            if (cursor == null) {
                return;

            }
            GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();

            // Stored before the dialog opens so that every later lookup for this tap uses the same
            // code.
            mitemcode = cursor.getString(cursor.getColumnIndexOrThrow("Itemcode"));

            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            // The dialog takes the full width of the visible window frame.
            int width = (int) (rectangle.width() * 1f);

            layout.setMinimumWidth(width);
            openDialog.setContentView(layout);

            quantityvalue = (EditText) openDialog.findViewById(R.id.itemval);
            quantityvalue.requestFocus();
            freevalue = (EditText) openDialog.findViewById(R.id.freeval);
            // The free-quantity box is hidden when global_showfree is '0', and for CL users when
            // it is '1'; the second test reads mUserType only when global_showfree is '1'.
            if (globalVariables.global_showfree.equals("0")) {
                freevalue.setVisibility(View.GONE);
            }
            if (globalVariables.global_showfree.equals("1") && mUserType.equals("CL")) {
                freevalue.setVisibility(View.GONE);
            }
            openDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            mcd_companyname = (TextView) openDialog.findViewById(R.id.cd_companyname);
            // global_ManufactureType 'C' shows the company name; any other value shows the company
            // group.
            if (globalVariables.global_ManufactureType.equals("C")) {
                mcd_companyname.setText(cursor.getString(cursor.getColumnIndexOrThrow("Company_name")));
            } else {
                mcd_companyname.setText(cursor.getString(cursor.getColumnIndexOrThrow("CompGroupName")));

            }

            mcd_salerate = (TextView) openDialog.findViewById(R.id.cd_salerate);
            // A NULL or non-numeric rate, MRP, stock or scheme number reads as 0.
            mcd_salerate.setText(String.format("%.2f", cursor.getFloat(cursor.getColumnIndexOrThrow("Srate"))));

            mcd_saltname = (TextView) openDialog.findViewById(R.id.cd_saltname);
            mcd_saltname.setText(cursor.getString(cursor.getColumnIndexOrThrow("Salt")));

            mcd_mrp = (TextView) openDialog.findViewById(R.id.cd_mrp);
            mcd_mrp.setText(String.format("%.2f", cursor.getFloat(cursor.getColumnIndexOrThrow("Item_mrp"))));

            mcd_scheme = (TextView) openDialog.findViewById(R.id.cd_scheme);
            mcd_scheme1 = (TextView) openDialog.findViewById(R.id.scheme1);
            mcd_scheme2 = (TextView) openDialog.findViewById(R.id.scheme2);

            // The AScm and BScm values go into the second scheme row; which rows stay visible is
            // decided below.
            String scheme = cursor.isNull(cursor.getColumnIndexOrThrow("Scheme")) ? "" : cursor.getString(cursor.getColumnIndexOrThrow("Scheme"));
            String a1 = cursor.getString(cursor.getColumnIndexOrThrow("AScm1"));
            String a2 = cursor.getString(cursor.getColumnIndexOrThrow("AScm2"));
            String b1 = cursor.getString(cursor.getColumnIndexOrThrow("BScm1"));
            String b2 = cursor.getString(cursor.getColumnIndexOrThrow("BScm2"));

            schemeRow = (TableRow) openDialog.findViewById(R.id.rowsch);
            schemeRow2 = (TableRow) openDialog.findViewById(R.id.rowsch2);
            TextView ItCase = openDialog.findViewById(R.id.ItCase_textview);
            TextView Splrate = openDialog.findViewById(R.id.Spl_rate_textview);
            // splRateItCaseRow comes from the tapped list row, not from the dialog. It is hidden only
            // when both ItCase and Splrate are exactly '0'.
            TableRow splRateItCaseRow = view.findViewById(R.id.SplRate_ItCase);

            String Hscm = cursor.getString(cursor.getColumnIndexOrThrow("Hscm"));
            String Qscm = cursor.getString(cursor.getColumnIndexOrThrow("QScm"));
            double Sscm1 = cursor.getDouble(cursor.getColumnIndex("Sscm1"));
            double Sscm2 = cursor.getDouble(cursor.getColumnIndex("Sscm2"));
            // A NULL case or special rate counts as '0'.
            String itCase = cursor.isNull(cursor.getColumnIndexOrThrow("ItCase")) ? "0" : cursor.getString(cursor.getColumnIndexOrThrow("ItCase"));
            String splrate = cursor.isNull(cursor.getColumnIndexOrThrow("Splrate")) ? "0" : cursor.getString(cursor.getColumnIndexOrThrow("Splrate"));
            // Each value is written only when it is neither '0' nor empty; otherwise its view
            // keeps the layout's text.
            if(!splrate.equals("0") && !splrate.isEmpty()){
                Splrate.setText(splrate);
            }
            if(!itCase.equals("0") && !itCase.isEmpty()){
                ItCase.setText(itCase);
            }
            if(itCase.equals("0") && splrate.equals("0")){
                splRateItCaseRow.setVisibility(View.GONE);
            }

            // Half and quarter scheme labels: for Sscm1 10 and Sscm2 1 they read 'HSCM - 5.0+0.50'
            // and 'QSCM - 3.0+0.25', because Math.ceil returns a double and ceil(2.5) is 3.
            String HscmScheme = Sscm1 > 0 && "Y".equals(Hscm) ? "HSCM - " + Math.ceil(Sscm1 / 2) + "+" + String.format("%.2f", Sscm2 / 2) : "";

            String QscmScheme = Sscm2 > 0 && "Y".equals(Qscm) ? "QSCM - " + Math.ceil(Sscm1 / 4) + "+" + String.format("%.2f", Sscm2 / 4) : "";

            // With global_itemsch 'Y', mode 'M' shows the scheme with both labels, 'S' shows it
            // with the half label, and any other mode shows the scheme alone; otherwise only
            // 'Scheme Applicable' appears. The AScm/BScm row appears only when AScm1 is neither
            // NULL, '0' nor empty.
            if (!scheme.isEmpty()) {
                if (globalVariables.global_itemsch.equals("Y")) {
                    if (globalVariables.global_AUTOSCHEME.equals("M")) {
                        mcd_scheme.setText(scheme + "     " + HscmScheme+"     "+QscmScheme);
                    } else if (globalVariables.global_AUTOSCHEME.equals("S")) {
                        mcd_scheme.setText(scheme + "     " + HscmScheme);
                    } else {
                        mcd_scheme.setText(scheme);
                    }
                    if (a1 != null && !a1.equals("0") && !a1.isEmpty()) {
                        mcd_scheme1.setText(a1 + "+" + a2);
                        mcd_scheme2.setText(b1 + "+" + b2);
                    } else {
                        schemeRow2.setVisibility(View.GONE);
                    }
                } else {
                    mcd_scheme.setText("Scheme Applicable");
                    schemeRow2.setVisibility(View.GONE);
                }
            } else {
                mcd_scheme.setText("");
                schemeRow.setVisibility(View.GONE);
                schemeRow2.setVisibility(View.GONE);
            }

            // A Scheme of 'NA' hides both scheme rows, whatever was set above.
            if("NA".equals(cursor.getString(cursor.getColumnIndexOrThrow("Scheme")))){
                schemeRow.setVisibility(View.GONE);
                schemeRow2.setVisibility(View.GONE);
            }

            mcd_pack = (TextView) openDialog.findViewById(R.id.cd_pack);
            mcd_pack.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")));

            mcd_box = (TextView) openDialog.findViewById(R.id.cd_box);
            mcd_box.setText(cursor.getString(cursor.getColumnIndexOrThrow("Box")));

            mcd_maxqty = (TextView) openDialog.findViewById(R.id.cd_maxqty);
            mcd_maxqty.setText(cursor.getString(cursor.getColumnIndexOrThrow("MaxInvQty")));
            TableRow mrowsalt = (TableRow) openDialog.findViewById(R.id.rowsalt);
            TextView mitemname = (TextView) openDialog.findViewById(R.id.itemname);
            TextView mcd_stock = (TextView) openDialog.findViewById(R.id.itempack);
            TextView lquantmessage = (TextView) openDialog.findViewById(R.id.quantitymessage);


            mitemname.setText(cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
            new GlobalParameter();
            // With mShowQty '1' the stock shows as a number: multi_godown_value '2' shows Clqty
            // minus Unit, '1' shows Unit, and any other value shows Clqty. BigDecimal keeps the
            // subtraction exact, so 12.5 minus 2.5 shows 10.0. Otherwise a label shows: 'AVL' from
            // 10 up, 'NA' at 0, and 'SHRT' for anything else, including negative stock.
            if (cursor.getFloat(cursor.getColumnIndexOrThrow("Clqty")) >= 10) {
                if (mnewmedicineListAdapter.mShowQty.equals("1")) {
                    if (mnewmedicineListAdapter.multi_godown_value.equals("2")) {
                        BigDecimal clqty = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty")));
                        BigDecimal godown = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit")));
                        BigDecimal stocks = clqty.subtract(godown);
                        mcd_stock.setText(String.valueOf(stocks));
                    } else if (mnewmedicineListAdapter.multi_godown_value.equals("1")) {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    } else {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                } else {
                    mcd_stock.setText("AVL");
                    mcd_stock.setBackgroundColor(Color.parseColor("#008000"));
                    mcd_stock.setTextColor(Color.parseColor("#ffffff"));

                }
            } else if (cursor.getFloat(cursor.getColumnIndexOrThrow("Clqty")) == 0) {
                if (mnewmedicineListAdapter.mShowQty.equals("1")) {
                    if (mnewmedicineListAdapter.multi_godown_value.equals("2")) {
                        BigDecimal clqty = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty")));
                        BigDecimal godown = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit")));
                        BigDecimal stocks = clqty.subtract(godown);
                        mcd_stock.setText(String.valueOf(stocks));
                    } else if (mnewmedicineListAdapter.multi_godown_value.equals("1")) {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    } else {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                } else {
                    mcd_stock.setText("NA");
                    mcd_stock.setBackgroundColor(Color.parseColor("#FF0000"));
                    mcd_stock.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (mnewmedicineListAdapter.mShowQty.equals("1")) {
                    if (mnewmedicineListAdapter.multi_godown_value.equals("2")) {
                        BigDecimal clqty = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Clqty")));
                        BigDecimal godown = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndexOrThrow("Unit")));
                        BigDecimal stocks = clqty.subtract(godown);
                        mcd_stock.setText(String.valueOf(stocks));
                    } else if (mnewmedicineListAdapter.multi_godown_value.equals("1")) {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                    } else {
                        mcd_stock.setText(cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                    }
                } else {
                    mcd_stock.setText("SHRT");
                    mcd_stock.setTextColor(Color.parseColor("black"));
                    mcd_stock.setBackgroundColor(Color.parseColor("yellow"));
                    mcd_stock.setTextColor(Color.parseColor("#000000"));
                }
            }
            // Emptying the quantity box clears any message under it.
            quantityvalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        lquantmessage.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            Button addcart = (Button) openDialog.findViewById(R.id.addcart);
            LinearLayout dismissLayout = (LinearLayout) openDialog.findViewById(R.id.dismissdialog);
            dismissLayout.setOnClickListener(v -> openDialog.dismiss());
            // Add runs its checks in order and returns early on a failed multiple, over-long input
            // or zero. It then merges into an existing pending line or inserts a new one, and
            // finally refreshes ItemDataPOrder, the badge, the settings, the scheme quantities and
            // the cart.
            addcart.setOnClickListener(v -> {

                Cursor obj = null;
                Cursor obj3 = null;
                // The row cursor is fetched again at pos before item columns are read.
                cursor = (Cursor) parent.getAdapter().getItem(pos);

                getCartQuantity();
                mCartValue = quantityvalue.getText().toString();
                mCartFreeValue = freevalue.getText().toString();

                String itemcode = cursor.getString(cursor.getColumnIndexOrThrow("Itemcode"));
                // Empty input or exactly '0' is rejected here; '00' passes and is caught by the
                // zero check further on.
                if (mCartValue.isEmpty() || mCartValue.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Please enter a quantity", Toast.LENGTH_SHORT).show();
                } else {
                    int lmaxqty = 0, lmoduloq = 0;
                    boolean proceed = true;
                    // A negative MaxInvQty means the quantity has to be a multiple of its absolute value
                    lmaxqty = Integer.parseInt(getMaxQty(cursor.getString(cursor.getColumnIndexOrThrow("Itemcode"))));
                    if (lmaxqty < 0) {
                        lmaxqty = Integer.parseInt(getMaxQty(cursor.getString(cursor.getColumnIndexOrThrow("Itemcode")))) * -1;
                        // Worked case: MaxInvQty -6 with quantity 14 leaves 14 % 6 = 2, so the
                        // alert shows and nothing is saved, while 18 passes. A zero or positive
                        // MaxInvQty adds no check here.
                        lmoduloq = Integer.parseInt(mCartValue) % lmaxqty;
                        if (lmoduloq != 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailActivity.this);
                            builder.setMessage("Qty should be Multiple of " + String.format("%d", lmaxqty)).setCancelable(false).setPositiveButton("OK", (dialog, which) -> {

                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            proceed = false;
                        }
                    }

                    // The return ends only the click handler; the dialog stays open for a new
                    // quantity.
                    if (!proceed) {
                        return;
                    }
                    if (mCartFreeValue == null || mCartFreeValue.isEmpty()) {
                        mCartFreeValue = "0";
                    }
                    try {

                        String sql = "SELECT * FROM ItemDataLock where Itemcode='" + mitemcode + "'";
                        obj = mgsdb.rawQuery(sql, null);
                        if (obj != null) {
                            if (obj.moveToFirst()) {
                                // Read by column position, so it follows the column order of
                                // ItemData.
                                gavailablecartquantity = obj.getString(8);
                            }
                        }

                    } catch (Exception ex) {
                        globalVariables.appendLog(ex);
                        Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    } finally {

                        if (obj != null) {
                            obj.close();
                        }
                    }
                    // Input longer than five characters is rejected, which keeps Integer.parseInt
                    // well inside the int range below.
                    if (mCartValue.length() > 5) {
                        Toast.makeText(getApplicationContext(), "Maximum five digit required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mCartFreeValue.length() > 5) {
                        Toast.makeText(getApplicationContext(), "Maximum five digit required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Quantities that parse to zero or less, such as '00', stop here with a toast.
                    if (Integer.parseInt(mCartValue) <= 0) {
                        Toast.makeText(getApplicationContext(), "Quantity can not be zero", Toast.LENGTH_SHORT).show();
                    } else {

                        try {

                            String sql = "SELECT * FROM POrder where ItemCode='" + mitemcode + "'" +
                                    "AND Acno=" + gcode + " " +
                                    "And Tag='P'";
                            obj3 = mgsdb.rawQuery(sql, null);

                            DatabaseUtils.dumpCursorToString(obj3);
                            // An existing pending line for the item sends the user to Merge or
                            // Overwrite, or is updated directly when its Qty is not positive;
                            // otherwise a new line is inserted.
                            if (obj3 != null && obj3.moveToFirst()) {
                                int orderqty = obj3.getInt(obj3.getColumnIndex("Qty"));

                                mQTY = obj3.getInt(obj3.getColumnIndex("Qty"));

                                mRate = obj3.getFloat(obj3.getColumnIndex("Srate"));
                                mItemName = obj3.getString(obj3.getColumnIndex("ItemName"));
                                // AlertDialog.show returns at once, so the code after this block
                                // runs before the user picks a button; each button therefore
                                // starts its own cart reload.
                                if (orderqty > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ItemDetailActivity.this);
                                    TextView mTitle = new TextView(ItemDetailActivity.this);
                                    mTitle.setText(mItemName + " with " + Integer.toString(mQTY) + " Qty found in cart, want to Overwrite or Merger");
                                    mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                                    mTitle.setTextSize(14);
                                    mTitle.setTextColor(Color.RED);
                                    builder.setCustomTitle(mTitle);
                                    builder.setPositiveButton("Merge", (dialog, which) -> {

                                        int mTQty = 0, mTFQty = 0;
                                        float mTRate = 0.0f;

                                        // Merge adds the typed quantity to the stored one and
                                        // replaces the free quantity. With 4 stored at Srate 12.5
                                        // and 6 added, Qty becomes 10 and NetAmount 125.0, written
                                        // in Float.toString form.
                                        mTQty = mQTY + Integer.parseInt(mCartValue);
                                        mTFQty = Integer.parseInt(mCartFreeValue);
                                        mTRate = mTQty * mRate;

                                        // This runs after the scheme recomputation at the end of
                                        // the Add handler, which used only the typed quantity, so
                                        // the values for the merged total are the ones that stay.
                                        UpdateSchemeData(String.format("%d", gcode), String.format("%d", mTQty), mitemcode);

                                        try {
                                            String smanquery = "update POrder set Fqty='" + mTFQty + "',Qty='" + mTQty + "' , NetAmount='" + mTRate + "' where ItemCode='" + mitemcode + "' AND Acno=" + gcode + " " +
                                                    "And Tag='P'";
                                            mgsdb.execSQL(smanquery);
                                        } catch (Exception ex) {
                                            globalVariables.appendLog(ex);
                                            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        Toast.makeText(ItemDetailActivity.this, "Item Added to cart Successfully", Toast.LENGTH_LONG).show();
                                        new LoadCartItemTask().execute(0);


                                    });
                                    builder.setNegativeButton("Overwrite", (dialog, which) -> {
                                        {

                                            int mTQty = 0, mTFQty = 0;
                                            float mTRate = 0.0f;

                                            // Overwrite replaces Qty and Fqty with the typed
                                            // values; 6 at Srate 12.5 gives a NetAmount of 75.0.
                                            mTQty = Integer.parseInt(mCartValue);
                                            mTFQty = Integer.parseInt(mCartFreeValue);
                                            mTRate = mTQty * mRate;

                                            UpdateSchemeData(String.format("%d", gcode), String.format("%d", mTQty), mitemcode);
                                            try {
                                                String smanquery = "update POrder set Fqty='" + Integer.toString(mTFQty) + "',Qty='" + Integer.toString(mTQty) + "' , NetAmount='" + Float.toString(mTRate) + "' where ItemCode='" + mitemcode + "' AND Acno=" + gcode + " " +
                                                        "And Tag='P'";
                                                mgsdb.execSQL(smanquery);
                                            } catch (Exception ex) {
                                                globalVariables.appendLog(ex);
                                                Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                            Toast.makeText(ItemDetailActivity.this, "Item Updated to cart Successfully", Toast.LENGTH_LONG).show();
                                            new LoadCartItemTask().execute(0);
                                        }

                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                } else {

                                    // A line whose stored Qty is 0 or less is updated without
                                    // asking, and the typed quantity is added to it.
                                    int mTQty = 0, mTFQty = 0;
                                    float mTRate = 0.0f;

                                    mTQty = mQTY + Integer.parseInt(mCartValue);
                                    mTFQty = Integer.parseInt(mCartFreeValue);
                                    mTRate = mTQty * mRate;
                                    try {
                                        String smanquery = "update POrder set Fqty='" + mTFQty + "' ,Qty='" + mTQty + "' , NetAmount='" + mTRate + "' where ItemCode='" + mitemcode + "' AND Acno=" + gcode + " " +
                                                "And Tag='P'";
                                        mgsdb.execSQL(smanquery);
                                    } catch (Exception ex) {
                                        globalVariables.appendLog(ex);
                                        Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                new LoadCartItemTask().execute(0);
                            } else {
                                // A new line gets a fresh random TrnID; the update after the
                                // insert gives the same id to every pending line of the customer.
                                getTrnID(mcode);
                                String trnId = UUID.randomUUID().toString();

                                String smanCode = getSmanCode();
                                String alterCode = getAlterCode(mcode);
                                String mDiscount = getDiscount(mcode);

                                // With global_showallcustomer '2', the current user id becomes
                                // Sman_id instead of the SM login's id.
                                if (globalVariables.global_showallcustomer.equals("2")) {
                                    smanCode = globalVariables.getUserID();
                                }

                                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                Date newdate = new Date();
                                DateFormat dateFormat2 = new SimpleDateFormat("hh:mm a");

                                // Fills glatitude and glongitude before they are stored on the
                                // line.
                                getLocation();

                                ContentValues cv = new ContentValues();
                                cv.put("OrderDate", df.format(newdate));/*date*/
                                cv.put("Vtype", "SO");
                                cv.put("Slcd", "CL");
                                cv.put("Acno", mcode);
                                cv.put("AlterCode", alterCode);

                                // DBName comes from the item row's MergeDBName column.
                                cv.put("DBName", cursor.getString(cursor.getColumnIndexOrThrow("MergeDBName")));

                                cv.put("ItemCode", cursor.getString(cursor.getColumnIndexOrThrow("Itemcode")));/*item_code*/
                                cv.put("Pac", cursor.getString(cursor.getColumnIndexOrThrow("Item_pack")));
                                cv.put("Qty", mCartValue);


                                cv.put("Fqty", mCartFreeValue);

                                cv.put("Mrp", cursor.getString(cursor.getColumnIndexOrThrow("Item_mrp")));/*mrp*/
                                cv.put("Srate", cursor.getString(cursor.getColumnIndexOrThrow("Srate")));/*srate*/
                                cv.put("TrnID", trnId);/*trnid*/
                                cv.put("longitude", glongitude);/*longitude*/
                                cv.put("latitude", glatitude);


                                // global_ALLOWDIS 'N' stores a zero discount instead of the
                                // customer's altdis.
                                if (globalVariables.global_ALLOWDIS.equals("N")) {
                                    mDiscount = "0.00";
                                }
                                cv.put("Dis", mDiscount);
                                NASrate = cursor.getString(cursor.getColumnIndexOrThrow("Srate"));
                                float TAmount = 0;
                                // NetAmount is Srate times quantity with two decimals: Srate 12.5
                                // and quantity 3 give '37.50'.
                                float TSrate = Float.parseFloat(NASrate);
                                int TQty = Integer.parseInt(mCartValue);
                                TAmount = TSrate * TQty;
                                cv.put("NetAmount", String.format("%.2f", TAmount));
                                // SM users record the salesman code and Uid 'EsAndSman'; other
                                // users record Sman_id '0' and Uid 'EsAndCust'.
                                if (mUserType.equals("SM")) {
                                    cv.put("Sman_id", smanCode);
                                    cv.put("Uid", "EsAndSman");
                                } else {
                                    cv.put("Sman_id", "0");
                                    cv.put("Uid", "EsAndCust");
                                }
                                // SuppName and SalesmanName are read from DashboardActivity's
                                // static text views.
                                cv.put("SuppName", DashboardActivity.mcompanyHoldernametxtview.getText().toString());/*SuppName*/
                                cv.put("ItemName", cursor.getString(cursor.getColumnIndexOrThrow("Item_name")));
                                cv.put("Tag", "P");
                                // global_ConfirmOrder 'N' marks the line 'C'; any other value
                                // marks it 'P'.
                                if (globalVariables.global_ConfirmOrder.equals("N")) {
                                    cv.put("Confirm", "C");
                                } else {
                                    cv.put("Confirm", "P");
                                }
                                cv.put("CustomerName", gName);
                                cv.put("OrderTime", dateFormat2.format(newdate));
                                // Order_available records the item's Clqty at the time the line is
                                // added; getCartQuantity reads it back.
                                cv.put("Order_available", cursor.getString(cursor.getColumnIndexOrThrow("Clqty")));
                                cv.put("SalesmanName", DashboardActivity.mcompanySalesmantxtview.getText().toString());
                                cv.put("Address", gAddress);
                                mgsdb.insert("POrder", null, cv);
                                // Every pending line of the customer gets the new TrnId, this
                                // discount and noc, the count of pending lines, so adding a third
                                // item sets noc to 3 on all three. The discount goes in unquoted,
                                // so it has to be numeric text.
                                String updateSql = "update porder set dis=" + mDiscount + ",TrnId='" + trnId + "',noc=( select count(*) from porder where  Acno=" + gcode + " and Tag='P') where  Acno=" + gcode + " and Tag='P'";
                                mgsdb.execSQL(updateSql);
                            }
                        } catch (Exception ex) {
                            globalVariables.appendLog(ex);
                            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                        } finally {
                            if (obj3 != null) {
                                obj3.close();
                            }
                        }

                        try {
                            // ItemDataPOrder is rebuilt with ItemData's columns. The CREATE copies
                            // only rows whose Itemcode is -999999, and the insert then adds every
                            // item that appears in any POrder row, whatever the customer or tag.
                            // Errors are ignored.
                            mgsdb.execSQL("DROP TABLE IF EXISTS 'ItemDataPOrder'");

                            String mItemdataPOrder = "CREATE TABLE ItemDataPOrder AS  SELECT * FROM ItemData  where Itemcode=-999999";
                            mgsdb.execSQL(mItemdataPOrder);

                            mgsdb.execSQL("insert into ItemDataPOrder select *  from ItemData where Itemcode in(select ItemCode from POrder)");

                        } catch (Exception ex) {

                        }

                        try {

                            // Recounts the pending lines for the badge and the cart menu.
                            String sqlt = "SELECT count(ItemCode) FROM POrder where Acno=" + gcode + " And Tag='P'";
                            obj = mgsdb.rawQuery(sqlt, null);
                            if (obj != null && obj.moveToFirst()) {
                                mlistindexcount = obj.getInt(0);


                            }
                        } catch (Exception ex) {
                            globalVariables.appendLog(ex);
                            Toast.makeText(getApplicationContext(), globalVariables.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                        } finally {

                            if (obj != null) {
                                obj.close();
                            }
                        }
                        // Updates the badge drawn by the last UpdatBadge; mbadge has to exist by
                        // this point.
                        mbadge.setCount(String.valueOf(mlistindexcount));
                        openDialog.dismiss();
                        // This checks the list as it was before the reload below; LoadCartItemTask
                        // sets the final visibility.
                        if (mcartItemDetailList.isEmpty()) {
                            mlayoutBottomSheet.setVisibility(View.INVISIBLE);
                        } else {
                            mlayoutBottomSheet.setVisibility(View.VISIBLE);
                        }
                        // Rereads the settings and recounts bounce items, so an item just added
                        // drops out of the bounce count.
                        LoadAdapterSetting();
                        // Recomputes the scheme quantities for the typed quantity; after a Merge
                        // or Overwrite, the button callback recomputes them again.
                        UpdateSchemeData(mcode, mCartValue, itemcode);

                        // Reloads the cart lines, totals and badge.
                        new LoadCartItemTask().execute(0);
                    }
                }
            });
            openDialog.show();
        });
    }

    /**
     * Loads the new-item listing. doInBackground does nothing, so LoadNewItem runs in
     * onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadItemTask extends AsyncTask {
        @Override
        protected void onPreExecute() {

            mprogressDialog.show();
            mnewmedicineListAdapter.changeCursor(null);
        }

        @Override
        protected Object doInBackground(Object... params) {

            try {
                Thread.sleep(0);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dismiss is repeated after LoadNewItem's own dismiss; dismissing a dialog that is
            // not showing does nothing.
            LoadNewItem();
            mprogressDialog.dismiss();
        }
    }

    /**
     * Loads the bounce listing. The 100 ms sleeps run on the main thread before and after the
     * empty background step, and LoadBounceItem runs in onPostExecute. Any exception is swallowed.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadBounceTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            try {
                Thread.sleep(100);
                mnewmedicineListAdapter.changeCursor(null);
                mprogressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        protected Object doInBackground(Object... params) {

            try {
                Thread.sleep(0);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                Thread.sleep(100);
                LoadBounceItem();
                mprogressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Loads the full listing: getDataFromDatabase fills lAllItem in the background, and
     * onPostExecute hands it to the adapter together with the current global display settings.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAllItemTask extends AsyncTask {
        @Override
        protected void onPreExecute() {

            mprogressDialog.show();
            mnewmedicineListAdapter.changeCursor(null);
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                Thread.sleep(0);
                getDataFromDatabase();
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                Thread.sleep(100);
                // A null lAllItem, after a failed query or for a mode with no case in
                // getDataFromDatabase, leaves the list as onPreExecute cleared it.
                if (lAllItem != null) {

                    GlobalParameter globalVariables = (GlobalParameter) getApplicationContext();
                    Log.d("godown_value", globalVariables.MultiGodownValue);
                    mnewmedicineListAdapter.changeCursor(lAllItem);
                    mnewmedicineListAdapter.mShowQty = globalVariables.global_BalQtyType;
                    mnewmedicineListAdapter.mItemScm = globalVariables.global_itemsch;
                    mnewmedicineListAdapter.mAUTOSCHEME = globalVariables.global_AUTOSCHEME;
                    mnewmedicineListAdapter.mManufactureType = globalVariables.global_ManufactureType;
                    // GetMergeDBName runs a Login query here, on the main thread, each time the
                    // list loads.
                    mnewmedicineListAdapter.mMergeDBName = GetMergeDBName();
                    mnewmedicineListAdapter.multi_godown_value = globalVariables.MultiGodownValue;
                }
                mprogressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
    /**
     * Reloads the cart lines in the background, then refreshes the sheet, the totals and the
     * badge.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadCartItemTask extends AsyncTask {
        @Override
        protected void onPreExecute() {

            try {
                Thread.sleep(100);
            } catch (Exception e) {

            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                Thread.sleep(0);
                getCartItemData();
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                Thread.sleep(100);
                // getCartItemData posted its list refill before doInBackground returned, so that
                // refill is queued on the main thread ahead of this callback and the checks below
                // see the new lines.
                mAdapter.notifyDataSetChanged();
                if (mcartItemDetailList.isEmpty()) {
                    mlayoutBottomSheet.setVisibility(View.INVISIBLE);
                } else {
                    getCartInfoValue();
                    mlayoutBottomSheet.setVisibility(View.VISIBLE);
                }
                // actionView exists only once the menu is built; before that there is no cart icon
                // for UpdatBadge to draw on.
                if (actionView != null) {
                    UpdatBadge();
                }
                mprogressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }
}
