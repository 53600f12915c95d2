/*
 * AbsCommonDialog that appends two clickable rows into id_common_need_add_view_ll, below the base
 * content. The first row is the DIALOG_STRING header, underlined and orange with an icon at its
 * end; tapping it opens a reply screen through reflection. The second is a phone-consult label
 * followed by the underlined blue service number, which opens the dialer. Both rows are built in
 * the initView override, which the base constructor calls before initData and setListener.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.lang.reflect.Method;

public class CompanyVipDialog extends AbsCommonDialog {
    public static final String CONPANY_SERVICE_NUMBER = "028-00000000";
    public static final int UID_XIAOMI = 21416229;
    /**
     * Icon side length in dp, converted to pixels in getImageSpan.
     */
    public static final int BITMAP_SIZE = 15;
    /**
     * The trailing space is the character the icon image replaces.
     */
    public static final String DIALOG_STRING = "在线私聊驾信小秘 ";

    public CompanyVipDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
    }

    /**
     * This runs from the super constructor, so only what super.initView sets, such as context and
     * id_common_need_add_view_ll, is ready. super.initView has to come first for that reason.
     */
    @Override
    protected void initView(final Context mContext) {
        super.initView(mContext);

        //设置下方hint提示
        LinearLayout l1 = new LinearLayout(context);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 20 on the left and 10 at the bottom. The same params object is
        // shared by both rows.
        textLayoutParams.setMargins(20, 0, 0, 10);

        ImageSpan imageSpan = getImageSpan(mContext);

        SpannableStringBuilder spanStringForHeader = new SpannableStringBuilder(DIALOG_STRING);
        // The ImageSpan covers only the last character. For a string of length n it spans [n-1,
        // n), so the icon draws in place of the trailing space.
        spanStringForHeader.setSpan(imageSpan, DIALOG_STRING.length() - 1, DIALOG_STRING.length(), 0);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline and colour spans cover the whole string, icon position included.
        spanStringForHeader.setSpan(underlineSpan, 0, spanStringForHeader.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStringForHeader.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._orange)), 0,
                spanStringForHeader.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = new TextView(mContext);
        tv.setText(spanStringForHeader);

        l1.setLayoutParams(textLayoutParams);
        l1.setOrientation(LinearLayout.HORIZONTAL);
        l1.addView(tv);

        id_common_need_add_view_ll.addView(l1);
        //设置下方hint提示END

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up startReplyActivity(Context, int, String) by name at run time and passes
                // UID_XIAOMI and a display name. Any failure, such as the class or method not
                // being found, is caught and printed, so the tap then does nothing.
                try {
                    // 通过反射打开私聊界面
                    Class clz = Class.forName("com.dalvebex.panda.utils.JumpActivityMethod");
                    Method jumpReplyActivityMethod = clz.getDeclaredMethod("startReplyActivity", Context.class, int.class, String.class);
                    jumpReplyActivityMethod.invoke(clz, mContext, UID_XIAOMI, "驾信小秘");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The variable is reused for the second row, which gets the same layout params as the
        // first.
        l1 = new LinearLayout(mContext);
        //设置下方电话垂询客服提示
        l1.setOrientation(LinearLayout.HORIZONTAL);
        TextView serviceHint = new TextView(mContext);
        serviceHint.setText("电话咨询客服：");
        serviceHint.setTextColor(mContext.getResources().getColor(R.color.black));

        TextView servicePhoneNumber = new TextView(mContext);
        SpannableString spanStringForPhoneNumber = new SpannableString(CONPANY_SERVICE_NUMBER);
        UnderlineSpan _underlineSpan = new UnderlineSpan();
        spanStringForPhoneNumber.setSpan(_underlineSpan, 0, spanStringForPhoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStringForPhoneNumber.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
                spanStringForPhoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        servicePhoneNumber.setText(spanStringForPhoneNumber);
        servicePhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开拨号界面
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + CONPANY_SERVICE_NUMBER));
                context.startActivity(intent);
            }
        });

        l1.setLayoutParams(textLayoutParams);
        l1.addView(serviceHint);
        l1.addView(servicePhoneNumber);

        id_common_need_add_view_ll.addView(l1);

    }

    @NonNull
    private ImageSpan getImageSpan(Context mContext) {
        int intrinsicSize = AndroidUtil.dip2px(mContext, BITMAP_SIZE);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dialog_xiaomi);
        bitmap = Bitmap.createScaledBitmap(bitmap, intrinsicSize, intrinsicSize, true);
        return new ImageSpan(mContext, bitmap);
    }

}
