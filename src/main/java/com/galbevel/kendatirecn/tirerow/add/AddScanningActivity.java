/*
 * Lets a user record a tire against an order by scanning or typing a 16-character barcode after
 * picking a tire position. initView first shows a non-cancelable position dialog, while onStart
 * keeps the camera off because isFirst is true; choosing a position and pressing next clears
 * isFirst and starts recognition. A 16-character camera result or typed entry goes to
 * TireInfo_SendOrder, which posts u_id, AuthCode, TireCode, ID, SubType and Position. isOpenDialog
 * picks which result panel shows the response, and time_delay hides that panel through Switch two
 * seconds later; codes 02 to 05 clear the login and open LoginActivity.
 */
package com.galbevel.kendatirecn.tirerow.add;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * Acts as the scanner view's delegate, so onScanQRCodeSuccess, onCameraAmbientBrightnessChanged
 * and onScanQRCodeOpenCameraError are called by that view.
 */
public class AddScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {

    /**
     * dialogView holds the manual barcode entry layout opened from manualImg; tireInfoDialogView
     * holds the position picker shown at start. Both are non-cancelable, so only their own buttons
     * close them.
     */
    private DialogView dialogView, tireInfoDialogView;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;
    /**
     * Both are read from shared preferences in initView and sent with every request; an absent key
     * leaves an empty string.
     */
    private String u_id = "";
    private String authcode = "";
    /**
     * Set only by TireInfo_Scanning after a success response.
     */
    private String tireCode = "";
    /**
     * Four position labels loaded from string resources; the label at index i corresponds to
     * Position value i+1.
     */
    private String[] posArr = new String[4];
    /**
     * The chosen position as a 1-based string; while it is empty, nextBtn refuses to continue. It
     * is sent to the server as Position.
     */
    private String Position = "";
    private boolean showTireInfo = false;
    /**
     * True while the manual entry dialog is open; the response handlers and Switch use it to
     * choose which result panel to fill and whether to restart the camera.
     */
    private boolean isOpenDialog = false;
    /**
     * Tracks the torch so lightImg can toggle it and onStart can turn it back on after the camera
     * restarts.
     */
    private boolean isOpenLight = false;

    /**
     * Keeps onStart from starting recognition until a position is chosen; nextBtn clears it once
     * and nothing sets it back.
     */
    private boolean isFirst = true;
    private DialogTireInfoBinding dialogTireInfoBinding;

    @Override
    protected void initView() {

        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks canReload true in shared preferences before leaving; apply writes
                // asynchronously.
                sharedPreferences.edit().putBoolean("canReload", true).apply();
                finish();
            }
        });

        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");
        // BarcodeType.ALL with no hints lets the view decode any format it supports.
        binding.zxingview.setType(BarcodeType.ALL, null);
        binding.zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        // Decodes the whole camera frame rather than only the scan box, and the box is then
        // hidden, so a barcode anywhere in view is read.
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        binding.zxingview.hiddenScanRect();
        binding.zxingview.setDelegate(this);

        binding.titleTv.setText(R.string.text22);

        posArr[0]=getString(R.string.text31);
        posArr[1]=getString(R.string.text32);
        posArr[2]=getString(R.string.text33);
        posArr[3]=getString(R.string.text34);

        dialogView = new DialogView(this, R.style.mDialog);
        dialogView.setCancelable(false);
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));

        dialogTireInfoBinding = DialogTireInfoBinding.inflate(LayoutInflater.from(this));
        tireInfoDialogView = new DialogView(this, R.style.mDialog);
        tireInfoDialogView.setCancelable(false);
        tireInfoDialogView.setContentView(dialogTireInfoBinding.getRoot());
        // Shown at once and non-cancelable: the user must pick a position or close the screen
        // before any scanning starts.
        tireInfoDialogView.show();

        dialogTireInfoBinding.posLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(AddScanningActivity.this)
                        .setTitle(getString(R.string.text35))//标题
                        .setItems(posArr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0-based, so picking the third label (which 2) gives
                                // Position "3".
                                Position = (which + 1) + "";
                                dialogTireInfoBinding.posTv.setText(posArr[which]);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });

        dialogTireInfoBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dialogTireInfoBinding.nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Position.isEmpty()) {
                    toast(getString(R.string.text35));
                } else {
                    // isFirst is cleared before onStart is called, so onStart starts recognition
                    // instead of stopping the camera again.
                    isFirst = false;
                    onStart();
                    tireInfoDialogView.dismiss();
                }
            }
        });

        dialogTireInfoBinding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the camera so no scan fires while typing. While the dialog is open,
                // isOpenDialog is true, so results show in the manual dialog's panel.
                onStop();
                isOpenDialog = true;
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
                toast("提醒：连接扫码机无法使用键盘！");
                dialogView.show();
            }
        });

        dialogShipmentBarcodeBinding.barcodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //当输入框里面的值为16位时提交
                if (charSequence.length() == 16) {
                    // Reads the field's full text. Each edit that leaves exactly 16 characters
                    // sends again, including deleting one character from 17.
                    String barcode = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();
                    TireInfo_SendOrder(barcode);
                    Log.e("zhan", barcode);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialogShipmentBarcodeBinding.dialogLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 当键盘显示时，点击空白隐藏键盘
                imm.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
            }
        });

        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOpenDialog = false;
                // Clears isOpenDialog so later results fill the main panel, then restarts the
                // recognition that manualImg stopped.
                onStart();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
                imm.hideSoftInputFromWindow(dialogShipmentBarcodeBinding.dialogLi.getWindowToken(), 0);
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
                dialogView.dismiss();

            }
        });

        dialogShipmentBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; submission happens through the text watcher once 16
                // characters are present.
                dialogShipmentBarcodeBinding.barcodeEd.setText("");
            }
        });

        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the next action: open_light while the torch is off, close_light
                // while it is on.
                if (isOpenLight) {
                    binding.zxingview.closeFlashlight();// 关闭闪光灯
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.open_light));
                    isOpenLight = false;
                } else {
                    binding.zxingview.openFlashlight();// 打开闪光灯
                    binding.lightImg.setImageDrawable(getDrawable(R.drawable.close_light));
                    isOpenLight = true;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingview.startCamera();
        // onStart is also called directly from click and response handlers. When the system starts
        // the screen before a position is chosen, the camera is opened and stopped again, so
        // nothing scans behind the position dialog.
        if (isFirst) {
            binding.zxingview.stopCamera();
        } else {
            binding.zxingview.startSpotAndShowRect();
            // Stopping the camera put the torch out; it comes back on if it was on.
            if (isOpenLight) {
                binding.zxingview.openFlashlight();
            }
        }
    }

    @Override
    protected void onStop() {
        // super.onStop also runs when manualImg and onScanQRCodeSuccess call this directly to
        // pause scanning.
        super.onStop();

        // 关闭摄像头预览，并且隐藏扫描框
        binding.zxingview.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner view after the activity's own teardown.
        binding.zxingview.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every decoded result, before its length is checked.
        vibrator.vibrate(200);
    }

    // 扫描
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", result.length() + "");
        vibrate();
        // Restarts recognition immediately, so a result that is not 16 characters is ignored and
        // scanning continues.
        binding.zxingview.startSpot();
        if (result.length() == 16) {
            if (result != null & !result.equals("")) {
                // Stops the camera so the same code is not decoded again while the request runs;
                // the TireInfo_SendOrder handlers or Switch restart it.
                onStop();

                TireInfo_SendOrder(result);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = binding.zxingview.getScanBoxView().getTipText();
        // The dark-light tip goes on its own line and is matched by that exact text, so it is
        // added only once; when light returns, it and any text after it are cut off.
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
        toast("打开相机出错");
        Log.e("123", "打开相机出错");
    }

    private void Switch() {
        if (isOpenDialog) {
            // Manual mode: hides the dialog's result panel and clears the field for the next code,
            // leaving the camera as it is.
            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.GONE);
            dialogShipmentBarcodeBinding.barcodeEd.setText("");
        } else {
            // Camera mode: restarts the recognition that onScanQRCodeSuccess stopped and hides the
            // main result panel.
            onStart();
            binding.dialogRL.setVisibility(View.GONE);
        }

    }

    /**
     * Runs Switch once on the UI thread after 2000 ms, unless the screen is finishing by then; the
     * 1000 ms period never repeats because the timer cancels itself in that first run. Each call
     * creates its own Timer.
     */
    private void time_delay() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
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
        };
        //2秒后执行一次 timerTask 任务，执行后即取消
        timer.schedule(timerTask, 2000, 1000);
    }

    /**
     * Posts the code without a Position and, on success, stores it in tireCode. Responses are
     * handled like those of TireInfo_SendOrder, except that no toast is shown on success and only
     * codes 02 to 04 log out.
     */
    private void TireInfo_Scanning(String result) {
        String[][] params = {
                {"u_id", u_id},
                {"AuthCode", authcode},
                {"TireCode", result},
                {"SubType", getIntent().getStringExtra("subType")},
                {"ID", getIntent().getStringExtra("tireId")}
        };
        String requestData = "";
        for (int i = 0; i < params.length; i++) {
            // The logged query shows AuthCode as ***, while params keeps the real value for the
            // post.
            String s = params[i][0] + "=" + ("AuthCode".equals(params[i][0]) ? "***" : params[i][1]);
            requestData += s + "&";
            Log.e("123", requestData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/TireInfo_Scanning.aspx?" + requestData);

        HttpClient.post(App.API_HOSTNAME + "app/TireInfo_Scanning.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    boolean success = json.getBoolean("success");
                    String message = json.getString("message");
                    // message is read as a two-character code, one separator character, then the
                    // text: "02,expired" gives code "02" and msg "expired". A message shorter than
                    // three characters throws and is caught below.
                    String code = message.substring(0, 2);
                    String msg = message.substring(3);
                    if (success) {
                        if (isOpenDialog) {
                            // Schedules Switch, which hides this panel about two seconds later.
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + result);
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + result);
                        }
                        tireCode = result;

                    } else if (code.equals("02") || code.equals("03") || code.equals("04")) {
                        toast(msg);
                        // commit writes each key synchronously, so the login state is cleared
                        // before LoginActivity starts.
                        sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                        sharedPreferences.edit().putString("MemberType", "").commit();
                        sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                        startActivity(LoginActivity.class);
                        finish();
                    }
                    else {
                        if (isOpenDialog) {
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + result);
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + result);
                        }
                    }

                } catch (Exception e) {
                    Log.e("123", e.toString());

                    // Any JSON or substring failure ends here as a toast; this path does not
                    // restart the camera.
                    toast(e.getMessage() + getString(R.string.msg02));
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg + getString(R.string.msg02));
            }

            @Override
            public void start() {
                // start and end wrap the request in showDialog and dismissDialog, called with an
                // empty message.
                showDialog("");
            }

            @Override
            public void end() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends the scanned or typed code with the chosen Position. The camera is already stopped,
     * either by onScanQRCodeSuccess or by manualImg. Each response path restarts scanning, shows a
     * panel that Switch later clears, or leaves for LoginActivity.
     */
    private void TireInfo_SendOrder(String result) {
        String[][] params = {
                {"u_id", u_id},
                {"AuthCode", authcode},
                {"TireCode", result},
                {"ID", getIntent().getStringExtra("tireId")},
                {"SubType", getIntent().getStringExtra("subType")},
                {"Position", Position}
        };
        String requestData = "";
        // The logged query masks AuthCode as "***" and ends with "&", e.g.
        // "u_id=7&AuthCode=***&...&Position=2&".
        for (int i = 0; i < params.length; i++) {
            String s = params[i][0] + "=" + ("AuthCode".equals(params[i][0]) ? "***" : params[i][1]);
            requestData += s + "&";
            Log.e("123", requestData);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/TireInfo_SendOrder.aspx?" + requestData);

        HttpClient.post(App.API_HOSTNAME + "app/TireInfo_SendOrder.aspx", params, new IDataCallListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    boolean success = json.getBoolean("success");
                    String message = json.getString("message");
                    String code = message.substring(0, 2);
                    String msg = message.substring(3);
                    // The server's text is toasted for every parsed response, success included.
                    toast(msg);
                    if (success) {
                        if (isOpenDialog) {
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + result);
                            time_delay();
                            // In manual mode, success also restarts recognition on the camera view
                            // while the dialog stays open.
                            onStart();
                        } else {
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText("扫描成功\n" + getString(R.string.text37) + ":" + result);
                            time_delay();
                        }

                    } else if (code.equals("02") || code.equals("03") || code.equals("04") || code.equals("05")) {
                        // Codes 02 to 05 sign out: three preference keys are cleared, the manual
                        // dialog is dismissed, and the login screen opens before this activity
                        // finishes.
                        sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                        sharedPreferences.edit().putString("MemberType", "").commit();
                        sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                        dialogView.dismiss();
                        startActivity(LoginActivity.class);
                        finish();
                    } else {
                        if (isOpenDialog) {
                            // Any other code shows msg and the barcode in the matching panel, and
                            // Switch hides it two seconds later.
                            time_delay();
                            dialogShipmentBarcodeBinding.dialogRL.setVisibility(View.VISIBLE);
                            dialogShipmentBarcodeBinding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + result);
                            onStart();
                        } else {
                            time_delay();
                            binding.dialogRL.setVisibility(View.VISIBLE);
                            binding.messageTV.setText(msg + "\n" + getString(R.string.text37) + ":" + result);
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON, a missing key or a short message all end here as a toast
                    // with msg02 appended; a camera scan then resumes.
                    Log.e("123", e.toString());

                    toast(e.getMessage() + getString(R.string.msg02));
                    // Without the manual dialog, the camera is stopped at this point, so
                    // recognition restarts here.
                    if (!isOpenDialog) {
                        onStart();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg + getString(R.string.msg02));
                // A network or request failure restarts camera recognition unless the manual
                // dialog is open, where the field stays ready for input.
                if (!isOpenDialog) {
                    onStart();
                }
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
