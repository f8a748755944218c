package com.pelbelor.qiaokao.aphone.common.util.tracking;

/**
 * Collects the fields of one tracking event through chained setters, each storing its argument and
 * returning the same builder. Nothing is checked or assembled here; callers read the public fields
 * directly.
 */
public class EventBuilder {

    public String pageName;
    public String elementName;
    public String blockName;
    public String position;
    public int index;
    /**
     * One of the ClickEvent constants; its eventName gives the reported string.
     */
    public ClickEvent eventType;
    public String subjectId;
    public String subjectName;
    public String bookId;
    public String bookName;
    public int sourceId;

    public EventBuilder setPageName(String pageName){
        this.pageName = pageName;
        return this;
    }

    public EventBuilder setElementName(String elementName){
        this.elementName = elementName;
        return this;
    }

    public EventBuilder setBlockName(String blockName){
        this.blockName = blockName;
        return this;
    }

    public EventBuilder setPosition(String position){
        this.position = position;
        return this;
    }

    /**
     * A primitive, so an unset index reads as 0 and cannot be told apart from a real 0.
     */
    public EventBuilder setIndex(int index){
        this.index = index;
        return this;
    }

    public EventBuilder setEventType(ClickEvent eventType){
        this.eventType = eventType;
        return this;
    }

    public EventBuilder setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public EventBuilder setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public EventBuilder setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public EventBuilder setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }
}
