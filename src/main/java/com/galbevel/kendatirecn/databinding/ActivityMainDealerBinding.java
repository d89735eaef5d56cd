/*
 * Gives typed access to the activity_main_dealer views, including a WebView, a GridView and a
 * HorizontalScrollView. The inflate overloads create the tree from that layout and call bind. bind
 * looks up thirteen views by id in declaration order and builds the binding only when every one is
 * present and the root is a RelativeLayout. Any absent id makes bind throw instead of returning,
 * so the public fields are never null.
 */
package com.galbevel.kendatirecn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

public final class ActivityMainDealerBinding implements ViewBinding {
    /**
     * Holds the view given to bind after its cast; getRoot hands it out, and it is never looked up
     * by id.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field refers to the descendant with the id of the same name and is fixed at
     * construction.
     */
    @NonNull
    public final LinearLayout bottomLi;

    @NonNull
    public final WebView contentWebView;

    @NonNull
    public final ImageView giftBtn;

    @NonNull
    public final ImageView goodsBtn;

    @NonNull
    public final GridView gridView;

    @NonNull
    public final ImageView homeImg;

    @NonNull
    public final HorizontalScrollView horizontalSV;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView memberBtn;

    @NonNull
    public final ImageView msgBtn;

    @NonNull
    public final ImageView settingImg;

    @NonNull
    public final ImageView shipmentBtn;

    /**
     * toolBar is a RelativeLayout found among the descendants, separate from the root although
     * both share that class.
     */
    @NonNull
    public final RelativeLayout toolBar;

    /**
     * Only bind calls this, after checking every argument for null.
     */
    private ActivityMainDealerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomLi,
            @NonNull WebView contentWebView, @NonNull ImageView giftBtn, @NonNull ImageView goodsBtn,
            @NonNull GridView gridView, @NonNull ImageView homeImg, @NonNull HorizontalScrollView horizontalSV,
            @NonNull ImageView imageView6, @NonNull ImageView memberBtn, @NonNull ImageView msgBtn,
            @NonNull ImageView settingImg, @NonNull ImageView shipmentBtn, @NonNull RelativeLayout toolBar) {
        this.rootView = rootView;
        this.bottomLi = bottomLi;
        this.contentWebView = contentWebView;
        this.giftBtn = giftBtn;
        this.goodsBtn = goodsBtn;
        this.gridView = gridView;
        this.homeImg = homeImg;
        this.horizontalSV = horizontalSV;
        this.imageView6 = imageView6;
        this.memberBtn = memberBtn;
        this.msgBtn = msgBtn;
        this.settingImg = settingImg;
        this.shipmentBtn = shipmentBtn;
        this.toolBar = toolBar;
    }

    /**
     * Covariant override: callers get the RelativeLayout type without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false; the XML root's layout_ attributes then have no
     * parent to apply to and are ignored.
     */
    @NonNull
    public static ActivityMainDealerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation itself never attaches, since an attaching inflate returns parent rather than the
     * layout root, which bind needs. parent may be null only when attachToParent is false;
     * otherwise addView throws NullPointerException.
     */
    @NonNull
    public static ActivityMainDealerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main_dealer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A mismatch between the declared class and the view found, such as a ListView at the gridView
     * id, ends in ClassCastException rather than the missing-view message.
     */
    @NonNull
    public static ActivityMainDealerBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the lookup.
        int id;
        // Each break leaves this block early and skips the return, landing on the throw after it.
        missingId: {
            // Recording id before each search is what lets the error report the exact id that
            // failed.
            id = R.id.bottomLi;
            // findChildViewById returns null both when the id is absent and when rootView is not a
            // ViewGroup with children to search.
            LinearLayout bottomLi = ViewBindings.findChildViewById(rootView, id);
            if (bottomLi == null) {
                break missingId;
            }

            id = R.id.contentWebView;
            WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
            if (contentWebView == null) {
                break missingId;
            }

            id = R.id.giftBtn;
            ImageView giftBtn = ViewBindings.findChildViewById(rootView, id);
            if (giftBtn == null) {
                break missingId;
            }

            id = R.id.goodsBtn;
            ImageView goodsBtn = ViewBindings.findChildViewById(rootView, id);
            if (goodsBtn == null) {
                break missingId;
            }

            id = R.id.gridView;
            GridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.homeImg;
            ImageView homeImg = ViewBindings.findChildViewById(rootView, id);
            if (homeImg == null) {
                break missingId;
            }

            id = R.id.horizontalSV;
            HorizontalScrollView horizontalSV = ViewBindings.findChildViewById(rootView, id);
            if (horizontalSV == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.memberBtn;
            ImageView memberBtn = ViewBindings.findChildViewById(rootView, id);
            if (memberBtn == null) {
                break missingId;
            }

            id = R.id.msgBtn;
            ImageView msgBtn = ViewBindings.findChildViewById(rootView, id);
            if (msgBtn == null) {
                break missingId;
            }

            id = R.id.settingImg;
            ImageView settingImg = ViewBindings.findChildViewById(rootView, id);
            if (settingImg == null) {
                break missingId;
            }

            id = R.id.shipmentBtn;
            ImageView shipmentBtn = ViewBindings.findChildViewById(rootView, id);
            if (shipmentBtn == null) {
                break missingId;
            }

            id = R.id.toolBar;
            RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // All thirteen lookups succeeded; the cast now requires the layout root to be a
            // RelativeLayout.
            return new ActivityMainDealerBinding((RelativeLayout) rootView, bottomLi, contentWebView, giftBtn,
                    goodsBtn, gridView, homeImg, horizontalSV, imageView6, memberBtn, msgBtn, settingImg,
                    shipmentBtn, toolBar);
        }
        // For example, "com.galbevel.kendatirecn:id/gridView" when every view before gridView was
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        // bind ends either with a binding or with this unchecked exception, never with null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
