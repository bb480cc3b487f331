package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

/**
 * A class's timetable: data lists the lessons of the day one after the other.
 */
public class ClassCourseTableRet extends BaseRet<List<ClassCourseTableRet.Data>> implements Serializable {
    /**
     * One lesson period: the courses from Monday to Friday.
     */
    public static class Data implements Serializable {
        private List<Course> course;

        public List<Course> getCourse() {
            return course;
        }
    }

    /**
     * A course in the timetable.
     */
    public static class Course implements Serializable {
        private String subject_name;

        public String getSubject_name() {
            return subject_name;
        }
    }
}
