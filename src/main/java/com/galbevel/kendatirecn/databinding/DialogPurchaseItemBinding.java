/*
 * Gives typed access to the views of one purchase-item dialog layout. A binding comes either from
 * inflate, which builds the layout and then calls bind, or from bind alone on a view tree that
 * already exists. bind looks up the five child ids in a fixed order and builds the instance only
 * when all of them are found. Every public field is therefore non-null for the life of the
 * binding, and callers read them directly after placing getRoot().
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
 * Holds the views of the dialog_purchase_item layout, which shows the product just taken in.
 */
public final class DialogPurchaseItemBinding implements ViewBinding {
    /**
     * Kept private and handed out through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final TextView itemNameTv;

    @NonNull
    public final Button nextBtn;

    @NonNull
    public final Button returnBtn;

    /**
     * Private, so bind is the only way in and an instance never exists with a missing view.
     */
    private DialogPurchaseItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
            @NonNull TextView dateTv, @NonNull TextView itemNameTv, @NonNull Button nextBtn,
            @NonNull Button returnBtn) {
        this.rootView = rootView;
        this.closeImg = closeImg;
        this.dateTv = dateTv;
        this.itemNameTv = itemNameTv;
        this.nextBtn = nextBtn;
        this.returnBtn = returnBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPurchaseItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater makes no LayoutParams for the root, so its layout_
        // attributes take effect only through whatever container later holds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_purchase_item, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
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
    public static DialogPurchaseItemBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, after a break, it still holds the id that failed;
        // with dateTv absent, for instance, the message names the dateTv resource.
        int id;
        missingId: {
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

            id = R.id.itemNameTv;
            TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
            if (itemNameTv == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            Button nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.returnBtn;
            Button returnBtn = ViewBindings.findChildViewById(rootView, id);
            if (returnBtn == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root of the wrong class is reported only
            // when every child id is present.
            return new DialogPurchaseItemBinding((LinearLayout) rootView, closeImg, dateTv, itemNameTv,
                    nextBtn, returnBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
