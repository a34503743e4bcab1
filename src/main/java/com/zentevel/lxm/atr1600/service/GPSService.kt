/*
 * Registers for GPS provider location updates and copies every fix it receives into fields on the
 * companion object, which other code reads statically. onCreate registers the service with
 * EventBus, creates a handler, an executor and a timer, and then calls initLocation to attach a
 * location listener and a GPS status listener. onDestroy reverses this: it unregisters from
 * EventBus, removes both listeners using the stored instances, and shuts the executor down. The
 * service cannot be bound because onBind throws, so it has to be started.
 */
package com.zentevel.lxm.atr1600.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder

import com.zentevel.lxm.atr1600.event.GPSEvent
import com.zentevel.lxm.atr1600.utils.LogUtils

import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GPSService : Service() {

    companion object {
        /**
         * Every field holds 0 until the first non-null fix arrives. After that, each field keeps
         * the value from the most recent fix.
         */
        var longtude:Double = 0.toDouble()
        //纬度
        var latitude:Double = 0.toDouble()
        //精度
        var accuracy = 0f
        //高度
        var altitude = 0.toDouble()
        var bearing = 0f
        //速度
        var speed = 0f
    }

    private var locationManager: LocationManager?= null
    private var locationListener: LocationListener? = null
    private var gpsStatusListener: GpsStatus.Listener? = null

    internal var mSingleThreadExecutor: ExecutorService? = null
    private var sendHeartBeatTimer: Timer? = null
    private var uiHandler: Handler? = null
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }
    private val TAG = "GPSService"
    private val  HEARTBEAT_TIME:Long  = 10*1000

    override fun onCreate() {
        super.onCreate()
        // EventBus will only register a class that has at least one @Subscribe method.
        // receiveGPSEvent meets that requirement.
        EventBus.getDefault().register(this)
        uiHandler = Handler()
        mSingleThreadExecutor = Executors.newSingleThreadExecutor()
        sendHeartBeatTimer = Timer()
        initLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The listeners are saved through also when registered, so these calls remove exactly the
        // instances that were added.
        locationListener?.let { locationManager?.removeUpdates(it) }
        gpsStatusListener?.let { locationManager?.removeGpsStatusListener(it) }
        mSingleThreadExecutor?.let {
            try {
                // shutdownNow interrupts any task still running, and any exception from it is
                // ignored so the rest of destruction can go on.
                it.shutdownNow()
            } catch (e:Exception){
            }
        }
    }

    private fun initLocation() {
        // Requesting updates needs location permission at runtime. Without it, LocationManager
        // throws a SecurityException, and onCreate fails.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // 2000 ms is the minimum time between updates and 0 is the minimum distance in metres, so
        // no update is filtered out for lack of movement.
        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0F,
            object : LocationListener{
                override fun onLocationChanged(location: Location?) {
                    // A null location is skipped and the earlier values stay in place.
                    if (location == null) return

                    longtude = location.longitude
                    latitude = location.latitude
                    accuracy = location.accuracy
                    altitude = location.altitude
                    bearing = location.bearing
                    speed = location.speed
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

                }

                override fun onProviderEnabled(provider: String?) {

                }

                override fun onProviderDisabled(provider: String?) {

                }
            }.also { locationListener = it })
        locationManager!!.addGpsStatusListener(object : GpsStatus.Listener {
            override fun onGpsStatusChanged(event: Int) {
                // Only the first-fix and stopped events are logged; the other GPS status events
                // are ignored.
                when (event) {
                    GpsStatus.GPS_EVENT_FIRST_FIX ->  LogE("GPS_EVENT_FIRST_FIX")

                    GpsStatus.GPS_EVENT_STOPPED -> LogE("GPS_EVENT_STOPPED")

                }
            }
        }.also { gpsStatusListener = it })
    }

    fun LogE(str:String){
        LogUtils.LogE(TAG ,str)
    }

    fun LogD(str:String){
        LogUtils.LogD(TAG ,str)
    }

    fun LogI(str:String){
        LogUtils.LogI(TAG ,str)
    }
    /**
     * This handler does nothing with the event. Its presence is what lets the EventBus
     * registration in onCreate succeed.
     */
    @Subscribe
    fun receiveGPSEvent(mGpsEvent: GPSEvent){

    }
}
