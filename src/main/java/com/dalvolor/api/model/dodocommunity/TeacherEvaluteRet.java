package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A class impression (a teacher's evaluation of students): score, mood, time, the teacher, the
 * medals given and the students it is about.
 */
public class TeacherEvaluteRet implements Serializable {
    private int id;
    private String score;
    private String emotional;
    private String post_time;
    private TeacherInfo teacher_info;
    private List<EvaluteRet.Medal_info> medal_info;
    private List<StudentsInfoBean> students_info;

    public int getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getEmotional() {
        return emotional;
    }

    public String getPost_time() {
        return post_time;
    }

    public TeacherInfo getTeacher_info() {
        return teacher_info;
    }

    public List<EvaluteRet.Medal_info> getMedal_info() {
        return medal_info;
    }

    public List<StudentsInfoBean> getStudents_info() {
        return students_info;
    }

    /**
     * The teacher who wrote it.
     */
    public static class TeacherInfo implements Serializable {
        private String real_name;

        public String getReal_name() {
            return real_name;
        }
    }

    /**
     * A student the impression is about.
     */
    public static class StudentsInfoBean implements Serializable {
        private String user_id;
        private String real_name;
        private String icon;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
