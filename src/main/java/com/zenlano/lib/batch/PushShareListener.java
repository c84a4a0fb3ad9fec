/*
 * Handles a push "share" action by reading the message and URL from the notification's nested
 * intent. If the URL is present it opens sharing for them, and otherwise it shows a failure toast.
 */
package com.zenlano.lib.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenlano.lib.R;
import com.zenlano.lib.tools.StringHelper;
import com.zenlano.lib.tools.Utils;

public class PushShareListener extends BroadcastReceiver {

    public static final String TAG = "PushShareListener";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Push shared!");
        Intent intentBatch = intent.getParcelableExtra("intentBatch");

        String msg = null;
        String url = null;
        if (intentBatch != null) {
            msg = intentBatch.getStringExtra("msg");
            url = intentBatch.getStringExtra("url");
        }
        if (!StringHelper.INSTANCE.isBlank(url)) {
            // The message text is passed for both of the first two text arguments.
            Utils.sharePushContent(context, msg, msg, url);
        } else {
            Toast.makeText(context, R.string.action_share_nok, Toast.LENGTH_SHORT).show();
        }
    }
}
