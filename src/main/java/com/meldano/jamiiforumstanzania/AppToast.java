package com.meldano.jamiiforumstanzania;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
class AppToast {
    static void showToast(Context ctx, String text){
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
