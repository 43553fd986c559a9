// Stand-in for the billing backend's catalog request: reads the catalog from the data file
// purchase_catalog.json (stubs/data, on the class path) and answers on the main thread.
package com.branelin.sdk.commond.task;

import android.os.Handler;
import android.os.Looper;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.purchase.BranelinSDKPaymentItemDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CmdPurchaseGetCatalog {

    public interface CmdGetCatalogListener {
        void onSuccess(List<BranelinSDKPaymentItemDetails> data);

        void onFailure(BranelinSDKError error);
    }

    /** The catalog of the data file; throws when it is missing or can't be read. */
    static List<BranelinSDKPaymentItemDetails> read() throws IOException {
        try (InputStream in = CmdPurchaseGetCatalog.class.getResourceAsStream("/purchase_catalog.json")) {
            if (in == null) {
                throw new IOException("purchase_catalog.json is not on the class path");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<BranelinSDKPaymentItemDetails>>() {
                    }.getType());
        }
    }

    public void execute(final CmdGetCatalogListener listener) {
        List<BranelinSDKPaymentItemDetails> catalog = null;
        String problem = null;
        try {
            catalog = read();
        } catch (Exception e) {
            problem = e.toString();
        }
        final List<BranelinSDKPaymentItemDetails> data = catalog;
        final String message = problem;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailure(BranelinSDKError.newBuilder(500).setName("CatalogUnavailable")
                            .setMessage(message).setDomain("SDKErrorDomainStandIn").build());
                }
            }
        });
    }
}
