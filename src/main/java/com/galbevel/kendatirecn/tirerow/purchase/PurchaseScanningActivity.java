/*
 * Runs a tire warehousing intake screen where a full-screen camera scanner and a manual-entry
 * dialog both send 16-character tire codes to TireWarehousing_Scanning, which posts them with the
 * stored user id and auth code. The reply appears in an overlay on whichever surface is active,
 * chosen by isOpenDialog. time_delay then calls Switch two seconds later to hide that overlay.
 * Camera scanning is paused and resumed by calling onStop and onStart directly, so these lifecycle
 * methods also serve as pause and resume. Replies with codes 02, 03 or 04 clear the stored login
 * and move to LoginActivity.
 */
package com.galbevel.kendatirecn.tirerow.purchase;

import android.hardware.camera2.CameraManager;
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
import com.galbevel.kendatirecn.databinding.DialogAddErrorBinding;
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
 * Implements QRCodeView.Delegate so the scanner view reports decoded text, ambient brightness
 * changes and camera open errors back to this screen.
 */
public class PurchaseScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {

    private CameraManager m_Camera;
    /**
     * Both are read from shared preferences in initView and sent with every scan request; each
     * stays an empty string if nothing was stored.
     */
    private String u_id = "";
    private String authcode = "";
    private boolean isOpenLight = false;                                        //判断开关灯光
    /**
     * True while the manual-entry dialog is open; it decides which overlay shows the result and
     * whether Switch or a failed request restarts the camera.
     */
    private boolean isOpenDialog = false;                                       //判断隐藏窗口

    /**
     * A single dialog is reused for the inflated layouts by swapping its content view before show,
     * so only one of them is visible at a time.
     */
    private DialogView dialogView;
    private DialogAddSpecificationBinding dialogAddSpecificationBinding;
    private DialogAddErrorBinding dialogAddErrorBinding;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;

    @Override
    protected void initView() {

        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so webURL holds the warehousing item page before
                // finish closes the screen.
                sharedPreferences.edit().putString("webURL", App.API_HOSTNAME + "TireStore/TireWarehousing_Item.aspx").commit();
                finish();
            }
        });

        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        // Decodes every barcode type the library supports; the second argument, the hint map, is
        // left null.
        binding.zxingview.setType(BarcodeType.ALL, null);
        binding.zxingview.startSpotAndShowRect();                                      //显示扫描框，并开始识别

        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);            //全屏扫描
        binding.zxingview.hiddenScanRect();                                            //隐藏扫描边框
        // Decoded text is delivered to onScanQRCodeSuccess through this delegate.
        binding.zxingview.setDelegate(this);

        binding.titleTv.setText(R.string.text24);

        dialogView = new DialogView(this, R.style.mDialog);
        dialogView.setCancelable(false);                                            //不可手动关闭dialog
        dialogAddSpecificationBinding = DialogAddSpecificationBinding.inflate(LayoutInflater.from(this));
        dialogAddErrorBinding = DialogAddErrorBinding.inflate(LayoutInflater.from(this));
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));

        dialogView.setContentView(dialogAddSpecificationBinding.getRoot());           //默认开始显示

        //手输
        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the lifecycle method directly to stop the camera behind the dialog; this
                // also runs super.onStop. closeImg calls onStart to resume.
                onStop();
                isOpenDialog=true;
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
                toast("提醒：连接扫码机无法使用键盘！");
                dialogView.show();
            }
        });

        //轮胎条码编辑框内容改变事件
        dialogShipmentBarcodeBinding.barcodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //轮胎条码编辑框内容长度等于16
                if (s.length() == 16) {
                    String result = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();   //获取输入框的值
                    TireWarehousing_Scanning(result);
                    Log.e("manual", result);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //手电筒灯光
        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows what the next tap will do: open_light while the torch is off,
                // close_light while it is on.
                if (isOpenLight) {  //关灯
                    binding.zxingview.closeFlashlight();
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.open_light));
                    isOpenLight = false;
                } else {    //开灯
                    binding.zxingview.openFlashlight();
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.close_light));
                    isOpenLight = true;
                }
            }
        });

        //隐藏键盘
        dialogShipmentBarcodeBinding.dialogLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
            }
        });
        //关闭dialog
        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续扫描
                isOpenDialog = false;
                onStart();
                //隐藏键盘
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
                // Clears the field so the next time the dialog opens it starts empty. The length-0
                // change this fires submits nothing.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
                dialogView.dismiss();
            }
        });

        //清空输入框
        dialogShipmentBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the field; submission happens in the text watcher once 16 characters
                // are present.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        binding.zxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // Also called directly by the manual button and by a successful scan to pause decoding.
        binding.zxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.zxingview.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        // A 200 ms buzz is given on every decode, including codes later dropped for their length.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", "result:" + result);
        Log.e("123", "" + result.length());
        vibrate();
        // Decoding resumes straight away, so a code whose length is not 16 is ignored and scanning
        // just continues; a 16-character code then stops the camera below.
        binding.zxingview.startSpot(); // 开始识别
        if (result.length() == 16) {
            if (!result.equals("") & result != null) {
                // Stops the camera so the same code is not submitted again while the request and
                // result overlay are showing; Switch restarts it, or a failed request's handler.
                onStop();
                Log.e("123", result);
                TireWarehousing_Scanning(result);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = binding.zxingview.getScanBoxView().getTipText();
        // The dark tip is appended once while dark. When light returns it is cut off together with
        // anything after it. The contains checks keep repeated dark callbacks from stacking the
        // tip.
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
        // Only logged; the screen shows the user nothing.
        Log.e("123", "打开相机出错");
    }

    /**
     * Dialog消息提示
     */
    private void Switch() {
        // Runs on the UI thread two seconds after a result. In dialog mode it hides the dialog
        // overlay and clears the field for the next code, and the camera stays stopped. Otherwise
        // it restarts the camera and hides the full-screen overlay.
        if (isOpenDialog) {
            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.GONE);
            dialogShipmentBarcodeBinding.barcodeEd.setText("");
        } else {
            onStart();
            binding.dialogRL.setVisibility(View.GONE);
        }
    }

    /**
     * timer类
     */
    private void time_delay() {
        // Runs once: the first run fires after 2000 ms and cancels the timer, so the 1000 ms
        // period never repeats. Switch is posted to the UI thread because it changes views, and
        // skipped once the screen is finishing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //UI Thread(UI线程)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Switch();
                        }
                        timer.cancel();
                    }
                });

            }
        }, 2000, 1000);
    }

    /**
     * 轮胎入库扫描
     */
    private void TireWarehousing_Scanning(String barcode) {
        // Each row is a name/value pair handed to HttpClient.post as the request parameters.
        String[][] params = {
                {"u_id", u_id},
                {"AuthCode", authcode},
                {"TireCode", barcode},
        };
        // Builds a query-style string for logging only; the request itself uses params. For
        // example, u_id 7 and barcode ABC give u_id=7&AuthCode=***&TireCode=ABC&, with a trailing
        // ampersand.
        String requestData = "";
        for (int i = 0; i < params.length; i++) {
            String s = params[i][0];
            // 日志中不输出授权码
            String value = "AuthCode".equals(s) ? "***" : params[i][1];
            requestData = requestData + s + "=" + value + "&";
            // Logs the growing string on each pass, so three lines are written per scan.
            Log.e("123", requestData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/TireWarehousing_Scanning.aspx?" + requestData);
        HttpClient.post(App.API_HOSTNAME + "app/TireWarehousing_Scanning.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    // The message is expected as a two-character code, one separator character,
                    // then text: "02:Expired" gives code "02" and msg "Expired". A message shorter
                    // than three characters throws here and ends in the catch below.
                    String code = message.substring(0, 2);
                    String msg = message.substring(3);
                    // Success and ordinary errors use the same overlay and the same timer; only
                    // the first line of text differs, being the fixed success text or msg.
                    if (success) {
                        if (isOpenDialog) {
                            time_delay();   //timer类调用
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功" + "\n" + getString(R.string.text37) + ":" + barcode);
                        } else {
                            time_delay();   //timer类调用
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功" + "\n" + getString(R.string.text37) + ":" + barcode);
                        }
                    } else {
                        // These codes end the session. The login flag, member type and auth code
                        // are cleared and the dialog is dismissed before opening LoginActivity and
                        // finishing. No overlay or timer is started.
                        if (code.equals("02") || code.equals("03") || code.equals("04")) {
                            toast(msg);
                            sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                            sharedPreferences.edit().putString("MemberType", "").commit();
                            sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                            dialogView.dismiss();
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            if (isOpenDialog) {
                                time_delay();
                                dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                                dialogShipmentBarcodeBinding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + barcode);
                            } else {
                                time_delay();   //timer类调用
                                binding.dialogRL.setVisibility(View.VISIBLE);
                                binding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + barcode);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("123", e.toString());
                    toast(e.getMessage() + getString(R.string.msg02));
                    if (!isOpenDialog) {
                        onStart();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // This is a request failure, so no result overlay or timer exists to resume
                // scanning; camera mode restarts the camera here instead.
                toast(message + getString(R.string.msg02));
                if (!isOpenDialog) {
                    onStart();
                }
            }

            @Override
            public void start() {
                // start and end bracket the request: showDialog is called with an empty message
                // before it and dismissDialog after it.
                showDialog("");

            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }


}
