/*
 * A GestureVideoController whose only customization is the layout it inflates,
 * news_empty_controller; gesture handling and control-component dispatch come from the library
 * base class, and the three constructors only forward to it.
 */
package com.ixroto.news.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miterel.aisee.news.R;

import xyz.doikki.videoplayer.controller.GestureVideoController;

public class QnController extends GestureVideoController {

    public QnController(@NonNull Context context) {
        super(context);
    }

    public QnController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QnController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_empty_controller;
    }
}
