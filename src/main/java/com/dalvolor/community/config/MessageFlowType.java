package com.dalvolor.community.config;

/**
 * How a kind of feed message is shown. The index picks the row layout of MsgFlowViewHolder
 * (0 a post with its text and pictures, 1 a recommendation, 2 an item with its content's icon,
 * 3 a plain notice line). The name holds the row's action flags, one character each, '1' meaning
 * on: like, comment, recommend (MsgFlowViewHolder shows the button row only when all three are on),
 * and a fourth place that the rows do not read.
 */
public enum MessageFlowType {

	MSG_TYPE_PHOTO("1110", 0),

	MSG_TYPE_BLOG("1110", 0),

	MSG_TYPE_IMPRESSION("0000", 3),

	MSG_TYPE_DELIVER("1110", 0),

	MSG_TYPE_GLORY("0000", 3),

	MSG_TYPE_POLL("0000", 3),

	MSG_TYPE_ASSIGNMENT("0000", 0),

	MSG_TYPE_QUESTION("0000", 2),

	MSG_TYPE_ANSWER("0000", 2),

	MSG_TYPE_APP("0000", 2),

	MSG_TYPE_FANGLE("1110", 0),

	MSG_TYPE_RECOMMEND("1110", 1),

	MSG_TYPE_NETDISK("0000", 3),

	MSG_TYPE_TASK("0000", 3),

	MSG_TYPE_ANNUNCIATE("0000", 3),

	MSG_TYPE_ACTIVITY("0000", 3),

	MSG_TYPE_BULLENT("0000", 3),

	MSG_TYPE_SIGN("0000", 3),

	MSG_TYPE_MAGAZINE("0000", 3),

	MSG_TYPE_SCHOOL_COLUMN("0000", 3),

	MSG_TYPE_COURSE("0000", 3),

	MSG_TYPE_LESSON("0000", 3),

	MSG_TYPE_RESOURCE("0000", 3),

	MSG_TYPE_YANXIU("0000", 3),

	MSG_APP_WENKU("0000", 2),

	MSG_APP_YANXIU("0000", 2),

	MSG_APP_BIEKE("0000", 2),

	MSG_APP_COURSE("0000", 2),

	MSG_APP_PERSONAL("0000", 2);

	private String name;

	private int index;

	private MessageFlowType(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}
}
