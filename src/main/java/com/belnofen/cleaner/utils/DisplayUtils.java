package com.belnofen.cleaner.utils;

import android.content.Context;

import java.util.Random;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (context != null && context.getResources() != null
                && context.getResources().getDisplayMetrics() != null
                ? dp * context.getResources().getDisplayMetrics().density + 0.5f : dp * 3.0f);
    }

    public static boolean rollPercentChance(int percent) {
        return percent > 0 && percent <= 100 && new Random().nextInt(100) <= percent;
    }
}
