/*
 * View binding for activity_setting: inflate loads the layout and passes its root to bind, which
 * looks up backImg and logoutBtn by id and keeps them, with the RelativeLayout root, in final
 * fields. Screens get it through BaseActivity, which calls the one-argument inflate.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the activity_setting layout.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backImg;

    @NonNull
    public final Button logoutBtn;

    private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
            @NonNull Button logoutBtn) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.logoutBtn = logoutBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root's layout_ attributes are not turned into layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // attachToParent set to true needs a non-null parent.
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
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so breaking out of this block leaves id naming the view
        // that was not found.
        missingId: {
            id = R.id.backImg;
            ImageView backImg = ViewBindings.findChildViewById(rootView, id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.logoutBtn;
            Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (logoutBtn == null) {
                break missingId;
            }

            // Reached only when every view was found; the root is cast to RelativeLayout here.
            return new ActivitySettingBinding((RelativeLayout) rootView, backImg, logoutBtn);
        }
        // getResourceName gives the full package:type/name form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
