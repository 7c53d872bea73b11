/*
 * JUnit tests that parse small XML strings in memory and check how XMLUtil reads and writes
 * elements and how Args handles null. Each test builds its own document through parse, so no test
 * shares state with another.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tests of the rules of XMLUtil and Args that reading and writing a type rest on.
 */
public class UtilTest {

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void extractPropertiesKeepsElementsAndSkipsOtherNodes() throws Exception {
        // Whitespace, loose text and a comment sit beside the two elements, so only Owner and Size
        // may reach the map.
        Document doc = parse("<Info>\n  <Owner>me</Owner> loose text <!-- note --><Size>12</Size>\n</Info>");

        Map<String, String> props = XMLUtil.extractProperties(doc.getDocumentElement().getChildNodes());

        // Map equality compares entries regardless of order, so the HashMap's iteration order does
        // not affect this check.
        assertEquals(Map.of("Owner", "me", "Size", "12"), props);
        // a type's setters add to the map read from XML
        props.put("Added", "yes");
        assertEquals("yes", props.get("Added"));
    }

    @Test
    public void createChildElementAppendsWithAndWithoutText() throws Exception {
        Document doc = parse("<Type/>");
        Element parent = doc.getDocumentElement();

        Element name = XMLUtil.createChildElement(parent, "Name", "Sample");
        Element props = XMLUtil.createChildElement(parent, "Properties", null);

        // Exactly two children in call order show that each call appends at the end, and the child
        // given null text stays empty.
        assertEquals(2, parent.getChildNodes().getLength());
        assertSame(name, parent.getFirstChild());
        assertSame(props, parent.getLastChild());
        assertEquals("Sample", name.getTextContent());
        assertFalse(props.hasChildNodes());
    }

    @Test
    public void checkForNullRejectsOnlyNull() {
        Args.checkForNull("Type");
        // Null is the only rejected value; the non-null call above must return without throwing.
        assertThrows(IllegalArgumentException.class, () -> Args.checkForNull(null));
    }
}
