/*
 * Tracks one upload batch: the files still pending, keyed by server ID, plus counters and a
 * success flag that EduHttpUploadManage reads and updates as each file finishes. The pending map
 * shrinks as files complete, so its size, not uploadCount, tells how many remain. uploadCount
 * keeps the size recorded when the batch was built.
 */
package com.eldevio.edu.net;

import com.melvelor.common.UploadFileModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description：批次上传文件模型
 */
public class BatchUploadFileModel
{
    /**
     * 批次ID
     */
    String batchId;

    /**
     * Pending files keyed by server ID. A later file with the same ID replaces the earlier one, so
     * two such files count once.
     */
    ConcurrentHashMap<String, UploadFileModel> concurrentFile = new ConcurrentHashMap<>();

    /**
     * 资源类型
     */
    UploadResourcesType resourcesType;

    UploadFileModel currentUploadFileModel;
    /**
     * 当前上传的下标
     */
    int currentIndex = 0;

    /**
     * Cache of the pending map size, refreshed only by getCurrentUploadCount.
     */
    int currentUploadCount = 0;

    boolean isAllUploadSuccess = false;

    /**
     * 批次上传文件总数
     */
    int uploadCount = 0;

    public String getBatchId()
    {
        return batchId;
    }

    public void setBatchId(String batchId)
    {
        this.batchId = batchId;
    }

    public ConcurrentHashMap<String, UploadFileModel> getConcurrentFile()
    {
        return concurrentFile;
    }

    public void setConcurrentFile(ConcurrentHashMap<String, UploadFileModel> concurrentFile)
    {
        this.concurrentFile = concurrentFile;
    }

    /**
     * Returns the first value in the map's iteration order, which ConcurrentHashMap does not tie
     * to insertion order. When the map is empty it returns whatever was cached last, or null if
     * nothing ever was.
     */
    public UploadFileModel getCurrentUploadFileModel()
    {
        if (concurrentFile.values().size() > 0)
        {
            Object[] obj = concurrentFile.values().toArray();
            currentUploadFileModel = (UploadFileModel) obj[0];
        }
        return currentUploadFileModel;
    }

    public void setCurrentUploadFileModel(UploadFileModel currentUploadFileModel)
    {
        this.currentUploadFileModel = currentUploadFileModel;
    }

    /**
     * Both this and addUploadInfo do nothing if setConcurrentFile has set the map to null.
     */
    public void removeUploadInfo(String modelId)
    {
        if (concurrentFile == null)
        {
            return;
        }
        if (concurrentFile.containsKey(modelId))
        {
            concurrentFile.remove(modelId);
        }
    }

    public void addUploadInfo(UploadFileModel model)
    {
        if (concurrentFile == null)
        {
            return;
        }
        concurrentFile.put(model.getServerId(), model);
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex)
    {
        this.currentIndex = currentIndex;
    }

    public int getCurrentUploadCount()
    {
        currentUploadCount = concurrentFile.size();
        return currentUploadCount;
    }

    public boolean isAllUploadSuccess()
    {
        return isAllUploadSuccess;
    }

    public void setAllUploadSuccess(boolean allUploadSuccess)
    {
        isAllUploadSuccess = allUploadSuccess;
    }

    public UploadResourcesType getResourcesType()
    {
        return resourcesType;
    }

    public void setResourcesType(UploadResourcesType resourcesType)
    {
        this.resourcesType = resourcesType;
    }

    public int getUploadCount()
    {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount)
    {
        this.uploadCount = uploadCount;
    }
}
