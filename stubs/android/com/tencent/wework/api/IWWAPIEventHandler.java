// Stand-in for the WeCom SDK (com.tencent.wework.api): receives WeCom's answer.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {

    void handleResp(BaseMessage resp);
}
