/*
 * Builds a fixed list of release entries in code and shows it in a ListView, newest first.
 * onCreate inflates the layout, opens the app database file and looks up the list view. It then
 * calls addToList, which appends one VersionHistoryModel per release to the shared
 * mProductArrayList field, in ascending release order. onCreate reverses that list in place and
 * hands the same list object to a VersionHistoryAdapter, which the ListView uses to draw its rows.
 * Every label, date and change line shown comes from a string literal in addToList, not from the
 * database or the network.
 */
package com.teldalix.weborderapp;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.VersionHistoryAdapter;
import com.teldalix.weborderapp.Classes.VersionHistoryModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The whole content of this screen is built in memory each time it is created: the list field
 * starts empty for every new instance, addToList fills it, and onCreate reverses it before the
 * adapter is attached. When the activity is recreated, for example by a configuration change that
 * rebuilds it, a new instance gets a new empty list. Entries therefore never pile up across
 * recreations.
 */
public class VersionHistoryActivity extends AppCompatActivity {

    /**
     * Shared by addToList, which only appends to it, and onCreate, which reverses it and passes
     * this same object to the adapter. It is created at declaration, so addToList can add to it
     * without a null check. Nothing here clears it, so a second call to addToList on the same
     * instance would append a second copy of every entry.
     */
    private ArrayList<VersionHistoryModel> mProductArrayList = new ArrayList<>();
    /**
     * Holds the handle returned by openOrCreateDatabase in onCreate. Before onCreate runs it is
     * null.
     */
    private SQLiteDatabase gsdb = null;
    /**
     * The row container found by id in onCreate. It can only be looked up after setContentView has
     * inflated the layout that contains it.
     */
    private ListView mList;
    /**
     * Created once in onCreate with the field's list object passed in directly, after that list
     * has been reversed.
     */
    private VersionHistoryAdapter adapter;


    /**
     * Runs once per instance as the activity is created, so the list is fully built and attached
     * before the screen is first shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first in onCreate: AppCompatActivity sets up its window and delegate here, and
        // the Activity base class throws if a subclass skips the super call.
        super.onCreate(savedInstanceState);
        // Inflates the layout before the findViewById call below. In the other order the lookup
        // would return null and setAdapter would throw a NullPointerException.
        setContentView(R.layout.activity_version_history);

        // Opens the named database file in this app's private database directory.
        // CREATE_IF_NECESSARY creates an empty file if none exists yet, and the null cursor
        // factory selects the default cursor class. If the file can be neither opened nor created,
        // this throws SQLiteException, which ends onCreate before the list is built.
        gsdb = this.openOrCreateDatabase("TeldaLixDatabase.db",
                SQLiteDatabase.CREATE_IF_NECESSARY,
                null);
        // Finds the view declared in the layout under the id table and casts it to ListView. A
        // view of another type at that id would throw ClassCastException here.
        mList = (ListView) findViewById(R.id.table);

        // Fills mProductArrayList synchronously on the main thread. It uses only string literals
        // and no I/O, so the list is complete when this returns and the reversal and adapter setup
        // that follow see every entry.
        addToList();
        // Entries are added oldest first; show the newest version on top
        Collections.reverse(mProductArrayList);
        // The adapter is created only after the reversal, so the list it receives is already in
        // display order and no later change needs to be reported to it. Worked example: addToList
        // appends 122 entries, with Version 2.1 at index 0 and Version 8.85 at index 121. After
        // Collections.reverse, Version 8.85 is at index 0 and becomes the first row. Reversing
        // keeps insertion order rather than sorting the label text, in which "Version 4.10 " would
        // come before "Version 4.2 ".
        adapter = new VersionHistoryAdapter(VersionHistoryActivity.this, mProductArrayList);
        // Rows appear only once the adapter is attached; before this call the ListView has nothing
        // to draw.
        mList.setAdapter(adapter);
    }

    /**
     * Appends one VersionHistoryModel per release to mProductArrayList, each built from a version
     * label, a date string and an array of change lines, in the order the blocks appear below.
     * That insertion order is the only ordering the screen uses. Because onCreate reverses it, a
     * new release added at the end of this method shows up as the top row. Each block uses its own
     * local array and model variable. All but one model are added straight after construction, and
     * the list is not cleared first.
     */
    public void addToList() {

        // The C-style declaration String info1[] has the same type as String[] info1. Each change
        // line starts with a dash and tab characters inside the literal itself, so any indentation
        // on screen comes from the string data, not from this class.
        String info1[] = new String[]{"-			Footer Added to Report", "-			Share Report Image"};
        // The constructor arguments are, in order, the label, the date text and the change lines.
        // Every label carries a trailing space after the number, for example "Version 2.1 ", so
        // any code that compares or parses labels must allow for it.
        VersionHistoryModel product1 = new VersionHistoryModel("Version 2.1 ", "10-Jun-2020", info1);
        // This is the first add, so this entry sits at index 0 until onCreate reverses the list.
        // After that it is at the last index and shows as the bottom row.
        mProductArrayList.add(product1);

        String info2[] = new String[]{"-			Expiry DL Report Added", "-			Customer Code Removed form Item Search list"};
        // The number in a label is written by hand, not derived from its position. A block can be
        // inserted or removed without renumbering the others, as long as the add calls stay in
        // release order.
        VersionHistoryModel product2 = new VersionHistoryModel("Version 2.3 ", "13-Jun-2020", info2);
        mProductArrayList.add(product2);

        // A one-element array is allowed; short and long entries are built and added in exactly
        // the same way.
        String info3[] = new String[]{"-			Customer DUE List Report Added"};
        VersionHistoryModel product3 = new VersionHistoryModel("Version 2.5 ", "17-Jun-2020", info3);
        mProductArrayList.add(product3);

        String info4[] = new String[]{"-			Customer Search Anywhere Added", "-			Two Place decimal in Report Corrected"};
        VersionHistoryModel product4 = new VersionHistoryModel("Version 2.6 ", "17-Jun-2020", info4);
        mProductArrayList.add(product4);

        // This initializer spans two source lines, but the line break falls outside the string
        // literals and adds nothing to the data, so the array holds exactly six change lines.
        String info5[] = new String[]{"-			Item Download from Zip API", "-			Setting Based Customer Selection", "-			Last Sync Date Item Displayed on Dashboard",
                "-			Report Share via PDF", "-			Report Double Tap Row Selection", "-			Customer Search Based on TrimName and other field available in List"};
        VersionHistoryModel product5 = new VersionHistoryModel("Version 3.1 ", "20-Jun-2020", info5);
        mProductArrayList.add(product5);

        String info6[] = new String[]{"-			Report Sorted by Date Corrected"};
        VersionHistoryModel product6 = new VersionHistoryModel("Version 3.2 ", "20-Jun-2020", info6);
        mProductArrayList.add(product6);

        String info7[] = new String[]{"-			For Retailer SMANID set to ZERO", "-			Report Subtotaling Functionality Added"};
        VersionHistoryModel product7 = new VersionHistoryModel("Version 4.1 ", "25-Jun-2020", info7);
        mProductArrayList.add(product7);

        String info8[] = new String[]{"-			PDC and DUE List Hidden for Retailer", "-			Sync Customer for Retailer Implemented via Item Master"};
        VersionHistoryModel product8 = new VersionHistoryModel("Version 4.2 ", "25-Jun-2020", info8);
        mProductArrayList.add(product8);

        String info9[] = new String[]{"-			Customer Download for Retailer Separate API created"};
        VersionHistoryModel product9 = new VersionHistoryModel("Version 4.3 ", "27-Jun-2020", info9);
        mProductArrayList.add(product9);

        String info10[] = new String[]{"-			Customer Daywise Sale Report with Parameter Added"};
        VersionHistoryModel product10 = new VersionHistoryModel("Version 4.4 ", "27-Jun-2020", info10);
        mProductArrayList.add(product10);

        // The numbered sub-points are separate array elements without the dash prefix. They reach
        // the model as three ordinary lines between the two dashed ones, five lines in all, and
        // nothing here ties them to the line above.
        String info11[] = new String[]{"-			ShowAllCustomer Setting Added", "1. All", "2. SalesMan Wise", "3. AlterCode Wise", "-			Report Show and Hide Implemented"};
        VersionHistoryModel product11 = new VersionHistoryModel("Version 4.5 ", "30-Jun-2020", info11);
        mProductArrayList.add(product11);

        String info12[] = new String[]{"-			Report Show and Hide Corrected"};
        VersionHistoryModel product12 = new VersionHistoryModel("Version 4.7 ", "01-Jul-2020", info12);
        mProductArrayList.add(product12);

        String info13[] = new String[]{"-			POrder UID added for Retailer as EsAndCust and Sman as EsAndSman",
                "-			Detail Added to Item Qty Typing Screen",
                "-			AllowFreeQty flag Implemented",
                "-			ItemSch Flag Implemented",
                "-			Overwrite Message font size decreased for Readiablity"};
        // "Version 4.10 " comes after "Version 4.7 " in insertion order, which is the release
        // order. A text sort would put "4.10" before "4.7", so only the sequence of add calls
        // keeps them in this order.
        VersionHistoryModel product13 = new VersionHistoryModel("Version 4.10 ", "03-Jul-2020", info13);
        mProductArrayList.add(product13);

        String info14[] = new String[]{"-			Customer Search Filter Corrected"};
        VersionHistoryModel product14 = new VersionHistoryModel("Version 4.12 ", "04-Jul-2020", info14);
        mProductArrayList.add(product14);

        String info15[] = new String[]{"-			Decimal Place Correction in Item Search",
                "-			Customer AlterCode work Implemented"};
        VersionHistoryModel product15 = new VersionHistoryModel("Version 4.20 ", "06-Jul-2020", info15);
        mProductArrayList.add(product15);

        String info16[] = new String[]{"-			Version Control in App Implemented",
                "-			Box Packing Functionality Added",
                "-			DLExpiry Flag Implemented",
                "-			Other Lock in WebLogins Implemented",
                "-			EsAndCust and EsAndSman Added to API Check"
        };
        VersionHistoryModel product16 = new VersionHistoryModel("Version 4.22 ", "09-Jul-2020", info16);
        mProductArrayList.add(product16);

        String info17[] = new String[]{
                "-			New Productlist Report Added",
                "-			Customer PDC list Report Added",
                "-			Outstanding and PDC Clickable in Item Search Form",
                "-			Old PDC and Outstanding Deleted while Downloading"
        };
        VersionHistoryModel product17 = new VersionHistoryModel("Version 4.25 ", "11-Jul-2020", info17);
        mProductArrayList.add(product17);

        String info18[] = new String[]{
                "-			Dashboard Look Changed",
                "-			New Synchronization Screen Created",
                "-			Concurrent Import and Export Implemented",
                "-			ConfirmOrder Flag Implemented",
                "-			Individual Login and Setting Implemented",
                "-			Android Version and Login Date Updated via Setting",
                "-			User Order Punched Recorded",
                "-			SL type SLCD working for Order Implemented",
                "-			(-N) in MaxInvQty working Implemented",
                "-			(N/Y/A) in LockDetail Implemented",
                "-			Custom Outstanding Report Added",
                "-			Order Taken/Placed/Pending/Confirm  shown in Dashboard",
                "-			DB Exprot to acmesoft folder and Sharing Implemented",
                "-			NearExpiry Flag work Implemented"
        };
        // This block has fourteen change lines, more than any other block here. Parentheses and
        // slashes such as "(-N)" and "(N/Y/A)" are plain characters of the literal; nothing in
        // this class interprets them.
        VersionHistoryModel product18 = new VersionHistoryModel("Version 5.03 ", "24-Jul-2020", info18);
        mProductArrayList.add(product18);

        String info19[] = new String[]{
                "-			ShowStock Flag working Corrected",
                "-			Outstanding Report Altercode Working Corrected",
                "-			Outstanding Report Age Color as per CrLimitLock",
                "-			Outstanding Report Amount Limit and Day Limit Displayed",
                "-			Item Entry Screen LastOS and PDC Date Added",
                "-			Item Master Import To work in Date Synced"
        };
        VersionHistoryModel product19 = new VersionHistoryModel("Version 5.5 ", "25-Jul-2020", info19);
        mProductArrayList.add(product19);

        String info20[] = new String[]{
                "-			Lock Billing Condition Added",
                "-			Item Name Order Corrected",
                "-			ProductList on Dashboard Land on Customer Search Screen Corrected",
                "-			TrnID for Duplicate Order work Implemented",
                "-			Advertise Screen Added",
                "-			Customer Import Order by Sync Date Corrected in API"
        };
        // "Version 5.10 " follows "Version 5.5 ". Read as a decimal, 5.10 is smaller than 5.5, and
        // as text it also sorts earlier, so only the order of the add calls puts it after 5.5.
        VersionHistoryModel product20 = new VersionHistoryModel("Version 5.10 ", "29-Jul-2020", info20);
        mProductArrayList.add(product20);

        String info21[] = new String[]{
                "-			SMan Code Added to Customer Search",
                "-			Deleting Item in Cart Qty Misbehaving Corrected",
                "-			If problem in Download Error Message Displayed"
        };
        VersionHistoryModel product21 = new VersionHistoryModel("Version 5.12 ", "30-Jul-2020", info21);
        mProductArrayList.add(product21);

        String info22[] = new String[]{
                "-			Monthly Target Pulled",
                "-			Salesman Target Report Added",
                "-			DayLimit in Outstanding Report Removed",
                "-			Outstanding Amount in Item Search Screen Corrected",
                "-			Item Template Font size Increased",
                "-			Total Customer in  Customer Search Added",
                "-			Cart Drawer NoItem and Value Added",
                "-			Customer Master Import via zip new API added",
                "-			WebSetting Screen Added"
        };
        VersionHistoryModel product22 = new VersionHistoryModel("Version 5.14 ", "04-Aug-2020", info22);
        mProductArrayList.add(product22);

        String info23[] = new String[]{
                "-			Version History Added",
                "-			LockBilling not working Corrected",
                "-			Old Sale Bill Not Deleting Corrected for Salesman Report"
        };
        VersionHistoryModel product23 = new VersionHistoryModel("Version 5.15 ", "05-Aug-2020", info23);
        mProductArrayList.add(product23);

        String info24[] = new String[]{
                "-			Item Import Speed Improved",
                "-			Customer Import Speed Improved"
        };
        VersionHistoryModel product24 = new VersionHistoryModel("Version 5.16 ", "06-Aug-2020", info24);
        mProductArrayList.add(product24);

        String info25[] = new String[]{
                "-			Altercode added to Customer DUE List Report",
                "-			BOX and Pack Location Changed in Item Search Template",
                "-			MaxQty add at ItemSch Location and  ItemSch location Shifted to Bottom and Visible if not NA",
                "-			Total Item Qty Added to CardDetail",
                "-			Cart Detail added to Card item Modification Screen"
        };
        VersionHistoryModel product25 = new VersionHistoryModel("Version 5.18 ", "07-Aug-2020", info25);
        mProductArrayList.add(product25);

        String info26[] = new String[]{
                "-			Dictionary Table for Local Setting Added",
                "-			(-N) working done for cart item modification",
                "-			MaxInvQty and Stock showing Same Value Corrected",
                "-			Font Size and Show Salt UI Setting on Item Search long TAP Implemented",
                "-			Item Loading In Search Item Limit to 100 will be Avaible in Setting Screen",
                "-			Value int Order Confirmation Screen Showing Wrong Amount Corrected",
                "-			Cart Modification, After deleting all item, info not reflected, correction done",
                "-			Autologin Bug Corrected",
                "-			Altercode Added to DUE List report Opening form ItemSearch Screen",
                "-			Storage and Contact Permission Shown in Dashboard Screen"
        };
        VersionHistoryModel product26 = new VersionHistoryModel("Version 5.19 ", "08-Aug-2020", info26);
        mProductArrayList.add(product26);

        String info27[] = new String[]{
                "-			Customer Day wise Sale Report corrected to Show only SB type",
                "-			Order History to Cart Modification Error Solved",
                "-			Item Loading slow in Item Search Solved",
                "-			City added to Customer Search"
        };
        VersionHistoryModel product27 = new VersionHistoryModel("Version 5.20 ", "10-Aug-2020", info27);
        mProductArrayList.add(product27);

        // The blank line before the closing brace is only whitespace; this array holds three
        // elements.
        String info28[] = new String[]{
                "-			City and Mobile Location Changed in Customer Search",
                "-			Order in Cart and Taken Symbol placed in customer Search",
                "-			Item color Changed from RED"

        };
        VersionHistoryModel product28 = new VersionHistoryModel("Version 5.25 ", "11-Aug-2020", info28);
        mProductArrayList.add(product28);

        String info29[] = new String[]{
                "-			Item Qty Back color Changed",
                "-			New Report Added Customer Due List - Report Code 2002"
        };
        VersionHistoryModel product29 = new VersionHistoryModel("Version 5.26 ", "14-Aug-2020", info29);
        mProductArrayList.add(product29);

        String info30[] = new String[]{
                "-			Customer Due List Query Corrected",
                "-			Search Facility added to Customer DUE List"
        };
        VersionHistoryModel product30 = new VersionHistoryModel("Version 5.28 ", "18-Aug-2020", info30);
        mProductArrayList.add(product30);

        String info31[] = new String[]{
                "-			Cart Item Order Change, latest Top",
                "-			Search Facility added to Customer DUE List Slow working corrected"
        };
        VersionHistoryModel product31 = new VersionHistoryModel("Version 5.30 ", "21-Aug-2020", info31);
        mProductArrayList.add(product31);

        String info32[] = new String[]{
                "-			Update Setting in Background"
        };
        VersionHistoryModel product32 = new VersionHistoryModel("Version 5.32 ", "24-Aug-2020", info32);
        mProductArrayList.add(product32);

        // The sequences -N, -S and -C in the second line are ordinary text of the message; this
        // class does not parse them.
        String info33[] = new String[]{
                "-			PDC and Outstanding Underlined for Clickable",
                "-			Filter Option added to Item Search -N as Item Name, -S as Salt, -C as Company and -Number as New Product List"
        };
        VersionHistoryModel product33 = new VersionHistoryModel("Version 5.35 ", "25-Aug-2020", info33);
        mProductArrayList.add(product33);

        String info34[] = new String[]{
                "-			API URL Changed to new Location",
                "-			Two New Sync Option ADDED as Shortage and Tracking",
                "-			Sequence in Customer, ItCat,Hscn and Qscm added"
        };
        VersionHistoryModel product34 = new VersionHistoryModel("Version 6.00 ", "27-Aug-2020", info34);
        mProductArrayList.add(product34);

        String info35[] = new String[]{
                "-			Setting problem Solved",
                "-			Synchronize Screen No Item Selection and Second call to Synchronise MSG if already Processes on Validation Done",
                "-			DB Backup and Report Share Work done for Android 8.0 and 9.0 OS"
        };
        VersionHistoryModel product35 = new VersionHistoryModel("Version 6.02 ", "28-Aug-2020", info35);
        mProductArrayList.add(product35);

        // This entry is built but not shown in the list
        String info36[] = new String[]{
                "-			Bounce Item Functionality Added to Item Search"
        };
        VersionHistoryModel product36 = new VersionHistoryModel("Version 6.04 ", "31-Aug-2020", info36);

        String info37[] = new String[]{
                "-			Tracking Detail Added to Order History/Place Pending Order",
                "-			Today Order History Dashboard Display Corrected"
        };
        VersionHistoryModel product37 = new VersionHistoryModel("Version 6.06 ", "02-Sep-2020", info37);
        // The model built just above is not added, so this entry takes index 35, directly after
        // Version 6.02 at index 34. From here on an entry's index before reversal is its block
        // number minus two, so this one moves to index 86 after the reversal (121 minus 35).
        mProductArrayList.add(product37);

        String info38[] = new String[]{
                "-			Tracking detail Available if Data Synced",
                "-			Database Backup and Restore Functionality Added in Dashboard Top Right Menu"
        };
        VersionHistoryModel product38 = new VersionHistoryModel("Version 6.08 ", "03-Sep-2020", info38);
        mProductArrayList.add(product38);

        String info39[] = new String[]{
                "-			Application Close Compulsory after Restoring Database Done"
        };
        VersionHistoryModel product39 = new VersionHistoryModel("Version 6.10 ", "04-Sep-2020", info39);
        mProductArrayList.add(product39);

        String info40[] = new String[]{
                "-			Customer Lock Added for Retail Login",
                "-			Report Corrected for Retail Login",
                "-			Default PDC and Outdtanding Auto Selected for Retail Login"
        };
        VersionHistoryModel product40 = new VersionHistoryModel("Version 6.12 ", "08-Sep-2020", info40);
        mProductArrayList.add(product40);

        String info41[] = new String[]{
                "-			PDC and DUE Sync for All Customer as Per Flag in ShowAllCustomers"
        };
        VersionHistoryModel product41 = new VersionHistoryModel("Version 6.14 ", "09-Sep-2020", info41);
        mProductArrayList.add(product41);

        String info42[] = new String[]{
                "-			PDC and DUE Sync Speedup using Zip Technology"
        };
        VersionHistoryModel product42 = new VersionHistoryModel("Version 6.15 ", "09-Sep-2020", info42);
        mProductArrayList.add(product42);

        String info43[] = new String[]{
                "-			Progress Bar in Retail Lock Not Hiding Corrected",
                "-			 DUE and PDC getting Cleared when Cart item Deleted Corrected"
        };
        VersionHistoryModel product43 = new VersionHistoryModel("Version 6.16 ", "11-Sep-2020", info43);
        mProductArrayList.add(product43);

        String info44[] = new String[]{
                "-			Synchronize Option Corrected to trap ALL Error"
        };
        VersionHistoryModel product44 = new VersionHistoryModel("Version 6.18 ", "12-Sep-2020", info44);
        mProductArrayList.add(product44);

        String info45[] = new String[]{
                "-			Customer Lock not allowed if AssignLimit and DaysLimit is Zero"
        };
        VersionHistoryModel product45 = new VersionHistoryModel("Version 6.20 ", "14-Sep-2020", info45);
        mProductArrayList.add(product45);

        String info46[] = new String[]{
                "-			Auto logout Message Changed"
        };
        VersionHistoryModel product46 = new VersionHistoryModel("Version 6.22 ", "15-Sep-2020", info46);
        mProductArrayList.add(product46);

        String info47[] = new String[]{
                "-			Longitude and Latitude Work Corrected for Order Taking if Enabled",
                "-			Place Order Long TAP for Mark Pending in already placed order for Repeat or Not Received Order"
        };
        VersionHistoryModel product47 = new VersionHistoryModel("Version 6.25 ", "16-Sep-2020", info47);
        mProductArrayList.add(product47);

        String info48[] = new String[]{
                "-			Mobile Network Check for Synchronize Activity"
        };
        VersionHistoryModel product48 = new VersionHistoryModel("Version 6.28 ", "17-Sep-2020", info48);
        mProductArrayList.add(product48);

        String info49[] = new String[]{
                "-			Progress bar Displayed while Exporting Order",
                "-			Space in Item Search error Corrected"
        };
        VersionHistoryModel product49 = new VersionHistoryModel("Version 6.30 ", "17-Sep-2020", info49);
        mProductArrayList.add(product49);

        String info50[] = new String[]{
                "-			Bug removed from Synchronize Screen"
        };
        VersionHistoryModel product50 = new VersionHistoryModel("Version 6.32 ", "18-Sep-2020", info50);
        mProductArrayList.add(product50);

        String info51[] = new String[]{
                "-			Play Store First Release"
        };
        VersionHistoryModel product51 = new VersionHistoryModel("Version 7.01 ", "18-Sep-2020", info51);
        // By the block-number-minus-two rule this entry is at index 49 before the reversal and at
        // index 72 after it (121 minus 49).
        mProductArrayList.add(product51);

        String info52[] = new String[]{
                "-			Improved Error Logging for Application Crash in sdcard for Bug Fixing",
                "-			App Update from Google Play Store Work Done, No force Update and require User Permission"
        };
        VersionHistoryModel product52 = new VersionHistoryModel("Version 7.02 ", "19-Sep-2020", info52);
        // Index 50 before the reversal and 71 after, which places this row directly above the one
        // added just before it.
        mProductArrayList.add(product52);

        String info53[] = new String[]{
                "-			Supplier Long Name Adjusted in Salesman Login Screen"
        };
        VersionHistoryModel product53 = new VersionHistoryModel("Version 7.03 ", "21-Sep-2020", info53);
        mProductArrayList.add(product53);

        String info54[] = new String[]{
                "-			Long Customer Name in Order History not Displayed, text wrapped to correct the problem",
                "-			MaxQty text changed to MinQty",
                "-			Customer Altercode Displayed in CartView instead of Code",
                "-			Customer Day Wise Sale Report No. Inv  Sub Totaled"
        };
        VersionHistoryModel product54 = new VersionHistoryModel("Version 7.04 ", "21-Sep-2020", info54);
        mProductArrayList.add(product54);

        String info55[] = new String[]{
                "-			Notification Enabled"
        };
        VersionHistoryModel product55 = new VersionHistoryModel("Version 7.05 ", "21-Sep-2020", info55);
        mProductArrayList.add(product55);

        String info56[] = new String[]{
                "-			Second Play Store Update"
        };
        VersionHistoryModel product56 = new VersionHistoryModel("Version 7.06 ", "22-Sep-2020", info56);
        mProductArrayList.add(product56);

        String info57[] = new String[]{
                "-			Notify user for New Update Added"
        };
        VersionHistoryModel product57 = new VersionHistoryModel("Version 7.07 ", "23-Sep-2020", info57);
        mProductArrayList.add(product57);

        String info58[] = new String[]{
                "-			Remark Added in Confirmation Screen"
        };
        VersionHistoryModel product58 = new VersionHistoryModel("Version 7.08 ", "24-Sep-2020", info58);
        mProductArrayList.add(product58);

        String info59[] = new String[]{
                "-			Screen Data lost due to Orientiation Fixed"
        };
        VersionHistoryModel product59 = new VersionHistoryModel("Version 7.10 ", "25-Sep-2020", info59);
        mProductArrayList.add(product59);

        String info60[] = new String[]{
                "-			Shortage Item Detail Information added to Placed Order Screen"
        };
        VersionHistoryModel product60 = new VersionHistoryModel("Version 7.12 ", "26-Sep-2020", info60);
        mProductArrayList.add(product60);

        String info61[] = new String[]{
                "-			Cart Item Editing qty not refreshing Problem Solved"
        };
        VersionHistoryModel product61 = new VersionHistoryModel("Version 7.14 ", "26-Sep-2020", info61);
        mProductArrayList.add(product61);

        String info62[] = new String[]{
                "-			PDC Report Corrected with Altercode",
                "-			BUG Fix",
                "-			Shortage and Other Information in Placed Corrected"
        };
        VersionHistoryModel product62 = new VersionHistoryModel("Version 7.16 ", "29-Sep-2020", info62);
        mProductArrayList.add(product62);

        String info63[] = new String[]{
                "-			Outstanding Report Amount Totaled on selection and de-selection"
        };
        VersionHistoryModel product63 = new VersionHistoryModel("Version 7.18 ", "08-Oct-2020", info63);
        mProductArrayList.add(product63);

        String info64[] = new String[]{
                "-			New Application show Last Sync Date bug Corrected",
                "-			Dashboard show Version and User Type in Sync Row",
                "-			Hidden Salt will show in Qty Dialog",
                "-			MFG name line can be made shown or hidden in item selection screen",
                "-			Merge Customer button Disabled for temporary functionality flaw",
                "-			Product added to cart Message stopped, keyboard overlay problem"
        };
        VersionHistoryModel product64 = new VersionHistoryModel("Version 7.20 ", "09-Oct-2020", info64);
        mProductArrayList.add(product64);

        String info65[] = new String[]{
                "-			Manage Notification through Dashboard Bell Icon"
        };
        VersionHistoryModel product65 = new VersionHistoryModel("Version 7.22 ", "10-Oct-2020", info65);
        mProductArrayList.add(product65);

        // The backslash-quote is an escape sequence, so the stored first line ends with a literal
        // double-quote character after the word Dashboard.
        String info66[] = new String[]{
                "-			Last Sync Date Color change when Item Sync Date not match System Date in Dashboard\"",
                "-			Version and User Type Font Changed in Dashboard",
                "-			DLExpiry Lock A type Added",
                "-			Keyboard Hidden when Item List Scrolled"
        };
        VersionHistoryModel product66 = new VersionHistoryModel("Version 7.24 ", "12-Oct-2020", info66);
        mProductArrayList.add(product66);

        String info67[] = new String[]{
                "-			Web Setting Screen Orientiation Change bug corrected",
                "-			Dashboard Order Summary click to Open Order History Done",
                "-			Last Sync Date Animation Color Not Changing after Sync, Corrected"
        };
        VersionHistoryModel product67 = new VersionHistoryModel("Version 7.28 ", "13-Oct-2020", info67);
        mProductArrayList.add(product67);

        String info68[] = new String[]{
                "-			Web Setting Screen Orientiation Change Blocked",
                "-			Order History Auto Deleted after 30 days",
                "-			Log file create Date wise in SDCARD/Acmesoft/Log folder"
        };
        VersionHistoryModel product68 = new VersionHistoryModel("Version 7.30 ", "14-Oct-2020", info68);
        mProductArrayList.add(product68);

        String info69[] = new String[]{
                "-			DlExpiryLock Allow Bug fixed"
        };
        VersionHistoryModel product69 = new VersionHistoryModel("Version 7.32 ", "16-Oct-2020", info69);
        mProductArrayList.add(product69);

        String info70[] = new String[]{
                "-			DlExpiryLock Allow Bug fixed"
        };
        // This change line is identical to the one in the block just before, under a different
        // label. Both entries are kept, because addToList never checks for repeated text.
        VersionHistoryModel product70 = new VersionHistoryModel("Version 7.34 ", "16-Oct-2020", info70);
        mProductArrayList.add(product70);

        String info71[] = new String[]{
                "-			PDC Bug Fixed",
                "-			Sync, Master auto selected while enabling Customer or Sale Detail"
        };
        VersionHistoryModel product71 = new VersionHistoryModel("Version 7.36 ", "17-Oct-2020", info71);
        mProductArrayList.add(product71);

        String info72[] = new String[]{
                "-			Notification to Retailer/Salesman/All Handler Added ",
                "-			Not now Option Added to App Update Dialog."
        };
        VersionHistoryModel product72 = new VersionHistoryModel("Version 7.38 ", "17-Oct-2020", info72);
        mProductArrayList.add(product72);

        String info73[] = new String[]{
                "-			Master Download for New Installation Bug Solved "
        };
        VersionHistoryModel product73 = new VersionHistoryModel("Version 7.44 ", "19-Oct-2020", info73);
        mProductArrayList.add(product73);

        String info74[] = new String[]{
                "-			Box and MRP location Changed in Order Qty Entry Screen",
                "-			Item Scheme Color to RED in Item Search and Qty Entry Screen ",
                "-			Today's Order Value Shown in Dashboard",
                "-			Back arrow added to max screen ",
                "-			Select all Button added to Synchronize Screen"
        };
        VersionHistoryModel product74 = new VersionHistoryModel("Version 7.46 ", "21-Oct-2020", info74);
        mProductArrayList.add(product74);

        String info75[] = new String[]{
                "-			Minor UI Upgradation"
        };
        VersionHistoryModel product75 = new VersionHistoryModel("Version 7.48 ", "21-Oct-2020", info75);
        mProductArrayList.add(product75);

        String info76[] = new String[]{
                "-			Synchronization Bug Fix for Some Device with OS 9.0"
        };
        VersionHistoryModel product76 = new VersionHistoryModel("Version 7.50 ", "23-Oct-2020", info76);
        mProductArrayList.add(product76);

        String info77[] = new String[]{
                "-			Qty Entry Screen Scheme and Color Code Corrected"
        };
        VersionHistoryModel product77 = new VersionHistoryModel("Version 7.52 ", "23-Oct-2020", info77);
        mProductArrayList.add(product77);

        String info78[] = new String[]{
                "-			PDC Summary Report Bug corrected"
        };
        VersionHistoryModel product78 = new VersionHistoryModel("Version 7.54 ", "24-Oct-2020", info78);
        mProductArrayList.add(product78);

        String info79[] = new String[]{
                "-			Item Scheme calculation with HSCM and QSCM Implemented"
        };
        VersionHistoryModel product79 = new VersionHistoryModel("Version 7.58 ", "29-Oct-2020", info79);
        mProductArrayList.add(product79);

        String info80[] = new String[]{
                "-			Customer Lock implemented with Lock Icon",
                "-			Customer Discount in Lock Detail Diplay",
                "-			Set Customer Discount from Remark Screen",
                "-			Zero Stock Before Purchase Report Added"
        };
        VersionHistoryModel product80 = new VersionHistoryModel("Version 7.60 ", "31-Oct-2020", info80);
        mProductArrayList.add(product80);

        String info81[] = new String[]{
                "-			Forward Half Scheme calculation Implemented",
                "-			AUTOSCHEME and ALLOWDIS Flag added"
        };
        // The day part of this date string has one digit with no leading zero, while earlier
        // strings use two digits. The value is passed through as written, so any code that parses
        // or compares these strings must accept both widths.
        VersionHistoryModel product81 = new VersionHistoryModel("Version 7.64 ", "2-Nov-2020", info81);
        mProductArrayList.add(product81);

        String info82[] = new String[]{
                "-			Forward Scheme calculation Corredted",
                "-			S0 to S9 series add in report",
                "-			Salesman Name and Alter code added in PDF report"
        };
        VersionHistoryModel product82 = new VersionHistoryModel("Version 7.66 ", "3-Nov-2020", info82);
        mProductArrayList.add(product82);

        String info83[] = new String[]{
                "-			Unwanted code Removed"
        };
        VersionHistoryModel product83 = new VersionHistoryModel("Version 7.70 ", "3-Nov-2020", info83);
        mProductArrayList.add(product83);

        String info84[] = new String[]{
                "-			DISLOCK Bug Corrected",
                "-			Salesman Login and Logout, POrder Deleteing Stopped",
                "-			Cart Edition Button and Text Size Increased",
                "-			Old POrder Dumped to Order History for 15 days Old Data",
                "-			Forward Scheme 17-3-8 Bug Corrected"
        };
        VersionHistoryModel product84 = new VersionHistoryModel("Version 7.78 ", "4-Nov-2020", info84);
        mProductArrayList.add(product84);

        String info85[] = new String[]{
                "-			Export Order for Alternate Order Sending Functionality Added",
                "-			Forward HScm 1+1 bug corrected",
                "-			SUPPLIER ID added to Alternate Export Order "
        };
        VersionHistoryModel product85 = new VersionHistoryModel("Version 7.82 ", "5-Nov-2020", info85);
        mProductArrayList.add(product85);

        String info86[] = new String[]{
                "-			Export Order Unique ID generated from SupplierName+SmanCode+Time+FileNo"
        };
        // The plus signs are inside the string literal, so they are stored as characters and do
        // not concatenate anything.
        VersionHistoryModel product86 = new VersionHistoryModel("Version 7.84 ", "6-Nov-2020", info86);
        mProductArrayList.add(product86);

        String info87[] = new String[]{
                "-			Only SalesMan Customer to be downloaded in Sync",
                "-			S0 to S9 series add in report bug Corrected"
        };
        VersionHistoryModel product87 = new VersionHistoryModel("Version 8.02 ", "9-Nov-2020", info87);
        mProductArrayList.add(product87);

        String info88[] = new String[]{
                "-			App Ready for OS 10"
        };
        VersionHistoryModel product88 = new VersionHistoryModel("Version 8.06 ", "21-Nov-2020", info88);
        mProductArrayList.add(product88);

        String info89[] = new String[]{
                "-			Item loading and Search Fast"
        };
        VersionHistoryModel product89 = new VersionHistoryModel("Version 8.09 ", "23-Nov-2020", info89);
        mProductArrayList.add(product89);

        String info90[] = new String[]{
                "-			Alternate Discount added for Alternate SMan"
        };
        VersionHistoryModel product90 = new VersionHistoryModel("Version 8.10 ", "24-Nov-2020", info90);
        mProductArrayList.add(product90);

        String info91[] = new String[]{
                "-			S0 to S9 series add Outstanding Report from Item Search Screen"
        };
        VersionHistoryModel product91 = new VersionHistoryModel("Version 8.12 ", "25-Nov-2020", info91);
        mProductArrayList.add(product91);

        String info92[] = new String[]{
                "-			Redesigned Cart Item Editing for Fast Working"
        };
        VersionHistoryModel product92 = new VersionHistoryModel("Version 8.16 ", "25-Nov-2020", info92);
        mProductArrayList.add(product92);

        String info93[] = new String[]{
                "-			Bug Corrected -> Redesigned Cart Item Editing for Fast Working"
        };
        // The arrow "->" here is two plain characters inside the literal, not Java syntax.
        VersionHistoryModel product93 = new VersionHistoryModel("Version 8.17 ", "28-Nov-2020", info93);
        mProductArrayList.add(product93);

        String info94[] = new String[]{
                "-			Cart Item Duplacte Item Display Corredted"
        };
        VersionHistoryModel product94 = new VersionHistoryModel("Version 8.18 ", "30-Nov-2020", info94);
        mProductArrayList.add(product94);

        String info95[] = new String[]{
                "-			Branch wise Iteme Filter Done"
        };
        VersionHistoryModel product95 = new VersionHistoryModel("Version 8.19 ", "30-Nov-2020", info95);
        mProductArrayList.add(product95);

        String info96[] = new String[]{
                "-			MaxDue Amount Work Done for Display.. ",
                "-			MRP,SRATE and STOCK added in card edit item.. "
        };
        VersionHistoryModel product96 = new VersionHistoryModel("Version 8.20 ", "01-Dec-2020", info96);
        mProductArrayList.add(product96);

        String info97[] = new String[]{
                "-			Stock Font Color and Visibility Increased"
        };
        VersionHistoryModel product97 = new VersionHistoryModel("Version 8.21 ", "02-Dec-2020", info97);
        mProductArrayList.add(product97);

        String info98[] = new String[]{
                "-			Tracking Sync Optmized",
                "-			Item Flag Working done",
                "-			Item Entry White Text for Stock for Green and Red Background",
                "-			Dashboard Order Display Table issue Rectified"
        };
        VersionHistoryModel product98 = new VersionHistoryModel("Version 8.23 ", "16-Dec-2020", info98);
        mProductArrayList.add(product98);

        String info99[] = new String[]{
                "-			MiscSetting Item Hiding Implemented"
        };
        VersionHistoryModel product99 = new VersionHistoryModel("Version 8.25 ", "17-Dec-2020", info99);
        mProductArrayList.add(product99);

        String info100[] = new String[]{
                "-			Scheme Display as Per Lock Issus Solved",
                "-			Order Status Display in Dashboard Bug Solved"
        };
        VersionHistoryModel product100 = new VersionHistoryModel("Version 8.26 ", "19-Dec-2020", info100);
        mProductArrayList.add(product100);

        String info101[] = new String[]{
                "-			Customer MiscSetting Lock Implemented With Lock Symbol and Red Color in Customer Search Screen"
        };
        VersionHistoryModel product101 = new VersionHistoryModel("Version 8.27 ", "19-Dec-2020", info101);
        mProductArrayList.add(product101);

        // Single quotes need no escaping inside a Java double-quoted string and are stored exactly
        // as written.
        String info102[] = new String[]{
                "-			Custom Outstanding Report,Outstanding Amount Displayed ",
                "-			Item search Corrected to Display case 'Pand' or 'Pan d' or 'Pan-d'"
        };
        VersionHistoryModel product102 = new VersionHistoryModel("Version 8.28 ", "19-Dec-2020", info102);
        mProductArrayList.add(product102);

        String info103[] = new String[]{
                "-			Bounce Item in Item Search Issud Solved"
        };
        VersionHistoryModel product103 = new VersionHistoryModel("Version 8.29 ", "21-Dec-2020", info103);
        mProductArrayList.add(product103);

        String info104[] = new String[]{
                "-			Customer Item Lock Implemented"
        };
        VersionHistoryModel product104 = new VersionHistoryModel("Version 8.30 ", "22-Dec-2020", info104);
        mProductArrayList.add(product104);

        String info105[] = new String[]{
                "-			Revised Customer Item Lock with CustCat Implemented",
                "-			Long press Customer in Customer Search will Open Customer Info Sheet"
        };
        VersionHistoryModel product105 = new VersionHistoryModel("Version 8.31 ", "24-Dec-2020", info105);
        mProductArrayList.add(product105);

        String info106[] = new String[]{
                "-			Multiple Lock in Item, Some Inactive Active Item Displyed Issue Rectified"
        };
        VersionHistoryModel product106 = new VersionHistoryModel("Version 8.32 ", "25-Dec-2020", info106);
        mProductArrayList.add(product106);

        String info107[] = new String[]{
                "-			Minor UI Bug fix in Item Search Screen"
        };
        VersionHistoryModel product107 = new VersionHistoryModel("Version 8.33 ", "26-Dec-2020", info107);
        mProductArrayList.add(product107);

        String info108[] = new String[]{
                "-			Show Zero stock Item Setting in Item Search Screen"
        };
        VersionHistoryModel product108 = new VersionHistoryModel("Version 8.34 ", "28-Dec-2020", info108);
        mProductArrayList.add(product108);

        String info109[] = new String[]{
                "-			Zero Quantity Not Allowed During Add Item in Cart.",
                "-			In Outstanding Report Bill Not Show Where Bill Amount Less Than 10.",
                "-			Customer Due List Report Date Filter Bug Correct."
        };
        VersionHistoryModel product109 = new VersionHistoryModel("Version 8.35 ", "28-Jan-2021", info109);
        // Every line in this block ends with a full stop, unlike most earlier lines. The
        // punctuation is part of the data and is passed to the model as written.
        mProductArrayList.add(product109);

        String info110[] = new String[]{
                "-			Change Customer Functionality add in OrderHistory Screen."
        };
        VersionHistoryModel product110 = new VersionHistoryModel("Version 8.36 ", "01-Feb-2021", info110);
        mProductArrayList.add(product110);

        String info111[] = new String[]{
                "-			New Collection Module added."
        };
        VersionHistoryModel product111 = new VersionHistoryModel("Version 8.37 ", "10-Feb-2021", info111);
        mProductArrayList.add(product111);

        String info112[] = new String[]{
                "-			Customer list show according to visit days"
        };
        VersionHistoryModel product112 = new VersionHistoryModel("Version 8.38 ", "15-Feb-2021", info112);
        mProductArrayList.add(product112);

        String info113[] = new String[]{
                "-			Android Id is shown on Supplier and Salesman Login Screen for unique identification of Device"
        };
        VersionHistoryModel product113 = new VersionHistoryModel("Version 8.39 ", "17-Feb-2021", info113);
        mProductArrayList.add(product113);

        // The second line has a space after the tabs and the first does not, so within one entry
        // the change lines can differ in leading whitespace.
        String info114[] = new String[]{
                "-			New Expiry Module Added.",
                "-			 Salesman with All Customers bug correction."
        };
        VersionHistoryModel product114 = new VersionHistoryModel("Version 8.48 ", "18-Mar-2021", info114);
        mProductArrayList.add(product114);

        String info115[] = new String[]{
                "-			Text SMS sending facility added in Collection module after taking collection."
        };
        VersionHistoryModel product115 = new VersionHistoryModel("Version 8.50 ", "06-Apr-2021", info115);
        mProductArrayList.add(product115);

        String info116[] = new String[]{
                "-			Secheme 2 and Scheme 3 Added In Item Screen with Manufacture name added.",
                "-			Searching of item with whole word."
        };
        VersionHistoryModel product116 = new VersionHistoryModel("Version 8.60 ", "06-Sep-2021", info116);
        mProductArrayList.add(product116);

        // From here on, each change line puts a space between the tabs and the text, so these
        // strings differ by that one character from the earlier style.
        String info117[] = new String[]{
                "-			 Upgrade App in Latest android version, Custom Search functionality Added."
        };
        VersionHistoryModel product117 = new VersionHistoryModel("Version 8.63 ", "12-Oct-2021", info117);
        mProductArrayList.add(product117);

        String info118[] = new String[]{
                "-			 Added Notification for pending orders.",
                "-			 Added Report for item's scheme."
        };
        VersionHistoryModel product118 = new VersionHistoryModel("Version 8.69 ", "27-Dec-2021", info118);
        mProductArrayList.add(product118);

        String info119[] = new String[]{
                "-			 Added Suggested Order in Cart list.",
                "-			 Issue solved in Bounce Item."
        };
        VersionHistoryModel product119 = new VersionHistoryModel("Version 8.77 ", "25-Apr-2022", info119);
        mProductArrayList.add(product119);

        String info120[] = new String[]{
                "-			 Days Issue Solved in Collection."
        };
        VersionHistoryModel product120 = new VersionHistoryModel("Version 8.79 ", "31-May-2022", info120);
        mProductArrayList.add(product120);

        String info121[] = new String[]{
                "-			 Duplicate Order Issue Solved."
        };
        VersionHistoryModel product121 = new VersionHistoryModel("Version 8.81 ", "05-Jul-2022", info121);
        mProductArrayList.add(product121);

        String info122[] = new String[]{
                "-			 Minimum Order Amount will be there in each Order."
        };
        VersionHistoryModel product122 = new VersionHistoryModel("Version 8.82 ", "11-Oct-2022", info122);
        mProductArrayList.add(product122);

        String info123[] = new String[]{
                "-			 Issue solved in SalesMan Target report "
        };
        VersionHistoryModel product123 = new VersionHistoryModel("Version 8.85 ", "12-Dec-2022", info123);
        // This is the last add, so the entry has index 121 before the reversal and index 0 after
        // it, making it the top row. The method returns with 122 entries in the list.
        mProductArrayList.add(product123);
    }
}
