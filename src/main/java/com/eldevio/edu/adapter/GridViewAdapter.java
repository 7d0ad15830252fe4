/*
 * Backs a four-column grid of PubFileModel cells. getView inflates each new cell, sizes its cover
 * from mWidth and caches the child views in a ViewHolder tag, then fills the image, name and type
 * flag on every bind. addModels replaces the adapter's own list and redraws. While delete icons
 * are shown, tapping one removes that cell's position from the list, redraws, and passes the
 * removed model's id to the delClickListener.
 */
package com.eldevio.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DisplayUtils;
import com.eldevio.edu.commons.utils.ScreenUtils;
import com.eldevio.edu.model.PubFileModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * gridview 展示适配器
 * **/
public class GridViewAdapter extends BaseAdapter {

    /**
     * Read during each getView, so a change through setHideDelIcon reaches only cells bound
     * afterwards; visible cells change after notifyDataSetChanged.
     */
    private boolean isHideDelIcon;
    private delClickListener mListener;
    private Context mContex;
    private ArrayList<PubFileModel> list;
    private int mWidth;

    /**
     * 是否隐藏删除按钮
     * */
    public void setHideDelIcon(boolean isHide){
        this.isHideDelIcon = isHide;
    }

    public GridViewAdapter(Context mContex){
        this.mContex = mContex;

        this.list = new ArrayList<>();
        // Cell width in pixels, fixed at construction: the screen width less Dp2Px(40), split four
        // ways. For a 1080 px screen where Dp2Px(40) is 120, (1080 - 120) / 4 = 240, with integer
        // division dropping any remainder.
        this.mWidth = (ScreenUtils.getScreenWidth(mContex) - DisplayUtils.Dp2Px(mContex, 40)) /4;
    }

    /**
     * 清空并添加 list
     * */
    public void addModels(ArrayList<PubFileModel> list){
        // Clears first so the argument replaces the contents rather than extending them; only its
        // elements are copied, so later changes to the caller's list do not reach the grid.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public ArrayList<PubFileModel> getModels(){
        return this.list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            // Inflation, view lookup and sizing run only for a new cell; a recycled cell gets its
            // ViewHolder back from the tag.
            convertView = LayoutInflater.from(mContex).inflate(R.layout.territory_gride_view, null);

            holder = new ViewHolder();
            holder.mImgCover = convertView.findViewById(R.id.img_cover);
            holder.mImgFlag = convertView.findViewById(R.id.img_flag);
            holder.mImgDel = convertView.findViewById(R.id.img_del);
            holder.mTvCourseName = convertView.findViewById(R.id.tv_course_name);

            ViewGroup.LayoutParams mParams = holder.mImgCover.getLayoutParams();
            // The cover is Dp2Px(20) taller than it is wide: with mWidth 240 and Dp2Px(20) of 60,
            // it becomes 240 by 300.
            mParams.height = mWidth + DisplayUtils.Dp2Px(mContex,20);
            mParams.width = mWidth;
            holder.mImgCover.setLayoutParams(mParams);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        final PubFileModel model = list.get(position);
        if(model != null){
            ImageLoader.getInstance().displayImage(model.getCoverImg(), holder.mImgCover);
            holder.mTvCourseName.setText(model.getFileName());
            // Types 0 and 1 both show the flag; any other type hides it.
            if(model.getFileType() == 0){
                holder.mImgFlag.setVisibility(View.VISIBLE);
            }else if(model.getFileType() == 1){
                holder.mImgFlag.setVisibility(View.VISIBLE);
            }else{
                holder.mImgFlag.setVisibility(View.GONE);
            }
        }

        if(!isHideDelIcon){
            holder.mImgDel.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and captures this bind's position and model, so
            // a recycled cell acts on the item it shows now.
            holder.mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item leaves the list before the callback runs, so the listener is told
                    // the id of an item already gone from getModels().
                    list.remove(position);

                    notifyDataSetChanged();
                    if(mListener != null){
                        mListener.itemClick(model.getId());
                    }
                }
            });
        }else{
            holder.mImgDel.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setDelClickListener(delClickListener mListener){
        this.mListener = mListener;
    }

    public interface delClickListener {
        void itemClick(String docId);
    }

    class ViewHolder{
        ImageView mImgCover;
        ImageView mImgFlag;
        ImageView mImgDel;
        TextView mTvCourseName;
    }
}
