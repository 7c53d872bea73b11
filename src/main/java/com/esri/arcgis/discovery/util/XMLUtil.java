/*
 * Converts between DOM trees and flat string properties: extractProperties reads one level of
 * child elements into a tag-to-text map, and createChildElement builds one child at a time inside
 * the parent's own document.
 */
package com.esri.arcgis.discovery.util;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLUtil reads properties from and writes elements to XML DOM trees.
 */
public final class XMLUtil {

    /**
     * Extracts the properties held as elements among the given nodes
     *
     * @param nodes The nodes to read; nodes that are not elements are skipped
     * @return a map from each element's tag name to its text content
     */
    public static Map<String, String> extractProperties(NodeList nodes) {
        Map<String, String> properties = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // A repeated tag name keeps only the last element's text, and getTextContent joins
                // the text of nested descendants, so nested markup flattens into one string.
                properties.put(((Element) node).getTagName(), node.getTextContent());
            }
        }
        return properties;
    }

    /**
     * Creates an element in the parent's document and appends it to the parent
     *
     * @param parent    The element to append the new element to
     * @param tagName   The tag name of the new element
     * @param text      The text content of the new element, or null for none
     * @return the new element
     */
    public static Element createChildElement(Element parent, String tagName, String text) {
        // The child is created through the parent's owner document because DOM rejects appending a
        // node made by a different document.
        Element child = parent.getOwnerDocument().createElement(tagName);
        if (text != null) {
            child.setTextContent(text);
        }
        parent.appendChild(child);
        return child;
    }
}
