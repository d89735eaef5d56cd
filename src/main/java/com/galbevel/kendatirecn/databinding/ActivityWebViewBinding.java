/*
 * View binding for activity_web_view: inflate loads the layout and hands its root to bind, which
 * finds backImg, titleTv and webView by id, in that order, and stores them with the RelativeLayout
 * root. WebViewActivity reaches it through BaseActivity's reflective call to the one-argument
 * inflate.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the activity_web_view layout.
 */
public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final WebView webView;

    private ActivityWebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
            @NonNull TextView titleTv, @NonNull WebView webView) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.titleTv = titleTv;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the returned root stands alone until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        // Only valid with a non-null parent; adding happens after inflation, so bind still
        // receives the layout root rather than the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, and ClassCastException when a
     * view or the root is of another class.
     */
    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order; the first null breaks out with id still set to that view's
        // id.
        missingId: {
            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // All three views were found, so the root is cast and the binding built.
            return new ActivityWebViewBinding((RelativeLayout) rootView, backImg, titleTv, webView);
        }
        // The message names the missing view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
