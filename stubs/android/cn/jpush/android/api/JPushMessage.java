// Stand-in for JPush (not served): the result of a tag, alias or mobile number operation (the stand-in runs none).
package cn.jpush.android.api;

public class JPushMessage {
}
