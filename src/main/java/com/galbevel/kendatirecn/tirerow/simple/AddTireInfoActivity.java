/*
 * Runs a full-screen camera scanner that reads any barcode type and looks each decoded code up
 * with the car-owner endpoint, sending the user id and auth code loaded from shared preferences.
 * On a successful lookup it builds a page URL from the owner's encoded email, mobile, name and
 * birth date, stores it under "webURL" and closes. Session codes clear the stored login and open
 * LoginActivity, and other failures restart the camera. A manual-entry dialog, a four-item
 * position picker, a torch toggle and a second request, TireInfo_SendOrder, share the
 * isOpenDialog, isOpenLight and Position fields. The banner that TireInfo_SendOrder shows is
 * hidden again by time_delay and Switch.
 */
package com.galbevel.kendatirecn.tirerow.simple;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galbevel.kendatirecn.App;
import com.galbevel.kendatirecn.BaseActivity;
import com.galbevel.kendatirecn.LoginActivity;
import com.galbevel.kendatirecn.R;
import com.galbevel.kendatirecn.databinding.ActivityScanningBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentBarcodeBinding;
import com.galbevel.kendatirecn.databinding.DialogTireInfoBinding;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;
import com.galbevel.kendatirecn.tools.view.DialogView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * As the QRCodeView.Delegate, the scanner library calls onScanQRCodeSuccess,
 * onCameraAmbientBrightnessChanged and onScanQRCodeOpenCameraError on this activity.
 */
public class AddTireInfoActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {
    /**
     * dialogView holds the manual barcode entry layout, and tireInfoDialogView holds the position
     * form built from dialogTireInfoBinding.
     */
    private DialogView dialogView, tireInfoDialogView;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;
    private DialogTireInfoBinding dialogTireInfoBinding;
    /**
     * u_id and authcode are filled from shared preferences in initView and go into every request;
     * the tireCode field is the value shown in the result banners.
     */
    private String u_id = "", authcode = "", tireCode = "";
    private boolean showTireInfo = false;
    /**
     * posArr is filled in initView, and its order matters because picking index i sets Position to
     * i + 1.
     */
    String[] posArr = new String[4];
    /**
     * Position stays empty until an item is picked, and the next button refuses to continue while
     * it is empty.
     */
    String SubType = "", Position = "";

    /**
     * isOpenDialog is set when the manual dialog opens and decides which layout shows result
     * banners; isOpenLight records the torch state so onStart can restore it.
     */
    boolean isOpenLight = false, isOpenDialog = false, isFirst = true;


    @Override
    protected void initView() {
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written with apply(), so the write finishes asynchronously after
                // finish() is called.
                sharedPreferences.edit().putBoolean("isClaimScan", true).apply();
                finish();
            }
        });
        // Missing keys default to empty strings, so a user who never logged in sends empty u_id
        // and AuthCode values.
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        // BarcodeType.ALL with a null hint map lets the scanner decode every supported format.
        binding.zxingview.setType(BarcodeType.ALL, null);
        binding.zxingview.startSpotAndShowRect();
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);// 全区识别
        // The scan frame is hidden, but detection still covers the whole preview because of the
        // previous line.
        binding.zxingview.hiddenScanRect();
        binding.zxingview.setDelegate(this);
        binding.titleTv.setText("KENDA");
        binding.scanTv.setText(getString(R.string.text38));
        // The four labels are loaded in this order, so the list position and the Position value
        // stay in step.
        posArr[0] = getString(R.string.text31);
        posArr[1] = getString(R.string.text32);
        posArr[2] = getString(R.string.text33);
        posArr[3] = getString(R.string.text34);
        dialogView = new DialogView(this, R.style.mDialog);
        // Both dialogs are non-cancelable, so the back key does not dismiss them and only their
        // buttons close them.
        dialogView.setCancelable(false);
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));
        dialogTireInfoBinding = DialogTireInfoBinding.inflate(LayoutInflater.from(this));
        tireInfoDialogView = new DialogView(this, R.style.mDialog);
        tireInfoDialogView.setCancelable(false);
        tireInfoDialogView.setContentView(dialogTireInfoBinding.getRoot());

        dialogTireInfoBinding.posLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddTireInfoActivity.this)
                        .setTitle(getString(R.string.text35))
                        .setItems(posArr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: picking the third item (which = 2) sets Position to "3"
                                // and shows posArr[2].
                                Position = String.valueOf(which + 1);
                                dialogTireInfoBinding.posTv.setText(posArr[which]);
                            }
                        }).setCancelable(false).show();
            }
        });

        dialogTireInfoBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogTireInfoBinding.nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no position chosen, a toast repeats the prompt and the form stays open.
                if (Position.isEmpty()) {
                    toast(getString(R.string.text35));
                } else {
                    isFirst = false;
                    // onStart is called directly to restart the camera and scanning before the
                    // form is dismissed.
                    onStart();
                    tireInfoDialogView.dismiss();
                }
            }
        });
        dialogTireInfoBinding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ==========================================含Dialog區塊=========================================
        binding.manualImg.setVisibility(View.GONE);
        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onStop directly stops the camera, so no camera scan fires while the
                // manual dialog is open.
                onStop();
                isOpenDialog = true;
                // The content view is set again each time the dialog opens.
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
                // 提示 連接外部鍵盤Toast
                toast("提醒：连接扫码机无法使用键盘！");
                dialogView.show();
            }
        });

        dialogShipmentBarcodeBinding.barcodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only when the text length is exactly 16. Typing a 17th
                // character does not fire it, and deleting back to 16 fires it again. Clearing the
                // field with setText("") passes through length 0, so it never triggers a lookup.
                if (s.length() == 16) {
                    // This local variable hides the tireCode field, so the field is not updated by
                    // manual entry.
                    String tireCode = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();
                    // 查詢車主資料
                    getCarOwnerData(tireCode);
                    Log.e("zhan", tireCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A tap anywhere on the dialog background hides the soft keyboard.
        dialogShipmentBarcodeBinding.dialogLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隱藏鍵盤
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
            }
        });

        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing restarts the camera, hides the keyboard, empties the field and dismisses
                // the dialog.
                onStart();
                // 隱藏鍵盤
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
                dialogView.dismiss();
            }
        });

        dialogShipmentBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button only empties the input; lookups are started by the text watcher.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
            }
        });
        // ==========================================含Dialog區塊=========================================

        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the torch, swaps the icon and updates isOpenLight so a later
                // onStart can turn the torch back on.
                if (isOpenLight) {
                    binding.zxingview.closeFlashlight();
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.open_light));
                    isOpenLight = false;
                } else {
                    binding.zxingview.openFlashlight();
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.close_light));
                    isOpenLight = true;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera must be started before startSpotAndShowRect re-arms decoding on its preview.
        binding.zxingview.startCamera();
        binding.zxingview.startSpotAndShowRect();
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass handles the stop.
        binding.zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view release its resources before the activity is destroyed.
        binding.zxingview.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds to confirm a decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", "result:" + result);
        vibrate();
        // Decoding is re-armed at once. For a non-empty result, the camera is stopped right after,
        // until the lookup ends.
        binding.zxingview.startSpot();

        // Null or empty results are ignored, and scanning simply continues.
        if (result != null && !result.equals("")) {
            // The camera is stopped while the lookup is in flight. It is restarted after any
            // failure but the session codes 02–05.
            onStop();
            getCarOwnerData(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = binding.zxingview.getScanBoxView().getTipText();
        // The hint is a newline followed by msg03. It is appended once when the scene turns dark
        // and cut off at its first occurrence when it turns bright. Example: "Scan" becomes
        // "Scan\n" plus msg03, then goes back to "Scan".
        String ambientBrightnessTip = "\n" + getString(R.string.msg03);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                binding.zxingview.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                binding.zxingview.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged; nothing is shown to the user.
        Log.e("123", "打开相机出错");
    }

    /**
     * Hides whichever banner was revealed. In manual mode it also clears the input, and in camera
     * mode it restarts the camera first.
     */
    private void Switch() {
        if (isOpenDialog) {
            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.GONE);
            dialogShipmentBarcodeBinding.barcodeEd.setText("");
        } else {
            onStart();
            binding.dialogRL.setVisibility(View.GONE);
        }

    }

    /**
     * TimerTask runs on the timer's own background thread, so Switch is posted to the UI thread.
     * The first run comes after 2000 ms, and the runnable cancels the timer after that run.
     */
    private void time_delay() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Switch();
                        timer.cancel();
                    }
                });
            }
        }, 2000, 1000);
    }

    /**
     * The parameters are name/value pairs that HttpClient.post sends as the request body.
     */
    private void getCarOwnerData(String qrcode) {
        String[][] params = {
                {"u_id", u_id},
                {"AuthCode", authcode},
                {"QRCode", qrcode}
        };
        String requestData = "";
        // The query string is built only for logging, with the auth code masked. The request
        // itself sends the params array, and the logged string keeps a trailing "&".
        for (int i = 0; i < params.length; i++) {
            // 授權碼不寫入日誌
            String value = params[i][0].equals("AuthCode") ? "***" : params[i][1];
            requestData += params[i][0] + "=" + value + "&";
            // Each pass logs the string built so far, so the log shows it growing one pair at a
            // time.
            Log.e("123", requestData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/getCarOwnerData.aspx?" + requestData);
        // start and end show and dismiss a dialog around the request. onSuccess parses the JSON
        // reply, and onFailure reports a transport error.
        HttpClient.post(App.API_HOSTNAME + "app/getCarOwnerData.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    String status = jsonObject.getString("message");
                    // The message is read as a two-character code, one separator character and
                    // then the text. Example: "02 expired" gives error "02" and msg "expired". A
                    // message shorter than three characters throws here, and the catch block
                    // handles it.
                    String error = status.substring(0, 2);
                    String msg = status.substring(3);

                    if (success) {
                        // getString throws if any owner field is missing, which sends control to
                        // the catch block; the camera restarts and nothing is stored.
                        String OwnEmail = jsonObject.getString("OwnEmail");
                        String OwnMobile = jsonObject.getString("OwnMobile");
                        String OwnName = jsonObject.getString("OwnName");
                        String OwnBirth = jsonObject.getString("OwnBirth");

                        // Each value is encoded, so spaces, "&" and "+" stay inside it.
                        String URL = App.API_HOSTNAME + "TireStore/TireInfo_Add.aspx?" +
                                "OwnEmail=" + Uri.encode(OwnEmail) + "&" +
                                "OwnMobile=" + Uri.encode(OwnMobile) + "&" +
                                "OwnName=" + Uri.encode(OwnName) + "&" +
                                "OwnBirth=" + Uri.encode(OwnBirth);

                        // The built URL is passed on through shared preferences under "webURL"
                        // rather than an intent result, and the scanner closes.
                        sharedPreferences.edit().putString("webURL", URL).apply();
                        finish();
                    } else {
                        // 提示原因 -- Toast
                        toast(msg);
                        // Codes 02 to 05 end the session by clearing ISLOGIN, MemberType and
                        // MEMBER_AUTHCODE before opening LoginActivity; these writes use apply().
                        if (error.equals("02") || error.equals("03") || error.equals("04") || error.equals("05")) {
                            sharedPreferences.edit().putBoolean("ISLOGIN", false).apply();
                            sharedPreferences.edit().putString("MemberType", "").apply();
                            sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").apply();
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            // 攝影繼續
                            onStart();
                        }
                    }
                } catch (Exception e) {
                    Log.e("123", e.toString());
                    // JSON or substring errors show the exception message followed by msg02, and
                    // the camera restarts so scanning can go on.
                    toast(e.getMessage() + getString(R.string.msg02));
                    onStart();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures also restart the camera after the toast.
                toast(msg + getString(R.string.msg02));
                onStart();
            }

            @Override
            public void start() {
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }

    private void TireInfo_SendOrder(String tireCode) {
        // SubType is read again from the "subType" intent extra on every call; the ID value comes
        // from the "tireId" extra.
        SubType = getIntent().getStringExtra("subType");
        String[][] params = {
                {"u_id", u_id},
                {"AuthCode", authcode},
                {"TireCode", tireCode},
                {"ID", getIntent().getStringExtra("tireId")},
                {"SubType", SubType},
                {"Position", Position}
        };
        String requestData = "";
        for (int i = 0; i < params.length; i++) {
            // 授權碼不寫入日誌
            String value = params[i][0].equals("AuthCode") ? "***" : params[i][1];
            requestData += params[i][0] + "=" + value + "&";
            Log.e("123", requestData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/TireInfo_SendOrder.aspx?" + requestData);
        HttpClient.post(App.API_HOSTNAME + "app/TireInfo_SendOrder.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    String status = jsonObject.getString("message");
                    String error = status.substring(0, 2);
                    String msg = status.substring(3);

                    // Both success and non-session failures show a banner on the layout chosen by
                    // isOpenDialog, using the tireCode field, and schedule time_delay to hide it
                    // after two seconds.
                    if (success) {
                        // 倒數 -- 重新 啟動攝影機掃碼
                        if (isOpenDialog) {
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功" + "\n" + getString(R.string.text37) + ":" + tireCode);
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功" + "\n" + getString(R.string.text37) + ":" + tireCode);
                        }
                    } else {
                        // Only codes 02 to 04 end the session here; code 05 falls through to the
                        // banner. commit() writes each key synchronously before LoginActivity
                        // starts.
                        if (error.equals("02") || error.equals("03") || error.equals("04")) {
                            toast(msg);
                            sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                            sharedPreferences.edit().putString("MemberType", "").commit();
                            sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            if (isOpenDialog) {
                                time_delay();
                                dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                                dialogShipmentBarcodeBinding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + tireCode);
                            } else {
                                time_delay();
                                binding.dialogRL.setVisibility(View.VISIBLE);
                                binding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + tireCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("123", e.toString());
                    // On a parse error this request only shows a toast; it does not restart the
                    // camera or show a banner.
                    toast(e.getMessage() + getString(R.string.msg02));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure only shows a toast here; the camera state is left as it was.
                toast(msg + getString(R.string.msg02));
            }

            @Override
            public void start() {
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }

}
