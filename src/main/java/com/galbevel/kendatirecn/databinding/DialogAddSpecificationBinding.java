/*
 * View binding for dialog_add_specification: inflate loads the layout and passes its root to bind,
 * which looks up the sizeLi container and the specificationTv text by id and stores them with the
 * LinearLayout root. Both fields are final and set once in the private constructor, so a binding
 * always holds the views it found.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the dialog_add_specification layout, which shows a tyre's specification.
 */
public final class DialogAddSpecificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout sizeLi;

    @NonNull
    public final TextView specificationTv;

    private DialogAddSpecificationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sizeLi,
            @NonNull TextView specificationTv) {
        this.rootView = rootView;
        this.sizeLi = sizeLi;
        this.specificationTv = specificationTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddSpecificationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no attaching and no layout parameters derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddSpecificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_add_specification, parent, false);
        // Requires a non-null parent; the view is added after inflation.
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
    public static DialogAddSpecificationBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a failed lookup leaves it naming that view when the
        // block is left.
        missingId: {
            id = R.id.sizeLi;
            LinearLayout sizeLi = ViewBindings.findChildViewById(rootView, id);
            if (sizeLi == null) {
                break missingId;
            }

            id = R.id.specificationTv;
            TextView specificationTv = ViewBindings.findChildViewById(rootView, id);
            if (specificationTv == null) {
                break missingId;
            }

            // Runs only after both lookups succeed.
            return new DialogAddSpecificationBinding((LinearLayout) rootView, sizeLi, specificationTv);
        }
        // Turns the numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
