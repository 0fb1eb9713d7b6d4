package garlenia;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class loads the systematic review (.rm5) file as an XML document.
 *
 */
public class Review {

    // The review as parsed. The text generation methods write into it.
    Document doc;
    // The file the review came from, where btn_startMouseClicked saves it again.
    String path;

    /**
     * This constructor parses the review file.
     *
     * @param file the .rm5 file
     */
    public Review(File file) throws ParserConfigurationException, SAXException, IOException {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        // The path is kept as given, relative or absolute, so a relative one stays relative to the
        // working directory.
        path = file.getPath();
    }
}
