/*
 * Keeps activity recognition updates registered while this Android service exists and holds it in
 * the foreground with a notification. onCreate asks Play services for updates delivered to the
 * PendingIntent from DetectedActivityReceiver.companion, onStartCommand posts the foreground
 * notification, and onDestroy leaves the foreground and removes the updates. Success or failure of
 * both registration calls is only logged.
 */
package com.example.master_repo.detectedactivity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.example.master_repo.MainActivity
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.netquall.shuttleDriverApp.R

class ActivityReceiver : Service() {
    private fun removeActivityUpdates() {
        val task: Task<Void> =
            ActivityRecognitionClient(this).removeActivityUpdates(DetectedActivityReceiver.companion.getPendingIntent(this))
        // Both listeners only log and do not retry, so a failed removal leaves the previous
        // registration in place.
        task.addOnSuccessListener(OnSuccessListener<Void?> { onRemoveSuccess(this, it) })
        task.addOnFailureListener { e -> onRemoveFailure(this, e) }
    }

    private fun onRemoveSuccess(context: ActivityReceiver, aVoid: Void?) {
        Log.d("ActivityUpdate", context.getString(R.string.activity_update_remove_success))
    }

    private fun onRemoveFailure(context: ActivityReceiver, e: Exception) {
        Log.d("ActivityUpdate", context.getString(R.string.activity_update_remove_failed))
    }

    private fun requestActivityUpdates() {
        // The first argument is the detection interval in milliseconds. Here it is 100 ms.
        val task = ActivityRecognitionClient(this).requestActivityUpdates(
            100L,
            DetectedActivityReceiver.companion.getPendingIntent(this)
        )
        task.addOnSuccessListener(OnSuccessListener<Void?> { onRequestSuccess(this, it) })
        task.addOnFailureListener { e -> onRequestFailure(this, e) }
    }

    private fun onRequestSuccess(context: ActivityReceiver, aVoid: Void?) {
        Log.d("ActivityUpdate", context.getString(R.string.activity_update_request_success))
    }

    private fun onRequestFailure(context: ActivityReceiver, e: Exception) {
        Log.d("ActivityUpdate", context.getString(R.string.activity_update_request_failed))
    }

    private fun startForegroundNotification() {
        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.action = "com.truiton.foregroundservice.action.main"
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_IMMUTABLE gives a PendingIntent that cannot be altered. Targets
        // running Android 12 or later require either this flag or FLAG_MUTABLE.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val notification: Notification
        val CHANNEL_ID = "some_channel_id"
        val CHANNEL_NAME = "Some Channel"
        // From Android O a notification must name an existing channel. Calling
        // createNotificationChannel again with the same ID does not recreate the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val description = "Channel Dessc"
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mChannel.description = description
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
            notification = Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Recogination is using your location.")
                .setContentIntent(pendingIntent)
                .build()
        } else {
            // This constructor takes no channel ID, which is acceptable only below Android O.
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(this).apply {
                this.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Recogination is using your location.")
                    .setContentIntent(pendingIntent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.setSmallIcon(R.mipmap.ic_launcher)
            }
            notification = builder.build()
        }
        // The ID passed to startForeground must be non-zero. Each repeated start command reposts
        // under ID 100, which replaces the earlier notification.
        startForeground(100, notification)
    }

    /**
     * Each bind returns a new LocalBinder. It has no methods, so a client can bind but cannot call
     * into the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder()

    override fun onCreate() {
        super.onCreate()
        Log.e("requestActivityUpdates", "onCreate")
        requestActivityUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
        removeActivityUpdates()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForegroundNotification()
        // With START_STICKY the system recreates a killed service and may call this with a null
        // intent. That is harmless here because the intent is never read.
        return START_STICKY
    }

    override fun stopService(name: Intent?): Boolean {
        stopForeground(true)
        stopSelf()
        return super.stopService(name)
    }
}
