package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A glory (medal award): title, text, medal image, time, the teacher who gave it and the students
 * who got it.
 */
public class GloryDetailRet implements Serializable {
    private String title;
    private String content;
    private String medal_img;
    private String time;
    private TeacherInfo teacher_info;
    private List<Student> students;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMedal_img() {
        return medal_img;
    }

    public String getTime() {
        return time;
    }

    public TeacherInfo getTeacher_info() {
        return teacher_info;
    }

    public List<Student> getStudents() {
        return students;
    }

    /**
     * The teacher who gave the award.
     */
    public static class TeacherInfo implements Serializable {
        private String real_name;

        public String getReal_name() {
            return real_name;
        }
    }

    /**
     * A student who got the award, shown by icon.
     */
    public static class Student implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
