/*
 * Gives typed access to the views of the shipment-code dialog layout, whose root and one inner
 * panel are both RelativeLayouts. inflate builds the layout and delegates to bind, and bind may
 * also be called on a tree built elsewhere. bind checks the six child ids one after another and
 * constructs the binding only when all are present, so callers can use every field without null
 * checks. getRoot() returns the outer layout that is handed to the dialog or container.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the dialog_shipment_barcode layout: the typed-code entry and its result panel.
 */
public final class DialogShipmentBarcodeBinding implements ViewBinding {
    /**
     * dialogRL is looked up by id under this root, so it is a view inside it and not the root
     * itself, though both are RelativeLayouts.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText barcodeEd;

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final LinearLayout dialogLi;

    @NonNull
    public final RelativeLayout dialogRL;

    @NonNull
    public final TextView messageTV;

    @NonNull
    public final Button sendBtn;

    /**
     * Takes the views exactly as bind found them; nothing is checked here.
     */
    private DialogShipmentBarcodeBinding(@NonNull RelativeLayout rootView, @NonNull EditText barcodeEd,
            @NonNull ImageView closeImg, @NonNull LinearLayout dialogLi, @NonNull RelativeLayout dialogRL,
            @NonNull TextView messageTV, @NonNull Button sendBtn) {
        this.rootView = rootView;
        this.barcodeEd = barcodeEd;
        this.closeImg = closeImg;
        this.dialogLi = dialogLi;
        this.dialogRL = dialogRL;
        this.messageTV = messageTV;
        this.sendBtn = sendBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShipmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached, and the caller adds
        // getRoot() wherever it belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShipmentBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_shipment_barcode, parent, false);
        // A null parent with attachToParent true fails here on addView.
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
    public static DialogShipmentBarcodeBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labelled block to the shared throw below, so the
        // order of the checks decides which id is reported when several are missing; with both
        // barcodeEd and sendBtn absent, barcodeEd is named.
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

            id = R.id.dialogLi;
            LinearLayout dialogLi = ViewBindings.findChildViewById(rootView, id);
            if (dialogLi == null) {
                break missingId;
            }

            id = R.id.dialogRL;
            RelativeLayout dialogRL = ViewBindings.findChildViewById(rootView, id);
            if (dialogRL == null) {
                break missingId;
            }

            id = R.id.messageTV;
            TextView messageTV = ViewBindings.findChildViewById(rootView, id);
            if (messageTV == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            Button sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the cast of the root may still throw.
            return new DialogShipmentBarcodeBinding((RelativeLayout) rootView, barcodeEd, closeImg,
                    dialogLi, dialogRL, messageTV, sendBtn);
        }
        // getResourceName gives the full package:type/entry form of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
