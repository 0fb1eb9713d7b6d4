package garlenia;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class loads the language (.xml) file that holds the sentence templates.
 *
 */
public class Language {

    // The templates as parsed, read by the text generation methods.
    Document lang;

    /**
     * This constructor parses the language file.
     *
     * @param file the .xml file
     */
    public Language(File file) throws ParserConfigurationException, SAXException, IOException {
        // The factory is not namespace aware by default, so elements are looked up by their plain
        // tag names. Malformed XML raises SAXException.
        lang = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }
}
