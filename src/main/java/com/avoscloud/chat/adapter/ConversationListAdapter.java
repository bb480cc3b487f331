package com.avoscloud.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.chat.model.ConversationGroup;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.event.ConversationItemClickEvent;
import com.avoscloud.leanchatlib.event.ConversationItemDeleteEvent;
import com.avoscloud.leanchatlib.event.ConversationItemMessageEvent;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.model.Room;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.dalvolor.community.R;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.util.AppTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recent conversations list: who (the other user's cached name and avatar) or which
 * group (its name and avatar from ConversationGroup) the conversation is with, the short form of
 * its last message and when it came. Tapping a row posts a ConversationItemClickEvent; a long
 * press offers to remove the row (ConversationItemDeleteEvent) or to turn its notifications off
 * or on (ConversationItemMessageEvent).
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
        final Context context = holder.itemView.getContext();
        AVIMConversation conversation = room.getConversation();
        String name;
        String icon;
        if (ConversationHelper.typeOfConversation(conversation) == ConversationType.Single) {
            DdContact other = UserCacheUtils.getCachedUser(ConversationHelper.otherIdOfConversation(conversation));
            name = other == null ? context.getString(R.string.chat_single_title) : other.getReal_name();
            icon = other == null ? null : other.getIcon();
        } else {
            name = ConversationGroup.nameOfConversation(conversation);
            icon = ConversationGroup.avatarOfConversation(conversation);
        }
        holder.name.setText(name);
        AppTools.loadCircleImg(context, icon, holder.icon, R.drawable.user_icon_m);
        AVIMMessage last = room.getLastMessage();
        holder.message.setText(last == null ? "" : Utils.getMessageeShorthand(context, last,
                (int) (holder.message.getTextSize() * 1.2)));
        holder.time.setText(last == null ? "" : Utils.millisecsToDateString(last.getTimestamp()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ConversationItemClickEvent(room.getConversationId()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] actions = {context.getString(R.string.chat_delete_conversation),
                        context.getString(NotificationUtils.isShowNotification(room.getConversationId())
                                ? R.string.chat_notification_off : R.string.chat_notification_on)};
                new AlertDialog.Builder(context).setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            EventBus.getDefault().post(new ConversationItemDeleteEvent(room.getConversationId()));
                        } else {
                            EventBus.getDefault().post(new ConversationItemMessageEvent(room.getConversationId()));
                        }
                    }
                }).show();
                return true;
            }
        });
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
