/*
 * Chat list row for homework messages: initView adds the homework layout to the bubble inherited
 * from ChatItemHolder and makes a tap post a HomeworkItemClickEvent on the default EventBus.
 * bindData fills the text, title and subject logo from an AVIMHomeWorkMessage, while other message
 * types get only the superclass binding.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.HomeworkItemClickEvent;
import com.avoscloud.leanchatlib.utils.AVIMHomeWorkMessage;
import com.avoscloud.leanchatlib.utils.SubjectLogo;

import de.greenrobot.event.EventBus;

public class ChatItemHomeworkHolder extends ChatItemHolder {
    protected TextView contentView;
    protected ImageView contentImg;
    protected TextView titleView;

    public ChatItemHomeworkHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        conventLayout.addView(View.inflate(getContext(),
                R.layout.chat_item_homework, null));

        contentView = (TextView) itemView.findViewById(R.id.content_view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        contentImg = (ImageView) itemView.findViewById(R.id.content_img);
        // The bubble background follows the side, left or right, passed to the constructor.
        conventLayout
                .setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
        conventLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                HomeworkItemClickEvent event = new HomeworkItemClickEvent();
                // The event carries the message field as it is at tap time, so this listener, set
                // once, reports whichever message was bound last.
                event.message = message;
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        AVIMMessage msg = (AVIMMessage) object;
        if (msg instanceof AVIMHomeWorkMessage) {
            AVIMHomeWorkMessage hmMsg = (AVIMHomeWorkMessage) msg;
            contentView.setText(hmMsg.getText());
            // Title and logo are set only when their attribute exists; otherwise the views keep
            // whatever they showed before.
            if (hmMsg.getAttrs().get("title") != null) {
                titleView.setText(hmMsg.getAttrs().get("title").toString());
            }
            if (hmMsg.getAttrs().get("subject_name") != null) {
                // Any exception from the logo lookup, such as an unknown subject name, is
                // swallowed and the image background is cleared.
                try {
                    contentImg.setBackgroundResource(SubjectLogo.SUBJECT_ID_LOGO.get(
                            hmMsg.getAttrs().get("subject_name").toString()));
                } catch (Exception e) {
                    contentImg.setBackgroundResource(0);
                }
            }
        }
    }
}
