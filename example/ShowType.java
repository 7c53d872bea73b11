/*
 * Parses the XML file named by the first argument, wraps its root element in a Type and prints two
 * forms of it: first the toJSON result, then the element from toXMLElement, serialized with
 * indentation to standard output. One DocumentBuilder both parses the input and creates the output
 * document.
 */
import com.esri.arcgis.discovery.servicelib.type.TypeInfo;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a type from the XML file named by its argument and prints its JSON and XML forms.
 */
public class ShowType {

    /** A type whose root tag is Type. */
    static class Type extends TypeInfo {
        Type(Element elem) throws Exception {
            super("Type", elem);
        }
    }

    /** Prints the JSON and XML forms of the type in the file named by args[0]. */
    public static void main(String[] args) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is
        // printed.
        Type type = new Type(builder.parse(new File(args[0])).getDocumentElement());
        System.out.println(type.toJSON().toString(2));

        Document out = builder.newDocument();
        // The element becomes the new document's only child, so it is the root the transformer
        // writes.
        out.appendChild(type.toXMLElement(out));
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(out), new StreamResult(System.out));
    }
}
