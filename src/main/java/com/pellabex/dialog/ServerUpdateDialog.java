/*
 * Shows a full-height bottom dialog that cannot be cancelled by touching outside, fills in the
 * update version and time from the bean, and then cycles a highlight through the children of the
 * dialog's root layout once a second. The view binder collects those children into viewList and
 * starts the cycle. The runnable gives the current child the running background and every other
 * child the plain one, then moves the index on and posts itself again on the same handler. The
 * loop therefore continues until destroy removes it.
 */
package com.pellabex.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pellabex.R;
import com.pellabex.bean.ServerStatusBean;
import com.pellabex.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

@Deprecated
public class ServerUpdateDialog {

    public BaseNiceDialog dialog;
    private List<View> viewList = new ArrayList<>();
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates
     * this object, so the highlight callbacks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the child to highlight on the next tick. It starts at 0 and wraps within viewList.
     */
    private int currentShow;

    public void showDialog(FragmentActivity fragmentActivity, ServerStatusBean bean) {
        // The height is taken from the second entry of the real screen size array and converted by
        // pxToDpConvert before it is passed to the dialog.
        dialog = NiceDialog.init().setLayoutId(R.layout.dialog_server_upadate_layout).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                TextView versionText = holder.getView(R.id.server_update_version);
                TextView timeText = holder.getView(R.id.server_update_time);
                versionText.setText("Version:" + bean.update_info);
                timeText.setText(bean.update_time);

                LinearLayout linearLayout = holder.getView(R.id.server_update_root);
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    viewList.add(linearLayout.getChildAt(i));
                }
                // The first highlight happens one second after the views are bound, not
                // immediately.
                handler.postDelayed(runnable,1000);
            }
        }).setDimAmount(0.5f).setOutCancel(false).setShowBottom(true)
                .setHeight(ScreenUtil.pxToDpConvert(ScreenUtil.getScreenRealParams(fragmentActivity)[1])).show(fragmentActivity.getSupportFragmentManager());
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            viewList.get(currentShow).setBackgroundResource(R.drawable.server_update_running_shape);
            for (int i = 0; i < viewList.size(); i++) {
                if (i != currentShow) {
                    viewList.get(i).setBackgroundResource(R.drawable.server_update_shape);

                }
            }
            // Steps the index forward and wraps it after the last child, so with three children
            // the highlight moves 0, 1, 2, 0 and so on.
            if (currentShow != viewList.size() - 1) {
                currentShow++;
            } else {
                currentShow =0;
            }
            // Re-posting from inside run keeps the cycle going, and it only stops through
            // removeCallbacks.
            handler.postDelayed(runnable,1000);
        }
    };

    public void destroy() {
        dialog.dismiss();
        handler.removeCallbacks(runnable);
    }
}
