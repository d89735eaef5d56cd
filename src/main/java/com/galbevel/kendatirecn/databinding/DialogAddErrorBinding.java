/*
 * View binding for dialog_add_error, a layout with no bound child views: inflate loads it and bind
 * wraps the root, cast to LinearLayout, so getRoot is the only member.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbevel.kendatirecn.R;

/**
 * Holds the root of the dialog_add_error layout, which has no views with ids.
 */
public final class DialogAddErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogAddErrorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.dialog_add_error, parent, false);
        // Needs a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddErrorBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only guard against a null root; a root
        // that is not a LinearLayout fails the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DialogAddErrorBinding((LinearLayout) rootView);
    }
}
