/*
 * Binds the activity_login layout to typed fields so code can reach its views without repeated
 * findViewById calls or null checks. Both inflate overloads build the view tree from that layout
 * and pass its root to bind. bind can also be called directly on a tree inflated elsewhere. bind
 * fetches eighteen views by id in a fixed order and builds the binding only when all of them exist
 * and the root is a RelativeLayout; otherwise it throws. After construction the object holds plain
 * final references and does no more lookups.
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

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Not found by id: it is the view passed to bind, cast to RelativeLayout, so the root needs no
     * id of its own.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field holds the descendant found under the id of the same name, set once by the
     * constructor and never reassigned.
     */
    @NonNull
    public final LinearLayout KeepAccountLi;

    @NonNull
    public final EditText accountEd;

    @NonNull
    public final ImageView checkImg;

    @NonNull
    public final ImageView checkImg02;

    @NonNull
    public final TextView forgotBtn;

    @NonNull
    public final ImageView icon01;

    @NonNull
    public final ImageView icon02;

    @NonNull
    public final ImageView keepImg;

    @NonNull
    public final LinearLayout langLi;

    @NonNull
    public final TextView langTv;

    @NonNull
    public final Button loginBtn;

    @NonNull
    public final ImageView logoImg;

    @NonNull
    public final TextView privacyTermTv;

    @NonNull
    public final EditText pwdEd;

    @NonNull
    public final Button storeApplyBtn;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tireTermTv;

    /**
     * Declared as plain View, so any widget class at this id is accepted; the other fields require
     * their declared class or a subclass.
     */
    @NonNull
    public final View view;

    /**
     * Private, so instances come only from bind, which has already proven each argument non-null.
     */
    private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout KeepAccountLi,
            @NonNull EditText accountEd, @NonNull ImageView checkImg, @NonNull ImageView checkImg02,
            @NonNull TextView forgotBtn, @NonNull ImageView icon01, @NonNull ImageView icon02,
            @NonNull ImageView keepImg, @NonNull LinearLayout langLi, @NonNull TextView langTv,
            @NonNull Button loginBtn, @NonNull ImageView logoImg, @NonNull TextView privacyTermTv,
            @NonNull EditText pwdEd, @NonNull Button storeApplyBtn, @NonNull TextView textView,
            @NonNull TextView tireTermTv, @NonNull View view) {
        this.rootView = rootView;
        this.KeepAccountLi = KeepAccountLi;
        this.accountEd = accountEd;
        this.checkImg = checkImg;
        this.checkImg02 = checkImg02;
        this.forgotBtn = forgotBtn;
        this.icon01 = icon01;
        this.icon02 = icon02;
        this.keepImg = keepImg;
        this.langLi = langLi;
        this.langTv = langTv;
        this.loginBtn = loginBtn;
        this.logoImg = logoImg;
        this.privacyTermTv = privacyTermTv;
        this.pwdEd = pwdEd;
        this.storeApplyBtn = storeApplyBtn;
        this.textView = textView;
        this.tireTermTv = tireTermTv;
        this.view = view;
    }

    /**
     * Returns the same RelativeLayout given to bind, narrowing the View type declared by
     * ViewBinding.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater cannot create layout parameters for the root, so the layout_
     * attributes on the XML root are dropped.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, because attaching would make it return parent
     * instead of the layout root, and bind would then search the wrong tree; parent still supplies
     * layout parameters. attachToParent true with a null parent throws NullPointerException at
     * addView. Since addView runs before bind, a later lookup failure leaves the root already
     * added to parent.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view carrying a listed id but of another class fails with ClassCastException at its
     * assignment, since the generic result of findChildViewById is cast to the declared type. A
     * root that is not a RelativeLayout fails at the final cast, after all lookups have passed.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the lookup.
        int id;
        // The only normal exit from this block is the return at its end, so leaving it by break
        // always leads to the throw below.
        missingId: {
            // id is overwritten before each lookup, so after a break it still holds the id that
            // came back empty.
            id = R.id.KeepAccountLi;
            // findChildViewById searches the root's descendants, not the root itself, and yields
            // null when no match exists.
            LinearLayout KeepAccountLi = ViewBindings.findChildViewById(rootView, id);
            if (KeepAccountLi == null) {
                break missingId;
            }

            id = R.id.accountEd;
            EditText accountEd = ViewBindings.findChildViewById(rootView, id);
            if (accountEd == null) {
                break missingId;
            }

            id = R.id.checkImg;
            ImageView checkImg = ViewBindings.findChildViewById(rootView, id);
            if (checkImg == null) {
                break missingId;
            }

            id = R.id.checkImg02;
            ImageView checkImg02 = ViewBindings.findChildViewById(rootView, id);
            if (checkImg02 == null) {
                break missingId;
            }

            id = R.id.forgotBtn;
            TextView forgotBtn = ViewBindings.findChildViewById(rootView, id);
            if (forgotBtn == null) {
                break missingId;
            }

            id = R.id.icon01;
            ImageView icon01 = ViewBindings.findChildViewById(rootView, id);
            if (icon01 == null) {
                break missingId;
            }

            id = R.id.icon02;
            ImageView icon02 = ViewBindings.findChildViewById(rootView, id);
            if (icon02 == null) {
                break missingId;
            }

            id = R.id.keepImg;
            ImageView keepImg = ViewBindings.findChildViewById(rootView, id);
            if (keepImg == null) {
                break missingId;
            }

            id = R.id.langLi;
            LinearLayout langLi = ViewBindings.findChildViewById(rootView, id);
            if (langLi == null) {
                break missingId;
            }

            id = R.id.langTv;
            TextView langTv = ViewBindings.findChildViewById(rootView, id);
            if (langTv == null) {
                break missingId;
            }

            // Order here decides which id is reported: with both loginBtn and pwdEd absent, the
            // error names loginBtn, which is checked earlier.
            id = R.id.loginBtn;
            Button loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.logoImg;
            ImageView logoImg = ViewBindings.findChildViewById(rootView, id);
            if (logoImg == null) {
                break missingId;
            }

            id = R.id.privacyTermTv;
            TextView privacyTermTv = ViewBindings.findChildViewById(rootView, id);
            if (privacyTermTv == null) {
                break missingId;
            }

            id = R.id.pwdEd;
            EditText pwdEd = ViewBindings.findChildViewById(rootView, id);
            if (pwdEd == null) {
                break missingId;
            }

            id = R.id.storeApplyBtn;
            Button storeApplyBtn = ViewBindings.findChildViewById(rootView, id);
            if (storeApplyBtn == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tireTermTv;
            TextView tireTermTv = ViewBindings.findChildViewById(rootView, id);
            if (tireTermTv == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups returned a view.
            return new ActivityLoginBinding((RelativeLayout) rootView, KeepAccountLi, accountEd, checkImg,
                    checkImg02, forgotBtn, icon01, icon02, keepImg, langLi, langTv, loginBtn, logoImg,
                    privacyTermTv, pwdEd, storeApplyBtn, textView, tireTermTv, view);
        }
        // The name has the full "package:type/entry" form, e.g. "com.galbevel.kendatirecn:id/pwdEd"
        // when pwdEd is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it passes out of inflate unchanged; bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
