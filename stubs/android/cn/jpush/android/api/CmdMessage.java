// Stand-in for JPush (not served): the result of an SDK command (the stand-in runs none).
package cn.jpush.android.api;

public class CmdMessage {
}
