/*
 * Loads the emoji list from face1.xml and the PNGs under face/png in the assets, and caches it
 * statically. Static helpers turn bracketed face names in text into ImageSpans and edit an
 * EditText, either inserting a face or deleting a whole name. An instance built with a dots
 * layout, EditText, face list and ViewPager builds paged grids of faces with a delete key on each
 * page. InitViewPager adds one dot per page, which the PageChange listener needs to keep the
 * selected dot in step.
 */
package com.eldevio.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldevio.chat.R;
import com.eldevio.chat.adapter.FaceGVAdapter;
import com.eldevio.chat.adapter.FaceVPAdapter;
import com.eldevio.chat.model.FaceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FaceHelper {
	Context mContext;
	LinearLayout mDotsLayout;
	EditText etContent;
	ArrayList<FaceModel> mFaceModels;
	private ViewPager mViewPager;
	private List<View> views = new ArrayList<View>();
	
	/**
	 * Each page is a 7x3 grid whose last cell holds the delete key, so 20 faces fit per page.
	 */
	private int columns = 7;
	private int rows = 3;
	/**
	 * Process-wide cache, filled on the first getFaceMap call and shared by all static helpers.
	 */
	private static ArrayList<FaceModel> faceMap;
	
	public FaceHelper() {	}
	
	public FaceHelper(Context context, LinearLayout dotsLayout, EditText editText, ArrayList<FaceModel> faceModels, ViewPager viewPager) {
		this.mContext = context;
		this.mDotsLayout = dotsLayout;
		this.etContent = editText;
		this.mFaceModels = faceModels;
		this.mViewPager = viewPager;
	}

	public static ArrayList<FaceModel> getFaceMap(Context context) {
		// faceMap is set to an empty list before loading. If reading or decoding fails, that empty
		// list stays cached and later calls do not retry.
		if (faceMap == null)  {
			faceMap = new ArrayList<FaceModel>();
			try {
				InputStream input = context.getAssets().open("face1.xml");
				ArrayList<FaceModel> emotions;
				try {
					emotions = (new FaceHelper()).getFaceXML(input);
				} finally {
					input.close();
				}
				for(FaceModel m : emotions){
					// Each entry's image is decoded once here, from face/png/<ImgPath>.png.
					m.bitmap = decodeAsset(context, "face/png/"+m.ImgPath+".png");
				}
				faceMap = emotions;
			} catch (Exception e) {
				Log.d("exception", e.toString());
			} 
		}
		return faceMap;
	}
	
	/**
	 * 把表情名字替换成表情 预览
	 * 
	 * @param context
	 * @param text
	 * @return spannableString
	 */
	public static SpannableString insertFace(String text, Context context) {
		String filename = null;
		SpannableString spannableString = new SpannableString(text);
		// A span is added only when the whole text equals a face name, and it covers the entire
		// string; this serves a single face chosen from the grid.
		if (text.contains("[")&&text.contains("]")) {
			for(FaceModel model : getFaceMap(context)){
				if(model.FaceName.equals(text)){
					filename = "face/png/"+model.ImgPath+".png";
					break;
				}
			}
			try {
				//从assets读取表情图片
				Bitmap bitmapDecode = decodeAsset(context, filename);
				//用ImageSpan显示图片
				ImageSpan imageSpan = new ImageSpan(context,bitmapDecode);
				spannableString.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return spannableString;
	}

	/**
	 * 将字符串中的符合表情格式的字符匹配成表情图片
	 * 
	 * @param text
	 * @param context
	 * */
	public static SpannableString getTextAndFace(String text, Context context) {
		if(text==null || text.length()<=0)
			return new SpannableString("");
		SpannableString spannableString = new SpannableString(text);
		
		if (text.contains("[")) {
			for(FaceModel model : getFaceMap(context)){
				int indexStart = 0;
				do{
					// Finds every occurrence of this face name, restarting after each match;
					// indexOf returns -1 after the last one, which ends the loop. For example,
					// "[a]x[a]" gets spans at 0–3 and 4–7.
					indexStart = text.indexOf(model.FaceName,indexStart);
					String filename = "face/png/"+model.ImgPath+".png";
					if(indexStart>=0){
						try {
							//从assets读取表情图片
							decodeAsset(context, filename);
							//用ImageSpan显示图片
							ImageSpan imageSpan = new ImageSpan(context,
									decodeAsset(context, filename));
							spannableString
									.setSpan(
											imageSpan,
											indexStart,
											model.FaceName.length()+indexStart,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Moving past the match keeps the same occurrence from being found
							// again.
							indexStart += model.FaceName.length();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}while(indexStart!=-1);
			}
		} 
		return spannableString;
	}
  
	/**
	 * 将字符串中的表情转换为固定高度的表情图片
	 * 
	 * @param text
	 * @param context
	 * */
	public static SpannableString getDynamicTextAndFace(String text, Context context) {
		if(text==null || text.length()<=0)
			return new SpannableString("");
		SpannableString spannableString = new SpannableString(text);
		
		if (text.contains("[")) {
			for(FaceModel model : getFaceMap(context)){
				int indexStart = 0;
				do{
					indexStart = text.indexOf(model.FaceName,indexStart);
					String filename = "face/png/"+model.ImgPath+".png";
					if(indexStart>=0){
						try {
							//从assets读取表情图片
							Bitmap bitmapTemp = decodeAsset(context, filename);
							//重新设置表情的大小
							int width = bitmapTemp.getWidth();
							int height = bitmapTemp.getHeight();
							// Faces are scaled to a 15dp height with the aspect ratio kept. For
							// example, on a 2.0-density screen 15dp is 30px, so a 60px-high image
							// scales by 0.5 on both axes.
							int newHeight = dp2px(context, 15);
							float scaleHeight = ((float) newHeight) / height;
							// 取得想要缩放的matrix参数
							Matrix matrix = new Matrix();
							matrix.postScale(scaleHeight, scaleHeight);
							
							Bitmap createBitmap = Bitmap.createBitmap(bitmapTemp, 0, 0, width, height, matrix, true);
							//用ImageSpan显示图片
							ImageSpan imageSpan = new ImageSpan(context, createBitmap,
									ImageSpan.ALIGN_BASELINE);
							spannableString.setSpan(imageSpan, indexStart, model.FaceName.length()+indexStart,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							indexStart += model.FaceName.length();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}while(indexStart!=-1);
			}
		} 
		return spannableString;
	}
	
	/**
	 * dp转成px
	 * @param context
	 * @param dp
	 * @return px
	 */
	private static int dp2px(Context context, int dp) {
		// Converts using the display density and truncates the result; 15dp at density 2.0 gives
		// 30.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	private static Bitmap decodeAsset(Context context, String filename) throws IOException {
		InputStream in = context.getAssets().open(filename);
		try {
			// The stream is closed even when decoding throws.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public ArrayList<FaceModel> getFaceXML(InputStream input) throws Exception{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which EmotionHandler matches on.
		spf.setNamespaceAware(true);
		SAXParser parser = spf.newSAXParser();
		EmotionHandler emotionHandler = new EmotionHandler();
		parser.parse(input, emotionHandler);
		return emotionHandler.getEmotions();
	}
	
	/**
	 * SAX handler that builds one FaceModel per face element. It fills FaceName and ImgPath from
	 * the text of the face's child elements, while tag holds the name of the current element.
	 */
	private class EmotionHandler extends DefaultHandler{

		private ArrayList<FaceModel> emotions;
		private String tag = null;
		private FaceModel emotion = null;
		
		public ArrayList<FaceModel> getEmotions(){
			return emotions;
		}
		
		@Override
		public void startDocument() throws SAXException {
			// A new list is made per document, so one handler does not mix the results of two
			// parses.
			emotions = new ArrayList<FaceModel>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if("face".equals(localName)){
				emotion = new FaceModel();
			}
			tag = localName;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(tag!=null){
				String data = new String(ch, start, length);
				if("name".endsWith(tag)){
					emotion.FaceName = data;
				}else if("imgName".equals(tag)){
					emotion.ImgPath = data;
				}
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if("face".equals(localName)){
				emotions.add(emotion);
				emotion = null;
			}
			// Clearing tag stops the whitespace between elements from being written into the last
			// field.
			tag = null;
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}
	}
 
	/**
	 * 删除图标执行事件 注：如果光标前是一个完整的表情名称（[...]），则整体删除
	 * 
	 * @param edit
	 */
	public static void delete(EditText edit) {
		if (edit.getText().length() != 0) {
			// With a selection, the whole selected range is removed. With a bare cursor, a full
			// "[...]" name just before it is removed at once, otherwise one character. For
			// example, "ab[smile]" with the cursor at 9 removes 2 to 9, leaving "ab".
			int iCursorEnd = Selection.getSelectionEnd(edit.getText());
			int iCursorStart = Selection.getSelectionStart(edit.getText());
			if (iCursorEnd > 0) {
				if (iCursorEnd == iCursorStart) {
					int tempPng = isDeletePng(iCursorEnd - 1, edit);
					if (tempPng >= 0) {
						edit.getText().replace(tempPng, iCursorEnd, "");
					} else {
						edit.getText().delete(iCursorEnd - 1, iCursorEnd);
					}
				} else {
					edit.getText().replace(iCursorStart, iCursorEnd, "");
				}
			}
		}
	}

	
	/**
	 * 判断即将删除的字符是否是表情名称的结尾"]" 如果是：则返回对应"["的位置，否则返回-1
	 **/
	private static int isDeletePng(int cursor, EditText edit) {
		String content = edit.getText().toString();
		if (content.charAt(cursor) != ']') {
			return -1;
		}
		// Walks left from the ']' to the nearest '['. Meeting another ']' first means these
		// characters are not a single name; for example, "a]b]" returns -1.
		for (int i = cursor - 1; i >= 0; i--) {
			char c = content.charAt(i);
			if (c == ']') {
				return -1;
			}
			if (c == '[') {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 向输入框里添加表情
	 * @param editText
	 * @param txt 即将添加的表情可视文本
	 */
	public static void insert(CharSequence txt,EditText editText) {
		int iCursorStart = Selection.getSelectionStart((editText.getText()));
		int iCursorEnd = Selection.getSelectionEnd((editText.getText()));
		if (iCursorStart != iCursorEnd) {
			editText.getText().replace(iCursorStart, iCursorEnd, "");
		}
		// The selection end is read again because removing a selected range moves the cursor to
		// its start.
		iCursorEnd = Selection.getSelectionEnd((editText.getText()));
		editText.getText().insert(iCursorEnd, txt);
	}

	/**
	 * 表情选择监听事件
	 * @return
	 */
	public PageChange getPageChange() {
		return new PageChange();
	}
	
	/**
	 * 表情选择页面转换监听事件
	 */
	public class PageChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Dot i matches page i, so only the selected page's dot ends up marked.
			for(int i = 0; i<mDotsLayout.getChildCount(); i++){
				mDotsLayout.getChildAt(i).setSelected(false);
			}
			mDotsLayout.getChildAt(position).setSelected(true);
		}
	}
	
	/**
	 * 添加底部表情分布和数量
	 */
	public void InitViewPager() {
		for (int i = 0; i < getPagerCount(); i++) {
			
			views.add(viewPagerItem(i));
			// A 16x16 dot is added with each page, which keeps the dot and page indexes equal.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
			mDotsLayout.addView(dotsItem(i), params);
		}
		// Assumes at least one face, so that a first dot exists for the selection below.
		FaceVPAdapter myVpAdapter = new FaceVPAdapter(views);
		mViewPager.setAdapter(myVpAdapter);
		
		//设置为选中第一个
		mDotsLayout.getChildAt(0).setSelected(true);
	}
	
	/**
	 * 获取页面数
	 */
	private int getPagerCount() {
		int count = mFaceModels.size();
		// Ceiling division by 20 faces per page. For example, 45 faces gives 2 with remainder 5,
		// so 3 pages, while 40 gives exactly 2.
		return count % (columns*rows-1)==0 ? count / (columns*rows-1) : count / (columns*rows-1) + 1;
	}
	
	private View viewPagerItem(int position) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.face_gridview, null);//表情布局
		GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
		/**
		 * 注：因为每一页末尾都有一个删除图标，所以每页的实际表情columns * rows -1; 空出最后一个位置给删除图标
		 * */
		List<FaceModel> subList = new ArrayList<FaceModel>();
		// Takes faces from position*20 up to the next multiple of 20, capped at the list size. For
		// example, page 2 of 45 faces gets items 40 to 45, which is five faces.
		subList.addAll(mFaceModels
				.subList(
						position * (columns*rows-1), 
						(columns*rows-1)*(position + 1) > mFaceModels.size() ? mFaceModels.size()
								: (columns*rows-1)*(position + 1)));
		/**
		 * 末尾添加删除图标
		 * */
		FaceModel del_normal = new FaceModel();
		del_normal.ImgPath = "emotion_del_normal";
		del_normal.FaceName = "[删除]";
		// The delete entry is always added last, so it lands in the final grid cell only on full
		// pages.
		subList.add(del_normal);
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, mContext);
		gridview.setAdapter(mGvAdapter);
		gridview.setNumColumns(columns);
		// 单击表情执行的操作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					FaceModel item = (FaceModel) parent.getItemAtPosition(position);
					// The delete cell removes text the same way as backspace; any other cell
					// inserts the face's image span at the cursor.
					if (item.FaceName.equals("[删除]")) {
						delete(etContent);
					} else {
						insert(insertFace(item.FaceName, mContext), etContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return gridview;
	}

	/**
	 * 表情页面数目*/
	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		// The dot's view id is set to its page index.
		iv.setId(position);
		return iv;
	}
}
