/*
 * Receives GCM push messages, logs the sender and data when debugging is enabled, then forwards
 * the sender and key-value bundle to the GcmHelper instance together with the application context.
 */
package com.jalnelin.client;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * GCM 消息监听者服务
 * 用于接收GCM推送消息，并通知消息接收者
 * 继承自GCM的Listener服务
 */
public class GcmMessagingListener extends GcmListenerService {

    /**
     * 消息接收
     *
     * @param from 发送消息的发送方
     * @param data Bundle格式的消息数据，即键值对
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Logging is optional; the forwarding below runs whether or not debugging is on.
        if (GcmHelper.DEBUG_ENABLED) {
            Log.d("GcmLibrary", "GcmMessagingListener From: " + from);
            GcmHelper.printBundle(data);
        }

        // 通知GCM消息接收者
        GcmHelper.getInstance().messageReceived(getApplicationContext(), from, data);
    }
}
