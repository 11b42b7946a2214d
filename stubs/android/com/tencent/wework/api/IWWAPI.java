// Stand-in for the WeCom SDK (com.tencent.wework.api): a sign-in service; the user's consent is taken as given and an auth code handed back.
package com.tencent.wework.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.UUID;

public class IWWAPI {

    /** Answers a sign-in request on the main thread as WeCom would after the user agreed. */
    public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
        if (!(message instanceof WWAuthMessage.Req)) {
            return false;
        }
        final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
        resp.errCode = WWAuthMessage.ERR_OK;
        resp.code = UUID.randomUUID().toString().replace("-", "");
        resp.state = ((WWAuthMessage.Req) message).state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.handleResp(resp);
            }
        });
        return true;
    }
}
