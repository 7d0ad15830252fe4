/*
 * Binds an article-style dynamic item to a row: title, a status line, summary, the first attached
 * file's cover, the like, collect and comment counts, and a delete area wired to the creator
 * listener. The base constructor calls initHolderChild, which caches the child views; initModel
 * then fills those views on every bind and depends on that cache. The listener is read from the
 * base class on the first bind and kept in this class's own field.
 */
package com.eldevio.edu.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.utils.DateUtils;
import com.eldevio.edu.commons.widegt.img.ImageSettingFilletView;
import com.eldevio.edu.commons.widegt.recyclerview.BaseAdapter;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.PubFileModel;
import com.eldevio.edu.ui.cfragment.onEduDynamicItemClickListen;
import com.eldevio.edu.util.EduImageLoader;
import com.eldevio.edu.widget.MineCreateDynamicListener;

import java.util.Date;
import java.util.List;

/**
 * describe：我的创作对外提供监听器.
 *
 */

public class ArticleViewHolder extends BaseViewHolder<EduDynamicModel, onEduDynamicItemClickListen> {

    //标题
    private TextView mTxtTitle;
    //动态的文件tag：已发布、草稿、文档
    private TextView mTxtDynamicTag;
    //文章描述
    private TextView mTxtIntro;
    //文件icon
    private ImageSettingFilletView mCloudImgFileIcon;
    //文件类型icon：视频、音频
    private ImageView mCloudImgFileType;
    //文件容器布局
    private RelativeLayout mReDynamicFile;
    //文件权限来源
    private TextView mTxtFilePermissions;
    //喜欢
    private TextView mCloudTxtLike;
    //收藏
    private TextView mCloudTxtFollow;
    //评论
    private TextView mCloudTxtComment;
    //交互容器
    private LinearLayout mLlInteractive;


    /**
     * The row view, stored when the child views are looked up.
     */
    private View view;

    public ArticleViewHolder(View itemView, BaseAdapter adapter, MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener) {
        super(itemView, adapter, mineCreateDynamicListener);
    }

    /**
     * Delete area; initModel attaches its click handler only when a creator listener exists.
     */
    private RelativeLayout mReDel;

    @Override
    protected void initHolderChild(View itemView) {
        // Runs inside the BaseViewHolder constructor, before this class's field initializers;
        // these fields have none, and adding one such as = null would overwrite the values set
        // here.
        view = itemView;

        mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
        mTxtDynamicTag = (TextView) itemView.findViewById(R.id.txt_dynamic_tag);
        mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
        mCloudImgFileIcon = (ImageSettingFilletView) itemView.findViewById(R.id.cloud_img_file_icon);
        mCloudImgFileType = (ImageView) itemView.findViewById(R.id.cloud_img_file_type);
        mReDynamicFile = (RelativeLayout) itemView.findViewById(R.id.re_dynamic_file);
        mTxtFilePermissions = (TextView) itemView.findViewById(R.id.txt_file_permissions);
        mCloudTxtLike = (TextView) itemView.findViewById(R.id.cloud_txt_like);
        mCloudTxtFollow = (TextView) itemView.findViewById(R.id.cloud_txt_follow);
        mCloudTxtComment = (TextView) itemView.findViewById(R.id.cloud_txt_comment);
        mLlInteractive = (LinearLayout) itemView.findViewById(R.id.ll_interactive);

        mReDel = (RelativeLayout) itemView.findViewById(R.id.re_del);
    }

    /**
     * This holder's copy of the base class listener, filled on the first initModel call.
     */
    private MineCreateDynamicListener<EduDynamicModel> mineCreateDynamicListener;

    @Override
    public void initModel(EduDynamicModel m) {
        mTxtTitle.setText(TextUtils.isEmpty(m.getTitle()) ? "" : m.getTitle());
        StringBuilder dyTag=new StringBuilder();
        // Status parts are joined with dots: isPublish 1 gives 已发布 and any other value 草稿; dynamic
        // type 1 adds .文章, 3 adds .回答, other types add nothing, and the publish time follows, so a
        // published article reads 已发布.文章. plus the time text.
        dyTag.append(m.getIsPublish()==1?"已发布":"草稿");
        dyTag.append(m.getDynamicType()==1?".文章":m.getDynamicType()==3?".回答":"");
        // Expects publishDate in yyyy-MM-dd HH:mm:ss form; the parsed Date's epoch milliseconds
        // are passed to getNewChatTime.
        Date date = DateUtils.stringtoDate(m.getPublishDate(), "yyyy-MM-dd HH:mm:ss");
        dyTag.append("."+DateUtils.getNewChatTime(date.getTime()));
        mTxtDynamicTag.setText(dyTag.toString());
        mTxtIntro.setText(TextUtils.isEmpty(m.getSummary()) ? "" : m.getSummary());

        //文件实体列表 根据类型加载 0文件夹 1视频 2音频
        List<PubFileModel> fileList = m.getFileList();
        // Only the first file is shown, even when the list holds several; a null or empty list
        // hides the whole file area.
        if (fileList != null && fileList.size() > 0) {
            mReDynamicFile.setVisibility(View.VISIBLE);
            PubFileModel file = fileList.get(0);
            // The cover is loaded with the adapter's mContext, so the adapter given to the
            // constructor must not be null.
            EduImageLoader.getInstance(getAdapter().mContext).displayImage(file.getCoverImg(), mCloudImgFileIcon);

            // Only file type 1 (video) shows the type icon; folders, audio and other types hide
            // it. Visibility is set on every bind so that a recycled row does not keep the icon
            // from an earlier item.
            if (file.getFileType() == 0) {//文件夹
                mCloudImgFileType.setVisibility(View.GONE);
            } else if (file.getFileType() == 1) {//视频
                mCloudImgFileType.setVisibility(View.VISIBLE);

            } else if (file.getFileType() == 2) {//音频

                mCloudImgFileType.setVisibility(View.GONE);

            } else {//默认
                mCloudImgFileType.setVisibility(View.GONE);
            }
        } else {
            mReDynamicFile.setVisibility(View.GONE);
        }
        // Concatenating with "" turns each count into a String, so setText shows the number as
        // text.
        mCloudTxtLike.setText(m.getGoodNum() + "");
        mCloudTxtFollow.setText( m.getCollectNum()+ "");
        mCloudTxtComment.setText( m.getCommentNum()+ "");

        // Read from the base class only once, then reused on later binds.
        if(mineCreateDynamicListener==null){
            mineCreateDynamicListener= getMineCreateDynamicListener();
        }
        // Without a listener no click handler is set on the delete area.
        if(mineCreateDynamicListener!=null){
            //删除动态
            mReDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces the handler, so a recycled row always reports the model
                    // from its latest bind.
                    mineCreateDynamicListener.delItem(m);
                }
            });
        }
    }
}
