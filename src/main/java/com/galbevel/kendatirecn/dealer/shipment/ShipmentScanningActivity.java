/*
 * Runs the gift order shipment scan screen. A one-dimension barcode from the camera, or a code
 * typed into a dialog, is posted with the shipment id from the launching intent to the
 * StoreGiftOrder_Scanning endpoint. On success the screen stores a homeUrl for the order detail
 * page and finishes. Codes 02, 03 and 04 clear the login state and open LoginActivity, and other
 * failures show an error dialog. One DialogView swaps between the entry and error views, and
 * whether it is showing decides if the camera resumes after a failed request. Scanning is paused
 * and resumed by calling onStop() and onStart() directly.
 */
package com.galbevel.kendatirecn.dealer.shipment;

import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galbevel.kendatirecn.App;
import com.galbevel.kendatirecn.BaseActivity;
import com.galbevel.kendatirecn.LoginActivity;
import com.galbevel.kendatirecn.R;
import com.galbevel.kendatirecn.databinding.ActivityScanningBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentBarcodeBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentErrorBinding;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;
import com.galbevel.kendatirecn.tools.view.DialogView;

import org.json.JSONObject;

public class ShipmentScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {

    private String u_id = "";
    private String authcode = "";
    private boolean isOpenLight = false;

    private DialogView dialogView;
    private DialogShipmentBarcodeBinding dialogShipmentBarcodeBinding;
    private DialogShipmentErrorBinding dialogShipmentErrorBinding;

    @Override
    protected void initView() {
        // Finishes without storing any homeUrl; only a successful scan writes one.
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once when the view is set up and reused for every request and for the stored detail
        // URL.
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        binding.zxingview.changeToScanBarcodeStyle();
        binding.zxingview.setType(BarcodeType.ONE_DIMENSION, null);
        binding.zxingview.startSpotAndShowRect();
        // Decoding covers the whole preview, and the frame around the scan box is hidden.
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        binding.zxingview.hiddenScanRect();
        binding.zxingview.setDelegate(this);
        binding.titleTv.setText("出貨");
        dialogView = new DialogView(this, R.style.mDialog);
        // Not cancelable, so only the close and OK buttons or a response path dismiss it, and each
        // one restarts the camera.
        dialogView.setCancelable(false);
        dialogShipmentBarcodeBinding = DialogShipmentBarcodeBinding.inflate(LayoutInflater.from(this));
        dialogShipmentErrorBinding = DialogShipmentErrorBinding.inflate(LayoutInflater.from(this));

        dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());

        dialogShipmentBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                // Dismissing first keeps isShowing() false once scanning resumes, which the
                // request callbacks check.
                onStart();
            }
        });

        dialogShipmentBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is not stopped here because the manual button already stopped it. The
                // typed code is kept in the field after sending, so it can be corrected and
                // resent.
                String barCode = dialogShipmentBarcodeBinding.barcodeEd.getText().toString();
                if (barCode.equals("")) {
                    toast(dialogShipmentBarcodeBinding.barcodeEd.getHint().toString());
                } else {
                    storeGiftOrder_Scanning(barCode);
                }
            }
        });

        dialogShipmentErrorBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                // Closing the error view resumes the camera rather than returning to typed entry,
                // even if the failed code was typed.
                onStart();
            }
        });

        dialogShipmentErrorBinding.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
                // OK behaves the same as close: dismiss, then resume scanning.
                onStart();
            }
        });

        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the camera so scans cannot arrive while the entry dialog is open.
                onStop();
                dialogView.setContentView(dialogShipmentBarcodeBinding.getRoot());
                dialogView.show();
            }
        });

        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the next action, so close_light is displayed while the torch is
                // lit.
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
        // Also called directly by the dialog buttons and by failed camera scans to restart the
        // preview.
        binding.zxingview.startCamera();
        binding.zxingview.startSpotAndShowRect();
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // Stops the preview before the superclass call; the handlers also call this to pause
        // scanning.
        binding.zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.zxingview.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("123", "result:" + result);
        vibrate();
        // Decoding restarts at once, so only a 16-character result stops the camera and sends a
        // request; shorter or longer codes are skipped silently.
        binding.zxingview.startSpot();
        if (result.length() == 16 && result != null & !result.equals("")) {
            onStop();
            storeGiftOrder_Scanning(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = binding.zxingview.getScanBoxView().getTipText();
        // Appends the darkness hint once on a new line, and when light returns strips everything
        // from that hint onward.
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
        // A camera open failure is only logged; the screen stays with no preview.
        Log.e("123", "打开相机出错");
    }

    /**
     * Sends the scanned code with the shipment id taken from the intent extra "shipmentId", read
     * at each call.
     */
    private void storeGiftOrder_Scanning(String barcode) {
        String params[][] =
                {
                        {"u_id", u_id},
                        {"AuthCode", authcode},
                        {"ProductCode", barcode},
                        {"ID", getIntent().getStringExtra("shipmentId")}
                };

        String url = "";
        // Builds a log-only query string with a trailing "&"; the params array itself is what gets
        // posted.
        for (int i = 0; i < params.length; i++) {
            // the auth code is masked so it never reaches the log
            String value = params[i][0].equals("AuthCode") ? "***" : params[i][1];
            String param = params[i][0] + "=" + value;
            url += param + "&";
            Log.e("123", url);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/StoreGiftOrder_Scanning.aspx?" + url);

        HttpClient.post(App.API_HOSTNAME + "app/StoreGiftOrder_Scanning.aspx",
                params,
                new IDataCallListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean flag = jsonObject.getBoolean("success");

                            String message = jsonObject.getString("message");
                            // The message is split into a two-character code and the text after
                            // one separator, e.g. "05,Not found" gives "05" and "Not found". Too
                            // short a message throws and is caught below.
                            String errorCode = message.substring(0, 2);
                            String errorMsg = message.substring(3);

                            if (flag) {
                                // On success the server's message text is toasted. The detail page
                                // URL uses the ID from the response, not the one sent, and is
                                // stored with fromHtml set before the screen finishes.
                                toast(errorMsg);
                                String id = jsonObject.getString("ID");
                                sharedPreferences.edit().putBoolean("fromHtml", true).commit();
                                sharedPreferences.edit()
                                        .putString("homeUrl", App.API_HOSTNAME + "Dealer/StoreGiftOrder_Detail.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode + "&ID=" + id)
                                        .commit();
                                dialogView.dismiss();
                                finish();
                            } else {
                                if (errorCode.equals("02") || errorCode.equals("03") || errorCode.equals("04")) {
                                    toast(errorMsg);
                                    sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                                    sharedPreferences.edit().putString("MemberType", "").commit();
                                    sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                                    dialogView.dismiss();
                                    startActivity(LoginActivity.class);
                                    finish();
                                } else {
                                    // Other failures replace whatever the dialog held with the
                                    // error view, and the camera stays stopped until OK or close.
                                    dialogShipmentErrorBinding.errorTitleTv.setText(errorMsg);
                                    dialogView.setContentView(dialogShipmentErrorBinding.getRoot());
                                    dialogView.show();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("123", e.toString());
                            toast(e.getMessage() + getString(R.string.msg02));
                            // A camera scan resumes; typed entry keeps its dialog open.
                            if (!dialogView.isShowing()) {
                                onStart();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        toast(e + getString(R.string.msg02));
                        // A typed entry that fails here leaves the camera stopped until the user
                        // closes the entry dialog, whose close handler restarts it.
                        if (!dialogView.isShowing()) {
                            onStart();
                        }
                    }

                    @Override
                    public void start() {
                        // start() and end() bracket the request with a progress dialog.
                        showDialog("");
                    }

                    @Override
                    public void end() {
                        dismissDialog();
                    }
                });
    }

}
