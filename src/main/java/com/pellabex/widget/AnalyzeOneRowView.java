/*
 * Builds one row of selectable category cells, one per child, and when a cell is checked, fetches
 * that child's sub-items from the server and shows them in a list that expands below the row.
 * setData must run first: it stores the children, the loading dialog and the shared selection list
 * that every later step reads. Checking a cell unchecks the others and calls toggleList, which
 * either sends a request or animates the list shut. handlerData fills the adapter, animates the
 * height and reports to the listener. In add mode, taps on list rows edit the caller's selection
 * list in place and update the red dot on the checked cell.
 */
package com.pellabex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVGImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.AnalyzeOneRowAdapter;
import com.pellabex.bean.AnalyzeMainCategory;
import com.pellabex.bean.AnalyzeSelectBean;
import com.pellabex.bean.AnalyzeThreeCategoryBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.LoadingDialog;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.okhttp.RequestFactory;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Url;
import com.pellabex.util.AnimationUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.SvgSoftwareLayerSetter;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.widget.SkinCompatFrameLayout;

public class AnalyzeOneRowView extends SkinCompatFrameLayout {


    /**
     * Number of cells that fit across the screen; setData divides the screen width by it to size
     * each cell. It is static, so a change affects every row built afterwards.
     */
    public static int SPAN_COUNT = 4;

    private TextView tvTitle;
    private LinearLayout llContainer;
    /**
     * Check boxes and red-dot views sit at the same index as their child in list. Each check box's
     * tag holds that index, and later code uses it to look up both the child and its red dot.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();
    private List<View> redViewList = new ArrayList<>();
    private Context context;
    private int maxItem = Integer.MAX_VALUE;
    private RecyclerView mRecyclerView;
    private List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> adapterList = new ArrayList<>();
    private AnalyzeOneRowAdapter analyzeOneRowAdapter;
    private AnalyzeOneRowListener onAnalyzeOneRowListener;
    private View rootExpansion;
    private List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto> list;
    private LoadingDialog loadingDialog;
    private boolean isAddOperate;
    /**
     * Selection list owned by the caller. Item taps add and remove entries in it directly, and
     * handlerData reads it to pre-mark rows.
     */
    private List<AnalyzeSelectBean> analyzeSelectIdList;
    /**
     * Height of the expanded list, recorded just before it collapses and returned by hideList.
     */
    private int hideHeight;
    /**
     * Duration passed to AnimationUtil.heightAnimator, used for both expanding and collapsing.
     */
    public static final int animationTime = 200;
    private LinearLayout ll_analyze_item;

    public void setOnAnalyzeOneRowListener(AnalyzeOneRowListener onAnalyzeOneRowListener) {
        this.onAnalyzeOneRowListener = onAnalyzeOneRowListener;
    }

    public AnalyzeOneRowView(Context context) {
        super(context);
        init(context);
    }

    public AnalyzeOneRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnalyzeOneRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 一行分类的item
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_analyze_item_layout, this);
        ll_analyze_item = findViewById(R.id.ll_analyze_item);
        tvTitle = findViewById(R.id.analyze_item_title);
        llContainer = findViewById(R.id.analyze_item_container);
        rootExpansion = findViewById(R.id.analyze_item_expansion_root);
        mRecyclerView = findViewById(R.id.analyze_item_rv);
        mRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 为该view填充数据
     *
     * @param list              每个为一个child
     * @param title             此条一列标题
     * @param showTitle         是否显示标题
     */
    public void setData(List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto> list, String title, boolean showTitle, boolean showExpansionList, LoadingDialog loadingDialog, boolean isAddOperate, List<AnalyzeSelectBean> analyzeSelectIdList) {
        // Every later request and click depends on these stored values, so this call must come
        // before any cell can be checked.
        this.list = list;
        this.loadingDialog = loadingDialog;
        this.isAddOperate = isAddOperate;
        this.analyzeSelectIdList = analyzeSelectIdList;
        tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        // Each cell gets an equal share of the screen width less 1dp. For example, a 1080 px wide
        // screen with SPAN_COUNT 4 gives 270 px minus the pixel value of 1dp.
        int defaultWidth = ScreenUtil.getScreenParams()[0] / SPAN_COUNT - ScreenUtil.dpToPxConvert(1);


        // Cells are appended to llContainer and to both lists; nothing already there is cleared
        // first.
        for (int i = 0; i < list.size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_analyze_item_small_layout, null);
            View redView = inflate.findViewById(R.id.analyze_item_small_red);
            CheckBox cb = inflate.findViewById(R.id.analyze_item_small_cb);
            SVGImageView iv = inflate.findViewById(R.id.analyze_item_small_iv);
            cb.setTag(i);
            cb.setText(list.get(i).name);
            // A null or "1" icon type uses a local drawable set on the check box at 45dp square.
            // Any other type loads the icon URL as an SVG picture into the image view through
            // Glide.
            if (list.get(i).iconType == null || list.get(i).iconType.equals("1")) {
                ViewUtil.setDrawable(cb, 2, UIHelper.getAnalyzeDrawable(list.get(i).icon), ScreenUtil.dpToPxConvert(45), ScreenUtil.dpToPxConvert(45));
            } else {
                String url = list.get(i).icon;
                LogUtil.e("okgo", "url:" + url);
                Glide.with(this)
                        .as(PictureDrawable.class)
                        .listener(new SvgSoftwareLayerSetter())
                        .load(url)
                        .into(iv);
            }
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(layoutParams);
            llContainer.addView(inflate);
            checkBoxList.add(cb);
            redViewList.add(redView);
        }


        for (CheckBox item : checkBoxList) {
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking one cell unchecks all the others, so at most one stays checked.
                    // Every change, checked or unchecked, ends in toggleList.
                    if (isChecked) {
                        //将其它置为false
                        for (CheckBox cb : checkBoxList) {
                            if (cb.getTag() != item.getTag()) {
                                cb.setChecked(false);
                            }
                        }
                    }
                    toggleList();
                }
            });
        }
    }

    private Drawable zoomDrawable(Drawable drawable, int w, int h) {
        if (drawable == null) {
            drawable = new BitmapDrawable(context.getResources(),
                    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = UIHelper.drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(null, newbmp);
    }

    /**
     * 作用： 展开or收起list
     */
    private void toggleList() {
        //寻找被选中的chekbox下标
        //如果checkBox都没选中，收回列表
        boolean isClick = false;
        CheckBox cb = null;
        // If several boxes were checked, the last one in the list wins, though the check-change
        // listener normally leaves only one.
        for (CheckBox item : checkBoxList) {
            if (item.isChecked()) {
                isClick = true;
                cb = item;
            }
        }
        if (isClick) {
            requestThreeCategory(cb);
        } else {
            // The current height is saved before the animation drives it to zero, so hideList can
            // report how much space the list took.
            hideHeight = rootExpansion.getHeight();
            AnimationUtil.heightAnimator(rootExpansion.getHeight(), 0, rootExpansion, animationTime);
            if (onAnalyzeOneRowListener != null) {
                // A null location tells the listener the list is closing.
                onAnalyzeOneRowListener.analyzeOneRowShowList(false, this, null);
            }
        }
    }

    private void requestThreeCategory(CheckBox finalCb) {
        // The dialog is hidden again in handlerData on success and in onError on failure.
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("enableFlag", "1");
        map.put("languageCode", SingleUserBean.getInstance().getUserDto().language);
        // The checked cell's tag is its index in list, so this takes that child's id as the
        // category to query.
        map.put("classifyId", list.get((int) finalCb.getTag()).id);
        map.put("limit", "10000");
        // Children on channel "4" query that channel with releaseApp set; all other children query
        // channel "2".
        if (list.get((int) finalCb.getTag()).channel != null && list.get((int) finalCb.getTag()).channel.equals("4")) {
            map.put("releaseApp", "true");
            map.put("channel", "4");
        } else {
            map.put("channel", "2");
        }

        // The mapping flag is sent only outside add mode, and only for two specific system types.
        if (!isAddOperate) {
            if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id) || TextUtils.equals(App.SYS_TYPE, Constants.SysType.Shiji.id)) {
                map.put("showMapping", "1");
            }
        }
        String url = Url.hostJoin(Url.ANALYZE_THREE_CATEGORY);
        // The map becomes query parameters on the GET URL.
        String requestUrl = OkManger.handlerGetParameter(url, map);
        OkManger.get(RequestFactory.createGetRequest(requestUrl, context), new JsonCallBack<AnalyzeThreeCategoryBean>(AnalyzeThreeCategoryBean.class) {
            @Override
            public void onSuccess(Response<AnalyzeThreeCategoryBean> response) {
                handlerData(response, finalCb);
            }

            @Override
            public void onError(Response<AnalyzeThreeCategoryBean> response) {
                super.onError(response);
                loadingDialog.hide();
                // On error the listener still gets isShow true, with no location.
                if (onAnalyzeOneRowListener != null) {
                    onAnalyzeOneRowListener.analyzeOneRowShowList(true, AnalyzeOneRowView.this, null);
                }
            }
        });
    }

    private void handlerData(Response<AnalyzeThreeCategoryBean> response, CheckBox finalCb) {
        // Cleared before the response check, so an empty or failed body leaves the list empty
        // while rootExpansion keeps its height. The attached adapter is told, so no old row stays.
        adapterList.clear();
        if (analyzeOneRowAdapter != null) {
            analyzeOneRowAdapter.notifyDataSetChanged();
        }
        // The dialog is hidden whether or not any rows came back.
        loadingDialog.hide();
        // A null response, body, data or rows, or zero rows, ends here. The listener is told
        // isShow true with a null location, and no adapter is built.
        if (response == null || response.body() == null || response.body().data == null || response.body().data.rows == null || response.body().data.rows.size() <= 0) {
            if (onAnalyzeOneRowListener != null) {
                onAnalyzeOneRowListener.analyzeOneRowShowList(true, AnalyzeOneRowView.this, null);
            }
            return;
        }

        List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> rows = response.body().data.rows;
        // In add mode, rows whose rela_id is already in the selection list are pre-marked so they
        // appear selected.
        if (isAddOperate) {
            for (AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto row : rows) {
                for (AnalyzeSelectBean analyzeSelectBean : analyzeSelectIdList) {
                    if (TextUtils.equals(analyzeSelectBean.id, row.rela_id)) {
                        row.tempSelect = true;
                        break;
                    }
                }
            }
        }
        adapterList.addAll(rows);
        // A new adapter replaces the previous one on every successful load, and it wraps
        // adapterList itself.
        analyzeOneRowAdapter = new AnalyzeOneRowAdapter(R.layout.item_analyze_one_row_layout, adapterList, isAddOperate);
        // The window position is read before the height animation starts, so the y value reflects
        // where the row sits at this moment.
        int[] locationInWin = ScreenUtil.getLocationInWindow(AnalyzeOneRowView.this);
        // The target height is one fixed row height per item plus a picture-height dimension. If
        // 50.5dp converts to 101 px, 4 rows give 404 px plus that dimension.
        int top = adapterList.size() * ScreenUtil.dpToPxConvert(50.5f) + (int) UIHelper.takeDimension(R.dimen.analyze_item_pic_size_height);
        AnimationUtil.heightAnimator(rootExpansion.getHeight(), top, rootExpansion, animationTime);
        mRecyclerView.setAdapter(analyzeOneRowAdapter);
        if (onAnalyzeOneRowListener != null) {
            onAnalyzeOneRowListener.analyzeOneRowShowList(true, AnalyzeOneRowView.this, locationInWin[1]);
        }
        // The click listener is bound to the new adapter and captures finalCb, so red-dot updates
        // go to the cell that was checked when this data loaded.
        analyzeOneRowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto item = adapterList.get(position);
                if (isAddOperate) {
                    //新增操作
                    item.tempSelect = !item.tempSelect;
                    notifyItem();
                    //判断是否将此元素删除
                    if (!item.tempSelect) {
                        // Matches are gathered first and removed afterwards, because removing
                        // while iterating the list would throw a ConcurrentModificationException.
                        List<AnalyzeSelectBean> removeList = new ArrayList<>();
                        for (AnalyzeSelectBean analyzeSelectBean : analyzeSelectIdList) {
                            if (analyzeSelectBean.id.equals(item.rela_id)) {
                                removeList.add(analyzeSelectBean);
                            }
                        }
                        analyzeSelectIdList.removeAll(removeList);
                    } else {
                        //判断是否需要添加元素
                        if (!analyzeSelectListHasValue(analyzeSelectIdList, item.rela_id) && !StatusUtil.isTrue(item.is_default)) {
                            analyzeSelectIdList.add(new AnalyzeSelectBean(item.rela_id, item.getShowName()));
                        }
                    }

                    notifyRedShowOrHide(finalCb);
                }
                // The listener hears about every tap, in add mode or not, and receives the adapter
                // and its list so it can change them.
                if (onAnalyzeOneRowListener != null) {
                    onAnalyzeOneRowListener.analyzeOneRowClickItemListener(item, AnalyzeOneRowView.this, analyzeOneRowAdapter, adapterList);
                }
            }
        });
    }


    /**
     * 查看list中是否有value
     */
    private boolean analyzeSelectListHasValue(List<AnalyzeSelectBean> list, String value) {
        // A null list counts as not containing the value.
        if (list != null) {
            for (AnalyzeSelectBean analyzeSelectBean : list) {
                if (TextUtils.equals(analyzeSelectBean.id, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新该一列是否显示红点
     */
    private void notifyRedShowOrHide(CheckBox finalCb) {
        //判断该大列是否需要添加red
        boolean hasSelectOperate = false;
        //进行遍历里两个list，如果有一个元素在selectList中的，则进行添加红点，如果获取完毕都没有，则取消红点
        for (AnalyzeSelectBean analyzeSelectBean : analyzeSelectIdList) {
            // The break leaves only the inner loop. The outer loop keeps running, but once the
            // flag is true it stays true.
            for (AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto : adapterList) {
                if (TextUtils.equals(rowsDto.rela_id, analyzeSelectBean.id)) {
                    hasSelectOperate = true;
                    break;
                }
            }
        }
        //设置red显示
        redViewList.get((int) finalCb.getTag()).setVisibility(hasSelectOperate ? View.VISIBLE : View.GONE);
    }

    /**
     * Works only after a successful load has created the adapter; before that the adapter field is
     * null.
     */
    public void notifyItem() {
        analyzeOneRowAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row through the adapter, then sets rootExpansion's height at once with the same
     * formula as handlerData, with no animation. Like notifyItem, it needs a loaded adapter.
     */
    public void deleteItem(AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto item) {
        analyzeOneRowAdapter.remove(item);
        ViewGroup.LayoutParams layoutParams = rootExpansion.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = adapterList.size() * ScreenUtil.dpToPxConvert(50.5f) + (int) UIHelper.takeDimension(R.dimen.analyze_item_pic_size_height);
            rootExpansion.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unchecking the first checked box fires its listener, which runs toggleList synchronously and
     * stores hideHeight before the collapse. The returned value is therefore the list's height
     * before closing, or 0 if nothing was checked.
     */
    public int hideList() {
        for (CheckBox item : checkBoxList) {
            if (item.isChecked()) {
                item.setChecked(false);
                return hideHeight;
            }
        }

        return 0;
    }

    public interface AnalyzeOneRowListener {
        /**
         * locationY is the row's window y after a successful load, and null when collapsing, on
         * error or when no rows came back.
         */
        void analyzeOneRowShowList(boolean isShow, AnalyzeOneRowView analyzeOneRowView, Integer locationY);

        void analyzeOneRowClickItemListener(AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto item, AnalyzeOneRowView analyzeOneRowView, AnalyzeOneRowAdapter analyzeOneRowAdapter, List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> adapterList);
    }
}
