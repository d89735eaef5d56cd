/*
 * Opens each scanner activity from its page link, feeds it codes through onScanQRCodeSuccess or
 * typed entry, and checks the dialogs, toasts, overlay messages, camera state and prefs that
 * result. field reads a scanner's member by name to reach its dialogs and their bindings. Camera
 * state is read from zxingview.isCameraStarted. Dealer gift codes start with GP and tyre codes
 * with TC. The last test runs every scanner through the flashlight, the brightness tip and a
 * stale-session answer.
 */
package com.galbevel.kendatirecn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.galbevel.kendatirecn.databinding.ActivityScanningBinding;
import com.galbevel.kendatirecn.databinding.DialogAddSpecificationBinding;
import com.galbevel.kendatirecn.databinding.DialogPurchaseBarcodeBinding;
import com.galbevel.kendatirecn.databinding.DialogPurchaseItemBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentBarcodeBinding;
import com.galbevel.kendatirecn.databinding.DialogShipmentErrorBinding;
import com.galbevel.kendatirecn.databinding.DialogTireInfoBinding;
import com.galbevel.kendatirecn.tirerow.add.AddScanningActivity;
import com.galbevel.kendatirecn.tirerow.change.ChangeScanningActivity;
import com.galbevel.kendatirecn.tirerow.simple.AddTireInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScanningTest extends AppTest {

    @Test
    public void dealerGiftIntakeByCameraAndTypedCode() throws Exception {
        com.galbevel.kendatirecn.dealer.purchase.PurchaseScanningActivity scanner = openScanner(
                "Dealer/GiftWarehousing_Scanning.aspx", com.galbevel.kendatirecn.dealer.purchase.PurchaseScanningActivity.class);
        Dialog dialog = (Dialog) field(scanner, "dialogView");
        DialogPurchaseItemBinding item = (DialogPurchaseItemBinding) field(scanner, "dialogPurchaseItemBinding");
        DialogPurchaseBarcodeBinding entry = (DialogPurchaseBarcodeBinding) field(scanner, "dialogPurchaseBarcodeBinding");

        // A 15-character code does not open the item dialog and the camera keeps running. The
        // 16-character one is looked up, shows the item's name and stops the camera.
        scanner.onScanQRCodeSuccess("GP0000000000001");
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        scanner.onScanQRCodeSuccess("GP00000000000001");
        waitFor(dialog::isShowing);
        assertEquals("保温杯", item.itemNameTv.getText().toString());
        assertFalse(scanner.binding.zxingview.isCameraStarted());
        // Next closes the item dialog and restarts the camera for the following scan.
        item.nextBtn.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        // An unknown code produces a toast made of the not-found text plus the code, and scanning
        // goes on.
        scanner.onScanQRCodeSuccess("GP00000000000009");
        waitFor(() -> "查无此商品：GP00000000000009".equals(latestToast()));
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        failedScanRestartsCamera(scanner);

        // An empty send shows the field's own hint as the toast and sends nothing.
        scanner.binding.manualImg.performClick();
        entry.sendBtn.performClick();
        assertEquals(entry.barcodeEd.getHint().toString(), latestToast());
        entry.barcodeEd.setText("GP00000000000002");
        entry.sendBtn.performClick();
        waitFor(() -> "折叠伞".equals(item.itemNameTv.getText().toString()));
        // In typed mode, Next leaves the dialog showing with the entry view attached, so the next
        // code can be typed without reopening it.
        item.nextBtn.performClick();
        assertTrue(dialog.isShowing());
        assertTrue(entry.getRoot().isAttachedToWindow());
        entry.barcodeEd.setText("XYZ");
        entry.sendBtn.performClick();
        waitFor(() -> "查无此商品：XYZ".equals(latestToast()));
    }

    @Test
    public void dealerGiftOrderShipment() throws Exception {
        com.galbevel.kendatirecn.dealer.shipment.ShipmentScanningActivity scanner = openScanner(
                "Dealer/StoreGiftOrder_Scanning.aspx?ID=1001", com.galbevel.kendatirecn.dealer.shipment.ShipmentScanningActivity.class);
        Dialog dialog = (Dialog) field(scanner, "dialogView");
        DialogShipmentErrorBinding error = (DialogShipmentErrorBinding) field(scanner, "dialogShipmentErrorBinding");

        // A code that is not in order 1001, or was already scanned, shows the error dialog; OK
        // closes it and restarts the camera.
        scanner.onScanQRCodeSuccess("GP00000000000003");
        waitFor(dialog::isShowing);
        assertEquals("此商品不在订单中或已扫描", error.errorTitleTv.getText().toString());
        error.okBtn.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        failedScanRestartsCamera(scanner);

        // A matching code completes the shipment: a success toast, the scanner finishes, and
        // fromHtml is set to true. homeUrl is set to the order's detail page with the session
        // query and then ID=1001 appended last.
        scanner.onScanQRCodeSuccess("GP00000000000001");
        waitFor(scanner::isFinishing);
        assertEquals("出货成功", latestToast());
        assertTrue(prefs.getBoolean("fromHtml", false));
        assertEquals(api.url() + "Dealer/StoreGiftOrder_Detail.aspx?IsApp=Y&u_id=dealer01&Authcode="
                + prefs.getString("MEMBER_AUTHCODE", "") + "&ID=1001", prefs.getString("homeUrl", ""));
    }

    @Test
    public void tyreRegistrationAtChosenPosition() throws Exception {
        AddScanningActivity scanner = openScanner("TireStore/TireInfo_Scanning.aspx?ID=88&SubType=2", AddScanningActivity.class);
        // The position dialog shows as soon as the scanner opens, with the camera off; Next
        // without a chosen position gives the text35 toast and keeps the dialog open.
        Dialog positions = (Dialog) field(scanner, "tireInfoDialogView");
        DialogTireInfoBinding info = (DialogTireInfoBinding) field(scanner, "dialogTireInfoBinding");
        assertTrue(positions.isShowing());
        assertFalse(scanner.binding.zxingview.isCameraStarted());
        info.nextBtn.performClick();
        assertEquals(scanner.getString(R.string.text35), latestToast());
        assertTrue(positions.isShowing());

        // Choosing list item 2 sets posTv to text33; Next then closes the dialog and starts the
        // camera.
        info.posLi.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(scanner.getString(R.string.text33), info.posTv.getText().toString());
        info.nextBtn.performClick();
        assertFalse(positions.isShowing());
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        failedScanRestartsCamera(scanner);

        // A successful registration shows the dialogRL overlay with the success line and the
        // text37 label before the code. The overlay then hides by itself.
        scanner.onScanQRCodeSuccess("TC00000000000001");
        waitFor(() -> scanner.binding.dialogRL.getVisibility() == View.VISIBLE);
        assertEquals("扫描成功\n" + scanner.getString(R.string.text37) + ":TC00000000000001",
                scanner.binding.messageTV.getText().toString());
        waitFor(() -> scanner.binding.dialogRL.getVisibility() == View.GONE);

        // An unknown tyre puts a not-found line in the same overlay, which is still visible when
        // checked.
        scanner.onScanQRCodeSuccess("TC00000000000009");
        waitFor(() -> scanner.binding.messageTV.getText().toString().startsWith("查无此轮胎"));
        assertEquals(View.VISIBLE, scanner.binding.dialogRL.getVisibility());
    }

    @Test
    public void tyreReturnShowsSpecification() throws Exception {
        ChangeScanningActivity scanner = openScanner("TireStore/TireReturn_Scanning.aspx", ChangeScanningActivity.class);
        DialogAddSpecificationBinding specification = (DialogAddSpecificationBinding) field(scanner, "dialogAddSpecificationBinding");
        failedScanRestartsCamera(scanner);
        // A refused typed code leaves the camera off behind the dialog; closing it starts camera mode.
        DialogShipmentBarcodeBinding typed = (DialogShipmentBarcodeBinding) field(scanner, "dialogShipmentBarcodeBinding");
        // Typed codes are looked up as soon as the text is set, with no send button; this one is
        // refused, so the camera stays off.
        scanner.binding.manualImg.performClick();
        typed.barcodeEd.setText("TC00000000000008");
        waitFor(() -> "查无此轮胎：TC00000000000008".equals(latestToast()));
        assertFalse(scanner.binding.zxingview.isCameraStarted());
        typed.closeImg.performClick();
        // After the typed dialog closes, a camera scan works again and the overlay shows the
        // specification from the answer.
        scanner.onScanQRCodeSuccess("TC00000000000002");
        waitFor(() -> scanner.binding.dialogRL.getVisibility() == View.VISIBLE);
        assertEquals("185/65R15 88H", specification.specificationTv.getText().toString());
        assertTrue(scanner.binding.messageTV.getText().toString().startsWith("扫描成功"));

        // An unknown tyre in camera mode gives a toast and keeps the camera running.
        scanner.onScanQRCodeSuccess("TC00000000000009");
        waitFor(() -> "查无此轮胎：TC00000000000009".equals(latestToast()));
        assertTrue(scanner.binding.zxingview.isCameraStarted());
    }

    @Test
    public void tyreStockInThenOut() throws Exception {
        com.galbevel.kendatirecn.tirerow.purchase.PurchaseScanningActivity in = openScanner(
                "TireStore/TireWarehousing_Scanning.aspx", com.galbevel.kendatirecn.tirerow.purchase.PurchaseScanningActivity.class);
        failedScanRestartsCamera(in);
        // The first stock-in of 003 succeeds. Typing 003 again is answered in the typed dialog's
        // own overlay as already in stock, with the text37 label before the code.
        in.onScanQRCodeSuccess("TC00000000000003");
        waitFor(() -> in.binding.dialogRL.getVisibility() == View.VISIBLE);
        assertTrue(in.binding.messageTV.getText().toString().startsWith("扫描成功"));
        in.binding.manualImg.performClick();
        DialogShipmentBarcodeBinding typed = (DialogShipmentBarcodeBinding) field(in, "dialogShipmentBarcodeBinding");
        typed.barcodeEd.setText("TC00000000000003");
        waitFor(() -> typed.dialogRL.getVisibility() == View.VISIBLE);
        assertEquals("此轮胎已在库存中\n" + in.getString(R.string.text37) + ":TC00000000000003", typed.messageTV.getText().toString());
        typed.closeImg.performClick();
        // Closing the typed dialog returns to camera scanning, as the next scan's message shows.
        in.onScanQRCodeSuccess("TC00000000000001");
        waitFor(() -> in.binding.messageTV.getText().toString().endsWith(":TC00000000000001"));

        com.galbevel.kendatirecn.tirerow.shipment.ShipmentScanningActivity out = openScanner(
                "TireStore/TireWarehousingOut_Scanning.aspx", com.galbevel.kendatirecn.tirerow.shipment.ShipmentScanningActivity.class);
        failedScanRestartsCamera(out);
        // Stock-out of 003 succeeds after the stock-in above. Typing 003 again then reports that
        // the tyre is not in stock, and 002 does the same from the camera.
        out.onScanQRCodeSuccess("TC00000000000003");
        waitFor(() -> out.binding.dialogRL.getVisibility() == View.VISIBLE);
        assertTrue(out.binding.messageTV.getText().toString().startsWith("扫描成功"));
        out.binding.manualImg.performClick();
        DialogShipmentBarcodeBinding typedOut = (DialogShipmentBarcodeBinding) field(out, "dialogShipmentBarcodeBinding");
        // Fifteen characters start no lookup and the overlay stays hidden; appending the sixteenth
        // character triggers it.
        typedOut.barcodeEd.setText("TC0000000000000");
        idleFor(200);
        assertEquals(View.GONE, typedOut.dialogRL.getVisibility());
        typedOut.barcodeEd.append("3");
        waitFor(() -> typedOut.messageTV.getText().toString().startsWith("此轮胎不在库存中"));
        typedOut.closeImg.performClick();
        out.onScanQRCodeSuccess("TC00000000000002");
        waitFor(() -> out.binding.messageTV.getText().toString().startsWith("此轮胎不在库存中"));
        // Leaving while the result shows: its timer no longer restarts the camera.
        out.binding.backImg.performClick();
        // Idles long enough for any delayed step left by the result display to have run.
        idleFor(2500);
        assertFalse(out.binding.zxingview.isCameraStarted());
    }

    @Test
    public void carOwnerQrCodeFillsTheRegistrationPage() throws Exception {
        AddTireInfoActivity scanner = openScanner("TireStore/getCarOwnerData.aspx", AddTireInfoActivity.class);
        failedScanRestartsCamera(scanner);
        // An unknown owner gives a toast, the camera keeps running and the scanner stays open.
        scanner.onScanQRCodeSuccess("NOBODY");
        waitFor(() -> "查无此车主".equals(latestToast()));
        assertTrue(scanner.binding.zxingview.isCameraStarted());
        assertFalse(scanner.isFinishing());

        // A known owner finishes the scanner and stores webURL as TireInfo_Add.aspx with the
        // owner's email, mobile, name and birth date as URL-encoded query parameters.
        scanner.onScanQRCodeSuccess("OWNER0001");
        waitFor(scanner::isFinishing);
        assertEquals(api.url() + "TireStore/TireInfo_Add.aspx?OwnEmail=wang%40example.com&OwnMobile=13800000001"
                + "&OwnName=%E7%8E%8B%E5%85%88%E7%94%9F&OwnBirth=1985-04-12", prefs.getString("webURL", ""));
    }

    @Test
    public void everyScannerLightTipAndStaleSession() throws Exception {
        // links and scanners are parallel, one entry for each of the seven scanner types.
        String[] links = {"Dealer/GiftWarehousing_Scanning.aspx", "Dealer/StoreGiftOrder_Scanning.aspx?ID=1001",
                "TireStore/TireInfo_Scanning.aspx?ID=1&SubType=1", "TireStore/TireReturn_Scanning.aspx",
                "TireStore/TireWarehousing_Scanning.aspx", "TireStore/TireWarehousingOut_Scanning.aspx",
                "TireStore/getCarOwnerData.aspx"};
        Class<?>[] scanners = {com.galbevel.kendatirecn.dealer.purchase.PurchaseScanningActivity.class,
                com.galbevel.kendatirecn.dealer.shipment.ShipmentScanningActivity.class, AddScanningActivity.class,
                ChangeScanningActivity.class, com.galbevel.kendatirecn.tirerow.purchase.PurchaseScanningActivity.class,
                com.galbevel.kendatirecn.tirerow.shipment.ShipmentScanningActivity.class, AddTireInfoActivity.class};
        for (int i = 0; i < links.length; i++) {
            BaseActivity<?> scanner = (BaseActivity<?>) openScanner(links[i], scanners[i].asSubclass(BaseActivity.class));
            ActivityScanningBinding screen = (ActivityScanningBinding) scanner.binding;
            // Each click toggles both the flashlight and the icon; the icon shows the action the
            // next click will take.
            screen.lightImg.performClick();
            assertTrue(screen.zxingview.isFlashlightOpened());
            assertEquals(R.drawable.close_light, imageOf(screen.lightImg));
            screen.lightImg.performClick();
            assertFalse(screen.zxingview.isFlashlightOpened());
            assertEquals(R.drawable.open_light, imageOf(screen.lightImg));

            QRCodeView.Delegate camera = (QRCodeView.Delegate) scanner;
            String tip = "\n" + scanner.getString(R.string.msg03);
            // Reporting dark twice still leaves a single tip, "\n" plus msg03, rather than a
            // doubled one; reporting bright clears it to an empty string.
            camera.onCameraAmbientBrightnessChanged(true);
            camera.onCameraAmbientBrightnessChanged(true);
            assertEquals(tip, screen.zxingview.getScanBoxView().getTipText());
            camera.onCameraAmbientBrightnessChanged(false);
            assertEquals("", screen.zxingview.getScanBoxView().getTipText());

            // A later login of the same user makes this screen's AuthCode stale: the answer is 02.
            boolean dealer = links[i].startsWith("Dealer/");
            login(dealer ? "dealer01" : "shop01", dealer ? "pass01" : "pass03");
            // A code that would otherwise succeed now gets the stale-session answer: LoginActivity
            // starts, the scanner finishes and the login prefs are cleared.
            camera.onScanQRCodeSuccess(dealer ? "GP00000000000001" : "TC00000000000001");
            // The LoginActivity start follows an asynchronous answer, so the test waits for it
            // before nextStarted takes it.
            waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
            // links[i] is the assertion message, so a failure names the scanner's link.
            assertEquals(links[i], LoginActivity.class.getName(), nextStarted(scanner).getComponent().getClassName());
            assertTrue(scanner.isFinishing());
            assertFalse(prefs.getBoolean("ISLOGIN", true));
            assertEquals("", prefs.getString("MEMBER_AUTHCODE", "x"));
        }
    }
}
