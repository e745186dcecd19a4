/*
 * Serves as the launch screen. It opens the app's local SQLite database, brings its schema up to
 * level 551 through a chain of numbered migration steps, and after a three-second delay sends the
 * user to a login screen or the dashboard based on rows in the Login table. The Version table
 * holds the schema level; onCreate reads it and hands the gap to AlterTable(int,int), which walks
 * every number in between and dispatches each known one to a VersionN method. Every step works
 * through the shared mgsdb handle, many via the AlterTable(String) helper, which swallows SQLite
 * errors so an existing column or table does not stop later steps. Migration runs synchronously in
 * onCreate, so it finishes before the delayed routing callback reads Login.
 */
package com.teldalix.weborderapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every catch block and the routing code cast getApplicationContext() to GlobalParameter, so the
 * application class declared for the app must be GlobalParameter or a subclass, or each of those
 * casts throws ClassCastException.
 */
public class FirstActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the routing callback runs: 3000 keeps the splash on screen for
     * three seconds after onCreate schedules it. It is a non-final static, so a change made
     * anywhere applies to later launches in the same process.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Set by the delayed callback to the UserId of the first Login row whose UserType is SM or CL,
     * and only on the branch that opens the dashboard with the extra. Being static, it is shared
     * across the process, outlives this activity and keeps its previous value on the other routes.
     */
    public static String msalesmanId;
    /**
     * Single database handle shared by onCreate, the delayed callback, every VersionN step and the
     * SQL helper. It stays null when openOrCreateDatabase throws; the next block's first execSQL
     * then throws and its catch logs and toasts, so no migration runs.
     */
    private SQLiteDatabase mgsdb = null;
    /**
     * Works in a fixed order: open the database, migrate the schema, schedule the routing
     * callback, then set showOrder on the application object. Migration runs on the main thread
     * before the timer is posted, so a long upgrade chain delays the first frame and the three
     * seconds only start once it has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        try {
            // CREATE_IF_NECESSARY makes the file on first launch. A new file has no tables, which
            // is why the check below treats an empty Version table as level 0.
            mgsdb = this.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY,  null);
        } catch (Exception ex) {
            // A failure to open is logged through appendLog and reported with the application's
            // error toast text; execution then continues with mgsdb still null.
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        try{
            // Creating Version first means the SELECT below never fails on a fresh database and
            // sees zero rows instead.
            mgsdb.execSQL("create table if not exists Version(Ver integer)");
            Cursor curVer =  mgsdb.rawQuery("SELECT Ver FROM Version  ", null);
            if (curVer != null) {
                // Only the first row is read. The update further down rewrites every row of
                // Version, so all rows end up holding the same level.
                if (curVer.getCount() > 0) {
                    curVer.moveToFirst();
                    int ver =  curVer.getInt(curVer.getColumnIndex("Ver"));
                    // Migration runs only when the stored level is below 551; a level of 551 or
                    // more skips it. Example: a stored 527 makes AlterTable run Version528 and
                    // Version529, count through 530 to 551 without a match, and then the level is
                    // written as 551.
                    if(ver<551){
                        AlterTable(ver, 551);
                        String ver1 = Integer.toString(551);
                        // Written only after AlterTable returns. The steps catch their own errors,
                        // so the level advances even when a statement inside a step failed, and
                        // that step is not retried on the next launch.
                        mgsdb.execSQL("update Version set Ver ="+ver1 );
                    }
                } else {
                    // An empty Version table is taken as a fresh install. Replaying from 0 runs
                    // every step from Version1 onward, so tables are created before later steps
                    // alter them.
                    AlterTable(0, 551);
                    String ver1 = Integer.toString(551);
                    // Uses insert rather than update because the table has no row yet; from the
                    // next launch on, the read above finds this row and takes the update path.
                    mgsdb.execSQL("insert into Version(Ver) values (" + ver1 + ")");
                }
            }

        }
        catch (Exception e) {
            // Catches anything the steps did not catch themselves, plus a null mgsdb. The level
            // write is then skipped, so the same range of steps is replayed on the next launch.
            GlobalParameter temp = (GlobalParameter) getApplicationContext();
            temp.appendLog(e);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();

        }


        Typeface.createFromAsset(FirstActivity.this.getAssets(), "fonts/Yonky-Black-demoFFP.ttf");

        // new Handler() without a Looper argument binds to the current thread's Looper, which is
        // the main thread here. The callback therefore runs on the UI thread, where startActivity
        // and Toast are allowed, SPLASH_TIME_OUT milliseconds after this call.
        new Handler().postDelayed(() -> {
            // This method will be executed once the timer is over
            GlobalParameter temp;
            // Declared outside the try so the finally block can close it on every path, including
            // when a later query throws.
            Cursor curD=null;
            try {
                temp = (GlobalParameter) getApplicationContext();
                // Routing is a three-way decision on Login. With no SL row the user goes to
                // MainActivity. With an SL row but no SM or CL row, or with a first such row whose
                // Status is false, the user goes to SalesmanLoginActivity. Otherwise
                // DashboardActivity opens.
                curD = mgsdb.rawQuery("SELECT * FROM Login where UserType='SL' ", null);
                // Without an SL row there is nothing to fill the supplier fields from, so
                // MainActivity opens instead.
                if(curD.getCount()==0){
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finishActivity();
                }
                else {
                    // Supplier ID and name come from the first SL row's UserId and Name columns.
                    // This inner try keeps a failure here from stopping the routing below: the
                    // error is logged and toasted, and routing continues.
                    try {
                        curD.moveToFirst();
                        temp.setSupplierID(curD.getString(curD.getColumnIndex("UserId")));
                        temp.setSupplierName(curD.getString(curD.getColumnIndex("Name")));
                    } catch (Exception ex) {
                        temp.appendLog(ex);
                        Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
                    }
                    // Counts SM and CL rows together; zero sends the user to
                    // SalesmanLoginActivity. The same WHERE clause is run again below to read the
                    // first matching row.
                    if (mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL'", null).getCount() == 0) {
                        startActivity(new Intent(getApplicationContext(), SalesmanLoginActivity.class));
                        finishActivity();
                    } else {
                        Cursor cur1 = mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL'", null);
                        if (cur1 != null && cur1.moveToFirst()) {
                            // Status is stored as text, and only the exact string false sends the
                            // user back to SalesmanLoginActivity. Any other value, such as true,
                            // counts as logged in and leads to the dashboard.
                            String Status = cur1.getString(cur1.getColumnIndex("Status"));
                            if (Status.equals("false")) {
                                startActivity(new Intent(getApplicationContext(), SalesmanLoginActivity.class));
                                finishActivity();
                            } else {
                                // Queries the same rows a third time to read UserId and UserType
                                // from the first match. The query has no ORDER BY, so when both SM
                                // and CL rows exist, SQLite's row order decides which one is used.
                                Cursor cursor = mgsdb.rawQuery("SELECT * FROM Login where UserType='SM' or UserType='CL' ", null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    // UserId goes both to the static msalesmanId and to
                                    // GlobalParameter through setUserID, so code that reads either
                                    // one sees the same value.
                                    msalesmanId = cursor.getString(cursor.getColumnIndex("UserId"));
                                    temp.setUserID(cursor.getString(cursor.getColumnIndex("UserId")));
                                    // UserType is copied too, so later screens can tell whether
                                    // the stored row is SM or CL.
                                    temp.setUserType(cursor.getString(cursor.getColumnIndex("UserType")));
                                }

                                Intent intent = new Intent(FirstActivity.this, DashboardActivity.class);
                                // The extra Dashboard=AlreadyExistsaleman marks this route. The
                                // branch below starts DashboardActivity without any extra.
                                intent.putExtra("Dashboard", "AlreadyExistsaleman");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Reached when the re-query returns null or has no first row.
                            // DashboardActivity opens without the extra, and nothing is copied
                            // into msalesmanId or GlobalParameter.
                            Intent intent = new Intent(FirstActivity.this, DashboardActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }
            }catch (Exception ex) {
                // Any failure in the routing, such as a Login table or column that is missing,
                // ends here. It is logged and toasted, and no next screen is started, so the
                // splash stays displayed.
                temp = (GlobalParameter) getApplicationContext();
                temp.appendLog(ex);
                Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
            }finally {
                // Closes the SL cursor on every exit path, whether routing succeeded or an
                // exception was caught.
                if(curD!= null)
                    curD.close();
            }

        }, SPLASH_TIME_OUT);

        // Runs right away, before the delayed callback fires, so showOrder is already true on the
        // shared application object by the time any next screen starts.
        GlobalParameter parameter = ((GlobalParameter) getApplicationContext());

        parameter.showOrder = true;
    }

    /**
     * Replays schema steps from old_ver+1 up to and including new_ver. Each pass increments ver
     * before dispatching, so old_ver itself is never rerun and new_ver is. Numbers without a case,
     * such as 33 to 45 or 530 to 551, do nothing but advance the count.
     */
    public void AlterTable( int old_ver, int new_ver) {

        int ver = old_ver;
        while (true){

            // Checked before the increment. With old_ver at or above new_ver no step runs; with
            // old_ver 550 and new_ver 551 exactly one pass runs, for 551.
            if (ver >= new_ver) {
                break;
            }
            ver = ver + 1;

            // Jumps the count from 46 straight to 465, so levels 46 to 464 are never visited when
            // counting up from below. Example from 0: after 45 the next pass gives 46, which
            // becomes 465 and matches no case; then 466 and 467 match nothing and 468 runs
            // Version468. A start level already above 46 counts on normally without the jump.
            if (ver == 46) {
                ver = 465;
            }



            // Cases must stay in the order of the schema they assume, because later steps alter
            // tables that earlier ones create; for example Version5 alters the Setting table from
            // Version3, and Version486 alters Rcpt from Version485. A new step needs a case number
            // above 551 and a higher target in onCreate, or the loop stops before reaching it.
            switch (ver) {
                case 1:
                    Version1();
                    break;
                case 2:
                    Version2();
                    break;
                case 3:
                    Version3();
                    break;
                case 4:
                    Version4();
                    break;
                case 5:
                    Version5();
                    break;
                case 6:
                    Version6();
                    break;
                case 7:
                    Version7();
                    break;
                case 8:
                    Version8();
                    break;
                case 9:
                    Version9();
                    break;
                case 10:
                    Version10();
                    break;
                case 11:
                    Version11();
                    break;
                case 12:
                    Version12();
                    break;
                case 13:
                    Version13();
                    break;
                case 14:
                    Version14();
                    break;
                case 15:
                    Version15();
                    break;
                case 16:
                    Version16();
                    break;
                case 17:
                    Version17();
                    break;
                case 18:
                    Version18();
                    break;
                case 19:
                    Version19();
                    break;
                case 20:
                    Version20();
                    break;
                case 21:
                    Version21();
                    break;
                case 22:
                    // Levels 22, 23, 24, 28, 29 and 32 route to the empty
                    // VersionPlaystoreEmptyUpdate, so they advance the count without touching the
                    // schema.
                    VersionPlaystoreEmptyUpdate();//Not in use
                    break;case 23:
                    VersionPlaystoreEmptyUpdate();//Not in use
                    break;case 24:
                    VersionPlaystoreEmptyUpdate();//Not in use
                    break;
                case 25:
                    Version25();
                    break;
                case 26:
                    Version26();
                    break;
                case 27:
                    Version27();
                    break;case 28:
                    VersionPlaystoreEmptyUpdate();//Not in use
                    break;case 29:
                    VersionPlaystoreEmptyUpdate();//Not in use
                    break;case 30:
                    Version30();
                    break;case 31:
                    Version31();
                    break;case 32:
                    VersionPlaystoreEmptyUpdate();//Not in use
                    // Because of the 46-to-465 jump, this is the first case reached after 32. Gaps
                    // such as 470, 472, 484 or 488 match nothing.
                    break;case 468:
                    Version468();
                    break;case 469:
                    Version469();
                    break;case 471:
                    Version471();
                    break;case 473:
                    Version473();
                    break;case 474:
                    Version474();
                    break;case 475:
                    Version475();
                    break;case 476:
                    Version476();
                    break;case 477:
                    Version477();
                    break;case 478:
                    Version478();
                    break;case 479:
                    Version479();
                    break;case 480:
                    Version480();
                    break;case 481:
                    Version481();
                    break;case 482:
                    Version482();
                    break;case 483:
                    Version483();
                    break;case 485:
                    Version485();
                    break;case 486:
                    Version486();
                    break;case 487:
                    Version487();
                    break;case 490:
                    Version490();
                    break;case 495:
                    Version495();
                    break;case 499:
                    Version499();
                    break;case 501:
                    Version501();
                    break;case 502:
                    Version502();
                    break;case 503:
                    Version503();
                    break;case 504:
                    Version504();
                    break;case 509:
                    Version509();
                    break;case 510:
                    Version510();
                    break;case 514:
                    Version514();
                    break;case 518:
                    Version518();
                    break;case 522:
                    Version522();
                    break;case 527:
                    Version527();
                    break;case 528:
                    Version528();
                    break;case 529:
                    Version529();
                    break;
            }


        }

    }

    /**
     * Creates the base tables for a fresh install. Each create has its own try, so one failure is
     * logged and toasted while the rest still run. IF NOT EXISTS means a rerun leaves existing
     * tables and their rows untouched.
     */
    public void Version1() {
        try {
            // Login's UserType, UserId, Name and Status columns drive the routing in the delayed
            // callback of onCreate, where Status is compared as text against false.
            mgsdb.execSQL("create table if not exists Login(Name varchar(30),UserId varchar(30),Password varchar(30),SuppId varchar(30),UserType varchar(30),Status varchar(50))");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        try {
            // OrderID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids that
            // are not reused after deletes. Numeric-looking fields such as Qty, Mrp and NetAmount
            // are declared varchar, which gives them text affinity: values are stored as text and
            // compare and sort as text unless cast.
            mgsdb.execSQL("create table if not exists POrder(OrderID INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "OrderDate VARCHAR,OrderNo INTEGER,Vtype varchar,Slcd varchar,Acno Integer,ItemCode varchar,Pac varchar,Qty " +
                    "varchar,Fqty varchar,Mrp varchar,Srate varchar,NetAmount varchar,Sman_id varchar ,Uid varchar,SuppName varchar,ItemName varchar," +
                    "Tag varchar,CustomerName varchar ,OrderTime Time,Order_available varchar,SalesmanName varchar,Address varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //user_login
        try {
            mgsdb.execSQL("create table if not exists user_Login(Status varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //customer_data
        try {
            mgsdb.execSQL("create table if not exists CustomerData(Customer_name varchar," +
                    "Acno varchar,Status varchar,Sman Integer,Address varchar,Address1 varchar,Address2 varchar,Telephone varchar,Telephone1 varchar,Mobile varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Udatecustomeritem
        try {
            mgsdb.execSQL("create table if not exists UpdateCustomerItem(SinkItemDate VARCHAR,SinkCustomerDate VARCHAR )");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //updatependingrequest
        try {
            mgsdb.execSQL("create table if not exists Updatepending(PendingAcno varchar,Pendingcustomer varchar," +
                    "Pendingstatus varchar,PendingAddress varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        //SalesmanCustomerOnClick
        try {
            mgsdb.execSQL("create table if not exists CustomerOnClick(customername varchar," +
                    "Acno varchar,Address varchar," +
                    "Status varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Itemdata
        try {
            mgsdb.execSQL("create table if not exists ItemData(Item_name varchar," +
                    "Itemcode varchar, Item_pack varchar ,Item_mrp varchar,Item_margin varchar,Item_dis varchar,Item_vdt varchar," +
                    "Item_macqut varchar,Item_vat varchar,Company_name varchar,Salt varchar,Srate varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //FocusOutStanding
        try{
            // FocusOutStanding and FocusPDC are widened later by Version2 and Version27, and
            // Version522 renames them to OutStanding and PDC.
            mgsdb.execSQL("create table if not exists FocusOutStanding(Acno Integer,Vtype varchar,OsAmt double)");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //FocusPDC
        try{
            mgsdb.execSQL("create table if not exists FocusPDC(Acno Integer, Vtype varchar,Amount double)");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Seeds Month, creates Report, Master and SaleDet, and then widens CustomerData, ItemData,
     * FocusOutStanding and FocusPDC. It depends on Version1 having created those four tables. The
     * ALTERs go through the String helper, whose swallowed SQLiteException lets the rest continue
     * if a column already exists or a table is absent.
     */
    public void Version2() {


        //Month
        try {
            mgsdb.execSQL("create table if not exists Month(MonStr varchar,MonNo varchar)");
            // Clearing before inserting keeps Month at exactly twelve rows if this step is
            // replayed; without the delete, a rerun would double every month.
            mgsdb.execSQL("delete from Month");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('JAN','01')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('FEB','02')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('MAR','03')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('APR','04')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('MAY','05')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('JUN','06')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('JUL','07')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('AUG','08')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('SEP','09')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('OCT','10')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('NOV','11')");
            mgsdb.execSQL("insert into Month (MonStr,MonNo) VALUES ('DEC','12')");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Report
        try {
            mgsdb.execSQL("create table if not exists Report(Name varchar(100),Description varchar(100),Script varchar(1000))");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Master
        try {
            mgsdb.execSQL("create table if not exists Master(Code integer,Name varchar,TrimName varchar,Altercode varchar,Slcd varchar,"+
                    "Address varchar,Address1 varchar,Address2 varchar,Telephone varchar,Telephone1 varchar,Mobile varchar,Email varchar,"+
                    "Status varchar,Transport varchar,LockDate varchar,Under integer,BranchCode varchar,Pwd varchar,Updated_at varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //SaleDet
        try {
            mgsdb.execSQL("create table if not exists SaleDet(Acno varchar,Vtype varchar,Vdt varchar,"+
                    "Vno integer,Amt double,Sman integer,Area integer,Route integer,Updated_at varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


        //customerdata
        AlterTable("ALTER TABLE CustomerData ADD COLUMN TrimName varchar default null");
        // SQLite's ADD COLUMN adds one column per statement, hence one call per column. The
        // default of null leaves every existing row with NULL in the new column.
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Slcd varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Altercode varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Email varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Area integer default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Route varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN CrLimit double default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Dis double default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN DLExpiry varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN MaxOsAmt double default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN MaxOsInv double default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN CustId varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN MiscSettings varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Updated_at varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN branchcode varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN GSTNo varchar default null");
        AlterTable("ALTER TABLE CustomerData ADD COLUMN Cstno varchar default null");

        //itemdata
        AlterTable("ALTER TABLE ItemData ADD COLUMN Scheme varchar default null");
        // These ItemData calls and the ones that follow sit outside any try and rely on the
        // helper's own catch for SQLite errors.
        AlterTable("ALTER TABLE ItemData ADD COLUMN Clqty double default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN Unit integer default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN Flag varchar default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN Status varchar default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN Compcode integer default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN Updated_at varchar default null");
        AlterTable("ALTER TABLE ItemData ADD COLUMN TrimName varchar default null");

        //FocusOutStanding
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Vdt varchar default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Vno integer default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN AcAmt double default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Duedate varchar default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Sman integer default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Area integer default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Route integer default null");
        AlterTable("ALTER TABLE FocusOutStanding ADD COLUMN Updated_at varchar default null");

        //FocusPDC
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Vdt varchar default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Vno integer default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Bacno integer default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Chqno varchar default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Chqdt varchar default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Tag varchar default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Sman integer default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Area integer default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Route integer default null");
        AlterTable("ALTER TABLE FocusPDC ADD COLUMN Updated_at varchar default null");
}

    /**
     * Creates Setting with its first five columns. Version5 and many later steps add columns to
     * it, so this step must run before them.
     */
    public void Version3() {

        //setting
        try {
            mgsdb.execSQL("create table if not exists Setting(BalQtyType integer,ItemScm varchar,OfflineMaxOrdno integer,ShowInactiveItem varchar,ShowInactiveCustomer varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The outer try here and in the similar steps below only sees non-SQLite exceptions, because
     * the helper already turns an SQLiteException into a return value of 0. Anything caught here
     * is dropped without logging.
     */
    public void Version4() {

        //customerdata
        try {
            AlterTable("ALTER TABLE CustomerData ADD COLUMN CrLimitLock double default null");
        } catch (Exception ex) {

        }


    }

    public void Version5() {

        //setting
        try {
            // The helper handles each statement separately, so a failure adding ShowAllCustomer
            // still lets ReportCode be added.
            AlterTable("ALTER TABLE Setting ADD COLUMN ShowAllCustomer varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN ReportCode varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version6() {

        try {
            // A duplicate AllowFreeQty column makes the helper return 0, and the step ends
            // quietly.
            AlterTable("ALTER TABLE Setting ADD COLUMN AllowFreeQty varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version7() {

        try {
            // Mixes one ItemData change with three Setting changes; each statement succeeds or
            // fails on its own.
            AlterTable("ALTER TABLE ItemData ADD COLUMN Box varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN DlExpiryAllow varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN LockDetailAllow varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN AndroidVersion varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version8() {

        //setting
        try {
            // Adds seven Setting columns plus Altercode on Login and Confirm on POrder, each one
            // independently through the helper.
            AlterTable("ALTER TABLE Setting ADD COLUMN OptionCode varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN Validity varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN ReturnMessage varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN StatusMessage varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN Allowed varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN ConfirmOrder varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN NoOrder varchar default null");
            AlterTable("ALTER TABLE Login ADD COLUMN Altercode varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN Confirm varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version9() {

        try {
            // MaxInvQty lands on ItemData as text, and NearExpiry on Setting.
            AlterTable("ALTER TABLE ItemData ADD COLUMN MaxInvQty varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN NearExpiry varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version10() {

        try {
            // Two ItemData columns and one Setting column, all nullable text.
            AlterTable("ALTER TABLE ItemData ADD COLUMN LockBilling varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN MiscSettings varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN ReportOther varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version11() {
        try {
            // Rows saved in POrder before this step keep NULL in TrnId.
            AlterTable("ALTER TABLE POrder ADD COLUMN TrnId varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version12() {
        try {
            // MonthlyTarget goes on the Master table created in Version2.
            AlterTable("ALTER TABLE Master ADD COLUMN MonthlyTarget varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version13() {

        //Days
        try {
            // Days is emptied and refilled with 31 rows that pair a number from 1 to 31 with its
            // two-digit text, for example 5 with 05. The delete keeps a replay from duplicating
            // rows.
            mgsdb.execSQL("create table if not exists Days(DayNo integer,Day varchar)");
            mgsdb.execSQL("delete from Days");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (1,'01')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (2,'02')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (3,'03')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (4,'04')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (5,'05')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (6,'06')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (7,'07')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (8,'08')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (9,'09')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (10,'10')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (11,'11')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (12,'12')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (13,'13')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (14,'14')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (15,'15')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (16,'16')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (17,'17')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (18,'18')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (19,'19')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (20,'20')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (21,'21')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (22,'22')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (23,'23')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (24,'24')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (25,'25')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (26,'26')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (27,'27')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (28,'28')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (29,'29')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (30,'30')");
            mgsdb.execSQL("insert into Days (DayNo,Day) VALUES (31,'31')");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    public void Version14() {

        //Dictionary
        try {
            // Creates the Dictionary name/value store and resets it to three defaults. The delete
            // wipes every row, so any entry inserted before this step is lost. Steps 16, 19, 20,
            // 30 and 482 add more names afterwards.
            mgsdb.execSQL("create table if not exists Dictionary(Name varchar,Value varchar)");
            mgsdb.execSQL("delete from Dictionary");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ItemCartFont','12')");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ItemCartSalt','Y')");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ItemLimit','100')");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    public void Version15() {
        try {
            AlterTable("ALTER TABLE CustomerData ADD COLUMN CITY varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version16() {
        try {
            // Plain inserts with no delete and no uniqueness check, so running this step twice
            // would leave duplicate names. The level counter in onCreate limits it to one run per
            // upgrade path. Failures are dropped silently, unlike in Version14, which logs them.
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ItemFilter','N')");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('AgeFilter','30')");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('SequenceFilter','N')");
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('NewProductFilter','30')");
        } catch (Exception ex) {

        }


    }

    public void Version17() {
        try {

            // Adds location columns to POrder and catalogue fields to ItemData and CustomerData,
            // then creates Shortage and Tracking. The two creates have their own logged try
            // blocks, so the outer try only catches what neither they nor the helper handle.
            AlterTable("ALTER TABLE POrder ADD COLUMN longitude varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN latitude varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN ItCat varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Hscm varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN QScm varchar default null");
            AlterTable("ALTER TABLE CustomerData ADD COLUMN Sequence varchar default null");
            try {
                // Every Shortage column is varchar, including quantities and dates, so all values
                // are kept as text.
                mgsdb.execSQL("CREATE table if not exists Shortage(Ordno varchar,Custordno varchar," +
                        "Odt varchar,Acno varchar,OrdQty varchar,IssuedQty varchar,Shortage varchar,Itemc varchar," +
                        "Sman varchar,Area varchar,Route varchar,Vno varchar,Vdt varchar,Vtype varchar," +
                        "Remarks varchar," +
                        "Updated_at varchar)");


            } catch (Exception ex) {
                GlobalParameter temp = (GlobalParameter)getApplicationContext();
                temp.appendLog(ex);
                Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
            }
            try {
                mgsdb.execSQL("CREATE table if not exists Tracking(" +
                        " Vno varchar, Vtype varchar, Vdt varchar,Amt varchar, " +
                        "Sman varchar,Area varchar,Route varchar,Acno varchar," +
                        "Remarks varchar,Ordno varchar,CustOrdNo varchar," +
                        "Updated_at varchar)");


            } catch (Exception ex) {
                GlobalParameter temp = (GlobalParameter)getApplicationContext();
                temp.appendLog(ex);
                Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }


    }

    public void Version18() {
        try {
            // Adds UID to the Shortage and Tracking tables from Version17. On a database without
            // those tables, the helper returns 0 and nothing changes.
            AlterTable("ALTER TABLE Shortage ADD COLUMN UID varchar default null");
            AlterTable("ALTER TABLE Tracking ADD COLUMN UID varchar default null");
        } catch (Exception ex) {

        }


    }

    public void Version19() {
        try {
            // Adds one Dictionary entry with its default value. The table comes from Version14,
            // and a failure is dropped silently.
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('BounceItemDays','15')");
        } catch (Exception ex) {

        }
    }

    public void Version20() {
        try {
            // Same pattern as Version19, with a different name.
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('BounceItemAllMedia','1')");
        } catch (Exception ex) {

        }
    }

    public void Version21() {
        try {
            // Adds a Tracking column to POrder. SQLite keeps column names separate from the
            // Tracking table created in Version17.
            AlterTable("ALTER TABLE POrder ADD COLUMN Tracking varchar default null");
        } catch (Exception ex) {

        }
    }



    public void Version25() {
        try {
            // Adds a nullable remark column to POrder.
            AlterTable("ALTER TABLE POrder ADD COLUMN remark varchar default null");
        } catch (Exception ex) {

        }
    }
    public void Version26() {
        try {
            // Adds five nullable invoice and fulfilment columns to POrder, each through its own
            // helper call.
            AlterTable("ALTER TABLE POrder ADD COLUMN InvNo varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN InvDate varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN InvAmt varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN BounceItem varchar default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN IssuedQty varchar default null");
        } catch (Exception ex) {

        }
    }
    public void Version27() {
        try {
            // Adds customer name and AlterCode to FocusPDC, before the table is renamed in
            // Version522.
            AlterTable("ALTER TABLE FocusPDC ADD COLUMN Customer_name varchar default null");
            AlterTable("ALTER TABLE FocusPDC ADD COLUMN AlterCode varchar default null");
        } catch (Exception ex) {

        }
    }
    public void Version30() {
        try {
            // Adds the ItemCartMfg flag alongside the ItemCart entries that Version14 seeded.
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ItemCartMfg','Y')");
        } catch (Exception ex) {

        }
    }
    public void Version31() {
        try {
            // Creates Notification with text columns only. IF NOT EXISTS makes a replay a no-op,
            // and any other failure is dropped.
            mgsdb.execSQL("create table if not exists Notification(Title varchar,Body varchar,DateTime varchar,Seen varchar)");
        } catch (Exception ex) {

        }
    }

    public void Version468(){
        try {
            // The first step reached after the jump from 46 to 465. It adds scheme fields to
            // ItemData, due-amount limits to Master and lock fields to CustomerData; SQLite
            // accepts the extra spaces inside the statements.
            AlterTable("ALTER TABLE ItemData ADD COLUMN Sscm1 double default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Sscm2 double default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN zsbp varchar default null");

            AlterTable("ALTER TABLE Master ADD COLUMN  MaxDueAmt double default null");
            AlterTable("ALTER TABLE Master ADD COLUMN  MaxTotAmt double default null");

            AlterTable("ALTER TABLE CustomerData ADD COLUMN LockStatus  varchar default null");
            AlterTable("ALTER TABLE CustomerData ADD COLUMN LockReason varchar default null");

        } catch (Exception ex) {

        }

    }
    public void Version469(){
        try {
            // Two real-valued columns on POrder, nullable for existing orders.
            AlterTable("ALTER TABLE POrder ADD COLUMN itemscm1 double default null");
            AlterTable("ALTER TABLE POrder ADD COLUMN itemscm2 double default null");

        } catch (Exception ex) {

        }

    }

    public void Version471(){
        try {
            // Adds Dis to POrder. CustomerData has had its own Dis column since Version2.
            AlterTable("ALTER TABLE POrder ADD COLUMN Dis double default null");

        } catch (Exception ex) {

        }

    }

    public void Version473(){
        try {
            // Two Setting flags, each added on its own.
            AlterTable("ALTER TABLE Setting ADD COLUMN AUTOSCHEME varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN ALLOWDIS varchar default null");
        } catch (Exception ex) {

        }

    }

    public void Version474(){
        try {
            // CREATE TABLE ... AS SELECT copies POrder's column names into POrderHistory, along
            // with only those rows whose ItemCode equals -999999. In SQLite this form does not
            // carry over PRIMARY KEY or AUTOINCREMENT, so OrderID is a plain column there. Without
            // IF NOT EXISTS, an existing POrderHistory makes the helper return 0, and that table
            // is left as it is.
            AlterTable("CREATE TABLE POrderHistory AS   SELECT * FROM POrder  where ItemCode=-999999");
        } catch (Exception ex) {

        }

    }

    public void Version475(){
        try {
            // The int declaration gives noc integer affinity in SQLite.
            AlterTable("ALTER TABLE POrder ADD COLUMN noc int default null");
        } catch (Exception ex) {

        }

    }

    public void Version476(){
        try {
            // Adds altdis to CustomerData as a real-valued nullable column.
            AlterTable("ALTER TABLE CustomerData ADD COLUMN altdis double default null");
        } catch (Exception ex) {

        }

    }

    public void Version477(){
        try {
            // One nullable text column on ItemData.
            AlterTable("ALTER TABLE ItemData ADD COLUMN DefSaleOnMrpLess varchar default null");
        } catch (Exception ex) {

        }

    }

    public void Version478(){
        try {
            // Adds ItemFlag to Setting. Version479 adds the matching CustomerFlag.
            AlterTable("ALTER TABLE Setting ADD COLUMN ItemFlag varchar default null");
        } catch (Exception ex) {

        }

    }

    public void Version479(){
        try {
            // Adds CustomerFlag to Setting.
            AlterTable("ALTER TABLE Setting ADD COLUMN CustomerFlag varchar default null");
        } catch (Exception ex) {

        }

    }

    public void Version480(){
        try {
            // Calls execSQL directly rather than the helper, so a failure is logged and toasted
            // like the Version1 tables.
            mgsdb.execSQL("create table if not exists CustItemLock(Slcd varchar,Acno int, LockType varchar ,LockCode varchar,LockQty double,Updated_at varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    public void Version481(){
        try {
            // CustCat is declared int on CustomerData.
            AlterTable("ALTER TABLE CustomerData ADD COLUMN CustCat int default null");
        } catch (Exception ex) {

        }

    }
    public void Version482(){
        try {
            // Adds ShowZeroStock to Dictionary with its default of Y.
            mgsdb.execSQL("insert into Dictionary (Name,Value) VALUES ('ShowZeroStock','Y')");
        } catch (Exception ex) {

        }
    }

    public void Version483(){
        try {
            // Runs the ALTER directly instead of through the helper. This try catches the
            // SQLiteException and drops it, so the effect matches a helper call.
            mgsdb.execSQL("ALTER TABLE Setting ADD COLUMN ChangeCustomer varchar(5) default null");
        } catch (Exception ex) {

        }
    }
    public void Version485(){
        try {
            // Creates Rcpt. _id is a plain int column, not a primary key. Tag is declared Boolean,
            // which SQLite gives numeric affinity.
            mgsdb.execSQL("create table if not exists Rcpt(_id int,TrnDt varchar,Vtype varchar," +
                    " Vdt varchar ,Vno int,Acno int,OsAmt double,Amount double,Balance double,Chqno varchar,ChqAmt double,Chqdt varchar,Bank varchar,TotAmt double,TotBal double," +
                    "Tag Boolean,Sync varchar,SyncDate varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    public void Version486(){
        try {
            // Adds TrnId to Rcpt without a default, so existing rows get NULL. Unlike the helper
            // calls, a failure here is logged and toasted.
            mgsdb.execSQL("ALTER TABLE Rcpt ADD COLUMN TrnId int");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    public void Version487(){
        try {
            // VisitDays is added to both CustomerData and Setting. The Setting copy has an
            // explicit default, so existing Setting rows are filled with it instead of NULL.
            AlterTable("ALTER TABLE CustomerData ADD COLUMN VisitDays varchar default null");
            AlterTable("ALTER TABLE Setting ADD COLUMN VisitDays varchar default ''");
        } catch (Exception ex) {

        }

    }

    public void Version490(){
        try {
            // SQLite does not enforce the lengths in varchar(1) and varchar(20); the number in
            // parentheses is ignored, and longer values are stored in full.
            AlterTable("ALTER TABLE Setting ADD COLUMN CheckDeviceId varchar(1) default ''");
            AlterTable("ALTER TABLE Setting ADD COLUMN ShowCollection varchar(1) default ''");
            AlterTable("ALTER TABLE Master ADD COLUMN DeviceID varchar(20) default ''");
        } catch (Exception ex) {

        }
    }

    public void Version495(){
        try {
            // Both creates share one try, so if the first throws, the second is skipped and the
            // error is dropped.
            mgsdb.execSQL("create table if not exists Expiry(Itemc int," +
                    "Batch varchar," +
                    "Expiry varchar," +
                    "Mrp double)");
            mgsdb.execSQL("create table if not exists CustomerExpiry(Acno int," +
                    "Itemc int," +
                    "Qty int,"+
                    "Batch varchar,"+
                    "Expiry varchar,"+
                    "Mrp double)");
        } catch (Exception ex) {

        }
    }

    public void Version499(){
        try {
            // Adds ShowExpiry to Setting, with the same default style as the Version490 columns.
            AlterTable("ALTER TABLE Setting ADD COLUMN ShowExpiry varchar(1) default ''");
        } catch (Exception ex) {

        }
    }

    public void Version501(){
        try {
            // AllowSMS and SMSBody are added independently through the helper.
            AlterTable("ALTER TABLE Setting ADD COLUMN AllowSMS varchar(1) default ''");
            AlterTable("ALTER TABLE Setting ADD COLUMN SMSBody varchar default ''");
        } catch (Exception ex) {

        }
    }

    public void Version502(){
        try {
            // Adds AllowDM to Setting, then creates CustomerDelivery. Its Image column is a BLOB
            // for binary data, and Vdt is declared DATE, which SQLite gives numeric affinity.
            AlterTable("ALTER TABLE Setting ADD COLUMN AllowDM varchar(1) default ''");
            mgsdb.execSQL("create table if not exists CustomerDelivery(Vtype varchar, " +
                    "Vdt DATE, " +
                    "Acno int,"+
                    "Vno int,"+
                    "NOI int,"+
                    "Amt double,"+
                    "Stage varchar," +
                    "Remarks varchar,"+
                    "Image BLOB,"+
                    "Box double," +
                    "PolyBag double,"+
                    "IcePack double,"+
                    "Tag Boolean,"+
                    "ICase int,"+
                    "SlipNo int,"+
                    "Dman int,"+
                    "SAlterCode varchar,"+
                    "Name varchar,"+
                    "Altercode varchar,"+
                    "Address varchar,"+
                    "Address1 varchar,"+
                    "Address2 varchar,"+
                    "Mobile varchar,"+
                    "City varchar)");
        }
        catch (Exception ex) {

        }
    }
    public void Version503(){
        try {
            // SQLite accepts any constant as a column default, so this real-valued column takes
            // its default from a string literal.
            AlterTable("ALTER TABLE ItemData ADD COLUMN GST double default ''");
        } catch (Exception ex) {

        }
    }
    public void Version504(){
        try {
            // Adds Contact to Setting. The declared length is not enforced.
            AlterTable("ALTER TABLE Setting ADD COLUMN Contact varchar(20) default ''");
        } catch (Exception ex) {

        }
    }


    public void Version509(){
        try {
            // Adds MfgType to Setting plus scheme and company-group columns to ItemData, each
            // through its own helper call.
            AlterTable("ALTER TABLE Setting ADD COLUMN MfgType varchar(2) default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN AScm1 varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN AScm2 varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN BScm1 varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN BScm2 varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN CompGroupCode varchar default null");
            AlterTable("ALTER TABLE ItemData ADD COLUMN CompGroupName varchar default null");
        } catch (Exception ex) {

        }
    }

    public void Version510(){
        try {
            // Adds MergeDBName to Login and ItemData, AlterCode and DBName to POrder, and five
            // extra name columns to ItemData. Each gets the same literal default.
            AlterTable("ALTER TABLE Login ADD COLUMN MergeDBName varchar default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN MergeDBName varchar default ''");
            AlterTable("ALTER TABLE POrder ADD COLUMN AlterCode varchar default ''");
            AlterTable("ALTER TABLE POrder ADD COLUMN DBName varchar default ''");

            AlterTable("ALTER TABLE ItemData ADD COLUMN Name1 varchar default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Name2 varchar default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Name3 varchar default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Name4 varchar default ''");
            AlterTable("ALTER TABLE ItemData ADD COLUMN Name5 varchar default ''");
        } catch (Exception ex) {

        }
    }

    public void Version514(){
        try {
            // One nullable Setting column.
            AlterTable("ALTER TABLE Setting ADD COLUMN ShowAllDue varchar default null");
        } catch (Exception ex) {

        }
    }


    public void Version518(){
        try {
            // One nullable Setting column.
            AlterTable("ALTER TABLE Setting ADD COLUMN ItemSearch varchar default null");
        } catch (Exception ex) {

        }
    }
    public void Version522(){
        try {
            // Renames the outstanding and PDC tables and their New counterparts, one statement per
            // helper call. A rename whose source is absent or whose target already exists returns
            // 0, and the others still run. From this level on, the tables are reached by their new
            // names.
            AlterTable("alter table FocusOutStanding"+
                    " rename to  OutStanding");
            AlterTable("alter table FocusOutStandingNew"+
                    " rename to  OutStandingNew");
            AlterTable("alter table FocusPDC"+
                    " rename to PDC ");
            AlterTable("alter table FocusPDCNew"+
                    " rename to PDCNew ");
        } catch (Exception ex) {

        }
    }
    public void Version527(){
        try {
            // Creates TodayCollection, then adds Remarks to Rcpt and ItCase to ItemData, each in
            // its own logged try so that one failure does not block the others. The money fields
            // are declared int, which gives them integer affinity.
            mgsdb.execSQL("create table if not exists TodayCollection(CustCode int," +
                    "CustName varchar," +
                    "InvDate varchar," +
                    "InvNo int," +
                    "Mode varchar," +
                    "Bank varchar,"+
                    "ChqNo int,"+
                    "TotAmt int,"+
                    "PaidAmt int,"+
                    "DueAmt int,"+
                    "TodayDate varchar)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        try {
            mgsdb.execSQL("Alter Table Rcpt add Remarks varchar(50)");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        try {
            mgsdb.execSQL("Alter Table ItemData add ItCase integer");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    public void Version528(){
        try {
            // The three ALTERs share one try, so the first failure skips the rest. For example, if
            // CustomerData already has MinOrdAmt, neither POrder nor ItemData is changed. Porder
            // names the POrder table because SQLite table names are not case-sensitive.
            mgsdb.execSQL("Alter Table CustomerData add MinOrdAmt integer");
            mgsdb.execSQL("Alter table Porder add MinOrdAmt varchar(10)");
            mgsdb.execSQL("Alter Table ItemData add Splrate integer");

        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    public void Version529() {

        try {
            // The last step with a case. Levels 530 to 551 pass through AlterTable without
            // matching anything.
            mgsdb.execSQL("create table if not exists MinOrderCheck(Acno int,isMinOrder varchar(1),Updated_at varchar)");
        } catch (Exception ex) {

        }


    }


        /**
         * Drops the tables created by Version1, plus Report, Master and SaleDet, each in its own
         * logged try so that one failure does not stop the others. IF EXISTS turns a missing table
         * into a no-op, and login matches Login because SQLite names are not case-sensitive.
         * Month, Setting, Dictionary, the tables from later steps and the Version table are left
         * untouched.
         */
        public void dropTables() {

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS Report");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


        //Salesman
        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS login");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS POrder");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS user_Login");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        //customer_data

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS CustomerData");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Udatecustomeritem

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS UpdateCustomerItem");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //updatependingrequest

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS Updatepending");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        //SalesmanCustomerOnClick

        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS CustomerOnClick");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Itemdata
        try {
            mgsdb.execSQL("DROP TABLE IF EXISTS ItemData");
        } catch (Exception ex) {
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }


        //FocusOutStanding
        try{
            mgsdb.execSQL("DROP TABLE IF EXISTS FocusOutStanding");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //FocusPDC
        try{
            mgsdb.execSQL("DROP TABLE IF EXISTS FocusPDC");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

        //Master
        try{
            mgsdb.execSQL("DROP TABLE IF EXISTS Master");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }
        //SaleDet
        try{
            mgsdb.execSQL("DROP TABLE IF EXISTS SaleDet");
        }catch(Exception ex){
            GlobalParameter temp = (GlobalParameter)getApplicationContext();
            temp.appendLog(ex);
            Toast.makeText(getApplicationContext(), temp.getErrorToastMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs one SQL statement and returns 1 on success or 0 on SQLiteException. That covers
     * duplicate columns, missing tables, name clashes and syntax errors. Any other exception type,
     * such as one from a null mgsdb, still reaches the caller. Because SQLite failures are quiet,
     * steps built on it can be replayed without breaking the chain.
     */
    public int AlterTable(String sql) {

        try {
            mgsdb.execSQL(sql);
            return 1;
        } catch (SQLiteException ex) {
            return 0;
        }

    }

    /**
     * Wraps finish so the delayed callback's lambda can call it. Finishing right after
     * startActivity removes the splash from the back stack, so Back on the next screen does not
     * return here.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Shared by the levels that change no schema, letting the counter in AlterTable move past
     * them.
     */
    public void VersionPlaystoreEmptyUpdate() {

    }

}
