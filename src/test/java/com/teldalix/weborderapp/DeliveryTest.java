/*
 * Robolectric tests for delivering bills with a photo and for entering batch expiry per customer
 * item, both ending in uploads to a fake server. The server's received bodies are read back by
 * endpoint name. Each test seeds through loggedIn(), which takes the database from
 * CollectionTest.loggedIn and adds four CustomerDelivery rows: three at stage DU and one at DC.
 * Tests move from a list to the next screen by clicking a row and taking the started activity.
 * They then drive views, dialogs and the camera result, and compare the JSON the server received
 * with what was entered. Failure cases make the server answer 500 or leave nothing to send. They
 * check that no success message appears and no extra request is made.
 */
package com.teldalix.weborderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 25 and 26: delivery of bills with a photo, and batch expiry entry. */
@Config(qualifiers = "w480dp-h1200dp")
public class DeliveryTest extends AppTest {
    /**
     * Set by loggedIn(), so every test must call it before adding rows.
     */
    private SQLiteDatabase db;

    /** The app's schema and what supplier login and the sync leave: bills to deliver. */
    private void loggedIn() {
        // Reuses the collection tests' schema and login setup and keeps the database it returns.
        db = CollectionTest.loggedIn(this);
        String columns = "(Vtype,Vdt,Acno,Vno,NOI,Amt,Stage,Remarks,Image,Box,PolyBag,IcePack,Tag,ICase,SlipNo,Dman,SAlterCode,Name,Altercode,Address,Address1,Address2,Mobile,City)";
        // Only DU rows should be listed: customer 1001 has two bills and 1002 has one. The DC row
        // of 1003 is left out, so the list reads "Total Customers = 2".
        db.execSQL("insert into CustomerDelivery" + columns + " values"
                + "('SB','05-Mar-2024',1001,701,4,1250.5,'DU','','',0,0,0,0,0,91,11,'11','Medicare','1001','Main Road','Ward 2','','9876543210','Pune'),"
                + "('SB','06-Mar-2024',1001,702,2,400,'DU','','',0,0,0,0,0,92,11,'11','Medicare','1001','Main Road','Ward 2','','9876543210','Pune'),"
                + "('SB','06-Mar-2024',1002,801,1,90,'DU','','',0,0,0,0,0,93,11,'11','Care Pharmacy','1002','Station Road','','','9876500000','Pune'),"
                + "('SB','01-Mar-2024',1003,901,1,10,'DC','','',1,0,0,1,0,94,11,'11','Old Delivered','1003','','','','','Pune')");
    }

    /**
     * getChildAt counts laid-out children only. The tall screen qualifier on the class keeps every
     * seeded row on screen so positions stay valid.
     */
    private static View row(Activity screen, int list, int position) {
        return ((ListView) screen.findViewById(list)).getChildAt(position);
    }

    private static Activity open(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        // Passes the row view, its position and its adapter id, as a tap would, and next() returns
        // the screen that was started.
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
        return next(screen);
    }

    @Test
    public void deliveryWithPhotoIsUploadedAndLeavesTheList() {
        loggedIn();
        Activity customers = launch(new Intent(app(), DeliveryCustomersListActiviy.class));
        assertTrue(texts(root(customers)).containsAll(Arrays.asList("Total Customers = 2", "Medicare", "Care Pharmacy")));
        assertFalse(texts(root(customers)).contains("Old Delivered"));
        // Position 1 must be customer 1001, whose two bills, 701 and 702, the bill screen should
        // show.
        Activity bills = open(customers, R.id.listview, 1);
        assertTrue(texts(root(bills)).containsAll(Arrays.asList("Medicare (1001)", "Main Road, Ward 2", "SB-701", "05-Mar-2024", "SB-702")));

        // Ticks only bill 701, so the upload must carry exactly one bill.
        row(bills, R.id.listview, 0).findViewById(R.id.chkbill).performClick();
        idleFor(100);
        // Granted before Take Photo so the camera intent starts instead of a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        clickText(root(bills), "Take Photo");
        ShadowActivity.IntentForResult camera = shadowOf(bills).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 8×8 bitmap returned in the "data" extra, the thumbnail form of a capture result.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(bills).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.displayImageView).getVisibility());
        ((EditText) bills.findViewById(R.id.et_no_boxes)).setText("2");
        ((EditText) bills.findViewById(R.id.et_no_polybag)).setText("3");
        ((EditText) bills.findViewById(R.id.et_no_packs)).setText("1");

        // The count before the upload makes index before point at this upload's body.
        int before = server.received("uploaddelivery_android").size();
        clickText(root(bills), "Upload");
        // Confirms the upload in the question dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> "Delivery Placed Successfully !".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JsonArray sent = server.received("uploaddelivery_android").get(before).getAsJsonArray();
        // One object per ticked bill. Stage turns from DU to DC, the entered 2, 3 and 1 go to Box,
        // PolyBag and IcePack, and ICase stays at the seeded 0.
        assertEquals(1, sent.size());
        JsonObject bill = sent.get(0).getAsJsonObject();
        assertEquals("701", bill.get("Vno").getAsString());
        assertEquals("1001", bill.get("Acno").getAsString());
        assertEquals("DC", bill.get("Stage").getAsString());
        assertEquals("pharma01", bill.get("SuppName").getAsString());
        assertEquals(Arrays.asList("2", "3", "1", "0"), Arrays.asList(bill.get("Box").getAsString(), bill.get("PolyBag").getAsString(),
                bill.get("IcePack").getAsString(), bill.get("ICase").getAsString()));
        assertFalse(bill.get("DLImage").getAsString().isEmpty());

        // Dismissing the success message restarts the customer list and finishes the bill screen.
        // Bill 701 no longer shows there, while 702 does.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Activity again = next(bills);
        assertTrue(bills.isFinishing());
        List<String> left = texts(root(open(again, R.id.listview, 1)));
        assertTrue(left.contains("SB-702"));
        assertFalse(left.contains("SB-701"));
    }

    @Test
    public void aFailedUploadIsNotReportedAsPlacedAndKeepsTheCounts() throws Exception {
        loggedIn();
        Intent intent = new Intent(app(), DeliveryManagementActivity.class).putExtra("CustCode", "1001");
        Activity bills = launch(intent);
        // Both of customer 1001's bills are ticked before the server is made to fail.
        row(bills, R.id.listview, 0).findViewById(R.id.chkbill).performClick();
        row(bills, R.id.listview, 1).findViewById(R.id.chkbill).performClick();
        idleFor(100);
        ((EditText) bills.findViewById(R.id.et_no_boxes)).setText("2");
        ((EditText) bills.findViewById(R.id.et_no_polybag)).setText("3");
        // Every upload to this endpoint now answers 500 until the finally block resets it.
        server.fail("uploaddelivery_android", 500);
        try {
            clickText(root(bills), "Upload");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the failed upload", () -> app().getErrorToastMessage().equals(lastToast()));
            // Waits past the error toast so that any late callback would post a success message
            // before the check below.
            Thread.sleep(300);
            idleFor(100);
        } finally {
            // 0 turns the failure off again, so later tests get normal answers.
            server.fail("uploaddelivery_android", 0);
        }
        assertFalse("Delivery Placed Successfully !".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Relaunching the same intent must bring back the entered box and polybag counts.
        Activity again = launch(intent);
        assertEquals("2", ((EditText) again.findViewById(R.id.et_no_boxes)).getText().toString());
        assertEquals("3", ((EditText) again.findViewById(R.id.et_no_polybag)).getText().toString());
    }

    @Test
    public void nothingTickedIsNotUploaded() {
        loggedIn();
        Intent intent = new Intent(app(), DeliveryManagementActivity.class).putExtra("CustCode", "1002");
        Activity bills = launch(intent);
        int before = server.received("uploaddelivery_android").size();
        clickText(root(bills), "Take Photo");
        // Both Take Photo and Upload must refuse with this toast when no bill is ticked, and no
        // request reaches the server.
        assertEquals("Please Tag Atleast one Bill", lastToast());
        clickText(root(bills), "Upload");
        assertEquals("Please Tag Atleast one Bill", lastToast());
        assertEquals(before, server.received("uploaddelivery_android").size());
    }

    @Test
    public void batchExpiryOfACustomersItemIsUploaded() {
        loggedIn();
        db.execSQL("insert into CustomerData(Customer_name,Acno,Altercode,Status,CustCat) values('Medicare','1001','1001','',0)");
        db.execSQL("insert into ItemData(Item_name,Itemcode,Item_pack,Company_name,Compcode,Status,LockBilling,Flag,MiscSettings,DefSaleOnMrpLess,TrimName) values"
                + "('PARACETAMOL 500','5001','10 TAB','SUN LABS',1,'','N','','','','PARACETAMOL500'),"
                + "('AMOXY 250','5002','10 CAP','SUN LABS',1,'','N','','','','AMOXY250')");
        // Lock row of type IT on item 5002 for customer 1001. The item list is then expected to
        // hold only 5001.
        db.execSQL("insert into CustItemLock(Slcd,Acno,LockType,LockCode,LockQty) values('CL',1001,'IT','5002',0)");
        // Item 5001 has batches B100 and B200, and 5002 has A1.
        db.execSQL("insert into Expiry(Itemc,Batch,Expiry,Mrp) values(5001,'B100','05/25',32),(5001,'B200','09/25',32),(5002,'A1','01/26',80)");
        // Set as the drawer's batch-expiry item sets it, so tapping an item opens its batch
        // screen.
        app().global_BatchExpiry = 1;
        Activity items = launch(new Intent(app(), CustomItemList.class)
                .putExtra("CustName", "Medicare").putExtra("CustAlterCode", "1001").putExtra("CustCode", "1001"));
        ListView itemList = items.findViewById(R.id.custom_item_listview);
        // The item list fills in later, so the test polls before counting.
        waitFor("the customer's items", () -> itemList.getCount() > 0);
        idleFor(100);
        assertEquals(1, itemList.getCount());
        assertTrue(texts(root(items)).containsAll(Arrays.asList("PARACETAMOL 500", "SUN LABS", "10 TAB")));

        Activity batches = open(items, R.id.custom_item_listview, 0);
        assertTrue(texts(root(batches)).containsAll(Arrays.asList("Medicare", "PARACETAMOL 500", "B100", "B200")));
        View first = row(batches, R.id.BatchExp_lvw, 0);
        // Inc, inc, dec, inc: the count goes 1, 2, 1, 2 from the shown start, ending at 2.
        first.findViewById(R.id.buttoninc).performClick();
        first.findViewById(R.id.buttoninc).performClick();
        first.findViewById(R.id.buttondec).performClick();
        first.findViewById(R.id.buttoninc).performClick();
        assertEquals("2", ((TextView) first.findViewById(R.id.textcount)).getText().toString());
        ListView batchList = batches.findViewById(R.id.BatchExp_lvw);
        // A freshly built row from the adapter also shows 2, so the count is kept in the adapter's
        // data and not only in the view.
        assertEquals("2", ((TextView) batchList.getAdapter().getView(0, null, batchList).findViewById(R.id.textcount)).getText().toString());

        ((SearchView) batches.findViewById(R.id.search)).setQuery("NEWB", false);
        idleFor(100);
        clickText(root(batches), "Add Batch");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.itemQty)).setText("3");
        EditText expiry = add.findViewById(R.id.itemexpiry);
        // Keys are inserted one at a time at the cursor, as typing would. "1226" must come out as
        // "12/26" in the upload.
        for (char key : "1226".toCharArray()) {
            expiry.getText().insert(expiry.getSelectionStart(), String.valueOf(key));
        }
        ((EditText) add.findViewById(R.id.itemmrp)).setText("45.5");
        add.findViewById(R.id.addbatch).performClick();
        idleFor(100);

        int before = server.received("UploadCustExpiry").size();
        // Calls the upload handler directly with a RoboMenuItem carrying the upload id.
        batches.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        waitFor("the upload", batches::isFinishing);
        assertEquals("Expiry Uploaded.", lastToast());
        JsonArray sent = server.received("UploadCustExpiry").get(before).getAsJsonArray();
        // Only changed lines are sent: the added NEWB first, then B100 with quantity 2. Untouched
        // B200 is not sent.
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            JsonObject line = sent.get(i).getAsJsonObject();
            assertEquals("1001", line.get("Acno").getAsString());
            assertEquals("5001", line.get("Itemc").getAsString());
            assertEquals("pharma01", line.get("SuppName").getAsString());
            assertEquals("11", line.get("Sman").getAsString());
        }
        JsonObject added = sent.get(0).getAsJsonObject(), changed = sent.get(1).getAsJsonObject();
        assertEquals(Arrays.asList("NEWB", "3", "12/26", "45.5"), Arrays.asList(added.get("Batch").getAsString(), added.get("Qty").getAsString(),
                added.get("Expiry").getAsString(), added.get("Mrp").getAsString()));
        assertEquals(Arrays.asList("B100", "2", "05/25"), Arrays.asList(changed.get("Batch").getAsString(), changed.get("Qty").getAsString(),
                changed.get("Expiry").getAsString()));
    }

    @Test
    public void anExpiryUploadWithNothingToSendIsNotReportedUploaded() {
        loggedIn();
        Activity batches = launch(new Intent(app(), BatchExpDetailActivity.class).putExtra("itemcode", "5001").putExtra("CustCode", "1001"));
        int before = server.received("UploadCustExpiry").size();
        batches.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        // Stops once either a finish or the error toast happens. The screen must not finish, and
        // no request may be sent.
        waitFor("the answer", () -> batches.isFinishing() || app().getErrorToastMessage().equals(lastToast()));
        assertFalse(batches.isFinishing());
        assertEquals(before, server.received("UploadCustExpiry").size());
    }
}
