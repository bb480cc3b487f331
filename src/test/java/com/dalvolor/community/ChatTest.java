package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.activity.ChatRoomActivity;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.community.activity.SettingActivity;
import com.dalvolor.community.activity.UserSpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chatting as the app's users do: a chat opened from another user's space (text, emotions, what
 * the other's client receives, an empty message, a picture from the camera), the recent chats tab
 * of both users, and a class group chat. Each test chats between its own pair of users, as the chat's cloud lives as long as
 * the test process.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Logs in and opens the chat with userId from that user's space; answers the chat screen. */
	private static Activity chatFromUserSpace(AppDriver app, String name, String password, String userId)
			throws Exception {
		LoginTest.login(app, name, password);
		app.open(new Intent(AppDriver.context(), UserSpaceActivity.class)
				.putExtra("user_id", userId));
		return app.click("tv_enter_im");
	}

	/** Writes the text in the input bar and taps send. */
	private static void send(AppDriver app, String text) throws Exception {
		app.type("input_bar_et_emotion", text);
		app.click("sendBtn");
		// The bar takes the next message a second later.
		AppDriver.pass(1000);
	}

	/** Opens the emotion pages, taps the first emotion and sends it. */
	private static void sendFirstEmotion(AppDriver app) throws Exception {
		app.click("input_bar_btn_motion");
		app.clickItem("gridview", 0);
		app.click("sendBtn");
		AppDriver.pass(1000);
	}

	/** The messages the chat's list shows (each row's last text: after its time and sender). */
	private static List<String> shown(Activity room) {
		List<String> texts = new ArrayList<>();
		for (List<String> row : AppDriver.rows((RecyclerView) AppDriver.find(room, "fragment_chat_rv_chat"))) {
			texts.add(row.get(row.size() - 1));
		}
		return texts;
	}

	private static String title(Activity a) {
		return ((TextView) AppDriver.find(a, "tv_title")).getText().toString();
	}

	/** The rows of the recent chats tab: name, last message, time. */
	private static List<List<String>> recentChats(Activity main) {
		return AppDriver.rows((RecyclerView) AppDriver.find(main, "fragment_conversation_srl_view"));
	}

	@Test
	public void twoTextsAndAnEmotionSentFromTheUserSpaceShowInOrderInTheRoom() throws Exception {
		AppDriver app = new AppDriver();
		String first = "Hello " + System.nanoTime();
		String second = "See you at eight " + System.nanoTime();
		Activity room = chatFromUserSpace(app, "teacher1", "teach123", "1002");

		send(app, first);
		send(app, second);
		sendFirstEmotion(app);

		List<String> messages = shown(room);
		assertEquals(Arrays.asList(first, second, "[微笑]"), messages.subList(Math.max(0, messages.size() - 3), messages.size()));
		assertEquals("李明", title(room));
	}

	@Test
	public void theOtherUsersClientReceivesTheMessages() throws Exception {
		AppDriver app = new AppDriver();
		final List<String> received = new ArrayList<>();
		AVIMTypedMessageHandler<AVIMTextMessage> other = new AVIMTypedMessageHandler<AVIMTextMessage>() {
			@Override
			public void onMessage(AVIMTextMessage message, AVIMConversation conversation, AVIMClient client) {
				if (client.getClientId().equals("1002") && message.getFrom().equals("1003")) {
					received.add(message.getText());
				}
			}
		};
		AVIMClient.getInstance("1002").open(null);
		AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, other);
		try {
			String first = "Is the trip on Friday? " + System.nanoTime();
			String second = "Thank you " + System.nanoTime();
			chatFromUserSpace(app, "parent1", "parent123", "1002");
			send(app, first);
			send(app, second);
			sendFirstEmotion(app);
			assertEquals(Arrays.asList(first, second, "[微笑]"), received);
		} finally {
			AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, other);
		}
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		AppDriver app = new AppDriver();
		Activity room = chatFromUserSpace(app, "parent1", "parent123", "1001");
		int before = shown(room).size();

		app.type("input_bar_et_emotion", "   ");
		app.click("sendBtn");

		assertEquals(room.getString(R.string.message_is_null), AppDriver.lastToast());
		assertEquals(before, shown(room).size());
		assertEquals(0, storedMessagesFrom("1001", "1003").size());
	}

	@Test
	public void bothUsersRecentChatsListTheConversationWithItsLastMessage() throws Exception {
		AppDriver app = new AppDriver();
		String text = "Page 12 please " + System.nanoTime();
		chatFromUserSpace(app, "student2", "study456", "1001");
		send(app, text);
		app.back();
		Activity main = app.back();
		app.click("tab_conversation");
		assertTrue(recentChats(main).toString(), listed(main, "王老师", text));

		app.open(new Intent(main, SettingActivity.class));
		app.click("tv_logout");
		app.type("activity_login_et_username", "teacher1");
		app.type("activity_login_et_password", "teach123");
		main = app.click("activity_login_btn_login");
		app.click("tab_conversation");
		assertTrue(recentChats(main).toString(), listed(main, "张晓红", text));
	}

	@Test
	public void aClassGroupChatShowsTheClassName() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "teacher1", "teach123");
		ClassDetailRet seeded = new ClassDetailRet();
		seeded.setClass_id("3002");
		seeded.setClass_name("三年级二班");
		String text = "Recite lesson five " + System.nanoTime();

		// As the class space's chat button does.
		ChatRoomActivity.chatByClass(main, seeded);
		Activity room = app.follow();
		assertEquals("三年级二班", title(room));
		assertEquals(View.VISIBLE, AppDriver.find(room, "input_bar_btn_homework").getVisibility());
		send(app, text);
		app.back();
		app.click("tab_conversation");
		assertTrue(recentChats(main).toString(), listed(main, "三年级二班", text));
	}

	@Test
	public void theCameraButtonSendsThePictureTheCameraTook() throws Exception {
		AppDriver app = new AppDriver();
		Activity room = chatFromUserSpace(app, "student1", "study123", "1004");
		app.click("input_bar_btn_action");
		app.click("input_bar_btn_camera");
		app.takePicture(room);

		List<AVIMMessage> stored = storedMessagesFrom("1004", "1002");
		assertEquals(1, stored.size());
		assertEquals(40, ((AVIMImageMessage) stored.get(0)).getWidth());
	}

	/** Whether a row of the recent chats shows this name and last message. */
	private static boolean listed(Activity main, String name, String lastMessage) {
		for (List<String> row : recentChats(main)) {
			if (row.size() >= 2 && row.get(0).equals(name) && row.get(1).equals(lastMessage)) {
				return true;
			}
		}
		return false;
	}

	/** The messages the chat's cloud stores from sender in its conversation with the other. */
	private static List<AVIMMessage> storedMessagesFrom(final String other, final String sender) throws Exception {
		final List<AVIMMessage> found = new ArrayList<>();
		final boolean[] done = {false};
		final AVIMClient client = AVIMClient.getInstance(other);
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient c, AVIMException e) {
				c.getQuery().withMembers(Arrays.asList(other, sender)).findInBackground(new AVIMConversationQueryCallback() {
					@Override
					public void done(List<AVIMConversation> conversations, AVIMException e) {
						if (conversations.isEmpty()) {
							done[0] = true;
							return;
						}
						conversations.get(0).queryMessages(1000, new AVIMMessagesQueryCallback() {
							@Override
							public void done(List<AVIMMessage> messages, AVIMException e) {
								for (AVIMMessage m : messages) {
									if (m.getFrom().equals(sender)) {
										found.add(m);
									}
								}
								done[0] = true;
							}
						});
					}
				});
			}
		});
		AppDriver.waitFor(() -> done[0]);
		return found;
	}
}
