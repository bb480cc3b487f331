/*
 * Holds one teacher evaluation: the evaluator's name, score, emotional text, work id, comment text
 * and post time. It also holds two lists of nested records for the medals given and the students
 * evaluated. Fields are filled and read through plain accessors, and nothing here computes or
 * validates a value.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class EvaluteRet extends BaseRet implements Serializable{

	private String post_user_realname;// 老师姓名
	/**
	 * Score is a String, so any numeric use means parsing it at the caller. A null or non-numeric
	 * value is passed through unchanged.
	 */
	private String score;
	private String emotional;
	/**
	 * An int, so an evaluation with no id set reports 0.
	 */
	private int id;							    // 作品编号
	private String teacher_info;	              // 教师评价内容
	/**
	 * Both lists stay null until their setters run. The setters keep the given list object itself,
	 * so later changes the caller makes to that list show up here.
	 */
	private List<Medal_info> medal_info;	// 奖牌信息
	private List<Students_info> students_info;   // 评价学生信息
	private String post_time;					// 发布时间
	

	
	public String getEmotional() {
		return emotional;
	}

	public void setEmotional(String emotional) {
		this.emotional = emotional;
	}

	public String getTeacher_info() {
		return teacher_info;
	}

	public void setTeacher_info(String teacher_info) {
		this.teacher_info = teacher_info;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPost_user_realname() {
		return post_user_realname;
	}

	public void setPost_user_realname(String post_user_realname) {
		this.post_user_realname = post_user_realname;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setMedal_info(List<Medal_info> medal_info) {
		this.medal_info = medal_info;
	}
	public List<Medal_info> getMedal_info() {
		return medal_info;
	}

	public void setStudents_info(List<Students_info> students_info) {
		this.students_info = students_info;
	}
	public List<Students_info> getStudents_info() {
		return students_info;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public String getPost_time() {
		return post_time;
	}

	/**
	 * Non-static inner class: each instance carries a reference to its enclosing EvaluteRet and
	 * must be created from one, as in ret.new Students_info().
	 */
	public class Students_info implements Serializable{

		private String icon;
		private String user_realname;	// 学生姓名
		private String user_id;			// 学生编号
		
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setUser_realname(String user_realname) {
			this.user_realname = user_realname;
		}
		public String getUser_realname() {
			return user_realname;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUser_id() {
			return user_id;
		}		
	}

	/**
	 * Also a non-static inner class. Its id is an int, while MedalRet keeps its id as a String.
	 */
	public class Medal_info implements Serializable {

		private int id;
		private String medal_factor;// 奖牌领域因子
		private String medal_factor_point; //情绪因子

		private String medal_icon;  // 奖牌标志
		private String medal_name;  // 奖牌名称
		private String medal_icon_hd;
		
		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public void setMedal_factor(String medal_factor) {
			this.medal_factor = medal_factor;
		}
		public String getMedal_factor() {
			return medal_factor;
		}
		public void setMedal_factor_point(String medal_factor_point) {
			this.medal_factor_point = medal_factor_point;
		}
		public String getMedal_factor_point() {
			return medal_factor_point;
		}
		public void setMedal_icon(String medal_icon) {
			this.medal_icon = medal_icon;
		}
		public String getMedal_icon() {
			return medal_icon;
		}
		public void setMedal_name(String medal_name) {
			this.medal_name = medal_name;
		}
		public String getMedal_name() {
			return medal_name;
		}
		public void setMedal_icon_hd(String medal_icon_hd) {
			this.medal_icon_hd = medal_icon_hd;
		}
		public String getMedal_icon_hd() {
			return medal_icon_hd;
		}

	}

}
