/*
 * Stand-in for RongCloud IM (written from the app's callers): one hit of searchConversations, the conversation
 * whose latest message is its newest matching one.
 */
package io.rong.imlib.model;

public class SearchConversationResult {

    private final Conversation conversation;

    public SearchConversationResult(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
