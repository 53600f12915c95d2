/*
 * Shows a badge image for a gold reward amount given as a decimal string. Both overloads hide the
 * ImageView when the count is empty or below 10. Otherwise they make it visible and pick a
 * drawable by matching the string exactly against the listed amounts. The second overload also
 * puts a run of spaces into a TextView, with a length chosen per badge, and returns that padding.
 * Counts of 10 or more that are not listed, such as "20" or "010", leave the view visible with
 * whatever image it already had.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

/**
 * Description：奖励图片相关的工具类
 */

public class RewardTitleImageUtil {
    /**
     * Amounts are matched as strings in the switches, so "100" matches but "0100" does not.
     */
    private static final String TEN_GOLD = "10";
    private static final String FIFTY_GOLD = "50";
    private static final String ONE_HUNDRED_GOLD = "100";
    private static final String TWO_HUNDRED_GOLD = "200";
    private static final String THREE_HUNDRED_GOLD = "300";
    private static final String FIVE_HUNDRED_GOLD = "500";
    private static final String SEVEN_HUNDRED_GOLD = "700";
    private static final String ONE_THOUSAND_GOLD = "1000";

    /**
     * 设置奖励图片
     *
     * @param count
     * @param imageTitle
     */
    public static void setImageTitleState(String count, ImageView imageTitle) {
        if (!TextUtils.isEmpty(count)) {
            // Integer.parseInt throws NumberFormatException for non-numeric text such as "10.5",
            // and nothing here catches it, so the exception reaches the caller.
            if (Integer.parseInt(count) >= 10) {
                imageTitle.setVisibility(View.VISIBLE);
                // A String switch compares with equals; a null count cannot reach it because
                // TextUtils.isEmpty treats null as empty.
                switch (count) {
                    case  TEN_GOLD:
                        imageTitle.setImageResource(R.drawable.ten_gold);
                        break;
                    case  FIFTY_GOLD:
                        imageTitle.setImageResource(R.drawable.fifty_gold);
                        break;
                    case  ONE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.one_hundred_gold);
                        break;
                    case  TWO_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.two_hundred_gold);
                        break;
                    case  THREE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.three_hundred_gold);
                        break;
                    case  FIVE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.five_hundred_gold);
                        break;
                    case  SEVEN_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.seven_hundred_gold);
                        break;
                    case  ONE_THOUSAND_GOLD:
                        imageTitle.setImageResource(R.drawable.one_thousand_gold);
                        break;
                }
            } else {
                // For example "5" or "-3" parses below 10, so the badge is hidden.
                imageTitle.setVisibility(View.GONE);
            }
        } else {
            imageTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置奖励图片
     *
     * @param count
     * @param imageTitle
     * @param tv 设置文字间隔
     */
    public static String setImageTitleState(String count, ImageView imageTitle, TextView tv) {
        // Default padding of 14 spaces, kept for counts of 10 or more that match no case; the
        // badge stays visible and the text keeps this length.
        String str="              ";
        if (!TextUtils.isEmpty(count)) {
            if (Integer.parseInt(count) >= 10) {
                imageTitle.setVisibility(View.VISIBLE);
                switch (count) {
                    case  TEN_GOLD:
                        imageTitle.setImageResource(R.drawable.ten_gold);
                        // Each case sets a padding length to go with its badge: 12 spaces for 10
                        // and 50, 14 for 100 to 700, and 16 for 1000.
                        str ="            ";
                        break;
                    case  FIFTY_GOLD:
                        imageTitle.setImageResource(R.drawable.fifty_gold);
                        str ="            ";
                        break;
                    case  ONE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.one_hundred_gold);
                        str ="              ";
                        break;
                    case  TWO_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.two_hundred_gold);
                        str ="              ";
                        break;
                    case  THREE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.three_hundred_gold);
                        str =("              ");
                        break;
                    case  FIVE_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.five_hundred_gold);
                        str =("              ");
                        break;
                    case  SEVEN_HUNDRED_GOLD:
                        imageTitle.setImageResource(R.drawable.seven_hundred_gold);
                        str =("              ");
                        break;
                    case  ONE_THOUSAND_GOLD:
                        imageTitle.setImageResource(R.drawable.one_thousand_gold);
                        str =("                ");
                        break;
                }
            } else {
                imageTitle.setVisibility(View.GONE);
                // A hidden badge needs no padding, so the TextView is cleared and an empty string
                // is returned.
                str = "";
            }
        } else {
            imageTitle.setVisibility(View.GONE);
            str = "";
        }
        // The text is set on every path, including when the badge is hidden, so tv must be
        // non-null.
        tv.setText(str);
        return str;
    }

}
