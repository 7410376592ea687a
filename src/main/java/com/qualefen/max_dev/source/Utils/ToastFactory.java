/*
 * Shows the fixed toast asking the user to check their internet connection.
 */
package com.qualefen.max_dev.source.Utils;

import android.content.Context;

public class ToastFactory {

    public static void createWifiErrorToast(Context context) {
        Utils.showToast(context, "Es necesario contar con conexión a internet, verifique por favor...");
    }
}
