package com.Alvoza.alvoza.adapters

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.Alvoza.alvoza.R
import com.Alvoza.alvoza.interfaces.Interface_ImageChooser
import com.Alvoza.alvoza.interfaces.onClickImageChooserInterface
import com.Alvoza.alvoza.utils.CameraPreview
import com.Alvoza.alvoza.views.ChatActivity
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList

class ImageChooserRecylerViewAdap(
    private val chatActivity: ChatActivity?,
    private val context: Context,
    private val listOfAllImages: ArrayList<String>
) : RecyclerView.Adapter<ImageChooserRecylerViewAdap.ViewHold>() {
    private var onClickImageChooserinterface: onClickImageChooserInterface? = null
    private var interface_imageChooser: Interface_ImageChooser? = null
    private var camera: Camera? = null
    private var cameraPreview: CameraPreview? = null


    init {
        // Reverses the caller's list in place, so position 0 holds the last path passed in, and
        // the caller's own reference sees the reversed order too.
        listOfAllImages.reverse()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHold {
        val view = LayoutInflater.from(context).inflate(R.layout.horizontal_view_chooser, parent, false)
        return ViewHold(view)
    }

    override fun onBindViewHolder(holder: ViewHold, position: Int) {
        // Position 0 becomes the live camera preview only when the device reports a camera; every
        // other row is a plain clickable image.
        if (holder.checkCameraHardware() && position == 0) {
            camera = holder.getCameraInstance()

            // One CameraPreview is built and reused across binds until releaseCamera clears it.
            if (cameraPreview == null) {
                cameraPreview = CameraPreview(context, camera)
            }

            // The preview and card are shown only when the camera opened; otherwise they keep
            // whatever visibility the holder had. The reused preview leaves the row it was in
            // first. The camera row takes no image click.
            holder.itemView.setOnClickListener(null)
            if (camera != null) {
                (cameraPreview!!.parent as ViewGroup?)?.removeView(cameraPreview)
                holder.camera_preview?.addView(cameraPreview)
                holder.camera_preview?.visibility=View.VISIBLE
                holder.cardview?.visibility=View.VISIBLE
            }
        } else {
            // Recycled holders may still carry the preview from position 0, so it is removed and
            // hidden here.
            holder.camera_preview?.removeAllViews()
            holder.camera_preview?.visibility=View.GONE
            holder.cardview?.visibility=View.GONE

            // setOnImageSelectListner must be called before a click, or the non-null assertion
            // throws; position is the one captured at bind time.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    interface_imageChooser!!.OnSelectedImage(listOfAllImages[position])
                }
            })
        }


        Glide.with(context).load(listOfAllImages[position]).into(holder.roundedImageView)
    }


    // A row going out of use frees the camera it opened, and the next bind opens it again.
    override fun onViewRecycled(holder: ViewHold) {
        if (holder.c != null) holder.releaseCamera()
    }

    override fun getItemCount(): Int {
        return listOfAllImages.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    inner class ViewHold(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var roundedImageView: RoundedImageView
        var camera_photo: RoundedImageView? = null
        var camera_preview: LinearLayout
        var cardview: CardView
        var c: Camera? = null

        init {
            roundedImageView = itemView.findViewById<RoundedImageView>(R.id.roundedImageView)
            camera_preview = itemView.findViewById<LinearLayout>(R.id.camera_preview)
            cardview = itemView.findViewById<CardView>(R.id.cardview)
            cardview.setOnClickListener(this)
        }

        fun checkCameraHardware(): Boolean {
            return if (context.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA)
            ) {
                // this device has a camera
                true
            } else {
                // no camera on this device
                false
            }
        }

        fun getCameraInstance(): Camera? {

            // A failed open is swallowed and leaves c null, so the next call tries again.
            if (c == null) {
                try {
                    c = Camera.open() // attempt to get a Camera instance
                } catch (e: Exception) {
                    // Camera is not available (in use or does not exist)
                }
            }
            return c // returns null if camera is unavailable
        }

        override fun onClick(v: View) {
            if (v === cardview) {
                // setOnCameraClickListener must have registered a listener first; camera_photo is never
                // assigned here, so null is passed.
                onClickImageChooserinterface!!.onClickImageChooser("Jordan Avery", camera_photo)
            }
        }

        fun releaseCamera() {
            // Frees the camera this row opened and clears it with the adapter's camera and preview,
            // so the next bind opens the camera and builds a new CameraPreview.
            if (c != null) {
                c!!.release()
                c = null
                camera = null
                cameraPreview = null
            }
            camera_preview.removeAllViews()
        }
    }

    fun setOnCameraClickListener(onClickImageChooserinterface: onClickImageChooserInterface?) {
        this.onClickImageChooserinterface = onClickImageChooserinterface
    }

    fun setOnImageSelectListner(interface_imageChooser: Interface_ImageChooser?) {
        this.interface_imageChooser = interface_imageChooser
    }
}
