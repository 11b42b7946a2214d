/*
 * Loads one message by the id from the intent, fills its title, time, sender and recipient, and
 * shows the body in one of three ways: as HTML in a WebView, as a list of board links parsed from
 * JSON, or as plain text. Opening the screen also reports the message as read and then posts
 * EventBus events so the relevant list and the unread count refresh. The header's right image
 * toggles the message's important mark on the server, flips the local flag and posts a refresh
 * event. init relies on the views and loader from initWidget and on the id and flag from
 * initEvent.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.MsgDetailAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.BoardLinkBean;
import com.pellabex.bean.MsgDetailBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.event.RefreshEvent;
import com.pellabex.event.RefreshHomeTotalUnreadEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgDetailActivity extends BaseActivity {


    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvInfo;
    private WebView webView;
    private TextView tvDetail;
    /**
     * Taken from the msg_detail_intent extra and used for both the detail request and the read
     * report.
     */
    private String id;
    /**
     * Decides which refresh event follows a successful read report: RefreshEvent when the screen
     * was opened from a notification, MsgOperateEvent otherwise.
     */
    private boolean isNotificationClick;
    private RecyclerView msg_detail_rv;
    /**
     * Starts from the server's msgLevel and is flipped only after a mark request succeeds, so it
     * tracks the state the server last confirmed.
     */
    private boolean isMarked;
    private LoadingAndRetryManager loadingAndRetryManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail_layout;
    }

    @Override
    protected String getHeadTitle() {
        return "";
    }

    @Override
    protected void init() {
        // Used below to try reading the message content as BoardLinkBean JSON.
        final Gson gson = new Gson();
        loadingAndRetryManager.showLoading();
        Api.requestMsgDetail(id, this, new JsonCallBack<MsgDetailBean>(MsgDetailBean.class) {
            @Override
            public void onSuccess(Response<MsgDetailBean> response) {
                // A missing response, body or data shows the retry view instead of the content.
                if (response != null && response.body() != null && response.body().data != null){

                    loadingAndRetryManager.showContent();
                    tvTitle.setText(response.body().data.msgTitle);
                    LogUtil.e("okgo",response.body().data.dateMap.dateTime);
                    tvTime.setText(response.body().data.dateMap.dateTime);

                    setTitleText(response.body().data.sendUserName);
                    tvName.setText(UIHelper.takeString(MsgDetailActivity.this,R.string.hello) + response.body().data.messageRecipient);
                    //是否已标记重要
                    ivHeadRightImage.setVisibility(View.VISIBLE);
                    // msgLevel is read through StatusUtil.isTrue and picks both the flag and the
                    // marked or unmarked icon.
                    isMarked = StatusUtil.isTrue(response.body().data.msgLevel);
                    ivHeadRightImage.setImageResource(isMarked ? R.drawable.marked : R.drawable.unmarked);
                    // The whole response is passed so sendMarkToServer can read the message's id
                    // and title from it.
                    ivHeadRightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMarkToServer(response);
                        }
                    });
                    String txt = response.body().data.msgText;
                    // Any text containing both a less-than and a greater-than sign is treated as
                    // HTML; for example, "a<b>c" goes to the WebView. Empty text always takes the
                    // other branch.
                    if (!TextUtils.isEmpty(txt) && txt.contains("<") && txt.contains(">") ){
                        UIHelper.loadHtmlCode(webView, txt);
                        webView.setVisibility(View.VISIBLE);
                        tvDetail.setVisibility(View.GONE);
                        tvInfo.setVisibility(View.GONE);
                        tvName.setVisibility(View.GONE);
                        LogUtil.e("webView加载。。。");
                    } else {
                        String content;

                        // msgContent is preferred, and msgText is used only when msgContent is
                        // empty.
                        if (TextUtils.isEmpty(response.body().data.msgContent)){
                            content = txt;
                        } else {
                            content = response.body().data.msgContent;
                        }

                        try {
                            // Content that parses as BoardLinkBean JSON is shown as a list of
                            // board links. A JsonSyntaxException, or empty content (which parses
                            // to null), falls back to showing the raw text.
                            final BoardLinkBean boardLinkBean = gson.fromJson(content, BoardLinkBean.class);
                            if (boardLinkBean == null) throw new JsonSyntaxException("empty content");
                            tvDetail.setVisibility(View.GONE);
                            tvInfo.setVisibility(View.VISIBLE);
                            tvName.setVisibility(View.VISIBLE);
                            // Each item in boardLinkList becomes one row; a row click opens
                            // WebViewActivity for that board.
                            MsgDetailAdapter msgDetailAdapter = new MsgDetailAdapter(R.layout.item_msg_detaillayout, boardLinkBean.boardLinkList);
                            msgDetailAdapter.setOnmsgDetailAdapterListener(new MsgDetailAdapter.MsgDetailAdapterListener() {
                                @Override
                                public void msgDetailAdapterClickListener(BoardLinkBean.BoardLinkList item) {
                                    WebViewIntentBean webViewIntentBean = new WebViewIntentBean(item.boardId, item.folderId,
                                            SingleUserBean.getInstance().getUserDto().tenantId, false, "2");
                                    //加入显示web页面的Boolean
                                    webViewIntentBean.showWeb = true;
                                    webViewIntentBean.pageName = Constants.recordPageName.msg.name();
                                    webViewIntentBean.isSubscribe = true;
                                    webViewIntentBean.id = item.id;
                                    webViewIntentBean.boardName = item.boardName;
                                    // The date setting comes from the parsed message as a whole,
                                    // not from the clicked item.
                                    webViewIntentBean.dateNormal = boardLinkBean.dateNormal;
                                    //当前图表的语言
                                    webViewIntentBean.language = item.language;
                                    // WebViewActivity receives the bean under the key
                                    // to_web_view_intent.
                                    SkipUtil.skipActivity(MsgDetailActivity.this, WebViewActivity.class, "to_web_view_intent", webViewIntentBean);

                                }
                            });
                            msg_detail_rv.setAdapter(msgDetailAdapter);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // The raw content is shown as text, and the board-link rows and
                            // greeting are hidden.
                            tvDetail.setText(content);
                            tvDetail.setVisibility(View.VISIBLE);
                            tvInfo.setVisibility(View.GONE);
                            tvName.setVisibility(View.GONE);
                        }



                        // In both non-HTML branches the WebView is hidden.
                        webView.setVisibility(View.GONE);
                        LogUtil.e("textview加载。。==" + txt);
                    }
                } else {
                    loadingAndRetryManager.showRetry();
                }
            }

            @Override
            public void onError(Response<MsgDetailBean> response) {
                super.onError(response);
                loadingAndRetryManager.showRetry();
            }
        });

        //请求接口后，此消息即为已读，上传服务器
        Map<String,Object> setMap = new HashMap<>();
        List<String> ids = new ArrayList<>();
        ids.add(id);
        setMap.put("ids",ids);
        setMap.put("type","1");
        // This request is sent at once, without waiting for the detail response, so the message is
        // reported read even if the detail load fails; events are posted only when it succeeds.
        Api.sendMsgRead(setMap, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                //刷新首页信息列表
                if (isNotificationClick){
                    EventBus.getDefault().post(new RefreshEvent(true,false));
                } else {
                    //此处刷新消息页
                    EventBus.getDefault().post(new MsgOperateEvent(false, false));
                }

                //刷新消息未读数
                EventBus.getDefault().post(new RefreshHomeTotalUnreadEvent(true));

            }
        });

    }

    /**
     * Asks the server to set the mark to the opposite of isMarked, for the message id taken from
     * the response.
     */
    private void sendMarkToServer(final Response<MsgDetailBean> response) {
        loadingDialog.show();
        final MsgDetailBean.MsgDetailDto data = response.body().data;
        List<String> ids = new ArrayList<>();
        ids.add(data.id);
        Api.sendMsgMark(ids, !isMarked, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {

                // The log text is built before isMarked flips, so it names the new state; for
                // example, when isMarked is true it logs the title followed by "is unimportant".
                Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_MARK, data.id,
                        data.msgTitle,data.msgTitle + " is " + (isMarked ? "unimportant" : "important"));
                loadingDialog.hide();
                // The flag and icon change only after success, so a second tap sends the opposite
                // request to the one before it.
                isMarked = !isMarked;
                ivHeadRightImage.setImageResource(isMarked ? R.drawable.marked : R.drawable.unmarked);

                EventBus.getDefault().post(new MsgOperateEvent(true,false));
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                // On failure, isMarked and the icon stay as they were.
                loadingDialog.hide();
            }
        });
    }

    @Override
    protected void initWidget() {
        loadingAndRetryManager = initLoadingAndRetryManager(findViewById(R.id.msg_detail_root));
        tvTitle = findViewById(R.id.msg_detail_tv_title);
        tvTime = findViewById(R.id.msg_detail_tv_time);
        tvName = findViewById(R.id.msg_detail_tv_name);
        tvInfo = findViewById(R.id.msg_detail_tv_info);
        webView = findViewById(R.id.msg_detail_web);
        // A color of 0 is fully transparent, so the layout behind shows through the HTML page.
        webView.setBackgroundColor(0);
        tvDetail = findViewById(R.id.msg_detail_tv_detail);
        msg_detail_rv = findViewById(R.id.msg_detail_rv);
        msg_detail_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        // Without the id extra, id is null and both requests in init are sent with it.
        id = intent.getStringExtra("msg_detail_intent");
        // The flag defaults to false, so a screen not opened from a notification posts
        // MsgOperateEvent after the read report.
        isNotificationClick = intent.getBooleanExtra("msg_detail_intent_notification_flag",false);
    }

    @Override
    protected void release() {

    }
}
