/*
 * Runs the gift warehousing scan screen. A one-dimension barcode from the camera, or a code typed
 * into a dialog, is posted to the GiftWarehousing_Scanning endpoint. One DialogView swaps between
 * a barcode-entry view and a result view showing the returned product name. The field type records
 * how the current code arrived ("A" after a camera scan, "M" after the manual button). That
 * decides whether "next" reopens typed entry or resumes the camera, and whether a failed request
 * restarts the camera. The camera is stopped while a dialog or request is active and is restarted
 * by calling onStart() directly.
 */
package com.galbevel.kendatirecn.dealer.purchase;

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
import com.galbevel.kendatirecn.databinding.DialogPurchaseBarcodeBinding;
import com.galbevel.kendatirecn.databinding.DialogPurchaseItemBinding;
import com.galbevel.kendatirecn.tools.http.HttpClient;
import com.galbevel.kendatirecn.tools.http.IDataCallListener;
import com.galbevel.kendatirecn.tools.utils.LogUtil;
import com.galbevel.kendatirecn.tools.view.DialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PurchaseScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate {

    private String u_id = "";
    private String authcode = "";
    private boolean isOpenLight = false;
    /**
     * Entry-mode flag: set to "M" by the manual button and back to "A" by a camera scan or by
     * "next" outside manual mode.
     */
    String type = "A";

    /**
     * One dialog serves both steps; setContentView switches it between the entry and item views
     * before each show().
     */
    private DialogView dialogView;
    private DialogPurchaseBarcodeBinding dialogPurchaseBarcodeBinding;
    private DialogPurchaseItemBinding dialogPurchaseItemBinding;

    @Override
    protected void initView() {
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().putBoolean("fromHtml", true).commit();
                // Before leaving, the back button stores a homeUrl for the GiftWarehousing_Item
                // page built from the u_id and authcode read below. The listener reads the fields
                // at click time, so loading them after this line still works.
                sharedPreferences.edit().putString("homeUrl", App.API_HOSTNAME + "Dealer/GiftWarehousing_Item.aspx?IsApp=Y&u_id=" + u_id + "&Authcode=" + authcode).commit();
                finish();
            }
        });

        // Loaded once here; every request and the back button's homeUrl use these copies, so a
        // later change in preferences is not seen until the screen is recreated.
        u_id = sharedPreferences.getString("u_id", "");
        authcode = sharedPreferences.getString("MEMBER_AUTHCODE", "");

        binding.zxingview.changeToScanBarcodeStyle();
        binding.zxingview.setType(BarcodeType.ONE_DIMENSION, null);
        binding.zxingview.startSpotAndShowRect();
        // Decoding covers the whole preview rather than only the scan box, and hiddenScanRect
        // removes the frame drawn around that box.
        binding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        binding.zxingview.hiddenScanRect();
        binding.zxingview.setDelegate(this);
        binding.titleTv.setText("入庫作業");
        dialogView = new DialogView(this, R.style.mDialog);
        // Not cancelable, so it closes only through the close, next, return and response paths,
        // each of which decides whether the camera restarts.
        dialogView.setCancelable(false);
        dialogPurchaseBarcodeBinding = DialogPurchaseBarcodeBinding.inflate(LayoutInflater.from(this));
        dialogPurchaseItemBinding = DialogPurchaseItemBinding.inflate(LayoutInflater.from(this));

        dialogView.setContentView(dialogPurchaseBarcodeBinding.getRoot());

        // Today's date is formatted once, e.g. "2024/03/05", so a screen left open past midnight
        // keeps showing the earlier day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        dialogPurchaseItemBinding.dateTv.setText(sdf.format(date));
        dialogPurchaseBarcodeBinding.dateTv.setText(sdf.format(date));

        dialogPurchaseBarcodeBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onStart() is called directly to restart the preview and reapply the torch. It
                // also runs super.onStart(), outside the normal lifecycle.
                onStart();
                dialogView.dismiss();
            }
        });

        dialogPurchaseBarcodeBinding.sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is stopped even when the field is empty. The entry dialog stays open,
                // so the user can retype or close it to resume scanning.
                onStop();
                String code = dialogPurchaseBarcodeBinding.barcodeEd.getText().toString();
                if (code.isEmpty()) {
                    toast(dialogPurchaseBarcodeBinding.barcodeEd.getHint().toString());
                } else {
                    // The field is cleared before the request, so the next manual entry starts
                    // blank whatever the outcome.
                    dialogPurchaseBarcodeBinding.barcodeEd.setText("");
                    giftWarehousing_Scanning(code);
                }
            }
        });

        dialogPurchaseItemBinding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStart();
                dialogView.dismiss();
            }
        });

        dialogPurchaseItemBinding.returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button, this finishes without writing fromHtml or homeUrl.
                finish();
            }
        });

        dialogPurchaseItemBinding.nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In manual mode the entry view is shown again for the next code. Otherwise the
                // flag is reset and the camera resumes.
                if (type.equals("M")) {
                    onStop();
                    dialogView.setContentView(dialogPurchaseBarcodeBinding.getRoot());
                    dialogView.show();
                } else {
                    type = "A";
                    onStart();
                    dialogView.dismiss();
                }
            }
        });

        binding.manualImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "M";
                onStop();
                dialogView.setContentView(dialogPurchaseBarcodeBinding.getRoot());
                dialogView.show();
            }
        });

        binding.lightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take: close_light while the torch is
                // on, open_light while it is off.
                if (isOpenLight) {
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
        binding.zxingview.startCamera();
        binding.zxingview.startSpotAndShowRect();
        // Stopping the camera put the torch out; it comes back on if it was on.
        if (isOpenLight) {
            binding.zxingview.openFlashlight();
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop(). Handlers also call this directly to pause
        // scanning while a dialog or request is active.
        binding.zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the activity is torn down.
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
        // Decoding is restarted immediately, so a result of the wrong length is ignored while
        // scanning continues. For example, a 13-digit code is skipped and only a 16-character one
        // triggers a request.
        binding.zxingview.startSpot();
        if (result.length() == 16 && result != null & !result.equals("")) {
            type = "A";
            // Stopping the camera keeps further decodes from firing a second request while this
            // one is in flight.
            onStop();
            giftWarehousing_Scanning(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = binding.zxingview.getScanBoxView().getTipText();
        // The darkness hint is appended once on a new line and removed when light returns. For
        // example, "Scan" becomes "Scan\n<msg03>" when dark, and cutting at indexOf restores
        // "Scan".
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
        Log.e("123", "打开相机出错");
    }

    /**
     * Posts the user id, auth code and barcode. On success it shows the product in the item
     * dialog; failures are handled by error code or by entry mode.
     */
    private void giftWarehousing_Scanning(String barcode) {
        String params[][] =
                {
                        {"u_id", u_id},
                        {"AuthCode", authcode},
                        {"ProductCode", barcode}
                };

        // This string is only for the log, and params is what gets posted. It ends with a trailing
        // "&", e.g. "u_id=7&AuthCode=***&ProductCode=X&".
        String url = "";
        for (int i = 0; i < params.length; i++) {
            // the auth code is masked so it never reaches the log
            String value = params[i][0].equals("AuthCode") ? "***" : params[i][1];
            String param = params[i][0] + "=" + value;
            url += param + "&";
            Log.e("123", url);
        }
        LogUtil.e("123", App.API_HOSTNAME + "app/GiftWarehousing_Scanning.aspx?" + url);

        HttpClient.post(App.API_HOSTNAME + "app/GiftWarehousing_Scanning.aspx",
                params,
                new IDataCallListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean flag = jsonObject.getBoolean("success");

                            String message = jsonObject.getString("message");
                            // The message is read as a two-character code, one separator, then
                            // text. "03,Expired" gives code "03" and text "Expired". A message
                            // shorter than three characters throws, and that lands in the catch
                            // below.
                            String errorCode = message.substring(0, 2);
                            String errorMsg = message.substring(3);

                            if (flag) {
                                // On success the camera stays stopped until next or close is
                                // tapped on the item view.
                                String productName = jsonObject.getString("ProductName");
                                dialogPurchaseItemBinding.itemNameTv.setText(productName);
                                dialogView.setContentView(dialogPurchaseItemBinding.getRoot());
                                dialogView.show();
                            } else {
                                toast(errorMsg);
                                // Codes 02, 03 and 04 clear the stored login state and auth code,
                                // then send the user back to LoginActivity. Any other failure shows
                                // a toast; after a camera scan the camera resumes, while a typed
                                // code leaves the entry dialog open.
                                if (errorCode.equals("02") || errorCode.equals("03") || errorCode.equals("04")) {
                                    sharedPreferences.edit().putBoolean("ISLOGIN", false).commit();
                                    sharedPreferences.edit().putString("MemberType", "").commit();
                                    sharedPreferences.edit().putString("MEMBER_AUTHCODE", "").commit();
                                    dialogView.dismiss();
                                    startActivity(LoginActivity.class);
                                    finish();
                                } else if (type.equals("A")) {
                                    onStart();
                                }

                            }
                        } catch (Exception e) {
                            // Malformed JSON, a missing key or a short message all end here. Only
                            // camera-scan mode resumes the camera; typed entry leaves its dialog
                            // as it was.
                            Log.e("123", e.toString());
                            toast(e.getMessage() + getString(R.string.msg02));
                            if (type.equals("A")) {
                                onStart();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Transport failures follow the same rule: the camera restarts only in "A"
                        // mode.
                        toast(e + getString(R.string.msg02));
                        if (type.equals("A")) {
                            onStart();
                        }
                    }

                    @Override
                    public void start() {
                        // start() and end() wrap the request with a progress dialog shown over the
                        // scan screen.
                        showDialog("");
                    }

                    @Override
                    public void end() {
                        dismissDialog();
                    }
                });
    }

}
