/*
 * Static UI helpers that build drawables and color selectors in code, read resources through the
 * App singleton, and convert between bitmaps, bytes, SVG text and drawables. They also look up
 * drawables by resource name with fallbacks and create swipe menus and badges. Name lookups use
 * getIdentifier in the app package, which returns 0 when nothing matches; the callers turn that 0
 * into a default drawable. Skin-aware lookups read the current skin from SkinPreference or
 * SkinUtil, so one base name can select a skin-specific variant.
 */
package com.pellabex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.caverock.androidsvg.SVG;
import com.pellabex.R;
import com.pellabex.common.App;
import com.pellabex.widget.CToast;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * 类 名:UIHelper
 * 描 述:UI辅助类
 */
public final class UIHelper {

    private UIHelper() {
    }

    /**
     * One radius for all four corners; the stroke width is in pixels and the colors are ARGB ints.
     */
    public  static Drawable createCornerDrawable(float radius, int strokeWidth, int strokeColor, int bgColor){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(bgColor);
        return drawable;
    }


    /**
     * radius must hold eight values, an x/y pair for each corner in top-left, top-right,
     * bottom-right, bottom-left order, as GradientDrawable.setCornerRadii expects.
     */
    public static Drawable createCornerDrawable(float[] radius, int strokeWidth, int strokeColor, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(bgColor);
        return drawable;
    }

    public static Drawable createSelectorDrawable(int strokeWidth, int strokeColor, int normalColor, int pressedColor){
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable normalGradient = new GradientDrawable();
        normalGradient.setStroke(strokeWidth,strokeColor);
        normalGradient.setColor(normalColor);
        GradientDrawable pressGradient = new GradientDrawable();
        pressGradient.setStroke(strokeWidth,strokeColor);
        pressGradient.setColor(pressedColor);
        // Pressed is added first because StateListDrawable uses the first entry whose states
        // match; the second entry then covers every state that is not pressed.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed},pressGradient);
        stateDrawable.addState(new int[]{-android.R.attr.state_pressed},normalGradient);
        return stateDrawable;
    }

    /**
     * Same as the method above, but both state drawables share the same eight-value corner radii.
     */
    public static Drawable createSelectorDrawable(float[] radius,int strokeWidth, int strokeColor, int normalColor, int pressedColor){
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable normalGradient = new GradientDrawable();
        normalGradient.setStroke(strokeWidth,strokeColor);
        normalGradient.setColor(normalColor);
        normalGradient.setCornerRadii(radius);
        GradientDrawable pressGradient = new GradientDrawable();
        pressGradient.setStroke(strokeWidth,strokeColor);
        pressGradient.setColor(pressedColor);
        pressGradient.setCornerRadii(radius);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed},pressGradient);
        stateDrawable.addState(new int[]{-android.R.attr.state_pressed},normalGradient);
        return stateDrawable;
    }

    /**
     * Reads from the application resources, not from the current skin; getSkinColor resolves
     * through the skin library instead.
     */
    @Deprecated
    public static int takeColor(int id) {
        return App.getInstance().getResources().getColor(id);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a color
     * without the leading '#'.
     */
    @Deprecated
    public static int takeColor(String str) {
        return Color.parseColor(str);
    }

    public static int getSkinColor(Context context,int id){
        return SkinCompatResources.getColor(context,id);
    }

    /**
     * 创建选择器
     */
    public static ColorStateList createTextSelColor(int normalColor, int pressedColor) {
        // The pressed row comes first so it wins over the negated row; colors are listed in the
        // same order as states.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},  // 选中
                new int[]{-android.R.attr.state_pressed}  // 未选中
        };

        int[] colors = new int[]{
                pressedColor,
                normalColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * 创建选择器
     *
     * @param paramValue：状态属性
     */
    public static ColorStateList createTextSelColor(int paramValue, int normalColor, int pressedColor) {

        // paramValue is a state attribute such as android.R.attr.state_selected; its negative
        // means that state is absent, so the two rows cover both cases.
        int[][] states = new int[][]{
                new int[]{paramValue},  // 选中
                new int[]{-paramValue}  // 未选中
        };

        int[] colors = new int[]{
                pressedColor,
                normalColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * 生成ColorStateList
     */
    public static ColorStateList getTextSelColor(int id) {
        return App.getInstance().getResources().getColorStateList(id);
    }


    /**
     * taker drawable by id
     */
    public static Drawable takeDrawable(int id) {
        return App.getInstance().getResources().getDrawable(id);
    }


    /**
     * taker string by id
     */
    public static String takeString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * taker string array
     */
    public static String[] takeStringArray(int id) {
        return App.getInstance().getResources().getStringArray(id);
    }

    /**
     * get dimension by id
     */
    public static float takeDimension(int id) {
        return App.getInstance().getResources().getDimension(id);
    }

    /**
     * taker bitmap by id
     */
    public static Bitmap takeBitmap(int id) {
        // Returns null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(App.getInstance().getResources(), id);
    }

    /**
     * 把图片变成byte[]--本地路径
     */
    public static byte[] getBitmapByte(String avatar_path) {
        Bitmap bitmap = BitmapFactory.decodeFile(avatar_path);
        // A missing or undecodable file gives no bytes.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
            // returns the written bytes afterward.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastDebug.showShort(e.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * 把bitmap变成byte[]
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        // Unlike the path version, this does not check for null, so bitmap must be non-null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastDebug.showShort(e.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * 修正图片的名称
     */
    public static String getBitmapName(String path) {
        String name = null;
        String tempPath = null;
        try {
            // Turns backslashes into slashes and keeps the last segment, so "C:\img\a.png" gives
            // "a.png". A path with no separator, such as "a.png", gives "android". A null path
            // throws here, before name is assigned, so null is returned.
            tempPath = path.replaceAll("\\\\", "/");
            String[] tempArray = tempPath.split("/");
            name = "android";
            if (tempArray.length > 1) {
                name = tempArray[tempArray.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 通过Bitmap 得到 bytes[]
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        // A null bitmap returns null; otherwise the output is always PNG-encoded.
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 把bytes转成bitmap
     */
    public static Bitmap bytesToBitmap(byte[] b) {
        // An empty array returns null, but b itself must not be null. decodeByteArray also returns
        // null for bytes it cannot decode.
        if (b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /***
     * 创建菜单
     */
    public static SwipeMenuCreator createSwipeMenu(final Context context) {
        // Builds a right-side menu with rename, move and delete items in that order, each 67dp
        // wide and as tall as the row; the left menu stays empty.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // "#FF7A7A7A" has eight hex digits with alpha first; the six-digit colors below
                // are parsed as fully opaque.
                SwipeMenuItem renameItem = new SwipeMenuItem(context)
                        .setBackgroundColor(UIHelper.takeColor("#FF7A7A7A"))
                        .setText(R.string.rename)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .setWidth(ScreenUtil.dpToPxConvert(67))
                        .setHeight(MATCH_PARENT);

                rightMenu.addMenuItem(renameItem);

                SwipeMenuItem moveItem = new SwipeMenuItem(context)
                        .setBackgroundColor(UIHelper.takeColor("#FF9700"))
                        .setText(R.string.home_edit_bottom_move)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .setWidth(ScreenUtil.dpToPxConvert(67))
                        .setHeight(MATCH_PARENT);

                rightMenu.addMenuItem(moveItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackgroundColor(UIHelper.takeColor("#FF3B30"))
                        .setText(R.string.delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .setWidth(ScreenUtil.dpToPxConvert(67))
                        .setHeight(MATCH_PARENT);

                rightMenu.addMenuItem(deleteItem);
            }
        };
        return swipeMenuCreator;
    }


    /***
     * 创建删除侧滑菜单
     */
    public static SwipeMenuCreator createSwipeDeleteMenu(final Context context) {
        // Builds a single delete item, with larger text (17) than the three-item menu (14).
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackgroundColor(UIHelper.takeColor("#FF3B30"))
                        .setText(R.string.delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(17)
                        .setWidth(ScreenUtil.dpToPxConvert(67))
                        .setHeight(MATCH_PARENT);

                rightMenu.addMenuItem(deleteItem);
            }
        };
        return swipeMenuCreator;
    }


    public static String replaceNullToHorizontalLine(String str) {
        // null or "" becomes "-"; any other text, including blank spaces, is returned unchanged.
        return TextUtils.isEmpty(str) ? "-" : str;
    }

    public static Drawable getAnalyzeDrawable(String name) {
        String currentSkinName = "";
        try {
            // Removes hyphens and appends "_selector", plus "_" and the skin name when one is set,
            // so "bar-chart" looks up "barchart_selector" when no skin name is set. A missing
            // resource, or any exception such as a null name, falls back to
            // iconextenddimension_selector.
            String resName = name.replaceAll("-", "");
            if (!TextUtils.isEmpty(SkinPreference.getInstance().getSkinName())) {
                currentSkinName = "_" + SkinPreference.getInstance().getSkinName();
            }
            int drawableResId = App.getInstance().getResources().getIdentifier(resName + "_selector" + currentSkinName, "drawable", AppUtil.getPackageName());
            if (drawableResId == 0) {
                return takeDrawable(R.drawable.iconextenddimension_selector);
            }
            return takeDrawable(drawableResId);
        } catch (Exception e) {
            e.printStackTrace();
            return takeDrawable(R.drawable.iconextenddimension_selector);
        }
    }

    public static Drawable getDrawableByName(String name) {
        // Unknown names fall back to home_board_1 instead of returning null.
        int drawableResId = App.getInstance().getResources().getIdentifier(name, "drawable", AppUtil.getPackageName());
        if (drawableResId == 0) {
            return takeDrawable(R.drawable.home_board_1);
        }
        return takeDrawable(drawableResId);
    }

    public static int getDrawableIdByName(String name) {
        // Returns 0 when no drawable has that name; callers must check for 0 before using the id.
        return App.getInstance().getResources().getIdentifier(name, "drawable", AppUtil.getPackageName());
    }

    public static Drawable getAlertIconDrawable(String name) {
        try {
            // Adds the "alert_" prefix, so "warn" looks up alert_warn; unknown names and
            // exceptions fall back to alert_normal.
            String resName = "alert_" + name;
            int drawableResId = App.getInstance().getResources().getIdentifier(resName, "drawable", AppUtil.getPackageName());
            if (drawableResId == 0) {
                return takeDrawable(R.drawable.alert_normal);
            }
            return takeDrawable(drawableResId);
        } catch (Exception e) {
            e.printStackTrace();
            return takeDrawable(R.drawable.alert_normal);
        }
    }

    /**
     * 设置matchparent
     */
    public static View setMatchParent(View view) {
        // Replaces any existing layout params with plain ViewGroup.LayoutParams, so margins or
        // gravity held by a more specific params class are lost.
        view.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return view;
    }

    public static QBadgeView getQBadgeView(Context context) {
        QBadgeView view = new QBadgeView(context);
        // Sets badge text size 10 with the flag set to true, a red background from resources, and
        // no shadow.
        view.setBadgeTextSize(10, true);
        view.setBadgeBackgroundColor(UIHelper.takeColor(R.color.color_red));
        view.setShowShadow(false);
        return view;
    }


    public static Bitmap getSvgBitmapFromDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap;
        // Bitmap resources return their bitmap directly, while vector drawables are drawn onto a
        // new ARGB_8888 bitmap at their intrinsic size. Any other type, or a null drawable,
        // reaches the else branch and throws IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            // 适用svg矢量图方法
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the canvas so the vector fills the whole bitmap instead of drawing at
            // zero size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return bitmap;
    }

    public static Bitmap getSvgBitmapFromString(String svgText) {
        Bitmap bitmap = null;
        try {
            // 适用svg矢量图方法
            SVG svg = SVG.getFromString(svgText);
            // Renders at the document size rounded up, so a width of 20.3 gives a 21-pixel bitmap.
            // AndroidSVG reports -1 when the document has no width, and then null is returned. A
            // parse or drawing failure also returns null and shows a toast.
            if (svg.getDocumentWidth() != -1) {
                bitmap = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()),
                        (int) Math.ceil(svg.getDocumentHeight()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);
                svg.renderToCanvas(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CToast.showToast("svg图片转化异常");
        }
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565 at two bytes per pixel; anything with transparency needs
        // ARGB_8888 to keep its alpha.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // A drawable with no intrinsic size reports -1, which createBitmap rejects, so the
        // drawable needs a positive width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void loadHtmlCode(WebView webView, String html) {
        // Loads the html text directly, with about:blank as the base URL and UTF-8 encoding, and
        // no history URL.
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
    }

    /**
     * 把后台过来的半透明改成h5识别的颜色
     */
    public static String getH5Color(String oldColor) {
        if (!TextUtils.isEmpty(oldColor)) {
            // Expands short hex colors by doubling each digit, so "#1a2" becomes "#11aa22". For
            // five characters, such as "#1a2f", the last digit is dropped first, which also gives
            // "#11aa22". Null, other lengths, and text without '#' are returned unchanged.
            if (oldColor.contains("#") && (oldColor.length() == 4 || oldColor.length() == 5)) {
                try {
                    String newColor = "#";
                    String colorTemp = oldColor.substring(1);
                    if (oldColor.length() == 5) {
                        colorTemp = colorTemp.substring(0, colorTemp.length() - 1);
                    }
                    for (int i = 0; i < colorTemp.length(); i++) {
                        newColor = newColor + colorTemp.charAt(i) + colorTemp.charAt(i);
                    }
                    LogUtil.e("转化的颜色=" + newColor);
                    return newColor;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return oldColor;
    }

    public static List<Integer> getHomeLeftImageList() {
        List<Integer> imageList = new ArrayList<>();
        boolean isDefaultSkin = SkinUtil.isDefaultSkin();
        // Collects ten ids, for home_board_1 to home_board_10, adding the SKIN_NIGHT name as a
        // suffix when the default skin is not active. A name that is not found adds 0 to the list.
        for (int i = 1; i < 11; i++) {
            if (isDefaultSkin) {
                imageList.add(getDrawableIdByName("home_board_" + i));
            } else {
                imageList.add(getDrawableIdByName("home_board_" + i + "_" + SkinUtil.SkinName.SKIN_NIGHT.name));
            }
        }
        return imageList;
    }
}
