/*
 * On each push message, takes a title and body from the data payload and then from the
 * notification payload, which overrides it when present. When both values are non-null, they are
 * stored as an unseen row in the Notification table of the app's SQLite database. The service then
 * calls updateNotification on gp.da when that is set and posts a system notification that opens
 * DashboardActivity with the title and body as extras. Insert errors are logged through
 * GlobalParameter and shown as a toast, while any other exception inside the outer try is ignored.
 */
package com.teldalix.weborderapp.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.teldalix.weborderapp.DashboardActivity;
import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    //To access Sqlite DB
    private SQLiteDatabase mgsdb = null;

    @Override
    public void onMessageReceived ( RemoteMessage remoteMessage ) {

        Map<String, String> data = remoteMessage.getData();

        // The cast relies on the application object being a GlobalParameter, which holds the
        // logger, the toast text and da.
        GlobalParameter gp= (GlobalParameter) getApplicationContext();

        super.onMessageReceived(remoteMessage);

        // The database is opened by file name on every message, creating it if needed, and the
        // result replaces the previous handle in mgsdb.
        mgsdb=openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);



        try
        {
            String mTitle="";

            String mBody="";
            mTitle= data.get("");
            mBody = data.get("");
            // Data payload values are read under the keys "title" and "body"; a missing key yields
            // null.
            if (remoteMessage.getData().size() > 0)
            {
                mTitle=remoteMessage.getData().get("title");
                mBody=remoteMessage.getData().get("body");
            }
            // Notification payload values overwrite the data values even when the notification's
            // title or body is null.
            if (remoteMessage.getNotification() != null)
            {
                mTitle=remoteMessage.getNotification().getTitle();
                mBody = remoteMessage.getNotification().getBody();
            }



            // Only the database insert depends on both values being non-null; the system
            // notification below is posted either way.
            if(mTitle!=null&&mBody!=null )
            {

                try{

                    // The pattern has two spaces between date and time, so the stored DateTime
                    // strings keep that spacing.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                    String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                    System.out.println(currentDateandTime);

                    // Seen is stored as "0" to mark the row unread, and the bound parameters keep
                    // quotes in the title or body from breaking the SQL.
                    mgsdb.execSQL("insert into Notification (Title,Body,DateTime,Seen) VALUES (?,?,?,?)",
                            new Object[]{mTitle, mBody, currentDateandTime, "0"});

                }
                catch(Exception e)
                {
                    gp.appendLog(e);
                    Toast.makeText(getApplicationContext(), gp.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            NotificationManager mNotificationManager;
            Intent intent = new Intent(this,DashboardActivity.class);
            intent.putExtra("title", mTitle);
            intent.putExtra("body", mBody);
            // FLAG_IMMUTABLE (or FLAG_MUTABLE) must be given when targeting Android 12 and later,
            // otherwise creating the PendingIntent throws.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 8080, intent, PendingIntent.FLAG_IMMUTABLE);
            if(gp.da!=null){
                gp.da.updateNotification();
            }
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Build the notification
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // The id of the channel.

                String id = "channel_1";

                CharSequence userVisibleName = "143";

                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(id, userVisibleName, importance);

                mNotificationManager.createNotificationChannel(mChannel);
                // The notification id is always 1, so each new message replaces the one already
                // shown instead of adding another.
                mNotificationManager.notify(1,new Notification.Builder(getApplicationContext(),id).setCategory("msg")
                        .setSmallIcon(R.drawable.teldalix_icon).setContentTitle(mTitle).setContentText(mBody).setContentIntent(resultPendingIntent).setAutoCancel(true).build());
            }
            else
            {
                // Before Android 8.0 there are no channels, so the builder is created from the
                // context alone.
                mNotificationManager.notify(1, new NotificationCompat.Builder(getApplicationContext()).setCategory("msg")
                        .setContentTitle(mTitle).setContentText(mBody).setAutoCancel(true).setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.teldalix_icon).build());
            }
        }
        catch(Exception ex)
        {
        }
    }
}
