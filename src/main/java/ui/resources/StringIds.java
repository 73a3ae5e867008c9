/*
 * Two adjacent int constants, 2131689473 and 2131689474, and nothing else.
 */
package ui.resources;

/**
 * 消息提示音资源 ID
 *
 */
public final class StringIds {
	public static final int mq_new_message = 2131689473;
	public static final int mq_send_message = 2131689474;
}
