/*
 * Wraps the activity_main_tire_row layout in typed fields. These cover a WebView, a GridView, a
 * HorizontalScrollView, an androidx RecyclerView, several image views and nested layout
 * containers. The two inflate overloads inflate that layout and delegate to bind, which also
 * accepts a tree inflated by other code. bind checks twenty-one ids one after another and builds
 * the binding only once all are found and the root is a RelativeLayout; the first absent id is
 * turned into an exception. The resulting object only stores references.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galbevel.kendatirecn.R;

public final class ActivityMainTireRowBinding implements ViewBinding {
    /**
     * The root itself, obtained by casting the view passed to bind rather than by an id search.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field points at the descendant under the id with the same name, assigned once in
     * the constructor.
     */
    @NonNull
    public final LinearLayout bottomLi;

    @NonNull
    public final WebView contentWebView;

    @NonNull
    public final GridView gridView;

    @NonNull
    public final ImageView homeImg;

    @NonNull
    public final HorizontalScrollView horizontalSV;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView menu01Btn;

    @NonNull
    public final ImageView menu02Btn;

    @NonNull
    public final ImageView menu03Btn;

    @NonNull
    public final ImageView menu04Btn;

    @NonNull
    public final ImageView menu05Btn;

    @NonNull
    public final ImageView menuImg;

    @NonNull
    public final LinearLayout menuLl;

    /**
     * menuRL, toolBar and topRL are RelativeLayout descendants; the root shares their class but is
     * held separately in rootView.
     */
    @NonNull
    public final RelativeLayout menuRL;

    /**
     * The androidx RecyclerView, not a framework widget, so the layout must use that class or a
     * subclass at this id.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView settingImg;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final RelativeLayout toolBar;

    @NonNull
    public final RelativeLayout topRL;

    @NonNull
    public final LinearLayout webLl;

    /**
     * Private: bind is the one caller, and it passes only views it has already checked for null.
     */
    private ActivityMainTireRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomLi,
            @NonNull WebView contentWebView, @NonNull GridView gridView, @NonNull ImageView homeImg,
            @NonNull HorizontalScrollView horizontalSV, @NonNull ImageView imageView,
            @NonNull ImageView imageView6, @NonNull ImageView menu01Btn, @NonNull ImageView menu02Btn,
            @NonNull ImageView menu03Btn, @NonNull ImageView menu04Btn, @NonNull ImageView menu05Btn,
            @NonNull ImageView menuImg, @NonNull LinearLayout menuLl, @NonNull RelativeLayout menuRL,
            @NonNull RecyclerView recyclerView, @NonNull ImageView settingImg, @NonNull TextView textView2,
            @NonNull RelativeLayout toolBar, @NonNull RelativeLayout topRL, @NonNull LinearLayout webLl) {
        this.rootView = rootView;
        this.bottomLi = bottomLi;
        this.contentWebView = contentWebView;
        this.gridView = gridView;
        this.homeImg = homeImg;
        this.horizontalSV = horizontalSV;
        this.imageView = imageView;
        this.imageView6 = imageView6;
        this.menu01Btn = menu01Btn;
        this.menu02Btn = menu02Btn;
        this.menu03Btn = menu03Btn;
        this.menu04Btn = menu04Btn;
        this.menu05Btn = menu05Btn;
        this.menuImg = menuImg;
        this.menuLl = menuLl;
        this.menuRL = menuRL;
        this.recyclerView = recyclerView;
        this.settingImg = settingImg;
        this.textView2 = textView2;
        this.toolBar = toolBar;
        this.topRL = topRL;
        this.webLl = webLl;
    }

    /**
     * Gives back the root as RelativeLayout, the narrower type that bind's cast established.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root's layout_ attributes from the XML
     * are not applied.
     */
    @NonNull
    public static ActivityMainTireRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is handled here with addView rather than by the inflater, because an
     * attaching inflate would return parent, and bind must receive the layout root. parent still
     * lets the inflater build matching layout parameters. If attachToParent is true, parent cannot
     * be null. The root is added before bind runs, so it stays in parent even when bind throws.
     */
    @NonNull
    public static ActivityMainTireRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main_tire_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Type checks happen implicitly: findChildViewById is generic, so each assignment casts, and a
     * view of the wrong class at a listed id throws ClassCastException instead of the missing-view
     * exception. The root cast runs last, after every id has been found.
     */
    @NonNull
    public static ActivityMainTireRowBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the lookup.
        int id;
        // break is the only way out of this block other than the return at its end, so every break
        // goes to the throw.
        missingId: {
            // Setting id before each search keeps it naming the most recent lookup, which is the
            // failed one after a break.
            id = R.id.bottomLi;
            // findChildViewById looks among rootView's descendants, skipping rootView itself, and
            // returns null if none has the id.
            LinearLayout bottomLi = ViewBindings.findChildViewById(rootView, id);
            if (bottomLi == null) {
                break missingId;
            }

            id = R.id.contentWebView;
            WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
            if (contentWebView == null) {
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

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            // The five menu button lookups run in numeric order, so with menu02Btn and menu04Btn
            // both absent the message names menu02Btn.
            id = R.id.menu01Btn;
            ImageView menu01Btn = ViewBindings.findChildViewById(rootView, id);
            if (menu01Btn == null) {
                break missingId;
            }

            id = R.id.menu02Btn;
            ImageView menu02Btn = ViewBindings.findChildViewById(rootView, id);
            if (menu02Btn == null) {
                break missingId;
            }

            id = R.id.menu03Btn;
            ImageView menu03Btn = ViewBindings.findChildViewById(rootView, id);
            if (menu03Btn == null) {
                break missingId;
            }

            id = R.id.menu04Btn;
            ImageView menu04Btn = ViewBindings.findChildViewById(rootView, id);
            if (menu04Btn == null) {
                break missingId;
            }

            id = R.id.menu05Btn;
            ImageView menu05Btn = ViewBindings.findChildViewById(rootView, id);
            if (menu05Btn == null) {
                break missingId;
            }

            id = R.id.menuImg;
            ImageView menuImg = ViewBindings.findChildViewById(rootView, id);
            if (menuImg == null) {
                break missingId;
            }

            id = R.id.menuLl;
            LinearLayout menuLl = ViewBindings.findChildViewById(rootView, id);
            if (menuLl == null) {
                break missingId;
            }

            id = R.id.menuRL;
            RelativeLayout menuRL = ViewBindings.findChildViewById(rootView, id);
            if (menuRL == null) {
                break missingId;
            }

            // Checked after menuRL: if recyclerView and menuRL are both missing, menuRL is the id
            // reported.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.settingImg;
            ImageView settingImg = ViewBindings.findChildViewById(rootView, id);
            if (settingImg == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.toolBar;
            RelativeLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.topRL;
            RelativeLayout topRL = ViewBindings.findChildViewById(rootView, id);
            if (topRL == null) {
                break missingId;
            }

            id = R.id.webLl;
            LinearLayout webLl = ViewBindings.findChildViewById(rootView, id);
            if (webLl == null) {
                break missingId;
            }

            // Runs only when all twenty-one views were found.
            return new ActivityMainTireRowBinding((RelativeLayout) rootView, bottomLi, contentWebView, gridView,
                    homeImg, horizontalSV, imageView, imageView6, menu01Btn, menu02Btn, menu03Btn, menu04Btn,
                    menu05Btn, menuImg, menuLl, menuRL, recyclerView, settingImg, textView2, toolBar, topRL,
                    webLl);
        }
        // Produces e.g. "com.galbevel.kendatirecn:id/recyclerView" when that is the first id not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked exception, so it passes through both inflate overloads; bind never returns
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
