package com.avoscloud.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.model.ConversationGroup;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.event.ConversationItemClickEvent;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;
import com.dalvolor.community.R;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.AppTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recent conversations list: who or which group the conversation is with, its last
 * message and when it came. Tapping a row posts a ConversationItemClickEvent.
 */
public class ConversationListAdapter<T extends Room> extends RecyclerView.Adapter<ConversationListAdapter.RoomHolder> {
    private List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final Room room = dataList.get(position);
        AVIMConversation conversation = room.getConversation();
        String name = conversation.getName();
        String icon = ConversationGroup.avatarOfConversation(conversation);
        if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Single) {
            DdContact other = UserCacheUtils.getCachedUser(ConversationHelper.otherIdOfConversation(conversation));
            if (other != null) {
                name = other.getReal_name();
                icon = other.getIcon();
            }
        } else if (ConversationGroup.nameOfConversation(conversation) != null) {
            name = ConversationGroup.nameOfConversation(conversation);
        }
        holder.name.setText(name);
        AppTools.loadCircleImg(holder.itemView.getContext(), icon, holder.icon, R.drawable.user_icon_m);
        AVIMMessage last = room.getLastMessage();
        holder.message.setText(last == null ? "" : textOf(last));
        holder.time.setText(last == null ? "" : AppTools.getDateToString(last.getTimestamp(), "MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ConversationItemClickEvent(room.getConversationId()));
            }
        });
    }

    private static String textOf(AVIMMessage message) {
        if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getText();
        }
        return message instanceof AVIMTypedMessage ? "" : message.getContent();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView message;
        final TextView time;

        RoomHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            message = (TextView) view.findViewById(R.id.tv_last_message);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
