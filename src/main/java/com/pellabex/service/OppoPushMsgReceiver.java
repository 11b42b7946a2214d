/*
 * Receives OPPO pass-through data messages through the compatible callback service. Each message
 * goes to the superclass first, and then its content is logged, with no further handling.
 */
package com.pellabex.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.pellabex.util.LogUtil;

/**
 * OPPO统推老版本接收
 */
public class OppoPushMsgReceiver extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        LogUtil.e("Oppo==OppoPushMsgReceiver=processMessage==="+dataMessage.getContent());
    }

}
