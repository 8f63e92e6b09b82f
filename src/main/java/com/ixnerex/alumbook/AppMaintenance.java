/*
 * Shows a maintenance screen whose close button ends the activity and whose retry button only
 * shows a toast. On creation it reads "app_maintenance_time" from the "app" preferences and tries
 * to parse it into app. It then schedules a one-shot broadcast to MyReceiver five hours later. The
 * PendingIntent built in createNotification is shared with start, cancel and startAt10, so those
 * methods work only after onCreate has run.
 */
package com.ixnerex.alumbook;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppMaintenance extends AppCompatActivity {

    Button close, retry;
    CountDownTimer countDownTimer;
    /**
     * Stays 0 when the stored time is missing or is not an integer.
     */
    int app;
    private PendingIntent pendingIntent;
    String app_maintenance_time;
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_maintenance);
        close = (Button) findViewById(R.id.close);
        retry = (Button) findViewById(R.id.retry);
        sharePref = this.getSharedPreferences("app", Context.MODE_PRIVATE);
        app_maintenance_time = sharePref.getString("app_maintenance_time", "");
        System.out.println("appMaintena:" + app_maintenance_time);
        // When the stored time is missing (stored as an empty string) or is not an integer,
        // app keeps its current value and the screen still opens.
        try {
            app = Integer.parseInt(app_maintenance_time);
            Long.valueOf(app_maintenance_time);
        } catch (NumberFormatException e) {
            System.out.println("appMaintena: invalid time " + app_maintenance_time);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AppMaintenance.this, "Still under maintenance, Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
        createNotification();
    }


    public void start(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // The first trigger is now, and the 8000 ms interval is inexact, so the system may batch
        // or delay repeats. The toast appears when scheduling, not when the alarm fires.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 8 * (1000), pendingIntent);
        Toast.makeText(this, "App Maintenance Completed", Toast.LENGTH_SHORT).show();
    }

    public void cancel(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Cancelling matches alarms by an equal PendingIntent, so it stops whichever of the three
        // methods scheduled last.
        alarmManager.cancel(pendingIntent);
        Toast.makeText(this, "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }

    public void startAt10(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = 20;
        int minute = 30;
        // This sets 20:30 today and keeps the current seconds and milliseconds. If that time has
        // passed, the alarm fires at once, then repeats every 1,200,000 ms, which is 20 minutes.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),1000 * 60 * 20, pendingIntent);
    }

    public void createNotification(){
        Calendar calendar = Calendar.getInstance();

        Intent intent = new Intent(this, MyReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);
        long firstMillis = calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5 * 60); // first alarm in 5 hours
        AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC doesn't wake the device, so delivery waits until it is awake. set replaces any alarm
        // with the same PendingIntent, so reopening this screen moves the alarm to five hours
        // after the new opening.
        alarm.set(AlarmManager.RTC,firstMillis, pendingIntent);
    }
}
