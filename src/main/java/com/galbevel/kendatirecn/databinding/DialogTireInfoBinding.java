/*
 * Gives typed access to the views of the wheel-position dialog layout, including a position row
 * and its text. inflate builds the layout and calls bind, and bind may also be used on a tree from
 * elsewhere. Lookups run in a fixed order, and the first missing id aborts with an exception. A
 * returned binding therefore always has all five fields set.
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
 * Holds the views of the dialog_tire_info layout, where the wheel position is chosen.
 */
public final class DialogTireInfoBinding implements ViewBinding {
    /**
     * The layout root handed out by getRoot; it is not the same view as posLi, which is found
     * below it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final ImageView closeImg;

    @NonNull
    public final Button nextBtn;

    @NonNull
    public final LinearLayout posLi;

    @NonNull
    public final TextView posTv;

    /**
     * Private; bind is the sole caller, so every argument is already a found, correctly typed
     * view.
     */
    private DialogTireInfoBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
            @NonNull ImageView closeImg, @NonNull Button nextBtn, @NonNull LinearLayout posLi,
            @NonNull TextView posTv) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.closeImg = closeImg;
        this.nextBtn = nextBtn;
        this.posLi = posLi;
        this.posTv = posTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTireInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTireInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_tire_info, parent, false);
        // parent is dereferenced only on this path, so null is accepted when attachToParent is
        // false.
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
    public static DialogTireInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup first records its id in id, so a break carries the failing id to the
            // throw; if posLi were the first absent view, the message would name posLi even when
            // posTv is absent too.
            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.closeImg;
            ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
            if (closeImg == null) {
                break missingId;
            }

            id = R.id.nextBtn;
            Button nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            id = R.id.posLi;
            LinearLayout posLi = ViewBindings.findChildViewById(rootView, id);
            if (posLi == null) {
                break missingId;
            }

            id = R.id.posTv;
            TextView posTv = ViewBindings.findChildViewById(rootView, id);
            if (posTv == null) {
                break missingId;
            }

            return new DialogTireInfoBinding((LinearLayout) rootView, cancelBtn, closeImg, nextBtn, posLi,
                    posTv);
        }
        // Reached only through a break and never by falling off the block, since the block ends in
        // a return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
