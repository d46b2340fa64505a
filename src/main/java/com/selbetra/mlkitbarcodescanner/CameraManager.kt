/*
 * A fragment that fills its container with a camera preview and, while analysis is on, runs each
 * frame through an ML Kit barcode scanner limited to seven formats, passing the first barcode
 * found to a callback set by the caller. startCamera checks or requests the camera permission,
 * then initialize binds a lifecycle camera controller to this fragment and turns analysis on.
 * stopCamera unbinds the camera, and toggleAnalysis attaches or clears the analyzer. The
 * cameraActive and analysisStatus flags make repeated calls return early. Both callbacks must be
 * assigned before starting.
 */
package com.selbetra.mlkitbarcodescanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.Executors

class CameraManager : Fragment() {

  companion object {
    private const val TAG = "mlkitbarcodescanner"
    private val PERMISSION = Manifest.permission.CAMERA
  }

  /**
   * Registered when the fragment is constructed, before it is created, as the result API requires;
   * a grant goes straight to initialize and a denial to the error callback.
   */
  private val requestPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      if (isGranted) {
        initialize()
      } else {
        onErrorReceived(Exception("Permission denied"))
      }
    }

  // Main
  private lateinit var viewFinder: PreviewView
  /**
   * Given the viewfinder's surface provider in initialize but not passed to bindToLifecycle; the
   * viewfinder shows frames through the controller.
   */
  private val preview: Preview = Preview.Builder().build()
  private val barcodeScanner: com.google.mlkit.vision.barcode.BarcodeScanner =
    BarcodeScanning.getClient(
      BarcodeScannerOptions.Builder()
        .setBarcodeFormats(
          Barcode.FORMAT_CODE_128,
          Barcode.FORMAT_EAN_8,
          Barcode.FORMAT_EAN_13,
          Barcode.FORMAT_UPC_A,
          Barcode.FORMAT_UPC_E,
          Barcode.FORMAT_ITF,
          Barcode.FORMAT_QR_CODE
        ).build()
    )
  private lateinit var cameraController: LifecycleCameraController

  private val cameraExecutor = Executors.newSingleThreadExecutor()

  // Flag
  private var cameraActive: Boolean = false
  /**
   * Records whether an analyzer is set, so toggleAnalysis can ignore a request that matches the
   * current state.
   */
  private var analysisStatus: Boolean = false

  // Callbacks
  lateinit var onBarcodeScanned: ((Barcode) -> (Unit))
  /**
   * Both callbacks are lateinit, so a result or error arriving before they are assigned throws.
   */
  lateinit var onErrorReceived: ((Exception) -> (Unit))

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val relativeView = RelativeLayout(activity)
    var layoutParams = RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
    relativeView.layoutParams = layoutParams

    // activity!! holds here because onCreateView runs only while the fragment is attached.
    viewFinder = PreviewView(activity!!)
    layoutParams = RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )
    viewFinder.layoutParams = layoutParams
    relativeView.addView(viewFinder)

    return relativeView
  }

  override fun onDestroy() {
    super.onDestroy()
    // "destroy" removes this fragment and a later "prepare" adds it again, so the scanner client
    // is closed only when the fragment goes with its activity.
    if (!isRemoving) barcodeScanner.close()
  }

  fun startCamera() {
    if (cameraActive) {
      return
    }
    if (activity == null) {
      return
    }
    val permissionStatus = ActivityCompat.checkSelfPermission(activity!!, PERMISSION)
    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
      initialize()
    } else {
      requestPermissionLauncher.launch(PERMISSION)
    }
  }

  fun stopCamera() {
    if (!cameraActive) {
      return
    }
    cameraController.unbind()
    cameraActive = false
  }

  fun toggleAnalysis(toggle: Boolean) {
    // The controller is created only inside initialize, so this is a no-op until the camera has
    // started once.
    if (!this::cameraController.isInitialized) {
      return
    }
    if (toggle == analysisStatus) {
      return
    }
    if (toggle) {
      if (activity == null) {
        return
      }
      // View-referenced coordinates put barcode bounds in the viewfinder's coordinate space; the
      // results callback runs on the main thread.
      cameraController.setImageAnalysisAnalyzer(
        ContextCompat.getMainExecutor(activity!!),
        MlKitAnalyzer(
          listOf(barcodeScanner),
          ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
          ContextCompat.getMainExecutor(activity!!),
        ) { result: MlKitAnalyzer.Result ->
          val barcodeResults = result.getValue(barcodeScanner)
          // Frames with no barcode are skipped, and when a frame holds several only index 0 is
          // reported; the callback fires on every such frame, so one code can be reported many
          // times.
          if (barcodeResults == null || barcodeResults.isEmpty()) {
            return@MlKitAnalyzer
          }
          onBarcodeScanned(barcodeResults[0])
        }
      )
    } else {
      cameraController.clearImageAnalysisAnalyzer()
    }
    analysisStatus = toggle
  }

  private fun initialize() {
    // Runs later on the main thread, so cameraActive is still false when startCamera returns.
    viewFinder.post {
      // Create the camera controller on first use
      if (!this::cameraController.isInitialized) {
        cameraController = LifecycleCameraController(activity!!)
      }
      try {
        // Unbinding first means a repeated or post-stop start binds from a clean state.
        cameraController.unbind()
        cameraController.bindToLifecycle(this)

        // After a stop and restart analysisStatus is still true, so this returns at once and
        // leaves the analyzer as it is.
        toggleAnalysis(true)

        preview.setSurfaceProvider(viewFinder.surfaceProvider)
        viewFinder.setController(cameraController)

        cameraActive = true
      } catch (e: Exception) {
        // cameraActive stays false on failure, so a later startCamera can try again.
        Log.e(TAG, "Use case binding failed")
        onErrorReceived(e)
      }
    }
  }
}
