package com.dalvolor.community.config;

public class ResultCode {
	
	/**
	 * 0x1000 is 4096, well apart from the 1001 to 1016 run below.
	 */
	public static final int SCAN_RQ_CODE = 0x1000;
	
	//题库 跳转 相册
	public static final int CHOOSE_ALBUM_RESULT_CODE = 0x3E9;
	
	//题库 跳转 相机
	public static final int CHOOSE_TAKE_PHOTO_RESULT_CODE = 0x3EA;
		
	//题库 跳转 相册_回调选择的照片
	public static final int CHOOSE_ALBUM_PHOTO_RESULT_CODE = 0x3EB;
	
	//添加日志 选择地址
	public static final int CHOOSE_LOCAL_RESULT_CODE = 0x3EC;
	
	//添加日志 选择权限
	public static final int CHOOSE_PERSSION_RESULT_CODE = 0x3ED;
	
	public static final int CHOOSE_CIRCLE_RESULT_CODE = 0x3EE;

	//正能量 选择标签
	public static final int CHOOSE_LABEL_RESULT_CODE = 0x3EF;
	
	/**
	 * 0x3F3 is 1011. Values here are not in numeric order, so check the whole list before picking
	 * a new number.
	 */
	public static final int CHOOSE_LABEL_ADD_RESULT_CODE = 0x3F3;

	//作业 选择班级
	public static final int CHOOSE_CLASS_RESULT_CODE = 0x3F1;

	//作业 选择科目
	public static final int CHOOSE_SUBJECT_RESULT_CODE = 0x3F2;

	//添加班级 返回的年级数据
	public static final int CHOOSE_GRADE_RESULT_CODE = 0x3F0;

	//选择完成时间
	public static final int CHOOSE_COMPLETE_TIME_RESULT_CODE = 0x3F5;

	public static final int CHOOSE_SITE_TYPE_RESULT_CODE = 0x3F4;

	public static final int PUBLISH_HOMEWORK_RESULT_CODE = 0x3F6;

	//小组选择话题
	public static final int CHOOSE_TOPIC_RESULT_CODE = 0x3F7;
	
	public static final int PUBLISH_IMPRESSION_RESULT_CODE = 0x3F8;

}
