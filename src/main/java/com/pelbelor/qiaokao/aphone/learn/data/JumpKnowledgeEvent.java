package com.pelbelor.qiaokao.aphone.learn.data;

/**
 * Posted by the web page to jump to the next knowledge point.
 */
public class JumpKnowledgeEvent {
    public int bookId;
    public int knowledgeId;
    public int resourceType;

    public JumpKnowledgeEvent(int bookId, int knowledgeId, int resourceType) {
        this.bookId = bookId;
        this.knowledgeId = knowledgeId;
        this.resourceType = resourceType;
    }
}
