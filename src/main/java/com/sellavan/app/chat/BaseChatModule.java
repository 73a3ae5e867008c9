package com.sellavan.app.chat;

/**
 * @Description: 聊天模块基类
 */

public abstract class BaseChatModule {
}
