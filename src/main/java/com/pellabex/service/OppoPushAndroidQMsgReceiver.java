/*
 * Receives OPPO push pass-through data messages through DataMessageCallbackService. After the
 * superclass handles each message, its content is only logged, with no further action.
 */
package com.pellabex.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.pellabex.util.LogUtil;

/**
 * 透传消息接收
 */
public class OppoPushAndroidQMsgReceiver extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        LogUtil.e("Oppo==OppoPushAndroidQMsgReceiver=processMessage==="+dataMessage.getContent());
    }
}
