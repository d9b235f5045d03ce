/*
 * Restarts GPS tracking when the device finishes booting. It acts only on the boot broadcast and
 * only while the stored flag says location updates were being requested. It binds to
 * TrackingGpsService and makes two calls on it through the local binder. Then it unbinds at once.
 */
package de.cyverix.app.tracking

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import de.cyverix.app.common.AppUtils

/**
 * Enabled by TrackingGpsService while it requests locations. After a reboot it starts tracking
 * again, in a new file, when location updates were still requested.
 */
class TrackingGpsBootReceiver : BroadcastReceiver() {
    private val tag = "MIKA-PRL-1567-TrackingGpsBootReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action, or a cleared flag, leaves the receiver doing nothing.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED || !AppUtils.requestingLocationUpdates(context)) {
            return
        }
        Log.i(tag, "Restarting GPS tracking after reboot")
        // The application context is used because a receiver's own context may not bind to
        // services.
        val appContext = context.applicationContext
        appContext.bindService(Intent(appContext, TrackingGpsService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The cast holds only for the service's in-process LocalBinder.
                val trackingGpsService = (service as TrackingGpsService.LocalBinder).service
                trackingGpsService.requestLocationUpdates()
                // Runs after updates are requested, so the new file starts with the restarted
                // tracking.
                trackingGpsService.setFileMarkerStart()
                // The connection is needed only for these two calls, so it is released at once.
                appContext.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
    }
}
