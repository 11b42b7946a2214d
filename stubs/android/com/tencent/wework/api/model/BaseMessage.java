// Stand-in for the WeWork SDK (not served): a request to or an answer from the WeWork app.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
