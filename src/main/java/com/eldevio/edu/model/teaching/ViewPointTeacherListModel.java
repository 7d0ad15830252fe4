/*
 * A plain data holder for one entry in the list of teachers who posted viewpoints: the teacher's
 * id, name and avatar, plus how many viewpoints they posted. It has no parcel support.
 */
package com.eldevio.edu.model.teaching;

/**
 * 发表观点的教师列表
 */

public class ViewPointTeacherListModel {
	
	//Id	教师id
	private String Id;
	//TeacherName	教师名称
	private String TeacherName;
	//HeadPhoto	教师头像
	private String HeadPhoto;
	//教研观点数量
	private int ViewPointNum;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	/**
	 * A primitive int, so it reads 0 rather than null when the count was never set.
	 */
	public int getViewPointNum() {
		return ViewPointNum;
	}
	public void setViewPointNum(int viewPointNum) {
		ViewPointNum = viewPointNum;
	}
}
