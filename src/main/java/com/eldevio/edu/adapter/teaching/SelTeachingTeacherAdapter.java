/*
 * Shows a grid of teacher avatars chosen for a themed teaching study, and lets callers remove
 * teachers one at a time or by group. The list lives in BaseAdapter and is reached through
 * getMds(). Both removal methods edit that list in place and then notify the RecyclerView so the
 * rows are redrawn.
 */
package com.eldevio.edu.adapter.teaching;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.img.ImageViewFillet;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.teaching.TeacherListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题教研，选择教师的适配器
 */
public class SelTeachingTeacherAdapter extends BaseAdapter<TeacherListModel, SelTeachingTeacherAdapter.ViewHolder> {
    public SelTeachingTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_grid_sel_teacher_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, TeacherListModel model) {
        // Only the avatar is bound; the row shows no name or other text.
        ImageLoader.getInstance().displayImage(model.getHeadPhoto(), holder.mImgTeacherHeader);
    }

    /**
     * 删除对应的添加组
     *
     * @param id 主键id
     */
    public void delItem(String id) {
        ArrayList<TeacherListModel> mds = getMds();
        if (mds != null) {
            if (mds.size() > 0) {
                // Removes only the first teacher whose non-empty id equals id. Entries with an
                // empty id are skipped, and a null id never matches because equals(null) is false.
                for (int i = 0; i < mds.size(); i++) {
                    String modelId = mds.get(i).getId();
                    if (!TextUtils.isEmpty(modelId)) {
                        if (modelId.equals(id)) {
                            mds.remove(i);
                            // notifyItemRemoved animates the single row, and the following call
                            // rebinds all rows.
                            notifyItemRemoved(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除所有关联组下的组
     *
     * @param groupId 组id
     */
    public void delGroupItems(String groupId) {
        ArrayList<TeacherListModel> mds = getMds();
        if (mds != null) {
            if (mds.size() > 0) {
                // Removes every teacher that belongs to groupId. Stepping i back after a removal
                // keeps the element that slid into slot i from being skipped. For [A(g1), B(g1),
                // C(g2)] and g1, A is removed at i=0, i drops to -1 and comes back to 0, B is
                // removed there too, and C stays.
                for (int i = 0; i < mds.size(); i++) {
                    List<String> groupIds = mds.get(i).getGroupIds();
                    int size = groupIds.size();
                    for (int j = 0; j < size; j++) {
                        String s = groupIds.get(j);
                        if (!TextUtils.isEmpty(s)) {
                            if (s.equals(groupId)) {
                                mds.remove(i);
                                i--;
                                // One matching group id is enough to drop this teacher, so the
                                // scan of its other ids stops.
                                break;
                            }
                        }
                    }
                }
                // A single full refresh covers all removals, since several rows may have gone.
                notifyDataSetChanged();
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewFillet mImgTeacherHeader;
        View view;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            mImgTeacherHeader = (ImageViewFillet) view.findViewById(R.id.img_teacher_header);
        }
    }
}
