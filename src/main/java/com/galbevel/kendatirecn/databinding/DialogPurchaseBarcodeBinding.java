/*
 * View binding for dialog_purchase_barcode: inflate loads the layout and gives its root to bind,
 * which finds barcodeEd, closeImg, dateTv and sendBtn by id, in that order, and stores them with
 * the LinearLayout root. Callers reach the views through the public final fields and the root
 * through getRoot. There are no setters, so a binding keeps the views it found when it was made.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the dialog_purchase_barcode layout, the dealer's typed-code entry.
 */
public final class DialogPurchaseBarcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText barcodeEd;

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final Button sendBtn;

    private DialogPurchaseBarcodeBinding(@NonNull LinearLayout rootView, @NonNull EditText barcodeEd,
            @NonNull ImageView closeImg, @NonNull TextView dateTv, @NonNull Button sendBtn) {
        this.rootView = rootView;
        this.barcodeEd = barcodeEd;
        this.closeImg = closeImg;
        this.dateTv = dateTv;
        this.sendBtn = sendBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPurchaseBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_purchase_barcode, parent, false);
        // attachToParent set to true requires a non-null parent; the root is added only after
        // inflation, so bind still gets the layout root.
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
    public static DialogPurchaseBarcodeBinding bind(@NonNull View rootView) {
        int id;
        // The four lookups run in field order and each sets id first; the first null breaks out of
        // the block with id naming that view.
        missingId: {
            id = R.id.barcodeEd;
            EditText barcodeEd = ViewBindings.findChildViewById(rootView, id);
            if (barcodeEd == null) {
                break missingId;
            }

            id = R.id.closeImg;
            ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
            if (closeImg == null) {
                break missingId;
            }

            id = R.id.dateTv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            Button sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            // Reached only when all four views exist; the root must be a LinearLayout or the cast
            // throws.
            return new DialogPurchaseBarcodeBinding((LinearLayout) rootView, barcodeEd, closeImg, dateTv,
                    sendBtn);
        }
        // The resource name is looked up through the root's resources for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
