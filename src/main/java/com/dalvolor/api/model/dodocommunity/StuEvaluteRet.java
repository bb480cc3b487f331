/*
 * Holds one evaluation record as plain state: the outer object extends BaseRet and carries a
 * single Data instance, and Data holds the record's fields, each with a getter and setter. No
 * method computes, checks or converts anything, so each value read back is the last value set, or
 * the Java default if none was set.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class StuEvaluteRet extends  BaseRet implements Serializable{
	
	
	
	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing StuEvaluteRet and
	 * must be created through one, for example outer.new Data().
	 */
	public class Data{
		private int id;
		private String class_id;
		private String emotional;
		private String field;
		private String description;
		private String post_time;
		private String post_user_id;
		private String post_user_realname;
		/**
		 * score and record_to_zhsz are ints, so an unset value reads as 0 and cannot be told apart
		 * from a real 0.
		 */
		private int  score;
		private int record_to_zhsz;
		/**
		 * Both lists start null; their setters keep the caller's list reference and the getters
		 * hand back that same list, so changes made through either side are shared.
		 */
		private List<UserData> target_user;
		private List<EvaluteRet.Medal_info> medal_info;
		
		public void setId(int id){
			this.id = id;
		}
		public int getId(){
			return id;
		}
		public void setClass_id(String class_id){
			this.class_id = class_id;
		}
		public String getClass_id(){
			return class_id;
		}
		public void setEmotional(String emotional){
			this.emotional = emotional;
		}
		public String getEmotional(){
			return emotional;
		}
		public void setField(String field){
			this.field = field;
		}
		public String getField(){
			return field;
		}
		public void setDescription(String description){
			this.description = description;
		}
		public String getDescription(){
			return description;
		}
		public void setPost_time(String post_time){
			this.post_time = post_time;
		}
		public String getPost_time(){
			return post_time;
		}
		public void setPost_user_id(String post_user_id){
			this.post_user_id = post_user_id;
		}
		public String getPost_user_id(){
			return post_user_id;
		}
		public void setScore(int score){
			this.score = score;
		}
		public int getScore(){
			return score;
		}
		public void setRecord_to_zhsz(int record_to_zhsz){
			this.record_to_zhsz = record_to_zhsz;
		}
		public int getRecord_to_zhsz(){
			return record_to_zhsz;
		}
		public void setTarget_user(List<UserData> target_user){
			this.target_user = target_user;
		}
		public List<UserData> getTarget_user(){
			return target_user;
		}
		public void setMedal_info(List<EvaluteRet.Medal_info> medal_info){
			this.medal_info = medal_info;
		}
		public List<EvaluteRet.Medal_info> getMedal_info(){
			return medal_info;
		}
		public void setPost_user_realname(String post_user_realname){
			this.post_user_realname = post_user_realname;
		}
		public String getPost_user_realname(){
			return post_user_realname;
		}
		
}

	
	private Data data;
	

	
	public void setData(Data data){
		this.data = data;
	}
	/**
	 * Overrides BaseRet's getData so callers get the typed Data object directly, or null until
	 * setData has been called.
	 */
	@Override
	public Data getData(){
		return data;
	}
	

}
