// Stand-in for the WeCom SDK (com.tencent.wework.api): a message to or from WeCom.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
