package com.eldevio.edu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the caller's fragment list. The reference is stored, not copied, so later
 * changes to that list appear here after notifyDataSetChanged.
 */
public class AbFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /** The m fragment list. */
    private ArrayList<Fragment> mFragmentList = null;
    /** The m current page index. */
    private int currentPageIndex = 0;

    /** The page titles. */
    private ArrayList<String> titles = null;
    /**
     * 构造
     * @param fm              fragmentManager
     * @param mFragmentList   fragmentList
     * @param titles          titles
     */
    public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList, ArrayList<String> titles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.titles = titles;
    }

    /**设置标题
     * @param mTitles
     */
    public void setTitles(ArrayList<String> mTitles){
        // A new title list is accepted only if it is non-empty and has exactly one entry per page.
        // Any other list is ignored without notice.
        if( mTitles != null && mTitles.size()>0 && mTitles.size() == getCount() ){
            this.titles  = mTitles;
            notifyDataSetChanged();
        }
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty title list is indexed by page position, so it needs at least getCount()
        // entries.
        if(this.titles != null && this.titles.size()>0){
            return this.titles.get(position);
        }else{
            return super.getPageTitle(position);
        }
        
    }

  


    @Override  
    public int getCount() {  
        return mFragmentList.size(); 
    }  
    @Override  
    public Fragment getItem(int position) {  
        // A position past the end falls back to the first fragment, so the list must not be empty
        // when a page is requested.
        if (position < mFragmentList.size()) {  
            return mFragmentList.get(position);  
        } else {  
            return mFragmentList.get(0);  
        }  
    }

    /**
     * A page whose fragment is no longer in the list is dropped on notifyDataSetChanged; the
     * others keep their place.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = mFragmentList.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    /**
     * 关闭数据
     */
    public void closeItemData(){
        try {
            // This clears the list passed to the constructor, so the caller's list is emptied too.
            mFragmentList.clear();
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
