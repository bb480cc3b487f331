/*
 * Holds the schools, classes and contacts of an education circle and flattens them into one mixed
 * list. Contacts are deduplicated by user id each time they are read, while the stored list keeps
 * any repeats.
 */
package com.dalvolor.community.model;

import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;

import java.util.ArrayList;
import java.util.HashSet;

public class EduCircleData {
    private ArrayList<SchoolDetailRet> schools;
    private ArrayList<ClassDetailRet> classes;

    public ArrayList<SchoolDetailRet> getSchools() {
        return schools;
    }

    public void setSchools(ArrayList<SchoolDetailRet> schools) {
        this.schools = schools;
    }

    public ArrayList<ClassDetailRet> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ClassDetailRet> classes) {
        this.classes = classes;
    }

    /**
     * Order is fixed: all schools, then classes, then deduplicated contacts. All three lists must
     * be non-null, because addAll on null throws NullPointerException.
     */
    public ArrayList<Object> getEduCircle() {
        ArrayList<Object> eduCircleList = new ArrayList<>();


        eduCircleList.addAll(getSchools());

        eduCircleList.addAll(getClasses());
        eduCircleList.addAll(getContacets());
        return eduCircleList;
    }
    /**
     * Raw contacts exactly as set. Repeats are kept here and filtered only on read.
     */
    private  ArrayList<DdContact>  contacets;

    // Removes contacts with duplicate user ids, keeping the first occurrence
    public ArrayList<DdContact> getContacets() {
        // A null or empty list comes back as stored. Otherwise a new list is built, for example
        // user ids A, B, A give A, B.
        boolean conactSwitch=contacets!=null&&contacets.size()>0;

        if(conactSwitch){
            HashSet<String> had = new HashSet<>();
            ArrayList<DdContact> result=new ArrayList<>();
            for (DdContact c:contacets){
                if(!had.contains(c.getUser_id())){
                    had.add(c.getUser_id());
                    result.add(c);
                }

            }
            return   result;
        }else
        return contacets;
    }

    public void setContacets(ArrayList<DdContact> contacets) {
        this.contacets = contacets;
    }
}
