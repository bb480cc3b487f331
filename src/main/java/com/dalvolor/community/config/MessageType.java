/*
 * Maps message-flow type codes to screens: string constants name the codes a message carries, a
 * static block fills two lookup maps from those codes to MessageFlowType values, and
 * toMsgFlowContent reads a message's type and opens the matching detail screen. The maps are
 * filled once when the class loads. Their fields are public and not final, so any code may replace
 * them. Several constants share one string, such as MSG_TYPE_SHARE and MSG_TYPE_RECOMMEND both
 * being "recommend", so either name matches the same code.
 */
package com.dalvolor.community.config;

import android.content.Context;
import android.os.Bundle;

import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.community.activity.AnswerDetailActivity;
import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.ClassImpressionDetailActivity;
import com.dalvolor.community.activity.DiscussDetailActivity;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.GloryDetailActivity;
import com.dalvolor.community.activity.HomeWorkDetailActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.NoticeDetailActivity;
import com.dalvolor.community.activity.QuestionDetailActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageType {

    public final static String MSG_CONTENT_TYPE_APP_WENKU = "wenku";

    public final static String MSG_CONTENT_TYPE_APP_YANXIU = "yanxiu";

    public final static String MSG_CONTENT_TYPE_APP_BIEKE = "bieke";

    public final static String MSG_CONTENT_TYPE_APP_COURSE = "course";

    public final static String MSG_CONTENT_TYPE_APP_PERSONAL = "personal";

    public final static String MSG_TYPE_BLOG = "blog";

    public final static String MSG_TYPE_COMMENT = "comment";

    public final static String MSG_TYPE_DISCUSS = "discuss";

    public final static String MSG_TYPE_ASSIGNMENT = "assignment";

    public final static String MSG_TYPE_SIGN = "sign";

    public final static String MSG_TYPE_BULLENT = "bulletin";

    public final static String MSG_TYPE_DELIVER = "deliver";

    public final static String MSG_TYPE_EXAMINE = "examine";

    public final static String MSG_TYPE_POLL = "poll";

    public final static String MSG_TYPE_COURSE = "course";

    public final static String MSG_TYPE_LESSON = "lesson";

    public final static String MSG_TYPE_RESOURCE = "resource";

    public final static String MSG_TYPE_PHOTO = "photo";

    public final static String MSG_TYPE_IMPRESSION = "impression";

    public final static String MSG_TYPE_GLORY = "glory";

    public final static String MSG_TYPE_QUESTION = "question";

    public final static String MSG_TYPE_ANSWER = "answer";

    public final static String MSG_TYPE_APP = "app";

    public final static String MSG_TYPE_FANGLE = "fangle";

    /**
     * Holds the same string as MSG_TYPE_RECOMMEND. It serves as a map key, as a wrapper code in
     * toMsgFlowContent and as a switch case.
     */
    public final static String MSG_TYPE_SHARE = "recommend";

    //网盘
    public final static String MSG_TYPE_NETDISK = "netdisk";

    //实训
    public final static String MSG_TYPE_TASK = "task";

    //学校
    public final static String MSG_TYPE_SCHOOL = "school";

    //公告
    public final static String MSG_TYPE_ANNUNCIATE = "annunciate";

    //活动
    public final static String MSG_TYPE_ACTIVITY= "activity";

    public final static String MSG_TYPE_MAGAZINE = "magazine";

    /**
     * Same string as MSG_TYPE_SCHOOL_COLUMN below, so either constant matches the same code.
     */
    public final static String SCHOOL_COLUMN = "school_column";

    public final static String MSG_TYPE_SCHOOL_COLUMN= "school_column";

    public final static String MSG_TYPE_SITE= "site";

    public final static String MSG_TYPE_SPACE= "space";

    public final static String MSG_TYPE_CLASS= "class";

    public final static String MSG_TYPE_RECOMMEND= "recommend";

    public final static String MSG_TYPE_VIDEO= "video";

    public final static String MSG_TYPE_YANXIU= "yanxiu";

    //秀课分享消息
    public final static String MSG_TYPE_YANXIU_ACTIVITY= "yanxiu_activity";

    //课程表分享消息
    public final static String MSG_TYPE_COURSE_RECORD= "course_record";

    public final static String MSG_TYPE_MAGAZINE_ARTICLE= "magazine_article";

    //小鸽子发的好友申请
    public final static String MSG_TYPE_APPLYFRIEND= "applyFriend";

    //小鸽子回复好友申请的消息
    public final static String MSG_TYPE_REFUSEAPPLYFRIEND= "refuseApplyFriend";


    /**
     * Keyed by a message's base type code. HashMap lookups use equals, so they are case-sensitive,
     * unlike the equalsIgnoreCase checks in toMsgFlowContent.
     */
    public static Map<String, MessageFlowType> MSG_TYPE = null;

    /**
     * Keyed by content-type codes. "course" and "yanxiu" are also keys in MSG_TYPE, so the same
     * code maps to different MessageFlowType values depending on which map is consulted.
     */
    public static Map<String, MessageFlowType> MSG_CONTENT_TYPE = null;

    static {

        MSG_TYPE = new HashMap<String, MessageFlowType>();

        MSG_TYPE.put(MSG_TYPE_PHOTO, MessageFlowType.MSG_TYPE_PHOTO);

        MSG_TYPE.put(MSG_TYPE_BLOG, MessageFlowType.MSG_TYPE_BLOG);

        MSG_TYPE.put(MSG_TYPE_IMPRESSION, MessageFlowType.MSG_TYPE_IMPRESSION);

        MSG_TYPE.put(MSG_TYPE_DELIVER, MessageFlowType.MSG_TYPE_DELIVER);

        MSG_TYPE.put(MSG_TYPE_GLORY, MessageFlowType.MSG_TYPE_GLORY);

        MSG_TYPE.put(MSG_TYPE_POLL, MessageFlowType.MSG_TYPE_POLL);

        MSG_TYPE.put(MSG_TYPE_ASSIGNMENT, MessageFlowType.MSG_TYPE_ASSIGNMENT);

        MSG_TYPE.put(MSG_TYPE_QUESTION, MessageFlowType.MSG_TYPE_QUESTION);

        MSG_TYPE.put(MSG_TYPE_ANSWER, MessageFlowType.MSG_TYPE_ANSWER);

        MSG_TYPE.put(MSG_TYPE_APP, MessageFlowType.MSG_TYPE_APP);

        MSG_TYPE.put(MSG_TYPE_FANGLE, MessageFlowType.MSG_TYPE_FANGLE);

        // The key is "recommend", so looking up MSG_TYPE_RECOMMEND also yields
        // MessageFlowType.MSG_TYPE_RECOMMEND.
        MSG_TYPE.put(MSG_TYPE_SHARE, MessageFlowType.MSG_TYPE_RECOMMEND);

        //网盘
        MSG_TYPE.put(MSG_TYPE_NETDISK, MessageFlowType.MSG_TYPE_NETDISK);

        //实训
        MSG_TYPE.put(MSG_TYPE_TASK, MessageFlowType.MSG_TYPE_TASK);

        //公告
        MSG_TYPE.put(MSG_TYPE_ANNUNCIATE, MessageFlowType.MSG_TYPE_ANNUNCIATE);

        //活动
        MSG_TYPE.put(MSG_TYPE_ACTIVITY, MessageFlowType.MSG_TYPE_ACTIVITY);

        //公告
        MSG_TYPE.put(MSG_TYPE_BULLENT, MessageFlowType.MSG_TYPE_BULLENT);

        MSG_TYPE.put(MSG_TYPE_SIGN, MessageFlowType.MSG_TYPE_SIGN);

        //杂志
        MSG_TYPE.put(MSG_TYPE_MAGAZINE, MessageFlowType.MSG_TYPE_MAGAZINE);

        //学校栏目
        MSG_TYPE.put(MSG_TYPE_SCHOOL_COLUMN, MessageFlowType.MSG_TYPE_SCHOOL_COLUMN);

        MSG_TYPE.put(MSG_TYPE_COURSE, MessageFlowType.MSG_TYPE_COURSE);

        MSG_TYPE.put(MSG_TYPE_LESSON, MessageFlowType.MSG_TYPE_LESSON);

        MSG_TYPE.put(MSG_TYPE_RESOURCE, MessageFlowType.MSG_TYPE_RESOURCE);

        MSG_TYPE.put(MSG_TYPE_YANXIU, MessageFlowType.MSG_TYPE_YANXIU);

        MSG_CONTENT_TYPE = new HashMap<String, MessageFlowType>();

        MSG_CONTENT_TYPE.put(MSG_CONTENT_TYPE_APP_WENKU, MessageFlowType.MSG_APP_WENKU);

        MSG_CONTENT_TYPE.put(MSG_CONTENT_TYPE_APP_YANXIU, MessageFlowType.MSG_APP_YANXIU);

        MSG_CONTENT_TYPE.put(MSG_CONTENT_TYPE_APP_BIEKE, MessageFlowType.MSG_APP_BIEKE);

        MSG_CONTENT_TYPE.put(MSG_CONTENT_TYPE_APP_COURSE, MessageFlowType.MSG_APP_COURSE);

        MSG_CONTENT_TYPE.put(MSG_CONTENT_TYPE_APP_PERSONAL, MessageFlowType.MSG_APP_PERSONAL);

    }


    /**
     * Builds a Bundle holding a MessageOptionEvent that records where the message sits in its
     * list, then picks an effective type code. For most known codes it starts a detail activity
     * through AppTools.toIntent, passing the content id. Codes with no case, and cases that only
     * break (recommend, app, sign, poll), open nothing. data, its base type and type must be
     * non-null, since each is dereferenced before any check.
     */
    public static void toMsgFlowContent(
        Context context,
        MessageFlowRet.MessageFlowData data,
        int grupePosition,
        int position,
        MsgOptionFrom type
    ) {
        Bundle bd = new Bundle();

        //Event data
        MessageOptionEvent messageOptionEvent;

        // User messages are addressed by group and child position, so both are kept. Other sources
        // carry one flat position, and grupePosition is ignored.
        if(type.equals(MsgOptionFrom.USER_MSG)) {
            messageOptionEvent = new MessageOptionEvent(
                    new MessageOptionEventData(grupePosition, position, type)
            );
        } else {
            messageOptionEvent = new MessageOptionEvent(
                    new MessageOptionEventData(position, type)
            );
        }


        // Only screens that reuse bd receive this event. The impression, glory, bulletin and site
        // cases build fresh Bundles without it.
        bd.putSerializable("event", messageOptionEvent);

        String tempType = data.getBase().getType();

        // For these wrapper codes the target is the content's own type. For example, base type
        // "recommend" with content type "blog" makes tempType "blog", which opens
        // BlogDetailActivity. These comparisons ignore case, but the switch below matches
        // case-sensitively.
        if (tempType.equalsIgnoreCase(MSG_TYPE_SHARE) ||
                tempType.equalsIgnoreCase(MSG_TYPE_QUESTION) ||
                tempType.equalsIgnoreCase(MSG_TYPE_YANXIU) ||
                tempType.equalsIgnoreCase(MSG_TYPE_COURSE) ||
                tempType.equalsIgnoreCase(MSG_TYPE_MAGAZINE)
           ) {
            tempType = data.getContent().getContent_type();
        }

        // A String switch uses equals, so a null tempType throws NullPointerException, and a code
        // that differs from a constant only in case matches no case.
        switch (tempType) {

            // Reached when a wrapper's content type is itself "recommend"; nothing is opened.
            case MSG_TYPE_SHARE:

                break;

            case MSG_TYPE_FANGLE:
                bd.putString("fangle_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bd, NewThingActivity.class);
                break;

            case MSG_TYPE_BLOG:
                bd.putString("blog_id", data.getContent().getContent_id());
                // The first image is passed only when the list has one. The list itself must be
                // non-null.
                if(data.getContent().getContent_images().size()>0) {
                    bd.putString("image", data.getContent().getContent_images().get(0));
                }
                AppTools.toIntent(context, bd, BlogDetailActivity.class);
                break;

            case MSG_TYPE_PHOTO:

                if(data != null && data.getContent() != null) {

                    ArrayList<String> itemImgs = data.getContent().getContent_images();
                    // List.remove(Object) drops only the first "-1" entry from the list
                    // getContent_images() returns. Any later "-1" entries stay and are shown.
                    itemImgs.remove("-1");

                    ArrayList<PhotoData> mShowImgs = new ArrayList<>();

                    if(itemImgs.size() > 0) {
                        // A single image is tied to the message's content id rather than to a
                        // per-image id.
                        if(itemImgs.size() == 1) {
                            mShowImgs.add(new PhotoData(data.getContent().getContent_id(), itemImgs.get(0)));
                        } else {
                            for(int i = 0; i < itemImgs.size(); i ++) {
                                // Per-image ids are used only for photo content. Image i is paired
                                // with entry i of getContent_images_ids(), so that list needs at
                                // least as many entries as remain. For example, two images take
                                // ids 0 and 1. Other content types get an empty id.
                                if(data.getContent().getContent_type().equals(MessageType.MSG_TYPE_PHOTO)) {
                                    mShowImgs.add(new PhotoData(data.getContent().getContent_images_ids().get(i), itemImgs.get(i)));
                                } else {
                                    mShowImgs.add(new PhotoData("", itemImgs.get(i)));
                                }
                            }
                        }
                    }

                    // The viewer still starts when no images remain, with an empty list and
                    // position 0.
                    bd.putSerializable("show_imgs", mShowImgs);
                    bd.putInt("curr_img", 0);

                    AppTools.toIntent(context, bd, DodoPhotoViewActivity.class);
                }

                break;

            case MSG_TYPE_ASSIGNMENT:
                bd.putString("homework_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bd, HomeWorkDetailActivity.class);
                break;

            case MSG_TYPE_DELIVER:
                // Unlike the other cases, the content type is passed along with the id.
                bd.putString("deliver_type", data.getContent().getContent_type());
                bd.putString("deliver_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bd, DiscussDetailActivity.class);
                break;

            case MSG_TYPE_QUESTION:
                bd.putString("question_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bd, QuestionDetailActivity.class);
                break;

            case MSG_TYPE_ANSWER:
                bd.putString("answer_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bd, AnswerDetailActivity.class);
                break;

            case MessageType.MSG_TYPE_APP:

                break;

            case MessageType.MSG_TYPE_IMPRESSION:

                Bundle impression_bd = new Bundle();
                impression_bd.putString("impression_id", data.getContent().getContent_id());
                AppTools.toIntent(context, impression_bd, ClassImpressionDetailActivity.class);

                break;

            case MessageType.MSG_TYPE_GLORY:

                Bundle glory_bd = new Bundle();
                glory_bd.putString("glory_id", data.getContent().getContent_id());
                AppTools.toIntent(context, glory_bd, GloryDetailActivity.class);

                break;

            case MessageType.MSG_TYPE_BULLENT:

                Bundle bullent_bd = new Bundle();
                bullent_bd.putString("bulletin_id", data.getContent().getContent_id());
                AppTools.toIntent(context, bullent_bd, NoticeDetailActivity.class);

                break;

            case MessageType.MSG_TYPE_SIGN:

                break;

            case MessageType.MSG_TYPE_POLL:

                break;

            // "site" has no entry in MSG_TYPE, but tempType "site" still opens the site space
            // here.
            case MessageType.MSG_TYPE_SITE:

                Bundle bundle=new Bundle();
                bundle.putString("site_id",data.getContent().getContent_id());
                AppTools.toIntent(context,bundle,SiteSpaceActivity.class);

                break;


        }

    }

}
