/*
 * Lets the user pick a language on a wheel shown at the bottom of the screen. The constructor sets
 * selectBean to the current login language and requests the language list, which fills wheelList
 * asynchronously and marks the entry whose name matches that language. showWheelDialog's adapter
 * reads wheelList directly, so the wheel shows whatever the request has added by then. On confirm,
 * the centred entry becomes selectBean, the check flags are reset so only it is marked, and the
 * listener receives it. setOnWheelBottomDialogListener sends the current selectBean to the
 * listener as soon as it is set.
 */
package com.pellabex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.bean.LanguageBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class LanguageWheelDialog {

    /**
     * Typed as WheelBottomDialog's listener interface, not the nested one declared at the end of
     * this class.
     */
    private WheelBottomDialog.WheelBottomDialogListener onWheelBottomDialogListener;
    /**
     * Shared by the request callback, the wheel adapter and the confirm handler; it starts empty
     * and only the language request adds to it.
     */
    private List<WheelViewBean> wheelList = new ArrayList<>();
    /**
     * The current choice: built from the login language name until a confirm replaces it with an
     * entry from wheelList.
     */
    private WheelViewBean selectBean;
    public LanguageWheelDialog(Context context) {
        selectBean = new WheelViewBean(LanguageUtil.getLoginLanguage(), "");
        Api.requestLanguageList(context,new JsonCallBack<LanguageBean>(LanguageBean.class) {
            @Override
            public void onSuccess(Response<LanguageBean> response) {
                // A null response, body or data list leaves wheelList empty, and the wheel then
                // has no items.
                if (null != response && null != response.body() && null != response.body().data){
                    List<LanguageBean.LaguageDto> data = response.body().data;
                    for (int i = 0; i < data.size(); i++) {
                        if (null != selectBean){
                            // An entry is checked when its name equals the login language name,
                            // e.g. names "A" and "B" with a login language of "B" check only the
                            // second entry.
                            wheelList.add(new WheelViewBean(data.get(i).name, data.get(i).id, TextUtils.equals(selectBean.name,data.get(i).name)));
                        }
                    else {
                            wheelList.add(new WheelViewBean(data.get(i).name, data.get(i).id));
                        }
                    }
                }
            }
        });

    }


    /**
     * Calls back at once with the current selectBean, so the caller gets the starting choice
     * without a confirm.
     */
    public void setOnWheelBottomDialogListener(WheelBottomDialog.WheelBottomDialogListener wheelBottomDialogListener) {
        this.onWheelBottomDialogListener = wheelBottomDialogListener;
        if (onWheelBottomDialogListener != null){
            onWheelBottomDialogListener.wheelDialogOnclickConfirm(selectBean);
        }
    }

    public LanguageWheelDialog showWheelDialog(FragmentActivity activity) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_wheel_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        WheelView wheelView = holder.getView(R.id.dialog_wheel_view);
                        wheelView.setCyclic(false);
                        wheelView.setTextSize(14);
                        wheelView.setLineSpacingMultiplier(2);
                        wheelView.setTextColorCenter(UIHelper.takeColor(R.color.color_text_back));
                        wheelView.setTextColorOut(UIHelper.takeColor(R.color.color_text_gray_4));
                        wheelView.setBackgroundColor(UIHelper.takeColor(R.color.color_white));
                        WheelAdapter<String> wheelAdapter = new WheelAdapter<String>() {
                            @Override
                            public int getItemsCount() {
                                return wheelList.size();
                            }

                            @Override
                            public String getItem(int i) {
                                return wheelList.get(i).name;
                            }

                            @Override
                            public int indexOf(String o) {
                                // Lookup by value is not supported; the starting position is set
                                // by index in the loop below.
                                return -1;
                            }
                        };
                        wheelView.setAdapter(wheelAdapter);


                        // If several entries are checked the last one wins; if none is, the
                        // current item is left unchanged.
                        for (int i = 0; i < wheelList.size(); i++) {
                            if (wheelList.get(i).check){
                                wheelView.setCurrentItem(i);
                            }
                        }
                        holder.getView(R.id.dialog_wheel_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != onWheelBottomDialogListener){

                                    // Guards wheelList.get when the list is still empty; the
                                    // exception is printed and the dialog is still dismissed.
                                    try {
                                        int currentItem = wheelView.getCurrentItem();
                                        selectBean = wheelList.get(currentItem);
                                        // Moves the check flag to the confirmed entry, so the
                                        // wheel is centred on it the next time it is shown.
                                        for (int i = 0; i < wheelList.size(); i++) {
                                            wheelList.get(i).check = (currentItem == i);
                                        }
                                        onWheelBottomDialogListener.wheelDialogOnclickConfirm(selectBean);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)//置灰
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .show(activity.getSupportFragmentManager());
        return this;
    }



    /**
     * A listener interface that takes the confirmed WheelViewBean.
     */
    public interface WheelBottomDialogListener {

        void wheelDialogOnclickConfirm(WheelViewBean bean);

    }
}
