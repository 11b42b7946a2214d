/*
 * Runs a single ten-second countdown on the main thread and posts a NoticeEvent through EventBus
 * when it starts, ends or is destroyed. initTimeDown stores the content and restarts the tick
 * chain, and the runnable takes 1000 off time each second. destroyTimeDown cancels the chain at
 * once and sets time to zero.
 */
package com.pellabex.single;

import android.os.Handler;
import android.os.Looper;

import com.pellabex.event.NoticeEvent;
import com.pellabex.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * ------------------------------
 * 倒计时提醒
 * ------------------------------
 */
public class SingleTimeNotice {


    private SingleTimeNotice() {
    }


    private static SingleTimeNotice mInstance;

    public static SingleTimeNotice getInstance() {
        if (mInstance == null) {
            synchronized (SingleTimeNotice.class) {
                if (mInstance == null) {
                    mInstance = new SingleTimeNotice();
                }
            }
        }
        return mInstance;
    }


    /**
     * time holds the remaining milliseconds, and 0 means no countdown is running.
     */
    public String content;
    public int time = 0;


    /**
     * 启动倒计时
     */
    public void initTimeDown(String content) {
        // Starts a countdown ticking once per second. NoticeEvent is posted now and again at zero.
        // Calling this while it runs resets time to 10000 and restarts the one tick chain.
        this.content=content;
        time = 10 * 1000;
        // Removing the pending callback first keeps only one chain alive. Without it, each call
        // would add another tick and time would fall faster.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        EventBus.getDefault().post(new NoticeEvent());

    }


    /**
     * 销毁倒计时
     */
    public void destroyTimeDown() {
        handler.removeCallbacks(runnable);
        time = 0;
        EventBus.getDefault().post(new NoticeEvent());
        LogUtil.e("SingleTimeNotice--time=" + time);
    }


    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time -= 1000;
            LogUtil.e("SingleTimeNotice--time=" + time);
            // Starting from 10000, this branch fires on the tenth tick, when time reaches exactly
            // 0. No further post is made, which ends the chain.
            if(time <= 0){
                handler.removeCallbacks(runnable);
                NoticeEvent event=new NoticeEvent();
                EventBus.getDefault().post(event);
            }else{
                handler.postDelayed(runnable, 1000);
            }

        }
    };


}
