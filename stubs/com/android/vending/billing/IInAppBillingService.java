// Stand-in for the Play Store's in-app billing service interface (version 3), which the app reaches
// by binding to the intent action "com.android.vending.billing.InAppBillingService.BIND". Here it
// is a plain Java interface; InAppBillingServiceStandIn is the in-process service behind it.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    /**
     * Returns RESPONSE_CODE and DETAILS_LIST (one JSON object per product) for the product ids in
     * the ITEM_ID_LIST of skusBundle.
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    /**
     * Returns RESPONSE_CODE and, when it is 0, BUY_INTENT, the pending intent of the purchase
     * screen.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    /**
     * Returns RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST (one JSON object per
     * owned item), INAPP_DATA_SIGNATURE_LIST and, when more pages follow, INAPP_CONTINUATION_TOKEN.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * Base of a service that runs in this process: its binder is the service itself.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        /**
         * The service behind the binder handed to onServiceConnected; null for anything else.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            // Any binder that is not this interface gives null here, while the AIDL-generated Stub
            // wraps a remote binder in a proxy and gives null only for a null binder.
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }
}
