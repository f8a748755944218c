/*
 * Works in two stages: registerTag fills the map before parsing, and the first handleTag call from
 * Html.fromHtml swaps this object in as the parser's content handler. From then on every SAX event
 * passes through here. Start and end events of registered tags go to their HtmlTag with the
 * Editable captured at the swap; all other events are forwarded unchanged to the handler that was
 * replaced.
 */
package com.pelbelor.courseware.diyhtml;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Hands the tags registered here, with their attributes, to their HtmlTag. Html.fromHtml passes
 * only unknown tags to a TagHandler, and without attributes; so at the first of them (the html
 * wrapper the views add) this handler puts itself in front of the parser's content handler and
 * takes the registered tags before Html sees them. Images are not loaded.
 */
public class HtmlTagHandler implements Html.TagHandler, Html.ImageGetter, ContentHandler {
    private final Map<String, HtmlTag> tags = new HashMap<>();
    private ContentHandler wrapped;
    private Editable output;

    public void registerTag(String name, HtmlTag tag) {
        // Keys are lowercased, and lookups lowercase localName, so matching ignores case;
        // registering a name again replaces its HtmlTag.
        tags.put(name.toLowerCase(), tag);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only the first call swaps. Later calls come from the wrapped handler for unregistered
        // tags and change nothing; wrapped and output are not cleared afterwards.
        if (wrapped == null) {
            this.output = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returns null for every source, so no image is fetched.
        return null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        HtmlTag tag = tags.get(localName.toLowerCase());
        if (tag != null) {
            tag.startHandleTag(output, atts);
        } else {
            // Unregistered tags reach Html's own handler with all their attributes, just as
            // without the swap.
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        HtmlTag tag = tags.get(localName.toLowerCase());
        if (tag != null) {
            tag.endHandleTag(output);
        } else {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // This and the callbacks below only forward, so document, text and namespace events keep
        // Html's normal handling.
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
