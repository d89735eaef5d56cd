/*
 * Gives typed access to one cell of a menu grid: an inner row, an image and a title. inflate
 * creates the cell layout and hands it to bind. bind checks the three ids in order and builds the
 * binding only if all of them exist. Callers then set the image and the title through the public
 * fields.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

/**
 * Holds the views of the menu_item layout, one cell of the tyre-shop home's menu grid.
 */
public final class MenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * An inner LinearLayout, distinct from the root even though both share the class.
     */
    @NonNull
    public final LinearLayout itemLL;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView titleTv;

    /**
     * Private, reached only from bind with views it has already found.
     */
    private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLL,
            @NonNull ImageView img, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.itemLL = itemLL;
        this.img = img;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so that bind gets the layout root; attached below only when asked.
        View root = inflater.inflate(R.layout.menu_item, parent, false);
        // Attaching here requires a non-null parent; with false the caller must add getRoot()
        // itself.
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
    public static MenuItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run itemLL, img, titleTv; id keeps the current one so the throw names the
            // first missing view, for example img when img and titleTv are both gone.
            id = R.id.itemLL;
            LinearLayout itemLL = ViewBindings.findChildViewById(rootView, id);
            if (itemLL == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Casting the root only here means a root of another class throws only after all three
            // children were found.
            return new MenuItemBinding((LinearLayout) rootView, itemLL, img, titleTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
