/*
 * Supplies a pager with one MyFragment per drawable in PRODUCTS; the pager asks getCount for the
 * page total, then getItem builds each page.
 */
package com.telsalio.smartcontroller.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telsalio.smartcontroller.R;

/**
 * 自定义 FragmentAdapter 适配器
 * 每一页加载一个 MyFragment，显示图片资源数组 PRODUCTS 中对应的图片
 */
public class MyFragmentAdapter extends FragmentStatePagerAdapter {

    protected static final int[] PRODUCTS = new int[]{R.drawable.product_01, R.drawable.product_02, R.drawable.product_03, R.drawable.product_04,};
    /**
     * Fixed at the array length, four, so every position passed to getItem stays inside PRODUCTS.
     */
    private int mCount = PRODUCTS.length;

    public MyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes PRODUCTS directly; for example, position 2 shows product_03.
        return MyFragment.newInstance(PRODUCTS[position]);
    }

    @Override
    public int getCount() {
        return mCount;
    }

}
