package com.branelin.sdk.purchase.func;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdPurchaseCreateOrder;
import com.branelin.sdk.purchase.BranelinSDKPaymentInfo;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;
import com.branelin.sdk.purchase.BranelinSDKPaymentMethods;

import java.util.List;

/**
 * Lets the player choose how to pay for an item. An item with one payment method takes it at
 * once; several are offered in a plain dialog list. The chosen method gets an SDK order ID from
 * the server and is then handed on.
 */
public class PaymentListManager {

    public interface PaymentListAction {
        /**
         * True once the item's payment methods are offered; false with an error when there is
         * none, none is chosen or no order could be made.
         */
        void onPaymentListResult(boolean res, BranelinSDKError err);

        void onPaymentMethodSelected(String sdkOrderID, BranelinSDKPaymentMethods paymentMethods);
    }

    private static final PaymentListManager instance = new PaymentListManager();

    public static PaymentListManager getInstance() {
        return instance;
    }

    /**
     * Nothing has to be prepared ahead: the list is built from the item's payment methods each
     * time it is shown.
     */
    public void initPaymentList(Context context) {
    }

    public void showPaymentListUI(Context context, BranelinSDKPaymentItemDetails itemDetails,
                                  final BranelinSDKPaymentInfo paymentInfo, final PaymentListAction action) {
        final List<BranelinSDKPaymentMethods> methods = itemDetails.getPaymentMethods();
        if (methods == null || methods.isEmpty()) {
            action.onPaymentListResult(false, BranelinSDKError.newBuilder(10052).setName("SDKNoPaymentMethod").setDomain("SDKErrorDomainSDKClient").build());
            return;
        }
        action.onPaymentListResult(true, null);
        if (methods.size() == 1) {
            createOrder(paymentInfo, methods.get(0), action);
            return;
        }
        String[] names = new String[methods.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = methods.get(i).getType();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createOrder(paymentInfo, methods.get(which), action);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        action.onPaymentListResult(false, BranelinSDKError.newBuilder(10053).setName("SDKPaymentMethodNotChosen").setDomain("SDKErrorDomainSDKClient").build());
                    }
                })
                .show();
    }

    private void createOrder(BranelinSDKPaymentInfo paymentInfo, final BranelinSDKPaymentMethods method, final PaymentListAction action) {
        new CmdPurchaseCreateOrder().execute(paymentInfo.getItemID(), paymentInfo.getCharacterID(), method.getType(),
                new CmdPurchaseCreateOrder.CmdCreateOrderListener() {
                    @Override
                    public void onSuccess(String sdkOrderID) {
                        action.onPaymentMethodSelected(sdkOrderID, method);
                    }

                    @Override
                    public void onFailure(BranelinSDKError error) {
                        action.onPaymentListResult(false, error);
                    }
                });
    }
}
