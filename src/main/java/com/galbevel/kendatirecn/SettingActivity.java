/*
 * Settings screen: the back image closes it, and the log-out button clears the stored login state,
 * opens LoginActivity and closes this screen.
 */
package com.galbevel.kendatirecn;

import android.view.View;

import com.galbevel.kendatirecn.databinding.ActivitySettingBinding;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {

    @Override
    protected void initView() {
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the login state as the app's other log-out paths do.
                sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                sharedPreferences.edit().putString("MemberType", "").commit();
                sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                // Only preferences change here; WebView cookies and cache stay as they are.
                startActivity(LoginActivity.class);
                finish();
            }
        });
    }
}
