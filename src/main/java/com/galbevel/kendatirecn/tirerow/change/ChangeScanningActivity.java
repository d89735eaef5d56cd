/*
 * Scans 16-character tire codes, by camera or typed into a manual-entry dialog, and posts each one
 * with the stored user id and auth code to the TireReturn_Scanning endpoint. initView wires up the
 * scanner, the light toggle and the dialog. Decoded or typed codes go to TireReturn_Scanning,
 * whose callback shows a success overlay and has time_delay run Switch two seconds later. The
 * camera is stopped by calling onStop directly while a request runs or the dialog is open, and
 * restarted by calling onStart; isOpenDialog, shared by all these paths, decides which overlay is
 * used and whether a failure restarts the camera.
 */
package com.galbevel.kendatirecn.tirerow.change;

import android.content.Context;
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
import com.galbevel.kendatirecn.databinding.DialogAddSpecificationBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentBarcodeBinding;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;
import com.galbevel.kendatirecn.tools.view.DialogView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registers itself as the scanner's delegate, so decode results, camera errors and brightness
 * changes arrive through the three QRCodeView.Delegate callbacks below.
 */
public class ChangeScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {
    /**
     * Read from shared preferences in initView, empty when missing, and sent with every scan
     * request.
     */
    private String u_id = "", authcode = "";
    /**
     * isOpenLight mirrors the torch so onStart can relight it; isOpenDialog is true from the
     * manual button until the close button, and sends results to the dialog's overlay instead of
     * the camera screen's.
     */
    private boolean isOpenLight = false, isOpenDialog = false;
    private Timer closeTime;
    /**
     * One dialog reused for both layouts: its content starts as the specification layout and the
     * manual button swaps in the barcode-entry layout; being non-cancelable, it is closed by
     * closeImg or by a login error.
     */
    private DialogView dialogView;
    private DialogAddSpecificationBinding dialogAddSpecificationBinding;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;

    @Override
    protected void initView() {
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");
        // With every barcode type enabled, scan-box-only decoding off and the box lines hidden, a
        // code anywhere in the preview can be read.
        binding.zxingview.setType(BarcodeType.ALL, null);
        binding.zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false); // 是否仅识别扫描框中的二维码图片
        binding.zxingview.hiddenScanRect(); // 隐藏扫描框线条
        binding.zxingview.setDelegate(this);
        binding.titleTv.setText(R.string.text23);
        dialogView = new DialogView(this, R.style.mDialog);
        dialogView.setCancelable(false);
        dialogAddSpecificationBinding = DialogAddSpecificationBinding.inflate(LayoutInflater.from(this));
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));
        dialogView.setContentView(dialogAddSpecificationBinding.getRoot());
        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the lifecycle method directly to stop the camera, so nothing is decoded
                // while the dialog is open.
                onStop();
                isOpenDialog = true;
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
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
                // A request fires the moment the field holds exactly 16 characters, for example on
                // the 16th keystroke; any other length sends nothing, so emptying the field, which
                // also passes through here with length 0, is harmless.
                if (s.length() == 16) {
                    String code = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();
                    TireReturn_Scanning(code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogShipmentBarcodeBinding.dialogLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog's background hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
            }
        });
        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before onStart and before the field is emptied, so the
                // camera restarts and later results return to the camera screen's overlay.
                isOpenDialog = false;
                onStart();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
                dialogView.dismiss();
            }
        });
        dialogShipmentBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button only empties the field; requests are sent by the text watcher
                // once 16 characters are present.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
            }
        });
        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap performs: open_light while the torch is
                // off, close_light while it is on.
                if (isOpenLight) {
                    binding.zxingview.closeFlashlight(); // 关闭闪光灯
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.open_light));
                    isOpenLight = false;
                } else {
                    binding.zxingview.openFlashlight(); // 打开闪光灯
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.close_light));
                    isOpenLight = true;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 打开后置摄像头开始预览，但是并未开始识别
         */
        binding.zxingview.startCamera();
        /**
         * 显示扫描框，并开始识别，显示完立即开始扫描
         */
        binding.zxingview.startSpotAndShowRect();
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // stopCamera runs before super.onStop; this method is also called directly to pause
        // scanning during requests and while the dialog is open.
        binding.zxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.zxingview.onDestroy();  // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * A 200 ms buzz confirms each decoded code, including ones that are then dropped for their
     * length.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", "result:" + result);
        vibrate();
        // Decoding is re-armed before the length check, so a result of the wrong length is dropped
        // and scanning simply continues.
        binding.zxingview.startSpot();  // 开始识别
        // Only 16-character results are sent. The camera is stopped so no further codes are read
        // while the request runs. After a success, Switch restarts it; after any failure but a
        // login error, onStart restarts it.
        if (result.length() == 16) {
            if (result != null & !result.equals("")) {
                onStop();
                TireReturn_Scanning(result);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, a newline plus msg03 is appended to the tip and contains() keeps it from
        // being added twice; when bright, the tip is cut back at the first occurrence of that
        // suffix.
        String tipText = binding.zxingview.getScanBoxView().getTipText();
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
        // Only logged; nothing is shown to the user.
        Log.e("123", "打开相机出错");
    }

    private void Switch() {
        // Runs two seconds after a successful request. In dialog mode the camera stays stopped and
        // the field is emptied for the next typed code; otherwise the camera is restarted and the
        // camera screen's overlay hidden.
        if (isOpenDialog) {
            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.GONE);
            dialogShipmentBarcodeBinding.barcodeEd.setText("");
        } else {
            onStart();
            binding.dialogRL.setVisibility(View.GONE);
        }
    }

    private void time_delay() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips Switch once the activity is finishing, so no views are changed and
                        // no camera started on a closing screen.
                        if (!isFinishing()) {
                            Switch();
                        }
                        timer.cancel();
                    }
                });
            }
        };
        // The task cancels its own timer on its first run, so Switch runs once, about 2 s after
        // the success, unless the screen is finishing by then.
        timer.schedule(timerTask, 2000, 1000);
    }

    private void TireReturn_Scanning(String code) {
        // Each pair is handed to HttpClient.post as a name and value; TireCode is the 16-character
        // code from the camera or the dialog.
        String[][] _maps = {{"u_id", u_id}, {"AuthCode", authcode}, {"TireCode", code}};
        String data = "";
        for (String[] map : _maps) {
            // the auth code is masked because this string only goes to the log
            String value = "AuthCode".equals(map[0]) ? "***" : map[1];
            // Builds a log-only query string with a trailing ampersand, e.g.
            // u_id=7&AuthCode=***&TireCode=ABCDEFGH12345678& for user 7; each pass logs the string
            // built so far.
            data += (map[0] + "=" + value) + "&";
            Log.e("123", data);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/TireReturn_Scanning.aspx?" + data);
        HttpClient.post(App.API_HOSTNAME + "app/TireReturn_Scanning.aspx", _maps, new IDataCallListener() {
            @Override
            public void start() {
                // A progress dialog covers the screen from here until end dismisses it.
                showDialog("");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    // The message starts with a two-character code and one separator, so "05 xyz"
                    // gives ErrCode "05" and Err "xyz"; a message shorter than three characters
                    // throws here and is handled by the catch below.
                    String ErrCode = message.substring(0, 2);
                    String Err = message.substring(3);
                    if (success) {
                        // Writes the returned specification name into the specification layout.
                        dialogAddSpecificationBinding.specificationTv.setText(jsonObject.getString("SpecificationName"));
                        if (isOpenDialog) {
                            // Both branches schedule Switch and show a success overlay with the
                            // code; only the overlay used differs by mode.
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + code);
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + code);
                        }
                    } else {
                        toast(Err);
                        // Codes 02, 03 and 04 clear the stored login flag, member type and auth
                        // code with synchronous commits, close the dialog and return to the login
                        // screen, leaving the camera stopped.
                        if (ErrCode.equals("02") || ErrCode.equals("03") || ErrCode.equals("04")) {
                            sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                            sharedPreferences.edit().putString("MemberType", "").commit();
                            sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                            dialogView.dismiss();
                            startActivity(LoginActivity.class);
                            finish();
                        } else if (!isOpenDialog) {
                            onStart();
                        }
                    }
                } catch (Exception e) {
                    // Bad JSON, a missing key or a short message land here; as with other errors,
                    // the camera restarts unless the dialog is open.
                    Log.e("123", e.toString());
                    toast(e.getMessage() + getString(R.string.msg02));
                    if (!isOpenDialog) {
                        onStart();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport or server failure gets a toast with msg02 appended and the same
                // camera-restart rule.
                toast(error + getString(R.string.msg02));
                if (!isOpenDialog) {
                    onStart();
                }
            }

            @Override
            public void end() {
                // Closes the progress dialog opened in start, whatever the outcome.
                dismissDialog();
            }
        });
    }
}
