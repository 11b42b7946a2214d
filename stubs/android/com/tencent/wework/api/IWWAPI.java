// Stand-in for the WeWork SDK (not served): the link to the WeWork app.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    /** Sends the request to the WeWork app; its answer reaches the handler. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
