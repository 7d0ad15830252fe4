/*
 * GridView adapter for the emoticon grid: each cell decodes a PNG from the assets path
 * "face/png/<ImgPath>.png" of its FaceModel every time getView runs. Views are reused through a
 * tagged holder. clear() drops the context, after which getView can no longer inflate or open
 * assets, so it should only be called once the grid no longer draws.
 */
package com.eldevio.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.chat.R;
import com.eldevio.chat.model.FaceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGVAdapter extends BaseAdapter {
    private static final String TAG = "FaceGVAdapter";
    private List<FaceModel> list;
    private Context mContext;

    public FaceGVAdapter(List<FaceModel> list , Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    //清空context对象
    public void clear(){
        mContext = null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewhHolder ;
        // Inflates a new cell only when no recycled view is offered; a reused view brings its
        // holder back through the tag.
        if(convertView==null){
            viewhHolder=new ViewHolder();
            // Inflated without a parent, so layout parameters from the root element of the layout
            // are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.face_image,null);
            viewhHolder.iv=(ImageView) convertView.findViewById(R.id.face_img);
            viewhHolder.tv=(TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(viewhHolder);
        }else{
            viewhHolder=(ViewHolder) convertView.getTag();
        }
        // try-with-resources closes the asset stream even when decoding fails; nothing is cached,
        // so each call decodes the file again.
        try (InputStream is = mContext.getAssets().open("face/png/"+list.get(position).ImgPath+".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            viewhHolder.iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            // A missing asset is only printed, and a recycled cell keeps the bitmap it showed
            // before.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv;
        TextView tv;
    }
}
