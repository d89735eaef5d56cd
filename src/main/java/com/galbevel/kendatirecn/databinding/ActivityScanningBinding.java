/*
 * Provides typed access to the activity_scanning views, among them a ZXingView from the
 * bingoogolapple QR code library. The inflate overloads build the layout and call bind. bind finds
 * nine views by id in sequence and returns a binding only when all exist and the root is a
 * RelativeLayout; otherwise it throws.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.galbevel.kendatirecn.R;

public final class ActivityScanningBinding implements ViewBinding {
    /**
     * The root view from bind, cast to RelativeLayout and exposed by getRoot; no id search finds
     * it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field is the descendant with the matching id, fixed when the binding is built.
     */
    @NonNull
    public final ImageView backImg;

    @NonNull
    public final RelativeLayout dialogRL;

    @NonNull
    public final ImageView lightImg;

    @NonNull
    public final ImageView manualImg;

    @NonNull
    public final TextView messageTV;

    @NonNull
    public final TextView scanTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final RelativeLayout toolBar;

    /**
     * Declared as ZXingView, so the layout must place that class or a subclass at this id.
     */
    @NonNull
    public final ZXingView zxingview;

    /**
     * Called only from bind, with views already checked for null.
     */
    private ActivityScanningBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
            @NonNull RelativeLayout dialogRL, @NonNull ImageView lightImg, @NonNull ImageView manualImg,
            @NonNull TextView messageTV, @NonNull TextView scanTv, @NonNull TextView titleTv,
            @NonNull RelativeLayout toolBar, @NonNull ZXingView zxingview) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.dialogRL = dialogRL;
        this.lightImg = lightImg;
        this.manualImg = manualImg;
        this.messageTV = messageTV;
        this.scanTv = scanTv;
        this.titleTv = titleTv;
        this.toolBar = toolBar;
        this.zxingview = zxingview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent, so the XML root's layout_ attributes go unused.
     */
    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, since an attaching inflate returns parent rather than the layout
     * root bind needs; addView then does the attaching. parent must be non-null when
     * attachToParent is true, and the root is already added if bind later throws.
     */
    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scanning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view at a listed id whose class differs from the declared one, such as a plain View at
     * zxingview, throws ClassCastException at assignment rather than the missing-view error.
     */
    @NonNull
    public static ActivityScanningBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the lookup.
        int id;
        // Every break skips the return and falls through to the throw.
        missingId: {
            // id always holds the most recent lookup, which after a break is the one that failed.
            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.dialogRL;
            RelativeLayout dialogRL = ViewBindings.findChildViewById(rootView, id);
            if (dialogRL == null) {
                break missingId;
            }

            id = R.id.lightImg;
            ImageView lightImg = ViewBindings.findChildViewById(rootView, id);
            if (lightImg == null) {
                break missingId;
            }

            id = R.id.manualImg;
            ImageView manualImg = ViewBindings.findChildViewById(rootView, id);
            if (manualImg == null) {
                break missingId;
            }

            id = R.id.messageTV;
            TextView messageTV = ViewBindings.findChildViewById(rootView, id);
            if (messageTV == null) {
                break missingId;
            }

            id = R.id.scanTv;
            TextView scanTv = ViewBindings.findChildViewById(rootView, id);
            if (scanTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.toolBar;
            RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.zxingview;
            ZXingView zxingview = ViewBindings.findChildViewById(rootView, id);
            if (zxingview == null) {
                break missingId;
            }

            // All nine views were found; the cast needs a RelativeLayout root.
            return new ActivityScanningBinding((RelativeLayout) rootView, backImg, dialogRL, lightImg, manualImg,
                    messageTV, scanTv, titleTv, toolBar, zxingview);
        }
        // The full name, e.g. "com.galbevel.kendatirecn:id/zxingview", when zxingview alone is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: it yields a binding or throws this unchecked exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
