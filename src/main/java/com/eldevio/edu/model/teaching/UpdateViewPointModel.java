/*
 * A plain request holder for editing a viewpoint: the viewpoint's id, its new text content and a
 * list of attached PubFileModel files, with no parcel support.
 */
package com.eldevio.edu.model.teaching;

import com.eldevio.edu.model.PubFileModel;

import java.util.List;

/**
 * 修改观点参数
 */

public class UpdateViewPointModel {
	
	//id
	private String Id;
	//观点内容
	private String Content;
	//附件
	private List<PubFileModel> files;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public List<PubFileModel> getFiles() {
		return files;
	}
	public void setFiles(List<PubFileModel> files) {
		this.files = files;
	}

	
}
