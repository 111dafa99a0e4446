package melnenix.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melnenix.QOSI;
import melnenix.Services.QSLocationService;
import melnenix.Services.QSLocationServiceHuawei;
import melnenix.Utils.MyUtils;

/**
 * fired by the alarm of the stand-alone monitoring (request code 101): hands one
 * collection to the location service, then arms the next one
 */
public class AlarmReceiverForStandAloneMonitoring extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Huawei devices hand the collection to a separate location service. Every other brand
        // uses QSLocationService.
        if (MyUtils.isHuaweiBrand()) {
            QSLocationServiceHuawei.enqueueWork(context, intent);
        } else {
            QSLocationService.enqueueWork(context, intent);
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 101 and the same target class identify the alarm's PendingIntent, so the
        // alarm set below replaces the pending one instead of adding another.
        PendingIntent next = PendingIntent.getBroadcast(context.getApplicationContext(), 101,
                new Intent(context.getApplicationContext(), AlarmReceiverForStandAloneMonitoring.class), MyUtils.PENDING_INTENT_CANCEL_FLAG);
        // The exact alarm fires once, so each delivery arms the next. The refresh time is in
        // seconds: 60 gives now + 60 000 ms.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + QOSI.getMonitoringRefreshTime() * 1000, next);
    }
}
