/*
 * Connects JavaScript calls from a Cordova web view to a camera preview fragment that decodes
 * barcodes. The "prepare" action creates the CameraManager, wires its scan and error callbacks,
 * loads two beep sounds and puts the fragment in a full-screen container behind a transparent web
 * view. JavaScript registers long-lived callbacks with "onBarcodeReceived" and "onErrorReceived",
 * then turns analysis on with "scan". Each decoded code is sent on the stored callback and
 * analysis is switched off, so a new "scan" is needed for the next code. Actions that reach
 * cameraPreview, other than "destroy", need "prepare" to have run first.
 */
package com.selbetra.mlkitbarcodescanner

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import be.cysanex.singleapp.R
import com.google.mlkit.vision.barcode.common.Barcode
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaArgs
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult

class BarcodeScanner : CordovaPlugin() {
    companion object {
        /**
         * The same id lets a repeated prepare find the container it already added, and it names
         * the target of the fragment transaction.
         */
        private const val CONTAINER_VIEW_ID = 20
    }

    private lateinit var cameraPreview: CameraManager
    private lateinit var recognizedProductBeep: MediaPlayer
    private lateinit var unknownProductBeep: MediaPlayer

    /**
     * Each field is set by its registration action and reused for every later result. While it is
     * null, results are dropped by the safe call.
     */
    private var onBarcodeReceivedCallbackContext: CallbackContext? = null
    private var onErrorReceivedCallbackContext: CallbackContext? = null

    /**
     * A null displayValue becomes "" and takes the empty branch: NO_RESULT with the unknown beep
     * instead of OK with the text. keepCallback leaves the JavaScript callback open for later
     * codes.
     */
    private val onBarcodeScanned: (Barcode) -> Unit = {

        val barcodeValue: String = it.displayValue ?: ""

        val result =
            if (barcodeValue.isNotEmpty()) PluginResult(PluginResult.Status.OK, barcodeValue)
                .also { recognizedProductBeep.start() }
            else PluginResult(PluginResult.Status.NO_RESULT).also { unknownProductBeep.start() }

        result.keepCallback = true

        onBarcodeReceivedCallbackContext?.sendPluginResult(result)

        cameraPreview.toggleAnalysis(false)
    }

    /**
     * The exception itself is not forwarded; JavaScript receives only the ERROR status.
     */
    private val onErrorReceived: (error: Exception) -> Unit = {

        val result = PluginResult(PluginResult.Status.ERROR)

        result.keepCallback = true

        onErrorReceivedCallbackContext?.sendPluginResult(result)

        unknownProductBeep.start()
    }

    /**
     * Each action is queued on the thread pool and true is returned at once; success is reported
     * later from that task. Camera and view calls are posted to the main looper. The catch sees
     * only exceptions thrown while queuing, not failures inside the queued blocks.
     */
    override fun execute(action: String?, args: CordovaArgs?, callbackContext: CallbackContext?): Boolean {
        try {
            when (action) {

                "prepare" -> cordova.threadPool.execute { prepare(); callbackContext!!.success() }

                "destroy" -> cordova.threadPool.execute { destroy(); callbackContext!!.success() }

                "hide" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.stopCamera()
                        // An alpha of 1 out of 255 leaves the web view almost fully transparent,
                        // unlike the TRANSPARENT used by "show".
                        webView.view.setBackgroundColor(Color.argb(1, 0, 0, 0))
                        callbackContext!!.success()
                    }
                }

                "show" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.startCamera()
                        webView.view.setBackgroundColor(Color.TRANSPARENT)
                        callbackContext!!.success()
                    }
                }

                "pausePreview" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.stopCamera()
                        callbackContext!!.success()
                    }
                }

                "resumePreview" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.startCamera()
                        callbackContext!!.success()
                    }
                }

                "onBarcodeReceived" -> cordova.threadPool.execute {
                    // No success is sent here, so the callback stays pending until scan or error
                    // results arrive on it.
                    onBarcodeReceivedCallbackContext = callbackContext
                }

                "onErrorReceived" -> cordova.threadPool.execute {
                    onErrorReceivedCallbackContext = callbackContext
                }

                "scan" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.toggleAnalysis(true)
                        callbackContext!!.success()
                    }
                }

                "cancelScan" -> cordova.threadPool.execute {
                    Handler(Looper.getMainLooper()).post {
                        cameraPreview.toggleAnalysis(false)
                        callbackContext!!.success()
                    }
                }

                else -> return false

            }
            return true
        } catch (e: Exception) {
            callbackContext!!.error("error$e")
        }
        // Reached only after an exception, so the error result is followed by false.
        return false
    }

    private fun prepare() {

        // These guards let prepare run more than once while reusing the same fragment and players.
        if (!this::cameraPreview.isInitialized) {
            cameraPreview = CameraManager()
            cameraPreview.onBarcodeScanned = onBarcodeScanned
            cameraPreview.onErrorReceived = onErrorReceived
        }

        if (!this::recognizedProductBeep.isInitialized) recognizedProductBeep = MediaPlayer.create(
            cordova.activity.applicationContext,
            R.raw.recognized_barcode_beep
        )

        if (!this::unknownProductBeep.isInitialized) unknownProductBeep = MediaPlayer.create(
            cordova.activity.applicationContext,
            R.raw.unknown_barcode_beep
        )

        var containerView: View

        cordova.activity.runOnUiThread {

            // Get or create container view
            try {
                // When no view has this id, !! throws on the null result, and the catch creates
                // the container.
                containerView = cordova.activity.findViewById<View>(CONTAINER_VIEW_ID)!!
            } catch (e: Exception) {
                containerView = FrameLayout(cordova.activity.applicationContext)
                containerView.id = CONTAINER_VIEW_ID

                val containerLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                cordova.activity.addContentView(containerView, containerLayoutParams)
            }

            // The container was added on top by addContentView, so the web view is raised above it
            // and made transparent for the preview to show through.
            webView.view.setBackgroundColor(Color.TRANSPARENT)
            webView.view.bringToFront()

            val transaction = cordova.activity.supportFragmentManager.beginTransaction()
            transaction.replace(CONTAINER_VIEW_ID, cameraPreview).commitAllowingStateLoss()

            // Runs the replace now rather than on a later pass of the main thread.
            cordova.activity.supportFragmentManager.executePendingTransactions()
        }

    }

    private fun destroy() {
        cordova.activity.runOnUiThread {
            if (this::cameraPreview.isInitialized) {
                cameraPreview.stopCamera()
                val transaction = cordova.activity.supportFragmentManager.beginTransaction()
                transaction.remove(cameraPreview).commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        // The beep players are released only here; the "destroy" action removes the fragment but
        // keeps them.
        if (this::recognizedProductBeep.isInitialized) recognizedProductBeep.release()
        if (this::unknownProductBeep.isInitialized) unknownProductBeep.release()
    }
}
