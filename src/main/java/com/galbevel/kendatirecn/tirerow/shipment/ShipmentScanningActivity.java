/*
 * A shipment-out scanning screen: it reads tire codes from the camera preview or from a
 * manual-entry dialog and posts each 16-character code to the server with the stored user id and
 * auth code. For a camera scan, the preview is stopped before the request goes out. The reply is
 * shown in a result panel. time_delay then calls Switch after about 2 seconds, which hides the
 * panel and either clears the manual field or restarts the camera. isOpenDialog is shared by the
 * listeners and callbacks and decides which panel gets the result and whether the camera is
 * restarted. Reply codes 02, 03 and 04 clear the stored login and go to the login screen.
 */
package com.galbevel.kendatirecn.tirerow.shipment;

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

public class ShipmentScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate{

    private DialogView dialogView;
    private DialogAddSpecificationBinding dialogAddSpecificationBinding;
    private DialogAddErrorBinding dialogAddErrorBinding;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;
    /**
     * Read from shared preferences in initView and sent with every scan request.
     */
    private String u_id = "";
    private String authcode = "";
    /**
     * Holds the torch state so the light button can toggle it and onStart can turn it back on
     * after a camera restart.
     */
    private boolean isOpenLight = false;
    /**
     * True while the manual-entry dialog is up. While it is true, results go to the dialog's panel
     * and the camera is not restarted after a result.
     */
    private boolean isOpenDialog = false;

    @Override
    protected void initView() {
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the URL is stored before the screen finishes.
                sharedPreferences.edit().putString("webURL",App.API_HOSTNAME + "TireStore/TireWarehousingOUT_Item.aspx").commit();
                finish();
            }
        });
        u_id = sharedPreferences.getString("u_id","");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE","");
        // Accepts every barcode type and decodes the whole preview, not just the scan box, which
        // is hidden anyway.
        binding.zxingview.setType(BarcodeType.ALL, null);
        binding.zxingview.startSpotAndShowRect();
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);//是否只识别扫描框区域
        binding.zxingview.hiddenScanRect();// 隐藏扫描框
        binding.zxingview.setDelegate(this);//条形码和二维码的识别
        binding.titleTv.setText(R.string.text25);
        dialogView = new DialogView(this, R.style.mDialog);
        dialogView.setCancelable(false);
        dialogAddSpecificationBinding = DialogAddSpecificationBinding.inflate(LayoutInflater.from(this));
        dialogAddErrorBinding = DialogAddErrorBinding.inflate(LayoutInflater.from(this));
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));
        // The dialog starts with the specification layout. The manual button replaces it with the
        // barcode-entry layout before showing it.
        dialogView.setContentView(dialogAddSpecificationBinding.getRoot());
        dialogAddSpecificationBinding.sizeLi.setVisibility(View.VISIBLE);
        //点击打开输入框
        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onStop is called directly only to stop the camera preview while codes are typed.
                // closeImg calls onStart to resume it.
                onStop();
                isOpenDialog = true;
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
                toast("提醒：连接扫码机无法使用键盘！");
                dialogView.show();
            }
        });
        //输入框
        dialogShipmentBarcodeBinding.barcodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The request fires once, on the edit that makes the text exactly 16 characters
                // long. For example, a scanner typing 16 characters sends on the 16th, and a 17th
                // does not resend. Clearing the field (length 0) also passes through here without
                // sending.
                if (s.length() == 16){
                    String barcode = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();
                    TireWarehousingOut_Scanning(barcode);
                    Log.e("zhan",barcode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //隐藏键盘
        dialogShipmentBarcodeBinding.dialogLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
            }
        });
        //点击关闭输入框和键盘
        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before onStart, so later results go to the camera-mode panel
                // and the camera is restarted again after each one.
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
                // Only clears the field. The request itself is sent by the text watcher when the
                // length reaches 16.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
            }
        });
        //开关闪光灯
        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: open_light while the torch is
                // off, close_light while it is on.
                if (isOpenLight){
                    binding.zxingview.closeFlashlight();
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.open_light));
                    isOpenLight = false;
                }else{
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
        binding.zxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        binding.zxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.zxingview.onDestroy();  // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Buzzes for 200 ms on every decode, including codes that are then ignored for their
        // length.
        vibrator.vibrate(200);
    }

    /* 二维码扫描成功回调*/
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", result.length()+"");
        vibrate();
        // Recognition restarts at once, so results of other lengths do not halt scanning. For a
        // 16-character result, the onStop below then stops the camera anyway.
        binding.zxingview.startSpot(); // 开始识别
        // Only 16-character codes are sent. A 13-digit EAN-13 is ignored, and the preview keeps
        // scanning.
        if (result.length() == 16){
            if (result != null & !result.equals("")){
                // Stops the camera so the same tire is not sent again while the request and the
                // 2-second result display run. Switch restarts it, or a failed request's handler.
                onStop();
                TireWarehousingOut_Scanning(result);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When dark, the msg03 tip is appended once on a new line; the contains check keeps it
        // from stacking on repeated callbacks. When bright, the text is cut at the tip's first
        // occurrence, which restores the original tip.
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
        Log.e("123","打开相机出错");
    }

    /**
     * Called from the timer about 2 s after a result. In dialog mode it hides that panel and
     * clears the field so the next code can be entered, and the camera stays stopped. In camera
     * mode it restarts the camera and hides the main panel.
     */
    private void Switch(){
        if (isOpenDialog){
            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.GONE);
            dialogShipmentBarcodeBinding.barcodeEd.setText("");
        } else {
            onStart();
            binding.dialogRL.setVisibility(View.GONE);
        }
    }

    private void time_delay(){
        // Each result gets its own Timer and thread. The UI work is posted back to the main thread
        // because views may only be touched there.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ShipmentScanningActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Switch();
                        }
                        timer.cancel();
                    }
                });
            }
        };
        // First run comes after 2000 ms. That run cancels the timer, so the 1000 ms period never
        // repeats and the panel stays up for about 2 s. Switch is skipped once the screen is
        // finishing, so a closed screen does not start the camera again.
        timer.schedule(timerTask, 2000, 1000);
    }

    /*****************出库扫码结果**************************/
    private void TireWarehousingOut_Scanning(String TireCode){
        // Each row is a name/value pair. The same array drives the POST body and the log line
        // below.
        String[][] params = {
                {"u_id", u_id},                    //用户名
                {"AuthCode", authcode},      //验证码
                {"TireCode", TireCode}          //扫码
        };
        String requestData = "";
        // Builds a string only for logging, with the auth code masked. Three rows give
        // "u_id=<id>&AuthCode=***&TireCode=<code>&", with a trailing ampersand.
        for (int i = 0; i < params.length; i++) {
            // 日志中不输出验证码
            String value = "AuthCode".equals(params[i][0]) ? "***" : params[i][1];
            requestData += params[i][0] + "=" + value + "&";
            Log.e("123",requestData);
        }
        LogUtil.e("123",App.API_HOSTNAME + "app/" + "TireWarehousingOut_Scanning.aspx?" + requestData);
        HttpClient.post(App.API_HOSTNAME + "app/TireWarehousingOut_Scanning.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");        //true成功
                    String msg = jsonObject.getString("message");
                    // The message is read as a two-character code, one separator character, then
                    // the text. For example, "05:Already shipped" gives code "05" and msg "Already
                    // shipped".
                    String code = msg.substring(0, 2);   //截取前两位，判断有错没错
                    msg = msg.substring(3);
                    // In each branch the timer is started before the panel is shown. The panel is
                    // chosen by isOpenDialog at the moment the reply arrives.
                    if (success) {
                        if (isOpenDialog){
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + TireCode);
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + TireCode);
                        }
                    } else {
                        // These three codes end the session: the login flag, member type and auth
                        // code are cleared, and the login screen replaces this one without
                        // restarting the camera.
                        if (code.equals("02") || code.equals("03") || code.equals("04")) {
                            toast(msg);
                            sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                            sharedPreferences.edit().putString("MemberType", "").commit();
                            sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                            dialogView.dismiss();
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            // Any other failure code shows the server text beside the code, using
                            // the same 2-second panel as a success.
                            if (isOpenDialog){
                                time_delay();
                                dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                                dialogShipmentBarcodeBinding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + TireCode);
                            }else {
                                time_delay();
                                binding.dialogRL.setVisibility(View.VISIBLE);
                                binding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + TireCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON errors (such as a missing "success" or "message") and short messages
                    // all land here. A camera scan then resumes.
                    Log.e("123",e.toString());
                    toast(e.getMessage() + getString(R.string.msg02));
                    // In dialog mode the camera stays stopped, because the user is still typing
                    // codes.
                    if (!isOpenDialog) {
                        onStart();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows no result panel and starts no timer, so the camera is
                // restarted here.
                toast(msg + getString(R.string.msg02));
                if (!isOpenDialog) {
                    onStart();
                }
            }

            /***********对话框*************/
            @Override
            public void start() {
                // start and end bracket the request with the base activity's loading dialog. The
                // empty string passes no loading text.
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }
}
