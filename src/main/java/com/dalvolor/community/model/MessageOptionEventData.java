/*
 * Serializable event record for an option acted on in a message list. It carries an item position,
 * an optional group position, and the option's action, name, origin and comment count. Six
 * constructors fill different subsets of these. Any field a constructor skips keeps its default: 0
 * for the ints and null for the object fields. Setters let callers fill the rest afterwards.
 */
package com.dalvolor.community.model;

import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;

import java.io.Serializable;

public class MessageOptionEventData implements Serializable {

    /**
     * Stays 0 when a constructor without a group position is used, so 0 cannot distinguish an
     * unset group from group 0.
     */
    private int grupePostion;


    private int postion;
    private MsgOptionAction action;
    private MsgOptionName option_name;
    private MsgOptionFrom option_from;
    /**
     * Set only by the two constructors that take a trailing int count, or by setComment_num.
     * Otherwise it reads 0.
     */
    private int comment_num;

    public MsgOptionAction getAction() {
        return action;
    }

    public void setAction(MsgOptionAction action) {
        this.action = action;
    }

    /**
     * Smallest form: action, option_name and comment_num keep their defaults.
     */
    public MessageOptionEventData(int postion, MsgOptionFrom option_from) {
        this.postion = postion;

        this.option_from = option_from;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Differs from the four-argument action/name/origin constructor only by the trailing comment
     * count. grupePostion stays 0.
     */
    public MessageOptionEventData(int postion,  MsgOptionAction action, MsgOptionName option_name, MsgOptionFrom option_from, int comment_num) {
        this.postion = postion;

        this.action = action;
        this.option_name = option_name;
        this.option_from = option_from;
        this.comment_num = comment_num;
    }

    /**
     * The only constructor that sets every field.
     */
    public MessageOptionEventData(int grupePostion, int postion, MsgOptionAction action, MsgOptionName option_name, MsgOptionFrom option_from, int comment_num) {
        this.grupePostion = grupePostion;
        this.postion = postion;

        this.action = action;
        this.option_name = option_name;
        this.option_from = option_from;
        this.comment_num = comment_num;
    }

    /**
     * Like the two-argument form but also records the group position. action and option_name stay
     * null.
     */
    public MessageOptionEventData(int grupePostion, int postion, MsgOptionFrom option_from) {
        this.grupePostion = grupePostion;
        this.postion = postion;

        this.option_from = option_from;
    }

    /**
     * Sets action and name without a count, so comment_num reads 0.
     */
    public MessageOptionEventData(int postion, MsgOptionAction action, MsgOptionName option_name, MsgOptionFrom option_from) {
        this.postion = postion;

        this.action = action;
        this.option_name = option_name;
        this.option_from = option_from;
    }

    /**
     * Same as the full constructor minus comment_num.
     */
    public MessageOptionEventData(int grupePostion, int postion, MsgOptionAction action, MsgOptionName option_name, MsgOptionFrom option_from) {
        this.grupePostion = grupePostion;
        this.postion = postion;

        this.action = action;
        this.option_name = option_name;
        this.option_from = option_from;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getGrupePostion() {
        return grupePostion;
    }

    public void setGrupePostion(int grupePostion) {
        this.grupePostion = grupePostion;
    }

    public MsgOptionName getOption_name() {
        return option_name;
    }

    public void setOption_name(MsgOptionName option_name) {
        this.option_name = option_name;
    }

    public MsgOptionFrom getOption_from() {
        return option_from;
    }

    public void setOption_from(MsgOptionFrom option_from) {
        this.option_from = option_from;
    }
}
