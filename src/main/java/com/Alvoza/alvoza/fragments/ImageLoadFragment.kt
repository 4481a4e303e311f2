package com.Alvoza.alvoza.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.Alvoza.alvoza.R
import com.bumptech.glide.Glide

/**
 * A chat image over the whole screen: argument "imageUrl" is the path the server stored it under.
 */
class ImageLoadFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_image_load, container, false)
        Glide.with(this).load(getString(R.string.media_url) + arguments?.getString("imageUrl"))
            .placeholder(R.drawable.person_girl).into(view.findViewById<ImageView>(R.id.ivLoadImage))
        return view
    }
}
