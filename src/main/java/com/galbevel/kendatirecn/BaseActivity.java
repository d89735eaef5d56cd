/*
 * Base of every screen: onCreate adds the screen to a shared static list, opens the "config"
 * preferences, builds a PermissionUtil and inflates the subclass's binding by reflection, and only
 * then calls initView, so subclasses can use binding and sharedPreferences there. It also offers a
 * toast, a reusable non-cancelable progress dialog, a start-by-class shortcut and exitApp, which
 * finishes every screen in the list. onDestroy closes the dialog and removes the screen from the
 * list.
 */
package com.galbevel.kendatirecn;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.galbevel.kendatirecn.tools.utils.PermissionUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Every screen: inflates its binding B through B.inflate(LayoutInflater), sets its root as the
 * content view, then calls initView().
 */
public abstract class BaseActivity<B extends ViewBinding> extends Activity {
    /** The app's open screens, so that exitApp() can close them all. */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Camera permission that subclasses hand to permissionUtil when a scanner needs it.
     */
    protected final String[] PERMISSION = {Manifest.permission.CAMERA};

    protected B binding;
    protected SharedPreferences sharedPreferences;
    protected PermissionUtil permissionUtil;
    private ProgressDialog progressDialog;

    protected abstract void initView();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        permissionUtil = new PermissionUtil(this);
        // Reads B from the declared superclass, so a screen must extend BaseActivity directly with
        // a concrete binding type; an intermediate subclass makes this cast fail.
        Class<B> bindingClass = (Class<B>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        try {
            // inflate is static, hence the null receiver.
            binding = (B) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        activities.remove(this);
        super.onDestroy();
    }

    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // A screen that is already finishing skips show, though the message is still set.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Closes every open screen of the app. */
    protected void exitApp() {
        // Iterates a copy because each finished screen removes itself from the list in onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
