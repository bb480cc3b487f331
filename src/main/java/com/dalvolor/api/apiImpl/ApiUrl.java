/*
 * Maps each server endpoint to a relative request path (no leading slash) and a numeric index, so
 * callers can refer to an endpoint by either the constant or its integer code. The constructor
 * stores both values in mutable per-constant fields. getName() returns the path, and the static
 * getName(int) scans every constant in declaration order to turn an index back into a path. Enum
 * constants are single instances, so a change made through the setters is seen by every user of
 * that constant for the rest of the run, including later index lookups.
 */
package com.dalvolor.api.apiImpl;

/**
 * Each constant carries two different names: name() still returns the identifier, such as
 * DODO_LOGIN, while getName() returns the stored path, such as auth/mobileapplogin.
 */
public enum ApiUrl {
    /**
     * Indices climb from 0x1 in declaration order, but lookup compares only for equality, so order
     * does not matter. A new constant needs an index not already in use, otherwise the earlier
     * declaration wins in getName(int).
     */
    DODO_LOGIN("auth/mobileapplogin", 0x1),// 登录
    DODO_REF_TOKEN("auth/newaccesstoken", 0x2),// 刷新token
    DODO_LINKMAN("mobile/friends", 0x3),// 我的好友
    DODO_MY_CLASS_LIST("mobile/myclasslist", 0x4),// 我的通讯录
    DODO_MY_TEACH_SUBJECT_LIST("mobile/mymobileteachsubject", 0x5),// 我的教授科目
    DODO_GET_TAG_LIST("mobile/getsearchsuggest", 0x6),// 推荐话题
    DODO_MY_RECOMMEND_LIST("circle/getRecommend", 0x7),// 推荐圈子
    DODO_MY_ALBUM_LIST("mobile/getmymobilealbumlist", 0x8),// 获取班级和个人的相册列表
    DODO_PHOTO_DETAIL("mobile/photodetail", 0x9),// 相册详情
    DODO_ADD_ALBUM("mobile/addnewalbum", 0xa),// 创建新相册
    DODO_CLASS_STUDENT_LIST("class/studentList", 0xb),// 老师的班级学员列表
    DODO_GET_MESSAGE_FLOW("message/getmessage", 0xc),// 班级留言
    DODO_GET_GRADE_LIST("common/getgrade", 0xd),// 获取年级列表
    DODO_GET_GRADE_SUBJECT_LIST("common/getsubjectbygrade", 0xe),// 根据年级获取科目列表
    DODO_ADD_FANGLE("mobile/pushmobilefangle", 0xf),// 发布分享
    DODO_ADD_PHOTO("mobile/addmultiphoto", 0x10),// 批量上传图片接口
    DODO_ADD_HOMEWORK("mobile/addmymobileassignment", 0x11),// 添加作业
    DODO_ADD_QUESTION("mobile/addmymobilequestion", 0x12),// 添加提问
    DODO_ADD_RECOMMENDATION("mobile/contentrecommendation", 0x13),// 批量推荐
    DODO_GET_MDEAL_LIST("class/medallistforevaluate", 0x14),// 获取奖牌评价的人物
    DODO_ADD_EVALUATE("class/evaluatepost", 0x15),// 评价
    DODO_COMMENT_LIST("mobile/commentlist", 0x16),// 评论列表
    DODO_ADD_COMMENT("mobile/addcomment", 0x17),// 添加评论
    DODO_GET_FAVORITE("mobile/isfavorite", 0x18),// 查询是否已经点赞
    DODO_ADD_FAVORITE("mobile/addfavorite", 0x19),// 添加赞
    DODO_DEL_FAVORITE("mobile/delfavorite", 0x1a),// 取消赞
    DODO_EDU_CIRCLE("circle/geteducirclebyuid", 0x1b),// 获取我的圈子
    DODO_GET_MY_SITE("mobile/getmysite", 0x1c),// 根据角色获取所属学校或者所属圈子
    DODO_GET_USER_AVATARS("user/getBaseUserAvatars", 0x1d),// 获取用户的基本信息
    DODO_GET_MY_SCHOOL("school/getmultischool", 0x1e),// 获取个人主页学校列表
    DODO_GET_CIRLE_RECOMMEND("circle/getrecommend", 0x1f),// 根据科目推荐圈子
    DODO_GET_BLOG_DETAIL("mobile/blogdetail", 0x20),// 文章详情
    DODO_ADD_FANGLE_DETAIL("message/getmessagebyid", 0x21),// 分享详情
    DODO_GET_QUESTION_DETAIL("mobile/questiondetail", 0x22),// 提问详情
    DODO_GET_ANSWER_DETAIL("mobile/answerdetail", 0x23),// 回答详情
    DODO_GET_MEDAL_DETAIL("class/getevaluatelistbyid", 0x24),// 班牌详情
    DODO_GET_CLASS_NOTICE_DETAIL("mobile/classbulletdetail", 0x25),// 班级通知详情
    DODO_GET_GLORY_DETAIL("class/getglorybyid", 0x26),// 班级荣耀详情
    DODO_GET_HOMEWORK_DETAIL("mobile/myassignmentdetail", 0x27),// 作业详情
    DODO_GET_VOTE_DETAIL("mobile/myassignmentdetail", 0x28),// 投票信息详情
    DODO_GET_USER_DETAIL("mobile/mydetailinfo", 0x29),// 用户详细信息
    DODO_GET_DISCUSS_DETAIL("deliver/getdeliverdetail", 0x2a),// 讨论详情
    DODO_GET_ANSWER_LIST_DETAIL("mobile/answerlist", 0x2b),// 提问详情回复列表
    DODO_ANSWER_QUESTION("mobile/answer", 0x2c),// 回复提问内容
    DODO_FEEDBACK_QUESTION("mobile/answerreview", 0x2d),// 回复回复的内容
    DODO_HOMEWORK_APPROVE("mobile/releasemymobileassignment", 0x2e),// 要求重新批阅/批准批阅
    DODO_HOMEWORK_FEEDBACK("mobile/feedbackmymobileassignment", 0x2f),// 要求订正
    DODO_LIKE_LIST("mobile/getlikeuserlist", 0x30),// 赞列表
    DODO_ADD_COLLECT("mobile/collect", 0x31),// 添加收藏
    DODO_DELIVER_REPLY_LIST("mobile/deliverreplylist", 0x32),// 讨论回复列表
    DODO_ADD_DELIVER_REPLY("mobile/replydeliver", 0x33),// 回复讨论
    DODO_MY_ASSIGN_LIST("mobile/myassignmentlist", 0x34),// 老师的作业列表
    DODO_MY_ANSWER_LIST("mobile/myanswerlist", 0x35),
    DODO_CLASS_DETAIL("class/myclassinfo", 0x36),
    /**
     * No constant is given index 0x37, which falls between DODO_CLASS_DETAIL and this one, so
     * getName(0x37) finds no match and returns null.
     */
    DODO_MY_QUESTION_LIST("mobile/myquestionlist", 0x38),
    DODO_GET_CLASS_MEMBER_LIST("mobile/getclassmembers", 0x39),
    DODO_GET_USER_MESSAGE_STATISTSTICS("mobile/getmylettercount", 0x3a),
    DODO_GET_USER_MESSAGE_INFO("mobile/mymobilereceiveboxlist", 0x3b),
    DODO_SITE_TYPE("site/getstietype", 0x3c),
    DODO_GET_SITE_LIST_FOR_TYPE("mobile/getsitelistbytype", 0x3d),
    DODO_GET_SITE_DETAIL_BY_ID("site/getsitedetailbyid", 0x3e),
    DODO_ADD_SITE("mobile/joinsite", 0x3f),
    DODO_QUIT_SITE("mobile/quitsite", 0x40),
    DODO_APPROVAL_INVITE("mobile/doinvite", 0x41),
    DODO_RECOMMEND_SITE("mobile/recommendsitelist", 0x42),
    DODO_GET_SCHOOL_INFO("mobile/schoolinfo", 0x43),
    DODO_GET_CLASS_ALBUM_LIST("mobile/getalbumsort", 0x44),
    /**
     * Paths are not unique in this list: DODO_GET_USER_INFO_FOR_ID (0x50) and DODO_GET_USER_BY_ID
     * (0x52) both hold user/getuserdetailbyuid. A path therefore cannot identify a constant; only
     * the constant itself or its index can.
     */
    DODO_GET_CLASS_ALBUM_DETAIL_LIST(
        "mobile/getalbumphotolist", 0x45), DODO_GET_ALL_SUBJECT(
        "common/getallsubject", 0x46), DODO_JOIN_CLASS(
        "class/joinclassbycode", 0x47), DODO_CREATE_SITE(
        "site/createcommonsite", 0x48), DODO_GET_NOTICE_NUM(
        "mobile/getnewnoticecount", 0x49), DODO_GET_NOTICE_DETAIL(
        "mobile/mysysnotices", 0x4a), DODO_UPDATE_PERSONAL_DATA(
        "mobile/updatepersonaldata", 0x4b), DODO_EDIT_MY_ICON(
        "mobile/editmyicon", 0x4c), DODO_CLASS_BLOG_LIST(
        "class/getclassbloglist", 0x4d), DODO_CLASS_BLOG_DETAIL(
        "mobile/getclassblogarticle", 0x4e), DODO_SITE_COLUMN_LIST(
        "mobile/getsitecolumnlist", 0x4f), DODO_GET_USER_INFO_FOR_ID(
        "user/getuserdetailbyuid", 0x50), DODO_JOIN_SCHOOL("school/joinbycode",
        0x51), DODO_GET_USER_BY_ID("user/getuserdetailbyuid", 0x52),
    /**
     * DODO_GET_CLASS_TIME_TABLE (0x56) and DODO_GET_CLASS_TIMETABLE (0x6d) also share
     * mobile/getclasstimetable, yet getName(0x56) and getName(0x6d) each resolve through their own
     * constant.
     */
    DODO_GET_PHOTO_LIST_BY_ALBUM_ID(
        "mobile/getmyphotolist", 0x53), DODO_GET_OPEN_SPACE_LIST_BY_ALBUM_ID(
        "album/getopenspacephoto", 0x54), DODO_GET_CLASS_BULLETIN_LIST(
        "mobile/getclassbulletinlist", 0x55), DODO_GET_CLASS_TIME_TABLE(
        "mobile/getclasstimetable", 0x56), DODO_GET_ALBUM_LIST(
        "album/getappalbumlist", 0x57), DODO_GET_MY_SITE_LIST(
        "mobile/getusersitelist", 0x58), DODO_GET_PHOTO_BY_ALBUBM_ID(
        "album/getmyphotolistbyalbumid", 0x59), DODO_GET_CLASS_BY_SCHOOL_ID(
        "school/getclasslistbyschoolid", 0x5a), DODO_GET_SCHOOL_INFO_BY_CODE(
        "school/getschinfobycode", 0x5b), DODO_GET_CLASS_INFO_BY_CODE(
        "class/getinfobycode", 0x5c), DODO_GET_CLASS_BY_SCHOOL_XD(
        "school/getclasslistbyxd", 0x5d), DODO_GET_CLASS_INFO_BY_ID(
        "class/classInfo", 0x5e), DODO_GET_SCHOOL_HOT_TEACHER(
        "school/gethotteacher", 0x5f), DODO_GET_CLASS_FORUM_LIST(
        "mobile/forumlist", 0x60), DODO_UPDATE_LETTER_STATUS(
        "mobile/updateletterstatus", 0x61), DODO_GET_DELIVER_DETAIL(
        "mobile/deliverdetail", 0x62), DODO_SITE_SEARCH("site/search", 0x63), DODO_RECOMMEND_FRIEND(
        "friend/myfriendrecommend", 0x64), DODO_GET_SITE_COLUMN_ELEMENT_LIST(
        "mobile/getelementlistbycolumn", 0x65), DODO_SEARCH_FRIEND(
        "friend/search", 0x66), DODO_PUBLISH_CLASS_BULLETIN(
        "mobile/classbulletinpublish", 0x67), DODO_GET_STUDENT_EVALUATE(
        "class/evaluatebyuserid", 0x68), DODO_GET_TEACHER_EVALUATE(
        "class/evaluatelistbyteacher", 0x69), DODO_GET_CLASS_MESSAGE(
        "message/classmessage", 0x6a), DODO_GET_SCHOOL_MESSAGE(
        "message/schoolmessage", 0x6b), DODO_FRIEND_REQUEST("friend/request",
        0x6c), DODO_GET_CLASS_TIMETABLE("mobile/getclasstimetable", 0x6d), DODO_GET_USER_SITE_LIST(
        "site/getusersitelist", 0x6e), DODO_GET_USER_BLOG_LIST(
        "blog/getuserbloglist", 0x6f), DODO_GET_SITE_COLUMN_LIST(
        "mobile/getelementdatalist", 0x70), DODO_GET_HOT_BLOG_LIST(
        "blog/gethotblog", 0x71), DODO_GET_FRIEND_LIST("friend/myfriendlist",
        0x72), DODO_GET_COLLECT_STATE("mobile/iscollect", 0x73), DODO_GET_QUESTION_LIST(
        "mobile/getquestionlist", 0x74), DODO_GET_USER_MESSAGE_LIST(
        "message/getmessagebyuser", 0x75), DODO_GET_USER_HONOR_LIST(
        "honor/getuserhonorlist", 0x76), DODO_GET_USER_FRIEND_NOTICE(
        "friend/applyfriendnotice", 0x77), DODO_GET_MY_CONTACT(
        "user/getmycontact", 0x78), DODO_BIND_EMAIL("user/bindemail", 0x79), DODO_GET_BIND_MOBIL_ECAPTCHA(
        "user/getmobilecaptcha", 0x7a), DODO_GET_CHECK_MOBIL_ECAPTCHA(
        "user/checkmobilecaptcha", 0x7b), DODO_RESET_MY_PASSWORD(
        "user/resetmypassword", 0x7c), DODO_ADD_SUGGEST("mobile/addsuggest",
        0x7d), DODO_SEND_MY_LETTER("mobile/sendmymobileletter", 0x7e), DODO_GET_USER_SYS_NOTICE(
        "message/usersysnotices", 0x7f), DODO_APPLY_FRIEND("friend/applyfriend",
        0x80), DODO_RECEIVE_BOX_LIST("letter/myReceiveBoxList", 0x81), DODO_UPDATE_NOTIFY_STATE(
        "message/updatenotifystate", 0x82), DODO_MY_SENDBOX_LIST(
        "letter/mysendboxlist", 0x83), DODO_RECEIVE_MAIL_REPLY(
        "letter/receivemailreply", 0x84), DODO_DELETE_MAIL(
        "letter/deletemail", 0x85), DODO_STU_FEEDBACK_ASSIGNMENT(
        "assignment/stufeedbackassignment", 0x86), DODO_ADD_CLASS_DISCUSSION(
        "mobile/addclassdiscussion", 0x87), DODO_GET_LETTER_DETAIL(
        "letter/getdetailinfo", 0x88), DODO_RESET_RELATION_CODE(
        "mobile/resetrelationcode", 0x89), DODO_ADD_SHARE_RECOMMENDATION(
        "share/recommend", 0x8a), DODO_UPDATE_RELATION_STATUS(
        "mobile/updaterelationstatus", 0x8b), DODO_TEACHER_SUBJECT(
        "mobile/mymobileteachclass", 0x8c), DODO_RECOMMEND_APP(
        "mobile/getapprecommend", 0x8d), DODO_UPDATE_SITE_ELEMENT(
        "site/updateelementdatadetail", 0x8e), DODO_LEANCLOUD_INSTALLATION(// 注册推送
        "mobile/leancloudinstallation", 0x8f), GET_TOKEN_BY_OPEN_ID(
        "auth/gettokenbyopenid/", 0x90),

    /**
     * Like most paths from GET_TOKEN_BY_OPEN_ID onward, this one ends with a slash, which the
     * earlier DODO_ entries do not; the string is returned exactly as stored.
     */
    BIND_OPEN_ID_ACCOUNT(
        "auth/bindopenid2account/", 0x91),

    /**
     * A trailing slash alone makes two paths different strings. DODO_UPDATE_NOTIFY_STATE holds
     * message/updatenotifystate while UPDATA_NOTOFY_STATE holds message/updatenotifystate/, so
     * choosing one constant or the other changes the exact text a caller receives.
     */
    GET_TOPIC_RECOMMEND("tag/gettopicrecommend/", 0x92), GET_SEARCHER_SUGGEST(
        "mobile/getsearchsuggest/", 0x93), GET_SEARCHER_TOPIC(
        "tag/searchtopic/", 0x94), GET_TOPIC_LIST("tag/getTopicList/", 0x95), GET_TOPIC_DETAIL(
        "tag/topicdetail/", 0x96), COLLECT_ADD("collect/add", 0x97), COLLECT_DEL(
        "collect/del", 0x98), COLLECT_GET_COUNT_TYPE(
        "collect/getcounttype/", 0x99), COLLECT_GET_LIST_BY_USER(
        "collect/getlistbyuser/", 0x9a), MESSAGE_TOPIC("message/topic/", 0x9b), SHARE_TO_DODO(
        "share/share2dodo/", 0x9c), DISASSOCIATION_THIRD_CCOUNT(
        "user/disassociationthirdaccount/", 0x9d), DEL_COMMENT(
        "comment/deletecomment/", 0x9e), UPDATA_NOTOFY_STATE(
        "message/updatenotifystate/", 0x9f), GET_MY_THIRD_ACCOUNT(
        "user/getmythirdappaccount/", 0xa0), ALL_NOTIFY_MARKED_AS_READ(
        "message/allnotifymarkedasread", 0xa1), GET_USER_NOTIFY(
        "message/getusernotify/", 0xa2),

    /**
     * The constant list must end with the semicolon after MREMOTE_ACCESS_TOKEN before any field or
     * method can be declared, so a new constant belongs before that semicolon.
     */
    BIND_OPEN_ID("user/bindopenid/", 0xa3),

    // 已登录用户保存远程访问token信息接口
    MREMOTE_ACCESS_TOKEN("auth/mremoteaccesstoken", 0xa4);

    /**
     * Performs a linear search. values() returns a fresh copy of the constant array on each call,
     * so every lookup copies the array and may compare against all constants. Example:
     * getName(0x2) first checks DODO_LOGIN (0x1), then matches DODO_REF_TOKEN and returns
     * auth/newaccesstoken.
     */
    public static String getName(int index) {
        for (ApiUrl c : ApiUrl.values()) {
            if (c.getIndex() == index) {
                // Returns the path field, including any value set through setName, not the enum
                // identifier.
                return c.name;
            }
        }
        // Reached when no constant currently holds the index, as with 0 or 0x37, so callers must
        // be ready for null.
        return null;
    }

    // 成员变量
    private String name;
    /**
     * The index is a stored number and is not the same as ordinal(). DODO_LOGIN has ordinal 0 but
     * index 1, and the unused 0x37 widens the gap to two from DODO_MY_QUESTION_LIST (ordinal 54,
     * index 0x38) onward.
     */
    private int index;

    // 构造方法
    ApiUrl(String name, int index) {
        // Runs once per constant, with that constant's arguments, when the enum class is
        // initialised.
        this.name = name;
        this.index = index;
    }

    /**
     * Gives the endpoint path, for example auth/newaccesstoken for DODO_REF_TOKEN, rather than the
     * identifier that name() returns.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Replaces the path on the single shared constant, so every later getName() and getName(int)
     * call anywhere in the process sees the new value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * A new index can collide with another constant's. getName(int) then returns the path of
     * whichever constant is declared first, and the old index stops resolving to this constant.
     */
    public void setIndex(int index) {
        this.index = index;
    }

}
