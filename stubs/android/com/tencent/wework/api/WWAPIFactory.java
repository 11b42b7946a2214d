// Stand-in for the WeWork SDK (not served): the WeWork app is a sign-in service; here the user always signs in.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.UUID;

public class WWAPIFactory {

    /**
     * An IWWAPI whose WeWork app signs the user in: a WWAuthMessage.Req is answered on the main
     * thread with a WWAuthMessage.Resp of errCode 0, a new auth code and the request's state.
     */
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, final IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req)) {
                    return false;
                }
                final WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = 0;
                resp.code = UUID.randomUUID().toString().replace("-", "");
                resp.state = ((WWAuthMessage.Req) message).state;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.handleResp(resp);
                        }
                    }
                });
                return true;
            }
        };
    }
}
