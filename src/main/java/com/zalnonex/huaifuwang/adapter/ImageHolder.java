/*
 * Holds one ImageView that is the row's root view itself; a root view of any other type fails the
 * cast with ClassCastException.
 */
package com.zalnonex.huaifuwang.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageHolder(@NonNull View view) {
        super(view);
        imageView = (ImageView) view;
    }

    public ImageView imageView;

}
