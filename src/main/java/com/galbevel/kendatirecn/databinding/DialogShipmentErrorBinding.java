/*
 * Gives typed access to the three controls of the shipment-error dialog layout. inflate creates
 * the layout and passes its root to bind. bind finds the close image, the title text and the OK
 * button by id, in that order, and stops at the first one missing. Only a complete set yields a
 * binding, so its fields are never null.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the dialog_shipment_error layout, which shows a refused shipment code.
 */
public final class DialogShipmentErrorBinding implements ViewBinding {
    /**
     * Returned by getRoot for the caller to place on screen.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final TextView errorTitleTv;

    @NonNull
    public final Button okBtn;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private DialogShipmentErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
            @NonNull TextView errorTitleTv, @NonNull Button okBtn) {
        this.rootView = rootView;
        this.closeImg = closeImg;
        this.errorTitleTv = errorTitleTv;
        this.okBtn = okBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShipmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShipmentErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_shipment_error, parent, false);
        // When true, parent must not be null.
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
    public static DialogShipmentErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id variable outlives the block, so the throw below can name whichever of the
            // three ids was being looked up when the break happened.
            id = R.id.closeImg;
            ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
            if (closeImg == null) {
                break missingId;
            }

            id = R.id.errorTitleTv;
            TextView errorTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (errorTitleTv == null) {
                break missingId;
            }

            id = R.id.okBtn;
            Button okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            // The (LinearLayout) cast runs last; a root of another class therefore surfaces only
            // once all children are found.
            return new DialogShipmentErrorBinding((LinearLayout) rootView, closeImg, errorTitleTv, okBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
