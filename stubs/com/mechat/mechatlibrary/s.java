package com.mechat.mechatlibrary;

/**
 * Stand-in for the MeChat customer-service SDK's chat settings, under the name the app calls
 * (see a_2): a(String) sets the channel the chat is opened from.
 */
public class s {
    String channel;

    public void a(String channel) {
        this.channel = channel;
    }
}
