/*
 * Hosts the app in one FrameLayout: three video layers, the canvas, a fourth video layer and the
 * editor, stacked in that order. Lifecycle, key, billing results and device rotation are passed on
 * to the canvas host. The rotation sensor is registered only between onResume and onPause.
 */
package com.linecorp.abc.vvid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.vvid_view.ui.editor.VVIDEditor
import com.linecorp.abc.vvid_view.video.VideoLayout

class MainActivity : Activity(), SensorEventListener {
    lateinit var canvasView: AppCanvasView
        private set
    private lateinit var sensorManager: SensorManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is made, so the canvas and editor see initialised modules.
        AppModules.init(this)
        val root = FrameLayout(this)
        // Three video layers under the canvas (seen through the hole it clips), one above it.
        val videos = Array(4) { VideoLayout(this, false) }
        // FrameLayout draws children in the order they are added, so these three lie below the
        // canvas.
        videos.take(3).forEach { it.addAt(root) }
        canvasView = AppCanvasView(this)
        root.addView(canvasView)
        videos[3].addAt(root)
        // Inflated without attaching, then added last so it is on top of everything.
        val editor = layoutInflater.inflate(R.layout.vvid_editor, root, false) as VVIDEditor
        root.addView(editor)
        setContentView(root)
        // Runs after setContentView, once all four video layers are in the hierarchy.
        canvasView.host.bindVideoViewOver(videos[0], videos[1], videos[2], videos[3])
        canvasView.host.setEditor(editor)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun onResume() {
        super.onResume()
        canvasView.host.onResumeByActivity()
        // Without a rotation vector sensor nothing is registered and onRotate is never called.
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onPause() {
        // The sensor stops first, so no rotation reaches a host that is pausing.
        sensorManager.unregisterListener(this)
        canvasView.host.onPauseByActivity()
        super.onPause()
    }

    override fun onDestroy() {
        canvasView.host.recycle()
        canvasView.host.mVideoPlayManager.recycle()
        canvasView.host.audioPlayer.recycle()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingModule.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The host sees every key first; only keys it declines reach the Activity's default
        // handling.
        return canvasView.host.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // A 3×3 rotation matrix needs 9 floats; getOrientation fills azimuth, pitch and roll in
        // radians, in that order.
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        canvasView.host.onRotate(orientation[0], orientation[1], orientation[2])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
