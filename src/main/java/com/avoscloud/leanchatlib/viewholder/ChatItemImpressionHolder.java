/*
 * Chat list row for impression messages: initView adds the impression layout to the bubble
 * inherited from ChatItemHolder and makes a tap post an ImpressionItemClickEvent on the default
 * EventBus. bindData fills the text and title from an AVIMImpressionMessage and loads its icon
 * image, while other message types get only the superclass binding.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.ImpressionItemClickEvent;
import com.avoscloud.leanchatlib.utils.AVIMImpressionMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class ChatItemImpressionHolder extends ChatItemHolder {
    protected TextView contentView;
    protected ImageView contentImg;
    protected TextView titleView;

    public ChatItemImpressionHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        conventLayout.addView(View.inflate(getContext(),
                R.layout.chat_item_impression, null));

        contentView = (TextView) itemView.findViewById(R.id.content_view);
        titleView = (TextView) itemView.findViewById(R.id.title_view);
        contentImg = (ImageView) itemView.findViewById(R.id.content_img);
        // The bubble background follows the side, left or right, passed to the constructor.
        conventLayout
                .setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
        conventLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ImpressionItemClickEvent event = new ImpressionItemClickEvent();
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
        if (msg instanceof AVIMImpressionMessage) {
            AVIMImpressionMessage impMsg = (AVIMImpressionMessage) msg;
            contentView.setText(impMsg.getText());
            // Title and icon are set only when their attribute exists; otherwise the views keep
            // whatever they showed before.
            if (impMsg.getAttrs().get("title") != null) {
                titleView.setText(impMsg.getAttrs().get("title").toString());
            }
            if (impMsg.getAttrs().get("icon") != null) {
                // The icon attribute is used as an image URI and loaded asynchronously into
                // contentImg by Universal Image Loader.
                ImageLoader.getInstance().displayImage(impMsg.getAttrs().get("icon").toString(), contentImg);
            }
        }
    }
}
